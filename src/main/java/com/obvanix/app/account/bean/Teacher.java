/*
 * Plain public teacher fields: strings, with an int status, a float score and a followed flag.
 */
package com.obvanix.app.account.bean;

public class Teacher {
    public String id;
    public String name;
    public String title;
    public String intro;
    public int status;
    public String avatar_url;
    public float score;
    public boolean followed;
}
