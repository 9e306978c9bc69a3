/*
 * Binds the recylerview view of a MainVIPFragment layout to its mRecycler field, failing if the
 * view is missing, and clears that field again on unbind.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MainVIPFragment$$ViewBinder<T extends MainVIPFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recylerview, "field 'mRecycler'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
  }
}
