// Stand-in for PickerView's com.jzxiang.pickerview.TimePickerDialog (not served by Maven Central); written from this app's callers.
// A dialog fragment with one NumberPicker wheel per field of its Type (year, month, day, hour, minute),
// limited to [min, max]; "sure" reports the picked time, "cancel" reports -1 when cancel clears.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerDialog extends DialogFragment {
    private Builder config = new Builder();
    private NumberPicker year, month, day, hour, minute;

    public TimePickerDialog() {
    }

    private static TimePickerDialog newInstance(Builder b) {
        TimePickerDialog d = new TimePickerDialog();
        d.config = b;
        return d;
    }

    public long getCurrentMillSeconds() {
        if (year == null && hour == null) return config.current;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(config.current);
        if (year != null) c.set(Calendar.YEAR, year.getValue());
        if (month != null) c.set(Calendar.MONTH, month.getValue() - 1);
        if (day != null) c.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (hour != null) c.set(Calendar.HOUR_OF_DAY, hour.getValue());
        if (minute != null) c.set(Calendar.MINUTE, minute.getValue());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return Math.max(config.min, Math.min(config.max, c.getTimeInMillis()));
    }

    private NumberPicker wheel(LinearLayout row, int min, int max, int value, String unit) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(Math.max(min, Math.min(max, value)));
        p.setWrapSelectorWheel(config.cyclic);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has text colour and size setters only from API 29, so on older Android
        // versions this stub ignores the Builder's selected colour and text size, unlike
        // PickerView, whose own wheel view draws its items in those settings on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            p.setTextColor(config.selectedColor);
            p.setTextSize(config.textSizeSp * getResources().getDisplayMetrics().scaledDensity);
        }
        row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (unit != null && !unit.isEmpty()) {
            TextView u = new TextView(getContext());
            u.setText(unit);
            // In this stub the normal colour only tints the unit labels beside the wheels, whereas
            // in PickerView it is the colour of the wheel items that are not selected.
            u.setTextColor(config.normalColor);
            row.addView(u);
        }
        p.setOnValueChangedListener((picker, oldVal, newVal) -> updateDays());
        return p;
    }

    private void updateDays() {
        if (day == null) return;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year.getValue());
        c.set(Calendar.MONTH, month.getValue() - 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(config.themeColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * dp);
        TextView cancel = barText(config.cancelText, pad);
        TextView title = barText(config.titleText, pad);
        title.setGravity(Gravity.CENTER);
        TextView sure = barText(config.sureText, pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        Calendar cur = Calendar.getInstance();
        cur.setTimeInMillis(Math.max(config.min, Math.min(config.max, config.current)));
        Calendar lo = Calendar.getInstance();
        lo.setTimeInMillis(config.min);
        Calendar hi = Calendar.getInstance();
        hi.setTimeInMillis(config.max);
        Type t = config.type;
        if (t != Type.HOURS_MINS) {
            year = wheel(row, lo.get(Calendar.YEAR), hi.get(Calendar.YEAR), cur.get(Calendar.YEAR), config.yearText);
        }
        if (t == Type.ALL || t == Type.YEAR_MONTH_DAY || t == Type.YEAR_MONTH) {
            month = wheel(row, 1, 12, cur.get(Calendar.MONTH) + 1, config.monthText);
        }
        if (t == Type.ALL || t == Type.YEAR_MONTH_DAY) {
            day = wheel(row, 1, cur.getActualMaximum(Calendar.DAY_OF_MONTH), cur.get(Calendar.DAY_OF_MONTH), config.dayText);
        }
        if (t == Type.ALL || t == Type.HOURS_MINS) {
            hour = wheel(row, 0, 23, cur.get(Calendar.HOUR_OF_DAY), config.hourText);
            minute = wheel(row, 0, 59, cur.get(Calendar.MINUTE), config.minuteText);
        }
        root.addView(row);

        cancel.setOnClickListener(v -> {
            if (config.cancelAsClear && config.callBack != null) config.callBack.onDateSet(this, -1);
            dismiss();
        });
        sure.setOnClickListener(v -> {
            if (config.callBack != null) config.callBack.onDateSet(this, getCurrentMillSeconds());
            dismiss();
        });
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView barText(String text, int pad) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setTextColor(Color.WHITE);
        v.setPadding(pad, pad, pad, pad);
        return v;
    }

    public static class Builder {
        OnDateSetListener callBack;
        String cancelText = "取消";
        String sureText = "确定";
        String titleText = "";
        String yearText = "", monthText = "", dayText = "", hourText = "", minuteText = "";
        boolean cancelAsClear;
        boolean cyclic = true;
        long min;
        long max;
        long current = System.currentTimeMillis();
        int themeColor = 0xFFE60012;
        int normalColor = 0xFF999999;
        int selectedColor = 0xFF404040;
        int textSizeSp = 12;
        Type type = Type.ALL;

        public Builder() {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(1900, Calendar.JANUARY, 1);
            min = c.getTimeInMillis();
            c.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
            max = c.getTimeInMillis();
        }

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            cancelText = text;
            return this;
        }

        /** The cancel button reports -1 (no value) to the callback instead of only closing. */
        public Builder setCancelAsClear(boolean cancelAsClear) {
            this.cancelAsClear = cancelAsClear;
            return this;
        }

        public Builder setSureStringId(String text) {
            sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            titleText = text;
            return this;
        }

        public Builder setYearText(String text) {
            yearText = text;
            return this;
        }

        public Builder setMonthText(String text) {
            monthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            dayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            hourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            minuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** 0 or less keeps the default lower bound (1900-01-01). */
        public Builder setMinMillseconds(long millis) {
            if (millis > 0) min = millis;
            return this;
        }

        /** 0 or less keeps the default upper bound (2100-12-31). */
        public Builder setMaxMillseconds(long millis) {
            if (millis > 0) max = millis;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            current = millis;
            return this;
        }

        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            if (type != null) this.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            selectedColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int sp) {
            textSizeSp = sp;
            return this;
        }

        public TimePickerDialog build() {
            return newInstance(this);
        }
    }
}
