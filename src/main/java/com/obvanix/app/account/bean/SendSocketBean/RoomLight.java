/*
 * Light-up payload for room.light; with no constructor, color is assigned directly.
 */
package com.obvanix.app.account.bean.SendSocketBean;

/**
 * 点亮：color 形如 "#ffff0000"
 */
public class RoomLight extends BaseSocketBean {
    public String _m = version + "room.light";
    public String color;
}
