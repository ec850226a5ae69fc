/*
 * Defines the field layouts of two bridge data-entry forms as FormInfo objects, built
 * declaratively with the FormBuilder, ElementBuilder and WidgetBuilder chains. Each getter builds
 * its whole form in one expression. A widget builder sets the control type, label, option source,
 * limits and required flag. An element builder wraps that widget under a field key, and the form
 * builder collects the elements and dividers under a form code. Option lists come either from a
 * dictionary type code or, for yes/no questions, from LocalDictConfig.yesOrNo(). The class keeps
 * no state, so the getters can be called in any order and as often as needed.
 */
package com.ixderio.common.common.form;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.dict.LocalDictConfig;

/**
 * Holds no fields, and its only members are the two protected getters, so they are reached from
 * subclasses or from the same package. Each getter is independent of the other and returns a form
 * keyed by its own code, FORM_BRIDGE_INFO2 or FORM_BRIDGE_INFO3. A caller that needs both forms
 * calls both getters; neither one calls or depends on the other.
 */
public class AgFormConfig {

    //用于基础数据录入与采集时
    //桥梁设施信息
    protected FormInfo getQG_FormBridgeInfo2() {

        // Builds thirteen fields, each marked required through isRequired(true). Twelve are
        // NEW_CHECK_BOX widgets whose options come from a dictionary type code. Three of them,
        // fsfhdj, jclbQg and fsjszkdj, call maxLimit(1), which caps the selection at one entry,
        // while the other nine set no limit. The last field, fspdrq, is a YEAR_TIME_PICKER that
        // starts hidden through isVisible(false). It uses the same yyyy-MM-dd pattern for the
        // stored value and for the display, so the text shown matches the text saved. Check-box
        // labels are set with addProperty("title", ...), but the picker label uses title(...).
        FormInfo formInfo = new FormBuilder("FORM_BRIDGE_INFO2")
                //防护类型(必填)
                .addElement(new ElementBuilder("fsfhlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "防护类型")
                                .dictTypeCode("bridge_facility_fhlx")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //防护等级(必填)
                .addElement(new ElementBuilder("fsfhdj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "防护等级")
                                .maxLimit(1)
                                .dictTypeCode("bridge_facility_fhdj")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //伸缩缝类型(必填)
                .addElement(new ElementBuilder("fsssflx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "伸缩缝类型")
                                .dictTypeCode("bridge_facility_ssflx_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //支座类型(必填)
                .addElement(new ElementBuilder("fszzlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "支座类型")
                                .dictTypeCode("bridge_facility_zzlx_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //抗震设施(必填)
                .addElement(new ElementBuilder("fskzss")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "抗震设施")
                                .dictTypeCode("bridge_facility_kzss_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //挡土墙类型(必填)
                .addElement(new ElementBuilder("fsdqlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "挡土墙类型")
                                .dictTypeCode("bridge_facility_dqlx")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //其他设施(必填)
                .addElement(new ElementBuilder("fsqtss")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "其他设施")
                                .dictTypeCode("bridge_facility_qtss")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //穿越情况及附挂管线(必填)
                .addElement(new ElementBuilder("fscyqk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "穿越情况及附挂管线")
                                .dictTypeCode("bridge_facility_cyqk")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //档案资料(必填)
                .addElement(new ElementBuilder("fsdazl")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "档案资料")
                                .dictTypeCode("bridge_facility_dazl")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //桥梁检测类别(必填)
                .addElement(new ElementBuilder("jclbQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "桥梁检测类别")
                                .maxLimit(1)
                                .dictTypeCode("bridge_jclb_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //桥梁加固、维修部位（多选）
                .addElement(new ElementBuilder("jgwxbwQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "加固、维修部位")
                                .dictTypeCode("bridge_jgwxbw_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())


                //技术状况等级(必填)
                .addElement(new ElementBuilder("fsjszkdj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "技术状况等级")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("bridge_facility_jszkdj")
                                .hint("请选择")
                                .build()).build())


                //评定日期(必填)
                .addElement(new ElementBuilder("fspdrq")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("评定日期")
                                .isRequired(true)
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .isVisible(false)//默认不显示
                                .hint("请选择")
                                .build()).build())

                .build();


        // Nothing is cached: every call starts from a new FormBuilder and runs the whole chain
        // again, and no field of this class keeps the result. The dictionary type codes above are
        // passed as plain strings with no check here. Editing one changes which option list the
        // field is tied to, and a code that names no dictionary is not caught at this point.
        return formInfo;
    }

    //桥梁技术评定表单
    protected FormInfo getQG_FormBridgeInfo3() {
        // Lays out the technical assessment form in three sections split by dividers. A titled
        // 承载体隐患 group holds eight fields, a titled 其他信息 group holds dxkzzbQg, and an untitled
        // divider comes before the photo field. Six hazard questions take their options from
        // LocalDictConfig.yesOrNo() through initData and call maxLimit(1), so each records a
        // single yes or no answer. The remaining check boxes use dictionary codes and set no
        // limit. Every field is required. The photo picker receives its upper bound as the string
        // property maxLimit set to "4", not through an integer maxLimit call, and its title
        // mentions two to four photos.
        FormInfo formInfo = new FormBuilder("FORM_BRIDGE_INFO3")

                //添加分隔
                .addDivider("承载体隐患")

                //1.桥区不良地质
                .addElement(new ElementBuilder("cztqqbldz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "桥区不良地质")
                                .dictTypeCode("bridge_czt_qqbldz")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //2.是否存在滑坡、泥石流灾害（是否）
                .addElement(new ElementBuilder("cztsfhp")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否存在滑坡、泥石流灾害")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())

                //3.是否强风后损伤
                .addElement(new ElementBuilder("cztsfqfhss")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否有过强风后损伤")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())


                //4.是否存在冲刷或冰凌
                .addElement(new ElementBuilder("cztsfcs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否存在冲刷或冰凌")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())

                //5.是否有超限车辆通行情况
                .addElement(new ElementBuilder("cztsfcx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否有超限车辆通行情况")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())


                //6.是否经过抗倾覆评价
                .addElement(new ElementBuilder("cztsfkqf")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否经过抗倾覆评价")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())

                //7.是否存在车船物撞击风险
                .addElement(new ElementBuilder("cztsfzj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否存在车船物撞击风险")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())

                //8.耐久性环境作用
                .addElement(new ElementBuilder("cztnjxhjzy")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "最严重的耐久性环境作用")
                                .dictTypeCode("bridge_czt_njxhjzy")
                                .isRequired(true)
                                .hint("请选择")
                                .build()).build())

                // ===================其他信息=============================//
                .addDivider("其他信息")

                //9.单项控制指标
                .addElement(new ElementBuilder("dxkzzbQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "桥梁单项控制指标")
                                .dictTypeCode("bridge_dxkzzb_qg")
                                .isRequired(true)
                                .hint("请选择")
                                .build()).build())

                .addDivider()
                //10.照片附件
                .addElement(new ElementBuilder("photosfile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "典型照片(2-4张)")
                                .isRequired(true)
                                .addProperty("maxLimit", "4")
                                .build()).build())


                .build();


        // Returns the form just built. As with the other getter, no state is kept between calls,
        // so both forms can be requested independently and in either order. The dividers are added
        // to the same builder as the elements, in chain order. Moving or removing an addDivider
        // call therefore changes where section breaks fall without changing any field key.
        return formInfo;
    }

}
