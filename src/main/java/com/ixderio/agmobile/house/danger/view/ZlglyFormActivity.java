/*
 * Read-only form screen listing the quality managers' approval records received through the
 * intent. initArguments sets the form code and reads the record list and optional title from the
 * extras. onFormLoaded then sets the title bar and adds one disabled group of fields per record.
 * If there are no records, it shows a toast and closes the screen. The activity registers itself
 * as a widget listener, but it ignores value changes, and the bottom button container is hidden.
 */
package com.ixderio.agmobile.house.danger.view;

import android.support.annotation.Nullable;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.form.AgFormActivity;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.ArrayList;

public class ZlglyFormActivity extends AgFormActivity implements WidgetListener {
    /**
     * 质量管理员信息
     */
    private ArrayList<DangerInfoDetail.ZlglyBean> mData;

    private String title;
    /**
     * Counts the records added so far; it gives each record's element keys a unique numeric
     * suffix.
     */
    private int mItemCount = 0;

    /**
     * 子类应该在这个方法内完成对相关参数的初始化
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        this.mFormCode = "FORM_CQR";
        // The extra must be an ArrayList for this cast to succeed, or a ClassCastException is
        // thrown.
        mData = (ArrayList<DangerInfoDetail.ZlglyBean>) getIntent().getSerializableExtra("EXTRA_ZLGLY");
        title = getIntent().getStringExtra("EXTRA_TITLE");
    }

    /**
     * 子类应该在这个方法内完成表单加载完成后需要做的操作
     */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        mFormPresenter.addWidgetListener(this);
        // A non-empty EXTRA_TITLE overrides the default title 质量管理员审批记录.
        if (StringUtil.isNotNull(title)) {
            title_bar.setTitleText(title);
        } else {
            title_bar.setTitleText("质量管理员审批记录");
        }
        title_bar.setBackListener(this::onBackClick);
        // Each record is added in list order; a missing or empty list ends the activity right
        // after the toast.
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                addZlglyView(mData.get(i));
            }
        } else {
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "没有获取到质量管理员信息");
            finish();
        }
        // Hidden because every field added here is disabled, so there is nothing to submit.
        btn_container.setVisibility(View.GONE);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 更新某一组件的值
     *
     * @param widget       被更新值的组件
     * @param oldValue     组件旧值
     * @param newValue     组件新值
     * @param isInitialize 是否是用于初始化值
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object oldValue, @Nullable Object newValue, boolean isInitialize) {

    }

    /**
     * 添加质量员的组件
     *
     * @param zlgly 质量管理员信息
     */
    public void addZlglyView(DangerInfoDetail.ZlglyBean zlgly) {
        // The tag is built before the counter is incremented, but the element keys are built after
        // it. On the first call the tag is "zlgly_time0" and the keys end in 1. On the second call
        // the tag is "zlgly_time1", the key of the time element the first call added.
        String tag = "zlgly_time" + mItemCount;
        mItemCount++;
        // 时间戳
        String time = "";
        // If the crjs timestamp cannot be parsed, the stack trace is printed and the modified-time
        // field stays empty.
        try {
            time = TimeUtil.parseTimeStamp(zlgly.getCrjs());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adds a divider, then name, unit, phone and time boxes, all disabled and filled with
        // their default values.
        mFormPresenter.addElements(tag, 0,
                new ElementBuilder("tip_zlgly" + mItemCount)
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("").build())
                        .build(),
                new ElementBuilder("zlgly_name" + mItemCount)
                        .widget(
                                new WidgetBuilder("textbox")
                                        .title("质量管理员")
                                        .defaultValue(toDisplayString(zlgly.getUserName()))
                                        .isEnable(false)
                                        .build())
                        .build(),
                new ElementBuilder("zlgly_dw" + mItemCount)
                        .widget(
                                new WidgetBuilder("textbox")
                                        .title("所属单位")
                                        .defaultValue(toDisplayString(zlgly.getPcrjg()))
                                        .isEnable(false)
                                        .build())
                        .build(),
                new ElementBuilder("zlgly_phone" + mItemCount)
                        .widget(
                                new WidgetBuilder("textbox")
                                        .title("联系电话")
                                        .defaultValue(toDisplayString(zlgly.getMobile()))
                                        .isEnable(false)
                                        .build())
                        .build(),
                new ElementBuilder("zlgly_time" + mItemCount)
                        .widget(
                                new WidgetBuilder("textbox")
                                        .title("修改时间")
                                        .defaultValue(time)
                                        .isEnable(false)
                                        .build())
                        .build());
    }

    /**
     * Returns "" for a null value or for text that StringUtil.isNull rejects; any other value is
     * shown through String.valueOf.
     */
    private String toDisplayString(Object value) {
        if (value == null) {
            return "";
        }
        String display = String.valueOf(value);
        if (StringUtil.isNull(display)) {
            return "";
        }
        return display;
    }
}
