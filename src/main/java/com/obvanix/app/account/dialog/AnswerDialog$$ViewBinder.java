/*
 * Connects an AnswerDialog's fields to the views in its content. bind looks up each id as a
 * required view and casts it to the field's type. unbind clears the same three fields so the
 * dialog holds no views afterwards.
 */
package com.obvanix.app.account.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/**
 * Finds the answer dialog's views in its content (dialog_answer_view) and casts them to the
 * fields' types.
 */
public class AnswerDialog$$ViewBinder<T extends com.obvanix.app.account.dialog.AnswerDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so a missing id makes the finder fail with the field's
   * name instead of leaving that field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recylerview, "field 'listView'");
    target.listView = finder.castView(view, R.id.recylerview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_course_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.tv_course_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.btn_conmmit, "field 'buttonOk'");
    target.buttonOk = finder.castView(view, R.id.btn_conmmit, "field 'buttonOk'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.textName = null;
    target.buttonOk = null;
  }
}
