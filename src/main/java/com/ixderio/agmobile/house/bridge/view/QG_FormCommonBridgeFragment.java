/*
 * Runs the bridge record form QG_FORM_BRIDGE_INFO1 on top of BridgeBaseFragment. initArguments
 * reads coordinates, a reference length and HTK flags. setData normalizes the loaded map in place
 * (timestamps to text, decimals rounded, range halves joined as "a,b") and fills widgets.
 * onFormLoaded sets visibility, the map button, length hints and date limits, and
 * generateFormRecord reverses the loading changes and adds coordinates and user fields. mapLength
 * and mWeb_Coor are shared state, written by arguments, loaded data and WebAddressEvent and read
 * by the hints, checks and record, while the fragment stays on EventBus from initArguments until
 * onDestroyView.
 */
package com.ixderio.agmobile.house.bridge.view;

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
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.bridge.moudle.BridgeBuildTimeReCallEvent;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.agmobile.house.webmap.view.MapWebEditActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.ixderio.common.common.view.NewAGHelpInfoTextInterval;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.LocalDictConfig;
import com.hjq.toast.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.locationtech.jts.geom.Geometry;

public class QG_FormCommonBridgeFragment extends BridgeBaseFragment implements WidgetListener {

    private String TAG = QG_FormCommonBridgeFragment.class.getSimpleName();

    /**
     * Raw status from the loaded data. Only setData sets it, and openMapEdit forwards it to the
     * map editor as STATUS.
     */
    private String recordStatus;
    /**
     * True only when the loaded status is "0"; set to false when the data carries no status.
     */
    private boolean isCheck = false;

    /**
     * Form state used when HTK problem fields are reopened. It starts at 3, is copied from
     * mFormState in onFormLoaded and is set to 2 by a reporting reEdit.
     */
    private int savedFormState = 3;
    private boolean isAdd;

    /**
     * Coordinate text of the position. It comes from the arguments, is replaced by setData when
     * the data holds a points WKT, and is replaced again by every WebAddressEvent; it is passed to
     * the map editor and written as coor in generateFormRecord.
     */
    private String mWeb_Coor;

    private Geometry lineGeometry;

    /**
     * Reference length for the length hints and checks. Writers are the arguments (0.0 when
     * absent), a parsable qlzc value in setData, a positive event length, and the offline geometry
     * path in onFormLoaded.
     */
    private double mapLength;

    /**
     * Read once in initArguments; together with HouseUrlManager.OFFLINE it enables the
     * geometry-based length in onFormLoaded.
     */
    private boolean offlineSubmit;
    private DetailAddress detailAddress;

    // HTK 状态
    private String htkStatus;
    /**
     * Set from the HTK type argument by parseHtkType. Any one of the three enables the
     * problem-field styling in reEdit and the range checks in collectHtkTips.
     */
    private boolean isTypeOne = false;
    private boolean isTypeTwo = false;
    private boolean isAreaDoubted = false;

    /**
     * Runs after the base reset so this map button hint is the last one written; nothing happens
     * when the form has no map_btn widget.
     */
    @Override
    protected void reSetHine() {
        super.reSetHine();
        BaseFormWidget ditu = mFormPresenter.getWidget("map_btn");
        if (ditu != null) {
            ICombineView iGridTwoButtonView = (ICombineView) ditu.getView();
            iGridTwoButtonView.setHint("查看/编辑位置信息");
        }
    }

