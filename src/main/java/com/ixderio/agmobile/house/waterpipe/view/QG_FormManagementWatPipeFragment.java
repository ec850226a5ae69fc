/*
 * Drives one water-pipe survey form: when the form is built it adds help text, a map button that
 * opens the map editor with the current coordinate string, and a year watcher that fills the pipe
 * age. setData copies a stored record into the widgets, formats timestamps, shows reviewer fields,
 * fills region fields from the current task when the record lacks them, and converts the record's
 * WKT points into the coordinate string. That coordinate string, mCoor, is the main shared state.
 * It starts from the arguments, is replaced by setData and by map events arriving over EventBus,
 * and is written back as "coor" by generateFormRecord. The fragment registers on EventBus in
 * initArguments and unregisters in onDestroyView, and its host activity must implement
 * OnChangeListener.
 */
package com.ixderio.agmobile.house.waterpipe.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.agmobile.house.webmap.view.MapWebEditActivity;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.LocalDictConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tied to form code QG_FORM_WATPIPE_INFO3 and registered as a listener on its own widgets in
 * onFormLoaded, so onValueChange only fires once the form exists.
 */
public class QG_FormManagementWatPipeFragment extends WatPipeBaseFragment implements WidgetListener {

    /**
     * The host activity is cast into this field in onAttach; it is told the pipe type each time
     * gxlx is added or selected.
     */
    protected OnChangeListener mCallback;
    /**
     * Read by the map button click and by generateFormRecord; null or blank is saved as an empty
     * string.
     */
    private String mCoor; // 坐标串
    /**
     * Rebuilt from scratch on every setPic call and holds only file ids.
     */
    private ArrayList<String> picIds;
    private String mBh;

    private boolean offlineSubmit;
    /**
     * Any non-null value, even an empty one, turns on htk mode: EXTRA_HTK is true on the map, htk
     * widget visibility is updated, and reEdit locks the form.
     */
    private String htkStatus;

    /**
     * @param formState 表单状态，3 为只读
     */
    public static QG_FormManagementWatPipeFragment newInstance(int formState, Bundle args) {
        // The form state is written into the caller's bundle, so args must be non-null and is
        // changed in place.
        QG_FormManagementWatPipeFragment fragment = new QG_FormManagementWatPipeFragment();
        args.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the map coordinates, bh and htk status, then starts an empty record for this form
     * code; the isRegistered guard is needed because EventBus throws when a subscriber registers
     * twice.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "QG_FORM_WATPIPE_INFO3";
        // The offline flag is read once here and not refreshed later.
        offlineSubmit = OfflineSubmitManager.getInstance().isOfflineSubmit();
        mCoor = getArguments().getString("EXTRA_MAP_COOR");
        mBh = getArguments().getString("bh");
        htkStatus = getArguments().getString("EXTRA_HTK_STATUS");
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

    }

    /**
     * Widgets only exist once the form has loaded, so every widget lookup and listener is set up
     * here and not in initArguments.
     */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getWaterPipeHelp());
        mFormPresenter.addWidgetListener(this);
        FragmentActivity activity = getActivity();
        // Tells the table activity the form is ready, but only when the fragment sits in that
        // activity.
        if (activity instanceof WatPipeTableActivity) {
            ((WatPipeTableActivity) activity).formReadly();
        }

