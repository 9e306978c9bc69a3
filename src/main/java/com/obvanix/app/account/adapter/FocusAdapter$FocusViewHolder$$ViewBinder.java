/*
 * Connects a FocusAdapter.FocusViewHolder to its row. bind finds five required views by id in the
 * source and casts each into the holder's field, and unbind sets those five fields back to null.
 */
package com.obvanix.app.account.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class FocusAdapter$FocusViewHolder$$ViewBinder<T extends FocusAdapter.FocusViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail during binding, and castView fails if the view found
   * does not match the field's declared type. The quoted field name labels either failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item, "field 'mLinearItem'");
    target.mLinearItem = finder.castView(view, R.id.ll_item, "field 'mLinearItem'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'mTvIntro'");
    target.mTvIntro = finder.castView(view, R.id.tv_intro, "field 'mTvIntro'");
    view = finder.findRequiredView(source, R.id.btnLiving, "field 'mBtnLiving'");
    target.mBtnLiving = finder.castView(view, R.id.btnLiving, "field 'mBtnLiving'");
  }

  @Override public void unbind(T target) {
    target.mLinearItem = null;
    target.mIvHead = null;
    target.mTvName = null;
    target.mTvIntro = null;
    target.mBtnLiving = null;
  }
}
