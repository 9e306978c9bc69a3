/*
 * Wires the two list views of ExamAreaActivity: bind looks up the required lv_provice and lv_city
 * views in source and casts them into the target's fields, and unbind sets both fields back to
 * null.
 */
package com.obvanix.app.account.activity.log_reg;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ExamAreaActivity$$ViewBinder<T extends ExamAreaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the description passed along with the lookup, so a missing view can
    // be traced to mLvProvice or mLvCity.
    view = finder.findRequiredView(source, R.id.lv_provice, "field 'mLvProvice'");
    target.mLvProvice = finder.castView(view, R.id.lv_provice, "field 'mLvProvice'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'mLvCity'");
    target.mLvCity = finder.castView(view, R.id.lv_city, "field 'mLvCity'");
  }

  @Override public void unbind(T target) {
    target.mLvProvice = null;
    target.mLvCity = null;
  }
}
