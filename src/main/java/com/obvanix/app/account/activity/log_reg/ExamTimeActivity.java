/*
 * Lets the user pick an exam date on a month calendar and upload it. initData wires the finish
 * button, sizes the calendar, slides the popup in, sets the month header and hooks the calendar
 * and arrow listeners. Tapping a day in the shown month stores it in date, while a tap on a day
 * from a neighbouring month moves the calendar instead. The finish button posts year, month and
 * day; this activity's onSuccess then fetches user info, stores it, returns RESULT_OK and closes,
 * with betterDialog shown for the whole chain.
 */
package com.obvanix.app.account.activity.log_reg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.KCalendar;
import com.obvanix.app.account.view.ToastBetter;

import java.util.HashMap;

/**
 * 考试时间
 *
 */
public class ExamTimeActivity extends BaseActivity {

    /**
     * 中间放置提示的日历
     **/
    @Bind(R.id.popupwindow_calendar)
    KCalendar calendar;
    /**
     * The container that slides in from the bottom when the screen opens.
     */
    @Bind(R.id.ll_popup)
    LinearLayout ll_popup;
    /**
     * 上一月的按钮
     **/
    @Bind(R.id.popupwindow_calendar_last_month)
    ImageView mIvLastMonth;
    /**
     * 下一月的按钮
     **/
    @Bind(R.id.popupwindow_calendar_next_month)
    ImageView mIvNextMonth;
    /**
     * Month header, written as year followed by 年 and month followed by 月.
     */
    @Bind(R.id.popupwindow_calendar_month)
    TextView popupwindow_calendar_month;

    /**
     * Stays null until a day in the shown month is tapped; afterwards it holds the tapped date as
     * year-month-day separated by "-".
     */
    String date = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_time);
        ButterKnife.bind(this);
        setTitle("考试时间");
        initData();

    }

    /**
     * Created on each finish press and dismissed by whichever response path ends the upload.
     */
    private BetterDialog betterDialog;

    private void initData() {
        showHideRight(true, "完成", 0, new ItemListener() {

            @Override
            public void onSelectItems(int position) {
                // 尚未选择日期时不提交
                if (date == null)
                    return;

                betterDialog = new BetterDialog(ExamTimeActivity.this);
                betterDialog.setTextTip("正在上传");
                betterDialog.show();

                HashMap<String, String> map = new HashMap<String, String>();
                // Splitting on "-" gives the year, month and day parts in that order, so date must
                // hold exactly that form.
                map.put("year", date.split("-")[0]);
                map.put("month", date.split("-")[1]);
                map.put("day", date.split("-")[2]);

                // The response comes back to this activity's own onSuccess or onError.
                HttpBetter.applyNetWork(getString(R.string.url_edit_examtime), map,
                        ExamTimeActivity.this);
            }
        });

        ViewGroup.LayoutParams params = calendar.getLayoutParams();
        // Height is 13/14 of the screen width, multiplied before dividing: a width of 1080 gives
        // 14040 / 14 = 1002 after integer division.
        params.height = BaseUtil.getScreenWidth() * 13 / 14;
        calendar.setLayoutParams(params);

        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in_1));

        popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
                + calendar.getCalendarMonth() + "月");

        if(date != null) {
            int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer.parseInt(date
                    .substring(date.indexOf("-") + 1, date.lastIndexOf("-")));

            popupwindow_calendar_month.setText(years + "年"
                    + month + "月");
            calendar.showCalendar(years, month);
            calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
        }

        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
            public void onCalendarClick(int row, int col, String dateFormat) {
                // The month is the text between the first and last "-" of the tapped date.
                int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1,
                        dateFormat.lastIndexOf("-")));

                // A tap one month behind the shown one moves back: shown 3 and tapped 2 gives 1;
                // shown 1 and tapped 12 gives -11 across the year end.
                if (calendar.getCalendarMonth() - month == 1//跨年跳转
                        || calendar.getCalendarMonth() - month == -11) {
                    calendar.lastMonth();

                } else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
                        || month - calendar.getCalendarMonth() == -11) {
                    // A tap one month ahead moves forward: shown 12 and tapped 1 gives 1 - 12 =
                    // -11.
                    calendar.nextMonth();

                } else {
                    // Old highlights are cleared first so only the newly chosen day stays marked.
                    calendar.removeAllBgColor();
                    calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
                    date = dateFormat;//最后返回给全局 date

                }
            }
        });

        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            public void onCalendarDateChanged(int year, int month) {
                // Runs for any month change, including those from the arrows and the cross-month
                // taps above, so the header follows the calendar.
                popupwindow_calendar_month.setText(year + "年" + month + "月");
            }
        });

        mIvLastMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.lastMonth();

            }
        });

        mIvNextMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.nextMonth();

            }
        });
    }

    @Override
    public String onSuccess(String response) {
        String json = super.onSuccess(response);
        // A null payload from the base handler ends the upload with only the dialog dismissed.
        if (json != null) {
            HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getmyinfo), new HashMap<String, String>(),
                    new HttpListener() {

                        @Override
                        public String onSuccess(String response) {
                            betterDialog.dismiss();
                            String json = ExamTimeActivity.super.onSuccess(response);
                            if (json != null) {
                                ToastBetter.show(ExamTimeActivity.this, "上传成功", Toast.LENGTH_SHORT);
                                BaseApplication.setLoginInfo(json);
                                // The result is set before closing so the calling screen receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                onBackPressed();
                            } else
                                ToastBetter.show(ExamTimeActivity.this, "上传失败", Toast.LENGTH_SHORT);

                            return null;
                        }

                        @Override
                        public void onError(VolleyError error) {
                            ToastBetter.show(ExamTimeActivity.this, "上传失败", Toast.LENGTH_SHORT);
                            betterDialog.dismiss();
                        }
                    });
        } else {
            betterDialog.dismiss();
        }
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        // The dialog shown by the finish button is closed after the base error handling.
        betterDialog.dismiss();
    }

}
