/*
 * Own room-entry payload: own profile, anchor profile, room info, online count, and the int flags
 * anchor_is_online and is_anchor.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;

/**
 * 自己进入直播间
 */
public class UserEnterRoom {
    public UserInfo user_info;
    public UserInfo anchor_info;
    public RoomInfo room_info;
    public int room_online_count;
    public int anchor_is_online;
    public int is_anchor;
}
