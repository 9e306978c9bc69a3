/*
 * Connects the six widget fields of CollectChapterListAdapter's ViewHolder to views in a row
 * layout, and clears them again. bind looks up each id in the source with findRequiredView, which
 * fails with the quoted field description when the id is missing. It then casts the view to the
 * field's widget type. unbind nulls the same fields so the holder keeps no view references.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorFilterImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class CollectChapterListAdapter$ViewHolder$$ViewBinder<T extends CollectChapterListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_subject, "field 'ivSubject'");
    // castView reports the same id and description if the found view is not a
    // ColorFilterImageView.
    target.ivSubject = (ColorFilterImageView) finder.castView(view, R.id.iv_subject, "field 'ivSubject'");
    view = finder.findRequiredView(source, R.id.tv_subjectname, "field 'tvSubjectname'");
    target.tvSubjectname = (ColorTextView) finder.castView(view, R.id.tv_subjectname, "field 'tvSubjectname'");
    view = finder.findRequiredView(source, R.id.tv_clock, "field 'tvClock'");
    target.tvClock = (ColorTextView) finder.castView(view, R.id.tv_clock, "field 'tvClock'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (ColorTextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.btn_continue, "field 'btnContinue'");
    target.btnContinue = (ColorButton) finder.castView(view, R.id.btn_continue, "field 'btnContinue'");
    view = finder.findRequiredView(source, R.id.ll_items, "field 'llItems'");
    target.llItems = (LinearLayout) finder.castView(view, R.id.ll_items, "field 'llItems'");
  }

  /**
   * Clears exactly the fields bind assigned and leaves the views themselves untouched.
   */
  @Override public void unbind(T target) {
    target.ivSubject = null;
    target.tvSubjectname = null;
    target.tvClock = null;
    target.tvName = null;
    target.btnContinue = null;
    target.llItems = null;
  }
}
