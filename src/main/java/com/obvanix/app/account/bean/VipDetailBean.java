/*
 * Plain data holder for a course package's details: a min/max price range, purchase counts and
 * limit, teachers, selling, expiry and class-span times, plus outline and sub-courses. Unlike
 * VipPackage it is not Serializable.
 */
package com.obvanix.app.account.bean;

import java.util.List;

public class VipDetailBean {
    public String id;
    public String title;
    public String subject_id;
    public String short_title;
    public List<String> overview_pics;
    public float price_min;
    public float price_max;
    public int buy_count;
    public int buy_count_set;
    public String is_recommend;
    public String course_type;
    public int live_count;
    public int chapter_amount;
    public String chapter_amount_min;
    public String live_count_min;
    public int buy_limit;
    public List<TeacherBean> teachers;
    public long selling_sec;
    public int expire_type;
    public long expire_time;
    public String validity;
    public long class_begin_time;
    public long class_end_time;
    public int purchased;
    public String is_system_class;
    public OutLineJsonBean outline;
    public List<CourseNameBean> sub_courses;
}
