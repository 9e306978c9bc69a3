/*
 * Handshake payload for user.connected; every field is public and no constructor exists, so each
 * one is assigned directly.
 */
package com.obvanix.app.account.bean.SendSocketBean;

/**
 * 连接后的握手：设备、版本和登录用户
 */
public class UserConnected extends BaseSocketBean {
    public String _m = version + "user.connected";
    public int _app_type;
    public int _app_version;
    public int _device;
    public int user_id;
    public String token;
    public String uuid;
}
