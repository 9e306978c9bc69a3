/*
 * Binds the recylerview and tv_date views of a NearerLiveFragment layout to mRecycler and mTvDate.
 * Each view is required and cast to its field's type, and unbind sets both fields back to null.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NearerLiveFragment$$ViewBinder<T extends NearerLiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recylerview, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
  }

  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mTvDate = null;
  }
}
