package com.obvanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.MyCollectActivity;
import com.obvanix.app.account.activity.MyCollectInfoListActivity;
import com.obvanix.app.account.activity.WebViewActivity;
import com.obvanix.app.account.activity.chapter.ChapterBuyInfoActivity;
import com.obvanix.app.account.activity.chapter.ChapterContentActivity;
import com.obvanix.app.account.activity.chapter.ChapterPPTActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.designer.wxapi.WXPayEntryActivity;
import com.obvanix.app.account.fragment.ChapterFragment;
import com.obvanix.app.account.fragment.MainChapterContentFragment;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.CourseApi;
import server.Store;

/** Courses: the list with its banner, a course, its chapters, buying, comments and collections. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    private static int users;
    private Store.User user;
    private String token;

    @Test
    public void courseListOfTheSubjectShowsWithItsBannerAndTheWebAdOpens() {
        login();
        AppDriver d = start();
        assertTrue(d.waitFor(() -> d.texts().contains("药学综合知识与技能精讲班"), 5000));
        List<String> texts = d.texts();
        assertTrue(texts.contains("药学专业知识一精讲班"));
        assertFalse(texts.contains("临床医学精讲班"));
        assertTrue(texts.contains("马上开始"));
        ViewPager banner = (ViewPager) d.view("viewPager1");
        assertTrue(d.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0, 3000));

        // the ad of this subject that names WebViewActivity, on the banner page that shows it
        List<JsonElement> ads = new java.util.ArrayList<>();
        for (JsonElement e : AppDriver.server().store.list("ads")) {
            if (e.getAsJsonObject().get("subject_id").getAsString().equals("1")) ads.add(e);
        }
        int ad = -1;
        for (int i = 0; i < ads.size(); i++) {
            if (ads.get(i).getAsJsonObject().getAsJsonObject("extra").get("keyword").getAsString().equals("WebViewActivity")) ad = i;
        }
        int page = 500 + ((ad - 500 % ads.size()) + ads.size()) % ads.size();
        banner.setCurrentItem(page);
        d.settle(300);
        Fragment bannerFragment = ((FragmentActivity) d.top()).getSupportFragmentManager().findFragmentByTag("TAB4");
        Fragment image = bannerFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + banner.getId() + ":" + page);
        image.getView().findViewById(R.id.imageView1).performClick();
        d.settle(300);
        assertTrue(d.top() instanceof WebViewActivity);
    }

    @Test
    public void courseOpensWithVideoAndLectureTabsProgressAndTheLastStudiedChapter() {
        login();
        assertEquals(0, post("chapter_learnprogress", "video_progress", "110101:450").get("code").getAsInt());
        AppDriver d = start();
        assertTrue(d.waitFor(() -> d.texts().contains("继续学习"), 5000));
        d.item("recylerview", 0);
        assertTrue(d.top() instanceof ChapterContentActivity);
        assertTrue(d.waitFor(() -> rows(list(d, "0")) == 12, 5000));
        List<String> texts = d.texts();
        assertTrue(texts.contains("视频") && texts.contains("讲义"));
        assertTrue(texts.contains("第二章 药物剂型与制剂") && texts.contains("胶囊剂"));
        assertTrue(texts.contains("正在学习：导学：考试大纲与复习方法"));
        pass(d, 600);   // the rings fill in 25 steps of 20 ms
        assertEquals(100, (int) ReflectionHelpers.getField(d.view("roundProgressBar1"), "progress"));
        assertTrue(text(d, "tv_total").startsWith("2.6"));   // 9200 s of video
        assertTrue(text(d, "tv_over").startsWith("0.1"));    // 450 s watched

        d.item("viewPager", 1);
        assertEquals("总章节", text(d, "tv_chapter_tag"));
        pass(d, 100);
        assertTrue(text(d, "tv_total").startsWith("7"));   // 7 lectures
        assertTrue(d.waitFor(() -> rows(list(d, "1")) == 12, 3000));

        d.item("viewPager", 0);
        d.click("ll_name");
        assertTrue(d.top() instanceof ChapterPlayActivity);
        assertEquals(110101, ((Chapter) d.top().getIntent().getSerializableExtra("chapter")).id);
    }

    @Test
    public void tappingChaptersOpensTheBuyPageOrSaysWhyNot() {
        login();
        AppDriver d = openCourse();
        tap(d, "0", 110102);
        assertTrue(d.top() instanceof ChapterBuyInfoActivity);
        assertEquals("110102", d.top().getIntent().getStringExtra("id"));
        assertEquals("1", d.top().getIntent().getStringExtra("type"));
        d.back();
        tap(d, "0", 1102);
        assertEquals("1102", d.top().getIntent().getStringExtra("id"));
        d.back();
        tap(d, "0", 110202);
        assertTrue(ShadowToast.showedToast("请先购买"));
        tap(d, "0", 110301);
        assertTrue(ShadowToast.showedToast("无视频源"));

        d.item("viewPager", 1);
        assertTrue(d.waitFor(() -> rows(list(d, "1")) == 12, 3000));
        tap(d, "1", 110103);
        assertTrue(ShadowToast.showedToast("讲义尚未上线"));
        tap(d, "1", 110102);
        assertTrue(d.top() instanceof ChapterBuyInfoActivity);
        assertEquals("2", d.top().getIntent().getStringExtra("type"));
    }

    @Test
    public void boughtChaptersPlayWhereUnboughtOnesAskToBuy() {
        login();
        CourseApi.grant(user.id, 1, 110102, 1102);
        AppDriver d = openCourse();
        tap(d, "0", 110202);     // under the bought unit 1102
        assertTrue(d.top() instanceof ChapterPlayActivity);
        Chapter played = (Chapter) d.top().getIntent().getSerializableExtra("chapter");
        assertEquals("v110202", played.video_id);
        leave(d);
        tap(d, "0", 110102);
        assertTrue(d.top() instanceof ChapterPlayActivity);
        leave(d);
        tap(d, "0", 110302);     // not bought
        assertTrue(d.top() instanceof ChapterBuyInfoActivity);
        d.back();
        d.item("viewPager", 1);
        assertTrue(d.waitFor(() -> rows(list(d, "1")) == 12, 3000));
        tap(d, "1", 110102);     // the course gives the lecture with the video
        assertTrue(d.top() instanceof ChapterPPTActivity);
        assertTrue(((Chapter) d.top().getIntent().getSerializableExtra("chapter")).lecture_url.endsWith("files/lecture/110102.html"));
        assertTrue(new String(AppDriver.server().store.file("/files/lecture/110102.html"), StandardCharsets.UTF_8).contains("files/img/"));

        // another user has bought nothing
        login();
        AppDriver other = openCourse();
        tap(other, "0", 110202);
        assertTrue(ShadowToast.showedToast("请先购买"));
    }

    @Test
    public void payingForAChapterWithEitherChannelEndsUnpaid() {
        login();
        AppDriver d = buyPage("110102", "1");
        assertEquals("¥20.0", text(d, "tv_price"));
        assertEquals("药学专业知识一精讲班（赠送讲义）", text(d, "tv_name"));
        assertTrue(text(d, "tv_length3").contains("6个月") && text(d, "tv_length3").contains("8折"));

        d.click("rl_zfb");
        d.click("btn_confirm");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("支付失败"), 3000));
        CourseApi.Order order = CourseApi.orders.get(CourseApi.orders.size() - 1);
        assertEquals(user.id, order.userId);
        assertEquals("pending", order.status);

        d.click("rl_wx");
        d.click("btn_confirm");
        assertTrue(ShadowToast.showedToast("未安装微信客户端，请先安装"));
        // WeChat's answer to a pay request reaches the screen as the user's cancel
        ShadowToast.reset();
        d.launch(new Intent(AppDriver.app(), WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX));
        assertTrue(ShadowToast.showedToast("支付失败"));

        assertEquals("", chapterOf(110102).get("video_id").getAsString());
    }

    @Test
    public void buyingAllTheRestTakesThePackageDiscountOverTheMonthDiscount() {
        login();
        AppDriver d = buyPage("110102", "1");
        assertEquals("购买剩余全部章节打8.5折", text(d, "tv_buy_all"));
        d.click("rl_buyall");
        assertEquals("¥106.25", text(d, "tv_price"));      // (20 + 20 + 60 + 25) × 0.85
        d.click("rl_select3");
        assertEquals("¥510.0", text(d, "tv_price"));       // 125 × 6 months × 0.8 × 0.85
        d.click("rl_buyall");
        assertEquals("¥96.0", text(d, "tv_price"));        // 20 × 6 × 0.8
        d.click("rl_buyall");
        d.click("rl_zfb");
        d.click("btn_confirm");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("支付失败"), 3000));
        CourseApi.Order order = CourseApi.orders.get(CourseApi.orders.size() - 1);
        assertEquals(510.0f, order.amount, 0.001);
        assertEquals(4, order.units.size());
        assertEquals(6, order.month);

        // with the rest bought there is nothing left to buy all of
        CourseApi.grant(user.id, 1, 110103, 1102, 110302);
        AppDriver again = buyPage("110102", "1");
        assertEquals(View.GONE, again.view("rl_buyall").getVisibility());
        assertEquals("¥20.0", text(again, "tv_price"));
    }

    @Test
    public void aRatedCommentAppearsAndASecondOneIsRefused() {
        login();
        AppDriver d = openCourse();
        tap(d, "0", 110101);
        assertTrue(d.top() instanceof ChapterPlayActivity);
        d.click("btn_comment");
        ((RatingBar) d.view("dialog_comment_ratingbar")).setRating(4f);
        d.type("dialog_comment_content", "讲得很清楚");
        d.click("dialog_comment_btn");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("评论成功"), 3000));
        assertTrue(d.waitFor(() -> d.texts().contains("讲得很清楚"), 3000));
        assertTrue(d.texts().contains("(1人)"));
        assertEquals(80, ((RatingBar) d.view("head_ratingbar")).getProgress());
        d.click("btn_comment");
        assertTrue(ShadowToast.showedToast("您已经评论过了~"));

        // the server holds to one comment a user, on a fresh screen and when asked directly
        leave(d);
        tap(d, "0", 110101);
        d.settle(500);
        d.click("btn_comment");
        assertEquals("您已经评论过了~", ShadowToast.getTextOfLatestToast());
        assertNotEquals(0, post("comment_add", "source_type", "2", "source_id", "110101", "content", "再来一条", "score", "6", "source", "2").get("code").getAsInt());

        BaseApplication.setLoginInfo(null);
        d.click("btn_comment");
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertTrue(d.top() instanceof LoginActivity);
    }

    @Test
    public void commentsComeTwentyAPageNewestFirst() {
        for (int i = 1; i <= 25; i++) {
            login();
            post("comment_add", "source_type", "2", "source_id", "130101", "content", "第" + i + "条", "score", "" + (i % 2 == 0 ? 10 : 6), "source", "" + (i % 2 + 1));
        }
        AppDriver d = player(130101, 0);
        ListView list = (ListView) ((PullToRefreshBase<?>) d.view("recylerview")).getRefreshableView();
        assertTrue(d.waitFor(() -> rows(list) == 20, 5000));
        assertTrue(d.texts().contains("第25条"));
        assertTrue(d.texts().contains("(25人)"));
        assertEquals(PullToRefreshBase.Mode.BOTH, ReflectionHelpers.getField(d.view("recylerview"), "mMode"));
        pullUp(d, d.view("recylerview"));
        assertTrue(d.waitFor(() -> rows(list) == 25, 3000));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ReflectionHelpers.getField(d.view("recylerview"), "mMode"));
        View last = list.getAdapter().getView(list.getHeaderViewsCount() + 24, null, list);
        assertEquals("第1条", ((TextView) last.findViewById(R.id.comment_tv_content)).getText().toString());
    }

    @Test
    public void aCollectedChapterShowsUnderMyCollectionsUntilUncollected() {
        login();
        AppDriver d = openCourse();
        tap(d, "0", 110101);
        d.click("iv_collect");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("收藏成功"), 3000));
        leave(d);
        leave(d);
        d.click("home_it_mine");
        d.click("tv_subject");
        assertTrue(d.top() instanceof MyCollectActivity);
        assertTrue(d.waitFor(() -> d.texts().contains("药学专业知识一精讲班"), 3000));
        d.item("recylerview", 0);
        assertTrue(d.top() instanceof MyCollectInfoListActivity);
        assertTrue(d.waitFor(() -> d.texts().contains("导学：考试大纲与复习方法"), 3000));
        d.item("recylerview", 0);
        assertTrue(d.top() instanceof ChapterPlayActivity);
        d.click("iv_collect");
        d.settle(500);
        assertEquals(0, ((Chapter) ReflectionHelpers.getField(d.top(), "mCurrentChapter")).favorited);
        leave(d);
        // the emptied chapter list closes and my collections reload empty
        assertTrue(d.waitFor(() -> d.top() instanceof MyCollectActivity && d.texts().contains("暂无收藏记录"), 3000));
    }

    @Test
    public void aRefusedCollectOrUncollectPutsTheIconBack() {
        login();
        AppDriver d = player(999999, 0);
        d.click("iv_collect");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("收藏失败"), 3000));
        assertEquals(R.attr.chapter_collect_icon, (int) ReflectionHelpers.getField(d.view("iv_collect"), "attr_img"));
        assertEquals(0, ((Chapter) ReflectionHelpers.getField(d.top(), "mCurrentChapter")).favorited);

        AppDriver e = player(999999, 1);
        e.click("iv_collect");
        assertTrue(e.waitFor(() -> ShadowToast.showedToast("取消收藏失败"), 3000));
        assertEquals(R.attr.chapter_collected_icon, (int) ReflectionHelpers.getField(e.view("iv_collect"), "attr_img"));
        assertEquals(1, ((Chapter) ReflectionHelpers.getField(e.top(), "mCurrentChapter")).favorited);
    }

    /** A fresh user of the subject 执业药师 (1, all its child subjects), logged in on the device. */
    private void login() {
        Store st = AppDriver.server().store;
        String json;
        synchronized (st) {
            user = st.addUser(String.format("1372%07d", ++users), "secret1");
            user.subject_id = "1";
            user.subject_name = "执业药师";
            user.subject_child_ids = "*";
            token = st.newToken(user);
            json = new Gson().toJson(st.loginInfo(user, token));
        }
        BaseApplication.setLoginInfo(json);
        AppDriver.app().getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("first_comming", false).commit();
    }

    /** From the launcher to the main screen, whose first tab is the course list. */
    private static AppDriver start() {
        AppDriver d = new AppDriver();
        d.launch(WelcomeActivity.class);
        assertTrue(d.waitFor(() -> d.top() instanceof MainActivity, 5000));
        return d;
    }

    /** The first course of the list (药学专业知识一精讲班), opened with its video list loaded. */
    private static AppDriver openCourse() {
        AppDriver d = start();
        assertTrue(d.waitFor(() -> d.texts().contains("药学专业知识一精讲班"), 5000));
        d.item("recylerview", 0);
        assertTrue(d.waitFor(() -> rows(list(d, "0")) == 12, 5000));
        return d;
    }

    private static AppDriver buyPage(String id, String type) {
        AppDriver d = new AppDriver();
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("type", type);
        d.launch(new Intent(AppDriver.app(), ChapterBuyInfoActivity.class).putExtras(b));
        assertTrue(d.waitFor(() -> text(d, "tv_price").startsWith("¥"), 3000));
        return d;
    }

    private static AppDriver player(int chapterId, int favorited) {
        Chapter c = new Chapter(chapterId);
        c.name = "第" + chapterId + "节";
        c.video_id = "v" + chapterId;
        c.favorited = favorited;
        AppDriver d = new AppDriver();
        d.launch(new Intent(AppDriver.app(), ChapterPlayActivity.class).putExtra("chapter", c));
        return d;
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
            if (((Chapter) list.getAdapter().getItem(i)).id == chapterId) {
                list.getAdapter().getView(i, null, list).performClick();
                d.settle(300);
                return;
            }
        }
        throw new AssertionError("no chapter " + chapterId);
    }

    /** A pull up past the end of the list, as the list's own gesture reports it. */
    private static void pullUp(AppDriver d, View pull) {
        PullToRefreshBase.OnRefreshListener2<?> l = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        ReflectionHelpers.callInstanceMethod(l, "onPullUpToRefresh", ReflectionHelpers.ClassParameter.from(PullToRefreshBase.class, pull));
        d.settle(300);
    }

    /** Back until the screen closes (a first back may close the player's hint). */
    private static void leave(AppDriver d) {
        android.app.Activity screen = d.top();
        for (int i = 0; i < 3 && d.top() == screen; i++) d.back();
    }

    /** Lets the app's own time pass (its delayed messages), then the looper settle. */
    private static void pass(AppDriver d, long ms) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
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
