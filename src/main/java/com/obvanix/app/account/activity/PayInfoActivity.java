/*
 * Checkout screen for buying a VIP item, paid through either Alipay or WeChat. onCreate reads the
 * VIPInfo passed in the Intent, shows the discounted price and registers a broadcast receiver.
 * Taps on the two radio rows set currentPayType. The confirm button runs submit, which requests an
 * order from the server behind a cancellable progress dialog. For Alipay, the order string is paid
 * on a worker thread and the result is posted back to mHandler on the UI thread. For WeChat, a
 * PayReq is built from the order JSON and its outcome arrives through VIPBroadCastReciver. Both
 * success paths set RESULT_OK and then close the screen.
 */
package com.obvanix.app.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.pay.PayResult;
import com.obvanix.app.account.bean.VIPInfo;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.ToastBetter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class PayInfoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_coupon)
    RelativeLayout mRlConpon;
    @Bind(R.id.rl_zfb)
    RelativeLayout mRlZfb;
    @Bind(R.id.rl_wx)
    RelativeLayout mRlWx;
    @Bind(R.id.btn_confirm)
    Button  mBtnConfirm;

    @Bind(R.id.iv_zfb)
    ColorImageView mIvZfb;
    @Bind(R.id.iv_wx)
    ColorImageView mIvWx;
    @Bind(R.id.tv_price)
    TextView mTvPrice;

    /**
     * Item being bought, read from the "vip" extra. It supplies both the shown price and the
     * course_id sent with every order request.
     */
    private VIPInfo mVipInfo;
    /**
     * 0 selects the WeChat order path and 1 the Alipay path in submit. It starts at 0, so a
     * confirm tap with no radio row tapped orders through WeChat.
     */
    private int   currentPayType=0;
    private IWXAPI api;
    /**
     * Registered in initData and unregistered in onDestroy. Both calls must use this same
     * instance.
     */
    private VIPBroadCastReciver reciver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_info);
        // Must follow setContentView, because the binder looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        setTitle("安全支付");
        initData();

    }

    private void initData() {
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        // The starting Intent must carry a serializable VIPInfo under "vip". Every later read of
        // mVipInfo depends on it.
        mVipInfo=(VIPInfo) getIntent().getExtras().getSerializable("vip");

        mRlConpon.setOnClickListener(this);
        mRlZfb.setOnClickListener(this);
        mRlWx.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // Shows the price after discount, rounded to two places. For example, price 100 with
        // discount 0.8 displays "¥80.00".
        mTvPrice.setText("¥"+new DecimalFormat("0.00").format(mVipInfo.price*mVipInfo.discount));

        reciver=new VIPBroadCastReciver();
        IntentFilter filter=new IntentFilter("com.obvanix.app.account.designerdesigner.vip.buy");
        registerReceiver(reciver,filter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_coupon:
                startActivity(CouponActivity.class);
                break;
            case R.id.rl_wx:
                // Swapping the two radio icons keeps exactly one option shown as selected,
                // matching currentPayType.
                currentPayType=0;
                mIvZfb.setAttrImageResource(R.attr.radio_normal);
                mIvWx.setAttrImageResource(R.attr.radio_select);
                break;
            case R.id.rl_zfb:
                currentPayType=1;
                mIvZfb.setAttrImageResource(R.attr.radio_select);
                mIvWx.setAttrImageResource(R.attr.radio_normal);
                break;
            case R.id.btn_confirm:
                submit();
                break;
            default:
                break;
        }
    }



    private void submit() {
        // Dismissing the dialog, whether from a callback or by the user, cancels every request
        // tagged "PayInfoActivity". That is the same tag passed to applyNetWork below, so backing
        // out of the dialog also aborts the order fetch.
        final BetterDialog betterDialog=new BetterDialog(this,R.style.upgrade_dialog);
        betterDialog.setTextTip("正在支付");
        betterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HttpBetter.cancelAll("PayInfoActivity");
            }
        });
        betterDialog.show();
        // Both branches send the same four parameters with a fixed coupon id of "0". Only the
        // order URL and the handling of the response differ.
        HashMap<String,String>map=new HashMap<String, String>();
        if(currentPayType==1){
            map.put("course_id",mVipInfo.id);
            map.put("course_type","1");
            map.put("source_type","2");
            map.put("coupon_id","0");
            HttpBetter.applyNetWork(getString(R.string.url_getorder), map, new HttpListener() {
                @Override
                public String onSuccess(String str) {
                    betterDialog.dismiss();
                    // A null payInfo skips payment without any message. The dialog has already
                    // been dismissed by then.
                    final String payInfo= PayInfoActivity.this.onSuccess(str);
                    if(payInfo!=null){
                        LogUtil.lgStr("zhifubao",payInfo);
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // PayTask.pay blocks until the Alipay flow ends, which is why it
                                // runs on its own thread rather than in this callback.
                                PayTask alipay = new PayTask(PayInfoActivity.this);
                                String result = alipay.pay(payInfo, true);
                                // The raw result string is handed to mHandler, so the result
                                // handling and toasts run on the thread that created the handler,
                                // the UI thread.
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        // 在子线程中调起支付宝支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                    return null;
                }
                @Override
                public void onError(VolleyError error) {
                    betterDialog.dismiss();
                    ToastBetter.show(PayInfoActivity.this,"获取订单失败",Toast.LENGTH_SHORT);
                }
            },"PayInfoActivity");
        }
        if(currentPayType==0){
            map.put("course_id",mVipInfo.id);
            map.put("course_type","1");
            map.put("source_type","2");
            map.put("coupon_id","0");
            HttpBetter.applyNetWork(getString(R.string.url_getorder_wx), map, new HttpListener() {
                @Override
                public String onSuccess(String str) {
                    betterDialog.dismiss();
                    String payInfo= PayInfoActivity.this.onSuccess(str);
                    if(payInfo!=null){
                        LogUtil.lgStr("wx_order",payInfo);
                        PayReq req =new PayReq();
                        try {
                            // Each JSON key must be present; a missing key throws, and the catch
                            // below logs the error and shows it in a toast. Every value is
                            // URL-encoded as UTF-8 before it is placed in the request.
                            JSONObject jobj=new JSONObject(payInfo);
                            req.appId = URLEncoder.encode(jobj.getString("appId"),"UTF-8");
                            req.partnerId= URLEncoder.encode(jobj.getString("partnerId"),"UTF-8");
                            req.prepayId= URLEncoder.encode(jobj.getString("prepayId"), "UTF-8");
                            req.nonceStr= URLEncoder.encode(jobj.getString("nonceStr"), "UTF-8");
                            req.timeStamp=URLEncoder.encode(jobj.getString("timeStamp"), "UTF-8");
                            req.packageValue = URLEncoder.encode(jobj.getString("package"),"UTF-8");
                            req.sign= URLEncoder.encode(jobj.getString("sign"),"UTF-8");
                            Toast.makeText(PayInfoActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                            // sendReq returns no payment outcome here. In this class the WeChat
                            // result reaches the screen only through the "vip.buy" broadcast
                            // handled by VIPBroadCastReciver.
                            api.sendReq(req);
                        } catch (Exception e) {
                            Log.e("PAY_GET", "异常："+e.getMessage());
                            Toast.makeText(PayInfoActivity.this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return null;
                }
                @Override
                public void onError(VolleyError error) {
                    betterDialog.dismiss();
                    ToastBetter.show(PayInfoActivity.this,"获取订单失败",Toast.LENGTH_SHORT);
                }
            },"PayInfoActivity");
        }
    }

    /**
     * Values for Message.what, which handleMessage uses to choose a branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created during construction of the activity on the main thread, so the plain constructor
     * ties it to that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw Alipay result string so that its status code can be
                    // compared below.
                    PayResult payResult = new PayResult((String)msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayInfoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // setResult has to come before onBackPressed so that the caller receives
                        // RESULT_OK when the activity finishes.
                        setResult(RESULT_OK);
                        onBackPressed();
                    } else {
                        // "8000"表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayInfoActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值均按支付失败处理
                            Toast.makeText(PayInfoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(PayInfoActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initData. Without it, the receiver would outlive
        // the activity.
        unregisterReceiver(reciver);
    }

    public class VIPBroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

           // A broadcast without "buystatus" counts as false and shows the failure toast.
           boolean bBuyStatus=intent.getBooleanExtra("buystatus",false);
           if(bBuyStatus){
                // Sets RESULT_OK on the outer activity before finishing it, matching the success
                // path of the Alipay handler.
                PayInfoActivity.this.setResult(RESULT_OK);
                finish();
            }else{
               ToastBetter.show(PayInfoActivity.this,"支付失败",Toast.LENGTH_SHORT);
           }



        }

    }
}
