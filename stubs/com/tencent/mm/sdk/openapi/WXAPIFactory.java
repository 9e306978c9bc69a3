/*
 * Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat SDK). The API it makes finds no
 * WeChat client: isWXAppInstalled() is false and sendReq() delivers nothing and returns false,
 * but for a sign-in (SendAuth), which opens the app's wxapi.WXEntryActivity as WeChat would.
 * handleIntent() answers every intent with the user's cancel (ERR_USER_CANCEL), for the command
 * type the intent names in EXTRA_COMMAND_TYPE (0 when absent), so a sign-in or a WeChat pay
 * that reaches an entry activity ends as cancelled. Nothing signs in or pays.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {

    /** The int extra that names the command type of a response (as WeChat sends it). */
    public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
                    return false;
                }
                // A sign-in comes back as WeChat answers it: the app's entry activity is opened,
                // here with the user's cancel (see handleIntent).
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(EXTRA_COMMAND_TYPE, req.getType());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                final int type = intent == null ? 0 : intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
