/*
 * Pairs a source class name with its text; both fields are public and can be reassigned.
 */
package com.obvanix.app.account.bean;

/**
 * 日志内容：出处的类名和原文
 */
public class LogContent {
    public String className;
    public String text;

    public LogContent(String className, String text) {
        this.className = className;
        this.text = text;
    }
}
