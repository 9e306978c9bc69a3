/*
 * Lets the user change their password. The title-bar submit button checks the old, new and
 * confirmation entries, then posts the old and new passwords with the logged-in user's id. This
 * activity's onSuccess and onError receive the reply. A progress dialog kept in betterDialog
 * covers the request, and dismissing it cancels the request.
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
import com.obvanix.app.account.modle.LogRegModel;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;

import java.util.HashMap;

public class ModifyPwdActivity extends BaseActivity implements HttpListener
{

    @Bind(R.id.et_oldpwd)
    EditText      mEtOldPwd;
    @Bind(R.id.et_newpwd)
    EditText      mEtNewPwd;
    @Bind(R.id.et_confirmpwd)
    EditText      mEtConfirmPwd;
    /**
     * A new dialog is created on each valid submit, and both reply handlers dismiss it, so a reply
     * depends on a submit having set it first.
     */
    private BetterDialog betterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        setTitle("修改密码");
        initData();
    }

    private void initData()
    {
        showHideRight(true,"提交", 0, new ItemListener()
        {
            @Override
            public void onSelectItems(int position)
            {
                // checkPwdModify returns null when the trimmed entries pass, or else the message
                // to show in a toast. The confirmation entry is used only in this check and is
                // never sent.
                String msg = LogRegModel.checkPwdModify(mEtOldPwd.getText()
                        .toString().trim(), mEtNewPwd.getText().toString().trim(), mEtConfirmPwd.getText().toString().trim());
                if (msg == null)
                {
                    betterDialog = new BetterDialog(ModifyPwdActivity.this);
                    betterDialog.setTextTip("正在修改密码");
                    betterDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface dialog)
                        {
                            HttpBetter.cancelAll("ModifyPwdActivity");
                        }
                    });
                    betterDialog.show();
                    HashMap<String, String> paramsMap = new HashMap<String, String>();
                    // The user id comes from the login info stored in BaseApplication.
                    paramsMap.put("user_id", BaseApplication.getLoginInfo().user_id);
                    paramsMap.put("old_password", mEtOldPwd.getText().toString().trim());
                    paramsMap.put("new_password", mEtNewPwd.getText().toString().trim());
                    HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_editpassword), paramsMap, ModifyPwdActivity.this, "ModifyPwdActivity");
                }
                else
                {
                    ToastBetter.show(ModifyPwdActivity.this, msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops a pending change request when the screen goes away.
        HttpBetter.cancelAll("ModifyPwdActivity");
    }

    @Override
    public String onSuccess(String response)
    {
        // The dialog is dismissed on every reply. The screen closes, after a success toast, only
        // if BaseActivity.onSuccess accepts the reply.
        betterDialog.dismiss();
        response = super.onSuccess(response);
        if (response != null)
        {
            ToastBetter.show(this, "修改成功", Toast.LENGTH_SHORT);
            onBackPressed();
        }
        return null;
    }

    @Override
    public void onError(VolleyError error)
    {
        super.onError(error);
        betterDialog.dismiss();
    }

}
