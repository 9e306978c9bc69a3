/*
 * Binds the pull-to-refresh list with id recylerview into the activity's mRecycler field, failing
 * through findRequiredView when the layout lacks it; unbind sets the field back to null.
 */
package com.obvanix.app.account.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CouponActivity$$ViewBinder<T extends com.obvanix.app.account.activity.CouponActivity> implements ButterKnife.ViewBinder<T>  {


  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.recylerview, "field 'mRecycler'");
  }

  public void unbind(T target) {
    target.mRecycler = null;
  }
}
