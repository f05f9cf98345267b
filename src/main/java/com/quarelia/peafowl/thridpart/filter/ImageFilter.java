/*
 * Filters edit a buffer's pixels in place.
 */
package com.quarelia.peafowl.thridpart.filter;

/**
 * 图片滤镜：处理缓冲区中的像素并返回该缓冲区
 */
public interface ImageFilter {
    /**
     * Changes appear in getBitmap only after ImageBuffer.commit().
     */
    ImageBuffer apply(ImageBuffer buffer);
}
