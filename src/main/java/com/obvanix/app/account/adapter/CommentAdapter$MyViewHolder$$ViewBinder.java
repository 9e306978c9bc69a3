/*
 * ButterKnife binder for CommentAdapter.MyViewHolder: bind finds each comment_* view in the row
 * and casts it into the matching holder field, setting no listeners, and unbind nulls the same
 * fields again.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/**
 * Binds the five holder fields to the views of adapter_comment_item (and its night copy). Every
 * id is required.
 */
public class CommentAdapter$MyViewHolder$$ViewBinder<T extends CommentAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view; a lookup that finds no view or a cast to the wrong type throws, naming
   * the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.comment_iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.comment_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.comment_tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.comment_rating, "field 'mRatingBar'");
    // The rating view must be of the type mRatingBar declares, or the cast fails here.
    target.mRatingBar = finder.castView(view, R.id.comment_rating, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.comment_tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.comment_tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.comment_tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.comment_tv_content, "field 'mTvContent'");
  }

  /**
   * Clears the holder's references so it no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.mIvHead = null;
    target.mTvName = null;
    target.mRatingBar = null;
    target.mTvTime = null;
    target.mTvContent = null;
  }
}
