/*
 * Builds declarative form definitions for three screens of an old-house record: base information,
 * on-site check situation and safety appraisal. A caller passes one of the three public key
 * constants to getFormInfo, which dispatches to one private builder method. Each builder chains
 * FormBuilder, ElementBuilder and WidgetBuilder calls and returns the resulting FormInfo. Every
 * element pairs a field key with one widget type and its settings: title, required flag,
 * visibility, enabled state, length limit, input type, validation pattern, dictionary code or
 * cascade targets. Each call constructs new builders, so every returned FormInfo is a fresh
 * object.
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
 * Keeps no form state of its own beyond the Context, and each form is rebuilt from its builder
 * chain on every request. The three key constants are public so callers can pass them to
 * getFormInfo. Each one is also the id handed to FormBuilder, so a returned FormInfo is built
 * under the same key that selected it.
 */
public class OldHouseNewFormConfig {
    /**
     * Key for the base-information form, used both as a switch label in getFormInfo and as the
     * FormBuilder id in buildBaseInfoForm.
     */
    public static final String OLD_HOUSE_FORM_BASE_INFO = "OLD_HOUSE_FORM_BASE_INFO";
    /**
     * Key for the check-situation form, used as the switch label and as the FormBuilder id in
     * buildCheckSituationForm.
     */
    public static final String OLD_HOUSE_FORM_CHECK_SITUATION = "OLD_HOUSE_FORM_CHECK_SITUATION";
    /**
     * Key for the safety-appraisal form, used as the switch label and as the FormBuilder id in
     * buildSafetyIdentifyForm.
     */
    public static final String OLD_HOUSE_FORM_SAFETY_IDENTIFY = "OLD_HOUSE_FORM_SAFETY_IDENTIFY";


    /**
     * Context supplied at construction; being protected, subclasses can read it directly.
     */
    protected Context mContext;

    /**
     * Stores the given Context reference as is, with no null check and no copy.
     */
    public OldHouseNewFormConfig(Context context) {
        mContext = context;
    }

    /**
     * Maps a form key to a newly built FormInfo. Java's switch on a String first calls hashCode on
     * it, so a null formKey throws NullPointerException instead of returning null. A non-null key
     * that matches none of the three constants falls through every case and leaves the result
     * null, so callers must handle null. Matching is exact and case-sensitive:
     * "old_house_form_base_info" in lower case returns null.
     */
    public FormInfo getFormInfo(String formKey) {
        // Starts as null so that an unmatched key yields null rather than some default form.
        FormInfo formInfo = null;
        // Each case ends with break, so exactly one builder runs for a matching key; there is no
        // default branch.
        switch (formKey) {
            // Location cascade, address, building overview, structure questions, reused census
            // photos and surveyor details.
            case OLD_HOUSE_FORM_BASE_INFO: {   //基本信息
                formInfo = buildBaseInfoForm();
                break;
            }
            // Two required yes/no questions followed by a required photo group.
            case OLD_HOUSE_FORM_CHECK_SITUATION: { //排查情况
                formInfo = buildCheckSituationForm();
                break;
            }
            // A confirmation radio, appraisal detail fields that are all created hidden, and a
            // filler-information section.
            case OLD_HOUSE_FORM_SAFETY_IDENTIFY: { // 安全鉴定
                formInfo = buildSafetyIdentifyForm();
                break;
            }
        }
        // Returns the built form, or null when no case matched.
        return formInfo;
    }

