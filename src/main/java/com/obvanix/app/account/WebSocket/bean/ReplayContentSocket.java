/*
 * Wraps the unparsed replay_content payload text in one field.
 */
package com.obvanix.app.account.WebSocket.bean;

/**
 * 回顾内容（replay_content），data 为原文
 */
public class ReplayContentSocket {
    public String data;

    public ReplayContentSocket(String data) {
        this.data = data;
    }
}
