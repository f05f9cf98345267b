/*
 * Base activity that fills in a shared toolbar: a left button, a right button and a centered
 * title, each shown or removed by a flag. Each setter looks its views up by id on every call,
 * stores them in fields, sets their image, text or layout, and then makes each one VISIBLE or
 * GONE. The image setters and the text setters touch separate views, so a screen can mix them.
 * setRightClickListener reads the rightImage field, so one of the image setters must run before
 * it.
 */
package com.quarelia.peafowl.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

public class SeniorActivity extends BaseActivity {
    private TextView leftText;
    private TextView rightText;
    private ImageView rightImage;
    private ImageView leftImage;
    private TextView titleText;

    //顶部点击事件
    public void navTopButtonClick(View v) {
        // The left image and the left text both close the activity; any other id does nothing.
        switch (v.getId()) {
            // 标题栏的左边按钮
            case R.id.toolbar_left_img:
                finish();
                break;
            case R.id.toolbar_left:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * The content view holding these toolbar ids must be set first, or findViewById returns null
     * and setImageResource throws. The Boolean flags are unboxed, so a null flag throws
     * NullPointerException.
     */
    public void setToolbarIcons(Boolean showLeft,  int leftImg, Boolean showRight, int rightImg, String title){
        leftImage = (ImageView)findViewById(R.id.toolbar_left_img);
        leftImage.setImageResource(leftImg);


        rightImage = (ImageView)findViewById(R.id.toolbar_right_img);
        rightImage.setImageResource(rightImg);

        titleText = (TextView)findViewById(R.id.toolbar_title);
        titleText.setText(title);

        if(showLeft) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
        }

        if(showRight) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            rightImage.setVisibility(View.GONE);
        }

        // A null title removes the title view so the layout collapses, while an empty string keeps
        // it visible with no text.
        if(title != null) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }
    public void setToolbar(Boolean showLeft, Boolean showRight, String title){
        // Both icons default to common_btn_go_home; the right icon is loaded even when it is
        // hidden.
        setToolbarIcons(showLeft, R.drawable.common_btn_go_home, showRight, R.drawable.common_btn_go_home, title);
    }

    //设置左侧图片可选
    public void setToolbarLeftIcon(Boolean showLeft, int leftImg, Boolean showRight, String title){
        setToolbarIcons(showLeft, leftImg, showRight, R.drawable.common_btn_go_home, title);
    }

    //设置右侧图片可选
    public void setToolbarRightIcon(Boolean showLeft, Boolean showRight, int rightImg, String title){
        setToolbarIcons(showLeft, R.drawable.common_btn_go_home, showRight, rightImg, title);
    }

    /**
     * Works on the toolbar_left and toolbar_right text views and leaves the image views untouched,
     * so images shown by an earlier call stay as they were.
     */
    public void setToolbarTexts(Boolean showLeft, String leftText, Boolean showRight, String rightText, String title){
        this.leftText = (TextView)findViewById(R.id.toolbar_left);
        this.leftText.setText(leftText);

        this.rightText = (TextView)findViewById(R.id.toolbar_right);
        this.rightText.setText(rightText);

        titleText = (TextView)findViewById(R.id.toolbar_title);
        titleText.setText(title);

        if(showLeft) {
            this.leftText.setVisibility(View.VISIBLE);
        } else {
            this.leftText.setVisibility(View.GONE);
        }

        if(showRight) {
            this.rightText.setVisibility(View.VISIBLE);
        } else {
            this.rightText.setVisibility(View.GONE);
        }

        if(title != null) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * rightImage is null until setToolbarIcons, setToolbar, setToolbarLeftIcon,
     * setToolbarRightIcon or setToolbarWithRightLayout has run, and calling this earlier throws.
     */
    public void setRightClickListener(View.OnClickListener listener){

        this.rightImage.setOnClickListener(listener);
    }
    //左上角还带图片
    public void setToolbarWithRightLayout(Boolean showLeft, int leftImg, Boolean showRight, int rightImg, String title,int lp,int rp){
        leftImage = (ImageView)findViewById(R.id.toolbar_left_img);
        leftImage.setImageResource(leftImg);

        rightImage = (ImageView)findViewById(R.id.toolbar_right_img);
        rightImage.setImageResource(rightImg);

        titleText = (TextView)findViewById(R.id.toolbar_title);
        titleText.setText(title);

        if(showLeft) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
        }

        if(showRight) {
            rightImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(lp,rp);
            // These rules replace the layout's own positioning, pinning the image to the parent's
            // right edge and centering it vertically.
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//设置这个控件在父控件中的位置
            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
            // getDimension returns pixels as a float; the cast truncates, so 37.5 becomes a 37 px
            // right margin.
            int i=(int)getResources().getDimension(R.dimen.x50);
            lp1.setMargins(0, 0, i, 0);
            rightImage.setLayoutParams(lp1);//让这个控件显示在重新设置的位置上
        } else {
            rightImage.setVisibility(View.GONE);
        }
        if(title != null) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }
    //左上角还带图片
    public void setToolbarLeftIconRightText(Boolean showLeft, int leftImg, Boolean showRight, String rightText, String title){

        leftImage = (ImageView)findViewById(R.id.toolbar_left_img);
        leftImage.setImageResource(leftImg);

        this.rightText = (TextView)findViewById(R.id.toolbar_right);
        this.rightText.setText(rightText);

        titleText = (TextView)findViewById(R.id.toolbar_title);
        titleText.setText(title);

        if(showLeft) {
            leftImage.setVisibility(View.VISIBLE);
        } else {
            leftImage.setVisibility(View.GONE);
        }

        if(showRight) {
            this.rightText.setVisibility(View.VISIBLE);
        } else {
            this.rightText.setVisibility(View.GONE);
        }
        if(title != null) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }
}
