package com.obvanix.app.account.bean;

/**
 * One buying period of ChapterBuyBean.expire_discount_config. A discount of 10 means none.
 */
public class DiscountConfig {
    public int month;
    public int discount;    //折扣 10:不打折
}
