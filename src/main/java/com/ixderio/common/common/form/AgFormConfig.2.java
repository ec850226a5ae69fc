/*
 * Two private methods build static form definitions (FormInfo) for the automatic check conclusion
 * form and the safety identification form. Each method runs one fluent chain: a FormBuilder keyed
 * by a form code takes a sequence of addElement calls, and build() closes the chain. Each element
 * is an ElementBuilder keyed by a field name, which wraps a widget built by a WidgetBuilder from a
 * widget-type string plus properties such as title, hint, visibility, editability, required flag
 * and maxLimit. Choice widgets get their options in one of two ways: by dictTypeCode, or from
 * lists returned by LocalDictConfig through initData. The methods share no state, and every call
 * starts a fresh builder chain.
 */
package com.ixderio.common.common.form;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.R;
import com.ixderio.common.dict.LocalDictConfig;

// Builds form definitions, among them the automatic check conclusion form and the safety identification form.
public class AgFormConfig {

    /**
     * Builds the check conclusion form in eight DIVIDER_TIP_GROUP sections, tinted with
     * R.color.agmobile_primary. Most checks are a SINGLE_LINE_RADIO yes/no question, filled from
     * LocalDictConfig.yesOrNo() with maxLimit(1), followed by a "备注" textbox that starts hidden.
     * Several of these hidden boxes also carry isRequired(true), so their required flag is set
     * before they are shown. Fields carried over from earlier steps are disabled, for example
     * ownerName, the expert judgement fields and the type category. The checker's own name, phone,
     * unit and time come last: they are hidden, disabled, and placed after a plain divider.
     */
    private FormInfo buildAutoCheckConclusionForm() {
        // Elements are added in the order written, each group header just before its fields. On
        // tbrPhone, the regex accepts either an empty string or 1, then one character from the
        // class, then nine digits; "13812345678" matches, "12812345678" fails on the second
        // character, and an empty entry passes, so the phone stays optional. On the imagepicker,
        // maxLimit(10) matches the "1-10张" title. hsjlXq is the only filter multi-check and has no
        // title.
        return new FormBuilder("FORM_AUTO_CHECK_CONCLUSION")
                .addElement(new ElementBuilder("checkArea")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "核实地区")
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("type")  // 隐患核查类别
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .dictTypeCode("yhpc_hc_lb")
                                .maxLimit(1)
                                .isEnable(false)
                                .title("类别")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dtXzYhyy")  // 新增隐患原因
                        .widget(new WidgetBuilder("NEW_SPINNER")
                                .dictTypeCode("yhpc_renovation_type")
                                .maxLimit(1)
                                .isEnable(false)
                                .isVisible(false)
                                .title("新增隐患原因")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhcpVer")  // 动态新增隐患判定情况
                        .widget(new WidgetBuilder("NEW_SPINNER")
                                .initData(LocalDictConfig.yhpdqk())
                                .maxLimit(1)
                                .isVisible(false)
                                .isEnable(false)
                                .title("动态新增隐患判定情况")
                                .build())
                        .build())
                .addElement(new ElementBuilder("ztxzyhStatus")  // 动态新增隐患整治状态
                        .widget(new WidgetBuilder("NEW_SPINNER")
                                .maxLimit(1)
                                .initData(LocalDictConfig.getZzStatus2())
                                .isEnable(false)
                                .isVisible(false)
                                .title("动态新增隐患整治状态")
                                .build())
                        .build())

                .addElement(new ElementBuilder("jbxx")  //分组：基本信息
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("基本信息")
                                .titleTextColor(R.color.agmobile_primary)
                                .build())
                        .build())
                .addElement(new ElementBuilder("ownerName")  // 产权人(使用人)姓名
                        .widget(new WidgetBuilder("textbox")
                                .maxLimit(50)
                                .isEnable(false)
                                .title("产权人(使用人)姓名")
                                .build())
                        .build())
                .addElement(new ElementBuilder("ownerNameBz")  // 排查人员对产权人姓名的备注
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .maxLimit(200)
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                // 摸底排查
                .addElement(new ElementBuilder("mdpc")  //分组：摸底排查
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("摸底排查")
                                .titleTextColor(R.color.agmobile_primary)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isJyyt")  // 经营用途填报是否准确
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("经营用途填报是否准确")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jyytBz")  // 经营用途填报的备注信息
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .maxLimit(1200)
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isJglx")  // 结构类型填报是否准确
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("结构类型填报是否准确")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jglxBz")  // 结构类型填报的备注信息
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isGkjxx")  // 改扩建信息填报是否准确
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("改扩建信息填报是否准确")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gkjxxBz")  // 改扩建信息填报的备注信息
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                // 隐患初判
                .addElement(new ElementBuilder("yhcp")  //分组：隐患初判
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("隐患初判")
                                .titleTextColor(R.color.agmobile_primary)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isZjFwbxss")  // 专家初判房屋是否存在变形损伤
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .isEnable(false)
                                .title("专家判断房屋是否存在变形损伤")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zjFwbxssBz")  // 排查人员对专家初判的备注
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("zjBxssbw")  //专家初判的部位
                        .widget(new WidgetBuilder("textbox")
                                .isFilterMode(true)
                                .isEnable(false)
                                .title("专家判断变形损伤的部位")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zjBxssbwQt")  //专家初判的部位 其他信息
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .isRequired(true)
                                .title("其他部位")
                                .isEnable(false)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("zjBxssbwBz")  // 排查人员对专家初判的变形损伤部位的备注
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("zjAqyhqk")  // 专家初判的安全隐患情况
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .dictTypeCode("yhpc_hc_zj_aqyhqk")
                                .maxLimit(1)
                                .isEnable(false)
                                .title("专家初判安全隐患情况")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zjAqyhqkBz")  //专家初判的安全隐患情况的备注
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isEnable(false)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isPcrCpjg")  // 排查人员的初判结果是否准确
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .isRequired(true)
                                .title("排查人员的初判结果是否准确")
                                .build())
                        .build())
                .addElement(new ElementBuilder("pcrCpjgBz")  // 排查人员初判结果的备注信息
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("glcs_title")  //分组：管理措施
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("管理措施")
                                .titleTextColor(R.color.agmobile_primary)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isTzsy")  // 初判存在严重安全隐患的，是否立即停用，疏散房屋内和周边群众，封闭处置，现场排险
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("初判存在严重安全隐患的，是否立即停用，疏散房屋内和周边群众，封闭处置，现场排险")
                                .build())
                        .build())
                .addElement(new ElementBuilder("glcsYzyhBz")  // 停用房屋的备注信息
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isXzyt")  // 初判存在一般安全隐患的，是否限制用途，停止人员聚集的生产经营活动
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("初判存在一般安全隐患的，是否限制用途，停止人员聚集的生产经营活动")
                                .build())
                        .build())
                .addElement(new ElementBuilder("glcsYbyhBz")  // 限制用途的备注信息
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isKzfwaqjd")  // 是否开展房屋安全鉴定，并依据鉴定结论采取相应处理措施
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .isRequired(true)
                                .isVisible(false)
                                .title("是否开展房屋安全鉴定，并依据鉴定结论采取相应处理措施")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqjd")  //分组：安全鉴定
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("安全鉴定")
                                .titleTextColor(R.color.agmobile_primary)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isAqjdFhbz")  // 安全鉴定符合常规
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("如已鉴定，是否符合常规的鉴定过程和标准")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqjdFhbzBz")  // 鉴定过程和标准的备注信息
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isAqjdJlzs")  // 安全鉴定结论真实可靠
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("如已鉴定，鉴定结论是否真实可靠")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqjdJlzsBz")  // 鉴定结论的备注信息
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("zzxx")  //分组：整治信息
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("整治信息")
                                .titleTextColor(R.color.agmobile_primary)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isGccsSfzs")  // 已填报工程措施是否真实
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("已填报工程措施是否真实")
                                .build())
                        .build())
                .addElement(new ElementBuilder("isGccsSfzsBz")  // 工程措施填报的备注信息
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isGlcsLsdw")  // 已填报管理措施是否真实
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("已填报管理措施是否真实")
                                .build())
                        .build())
                .addElement(new ElementBuilder("isGlcsLsdwBz")  // 管理措施填报备注
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("isGccsXcaqyh")  // 整治措施是否消除了安全隐患
                        .widget(new WidgetBuilder("SINGLE_LINE_RADIO")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .title("已完成整治并销号的，是否实现消除安全隐患")
                                .build())
                        .build())
                .addElement(new ElementBuilder("isGccsXcaqyhBz")  // 整治措施填报备注
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("tip_pcr")  //分组：核实结论
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("核实结论")
                                .titleTextColor(R.color.agmobile_primary)
                                .build())
                        .build())
                .addElement(new ElementBuilder("hsjl")  // 核实结论
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .dictTypeCode("yhpc_hc_hsjl")
                                .maxLimit(1)
                                .isRequired(true)
                                .title("核实结论")
                                .build())
                        .build())
                .addElement(new ElementBuilder("hsjlXq")
                        // 核实结论详情
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .isFilterMode(true)
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("bz")  // 排查人员的备注
                        .widget(new WidgetBuilder("textarea")
                                .title("备注").hint("请输入")
                                .isVisible(false)
                                .maxLimit(1000)
                                .build())
                        .build())
                .addElement(new ElementBuilder("photos")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("核查照片(1-10张)")
                                .maxLimit(10)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("photoBz")
                        .widget(new WidgetBuilder("textbox")
                                .title("备注").hint("请输入")
                                .maxLimit(200)
                                .build())
                        .build())
                .addElement(new ElementBuilder("ryxx")  //分组：人员信息
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("人员信息")
                                .titleTextColor(R.color.agmobile_primary)
                                .build())
                        .build())
                .addElement(new ElementBuilder("tbrName")  // 属地工作人员-姓名
                        .widget(new WidgetBuilder("textbox")
                                .hint("请输入")
                                .title("属地工作人员姓名")
                                .build())
                        .build())
                .addElement(new ElementBuilder("tbrPhone")  // 属地工作人员-电话
                        .widget(new WidgetBuilder("textbox")
                                .title("属地工作人员电话")
                                .hint("请输入")
                                .textInputType("number")
                                .regex("(^$)|(^1[3|4|5|6|7|8|9][0-9]{9}$)")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zu")  // 核查员所在组别
                        .widget(new WidgetBuilder("textbox")
                                .maxLimit(10)
                                .hint("请输入")
                                .title("核查员所在组别")
                                .build())
                        .build())
                .addDivider()  //分割线
                .addElement(new ElementBuilder("hcrName")  // 核查人员-姓名
                        .widget(new WidgetBuilder("textbox")
                                .title("核查人员姓名")
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("hcrdh")  // 核查人员-电话
                        .widget(new WidgetBuilder("textbox")
                                .title("核查人员电话")
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("hcrDw")  // 核查人员-所属单位
                        .widget(new WidgetBuilder("textbox")
                                .title("核查人员所属单位")
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("hcsj")  // 核查时间
                        .widget(new WidgetBuilder("textbox")
                                .title("核查时间")
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .build();
    }

    /**
     * Builds the safety identification form: appraisal agency, its credit code and hidden id,
     * appraisal date, person in charge, conclusion, hidden stage flag, report files, remark, and
     * the disabled filler name and time. tyssxydm is disabled yet required, so it cannot be typed
     * in by hand on this form. The date picker uses yyyy-MM-dd for both the stored value and the
     * display. The jdr regex accepts an empty value, or any text with at least one character in
     * U+4E00–U+9FA5: "ab中" passes, while "ab12" fails and shows regexRemark. fileEntities accepts
     * up to ten image or PDF files.
     */
    private FormInfo buildSafetyIdentifyForm() {
        // Titles are set through two calls: some widgets use the general addProperty("title", …),
        // others the dedicated title(). The conclusion (fwaqdj) and the hidden appraisalStage are
        // both single-choice CLASSIFICATION_CHECK_BOX widgets with maxLimit(1). fwaqdj draws its
        // options from the yhpc_fwaqdj dictionary code, and appraisalStage from
        // LocalDictConfig.getAppraisalStage().
        return new FormBuilder("QG_FORM_SAFETY_IDENTIFY")
                // 鉴定机构名称
                .addElement(new ElementBuilder("jddwmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "鉴定机构")
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                        .build())
                // 统一社会信用代码
                .addElement(new ElementBuilder("tyssxydm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "统一社会信用代码")
                                .isEnable(false)
                                .isRequired(true)
                                .build())
                        .build())
                // 鉴定机构id
                .addElement(new ElementBuilder("jdjgId")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "鉴定机构id")
                                .isEnable(false)
                                .isVisible(false)
                                .build())
                        .build())
                // 鉴定时间
                .addElement(new ElementBuilder("jdsj")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "鉴定时间")
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .isRequired(true)
                                .defaultValue("")
                                .build())
                        .build())
                // 鉴定负责人
                .addElement(new ElementBuilder("jdr")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("鉴定负责人")
                                .isRequired(true)
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")    // 名字须含汉字
                                .regexRemark("鉴定负责人姓名不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50)
                                .build())
                        .build())
                // 鉴定结论
                .addElement(new ElementBuilder("fwaqdj")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .title("鉴定结论")
                                .maxLimit(1)
                                .dictTypeCode("yhpc_fwaqdj") // 数据字典CODE
                                .isRequired(true)
                                .hint("")
                                .build())
                        .build())
                // 阶段标识
                .addElement(new ElementBuilder("appraisalStage")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .title("阶段标识")
                                .maxLimit(1)
                                .isVisible(false)
                                .initData(LocalDictConfig.getAppraisalStage())
                                .isRequired(true)
                                .hint("")
                                .build())
                        .build())
                // 鉴定报告
                .addElement(new ElementBuilder("fileEntities")
                        .widget(new WidgetBuilder("IMAGE_PDF_FILEPICKER_NEW")
                                .addProperty("title", "鉴定报告")
                                .maxLimit(10)
                                .build())
                        .build())
                // 备注
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build())
                        .build())
                // 填报人姓名
                .addElement(new ElementBuilder("userName")
                        .widget(new WidgetBuilder("textbox")
                                .title("填报人")
                                .isEnable(false)
                                .build())
                        .build())
                // 填报时间
                .addElement(new ElementBuilder("crsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("填报时间")
                                .isEnable(false)
                                .build())
                        .build())
                .build();
    }

}
