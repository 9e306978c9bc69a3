package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * VIP 课程包的老师（VipDetailBean.teachers、VipPackage.teachers）；没有代码读它的字段
 */
public class TeacherBean implements Serializable {
}
