/*
 * Reads the installed package's version code through the application-wide context from
 * PeafowlApplication, so callers need no Context of their own.
 */
package com.quarelia.peafowl.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quarelia.peafowl.common.PeafowlApplication;

/**
 * 应用版本信息
 */
public class AppVersionHelper {

    public static int getVersionCode() {
        Context context = PeafowlApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this package name.
            return 0;
        }
    }
}
