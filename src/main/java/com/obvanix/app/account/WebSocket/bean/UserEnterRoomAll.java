/*
 * Broadcast when a user enters: profile, room id, message, online count, member index and anchor
 * flag.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 有用户进入直播间
 */
public class UserEnterRoomAll {
    public UserInfo user_info;
    public String room_id;
    public String message;
    public int room_online_count;
    public int member_index;
    public int is_anchor;
}
