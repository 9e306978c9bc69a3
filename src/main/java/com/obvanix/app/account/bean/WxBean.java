package com.obvanix.app.account.bean;

/**
 * Reply of the WeChat access_token request; only unionid is used.
 */
public class WxBean {
    public String unionid;
}
