/*
 * Fetches the data for a works page through WorksContract.Api and passes the WorkPageBean to
 * WorksContract.View. The request shows a loading dialog, runs on Rx's io scheduler and reports on
 * the Android main thread. The dialog is closed on the result, on completion and on error.
 */
package com.quarelia.peafowl.presenter.works;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.workpage.WorkPageBean;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.works.contract.WorksContract;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class WorksPresenter {
    private Gson gson = new GsonBuilder().serializeNulls().create();

    private WorksContract.Api api = RetrofitClient.createService(WorksContract.Api.class);
    private WorksContract.View view;

    private Context context;

    private LoadingDialog2 loadingDialog;


    public WorksPresenter(Context context, WorksContract.View view) {
        this.context = context;
        this.view = view;
        loadingDialog = new LoadingDialog2(context);
    }

    public void loadWorkPage(Map<String, String> params) {
        // The message is read from resources on each call, and the dialog stays up until one of
        // the callbacks below closes it.
        loadingDialog.show(context.getResources().getString(R.string.tips_txt));
        // Without a mapper the full BackResult reaches onNext, where its code chooses between
        // success and failed; only an Rx error leads to netWorkError.
        api.workPageData(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleResult((BackResult<WorkPageBean>)o);
            }

            @Override
            public void onCompleted() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                view.netWorkError();
            }

            public void handleResult(BackResult<WorkPageBean> result) {
                // Each callback checks isShowing before dismissing, so the second close in
                // onCompleted after a result does nothing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A null code counts as a failure, because equals is called on the constant.
                if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
                    view.success(result.getData());
                } else {
                    view.failed();
                }
            }
        });
    }

}
