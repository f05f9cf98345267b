/*
 * Shrinks pages as they move away from the centre. Both axes scale from 1 at the centre down to a
 * minimum. The X pivot moves so that a side page shrinks toward the edge that faces the centre
 * page.
 */
package com.quarelia.peafowl.ui.homepage.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 中间放大渐变
 *
 */
public class ScaleInTransformer extends BasePageTransformer {

    private static final float DEFAULT_MIN_SCALE = 0.85f;

    private float mMinScale = DEFAULT_MIN_SCALE;

    public ScaleInTransformer() {
    }

    public ScaleInTransformer(float minScale, ViewPager.PageTransformer inner) {
        this.mMinScale = minScale;
        this.mPageTransformer = inner;
    }

    public ScaleInTransformer(float minScale) {
        this(minScale, NonPageTransformer.INSTANCE);
    }

    public ScaleInTransformer(ViewPager.PageTransformer inner) {
        this(DEFAULT_MIN_SCALE, inner);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View view, float position) {
        int pageWidth = view.getWidth();

        // The pivot starts at the centre, and the branches below move its X position. Integer
        // division drops the half pixel on odd sizes.
        view.setPivotY(view.getHeight() /2);
        view.setPivotX(pageWidth /2);

        // Pages off to the left keep the minimum scale and pivot on their right edge, the same as
        // at position -1.
        if (position < -1) { // [-Infinity,-1)
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) { // [-1,1]
            if (position < 0) { //[0，-1]
                // Position -1 gives mMinScale and 0 gives 1. With 0.85, position -0.5 gives 0.85 +
                // 0.15 * 0.5 = 0.925. The pivot there is 0.75 of the width, sliding to the right
                // edge at -1.
                float factor = mMinScale + (1 - mMinScale) * (1 + position);
                view.setScaleX(factor);
                view.setScaleY(factor);
                view.setPivotX(pageWidth * (0.5f * (-position) + 0.5f));
            } else {
                // The right side mirrors this: position 0.5 gives 0.925 with the pivot at 0.25 of
                // the width, reaching the left edge at position 1.
                float factor = mMinScale + (1 - mMinScale) * (1 - position);
                view.setScaleX(factor);
                view.setScaleY(factor);
                view.setPivotX(pageWidth * (0.5f * (1 - position)));
            }

        } else { // (1,+Infinity]
            // Pages off to the right pivot on their left edge, the same as at position 1.
            view.setPivotX(0);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }
    }
}
