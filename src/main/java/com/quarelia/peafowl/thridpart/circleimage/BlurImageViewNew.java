/*
 * Loads a picture by URL with Glide as a Bitmap, blurs it, and sets the result on the ImageView
 * passed in, which need not be this view. blur first scales the picture down to at most BLUR_WIDTH
 * pixels wide, keeping the aspect ratio. It then replaces each pixel with the plain average of its
 * square neighbourhood, clipped at the picture's edges.
 */
package com.quarelia.peafowl.thridpart.circleimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 模糊背景图：按地址加载图片，缩小后做盒式模糊再显示
 */
public class BlurImageViewNew extends ImageView {
    /**
     * The picture is scaled to this width before blurring, which keeps the blur cheap and soft.
     */
    private static final int BLUR_WIDTH = 120;
    /**
     * Half-size of the neighbourhood: each output pixel averages up to (2*6+1)^2 = 169 pixels,
     * fewer near the edges.
     */
    private static final int BLUR_RADIUS = 6;

    public BlurImageViewNew(Context context) {
        super(context);
    }

    public BlurImageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurImageViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加载模糊图片到指定的ImageView，地址为空时保持原样
     */
    public void loadBlurImage(String url, final ImageView imageView) {
        // Glide calls onResourceReady on the main thread, so the whole blur runs there once the
        // load finishes.
        Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(blur(resource));
            }
        });
    }

    public void setBlurImageByUrl(String url, ImageView imageView) {
        loadBlurImage(url, imageView);
    }

    private static Bitmap blur(Bitmap source) {
        int width = Math.min(BLUR_WIDTH, source.getWidth());
        // Height keeps the aspect ratio in integer math and is at least 1; e.g. a 1080x1920 source
        // gives width 120 and height 1920*120/1080 = 213. A source narrower than 120 keeps its own
        // width.
        int height = Math.max(1, source.getHeight() * width / source.getWidth());
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // count is at least 1 because the centre pixel always lies inside the picture, so
                // the divisions below never divide by zero.
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int dy = -BLUR_RADIUS; dy <= BLUR_RADIUS; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= height) {
                        continue;
                    }
                    for (int dx = -BLUR_RADIUS; dx <= BLUR_RADIUS; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) {
                            continue;
                        }
                        int c = pixels[yy * width + xx];
                        // The unsigned shift keeps alpha in 0..255 even when the colour's top bit
                        // is set, where a signed shift would give a negative value.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        count++;
                    }
                }
                // Each channel's integer average stays within 0..255, so the channels are packed
                // back without clamping.
                out[y * width + x] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, width, 0, 0, width, height);
        return result;
    }
}
