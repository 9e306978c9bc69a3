/*
 * Shows a splash layout, then after a fixed delay opens one of three screens. The guide opens when
 * the stored first-launch flag is unset or true; otherwise login or main opens, depending on
 * BaseApplication's login status. The choice runs in a TimerTask that onCreate schedules.
 * onDestroy cancels the Timer and onStop finishes the activity.
 */
package com.obvanix.app.account.designer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.activity.GuidePageActivity;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.log_reg.LoginPreActivity;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {
	private Timer timer;
	private TimerTask launchTask;
	/**
	 * Delay in milliseconds before the launch task runs.
	 */
	private static final long DURATION_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ButterKnife.bind(this);
		timer = new Timer();
		launchTask = new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's own thread, not the UI thread. The flag defaults to true, so
				// a missing key counts as a first launch.
				SharedPreferences settings = getSharedPreferences("first", MODE_PRIVATE);
				boolean firstLaunch = settings.getBoolean("first_comming", true);
				if(firstLaunch)
				{
				startActivity(new Intent(WelcomeActivity.this, GuidePageActivity.class));}
				else{
					if(!BaseApplication.getLoginStatus()){
                            startActivity(new Intent(WelcomeActivity.this,
                                    LoginPreActivity.class));
                        }else{
							startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        }
				}
			}
		};
		timer.schedule(launchTask, DURATION_TIME);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the task if it is still pending, so no screen starts after the splash is
		// destroyed.
		timer.cancel();

	}

	@Override
	public void onStop() {
		super.onStop();
		// Finishing on stop means the splash does not stay behind the screen it opened.
		finish();
	}
}
