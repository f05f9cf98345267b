/*
 * Loads the sale information for a card and checks user information, each under the shared loading
 * dialog. Both requests run on an IO thread and close the dialog on the main thread. They pass the
 * whole BackResult to the view without checking its code, so the view judges whether the call
 * succeeded. When a request fails, only the dialog is closed and the view gets no callback.
 */
package com.quarelia.peafowl.ui.vipcard.presenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.vipcard.bean.SellCardBean;
import com.quarelia.peafowl.ui.vipcard.contract.SellCardContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class SellCardPresenter {
    private SellCardContract.Api api = RetrofitClient.createService(SellCardContract.Api.class);
    private SellCardContract.View view;
    private LoadingDialog2 tips;
    /**
     * Held so each request can read the loading text from resources when it starts.
     */
    private Context context;

    public SellCardPresenter(Context context, SellCardContract.View view) {
        this.context = context;
        this.view = view;
        tips = new LoadingDialog2(context);
    }

    public void loadCardInfo(Map<String, String> params){
        tips.show(context.getResources().getString(R.string.tips_txt));
        api.getCardInfo(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<SellCardBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onNext(BackResult<SellCardBean> result) {
                        dismissLoading();
                        // The dialog is closed first, so the view's handling starts with no dialog
                        // showing.
                        view.getCardInfoSuccess(result);
                    }
                });
    }

    public void checkUserInfo(Map<String, String> params){
        tips.show(context.getResources().getString(R.string.tips_txt));
        api.checkUserInfo(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                    }

                    @Override
                    public void onNext(BackResult<String> result) {
                        dismissLoading();
                        // The result goes through unchecked, so inspecting getCode() is left to
                        // the view.
                        view.checkUserInfoSuccess(result);
                    }
                });
    }

    /**
     * Guarded by isShowing, so calling it when the dialog is already closed does nothing.
     */
    private void dismissLoading(){
        if(tips != null && tips.isShowing()){
            tips.dismiss();
        }
    }
}
