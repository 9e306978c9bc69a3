/*
 * Runs the registration screen: it requests a verification code, counts down before another code
 * may be requested, and posts the registration. onClick routes the three clickable views.
 * Requesting a code validates the mobile number, starts task() and then posts the request; its
 * failure paths reset the button and cancel the timer. register validates all three inputs, and
 * when BaseActivity.onSuccess returns non-null it stores the login info and moves on as
 * LoginActivity does. The timer is shared by task(), the request callbacks and onDestroy.
 */
package com.obvanix.app.account.activity.log_reg;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.WebViewActivity;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.modle.LogRegModel;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{


    @Bind(R.id.btn_register)
    Button mBtnRegister;
    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.et_vercode)
    EditText mEtVercode;
    @Bind(R.id.tv_tag)
    TextView mTvTag;
    @Bind(R.id.tv_getvercode)
    ColorTextView mTvGetVercode;
    private BetterDialog betterDialog;
    /**
     * Replaced on every task() call. It is cancelled when the countdown reaches zero, when a code
     * request fails and in onDestroy.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Latest result of checkMobile; null means the number passed.
     */
    private String mobileError;
    /**
     * Seconds left on the countdown; it is only changed on the UI thread.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        betterDialog=new BetterDialog(this);
        ButterKnife.bind(this);
        setTitle("注册");
        initData();
    }

    private void initData() {
        initListener();
        // The agreement name is wrapped in a font tag whose color comes from the color1 string
        // resource, so only that part is colored.
        mTvTag.setText(Html.fromHtml("点击注册，即表示您同意<font color='"+getResources().getString(R.string.color1)+"'>《晴空协议》</font>"));
    }

    private void initListener() {
        mBtnRegister.setOnClickListener(this);
        mTvTag.setOnClickListener(this);
        mTvGetVercode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_register:
                register();
                break;
            //查看协议资料
            case R.id.tv_tag:
                // Opens the agreement in WebViewActivity, with a title and a tag passed in the
                // bundle.
                Bundle bundle=new Bundle();
                bundle.putString("title","晴空协议");
                bundle.putString("tag","xieyi");
                startActivity(WebViewActivity.class,bundle);
                break;
            //获取验证码
            case R.id.tv_getvercode:
                String account=mEtAccount.getText().toString().trim();
                mobileError= LogRegModel.checkMobile(account);
                if(mobileError!=null)
                {
                    ToastBetter.show(this,mobileError,Toast.LENGTH_SHORT);
                }else {
                    // The countdown starts before the request is sent, so the button is disabled
                    // at once; both failure callbacks below undo this.
                    task();
                    betterDialog.setTextTip("正在获取验证码");
                    betterDialog.show();
                    HashMap<String,String>map=new HashMap<String, String>();
                    map.put("mobile",account);
                    HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_register_vercode), map, new HttpListener() {
                        @Override
                        public String onSuccess(String data) {
                            // A null result from the base handler counts as failure. The button's
                            // text, color and clickability are restored and the timer is stopped,
                            // so a new code can be requested.
                            data = RegisterActivity.super.onSuccess(data);
                            betterDialog.dismiss();
                            if(data != null)
                            {
                                ToastBetter.show(RegisterActivity.this, "验证码发送成功", Toast.LENGTH_SHORT);
                            }
                            else {
                                mTvGetVercode.setText("获取验证码");
                                mTvGetVercode.setAttrColor(R.attr.color1);
                                mTvGetVercode.setClickable(true);
                                if(timer != null)
                                {
                                    timer.cancel();
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onError(VolleyError error) {
                            RegisterActivity.super.onError(error);
                            betterDialog.dismiss();
                            mTvGetVercode.setText("获取验证码");
                            mTvGetVercode.setAttrColor(R.attr.color1);
                            mTvGetVercode.setClickable(true);
                            if(timer != null)
                            {
                                timer.cancel();
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Starts a 60-second countdown on the code button. The first tick comes after 1000 ms and then
     * one every 1000 ms, and each tick runs on the UI thread, so the views are only touched there.
     * The first tick shows 59 seconds. The sixtieth brings currentIndex to 0, restores the button
     * and cancels the timer.
     */
    public void task()
    {
        currentIndex=60;
        mTvGetVercode.setText("倒计时(60秒)");
        mTvGetVercode.setAttrColor(R.attr.color11);
        mTvGetVercode.setClickable(false);
        timer=new Timer();
        task=new TimerTask() {
            @Override
            public void run() {
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex--;
                        if(currentIndex==0)
                        {
                            mTvGetVercode.setText("重新获取验证码");
                            mTvGetVercode.setAttrColor(R.attr.color1);
                            mTvGetVercode.setClickable(true);
                            timer.cancel();
                        }else {
                            mTvGetVercode.setText("倒计时("+currentIndex+"秒)");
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
     * Trims the three inputs and lets checkRegister reject them with a message before any request
     * is sent. An accepted reply then goes through the same subject_id check as
     * LoginActivity.onSuccess.
     */
    private void register() {
        final String account=mEtAccount.getText().toString().trim();
        String password=mEtPwd.getText().toString().trim();
        String vercode=mEtVercode.getText().toString().trim();
        String error= LogRegModel.checkRegister(account,password,vercode);
        if (error!=null)
        {
            ToastBetter.show(this,error,Toast.LENGTH_SHORT);
        }else {
            betterDialog.setTextTip("正在注册");
            betterDialog.show();
            HashMap<String,String>map=new HashMap<String, String>();
            map.put("mobile",account);
            map.put("password",password);
            map.put("ver_code",vercode);
            map.put("mobile",account);
            HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_register), map, new HttpListener() {
                @Override
                public String onSuccess(String data) {
                    data = RegisterActivity.super.onSuccess(data);
                    betterDialog.dismiss();
                    if(data!=null)
                    {
                        ToastBetter.show(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT);
                        //未选择科目时跳入科目选择界面，否则跳入主界面
                        BaseApplication.setLoginInfo(data);;
                        if(BaseApplication.getLoginInfo().subject_id.equals("0"))
                        {
                            startActivity(ExamPsubjectActivity.class);
                        }else {
                            startActivity(MainActivity.class);
                        }
                        // When this screen was opened from LoginActivity with code 546, RESULT_OK
                        // makes that screen finish too.
                        setResult(RESULT_OK);
                        finish();
                    }
                    return null;
                }
                @Override
                public void onError(VolleyError error) {
                    RegisterActivity.super.onError(error);
                    betterDialog.dismiss();
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a running countdown from posting updates to a destroyed screen.
        if(timer != null)
        {
            timer.cancel();
        }
        super.onDestroy();
    }

}
