/*
 * Shows a calendar in a dialog, starting at a given time in milliseconds and limited to today or
 * earlier. The first date change sends a year-month-day string to the listener and closes the
 * dialog.
 */
package com.ixderio.agmobile.house.dataoverview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.CalendarView;

import com.ixderio.agmobile.house.R;

public class CalendarDialog extends Dialog {
    private CalendarView calendarView;
    private long selectedDate;
    private OnDateSelectListener dateSelectListener;

    public CalendarDialog(@NonNull Context context, long selectedDate, OnDateSelectListener dateSelectListener) {
        super(context);
        this.selectedDate = selectedDate;
        this.dateSelectListener = dateSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar);

        initView();
        // initData needs the CalendarView that initView looks up, so the order matters.
        initData();
    }

    private void initView() {
        calendarView = findViewById(R.id.calendar_view);

        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            notifyDateSelected(view, year, month, dayOfMonth);
        });
    }

    private void notifyDateSelected(CalendarView view, int year, int month, int dayOfMonth) {
        if (dateSelectListener != null) {
            // CalendarView months start at 0, so one is added. Parts are not zero-padded: month
            // index 0 and day 7 give "...-1-7".
            dateSelectListener.onDateSelect(String.format("%s-%s-%s", year, month + 1, dayOfMonth));
        }
        // Closes on every change, even when no listener was given.
        dismiss();
    }

    private void initData() {
        calendarView.setDate(selectedDate);
        // Sets the upper limit to now, so future days cannot be picked.
        calendarView.setMaxDate(System.currentTimeMillis());
    }

    public interface OnDateSelectListener {
        void onDateSelect(String date);
    }
}
