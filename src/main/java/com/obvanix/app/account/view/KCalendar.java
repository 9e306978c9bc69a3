/*
 * Keeps two month pages inside a ViewFlipper and tracks the shown year and month. Paging fills the
 * hidden page for the new month, then flips to it with a horizontal slide. Each page's cell views
 * and the date string of each cell sit in maps keyed by the page. fillPage, click handling and
 * background updates all read the same arrays. Day backgrounds are stored by date string and
 * reapplied whenever a page is filled, so a mark follows its date across month changes.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obvanix.app.account.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a row of week names over a 6 x 7 grid of days, weeks starting on Sunday. Days
 * of the neighbouring months fill the grid in a lighter colour. Two month pages are flipped with
 * a slide when the month changes. Months are 1..12; dates are "yyyy-MM-dd".
 */
public class KCalendar extends ViewFlipper {
    private static final int ROWS = 6;
    private static final int COLS = 7;
    /**
     * Week names in Sunday-first order, matching the column each day lands in.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private int calendarYear;
    private int calendarMonth;
    /**
     * Fixed when the view is built, and used to colour today's cell.
     */
    private final String today;
    /** The date of each cell, per month page. */
    private final Map<LinearLayout, String[][]> pageDates = new HashMap<LinearLayout, String[][]>();
    /**
     * Each page's day TextViews, indexed by row then column like pageDates.
     */
    private final Map<LinearLayout, TextView[][]> pageCells = new HashMap<LinearLayout, TextView[][]>();
    /** Day backgrounds set by setCalendarDayBgColor, kept across month changes. */
    private final Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();

    private OnCalendarClickListener onCalendarClickListener;
    /**
     * Told of month changes from lastMonth and nextMonth only; showCalendar does not call it.
     */
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        today = format(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        // Both pages must exist before showCalendar, which fills the child currently shown.
        addView(createPage());
        addView(createPage());
        showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    public interface OnCalendarClickListener {
        /**
         * row and col are zero-based cell positions. dateFormat is the cell's "yyyy-MM-dd" string,
         * which may belong to a neighbouring month.
         */
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.onCalendarClickListener = listener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
        this.onCalendarDateChangedListener = listener;
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    /**
     * Shows the given month (1..12) on the current page.
     */
    public void showCalendar(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        // Fills the visible page in place, with no animation and no date-changed callback.
        fillPage((LinearLayout) getCurrentView(), year, month);
    }

    public void lastMonth() {
        // January steps back to December of the previous year.
        if (calendarMonth == 1) {
            calendarYear--;
            calendarMonth = 12;
        } else {
            calendarMonth--;
        }
        // With exactly two children, (displayed + 1) % 2 is the hidden page, which is filled
        // before it slides in.
        fillPage((LinearLayout) getChildAt((getDisplayedChild() + 1) % 2), calendarYear, calendarMonth);
        // Going back, the new page enters from the left and the old one leaves to the right.
        setInAnimation(slide(-1f, 0f));
        setOutAnimation(slide(0f, 1f));
        showPrevious();
        notifyDateChanged();
    }

    public void nextMonth() {
        // December rolls over to January of the next year.
        if (calendarMonth == 12) {
            calendarYear++;
            calendarMonth = 1;
        } else {
            calendarMonth++;
        }
        fillPage((LinearLayout) getChildAt((getDisplayedChild() + 1) % 2), calendarYear, calendarMonth);
        // The mirror of lastMonth: the new page enters from the right and the old one leaves to
        // the left.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        showNext();
        notifyDateChanged();
    }

    /**
     * Gives the day "yyyy-MM-dd" the background drawable bgRes, now and whenever it is shown.
     */
    public void setCalendarDayBgColor(String date, int bgRes) {
        dayBgColorMap.put(date, bgRes);
        // Repaints both pages at once, so the date updates on whichever page shows it without a
        // refill.
        applyBackgrounds();
    }

    public void removeAllBgColor() {
        // With the map empty, every cell is set transparent.
        dayBgColorMap.clear();
        applyBackgrounds();
    }

    private void notifyDateChanged() {
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
        }
    }

    private Animation slide(float fromX, float toX) {
        // RELATIVE_TO_SELF values are fractions of the page's own width, so 1 is one full width;
        // the vertical offset stays 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * One page: the week names and ROWS x COLS day cells, all rows of equal height.
     */
    private LinearLayout createPage() {
        final LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout week = new LinearLayout(getContext());
        week.setOrientation(LinearLayout.HORIZONTAL);
        for (int col = 0; col < COLS; col++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(attrColor(R.attr.color11, Color.GRAY));
            tv.setText(WEEK_NAMES[col]);
            week.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Height 0 with weight 1 gives the week row and each of the six day rows an equal share of
        // the page's height.
        page.addView(week, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        TextView[][] cells = new TextView[ROWS][COLS];
        final String[][] dates = new String[ROWS][COLS];
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < COLS; col++) {
                final int r = row;
                final int c = col;
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCalendarClickListener != null) {
                            // The dates array is read at click time, so the listener gets whatever
                            // date fillPage last put in this cell.
                            onCalendarClickListener.onCalendarClick(r, c, dates[r][c]);
                        }
                    }
                });
                cells[row][col] = tv;
                line.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            page.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Registered under the page object so fillPage and applyBackgrounds find this page's
        // arrays.
        pageCells.put(page, cells);
        pageDates.put(page, dates);
        return page;
    }

