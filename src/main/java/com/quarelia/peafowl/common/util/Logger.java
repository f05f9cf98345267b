/*
 * Thin wrappers over android.util.Log, where e and error behave the same. String.valueOf turns a
 * null message into "null", since Log does not accept a null message.
 */
package com.quarelia.peafowl.common.util;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
