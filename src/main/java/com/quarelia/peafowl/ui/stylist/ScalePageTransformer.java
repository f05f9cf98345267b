/*
 * Scales ViewPager pages by distance from the centre: the centred page is drawn at MAX_SCALE,
 * pages one or more positions away at MIN_SCALE, with linear interpolation between.
 */
package com.quarelia.peafowl.ui.stylist;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public static final float MAX_SCALE = 1.0f;
    public static final float MIN_SCALE = 0.88f;


    @Override
    public void transformPage(View page, float position) {

        if (position < -1) {
            position = -1.0f;
        } else if (position > 1) {
            position = 1.0f;
        }

        // tempScale is 1 at the centre and 0 at either edge; position -0.5 gives 0.5, so scale is
        // 0.88 + 0.5 × 0.12 = 0.94.
        float tempScale = position < 0 ? 1 + position : 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE);
        float scaleValue = MIN_SCALE + tempScale * slope;
        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);


        // On API levels below 19 the parent is asked to lay out again after scaling.
        if (Build.VERSION.SDK_INT < 19) {//API19后取消此方法
            page.getParent().requestLayout();
        }
    }
}
