/*
 * Does nothing except set the page's X scale to 0.999. Its shared INSTANCE is the default inner
 * transformer for the chaining base class.
 */
package com.quarelia.peafowl.ui.homepage.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NonPageTransformer implements ViewPager.PageTransformer {

    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View view, float position) {
        view.setScaleX((float) 0.999); //hack

    }
}
