/*
 * Builds the field definitions for five old-house survey forms on demand. getFormInfo maps a
 * string key to one private builder, and each builder chains FormBuilder, ElementBuilder and
 * WidgetBuilder calls to produce a FormInfo. Every element pairs a field key with a widget type
 * plus display, validation, dictionary and linkage settings, and many elements start hidden or
 * disabled. Apart from the stored Context, no state is kept between calls, so the builders can run
 * in any order and any number of times. Only the base-information builder reads data before
 * building, taking the province list from the local dictionary.
 */
package com.ixderio.common.common.form;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.R;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.web.model.ProvinceBean;

import java.util.List;

/**
 * Used by creating an instance with a Context and calling getFormInfo with one of the constants
 * below; the builders themselves are private.
 */
public class OldHouseFormConfig {

    /**
     * Each key constant serves twice: callers pass it to getFormInfo, and the matching builder
     * passes the same constant to FormBuilder, so changing a value changes both the lookup key and
     * the value handed to FormBuilder.
     */
    public static final String OLDHOUSE_FORM_SAFETY_IDENTIFY = "OLDHOUSE_FORM_SAFETY_IDENTIFY";//安全鉴定

    public static final String OLDHOUSE_FORM_HOUSEHOLDS = "OLDHOUSE_FORM_HOUSEHOLDS";//完善户主

    public static final String OLDHOUSE_FORM_HOUSEROOM = "OLDHOUSE_FORM_HOUSEROOM";//完善房屋
    /**
     * Selects a separate builder from OLDHOUSE_FORM_HOUSEROOM; the two forms share only the
     * residentId and roomNum keys, and the newer one has unit and owner fields instead of area,
     * ownership, type and occupant fields.
     */
    public static final String OLDHOUSE_FORM_HOUSEROOM_NEW = "OLDHOUSE_FORM_HOUSEROOM_NEW";//完善房屋(新)

    public static final String OLDHOUSE_FORM_BASEINFO = "OLDHOUSE_FORM_BASEINFO";//基础信息


    /**
     * Stored by reference, so whatever Context is passed, such as an Activity, stays reachable for
     * as long as this object is.
     */
    protected Context mContext;

    public OldHouseFormConfig(Context context) {
        mContext = context;
    }

    /**
     * Builds the FormInfo from a new FormBuilder on every call with a known key. Any key outside
     * the five constants returns null, so callers must check for that. Matching is exact and
     * case-sensitive, so a lower-case "oldhouse_form_baseinfo" falls through to null.
     */
    public FormInfo getFormInfo(String formKey) {
        // Switching on a null String throws NullPointerException in Java, so a null formKey fails
        // here instead of reaching the null return.
        switch (formKey) {
            case OLDHOUSE_FORM_SAFETY_IDENTIFY:
                return buildSafetyIdentifyForm();
            case OLDHOUSE_FORM_HOUSEHOLDS:
                return buildHouseholdsForm();
            case OLDHOUSE_FORM_HOUSEROOM:
                return buildHouseRoomForm();
            case OLDHOUSE_FORM_HOUSEROOM_NEW:
                return buildHouseRoomNewForm();
            case OLDHOUSE_FORM_BASEINFO:
                return buildBaseInfoForm();
        }
        // Reached only when no case matched; with no default branch, a new key constant that lacks
        // a case here also yields null.
        return null;
    }

