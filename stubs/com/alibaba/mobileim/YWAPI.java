// Stand-in for Alibaba OpenIM's YWAPI (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim;

import android.app.Application;

/**
 * Hands out the IM kit and core for a user. The IM service is not reachable here; the kit holds
 * no connection.
 */
public class YWAPI {

    private static Application sApplication;

    /**
     * Called once from the Application, before any chat screen is opened.
     */
    public static void init(Application application, String appKey) {
        sApplication = application;
    }

    static Application getApplication() {
        return sApplication;
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit(userId, appKey);
    }

    public static YWIMCore createIMCore(String userId, String appKey) {
        return new YWIMCore(userId, appKey);
    }
}
