/*
 * Keeps process-wide session and device state in static fields, so every caller shares one copy
 * for the life of the process. Most members are plain get/set pairs. A few getters fall back to
 * values stored through CacheUtil: getImei builds and persists a device identifier on first use,
 * and getPreList and isSwitchOn read cached settings. getWxApi creates and registers one IWXAPI
 * instance lazily. Nothing here is synchronized, so two threads making the first call to a lazy
 * getter at the same time may each run its setup.
 */
package com.quarelia.peafowl.common;

import android.provider.Settings;
import android.text.TextUtils;

import com.quarelia.peafowl.common.util.CacheUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 全局会话信息（登录用户、设备、状态标记）
 * 用户字段由AccountManager.saveUserInfo/restoreUserInfo设置（ticket = customerId, accountName = name, customerImage = imgUrl）
 */
public class AppConfig {

    private static String ticket;
    private static String phone;
    private static String password;
    /**
     * These four fields are public and also have getters and setters, so code can write them
     * directly, bypassing the setters; both paths touch the same static field.
     */
    public static String accountName;
    public static String nickName;
    public static String customerImage;
    public static String userType;
    private static String appUserRoleType;
    private static String relationStaffAppUserId;
    private static String sex;
    private static String birthDay;
    private static String payPassword;

    private static String vcode;
    /**
     * In-memory copy of the device identifier. It stays empty until getImei first runs and then
     * matches the value stored under the cache key "unique".
     */
    private static String imei;
    private static String preList;
    private static String browserLogUrl;
    /**
     * Stays null until the first getWxApi call, then is reused for the rest of the process.
     */
    private static IWXAPI wxApi;

    //登录方式
    public static int loginType = 0;
    public static Object loginInfo;
    public static Object sessionInfo;

    //上传图片大小上限
    public static int maxCacheSize = 2 * 1024 * 1024;

    //状态标记（未读/已读等），读取时会调用equals，初始不为null
    public static String discoverNavReadTag = "21";
    public static String showReadTag = "11";
    public static String lifeReadTag = "13";
    public static String personReadTag = "15";
    public static String brandReadTag = "17";
    public static String specialReadTag = "19";
    public static String discoverReadTag = "1";
    public static String officialMessageReadTag = "-1";
    public static String messageReadTag = "-1";
    public static String officialMessageContent = "";
    public static boolean trendPageShown = false;

    //我的页面是否需要刷新
    public static int mineRefreshFlag = 0;

    public static String getTicket() {
        return ticket;
    }

    public static void setTicket(String ticket) {
        AppConfig.ticket = ticket;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String phone) {
        AppConfig.phone = phone;
    }

    public static void setPassword(String password) {
        AppConfig.password = password;
    }

    public static String getAccountName() {
        return accountName;
    }

    public static void setAccountName(String accountName) {
        AppConfig.accountName = accountName;
    }

    public static String getNickName() {
        return nickName;
    }

    public static void setNickName(String nickName) {
        AppConfig.nickName = nickName;
    }

    public static String getCustomerImage() {
        return customerImage;
    }

    public static void setCustomerImage(String customerImage) {
        AppConfig.customerImage = customerImage;
    }

    public static String getUserType() {
        return userType;
    }

    public static void setUserType(String userType) {
        AppConfig.userType = userType;
    }

    public static String getAppUserRoleType() {
        return appUserRoleType;
    }

    public static void setAppUserRoleType(String appUserRoleType) {
        AppConfig.appUserRoleType = appUserRoleType;
    }

    public static String getRelationStaffAppUserId() {
        return relationStaffAppUserId;
    }

    public static void setRelationStaffAppUserId(String relationStaffAppUserId) {
        AppConfig.relationStaffAppUserId = relationStaffAppUserId;
    }

    public static String getSex() {
        return sex;
    }

    public static void setSex(String sex) {
        AppConfig.sex = sex;
    }

    public static String getBirthDay() {
        return birthDay;
    }

    public static void setBirthDay(String birthDay) {
        AppConfig.birthDay = birthDay;
    }

    public static void setPayPassword(String payPassword) {
        AppConfig.payPassword = payPassword;
    }

    public static String getVcode() {
        return vcode;
    }

    public static void setVcode(String vcode) {
        AppConfig.vcode = vcode;
    }

    /**
     * 设备唯一标识，每个请求都以unique参数带上，不会返回null
     */
    public static String getImei() {
        // Fallback chain: the in-memory value, then the value cached under "unique", then
        // ANDROID_ID, then a random UUID with its dashes stripped (32 hex characters instead of
        // 36).
        if (TextUtils.isEmpty(imei)) {
            imei = (String) CacheUtil.get("unique", "");
            if (TextUtils.isEmpty(imei)) {
                // This needs the application context, so PeafowlApplication must have attached its
                // base context before the first call.
                imei = Settings.Secure.getString(PeafowlApplication.getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(imei)) {
                    imei = UUID.randomUUID().toString().replace("-", "");
                }
                // Only a newly produced identifier is written back, so later launches read the
                // same value from the cache instead of making a new one.
                CacheUtil.put("unique", imei);
            }
        }
        return imei;
    }

    /**
     * Returns the same identifier as getImei, including the lazy creation on first use.
     */
    public static String getClientId() {
        return getImei();
    }

    /**
     * 图片地址前缀，取设置中的"preList"；为空时ImageLoader2使用默认图片服务器
     */
    public static String getPreList() {
        // While the field is empty, each call reads the cache again rather than storing the result
        // in the field.
        return TextUtils.isEmpty(preList) ? (String) CacheUtil.get("preList", "") : preList;
    }

    public static String getBrowserLogUrl() {
        return browserLogUrl;
    }

    /**
     * 开关配置，如"store_homeprice"+公司ID
     */
    public static boolean isSwitchOn(String key) {
        // The cached object is cast to Boolean and unboxed, so a value stored under this key with
        // another type throws ClassCastException; false is the default passed for a missing key.
        return (Boolean) CacheUtil.get(key, false);
    }

    public static IWXAPI getWxApi() {
        // Created with the app key and the signature-check flag set to true, then registered under
        // the same key; later calls return the cached instance.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(PeafowlApplication.getContext(), AppConstant.WX_APP_KEY.value, true);
            wxApi.registerApp(AppConstant.WX_APP_KEY.value);
        }
        return wxApi;
    }
}
