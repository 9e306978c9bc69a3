package com.obvanix.app.account.bean;

/**
 * One course of a subject (url_getallchapterlist, url_getcollectlist). Durations are in seconds:
 * course_count is the total video length, learn_video_total_duration the part already watched.
 */
public class ChapterSubject {
    public int id;
    public int subject_id;
    public String intro;        //课程名
    public String cover_url;
    public String share_content;
    public String share_title;
    public String share_url;
    public long course_count;
    public long learn_video_total_duration;
    public Chapter learn_video_last;    //最后学习的章节，id为0时未学习
}
