/*
 * Public fields for a chapter's video and ppt files; both statuses start at -1.
 */
package com.obvanix.app.account.bean;

public class ChapterDown {
    public String id;
    public String videopath;
    public String pptpath;
    public int videostatus=-1;
    public int pptstatus =-1;

}
