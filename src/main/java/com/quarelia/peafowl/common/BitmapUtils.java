/*
 * Decodes image files at reduced size and turns them upright from their EXIF orientation.
 * decodeSampledBitmap reads the file twice, once for bounds only and once for pixels with a
 * power-of-two sample size, then passes the result through readExifRotation and rotateBitmap,
 * which draws it rotated onto a new bitmap and recycles the input.
 */
package com.quarelia.peafowl.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap decodeSampledBitmap(String filePath, int width, int height) {
        // If we have to resize this image, first get the natural bounds.
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap resizedBitmap = null;
        try {
            File file = new File(filePath);
            InputStream stream = new FileInputStream(file);
            // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled;
            // the stream is consumed, so a fresh one is opened for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);
            closeQuietly(stream);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;

            // Then compute the dimensions we would ideally like to decode to.
            int desiredWidth = width;
            int desiredHeight = height;

            // Decode to the nearest power of two scaling factor.
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;

            // Halves while both dimensions still exceed the target, so one side may end below it.
            // Example: 4000x3000 with target 1000x1000 goes to 2000x1500 (size 2), then 1000x750
            // (size 4), and stops because 1000 is not greater than 1000.
            while (actualWidth > desiredWidth && actualHeight > desiredHeight) {
                actualWidth /= 2;
                actualHeight /= 2;
                options.inSampleSize *= 2;
            }

            stream = new FileInputStream(file);
            resizedBitmap = BitmapFactory.decodeStream(stream, null, options);
            closeQuietly(stream);

            // ExifInterface --图片右转问题
            int exifRotation = readExifRotation(filePath);
            if (exifRotation != 0) {
                resizedBitmap = rotateBitmap(resizedBitmap, exifRotation);
            }

        } catch (FileNotFoundException e) {
            // A missing file yields null instead of an exception.
            resizedBitmap = null;
        }

        return resizedBitmap;
    }

    public static int readExifRotation(String filePath) {
        int angle = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    1);
            // Only the three pure rotations map to an angle; normal, flipped and unknown
            // orientations, and an unreadable file, all give 0, which decodeSampledBitmap treats
            // as no rotation.
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;//拍摄的照片顺时针需要旋转90度
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegree) {

        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree,
                (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2); //根据旋转角度，生成旋转矩阵

        // Where the source's top-left corner must land on the new canvas: top-right (height, 0)
        // for 90, bottom-right for 180, and bottom-left (0, width) for any other angle, which fits
        // 270.
        float targetX, targetY;
        if (orientationDegree == 90) {
            targetX = bitmap.getHeight();
            targetY = 0;
        } else if (orientationDegree == 180) {
            targetX = bitmap.getWidth();
            targetY = bitmap.getHeight();
        } else {
            targetX = 0;
            targetY = bitmap.getWidth();
        }

        final float[] values = new float[9];
        matrix.getValues(values);

        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];

        // Rotating about the center leaves the origin at (x1, y1); this shift moves it to the
        // target so the rotated image fills the canvas from its top-left.
        matrix.postTranslate(targetX - x1, targetY - y1); //位置移动

        // Width and height swap for every angle except 180.
        Bitmap canvasBitmap = Bitmap.createBitmap(
                orientationDegree == 180 ? bitmap.getWidth() : bitmap.getHeight(),
                orientationDegree == 180 ? bitmap.getHeight() : bitmap.getWidth(),
                Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bitmap, matrix, paint);    // 将新图画在canvasBitmap
        // The source is recycled, so callers must use only the returned bitmap afterwards.
        bitmap.recycle();
        return canvasBitmap;
    }

    /**
     * Close failures are printed and swallowed so decoding can continue.
     */
    private static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
