/*
 * Renders one bill inside the bill dialog's pager and hands the user's answer back through
 * ActionClickListener. newInstance stores the bill as the "bill_data" argument, and initResource
 * reads it back to fill in the staff photo, name, store, items, total price and card counts.
 * onActivityCreated binds the views before filling them. A click on cancel or confirm goes to the
 * listener set by setActionClickListener, and confirm passes along the bean being shown.
 */
package com.quarelia.peafowl.ui.homepage.fragments;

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

public class BillItemFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext = null;
    private LinearLayout cardListLayout;
    private ImageView staffImage;
    private TextView staffNameText, storeNameText, billDetailText,sumPriceText;
    private ActionClickListener mActionClickListener = null;
    private BillItemBean mBean;
    private View mView;


    /**
     * Implemented by BillInfoDialogFragment, which closes the dialog on cancel and starts the
     * order lookup on confirm.
     */
    public interface ActionClickListener {
        /**
         * 取消操作
         */
        void dialogDismiss();

        /**
         * 确认账单
         */
        void actionDone(BillItemBean billItemBean);
    }

    /**
     * Building through this factory keeps the bill in the fragment's arguments, so initResource
     * can read it back under "bill_data".
     */
    public static BillItemFragment newInstance(Serializable obj) {
        BillItemFragment billItemFragment = new BillItemFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("bill_data", obj);
        billItemFragment.setArguments(arguments);
        return billItemFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.bill_item_lay, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initResource, because initResource writes into the views that
        // initView binds.
        mContext = getActivity();
        initView();
        initResource();
    }

    private void initView() {
        mView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        cardListLayout = (LinearLayout) mView.findViewById(R.id.card_list_layout);
        staffImage = (ImageView) mView.findViewById(R.id.img_staff_icon);
        sumPriceText = (TextView) mView.findViewById(R.id.sum_price);
        staffNameText = (TextView) mView.findViewById(R.id.txt_staff_name);
        storeNameText = (TextView) mView.findViewById(R.id.store_name);
        billDetailText = (TextView) mView.findViewById(R.id.bill_detail);
    }

    private void initResource() {
        mBean = (BillItemBean) getArguments().getSerializable("bill_data");
        if (TextUtils.isEmpty(mBean.getStaffPhoto())) {
            // Both branches use the same placeholder drawable, border color and border width; only
            // the photo address differs.
            ImageLoader2.loadSmallBordered("", mContext, staffImage , R.drawable.staff_default_icon, R.color.c6, R.dimen.y10);
        } else {
            ImageLoader2.loadSmallBordered(mBean.getStaffPhoto(), mContext, staffImage, R.drawable.staff_default_icon, R.color.c6, R.dimen.y10);
        }
        // The nickname is URL-decoded, so a stored value like "A%20B" is shown as "A B".
        staffNameText.setText(Uri.decode(mBean.getStaffNickName()));
        storeNameText.setText(mBean.getStoreName());
        billDetailText.setText(mBean.getItems());


        TextView vipCardText = (TextView) mView.findViewById(R.id.vip_card);
        TextView timeCardText = (TextView) mView.findViewById(R.id.time_card);
        HashMap<String, String> hashMap = mBean.getCards();
        Resources r = mContext.getResources();
        String vipCardNum, timeCardNum;
        SpannableString spannableString = null;
        int pinkColor = r.getColor(R.color.pink);

        //账单金额
        String price = r.getString(R.string.money_format);
        // money_format is filled with the bill's total. Only the first character of the result is
        // then set to the x50 size, and the rest keeps the view's own size.
        price = String.format(price, mBean.getAllPrice());
        //账单金额大小设置
        int defaultSize = r.getDimensionPixelSize(R.dimen.x50);
        SpannableString spannableString1 = new SpannableString(price);
        spannableString1.setSpan(new AbsoluteSizeSpan(defaultSize), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sumPriceText.setText(spannableString1);

        // With no card map, or an empty one, the whole card list area is hidden.
        if (hashMap != null && hashMap.size() > 0) {
            vipCardNum = hashMap.get("stored");
            timeCardNum = hashMap.get("time");
            // The "stored" count is shown only when it parses to a number above zero. A missing or
            // zero count hides its line, and a non-numeric count makes parseInt throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(vipCardNum) && Integer.parseInt(vipCardNum) > 0) {
                price = r.getString(R.string.vip_card_num);
                spannableString = new SpannableString(String.format(price, vipCardNum));
                // The pink span starts at index 3 of the formatted text and covers as many
                // characters as the count has, so "12" colors characters 3 and 4. This relies on
                // the number starting at index 3 of the vip_card_num text.
                spannableString.setSpan(new ForegroundColorSpan(pinkColor), 3, vipCardNum.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                vipCardText.setText(spannableString);
            } else {
                vipCardText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(timeCardNum) && Integer.parseInt(timeCardNum) > 0) {
                price = r.getString(R.string.time_card_num);
                spannableString = new SpannableString(String.format(price, timeCardNum));
                // The same rule applies to the "time" count, but the span starts at index 2, so a
                // count of "5" colors only character 2.
                spannableString.setSpan(new ForegroundColorSpan(pinkColor), 2, timeCardNum.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timeCardText.setText(spannableString);
            } else {
                timeCardText.setVisibility(View.GONE);
            }
        } else {
            cardListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Both branches call the listener without a null check, so setActionClickListener must run
        // before a button can be pressed; BillInfoDialogFragment calls it in initData.
        switch (view.getId()) {
            case R.id.btn_cancel:
                mActionClickListener.dialogDismiss();
                break;
            case R.id.btn_confirm:
                mActionClickListener.actionDone(mBean);
                break;
        }
    }

    /**
     * 设置外部的监听器
     *
     * @param listener 按钮监听的最终实现
     */
    public void setActionClickListener(ActionClickListener listener) {
        this.mActionClickListener = listener;
    }

}
