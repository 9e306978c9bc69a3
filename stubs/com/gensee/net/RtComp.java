// Stand-in for the gensee live-class SDK's room lookup. The lookup asks the vendor site, which is
// not here, so it is answered on the main thread with onErr(ERR_SITE_UNAVAILABLE).
package com.gensee.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

public class RtComp {
    /** onErr code: the site is not available. */
    private static final int ERR_SITE_UNAVAILABLE = -103;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Callback mCallback;

    public interface Callback {
        /** The room was found; param is what RtSimpleImpl.joinWithParam takes. */
        void onInited(String param);

        void onErr(int code);
    }

    public RtComp(Context context, Callback callback) {
        mCallback = callback;
    }

    public void initWithGensee(InitParam param) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onErr(ERR_SITE_UNAVAILABLE);
            }
        });
    }
}
