/*
 * Lays out a list of image URLs as a vertical stack of image views for a detail screen, and each
 * image opens a viewer dialog when tapped. The three-argument initView stores the original-image
 * URL array and the first image's "width*height" string, then hands off to the one-argument
 * initView, which rebuilds every child. A single image gets a box sized from that string. Several
 * images are split into rows of fixed square tiles. Each tap creates a dialog over the stored URL
 * array, starting at the tapped position.
 */
package com.quarelia.peafowl.ui.discover.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.ui.salon.ImageShowDialog;

import java.util.ArrayList;

/**
 * 美图详细界面图片显示布局
 */

public class BeautyImageView extends LinearLayout {
    private static final String TAG = "BeautyImageView";
    private Context mContext;
    //大图的sizeList
    private ArrayList<String> mImageUrls = new ArrayList<>();
    /**
     * Pixel sizes resolved from dimension resources by initResource, which both constructors run,
     * so they are set before any initView call.
     */
    private int mPx10;
    private int mPx670;
    private int mPx425;
    private int mPx380;
    /**
     * Original-image URLs handed to the viewer dialog on every tap.
     */
    private String[] mImgUrls;
    /**
     * Only the single-image branch reads this.
     */
    private String mSize;

    public BeautyImageView(Context context) {
        this(context, null);
    }

    public BeautyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initResource();
    }

    private void initResource() {
        Resources resources = mContext.getResources();
        mPx670 = (int) resources.getDimension(R.dimen.x670);
        mPx425 = (int) resources.getDimension(R.dimen.x425);
        mPx380 = (int) resources.getDimension(R.dimen.x380);
        mPx10 = (int) resources.getDimension(R.dimen.x10);
    }

    /**
     * @param imageUrls 图片的大图的sizeList
     * @param imgUrls   图片的原图sizeList
     * @param size      第一张图片的宽高比例
     */
    public void initView(ArrayList<String> imageUrls, String[] imgUrls, String size) {
        mImgUrls = imgUrls;
        mSize = size;
        initView(imageUrls);
    }

    /**
     * Called directly, this overload reuses whatever mImgUrls and mSize an earlier call stored, or
     * null if none was stored.
     */
    public void initView(ArrayList<String> imageUrls) {
        // Repeated calls replace the images rather than append to them.
        this.removeAllViews();
        this.setOrientation(VERTICAL);
        int len = imageUrls.size();
        LayoutParams params;
        // An empty list falls to the else branch, where the loop runs zero times and no child is
        // added.
        if (len == 1) {
            //只有一张图片，添加一个高度
            String imageUrl = imageUrls.get(0);
            ImageView imageView = new ImageView(mContext);
            params = new LayoutParams(0, 0);
            // With no size string the image becomes an x670 square loaded through
            // loadMiddleCircle.
            if (mSize == null || mSize.isEmpty()) {
                params.width = mPx670;
                params.height = mPx670;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.loadMiddleCircle(imageUrl, mContext, imageView,
                        R.drawable.common_img_default_salon);

            } else {
                // mSize must be two integers joined by '*'. Without a '*', ss[1] throws.
                // Non-numeric parts make parseInt throw NumberFormatException. Either exception
                // escapes initView.
                String[] ss = mSize.split("\\*");
                int x = Integer.parseInt(ss[0]);
                int y = Integer.parseInt(ss[1]);
                // A 10% tolerance picks the shape. "1200*800" gives 1200 > 880, a landscape x804
                // by x522 box. "800*1000" gives 880 < 1000, a portrait x428 by x674 box.
                // "1000*1000" passes neither test and gets the x670 square.
                if (x > y * 1.1) {
                    //封面图展现为横图
                    ImageLoader2.loadOriginal(imageUrl, mContext, imageView,
                            R.drawable.circle_hor_default);
                    params.height = (int)mContext.getResources().getDimension(R.dimen.x522);
                    params.width =(int)mContext.getResources().getDimension(R.dimen.x804);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (x * 1.1 < y) {
                    //封面图展现为竖图
                    ImageLoader2.loadOriginal(imageUrl, mContext, imageView,
                            R.drawable.circle_ver_default);
                    params.height =(int)mContext.getResources().getDimension(R.dimen.x674);
                    params.width =(int)mContext.getResources().getDimension(R.dimen.x428);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                } else {
                    ImageLoader2.loadOriginal(imageUrl, mContext,
                            imageView, R.drawable.common_img_default_salon);
                    params.height = (int)mContext.getResources().getDimension(R.dimen.x670);
                    params.width =(int)mContext.getResources().getDimension(R.dimen.x670);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            imageView.setOnClickListener(new ImageClickListener(imageUrl, 0));
            this.addView(imageView, params);
        } else {
            // One LayoutParams object is shared by every tile, so all tiles get the same size and
            // margins, and a change to it affects them all.
            params = new LayoutParams(mPx380, mPx380);
            LinearLayout linearLayout = null;
            for (int i = 0; i < len; i++) {
                String imageUrl = imageUrls.get(i);
                // Four images form a 2x2 grid, and any other count fills rows of three: five
                // images give rows of 3 and 2. A new row starts at i = 0, so linearLayout is set
                // before the first tile is added.
                if (len == 4) {
                    if (i % 2 == 0) {
                        //创建一个linearLayout
                        linearLayout = new LinearLayout(mContext);
                        addView(linearLayout);
                    }
                } else {
                    if (i % 3 == 0) {
                        //创建一个linearLayout
                        linearLayout = new LinearLayout(mContext);
                        addView(linearLayout);
                    }
                }
                //创建一个ImageView
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The index lets the dialog open at the tapped image's position in mImgUrls.
                imageView.setOnClickListener(new ImageClickListener(imageUrl, i));
                //设置图片
                ImageLoader2.loadMiddleCircle(imageUrl, mContext, imageView,
                        R.drawable.common_img_default_salon);
                params.setMargins(mPx10, mPx10, mPx10, mPx10);
                linearLayout.addView(imageView, params);
            }
        }
    }

    class ImageClickListener implements View.OnClickListener {
        private String imageUrl;
        private int imageIndex;

        /**
         * @param imageUrl   图片的sizeType
         * @param imageIndex 图片的位置
         */
        public ImageClickListener(String imageUrl, int imageIndex) {
            this.imageUrl = imageUrl;
            this.imageIndex = imageIndex;
        }

        @Override
        public void onClick(View view) {
            ImageShowDialog dialog = new ImageShowDialog(mContext, mImgUrls);
            dialog.setCurrentLocation(imageIndex);
            dialog.show();
        }
    }
}
