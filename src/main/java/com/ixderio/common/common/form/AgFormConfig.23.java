/*
 * Builds two form definitions with a chain of builder calls and returns each as a FormInfo tagged
 * with a form code string. Each element key is the field name, and its widget gets a type string
 * plus settings for title, visibility, enablement, required state, limits and an option source.
 * The option source is either a dictionary type code or a local list from LocalDictConfig or
 * AgDictRepository. mContext and UserConstant.isQC are read while a form is built, not afterwards,
 * so a form reflects the state at the time of the call. The methods share no other state, and each
 * call builds a new FormInfo.
 */
package com.ixderio.common.common.form;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.R;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.web.model.ProvinceBean;

import java.util.List;

/**
 * Holds no data except the Context; both builder methods are protected and return newly built
 * forms without caching them.
 */
public class AgFormConfig {

    /**
     * This class never assigns it. A subclass or caller must set it before getFormWatFacInfo2
     * runs, because that method calls mContext.getString and would throw NullPointerException on
     * null; getFormWatPipeInfo1 does not read it.
     */
    protected Context mContext;

    /**
     * Builds the editable facility form. Fields with maxLimit(1) are single-choice check boxes;
     * wgjc, gjgcf and dzzhyh set no maxLimit and so take the widget's default limit. Each "其他…"
     * text field and dzckqDt starts hidden but required, with a 50-character cap. Nothing in this
     * method makes them visible, so their required rule matters only once some other code shows
     * them. The photo picker demands between 2 and 5 images.
     */
    protected FormInfo getFormWatFacInfo2() {
        // Options for jgxs, wgjc, gjgcf, dzzhyh and dzckq come from dictionary type codes, while
        // sfmxsj uses the fixed LocalDictConfig.yesOrNo() list. reviewStatus and reviewOption are
        // editable only when UserConstant.isQC is true at this moment. The four reviewer fields
        // jhr, jhrjg, jhrdh and jhsj are visible only in that case and are never editable.
        // reviewOption is a text field but also receives the reviewStatus list through initData.
        FormInfo formInfo = new FormBuilder("FORM_WATFAC_INFO2")
                .addElement(new ElementBuilder("jgxs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "结构形式")
                                .maxLimit(1)
                                .dictTypeCode("water_jgxs").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("qtjgxs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他结构形式")
                                .isRequired(true)
                                .maxLimit(50)
                                .isVisible(false).build())
                        .build())
                .addElement(new ElementBuilder("wgjc")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "外观检查").dictTypeCode("water_wgjc").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("qtwgjc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他外观检查").isVisible(false).isRequired(true).maxLimit(50).build()).build())
                .addElement(new ElementBuilder("sfmxsj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "是否有明显沉降").maxLimit(1).initData(LocalDictConfig.yesOrNo()).hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("gjgcf")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "钢结构厂房").dictTypeCode("water_gjgcf").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("qtgjgcf")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他钢结构厂房").isVisible(false).maxLimit(50).isRequired(true).build())
                        .build())
                .addElement(new ElementBuilder("dzzhyh")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "厂区周边存在的地质灾害隐患").dictTypeCode("water_dzzhyh").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("dzckq")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "是否处于地质采空区").maxLimit(1).dictTypeCode("water_dzckq").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("dzckqDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因").isVisible(false).isRequired(true).maxLimit(50).build())
                        .build())
                .addElement(new ElementBuilder("photofile")
                        .widget(new WidgetBuilder("NOMARK_IMAGEPICKER").title(mContext.getString(R.string.form_now_the_photo))
                                .minLimit(2).maxLimit(5).isRequired(true)
                                .build())
                        .build())
                .addDivider()

                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "检核意见")
                                .maxLimit(248)
                                .isEnable(UserConstant.isQC)
                                .initData(LocalDictConfig.reviewStatus())
                                .hint("请填写").build()).build())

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
                                .title("检核员单位")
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
                .build();
        // Because isQC is read during the build, a caller whose QC flag changes must call this
        // method again to get a form with the new enablement and visibility.
        return formInfo;
    }

    /**
     * Builds a read-only pipeline form: every widget is created with isEnable(false) except
     * map_btn, a form_button that sets no enablement. Region fields form a chain through
     * relativeElements: province links to city, city to xzqdm, and xzqdm to town. Only province
     * gets an option list here, so the lower levels receive no options from this method. Each
     * "无法查明原因" field ending in Dt, and qtgc, starts hidden.
     */
    protected FormInfo getFormWatPipeInfo1() {
        // Reads the province items from the local dictionary as a raw List and passes it unchanged
        // to the province widget. If the local store holds no ProvinceBean items, the province
        // selector has nothing to show.
        List pros = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        FormInfo formInfo = new FormBuilder("FORM_WATPIPE_INFO1")
                .addElement(new ElementBuilder("bh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "编号").isEnable(false).isVisible(false).build())
                        .build())
                .addElement(new ElementBuilder("gxbh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "管线编号").isEnable(false).build())
                        .build())
                .addElement(new ElementBuilder("gxlx")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "管线类型").maxLimit(1).dictTypeCode("water_pipe_type")
                                .isEnable(false).build())
                        .build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "所属省").maxLimit(1).initData(pros)
                                .isEnable(false).relativeElements("city")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "所属市").maxLimit(1).isEnable(false).relativeElements("xzqdm")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "所属区县").maxLimit(1).isEnable(false).relativeElements("town")
                                .build())
                        .build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "所属街镇").maxLimit(1).isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("map_btn")
                        .widget(new WidgetBuilder("form_button").hint("查看位置信息").build())
                        .build())

                .addElement(new ElementBuilder("zfzgbm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("政府主管部门").regex("(^$)|.*[\\u4e00-\\u9fa5].*").regexRemark("政府主管部门不允许为纯数值、纯英文字符或纯数字+英文").isEnable(false).build()).build())
                .addElement(new ElementBuilder("ywgldw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("运维管理单位").regex("(^$)|.*[\\u4e00-\\u9fa5].*").regexRemark("运维管理单位不允许为纯数值、纯英文字符或纯数字+英文").isEnable(false).build()).build())

                .addDivider("设计资料调查")
                .addElement(new ElementBuilder("sjsynx").widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "结构设计使用年限").maxLimit(1).isEnable(false).dictTypeCode("water_pipe_synn").build()).build())
                .addElement(new ElementBuilder("sjsynxDt").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因").isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("sjaqdj").widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "结构设计安全等级").maxLimit(1).isEnable(false).dictTypeCode("water_pipe_aqdj").build()).build())
                .addElement(new ElementBuilder("sjaqdjDt").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因").isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("kzsfld").widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "设计阶段抗震设防烈度").maxLimit(1).isEnable(false).dictTypeCode("water_pipe_kzsfld").build()).build())
                .addElement(new ElementBuilder("kzsfldDt").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因").isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("kzsflb").widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "抗震设防类别").maxLimit(1).isEnable(false).dictTypeCode("water_pipe_kzsflb").build()).build())
                .addElement(new ElementBuilder("kzsflbDt").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因").isVisible(false).isEnable(false).build()).build())

                .addElement(new ElementBuilder("sfdzdld").widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "是否处于地震断裂带").maxLimit(1).isEnable(false).initData(LocalDictConfig.yesOrNoOther()).build()).build())
                .addElement(new ElementBuilder("sfdzdldDt").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因").isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("sfczbldz").widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "是否存在不良地质").maxLimit(1).isEnable(false).initData(LocalDictConfig.yesOrNoOther()).build()).build())
                .addElement(new ElementBuilder("sfczbldzDt").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因").isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("sfcyqsc").widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "是否处于浅部砂层中").maxLimit(1).isEnable(false).initData(LocalDictConfig.yesOrNoOther()).build()).build())
                .addElement(new ElementBuilder("sfcyqscDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因").isVisible(false).isEnable(false).build()).build())

                .addDivider("技术指标")
                .addElement(new ElementBuilder("gdwz").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "管道位置(所在路段)").regex("(^$)|.*[\\u4e00-\\u9fa5].*").regexRemark("管道位置(所在路段)不允许为纯数值、纯英文字符或纯数字+英文").isVisible(true).isEnable(false).build()).build())
                .addElement(new ElementBuilder("gxcd").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("自动计算管道长度(km)").isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("dcgxcd").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("单根管道长度(km)").regex("(^$)|^[1-9]?(\\.\\d{1,2})?$|^[1-4][0-9]?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)").regexRemark("请输入正确的数字，0<管线长度(公里)<50，保留2位小数").isEnable(false).build()).build())
                .addElement(new ElementBuilder("gxgl").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "管道年龄(年)").regex("(^$)|^100$|^(\\d|[1-9]\\d)$").regexRemark("请输入正确的数字，0<管道年龄≤100").isEnable(false).build()).build())
                .addElement(new ElementBuilder("gxgs").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "管线根数(根)").isEnable(false).build()).build())
                .addElement(new ElementBuilder("gj").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "管径(DN)").isEnable(false).build()).build())
                .addElement(new ElementBuilder("dmccc").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "断面尺寸(长)(mm)").isEnable(false).build()).build())
                .addElement(new ElementBuilder("dmcck").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "断面尺寸(宽)(mm)").isEnable(false).build()).build())


                .addElement(new ElementBuilder("gc")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "管材").maxLimit(1).isEnable(false).dictTypeCode("water_pipe_gc")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtgc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他管材").isRequired(true).isEnable(false).isVisible(false).build())
                        .build())

                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea").title("备注").maxLimit(1000).isEnable(false).build())
                        .build())
                .addDivider()

                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox").title("调查人").isEnable(false).build())
                        .build())
                .addElement(new ElementBuilder("orgName")
                        .widget(new WidgetBuilder("textbox").title("采集单位").isEnable(false).build())
                        .build())
                .addElement(new ElementBuilder("phone")
                        .widget(new WidgetBuilder("textbox").title("联系电话").isEnable(false).build())
                        .build())
                .addElement(new ElementBuilder("dcsj")
                        .widget(new WidgetBuilder("textbox").title("调查时间").isEnable(false).build())
                        .build())
                .build();
        // Returns a new instance each time, so any changes a caller makes to it do not carry over
        // to later calls.
        return formInfo;
    }


}
