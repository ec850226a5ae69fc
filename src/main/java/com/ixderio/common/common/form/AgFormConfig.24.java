/*
 * Builds two declarative form definitions for a water-pipe survey, each as one fluent chain in
 * which FormBuilder collects elements and ElementBuilder binds a field key to a widget configured
 * by WidgetBuilder, whose type string and properties set its title, choices, limits and
 * validation. getFormWatPipeInfo2 covers inspection and review fields and reads one string
 * resource from mContext. getFormWatPipeInfo3 covers location, survey, surveyor and review fields
 * and loads province choices from the local dictionary first. In both forms the review fields'
 * editability and the reviewer fields' visibility follow UserConstant.isQC, read when the form is
 * built.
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
 * Both builders are protected, so only subclasses or classes in this package can call them, and
 * each call returns a form definition without changing any field.
 */
public class AgFormConfig {

    /**
     * Only getFormWatPipeInfo2 dereferences this, for the photo picker title, so it must be
     * non-null before that method runs; nothing in this class assigns it, and getFormWatPipeInfo3
     * works without it.
     */
    protected Context mContext;
    /**
     * 构建管道检查及检核信息表单
     */
    protected FormInfo getFormWatPipeInfo2() {
        // Choice widgets given maxLimit(1) cap selection at one option, while wgjc and dzzhyh set
        // no cap. qtwgjc and dzckqDt start hidden yet required, and no relativeElements link is
        // declared for them here. The photo picker passes its limits as strings ("10" and "2"),
        // and its tips text repeats the minimum of two. Because isQC is read while the chain runs,
        // changing it later does not update a form already built.
        FormInfo form = new FormBuilder("FORM_WATFAC_INFO2")
                .addElement(new ElementBuilder("fsfs").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "敷设方式").maxLimit(1).dictTypeCode("water_pipe_fsfs").hint("请选择").build()).build())
                .addElement(new ElementBuilder("wgjc").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "明装管线外观检查").dictTypeCode("water_pipe_wgjc").hint("请选择").build()).build())
                .addElement(new ElementBuilder("qtwgjc").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他检查").isRequired(true).isVisible(false).maxLimit(50).build()).build())
                .addElement(new ElementBuilder("dzzhyh").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "沿线地质灾害隐患").dictTypeCode("water_pipe_yxdzzh").hint("请选择").build()).build())
                .addElement(new ElementBuilder("dzckq").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "是否处于地质采空区").maxLimit(1).initData(LocalDictConfig.yesOrNoOther()).hint("请选择").build()).build())
                .addElement(new ElementBuilder("dzckqDt").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因").isVisible(false).maxLimit(50).isRequired(true).build()).build())
                .addElement(new ElementBuilder("photosfile").widget(new WidgetBuilder("NOMARK_IMAGEPICKER").addProperty("title", mContext.getString(R.string.form_now_the_photo)).isRequired(true).addProperty("maxLimit", "10").addProperty("minLimit", "2").addProperty("tips", "至少添加2张照片").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("reviewStatus").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "检核状态").maxLimit(1).initData(LocalDictConfig.reviewStatus()).isEnable(UserConstant.isQC).hint("请选择").build()).build())
                .addElement(new ElementBuilder("reviewOption").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "检核意见").maxLimit(248).initData(LocalDictConfig.reviewStatus()).isEnable(UserConstant.isQC).hint("请填写").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("jhr").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("检核员").isVisible(UserConstant.isQC).isEnable(false).build()).build())
                .addElement(new ElementBuilder("jhrjg").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("检核员单位").isVisible(UserConstant.isQC).isEnable(false).build()).build())
                .addElement(new ElementBuilder("jhrdh").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("联系电话").isVisible(UserConstant.isQC).isEnable(false).build()).build())
                .addElement(new ElementBuilder("jhsj").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("检核时间").isVisible(UserConstant.isQC).isEnable(false).build()).build())
                .build();
        // A new FormInfo is built on every call; nothing is cached between calls.
        return form;
    }

    /**
     * 构建管道基本信息、调查及检核信息表单
     */
    protected FormInfo getFormWatPipeInfo3() {

        // Reads the ProvinceBean items from local dictionary storage on every call, before the
        // chain starts, and passes this raw List to the province widget as its only inline choice
        // list.
        List cityList = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);

        FormInfo form = new FormBuilder("FORM_WATPIPE_INFO1")
                .addElement(new ElementBuilder("bh").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "编号").isEnable(false).isVisible(false).build()).build())
                .addElement(new ElementBuilder("gxbh").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "管线编号").isEnable(false).build()).build())
                .addElement(new ElementBuilder("gxlx").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "管线类型").maxLimit(1).dictTypeCode("water_pipe_type").isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true).build()).build())
                .addElement(new ElementBuilder("province").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "所属省").maxLimit(1).initData(cityList).isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true).relativeElements("city").build()).build())
                .addElement(new ElementBuilder("city").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "所属市").maxLimit(1).isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true).relativeElements("xzqdm").build()).build())
                .addElement(new ElementBuilder("xzqdm").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "所属区县").maxLimit(1).isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true).relativeElements("town").build()).build())
                .addElement(new ElementBuilder("town").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "所属街镇").maxLimit(1).isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true).build()).build())
                .addElement(new ElementBuilder("zfzgbm").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("政府主管部门").regex("(^$)|.*[\\u4e00-\\u9fa5].*").regexRemark("政府主管部门不允许为纯数值、纯英文字符或纯数字+英文").hint("请填写").isRequired(true).build()).build())
                .addElement(new ElementBuilder("ywgldw").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("运维管理单位").hint("请填写").regex("(^$)|.*[\\u4e00-\\u9fa5].*").regexRemark("运维管理单位不允许为纯数值、纯英文字符或纯数字+英文").isRequired(true).build()).build())
                .addElement(new ElementBuilder("jcrq").widget(new WidgetBuilder("YEAR_TIME_PICKER").addProperty("title", "建成日期").formatDisplay("y").formatValue("y").isRequired(true).defaultValue("").build()).build())
                .addElement(new ElementBuilder("gxgl").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "管道管龄(年)").regex("(^$)|([1-9])|([1-9][0-9])|(1[0-4][0-9])|(150)|(0)").regexRemark("请输入正确的数字，0≤管道管龄≤150").isEnable(false).isRequired(true).build()).build())
                .addElement(new ElementBuilder("gdwz").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "管道位置(所在路段)").regex("(^$)|.*[\\u4e00-\\u9fa5].*").regexRemark("管道位置(所在路段)不允许为纯数值、纯英文字符或纯数字+英文").isVisible(true).hint("请填写").isRequired(true).build()).build())
                .addElement(new ElementBuilder("map_btn").widget(new WidgetBuilder("form_button").hint("查看位置信息").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("xcdcqk").widget(new WidgetBuilder("NEW_CHECK_BOX").title("现场调查情况").isVisible(false).maxLimit(1).initData(LocalDictConfig.QG_investigation()).hint("请选择").build()).build())
                .addElement(new ElementBuilder("bxdcyy").widget(new WidgetBuilder("NEW_CHECK_BOX").title("不需要调查原因").maxLimit(1).dictTypeCode("sz_bxdcyy_qg").hint("请选择").isVisible(false).isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true).build()).build())
                .addElement(new ElementBuilder("bz").widget(new WidgetBuilder("textarea").title("备注").hint("请填写").maxLimit(1000).build()).build())
                .addDivider()
                .addElement(new ElementBuilder("dcr").widget(new WidgetBuilder("textbox").title("调查人").isEnable(false).build()).build())
                .addElement(new ElementBuilder("userDescribe").widget(new WidgetBuilder("textbox").title("所属单位").isEnable(false).build()).build())
                .addElement(new ElementBuilder("phone").widget(new WidgetBuilder("textbox").title("联系电话").isEnable(false).build()).build())
                .addElement(new ElementBuilder("dcsj").widget(new WidgetBuilder("textbox").title("调查时间").isEnable(false).build()).build())
                .addDivider()
                .addElement(new ElementBuilder("reviewStatus").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "检核状态").maxLimit(1).initData(LocalDictConfig.reviewStatus()).isEnable(UserConstant.isQC).hint("请选择").build()).build())
                .addElement(new ElementBuilder("reviewOption").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "检核意见").maxLimit(248).initData(LocalDictConfig.reviewStatus()).isEnable(UserConstant.isQC).hint("请填写").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("jhr").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("检核员").isVisible(UserConstant.isQC).isEnable(false).build()).build())
                .addElement(new ElementBuilder("jhrjg").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("所属单位").isVisible(UserConstant.isQC).isEnable(false).build()).build())
                .addElement(new ElementBuilder("jhrdh").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("联系电话").isVisible(UserConstant.isQC).isEnable(false).build()).build())
                .addElement(new ElementBuilder("jhsj").widget(new WidgetBuilder("TAG_EDIT_TEXT").title("检核时间").isVisible(UserConstant.isQC).isEnable(false).build()).build())
                .addDivider()
                .addElement(new ElementBuilder("htkDcr").widget(new WidgetBuilder("textbox").title("回头看操作员").isEnable(false).isVisible(false).build()).build())
                .addElement(new ElementBuilder("htkDcrjg").widget(new WidgetBuilder("textbox").title("所属单位").isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("htkDcrdh").widget(new WidgetBuilder("textbox").title("联系电话").isVisible(false).isEnable(false).build()).build())
                .addElement(new ElementBuilder("htkDcsj").widget(new WidgetBuilder("textbox").title("调查时间").isEnable(false).isVisible(false).build()).build())
                .build();
        // Like the other builder, this returns a freshly built FormInfo, and because the
        // ProvinceBean list is read again on each call, the province choices reflect local storage
        // at the moment of the call.
        return form;
    }

}
