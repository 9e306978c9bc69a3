/*
 * Follow payload that carries only its method name, user.followAnchor.
 */
package com.obvanix.app.account.bean.SendSocketBean;

/**
 * 关注当前直播间的主播
 */
public class UserFollowAnchor extends BaseSocketBean {
    public String _m = version + "user.followAnchor";
}
