/*
 * Copies the four message-row views into a MessageViewHolder's fields by resource id, and unbind
 * sets those same fields back to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

public class MessageAdapter$MessageViewHolder$$ViewBinder<T extends MessageAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookup and the assignment are done as a pair for each field. The quoted field name is what
   * the library reports if a view with that id is missing or has the wrong type. After this runs,
   * all four fields are non-null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_read, "field 'mIvRead'");
    target.mIvRead = finder.castView(view, R.id.iv_read, "field 'mIvRead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mLinear'");
    target.mLinear = finder.castView(view, R.id.ll_item, "field 'mLinear'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  /**
   * Clears the four fields so the holder no longer refers to the row's views once unbinding is
   * done.
   */
  @Override public void unbind(T target) {
    target.mIvRead = null;
    target.mTvName = null;
    target.mLinear = null;
    target.mTvTime = null;
  }
}
