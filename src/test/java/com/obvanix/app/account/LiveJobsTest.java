package com.obvanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvanix.app.account.activity.FocusActivity;
import com.obvanix.app.account.activity.Live.LivePlayActivity;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.activity.log_reg.LoginPreActivity;
import com.obvanix.app.account.activity.teacher.TeachersHomeActivity;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.dialog.VoteAnswerWindow;
import com.obvanix.app.account.dialog.VoteWindow;
import com.obvanix.app.account.fragment.LiveTeacherFragment;
import com.obvanix.app.account.fragment.NearerLiveFragment;
import com.obvanix.app.account.fragment.TodayLiveFragment;
import com.gensee.routine.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gensee.vote.VoteGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import server.Store;

/** Live classes, teachers and follows from the start, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    @Before
    public void noReminders() {
        JPushInterface.localNotifications.clear();
    }

    /** A new user of subject 1, logged in on this device. */
    static Store.User login() {
        return AppDriver.loginNewUser("1", "");
    }

    /** From the start (a guest as a tourist) to the 直播 tab, with today's list loaded. */
    static AppDriver liveTab() {
        AppDriver d = AppDriver.start();
        if (d.top() instanceof LoginPreActivity) d.click("btn_tourists");
        assertTrue(d.top() instanceof MainActivity);
        d.click("home_it_study");
        assertTrue(d.waitFor(() -> rows(d, TodayLiveFragment.class).size() > 0));
        return d;
    }

    /** The list of that page of the live tab. */
    static ListView list(AppDriver d, Class<? extends Fragment> page) {
        Fragment live = ((FragmentActivity) d.top()).getSupportFragmentManager().findFragmentByTag("TAB0");
        for (Fragment f : live.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.recylerview)).getRefreshableView();
            }
        }
        return null;
    }

    /** The rows of that page as the list draws them. */
    static List<View> rows(AppDriver d, Class<? extends Fragment> page) {
        List<View> out = new ArrayList<>();
        ListView lv = list(d, page);
        if (lv == null || lv.getAdapter() == null) return out;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItemViewType(i) >= 0) out.add(lv.getAdapter().getView(i, null, lv));
        }
        return out;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of today's list with that lesson name. */
    static View todayRow(AppDriver d, String name) {
        for (View row : rows(d, TodayLiveFragment.class)) {
            if (text(row, R.id.item_subjectname).equals(name)) return row;
        }
        throw new AssertionError("no lesson " + name);
    }

    /** The lessons of that page, in its order. */
    static List<LiveInfo> lessons(AppDriver d, Class<? extends Fragment> page) {
        List<LiveInfo> out = new ArrayList<>();
        ListView lv = list(d, page);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItemViewType(i) >= 0) out.add((LiveInfo) lv.getAdapter().getItem(i));
        }
        return out;
    }

    /** Turns the live tab to 近期直播课 and returns its rows once loaded. */
    static List<View> showNear(AppDriver d) {
        d.item("viewPager", 1);
        assertTrue(d.waitFor(() -> rows(d, NearerLiveFragment.class).size() > 0));
        return rows(d, NearerLiveFragment.class);
    }

    /** Taps a row of today's list and lets the app run. */
    static void tap(AppDriver d, View row) {
        row.findViewById(R.id.ripelayout).performClick();
        d.settle(300);
    }

    @Test
    public void liveTabListsTodaysAndComingLessonsOfTheSubject() {
        login();
        AppDriver d = liveTab();
        List<View> today = rows(d, TodayLiveFragment.class);
        assertEquals(4, today.size());
        assertEquals("药理学重点串讲", text(today.get(0), R.id.item_subjectname));
        assertEquals("王敏", text(today.get(0), R.id.item_teacher));

        List<View> near = showNear(d);
        assertEquals(3, near.size());
        // A date header over the first lesson of each day (the lessons are timed from the server's
        // start, so the hour it started decides which share a day).
        List<LiveInfo> lessons = lessons(d, NearerLiveFragment.class);
        for (int i = 0; i < near.size(); i++) {
            boolean first = i == 0 || !day(lessons.get(i)).equals(day(lessons.get(i - 1)));
            assertEquals(first ? View.VISIBLE : View.GONE, near.get(i).findViewById(R.id.tv_date).getVisibility());
        }
        assertEquals("预约", text(near.get(2), R.id.item_btn));
    }

    static LocalDate day(LiveInfo lesson) {
        return Instant.ofEpochSecond(lesson.begin_time).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    // Rules: the row's state comes from the lesson's times and play_over; only a live row opens the room.
    @Test
    public void rowsShowEndedLiveAndComingLessons() {
        login();
        AppDriver d = liveTab();
        assertEquals("已结束", text(todayRow(d, "药理学重点串讲"), R.id.item_btn));
        // Ended early by the teacher although its time is not over.
        assertEquals("已结束", text(todayRow(d, "药事法规答疑"), R.id.item_btn));
        View live = todayRow(d, "药物化学精讲");
        assertTrue(text(live, R.id.item_btn).startsWith("直播中"));
        assertEquals(View.GONE, live.findViewById(R.id.item_number).getVisibility());
        assertEquals("预约", text(todayRow(d, "药事管理与法规冲刺"), R.id.item_btn));
        assertTrue(text(todayRow(d, "药事管理与法规冲刺"), R.id.item_number).endsWith("人预约"));

        tap(d, todayRow(d, "药理学重点串讲"));
        tap(d, todayRow(d, "药事法规答疑"));
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("已结束", text(todayRow(d, "药理学重点串讲"), R.id.item_btn));
    }

    @Test
    public void bookingFlipsTheRowAndSetsItsReminderUnbookingRemovesIt() {
        login();
        AppDriver d = liveTab();
        tap(d, todayRow(d, "药事管理与法规冲刺"));
        assertEquals("已预约", text(todayRow(d, "药事管理与法规冲刺"), R.id.item_btn));
        assertTrue(d.waitFor(() -> JPushInterface.localNotifications.containsKey(104L)));
        JPushLocalNotification ln = JPushInterface.localNotifications.get(104L);
        assertEquals("直播课开始了", ln.getTitle());
        assertTrue(ln.getExtras().contains("11004"));

        tap(d, todayRow(d, "药事管理与法规冲刺"));
        assertEquals("预约", text(todayRow(d, "药事管理与法规冲刺"), R.id.item_btn));
        assertTrue(d.waitFor(() -> !JPushInterface.localNotifications.containsKey(104L)));

        // The coming days' list books the same way.
        showNear(d).get(0).findViewById(R.id.ripplelayout).performClick();
        d.settle(300);
        assertEquals("已预约", text(rows(d, NearerLiveFragment.class).get(0), R.id.item_btn));
        assertTrue(d.waitFor(() -> JPushInterface.localNotifications.containsKey(105L)));
    }

    // Rules: a booking the server refuses (the lesson ended after the list came) leaves the row as it was.
    @Test
    public void aRefusedBookingLeavesTheRowUnbooked() {
        login();
        AppDriver d = liveTab();
        String before = text(todayRow(d, "药事管理与法规冲刺"), R.id.item_number);
        JsonObject lesson = null;
        for (JsonElement e : AppDriver.server().store.list("lessons")) {
            if (e.getAsJsonObject().get("id").getAsString().equals("104")) lesson = e.getAsJsonObject();
        }
        JsonElement playOver = lesson.get("play_over");
        lesson.addProperty("play_over", 1);
        try {
            tap(d, todayRow(d, "药事管理与法规冲刺"));
            assertTrue(d.waitFor(() -> ShadowToast.showedToast("预约失败")));
            assertEquals("预约", text(todayRow(d, "药事管理与法规冲刺"), R.id.item_btn));
            assertEquals(before, text(todayRow(d, "药事管理与法规冲刺"), R.id.item_number));
        } finally {
            lesson.add("play_over", playOver);
        }
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfBooking() {
        BaseApplication.setChapterSubject(1, "执业药师");
        BaseApplication.setLiveSubject(1, "执业药师");
        AppDriver d = liveTab();
        tap(d, todayRow(d, "药事管理与法规冲刺"));
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertTrue(d.top() instanceof LoginActivity);
    }

    // Rules: a second booking of the same lesson (a list loaded before the first) counts once.
    @Test
    public void bookingTwiceCountsOnce() {
        login();
        AppDriver d = liveTab();
        AppDriver stale = liveTab();
        String before = text(todayRow(d, "药事管理与法规冲刺"), R.id.item_number);
        tap(d, todayRow(d, "药事管理与法规冲刺"));
        assertTrue(d.waitFor(() -> JPushInterface.localNotifications.containsKey(104L)));
        JPushInterface.localNotifications.clear();
        tap(stale, todayRow(stale, "药事管理与法规冲刺"));
        assertTrue(stale.waitFor(() -> JPushInterface.localNotifications.containsKey(104L)));
        assertFalse(ShadowToast.showedToast("预约失败"));

        AppDriver again = liveTab();
        assertEquals("已预约", text(todayRow(again, "药事管理与法规冲刺"), R.id.item_btn));
        assertEquals((Integer.parseInt(before.replace("人预约", "")) + 1) + "人预约", text(todayRow(again, "药事管理与法规冲刺"), R.id.item_number));
    }

    /** Enters the live lesson of today's list. */
    static LivePlayActivity enterLive(AppDriver d) {
        tap(d, todayRow(d, "药物化学精讲"));
        assertTrue(d.top() instanceof LivePlayActivity);
        // The first visit shows a hint over the room.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        return (LivePlayActivity) d.top();
    }

    @Test
    public void enteringALiveLessonOpensTheRoomWithTheJoinResult() {
        login();
        AppDriver d = liveTab();
        LivePlayActivity room = enterLive(d);
        // The live-class site is not here: the lookup's answer, in the room's own words.
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("初始化错误，错误码：-103,请查对")));
        assertTrue(d.texts().containsAll(List.of("公聊", "私聊", "讲师", "PPT")));

        // A public message as the room delivers it lands in 公聊.
        room.onChatWithPublic(new UserInfo(), "大家好", "大家好");
        d.settle(200);
        ListView chat = (ListView) room.findViewById(R.id.chat_context_listview);
        assertEquals(1, chat.getAdapter().getCount());
        assertTrue(((TextView) chat.getAdapter().getView(0, null, chat).findViewById(R.id.chatcontexttextview))
                .getText().toString().contains("大家好"));

        d.click("iv_love");
        assertEquals("4", ((TextView) room.findViewById(R.id.tv_mylove)).getText().toString());

        d.click("btn_speak");
        d.click("btn_send");
        assertTrue(ShadowToast.showedToast("聊天内容不能为空"));
    }

    // Rules: chat is refused when muted and when the teacher closed it (an empty message in the test above); hearts run out.
    @Test
    public void chatAndHeartsAreRefusedWhenTheRoomSaysSo() throws Exception {
        login();
        AppDriver d = liveTab();
        LivePlayActivity room = enterLive(d);
        room.onChatEnable(false);
        d.settle(100);
        assertTrue(ShadowToast.showedToast("你已被管理员禁言"));
        d.click("btn_speak");
        assertTrue(ShadowToast.showedToast("你已被禁言，暂时不能发言"));
        room.onChatEnable(true);

        Field f = LivePlayActivity.class.getDeclaredField("simpleImpl");
        f.setAccessible(true);
        ((com.gensee.room.RtSimpleImpl) f.get(room)).onChatMode(0);
        d.settle(100);
        d.click("btn_speak");
        assertTrue(ShadowToast.showedToast("管理员已关闭聊天功能"));

        for (int i = 0; i < 5; i++) d.click("iv_love");
        assertEquals("0", ((TextView) room.findViewById(R.id.tv_mylove)).getText().toString());
        d.click("iv_love");
        assertTrue(ShadowToast.showedToast("没有爱心了"));
    }

    // Rules: a vote opens its window; its result replaces it; the deadline closes only the vote.
    @Test
    public void votesShowAsTheRoomDeliversThem() {
        login();
        AppDriver d = liveTab();
        LivePlayActivity room = enterLive(d);
        room.onVotePublish(new VoteGroup());
        d.settle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoteWindow && ShadowDialog.getLatestDialog().isShowing());
        VoteWindow vote = (VoteWindow) ShadowDialog.getLatestDialog();
        room.onVotePublishResult(new VoteGroup());
        d.settle(100);
        assertFalse(vote.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoteAnswerWindow && ShadowDialog.getLatestDialog().isShowing());
        room.onVoteDeadline(new VoteGroup());
        d.settle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The 讲师 page of the room. */
    static View teacherPage(LivePlayActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveTeacherFragment) return f.getView();
        }
        return null;
    }

    /** Opens the lesson's 讲师 page and taps its follow button until it reads want. */
    static void follow(AppDriver d, String want) {
        LivePlayActivity room = enterLive(d);
        d.item("viewPager", 2);
        TextView focus = (TextView) teacherPage(room).findViewById(R.id.tv_focusstatus);
        assertTrue(d.waitFor(focus::isShown));
        d.click("tv_focusstatus");
        assertTrue(d.waitFor(() -> focus.getText().toString().equals(want)));
        d.back();
    }

    /** My follows, from the 我的 tab. */
    static List<String> myFollows(AppDriver d) {
        d.click("home_it_mine");
        d.click("tv_focus");
        assertTrue(d.top() instanceof FocusActivity);
        assertTrue(d.waitFor(() -> !d.texts().contains("加载数据")));
        List<String> texts = d.texts();
        d.back();
        d.click("home_it_study");
        return texts;
    }

    // Follow the lesson's teacher, see them under my follows, unfollow.
    @Test
    public void followingTheTeacherShowsThemUnderMyFollowsAndUnfollowingRemovesThem() {
        login();
        AppDriver d = liveTab();
        LivePlayActivity room = enterLive(d);
        d.item("viewPager", 2);
        View page = teacherPage(room);
        assertTrue(d.waitFor(() -> page.findViewById(R.id.tvName).isShown()));
        assertEquals("王敏", ((TextView) page.findViewById(R.id.tvName)).getText().toString());
        assertEquals("9.2分", ((TextView) page.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("关注", ((TextView) page.findViewById(R.id.tv_focusstatus)).getText().toString());
        d.back();

        follow(d, "已关注");
        assertTrue(myFollows(d).contains("王敏"));
        follow(d, "关注");
        List<String> after = myFollows(d);
        assertTrue(after.contains("暂无关注老师"));
        assertFalse(after.contains("王敏"));
    }

    @Test
    public void aFollowedTeacherOpensTheTeachersHome() {
        login();
        AppDriver d = liveTab();
        follow(d, "已关注");
        d.click("home_it_mine");
        d.click("tv_focus");
        assertTrue(d.waitFor(() -> d.texts().contains("王敏")));
        d.item("recylerview", 0);
        assertTrue(d.top() instanceof TeachersHomeActivity);
        assertTrue(d.texts().containsAll(List.of("主页", "课程表", "答疑社区", "暂无动态")));
    }
}
