/*
 * Shows the audience avatars as circular image views built in code, read from the
 * CopyOnWriteArrayList passed in. addItem and removeItem change that list and report the exact
 * position to the RecyclerView. Other changes made straight to the shared list are not reported,
 * so the shown rows can fall out of step with it. A click opens that user's card through
 * listener.openDialog, with the room id.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 直播间顶部的观众头像条。列表就是直播页的 userlist（同一个对象）；点头像打开该用户的卡片。
 */
public class UserListLiveTranAdapter extends RecyclerView.Adapter<UserListLiveTranAdapter.UserHolder> {
    private final Context context;
    private final CopyOnWriteArrayList<UserInfo> userlist;
    private final String roomId;
    private final LivingListener listener;

    public UserListLiveTranAdapter(Context context, CopyOnWriteArrayList<UserInfo> userlist, String roomId, LivingListener listener) {
        this.context = context;
        this.userlist = userlist;
        this.roomId = roomId;
        this.listener = listener;
    }

    /**
     * A position past the end appends.
     */
    public void addItem(int pos, UserInfo userInfo) {
        // The position is clamped into 0..size, so -1 inserts at 0 and 10 on a list of 3 inserts
        // at 3.
        int index = Math.max(0, Math.min(pos, userlist.size()));
        userlist.add(index, userInfo);
        // The insert is reported at the clamped index, which is where the item actually went.
        notifyItemInserted(index);
    }

    public void removeItem(int pos) {
        // The position is not clamped here, so a position outside the list makes remove throw
        // IndexOutOfBoundsException before any notify.
        userlist.remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CircleImageView head = new CircleImageView(parent.getContext());
        int size = BaseUtil.dip2px(36);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.leftMargin = BaseUtil.dip2px(4);
        params.topMargin = BaseUtil.dip2px(2);
        head.setLayoutParams(params);
        return new UserHolder(head);
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        // The user is captured per bind, so a recycled avatar opens the card of the user it now
        // shows.
        final UserInfo user = userlist.get(position);
        HttpBetter.applyShowImage(user.avatar_url + "@80w", R.drawable.default_icon, holder.head);
        holder.head.setLevel(user.level);
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener passes itself and the room id into openDialog.
                listener.openDialog(context, user, listener, roomId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userlist.size();
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final CircleImageView head;

        UserHolder(CircleImageView itemView) {
            super(itemView);
            head = itemView;
        }
    }
}
