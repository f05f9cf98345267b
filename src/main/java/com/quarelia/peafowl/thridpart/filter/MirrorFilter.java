/*
 * Flips the picture in place, left to right or top to bottom, by swapping each pixel with its
 * mirror partner.
 */
package com.quarelia.peafowl.thridpart.filter;

/**
 * 镜像：horizontal 为 true 时左右翻转，否则上下翻转
 */
public class MirrorFilter implements ImageFilter {
    private boolean horizontal;

    public MirrorFilter(boolean horizontal) {
        this.horizontal = horizontal;
    }

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        int width = buffer.getWidth();
        int height = buffer.getHeight();
        if (horizontal) {
            for (int y = 0; y < height; y++) {
                // Only the first half is walked, so each pair is swapped once; with an odd width
                // the middle column stays put, e.g. width 5 swaps columns 0 and 4, then 1 and 3.
                for (int x = 0; x < width / 2; x++) {
                    int left = buffer.getPixel(x, y);
                    buffer.setPixel(x, y, buffer.getPixel(width - 1 - x, y));
                    buffer.setPixel(width - 1 - x, y, left);
                }
            }
        } else {
            for (int y = 0; y < height / 2; y++) {
                for (int x = 0; x < width; x++) {
                    int top = buffer.getPixel(x, y);
                    buffer.setPixel(x, y, buffer.getPixel(x, height - 1 - y));
                    buffer.setPixel(x, height - 1 - y, top);
                }
            }
        }
        return buffer;
    }
}
