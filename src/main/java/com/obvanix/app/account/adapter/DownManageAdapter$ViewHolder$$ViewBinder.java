/*
 * Binds the six views of one download-manager row to the holder's fields. bind looks each view up
 * by id in source through the Butter Knife finder and casts it to the field's type, and unbind
 * sets the same fields back to null. A missing view makes findRequiredView fail with the quoted
 * field text, so the row layout must contain every id used here.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorProgressBar;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class DownManageAdapter$ViewHolder$$ViewBinder<T extends DownManageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_caption, "field 'tvCaption'");
    target.tvCaption = finder.castView(view, R.id.tv_caption, "field 'tvCaption'");
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'tvQuantity'");
    target.tvQuantity = finder.castView(view, R.id.tv_quantity, "field 'tvQuantity'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.tv_click, "field 'tvClick'");
    target.tvClick = finder.castView(view, R.id.tv_click, "field 'tvClick'");
    view = finder.findRequiredView(source, R.id.fram_control, "field 'framControl'");
    target.framControl = finder.castView(view, R.id.fram_control, "field 'framControl'");
    // The id cb is bound to the field mIvCb; the quoted name is the one shown in errors.
    view = finder.findRequiredView(source, R.id.cb, "field 'mIvCb'");
    target.mIvCb = finder.castView(view, R.id.cb, "field 'mIvCb'");
  }

  /**
   * Clears every field that bind set, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvCaption = null;
    target.tvQuantity = null;
    target.progress = null;
    target.tvClick = null;
    target.framControl = null;
    target.mIvCb = null;
  }
}
