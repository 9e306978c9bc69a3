/*
 * Sends the app's form and multipart requests through a single shared Volley queue and loads
 * images through Picasso. Every applyNetWork overload ends in the six-argument form. That form
 * merges the identity fields, resolves the url, and then either appends the fields to a GET url as
 * a sorted query or leaves FormRequest to encode them into the body. applyNetImageWork builds a
 * MultipartRequest from the same inputs. add() tags each request, sets a no-retry policy and
 * enqueues it, so cancelAll(tag) can later drop a whole group. Both request types decode the reply
 * with parseString and pass it to the listener.
 */
package com.obvanix.app.account.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.constants.GlobalConstant;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Volley requests and Picasso images for the whole app. A relative url ("api/loginin") is resolved
 * against R.string.host; every request carries the stored identity as form fields. Results reach
 * the HttpListener on the main thread.
 */
public class HttpBetter {

    /**
     * The queue and the application instance it was built for. Both are read and written only
     * inside the synchronized getQueue, so concurrent callers never build two queues.
     */
    private static RequestQueue mQueue;
    private static Context mQueueContext;

    /**
     * One queue for the app context; made again only when the application instance changes.
     */
    private static synchronized RequestQueue getQueue() {
        Context context = BaseApplication.getInstance();
        // Rebuilt when there is no queue yet or BaseApplication.getInstance() returns a different
        // object. The old queue is stopped first so its dispatcher threads do not keep running
        // beside the new one. cancelAll after a rebuild reaches only the new queue.
        if (mQueue == null || mQueueContext != context) {
            if (mQueue != null) {
                mQueue.stop();
            }
            mQueue = Volley.newRequestQueue(context);
            mQueueContext = context;
        }
        return mQueue;
    }

