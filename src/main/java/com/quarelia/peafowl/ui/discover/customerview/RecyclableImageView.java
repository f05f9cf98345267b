/*
 * Clears its image when the view is detached from its window, so a detached view holds no
 * drawable.
 */
package com.quarelia.peafowl.ui.discover.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclableImageView extends ImageView {

    public RecyclableImageView(Context context) {
        super(context);
    }

    public RecyclableImageView(Context context, AttributeSet attrs) {
        // Passes a default style of 0 so layout inflation ends in the three-argument constructor.
        this(context, attrs, 0);
    }

    public RecyclableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // release the drawable once the view is detached
        setImageDrawable(null);
    }
}
