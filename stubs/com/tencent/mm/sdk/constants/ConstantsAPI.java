/*
 * Stands in for com.tencent.mm.sdk.constants.ConstantsAPI (WeChat SDK): the command types that
 * BaseReq.getType() and BaseResp.getType() answer.
 */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
    int COMMAND_JUMP_TO_BIZ_PROFILE = 7;
}
