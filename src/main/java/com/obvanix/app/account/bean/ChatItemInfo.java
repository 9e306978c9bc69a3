/*
 * Plain holder for one private-chat message, with public fields and no checks.
 */
package com.obvanix.app.account.bean;

/**
 * 私信会话里的一条消息
 */
public class ChatItemInfo {
    public int msgType;     // 2 图片 3 语音
    public int width;
    public int height;
    public int voiceTime;
    public int fromId;
    public String chatInfo;
    public String faceImg;
    public long sendTime;

    public ChatItemInfo() {
    }
}
