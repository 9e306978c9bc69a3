/*
 * Fills a CourseBuyAdapter.CourseViewHolder from a row layout and clears it again. bind looks up
 * six required views by id in the source and casts each into the matching holder field. unbind
 * sets the same six fields to null so the holder no longer refers to the row's views.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.view.CircleImageView;

public class CourseBuyAdapter$CourseViewHolder$$ViewBinder<T extends CourseBuyAdapter.CourseViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails at that step
   * instead of leaving a null field. castView fails if the view does not match the field's type,
   * and the quoted field name labels either failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_teacher, "field 'mTvTeacher'");
    target.mTvTeacher = finder.castView(view, R.id.item_teacher, "field 'mTvTeacher'");
    view = finder.findRequiredView(source, R.id.item_subjectname, "field 'mTvSubjectName'");
    target.mTvSubjectName = finder.castView(view, R.id.item_subjectname, "field 'mTvSubjectName'");
    view = finder.findRequiredView(source, R.id.item_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.item_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.item_btn, "field 'mBtnControl'");
    target.mBtnControl = finder.castView(view, R.id.item_btn, "field 'mBtnControl'");
    view = finder.findRequiredView(source, R.id.item_view, "field 'itemView'");
    target.itemView = finder.castView(view, R.id.item_view, "field 'itemView'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
  }

  @Override public void unbind(T target) {
    target.mTvTeacher = null;
    target.mTvSubjectName = null;
    target.mTvTime = null;
    target.mBtnControl = null;
    target.itemView = null;
    target.mIvHead = null;
  }
}
