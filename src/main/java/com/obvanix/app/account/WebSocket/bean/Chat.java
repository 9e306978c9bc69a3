/*
 * Chat payload: text, type code, receiver id and the sender's profile.
 */
package com.obvanix.app.account.WebSocket.bean;

import com.obvanix.app.account.bean.UserInfo;

/**
 * 聊天消息；msg_type 7 为大喇叭
 */
public class Chat {
    public String msg_content;
    public int msg_type;
    public String receiver_id;
    public UserInfo sender_info;
}
