/*
 * Fills the six view fields of a DownFloaderFragment.ViewHolder from the row view passed as
 * source, each found by its layout id and cast to the field's type, and sets all six back to null
 * in unbind. The quoted field names appear only in the error ButterKnife raises when a required
 * view is missing or cannot be cast.
 */
package com.obvanix.app.account.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class DownFloaderFragment$ViewHolder$$ViewBinder<T extends DownFloaderFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a row layout lacking any of these ids fails at bind time
    // instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.fram_control, "field 'mLinear'");
    target.mLinear = finder.castView(view, R.id.fram_control, "field 'mLinear'");
    view = finder.findRequiredView(source, R.id.live_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.live_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.live_size, "field 'mTvSize'");
    target.mTvSize = finder.castView(view, R.id.live_size, "field 'mTvSize'");
    view = finder.findRequiredView(source, R.id.live_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.live_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.live_state, "field 'mTvStateName'");
    target.mTvStateName = finder.castView(view, R.id.live_state, "field 'mTvStateName'");
    view = finder.findRequiredView(source, R.id.iv_floder, "field 'mIvFloder'");
    target.mIvFloder = finder.castView(view, R.id.iv_floder, "field 'mIvFloder'");
  }

  @Override
  public void unbind(T target) {
    // After unbind every field is null, so the holder has to be bound again before its views are
    // used.
    target.mLinear = null;
    target.mTvName = null;
    target.mTvSize = null;
    target.mProgress = null;
    target.mTvStateName = null;
    target.mIvFloder = null;
  }
}
