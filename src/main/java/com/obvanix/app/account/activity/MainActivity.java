/*
 * Hosts the app's main screen: a four-tab bottom bar plus a subject picker, with each tab a
 * fragment kept in one container under a fixed tag. Taps on the bar set currentIndex and call
 * setTabSelection, which hides every tagged fragment and then shows or creates the one for that
 * tab in a single transaction. A subject picked in the picker comes back through onFragmentName;
 * if it differs from the stored subject, the open tab's fragment is rebuilt. On start the screen
 * may check for an app upgrade, registers push tags, loads the unread message count and refreshes
 * the live tab once a minute.
 */
package com.obvanix.app.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.Live.MyLiveBuyActivity;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.activity.log_reg.LoginPreActivity;
import com.obvanix.app.account.bean.UpdateVersion;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.DialogUpGrade;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.fragment.ChapterFragment;
import com.obvanix.app.account.fragment.ExamPsubjectFragment;
import com.obvanix.app.account.fragment.MainChapterListFragment;
import com.obvanix.app.account.fragment.MainLiveFragment;
import com.obvanix.app.account.fragment.MainMineFragment;
import com.obvanix.app.account.fragment.MainVIPFragment;
import com.obvanix.app.account.fragment.NearerLiveFragment;
import com.obvanix.app.account.fragment.TodayLiveFragment;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.service.UpdateService;
import com.obvanix.app.account.util.BadgeUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.ToastBetter;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class MainActivity extends BaseFragmentActivity implements ExamPsubjectFragment.OnFragmentInteractionListener,
        ChapterFragment.OnFragmentInteractionListener, TodayLiveFragment.OnFragmentInteractionListener,
        NearerLiveFragment.OnFragmentInteractionListener, MainVIPFragment.OnFragmentInteractionListener {

    /**
     * Hint dialog shown by showDialog only while BaseApplication.bFirstInChapter is set.
     */
    private HintDialog mHintDialog;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Fragments in the content container, cached from findFragmentByTag on each tab switch. Tags
     * do not follow tab order: chapter list is "TAB2" (tab 0), live is "TAB0" (tab 1), VIP is
     * "TAB1" (tab 2), mine is "TAB3" (tab 3), and the subject picker is "TAB15" (index 4).
     */
    private ExamPsubjectFragment mListFragment;
    private MainChapterListFragment mChapterFragment;
    private MainLiveFragment mLiveFragment;
    private MainVIPFragment mVipFragment;
    private MainMineFragment mMineFragment;
    /**
     * Bottom-bar tab that was last chosen, 0 to 3. Opening the subject picker (index 4) leaves it
     * unchanged, so onFragmentName still knows which tab the picked subject is for.
     */
    private int currentIndex = 0;
    /**
     * The three view arrays are index-aligned with the tabs: find, study, live, mine at 0 to 3.
     */
    private RelativeLayout mRls[];
    private DialogUpGrade upGradeDialog;
    private ImageView mIvs[];
    private ColorTextView mTvs[];
    private TextView mTvMessageNumber;
    private DataChangeReceiver receiver;//广播接收，每60秒刷新一次视频列表
    /**
     * Scratch holder shared by removeFragment and hideFragments; its value only matters inside the
     * call that last set it.
     */
    private BaseFragment mBaseFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Keeps a static reference to this activity in the application class so other code can
        // reach it.
        BaseApplication.mainActivity = this;
        // initView must run first, because initData hands the view arrays to
        // ObvaNixModel.switchItems.
        initView();
        initData();
        receiver = new DataChangeReceiver();
        // 注册每分钟的系统时间广播
        registerReceiver(receiver, new IntentFilter("android.intent.action.TIME_TICK"));
        // 获取传递的值
        Bundle bundle = getIntent().getExtras();
        // A "position" extra opens that tab at start. This runs after initData, so fragmentManager
        // is set and tab 0 has already been committed once.
        if (bundle != null) {
            if (bundle.containsKey("position")) {
                changePosition(bundle.getInt("position"));
            }
        }
    }
    
    @Override
    public void onFragmentName(String name, int id, boolean bSelect) {
        // Only tabs 0 to 2 carry a subject; with currentIndex 3 a picked subject is ignored.
        // Marking the old fragment with setRemoveTag(true) before the switch makes setTabSelection
        // add a fresh fragment for the new subject. For example, if chapter subject 5 is stored
        // and 8 is picked, the chapter fragment is flagged and rebuilt; picking 5 again only
        // re-shows it.
        switch (currentIndex) {
        case 0:
            if (mChapterFragment != null) {
                if (BaseApplication.getChapterSubjectId() != id) {
                    mChapterFragment.setRemoveTag(true);
                }
            }
            BaseApplication.setChapterSubject(id, name);
            // The true flag animates the picker sliding out to the top while the tab fades in.
            setTabSelection(currentIndex, true);
            break;
        case 1:
            if (mLiveFragment != null) {
                if (BaseApplication.getLiveSubjectId() != id) {
                    mLiveFragment.setRemoveTag(true);
                }
            }
            BaseApplication.setLiveSubject(id, name);
            setTabSelection(currentIndex, true);
            break;
        case 2:
            if (mVipFragment != null) {
                if (BaseApplication.getVipSubjectId() != id) {
                    mVipFragment.setRemoveTag(true);
                }
            }
            BaseApplication.setVipSubject(id, name);
            setTabSelection(currentIndex, true);
            break;
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeat launch of this activity resets it to tab 0 with fresh fragments and pushes the
        // push tags again.
        newIntent();
    }
    
    /**
     * Runs on the system TIME_TICK broadcast, which arrives once a minute, and reloads the live
     * tab's list if that fragment has been created.
     */
    private class DataChangeReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mLiveFragment != null) {
                mLiveFragment.refreshData();
            }
            
        }
    }
    
    private void newIntent() {
        setTag();
        // Only the four tab fragments are removed; the picker under "TAB15" stays and is reused on
        // its next opening.
        removeFragment("TAB0");
        removeFragment("TAB1");
        removeFragment("TAB2");
        removeFragment("TAB3");
        changePosition(0);
    }
    
    private void removeFragment(String tag) {
        // This removes the fragment in a transaction of its own. Setting the remove tag
        // is what makes the next setTabSelection build a new fragment under this tag instead of
        // showing this one.
        mBaseFragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        if (mBaseFragment != null) {
            fragmentManager.beginTransaction().remove(mBaseFragment).commit();
            mBaseFragment.setRemoveTag(true);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests sent with the "MainActivity" tag, such as those from setTag and
        // getMessageNumber, so their callbacks do not touch views after destruction.
        HttpBetter.cancelAll("MainActivity");
        try {
            // Wrapped in try/catch because unregisterReceiver throws IllegalArgumentException if
            // the receiver is not registered.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initView() {
        mRls = new RelativeLayout[4];
        mIvs = new ImageView[4];
        mTvs = new ColorTextView[4];
        mRls[0] = (RelativeLayout) findViewById(R.id.home_it_find);
        mRls[1] = (RelativeLayout) findViewById(R.id.home_it_study);
        mRls[2] = (RelativeLayout) findViewById(R.id.home_it_live);
        mRls[3] = (RelativeLayout) findViewById(R.id.home_it_mine);
        
        mIvs[0] = (ImageView) findViewById(R.id.iv_find);
        mIvs[1] = (ImageView) findViewById(R.id.iv_study);
        mIvs[2] = (ImageView) findViewById(R.id.iv_live);
        mIvs[3] = (ImageView) findViewById(R.id.iv_mine);
        mTvs[0] = (ColorTextView) findViewById(R.id.tv_find);
        mTvs[0].setAttrColorList(R.attr.selector_color_selectitem);
        mTvs[1] = (ColorTextView) findViewById(R.id.tv_study);
        mTvs[1].setAttrColorList(R.attr.selector_color_selectitem);
        mTvs[2] = (ColorTextView) findViewById(R.id.tv_live);
        mTvs[2].setAttrColorList(R.attr.selector_color_selectitem);
        mTvs[3] = (ColorTextView) findViewById(R.id.tv_mine);
        mTvs[3].setAttrColorList(R.attr.selector_color_selectitem);
        
        mTvMessageNumber = (TextView) findViewById(R.id.tv_messagenum);
        
        // The back arrow is hidden on this root screen; initData still gives it a click listener
        // that moves the task to the background.
        showHideBack(false);
    }
    
    private void initData() {
        // Push delivery is resumed only when the app-wide notification setting is on.
        if (BaseApplication.bNotify) {
            JPushInterface.resumePush(getApplicationContext());
        }
        // 检查升级服务
        if (!BaseApplication.bUpgradeService) {
            // 检查升级
            checkUpgrade();
        }
        
        mIvTitle.setVisibility(View.VISIBLE);
        getIvBack().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                moveTaskToBack(true);
            }
        });
        // Bar taps go through this listener: record the tab, then switch the fragment without
        // animation.
        ObvaNixModel.switchItems(mRls, mIvs, mTvs, new ItemListener() {
            
            @Override
            public void onSelectItems(int position) {
                // onFragmentName reads currentIndex to decide which tab's subject was picked.
                currentIndex = position;
                setTabSelection(position);
            }
        });
        // Must be set before the first setTabSelection, which uses it to find and add fragments.
        fragmentManager = getSupportFragmentManager();
        setTabSelection(0);
        getMessageNumber();
        setTag();
    }
    
    // 检查升级
    private void checkUpgrade() {
        
        HashMap<String, String> map = new HashMap<>();
        // The request always sends device_type "2" and no other parameters.
        map.put("device_type", "2");
        HttpBetter.applyNetWork(getString(R.string.url_versionupgrade), map, new HttpListener() {
            
            @Override
            public String onSuccess(String response) {
                final String result = onSuccessResult(response);
                LogUtil.lgStr("result", result);
                if (result != null) {
                    UpdateVersion updateVersion = BaseApplication.gson.fromJson(result, UpdateVersion.class);
                    // Both sides are parsed as integers, so version codes are compared as numbers.
                    // For example, installed 10, latest 12 and force 11 give bForce true; a blank
                    // force value leaves bForce false.
                    if (Integer.parseInt(BaseUtil.getVersionCode()) < Integer.parseInt(updateVersion.latest_version_number)) {
                        boolean bForce = false;
                        if (!TextUtils.equals("", updateVersion.force_update_version_number)
                                && Integer.parseInt(BaseUtil.getVersionCode()) < Integer.parseInt(updateVersion.force_update_version_number)) {
                            bForce = true;
                        }
                        upGradeDialog = new DialogUpGrade(MainActivity.this, updateVersion, bForce, new OnDialogListener() {
                            
                            @Override
                            public void onLeftButton() {
                                super.onLeftButton();
                                upGradeDialog.dismiss();
                            }
                            
                            @Override
                            public void onRightButton() {
                                super.onRightButton();
                                upGradeDialog.dismiss();
                                Intent updateIntent = new Intent(MainActivity.this, UpdateService.class);
                                // 设置标题
                                updateIntent.putExtra("titleId", R.string.app_name);
                                updateIntent.putExtra("version_code", updateVersion.latest_version_number);
                                updateIntent.putExtra("url", updateVersion.download_url);
                                startService(updateIntent);
                            }
                        });
                        final boolean finalBForce = bForce;
                        // For a forced update, dismissing the dialog in any way, whether by the
                        // left button or after starting the download, also finishes this activity.
                        upGradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (finalBForce) {
                                    finish();
                                }
                            }
                        });
                    } else {
                        // 删除未升级成功的包
                        File files = new File(Environment.getExternalStorageDirectory(), "/ObvaNix/NewVersion");
                        if (files.exists()) {
                            for (File file : files.listFiles()) {
                                file.delete();
                            }
                        }
                    }
                }
                return null;
            }
            
            @Override
            public void onError(VolleyError error) {
                
            }
        });
    }

    public void showDialog(){
        // Shows the chapter hint image at most once: the flag is cleared before show, so later
        // calls do nothing even if this dialog is closed at once.
        if (BaseApplication.bFirstInChapter){
            mHintDialog = new HintDialog(this, R.style.upgrade_dialog, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            mHintDialog.setImageView(R.drawable.hint_chapter_dialog);
            mHintDialog.setCancelable(true);
            mHintDialog.setCanceledOnTouchOutside(true);
            BaseApplication.setbFirstInChapter(false);
            mHintDialog.show();
        }
    }

    // 设置极光推送标签
    private void setTag() {
        // Runs only for a logged-in user, that is, when user_id is not null.
        if (BaseApplication.getLoginInfo().user_id != null) {
            HttpBetter.applyNetWork(getString(R.string.url_jpushtag), new HashMap<String, String>(), new HttpListener() {
                
                @Override
                public String onSuccess(String response) {
                    String result = MainActivity.super.onSuccess(response);
                    if (result != null) {
                        // Parses a JSON-style string array by hand. For example, ["a","b",""]
                        // loses its brackets and quotes to give a,b, and splits into a, b and an
                        // empty entry. The empty entry is skipped and the set keeps a and b in
                        // order, without repeats.
                        String[] sArray = result.replace("[", "").replace("]", "").replace("\"", "").split(",");
                        Set<String> tagSet = new LinkedHashSet<String>();
                        for (String sTagItme : sArray) {
                            if (!TextUtils.isEmpty(sTagItme)) {
                                tagSet.add(sTagItme);
                            }
                        }
                        // With no tags, JPush is not called, so any alias and tags set before are
                        // left as they are.
                        if (tagSet.size() != 0) {
                            // The alias is the login info's uuid, not its user_id.
                            JPushInterface.setAliasAndTags(getApplicationContext(), BaseApplication.getLoginInfo().uuid, tagSet, new TagAliasCallback() {
                                
                                @Override
                                public void gotResult(int code, String alias, Set<String> tags) {
                                    // Code 0 means success in JPush's callback; 6002 and all other
                                    // codes are logged the same way as failures.
                                    switch (code) {
                                    case 0:
                                        LogUtil.lgStr("jpush", "设置success");
                                        break;
                                    case 6002:
                                        LogUtil.lgStr("jpush", "设置fail");
                                        break;
                                    default:
                                        LogUtil.lgStr("jpush", "设置fail");
                                    }
                                }
                            });
                        }
                    }
                    return null;
                }
                
                @Override
                public void onError(VolleyError error) {
                    
                }
            }, "MainActivity");
        }
    }
    
    // 获取消息数
    public void getMessageNumber() {
        // Does nothing for a guest, so the badge and counter keep whatever they showed before.
        if (BaseApplication.getLoginInfo().user_id != null) {
            HttpBetter.applyNetWork(getString(R.string.url_message_number), new HashMap<String, String>(), new HttpListener() {
                
                @Override
                public String onSuccess(String response) {
                    String result = MainActivity.super.onSuccess(response);
                    if (result != null) {
                        // Drops the first and last characters, so the result must be wrapped, as
                        // in a bracketed list. For example, "[12,15,20]" gives "12,15,20" and a
                        // count of 3, because the count is the number of entries, not their
                        // values. "[]" gives an empty string and a count of 0.
                        result = result.substring(1, result.length() - 1);
                        if (TextUtils.isEmpty(result)) {
                            BaseApplication.messageCount = 0;
                            BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.messageCount);
                            // With zero messages, both the launcher badge and the bottom-bar
                            // counter are cleared.
                            mTvMessageNumber.setVisibility(View.GONE);
                        } else {
                            String[] strs = result.split(",");
                            BaseApplication.messageCount = strs.length;
                            BadgeUtil.setBadgeCount(BaseApplication.getInstance(), BaseApplication.messageCount);
                            mTvMessageNumber.setVisibility(View.VISIBLE);
                            mTvMessageNumber.setText(BaseApplication.messageCount + "");
                        }
                        // The mine tab reads the new count only if it has been created already.
                        if (mMineFragment != null) {
                            mMineFragment.initMessageCount();
                        }
                    }
                    return null;
                }
                
                @Override
                public void onError(VolleyError error) {
                    
                }
            }, "MainActivity");
        }
    }
    
    /**
     * Builds one transaction per call, held in the transaction field, and commits it at the end.
     * Each tab case hides all tagged fragments, sets the title bar, and then shows the cached
     * fragment. It adds a new one instead when the fragment is missing, detached or flagged for
     * removal.
     */
    private void setTabSelection(int index, boolean bAnimation) {
        transaction = fragmentManager.beginTransaction();
        if (bAnimation) {
            // Custom animations apply only to operations added after this call on the same
            // transaction.
            transaction.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_to_top);
        }
        switch (index) {
        case 0:// 课程
            hideFragments(transaction);
            setTitle(BaseApplication.getChapterSubjectName());
            showHideRight(false);
            onClickPSubjectFramgent(0, true);
            mChapterFragment = (MainChapterListFragment) fragmentManager.findFragmentByTag("TAB2");
            // A fragment flagged by setRemoveTag(true) is never shown again here; a new instance
            // is added under the same tag with its flag cleared.
            if (mChapterFragment != null && mChapterFragment.isAdded() && !mChapterFragment.getRemoveTag()) {
                transaction.show(mChapterFragment);
            } else {
                mChapterFragment = new MainChapterListFragment();
                mChapterFragment.setRemoveTag(false);
                transaction.add(R.id.content, mChapterFragment, "TAB2");
            }
            break;
        case 1:// 直播
            hideFragments(transaction);
            setTitle(BaseApplication.getLiveSubjectName());
            showHideRight(false);
            onClickPSubjectFramgent(1, true);
            mLiveFragment = (MainLiveFragment) fragmentManager.findFragmentByTag("TAB0");
            if (mLiveFragment != null && mLiveFragment.isAdded() && !mLiveFragment.getRemoveTag()) {
                transaction.show(mLiveFragment);
            } else {
                mLiveFragment = new MainLiveFragment();
                mLiveFragment.setRemoveTag(false);
                transaction.add(R.id.content, mLiveFragment, "TAB0");
            }
            break;
        case 2:// VIP课程
            hideFragments(transaction);
            setTitle(BaseApplication.getVipSubjectName());
            // The VIP tab alone shows a right-hand title button. It sends a guest to the login
            // screen with a toast, and a logged-in user to the purchase list.
            showHideRight(true, "我的VIP", R.attr.vip_buy_icon, new ItemListener() {
                
                @Override
                public void onSelectItems(int position) {
                    if (BaseApplication.getLoginInfo().user_id==null) {
                        ToastBetter.show(MainActivity.this, "请先登录", Toast.LENGTH_SHORT);
                        startActivity(LoginPreActivity.class);
                    } else {
                        startActivity(MyLiveBuyActivity.class);
                    }
                }
            });
            onClickPSubjectFramgent(2, true);
            mVipFragment = (MainVIPFragment) fragmentManager.findFragmentByTag("TAB1");
            if (mVipFragment != null && mVipFragment.isAdded() && !mVipFragment.getRemoveTag()) {
                transaction.show(mVipFragment);
            } else {
                mVipFragment = new MainVIPFragment();
                mVipFragment.setRemoveTag(false);
                transaction.add(R.id.content, mVipFragment, "TAB1");
            }
            break;
        case 3:// 我的
            hideFragments(transaction);
            setTitle("我的");
            showHideRight(false);
            // The mine tab has no subject, so its title cannot be clicked and its arrow is hidden.
            onClickPSubjectFramgent(index, false);
            mMineFragment = (MainMineFragment) fragmentManager.findFragmentByTag("TAB3");
            if (mMineFragment != null && mMineFragment.isAdded() && !mMineFragment.getRemoveTag()) {
                transaction.show(mMineFragment);
            } else {
                mMineFragment = new MainMineFragment();
                mMineFragment.setRemoveTag(false);
                transaction.add(R.id.content, mMineFragment, "TAB3");
            }
            break;
        case 4:// 选择科目tab
            // The picker does not change currentIndex or the title-click handler, so a second
            // title click returns to the tab that opened it.
            setTitle("科目分类");
            mListFragment = (ExamPsubjectFragment) fragmentManager.findFragmentByTag("TAB15");
            if (mListFragment != null && mListFragment.isAdded()) {
                // Animations are set before hide and add so the picker slides in from the top
                // while the hidden tab fades out. They also override the exit animation that a
                // true bAnimation would have set.
                transaction.setCustomAnimations(R.anim.slide_in_from_top, android.R.anim.fade_out);
                hideFragments(transaction);
                transaction.show(mListFragment);
            } else {
                mListFragment = new ExamPsubjectFragment();
                transaction.setCustomAnimations(R.anim.slide_in_from_top, android.R.anim.fade_out);
                transaction.add(R.id.content, mListFragment, "TAB15");
                hideFragments(transaction);
            }

            break;
        }
        transaction.commit();
    }
    
    private void onClickPSubjectFramgent(final int index, boolean bClickable) {
        // A clickable title shows the dropdown arrow. Each call replaces the click listener, so
        // the captured index always belongs to the tab shown last.
        mIvTitle.setVisibility(bClickable ? View.VISIBLE : View.GONE);
        mLinearTitle.setClickable(bClickable);
        if (bClickable) {
            mLinearTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title click toggles: with the picker on screen it returns to the tab
                    // with the exit animation, otherwise it opens the picker.
                    if (mListFragment != null && mListFragment.isVisible()) {
                        setTabSelection(index, true);
                    } else {
                        setTabSelection(4);
                    }

                }
            });
        }

    }

    private void setTabSelection(int index) {
        setTabSelection(index, false);
    }
    
    private void hideFragments(FragmentTransaction transaction) {
        hideFragments(transaction, "TAB0");
        hideFragments(transaction, "TAB1");
        hideFragments(transaction, "TAB2");
        hideFragments(transaction, "TAB3");
        hideFragments(transaction, "TAB15");
    }
    
    private void hideFragments(FragmentTransaction transaction, String tag) {
        mBaseFragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
        // Only fragments that are added and visible are hidden, so a missing or already hidden tag
        // adds nothing to the transaction.
        if (mBaseFragment != null && mBaseFragment.isAdded() && mBaseFragment.isVisible()) {
            transaction.hide(mBaseFragment);
        }
    }
    
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 at start, so the
     * first press always shows it.
     */
    private long exitTime;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the toast ends every activity through
        // BaseApplication.finishActivitys. A later press only shows the toast again and restarts
        // the timer.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastBetter.show(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            exitTime = System.currentTimeMillis();
        } else {
            BaseApplication.finishActivitys();
        }
    }
    
    @Override
    public void onFragmentInteraction(Uri uri) {
        
    }

    /**
     * Entry for switching tabs from code (onCreate extras, newIntent, and callers holding the
     * static reference). Unlike a bar tap, it also updates the bar's icons and text through
     * changeItems before switching the fragment.
     */
    public void changePosition(int position) {
        currentIndex = position;
        ObvaNixModel.changeItems(mRls, mIvs, mTvs, position);
        setTabSelection(position);
    }
}
