/*
 * One question's submission: the question id and chosen option keys, starting empty.
 */
package com.obvanix.app.account.WebSocket.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交的一道题：选中的选项键
 */
public class AnswerCommintItem {
    public String id;
    public List<String> answer = new ArrayList<String>();

    public AnswerCommintItem() {
    }
}
