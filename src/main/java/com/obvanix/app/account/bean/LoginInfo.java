/*
 * Profile and session fields of the logged-in user: token, mobile, subject and exam region, tags,
 * subject list and diamond balance. Only user_id, nickname, avatar_url and subject_id have
 * defaults.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class LoginInfo {
    /**
     * user_id starts null, while nickname and avatar_url start as empty strings.
     */
    public String user_id=null;
    public String nickname="";
    public String avatar_url="";

     public String token;
    public String mobile;
    public String password_score;
    public String uuid;
    // "subject_id":1,
    public String subject_id="0";
    // "subject_name":"中医",
    public String subject_name;
    // "exam_province":3,
    // "exam_province_name":"吉林",
    public int exam_province;
    public String exam_province_name;
    // "exam_city":4,
    // "exam_city_name":null
    public int exam_city;
    public String exam_city_name;
    public long exam_time;
    public String create_time;

    public String tag_ids;
    public String message_switch;
    public List<Subject> subject_list;  //一个方向的多科目
    public String subject_child_ids;  //子科目ID
    public String username; //后台登录，没有其它信息
    public int diamond; //钻石余额（直播）

    public LoginInfo() {}

    /**
     * Sets only nickname; every other field keeps its default.
     */
    public LoginInfo(String nickName) {
        this.nickname = nickName;
    }


}
