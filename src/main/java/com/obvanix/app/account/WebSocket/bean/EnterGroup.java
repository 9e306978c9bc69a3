/*
 * Carries the id of a message group as one string.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 消息分组
 */
public class EnterGroup {
    public String group_id;
}
