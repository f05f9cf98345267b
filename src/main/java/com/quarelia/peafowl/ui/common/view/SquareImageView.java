/*
 * Image view whose height is always forced to equal the width it is offered.
 */
package com.quarelia.peafowl.ui.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 正方形
 */
public class SquareImageView extends AppCompatImageView {


    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the image view completes its own measurement, and that result is
        // then overwritten. The side length comes from the width spec's size, not from the
        // measured width: an exact 240 px spec gives 240 by 240, and an AT_MOST spec takes the
        // whole limit.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int finalWidth, finalHeight;
        finalWidth = finalHeight = width;
        setMeasuredDimension(finalWidth, finalHeight);
    }

}
