/*
 * Defines two pages of a country-house survey form as data, each a FormInfo assembled by chaining
 * FormBuilder, ElementBuilder and WidgetBuilder calls. Each element pairs a field key with one
 * widget: a text input, a single- or multi-choice box, a year picker, a text area or an image
 * picker. Each widget carries its title, input type, validation regex with its message, limits and
 * option source. Options come either from a dictionary type code or from fixed lists in
 * LocalDictConfig. Nearly every field is built hidden. Neither method reads or writes shared
 * instance state, so they can be called in any order and as often as needed.
 */
package com.ixderio.common.common.form;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.dict.LocalDictConfig;

/**
 * Holds the builder methods for these form pages; it has no fields, and each call returns a
 * freshly built FormInfo.
 */
public class AgFormConfig {

    /**
     * Builds the second page of the country house information form.
     */
    protected FormInfo getFormCountryHouseInfoNew2() {
        // Every element here except fwmj is built with isVisible(false). As built, this page shows
        // only fwmj, which is disabled and starts at "0". Only its default is set here. The
        // regexes each accept an empty value through (^$) and bound the number. For example, gd
        // accepts 999.99 and 0.05, dscs accepts 249 through its 2[0-4][0-9] branch, and dcmj
        // accepts 4999999.99 through [1-4]\d{6}. The keys ywlfbxqx, sfzxgkj, gkjsj and gznr also
        // exist on page three with their own widgets. gkjsj is a text field here but a year picker
        // there, so editing one page leaves the other unchanged.
        return new FormBuilder("FORM_COUNTRY_HOUSE_INFO_NEW2")
                    .addElement(
                            new ElementBuilder("cs")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "建筑层数(层)")
                                                    .textInputType("number")
                                                    .isVisible(false)
                                                    .regex("(^$)|([1-9])|[1-2][0-9]|30")
                                                    .regexRemark("请输入正确的整数，1≤建筑层数≤30的整数")
                                                    .hint("请填写")
                                                    .maxLimit(1)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("dscs")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "地上层数(层)")
                                                    .textInputType("number")
                                                    .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                                    .regexRemark("请输入正确的整数，1≤地上层数≤250的整数")
                                                    .isVisible(false)
                                                    .hint("请填写")
                                                    .maxLimit(2)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("dxcs")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "地下层数(层)")
                                                    .textInputType("number")
                                                    .regex("(^$)|^([0-9])$")
                                                    .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                                    .isVisible(false)
                                                    .hint("请填写")
                                                    .maxLimit(2)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("gd")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "建筑高度(m)")
                                                    .textInputType("numberDecimal")
                                                    .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                                    .regexRemark("请输入正确的数字，0<建筑高度(m)<1000，保留2位小数")
                                                    .isVisible(false)
                                                    .maxLimit(4)
                                                    .hint("请填写")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("gd_independent")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "建筑高度(m)")
                                                    .textInputType("numberDecimal")
                                                    .regex("(^$)|^[1-9]?(\\.\\d{1,2})?$|^[1-4][0-9]?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                                    .regexRemark("请输入正确的数字，0<建筑高度(m)<50，保留2位小数")
                                                    .isVisible(false)
                                                    .maxLimit(3)
                                                    .hint("请填写")
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("fwmj")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "自动计算建筑面积(㎡)")
                                                    .textInputType("numberDecimal")
                                                    .defaultValue("0")
                                                    .isEnable(false)
                                                    .maxLimit(10)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("dcmj")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "建筑面积(㎡)")
                                                    .textInputType("numberDecimal")
                                                    .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(^[1-4]\\d{6}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                                    .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000000，保留2位小数")
                                                    .maxLimit(10)
                                                    .hint("请填写")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("dcmj_independent")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "建筑面积(㎡)")
                                                    .textInputType("numberDecimal")
                                                    .regex("(^$)|(^[1-9](\\d{0,2})?(\\.\\d{1,2})?$)|(^[1-4]\\d{3}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                                    .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000，保留2位小数")
                                                    .maxLimit(9)
                                                    .hint("请填写")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("buildTime")
                                    .widget(
                                            new WidgetBuilder("YEAR_TIME_PICKER")
                                                    .addProperty("title", "建成时间(年)")
                                                    .formatDisplay("y")
                                                    .isVisible(false)
                                                    .formatValue("y")
                                                    .defaultValue("")
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("jglx")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("结构类型")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .dictTypeCode("country_house_dlzz_jglx")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("subJglx")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .addProperty("title", "二级结构类型")
                                                    .isVisible(false)
                                                    .dictTypeCode("country_house_dlzz_jglx_qtjg")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("subQtjglx")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "其他")
                                                    .hint("请填写")
                                                    .isRequired(true)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("qtjglx")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "其他")
                                                    .hint("请填写")
                                                    .isRequired(true)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("fwyt")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .addProperty("title", "用途")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .dictTypeCode("country_house_fzyf_yt")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("subFwyt")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .addProperty("title", "公共服务建筑")
                                                    .isVisible(false)
                                                    .maxLimit(1)
                                                    .dictTypeCode("country_house_xcxxcj_jzyt_ggfwjz")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("qtfwyt")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "其他用途")
                                                    .hint("请填写")
                                                    .isRequired(true)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("qtsubFwyt")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "其他用途")
                                                    .hint("请填写")
                                                    .isRequired(true)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("wxcd")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("场地情况")
                                                    .maxLimit(1)
                                                    .dictTypeCode("country_house_dlzz_wxcd")
                                                    .hint("请选择")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("qtwxcd")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "其他不利场地")
                                                    .hint("请填写")
                                                    .isRequired(true)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )


                    .addElement(
                            new ElementBuilder("fwsjfs")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("是否采用专业设计或标准图集")
                                                    .maxLimit(1)
                                                     .isVisible(false)
                                                    .initData(LocalDictConfig.yesOrNo())
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("fwsgfs")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("是否由专业建筑工匠或有资质的施工队伍施工")
                                                    .isVisible(false)
                                                    .maxLimit(1)
                                                    .initData(LocalDictConfig.yesOrNo())
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("sfjgaqjd")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("是否经过安全鉴定")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                     .dictTypeCode("country_house_dlzz_aqjd_sf")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("aqjdnf")
                                    .widget(
                                            new WidgetBuilder("YEAR_TIME_PICKER")
                                                    .addProperty("title", "鉴定时间(年)")
                                                    .formatDisplay("y")
                                                    .formatValue("y")
                                                    .defaultValue("")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("aqjdjl")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("鉴定或评定结论")
                                                    .maxLimit(1)
                                                    .dictTypeCode("country_house_dlzz_aqjd_jdjl")
                                                    .hint("请选择")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("jdsfaq")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .initData(LocalDictConfig.isSafeOrNo())
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("jzfs")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("建造方式")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .dictTypeCode("country_house_dlzz_jsfs")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("ywlfbxqx")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .initData(LocalDictConfig.isHasN())
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )


                    .addElement(
                            new ElementBuilder("sfzxgkj")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("是否改扩建")
                                                    .maxLimit(1)
                                                    .initData(LocalDictConfig.yesOrNo())
                                                    .hint("请选择")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("gkjsj")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "最近一次大中修或改扩建年份")
                                                    .isVisible(false)
                                                    .hint("请填写")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("gznr")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("改造内容")
                                                    .maxLimit(1)
                                                    .dictTypeCode("country_house_gznr")
                                                    .hint("请选择")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )


                    .addElement(
                            new ElementBuilder("sfyjyhd")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("是否有经营活动")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .initData(LocalDictConfig.yesOrNo())
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )
                    .build();
    }

    /**
     * Builds the third page of the country house information form.
     */
    protected FormInfo getFormCountryHouseInfoNew3() {
        // Most widgets here start hidden. Only xcdcqk, bz and photosfile are built visible, and
        // photosfile is required with a minLimit of 2 and a maxLimit of 3. The option list for
        // xcdcqk is chosen from HouseUrlManager.IS_COUNTRY_FORM when this method runs. If the flag
        // changes later, an already built FormInfo keeps the list it got, so the method must be
        // called again to pick up the new choice. Two dividers separate the structural questions
        // from the survey-outcome fields, and one more comes before photo_lfbxqxzp. Elements are
        // added in the order of the chain, so moving a call moves the field.
        return new FormBuilder("FORM_COUNTRY_HOUSE_INFO_NEW3")
                .addElement(
                        new ElementBuilder("ywwygl")
                                .widget(
                                       new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "有无物业管理")
                                                .maxLimit(1)
                                                .dictTypeCode("country_house_jhzz_ywwygl")
                                                .isVisible(false)
                                                .hint("请选择")
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("sfkzjg")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "是否进行过抗震加固")
                                                .maxLimit(1)
                                                .dictTypeCode("country_house_jhzz_sfkzjg")
                                                .isVisible(false)
                                                .hint("请选择")
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("jgsj")
                                .widget(
                                        new WidgetBuilder("YEAR_TIME_PICKER")
                                                .addProperty("title", "抗震加固时间(年)")
                                                .formatDisplay("y")
                                                .formatValue("y")
                                                .isRequired(true)
                                                .defaultValue("")
                                                .isVisible(false)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("kzgzcs")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("抗震构造措施")
                                                .isVisible(false)
                                                .dictTypeCode("country_house_dlzz_kzgzcs")
                                                .hint("请选择")
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("ywlfbxqx")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等")
                                                .maxLimit(1)
                                                .isVisible(false)
                                                .initData(LocalDictConfig.isHasN())
                                                .hint("请选择")
                                                .build()
                                ).build()
                )
                .addElement(
                        new ElementBuilder("sfszcg")
                                .widget(
                                       new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "是否进行改扩建")
                                                .maxLimit(1)
                                                .dictTypeCode("country_house_jhzz_sfgz")
                                                .isVisible(false)
                                                .hint("请选择")
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("sfzxgkj")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("是否改扩建")
                                                .maxLimit(1)
                                                .initData(LocalDictConfig.yesOrNo())
                                                .hint("请选择")
                                                .isVisible(false)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("gkjsj")
                                .widget(
                                        new WidgetBuilder("YEAR_TIME_PICKER")
                                                .addProperty("title", "最近一次大中修或改扩建年份")
                                                .formatDisplay("y")
                                                .formatValue("y")
                                                .isRequired(true)
                                                .defaultValue("")
                                                .isVisible(false)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("gzsj")
                                .widget(
                                        new WidgetBuilder("YEAR_TIME_PICKER")
                                                .addProperty("title", "改造时间(年)")
                                                .formatDisplay("y")
                                                .formatValue("y")
                                                .isRequired(true)
                                                .defaultValue("")
                                                .isVisible(false)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("gznr")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "改造内容")
                                                .dictTypeCode("country_house_gznr")
                                                .isVisible(false)
                                                .hint("请填写")
                                                .build()
                                )
                                .build()
                )

                .addDivider()
                .addDivider()

                .addElement(
                        new ElementBuilder("xcdcqk")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("现场调查情况")
                                                .maxLimit(1)
                                                .initData(
                                                        HouseUrlManager.IS_COUNTRY_FORM ?
                                                                LocalDictConfig.QG_investigation() :
                                                                LocalDictConfig.investigation()
                                                )
                                                .hint("请选择")
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("bxdcyy")
                                .widget(
                                        new WidgetBuilder("TAG_EDIT_TEXT")
                                                .title("不需要调查原因")
                                                .hint("请填写")
                                                .isRequired(true)
                                                .isVisible(false)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("xbcdcyy")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("需补充调查原因")
                                                .maxLimit(1)
                                                .initData(LocalDictConfig.surveyCase())
                                                .hint("请选择")
                                                .isVisible(false)
                                                .isRequired(true)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("xbcdcqtyy")
                                .widget(
                                        new WidgetBuilder("TAG_EDIT_TEXT")
                                                .title("其他原因")
                                                .hint("请填写")
                                                .isVisible(false)
                                                .isRequired(true)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("bz")
                                .widget(
                                        new WidgetBuilder("textarea")
                                                .title("备注")
                                                .maxLimit(1000)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("photosfile")
                                .widget(
                                        new WidgetBuilder("imagepicker")
                                                .addProperty("title", "照片")
                                                .maxLimit(3)
                                                .isRequired(true)
                                                .minLimit(2)
                                                .build()
                                ).build()
                )

                .addDivider()

                .addElement(
                        new ElementBuilder("photo_lfbxqxzp")
                                .widget(
                                        new WidgetBuilder("imagepicker")
                                                .addProperty("title", "变形损伤照片(1-3张)")
                                                .maxLimit(3)
                                                .minLimit(2)
                                                .hint("照片必须上传，不超过3张")
                                                .isVisible(false)
                                                .isRequired(true)
                                                .build()
                                )
                                .build()
                )
                .build();
    }
}
