/*
 * Follow event payload holding the profile of the following user.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 有用户关注了主播
 */
public class FollowAnchor {
    public UserInfo user_info;
}
