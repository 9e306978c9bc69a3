/*
 * Member-page request for room.member; the constructor stores offset and limit as given, with no
 * range check.
 */
package com.obvanix.app.account.bean.SendSocketBean;

/**
 * 取直播间成员：从 offset 起 limit 个
 */
public class RoomMember extends BaseSocketBean {
    public String _m = version + "room.member";
    public int offset;
    public int limit;

    public RoomMember(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }
}
