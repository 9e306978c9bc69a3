/*
 * Shows the logged-in user's diamond balance, read from BaseApplication's login info each time the
 * screen resumes.
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;

/**
 * 我的账户：钻石余额（直播间送礼用，socket 的 user_balance 更新它）。
 */
public class MyAccountActivity extends BaseActivity {
    private TextView tvDiamond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        setTitle("我的账户");
        // The balance text lives in the layout's tv_total view.
        tvDiamond = (TextView) findViewById(R.id.tv_total);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading here rather than in onCreate picks up a balance changed while the screen was
        // hidden, e.g. 1500 shows "1500".
        tvDiamond.setText(String.valueOf(BaseApplication.getLoginInfo().diamond));
    }
}
