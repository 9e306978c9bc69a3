/*
 * Copies the nine views of a live-course row into a NearLiveItemAdapter.MyViewHolder's fields by
 * resource id, and unbind clears them. Eight of the nine lookups are cast to the field's declared
 * type. The divider is stored as a plain View, so it needs no cast.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;

public class NearLiveItemAdapter$MyViewHolder$$ViewBinder<T extends NearLiveItemAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the row layout must contain all nine ids. The quoted field name
   * is what the library reports for a missing or wrongly typed view.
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
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    // The divider field is declared as View, so the found view is assigned as is.
    view = finder.findRequiredView(source, R.id.view_divier, "field 'view_divier'");
    target.view_divier = view;
    view = finder.findRequiredView(source, R.id.ripplelayout, "field 'mRippleLayout'");
    target.mRippleLayout = finder.castView(view, R.id.ripplelayout, "field 'mRippleLayout'");
  }

  /**
   * Nulls all nine fields so the holder keeps no reference to the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvHead = null;
    target.mTvTeacher = null;
    target.mTvSubjectName = null;
    target.mTvTime = null;
    target.mTvNumber = null;
    target.mBtnControl = null;
    target.mTvDate = null;
    target.view_divier = null;
    target.mRippleLayout = null;
  }
}
