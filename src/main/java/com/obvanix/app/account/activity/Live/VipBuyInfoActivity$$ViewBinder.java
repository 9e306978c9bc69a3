/*
 * Binds the activity's tab selector and view pager fields to their views when bind is called, each
 * lookup failing if its view is missing. On unbind both fields are set back to null.
 */
package com.obvanix.app.account.activity.Live;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.SelectItemsView;

public class VipBuyInfoActivity$$ViewBinder<T extends com.obvanix.app.account.activity.Live.VipBuyInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItems'");
    target.mSelectItems = finder.castView(view, R.id.selectItems, "field 'mSelectItems'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mSelectItems = null;
    target.mViewPager = null;
  }
}
