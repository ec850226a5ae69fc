/*
 * Builds one declarative form definition for recording a city building: identification, a
 * five-level administrative region cascade, address, physical measurements, structure and use,
 * survey details, and review fields. Each field is an ElementBuilder keyed by its data name and
 * wrapped around a WidgetBuilder. The WidgetBuilder sets the widget type, title, validation regex,
 * length limit, visibility and options. The elements are appended in display order to one
 * FormBuilder, and its build() yields the FormInfo. The only shared inputs are the province list
 * loaded at the start of the method and the UserConstant.isQC flag, both read each time the method
 * runs.
 */
package com.ixderio.common.common.form;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.web.model.ProvinceBean;

import java.util.List;

/**
 * Holds form definitions as methods rather than fields. Every call builds a new FormInfo, so
 * changes to dictionaries or to UserConstant.isQC show up the next time a form is requested. The
 * method is protected, so subclasses or classes in the same package can call it or override it.
 */
public class AgFormConfig {

    /**
     * Returns a new FormInfo with the id QG_FORM_CITY_HOUSE_INFO_T1 on every call. Fields built
     * with isVisible(false), such as bh, jgdm, rk, fwmj, cdqk, subJglx, qtjglx, fwyt, subFwyt,
     * qtfwyt, bxdcyy and the htk group, are still part of the form even though they start hidden.
     * Fields built with isEnable(false), such as fwbh, fwmj, dcr, userDescribe, phone, dcsj and
     * the jhr group, stay read-only in this definition. Any values they show are not entered
     * through these widgets.
     */
    protected FormInfo getQG_FormCityHouseInfoT1() {

        // Raw List, fetched once per call and used only as the province widget's initData. None of
        // the city, xzqdm, town or village widgets gets initData here. They are linked only
        // through relativeElements: province to city, city to xzqdm, xzqdm to town, and town to
        // village. Province, city and xzqdm set defaultSelection(0), but town and village do not.
        // The list keeps no generic type, so the compiler does not check its element type.
        List shengDicBizList = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);

