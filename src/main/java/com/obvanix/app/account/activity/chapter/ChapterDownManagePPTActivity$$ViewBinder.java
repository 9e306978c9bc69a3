/*
 * Binds the six view fields of ChapterDownManagePPTActivity to views found by id in the given
 * source, and clears them again on unbind. ButterKnife.bind on the activity reaches this binder,
 * so it must stay in step with the @Bind fields declared there.
 */
package com.obvanix.app.account.activity.chapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;

public class ChapterDownManagePPTActivity$$ViewBinder<T extends ChapterDownManagePPTActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up with findRequiredView, which fails with the quoted field name in its
   * message when the layout lacks that id. The view is then cast to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.listview, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
    target.mTvSize = finder.castView(view, R.id.tv_size, "field 'mTvSize'");
    view = finder.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAll'");
    target.mBtnAll = finder.castView(view, R.id.btn_all_select, "field 'mBtnAll'");
    view = finder.findRequiredView(source, R.id.btn_all_del, "field 'mBtnDel'");
    target.mBtnDel = finder.castView(view, R.id.btn_all_del, "field 'mBtnDel'");
    view = finder.findRequiredView(source, R.id.lin_control, "field 'mLinearControl'");
    target.mLinearControl = finder.castView(view, R.id.lin_control, "field 'mLinearControl'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
  }

  /**
   * Nulls each bound field so the activity no longer holds references to its views.
   */
  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mTvSize = null;
    target.mBtnAll = null;
    target.mBtnDel = null;
    target.mLinearControl = null;
    target.mProgressBar = null;
  }
}
