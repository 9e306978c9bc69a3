/*
 * Checks form input for the account screens one field rule at a time and returns the first
 * failure's message, so the caller shows a single toast. The combined checks call the single-field
 * ones in a fixed order and stop at the first non-null result.
 */
package com.obvanix.app.account.modle;

import android.text.TextUtils;

import com.obvanix.app.account.util.BaseUtil;

/**
 * Input checks of the login, register and password screens. Each returns the message to toast,
 * or null when the input may be sent.
 */
public class LogRegModel {
    /**
     * Inclusive length bounds for passwords; the message in checkPwd spells out the same 6-16
     * range, so the two must change together.
     */
    private static final int PWD_MIN = 6;
    private static final int PWD_MAX = 16;

    /**
     * 登录：帐号与密码不为空
     */
    public static String checkLogin(String account, String pwd) {
        if (TextUtils.isEmpty(account)) {
            return "请输入手机号";
        }
        if (TextUtils.isEmpty(pwd)) {
            return "请输入密码";
        }
        return null;
    }

    /**
     * 手机号
     */
    public static String checkMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "请输入手机号";
        }
        if (!BaseUtil.isPhoneNO(mobile)) {
            return "手机号格式不正确";
        }
        return null;
    }

    /**
     * 验证码
     */
    public static String checkVercode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "请输入验证码";
        }
        return null;
    }

    /**
     * 新密码与确认密码
     */
    public static String checkPwdConfirm(String pwd, String confirm) {
        // The password is checked first, which also guarantees pwd is non-null when equals is
        // called below.
        String error = checkPwd(pwd);
        if (error != null) {
            return error;
        }
        if (TextUtils.isEmpty(confirm)) {
            return "请再次输入密码";
        }
        if (!pwd.equals(confirm)) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    /**
     * 注册：手机号、密码、验证码
     */
    public static String checkRegister(String mobile, String pwd, String code) {
        // The order decides which message is shown: an empty mobile together with a short password
        // gives only 请输入手机号.
        String error = checkMobile(mobile);
        if (error == null) {
            error = checkPwd(pwd);
        }
        if (error == null) {
            error = checkVercode(code);
        }
        return error;
    }

    /**
     * 修改密码：原密码、新密码、确认密码
     */
    public static String checkPwdModify(String oldPwd, String newPwd, String confirm) {
        if (TextUtils.isEmpty(oldPwd)) {
            return "请输入原密码";
        }
        // The old password is checked only for presence, not for length.
        return checkPwdConfirm(newPwd, confirm);
    }

    private static String checkPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return "请输入密码";
        }
        // Length counts chars: "12345" fails, "123456" and a 16-char password pass, and 17 chars
        // fail.
        if (pwd.length() < PWD_MIN || pwd.length() > PWD_MAX) {
            return "密码长度为6-16位";
        }
        return null;
    }
}
