/*
 * Holds state for the whole process. onCreate records the instance, creates the shared Gson,
 * initialises the two DataSet stores and the photo-picker context, then opens the "config"
 * preferences and loads each persisted field. Each setter updates its static field and saves it
 * with apply(), so later reads come from memory. The login is stored as the raw JSON and kept in
 * memory parsed. Because sp and gson are set only in onCreate, the static methods rely on the
 * application having been created first.
 */
package com.obvanix.app.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ksyun.media.player.KSYMediaPlayer;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.bean.FloatingBean;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.db.DataSetPPT;
import com.prironor.photopicker.utils.UtilsContext;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state. The settings below (theme, night mode, notify, first-use hints, subjects, login)
 * are kept in SharedPreferences: each setter writes through, and onCreate reads them back.
 */
public class BaseApplication extends Application {
    /**
     * Every persisted key lives in this one preferences file, including the per-chapter list keys.
     */
    private static final String PREFS = "config";

    private static BaseApplication instance;
    private static SharedPreferences sp;

    public static Gson gson;
    /**
     * BaseActivity adds itself here in onCreate and removes itself in onDestroy.
     */
    public static List<Activity> listActivitys = new ArrayList<Activity>();

    // 主题：白天 0-4（theme_1..theme_5），夜间 0-3（theme_6..theme_9）
    public static int currentTheme;
    public static boolean bNightTheme;
    /**
     * The initial values match the defaults onCreate passes to the preferences, so the fields read
     * the same before and after the first load.
     */
    public static boolean bNotify = true;
    // 第一次进入时显示操作提示
    public static boolean bFirstInChapter = true;
    public static boolean bFirstInVideo = true;
    public static boolean bFirstInVip = true;
    /**
     * bUpgradeService, chapterChanged and messageCount are never saved, so they start at false or
     * 0 in every new process.
     */
    public static boolean bUpgradeService;
    // 章节有变化（学习进度、购买），返回时刷新
    public static boolean chapterChanged;
    public static int messageCount;
    // 章节页滑动面板的高度，0 = 还没量过
    public static int chapterHeight;
    // 当前选中的章节子科目，-1 = 没有选，显示列表
    public static int currentChildSubjectid = -1;
    public static String currentChildSubjectname;

    public static LoginActivity loginActivity;
    public static MainActivity mainActivity;
    // 微信登录请求的 state，回调时核对
    public static String wxReqState;

    // 直播
    public static List<String> alsetMessagelist = new ArrayList<String>();
    // 礼物配置（socket 下发），图片地址为 giftImagePrefix + image
    public static List<Gift> giftConfiglist = new ArrayList<Gift>();
    public static String giftImagePrefix;
    public static int msgNewTotal;
    public static boolean isMain;
    public static boolean bExitLivingPage;
    public static boolean getToRetry;
    public static FloatingBean mFloatingBean;
    // 小窗播放时共用的播放器，没有时为 null
    public static KSYMediaPlayer ksyMediaPlayer;
    // 关注的主播，形如 "\"12\"\"34\""
    public static String focusString = "";

