/*
 * Lets a streamer pick when a booked live show starts, using three NumberPickers built in the
 * constructor: a day (today and the six days after it), an hour, and a minute in steps of ten. The
 * OK button dismisses the dialog and calls onSelectItems(0) only as a signal; the picked time is
 * not stored anywhere. The caller reads it with getTimeStr after the callback, and getTimeStr
 * rebuilds it from the pickers' current values.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 预约直播的时间：日期（今天起 7 天）、小时、分钟（每 10 分钟）。确定后回调 onSelectItems(0)，
 * getTimeStr() 给出所选时间 "yyyy-MM-dd HH:mm"。
 */
public class AppointWheelDialog extends Dialog {
    private static final int DAYS = 7;
    private final NumberPicker npDay;
    private final NumberPicker npHour;
    private final NumberPicker npMinute;
    private ItemListener timerListener;

    public AppointWheelDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_live_wheel);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_title)).setText("预约直播时间");
        LinearLayout llItems = (LinearLayout) findViewById(R.id.ll_items);

        npDay = new NumberPicker(context);
        String[] days = new String[DAYS];
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        for (int i = 0; i < DAYS; i++) {
            // The picker value is the day offset from today and the label is only text: indexes 0
            // and 1 get words, and later indexes get a month-day label. The calendar advances one
            // day per step, so days[2] is the date two days from now.
            days[i] = i == 0 ? "今天" : i == 1 ? "明天" : dayFormat.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        npDay.setMinValue(0);
        npDay.setMaxValue(DAYS - 1);
        npDay.setDisplayedValues(days);
        npDay.setWrapSelectorWheel(false);

        npHour = new NumberPicker(context);
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            // The value equals the hour (value 9 shows "09时"), so getTimeStr can use it directly.
            hours[i] = String.format(Locale.CHINA, "%02d时", i);
        }
        npHour.setMinValue(0);
        npHour.setMaxValue(23);
        npHour.setDisplayedValues(hours);

        npMinute = new NumberPicker(context);
        String[] minutes = new String[6];
        for (int i = 0; i < 6; i++) {
            // Value i stands for minute i*10, so value 5 shows "50分"; getTimeStr multiplies by ten
            // again.
            minutes[i] = String.format(Locale.CHINA, "%02d分", i * 10);
        }
        npMinute.setMinValue(0);
        npMinute.setMaxValue(5);
        npMinute.setDisplayedValues(minutes);

        // Starts one hour from now, on the hour.
        Calendar start = Calendar.getInstance();
        // Adding the hour can cross midnight: at 23:20 the start becomes 00:20 of the next day.
        // The day-of-year test then differs, so the day picker goes to 1 (tomorrow) and the hour
        // to 0; this also holds across the new year.
        start.add(Calendar.HOUR_OF_DAY, 1);
        npDay.setValue(start.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? 0 : 1);
        npHour.setValue(start.get(Calendar.HOUR_OF_DAY));
        npMinute.setValue(0);

        for (NumberPicker picker : new NumberPicker[]{npDay, npHour, npMinute}) {
            // Blocking descendant focus keeps each picker's text field from taking focus and
            // bringing up the keyboard, so the values change only by scrolling.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // A width of 0 with weight 1 gives the three pickers equal shares of the row.
            llItems.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog dismisses before the callback, but the pickers keep their values, so
                // getTimeStr still works from inside onSelectItems.
                dismiss();
                if (timerListener != null) {
                    timerListener.onSelectItems(0);
                }
            }
        });
    }

    public void setTimerListener(ItemListener listener) {
        this.timerListener = listener;
    }

    public String getTimeStr() {
        Calendar calendar = Calendar.getInstance();
        // With the pickers at day 2, hour 14 and minute 3, the result is the date two days from
        // today at 14:30. add on DAY_OF_MONTH carries into the next month or year. The seconds of
        // now are kept but not printed.
        calendar.add(Calendar.DAY_OF_MONTH, npDay.getValue());
        calendar.set(Calendar.HOUR_OF_DAY, npHour.getValue());
        calendar.set(Calendar.MINUTE, npMinute.getValue() * 10);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime());
    }
}
