/*
 * Protocol record matched by id only; the one-argument constructor builds an instance carrying
 * just an id for comparison.
 */
package com.obvanix.app.account.bean;

import android.text.TextUtils;

public class VipProtocol {
    public VipProtocol(){

    }
    public VipProtocol(String id){
        this.id = id;
    }
    public String id;
    public String protocol_id;
    public String title;

    @Override
    public boolean equals(Object o) {
        VipProtocol protocol = (VipProtocol) o;
        return TextUtils.equals(this.id,protocol.id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with TextUtils.equals treating two null ids as equal.
        return id == null ? 0 : id.hashCode();
    }
}
