/*
 * Sends form POSTs through one shared Retrofit client and turns each reply into exactly one
 * listener call. post builds the fields with withIdentity, enqueues the request, and on the main
 * thread checks the HTTP status and reads the body. deliver then parses the envelope and picks
 * onSuccess, onFail or onError, ending the login when the server's code requires it.
 */
package com.obvanix.app.account.net;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.constants.GlobalConstant;
import com.obvanix.app.account.modle.ConfigNormal;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.ToastBetter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * retrofit 的表单 POST（直播模块）。url 是字符串资源里的相对地址，按 R.string.host 解析；
 * 带上与 HttpBetter 相同的身份字段。响应按信封 {code,message,data} 处理，"data" 解析成监听的类型，
 * 回调在主线程。返回的 Call 可以取消，取消后不再回调。
 */
public class BetterHttpService {
    /**
     * Created on the first getInstance call and kept for the life of the process; the host string
     * is read once, at that moment.
     */
    private static BetterHttpService instance;
    private final Api mApi;

    /**
     * Returns the raw ResponseBody because no converter factory is installed; deliver parses the
     * JSON by hand.
     */
    interface Api {
        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> fields);
    }

    private BetterHttpService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseApplication.getInstance().getString(R.string.host))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Runs every Retrofit callback on the main thread, so listeners may touch
                        // views and show toasts directly.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
        mApi = retrofit.create(Api.class);
    }

    /**
     * synchronized, so concurrent first calls build only one Retrofit client.
     */
    public static synchronized BetterHttpService getInstance() {
        if (instance == null) {
            instance = new BetterHttpService();
        }
        return instance;
    }

    /**
     * params may be null.
     */
    public <T> Call<ResponseBody> post(int urlStringResId, HashMap<String, String> params, final BetterListener<T> listener) {
        // The resource string is a relative path that @Url resolves against the base URL; the
        // caller's params pass through withIdentity first.
        Call<ResponseBody> call = mApi.post(BaseApplication.getInstance().getString(urlStringResId), withIdentity(params));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A call cancelled after its response arrived still reaches this point, so this
                // check keeps the listener silent.
                if (call.isCanceled()) {
                    return;
                }
                // A non-2xx status or a missing body counts as no usable response and goes to
                // onError; only a 404 also shows a toast.
                if (!response.isSuccessful() || response.body() == null) {
                    if (response.code() == 404) {
                        ToastBetter.show("无法访问服务器，请稍后重试...", Toast.LENGTH_SHORT);
                    }
                    listener.onError();
                    return;
                }
                String body;
                try {
                    // string() reads the whole body at once, and a read failure is also reported
                    // through onError.
                    body = response.body().string();
                } catch (IOException e) {
                    listener.onError();
                    return;
                }
                deliver(body, listener);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // onFailure covers transport errors such as no connection or a timeout, which is
                // why the network toast is shown.
                ToastBetter.show("网络连接异常，请检查网络连接...", Toast.LENGTH_SHORT);
                listener.onError();
            }
        });
        // Returned so the caller can cancel it.
        return call;
    }

    /**
     * Code 0 hands "data" to onSuccess; another code toasts the message and calls onFail, and 15
     * (login expired) also ends the login and opens the login screen, as onSuccessResult does.
     */
    @SuppressWarnings("unchecked")
    private static <T> void deliver(String body, BetterListener<T> listener) {
        // Logs the full raw body before any parsing.
        LogUtil.lgStr(body);
        int code;
        String message;
        T data = null;
        try {
            // A body that is not a JSON object, or that lacks code, throws here and is reported
            // through onError.
            JsonObject object = new JsonParser().parse(body).getAsJsonObject();
            code = object.get("code").getAsInt();
            // A missing or JSON-null message becomes "", so the toast below never receives null.
            message = object.has("message") && !object.get("message").isJsonNull() ? object.get("message").getAsString() : "";
            if (code == 0) {
                JsonElement element = object.get("data");
                // The type comes from the listener subclass's type argument; for example,
                // BetterListener<UserInfo> parses data as a UserInfo.
                Type type = listener.getDataType();
                // Example: data {"id":1} with T = String reaches onSuccess as the text {"id":1},
                // and data "ok" arrives as ok.
                if (type == String.class) {
                    // String data comes as it is; an object or array as its JSON text.
                    data = (T) (element == null || element.isJsonNull() ? null
                            : element.isJsonPrimitive() ? element.getAsString() : element.toString());
                } else {
                    data = BaseApplication.gson.fromJson(element, type);
                }
            }
        } catch (RuntimeException e) {
            // not JSON, no code, or "data" of another shape
            e.printStackTrace();
            // Only parse failures land here; the listener calls below sit outside the try, so an
            // exception thrown in onSuccess is not mistaken for a bad reply.
            listener.onError();
            return;
        }
        if (code == 0) {
            // data may be null when code is 0 but data is absent or null.
            listener.onSuccess(data);
            return;
        }
        // Every non-zero code shows the server's message first.
        ToastBetter.show(message, Toast.LENGTH_SHORT);
        if (code == ConfigNormal.KICKED_OUT) {
            // Closes the open screens and clears the stored login before the login screen opens.
            BaseApplication.finishActivitys();
            BaseApplication.setLoginStatus(false);
            BaseApplication.setLoginInfo(null);
            Intent intent = new Intent(BaseApplication.getInstance(), LoginActivity.class);
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        } else if (code == ConfigNormal.FORCE_UPDATE) {
            ToastBetter.show("版本过低，需要升级最新版啦", Toast.LENGTH_SHORT);
        }
        // onFail runs for every non-zero code, after any logout or the upgrade toast.
        listener.onFail();
    }

    /**
     * The caller's params plus the identity fields HttpBetter sends; a field the caller set is kept.
     */
    private static Map<String, String> withIdentity(Map<String, String> params) {
        // A fresh map is filled, so the caller's map is left untouched.
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            // a field without a value is left out, as HttpBetter does
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // getLoginInfo must return an object even when logged out; a null user_id marks a guest,
        // and then neither user_id nor token is sent.
        LoginInfo info = BaseApplication.getLoginInfo();
        if (info.user_id != null) {
            putIfAbsent(map, "user_id", info.user_id);
            putIfAbsent(map, "token", info.token);
        }
        // The caller's values win: params holding app_type "x" keep "x", while device_type "2" and
        // app_version are still filled in.
        putIfAbsent(map, "device_type", "2");
        putIfAbsent(map, "app_type", GlobalConstant.APP_TYPE);
        // app_version is the manifest versionCode, or "0" if the package cannot be read.
        putIfAbsent(map, "app_version", BaseUtil.getVersionCode());
        return map;
    }

    private static void putIfAbsent(Map<String, String> map, String key, String value) {
        // Null values are skipped, so a logged-in user without a token sends no token field.
        if (!map.containsKey(key) && value != null) {
            map.put(key, value);
        }
    }
}
