/*
 * Scales each RGB channel's distance from 128 by a factor set at construction.
 */
package com.quarelia.peafowl.thridpart.filter;

import android.graphics.Color;

/**
 * 对比度：contrast 为百分比，20 表示以 128 为中心拉伸 1.2 倍
 */
public class ContrastFilter implements ImageFilter {
    private float factor;

    public ContrastFilter(int contrast) {
        // E.g. -20 gives 0.8, pulling channels toward 128; -100 gives 0, turning every channel
        // into 128.
        this.factor = (100 + contrast) / 100f;
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] pixels = buffer.getColorArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), stretch(Color.red(c)), stretch(Color.green(c)), stretch(Color.blue(c)));
        }
        return buffer;
    }

    private int stretch(int value) {
        // E.g. factor 1.2 maps 28 to (int)(-100*1.2+128) = 8.
        return ImageBuffer.clamp((int) ((value - 128) * factor + 128));
    }
}
