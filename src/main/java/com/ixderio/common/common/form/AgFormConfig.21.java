/*
 * Builds two declarative form definitions for recording a water facility, split into parts with
 * the ids FORM_WATFAC_INFO1 and FORM_WATFAC_INFO2. Each method chains FormBuilder, ElementBuilder
 * and WidgetBuilder calls. An element's string key names the field, and its widget sets the title,
 * input kind, options, limits, validation regex, visibility and whether it is enabled. Options
 * come from one of three places: LocalDictConfig lists passed to initData, the province dictionary
 * read at the start of the first method, or a dictTypeCode such as water_qsxs. The two methods
 * share no state and can be called in any order; the second reads UserConstant.isQC each time it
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
 * The class has no fields, so an instance carries nothing from one call to the next. Both builders
 * are protected, which makes them reachable from this package and from subclasses. Element keys
 * are plain strings that also appear inside relativeElements calls: province names city, and city
 * names xzqdm. Renaming one of those keys therefore has to be matched in the call that refers to
 * it. Each regexRemark is a separate string from its regex, so if a pattern is changed without
 * editing its remark, the message will still describe the old range.
 */
public class AgFormConfig {

    /**
     * Builds the first form part, adding elements in order. addDivider separates four groups: the
     * facility details, the investigation choice and remark, the surveyor block, and the follow-up
     * (回头看) block. Several widgets are created with isVisible(false) yet isRequired(true), such as
     * the process sub-steps from gylcbl to gylcyjtj, kzsfldDt, dzdldDt, dzckqDt and bxdcyy. They
     * start hidden, and nothing in this method switches them on. Only ssmc, province, city, xzqdm
     * and bxdcyy also set PROPERTY_REQUIRED_WHEN_SAVE; the other required fields rely on
     * isRequired alone.
     */
    protected FormInfo getQG_FormWatFacInfo1() {
        // The province list is read before the builder chain starts because it is passed to the
        // province widget's initData, the only element here that uses it. A new AgDictRepository
        // is created on every call, so this class keeps no copy, and each form gets whatever
        // getDicItemFromLocal returns at that moment. The list is a raw List, so its element type
        // is not checked at compile time. The city and xzqdm widgets get no initData or
        // dictTypeCode here, so this method does not fill their option lists.
        List provinceDict = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        FormInfo formInfo = new FormBuilder("FORM_WATFAC_INFO1")
                .addElement(new ElementBuilder("bh") // 编号
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设施编号")
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("ssbh") // 设施编号
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设施编号")
                                .isEnable(false)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("ssmc")  // 设施名称
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设施名称")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("设施名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sslb") // 设施类别
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                                .addProperty("title", "设施类别")
                                .initData(LocalDictConfig.getSslbTypeDic())
                                .maxLimit(1)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("province") // 所属省
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(provinceDict)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("city")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city") // 所属市
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(1)
                                .relativeElements("xzqdm")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm") // 所属区县
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .relativeElements("town")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("zfzgbm") // 政府主管部门
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("政府主管部门")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("政府主管部门不允许为纯数值、纯英文字符或纯数字+英文")
                                .isRequired(true)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("ywgldw") // 运维管理单位
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("运维管理单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("运维管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .isRequired(true)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylc")  // 工艺流程
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "工艺流程")
                                .hint("")
                                .isRequired(true)
                                .dictTypeCode("water_gylc")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylcbl")  // 补氯
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "补氯")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylchh")  // 混合
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "混合")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .dictTypeCode("water_plant_gylchh")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylcxn")  // 絮凝
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "絮凝")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .dictTypeCode("water_plant_gylcxn")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylcsd")  // 沉淀
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "沉淀")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .dictTypeCode("water_plant_gylcsd")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylccq")  // 澄清
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "澄清")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .dictTypeCode("water_plant_gylccq")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylcgl")  // 过滤
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "过滤")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .dictTypeCode("water_plant_gylcgl")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylcxd")  // 消毒剂
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "消毒剂")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .dictTypeCode("water_plant_gylcxd")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylccxdj")  // 消毒剂
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "消毒剂")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .dictTypeCode("water_plant_gylccxdj")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylcsdcl")  // 深度处理
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "深度处理")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .dictTypeCode("water_plant_gylcsdcl")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylcqsc")  // 清水池
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "清水池")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .dictTypeCode("water_pump_gylcqsc")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylcxdfs")  // 消毒方式
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "消毒方式")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .dictTypeCode("water_pump_gylcxdfs")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gylcyjtj")  // 药剂投加
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "药剂投加")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("kzsfldDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "无法查明原因")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dzdld")  // 是否处于地震断裂带
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否处于地震断裂带")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("water_dzdld")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dzdldDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "无法查明原因")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dzckq") // 是否处于地质采空区
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否处于地质采空区")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("water_dzckq")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dzckqDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "无法查明原因")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dzzhyh") // 厂区周边存在的地质灾害隐患
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "厂区周边存在的地质灾害隐患")
                                .dictTypeCode("water_dzzhyh")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("xcdcqk")  // 现场调查情况
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("现场调查情况")
                                .maxLimit(1)
                                .isVisible(false)
                                .initData(LocalDictConfig.QG_investigation())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("bxdcyy")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("不需要调查原因")
                                .maxLimit(1)
                                .dictTypeCode("sz_bxdcyy_qg")
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("bz")  // 备注
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build())
                        .build())
                .addDivider()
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
        // The chain ends with the follow-up block (htkDcr, htkDcrjg, htkDcrdh, htkDcsj). It
        // mirrors the surveyor block (dcr, userDescribe, phone, dcsj) but starts hidden as well as
        // disabled, while the surveyor block is visible and disabled. build() turns the
        // accumulated elements into one FormInfo. Every call starts from a fresh FormBuilder and
        // runs the whole chain again, so a FormInfo returned earlier is not reused.
        return formInfo;
    }

    /**
     * Builds the second form part: intake type, flood standard, scale, clear-water tank, pump
     * house, power supply, site photos, then the quality-check review. UserConstant.isQC is read
     * when this method runs. When it is true, reviewStatus and reviewOption are enabled and the
     * reviewer fields jhr, jhrjg, jhrdh and jhsj are visible; when it is false, the first two are
     * disabled and the last four hidden. A form built before the flag changes keeps the old
     * setting until this method is called again.
     */
    protected FormInfo getQG_FormWatFacInfo2() {
        // The fhbz pattern accepts empty, 1 to 99, 100 to 299 via [1-2]\\d{2}? (the lazy {2} still
        // takes exactly two digits), or 300, so '0' and '50.5' fail. The gm pattern covers 0 <
        // value < 1000 with three branches: 1 to 999 with up to two decimals (for example 999.99),
        // 0.01 to 0.09, and 0.1 to 0.99; '0', '0.00' and '12.345' fail. The qscyxrj pattern allows
        // six-digit integers only when they start with 1 to 4, so 499999.99 passes and 500000
        // fails. The bfgm pattern allows up to six integer digits, so 1000000 fails.
        return new FormBuilder("FORM_WATFAC_INFO2")
                .addElement(new ElementBuilder("qsxs") // 取水型式
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "取水型式")
                                .isRequired(true)
                                .dictTypeCode("water_qsxs")
                                .build())
                        .build())
                .addElement(new ElementBuilder("fhbz") // 防洪标准(年)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("江河湖泊取水构筑物防洪标准(年)")
                                .textInputType("numberDecimal")
                                .maxLimit(10)
                                .hint("请填写")
                                .isRequired(true)
                                .regex("(^$)|(^[1-9](\\d{0,1})?$)|(^[1-2]\\d{2}?$)|300")
                                .regexRemark("请输入正确的数字，0<防洪标准(年)≤300")
                                .build())
                        .build())
                .addElement(new ElementBuilder("fhbzyz") // 取水构筑物防洪标准与大坝防洪标准是否一致
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "水库取水构筑物防洪标准与大坝防洪标准是否一致")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .build())
                        .build())
                .addElement(new ElementBuilder("gm") // 规模(万m3/日)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("规模(万m³/日)")
                                .textInputType("numberDecimal")
                                .maxLimit(10)
                                .isRequired(true)
                                .hint("请填写")
                                .regex("(^$)|(^[1-9](\\d{0,2})?(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<规模(万m³/日)<1000，保留2位小数")
                                .build())
                        .build())
                .addElement(new ElementBuilder("ywqscQg") // 有无清水池
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "有无清水池")
                                .maxLimit(1)
                                .dictTypeCode("water_ywqsc_qg")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qscyxrj") // 清水池有效容积(m³)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "清水池有效容积(m³)")
                                .textInputType("numberDecimal")
                                .maxLimit(10)
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请填写")
                                .regex("(^$)|(^[1-4](\\d{0,5})?(\\.\\d{1,2})?$)|(^[1-9](\\d{0,4})?(\\.\\d{1,2})?$)|(^0\\.\\d{1,2}$)|(^0$)")
                                .regexRemark("请输入正确的数字，0≤清水池有效容积(㎡)<50万，保留2位小数")
                                .build())
                        .build())
                .addElement(new ElementBuilder("bfgm") // 泵房规模(m³/h)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("泵房规模(m³/h)")
                                .textInputType("numberDecimal")
                                .maxLimit(10)
                                .isRequired(true)
                                .hint("请填写")
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(^0\\.\\d{1,2}$)|(^0$)")
                                .regexRemark("请输入正确的数字，0≤泵房规模(m³/h)<100万，保留2位小数")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dygdfh") // 供电负荷
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "供电负荷")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("water_dygdfh")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dybyfdj") // 是否有备用发电机
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "备用发电机")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("water_dybyfdj")
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("photofile") // 现场照片(2-5张)
                        .widget(new WidgetBuilder("NOMARK_IMAGEPICKER")
                                .title("现场照片(2-5张)")
                                .maxLimit(5)
                                .isRequired(true)
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("reviewStatus")  // 检核状态
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                // 质检员可以设置检核状态
                                .isEnable(UserConstant.isQC)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("reviewOption")  // 检核意见
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                // 质检员可以添加意见
                                .isEnable(UserConstant.isQC)
                                .initData(LocalDictConfig.reviewStatus())
                                .hint("请填写")
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("jhr") // 检核人
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核员")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jhrjg") // 检核所属单位
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("所属单位")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jhrdh") // 检核联系电话
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jhsj") // 检核时间
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核时间")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())
                .build();
    }
}
