/*
 * Tests the account screens in Robolectric through AppDriver against the in-process server. Each
 * check looks at the screen on top of the driver's stack, the toasts ShadowToast recorded, and the
 * login info in BaseApplication or the server's Store. SMS codes come from standard output, which
 * a static block copies into LOG before any test runs. Shared helpers create users, open the mine
 * tab and attempt logins, so several tests end by proving which password the server now accepts.
 */
package com.obvanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.ModifyPwdActivity;
import com.obvanix.app.account.activity.PersonalInfoActivity;
import com.obvanix.app.account.activity.SettingActivity;
import com.obvanix.app.account.activity.WebViewActivity;
import com.obvanix.app.account.activity.log_reg.ExamPsubjectActivity;
import com.obvanix.app.account.activity.log_reg.FindPwdActivity;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.activity.log_reg.LoginPreActivity;
import com.obvanix.app.account.activity.log_reg.RegisterActivity;
import com.obvanix.app.account.modle.LogRegModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Store;

/** The account jobs: login, WeChat/QQ, register, agreement, reset, logout, nickname, password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /** The server's log, where a user reads the SMS codes. */
    private static final StringBuffer LOG = new StringBuffer();

    static {
        // Replaces System.out once when the class loads. Only println(String) calls are copied
        // into LOG, and they are still printed; the true flag turns on autoflush.
        System.setOut(new PrintStream(System.out, true) {
            @Override
            public void println(String s) {
                LOG.append(s).append('\n');
                super.println(s);
            }
        });
    }

    /** The last code the server's log shows for the mobile. */
    static String code(String mobile) {
        // The mobile goes into the pattern unquoted; it holds only digits, so nothing in it acts
        // as a regex operator.
        Matcher m = Pattern.compile("SMS to " + mobile + " \\(\\w+\\): (\\d{6})").matcher(LOG);
        // The loop overwrites on each match, so the last code logged wins: after two sends to one
        // mobile the newer code comes back. Null when none was logged.
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** A new user of that exam direction, logged in on this device, at the 我的 tab from the start. */
    static AppDriver mineTab(Store.User u) {
        // The login is stored before the launcher runs, so AppDriver.main ends at MainActivity.
        AppDriver.login(u);
        AppDriver d = AppDriver.main();
        d.click("home_it_mine");
        return d;
    }

    /** Logs in on the login screen; true when the server took it, false when it refused. */
    static boolean logsIn(String mobile, String password) {
        // Clearing the stored login makes the result reflect only this attempt. ShadowToast.reset
        // drops older toasts, so an earlier refusal cannot end the wait.
        BaseApplication.setLoginInfo(null);
        ShadowToast.reset();
        AppDriver d = new AppDriver();
        d.launch(LoginActivity.class);
        d.type("et_account", mobile);
        d.type("et_pwd", password);
        d.click("btn_login");
        // Either leaving the login screen or the refusal toast ends the wait; a timeout fails the
        // test.
        assertTrue(d.waitFor(() -> !(d.top() instanceof LoginActivity) || ShadowToast.showedToast("账号或密码错误")));
        // True only when the login info stored after the attempt carries this mobile.
        return mobile.equals(BaseApplication.getLoginInfo().mobile);
    }

    @Test
    public void j2LoginOpensTheSubjectChoiceOrTheMainScreen() {
        // Subject "0" is a user with no exam direction yet; "3" already has one, which decides
        // where login lands.
        Store.User u = AppDriver.newUser("0", "");
        String chosen = AppDriver.newUser("3", "").mobile;
        AppDriver d = new AppDriver();
        d.launch(LoginActivity.class);
        d.type("et_account", u.mobile);
        // With the password empty, the click must only raise the toast asking for a password.
        d.click("btn_login");
        assertTrue(ShadowToast.showedToast("请输入密码"));
        d.type("et_pwd", "abc123");
        d.click("btn_login");
        // abc123 is the password every newUser account gets.
        assertTrue(d.waitFor(() -> d.top() instanceof ExamPsubjectActivity));
        assertEquals(String.valueOf(u.id), BaseApplication.getLoginInfo().user_id);
        // The token on the device must map back to this same user in the server's Store.
        assertEquals(u, AppDriver.server().store.userByToken(BaseApplication.getToken()));

        BaseApplication.setLoginInfo(null);
        AppDriver again = new AppDriver();
        again.launch(LoginActivity.class);
        again.type("et_account", chosen);
        again.type("et_pwd", "abc123");
        again.click("btn_login");
        assertTrue(again.waitFor(() -> again.top() instanceof MainActivity));
        // A size of 1 means the login screen finished and MainActivity is the only screen the
        // driver still holds.
        assertEquals(1, again.stack.size());
    }

    @Test
    public void j3WeChatLoginAnswersCancelAndStays() {
        AppDriver d = new AppDriver();
        d.launch(LoginActivity.class);
        d.click("iv_chat");
        // The wait covers the first toast; the second is then checked as already shown.
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("验证失败")));
        assertTrue(ShadowToast.showedToast("已取消授权"));
        assertTrue(d.top() instanceof LoginActivity);
        assertEquals(1, d.stack.size());
        // No user id is stored: the device stays logged out.
        assertNull(BaseApplication.getLoginInfo().user_id);
    }

    @Test
    public void j4QqLoginAnswersCancelAndStays() {
        AppDriver d = new AppDriver();
        d.launch(LoginActivity.class);
        d.click("iv_qq");
        // No wait is needed; the toast is already recorded when click's settle returns.
        assertTrue(ShadowToast.showedToast("onCancel"));
        assertTrue(d.top() instanceof LoginActivity);
        assertNull(BaseApplication.getLoginInfo().user_id);
    }

    @Test
    public void j5RegisterWithTheSmsCodeThenChooseASubject() {
        // A mobile with no server user yet.
        String mobile = AppDriver.newMobile();
        AppDriver d = new AppDriver();
        d.launch(LoginPreActivity.class);
        d.click("btn_register");
        assertTrue(d.top() instanceof RegisterActivity);
        d.type("et_account", mobile);
        d.click("tv_getvercode");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("验证码发送成功")));
        // 倒计时(N秒) from 60 (less at most the toast's wait), one less each second
        java.util.function.IntSupplier left = () -> Integer.parseInt(d.text("tv_getvercode").replaceAll("倒计时\\((\\d+)秒\\)", "$1"));
        // The value is read once. The 45..60 bounds leave room for the toast wait: a toast after 3
        // s would leave about 57.
        int n = left.getAsInt();
        assertTrue(n <= 60 && n >= 45);
        // A smaller number than the first read proves the countdown ticks.
        assertTrue(d.waitFor(() -> left.getAsInt() < n));
        // The latest code logged for this mobile is the one the send just issued.
        d.type("et_vercode", code(mobile));
        d.type("et_pwd", "pass1234");
        d.click("btn_register");
        assertTrue(d.waitFor(() -> d.top() instanceof ExamPsubjectActivity));
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertEquals(mobile, BaseApplication.getLoginInfo().mobile);
        // A new account has subject "0", which is why the subject choice opens.
        assertEquals("0", BaseApplication.getLoginInfo().subject_id);
        // A fresh login with the new password proves the account exists on the server, not only on
        // the device.
        assertTrue(logsIn(mobile, "pass1234"));
    }

    @Test
    public void j6AgreementPageFromRegister() {
        AppDriver d = new AppDriver();
        d.launch(RegisterActivity.class);
        d.click("tv_tag");
        assertTrue(d.top() instanceof WebViewActivity);
        assertTrue(d.texts().contains("晴空协议"));
        // The agreement page must load from the local server's base address.
        assertEquals("http://127.0.0.1:8686/zhucexieyi.html", shadowOf((WebView) d.view("webview")).getLastLoadedUrl());
        d.back();
        assertTrue(d.top() instanceof RegisterActivity);
    }

    @Test
    public void j7ResetThePasswordInThreeSteps() {
        String mobile = AppDriver.newUser("3", "").mobile;
        AppDriver d = new AppDriver();
        d.launch(LoginActivity.class);
        d.click("tv_forgetpwd");
        assertTrue(d.top() instanceof FindPwdActivity);
        d.type("et_account", mobile);
        d.click("btn_confirm");
        // The second step shows the mobile the code will go to.
        assertEquals(mobile, d.text("tv_vertagnumber"));
        d.click("tv_getvercode");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("验证码发送成功")));
        // In this step the code goes into the shown field with id et_account.
        d.type("et_account", code(mobile));
        d.click("btn_confirm");
        // The third step has begun once et_repwd is visible.
        assertTrue(d.waitFor(() -> d.view("et_repwd").isShown()));
        d.type("et_repwd", "new456");
        d.type("et_confirmpwd", "new456 ");   // a trailing space is trimmed, as in login
        d.click("btn_confirm");
        assertTrue(d.waitFor(() -> d.top() instanceof LoginActivity));
        assertTrue(ShadowToast.showedToast("重置密码成功"));
        // The old password must now be refused and the new one accepted.
        assertFalse(logsIn(mobile, "abc123"));
        assertTrue(logsIn(mobile, "new456"));
    }

    @Test
    public void j11LogoutFromSettingsOpensThePreLoginScreen() {
        AppDriver d = mineTab(AppDriver.newUser("3", ""));
        d.click("tv_setting");
        assertTrue(d.top() instanceof SettingActivity);
        d.click("btn_logout");
        assertTrue(d.waitFor(() -> d.top() instanceof LoginPreActivity));
        // One entry is left: every earlier screen, MainActivity included, was closed.
        assertEquals(1, d.stack.size());
        assertNull(BaseApplication.getLoginInfo().user_id);
        // Both the stored user id and the login status flag are cleared.
        assertFalse(BaseApplication.getLoginStatus());
    }

    @Test
    public void j43NewNicknameShowsOnTheMineTab() {
        Store.User u = AppDriver.newUser("3", "");
        AppDriver d = mineTab(u);
        d.click("rl_personalinfo");
        assertTrue(d.top() instanceof PersonalInfoActivity);
        d.click("rl_nickname");
        d.type("editNewInfo", "学习达人");
        // Submits the new nickname; success returns to PersonalInfoActivity.
        d.click("ll_head_right");
        assertTrue(d.waitFor(() -> d.top() instanceof PersonalInfoActivity));
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertEquals("学习达人", d.text("tv_nickname"));
        // Checks the Store record itself, not only the screen.
        assertEquals("学习达人", u.nickname);
        d.back();
        assertTrue(d.top() instanceof MainActivity);
        // After back, the mine tab shows the new name too.
        assertEquals("学习达人", d.text("tv_nickname"));
    }

    @Test
    public void j44ChangedPasswordIsTheOneThatLogsIn() {
        Store.User u = AppDriver.newUser("3", "");
        AppDriver d = mineTab(u);
        d.click("rl_personalinfo");
        d.click("tv_modifypwd");
        assertTrue(d.top() instanceof ModifyPwdActivity);
        d.type("et_oldpwd", "abc123");
        d.type("et_newpwd", "xyz789");
        d.type("et_confirmpwd", "xyz789");
        d.click("ll_head_right");
        assertTrue(d.waitFor(() -> d.top() instanceof PersonalInfoActivity));
        assertTrue(ShadowToast.showedToast("修改成功"));
        // Same proof as after a reset: the old password fails and the new one logs in.
        assertFalse(logsIn(u.mobile, "abc123"));
        assertTrue(logsIn(u.mobile, "xyz789"));
    }

    @Test
    public void logRegModelRefusesWhatTheScreensMayNotSend() {
        // Each check returns a message when the input is refused and null when it passes; no
        // screen is involved.
        assertEquals("请输入手机号", LogRegModel.checkLogin("", "abc123"));
        assertNull(LogRegModel.checkLogin("13700000000", "abc123"));
        // A mobile starting 12 is refused, while the 137 numbers above pass.
        assertEquals("手机号格式不正确", LogRegModel.checkMobile("12700000000"));
        // Five and seventeen characters fall outside 6-16, while six passes below.
        assertEquals("密码长度为6-16位", LogRegModel.checkRegister("13700000000", "abc12", "123456"));
        assertEquals("密码长度为6-16位", LogRegModel.checkRegister("13700000000", "abcdefghij1234567", "123456"));
        assertEquals("请输入验证码", LogRegModel.checkRegister("13700000000", "abc123", ""));
        assertNull(LogRegModel.checkRegister("13700000000", "abc123", "123456"));
        assertEquals("请再次输入密码", LogRegModel.checkPwdConfirm("abc123", ""));
        // A confirmation differing in one character is refused.
        assertEquals("两次输入的密码不一致", LogRegModel.checkPwdConfirm("abc123", "abc124"));
        assertEquals("请输入原密码", LogRegModel.checkPwdModify("", "abc123", "abc123"));
        assertNull(LogRegModel.checkPwdModify("old123", "abc123", "abc123"));
    }

    @Test
    public void serverRefusalsShowTheirMessagesAndChangeNothing() {
        Store st = AppDriver.server().store;
        Store.User u = AppDriver.newUser("3", "");
        // taken already has an account; fresh has none.
        String taken = u.mobile, fresh = AppDriver.newMobile();

        AppDriver d = new AppDriver();
        d.launch(LoginActivity.class);
        d.type("et_account", taken);
        d.type("et_pwd", "abc124");
        d.click("btn_login");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("账号或密码错误")));
        // Still on the login screen, which loginThird below then uses with an id no user is bound
        // to.
        assertTrue(d.top() instanceof LoginActivity);
        ((LoginActivity) d.top()).loginThird("qq-unknown", "qq");
        assertTrue(d.waitFor(() -> ShadowToast.showedToast("该账号未绑定，请使用手机号登录")));
        assertNull(BaseApplication.getLoginInfo().user_id);

        AppDriver r = new AppDriver();
        r.launch(RegisterActivity.class);
        r.type("et_account", taken);
        r.click("tv_getvercode");
        assertTrue(r.waitFor(() -> ShadowToast.showedToast("该手机号已注册")));
        // The button keeps its first label, so no countdown started after the refused send.
        assertEquals("获取验证码", r.text("tv_getvercode"));
        String old;
        // The Store is locked as AppDriver locks it; the code issued here for fresh comes before
        // the screen's own request.
        synchronized (st) {
            old = st.issueCode("register", fresh);
        }
        r.type("et_account", fresh);
        r.click("tv_getvercode");
        // The wait ends once the log shows a code other than old for fresh, issued by the screen's
        // request.
        assertTrue(r.waitFor(() -> !old.equals(code(fresh))));
        r.type("et_pwd", "abc123");
        // The older code must be refused with its toast, and no user may be created.
        r.type("et_vercode", old);
        r.click("btn_register");
        assertTrue(r.waitFor(() -> ShadowToast.showedToast("验证码错误或已过期")));
        assertTrue(r.top() instanceof RegisterActivity);
        assertNull(st.userByMobile(fresh));

        // u is logged in directly, so ModifyPwdActivity opens without going through the login
        // screens.
        AppDriver.login(u);
        AppDriver m = new AppDriver();
        m.launch(ModifyPwdActivity.class);
        m.type("et_oldpwd", "abc124");
        m.type("et_newpwd", "xyz789");
        m.type("et_confirmpwd", "xyz789");
        m.click("ll_head_right");
        assertTrue(m.waitFor(() -> ShadowToast.showedToast("原密码错误")));
        assertTrue(m.top() instanceof ModifyPwdActivity);
        // The refused change left abc123 in force.
        assertTrue(logsIn(taken, "abc123"));
    }
}
