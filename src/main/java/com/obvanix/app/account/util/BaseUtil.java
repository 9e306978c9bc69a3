/*
 * Static helpers shared across screens: screen metrics and dp conversion, network state, app and
 * device checks, and time text built from timestamps in seconds. It also covers storage figures
 * for the download directory and the SD card, theme names and colours, keyboard and touch helpers,
 * and the low-balance dialog. Most helpers read the application instance through context() and
 * keep no state of their own; the device UUID lives in shared preferences and the theme index in
 * BaseApplication. Lookups that can fail, such as package info, system properties and storage
 * stats, return 0, "" or false instead of throwing.
 */
package com.obvanix.app.account.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.dialog.DialogCenter;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 常用工具：尺寸、网络、版本、时间格式、存储空间、主题名称等. Without a Context argument the
 * application context is used. Times passed in are the server's timestamps, in seconds.
 */
public class BaseUtil {

    /**
     * 下载文件都在这个目录下
     */
    private static final String DOWN_DIR = "/ObvaNix";

    /**
     * The application instance, so these helpers work without an activity.
     */
    private static Context context() {
        return BaseApplication.getInstance();
    }

    // ---------------------------------------------------------------- 尺寸

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        final float scale = context().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Pixels in the current orientation, so width and height swap after a rotation; LiveModel
     * relies on this when sizing the player.
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 0 when the system does not name the dimension.
     */
    public static int getStatusBarHeight() {
        // getIdentifier returns 0 when no such resource exists, which is what the resourceId > 0
        // test checks.
        int resourceId = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context().getResources().getDimensionPixelSize(resourceId) : 0;
    }

    // ---------------------------------------------------------------- 网络

    public static boolean isNetConnected() {
        return isNetConnected(context());
    }

