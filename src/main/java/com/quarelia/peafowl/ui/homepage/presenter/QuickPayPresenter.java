/*
 * Drives quick payment with two requests. loadOrderDetail looks up a bill by its billing number,
 * and payOrder fetches the payment info for that bill together with the user's ticket and phone
 * from AppConfig. Both requests run on the io scheduler, return on the main thread and treat only
 * the response code "6000" as success. Any other code, or a request error, calls view.failed().
 * The order detail response must also carry data whose string form is longer than three
 * characters.
 */
package com.quarelia.peafowl.ui.homepage.presenter;

import android.text.TextUtils;

import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.OrderDetailInfo;
import com.quarelia.peafowl.data.model.OrderPayInfo;
import com.quarelia.peafowl.ui.homepage.contract.QuickPayContract;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class QuickPayPresenter {

    private QuickPayContract.Api api;
    private QuickPayContract.View view;

    public QuickPayPresenter(QuickPayContract.View view){
        this.api = RetrofitClient.createService(QuickPayContract.Api.class);
        this.view = view;
    }

    /**
     * 根据输入的单号或断号码 加载下单详情
     */
    public void loadOrderDetail(String billingNo){
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("billingNo",billingNo);
        Map<String, String> requestParams = RequestParams.buildParams(mParams);
        api.getOrderDetailInfo(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failed();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleDetail((OrderDetailInfo) o);
                    }
                });
    }

    /**
     * 处理订单详情结果，数据为空时视为失败
     */
    private void handleDetail(OrderDetailInfo info){
        if ("6000".equals(info.getCode())){
            // String.valueOf turns null data into "null", which the next check rejects. Data whose
            // text is "abc" has length 3 and also fails, while a four-character value passes.
            String ticket = String.valueOf(info.getData());
            if (!TextUtils.isEmpty(ticket) && !"null".equals(ticket) && ticket.length()>3)
                view.successOrderDetail(info);
            else
                view.failed();
        }else {
            view.failed();
        }
    }

    /**
     * 获取订单支付信息
     */
    public void payOrder(String billingNo){
        // Exceptions thrown while building the parameters or subscribing are only printed, and in
        // that case the view gets no callback at all.
        try {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("billingNo",billingNo);
            // appUserId is filled from the stored ticket.
            mParams.put("appUserId", AppConfig.getTicket());
            mParams.put("phone", AppConfig.getPhone());
            Map<String, String> requestParams = RequestParams.buildParams(mParams);
            api.getPayOrderInfo(requestParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.failed();
                        }

                        @Override
                        public void onNext(Object o) {
                            handlePayInfo((OrderPayInfo)o);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlePayInfo(OrderPayInfo info){
        // Any code other than "6000" goes to failed(), the same callback used for request errors
        // and for a rejected order detail.
        if ("6000".equals(info.getCode()))
            view.success(info);
        else
            view.failed();
    }

}
