/*
 * Pushes each channel away from the pixel's luma by 1.5, so colours get stronger and greys stay
 * grey.
 */
package com.quarelia.peafowl.thridpart.filter;

import android.graphics.Color;

/**
 * 饱和度：每个通道离灰度值的距离放大 1.5 倍
 */
public class SaturationFilter implements ImageFilter {
    private static final float SATURATION = 1.5f;

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] pixels = buffer.getColorArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = Color.red(c);
            int g = Color.green(c);
            int b = Color.blue(c);
            float gray = 0.299f * r + 0.587f * g + 0.114f * b;
            // E.g. (200,100,100) has luma 129.9, so red becomes (int)(129.9+70.1*1.5) = 235 and
            // green and blue become (int)(129.9-29.9*1.5) = 85.
            pixels[i] = Color.argb(Color.alpha(c),
                    ImageBuffer.clamp((int) (gray + (r - gray) * SATURATION)),
                    ImageBuffer.clamp((int) (gray + (g - gray) * SATURATION)),
                    ImageBuffer.clamp((int) (gray + (b - gray) * SATURATION)));
        }
        return buffer;
    }
}
