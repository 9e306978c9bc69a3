/*
 * Binds the four views of the subject-choice screen to the activity's fields and clears them
 * again. bind finds each required view by resource id in the source and casts it to its field's
 * type. unbind nulls the same four fields so the activity stops holding the views.
 */
package com.obvanix.app.account.activity.log_reg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;

public class ExamSubjectActivity$$ViewBinder<T extends com.obvanix.app.account.activity.log_reg.ExamSubjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name goes into its
    // message, so a layout missing any of these ids stops binding.
    view = finder.findRequiredView(source, R.id.ll_zhuanye, "field 'mLinearZhuanye'");
    target.mLinearZhuanye = (LinearLayout) finder.castView(view, R.id.ll_zhuanye, "field 'mLinearZhuanye'");
    view = finder.findRequiredView(source, R.id.ll_common, "field 'mLinearCommon'");
    target.mLinearCommon = (LinearLayout) finder.castView(view, R.id.ll_common, "field 'mLinearCommon'");
    view = finder.findRequiredView(source, R.id.lv_commom, "field 'mLvCommon'");
    target.mLvCommon = (ListView) finder.castView(view, R.id.lv_commom, "field 'mLvCommon'");
    view = finder.findRequiredView(source, R.id.lv_zhuanye, "field 'mLvZhuanye'");
    target.mLvZhuanye = (ListView) finder.castView(view, R.id.lv_zhuanye, "field 'mLvZhuanye'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here, so the two methods must list the same fields.
    target.mLinearZhuanye = null;
    target.mLinearCommon = null;
    target.mLvCommon = null;
    target.mLvZhuanye = null;
  }
}
