/*
 * Singleton around the mobile IM SDK. initIMKit creates the per-user kit, and the login and logout
 * methods then act through its login service, only logging the outcome. These methods return
 * without doing anything if initIMKit has not run, and getYWIMCore instead returns a new core
 * built with an empty user ID. isOpenNetwork is a separate connectivity check that uses
 * PeafowlApplication's context.
 */
package com.quarelia.peafowl.common.ali_im;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.quarelia.peafowl.common.PeafowlApplication;

/**
 * 阿里百川IM的初始化、登录与退出
 */
public class LoginSampleHelper {

    private static final String TAG = "LoginSampleHelper";
    public static final String APP_KEY = "YOUR_IM_APP_KEY";

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static LoginSampleHelper sInstance = new LoginSampleHelper();

    /**
     * Null until initIMKit runs; a later call with another user ID replaces it.
     */
    private YWIMKit mIMKit;

    public static LoginSampleHelper getInstance() {
        return sInstance;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    /**
     * 未初始化IMKit时返回一个未登录的IMCore
     */
    public YWIMCore getYWIMCore() {
        if (mIMKit != null) {
            return mIMKit.getIMCore();
        }
        // While no kit exists, every call creates a new core instead of reusing one.
        return YWAPI.createIMCore("", APP_KEY);
    }

    /**
     * 以用户ID初始化IMKit
     */
    public void initIMKit(String userId) {
        mIMKit = YWAPI.getIMKitInstance(userId, APP_KEY);
    }

    public void login_Sample(String userId, String password) {
        if (mIMKit == null) {
            return;
        }
        IYWLoginService loginService = mIMKit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, password);
        // Login runs asynchronously and its callbacks only log, so callers learn nothing about
        // success or failure from this method.
        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                Log.d(TAG, "im login success");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
                Log.e(TAG, "im login failed: " + code + " " + info);
            }
        });
    }

    public void loginOut_Sample() {
        if (mIMKit == null) {
            return;
        }
        IYWLoginService loginService = mIMKit.getLoginService();
        loginService.logout(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                Log.d(TAG, "im logout success");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String info) {
                Log.e(TAG, "im logout failed: " + code + " " + info);
            }
        });
    }

    /**
     * 网络是否可用
     */
    public boolean isOpenNetwork() {
        ConnectivityManager cm = (ConnectivityManager) PeafowlApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
