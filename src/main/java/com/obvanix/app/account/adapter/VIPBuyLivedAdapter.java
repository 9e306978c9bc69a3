/*
 * Supplies a RecyclerView with one row per LiveInfo plus an optional footer showing a status
 * string. Unlike LiveAdapter, every list position has the same row type, and
 * notifyDataSetChanged(List) replaces the list instead of appending to it. The footer appears only
 * after setBottom has set a state and a list has been given.
 */
package com.obvanix.app.account.adapter;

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
import com.obvanix.app.account.activity.Live.MyLiveBuyActivity;
import com.obvanix.app.account.bean.LiveInfo;

import java.util.List;

public class VIPBuyLivedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LiveInfo> list;
    /**
     * Footer text; while null, no footer row is counted.
     */
    private String state;
    private MyLiveBuyActivity context;
    public VIPBuyLivedAdapter(MyLiveBuyActivity context) {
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        // Type 0 is a course row and 1 the footer, matching getItemViewType.
        if(viewType==0)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buy_lived_item,parent,false);
            holder = new MyViewHolder(view);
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
        }else if (holder instanceof MyViewHolder)
        {
             ((MyViewHolder)holder).mBtnControl.setClickable(false);

        }

    }

    @Override
    public int getItemCount() {

        // For example, 4 items and a footer state give 5 rows; a null list gives 0.
        return list==null?0:list.size()+(state==null?0:1);

    }
    @Override
    public int getItemViewType(int position) {

        // Every position before list.size() is a course row; the single extra position is the
        // footer.
        return position<list.size()?0:1;
    }
    public void notifyDataSetChanged(List<LiveInfo> list) {
        // Keeps the caller's list reference, so later changes to that list show up here after the
        // next notify.
        this.list=list;
        notifyDataSetChanged();
    }

    public void setBottom(String state)
    {
        // Passing null throws here; the redraw happens only when the text changes.
        if(!state.equals(this.state))
        {
            this.state=state;
            notifyDataSetChanged();
        }
    }
}
