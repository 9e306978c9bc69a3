// Stand-in for the gensee SDK's recorded-class lookup. There is no vendor site here, so every
// lookup is answered on the main thread with onVodErr(ERR_SITE_UNAVAILABLE).
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

public class VodSite {
    /** onVodErr code: the site is not available. */
    private static final int ERR_SITE_UNAVAILABLE = -103;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnVodListener mListener;

    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errCode);

        void onChatHistory(String vodId, List<ChatMsg> msgs, int page, boolean more);

        void onQaHistory(String vodId, List<QAMsg> msgs, int page, boolean more);
    }

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        mListener = listener;
    }

    public void getVodObject(InitParam param) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onVodErr(ERR_SITE_UNAVAILABLE);
                }
            }
        });
    }
}
