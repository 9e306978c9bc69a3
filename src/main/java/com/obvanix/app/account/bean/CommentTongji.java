package com.obvanix.app.account.bean;

/**
 * Comment totals of url_comment_tongji. has_comment is true when the user already commented.
 */
public class CommentTongji {
    public int comment_num;
    public float score_avg;
    public boolean has_comment;
}
