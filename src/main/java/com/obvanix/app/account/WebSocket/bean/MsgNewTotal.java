/*
 * Holds the unread message total as a single integer count.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 未读消息总数
 */
public class MsgNewTotal {
    public int total;
}
