/*
 * Builds the filter forms for a family of house safety screening lists, each returned as a
 * ViewInfo from one FormBuilder chain of ElementBuilder and WidgetBuilder calls. Each method that
 * builds a form starts the same way: it reads the province list from AgDictRepository, derives
 * isHighLevel from UserConstant.orgRank, and fills a five-level cascade (province, city, xzqdm,
 * town, village). The cascade defaults come from DistrictUtils.getNotNullAddress, or in two
 * methods from cutting prefixes off areaCode. Each method then appends its own sections of text
 * boxes, dictionary-backed multi-checks and date or number intervals, showing or adding fields
 * according to arguments such as planId, listType, stage and the show flags, and to the static
 * UserConstant.isDanger_QC. The shared static rangeValidator is attached to some number-interval
 * fields so a range whose start exceeds its end gets a message.
 */
package com.ixderio.agmobile.house.danger.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.common.Function;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.web.model.ProvinceBean;

import java.util.List;
import java.util.Map;

/**
 * Static factory methods plus one static validator, with no instance state. Each building factory
 * fetches its own dictionaries, computes its own cascade defaults and ends with a single
 * buildAsViewInfo call, so a new filter screen is added as a sibling method rather than by
 * changing shared state. Element ids passed to ElementBuilder, such as "fwbh", "aqyhcpztList",
 * "zzshzt" or "xgcs", recur in several factories, so renaming one means repeating the change in
 * each method that declares it.
 */
public class DangerFilterConfig {

    // 区间输入校验：起始值大于结束值时返回提示
    private static Function<String, String> rangeValidator = range -> validateRangeInput(range);

