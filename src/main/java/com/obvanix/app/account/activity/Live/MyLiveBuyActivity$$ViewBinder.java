/*
 * Binds the activity's pull-to-refresh list field to the view with id recylerview when bind is
 * called, failing if that view is absent, and clears the field again on unbind.
 */
package com.obvanix.app.account.activity.Live;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyLiveBuyActivity$$ViewBinder<T extends com.obvanix.app.account.activity.Live.MyLiveBuyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recylerview, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}
