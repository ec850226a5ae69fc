/*
 * Defines form layouts as FormInfo objects, each assembled by one repeated pattern: a
 * WidgetBuilder describes a single control (its type string plus title, limits, hint, visibility
 * and enablement), that widget is attached to an ElementBuilder keyed by a field name, and the
 * built element is appended to a FormBuilder whose build() result the method returns. The methods
 * share no fields, and each call starts from a fresh FormBuilder. Two of the layouts are built
 * under the same form code. A private helper checks a comma-separated pair of widths against a
 * lower bound of 5.
 */
package com.ixderio.common.common.form;

import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.R;
import com.ixderio.common.dict.LocalDictConfig;

/**
 * Description: 安监所有的表单集合
 */

public class AgFormConfig {

    /**
     * Builds FORM_ADD_DANGER_RECORD as a flat list: seven required free-text areas, an optional
     * image picker, then four textboxes that are both hidden and disabled.
     */
    protected FormInfo getFormCheckInfo() {
        FormBuilder builder = new FormBuilder("FORM_ADD_DANGER_RECORD");

        // 行政区划
        ElementBuilder elementBuilder = new ElementBuilder("regionName");
        // Each textarea here is required and capped by maxLimit. The first four allow 200 and the
        // later three allow 50, and each hint shows the expected content.
        WidgetBuilder widgetBuilder = new WidgetBuilder("textarea")
                .addProperty("title", "行政区划")
                .isRequired(true)
                .maxLimit(200)
                .hint("请填写，示例：xx区县xx乡镇xx社区");
        // The widget is attached before elementBuilder.build(), because the built element is what
        // gets added. The elementBuilder and widgetBuilder variables are then reassigned for the
        // next field.
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 地址信息
        elementBuilder = new ElementBuilder("address");
        widgetBuilder = new WidgetBuilder("textarea")
                .addProperty("title", "地址信息")
                .isRequired(true)
                .maxLimit(200)
                .hint("请填写，示例：xx路xx号xx栋");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 产权人(使用人)信息
        elementBuilder = new ElementBuilder("cqrxx");
        widgetBuilder = new WidgetBuilder("textarea")
                .addProperty("title", "产权人(使用人)信息")
                .isRequired(true)
                .maxLimit(200)
                .hint("请填写，可输入姓名、身份证号等信息");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 建筑信息
        elementBuilder = new ElementBuilder("jzxx");
        widgetBuilder = new WidgetBuilder("textarea")
                .addProperty("title", "建筑信息")
                .isRequired(true)
                .maxLimit(200)
                .hint("请填写，可填写建筑层数、面积、高度等");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 房屋用途
        elementBuilder = new ElementBuilder("fwyt");
        widgetBuilder = new WidgetBuilder("textarea")
                .addProperty("title", "房屋用途")
                .isRequired(true)
                .maxLimit(50)
                .hint("请填写");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 结构状况
        elementBuilder = new ElementBuilder("jgzk");
        widgetBuilder = new WidgetBuilder("textarea")
                .addProperty("title", "结构状况")
                .isRequired(true)
                .maxLimit(50)
                .hint("请填写是否存在变形损伤");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 专家初判
        elementBuilder = new ElementBuilder("aqyhcp");
        widgetBuilder = new WidgetBuilder("textarea")
                .addProperty("title", "专家初判")
                .isRequired(true)
                .maxLimit(50)
                .hint("请填写现场隐患判定情况");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 现场照片
        elementBuilder = new ElementBuilder("photoFile");
        // Photos are optional in this layout. Only maxLimit(10) is set, so the lower bound of 1 in
        // the hint is not backed by isRequired here. The title is set through title() rather than
        // addProperty.
        widgetBuilder = new WidgetBuilder("imagepicker")
                .title("现场照片")
                .maxLimit(10)
                .hint("1-10张照片");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        //核查人
        elementBuilder = new ElementBuilder("hcrName");
        // The four trailing fields are hidden and disabled, so they carry inspector name, phone,
        // unit and time without the user seeing or editing them. Their empty hint is set
        // explicitly.
        widgetBuilder = new WidgetBuilder("textbox")
                .addProperty("title","核查人")
                .isEnable(false)
                .isVisible(false)
                .hint("");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 联系电话
        elementBuilder = new ElementBuilder("hcrdh");
        widgetBuilder = new WidgetBuilder("textbox")
                .addProperty("title", "联系电话")
                .isEnable(false)
                .isVisible(false)
                .hint("");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("hcrDw");
        widgetBuilder = new WidgetBuilder("textbox")
                .addProperty("title", "核查人单位")
                .isEnable(false)
                .isVisible(false)
                .hint("");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        //更新时间
        elementBuilder = new ElementBuilder("gxsj");
        // The key is gxsj while the title reads 核查时间. getFormCheckInfo2 stores the same title
        // under hcsj, so the two layouts do not share this key.
        widgetBuilder = new WidgetBuilder("textbox")
                .addProperty("title", "核查时间")
                .isEnable(false)
                .isVisible(false)
                .hint("");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // The FormBuilder received the elements in the order of the addElement calls above, and
        // build() turns them into the returned FormInfo.
        return builder.build();
    }

