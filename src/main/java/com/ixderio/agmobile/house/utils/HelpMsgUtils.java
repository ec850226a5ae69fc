package com.ixderio.agmobile.house.utils;

import android.view.View;

import com.ixderio.common.common.form.IFormContract;
import com.ixderio.common.common.form.NewAGEditField;
import com.ixderio.common.common.view.NewAGFilterMultiCheck;
import com.ixderio.common.common.view.NewAGHelpInfoTextInterval;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TipDivider;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Help texts of the survey forms, by element code, and putting them on a form: each widget whose
 * view has a help icon ("?") gets the icon and a bubble with its text; the help icons of the other
 * widgets are hidden, so a later call replaces the help of an earlier one.
 * <p>
 * The product's own help texts are not in the code. The entries below stand for them: each one is a
 * plain message restating a rule that the form screens themselves check (their toasts and error
 * texts), on the field the rule concerns.
 */
public class HelpMsgUtils {

    private static final String NO_NEED_REASON = "不需要调查时，请填写不需要调查原因；选择其他原因时请在备注栏填写";

    /** Shows the help with the bubbles below the help icons. */
    public static void showHelpMsg(IFormContract.View formView, Map<String, String> helps) {
        showHelpMsg(formView, helps, false);
    }

    /** Shows the help; isUp places the bubbles above the help icons. */
    public static void showHelpMsg(IFormContract.View formView, Map<String, String> helps, boolean isUp) {
        if (formView == null || formView.getWidgetMap() == null) return;
        for (Map.Entry<String, BaseFormWidget> entry : formView.getWidgetMap().entrySet()) {
            if (entry.getValue() == null) continue;
            String msg = helps == null ? null : helps.get(entry.getKey());
            showHelpInfo(entry.getValue().getView(), msg != null && !msg.isEmpty(), msg, isUp);
        }
    }

    private static void showHelpInfo(View view, boolean show, String msg, boolean isUp) {
        if (view instanceof NewAGEditField) {
            ((NewAGEditField) view).showHelpInfo(show, msg, isUp);
        } else if (view instanceof TagAGEditText) {
            ((TagAGEditText) view).showHelpInfo(show, msg, isUp);
        } else if (view instanceof NewAGMultiCheck) {
            ((NewAGMultiCheck) view).showHelpInfo(show, msg, isUp);
        } else if (view instanceof NewAGFilterMultiCheck) {
            ((NewAGFilterMultiCheck) view).showHelpInfo(show, msg, isUp);
        } else if (view instanceof NewAGHelpInfoTextInterval) {
            ((NewAGHelpInfoTextInterval) view).showHelpInfo(show, msg, isUp);
        } else if (view instanceof YearTimePicker) {
            ((YearTimePicker) view).showHelpInfo(show, msg, isUp);
        } else if (view instanceof TipDivider) {
            ((TipDivider) view).showHelpInfo(show, msg, isUp);
        } else if (view instanceof NewAGImagePicker) {
            ((NewAGImagePicker) view).showHelpInfo(show, msg, isUp);
        }
    }

    /** Road section form (QG_RoadFormFragment). */
    public static Map<String, String> getRoadHelp() {
        Map<String, String> helps = new LinkedHashMap<>();
        String hxkd = "请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值";
        helps.put("minHxkd", hxkd);
        helps.put("minHxkd_unmainroad", hxkd);
        helps.put("dcLength", "分段道路长度总和应等于道路总长");
        helps.put("bxdcyy", NO_NEED_REASON);
        return helps;
    }

    /** Road facility form: showZyzct for an important hazard-bearing body (重要承灾体), else a facility along the road (沿线设施). */
    public static Map<String, String> getRoadFacilitlyHelp(boolean showZyzct) {
        Map<String, String> helps = new LinkedHashMap<>();
        if (showZyzct) {
            helps.put("zycztlb", "请选择重要承灾体类别");
            helps.put("jgxs", "请选择重要承灾体的结构形式");
        } else {
            helps.put("zycztlb", "请选择沿线设施类别");
            helps.put("jgxs", "请选择开口类别");
        }
        return helps;
    }

    /** Bridge form (QG_FormCommonBridgeFragment). */
    public static Map<String, String> getBridgeHelp() {
        Map<String, String> helps = new LinkedHashMap<>();
        helps.put("qmjk", "桥面宽不应大于桥梁总宽");
        helps.put("qlzk", "桥梁总宽不应小于桥面宽");
        helps.put("bxdcyy", NO_NEED_REASON);
        return helps;
    }

    /** Water supply pipe forms (technical and management pages). */
    public static Map<String, String> getWaterPipeHelp() {
        Map<String, String> helps = new LinkedHashMap<>();
        String pipeSize = "管径与断面尺寸不可同时填报";
        helps.put("gj", pipeSize);
        helps.put("dmcck", pipeSize);
        helps.put("dmccc", pipeSize);
        helps.put("bxdcyy", NO_NEED_REASON);
        return helps;
    }

    /** Water facility forms and the facility's monomer form. */
    public static Map<String, String> getWaterFacHelp() {
        Map<String, String> helps = new LinkedHashMap<>();
        helps.put("bxdcyy", NO_NEED_REASON);
        return helps;
    }

    /** City house form, residential category (0110). */
    public static Map<String, String> getCityResidenceHouseHelp() {
        Map<String, String> helps = cityHouseHelp();
        helps.put("taoshuQg", "请填写住宅套数");
        return helps;
    }

    /** City house form, any other category. */
    public static Map<String, String> getCityUnResidenceHouseHelp() {
        return cityHouseHelp();
    }

    private static Map<String, String> cityHouseHelp() {
        Map<String, String> helps = new LinkedHashMap<>();
        helps.put("bz", "备注请规范填写；不需要调查时请在备注栏填写不需要调查原因");
        helps.put("bxdcyy", NO_NEED_REASON);
        return helps;
    }

    /** Country house form, non-residential house (非住宅). */
    public static Map<String, String> getCountryFZZHouseHelp() {
        return countryHouseHelp();
    }

    /** Country house form, detached dwelling (独立住宅). */
    public static Map<String, String> getCountryDLZZHouseHelp() {
        return countryHouseHelp();
    }

    /** Country house form, collective dwelling (集合住宅). */
    public static Map<String, String> getCountryJHZZHouseHelp() {
        return countryHouseHelp();
    }

    /** The rules the country house form checks are the same for its three kinds. */
    private static Map<String, String> countryHouseHelp() {
        Map<String, String> helps = new LinkedHashMap<>();
        helps.put("jglxQg", "建造年代为1990年前，结构类型不允许填报钢筋混凝土、钢结构");
        helps.put("lwgQg", "只有当承重墙体选择为石时，楼屋盖才能选择石板或石条");
        helps.put("dbkjqtQg", "一层房屋不存在底层框架结构");
        return helps;
    }
}
