/*
 * Describes a set of mobile forms, with each method chaining a new FormBuilder keyed by a form
 * code, adding elements one after another and returning the FormInfo that build() produces. Every
 * element pairs an ElementBuilder key with a WidgetBuilder whose type string selects the control.
 * Its options come either from a dictionary type code passed to dictTypeCode or from a local list
 * supplied by LocalDictConfig through initData. Many fields start with isVisible(false) while
 * still marked required, so these methods fix only the initial state of each field. They share no
 * state and never call one another, so they can be called in any order.
 */
package com.ixderio.common.common.form;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.dict.LocalDictConfig;

/**
 * Holds no fields, so each getter starts from new builders on every call and no call depends on an
 * earlier one. Being protected, the getters are reachable from subclasses and from code in the
 * same package.
 */
public class AgFormConfig {

    /**
     * Builds form QG_FORM_YH_HOUSE2, where the dictionary questions before the divider, plus sfgkj
     * after it, appear twice: once under the plain key and once under DangerConstant.REUSE_TAG
     * prepended to that key. The prefixed copy repeats the title, dictTypeCode or initData, and
     * maxLimit, and is always set invisible. Nothing links the two copies in this code, so
     * changing the options, title or limit of one without the other leaves the pair out of step.
     * After the divider, the follow-up fields gkjcs, gkjnr, qtgkjnr and zxsfkbztjg all start
     * hidden but required.
     */
    protected FormInfo getFormYhHouse2(){
        // Elements are added in the order written. Among the pairs, only the prefixed subJglx copy
        // omits isRequired(true), and the free-text keys qtsgdw and qtjglx are hidden in both
        // copies. gkjcs takes number input checked by its regex. If the pattern is matched against
        // the whole input, it accepts an empty string, a single digit 1 to 9, or 1 followed by 0
        // to 5. For example, "12" passes, while "16", "0" and "20" fail, which agrees with the 1
        // to 15 range stated in its regexRemark.
        return new FormBuilder("QG_FORM_YH_HOUSE2")
                .addElement(new ElementBuilder("sjfs")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "设计方式")//标题
                                .dictTypeCode("yhpc_sjfs")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                //带复用前缀的隐藏副本
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+ "sjfs")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "设计方式")//标题
                                .dictTypeCode("yhpc_sjfs")
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sgdw")//施工单位
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "建造方式")//标题
                                .dictTypeCode("yhpc_sgdw")
                                .isRequired(true)
                                .maxLimit(1)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"sgdw")//施工单位
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "建造方式")//标题
                                .dictTypeCode("yhpc_sgdw")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(1)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtsgdw")//施工单位其他
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他建造方式")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"qtsgdw")//施工单位其他
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他建造方式")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jglx")//结构类型
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "结构类型")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_jglx")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"jglx")//结构类型
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "结构类型")//标题
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("yhpc_jglx")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtjglx")//其他建筑结构类型
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他结构类型")
                                .hint( "请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"qtjglx")//其他建筑结构类型
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他结构类型")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("subJglx")//次结构类型
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "楼屋盖")//标题
                                .isRequired(true)
                                .dictTypeCode("yhpc_qtjg")
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"subJglx")//次结构类型
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "楼屋盖")//标题
                                .dictTypeCode("yhpc_qtjg")
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("sfgkj")//是否改扩建
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "是否改扩建")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"sfgkj")//是否改扩建
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "是否改扩建")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gkjcs")//改扩建次数
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//文字标签
                                .addProperty("title", "改扩建次数")
                                .hint("请填写")
                                .textInputType("number")
                                .regex("(^$)|([1-9])|([1][0-5])")
                                .regexRemark("请输入正确的整数，1≤改扩建次数≤15的整数")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(3)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gkjnr")//改扩建内容
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "改扩建内容")//标题
                                .isRequired(true)
                                .dictTypeCode("yhpc_gkjnr")
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtgkjnr")//改扩建其他
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他改扩建内容")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfzx")//是否装修
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "是否装修")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isRequired(true)
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zxsfkbztjg")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "装修是否改变主体结构")//标题
                                .maxLimit(1)
                                .isVisible(false)
                                .initData(LocalDictConfig.yesOrNo())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .build();
    }

    /**
     * Builds form QG_FORM_YH_HOUSE3, in which only xzqksx and sfwfjs start visible, and every
     * other element, including the photofile image picker, starts hidden. xzqksx sets no maxLimit
     * over its yhpc_yqdxzxksx dictionary, unlike sfwfjs, which sets maxLimit(1) over the local
     * yesOrNo list. wfjscc is the only element here that sets isRequired(false) explicitly.
     * jyxkhy, wfjsqk, wfspqk, qtwfjscc and photofile are all hidden yet required, so whatever
     * makes them visible also brings their required flag into play.
     */
    protected FormInfo getFormYhHouse3(){
        // The photofile picker's maxLimit(10) matches the 1-10 in its title. It is followed by
        // photo, a hidden single-line text field titled 照片组号 with no required flag. The same
        // photofile and photo keys appear again in getFormYhHouse4, where the picker starts
        // visible instead of hidden, so the two forms differ only in that initial state for these
        // keys.
        return new FormBuilder("QG_FORM_YH_HOUSE3")
                .addElement(new ElementBuilder("xzqksx")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "已取得的行政许可")//标题
                                .dictTypeCode("yhpc_yqdxzxksx")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jyxkhy")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//单行文本
                                .addProperty("title", "经营许可行业")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfwfjs")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "违法建设和违法审批")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isRequired(true)
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("wfjsqk")//违法建设情况
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "违法建设")//标题
                                .dictTypeCode("yhpc_wfjzlx")
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("wfspqk")//违法审批情况
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "违法审批")//标题
                                .dictTypeCode("yhpc_wfsplx")
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("wfjscc")//违法建设查处
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "违法建设查处措施")//标题
                                .dictTypeCode("yhpc_wfjzcc")
                                .isRequired(false)
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtwfjscc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//单行文本
                                .addProperty("title", "其他")
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("photofile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "现场排查照片(1-10张)")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(10)
                                .build())
                        .build())
                .addElement(new ElementBuilder("photo")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//单行文本
                                .addProperty("title", "照片组号")
                                .isVisible(false)
                                .build())
                        .build()).build();
    }

    /**
     * Builds form QG_FORM_YH_HOUSE4. Three elements draw on the same yhpc_aqyhcp dictionary, each
     * with maxLimit(1): aqyhcp is visible and required, while htkAqyhcp and aqyhzt start hidden
     * and set no required flag. bxss takes its options from the local LocalDictConfig.isHasNJgzk()
     * list rather than a dictionary code. Its follow-up fields bxssbw and qtbxssbw start hidden
     * but required.
     */
    protected FormInfo getFormYhHouse4(){
        // After the divider, photofile is a visible, required picker capped by maxLimit(10),
        // consistent with the 1-10 in its title. photo stays a hidden text field. htkPhotoFile
        // shares the cap of ten but is hidden and not required here, whereas getFormYhHouse5
        // builds the same key visible and required.
        return new FormBuilder("QG_FORM_YH_HOUSE4")
                .addElement(new ElementBuilder("bxss")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "结构状况")//标题
                                .maxLimit(1)
                                .initData(LocalDictConfig.isHasNJgzk())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("bxssbw")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "具体部位")//标题
                                .dictTypeCode("yhpc_bxssbw")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtbxssbw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他具体部位")
                                .hint("请填写具体部位")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhcp")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "初步判定")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_aqyhcp")
                                .isRequired(true)
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkAqyhcp")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "安全隐患确认情况")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_aqyhcp")
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhzt")//隐患状态
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "隐患判定情况")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_aqyhcp")
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("photofile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "现场排查照片(1-10张)")
                                .isRequired(true)
                                .maxLimit(10)
                                .build())
                        .build())
                .addElement(new ElementBuilder("photo")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//单行文本
                                .addProperty("title", "照片组号")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkPhotoFile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "“回头看”照片(1-10张)")
                                .isVisible(false)
                                .maxLimit(10)
                                .build())
                        .build())
                .build();
    }

    /**
     * Builds form QG_FORM_YH_HOUSE5. Its four yes/no-style questions take
     * LocalDictConfig.yesOrNo3() rather than the yesOrNo() list used by the other house forms, and
     * each is required with maxLimit(1). htkAqyhcp, which is hidden and optional in
     * getFormYhHouse4, is visible and required here. aqyhcp_read uses the same yhpc_aqyhcp
     * dictionary without a required flag. The required htkPhotoFile picker, capped at ten by
     * maxLimit(10), is followed by htkFileId, a hidden text field sharing the 照片组号 title that
     * photo carries in the other forms.
     */
    protected FormInfo getFormYhHouse5(){
        // The trailing elements form a hidden block. It consists of the DIVIDER_TIP_GROUP header
        // tip_htk and four textbox fields whose keys end in _doc. Each is titled through
        // title(...) instead of addProperty("title", ...), and each sets isEnable(false) together
        // with isVisible(false), so they start both hidden and not enabled. None of them is marked
        // required.
        return new FormBuilder("QG_FORM_YH_HOUSE5")
                .addElement(new ElementBuilder("htkQqgzsfyyl")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "前期工作是否有遗漏")//标题
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo3())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhcp_read")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "初步判定(回头看前)")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_aqyhcp")
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkCpjlyw")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "初判结论是否有误")//标题
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo3())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkAqyhcp")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "安全隐患确认情况")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_aqyhcp")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkGlcssfbdw")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "管理措施是否不到位")//标题
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo3())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkGccssfbdw")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "工程措施是否不到位")//标题
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo3())
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkPhotoFile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "“回头看”照片(1-10张)")//标题
                                .isRequired(true)
                                .maxLimit(10)
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkFileId")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//单行文本
                                .addProperty("title", "照片组号")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("tip_htk")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("回头看排查员信息").isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("htkyhmc_doc")
                        .widget(new WidgetBuilder("textbox")
                                .title("姓名").isVisible(false).isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("htkssdw_doc")
                        .widget(new WidgetBuilder("textbox")
                                .title("所属单位").isVisible(false).isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("htklxdh_doc")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话").isVisible(false).isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("htksj_doc")
                        .widget(new WidgetBuilder("textbox")
                                .title("排查时间").isVisible(false).isEnable(false)
                                .build()).build())
                .build();
    }


    /**
     * Builds form FORM_ADD_DANGER_RECORD with two required fields separated by a divider. Here
     * aqyhcp uses the radio_checkbox widget type over the local LocalDictConfig.yhpdqk() list. In
     * the house forms, the same key is a CLASSIFICATION_CHECK_BOX over the yhpc_aqyhcp dictionary.
     * The key is therefore shared while the control type and option source differ between forms.
     */
    protected FormInfo getFormAddDangerRecord(){
        // renovationType uses the NEW_RADIO_CHECKBOX type with dictionary yhpc_renovation_type.
        // Both fields in this form set maxLimit(1), and neither sets a hint or visibility, so
        // those keep whatever defaults WidgetBuilder applies.
        return new FormBuilder("FORM_ADD_DANGER_RECORD")
                .addElement(new ElementBuilder("aqyhcp")
                        .widget(new WidgetBuilder("radio_checkbox")
                                .addProperty("title", "隐患判定情况")//标题
                                .initData(LocalDictConfig.yhpdqk())
                                .isRequired(true)
                                .maxLimit(1)
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("renovationType")
                        .widget(new WidgetBuilder("NEW_RADIO_CHECKBOX")
                                .addProperty("title", "新增原因")
                                .dictTypeCode("yhpc_renovation_type")
                                .isRequired(true)
                                .maxLimit(1)
                                .build())
                        .build())
                .build();
    }

    /**
     * Returns a form carrying only the code FORM_CQR. build() is called with no addElement or
     * addDivider step, so no elements are defined for it in this code.
     */
    protected FormInfo getFormCQR(){
        return new FormBuilder("FORM_CQR").build();
    }
}
