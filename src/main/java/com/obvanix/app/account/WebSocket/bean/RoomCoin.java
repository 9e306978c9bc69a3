/*
 * Coin total a room has received, together with that room's id.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 直播间收到的金币
 */
public class RoomCoin {
    public int receive_coin_total;
    public String room_id;
}
