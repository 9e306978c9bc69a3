package com.obvanix.app.account.bean;

/**
 * Price of one buying period, in the same order as ChapterBuyBean.expire_discount_config.
 */
public class PriceConfig {
    public float price;
}
