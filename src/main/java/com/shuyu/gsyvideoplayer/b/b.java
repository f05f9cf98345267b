/*
 * Static debug logger whose switch b starts off; a() turns it on and b() turns it off. Every log
 * and toast method does nothing unless the switch is on and the message is non-empty. The first
 * String parameter of the two-argument methods is passed to Log as the tag, and the one-argument
 * methods use "GSYVideoPlayer".
 */
package com.shuyu.gsyvideoplayer.b;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * 调试日志
 */
public class b {

    static final String a = "GSYVideoPlayer";

    static boolean b = false;

    public static void a() {
        b = true;
    }

    public static void b() {
        b = false;
    }

    public static boolean c() {
        return b;
    }

    public static void a(String format, String warning) {
        if (c() && warning != null && !TextUtils.isEmpty(warning)) {
            Log.i(format, warning);
        }
    }

    public static void a(String warning) {
        a(a, warning);
    }

    public static void b(String format, String warning) {
        if (c() && warning != null && !TextUtils.isEmpty(warning)) {
            Log.w(format, warning);
        }
    }

    public static void b(String warning) {
        b(a, warning);
    }

    public static void c(String warning) {
        if (c() && !TextUtils.isEmpty(warning)) {
            Log.e(a, warning);
        }
    }

    public static void c(String format, String warning) {
        if (c() && !TextUtils.isEmpty(warning)) {
            Log.e(format, warning);
        }
    }

    /**
     * The stack trace is printed whenever logging is on, even when the message is empty.
     */
    public static void a(String warning, Exception e) {

        if (c()) {
            if (!TextUtils.isEmpty(warning)) {
                Log.e(a, warning);
            }
            e.printStackTrace();
        }
    }

    public static void a(Activity activity, String warning) {
        if (c() && !TextUtils.isEmpty(warning)) {
            Toast.makeText(activity, warning, Toast.LENGTH_SHORT).show();
        }
    }
}
