/*
 * Builds two survey form definitions in code: a follow-up check form for a city house and a record
 * form for a country house. Each method runs a chain of ElementBuilder and WidgetBuilder calls
 * into a FormBuilder keyed by a fixed form key and returns the FormInfo from its final build().
 * Choice lists come from one of three places: LocalDictConfig static helpers passed through
 * initData, a dictionary type code passed through dictTypeCode, or, for the province picker only,
 * a list read from the local dictionary store before the chain starts. The country form also reads
 * UserConstant.isQC while it builds, so its check section follows that flag's value at call time.
 * Neither method keeps state between calls, and each call builds a new form.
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
 * Has no fields, so the two builders share nothing but the imported helpers. Both are protected
 * instance methods, so they are reached from a subclass or from the same package. Each call
 * returns a newly built FormInfo instead of a stored one, so any later change to a helper's output
 * or to UserConstant.isQC shows up the next time a method runs.
 */
public class AgFormConfig {
    /**
     * Builds the city house check form from nine elements: four single-choice questions, two year
     * pickers, a read-only conclusion and two photo pickers. Single choice comes from maxLimit(1)
     * on each NEW_CHECK_BOX. The crack and property-management questions take their options from
     * LocalDictConfig.isHasN(), and the renovation and reinforcement questions take theirs from
     * LocalDictConfig.yesOrNoN(). The two year pickers, the conclusion and the damage photo picker
     * all start hidden while still marked required. This method sets only that starting state. No
     * call here ties their visibility to the answers given above them.
     */
    protected FormInfo getQG_FormCityHouseInfoT3() {
        // Fixed key passed to FormBuilder to name this form definition. Anything that finds this
        // form by the string would stop matching if it changed, so it should stay in step with
        // wherever the same key is used.
        String formKey = "QG_FORM_CITY_HOUSE_INFO_T3";
        // Elements are chained in the order they are listed, with addDivider calls separating the
        // questions, the site photos and the damage photos. Both year pickers set formatDisplay
        // and formatValue to the same "y" pattern, so the value kept for gzsj or jgsj uses the
        // year-only form that is shown. An empty defaultValue leaves the year unset. The
        // conclusion cbjl takes its options from the "house_survey_result" dictionary type, not
        // initData, and is built disabled with the hint "暂无结果", so the surveyor cannot pick it
        // here. The site photo limit is set as the string property "maxLimit"="3", while the
        // damage photo limit goes through maxLimit(3).
        FormInfo cityHouseInfo = new FormBuilder(formKey)
                // 有无明显裂缝、倾斜、变形等
                .addElement(new ElementBuilder("ywlfbxqx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "有无明显裂缝、倾斜、变形等")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.isHasN())
                                .hint("请选择").build()).build())
                // 是否进行过改造
                .addElement(new ElementBuilder("sfszcg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否进行过改造")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNoN())
                                .hint("请选择").build()).build())
                // 改造时间(年)
                .addElement(new ElementBuilder("gzsj")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "改造时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isRequired(true)
                                .defaultValue("")
                                .isVisible(false).build()).build())
                // 是否进行过抗震加固
                .addElement(new ElementBuilder("sfkzjg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否进行过抗震加固")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNoN())
                                .hint("请选择").build()).build())
                // 加固时间(年)
                .addElement(new ElementBuilder("jgsj")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "抗震加固时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isRequired(true)
                                .defaultValue("")
                                .isVisible(false).build()).build())
                // 有无物业管理
                .addElement(new ElementBuilder("ywwygl")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "有无物业管理")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.isHasN())
                                .hint("请选择").build()).build())
                // 初步结论
                .addElement(new ElementBuilder("cbjl")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "初步结论")
                                .dictTypeCode("house_survey_result")
                                .isEnable(false)
                                .isRequired(true)
                                .isVisible(false)
                                .hint("暂无结果").build()).build())
                .addDivider()
                //现场照片
                .addElement(new ElementBuilder("photosfile")
                        .widget(new WidgetBuilder("imagepicker")
                                .isRequired(true)
                                .addProperty("title", "现场照片(1-3张)")
                                .addProperty("maxLimit", "3")
                                .build())
                        .build())
                .addDivider()
                //变形损伤照片
                .addElement(new ElementBuilder("photo_lfbxqxzp")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "变形损伤照片(1-3张)")
                                .maxLimit(3)
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .build();
        // Returns the form built by the chain above. The local variable only names that result and
        // holds no further state.
        return cityHouseInfo;
    }
    /**
     * Builds the country house record form. The house number fwbh is a disabled DIY_FORM_MAP
     * widget that jumps to HouseSelectWidgetActivity, with isShowMap and autoLocate set to "0".
     * Then come the house category from LocalDictConfig.getBuildTypeCounNew() with the first
     * option preselected, hidden text holders bh and fwlb, and a five-level location picker. After
     * these are an address, many hidden detail fields checked by regular expressions, structure
     * type and use with second-level choices and "other" text boxes, a hidden property-reuse map
     * picker, read-only surveyor details, and a check section whose enabled and visible states
     * follow UserConstant.isQC.
     */
    protected FormInfo getFormCountryHouseInfoNew1() {
        // Fixed key passed to FormBuilder for the country house form. It is distinct from the city
        // form's key, so the two definitions stay apart wherever forms are told apart by key.
        String formKey = "FORM_COUNTRY_HOUSE_INFO_NEW1";
        // Reads the province options from the local dictionary store through a new
        // AgDictRepository before the chain starts, so the list already exists when the province
        // element's initData takes it. The province picker is the only location level given
        // initData in this method. The city, xzqdm, town and village pickers get none. Each level
        // instead names the next through relativeElements, giving the order province, city, xzqdm,
        // town, village. The list is raw-typed, so its element type is whatever
        // getDicItemFromLocal returns for ProvinceBean.class.
        List provinceDicItemList = new AgDictRepository().getDicItemFromLocal(
                ProvinceBean.class);
        // Numeric fields check input by regex. For azrk, the anchored group accepts "123456"
        // through [1-4]\d{5} and "500000" as a literal, and rejects "500001", which fits no
        // branch. For gd, "12.5" passes through [1-9] plus up to two digits and two decimals,
        // "0.05" passes through 0\.0[1-9], and "1000" fails because the leading part allows at
        // most three digits. For dcmj, "2500000.5" passes through the seven-digit [1-4]\d{6}
        // branch. For dxcs, ^([0-9])$ accepts "7" and rejects "12". Each regex starts with (^$),
        // so an empty field passes the check.
        FormInfo countryHouseInfo = new FormBuilder(formKey)
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .addProperty("title", "房屋编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate","0")
                                .isEnable(false)
                                .maxLimit(50).build()).build())
                .addElement(new ElementBuilder("houseType")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("房屋类别")
                                .isRequired(true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getBuildTypeCounNew())
                                .defaultSelection(0)
                                .build()).build())
                .addElement(new ElementBuilder("bh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "编号")
                                .isVisible(false).build()).build())
                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "农村房屋字段储存")
                                .isVisible(false).build()).build())
                .addElement(new ElementBuilder("fwlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "房屋类型")
                                .hint("请选择")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .dictTypeCode("country_house_fwlx").build()).build())
                .addElement(new ElementBuilder("xqmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "小区名称")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("jzmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑（小区）名称")
                                .isVisible(false)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(provinceDicItemList)
                                .isRequired(true)
                                .relativeElements("city")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .relativeElements("xzqdm")
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .relativeElements("village")
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("map_address")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑地址")
                                .isRequired(true).build()).build())
                .addElement(new ElementBuilder("azhs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "居住户数(户)")
                                .hint("输入户数")
                                .textInputType("number")
                                .regex("(^$)|^([1-9]\\d{0,4})|100000|0$")
                                .regexRemark("输入正确的整数，0≤户数≤100000的整数")
                                .isVisible(false)
                                .maxLimit(3)
                                .build()).build())
                .addElement(new ElementBuilder("cqxz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "产权性质")
                                .maxLimit(1)
                                .dictTypeCode("country_house_xcxxcj_cqxz")
                                .isVisible(false)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("qtCqxz")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写其他产权性质")
                                .isRequired(true)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("cqdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "产权单位")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("jgdm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机构代码")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("hzxm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "户主姓名")
                                .isVisible(false).hint("输入姓名").build()).build())
                .addElement(new ElementBuilder("sfz")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "身份证号")
                                .isVisible(false)
                                .maxLimit(1000000000)
                                .hint("输入身份证号")
                                .build()).build())
                .addElement(new ElementBuilder("czrk")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "常住人口数(人)")
                                .textInputType("number")
                                .isVisible(false)
                                .regex("(^$)|^([1-9]\\d{0,1})|100|0$")
                                .regexRemark("输入正确的整数，0≤人数≤100的整数")
                                .maxLimit(2)
                                .hint("输入人口数").build()).build())
                .addElement(new ElementBuilder("azrk")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "人数(人)")
                                .textInputType("number")
                                .regex("(^$)|^(?:[1-9]\\d{0,4}|0|500000|[1-4]\\d{5})$")
                                .regexRemark("请输入正确的整数，0≤人数≤500000的整数")
                                .isVisible(false)
                                .maxLimit(3)
                                .hint("输入安置人数").build()).build())
                .addElement(new ElementBuilder("cs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑层数(层)")
                                .textInputType("number")
                                .isVisible(false)
                                .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                .regexRemark("请输入正确的整数，1≤建筑层数≤250的整数")
                                .hint("请填写")
                                .maxLimit(2).build()).build())
                .addElement(new ElementBuilder("dscs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地上层数(层)")
                                .textInputType("number")
                                .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                .regexRemark("请输入正确的整数，1≤地上层数≤250的整数")
                                .isVisible(false).hint("请填写")
                                .maxLimit(2).build()).build())
                .addElement(new ElementBuilder("dxcs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地下层数(层)")
                                .textInputType("number")
                                .regex("(^$)|^([0-9])$")
                                .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                .isVisible(false).hint("请填写")
                                .maxLimit(2).build()).build())
                .addElement(new ElementBuilder("gd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑高度(m)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<1000")
                                .isVisible(false).maxLimit(4)
                                .hint("请填写").build()).build())
                .addElement(new ElementBuilder("fwmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .defaultValue("0")
                                .isVisible(false)
                                .isEnable(false)
                                .maxLimit(10).build()).build())
                .addElement(new ElementBuilder("dcmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(^[1-4]\\d{6}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000000，保留2位小数")
                                .maxLimit(10)
                                .hint("请填写")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("buildTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "建造时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isVisible(false)
                                .defaultValue("").build()).build())
                .addElement(new ElementBuilder("jglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("结构类型")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_dlzz_jglx")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("subJglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "二级结构类型")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_dlzz_jglx_qtjg")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("subQtjglx")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("qtjglx")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "用途")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_fzyf_yt")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("subFwyt")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "公共服务建筑")
                                .isVisible(false)
                                .maxLimit(1)
                                .dictTypeCode("country_house_xcxxcj_jzyt_ggfwjz")
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("qtfwyt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false).build()).build())
                .addElement(new ElementBuilder("qtsubFwyt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("qtjglx")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("propertiesMultiplex")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .mapJumpActivity("com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity")
                                .addProperty("title", "属性复用")
                                .isVisible(false)
                                .hint("从地图中选取复用的房屋").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查人")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("orgName")
                        .widget(new WidgetBuilder("textbox")
                                .title("采集单位")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("phone")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("dcsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查时间")
                                .isEnable(false)
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请填写").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("jhr")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核员")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("jhrjg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核员单位")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("jhrdh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("jhsj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核时间")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .build();
        // Returns the built form. The check-status and check-opinion fields were built enabled
        // only when UserConstant.isQC was set, and the checker name, unit, phone and time fields
        // were built visible only in that case, all fixed when the chain ran. A form built before
        // the flag changes keeps its old settings until this method is called again. The surveyor
        // name, unit, phone and survey time textboxes are always built disabled, whatever the flag
        // says.
        return countryHouseInfo;
    }
}