    /**
     * Counts as connected only when there is an active network and it reports isConnected; a
     * missing manager also means false.
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "WIFI", "MOBILE" or another type name; "" without a connection.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // valueOf keeps a null type name from throwing, giving "null" instead.
        return String.valueOf(info.getTypeName());
    }

    // ---------------------------------------------------------------- 版本、设备

    /**
     * The manifest's versionCode as text; "0" if the package cannot be read.
     */
    public static String getVersionCode() {
        // Sent as app_version by BetterHttpService.withIdentity.
        PackageInfo info = getPackageInfo();
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 0 for null, empty or non-numeric text.
     */
    public static int strToInt(String str) {
        // The text is trimmed first: " 42 " gives 42, while "4.2" and "abc" give 0.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 设备标识：第一次生成后保存，以后一直用同一个
     */
    public static String getUUID(Context context) {
        // The first call generates a random UUID and saves it under "uuid" in the "device"
        // preferences; later calls return the saved value.
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * 中国大陆手机号：1开头的11位数字
     */
    public static boolean isPhoneNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // The second digit must be 3-9 and the whole string exactly 11 digits: "13812345678"
        // passes, while "12812345678" and "+8613812345678" fail.
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * Returns true as soon as any of the given packages is found.
     */
    private static boolean isInstalled(Context context, String... packageNames) {
        PackageManager pm = context.getPackageManager();
        for (String packageName : packageNames) {
            try {
                pm.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq", "com.tencent.qqlite", "com.tencent.tim");
    }

    /**
     * 开播前检查摄像头和录音权限
     */
    public static boolean cameraAudioIsCanUses() {
        // Both the camera and record-audio permissions must be granted; either one missing gives
        // false.
        return context().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && context().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // Calls the hidden SystemProperties.get(key, default) by reflection; any failure along
            // the way yields "".
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MIUI V6 或更高（ro.miui.ui.version.name 为 "V6"、"V7"…）
     */
    public static boolean isMiUIV6() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        if (name == null || !name.startsWith("V")) {
            return false;
        }
        // Example: "V10" gives 10, which is at least 6, so true; "V5" gives false, and a
        // non-numeric rest becomes 0 through strToInt.
        return strToInt(name.substring(1)) >= 6;
    }

    /**
     * 魅族 Flyme
     */
    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        // Matches "flyme" anywhere in Build.DISPLAY, ignoring case.
        return display != null && display.toLowerCase(Locale.ROOT).contains("flyme");
    }

    /**
     * ROMs (MIUI, Flyme) whose WebView already enlarges the page text.
     */
    public static boolean SpecialType() {
        return isMiUIV6() || isFlyme();
    }

    // ---------------------------------------------------------------- 时间

    private static String format(String pattern, long seconds) {
        // Seconds are multiplied by 1000 as a long; Locale.CHINA gives Chinese weekday names for
        // EEEE, and the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * 日期：2016-05-20
     */
    public static String getTimeStr(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /**
     * 时刻：09:30
     */
    public static String getHourMinuteStr(long seconds) {
        return format("HH:mm", seconds);
    }

    /**
     * 日期带星期：05月20日 星期五
     */
    public static String getMonthDayWeekStr(long seconds) {
        return format("MM月dd日 EEEE", seconds);
    }

    /**
     * 距现在多久以前：刚刚、5分钟前、3小时前、2天前；一周以上给日期
     */
    public static String getTimeCompare(long seconds) {
        // Integer division floors each unit: 59 s gives 刚刚, 60 s gives 1分钟前, 3599 s gives 59分钟前,
        // 86399 s gives 23小时前, and 7 days or more gives the date. A timestamp in the future makes
        // diff negative and also gives 刚刚.
        long diff = System.currentTimeMillis() / 1000L - seconds;
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        } else if (diff < 7 * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        return getTimeStr(seconds);
    }

    /**
     * 距某个时刻还有多久：2天3小时15分；已过去时为 0分
     */
    public static String getJianGe(long seconds) {
        long diff = seconds - System.currentTimeMillis() / 1000L;
        if (diff < 0) {
            diff = 0;
        }
        // Example: 184540 s = 2 days + 3 h + 15 min + 40 s gives 2天3小时15分, and the leftover
        // seconds are dropped.
        long day = diff / (24 * 3600);
        long hour = diff % (24 * 3600) / 3600;
        long minute = diff % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        // Hours are shown whenever there are days, even at zero, as in 1天0小时5分.
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分");
        return sb.toString();
    }

    /**
     * 播放时长：毫秒转 05:09，一小时以上 1:05:09
     */
    public static String millsecondsToStr(int millseconds) {
        // Negative input counts as 0. Example: 309000 ms = 309 s gives 05:09, and 3909000 ms gives
        // 1:05:09.
        int seconds = Math.max(millseconds, 0) / 1000;
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * 播放时长，总带小时：毫秒转 00:05:09
     */
    public static String millsecondsToHmsStr(int millseconds) {
        int seconds = Math.max(millseconds, 0) / 1000;
        // Hours are not wrapped at 24: 360000000 ms gives 100:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    // ---------------------------------------------------------------- 存储空间

    /**
     * 字节数转文字：512B、12.5K、175.20M、1.02G
     */
    public static String parseSize(double size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            // Below 1024 the count is truncated to whole bytes; above, two decimals are always
            // shown, so 1536 gives "1.50K".
            return (long) size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024 * 1024)) + "M";
        }
        return df.format(size / (1024 * 1024 * 1024)) + "G";
    }

    /**
     * Same output as parseSize for a byte count.
     */
    public static String blockSizeFormat(long size) {
        return parseSize(size);
    }

    private static File sdDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Recursive sum of file lengths; a missing path, or a directory whose listing returns null,
     * adds 0.
     */
    private static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += dirSize(f);
            }
        }
        return size;
    }

    /**
     * 已下载：应用下载目录里所有文件的字节数
     */
    public static long getHasDown() {
        // Everything under the ObvaNix directory at the root of external storage.
        return dirSize(new File(sdDir(), DOWN_DIR));
    }

    public static String getHasDownSize() {
        return parseSize(getHasDown());
    }

    /**
     * SD卡可用字节数; 0 when it cannot be read.
     */
    public static long getSDAvaliable() {
        try {
            // Any failure reading the storage stats, including a missing or unmounted card, gives
            // 0.
            return new StatFs(sdDir().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same figure as getSDAvaliable.
     */
    public static long getAvailSdcardDir() {
        return getSDAvaliable();
    }

    public static String getSDAvailableSize() {
        return parseSize(getSDAvaliable());
    }

    private static long getSDAll() {
        try {
            return new StatFs(sdDir().getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSDAllSize() {
        return parseSize(getSDAll());
    }

    /**
     * 已用空间 in tenths of a percent, 0-1000 (the storage bars that show it have max 1000)
     */
    public static int getPercentSDSize() {
        long all = getSDAll();
        if (all <= 0) {
            return 0;
        }
        // Multiplying by 1000 before the division keeps precision: 64 GB total with 16 GB free
        // gives 48 × 1000 / 64 = 750. If the free space cannot be read it counts as 0, giving
        // 1000.
        return (int) ((all - getSDAvaliable()) * 1000 / all);
    }

    // ---------------------------------------------------------------- 主题

    // 主题名称与主色，和 res/values/styles.xml 的 theme_1..theme_9 一致（下标 = currentTheme）
    private static final String[] THEME_NAMES = {"清新绿", "天空蓝", "中国红", "活力橙", "浪漫紫"};
    /**
     * The index is currentTheme.
     */
    private static final String[] DAY_COLORS = {"#2BB568", "#2F8AE5", "#E2474B", "#F0892A", "#8A5CD6"};
    /**
     * Night colours in the same theme order as DAY_COLORS.
     */
    private static final String[] NIGHT_COLORS = {"#3CC47A", "#5A9BE6", "#E5605F", "#E8943F"};

    /**
     * 当前颜色主题的名称; night mode keeps the colour theme, so the name is the same.
     */
    public static String getColorText() {
        int theme = BaseApplication.currentTheme;
        // An index outside the array falls back to the first entry.
        return theme >= 0 && theme < THEME_NAMES.length ? THEME_NAMES[theme] : THEME_NAMES[0];
    }

    /**
     * 当前主题的主色 "#rrggbb" (the theme's color1).
     */
    public static String getCurrentColor() {
        String[] colors = BaseApplication.bNightTheme ? NIGHT_COLORS : DAY_COLORS;
        int theme = BaseApplication.currentTheme;
        // Each lookup is bounded by its own array and falls back to the first entry, so theme 4 at
        // night gives NIGHT_COLORS[0], #3CC47A.
        return theme >= 0 && theme < colors.length ? colors[theme] : colors[0];
    }

    // ---------------------------------------------------------------- 输入法、触摸

    public static void hideInput(EditText editText) {
        // The window token ties the request to the window that holds the field.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showInput(EditText editText) {
        // The field takes focus first, since the input method attaches to the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 触摸点是否落在控件范围内（屏幕坐标）
     */
    public static boolean inRangeOfView(View view, MotionEvent ev) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        // Screen coordinates of the view's top-left corner, comparable with the event's raw
        // coordinates; all four edges count as inside.
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return !(ev.getRawX() < x || ev.getRawX() > (x + view.getWidth())
                || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight()));
    }

    // ---------------------------------------------------------------- 直播点亮

    private static final int[] HEART_COLORS = {
            Color.parseColor("#FF5A5F"), Color.parseColor("#FFB400"), Color.parseColor("#2BB568"),
            Color.parseColor("#1E90FF"), Color.parseColor("#A05AFF"), Color.parseColor("#FF7BAC")
    };

    /**
     * A new Random on each call picks an index from 0 to HEART_COLORS.length - 1.
     */
    public static int randomIndex() {
        return new Random().nextInt(HEART_COLORS.length);
    }

    public static int initHeartColor(Context context, int index) {
        // Any int maps into the table through abs and then modulo, so 7 and -7 both give index 1.
        return HEART_COLORS[Math.abs(index) % HEART_COLORS.length];
    }

    // ---------------------------------------------------------------- 余额不足

    /**
     * 余额不足的提示框（已显示）；"去充值" opens the account screen.
     */
    public static DialogCenter showMoneyDialog(final Activity activity) {
        return new DialogCenter(activity, 2, "您的余额不足，是否去充值？", new String[]{"取消", "去充值"}, true,
                new OnDialogListener() {
                    @Override
                    public void onRightButton() {
                        // Only the right button is overridden; it opens the account screen from
                        // the activity passed in.
                        activity.startActivity(new Intent(activity, MyAccountActivity.class));
                    }
                });
    }
}
