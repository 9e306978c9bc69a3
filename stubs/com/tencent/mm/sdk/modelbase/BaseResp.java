/*
 * Stands in for com.tencent.mm.sdk.modelbase.BaseResp (WeChat SDK): a response with its command
 * type and error code. The stand-in only ever hands out the user's cancel (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    public abstract int getType();
}
