package com.quarelia.peafowl.presenter.payment;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.PayApiService;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.payment.OrderBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.payment.view.OrderDetailView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Bills of the user for the older bill screens: the list, a bill's detail, the pay info of an
 * unpaid bill and the check of a scanned bill. Every failure ends in onRequestError.
 */
public class BillingPresenter {

    private PayApiService api;
    private Context context;
    private OrderDetailView view;
    private LoadingDialog2 tipsDialog;

    public BillingPresenter(Context context, OrderDetailView view) {
        this.api = RetrofitClient.createService(PayApiService.class);
        this.context = context;
        this.view = view;
        this.tipsDialog = new LoadingDialog2(context);
    }

    private void showLoading() {
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));
    }

    private void hideLoading() {
        if (tipsDialog != null && tipsDialog.isShowing()) tipsDialog.dismiss();
    }

    /**
     * 账单列表
     */
    public void loadOrders(Map<String, String> map) {
        api.getOrderListInfo(RequestParams.buildParams(map))
                .map(new BackResultMapper<Pager<OrderBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<OrderBean>>() {
                    @Override
                    public void onCompleted() {
                        view.onRequestComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRequestError();
                    }

                    @Override
                    public void onNext(Pager<OrderBean> pager) {
                        view.onOrdersLoaded(pager);
                    }
                });
    }

    /**
     * 账单详情，用于查看已付账单
     */
    public void getOrderDetail(String billingNo) {
        loadDetail(billingNo);
    }

    /**
     * 付款前先取账单详情，由页面据其状态决定查看详情或取支付信息
     */
    public void loadPayInfo(String billingNo) {
        loadDetail(billingNo);
    }

    private void loadDetail(String billingNo) {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("billingNo", billingNo);
        api.getOrderDetailInfo(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<OrderDetailInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        view.onRequestError();
                    }

                    @Override
                    public void onNext(OrderDetailInfo info) {
                        hideLoading();
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(info.getCode())) {
                            view.onOrderDetailLoaded(info);
                        } else {
                            view.onRequestError();
                        }
                    }
                });
    }

    /**
     * 根据账单号取支付信息
     */
    public void loadBillingInfo(String billingNo) {
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("billingNo", billingNo);
        map.put("appUserId", AppConfig.getTicket());
        map.put("phone", AppConfig.getExtraInfo());
        api.getPayOrderInfo(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<OrderPayInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        view.onRequestError();
                    }

                    @Override
                    public void onNext(OrderPayInfo info) {
                        hideLoading();
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(info.getCode())) {
                            view.onPayInfoLoaded(info);
                        } else {
                            view.onRequestError();
                        }
                    }
                });
    }

    /**
     * 扫描账单，应答原样交给页面判断
     */
    public void checkScannedBilling(Map<String, String> map) {
        showLoading();
        api.billingScan(RequestParams.buildParams(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        view.onRequestError();
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        hideLoading();
                        view.onScanBillingChecked(result);
                    }
                });
    }
}
