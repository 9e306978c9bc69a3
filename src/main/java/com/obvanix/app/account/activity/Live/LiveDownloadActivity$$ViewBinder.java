/*
 * Binds the seven views of LiveDownloadActivity's screen into the activity's fields, and clears
 * them again. bind looks up each view by resource id under the given source. A missing view stops
 * binding with an error that names the field. Each found view is cast to the field's declared
 * type. unbind sets the same fields to null.
 */
package com.obvanix.app.account.activity.Live;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LiveDownloadActivity$$ViewBinder<T extends LiveDownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls is a lookup followed by a typed cast, so a layout whose view has the
    // wrong class fails here rather than at first use.
    view = finder.findRequiredView(source, R.id.btn_all_select, "field 'mBtnAllSelect'");
    target.mBtnAllSelect = finder.castView(view, R.id.btn_all_select, "field 'mBtnAllSelect'");
    view = finder.findRequiredView(source, R.id.btn_all_del, "field 'mBtnAllDel'");
    target.mBtnAllDel = finder.castView(view, R.id.btn_all_del, "field 'mBtnAllDel'");
    view = finder.findRequiredView(source, R.id.tv_download_number, "field 'mTvDownloadNumber'");
    target.mTvDownloadNumber = finder.castView(view, R.id.tv_download_number, "field 'mTvDownloadNumber'");
    view = finder.findRequiredView(source, R.id.disk_space, "field 'mDiskSpace'");
    target.mDiskSpace = finder.castView(view, R.id.disk_space, "field 'mDiskSpace'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.lin_control, "field 'mLinControl'");
    target.mLinControl = finder.castView(view, R.id.lin_control, "field 'mLinControl'");
    view = finder.findRequiredView(source, R.id.list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.list, "field 'mPullToRefreshListView'");
  }

  /**
   * Must null every field that bind sets, or the activity keeps holding that view after unbind.
   */
  @Override public void unbind(T target) {
    target.mBtnAllSelect = null;
    target.mBtnAllDel = null;
    target.mTvDownloadNumber = null;
    target.mDiskSpace = null;
    target.mProgressBar = null;
    target.mLinControl = null;
    target.mPullToRefreshListView = null;
  }
}
