/*
 * Lets the user pick one of four colour themes and marks the current one with a radio drawable. A
 * tap on an unselected theme shows a progress dialog, saves the theme in BaseApplication, and asks
 * every open BaseActivity or BaseFragmentActivity in the application's list to re-apply its theme.
 * Two seconds later a delayed message reaches tagSelect through MyHandler, which closes the dialog
 * and redraws the marks.
 */
package com.obvanix.app.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.dialog.BetterDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @desc: 换颜色框架
 */
public class ChangeThemeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.ll1)
    LinearLayout mLinear1;
    @Bind(R.id.ll2)
    LinearLayout mLinear2;
    @Bind(R.id.ll3)
    LinearLayout mLinear3;
    @Bind(R.id.ll4)
    LinearLayout mLinear4;
    @Bind(R.id.ll5)
    LinearLayout mLinear5;
    @Bind(R.id.tv1)
    TextView mTv1;
    @Bind(R.id.tv2)
    TextView mTv2;
    @Bind(R.id.tv3)
    TextView mTv3;
    @Bind(R.id.tv4)
    TextView mTv4;

    /**
     * Holds the activity only weakly, so a pending delayed message does not keep it alive.
     */
    private MyHandler myHandler;
    private BetterDialog betterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        // The dialog must exist before tagSelect runs below, because tagSelect dismisses it.
        betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在切换");
        // Binding comes before the listener calls and tagSelect, since both read the bound fields.
        ButterKnife.bind(this);
        setTitle("颜色主题");
        mLinear1.setOnClickListener(this);
        mLinear2.setOnClickListener(this);
        mLinear3.setOnClickListener(this);
        mLinear4.setOnClickListener(this);
        mLinear5.setOnClickListener(this);
        tagSelect();
        myHandler = new MyHandler(this);
    }

    /**
     * Dismisses the dialog and clears the drawables on all four labels, then marks one label from
     * currentTheme. Values 0 to 3 map to tv1 to tv4, each with its own radio_select drawable; any
     * other value leaves every label unmarked.
     */
    public void tagSelect() {
        betterDialog.dismiss();
        mTv1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mTv2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mTv3.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mTv4.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        switch (BaseApplication.currentTheme) {
            case 0:
                mTv1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_select), null, null, null);
                break;
            case 1:
                mTv2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_select2), null, null, null);
                break;
            case 2:
                mTv3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_select3), null, null, null);
                break;
            case 3:
                mTv4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.radio_select4), null, null, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll1:
                // Choosing the current theme returns at once, which skips the dialog, the message
                // and the loop below.
                if (BaseApplication.currentTheme == 0) return;
                betterDialog.show();
                // Message 0 fires after 2000 ms; handleMessage ignores its what and just calls
                // tagSelect.
                myHandler.sendEmptyMessageDelayed(0, 2000L);
                BaseApplication.setCurrentTheme(0);
                break;
            case R.id.ll2:
                if (BaseApplication.currentTheme == 1) return;
                betterDialog.show();
                myHandler.sendEmptyMessageDelayed(0, 2000L);
                BaseApplication.setCurrentTheme(1);
                break;
            case R.id.ll3:
                if (BaseApplication.currentTheme == 2) return;
                betterDialog.show();
                myHandler.sendEmptyMessageDelayed(0, 2000L);
                BaseApplication.setCurrentTheme(2);
                break;
            case R.id.ll4:
                if (BaseApplication.currentTheme == 3) return;
                betterDialog.show();
                myHandler.sendEmptyMessageDelayed(0, 2000L);
                BaseApplication.setCurrentTheme(3);
                break;
        }
        // apply the theme to every open activity
        List<Activity> mActivityList = BaseApplication.listActivitys;
        // Reached by every click that did not return early, including one on mLinear5, which has
        // no case above. Each listed activity that is a BaseActivity or BaseFragmentActivity
        // re-applies the theme.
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

    /**
     * Static, so it holds no implicit reference to the activity. It is created in onCreate on the
     * main thread, so its messages run there.
     */
    static class MyHandler extends Handler {
        WeakReference<ChangeThemeActivity> mActivity;

        MyHandler(ChangeThemeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChangeThemeActivity theActivity = mActivity.get();
            // If the activity has been collected before the two seconds pass, the message is
            // dropped.
            if (theActivity != null) {
                theActivity.tagSelect();
            }
        }
    }

}
