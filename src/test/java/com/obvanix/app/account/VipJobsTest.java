/*
 * Drives the app's VIP screens under Robolectric through AppDriver. Each test starts from a user
 * made by login() and course ownership set with VipApi.grant. It then checks visible texts,
 * toasts, the top activity, and the server's orders or the local download records. see and
 * toastSeen wait through AppDriver.waitFor, so screens that load asynchronously need no fixed
 * sleeps. The download tests hand the activity the vendor's lookup answer by calling onVodObject
 * directly, and dropDownloads empties the shared download list after every test so queued replays
 * don't carry into the next one.
 */
package com.obvanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obvanix.app.account.activity.CouponActivity;
import com.obvanix.app.account.activity.PayInfoActivity;
import com.obvanix.app.account.activity.Live.LiveDownloadActivity;
import com.obvanix.app.account.activity.Live.LiveFloderActivity;
import com.obvanix.app.account.activity.Live.LiveLoadActivity;
import com.obvanix.app.account.activity.Live.LivePlayActivity;
import com.obvanix.app.account.activity.Live.MyLiveBuyActivity;
import com.obvanix.app.account.activity.Live.RetryPlayActivity;
import com.obvanix.app.account.activity.Live.VipBuyInfoActivity;
import com.obvanix.app.account.activity.Live.VipInfoActivity;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.bean.VIPInfo;
import com.obvanix.app.account.db.DatabaseVodUtil;
import com.obvanix.app.account.designer.wxapi.WXPayEntryActivity;
import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoader;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import server.VipApi;

import static org.robolectric.Shadows.shadowOf;

