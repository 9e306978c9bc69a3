/*
 * Connects the fourteen view fields of MainChapterContentFragment to views in its inflated layout.
 * bind looks up each id in source through the ButterKnife Finder and casts the view to the field's
 * type, in the same order as the fragment declares the fields. unbind sets the same fields back to
 * null. These two methods must stay in step with the @Bind annotations on the fragment, so an id
 * added there needs a lookup in bind and a reset in unbind.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class MainChapterContentFragment$$ViewBinder<T extends com.obvanix.app.account.fragment.MainChapterContentFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws, naming the quoted field, when an id is absent from source, so every
   * one of these views must exist in the inflated layout. castView then assigns the view with the
   * field's declared type; for example, the view for R.id.viewPager is assigned to the ViewPager
   * field mViewPager.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
    target.mSelectItems = finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = finder.castView(view, R.id.tv_total, "field 'mTvTotal'");
    view = finder.findRequiredView(source, R.id.tv_over, "field 'mTvOVer'");
    target.mTvOVer = finder.castView(view, R.id.tv_over, "field 'mTvOVer'");
    view = finder.findRequiredView(source, R.id.tv_percent, "field 'mTvPercent'");
    target.mTvPercent = finder.castView(view, R.id.tv_percent, "field 'mTvPercent'");
    view = finder.findRequiredView(source, R.id.roundProgressBar1, "field 'mProgress1'");
    target.mProgress1 = finder.castView(view, R.id.roundProgressBar1, "field 'mProgress1'");
    view = finder.findRequiredView(source, R.id.roundProgressBar2, "field 'mProgress2'");
    target.mProgress2 = finder.castView(view, R.id.roundProgressBar2, "field 'mProgress2'");
    view = finder.findRequiredView(source, R.id.roundProgressBar3, "field 'mProgress3'");
    target.mProgress3 = finder.castView(view, R.id.roundProgressBar3, "field 'mProgress3'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.sliding_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.iv_name, "field 'mIvName'");
    target.mIvName = finder.castView(view, R.id.iv_name, "field 'mIvName'");
    view = finder.findRequiredView(source, R.id.ll_name, "field 'mLinearName'");
    target.mLinearName = finder.castView(view, R.id.ll_name, "field 'mLinearName'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLinearContent'");
    target.mLinearContent = finder.castView(view, R.id.ll_content, "field 'mLinearContent'");
    view = finder.findRequiredView(source, R.id.tv_chapter_tag, "field 'mTvChapterTag'");
    target.mTvChapterTag = finder.castView(view, R.id.tv_chapter_tag, "field 'mTvChapterTag'");
  }

  /**
   * Clears every reference that bind set, so the fragment keeps no views once its view hierarchy
   * is gone. Any field added to bind needs a matching null assignment here, or that view stays
   * referenced.
   */
  @Override public void unbind(T target) {
    target.mSelectItems = null;
    target.mViewPager = null;
    target.mTvTotal = null;
    target.mTvOVer = null;
    target.mTvPercent = null;
    target.mProgress1 = null;
    target.mProgress2 = null;
    target.mProgress3 = null;
    target.mLayout = null;
    target.mTvName = null;
    target.mIvName = null;
    target.mLinearName = null;
    target.mLinearContent = null;
    target.mTvChapterTag = null;
  }
}
