/*
 * A serializable user record whose equality and hash use the long id alone.
 */
package com.obvanix.app.account.bean;

import java.io.Serializable;

public class MyUserInfo implements Serializable {

    public long id;// 用户id
    public String name;// 用户名（手机号）
    public boolean isNew;// 二次登陆的用户true，非二次登陆false

    @Override
    public boolean equals(Object obj) {
        return id == ((MyUserInfo) obj).id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of id into the low 32, as Long.hashCode does, so equal ids give
        // equal hashes.
        return (int) (id ^ (id >>> 32));
    }
}
