/*
 * Starts payments through the WeChat SDK (IWXAPI) and the Alipay SDK (PayTask) and reports
 * outcomes to a PayInterface. The constructor creates the IWXAPI handle and registers a broadcast
 * receiver that turns a buy-status broadcast into paySuccess or payFail. Because that receiver is
 * registered on the activity, unregisterReceiver is the matching call when the activity ends.
 * zfbPay runs the blocking pay call on a new thread and passes its result string to mHandler,
 * which calls paySuccess or shows a toast. weixinPay only sends the request and reports nothing
 * itself.
 */
package com.obvanix.app.account.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obvanix.app.account.activity.pay.PayResult;
import com.obvanix.app.account.listener.PayInterface;
import com.obvanix.app.account.util.WeakHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayUtils {
    Activity context;
    PayInterface payInterface;
    private IWXAPI api;

    public PayUtils(Activity context,PayInterface payInterface) {
        this.context = context;
        this.payInterface=payInterface;
        // Creating the handle does not register the app id; that happens in
        // isWXAppInstalledAndSupported.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        registerReceiver();
    }

    public void registerReceiver() {
        reciver = new VIPBroadCastReciver();
        IntentFilter f = new IntentFilter("com.obvanix.app.account.designer.vip.buy");
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering this
        // action; older versions fall back to the two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(reciver, f, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(reciver, f);
        }
    }

    public boolean  isWXAppInstalledAndSupported() {
        // The app id is registered again on every check, before the install and API-support
        // queries.
        api.registerApp("YOUR_WECHAT_APP_ID");
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    public void unregisterReceiver() {
        if (reciver != null) {
            context.unregisterReceiver(reciver);
        }
    }
    public void weixinPay( PayReq payReq) {
        api.sendReq(payReq);
    }
    public void zfbPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // pay blocks until the payment flow returns, which is why it runs on the worker
                // thread started below.
                String result = alipay.pay(payInfo, true);

                // The result goes back through mHandler, so the toasts and payInterface calls run
                // from the handler's callback rather than on the worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw result string, and only its resultStatus decides
                    // the branch.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payInterface.paySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000"代表支付结果还在等待确认
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // msg.obj is concatenated as is, so a null object shows as the text "null".
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * The class is an inner class so it can reach the enclosing instance's payInterface.
     */
    public class VIPBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "buystatus" extra reads as false and is reported as payFail.
            boolean bBuyStatus = intent.getBooleanExtra("buystatus", false);
            if (bBuyStatus) {
                payInterface.paySuccess();
            } else {
                payInterface.payFail();
            }
        }
    }

    private VIPBroadCastReciver reciver;
}
