/*
 * Fills the seven view fields of a LiveItemAdapter.MyViewHolder from a row's views and clears them
 * again. bind looks up each id in source through the finder and then casts the view to the field's
 * type. unbind sets the same fields back to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;

public class LiveItemAdapter$MyViewHolder$$ViewBinder<T extends LiveItemAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. If an id is missing from the layout, the finder throws with a message
   * naming the field, and castView throws when the view's type does not match the field. Fields
   * are filled in a fixed order, so a failure part way leaves the earlier fields set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.item_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.item_teacher, "field 'mTvTeacher'");
    target.mTvTeacher = finder.castView(view, R.id.item_teacher, "field 'mTvTeacher'");
    view = finder.findRequiredView(source, R.id.item_subjectname, "field 'mTvSubjectName'");
    target.mTvSubjectName = finder.castView(view, R.id.item_subjectname, "field 'mTvSubjectName'");
    view = finder.findRequiredView(source, R.id.item_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.item_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.item_number, "field 'mTvNumber'");
    target.mTvNumber = finder.castView(view, R.id.item_number, "field 'mTvNumber'");
    view = finder.findRequiredView(source, R.id.item_btn, "field 'mBtnControl'");
    target.mBtnControl = finder.castView(view, R.id.item_btn, "field 'mBtnControl'");
    view = finder.findRequiredView(source, R.id.ripelayout, "field 'mRipeLayout'");
    target.mRipeLayout = finder.castView(view, R.id.ripelayout, "field 'mRipeLayout'");
  }

  /**
   * Drops the view references so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.mIvHead = null;
    target.mTvTeacher = null;
    target.mTvSubjectName = null;
    target.mTvTime = null;
    target.mTvNumber = null;
    target.mBtnControl = null;
    target.mRipeLayout = null;
  }
}
