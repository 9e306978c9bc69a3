package com.obvanix.app.account.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
    private static final String TAG = "obvanix";

    public static void lgStr(String msg) {
        lgStr(TAG, msg);
    }

    /**
     * Log refuses a null message, so null is written as "null".
     */
    public static void lgStr(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
