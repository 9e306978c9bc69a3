/*
 * Binds the pull-to-refresh list with id recylerview to MyCollectInfoListActivity's mRecycler
 * field, requiring the view to be present, and sets the field back to null on unbind.
 */
package com.obvanix.app.account.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyCollectInfoListActivity$$ViewBinder<T extends MyCollectInfoListActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recylerview, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}
