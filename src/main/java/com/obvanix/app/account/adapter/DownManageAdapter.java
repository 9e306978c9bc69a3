/*
 * Shows the download rows of one type, each with a title, a size text, a progress bar and an
 * action button whose look and action depend on the row's status. Rows arrive through
 * notifyDataSetChanged(List). Edit mode, set through notifyDataSetChanged(boolean), shows a
 * checkbox on each row and lets a row tap toggle its videoId in listTags, reporting each change to
 * the ItemListener. isAllSelect, getSelectItem and setAllSelect read the list without a null
 * check, so they need a list to have been set first.
 */
package com.obvanix.app.account.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterLoadPlayActivity;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorProgressBar;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Copy of ChapterDownManageAdapter for the downloads of one type ("DOWN_CHAPTER" or "DOWN_BACK").
 * The row button starts or pauses through DownEvent, as the screen's start-all and pause-all do.
 * Selection is tracked by videoId in listTags, not by position.
 */
public class DownManageAdapter extends BaseAdapter {
    /**
     * Owned by the caller and replaced whole by notifyDataSetChanged(List); while it is null,
     * getCount returns 0 and no row is bound.
     */
    private List<DownloadInfo> list;
    private ItemListener listener;
    private BaseActivity context;
    public List<String> listTags;
    /**
     * Edit mode: when true, checkboxes show and row taps change the selection.
     */
    private boolean bBianji;
    private String type;

    public DownManageAdapter(BaseActivity context, ItemListener listener, String type) {
        this.listener = listener;
        this.context = context;
        this.type = type;
        this.listTags = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A reused row keeps its holder in the view tag, so the layout is inflated and bound only
        // once per view.
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.adapter_chaptermanage_down_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DownloadInfo downInfo = list.get(position);
        holder.tvCaption.setText(downInfo.title);
        holder.tvQuantity.setText(downInfo.progressText);
        holder.progress.setProgress(downInfo.progress);
        holder.tvClick.setText(downInfo.getStatusInfo());
        // Status 400 hides the progress bar and shows only the total size; every other status
        // shows the part done against the total.
        if (downInfo.status == 400) {
            holder.tvClick.setAttrBg(R.attr.green_fill_big);
            holder.tvClick.setAttrColor(R.attr.head_text_color);
            holder.progress.setVisibility(View.GONE);
            holder.tvQuantity.setText(BaseUtil.parseSize((long) downInfo.maxDuration));
        } else {
            holder.tvClick.setAttrColor(R.attr.color1);
            holder.tvClick.setAttrBg(R.attr.green_nofill_big);
            holder.progress.setVisibility(View.VISIBLE);
            // The cast to long comes before the multiply, so the product is a long; e.g.
            // maxDuration 2,000,000 at progress 25 gives parseSize(500,000) + "/" +
            // parseSize(2,000,000).
            holder.tvQuantity.setText(BaseUtil.parseSize((long) downInfo.maxDuration * downInfo.progress / 100L) + "/" + BaseUtil.parseSize((long) downInfo.maxDuration));
        }

        // Rows are recycled, so the checkbox state is set on every bind from listTags rather than
        // kept in the view.
        holder.mIvCb.setSelected(listTags.contains(downInfo.videoId));
        // A new listener is set on each bind so it captures this row's downInfo and position, not
        // those of the row the view last showed.
        holder.framControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outside edit mode a row tap does nothing; only the button below acts.
                if (bBianji) {
                    if (listTags.contains(downInfo.videoId)) {
                        listTags.remove(downInfo.videoId);
                    } else {
                        listTags.add(downInfo.videoId);
                    }
                    holder.mIvCb.setSelected(listTags.contains(downInfo.videoId));
                    // The listener gets the position and can read the new selection from listTags
                    // or getSelectItem.
                    listener.onSelectItems(position);
                }

            }
        });

        holder.mIvCb.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        holder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses other than 400, 300, 100 and 200 make the button do nothing.
                switch (downInfo.status) {
                    case 400:
                        // Only chapter videos have a local player.
                        if (TextUtils.equals(type, "DOWN_CHAPTER")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("videoId", downInfo.videoId);
                            bundle.putString("title", downInfo.title);
                            context.startActivity(ChapterLoadPlayActivity.class, bundle);
                        }
                        break;
                    case 300:
                    // The row is marked 100 at once so the button text changes before any reply.
                    case 100:
                        downInfo.status = 100;
                        // This constructor attaches the DownloadInfo, so the receiver gets the
                        // whole item and not just its id.
                        EventBus.getDefault().post(new DownEvent(type, downInfo.videoId, 0, downInfo));
                        notifyDataSetChanged();
                        break;
                    // The row keeps status 200 until the service reports the pause.
                    case 200:
                        // Only the id is sent, as event 1.
                        EventBus.getDefault().post(new DownEvent(type, downInfo.videoId, 1));
                        break;
                }
            }
        });
        return view;
    }

    /**
     * 判断是否全选
     *
     * @return true 全选
     */
    public boolean isAllSelect() {
        // An empty list counts as all selected, since no row can be missing from listTags.
        boolean b = true;
        for (int i = 0; i < list.size(); i++) {
            if (!listTags.contains(list.get(i).videoId)) {
                b = false;
            }
        }
        return b;
    }

    /**
     * Only tags whose videoId is in the current list are counted, so a tag whose row has left the
     * list is not counted.
     */
    public int getSelectItem() {
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            if (listTags.contains(list.get(i).videoId)) {
                n++;
            }
        }
        return n;
    }

    public void notifyDataSetChanged(List<DownloadInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged();
    }

    /**
     * Toggles the selection: if any row is unselected, every missing videoId is added; otherwise
     * listTags is cleared, including tags of rows no longer listed.
     */
    public void setAllSelect(boolean b) {
        if (!isAllSelect()) {
            for (int i = 0; i < list.size(); i++) {
                if (!listTags.contains(list.get(i).videoId)) {
                    listTags.add(list.get(i).videoId);
                    notifyDataSetChanged();
                    listener.onSelectItems(0);
                }
            }
        } else {
            listTags.clear();
            notifyDataSetChanged();
            listener.onSelectItems(0);
        }
    }

    /**
     * ButterKnife fills these fields from the row layout when the holder is created.
     */
    class ViewHolder {
        @Bind(R.id.tv_caption)
        TextView tvCaption;
        @Bind(R.id.tv_quantity)
        TextView tvQuantity;
        @Bind(R.id.progress)
        ColorProgressBar progress;
        @Bind(R.id.tv_click)
        ColorTextView tvClick;
        @Bind(R.id.fram_control)
        RelativeLayout framControl;
        @Bind(R.id.cb)
        ColorImageView mIvCb;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
