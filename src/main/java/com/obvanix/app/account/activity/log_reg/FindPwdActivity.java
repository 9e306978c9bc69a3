/*
 * Runs a three-step password reset: step 1 takes a mobile number, step 2 takes an SMS code that
 * the server checks, and step 3 sends a new password together with the verify_code token returned
 * in step 2. currentStep is the shared state: nextConfirm advances it and setCurrentStatus shows
 * the views for that step. The same mEtAccount input holds the mobile in step 1 and the code in
 * step 2. A content observer on the SMS provider copies a six-digit code from a recent message
 * into that input during step 2. A Timer runs a 60-second countdown on the resend control.
 */
package com.obvanix.app.account.activity.log_reg;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.modle.LogRegModel;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_vertag)
    TextView mTvVerTag;
    @Bind(R.id.tv_vertagnumber)
    TextView mTvVerTagNumber;
    @Bind(R.id.rl_vercode)
    RelativeLayout mRlVercode;

    @Bind(R.id.tv_getvercode)
    ColorTextView mTvGetVercode;
    @Bind(R.id.rl_repwd)
    RelativeLayout mRlRedPwd;
    @Bind(R.id.rl_confirmpwd)
    RelativeLayout mRlConfirmPwd;
    @Bind(R.id.et_repwd)
    EditText mEtRePwd;
    @Bind(R.id.et_confirmpwd)
    EditText mEtConfirmPwd;
    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    //用于重置密码页面的分割线
    @Bind(R.id.confirm_line)
    View viewLine;

    /**
     * Progress dialog shown while each request runs; both the success and error callbacks dismiss
     * it.
     */
    private BetterDialog betterDialog;
    //记录当前的页面状态
    private int currentStep = 1;

    /**
     * Captured in step 1 and sent as "mobile" in each later request.
     */
    private String strMobile;
    private String strCode;
    /**
     * Read from the "verify_code" field of the step-2 response and sent back in the step-3
     * request.
     */
    private String strVerifyCode;
    //倒计时器
    private Timer timer;
    private TimerTask task;

    /**
     * Seconds left in the countdown; it is changed only inside the Runnable that runOnUiThread
     * posts.
     */
    private int currentIndex;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private SmsObserver smsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        // Passing smsHandler makes onChange run through that handler; the handler is created
        // during construction on the main thread, so the callback also runs there.
        smsObserver = new SmsObserver(this, smsHandler);
        //注册短信变化监听
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
        setTitle("重置密码");
        // Must come before initData, because initListener and setCurrentStatus use the bound
        // fields.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        betterDialog = new BetterDialog(this);
        initListener();
        setCurrentStatus(currentStep);
    }

    private void initListener() {
        mTvGetVercode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    /**
     * 开启60倒计时的task
     * */
    public void task(){
        // Each call creates a new Timer whose first tick fires after 1 s and then repeats every
        // second. Example: the 59th tick shows "倒计时(1秒)", and the 60th brings currentIndex to 0,
        // which re-enables the control and cancels the timer.
        currentIndex = 60;
        mTvGetVercode.setText("倒计时(60秒)");
        mTvGetVercode.setAttrColor(R.attr.color11);
        mTvGetVercode.setClickable(false);
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // UI 线程

                        currentIndex--;
                        // At zero the control becomes clickable again and its colour is restored;
                        // the timer is cancelled so no more ticks follow.
                        if (currentIndex == 0) {
                            mTvGetVercode.setText("重新获取验证码");
                            mTvGetVercode.setAttrColor(R.attr.color1);
                            mTvGetVercode.setClickable(true);
                            timer.cancel();
                        } else {
                            mTvGetVercode.setText("倒计时(" + currentIndex + "秒)");
                            mTvGetVercode.setAttrColor(R.attr.color11);
                            mTvGetVercode.setClickable(false);
                        }
                    }
                });
            }
        };
        timer.schedule(task,1000,1000);
    }

    /**
     * 设置当前进行到的步骤，进行页面UI的显示重置
     */
    public void setCurrentStatus(int currentStep) {
        //mTvVerTag mTvVerTagNumber 有三种显示状态
        //1.当进行到第一步时，显示手机号输入框
        //2.当进行到第二步时，显示“免费短信已经发送到”
        //3.当进行到第三步时，显示重置密码相关的UI
        mTvVerTag.setVisibility(currentStep == 2 ? View.VISIBLE : View.GONE);
        mTvVerTagNumber.setVisibility(currentStep == 2 ? View.VISIBLE : View.GONE);
        mRlVercode.setVisibility(currentStep == 3 ? View.GONE : View.VISIBLE);
        mTvGetVercode.setVisibility(currentStep == 2 ? View.VISIBLE : View.GONE);
        mRlRedPwd.setVisibility(currentStep == 3 ? View.VISIBLE : View.GONE);
        mRlConfirmPwd.setVisibility(currentStep == 3 ? View.VISIBLE : View.GONE);
        mBtnConfirm.setText(currentStep == 3 ? "完成" : "下一步");
        viewLine.setVisibility(currentStep == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                nextConfirm();
                break;
            case R.id.tv_getvercode:
                //重新获取验证码
                task();
                betterDialog.setTextTip("正在发送验证码");
                betterDialog.show();
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile", strMobile);
                HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_resetpwd_vcode), map, new HttpListener() {
                    @Override
                    public String onSuccess(String response) {
                        betterDialog.dismiss();
                        // A non-null result from onSuccessResult is taken as success; when it
                        // returns null, no toast is shown.
                        String data = onSuccessResult(response);
                        if (data != null) {
                            ToastBetter.show(FindPwdActivity.this, "验证码发送成功", Toast.LENGTH_SHORT);
                        }
                        return null;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        betterDialog.dismiss();
                        ToastBetter.show(FindPwdActivity.this, "网络异常，验证码发送失败", Toast.LENGTH_SHORT);
                    }
                });
                break;
        }
    }

    /**
     * Has no overrides; it only supplies the thread on which SmsObserver callbacks are delivered.
     */
    public Handler smsHandler = new Handler(){

    };

    class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getSmsFromPhone();
        }
    }

    /**
     * Fetches the bodies of messages dated within the last 10 × 60 × 1000 = 600000 ms, newest
     * first. It reads only the first row.
     */
    public void getSmsFromPhone(){
        ContentResolver cr = getContentResolver();
        String[] projection = new String[] { "body" };
        //增加了一个时间的过滤，不然每次短信变化，就将以前的符合正则的验证码都输入进去
        String where = " date >  "
                + (System.currentTimeMillis() - 10 * 60 * 1000);
        Cursor cur = cr.query(Uri.parse("content://sms"), projection, where,
                null, "date desc");
        // A null cursor means the query could not run; the method returns without touching the
        // input.
        if (null == cur)
            return;
        // Only the newest message is examined. find takes the first run of six digits: for a body
        // "code 1234567" the match is "123456".
        if (cur.moveToNext()) {
            String number = cur.getString(cur.getColumnIndex("body"));
            //取最新短信中的6位数字验证码
            Pattern p = Pattern.compile("\\d{6}");
            Matcher matcher = p.matcher(number);
            // The code is filled in only on step 2. On step 1 the same input holds the mobile
            // number and would otherwise be overwritten.
            if (matcher.find() && currentStep == 2) {
                String smsCode = matcher.group();
                mEtAccount.setText(smsCode);
            }
        }
        // Closed whether or not a row was found; it is not reached when the query returned null.
        cur.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(smsObserver);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 手机号－》验证码－》重置密码的流程
     */
    private void nextConfirm() {
        // Each step first validates locally through LogRegModel, where a non-null return is an
        // error message shown as a toast. Steps 2 and 3 then wait for the server, so a failed
        // check leaves currentStep unchanged.
        if (currentStep == 1) {
            //校验手机号是否正确
            strMobile = mEtAccount.getText().toString().trim();
            String errorMsg = LogRegModel.checkMobile(strMobile);
            if (errorMsg != null) {
                ToastBetter.show(FindPwdActivity.this, errorMsg, Toast.LENGTH_SHORT);
            } else {
                // Shows the number in the step-2 label, then clears the input and changes its
                // hint, because the same field is reused for the code.
                mTvVerTagNumber.setText(strMobile);
                mEtAccount.setText("");
                mEtAccount.setHint("请输入验证码");
                currentStep = Math.min(currentStep + 1, 3);
                setCurrentStatus(currentStep);

            }
        } else if (currentStep == 2) {
            //校验验证码是否正确
            strCode = mEtAccount.getText().toString().trim();
            String errorMsg = LogRegModel.checkVercode(strCode);
            if (errorMsg != null) {
                ToastBetter.show(FindPwdActivity.this, errorMsg, Toast.LENGTH_SHORT);
            } else {
                betterDialog.setTextTip("正在验证验证码");
                betterDialog.show();
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile", strMobile);
                map.put("ver_code", strCode);
                HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_verify_vcode), map, new HttpListener() {
                    @Override
                    public String onSuccess(String response) {
                        betterDialog.dismiss();
                        String data = onSuccessResult(response);
                        if (data != null) {
                            try {
                                strVerifyCode = new JSONObject(data).getString("verify_code");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The step advances only inside the success callback, after the server
                            // has accepted the code; it advances even if parsing verify_code
                            // failed.
                            currentStep = Math.min(currentStep + 1, 3);
                            setCurrentStatus(currentStep);
                        }
                        return null;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        betterDialog.dismiss();
                        ToastBetter.show(FindPwdActivity.this, "网络异常，验证码验证失败", Toast.LENGTH_SHORT);
                    }
                });

            }
        } else if (currentStep == 3) {
            // Both passwords are trimmed, so leading and trailing spaces are dropped before they
            // are checked and sent.
            String rePwd = mEtRePwd.getText().toString().trim();
            String confirmPwd = mEtConfirmPwd.getText().toString().trim();
            String errorMsg = LogRegModel.checkPwdConfirm(rePwd, confirmPwd);
            if (errorMsg != null) {
                ToastBetter.show(FindPwdActivity.this, errorMsg, Toast.LENGTH_SHORT);
            } else {
                betterDialog.setTextTip("正在重置密码");
                betterDialog.show();
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile", strMobile);
                // Step 3 sends the server-issued token from step 2, not the SMS code the user
                // typed.
                map.put("verify_code", strVerifyCode);
                map.put("new_password", rePwd);
                HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_restpwd), map, new HttpListener() {
                    @Override
                    public String onSuccess(String response) {
                        betterDialog.dismiss();
                        String data = onSuccessResult(response);
                        if (data != null) {
                            //提示密码重置成功，并后退
                            ToastBetter.show(FindPwdActivity.this, "重置密码成功", Toast.LENGTH_SHORT);

                            // After the success toast, the screen closes via the back action.
                            onBackPressed();


                        }
                        return null;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        betterDialog.dismiss();
                        ToastBetter.show(FindPwdActivity.this, "网络异常，重置密码失败", Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }

}
