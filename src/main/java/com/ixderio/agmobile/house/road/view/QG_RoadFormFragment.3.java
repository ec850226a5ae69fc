package com.ixderio.agmobile.house.road.view;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.webmap.view.MapWebEditActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.view.NewAGHelpInfoTextInterval;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Road form fragment that re-validates the width fields live and toggles linked fields by the
 * chosen option. It also checks the red-line width interval and opens the map editor for this
 * road.
 */
public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {

    private int roadType;
    private String mSampleTaskId;//抽样任务ID
    private boolean isSample;//是否为抽样任务
    private String roadStatus;//状态
    private String mBh;
    private String htkStatus;

    private AGSelectParam startParam;
    private AGSelectParam endParam;

    /**
     * Widgets whose error tip is cleared when validation reports nothing for them. It must be set
     * before refreshValidationTips runs, because that method iterates it without a null check.
     */
    private String[] requiredWidgetNames;

    /**
     * 打开地图标注界面
     */
    private void openMapWebEdit(String status) {
        // startParam must be non-null; its coordinates feed both the map coordinates and the focus
        // point.
        Intent intent = new Intent(getActivity(), MapWebEditActivity.class);
        IntentLike intentLike = IntentLike.getClearIntentLike();

        intentLike.putExtra("EXTRA_MAP_COOR", SelectParamUtil.lineParamToCoor(startParam));

        intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);

        // Form state 3 is the read-only state set in reEdit, so the map opens read-only exactly
        // when the form is.
        intentLike.putExtra("EXTRA_READONLY", mFormState == 3);

        // Focus is sent as "x,y"; for example x=113.2 and y=23.1 give "113.2,23.1".
        intentLike.putExtra("EXTRA_ROAD_FOCUS", startParam.getX() + "," + startParam.getY());

        ArrayList<Integer> addTypes = new ArrayList<>();
        addTypes.add(2);
        intentLike.putExtra("EXTRA_ADDTYPES", addTypes);

        intentLike.putExtra("bh", mBh);

        // Sample tasks carry their own task id; other tasks use the current id from MyTaskManager.
        if (isSample) {
            intentLike.putExtra("EXTRA_TASKID", mSampleTaskId);
        } else {
            intentLike.putExtra("EXTRA_TASKID", MyTaskManager.getInstance().getMyTaskId());
        }

        intentLike.putExtra("STATUS",roadStatus);

        intentLike.putExtra("EXTRA_MAP_SECTION_LIST", (ArrayList) RoadFacilityManager.getInstance().getRoadSectionInfoBeanList());



        // Any non-null htkStatus, including "0", sends true.
        if(htkStatus!=null){
            intentLike.putExtra("EXTRA_HTK",true);
        }else{
            intentLike.putExtra("EXTRA_HTK",false);
        }

        getActivity().startActivity(intent);
    }

    /**
     * Returns with a message box before any extra is added when no category has been chosen in
     * zycztlb.
     */
    private void checkAndOpenMapEdit(IntentLike intentLike, Intent intent, View v) {
        // 判断是否已选择重要承灾体或沿线设施
        String zycztlb = String.valueOf(mFormPresenter.getWidget("zycztlb").getValue());
        boolean flag = StringUtil.isNull(zycztlb);
        if (flag) {
            DialogUtil.MessageBox(getActivity(), "提示", "请先选择重要承灾体类别或沿线设施类别才可新增编辑设施位置信息。");
            return;
        }
        // endParam is optional; without it no map coordinates are passed.
        if (endParam != null) {
            intentLike.putExtra("EXTRA_MAP_COOR", SelectParamUtil.lineParamToCoor(endParam));
        }

        ArrayList<Integer> addTypes = new ArrayList<>();
        addTypes.add(2);
        intentLike.putExtra("EXTRA_ADDTYPES", addTypes);

        if (isSample) {
            intentLike.putExtra("EXTRA_TASKID", mSampleTaskId);
        } else {
            intentLike.putExtra("EXTRA_TASKID", MyTaskManager.getInstance().getMyTaskId());
        }

        intentLike.putExtra("EXTRA_MAP_USE_TYPE", 3);
        intentLike.putExtra("EXTRA_MAP_FACTYPE", roadType);
        startActivity(intent);
    }

    /**
     * Attaches re-validation to every width field and option list. It then validates once, so tips
     * match the values already loaded.
     */
    public void setHXKDAndJDCDListent(){
        //绑定监听
        checkHXKD();//最小宽度比较
        // Each call below skips a field that is not on the current form.
        addRecheckOnTextChange("jdcds");
        addRecheckOnTextChange("ysfllmkd");
        addRecheckOnTextChange("esflzc");
        addRecheckOnTextChange("esflyc");
        addRecheckOnTextChange("zzfjdcdkd");
        addRecheckOnTextChange("zzrxdkd");
        addRecheckOnTextChange("qtzzjdcdkd");
        addRecheckOnTextChange("jdcdss_unmainroad");
        addRecheckOnTextChange("ysfllmkds_unmainroad");
        addRecheckOnTextChange("esflzcs_unmainroad");
        addRecheckOnTextChange("esflycs_unmainroad");
        addRecheckOnTextChange("zzfjdcdkds_unmainroad");
        addRecheckOnTextChange("zzrxdkds_unmainroad");
        addRecheckOnTextChange("qtzzjdcdkd_unmainroad");

        bindMultiCheckListener("lfxs");
        bindMultiCheckListener("zzjdcdkd");
        bindMultiCheckListener("lfxs_unmainroad");
        bindMultiCheckListener("zzjdcdkd_unmainroad");

        refreshValidationTips();
    }

    /**
     * Every text change triggers a full form validation, not just a check of this field. The
     * widget's view must be a TagAGEditText.
     */
    private void addRecheckOnTextChange(String name) {
        BaseFormWidget baseFormWidget = mFormPresenter.getWidget(name);
        if (baseFormWidget != null) {
            TagAGEditText editText = (TagAGEditText) baseFormWidget.getView();
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    refreshValidationTips();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * The widget's view must be a NewAGMultiCheck; a missing widget is skipped.
     */
    private void bindMultiCheckListener(String name) {
        BaseFormWidget baseFormWidget = mFormPresenter.getWidget(name);
        if (baseFormWidget != null) {
            NewAGMultiCheck multiCheckView = (NewAGMultiCheck) baseFormWidget.getView();
            multiCheckView.setOnItemSelectedListener((code, value, candidateIndex, isChecked) ->
                    updateLinkedFieldVisibility(name, code, value, candidateIndex, isChecked));
        }
    }

    /**
     * Shows or hides fields that depend on the item just clicked. The choice uses that item's code
     * only; isChecked is not consulted.
     */
    private void updateLinkedFieldVisibility(String fieldName, String code, Object value, int candidateIndex, boolean isChecked) {
        // Defaults to "1" when there is no highRoadType widget. The *_unmainroad fields therefore
        // change only when highRoadType holds "2".
        String fllx = "1";
        if (mFormPresenter.getWidget("highRoadType") != null) {
            fllx = String.valueOf(mFormPresenter.getWidget("highRoadType").getValue());
        }
        if ("lfxs".equals(fieldName) || "lfxs_unmainroad".equals(fieldName)) {
            // "其他" reveals the free-text field. Any other code hides the field and empties it, so
            // hidden text is not kept.
            if ("其他".equals(code.toString())) {
                if ("lfxs".equals(fieldName)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtlfxs");
                    widget.setVisible(true);
                } else if ("lfxs_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtlfxs_unmainroad");
                    widget.setVisible(true);
                }
            } else {
                if ("lfxs".equals(fieldName)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtlfxs");
                    widget.setVisible(false);
                    widget.setValue("");
                } else if ("lfxs_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtlfxs_unmainroad");
                    widget.setVisible(false);
                    widget.setValue("");
                }
            }
            // 按路幅形式切换路面宽度字段
            if ("两幅路".equals(code.toString()) || "四幅路".equals(code.toString())) {
                // These two codes swap the single width field for the left and right width fields;
                // every other code swaps back.
                if ("lfxs".equals(fieldName)) {
                    mFormPresenter.getWidget("ysfllmkd").setVisible(false);
                    mFormPresenter.getWidget("esflzc").setVisible(true);
                    mFormPresenter.getWidget("esflyc").setVisible(true);
                } else if ("lfxs_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    mFormPresenter.getWidget("ysfllmkd_unmainroad").setVisible(false);
                    mFormPresenter.getWidget("esflzc_unmainroad").setVisible(true);
                    mFormPresenter.getWidget("esflyc_unmainroad").setVisible(true);
                }
            } else {
                if ("lfxs".equals(fieldName)) {
                    mFormPresenter.getWidget("ysfllmkd").setVisible(true);
                    mFormPresenter.getWidget("esflzc").setVisible(false);
                    mFormPresenter.getWidget("esflyc").setVisible(false);
                } else if ("lfxs_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    mFormPresenter.getWidget("ysfllmkd_unmainroad").setVisible(true);
                    mFormPresenter.getWidget("esflzc_unmainroad").setVisible(false);
                    mFormPresenter.getWidget("esflyc_unmainroad").setVisible(false);
                }
            }
        } else if ("zzjdcdkd".equals(fieldName) || "zzjdcdkd_unmainroad".equals(fieldName)) {
            if ("其他".equals(code.toString())) {
                if ("zzjdcdkd".equals(fieldName)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtzzjdcdkd");
                    widget.setVisible(true);
                } else if ("zzjdcdkd_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtzzjdcdkd_unmainroad");
                    widget.setVisible(true);
                }
            } else {
                if ("zzjdcdkd".equals(fieldName)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtzzjdcdkd");
                    widget.setVisible(false);
                    widget.setValue("");
                } else if ("zzjdcdkd_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtzzjdcdkd_unmainroad");
                    widget.setVisible(false);
                    widget.setValue("");
                }
            }
        }
        // Visibility has just changed, so tips are recomputed to match the fields now shown.
        refreshValidationTips();
    }

    /**
     * Rebuilds the error tips from checkWidgetLegitimate and shows at most one merged message per
     * element code.
     */
    private void refreshValidationTips() {
        ArrayList<WidgetTipsBean> bs = checkWidgetLegitimate();
        HashMap<String, WidgetTipsBean> hashMap = new HashMap<>();
        for (WidgetTipsBean b : bs) {
            if (b.getWidget() != null) {
                String code = b.getWidget().getElement().getElementCode();
                // A later tip for the same code replaces the earlier one but keeps its message.
                // Messages "A" then "B" become "B\nA". A duplicate message is not appended twice,
                // and an empty later message takes the earlier one.
                if (hashMap.containsKey(code)) {
                    String msg = hashMap.get(code).getMsg();
                    if (StringUtil.isEmpty(b.getMsg())) {
                        b.setMsg(msg);
                    } else if (!b.getMsg().contains(msg)) {
                        b.setMsg(b.getMsg() + "\n" + msg);
                    }
                    hashMap.put(code, b);
                } else {
                    hashMap.put(code, b);
                }
            }
        }
        // Only the merged tips are shown, one per code.
        for (Map.Entry<String, WidgetTipsBean> entry : hashMap.entrySet()) {
            WidgetTipsBean b = entry.getValue();
            if (b.getWidget() != null) {
                View v = b.getWidget().getView();
                if (v instanceof TagAGEditText) {
                    ((TagAGEditText) v).setRedtagText(b.getMsg(), true);
                } else if (v instanceof NewAGHelpInfoTextInterval) {
                    ((NewAGHelpInfoTextInterval) v).setErrorText(b.getMsg());
                    ((NewAGHelpInfoTextInterval) v).showErrorText(true);
                }
            }
        }
        // Required widgets absent from every tip have their error cleared, so a corrected value
        // drops its old tip.
        for (String s : requiredWidgetNames) {
            boolean flag = false;
            BaseFormWidget widget = mFormPresenter.getWidget(s);
            if (widget != null) {
                for (WidgetTipsBean b : bs) {
                    if (b.getWidget() != null) {
                        String s1 = b.getWidget().getElement().getElementCode();
                        if (StringUtil.isTwoStringEqual(s, s1)) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag) {
                    View v = widget.getView();
                    if (v instanceof TagAGEditText) {
                        ((TagAGEditText) v).setRedtagText("", true);
                    } else if (v instanceof NewAGHelpInfoTextInterval) {
                        ((NewAGHelpInfoTextInterval) v).showErrorText(false);
                    }
                }
            }
        }
    }

    @Override
    public void reEdit(boolean isEditable) {
        if (mFormPresenter == null) {
            return;
        }
        // 2 is editable and 3 is read-only. mFormState mirrors the presenter state for
        // openMapWebEdit.
        mFormPresenter.setFormState(isEditable ? 2 : 3);
        mFormState = isEditable ? 2 : 3;
        //htkStatus为"0"时直接只读
        if ("0".equals(htkStatus) && UserConstant.isRoadHtkSurvey) {
            mFormPresenter.setFormState(3);
            highlightHtkProblems();
            mFormState = 3;
        }

        // This runs in read-only mode too, and it needs the sfjfhx widget on this form.
        if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO") && TextUtils.equals("1", (String) mFormPresenter.getWidget("sfjfhx").getValue())) {
            //是接分幅
            mFormPresenter.setWidgetValue("zzfjdcdkd","0");
            mFormPresenter.getWidget("zzfjdcdkd").setEnable(false);
        }

        // Each unit-name field is shown only when its companion field is visible, non-empty and
        // not "1". It is hidden in every other case. All eight widgets must exist on these two
        // forms.
        if (mFormCode.equals("FROM_ROADSECTION_INFO") || mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")) {
            BaseFormWidget jsdwyw = mFormPresenter.getWidget("jsdwyw");
            String jsdwywValue = (String) jsdwyw.getValue();
            if(jsdwyw.isVisible() && !StringUtil.isNull(jsdwywValue) && !"1".equals(jsdwywValue)){
                mFormPresenter.getWidget("jsdw").setVisible(true);
            }else{
                mFormPresenter.getWidget("jsdw").setVisible(false);
            }
            BaseFormWidget jsdwyw_unmainroad = mFormPresenter.getWidget("jsdwyw_unmainroad");
            String jsdwywValue_unmainroad = (String) jsdwyw_unmainroad.getValue();
            if(jsdwyw_unmainroad.isVisible() && !StringUtil.isNull(jsdwywValue_unmainroad) && !"1".equals(jsdwywValue_unmainroad)){
                mFormPresenter.getWidget("jsdw_unmainroad").setVisible(true);
            }else{
                mFormPresenter.getWidget("jsdw_unmainroad").setVisible(false);
            }
            BaseFormWidget sjdwyw = mFormPresenter.getWidget("sjdwyw");
            String sjdwywValue = (String) sjdwyw.getValue();
            if(sjdwyw.isVisible() && !StringUtil.isNull(sjdwywValue) && !"1".equals(sjdwywValue)){
                mFormPresenter.getWidget("sjdw").setVisible(true);
            }else{
                mFormPresenter.getWidget("sjdw").setVisible(false);
            }
            BaseFormWidget sjdwyw_unmainroad = mFormPresenter.getWidget("sjdwyw_unmainroad");
            String sjdwywValue_unmainroad = (String) sjdwyw_unmainroad.getValue();
            if(sjdwyw_unmainroad.isVisible() && !StringUtil.isNull(sjdwywValue_unmainroad) && !"1".equals(sjdwywValue_unmainroad)){
                mFormPresenter.getWidget("sjdw_unmainroad").setVisible(true);
            }else{
                mFormPresenter.getWidget("sjdw_unmainroad").setVisible(false);
            }
        }
    }

    /**
     * Both minHxkd widgets must exist; only their views may be null. The checks run through
     * helpValidate on the interval view.
     */
    public void checkHXKD(){
        NewAGHelpInfoTextInterval helpInfoTextInterval= (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("minHxkd").getView();
        if (helpInfoTextInterval != null) {
            helpInfoTextInterval.helpValidate(() -> validateMinHxkd(helpInfoTextInterval));
        }

        NewAGHelpInfoTextInterval helpInfoTextInterval_unmainroad= (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("minHxkd_unmainroad").getView();
        if (helpInfoTextInterval_unmainroad != null) {
            helpInfoTextInterval_unmainroad.helpValidate(() -> validateMinHxkdUnmainRoad(helpInfoTextInterval_unmainroad));
        }
    }

    private void validateMinHxkd(NewAGHelpInfoTextInterval helpInfoTextInterval) {
        // The limit -1 keeps trailing empty parts: "5," gives ["5", ""], so index 1 exists when
        // only the minimum is filled. The value must contain a comma.
        String[] strArray = helpInfoTextInterval.getValue().split(",", -1);
        String firstValue = strArray[0];
        String secondValue = strArray[1];
        // Double.parseDouble would accept "5." and ".5", so such forms are rejected here before
        // any parsing.
        if (!TextUtils.isEmpty(firstValue) && (firstValue.endsWith(".") || firstValue.startsWith("."))){
            helpInfoTextInterval.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval.showErrorText(true);
        } else if (!TextUtils.isEmpty(secondValue) && (secondValue.endsWith(".") || secondValue.startsWith("."))){
            helpInfoTextInterval.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval.showErrorText(true);
        } else if(!TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(secondValue) && Double.parseDouble(secondValue) < Double.parseDouble(firstValue)){
            helpInfoTextInterval.setErrorText("最小值不可大于最大值");
            helpInfoTextInterval.showErrorText(true);
        } else if (!TextUtils.isEmpty(firstValue) && (Double.parseDouble(firstValue) <= 0 || Double.parseDouble(firstValue) >= 200)){
            helpInfoTextInterval.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval.showErrorText(true);
        }else if(!TextUtils.isEmpty(secondValue) && (Double.parseDouble(secondValue) <= 0 || Double.parseDouble(secondValue) >= 200)){
            helpInfoTextInterval.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval.showErrorText(true);
        }else {
            refreshValidationTips();
        }
    }

    /**
     * Same rules as validateMinHxkd, applied to the non-main-road interval.
     */
    private void validateMinHxkdUnmainRoad(NewAGHelpInfoTextInterval helpInfoTextInterval_unmainroad) {
        String[] strArray = helpInfoTextInterval_unmainroad.getValue().split(",", -1);
        String firstValue = strArray[0];
        String secondValue = strArray[1];
        if (!TextUtils.isEmpty(firstValue) && (firstValue.endsWith(".") || firstValue.startsWith("."))){
            helpInfoTextInterval_unmainroad.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval_unmainroad.showErrorText(true);
        } else if (!TextUtils.isEmpty(secondValue) && (secondValue.endsWith(".") || secondValue.startsWith("."))){
            helpInfoTextInterval_unmainroad.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval_unmainroad.showErrorText(true);
        } else if(!TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(secondValue) && Double.parseDouble(secondValue) < Double.parseDouble(firstValue)){
            helpInfoTextInterval_unmainroad.setErrorText("最小值不可大于最大值");
            helpInfoTextInterval_unmainroad.showErrorText(true);
        } else if (!TextUtils.isEmpty(firstValue) && (Double.parseDouble(firstValue) <= 0 || Double.parseDouble(firstValue) >= 200)){
            helpInfoTextInterval_unmainroad.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval_unmainroad.showErrorText(true);
        }else if(!TextUtils.isEmpty(secondValue) && (Double.parseDouble(secondValue) <= 0 || Double.parseDouble(secondValue) >= 200)){
            helpInfoTextInterval_unmainroad.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval_unmainroad.showErrorText(true);
        }else {
            refreshValidationTips();
        }
    }
}
