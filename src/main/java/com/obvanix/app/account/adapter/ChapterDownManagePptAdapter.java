/*
 * Feeds DownloadPptInfo rows into the same row layout as the video download list, but shows only
 * the title, the status button and the edit-mode checkbox, since the size text and progress bar
 * are always hidden. Data and edit mode arrive through the two notifyDataSetChanged overloads.
 * Selections are kept by videoId in listTags, which the row click handler and the select-all
 * helpers share and report to the ItemListener. Only a status-400 row reacts to its button,
 * opening ChapterPPTActivity with a one-chapter list.
 */
package com.obvanix.app.account.adapter;

import android.os.Bundle;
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
import com.obvanix.app.account.activity.chapter.ChapterPPTActivity;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.DownloadPptInfo;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorProgressBar;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterDownManagePptAdapter extends BaseAdapter {
    /**
     * Null until notifyDataSetChanged(List) sets it. getCount handles null, but isAllSelect,
     * getSelectItem and setAllSelect do not.
     */
    private List<DownloadPptInfo> list;
    private ItemListener listener;
    private BaseActivity context;
    /**
     * Public list of selected videoIds. Entries are matched with equals, so rows with the same
     * videoId toggle together.
     */
    public List<String> listTags;
    /**
     * Controls checkbox visibility and whether row taps change listTags.
     */
    private boolean bBianji;

    public ChapterDownManagePptAdapter(BaseActivity context, ItemListener listener) {
        this.listener = listener;
        this.context = context;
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
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.adapter_chaptermanage_down_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DownloadPptInfo downInfo = list.get(position);
        holder.tvCaption.setText(downInfo.title);
        // Hidden on every bind because this shared layout's size text is not used for these rows.
        holder.tvQuantity.setVisibility(View.GONE);
        holder.progress.setProgress(downInfo.progress);
        holder.tvClick.setText(downInfo.getStatusInfo());
        // Both branches hide the progress bar, so status only changes the button's background and
        // text color.
        if (downInfo.status == 400) {
            holder.tvClick.setAttrBg(R.attr.green_fill_big);
            holder.tvClick.setAttrColor(R.attr.head_text_color);
            holder.progress.setVisibility(View.GONE);
        } else {
            holder.tvClick.setAttrColor(R.attr.color1);
            holder.tvClick.setAttrBg(R.attr.green_nofill_big);
            holder.progress.setVisibility(View.GONE);
        }

        // Selection is read from listTags on each bind, so a recycled row does not keep another
        // row's checkbox state.
        holder.mIvCb.setSelected(listTags.contains(downInfo.videoId));
        holder.framControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outside edit mode the tap is ignored. In edit mode it toggles this videoId,
                // updates the checkbox in place and reports the position.
                if (bBianji) {
                    if (listTags.contains(downInfo.videoId)) {
                        listTags.remove(downInfo.videoId);
                    } else {
                        listTags.add(downInfo.videoId);
                    }
                    holder.mIvCb.setSelected(listTags.contains(downInfo.videoId));
                    listener.onSelectItems(position);
                }

            }
        });

        holder.mIvCb.setVisibility(bBianji ? View.VISIBLE : View.GONE);
        holder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 400 has a case, so taps on rows with any other status do nothing.
                switch (downInfo.status) {
                    case 400:
                        Bundle bundle = new Bundle();
                        bundle.putString("videoId", downInfo.videoId);
                        bundle.putString("title", downInfo.title);
                        // Builds a Chapter from the row's videoId and title and wraps it in a new
                        // one-element local list, separate from the adapter's list field. The
                        // activity thus receives both a single chapter and a chapter list.
                        Chapter chapter = new Chapter();
                        chapter.video_id = downInfo.videoId;
                        chapter.name = downInfo.title;
                        List<Chapter> list = new ArrayList<>();
                        list.add(chapter);
                        bundle.putSerializable("chapter", chapter);
                        // The cast is needed because the variable is declared as List, while
                        // putSerializable takes a Serializable; the ArrayList it holds is
                        // Serializable.
                        bundle.putSerializable("chapterList", (Serializable) list);
                        context.startActivity(ChapterPPTActivity.class, bundle);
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
        // An empty list returns true, so setAllSelect then takes the clearing branch.
        boolean b = true;
        for (int i = 0; i < list.size(); i++) {
            if (!listTags.contains(list.get(i).videoId)) {
                b = false;
            }
        }
        return b;
    }

    /**
     * Counts matches among current rows only, so leftover tags for unlisted videoIds are skipped.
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

    public void notifyDataSetChanged(List<DownloadPptInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(boolean bBianji) {
        this.bBianji = bBianji;
        notifyDataSetChanged();
    }

    /**
     * The argument is never read. If any row is unselected, each missing videoId is added with its
     * own redraw and onSelectItems(0) call; otherwise listTags is cleared once.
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
