/*
 * Plain holder of room state, with public fields and no behaviour of its own.
 */
package com.obvanix.app.account.bean.callbacksocketbean;

/**
 * 直播间信息（socket 下发）
 */
public class RoomInfo {
    public String room_id;
    public String video_id;
    public long begin_time;     // 秒
    public int create_time;
    public int cur_coin;
    public int total_audience_cnt;
}
