/*
 * Date range form widget. Two tappable text views each open a date dialog, and the picked day is
 * stored in mStart or mEnd as epoch milliseconds. refresh() then redraws both in the display
 * pattern. setValue parses a "start,end" string into the two fields and getValue writes them back,
 * so the value pattern must be set before either is used for the value to round-trip. Subclasses
 * change the dialog's upper bound through getMaxDate or step into setValue.
 */
package com.ixderio.common.common.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.combineview.IFormatView;
import com.ixderio.common.common.widget.SimpleCombineView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期区间控件 (YEAR_TIME_INTERVAL): a start and an end date, each picked in a date dialog. The
 * value is "start,end" written in formatValue, or in epoch milliseconds when no formatValue is set
 * (the list filters split it on "," either way); an empty side stays empty.
 */
public class AGYearTimeInterval extends SimpleCombineView<String> implements IFormatView {

    protected TextView tv_start;
    protected TextView tv_end;
    protected String mFormatDisplay = "yyyy-MM-dd";
    protected String mFormatValue;
    /**
     * Null means that side is unset: it shows as empty text and is written as an empty part of the
     * value.
     */
    protected Long mStart;
    protected Long mEnd;

    public AGYearTimeInterval(Context context) {
        super(context);
        tv_start = dateView(context, "开始时间");
        TextView to = new TextView(context);
        to.setText(" 至 ");
        tv_end = dateView(context, "结束时间");
        ll_content.addView(tv_start);
        ll_content.addView(to);
        ll_content.addView(tv_end);
        tv_start.setOnClickListener(v -> pick(true));
        tv_end.setOnClickListener(v -> pick(false));
    }

    private TextView dateView(Context context, String hint) {
        TextView tv = new TextView(context);
        tv.setHint(hint);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.DKGRAY);
        tv.setPadding(dp(4), dp(4), dp(4), dp(4));
        return tv;
    }

    /**
     * Latest date the dialogs offer; null for no bound.
     */
    protected Long getMaxDate() {
        return null;
    }

    protected void pick(boolean start) {
        // While mEnable is false, a tap opens no dialog.
        if (!mEnable) return;
        Calendar c = Calendar.getInstance();
        Long current = start ? mStart : mEnd;
        // The dialog opens on this side's current date, or on today when the side is unset.
        if (current != null) c.setTimeInMillis(current);
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            // clear() zeroes the time fields, so the stored value is midnight of the picked day in
            // the default time zone, not the current clock time.
            picked.clear();
            picked.set(y, m, d);
            onPicked(start, picked.getTimeInMillis());
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // getMaxDate is asked on every pick, so an override returning the current time is read
        // fresh each time.
        if (getMaxDate() != null) dialog.getDatePicker().setMaxDate(getMaxDate());
        dialog.show();
    }

    protected void onPicked(boolean start, long millis) {
        if (start) mStart = millis; else mEnd = millis;
        // Keeps start <= end by swapping.
        if (mStart != null && mEnd != null && mStart > mEnd) {
            // For example, start 5 March and then end 1 March leaves start 1 March and end 5
            // March.
            Long t = mStart; mStart = mEnd; mEnd = t;
        }
        refresh();
    }

    protected void refresh() {
        tv_start.setText(mStart == null ? "" : format(mStart, mFormatDisplay));
        tv_end.setText(mEnd == null ? "" : format(mEnd, mFormatDisplay));
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private Long parse(String s) {
        // Empty text and "0" both mean unset, so a stored 0 is read as no date rather than as
        // epoch zero.
        if (TextUtils.isEmpty(s) || "0".equals(s.trim())) return null;
        s = s.trim();
        // Plain millisecond numbers are tried only when no value pattern is set; text that is not
        // a number then falls through to the patterns.
        if (TextUtils.isEmpty(mFormatValue)) {
            try {
                return Long.parseLong(s);
            } catch (NumberFormatException ignored) {
            }
        }
        // Tried in order: value pattern, display pattern, then three fixed ones, skipping empty
        // ones. The first that parses wins, and parse(String) need not consume the whole text, so
        // the order decides the result. If all fail, the side stays unset.
        String[] patterns = {mFormatValue, mFormatDisplay, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyy"};
        for (String p : patterns) {
            if (TextUtils.isEmpty(p)) continue;
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private String toValue(Long millis) {
        if (millis == null) return "";
        // Mirrors parse: the millis as digits when no value pattern is set, otherwise the
        // pattern's text; for example, 1 March 2021 with yyyy-MM-dd gives "2021-03-01".
        return TextUtils.isEmpty(mFormatValue) ? String.valueOf(millis) : format(millis, mFormatValue);
    }

    @Override
    public void setDisplayFormat(String displayFormat) {
        mFormatDisplay = displayFormat;
        // The visible text depends on the display pattern, so a redraw is needed; changing the
        // value pattern needs none.
        refresh();
    }

    @Override
    public void setValueFormat(String valueFormat) {
        mFormatValue = valueFormat;
    }

    @Override
    public void setValue(String value) {
        mStart = null;
        mEnd = null;
        if (!TextUtils.isEmpty(value)) {
            // Limit -1 keeps empty parts, so ",1614556800000" leaves start null and sets only end,
            // while a value without a comma sets only start.
            String[] parts = value.split(",", -1);
            mStart = parse(parts[0]);
            if (parts.length > 1) mEnd = parse(parts[1]);
        }
        refresh();
    }

    @Override
    public String getValue() {
        // Both unset gives "" rather than ","; one unset side gives, for example, "1614556800000,"
        // with an empty end.
        if (mStart == null && mEnd == null) return "";
        return toValue(mStart) + "," + toValue(mEnd);
    }

    @Override
    public void setHint(String hint) {
        super.setHint(hint);
        // A non-empty hint replaces only the start view's placeholder; the end keeps its own.
        if (!TextUtils.isEmpty(hint)) tv_start.setHint(hint);
    }

    /**
     * Both date texts report to the watcher, so a pick on either side is a value change.
     */
    public void addTextValueChangeListener(TextWatcher watcher) {
        // refresh() sets both texts too, so setValue and setDisplayFormat also reach the watcher.
        tv_start.addTextChangedListener(watcher);
        tv_end.addTextChangedListener(watcher);
    }
}
