/*
 * Shows each MyUserInfo name in a single-line TextView that is built in code, with colours chosen
 * by the global night-theme flag. The row at currentAt gets a highlighted background. The other
 * rows get a red dot on the left when currentPage is 1 and the user is marked new. Callers change
 * the list, the highlighted index and the page through the notifyDataSetChanged overloads and
 * setCurrentPage, and each of these redraws the list.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.MyUserInfo;

import java.util.List;

public class UserAdapter extends BaseAdapter {
    private List<MyUserInfo> allUsers;
    private Activity activity;
    /**
     * Starts at 0, so row 0 is highlighted until another index is set.
     */
    private int currentAt;
    private int currentPage;

    public UserAdapter(Activity activity) {
        this.activity = activity;
    }

    public UserAdapter() {
    }

    @Override
    public int getCount() {
        return allUsers == null ? 0 : allUsers.size();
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
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = new TextView(activity);
        }
        TextView tv = (TextView) view;
        // Styling is applied again on every call, so reused and new TextViews end up looking the
        // same.
        tv.setPadding(10, 30, 10, 30);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(allUsers.get(position).name);
        tv.setTextColor(!BaseApplication.bNightTheme?Color.parseColor("#666666"):Color.parseColor("#B3B3B3"));
        if (currentAt == position) {
            tv.setBackgroundColor(!BaseApplication.bNightTheme?Color.parseColor("#F2F4F5"):Color.parseColor("#353535"));
        }else {
            tv.setBackgroundColor(!BaseApplication.bNightTheme?Color.parseColor("#FAFAFA"):Color.parseColor( "#303030"));
        }
        // Example: with currentPage 1 and currentAt 0, a new user at row 3 shows the dot but a new
        // user at row 0 does not, and on any other page no dot appears.
        if (currentAt != position && currentPage == 1 && allUsers.get(position).isNew) {
            Drawable mDrawable = activity.getResources().getDrawable(R.drawable.red_point);
            tv.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
        } else {
            // Clearing the drawable is needed because a reused view may still carry the dot from
            // an earlier row.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return view;
    }

    public void notifyDataSetChanged(List<MyUserInfo> userInfo) {
        this.allUsers = userInfo;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(List<MyUserInfo> userInfo, int currentAt) {
        this.allUsers = userInfo;
        this.currentAt = currentAt;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged(int currentAt) {
        this.currentAt = currentAt;
        notifyDataSetChanged();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        notifyDataSetChanged();
    }
}