    /**
     * "api/x" becomes host + "api/x"; a url with a scheme is used as it is.
     */
    private static String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        // Any text containing "://" counts as absolute, so a full image or api address passes
        // through untouched while "api/x" does not.
        if (url.contains("://")) {
            return url;
        }
        String host = BaseApplication.getInstance().getString(R.string.host);
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        // Exactly one slash ends up between host and path. Host "H" with "/api/x" and host "H/"
        // with "api/x" both give "H/api/x".
        return host + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * The caller's params plus token and user_id of the logged-in user, device_type, app_type and
     * app_version. A field the caller set itself is kept.
     */
    private static Map<String, String> withIdentity(Map<String, String> params) {
        // The result is a fresh map, so the caller's map is never changed. A null params still
        // yields a map holding the default fields.
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            map.putAll(params);
        }
        LoginInfo info = BaseApplication.getLoginInfo();
        // user_id and token are added only when a login with a user_id exists. A null token is
        // left out rather than sent.
        if (info != null && info.user_id != null) {
            if (!map.containsKey("user_id")) {
                map.put("user_id", info.user_id);
            }
            if (!map.containsKey("token") && info.token != null) {
                map.put("token", info.token);
            }
        }
        if (!map.containsKey("device_type")) {
            map.put("device_type", "2");
        }
        if (!map.containsKey("app_type")) {
            map.put("app_type", GlobalConstant.APP_TYPE);
        }
        if (!map.containsKey("app_version")) {
            map.put("app_version", BaseUtil.getVersionCode());
        }
        return map;
    }

    /**
     * The short overloads default to POST, no caching and no tag.
     */
    public static void applyNetWork(String url, Map<String, String> params, HttpListener listener) {
        applyNetWork(Request.Method.POST, url, params, listener, false, null);
    }

    public static void applyNetWork(String url, Map<String, String> params, HttpListener listener, String tag) {
        applyNetWork(Request.Method.POST, url, params, listener, false, tag);
    }

    public static void applyNetWork(int method, String url, Map<String, String> params, HttpListener listener) {
        applyNetWork(method, url, params, listener, false, null);
    }

    public static void applyNetWork(int method, String url, Map<String, String> params, HttpListener listener, String tag) {
        applyNetWork(method, url, params, listener, false, tag);
    }

    public static void applyNetWork(int method, String url, Map<String, String> params, HttpListener listener, boolean useCache) {
        applyNetWork(method, url, params, listener, useCache, null);
    }

    /**
     * Form request. With GET the fields go into the query string, otherwise into the body.
     */
    public static void applyNetWork(int method, String url, Map<String, String> params, final HttpListener listener,
                                    boolean useCache, String tag) {
        // The identity fields are merged before the GET query is built, so a GET url carries
        // user_id, token and the other defaults too.
        Map<String, String> map = withIdentity(params);
        String fullUrl = resolveUrl(url);
        if (method == Request.Method.GET) {
            // For GET the same map still goes to FormRequest, but its getBody returns null, so the
            // fields travel only in the url.
            fullUrl = appendQuery(fullUrl, map);
        }
        FormRequest request = new FormRequest(method, fullUrl, map, listener);
        // Caching is off unless a caller asks for it. When it is on, the entry is stored and
        // looked up under FormRequest.getCacheKey.
        request.setShouldCache(useCache);
        add(request, tag);
    }

    /**
     * multipart/form-data POST of the params and one file part named "file"; file may be null.
     */
    public static void applyNetImageWork(int method, String url, Map<String, String> params, HttpListener listener,
                                         File file, String tag) {
        // Uploads are never cached, and they get the same identity fields, tag and retry policy as
        // form requests.
        MultipartRequest request = new MultipartRequest(method, resolveUrl(url), withIdentity(params), file, listener);
        request.setShouldCache(false);
        add(request, tag);
    }

    public static void cancelAll(String tag) {
        // Only requests added with this tag are cancelled; requests added without a tag are never
        // matched.
        getQueue().cancelAll(tag);
    }

    private static void add(Request<String> request, String tag) {
        if (tag != null) {
            // The tag is set only when one is given, so an untagged request keeps Volley's default
            // tag.
            request.setTag(tag);
        }
        // No retry: a repeated POST would repeat an order or a comment.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getQueue().add(request);
    }

    private static String appendQuery(String url, Map<String, String> params) {
        String query = encodeParams(params);
        // An empty map, or one whose values are all null, leaves the url unchanged with no
        // trailing "?".
        if (query.length() == 0) {
            return url;
        }
        // "&" is used when the url already has a query: "H/api/x?a=1" plus "b=2" gives
        // "H/api/x?a=1&b=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Sorted, so the same fields always give the same text (also used as cache key).
            for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
                // An entry with a null value is dropped rather than sent as the text "null".
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Form encoding turns a space into "+" and non-ASCII into %XX bytes, so "a b" is
                // sent as "a+b".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the Java platform, so this branch only turns the
            // checked exception into an unchecked one.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    private static String parseString(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and UTF-8 is used when the header
            // names none.
            return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // This falls back to the platform default charset when the header names one the
            // runtime lacks.
            return new String(response.data);
        }
    }

    /**
     * Form fields in the body (url-encoded) or, for GET, already in the url.
     */
    private static class FormRequest extends Request<String> {
        /**
         * The fields after withIdentity. The same map feeds both the body and the cache key, so
         * the two always agree.
         */
        private final Map<String, String> mParams;
        private final HttpListener mListener;

        FormRequest(int method, String url, Map<String, String> params, final HttpListener listener) {
            // Volley errors are forwarded to the same listener that gets successes, so the
            // listener must not be null.
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(error);
                }
            });
            this.mParams = params;
            this.mListener = listener;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            if (getMethod() == Method.GET) {
                return null;
            }
            try {
                // The body is the same sorted key=value text used in GET urls. Its bytes match
                // Volley's default form content type, which this class does not override.
                return encodeParams(mParams).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }

        /**
         * POSTs to one url differ by their fields, so these are part of the key.
         */
        @Override
        public String getCacheKey() {
            if (getMethod() == Method.GET) {
                return getUrl();
            }
            // A POST key looks like "1-H/api/x?a=1&token=…", where 1 is Request.Method.POST. Two
            // POSTs with different fields therefore never share a cache entry.
            return getMethod() + "-" + getUrl() + "?" + encodeParams(mParams);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // The cache entry is built from the response headers; it is stored only when
            // setShouldCache was true.
            return Response.success(parseString(response), HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            mListener.onSuccess(response);
        }
    }

    /**
     * multipart/form-data body: one part per field and a "file" part when a file is given.
     */
    private static class MultipartRequest extends Request<String> {
        /**
         * The boundary is fixed when the request is constructed, so the header from
         * getBodyContentType and the delimiters in getBody always match.
         */
        private final String mBoundary = "----ObvaNix" + System.currentTimeMillis();
        private final Map<String, String> mParams;
        private final File mFile;
        private final HttpListener mListener;

        MultipartRequest(int method, String url, Map<String, String> params, File file, final HttpListener listener) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(error);
                }
            });
            this.mParams = params;
            this.mFile = file;
            this.mListener = listener;
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + mBoundary;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // Each field becomes its own part. Parts come in HashMap iteration order, which is
                // not fixed.
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    out.write(("--" + mBoundary + "\r\n").getBytes("UTF-8"));
                    out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
                    out.write(entry.getValue().getBytes("UTF-8"));
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // A null path, a missing file or a directory adds no file part; the body then
                // holds only the fields.
                if (mFile != null && mFile.isFile()) {
                    out.write(("--" + mBoundary + "\r\n").getBytes("UTF-8"));
                    out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + mFile.getName() + "\"\r\n").getBytes("UTF-8"));
                    out.write(("Content-Type: " + contentType(mFile.getName()) + "\r\n\r\n").getBytes("UTF-8"));
                    // The whole file is copied into the in-memory body, so the body's size grows
                    // with the file.
                    InputStream in = new FileInputStream(mFile);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        // read returns -1 at end of file, which ends the loop.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        // The stream is closed even when reading or writing throws.
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // The closing "--boundary--" line is written even when there are no parts at all.
                out.write(("--" + mBoundary + "--\r\n").getBytes("UTF-8"));
            } catch (IOException e) {
                // getBody may throw only AuthFailureError, so a read failure is wrapped in one.
                throw new AuthFailureError("文件读取失败", e);
            }
            return out.toByteArray();
        }

        /**
         * The extension check ignores case, so "A.JPG" gives image/jpeg; any other extension gives
         * application/octet-stream.
         */
        private static String contentType(String name) {
            String lower = name.toLowerCase();
            if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
                return "image/jpeg";
            } else if (lower.endsWith(".png")) {
                return "image/png";
            }
            return "application/octet-stream";
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            return Response.success(parseString(response), HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            mListener.onSuccess(response);
        }
    }

    /**
     * Shows the image at url in the view; an empty url shows the default image.
     */
    public static void applyShowImage(Context context, String url, int defaultResId, ImageView imageView) {
        // A width and height of 0 mean the image is not resized.
        showImage(context, url, defaultResId, imageView, 0, 0);
    }

    /**
     * As above, the image scaled and centre-cropped to width x height pixels.
     */
    public static void applyShowImage(Context context, String url, int defaultResId, ImageView imageView,
                                      int width, int height) {
        showImage(context, url, defaultResId, imageView, width, height);
    }

    /**
     * These overloads use the application context. The two-argument form passes 0, so there is no
     * placeholder and an empty url clears the view.
     */
    public static void applyShowImage(String url, int defaultResId, ImageView imageView) {
        showImage(BaseApplication.getInstance(), url, defaultResId, imageView, 0, 0);
    }

    public static void applyShowImage(String url, ImageView imageView) {
        showImage(BaseApplication.getInstance(), url, 0, imageView, 0, 0);
    }

    private static void showImage(Context context, String url, int defaultResId, ImageView imageView,
                                  int width, int height) {
        Picasso picasso = Picasso.with(context);
        if (TextUtils.isEmpty(url)) {
            // A pending load for this view is cancelled so it cannot arrive later and replace the
            // default image.
            picasso.cancelRequest(imageView);
            if (defaultResId != 0) {
                imageView.setImageResource(defaultResId);
            } else {
                imageView.setImageDrawable(null);
            }
            return;
        }
        // Relative image paths are resolved against the same host as api urls.
        RequestCreator creator = picasso.load(Uri.parse(resolveUrl(url)));
        if (defaultResId != 0) {
            // One resource serves as both the placeholder while loading and the image shown on
            // failure.
            creator.placeholder(defaultResId).error(defaultResId);
        }
        // Both sizes must be positive; if either is 0 the image keeps its own size.
        if (width > 0 && height > 0) {
            creator.resize(width, height).centerCrop();
        }
        creator.into(imageView);
    }
}
