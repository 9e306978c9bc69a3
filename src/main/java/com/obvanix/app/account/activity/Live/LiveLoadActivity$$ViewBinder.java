/*
 * Binds the four views of LiveLoadActivity's layout to its fields by resource id. Each view is
 * looked up in source, and a missing view is reported with the field description passed alongside
 * it. The view is then cast to the field's type. Unbind nulls the same four fields.
 */
package com.obvanix.app.account.activity.Live;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LiveLoadActivity$$ViewBinder<T extends com.obvanix.app.account.activity.Live.LiveLoadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chapter_loadnumber_lin, "field 'mChapterLoadnumberLin'");
    target.mChapterLoadnumberLin = finder.castView(view, R.id.chapter_loadnumber_lin, "field 'mChapterLoadnumberLin'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.disk_space, "field 'mDiskSpace'");
    target.mDiskSpace = finder.castView(view, R.id.disk_space, "field 'mDiskSpace'");
    view = finder.findRequiredView(source, R.id.list, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.list, "field 'mRecycler'");
  }

  /**
   * Clears exactly the fields bind set, so the target holds no view references once unbound.
   */
  @Override public void unbind(T target) {
    target.mChapterLoadnumberLin = null;
    target.mProgressBar = null;
    target.mDiskSpace = null;
    target.mRecycler = null;
  }
}
