// Stand-in for Aliyun push's PushServiceFactory (the push SDK is not served here): only the members this app calls.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

/**
 * Hands out the push service. No push server is reachable here, so every call on it fails.
 */
public class PushServiceFactory {

    private static final String NO_SERVER = "push server not reachable";

    private static final CloudPushService sService = new CloudPushService() {
        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (callback != null) {
                callback.onFailed("-1", NO_SERVER);
            }
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            if (callback != null) {
                callback.onFailed("-1", NO_SERVER);
            }
        }
    };

    public static CloudPushService getCloudPushService() {
        return sService;
    }
}
