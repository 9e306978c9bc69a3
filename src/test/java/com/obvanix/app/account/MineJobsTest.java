/*
 * Drives the mine tab through AppDriver against the replacement server and checks two sides of
 * each job: what the screens show (texts, toasts, list rows, header colours) and what the server
 * keeps (MineApi.unreadIds, MineApi.feedbacks, stored files). Most tests call login() first so
 * that mineTab() opens a logged-in main screen. The helpers read the message list through its
 * pull-to-refresh wrapper, find activities beneath the top one in the driver's stack, and resolve
 * theme colours the same way the screens' styles do, so the expected values do not depend on fixed
 * numbers.
 */
package com.obvanix.app.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvanix.app.account.activity.AboutUsActivity;
import com.obvanix.app.account.activity.ChangeThemeActivity;
import com.obvanix.app.account.activity.FeedBackActivity;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.MessageActivity;
import com.obvanix.app.account.activity.MessageInfoActivity;
import com.obvanix.app.account.activity.PersonalInfoActivity;
import com.obvanix.app.account.activity.RecommendActivity;
import com.obvanix.app.account.activity.SettingActivity;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.util.BaseUtil;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import server.MineApi;
import server.Store;

/** The mine tab's jobs: messages, avatar, feedback, themes, about, recommend. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /** A new user of exam direction 3 (护士资格), logged in on this device. */
    static Store.User login() {
        return AppDriver.loginNewUser("3", "");
    }

    /** From the start to the 我的 tab. */
    static AppDriver mineTab() {
        AppDriver d = AppDriver.main();
        d.click("home_it_mine");
        return d;
    }

    static ListView list(AppDriver d) {
        // The pull-to-refresh view wraps the real ListView, so adapter positions and header counts
        // are taken from the inner list.
        return ((PullToRefreshListView) d.view("recylerview")).getRefreshableView();
    }

    static int rows(AppDriver d) {
        return AppDriver.rows(list(d));
    }

    /** Row n of the message list as the adapter draws it. */
    static View row(AppDriver d, int n) {
        ListView l = list(d);
        // Adapter positions include the header views, so n is shifted by their count: with one
        // header, message 0 is adapter position 1. A null convertView makes the adapter build a
        // fresh row instead of returning the one on screen.
        return l.getAdapter().getView(n + l.getHeaderViewsCount(), null, l);
    }

    /** A finger held on the shown row n past the long-press time, then lifted. */
    static void longPress(AppDriver d, int n) {
        ListView l = list(d);
        // getChildAt only indexes rows that are laid out, so the adapter position is reduced by
        // the first visible position. With one header and nothing scrolled, n = 1 gives child 2. A
        // row scrolled out of view gives null here.
        View v = l.getChildAt(n + l.getHeaderViewsCount() - l.getFirstVisiblePosition());
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper past the long-press timeout, plus a 200 ms margin, lets the
        // view's pending long-press callback run while the finger is still down. Lifting the
        // finger earlier would count as a tap and open the message instead of the delete dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        // The UP event reuses down time t, so it ends the same gesture that the DOWN event
        // started.
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        d.settle(300);
    }

    static Activity screen(AppDriver d, Class<?> cls) {
        // Walks the driver's stack in order and returns the first activity of that class, or null.
        // This lets tests check screens that lie below the top one, such as MainActivity after a
        // theme change.
        for (AppDriver.Entry e : d.stack) {
            if (cls.isInstance(e.controller.get())) return e.controller.get();
        }
        return null;
    }

    /** A colour attribute as a theme style gives it. */
    static int themeColor(int style, int attr) {
        // A fresh theme, tied to no activity, makes the result depend only on the given style.
        // Because resolveAttribute is called with reference resolution on, v.data ends up holding
        // the final colour value.
        Resources.Theme t = AppDriver.app().getResources().newTheme();
        t.applyStyle(style, true);
        TypedValue v = new TypedValue();
        t.resolveAttribute(attr, v, true);
        return v.data;
    }

    static int headOf(Activity a) {
        // The cast assumes the head view's background is a plain colour drawable; any other
        // background makes the cast fail.
        return ((ColorDrawable) a.getWindow().getDecorView().findViewById(R.id.base_head).getBackground()).getColor();
    }

    static boolean toggleOn(AppDriver d, String id) throws Exception {
        // Reads the toggle library's private field by reflection; if the library names it
        // differently, the lookup throws NoSuchFieldException.
        Field f = ToggleButton.class.getDeclaredField("mToggleOn");
        f.setAccessible(true);
        return f.getBoolean(d.view(id));
    }

    @Test
    public void messagesListOpenDeleteOneClearAllAndTheBadgeFollows() {
        Store.User u = login();
        AppDriver d = mineTab();
        // The badge fills in only after the server answers, hence waitFor; a new user here starts
        // with three unread messages.
        assertTrue(d.waitFor(() -> "3".equals(d.text("tv_messagenum"))));
        d.click("rl_message");
        assertTrue(d.top() instanceof MessageActivity);
        assertTrue(d.waitFor(() -> rows(d) == 4));
        assertTrue(d.texts().contains("考试报名提醒"));

        d.item("recylerview", 0);
        assertTrue(d.top() instanceof MessageInfoActivity);
        WebView web = (WebView) d.view("webview");
        assertTrue(d.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("请在“个人信息”里设置考试区域和时间"));
        d.back();
        assertTrue(d.top() instanceof MessageActivity);
        // Opening message 0 marks it read, so its unread mark turns invisible and the server's
        // unread count drops from 3 to 2.
        assertEquals(View.INVISIBLE, row(d, 0).findViewById(R.id.iv_read).getVisibility());
        assertEquals(2, MineApi.unreadIds(u).size());

        // A long press on row 1 opens a confirm dialog over MessageActivity rather than a new
        // screen, which is why the top activity is unchanged.
        longPress(d, 1);
        assertTrue(d.top() instanceof MessageActivity);
        assertTrue(d.texts().contains("确认删除本条消息？"));
        d.click("btn_positive");
        assertTrue(d.waitFor(() -> rows(d) == 3));
        assertFalse(d.texts().contains("VIP课程限时优惠"));

        d.click("ll_head_right");
        assertTrue(d.texts().contains("确认清空消息？"));
        d.click("btn_positive");
        // Clearing every message closes the list and returns to MainActivity, where the badge
        // hides. After that the list shows its empty placeholder, and pressing clear again only
        // shows a toast.
        assertTrue(d.waitFor(() -> d.top() instanceof MainActivity));
        assertTrue(d.waitFor(() -> d.view("tv_messagenum").getVisibility() == View.GONE));
        assertTrue(MineApi.unreadIds(u).isEmpty());
        d.click("rl_message");
        assertTrue(d.waitFor(() -> d.texts().contains("暂无消息")));
        d.click("ll_head_right");
        assertTrue(ShadowToast.showedToast("暂时没有消息"));
    }

    @Test
    public void messageDeletesAreTheUsersOwnAndTheDetailScreenDeletesToo() {
        Store.User other = login();
        // The second login becomes the current user; the first user's messages serve as the
        // control.
        Store.User u = login();
        AppDriver d = mineTab();
        d.click("rl_message");
        assertTrue(d.waitFor(() -> rows(d) == 4));
        d.item("recylerview", 2);
        assertTrue(d.top() instanceof MessageInfoActivity);
        d.click("ll_head_right");
        assertTrue(d.texts().contains("确定删除本消息？"));
        d.click("btn_positive");
        assertTrue(d.waitFor(() -> d.top() instanceof MessageActivity));
        assertEquals(3, rows(d));
        assertFalse(d.texts().contains("直播课预告：药学专业知识一串讲"));
        assertEquals(2, MineApi.unreadIds(u).size());
        // the other user's messages stay whole
        assertEquals(3, MineApi.unreadIds(other).size());
        d.back();
        d.click("rl_message");
        assertTrue(d.waitFor(() -> rows(d) == 3));
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        Store.User u = login();
        AppDriver d = mineTab();
        d.click("rl_personalinfo");
        assertTrue(d.top() instanceof PersonalInfoActivity);
        d.click("rl_head");
        d.click("tv_xuanze");
        // The last request sent out is the gallery pick; the file named by its EXTRA_OUTPUT uri is
        // later compared byte for byte with what the server stored.
        Intent pick = d.outside.get(d.outside.size() - 1).intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        d.pickImage();
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("上传成功")));
        String url = BaseApplication.getLoginInfo().avatar_url;
        // The url is passed as the assertion message so a failure shows the actual value.
        assertTrue(url, url.startsWith("http://127.0.0.1:8686/files/avatar/" + u.id + ".png"));
        File picked = new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertArrayEquals(Files.readAllBytes(picked.toPath()), AppDriver.server().store.file("/files/avatar/" + u.id + ".png"));
    }

    @Test
    public void aCameraShotIsCroppedBeforeUploadAndNoPictureUploadsNothing() throws Exception {
        Store.User u = login();
        AppDriver d = mineTab();
        d.click("rl_personalinfo");
        // With storage reported as removed, choosing the camera only shows a toast and sends no
        // request to another app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        d.click("rl_head");
        d.click("tv_paizhao");
        assertTrue(ShadowToast.showedToast("SD卡不可用"));
        assertTrue(d.outside.isEmpty());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        d.click("rl_head");
        d.click("tv_xuanze");
        d.answer(Activity.RESULT_CANCELED, null);
        // a gallery that answers OK but wrote no picture: the server refuses the empty upload
        d.click("rl_head");
        d.click("tv_xuanze");
        // An OK answer with an empty intent writes no picture. The server refuses that upload, and
        // the user's stored avatar_url stays empty.
        d.answer(Activity.RESULT_OK, new Intent());
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("请选择图片")));
        assertEquals("", u.avatar_url);

        d.click("rl_head");
        d.click("tv_paizhao");
        // Requests that have been answered are no longer in d.outside, so index 0 is the pending
        // capture and, once that is answered, the crop request.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, d.outside.get(0).intent.getAction());
        d.pickImage();
        Intent crop = d.outside.get(0).intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(100, crop.getIntExtra("outputX", 0));
        d.pickImage();
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("上传成功")));
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), AppDriver.server().store.file("/files/avatar/" + u.id + ".png"));
    }

    @Test
    public void feedbackOfTenCharactersIsAccepted() {
        Store.User u = login();
        AppDriver d = mineTab();
        d.click("tv_setting");
        d.click("tv_aboutus");
        d.click("about_tv_feedback");
        assertTrue(d.top() instanceof FeedBackActivity);
        d.type("et_contact", "13900000000");
        // Exactly ten characters, the least the feedback screen accepts; the saved record also
        // carries the user id and the contact number.
        d.type("et_content", "视频播放时偶尔卡顿了");
        d.click("ll_head_right");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("反馈成功,我们会尽快处理的哦")));
        assertTrue(d.top() instanceof AboutUsActivity);
        MineApi.Feedback f = MineApi.feedbacks.get(MineApi.feedbacks.size() - 1);
        assertEquals(u.id, f.user_id);
        assertEquals("视频播放时偶尔卡顿了", f.content);
        assertEquals("13900000000", f.mobile);
        assertEquals("2", f.platform_type);
    }

    @Test
    public void feedbackUnderTenCharactersIsRefusedAndAPictureGoesAlong() {
        // No login and an empty activity list, so AboutUsActivity is launched on its own and
        // feedback first redirects to login.
        BaseApplication.setLoginInfo(null);
        AppDriver d = new AppDriver();
        BaseApplication.listActivitys.clear();
        d.launch(AboutUsActivity.class);
        d.click("about_tv_feedback");
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertTrue(d.top() instanceof LoginActivity);

        // Logging in while LoginActivity is on top, then going back, returns to AboutUsActivity
        // with a user set, so the next feedback click gets through.
        login();
        d.back();
        d.click("about_tv_feedback");
        assertTrue(d.top() instanceof FeedBackActivity);
        int before = MineApi.feedbacks.size();
        // Nine characters with spaces around them are still refused, so the surrounding spaces do
        // not count toward the ten.
        d.type("et_content", "  一二三四五六七八九  ");
        d.click("ll_head_right");
        assertTrue(ShadowToast.showedToast("问题描述不能少于10个字"));
        // Settling gives any request that was wrongly sent time to reach the server before the
        // feedback count is checked.
        d.settle(500);
        assertEquals(before, MineApi.feedbacks.size());
        assertTrue(d.top() instanceof FeedBackActivity);

        d.click("iv_pic");
        d.click("tv_xuanze");
        d.pickImage();
        d.type("et_content", "一二三四五六七八九十");
        d.click("ll_head_right");
        assertTrue(d.waitFor(() -> MineApi.feedbacks.size() == before + 1));
        MineApi.Feedback f = MineApi.feedbacks.get(before);
        // No contact was typed, so mobile is empty; the picked image is stored on the server under
        // the path saved in the record.
        assertEquals("", f.mobile);
        assertNotNull(AppDriver.server().store.file(f.image));
    }

    @Test
    public void nightModeChangesEveryOpenScreenAndRemindersSwitchPush() throws Exception {
        login();
        AppDriver d = mineTab();
        d.click("tv_setting");
        assertTrue(d.top() instanceof SettingActivity);
        int night = themeColor(R.style.theme_6, R.attr.head_bg);
        d.click("tb_black");
        assertTrue(BaseApplication.bNightTheme);
        // Both the settings screen on top and MainActivity below it take the night head colour
        // from theme_6.
        assertEquals(night, headOf(d.top()));
        assertEquals(night, headOf(screen(d, MainActivity.class)));
        assertTrue(toggleOn(d, "tb_notify"));

        d.click("tb_notify");
        assertTrue(ShadowToast.showedToast("已关闭提醒"));
        assertTrue(JPushInterface.pushStopped);
        assertFalse(BaseApplication.bNotify);
        d.pass(1000);
        d.back();
        d.click("tv_setting");
        assertFalse(toggleOn(d, "tb_notify"));
        d.click("tb_black");
        assertFalse(BaseApplication.bNightTheme);
        // Switching night mode off brings MainActivity back to the theme_1 head colour, and the
        // reminder toggle keeps its off state.
        assertEquals(themeColor(R.style.theme_1, R.attr.head_bg), headOf(screen(d, MainActivity.class)));
        assertFalse(toggleOn(d, "tb_notify"));
        d.click("tb_notify");
        assertTrue(ShadowToast.showedToast("已开启提醒"));
        assertFalse(JPushInterface.pushStopped);
    }

    @Test
    public void aColourThemeChangesEveryOpenScreen() {
        login();
        AppDriver d = mineTab();
        d.click("tv_setting");
        d.click("rl_colortheme");
        assertTrue(d.top() instanceof ChangeThemeActivity);
        d.click("ll3");
        // The third option, ll3, sets theme index 2, whose head colour comes from theme_3; every
        // open screen in the loop must show it.
        assertEquals(2, BaseApplication.currentTheme);
        int head = themeColor(R.style.theme_3, R.attr.head_bg);
        for (Class<?> c : new Class<?>[]{ChangeThemeActivity.class, SettingActivity.class, MainActivity.class}) {
            assertEquals(c.getSimpleName(), head, headOf(screen(d, c)));
        }
        d.pass(2000);
        assertNotNull(((TextView) d.view("tv3")).getCompoundDrawables()[0]);
        // After the pause, the check mark drawable is on the chosen option tv3 and no longer on
        // tv1.
        assertNull(((TextView) d.view("tv1")).getCompoundDrawables()[0]);
        d.back();
        assertEquals(BaseUtil.getColorText(), d.text("tv_colortheme"));
    }

    @Test
    public void nightAndColourThemesTogetherReachTheMainScreensTabs() throws Exception {
        login();
        AppDriver d = mineTab();
        d.click("tv_setting");
        d.click("tb_black");
        d.click("rl_colortheme");
        d.click("ll2");
        assertEquals(1, BaseApplication.currentTheme);
        TextView mine = (TextView) screen(d, MainActivity.class).getWindow().getDecorView().findViewById(R.id.tv_mine);
        Resources.Theme t = AppDriver.app().getResources().newTheme();
        t.applyStyle(R.style.theme_7, true);
        TypedValue v = new TypedValue();
        // The colour for the selected tab is resolved through the night-plus-colour style theme_7
        // and its colour state list. The defaults 0 and 1 differ, so a list that lacks the
        // selected state makes the assertion fail.
        t.resolveAttribute(R.attr.selector_color_selectitem, v, true);
        ColorStateList want = AppDriver.app().getResources().getColorStateList(v.resourceId, t);
        int[] selected = {android.R.attr.state_selected};
        assertEquals(want.getColorForState(selected, 0), mine.getTextColors().getColorForState(selected, 1));
        // a screen opened afterwards starts in the chosen night theme
        d.pass(2000);
        d.back();
        d.click("tv_aboutus");
        assertEquals(themeColor(R.style.theme_7, R.attr.head_bg), headOf(d.top()));
    }

    @Test
    public void aboutCallsWithThePermissionAndOpensWeChatAndTheMarket() {
        AppDriver d = new AppDriver();
        d.launch(AboutUsActivity.class);
        d.click("about_rl_tel");
        // Without the CALL_PHONE permission the tel row sends nothing; once it is granted, the
        // call request carries the tel number.
        assertTrue(d.outside.isEmpty());
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.click("about_rl_tel");
        Intent call = d.outside.get(0).intent;
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        d.click("about_rl_wx");
        // The WeChat row adds no request to d.outside, so the market request that follows is at
        // index 1.
        assertEquals(1, d.outside.size());
        d.click("about_tv_good");
        assertEquals("market://details?id=" + AppDriver.app().getPackageName(), d.outside.get(1).intent.getDataString());
        assertTrue(d.top() instanceof AboutUsActivity);
    }

    @Test
    public void recommendOpensFromTheMineTab() {
        login();
        AppDriver d = mineTab();
        d.click("tv_recommend");
        assertTrue(d.top() instanceof RecommendActivity);
        assertTrue(d.texts().contains("推荐有奖"));
    }
}
