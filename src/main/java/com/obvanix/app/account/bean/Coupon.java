package com.obvanix.app.account.bean;

/**
 * One coupon of url_couponlist. expire_time is in seconds; bSelect is only the list's selection.
 */
public class Coupon {
    public String intro;
    public String amount;
    public long expire_time;
    public boolean bSelect;
}
