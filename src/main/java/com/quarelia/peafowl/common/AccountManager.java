/*
 * Keeps the signed-in account in two places at once: saveUserInfo copies a UserInfoBean into the
 * static AppConfig fields and into SharedPrefUtils, restoreUserInfo copies the stored values back
 * into AppConfig when a customerId was saved, and isLoggedIn treats a non-empty AppConfig ticket
 * (the customerId) as a session. logout undoes both layers, signs out of the IM kit and unbinds
 * the push account, so saveUserInfo has to run again before isLoggedIn returns true. The remaining
 * static helpers parse URL query strings, hide the soft keyboard, place a PopupWindow under an
 * anchor and start a WeChat authorization request.
 */
package com.quarelia.peafowl.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.quarelia.peafowl.common.util.DateUtil;
import com.quarelia.peafowl.common.util.SharedPrefUtils;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.ui.payment.dialog.PasswordInputDialog;
import com.quarelia.peafowl.data.model.UserInfoBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;

/**
 * 账户管理
 */

public class AccountManager {
    /**
     * Clears the in-memory session first, then every stored preference, then the IM login, and
     * finally asks the push service to drop the account binding; after SharedPrefUtils.clearAll a
     * later restoreUserInfo finds no customerId and leaves AppConfig empty.
     */
    public static void logout(final Context context) {
        //清空ticket信息即为注销
        AppConfig.loginType = 0;
        AppConfig.setTicket(null);
        AppConfig.setPhone(null);
        AppConfig.loginInfo = null;
        AppConfig.setPayPassword(null);
        // The payment dialog keeps the typed pay password in a static field that outlives any
        // screen, so it is cleared here along with the account.
        PasswordInputDialog.typedPassword = null;
        AppConfig.sessionInfo = null;

        SharedPrefUtils.clearAll(context);
        logoutIm();
        // 解绑账户
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d("receiver", "@用户解绑账户 ： 成功");
                // Reached only when the push service confirms the unbind asynchronously; the
                // accountName in the separate "account" preferences file is removed then, and
                // commit writes it before returning. On failure that entry stays and the failure
                // is only logged.
                SharedPreferences sp = context.getSharedPreferences(
                        "account", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("accountName");
                editor.commit();

            }

            @Override
            public void onFailed(String s, String s1) {
                Log.d("receiver", "@用户解绑账户 ： 失败，原因 ：" + s1);
            }
        });
    }

    /**
     * Binding is asynchronous and both outcomes are only logged, so callers get no signal when it
     * fails.
     */
    public static void bindPushAccount(String account) {
        PushServiceFactory.getCloudPushService().bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e("DDD", "binding success"+AppConfig.getTicket());
            }

            @Override
            public void onFailed(String s, String s1) {
                Log.e("DDD", "binding faled"+s+s1);
            }
        });
    }

    //是否登录
    public static boolean isLoggedIn() {
        // The ticket holds the customerId set by saveUserInfo or restoreUserInfo, so null and the
        // empty string both mean logged out.
        String token = AppConfig.getTicket();
        return (token != null) && !token.equals("");
    }

    private static void logoutIm() {
        YWIMKit ywimKit = LoginSampleHelper.getInstance().getIMKit();
        // There is nothing to sign out of when no IM kit was created; otherwise the launcher badge
        // count is reset to 0 before the IM logout.
        if(ywimKit != null){
            ywimKit.setShortcutBadger(0);
            LoginSampleHelper.getInstance().loginOut_Sample();
        }
    }

    /**
     * Splits everything after the first '?' on '&' and each pair on its first '='. Trace for
     * "x?&k=v&f&k=a=b": the leading '&' is dropped, the pairs are "k=v", "f" and "k=a=b"; "f" maps
     * to "", the split limit of 2 keeps "a=b" whole, and the later k wins, giving {k=a=b, f=}.
     * Values are not URL-decoded, a doubled '&' yields an empty key, and a null URL or one without
     * '?' gives an empty map.
     */
    public static HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> keyValues = new HashMap<String, String>();
        if (null != url && url.contains("?")) {
            String queryStr = url.substring(url.indexOf('?', 0) + 1);
            if (!queryStr.equals("")) {
                if (queryStr.startsWith("&")) {
                    queryStr = queryStr.substring(1);
                }
                String[] pairs = queryStr.split("&");
                for (int i = 0; i < pairs.length; i++) {
                    String pair = pairs[i];
                    String[] keyValue = pair.split("=", 2);
                    String key = keyValue[0];
                    String value = "";
                    if (keyValue.length > 1) {
                        value = keyValue[1];
                    }
                    keyValues.put(key, value);
                }
            }
        }
        return keyValues;
    }

    /**
     * Writes each field to AppConfig, and most of them to preferences for restoreUserInfo
     * (password and birthday are not stored, bundleStatus is stored only there); the ticket is the
     * customerId, so afterwards isLoggedIn reports a session whenever that id is non-empty.
     */
    public static void saveUserInfo(UserInfoBean userInfoBean) {

        AppConfig.setTicket(userInfoBean.getCustomerId());
        AppConfig.setCustomerImage(userInfoBean.getImgUrl());
        AppConfig.setPhone(userInfoBean.getPhone());
        AppConfig.setPassword(userInfoBean.getPassword());
        AppConfig.setAccountName(userInfoBean.getName());
        AppConfig.setNickName(userInfoBean.getNickName());
        AppConfig.setUserType(userInfoBean.getUserType());
        AppConfig.setAppUserRoleType(userInfoBean.getAppUserRoleType());
        AppConfig.setRelationStaffAppUserId(userInfoBean.getRelationStaffAppUserId());
        AppConfig.setSex(userInfoBean.getSex());
        AppConfig.setBirthDay(userInfoBean.getBirthDay());
        AppConfig.setPayPassword(userInfoBean.getPayPassword());

        SharedPrefUtils.putValue("customerId", userInfoBean.getCustomerId());
        SharedPrefUtils.putValue("imgUrl", userInfoBean.getImgUrl());
        SharedPrefUtils.putValue("customerPhone", userInfoBean.getPhone());
        // The password (the digest the login sends) stays in memory only.
        SharedPrefUtils.remove("customerPwd");
        SharedPrefUtils.putValue("customerName", userInfoBean.getName());
        SharedPrefUtils.putValue("customerNickName", userInfoBean.getNickName());
        SharedPrefUtils.putValue("userType", userInfoBean.getUserType());
        SharedPrefUtils.putValue("appUserRoleType", userInfoBean.getAppUserRoleType());
        SharedPrefUtils.putValue("relationStaffAppUserId", userInfoBean.getRelationStaffAppUserId());
        SharedPrefUtils.putValue("bundleStatus", userInfoBean.getBundleStatus());
        SharedPrefUtils.putValue("userSex", userInfoBean.getSex());
        String payPassword = userInfoBean.getPayPassword();
        // A null, empty or literal "null" pay password leaves any previously stored one untouched
        // in preferences, although AppConfig above already took the new value.
        if(payPassword != null && !"null".equals(payPassword) && payPassword.length() > 0){
            SharedPrefUtils.putValue("payPassword", payPassword);
        }
    }

    /**
     * 恢复用户信息
     */
    public static void restoreUserInfo(){
        // Restores only when a customerId was stored; every other key falls back to "" when
        // missing. bundleStatus and the birthday are not copied back into AppConfig.
        String customerId = (String) SharedPrefUtils.getValue("customerId", "");
        if(!TextUtils.isEmpty(customerId)){
            AppConfig.setTicket(customerId);
            AppConfig.setCustomerImage((String) SharedPrefUtils.getValue("imgUrl", ""));
            AppConfig.setPhone((String) SharedPrefUtils.getValue("customerPhone", ""));
            AppConfig.setPassword((String) SharedPrefUtils.getValue("customerPwd", ""));
            AppConfig.setAccountName((String) SharedPrefUtils.getValue("customerName", ""));
            AppConfig.setNickName((String) SharedPrefUtils.getValue("customerNickName", ""));
            AppConfig.setUserType((String) SharedPrefUtils.getValue("userType", ""));
            AppConfig.setAppUserRoleType((String) SharedPrefUtils.getValue("appUserRoleType", ""));
            AppConfig.setRelationStaffAppUserId((String) SharedPrefUtils.getValue("relationStaffAppUserId", ""));
            AppConfig.setSex((String) SharedPrefUtils.getValue("userSex", ""));
            AppConfig.setPayPassword((String) SharedPrefUtils.getValue("payPassword", ""));
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param windowToken
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        // A null token means there is no window to hide the keyboard from, so the call is skipped;
        // HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 弹出弹窗，适配Android 7.0及以上
     *
     * @param popupWindow
     * @param anchor
     * @param xOffset
     * @param yOffset
     */
    public static void showPopupWindow(PopupWindow popupWindow, View anchor, int xOffset, int yOffset) {
        // From API 24 the window is placed at absolute screen coordinates just below the anchor
        // instead of with showAsDropDown; from API 25 its height is also set to the screen space
        // left below the anchor. Example: screen height 1920, anchor top 200, anchor height 100
        // and yOffset 10 give height 1920 - 200 - 100 - 10 = 1610 and y = 310. In this branch
        // xOffset is an absolute screen x, not an offset from the anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0及以上按锚点位置显示，7.1及以上另外设置弹窗高度
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                View contentView = popupWindow.getContentView();
                int windowHeight = ((WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
                int height = windowHeight - location[1] - anchor.getHeight() - yOffset;
                popupWindow.setHeight(height);
            }
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, location[1] + anchor.getHeight() + yOffset);
        } else {
            popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        }
    }

    public static void shareWxLogin() {
        // The same timestamp is used as the request state and kept in preferences under wx_state,
        // so it is still available after this method returns.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        String timestamp = DateUtil.getTimestamp();
        SharedPrefUtils.putValue("wx_state",timestamp);
        req.state = timestamp;
        AppConfig.getWxApi().sendReq(req);
    }
}
