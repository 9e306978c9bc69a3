/*
 * Binds the VIP row's tag image, package name, avatar container and course line by resource id
 * into the holder, and the clickable container into itemView without a cast. Every id is required,
 * so the bind fails if one is missing from the layout. Unbind sets all five fields back to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class VIPBuyAdapter$MyViewHolder$$ViewBinder<T extends VIPBuyAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_tag, "field 'mIvTag'");
    target.mIvTag = finder.castView(view, R.id.item_tag, "field 'mIvTag'");
    view = finder.findRequiredView(source, R.id.item_subjectname, "field 'mTvSubjectName'");
    target.mTvSubjectName = finder.castView(view, R.id.item_subjectname, "field 'mTvSubjectName'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'mLinearHeads'");
    target.mLinearHeads = finder.castView(view, R.id.ll_head, "field 'mLinearHeads'");
    view = finder.findRequiredView(source, R.id.item_cousernum, "field 'mTvCourseNumber'");
    target.mTvCourseNumber = finder.castView(view, R.id.item_cousernum, "field 'mTvCourseNumber'");
    view = finder.findRequiredView(source, R.id.rl_itemview, "field 'itemView'");
    // The adapter attaches the row's click listener to this view.
    target.itemView = view;
  }

  @Override public void unbind(T target) {
    target.mIvTag = null;
    target.mTvSubjectName = null;
    target.mLinearHeads = null;
    target.mTvCourseNumber = null;
    target.itemView = null;
  }
}
