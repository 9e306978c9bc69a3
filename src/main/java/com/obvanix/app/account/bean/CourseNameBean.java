package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * VIP 课程包的子课程（VipDetailBean.sub_courses）；没有代码读它的字段
 */
public class CourseNameBean implements Serializable {
}
