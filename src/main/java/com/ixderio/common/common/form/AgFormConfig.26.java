/*
 * Defines, in code, the layout and input rules of a house safety inspection record form and
 * returns it as a FormInfo keyed QG_FORM_YH_HOUSE1. The method first loads the province list from
 * the local dictionary store and prepares two map-picker widgets. It then chains
 * FormBuilder.addElement calls, each pairing an element key with a widget from WidgetBuilder, so
 * elements are added in the order they appear in the chain. The area pickers are linked from
 * province to city to county to town and village through relativeElements. Most visible fields
 * have a hidden twin whose key starts with REUSE_TAG, with largely the same title and validation.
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

import static com.ixderio.common.common.model.DangerConstant.REUSE_TAG;

/**
 * Holds no fields, so every call builds a new form description from scratch. The builder method is
 * protected and not static, so it is reached through an instance, from a subclass or from a class
 * in the same package.
 */
public class AgFormConfig {

    /**
     * 房屋安全排查记录表
     */
    protected FormInfo getFormYhHouse1() {
        // A new AgDictRepository is read once per call, and the result goes only to the province
        // picker as initData. The city, county, town and village pickers get no data here and are
        // tied to their parent picker only through relativeElements. The list is a raw type, so
        // nothing checks at compile time that its items are ProvinceBean.
        List provinces = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        // Map-picker widget for the self-built house inspection number element yhfwbh. It is
        // disabled, maxLimit is 50, and isShowMap and autoLocate are passed as the string "0", not
        // as booleans. The selection screen is named by a fully qualified class string, so the
        // compiler will not catch a rename or move of that activity.
        WidgetBuilder dynamicMapWidgetBuilder = new WidgetBuilder("DIY_FORM_MAP")
                .addProperty("title", "自建房安全\n排查编号")
                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                .addProperty("isShowMap", "0")
                .addProperty("autoLocate", "0")
                .isEnable(false)
                .maxLimit(50);

        // Same configuration as the builder above except for its title; it backs the census house
        // number element fwbh. Because it is a separate builder, a change to one of the two map
        // fields does not change the other, while both still open the same selection activity.
        WidgetBuilder houseWidgetBuilder = new WidgetBuilder("DIY_FORM_MAP")
                .addProperty("title", "普查房屋编号")
                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                .addProperty("isShowMap", "0")
                .addProperty("autoLocate", "0")
                .isEnable(false)
                .maxLimit(50);

        // Adds every element in chain order. Keys named in relativeElements refer to other element
        // keys, so renaming an element key means updating any relativeElements string that names
        // it. The floor-count pattern's alternatives cover empty, 1-9, 10-49 and 50, with
        // maxLimit(2). The area pattern's alternatives cover empty, 1 to 999999.99 with up to two
        // decimals, exactly 1000000, 0.01-0.09 and 0.1-0.99, so 0.05 fits the third and 0.5 the
        // last. The owner-name pattern accepts empty text, or text containing at least one
        // ideograph in U+4E00-U+9FA5.
        return new FormBuilder("QG_FORM_YH_HOUSE1")
                //自建房安全排查编号
                .addElement(new ElementBuilder("yhfwbh").widget(dynamicMapWidgetBuilder.build()).build())
                //普查房屋编号
                .addElement(new ElementBuilder("fwbh").widget(houseWidgetBuilder.build()).build())
                .addElement(new ElementBuilder("bh").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "编号").isVisible(false).build()).build())
                .addElement(new ElementBuilder("htk").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "是否回头看").isVisible(false).build()).build())
                .addElement(new ElementBuilder("xzstatus").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "修正状态").isVisible(false).build()).build())
                .addElement(new ElementBuilder("bgstatus").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "变更状态").isVisible(false).build()).build())
                .addElement(new ElementBuilder("fwlb").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "房屋类别").isVisible(false).build()).build())
                .addElement(new ElementBuilder("id_yh").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "编号2").isVisible(false).build()).build())


                ///////////////////////////////////////////行政区划/////////////////////////////////////////////

                //行政区划
                .addElement(new ElementBuilder("xzqh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "行政区划").isEnable(false).build()).build())
                //省
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "省(市、区)")
                                .maxLimit(1)
                                .initData(provinces)
                                .relativeElements("city")
                                .isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)
                                .hint("请选择").build()).build())
                //市
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "市(州、盟)")
                                .maxLimit(1)
                                .isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)
                                .relativeElements("xzqdm")
                                .hint("请选择").build()).build())
                //县区
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "县(市、区、旗)")
                                .maxLimit(1)
                                .isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("town,reuse_town")
                                .defaultSelection(0)
                                .hint("请选择").build()).build())
                //乡镇
                .addElement(new ElementBuilder("town").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "乡(镇、街道)")
                        .maxLimit(1)
                        .isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                        .relativeElements("village")
                        .hint("请选择").build()).build())
                //复用情况下乡镇
                .addElement(new ElementBuilder(REUSE_TAG + "town").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "乡(镇、街道)")
                        .maxLimit(1)
                        .relativeElements(REUSE_TAG + "village")
                        .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                        .isRequired(true).isVisible(false)
                        .hint("请选择").build()).build())
                //村
                .addElement(new ElementBuilder("village").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "村(社区)")
                        .maxLimit(1).isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                        .hint("请选择").build()).build())
                //复用情况下村
                .addElement(new ElementBuilder(REUSE_TAG + "village").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "村(社区)")
                        .isVisible(false)
                        .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true).isRequired(true).maxLimit(1)
                        .hint("请选择").build()).build())
                // 建筑地址(组/路/号/栋)
                .addElement(new ElementBuilder("tip_dz").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("建筑地址").isVisible(false).build()).build())
                .addElement(new ElementBuilder("jzdz").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "建筑地址").isEnable(false).build()).build())
                // 组
                .addElement(new ElementBuilder("zuQg").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "组").hint("请输入组").maxLimit(50).build()).build())
                .addElement(new ElementBuilder(REUSE_TAG + "zuQg").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "组")
                        .isVisible(false).maxLimit(50).build()).build())
                // 路
                .addElement(new ElementBuilder("luQg").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "路(街、巷)")
                        .hint("请输入路(街、巷)").isRequired(true).maxLimit(50).build()).build())
                .addElement(new ElementBuilder(REUSE_TAG + "luQg").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "路(街、巷)")
                        .isVisible(false).isRequired(true).maxLimit(50).build()).build())

                // 号
                .addElement(new ElementBuilder("haoQg").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "号")
                        .hint("请输入号").isRequired(true).maxLimit(50).build()).build())
                .addElement(new ElementBuilder("resue_haoQg").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "号").isRequired(true)
                        .isVisible(false).maxLimit(50).build()).build())
                //栋
                .addElement(new ElementBuilder("dongQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "栋")
                                .hint("请输入栋")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(50).build()).build())
                .addElement(new ElementBuilder("resue_dongQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "栋")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .isVisible(false)
                                .maxLimit(50).build()).build())

                //产权人(使用人)信息
                .addElement(new ElementBuilder("tip_cqr")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("产权人(使用人)信息").build()).build())
                .addElement(new ElementBuilder("cqr")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "产权人(使用人)姓名")
                                .isRequired(true)
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("产权人(使用人)姓名不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50).build()).build())
                .addElement(new ElementBuilder(REUSE_TAG + "cqr")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "产权人(使用人)姓名")
                                .isRequired(true).isVisible(false)
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("产权人(使用人)姓名不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50).build()).build())

                //身份证号
                .addElement(new ElementBuilder("sfzh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "身份证号")
                                .isRequired(true)
                                .maxLimit(1000000000)
                                .hint("输入身份证号").build()).build())
                .addElement(new ElementBuilder(REUSE_TAG + "sfzh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "身份证号")
                                .isRequired(true)
                                .maxLimit(1000000000)
                                .isVisible(false)
                                .hint("输入身份证号").build()).build())
                .addDivider()
                //房屋用途
                .addElement(new ElementBuilder("fwyt").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "房屋用途")
                        .isRequired(true).maxLimit(1).dictTypeCode("yhpc_fwyt").hint("请选择").build()).build())
                .addElement(new ElementBuilder("subFwyt").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "是否同时自住")
                        .isRequired(true).maxLimit(1).isVisible(false)
                        .initData(LocalDictConfig.yesOrNo())
                        .hint("请选择").build()).build())
                //具体用途
                .addElement(new ElementBuilder("jzgn").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "具体用途")
                        .isRequired(true).dictTypeCode("yhpc_jzgn").isVisible(false).hint("请选择").build()).build())
                .addElement(new ElementBuilder(REUSE_TAG + "jzgn").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "具体用途")
                        .isRequired(true).dictTypeCode("yhpc_jzgn").isVisible(false).hint("请选择").build()).build())

                .addElement(new ElementBuilder("qtjzgn").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他具体用途")
                        .hint("请填写具体用途")
                        .isRequired(true).isVisible(false)
                        .maxLimit(50).build()).build())
                .addElement(new ElementBuilder(REUSE_TAG + "qtjzgn").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他具体用途")
                        .hint("请填写具体用途")
                        .isRequired(true).isVisible(false)
                        .maxLimit(50).build()).build())
                //土地性质 | 所在区域 |
                .addElement(new ElementBuilder("tdxz").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "土地性质")
                        .isRequired(true).maxLimit(1).dictTypeCode("yhpc_tdxz").hint("请选择").build()).build())
                .addElement(new ElementBuilder("tdxzxflx").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "国有土地")
                        .isRequired(true).isVisible(false).maxLimit(1).dictTypeCode("yhpc_gytd").hint("请选择").build()).build())
                .addElement(new ElementBuilder("qttdxzxflx").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他土地性质")
                        .isRequired(true).isVisible(false).maxLimit(50).build()).build())
                .addElement(new ElementBuilder("szqy").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "所在区域")
                        .isRequired(true).maxLimit(1).dictTypeCode("yhpc_szqy").hint("请选择").build()).build())
                .addElement(new ElementBuilder("csjcqlx").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").addProperty("title", "城市建成区")
                        .isRequired(true).isVisible(false).maxLimit(1).dictTypeCode("yhpc_csjcqlx").hint("请选择").build()).build())
                .addElement(new ElementBuilder("qtszqy").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他所在区域")
                        .isRequired(true).isVisible(false).maxLimit(50).build()).build())

                .addElement(new ElementBuilder("rymjcslx")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "人员密集场所周边")
                                .dictTypeCode("yhpc_rymjcslx")
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("qtrymjcslx")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他人员密集场所")
                                .isRequired(true).isVisible(false).maxLimit(50).build()).build())


                .addElement(new ElementBuilder("cs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑层数(层)")
                                .textInputType("number")
                                .regex("(^$)|"
                                        + "([1-9])|"
                                        + "([1-4][0-9])|"
                                        + "(50)")
                                .regexRemark("请输入正确的整数，1≤建筑层数≤50的整数")
                                .isRequired(true)
                                .hint("请填写")
                                .maxLimit(2).build()).build())
                .addElement(new ElementBuilder(REUSE_TAG + "cs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑层数(层)")
                                .textInputType("number")
                                .regex("(^$)|"
                                        + "([1-9])|"
                                        + "([1-4][0-9])|"
                                        + "(50)")
                                .regexRemark("请输入正确的整数，1≤建筑层数≤50的整数")
                                .isRequired(true).isVisible(false)
                                .hint("请填写")
                                .maxLimit(2).build()).build())

                .addElement(new ElementBuilder("fwmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .isVisible(false)
                                .isEnable(false)
                                .maxLimit(10).build()).build())

                .addElement(new ElementBuilder("dcmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|"
                                        + "(1000000)|"
                                        + "(^0\\.0[1-9]$)|"
                                        + "(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)≤1000000，保留2位小数")
                                .maxLimit(10)
                                .isRequired(true).hint("请填写").build()).build())
                .addElement(new ElementBuilder(REUSE_TAG + "dcmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal").isVisible(false)
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|"
                                        + "(1000000)|"
                                        + "(^0\\.0[1-9]$)|"
                                        + "(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)≤1000000，保留2位小数")
                                .maxLimit(10)
                                .isRequired(true).hint("请填写").build()).build())

                //建成时间
                .addElement(new ElementBuilder("tip_jcsj").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("建成时间").build()).build())
                .addElement(new ElementBuilder("jznd")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "建造年代")
                                .maxLimit(1).isEnable(false)
                                .dictTypeCode("yhpc_jznd").hint("请选择").build()).build())
                .addElement(new ElementBuilder(REUSE_TAG + "jznd")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "建造年代")
                                .isVisible(false).isEnable(false)
                                .maxLimit(1)
                                .dictTypeCode("yhpc_jznd").hint("请选择").build()).build())

                .addElement(new ElementBuilder("buildTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "具体年份(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isRequired(true)
                                .defaultValue("").build()).build())

                .addElement(new ElementBuilder(REUSE_TAG + "buildTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "具体年份(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isVisible(false)
                                .isRequired(true)
                                .defaultValue("").build()).build())
                .addDivider()
                //现场排查情况
                .addElement(new ElementBuilder("pcqk").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX").title("现场排查情况")
                        .maxLimit(1).initData(LocalDictConfig.QG_investigation_danger())
                        .hint("请选择").build()).build())
                //不需要排查原因
                .addElement(new ElementBuilder("bxypcyy").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                        .title("不需要排查原因").maxLimit(1).dictTypeCode("yhpc_bxypcyy")
                        .hint("请选择").isVisible(false).isRequired(true).build()).build())

                .addElement(new ElementBuilder("sfcc").widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                        .title("是否已拆除").maxLimit(1)
                        .initData(LocalDictConfig.onlyYes())
                        .hint("请选择").build()).build())
                .addElement(new ElementBuilder("qtbxypcyy").widget(new WidgetBuilder("textarea")
                        .addProperty("title", "备注")
                        .maxLimit(1000)
                        .hint("请填写").build()).build())
                .addElement(new ElementBuilder("tip_pcr").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("排查人信息").build()).build())
                .addElement(new ElementBuilder("pcr").widget(new WidgetBuilder("textbox").title("姓名").isEnable(false).build()).build())
                .addElement(new ElementBuilder("pcrjg").widget(new WidgetBuilder("textbox").title("所属单位").isEnable(false).build()).build())
                .addElement(new ElementBuilder("pcrdh").widget(new WidgetBuilder("textbox").title("联系电话").isEnable(false).build()).build())
                .addElement(new ElementBuilder("pcsj").widget(new WidgetBuilder("textbox").title("排查时间").isEnable(false).build()).build())

                //数据变更信息
                .addElement(new ElementBuilder("tip_modify")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("数据变更信息")
                                .isVisible(false).build()).build())
                .addElement(new ElementBuilder("modifyReason")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .title("数据修正原因")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("yhpc_data_change_reason")
                                .hint("请选择")
                                .isVisible(false).build()).build())
                .addElement(new ElementBuilder("modifyExplain")
                        .widget(new WidgetBuilder("textarea")
                        .maxLimit(100)
                        .hint("请填写")
                        .title("说明")
                        .isVisible(false).build()).build())
                .addElement(new ElementBuilder("verifyProcessId")
                        .widget(new WidgetBuilder("textbox")
                                .title("数据修正id")
                                .isEnable(false)
                                .isVisible(false).build()).build())

                //质量管理员信息
                .addElement(new ElementBuilder("tip_zlgly")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("质量管理员信息")
                                .isVisible(false).build()).build())
                .addElement(new ElementBuilder("zlgly_name")
                        .widget(new WidgetBuilder("textbox")
                                .title("质量管理员")
                                .isEnable(false)
                                .isVisible(false).build()).build())
                .addElement(new ElementBuilder("zlgly_dw")
                        .widget(new WidgetBuilder("textbox")
                                .title("所属单位")
                                .isVisible(false)
                                .isEnable(false).build()).build())
                .addElement(new ElementBuilder("zlgly_phone")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isEnable(false)
                                .isVisible(false).build()).build())

                .addElement(new ElementBuilder("zlgly_time")
                        .widget(new WidgetBuilder("textbox")
                                .title("修改时间")
                                .isEnable(false)
                                .isVisible(false).build()).build())
                .build();
    }

}