    /**
     * The caller's bundle itself becomes the arguments, with the form state added under
     * EXTRA_FORM_STATE.
     */
    public static QG_FormCommonBridgeFragment newInstance(int formState, Bundle formInfo) {
        QG_FormCommonBridgeFragment fragment = new QG_FormCommonBridgeFragment();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    /**
     * Registration is guarded because EventBus rejects registering the same subscriber twice; it
     * lasts until onDestroyView. The HTK type is parsed here so the flags are ready before any
     * validation or re-edit.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        mFormCode = "QG_FORM_BRIDGE_INFO1";
        offlineSubmit = OfflineSubmitManager.getInstance().isOfflineSubmit();
        // Missing keys fall back to isAdd true and a map length of 0.0; coordinates and HTK status
        // stay null.
        isAdd = getArguments().getBoolean("isAdd", true);
        mWeb_Coor = getArguments().getString("EXTRA_MAP_COOR");
        mapLength = getArguments().getDouble("EXTRA_MAP_LENGTH");
        htkStatus = getArguments().getString("EXTRA_HTK_STATUS");
        String htkType = getArguments().getString("EXTRA_HTK_TYPE");
        parseHtkType(htkType);
        // A fresh record that carries only the form code.
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    /**
     * Either road widget may be absent from the form, in which case that name is dropped.
     */
    @Override
    public void setRoadName(String start, String end) {
        BaseFormWidget wiget = mFormPresenter.getWidget("szlm");
        BaseFormWidget wigetend = mFormPresenter.getWidget("endszlm");
        if (wiget != null) {
            wiget.setValue(start);
        }
        if (wigetend != null) {
            wigetend.setValue(end);
        }
    }

    /**
     * Configures the loaded form once, then tells a hosting BridgeTableActivity that the form is
     * ready. savedFormState is captured here so a later HTK re-edit reopens fields in this state.
     */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        HelpMsgUtils.showHelpMsg(mFormView , HelpMsgUtils.getBridgeHelp());

        mFormPresenter.addWidgetListener(this);

        savedFormState = mFormState;

        // 建成年月：清空并提示选择
        mFormPresenter.getWidget("jcny").setValue("");
        ((ICombineView) mFormPresenter.getWidget("jcny").getView()).setHint("请选择");

        // 新增状态下，非新增记录显示桥梁编号；其他状态显示编号和调查信息
        if (mFormState == 1) {
            if(!isAdd){
                mFormPresenter.getWidget("qlbh").setVisible(true);
            }
            // For new entry the task's province, city and xzqdm are used first. detailAddress is
            // used only for a task value that is empty, and nothing is set when there is no
            // current task.
            TaskDetail nowTask = MyTaskManager.getInstance().getTaskDetail();
            if (nowTask != null) {
                if (!TextUtils.isEmpty(nowTask.getProvince())) {
                    String value = nowTask.getProvince();
                    mFormPresenter.getWidget("province").setValue(value);
                } else if (detailAddress != null) {
                    mFormPresenter.getWidget("province").setValue(detailAddress.getProvince());
                }
                if (!TextUtils.isEmpty(nowTask.getCity())) {
                    String value = nowTask.getCity();
                    mFormPresenter.getWidget("city").setValue(value);
                } else if (detailAddress != null) {
                    mFormPresenter.getWidget("city").setValue(detailAddress.getCity());
                }
                if (!TextUtils.isEmpty(nowTask.getXzqdm())) {
                    String value = nowTask.getXzqdm();
                    mFormPresenter.getWidget("xzqdm").setValue(value);
                } else if (detailAddress != null) {
                    mFormPresenter.getWidget("xzqdm").setValue(detailAddress.getDistrict());
                }
            }
        } else {
            // In every state other than 1 the number and survey fields are shown.
            mFormPresenter.getWidget("qlbh").setVisible(true);
            mFormPresenter.getWidget("dcr").setVisible(true);
            mFormPresenter.getWidget("userDescribe").setVisible(true);
            mFormPresenter.getWidget("dcsj").setVisible(true);
        }

        // 按权限显示桥梁长度
        if(UserConstant.canShowZdjsQG()){
            mFormPresenter.getWidget("qlzc").setVisible(true);
            TagAGEditText qlzcView = (TagAGEditText) mFormPresenter.getWidget("qlzc").getView();
            qlzcView.setRightTag("(仅供参考，实际桥梁长度以调查填报数据为主)", true);
        }

        //"地图"按钮
        BaseFormWidget mapWiget = mFormPresenter.getWidget("map_btn");
        // The button is enabled in every state. State 3 only changes the hint here; openMapEdit
        // opens the editor read-only for that state.
        mapWiget.getButton().setEnabled(true);
        if (mFormState == 3) {
            // 设置按钮显示
            ICombineView iGridTwoButtonView = (ICombineView) mapWiget.getView();
            iGridTwoButtonView.setHint("查看位置信息");
        }
        mapWiget.getButton().setBackgroundColor(getResources().getColor(R.color.agmobile_blue));
        mapWiget.getButton().setOnClickListener(v -> openMapEdit(v));

        // Offline, a held line geometry replaces mapLength with its computed length before qlzc is
        // filled.
        if (HouseUrlManager.OFFLINE || offlineSubmit) {
            if (lineGeometry != null) {
                mapLength = JTSGeometryUtil.getLineStringLength(lineGeometry);
            }
        }
        // 设置桥梁长度
        if(mFormPresenter.getWidget("qlzc").isVisible()) {
            // Rounds half up to two places, so a mapLength of 3.5 becomes "3.50". This runs only
            // when the permission check above made qlzc visible.
            mFormPresenter.setWidgetValue("qlzc", String.valueOf(new BigDecimal(mapLength).setScale(2, RoundingMode.HALF_UP)));
        }

        // 添加助力尺的校验
        NewAGHelpInfoTextInterval qmjkView = (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("qmjk").getView();
        NewAGHelpInfoTextInterval qlzkView = (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("qlzk").getView();
        if (qmjkView != null) {
            // Both views are handed to each check.
            qmjkView.helpValidate(() -> {
                checkQmjk(qmjkView, qlzkView);
            });
        }
        if (qlzkView != null) {
            qlzkView.helpValidate(() -> {
                checkQlzk(qmjkView, qlzkView);
            });
        }
        // 测距总长提示
        BaseFormWidget widget = mFormPresenter.getWidget("dczc");
        if (widget != null) {
            TagAGEditText dczcView = (TagAGEditText) widget.getView();
            dczcView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Flags a mismatch when the entry is more than ten times mapLength or less
                        // than a tenth of it. With mapLength 20, entries of 250 or 1.5 set the red
                        // tag and 20 clears it. With mapLength 0 only negative entries are
                        // flagged. Unparsable text such as an empty field throws, is logged, and
                        // leaves the previous tag in place.
                        double enteredLength = Double.parseDouble(String.valueOf(charSequence));
                        if ((mapLength > 0 && enteredLength > 10 * mapLength) || enteredLength * 10 < mapLength) {
                            dczcView.setRedtagText("桥梁总长与自动计算数值相差较大", true);
                        } else {
                            dczcView.setRedtagText("", true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        // 通知页面表单已加载
        FragmentActivity activity = getActivity();
        // The host is notified only after the widgets above are configured.
        if (activity instanceof BridgeTableActivity) {
            ((BridgeTableActivity) activity).formReadly();
        }

        //大于等于建成年月的日期
        BaseFormWidget startTimeWidget = mFormPresenter.getWidget("jcny");
        YearTimePicker jcyqView = (YearTimePicker) startTimeWidget.getView();
        YearTimePicker endTimeWidget = (YearTimePicker) mFormPresenter.getWidget("gjrq").getView();
        jcyqView.setTimePickerClickListener(new YearTimePicker.TimePickerClickListener() {
            @Override
            public void onItemClick(String value, long time) {
                // A new build time becomes the earliest selectable gjrq date and is broadcast. An
                // already chosen gjrq earlier than it is cleared with a toast, and an unparsable
                // gjrq is only logged.
                endTimeWidget.setMinMillseconds(time);
                //建成年月变化后,重新回调改建日期,用于时间对比
                EventBus.getDefault().post(new BridgeBuildTimeReCallEvent(time));
                String endTime = endTimeWidget.getValue();
                if (!TextUtils.isEmpty(endTime)){
                    long endTimeSeconds = 0;
                    try {
                        endTimeSeconds = TimeUtil.getDateTimeYMD(endTime).getTime();
                        if (time > (endTimeSeconds)){
                            endTimeWidget.setValue("");
                            ToastUtils.show("改建日期不能早于建成日期");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    /**
     * The task id comes from mSampleTaskId when isSample is set, else from the current task.
     */
    private void openMapEdit(View v) {
        Intent intent = new Intent(getActivity(), MapWebEditActivity.class);
        IntentLike intentLike = IntentLike.getClearIntentLike();
        intentLike.putExtra("EXTRA_MAP_COOR", mWeb_Coor);
        intentLike.putExtra("EXTRA_READONLY", mFormState == 3 ? true : false);
        intentLike.putExtra("STATUS", recordStatus);
        intentLike.putExtra("EXTRA_TASKID", isSample ? mSampleTaskId : MyTaskManager.getInstance().getMyTaskId());
        intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        // 允许的位置添加类型
        ArrayList<Integer> addTypes = new ArrayList<>();
        // Only add type 3 is offered to the editor.
        addTypes.add(3);
        intentLike.putExtra("EXTRA_ADDTYPES", addTypes);

        intentLike.putExtra("bh", mBh);

        // 标记当前是否是HTK模式
        if (htkStatus != null){
            intentLike.putExtra("EXTRA_HTK", true);
        } else {
            intentLike.putExtra("EXTRA_HTK", false);
        }

        startActivity(intent);
    }

    /**
     * Thin wrappers that pass both views to the inherited validators.
     */
    private void checkQmjk(NewAGHelpInfoTextInterval qmjkView, NewAGHelpInfoTextInterval qlzkView) {
        validateQmjk(qmjkView, qlzkView);
    }

    private void checkQlzk(NewAGHelpInfoTextInterval qmjkView, NewAGHelpInfoTextInterval qlzkView) {
        validateQlzk(qmjkView, qlzkView);
    }

    /**
     * Normalizes the loaded map in place and fills widgets from it, then runs the review-state
     * check and sets initFormData, which onValueChange reads to decide whether to show prompts.
     * Branches that end in continue are applied after the loop; the other branches rewrite the map
     * value and fall through to the generic widget fill.
     */
    @Override
    public void setData(Map<String, Object> dataMap) {
        if (dataMap.containsKey("status")) {
            recordStatus = String.valueOf(dataMap.get("status"));
            isCheck = TextUtils.equals("0", recordStatus) ? true : false;
        } else {
            isCheck = false;
        }
        // Guarantees a qlbh key. Its null value is skipped by the widget fill in the loop.
        if (!dataMap.containsKey("qlbh")) {
            dataMap.put("qlbh", null);
        }

        String wkt = "";
        String qlmj = "";
        String qmjk = "";
        String qmjksQg = "";
        String qlzk = "";
        String qlzksQg = "";

        String dczc = "";
        String province = "";
        String city = "";
        String xzqdm = "";
        String town = "";

        // Values are rewritten with put on the key being visited. For a map such as HashMap this
        // replaces the current entry's value without a structural change, so iteration continues
        // and the generic fill below reads the converted value.
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            if (TextUtils.equals("points", entry.getKey()) && entry.getValue() != null) {
                wkt = (entry.getValue().toString());
            } else if (TextUtils.equals("address", entry.getKey()) && entry.getValue() != null) {
                String address = entry.getValue().toString();
            } else if (TextUtils.equals("dcsj", entry.getKey()) && entry.getValue() != null) {
                // Millisecond timestamp text becomes display text; a non-numeric value leaves an
                // empty string in the map.
                String qgdcsj = StringUtil.getNotNullString(entry.getValue(), "");
                String realDcsj = "";
                try {
                    realDcsj = TimeUtil.parseTimeStamp(Long.parseLong(qgdcsj));
                } catch (Exception e) {

                }
                dataMap.put("dcsj", realDcsj);
            } else if (TextUtils.equals("jhsj", entry.getKey()) && entry.getValue() != null) {
                String jhsj = StringUtil.getNotNullString(entry.getValue(), "");
                String realJhsj = "";
                try {
                    realJhsj = TimeUtil.parseTimeStamp(Long.parseLong(jhsj));
                } catch (Exception e) {
                }
                dataMap.put("jhsj", realJhsj);
            } else if (TextUtils.equals("jcny", entry.getKey())) {
                if(entry.getValue()!=null && !TextUtils.equals("0",entry.getValue().toString())) {
                    try {
                        // 改建日期的最小值取建成年月
                        YearTimePicker wiget = (YearTimePicker) mFormPresenter.getWidget("gjrq").getView();
                        if(String.valueOf(entry.getValue()).length() == 10){
                           String realCjsj = entry.getValue().toString();
                            Date date = TimeUtil.getDateTimeYMD(realCjsj);
                            dataMap.put("jcny", realCjsj);
                            wiget.setMinMillseconds(date.getTime());
                            EventBus.getDefault().post(new BridgeBuildTimeReCallEvent(date.getTime()));
                        } else {
                            String cjsj = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(entry.getValue().toString())));
                            dataMap.put("jcny", cjsj);
                            wiget.setMinMillseconds(Long.parseLong(entry.getValue().toString()));
                            EventBus.getDefault().post(new BridgeBuildTimeReCallEvent(Long.parseLong(entry.getValue().toString())));
                        }
                    } catch (Exception e) {
                        dataMap.put("jcny", "");
                    }
                }else{
                    dataMap.put("jcny", "");
                }

            } else if (TextUtils.equals("gjrq", entry.getKey())) {
                // Milliseconds become yyyy-MM-dd. A non-numeric value is kept as it is, null
                // becomes empty, and "0" stays "0".
                if(entry.getValue()!=null && !TextUtils.equals("0",entry.getValue().toString())) {
                    try {
                        String gjsj = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(entry.getValue().toString())));
                        dataMap.put("gjrq", gjsj);
                    } catch (Exception e) {
                        dataMap.put("gjrq", entry.getValue());
                    }
                }else{
                    dataMap.put("gjrq", entry.getValue()==null?"":entry.getValue());
                }

            } else if (TextUtils.equals("qlzc", entry.getKey()) && entry.getValue() != null) {
                // A non-empty parsable value also becomes the reference mapLength and is then
                // stored rounded to two places, so "10" becomes "10.00". Unparsable text leaves
                // both unchanged.
                String qlzcValue = StringUtil.getNotNullString(entry.getValue(), "");
                try {
                    if (StringUtil.isNotNull(qlzcValue)) {
                        mapLength = Double.parseDouble(qlzcValue);
                    }
                    dataMap.put("qlzc", String.valueOf(new BigDecimal(qlzcValue).setScale(2, RoundingMode.HALF_UP)));
                } catch (Exception e) {
                }
            } else if (TextUtils.equals("dczc", entry.getKey()) && entry.getValue() != null) {
                // There is no continue here, so the widget first gets the raw value. The rounded
                // copy, for example "12.345" as "12.35", is written after the loop.
                dczc = StringUtil.getNotNullString(entry.getValue(), "");
                try {
                    dczc = String.valueOf(new BigDecimal(dczc).setScale(2, RoundingMode.HALF_UP));
                } catch (Exception e) {

                }
            } else if (TextUtils.equals("province", entry.getKey()) && entry.getValue() != null) {
                // Region values are collected and written after the loop so task defaults can fill
                // the empty ones.
                province = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("city", entry.getKey()) && entry.getValue() != null) {
                city = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("xzqdm", entry.getKey()) && entry.getValue() != null) {
                xzqdm = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("town", entry.getKey()) && entry.getValue() != null) {
                town = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("qlmj", entry.getKey()) && entry.getValue() != null) {
                // Only a value BigDecimal can parse skips the generic fill. Otherwise the raw
                // value falls through to it and qlmj stays empty.
                try {
                    qlmj = String.valueOf(new BigDecimal(entry.getValue().toString()));
                    continue;
                } catch (Exception e) {

                }
            } else if (TextUtils.equals("qlzk", entry.getKey()) && entry.getValue() != null) {
                // Each range half is collected separately, and the halves are joined into one
                // widget value after the loop.
                qlzk = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("qlzksQg", entry.getKey()) && entry.getValue() != null) {
                qlzksQg = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("qmjk", entry.getKey()) && entry.getValue() != null) {
                qmjk = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("qmjksQg", entry.getKey()) && entry.getValue() != null) {
                qmjksQg = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("reviewStatus", entry.getKey())
                    && StringUtil.isNotNull((String) entry.getValue())
                    && !TextUtils.equals((String) entry.getValue(), "1")
                    && !TextUtils.equals((String) entry.getValue(), "0")) {
                // Reached for reviewStatus values other than "1", "0" and none. The
                // value must be a String or null, or the casts above fail.
                BaseFormWidget jhr = mFormPresenter.getWidget("jhr");
                BaseFormWidget jhrjg = mFormPresenter.getWidget("jhrjg");
                BaseFormWidget jhrdh = mFormPresenter.getWidget("jhrdh");
                BaseFormWidget jhsj = mFormPresenter.getWidget("jhsj");
                BaseFormWidget reviewStatus = mFormPresenter.getWidget("reviewStatus");
                if (reviewStatus != null && entry.getValue() != null) {
                    reviewStatus.setValue(String.valueOf(entry.getValue()));
                }
                if (jhr != null) {
                    jhr.setVisible(true);
                }
                if (jhrjg != null) {
                    jhrjg.setVisible(true);
                }
                if (jhrdh != null) {
                    jhrdh.setVisible(true);
                }
                if (jhsj != null) {
                    jhsj.setVisible(true);
                }
                continue;
            } else if (TextUtils.equals("htkDcsj", entry.getKey()) && entry.getValue() != null) {
                // Same millisecond conversion as dcsj; a failure stores an empty string.
                String htkDcsj = StringUtil.getNotNullString(entry.getValue(), "");
                String realDcsjNew = "";
                try {
                    realDcsjNew = TimeUtil.parseTimeStamp(Long.parseLong(htkDcsj));
                } catch (Exception e) {
                }
                dataMap.put("htkDcsj", realDcsjNew);
            }
            // Generic fill: a widget whose code matches the key gets the value as text, and null
            // values leave the widget untouched.
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            if (widget != null && entry.getValue() != null) {
                String value = String.valueOf(entry.getValue());
                widget.setValue(value);
            }

            // HTK 质检：更新隐藏字段显隐状态
            if (htkStatus != null) {
                updateHtkVisibility();
            }
        }

        // 行政区划缺省时取当前任务的值
        TaskDetail nowTask = MyTaskManager.getInstance().getTaskDetail();
        if (nowTask != null) {
            if (!TextUtils.isEmpty(nowTask.getProvince()) && !StringUtil.isNotNull(province)) {
                province = nowTask.getProvince();
            }
            if (!TextUtils.isEmpty(nowTask.getCity()) && !StringUtil.isNotNull(city)) {
                city = nowTask.getCity();
            }
            if (!TextUtils.isEmpty(nowTask.getXzqdm()) && !StringUtil.isNotNull(xzqdm)) {
                xzqdm = nowTask.getXzqdm();
            }
        }
        if (StringUtil.isNotNull(province)) {
            BaseFormWidget wiget = mFormPresenter.getWidget("province");
            if (wiget != null) {
                wiget.setValue(province);
            }
        }
        if (StringUtil.isNotNull(city)) {
            BaseFormWidget wiget = mFormPresenter.getWidget("city");
            if (wiget != null) {
                wiget.setValue(city);
            }
        }
        if (StringUtil.isNotNull(xzqdm)) {
            BaseFormWidget wiget = mFormPresenter.getWidget("xzqdm");
            if (wiget != null) {
                wiget.setValue(xzqdm);
            }
        }
        if (StringUtil.isNotNull(town)) {
            BaseFormWidget wiget = mFormPresenter.getWidget("town");
            if (wiget != null) {
                wiget.setValue(town);
            }
        }
        if (StringUtil.isNotNull(qlmj)) {
            BaseFormWidget wiget = mFormPresenter.getWidget("qlmj");
            if (wiget != null) {
                wiget.setValue(qlmj);
            }
        }
        if (StringUtil.isNotNull(dczc)) {
            BaseFormWidget wiget = mFormPresenter.getWidget("dczc");
            if (wiget != null) {
                wiget.setValue(dczc);
            }
        }
        // Halves are joined as "a,b" for the range widget, so qlzk "5" with qlzksQg "" gives "5,".
        // generateFormRecord splits this back.
        if (StringUtil.isNotEmpty(qlzk) || StringUtil.isNotEmpty(qlzksQg)) {
            BaseFormWidget wiget = mFormPresenter.getWidget("qlzk");
            if (wiget != null) {
                wiget.setValue(qlzk + "," + qlzksQg);
            }
        }
        if (StringUtil.isNotEmpty(qmjk) || StringUtil.isNotEmpty(qmjksQg)) {
            BaseFormWidget wiget = mFormPresenter.getWidget("qmjk");
            if (wiget != null) {
                wiget.setValue(qmjk + "," + qmjksQg);
            }
        }
        // A failed WKT conversion keeps the previous mWeb_Coor and is logged.
        if (!TextUtils.isEmpty(wkt)) {
            try {
                mWeb_Coor = SelectParamUtil.wktToCoor(wkt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 审核状态的判断
        judgmentReviewState(dataMap);

        // 全局变量记录: 表单的数据已经加载完成
        initFormData = true;
    }

    /**
     * Post-processes the base record's values. It drops dcsj and jhsj, which setData turned into
     * display text, and drops an empty bh or jcny. It splits the joined range fields, adds coor,
     * and writes the current user's name and phone into fields chosen by role.
     */
    @Override
    public FormRecord generateFormRecord() {
        FormRecord generateFormRecord = super.generateFormRecord();
        Map<String, String> valuesMap = generateFormRecord.getValues();
        generateFormRecord.getFiles();
        if (valuesMap.containsKey("dcsj")) {
            valuesMap.remove("dcsj");
        }
        if (valuesMap.containsKey("jhsj")) {
            valuesMap.remove("jhsj");
        }
        if (valuesMap.containsKey("bh")) {
            String bh = valuesMap.get("bh");
            if (TextUtils.isEmpty(bh)) {
                valuesMap.remove("bh");
            }
        }
        if (valuesMap.containsKey("qmjk")) {
            // Splits with limit -1 so a trailing empty part is kept: "5," gives ["5", ""]. This
            // reverses the "a,b" join made in setData. An empty value (no comma) gives "" for both.
            String[] qmjks = valuesMap.get("qmjk").split(",", -1);
            valuesMap.put("qmjk", qmjks[0]);
            valuesMap.put("qmjksQg", qmjks.length > 1 ? qmjks[1] : "");
        }
        if (valuesMap.containsKey("qlzk")) {
            String[] qlzks = valuesMap.get("qlzk").split(",", -1);
            valuesMap.put("qlzk", qlzks[0]);
            valuesMap.put("qlzksQg", qlzks.length > 1 ? qlzks[1] : "");
        }
        if (valuesMap.containsKey("jcny") && TextUtils.isEmpty(valuesMap.get("jcny"))) {
            valuesMap.remove("jcny");
        }
        // Written even when mWeb_Coor is null.
        valuesMap.put("coor", mWeb_Coor);

        User currentUser = LoginManager.getInstance().getCurrentUser();
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
        // The phone comes from the preference key "moible" first, then getUserMobile, then
        // getDingtalkAccount. It stays empty if all of them are empty.
        String mobile = sharedPreferencesUtil.getString("moible", "");

        if (StringUtil.isNull(mobile)) {
            if (!TextUtils.isEmpty(currentUser.getUserMobile())) {
                mobile = currentUser.getUserMobile();
            } else if (!TextUtils.isEmpty(currentUser.getDingtalkAccount())) {
                mobile = currentUser.getDingtalkAccount();
            }
        }
        String userName = "";
        // The name comes from preferences when one is stored there, otherwise from the user
        // account.
        if (TextUtils.isEmpty(sharedPreferencesUtil.getString("userName", ""))) {
            userName = currentUser.getUserName();
        } else {
            userName = sharedPreferencesUtil.getString("userName", "未知用户");
        }

        // 质检用户写入检核人及电话
        if (UserConstant.isQC) {
            valuesMap.put("jhrdh", mobile);
            valuesMap.put("jhr", userName);
        }
        // 调查用户写入调查人及电话
        if (UserConstant.isSurvey) {
            valuesMap.put("phone", mobile);
            valuesMap.put("dcr", userName);
        }
        return generateFormRecord;
    }

    // 表单变化监听
    @Override
    public void onValueChange(BaseFormWidget changedWidget, Object newValue, @Nullable Object oldValue, boolean isSetValue) {
        // Reacts to two widgets. For gnlx, picking one of the two exclusive options removes the
        // other from the current selection and sets the list again. For xcdcqk, bxdcyy is shown
        // only for the no-survey choice arriving with isSetValue true. The dialog and red tag
        // appear only after setData has finished, so loading saved data stays silent.
        String widgetCode = changedWidget.getElement().getElementCode();

        if ("gnlx".equals(widgetCode)) {
            NewAGMultiCheck view = (NewAGMultiCheck) mFormPresenter.getWidget("gnlx").getView();
            if (view != null && "匝道桥".equals(newValue.toString())) {
                if (view.getPopuWindow().getSelectedItems().contains("主线桥")) {
                    view.getPopuWindow().getSelectedItems().remove("主线桥");
                    ArrayList<String> data = new ArrayList<>();
                    data.addAll(view.getPopuWindow().getSelectedItems());
                    view.getPopuWindow().setSelectedItems(data);
                }
            } else if (view != null && "主线桥".equals(newValue.toString())) {
                if (view.getPopuWindow().getSelectedItems().contains("匝道桥")) {
                    view.getPopuWindow().getSelectedItems().remove("匝道桥");
                    ArrayList<String> data = new ArrayList<>();
                    data.addAll(view.getPopuWindow().getSelectedItems());
                    view.getPopuWindow().setSelectedItems(data);
                }
            }
        } else if ("xcdcqk".equals(widgetCode)) {
            NewAGMultiCheck view = (NewAGMultiCheck) changedWidget.getView();
            if ("不需要调查".equals(newValue) && isSetValue) {
                saveWidgetVisible("bxdcyy", true);
                if (initFormData) {
                    DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "您已选择不需要调查，所有调查指标将不保存。", (dialog, which) -> dismissDialog(dialog, which));
                    view.setRedtagText("您已选择不需要调查，所有调查指标将不保存。");
                }
            } else {
                saveWidgetVisible("bxdcyy", false);
                if (initFormData) {
                    view.setRedtagText("");
                }
            }
        }
    }

    /**
     * Dialog button handler that only closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int index) {
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. Only a positive length replaces mapLength, so an event without
     * a length keeps the earlier value; the coordinates are always replaced, even by null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent event){
        if(event!=null) {
            if(event.length>0){
                mapLength = event.length;
            }
            mWeb_Coor = event.coor;
        }
    }

    /**
     * @return 现场调查情况是否为 不需要调查
     */
    public boolean isNoNeedInvestigate(){
        // Looks up the dictionary item labelled as no survey and compares its value with the
        // xcdcqk value. The first item with that label decides, and the result is false when no
        // item has it.
        String chckResult = (String) mFormPresenter.getWidget("xcdcqk").getValue();
        for (DictItem dictItem : LocalDictConfig.QG_investigation()) {
            if(StringUtil.isTwoStringEqual("不需要调查", dictItem.getLabel())){
                if(StringUtil.isTwoStringEqual(chckResult, dictItem.getValue())){
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * Checks run in order and stop at the first failure with a toast: the range pair, a filled
     * bxdcyy, a note in bz when bxdcyy is "99" or "1", and for QC users a filled reviewStatus when
     * that widget exists.
     */
    @Override
    public boolean noNeedToInvestigateValidate(){
        // 桥梁总宽 和 桥面宽 的助力尺校验
        if(!validateQLZKandQLJK((NewAGHelpInfoTextInterval) mFormPresenter.getWidget("qmjk").getView(),
                (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("qlzk").getView())){
            return false;
        }
        // 不需要调查时：必填项中的 不需要调查原因 也要填写
        BaseFormWidget bxdcyyWiget = mFormPresenter.getWidget("bxdcyy");
        if(!bxdcyyWiget.validate()){
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"请填写不需要调查原因");
            return false;
        }
        Object bz = mFormPresenter.getWidget("bz").getValue();
        if((StringUtil.isTwoStringEqual((String) bxdcyyWiget.getValue(),"99") || StringUtil.isTwoStringEqual((String) bxdcyyWiget.getValue(),"1"))  && (bz==null ||StringUtil.isEmpty((String) bz))){
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"请在备注栏填写不需要调查原因");
             return false;
        }
        // 如果审核状态字段存在、没有值、且有质检权限  则不允许 提交
        BaseFormWidget reviewStatusWiget = mFormPresenter.getWidget("reviewStatus");
        if(reviewStatusWiget!=null && (reviewStatusWiget.getValue()==null || StringUtil.isNull(reviewStatusWiget.getValue().toString())) && UserConstant.isQC){
            ToastUtil.shortToast(getContext(),"请填写检核状态后再提交");
            return false;
        }
        return true;
    }

    @Override
    public void reEdit(boolean isReport) {
        super.reEdit(isReport);
        if (isReport) {
            savedFormState = 2;

            // HTK 调查：以普通编辑状态重新编辑，并标记问题字段
            if ("0".equals(htkStatus) && UserConstant.isBridgeHtkSurvey) {
                super.reEdit(false);
                applyHtkProblemStyle();
            }
        }
    }

    /**
     * 存在 HTK 问题类型时，开放并高亮问题字段
     */
    private void applyHtkProblemStyle() {
        // Reads savedFormState, so it has to run after reEdit has set it. With no HTK type flag
        // set nothing changes.
        if (isTypeOne || isAreaDoubted || isTypeTwo) {
            mFormPresenter.getWidget("dczc").setFormState(savedFormState);
            mFormPresenter.getWidget("qlzk").setFormState(savedFormState);
            mFormPresenter.getWidget("qmjk").setFormState(savedFormState);
            mFormPresenter.getWidget("qlmj").setFormState(savedFormState);
            mFormPresenter.getWidget("map_btn").setFormState(savedFormState);
            // 问题字段背景高亮
            mFormPresenter.getWidget("dczc").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("qlzk").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("qmjk").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("qlmj").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        }
    }

    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        // Collects the length warning and, for HTK status "0", the HTK range tips. With mapLength
        // 20, a dczc of 250 or 1.5 adds a tip. The visibility test takes part only in the
        // too-large comparison. An empty or non-numeric dczc throws, is logged and adds nothing.
        ArrayList<WidgetTipsBean> tips = new ArrayList<>();

        try{
            BaseFormWidget dczc = mFormPresenter.getWidget("dczc");

            double dczcValue = Double.parseDouble(dczc.getValue().toString());
            // 测距总长提示
            if ((dczc.isVisible() && mapLength > 0 && dczcValue > 10 * mapLength) || dczcValue * 10 < mapLength) {
                tips.add(new WidgetTipsBean(0, dczc, "桥梁总长", "填写值与系统自动计算数值相差较大"));
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        // HTK 状态为 0 时追加问题字段校验
        if ("0".equals(htkStatus)) {
            try {
                List<WidgetTipsBean> htkTips = collectHtkTips();
                tips.addAll(htkTips);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tips;
    }

    /**
     * HTK 校验：存在问题类型时检查桥梁的关键字段
     */
    private List<WidgetTipsBean> collectHtkTips() {
        // When any HTK type flag is set, all four fields are flagged together if any value leaves
        // its range. dczc must be above 0, below 5000 and within a factor of five of a positive
        // mapLength; the first qlzk part must be above 0 and the second below 80; qlmj must be
        // above 0 and below 400000. With mapLength 100, a dczc of 600 or 15 triggers the tips,
        // which carry empty messages.
        List<WidgetTipsBean> htkTips = new ArrayList<>();

        if (isTypeOne || isTypeTwo || isAreaDoubted) {
            boolean outOfRange;
            try {
            // 获取桥梁总长（测距总长）
            double dczcValue = Float.valueOf(String.valueOf(mFormPresenter.getWidget("dczc").getValue()));
            // qlzk holds the joined "a,b" form. An empty length or area, or a range missing either
            // part, cannot be parsed and counts as out of range.
            String qlzk = String.valueOf(mFormPresenter.getWidget("qlzk").getValue());
            float qlmj = Float.valueOf(String.valueOf(mFormPresenter.getWidget("qlmj").getValue()));

            // 解析桥梁总宽区间
            String[] qlzkParts = qlzk.split(",");

            // 任一字段超出合理范围时提示全部关键字段
            outOfRange = (dczcValue <= 0) || (dczcValue >= 5000) ||
                (mapLength > 0 && dczcValue > 5 * mapLength) ||
                (dczcValue * 5 < mapLength) ||
                (Float.valueOf(qlzkParts[0]) <= 0) || (Float.valueOf(qlzkParts[1]) >= 80) ||
                (qlmj <= 0) || (qlmj >= 400000);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                outOfRange = true;
            }
            if (outOfRange) {

                htkTips.clear();
                htkTips.add(new WidgetTipsBean(0, mFormPresenter.getWidget("dczc"), "桥梁总长(m)", ""));
                htkTips.add(new WidgetTipsBean(0, mFormPresenter.getWidget("qlzk"), "桥梁总宽(m)", ""));
                htkTips.add(new WidgetTipsBean(0, mFormPresenter.getWidget("qmjk"), "桥梁净宽(m)", ""));
                htkTips.add(new WidgetTipsBean(0, mFormPresenter.getWidget("qlmj"), "桥梁面积(m²)", ""));
            }
        }
        return htkTips;
    }

    /**
     * 按包含的类型标记解析 HTK 问题类型
     */
    private void parseHtkType(String type) {
        // Matches digits anywhere in the text, so "1,3" sets isTypeOne and isAreaDoubted, and "12"
        // sets both type flags. Null leaves all three false.
        if (type == null) {
            return;
        }
        if (type.contains("1")) {
            isTypeOne = true;
        }
        if (type.contains("2")) {
            isTypeTwo = true;
        }
        if (type.contains("3")) {
            isAreaDoubted = true;
        }
    }

    /**
     * HTK 调查人有值时显示调查人、机构、电话、时间字段
     */
    private void updateHtkVisibility() {
        // Shows the four htkDcr fields together only when htkDcr has non-empty text. A missing
        // widget or a null value throws and is logged, leaving visibility as it was.
        try{
            boolean hasValue = !TextUtils.isEmpty(mFormPresenter.getWidget("htkDcr").getValue().toString());
            mFormPresenter.setWidgetVisible("htkDcr", hasValue);
            mFormPresenter.setWidgetVisible("htkDcrjg", hasValue);
            mFormPresenter.setWidgetVisible("htkDcrdh", hasValue);
            mFormPresenter.setWidgetVisible("htkDcsj", hasValue);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
