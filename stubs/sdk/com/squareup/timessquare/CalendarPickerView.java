/*
 * Stand-in for times-square's CalendarPickerView: a date picker limited to a range, placed in a
 * layout. It hands on to the platform's android.widget.CalendarView, which it holds as its only
 * child: init sets the range and the selected date, and a day picked on the calendar becomes the
 * selected date and is passed to the OnDateSelectedListener. The calendar takes the light theme's
 * colours, so that its days read dark on the picker's white screen.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择。
 */
public class CalendarPickerView extends FrameLayout {

    /** Told when the user picks a day. */
    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    private final CalendarView calendarView;
    private Date selectedDate;
    private OnDateSelectedListener listener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
        addView(calendarView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                day.clear();
                day.set(year, month, dayOfMonth);
                selectedDate = day.getTime();
                if (listener != null) {
                    listener.onDateSelected(selectedDate);
                }
            }
        });
    }

    /** Limits the calendar to minDate..maxDate and selects selectedDate, as the CalendarView takes it. */
    public void init(Date selectedDate, Date minDate, Date maxDate) {
        calendarView.setMinDate(minDate.getTime());
        calendarView.setMaxDate(maxDate.getTime());
        // setDate alone does not scroll; moved away first, the calendar scrolls to the selected week
        calendarView.setDate(maxDate.getTime());
        calendarView.setDate(selectedDate.getTime(), false, true);
        this.selectedDate = new Date(calendarView.getDate());
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }
}
