/*
 * Binds the payment screen's seven views to fields of a PayInfoActivity target by resource id, and
 * clears them again on unbind. bind has to run after the layout is inflated. These are required
 * lookups, so a layout that lacks any of these ids makes bind fail rather than leave a field null.
 */
package com.obvanix.app.account.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorImageView;

public class PayInfoActivity$$ViewBinder<T extends com.obvanix.app.account.activity.PayInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message when the id is missing or has the
    // wrong view type. castView casts the found view to the type of the field being assigned.
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'mRlConpon'");
    target.mRlConpon = finder.castView(view, R.id.rl_coupon, "field 'mRlConpon'");
    view = finder.findRequiredView(source, R.id.rl_zfb, "field 'mRlZfb'");
    target.mRlZfb = finder.castView(view, R.id.rl_zfb, "field 'mRlZfb'");
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'mRlWx'");
    target.mRlWx = finder.castView(view, R.id.rl_wx, "field 'mRlWx'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view = finder.findRequiredView(source, R.id.iv_zfb, "field 'mIvZfb'");
    target.mIvZfb = finder.castView(view, R.id.iv_zfb, "field 'mIvZfb'");
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'mIvWx'");
    target.mIvWx = finder.castView(view, R.id.iv_wx, "field 'mIvWx'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
  }

  /**
   * Nulls exactly the fields that bind assigns, so the target keeps no view references after
   * teardown. Each new binding above needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.mRlConpon = null;
    target.mRlZfb = null;
    target.mRlWx = null;
    target.mBtnConfirm = null;
    target.mIvZfb = null;
    target.mIvWx = null;
    target.mTvPrice = null;
  }
}
