package com.obvanix.app.account.bean;

/**
 * The course a bought chapter belongs to.
 */
public class TopNodeInfo {
    public int id;
    public String name;
}