    /**
     * Builds the base-information form in one fluent chain, adding elements in the order written.
     * The location selectors cascade through relativeElements: province names city, city names
     * county, county names the comma-separated pair "town,reuse_town", and town names village.
     * Province, city and county are disabled with defaultSelection 0, while town and village are
     * enabled and required. riskId, id_wj, xzqh, fwmj and both reused census photo pickers are
     * hidden. structSub, houseCastTypeOther, protectType and seismicRevampYear are marked required
     * yet created hidden, and this builder never makes them visible. Both DIY_FORM_MAP pickers are
     * disabled and name the same house-select activity.
     */
    private FormInfo buildBaseInfoForm() {
        // A new repository is created on every build. It is read once here, and its result feeds
        // only the province element.
        AgDictRepository dictRepository = new AgDictRepository();
        // Raw List looked up from the local dictionary by ProvinceBean.class. Whatever it returns,
        // empty or not, goes unchanged into the province widget's initData. Only the province
        // level is seeded here; city, county, town and village get no initData in this builder.
        List provinceList = dictRepository.getDicItemFromLocal(ProvinceBean.class);
        // Each validation pattern begins with the alternative (^$), so an empty value matches it.
        // upFloors allows one or two digits, 1xx, 2 then 0–4 then a digit, or 250: "249" and "250"
        // match, "251" does not. buildMeasure allows 1–999999 with up to two decimals, 100000 or
        // 1000000 optionally ending .0/.00, 0.01–0.09, or 0.1–0.99: "0.5" and "123.45" match, "0"
        // and "1.234" do not. buildHeight has the same shape, capped at 999.99, plus 100 or 1000.
        // houseQuantity needs digits not starting with 0, so "0" and "07" fail.
        return new FormBuilder(OLD_HOUSE_FORM_BASE_INFO)
                .addElement(new ElementBuilder("collectionSurveyNum")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")  //搜索控件
                                .addProperty("title", "危旧房摸底\n调查编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0")//不进行自动定位
                                .isEnable(false)
                                .maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("investHouseno")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")  //搜索控件
                                .addProperty("title", "普查房屋编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0")//不进行自动定位
                                .isEnable(false)
                                .maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("riskId")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "普查id")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("id_wj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "危旧房id")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("xzqh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "行政区划")
                                .isEnable(false)
                                .isVisible(false)
                                .build()).build())
                //省(市、区)
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "省(市、区)")
                                .maxLimit(1)
                                .isEnable(false)//是否禁用
                                .initData(provinceList)
                                .hintTextColor(R.color.black)
                                .relativeElements("city")//级联 市
                                .defaultSelection(0)
                                .hint("请选择")
                                .build()).build())

                //市(州、盟)
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "市(州、盟)")
                                .isEnable(false)
                                .maxLimit(1)
                                .hintTextSize(50)
                                .hintTextColor(R.color.black)
                                .defaultSelection(0)
                                .relativeElements("county")//级联 县
                                .hint("请选择")
                                .build())
                        .build())

                //县(市、区、旗)
                .addElement(new ElementBuilder("county")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)")
                                .isEnable(false)
                                .maxLimit(1)
                                .hintTextColor(R.color.black)
                                .relativeElements("town,reuse_town")//级联 乡镇
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                        .build())
                //乡镇（街道）
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)")
                                .maxLimit(1)
                                .hintTextColor(R.color.black)
                                .relativeElements("village")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                //村（社区）
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .maxLimit(1)
                                .hint("请选择")
                                .hintTextColor(R.color.black)
                                .isRequired(true)
                                .build()).build())
                //建筑地址
                .addElement(new ElementBuilder("tip_dz")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("建筑地址")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("addStr")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "路(街、巷)")
                                .maxLimit(50)
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())

                .addElement(new ElementBuilder("addNum")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "号")
                                .maxLimit(50)
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("addBuild")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "栋")
                                .maxLimit(50)
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("communityName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "小区名称")
                                .maxLimit(50)
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("buildName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑名称")
                                .maxLimit(50)
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                        .build())
                //建筑概况
                .addElement(new ElementBuilder("tip_gs")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("建筑概况")
                                .isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("upFloors")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地上层数(层)")
                                .textInputType("number")
                                .isRequired(true)
                                .regex("(^$)|(^[0-9](\\d{0,1})?$)|((1)\\d{2})|((2)[0-4][0-9])|(250)")//地上层数范围校验250
                                .regexRemark("地上层数超出阈值范围，地上层数不能大于250或小于0")
                                .hint("请填写")
                                .maxLimit(2)
                                .build()).build())

                .addElement(new ElementBuilder("downFloors")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地下层数(层)")
                                .textInputType("number")
                                .regex("(^$)|([0-9])")
                                .isRequired(true)
                                .regexRemark("地下层数超出阈值范围，地下层数不能大于等于10或小于0")
                                .hint("请填写")
                                .maxLimit(2)
                                .build()).build())
                .addElement(new ElementBuilder("fwmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")//支持小数点的
                                .isVisible(false)//设为隐藏
                                .isEnable(false)
                                .maxLimit(10)
                                .build()).build())

                .addElement(new ElementBuilder("buildMeasure")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")//支持小数点的
                                .isRequired(true)
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(1000000?((\\.0)|(\\.00))?)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")//建筑面积范围校验1000000，不大于0的数
                                .regexRemark("建筑面积超出阈值范围，建筑面积不能大于1000000或小于等于0，保留两位小数")
                                .maxLimit(10)
                                .hint("请填写")
                                .build()).build())

                .addElement(new ElementBuilder("buildHeight")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑高度(m)")
                                .textInputType("numberDecimal")//支持小数点的
                                .isRequired(true)
                                .regex("(^$)|(^[1-9](\\d{0,2})?(\\.\\d{1,2})?$)|(1000?((\\.0)|(\\.00))?)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")//建筑高度范围校验1000，不大于0的数
                                .regexRemark("建筑高度超出阈值范围，建筑高度不能大于1000或小于0，保留两位小数")
                                .maxLimit(10)
                                .hint("请填写")
                                .build()).build())

                .addElement(new ElementBuilder("buildYear")
                        .widget(new WidgetBuilder("OLDHOUSE_YEAR_TIME_PICKER")
                                .addProperty("title", "建造时间(年)")
                                .formatDisplay("y")//显示什么选择时间格式
                                .formatValue("y")
                                .isRequired(true)//是否是必须输入的
                                .defaultValue("")
                                .build()).build())

                .addElement(new ElementBuilder("houseQuantity")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "房屋套数")
                                .textInputType("number")
                                .isRequired(true)
                                .regex("(^$)|^([1-9][0-9]*)$")
                                .regexRemark("房屋套数不能小于等于0")
                                .hint("请填写")
                                .maxLimit(2)
                                .build()).build())

                .addElement(new ElementBuilder("struct")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "结构类型")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("dilapidated_jglx")
                                .hint("请选择")
                                .hintTextColor(R.color.black)
                                .build()).build())
                .addElement(new ElementBuilder("structSub")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "二级结构类型")
                                .isVisible(false)
                                .maxLimit(1)
                                .isRequired(true)
                                .hintTextColor(R.color.black)
                                .dictTypeCode("dilapidated_jglx_masonry")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("houseCastType")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")//单选控件
                                .addProperty("title", "楼板形式")
                                .maxLimit(1)
                                .isRequired(true)
                                .hintTextColor(R.color.black)
                                .dictTypeCode("dilapidated_house_cast_type")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("houseCastTypeOther")//其他
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他楼板形式")
                                .maxLimit(50)
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                //保护性建筑控件(单选控件是否是保护性建筑、保护性建筑类型
                .addElement(new ElementBuilder("protect")
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")//单选控件
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .isRequired(true)
                                .title("是否保护性建筑")
                                .build()).build())

                .addElement(new ElementBuilder("protectType")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "保护性建筑类型")
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)//设置必填
                                .hintTextColor(R.color.black)
                                .dictTypeCode("dilapidated_sfbhxjz")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("isDamage")
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")//单选控件
                                .initData(LocalDictConfig.isHasN())
                                .maxLimit(1)
                                .isRequired(true)
                                .title("有无明显裂缝、\n倾斜、变形等")
                                .build()).build())

                .addElement(new ElementBuilder("isSeismic")
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")//单选控件
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .isRequired(true)
                                .title("是否进行过抗震加固")
                                .build()).build())
                .addElement(new ElementBuilder("seismicRevampYear")
                        .widget(new WidgetBuilder("OLDHOUSE_YEAR_TIME_PICKER")
                                .addProperty("title", "抗震加固时间(年)")
                                .formatDisplay("y")//显示什么选择时间格式
                                .formatValue("y")
                                .isRequired(true)//是否是必须输入的
                                .isVisible(false)
                                .defaultValue("")
                                .build()).build())
                .addElement(new ElementBuilder("isRealtyManage")
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")//单选控件
                                .initData(LocalDictConfig.isHasN())
                                .maxLimit(1)
                                .isRequired(true)
                                .title("有无物业管理")
                                .build()).build())

                .addElement(new ElementBuilder("fp_photofile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "普查现场照片（复用自普查照片，不需要修改）")
                                .isVisible(false)
                                .isEnable(false)
                                .maxLimit(3)
                                .build())
                        .build())
                .addElement(new ElementBuilder("fpbx_photofile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "普查变形损伤照片（复用自普查照片，不需要修改）")
                                .isVisible(false)
                                .isEnable(false)
                                .maxLimit(3)
                                .build())
                        .build())
                .addDivider()
                //调查人信息
                .addElement(new ElementBuilder("tip_pcr")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("调查人信息")
                                .build())
                        .build())
                .addElement(new ElementBuilder("surveyor")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查人姓名")
                                .isEnable(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("surveyorOrgName")
                        .widget(new WidgetBuilder("textbox")
                                .title("所属单位")
                                .isEnable(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("surveyorPhone")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isEnable(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("surveyTime")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查时间")
                                .isEnable(false)
                                .build())
                        .build())
                .build();
    }


    /**
     * Builds the check-situation form. Both radios take their options from
     * LocalDictConfig.yesOrNo() and use maxLimit(1). The form ends with a required image picker.
     * Unlike the base form, it reads no dictionary repository, hides no field and sets no
     * validation pattern, so each call only runs the builder chain.
     */
    private FormInfo buildCheckSituationForm() {
        // The radios set their label with title(), while the photo picker sets it through
        // addProperty("title", ...); both styles occur throughout this class. photofile pairs
        // isRequired(true) with minLimit(2) and maxLimit(10), giving the photo group a lower limit
        // of two and an upper limit of ten.
        return new FormBuilder(OLD_HOUSE_FORM_CHECK_SITUATION)
                //是否为危险住户
                .addElement(new ElementBuilder("isAppraisal")
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")//单选控件
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .isRequired(true)
                                .title("是否疑似危险住房，需要进行安全鉴定")
                                .build())
                        .build())

                .addElement(new ElementBuilder("containHalfHouse")
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")//单选控件
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .isRequired(true)
                                .title("是否为国有企事业单位破产改制、“三供一业”分离移交等遗留的非成套住房")
                                .build())
                        .build())

                //照片
                .addElement(new ElementBuilder("photofile")
                        .widget(new WidgetBuilder("imagepicker")
                                .isRequired(true)
                                .addProperty("title", "现场察看照片")
                                .minLimit(2)
                                .maxLimit(10)
                                .build())
                        .build())
                .build();
    }


    /**
     * Builds the safety-appraisal form. The first radio takes its options from
     * LocalDictConfig.onlyYes() rather than yesOrNo(). Every appraisal element after the divider
     * is created hidden, and six of them are also required: conclusion, institution, credit code,
     * institution id, appraisal time, responsible person, report files and photo group number. So
     * this builder alone never shows them. The closing filler-information group has a visible
     * divider tip followed by four disabled textboxes.
     */
    private FormInfo buildSafetyIdentifyForm() {
        // The unifiSocialCode pattern takes two characters from digits and uppercase letters
        // except I, O, S, V and Z, then six digits, then ten more from that set, 18 characters in
        // all; any lowercase letter or a letter O fails it. The apprPerson pattern needs at least
        // one character in U+4E00–U+9FA5, so "abc123" fails, and any text with one such CJK
        // character passes. apprTime both stores and shows yyyy-MM-dd, whereas the base-form year
        // pickers use y alone.
        return new FormBuilder(OLD_HOUSE_FORM_SAFETY_IDENTIFY)
                .addElement(new ElementBuilder("hasAppraisal")
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")//单选控件
                                .initData(LocalDictConfig.onlyYes())
                                .maxLimit(1)
                                .isRequired(true)
                                .title("是否进行了安全鉴定")
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("ensembleConclusion")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")//单选控件
                                .title("危险性等级")
                                .maxLimit(1)
                                .hintTextColor(R.color.black)
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("dilapidated_appraisal_conclusion")
                                .build())
                        .build())
                .addElement(new ElementBuilder("apprInstitution")//鉴定机构
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .isRequired(true)
                                .addProperty("title", "鉴定机构")
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                //统一社会信用代码
                .addElement(new ElementBuilder("unifiSocialCode")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "统一社会信用代码")
                                .regex("(^$)|^[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}$")
                                .regexRemark("统一社会信用代码为18位字符,大写字母或数字")
                                .isRequired(true)
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("apprInstitutionId")//鉴定机构Id
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "鉴定机构id")
                                .isEnable(false)
                                .isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("apprTime")//鉴定时间 日期控件
                        .widget(new WidgetBuilder("OLDHOUSE_YEAR_TIME_PICKER")
                                .addProperty("title", "鉴定时间")
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .hint("请选择")
                                .isRequired(true)
                                .isVisible(false)//隐藏控件
                                .defaultValue("")
                                .build()).build())

                .addElement(new ElementBuilder("apprPerson")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("鉴定负责人")
                                .hint("请输入")
                                .isVisible(false)
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .isRequired(true)
                                .regexRemark("鉴定负责人姓名不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jdbgFiles")
                        .widget(new WidgetBuilder("IMAGE_PDF_FILEPICKER_NEW")
                                .addProperty("title", "鉴定报告")
                                .maxLimit(10)
                                .isRequired(true)
                                .isVisible(false)//隐藏控件
                                .build())
                        .build())

                .addElement(new ElementBuilder("photo")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "照片组号")
                                .isVisible(false)
                                .build())
                        .build())


                .addElement(new ElementBuilder("tip_jdr")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("填报人信息")
                                .build())
                        .build())

                .addElement(new ElementBuilder("userName")//填报人
                        .widget(new WidgetBuilder("textbox")
                                .title("填报人")
                                .isEnable(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("surveyorOrgName")//所属单位
                        .widget(new WidgetBuilder("textbox")
                                .title("所属单位")
                                .isEnable(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("surveyorPhone")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isEnable(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("modifyTime")
                        .widget(new WidgetBuilder("textbox")
                                .title("填报时间")
                                .isEnable(false)
                                .build())
                        .build())

                .build();
    }

}
