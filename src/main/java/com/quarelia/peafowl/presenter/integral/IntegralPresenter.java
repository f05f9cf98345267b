/*
 * Drives the points screens: each public method shows the loading dialog, turns the caller's
 * params into a request through RequestParams.buildParams, calls one IntegralApi endpoint and
 * hands the outcome to IntegralView on the main thread. All four requests share one dialog, one
 * view and one Gson, and the Gson is used only to log results. The points info, the exchange list
 * and the exchange result all end in view.success, the exchange record alone ends in
 * view.successRecord, and any failure ends in view.failed. Both the success path and the error
 * path dismiss the dialog before calling the view.
 */
package com.quarelia.peafowl.presenter.integral;

import android.content.Context;
import android.util.Log;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.IntegralApi;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.integral.IntegralExchangRecordBean;
import com.quarelia.peafowl.data.model.integral.IntegralExchangeBean;
import com.quarelia.peafowl.data.model.integral.IntegralInfoBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.integral.interfaceview.IntegralView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class IntegralPresenter {

    /**
     * Built once per presenter when the field is initialised, before the constructor body runs,
     * and reused by every request below.
     */
    private IntegralApi api = RetrofitClient.createService(IntegralApi.class);
    /**
     * serializeNulls makes the logged JSON keep fields whose value is null instead of dropping
     * them, so a missing field shows as null in the log.
     */
    private Gson gson = new GsonBuilder().serializeNulls().create();
    private Context context;
    private IntegralView view;
    /**
     * Created once in the constructor from the given context and shared by all requests: each
     * request shows it, and each success or error handler dismisses it if it is still showing.
     */
    private LoadingDialog2 loadingTips;

    public IntegralPresenter(Context context, IntegralView view) {
        this.context = context;
        this.view = view;
        loadingTips = new LoadingDialog2(context);
    }

    /**
     * subscribeOn runs the request on an io thread and observeOn moves onNext and onError to the
     * main thread, which is why the dialog and the view can be touched inside them.
     */
    public void loadIntegralInfo(Map<String, String> params) {
        loadingTips.show("正在加载");
        // An exception thrown by the request or by the BackResultMapper step ends the stream and
        // reaches onError, so onNext only ever sees an IntegralInfoBean.
        api.getIntegralInfo(RequestParams.buildParams(params))
                .map(new BackResultMapper<IntegralInfoBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<IntegralInfoBean>() {
                    @Override
                    public void onNext(IntegralInfoBean o) {
                        handleSuccess(o);
                    }

                    // Left empty because all the work happens in onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The isShowing check means a dialog that has already been closed is not
                        // dismissed a second time.
                        if (loadingTips != null && loadingTips.isShowing()) {
                            loadingTips.dismiss();
                        }
                        Log.e("integral", e.toString());
                        view.failed();
                    }

                    // This is a plain method of the anonymous subscriber, not part of the
                    // Subscriber API, and onNext is its only caller.
                    public void handleSuccess(IntegralInfoBean info) {
                        if (loadingTips != null && loadingTips.isShowing()) {
                            loadingTips.dismiss();
                        }
                        // Success results are logged at error level under the same tag as
                        // failures, as the whole bean in JSON.
                        Log.e("integral", gson.toJson(info).toString());
                        view.success(info);
                    }
                });
    }

    /**
     * params is final because the subscriber captures it and attaches a copy to the returned
     * Pager.
     */
    public void exchangeIntegral(final Map<String, String> params) {
        loadingTips.show("正在加载");
        api.integralExchange(RequestParams.buildParams(params))
                .map(new BackResultMapper<Pager<IntegralExchangeBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<IntegralExchangeBean>>() {

                    @Override
                    public void onNext(Pager<IntegralExchangeBean> o) {
                        handleSuccess(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingTips != null && loadingTips.isShowing()) {
                            loadingTips.dismiss();
                        }
                        Log.e("integralExchage", e.toString());
                        view.failed();
                    }

                    public void handleSuccess(Pager<IntegralExchangeBean> info) {
                        if (loadingTips != null && loadingTips.isShowing()) {
                            loadingTips.dismiss();
                        }
                        Log.e("integralExchage", gson.toJson(info).toString());
                        // The Pager goes to the same view.success that loadIntegralInfo and
                        // loadExchangeResult use, so the view has to tell the results apart by
                        // type. It carries the params, so the view knows which tab asked.
                        if (info != null) {
                            // The copy is taken when the result arrives and widens the value type
                            // to Object. After that, later edits to the caller's map no longer
                            // reach the Pager. A null Pager skips this step and still goes to
                            // view.success as null.
                            info.setParams(new HashMap<String, Object>(params));
                        }
                        view.success(info);
                    }
                });
    }

    /**
     * There is no BackResultMapper step here, so the subscriber's type is the API's return type
     * and the view gets the whole BackResult wrapper with its JsonObject, not an unwrapped bean.
     */
    public void loadExchangeResult(Map<String, String> params) {
        loadingTips.show("正在加载");
        api.integralExchangeResult(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<JsonObject>>() {

                    @Override
                    public void onNext(BackResult<JsonObject> o) {
                        handleSuccess(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingTips != null && loadingTips.isShowing()) {
                            loadingTips.dismiss();
                        }
                        Log.e("integralExchageResult", e.toString());
                        view.failed();
                    }

                    public void handleSuccess(BackResult<JsonObject> info) {
                        if (loadingTips != null && loadingTips.isShowing()) {
                            loadingTips.dismiss();
                        }
                        Log.e("integralExchageResult", gson.toJson(info).toString());
                        view.success(info);
                    }
                });
    }

    /**
     * Same flow as exchangeIntegral, but for a Pager of IntegralExchangRecordBean, with the params
     * captured for the same reason.
     */
    public void loadExchangeRecord(final Map<String, String> params) {

        loadingTips.show("正在加载");
        api.integralExchangeRecord(RequestParams.buildParams(params))
                .map(new BackResultMapper<Pager<IntegralExchangRecordBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pager<IntegralExchangRecordBean>>() {
                    @Override
                    public void onNext(Pager<IntegralExchangRecordBean> o) {
                        handleSuccess(o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingTips != null && loadingTips.isShowing()) {
                            loadingTips.dismiss();
                        }
                        Log.e("integralExchageRecord", e.toString());
                        view.failed();
                    }

                    public void handleSuccess(Pager<IntegralExchangRecordBean> info) {
                        if (loadingTips != null && loadingTips.isShowing()) {
                            loadingTips.dismiss();
                        }
                        Log.e("integralExchageRecord", gson.toJson(info).toString());
                        // Records go to successRecord, the only result in this class with its own
                        // view callback, with the params that tell which tab asked.
                        if (info != null) {
                            // The copy is made at delivery time, as in exchangeIntegral. A null
                            // Pager is forwarded to successRecord without params.
                            info.setParams(new HashMap<String, Object>(params));
                        }
                        view.successRecord(info);
                    }
                });

    }
}
