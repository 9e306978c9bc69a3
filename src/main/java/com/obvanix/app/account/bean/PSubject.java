/*
 * Plain public fields of a subject record; need_select and status are ints, and the rest are
 * strings.
 */
package com.obvanix.app.account.bean;

public class PSubject {

    /**
     * 大的科目
     */

    public String cover_url;
    public String id;
    public String letter;
    public String net_id;
    public String order_num;
    public int need_select;
    public String pid;
    public String name;
    public String intro;
    public String group_id;
    public int status;


}
