/*
 * Binds one list row's five views to a LiveLoadActivity.ViewHolder by resource id, and unbind
 * nulls them again. Each view is found in source and cast to its field's type, with the field name
 * used in the failure description. The ViewHolder constructor runs this once per inflated row. The
 * adapter then reuses that holder through the row's tag.
 */
package com.obvanix.app.account.activity.Live;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LiveLoadActivity$ViewHolder$$ViewBinder<T extends com.obvanix.app.account.activity.Live.LiveLoadActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
  }

  @Override public void unbind(T target) {
    target.mLinear = null;
    target.mTvName = null;
    target.mTvSize = null;
    target.mTvState = null;
    target.mProgress = null;
  }
}
