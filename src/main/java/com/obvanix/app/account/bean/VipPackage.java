/*
 * Serializable course package summary with expiry and class-span timestamps, teachers and purchase
 * counters.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;
import java.util.List;

public class VipPackage implements Serializable {
    public String price_min;
    public long expire_time;//时间戳（过期时间）
    public long class_end_time;//时间戳(班课结课时间)
    public long class_begin_time;//时间戳（班课开课时间）
    public String id;
    public String title;
    public String subject_id;
    public List<TeacherBean> teachers;
    public String label;
    /**
     * This is an int here, while VipDetailBean holds is_recommend as a String.
     */
    public int is_recommend; //0代表此课不被推荐，非0代表推荐
    public int chapter_amount;
    public int live_count;
    public int buy_count;
    public int buy_count_set;
    public int buy_limit;
    public long selling_sec;
    public int expire_type;
}
