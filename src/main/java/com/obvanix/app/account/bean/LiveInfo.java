/*
 * A serializable record of one live session, with teacher and anchor names and avatars, room and
 * code, begin and end times, playback URLs and state, and booking flags with a count. It also has
 * viewType and viewTypeString for list layout.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class LiveInfo implements Serializable {
    public String subject_name;
    public int viewType;  // 布局类型
    public String viewTypeString;

    public String id;
    public int teacher_id;
    public String teacher_name;
    public String teacher_avatar_url;
    public String name;
    public long begin_time;      // 开始时间
    public long end_time;        // 结束时间
    public String live_room;    // 直播间ID
    public String live_code;    // 直播码
    public int play_over;     // 是否播放结束  0:没有结束  1：已结束
    public String cover_url;
    public String live_url;  // 都不是空代表有点播视频可播放
    public boolean has_booking;  // 是否预约
    public boolean booking_over;  // 是否预约结束
    public int booking_num;
    public String anchor_avatar;
    public String anchor_name;
    public String room_name;
}