    private static boolean loginStatus;
    private static LoginInfo loginInfo;
    /**
     * An id of -1 means no subject has been chosen for that tab, and subjectId then uses the
     * login's subject. Null names fall back the same way.
     */
    private static int chapterSubjectId, liveSubjectId, vipSubjectId;
    private static String chapterSubjectName, liveSubjectName, vipSubjectName;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        gson = new Gson();
        UtilsContext.setContext(this);
        DataSetPPT.init(this);
        DataSet.init(this);
        // The preferences must be opened before the loads below. parseLoginInfo at the end also
        // needs the gson created above.
        sp = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        currentTheme = sp.getInt("currentTheme", 0);
        bNightTheme = sp.getBoolean("bNightTheme", false);
        bNotify = sp.getBoolean("bNotify", true);
        bFirstInChapter = sp.getBoolean("bFirstInChapter", true);
        bFirstInVideo = sp.getBoolean("bFirstInVideo", true);
        bFirstInVip = sp.getBoolean("bFirstInVip", true);
        chapterHeight = sp.getInt("chapterHeight", 0);
        currentChildSubjectid = sp.getInt("currentChildSubjectid", -1);
        currentChildSubjectname = sp.getString("currentChildSubjectname", null);
        chapterSubjectId = sp.getInt("chapterSubjectId", -1);
        chapterSubjectName = sp.getString("chapterSubjectName", null);
        liveSubjectId = sp.getInt("liveSubjectId", -1);
        liveSubjectName = sp.getString("liveSubjectName", null);
        vipSubjectId = sp.getInt("vipSubjectId", -1);
        vipSubjectName = sp.getString("vipSubjectName", null);
        focusString = sp.getString("focusString", "");
        loginStatus = sp.getBoolean("loginStatus", false);
        // The stored raw JSON is parsed again here, so a login survives a process restart.
        loginInfo = parseLoginInfo(sp.getString("loginInfo", null));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Finishes every tracked activity; each removes itself from the list in its onDestroy.
     */
    public static void finishActivitys() {
        // The loop runs over a copy, so removals made by each activity's onDestroy cannot disturb
        // it.
        for (Activity activity : new ArrayList<Activity>(listActivitys)) {
            // Activities that are already finishing are skipped, so finish is not requested twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    // ---------------------------------------------------------------- 登录

    public static boolean getLoginStatus() {
        return loginStatus;
    }

    public static void setLoginStatus(boolean status) {
        loginStatus = status;
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sp.edit().putBoolean("loginStatus", status).apply();
    }

    /**
     * Never null: logged out gives an empty LoginInfo (user_id null, no subjects).
     */
    public static LoginInfo getLoginInfo() {
        // The empty LoginInfo is kept in loginInfo, so later calls return the same object until
        // setLoginInfo replaces it. Its user_id and token are null.
        if (loginInfo == null) {
            loginInfo = new LoginInfo();
            loginInfo.subject_list = new ArrayList<>();
        }
        return loginInfo;
    }

    /**
     * Takes the "data" JSON of a login/profile response as the server sent it. Null or empty
     * clears the login, which also ends the login status; a stored login starts it, so the next
     * start opens the main screen.
     */
    public static void setLoginInfo(String json) {
        // An empty json clears the memory copy and the stored key, and also sets the login status
        // to false. The memory copy changes first, then the stored key, then the status.
        if (TextUtils.isEmpty(json)) {
            loginInfo = null;
            sp.edit().remove("loginInfo").apply();
            setLoginStatus(false);
        } else {
            loginInfo = parseLoginInfo(json);
            // The server's string is stored, not the parsed object, and onCreate parses that
            // string again.
            sp.edit().putString("loginInfo", json).apply();
            setLoginStatus(true);
        }
    }

    private static LoginInfo parseLoginInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, LoginInfo.class);
    }

    /**
     * The login's user_id; callers test it with TextUtils.isEmpty.
     */
    public static String getLoginUserId() {
        return getLoginInfo().user_id;
    }

    public static String getToken() {
        return getLoginInfo().token;
    }

    // ---------------------------------------------------------------- 科目

