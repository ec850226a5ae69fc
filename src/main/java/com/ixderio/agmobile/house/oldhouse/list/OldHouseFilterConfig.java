/*
 * Builds the search-filter form for house survey records as a ViewInfo. getUncheckViewInfo chains
 * FormBuilder elements in a fixed order: titled section headers, each followed by its fields. It
 * starts with an administrative-area cascade whose enabled levels and defaults come from the
 * user's organisation rank, the user's area code and the areaCode argument. The numeric and
 * build-year range fields share one static verifier that rejects a lower bound above the upper
 * bound. buildEnableMap links a parent multi-select to the child element it governs.
 */
package com.ixderio.agmobile.house.oldhouse.list;

import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.common.Function;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.OldHouseLocalDIctConfig;
import com.ixderio.common.dict.web.model.ProvinceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members and no per-instance state. Each call to getUncheckViewInfo reads
 * UserConstant.orgRank and HouseUrlManager.userAreaCode when it runs, so those globals must
 * already hold usable values; Integer.parseInt fails on a null or non-numeric rank.
 */
public class OldHouseFilterConfig {
    /**
     * 校验范围输入是否正确
     */
    private static Function<String, String> rangeVerifier = text -> {
        // String.split drops trailing empty strings, so "5," yields one part and skips the check,
        // while ",5" yields two parts with an empty first part.
        String[] strs = text.split(",");
        // Only input with exactly two parts is compared; a single value, or three or more
        // comma-separated parts, falls through to the null return.
        if (strs.length == 2) {
            // A blank bound on either side is accepted without any comparison, so a half-filled
            // interval is never reported as an error.
            if (TextUtils.isEmpty(strs[0]) || TextUtils.isEmpty(strs[1])) {
                // Null means the input passed; the widgets that hold this verifier see no message
                // for it.
                return null;
            }
            // Both bounds are parsed with Float.valueOf and unboxed for the comparison, so integer
            // and decimal text compare numerically. "10,5" gives 10.0 > 5.0 and returns the
            // message, while "5,10" and "5,5" pass, so equal bounds are allowed.
            if (Float.valueOf(strs[0]) > Float.valueOf(strs[1])) {
                // Only this path returns a non-null value, and that value is the error text for a
                // reversed interval.
                return "请正确输入参数区间";

            }
        }
        // Shared exit for valid pairs, blank bounds and input that does not split into exactly two
        // parts.
        return null;
    };

