package com.obvanix.app.account.activity.log_reg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;

/**
 * Entry for logged-out users: log in, register, or go on as a guest. Login and register open the
 * next screen themselves and answer RESULT_OK, which closes this one.
 */
public class LoginPreActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pre);
        hideTitleView();
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_tourists).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                startActivity(LoginActivity.class, 273);
                break;
            case R.id.btn_register:
                startActivity(RegisterActivity.class, 546);
                break;
            case R.id.btn_tourists:
                // A guest goes on like a login without a subject: to the subject choice, which
                // stores a guest's choice locally as the tab subjects; once one is stored, to the
                // main screen. 0 = no subject at all.
                if (BaseApplication.getChapterSubjectId() == 0) {
                    startActivity(ExamPsubjectActivity.class);
                } else {
                    startActivity(MainActivity.class);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 273 || requestCode == 546) && resultCode == RESULT_OK) {
            finish();
        }
    }
}
