/*
 * Light-up event payload: sender profile, colour, display message and first-light flag.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 有用户点亮
 */
public class Light {
    public UserInfo sender_info;
    public String color;
    public String message;
    public int first_lighten;   // 1 第一次点亮
}
