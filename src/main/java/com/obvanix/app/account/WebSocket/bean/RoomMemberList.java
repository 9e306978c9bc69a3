/*
 * One page of room members; the copy-on-write list can be iterated while another thread writes to
 * it.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播间成员的一页
 */
public class RoomMemberList {
    public CopyOnWriteArrayList<UserInfo> list;
    public int is_append;       // 1 接在后面
}
