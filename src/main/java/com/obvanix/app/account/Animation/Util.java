/*
 * Text helper: subStr shortens strings longer than maxLen characters to their first maxLen
 * characters followed by "...".
 */
package com.obvanix.app.account.Animation;

/**
 * 动画里用到的文字工具
 */
public class Util {

    /**
     * 超过 maxLen 个字的截断并加 "..."；null 当作空串。
     */
    public static String subStr(String str, int maxLen) {
        if (str == null) {
            return "";
        }
        if (str.length() <= maxLen) {
            return str;
        }
        // For example, subStr("abcdef", 4) gives "abcd...", and a string of exactly 4 characters
        // is returned unchanged.
        return str.substring(0, maxLen) + "...";
    }
}
