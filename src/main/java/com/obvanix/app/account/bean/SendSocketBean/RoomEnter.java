/*
 * Enter-room payload: _m is the version prefix plus room.enter, plus the room id given to the
 * constructor.
 */
package com.obvanix.app.account.bean.SendSocketBean;

/**
 * 进入直播间
 */
public class RoomEnter extends BaseSocketBean {
    public String _m = version + "room.enter";
    public String room_id;

    public RoomEnter(String roomId) {
        this.room_id = roomId;
    }
}
