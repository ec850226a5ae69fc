/*
 * Assembles two fixed house-survey form definitions as FormInfo objects by chaining a FormBuilder
 * with one ElementBuilder and WidgetBuilder per field, where the element key names the field and
 * the widget type string picks its control. The T2 form holds only hidden, disabled single-choice
 * boxes whose options come from dictionary type codes. The T3 form mixes questions backed by local
 * option lists, year pickers, free-text fields, dividers and photo pickers. Both methods build
 * their definition afresh on every call. A subclass or caller must set mContext before calling
 * getFormCityHouseInfoT3, which reads a string resource from it; getFormCityHouseInfoT2 never
 * touches it.
 */
package com.ixderio.common.common.form;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.R;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.dict.LocalDictConfig;

/**
 * Builds city house form definitions.
 */
public class AgFormConfig {
    /**
     * Never assigned in this class. It is dereferenced only for the photo title in
     * getFormCityHouseInfoT3, so a null value there throws NullPointerException, while
     * getFormCityHouseInfoT2 still works without it.
     */
    protected Context mContext;

    /**
     * Builds the form keyed FORM_CITY_HOUSE_INFO_T2 with four fields: original and current
     * fortification intensity (jzsfld, mqsfld), then original and current fortification category
     * (jzsflb, mqsflb). Each uses the UNENABLE_CHECK_BOX widget with maxLimit 1, capping the
     * selection at one option, and takes its options from the named dictionary type code rather
     * than from a local list.
     */
    protected FormInfo getFormCityHouseInfoT2(){
        // Every widget in this chain is built with isEnable(false) and isVisible(false), whatever
        // order those two setters are called in. The builders here never make the widgets editable
        // or visible.
        FormInfo formInfo = new FormBuilder("FORM_CITY_HOUSE_INFO_T2")
                .addElement(
                        new ElementBuilder("jzsfld")
                                .widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                                        .addProperty("title", "原设防烈度")
                                        .maxLimit(1)
                                        .dictTypeCode("house_jzsfld")
                                        .isEnable(false)
                                        .isVisible(false)
                                        .build())
                                .build())
                .addElement(
                        new ElementBuilder("mqsfld")
                                .widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                                        .addProperty("title", "现设防烈度")
                                        .maxLimit(1)
                                        .dictTypeCode("house_mqsfld")
                                        .isEnable(false)
                                        .isVisible(false)
                                        .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("jzsflb")
                                .widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                                        .addProperty("title", "原设防类别")
                                        .maxLimit(1)
                                        .isVisible(false)
                                        .isEnable(false)
                                        .dictTypeCode("house_jzsflb")
                                        .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("mqsflb")
                                .widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                                        .addProperty("title", "现设防类别")
                                        .maxLimit(1)
                                        .isVisible(false)
                                        .isEnable(false)
                                        .dictTypeCode("house_mqsflb")
                                        .build())
                                .build()
                )
                .build();
        // No state is kept between calls, so each call builds a new definition from the same fixed
        // settings.
        return formInfo;
    }

    /**
     * Builds FORM_CITY_HOUSE_INFO_T3, the survey-result section. It holds single-choice questions
     * on cracks or deformation, renovation, seismic retrofit and property management, plus year
     * pickers for the renovation and retrofit times. It also holds a read-only preliminary
     * conclusion, the on-site investigation status with its follow-up reason fields, remarks and
     * two photo pickers. It reads mContext and the static HouseUrlManager.IS_COUNTRY_FORM, so both
     * must be set before the call.
     */
    protected FormInfo getFormCityHouseInfoT3(){
        // Yes/no questions take their options from LocalDictConfig lists, while cbjl uses the
        // house_survey_result dictionary, sets no maxLimit and is built disabled and hidden. The
        // year pickers use format y for both display and stored value with an empty default, so an
        // unanswered year stays empty. IS_COUNTRY_FORM is read once here: when true the xcdcqk
        // options come from QG_investigation(), otherwise from investigation(), and that choice
        // stays fixed in this FormInfo until it is built again. Fields bxdcyy, xbcdcyy, xbcdcqtyy
        // and photo_lfbxqxzp are marked required but are built hidden.
        FormInfo formInfo = new FormBuilder("FORM_CITY_HOUSE_INFO_T3")
                .addElement(
                        new ElementBuilder("ywlfbxqx")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .addProperty("title", "有无明显裂缝、倾斜、变形等")
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.isHasN())
                                        .hint("请选择")
                                        .build())
                                .build()
                ).addElement(
                        new ElementBuilder("sfszcg")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .addProperty("title", "是否进行过改造")
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.yesOrNoN())
                                        .hint("请选择")
                                        .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("gzsj")
                                .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                        .addProperty("title", "改造时间(年)")
                                        .formatDisplay("y")
                                        .formatValue("y")
                                        .defaultValue("")
                                        .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("sfkzjg")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .addProperty("title", "是否进行过抗震加固")
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.yesOrNoN())
                                        .hint("请选择")
                                        .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("jgsj")
                                .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                        .addProperty("title", "抗震加固时间(年)")
                                        .formatDisplay("y")
                                        .formatValue("y")
                                        .defaultValue("")
                                        .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("ywwygl")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .addProperty("title", "有无物业管理")
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.isHasN())
                                        .hint("请选择")
                                        .build())
                                .build()
                )
                .addElement(new ElementBuilder("cbjl")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "初步结论")
                                .dictTypeCode("house_survey_result")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("暂无结果")
                                .build())
                        .build())
                .addDivider()
                .addDivider()
                .addElement(
                        new ElementBuilder("xcdcqk")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .title("现场调查情况")
                                        .maxLimit(1)
                                        .initData(HouseUrlManager.IS_COUNTRY_FORM?LocalDictConfig.QG_investigation():LocalDictConfig.investigation())
                                        .hint("请选择")
                                        .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("bxdcyy")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("不需要调查原因")
                                        .hint("请填写")
                                        .isRequired(true)
                                        .isVisible(false)
                                        .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("xbcdcyy")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .title("需补充调查原因")
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.surveyCase())
                                        .hint("请选择")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("xbcdcqtyy")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("其他原因")
                                        .hint("请填写")
                                        .isRequired(true)
                                        .isVisible(false)
                                        .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("bz")
                                .widget(new WidgetBuilder("textarea")
                                        .title("备注")
                                        .maxLimit(1000)
                                        .build())
                                .build()
                )
                .addDivider()
                .addElement(
                        new ElementBuilder("photosfile")
                                .widget(new WidgetBuilder("imagepicker")
                                        .addProperty("title", mContext.getString(R.string.form_now_the_photo))
                                        .isRequired(true)
                                        .addProperty("maxLimit", "3")
                                        .addProperty("minLimit", "1")
                                        .addProperty("tips","照片必须上传，不超过3张")
                                        .build())
                                .build()
                )
                .addDivider()
                .addElement(
                        new ElementBuilder("photo_lfbxqxzp")
                                .widget(new WidgetBuilder("imagepicker")
                                        .addProperty("title", "变形损伤照片（1-3张)")
                                        .maxLimit(3)
                                        .minLimit(1)
                                        .hint("照片必须上传，不超过3张")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .build())
                                .build()
                )
                .build();
        // The two photo pickers set their limits in different ways. photosfile passes maxLimit 3
        // and minLimit 1 as string properties along with a tips text. photo_lfbxqxzp uses the
        // typed maxLimit(3) and minLimit(1) setters and a hint. Both describe one to three photos.
        // The remarks textarea has maxLimit 1000, and two consecutive dividers come before the
        // investigation block.
        return formInfo;
    }
}
