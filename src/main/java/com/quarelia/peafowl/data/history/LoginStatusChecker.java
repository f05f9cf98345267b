/*
 * Asks the server whether the saved customer is still logged in and reacts to the answer on the
 * main thread. checkLogin runs only when a customerId is stored, and it sends that id through the
 * Retrofit service, plus a city code taken from the cached location when present. A success code
 * with data "0" restores the session: it posts true on EventBus, restores user info, binds push
 * and logs into IM. Any other data logs the user out.
 */
package com.quarelia.peafowl.data.history;

import android.content.Context;
import android.text.TextUtils;

import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.util.DigestUtil;
import com.quarelia.peafowl.common.util.RequestParams;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.data.api.RetrofitClient;
import com.quarelia.peafowl.ui.customer.contract.LoginContract;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginStatusChecker {

    public LoginStatusChecker() {
    }

    public void checkLogin(final Context context) {
        String customerId = (String) SharedPrefUtils.getValue("customerId", "");
        if (!TextUtils.isEmpty(customerId)) {
            Map<String, String> params = new HashMap<>();
            params.put("appUserId", customerId);
            String map = (String) CacheUtil.getValue("mapLocation", "");
            // The code is the text before the first colon, so a cached "abc:def" sends "abc"; a
            // value without a colon sends no city code.
            if (!TextUtils.isEmpty(map) && map.contains(":")) {
                params.put("loginCityCode", map.split(":")[0]);
            }

            RetrofitClient.createService(LoginContract.Api.class)
                    .checkLoginStatus(RequestParams.buildParams(params))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<BackResult<String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(BackResult<String> result) {
                            // A response without the success code changes nothing; only a
                            // successful check can log the user in or out.
                            if (AppConstant.BACK_CODE_SUCCESS.value.equals(result.getCode())) {
                                if ("0".equals(result.getData())) {
                                    EventBus.getDefault().post(true);
                                    AccountManager.restoreUserInfo();
                                    AccountManager.bindPushAccount(AppConfig.getTicket());
                                    loginImSession();
                                } else {
                                    AccountManager.logout(context);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Initializes the IM kit with the ticket before logging in with it; the password is a fixed
     * seed string passed through DigestUtil.encrypt with "MD5" twice.
     */
    private void loginImSession() {
        LoginSampleHelper.getInstance().initIMKit(AppConfig.getTicket());
        String passWord = DigestUtil.encrypt(DigestUtil.encrypt("YOUR_IM_PASSWORD_SEED", "MD5"), "MD5");
        LoginSampleHelper.getInstance().login_Sample(AppConfig.getTicket(), passWord);
    }
}
