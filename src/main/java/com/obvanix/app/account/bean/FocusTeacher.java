/*
 * String fields for one followed-teacher record, ids and create_time included.
 */
package com.obvanix.app.account.bean;

public class FocusTeacher {

    /**
     * 关注教师
     */

    public String user_id;
    public String teacher_avatar;
    public String teacher_name;
    public String id;
    public String teacher_id;
    public String create_time;

}
