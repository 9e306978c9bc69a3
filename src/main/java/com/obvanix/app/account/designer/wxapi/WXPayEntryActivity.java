package com.obvanix.app.account.designer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.app.account.constants.GlobalConstant;
import com.obvanix.app.account.util.LogUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Receives the WeChat pay result and hands it on as the VIP_BUY_ACTION broadcast that
 * ChapterBuyInfoActivity and PayInfoActivity listen for, then closes. It has no screen of its own.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * Only errCode 0 counts as paid; cancel and failure both send buystatus false.
     */
    @Override
    public void onResp(BaseResp resp) {
        LogUtil.lgStr("wx", "pay resp " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(GlobalConstant.VIP_BUY_ACTION);
            intent.putExtra("buystatus", resp.errCode == BaseResp.ErrCode.ERR_OK);
            sendBroadcast(intent);
        }
        finish();
    }
}
