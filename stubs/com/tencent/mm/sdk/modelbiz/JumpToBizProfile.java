/*
 * Stands in for com.tencent.mm.sdk.modelbiz.JumpToBizProfile (WeChat SDK): the request that
 * would open an official account's profile in WeChat.
 */
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public final class JumpToBizProfile {

    private JumpToBizProfile() {
    }

    public static class Req extends BaseReq {
        public String toUserName;
        public int profileType;
        public String extMsg;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_JUMP_TO_BIZ_PROFILE;
        }
    }
}