//        地图按钮
        BaseFormWidget mapWidget = mFormPresenter.getWidget("map_btn");
        // The map button is enabled whatever the form state; read-only is passed to the map page
        // through EXTRA_READONLY instead.
        mapWidget.setEnable(true);
        mapWidget.getButton().setBackgroundColor(getResources().getColor(com.ixderio.agmobile.house.R.color.agmobile_blue));

        mapWidget.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> addTypes = new ArrayList<>();
                addTypes.add(7);
                // With no coordinate string the click does nothing.
                if (StringUtil.isNotNull(mCoor)) {
                    Intent intent = new Intent(getActivity(), MapWebEditActivity.class);
                    IntentLike intentLike = IntentLike.getClearIntentLike();
                    intentLike.putExtra("EXTRA_READONLY", false);
                    intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
                    intentLike.putExtra("EXTRA_MAP_COOR", mCoor);
                    // This second put of EXTRA_READONLY replaces the false above, so the map is
                    // read-only exactly when the form state is 3.
                    intentLike.putExtra("EXTRA_READONLY", mFormState == 3);
                    // Sample tasks use mSampleTaskId; other tasks use the current task id from
                    // MyTaskManager.
                    intentLike.putExtra("EXTRA_TASKID", isSample ? mSampleTaskId : MyTaskManager.getInstance().getMyTaskId());
                    intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
                    intentLike.putExtra("bh", mBh);
                    intentLike.putExtra("EXTRA_MAP_USE_TYPE", 5);
                    if (htkStatus != null) {
                        intentLike.putExtra("EXTRA_HTK", true);
                    } else {
                        intentLike.putExtra("EXTRA_HTK", false);
                    }
                    getActivity().startActivity(intent);
                }
            }
        });
        // Assumes a gdwz widget exists and is a TagAGEditText.
        TagAGEditText gdwzTagageditText = (TagAGEditText) mFormPresenter.getWidget("gdwz").getView();
        gdwzTagageditText.setTvTag("(所在路段名称/与相邻村镇或道路的方位关系)", true);

        // The build-year widget is optional, so the watcher is only attached when jcrq exists.
        if (mFormPresenter.getWidget("jcrq") != null) {
            final YearTimePicker yearTimePicker = (YearTimePicker) mFormPresenter.getWidget("jcrq").getView();
            yearTimePicker.addTextValueChangeListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // year stays 0 when the text does not parse, and 0 clears the age below. For
                    // example, input 1975 shows the pre-1980 warning and sets gxgl to the current
                    // year minus 1975, while empty input fails to parse and clears gxgl.
                    int year = 0;
                    try {
                        year = Integer.parseInt(s.toString());
                        // Only years from 1 to 1979 show the warning; 0 and later years clear the
                        // tag.
                        if (year != 0 && year < 1980) {
                            yearTimePicker.showTagMessage("建成时间早于1980年", true);
                        } else {
                            yearTimePicker.showTagMessage("", false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // gxgl holds the pipe age derived from jcrq; without that widget there is
                    // nothing to fill.
                    BaseFormWidget gxqsrqBaseFormWidget = mFormPresenter.getWidget("gxgl");
                    if (gxqsrqBaseFormWidget == null)
                        return;
                    try {
                        Calendar cal = Calendar.getInstance();
                        int currentYear = cal.get(Calendar.YEAR);
                        gxqsrqBaseFormWidget.setValue(year == 0 ? "" : String.valueOf(currentYear - year));
                    } catch (Exception e) {
                        e.printStackTrace();
                        gxqsrqBaseFormWidget.setValue("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 这样强制每个包含该Fragment的activity都实现该接口,否则抛出异常
        mCallback = (OnChangeListener) activity;
    }

    /**
     * Implemented by the host activity so it can react when the pipe type changes.
     */
    public interface OnChangeListener {
        void onTypeChange(String type);
    }

    @Override
    public FormRecord generateFormRecord() {
        // The base record holds the widget values, and coor is added because no widget holds the
        // coordinates.
        FormRecord formRecord = super.generateFormRecord();
        formRecord.getValues().put("coor", StringUtil.isNotNull(mCoor) ? mCoor : "");
        return formRecord;
    }

    ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * Each entry fills the widget with the same code. Region keys and reviewStatus only stash
     * their value and skip the generic fill, because they are set after the loop once task
     * defaults are applied.
     */
    @Override
    public void setData(Map<String, Object> recordMap) {

        // Hold province, city, xzqdm, town and the WKT points until the loop ends.
        String qsx = "", pssx = "", fjfssx = "", dwz = "", wktStr = "";
        for (Map.Entry<String, Object> entry : recordMap.entrySet()) {

            if (TextUtils.equals(entry.getKey(), "province") && entry.getValue() != null) {
                qsx = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals(entry.getKey(), "city") && entry.getValue() != null) {
                pssx = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals(entry.getKey(), "xzqdm") && entry.getValue() != null) {
                fjfssx = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals(entry.getKey(), "town") && entry.getValue() != null) {
                dwz = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals(entry.getKey(), "points") && entry.getValue() != null) {
                // points does not skip the generic fill, so a widget named points would also get
                // the raw WKT.
                wktStr = entry.getValue().toString();
            } else if (TextUtils.equals(entry.getKey(), "dcsj") && entry.getValue() != null) {
                // The stored value is parsed as a long and formatted by TimeUtil. A value that is
                // not numeric leaves an empty string, which replaces the entry before the generic
                // fill below.
                String timeValue = StringUtil.getNotNullString(entry.getValue(), "");
                String dcsj = "";
                try {
                    dcsj = TimeUtil.parseTimeStamp(Long.parseLong(timeValue));
                } catch (Exception e) {
                }
                recordMap.put("dcsj", dcsj);
            } else if (TextUtils.equals(entry.getKey(), "reviewStatus") && StringUtil.isNotNull((String) entry.getValue())
                    && !TextUtils.equals((String) entry.getValue(), "1") && !TextUtils.equals((String) entry.getValue(), "0")) {
                BaseFormWidget jhrWidget = mFormPresenter.getWidget("jhr");
                BaseFormWidget jhrjgWidget = mFormPresenter.getWidget("jhrjg");
                BaseFormWidget jhrdhWidget = mFormPresenter.getWidget("jhrdh");
                BaseFormWidget jhsjWidget = mFormPresenter.getWidget("jhsj");
                BaseFormWidget reviewStatusWidget = mFormPresenter.getWidget("reviewStatus");

                if (reviewStatusWidget != null && entry.getValue() != null) {
                    reviewStatusWidget.setValue(String.valueOf(entry.getValue()));
                }
                if (jhrWidget != null) {
                    jhrWidget.setVisible(true);
                }
                if (jhrjgWidget != null) {
                    jhrjgWidget.setVisible(true);
                }
                if (jhrdhWidget != null) {
                    jhrdhWidget.setVisible(true);
                }
                if (jhsjWidget != null) {
                    jhsjWidget.setVisible(true);
                }
                continue;
            } else if (TextUtils.equals(entry.getKey(), "htkDcsj") && entry.getValue() != null) {
                String timeValue = StringUtil.getNotNullString(entry.getValue(), "");
                String htkDcsj = "";
                try {
                    htkDcsj = TimeUtil.parseTimeStamp(Long.parseLong(timeValue));
                } catch (Exception e) {
                }
                recordMap.put("htkDcsj", htkDcsj);
            }
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            if (widget != null && entry.getValue() != null) {
                widget.setValue(String.valueOf(entry.getValue()));
            }
        }
        // The current task's province, city and xzqdm are used only where the record gave a blank
        // value; town has no such fallback.
        TaskDetail taskDetail = MyTaskManager.getInstance().getTaskDetail();
        if (taskDetail != null) {
            if (!TextUtils.isEmpty(taskDetail.getProvince()) && !StringUtil.isNotNull(qsx)) {
                qsx = taskDetail.getProvince();
            }
            if (!TextUtils.isEmpty(taskDetail.getCity()) && !StringUtil.isNotNull(pssx)) {
                pssx = taskDetail.getCity();
            }
            if (!TextUtils.isEmpty(taskDetail.getXzqdm()) && !StringUtil.isNotNull(fjfssx)) {
                fjfssx = taskDetail.getXzqdm();
            }
        }

        if (StringUtil.isNotNull(qsx)) {
            BaseFormWidget qsxWidget = mFormPresenter.getWidget("province");
            if (qsxWidget != null) {
                qsxWidget.setValue(qsx);
            }
        }

        if (StringUtil.isNotNull(pssx)) {
            BaseFormWidget psxWidget = mFormPresenter.getWidget("city");
            if (psxWidget != null) {
                psxWidget.setValue(pssx);
            }
        }

        if (StringUtil.isNotNull(fjfssx)) {
            BaseFormWidget fjfswidget = mFormPresenter.getWidget("xzqdm");
            if (fjfswidget != null) {
                fjfswidget.setValue(fjfssx);
            }
        }
        BaseFormWidget dwzWidget = mFormPresenter.getWidget("town");
        if (StringUtil.isNotNull(dwz) && dwzWidget != null) {
            dwzWidget.setValue(dwz);
        }
        // Town is hidden for the country-level form whatever value it holds.
        dwzWidget.setVisible(!HouseUrlManager.IS_COUNTRY_FORM);

        if (!TextUtils.isEmpty(wktStr)) {
            try {
                if (StringUtil.isNotNull(wktStr)) {
                    // A malformed WKT string is printed and leaves the previous mCoor unchanged.
                    mCoor = SelectParamUtil.wktToCoor(wktStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        judgmentReviewState(recordMap);
        if (htkStatus != null) {
            updateHtkVisibility();
        }
        // Set only after all values are filled, so the xcdcqk dialog and hint text in
        // onValueChange appear for user edits and not for the initial load.
        initFormData = true;
        // The pipe-type hint is skipped in read-only state 3.
        if (mFormState != 3) {
            updateGxlxRedtag();
        }
    }

    /**
     * Dispatches on the element code of the changed widget. The gxlx callback branch and the gxlx
     * hint block below are separate checks, so both run for one gxlx change.
     */
    @Override
    public void onValueChange(BaseFormWidget baseWidget, Object value, @Nullable Object extra, boolean isAddOrSelect) {
        String code = baseWidget.getElement().getElementCode();
        if ("gc".equals(code)) {
            // qtgc, the free-text field, is shown only when gc is "其他" and hidden for any other
            // value.
            if ("其他".equals(value.toString())) {
                mFormPresenter.getWidget("qtgc").setVisible(true);
            } else {
                mFormPresenter.getWidget("qtgc").setVisible(false);
            }
        } else if (StringUtil.isTwoStringEqual("gxlx", code)) {
            // Deselection does not notify the host; only add or select passes the new type.
            if (isAddOrSelect) {
                mCallback.onTypeChange(value.toString());
            }
        } else if ("xcdcqk".equals(code)) { // 现场调查情况
            NewAGMultiCheck agMultiCheck = (NewAGMultiCheck) baseWidget.getView();
            // Selecting 不需要调查 shows the reason field bxdcyy; any other value, or a deselect, hides
            // it again.
            if ("不需要调查".equals(value) && isAddOrSelect) {
                saveWidgetVisible("bxdcyy", true);
                if (initFormData) {
                    DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "您已选择不需要调查，所有调查指标将不保存，仅保存拍摄的照片。",
                            QG_FormManagementWatPipeFragment::dismissDialog);
                    agMultiCheck.setRedtagText("您已选择不需要调查，所有调查指标将不保存，仅保存拍摄的照片。");
                }
            } else {
                saveWidgetVisible("bxdcyy", false);
                if (initFormData) {
                    agMultiCheck.setRedtagText("");
                }
            }
        }
        // 管线类型
        if ("gxlx".equals(code) && (mFormState == 1 || mFormState == 2)) {
            NewAGMultiCheck agMultiCheck = (NewAGMultiCheck) baseWidget.getView();
            if ("输水管道".equals(value.toString()) && isAddOrSelect) {
                agMultiCheck.setRedtagText("从水源地（取水设施）到净水厂设施或当净水厂距供水区较远时从净水厂到配水管网的管（渠）");
            } else if ("配水干管（单根）".equals(value.toString()) && isAddOrSelect) {
                agMultiCheck.setRedtagText("指的是从净水厂到用户小区或公共建筑的管线（不包括建筑物内的管线）");
            } else {
                agMultiCheck.setRedtagText("");
            }
        }


    }

    /**
     * Used as the click handler of the cannot-cancel message box, so its one button just closes
     * it.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Sets the hint from the label the widget shows now rather than from a change event, which
     * restores it after setData and reEdit; it needs a gxlx widget.
     */
    private void updateGxlxRedtag() {
        BaseFormWidget gxlxWidget = mFormPresenter.getWidget("gxlx");
        NewAGMultiCheck gxlx = (NewAGMultiCheck) gxlxWidget.getView();
        if ("输水管道".equals(gxlx.getLabel())) {
            gxlx.setRedtagText("从水源地（取水设施）到净水厂设施或当净水厂距供水区较远时从净水厂到配水管网的管（渠）");
        } else if ("配水干管（单根）".equals(gxlx.getLabel())) {
            gxlx.setRedtagText("指的是从净水厂到用户小区或公共建筑的管线（不包括建筑物内的管线）");
        } else {
            gxlx.setRedtagText("");
        }
    }

    /**
     * The hint is refreshed after re-enabling. In htk mode the whole form is disabled again and
     * only the map button is put back to form state 1.
     */
    @Override
    public void reEdit(boolean enable) {
        super.reEdit(enable);
        updateGxlxRedtag();
        if (htkStatus != null) {
            super.reEdit(false);
            BaseFormWidget mapWidget = mFormPresenter.getWidget("map_btn");
            mapWidget.setFormState(1);
        }
    }

    @Override
    public void setPic(ArrayList<FileBean> photoFileList) {
        picIds = new ArrayList<>();
        // Expects a non-null list, and keeps only each file's id.
        for (FileBean fileBean : photoFileList) {
            picIds.add(fileBean.getId());
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initArguments so the bus no longer delivers events to a
        // fragment whose view is gone.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * 接收地图页面回传的坐标
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent event) {
        // A null event is ignored. The new coordinates are used by the next map click and by
        // generateFormRecord.
        if (event != null) {
            mCoor = event.coor;
        }
    }

    // 当前是否选择了不需要调查
    public boolean isNoNeedInvestigate() {
        // 现场调查情况控件
        BaseFormWidget xcdcqkWidget = mFormPresenter.getWidget("xcdcqk");
        // 现场调查情况
        String xcdcqk = (String) xcdcqkWidget.getValue();
        // 遍历现场调查情况字典
        for (DictItem xcdcqkDictItem : LocalDictConfig.QG_investigation()) {
            // Only the first dictionary item labelled 不需要调查 is checked, and its stored value, not
            // its label, is compared with the widget value; if no item has that label the result
            // is false.
            if (StringUtil.isTwoStringEqual("不需要调查", xcdcqkDictItem.getLabel())) {
                if (StringUtil.isTwoStringEqual(xcdcqk, xcdcqkDictItem.getValue())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 若选择了不需要调查，原因不能为空
     *
     * @return 校验结果
     */
    @Override
    public boolean noNeedToInvestigateValidate() {
        // 不需要调查的原因
        BaseFormWidget bxdcyyWidget = mFormPresenter.getWidget("bxdcyy");
        // Delegates to the bxdcyy widget's own validation rules.
        return bxdcyyWidget.validate();
    }

    /**
     * 根据 htkDcr 是否有值更新相关控件是否可见
     */
    private void updateHtkVisibility() {
        // If htkDcr is missing or has no value, the resulting exception is caught and printed, and
        // visibility stays as it was.
        try {
            BaseFormWidget widget = mFormPresenter.getWidget("htkDcr");
            String parentCode = widget.getValue().toString();
            // All four htk survey widgets are shown only when htkDcr has text, so an empty htkDcr
            // also hides itself.
            boolean visible = !TextUtils.isEmpty(parentCode);
            mFormPresenter.setWidgetVisible("htkDcr", visible);
            mFormPresenter.setWidgetVisible("htkDcrjg", visible);
            mFormPresenter.setWidgetVisible("htkDcrdh", visible);
            mFormPresenter.setWidgetVisible("htkDcsj", visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
