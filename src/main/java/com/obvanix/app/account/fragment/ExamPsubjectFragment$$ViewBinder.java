/*
 * Connects ExamPsubjectFragment's mRecyView field to the view with id recylerview in the bound
 * source. unbind clears the field again, so the fragment stops holding that view.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ExamPsubjectFragment$$ViewBinder<T extends com.obvanix.app.account.fragment.ExamPsubjectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Binding fails if the layout lacks R.id.recylerview.
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecyView'");
    target.mRecyView = finder.castView(view, R.id.recylerview, "field 'mRecyView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyView = null;
  }
}
