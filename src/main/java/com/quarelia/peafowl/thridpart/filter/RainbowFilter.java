/*
 * Blends a horizontal hue sweep into the picture. Each column gets one fully saturated colour
 * whose hue runs from 0 toward 360 across the width, mixed in at 30%.
 */
package com.quarelia.peafowl.thridpart.filter;

import android.graphics.Color;

/**
 * 彩虹：从左到右叠加一层色相渐变，占 30%
 */
public class RainbowFilter implements ImageFilter {
    private static final float MIX = 0.3f;

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        float[] hsv = {0f, 1f, 1f};
        for (int x = 0; x < width; x++) {
            // Hue never reaches 360, so the last column stops just short of red again; e.g. width
            // 4 gives 0, 90, 180, 270.
            hsv[0] = 360f * x / width;
            int rainbow = Color.HSVToColor(hsv);
            for (int y = 0; y < height; y++) {
                int c = buffer.getPixel(x, y);
                buffer.setPixel(x, y, Color.argb(Color.alpha(c),
                        mix(Color.red(c), Color.red(rainbow)),
                        mix(Color.green(c), Color.green(rainbow)),
                        mix(Color.blue(c), Color.blue(rainbow))));
            }
        }
        return buffer;
    }

    private int mix(int value, int overlay) {
        return ImageBuffer.clamp((int) (value * (1 - MIX) + overlay * MIX));
    }
}
