/*
 * Looks up the row's subject-name view by resource id and casts it into the holder's mTvSubject
 * field; unbind sets that field back to null so the holder drops its reference to the view.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class SubjectMainAdapter$SubjectViewHolder$$ViewBinder<T extends SubjectMainAdapter.SubjectViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_subjectname, "field 'mTvSubject'");
    target.mTvSubject = finder.castView(view, R.id.tv_subjectname, "field 'mTvSubject'");
  }

  @Override public void unbind(T target) {
    target.mTvSubject = null;
  }
}
