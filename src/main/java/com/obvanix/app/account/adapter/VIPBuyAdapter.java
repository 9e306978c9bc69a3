/*
 * Lists VIP packages in a ListView, inflating rows once and then reusing them through a
 * ButterKnife holder kept in the view tag. Each row shows the package name, one circle avatar per
 * teacher, a date range with the lesson count, and a tag image when sell_status is 5. Tapping a
 * package with status 5 only shows a toast. Any other tap opens VipBuyInfoActivity with the
 * package id and name in a Bundle. The data arrives through notifyDataSetChanged(List).
 */
package com.obvanix.app.account.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.Live.VipBuyInfoActivity;
import com.obvanix.app.account.bean.VIPInfo;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.ToastBetter;

import java.util.List;

public class VIPBuyAdapter extends BaseAdapter {
    private BaseActivity context;
    /**
     * Null until notifyDataSetChanged(List) is called, and getCount reports zero rows until then.
     */
    private List<VIPInfo> list;
    private ViewGroup.LayoutParams layoutParams;

    public VIPBuyAdapter(BaseActivity activity) {
        this.context = activity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        MyViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_vipbuy_item, viewGroup, false);
            viewHolder = new MyViewHolder(view);
            view.setTag(viewHolder);

        } else {
            viewHolder = (MyViewHolder) view.getTag();
        }
        // Final so the click listener reads the package of this bind. Because the listener is
        // replaced on every bind, a reused row opens the package it currently shows.
        final VIPInfo mVipInfo = list.get(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sell_status of 5 only shows a toast, and every other value opens the detail
                // screen.
                if (mVipInfo.sell_status == 5) {
                    ToastBetter.show(context,"已过期",Toast.LENGTH_SHORT);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("vip_id", mVipInfo.id);
                    bundle.putString("vip_name", mVipInfo.name);
                    context.startActivity(VipBuyInfoActivity.class, bundle);
                }

            }
        });
        viewHolder.mTvSubjectName.setText(mVipInfo.name);
        String strHeads = mVipInfo.teacher_avatars;
        // Avatars arrive as one comma-separated string with one circle image per entry. For
        // example, "a,b,c" gives three 24dp images, each with a 12dp left margin.
        // Old avatars are removed first, since a recycled row still holds the images of its
        // previous package.
        viewHolder.mLinearHeads.removeAllViews();
        // A null string leaves the container empty. An empty string still splits into one entry,
        // so it adds one image.
        if (strHeads != null) {
            String[] strs = strHeads.split(",");
            for (String arg : strs) {
                CircleImageView imageView = new CircleImageView(context);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(BaseUtil.dip2px(24), BaseUtil.dip2px(24));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(lp);
                layoutParams.setMargins(BaseUtil.dip2px(12), 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                HttpBetter.applyShowImage(context, arg, R.drawable.default_icon, imageView);
                viewHolder.mLinearHeads.addView(imageView);
            }
        }
        // For example, a quantity of 12 gives the two formatted times joined by " - ", followed by
        // the count 12 inside the parentheses.
        viewHolder.mTvCourseNumber.setText(BaseUtil.getTimeStr(mVipInfo.begin_time) + " - " + BaseUtil.getTimeStr(mVipInfo.end_time) + "(共" + mVipInfo.quantity + "课时)");
        // Visibility is set in both branches so that a reused row does not keep the tag from an
        // earlier package.
        if (mVipInfo.sell_status == 5) {
            viewHolder.mIvTag.setImageResource(R.drawable.vip_over);
            viewHolder.mIvTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvTag.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Keeps the caller's list by reference, then redraws all rows with it.
     */
    public void notifyDataSetChanged(List<VIPInfo> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public class MyViewHolder {
        @Bind(R.id.item_subjectname)
        TextView mTvSubjectName;
        @Bind(R.id.ll_head)
        LinearLayout mLinearHeads;
        @Bind(R.id.item_tag)
        ImageView mIvTag;
        @Bind(R.id.item_cousernum)
        TextView mTvCourseNumber;
        @Bind(R.id.rl_itemview)
        View itemView;

        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
