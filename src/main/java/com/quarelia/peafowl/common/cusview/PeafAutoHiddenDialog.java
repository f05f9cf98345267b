/*
 * Shows a short-lived status popup over the current Activity's content. The popup is an inflated
 * overlay that holds a dimming mask, an icon and a message. Callers configure it through the
 * setters or the chainable methods, then call show, which attaches the overlay and runs the
 * entrance animation. When the entrance ends, dismiss is posted after duration milliseconds.
 * dismiss fades the mask and shrinks the frame, and the overlay is detached and the CallBack run
 * only when the mask fade ends. Update listeners copy each animated value into the frame's scaleX
 * and scaleY.
 */
package com.quarelia.peafowl.common.cusview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

/**
 * 自动消失的消息提示框
 * 用于符合状态的显示，和状态的隐藏
 */
public class PeafAutoHiddenDialog extends RelativeLayout{

    /**
     * 成功
     */
    public static final int SUCCESS=0;

    /**
     * 失败
     */
    public static final int FAIL=1;

    /**
     * Content container of the Activity window; the overlay is added to it and removed from it.
     */
    private ViewGroup decorView;
    /**
     * Inflated overlay root. This, not the PeafAutoHiddenDialog view itself, is what show
     * attaches.
     */
    private ViewGroup rootView;

    //蒙层
    private View maskView;

    //dialog主体
    private RelativeLayout dialogMainFrame;

    //图标
    private ImageView icoView;

    //消息体
    private TextView messageView;

    //消失间隔时间
    private long duration;

    //回调接口
    private CallBack callBack;

    /**
     * Only this constructor runs initView, and the context must be an Activity, because initView
     * casts it to reach the window.
     */
    public PeafAutoHiddenDialog(Context context) {
        super(context);
        initView(context);

    }

    public PeafAutoHiddenDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeafAutoHiddenDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        decorView = (ViewGroup)((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        //创建对话框布局
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.peafowl_dialog_auto_hidden_layout,null);
        // Clickable, so touches on the overlay are consumed there instead of reaching the views
        // beneath it.
        rootView.setClickable(true);

        maskView = rootView.findViewById(R.id.peaf_common_imageselector_maskview);
        dialogMainFrame = (RelativeLayout)rootView.findViewById(R.id.peaf_dialog_frame);
        icoView = (ImageView) rootView.findViewById(R.id.peaf_peaf_dialog_title_icon_view);

        messageView = (TextView) rootView.findViewById(R.id.dialog_message_content_textview);
    }

    /**
     * 开启动画
     */
    private void startAnim(){
        // The mask fades from 0 to 0.7 alpha over 300 ms while the frame grows.
        ObjectAnimator.ofFloat(maskView,View.ALPHA,0.0f,0.7f).setDuration( 300 ).start();
        // Snaps the frame to scale 0 first, so it grows from nothing rather than starting at its
        // inflated full size.
        hideWidthDuration(0);
        // The scale reaches the frame through the update listener below, which copies each
        // animated value into scaleX and scaleY.
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(dialogMainFrame, "mgg", 0.0f, 1.0f).setDuration(300);
        // Overshoot lets the value pass 1.0 briefly, so the frame swells slightly past full size
        // and then settles back.
        objectAnimator.setInterpolator( new OvershootInterpolator() );
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction=(float)animation.getAnimatedValue();
                dialogMainFrame.setScaleX(fraction);
                dialogMainFrame.setScaleY(fraction);
            }
        });
        objectAnimator.addListener( new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The hide is scheduled only when the entrance ends, so the dialog stays about 300
                // ms plus duration before it starts hiding. With duration left at its default 0,
                // it starts hiding right away.
                new Handler().postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },duration );
            }
        } );
    }

    /**
     * 中途消失
     */
    public void hideWidthDuration(long duration){
        // Shrinks the frame from scale 1 to 0 over the given milliseconds, and a value of 0
        // applies the end state at once. The mask alpha is left as it is.
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(dialogMainFrame, "mgg", 1.0f, 0.0f).setDuration(duration);
        objectAnimator.start();
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction=(float)animation.getAnimatedValue();
                dialogMainFrame.setScaleX(fraction);
                dialogMainFrame.setScaleY(fraction);
            }
        });

    }

    private void endAnim(){
        // The mask fades from 0.9 over 350 ms, longer than the 300 ms frame shrink, so the frame
        // is gone before the mask's end listener removes the overlay.
        ObjectAnimator maskHiddenAnim=ObjectAnimator.ofFloat(maskView,View.ALPHA,0.9f,0.0f).setDuration(350);
        maskHiddenAnim.start();
        hideWidthDuration(300);
        maskHiddenAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal comes before the callback, so doNext runs with the overlay already gone.
                decorView.removeView(rootView);
                if(callBack!=null)
                    callBack.doNext();
            }
        });
    }

    /**
     * 显示对话框
     */
    public void show() {
        // The overlay is attached first and then animated in by startAnim.
        decorView.addView(rootView);
        startAnim();
    }

    /**
     * 隐藏对话框
     */
    public void dismiss(){
        endAnim();
    }

    public void setIcon(int icon){
        icoView.setImageResource(icon);
    }

    public void setType(int type){
        // SUCCESS selects the success drawable, and FAIL or any other value selects the failure
        // one. This sets the icon's background while setIcon sets its image, so both can show at
        // once.
        if(type==SUCCESS){
            icoView.setBackgroundResource(R.drawable.prompt_success_icon);
        }else{
            icoView.setBackgroundResource(R.drawable.prompt_failed_icon);
        }
    }

    public void setMessage(String message){
        messageView.setText(message);
    }

    public void setMessageByHtml(String html){
        messageView.setText(android.text.Html.fromHtml(html));
    }

    public void setMessage(Spanned span){
        messageView.setText(span);
    }

    /**
     * Milliseconds the dialog stays after the entrance ends. The value is read when the entrance
     * ends, so a change made before that point still applies.
     */
    public void setDuration(long duration){
        this.duration=duration;
    }

    /*******************************流式链接方案***************************************/

    public PeafAutoHiddenDialog type(int type) {
        // Same choice as setType, returning this for chaining.
        if(type==SUCCESS){
            icoView.setBackgroundResource(R.drawable.prompt_success_icon);
        }else{
            icoView.setBackgroundResource(R.drawable.prompt_failed_icon);
        }
        return this;
    }

    public PeafAutoHiddenDialog icon(int iconIds) {
        // Sets the background, as type does, so a later type or icon call replaces it; the image
        // from setIcon is unaffected.
        icoView.setBackgroundResource(iconIds);
        return this;
    }


    public PeafAutoHiddenDialog message(String message) {
        messageView.setText(message);
        return this;
    }

    public PeafAutoHiddenDialog htmlMessage(String message) {
        messageView.setText(android.text.Html.fromHtml(message));
        return this;
    }

    public PeafAutoHiddenDialog call(CallBack callBack){
        this.callBack=callBack;
        return this;
    }

    public PeafAutoHiddenDialog duration(long duration){
        this.duration=duration;
        return this;
    }

    /**
     * Called after the overlay has been removed at the end of dismiss.
     */
    public interface CallBack{
        void doNext();
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
