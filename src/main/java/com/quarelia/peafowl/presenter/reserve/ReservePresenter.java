/*
 * Drives the reservation flow: choosing and searching stylists, loading brands and bookable times,
 * then submitting or rescheduling a reservation, all through ReserveContract.Api with results sent
 * to ReserveContract.View. Each method turns the caller's map into request parameters with
 * RequestParams.buildParams, subscribes on Rx's io scheduler and observes on the Android main
 * thread. chooseStaff, searchStylist and loadBrands add an appUserId from AppConfig.getTicket when
 * one is set. loadReserveTime, submitReserve and modifyReserveTime instead show the loading dialog
 * and close it on result, completion or error. All requests share that one dialog, so overlapping
 * requests open and close the same instance.
 */
package com.quarelia.peafowl.presenter.reserve;

import android.content.Context;
import android.text.TextUtils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.reserve.BrandBean;
import com.quarelia.peafowl.data.model.reserve.ChooseStylistBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.reserve.contract.ReserveContract;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ReservePresenter {
    private Context context;
    private ReserveContract.View view;
    private ReserveContract.Api api = RetrofitClient.createService(ReserveContract.Api.class);

    private LoadingDialog2 loadingDialog;

    public ReservePresenter(Context context, ReserveContract.View view) {
        this.context = context;
        this.view = view;
        loadingDialog = new LoadingDialog2(context);
    }

    /**
     * Does nothing when the dialog is not showing, so the callbacks below can call it more than
     * once, or after requests that never opened it.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void chooseStaff(Map<String, String> params) {
        // This writes into the caller's map, so the map must be mutable; when the ticket is null
        // or empty no appUserId is added and any value the caller put under that key stays.
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            params.put("appUserId", AppConfig.getTicket());
        }
        // The value emitted by BackResultMapper is cast to a Pager of ChooseStylistBean and goes
        // to successChooseStaff, the same callback searchStylist uses.
        api.chooseReserveStaff(RequestParams.buildParams(params)).map(new BackResultMapper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleStaffPage((Pager<ChooseStylistBean>) o);
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.netWorkError();
            }

            public void handleStaffPage(Pager<ChooseStylistBean> pager) {
                view.successChooseStaff(pager);
            }
        });
    }

    public void searchStylist(Map<String, String> params) {
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            params.put("appUserId", AppConfig.getTicket());
        }
        // Read after appUserId is added and captured as final so onError can tell a first-page
        // failure from a later one; it is null if the caller sent no pageNo.
        final String pageNo = params.get("pageNo");
        // No mapper here: onNext gets the whole BackResult and checks its code itself, so a
        // server-side rejection becomes failed instead of an Rx error.
        api.searchSylist(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleResult((BackResult<Pager<ChooseStylistBean>>) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // a failure on the first page is reported as a network error
                if ("0".equals(pageNo) || "1".equals(pageNo)) {
                    view.netWorkError();
                } else {
                    view.failed();
                }
            }

            public void handleResult(BackResult<Pager<ChooseStylistBean>> result) {
                // Calling equals on the constant means a null code goes to failed instead of
                // throwing.
                if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
                    view.successChooseStaff(result.getData());
                } else {
                    view.failed();
                }
            }
        });
    }

    public void loadBrands(Map<String, String> params) {
        if (!TextUtils.isEmpty(AppConfig.getTicket())) {
            params.put("appUserId", AppConfig.getTicket());
        }
        // The mapped result is cast to an ArrayList of BrandBean and goes to view.success, the
        // same view method the time, submit and modify calls use with other argument types.
        api.brandData(RequestParams.buildParams(params)).map(new BackResultMapper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleBrands((ArrayList<BrandBean>) o);
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                view.netWorkError();
            }

            public void handleBrands(ArrayList<BrandBean> brands) {
                view.success(brands);
            }
        });
    }

    public void loadReserveTime(Map<String, String> params) {
        // The message is read from resources on every call; handleReserveTime, onCompleted and
        // onError each close the dialog, so on success it closes before the view updates.
        loadingDialog.show(context.getResources().getString(R.string.tips_txt));
        api.getReserveTime(RequestParams.buildParams(params)).map(new BackResultMapper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleReserveTime((JsonObject) o);
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                view.netWorkError();
            }

            public void handleReserveTime(JsonObject data) {
                dismissLoading();
                view.success(data);
            }
        });
    }

    public void submitReserve(Map<String, String> params) {
        loadingDialog.show(context.getResources().getString(R.string.tips_txt));
        // The raw response is cast to a string map and passed on without a code check; only an Rx
        // error reaches view.failed.
        api.reserveSubmit(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleSubmit((Map<String, String>)o);
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                view.failed();
            }

            public void handleSubmit(Map<String, String> params) {
                dismissLoading();
                view.success(params);
            }
        });
    }

    public void modifyReserveTime(Map<String, String> params) {
        loadingDialog.show(context.getResources().getString(R.string.tips_txt));
        // Follows the same pattern as submitReserve: the dialog closes before view.success sees
        // the response map, and any Rx error is reported as failed, not netWorkError.
        api.modifyReserveTime(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleModify((Map<String, String>)o);
            }

            @Override
            public void onCompleted() {
                dismissLoading();

            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                view.failed();
            }

            public void handleModify(Map<String, String> params) {
                dismissLoading();
                view.success(params);
            }
        });
    }

}
