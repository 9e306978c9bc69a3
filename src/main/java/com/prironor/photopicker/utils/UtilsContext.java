/*
 * Keeps one static Context, which stays null until setContext stores one for getContext.
 */
package com.prironor.photopicker.utils;

import android.content.Context;

public class UtilsContext {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        UtilsContext.context = context;
    }
}
