package com.obvanix.app.account.bean;

import java.io.Serializable;

/**
 * VIP 课程包的大纲（VipDetailBean.outline）；没有代码读它的字段
 */
public class OutLineJsonBean implements Serializable {
}
