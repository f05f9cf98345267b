/*
 * Returns the buffer as given, with every pixel unchanged.
 */
package com.quarelia.peafowl.thridpart.filter;

/**
 * 原图：不做任何处理
 */
public class NoOpFilter implements ImageFilter {

    @Override
    public ImageBuffer apply(ImageBuffer buffer) {
        return buffer;
    }
}
