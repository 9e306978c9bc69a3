/*
 * Lets the user buy time-limited access to a chapter module, choosing one of four duration
 * packages, optionally all remaining chapters, and WeChat or Alipay as the pay channel. On
 * creation it binds views, marks the first package, registers a purchase broadcast receiver and
 * requests package data tagged "ChapterBuyInfoActivity". That response arrives in onSuccess, is
 * parsed into chapterBuyBean and drives setData. Each package or buy-all change recomputes the
 * shown price from chapterBuyBean, currentSelectPackage and bBuyAll. Confirm posts an order built
 * from the same state and hands the returned order to the WeChat SDK or to an Alipay task; Alipay
 * results come back through mHandler, and both that path and the receiver end in buySuccess.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.activity.pay.PayResult;
import com.obvanix.app.account.bean.ChapterBuyBean;
import com.obvanix.app.account.bean.DiscountConfig;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorFilterImageView;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogBuyChapterSuccess;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.ToastBetter;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class ChapterBuyInfoActivity extends BaseActivity {

    /**
     * Package data from the server. It stays null until onSuccess parses the first response;
     * setData, getCurrentPrice and the confirm branch of onClick all read it.
     */
    private ChapterBuyBean chapterBuyBean;

    /**
     * Message codes for mHandler; the Alipay worker thread posts SDK_PAY_FLAG with the raw result
     * string.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * WeChat SDK handle created in initData, used both to check for the client and to send the pay
     * request.
     */
    private IWXAPI api;
    /**
     * Progress dialog for the confirm flow; both order callbacks dismiss it, and dismissing it
     * cancels requests carrying this activity's tag.
     */
    private BetterDialog betterDialog;

    @Bind(R.id.iv_select1)
    ColorFilterImageView ivSelect1;
    @Bind(R.id.tv_length1)
    ColorTextView tvLength1;
    @Bind(R.id.rl_select1)
    RelativeLayout rlSelect1;
    @Bind(R.id.iv_select2)
    ColorFilterImageView ivSelect2;
    @Bind(R.id.tv_length2)
    ColorTextView tvLength2;
    @Bind(R.id.rl_select2)
    RelativeLayout rlSelect2;
    @Bind(R.id.iv_select3)
    ColorFilterImageView ivSelect3;
    @Bind(R.id.tv_length3)
    ColorTextView tvLength3;
    @Bind(R.id.rl_select3)
    RelativeLayout rlSelect3;
    @Bind(R.id.iv_select4)
    ColorFilterImageView ivSelect4;
    @Bind(R.id.tv_length4)
    ColorTextView tvLength4;
    @Bind(R.id.rl_select4)
    RelativeLayout rlSelect4;
    @Bind(R.id.buy_all)
    ColorImageView buyAll;
    @Bind(R.id.tv_name)
    ColorTextView tvName;
    @Bind(R.id.tv_price)
    ColorTextView tvPrice;
    @Bind(R.id.rl_coupon)
    RelativeLayout rlCoupon;
    @Bind(R.id.wx_icon)
    ColorFilterImageView wxIcon;
    @Bind(R.id.iv_wx)
    ColorImageView ivWx;
    @Bind(R.id.rl_wx)
    RelativeLayout rlWx;
    @Bind(R.id.zfb_icon)
    ColorFilterImageView zfbIcon;
    @Bind(R.id.iv_zfb)
    ColorImageView ivZfb;
    @Bind(R.id.rl_zfb)
    RelativeLayout rlZfb;
    @Bind(R.id.btn_confirm)
    ColorButton btnConfirm;
    @Bind(R.id.rl_buyall)
    RelativeLayout rlBuyAll;

    @Bind(R.id.tv_buy_all)
    TextView mTvBuyAll;

    /**
     * Index into the package lists. It starts at -1 so that the first currentSelectPackage(0) call
     * differs from it and actually paints the first option as selected.
     */
    private int currentSelectPackage = -1; // 当前选中的套餐
    /**
     * 0 means WeChat and 1 means Alipay. Because it starts at 0, choosing WeChat first is ignored
     * by currentPayStyle, so the radio images are repainted only when the choice really changes.
     */
    private int currentPayStyle = 0; // 当前选中的支付方式

    /**
     * When true, the price comes from discount_all and the order is sent with is_buy_all 1; the
     * buy-all row toggles it.
     */
    private boolean bBuyAll = false;

    private VIPBroadCastReciver reciver;

    /**
     * setContentView and ButterKnife.bind must run before initData, which paints the package marks
     * through bound fields; the data request goes out last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapterpay_info);
        ButterKnife.bind(this);
        setTitle("安全支付");
        initData();
        applyNetWork();
    }

    /**
     * Cancels any earlier request with the same tag before sending, so a repeat call leaves only
     * the newest one in flight. The launching intent must carry extras with id and type, and
     * passing this activity as the listener routes the reply to onSuccess.
     */
    private void applyNetWork() {
        HttpBetter.cancelAll("ChapterBuyInfoActivity");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", getIntent().getExtras().getString("id"));
        map.put("type", getIntent().getExtras().getString("type"));
        // The data request always sends is_buy_all 0; the buy-all choice is only sent with the
        // order.
        map.put("is_buy_all", "0"); // 是否买全部
        HttpBetter.applyNetWork(getString(R.string.url_getchapterbuyinfo), map, this, "ChapterBuyInfoActivity");
    }

    /**
     * The receiver registered here pairs with the unregister in onDestroy, and while the activity
     * lives it can call buySuccess at any time.
     */
    private void initData() { // 初始化界面
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        currentSelectPackage(0);
        reciver = new VIPBroadCastReciver();
        IntentFilter filter = new IntentFilter("com.obvanix.app.account.designerdesigner.vip.buy");
        registerReceiver(reciver, filter);
    }

    /*
     * 重新设置套餐数据
     */
    public void setData() {
        // Only the first four configs fill labels, one per package row. Extra entries are ignored,
        // and a shorter list leaves the remaining labels unchanged.
        for (int i = 0; i < chapterBuyBean.expire_discount_config.size(); i++) {
            DiscountConfig config = chapterBuyBean.expire_discount_config.get(i);
            String tag = "";
            // A discount of exactly 10 adds no tag; any other value adds a second line with the
            // discount and 折 in a small, theme-colored font. For example, month 3 with discount 8
            // shows 3个月 with the discount below it, in orange (#FF6500) by day.
            if (config.discount != 10)
                tag = "<br><font color='" + getColor() + "'><small>" + config.discount + "折</small></font>";
            switch (i) {
                case 0:
                    tvLength1.setText(Html.fromHtml(config.month + "个月" + tag));
                    break;
                case 1:
                    tvLength2.setText(Html.fromHtml(config.month + "个月" + tag));
                    break;
                case 2:
                    tvLength3.setText(Html.fromHtml(config.month + "个月" + tag));
                    break;
                case 3:
                    tvLength4.setText(Html.fromHtml(config.month + "个月" + tag));
                    break;
                default:
                    break;
            }
        }

        mTvBuyAll.setText("购买剩余全部章节打" + chapterBuyBean.package_discount + "折");
        tvName.setText(chapterBuyBean.top_node_info.name + (chapterBuyBean.give_lecture == 1 ? "（赠送讲义）" : ""));
        // The buy-all row is hidden when no unpaid chapters remain, but bBuyAll keeps whatever
        // value it had.
        rlBuyAll.setVisibility(chapterBuyBean.unpay_chapter_count == 0 ? View.GONE : View.VISIBLE);
        // Shows the price for the package already selected, which is index 0 after initData.
        getCurrentPrice();
    }

    /**
     * Returns the darker orange when the app-wide night theme flag is set and the brighter one
     * otherwise.
     */
    private String getColor() {
        return BaseApplication.bNightTheme ? "#C0560E" : "#FF6500";
    }

    @OnClick({R.id.rl_select1, R.id.rl_select2, R.id.rl_select3, R.id.rl_select4, R.id.rl_buyall, R.id.rl_wx, R.id.rl_zfb, R.id.btn_confirm})
    public void onClick(View view) {
        // Package and buy-all changes recompute the price at once; pay-channel changes do not,
        // because getCurrentPrice does not read the channel.
        switch (view.getId()) {
            case R.id.rl_select1:
                currentSelectPackage(0);
                getCurrentPrice();
                break;
            case R.id.rl_select2:
                currentSelectPackage(1);
                getCurrentPrice();
                break;
            case R.id.rl_select3:
                currentSelectPackage(2);
                getCurrentPrice();
                break;
            case R.id.rl_select4:
                currentSelectPackage(3);
                getCurrentPrice();
                break;
            case R.id.rl_buyall:
                bBuyAll();
                getCurrentPrice();
                break;
            case R.id.rl_wx://选择微信支付
                currentPayStyle(0);
                break;
            case R.id.rl_zfb:
                currentPayStyle(1);
                break;
            case R.id.btn_confirm:
                // A fresh dialog is built for each confirm. Its dismiss listener cancels every
                // request tagged with this activity, so closing it while the order request is
                // pending drops that request.
                betterDialog = new BetterDialog(this, R.style.upgrade_dialog);
                betterDialog.setTextTip("正在支付");
                betterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        HttpBetter.cancelAll("ChapterBuyInfoActivity");
                    }
                });
                betterDialog.show();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", getIntent().getExtras().getString("id"));
                map.put("type", getIntent().getExtras().getString("type"));
                map.put("is_buy_all", bBuyAll ? "1" : "0"); // 是否买全部
                map.put("top_nod_id", chapterBuyBean.top_node_info.id + ""); //顶级模块id
                // month is read from expire_discount_config at the selected index, so that list
                // needs an entry there. No amount is sent; only the month and the buy-all flag
                // describe the purchase.
                map.put("month", chapterBuyBean.expire_discount_config.get(currentSelectPackage).month + ""); //月份
                map.put("coupon_id", "0"); //优惠券id
                map.put("source_type", "2");
                // pay_channel 1 is WeChat and 2 is Alipay. The WeChat client is checked only after
                // the dialog is shown, so on failure the dialog is dismissed before returning and
                // no order is requested.
                if (currentPayStyle == 0) {
                    map.put("pay_channel", "1");
                    if (!isWXAppInstalledAndSupported()) {
                        betterDialog.dismiss();
                        ToastBetter.show(this, "未安装微信客户端，请先安装", Toast.LENGTH_SHORT);
                        return;
                    }
                    payWx(map);
                } else {
                    map.put("pay_channel", "2");
                    payZhifubao(map);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Registers the app id with the SDK before asking whether the WeChat client is installed and
     * supports the API; both must hold.
     */
    private boolean isWXAppInstalledAndSupported() {
        api.registerApp("YOUR_WX_APP_ID");
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    /**
     * Posts the order under this activity's tag. On success, the body is read as JSON with appId,
     * partnerId, prepayId, nonceStr, timeStamp, package and sign, each URL-encoded as UTF-8 into a
     * PayReq handed to the WeChat client. This method never receives the payment outcome.
     */
    private void payWx(HashMap<String, String> map) {
        HttpBetter.applyNetWork(getString(R.string.url_order_chapter), map, new HttpListener() {
            @Override
            public String onSuccess(String response) {
                betterDialog.dismiss();
                // Only a non-null result from onSuccessResult goes on to payment; with null the
                // callback just returns after closing the dialog.
                String result = onSuccessResult(response);
                if (result != null) {
                    String payInfo = result;
                    LogUtil.lgStr("wx_order", payInfo);
                    // A missing key throws JSONException, caught below, so the user sees a toast
                    // with the message and no pay request is sent.
                    try {
                        JSONObject jobj = new JSONObject(payInfo);
                        PayReq req = new PayReq();
                        req.appId = URLEncoder.encode(jobj.getString("appId"), "UTF-8");
                        req.partnerId = URLEncoder.encode(jobj.getString("partnerId"), "UTF-8");
                        req.prepayId = URLEncoder.encode(jobj.getString("prepayId"), "UTF-8");
                        req.nonceStr = URLEncoder.encode(jobj.getString("nonceStr"), "UTF-8");
                        req.timeStamp = URLEncoder.encode(jobj.getString("timeStamp"), "UTF-8");
                        req.packageValue = URLEncoder.encode(jobj.getString("package"), "UTF-8");
                        req.sign = URLEncoder.encode(jobj.getString("sign"), "UTF-8");
                        Toast.makeText(ChapterBuyInfoActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                        api.sendReq(req);
                    } catch (Exception e) {
                        Log.e("PAY_GET", "异常：" + e.getMessage());
                        Toast.makeText(ChapterBuyInfoActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return null;
            }

            @Override
            public void onError(VolleyError error) {
                betterDialog.dismiss();
                ToastBetter.show(ChapterBuyInfoActivity.this, "获取订单失败", Toast.LENGTH_SHORT);
            }
        }, "ChapterBuyInfoActivity");
    }

    /**
     * Sends the same order request as payWx, but with pay_channel 2; the returned body is passed
     * whole to the Alipay PayTask.
     */
    private void payZhifubao(HashMap<String, String> map) {
        HttpBetter.applyNetWork(getString(R.string.url_order_chapter), map, new HttpListener() {
            @Override
            public String onSuccess(String response) {
                betterDialog.dismiss();
                String result = onSuccessResult(response);
                if (result != null) {
                    final String payInfo = result;
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread
                    // and sends its result string to mHandler rather than touching the UI itself.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(ChapterBuyInfoActivity.this);
                            // 调用支付接口，获取支付结果
                            String result = alipay.pay(payInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                return null;
            }

            @Override
            public void onError(VolleyError error) {
                betterDialog.dismiss();
                ToastBetter.show(ChapterBuyInfoActivity.this, "获取订单失败", Toast.LENGTH_SHORT);
            }
        }, "ChapterBuyInfoActivity");
    }

    /**
     * 支付宝
     */
    private Handler mHandler = new Handler() {
        // The handler is built with the no-argument constructor while the activity is constructed,
        // so it is tied to that thread's looper. handleMessage, with its toasts and success
        // dialog, runs there rather than on the pay thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        buySuccess();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ChapterBuyInfoActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(ChapterBuyInfoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                // SDK_CHECK_FLAG only echoes msg.obj in a toast.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ChapterBuyInfoActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 购买成功
     */
    private void buySuccess() {
        // Shared success path for the Alipay result and the broadcast receiver; it sets the
        // app-wide chapterChanged flag before showing the success dialog.
        Toast.makeText(ChapterBuyInfoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
        BaseApplication.chapterChanged = true;
        showSuccessDialog();
    }

    public void showSuccessDialog() {
        // The dialog shows the module name taken from tvName and cannot be cancelled by back or an
        // outside touch; its onOutCancel leaves the activity through onBackPressed.
        DialogBuyChapterSuccess dialog = new DialogBuyChapterSuccess(this, tvName.getText().toString(), new OnDialogListener() {
            @Override
            public void onOutCancel() {
                super.onOutCancel();
                onBackPressed();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * 设置当前选中的套餐
     */
    private void currentSelectPackage(int currentSelectPackage) {
        // Choosing the index already selected does nothing. Otherwise all four marks are reset
        // before one is set, so an index outside 0 to 3 is stored but leaves every mark
        // unselected.
        if (currentSelectPackage != this.currentSelectPackage) {
            this.currentSelectPackage = currentSelectPackage;
            ivSelect1.setImageResource(R.drawable.buy_btn_nor);
            ivSelect2.setImageResource(R.drawable.buy_btn_nor);
            ivSelect3.setImageResource(R.drawable.buy_btn_nor);
            ivSelect4.setImageResource(R.drawable.buy_btn_nor);
            switch (currentSelectPackage) {
                case 0:
                    ivSelect1.setImageResource(R.drawable.buy_btn_select);
                    break;
                case 1:
                    ivSelect2.setImageResource(R.drawable.buy_btn_select);
                    break;
                case 2:
                    ivSelect3.setImageResource(R.drawable.buy_btn_select);
                    break;
                case 3:
                    ivSelect4.setImageResource(R.drawable.buy_btn_select);
                    break;
            }
        }
    }

    private void currentPayStyle(int currentPayStyle) {
        // Uses the same change-only pattern as currentSelectPackage, swapping the two radio images
        // between WeChat (0) and Alipay (1).
        if (this.currentPayStyle != currentPayStyle) {
            this.currentPayStyle = currentPayStyle;
            switch (this.currentPayStyle) {
                case 0:
                    ivWx.setAttrImageResource(R.attr.radio_select);
                    ivZfb.setAttrImageResource(R.attr.radio_normal);
                    break;
                case 1:
                    ivWx.setAttrImageResource(R.attr.radio_normal);
                    ivZfb.setAttrImageResource(R.attr.radio_select);
                    break;
            }
        }
    }

    private void bBuyAll() {
        // Flips the flag and mirrors it in the buyAll radio image; the caller is left to recompute
        // the price.
        bBuyAll = !bBuyAll;
        if (bBuyAll)
            buyAll.setAttrImageResource(R.attr.radio_select);
        else
            buyAll.setAttrImageResource(R.attr.radio_normal);
    }

    /*
     * 主动获取价格 "discount_all": [  {  "price": "3", "original_price": "3", "month": "1"  }, {  "price": "6", "original_price": "6", "month": "2"  }, {  "price": "15", "original_price": "15", "month": "5"  }, {  "price": "27", "original_price": "27", "month": "9"  } ],
     * "discount_part": [  {  "price": "3", "month": "1", "original_price": "3"  }, {  "price": "6", "month": "2", "original_price": "6"  }, {  "price": "15", "month": "5", "original_price": "15"  }, {  "price": "27", "month": "9",
     * "original_price": "27"  } ],
     */
    public float getCurrentPrice() {
        // Uses discount_all when buying all and discount_part otherwise, at currentSelectPackage,
        // which must be a valid index in that list. With the sample data above, index 2 gives 15,
        // shown as ¥15.0 because price is a float.
        float price;
        if (bBuyAll)
            price = chapterBuyBean.discount_all.get(currentSelectPackage).price;
        else
            price = chapterBuyBean.discount_part.get(currentSelectPackage).price;
        tvPrice.setText("¥" + price);
        return price;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData, and cancels any request still pending under
        // this activity's tag.
        unregisterReceiver(reciver);
        HttpBetter.cancelAll("ChapterBuyInfoActivity");
    }

    @Override
    public String onSuccess(String response) {
        // Only a non-null result from super.onSuccess is parsed with the shared Gson and pushed
        // into the views by setData.
        String result = super.onSuccess(response);
        if (result != null) {
            chapterBuyBean = BaseApplication.gson.fromJson(result, ChapterBuyBean.class);
            setData();
        }
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
    }

    /**
     * Handles the broadcast registered in initData. buystatus true runs buySuccess, while false or
     * a missing extra shows a failure toast.
     */
    public class VIPBroadCastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean bBuyStatus = intent.getBooleanExtra("buystatus", false);
            if (bBuyStatus)
                buySuccess();
            else
                ToastBetter.show(ChapterBuyInfoActivity.this, "支付失败", Toast.LENGTH_SHORT);
        }
    }
}