    /**
     * Builds the base-information form for a whole building. Every regex here has an (^$) branch,
     * so an empty value always matches the pattern. For buildMeasure the second branch takes 1 to
     * 999999 with up to two decimals, the third takes 100000 or 1000000 with optional .0 or .00,
     * and the last two cover 0.01 to 0.99, so "0.05" and "0.5" match while "0" and "0.00" match no
     * branch. buildHeight follows the same shape with up to three integer digits and 100 or 1000
     * as its third branch.
     */
    private FormInfo buildBaseInfoForm() {
        // The province list is read from the local dictionary on every call, through a new
        // repository instance each time. Only the province widget receives initData; city, county,
        // town and village receive no item list from this method.
        List<ProvinceBean> provinceList = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        // Province, city and county are disabled selectors with defaultSelection(0), and
        // relativeElements links the levels in a chain: province to city, city to county, county
        // to the comma-separated "town,reuse_town", and town to village, which links to nothing
        // further. houseQuantity accepts only positive integers without a leading zero, so "0" and
        // "05" fail. upFloors offers branches for one or two digits, 100 to 199, 200 to 249 and
        // 250; downFloors offers only a single digit, so as a whole-string match it covers 0 to 9,
        // in line with its remark.
        return new FormBuilder(OLDHOUSE_FORM_BASEINFO)

                .addElement(new ElementBuilder("collectionSurveyNum")
                        .widget(new WidgetBuilder("DIY_FORM_MAP").addProperty("title", "危旧房摸底\n调查编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0").isEnable(false).maxLimit(50).build())
                        .build())
                .addElement(new ElementBuilder("investHouseno")
                        .widget(new WidgetBuilder("DIY_FORM_MAP").addProperty("title", "普查房屋编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0").isEnable(false).maxLimit(50).build())
                        .build())
                .addElement(new ElementBuilder("riskId")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "普查id").isVisible(false).build())
                        .build())
                .addElement(new ElementBuilder("id_wj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "危旧房id").isVisible(false).build())
                        .build())
                .addElement(new ElementBuilder("xzqh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "行政区划").isEnable(false).isVisible(false).build())
                        .build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "省(市、区)")
                                .maxLimit(1).isEnable(false)
                                .initData(provinceList)
                                .hintTextColor(R.color.black)
                                .relativeElements("city")
                                .defaultSelection(0)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "市(州、盟)")
                                .isEnable(false).maxLimit(1).hintTextSize(50).hintTextColor(R.color.black)
                                .defaultSelection(0)
                                .relativeElements("county")
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("county")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "县(市、区、旗)").isEnable(false).maxLimit(1).hintTextColor(R.color.black)
                                .relativeElements("town,reuse_town")
                                .defaultSelection(0)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "乡(镇、街道)").maxLimit(1)
                                .hintTextColor(R.color.black)
                                .relativeElements("village").isRequired(true).hint("请选择").build()).build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "村(社区)").maxLimit(1).hint("请选择").hintTextColor(R.color.black).isRequired(true).build()).build())
                .addElement(new ElementBuilder("tip_dz").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("建筑地址").isVisible(false).build()).build())
                .addElement(new ElementBuilder("addStr").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "路(街、巷)")
                        .maxLimit(50).hint("请填写").isRequired(true).build()).build())
                .addElement(new ElementBuilder("addNum").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "号").maxLimit(50).isRequired(true).hint("请填写").build()).build())
                .addElement(new ElementBuilder("addBuild").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "栋").maxLimit(50).isRequired(true).hint("请填写").build()).build())

                .addElement(new ElementBuilder("checkAll1").widget(new WidgetBuilder("SINGLE_FORM_BUTTON").isVisible(false).hint("以上指标批量核实通过").build()).build())

                .addElement(new ElementBuilder("communityName").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "小区名称")
                        .maxLimit(50).isRequired(true).hint("请填写").build()).build())
                .addElement(new ElementBuilder("buildName").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "建筑名称")
                        .maxLimit(50).isRequired(true).hint("请填写").build()).build())
                .addElement(new ElementBuilder("houseQuantity").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "房屋套数")
                        .textInputType("number").isRequired(true).regex("(^$)|^([1-9][0-9]*)$").regexRemark("房屋套数不能小于等于0")
                        .hint("请填写").maxLimit(2).build()).build())
                .addElement(new ElementBuilder("tip_gs").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("建筑概述").isVisible(false).build()).build())
                .addElement(new ElementBuilder("upFloors").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "地上层数(层)")
                        .textInputType("number").isRequired(true).regex("(^$)|(^[0-9](\\d{0,1})?$)|((1)\\d{2})|((2)[0-4][0-9])|(250)").regexRemark("地上层数超出阈值范围，地上层数不能大于250或小于0").hint("请填写").maxLimit(2).build()).build())
                .addElement(new ElementBuilder("downFloors").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "地下层数(层)").textInputType("number").regex("(^$)|([0-9])").isRequired(true).regexRemark("地下层数超出阈值范围，地下层数不能大于等于10或小于0").hint("请填写").maxLimit(2).build()).build())
                .addElement(new ElementBuilder("fwmj").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "自动计算建筑面积(㎡)").textInputType("numberDecimal").isVisible(false).isEnable(false).maxLimit(10).build()).build())
                .addElement(new ElementBuilder("buildMeasure").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "建筑面积(㎡)")
                        .textInputType("numberDecimal").isRequired(true).regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(1000000?((\\.0)|(\\.00))?)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)").regexRemark("建筑面积超出阈值范围，建筑面积不能大于1000000或小于等于0，保留两位小数").maxLimit(10).hint("请填写").build()).build())
                .addElement(new ElementBuilder("buildHeight").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "建筑高度(m)")
                        .textInputType("numberDecimal").isRequired(true).regex("(^$)|(^[1-9](\\d{0,2})?(\\.\\d{1,2})?$)|(1000?((\\.0)|(\\.00))?)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)").regexRemark("建筑高度超出阈值范围，建筑高度不能大于1000或小于0，保留两位小数").maxLimit(10).hint("请填写").build()).build())
                .addElement(new ElementBuilder("buildYear").widget(new WidgetBuilder("OLDHOUSE_YEAR_TIME_PICKER").addProperty("title", "建造时间(年)").formatDisplay("y").isRequired(true).formatValue("y").defaultValue("").build()).build())

                .addElement(new ElementBuilder("checkAll2").widget(new WidgetBuilder("SINGLE_FORM_BUTTON").isVisible(false).hint("以上指标批量核实通过").build()).build())

                .addElement(new ElementBuilder("struct").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "结构类型").maxLimit(1).isRequired(true)
                        .dictTypeCode("dilapidated_jglx").hint("请选择").hintTextColor(R.color.black).build()).build())
                .addElement(new ElementBuilder("structSub").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "二级结构类型").isVisible(false).maxLimit(1).isRequired(true)
                        .hintTextColor(R.color.black)
                        .dictTypeCode("dilapidated_jglx_masonry").hint("请选择").build()).build())
                .addElement(new ElementBuilder("houseCastType").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "楼板形式").maxLimit(1).isRequired(true)
                        .hintTextColor(R.color.black)
                        .dictTypeCode("dilapidated_house_cast_type").hint("请选择").build()).build())
                .addElement(new ElementBuilder("houseCastTypeOther").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他楼板形式").maxLimit(50).isRequired(true).isVisible(false).hint("请填写").build()).build())
                .addElement(new ElementBuilder("protect").widget(new WidgetBuilder("SINGLE_LINE_RADIO").initData(LocalDictConfig.yesOrNo()).maxLimit(1).isRequired(true).title("是否保护性建筑").build()).build())
                .addElement(new ElementBuilder("protectType").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "保护性建筑类型").maxLimit(1).isVisible(false).isRequired(true)
                        .hintTextColor(R.color.black)
                        .dictTypeCode("dilapidated_sfbhxjz").hint("请选择").build()).build())
                .addElement(new ElementBuilder("isDamage").widget(new WidgetBuilder("SINGLE_LINE_RADIO").initData(LocalDictConfig.isHasN()).maxLimit(1).isRequired(true).title("有无明显裂缝、\n倾斜、变形等").build()).build())

                .addElement(new ElementBuilder("isSeismic").widget(new WidgetBuilder("SINGLE_LINE_RADIO").initData(LocalDictConfig.yesOrNo()).maxLimit(1).isRequired(true).title("是否进行过抗震加固").build()).build())
                .addElement(new ElementBuilder("seismicRevampYear").widget(new WidgetBuilder("OLDHOUSE_YEAR_TIME_PICKER").addProperty("title", "抗震加固时间(年)").formatDisplay("y").formatValue("y").isRequired(true).isVisible(false).defaultValue("").build()).build())
                .addElement(new ElementBuilder("isRealtyManage").widget(new WidgetBuilder("SINGLE_LINE_RADIO").initData(LocalDictConfig.isHasN()).maxLimit(1).isRequired(true).title("有无物业管理").build()).build())

                .addElement(new ElementBuilder("checkAll3").widget(new WidgetBuilder("SINGLE_FORM_BUTTON").isVisible(false).hint("以上指标批量核实通过").build()).build())

                .addElement(new ElementBuilder("fp_photofile").widget(new WidgetBuilder("imagepicker").addProperty("title", "普查时采集的现场照片（复用自普查照片，不需要修改）").isVisible(false).isEnable(false).maxLimit(3).build()).build())
                .addElement(new ElementBuilder("fpbx_photofile").widget(new WidgetBuilder("imagepicker").addProperty("title", "普查时采集的变形损伤照片（复用自普查照片，不需要修改）").isVisible(false).isEnable(false).maxLimit(3).build()).build())

                .addDivider()

                .addElement(new ElementBuilder("tip_pcr").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("调查人信息").build()).build())
                .addElement(new ElementBuilder("surveyor").widget(new WidgetBuilder("textbox").title("调查人姓名").isEnable(false).build()).build())
                .addElement(new ElementBuilder("surveyorOrgName").widget(new WidgetBuilder("textbox").title("所属单位").isEnable(false).build()).build())
                .addElement(new ElementBuilder("surveyorPhone").widget(new WidgetBuilder("textbox").title("联系电话").isEnable(false).build()).build())
                .addElement(new ElementBuilder("surveyTime").widget(new WidgetBuilder("textbox").title("调查时间").isEnable(false).build()).build())

                .build();
    }

    /**
     * Builds the form for one room inside a building. Its houseMeasure regex keeps the positive,
     * two-decimal shape of the base form's buildMeasure but allows up to eleven integer digits and
     * has no separate upper-limit branch, so "12345678901.5" matches. familyQuantity and
     * residentQuantity use ^(0|[1-9][0-9]*)$, which, unlike houseQuantity in the base form,
     * accepts "0" but still rejects leading zeros such as "07".
     */
    private FormInfo buildHouseRoomForm() {
        // houseTypeOther, tip_zhxq and add_households start hidden. The two form_button elements
        // set only a hint and no title, and kitchen and toilet both take their options from
        // LocalDictConfig.isHasN.
        return new FormBuilder(OLDHOUSE_FORM_HOUSEROOM)
                .addElement(new ElementBuilder("residentId").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "residentId").isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("roomNum").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "房间号").maxLimit(50).hint("请填写").isRequired(true).build()).build())
                .addElement(new ElementBuilder("houseMeasure").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "房屋建筑面积(㎡)").textInputType("numberDecimal").regex("(^$)|(^[1-9](\\d{0,10})?(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)").regexRemark("房屋建筑面积不能小于等于0，保留两位小数").maxLimit(10).isRequired(true).hint("请填写").build()).build())
                .addElement(new ElementBuilder("ownershipType").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "房屋产权")
                        .maxLimit(1).hintTextColor(R.color.black).isRequired(true)
                        .dictTypeCode("dilapidated_ownership").hint("请选择").build()).build())
                .addElement(new ElementBuilder("houseType").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "房屋类型").maxLimit(1)
                        .hintTextColor(R.color.black).isRequired(true)
                        .dictTypeCode("dilapidated_house_type").hint("请选择").build()).build())
                .addElement(new ElementBuilder("houseTypeOther").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他房间类型").maxLimit(50).isRequired(true).isVisible(false).hint("请填写").build()).build())

                .addElement(new ElementBuilder("kitchen").widget(new WidgetBuilder("SINGLE_LINE_RADIO").initData(LocalDictConfig.isHasN()).maxLimit(1).isRequired(true).title("有无独立厨房").build()).build())
                .addElement(new ElementBuilder("toilet").widget(new WidgetBuilder("SINGLE_LINE_RADIO").initData(LocalDictConfig.isHasN()).maxLimit(1).title("有无独立卫生间").isRequired(true).build()).build())

                .addElement(new ElementBuilder("tip_jths").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("产权人信息").build()).build())
                .addElement(new ElementBuilder("add_cqr").widget(new WidgetBuilder("form_button").hint("+ 添加产权人").build()).build())

                .addElement(new ElementBuilder("tip_zhqk").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("住户情况").build()).build())
                .addElement(new ElementBuilder("familyQuantity").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "住户户数")
                        .textInputType("number").regex("(^$)|^(0|[1-9][0-9]*)$").regexRemark("输入格式错误").isRequired(true).hint("请填写").maxLimit(2).build()).build())
                .addElement(new ElementBuilder("residentQuantity").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "住户人数")
                        .textInputType("number").regex("(^$)|^(0|[1-9][0-9]*)$").regexRemark("输入格式错误").isRequired(true).hint("请填写").maxLimit(2).build()).build())
                .addElement(new ElementBuilder("tip_zhxq").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("住户详情").isVisible(false).build()).build())
                .addElement(new ElementBuilder("add_households").widget(new WidgetBuilder("form_button").hint("+ 添加住户").isVisible(false).build()).build())

                .build();
    }

    /**
     * Builds the newer room form, which records the unit, the room and the owner. The owner name
     * and certificate each exist under two keys, householder with householder_dw and
     * householderCertificate with householderCertificate_dw, whose titles name an owner and an
     * owning unit respectively. All four start hidden, and residentId is hidden and disabled, so
     * the only visible fields at build time are unitNum, roomNum and householderOwnershipType.
     */
    private FormInfo buildHouseRoomNewForm() {

        return new FormBuilder(OLDHOUSE_FORM_HOUSEROOM_NEW)
                .addElement(new ElementBuilder("residentId").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "residentId").isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("unitNum").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "单元号").hintTextColor(R.color.black).isRequired(true).maxLimit(50).hint("请填写").build()).build())
                .addElement(new ElementBuilder("roomNum").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "房间号").hintTextColor(R.color.black).maxLimit(50).hint("请填写").isRequired(true).build()).build())
                .addElement(new ElementBuilder("householderOwnershipType").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").isRequired(true).title("产权人类型").hintTextSize(50).hintTextColor(R.color.black).maxLimit(1).dictTypeCode("dilapidated_householder_ownership_type").hint("请选择").build()).build())
                .addElement(new ElementBuilder("householder").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("产权人姓名").isRequired(true).isVisible(false).regex("(^$)|.*[\\u4e00-\\u9fa5].*").hintTextColor(R.color.black).regexRemark("产权人姓名不允许为纯数值、纯英文字符或纯数字+英文").maxLimit(50).build()).build())
                .addElement(new ElementBuilder("householder_dw").widget(new WidgetBuilder("TAG_EDIT_TEXT").isRequired(true).title("产权单位名称").regex("(^$)|.*[\\u4e00-\\u9fa5].*").hintTextColor(R.color.black).regexRemark("单位名称不允许为纯数值、纯英文字符或纯数字+英文").isVisible(false).maxLimit(50).build()).build())

                .addElement(new ElementBuilder("householderCertificate").widget(new WidgetBuilder("TAG_EDIT_TEXT").isRequired(true).maxLimit(50).hintTextColor(R.color.black).isVisible(false).title("产权人身份证号").build()).build())
                .addElement(new ElementBuilder("householderCertificate_dw").widget(new WidgetBuilder("TAG_EDIT_TEXT").isRequired(true).maxLimit(50).hintTextColor(R.color.black).isVisible(false).title("单位统一社会\n信用代码").build()).build())

                .build();
    }

    /**
     * Builds the form for a household's owner. residentType starts hidden with
     * defaultSelection(0). householderCertificate and otherHouse are the only fields not marked
     * required, and householderCertificate has maxLimit 100 rather than the 50 used for
     * householder. otherHouse is a NEW_SPINNER fed from LocalDictConfig.isHasN.
     */
    private FormInfo buildHouseholdsForm() {
        // householder uses the same ideograph rule as the newer room form, so a value with no
        // character from that range, such as "Li123", fails, while any value containing one passes
        // regardless of its other characters.
        return new FormBuilder(OLDHOUSE_FORM_HOUSEHOLDS)
                .addElement(new ElementBuilder("residentType").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "住户类型")
                        .maxLimit(1).defaultSelection(0).hintTextColor(R.color.black).isRequired(true).dictTypeCode("dilapidated_resident_type").isVisible(false).hint("请选择").build()).build())
                .addElement(new ElementBuilder("householderOwnershipType").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").addProperty("title", "产权人类型").maxLimit(1).hintTextColor(R.color.black).isRequired(true).dictTypeCode("dilapidated_householder_ownership_type").hint("请选择").build()).build())
                .addElement(new ElementBuilder("householder").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("户主姓名").isRequired(true).regex("(^$)|.*[\\u4e00-\\u9fa5].*").regexRemark("户主姓名不允许为纯数值、纯英文字符或纯数字+英文").maxLimit(50).build()).build())
                .addElement(new ElementBuilder("householderCertificate").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "户主身份证号").maxLimit(100).hint("输入身份证号").build()).build())
                .addElement(new ElementBuilder("otherHouse").widget(new WidgetBuilder("NEW_SPINNER").initData(LocalDictConfig.isHasN()).maxLimit(1).title("产权人是否有其他住房").build()).build())
                .build();
    }

    /**
     * Builds the safety-appraisal form. At build time only isAppraisal and photofile are visible;
     * every other element starts hidden. photofile is required and set with minLimit(2) and
     * maxLimit(10). apprTime formats both value and display as yyyy-MM-dd, unlike the year-only
     * "y" pickers of the base form, and starts with an empty default value.
     */
    private FormInfo buildSafetyIdentifyForm() {
        // unifiSocialCode must be exactly 18 characters: two from digits and upper-case letters
        // without I, O, S, V and Z, then six digits, then ten more from that same set, so
        // lower-case letters fail. The element is hidden and disabled at build time, as is
        // apprInstitutionId beside it.
        return new FormBuilder(OLDHOUSE_FORM_SAFETY_IDENTIFY)
                .addElement(new ElementBuilder("isAppraisal").widget(new WidgetBuilder("SINGLE_LINE_RADIO").initData(LocalDictConfig.yesOrNo()).maxLimit(1).isRequired(true).title("是否存在较大隐患,\n需要进行安全鉴定").build()).build())
                .addElement(new ElementBuilder("containHalfHouse").widget(new WidgetBuilder("SINGLE_LINE_RADIO").initData(LocalDictConfig.yesOrNo()).maxLimit(1).isVisible(false).isRequired(true).title("是否存在非成套住房\n(不含宿舍等原建筑\n设计套内无独立厨房\n和卫生间设置的房屋)").build()).build())
                .addElement(new ElementBuilder("photofile").widget(new WidgetBuilder("imagepicker").isRequired(true).addProperty("title", "摸底调查建筑现场照片").minLimit(2).maxLimit(10).build()).build())
                .addDivider()
                .addElement(new ElementBuilder("apprInstitution").widget(new WidgetBuilder("TAG_EDIT_TEXT").isRequired(true).addProperty("title", "鉴定机构").isVisible(false).hint("请填写").build()).build())
                .addElement(new ElementBuilder("unifiSocialCode").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "统一社会信用代码").regex("(^$)|^[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}$").regexRemark("统一社会信用代码为18位字符,大写字母或数字").isRequired(true).isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("apprInstitutionId").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "鉴定机构id").isEnable(false).isVisible(false).build()).build())
                .addElement(new ElementBuilder("apprTime").widget(new WidgetBuilder("OLDHOUSE_YEAR_TIME_PICKER").addProperty("title", "鉴定时间").formatValue("yyyy-MM-dd").formatDisplay("yyyy-MM-dd").hint("请选择").isRequired(true).isVisible(false).defaultValue("").build()).build())
                .addElement(new ElementBuilder("apprPerson").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("鉴定负责人").hint("请输入").isVisible(false).regex("(^$)|.*[\\u4e00-\\u9fa5].*").isRequired(true).regexRemark("鉴定负责人姓名不允许为纯数值、纯英文字符或纯数字+英文").maxLimit(50).build()).build())
                .addElement(new ElementBuilder("ensembleLvl").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").title("安全鉴定结果").maxLimit(1).hintTextColor(R.color.black).isVisible(false).isRequired(true).dictTypeCode("dilapidated_ensemble_lvl").build()).build())
                .addElement(new ElementBuilder("ensembleConclusion").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX").title("房屋安全等级").maxLimit(1).hintTextColor(R.color.black).isVisible(false).isRequired(true).dictTypeCode("dilapidated_appraisal_conclusion").build()).build())
                .addElement(new ElementBuilder("lvlThird").widget(new WidgetBuilder("GATHER_SAFETY_LAYOUT").title("房屋安全等级为C级的房屋").isVisible(false).build()).build())
                .addElement(new ElementBuilder("lvlFourth").widget(new WidgetBuilder("GATHER_SAFETY_LAYOUT").title("房屋安全等级为D级的房屋").isVisible(false).build()).build())
                .addDivider()
                .addElement(new ElementBuilder("jdbgFiles").widget(new WidgetBuilder("IMAGE_PDF_FILEPICKER_NEW").addProperty("title", "鉴定报告").maxLimit(10).isRequired(true).isVisible(false).build()).build())
                .addElement(new ElementBuilder("photo").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "照片组号").isVisible(false).build()).build())
                .addElement(new ElementBuilder("remarks").widget(new WidgetBuilder("textarea").title("备注").isVisible(false).maxLimit(1000).build()).build())
                .build();
    }
}
