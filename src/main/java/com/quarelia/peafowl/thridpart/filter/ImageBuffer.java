package com.quarelia.peafowl.thridpart.filter;

import android.graphics.Bitmap;

/**
 * Pixel buffer a filter works on. It keeps the source picture, its pixels as ARGB ints, and the
 * picture the pixels are written back to by commit(). Until commit() is called after a filter,
 * getBitmap() returns an unfiltered copy of the source.
 */
public class ImageBuffer {
    public Bitmap image;
    public Bitmap destImage;
    private int width;
    private int height;
    private int[] colorArray;

    public ImageBuffer(Bitmap bitmap) {
        image = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        colorArray = new int[width * height];
        bitmap.getPixels(colorArray, 0, width, 0, 0, width, height);
        destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        commit();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixel(int x, int y) {
        return colorArray[y * width + x];
    }

    public void setPixel(int x, int y, int color) {
        colorArray[y * width + x] = color;
    }

    public int[] getColorArray() {
        return colorArray;
    }

    /**
     * 将处理后的像素写回目标图片
     */
    public void commit() {
        destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public Bitmap getBitmap() {
        return destImage;
    }

    /**
     * Limits a channel value to 0..255.
     */
    public static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