    /**
     * Builds FORM_TEST, which nests elements. It holds a top-level textbox, a divider element, and
     * a group whose four checkbox children are attached with addChildElement. These are followed
     * by a second divider element, a standalone checkbox, a builder-level divider and a save
     * button.
     */
    protected FormInfo getFormTest() {
        FormBuilder builder = new FormBuilder("FORM_TEST");

        // 减除费用
        ElementBuilder elementBuilder = new ElementBuilder("aqyhcp");
        // Here the variable holds a plain required textbox, and it is reused below for the
        // checkbox widgets. The key aqyhcp is also used in getFormCheckInfo, but for a different
        // control.
        WidgetBuilder multiCheckWidget = new WidgetBuilder("textbox")
                .addProperty("title", "减除费用")
                .titleTextColor(R.color.black)
                .isRequired(true);

        elementBuilder.widget(multiCheckWidget.build());
        builder.addElement(elementBuilder.build());

        // 分隔线
        elementBuilder = new ElementBuilder("divider1");
        // This method adds dividers in two ways. One is an ordinary element with a divider_group
        // widget and its own key (divider1, divider2). The other, later, is builder.addDivider(),
        // which takes no key.
        WidgetBuilder widget = new WidgetBuilder("divider_group");
        elementBuilder.widget(widget.build());
        builder.addElement(elementBuilder.build());

        // 减除费用组
        elementBuilder = new ElementBuilder("jcfy");
        // The group element gets its own FORM_GROUP widget first and then its children. It is
        // handed to the form builder only once all four addChildElement calls have run.
        WidgetBuilder groupWidget = new WidgetBuilder("FORM_GROUP")
                .title("减除费用")
                .titleTextColor(R.color.black);
        elementBuilder.widget(groupWidget.build());

        //基本养老保险
        ElementBuilder childElement = new ElementBuilder("jbyl");
        // All four children, and zxfjkc below, draw their options from LocalDictConfig.yhpdqk(),
        // so a change there affects every one of them.
        multiCheckWidget = new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                .title("基本养老保险")
                .titleTextColor(R.color.black)
                .initData(LocalDictConfig.yhpdqk())
                .isRequired(true);
        childElement.widget(multiCheckWidget.build());
        elementBuilder.addChildElement(childElement.build());

        //基本医疗保险
        childElement = new ElementBuilder("jbylbx");
        multiCheckWidget = new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                .title("基本医疗保险")
                .titleTextColor(R.color.black)
                .initData(LocalDictConfig.yhpdqk())
                .isRequired(true);
        childElement.widget(multiCheckWidget.build());
        elementBuilder.addChildElement(childElement.build());

        //失业保险
        childElement = new ElementBuilder("sybx");
        multiCheckWidget = new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                .title("失业保险")
                .titleTextColor(R.color.black)
                .initData(LocalDictConfig.yhpdqk())
                .isRequired(true);
        childElement.widget(multiCheckWidget.build());
        elementBuilder.addChildElement(childElement.build());

        //住房公积金
        childElement = new ElementBuilder("zfgj");
        multiCheckWidget = new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                .title("住房公积金")
                .titleTextColor(R.color.black)
                .initData(LocalDictConfig.yhpdqk())
                .isRequired(true);
        childElement.widget(multiCheckWidget.build());
        elementBuilder.addChildElement(childElement.build());

        // The group is built and appended here, after its four children have been attached to
        // elementBuilder.
        builder.addElement(elementBuilder.build());

        // 分隔线
        elementBuilder = new ElementBuilder("divider2");
        widget = new WidgetBuilder("divider_group");
        elementBuilder.widget(widget.build());
        builder.addElement(elementBuilder.build());

        //专项附加扣除
        elementBuilder = new ElementBuilder("zxfjkc");
        multiCheckWidget = new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                .title("专项附加扣除")
                .titleTextColor(R.color.black)
                .initData(LocalDictConfig.yhpdqk())
                .isRequired(true);
        elementBuilder.widget(multiCheckWidget.build());
        builder.addElement(elementBuilder.build());


        //分隔线
        builder.addDivider();

        //保存按钮
        elementBuilder = new ElementBuilder("btn");
        // A single button widget whose title 保存 is drawn in white. No action is attached to it in
        // this method.
        WidgetBuilder listWidget = new WidgetBuilder("SINGLE_FORM_BUTTON").title("保存").titleTextColor(R.color.white);
        elementBuilder.widget(listWidget.build());
        builder.addElement(elementBuilder.build());

        return builder.build();
    }

