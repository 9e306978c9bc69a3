/*
 * Fills the six row-view fields of LiveDownloadActivity.ViewHolder from one inflated list row, and
 * nulls them on unbind. Each view is found by id under the row passed as source, and a missing
 * view raises an error that names the field. It is then cast to the field's declared type, such as
 * ColorTextView for the state button.
 */
package com.obvanix.app.account.activity.Live;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LiveDownloadActivity$ViewHolder$$ViewBinder<T extends LiveDownloadActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fram_control, "field 'mLinear'");
    target.mLinear = finder.castView(view, R.id.fram_control, "field 'mLinear'");
    view = finder.findRequiredView(source, R.id.live_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.live_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.live_size, "field 'mTvSize'");
    target.mTvSize = finder.castView(view, R.id.live_size, "field 'mTvSize'");
    view = finder.findRequiredView(source, R.id.live_btn_state, "field 'mTvState'");
    target.mTvState = finder.castView(view, R.id.live_btn_state, "field 'mTvState'");
    view = finder.findRequiredView(source, R.id.live_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.live_progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.im_check_select, "field 'imCheckSelect'");
    target.imCheckSelect = finder.castView(view, R.id.im_check_select, "field 'imCheckSelect'");
  }

  /**
   * Clears exactly the fields that bind set, so the holder stops referencing the row's views.
   */
  @Override public void unbind(T target) {
    target.mLinear = null;
    target.mTvName = null;
    target.mTvSize = null;
    target.mTvState = null;
    target.mProgress = null;
    target.imCheckSelect = null;
  }
}
