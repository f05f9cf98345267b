/*
 * Builds one grid cell for picking media. The cell holds a square image a third of the screen
 * wide, a translucent mask drawn over it, a check box at its top-right corner and a bottom strip
 * with a video icon and duration text. setViewType chooses between the check box and the video
 * strip, and setVideoDuration fills the strip's text. setSelectedStatus keeps the check box, the
 * mask and the isSelected flag in step.
 */
package com.quarelia.peafowl.ui.discover.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.DeviceInfo;
import com.quarelia.peafowl.common.util.DateUtil;

/**
 * describe: 美图选择界面展示的图片
 */

public class ChoiceImageView extends RelativeLayout {
    private TextView mVideoDuraitonTv;
    private int mTextColor;
    private int mTextSize;
    private LinearLayout mVideoLay;
    private int mPx70;
    private CheckBox mCheckBox;
    private View maskView;
    private int mPx20;
    private int mPx10;
    /**
     * Mirrors the check box and mask, so getSelectedStatus can answer without reading child views.
     */
    private boolean isSelected=false;

    public ChoiceImageView(Context context) {
        super(context);
        // initResource must run first, because initView reads the pixel sizes and text colour it
        // sets.
        initResource(context);
        initView(context);
    }

    public ChoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResource(context);
        initView(context);
    }

    private void initResource(Context context) {
        Resources resources = context.getResources();
        mTextColor = resources.getColor(R.color.c20);
        mTextSize = (int) resources.getDimension(R.dimen.x46);
        mPx70 = (int) resources.getDimension(R.dimen.x70);
        mPx20 = (int) resources.getDimension(R.dimen.x20);
        mPx10 = (int) resources.getDimension(R.dimen.x10);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    public void initView(Context context) {
        // Integer division: a 1000-pixel screen gives 333-pixel cells, one pixel short of the full
        // width across three.
        int imageSize = DeviceInfo.getScreenWidth() / 3;
        //ImageView
        LayoutParams params = new LayoutParams(imageSize, imageSize);
        params.addRule(CENTER_IN_PARENT);
        ImageView mItemImage = new ImageView(context);
        // The id lets the check box's ALIGN_RIGHT and ALIGN_TOP rules refer to this image.
        mItemImage.setId(R.id.item_image);
        mItemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mItemImage.setBackgroundResource(R.drawable.choice_image_default_bg);
        addView(mItemImage, params);
        //选中图片后的蒙层
        LayoutParams maskParams = new LayoutParams(imageSize, imageSize);
        // It is added after the image, so RelativeLayout draws it on top of the image.
        maskView = new View(context);
        maskView.setBackgroundColor(getResources().getColor(R.color.translucent));
        addView(maskView, maskParams);
        //默认是隐藏
        maskView.setVisibility(GONE);
        //添加Checkbox
        LayoutParams checkBoxParams = new LayoutParams(mPx70, mPx70);
        checkBoxParams.addRule(ALIGN_RIGHT, R.id.item_image);
        checkBoxParams.addRule(ALIGN_TOP, R.id.item_image);
        checkBoxParams.topMargin = mPx20;
        checkBoxParams.rightMargin = mPx20;
        mCheckBox = new CheckBox(context);
        mCheckBox.setId(R.id.indicate_icon);
        // Taps pass through to the cell instead of toggling the box, so only setSelectedStatus
        // changes its checked state.
        mCheckBox.setClickable(false);
        mCheckBox.setBackgroundResource(R.drawable.image_checkbox_style);
        // A fully transparent button drawable hides the platform check mark, which leaves the
        // background resource as the only visible indicator.
        mCheckBox.setButtonDrawable(new ColorDrawable(0));
        addView(mCheckBox, checkBoxParams);
        //添加底部视频文件提醒布局
        mVideoLay = new LinearLayout(context);
        mVideoLay.setGravity(Gravity.CENTER_VERTICAL);
        mVideoLay.setPadding(0, 0, 0, mPx10);
        mVideoLay.setOrientation(LinearLayout.HORIZONTAL);
        ImageView mVideoSignImg = new ImageView(context);
        mVideoSignImg.setImageResource(R.drawable.file_choice_video_icon);
        mVideoSignImg.setPadding(mPx20, 0, 0, 0);
        mVideoDuraitonTv = new TextView(context);
        mVideoDuraitonTv.setTextColor(mTextColor);
        mVideoDuraitonTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mVideoDuraitonTv.setPadding(mPx20, 0, 0, 0);
        mVideoLay.addView(mVideoSignImg);
        mVideoLay.addView(mVideoDuraitonTv);
        LayoutParams videoLayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        videoLayParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mVideoLay, videoLayParams);
        // Keeps the check box and other children from taking focus away from the cell.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setViewType(int type) {
        // Type 0 shows the check box and hides the video strip, and every other value does the
        // reverse.
        if (type == 0) {
            mVideoLay.setVisibility(GONE);
            mCheckBox.setVisibility(VISIBLE);
        } else {
            mVideoLay.setVisibility(VISIBLE);
            mCheckBox.setVisibility(GONE);
        }
    }

    public void setVideoDuration(long duration) {
        // The value is passed through unchanged, so it must be in the unit DateUtil.formatDuration
        // expects.
        String s = DateUtil.formatDuration(duration, "mm:ss");
        mVideoDuraitonTv.setText(s);
    }

    public void setSelectedStatus(boolean isSelected) {
        this.isSelected=isSelected;
        mCheckBox.setChecked(isSelected);
        if (isSelected) {
            maskView.setVisibility(VISIBLE);
        } else {
            maskView.setVisibility(GONE);
        }

    }
    public boolean getSelectedStatus(){
        return isSelected;
    }
}
