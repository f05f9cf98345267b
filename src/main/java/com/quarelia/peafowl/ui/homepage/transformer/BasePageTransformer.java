/*
 * Lets page transformers chain. transformPage runs the wrapped transformer, if there is one, and
 * then the subclass's pageTransform on the same view and position. Where both set the same
 * property, the subclass's value wins.
 */
package com.quarelia.peafowl.ui.homepage.transformer;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    public static final float DEFAULT_CENTER = 0.5f;

    /**
     * Defaults to NonPageTransformer, so subclasses built with no arguments still run it first.
     */
    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View view, float position) {
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(view, position);
        }
        pageTransform(view, position);
    }

    protected abstract void pageTransform(View view, float position);

}
