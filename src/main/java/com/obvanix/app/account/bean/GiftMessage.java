/*
 * Carries one combo-gift display entry. The public fields hold the batch, room, counter, gift id,
 * the sender's UserInfo and a LivingListener. The private fields hold images, text, username, user
 * id and count, and are reached only through getters and setters. No method checks or derives a
 * value; each setter only stores what it is given.
 */
package com.obvanix.app.account.bean;

import com.obvanix.app.account.listener.LivingListener;

/**
 * 连发礼物的一条展示消息
 */
public class GiftMessage {
    public String batch_num;    // 同一次连发的编号
    public String room_id;
    /**
     * counter and batch_num are only stored here; nothing in this class compares them or counts
     * upward.
     */
    public int counter;         // 连发的第几次
    public int giftId;
    public boolean isSelf;
    public UserInfo giftUserInfo;
    public LivingListener listener;

    private String faceImg;
    private String giftImg;
    private String giftDec;
    private String username;
    private String userId;
    private int giftNum;

    public GiftMessage() {
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

    public String getGiftDec() {
        return giftDec;
    }

    public void setGiftDec(String giftDec) {
        this.giftDec = giftDec;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * setSelf writes the public isSelf field, so it has the same effect as assigning that field
     * directly.
     */
    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }
}
