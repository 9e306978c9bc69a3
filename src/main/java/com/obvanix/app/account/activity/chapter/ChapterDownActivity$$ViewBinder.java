/*
 * Wires five view fields of ChapterDownActivity. bind looks up each id in the source and casts it
 * to the type of the target field, and unbind clears the same five fields so the activity holds no
 * view references afterwards. The quoted field name is only used in the error raised when a view
 * is missing or of the wrong type.
 */
package com.obvanix.app.account.activity.chapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/**
 * Binds the tab bar, pager, storage text and bar and the edit button of activity_chapter_down.
 * Every id is required.
 */
public class ChapterDownActivity$$ViewBinder<T extends com.obvanix.app.account.activity.chapter.ChapterDownActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so the layout and this list must change
    // together.
    view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
    target.mSelectItems = finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_size, "field 'mTvSize'");
    target.mTvSize = finder.castView(view, R.id.tv_size, "field 'mTvSize'");
    view = finder.findRequiredView(source, R.id.btn_bianji, "field 'mBtnBianji'");
    target.mBtnBianji = finder.castView(view, R.id.btn_bianji, "field 'mBtnBianji'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
  }

  /**
   * Must null exactly the fields bind set, or the activity keeps views of a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mSelectItems = null;
    target.mViewPager = null;
    target.mTvSize = null;
    target.mBtnBianji = null;
    target.mProgressBar = null;
  }
}
