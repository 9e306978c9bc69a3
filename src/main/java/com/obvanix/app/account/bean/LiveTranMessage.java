/*
 * Plain holder for one room message with public fields.
 */
package com.obvanix.app.account.bean;

/**
 * 直播间消息列表的一条（聊天、点亮、礼物、系统提示）
 */
public class LiveTranMessage {
    public String sender_id;
    public String nickname;
    public String level;
    public String gender;
    public String faceImg;
    public String info;
    public String receiver_id;
    public int msg_type_room;   // 6 聊天、点亮 7 大喇叭 8 系统提示 9 礼物
    public boolean isBarrage;   // 弹幕

    public LiveTranMessage() {
    }

    /**
     * Sets only the sender, nickname, type and text; the other fields stay null, and isBarrage
     * stays false.
     */
    public LiveTranMessage(String senderId, String nickname, int msgTypeRoom, String info) {
        this.sender_id = senderId;
        this.nickname = nickname;
        this.msg_type_room = msgTypeRoom;
        this.info = info;
    }
}
