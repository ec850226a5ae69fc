/*
 * Defines, in code, the field layout of a survey form for one building, returned as a FormInfo
 * under the key "QG_FORM_MONOMER_INFO". Each field is an ElementBuilder keyed by its data code,
 * wrapping one widget made by WidgetBuilder from a widget type string plus title, hint, required
 * flag, limits and validation. Choice options come either from a dictionary type code or from
 * fixed lists in LocalDictConfig. Most choice fields are followed by a text field that starts
 * hidden, keyed with a "Dt" suffix or a "qt" prefix, for "other" or "cannot be determined"
 * answers. Dividers, one titled "其他信息", split the form into sections.
 */
package com.ixderio.common.common.form;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.dict.LocalDictConfig;

/**
 * Holds no fields, so every call to its builder method assembles a fresh FormInfo from a single
 * fluent chain, with no shared state between calls.
 */
public class AgFormConfig {

    // Builds the form definition for the monomer (single building) information section.
    private FormInfo createMonomerInfoForm() {
        // Elements are added in chain order, so moving an addElement call also moves that field
        // relative to its dividers and its hidden companion field. In the numeric regexes, the
        // (^$) branch lets an empty string match. For area, "12345.6" passes through the
        // [1-4]\d{4} branch, "0.05" through 0\.0[1-9], and "50000" and "0" match no branch. For
        // height, "999.99" is the largest value accepted, while "1000" fails. Wind and snow loads
        // accept values from 0.01 up to 4.99, so "5" fails.
        return new FormBuilder("QG_FORM_MONOMER_INFO")
                .addElement(new ElementBuilder("dtlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").title("单体类型").isRequired(true).initData(LocalDictConfig.isHasN())
                                .allowCancelCheck(false)
                                .isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("dtlxDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他单体类型")
                                .hint("请填写").isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(50).isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jcrq")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER").addProperty("title", "建成年月")
                                .formatDisplay("yyyy-MM")
                                .formatValue("yyyy-MM")
                                .isRequired(true)
                                .hint("请选择")
                                .defaultValue("")
                                .build())
                        .build())

                .addElement(new ElementBuilder("jgxs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").title("结构形式").hint("请选择").isRequired(true)
                                .maxLimit(1).dictTypeCode("water_jgxs").build())
                        .build())
                .addElement(new ElementBuilder("qtjgxs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他结构形式")
                                .hint("请填写").isRequired(true)
                                .maxLimit(50).isVisible(false)
                                .build())
                        .build())

                .addDivider()
                .addElement(new ElementBuilder("jzwzdmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("建(构)筑物占地面积(㎡)")
                                .isRequired(true).textInputType("numberDecimal")
                                .hint("请填写")
                                .regex("(^$)|(^[1-9](\\d{0,3})?(\\.\\d{1,2})?$)|(^[1-4]\\d{4}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<50000，保留2位小数")
                                .maxLimit(10)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jzwzgd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("建(构)筑物总高度(m)")
                                .isRequired(true).textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<1000，保留2位小数")
                                .hint("请填写").maxLimit(5)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjsynx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "设计使用年限")
                                .maxLimit(1).isRequired(true)
                                .dictTypeCode("water_sjsynx").hint("请选择").build())
                        .build())

                .addElement(new ElementBuilder("sjsynxDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明")
                                .hint("请填写").isRequired(true).isVisible(false)
                                .maxLimit(50).build())
                        .build())

                .addElement(new ElementBuilder("jgsjaqdj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "结构设计安全等级")
                                .maxLimit(1).hint("请选择").isRequired(true)
                                .dictTypeCode("water_jgsjaqdj").build())
                        .build())

                .addElement(new ElementBuilder("jgsjaqdjDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因")
                                .isVisible(false).isRequired(true).hint("请填写").maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("kzsfld")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "设计阶段建(构)筑物抗震设防烈度")
                                .maxLimit(1).isRequired(true).dictTypeCode("water_kzsfld_qg").build())
                        .build())

                .addElement(new ElementBuilder("kzsfldDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因")
                                .isVisible(false).hint("请填写").isRequired(true).maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("kzsflb")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "建(构)筑物抗震设防类别")
                                .maxLimit(1).isRequired(true).dictTypeCode("water_kzsflb").build())
                        .build())

                .addElement(new ElementBuilder("kzsflbDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明")
                                .hint("请填写").isRequired(true).maxLimit(50)
                                .isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjfzwfcm")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "设计风载无法查明")
                                .maxLimit(1).isRequired(true).defaultSelection(1).initData(LocalDictConfig.yesOrNo()).build())
                        .build())

                .addElement(new ElementBuilder("sjfz")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("设计风载(kN/㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-4](\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<设计风载（kN/㎡）<5，保留2位小数")
                                .maxLimit(5).isRequired(true)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjfzDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因")
                                .isVisible(false).isRequired(true).hint("请填写").maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjxzwfcm")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "设计雪载无法查明")
                                .maxLimit(1).isRequired(true).defaultSelection(1).initData(LocalDictConfig.yesOrNo()).build())
                        .build())

                .addElement(new ElementBuilder("sjxz")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("设计雪载(kN/㎡)")
                                .textInputType("numberDecimal").isRequired(true)
                                .regex("(^$)|^[1-4](\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<设计雪载（kN/㎡）<5，保留2位小数")
                                .maxLimit(5)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjxzDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因")
                                .isVisible(false).isRequired(true).hint("请填写").maxLimit(50)
                                .build())
                        .build())

                .addDivider()
                .addElement(new ElementBuilder("sfczbldz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "是否存在不良地质")
                                .maxLimit(1).isRequired(true).hint("请选择").dictTypeCode("water_sfczbldz").build())
                        .build())

                .addElement(new ElementBuilder("sfczbldzDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明")
                                .hint("请填写").isRequired(true).maxLimit(50)
                                .isVisible(false).build())
                        .build())

                .addElement(new ElementBuilder("sfcyqsc")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "是否处于浅部砂层中")
                                .maxLimit(1).hint("请选择").isRequired(true)
                                .initData(LocalDictConfig.yesOrNoOther()).build())
                        .build())

                .addElement(new ElementBuilder("sfcyqscDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明")
                                .hint("请填写").isRequired(true).maxLimit(50)
                                .isVisible(false).build())
                        .build())

                .addElement(new ElementBuilder("sfmxsj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "是否有明显沉降")
                                .maxLimit(1).isRequired(true).initData(LocalDictConfig.yesOrNo())
                                .hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("wgjc")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "外观检查")
                                .dictTypeCode("water_wgjc")
                                .hint("请选择").isRequired(true)
                                .build())
                        .build())

                .addElement(new ElementBuilder("qtwgjc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他外观检查")
                                .hint("请填写").isRequired(true).maxLimit(50)
                                .isVisible(false).build())
                        .build())

                .addElement(new ElementBuilder("gjgcf")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "钢结构厂房")
                                .dictTypeCode("water_gjgcf_qg").hint("请选择")
                                .isRequired(true).build())
                        .build())

                .addElement(new ElementBuilder("qtgjgcf")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他钢结构厂房")
                                .hint("请填写").isRequired(true).maxLimit(50)
                                .isVisible(false).build())
                        .build())

                .addDivider("其他信息")
                .addElement(new ElementBuilder("photofile")
                        .widget(new WidgetBuilder("NOMARK_IMAGEPICKER").addProperty("title", "单体照片(1-5张)")
                                .maxLimit(5).isRequired(true)
                                .build())
                        .build())
                .build();
    }


}
