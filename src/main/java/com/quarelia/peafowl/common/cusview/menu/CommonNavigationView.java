/*
 * Builds a header bar from a fixed layout: a clickable left frame holding an image, a centre text
 * and image, and a clickable right frame holding an image and text. The two-argument constructor
 * first reads custom XML attributes into the drawable, text and hide fields, then inflates the
 * layout and applies those fields to the child views. Each public setter afterwards stores its
 * value and pushes it to the matching view at once. Clicks on either frame go to one optional
 * OnCommonMenuClickListener.
 */
package com.quarelia.peafowl.common.cusview.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.Logger;

/**
 * @Desc 自定义页面头部菜单
 */
public class CommonNavigationView extends RelativeLayout {

    //---------控件分割线------------
    private ImageView leftImage;
    private TextView titleView;
    private ImageView titleImageView;
    private LinearLayout rightFrame;
    private ImageView rightImageView;
    private TextView rightTitleView;
    //---------属性分割线------------
    private Drawable leftBtnDrawable;
    private String titleText;
    private Drawable titleImage;
    private Drawable rightBtn;
    private String rightText;

    /**
     * Visibility flags: each hide field holds SHOW or HIDE, which maps to VISIBLE or GONE, so a
     * hidden part takes no space in the bar.
     */
    public static final int SHOW = 1;
    public static final int HIDE = -1;
    /**
     * Each part starts shown; getConfig overrides a flag only when the matching attribute is set
     * in XML.
     */
    private int hideLeft = SHOW;
    private int hideTitle = SHOW;
    private int hideTitleImage = SHOW;
    private int hideRight = SHOW;
    private int hideRightBtn = SHOW;
    private int hideRightTitle = SHOW;

    /**
     * May stay null; every call through it is null-checked, so clicks are then only logged.
     */
    private OnCommonMenuClickListener peafMenulistener;

    public CommonNavigationView(Context context) {
        this(context, null);
    }

    /**
     * Order matters: getConfig must fill the fields before initView reads them. The click listener
     * field is already set when initView attaches it, because field initializers run right after
     * super returns.
     */
    public CommonNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //-----获取属性------
        getConfig(context, attrs);

