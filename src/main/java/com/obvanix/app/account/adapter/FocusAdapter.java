/*
 * Shows a list of followed teachers in a BaseAdapter. The caller passes a whole list through
 * notifyDataSetChanged(List), which replaces the stored reference and redraws. getView reuses row
 * views, keeping a FocusViewHolder in each view's tag, fills in the name and avatar, and makes
 * each row open TeachersHomeActivity.
 */
package com.obvanix.app.account.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.FocusActivity;
import com.obvanix.app.account.activity.teacher.TeachersHomeActivity;
import com.obvanix.app.account.bean.FocusTeacher;
import com.obvanix.app.account.util.HttpBetter;

import java.util.List;

public class FocusAdapter extends BaseAdapter{

    private FocusActivity context;
    /**
     * This is null until the first notifyDataSetChanged(List). getCount reports 0 until then, so
     * getView is not asked for rows.
     */
    private List<FocusTeacher> listMessages;
    public FocusAdapter(FocusActivity context) {
        this.context = context;
    }

    public void notifyDataSetChanged(List<FocusTeacher> list) {
        this.listMessages = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listMessages == null ? 0 : listMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view gets a new holder stored as its tag; a recycled view reuses that tag, so
        // the tag must always be a FocusViewHolder.
        FocusViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_focus_item, parent, false);
            viewHolder = new FocusViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FocusViewHolder) convertView.getTag();
        }

        final FocusTeacher info = listMessages.get(position);
        // The listener is reset on every bind. It opens the same screen for every row and passes
        // nothing about the tapped teacher.
        viewHolder.mLinearItem.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                context.startActivity(TeachersHomeActivity.class);
            }
        });

        viewHolder.mTvName.setText(info.teacher_name);
        HttpBetter.applyShowImage(context,info.teacher_avatar, R.drawable.default_icon, viewHolder.mIvHead); // 头像
        return convertView;
    }

    /**
     * It extends RecyclerView.ViewHolder only to hold itemView; the adapter reaches it through the
     * view tag.
     */
    class FocusViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_item)
        RelativeLayout mLinearItem;
        @Bind(R.id.iv_head)
        ImageView mIvHead;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_intro)
        TextView mTvIntro;
        @Bind(R.id.btnLiving)
        Button mBtnLiving;
        public FocusViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
