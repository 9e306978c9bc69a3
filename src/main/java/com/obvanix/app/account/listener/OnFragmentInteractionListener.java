/*
 * Two callbacks a message list passes to its host: remove one conversation, or open one from a
 * Bundle of details.
 */
package com.obvanix.app.account.listener;

import android.os.Bundle;

import com.obvanix.app.account.bean.Message;

/**
 * 消息列表弹窗回调：删除一条会话，进入会话详情
 */
public interface OnFragmentInteractionListener {
    void deleteMessageListener(String userId, Message message, int groupType);

    void intoMessageInfo(Bundle bundle);
}
