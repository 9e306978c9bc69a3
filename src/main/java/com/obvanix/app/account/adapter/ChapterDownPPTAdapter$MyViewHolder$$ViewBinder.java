/*
 * Binds a ChapterDownPPTAdapter.MyViewHolder to its row layout. bind looks up five views by id and
 * stores each in the matching holder field, and unbind clears those same five fields.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class ChapterDownPPTAdapter$MyViewHolder$$ViewBinder<T extends ChapterDownPPTAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView raises an error quoting the given field description if the id is missing from
   * source. castView then converts the found view to the type the holder field declares.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    // The single view variable is reused for all five lookups, and each result goes straight into
    // its holder field.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_caption, "field 'mTvCaption'");
    target.mTvCaption = finder.castView(view, R.id.tv_caption, "field 'mTvCaption'");

    view = (View) finder.findRequiredView(source, R.id.tv_quantity, "field 'mTvQuantity'");
    target.mTvQuantity = finder.castView(view, R.id.tv_quantity, "field 'mTvQuantity'");

    view = (View) finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");

    view = (View) finder.findRequiredView(source, R.id.fram_control, "field 'mView'");
    target.mView = finder.castView(view, R.id.fram_control, "field 'mView'");

    view = (View) finder.findRequiredView(source, R.id.tv_click, "field 'mRightClick'");
    target.mRightClick = finder.castView(view, R.id.tv_click, "field 'mRightClick'");

  }

  /**
   * Setting the fields to null drops the holder's references to the row's views.
   */
  @Override
  public void unbind(T target) {
    target.mTvCaption = null;
    target.mTvQuantity = null;
    target.mProgress = null;
    target.mView = null;
    target.mRightClick = null;
  }
}
