/*
 * Builds one ImageView per banner page in createView and loads the page's image path into it in
 * UpdateUI. createView must therefore run first for the same holder.
 */
package com.quarelia.peafowl.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;

/**
 * One page of the ads banner: an image loaded from the slide's image path.
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and crops any overflow instead of leaving empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // slide_defalt_icon is handed to the loader as the fallback image for this page.
        ImageLoader2.loadLarge(data, context, imageView, R.drawable.slide_defalt_icon);
    }
}
