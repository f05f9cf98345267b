/*
 * Shows one bill in a dialog and drives the quick-pay steps once the user confirms it. The bill
 * arrives as the "bill_data" argument and is shown by a single BillItemFragment inside a pager.
 * That page's confirm button calls actionDone, which creates a QuickPayPresenter and asks for the
 * order detail. successOrderDetail then either opens the order detail screen or asks for payment
 * info, and success picks a payment screen from that info. The selected bean, the presenter and
 * the order detail are kept in fields between these steps, so the callbacks rely on actionDone and
 * successOrderDetail having run first.
 */
package com.quarelia.peafowl.ui.homepage.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.common.view.HackyViewPager;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.payment.GeneralPayBean;
import com.quarelia.peafowl.ui.homepage.presenter.QuickPayPresenter;
import com.quarelia.peafowl.ui.homepage.contract.QuickPayContract;
import com.quarelia.peafowl.ui.main.BillItemBean;
import com.quarelia.peafowl.ui.order.OrderDetailActivity;
import com.quarelia.peafowl.ui.payment.CardPayDetailsActivity;
import com.quarelia.peafowl.ui.payment.IndividualPayActivity;
import com.quarelia.peafowl.ui.payment.PayChannelActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BillInfoDialogFragment extends DialogFragment implements BillItemFragment.ActionClickListener, QuickPayContract.View {

    private HackyViewPager mBillItemPager = null;
    /**
     * Pages for the pager; initData adds exactly one BillItemFragment.
     */
    private ArrayList<Fragment> mPagerDataList = new ArrayList<>();
    private Context mContext;
    private View mView;
    private QuickPayPresenter presenter;
    /**
     * Bill from the last confirm click; both server callbacks read its billing number, and success
     * also reads its company id.
     */
    private BillItemBean mSelectedBean;
    /**
     * Set only when the detail holds billing info, then forwarded unchanged to the payment screen.
     */
    private OrderDetailInfo orderDetailInfo;


    /**
     * Pager adapter over a fixed list of fragments that already exist; each position maps straight
     * to a list index.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);    //要放在setContentView前面
        // A fully transparent window background lets the inflated layout draw its own edges
        // instead of the default dialog frame.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        mView = inflater.inflate(R.layout.bill_info_dialog_lay, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here rather than in onCreate because mView exists only after
        // onCreateView.
        initView();
    }


    private void initView() {
        mBillItemPager = (HackyViewPager) mView.findViewById(R.id.viewpager);
        initData();
    }

    private void initData() {
        // The bill given to this dialog is passed on under the same "bill_data" key that
        // BillItemFragment reads back.
        BillItemFragment fragment = BillItemFragment.newInstance((BillItemBean) getArguments().
                getSerializable("bill_data"));
        // Registering this dialog sends the page's cancel and confirm buttons to dialogDismiss and
        // actionDone.
        fragment.setActionClickListener(this);
        mPagerDataList.add(fragment);
        // The child fragment manager is used because the page lives inside this fragment, not
        // directly in the activity.
        BillInfoDialogFragment.FragAdapter adapter = new BillInfoDialogFragment.FragAdapter(getChildFragmentManager(), mPagerDataList);
        mBillItemPager.setAdapter(adapter);
    }

    @Override
    public void dialogDismiss() {
        this.dismiss();
    }

    @Override
    public void actionDone(BillItemBean bean) {
        this.mSelectedBean = bean;
        // A new presenter is made on each confirm, so later callbacks and payOrder go through the
        // most recent one.
        presenter = new QuickPayPresenter(BillInfoDialogFragment.this);
        presenter.loadOrderDetail(bean.getBillingNo());
        // The toast appears at once, before the detail request has answered.
        ToastUtils.showShortToastAt(R.string.billing_confirmation, Gravity.BOTTOM);
    }

    @Override
    public void successOrderDetail(OrderDetailInfo orderDetailInfo) {
        // An answer that comes after the dialog has closed has no screen to go on from.
        if (!isAdded()) {
            return;
        }
        OrderDetailInfo.DataBean dataBean = orderDetailInfo.getData();
        // Billing info that is missing, or whose toString is empty, ends with the invalid_order
        // message and leaves the dialog open.
        if (dataBean.getBillingInfo() != null && dataBean.getBillingInfo().toString().length() > 0) {
            this.orderDetailInfo = orderDetailInfo;
            String status = dataBean.getBillingInfo().getStatus();
            // Status "1" opens the order detail screen with the billing_payed message and closes
            // the dialog. Any other status, null included, asks for payment info, which comes back
            // through success or failed.
            if ("1".equals(status)) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", orderDetailInfo);
                bundle.putString("billingNO", mSelectedBean.getBillingNo());
                intent.putExtras(bundle);
                startActivity(intent);
                ToastUtils.showLongToastAt(R.string.billing_payed, Gravity.CENTER);
                dismiss();
            } else {
                presenter.payOrder(mSelectedBean.getBillingNo());
            }
        } else {
            ToastUtils.showLongToastAt(R.string.invalid_order, Gravity.CENTER);
        }
    }

    @Override
    public void failed() {
        ToastUtils.showLongToastAt(R.string.net_link_exception, Gravity.CENTER);
    }

    @Override
    public void success(OrderPayInfo orderPayInfo) {
        if (!isAdded()) {
            return;
        }
        ArrayList<GeneralPayBean.CardListBean> discountCards = new ArrayList<>();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("billing", mSelectedBean.getBillingNo());
        bundle.putString("companyId", mSelectedBean.getCompanyId());
        // Any times-pay entry leads to the card pay details screen with payType "0", and the card
        // balances are not checked.
        if (orderPayInfo.getData().getTimesPay().size() > 0) {
            MobclickAgent.onEvent(mContext, AppConstant.UMENG_ACTION_MY_CONSUMP_DETAIL.name);
            intent.setClass(mContext, CardPayDetailsActivity.class);
            bundle.putString("payType", "0");
        } else {
            ArrayList<GeneralPayBean.CardListBean> cardList = orderPayInfo.getData().getGeneralPay().getCardList();
            //余额
            double balance = 0.00;
            // Cards with consumeMode 0 or 2 add to the balance, cards with 1 or 3 go into
            // discountCards, and other modes are skipped. For example, a mode 0 card with 30.0, a
            // mode 2 card with 0.0 and one mode 3 card give a balance of 30.0 and one discount
            // card.
            for (int i = 0; i < cardList.size(); i++) {
                int consumeMode = cardList.get(i).getConsumeMode();
                if (consumeMode == 0 || consumeMode == 2) {
                    balance += cardList.get(i).getBalance();
                }
                if (consumeMode == 1 || consumeMode == 3) {
                    discountCards.add(cardList.get(i));
                }
            }

            // A positive total opens PayChannelActivity with payType "2". A total of zero, which
            // includes an empty card list, opens IndividualPayActivity with payType "1".
            if (balance > 0.00) {
                MobclickAgent.onEvent(mContext, AppConstant.UMENG_ACTION_MY_CONSUMP_PAY.name);
                intent.setClass(mContext, PayChannelActivity.class);
                bundle.putString("payType", "2");
            } else {
                MobclickAgent.onEvent(mContext, AppConstant.UMENG_ACTION_MY_CONSUMP_DETAIL.name);
                intent.setClass(mContext, IndividualPayActivity.class);
                bundle.putString("payType", "1");
            }
        }

        // In the times-pay branch discountCards stays empty but is still put in.
        bundle.putSerializable("discountCards", discountCards);
        bundle.putSerializable("orderPayInfo", orderPayInfo);
        // This is the detail that successOrderDetail stored for this bill.
        bundle.putSerializable("orderDetailInfo", orderDetailInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        dismiss();
    }
}
