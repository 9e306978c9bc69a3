/*
 * Switches a play screen between portrait and a landscape full screen, and joins a live room
 * through RtComp. Each onScreen call reads the orientation the activity has requested and sets the
 * opposite one, so repeated calls toggle. It resizes the player box, hides or shows the views
 * around it and swaps the button icon. initParams fills an InitParam from the stored login and
 * hands it to RtComp, which reports back through the activity's callback.
 */
package com.obvanix.app.account.modle;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;

/**
 * Full screen and live-room joining shared by the play screens. Full screen is landscape: the
 * player box fills the screen and the views under it are hidden; leaving it restores the box at
 * the screen's ratio (ConfigNormal.CHAPTER_VIDEO_SIZE or VIP_VIDEO_SIZE).
 */
public class LiveModel {
    /**
     * The activity whose window, requested orientation and RtComp callback every method here uses.
     */
    private Activity mActivity;

    public LiveModel(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 横屏时隐藏状态栏，竖屏时恢复（onConfigurationChanged 调用）
     */
    public void full(boolean enable) {
        if (enable) {
            // FLAG_FULLSCREEN hides the status bar, and clearing the flag brings the bar back.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 直播初始化参数：房间号与口令，结果回调到 activity 的 RtComp.Callback（onInited / onErr）
     */
    public void initParams(String room, String pwd) {
        InitParam initParam = new InitParam();
        initParam.setDomain("webcast.example");
        initParam.setNumber(room);
        initParam.setJoinPwd(pwd);
        // A guest with no nickname joins as 游客, and getNickName masks a nickname that is a phone
        // number.
        initParam.setNickName(getNickName());
        try {
            // The mobile is the user's unique id in the room; guests have none.
            initParam.setUserId(Long.parseLong(BaseApplication.getLoginInfo().mobile));
        } catch (NumberFormatException e) {
            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, so either case leaves the user id unset and joining goes on.
            e.printStackTrace();
        }
        initParam.setServiceType(ServiceType.ST_CASTLINE);
        // The cast requires the activity to implement RtComp.Callback, or a ClassCastException is
        // thrown before initialisation starts; the result arrives through that callback, not as a
        // return value.
        new RtComp(mActivity.getApplicationContext(), (RtComp.Callback) mActivity).initWithGensee(initParam);
    }

    /**
     * Phone-number nicknames are masked, e.g. "13812345678" becomes "138****5678".
     */
    private String getNickName() {
        String nickName = BaseApplication.getLoginInfo().nickname;
        if (TextUtils.isEmpty(nickName)) {
            return "游客";
        }
        // isPhoneNO accepts only 11-digit strings, so characters 0-2 and 7-10 are kept and the
        // four at positions 3-6 become asterisks.
        if (BaseUtil.isPhoneNO(nickName) && nickName.length() >= 11) {
            nickName = nickName.substring(0, 3) + "****" + nickName.substring(7, 11);
        }
        return nickName;
    }

    private boolean isLandscape() {
        // Only the requested orientation counts, not the physical one: a screen turned by the
        // sensor without a landscape request is treated as portrait, and onScreen then enters full
        // screen.
        int orientation = mActivity.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * 直播回放全屏切换（4:3）
     */
    public void onScreen(RelativeLayout rlShow, ViewPager viewPager, View other, ImageView btnScreen) {
        // Passes bChapter as false, so the live ratio and the live_big/live_small icons are used.
        onScreen(rlShow, viewPager, other, btnScreen, false);
    }

    /**
     * 全屏切换：bChapter 为章节视频（4:7 与章节按钮图），否则为直播（4:3）。other 可为空，全屏时隐藏
     */
    public void onScreen(RelativeLayout rlShow, ViewPager viewPager, View other, ImageView btnScreen, boolean bChapter) {
        // The ratio is the player box's height over its width in portrait; ConfigNormal holds both
        // values.
        float ratio = bChapter ? ConfigNormal.CHAPTER_VIDEO_SIZE : ConfigNormal.VIP_VIDEO_SIZE;
        // Each branch requests the opposite orientation, so the next call takes the other branch
        // and the button icon follows the state.
        if (isLandscape()) {
            // Same as Back in landscape: the screen height is the portrait width here.
            viewPager.setVisibility(View.VISIBLE);
            if (other != null) {
                other.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams params = rlShow.getLayoutParams();
            params.width = BaseUtil.getScreenHeight();
            // Example: with getScreenHeight() at 1080, the box becomes 1080 wide and 1080 × ratio
            // tall, truncated to an int.
            params.height = (int) (BaseUtil.getScreenHeight() * ratio);
            rlShow.setLayoutParams(params);
            // The sizes are set before the orientation request, while the metrics still describe
            // the current orientation.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            btnScreen.setImageResource(bChapter ? R.drawable.chapter_live_big : R.drawable.live_big);
        } else {
            // Entering full screen hides the pager and the optional view, so the player box alone
            // fills the landscape screen.
            viewPager.setVisibility(View.GONE);
            if (other != null) {
                other.setVisibility(View.GONE);
            }
            // Still portrait here, so width and height are swapped to fill the landscape screen.
            ViewGroup.LayoutParams params = rlShow.getLayoutParams();
            params.width = BaseUtil.getScreenHeight();
            params.height = BaseUtil.getScreenWidth();
            rlShow.setLayoutParams(params);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            btnScreen.setImageResource(bChapter ? R.drawable.chapter_live_small : R.drawable.live_small);
        }
    }

    /**
     * 直播全屏切换：main 为上方的视频或文档，other 为另一个。退出全屏时 bHideBottom 为真则隐藏底部输入栏
     */
    public void onScreen(View main, ImageView btnScreen, LinearLayout bottom, boolean bHideBottom, SelectItemsView selectItems, ViewPager viewPager, View other) {
        // Same toggle as the five-argument version, but other, selectItems and viewPager are used
        // without null checks, so all three must be non-null.
        if (isLandscape()) {
            ViewGroup.LayoutParams params = main.getLayoutParams();
            params.width = BaseUtil.getScreenHeight();
            params.height = (int) (BaseUtil.getScreenHeight() * ConfigNormal.VIP_VIDEO_SIZE);
            main.setLayoutParams(params);
            other.setVisibility(View.VISIBLE);
            selectItems.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // bHideBottom matters only when leaving full screen; entering always hides the bottom
            // bar.
            bottom.setVisibility(bHideBottom ? View.GONE : View.VISIBLE);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            btnScreen.setImageResource(R.drawable.live_big);
        } else {
            other.setVisibility(View.GONE);
            selectItems.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = main.getLayoutParams();
            // The portrait metrics are swapped, so once the screen rotates the box matches the
            // landscape width and height.
            params.width = BaseUtil.getScreenHeight();
            params.height = BaseUtil.getScreenWidth();
            main.setLayoutParams(params);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            btnScreen.setImageResource(R.drawable.live_small);
        }
    }
}
