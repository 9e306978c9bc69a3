/*
 * Shows chapter comments in a ListView, using the list passed to notifyDataSetChanged(List). Each
 * row shows the avatar, nickname, content, a relative time with the client the comment came from,
 * and the score on a rating bar. The row layout is chosen from BaseApplication.bNightTheme only
 * when a row is first inflated. Recycled rows keep whichever layout they were inflated with.
 */
package com.obvanix.app.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ChapterCommentBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private List<ChapterCommentBean> list;
    private BaseFragmentActivity context;
    private ViewGroup.LayoutParams layoutParams;
    private String state;

    public CommentAdapter(BaseFragmentActivity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not asked for items before data arrives.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the ChapterCommentBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            // The theme flag is read only here, so a row inflated under one theme keeps that
            // layout when it is reused later.
            if(BaseApplication.bNightTheme) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_item_night, parent, false);
            }else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment_item, parent, false);
            }
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        ChapterCommentBean comment = list.get(position);
        HttpBetter.applyShowImage(context, comment.avatar_url,R.drawable.default_icon, myViewHolder.mIvHead);
        myViewHolder.mTvName.setText(comment.nickname);
        myViewHolder.mTvContent.setText(comment.content);
        // The relative time and the client label share one text view, separated by four spaces.
        myViewHolder.mTvTime.setText(BaseUtil.getTimeCompare(comment.create_time) + "    "+getClient(comment.source));
        // With max 100 and progress equal to the score times ten, a score of 4.5 gives progress
        // 45, so the bar fills in proportion to a score out of 10.
        myViewHolder.mRatingBar.setMax(100);
        myViewHolder.mRatingBar.setProgress((int) (comment.score * 10.0F));
        return convertView;
    }

    /**
     * Source 1 is labeled as iPhone; every other value, including unknown ones, is labeled as
     * Android.
     */
    private String getClient(int source) {
        if(source == 1) {
            return "来自iPhone客户端";
        }else {
            return "来自Android客户端";
        }
    }

    public void notifyDataSetChanged(List<ChapterCommentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder{
        @Bind(R.id.comment_iv_head)
        ImageView mIvHead;
        @Bind(R.id.comment_tv_name)
        TextView mTvName;
        @Bind(R.id.comment_rating)
        RatingBar mRatingBar;
        @Bind(R.id.comment_tv_time)
        TextView mTvTime;
        @Bind(R.id.comment_tv_content)
        TextView mTvContent;

        public MyViewHolder(View itemView) {
            ButterKnife.bind(this,itemView);
        }
    }
}
