/*
 * Shows a fixed grid of emoticon pictures. ICONS and TEXTS are matched by index: getCount uses
 * ICONS, while getItem and clicks read TEXTS at the same position. Both arrays must therefore keep
 * the same length and order, or a tap will send the wrong text or go past the end of TEXTS.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.util.BaseUtil;

/**
 * The emoticon grid of the live chat: a tap hands the emoticon's token and picture to the
 * SelectAvatarInterface, which inserts it into the message being written.
 */
public class GridViewAvatarAdapter extends BaseAdapter {

    /**
     * The second argument is a Drawable loaded from ICONS, not a resource id.
     */
    public interface SelectAvatarInterface {
        void selectAvatar(String sAvatar, Drawable resId);
    }

    /**
     * ICONS and TEXTS hold 18 entries each, and entry i of one belongs to entry i of the other.
     */
    private static final int[] ICONS = {R.drawable.emotion_bz, R.drawable.emotion_fd, R.drawable.emotion_gg,
            R.drawable.emotion_gz, R.drawable.emotion_hx, R.drawable.emotion_jk, R.drawable.emotion_jy,
            R.drawable.emotion_kb, R.drawable.emotion_kl, R.drawable.emotion_ll, R.drawable.emotion_qd,
            R.drawable.emotion_qh, R.drawable.emotion_qq, R.drawable.emotion_rb, R.drawable.emotion_se,
            R.drawable.emotion_tx, R.drawable.emotion_xu, R.drawable.emotion_yun};
    private static final int[] TEXTS = {R.string.emotion_bz_cn, R.string.emotion_fd_cn, R.string.emotion_gg_cn,
            R.string.emotion_gz_cn, R.string.emotion_hx_cn, R.string.emotion_jk_cn, R.string.emotion_jy_cn,
            R.string.emotion_kb_cn, R.string.emotion_kl_cn, R.string.emotion_ll_cn, R.string.emotion_qd_cn,
            R.string.emotion_qh_cn, R.string.emotion_qq_cn, R.string.emotion_rb_cn, R.string.emotion_se_cn,
            R.string.emotion_tx_cn, R.string.emotion_xu_cn, R.string.emotion_yun_cn};

    private final Context mContext;
    private final SelectAvatarInterface mListener;

    public GridViewAvatarAdapter(Context context, SelectAvatarInterface listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the emoticon's text resolved from TEXTS, not its picture.
        return mContext.getString(TEXTS[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is an ImageView; in every other case, including null,
        // a new ImageView is created.
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        int size = BaseUtil.dip2px(36);
        // Layout params are set again on every bind, so a reused view keeps the same 36dp square
        // size.
        iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        iv.setImageResource(ICONS[position]);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads TEXTS and ICONS at the bound position, which is captured as
                // final, so each cell reports its own emoticon.
                mListener.selectAvatar(mContext.getString(TEXTS[position]), mContext.getResources().getDrawable(ICONS[position]));
            }
        });
        return iv;
    }
}
