/*
 * Fades each pager page by its distance from the centre. The base class first runs any wrapped
 * transformer, then this fade.
 */
package com.quarelia.peafowl.ui.homepage.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 透明渐变
 *
 */
public class AlphaPageTransformer extends BasePageTransformer {

    private static final float DEFAULT_MIN_ALPHA = 0.5f;

    private float mMinAlpha = DEFAULT_MIN_ALPHA;

    public AlphaPageTransformer() {
    }

    /**
     * inner runs before the fade on every transformPage call. The single-argument constructors
     * fill the missing value with NonPageTransformer or the 0.5 default.
     */
    public AlphaPageTransformer(float minAlpha, ViewPager.PageTransformer inner) {
        this.mMinAlpha = minAlpha;
        this.mPageTransformer = inner;
    }

    public AlphaPageTransformer(float minAlpha) {
        this(minAlpha, NonPageTransformer.INSTANCE);
    }

    public AlphaPageTransformer(ViewPager.PageTransformer inner) {
        this(DEFAULT_MIN_ALPHA, inner);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void pageTransform(View view, float position) {
        view.setScaleX((float) 0.999);//hack
        // Pages more than one page width away stay at the minimum alpha.
        if (position < -1) {
            view.setAlpha(mMinAlpha);
        } else if (position <= 1) {
            if (position < 0) {
                // Left side: position -1 gives mMinAlpha and 0 gives 1. With the default 0.5,
                // position -0.5 gives 0.5 + 0.5 * 0.5 = 0.75.
                float factor = mMinAlpha + (1 - mMinAlpha) * (1 + position);
                view.setAlpha(factor);
            } else {
                // The right side mirrors it: position 0.25 gives 0.5 + 0.5 * 0.75 = 0.875.
                float factor = mMinAlpha + (1 - mMinAlpha) * (1 - position);
                view.setAlpha(factor);
            }

        } else {
            view.setAlpha(mMinAlpha);
        }
    }
}