    /**
     * Until a subject is picked for a tab, the login's exam subject stands for it.
     */
    private static int subjectId(int id) {
        if (id != -1) {
            return id;
        }
        try {
            // subject_id is a string. When it is null or not a number, parseInt throws
            // NumberFormatException and the result is 0; for example, a logged-out user gets 0.
            return Integer.parseInt(getLoginInfo().subject_id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String subjectName(String name) {
        // The fallback applies only when the stored name is null; an empty stored name is returned
        // as it is.
        return name != null ? name : getLoginInfo().subject_name;
    }

    /**
     * Passing -1 and null makes the chapter tab follow the login's subject again on the next get.
     */
    public static void setChapterSubject(int id, String name) {
        chapterSubjectId = id;
        chapterSubjectName = name;
        sp.edit().putInt("chapterSubjectId", id).putString("chapterSubjectName", name).apply();
    }

    public static int getChapterSubjectId() {
        return subjectId(chapterSubjectId);
    }

    public static String getChapterSubjectName() {
        return subjectName(chapterSubjectName);
    }

    public static void setLiveSubject(int id, String name) {
        liveSubjectId = id;
        liveSubjectName = name;
        sp.edit().putInt("liveSubjectId", id).putString("liveSubjectName", name).apply();
    }

    public static int getLiveSubjectId() {
        return subjectId(liveSubjectId);
    }

    public static String getLiveSubjectName() {
        return subjectName(liveSubjectName);
    }

    public static void setVipSubject(int id, String name) {
        vipSubjectId = id;
        vipSubjectName = name;
        sp.edit().putInt("vipSubjectId", id).putString("vipSubjectName", name).apply();
    }

    public static int getVipSubjectId() {
        return subjectId(vipSubjectId);
    }

    public static String getVipSubjectName() {
        return subjectName(vipSubjectName);
    }

    /**
     * Unlike the tab subjects, this id has no fallback: -1 means no child subject is chosen.
     */
    public static void setcurrentSubjectid(int id) {
        currentChildSubjectid = id;
        sp.edit().putInt("currentChildSubjectid", id).apply();
    }

    public static void setcurrentSubjectName(String name) {
        currentChildSubjectname = name;
        sp.edit().putString("currentChildSubjectname", name).apply();
    }

    // ---------------------------------------------------------------- 章节

    /**
     * 分享内容 "content#&&#title#&&#url"; "" when none was set.
     */
    public static String getChapterShare() {
        return sp.getString("chapterShare", "");
    }

    public static void setChapterShare(String share) {
        sp.edit().putString("chapterShare", share).apply();
    }

    /**
     * The list state saved for a chapter (video or PPT list); "" when none.
     */
    public static String getChapterList(boolean isVideo, int chapterId) {
        return sp.getString(chapterListKey(isVideo, chapterId), "");
    }

    public static void setChapterList(boolean isVideo, int chapterId, String json) {
        sp.edit().putString(chapterListKey(isVideo, chapterId), json).apply();
    }

    private static String chapterListKey(boolean isVideo, int chapterId) {
        // For example, the video list of chapter 12 is stored under "chapterList_video_12", so a
        // chapter's video and PPT lists never share a key.
        return (isVideo ? "chapterList_video_" : "chapterList_ppt_") + chapterId;
    }

    public static void setChapterHeight(int height) {
        chapterHeight = height;
        sp.edit().putInt("chapterHeight", height).apply();
    }

    // ---------------------------------------------------------------- 设置

    public static void setCurrentTheme(int theme) {
        // BaseActivity.applyThemeStyle reads this value together with bNightTheme. Day mode maps
        // 0–4 and night mode 0–3; other values leave the activity's theme unchanged.
        currentTheme = theme;
        sp.edit().putInt("currentTheme", theme).apply();
    }

    public static void setBNightTheme(boolean night) {
        bNightTheme = night;
        sp.edit().putBoolean("bNightTheme", night).apply();
    }

    public static void setbNotify(boolean notify) {
        bNotify = notify;
        sp.edit().putBoolean("bNotify", notify).apply();
    }

    public static void setbFirstInChapter(boolean first) {
        bFirstInChapter = first;
        sp.edit().putBoolean("bFirstInChapter", first).apply();
    }

    public static void setbFirstInVideo(boolean first) {
        bFirstInVideo = first;
        sp.edit().putBoolean("bFirstInVideo", first).apply();
    }

    public static void setFirstInVip(boolean first) {
        bFirstInVip = first;
        sp.edit().putBoolean("bFirstInVip", first).apply();
    }

    /**
     * The configured gift with the id of the socket's gift_info; gift_info itself when the
     * configuration doesn't list it.
     */
    public static Gift getGift(Gift giftInfo) {
        for (Gift gift : giftConfiglist) {
            // Gifts are matched on id alone, and the first match wins. With an empty
            // giftConfiglist the socket's own object is returned, and giftInfo must not be null.
            if (gift.id == giftInfo.id) {
                return gift;
            }
        }
        return giftInfo;
    }

    public static void setFocusString(String focus) {
        focusString = focus;
        // The whole stored string is replaced; callers pass the complete followed-anchor string.
        sp.edit().putString("focusString", focus).apply();
    }
}
