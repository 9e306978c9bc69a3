/*
 * Unban event payload: the user's profile and a display message.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 有用户被取消禁言
 */
public class UserUnBanned {
    public UserInfo user_info;
    public String message;
}
