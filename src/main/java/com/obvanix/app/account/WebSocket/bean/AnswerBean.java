/*
 * Holds a pushed quiz: its push id, title and list of questions.
 */
package com.obvanix.app.account.WebSocket.bean;

import java.util.List;

/**
 * 老师推送的答题（live_push_qa）
 */
public class AnswerBean {
    public int push_id;
    public String title;
    public List<AnswerItemBean> content;
}
