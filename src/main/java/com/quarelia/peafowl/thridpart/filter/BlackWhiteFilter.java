/*
 * Turns each pixel grey using the weighted luma 0.299R + 0.587G + 0.114B, keeping alpha.
 */
package com.quarelia.peafowl.thridpart.filter;

import android.graphics.Color;

/**
 * 黑白：按亮度转成灰度
 */
public class BlackWhiteFilter implements ImageFilter {

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int[] pixels = buffer.getColorArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // E.g. pure red gives (int)76.245 = 76.
            int gray = ImageBuffer.clamp((int) (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)));
            pixels[i] = Color.argb(Color.alpha(c), gray, gray, gray);
        }
        return buffer;
    }
}
