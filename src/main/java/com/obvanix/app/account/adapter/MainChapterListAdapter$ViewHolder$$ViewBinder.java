/*
 * Fills the six view fields of a MainChapterListAdapter.ViewHolder from a chapter row and clears
 * them again. bind finds each required id in source and casts it to the field's widget type, and
 * unbind nulls the same fields.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorFilterImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class MainChapterListAdapter$ViewHolder$$ViewBinder<T extends MainChapterListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView throw with the field name in its message. A view of the
   * wrong class makes the explicit cast or castView fail. Either way, the fields bound before it
   * stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_subject, "field 'ivSubject'");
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
   * Drops the view references held by the holder so the row's views are no longer kept through it.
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
