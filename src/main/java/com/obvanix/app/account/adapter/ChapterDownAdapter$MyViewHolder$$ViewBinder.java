/*
 * Binds the five views of one download list row into a ChapterDownAdapter.MyViewHolder. bind finds
 * each required view by id, casts it and stores it in its field, and unbind sets every field back
 * to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class ChapterDownAdapter$MyViewHolder$$ViewBinder<T extends ChapterDownAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_caption, "field 'mTvCaption'");
    target.mTvCaption = finder.castView(view, R.id.tv_caption, "field 'mTvCaption'");
    view = finder.findRequiredView(source, R.id.tv_quantity, "field 'mTvQuantity'");
    target.mTvQuantity = finder.castView(view, R.id.tv_quantity, "field 'mTvQuantity'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    // The fram_control container becomes mView, the whole-row view that receives the adapter's
    // click listener.
    view = finder.findRequiredView(source, R.id.fram_control, "field 'mView'");
    target.mView = finder.castView(view, R.id.fram_control, "field 'mView'");
    view = finder.findRequiredView(source, R.id.tv_click, "field 'mRightClick'");
    target.mRightClick = finder.castView(view, R.id.tv_click, "field 'mRightClick'");
  }

  /**
   * After this the holder keeps no view references until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTvCaption = null;
    target.mTvQuantity = null;
    target.mProgress = null;
    target.mView = null;
    target.mRightClick = null;
  }
}
