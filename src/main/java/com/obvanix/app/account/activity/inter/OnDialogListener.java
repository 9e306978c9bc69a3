/*
 * Dialog callbacks for the left button, the right button and cancelling from outside; each does
 * nothing unless overridden.
 */
package com.obvanix.app.account.activity.inter;

public abstract class OnDialogListener {
    public void onLeftButton(){
    }
    public void onRightButton(){
    }
    public void onOutCancel(){
    }
}
