package com.obvanix.app.account.WebSocket.bean;

/**
 * 一个选项：k 选项键，v 选项内容
 */
public class AnswerItemContent {
    public String k;
    public String v;
    public boolean isCheck;     // 本地选中状态
}
