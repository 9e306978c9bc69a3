/*
 * Binds MessageActivity's pull-to-refresh list: bind looks up the required view with id
 * recylerview in source and casts it into mTarget's mRecycler field, and unbind sets that field
 * back to null.
 */
package com.obvanix.app.account.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MessageActivity$$ViewBinder<T extends com.obvanix.app.account.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recylerview, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}
