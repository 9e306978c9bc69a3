/*
 * ButterKnife binder for CouponAdapter.CouponHolder: bind looks up the two images and four texts
 * of a coupon row and casts each into its holder field, with no click handling, and unbind clears
 * the same fields.
 */
package com.obvanix.app.account.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

/**
 * Binds the six holder fields of one coupon row. Every id is required.
 */
public class CouponAdapter$CouponHolder$$ViewBinder<T extends CouponAdapter.CouponHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the coupon row; any missing id or mismatched view type throws with the field
   * description in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.iv_bg, "field 'mIvBg'");
    // mIvSelect and mTvSelect are bound separately, so the holder can change the selection mark
    // and its label on their own.
    view = finder.findRequiredView(source, R.id.iv_select, "field 'mIvSelect'");
    target.mIvSelect = finder.castView(view, R.id.iv_select, "field 'mIvSelect'");
    view = finder.findRequiredView(source, R.id.tv_couponname, "field 'mTvCouponName'");
    target.mTvCouponName = finder.castView(view, R.id.tv_couponname, "field 'mTvCouponName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'mTvLimit'");
    target.mTvLimit = finder.castView(view, R.id.tv_limit, "field 'mTvLimit'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'mTvSelect'");
    target.mTvSelect = finder.castView(view, R.id.tv_select, "field 'mTvSelect'");
  }

  /**
   * Only the references are dropped; the row views themselves are untouched.
   */
  @Override public void unbind(T target) {
    target.mIvBg = null;
    target.mIvSelect = null;
    target.mTvCouponName = null;
    target.mTvPrice = null;
    target.mTvLimit = null;
    target.mTvSelect = null;
  }
}
