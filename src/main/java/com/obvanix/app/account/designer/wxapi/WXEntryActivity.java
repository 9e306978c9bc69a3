/*
 * Receives WeChat SDK callbacks and turns a successful sign-in authorization into an app login.
 * onCreate and onNewIntent pass the incoming intent to IWXAPI.handleIntent, which then calls onReq
 * or onResp on this activity. For an approved SendAuth response whose state matches
 * BaseApplication.wxReqState, the code is posted together with the app id and secret to the
 * url_wxlogin address. The unionid in the reply is then passed to
 * BaseApplication.loginActivity.loginThird. Every other outcome shows a failure toast.
 */
package com.obvanix.app.account.designer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.bean.WxBean;
import com.obvanix.app.account.R;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.ToastBetter;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the intent just delivered to this reused
		// activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		req.getType();
	}

	@Override
	public void onResp(BaseResp resp) {
		int result;
		LogUtil.lgStr("wx", "resp");
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			
			if(resp instanceof SendAuth.Resp){
				String code =((SendAuth.Resp) resp).code;
				String state = ((SendAuth.Resp) resp).state;
				// Only a state equal to the value stored for the app's own request is accepted. A
				// null or different state is handled as a failed check.
				if(state != null  && state.equals(BaseApplication.wxReqState) ){
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("appid", "YOUR_WX_APP_ID");
					params.put("secret", "YOUR_WX_APP_SECRET");
					params.put("code", code);
					params.put("grant_type", "authorization_code");
					HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_wxlogin), params,
							new HttpListener() {
								
								@Override
								public void onError(VolleyError error) {
									WXEntryActivity.this.getError();
								}

								@Override
								public String onSuccess(String result) {
									LogUtil.lgStr("wx", "result="+result);
									// Depends on BaseApplication.loginActivity being set while the
									// login flow is running.
									WxBean bean = BaseApplication.gson.fromJson(result, WxBean.class);
									BaseApplication.loginActivity.loginThird(bean.unionid, "weixin");
									WXEntryActivity.this.finish();
									return null;
								}
							});
				}else{
					getError();
				}
			}
			
			
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			getError();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			getError();
			break;
		default:
			result = R.string.errcode_unknown;
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			getError();
			break;
		}

		// Runs for every response code once the switch ends. This includes approved responses that
		// are not SendAuth.Resp, which end here without a login.
		finish();
	}
	public void getError(){
		ToastBetter.show(this, "验证失败", Toast.LENGTH_SHORT);
	}
}
