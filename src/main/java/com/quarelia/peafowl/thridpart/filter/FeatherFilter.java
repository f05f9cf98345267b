/*
 * Fades pixels toward white by their distance from the picture's centre. Pixels within half the
 * half-diagonal are left alone, and the fade grows linearly to full white at the corners.
 */
package com.quarelia.peafowl.thridpart.filter;

import android.graphics.Color;

/**
 * 羽化：中心保持原样，离中心越远越接近白色
 */
public class FeatherFilter implements ImageFilter {
    /**
     * Share of the half diagonal that stays untouched around the centre.
     */
    private static final float INNER = 0.5f;

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        float cx = width / 2f;
        float cy = height / 2f;
        float maxDist = (float) Math.sqrt(cx * cx + cy * cy);
        float inner = maxDist * INNER;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dist = (float) Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy));
                if (dist <= inner) {
                    continue;
                }
                // ratio runs from 0 at the inner circle to 1 at maxDist; e.g. a 100x100 picture
                // has maxDist about 70.7 and inner about 35.4, so a pixel at distance 53 gets
                // about 0.5.
                float ratio = Math.min(1f, (dist - inner) / (maxDist - inner));
                int c = buffer.getPixel(x, y);
                buffer.setPixel(x, y, Color.argb(Color.alpha(c), toWhite(Color.red(c), ratio),
                        toWhite(Color.green(c), ratio), toWhite(Color.blue(c), ratio)));
            }
        }
        return buffer;
    }

    private int toWhite(int value, float ratio) {
        // Moves the channel that share of the way to 255; ratio 1 gives pure white.
        return ImageBuffer.clamp((int) (value + (255 - value) * ratio));
    }
}
