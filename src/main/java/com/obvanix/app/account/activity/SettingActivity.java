/*
 * Settings screen with a night-theme switch, a reminder switch, entries for the colour theme,
 * downloads and about, and a logout button. initData sets both switches from BaseApplication flags
 * and then attaches their listeners. The theme listener saves the new flag, recolours both
 * switches, repaints the reminder switch and calls changeTheme on each open activity in
 * BaseApplication.listActivitys. It also shows a progress dialog that a delayed Handler message
 * closes after one second. The reminder listener saves its flag, records it in bTogNotifyOn for
 * the theme listener, and resumes or stops JPush.
 */
package com.obvanix.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.downmanage.DownManageActivity;
import com.obvanix.app.account.activity.log_reg.LoginPreActivity;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.ToastBetter;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;

public class SettingActivity extends BaseActivity implements OnClickListener {
    @Bind(R.id.tb_black)
    ToggleButton mTogBlack;
    @Bind(R.id.tb_notify)
    ToggleButton mTogNotify;
    @Bind(R.id.tv_aboutus)
    TextView mTvAboutUs;
    @Bind(R.id.btn_logout)
    Button mBtnLogout;
    @Bind(R.id.tv_colortheme)
    TextView mTvColor;
    @Bind(R.id.tv_setting)
    TextView mTvSetting;
    @Bind(R.id.rl_colortheme)
    RelativeLayout mRlColor;

    private BetterDialog betterDialog;
    /**
     * Created in initData on the thread that runs onCreate; its only task is to close betterDialog
     * if it is still showing.
     */
    private Handler mHandler;
    /**
     * Starts as the saved reminder setting and changes in the notify listener. The theme listener
     * reads it to choose the call order, so the repainted switch ends in this state.
     */
    private boolean bTogNotifyOn = BaseApplication.bNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        // Binding comes after setContentView and before initData, which uses the bound views.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onStart() {
        // Runs on every return to this screen, so the label picks up a theme chosen in
        // ChangeThemeActivity.
        super.onStart();
        //更新主题
        mTvColor.setText(BaseUtil.getColorText());
    }

    private void initData() {
        mTvAboutUs.setText("关于" + getString(R.string.app_name));
        this.betterDialog = new BetterDialog(this);
        mBtnLogout.setOnClickListener(this);
        // The logout button is hidden when the stored login info has no user_id.
        mBtnLogout.setVisibility(BaseApplication.getLoginInfo().user_id == null ? View.GONE : View.VISIBLE);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (betterDialog != null && betterDialog.isShowing())
                    betterDialog.dismiss();
            }
        };
        // Both switches take colour list 5 under the night theme and 0 otherwise, the same pair
        // the theme listener applies when the switch changes.
        if (BaseApplication.bNightTheme) {
            mTogNotify.setColorList(5);
            mTogBlack.setColorList(5);
            mTogBlack.setToggleOn();
        } else {
            mTogNotify.setColorList(0);
            mTogBlack.setColorList(0);
            mTogBlack.setToggleOff();
        }
        if (BaseApplication.bNotify) {
            mTogNotify.setToggleOn();
        } else {
            mTogNotify.setToggleOff();
        }
        mTogBlack.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                mTogNotify.setColorList(on ? 5 : 0);
                mTogBlack.setColorList(on ? 5 : 0);
                betterDialog.setTextTip("正在切换");
                betterDialog.show();
                // The empty message reaches mHandler after 1000 ms and closes the "switching"
                // dialog that was just shown.
                mHandler.sendEmptyMessageDelayed(0, 1000);
                BaseApplication.setBNightTheme(on);
                // For example, with bTogNotifyOn true the else branch switches it off and then on
                // again, so it ends on, matching the saved reminder state.
                if (!bTogNotifyOn){
                    mTogNotify.setToggleOn(false);
                    mTogNotify.setToggleOff(false);
                }else {
                    mTogNotify.setToggleOff(false);
                    mTogNotify.setToggleOn(false);
                }
                // Walks the application's activity list by index and calls changeTheme only on
                // BaseActivity and BaseFragmentActivity instances; other activities are skipped.
                List<Activity> mActivityList = BaseApplication.listActivitys;
                for (int i = 0; i < mActivityList.size(); i++) {
                    Activity activity = mActivityList.get(i);
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).changeTheme();
                    }
                    if (activity instanceof BaseFragmentActivity) {
                        ((BaseFragmentActivity) activity).changeTheme();
                    }
                }
            }
        });
        mTogNotify.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                ToastBetter.show(SettingActivity.this,on?"已开启提醒":"已关闭提醒",Toast.LENGTH_SHORT);
                // Recorded before anything else, so a later theme change repaints the reminder
                // switch into this state.
                bTogNotifyOn = on;
                BaseApplication.setbNotify(on);
                // Push is resumed or stopped through JPush with the application context, and the
                // setting is saved first through setbNotify.
                if (on) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
        mTvAboutUs.setOnClickListener(this);
        mRlColor.setOnClickListener(this);
        mTvSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_colortheme:
                startActivity(ChangeThemeActivity.class);
                break;
            case R.id.tv_setting:
                // The chapter video downloads, all of them (no folder id).
                Bundle down = new Bundle();
                down.putString("type", "DOWN_CHAPTER");
                down.putString("title", "下载管理");
                startActivity(DownManageActivity.class, down);
                break;
            case R.id.tv_aboutus:
                startActivity(AboutUsActivity.class);
                break;
            case R.id.btn_logout:
                // Logout clears the login flag and info, finishes the tracked activities and then
                // opens LoginPreActivity, in that order.
                BaseApplication.setLoginStatus(false);
                BaseApplication.setLoginInfo(null);
                BaseApplication.finishActivitys();
                Intent intent = new Intent(this, LoginPreActivity.class);
                startActivity(intent);
                break;
        }
    }

}