/** VIP courses: the list, a detail, buying, coupons, purchases, their live lessons, replays and downloads. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {
    /** A new user of exam direction 1 (执业药师), logged in on this device. */
    private static Store.User login() {
        // Returns the Store.User so tests can grant courses or read orders by its id.
        return AppDriver.loginNewUser("1", "");
    }

    /** From the launcher to the main screen's VIP tab. */
    private static AppDriver vipTab() {
        AppDriver d = AppDriver.main();
        // home_it_live is the bottom tab that shows the VIP course list; the driver is returned
        // with that tab selected.
        d.click("home_it_live");
        return d;
    }

    /**
     * Each text must equal a whole entry among the screen's texts, not a substring of one; with no
     * texts given it returns true.
     */
    private static boolean shows(AppDriver d, String... texts) {
        List<String> all = d.texts();
        for (String t : texts) {
            if (!all.contains(t)) return false;
        }
        return true;
    }

    /** Waits until the top screen shows all the texts; fails with what it shows. */
    private static void see(AppDriver d, String... texts) {
        if (!d.waitFor(() -> shows(d, texts))) {
            // The message names the expected texts, the top activity's class and every text it
            // shows, so a failure tells which screen was reached instead.
            throw new AssertionError(String.join(",", texts) + " not on " + d.top().getClass().getSimpleName() + ": " + d.texts());
        }
    }

    private static boolean toast(String text) {
        // Checks at once, without waiting, whether a toast with exactly this text has been shown.
        return ShadowToast.showedToast(text);
    }

    /** Waits for the toast; fails with the latest one. */
    private static void toastSeen(AppDriver d, String text) {
        if (!d.waitFor(() -> toast(text))) {
            throw new AssertionError(text + " not toasted; latest: " + ShadowToast.getTextOfLatestToast() + " on " + d.top().getClass().getSimpleName());
        }
    }

    /** The purchased course's screen, as my purchases opens it. */
    private static AppDriver purchased(String id, String name) {
        // Callers grant the course with VipApi.grant first, so the screen loads a course this user
        // owns.
        AppDriver d = new AppDriver();
        Intent in = new Intent(AppDriver.app(), VipBuyInfoActivity.class);
        in.putExtra("vip_id", id);
        in.putExtra("vip_name", name);
        d.launch(in);
        return d;
    }

    @After
    public void dropDownloads() {
        // The downloader stand-in keeps its list for the process.
        VodDownLoader loader = VodDownLoader.instance(AppDriver.app(), null, "");
        List<String> ids = new ArrayList<>();
        // Ids are collected first and deleted in one call, so the next test starts with no
        // downloads.
        for (VodDownLoadEntity e : loader.getDownloadList()) ids.add(e.getDownLoadId());
        loader.delete(ids);
        loader.release();
    }

    // The subject's courses, and one's detail with its three tabs.
    @Test
    public void vipTabListsTheSubjectsCoursesAndADetailOpensWithItsIntroScheduleAndTeachers() {
        login();
        AppDriver d = vipTab();
        see(d, "执业药师VIP全程班", "执业药师冲刺密训班", "执业药师考前押题班");
        // Only courses of the logged-in user's direction are listed; a course of another subject
        // must be absent.
        assertFalse(d.texts().contains("临床医学VIP保过班"));
        d.click("rl_itemview");
        assertTrue(d.top() instanceof VipInfoActivity);
        // The clicked row is course 1, as the id handed to the detail screen shows.
        assertEquals("1", d.top().getIntent().getStringExtra("vip_id"));
        see(d, "课程介绍", "课程表", "老师介绍", "购买", "5课时");
        // The buyer count varies, so it is matched by pattern rather than exact text.
        assertTrue(d.texts().stream().anyMatch(t -> t.matches("已有\\d+人购买")));
        // 课程介绍: the served page; 课程表: the sessions by their times; 老师介绍: the course's teachers.
        assertTrue(d.waitFor(() -> shadowOf((WebView) d.view("webview")).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf((WebView) d.view("webview")).getLastLoadDataWithBaseURL().data.contains("执业药师VIP全程班"));
        see(d, "药理学总论", "已结束", "法规答疑直播", "直播中", "药剂学串讲", "未开始");
        see(d, "王敏", "李卫东");
    }

    @Test
    public void buyingEndsUnpaidOnBothChannelsAndAGuestIsSentToLogIn() {
        // A guest with no login opens the detail directly; buying must toast 请先登录 and land on
        // LoginActivity.
        AppDriver guest = new AppDriver();
        VIPInfo vip = new VIPInfo();
        vip.id = "1";
        vip.name = "执业药师VIP全程班";
        Intent in = new Intent(AppDriver.app(), VipInfoActivity.class);
        in.putExtra("vip", vip);
        in.putExtra("vip_id", "1");
        guest.launch(in);
        see(guest, "购买");
        guest.click("btn_vipbuy");
        assertTrue(toast("请先登录"));
        assertTrue(guest.top() instanceof LoginActivity);

        Store.User u = login();
        AppDriver d = vipTab();
        see(d, "执业药师VIP全程班");
        d.click("rl_itemview");
        see(d, "购买");
        d.click("btn_vipbuy");
        assertTrue(d.top() instanceof PayInfoActivity);
        // ¥1584.00 is the price the pay screen shows for course 1.
        assertTrue(shows(d, "¥1584.00"));
        // Alipay answers every payment with resultStatus 6001, cancelled, so this attempt ends
        // with 支付失败.
        d.click("rl_zfb");
        d.click("btn_confirm");
        toastSeen(d, "支付失败");
        d.click("rl_wx");
        d.click("btn_confirm");
        // The WeChat request is only sent here; its result comes later through WXPayEntryActivity.
        toastSeen(d, "正常调起支付");
        // WeChat's answer to the pay request reaches the screen as the user's cancel.
        ShadowToast.reset();
        d.launch(new Intent(AppDriver.app(), WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX));
        toastSeen(d, "支付失败");
        assertTrue(d.top() instanceof PayInfoActivity);
        // One order per channel attempt, two in all, both still pending, and the course stays
        // unbought.
        assertEquals(2, VipApi.orders(u.id).size());
        for (VipApi.Order o : VipApi.orders(u.id)) assertEquals("pending", o.status);
        assertFalse(VipApi.bought(u.id, "1"));
    }

    @Test
    public void couponsList() {
        login();
        AppDriver d = new AppDriver();
        d.launch(CouponActivity.class);
        see(d, "VIP课程满500元可用", "章节课程通用券", "VIP新人专享券", "已过期");
        // Tapping a coupon's background selects it and shows 使用; the header's right button then
        // toasts the chosen coupon's 1-based position.
        d.click("iv_bg");
        assertTrue(shows(d, "使用"));
        d.click("ll_head_right");
        assertTrue(toast("使用第1张优惠券"));
    }

    @Test
    public void aPurchaseShowsInMyPurchases() {
        Store.User u = login();
        // Marks course 1 bought for this user on the server without any payment.
        VipApi.grant(u.id, "1");
        AppDriver d = vipTab();
        see(d, "已购买");
        // With a bought course, the header's right button leads to my purchases.
        d.click("ll_head_right");
        assertTrue(d.top() instanceof MyLiveBuyActivity);
        see(d, "我的购买", "执业药师VIP全程班");
        d.click("rl_itemview");
        assertTrue(d.top() instanceof VipBuyInfoActivity);
        assertTrue(shows(d, "执业药师VIP全程班", "直播", "回放"));
    }

    @Test
    public void purchasedLiveLessonsListAndTheLiveOneOpens() {
        Store.User u = login();
        VipApi.grant(u.id, "1");
        AppDriver d = purchased("1", "执业药师VIP全程班");
        see(d, "药理学总论", "已结束", "法规答疑直播", "药剂学串讲", "未开始");
        // Opens the row at index 3, the fourth row, which must open LivePlayActivity with room
        // 12004.
        d.item("recylerview", 3);
        assertTrue(d.top() instanceof LivePlayActivity);
        assertEquals("12004", d.top().getIntent().getStringExtra("room"));
    }

    @Test
    public void replaysShowTheVendorsAnswer() {
        Store.User u = login();
        VipApi.grant(u.id, "1");
        AppDriver d = purchased("1", "执业药师VIP全程班");
        // Switches the pager to its second page, the replays.
        d.item("viewPager", 1);
        see(d, "观看", "药事管理法规精讲");
        d.item("recylerview", 0);
        // The site lookup for the replay fails, so only a toast shows and the course screen stays
        // on top.
        toastSeen(d, "站点不可用");
        assertTrue(d.top() instanceof VipBuyInfoActivity);

        // What the replay screen gets once the vendor's site answers (onVodObject).
        Intent in = new Intent(AppDriver.app(), RetryPlayActivity.class);
        in.putExtra("vodid", "vid1001");
        in.putExtra("name", "药理学总论");
        in.putExtra("lecture_url", AppDriver.server().base + "files/vip/lecture_1001.html");
        in.putExtra("id", "1001");
        d.launch(in);
        // Playback fails, yet the title and the 讲义 and 评论 tabs still show.
        toastSeen(d, "播放失败");
        assertTrue(shows(d, "药理学总论", "讲义", "评论"));
    }

    @Test
    public void downloadingAReplayShowsTheDownloadersAnswer() {
        Store.User u = login();
        VipApi.grant(u.id, "1");
        AppDriver d = purchased("1", "执业药师VIP全程班");
        d.item("viewPager", 1);
        see(d, "药事管理法规精讲");
        d.click("ll_downall");
        assertTrue(d.top() instanceof LiveLoadActivity);
        see(d, "执业药师VIP全程班", "药理学总论", "175.2M", "下载");
        // A second tap before the vendor answers queues nothing more; the one failed lookup
        // leaves the row to be downloaded again.
        int asked = ShadowToast.shownToastCount();
        for (int tap = 0; tap < 2; tap++) {
            // Each tap opens a confirmation, which btn_positive accepts.
            d.view("live_btn_state").performClick();
            d.view("btn_positive").performClick();
        }
        toastSeen(d, "站点不可用");
        // Lets further delayed work run, so any second toast would be counted.
        d.pass(500);
        assertEquals(asked + 1, ShadowToast.shownToastCount());
        see(d, "下载");
        assertEquals("", new DatabaseVodUtil(AppDriver.app()).queryByVodId("vid1001").status);
        // The vendor's answer hands the replay to the download service, whose downloader fails it.
        ((LiveLoadActivity) d.top()).onVodObject("vid1001");
        see(d, "暂停中");
        // 5 is the status the record keeps once the downloader's failure leaves the replay paused
        // (暂停中).
        assertEquals("5", new DatabaseVodUtil(AppDriver.app()).queryByVodId("vid1001").status);
    }

    // The unfinished replays listed, opened, edited, all selected and deleted.
    @Test
    public void managingDownloadsListsTheUnfinishedOnesToEditSelectAllAndDelete() {
        Store.User u = login();
        VipApi.grant(u.id, "1");
        AppDriver d = new AppDriver();
        d.launch(MyLiveBuyActivity.class);
        d.click("ll_head_right");
        assertTrue(d.top() instanceof LiveFloderActivity);
        // It asks the download service for its list half a second after it shows.
        d.pass(600);
        see(d, "VIP下载管理", "暂无VIP课下载");
        // queueReplays opens LiveLoadActivity on top, and back returns to the folder screen, which
        // reloads only after its delay.
        queueReplays(d, "vid1001", "vid1002");
        d.back();
        assertTrue(d.top() instanceof LiveFloderActivity);
        d.pass(600);
        see(d, "正在下载", "2个文件");
        d.item("list", 0);
        assertTrue(d.top() instanceof LiveDownloadActivity);
        // Both rows show no bytes against their full size and are paused after the downloader's
        // failure.
        see(d, "0K/175.2M", "0K/98.6M", "暂停中", "编辑");
        View bar = d.view("lin_control");
        assertEquals(View.GONE, bar.getVisibility());
        d.click("ll_head_right");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(shows(d, "取消", "全选", "删除"));
        // Delete stays disabled until at least one row is selected.
        assertFalse(d.view("btn_all_del").isEnabled());
        d.click("im_check_select");
        // One selected row is counted in the delete button; 全选 then toggles between all selected
        // (labelled 取消全选) and none.
        assertTrue(shows(d, "删除 ( 1 )", "全选"));
        d.click("btn_all_select");
        assertTrue(shows(d, "删除 ( 2 )", "取消全选"));
        d.click("btn_all_select");
        assertTrue(shows(d, "删除", "全选"));
        // Selects both rows again before deleting, so both records go.
        d.click("btn_all_select");
        d.click("btn_all_del");
        // Both are gone from the downloader and their records; the emptied list closes.
        assertTrue(d.waitFor(() -> d.top() instanceof LiveFloderActivity));
        d.pass(600);
        see(d, "暂无VIP课下载");
        assertEquals("", new DatabaseVodUtil(AppDriver.app()).queryByVodId("vid1002").status);
    }

    @Test
    public void sellStatusBranches() {
        Store.User u = login();
        AppDriver d = vipTab();
        // 2 on sale, 1 coming (limited seats), 3 sold out, 4 stopped.
        assertTrue(d.waitFor(() -> d.texts().stream().anyMatch(t -> t.startsWith("开售时间：") && t.endsWith("(仅售30席)"))));
        assertTrue(shows(d, "共50人购买", "共212人购买"));
        assertTrue(d.texts().stream().anyMatch(t -> t.matches("已有\\d+人购买")));

        // The detail's texts and its button per status; only a bought one (7) opens.
        String[][] cases = {{"2", "等待开抢", "仅售30席"}, {"3", "已售罄", "共50人购买"}, {"4", "已停售", "共212人购买"}, {"4", "已购买", "共213人购买"}};
        for (String[] c : cases) {
            if (c[1].equals("已购买")) VipApi.grant(u.id, "4");
            AppDriver one = detail(c[0]);
            see(one, c[1], c[2]);
            one.click("btn_vipbuy");
            // Only the bought case moves on to VipBuyInfoActivity; the others keep the detail on
            // top, and c[1] names the case in a failure message.
            assertEquals(c[1], c[1].equals("已购买") ? VipBuyInfoActivity.class : VipInfoActivity.class, one.top().getClass());
        }
        // A pay screen kept open while the course sold out gets no order.
        Intent in = new Intent(AppDriver.app(), PayInfoActivity.class);
        VIPInfo sold = new VIPInfo();
        sold.id = "3";
        in.putExtra("vip", sold);
        AppDriver pay = new AppDriver();
        pay.launch(in);
        pay.click("rl_zfb");
        pay.click("btn_confirm");
        toastSeen(pay, "课程已售罄");
        assertTrue(VipApi.orders(u.id).isEmpty());

        // In my purchases a course whose access ended is expired and doesn't open.
        AppDriver mine = new AppDriver();
        mine.launch(MyLiveBuyActivity.class);
        see(mine, "执业药师基础班（上期）");
        // item_tag marks the purchase whose access has ended.
        assertEquals(View.VISIBLE, mine.view("item_tag").getVisibility());
        mine.click("rl_itemview");
        assertTrue(toast("已过期"));
        assertTrue(mine.top() instanceof MyLiveBuyActivity);
    }

    /**
     * Opens VipInfoActivity directly for a course id, passing both a VIPInfo with only its id set
     * and the vip_id extra, as the guest in the buying test does.
     */
    private static AppDriver detail(String id) {
        AppDriver d = new AppDriver();
        VIPInfo vip = new VIPInfo();
        vip.id = id;
        Intent in = new Intent(AppDriver.app(), VipInfoActivity.class);
        in.putExtra("vip", vip);
        in.putExtra("vip_id", id);
        d.launch(in);
        return d;
    }

    /** Queues replays from the download screen as the vendor's answers to its lookups would. */
    private static void queueReplays(AppDriver d, String... vodIds) {
        Intent in = new Intent(AppDriver.app(), LiveLoadActivity.class);
        in.putExtra("name", "执业药师VIP全程班");
        in.putExtra("CourseId", "1");
        LiveLoadActivity load = (LiveLoadActivity) d.launch(in);
        // Waits for the replay list before feeding answers, so each onVodObject call finds its
        // row.
        see(d, "药事管理法规精讲");
        // Each call starts that replay's download, as the vendor's answer to its lookup would.
        for (String id : vodIds) load.onVodObject(id);
        // Waits until there is one 暂停中 per id, since the downloader pauses each replay after
        // failing it.
        assertTrue(d.waitFor(() -> d.texts().stream().filter("暂停中"::equals).count() == vodIds.length));
    }
}
