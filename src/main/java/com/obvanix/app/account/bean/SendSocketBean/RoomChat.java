/*
 * Chat payload: _m joins the inherited version prefix to room.chat, and the constructor sets the
 * message type and text.
 */
package com.obvanix.app.account.bean.SendSocketBean;

/**
 * 发送聊天：msg_type 6 普通，7 大喇叭
 */
public class RoomChat extends BaseSocketBean {
    public String _m = version + "room.chat";
    public int msg_type;
    public String msg_content;

    public RoomChat(int msgType, String content) {
        this.msg_type = msgType;
        this.msg_content = content;
    }
}
