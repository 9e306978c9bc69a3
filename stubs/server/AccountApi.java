/*
 * Registers the account handlers on Server, each reading and changing the shared Store. Sign-up
 * and password reset both need a code that issueCode creates and takeCode consumes. A reset then
 * goes through verify_vcode, whose random value kept in resetTokens must be sent back to restpwd.
 * Both password changes end with Store.revokeOthers.
 */
package server;

import server.Server.ApiError;
import server.Store.User;

/** The replacement server's account endpoints (see Server): login, register, codes, passwords, profile. */
class AccountApi {

    static void register(Server s) {
        Store st = s.store;
        s.route("loginin", r -> {
            User u = st.userByMobile(r.p("username"));
            if (u == null || !u.passwordHash.equals(Store.hash(r.p("password")))) {
                throw new ApiError(1, "账号或密码错误");
            }
            return st.loginInfo(u, st.newToken(u));
        });
        s.route("register_vercode", r -> {
            String mobile = r.p("mobile");
            if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "手机号格式不正确");
            if (st.userByMobile(mobile) != null) throw new ApiError(1, "该手机号已注册");
            st.issueCode("register", mobile);
            return null;
        });
        s.route("register", r -> {
            String mobile = r.p("mobile");
            if (st.userByMobile(mobile) != null) throw new ApiError(1, "该手机号已注册");
            if (r.p("password").length() < 6) throw new ApiError(1, "密码长度为6-16位");
            if (!st.takeCode(mobile, r.p("ver_code"))) throw new ApiError(1, "验证码错误或已过期");
            User u = st.addUser(mobile, r.p("password"));
            return st.loginInfo(u, st.newToken(u));
        });
        s.route("resetpwd_vcode", r -> {
            String mobile = r.p("mobile");
            if (st.userByMobile(mobile) == null) throw new ApiError(1, "该手机号未注册");
            st.issueCode("reset", mobile);
            return null;
        });
        s.route("verify_vcode", r -> {
            String mobile = r.p("mobile");
            if (!st.takeCode(mobile, r.p("ver_code"))) throw new ApiError(1, "验证码错误或已过期");
            String verify = java.util.UUID.randomUUID().toString();
            st.resetTokens.put(mobile, verify);
            java.util.Map<String, String> data = new java.util.HashMap<>();
            data.put("verify_code", verify);
            return data;
        });
        s.route("restpwd", r -> {
            String mobile = r.p("mobile");
            User u = st.userByMobile(mobile);
            if (u == null || !r.p("verify_code").equals(st.resetTokens.get(mobile))) throw new ApiError(1, "重置密码失败");
            if (r.p("new_password").length() < 6) throw new ApiError(1, "密码长度为6-16位");
            st.resetTokens.remove(mobile);
            u.passwordHash = Store.hash(r.p("new_password"));
            st.revokeOthers(u, null);
            return null;
        });
        s.route("editpassword", r -> {
            User u = r.needUser();
            if (!u.passwordHash.equals(Store.hash(r.p("old_password")))) throw new ApiError(1, "原密码错误");
            if (r.p("new_password").length() < 6) throw new ApiError(1, "密码长度为6-16位");
            u.passwordHash = Store.hash(r.p("new_password"));
            st.revokeOthers(u, r.p("token"));
            return null;
        });
        s.route("editnickname", r -> {
            User u = r.needUser();
            if (r.p("nickname").isEmpty()) throw new ApiError(1, "昵称不能为空");
            u.nickname = r.p("nickname");
            return null;
        });
        s.route("getmyinfo", r -> st.loginInfo(r.needUser(), r.p("token")));
        // No endpoint here binds a QQ or WeChat account to a user, so no such id signs anyone in.
        s.route("third_login", r -> {
            throw new ApiError(1, "该账号未绑定，请使用手机号登录");
        });
        // Stands in for WeChat's exchange of a sign-in code; the WeChat stand-in issues none.
        s.route("wxlogin", r -> {
            throw new ApiError(1, "无效的授权码");
        });
    }
}
