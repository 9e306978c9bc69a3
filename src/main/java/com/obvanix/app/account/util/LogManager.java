/*
 * Writes LogItem entries to the Android system log through a single lazily created instance.
 * addLog builds the text from msg and the optional content, then maps the level string to a Log
 * priority.
 */
package com.obvanix.app.account.util;

import android.util.Log;

import com.obvanix.app.account.bean.LogItem;

/**
 * 日志收集：每条 LogItem 按它的级别写入系统日志
 */
public class LogManager {
    private static LogManager instance;

    private LogManager() {
    }

    /**
     * Synchronized, so two threads calling this for the first time still get the same instance.
     */
    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    /**
     * level is "debug", "info", "warn" or "error"; any other level is written as info.
     */
    public void addLog(LogItem item) {
        String text = item.msg;
        if (item.content != null) {
            // msg "load" with content className "Main" and text "ok" gives "load [Main] ok".
            text = text + " [" + item.content.className + "] " + item.content.text;
        }
        int priority;
        if ("debug".equals(item.level)) {
            priority = Log.DEBUG;
        } else if ("warn".equals(item.level)) {
            priority = Log.WARN;
        } else if ("error".equals(item.level)) {
            priority = Log.ERROR;
        } else {
            priority = Log.INFO;
        }
        // A null tag falls back to "obvanix". String.valueOf turns a null text into "null" before
        // it reaches Log.println.
        Log.println(priority, item.tag == null ? "obvanix" : item.tag, String.valueOf(text));
    }
}
