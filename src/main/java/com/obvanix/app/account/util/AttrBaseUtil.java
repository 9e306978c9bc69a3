package com.obvanix.app.account.util;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.view.PullToRefreshColorListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Sets up the pull lists: adapter, both pull directions, pull down calls down() and pull up calls
 * up(). The caller keeps its page counter and ends the refresh itself.
 */
public class AttrBaseUtil {

    public static void setWanListView(PullToRefreshListView listView, ListAdapter adapter, final RefreshListener listener) {
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listener.down();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listener.up();
            }
        });
    }

    public static void setWanColorListView(PullToRefreshColorListView listView, ListAdapter adapter, RefreshListener listener) {
        setWanListView(listView, adapter, listener);
    }
}
