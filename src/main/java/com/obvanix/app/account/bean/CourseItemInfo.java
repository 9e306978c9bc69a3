package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * Serializable so it can be passed in a Bundle. begin_time and end_time are held as longs.
 */
public class CourseItemInfo implements Serializable {
//    “teacher_id”=>整型，老师id
//    “teacher_name”=>字符串，老师名称
//    “teacher_avatar_url”=>字符串，老师头像
//    “name”=>字符串，章节名
//    “begin_time”=>整型，开始上课时间
//    “end_time”=>时间，结束上课时间
//    “live_room”=>字符串，直播间email
//    “live_code”=>字符串，直播token
//    “live_video_id”=>字符串，重播点播id
//    “vod_room”=>字符串，点播room
//    “vod_code”=> 回放code
//    "vod_id" 回放ID
//    "lecture_url" 课件链接
//    "video_size" 文件大小
    public int teacher_id;
    public String teacher_name;
    public String teacher_avatar_url;
    public String name;
    public long begin_time;
    public long end_time;
    public String live_room;
    public String live_code;
    public String live_video_id;
    public String vod_room;
    public String vod_code;
    public String vod_id;
    public String lecture_url;
    /**
     * Kept as text with its unit, not as a number.
     */
    public String video_size; //175.20M

    public String id;
    public int play_status;  //记录播放状态  0->未播放 1->播放中

}
