/*
 * Fetches a paged list of MyReserveBean records and cancels a reservation through
 * ReserveContract.Api, then reports each outcome to the ReserveInfoView callbacks declared at the
 * end. Each call builds its request from the caller's map with RequestParams.buildParams. It runs
 * the request on Rx's io scheduler and delivers results on the Android main thread, so view
 * methods run on the UI thread. Only cancelReserve shows the loading dialog, and its result,
 * completion and error paths each close it.
 */
package com.quarelia.peafowl.presenter.reserve;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.api.BackResultMapper;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.data.model.reserve.MyReserveBean;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.reserve.contract.ReserveContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ReserveInfoPresenter {
    private Context context;
    private ReserveInfoView view;
    /**
     * The service proxy is created once per presenter at field initialisation, before the
     * constructor body runs.
     */
    private ReserveContract.Api api = RetrofitClient.createService(ReserveContract.Api.class);
    private LoadingDialog2 loadingDialog;

    public ReserveInfoPresenter(Context context, ReserveInfoView view) {
        this.context = context;
        this.view = view;
        // Created eagerly so cancelReserve can show it without a null check.
        loadingDialog = new LoadingDialog2(context);
    }

    private void dismissLoading() {
        // Checking isShowing means a repeat call does nothing: a successful cancel closes the
        // dialog in handleCancel and calls this again from onCompleted.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void loadReserveInfo(Map<String, String> params) {
        // BackResultMapper runs before onNext, and onNext casts the value it emits to a Pager; no
        // loading dialog is shown for this request.
        api.myReserveInfo(RequestParams.buildParams(params)).map(new BackResultMapper()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleReserveList((Pager<MyReserveBean>)o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error raised anywhere in the chain, including in the mapping step, ends here
                // as a network error.
                view.netWorkError();
            }

            public void handleReserveList(Pager<MyReserveBean> pager) {
                view.successReserveList(pager);
            }
        });
    }

    public void cancelReserve(Map<String, String> params) {
        loadingDialog.show(context.getResources().getString(R.string.tips_txt));
        // This chain has no BackResultMapper, so onNext receives the deserialised response itself
        // and treats it as a string map.
        api.cancelReserve(RequestParams.buildParams(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io()).subscribe(new Subscriber(){
            @Override
            public void onNext(Object o) {
                handleCancel((Map<String, String>)o);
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

            public void handleCancel(Map<String, String> res) {
                dismissLoading();
                view.successCancel(res);
            }
        });
    }

    /**
     * Callbacks this presenter calls on the main thread: failed for a cancel error, netWorkError
     * for a list error, and one success method per request.
     */
    public interface ReserveInfoView {
        void failed();

        void netWorkError();

        void successReserveList(Pager<MyReserveBean> pager);

        void successCancel(Map<String, String> res);
    }
}
