/*
 * Declares two mobile form layouts for recording bridge data, each assembled in one fluent chain.
 * A FormBuilder collects ElementBuilder entries, each entry wraps one widget made by
 * WidgetBuilder, and the final build() returns a FormInfo. Every element is keyed by a short field
 * code, and the widget type string picks the input control. The methods share no state and start
 * from new builders on every call, so they can be called in any order.
 */
package com.ixderio.common.common.form;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.dict.LocalDictConfig;

/**
 * Holds no fields, and both methods build their forms from literals only. Because they are
 * protected, a subclass can call them, or override one form without touching the other.
 */
public class AgFormConfig {

	/**
	 * 桥梁设施
	 */
	protected FormInfo getFormBridgeInfo2() {
		// The form has thirteen fields, shown in the order of the addElement calls. Most are
		// NEW_CHECK_BOX widgets whose options come from a dictionary type code with the
		// bridge_facility_ prefix. These check boxes get their title through addProperty, while
		// the textarea and date widgets use the title setter. The maxLimit value differs by
		// widget: it is 1 on the protection-grade and technical-condition check boxes and 1000 on
		// the two textareas. The rating-date picker uses the same yyyy-MM-dd pattern for both the
		// stored value and the displayed text, and its required and visible flags are set
		// independently.
		return new FormBuilder("FORM_BRIDGE_INFO2")
				.addElement(new ElementBuilder("fsfhlx")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "防护类型")
								.dictTypeCode("bridge_facility_fhlx")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("fsfhdj")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "防护等级")
								.maxLimit(1)
								.dictTypeCode("bridge_facility_fhdj")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("fsssflx")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "伸缩缝类型")
								.dictTypeCode("bridge_facility_ssflx")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("fszzlx")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "支座类型")
								.dictTypeCode("bridge_facility_zzlx")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("fskzss")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "抗震设施")
								.dictTypeCode("bridge_facility_kzss")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("fsdqlx")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "挡土墙类型")
								.dictTypeCode("bridge_facility_dqlx")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("fsqtss")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "其他设施")
								.dictTypeCode("bridge_facility_qtss")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("fscyqk")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "穿越情况及附挂管线")
								.dictTypeCode("bridge_facility_cyqk")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("fsdazl")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "档案资料")
								.dictTypeCode("bridge_facility_dazl")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("fsqljcjl")
						.widget(new WidgetBuilder("textarea")
								.title("桥梁检测记录")
								.hint("请填写")
								.maxLimit(1000)
								.build())
						.build())
				.addElement(new ElementBuilder("fsjgwxjl")
						.widget(new WidgetBuilder("textarea")
								.title("加固维修记录")
								.maxLimit(1000)
								.hint("请填写")
								.build())
						.build())
				.addElement(new ElementBuilder("fsjszkdj")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "技术状况等级")
								.maxLimit(1)
								.dictTypeCode("bridge_facility_jszkdj")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("fspdrq")
						.widget(new WidgetBuilder("YEAR_TIME_PICKER")
								.title("评定日期")
								.isRequired(true)
								.formatValue("yyyy-MM-dd")
								.formatDisplay("yyyy-MM-dd")
								.isVisible(false)
								.hint("请选择")
								.build())
						.build())
				.build();
	}

	/**
	 * 桥梁承载体隐患及其他信息
	 */
	protected FormInfo getFormBridgeInfo3() {
		// The fields are split into labelled sections by addDivider calls placed between elements,
		// and an unlabelled divider comes before the photo picker. The six yes/no questions take
		// their options from LocalDictConfig.yesOrNo() through initData instead of a dictTypeCode,
		// each with maxLimit(1); the other two check boxes use bridge_czt_ dictionary codes. The
		// image picker passes its limits as string properties, minLimit "2" and maxLimit "4", and
		// its tips text states the same minimum of two photos, so changing that limit means
		// editing the tips too. The remarks textarea (bz), unlike the other text fields, sets no
		// hint.
		return new FormBuilder("FORM_BRIDGE_INFO3")
				.addDivider("承载体隐患")
				.addElement(new ElementBuilder("cztqqbldz")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "桥区不良地质")
								.dictTypeCode("bridge_czt_qqbldz")
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("cztsfhp")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "是否存在滑坡、泥石流灾害")
								.maxLimit(1)
								.initData(LocalDictConfig.yesOrNo())
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("cztsfqfhss")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "是否有过强风后损伤")
								.maxLimit(1)
								.initData(LocalDictConfig.yesOrNo())
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("cztsfcs")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "是否存在冲刷或冰凌")
								.maxLimit(1)
								.initData(LocalDictConfig.yesOrNo())
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("cztsfcx")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "是否有超限车辆通行情况")
								.maxLimit(1)
								.initData(LocalDictConfig.yesOrNo())
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("cztsfkqf")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "是否经过抗倾覆评价")
								.maxLimit(1)
								.initData(LocalDictConfig.yesOrNo())
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("cztsfzj")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "是否存在车船物撞击风险")
								.maxLimit(1)
								.initData(LocalDictConfig.yesOrNo())
								.hint("请选择")
								.build())
						.build())
				.addElement(new ElementBuilder("cztnjxhjzy")
						.widget(new WidgetBuilder("NEW_CHECK_BOX")
								.addProperty("title", "最严重的耐久性环境作用")
								.dictTypeCode("bridge_czt_njxhjzy")
								.hint("请选择")
								.build())
						.build())
				.addDivider("其他信息")
				.addElement(new ElementBuilder("qldxkzzb")
						.widget(new WidgetBuilder("textarea")
								.title("桥梁单项控制指标")
								.hint("请填写")
								.maxLimit(1000)
								.build())
						.build())
				.addElement(new ElementBuilder("bz")
						.widget(new WidgetBuilder("textarea")
								.title("备注")
								.maxLimit(1000)
								.build())
						.build())
				.addDivider()
				.addElement(new ElementBuilder("photosfile")
						.widget(new WidgetBuilder("imagepicker")
								.isRequired(true)
								.addProperty("title", "典型照片")
								.addProperty("maxLimit", "4")
								.addProperty("minLimit", "2")
								.addProperty("tips", "至少添加2张照片")
								.build())
						.build())
				.build();
	}

}
