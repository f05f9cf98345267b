/*
 * Loads order data for a PaymentView: a paged order list, payment info for a billing number, an
 * order's details, and a scanned bill sent to the server. Every request goes through
 * RequestParams.buildParams, runs on the IO scheduler and reports back on the main thread. The
 * three single-order calls show the shared LoadingDialog2 before sending and hide it in both
 * onNext and onError; the order list call shows no dialog. Validation differs per call: the list
 * goes through BackResultMapper, pay info and details compare their code with the success
 * constant, and the scan result is forwarded without checks.
 */
package com.quarelia.peafowl.presenter.payment;

import android.content.Context;
import android.text.TextUtils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.api.PayApiService;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.data.model.payment.OrderBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.payment.ui.PaymentView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: <OrderPresenter>
 */
public class OrderPresenter {

    private PaymentView      view;
    /**
     * Created per presenter through RetrofitClient.createService, unlike the payment presenters,
     * which use the shared PayRetrofitClient.api.
     */
    private PayApiService    api;
    private Context          context;
    private LoadingDialog2   tipsDialog;
    private Gson             gson;

    public OrderPresenter(Context context, PaymentView view) {
        this.api = RetrofitClient.createService(PayApiService.class);
        this.gson = new GsonBuilder().serializeNulls().create();
        this.context = context;
        this.view = view;
        this.tipsDialog = new LoadingDialog2(context);
    }

    private void hideLoading() {
        if (tipsDialog != null && tipsDialog.isShowing()) tipsDialog.dismiss();
    }

    public void loadOrderList(Map<String, String> map) {
        // BackResultMapper converts the raw response into a Pager; any exception thrown inside map
        // is routed by RxJava to onError and ends in netWorkError.
        api.getOrderListInfo(RequestParams.buildParams(map))
                .map(new BackResultMapper<Pager<OrderBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<OrderBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(Pager<OrderBean> orderBeanPager) {
                        view.successOrderList(orderBeanPager);
                    }
                });
    }

    public void loadPayOrderInfo(String billingNo) {
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));

        // The request map is built here rather than taken from the caller, so only these three
        // keys are sent before buildParams adds anything of its own.
        Map<String, String> map = new HashMap<>();
        map.put("billingNo", billingNo);
        // The user's id field is filled from the stored ticket and the phone from AppConfig, both
        // read at call time.
        map.put("appUserId", AppConfig.getTicket());
        map.put("phone", AppConfig.getPhone());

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
                        view.failed();
                    }

                    @Override
                    public void onNext(OrderPayInfo info) {
                        hideLoading();
                        // A non-success code ends in the same failed callback as a transport
                        // error, so the view cannot tell the two apart.
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(info.getCode())) {
                            view.successOrderPayInfo(info);
                        } else {
                            view.failed();
                        }
                    }
                });
    }

    /**
     * 获取订单详情信息
     *
     * @param billingNo 账单号
     * @param isPaid    为 true 时附带 isPaid=1
     */
    public void loadOrderDetail(String billingNo, boolean isPaid) {
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));
        HashMap<String, String> map = new HashMap<>();
        map.put("billingNo", billingNo);
        // When isPaid is false the key is left out entirely rather than sent as "0".
        if (isPaid) {
            map.put("isPaid", "1");
        }
        Map<String, String> params = RequestParams.buildParams(map);
        api.getOrderDetailInfo(params)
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
                        // Transport errors here go to netWorkError, while a bad code or empty data
                        // goes to failed.
                        view.netWorkError();
                    }

                    @Override
                    public void onNext(OrderDetailInfo orderDetailInfo) {
                        hideLoading();
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(orderDetailInfo.getCode())) {
                            // String.valueOf turns a null data field into the text "null", which
                            // the next line checks for explicitly.
                            String s = String.valueOf(orderDetailInfo.getData());
                            // Data whose text form is three characters or shorter counts as empty.
                            // For example "{}" (length 2) goes to failed, while "null" (length 4)
                            // is caught by the equals check instead of the length test.
                            if (TextUtils.isEmpty(s) || "null".equals(s) || s.length() <= 3) {
                                view.failed();
                            } else {
                                view.successOrderDetail(orderDetailInfo);
                            }
                        } else {
                            view.failed();
                        }
                    }
                });
    }

    /**
     * 扫描账单，将参数发送至后台
     */
    public void billingScan(Map<String, String> map) {
        tipsDialog.show(context.getResources().getString(R.string.tips_txt));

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
                        view.failed();
                    }

                    @Override
                    public void onNext(Map<String, String> orderInfo) {
                        hideLoading();
                        // The map returned by the scan call goes to the view unchecked; only a
                        // transport error reaches failed.
                        view.success(orderInfo);
                    }
                });
    }
}
