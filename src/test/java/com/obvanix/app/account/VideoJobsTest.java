/*
 * Plays, reads, downloads and shares chapters of the free course reached through openCourse,
 * against the test server and the app's download records. The play tests move the player with the
 * seek bar, simulated drags and d.advance, then check the learned duration the server saved. The
 * download tests tap rows on ChapterDownActivity, read each row's tv_click status, and check the
 * DataSet and DataSetPPT records and the files on external storage. Several tests hold the store's
 * lock so that started downloads stay running or waiting while the screen is checked.
 * ChapterDownVideoFragment's static downloader map is cleared before each test because it outlives
 * any one activity.
 */
package com.obvanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.CourseApi;
import server.Store;

/** Chapter video and lecture: playing, reading, downloading, managing downloads, sharing. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    @Before
    public void noDownloadsLeftWaiting() {
        // The map is static, so a downloader left over from an earlier test would count as running
        // and shift the statuses seen here.
        ChapterDownVideoFragment.downloaderHashMap.clear();
    }

    @Test
    public void aFreeChapterPlaysAndLeavingItRecordsTheProgressTheCoursePageShows() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = openCourse();
        // The first argument picks the pager page: "0" is the video list and "1" the lecture list,
        // as the lecture test shows.
        d.tapChapter("0", 130101);
        assertTrue(d.top() instanceof ChapterPlayActivity);
        assertTrue(d.waitFor(() -> d.text("tv_maxduration").equals("16:40")));   // the served video is 1000 s long
        // 125 000 ms of play shows as 02:05, is saved as 125 s of learning, and shows on the
        // course page as 2 of the 1000 s video's 16 minutes, both rounded down.
        d.advance(125_000);
        assertTrue(d.waitFor(() -> d.text("tv_duration").equals("02:05")));
        // a drag up on the right brightens the screen, on the left it raises the volume
        int width = com.obvanix.app.account.util.BaseUtil.getScreenWidth();
        Settings.System.putInt(d.top().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        drag(d, width * 0.9f);
        assertEquals("61%", d.text("tv_tiaojie"));   // three steps of 10/255 up from the system's 128/255
        // 158/255 is about 0.62 in the window; the label shows that as 61%, cut off rather than
        // rounded.
        assertEquals(158 / 255f, d.top().getWindow().getAttributes().screenBrightness, 0.001f);
        AudioManager audio = (AudioManager) d.top().getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The same drag at a tenth of the width, on the left side, must raise the music stream's
        // volume instead.
        drag(d, width * 0.1f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        d.leave();
        assertTrue(d.top() instanceof ChapterContentActivity);
        assertTrue(d.waitFor(() -> d.texts().contains("正在学习：执业药师管理")));
        assertTrue(d.waitFor(() -> d.texts().stream().anyMatch(t -> t.startsWith("2/16分"))));
        assertEquals(125, AppDriver.chapterOf(130101).get("learn_video_total_duration").getAsInt());
    }

    @Test
    public void theEndOfAChapterPlaysTheNextAndTheLastOneSaysSo() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = openCourse();
        d.tapChapter("0", 130101);
        assertTrue(d.waitFor(() -> d.text("tv_maxduration").equals("16:40")));
        // Seeking to 999 s of the 1000 s video and advancing 2 s passes its end, so the player
        // moves on to the next chapter, 药品安全风险管理, which is 1100 s (18:20) long.
        seek(d, 999_000);
        d.advance(2000);
        assertTrue(d.waitFor(() -> d.text("tv_titlename").equals("药品安全风险管理") && d.text("tv_maxduration").equals("18:20")));
        // The finished chapter is saved with its full 1000 s.
        assertTrue(d.waitFor(() -> AppDriver.chapterOf(130101).get("learn_video_total_duration").getAsInt() == 1000));
        // On this chapter the next button plays nothing and only toasts; reaching this video's end
        // then gives the shorter toast and shows better_logo.
        d.click("iv_next");
        assertEquals("本章所有课已播放完，请选择其他章", ShadowToast.getTextOfLatestToast());
        seek(d, 1_099_000);
        d.advance(2000);
        assertTrue(d.waitFor(() -> "本章所有课已播放完".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, d.view("better_logo").getVisibility());

        // the next chapter of the free one in another course isn't bought: it has no video
        d.leave();
        d.leave();
        d.item("recylerview", 0);
        // Waiting for the 12 rows makes sure the other course's list has loaded before a chapter
        // is tapped.
        assertTrue(d.waitFor(() -> AppDriver.rows(d.chapters("0")) == 12));
        d.tapChapter("0", 110101);
        d.click("iv_next");
        assertTrue(ShadowToast.showedToast("暂时不支持播放,请选择其他章节"));
    }

    @Test
    public void theResumePositionIsTheSavedOneAndAFinishedVideoStartsOver() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = openCourse();
        d.tapChapter("0", 130102);
        assertTrue(d.waitFor(() -> d.text("tv_maxduration").equals("18:20")));
        // 61 s of play is saved on leaving and comes back as 01:01 when the chapter is reopened.
        d.advance(61_000);
        d.leave();
        d.tapChapter("0", 130102);
        assertTrue(d.waitFor(() -> d.text("tv_maxduration").equals("18:20")));
        assertTrue(d.waitFor(() -> d.text("tv_duration").equals("01:01")));
        // Playing past the end of the 1100 s video marks it finished, so the next opening starts
        // at 00:00 instead of resuming.
        seek(d, 1_099_000);
        d.advance(2000);
        d.leave();
        d.tapChapter("0", 130102);
        assertTrue(d.waitFor(() -> d.text("tv_maxduration").equals("18:20")));
        assertTrue(d.waitFor(() -> d.text("tv_duration").equals("00:00")));
    }

    @Test
    public void aLectureOpensFromTheCourseAndBesideThePlayer() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = openCourse();
        d.item("viewPager", 1);
        assertTrue(d.waitFor(() -> AppDriver.rows(d.chapters("1")) == 3));
        d.tapChapter("1", 130101);
        assertTrue(d.top() instanceof ChapterPPTActivity);
        // Both the lecture screen and the player's side panel load this same server page, base
        // plus files/lecture/<chapter id>.html.
        String url = AppDriver.server().base + "files/lecture/130101.html";
        assertEquals(url, shadowOf((WebView) d.view("webview")).getLastLoadedUrl());
        d.back();
        d.item("viewPager", 0);
        d.tapChapter("0", 130101);
        assertTrue(d.top() instanceof ChapterPlayActivity);
        assertEquals(url, shadowOf((WebView) d.view("webview")).getLastLoadedUrl());
    }

    @Test
    public void twoChaptersDownloadOneWaitingWhileTheOtherRunsAndBothEndFinished() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = downloads();
        Store st = AppDriver.server().store;
        synchronized (st) {   // the server answers no video until the block ends
            d.item("listview", 1);
            d.item("listview", 2);
            // While the lock is held, the first tapped row runs and the second waits behind it.
            assertEquals("下载中", button(d, 1));
            assertEquals("等待中", button(d, 2));
        }
        assertTrue(d.waitFor(() -> "已完成".equals(button(d, 1)) && "已完成".equals(button(d, 2))));
        for (String id : new String[]{"v130101", "v130102"}) {
            // A finished record carries status 400 and progress 100, and the local file's length
            // matches the served mp4 byte for byte.
            assertEquals(400, DataSet.getDownloadInfo(id).status);
            assertEquals(100, DataSet.getDownloadInfo(id).progress);
            assertEquals(st.file("/files/video/" + id + ".mp4").length, video(id).length());
        }
        // The header's right button opens the folder view, which groups both files under the
        // course.
        d.click("ll_head_right");
        assertTrue(d.top() instanceof ChapterDownFloderActivity);
        assertTrue(d.texts().contains("药事管理与法规公开课"));
        assertTrue(d.texts().contains("2个文件"));
    }

    @Test
    public void aFinishedDownloadIsDeletedWithItsFileAndTheOtherPlaysOffline() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = downloads();
        d.item("listview", 1);
        d.item("listview", 2);
        assertTrue(d.waitFor(() -> "已完成".equals(button(d, 2))));
        d.click("ll_head_right");
        d.item("listview", 0);
        assertTrue(d.top() instanceof ChapterDownManageActivity);
        assertEquals("药事管理与法规公开课", d.text("base_title"));
        assertEquals(2, AppDriver.rows((ListView) d.view("listview")));
        // Here ll_head_right enters edit mode; tapping row 1 selects it, and the delete button
        // counts the selection.
        d.click("ll_head_right");
        d.item("listview", 1);
        assertEquals("删除 (1)", d.text("btn_all_del"));
        d.click("btn_all_del");
        assertEquals(1, AppDriver.rows((ListView) d.view("listview")));
        assertFalse(DataSet.hasDownloadInfo("v130102"));
        assertFalse(video("v130102").exists());
        assertTrue(video("v130101").exists());

        // Leaving edit mode again, the remaining row's tv_click plays it offline.
        d.click("ll_head_right");
        d.click("tv_click");
        assertTrue(d.top() instanceof ChapterLoadPlayActivity);
        assertTrue(d.waitFor(() -> d.text("tv_maxduration").equals("16:40")));
        // The player's mSource, read by reflection, must be the local .pcm path, not a server
        // address.
        assertEquals(video("v130101").getAbsolutePath(), ReflectionHelpers.getField(ReflectionHelpers.getField(d.top(), "player"), "mSource"));
        seek(d, 999_000);
        d.advance(2000);
        // At the end of an offline video the player toasts and returns to the manage list.
        assertTrue(d.waitFor(() -> "已播放完".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(d.top() instanceof ChapterDownManageActivity);
    }

    @Test
    public void aLectureDownloadsWithItsImagesAndOpensOffline() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = downloads();
        d.item("viewPager", 1);
        // The lecture is withdrawn on the server after the list loaded: the failed page leaves
        // the row to be downloaded again.
        Object node = ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(CourseApi.class, "nodes")).get(130101);
        // nodes is a private static map in CourseApi, so reflection flips the lecture flag, and
        // the finally block sets it back for later tests.
        ReflectionHelpers.setField(node, "lecture", false);
        try {
            d.item("listview", 1);
            assertTrue(d.waitFor(() -> ShadowToast.showedToast("下载失败，请重试")));
            assertEquals("下载", button(d, 1));
            assertFalse(DataSetPPT.hasDownloadPptInfo("v130101"));
        } finally {
            ReflectionHelpers.setField(node, "lecture", true);
        }
        d.item("listview", 1);
        assertTrue(d.waitFor(() -> "已完成".equals(button(d, 1))));
        assertEquals(400, DataSetPPT.getDownloadPptInfo("v130101").status);
        File page = new File(Environment.getExternalStorageDirectory(), "ObvaNix/chapter/v130101.html");
        File image = new File(Environment.getExternalStorageDirectory(), "ObvaNix/chapter/v130101_0.png");
        assertTrue(image.length() > 0);
        assertTrue(read(page).contains("src=\"file://" + image.getAbsolutePath() + "\""));
        // Row 2 shows 未上传 rather than any download state.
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
        AppDriver.loginNewUser("1", "*");
        AppDriver d = downloads();
        d.item("listview", 1);
        assertTrue(d.waitFor(() -> "已完成".equals(button(d, 1))));
        d.leave();
        d.leave();
        d.click("home_it_mine");
        d.click("tv_setting");
        assertTrue(d.top() instanceof SettingActivity);
        // SettingActivity reuses the id tv_setting for its download-manager entry.
        d.click("tv_setting");
        assertTrue(d.top() instanceof DownManageActivity);
        assertEquals("下载管理", d.text("base_title"));
        List<String> texts = d.texts();
        assertTrue(texts.contains("执业药师管理"));
        assertTrue(texts.contains("已完成"));
        d.click("tv_click");
        assertTrue(d.top() instanceof ChapterLoadPlayActivity);
        d.leave();
        // editing there hands its commands on to the download service: a delete removes record and file
        String id = DataSet.getDownloadInfos("DOWN_CHAPTER", null).get(0).videoId;
        assertTrue(video(id).exists());
        d.click("ll_head_right");
        d.click("btn_all_select");
        d.click("btn_all_del");
        // The delete goes through the download service, so the removal is waited for rather than
        // read at once.
        assertTrue(d.waitFor(() -> !DataSet.hasDownloadInfo(id)));
        assertFalse(video(id).exists());
    }

    @Test
    public void pausingAndStartingAllMoveTheStatusesAndTheListsFollowEachBroadcast() {
        AppDriver.loginNewUser("1", "*");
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
            // While a download runs, start-all is disabled.
            assertFalse(d.view("btn_all_select").isEnabled());

            d.click("btn_all_del");   // 全部暂停
            assertEquals("[暂停中, 暂停中]", statuses(d));
            // A paused record carries status 300, against 400 once finished.
            assertEquals(300, DataSet.getDownloadInfo("v130101").status);
            // With everything paused, pause-all is disabled.
            assertFalse(d.view("btn_all_del").isEnabled());

            // with the first paused the second starts at its row's tap, and starting all queues the first
            tapStatus(d, 1);
            assertEquals("[暂停中, 下载中]", statuses(d));
            d.click("btn_all_select");   // 全部开始
            assertEquals("[等待中, 下载中]", statuses(d));
            // Start-all puts a downloader for the first chapter back into the static map.
            assertTrue(ChapterDownVideoFragment.downloaderHashMap.containsKey("v130101"));
        }
        // the second ends and the first runs; when both have ended the list of unfinished closes
        assertTrue(d.waitFor(() -> d.top() instanceof ChapterDownFloderActivity));
        assertTrue(d.waitFor(() -> d.texts().contains("2个文件") && !d.texts().contains("正在下载")));
        assertEquals(400, DataSet.getDownloadInfo("v130101").status);
        // Each downloader leaves the map when it finishes, so the map ends empty.
        assertTrue(ChapterDownVideoFragment.downloaderHashMap.isEmpty());
    }

    @Test
    public void aChapterIsSharedFromTheShareDialog() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = openCourse();
        d.tapChapter("0", 130101);
        d.click("iv_share");
        d.click("iv_friend");
        // ShareAction.lastShare holds the share the dialog built last, read here instead of a real
        // platform.
        ShareAction share = ShareAction.lastShare;
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.platform);
        assertEquals("药事管理与法规公开课：名师精讲，随时随地学习", share.title);   // the circle takes the text as its title
        assertEquals(AppDriver.server().base + "files/lecture/130101.html", share.targetUrl);
        d.click("iv_qq");
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastShare.platform);
        // QQ keeps the course name as its title, unlike the circle, which takes the text.
        assertEquals("药事管理与法规公开课", ShareAction.lastShare.title);
    }

    @Test
    public void aShareStringThatDoesNotSplitInThreeIsRefusedAndAnEmptyOneHidesTheButton() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = openCourse();
        // The setting splits on #&&#; this value gives four parts instead of three, so the share
        // is refused.
        BaseApplication.setChapterShare("文字#&&#标题#&&#http://a#&&#多余");
        // Clearing it first means any share built despite the error would show up here.
        ShareAction.lastShare = null;
        d.tapChapter("0", 130101);
        d.click("iv_share");
        assertEquals("分享参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(ShareAction.lastShare);
        d.leave();
        // An empty share setting hides iv_share altogether.
        BaseApplication.setChapterShare("");
        d.tapChapter("0", 130101);
        assertEquals(View.GONE, d.view("iv_share").getVisibility());
    }

    /** Taps the status button of a row of the manage screen. */
    private static void tapStatus(AppDriver d, int row) {
        ListView list = (ListView) d.view("listview");
        // getView with a null convertView builds the row anew from the adapter, so the click works
        // whether or not the row is laid out; settle lets the list update afterwards.
        list.getAdapter().getView(row, null, list).findViewById(R.id.tv_click).performClick();
        d.settle(300);
    }

    /** The download rows' statuses on the manage screen, in order. */
    private static String statuses(AppDriver d) {
        ListView list = (ListView) d.view("listview");
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < AppDriver.rows(list); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_click)).getText().toString());
        }
        // Joined by List.toString, for example [下载中, 等待中].
        return out.toString();
    }

    /** From the launcher into the free course 药事管理与法规公开课 (the third of the list), its videos loaded. */
    private static AppDriver openCourse() {
        AppDriver d = AppDriver.main();
        assertTrue(d.waitFor(() -> d.texts().contains("药事管理与法规公开课")));
        // The wait for three rows on list "0" makes sure the chapters have loaded before any tap.
        d.item("recylerview", 2);
        assertTrue(d.top() instanceof ChapterContentActivity);
        assertTrue(d.waitFor(() -> AppDriver.rows(d.chapters("0")) == 3));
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
        // Like tapStatus, this reads a row freshly built by the adapter, so it reflects the
        // adapter's current data.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_click)).getText().toString();
    }

    private static File video(String id) {
        // Downloaded videos are expected as ObvaNix/<id>.pcm on external storage, for example
        // ObvaNix/v130101.pcm.
        return new File(Environment.getExternalStorageDirectory(), "ObvaNix/" + id + ".pcm");
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked, so the lambdas and assertions that call this
            // need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /** A finger drawn up the player at x. */
    private static void drag(AppDriver d, float x) {
        View surface = d.view("surfaceView1");
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y=300, three moves 60 px apart up to y=120, then up there: a 180 px upward drag
        // in three steps, which gives the player's three steps of change.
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
        // The progress is in milliseconds; calling onStopTrackingTouch on the activity, which is
        // the bar's listener, applies the seek as a finger release would.
        bar.setProgress(ms);
        ((SeekBar.OnSeekBarChangeListener) d.top()).onStopTrackingTouch(bar);
        d.settle(50);
    }

}
