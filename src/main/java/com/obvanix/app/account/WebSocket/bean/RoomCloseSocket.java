/*
 * Room-closed event payload carrying the closed room's info object.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;

/**
 * 直播间关闭
 */
public class RoomCloseSocket {
    public RoomInfo room_info;
}