    /**
     * Builds the unchecked-list filter: an administrative header and five-level cascade, then a
     * basic-information section and a building-details section, each opened by a
     * DIVIDER_TITLE_TIP_GROUP header. Like getHcViewInfo and getAddSampleListViewInfo, it has no
     * isDanger_QC check and no listType or stage branch, so its layout depends only on orgRank and
     * the address map. Every field below a header carries a "remark" equal to that header's title.
     * That ties each field to its section by string, so renaming a section title means changing
     * the matching remarks too.
     */
    public static ViewInfo getUncheckViewInfo(String areaCode, Context context) {
        // A new repository is made on each call. In this method it supplies only the province
        // list, read from local storage through the ProvinceBean class and passed to the top
        // picker of the cascade.
        AgDictRepository accessor = new AgDictRepository();
        List provinceList = accessor.getDicItemFromLocal(ProvinceBean.class);
        // True when the rank parsed from UserConstant.orgRank is greater than 3. Only the town
        // picker reads it, through isEnable(!isHighLevel): with orgRank "5" the town field is
        // locked to its default, and with "3" or "1" it stays editable. Integer.parseInt is not
        // guarded here, so a null or non-numeric rank throws NumberFormatException and no form is
        // returned.
        boolean isHighLevel = Integer.parseInt(UserConstant.orgRank) > 3;
        // The address map is looked up from the same code the caller passes. The five Map.get
        // calls below must use exactly these key strings: a misspelt key returns null from Map.get
        // instead of failing, and that null would go straight into a picker's defaultValue.
        Map<String, String> card = DistrictUtils.getNotNullAddress(context, areaCode);
        // The five values map one to one onto the five cascade pickers below. Each becomes the
        // defaultValue of the picker with the same id, so the pickers open on the address for the
        // caller's code.
        String province = card.get("province");
        String city = card.get("city");
        String xzqdm = card.get("xzqdm");
        String town = card.get("town");
        String village = card.get("village");

        // One expression builds and converts the whole form, so the order of addElement calls is
        // the order of elements handed to FormBuilder. The cascade links each level to the next
        // through relativeElements, and only province receives initData. Type, survey status and
        // fwlb take their options from LocalDictConfig with defaultSelection(0),
        // allowCancelCheck(false) and maxLimit(1). fwlx, dscs, jglx, subJglx, fwyt and subFwyt
        // start disabled, and nothing in this class enables them. The storey interval cs is the
        // only field here with rangeValidator; dscs, the other number interval, has none.
        return new FormBuilder()
                .addElement(new ElementBuilder("tip_xzqh")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("行政区划").build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)")
                                .maxLimit(1)
                                .addProperty("remark", "行政区划")
                                .isEnable(false)
                                .defaultValue(province)
                                .initData(provinceList)
                                .relativeElements("city")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)").maxLimit(1)
                                .isEnable(false)
                                .addProperty("remark", "行政区划")
                                .defaultValue(city)
                                .relativeElements("xzqdm")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(xzqdm)
                                .addProperty("remark", "行政区划")
                                .relativeElements("town")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)").maxLimit(1)
                                .isEnable(!isHighLevel)
                                .defaultValue(town)
                                .addProperty("remark", "行政区划")
                                .relativeElements("village")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .addProperty("remark", "行政区划")
                                .defaultValue(village)
                                .maxLimit(1)
                                .build()
                        ).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_pcxx")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("基本情况").build()).build())
                .addElement(new ElementBuilder("type")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "类别")
                                .initData(LocalDictConfig.getBuildTypeForDanger())
                                .addProperty("remark", "基本情况")
                                .defaultSelection(0)
                                .allowCancelCheck(false)
                                .maxLimit(1).build()).build())
                .addElement(new ElementBuilder("status")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "调查状态")
                                .initData(LocalDictConfig.getDangerSurveyStatus())
                                .addProperty("remark", "基本情况")
                                .defaultSelection(0)
                                .allowCancelCheck(false)
                                .maxLimit(1).build()).build())
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "普查房屋编号")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "基本情况")
                                .build()).build())
                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋类别")
                                .initData(LocalDictConfig.getFwlbForDanger())
                                .addProperty("remark", "基本情况")
                                .defaultSelection(0)
                                .allowCancelCheck(false)
                                .maxLimit(1).build()).build())
                .addElement(new ElementBuilder("fwlx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋类型")
                                .addProperty("remark", "基本情况")
                                .maxLimit(1)
                                .isEnable(false)
                                .dictTypeCode("country_house_fwlx").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_jzqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("建筑情况").build()).build())
                .addElement(new ElementBuilder("dscs")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("title", "地上层数")
                                .addProperty("remark", "建筑情况")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("cs")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("title", "建筑层数")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeValidator)
                                .addProperty("remark", "建筑情况").build())
                        .build())
                .addElement(new ElementBuilder("buildTime")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "建成时间")
                                .addProperty("remark", "建筑情况")
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jzndQg")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "建筑情况")
                                .title("建造年代")
                                .dictTypeCode("house_jznd_qg")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jglx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "结构类型")
                                .addProperty("remark", "建筑情况")
                                .isEnable(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("subJglx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "楼屋盖")
                                .addProperty("remark", "建筑情况")
                                .dictTypeCode("city_residential_structure_masonry")
                                .isEnable(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "建筑用途")
                                .addProperty("remark", "建筑情况")
                                .dictTypeCode("house_ncfzz_jzyt_qg")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("subFwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "二级建筑用途")
                                .addProperty("remark", "建筑情况")
                                .maxLimit(1)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("fwsjfs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否专业设计建造")
                                .addProperty("remark", "建筑情况")
                                .maxLimit(1)
                                .dictTypeCode("city_house_sfzysjjz")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfjgaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .title("是否经过安全鉴定")
                                .addProperty("remark", "建筑情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfkzjg")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否进行过抗震加固")
                                .addProperty("remark", "建筑情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNoN())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("kzgzcsQg")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否采取过抗震构造措施")
                                .addProperty("remark", "建筑情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNoN())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfszcg")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否进行过改造")
                                .addProperty("remark", "建筑情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNoN())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jzfsQg")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .title("建造方式")
                                .addProperty("remark", "建筑情况")
                                .dictTypeCode("house_jzfs_qg")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("ywlfbxqx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "建筑情况")
                                .addProperty("title", "有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等")
                                .maxLimit(1)
                                .initData(LocalDictConfig.you1Orwu0())
                                .hint("请选择")
                                .build())
                        .build())
                .buildAsViewInfo();
    }

    /**
     * Convenience overload that passes planId -1 and isShowXhShStatus false. Since -1 never equals
     * 2, every field gated on planId == 2 (house source, ID number, design method, construction
     * method, appraisal unit and person, hazard status list and phone) is built hidden, and so are
     * the three look-back fields. Callers that need any of those fields must use the four-argument
     * form.
     */
    public static ViewInfo getCheckedViewInfo(String currentDxbm, Context context) {
        return getCheckedViewInfo(-1, currentDxbm, false, context);
    }

    /**
     * Builds the checked-list filter: cascade, screening information, appraisal and an "other"
     * section, then an optional modification-count field. The arguments only toggle visibility,
     * never membership. planId == 2 shows eight fields (dataSourceList, sfzh, sjfs, sgdwList,
     * allJddwmc, allJdr, aqyhcpztList, pcrdh), and isShowXhShStatus shows htk, htkCpjlyw and
     * htkAqyhcp; hidden fields are still added to the builder. No field in this method sets a
     * "remark", unlike getUncheckViewInfo, getAdminCheckedViewInfo and getPcZzXhViewInfo.
     */
    public static ViewInfo getCheckedViewInfo(int planId, String currentDxbm, boolean isShowXhShStatus, Context context) {
        AgDictRepository accessor = new AgDictRepository();
        List provinceList = accessor.getDicItemFromLocal(ProvinceBean.class);
        // Evaluated once per call from the static rank string, so a rank change after this line
        // does not affect the form being built. Rank text that is not a decimal integer makes
        // parseInt throw before any element is added.
        boolean isHighLevel = Integer.parseInt(UserConstant.orgRank) > 3;

        // The parameter is named currentDxbm here but plays the same role as areaCode in the other
        // builders. It is the only input to the address lookup, and the five entries of the
        // resulting map become the cascade defaults.
        Map<String, String> card = DistrictUtils.getNotNullAddress(context, currentDxbm);
        String province = card.get("province");
        String city = card.get("city");
        String xzqdm = card.get("xzqdm");
        String town = card.get("town");
        String village = card.get("village");

        DictItem defaultDictItem = new DictItem();
        defaultDictItem.setLabel("空");
        defaultDictItem.setValue("未填写");

        List<DictItem> yhpc_glcs = accessor.getDictItemByParentTypeCode("yhpc_glcs");
        yhpc_glcs.add(0, defaultDictItem);
        List<DictItem> yhpc_gccs = accessor.getDictItemByParentTypeCode("yhpc_gccs");
        yhpc_gccs.add(0, defaultDictItem);
        List<DictItem> yhpc_wfjzcc = accessor.getDictItemByParentTypeCode("yhpc_wfjzcc");
        yhpc_wfjzcc.add(0, defaultDictItem);
        List<DictItem> yhpc_rymjcsljlx = accessor.getDictItemByParentTypeCode("yhpc_rymjcslx");
        yhpc_rymjcsljlx.add(0, defaultDictItem);

        // The town picker is the only cascade level whose enabled state depends on the user.
        // Province, city and xzqdm are built disabled in every case, and village sets no enabled
        // flag at all. fwlb is added with isVisible(false) whatever the arguments. The condition
        // on pcrdh, planId == 2 ? true : false, has the same value as planId == 2. pcqk, sfaqjd,
        // sfwfjs and sjfs are limited to one choice, while fwyt, aqyhcp, fwaqdj and errorIndex set
        // no limit.
        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("tip_xzqh")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("行政区划")
                                .build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(province)
                                .initData(provinceList)
                                .relativeElements("city")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(city)
                                .relativeElements("xzqdm")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(xzqdm)
                                .relativeElements("town")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)").maxLimit(1)
                                .isEnable(!isHighLevel)
                                .defaultValue(town)
                                .relativeElements("village")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .defaultValue(village)
                                .maxLimit(1)
                                .build()
                        ).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_pcxx")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "普查房屋编号")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("yhfwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "自建房安全排查编号")
                                .addProperty("tips", "请输入")
                                .build()).build())

                .addElement(new ElementBuilder("dataSourceList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋来源")
                                .initData(LocalDictConfig.getDataSource())
                                .isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋用途")
                                .dictTypeCode("yhpc_fwyt").build()).build())

                .addElement(new ElementBuilder("cqr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "产权人（使用人）姓名")
                                .addProperty("tips", "请输入")
                                .build()).build())

                .addElement(new ElementBuilder("sfzh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "身份证号")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("sjfs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "设计方式")
                                .maxLimit(1)
                                .dictTypeCode("yhpc_sjfs").isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("sgdwList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "建造方式")
                                .dictTypeCode("yhpc_sgdw")
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("pcqk")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "排查情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.QG_investigation_danger_list()).build()).build())
                .addElement(new ElementBuilder("aqyhcp")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "初步判定")
                                .dictTypeCode("yhpc_aqyhcp").build()).build())

                .addDivider()
                .addElement(new ElementBuilder("tip_jdqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("鉴定情况")
                                .build()).build())
                .addElement(new ElementBuilder("sfaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否安全鉴定")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo()).build()).build())
                .addElement(new ElementBuilder("allJddwmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定机构")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("allJdr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定责任人")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("fwaqdj")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "鉴定结论")
                                .dictTypeCode("yhpc_fwaqdj")
                                .build()).build())
                .addElement(new ElementBuilder("sfwfjs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否违法建设和违法审批")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("htk")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否进行了回头看")
                                .initData(LocalDictConfig.yesOrNo3())
                                .maxLimit(1)
                                .isVisible(isShowXhShStatus)
                                .build()).build())
                .addElement(new ElementBuilder("htkCpjlyw")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "初判结论是否有误")
                                .initData(LocalDictConfig.yesOrNo3())
                                .maxLimit(1)
                                .isVisible(isShowXhShStatus)
                                .build()).build())

                .addElement(new ElementBuilder("htkAqyhcp")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "安全隐患确认情况")
                                .dictTypeCode("yhpc_aqyhcp")
                                .isVisible(isShowXhShStatus)
                                .build()).build())

                .addElement(new ElementBuilder("aqyhcpztList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "隐患判定情况")
                                .dictTypeCode("yhpc_aqyhcp").isVisible(planId == 2)
                                .build()).build())

                .addDivider()
                .addElement(new ElementBuilder("tip_qt")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("其他").build()).build())
                .addElement(new ElementBuilder("errorIndex")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "逻辑规则异常数据")
                                .dictTypeCode("yhpc_select_error_index").build()).build())
                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋类别")
                                .initData(LocalDictConfig.getBuildTypeCityForDanger())
                                .maxLimit(1)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("pcr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "排查人")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("pcrdh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "联系电话")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2 ? true : false)
                                .build()).build());

        // When the static UserConstant.isDanger_QC is true, the modification-count interval is
        // appended after the "other" section as the last element. The flag is read at build time,
        // so a form built before the flag changes keeps the layout of that moment.
        if (UserConstant.isDanger_QC) {
            // The result of addElement is assigned back to formBuilder, which keeps this correct
            // whether the builder returns itself or a new instance. The interval set here uses
            // maxLimit(1) but neither textInputType("number") nor rangeValidator, so no
            // start-versus-end check is attached to it in this method.
            formBuilder = formBuilder.addElement(
                    new ElementBuilder("xgcs")
                            .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                    .addProperty("title", "修改次数").maxLimit(1).build())
                            .build());
        }

        // Conversion to ViewInfo happens only after the optional element has been decided. That is
        // why the chain above ends in a plain semicolon instead of calling buildAsViewInfo
        // directly.
        return formBuilder
                .buildAsViewInfo();
    }

    /**
     * Builds the renovation and closing filter. After the cascade come screening information,
     * appraisal, a renovation section and a closing section, then the hideUnRenvate radio, a
     * trailing divider and the optional modification count. Unlike getCheckedViewInfo, house
     * source, ID number, appraisal unit and appraisal person are shown without any condition here.
     * isHighLevel and the address map are computed as in the other builders, so a rank that is not
     * a number makes this method throw too.
     */
    public static ViewInfo getZzXhViewInfo(int planId, String areaCode, boolean isShowXhShStatus, Context context) {
        AgDictRepository accessor = new AgDictRepository();
        List provinceList = accessor.getDicItemFromLocal(ProvinceBean.class);
        boolean isHighLevel = Integer.parseInt(UserConstant.orgRank) > 3;
        // areaCode goes only to the address lookup. The five entries it yields are not checked
        // here, so whatever the map holds becomes the default of the matching picker.
        Map<String, String> card = DistrictUtils.getNotNullAddress(context, areaCode);
        String province = card.get("province");
        String city = card.get("city");
        String xzqdm = card.get("xzqdm");
        String town = card.get("town");
        String village = card.get("village");

        // One placeholder DictItem, label "空" and value "未填写", is put at index 0 of each fetched
        // list, so the measure pickers offer an explicit empty choice before the dictionary
        // entries. The same object is inserted into all four lists, so changing its label or value
        // would change every list at once. Example: if "yhpc_glcs" returns [A, B], the glcs picker
        // receives [空, A, B].
        DictItem defaultDictItem = new DictItem();
        defaultDictItem.setLabel("空");
        defaultDictItem.setValue("未填写");

        // getDictItemByParentTypeCode has to return a list that can grow. add(0, ...) throws
        // UnsupportedOperationException on fixed-size or read-only lists such as those from
        // Arrays.asList or Collections.unmodifiableList, and a null return would fail with
        // NullPointerException before any element is built.
        List<DictItem> yhpc_glcs = accessor.getDictItemByParentTypeCode("yhpc_glcs");
        yhpc_glcs.add(0, defaultDictItem);
        List<DictItem> yhpc_gccs = accessor.getDictItemByParentTypeCode("yhpc_gccs");
        yhpc_gccs.add(0, defaultDictItem);
        List<DictItem> yhpc_wfjzcc = accessor.getDictItemByParentTypeCode("yhpc_wfjzcc");
        yhpc_wfjzcc.add(0, defaultDictItem);
        List<DictItem> yhpc_rymjcsljlx = accessor.getDictItemByParentTypeCode("yhpc_rymjcslx");
        yhpc_rymjcsljlx.add(0, defaultDictItem);

        // The renovation section gets the prepared glcs and gccs lists, so both offer the
        // placeholder first. zzkssj, zzjssj and zzwctjsj use the pattern yyyy-MM-dd for both
        // display and value, while the other pickers carry no date handling. renovationType,
        // renovationTypeList, aqyhcpVer, finishType and the three yes/no closing questions are
        // limited to one choice. xhJsry and xhTel start disabled, and nothing in this class
        // enables them. The hideUnRenvate radio sets only a title, and a divider follows it.
        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("tip_xzqh")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("行政区划").build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(province)
                                .initData(provinceList)
                                .relativeElements("city")
                                .build()
                        ).build()
                ).addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(city)
                                .relativeElements("xzqdm")
                                .build()
                        ).build()
                ).addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(xzqdm)
                                .relativeElements("town")
                                .build()
                        ).build()
                ).addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)").maxLimit(1)
                                .isEnable(!isHighLevel)
                                .defaultValue(town)
                                .relativeElements("village")
                                .build()
                        ).build()
                ).addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .defaultValue(village)
                                .maxLimit(1)
                                .build()
                        ).build()
                )
                .addDivider()
                .addElement(new ElementBuilder("tip_pcxx")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "普查房屋编号")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("yhfwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "自建房安全排查编号")
                                .addProperty("tips", "请输入")
                                .build()).build())

                .addElement(new ElementBuilder("dataSourceList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋来源")
                                .initData(LocalDictConfig.getDataSource())
                                .build()).build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋用途")
                                .dictTypeCode("yhpc_fwyt").build()).build())
                .addElement(new ElementBuilder("cqr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "产权人(使用人)姓名")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("sfzh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "身份证号")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_jdqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("鉴定情况").build()).build())
                .addElement(new ElementBuilder("allJddwmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定机构")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("allJdr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定责任人")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("fwaqdj")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "鉴定结论")
                                .dictTypeCode("yhpc_fwaqdj")
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_zzqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("整治情况")
                                .build()).build())
                .addElement(new ElementBuilder("renovationType")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "来源")
                                .initData(LocalDictConfig.ly())
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("renovationTypeList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "新增安全隐患原因")
                                .dictTypeCode("yhpc_renovation_type")
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("aqyhcpVer")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "新增安全隐患判定情况")
                                .initData(LocalDictConfig.yhpdqk())
                                .maxLimit(1)
                                .build()).build())


                .addElement(new ElementBuilder("glcs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "管理措施")
                                .initData(yhpc_glcs)
                                .build()).build())
                .addElement(new ElementBuilder("gccs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "工程措施")
                                .initData(yhpc_gccs)
                                .build()).build())
                .addElement(new ElementBuilder("allLeaders")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "整治负责人")
                                .addProperty("tips", "请输入")
                                .build()).build())

                .addElement(new ElementBuilder("aqyhsfkzList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "安全隐患是否已得到控制")
                                .initData(LocalDictConfig.getAqyhsfkzList())
                                .build()).build())
                .addElement(new ElementBuilder("zzkssj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "整治开始时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("").build()).build())
                .addElement(new ElementBuilder("zzjssj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "整治完成时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("").build()).build())
                .addElement(new ElementBuilder("aqyhcpztList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "隐患判定情况")
                                .dictTypeCode("yhpc_aqyhcp").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_xhqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("销号情况").build()).build())
                .addElement(new ElementBuilder("zzwctjsj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "销号申请时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("").build()).build())
                .addElement(new ElementBuilder("zzshzt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "销号审核状态")
                                .initData(LocalDictConfig.getXhshzt())
                                .build()).build())
                .addElement(new ElementBuilder("finishType")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "销号方式")
                                .initData(LocalDictConfig.getXhfs())
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("xhSfpd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否经技术人员复核判定")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build()).build())
                .addElement(new ElementBuilder("xhJsry")
                        .widget(new WidgetBuilder("textbox")
                                .isEnable(false)
                                .addProperty("title", "技术人员姓名")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("xhTel")
                        .widget(new WidgetBuilder("textbox")
                                .isEnable(false)
                                .addProperty("title", "联系电话")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("xhSfaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "整治完成后是否进行了安全鉴定")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build()).build())
                .addElement(new ElementBuilder("xhSfgxfwxx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否更新房屋信息")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build()).build())

                .addElement(new ElementBuilder("hideUnRenvate")
                        .widget(new WidgetBuilder("radio")
                                .addProperty("title", "隐藏不能进行整治的房屋")
                                .build())
                        .build())

                .addDivider();

        // Same optional element as in the checked filter. Here it comes after the trailing
        // divider, so in builder order it follows that divider rather than sitting among the
        // closing fields.
        if (UserConstant.isDanger_QC) {
            // Assigned back for the same reason as in the other builders. The interval carries
            // only a title and maxLimit(1), with no number input type and no range check.
            formBuilder = formBuilder.addElement(
                    new ElementBuilder("xgcs")
                            .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                    .addProperty("title", "修改次数").maxLimit(1).build())
                            .build());
        }

        return formBuilder
                .buildAsViewInfo();
    }

    /**
     * Builds an administrative variant of the renovation and closing filter with the same cascade,
     * screening and appraisal sections as getZzXhViewInfo. Compared with that method it leaves out
     * allLeaders, xhSfpd, xhJsry, xhTel and the hideUnRenvate radio, and it moves aqyhcpztList
     * from the renovation section into the closing section, right after the closing request date.
     * The isDanger_QC step at the end is unchanged, so the two forms differ only in their middle
     * sections.
     */
    public static ViewInfo getAdminZzXhViewInfo(int planId, String areaCode, boolean isShowXhShStatus, Context context) {
        AgDictRepository accessor = new AgDictRepository();
        List provinceList = accessor.getDicItemFromLocal(ProvinceBean.class);
        // Computed per call. The town picker's enabled flag is the only place this value is used,
        // so a high rank locks the town to the address-map default.
        boolean isHighLevel = Integer.parseInt(UserConstant.orgRank) > 3;

        Map<String, String> card = DistrictUtils.getNotNullAddress(context, areaCode);
        String province = card.get("province");
        String city = card.get("city");
        String xzqdm = card.get("xzqdm");
        String town = card.get("town");
        String village = card.get("village");

        // The placeholder sits at index 0 of each list it is added to. In this form the management
        // and engineering measure pickers receive their lists as [空, then the dictionary entries
        // in the order the repository returned them].
        DictItem defaultDictItem = new DictItem();
        defaultDictItem.setLabel("空");
        defaultDictItem.setValue("未填写");

        List<DictItem> yhpc_glcs = accessor.getDictItemByParentTypeCode("yhpc_glcs");
        yhpc_glcs.add(0, defaultDictItem);
        List<DictItem> yhpc_gccs = accessor.getDictItemByParentTypeCode("yhpc_gccs");
        yhpc_gccs.add(0, defaultDictItem);
        List<DictItem> yhpc_wfjzcc = accessor.getDictItemByParentTypeCode("yhpc_wfjzcc");
        yhpc_wfjzcc.add(0, defaultDictItem);
        List<DictItem> yhpc_rymjcsljlx = accessor.getDictItemByParentTypeCode("yhpc_rymjcslx");
        yhpc_rymjcsljlx.add(0, defaultDictItem);

        // Unlike getUncheckViewInfo and getAdminCheckedViewInfo, no field in this chain sets a
        // "remark". Headers use size 18 and the primary colour, and dividers separate the cascade,
        // screening, appraisal, renovation and closing sections. zzshzt takes its options from
        // getXhshzt with no limit, while finishType is single choice. The chain ends with a
        // divider, so an optional xgcs comes after it.
        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("tip_xzqh")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("行政区划").build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(province)
                                .initData(provinceList)
                                .relativeElements("city")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(city)
                                .relativeElements("xzqdm")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(xzqdm)
                                .relativeElements("town")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)").maxLimit(1)
                                .isEnable(!isHighLevel)
                                .defaultValue(town)
                                .relativeElements("village")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .defaultValue(village)
                                .maxLimit(1)
                                .build()
                        ).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_pcxx")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "普查房屋编号")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("yhfwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "自建房安全排查编号")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("dataSourceList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋来源")
                                .initData(LocalDictConfig.getDataSource())
                                .build()).build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋用途")
                                .dictTypeCode("yhpc_fwyt").build()).build())
                .addElement(new ElementBuilder("cqr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "产权人(使用人)姓名")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("sfzh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "身份证号")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_jdqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("鉴定情况").build()).build())
                .addElement(new ElementBuilder("allJddwmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定机构")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("allJdr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定责任人")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("fwaqdj")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "鉴定结论")
                                .dictTypeCode("yhpc_fwaqdj")
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_zzqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("整治情况")
                                .build()).build())
                .addElement(new ElementBuilder("renovationType")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "来源")
                                .initData(LocalDictConfig.ly())
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("renovationTypeList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "新增安全隐患原因")
                                .dictTypeCode("yhpc_renovation_type")
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("aqyhcpVer")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "新增安全隐患判定情况")
                                .initData(LocalDictConfig.yhpdqk())
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("glcs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "管理措施")
                                .initData(yhpc_glcs)
                                .build()).build())
                .addElement(new ElementBuilder("gccs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "工程措施")
                                .initData(yhpc_gccs)
                                .build()).build())
                .addElement(new ElementBuilder("aqyhsfkzList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "安全隐患是否已得到控制")
                                .initData(LocalDictConfig.getAqyhsfkzList())
                                .build()).build())
                .addElement(new ElementBuilder("zzkssj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "整治开始时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("").build()).build())
                .addElement(new ElementBuilder("zzjssj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "整治完成时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_xhqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("销号情况").build()).build())
                .addElement(new ElementBuilder("zzwctjsj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "销号申请时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("").build()).build())
                .addElement(new ElementBuilder("aqyhcpztList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "隐患判定情况")
                                .dictTypeCode("yhpc_aqyhcp").build()).build())
                .addElement(new ElementBuilder("zzshzt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "销号审核状态")
                                .initData(LocalDictConfig.getXhshzt())
                                .build()).build())
                .addElement(new ElementBuilder("finishType")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "销号方式")
                                .initData(LocalDictConfig.getXhfs())
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("xhSfaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "整治完成后是否进行了安全鉴定")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build()).build())
                .addElement(new ElementBuilder("xhSfgxfwxx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否更新房屋信息")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build()).build())
                .addDivider();

        // With the quality-control flag on, the modification-count interval becomes the final
        // element. Without it, the trailing divider above is the last item handed to the builder.
        if (UserConstant.isDanger_QC) {
            formBuilder = formBuilder.addElement(
                    new ElementBuilder("xgcs")
                            .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                    .addProperty("title", "修改次数").maxLimit(1).build())
                            .build());
        }

        // The form is converted once, after the optional step, so the flag's value at call time
        // decides whether xgcs is present.
        return formBuilder
                .buildAsViewInfo();
    }

    /**
     * Shortest overload. It passes false for both showStatus and showHtk, so xzstatus_view and the
     * three look-back fields are hidden. The overloads below then default planId to -1 and
     * listType to 101.
     */
    public static ViewInfo getAdminCheckedViewInfo(String areaCode, Context context) {
        return getAdminCheckedViewInfo(areaCode, false, false, context);
    }

    /**
     * Passes planId -1, which can never equal 2, so every planId-gated field in the full builder
     * stays hidden while showStatus and showHtk still take effect.
     */
    public static ViewInfo getAdminCheckedViewInfo(String areaCode, boolean showStatus, boolean showHtk, Context context) {
        return getAdminCheckedViewInfo(-1, areaCode, showStatus, showHtk, context);
    }

    /**
     * Fixes listType to 101. Because 101 is neither 107 nor 103, the form gets the closing-review
     * variant of zzshzt (title 销号审核状态, options from getXhshzt, empty default), verifyShsj is
     * hidden and no hideUnRevise radio is added.
     */
    public static ViewInfo getAdminCheckedViewInfo(int planId, String areaCode, boolean showStatus, boolean showHtk, Context context) {
        return getAdminCheckedViewInfo(planId, areaCode, 101, showStatus, showHtk, context);
    }

    /**
     * Builds the fullest filter in this class: cascade, screening information, renovation,
     * appraisal, closing and "other" sections. Every field in the main chain below a header
     * carries a "remark" equal to its section title. planId == 2 reveals many fields, showHtk
     * reveals the three look-back fields, showStatus reveals xzstatus_view, and listType picks a
     * variant. Trace listType 107: zzshzt is titled 整治审核状态, fed by getZzshzt with default "1", and
     * verifyShsj is shown. Trace 103: the hideUnRevise radio is appended. Any other value gives
     * the closing-review defaults.
     */
    public static ViewInfo getAdminCheckedViewInfo(int planId, String areaCode, int listType, boolean showStatus, boolean showHtk, Context context) {
        AgDictRepository accessor = new AgDictRepository();
        List provinceList = accessor.getDicItemFromLocal(ProvinceBean.class);
        // The town picker's isEnable is the only reader of this value. For orgRank "4" and above
        // the town stays on the address-map default; lower ranks can change it.
        boolean isHighLevel = Integer.parseInt(UserConstant.orgRank) > 3;

        // The address map is read once and its five entries are used only as cascade defaults.
        // Nothing later in the method reads it again, so the other sections do not depend on the
        // area.
        Map<String, String> card = DistrictUtils.getNotNullAddress(context, areaCode);
        String province = card.get("province");
        String city = card.get("city");
        String xzqdm = card.get("xzqdm");
        String town = card.get("town");
        String village = card.get("village");

        // The placeholder reaches three pickers in this form: glcs, gccs and rymjcslx. Each
        // therefore lists 空 before its dictionary entries. The same DictItem object sits at the
        // head of all of them.
        DictItem defaultDictItem = new DictItem();
        defaultDictItem.setLabel("空");
        defaultDictItem.setValue("未填写");

        List<DictItem> yhpc_glcs = accessor.getDictItemByParentTypeCode("yhpc_glcs");
        yhpc_glcs.add(0, defaultDictItem);
        List<DictItem> yhpc_gccs = accessor.getDictItemByParentTypeCode("yhpc_gccs");
        yhpc_gccs.add(0, defaultDictItem);
        List<DictItem> yhpc_wfjzcc = accessor.getDictItemByParentTypeCode("yhpc_wfjzcc");
        yhpc_wfjzcc.add(0, defaultDictItem);
        // The local variable is spelled yhpc_rymjcsljlx, while the type code it fetches is
        // "yhpc_rymjcslx". The rymjcslx picker below receives this list with the placeholder first
        // and no choice limit.
        List<DictItem> yhpc_rymjcsljlx = accessor.getDictItemByParentTypeCode("yhpc_rymjcslx");
        yhpc_rymjcsljlx.add(0, defaultDictItem);

        // jzgn, subTdxz, subSzqy, subJglx, gkjcs, gkjnr, zxsfkbztjg, bxssbw, fwaqdj, xhJsry and
        // xhTel start disabled, and nothing in this class enables them. cs carries rangeValidator;
        // dcmj and gkjcs are number intervals without it. The three listType == 107 ternaries on
        // zzshzt switch together, so its title, options and default always match. pcsj uses
        // MAXCURRENT_TIME_INTERVAL with formatDisplay only. cqr and sfzh sit in the "other"
        // section here, not under screening information.
        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("tip_xzqh")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("行政区划").build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)").maxLimit(1)
                                .isEnable(false)
                                .addProperty("remark", "行政区划")
                                .defaultValue(province)
                                .initData(provinceList)
                                .relativeElements("city")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)").maxLimit(1)
                                .isEnable(false)
                                .addProperty("remark", "行政区划")
                                .defaultValue(city)
                                .relativeElements("xzqdm")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)").maxLimit(1)
                                .isEnable(false)
                                .addProperty("remark", "行政区划")
                                .defaultValue(xzqdm)
                                .relativeElements("town")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)").maxLimit(1)
                                .isEnable(!isHighLevel)
                                .addProperty("remark", "行政区划")
                                .defaultValue(town)
                                .relativeElements("village")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .defaultValue(village)
                                .addProperty("remark", "行政区划")
                                .maxLimit(1)
                                .build()
                        ).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_pcxx")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("yhfwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "自建房安全排查编号")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "普查房屋编号")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("address")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "建筑地址")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build()).build())

                .addElement(new ElementBuilder("dataSourceList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋来源")
                                .addProperty("remark", "排查信息")
                                .initData(LocalDictConfig.getDataSource())
                                .isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋用途")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_fwyt").hint("请选择").build()).build())
                .addElement(new ElementBuilder("jzgn")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "具体用途")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_jzgn").isEnable(false).build()).build())
                .addElement(new ElementBuilder("tdxz")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "土地性质")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_tdxz").hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("subTdxz")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "二级土地性质")
                                .addProperty("remark", "排查信息")
                                .isEnable(false).build()).build())
                .addElement(new ElementBuilder("szqy")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "所在区域")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_szqy").hint("请选择").build()).build())
                .addElement(new ElementBuilder("subSzqy")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "二级所在区域")
                                .addProperty("remark", "排查信息")
                                .isEnable(false).dictTypeCode("yhpc_csjcqlx").build()).build())
                .addElement(new ElementBuilder("rymjcslx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "人员密集场所周边")
                                .addProperty("remark", "排查信息")
                                .initData(yhpc_rymjcsljlx).hint("请选择").build()).build())
                .addElement(new ElementBuilder("cs")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("title", "建筑层数")
                                .addProperty("remark", "排查信息")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeValidator)
                                .build()).build())
                .addElement(new ElementBuilder("dcmj")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("remark", "排查信息")
                                .addProperty("title", "建筑面积").build())
                        .build())
                .addElement(new ElementBuilder("buildTime")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("remark", "排查信息")
                                .addProperty("title", "建成时间（具体年份）")
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjfs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "设计方式")
                                .addProperty("remark", "排查信息")
                                .maxLimit(1)
                                .dictTypeCode("yhpc_sjfs").isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("sgdwList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "建造方式")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_sgdw")
                                .isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("jglx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "结构类型")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_jglx")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("subJglx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "楼屋盖")
                                .addProperty("remark", "排查信息")
                                .isEnable(false)
                                .dictTypeCode("yhpc_qtjg")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfgkj")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否改扩建")
                                .addProperty("remark", "排查信息")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gkjcs")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("title", "改扩建次数")
                                .addProperty("remark", "排查信息")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gkjnr")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "改扩建内容")
                                .dictTypeCode("yhpc_gkjnr")
                                .addProperty("remark", "排查信息")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfzx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否装修")
                                .addProperty("remark", "排查信息")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isVisible(planId == 2)
                                .build())
                        .build())
                .addElement(new ElementBuilder("zxsfkbztjg")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "装修是否改变主体结构")
                                .addProperty("remark", "排查信息")
                                .maxLimit(1)
                                .isEnable(false)
                                .initData(LocalDictConfig.yesOrNo())
                                .isVisible(planId == 2)
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqksx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "已取得的行政许可")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_yqdxzxksx")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("bxss")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "结构状况")
                                .addProperty("remark", "排查信息")
                                .maxLimit(1)
                                .initData(LocalDictConfig.isHasNJgzk())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("bxssbw")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "具体部位")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_bxssbw")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhcp")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "初步判定")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_aqyhcp").hint("请选择").build()).build())
                .addElement(new ElementBuilder("htk")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否进行了回头看")
                                .addProperty("remark", "排查信息")
                                .initData(LocalDictConfig.yesOrNo3())
                                .maxLimit(1)
                                .isVisible(showHtk)
                                .build()).build())
                .addElement(new ElementBuilder("htkCpjlyw")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "初判结论是否有误")
                                .initData(LocalDictConfig.yesOrNo3())
                                .addProperty("remark", "排查信息")
                                .maxLimit(1)
                                .isVisible(showHtk)
                                .build()).build())
                .addElement(new ElementBuilder("htkAqyhcp")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "安全隐患确认情况")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_aqyhcp")
                                .isVisible(showHtk)
                                .build()).build())
                .addElement(new ElementBuilder("aqyhcpztList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "排查信息")
                                .addProperty("title", "隐患判定情况")
                                .dictTypeCode("yhpc_aqyhcp").isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("xzstatus_view")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "排查信息")
                                .addProperty("title", "状态")
                                .initData(LocalDictConfig.getShzt()).isVisible(showStatus)
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_zzqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("整治情况")
                                .build()).build())
                .addElement(new ElementBuilder("glcs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "管理措施")
                                .addProperty("remark", "整治情况")
                                .initData(yhpc_glcs)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("gccs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "工程措施")
                                .addProperty("remark", "整治情况")
                                .initData(yhpc_gccs)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("zzstatus")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "整治状态")
                                .addProperty("remark", "整治情况")
                                .defaultValue("")
                                .initData(LocalDictConfig.getZzStatus())
                                .maxLimit(1)
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("zzjz")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "整治措施录入情况")
                                .addProperty("remark", "整治情况")
                                .dictTypeCode("yhpc_zzjz")
                                .maxLimit(1)
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("zzshzt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "整治情况")
                                .addProperty("title", listType == 107 ? "整治审核状态" : "销号审核状态")
                                .initData(listType == 107 ? LocalDictConfig.getZzshzt() : LocalDictConfig.getXhshzt())
                                .defaultValue(listType == 107 ? "1" : "")
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("allLeaders")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("remark", "整治情况")
                                .addProperty("title", "整治负责人")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("aqyhsfkzList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("remark", "整治情况")
                                .addProperty("title", "安全隐患是否已得到控制")
                                .initData(LocalDictConfig.getAqyhsfkzList())
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("verifyShsj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "审核时间")
                                .addProperty("remark", "整治情况")
                                .defaultValue("")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .isVisible(listType == 107)
                                .build()).build())

                .addDivider()
                .addElement(new ElementBuilder("tip_jdqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("鉴定情况")
                                .build()).build())
                .addElement(new ElementBuilder("sfaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .title("是否安全鉴定")
                                .addProperty("remark", "鉴定情况")
                                .maxLimit(1)
                                .hint("请选择")
                                .initData(LocalDictConfig.yesOrNo()).build()).build())
                .addElement(new ElementBuilder("allJddwmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定机构")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "鉴定情况")
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("allJdr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定责任人")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "鉴定情况")
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("fwaqdj")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")

                                .title("鉴定结论")
                                .addProperty("remark", "鉴定情况")
                                .dictTypeCode("yhpc_fwaqdj")
                                .hint("")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("sfwfjs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否违法建设和违法审批")
                                .addProperty("remark", "鉴定情况")
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .maxLimit(1)
                                .build()).build())

                .addDivider()
                .addElement(new ElementBuilder("tip_xhqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("销号情况")
                                .build()).build())
                .addElement(new ElementBuilder("zzwctjsj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "销号申请时间")
                                .addProperty("remark", "销号情况")
                                .defaultValue("")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("xhSfpd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否经技术人员复核判定")
                                .maxLimit(1)
                                .isVisible(planId == 2)
                                .addProperty("remark", "销号情况")
                                .initData(LocalDictConfig.yesOrNo())
                                .build()).build())
                .addElement(new ElementBuilder("xhJsry")
                        .widget(new WidgetBuilder("textbox")
                                .isEnable(false)
                                .addProperty("title", "技术人员姓名")
                                .addProperty("remark", "销号情况")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("xhTel")
                        .widget(new WidgetBuilder("textbox")
                                .isEnable(false)
                                .addProperty("title", "联系电话")
                                .isVisible(planId == 2)
                                .addProperty("remark", "销号情况")
                                .addProperty("tips", "请输入")
                                .build()).build())

                .addElement(new ElementBuilder("xhSfaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "整治完成后是否进行了安全鉴定")
                                .maxLimit(1)
                                .addProperty("remark", "销号情况")
                                .initData(LocalDictConfig.yesOrNo())
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("xhSfgxfwxx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否更新房屋信息")
                                .maxLimit(1)
                                .addProperty("remark", "销号情况")
                                .initData(LocalDictConfig.yesOrNo())
                                .isVisible(planId == 2)
                                .build()).build())
                .addDivider()
                .addDivider()
                .addElement(new ElementBuilder("tip_qt")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary).title("其他").build()).build())
                .addElement(new ElementBuilder("errorIndex")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "逻辑规则异常数据")
                                .addProperty("remark", "其他")
                                .dictTypeCode("yhpc_select_error_index").build()).build())
                .addElement(new ElementBuilder("pcr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "排查员")
                                .addProperty("remark", "其他")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("pcrdh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "联系电话")
                                .addProperty("remark", "其他")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("cqr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "产权人（使用人）姓名")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "其他")
                                .build()).build())
                .addElement(new ElementBuilder("sfzh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "身份证号")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "其他")
                                .isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("pcqk")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "排查情况")
                                .addProperty("remark", "其他")
                                .maxLimit(1)
                                .initData(LocalDictConfig.QG_investigation_danger_list()).build()).build())

                .addElement(new ElementBuilder("pcsj")
                        .widget(new WidgetBuilder("MAXCURRENT_TIME_INTERVAL")
                                .addProperty("remark", "其他")
                                .addProperty("title", "排查时间")
                                .formatDisplay("yyyy-MM-dd")
                                .build())
                        .build());

        // Checked after the main chain, so the radio follows the "other" fields. Only listType 103
        // adds it; the default 101 from the shorter overloads never does. The radio sets no
        // "remark", unlike the fields before it.
        if (listType == 103) {
            // Reassigned for the same reason as the isDanger_QC steps. The element id is
            // hideUnRevise, the same id getPcZzXhViewInfo uses for its stage "1" and "101" radio,
            // but here with widget type "radio" rather than "NEW_RADIO".
            formBuilder = formBuilder.addElement(
                    new ElementBuilder("hideUnRevise")
                            .widget(new WidgetBuilder("radio")
                                    .addProperty("title", "隐藏不能进行修正的房屋")
                                    .build())
                            .build());
        }
        // With isDanger_QC, two quality-control filters are appended after everything else, after
        // the 103 radio when both apply: the modification-count interval and the key-indicator
        // yes/no choice. Both carry the "other" remark, unlike the xgcs elements in
        // getCheckedViewInfo, getZzXhViewInfo, getAdminZzXhViewInfo and getNewHouseViewInfo, which
        // have none.
        if (UserConstant.isDanger_QC) {
            // xgcs is again built without a number input type or rangeValidator, only maxLimit(1),
            // so no check of range order is attached in this form.
            formBuilder = formBuilder.addElement(
                    new ElementBuilder("xgcs")
                            .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                    .addProperty("title", "修改次数")
                                    .addProperty("remark", "其他")
                                    .maxLimit(1)
                                    .build())
                            .build());

            // xgzb is a single choice from LocalDictConfig.yesOrNo(), the same yes/no source used
            // by sfaqjd, sfgkj and the closing questions. It is added only together with xgcs,
            // never on its own.
            formBuilder = formBuilder.addElement(
                    new ElementBuilder("xgzb")
                            .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                    .addProperty("title", "是否修改关键指标")
                                    .addProperty("remark", "其他")
                                    .initData(LocalDictConfig.yesOrNo())
                                    .maxLimit(1)
                                    .build())
                            .build());
        }
        // Converted after both optional blocks, so listType and isDanger_QC are both settled
        // before the ViewInfo exists.
        return formBuilder
                .buildAsViewInfo();
    }

    /**
     * Builds the verification filter as a flat list with no section headers, dividers or remarks,
     * and with no optional elements, so the same fields appear for every caller. It mixes
     * screening fields (pcqk, yhfwbh, owner and ID number), look-back and hazard status,
     * renovation status and measures, then building attributes ending with bxss. Only one
     * dictionary list, rymjcslx, gets the placeholder, and zzstatus uses getZzStatus2 rather than
     * getZzStatus.
     */
    public static ViewInfo getHcViewInfo(String areaCode, Context context) {
        AgDictRepository accessor = new AgDictRepository();
        List provinceList = accessor.getDicItemFromLocal(ProvinceBean.class);
        // Same rank rule as elsewhere: above 3 locks the town picker. An unparsable rank throws
        // here, before the repository lists are read any further.
        boolean isHighLevel = Integer.parseInt(UserConstant.orgRank) > 3;

        Map<String, String> card = DistrictUtils.getNotNullAddress(context, areaCode);
        String province = card.get("province");
        String city = card.get("city");
        String xzqdm = card.get("xzqdm");
        String town = card.get("town");
        String village = card.get("village");

        // The placeholder is prepended to a single list here, the rymjcslx options, so that picker
        // starts with 空.
        DictItem defaultDictItem = new DictItem();
        defaultDictItem.setLabel("空");
        defaultDictItem.setValue("未填写");

        // The fetched list must allow add(0, ...); a fixed-size or read-only list would throw
        // UnsupportedOperationException and stop the build.
        List<DictItem> yhpc_rymjcsljlx = accessor.getDictItemByParentTypeCode("yhpc_rymjcslx");
        yhpc_rymjcsljlx.add(0, defaultDictItem);

        // htk and htkAqyhcp are shown here without any flag, unlike in the checked and admin
        // builders. zzshzt gets an explicit empty default and no choice limit. cs carries
        // rangeValidator, and buildTime uses the pattern "y", which in date-pattern notation keeps
        // only the year. jzgn, subTdxz, subSzqy, gkjcs and gkjnr start disabled, and nothing in
        // this class enables them. subSzqy names a dictTypeCode although it starts disabled, while
        // subTdxz names none.
        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(province)
                                .initData(provinceList)
                                .relativeElements("city")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(city)
                                .relativeElements("xzqdm")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(xzqdm)
                                .relativeElements("town")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)").maxLimit(1)
                                .isEnable(!isHighLevel)
                                .defaultValue(town)
                                .relativeElements("village")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .defaultValue(village)
                                .maxLimit(1)
                                .build()
                        ).build())
                .addElement(new ElementBuilder("pcqk")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "排查情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.QG_investigation_danger_list()).build()).build())

                .addElement(new ElementBuilder("yhfwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "自建房安全排查编号")
                                .addProperty("tips", "请输入")
                                .build()).build())

                .addElement(new ElementBuilder("cqr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "产权人（使用人）姓名")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("sfzh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "身份证号")
                                .addProperty("tips", "请输入")
                                .build()).build())

                .addElement(new ElementBuilder("htk")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否进行了回头看")
                                .initData(LocalDictConfig.yesOrNo3())
                                .maxLimit(1)
                                .build()).build())

                .addElement(new ElementBuilder("htkAqyhcp")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "安全隐患确认情况")
                                .dictTypeCode("yhpc_aqyhcp")
                                .build()).build())

                .addElement(new ElementBuilder("aqyhcpztList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "隐患判定情况")
                                .dictTypeCode("yhpc_aqyhcp").build()).build())

                .addElement(new ElementBuilder("zzstatus")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "整治状态")
                                .defaultValue("")
                                .initData(LocalDictConfig.getZzStatus2())
                                .build()).build())
                .addElement(new ElementBuilder("zzjz")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "整治措施录入情况")
                                .dictTypeCode("yhpc_zzjz")
                                .maxLimit(1)
                                .build()).build())

                .addElement(new ElementBuilder("zzshzt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "销号审核状态")
                                .initData(LocalDictConfig.getXhshzt())
                                .defaultValue("")
                                .build()).build())

                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋用途")
                                .dictTypeCode("yhpc_fwyt").hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("jzgn")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "具体用途")
                                .dictTypeCode("yhpc_jzgn")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("tdxz")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "土地性质")
                                .dictTypeCode("yhpc_tdxz").hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("subTdxz")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "二级土地性质")
                                .isEnable(false).build()).build())
                .addElement(new ElementBuilder("szqy")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "所在区域")
                                .dictTypeCode("yhpc_szqy").hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("subSzqy")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "二级所在区域")
                                .isEnable(false).dictTypeCode("yhpc_csjcqlx").build()).build())
                .addElement(new ElementBuilder("rymjcslx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "人员密集场所周边")
                                .initData(yhpc_rymjcsljlx).hint("请选择").build()).build())
                .addElement(new ElementBuilder("cs")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("title", "建筑层数")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeValidator)
                                .build()).build())
                .addElement(new ElementBuilder("buildTime")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "建成时间（具体年份）")
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfgkj")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否改扩建")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gkjcs")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("title", "改扩建次数")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gkjnr")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "改扩建内容")
                                .dictTypeCode("yhpc_gkjnr")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("bxss")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "结构状况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.isHasNJgzk())
                                .hint("请选择")
                                .build())
                        .build());

        return formBuilder
                .buildAsViewInfo();
    }

    /**
     * Builds the filter for picking sample houses. Unlike the builders that call DistrictUtils, it
     * takes the province and city defaults from the leading digits of areaCode and uses areaCode
     * itself as the xzqdm default. The town default is the user's own area code only when
     * isHighLevel is true, and village has no default. The form ends with the hideSamped radio and
     * has no isDanger_QC branch.
     */
    public static ViewInfo getAddSampleListViewInfo(String areaCode, Context context) {
        AgDictRepository accessor = new AgDictRepository();
        List provinceList = accessor.getDicItemFromLocal(ProvinceBean.class);
        boolean isHighLevel = Integer.parseInt(UserConstant.orgRank) > 3;
        // The three derived codes start as empty strings, so a failure below leaves the matching
        // picker with an empty default rather than null.
        String xzqInit = "";
        String cityCode = "";
        String provinceCode = "";
        // If anything in the outer block throws, areaCode becomes "" and the stack trace is
        // printed, so the xzqdm picker gets an empty default and any prefix codes already set are
        // kept.
        try {
            Integer.parseInt(UserConstant.orgRank);
            // For a code that passes StringUtil.isNotNull, zero-padded prefixes are built. A code
            // that does not pass is replaced by "", so xzqdm defaults to an empty string and
            // cityCode and provinceCode stay empty.
            if (StringUtil.isNotNull(areaCode)) {
                try {
                    // Example: areaCode "123456" gives cityCode "123400" and provinceCode
                    // "120000". substring(0, 4) throws StringIndexOutOfBoundsException for codes
                    // shorter than 4 characters. Because cityCode is assigned first, a 2- or
                    // 3-character code leaves both prefixes empty, while a 4- or 5-character code
                    // sets both, e.g. "1234" gives "123400" and "120000".
                    cityCode = areaCode.substring(0, 4) + "00";
                    provinceCode = areaCode.substring(0, 2) + "0000";
                } catch (Exception ex) {
                    // The exception is only printed. The method carries on with whichever codes
                    // were set before it, and areaCode itself is left unchanged as the xzqdm
                    // default.
                    ex.printStackTrace();
                }
            } else {
                areaCode = "";
            }
        } catch (Exception ex) {
            areaCode = "";
            ex.printStackTrace();
        }
        // A high-rank user gets HouseUrlManager.userAreaCode as the town default, paired with the
        // town picker being disabled below. Lower ranks get an empty town default and an editable
        // picker.
        if (isHighLevel) {
            xzqInit = HouseUrlManager.userAreaCode;
        }
        DictItem defaultDictItem = new DictItem();
        defaultDictItem.setLabel("空");
        defaultDictItem.setValue("未填写");

        List<DictItem> yhpc_glcs = accessor.getDictItemByParentTypeCode("yhpc_glcs");
        yhpc_glcs.add(0, defaultDictItem);
        List<DictItem> yhpc_gccs = accessor.getDictItemByParentTypeCode("yhpc_gccs");
        yhpc_gccs.add(0, defaultDictItem);
        List<DictItem> yhpc_wfjzcc = accessor.getDictItemByParentTypeCode("yhpc_wfjzcc");
        yhpc_wfjzcc.add(0, defaultDictItem);
        List<DictItem> yhpc_rymjcsljlx = accessor.getDictItemByParentTypeCode("yhpc_rymjcslx");
        yhpc_rymjcsljlx.add(0, defaultDictItem);

        // The first two headers set a colour but no titleTextSize, while the "other" header sets
        // size 18. jzgn starts disabled, and nothing in this class enables it. zzstatus is a
        // single choice from getZzStatus2, cs carries rangeValidator, and buildTime uses the
        // year-only pattern "y" for display and value. The hideSamped radio closes the chain and
        // sets only a title.
        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("tip_xzqh")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .title("行政区划")
                                .titleTextColor(R.color.agmobile_primary)
                                .build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(provinceCode)
                                .initData(provinceList)
                                .relativeElements("city")
                                .build()
                        ).build())

                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(cityCode)
                                .relativeElements("xzqdm")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)").maxLimit(1)
                                .isEnable(false)
                                .defaultValue(areaCode)
                                .relativeElements("town")
                                .build()
                        ).build())

                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)").maxLimit(1)
                                .isEnable(!isHighLevel)
                                .defaultValue(xzqInit)
                                .relativeElements("village")
                                .build()
                        ).build()
                ).addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .maxLimit(1)
                                .build()
                        ).build()
                )
                .addDivider()
                .addElement(new ElementBuilder("tip_pcxx")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .title("排查信息")
                                .titleTextColor(R.color.agmobile_primary)
                                .build()).build())
                .addElement(new ElementBuilder("yhfwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "自建房安全排查编号")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋用途")
                                .dictTypeCode("yhpc_fwyt").hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("jzgn")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "具体用途")
                                .dictTypeCode("yhpc_jzgn").isEnable(false).build()).build())

                .addElement(new ElementBuilder("aqyhcpztList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "隐患判定情况")
                                .dictTypeCode("yhpc_aqyhcp").build()).build())

                .addElement(new ElementBuilder("zzstatus")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "整治状态")
                                .initData(LocalDictConfig.getZzStatus2())
                                .maxLimit(1)
                                .build()).build())

                .addElement(new ElementBuilder("cs")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .textInputType("number")
                                .addProperty("title", "建筑层数")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeValidator)
                                .build()).build())
                .addElement(new ElementBuilder("buildTime")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "建成时间")
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())

                .addDivider()
                .addElement(new ElementBuilder("tip_qt")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary).title("其他").build()).build())
                .addElement(new ElementBuilder("pcr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "排查人")
                                .addProperty("tips", "请输入")
                                .build()).build())

                .addElement(new ElementBuilder("hideSamped")
                        .widget(new WidgetBuilder("radio")
                                .addProperty("title", "隐藏不可抽样房屋")
                                .build()).build());
        // This builder has no optional elements, so the finished chain is converted right away.
        return formBuilder
                .buildAsViewInfo();
    }

    /**
     * Builds the new-house filter with the same fields as getCheckedViewInfo minus htk, htkCpjlyw
     * and htkAqyhcp, and with the same planId == 2 gating. The layout differs in two ways. Section
     * headers use DIVIDER_TIP_GROUP with only a title and no addDivider calls, and the cascade
     * defaults are cut from areaCode as in getAddSampleListViewInfo rather than looked up. No
     * Context is needed for that reason.
     */
    public static ViewInfo getNewHouseViewInfo(int planId, String areaCode) {
        AgDictRepository accessor = new AgDictRepository();
        List provinceList = accessor.getDicItemFromLocal(ProvinceBean.class);
        // Parsed before the try block below, so a rank that is not a number throws from this line
        // and the catch below never sees it.
        boolean isHighLevel = Integer.parseInt(UserConstant.orgRank) > 3;
        String xzqInit = "";
        String cityCode = "";
        String provinceCode = "";
        // Same derivation as in the sample filter: a usable areaCode yields zero-padded city and
        // province codes, and an unusable one is reset to "".
        try {
            Integer.parseInt(UserConstant.orgRank);
            if (StringUtil.isNotNull(areaCode)) {
                try {
                    // Example: "654321" gives cityCode "654300" and provinceCode "650000". A code
                    // of 2 or 3 characters throws at the first substring, leaving both empty. The
                    // exception is printed and the method continues.
                    cityCode = areaCode.substring(0, 4) + "00";
                    provinceCode = areaCode.substring(0, 2) + "0000";
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                areaCode = "";
            }
        } catch (Exception ex) {
            areaCode = "";
            ex.printStackTrace();
        }
        // High-rank users get their own area code as the town default and a locked town picker.
        // Others start with an empty town and can pick one.
        if (isHighLevel) {
            xzqInit = HouseUrlManager.userAreaCode;
        }
        DictItem defaultDictItem = new DictItem();
        defaultDictItem.setLabel("空");
        defaultDictItem.setValue("未填写");

        List<DictItem> yhpc_glcs = accessor.getDictItemByParentTypeCode("yhpc_glcs");
        yhpc_glcs.add(0, defaultDictItem);
        List<DictItem> yhpc_gccs = accessor.getDictItemByParentTypeCode("yhpc_gccs");
        yhpc_gccs.add(0, defaultDictItem);
        List<DictItem> yhpc_wfjzcc = accessor.getDictItemByParentTypeCode("yhpc_wfjzcc");
        yhpc_wfjzcc.add(0, defaultDictItem);
        List<DictItem> yhpc_rymjcsljlx = accessor.getDictItemByParentTypeCode("yhpc_rymjcslx");
        yhpc_rymjcsljlx.add(0, defaultDictItem);

        // planId == 2 gates dataSourceList, sfzh, sjfs, sgdwList, allJddwmc, allJdr, aqyhcpztList
        // and pcrdh, and hidden fields are still added. fwlb is built with isVisible(false)
        // whatever the arguments. Village has no default, and province, city and xzqdm are built
        // disabled on the derived codes, so only town and village can be changed by users at or
        // below rank 3. pcqk, sjfs, sfaqjd and sfwfjs are single choice.
        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("tip_xzqh")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("行政区划").build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)").maxLimit(1).isEnable(false)
                                .defaultValue(provinceCode)
                                .initData(provinceList)
                                .relativeElements("city")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)").maxLimit(1).isEnable(false)
                                .defaultValue(cityCode)
                                .relativeElements("xzqdm")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)").maxLimit(1).isEnable(false)
                                .defaultValue(areaCode)
                                .relativeElements("town")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)").maxLimit(1)
                                .isEnable(!isHighLevel)
                                .defaultValue(xzqInit)
                                .relativeElements("village")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .maxLimit(1)
                                .build()
                        ).build())
                .addElement(new ElementBuilder("tip_pcxx")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("排查信息").build()).build())
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "普查房屋编号")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("yhfwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "自建房安全排查编号")
                                .addProperty("tips", "请输入")
                                .build()).build())

                .addElement(new ElementBuilder("dataSourceList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋来源")
                                .initData(LocalDictConfig.getDataSource())
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋用途")
                                .dictTypeCode("yhpc_fwyt").build()).build())
                .addElement(new ElementBuilder("cqr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "产权人（使用人）姓名")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("sfzh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "身份证号")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("sjfs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "设计方式")
                                .maxLimit(1)
                                .dictTypeCode("yhpc_sjfs").isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("sgdwList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "建造方式")
                                .dictTypeCode("yhpc_sgdw")
                                .isVisible(planId == 2)
                                .build()).build())

                .addElement(new ElementBuilder("pcqk")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "排查情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.QG_investigation_danger_list())
                                .build()).build())

                .addElement(new ElementBuilder("aqyhcp")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "初步判定")
                                .dictTypeCode("yhpc_aqyhcp").build()).build())
                .addElement(new ElementBuilder("tip_jdqk")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("鉴定情况").build()).build())
                .addElement(new ElementBuilder("sfaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否安全鉴定")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo()).build()).build())
                .addElement(new ElementBuilder("allJddwmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定机构")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("allJdr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定责任人")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("fwaqdj")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "鉴定结论")
                                .dictTypeCode("yhpc_fwaqdj")
                                .build()).build())
                .addElement(new ElementBuilder("sfwfjs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否违法建设和违法审批")
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("aqyhcpztList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "隐患判定情况")
                                .dictTypeCode("yhpc_aqyhcp").isVisible(planId == 2)
                                .build()).build())
                .addElement(new ElementBuilder("tip_qt")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("其他").build()).build())
                .addElement(new ElementBuilder("errorIndex")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "逻辑规则异常数据")
                                .dictTypeCode("yhpc_select_error_index").build()).build())
                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋类别")
                                .initData(LocalDictConfig.getBuildTypeCityForDanger())
                                .maxLimit(1)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("pcr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "排查人")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("pcrdh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "联系电话")
                                .addProperty("tips", "请输入")
                                .isVisible(planId == 2 ? true : false)
                                .build()).build());

        // The optional modification count follows pcrdh directly, since this form has no trailing
        // divider.
        if (UserConstant.isDanger_QC) {
            formBuilder = formBuilder.addElement(
                    new ElementBuilder("xgcs")
                            .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                    .addProperty("title", "修改次数").maxLimit(1).build())
                            .build());
        }

        // Converted in one call once the flag is settled. Unlike the other builders, the return is
        // written on a single line, with the same effect.
        return formBuilder.buildAsViewInfo();
    }

    /**
     * Builds the combined screening, renovation and closing filter whose shape depends on stage.
     * For any stage it holds the cascade, screening, appraisal, renovation and closing sections, a
     * verification header with a conclusion field, and pcqk, pcr and pcrdh under "other". stage
     * then decides zzstatus, the hide radio, the sample-status field, the conclusion's id,
     * errorIndex and the data-correction block. Branches written with equals match only the exact
     * literal, so "01" matches none of them.
     */
    public static ViewInfo getPcZzXhViewInfo(String areaCode, String stage, Context context) {
        AgDictRepository accessor = new AgDictRepository();
        List provinceList = accessor.getDicItemFromLocal(ProvinceBean.class);
        // Same rank rule: above 3 locks the town picker to the address-map default. It throws if
        // the rank is not a decimal integer.
        boolean isHighLevel = Integer.parseInt(UserConstant.orgRank) > 3;
        Map<String, String> card = DistrictUtils.getNotNullAddress(context, areaCode);
        String province = card.get("province");
        String city = card.get("city");
        String xzqdm = card.get("xzqdm");
        String town = card.get("town");
        String village = card.get("village");

        // The placeholder reaches the glcs and gccs pickers of the renovation section, which list
        // 空 before their dictionary entries.
        DictItem defaultDictItem = new DictItem();
        defaultDictItem.setLabel("空");
        defaultDictItem.setValue("未填写");

        // These lists must allow insertion at index 0, because a list that cannot grow throws
        // UnsupportedOperationException here, before any element is built.
        List<DictItem> yhpc_glcs = accessor.getDictItemByParentTypeCode("yhpc_glcs");
        yhpc_glcs.add(0, defaultDictItem);
        List<DictItem> yhpc_gccs = accessor.getDictItemByParentTypeCode("yhpc_gccs");
        yhpc_gccs.add(0, defaultDictItem);
        List<DictItem> yhpc_wfjzcc = accessor.getDictItemByParentTypeCode("yhpc_wfjzcc");
        yhpc_wfjzcc.add(0, defaultDictItem);
        List<DictItem> yhpc_rymjcsljlx = accessor.getDictItemByParentTypeCode("yhpc_rymjcslx");
        yhpc_rymjcsljlx.add(0, defaultDictItem);

        // Every field below a header carries a "remark" matching its section, as in
        // getAdminCheckedViewInfo. htk and htkCpjlyw appear here without a flag. subTdxz starts
        // disabled with dictTypeCode "yhpc_gytd", and nothing in this class enables it. The chain
        // stops right after the renovation header, so the conditional zzstatus, when added, is the
        // first renovation field.
        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("tip_xzqh")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("行政区划").build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "省(市、区)").maxLimit(1)
                                .isEnable(false)
                                .addProperty("remark", "行政区划")
                                .defaultValue(province)
                                .initData(provinceList)
                                .relativeElements("city")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "市(州、盟)").maxLimit(1)
                                .isEnable(false)
                                .addProperty("remark", "行政区划")
                                .defaultValue(city)
                                .relativeElements("xzqdm")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "县(市、区、旗)").maxLimit(1)
                                .isEnable(false)
                                .addProperty("remark", "行政区划")
                                .defaultValue(xzqdm)
                                .relativeElements("town")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "乡(镇、街道)").maxLimit(1)
                                .isEnable(!isHighLevel)
                                .addProperty("remark", "行政区划")
                                .defaultValue(town)
                                .relativeElements("village")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "村(社区)")
                                .defaultValue(village)
                                .addProperty("remark", "行政区划")
                                .maxLimit(1)
                                .build()
                        ).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_pcxx")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "普查房屋编号")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("yhfwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "自建房安全排查编号")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("dataSourceList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋来源")
                                .addProperty("remark", "排查信息")
                                .initData(LocalDictConfig.getDataSource())
                                .build()).build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "房屋用途")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_fwyt").build()).build())
                .addElement(new ElementBuilder("cqr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "产权人(使用人)姓名")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("sfzh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "身份证号")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("address")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "建筑地址")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build()).build())
                .addElement(new ElementBuilder("sfwfjs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否违法建设和违法审批")
                                .addProperty("remark", "排查信息")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("aqyhcp")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "初步判定")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_aqyhcp").build()).build())
                .addElement(new ElementBuilder("htk")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否进行了回头看")
                                .addProperty("remark", "排查信息")
                                .initData(LocalDictConfig.yesOrNo3())
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("htkCpjlyw")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "初判结论是否有误")
                                .addProperty("remark", "排查信息")
                                .initData(LocalDictConfig.yesOrNo3())
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("aqyhcpztList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "隐患判定情况")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_aqyhcp").build()).build())
                .addElement(new ElementBuilder("tdxz")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "土地性质")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_tdxz").hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("subTdxz")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "二级土地性质")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_gytd").isEnable(false).build()).build())


                .addDivider()
                .addElement(new ElementBuilder("tip_jdqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("鉴定情况").build()).build())
                .addElement(new ElementBuilder("sfaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否安全鉴定")
                                .addProperty("remark", "鉴定情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo()).build()).build())
                .addElement(new ElementBuilder("allJddwmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定机构")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "鉴定情况")
                                .build()).build())
                .addElement(new ElementBuilder("allJdr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "鉴定责任人")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "鉴定情况")
                                .build()).build())
                .addElement(new ElementBuilder("fwaqdj")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "鉴定结论")
                                .addProperty("remark", "鉴定情况")
                                .dictTypeCode("yhpc_fwaqdj")
                                .build()).build()).addDivider()
                .addElement(new ElementBuilder("tip_zzqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("整治情况")
                                .build()).build());

        // zzstatus is left out only when StringUtil.isTwoStringEqual reports stage equal to "0".
        // For "1", "2" and "101" it is added with options from getZzStatus2 and no choice limit.
        if (!StringUtil.isTwoStringEqual("0", stage)) {
            formBuilder = formBuilder.addElement(new ElementBuilder("zzstatus")
                    .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                            .addProperty("title", "整治状态")
                            .addProperty("remark", "整治情况")
                            .initData(LocalDictConfig.getZzStatus2())
                            .build()).build());
        }

        // These five renovation fields are added for any stage. glcs and gccs receive the prepared
        // lists, so each offers 空 first, and renovationType, renovationTypeList and aqyhcpVer are
        // single choice through maxLimit(1).
        formBuilder = formBuilder.addElement(new ElementBuilder("renovationType")
                .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                        .addProperty("title", "来源")
                        .addProperty("remark", "整治情况")
                        .initData(LocalDictConfig.ly())
                        .maxLimit(1)
                        .build()).build())
                .addElement(new ElementBuilder("renovationTypeList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "新增安全隐患原因")
                                .addProperty("remark", "整治情况")
                                .dictTypeCode("yhpc_renovation_type")
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("aqyhcpVer")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "新增安全隐患判定情况")
                                .addProperty("remark", "整治情况")
                                .initData(LocalDictConfig.yhpdqk())
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("glcs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "管理措施")
                                .addProperty("remark", "整治情况")
                                .initData(yhpc_glcs)
                                .build()).build())
                .addElement(new ElementBuilder("gccs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "工程措施")
                                .addProperty("remark", "整治情况")
                                .initData(yhpc_gccs)
                                .build()).build());

        // Finishes the renovation section and adds the whole closing section for any stage.
        // verifyShsj appears here for any stage, unlike in getAdminCheckedViewInfo where it is
        // shown only for listType 107. xhJsry and xhTel start disabled, and nothing in this class
        // enables them.
        formBuilder = formBuilder.addElement(new ElementBuilder("allLeaders")
                .widget(new WidgetBuilder("textbox")
                        .addProperty("title", "整治负责人")
                        .addProperty("remark", "整治情况")
                        .addProperty("tips", "请输入")
                        .build()).build())
                .addElement(new ElementBuilder("aqyhsfkzList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "安全隐患是否已得到控制")
                                .addProperty("remark", "整治情况")
                                .initData(LocalDictConfig.getAqyhsfkzList())
                                .build()).build())
                .addElement(new ElementBuilder("zzkssj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "整治开始时间")
                                .addProperty("remark", "整治情况")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("").build()).build())
                .addElement(new ElementBuilder("zzjssj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "整治完成时间")
                                .addProperty("remark", "整治情况")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("").build()).build())

                .addDivider()
                .addElement(new ElementBuilder("tip_xhqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("销号情况")
                                .build()).build())
                .addElement(new ElementBuilder("zzwctjsj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "销号申请时间")
                                .addProperty("remark", "销号情况")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("").build()).build())
                .addElement(new ElementBuilder("zzshzt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "销号审核状态")
                                .addProperty("remark", "销号情况")
                                .initData(LocalDictConfig.getXhshzt())
                                .build()).build())
                .addElement(new ElementBuilder("verifyShsj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "审核时间")
                                .addProperty("remark", "销号情况")
                                .defaultValue("")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .build()).build())
                .addElement(new ElementBuilder("finishType")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "销号方式")
                                .addProperty("remark", "销号情况")
                                .initData(LocalDictConfig.getXhfs())
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("xhSfpd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否经技术人员复核判定")
                                .addProperty("remark", "销号情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build()).build())
                .addElement(new ElementBuilder("xhJsry")
                        .widget(new WidgetBuilder("textbox")
                                .isEnable(false)
                                .addProperty("title", "技术人员姓名")
                                .addProperty("remark", "销号情况")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("xhTel")
                        .widget(new WidgetBuilder("textbox")
                                .isEnable(false)
                                .addProperty("title", "联系电话")
                                .addProperty("remark", "销号情况")
                                .addProperty("tips", "请输入")
                                .build()).build())
                .addElement(new ElementBuilder("xhSfaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "整治完成后是否进行了安全鉴定")
                                .addProperty("remark", "销号情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build()).build())
                .addElement(new ElementBuilder("xhSfgxfwxx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否更新房屋信息")
                                .addProperty("remark", "销号情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build()).build());

        // Exactly one of the two hide radios is added for stages "0", "1" and "101", and neither
        // for "2" or any other value. Either one sits after the closing fields and before the
        // verification header added below.
        if ("0".equals(stage)) {
            // Uses widget type "NEW_RADIO" with a hint, while getZzXhViewInfo builds the same
            // hideUnRenvate id with plain "radio" and no hint.
            formBuilder = formBuilder.addElement(new ElementBuilder("hideUnRenvate")
                    .widget(new WidgetBuilder("NEW_RADIO")
                            .addProperty("title", "隐藏不可整治的房屋")
                            .hint("(处于待核查、核查中及质量修正房屋)")
                            .build()).build());
        } else if ("1".equals(stage) || "101".equals(stage)) {
            // Stages "1" and "101" share this radio. The hint text differs from the stage "0"
            // radio, but both set a title and a hint only.
            formBuilder = formBuilder.addElement(new ElementBuilder("hideUnRevise")
                    .widget(new WidgetBuilder("NEW_RADIO")
                            .addProperty("title", "隐藏不可修正的房屋")
                            .hint("(处于待核查、核查中及待销号审核房屋)")
                            .build()).build());
        }

        // The verification header is added for any stage, so stage "2" gets a header followed only
        // by the conclusion field.
        formBuilder = formBuilder.addDivider()
                .addElement(new ElementBuilder("tip_hc")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .title("核查情况")
                                .titleTextColor(R.color.agmobile_primary)
                                .build()).build());
        // Stage "2" is the only value that drops the sample-status field. null or any other stage
        // keeps it, since "2".equals(null) is false.
        if (!"2".equals(stage)) {
            // samp has no choice limit, so several statuses from LocalDictConfig.sampleStatus()
            // can be ticked together.
            formBuilder = formBuilder.addElement(new ElementBuilder("samp")
                    .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                            .addProperty("title", "核查状态")
                            .initData(LocalDictConfig.sampleStatus())
                            .build()).build());
        }

        // The conclusion field keeps its title and dictionary but changes id with stage: stage "2"
        // names it "pCon", and any other stage, including null, names it "sampc". Trace: "2" gives
        // pCon, "0" and "101" give sampc. The "other" header follows right after it.
        formBuilder = formBuilder.addElement(new ElementBuilder("2".equals(stage) ? "pCon" : "sampc")
                .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                        .addProperty("title", "核实结论")
                        .dictTypeCode("yhpc_hc_hsjl")
                        .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_qt")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .title("其他")
                                .titleTextColor(R.color.agmobile_primary)
                                .build()).build());

        // pcqk, pcr and pcrdh are added in separate statements for any stage. pcrdh is visible
        // here with no condition, unlike the planId-gated copies in other builders.
        formBuilder = formBuilder.addElement(new ElementBuilder("pcqk")
                .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                        .addProperty("title", "排查情况")
                        .addProperty("remark", "其他")
                        .maxLimit(1)
                        .initData(LocalDictConfig.QG_investigation_danger_list())
                        .build()).build());

        formBuilder = formBuilder.addElement(new ElementBuilder("pcr")
                .widget(new WidgetBuilder("textbox")
                        .addProperty("title", "排查人")
                        .addProperty("tips", "请输入")
                        .addProperty("remark", "其他")
                        .build()).build());


        // Reassigned like the lines above, so the order of these statements is the order of the
        // "other" fields: situation, investigator, phone.
        formBuilder = formBuilder.addElement(new ElementBuilder("pcrdh")
                .widget(new WidgetBuilder("textbox")
                        .addProperty("title", "联系电话")
                        .addProperty("tips", "请输入")
                        .addProperty("remark", "其他")
                        .build()).build());

        // errorIndex is added only when stage is neither "0" nor "2", as judged by
        // StringUtil.isTwoStringEqual. Stages "1" and "101" get it, and so would any other value
        // such as "3".
        if (!StringUtil.isTwoStringEqual(stage, "0") && !StringUtil.isTwoStringEqual(stage, "2")) {
            formBuilder = formBuilder.addElement(new ElementBuilder("errorIndex")
                    .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                            .addProperty("title", "逻辑规则异常数据")
                            .addProperty("remark", "其他")
                            .dictTypeCode("yhpc_select_error_index").build()).build());
        }

        // The data-correction block is added for stages "1" and "101" only. Both get modifyReason,
        // zlglShsj, xgcs and modifyTime, each with the remark 数据修正状态, and stage "101" also gets
        // xzstatus first.
        if ("1".equals(stage) || "101".equals(stage)) {
            // The nested test puts xzstatus before the shared correction fields in builder order.
            // xzstatus itself sets no remark, unlike the four fields after it.
            if ("101".equals(stage)) {
                formBuilder = formBuilder.addElement(new ElementBuilder("xzstatus")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "数据修正状态")
                                .initData(LocalDictConfig.getShzt())
                                .build()).build());
            }

            // xgcs here is a number interval carrying rangeValidator, so "5,2" gets a message
            // while "2,5" or a half-filled range passes. The xgcs elements other builders add
            // under isDanger_QC have neither, and this method never checks isDanger_QC. zlglShsj
            // and modifyTime use yyyy-MM-dd for display and value.
            formBuilder = formBuilder.addElement(new ElementBuilder("modifyReason")
                    .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                            .addProperty("title", "数据修正原因")
                            .addProperty("remark", "数据修正状态")
                            .dictTypeCode("yhpc_data_change_reason")
                            .build()).build()).addElement(new ElementBuilder("zlglShsj")
                    .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                            .addProperty("title", "数据修正时间")
                            .addProperty("remark", "数据修正状态")
                            .formatDisplay("yyyy-MM-dd")
                            .formatValue("yyyy-MM-dd")
                            .defaultValue("").build()).build()).addElement(new ElementBuilder("xgcs")
                    .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                            .textInputType("number")
                            .addProperty("title", "修改次数")
                            .addProperty("remark", "数据修正状态")
                            .addObjProperty("PROPERTY_VERIFY_METHOD", rangeValidator)
                            .build()).build()).addElement(new ElementBuilder("modifyTime")
                    .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                            .addProperty("remark", "数据修正状态")
                            .addProperty("title", "提交时间")
                            .formatDisplay("yyyy-MM-dd")
                            .formatValue("yyyy-MM-dd")
                            .defaultValue("").build()).build());
        }
        // Converted after every stage branch has run, so the stage value alone decides the final
        // layout.
        return formBuilder
                .buildAsViewInfo();
    }

    /**
     * Backs rangeValidator. It treats the input as "start,end" and returns a prompt message only
     * when both ends are present and start is numerically greater than end; every other case
     * returns null. Example: "5,3" gives the message, while "3,5", "2,2", ",5" and "7" give null.
     * A null input throws NullPointerException at split.
     */
    private static String validateRangeInput(String input) {
        // null is the result the widget gets for an acceptable range. Only one path below replaces
        // it with the prompt.
        String msg = null;
        // String.split drops trailing empty strings, so "5," becomes ["5"] and is not treated as a
        // range, while ",5" becomes ["", "5"] and reaches the empty check.
        String[] split = input.split(",");
        // Input that does not split into exactly two parts, such as "1,2,3" or a single "7", skips
        // every check and returns null.
        if (split.length == 2) {
            // A half-filled range is accepted: ",5" has an empty first part and returns null
            // before any parsing is tried.
            if (TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1])) {
                return null;
            }
            // Compared as floats, so "10,9.5" gets the message (10.0 > 9.5) and "2,2" passes
            // because equal ends are allowed. Float.valueOf ignores surrounding whitespace, so "
            // 4,3" is still compared. It throws NumberFormatException for a part such as "a", and
            // nothing here catches it.
            if (Float.valueOf(split[0]) > Float.valueOf(split[1])) {
                msg = "请正确输入参数区间";
            }
        }
        // Returns either null or the single fixed prompt. Callers cannot tell which end was wrong,
        // only that start exceeded end.
        return msg;
    }

}
