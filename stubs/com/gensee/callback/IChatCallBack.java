// Stand-in for the gensee live-class SDK's chat callback. No room is joined here, so nothing calls it.
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IChatCallBack {
    void onChatJoinConfirm(boolean ok);

    void onChatWithPersion(UserInfo user, String msg, String rich);

    void onChatWithPublic(UserInfo user, String msg, String rich);

    void onChatToPersion(long userId, String msg, String rich);

    void onChatEnable(boolean enable);
}
