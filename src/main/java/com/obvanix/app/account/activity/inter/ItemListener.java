/*
 * Click and refresh callbacks with empty default bodies, so a subclass overrides only the methods
 * it needs.
 */
package com.obvanix.app.account.activity.inter;

public abstract class ItemListener {
    public void onSelectItems(int postion){

    };

    public void onSelectItems(String s){

    }

    public void  up(){

    };

    public void  down(){

    }
}
