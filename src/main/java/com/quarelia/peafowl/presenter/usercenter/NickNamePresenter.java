package com.quarelia.peafowl.presenter.usercenter;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.usercenter.NickNameView;
import com.quarelia.peafowl.ui.userpage.contract.AddNickNameContract;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Saves the nickname and fetches a random one for the older nickname screen. Codes go to the view
 * unchecked.
 */
public class NickNamePresenter {
    private LoadingDialog2 loadingDialog;
    private String tipsText;
    private NickNameView view;
    private AddNickNameContract.Api api = RetrofitClient.createService(AddNickNameContract.Api.class);

    public NickNamePresenter(Context context, NickNameView view) {
        this.view = view;
        loadingDialog = new LoadingDialog2(context);
        tipsText = context.getResources().getString(R.string.tips_txt);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void saveNickName(Map<String, String> params) {
        loadingDialog.show(tipsText);
        api.setNickName(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<JsonNull>>() {
                    @Override
                    public void onNext(BackResult<JsonNull> result) {
                        dismissLoading();
                        view.onSaveResult(result.getCode());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        view.onRequestError("");
                    }
                });
    }

    public void getRandomNickName(Map<String, String> params) {
        api.getRandomNickName(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BackResult<JsonPrimitive>>() {
                    @Override
                    public void onNext(BackResult<JsonPrimitive> result) {
                        view.onRandomNickName(result.getCode(), result.getData());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onNetError("");
                    }
                });
    }
}