    /**
     * Builds a second layout under the same code, FORM_ADD_DANGER_RECORD, as getFormCheckInfo, so
     * the two methods give different field sets for one form code. DIVIDER_TIP_GROUP header
     * elements split the fields into sections. Options come from dictionary type codes or local
     * lists. Several fields are hidden holders for region parts and inspector details.
     */
    protected FormInfo getFormCheckInfo2() {
        FormBuilder builder = new FormBuilder("FORM_ADD_DANGER_RECORD");
        // 类别
        ElementBuilder elementBuilder = new ElementBuilder("type");
        // A single-choice box (maxLimit 1) whose options come from dictionary type yhpc_hc_lb. It
        // is preset to the value "6" and disabled, so the user sees the category but cannot change
        // it.
        WidgetBuilder multiCheckWidget = new WidgetBuilder("NEW_CHECK_BOX")
                .dictTypeCode("yhpc_hc_lb")
                .maxLimit(1)
                .defaultValue("6")
                .isEnable(false).title("类别");

        elementBuilder.widget(multiCheckWidget.build());
        builder.addElement(elementBuilder.build());

        // 基本信息组
        elementBuilder = new ElementBuilder("基本信息");
        // Section headers use their visible name as the element key. Each header is added as an
        // ordinary element, not through addChildElement, so the fields after it simply follow it
        // and are not its children.
        WidgetBuilder groupWidget = new WidgetBuilder("DIVIDER_TIP_GROUP")
                .title("基本信息")
                .titleTextSize(18)
                .titleTextColor(R.color.agmobile_primary);
        elementBuilder.widget(groupWidget.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("regionName");
        // Region name is shown but disabled here, so the user cannot type it. This differs from
        // the required, editable textarea in getFormCheckInfo.
        WidgetBuilder groupWidget1 = new WidgetBuilder("textbox")
                .addProperty("title", "行政区划")
                .isEnable(false);
        elementBuilder.widget(groupWidget1.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("province");
        // Province through street (province, city, xzqdm, town, village) are hidden but not
        // disabled. They keep the separate region parts in the form without displaying them, and
        // the district part uses the key xzqdm.
        groupWidget1 = new WidgetBuilder("textbox")
                .addProperty("title", "省")
                .isVisible(false);
        elementBuilder.widget(groupWidget1.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("city");
        groupWidget1 = new WidgetBuilder("textbox")
                .addProperty("title", "市")
                .isVisible(false);
        elementBuilder.widget(groupWidget1.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("xzqdm");
        groupWidget1 = new WidgetBuilder("textbox")
                .addProperty("title", "区")
                .isVisible(false);
        elementBuilder.widget(groupWidget1.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("town");
        groupWidget1 = new WidgetBuilder("textbox")
                .addProperty("title", "乡")
                .isVisible(false);
        elementBuilder.widget(groupWidget1.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("village");
        groupWidget1 = new WidgetBuilder("textbox")
                .addProperty("title", "街")
                .isVisible(false);
        elementBuilder.widget(groupWidget1.build());
        builder.addElement(elementBuilder.build());


        // 地址信息
        elementBuilder = new ElementBuilder("address");
        // Address and owner are single-line textboxes capped at 100. For the same titles,
        // getFormCheckInfo uses textareas capped at 200.
        WidgetBuilder widgetBuilder = new WidgetBuilder("textbox")
                .addProperty("title", "地址信息")
                .isRequired(true)
                .maxLimit(100)
                .hint("请填写，示例：xx路xx号xx栋");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 产权人(使用人)信息
        elementBuilder = new ElementBuilder("ownerName");
        widgetBuilder = new WidgetBuilder("textbox")
                .addProperty("title", "产权人(使用人)信息")
                .isRequired(true)
                .maxLimit(100)
                .hint("请填写，可输入姓名、身份证号等信息");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 摸底排查组
        elementBuilder = new ElementBuilder("摸底排查");
        groupWidget = new WidgetBuilder("DIVIDER_TIP_GROUP")
                .title("摸底排查")
                .titleTextSize(18)
                .titleTextColor(R.color.agmobile_primary);
        elementBuilder.widget(groupWidget.build());
        builder.addElement(elementBuilder.build());

        // 经营用途
        elementBuilder = new ElementBuilder("jyyt");
        widgetBuilder = new WidgetBuilder("textbox")
                .hint("请填写")
                .maxLimit(100)
                .addProperty("title", "经营用途")
                .isRequired(true);
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 结构类型信息
        elementBuilder = new ElementBuilder("jglx");
        widgetBuilder = new WidgetBuilder("textbox")
                .hint("请填写")
                .maxLimit(100)
                .addProperty("title", "结构类型")
                .isRequired(true);
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 改扩建情况
        elementBuilder = new ElementBuilder("gkjxx");
        widgetBuilder = new WidgetBuilder("textbox")
                .hint("请填写")
                .maxLimit(100)
                .addProperty("title", "改扩建情况")
                .isRequired(true);
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 隐患初判组
        elementBuilder = new ElementBuilder("隐患初判");
        groupWidget = new WidgetBuilder("DIVIDER_TIP_GROUP")
                .title("隐患初判")
                .titleTextSize(18)
                .titleTextColor(R.color.agmobile_primary);
        elementBuilder.widget(groupWidget.build());
        builder.addElement(elementBuilder.build());

        // 是否存在变形损伤
        elementBuilder = new ElementBuilder("isZjFwbxss");
        // A required yes/no choice limited to one answer. Its options come from
        // LocalDictConfig.yesOrNo() instead of a dictionary type code.
        widgetBuilder = new WidgetBuilder("NEW_CHECK_BOX")
                .initData(LocalDictConfig.yesOrNo())
                .maxLimit(1)
                .isRequired(true)
                .title("是否存在变形损伤");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 变形损伤部位
        elementBuilder = new ElementBuilder("zjBxssbw");
        // Starts hidden although marked required. This method sets both flags together and never
        // changes visibility afterward.
        widgetBuilder = new WidgetBuilder("textbox")
                .title("变形损伤部位")
                .isRequired(true)
                .maxLimit(200)
                .isVisible(false)
                .hint("请填写");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 安全隐患情况
        elementBuilder = new ElementBuilder("zjAqyhqk");
        // Single choice from dictionary type yhpc_hc_zj_aqyhqk. Unlike the other choice boxes, it
        // carries a 请选择 hint.
        widgetBuilder = new WidgetBuilder("NEW_CHECK_BOX")
                .dictTypeCode("yhpc_hc_zj_aqyhqk")
                .maxLimit(1)
                .hint("请选择")
                .isRequired(true)
                .title("安全隐患情况");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 核实结论组
        elementBuilder = new ElementBuilder("核实结论");
        groupWidget = new WidgetBuilder("DIVIDER_TIP_GROUP")
                .title("核实结论")
                .titleTextSize(18)
                .titleTextColor(R.color.agmobile_primary);
        elementBuilder.widget(groupWidget.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("hsjl");
        // The conclusion is one required choice from dictionary yhpc_hc_hsjl, with maxLimit 1
        // making it single-select.
        widgetBuilder = new WidgetBuilder("NEW_CHECK_BOX")
                .dictTypeCode("yhpc_hc_hsjl")
                .maxLimit(1)
                .isRequired(true)
                .title("核实结论");
        elementBuilder.widget(widgetBuilder.build());


        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("hsjlXq");
        // The detail element for the conclusion is a filter-mode multi-check that starts hidden.
        // This method gives it no title, options or dictionary code, only the required flag.
        widgetBuilder = new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                .isFilterMode(true)
                .isRequired(true)
                .isVisible(false);
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 现场照片
        elementBuilder = new ElementBuilder("photos");
        // Here photos are required and maxLimit caps them at 10, so both ends of the 1-10 hint are
        // expressed by flags. In getFormCheckInfo only the upper end is.
        widgetBuilder = new WidgetBuilder("imagepicker")
                .title("现场照片")
                .isRequired(true)
                .maxLimit(10)
                .hint("1-10张照片");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());


        // 备注
        elementBuilder = new ElementBuilder("bz");
        widgetBuilder = new WidgetBuilder("textbox")
                .title("备注")
                .hint("请填写")
                .maxLimit(200);
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 人员信息
        elementBuilder = new ElementBuilder("ryxx");
        // This header sets no titleTextSize, while the other DIVIDER_TIP_GROUP headers above use
        // 18.
        widgetBuilder = new WidgetBuilder("DIVIDER_TIP_GROUP")
                .title("人员信息")
                .titleTextColor(R.color.agmobile_primary);
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("tbrName");
        widgetBuilder = new WidgetBuilder("textbox")
                .hint("请填写")
                .maxLimit(10)
                .title("属地工作人员姓名");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("tbrPhone");
        // The regex accepts the empty string, so this optional field may stay blank. Otherwise it
        // needs an 11-character value: a 1, one character from the bracketed class, then nine
        // digits. For example, 1, then 3, then nine digits matches. textInputType number requests
        // numeric input.
        widgetBuilder = new WidgetBuilder("textbox")
                .title("属地工作人员电话")
                .hint("请填写")
                .textInputType("number")
                .regex("(^$)|(^1[3|4|5|6|7|8|9][0-9]{9}$)");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 核查人组别
        elementBuilder = new ElementBuilder("zu");
        // The inspector's group is optional free text capped at 10 characters, like tbrName above.
        widgetBuilder = new WidgetBuilder("textbox")
                .maxLimit(10)
                .hint("请填写")
                .title("核查员所在组别");
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        //分隔线
        builder.addDivider();

        //核查人
        elementBuilder = new ElementBuilder("hcrName");
        // The inspector fields below are hidden and disabled, as in getFormCheckInfo. Here they
        // take their titles through title() and set no hint.
        widgetBuilder = new WidgetBuilder("textbox")
                .title("核查人员姓名")
                .isVisible(false)
                .isEnable(false);
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        // 联系电话
        elementBuilder = new ElementBuilder("hcrdh");
        widgetBuilder = new WidgetBuilder("textbox")
                .title("核查人员电话")
                .isVisible(false)
                .isEnable(false);
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("hcrDw");
        widgetBuilder = new WidgetBuilder("textbox")
                .title("核查人员所属单位")
                .isVisible(false)
                .isEnable(false);
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        //核查时间
        elementBuilder = new ElementBuilder("hcsj");
        // Inspection time is keyed hcsj here, not gxsj as in getFormCheckInfo.
        widgetBuilder = new WidgetBuilder("textbox")
                .title("核查时间")
                .isVisible(false)
                .isEnable(false);
        elementBuilder.widget(widgetBuilder.build());
        builder.addElement(elementBuilder.build());

        return builder.build();
    }

    /**
     * 验证红线宽度，输入为逗号分隔的两个数值，均须大于5
     * @param value 逗号分隔的两个数值
     * @return 不合法时的提示信息，合法时为null
     */
    private static String validateRedLineWidth(String value) {
        // String.split drops trailing empty strings, so "6," yields one part and returns null.
        // Only input that splits into exactly two parts is checked; "6" or "6,8,9" fall through to
        // null.
        String[] temp = value.split(",");
        if (temp.length == 2) {
            // A leading empty part, as in ",8", also returns null, so a half-filled pair is never
            // reported as too narrow.
            if (TextUtils.isEmpty(temp[0]) || TextUtils.isEmpty(temp[1])) {
                return null;
            }
            // Float.valueOf throws NumberFormatException on non-numeric text such as "a,8", and
            // nothing here catches it. A null value fails even earlier, at split.
            float v1 = Float.valueOf(temp[0]);
            float v2 = Float.valueOf(temp[1]);
            // The bound is inclusive. "5,8" gives v1 = 5, and 5 <= 5 is true, so the message is
            // returned. "5.1,8" passes both tests and reaches the final null.
            if (v1 <= 5 || v2 <= 5) {
                return "红线宽度不能小于等于5";
            }
        }
        return null;
    }
}