    /**
     * Fills a page with the month: the grid starts on the Sunday on or before the 1st.
     */
    private void fillPage(LinearLayout page, int year, int month) {
        TextView[][] cells = pageCells.get(page);
        String[][] dates = pageDates.get(page);
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, including the time, before the date is set. Calendar months
        // are zero-based, hence month - 1.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Steps back to the Sunday on or before the 1st: SUNDAY is 1, so a 1st on a Wednesday (4)
        // moves back 3 days. At most 6 leading days plus 31 make 37, so the 42 cells always hold
        // the whole month.
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        int monthColor = attrColor(R.attr.color7, Color.BLACK);
        int otherColor = attrColor(R.attr.color10, Color.LTGRAY);
        int todayColor = attrColor(R.attr.color1, Color.parseColor("#2BB568"));
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int y = calendar.get(Calendar.YEAR);
                int m = calendar.get(Calendar.MONTH) + 1;
                int d = calendar.get(Calendar.DAY_OF_MONTH);
                dates[row][col] = format(y, m, d);
                TextView tv = cells[row][col];
                tv.setText(String.valueOf(d));
                // Days of other months are checked first, so a today that falls in the grid's
                // overflow still gets otherColor.
                if (m != month) {
                    tv.setTextColor(otherColor);
                } else if (dates[row][col].equals(today)) {
                    tv.setTextColor(todayColor);
                } else {
                    tv.setTextColor(monthColor);
                }
                // add rolls over month and year ends, so the trailing cells continue into the next
                // month.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        // Backgrounds depend on the new dates, so they are reapplied after every fill.
        applyBackgrounds(page);
    }

    private void applyBackgrounds() {
        for (int i = 0; i < getChildCount(); i++) {
            applyBackgrounds((LinearLayout) getChildAt(i));
        }
    }

    private void applyBackgrounds(LinearLayout page) {
        TextView[][] cells = pageCells.get(page);
        String[][] dates = pageDates.get(page);
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // Unmarked cells are reset to transparent, so marks from an earlier month or a
                // removed date do not remain.
                Integer bg = dates[row][col] == null ? null : dayBgColorMap.get(dates[row][col]);
                if (bg != null) {
                    cells[row][col].setBackgroundResource(bg);
                } else {
                    cells[row][col].setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    private int attrColor(int attr, int defColor) {
        // Resolves the attribute from the context's theme and falls back to defColor when the
        // theme lacks it.
        TypedArray a = getContext().obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, defColor);
        a.recycle();
        return color;
    }

    private static String format(int year, int month, int day) {
        // Locale.US keeps ASCII digits whatever the device locale, so these strings compare equal
        // to today and to the keys in dayBgColorMap.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
