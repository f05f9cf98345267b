/*
 * Shows a full-width reward dialog after a comment: the result bean's reached flag picks the
 * image, highlight colour and first prompt, then a second prompt says how many more comments earn
 * a coupon. The highlight colour is stored in a field during setup and read by each prompt
 * builder, so it must be set before they run. The reward check button opens the comment detail and
 * coupon screens together, and each call to dismiss reports to an optional listener whether the
 * user left through that button.
 */
package com.quarelia.peafowl.ui.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.DeviceInfo;
import com.quarelia.peafowl.ui.comment.CommentDetailActivity;
import com.quarelia.peafowl.ui.comment.bean.CommentResultBean;
import com.quarelia.peafowl.ui.coupon.MyCouponActivity;

public class CommentRewardDialog extends Dialog implements View.OnClickListener{


    private Context mContext;
    private CommentResultBean mResultBean;
    private int mHightColor;
    private CommentRewardListener mListener;
    /**
     * Stays true unless the reward check button was tapped, and is handed to the listener on
     * dismiss.
     */
    private boolean doAction = true;

    public CommentRewardDialog(Context context,CommentResultBean resultBean) {
        super(context);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_reward_dialog_lay);
        mContext=context;
        mResultBean=resultBean;
        initView();
    }

    private void initView(){
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width= DeviceInfo.getScreenWidth();
        window.setAttributes(layoutParams);
        findViewById(R.id.close_btn).setOnClickListener(this);

        ImageView mainImage=(ImageView)findViewById(R.id.main_image);
        String reached = mResultBean.getReached();
        TextView prompt1Text=(TextView)findViewById(R.id.prompt1_text);
        TextView prompt2Text=(TextView)findViewById(R.id.prompt2_text);
        TextView prompt3Text=(TextView)findViewById(R.id.prompt3_text);
        ImageView rewardCheck=(ImageView)findViewById(R.id.reward_check);
        // The check button is visible and clickable only in this branch, so onClick's reward_check
        // case can fire only when reached is "1".
        if("1".equals(reached)){
            mainImage.setImageResource(R.drawable.comment_reward_done);
            mHightColor = mContext.getResources().getColor(R.color.c10);
            rewardCheck.setVisibility(View.VISIBLE);
            rewardCheck.setOnClickListener(this);
            setDonePrompt1Text(prompt1Text);
        }else{
            mainImage.setImageResource(R.drawable.comment_reward_unfinished);
            mHightColor = mContext.getResources().getColor(R.color.comment_reward_unfinished_color);
            rewardCheck.setVisibility(View.GONE);
            setUnfinishedPrompt1Text(prompt1Text);
        }
        setPrompt2Text(prompt2Text,reached);
        prompt3Text.setText("再接再厉呦~");
    }

    private void setUnfinishedPrompt1Text(TextView textView){
        // For ownCount "3" this builds 您已经图文五星级好评3次; the prefix is 10 chars, so both spans cover
        // [10, 11) and only the count is enlarged and coloured.
        StringBuffer tempBuffer=new StringBuffer().append("您已经图文五星级好评").append(mResultBean.getOwnCount()).append("次");
        int paramsTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x70);
        SpannableString unFinishedSpannable=new SpannableString(tempBuffer.toString());
        unFinishedSpannable.setSpan(new AbsoluteSizeSpan(paramsTextSize),"您已经图文五星级好评".length(),"您已经图文五星级好评".length()+mResultBean.getOwnCount().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        unFinishedSpannable.setSpan(new ForegroundColorSpan(mHightColor),"您已经图文五星级好评".length(),"您已经图文五星级好评".length()+mResultBean.getOwnCount().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(unFinishedSpannable);
    }

    private void setDonePrompt1Text(TextView textView){
        // With a coupon name of three chars the text is 恭喜，您已获得 plus the name plus 1张, and both
        // spans cover [7, 10), styling the name but not the trailing 1张.
        StringBuffer buffer=new StringBuffer().append("恭喜，您已获得").append(mResultBean.getCouponName()).append("1张");
        int paramsTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x60);
        SpannableString spannable=new SpannableString(buffer.toString());
        spannable.setSpan(new AbsoluteSizeSpan(paramsTextSize),"恭喜，您已获得".length(),"恭喜，您已获得".length()+mResultBean.getCouponName().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(mHightColor),"恭喜，您已获得".length(),"恭喜，您已获得".length()+mResultBean.getCouponName().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    private void setPrompt2Text(TextView textView,String reached){
        StringBuffer tempBuffer = new StringBuffer();
        tempBuffer.append("还有");
        tempBuffer.append(mResultBean.getUpToCount());
        // highEnd holds the coupon name's length, not an end index; the span end is highStart +
        // highEnd.
        int highStart,highEnd;
        if("1".equals(reached)){
            tempBuffer.append("次就再可以获得");
            // highStart is read after the lead-in is appended, so it is the offset where the
            // coupon name begins. Example: upToCount "2" when reached gives 还有2次就再可以获得 plus the
            // name, so the count spans [2, 3) and the name starts at 2 + 1 + 7 = 10.
            highStart=tempBuffer.length();
            tempBuffer.append(mResultBean.getNextCouponName());
            highEnd=mResultBean.getNextCouponName().length();
        }else{
            tempBuffer.append("次就可以获得");
            highStart=tempBuffer.length();
            tempBuffer.append(mResultBean.getCouponName());
            highEnd=mResultBean.getCouponName().length();
        }
        tempBuffer.append("1张");
        int paramsTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x60);
        SpannableString prompt2Spannable = new SpannableString(tempBuffer.toString());
        ForegroundColorSpan hightColorSpan = new ForegroundColorSpan(mHightColor);
        // The count only gets the colour, with no size change, unlike the coupon name below.
        prompt2Spannable.setSpan(hightColorSpan,"还有".length(),"还有".length()+mResultBean.getUpToCount().length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        prompt2Spannable.setSpan(new AbsoluteSizeSpan(paramsTextSize),highStart,highStart+highEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // a span object can only be attached once, so the coupon name needs its own
        prompt2Spannable.setSpan(new ForegroundColorSpan(mHightColor),highStart,highStart+highEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(prompt2Spannable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.close_btn){
            dismiss();
        }else if(id == R.id.reward_check){
            Intent commentDetailIntent = new Intent(mContext, CommentDetailActivity.class);
            commentDetailIntent.putExtra("comment_id",mResultBean.getCommentId());
            commentDetailIntent.putExtra("gy",mResultBean.getGy());
            commentDetailIntent.putExtra("activity_from","StaffCommentActivity");
            Intent couponIntent = new Intent(mContext, MyCouponActivity.class);
            // startActivities stacks the intents in order, so the coupon list ends on top with the
            // comment detail beneath it for Back.
            Intent[] intents=new Intent[]{commentDetailIntent,couponIntent};
            mContext.startActivities(intents);
            // Cleared before dismiss so the listener, called inside dismiss, receives false for
            // this path.
            doAction = false;
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is removed, for the close button, the reward button and any other
        // dismiss call alike; without a listener nothing is reported.
        if(mListener!=null)
            mListener.dialogDismiss(doAction);
    }

    public void setCommentRewardListener(CommentRewardListener commentRewardListener){
        mListener = commentRewardListener;
    }

    public interface CommentRewardListener{
        void dialogDismiss(boolean doAction);
    }
}
