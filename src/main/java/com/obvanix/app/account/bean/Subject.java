/*
 * A subject entry whose equality and hash use id alone, so isSelect, type and level do not affect
 * it.
 */
package com.obvanix.app.account.bean;

public class Subject {
    public String id;
    public String name;
    public int type;       //1：种类 2：科目
    public boolean isSelect = false;

    public int level;

    public Subject() {
    }

    public Subject(String name, String id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        return id.equals(((Subject) obj).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }
}
