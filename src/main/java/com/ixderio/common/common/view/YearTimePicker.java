/*
 * A form row that shows a label and a date or time value, and opens a wheel dialog from the
 * pickerview library to choose that value. The chosen instant is kept in time as epoch
 * milliseconds, with -1 meaning empty. It becomes text through two patterns: the display pattern
 * for the visible text and the value pattern for getValue and setValue. Setting either pattern
 * also picks the numeric type, which decides the wheels, and the dialog is rebuilt on every click
 * so the current type, bounds and time apply. A reuse switch forwards its state to a listener
 * list, and optional form plugin hooks track whether the field holds a value.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.ui.ClickUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGTimePicker;
import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.util.CommonSwitchListener;
import com.ixderio.common.common.view.plugin.EnableFormPlugin;
import com.ixderio.common.common.view.plugin.FormWidgetSelectedPlugin;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class YearTimePicker extends AGTimePicker {

    protected Context mContext;

    protected LinearLayout ll_bg;
    protected TextView tv_left;
    protected TextView tv_tag;
    protected SwitchButton mSwitchButton;
    protected View tv_requiredTag;
    protected View view_paddingLeft;
    protected TextView tv_right;
    protected TextView tv_error;
    protected ImageView iv_sample_info;
    protected View rl_sample_info;
    protected TimePickerDialog mDialog;
    protected HelpInfoPopUp helpInfoPopUp;
    protected HelpInfoPopUp markInfoPopUp;
    protected View rl_mark;
    protected RelativeLayout rl_help;
    protected TimePickerClickListener timePickerClickListener;
    protected TimePIckerShowClickListener timePIckerShowClickListener;

    protected int type = 0; //0年月日 时分；1 年月日；2年月；3:时分；4:年
    /**
     * Epoch milliseconds of the selected instant; -1 marks an empty field, and the constructor
     * starts it at the current time so a new widget already shows a value.
     */
    protected long time = -1;
    /**
     * Lower and upper bounds handed to the dialog each time it is built; setting them changes the
     * next opening, not a dialog already on screen.
     */
    protected long minMillseconds;
    protected long maxMillseconds;

    protected boolean canbeChoose = true;//设置是否可以选择 默认是true  false时是不能选择
    /**
     * Toast text shown on click while canbeChoose is false; setCanbeChoose replaces it.
     */
    protected String mShowText = "不可选择";

    /**
     * Listeners told of reuse switch changes; the switch callback reads this field at each change,
     * so a list set later with setSwitchCliclListener is the one used.
     */
    protected List<CommonSwitchListener> mListener = new ArrayList<>();
    boolean isValueChanging = true;

    protected FormWidgetSelectedPlugin mFormWidgetSelectedPlugin;
    private ICombineView.IHelpValidate mIHelpValidate;

    /**
     * A display or value pattern equal to this one-letter year pattern maps to type DATE_Y, which
     * opens a year-only wheel.
     */
    public static final String YEAR = "y";
    public static final int DATE_Y = 4;

    public YearTimePicker(Context context) {
        this(context, null);
        mContext = context;
    }

    public YearTimePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = SkinManager.getInstance().inflate(context, R.layout.view_timepicker, this);
        ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        tv_left = (TextView) view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        tv_right = (TextView) view.findViewById(R.id.tv_content);
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        iv_sample_info = (ImageView) view.findViewById(R.id.iv_sample_info);
        rl_sample_info = view.findViewById(R.id.rl_sample_info);

        // Only the title text is read from these attributes; the array is recycled further down,
        // after the listeners are wired.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AGTimePicker);
        String title1 = array.getString(R.styleable.AGTimePicker_timepickerTextViewName);
        tv_left.setText(title1);

        mSwitchButton = (SwitchButton) view.findViewById(R.id.sw_resue);
        time = System.currentTimeMillis();
        String timeformart = "yyyy-MM-dd";
        // type still holds its initial 0 here, so both patterns start as date plus hours and
        // minutes until setDisplayFormat or setValueFormat is called.
        if (type == 0) {
            timeformart = "yyyy-MM-dd HH:mm";
        }
        mFormatDisplay = new SimpleDateFormat(timeformart);
        mFormatValue = new SimpleDateFormat(timeformart);
        tv_right.setText(getDateToString(time));
        //帮助信息
        rl_mark = findViewById(R.id.rl_mark);
        rl_mark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built lazily on the first tap unless showMarkInfo already created one that
                // carries its message.
                if (markInfoPopUp == null)
                    markInfoPopUp = new HelpInfoPopUp(mContext,false);
                markInfoPopUp.show(view);
            }
        });
        // Each change of the switch is passed to every listener in mListener, in list order.
        mSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            for (CommonSwitchListener listener : mListener) {
                listener.onCheck(isChecked);
            }

        });
        rl_help = (RelativeLayout) view.findViewById(R.id.rl_help);
        view_paddingLeft = view.findViewById(R.id.view_paddingLeft);
        rl_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built lazily on the first tap unless showHelpInfo already created one that
                // carries the tip text.
                if (helpInfoPopUp == null)
                    helpInfoPopUp = new HelpInfoPopUp(mContext, true);

                helpInfoPopUp.show(view);

            }
        });

        array.recycle();

        ClickUtil.bind(view, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 对非法操作过滤
                if (!enable) return;
                // A disabled widget ignores the click without feedback, while one made unchoosable
                // explains itself with mShowText.
                if (!canbeChoose) {
                    ToastUtil.shortToast(getContext(), mShowText);
                    return;
                }
                // The show listener runs before the dialog is built, so bounds or time it changes
                // still apply to this opening.
                if (timePIckerShowClickListener != null)
                    timePIckerShowClickListener.onItemClick();
                try {
                    // Each type code from 0 to 4 maps to one wheel layout, and the dialog is built
                    // anew on each click so later changes to type, bounds or time are picked up.
                    if (type == 1) {
                        initPicker(Type.YEAR_MONTH_DAY);
                    }
                    if (type == 2) {
                        initPicker(Type.YEAR_MONTH);
                    }
                    if (type == 0) {
                        initPicker(Type.ALL);
                    }
                    if (type == 3) {
                        initPicker(Type.HOURS_MINS);
                    }
                    if (type == DATE_Y) {
                        initPicker(Type.YEAR);
                    }
                    // The cast needs the context to be an AppCompatActivity; otherwise the
                    // ClassCastException lands in the catch below, which reports that requirement.
                    // Any other exception here shows the same message.
                    mDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "all");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shortToast(context, context.getString(R.string.activity_must_extend_appcompatactivity));
                }


            }
        });
        // The default range runs from about 2000 years back up to the construction instant: 2000 ×
        // 365 × 86,400,000 = 63,072,000,000,000 ms, well inside the long range. Dates after
        // construction stay out of range until setMaxMillseconds is called.
        this.minMillseconds = time - (2000L * 365 * 24 * 60 * 60 * 1000);
        this.maxMillseconds = time;

    }

    @Override
    public void setMinMillseconds(long minMillseconds) {
        this.minMillseconds = minMillseconds;
    }

    @Override
    public void setMaxMillseconds(long maxMillseconds) {
        this.maxMillseconds = maxMillseconds;
    }


    /**
     * 初始化选择器
     */
    @Override
    protected void initPicker(Type type) {
        // Builds but does not show the dialog; the click handler shows it. The cancel button acts
        // as clear, and the wheels start at time, or at now when time is -1 or otherwise not
        // positive.
        mDialog = new TimePickerDialog.Builder()
                .setCallBack(this::onDateSet)
                .setCancelStringId(getContext().getString(R.string.time_picker_clear))
                .setCancelAsClear(true)//设置取消键为清除数据
                .setSureStringId(getContext().getString(R.string.picker_sure))
                .setTitleStringId(getContext().getString(R.string.picker_title))
                .setYearText(getContext().getString(R.string.picker_year))
                .setMonthText(getContext().getString(R.string.picker_month))
                .setDayText(getContext().getString(R.string.picker_day))
                .setHourText(getContext().getString(R.string.picker_hour))
                .setMinuteText(getContext().getString(R.string.picker_minute))
                .setCyclic(false)
                .setMinMillseconds(minMillseconds)
                .setMaxMillseconds(maxMillseconds)
                .setCurrentMillseconds(time <= 0 ? System.currentTimeMillis() : time)
                .setThemeColor(SkinCompatResources.getColor(getContext(), R.color.agmobile_primary))
                .setType(type)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(16)
                .build();
    }


    /**
     * Both values are read only on the next click, so an open dialog is not affected.
     */
    public void setCanbeChoose(boolean canbeChoose, String showText) {
        this.mShowText = showText;
        this.canbeChoose = canbeChoose;
    }

    public void setTimePickerClickListener(TimePickerClickListener listener) {
        this.timePickerClickListener = listener;
    }

    public void setTimePIckerShowClickListener(TimePIckerShowClickListener listener) {
        this.timePIckerShowClickListener = listener;
    }


    private String getDateToString(long time) {
        // -1 gives empty text; with an empty display pattern the raw milliseconds are shown, so
        // 1500000000000 stays "1500000000000".
        if (time == -1) return "";
        // 如果没有设置 显示格式，就显示原始值
        if (mFormatDisplay.toPattern().isEmpty()) {
            return String.valueOf(time);
        }
        return mFormatDisplay.format(time);
    }

    /**
     * Dialog callback: stores the chosen instant, refreshes the text, hides any error, then
     * reports the display string and millis to the click listener. The plugin is made clickable
     * only when getValue is non-empty.
     */
    private void onDateSet(TimePickerDialog timePickerView, long millSecond) {
        time = millSecond;
        tv_right.setText(getDateToString(millSecond));
        showErrorText(false);
        if (timePickerClickListener != null) {
            timePickerClickListener.onItemClick(getDateToString(millSecond), millSecond);
        }
        if (mFormWidgetSelectedPlugin != null) {
            mFormWidgetSelectedPlugin.setClickEnable(StringUtil.isNotEmpty(getValue()));
        }
    }

    @Override
    public void setDisplayFormat(String value) {
        // Known patterns set type, so whichever of setDisplayFormat and setValueFormat runs last
        // decides the wheels; an unknown pattern keeps the current type but still becomes the
        // display pattern. For example "yyyy-MM" gives type 2, a year and month wheel.
        if (value != null && value.equals("yyyy-MM-dd HH:mm")) {
            type = 0;
        } else if (value != null && value.equals("yyyy-MM")) {
            type = 2;
        } else if (value != null && value.equals("yyyy-MM-dd")) {
            type = 1;
        } else if (value != null && value.equals("HH:mm")) {
            type = 3;
        }else if (value != null && value.equals(YEAR)) {
            type = DATE_Y;
        }
        // value must not be null here: the checks above only guard the type mapping, and
        // SimpleDateFormat rejects a null pattern.
        mFormatDisplay = new SimpleDateFormat(value);
        // An existing time is reformatted at once; an empty field keeps its text.
        if (time != -1) {
            tv_right.setText(mFormatDisplay.format(time));
        }
    }

    /**
     * Same pattern-to-type mapping as setDisplayFormat, but this pattern only affects getValue and
     * the parsing in setValue, so the visible text is not refreshed.
     */
    @Override
    public void setValueFormat(String value) {
        if (value != null && value.equals("yyyy-MM-dd HH:mm")) {
            type = 0;
        } else if (value != null && value.equals("yyyy-MM")) {
            type = 2;
        } else if (value != null && value.equals("yyyy-MM-dd")) {
            type = 1;
        } else if (value != null && value.equals("HH:mm")) {
            type = 3;
        }else if (value != null && value.equals(YEAR)) {
            type = DATE_Y;
        }
        mFormatValue = new SimpleDateFormat(value);
    }

    @Override
    public void setValue(String value) {
        // 如果 value 为空，则不需要解析
        if (value == null || value.isEmpty()) {
            // An empty value clears the field: time goes back to -1 and the text becomes the given
            // empty or null string.
            time = -1;
            tv_right.setText(value);
            return;
        }
        try {
            // 如果没有设置 值的格式，就设置原始值
            if (mFormatValue.toPattern().isEmpty()) {
                // With an empty value pattern the string must be plain epoch milliseconds; a
                // non-number throws and ends in the catch.
                time = Long.parseLong(value);
            } else {
                // 不足4位时在前面补0后再解析
                String parseValue = value;
                // Short inputs are padded with zeros to four characters: with pattern "y" the
                // value "5" takes three loop passes, counted from its length 1, and becomes
                // "0005".
                if(parseValue.length() < 4){
                    for(int i = value.length();i < 4;i ++){
                        parseValue = "0" + parseValue;
                    }
                }
                time = mFormatValue.parse(parseValue).getTime();
            }
            // The text shown is the parsed time reformatted with the display pattern.
            tv_right.setText(getDateToString(time));
        } catch (Exception e) {
            e.printStackTrace();
            // A value that cannot be parsed leaves the text empty.
            tv_right.setText("");
        }
        // Runs after both success and failure, keyed on getValue rather than on the shown text.
        if (mFormWidgetSelectedPlugin != null) {
            mFormWidgetSelectedPlugin.setClickEnable(StringUtil.isNotEmpty(getValue()));
        }
    }


    @Override
    public void setErrorText(String text) {
        tv_error.setText(text);
    }

    @Override
    public void showErrorText(boolean isShow) {
        if (isShow) {
            tv_error.setVisibility(VISIBLE);
        } else {
            tv_error.setVisibility(GONE);
        }
    }

    @Override
    public String getValue() {
        // Uses the value pattern, so the result can differ from the shown text when the two
        // patterns differ.
        return getDateToStringValue(time);//time作为value
    }

    /**
     * 获取时间戳
     */
    public long getTimeValue() {
        // Raw milliseconds, -1 when the field is empty.
        return time;
    }

    private String getDateToStringValue(long time) {
        // Mirrors getDateToString but with the value pattern, giving the string form that setValue
        // parses back.
        if (time == -1) return "";
        // 如果没有设置 值的格式，就设置原始值
        if (mFormatValue.toPattern().isEmpty()) {
            return String.valueOf(time);
        }
        return mFormatValue.format(time);
    }

    @Override
    public void helpValidate(ICombineView.IHelpValidate callback) {
        this.mIHelpValidate = callback;
    }

    /**
     * 返回标题控件
     */
    public TextView getTitleTv() {
        return tv_left;
    }

    public void onDestroy() {
        // Releases the dialog; the next click builds a new one, so the widget stays usable
        // afterwards.
        if (mDialog != null) {
            mDialog.onDestroy();
            mDialog = null;
        }
    }

    public void showMarkInfo(boolean show, String tip, boolean tipBottom) {
        // The mark popup is always replaced here, so later taps reuse this instance with its
        // message and position.
        rl_mark.setVisibility(show ? View.VISIBLE : View.GONE);
        markInfoPopUp = new HelpInfoPopUp(mContext, tipBottom);
        markInfoPopUp.setHelpInfoMessage(tip);

    }

    public void showHelpInfo(boolean hide, String tips, boolean tipBottom) {
        // true for hide shows the help icon and hides the left padding view; false does the
        // reverse.
        rl_help.setVisibility(hide ? View.VISIBLE : View.GONE);
        view_paddingLeft.setVisibility(hide ? View.GONE : View.VISIBLE);//燕此判断控制提示信息的位置
        helpInfoPopUp = new HelpInfoPopUp(mContext, tipBottom);
        helpInfoPopUp.setHelpInfoMessage(tips);
    }

    public void showTagMessage(String massage, boolean show) {
        tv_tag.setText(massage);
        // Text and visibility are set separately, so hiding keeps the text for a later show.
        tv_tag.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTvTagColor(int color) {
        tv_tag.setTextColor(color);
    }

    public void addTextValueChangeListener(TextWatcher textWatcher) {
        // The watcher sees every change of the value text, including those from setValue,
        // setDisplayFormat and the dialog callback.
        tv_right.addTextChangedListener(textWatcher);
    }


    public List<CommonSwitchListener> getSwitchCliclListener() {
        return mListener;
    }

    public void setSwitchCliclListener(List<CommonSwitchListener> listener) {
        // Replaces the list rather than adding to it; the switch callback uses the new list at its
        // next change.
        this.mListener = listener;
    }

    public void addSwitchCliclListener(CommonSwitchListener listener) {
        this.mListener.add(listener);
    }

    public void setReuseCheck(boolean check) {
        // The state is read before setChecked, since afterwards it would always equal check.
        boolean unchanged = mSwitchButton.isChecked() == check;
        mSwitchButton.setChecked(check);
        // A change reaches the listeners through the switch's own change callback; an unchanged
        // state is passed on here, so each listener is notified once.
        if (unchanged) {
            for (CommonSwitchListener mCommonSwitchListener : mListener) {
                mCommonSwitchListener.onCheck(check);
            }
        }

    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        // Disabling right-aligns the value text; enabling again leaves the gravity as it was.
        if (!enable)
            tv_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    public void setReuseEnable(boolean enabled) {
        mSwitchButton.setEnabled(enabled);
    }

    public boolean isReuseChecked() {
        return mSwitchButton.isChecked();
    }

    public void showSwitch(boolean isVisible) {

        if (mSwitchButton != null)
            mSwitchButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public boolean isShowSwitch() {
        // A missing switch counts as hidden.
        if (mSwitchButton != null) {
            return (mSwitchButton.getVisibility() == View.VISIBLE);
        }
        return false;
    }

    /**
     * Receives the display string and the raw milliseconds after a date is picked.
     */
    public interface TimePickerClickListener {
        void onItemClick(String timeDisplay, long timeValue);
    }

    /**
     * Called on each accepted click, before the dialog is built and shown.
     */
    public interface TimePIckerShowClickListener {
        void onItemClick();
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.ENABLE)
    public void enableSelectedPlugin() {
        // Attaches the plugin to tv_content, the same view as tv_right; until this runs, the other
        // plugin methods do nothing or report checked.
        mFormWidgetSelectedPlugin = new FormWidgetSelectedPlugin(getContext(), findViewById(R.id.tv_content));
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.CHECKED)
    public boolean isFormItemCheckd() {
        // Without a plugin the field always counts as checked.
        if (mFormWidgetSelectedPlugin == null) return true;
        return mFormWidgetSelectedPlugin.isFormItemChecked();
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.SET)
    public void setFormItemCheckd(boolean formItemCheckd) {
        if (mFormWidgetSelectedPlugin == null) return;
        mFormWidgetSelectedPlugin
                .setFormItemChecked(formItemCheckd);
    }

    public void onDestory() {
    }
}
