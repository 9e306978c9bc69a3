/*
 * Looks up each required view in the source by its layout id, casts it to the type of the matching
 * field and stores it on the activity; unbind later clears the same ten fields. The text passed
 * with each id names the field, so a failed lookup or cast can say which field it was for.
 */
package com.obvanix.app.account.activity.Live;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.view.SelectItemsView;

public class VipInfoActivity$$ViewBinder<T extends VipInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set by a find-then-cast pair that reuses the one local view variable. A new
   * bound field in VipInfoActivity needs its own pair here and a matching null assignment in
   * unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.selectItems, "field 'mSelectItemView'");
    target.mSelectItemView = finder.castView(view, R.id.selectItems, "field 'mSelectItemView'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_vipbuy, "field 'mBtnVipBuy'");
    target.mBtnVipBuy = finder.castView(view, R.id.btn_vipbuy, "field 'mBtnVipBuy'");
    view = finder.findRequiredView(source, R.id.tvVipName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvVipName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_teachers, "field 'mTvTeachers'");
    target.mTvTeachers = finder.castView(view, R.id.tv_teachers, "field 'mTvTeachers'");
    view = finder.findRequiredView(source, R.id.tv_coursenum, "field 'mTvCourseNumber'");
    target.mTvCourseNumber = finder.castView(view, R.id.tv_coursenum, "field 'mTvCourseNumber'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'mTvOther'");
    target.mTvOther = finder.castView(view, R.id.tv_other, "field 'mTvOther'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_other1, "field 'mTvOther1'");
    target.mTvOther1 = finder.castView(view, R.id.tv_other1, "field 'mTvOther1'");
  }

  /**
   * Setting every bound field to null leaves the activity holding no view references after
   * unbinding. Only the fields that bind sets are cleared, in the same order.
   */
  @Override public void unbind(T target) {
    target.mSelectItemView = null;
    target.mViewPager = null;
    target.mBtnVipBuy = null;
    target.mTvName = null;
    target.mTvTeachers = null;
    target.mTvCourseNumber = null;
    target.mTvTime = null;
    target.mTvOther = null;
    target.mTvPrice = null;
    target.mTvOther1 = null;
  }
}
