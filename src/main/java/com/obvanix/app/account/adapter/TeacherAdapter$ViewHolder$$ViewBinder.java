/*
 * Binds each of the eight views a teacher row uses by resource id into the holder fields, casting
 * each one to the field's declared type. Every id goes through findRequiredView, so each one has
 * to exist in whichever row layout the adapter inflates. This applies to the day layout and the
 * night layout alike. Unbind sets all eight fields back to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class TeacherAdapter$ViewHolder$$ViewBinder<T extends TeacherAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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

  /**
   * After unbind the holder no longer refers to the row's views, so any later access to these
   * fields meets null.
   */
  @Override public void unbind(T target) {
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
