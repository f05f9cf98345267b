/*
 * Loads a stylist's profile and a page of their works through the StylistContract Api and hands
 * results to a StylistContract.View. Both calls pass parameters through RequestParams.buildParams,
 * map the response with BackResultMapper to the payload type, run on the io scheduler and deliver
 * on the main thread; errors in either go to netWorkError. Only the profile request shows and
 * dismisses the loading dialog, so works load without a spinner.
 */
package com.quarelia.peafowl.ui.stylist.info;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.stylist.contract.StylistContract;
import com.quarelia.peafowl.ui.works.model.WorksBean;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class StylistPresenter {

    private StylistContract.View view;
    private StylistContract.Api api;
    private Context context;
    /**
     * Public, so callers outside this class may also show or dismiss the same dialog.
     */
    public LoadingDialog2 tipsDialog;

    public StylistPresenter(Context context, StylistContract.View view) {
        this.api = RetrofitClient.createService(StylistContract.Api.class);
        this.context = context;
        this.view = view;
        this.tipsDialog = new LoadingDialog2(context);
    }


    private void hideLoading() {
        if (this.tipsDialog != null && this.tipsDialog.isShowing()) {
            this.tipsDialog.dismiss();
        }

    }

    public void loadStylistInfo(Map<String, String> params) {
        this.tipsDialog.show(this.context.getResources().getString(R.string.tips_txt));
        // BackResultMapper turns the raw response into a StaffInfoBean before onNext; an exception
        // thrown inside map reaches onError, which hides the dialog and reports netWorkError.
        this.api.getStylistInfo(RequestParams.buildParams(params)).map(new BackResultMapper<StaffInfoBean>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<StaffInfoBean>() {

            @Override
            public void onCompleted() {
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                view.netWorkError();
            }

            @Override
            public void onNext(StaffInfoBean data) {
                handleSuccess(data);
            }

            void handleSuccess(StaffInfoBean data) {
                hideLoading();
                view.successStaffInfo(data);
            }
        });
    }

    public void loadStylistWorks(Map<String, String> params) {
        // No dialog is shown or dismissed here; a failure reaches netWorkError, the same callback
        // the profile request uses, so the view cannot tell from the callback alone which request
        // failed.
        this.api.stylistWorks(RequestParams.buildParams(params)).map(new BackResultMapper<Pager<WorksBean>>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber<Pager<WorksBean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.netWorkError();
            }

            @Override
            public void onNext(Pager<WorksBean> data) {
                handleSuccess(data);
            }

            void handleSuccess(Pager<WorksBean> data) {
                view.success(data);
            }
        });
    }

}
