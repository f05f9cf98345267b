/*
 * Adds nothing to BasePagerAdapter; it pages the given image views the same way.
 */
package com.quarelia.peafowl.ui.welcome;

import android.view.View;

import java.util.ArrayList;

/**
 * 图片页面的ViewPager适配器
 */
public class ImagePagerAdapter extends BasePagerAdapter {

    public ImagePagerAdapter(ArrayList<View> views) {
        super(views);
    }
}
