/*
 * Shows a bill in a dialog and, once the user confirms it, asks the server for the order and
 * routes to the matching screen. The arguments hold the bill under "bill_data"; initData wraps it
 * in a single BillItemFragment inside the pager and registers this dialog as that fragment's
 * button listener. Confirming calls actionDone, which keeps the bill in mSelectedBean and starts
 * the order-detail request. successOrderDetail then either opens the paid order or requests
 * payment info, and success picks the payment screen. Both callbacks read mSelectedBean and
 * presenter, which are set in actionDone, so they only work after a confirm.
 */
package com.quarelia.peafowl.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.quarelia.peafowl.ui.homepage.contract.QuickPayContract;
import com.quarelia.peafowl.ui.homepage.presenter.QuickPayPresenter;
import com.quarelia.peafowl.ui.main.BillItemBean;
import com.quarelia.peafowl.ui.order.OrderDetailActivity;
import com.quarelia.peafowl.ui.payment.CardPayDetailsActivity;
import com.quarelia.peafowl.ui.payment.IndividualPayActivity;
import com.quarelia.peafowl.ui.payment.PayChannelActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单信息弹出框
 */


public class BillInfoDialogFragment extends DialogFragment implements BillItemFragment.ActionClickListener, QuickPayContract.View {
    private View mView;
    private HackyViewPager mBillItemPager = null;
    /**
     * Created afresh on each confirm in actionDone and null until then; its answers arrive in
     * successOrderDetail, success or failed.
     */
    private QuickPayPresenter presenter;
    private Context mContext;
    /**
     * Bill confirmed by the user; both server callbacks read its billing number, and success also
     * reads its company id.
     */
    private BillItemBean mSelectedBean;
    private ArrayList<Fragment> mPagerDataList = new ArrayList<>();
    /**
     * Order detail kept by successOrderDetail so that success can pass it on to the payment
     * screen.
     */
    private OrderDetailInfo orderDetailInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the title bar and clears the window background so that only the inflated layout
        // shows as the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mView = inflater.inflate(R.layout.bill_info_dialog_lay, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here, after onCreateView has set mView, because it looks up the pager
        // inside that view.
        initView();
    }
    private void initView() {
        mBillItemPager = (HackyViewPager) mView.findViewById(com.alibaba.mobileim.R.id.viewpager);
        initData();
    }
    private void initData() {
        // The bill stored under "bill_data" is handed on to the child fragment, which reads it
        // back under the same key.
        BillItemFragment fragment= BillItemFragment.newInstance((BillItemBean) getArguments().getSerializable("bill_data"));
        fragment.setActionClickListener(this);
        mPagerDataList.add(fragment);
        // The child fragment manager ties the page fragment to this dialog; the list holds exactly
        // one page.
        FragAdapter adapter=new FragAdapter(getChildFragmentManager(),mPagerDataList);
        mBillItemPager.setAdapter(adapter);
    }
    @Override
    public void dialogDismiss() {
        dismiss();
    }

    @Override
    public void actionDone(BillItemBean bean) {
        mSelectedBean=bean;
        presenter = new QuickPayPresenter(this);
        presenter.loadOrderDetail(bean.getBillingNo());
        ToastUtils.showShortToastAt(R.string.billing_confirmation, Gravity.BOTTOM);
    }
    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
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
    public void successOrderDetail(OrderDetailInfo bean) {
        // An answer that comes after the dialog has closed has no screen to go on from.
        if (!isAdded()) {
            return;
        }
        OrderDetailInfo.DataBean data=bean.getData();
        // Billing info counts as valid only if it is present and its string form is non-empty;
        // otherwise the order is reported invalid and the dialog stays open.
        if(data.getBillingInfo()!=null&&data.getBillingInfo().toString().length()>0){
            orderDetailInfo=bean;
            String status=data.getBillingInfo().getStatus();
            // Status "1" is handled as paid, with the billing_payed toast: the order detail screen
            // opens with the bean and billing number, and the dialog closes. Any other status goes
            // on to the payment request, whose answer arrives in success.
            if("1".equals(status)){
                Intent intent=new Intent(mContext, OrderDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("object",bean);
                bundle.putString("billingNO",mSelectedBean.getBillingNo());
                intent.putExtras(bundle);
                startActivity(intent);
                ToastUtils.showShortToastAt(R.string.billing_payed,Gravity.CENTER);
                dismiss();
            }else{
                presenter.payOrder(mSelectedBean.getBillingNo());
            }
        }else{
            ToastUtils.showShortToastAt(R.string.invalid_order,Gravity.CENTER);
        }
    }

    @Override
    public void failed() {
        // Shown when either request fails; the dialog stays open, so the user can confirm again.
        ToastUtils.showShortToastAt(R.string.net_link_exception,Gravity.CENTER);

    }
    @Override
    public void success(OrderPayInfo orderPayInfo) {
        if (!isAdded()) {
            return;
        }
        String payType;
        Intent intent = new Intent();
        Bundle data = new Bundle();
        // Every payment screen gets the billing number and company id; payType and both info
        // objects are added once the screen has been chosen.
        data.putString("billing",mSelectedBean.getBillingNo());
        data.putString("companyId",mSelectedBean.getCompanyId());
        // Any times-pay entry sends the user to the card pay details with payType "0"; only when
        // there are none are the general-pay card balances checked.
        if(orderPayInfo.getData().getTimesPay().size()>0){
            MobclickAgent.onEvent(mContext, AppConstant.UMENG_ACTION_MY_CONSUMP_DETAIL.name);
            intent.setClass(mContext, CardPayDetailsActivity.class);
            payType= "0";
        }else {
            double sum = 0;
            ArrayList<GeneralPayBean.CardListBean> list = orderPayInfo.getData().getGeneralPay().getCardList();
            //累计消费方式为0或2的卡余额
            for (int i = 0; i < list.size(); i++) {
                String consumeMode = String.valueOf(list.get(i).getConsumeMode());
                if ("0".equals(consumeMode) || "2".equals(consumeMode)) {
                    double balance = list.get(i).getBalance();
                    sum += balance;
                }
            }
            // Example: cards with mode 0 balance 30, mode 1 balance 50 and mode 2 balance 0 give a
            // sum of 30, so the pay channel screen opens with payType "2". A sum of 0, including
            // an empty card list, opens the individual pay screen with payType "1".
            if (sum > 0) {
                MobclickAgent.onEvent(mContext, AppConstant.UMENG_ACTION_MY_CONSUMP_PAY.name);
                intent.setClass(mContext, PayChannelActivity.class);
                payType = "2";
            } else {
                MobclickAgent.onEvent(mContext, AppConstant.UMENG_ACTION_MY_CONSUMP_DETAIL.name);
                intent.setClass(mContext, IndividualPayActivity.class);
                payType = "1";
            }
        }
        data.putString("payType",payType);
        data.putSerializable("orderPayInfo",orderPayInfo);
        data.putSerializable("orderDetailInfo",orderDetailInfo);
        intent.putExtras(data);
        startActivity(intent);
        // Closing after the launch keeps the dialog from being left behind the payment screen.
        dismiss();
    }
}
