/*
 * Wires ExamPsubjectActivity: bind looks up the required recylerview view and casts it into
 * mRecyView, a PullToRefreshListView, and unbind sets the field back to null.
 */
package com.obvanix.app.account.activity.log_reg;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ExamPsubjectActivity$$ViewBinder<T extends ExamPsubjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecyView'");
    target.mRecyView = finder.castView(view, R.id.recylerview, "field 'mRecyView'");
  }

  @Override public void unbind(T target) {
    target.mRecyView = null;
  }
}
