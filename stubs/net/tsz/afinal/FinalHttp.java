/*
 * Stands in for net.tsz.afinal.FinalHttp (afinal 0.3/0.4): a small replacement over
 * HttpURLConnection. Requests run on worker threads; callbacks come on the main looper.
 * get() hands over the body as a String; download() writes to the target file and, with
 * isResume, asks only for the missing bytes (Range) and appends them.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

    private static final int TIMEOUT = 10 * 1000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "FinalHttp");
        t.setDaemon(true);
        return t;
    });

    @SuppressWarnings("unchecked")
    public void get(final String url, AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        EXECUTOR.execute(() -> {
            MAIN.post(cb::onStart);
            HttpURLConnection conn = null;
            try {
                conn = open(url);
                int code = conn.getResponseCode();
                if (code >= 300) {
                    throw new IOException(code + " " + conn.getResponseMessage());
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    copy(in, body, null, null, 0, 0);
                }
                final String text = body.toString(charsetOf(conn.getContentType()));
                MAIN.post(() -> cb.onSuccess(text));
            } catch (final Throwable e) {
                MAIN.post(() -> cb.onFailure(e, e.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    public HttpHandler<File> download(final String url, final String target, final boolean isResume,
                                      final AjaxCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        EXECUTOR.execute(() -> {
            MAIN.post(callBack::onStart);
            HttpURLConnection conn = null;
            try {
                File file = new File(target);
                long start = isResume && file.isFile() ? file.length() : 0;
                if (handler.isStop()) {
                    throw new IOException("user stop download thread");
                }
                conn = open(url);
                if (start > 0) {
                    conn.setRequestProperty("Range", "bytes=" + start + "-");
                }
                int code = conn.getResponseCode();
                if (code == 416 && start > 0) {
                    // nothing left to fetch: the file is already complete
                    MAIN.post(() -> callBack.onSuccess(file));
                    return;
                }
                if (code >= 300) {
                    throw new IOException(code + " " + conn.getResponseMessage());
                }
                boolean append = start > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    start = 0;
                }
                long length = conn.getContentLengthLong();
                long count = length >= 0 ? start + length : -1;
                long current;
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(file, append)) {
                    current = copy(in, out, handler, callBack, count, start);
                }
                if (handler.isStop() && current != count) {
                    throw new IOException("user stop download thread");
                }
                if (callBack.isProgress() && count != 0) {
                    final long total = count, done = current;
                    MAIN.post(() -> callBack.onLoading(total, done));
                }
                MAIN.post(() -> callBack.onSuccess(file));
            } catch (final Throwable e) {
                MAIN.post(() -> callBack.onFailure(e, e.getMessage()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
        return handler;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    /** Copies until the end or a stop; reports progress every rate ms. Returns the bytes held. */
    private static long copy(InputStream in, OutputStream out, HttpHandler<?> handler,
                             final AjaxCallBack<?> cb, final long count, long current) throws IOException {
        byte[] buffer = new byte[8192];
        long last = SystemClock.uptimeMillis();
        int n;
        while ((handler == null || !handler.isStop()) && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            current += n;
            if (cb != null && cb.isProgress() && SystemClock.uptimeMillis() - last >= cb.getRate()) {
                last = SystemClock.uptimeMillis();
                final long done = current;
                MAIN.post(() -> cb.onLoading(count, done));
            }
        }
        return current;
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }
}
