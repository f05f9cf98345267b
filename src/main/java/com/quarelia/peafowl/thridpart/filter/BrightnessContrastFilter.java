/*
 * Stretches each RGB channel away from 128 by 1.2, then adds 20, with alpha unchanged.
 */
package com.quarelia.peafowl.thridpart.filter;

import android.graphics.Color;

/**
 * 亮度对比度：亮度加 20，对比度拉伸 1.2 倍
 */
public class BrightnessContrastFilter implements ImageFilter {
    private int brightness = 20;
    private float contrast = 1.2f;

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] pixels = buffer.getColorArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = Color.argb(Color.alpha(c), adjust(Color.red(c)), adjust(Color.green(c)), adjust(Color.blue(c)));
        }
        return buffer;
    }

    private int adjust(int value) {
        // Contrast is applied before brightness; e.g. 200 gives (int)(72*1.2+128) = 214, plus 20 =
        // 234.
        return ImageBuffer.clamp((int) ((value - 128) * contrast + 128) + brightness);
    }
}
