/*
 * Plain holder of a group name and its list of subjects.
 */
package com.obvanix.app.account.bean;

import java.util.List;

/**
 * 科目分组（开播选科目）：分组名和它的子科目
 */
public class AllSubjectsBean {
    public String name;
    public List<Subject> child;
}
