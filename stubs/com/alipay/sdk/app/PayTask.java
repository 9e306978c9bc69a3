/*
 * Stands in for com.alipay.sdk.app.PayTask (Alipay SDK). There is no Alipay: every payment ends
 * as cancelled by the user (resultStatus 6001). Nothing here can report a payment as made.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