        //-----初始化控件----
        initView(context);
    }

    /**
     * @Desc    views的点击事件
     */
    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both frames share this listener, so the view id decides which callback runs; any
            // other id does nothing.
            switch (v.getId()) {
                case R.id.rl_back_btn:
                    //点击了左边按钮
                    Logger.e("NAV","left menu clicked");
                    if(null!=peafMenulistener){
                        peafMenulistener.onBackClick();
                    }
                    break;
                case R.id.peaf_common_menu_rightframe:
                    if(null!=peafMenulistener){
                        peafMenulistener.onRightClick();
                    }
                    //点击了右边按钮
                    Logger.e("NAV","right menu clicked");
                default:
                    break;
            }
        }
    };

    private void getConfig(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.peaf_nav_bar);

        // Each attribute is read only if present, so unset ones keep the field's initial value,
        // null or SHOW.
        if (ta.hasValue(R.styleable.peaf_nav_bar_leftbtn)) {
            leftBtnDrawable = ta.getDrawable(R.styleable.peaf_nav_bar_leftbtn);
        }
        if (ta.hasValue(R.styleable.peaf_nav_bar_hideLeftBtn)) {
            // The raw integer is stored unchecked here, unlike in the setters; initView treats any
            // value but SHOW as hidden, so an XML value of 0 hides the left image.
            hideLeft = ta.getInt(R.styleable.peaf_nav_bar_hideLeftBtn, SHOW);
        }
        if (ta.hasValue(R.styleable.peaf_nav_bar_title)) {
            titleText = ta.getString(R.styleable.peaf_nav_bar_title);
        }
        if (ta.hasValue(R.styleable.peaf_nav_bar_titleImage)) {
            titleImage = ta.getDrawable(R.styleable.peaf_nav_bar_titleImage);
        }
        if (ta.hasValue(R.styleable.peaf_nav_bar_hideTitle)) {
            hideTitle = ta.getInt(R.styleable.peaf_nav_bar_hideTitle, SHOW);
        }
        if (ta.hasValue(R.styleable.peaf_nav_bar_hideTitleImage)) {
            hideTitleImage = ta.getInt(R.styleable.peaf_nav_bar_hideTitleImage, SHOW);
        }
        if (ta.hasValue(R.styleable.peaf_nav_bar_rightBtnImage)) {
            rightBtn = ta.getDrawable(R.styleable.peaf_nav_bar_rightBtnImage);
        }
        if (ta.hasValue(R.styleable.peaf_nav_bar_rightText)) {
            rightText = ta.getString(R.styleable.peaf_nav_bar_rightText);
        }
        if (ta.hasValue(R.styleable.peaf_nav_bar_hideRight)) {
            hideRight = ta.getInt(R.styleable.peaf_nav_bar_hideRight, SHOW);
        }
        if (ta.hasValue(R.styleable.peaf_nav_bar_hideRightBtnImage)) {
            hideRightBtn = ta.getInt(R.styleable.peaf_nav_bar_hideRightBtnImage, SHOW);
        }
        if (ta.hasValue(R.styleable.peaf_nav_bar_hideRightText)) {
            hideRightTitle = ta.getInt(R.styleable.peaf_nav_bar_hideRightText, SHOW);
        }

        // Recycling returns the array to the framework pool, so it must come after the last read
        // above.
        ta.recycle();
    }

    private void initView(Context context) {
        // With attachToRoot true the layout is added under this view and the returned root is this
        // view itself, so the lookups below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.peaf_common_top_menu_layout, this, true);

        RelativeLayout leftFrame = (RelativeLayout) view.findViewById(R.id.rl_back_btn);
        leftFrame.setOnClickListener(clickListener);
        leftImage = (ImageView) view.findViewById(R.id.peaf_common_menu_leftimage);
        titleView = (TextView) view.findViewById(R.id.peaf_common_menu_titleview);
        titleImageView = (ImageView) view.findViewById(R.id.peaf_common_menu_titleimage);
        rightFrame = (LinearLayout) view.findViewById(R.id.peaf_common_menu_rightframe);
        rightImageView = (ImageView) view.findViewById(R.id.peaf_common_menu_rightimage);
        rightTitleView = (TextView) view.findViewById(R.id.peaf_common_menu_righttext);

        rightFrame.setOnClickListener(clickListener);

        // A null field keeps whatever drawable the layout declares; the same rule applies to the
        // title and right-side text and images below.
        if (null != leftBtnDrawable) {
            leftImage.setImageDrawable(leftBtnDrawable);
        }
        // Visibility is set in every case, so a HIDE flag hides the part even when content was
        // supplied.
        leftImage.setVisibility(hideLeft == SHOW ? View.VISIBLE : View.GONE);

        if (null != titleText) {
            titleView.setText(titleText);
        }
        if (null != titleImage) {
            titleImageView.setImageDrawable(titleImage);
        }
        titleView.setVisibility(hideTitle == SHOW ? View.VISIBLE : View.GONE);
        titleImageView.setVisibility(hideTitleImage == SHOW ? View.VISIBLE : View.GONE);

        if (null != rightBtn) {
            rightImageView.setImageDrawable(rightBtn);
        }
        if (null != rightText) {
            rightTitleView.setText(rightText);
        }
        // Hiding the right frame also hides its image and text, whatever their own flags say; the
        // two flags below only matter while the frame is shown.
        rightFrame.setVisibility(hideRight == SHOW ? View.VISIBLE : View.GONE);
        rightImageView.setVisibility(hideRightBtn == SHOW ? View.VISIBLE : View.GONE);
        rightTitleView.setVisibility(hideRightTitle == SHOW ? View.VISIBLE : View.GONE);
    }

    //---------combine methods start ------------------

    public ImageView getLeftImage() {
        return leftImage;
    }

    /**
     * Only the stored reference changes; the new view is not added to the layout, and later
     * setters such as setLeftBtnDrawable or setHideLeft act on it instead of the inflated one.
     */
    public void setLeftImage(ImageView left) {
        this.leftImage = left;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public ImageView getTitleImageView() {
        return titleImageView;
    }

    public void setTitleImageView(ImageView titleImageView) {
        this.titleImageView = titleImageView;
    }

    public LinearLayout getRightFrame() {
        return rightFrame;
    }

    public void setRightFrame(LinearLayout rightFrame) {
        this.rightFrame = rightFrame;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public void setRightImageView(ImageView rightImage) {
        this.rightImageView = rightImage;
    }

    public TextView getRightTitleView() {
        return rightTitleView;
    }

    public void setRightTitleView(TextView rightTitleView) {
        this.rightTitleView = rightTitleView;
    }

    //---------combine methods end ------------------

    //-----set&&get methods start--------
    public Drawable getLeftBtnDrawable() {
        return leftBtnDrawable;
    }

    /**
     * Stores the value and updates the image at once; the views exist from the constructor on, so
     * this works at any time after construction.
     */
    public void setLeftBtnDrawable(Drawable leftBtnDrawable) {
        this.leftBtnDrawable = leftBtnDrawable;
        leftImage.setImageDrawable(leftBtnDrawable);
    }

    public int getHideLeft() {
        return hideLeft;
    }

    public void setHideLeft(int hideLeft) {
        // Values other than SHOW and HIDE are ignored, leaving the flag and the view unchanged.
        // For example, setHideLeft(0) does nothing, while setHideLeft(-1) sets GONE. The other
        // hide setters keep the same guard.
        if (hideLeft != SHOW && hideLeft != HIDE) return;

        this.hideLeft = hideLeft;
        leftImage.setVisibility(hideLeft == SHOW ? View.VISIBLE : View.GONE);
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        titleView.setText(titleText);
    }

    public Drawable getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(Drawable titleImage) {
        this.titleImage = titleImage;
        titleImageView.setImageDrawable(titleImage);
    }

    public int getHideTitle() {
        return hideTitle;
    }

    public void setHideTitle(int hideTitle) {
        if (hideTitle != SHOW && hideTitle != HIDE) return;

        this.hideTitle = hideTitle;
        titleView.setVisibility(hideTitle == SHOW ? View.VISIBLE : View.GONE);
    }

    public int getHideTitleImage() {
        return hideTitleImage;
    }

    public void setHideTitleImage(int hideTitleImage) {
        if (hideTitleImage != SHOW && hideTitleImage != HIDE) return;

        this.hideTitleImage = hideTitleImage;
        titleImageView.setVisibility(hideTitleImage == SHOW ? View.VISIBLE : View.GONE);
    }

    public Drawable getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(Drawable rightBtnImage) {
        this.rightBtn = rightBtnImage;
        rightImageView.setImageDrawable(rightBtnImage);
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightTitleView.setText(rightText);
    }

    public int getHideRight() {
        return hideRight;
    }

    public void setHideRight(int hideRight) {
        if (hideRight != SHOW && hideRight != HIDE) return;

        this.hideRight = hideRight;
        rightFrame.setVisibility(hideRight == SHOW ? View.VISIBLE : View.GONE);
    }

    public int getHideRightBtn() {
        return hideRightBtn;
    }

    public void setHideRightBtn(int hideRightBtnImage) {
        if (hideRightBtnImage != SHOW && hideRightBtnImage != HIDE) return;

        this.hideRightBtn = hideRightBtnImage;
        rightImageView.setVisibility(hideRightBtnImage == SHOW ? View.VISIBLE : View.GONE);
    }

    public int getHideRightTitle() {
        return hideRightTitle;
    }

    public void setHideRightTitle(int hideRightTitle) {
        if (hideRightTitle != SHOW && hideRightTitle != HIDE) return;

        this.hideRightTitle = hideRightTitle;
        rightTitleView.setVisibility(hideRightTitle == SHOW ? View.VISIBLE : View.GONE);
    }

    public OnCommonMenuClickListener getPeafMenulistener() {
        return peafMenulistener;
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setPeafMenulistener(OnCommonMenuClickListener peafMenulistener) {
        this.peafMenulistener = peafMenulistener;
    }

    //-----set&&get methods end--------
}
