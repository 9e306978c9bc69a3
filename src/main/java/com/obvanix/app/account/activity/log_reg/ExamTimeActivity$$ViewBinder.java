/*
 * Binds the five views of the exam-date screen, the month label, the calendar, the popup container
 * and the previous and next month buttons, to the activity's fields, and clears them again. bind
 * finds each required view by resource id and casts it to the field's type; unbind nulls all five
 * so the activity no longer keeps the views after release.
 */
package com.obvanix.app.account.activity.log_reg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.view.KCalendar;

public class ExamTimeActivity$$ViewBinder<T extends com.obvanix.app.account.activity.log_reg.ExamTimeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message naming the quoted field, and binding
    // stops there.
    view = finder.findRequiredView(source, R.id.popupwindow_calendar_month, "field 'popupwindow_calendar_month'");
    target.popupwindow_calendar_month = (TextView) finder.castView(view, R.id.popupwindow_calendar_month, "field 'popupwindow_calendar_month'");
    view = finder.findRequiredView(source, R.id.popupwindow_calendar, "field 'calendar'");
    target.calendar = (KCalendar) finder.castView(view, R.id.popupwindow_calendar, "field 'calendar'");
    view = finder.findRequiredView(source, R.id.ll_popup, "field 'll_popup'");
    target.ll_popup = (LinearLayout) finder.castView(view, R.id.ll_popup, "field 'll_popup'");
    view = finder.findRequiredView(source, R.id.popupwindow_calendar_last_month, "field 'mIvLastMonth'");
    target.mIvLastMonth = (ImageView) finder.castView(view, R.id.popupwindow_calendar_last_month, "field 'mIvLastMonth'");
    view = finder.findRequiredView(source, R.id.popupwindow_calendar_next_month, "field 'mIvNextMonth'");
    target.mIvNextMonth = (ImageView) finder.castView(view, R.id.popupwindow_calendar_next_month, "field 'mIvNextMonth'");
  }

  @Override
  public void unbind(T target) {
    // The fields nulled here match those set in bind one for one.
    target.popupwindow_calendar_month = null;
    target.calendar = null;
    target.ll_popup = null;
    target.mIvLastMonth = null;
    target.mIvNextMonth = null;
  }
}
