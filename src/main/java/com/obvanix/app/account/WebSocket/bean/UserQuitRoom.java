/*
 * Quit event payload: leaving user's profile, new online count and anchor flag.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 有用户退出直播间
 */
public class UserQuitRoom {
    public UserInfo user_info;
    public int room_online_count;
    public int is_anchor;
}
