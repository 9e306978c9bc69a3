package com.obvanix.app.account.bean;

/**
 * 礼物配置（socket "gift_config" 下发的 gifts）
 */
public class Gift {
    public int id;
    public String name;
    public int type;        // 1：可连发
    public int price;       // 钻石
    public String image;    // 拼在 giftImagePrefix 后面

    public boolean isRepeat() {
        return type == 1;
    }
}
