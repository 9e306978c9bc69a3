package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obvanix.app.account.R;

/**
 * 加载中的提示框：转圈加一行提示文字
 */
public class BetterDialog extends Dialog {
    private TextView mTvTip;

    public BetterDialog(Context context) {
        this(context, R.style.upgrade_dialog);
    }

    public BetterDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_tip_msg);
        mTvTip = (TextView) findViewById(R.id.tv_tip_msg);
    }

    /**
     * The text stays until the next call; the layout's own text shows until then.
     */
    public void setTextTip(String tip) {
        mTvTip.setText(tip);
    }
}
