package com.obvanix.app.account.bean;

/**
 * One comment of url_comment_list. create_time is in seconds; source 1 is iPhone, else Android.
 */
public class ChapterCommentBean {
    public String avatar_url;
    public String nickname;
    public String content;
    public long create_time;
    public float score;
    public int source;
}
