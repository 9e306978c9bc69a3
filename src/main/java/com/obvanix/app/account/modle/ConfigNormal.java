/*
 * Holds app-wide constants: network key strings, numeric result and status codes, live message
 * counts, a list page size and two video size ratios.
 */
package com.obvanix.app.account.modle;

public class ConfigNormal {
    public static final String NET_KEY = "YOUR_NET_KEY";
    public static final String NET_PRIVATE = "YOUR_NET_PRIVATE";
    public static final int NULL_NETCRASH = 1;  //网络崩溃
    public static final int NULL_CONTENT = 2;   //空网络
    public static final int NULL_CONTENTCRASH = 3; //空内容
    public static final int ERROR = 4;
    public static final int SUCCESS = 5;
    /**
     * Page size; pullListviewStatus treats a list shorter than this as the last page and turns off
     * pull-up loading.
     */
    public static final int limit = 20;
    public static final int KICKED_OUT = 15;    //账号被踢登陆
    public static final int SHOW_DESC_LIVEMSG = 60; //直播 默认显示的弹幕
    public static final int SHOW_MAX_LIVEMSG = 120; //直播 显示弹幕的 最大弹幕
    public static final int FORCE_UPDATE = 104; //升级
    public static final float CHAPTER_VIDEO_SIZE = 0.5714286f;
    public static final float VIP_VIDEO_SIZE = 3f / 4f;
}
