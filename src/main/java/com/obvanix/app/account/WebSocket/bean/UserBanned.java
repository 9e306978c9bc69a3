/*
 * Ban event payload: the banned user's profile and a display message.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 有用户被禁言
 */
public class UserBanned {
    public UserInfo user_info;
    public String message;
}
