package com.obvanix.app.account.view;

import android.content.Context;
import android.widget.Toast;

import com.obvanix.app.account.BaseApplication;

/**
 * Toasts for the whole app: a new message replaces the one on screen instead of queueing
 * behind it.
 */
public class ToastBetter {
    private static Toast mToast;

    /**
     * The toast is built on the application context, so a finished or null context (a fragment no
     * longer attached) still shows it.
     */
    public static void show(Context context, String msg, int duration) {
        Context appContext = context == null ? BaseApplication.getInstance() : context.getApplicationContext();
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(appContext, msg, duration);
        mToast.show();
    }

    public static void show(String msg, int duration) {
        show(BaseApplication.getInstance(), msg, duration);
    }
}
