// Stand-in for Aliyun push's CloudPushService (the push SDK is not served here): only the members this app calls.
package com.alibaba.sdk.android.push;

/**
 * The push service: ties this device to an account so pushes for that account reach it.
 */
public interface CloudPushService {

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
