/*
 * Callbacks from live-room parts, such as the gift list and the message views, asking the host
 * screen to act. openDialog also takes a listener, so the dialog can call back through this same
 * interface.
 */
package com.obvanix.app.account.listener;

import android.content.Context;

import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.bean.UserInfo;

/**
 * 直播间回调：礼物面板、私信、用户卡片和消息列表交给直播页处理
 */
public interface LivingListener {
    void updateGiftBtn(GiftAdapter.ViewHolder holder);

    void bshowPrivateMessage(boolean open, UserInfo user);

    void beditMessage(String reply);

    void onClickPlayMessageListener(String senderId);

    void focusAnchor();

    void bfollowedUser(UserInfo user);

    void openDialog(Context context, UserInfo user, LivingListener listener, String roomId);

    void scrollMessage();
}