        // Chain order is display order, and addDivider() inserts a break between groups, so moving
        // a call moves the field on screen. The text regexes first allow an empty string through
        // (^$), so blank input is left to the isRequired check. For example, the mc, jzmc and cqdw
        // regex passes any text containing at least one character from U+4E00 to U+9FA5 and
        // rejects a value made only of Latin letters and digits. The dcmj regex accepts 123456.78,
        // 0.05 and 0.5, but rejects 0, 0.00 and a seven-digit whole part. The reviewStatus,
        // reviewOption, jhr, jhrjg, jhrdh and jhsj fields take UserConstant.isQC as it is at build
        // time.
        return new FormBuilder("QG_FORM_CITY_HOUSE_INFO_T1")

                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .addProperty("title", "房屋编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0")
                                .isEnable(false)
                                .maxLimit(50)
                                .build())
                        .build())


                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("房屋类别")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getBuildTypeCity())
                                .defaultSelection(0)
                                .build())
                        .build())

                .addElement(new ElementBuilder("bh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "编号")
                                .isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("mc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "小区名称")
                                .regex("(^$)|.*[\\u4E00-\\u9FA5].*") ///必须包含汉字
                                .regexRemark("名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jzmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "建筑名称")
                                .regex("(^$)|.*[\\u4E00-\\u9FA5].*") ///必须包含汉字
                                .regexRemark("建筑名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .build())
                        .build())

                //省
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(shengDicBizList)
                                .relativeElements("city")  //市
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)  //默认选中第一个
                                .hint("请选择")
                                .build())
                        .build())


                //市
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市").maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)  //默认选中第一个
                                .relativeElements("xzqdm") //区县
                                .hint("请选择")
                                .build())
                        .build())

                //区县
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("town")  //街道
                                .defaultSelection(0)  //默认选中第一个
                                .hint("请选择")
                                .build())
                        .build())

                //街道
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("village") //村居
                                .hint("请选择")
                                .build())
                        .build())


                //村居
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())

                .addElement(new ElementBuilder("tip_dz")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("建筑地址")
                                .build())
                        .build())
                .addElement(new ElementBuilder("luQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "路(街、巷)")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("haoQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "号")
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dongQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "栋")
                                .maxLimit(50)
                                .build())
                        .build())

                .addDivider()
                .addElement(new ElementBuilder("cqdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "产权单位(如有)")
                                .regex("(^$)|.*[\\u4E00-\\u9FA5].*") ///必须包含汉字
                                .regexRemark("产权单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jgdm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机构代码(身份证号)")
                                .hint("请填写")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("taoshuQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "套数(套)")
                                .textInputType("number")
                                .regex("(^$)|^([1-9]\\d{0,3})|10000$") //数字不能有小数点
                                .regexRemark("请输入正确的整数，0<套数≤10000的整数")
                                .maxLimit(3)
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfcqdj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否产权登记")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNoN()).hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("rk")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "人数(人)")
                                .textInputType("number")
                                .regex("(^$)|^(?:[1-9]\\d{0,3}|0|50000|[1-4]\\d{4})$") //数字不能有小数点
                                .regexRemark("请输入正确的整数，0≤人数≤50000的整数")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(3)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dscs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地上层数(层)")
                                .textInputType("number")
                                .regex("(^$)|([0-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)") //数字不能有小数点
                                .regexRemark("请输入正确的整数，0≤地上层数≤250的整数")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(2)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dxcs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地下层数(层)")
                                .textInputType("number")
                                .regex("(^$)|^([0-9])$") //数字不能有小数点
                                .isRequired(true)
                                .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                .maxLimit(2)
                                .build())
                        .build())
                .addElement(new ElementBuilder("fwmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(10)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dcmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal") //打开浮点输入法
                                .maxLimit(10)
                                .isRequired(true)
                                .hint("请填写")
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)" +
                                        "|(^0\\.0[1-9]$)" +
                                        "|(^0\\.[1-9](\\d{0,1})?$)")  //正则表达式(大于0的数字，包括小数，总共保留6位整数，后可以多2位小数)
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<1000000，保留2位小数")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑高度(m)")
                                .textInputType("numberDecimal") //打开浮点输入法
                                .maxLimit(5)
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)" +
                                        "|(^0\\.[1-9](\\d{0,1})?$)")  //正则表达式(大于0的数字，包括小数，总共保留3位整数，后可以多2位小数)
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<1000，保留2位小数")
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("buildTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "建造时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isRequired(true)
                                .defaultValue("")  //设置默认值
                                .build())
                        .build())
                .addElement(new ElementBuilder("cdqk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否属不利场地")
                                .maxLimit(1)
                                .isRequired(true).isVisible(false)
                                .dictTypeCode("city_house_cdqk").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("czfwjglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "结构类型")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("city_residential_structure").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("subJglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "二级结构类型")
                                .maxLimit(1)
                                .isRequired(true)
                                .isVisible(false)
                                .dictTypeCode("city_residential_structure_masonry").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("qtjglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "其他结构类型")
                                .hint("请选择")
                                .dictTypeCode("city_country_structure_qita_expand")
                                .isRequired(true)
                                .maxLimit(1)
                                .isVisible(false).build())
                        .build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "建筑用途")
                                .maxLimit(1)
                                .isRequired(true)
                                .isVisible(false).dictTypeCode("city_house_purpose").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("subFwyt")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "二级建筑用途")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请填写")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtfwyt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他建筑用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfcyjgz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否采用减隔震")
                                .maxLimit(1)
                                .isRequired(true)
                                .defaultValue("未采用")
                                .dictTypeCode("city_house_sfcyjgz").hint("请选择").build())
                        .build())

                .addElement(new ElementBuilder("sfbhxjz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否保护性建筑")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("city_house_sfbhxjz").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("sfzysjjz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否专业设计建造")
                                .maxLimit(1)
                                .isRequired(true).dictTypeCode("city_house_sfzysjjz").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("sfqdsgxk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否取得施工许可")
                                .maxLimit(1)
                                .dictTypeCode("city_house_sfqdsgxk").hint("请选择").build())
                        .build())

                .addDivider()

                .addElement(new ElementBuilder("xcdcqk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("现场调查情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.QG_investigation())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("bxdcyy")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("不需要调查原因")
                                .maxLimit(1)
                                .dictTypeCode("house_bxdcyy_qg")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查人")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("userDescribe")
                        .widget(new WidgetBuilder("textbox")
                                .title("所属单位")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("phone")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dcsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查时间")
                                .isEnable(false)
                                .build())
                        .build())

                .addDivider()

                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .hint("请选择")
                                .isEnable(UserConstant.isQC)
                                .isVisible(UserConstant.isQC)
                                .build())
                        .build())
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .hint("请填写")
                                .isEnable(UserConstant.isQC)
                                .isVisible(UserConstant.isQC)
                                .build())
                        .build())

                .addDivider()

                .addElement(new ElementBuilder("jhr")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核员")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jhrjg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("所属单位")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jhrdh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jhsj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核时间")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())

                .addDivider()

                .addElement(new ElementBuilder("htkDcr")
                        .widget(new WidgetBuilder("textbox")
                                .title("回头看操作员")
                                .isEnable(false)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkDcrjg")
                        .widget(new WidgetBuilder("textbox")
                                .title("所属单位")
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkDcrdh")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkDcsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查时间")
                                .isEnable(false)
                                .isVisible(false)
                                .build())
                        .build())
                .build();
    }

}
