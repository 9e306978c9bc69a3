/*
 * Shows an upgrade notice over the whole window as soon as it is constructed, with the title and
 * release notes taken from UpdateVersion. Button taps only reach the OnDialogListener: the left
 * button maps to onLeftButton and the right to onRightButton. The dialog never dismisses itself,
 * so the listener decides when it closes. With force true, the later button and its divider are
 * hidden and the back key cannot cancel, which leaves the update button as the only control.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.bean.UpdateVersion;

/**
 * Upgrade notice with the new version's description. "以后再说" calls onLeftButton, "立即更新"
 * calls onRightButton; the listener dismisses. A forced upgrade has no "以后再说" and cannot be
 * cancelled. The constructor shows the dialog.
 */
public class DialogUpGrade extends Dialog implements View.OnClickListener {
    private final OnDialogListener listener;

    public DialogUpGrade(Context context, UpdateVersion updateVersion, boolean force, OnDialogListener listener) {
        super(context, R.style.upgrade_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_upgrade);
        this.listener = listener;
        // The back key cancels only optional upgrades; a touch outside never closes the dialog,
        // forced or not.
        setCancelable(!force);
        setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) findViewById(R.id.tv_titile);
        TextView tvInfo = (TextView) findViewById(R.id.tv_versioninfo);
        TextView tvLater = (TextView) findViewById(R.id.btn_negative);
        TextView tvUpdate = (TextView) findViewById(R.id.btn_positive);
        // A null or empty version gives the plain title; otherwise the version string is appended
        // after a space.
        tvTitle.setText(TextUtils.isEmpty(updateVersion.latest_version) ? "发现新版本"
                : "发现新版本 " + updateVersion.latest_version);
        tvInfo.setText(updateVersion.intro == null ? "" : updateVersion.intro);
        if (force) {
            tvLater.setVisibility(View.GONE);
            findViewById(R.id.view_line).setVisibility(View.GONE);
        }
        // Listeners are set even on the hidden button, but a GONE view gets no taps, so
        // onLeftButton cannot be reached for a forced upgrade.
        tvLater.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_negative:
            listener.onLeftButton();
            break;
        case R.id.btn_positive:
            listener.onRightButton();
            break;
        default:
            break;
        }
    }
}
