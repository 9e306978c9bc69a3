/*
 * Exercises subject choice and the main screen's jobs against the in-memory test server. It covers
 * choosing an exam direction and child subjects after login or as a guest, switching a tab's
 * subject from the title or the carousel, and saving exam area and time. It also covers the push
 * alias and tags with the unread badge, the double back to exit, and the update check. Tests log a
 * new user in through AppDriver, act on screens, then read back both the server's Store.User
 * fields and BaseApplication's stored ids. The update tests rewrite the server's version entry
 * through offer and put the default back in a finally block, so later tests see the usual offer.
 */
package com.obvanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvanix.app.account.activity.AboutUsActivity;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.PersonalInfoActivity;
import com.obvanix.app.account.activity.log_reg.ExamAreaActivity;
import com.obvanix.app.account.activity.log_reg.ExamPsubjectActivity;
import com.obvanix.app.account.activity.log_reg.ExamSubjectActivity;
import com.obvanix.app.account.activity.log_reg.ExamTimeActivity;
import com.obvanix.app.account.activity.log_reg.LoginPreActivity;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.gallery.GalleryActivity;
import com.obvanix.app.account.view.KCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.MineApi;
import server.Store;

/** Exam subjects, the main screen, exam area and time, update, push tags and the badge. */
@RunWith(RobolectricTestRunner.class)
public class SubjectJobsTest {
    /**
     * d.view's IllegalStateException counts as not shown, so waitFor can poll this before the view
     * exists.
     */
    static boolean shown(AppDriver d, String id) {
        try {
            return d.view(id).isShown();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /**
     * Keeps the subjects' order, so a comparison against a list such as [11, 13, 14] also checks
     * the order the login info holds.
     */
    static List<String> ids(List<Subject> subjects) {
        List<String> out = new ArrayList<>();
        for (Subject s : subjects) out.add(s.id);
        return out;
    }

    /** Sets the version the server offers (its catalogue in memory). */
    static void offer(String latest, String force) {
        // Both numbers change under the store's lock, the lock the server's answers also wait on,
        // so no request sees one number changed without the other.
        Store st = AppDriver.server().store;
        synchronized (st) {
            // Only the first entry of versions is edited: latest_version_number decides whether an
            // update is offered and force_update_version_number whether it is forced, as the
            // update tests below show.
            JsonObject v = st.list("versions").get(0).getAsJsonObject();
            v.addProperty("latest_version_number", latest);
            v.addProperty("force_update_version_number", force);
        }
    }

    @Test
    public void loginWithoutSubjectChoosesDirectionAndChildSubjectsThenMainShowsIt() {
        // A user made with subject 0 and no child ids has no subject yet, so login leads to the
        // direction list instead of the main screen.
        Store.User u = AppDriver.newUser("0", "");
        AppDriver d = AppDriver.start();
        assertTrue(d.top() instanceof LoginPreActivity);
        d.click("btn_login");
        d.type("et_account", u.mobile);
        d.type("et_pwd", "abc123");
        d.click("btn_login");
        assertTrue(d.waitFor(() -> d.top() instanceof ExamPsubjectActivity && d.texts().contains("执业药师")));

        d.item("recylerview", 0);
        assertTrue(d.top() instanceof ExamSubjectActivity);
        assertTrue(d.waitFor(() -> d.texts().contains("药学综合知识与技能")));
        d.item("lv_zhuanye", 0);
        // After rows 0 and 2 are tapped, the server holds three child ids, 13, 11 and 14; the set
        // comparison below checks them whatever order they were stored in.
        d.item("lv_zhuanye", 2);
        d.click("ll_head_right");
        assertTrue(d.waitFor(() -> d.top() instanceof MainActivity));
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertEquals("执业药师", d.text("base_title"));
        assertEquals("1", u.subject_id);
        assertEquals(new HashSet<>(Arrays.asList("13", "11", "14")), new HashSet<>(Arrays.asList(u.subject_child_ids.split(","))));
        // The login info lists the same ids in ascending order, 11, 13, 14, and ids keeps that
        // order, so this check depends on it.
        assertEquals(Arrays.asList("11", "13", "14"), ids(BaseApplication.getLoginInfo().subject_list));
    }

    @Test
    public void needSelectZeroSubmitsAtOnceLocallyForAGuestOnTheServerWhenLoggedInWhileOneAsksForChildren() {
        AppDriver guest = AppDriver.start();
        assertTrue(guest.top() instanceof LoginPreActivity);
        guest.click("btn_tourists");
        assertTrue(guest.waitFor(() -> guest.top() instanceof ExamPsubjectActivity && guest.texts().contains("护士资格")));
        guest.item("recylerview", 0);
        assertTrue(guest.waitFor(() -> guest.top() instanceof ExamSubjectActivity && guest.texts().contains("药学专业知识一")));
        // Row 0 has child subjects and opens their list; backing out and picking row 2, which
        // needs none, goes straight to the main screen.
        guest.back();
        guest.item("recylerview", 2);
        assertTrue(guest.top() instanceof MainActivity);
        assertEquals("护士资格", guest.text("base_title"));
        // As a guest the user id stays null, so the choice lives only in local state, here the vip
        // subject id 3.
        assertNull(BaseApplication.getLoginInfo().user_id);
        assertEquals(3, BaseApplication.getVipSubjectId());

        Store.User u = AppDriver.loginNewUser("0", "");
        AppDriver d = new AppDriver();
        d.launch(ExamPsubjectActivity.class);
        assertTrue(d.waitFor(() -> d.texts().contains("执业医师")));
        d.item("recylerview", 1);
        assertTrue(d.top() instanceof ExamSubjectActivity);
        // Opening the child list submits nothing: the server keeps subject 0 until a choice is
        // made.
        assertEquals("0", u.subject_id);
        d.back();
        d.item("recylerview", 2);
        assertTrue(d.waitFor(() -> d.top() instanceof MainActivity));
        assertEquals("3", u.subject_id);
        // A subject with no child choice is saved with child ids "*", and the login info then
        // lists its children 31 and 32.
        assertEquals("*", u.subject_child_ids);
        assertEquals(Arrays.asList("31", "32"), ids(BaseApplication.getLoginInfo().subject_list));
        assertEquals("护士资格", d.text("base_title"));
    }

    @Test
    public void aTabsSubjectIsSwitchedFromTheTitleAndTheOtherTabsKeepTheirs() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = AppDriver.main();
        assertEquals("执业药师", d.text("base_title"));
        // the first banner of 执业药师 turns to the live tab
        assertTrue(d.waitFor(() -> shown(d, "imageView1")));
        d.click("imageView1");
        assertTrue(((FragmentActivity) d.top()).getSupportFragmentManager().findFragmentByTag("TAB0").isVisible());
        // Tapping the title swaps the tab's content for the subject list in place, with the title
        // changed to 科目分类.
        d.click("ll_title");
        assertEquals("科目分类", d.text("base_title"));
        assertTrue(d.waitFor(() -> d.texts().contains("护士资格")));
        d.item("recylerview", 2);
        assertEquals("护士资格", d.text("base_title"));
        // Only getLiveSubjectId moves to 3, the id tied to the TAB0 fragment the banner opened;
        // the chapter and vip ids stay at 1.
        assertEquals(3, BaseApplication.getLiveSubjectId());
        assertEquals(1, BaseApplication.getChapterSubjectId());
        assertEquals(1, BaseApplication.getVipSubjectId());
        assertTrue(((FragmentActivity) d.top()).getSupportFragmentManager().findFragmentByTag("TAB0").isVisible());

        // The other tabs' titles still show subject 1, 执业药师.
        d.click("home_it_live");
        assertEquals("执业药师", d.text("base_title"));
        d.click("home_it_find");
        assertEquals("执业药师", d.text("base_title"));
        d.click("ll_title");
        d.item("recylerview", 1);
        assertTrue(d.top() instanceof ExamSubjectActivity);
        // Entering a subject that has child subjects changes no tab until the children are
        // submitted.
        assertEquals(1, BaseApplication.getChapterSubjectId());
        // a subject with child subjects reaches every tab, those picked before too
        assertTrue(d.waitFor(() -> d.texts().contains("中医学")));
        d.item("lv_zhuanye", 1);
        d.click("ll_head_right");
        assertTrue(d.waitFor(() -> d.top() instanceof MainActivity));
        for (String tab : new String[] {"home_it_find", "home_it_study", "home_it_live"}) {
            d.click(tab);
            assertEquals("执业医师", d.text("base_title"));
        }
    }

    @Test
    public void theCarouselSavesTheShownSubject() {
        Store.User u = AppDriver.loginNewUser("1", "11");
        AppDriver d = AppDriver.main();
        d.click("home_it_mine");
        d.click("tv_mysubject");
        assertTrue(d.top() instanceof GalleryActivity);
        assertTrue(d.waitFor(() -> d.texts().contains("护士资格")));
        d.item("view_pager", 5);
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the fragment of page 5, the 护士资格 card.
        View page = ((FragmentActivity) d.top()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + d.id("view_pager") + ":5").getView();
        assertEquals("护士资格", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        // Clicking the card saves it: the gallery closes, the server gets subject 3 with child ids
        // "*", and all three stored ids become 3.
        page.performClick();
        // The wait also needs GalleryActivity gone from the driver's stack, not just MainActivity
        // on top.
        assertTrue(d.waitFor(() -> d.top() instanceof MainActivity && d.stack.stream().noneMatch(e -> e.controller.get() instanceof GalleryActivity)));
        assertEquals("3", u.subject_id);
        assertEquals("*", u.subject_child_ids);
        assertEquals(3, BaseApplication.getChapterSubjectId());
        assertEquals(3, BaseApplication.getLiveSubjectId());
        assertEquals(3, BaseApplication.getVipSubjectId());
    }

    @Test
    public void examAreaAndTimeAreSavedAndShownOnPersonalInfo() {
        Store.User u = AppDriver.loginNewUser("1", "*");
        AppDriver d = AppDriver.main();
        d.click("home_it_mine");
        d.click("rl_personalinfo");
        assertTrue(d.top() instanceof PersonalInfoActivity);
        d.click("rl_area");
        assertTrue(d.top() instanceof ExamAreaActivity);
        assertTrue(d.waitFor(() -> d.texts().contains("四川")));
        d.item("lv_provice", 1);
        assertTrue(d.texts().contains("深圳"));
        // Saving with a province but no city is refused with a toast, and the screen stays open.
        d.click("ll_head_right");
        assertTrue(ShadowToast.showedToast("请选择城市"));
        assertTrue(d.top() instanceof ExamAreaActivity);
        d.item("lv_city", 1);
        d.click("ll_head_right");
        assertTrue(d.waitFor(() -> d.top() instanceof PersonalInfoActivity));
        assertEquals("广东-深圳", d.text("tv_areaname"));
        // The screen shows the province-city text while the server receives the city only as the
        // number 202.
        assertEquals(202, u.exam_city);

        d.click("rl_time");
        assertTrue(d.top() instanceof ExamTimeActivity);
        d.click("popupwindow_calendar_next_month");
        KCalendar calendar = (KCalendar) d.view("popupwindow_calendar");
        // The expected date comes from the calendar after it moved a month, so the test holds on
        // any run date; every month has a 15th, zero-padded as yyyy-MM-15.
        String day = String.format("%04d-%02d-15", calendar.getCalendarYear(), calendar.getCalendarMonth());
        d.tap("15");
        d.click("ll_head_right");
        assertTrue(d.waitFor(() -> d.top() instanceof PersonalInfoActivity));
        assertEquals(day, d.text("tv_examtime"));
    }

    @Test
    public void theMainScreenSetsThePushTagsAndTheMessageBadge() {
        Store.User u = AppDriver.loginNewUser("2", "21");
        u.exam_city = 301;
        // Clearing the static tags first lets the wait below see only the main screen's own call.
        JPushInterface.tags = null;
        AppDriver d = AppDriver.main();
        assertTrue(d.waitFor(() -> JPushInterface.tags != null));
        assertEquals(u.uuid, JPushInterface.alias);
        // The tags are built from the user's subject 2 and from exam city 301, set just before the
        // main screen opened.
        assertEquals(new HashSet<>(Arrays.asList("subject_2", "city_301")), JPushInterface.tags);
        // The expected badge count comes from the server's unread ids and must be above zero for
        // the badge check to mean anything.
        int unread = MineApi.unreadIds(u).size();
        assertTrue(unread > 0);
        assertTrue(d.waitFor(() -> String.valueOf(unread).equals(d.text("tv_messagenum"))));
    }

    @Test
    public void pressingBackTwiceLeavesTheApp() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = AppDriver.main();
        d.back();
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        // The first back only warns; the activity must not be finishing.
        assertFalse(d.top().isFinishing());
        d.back();
        // The second back within the warning finishes MainActivity, leaving the driver's stack
        // empty.
        assertTrue(d.stack.isEmpty());
    }

    @Test
    public void checkUpdateDownloadsANewerVersionWithProgressAndSaysWhenCurrent() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = AppDriver.main();
        d.click("home_it_mine");
        d.click("tv_setting");
        d.click("tv_aboutus");
        assertTrue(d.top() instanceof AboutUsActivity);
        d.click("about_tv_checkversion");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("已经是最新版啦")));

        // The served apk's size is read first, so the last progress entry can be checked against
        // it.
        int size = AppDriver.server().store.file("/files/apk/designer-latest.apk").length;
        // With the default offer of 1210 the check reports the app as current, so 1211 is the
        // lowest number that makes it offer a download.
        offer("1211", "");
        try {
            d.click("about_tv_checkversion");
            assertTrue(d.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            d.click("btn_positive");
            // the service stops itself after the download, and its end clears the flag
            assertTrue(d.waitFor(() -> !BaseApplication.bUpgradeService));
            List<ShadowLog.LogItem> progress = ShadowLog.getLogsForTag("progressonLoading");
            // The last progress entry reads size:size, for example 5000:5000 for a 5000-byte file,
            // which shows that every byte arrived.
            assertEquals(size + ":" + size, progress.get(progress.size() - 1).msg);
            // the served file is no build signed like this app: it is not offered for install
            File dir = new File(Environment.getExternalStorageDirectory(), "ObvaNix/NewVersion");
            assertFalse(new File(dir, "晴空教育1211.apk").exists());
            assertTrue(d.outside.isEmpty());
        } finally {
            offer("1210", "");
        }
    }

    @Test
    public void anUpdateIsOfferedOnlyWhenNewerAndForcedBelowTheForceVersion() {
        AppDriver.loginNewUser("1", "*");
        try {
            // The app counts as version 1210 here, so a force number of 1200 lies below it and the
            // update is optional: the dialog keeps btn_negative, and cancelling leaves the screen
            // open.
            offer("1212", "1200");
            AppDriver d = new AppDriver();
            AboutUsActivity about = d.launch(AboutUsActivity.class);
            d.click("about_tv_checkversion");
            assertTrue(d.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(View.VISIBLE, d.view("btn_negative").getVisibility());
            d.click("btn_negative");
            assertFalse(about.isFinishing());

            // With force 1211 the app is below the force number: the main screen's dialog hides
            // btn_negative, a back press does not dismiss it, and accepting empties the stack
            // while the upgrade service runs.
            offer("1212", "1211");
            AppDriver m = AppDriver.main();
            assertTrue(m.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            assertEquals(View.GONE, m.view("btn_negative").getVisibility());
            m.back();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            m.click("btn_positive");
            assertTrue(m.stack.isEmpty());
            assertTrue(m.waitFor(() -> !BaseApplication.bUpgradeService));
        } finally {
            offer("1210", "");
        }
    }
}
