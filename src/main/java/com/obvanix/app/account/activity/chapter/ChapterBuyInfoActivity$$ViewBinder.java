/*
 * Connects each view field of ChapterBuyInfoActivity to its view in the inflated layout and sends
 * clicks back to the activity. bind walks the layout ids in a fixed sequence. For each one it
 * looks up the view, casts it to the field's declared type and stores it on the target. Eight of
 * those views also get a click listener that forwards to the target's single onClick method, which
 * tells them apart by view id. unbind later clears the same fields so the target no longer holds
 * the views.
 */
package com.obvanix.app.account.activity.chapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorFilterImageView;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

/**
 * The type parameter lets this binder serve ChapterBuyInfoActivity or any subclass of it. Every
 * field it writes is declared on that activity without a modifier, so the binder reaches them
 * through package access from the same package.
 */
public class ChapterBuyInfoActivity$$ViewBinder<T extends ChapterBuyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder decides how views are located, and source is the object searched, so the same steps
   * work whatever root is passed in. findRequiredView rejects a missing id, and the quoted
   * description names the field, plus the click method where there is one, so a failure points at
   * the declaration to check. The single local view is reused for every lookup, so each click
   * listener must be attached right after its own lookup and before view is reassigned.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.iv_select1, "field 'ivSelect1'");
    target.ivSelect1 = finder.castView(view, R.id.iv_select1, "field 'ivSelect1'");
    view = finder.findRequiredView(source, R.id.tv_length1, "field 'tvLength1'");
    target.tvLength1 = finder.castView(view, R.id.tv_length1, "field 'tvLength1'");
    // The description names both the field and onClick because this id is bound twice: once as a
    // field and once as a click target.
    view = finder.findRequiredView(source, R.id.rl_select1, "field 'rlSelect1' and method 'onClick'");
    target.rlSelect1 = finder.castView(view, R.id.rl_select1, "field 'rlSelect1'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener swallows a click that follows another too quickly, so rapid
        // taps reach onClick once. doClick passes the clicked view so onClick can switch on its
        // id.
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_select2, "field 'ivSelect2'");
    target.ivSelect2 = finder.castView(view, R.id.iv_select2, "field 'ivSelect2'");
    view = finder.findRequiredView(source, R.id.tv_length2, "field 'tvLength2'");
    target.tvLength2 = finder.castView(view, R.id.tv_length2, "field 'tvLength2'");
    view = finder.findRequiredView(source, R.id.rl_select2, "field 'rlSelect2' and method 'onClick'");
    target.rlSelect2 = finder.castView(view, R.id.rl_select2, "field 'rlSelect2'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_select3, "field 'ivSelect3'");
    target.ivSelect3 = finder.castView(view, R.id.iv_select3, "field 'ivSelect3'");
    view = finder.findRequiredView(source, R.id.tv_length3, "field 'tvLength3'");
    target.tvLength3 = finder.castView(view, R.id.tv_length3, "field 'tvLength3'");
    view = finder.findRequiredView(source, R.id.rl_select3, "field 'rlSelect3' and method 'onClick'");
    target.rlSelect3 = finder.castView(view, R.id.rl_select3, "field 'rlSelect3'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_select4, "field 'ivSelect4'");
    target.ivSelect4 = finder.castView(view, R.id.iv_select4, "field 'ivSelect4'");
    view = finder.findRequiredView(source, R.id.tv_length4, "field 'tvLength4'");
    target.tvLength4 = finder.castView(view, R.id.tv_length4, "field 'tvLength4'");
    view = finder.findRequiredView(source, R.id.rl_select4, "field 'rlSelect4' and method 'onClick'");
    target.rlSelect4 = finder.castView(view, R.id.rl_select4, "field 'rlSelect4'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // buyAll is only the check image for buying all chapters. The click for that option is
    // registered on rlBuyAll further down, so taps are caught by the whole row rather than the
    // image.
    view = finder.findRequiredView(source, R.id.buy_all, "field 'buyAll'");
    target.buyAll = finder.castView(view, R.id.buy_all, "field 'buyAll'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.rl_coupon, "field 'rlCoupon'");
    target.rlCoupon = finder.castView(view, R.id.rl_coupon, "field 'rlCoupon'");
    view = finder.findRequiredView(source, R.id.wx_icon, "field 'wxIcon'");
    target.wxIcon = finder.castView(view, R.id.wx_icon, "field 'wxIcon'");
    view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx'");
    target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
    view = finder.findRequiredView(source, R.id.rl_wx, "field 'rlWx' and method 'onClick'");
    target.rlWx = finder.castView(view, R.id.rl_wx, "field 'rlWx'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.zfb_icon, "field 'zfbIcon'");
    target.zfbIcon = finder.castView(view, R.id.zfb_icon, "field 'zfbIcon'");
    view = finder.findRequiredView(source, R.id.iv_zfb, "field 'ivZfb'");
    target.ivZfb = finder.castView(view, R.id.iv_zfb, "field 'ivZfb'");
    view = finder.findRequiredView(source, R.id.rl_zfb, "field 'rlZfb' and method 'onClick'");
    target.rlZfb = finder.castView(view, R.id.rl_zfb, "field 'rlZfb'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // btnConfirm starts the payment flow in onClick, so the debouncing here also damps repeated
    // taps on the button that opens the paying dialog and sends the order.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_buyall, "field 'rlBuyAll' and method 'onClick'");
    target.rlBuyAll = finder.castView(view, R.id.rl_buyall, "field 'rlBuyAll'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // mTvBuyAll is the only field here declared as a plain TextView. castView casts to whatever
    // type the activity declares, so changing a field's type in the activity requires the layout
    // view to match it.
    view = finder.findRequiredView(source, R.id.tv_buy_all, "field 'mTvBuyAll'");
    target.mTvBuyAll = finder.castView(view, R.id.tv_buy_all, "field 'mTvBuyAll'");
  }

  /**
   * Clears all 25 fields that bind assigned, so the target stops referencing the views. The click
   * listeners stay attached to the views themselves; only the target's references go away.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.ivSelect1 = null;
    target.tvLength1 = null;
    target.rlSelect1 = null;
    target.ivSelect2 = null;
    target.tvLength2 = null;
    target.rlSelect2 = null;
    target.ivSelect3 = null;
    target.tvLength3 = null;
    target.rlSelect3 = null;
    target.ivSelect4 = null;
    target.tvLength4 = null;
    target.rlSelect4 = null;
    target.buyAll = null;
    target.tvPrice = null;
    target.rlCoupon = null;
    target.wxIcon = null;
    target.ivWx = null;
    target.rlWx = null;
    target.zfbIcon = null;
    target.ivZfb = null;
    target.rlZfb = null;
    target.btnConfirm = null;
    target.rlBuyAll = null;
    target.mTvBuyAll = null;
  }
}
