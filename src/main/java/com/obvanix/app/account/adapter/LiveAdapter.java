/*
 * Feeds a RecyclerView with LiveInfo rows, section tag rows and an optional trailing footer that
 * shows a status string. Each LiveInfo's viewType picks its row kind, and the position past the
 * end of the list is the footer. Callers append pages with notifyDataSetChanged(List), empty the
 * list with clearList and set the footer text with setBottom. The footer is counted only once
 * setBottom has been called and a list has been supplied.
 */
package com.obvanix.app.account.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.LiveInfo;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LiveInfo> list;
    /**
     * Footer text; while null, no footer row is counted.
     */
    private String state;
    private FragmentActivity context;
    public LiveAdapter(FragmentActivity context) {
        this.context=context;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_head)
        ImageView mIvHead;
        @Bind(R.id.item_teacher)
        TextView mTvTeacher;
        @Bind(R.id.item_subjectname)
        TextView mTvSubjectName;
        @Bind(R.id.item_time)
        TextView mTvTime;
        @Bind(R.id.item_number)
        TextView mTvNumber;
        @Bind(R.id.item_btn)
        Button mBtnControl;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_state)
        TextView mTvState;
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public class TagViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_state)
        TextView mTvTag;
        public TagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        // Only 0 (course row), -1 (tag row) and 1 (footer) get a holder, so LiveInfo.viewType is
        // expected to be 0 or -1.
        if(viewType==0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_live_item,parent,false);
            holder = new MyViewHolder(view);
        }else if(viewType==-1)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_livetag_view,parent,false);
            holder=new TagViewHolder(view);
        }else if(viewType==1)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_footerview,parent,false);
            holder=new FooterViewHolder(view);
        }



        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof FooterViewHolder)
        {
            ((FooterViewHolder)holder).mTvState.setText(state);
        }else if(holder instanceof TagViewHolder)
        {
            ((TagViewHolder)holder).mTvTag.setText(list.get(position).viewTypeString);
        }else if (holder instanceof MyViewHolder)
        {
            // Times are in seconds: multiplying by 1000L gives long milliseconds, e.g. begin_time
            // 5400 becomes 5,400,000 ms. Both times are formatted as HH:mm in the device's time
            // zone and joined with a dash.
            LiveInfo mLiveInfo = list.get(position);
            ((MyViewHolder)holder).mBtnControl.setClickable(false);
            ((MyViewHolder)holder).mTvSubjectName.setText(mLiveInfo.name);
            // Picasso loads the avatar asynchronously, showing default_icon while loading and if
            // the load fails.
            Picasso.with(context).load(mLiveInfo.teacher_avatar_url).placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(((MyViewHolder)holder).mIvHead);
            ((MyViewHolder)holder).mTvTeacher.setText(mLiveInfo.teacher_name);
            ((MyViewHolder)holder).mTvTime.setText(new SimpleDateFormat("HH:mm").format(new Date(mLiveInfo.begin_time*1000L))+"-"+new SimpleDateFormat("HH:mm").format(new Date(mLiveInfo.end_time*1000L)));
        }

    }

    @Override
    public int getItemCount() {

        // Count is the list size plus one when state is set, e.g. 10 items with state "loading"
        // gives 11; with no list it is 0 even if state is set.
        return list==null?0:list.size()+(state==null?0:1);

    }
    @Override
    public int getItemViewType(int position) {

        // Positions inside the list use the item's own type; position list.size(), the only one
        // past it, is the footer (type 1).
        return position<list.size()?list.get(position).viewType:1;
    }
    /**
     * Empties the list without notifying the view, so the next notifyDataSetChanged(List) both
     * refills and redraws it.
     */
    public void clearList() {
        if(list!=null)
            list.clear();
    }

    public void notifyDataSetChanged(List<LiveInfo> list) {
        if(this.list==null)
            this.list=new ArrayList<LiveInfo>();
        // Appends rather than replaces, so successive calls accumulate pages.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setBottom(String state)
    {
        // state must be non-null; the view refreshes only when the footer text actually changes.
        if(!state.equals(this.state))
        {
            this.state=state;
            notifyDataSetChanged();
        }
    }
}