    /**
     * Builds a new form description on every call, with no caching. areaCode seeds the province,
     * city and county defaults. When StringUtil.isNotNull rejects it, those defaults stay empty
     * strings and the form is still built in full.
     */
    public static ViewInfo getUncheckViewInfo(String areaCode) {
        // A new repository is created per call. The province list it returns is passed only to the
        // province widget's initData; the city, county, town and village widgets receive no data
        // here and are linked only through relativeElements.
        AgDictRepository agDictRepository = new AgDictRepository();
        // The list is handed to the widget as returned, so an empty result still produces a
        // province widget with no items.
        List<ProvinceBean> list = agDictRepository.getDicItemFromLocal(ProvinceBean.class);
        // True for rank 4 and above. It disables the town widget and switches the town default
        // from the empty defaultCountry to HouseUrlManager.userAreaCode, as the comment below
        // notes for organisations below county level.
        boolean isTreeType = Integer.parseInt(UserConstant.orgRank) > 3;
        // Each area level is compared by index: province 0, city 1, county 2. A level is enabled
        // when currentRank is at most its index and gets defaultSelection 0 when the rank is
        // higher, otherwise -1. With rank 2, province and city are disabled with selection 0, and
        // county is enabled with -1.
        int currentRank = Integer.parseInt(UserConstant.orgRank);
        // All area defaults start as empty strings, so each widget receives a non-null
        // defaultValue even when areaCode is missing or too short to slice.
        String defaultCity = "";
        String defaultProv = "";
        // defaultCountry is never reassigned in this method, so the town default is an empty
        // string whenever isTreeType is false.
        String defaultCountry = "";
        String defaultArea = "";
        // The try covers the substring calls, which throw StringIndexOutOfBoundsException when
        // areaCode has fewer than four characters.
        try {
            // Only a code accepted by StringUtil.isNotNull produces any derived default; otherwise
            // province, city and county keep their empty defaults.
            if (StringUtil.isNotNull(areaCode)) {
                // Assigned before the substrings, so a short code still sets the county default.
                // With "11", defaultArea becomes "11", then the city substring throws and city and
                // province stay empty.
                defaultArea = areaCode;
                // Keeps the first four characters and zero-fills to six: "110105" becomes
                // "110100". Any code of four or more characters yields a six-character city code.
                defaultCity = areaCode.substring(0, 4) + "00";
                // Keeps the first two characters and appends four zeros: "110105" becomes
                // "110000". This line is only reached when the city substring succeeded, so the
                // province default is never set without the city default.
                defaultProv = areaCode.substring(0, 2) + "0000";
            }

        } catch (Exception e) {
            // The exception is only printed. Execution continues and the form is built with
            // whatever defaults were assigned before the throw.
            e.printStackTrace();
        }
        // 组织级别低于县级时乡镇默认取用户行政区划
        String townDefaultCode = isTreeType ? HouseUrlManager.userAreaCode : defaultCountry;
        // Elements are added in the order written. Each DIVIDER_TITLE_TIP_GROUP header is followed
        // by fields whose remark property holds that header's id, and addDivider follows five of
        // the seven sections. The area widgets each allow one selection and chain through
        // relativeElements from province down to village. Every HELPINFO_TEXTINTERVAL field and
        // the build-year interval get the same rangeVerifier instance; the other
        // YEAR_TIME_INTERVAL fields get none. The struct and protect selectors carry enable maps
        // naming structSub and protectType, both of which start with isEnable(false).
        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("tip_base_info")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .title("基本情况").build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)")
                                .addProperty("remark", "tip_base_info")
                                .maxLimit(1)
                                .isEnable(currentRank <= 0)
                                .defaultSelection(currentRank > 0 ? 0 : -1)
                                .defaultValue(defaultProv)
                                .initData(list)
                                .relativeElements("city").build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)")
                                .maxLimit(1)
                                .isEnable(currentRank <= 1)
                                .addProperty("remark", "tip_base_info")
                                .defaultSelection(currentRank > 1 ? 0 : -1)
                                .defaultValue(defaultCity)
                                .relativeElements("county").build())
                        .build())
                .addElement(new ElementBuilder("county")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)")
                                .maxLimit(1)
                                .isEnable(currentRank <= 2)
                                .addProperty("remark", "tip_base_info")
                                .defaultSelection(currentRank > 2 ? 0 : -1)
                                .defaultValue(defaultArea)
                                .relativeElements("town").build())
                        .build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)")
                                .maxLimit(1)
                                .isEnable(!isTreeType)
                                .defaultValue(townDefaultCode)
                                .relativeElements("village")
                                .addProperty("remark", "tip_base_info").build())
                        .build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .addProperty("remark", "tip_base_info")
                                .maxLimit(1).build())
                        .build())
                .addElement(new ElementBuilder("collectionSurveyNum")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("remark", "tip_base_info")
                                .isFilterMode(true)
                                .addProperty("title", "危旧房摸底调查编号")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("investHouseno")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("remark", "tip_base_info")
                                .isFilterMode(true)
                                .addProperty("title", "普查房屋编号")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("address")
                        .widget(new WidgetBuilder("textbox")
                                .isFilterMode(true)
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "建筑地址")
                                .addProperty("tips", "请输入")
                                .build())
                        .build())
                .addElement(new ElementBuilder("communityName")
                        .widget(new WidgetBuilder("textbox")
                                .isFilterMode(true)
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "小区名称")
                                .addProperty("tips", "请输入")
                                .build())
                        .build())
                .addElement(new ElementBuilder("buildName")
                        .widget(new WidgetBuilder("textbox")
                                .isFilterMode(true)
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "建筑名称")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("houseQuantity")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .addProperty("remark", "tip_base_info")
                                .textInputType("number")
                                .addProperty("title", "房屋套数")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeVerifier)
                                .build())
                        .build())
                .addElement(new ElementBuilder("upFloors")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "地上层数")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeVerifier)
                                .build())
                        .build())
                .addElement(new ElementBuilder("downFloors")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "地下层数")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeVerifier)
                                .build())
                        .build())
                .addElement(new ElementBuilder("buildMeasure")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "建筑面积")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeVerifier)
                                .build())
                        .build())
                .addElement(new ElementBuilder("buildHeight")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "建筑高度")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeVerifier)
                                .build())
                        .build())
                .addElement(new ElementBuilder("buildYear")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "建造时间")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeVerifier)
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("struct")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "结构类型")
                                .dictTypeCode("dilapidated_jglx")
                                .addObjProperty("PROPERTY_SUB_ELEMENT_ENABLE_MAP", buildEnableMap("1,99", "structSub"))
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("structSub")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "二级结构类型")
                                .isEnable(false)
                                .dictTypeCode("dilapidated_jglx_masonry")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("houseCastType")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "楼板形式")
                                .addProperty("remark", "tip_base_info")
                                .hintTextColor(R.color.black)
                                .dictTypeCode("dilapidated_house_cast_type")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("protect")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否保护性建筑")
                                .addProperty("remark", "tip_base_info")
                                .initData(LocalDictConfig.yesOrNoN())
                                .addObjProperty("PROPERTY_SUB_ELEMENT_ENABLE_MAP", buildEnableMap("1", "protectType"))
                                .hint("请选择")
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("protectType")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .isEnable(false)
                                .addProperty("title", "保护性建筑类型")
                                .addProperty("remark", "tip_base_info")
                                .dictTypeCode("dilapidated_sfbhxjz")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("isDamage")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "有无明显裂缝、倾斜、变形等")
                                .addProperty("remark", "tip_base_info")
                                .initData(LocalDictConfig.you1Orwu0())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("isSeismic")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否进行过抗震加固")
                                .addProperty("remark", "tip_base_info")
                                .initData(LocalDictConfig.yesOrNoN())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("seismicRevampYear")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "抗震加固时间")
                                .formatDisplay("y")
                                .addProperty("remark", "tip_base_info")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("isRealtyManage")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "tip_base_info")
                                .addProperty("title", "有无物业管理")
                                .initData(LocalDictConfig.you1Orwu0())
                                .hint("请选择")
                                .build())
                        .build()).addDivider()
                .addElement(new ElementBuilder("tip_pc_info")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .title("现场察看情况").build()).build())
                .addElement(new ElementBuilder("isAppraisal")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "tip_pc_info")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("是否疑似危险住房，需要进行安全鉴定")
                                .build())
                        .build())
                .addElement(new ElementBuilder("containHalfHouse")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "tip_pc_info")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("是否为国有企事业单位破产改制、“三供一业”分离移交等遗留的非成套住房")
                                .build())
                        .build()).addDivider()
                .addElement(new ElementBuilder("tip_dcsh")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .title("基本情况及现场察看情况调查审核情况").build()).build())
                .addElement(new ElementBuilder("status")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "调查状态")
                                .addProperty("remark", "tip_dcsh")
                                .initData(OldHouseLocalDIctConfig.getOldHouseSurveyStatus())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("surveyor")
                        .widget(new WidgetBuilder("textbox")
                                .isFilterMode(true)
                                .addProperty("title", "调查人")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "tip_dcsh")
                                .build())
                        .build())
                .addElement(new ElementBuilder("surveyTime")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "调查时间")
                                .addProperty("remark", "tip_dcsh")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("auditJudg")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "审核状态")
                                .addProperty("remark", "tip_dcsh")
                                .initData(LocalDictConfig.getAuditJudg())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("auditTime")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "审核时间")
                                .addProperty("remark", "tip_dcsh")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build())
                        .build()).addDivider()
                .addElement(new ElementBuilder("tip_safe")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .title("安全鉴定情况").build()).build())
                .addElement(new ElementBuilder("hasAppraisal")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "tip_safe")
                                .addProperty("title", "是否进行了安全鉴定")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("apprConclusion")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "tip_safe")
                                .title("危险性等级")
                                .hintTextColor(R.color.black)
                                .dictTypeCode("dilapidated_appraisal_conclusion")
                                .build())
                        .build())
                .addElement(new ElementBuilder("apprInstitution")
                        .widget(new WidgetBuilder("textbox")
                                .isFilterMode(true)
                                .addProperty("remark", "tip_safe")
                                .addProperty("title", "鉴定机构")
                                .addProperty("tips", "请输入")
                                .build())
                        .build())
                .addElement(new ElementBuilder("apprTime")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("remark", "tip_safe")
                                .addProperty("title", "鉴定时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("apprUserName")
                        .widget(new WidgetBuilder("textbox")
                                .isFilterMode(true)
                                .addProperty("title", "填报人")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "tip_safe")
                                .build())
                        .build())
                .addElement(new ElementBuilder("apprModifyTime")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "填报时间")
                                .addProperty("remark", "tip_safe")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build())
                        .build()).addDivider()
                .addElement(new ElementBuilder("tip_cqr_info")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .title("产权人信息").build()).build())
                .addElement(new ElementBuilder("unitNum")
                        .widget(new WidgetBuilder("textbox")
                                .isFilterMode(true)
                                .addProperty("remark", "tip_cqr_info")
                                .addProperty("title", "单元号")
                                .addProperty("tips", "请输入")
                                .textInputType("number")
                                .build())
                        .build())
                .addElement(new ElementBuilder("roomNum")
                        .widget(new WidgetBuilder("textbox")
                                .isFilterMode(true)
                                .addProperty("remark", "tip_cqr_info")
                                .addProperty("title", "房间号")
                                .addProperty("tips", "请输入")
                                .textInputType("number")
                                .build())
                        .build())
                .addElement(new ElementBuilder("householderOwnershipType")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "tip_cqr_info")
                                .addProperty("title", "产权人类型")
                                .dictTypeCode("dilapidated_householder_ownership_type")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("householder")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("remark", "tip_cqr_info")
                                .isFilterMode(true)
                                .addProperty("title", "产权人姓名/产权单位名称")
                                .addProperty("tips", "请输入")
                                .build())
                        .build())
                .addElement(new ElementBuilder("householderCertificate")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("remark", "tip_cqr_info")
                                .isFilterMode(true)
                                .addProperty("title", "产权人身份证号/单位统一社会信用代码")
                                .addProperty("tips", "请输入")
                                .build())
                        .build())
                .addElement(new ElementBuilder("residentUserName")
                        .widget(new WidgetBuilder("textbox")
                                .isFilterMode(true)
                                .addProperty("title", "填报人")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "tip_cqr_info")
                                .build())
                        .build())
                .addElement(new ElementBuilder("residentUserTime")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "填报时间")
                                .addProperty("remark", "tip_cqr_info")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("tip_house_info")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .title("安全鉴定情况及产权人信息调查审核情况").build()).build())
                .addElement(new ElementBuilder("secondStatus")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "提交状态")
                                .addProperty("remark", "tip_house_info")
                                .initData(OldHouseLocalDIctConfig.getOldHouseSurveyStatus2())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("secondAuditJudg")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "审核状态")
                                .addProperty("remark", "tip_house_info")
                                .initData(LocalDictConfig.getAuditJudg())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("secondAuditTime")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "审核时间")
                                .addProperty("remark", "tip_house_info")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build())
                        .build()).addDivider()
                .addElement(new ElementBuilder("tip_other")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .title("其他").build()).build())
                .addElement(new ElementBuilder("dataSource")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "摸底调查房屋来源")
                                .addProperty("remark", "tip_other")
                                .dictTypeCode("dilapidated_data_source")
                                .hint("请选择")
                                .build())
                        .build());
        // Converts the elements accumulated in this call's FormBuilder into the ViewInfo handed
        // back. The builder is created inside the method, so repeated calls never append to an
        // earlier form.
        return formBuilder.buildAsViewInfo();
    }



    /**
     * Produces the value stored under PROPERTY_SUB_ELEMENT_ENABLE_MAP, mapping each dependent
     * element id in value to the same enableValue string. With ("1,99", "structSub") the result is
     * {structSub=1,99}; the value string is stored whole and is not split here.
     */
    private static Map<String, String> buildEnableMap(String enableValue, String... value) {
        // A fresh HashMap is created per call, so the struct and protect widgets each hold their
        // own map rather than sharing one.
        Map<String, String> enableMap = new HashMap<>();
        // An empty varargs list produces an empty map. A repeated id is written twice with the
        // same value, leaving a single entry.
        for (String val : value) {
            // Every key receives the identical enableValue; this helper cannot give different
            // dependents different values.
            enableMap.put(val, enableValue);
        }
        // The map is returned exactly as built, with no copy or unmodifiable wrapper applied.
        return enableMap;
    }

}
