/*
 * Sends the request that sets a card's holder and reports the result to the view. A success code
 * calls setCardHolderSuccess with the whole result; any other code, or a failure of the request
 * itself, calls failed(). The request runs on an IO thread and its callbacks run on the main
 * thread.
 */
package com.quarelia.peafowl.ui.vipcard.presenter;

import android.content.Context;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.vipcard.bean.SellCardBean;
import com.quarelia.peafowl.ui.vipcard.contract.SetCardHolderContract;

import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class SetCardHolderPresenter {
    private SetCardHolderContract.Api api = RetrofitClient.createService(SetCardHolderContract.Api.class);
    private SetCardHolderContract.View view;
    private LoadingDialog2 tips;
    private Context context;

    public SetCardHolderPresenter(Context context, SetCardHolderContract.View view) {
        this.context = context;
        this.view = view;
        tips = new LoadingDialog2(context);
    }

    public void setCardHolder(Map<String, String> params) {
        api.setCardHolder(RequestParams.buildParams(params))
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
                        // Failed requests and non-success codes both end in failed() with no
                        // argument, so the view cannot tell them apart.
                        view.failed();
                    }

                    @Override
                    public void onNext(BackResult<SellCardBean> result) {
                        // The constant-first comparison keeps a null code from throwing; such a
                        // response falls to failed().
                        if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
                            view.setCardHolderSuccess(result);
                        }else {
                            view.failed();
                        }
                    }
                });
    }

    private void dismissLoading() {
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
    }
}
