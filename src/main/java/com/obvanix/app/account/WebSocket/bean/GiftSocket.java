/*
 * Gift event payload: sender profile, display message, batch number, counter, amount and the
 * gift's details.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.UserInfo;

/**
 * 有用户送了礼物
 */
public class GiftSocket {
    public UserInfo user_info;
    public String message;
    public String batch_num;
    public int counter;
    public int amount;
    public Gift gift_info;
}
