/*
 * Builds one horizontal row of fixed-size tiles, one per HotModellingTypeBean, each showing a
 * background image with the bean's category name in white, centred at the bottom. The constructors
 * must read sizes and fill the image map before initView runs, and they do. The image for a tile
 * is chosen by its position in the list, not by anything in the bean. Tapping a tile logs an
 * analytics event with the category name, then opens WorksCategoryActivity with the bean's ids as
 * string extras.
 */
package com.quarelia.peafowl.ui.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.data.model.homepage.HotModellingTypeBean;
import com.quarelia.peafowl.ui.works.activity.WorksCategoryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class HotWorksItemView extends LinearLayout {
    private Context mContext;
    /**
     * Also used as the label's bottom padding, so the gap under the text equals the text size.
     */
    private int mPx50;//字体大小间
    private int mPx10;
    private int mItemWidth;
    private int mItemHeight;
    /**
     * Keyed by 1-based tile position, so keys 1 to 8 cover the first eight tiles.
     */
    private HashMap<Integer, Integer> mImgMap = new HashMap<>();

    public HotWorksItemView(Context context) {
        super(context);
        initResource(context);
    }

    public HotWorksItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initResource(context);
    }

    /**
     * Dimensions are truncated to whole pixels by the int cast.
     */
    private void initResource(Context context) {
        mContext = context;
        Resources resources = mContext.getResources();
        mPx50 = (int) resources.getDimension(R.dimen.x50);
        mPx10 = (int) resources.getDimension(R.dimen.x10);
        mItemWidth = (int) resources.getDimension(R.dimen.x531);
        mItemHeight = (int) resources.getDimension(R.dimen.x363);
        mImgMap.put(1,R.drawable.long_hair_icon);
        mImgMap.put(2,R.drawable.middle_hair_icon);
        mImgMap.put(3,R.drawable.short_hair_icon);
        mImgMap.put(4,R.drawable.man_hair_icon);
        mImgMap.put(5,R.drawable.east_hair_icon);
        mImgMap.put(6,R.drawable.west_hair_icon);
        mImgMap.put(7,R.drawable.cosmetology_icon);
        mImgMap.put(8,R.drawable.manicure_icon);
    }

    /**
     * Adds tiles without removing earlier children, so calling this twice on one instance appends
     * a second set of tiles.
     */
    public void initView(ArrayList<HotModellingTypeBean> lists) {
        setOrientation(HORIZONTAL);
        // Row padding plus each tile's own side padding sets the spacing: with mPx10 = 10 px,
        // adjacent images sit 20 px apart and the outer images 30 px from the row edges.
        setPadding(mPx10 * 2, 0, mPx10 * 2, 0);
        for (int i = 0, size = lists.size(); i < size; i++) {
            HotModellingTypeBean bean = lists.get(i);
            RelativeLayout mainLay = new RelativeLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
            mainLay.setPadding(mPx10, 0, mPx10, 0);
            ImageView imageView = new ImageView(mContext);
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Position i maps to key i+1, so the first tile (i = 0) gets long_hair_icon and the
            // eighth gets manicure_icon.
            ImageLoader2.loadResourceTransformed(mImgMap.get(i+1), mContext, imageView, R.drawable.common_img_default_works, 5);
            mainLay.addView(imageView, imageLayoutParams);

            TextView textView = new TextView(mContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPx50);
            textView.setTextColor(Color.WHITE);
            textView.setText(bean.getCategoryName());
            textView.setPadding(0, 0, 0, mPx50);
            RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mainLay.addView(textView, tvLayoutParams);
            // Each tile gets its own listener holding its own bean, so a tap reports that tile's
            // category.
            mainLay.setOnClickListener(new CategoryClickListener(bean));
            addView(mainLay, layoutParams);
        }
    }

    /**
     * Holds one bean and turns it into the three string values that jumpToSearchWorksResult
     * expects.
     */
    class CategoryClickListener implements OnClickListener {
        private HotModellingTypeBean bean;
        public CategoryClickListener(HotModellingTypeBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            jumpToSearchWorksResult(String.valueOf(bean.getId()), bean.getCategoryName(), String.valueOf(bean.getBaseCategoryId()));
        }
    }

    /**
     * Records the event with the keyword under "name" before starting the activity, so the event
     * is logged even if the launch then fails.
     */
    public void jumpToSearchWorksResult(String cid, String kw, String baseCategoryId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", kw);
        MobclickAgent.onEvent(mContext, AppConstant.UMENG_ACTION_HOMEPAGE_HOT_MODELLING.name, map);
        Intent intent = new Intent(mContext, WorksCategoryActivity.class);
        intent.putExtra("from", "homePage");
        intent.putExtra("kw", kw);
        intent.putExtra("categoryId", cid);
        intent.putExtra("baseCategoryId", baseCategoryId);
        mContext.startActivity(intent);
    }
}
