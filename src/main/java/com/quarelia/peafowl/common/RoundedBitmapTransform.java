/*
 * A Glide transformation that draws each bitmap into a same-size bitmap with rounded corners, with
 * the radius given in dp and converted to pixels once at construction.
 */
package com.quarelia.peafowl.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedBitmapTransform extends BitmapTransformation {

    private float cornerRadius = 0f;

    public RoundedBitmapTransform(Context context) {

        this(context, 4);
    }

    public RoundedBitmapTransform(Context context, int cornerRadius) {
        super(context);
        // Uses the system display density, so 4 dp at density 3 becomes 12 px.
        this.cornerRadius = cornerRadius
                * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the output always matches the source size.
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of the exact size and config when there is one, otherwise
        // allocates.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Filling a rounded rectangle with a shader of the source paints the image with its
        // corners cut; CLAMP only matters outside the source bounds, which the rectangle never
        // reaches.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The rounded pixel radius is part of the id, so transforms with different radii are
        // cached apart; 12.0 px gives the suffix 12.
        return getClass().getName() + Math.round(cornerRadius);
    }

}
