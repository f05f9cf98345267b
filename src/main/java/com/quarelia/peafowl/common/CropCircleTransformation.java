/*
 * Glide transformation that cuts the largest centred square out of the source and paints it as an
 * antialiased circle onto a bitmap from the pool or a new one. It can also stroke a coloured ring
 * inside the edge. getId adds the border colour and width to the cache key, so versions with
 * different borders are cached separately.
 */
package com.quarelia.peafowl.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 把图片裁成圆形并加一圈边框（宽度为0时不画边框）
 */
public class CropCircleTransformation extends BitmapTransformation {

    private int borderColor;
    private float borderWidth;

    public CropCircleTransformation(Context context, int borderColor, float borderWidth) {
        super(context);
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Example: a 300x200 source gives size 200, x = 50 and y = 0, so the shader is moved 50
        // pixels left and the middle square is drawn.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so the radius shrinks by half the stroke width to
            // keep the whole ring inside the bitmap; size 200 with width 4 gives radius 98, and
            // the ring covers 96 to 100.
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + borderColor + "_" + borderWidth;
    }
}
