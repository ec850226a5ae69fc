/*
 * Builds FormInfo descriptions for four forms: a pipe hazard analysis, pipe sizes with site
 * photos, a personal profile and a cascading area picker. Each method chains a fresh FormBuilder
 * and adds one ElementBuilder per field. The WidgetBuilder for each field sets the widget type,
 * title, required and visibility flags, an input regex with its message, and the option source.
 * Options come from a dictionary type code, from LocalDictConfig.yesOrNoOther(), or, for
 * provinces, from the list AgDictRepository loads locally. The methods share no state, so they can
 * be called in any order, and every call returns a newly built form.
 */
package com.ixderio.common.common.form;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.web.model.ProvinceBean;

import java.util.List;

/**
 * Holds no fields, so each protected getter stands alone and can be called repeatedly from a
 * subclass without affecting the others.
 */
public class AgFormConfig{

    /**
     * Builds form "FORM_WATPIPE_INFO1" with twenty elements in display order. Most NEW_CHECK_BOX
     * questions are set with maxLimit(1), and each is followed by a matching "Dt" TAG_EDIT_TEXT
     * titled with the cannot-determine-reason text. For example, sjsynx is followed by sjsynxDt.
     * Those text fields are built hidden but still required, so they start out of view and nothing
     * here changes that. dzzhyh and wgjc get no maxLimit, unlike the other check boxes.
     */
    protected FormInfo getFormWatPipeInfo4(){
        //初始化数据字典工具
        AgDictRepository dictHelper = new AgDictRepository();
        // Loads the province dictionary the same way getAreaPick does, but the list returned here
        // is not passed to any widget in this form.
        dictHelper.getDicItemFromLocal(ProvinceBean.class);
        // The order of addElement calls is the on-screen order, so each "Dt" field must stay
        // directly after its question. Options come from two sources. fsfs, sjsynx, sjaqdj,
        // kzsfld, kzsflb, dzzhyh and wgjc use dictTypeCode with a water_pipe_ code, while sfdzdld,
        // sfczbldz, dzckq and sfcyqsc use initData(LocalDictConfig.yesOrNoOther()) instead.
        // dzckqDt and qtwgjc are the only text fields here given maxLimit(50). qtwgjc, like the
        // "Dt" fields, is built hidden and required.
        FormInfo formInfo = new FormBuilder("FORM_WATPIPE_INFO1")//管线安全隐患分析
                .addElement(new ElementBuilder("fsfs")    //敷设方式
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","敷设方式")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("water_pipe_fsfs_qg")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sjsynx")    //结构设计使用年限
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","结构设计使用年限")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请选择")
                                .dictTypeCode("water_pipe_synn")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sjsynxDt")    //无法查明原因
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","无法查明原因")
                                .isVisible(false)
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sjaqdj")    //结构设计安全等级
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","结构设计安全等级")
                                .maxLimit(1)
                                .hint("请选择")
                                .isRequired(true)
                                .dictTypeCode("water_pipe_aqdj")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sjaqdjDt")    //无法查明原因
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","无法查明原因")
                                .isVisible(false)
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("kzsfld")    //设计阶段抗震设防烈度
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","设计阶段抗震设防烈度")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请选择")
                                .dictTypeCode("water_pipe_kzsfld")
                                .build())
                        .build())
                .addElement(new ElementBuilder("kzsfldDt")    //无法查明原因
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","无法查明原因")
                                .isVisible(false)
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("kzsflb")    //抗震设防类别
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","抗震设防类别")
                                .maxLimit(1)
                                .hint("请选择")
                                .isRequired(true)
                                .dictTypeCode("water_pipe_kzsflb")
                                .build())
                        .build())
                .addElement(new ElementBuilder("kzsflbDt")    //无法查明原因
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","无法查明原因")
                                .isVisible(false)
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sfdzdld")    //是否处于地震断裂带
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","是否处于地震断裂带")
                                .maxLimit(1)
                                .hint("请选择")
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNoOther())
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfdzdldDt")    //无法查明原因
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","无法查明原因")
                                .isVisible(false)
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sfczbldz")    //是否存在不良地质
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","是否存在不良地质")
                                .maxLimit(1)
                                .hint("请选择")
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNoOther())
                                .build())
                        .build())

                .addElement(new ElementBuilder("sfczbldzDt")    //无法查明原因
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","无法查明原因")
                                .isVisible(false)
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dzckq")    //地质采空区
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","是否处于地质采空区")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNoOther())
                                .hint("请选择")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dzckqDt")    //无法查明原因
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","无法查明原因")
                                .isVisible(false)
                                .maxLimit(50)
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfcyqsc")    //是否处于浅部砂层中
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","是否处于浅部砂层中")
                                .maxLimit(1)
                                .hint("请选择")
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNoOther())
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfcyqscDt")    //无法查明原因
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","无法查明原因")
                                .isVisible(false)
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dzzhyh")    //沿线灾害隐患
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","沿线灾害隐患")
                                .dictTypeCode("water_pipe_yxdzzh")
                                .hint("请选择")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("wgjc")    //管线安全隐患分析 -- 明装管线外观检查
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","明装管线外观检查")
                                .dictTypeCode("water_pipe_wgjc")
                                .hint("请选择")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtwgjc")//管线安全隐患分析 -- 其他检查
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","其他检查")
                                .isRequired(true)
                                .hint("请填写")
                                .isVisible(false)
                                .maxLimit(50)
                                .build())
                        .build())
                .build();

        // Returns the built form, whose elements run from fsfs to qtwgjc, twenty in all.
        return formInfo;
    }

    /**
     * Builds form "FORM_WATFAC_INFO2" for pipe length, count, diameter, section size, material and
     * photos. Every regex below also accepts an empty string through its (^$) branch, so an empty
     * entry passes the pattern and emptiness is left to isRequired. gxcd is built both hidden and
     * disabled, so the user can neither see nor edit it. qtgc, the other-material text, is built
     * hidden but required, in the same way as the "Dt" fields in getFormWatPipeInfo4.
     */
    protected FormInfo getFormWatPipeInfo5(){
        // The regexes are traced as follows. dcgxcd accepts 1 to 99 with up to two decimals, plus
        // 0.01–0.09 and 0.1–0.99, so "99.99" and "0.05" pass while "100" and "0.00" fail. gxgs
        // accepts a single digit 1–9, so "10" fails. gj accepts 1–999.99 through its first branch
        // and 1000–4999.99 through its [1-4]\d{3} branch, so "4999.99" passes and "5000" fails.
        // dmccc and dmcck accept up to 49.99 through [1-4][0-9]?, so "49.99" passes and "50"
        // fails.
        FormInfo formInfo = new FormBuilder("FORM_WATFAC_INFO2")
                .addElement(new ElementBuilder("gxcd")  //管线长度
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("自动计算管道长度(km)")
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dcgxcd")    //单根管线长度
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("单根管道长度(km)")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<管线长度(公里)<100，保留2位小数")
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gxgs")    //管道根数
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","管道根数(根)")
                                .regex("(^$)|(^[1-9]?$)")
                                .regexRemark("请输入正确的数字，0<根数<10")
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gj")    //管径
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","管径(DN)(mm)")
                                .hint("请填写")
                                .regex("(^$)|(^[1-9](\\d{0,2})?(\\.\\d{1,2})?$)|(^[1-4]\\d{3}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<管线长度(公里)<5000，保留2位小数")
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dmccc")    //断面尺寸长
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","断面尺寸(长)(m)")
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .hint("请填写")
                                .regex("(^$)|^[1-9]?(\\.\\d{1,2})?$|^[1-4][0-9]?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<断面尺寸(长)<50，保留2位小数")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dmcck")    //断面尺寸宽
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","断面尺寸(宽)(m)")
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .hint("请填写")
                                .regex("(^$)|^[1-9]?(\\.\\d{1,2})?$|^[1-4][0-9]?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<断面尺寸(宽)<50，保留2位小数")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gc")    //管材
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","管材")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("water_pipe_gc")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtgc")  //其他管材
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","其他管材")
                                .isRequired(true)
                                .hint("请填写")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("photosfile")
                        .widget(new WidgetBuilder("NOMARK_IMAGEPICKER")
                                .addProperty("title","现场照片(2-10张)")
                                .isRequired(true)
                                .addProperty("maxLimit","10")
                                .build())
                        .build())
                .addDivider()
                .build();

        // The photo picker passes its limit as a string property "10" rather than through
        // maxLimit(int), and a divider is added after it as the last item.
        return formInfo;
    }

    /**
     * Builds the "FORM_SELFPRO" profile form. loginName, orgAllPath and orgRole are shown
     * disabled, so they are read-only. The other fields collect name, unit, ID, phone and
     * passwords. The element ids do not match the titles shown to the user; for example, "wechat"
     * carries the original-password title. Data bound to these elements must therefore use the ids
     * exactly as written.
     */
    protected FormInfo getFormSelfPro(){
        // Each required field also sets PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE to true,
        // which pairs the required flag with a save-time exception. userName matches only
        // characters in U+4E00–U+9FA5, repeated zero or more times, so "张三" passes and any Latin
        // letter fails. dingtalkAccount accepts an empty value or an 11-character string starting
        // with 1. Of the three textPassword fields, only "wechat" is required; wechatId and
        // wechatId2 are optional.
        FormInfo formInfo = new FormBuilder("FORM_SELFPRO")//个人资料
                .addElement(new ElementBuilder("loginName")    //用户名
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","用户名")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("orgAllPath")    //所属机构
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","所属机构")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("orgRole")    //角色
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","角色")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("userName")    //姓名
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","姓名")
                                .isRequired(true)
                                .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE",true)
                                .regex("^[\\u4E00-\\u9FA5]{0,}$")
                                .regexRemark("请输入真实姓名")
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("userDescribe")    //所属单位
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","所属单位")
                                .isRequired(true)
                                .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE",true)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dingtalkId")    //身份证(钉钉Id)
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","身份证")
                                .isRequired(true)
                                .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE",true)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dingtalkAccount")    //手机号码（钉钉账号）
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","手机号码")
                                .regex("(^$)|(^1[3|4|5|6|7|8|9][0-9]{9}$)")
                                .regexRemark("请输入正确手机号码")
                                .isRequired(true)
                                .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE",true)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("wechat")    //原密码
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","原密码")
                                .textInputType("textPassword")
                                .isRequired(true)
                                .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE",true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("wechatId")    //修改密码
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","修改密码")
                                .textInputType("textPassword")
                                .build())
                        .build())
                .addElement(new ElementBuilder("wechatId2")    //确认密码
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","确认密码")
                                .textInputType("textPassword")
                                .build())
                        .build())
                .build();

        // Returns the ten profile elements in the order added, ending with the two optional
        // password fields.
        return formInfo;
    }

    /**
     * Builds "FORM_AREA_PICK", a five-level area chain. The province list is loaded from the local
     * dictionary as a raw List before the builder runs, so it is ready when passed to initData.
     * Only the province widget receives options here; city, xzqdm, town and village are built
     * without initData or dictTypeCode.
     */
    protected FormInfo getAreaPick(){
        //准备省数据
        List provinceList = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        // The province widget is disabled, with defaultSelection(0) pointing at the first entry of
        // provinceList. It names "city" through relativeElements, and that is the only cross-field
        // link declared in this form. City is likewise disabled with defaultSelection(0), which
        // leaves xzqdm as the first level the user can change. Town and village are required but
        // built hidden, so they start out of view, as the "Dt" fields do in getFormWatPipeInfo4.
        // All five levels use maxLimit(1).
        FormInfo formInfo = new FormBuilder("FORM_AREA_PICK")
                .addElement(new ElementBuilder("province")  //所属省
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .isRequired(true)
                                .isEnable(false)
                                .defaultSelection(0)
                                .initData(provinceList)
                                .relativeElements("city")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .isRequired(true)
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(1)
                                .build())
                        .build())
                .build();
        // Returns the area form with elements in chain order: province, city, xzqdm, town,
        // village.
        return formInfo;
    }
}
