/*
 * End-to-end Robolectric tests that drive the app through AppDriver against the classes in the
 * server package. Each test logs in a new user, opens screens, taps views by their id names and
 * waits for asynchronous loads with waitFor, settle or advance. Server state such as purchases
 * (CourseApi.grant) and recorded orders (CourseApi.orders) is set or read directly. openCourse,
 * buyPage and player open the three common starting screens, and pullUp fires the list's load-more
 * listener without a touch gesture.
 */
package com.obvanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.CourseApi;
import server.Store;

/** Courses: the list with its banner, a course, its chapters, buying, comments and collections. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    @Test
    public void courseListOfTheSubjectShowsWithItsBannerAndTheWebAdOpens() {
        // The user's subject is "1", the same id the ads are filtered on below; the list shows
        // that subject's courses and not another subject's course.
        AppDriver.loginNewUser("1", "*");
        AppDriver d = AppDriver.main();
        assertTrue(d.waitFor(() -> d.texts().contains("药学综合知识与技能精讲班")));
        List<String> texts = d.texts();
        assertTrue(texts.contains("药学专业知识一精讲班"));
        assertFalse(texts.contains("临床医学精讲班"));
        assertTrue(texts.contains("马上开始"));
        ViewPager banner = (ViewPager) d.view("viewPager1");
        // The banner's adapter is filled only after the ads load, so the test waits for a non-zero
        // count before paging.
        assertTrue(d.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0));

        // the ad of this subject that names WebViewActivity, on the banner page that shows it
        List<JsonElement> ads = new java.util.ArrayList<>();
        for (JsonElement e : AppDriver.server().store.list("ads")) {
            if (e.getAsJsonObject().get("subject_id").getAsString().equals("1")) ads.add(e);
        }
        int ad = -1;
        for (int i = 0; i < ads.size(); i++) {
            // The loop keeps the last matching index; if no ad matches, ad stays -1.
            if (ads.get(i).getAsJsonObject().getAsJsonObject("extra").get("keyword").getAsString().equals("WebViewActivity")) ad = i;
        }
        // Picks the page from 500 up whose remainder by the ad count equals the ad's index; with 3
        // ads and ad 1: 500 % 3 = 2, (1 − 2 + 3) % 3 = 2, page 502, and 502 % 3 = 1.
        int page = 500 + ((ad - 500 % ads.size()) + ads.size()) % ads.size();
        banner.setCurrentItem(page);
        d.settle(300);
        // The banner lives in the fragment tagged TAB4, and its pages are child fragments tagged
        // by FragmentPagerAdapter's "android:switcher:<view id>:<position>" convention.
        Fragment bannerFragment = ((FragmentActivity) d.top()).getSupportFragmentManager().findFragmentByTag("TAB4");
        Fragment image = bannerFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + banner.getId() + ":" + page);
        image.getView().findViewById(R.id.imageView1).performClick();
        d.settle(300);
        assertTrue(d.top() instanceof WebViewActivity);
    }

    @Test
    public void courseOpensWithVideoAndLectureTabsProgressAndTheLastStudiedChapter() {
        AppDriver.loginNewUser("1", "*");
        // Progress of 450 seconds on chapter 110101 is posted before the main screen opens; code 0
        // means the server accepted it.
        assertEquals(0, AppDriver.post("chapter_learnprogress", "video_progress", "110101:450").get("code").getAsInt());
        AppDriver d = AppDriver.main();
        assertTrue(d.waitFor(() -> d.texts().contains("继续学习")));
        d.item("recylerview", 0);
        assertTrue(d.top() instanceof ChapterContentActivity);
        // The video tab (chapters "0") is loaded once it holds 12 rows.
        assertTrue(d.waitFor(() -> AppDriver.rows(d.chapters("0")) == 12));
        List<String> texts = d.texts();
        assertTrue(texts.contains("视频") && texts.contains("讲义"));
        assertTrue(texts.contains("第二章 药物剂型与制剂") && texts.contains("胶囊剂"));
        assertTrue(texts.contains("正在学习：导学：考试大纲与复习方法"));
        d.advance(600);   // the rings fill in 25 steps of 20 ms
        assertEquals(100, (int) ReflectionHelpers.getField(d.view("roundProgressBar1"), "progress"));
        assertTrue(d.text("tv_total").startsWith("2.6"));   // 9200 s of video
        assertTrue(d.text("tv_over").startsWith("0.1"));    // 450 s watched

        // Switching to the lecture page relabels the header and shows the lecture count instead of
        // video time.
        d.item("viewPager", 1);
        assertEquals("总章节", d.text("tv_chapter_tag"));
        d.advance(100);
        assertTrue(d.text("tv_total").startsWith("7"));   // 7 lectures
        assertTrue(d.waitFor(() -> AppDriver.rows(d.chapters("1")) == 12));

        d.item("viewPager", 0);
        // ll_name opens the chapter that has progress, 110101, in the player.
        d.click("ll_name");
        assertTrue(d.top() instanceof ChapterPlayActivity);
        assertEquals(110101, ((Chapter) d.top().getIntent().getSerializableExtra("chapter")).id);
    }

    @Test
    public void tappingChaptersOpensTheBuyPageOrSaysWhyNot() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = openCourse();
        // tapChapter takes the tab ("0" video, "1" lecture) and the chapter or unit id.
        d.tapChapter("0", 110102);
        assertTrue(d.top() instanceof ChapterBuyInfoActivity);
        assertEquals("110102", d.top().getIntent().getStringExtra("id"));
        assertEquals("1", d.top().getIntent().getStringExtra("type"));
        d.back();
        // A unit id such as 1102 also opens the buy page, carrying its own id.
        d.tapChapter("0", 1102);
        assertEquals("1102", d.top().getIntent().getStringExtra("id"));
        d.back();
        // 110202 belongs to unit 1102; unbought, it gives a toast instead of a buy page.
        d.tapChapter("0", 110202);
        assertTrue(ShadowToast.showedToast("请先购买"));
        d.tapChapter("0", 110301);
        assertTrue(ShadowToast.showedToast("无视频源"));

        d.item("viewPager", 1);
        assertTrue(d.waitFor(() -> AppDriver.rows(d.chapters("1")) == 12));
        d.tapChapter("1", 110103);
        assertTrue(ShadowToast.showedToast("讲义尚未上线"));
        d.tapChapter("1", 110102);
        assertTrue(d.top() instanceof ChapterBuyInfoActivity);
        // The lecture tab sends type "2" where the video tab sent "1".
        assertEquals("2", d.top().getIntent().getStringExtra("type"));
    }

    @Test
    public void boughtChaptersPlayWhereUnboughtOnesAskToBuy() {
        Store.User user = AppDriver.loginNewUser("1", "*");
        // This user is granted chapter 110102 and unit 1102.
        CourseApi.grant(user.id, 1, 110102, 1102);
        AppDriver d = openCourse();
        // Owning the unit makes its chapter 110202 playable, with its own video id.
        d.tapChapter("0", 110202);     // under the bought unit 1102
        assertTrue(d.top() instanceof ChapterPlayActivity);
        Chapter played = (Chapter) d.top().getIntent().getSerializableExtra("chapter");
        assertEquals("v110202", played.video_id);
        d.leave();
        d.tapChapter("0", 110102);
        assertTrue(d.top() instanceof ChapterPlayActivity);
        d.leave();
        d.tapChapter("0", 110302);     // not bought
        assertTrue(d.top() instanceof ChapterBuyInfoActivity);
        d.back();
        d.item("viewPager", 1);
        assertTrue(d.waitFor(() -> AppDriver.rows(d.chapters("1")) == 12));
        d.tapChapter("1", 110102);     // the course gives the lecture with the video
        assertTrue(d.top() instanceof ChapterPPTActivity);
        assertTrue(((Chapter) d.top().getIntent().getSerializableExtra("chapter")).lecture_url.endsWith("files/lecture/110102.html"));

        // another user has bought nothing
        AppDriver.loginNewUser("1", "*");
        // A new login replaces the first user, so the same chapter is refused again.
        AppDriver other = openCourse();
        other.tapChapter("0", 110202);
        assertTrue(ShadowToast.showedToast("请先购买"));
    }

    @Test
    public void payingForAChapterWithEitherChannelEndsUnpaid() {
        Store.User user = AppDriver.loginNewUser("1", "*");
        AppDriver d = buyPage("110102", "1");
        // Chapter 110102 costs 20, and the third length option is 6 months at 20% off.
        assertEquals("¥20.0", d.text("tv_price"));
        assertEquals("药学专业知识一精讲班（赠送讲义）", d.text("tv_name"));
        assertTrue(d.text("tv_length3").contains("6个月") && d.text("tv_length3").contains("8折"));

        d.click("rl_zfb");
        d.click("btn_confirm");
        // Alipay's payment fails here, yet the order was already recorded for this user and stays
        // pending.
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("支付失败")));
        CourseApi.Order order = CourseApi.orders.get(CourseApi.orders.size() - 1);
        assertEquals(user.id, order.userId);
        assertEquals("pending", order.status);

        d.click("rl_wx");
        d.click("btn_confirm");
        assertTrue(ShadowToast.showedToast("未安装微信客户端，请先安装"));
        // WeChat's answer to a pay request reaches the screen as the user's cancel
        ShadowToast.reset();
        // Launching WXPayEntryActivity with the pay command type stands in for WeChat's callback,
        // which the screen reports as a failed payment.
        d.launch(new Intent(AppDriver.app(), WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX));
        assertTrue(ShadowToast.showedToast("支付失败"));

        // After both failures the chapter still has an empty video_id, so nothing was unlocked.
        assertEquals("", AppDriver.chapterOf(110102).get("video_id").getAsString());
    }

    @Test
    public void buyingAllTheRestTakesThePackageDiscountOverTheMonthDiscount() {
        Store.User user = AppDriver.loginNewUser("1", "*");
        AppDriver d = buyPage("110102", "1");
        // The buy-all row offers 15% off all the chapters and units not yet owned.
        assertEquals("购买剩余全部章节打8.5折", d.text("tv_buy_all"));
        d.click("rl_buyall");
        assertEquals("¥106.25", d.text("tv_price"));      // (20 + 20 + 60 + 25) × 0.85
        d.click("rl_select3");
        // Choosing 6 months multiplies the package total of 125 by 6 and applies both discounts.
        assertEquals("¥510.0", d.text("tv_price"));       // 125 × 6 months × 0.8 × 0.85
        d.click("rl_buyall");
        assertEquals("¥96.0", d.text("tv_price"));        // 20 × 6 × 0.8
        // Buy-all is selected again before paying, so the order carries 510, the four items
        // 110102, 110103, 1102 and 110302, and 6 months.
        d.click("rl_buyall");
        d.click("rl_zfb");
        d.click("btn_confirm");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("支付失败")));
        CourseApi.Order order = CourseApi.orders.get(CourseApi.orders.size() - 1);
        assertEquals(510.0f, order.amount, 0.001);
        assertEquals(4, order.units.size());
        assertEquals(6, order.month);

        // with the rest bought there is nothing left to buy all of
        CourseApi.grant(user.id, 1, 110103, 1102, 110302);
        AppDriver again = buyPage("110102", "1");
        assertEquals(View.GONE, again.view("rl_buyall").getVisibility());
        assertEquals("¥20.0", again.text("tv_price"));
    }

    @Test
    public void aRatedCommentAppearsAndASecondOneIsRefused() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = openCourse();
        d.tapChapter("0", 110101);
        assertTrue(d.top() instanceof ChapterPlayActivity);
        d.click("btn_comment");
        ((RatingBar) d.view("dialog_comment_ratingbar")).setRating(4f);
        d.type("dialog_comment_content", "讲得很清楚");
        d.click("dialog_comment_btn");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("评论成功")));
        assertTrue(d.waitFor(() -> d.texts().contains("讲得很清楚") && d.texts().contains("(1人)")));
        assertEquals(80, ((RatingBar) d.view("head_ratingbar")).getProgress());
        d.click("btn_comment");
        // The screen refuses a second comment itself once this user has commented.
        assertTrue(ShadowToast.showedToast("您已经评论过了~"));

        // the server holds to one comment a user, on a fresh screen and when asked directly
        d.leave();
        d.tapChapter("0", 110101);
        // A freshly opened player learns from the server that this user already commented, and
        // sets hasComment.
        assertTrue(d.waitFor(() -> (boolean) ReflectionHelpers.getField(d.top(), "hasComment")));
        d.click("btn_comment");
        assertEquals("您已经评论过了~", ShadowToast.getTextOfLatestToast());
        // Posted directly, a second comment from the same user gets a non-zero code.
        assertNotEquals(0, AppDriver.post("comment_add", "source_type", "2", "source_id", "110101", "content", "再来一条", "score", "6", "source", "2").get("code").getAsInt());

        // Clearing login info makes the comment button send the user to the login screen.
        BaseApplication.setLoginInfo(null);
        d.click("btn_comment");
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertTrue(d.top() instanceof LoginActivity);
    }

    @Test
    public void commentsComeTwentyAPageNewestFirst() {
        // 25 users each post one comment on chapter 130101; even i gives score 10 and source 1,
        // odd i score 6 and source 2.
        for (int i = 1; i <= 25; i++) {
            AppDriver.loginNewUser("1", "*");
            AppDriver.post("comment_add", "source_type", "2", "source_id", "130101", "content", "第" + i + "条", "score", "" + (i % 2 == 0 ? 10 : 6), "source", "" + (i % 2 + 1));
        }
        AppDriver d = player(130101, 0);
        ListView list = (ListView) ((PullToRefreshBase<?>) d.view("recylerview")).getRefreshableView();
        // The first page holds 20 rows, while the header counts all 25 commenters.
        assertTrue(d.waitFor(() -> AppDriver.rows(list) == 20 && d.texts().contains("(25人)")));
        assertTrue(d.texts().contains("第25条"));
        // The list allows pulling from both ends while more pages remain; after the last 5 arrive,
        // only pulling from the start is left.
        assertEquals(PullToRefreshBase.Mode.BOTH, ReflectionHelpers.getField(d.view("recylerview"), "mMode"));
        pullUp(d, d.view("recylerview"));
        assertTrue(d.waitFor(() -> AppDriver.rows(list) == 25));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ReflectionHelpers.getField(d.view("recylerview"), "mMode"));
        // The row after the headers at index 24 is the oldest comment, "第1条", because the newest
        // come first.
        View last = list.getAdapter().getView(list.getHeaderViewsCount() + 24, null, list);
        assertEquals("第1条", ((TextView) last.findViewById(R.id.comment_tv_content)).getText().toString());
    }

    @Test
    public void aCollectedChapterShowsUnderMyCollectionsUntilUncollected() {
        AppDriver.loginNewUser("1", "*");
        AppDriver d = openCourse();
        d.tapChapter("0", 110101);
        d.click("iv_collect");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("收藏成功")));
        d.leave();
        // Two leaves return from the player and the course to the main screen.
        d.leave();
        d.click("home_it_mine");
        d.click("tv_subject");
        assertTrue(d.top() instanceof MyCollectActivity);
        assertTrue(d.waitFor(() -> d.texts().contains("药学专业知识一精讲班")));
        d.item("recylerview", 0);
        assertTrue(d.top() instanceof MyCollectInfoListActivity);
        assertTrue(d.waitFor(() -> d.texts().contains("导学：考试大纲与复习方法")));
        d.item("recylerview", 0);
        assertTrue(d.top() instanceof ChapterPlayActivity);
        d.click("iv_collect");
        // favorited changes once the server took the uncollect
        assertTrue(d.waitFor(() -> ((Chapter) ReflectionHelpers.getField(d.top(), "mCurrentChapter")).favorited == 0));
        d.leave();
        // the emptied chapter list closes and my collections reload empty
        assertTrue(d.waitFor(() -> d.top() instanceof MyCollectActivity && d.texts().contains("暂无收藏记录")));
    }

    @Test
    public void aRefusedCollectOrUncollectPutsTheIconBack() {
        AppDriver.loginNewUser("1", "*");
        // With id 999999 the server refuses both collect and uncollect, as the toasts show, and
        // the icon and favorited flag return to their earlier state.
        AppDriver d = player(999999, 0);
        d.click("iv_collect");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("收藏失败")));
        assertEquals(R.attr.chapter_collect_icon, (int) ReflectionHelpers.getField(d.view("iv_collect"), "attr_img"));
        assertEquals(0, ((Chapter) ReflectionHelpers.getField(d.top(), "mCurrentChapter")).favorited);

        // A second player starts with the chapter already collected, to check the uncollect path.
        AppDriver e = player(999999, 1);
        e.click("iv_collect");
        assertTrue(e.waitFor(() -> ShadowToast.showedToast("取消收藏失败")));
        assertEquals(R.attr.chapter_collected_icon, (int) ReflectionHelpers.getField(e.view("iv_collect"), "attr_img"));
        assertEquals(1, ((Chapter) ReflectionHelpers.getField(e.top(), "mCurrentChapter")).favorited);
    }

    /** The first course of the list (药学专业知识一精讲班), opened with its video list loaded. */
    private static AppDriver openCourse() {
        AppDriver d = AppDriver.main();
        assertTrue(d.waitFor(() -> d.texts().contains("药学专业知识一精讲班")));
        d.item("recylerview", 0);
        assertTrue(d.waitFor(() -> AppDriver.rows(d.chapters("0")) == 12));
        return d;
    }

    private static AppDriver buyPage(String id, String type) {
        // The buy page is launched directly with id and type extras, and is ready once the price
        // shows with its currency sign.
        AppDriver d = new AppDriver();
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("type", type);
        d.launch(new Intent(AppDriver.app(), ChapterBuyInfoActivity.class).putExtras(b));
        assertTrue(d.waitFor(() -> d.text("tv_price").startsWith("¥")));
        return d;
    }

    private static AppDriver player(int chapterId, int favorited) {
        // A minimal Chapter with a name and video id is enough to open the player without going
        // through a course list.
        Chapter c = new Chapter(chapterId);
        c.name = "第" + chapterId + "节";
        c.video_id = "v" + chapterId;
        c.favorited = favorited;
        AppDriver d = new AppDriver();
        d.launch(new Intent(AppDriver.app(), ChapterPlayActivity.class).putExtra("chapter", c));
        return d;
    }

    /** A pull up past the end of the list, as the list's own gesture reports it. */
    private static void pullUp(AppDriver d, View pull) {
        // The private listener is read and onPullUpToRefresh called with the pull view, the same
        // call the list makes when pulled up; settle then lets the next page load.
        PullToRefreshBase.OnRefreshListener2<?> l = ReflectionHelpers.getField(pull, "mOnRefreshListener2");
        ReflectionHelpers.callInstanceMethod(l, "onPullUpToRefresh", ReflectionHelpers.ClassParameter.from(PullToRefreshBase.class, pull));
        d.settle(300);
    }

}
