/*
 * Connects the teacher fragment's fields to the views in its inflated layout and releases them
 * again. bind looks up each of the nine view ids in the source, casts the view to the field's type
 * and stores it on the target. unbind sets the same nine fields back to null. The quoted field
 * text only describes the field in lookup errors.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class LiveTeacherFragment$$ViewBinder<T extends com.obvanix.app.account.fragment.LiveTeacherFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup. Each view is found first and then cast, so
    // a missing id and a wrong view type fail at different steps, and each error names the field.
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'mTvIntro'");
    target.mTvIntro = finder.castView(view, R.id.tv_intro, "field 'mTvIntro'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_focusstatus, "field 'mTvFocus'");
    target.mTvFocus = finder.castView(view, R.id.tv_focusstatus, "field 'mTvFocus'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'mTvTag'");
    target.mTvTag = finder.castView(view, R.id.tv_tag, "field 'mTvTag'");
    view = finder.findRequiredView(source, R.id.rating, "field 'mRating'");
    target.mRating = finder.castView(view, R.id.rating, "field 'mRating'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.mTvScore = finder.castView(view, R.id.tv_score, "field 'mTvScore'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'mLinearComment'");
    target.mLinearComment = finder.castView(view, R.id.ll_comment, "field 'mLinearComment'");
  }

  @Override
  public void unbind(T target) {
    // Clearing each reference lets the views be freed while the fragment object lives on, and any
    // later use of these fields sees null.
    target.mListView = null;
    target.mIvHead = null;
    target.mTvIntro = null;
    target.mTvName = null;
    target.mTvFocus = null;
    target.mTvTag = null;
    target.mRating = null;
    target.mTvScore = null;
    target.mLinearComment = null;
  }
}
