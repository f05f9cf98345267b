/*
 * Stretches each RGB channel so that its darkest value in the picture maps to 0 and its brightest
 * to 255, leaving alpha as it is. A first pass finds each channel's min and max over all pixels; a
 * second pass rewrites the pixels in place.
 */
package com.quarelia.peafowl.thridpart.filter;

import android.graphics.Color;

/**
 * 自动色阶：每个通道的最小值到最大值拉伸到 0 到 255
 */
public class AutoLevelFilter implements ImageFilter {

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] pixels = buffer.getColorArray();
        int[] min = {255, 255, 255};
        int[] max = {0, 0, 0};
        for (int c : pixels) {
            int[] rgb = {Color.red(c), Color.green(c), Color.blue(c)};
            for (int k = 0; k < 3; k++) {
                min[k] = Math.min(min[k], rgb[k]);
                max[k] = Math.max(max[k], rgb[k]);
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), level(Color.red(c), min[0], max[0]),
                    level(Color.green(c), min[1], max[1]), level(Color.blue(c), min[2], max[2]));
        }
        return buffer;
    }

    private int level(int value, int min, int max) {
        // A channel with one value only stays as it is.
        if (max <= min) {
            return value;
        }
        // E.g. red ranging over 50..200: a red value of 125 becomes 75*255/150 = 127.
        return ImageBuffer.clamp((value - min) * 255 / (max - min));
    }
}
