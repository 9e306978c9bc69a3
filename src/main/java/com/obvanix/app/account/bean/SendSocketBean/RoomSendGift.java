/*
 * Gift payload for room.sendGift; with no constructor, a caller fills the gift id, counts and
 * batch number directly.
 */
package com.obvanix.app.account.bean.SendSocketBean;

/**
 * 送礼物；连发时同一 batch_num，counter 递增
 */
public class RoomSendGift extends BaseSocketBean {
    public String _m = version + "room.sendGift";
    public int gift_id;
    public int counter;
    public int gift_amount;
    public int is_continuous;   // 1 连发
    public String batch_num;
}
