package com.obvanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.SettingActivity;
import com.obvanix.app.account.activity.chapter.ChapterContentActivity;
import com.obvanix.app.account.activity.chapter.ChapterDownActivity;
import com.obvanix.app.account.activity.chapter.ChapterDownFloderActivity;
import com.obvanix.app.account.activity.chapter.ChapterDownManageActivity;
import com.obvanix.app.account.activity.chapter.ChapterDownManagePPTActivity;
import com.obvanix.app.account.activity.chapter.ChapterLoadPlayActivity;
import com.obvanix.app.account.activity.chapter.ChapterPPTActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.downmanage.DownManageActivity;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.db.DataSetPPT;
import com.obvanix.app.account.fragment.ChapterDownVideoFragment;
import com.obvanix.app.account.fragment.ChapterFragment;
import com.obvanix.app.account.fragment.ChapterPPTIntroFragment;
import com.obvanix.app.account.fragment.MainChapterContentFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.Store;

/** Chapter video and lecture: playing, reading, downloading, managing downloads, sharing. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    private static int users;
    private Store.User user;
    private String token;

    @Before
    public void noDownloadsLeftWaiting() {
        ChapterDownVideoFragment.downloaderHashMap.clear();
    }

    @Test
    public void aFreeChapterPlaysAndLeavingItRecordsTheProgressTheCoursePageShows() {
        login();
        AppDriver d = openCourse();
        tap(d, "0", 130101);
        assertTrue(d.top() instanceof ChapterPlayActivity);
        assertTrue(d.waitFor(() -> text(d, "tv_maxduration").equals("16:40"), 5000));   // the served video is 1000 s long
        pass(d, 125_000);
        assertTrue(d.waitFor(() -> text(d, "tv_duration").equals("02:05"), 3000));
        // a drag up on the right brightens the screen, on the left it raises the volume
        int width = com.obvanix.app.account.util.BaseUtil.getScreenWidth();
        drag(d, width * 0.9f);
        assertEquals("17%", text(d, "tv_tiaojie"));   // three steps: up from the system's to 10%, then 10/255 twice
        assertEquals(0.1f + 20 / 255f, d.top().getWindow().getAttributes().screenBrightness, 0.001f);
        AudioManager audio = (AudioManager) d.top().getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        drag(d, width * 0.1f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        leave(d);
        assertTrue(d.top() instanceof ChapterContentActivity);
        assertTrue(d.waitFor(() -> d.texts().contains("正在学习：执业药师管理"), 5000));
        assertTrue(d.waitFor(() -> d.texts().stream().anyMatch(t -> t.startsWith("2/16分")), 3000));
        assertEquals(125, chapterOf(130101).get("learn_video_total_duration").getAsInt());
    }

    @Test
    public void theEndOfAChapterPlaysTheNextAndTheLastOneSaysSo() {
        login();
        AppDriver d = openCourse();
        tap(d, "0", 130101);
        assertTrue(d.waitFor(() -> text(d, "tv_maxduration").equals("16:40"), 5000));
        seek(d, 999_000);
        pass(d, 2000);
        assertTrue(d.waitFor(() -> text(d, "tv_titlename").equals("药品安全风险管理") && text(d, "tv_maxduration").equals("18:20"), 5000));
        assertTrue(d.waitFor(() -> chapterOf(130101).get("learn_video_total_duration").getAsInt() == 1000, 3000));
        d.click("iv_next");
        assertEquals("本章所有课已播放完，请选择其他章", ShadowToast.getTextOfLatestToast());
        seek(d, 1_099_000);
        pass(d, 2000);
        assertEquals("本章所有课已播放完", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, d.view("better_logo").getVisibility());

        // the next chapter of the free one in another course isn't bought: it has no video
        leave(d);
        leave(d);
        d.item("recylerview", 0);
        assertTrue(d.waitFor(() -> rows(list(d, "0")) == 12, 5000));
        tap(d, "0", 110101);
        d.click("iv_next");
        assertTrue(ShadowToast.showedToast("暂时不支持播放,请选择其他章节"));
    }

    @Test
    public void theResumePositionIsTheSavedOneAndAFinishedVideoStartsOver() {
        login();
        AppDriver d = openCourse();
        tap(d, "0", 130102);
        assertTrue(d.waitFor(() -> text(d, "tv_maxduration").equals("18:20"), 5000));
        pass(d, 61_000);
        leave(d);
        tap(d, "0", 130102);
        assertTrue(d.waitFor(() -> text(d, "tv_maxduration").equals("18:20"), 5000));
        assertTrue(d.waitFor(() -> text(d, "tv_duration").equals("01:01"), 3000));
        seek(d, 1_099_000);
        pass(d, 2000);
        leave(d);
        tap(d, "0", 130102);
        assertTrue(d.waitFor(() -> text(d, "tv_maxduration").equals("18:20"), 5000));
        assertTrue(d.waitFor(() -> text(d, "tv_duration").equals("00:00"), 3000));
    }

    @Test
    public void aLectureOpensFromTheCourseAndBesideThePlayer() {
        login();
        AppDriver d = openCourse();
        d.item("viewPager", 1);
        assertTrue(d.waitFor(() -> rows(list(d, "1")) == 3, 3000));
        tap(d, "1", 130101);
        assertTrue(d.top() instanceof ChapterPPTActivity);
        String url = AppDriver.server().base + "files/lecture/130101.html";
        assertEquals(url, shadowOf((WebView) d.view("webview")).getLastLoadedUrl());
        assertTrue(new String(AppDriver.server().store.file("/files/lecture/130101.html"), StandardCharsets.UTF_8).contains("执业药师管理"));
        d.back();
        d.item("viewPager", 0);
        tap(d, "0", 130101);
        assertTrue(d.top() instanceof ChapterPlayActivity);
        assertEquals(url, shadowOf((WebView) d.view("webview")).getLastLoadedUrl());
    }

    @Test
    public void twoChaptersDownloadOneWaitingWhileTheOtherRunsAndBothEndFinished() {
        login();
        AppDriver d = downloads();
        Store st = AppDriver.server().store;
        synchronized (st) {   // the server answers no video until the block ends
            d.item("listview", 1);
            d.item("listview", 2);
            assertEquals("下载中", button(d, 1));
            assertEquals("等待中", button(d, 2));
        }
        assertTrue(d.waitFor(() -> "已完成".equals(button(d, 1)) && "已完成".equals(button(d, 2)), 10000));
        for (String id : new String[]{"v130101", "v130102"}) {
            assertEquals(400, DataSet.getDownloadInfo(id).status);
            assertEquals(100, DataSet.getDownloadInfo(id).progress);
            assertEquals(st.file("/files/video/" + id + ".mp4").length, video(id).length());
        }
        d.click("ll_head_right");
        assertTrue(d.top() instanceof ChapterDownFloderActivity);
        assertTrue(d.texts().contains("药事管理与法规公开课"));
        assertTrue(d.texts().contains("2个文件"));
    }

    @Test
    public void aFinishedDownloadIsDeletedWithItsFileAndTheOtherPlaysOffline() {
        login();
        AppDriver d = downloads();
        d.item("listview", 1);
        d.item("listview", 2);
        assertTrue(d.waitFor(() -> "已完成".equals(button(d, 2)), 10000));
        d.click("ll_head_right");
        d.item("listview", 0);
        assertTrue(d.top() instanceof ChapterDownManageActivity);
        assertEquals("药事管理与法规公开课", text(d, "base_title"));
        assertEquals(2, rows((ListView) d.view("listview")));
        d.click("ll_head_right");
        d.item("listview", 1);
        assertEquals("删除 (1)", text(d, "btn_all_del"));
        d.click("btn_all_del");
        assertEquals(1, rows((ListView) d.view("listview")));
        assertFalse(DataSet.hasDownloadInfo("v130102"));
        assertFalse(video("v130102").exists());
        assertTrue(video("v130101").exists());

        d.click("ll_head_right");
        d.click("tv_click");
        assertTrue(d.top() instanceof ChapterLoadPlayActivity);
        assertTrue(d.waitFor(() -> text(d, "tv_maxduration").equals("16:40"), 5000));
        assertEquals(video("v130101").getAbsolutePath(), ReflectionHelpers.getField(ReflectionHelpers.getField(d.top(), "player"), "mSource"));
        seek(d, 999_000);
        pass(d, 2000);
        assertEquals("已播放完", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof ChapterDownManageActivity);
    }

    @Test
    public void aLectureDownloadsWithItsImagesAndOpensOffline() {
        login();
        AppDriver d = downloads();
        d.item("viewPager", 1);
        d.item("listview", 1);
        assertTrue(d.waitFor(() -> "已完成".equals(button(d, 1)), 5000));
        assertEquals(400, DataSetPPT.getDownloadPptInfo("v130101").status);
        File page = new File(Environment.getExternalStorageDirectory(), "ObvaNix/chapter/v130101.html");
        File image = new File(Environment.getExternalStorageDirectory(), "ObvaNix/chapter/v130101_0.png");
        assertTrue(image.length() > 0);
        assertTrue(read(page).contains("src=\"file://" + image.getAbsolutePath() + "\""));
        assertEquals("未上传", button(d, 2));

        d.click("ll_head_right");
        d.item("viewPager", 1);
        d.item("listview", 0);
        assertTrue(d.top() instanceof ChapterDownManagePPTActivity);
        d.click("tv_click");
        assertTrue(d.top() instanceof ChapterPPTActivity);
        assertEquals("file://" + page.getAbsolutePath(), shadowOf((WebView) d.view("webview")).getLastLoadedUrl());
    }

    @Test
    public void settingsOpensTheDownloadManagerListingTheDownloads() {
        login();
        AppDriver d = downloads();
        d.item("listview", 1);
        assertTrue(d.waitFor(() -> "已完成".equals(button(d, 1)), 10000));
        leave(d);
        leave(d);
        d.click("home_it_mine");
        d.click("tv_setting");
        assertTrue(d.top() instanceof SettingActivity);
        d.click("tv_setting");
        assertTrue(d.top() instanceof DownManageActivity);
        assertEquals("下载管理", text(d, "base_title"));
        List<String> texts = d.texts();
        assertTrue(texts.contains("执业药师管理"));
        assertTrue(texts.contains("已完成"));
        d.click("tv_click");
        assertTrue(d.top() instanceof ChapterLoadPlayActivity);
    }

    @Test
    public void pausingAndStartingAllMoveTheStatusesAndTheListsFollowEachBroadcast() {
        login();
        AppDriver d = downloads();
        Store st = AppDriver.server().store;
        synchronized (st) {
            d.item("listview", 1);
            d.item("listview", 2);
            d.click("ll_head_right");
            assertTrue(d.texts().contains("正在下载"));
            d.item("listview", 0);
            assertTrue(d.top() instanceof ChapterDownManageActivity);
            assertEquals("[下载中, 等待中]", statuses(d));
            assertFalse(d.view("btn_all_select").isEnabled());

            d.click("btn_all_del");   // 全部暂停
            assertEquals("[暂停中, 暂停中]", statuses(d));
            assertEquals(300, DataSet.getDownloadInfo("v130101").status);
            assertFalse(d.view("btn_all_del").isEnabled());

            // with the first paused the second starts at its row's tap, and starting all queues the first
            tapStatus(d, 1);
            assertEquals("[暂停中, 下载中]", statuses(d));
            d.click("btn_all_select");   // 全部开始
            assertEquals("[等待中, 下载中]", statuses(d));
            assertTrue(ChapterDownVideoFragment.downloaderHashMap.containsKey("v130101"));
        }
        // the second ends and the first runs; when both have ended the list of unfinished closes
        assertTrue(d.waitFor(() -> d.top() instanceof ChapterDownFloderActivity, 10000));
        assertTrue(d.waitFor(() -> d.texts().contains("2个文件") && !d.texts().contains("正在下载"), 3000));
        assertEquals(400, DataSet.getDownloadInfo("v130101").status);
        assertTrue(ChapterDownVideoFragment.downloaderHashMap.isEmpty());
    }

    @Test
    public void aChapterIsSharedFromTheShareDialog() {
        login();
        AppDriver d = openCourse();
        tap(d, "0", 130101);
        d.click("iv_share");
        d.click("iv_friend");
        ShareAction share = ShareAction.lastShare;
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
        assertEquals("药事管理与法规公开课：名师精讲，随时随地学习", share.title);   // the circle takes the text as its title
        assertEquals(AppDriver.server().base + "files/lecture/130101.html", share.targetUrl);
        d.click("iv_qq");
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastShare.platform);
        assertEquals("药事管理与法规公开课", ShareAction.lastShare.title);
    }

    @Test
    public void aShareStringThatDoesNotSplitInThreeIsRefusedAndAnEmptyOneHidesTheButton() {
        login();
        AppDriver d = openCourse();
        String[] bad = {"只有文字#&&#标题", "文字#&&#标题#&&#", "文字#&&#标题#&&#http://a#&&#多余"};
        for (String share : bad) {
            BaseApplication.setChapterShare(share);
            ShareAction.lastShare = null;
            tap(d, "0", 130101);
            d.click("iv_share");
            assertEquals("分享参数错误", ShadowToast.getTextOfLatestToast());
            assertNull(ShareAction.lastShare);
            leave(d);
        }
        BaseApplication.setChapterShare("");
        tap(d, "0", 130101);
        assertEquals(View.GONE, d.view("iv_share").getVisibility());
    }

    /** Taps the status button of a row of the manage screen. */
    private static void tapStatus(AppDriver d, int row) {
        ListView list = (ListView) d.view("listview");
        list.getAdapter().getView(row, null, list).findViewById(R.id.tv_click).performClick();
        d.settle(300);
    }

    /** The download rows' statuses on the manage screen, in order. */
    private static String statuses(AppDriver d) {
        ListView list = (ListView) d.view("listview");
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_click)).getText().toString());
        }
        return out.toString();
    }

    /** A fresh user of the subject 执业药师 (1, all its child subjects), logged in on the device. */
    private void login() {
        Store st = AppDriver.server().store;
        String json;
        synchronized (st) {
            user = st.addUser(String.format("1373%07d", ++users), "secret1");
            user.subject_id = "1";
            user.subject_name = "执业药师";
            user.subject_child_ids = "*";
            token = st.newToken(user);
            json = new Gson().toJson(st.loginInfo(user, token));
        }
        BaseApplication.setLoginInfo(json);
        AppDriver.app().getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("first_comming", false).commit();
    }

    /** From the launcher into the free course 药事管理与法规公开课 (the third of the list), its videos loaded. */
    private static AppDriver openCourse() {
        AppDriver d = new AppDriver();
        d.launch(WelcomeActivity.class);
        assertTrue(d.waitFor(() -> d.top() instanceof MainActivity, 5000));
        assertTrue(d.waitFor(() -> d.texts().contains("药事管理与法规公开课"), 5000));
        d.item("recylerview", 2);
        assertTrue(d.top() instanceof ChapterContentActivity);
        assertTrue(d.waitFor(() -> rows(list(d, "0")) == 3, 5000));
        return d;
    }

    /** The course's download screen (its "下载"), on the video list. */
    private static AppDriver downloads() {
        AppDriver d = openCourse();
        d.click("ll_head_right");
        assertTrue(d.top() instanceof ChapterDownActivity);
        return d;
    }

    /** The right-hand button of a row of the shown download list. */
    private static String button(AppDriver d, int row) {
        ListView list = (ListView) d.view("listview");
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_click)).getText().toString();
    }

    private static File video(String id) {
        return new File(Environment.getExternalStorageDirectory(), "ObvaNix/" + id + ".pcm");
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger drawn up the player at x. */
    private static void drag(AppDriver d, float x) {
        View surface = d.view("surfaceView1");
        long t = android.os.SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 3; i++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 300 - i * 60, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, 120, 0));
        d.settle(50);
    }

    /** Drags the player's seek bar to ms and lets go. */
    private static void seek(AppDriver d, int ms) {
        SeekBar bar = (SeekBar) d.view("setting_view_bright_seekbar");
        bar.setProgress(ms);
        ((SeekBar.OnSeekBarChangeListener) d.top()).onStopTrackingTouch(bar);
        d.settle(50);
    }

    /** The chapter list of the open course: "0" the video tab, "1" the lecture tab. */
    private static ListView list(AppDriver d, String tab) {
        for (Fragment f : ((FragmentActivity) d.top()).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MainChapterContentFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof ChapterFragment && tab.equals(c.getArguments().getString("Param1")) && c.getView() != null) {
                    return (ListView) c.getView().findViewById(R.id.listview);
                }
            }
        }
        return null;
    }

    private static int rows(ListView list) {
        if (list == null || list.getAdapter() == null) return 0;
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    /** Taps the row of that chapter in a tab of the open course. */
    private static void tap(AppDriver d, String tab, int chapterId) {
        ListView list = list(d, tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.obvanix.app.account.bean.Chapter) list.getAdapter().getItem(i)).id == chapterId) {
                list.getAdapter().getView(i, null, list).performClick();
                d.settle(300);
                return;
            }
        }
        throw new AssertionError("no chapter " + chapterId);
    }

    /** Back until the screen closes (a first back may close the player's hint). */
    private static void leave(AppDriver d) {
        android.app.Activity screen = d.top();
        for (int i = 0; i < 3 && d.top() == screen; i++) d.back();
    }

    /** Lets the app's own time pass (its delayed messages, the player's clock), then the looper settle. */
    private static void pass(AppDriver d, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        d.settle(50);
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    /** The chapter as the course detail gives it to this user. */
    private JsonObject chapterOf(int id) {
        JsonObject data = post("getcoursewithdetail", "subject_id", "1", "top_node_id", "" + id / 10000).getAsJsonObject("data");
        java.util.ArrayDeque<JsonElement> todo = new java.util.ArrayDeque<>();
        data.getAsJsonObject("first_detail").getAsJsonArray("list").forEach(todo::add);
        while (!todo.isEmpty()) {
            JsonObject c = todo.pop().getAsJsonObject();
            if (c.get("id").getAsInt() == id) return c;
            c.getAsJsonArray("children").forEach(todo::add);
        }
        return null;
    }

    /** An endpoint called as this user's app would: the whole envelope. */
    private JsonObject post(String name, String... fields) {
        try {
            StringBuilder body = new StringBuilder("token=" + token + "&user_id=" + user.id + "&device_type=2");
            for (int i = 0; i < fields.length; i += 2) {
                body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().base + "api/" + name).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
