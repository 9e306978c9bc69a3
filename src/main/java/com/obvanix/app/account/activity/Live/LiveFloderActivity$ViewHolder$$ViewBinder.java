/*
 * Fills and clears the six view fields of one row holder in LiveFloderActivity's list. bind runs
 * against the row view inflated from live_floder_item in getView. It finds each id and casts the
 * view to the field's type, so that layout must contain all six ids with matching view types, or
 * binding fails when the row is first inflated. unbind nulls the same six fields, and any field
 * added to ViewHolder needs a line in both methods.
 */
package com.obvanix.app.account.activity.Live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class LiveFloderActivity$ViewHolder$$ViewBinder<T extends LiveFloderActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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

  /**
   * Nulling the fields drops the holder's references to this row's views.
   */
  @Override public void unbind(T target) {
    target.mLinear = null;
    target.mTvName = null;
    target.mTvSize = null;
    target.mProgress = null;
    target.mTvStateName = null;
    target.mIvFloder = null;
  }
}
