/*
 * Sends settings requests through the Retrofit Api and reports results to a SettingContract.View.
 * Each public method shows the loading dialog, passes the caller's parameters through
 * RequestParams.buildParams, runs the call on the io scheduler and delivers on the main thread,
 * where onNext forwards the response map to the matching success callback and onError calls
 * failed(). The dialog, its message and the view are fixed at construction, so one presenter
 * serves one screen.
 */
package com.quarelia.peafowl.ui.setting.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.setting.contract.SettingContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class SettingPresenter {
    /**
     * One dialog is shared by all three requests; overlapping calls show and dismiss the same
     * instance.
     */
    private LoadingDialog2 tipsDialog;
    /**
     * The service is created during field initialisation, before the constructor body runs.
     */
    private SettingContract.Api api = RetrofitClient.createService(SettingContract.Api.class);
    private SettingContract.View view;
    private String tipMessage;

    public SettingPresenter(Context mContext, SettingContract.View mView) {
        this.view = mView;
        this.tipsDialog = new LoadingDialog2(mContext);
        // Read once from resources, so every request shows the same message.
        this.tipMessage = mContext.getResources().getString(R.string.tips_txt);
    }

    /**
     * The isShowing check lets this run from both onNext and onCompleted of one request without
     * dismissing twice.
     */
    private void hideLoading() {
        if (this.tipsDialog != null && this.tipsDialog.isShowing()) {
            this.tipsDialog.dismiss();
        }

    }

    public void saveCustomerInfo(Map<String, String> params) {
        this.tipsDialog.show(this.tipMessage);
        // unsubscribeOn moves unsubscription onto the io scheduler as well; the returned
        // Subscription is not stored, so this class offers no way to cancel the call.
        this.api.savCusInfo(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Map<String, String>>() {

            @Override
            public void onCompleted() {
                SettingPresenter.this.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                SettingPresenter.this.hideLoading();
                SettingPresenter.this.view.failed();
            }

            @Override
            public void onNext(Map<String, String> data) {
                // handleSuccess dismisses the dialog before the view runs, so the view sees it
                // closed; the later dismiss in onCompleted is then skipped by the isShowing check.
                handleSuccess(data);
            }

            void handleSuccess(Map<String, String> data) {
                SettingPresenter.this.hideLoading();
                SettingPresenter.this.view.successSave(data);
            }
        });
    }

    public void modifyPayPassword(Map<String, String> params){
        this.tipsDialog.show(this.tipMessage);
        // Same pipeline as saveCustomerInfo with the payPassword endpoint; here the dialog is
        // dismissed only in onNext or onError.
        this.api.payPassword(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Map<String, String>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                SettingPresenter.this.hideLoading();
                SettingPresenter.this.view.failed();
            }

            @Override
            public void onNext(Map<String, String> data) {
                handleSuccess(data);
            }

            void handleSuccess(Map<String, String> data) {
                SettingPresenter.this.hideLoading();
                SettingPresenter.this.view.successPayPassword(data);
            }
        });
    }

    public void modifyLoginPassword(Map<String, String> params){
        this.tipsDialog.show(this.tipMessage);
        // Mirrors saveCustomerInfo with the loginPassword endpoint, reporting through
        // successLoginPwd.
        this.api.loginPassword(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Map<String, String>>() {

            @Override
            public void onCompleted() {
                SettingPresenter.this.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                SettingPresenter.this.hideLoading();
                SettingPresenter.this.view.failed();
            }

            @Override
            public void onNext(Map<String, String> data) {
                handleSuccess(data);
            }

            void handleSuccess(Map<String, String> data) {
                SettingPresenter.this.hideLoading();
                SettingPresenter.this.view.successLoginPwd(data);
            }
        });
    }

}
