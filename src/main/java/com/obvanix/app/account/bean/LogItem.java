/*
 * Bundles a tag, level, message and LogContent into one record.
 */
package com.obvanix.app.account.bean;

/**
 * 一条日志（LogManager）
 */
public class LogItem {
    public String tag;
    public String level;
    public String msg;
    public LogContent content;

    /**
     * Stores each argument as given, with no checks, so any field may be null.
     */
    public LogItem(String tag, String level, String msg, LogContent content) {
        this.tag = tag;
        this.level = level;
        this.msg = msg;
        this.content = content;
    }
}
