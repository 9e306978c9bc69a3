package com.obvanix.app.account.util.log;

import android.util.Log;

/**
 * 直播模块的日志输出（d / e / i），标签与 LogUtil 相同
 */
public class ALog {
    private static final String TAG = "obvanix";

    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * Log refuses a null message, so null is written as "null".
     */
    public static void d(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
