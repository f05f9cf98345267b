/*
 * Renders one bill inside the bill dialog's pager and reports the user's cancel or confirm choice
 * to a listener. newInstance stores the bill under "bill_data". onActivityCreated first finds the
 * views and then fills them from that argument, since filling needs the views. Price, stylist,
 * store and item text come straight from the bill. The card counts show only when positive, and
 * the whole card row is hidden when the bill has no cards.
 */
package com.quarelia.peafowl.ui.homepage;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.main.BillItemBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 账单数据fragment
 */


public class BillItemFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private BillItemBean mBean;

    private TextView storeNameText;
    private TextView sumPriceText;

    private TextView billDetailText;

    private ImageView staffImage;
    private TextView staffNameText;

    private ActionClickListener mActionClickListener;
    private Context mContext;
    private LinearLayout cardListLayout;
    /**
     * Accepts any Serializable, but initResource casts it back to BillItemBean, so callers must
     * pass one.
     */
    public static BillItemFragment newInstance(Serializable serializable){
        BillItemFragment fragment=new BillItemFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("bill_data",serializable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.bill_item_lay,null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context is taken once the activity exists. initView must run before initResource,
        // which writes into the views that initView finds.
        mContext=getActivity();
        initView();
        initResource();
    }

    private void initView() {
        mView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        cardListLayout = (LinearLayout) mView.findViewById(R.id.card_list_layout);
        staffImage= (ImageView) mView.findViewById(R.id.img_staff_icon);
        sumPriceText= (TextView) mView.findViewById(R.id.sum_price);
        staffNameText= (TextView) mView.findViewById(R.id.txt_staff_name);
        storeNameText= (TextView) mView.findViewById(R.id.store_name);
        billDetailText= (TextView) mView.findViewById(R.id.bill_detail);
    }

    private void initResource() {
        mBean= (BillItemBean) getArguments().getSerializable("bill_data");
        ImageLoader2.loadSmallBordered(mBean.getStaffPhoto(),mContext,staffImage, R.drawable.common_img_customer_logo_default, R.color.c6, R.dimen.y10);
        // The nickname is URL-decoded before display, so for example %20 becomes a space.
        staffNameText.setText(Uri.decode(mBean.getStaffNickName()));
        storeNameText.setText(mBean.getStoreName());
        billDetailText.setText(mBean.getItems());

        TextView vipCardText=(TextView)mView.findViewById(R.id.vip_card);
        TextView timeCardText=(TextView)mView.findViewById(R.id.time_card);
        HashMap<String,String> cards=mBean.getCards();
        Resources res=mContext.getResources();
        int color=res.getColor(R.color.pink);

        String moneyStr=String.format(res.getString(R.string.money_format),mBean.getAllPrice());
        int textSize=res.getDimensionPixelSize(R.dimen.x50);
        SpannableString priceSpan=new SpannableString(moneyStr);
        // Only the first character of the formatted money string gets the larger x50 size; the
        // rest keeps the view's own size.
        priceSpan.setSpan(new AbsoluteSizeSpan(textSize),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sumPriceText.setText(priceSpan);

        if(cards!=null&&cards.size()>0){
            //充值卡
            String storeNum=cards.get("stored");
            String timeNum=cards.get("time");
            // Both counts are strings in the cards map, under "stored" and "time". A count that is
            // missing, empty or not above zero hides its text, and a non-numeric one makes
            // parseInt throw.
            if(!TextUtils.isEmpty(storeNum)&&Integer.parseInt(storeNum)>0){
                String vipStr=res.getString(R.string.vip_card_num);
                SpannableString vipSpan=new SpannableString(String.format(vipStr,storeNum));
                // The colour span assumes the number starts at offset 3 of the formatted
                // vip_card_num string; for storeNum "12" it covers characters 3 to 5.
                vipSpan.setSpan(new ForegroundColorSpan(color),3,storeNum.length()+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vipCardText.setText(vipSpan);
            }else{
                vipCardText.setVisibility(View.GONE);
            }

            //次卡
            if(!TextUtils.isEmpty(timeNum)&&Integer.parseInt(timeNum)>0){
                String timeStr=res.getString(R.string.time_card_num);
                SpannableString timeSpan=new SpannableString(String.format(timeStr,timeNum));
                // Same scheme with offset 2: a timeNum of "4" colours characters 2 to 3.
                timeSpan.setSpan(new ForegroundColorSpan(color),2,timeNum.length()+2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeCardText.setText(timeSpan);
            }else{
                timeCardText.setVisibility(View.GONE);
            }
        }else{
            // With no card map, or an empty one, the whole card row is hidden rather than its two
            // texts.
            cardListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int vid=v.getId();
        // Both buttons go through mActionClickListener, so setActionClickListener must have been
        // called first; the bill dialog does this in initData.
        switch (vid){
            case R.id.btn_cancel:
                mActionClickListener.dialogDismiss();
                break;
            case R.id.btn_confirm:
                mActionClickListener.actionDone(mBean);
                break;
        }
    }
    public void setActionClickListener(ActionClickListener listener){
        mActionClickListener=listener;
    }
    /**
     * Implemented by the bill dialog: dialogDismiss closes it, and actionDone starts the order
     * lookup for the given bill.
     */
    public interface ActionClickListener{
        void dialogDismiss();
        void actionDone(BillItemBean bean);
    }
}
