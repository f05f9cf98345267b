/*
 * Sends account requests for changing the phone number and fetching a verification code, and
 * reports each outcome to an AccountContract.View. Both calls build their parameters with
 * RequestParams.buildParams, run the Retrofit call on the io scheduler and deliver results on the
 * Android main thread, so the view callbacks can touch the UI. Only updatePhone shows the shared
 * loading dialog, and each of its three callbacks closes it again.
 */
package com.quarelia.peafowl.ui.userpage.account;

import android.content.Context;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.thridpart.tips.LoadingDialog2;
import com.quarelia.peafowl.ui.userpage.contract.AccountContract;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class AccountPresenter {
    private Context context;
    private AccountContract.View view;
    private AccountContract.Api api;
    private LoadingDialog2 tips;

    public AccountPresenter(Context context, AccountContract.View view) {
        api = RetrofitClient.createService(AccountContract.Api.class);
        this.context = context;
        this.view = view;
        this.tips = new LoadingDialog2(context);;
    }

    /**
     * Checks isShowing so that a second call, such as the one from onCompleted after onNext, does
     * nothing.
     */
    private void dismissTips() {
        if (tips != null && tips.isShowing()) {
            tips.dismiss();
        }
    }

    public void updatePhone(HashMap<String, String> params) {
        tips.show(context.getResources().getString(R.string.tips_txt));
        Subscriber<BackResult<String>> subscriber = new Subscriber<BackResult<String>>() {
            @Override
            public void onCompleted() {
                dismissTips();
            }
            @Override
            public void onError(Throwable e) {
                dismissTips();
                // A transport or parsing failure is reported with the fixed code "7000" instead of
                // a server code.
                view.failed("7000");
            }
            @Override
            public void onNext(BackResult<String> stringBackResult) {
                dismissTips();
                // Compares against the server's code field; any other code, including null, is
                // passed to the view unchanged.
                if (AppConstant.BACK_CODE_SUCCESS.value.equals(stringBackResult.getCode())) {
                    view.updatePhoneSuccess();
                } else {
                    view.failed(stringBackResult.getCode());
                }
            }
        };
        api.updatePhone(RequestParams.buildParams(params))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getVerifyCode(Map<String, String> stringStringMap) {
        api.getVerifyCode(RequestParams.buildParams(stringStringMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BackResult<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.failed("");
                    }

                    @Override
                    public void onNext(BackResult<String> stringBackResult) {
                        // There is no success-code check here: any non-null response goes to
                        // getVerifyCodeSuccess with its code. Only a null response or an error
                        // reaches failed, and then with an empty message.
                        if (stringBackResult != null) {
                            view.getVerifyCodeSuccess(stringBackResult.getCode());
                        } else {
                            view.failed("");
                        }

                    }
                });
    }
}
