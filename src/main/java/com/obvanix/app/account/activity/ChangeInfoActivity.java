/*
 * Changes the user's nickname. The title bar's right item submits the trimmed text, a progress
 * dialog covers two chained requests, and the refreshed user info is stored before the screen
 * returns RESULT_OK. The first request is answered by this activity's own onSuccess and onError;
 * on success, a second request fetches the user's info through an anonymous listener. Both
 * requests share the tag ChangeInfoActivity, so dismissing the dialog or destroying the activity
 * cancels whatever is still pending.
 */
package com.obvanix.app.account.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;

import java.util.HashMap;

public class ChangeInfoActivity extends BaseActivity {
    @Bind(R.id.editNewInfo)
    EditText mEtInfo;

    /**
     * Created anew on each non-empty submit and dismissed by whichever callback ends the chain.
     */
    private BetterDialog betterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        ButterKnife.bind(this);
        setTitle("修改昵称");
        initData();
    }

    private void initData() {
        // Adds a 提交 item to the title bar; a tap on it calls submit() whatever the position.
        showHideRight(true, "提交", 0, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                submit();
            }
        });
    }

    private void submit() {
        String info = mEtInfo.getText().toString().trim();
        // Trimming first means input of only spaces counts as empty: it shows a toast and sends no
        // request.
        if (info.isEmpty()) {
            ToastBetter.show(this, "昵称不能为空", Toast.LENGTH_SHORT);
        } else {
            betterDialog = new BetterDialog(this);
            betterDialog.setTextTip("正在修改昵称");
            // Dismissal, whether by a callback or by the user, cancels every request tagged
            // ChangeInfoActivity, which stops the chain if it is still running.
            betterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    HttpBetter.cancelAll("ChangeInfoActivity");
                }
            });
            betterDialog.show();
            HashMap<String, String> param = new HashMap<>();
            param.put("nickname", info);
            // Passing this makes the overridden onSuccess and onError below receive the reply.
            HttpBetter.applyNetWork(getString(R.string.url_editnickname), param, this, "ChangeInfoActivity");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpBetter.cancelAll("ChangeInfoActivity");
    }

    @Override
    public String onSuccess(String s) {
        // The base onSuccess yields null for a failed reply; in that case only the dialog is
        // closed.
        String result = super.onSuccess(s);
        if (result != null) {
            // nickname saved, reload the user info
            HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getmyinfo), new HashMap<String, String>(), new HttpListener() {
                @Override
                public String onSuccess(String s) {
                    // Dismissed before parsing, so the dialog closes on every reply, whether it
                    // succeeds or fails.
                    betterDialog.dismiss();
                    try {
                        // ChangeInfoActivity.super reaches the base class's parser from inside the
                        // anonymous listener; its non-null result is the user info saved into
                        // BaseApplication.
                        String result = ChangeInfoActivity.super.onSuccess(s);
                        if (result != null) {
                            ToastBetter.show(ChangeInfoActivity.this, "修改成功", Toast.LENGTH_SHORT);
                            BaseApplication.setLoginInfo(result);
                            // The result is set before onBackPressed, so the caller sees RESULT_OK
                            // when this screen closes.
                            ChangeInfoActivity.this.setResult(RESULT_OK);
                            onBackPressed();
                        } else {
                            ToastBetter.show(ChangeInfoActivity.this, "修改失败", Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        ToastBetter.show(ChangeInfoActivity.this, "修改失败", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onError(VolleyError error) {
                    ToastBetter.show(ChangeInfoActivity.this, "修改失败", Toast.LENGTH_SHORT);
                    betterDialog.dismiss();
                }
            }, "ChangeInfoActivity");
        } else betterDialog.dismiss();
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        // The base handler runs first. Dismissing the dialog then also cancels the tag's requests
        // through the dismiss listener.
        betterDialog.dismiss();
    }
}
