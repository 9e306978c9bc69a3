/*
 * ButterKnife view binder for SelectSubjectAdapter.MyViewHolder. bind finds each view by id in the
 * row and casts it into the holder's field. unbind sets the same four fields back to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/**
 * Binds the picture, name, intro and row container of one subject row. Every id is required.
 */
public class SelectSubjectAdapter$MyViewHolder$$ViewBinder<T extends SelectSubjectAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The text argument names the field it fills; ButterKnife uses it in its error message when
    // the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.psubject_pic, "field 'mIvImage'");
    target.mIvImage = finder.castView(view, R.id.psubject_pic, "field 'mIvImage'");
    view = finder.findRequiredView(source, R.id.psubject_tvname, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.psubject_tvname, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.psubject_tvinfo, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.psubject_tvinfo, "field 'mTvInfo'");
    // The field named itemView receives the ll_content container found inside the row.
    view = finder.findRequiredView(source, R.id.ll_content, "field 'itemView'");
    target.itemView = finder.castView(view, R.id.ll_content, "field 'itemView'");
  }

  /**
   * Clearing the fields stops the holder from keeping references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mIvImage = null;
    target.mTvName = null;
    target.mTvInfo = null;
    target.itemView = null;
  }
}
