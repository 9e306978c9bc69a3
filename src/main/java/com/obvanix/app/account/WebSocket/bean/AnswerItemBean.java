/*
 * One pushed question with its id, title, options and submission flag.
 */
package com.obvanix.app.account.WebSocket.bean;

import java.util.List;

/**
 * 一道题和它的选项
 */
public class AnswerItemBean {
    public int id;
    public String title;
    public boolean isCommint;   // 已提交
    public List<AnswerItemContent> options;
}
