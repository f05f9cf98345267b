/*
 * Wraps runtime permission checks. If everything requested is already granted, the callback runs
 * at once with the request code. Otherwise the system dialog is shown, and the callback runs only
 * later, when the activity passes its result to requestPermissionsResult and every result is
 * granted. A denial produces no callback.
 */
package com.quarelia.peafowl.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已有权限时直接回调，否则向系统申请，结果由Activity的
 * onRequestPermissionsResult交给requestPermissionsResult处理
 */
public class PermissionUtils {

    public static final int CODE_MULTI_PERMISSION = 100;

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestPermission(Activity activity, int requestCode, String permission, PermissionGrant grant) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * Only the permissions not yet granted are requested, always with CODE_MULTI_PERMISSION (100),
     * so the activity's result handling must recognise that code.
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String... permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), CODE_MULTI_PERMISSION);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        // An empty result array, which the system can deliver when the request is interrupted, is
        // ignored without a callback.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // A single denial cancels the callback; results {granted, denied} call nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        grant.onPermissionGranted(requestCode);
    }
}
