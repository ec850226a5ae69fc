/*
 * Builds five FormInfo definitions, each under a form code such as FORM_REGULATE_PLAN, by chaining
 * FormBuilder, ElementBuilder and WidgetBuilder calls. Each element pairs a field key with one
 * widget whose type string, title, regex, limits and visibility flags are set before the widget's
 * build(). The element is built next and added to the form, and the form's build() comes last.
 * Option lists come either from LocalDictConfig helpers passed to initData or from a dictionary
 * code passed to dictTypeCode. Every method creates fresh builders and no state is shared, so each
 * call returns an independent FormInfo.
 */
package com.ixderio.common.common.form;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.dict.LocalDictConfig;

/**
 * Holds only private factory methods and no fields, so calling one twice gives two separately
 * built FormInfo objects with the same layout; four of the five forms end with the same userName
 * and crsj fields, built disabled and hidden.
 */
public class AgFormConfig {

    /**
     * 计划
     */
    private FormInfo buildRegulatePlanForm() {
        return new FormBuilder("FORM_REGULATE_PLAN")
                .addElement(new ElementBuilder("startTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("计划开始时间")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .defaultValue("")
                                .build()).build())
                .addElement(new ElementBuilder("endTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("计划完成时间")
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .defaultValue("")
                                .build()).build())
                .addElement(new ElementBuilder("div_leader")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("负责人")
                                .build()).build())
                .addElement(new ElementBuilder("leader")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("负责人")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("不允许为纯数值、纯英文字符或纯数字+英文")
                                .build()).build())
                .addElement(new ElementBuilder("tel")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .maxLimit(11)
                                .regex("(^$)|(^1[3|4|5|6|7|8|9][0-9]{9}$)")
                                .regexRemark("请输入正确的手机号码")
                                .textInputType("number")
                                .build()).build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build()).build())
                .addElement(new ElementBuilder("files")
                        .widget(new WidgetBuilder("IMAGE_PDF_FILEPICKER")
                                .title("整治方案")
                                .maxLimit(10)
                                .build()).build())
                .addElement(new ElementBuilder("userName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("填报人")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("crsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("填报时间")
                                .defaultValue("")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .build();
    }

    /**
     * Builds FORM_REGULATE_DANGER, a short form that records whether the safety hazard is under
     * control, followed by remarks and the two hidden filler fields userName and crsj.
     */
    private FormInfo buildRegulateDangerForm() {
        // aqyhsfkz takes its options from LocalDictConfig.yesOrNo() with maxLimit(1) and the hint
        // 未选择; no field in this form sets isRequired or PROPERTY_REQUIRED_WHEN_SAVE, so every
        // field may be left blank.
        return new FormBuilder("FORM_REGULATE_DANGER")
                .addElement(new ElementBuilder("aqyhsfkz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .hint("未选择")
                                .title("安全隐患是否已得到控制")
                                .build()).build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build()).build())
                .addElement(new ElementBuilder("userName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("填报人")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("crsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("填报时间")
                                .defaultValue("")
                                .isEnable(false)
                                .isVisible(false)
                                .build()).build())
                .build();
    }

    /**
     * Builds FORM_REGULATE_METHOD, where every field except the two dividers, bz and the hidden
     * filler fields is isRequired(true). Only zzcs loads options, from dictionary type yhpc_zzcs;
     * jtcs is required and hidden yet has neither initData nor dictTypeCode, so its options and
     * its visibility are not set anywhere in this class. qtcs is likewise required and hidden,
     * capped at maxLimit(50).
     */
    private FormInfo buildRegulateMethodForm() {
        // PROPERTY_REQUIRED_WHEN_SAVE is set on zzcs, jtcs, qtcs, startTime and fileIdBeforeList
        // but not on endTime, leader, tel or fileIdAfterList, so the two required flags disagree
        // for those four fields. fzrLxdh is a second, hidden divider titled 负责人/电话 next to the
        // visible div_leader. Both photo pickers use maxLimit(10), the upper bound written in
        // their titles as 1-10张. Date pickers here list formatDisplay before formatValue, but both
        // are yyyy-MM-dd, so the stored and shown values share the same pattern.
        return new FormBuilder("FORM_REGULATE_METHOD")
                .addElement(new ElementBuilder("zzcs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("措施类型")
                                .hint("请选择")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("yhpc_zzcs")
                                .build()).build())
                .addElement(new ElementBuilder("jtcs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("具体措施")
                                .hint("请选择")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("qtcs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("其他")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .isVisible(false)
                                .maxLimit(50)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("startTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("开始时间")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("endTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("完成时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .isRequired(true)
                                .defaultValue("")
                                .build()).build())
                .addElement(new ElementBuilder("div_leader")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("负责人")
                                .build()).build())
                .addElement(new ElementBuilder("fzrLxdh")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("负责人/电话")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("leader")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("负责人")
                                .isRequired(true)
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("不允许为纯数值、纯英文字符或纯数字+英文")
                                .build()).build())
                .addElement(new ElementBuilder("tel")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .isRequired(true)
                                .maxLimit(11)
                                .regex("(^$)|(^1[3|4|5|6|7|8|9][0-9]{9}$)")
                                .regexRemark("请输入正确的手机号码")
                                .textInputType("number")
                                .build()).build())
                .addElement(new ElementBuilder("fileIdBeforeList")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("整治措施实施照片(1-10张)")
                                .maxLimit(10)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("fileIdAfterList")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("整治措施完成照片(1-10张)")
                                .maxLimit(10)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build()).build())
                .addElement(new ElementBuilder("userName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("填报人")
                                .isEnable(false)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("crsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("填报时间")
                                .defaultValue("")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .build();
    }

    /**
     * Builds FORM_RENOVATION_FINISH. Only finishType (销号方式, options from
     * LocalDictConfig.getXhfs()), sfgxfwxx and bz are visible when built; every field from sfwczz
     * through zzFiles, plus gxfwxx, starts hidden, although most of them are required. Nothing in
     * this class changes those flags, so any field that must appear for a given 销号方式 has to be
     * made visible elsewhere.
     */
    private FormInfo buildRenovationFinishForm() {
        // sfwczz offers only LocalDictConfig.onlyYes(), and appraisalId is a WRAP_CHECK_BOX with
        // no option source set here. sfgxfwxx defaults to 否, and gxfwxx is a form_button labelled
        // through hint rather than title. Unlike the other phone fields, this tel sets no
        // maxLimit, input type or regexRemark, so only the regex bounds it: empty, or 11
        // characters starting with 1. jsry uses the same Chinese-character rule as leader, with a
        // remark naming 技术人员姓名. crsj here is a TAG_EDIT_TEXT rather than a textbox.
        return new FormBuilder("FORM_RENOVATION_FINISH")
                .addElement(new ElementBuilder("finishType")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.getXhfs())
                                .hint("请选择")
                                .maxLimit(1)
                                .isRequired(true)
                                .title("销号方式")
                                .build()).build())
                .addElement(new ElementBuilder("sfwczz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.onlyYes())
                                .hint("未选择")
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .title("已完成整治且安全隐患已消除")
                                .build()).build())
                .addElement(new ElementBuilder("sfaqjd")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .hint("未选择")
                                .isRequired(true)
                                .isVisible(false)
                                .title("整治完成后是否进行了安全鉴定")
                                .build()).build())
                .addElement(new ElementBuilder("appraisalId")
                        .widget(new WidgetBuilder("WRAP_CHECK_BOX")
                                .hint("请选择")
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .title("选择已录入的安全鉴定记录")
                                .build()).build())
                .addElement(new ElementBuilder("sfpd")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("未选择")
                                .maxLimit(1)
                                .title("是否技术人员复核判定")
                                .isVisible(false)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("jsry")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("技术人员姓名")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("技术人员姓名不允许为纯数值、纯英文字符或纯数字+英文")
                                .isVisible(false)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("tel")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .isVisible(false)
                                .regex("(^$)|(^1[3|4|5|6|7|8|9][0-9]{9}$)")
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("file")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("整治后照片")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(10)
                                .build()).build())
                .addElement(new ElementBuilder("zzFiles")
                        .widget(new WidgetBuilder("IMAGE_PDF_FILEPICKER")
                                .title("有关资料")
                                .isVisible(false)
                                .maxLimit(10)
                                .build()).build())
                .addElement(new ElementBuilder("sfgxfwxx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .hint("未选择")
                                .title("是否需要更新房屋信息")
                                .defaultValue("否")
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("gxfwxx")
                        .widget(new WidgetBuilder("form_button")
                                .isVisible(false)
                                .hint("更新房屋信息")
                                .build()).build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build()).build())
                .addElement(new ElementBuilder("userName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("填报人")
                                .isEnable(false)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("crsj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("填报时间")
                                .defaultValue("")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .build();
    }

    /**
     * Builds FORM_NEW_DANGER_SAMPLE_TASK, the only form here without the trailing userName and
     * crsj fields; taskName is its one required field, and taskArea, userIds and planDate may be
     * left empty.
     */
    private FormInfo buildNewDangerSampleTaskForm() {
        // addDivider() inserts a separator between the NEW_AREA_PICK area field and the SELECT_TAG
        // assignment field, instead of the named DIVIDER_TIP_GROUP elements the other forms use.
        // planDate stores and displays the same yyyy-MM-dd pattern and starts with an empty
        // default value.
        return new FormBuilder("FORM_NEW_DANGER_SAMPLE_TASK")
                .addElement(new ElementBuilder("taskName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("任务名称")
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("taskArea")
                        .widget(new WidgetBuilder("NEW_AREA_PICK")
                                .title("任务区域")
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("userIds")
                        .widget(new WidgetBuilder("SELECT_TAG")
                                .title("任务分配")
                                .build()).build())
                .addElement(new ElementBuilder("planDate")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("计划完成时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build()).build())
                .build();
    }

}
