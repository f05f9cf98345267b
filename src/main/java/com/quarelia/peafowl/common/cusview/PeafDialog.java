/*
 * Builds a modal confirm dialog over the current Activity's content. It is an inflated overlay
 * with a dimming mask, a title icon and text, a message, and cancel and done buttons. The
 * constructor inflates the overlay, wires both buttons to one click listener and sets them up from
 * the optional labels. show attaches the overlay and scales the frame in, and dismiss fades it out
 * and detaches it when the mask fade ends; the isShowing flag makes repeated calls of either do
 * nothing. Button taps report DONE_INDEX or CANCEL_INDEX through CallBack, and a press on the mask
 * outside the frame can dismiss the dialog.
 */
package com.quarelia.peafowl.common.cusview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

/**
 * 快速封装一个自动义的Dialog
 */
public class PeafDialog extends RelativeLayout {

    //确认回调
    public static final int DONE_INDEX = 0;

    //取消回调
    public static final int CANCEL_INDEX = 1;

    private ViewGroup decorView;
    private ViewGroup rootView;

    //蒙层
    private View maskView;

    //dialog主体
    private LinearLayout dialogMainFrame;

    //标题图标
    private ImageView titleIco;

    private TextView titleView;

    //消息体
    private TextView messageView;

    private Button donelBtn;

    private Button cancelBtn;

    //回调接口
    private CallBack callBack;

    /**
     * Set true by show and false by dismiss. dismiss clears it before the 350 ms removal
     * completes.
     */
    private boolean isShowing;

    /**
     * When false, touches on the mask are passed on instead of closing the dialog.
     */
    private boolean hideWhenTuchOutSilder = true;

    /**
     * Runs initView with null labels, so the layout's own button texts stay. The context must be
     * an Activity for the cast in initView. A call with only a context resolves here, not to the
     * varargs constructor.
     */
    public PeafDialog(Context context) {
        super(context);
        initView(context,null);
    }

    public PeafDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeafDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Button labels; initView maps their count onto the two buttons.
     */
    public PeafDialog(Context context,String...buttons) {
        super(context);
        initView(context,buttons);
    }

    private void initView(Context context,String[] buttons) {
        decorView = (ViewGroup)((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        //创建对话框布局
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.peafowl_dialog_layout,null);
        // Clickable, so touches on the overlay are consumed rather than reaching the views beneath
        // it.
        rootView.setClickable(true);

        maskView = rootView.findViewById(R.id.peaf_common_imageselector_maskview);
        dialogMainFrame = (LinearLayout)rootView.findViewById(R.id.peaf_dialog_frame);
        titleIco = (ImageView) rootView.findViewById(R.id.peaf_peaf_dialog_title_icon_view);
        titleView = (TextView) rootView.findViewById(R.id.peaf_peaf_dialog_title_view);
        messageView = (TextView) rootView.findViewById(R.id.dialog_message_content_textview);
        cancelBtn = (Button) rootView.findViewById(R.id.dialog_cancel_button);
        donelBtn = (Button) rootView.findViewById(R.id.dialog_done_button);

        // clickListener is a field initializer, which runs before this constructor body, so it is
        // already set here.
        cancelBtn.setOnClickListener(clickListener);
        donelBtn.setOnClickListener(clickListener);

        // With no labels, the layout's texts stay. With one label, cancel is hidden, done's left
        // margin drops to 0 and done takes the label. With two, for example ("No", "Yes"), cancel
        // gets "No" and done gets "Yes"; labels after the second are ignored.
        if(buttons!=null&&buttons.length>0){
            if(buttons.length==1){
                cancelBtn.setVisibility(GONE);
                // LayoutParams here resolves to RelativeLayout.LayoutParams, so the done button's
                // parent in the layout must supply that type or the cast throws.
                LayoutParams params= (LayoutParams) donelBtn.getLayoutParams();
                params.leftMargin=0;
                donelBtn.setLayoutParams(params);
                donelBtn.setText(buttons[0]);
            }else{
                cancelBtn.setText(buttons[0]);
                donelBtn.setText(buttons[1]);
            }
        }

        // While the option is on, every mask touch is consumed, and only an ACTION_DOWN outside
        // the frame's screen bounds dismisses.
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!hideWhenTuchOutSilder)
                    return false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isShouldHideInput(dialogMainFrame, event)) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Done reports DONE_INDEX but leaves the dialog open, so the callback or the
                // caller must call dismiss.
                case R.id.dialog_done_button:
                    if (callBack != null) {
                        callBack.doNext(DONE_INDEX);
                    }
                    break;
                case R.id.dialog_cancel_button:
                    if (callBack != null) {
                        callBack.doNext(CANCEL_INDEX);
                    }
                    // Cancel always dismisses, with or without a callback.
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Registers the listener on this PeafDialog view itself, not on rootView, which is what show
     * attaches.
     */
    public void setKeyListener(OnKeyListener onKeyListener){
        setOnKeyListener( onKeyListener );
    }

