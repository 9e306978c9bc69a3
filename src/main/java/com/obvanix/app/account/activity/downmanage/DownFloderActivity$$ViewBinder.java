/*
 * Wires five view fields of DownFloderActivity. bind finds each id in the source and casts it to
 * the field's type, and unbind nulls the same fields so no view reference outlives the layout. It
 * uses the same ids as the chapter download binder.
 */
package com.obvanix.app.account.activity.downmanage;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/**
 * Binds the five views of activity_chapter_down to DownFloderActivity; every one is required.
 */
public class DownFloderActivity$$ViewBinder<T extends DownFloderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing, so binding fails at once rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_bianji, "field 'mBtnBianji'");
    target.mBtnBianji = finder.castView(view, R.id.btn_bianji, "field 'mBtnBianji'");
    view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
    target.mSelectItems = finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
    target.mTvSize = finder.castView(view, R.id.tv_size, "field 'mTvSize'");
  }

  /**
   * Clears every field bound above; a field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mBtnBianji = null;
    target.mSelectItems = null;
    target.mProgressBar = null;
    target.mTvSize = null;
  }
}
