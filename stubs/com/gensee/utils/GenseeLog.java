// Stand-in for the gensee SDK's log helper: writes to the Android log.
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
