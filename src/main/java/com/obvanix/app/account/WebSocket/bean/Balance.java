/*
 * Balance payload: a user id and that user's diamond count.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 用户余额
 */
public class Balance {
    public int user_id;
    public int diamond;
}
