package com.obvanix.app.account.bean;

/**
 * top_node of url_getcoursewithdetail: learning totals of one course. Durations are in seconds.
 * learn_video_last and learn_lecture_last may be null, and an id of 0 means nothing learned yet.
 */
public class ChapterHead {
    public long video_duration_sum;            //视频总时长
    public long learn_video_total_duration;    //已学视频时长
    public int lecture_num_count;              //讲义总数
    public int learn_lecture_total_count;      //已学讲义数
    public Chapter learn_video_last;           //最后学习的视频
    public Chapter learn_lecture_last;         //最后学习的讲义
}
