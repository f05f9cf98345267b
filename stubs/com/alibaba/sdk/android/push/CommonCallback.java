// Stand-in for Aliyun push's CommonCallback (the push SDK is not served here): only the members this app calls.
package com.alibaba.sdk.android.push;

/**
 * Told how a call to the push service went.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
