/*
 * Runs the login screen: password login, opening registration or password recovery, and WeChat or
 * QQ sign-in. onCreate binds the views, then initData creates the WeChat API and the progress
 * dialog, and initListener wires the click and text listeners. onClick either validates and posts
 * the credentials in login or starts a third-party auth; the server reply returns through
 * onSuccess or onError, and both dismiss the dialog. QQ results come back through onActivityResult
 * into BaseUiListener, which hands the openid to loginThird. The instance is published in
 * BaseApplication.loginActivity from onCreate until onDestroy.
 */
package com.obvanix.app.account.activity.log_reg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.modle.LogRegModel;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These fields are package-private so LoginActivity$$ViewBinder can assign them; they stay
     * null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.iv_chat)
    ImageView mIvChat;
    @Bind(R.id.iv_qq)
    ImageView mIvQQ;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.btn_register)
    Button mBtnRegister;
    @Bind(R.id.tv_forgetpwd)
    TextView mTvForgetPwd;
    @Bind(R.id.et_account)
    EditText mEtAccount;
    @Bind(R.id.et_pwd)
    EditText mEtPwd;
    @Bind(R.id.iv_delete_account)
    ImageView mIvDeleteAccount;
    @Bind(R.id.iv_delete_pwd)
    ImageView mIvDeletePwd;
    private IWXAPI api;
    private BetterDialog betterDialog;
    private Tencent mTencent;
    /**
     * A single QQ listener is passed both to the login call and to onActivityResultData, so both
     * report to the same callbacks.
     */
    private IUiListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Published for the activity's lifetime; onDestroy sets it back to null.
        BaseApplication.loginActivity=LoginActivity.this;
        // Must come after setContentView, because the views are found in the inflated layout, and
        // before initData, which uses the bound fields.
        ButterKnife.bind(this);
        setTitle("登录");
        initData();
    }

    private void initData() {
        //微信授权登录
        api= WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        betterDialog=new BetterDialog(this);
        initListener();
    }

    private void initListener() {
        //qq
        listener =new BaseUiListener();
        mIvChat.setOnClickListener(this);
        mIvQQ.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mIvDeleteAccount.setOnClickListener(this);
        mIvDeletePwd.setOnClickListener(this);
        // Shows the clear icon only while the account field has text. Typing "a" makes it visible,
        // and deleting back to an empty field hides it again; the password watcher below follows
        // the same rule.
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               if(TextUtils.isEmpty(s.toString()))
               {
                   mIvDeleteAccount.setVisibility(View.GONE);
               }else {
                   mIvDeleteAccount.setVisibility(View.VISIBLE);
               }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s.toString()))
                {
                    mIvDeletePwd.setVisibility(View.GONE);
                }else {
                    mIvDeletePwd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseApplication.loginActivity=null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            //清空帐号输入框
            case R.id.iv_delete_account:
                mEtAccount.setText("");
                break;
            //清空密码输入框
            case R.id.iv_delete_pwd:
                mEtPwd.setText("");
                break;
            //忘记密码
            case R.id.tv_forgetpwd:
                startActivity(FindPwdActivity.class);
                break;
            //登录
            case R.id.btn_login:
                login();
                break;
            //注册
            case R.id.btn_register:
                // Request code 546 is the one onActivityResult checks, so a registration that ends
                // with RESULT_OK also closes this screen with RESULT_OK.
                startActivity(RegisterActivity.class,546);
                break;
            //微信验证
            case R.id.iv_chat:
                betterDialog.setTextTip("请稍后");
                betterDialog.show();
                SendAuth.Req req=new SendAuth.Req();
                req.scope="snsapi_userinfo";
                // A fresh random state is built for each request and stored in BaseApplication so
                // that it outlives this click.
                BaseApplication.wxReqState="better"+ UUID.randomUUID().toString()+"future";
                req.state= BaseApplication.wxReqState;
                api.sendReq(req);
                break;
            //QQ验证
            case R.id.iv_qq:
                betterDialog.setTextTip("请稍后");
                betterDialog.show();
                // A new Tencent instance is created on every click. login starts only when there
                // is no valid session, and it reports through listener.
                mTencent=Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
                if(!mTencent.isSessionValid()){
                    mTencent.login(this,"all",listener);
                }
                break;
        }
    }


    /**
     * Both fields are trimmed, so " a " is sent as "a". If checkLogin returns a message, it is
     * shown as a toast and no request is sent. Otherwise the username and password are posted with
     * this activity as the listener, so the reply lands in onSuccess or onError.
     */
    private void login() {
        String account=mEtAccount.getText().toString().trim();
        String password=mEtPwd.getText().toString().trim();
        String error=LogRegModel.checkLogin(account,password);
        if(error!=null)
        {
            ToastBetter.show(this,error,Toast.LENGTH_SHORT);
        }else {
            betterDialog.setTextTip("正在登录");
            betterDialog.show();
            HashMap<String,String>map=new HashMap<String, String>();
            map.put("username",account);
            map.put("password",password);
            HttpBetter.applyNetWork(Request.Method.POST,getString(R.string.url_loginin),map,this);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides a showing dialog when the screen stops, so it is not left up behind another screen
        // or app.
        if(betterDialog!=null)
        {
            if(betterDialog.isShowing())
            {
                betterDialog.dismiss();
            }
        }
    }

    /**
     * The reply passes through BaseActivity.onSuccess first. Only a non-null result stores the
     * login info, then opens ExamPsubjectActivity when subject_id is "0" or MainActivity
     * otherwise, and closes this screen with RESULT_OK. The method always returns null.
     */
    @Override
    public String onSuccess(String data)
    {
        betterDialog.dismiss();
        if((data=super.onSuccess(data))!=null)
        {
                BaseApplication.setLoginInfo(data);;
                if(BaseApplication.getLoginInfo().subject_id.equals("0"))
                {
                   startActivity(ExamPsubjectActivity.class);
                }else {
                    startActivity(MainActivity.class);
                }
                setResult(RESULT_OK);
                finish();
        }

        return null;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        betterDialog.dismiss();
    }

    //qq或者微信登录
    public void loginThird(String code,String type)
    {
        // type is sent as info_type, for example "qq" from BaseUiListener, and the code is sent
        // alongside it.
        startWxLogin(code,type);
    }

    /**
     * Posts the code as unionid to the third-party login URL with this activity as the listener,
     * so the reply is handled by onSuccess exactly like a password login.
     */
    private void startWxLogin(String code, String type) {
        betterDialog.setTextTip("正在登录");
        betterDialog.show();
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("unionid",code);
        map.put("info_type",type);
        HttpBetter.applyNetWork(Request.Method.POST,getString(R.string.url_third_login),map,this);

    }

    //qq登录监听

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==546&&resultCode==RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
        // Every result is forwarded, so the QQ SDK can deliver its outcome to listener. This still
        // runs when the 546 branch above has just called finish().
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * Receives the QQ login outcome. onComplete needs a JSONObject with an "openid" string, which
     * goes to loginThird with type "qq". A non-JSON result or a missing key only shows an error
     * toast.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            if(o instanceof JSONObject)
            {
                try {
                    String openid=((JSONObject)o).getString("openid");
                    loginThird(openid,"qq");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastBetter.show(LoginActivity.this,"验证出错",Toast.LENGTH_SHORT);
                }

            }else {
                ToastBetter.show(LoginActivity.this,"验证出错",Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onError(UiError uiError) {
            // Puts the SDK's error code, message and detail together in one toast.
            ToastBetter.show(LoginActivity.this,"onError:" + "code:" + uiError.errorCode + ", msg:"
                    + uiError.errorMessage + ", detail:" + uiError.errorDetail,Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel() {
            ToastBetter.show(LoginActivity.this,"onCancel",Toast.LENGTH_SHORT);
        }
    }
}
