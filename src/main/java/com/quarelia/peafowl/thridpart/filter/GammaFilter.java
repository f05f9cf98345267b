/*
 * Builds a 256-entry lookup of 255*(i/255)^g in the constructor and maps every RGB channel through
 * it.
 */
package com.quarelia.peafowl.thridpart.filter;

import android.graphics.Color;

/**
 * 伽马校正：gamma 以百分之一为单位，50 表示 0.5，小于 100 时画面变亮
 */
public class GammaFilter implements ImageFilter {
    private int[] table = new int[256];

    public GammaFilter(int gamma) {
        double g = gamma / 100.0;
        for (int i = 0; i < 256; i++) {
            // E.g. gamma 50 maps 64 to round(255*sqrt(64/255)) = 128.
            table[i] = ImageBuffer.clamp((int) Math.round(255 * Math.pow(i / 255.0, g)));
        }
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] pixels = buffer.getColorArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), table[Color.red(c)], table[Color.green(c)], table[Color.blue(c)]);
        }
        return buffer;
    }
}
