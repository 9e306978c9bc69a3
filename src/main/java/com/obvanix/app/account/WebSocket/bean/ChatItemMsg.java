package com.obvanix.app.account.WebSocket.bean;

/**
 * 私信消息（img_msg）；msg_type 2 图片 3 语音
 */
public class ChatItemMsg {
    public int msg_type;
    public String msg_content;
    public long send_time;
    public int img_width;
    public int img_height;
    public int msg_length;
    public Sender sender_info;

    /**
     * The sender, whose id is numeric here.
     */
    public static class Sender {
        public int id;
    }
}
