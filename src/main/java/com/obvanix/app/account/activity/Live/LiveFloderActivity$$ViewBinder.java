/*
 * Connects LiveFloderActivity's four view fields to views in its content layout by resource id,
 * and clears them again. bind finds each id and casts the view to the field's type, while unbind
 * nulls the same four fields, so a field added or removed must change in both methods.
 */
package com.obvanix.app.account.activity.Live;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.PullToRefreshColorListView;

public class LiveFloderActivity$$ViewBinder<T extends LiveFloderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is given a description naming the field, which ButterKnife puts in its error
   * when the id is not found in source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_download_number, "field 'mTvDownloadNumber'");
    target.mTvDownloadNumber = finder.castView(view, R.id.tv_download_number, "field 'mTvDownloadNumber'");
    view = finder.findRequiredView(source, R.id.disk_space, "field 'mDiskSpace'");
    target.mDiskSpace = finder.castView(view, R.id.disk_space, "field 'mDiskSpace'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = finder.castView(view, R.id.list, "field 'mPullToRefreshListView'");
  }

  @Override public void unbind(T target) {
    target.mTvDownloadNumber = null;
    target.mDiskSpace = null;
    target.mProgressBar = null;
    target.mPullToRefreshListView = null;
  }
}
