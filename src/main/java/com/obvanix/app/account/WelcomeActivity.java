/*
 * Splash screen that waits two seconds, then opens the guide page on first launch, the pre-login
 * screen when the user is not logged in, or the main screen otherwise.
 */
package com.obvanix.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.obvanix.app.account.activity.GuidePageActivity;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.log_reg.LoginPreActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {

    private final static long DURATION_TIME = 2000;// 预留的时间
    private Timer timer;
    private TimerTask launchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(WelcomeActivity.this);
        // The task runs on the Timer's background thread once DURATION_TIME, 2000 ms, has passed.
        timer = new Timer();
        launchTask = new TimerTask() {
            @Override
            public void run() {
                // 启动页面
                boolean firstLaunch = getSharedPreferences("first",MODE_PRIVATE).getBoolean("first_comming", true);
                if (firstLaunch){
                    startActivity(new Intent(WelcomeActivity.this, GuidePageActivity.class));
                } else if (!BaseApplication.getLoginStatus()) {

                    startActivity(new Intent(WelcomeActivity.this, LoginPreActivity.class));
                } else {
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                }

            }
        };
        // 确定tast1要从启动到运行多长时间才运行
        timer.schedule(launchTask, DURATION_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending launch if the activity is destroyed within the two seconds.
        timer.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop removes the splash once another screen covers it, so Back does not
        // return to it.
        finish();
    }
}
