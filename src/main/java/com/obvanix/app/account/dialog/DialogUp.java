package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.obvanix.app.account.R;

/**
 * Bottom sheet: the caller's view (setContentView) sits at the bottom, full width, and slides in
 * and out with the up_dialog animations. A touch outside closes it.
 */
public class DialogUp extends Dialog {

    public DialogUp(Context context) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.up_dialog);
        setCanceledOnTouchOutside(true);
    }
}