    /**
     * 开启动画
     */
    private void startAnim(){
        // Entrance as in the auto-hidden dialog: the mask goes to 0.7 alpha, and the frame snaps
        // to 0 and then scales to 1 with overshoot over 300 ms. Unlike that class, no dismissal is
        // scheduled.
        ObjectAnimator.ofFloat(maskView,View.ALPHA,0.0f,0.7f).setDuration( 300 ).start();
        hideWidthDuration(0);
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(dialogMainFrame, "mgg", 0.0f, 1.0f).setDuration(300);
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
    }

    /**
     * 中途消失
     */
    public void hideWidthDuration(long duration){
        // Shrinks the frame from scale 1 to 0 over the given milliseconds. The mask alpha is
        // untouched and the overlay stays attached.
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
        // The mask fades over 350 ms, outlasting the 300 ms shrink, and its end detaches the
        // overlay. Unlike the auto-hidden dialog, no callback runs here.
        ObjectAnimator maskHiddenAnim=ObjectAnimator.ofFloat(maskView,View.ALPHA,0.9f,0.0f).setDuration(350);
        maskHiddenAnim.start();
        hideWidthDuration(300);
        maskHiddenAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decorView.removeView(rootView);
            }
        });
    }

    /**
     * 显示对话框
     */
    public void show() {
        // While the dialog is showing, a second show does nothing, so the overlay is not added
        // again.
        if(!isShowing){
            isShowing=true;
            decorView.addView(rootView);
            startAnim();
        }

    }

    /**
     * 隐藏对话框
     */
    public void dismiss(){
        // The flag clears at once, while the overlay is removed only when the 350 ms mask fade
        // ends.
        if(isShowing){
            endAnim();
            isShowing=false;
        }
    }

    /**
     * 判断触摸点是否在指定View区域之外
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false for a null view. Otherwise it returns true when the touch lies outside
        // the view's screen bounds.
        boolean flag=false;
        if (v != null) {
            // getLocationOnScreen fills this array with the view's x and then y, in screen pixels.
            int[] leftTop = { 0, 0 };
            //获取View在屏幕中的位置
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive. With left 100 and width 600, x of 101 to 699 is inside, and
            // exactly 100 or 700 counts as outside. The touch and the view bounds are both in
            // screen coordinates.
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击在View区域内
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Sets the image, while the chainable icon sets the background instead, and both layers can
     * show.
     */
    public void setTitleIcon(int icon){
        titleIco.setImageResource(icon);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    /**
     * color is a packed ARGB int, not a resource id.
     */
    public void setTitle(String title,int color){
        titleView.setText(title);
        titleView.setTextColor(color);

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

    public void setCancelText(String cancel){
        cancelBtn.setText(cancel);
    }

    public void setCancelTextColr(int color){
        cancelBtn.setTextColor(color);
    }

    public void setCancelTextAndColr(String cancel,int color){
        cancelBtn.setTextColor(color);
        cancelBtn.setText(cancel);
    }

    /**
     * res is a drawable resource id that replaces the button's background.
     */
    public void setCancelBackground(int res){
        cancelBtn.setBackgroundResource(res);
    }

    public void setDoneText(String done){
        donelBtn.setText(done);
    }

    public void setDoneTextColr(int color){
        donelBtn.setTextColor(color);
    }

    public void setDoneTextAndColr(String done,int color){
        donelBtn.setTextColor(color);
        donelBtn.setText(done);
    }

    /*******************************流式链接方案***************************************/

    public PeafDialog icon(int iconIds) {
        titleIco.setBackgroundResource(iconIds);
        return this;
    }


    public PeafDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public PeafDialog titleColor(int titleColor) {
        titleView.setTextColor(titleColor);
        return this;
    }

    public PeafDialog message(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * gravity takes Gravity constants and places the text inside the message view.
     */
    public PeafDialog message(String message,int gravity) {
        messageView.setText(message);
        messageView.setGravity(gravity);
        return this;
    }

    public PeafDialog htmlMessage(String message) {
        messageView.setText(android.text.Html.fromHtml(message));
        return this;
    }

    public PeafDialog cancelText(String cancel) {
        cancelBtn.setText(cancel);
        return this;
    }

    public PeafDialog cancelColor(int color) {
        cancelBtn.setTextColor(color);
        return this;
    }

    public PeafDialog cancelbg(int res) {
        cancelBtn.setBackgroundResource(res);
        return this;
    }

    public PeafDialog doneText(String done) {
        donelBtn.setText(done);
        return this;
    }

    public PeafDialog doneColor(int color) {
        donelBtn.setTextColor(color);
        return this;
    }

    public PeafDialog donelbg(int res) {
        donelBtn.setBackgroundResource(res);
        return this;
    }

    public PeafDialog call(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * index is DONE_INDEX or CANCEL_INDEX. For cancel, it runs before dismiss starts.
     */
    public interface CallBack {
        void doNext(int index);
    }

    public void setDoneBackground(int res) {
        donelBtn.setBackgroundResource(res);
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public boolean isHideWhenTuchOutSilder() {
        return hideWhenTuchOutSilder;
    }

    /**
     * Read on each mask touch, so a change takes effect at once, even while the dialog is showing.
     */
    public void setHideWhenTuchOutSilder(boolean hideWhenTuchOutSilder) {
        this.hideWhenTuchOutSilder = hideWhenTuchOutSilder;
    }
}
