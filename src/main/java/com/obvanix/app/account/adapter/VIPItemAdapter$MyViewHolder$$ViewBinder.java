/*
 * Fills the row fields of VIPItemAdapter.MyViewHolder from a row view, and clears them again. bind
 * looks up each view by its id inside source, casts it to the field's type and assigns it. unbind
 * sets every one of those fields back to null. Each view is needed before the adapter fills the
 * row.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

/**
 * Handles any subtype of MyViewHolder. The quoted "field '...'" text names the field in the error
 * that is raised when a view cannot be found or cast.
 */
public class VIPItemAdapter$MyViewHolder$$ViewBinder<T extends VIPItemAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at once when the id is absent from source, so a layout lacking any of
   * these eight ids cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_tag, "field 'mIvTag'");
    target.mIvTag = finder.castView(view, R.id.item_tag, "field 'mIvTag'");
    view = finder.findRequiredView(source, R.id.item_subjectname, "field 'mTvSubjectName'");
    target.mTvSubjectName = finder.castView(view, R.id.item_subjectname, "field 'mTvSubjectName'");
    view = finder.findRequiredView(source, R.id.ll_head, "field 'mLinearHeads'");
    target.mLinearHeads = finder.castView(view, R.id.ll_head, "field 'mLinearHeads'");
    view = finder.findRequiredView(source, R.id.item_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.item_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.item_cousernum, "field 'mTvCourseNumber'");
    target.mTvCourseNumber = finder.castView(view, R.id.item_cousernum, "field 'mTvCourseNumber'");
    view = finder.findRequiredView(source, R.id.item_other, "field 'mTvOtherInfo'");
    target.mTvOtherInfo = finder.castView(view, R.id.item_other, "field 'mTvOtherInfo'");
    view = finder.findRequiredView(source, R.id.iv_tingshou, "field 'mIvTingShou'");
    target.mIvTingShou = finder.castView(view, R.id.iv_tingshou, "field 'mIvTingShou'");
    // itemView is taken as a plain View without castView, because the field's type is View itself.
    view = finder.findRequiredView(source, R.id.rl_itemview, "field 'itemView'");
    target.itemView = view;
  }

  /**
   * Drops the references to the row's views so the holder no longer keeps them reachable; the
   * fields must not be used after this.
   */
  @Override public void unbind(T target) {
    target.mIvTag = null;
    target.mTvSubjectName = null;
    target.mLinearHeads = null;
    target.mTvPrice = null;
    target.mTvCourseNumber = null;
    target.mTvOtherInfo = null;
    target.mIvTingShou = null;
    target.itemView = null;
  }
}
