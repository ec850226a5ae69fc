/*
 * Maps string form keys to FormInfo definitions for the form framework. getFormInfo first asks
 * three other form config classes, each built fresh with the stored Context, and returns the first
 * non-null answer. Only keys that all three reject reach the local switch, which calls one private
 * builder per key. For several keys it reads HouseUrlManager.IS_COUNTRY_FORM at call time to
 * choose a QG_ variant. Unknown keys yield null, and the one builder shown lays out four lettered
 * multi-check groups drawn from dictionary codes.
 */
package com.ixderio.common.common.form;

import android.content.Context;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.common.lib.common.Function;
import com.ixderio.common.R;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.web.model.ProvinceBean;

import java.util.List;

import static com.ixderio.common.common.model.DangerConstant.REUSE_TAG;

/**
 * Holds the form key constants and the key-to-form lookup. Each constant's value is its own name,
 * so the switch in getFormInfo matches on that exact text. A new key must differ from every other
 * key here, and from keys the delegate configs accept, because those delegates are asked first.
 */
public class AgFormConfig {

    //城中村表单
    public static final String FORM_CITY_HOUSE_INFO_T1 = "FORM_CITY_HOUSE_INFO_T1";
    /**
     * T1 to T3 are separate keys; each one builds a different form through its own getter.
     */
    public static final String FORM_CITY_HOUSE_INFO_T2 = "FORM_CITY_HOUSE_INFO_T2";
    public static final String FORM_CITY_HOUSE_INFO_T3 = "FORM_CITY_HOUSE_INFO_T3";

    /**
     * The QG_ city-house set has T1 and T3 only. A request for T2 always gets the plain
     * getFormCityHouseInfoT2 form, whatever IS_COUNTRY_FORM holds.
     */
    public static final String QG_FORM_CITY_HOUSE_INFO_T1 = "QG_FORM_CITY_HOUSE_INFO_T1";

    public static final String QG_FORM_CITY_HOUSE_INFO_T3 = "QG_FORM_CITY_HOUSE_INFO_T3";
    //建新房表单
    public static final String FORM_COUNTRY_HOUSE_INFO_NEW1 = "FORM_COUNTRY_HOUSE_INFO_NEW1";
    public static final String FORM_COUNTRY_HOUSE_INFO_NEW2 = "FORM_COUNTRY_HOUSE_INFO_NEW2";
    public static final String FORM_COUNTRY_HOUSE_INFO_NEW3 = "FORM_COUNTRY_HOUSE_INFO_NEW3";

    /**
     * Unlike the city-house set, the country-house QG_ keys cover all three steps, NEW1 to NEW3.
     */
    public static final String QG_FORM_COUNTRY_HOUSE_INFO_NEW1 = "QG_FORM_COUNTRY_HOUSE_INFO_NEW1";
    public static final String QG_FORM_COUNTRY_HOUSE_INFO_NEW2 = "QG_FORM_COUNTRY_HOUSE_INFO_NEW2";
    public static final String QG_FORM_COUNTRY_HOUSE_INFO_NEW3 = "QG_FORM_COUNTRY_HOUSE_INFO_NEW3";

    //公路里程桩表单
    //选择道路页面
    public static final String FROM_ROAD_SECTION_FRAGMENT_INFO = "FROM_ROAD_SECTION_FRAGMENT_INFO";
    //道路资产
    public static final String FROM_ROADSECTION_INFO = "FROM_ROADSECTION_INFO";

    public static final String QG_FROM_ROADBASEINFO_INFO = "QG_FROM_ROADBASEINFO_INFO";    // 道路资产 1道路田野资产基本信息
    public static final String FROM_ROADBASEINFO_INFO = "FROM_ROADBASEINFO_INFO";  // 道路资产

    public static final String FROM_ROADFACILITY_INFO = "FROM_ROADFACILITY_INFO";    // 道路资产 2道路田野设施信息
    public static final String FROM_ADDROADFACILITY_INFO = "FROM_ADDROADFACILITY_INFO";    // 道路资产 3道路附加设施信息


    // 桥梁
    public static final String FORM_BRIDGE_INFO1 = "FORM_BRIDGE_INFO1";
    /**
     * Bridge keys come in plain and QG_ pairs. The caller picks the variant by key here, not
     * through IS_COUNTRY_FORM.
     */
    public static final String FORM_BRIDGE_INFO2 = "FORM_BRIDGE_INFO2";
    public static final String FORM_BRIDGE_INFO3 = "FORM_BRIDGE_INFO3";

    public static final String QG_FORM_BRIDGE_INFO1 = "QG_FORM_BRIDGE_INFO1";
    public static final String QG_FORM_BRIDGE_INFO2 = "QG_FORM_BRIDGE_INFO2";
    public static final String QG_FORM_BRIDGE_INFO3 = "QG_FORM_BRIDGE_INFO3";


    /**
     * No QG_ key exists for these two. getFormInfo switches them to the QG_ builders when
     * IS_COUNTRY_FORM is true.
     */
    public static final String FORM_WATFAC_INFO1 = "FORM_WATFAC_INFO1";
    public static final String FORM_WATFAC_INFO2 = "FORM_WATFAC_INFO2";

    public static final String FORM_WATPIPE_INFO1 = "FORM_WATPIPE_INFO1";
    public static final String FORM_WATPIPE_INFO2 = "FORM_WATPIPE_INFO2";

    /**
     * These QG_ pipe keys have no plain counterparts, and they map to getFormWatPipeInfo3 to 5.
     */
    public static final String QG_FORM_WATPIPE_INFO3 = "QG_FORM_WATPIPE_INFO3";
    public static final String QG_FORM_WATPIPE_INFO4 = "QG_FORM_WATPIPE_INFO4";
    public static final String QG_FORM_WATPIPE_INFO5 = "QG_FORM_WATPIPE_INFO5";


    public static final String FORM_SELFPRO = "FORM_SELFPRO";
    public static final String QG_FORM_MONOMER_INFO = "QG_FORM_MONOMER_INFO";
    public static final String FORM_AREA_PICK = "FORM_AREA_PICK";

    /**
     * The _SELECT key is matched separately, but its builder tags the result with
     * FORM_AUTO_CHECK_CONCLUSION.
     */
    public static final String FORM_AUTO_CHECK_CONCLUSION = "FORM_AUTO_CHECK_CONCLUSION";
    public static final String FORM_AUTO_CHECK_CONCLUSION_SELECT = "FORM_AUTO_CHECK_CONCLUSION_SELECT";


    public static final String QG_FORM_YH_HOUSE1 = "QG_FORM_YH_HOUSE1";
    public static final String QG_FORM_YH_HOUSE2 = "QG_FORM_YH_HOUSE2";
    public static final String QG_FORM_YH_HOUSE3 = "QG_FORM_YH_HOUSE3";
    public static final String QG_FORM_YH_HOUSE4 = "QG_FORM_YH_HOUSE4";
    public static final String QG_FORM_YH_HOUSE5 = "QG_FORM_YH_HOUSE5";


    public static final String FORM_CQR = "FORM_CQR";
    public static final String QG_FORM_SAFETY_IDENTIFY = "QG_FORM_SAFETY_IDENTIFY";

    /**
     * Has no dedicated builder; getFormInfo returns an element-free form carrying this id.
     */
    public static final String FORM_LEADER = "FORM_LEADER";

    // 整备计划
    public static final String FORM_REGULATE_PLAN = "FORM_REGULATE_PLAN";
    // 整备措施
    public static final String FORM_REGULATE_METHOD = "FORM_REGULATE_METHOD";
    // 整治隐患
    public static final String FORM_REGULATE_DANGER = "FORM_REGULATE_DANGER";
    // 继续整改完成时间
    public static final String FORM_RENOVATION_FINISH = "FORM_RENOVATION_FINISH";
    // 新建隐患抽查任务
    public static final String FORM_NEW_DANGER_SAMPLE_TASK = "FORM_NEW_DANGER_SAMPLE_TASK";
    // 隐患录入
    public static final String FORM_ADD_DANGER_RECORD = "FORM_ADD_DANGER_RECORD";
    //隐患检查
    public static final String FORM_CHECK_INFO = "FORM_CHECK_INFO";
    //隐患检查
    public static final String FORM_CHECK_INFO2 = "FORM_CHECK_INFO2";
    //测试
    public static final String FORM_TEST = "FORM_TEST";

    /**
     * Wraps validateRedLineWidth as a Function, so apply(s) returns whatever that method returns
     * for s. Being static, it is shared by every instance and is set up once when the class loads.
     *
     * Created once when the class loads. It is passed as the PROPERTY_VERIFY_METHOD object property
     * to both HELPINFO_TEXTINTERVAL widgets, minHxkd and minHxkd_unmainroad, whose hint asks for a
     * minimum and a maximum separated by a comma. It maps the entered text to a String result.
     */
    // 红线宽度区间输入的校验方法
    // Passes the text on unchanged and returns validateRedLineWidth's String result as it is.
    // The lambda adds no checks of its own, so that method alone decides what happens on empty
    // or malformed input. The call sits in a static field initializer, where there is no
    // enclosing instance, so validateRedLineWidth must be a static method reachable from this
    // class.
    private static Function<String, String> rangeVerifier = s -> validateRedLineWidth(s);

    /**
     * Handed to each delegate config on every lookup. It is protected so subclasses can reach the
     * same Context.
     *
     * Never assigned in this class. It is dereferenced only for the photo title in
     * getFormCityHouseInfoT3, so a null value there throws NullPointerException, while
     * getFormCityHouseInfoT2 still works without it.
     *
     * This class never assigns it. A subclass or caller must set it before getFormWatFacInfo2
     * runs, because that method calls mContext.getString and would throw NullPointerException on
     * null; getFormWatPipeInfo1 does not read it.
     *
     * Only getFormWatPipeInfo2 dereferences this, for the photo picker title, so it must be
     * non-null before that method runs; nothing in this class assigns it, and getFormWatPipeInfo3
     * works without it.
     */
    protected Context mContext;

    /**
     * The context is stored as given, without a null check. It is first used when getFormInfo
     * builds the delegate configs.
     */
    public AgFormConfig(Context context) {
        mContext = context;
    }

    /**
     * Returns a new FormInfo for the key, or null when neither the delegates nor the switch know
     * it. Callers must handle null. Nothing is cached, so two calls with the same key give two
     * separate objects.
     */
    public FormInfo getFormInfo(String key) {

        // Delegates are asked in a fixed order: OldHouse, then OldHouseNew, then
        // OldHouseSurveyDetail. If two of them accept the same key, the earlier one wins.
        FormInfo oldHouseFormInfo = new OldHouseFormConfig(mContext).getFormInfo(key);
        if (oldHouseFormInfo != null) {
            return oldHouseFormInfo;
        }

        FormInfo oldHouseNewFormInfo = new OldHouseNewFormConfig(mContext).getFormInfo(key);
        if (oldHouseNewFormInfo != null) {
            return oldHouseNewFormInfo;
        }

        FormInfo oldHouseSurveyDetailFormInfo = new OldHouseSurveyDetailFormConfig(mContext).getFormInfo(key);
        if (oldHouseSurveyDetailFormInfo != null) {
            return oldHouseSurveyDetailFormInfo;
        }

        // A String switch throws NullPointerException when key is null, so a null key that gets
        // past the delegates fails here rather than returning null.
        switch (key) {
            case FORM_CITY_HOUSE_INFO_T1:
                return getFormCityHouseInfoT1();
            case FORM_CITY_HOUSE_INFO_T2:
                return getFormCityHouseInfoT2();
            case FORM_CITY_HOUSE_INFO_T3:
                return getFormCityHouseInfoT3();
            case QG_FORM_CITY_HOUSE_INFO_T1:
                return getQG_FormCityHouseInfoT1();
            case QG_FORM_CITY_HOUSE_INFO_T3:
                return getQG_FormCityHouseInfoT3();
            case QG_FORM_COUNTRY_HOUSE_INFO_NEW1:
                return getQG_FormCountryHouseInfoNew1();
            case QG_FORM_COUNTRY_HOUSE_INFO_NEW2:
                return getQG_FormCountryHouseInfoNew2();
            case QG_FORM_COUNTRY_HOUSE_INFO_NEW3:
                return getQG_FormCountryHouseInfoNew3();
            case FORM_COUNTRY_HOUSE_INFO_NEW1:
                return getFormCountryHouseInfoNew1();
            case FORM_COUNTRY_HOUSE_INFO_NEW2:
                return getFormCountryHouseInfoNew2();
            case FORM_COUNTRY_HOUSE_INFO_NEW3:
                return getFormCountryHouseInfoNew3();
            case FORM_BRIDGE_INFO1:
                return getFormBridgeInfo1();
            case FORM_BRIDGE_INFO2:
                return getFormBridgeInfo2();
            case FORM_BRIDGE_INFO3:
                return getFormBridgeInfo3();
            case QG_FORM_BRIDGE_INFO1:
                return getQG_FormBridgeInfo1();
            case QG_FORM_BRIDGE_INFO2:
                return getQG_FormBridgeInfo2();
            case QG_FORM_BRIDGE_INFO3:
                return getQG_FormBridgeInfo3();
            case FORM_WATFAC_INFO1:
                // The flag is read on every call, so changing it changes the next lookup without
                // rebuilding anything. For example, with IS_COUNTRY_FORM true, FORM_WATFAC_INFO1
                // returns getQG_FormWatFacInfo1().
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    return getQG_FormWatFacInfo1();
                }
                return getFormWatFacInfo1();
            case FORM_WATFAC_INFO2:
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    return getQG_FormWatFacInfo2();
                }
                return getFormWatFacInfo2();
            case FORM_WATPIPE_INFO1:
                return getFormWatPipeInfo1();
            case FORM_WATPIPE_INFO2:
                return getFormWatPipeInfo2();
            case QG_FORM_WATPIPE_INFO3:
                // The QG_ pipe keys go to builders without the QG_ prefix in their names. There is
                // no flag check here, so the same form comes back whatever IS_COUNTRY_FORM holds.
                return getFormWatPipeInfo3();
            case QG_FORM_WATPIPE_INFO4:
                return getFormWatPipeInfo4();
            case QG_FORM_WATPIPE_INFO5:
                return getFormWatPipeInfo5();

            //道路信息采集
            case FROM_ADDROADFACILITY_INFO:
                // Only the added-facility form has a country variant. FROM_ROADFACILITY_INFO, just
                // below, always uses the plain builder.
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    return getQG_FormAddRoadFacilitlyInfo();
                }
                return getFormAddRoadFacilitlyInfo();
            case FROM_ROADFACILITY_INFO:
                return getFormRoadFacilitlyInfo();
            case FROM_ROADBASEINFO_INFO:
                return getFormRoadBaseInfo();
            case QG_FROM_ROADBASEINFO_INFO:
                return getQG_FormRoadBaseInfo();
            case FROM_ROAD_SECTION_FRAGMENT_INFO:
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    // The country and plain section-picker forms come from two differently named
                    // builders, buildRoadSectionForm and createRoadSectionForm.
                    return buildRoadSectionForm();
                }
                return createRoadSectionForm();
            case FROM_ROADSECTION_INFO:
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    return getQG_FormRoadSectionInfo();
                }
                return getFormRoadSectionInfo();


            case FORM_SELFPRO:
                return getFormSelfPro();

            case QG_FORM_MONOMER_INFO:
                return createMonomerInfoForm();
            case FORM_AREA_PICK:
                return getAreaPick();

            case QG_FORM_YH_HOUSE1:
                return getFormYhHouse1();
            case QG_FORM_YH_HOUSE2:
                return getFormYhHouse2();
            case QG_FORM_YH_HOUSE3:
                return getFormYhHouse3();
            case QG_FORM_YH_HOUSE4:
                return getFormYhHouse4();
            case QG_FORM_YH_HOUSE5:
                return getFormYhHouse5();

            case FORM_CQR:
                return getFormCQR();
            case QG_FORM_SAFETY_IDENTIFY:
                return buildSafetyIdentifyForm();
            case FORM_LEADER:
                // Built inline with no elements. The result has only the FORM_LEADER id.
                return new FormBuilder(FORM_LEADER).build();

            case FORM_REGULATE_PLAN:
                // 整改计划
                return buildRegulatePlanForm();
            case FORM_REGULATE_METHOD:
                // 整治措施
                return buildRegulateMethodForm();
            case FORM_REGULATE_DANGER:
                // 整改隐患
                return buildRegulateDangerForm();
            case FORM_RENOVATION_FINISH:
                // 继续整改完成时间
                return buildRenovationFinishForm();
            case FORM_NEW_DANGER_SAMPLE_TASK:
                // 新建隐患抽查任务
                return buildNewDangerSampleTaskForm();
            // The conclusion key and its _SELECT form are built by different methods. Both forms
            // still carry the same FORM_AUTO_CHECK_CONCLUSION id.
            case FORM_AUTO_CHECK_CONCLUSION:
                return buildAutoCheckConclusionForm();
            case FORM_AUTO_CHECK_CONCLUSION_SELECT:
                return getFormAutoCheckConclusionSelect();
            case FORM_ADD_DANGER_RECORD:
                // 隐患录入
                return getFormAddDangerRecord();
            case FORM_CHECK_INFO:
                //隐患检查
                return getFormCheckInfo();
            case FORM_TEST:
                //测试
                return getFormTest();
            case FORM_CHECK_INFO2:
                //隐患检查2
                return getFormCheckInfo2();
            default:
                // Any key not listed here, and not accepted by a delegate, ends with null rather
                // than an exception.
                return null;
        }
    }

    /**
     * Builds four groups, A to D. Each group is a DIVIDER_TIP_GROUP header followed by a
     * NEW_FILTER_MULITI_CHECK list filled from its own dictionary type code. Elements are appended
     * in the order A, B, C, D, each header just before its list.
     */
    private FormInfo getFormAutoCheckConclusionSelect() {

        // The builder is given FORM_AUTO_CHECK_CONCLUSION, not the _SELECT key, so the returned
        // form carries that id.
        FormBuilder builder = new FormBuilder(FORM_AUTO_CHECK_CONCLUSION);
        // Headers use the id prefix tip_, leaving the bare letter ids for the check lists that
        // hold the choices. All four headers share the same 18 size and the agmobile_primary color
        // resource.
        builder.addElement(new ElementBuilder("tip_A").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("A").titleTextSize(18).titleTextColor(R.color.agmobile_primary).build()).build());
        // Each list reads its options from a dictionary code that ends in its own letter; for
        // example, group A uses yhpc_hc_hsjl_xqA. All four lists set isFilterMode(true).
        builder.addElement(new ElementBuilder("A").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                .dictTypeCode("yhpc_hc_hsjl_xqA").isFilterMode(true).build()).build());
        builder.addElement(new ElementBuilder("tip_B").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("B").titleTextSize(18).titleTextColor(R.color.agmobile_primary).build()).build());
        builder.addElement(new ElementBuilder("B").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                .dictTypeCode("yhpc_hc_hsjl_xqB").isFilterMode(true).build()).build());
        builder.addElement(new ElementBuilder("tip_C").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("C").titleTextSize(18).titleTextColor(R.color.agmobile_primary).build()).build());
        // Here isFilterMode is set before dictTypeCode; the other groups set them in the reverse
        // order, but the same two builder options are set either way.
        builder.addElement(new ElementBuilder("C").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").isFilterMode(true)
                .dictTypeCode("yhpc_hc_hsjl_xqC").build()).build());
        builder.addElement(new ElementBuilder("tip_D").widget(new WidgetBuilder("DIVIDER_TIP_GROUP").title("D").titleTextSize(18).titleTextColor(R.color.agmobile_primary).build()).build());
        builder.addElement(new ElementBuilder("D").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                .dictTypeCode("yhpc_hc_hsjl_xqD").isFilterMode(true).build()).build());
        // The form is assembled only here, after all eight elements have been added to the
        // builder.
        return builder.build();
    }

    // ---- members formerly in AgFormConfig.2.java ----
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

// Builds form definitions, among them the automatic check conclusion form and the safety identification form.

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

    // ---- members formerly in AgFormConfig.3.java ----
/*
 * Builds five FormInfo definitions, each under a form code such as FORM_REGULATE_PLAN, by chaining
 * FormBuilder, ElementBuilder and WidgetBuilder calls. Each element pairs a field key with one
 * widget whose type string, title, regex, limits and visibility flags are set before the widget's
 * build(). The element is built next and added to the form, and the form's build() comes last.
 * Option lists come either from LocalDictConfig helpers passed to initData or from a dictionary
 * code passed to dictTypeCode. Every method creates fresh builders and no state is shared, so each
 * call returns an independent FormInfo.
 */

/**
 * Holds only private factory methods and no fields, so calling one twice gives two separately
 * built FormInfo objects with the same layout; four of the five forms end with the same userName
 * and crsj fields, built disabled and hidden.
 */

    /**
     * 计划
     */
    private FormInfo buildRegulatePlanForm() {
        return new FormBuilder("FORM_REGULATE_PLAN")
                .addElement(new ElementBuilder("startTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("计划开始时间")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .defaultValue("")
                                .build()).build())
                .addElement(new ElementBuilder("endTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("计划完成时间")
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .defaultValue("")
                                .build()).build())
                .addElement(new ElementBuilder("div_leader")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("负责人")
                                .build()).build())
                .addElement(new ElementBuilder("leader")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("负责人")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("不允许为纯数值、纯英文字符或纯数字+英文")
                                .build()).build())
                .addElement(new ElementBuilder("tel")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .maxLimit(11)
                                .regex("(^$)|(^1[3|4|5|6|7|8|9][0-9]{9}$)")
                                .regexRemark("请输入正确的手机号码")
                                .textInputType("number")
                                .build()).build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build()).build())
                .addElement(new ElementBuilder("files")
                        .widget(new WidgetBuilder("IMAGE_PDF_FILEPICKER")
                                .title("整治方案")
                                .maxLimit(10)
                                .build()).build())
                .addElement(new ElementBuilder("userName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("填报人")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("crsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("填报时间")
                                .defaultValue("")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .build();
    }

    /**
     * Builds FORM_REGULATE_DANGER, a short form that records whether the safety hazard is under
     * control, followed by remarks and the two hidden filler fields userName and crsj.
     */
    private FormInfo buildRegulateDangerForm() {
        // aqyhsfkz takes its options from LocalDictConfig.yesOrNo() with maxLimit(1) and the hint
        // 未选择; no field in this form sets isRequired or PROPERTY_REQUIRED_WHEN_SAVE, so every
        // field may be left blank.
        return new FormBuilder("FORM_REGULATE_DANGER")
                .addElement(new ElementBuilder("aqyhsfkz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .hint("未选择")
                                .title("安全隐患是否已得到控制")
                                .build()).build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build()).build())
                .addElement(new ElementBuilder("userName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("填报人")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("crsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("填报时间")
                                .defaultValue("")
                                .isEnable(false)
                                .isVisible(false)
                                .build()).build())
                .build();
    }

    /**
     * Builds FORM_REGULATE_METHOD, where every field except the two dividers, bz and the hidden
     * filler fields is isRequired(true). Only zzcs loads options, from dictionary type yhpc_zzcs;
     * jtcs is required and hidden yet has neither initData nor dictTypeCode, so its options and
     * its visibility are not set anywhere in this class. qtcs is likewise required and hidden,
     * capped at maxLimit(50).
     */
    private FormInfo buildRegulateMethodForm() {
        // PROPERTY_REQUIRED_WHEN_SAVE is set on zzcs, jtcs, qtcs, startTime and fileIdBeforeList
        // but not on endTime, leader, tel or fileIdAfterList, so the two required flags disagree
        // for those four fields. fzrLxdh is a second, hidden divider titled 负责人/电话 next to the
        // visible div_leader. Both photo pickers use maxLimit(10), the upper bound written in
        // their titles as 1-10张. Date pickers here list formatDisplay before formatValue, but both
        // are yyyy-MM-dd, so the stored and shown values share the same pattern.
        return new FormBuilder("FORM_REGULATE_METHOD")
                .addElement(new ElementBuilder("zzcs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("措施类型")
                                .hint("请选择")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("yhpc_zzcs")
                                .build()).build())
                .addElement(new ElementBuilder("jtcs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("具体措施")
                                .hint("请选择")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(1)
                                .build()).build())
                .addElement(new ElementBuilder("qtcs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("其他")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .isVisible(false)
                                .maxLimit(50)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("startTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("开始时间")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("endTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("完成时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .isRequired(true)
                                .defaultValue("")
                                .build()).build())
                .addElement(new ElementBuilder("div_leader")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("负责人")
                                .build()).build())
                .addElement(new ElementBuilder("fzrLxdh")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("负责人/电话")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("leader")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("负责人")
                                .isRequired(true)
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("不允许为纯数值、纯英文字符或纯数字+英文")
                                .build()).build())
                .addElement(new ElementBuilder("tel")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .isRequired(true)
                                .maxLimit(11)
                                .regex("(^$)|(^1[3|4|5|6|7|8|9][0-9]{9}$)")
                                .regexRemark("请输入正确的手机号码")
                                .textInputType("number")
                                .build()).build())
                .addElement(new ElementBuilder("fileIdBeforeList")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("整治措施实施照片(1-10张)")
                                .maxLimit(10)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("fileIdAfterList")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("整治措施完成照片(1-10张)")
                                .maxLimit(10)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build()).build())
                .addElement(new ElementBuilder("userName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("填报人")
                                .isEnable(false)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("crsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("填报时间")
                                .defaultValue("")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .build();
    }

    /**
     * Builds FORM_RENOVATION_FINISH. Only finishType (销号方式, options from
     * LocalDictConfig.getXhfs()), sfgxfwxx and bz are visible when built; every field from sfwczz
     * through zzFiles, plus gxfwxx, starts hidden, although most of them are required. Nothing in
     * this class changes those flags, so any field that must appear for a given 销号方式 has to be
     * made visible elsewhere.
     */
    private FormInfo buildRenovationFinishForm() {
        // sfwczz offers only LocalDictConfig.onlyYes(), and appraisalId is a WRAP_CHECK_BOX with
        // no option source set here. sfgxfwxx defaults to 否, and gxfwxx is a form_button labelled
        // through hint rather than title. Unlike the other phone fields, this tel sets no
        // maxLimit, input type or regexRemark, so only the regex bounds it: empty, or 11
        // characters starting with 1. jsry uses the same Chinese-character rule as leader, with a
        // remark naming 技术人员姓名. crsj here is a TAG_EDIT_TEXT rather than a textbox.
        return new FormBuilder("FORM_RENOVATION_FINISH")
                .addElement(new ElementBuilder("finishType")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.getXhfs())
                                .hint("请选择")
                                .maxLimit(1)
                                .isRequired(true)
                                .title("销号方式")
                                .build()).build())
                .addElement(new ElementBuilder("sfwczz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.onlyYes())
                                .hint("未选择")
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .title("已完成整治且安全隐患已消除")
                                .build()).build())
                .addElement(new ElementBuilder("sfaqjd")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .hint("未选择")
                                .isRequired(true)
                                .isVisible(false)
                                .title("整治完成后是否进行了安全鉴定")
                                .build()).build())
                .addElement(new ElementBuilder("appraisalId")
                        .widget(new WidgetBuilder("WRAP_CHECK_BOX")
                                .hint("请选择")
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .title("选择已录入的安全鉴定记录")
                                .build()).build())
                .addElement(new ElementBuilder("sfpd")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("未选择")
                                .maxLimit(1)
                                .title("是否技术人员复核判定")
                                .isVisible(false)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("jsry")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("技术人员姓名")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("技术人员姓名不允许为纯数值、纯英文字符或纯数字+英文")
                                .isVisible(false)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("tel")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .isVisible(false)
                                .regex("(^$)|(^1[3|4|5|6|7|8|9][0-9]{9}$)")
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("file")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("整治后照片")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(10)
                                .build()).build())
                .addElement(new ElementBuilder("zzFiles")
                        .widget(new WidgetBuilder("IMAGE_PDF_FILEPICKER")
                                .title("有关资料")
                                .isVisible(false)
                                .maxLimit(10)
                                .build()).build())
                .addElement(new ElementBuilder("sfgxfwxx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .hint("未选择")
                                .title("是否需要更新房屋信息")
                                .defaultValue("否")
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("gxfwxx")
                        .widget(new WidgetBuilder("form_button")
                                .isVisible(false)
                                .hint("更新房屋信息")
                                .build()).build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build()).build())
                .addElement(new ElementBuilder("userName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("填报人")
                                .isEnable(false)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("crsj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("填报时间")
                                .defaultValue("")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .build();
    }

    /**
     * Builds FORM_NEW_DANGER_SAMPLE_TASK, the only form here without the trailing userName and
     * crsj fields; taskName is its one required field, and taskArea, userIds and planDate may be
     * left empty.
     */
    private FormInfo buildNewDangerSampleTaskForm() {
        // addDivider() inserts a separator between the NEW_AREA_PICK area field and the SELECT_TAG
        // assignment field, instead of the named DIVIDER_TIP_GROUP elements the other forms use.
        // planDate stores and displays the same yyyy-MM-dd pattern and starts with an empty
        // default value.
        return new FormBuilder("FORM_NEW_DANGER_SAMPLE_TASK")
                .addElement(new ElementBuilder("taskName")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("任务名称")
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("taskArea")
                        .widget(new WidgetBuilder("NEW_AREA_PICK")
                                .title("任务区域")
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("userIds")
                        .widget(new WidgetBuilder("SELECT_TAG")
                                .title("任务分配")
                                .build()).build())
                .addElement(new ElementBuilder("planDate")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("计划完成时间")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build()).build())
                .build();
    }

    // ---- members formerly in AgFormConfig.4.java ----
/*
 * Defines, in code, the field layout of a survey form for one building, returned as a FormInfo
 * under the key "QG_FORM_MONOMER_INFO". Each field is an ElementBuilder keyed by its data code,
 * wrapping one widget made by WidgetBuilder from a widget type string plus title, hint, required
 * flag, limits and validation. Choice options come either from a dictionary type code or from
 * fixed lists in LocalDictConfig. Most choice fields are followed by a text field that starts
 * hidden, keyed with a "Dt" suffix or a "qt" prefix, for "other" or "cannot be determined"
 * answers. Dividers, one titled "其他信息", split the form into sections.
 */

/**
 * Holds no fields, so every call to its builder method assembles a fresh FormInfo from a single
 * fluent chain, with no shared state between calls.
 */

    // Builds the form definition for the monomer (single building) information section.
    private FormInfo createMonomerInfoForm() {
        // Elements are added in chain order, so moving an addElement call also moves that field
        // relative to its dividers and its hidden companion field. In the numeric regexes, the
        // (^$) branch lets an empty string match. For area, "12345.6" passes through the
        // [1-4]\d{4} branch, "0.05" through 0\.0[1-9], and "50000" and "0" match no branch. For
        // height, "999.99" is the largest value accepted, while "1000" fails. Wind and snow loads
        // accept values from 0.01 up to 4.99, so "5" fails.
        return new FormBuilder("QG_FORM_MONOMER_INFO")
                .addElement(new ElementBuilder("dtlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").title("单体类型").isRequired(true).initData(LocalDictConfig.isHasN())
                                .allowCancelCheck(false)
                                .isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("dtlxDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他单体类型")
                                .hint("请填写").isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(50).isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jcrq")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER").addProperty("title", "建成年月")
                                .formatDisplay("yyyy-MM")
                                .formatValue("yyyy-MM")
                                .isRequired(true)
                                .hint("请选择")
                                .defaultValue("")
                                .build())
                        .build())

                .addElement(new ElementBuilder("jgxs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").title("结构形式").hint("请选择").isRequired(true)
                                .maxLimit(1).dictTypeCode("water_jgxs").build())
                        .build())
                .addElement(new ElementBuilder("qtjgxs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他结构形式")
                                .hint("请填写").isRequired(true)
                                .maxLimit(50).isVisible(false)
                                .build())
                        .build())

                .addDivider()
                .addElement(new ElementBuilder("jzwzdmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("建(构)筑物占地面积(㎡)")
                                .isRequired(true).textInputType("numberDecimal")
                                .hint("请填写")
                                .regex("(^$)|(^[1-9](\\d{0,3})?(\\.\\d{1,2})?$)|(^[1-4]\\d{4}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<50000，保留2位小数")
                                .maxLimit(10)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jzwzgd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("建(构)筑物总高度(m)")
                                .isRequired(true).textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<1000，保留2位小数")
                                .hint("请填写").maxLimit(5)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjsynx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "设计使用年限")
                                .maxLimit(1).isRequired(true)
                                .dictTypeCode("water_sjsynx").hint("请选择").build())
                        .build())

                .addElement(new ElementBuilder("sjsynxDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明")
                                .hint("请填写").isRequired(true).isVisible(false)
                                .maxLimit(50).build())
                        .build())

                .addElement(new ElementBuilder("jgsjaqdj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "结构设计安全等级")
                                .maxLimit(1).hint("请选择").isRequired(true)
                                .dictTypeCode("water_jgsjaqdj").build())
                        .build())

                .addElement(new ElementBuilder("jgsjaqdjDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因")
                                .isVisible(false).isRequired(true).hint("请填写").maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("kzsfld")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "设计阶段建(构)筑物抗震设防烈度")
                                .maxLimit(1).isRequired(true).dictTypeCode("water_kzsfld_qg").build())
                        .build())

                .addElement(new ElementBuilder("kzsfldDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因")
                                .isVisible(false).hint("请填写").isRequired(true).maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("kzsflb")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "建(构)筑物抗震设防类别")
                                .maxLimit(1).isRequired(true).dictTypeCode("water_kzsflb").build())
                        .build())

                .addElement(new ElementBuilder("kzsflbDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明")
                                .hint("请填写").isRequired(true).maxLimit(50)
                                .isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjfzwfcm")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "设计风载无法查明")
                                .maxLimit(1).isRequired(true).defaultSelection(1).initData(LocalDictConfig.yesOrNo()).build())
                        .build())

                .addElement(new ElementBuilder("sjfz")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("设计风载(kN/㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-4](\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<设计风载（kN/㎡）<5，保留2位小数")
                                .maxLimit(5).isRequired(true)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjfzDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因")
                                .isVisible(false).isRequired(true).hint("请填写").maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjxzwfcm")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "设计雪载无法查明")
                                .maxLimit(1).isRequired(true).defaultSelection(1).initData(LocalDictConfig.yesOrNo()).build())
                        .build())

                .addElement(new ElementBuilder("sjxz")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("设计雪载(kN/㎡)")
                                .textInputType("numberDecimal").isRequired(true)
                                .regex("(^$)|^[1-4](\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<设计雪载（kN/㎡）<5，保留2位小数")
                                .maxLimit(5)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjxzDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明原因")
                                .isVisible(false).isRequired(true).hint("请填写").maxLimit(50)
                                .build())
                        .build())

                .addDivider()
                .addElement(new ElementBuilder("sfczbldz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "是否存在不良地质")
                                .maxLimit(1).isRequired(true).hint("请选择").dictTypeCode("water_sfczbldz").build())
                        .build())

                .addElement(new ElementBuilder("sfczbldzDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明")
                                .hint("请填写").isRequired(true).maxLimit(50)
                                .isVisible(false).build())
                        .build())

                .addElement(new ElementBuilder("sfcyqsc")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "是否处于浅部砂层中")
                                .maxLimit(1).hint("请选择").isRequired(true)
                                .initData(LocalDictConfig.yesOrNoOther()).build())
                        .build())

                .addElement(new ElementBuilder("sfcyqscDt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "无法查明")
                                .hint("请填写").isRequired(true).maxLimit(50)
                                .isVisible(false).build())
                        .build())

                .addElement(new ElementBuilder("sfmxsj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "是否有明显沉降")
                                .maxLimit(1).isRequired(true).initData(LocalDictConfig.yesOrNo())
                                .hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("wgjc")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "外观检查")
                                .dictTypeCode("water_wgjc")
                                .hint("请选择").isRequired(true)
                                .build())
                        .build())

                .addElement(new ElementBuilder("qtwgjc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他外观检查")
                                .hint("请填写").isRequired(true).maxLimit(50)
                                .isVisible(false).build())
                        .build())

                .addElement(new ElementBuilder("gjgcf")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "钢结构厂房")
                                .dictTypeCode("water_gjgcf_qg").hint("请选择")
                                .isRequired(true).build())
                        .build())

                .addElement(new ElementBuilder("qtgjgcf")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他钢结构厂房")
                                .hint("请填写").isRequired(true).maxLimit(50)
                                .isVisible(false).build())
                        .build())

                .addDivider("其他信息")
                .addElement(new ElementBuilder("photofile")
                        .widget(new WidgetBuilder("NOMARK_IMAGEPICKER").addProperty("title", "单体照片(1-5张)")
                                .maxLimit(5).isRequired(true)
                                .build())
                        .build())
                .build();
    }


    // ---- members formerly in AgFormConfig.5.java ----
/*
 * Describes a road-section data-entry form as one builder chain that produces a FormInfo. Each
 * field is an ElementBuilder keyed by a field code, and its widget is set up by a WidgetBuilder
 * with a widget type, title, input kind, regex with message, limit, dictionary or local option
 * source, and starting visible and enabled flags. Most fields are paired: a plain key and a
 * "_unmainroad" twin with the same title and rules, and most twins start hidden. The highRoadType
 * selector, linked to "configChildType", asks the user to fill in the main road or the auxiliary
 * road separately. Both red-line-width elements share the one static verifier.
 */

/**
 * Holds the form definition and a static verifier that every form built by this class shares, so
 * both red-line-width interval widgets ("minHxkd" and its "_unmainroad" twin) get the same
 * Function instance under the "PROPERTY_VERIFY_METHOD" key. The lambda only forwards its String to
 * validateRedLineWidth when the widget calls it, so nothing is checked while the form is being
 * built. The verifier returns a String and takes the place of a regex for the interval fields,
 * which have none.
 */

    /**
     * Takes no input and builds new builders on every call, so each call returns a separate
     * FormInfo, and all widgets' starting state comes from the flags set here. Elements are added
     * in the order of the chain. addDivider sits after the last year picker and before "photos",
     * so moving calls across it changes which side of the divider a field is on. When adding a
     * field with a main-road and non-main-road version, add both keys with the same rules and give
     * the twin isVisible(false), as the existing pairs do.
     */
    private FormInfo buildRoadSectionForm() {
        return new FormBuilder("FROM_ROAD_SECTION_FRAGMENT_INFO")
                .addElement(new ElementBuilder("fdsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("分段数量")
                                .textInputType("number")
                                .maxLimit(2)
                                .defaultValue("1")
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("checkRoadSectionListBtn")
                        .widget(new WidgetBuilder("form_button")
                                .hint("+ 添加和删除道路分段")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sectionLength")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算分段长度(公里)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d+)?(\\.\\d{1,2})?$)|(^\\d\\.\\d{1,2}$)")
                                .regexRemark("请输入大于0的数字且最多保留两位小数")
                                .maxLimit(5)
                                .isVisible(false)
                                .isEnable(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dcLength")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "分段长度(公里)")
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)|(^100$)")
                                .regexRemark("请输入正确的数字，0<分段长度(公里)≤100，保留2位小数")
                                .maxLimit(5)
                                .build())
                        .build())

                .addElement(new ElementBuilder("locationSectionButton")
                        .widget(new WidgetBuilder("form_button")
                                .hint("定位分段")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dldj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("道路等级")
                                .isRequired(true)
                                .hint("请选择")
                                .dictTypeCode("road_level")
                                .maxLimit(1)
                                .build())
                        .build())


                .addElement(new ElementBuilder("bhfzdlbs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("是否有辅路")
                                .hint("请选择")
                                .isRequired(true)
                                .initData(LocalDictConfig.noOrYes())
                                .isVisible(false)
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtdldj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .isRequired(true)
                                .hint("请填写")
                                .maxLimit(50)
                                .isVisible(false)
                                .build())
                        .build())
                    .addElement(new ElementBuilder("highRoadType")
                             .widget(new WidgetBuilder("ABLED_CHECKBOX_EXPAND")
                            .title("快速路类别")
                            .initData(LocalDictConfig.highWayRoad())
                            .relativeElements("configChildType")
                            .defaultSelection(0)
                            .isVisible(false)
                            .isRequired(true)
                            .hint("请选择主路或辅路分别进行填写")
                            .maxLimit(1)
                            .build())
                            .build())
                .addElement(new ElementBuilder("tcrq")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "通车日期")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isRequired(true)
                                .defaultValue("")
                                .build())
                        .build())

                .addElement(new ElementBuilder("tcrq_unmainroad")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "通车日期")
                                .isVisible(false)
                                .isRequired(true)
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("lfxs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("路幅形式")
                                .hint("请选择")
                                .isRequired(true)
                                .dictTypeCode("road_lfxs")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("lfxs_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("路幅形式")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .dictTypeCode("road_lfxs")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtlfxs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他路幅形式")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtlfxs_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他路幅形式")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("ysfllmkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("路面宽度(m)")
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<路面宽度<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())


                .addElement(new ElementBuilder("ysfllmkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("路面宽度(m)")
                                .textInputType("numberDecimal")
                                .isVisible(false)
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<路面宽度<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("esflzc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("左侧路面宽度(m)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<左侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("esflzc_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("左侧路面宽度(m)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<左侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("esflyc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("右侧路面宽度(m)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<右侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("esflyc_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("右侧路面宽度(m)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<右侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("jdcdsds")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("机动车车道类型")
                                .hint("请选择")
                                .isRequired(true)
                                .dictTypeCode("road_ds")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jdcdsds_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("机动车车道类型")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .dictTypeCode("road_ds")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jdcds")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机动车车道数")
                                .textInputType("number")
                                .isRequired(true)
                                .hint("(1/2/3/4/5/6/7/8/.../20)车道")
                                .regex("(^$)|(^[1-9]$)|(^1[0-9]$)|(^20$)")
                                .regexRemark("只能输入1-20的整数")
                                .build())
                        .build()) // 机动车车道数
                .addElement(new ElementBuilder("jdcds_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机动车车道数")
                                .textInputType("number")
                                .hint("(1/2/3/4/5/6/7/8/.../20)车道")
                                .regex("(^$)|(^[1-9]$)|(^1[0-9]$)|(^20$)")
                                .isVisible(false)
                                .isRequired(true)
                                .regexRemark("只能输入1-20的整数")
                                .build())
                        .build()) // 机动车车道数
                .addElement(new ElementBuilder("sfjfhx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("是否机非混行")
                                .hint("请选择")
                                .isRequired(true)
                                .initData(LocalDictConfig.noOrYes())
                                .defaultSelection(0) // 设置默认选中位置
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfjfhx_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("是否机非混行")
                                .hint("请选择")
                                .isRequired(true)
                                .isVisible(false)
                                .defaultSelection(0) // 设置默认选中位置
                                .initData(LocalDictConfig.noOrYes())
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("zzjdcdkd")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("最窄机动车道宽度(m)")
                                .hint("请选择")
                                .isRequired(true)
                                .dictTypeCode("road_jdckd")
                               .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("zzjdcdkd_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("最窄机动车道宽度(m)")
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("road_jdckd")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtzzjdcdkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他最窄机动车道宽度(m)")
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("输入正确的数字，0<最窄机动车道宽度（m）<100")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtzzjdcdkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他最窄机动车道宽度(m)")
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("输入正确的数字，0<最窄机动车道宽度（m）<100")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())


                .addElement(new ElementBuilder("zzfjdcdkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄非机动车道宽度(m)")
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄非机动车道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zzfjdcdkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄非机动车道宽度(m)")
                                .isVisible(false)
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄非机动车道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zzrxdkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄人行道宽度(m)")
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄人行道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zzrxdkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄人行道宽度(m)")
                                .isVisible(false)
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄人行道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("minHxkd")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .title("红线宽度(米)")
                                .isRequired(true)
                                .hint("最小值,最大值")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeVerifier)
                                .textInputType("numberDecimal")
                                .maxLimit(5)
                                .build())
                        .build())

                .addElement(new ElementBuilder("minHxkd_unmainroad")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .title("红线宽度(米)")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("最小值,最大值")
                                .textInputType("numberDecimal")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeVerifier)
                                .maxLimit(5)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sjsd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设计速度(公里/小时)")
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|[1-9]?(\\.\\d{1,2})?|[1-9][0-9]?(\\.\\d{1,2})?|1[0-1][0-9]?(\\.\\d{1,2})?|120")
                                .regexRemark("请输入正确整数，0<设计速度（公里/小时）≤120")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sjsd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设计速度(公里/小时)")
                                .isVisible(false)
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .regex("(^$)|[1-9]?(\\.\\d{1,2})?|[1-9][0-9]?(\\.\\d{1,2})?|1[0-1][0-9]?(\\.\\d{1,2})?|120")
                                .regexRemark("请输入正确整数，0<设计速度（公里/小时）≤120")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("净空")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .returnDictCode(true)
                                .dictTypeCode("road_jk")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jk_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("净空")
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请选择")
                                .returnDictCode(true)
                                .dictTypeCode("road_jk")
                                .maxLimit(1)
                                .build())
                        .build())

                // 建设单位
                .addElement(new ElementBuilder("jsdwyw")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("建设单位")
                                .isRequired(true)
                                .dictTypeCode("road_jsdw")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jsdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .isRequired(true)
                                .hint("请填写建设单位")
                                .maxLimit(50)
                                .build()).build())

                .addElement(new ElementBuilder("jsdwyw_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("建设单位")
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("road_jsdw")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jsdw_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请填写建设单位")
                                .maxLimit(50)
                                .build())
                        .build())

                // 设计单位
                .addElement(new ElementBuilder("sjdwyw")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")// 类型：多选框
                                .title("设计单位")
                                .isRequired(true)
                                .dictTypeCode("road_sydw")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sjdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .isRequired(true)
                                .hint("请填写设计单位") // 输入提示
                                .build())
                        .build())
                // 设计单位 (非主路)
                .addElement(new ElementBuilder("sjdwyw_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")// 类型：多选框
                                .title("设计单位")
                                .dictTypeCode("road_sydw")
                                .isRequired(true)
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sjdw_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(50)
                                .hint("请填写设计单位") // 输入提示
                                .build())
                        .build())
                .addElement(new ElementBuilder("gldw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "管理单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(50)
                                .build())
                        .build())
                // 管理单位（非主路）
                .addElement(new ElementBuilder("gldw_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "管理单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .isVisible(false)
                                .maxLimit(50)
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                        .build())
                // 养护单位
                .addElement(new ElementBuilder("yhdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "养护单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("养护单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(50)
                                .build())
                        .build())

                // 养护单位（非主路）
                .addElement(new ElementBuilder("yhdw_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "养护单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("养护单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(50)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjjdkzsf")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设计阶段项目场地抗震设防烈度(度)")
                                .hint("请选择")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("road_kzld")
                                .build())
                        .build())

                // 设计阶段项目场地抗震设防烈度(度)（非主路）
                .addElement(new ElementBuilder("sjjdkzsf_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设计阶段项目场地抗震设防烈度(度)")
                                .hint("请选择")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("road_kzld")
                                .build())
                        .build())

                // 区域地质构造及不良地质简述
                .addElement(new ElementBuilder("qydzgz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("区域地质构造及不良地质简述")
                                .hint("请选择")
                                .isRequired(true)
                                .maxLimit(100)
                                .dictTypeCode("road_bldz")
                                .build())
                        .build())

                // 区域地质构造及不良地质简述（非主路）
                .addElement(new ElementBuilder("qydzgz_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("区域地质构造及不良地质简述")
                                .isVisible(false)
                                .hint("请选择")
                                .isRequired(true)
                                .maxLimit(100)
                                .dictTypeCode("road_bldz")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zjycdzx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("大中修或改扩建")
                                .hint("请选择")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("road_dzx")
                                .build())
                        .build())
                // 大中修或改扩建（非主路）
                .addElement(new ElementBuilder("zjycdzx_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("大中修或改扩建")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .maxLimit(1)
                                .dictTypeCode("road_dzx")
                                .build())
                        .build())


                .addElement(new ElementBuilder("zjycdzxsj")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "最近一次大中修或改扩建年份")
                                .isVisible(false)
                                .isRequired(true)
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())

                .addElement(new ElementBuilder("zjycdzxsj_unmainroad")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "最近一次大中修或改扩建年份")
                                .isVisible(false)
                                .isRequired(true)
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())
                .addDivider()
                // 现场照片
                .addElement(new ElementBuilder("photos")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("现场照片")
                                .maxLimit(3)
                                .build())
                        .build())

                // 现场照片（非主路）
                .addElement(new ElementBuilder("photos_unmainroad")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("现场照片")
                                .isVisible(false)
                                .maxLimit(3)
                                .build())
                        .build())
                .build();
    }

    // ---- members formerly in AgFormConfig.6.java ----
/*
 * Builds the declarative definition of a road-section data-entry form as a FormInfo, assembled in
 * one fluent chain. FormBuilder collects elements, each ElementBuilder wraps exactly one widget,
 * and each WidgetBuilder sets the widget's type string, label, hint, length limit, validation
 * pattern and visibility. Most fields come in pairs: a plain id, and the same id ending in
 * "_unmainroad" with a matching widget that starts hidden. Choice widgets get their options from a
 * dictionary type code or from LocalDictConfig lists. The chain holds no shared state; order
 * matters only in the sequence in which addElement and addDivider are called.
 */

/**
 * Has no fields. Its one method starts a new FormBuilder on every call, so separate calls never
 * share builder state.
 */

    // 道路分段信息表单，"_unmainroad" 结尾的元素对应辅路
    private FormInfo createRoadSectionForm() {
        return new FormBuilder("FROM_ROAD_SECTION_FRAGMENT_INFO")
        // 分段数量
        .addElement(new ElementBuilder("fdsl")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("分段数量")
                        .textInputType("number")
                        .maxLimit(2)
                        .defaultValue("1")
                        .isEnable(false)
                        .build()
                )
                .build())
        // 添加和删除道路分段按钮
        .addElement(new ElementBuilder("checkRoadSectionListBtn")
                .widget(new WidgetBuilder("form_button")
                        .hint("+ 添加和删除道路分段")
                        .build()
                )
                .build())
        // 自动计算分段长度
        .addElement(new ElementBuilder("sectionLength")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "自动计算分段长度(公里)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|(^[1-9](\\d+)?(\\.\\d{1,2})?$)|(^\\d\\.\\d{1,2}$)")
                        .regexRemark("请输入大于0的数字且最多保留两位小数")
                        .maxLimit(5)
                        .isVisible(false)
                        .isEnable(false)
                        .build())
                .build())
        // 分段长度
        .addElement(new ElementBuilder("dcLength")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "分段长度(公里)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)|(^100$)")
                        .regexRemark("请输入正确的数字，0<分段从航都(公里)≤100，保留2位小数")
                        .maxLimit(5)
                        .build())
                .build())
        // 定位分段
        .addElement(new ElementBuilder("locationSectionButton")
                .widget(new WidgetBuilder("form_button")
                        .hint("定位分段")
                        .build())
                .build())
        // 道路等级 road_level
        .addElement(new ElementBuilder("dldj")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("道路等级")
                        .hint("请选择")
                        .dictTypeCode("road_level")
                        .maxLimit(1)
                        .build())
                .build())
        // 其他道路等级
        .addElement(new ElementBuilder("qtdldj")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "其他")
                        .isRequired(true)
                        .hint("请填写")
                        .maxLimit(50)
                        .isVisible(false)
                        .build())
                .build())
        // 快速路类别
        .addElement(new ElementBuilder("highRoadType")
                .widget(new WidgetBuilder("ABLED_CHECKBOX_EXPAND")
                        .title("快速路类别")
                        .initData(LocalDictConfig.highWayRoad())
                        .relativeElements("configChildType")
                        .defaultSelection(0)
                        .isVisible(false)
                        .hint("请选择主路或辅路分别进行填写")
                        .maxLimit(1)
                        .build())
                .build())
        // 通车时间
        .addElement(new ElementBuilder("tcrq")
                .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "通车日期")
                        .formatDisplay("y")
                        .formatValue("y")
                        .defaultValue("")
                        .build())
                .build())
        // 通车时间
        .addElement(new ElementBuilder("tcrq_unmainroad")
                .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "通车日期")
                        .isVisible(false)
                        .formatDisplay("y")
                        .formatValue("y")
                        .defaultValue("")
                        .build())
                .build())
        // 路幅形式
        .addElement(new ElementBuilder("lfxs")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("路幅形式")
                        .hint("请选择")
                        .dictTypeCode("road_lfxs")
                        .maxLimit(1)
                        .build())
                .build())
        // 路幅形式
        .addElement(new ElementBuilder("lfxs_unmainroad")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("路幅形式")
                        .isVisible(false)
                        .hint("请选择")
                        .dictTypeCode("road_lfxs")
                        .maxLimit(1)
                        .build())
                .build())
        // 其他路幅形式
        .addElement(new ElementBuilder("qtlfxs")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "其他路幅形式")
                        .hint("请填写")
                        .isRequired(true)
                        .isVisible(false)
                        .maxLimit(50)
                        .build())
                .build())
        // 其他路幅形式
        .addElement(new ElementBuilder("qtlfxs_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "其他路幅形式")
                        .hint("请填写")
                        .isRequired(true)
                        .isVisible(false)
                        .maxLimit(50)
                        .build())
                .build())
        // 路面宽度
        .addElement(new ElementBuilder("ysfllmkd")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("路面宽度(m)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                        .regexRemark("请输入正确的数字，0<路面宽度<100，保留2位小数")
                        .maxLimit(5)
                        .hint("请填写")
                        .build())
                .build())
        // 路面宽度
        .addElement(new ElementBuilder("ysfllmkd_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("路面宽度(m)")
                        .textInputType("numberDecimal")
                        .isVisible(false)
                        .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                        .regexRemark("请输入正确的数字，0<路面宽度<100，保留2位小数")
                        .maxLimit(5)
                        .hint("请填写")
                        .build())
                .build())
        // 左侧路面宽度
        .addElement(new ElementBuilder("esflzc")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("左侧路面宽度(m)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                        .regexRemark("请输入正确的数字，0<左侧宽度<100，保留2位小数")
                        .maxLimit(5)
                        .isVisible(false)
                        .hint("请填写")
                        .build())
                .build())
        // 左侧路面宽度
        .addElement(new ElementBuilder("esflzc_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("左侧路面宽度(m)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                        .regexRemark("请输入正确的数字，0<左侧宽度<100，保留2位小数")
                        .maxLimit(5)
                        .isVisible(false)
                        .hint("请填写")
                        .build())
                .build())
        // 右侧路面宽度
        .addElement(new ElementBuilder("esflyc")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("右侧路面宽度(m)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                        .regexRemark("请输入正确的数字，0<右侧宽度<100，保留2位小数")
                        .maxLimit(5)
                        .isVisible(false)
                        .hint("请填写")
                        .build())
                .build())
        // 右侧路面宽度
        .addElement(new ElementBuilder("esflyc_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("右侧路面宽度(m)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                        .regexRemark("请输入正确的数字，0<右侧宽度<100，保留2位小数")
                        .maxLimit(5)
                        .isVisible(false)
                        .hint("请填写")
                        .build())
                .build())
        // 机动车车道类型
        .addElement(new ElementBuilder("jdcdsds")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("机动车车道类型")
                        .hint("请选择")
                        .dictTypeCode("road_ds")
                        .maxLimit(1)
                        .build())
                .build())
        // 机动车车道类型
        .addElement(new ElementBuilder("jdcdsds_unmainroad")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("机动车车道类型")
                        .isVisible(false)
                        .hint("请选择")
                        .dictTypeCode("road_ds")
                        .maxLimit(1)
                        .build())
                .build())
        // 机动车车道数
        .addElement(new ElementBuilder("jdcds")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "机动车车道数")
                        .textInputType("number")
                        .hint("(1/2/3/4/5/6/7/8/.../20)车道")
                        .regex("(^$)|(^[1-9]$)|(^1[0-9]$)|(^20$)")
                        .regexRemark("只能输入1-20的整数")
                        .build())
                .build())
        // 机动车车道数
        .addElement(new ElementBuilder("jdcds_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "机动车车道数")
                        .textInputType("number")
                        .hint("(1/2/3/4/5/6/7/8/.../20)车道")
                        .regex("(^$)|(^[1-9]$)|(^1[0-9]$)|(^20$)")
                        .isVisible(false)
                        .regexRemark("只能输入1-20的整数")
                        .build())
                .build())
        // 是否机非混行
        .addElement(new ElementBuilder("sfjfhx")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("是否机非混行")
                        .hint("请选择")
                        .initData(LocalDictConfig.noOrYes())
                        .defaultSelection(0)
                        .maxLimit(1)
                        .build())
                .build())
        // 是否机非混行
        .addElement(new ElementBuilder("sfjfhx_unmainroad")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("是否机非混行")
                        .hint("请选择")
                        .isVisible(false)
                        .defaultSelection(0)
                        .initData(LocalDictConfig.noOrYes())
                        .maxLimit(1)
                        .build())
                .build())
        // 最窄机动车道宽度
        .addElement(new ElementBuilder("zzjdcdkd")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("最窄机动车道宽度(m)")
                        .hint("请选择")
                        .dictTypeCode("road_jdckd")
                        .maxLimit(1)
                        .build())
                .build())
        // 最窄机动车道宽度
        .addElement(new ElementBuilder("zzjdcdkd_unmainroad")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("最窄机动车道宽度(m)")
                        .isVisible(false)
                        .hint("请选择")
                        .dictTypeCode("road_jdckd")
                        .maxLimit(1)
                        .build())
                .build())
        // 其他最窄机动车道宽度
        .addElement(new ElementBuilder("qtzzjdcdkd")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "其他最窄机动车道宽度(m)")
                        .isVisible(false)
                        .textInputType("numberDecimal")
                        .isRequired(true)
                        .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                        .regexRemark("输入正确的数字，0<最窄机动车道宽度（m）<100")
                        .maxLimit(5)
                        .hint("请填写")
                        .build())
                .build())
        // 其他最窄机动车道宽度
        .addElement(new ElementBuilder("qtzzjdcdkd_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "其他最窄机动车道宽度(m)")
                        .isVisible(false)
                        .textInputType("numberDecimal")
                        .isRequired(true)
                        .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                        .regexRemark("输入正确的数字，0<最窄机动车道宽度（m）<100")
                        .maxLimit(5)
                        .hint("请填写")
                        .build())
                .build())
        // 最窄非机动车道宽度
        .addElement(new ElementBuilder("zzfjdcdkd")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "最窄非机动车道宽度(m)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                        .regexRemark("请输入正确的数字，0≤最窄非机动车道宽度（m）<100，保留2位小数")
                        .maxLimit(5)
                        .hint("请填写")
                        .build())
                .build())
        // 最窄非机动车道宽度
        .addElement(new ElementBuilder("zzfjdcdkd_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "最窄非机动车道宽度(m)")
                        .isVisible(false)
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                        .regexRemark("请输入正确的数字，0≤最窄非机动车道宽度（m）<100，保留2位小数")
                        .maxLimit(5)
                        .hint("请填写")
                        .build())
                .build())
        // 最窄人行道宽度
        .addElement(new ElementBuilder("zzrxdkd")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "最窄人行道宽度(m)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                        .regexRemark("请输入正确的数字，0≤最窄人行道宽度（m）<100，保留2位小数")
                        .maxLimit(5)
                        .hint("请填写")
                        .build())
                .build())
        // 最窄人行道宽度
        .addElement(new ElementBuilder("zzrxdkd_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "最窄人行道宽度(m)")
                        .isVisible(false)
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                        .regexRemark("请输入正确的数字，0≤最窄人行道宽度（m）<100，保留2位小数")
                        .maxLimit(5)
                        .hint("请填写")
                        .build())
                .build())
        // 红线宽度
        .addElement(new ElementBuilder("minHxkd")
                .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                        .title("红线宽度(米)")
                        .hint("最小值,最大值")
                        .textInputType("numberDecimal")
                        .maxLimit(5)
                        .build())
                .build())
        .addElement(new ElementBuilder("minHxkd_unmainroad")
                .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                        .title("红线宽度(米)")
                        .isVisible(false)
                        .hint("最小值,最大值")
                        .textInputType("numberDecimal")
                        .maxLimit(5)
                        .build())
                .build())
        // 设计速度
        .addElement(new ElementBuilder("sjsd")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "设计速度(公里/小时)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|[1-9]?(\\.\\d{1,2})?|[1-9][0-9]?(\\.\\d{1,2})?|1[0-1][0-9]?(\\.\\d{1,2})?|120")
                        .regexRemark("请输入正确整数，0<设计速度（公里/小时）≤120")
                        .maxLimit(5)
                        .hint("请填写")
                        .build())
                .build())
        // 设计速度
        .addElement(new ElementBuilder("sjsd_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "设计速度(公里/小时)")
                        .isVisible(false)
                        .textInputType("numberDecimal")
                        .regex("(^$)|[1-9]?(\\.\\d{1,2})?|[1-9][0-9]?(\\.\\d{1,2})?|1[0-1][0-9]?(\\.\\d{1,2})?|120")
                        .regexRemark("请输入正确整数，0<设计速度（公里/小时）≤120")
                        .maxLimit(5)
                        .hint("请填写")
                        .build())
                .build())
        // 净空
        .addElement(new ElementBuilder("jk")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("净空")
                        .isVisible(false)
                        .hint("请选择")
                        .returnDictCode(true)
                        .dictTypeCode("road_jk")
                        .maxLimit(1)
                        .build())
                .build())
        // 净空
        .addElement(new ElementBuilder("jk_unmainroad")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("净空")
                        .isVisible(false)
                        .hint("请选择")
                        .returnDictCode(true)
                        .dictTypeCode("road_jk")
                        .maxLimit(1)
                        .build())
                .build())
        // 建设单位
        .addElement(new ElementBuilder("jsdwyw")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("建设单位")
                        .dictTypeCode("road_jsdw")
                        .maxLimit(1)
                        .build())
                .build())
        .addElement(new ElementBuilder("jsdw")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .remark("没有的就填写无")
                        .hint("请填写建设单位")
                        .maxLimit(50)
                        .build())
                .build())
        // 建设单位
        .addElement(new ElementBuilder("jsdwyw_unmainroad")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("建设单位")
                        .isVisible(false)
                        .dictTypeCode("road_jsdw")
                        .maxLimit(1)
                        .build())
                .build())
        .addElement(new ElementBuilder("jsdw_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .remark("没有的就填写无")
                        .isVisible(false)
                        .hint("请填写建设单位")
                        .maxLimit(50)
                        .build())
                .build())
        // 设计单位
        .addElement(new ElementBuilder("sjdwyw")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("设计单位")
                        .dictTypeCode("road_sydw")
                        .maxLimit(1)
                        .build())
                .build())
        .addElement(new ElementBuilder("sjdw")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .remark("没有的就填写无")
                        .hint("请填写设计单位")
                        .build())
                .build())
        // 设计单位
        .addElement(new ElementBuilder("sjdwyw_unmainroad")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("设计单位")
                        .dictTypeCode("road_sydw")
                        .maxLimit(1)
                        .build())
                .build())
        .addElement(new ElementBuilder("sjdw_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .remark("没有的就填写无")
                        .isVisible(false)
                        .maxLimit(50)
                        .hint("请填写设计单位")
                        .build())
                .build())
        // 管理单位
        .addElement(new ElementBuilder("gldw")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "管理单位")
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                        .regexRemark("管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                        .hint("请填写")
                        .maxLimit(50)
                        .build())
                .build())
        // 管理单位
        .addElement(new ElementBuilder("gldw_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "管理单位")
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                        .regexRemark("管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                        .isVisible(false)
                        .maxLimit(50)
                        .hint("请填写")
                        .build())
                .build())
        // 养护单位
        .addElement(new ElementBuilder("yhdw")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "养护单位")
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                        .regexRemark("养护单位不允许为纯数值、纯英文字符或纯数字+英文")
                        .hint("请填写")
                        .maxLimit(50)
                        .build())
                .build())
        // 养护单位
        .addElement(new ElementBuilder("yhdw_unmainroad")
                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "养护单位")
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                        .regexRemark("养护单位不允许为纯数值、纯英文字符或纯数字+英文")
                        .isVisible(false)
                        .maxLimit(50)
                        .hint("请填写")
                        .build())
                .build())


        // 设计阶段项目场地抗震设防烈度(度)road_kzld
        .addElement(new ElementBuilder("sjjdkzsf")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("设计阶段项目场地抗震设防烈度(度)")
                        .hint("请选择")
                        .maxLimit(1)
                        .dictTypeCode("road_kzld")
                        .build())
                .build())
        // 设计阶段项目场地抗震设防烈度(度)road_kzld
        .addElement(new ElementBuilder("sjjdkzsf_unmainroad")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("设计阶段项目场地抗震设防烈度(度)")
                        .hint("请选择")
                        .maxLimit(1)
                        .dictTypeCode("road_kzld")
                        .build())
                .build())
        // 区域地质构造及不良地质简述
        .addElement(new ElementBuilder("qydzgz")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("区域地质构造及不良地质简述")
                        .hint("请选择")
                        .maxLimit(100)
                        .dictTypeCode("road_bldz")
                        .build())
                .build())
        // 区域地质构造及不良地质简述
        .addElement(new ElementBuilder("qydzgz_unmainroad")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("区域地质构造及不良地质简述")
                        .isVisible(false)
                        .hint("请选择")
                        .maxLimit(100)
                        .dictTypeCode("road_bldz")
                        .build())
                .build())
        // 大中修或改扩建
        .addElement(new ElementBuilder("zjycdzx")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("大中修或改扩建")
                        .hint("请选择")
                        .maxLimit(1)
                        .dictTypeCode("road_dzx")
                        .build())
                .build())
        // 大中修或改扩建
        .addElement(new ElementBuilder("zjycdzx_unmainroad")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("大中修或改扩建")
                        .isVisible(false)
                        .hint("请选择")
                        .maxLimit(1)
                        .dictTypeCode("road_dzx")
                        .build())
                .build())

        // 最近一次大中修的年份
        .addElement(new ElementBuilder("zjycdzxsj")
                .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "最近一次大中修或改扩建年份")
                        .isVisible(false)
                        .formatDisplay("y")
                        .formatValue("y")
                        .defaultValue("")
                        .build())
                .build())
        // 最近一次大中修的年份
        .addElement(new ElementBuilder("zjycdzxsj_unmainroad")
                .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "最近一次大中修或改扩建年份")
                        .isVisible(false)
                        .formatDisplay("y")
                        .formatValue("y")
                        .defaultValue("")
                        .build())
                .build())
        .addDivider()
        // 现场照片
        .addElement(new ElementBuilder("photos")
                .widget(new WidgetBuilder("imagepicker")
                        .title("现场照片(1-3张)")
                        .maxLimit(3)
                        .minLimit(1)
                        .hint("至少添加1张照片")
                        .build())
                .build())
        .addElement(new ElementBuilder("photos_unmainroad")
                .widget(new WidgetBuilder("imagepicker")
                        .title("现场照片(1-3张)")
                        .isVisible(false)
                        .maxLimit(3)
                        .minLimit(1)
                        .hint("至少添加1张照片")
                        .build())
                .build())
        .build();
    }

    // ---- members formerly in AgFormConfig.7.java ----
/*
 * Builds one declarative description of a road-section survey form as a FormInfo, registered under
 * the key "FROM_ROADSECTION_INFO", by chaining element and widget builders. Each element pairs a
 * field key with a widget type such as text entry, checkbox, year picker, map picker, range entry
 * or image picker, along with its title, hint, dictionary source, length limit and validation
 * pattern. Most fields have a twin whose key ends in "_unmainroad", configured the same way, and
 * many of those twins start hidden. The builder keeps no state between calls, and the element
 * order in the chain is the order in which elements are added to the form.
 */

/**
 * Holds the form definition as a protected factory method, so subclasses in the form layer can
 * call it or override it to change the field set. The class has no fields, so every call to the
 * factory starts from fresh builders.
 */

    /**
     * Returns a newly built FormInfo on every call, and callers get no shared instance. Lane count
     * inputs accept only the empty string or a whole number from 1 to 20: "7", "15" and "20" pass,
     * while "0", "01" and "21" fail. Site photos need at least 1 and at most 3 images, and the
     * auxiliary set has its own hidden photo field with the same limits. Checkbox fields take
     * their options either from a dictionary type code or from LocalDictConfig lists such as
     * noOrYes and highWayRoad.
     */
    protected FormInfo getFormRoadSectionInfo() {
        // The length and width fields share one decimal pattern that allows an empty string, an
        // integer part of 1 to 2 digits with no leading zero, and up to 2 decimal places. It also
        // allows 0.01 to 0.09 and 0.1 to 0.99 with 1 or 2 decimal places. So "12.34", "0.05" and
        // "0.5" pass, while "0", "0.00" and "012" fail. Only the section length pattern adds
        // "100". The narrowest bicycle lane and sidewalk patterns start at [0-9] instead, so "0"
        // and "0.00" pass there. A maxLimit of 5 caps the entry at five characters, which is
        // exactly the length of "99.99".
        return new FormBuilder("FROM_ROADSECTION_INFO")

                //道路分段---------------------------------------------------------------------------->

                .addElement(new ElementBuilder("startAddress")
                        .widget(new WidgetBuilder("MAP_ARCGIS")
                                .addProperty("title", "道路分段起点")
                                .mapJumpActivity("com.ixderio.agmobile.house.road.view.RoadSectionSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0")
                                .maxLimit(50)
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("endAddress")
                        .widget(new WidgetBuilder("MAP_ARCGIS")
                                .addProperty("title", "道路分段终点")
                                .mapJumpActivity("com.ixderio.agmobile.house.road.view.RoadSectionSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0")
                                .maxLimit(50)
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                //道路分段自动计算
                .addElement(new ElementBuilder("sectionLength")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算分段长度(公里)")
                                .textInputType("numberDecimal")
                                .isEnable(false)//输入不可用
                                .isVisible(false)//视图不显示
                                .maxLimit(5)//限制输入框输入字符的个数
                                .build())
                        .build())
                //分段长度(公里)
                .addElement(new ElementBuilder("dcLength")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "分段长度(公里)")//编辑框显示的标题
                                .textInputType("numberDecimal")//输入编辑框类型
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)|(^100$)")
                                .regexRemark("请输入正确的数字，0<分段长度(公里)≤100，保留2位小数")
                                .maxLimit(5)//最大输入的字符个数
                                .build())
                        .build())
                //定位分段
                .addElement(new ElementBuilder("locationSectionButton")
                        .widget(new WidgetBuilder("form_button")
                                .hint("定位分段")
                                .build())
                        .build())
                //道路等级
                .addElement(new ElementBuilder("dldj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("道路等级")
                                .hint("请选择")
                                .dictTypeCode("road_level")
                                .maxLimit(1)
                                .build())
                        .build())
                //其他等级
                .addElement(new ElementBuilder("qtdldj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(50)
                                .isVisible(false)
                                .build())
                        .build())
                //快速路 类别
                .addElement(new ElementBuilder("highRoadType")
                        .widget(new WidgetBuilder("ABLED_CHECKBOX_EXPAND")
                                .title("快速路类别")
                                .initData(LocalDictConfig.highWayRoad())
                                .relativeElements("configChildType")
                                .defaultSelection(0)
                                .isVisible(false)
                                .hint("请选择主路或辅路分别进行填写")
                                .maxLimit(1)
                                .build())
                        .build())
                //通车日期
                .addElement(new ElementBuilder("tcrq")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "通车日期")
                                .formatDisplay("y")  //选择时间组件
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())
                //快速路 辅路 通车日期
                .addElement(new ElementBuilder("tcrq_unmainroad")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "通车日期")
                                .isVisible(false)
                                .formatDisplay("y")  //选择时间组件
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())
                //路幅形式
                .addElement(new ElementBuilder("lfxs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("路幅形式")
                                .hint("请选择")
                                .dictTypeCode("road_lfxs")
                                .maxLimit(1)
                                .build())
                        .build())
                //快速路 辅路 路幅形式
                .addElement(new ElementBuilder("lfxs_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("路幅形式")
                                .isVisible(false)
                                .hint("请选择")
                                .dictTypeCode("road_lfxs")
                                .maxLimit(1)
                                .build())
                        .build())
                //其他路幅形式
                .addElement(new ElementBuilder("qtlfxs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他路幅形式")
                                .hint("请填写")
                                .maxLimit(50)
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                //快速路 辅路 其他路幅形式
                .addElement(new ElementBuilder("qtlfxs_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他路幅形式")
                                .hint("请填写")
                                .maxLimit(50)
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                //-------------------------道路相关属性-------------------------------------//
                //路面宽度
                .addElement(new ElementBuilder("ysfllmkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("路面宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<路面宽度<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                //快速路 辅路 路面宽度
                .addElement(new ElementBuilder("ysfllmkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("路面宽度(米)")
                                .textInputType("numberDecimal")
                                .isVisible(false)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<路面宽度<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                //左侧路面宽度
                .addElement(new ElementBuilder("esflzc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("左侧路面宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<左侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                //快速路 辅路 左侧路面宽度
                .addElement(new ElementBuilder("esflzc_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("左侧路面宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<左侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                //右侧路面宽度
                .addElement(new ElementBuilder("esflyc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("右侧路面宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<右侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                //快速路 辅路 右侧路面宽度
                .addElement(new ElementBuilder("esflyc_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("右侧路面宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<右侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                //机动车车道类型
                .addElement(new ElementBuilder("jdcdsds")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("机动车车道类型")
                                .hint("请选择")
                                .dictTypeCode("road_ds")
                                .maxLimit(1)
                                .build())
                        .build())
                //快速路 辅路 机动车车道类型
                .addElement(new ElementBuilder("jdcdsds_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("机动车车道类型")
                                .isVisible(false)
                                .hint("请选择")
                                .dictTypeCode("road_ds")
                                .maxLimit(1)
                                .build())
                        .build())
                //机动车车道数
                .addElement(new ElementBuilder("jdcds")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机动车车道数")
                                .textInputType("number")
                                .hint("(1/2/3/4/5/6/7/8/.../20)车道")
                                .regex("(^$)|(^[1-9]$)|(^1[0-9]$)|(^20$)")
                                .regexRemark("只能输入1-20的整数")
                                .build())
                        .build())
                //快速路 辅路 机动车车道数
                .addElement(new ElementBuilder("jdcds_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机动车车道数")
                                .textInputType("number")
                                .hint("(1/2/3/4/5/6/7/8/.../20)车道")
                                .regex("(^$)|(^[1-9]$)|(^1[0-9]$)|(^20$)")
                                .isVisible(false)
                                .regexRemark("只能输入1-20的整数")
                                .build())
                        .build())
                //是否机非混行
                .addElement(new ElementBuilder("sfjfhx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("是否机非混行")
                                .hint("请选择")
                                .defaultSelection(0)
                                .initData(LocalDictConfig.noOrYes())
                                .maxLimit(1)
                                .build())
                        .build())
                //快速路 辅路 是否机非混行
                .addElement(new ElementBuilder("sfjfhx_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("是否机非混行")
                                .hint("请选择")
                                .isVisible(false)
                                .defaultSelection(0)
                                .initData(LocalDictConfig.noOrYes())
                                .maxLimit(1)
                                .build())
                        .build())
                //最窄机动车道宽度
                .addElement(new ElementBuilder("zzjdcdkd")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("最窄机动车道宽度(米)")
                                .hint("请选择")
                                .dictTypeCode("road_jdckd")
                                .maxLimit(1)
                                .build())
                        .build())
                //快速路 辅路 最窄机动车道宽度
                .addElement(new ElementBuilder("zzjdcdkd_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("最窄机动车道宽度(米)")
                                .hint("请选择")
                                .isVisible(false)
                                .dictTypeCode("road_jdckd")
                                .maxLimit(1)
                                .build())
                        .build())
                //其他最窄机动车道宽度
                .addElement(new ElementBuilder("qtzzjdcdkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他最窄机动车道宽度(m)")
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("输入正确的数字，0<最窄机动车道宽度（m）<100")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                //快速路 辅路 其他最窄机动车道宽度
                .addElement(new ElementBuilder("qtzzjdcdkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他最窄机动车道宽度(m)")
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("输入正确的数字，0<最窄机动车道宽度（m）<100")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                //最窄非机动车道宽度
                .addElement(new ElementBuilder("zzfjdcdkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄非机动车道宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄非机动车道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                //快速路 辅路 最窄非机动车道宽度
                .addElement(new ElementBuilder("zzfjdcdkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄非机动车道宽度(米)")
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄非机动车道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                //最窄人行道宽度
                .addElement(new ElementBuilder("zzrxdkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄人行道宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄人行道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                //快速路 辅路 最窄人行道宽度
                .addElement(new ElementBuilder("zzrxdkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄人行道宽度(米)")
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄人行道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                //红线宽度
                .addElement(new ElementBuilder("minHxkd")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .title("红线宽度(米)")
                                .hint("最小值,最大值")
                                .textInputType("numberDecimal")
                                .maxLimit(5)
                                .build())
                        .build())
                //快速路 辅路 红线宽度
                .addElement(new ElementBuilder("minHxkd_unmainroad")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .title("红线宽度(米)")
                                .isVisible(false)
                                .hint("最小值,最大值")
                                .textInputType("numberDecimal")
                                .maxLimit(5)
                                .build())
                        .build())
                //设计速度
                .addElement(new ElementBuilder("sjsd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设计速度(公里/小时)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|[1-9]?(\\.\\d{1,2})?|[1-9][0-9]?(\\.\\d{1,2})?|1[0-1][0-9]?(\\.\\d{1,2})?|120")
                                .regexRemark("请输入正确整数，0<设计速度（公里/小时）≤120")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                //快速路 辅路 设计速度
                .addElement(new ElementBuilder("sjsd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设计速度(公里/小时)")
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .regex("(^$)|[1-9]?(\\.\\d{1,2})?|[1-9][0-9]?(\\.\\d{1,2})?|1[0-1][0-9]?(\\.\\d{1,2})?|120")
                                .regexRemark("请输入正确整数，0<设计速度（公里/小时）≤120")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                //净空
                .addElement(new ElementBuilder("jk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("净空")
                                .hint("请选择")
                                .isVisible(false)
                                .returnDictCode(true)
                                .dictTypeCode("road_jk")
                                .maxLimit(1)
                                .build())
                        .build())
                //快速路 辅路 净空
                .addElement(new ElementBuilder("jk_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("净空")
                                .isVisible(false)
                                .hint("请选择")
                                .returnDictCode(true)
                                .dictTypeCode("road_jk")
                                .maxLimit(1)
                                .build())
                        .build())
                //建设单位
                .addElement(new ElementBuilder("jsdwyw")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("建设单位")
                                .dictTypeCode("road_jsdw")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jsdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .hint("请填写建设单位")
                                .maxLimit(50)
                                .build())
                        .build())
                //快速路 辅路 建设单位
                .addElement(new ElementBuilder("jsdwyw_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("建设单位")
                                .dictTypeCode("road_jsdw")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jsdw_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .hint("请填写建设单位")
                                .maxLimit(50)
                                .build())
                        .build())
                //设计单位
                .addElement(new ElementBuilder("sjdwyw")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设计单位")
                                .dictTypeCode("road_sydw")
                                .maxLimit(1)
                                .build())
                        .build())
                //其他设计单位填写
                .addElement(new ElementBuilder("sjdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .maxLimit(50)
                                .hint("请填写设计单位")
                                .build())
                        .build())
                //快速路 辅路 设计单位
                .addElement(new ElementBuilder("sjdwyw_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设计单位")
                                .dictTypeCode("road_sydw")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sjdw_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .isVisible(false)
                                .maxLimit(50)
                                .hint("请填写设计单位")
                                .build())
                        .build())
                //管理单位
                .addElement(new ElementBuilder("gldw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "管理单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .maxLimit(50)
                                .build())
                        .build())
                //快速路 辅路 管理单位
                .addElement(new ElementBuilder("gldw_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "管理单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .isVisible(false)
                                .hint("请填写")
                                .maxLimit(50)
                                .build())
                        .build())
                //养护单位
                .addElement(new ElementBuilder("yhdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "养护单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("养护单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .maxLimit(50)
                                .build())
                        .build())
                //快速路 辅路 养护单位
                .addElement(new ElementBuilder("yhdw_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "养护单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("养护单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .isVisible(false)
                                .maxLimit(50)
                                .hint("请填写")
                                .build())
                        .build())
                //设计阶段项目场地抗震设防烈度(度)
                .addElement(new ElementBuilder("sjjdkzsf")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设计阶段项目场地抗震设防烈度(度)")
                                .hint("请选择")
                                .maxLimit(1)
                                .dictTypeCode("road_kzld")
                                .build())
                        .build())
                //快速路 辅路 设计阶段项目场地抗震设防烈度(度)
                .addElement(new ElementBuilder("sjjdkzsf_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设计阶段项目场地抗震设防烈度(度)")
                                .hint("请选择")
                                .maxLimit(1)
                                .dictTypeCode("road_kzld")
                                .build())
                        .build())
                //区域地质构造及不良地质简述
                .addElement(new ElementBuilder("qydzgz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("区域地质构造及不良地质简述")
                                .hint("请选择")
                                .maxLimit(100)
                                .dictTypeCode("road_bldz")
                                .build())
                        .build())
                //快速路 辅路 区域地质构造及不良地质简述
                .addElement(new ElementBuilder("qydzgz_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("区域地质构造及不良地质简述")
                                .isVisible(false)
                                .hint("请选择")
                                .maxLimit(100)
                                .dictTypeCode("road_bldz")
                                .build())
                        .build())
                //大中修或改扩建
                .addElement(new ElementBuilder("zjycdzx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("大中修或改扩建")
                                .hint("请选择")
                                .maxLimit(1)
                                .dictTypeCode("road_dzx")
                                .build())
                        .build())
                //快速路 辅路 大中修或改扩建
                .addElement(new ElementBuilder("zjycdzx_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("大中修或改扩建")
                                .isVisible(false)
                                .hint("请选择")
                                .maxLimit(1)
                                .dictTypeCode("road_dzx")
                                .build())
                        .build())
                //最近一次大中修或改扩建的年份
                .addElement(new ElementBuilder("zjycdzxsj")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "最近一次大中修或改扩建年份")
                                .isVisible(false)
                                .formatDisplay("y")  //选择时间组件
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())
                //快速路 辅路 最近一次大中修或改扩建的年份
                .addElement(new ElementBuilder("zjycdzxsj_unmainroad")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "最近一次大中修或改扩建年份")
                                .isVisible(false)
                                .formatDisplay("y")  //选择时间组件
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("photos")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("现场照片")
                                .maxLimit(3)
                                .minLimit(1)
                                .hint("至少添加1张照片")
                                .build())
                        .build())
                .addElement(new ElementBuilder("photos_unmainroad")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("现场照片")
                                .isVisible(false)
                                .maxLimit(3)
                                .minLimit(1)
                                .hint("至少添加1张照片")
                                .build())
                        .build())
                .build();
    }
    // ---- members formerly in AgFormConfig.8.java ----
/*
 * Declares the road-section form as one builder chain. It has map pickers for the segment's start
 * and end, then numeric, year, choice and text fields that describe the road, then a divider and
 * photo pickers. Nearly every road attribute appears twice: once under its plain key and once
 * under the same key with the suffix _unmainroad. Most of the suffixed copies, and several plain
 * ones, are built hidden. Both red-line width fields share the single static verifier held by the
 * class, so a change to that verifier affects both fields at once.
 */

/**
 * Holds no per-instance state, and its only field is static. The one method builds a fresh
 * FormInfo from new builders on every call, so no two calls share the widgets built inside it;
 * they share only the verifier reference. Because the method is protected, subclasses and classes
 * in this package can reach it.
 */

    /**
     * Returns a new form identified as FROM_ROADSECTION_INFO. Each attribute has an _unmainroad
     * twin with the same title, pattern, dictionary code and limits, so change both together or
     * the two will check the same input differently. The start and end points are MAP_ARCGIS
     * widgets that open RoadSectionSelectWidgetActivity, with isShowMap and autoLocate set to "0".
     * sectionLength is disabled and hidden, and dcLength is the editable length. highRoadType
     * names configChildType as its related element and preselects its first option.
     */
    protected FormInfo getQG_FormRoadSectionInfo() {
        return new FormBuilder("FROM_ROADSECTION_INFO")
                .addElement(
                        new ElementBuilder("startAddress_qdmc")
                                .widget(  new WidgetBuilder("MAP_ARCGIS")
                                        .addProperty("title","道路分段起点")
                                        .mapJumpActivity("com.ixderio.agmobile.house.road.view.RoadSectionSelectWidgetActivity")
                                        .addProperty("isShowMap", "0")
                                        .addProperty("autoLocate", "0")
                                        .maxLimit(50)
                                        .isRequired(true)
                                        .isVisible(false)
                                        .build()
                                )
                                .build())

                .addElement(
                        new ElementBuilder("endAddress_zdmc")
                                .widget(  new WidgetBuilder("MAP_ARCGIS")
                                        .addProperty("title","道路分段终点")
                                        .mapJumpActivity("com.ixderio.agmobile.house.road.view.RoadSectionSelectWidgetActivity")
                                        .addProperty("isShowMap", "0")
                                        .addProperty("autoLocate", "0")
                                        .maxLimit(50)
                                        .isRequired(true)
                                        .isVisible(false)
                                        .build()
                                )
                                .build())

                .addElement(new ElementBuilder("sectionLength")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算分段长度(公里)")
                                .textInputType("numberDecimal")
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(5)
                                .build())
                        .build())

                .addElement(new ElementBuilder("dcLength")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "分段长度(公里)")
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)|(^100$)")
                                .regexRemark("请输入正确的数字，0<分段长度(公里)≤100，保留2位小数")
                                .maxLimit(5)
                                .build())
                        .build())

                .addElement(new ElementBuilder("locationSectionButton") //定位此段按钮
                        .widget(new WidgetBuilder("form_button")
                                .hint("定位分段")
                                .build())
                        .build())

                .addElement(new ElementBuilder("dldj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("道路等级")
                                .hint("请选择")
                                .isRequired(true)
                                .dictTypeCode("road_level")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("bhfzdlbs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("是否有辅路")
                                .hint("请选择")
                                .isRequired(true)
                                .initData(LocalDictConfig.noOrYes())
                                .isVisible(false)
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("qtdldj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(50)
                                .isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("highRoadType")
                        .widget(new WidgetBuilder("ABLED_CHECKBOX_EXPAND")
                                .title("快速路类别")
                                .initData(LocalDictConfig.highWayRoad())
                                .relativeElements("configChildType")
                                .defaultSelection(0)
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择主路或辅路分别进行填写")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("tcrq")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "通车日期")
                                .formatDisplay("y")
                                .isRequired(true)
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())

                .addElement(new ElementBuilder("tcrq_unmainroad")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "通车日期")
                                .isVisible(false)
                                .isRequired(true)
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())

                .addElement(new ElementBuilder("lfxs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("路幅形式")
                                .isRequired(true)
                                .hint("请选择")
                                .dictTypeCode("road_lfxs")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("lfxs_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("路幅形式")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .dictTypeCode("road_lfxs")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("qtlfxs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他路幅形式")
                                .hint("请填写")
                                .maxLimit(50)
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("qtlfxs_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他路幅形式")
                                .hint("请填写")
                                .maxLimit(50)
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("ysfllmkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("路面宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<路面宽度<100，保留2位小数")
                                .isRequired(true)
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("ysfllmkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("路面宽度(米)")
                                .textInputType("numberDecimal")
                                .isVisible(false)
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<路面宽度<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("esflzc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("左侧路面宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<左侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("esflzc_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("左侧路面宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<左侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("esflyc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("右侧路面宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<右侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("esflyc_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("右侧路面宽度(米)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<右侧宽度<100，保留2位小数")
                                .maxLimit(5)
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("jdcdsds")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("机动车车道类型")
                                .hint("请选择")
                                .isRequired(true)
                                .dictTypeCode("road_ds")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jdcdsds_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("机动车车道类型")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .dictTypeCode("road_ds")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jdcds")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机动车车道数")
                                .textInputType("number")
                                .isRequired(true)
                                .hint("(1/2/3/4/5/6/7/8/.../20)车道")
                                .regex("(^$)|(^[1-9]$)|(^1[0-9]$)|(^20$)")
                                .regexRemark("只能输入1-20的整数")
                                .build())
                        .build())

                .addElement(new ElementBuilder("jdcds_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机动车车道数")
                                .textInputType("number")
                                .hint("(1/2/3/4/5/6/7/8/.../20)车道")
                                .regex("(^$)|(^[1-9]$)|(^1[0-9]$)|(^20$)")
                                .isVisible(false)
                                .isRequired(true)
                                .regexRemark("只能输入1-20的整数")
                                .build())
                        .build())

                .addElement(new ElementBuilder("sfjfhx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("是否机非混行")
                                .hint("请选择")
                                .isRequired(true)
                                .defaultSelection(0)
                                .initData(LocalDictConfig.noOrYes())
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sfjfhx_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("是否机非混行")
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .defaultSelection(0)
                                .initData(LocalDictConfig.noOrYes())
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("zzjdcdkd")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("最窄机动车道宽度(米)")
                                .hint("请选择")
                                .isRequired(true)
                                .dictTypeCode("road_jdckd")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("zzjdcdkd_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("最窄机动车道宽度(米)")
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("road_jdckd")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("qtzzjdcdkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他最窄机动车道宽度(m)")
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("输入正确的数字，0<最窄机动车道宽度（m）<100")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("qtzzjdcdkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他最窄机动车道宽度(m)")
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("输入正确的数字，0<最窄机动车道宽度（m）<100")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("zzfjdcdkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄非机动车道宽度(米)")
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄非机动车道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("zzfjdcdkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄非机动车道宽度(米)")
                                .isVisible(false)
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄非机动车道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("zzrxdkd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄人行道宽度(米)")
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄人行道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("zzrxdkd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最窄人行道宽度(米)")
                                .isVisible(false)
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[0-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.\\d{1,2}$)")
                                .regexRemark("请输入正确的数字，0≤最窄人行道宽度（m）<100，保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("minHxkd") //道路分段红线宽度
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .title("红线宽度(米)")
                                .isRequired(true)
                                .hint("最小值,最大值")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeVerifier) // 设置校验范围类
                                .textInputType("numberDecimal") // 设置输入法为小数
                                .maxLimit(5) // 设置最大输入数
                                .build())
                        .build())

                .addElement(new ElementBuilder("minHxkd_unmainroad") //道路分段红线宽度
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .title("红线宽度(米)")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("最小值,最大值")
                                .addObjProperty("PROPERTY_VERIFY_METHOD", rangeVerifier) // 设置校验范围类
                                .textInputType("numberDecimal") // 设置输入法为小数
                                .maxLimit(5) // 设置最大输入数
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjsd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设计速度(公里/小时)")
                                .textInputType("numberDecimal")
                                .isRequired(true)
                                .regex("(^$)|[1-9]?(\\.\\d{1,2})?|[1-9][0-9]?(\\.\\d{1,2})?|1[0-1][0-9]?(\\.\\d{1,2})?|120")
                                .regexRemark("请输入正确整数，0<设计速度（公里/小时）≤120")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjsd_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设计速度(公里/小时)")
                                .isVisible(false)
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .regex("(^$)|[1-9]?(\\.\\d{1,2})?|[1-9][0-9]?(\\.\\d{1,2})?|1[0-1][0-9]?(\\.\\d{1,2})?|120")
                                .regexRemark("请输入正确整数，0<设计速度（公里/小时）≤120")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("jk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX") // 净空
                                .title("净空")
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .returnDictCode(true)
                                .dictTypeCode("road_jk")
                                .maxLimit(1)

                                .build())
                        .build())

                .addElement(new ElementBuilder("jk_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX") // 净空
                                .title("净空")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .returnDictCode(true)
                                .dictTypeCode("road_jk")
                                .maxLimit(1)

                                .build())
                        .build())

                .addElement(new ElementBuilder("jsdwyw")//建设单位有无
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("建设单位")
                                .dictTypeCode("road_jsdw")
                                .isRequired(true)
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jsdw") //建设单位名称
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .isRequired(true)
                                .hint("请填写建设单位")
                                .maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jsdwyw_unmainroad")//建设单位有无
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("建设单位")
                                .isRequired(true)
                                .dictTypeCode("road_jsdw")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jsdw_unmainroad") //建设单位名称
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .hint("请填写建设单位")
                                .isRequired(true)
                                .maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjdwyw")//设计单位有无
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设计单位")
                                .dictTypeCode("road_sydw")
                                .isRequired(true)
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjdw") //设计单位名称
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .isRequired(true)
                                .maxLimit(50)
                                .hint("请填写设计单位")
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjdwyw_unmainroad")//设计单位有无
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设计单位")
                                .isRequired(true)
                                .dictTypeCode("road_sydw")
                                .maxLimit(1)
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjdw_unmainroad") //设计单位名称
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .remark("没有的就填写无")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(50)
                                .hint("请填写设计单位")
                                .build())
                        .build())

                .addElement(new ElementBuilder("gldw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "管理单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("gldw_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "管理单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请填写")
                                .maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("yhdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "养护单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("养护单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(50)
                                .build())
                        .build())

                .addElement(new ElementBuilder("yhdw_unmainroad")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "养护单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("养护单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(50)
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjjdkzsf")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设计阶段项目场地抗震设防烈度(度)")
                                .hint("请选择")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("road_kzld")
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjjdkzsf_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设计阶段项目场地抗震设防烈度(度)")
                                .hint("请选择")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("road_kzld")
                                .build())
                        .build())

                .addElement(new ElementBuilder("qydzgz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("区域地质构造及不良地质简述")
                                .hint("请选择")
                                .isRequired(true)
                                .maxLimit(100)
                                .dictTypeCode("road_bldz")
                                .build())
                        .build())

                .addElement(new ElementBuilder("qydzgz_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("区域地质构造及不良地质简述")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .maxLimit(100)
                                .dictTypeCode("road_bldz")
                                .build())
                        .build())

                .addElement(new ElementBuilder("zjycdzx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("大中修或改扩建")
                                .hint("请选择")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("road_dzx")
                                .build())
                        .build())

                .addElement(new ElementBuilder("zjycdzx_unmainroad")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("大中修或改扩建")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .maxLimit(1)
                                .dictTypeCode("road_dzx")
                                .build())
                        .build())

                .addElement(new ElementBuilder("zjycdzxsj")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "最近一次大中修或改扩建年份")
                                .isVisible(false)
                                .isRequired(true)
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())

                .addElement(new ElementBuilder("zjycdzxsj_unmainroad")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "最近一次大中修或改扩建年份")
                                .isVisible(false)
                                .isRequired(true)
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                        .build())

                .addDivider()

                .addElement(new ElementBuilder("photos")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("现场照片(1~3张)")
                                .maxLimit(3)
                                .build())
                        .build())

                .addElement(new ElementBuilder("photos_unmainroad")
                        .widget(new WidgetBuilder("imagepicker")
                                .title("现场照片(1~3张)")
                                .isVisible(false)
                                .maxLimit(3)
                                .build())
                        .build())

                .build();
    }
    // ---- members formerly in AgFormConfig.9.java ----
/*
 * Builds two form definitions for road survey records with the FormBuilder, ElementBuilder and
 * WidgetBuilder chain, where each element pairs a data key with one widget. Elements appear in the
 * order they are added. The first method yields a statistics form whose fields are nearly all
 * built with isEnable(false). The second yields a full record form with location, length,
 * investment, surveyor and review sections, and it repeats most of the statistics keys. The second
 * form draws options from a local province dictionary and LocalDictConfig, and reads
 * UserConstant.isQC to set which review fields are enabled or visible. No state is kept between
 * calls.
 */

/**
 * The class has no fields, so the two protected builders share nothing and can be called in any
 * order and any number of times. Each call yields its own definition.
 */
    
    /**
     * Returns a form of eleven statistics fields plus a remark box, keyed gj through yxsdcd and
     * then bz. The counting fields default to the text 无 (none), while the two length fields,
     * yxqlcd and yxsdcd, default to 0. Code that reads these values may therefore receive either a
     * word or a digit string. Every field except yxsdcd and bz is built with isEnable(false).
     */
    protected FormInfo getFormRoadFacilitlyInfo() {
        // The form id FROM_ROADFACILITY_INFO and every element key are plain strings that nothing
        // in this class checks. Most of these keys reappear in getFormRoadBaseInfo, but yxhdsl
        // appears only here. The count fields use textInputType number with maxLimit(3), and
        // yxqlcd also gets maxLimit(3), while yxsdcd gets no limit. The remark is a textarea with
        // maxLimit(1000) whose label is set through title() rather than addProperty; both styles
        // are mixed across this class.
        FormInfo formInfo = new FormBuilder("FROM_ROADFACILITY_INFO")
                .addElement(new ElementBuilder("gj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "高架数量")
                                .isEnable(false)
                                .defaultValue("无")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxljsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线立交数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("无")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxhdsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线环岛数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("无")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxjcksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线交叉口数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("无")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gljqksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", ">8m高填方路基情况(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("无")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gbpqksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", ">10m高挖方边坡情况(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("无")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gdqqksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", ">6m高档墙情况(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("无")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxqlsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线桥梁数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("无")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxqlcd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线桥梁合计长度(米)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxsdsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线隧道数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("无")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxsdcd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线隧道合计长度(米)")
                                .textInputType("number")
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build())
                        .build())
                .build();
        // The FormInfo comes from a FormBuilder created on this call, and nothing is cached in the
        // class, so repeated calls rebuild the whole definition.
        return formInfo;
    }

    /**
     * Builds the full road record form in this order: a disabled map-picker field for dlbh, a
     * basic info section, a facility statistics section, a remark, then surveyor, review and
     * reviewer blocks separated by addDivider() calls. dczc accepts empty text, 1 to 99 with up to
     * two decimals, 0.01 to 0.99, or exactly 100. For example, 12.5 and 0.05 pass, while 0.00,
     * 100.5 and 05 fail. gctz accepts one to six integer digits with up to two decimals, so
     * 999999.99 passes and 1000000 fails, plus 0.01 to 0.99. No alternative in either pattern
     * matches 0.
     */
    protected FormInfo getFormRoadBaseInfo() {

              // A new AgDictRepository is created on each call and asked for ProvinceBean items,
              // and the result arrives as a raw List. It is fetched before the builder chain
              // starts so the list exists when the province element is built. It is the only
              // repository lookup in this class; the other choice widgets take LocalDictConfig
              // lists or a dictTypeCode string. Only the province selector receives this list, and
              // city, xzqdm and town get no initData here.
              List provinBeans = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);

        // province, city, xzqdm and town each allow one choice, and each names the next key
        // through relativeElements, forming the chain province, city, xzqdm, town. town names no
        // key, so it ends the chain. The first three pass defaultSelection(0), while town passes
        // none. dlzc is hidden and disabled, and dczc is the editable length entry. The statistics
        // block repeats the first form's keys except yxhdsl. In this block, gj becomes a
        // NEW_CHECK_BOX over LocalDictConfig.isHasN() with defaultSelection(1), counts default to
        // 0 rather than 无, and yxqlcd and yxsdcd are hidden.
        FormInfo formInfo = new FormBuilder("FROM_ROADBASEINFO_INFO")
                .addElement(new ElementBuilder("dlbh")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .addProperty("title", "道路编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap","0")
                                .addProperty("autoLocate","0")
                                .isEnable(false)
                                .maxLimit(50)
                                .build())
                        .build())
                .addDivider("道路基本信息")
                .addElement(new ElementBuilder("dlmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "道路名称")
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(provinBeans)
                                .relativeElements("city")
                                .isRequired(true)
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .isRequired(true)
                                .defaultSelection(0)
                                .relativeElements("xzqdm")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("startAddress")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "道路起点")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("endAddress")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "道路终点")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dlzc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算道路总长(公里)")
                                .textInputType("numberDecimal")
                                .maxLimit(5)
                                .isEnable(false)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dczc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "道路总长(公里)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)|(^100$)")
                                .regexRemark("请输入正确的数字，0<道路总长(公里)≤100，保留2位小数")
                                .maxLimit(5)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gctz")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "工程投资(万元)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,5})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<工程投资（万元）<1000000,保留2位小数")
                                .maxLimit(5)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("hqfs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "获取方式")
                                .maxLimit(1)
                                .dictTypeCode("road_hqfs")
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("csjzsmx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("是否为城市救灾生命线")
                                .hint("请选择")
                                .maxLimit(1)
                                .initData(LocalDictConfig.isLifeLine())
                                .build())
                        .build())
                .addElement(new ElementBuilder("kzsfld")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "现阶段项目场地抗震设防烈度(度)")
                                .isEnable(false)
                                .dictTypeCode("country_house_kzsfqk")
                                .maxLimit(1)
                                .build())
                        .build())
                .addDivider("道路设施统计信息")
                .addElement(new ElementBuilder("gj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("高架数量")
                                .isEnable(false)
                                .initData(LocalDictConfig.isHasN())
                                .defaultSelection(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxljsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线立交数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxjcksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线交叉口数量(处)")
                                .textInputType("number")
                                .isEnable(false)
                                .maxLimit(3)
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gljqksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", ">8m高填方路基情况(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gbpqksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", ">10m高挖方边坡情况(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gdqqksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", ">6m高档墙情况(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxqlsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线桥梁数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxqlcd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线桥梁合计长度(米)")
                                .textInputType("number")
                                .isVisible(false)
                                .isEnable(false)
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxsdsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线隧道数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yxsdcd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "沿线隧道合计长度(米)")
                                .textInputType("number")
                                .isVisible(false)
                                .isEnable(false)
                                .defaultValue("0")
                                .build())
                        .build())
                .addElement(new ElementBuilder("bz")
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
                .addElement(new ElementBuilder("orgName")
                        .widget(new WidgetBuilder("textbox")
                                .title("采集单位")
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
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请填写")
                                .build())
                        .build())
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
        // UserConstant.isQC is read while the chain above runs. Its value at that moment is passed
        // to isEnable for reviewStatus and reviewOption, and to isVisible for jhr, jhrjg, jhrdh
        // and jhsj. A FormInfo built earlier therefore keeps the flag value it was given and does
        // not follow later changes to isQC. The surveyor fields dcr, orgName, phone and dcsj,
        // along with the four reviewer fields, are all built with isEnable(false) regardless of
        // the flag.
        return formInfo;
    }

    // ---- members formerly in AgFormConfig.10.java ----
/*
 * Builds two declarative form definitions, a road survey form and a new road facility form, each
 * as one FormBuilder chain that returns a FormInfo. Each element pairs a field key with a widget
 * type string (NEW_CHECK_BOX, TAG_EDIT_TEXT, textbox, textarea, imagepicker and others) and its
 * settings. On screen the elements appear in the order they are added, and addDivider splits them
 * into sections. Nothing is cached: each call reads the local province dictionary and the current
 * UserConstant.isQC flag, so both are captured when the FormInfo is built.
 */

/**
 * Holds no fields and only protected factory methods, so it is reached from subclasses or code in
 * the same package. Every call builds a new FormInfo, and callers can change the result without
 * affecting later calls.
 */

    /**
     * 查勘表
     */
    protected FormInfo getQG_FormRoadBaseInfo(){
        // Loaded once per call, before the chain starts, from the local dictionary keyed by
        // ProvinceBean. The raw List feeds only the province widget's initData; city, district
        // (xzqdm) and town get no initData here. If the local store holds no provinces, the
        // province picker starts empty, and defaultSelection(0) then has no item to point at.
        List dicItems = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        // Survey form keyed "FROM_ROADBASEINFO_INFO". Province, city, xzqdm and town are chained
        // by relativeElements, each naming the next key. All four allow one choice (maxLimit 1)
        // and carry PROPERTY_REQUIRED_WHEN_SAVE. Name, start and end fields accept an empty value
        // or any text containing at least one CJK ideograph, so "人民路1" passes and "Road12" fails.
        // The total length pattern takes empty, 1–99 with up to two decimals (99.99), 0.01–0.09,
        // 0.1–0.99 or exactly 100. So 100.5 fails every branch. Investment takes 1 up to 999999.99
        // by the same scheme. Statistics counters are disabled with default "0". Review widgets
        // are enabled, and checker fields shown, only when UserConstant.isQC was true at build
        // time.
        return new FormBuilder("FROM_ROADBASEINFO_INFO")
                .addElement(new ElementBuilder("dlbh")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .addProperty("title","道路编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap","0")
                                .addProperty("autoLocate","0")
                                .isEnable(false)
                                .maxLimit(50)
                                .build()).build())
                .addDivider("道路基本信息")
                .addElement(new ElementBuilder("dlmc").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title","道路名称")
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*").regexRemark("道路名称不允许为纯数值、纯英文字符或纯数字+英文")
                        .hint("请填写")
                        .isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                        .build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","所属省")
                                .maxLimit(1)
                                .initData(dicItems)
                                .relativeElements("city")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .defaultSelection(0)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","所属市")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .defaultSelection(0)
                                .relativeElements("xzqdm")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("startAddress_qdmc").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title","道路起点")
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*").regexRemark("道路起点不允许为纯数值、纯英文字符或纯数字+英文")
                        .isRequired(true)
                        .build()).build())
                .addElement(new ElementBuilder("endAddress_zdmc").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title","道路终点")
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*").regexRemark("道路终点不允许为纯数值、纯英文字符或纯数字+英文")
                        .isRequired(true)
                        .build()).build())
                .addElement(new ElementBuilder("dlzc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","自动计算道路总长(公里)")
                                .textInputType("numberDecimal")
                                .maxLimit(5)
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("dczc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","道路总长(公里)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)|(^100$)")
                                .regexRemark("请输入正确的数字，0<道路总长(公里)≤100，保留2位小数")
                                .maxLimit(5)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("hqfs").widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title","工程投资计算方式").maxLimit(1).dictTypeCode("road_hqfs")
                        .isRequired(true)
                        .hint("请选择")
                        .build()).build())
                .addElement(new ElementBuilder("gctz")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","工程投资(万元)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,5})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<工程投资（万元）<1000000,保留2位小数")
                                .maxLimit(5)
                                .isRequired(true)
                                .hint("请填写")
                                .build()).build())
                .addElement(new ElementBuilder("csjzsmx").widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("是否为城市救灾生命线")
                        .hint("请选择")
                        .isRequired(true)
                        .maxLimit(1)
                        .initData(LocalDictConfig.isLifeLine())
                        .build()).build())
                .addElement(new ElementBuilder("kzsfld")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","现阶段项目场地抗震设防烈度(度)")
                                .isEnable(false)
                                .isVisible(false)
                                .dictTypeCode("country_house_kzsfqk")
                                .build()).build())
                .addDivider("道路设施统计信息")
                .addElement(new ElementBuilder("gj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("高架数量")
                                .isEnable(false)
                                .initData(LocalDictConfig.isHasN())
                                .defaultSelection(1)
                                .build()
                        ).build())
                .addElement(new ElementBuilder("yxljsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","沿线立交数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("yxjcksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","沿线交叉口数量(处)")
                                .textInputType("number")
                                .isEnable(false)
                                .maxLimit(3)
                                .defaultValue("0")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("gljqksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title",">8m高填方路基情况(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("gbpqksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title",">10m高挖方边坡情况(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("gdqqksl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title",">6m高档墙情况(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("yxqlsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","沿线桥梁数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("yxqlcd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","沿线桥梁合计长度(米)")
                                .textInputType("number")
                                .isVisible(false)
                                .isEnable(false)
                                .defaultValue("0")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("yxsdsl")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","沿线隧道数量(处)")
                                .textInputType("number")
                                .maxLimit(3)
                                .isEnable(false)
                                .defaultValue("0")
                                .build()
                        ).build())
                .addElement(new ElementBuilder("yxsdcd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","沿线隧道合计长度(米)")
                                .textInputType("number")
                                .isVisible(false)
                                .isEnable(false)
                                .defaultValue("0")
                                .build()
                        ).build())
                .addDivider()
                .addElement(new ElementBuilder("xcdcqk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("现场调查情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.QG_investigation())
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("bxdcyy")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("不需要调查原因")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .maxLimit(1)
                                .dictTypeCode("sz_bxdcyy_qg")
                                .hint("请选择")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("bz").widget(new WidgetBuilder("textarea")
                        .title("备注")
                        .maxLimit(1000)
                        .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查人")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("userDescribe")
                        .widget(new WidgetBuilder("textbox")
                                .title("所属单位")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("phone")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("dcsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查时间")
                                .isEnable(false)
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","检核意见").maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请填写")
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("jhr")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("检核员")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("jhrjg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("所属单位单位").isVisible(UserConstant.isQC).isEnable(false).build()).build())
                .addElement(new ElementBuilder("jhrdh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("联系电话").isVisible(UserConstant.isQC).isEnable(false).build())
                        .build())
                .addElement(new ElementBuilder("jhsj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").title("检核时间").isVisible(UserConstant.isQC).isEnable(false).build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("htkDcr")
                        .widget(new WidgetBuilder("textbox").title("回头看操作员").isEnable(false).isVisible(false).build())
                        .build())
                .addElement(new ElementBuilder("htkDcrjg")
                        .widget(new WidgetBuilder("textbox")
                                .title("所属单位")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("htkDcrdh")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isVisible(false)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("htkDcsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查时间")
                                .isEnable(false)
                                .isVisible(false)
                                .build())
                        .build())
                .build();
    }

    /**
     * 新增道路设施的表单
     */
    protected FormInfo getFormAddRoadFacilitlyInfo() {
        // New facility form keyed "FROM_ADDROADFACILITY_INFO". The facility type preselects index
        // 0, and allowCancelCheck(false) stops the user from clearing that single choice.
        // qtzycztlb, dcLength, isfl and hdhcdsl are required but built hidden, so they start out
        // of view. Measured length accepts 1–99999.99, 100000–499999.99 via a leading digit 1–4
        // plus five digits, 0.01–0.09 or 0.1–0.99. So 250000 fits the second branch and 500000
        // fits none. Hazard type allows up to 100 selections, unlike the single-choice pickers.
        // The photo picker takes its 2 and 5 image limits as string properties, not through
        // maxLimit.
        return new FormBuilder("FROM_ADDROADFACILITY_INFO")
                .addElement(new ElementBuilder("sslx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("设施类型")
                                .maxLimit(1)
                                .dictTypeCode("road_sslx")
                                .defaultSelection(0)
                                .isRequired(true)
                                .allowCancelCheck(false)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("zycztlb")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("重要承灾体类别").maxLimit(1)
                                .dictTypeCode("road_zyczt")
                                .isRequired(true)
                                .isVisible(true)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("qtzycztlb")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","其他重要地")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请填写")
                                .build()).build())
                .addElement(new ElementBuilder("map_btn")
                        .widget(new WidgetBuilder("form_button")
                                .hint("绘制/编辑位置信息")
                                .build()).build())
                .addElement(new ElementBuilder("wzmc")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("位置")
                                .hint("请选择")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.roadSide())
                                .build())
                        .build())
                .addElement(new ElementBuilder("length").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("自动计算长度(米)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|(^[1-9](\\d+)?(\\.\\d{1,2})?$)|(^\\d\\.\\d{1,2}$)")
                        .regexRemark("请输入大于0的数字且最多保留两位小数")
                        .isVisible(false)
                        .isEnable(false)
                        .maxLimit(5)
                        .build()).build())
                .addElement(new ElementBuilder("dcLength").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("长度(米)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|(^[1-9](\\d{0,4})?(\\.\\d{1,2})?$)|(^[1-4]\\d{5}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                        .regexRemark("请输入正确的数字，0<长度<500000，保留2位小数")
                        .isVisible(false)
                        .isRequired(true)
                        .maxLimit(5)
                        .build()).build())
                .addElement(new ElementBuilder("isfl").widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("有无辅路").hint("请选择").maxLimit(1)
                        .isVisible(false)
                        .isRequired(true)
                        .dictTypeCode("road_gj_jgxs")
                        .build()).build())
                .addElement(new ElementBuilder("jgxs").widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("结构形式")
                        .hint("请选择").maxLimit(1)
                        .isRequired(true)
                        .dictTypeCode("road_luji_jgxs")
                        .build()).build())
                .addElement(new ElementBuilder("hdhcdsl").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title","车道数")
                        .textInputType("number")
                        .isVisible(false)
                        .isRequired(true)
                        .regex("(^$)|[1-8]?")
                        .regexRemark("只能输入1-8的整数")
                        .hint("请填写")
                        .build()).build())
                .addElement(new ElementBuilder("yh").widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .title("隐患类别")
                        .hint("请选择")
                        .isRequired(true)
                        .maxLimit(100)
                        .dictTypeCode("road_yh")
                        .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("photos").widget(new WidgetBuilder("imagepicker")
                        .title("现场照片")
                        .addProperty("minLimit", "2")
                        .addProperty("maxLimit", "5")
                        .addProperty("tips", "至少添加2张照片")
                        .build()).build())
                .build();
    }
    // ---- members formerly in AgFormConfig.11.java ----
/*
 * Declares two survey forms as FormInfo values, one for adding a road facility and one for a city
 * house record, each assembled in a single fluent chain. Every field is an ElementBuilder keyed by
 * a field code that wraps one widget from WidgetBuilder. The widget is named by a type string such
 * as NEW_CHECK_BOX, TAG_EDIT_TEXT or textbox, and is configured with a title, hint, option source,
 * limits, validation regex and flags for visible, enabled and required. addDivider calls separate
 * groups of elements, and a final build closes each chain. Neither method keeps state, and each
 * call builds a new form; the house form also reads a province list from the dictionary repository
 * and the static UserConstant.isQC flag while it builds.
 */

/**
 * Holds no fields, so the two protected builders can be called in any order and any number of
 * times. Option lists reach the check boxes in three ways here: dictTypeCode strings naming a
 * dictionary type, initData lists taken from LocalDictConfig or the dictionary repository, and,
 * for the lower address levels of the house form, no source at all at build time.
 */

    /**
     * Builds the road facility form under the code FROM_ADDROADFACILITY_INFO. Apart from zycztlb,
     * which is set visible, and sslx, map_btn and fac_photos, which set no visibility, every field
     * is created with isVisible(false). sslx, zycztlb and qtzycztlb pair isRequired(true) with
     * PROPERTY_REQUIRED_WHEN_SAVE, whereas wzmc, dcLength, isfl, jgxs, hdhcdsl and yh pair it with
     * PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE, so keep that split when adding a field to
     * either group. sslx is the only field with allowCancelCheck(false) and defaultSelection(0),
     * and yh is the only check box whose maxLimit is above 1.
     */
    protected FormInfo getQG_FormAddRoadFacilitlyInfo() {
        // Assigned exactly once, from the chain below, and returned unchanged at the end, so no
        // path leaves it unset.
        FormInfo formInfo;
        // length accepts empty text, an integer starting 1 to 9 of any length with up to two
        // decimals, or one digit followed by one or two decimals: 12.34 and 0.75 pass, while 012
        // and 1.234 fail. dcLength bounds the value. Up to five digits starting 1 to 9 gives 1 to
        // 99999.99, six digits starting 1 to 4 gives 100000 to 499999.99, and the last two
        // alternatives admit 0.01 to 0.99. So 499999.99 passes while 500000 and 0.00 fail,
        // matching its remark. fac_photos passes its limits 2 and 5 as strings through
        // addProperty, not through maxLimit.
        formInfo = new FormBuilder("FROM_ADDROADFACILITY_INFO")
                .addElement(new ElementBuilder("sslx")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .title("设施类型")
                                        .maxLimit(1)
                                        .dictTypeCode("road_sslx")
                                        .defaultSelection(0)
                                        .isRequired(true)
                                        .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                        .allowCancelCheck(false)
                                        .hint("请选择")
                                        .build()
                                ).build()
                )

                .addElement(new ElementBuilder("zycztlb")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .title("重要承灾体类别")
                                        .maxLimit(1)
                                        .dictTypeCode("road_zyczt")
                                        .isRequired(true)
                                        .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                        .isVisible(true)
                                        .hint("请选择")
                                        .build()
                                ).build())

                .addElement(new ElementBuilder("qtzycztlb")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title","其他重要地")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                        .hint("请填写")
                                        .build()
                                ).build())

                .addElement(new ElementBuilder("map_btn")
                                .widget(new WidgetBuilder("form_button")
                                        .hint("绘制/编辑位置信息")
                                        .build()
                                )
                                .build()
                )
                .addElement(new ElementBuilder("wzmc")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .title("位置")
                                        .hint("请选择")
                                        .maxLimit(1)
                                        .isRequired(true)
                                        .isVisible(false)
                                        .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE", true)
                                        .initData(LocalDictConfig.roadSide())
                                        .build()
                                )
                                .build()
                )
                .addElement(new ElementBuilder("length")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("自动计算长度(米)")
                                        .textInputType("numberDecimal")
                                        .regex("(^$)|(^[1-9](\\d+)?(\\.\\d{1,2})?$)|(^\\d\\.\\d{1,2}$)")
                                        .regexRemark("请输入大于0的数字且最多保留两位小数")
                                        .isVisible(false)
                                        .isEnable(false)
                                        .maxLimit(5)
                                        .build())
                                .build()
                )
                .addElement(new ElementBuilder("dcLength")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("长度(米)")
                                        .textInputType("numberDecimal")
                                        .regex("(^$)|(^[1-9](\\d{0,4})?(\\.\\d{1,2})?$)|(^[1-4]\\d{5}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                        .regexRemark("请输入正确的数字，0<长度<500000，保留2位小数")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE", true)
                                        .maxLimit(5)
                                        .build())
                                .build()
                )

                .addElement(new ElementBuilder("isfl")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("有无辅路")
                                                .hint("请选择")
                                                .maxLimit(1)
                                                .isVisible(false)
                                                .isRequired(true)
                                                .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE", true)
                                                .dictTypeCode("road_gj_jgxs")
                                                .build()
                                )
                                .build()
                )

                .addElement(new ElementBuilder("jgxs")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .title("结构形式")
                                        .hint("请选择")
                                        .maxLimit(1)
                                        .isRequired(true)
                                        .isVisible(false)
                                        .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE", true)
                                        .dictTypeCode("road_luji_jgxs")
                                        .build()
                                )
                                .build()
                )

                .addElement(new ElementBuilder("hdhcdsl")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "车道数")
                                        .textInputType("number")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE", true)
                                        .regex("(^$)|[1-8]?")
                                        .regexRemark("只能输入1-8的整数")
                                        .hint("请填写")
                                        .build()
                                )
                                .build()
                )

                .addElement(new ElementBuilder("yh")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .title("隐患类别")
                                        .hint("请选择")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .addProperty("PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE", true)
                                        .maxLimit(100)
                                        .dictTypeCode("road_yh")
                                        .build()
                                )
                                .build()
                ).addDivider()                                                                                                             // 加分割线

                .addElement(new ElementBuilder("fac_photos")
                                .widget(new WidgetBuilder("imagepicker")
                                        .title("现场照片")
                                        .addProperty("minLimit", "2")
                                        .addProperty("maxLimit", "5")
                                        .addProperty("tips", "至少添加2张照片")
                                        .isRequired(true)
                                        .build()
                                )
                                .build()
                )
                .build();
        // Each call runs the whole chain again and returns a new FormInfo, because nothing is
        // cached in this class.
        return formInfo;
    }

    /**
     * 市政房屋调查表1
     */
    protected FormInfo getFormCityHouseInfoT1() {
        // Loaded before the chain starts because province is the only address level given items at
        // build time, and a new AgDictRepository is created on every call. The relativeElements
        // links run province to city, city to xzqdm, xzqdm to town and town to village, and none
        // of the four lower levels gets initData or a dictTypeCode here. province, city and xzqdm
        // carry defaultSelection(0) while town and village do not, and village is the only level
        // that is neither required nor linked onward.
        List<ProvinceBean> provinceList = new AgDictRepository()
                .getDicItemFromLocal(ProvinceBean.class);
        // Builds FORM_CITY_HOUSE_INFO_T1, with its numeric ranges held in the regexes. rk takes 0,
        // 1 to 9999, 10000 to 49999 or exactly 50000, so 49999 passes and 50001 fails. dxcs takes
        // a single digit from 0 to 9. dcmj admits 0.01 to 4999999.99 and gd admits 0.01 to 999.99,
        // each with at most two decimals. UserConstant.isQC is read once per build, when the chain
        // runs. It enables reviewStatus and reviewOption and shows jhr, jhrjg, jhrdh and jhsj,
        // which stay disabled either way. dcr, orgName, phone and dcsj are always disabled.
        return  new FormBuilder("FORM_CITY_HOUSE_INFO_T1")
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .addProperty("title", "房屋编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0")/*是否自动定位*/
                                .isEnable(false)
                                .maxLimit(50)
                                .build()
                        )

                        .build()
                )

                .addElement(new ElementBuilder("fwlb")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .title("房屋类别")
                                        .isRequired(true)
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.getBuildTypeCity())
                                        .defaultSelection(0)
                                        .build())
                                .build()
                )
                .addElement(new ElementBuilder("bh")
                                         .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                                 .addProperty("title", "编号")
                                                 .isVisible(false)
                                                 .build()
                                         )
                                       .build()
                )
                .addElement(new ElementBuilder("mc")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                             .addProperty("title", "小区名称")
                                             .isRequired(true)
                                             .build()
                                )
                                .build()
                )

                .addElement(new ElementBuilder("jzmc")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "建筑名称")
                                        .isRequired(true)
                                        .build()
                                )
                                .build()
                )

                        // 省一级菜单
                .addElement(new ElementBuilder("province")
                             .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                             .addProperty("title", "所属省")
                                             .maxLimit(1)
                                             .initData(provinceList)
                                             .relativeElements("city")
                                             .isRequired(true)
                                     .defaultSelection(0)
                                     .hint("请选择")
                                             .build()
                             ).build()
                )
                        //市一级菜单
                        .addElement(new ElementBuilder("city")
                                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                                        .addProperty("title", "所属市")
                                                        .maxLimit(1)
                                                        .isRequired(true)
                                                .defaultSelection(0)
                        .relativeElements("xzqdm")
                        .hint("请选择")
                        .build()
                        ).build()
                )

                .addElement(new ElementBuilder("xzqdm")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "所属区县")
                                                .maxLimit(1)
                                                .isRequired(true)
                                                .relativeElements("town")
                                                .defaultSelection(0)
                                                .hint("请选择")
                                                .build()
                                ).build()
                )
                .addElement(new ElementBuilder("town")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "所属街镇")
                                                .maxLimit(1)
                                                .isRequired(true)
                                                .relativeElements("village")
                                                .hint("请选择")
                                                .build()
                                ).build()
                )
                .addElement(new ElementBuilder("village")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "所属村居")
                                                .maxLimit(1)
                                                .hint("请选择")
                                                .build()
                                ).build()
               )
                .addElement(new ElementBuilder("map_address")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "建筑地址")
                                        .isRequired(true)
                                        .build()
                                )
                                .build()
                )

                .addElement(new ElementBuilder("cqdw")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "产权单位(如有)")
                                        .hint("请填写")
                                        .build()
                                )
                                .build()
                )

                .addElement(new ElementBuilder("jgdm")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "机构代码(身份证号)")
                                        .hint("请填写")
                                        .isVisible(false)
                                        .build()
                                )
                                .build()
                )

                .addElement(new ElementBuilder("households")
                              .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                              .addProperty("title", "户数(户)")
                                      .textInputType("number")
                                              .regex("(^$)|^([1-9]\\d{0,3})|10000|0$")
                                              .regexRemark("请输入正确的整数，0≤户数≤10000的整数")
                                              .maxLimit(3)
                                              .hint("请填写")
                                              .build()
                              ).build()
                )

                .addElement(new ElementBuilder("sfcqdj")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .addProperty("title", "产权登记")
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.yesOrNoN())
                                        .hint("请选择")
                                        .build()
                                )
                                .build()
                )

                .addElement(new ElementBuilder("rk")
                              .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                              .addProperty("title", "人数(人)")
                                      .textInputType("number")
                                              .regex("(^$)|^(?:[1-9]\\d{0,3}|0|50000|[1-4]\\d{4})$")
                                              .regexRemark("请输入正确的整数，0≤人数≤50000的整数")
                                              .hint("请填写")
                                              .isVisible(false)
                                              .maxLimit(3)
                                              .build()
                              ).build()
                )

                .addElement(new ElementBuilder("dscs")
                              .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                              .addProperty("title", "地上层数(层)")
                                      .textInputType("number")
                                              .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                              .regexRemark("请输入正确的整数，1≤地上层数≤250的整数")
                                              .hint("请填写")
                                              .maxLimit(2)
                                              .build()
                              ).build()
                )

                .addElement(new ElementBuilder("dxcs")
                              .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                              .addProperty("title", "地下层数(层)")
                                      .textInputType("number")
                                              .regex("(^$)|^([0-9])$")
                                              .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                              .maxLimit(2)
                                              .build()
                              ).build()
                )

                .addElement(new ElementBuilder("fwmj")
                              .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                              .addProperty("title", "自动计算建筑面积(㎡)")
                                      .textInputType("numberDecimal")
                                              .isEnable(false)
                                              .isVisible(false)
                                              .maxLimit(10)
                                              .hint("请填写")
                                              .build()
                              ).build()
                )

                .addElement(new ElementBuilder("dcmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "建筑面积(㎡)")
                                        .textInputType("numberDecimal")
                                        .maxLimit(10)
                                        .hint("请填写")
                                        .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(^[1-4]\\d{6}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                        .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000000，保留2位小数")
                                        .build()
                        ).build()
        )

                .addElement(new ElementBuilder("gd")
                              .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                              .addProperty("title", "建筑高度(m)")
                                      .textInputType("numberDecimal")
                                              .maxLimit(5)
                                              .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                              .regexRemark("请输入正确的数字，0<建筑高度(m)<1000，保留2位小数")
                                              .hint("请填写")
                                              .build()
                              )
                              .build()
                )

                .addElement(new ElementBuilder("buildTime")
                              .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                      .addProperty("title","建成时间(年)")
                                      .formatDisplay("y")
                                      .formatValue("y")
                                      .defaultValue("")
                                      .build())
                              .build()
                )

                .addElement(new ElementBuilder("cdqk")
                                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                        .addProperty("title","是否属不利场地")
                                        .maxLimit(1)
                                        .isVisible(false)
                                        .dictTypeCode("city_house_cdqk")
                                        .hint("请选择")
                                        .build())
                                .build()
                )

                .addElement(new ElementBuilder("czfwjglx")
                              .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                              .addProperty("title","结构类型")
                                              .maxLimit(1)
                                              .dictTypeCode("city_residential_structure")
                                              .hint("请选择")
                                              .build())
                              .build()
                )

                .addElement(new ElementBuilder("subJglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","二级结构类型")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("city_residential_structure_masonry") // 砖砌体
                                .hint("请选择")
                                .build())
                        .build()
                )

                .addElement(new ElementBuilder("qtjglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title","其他结构类型")
                                .hint("请选择")
                                .dictTypeCode("city_country_structure_qita_expand")
                                .isRequired(true)
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build()
                )

                .addElement(new ElementBuilder("fwyt")
                              .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                              .addProperty("title", "建筑用途")
                                              .maxLimit(1)
                                              .isVisible(false)
                                              .dictTypeCode("city_house_purpose")
                                              .hint("请选择")
                                              .build())
                              .build()
                )

                .addElement(new ElementBuilder("subFwyt")
                              .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                              .addProperty("title", "二级建筑用途")
                                              .maxLimit(1)
                                              .hint("请填写")
                                              .isVisible(false)
                                              .build())
                              .build()
                )

                .addElement(new ElementBuilder("qtfwyt")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "其他建筑用途")
                                        .hint("请填写")
                                        .isRequired(true)
                                        .isVisible(false)
                                        .build())
                                .build()
                )

                .addElement(new ElementBuilder("sfcyjgz")
                              .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                              .addProperty("title", "是否采用减隔震")
                                              .maxLimit(1)
                                              .dictTypeCode("city_house_sfcyjgz")
                                      .hint("请选择")
                                              .build())
                              .build()
                )

                .addElement(new ElementBuilder("sfbhxjz")
                              .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                              .addProperty("title", "是否保护性建筑")
                                              .maxLimit(1)
                                              .dictTypeCode("city_house_sfbhxjz")
                                      .hint("请选择")
                                              .build())
                              .build()
                )

                .addElement(new ElementBuilder("sfzysjjz")
                              .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                              .addProperty("title", "是否专业设计建造")
                                              .maxLimit(1)
                                              .dictTypeCode("city_house_sfzysjjz")
                                      .hint("请选择")
                                              .build())
                              .build()
                )
                .addDivider()
                .addElement(new ElementBuilder("dcr")
                                .widget(new WidgetBuilder("textbox")
                                        .title("调查人")
                                        .isEnable(false)
                                        .build()
                                )
                                .build()
                )
                .addElement(new ElementBuilder("orgName")
                                .widget(new WidgetBuilder("textbox")
                                        .title("采集单位")
                                        .isEnable(false)
                                        .build()
                                )
                                .build()
                )
                .addElement(new ElementBuilder("phone")
                                .widget(new WidgetBuilder("textbox")
                                        .title("联系电话")
                                        .isEnable(false)
                                        .build()
                                )
                                .build()
                )
                .addElement(new ElementBuilder("dcsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查时间")
                                .isEnable(false)
                                .build()
                        )
                        .build()
                )

                .addDivider()
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .hint("请选择")
                                .isEnable(UserConstant.isQC)
                                .build()
                        )
                        .build()
                )

                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .hint("请填写")
                                .isEnable(UserConstant.isQC)
                                .build()
                        )
                        .build()
        )

                .addDivider()
                .addElement(new ElementBuilder("jhr")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("检核员")
                                        .isVisible(UserConstant.isQC)
                                        .isEnable(false)
                                        .build()
                                )
                                .build()
                )
                .addElement(new ElementBuilder("jhrjg")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("检核员单位")
                                        .isVisible(UserConstant.isQC)
                                        .isEnable(false)
                                        .build()
                                )
                                .build()
                )
                .addElement(new ElementBuilder("jhrdh")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("联系电话")
                                        .isVisible(UserConstant.isQC)
                                        .isEnable(false)
                                        .build()
                                )
                                .build()
                )
                .addElement(new ElementBuilder("jhsj")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("检核时间")
                                        .isVisible(UserConstant.isQC)
                                        .isEnable(false)
                                        .build()
                                )
                                .build()
                )

                .build();
    }
   
    // ---- members formerly in AgFormConfig.12.java ----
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

/**
 * Builds city house form definitions.
 */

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
    // ---- members formerly in AgFormConfig.13.java ----
/*
 * Builds one declarative form definition for recording a city building: identification, a
 * five-level administrative region cascade, address, physical measurements, structure and use,
 * survey details, and review fields. Each field is an ElementBuilder keyed by its data name and
 * wrapped around a WidgetBuilder. The WidgetBuilder sets the widget type, title, validation regex,
 * length limit, visibility and options. The elements are appended in display order to one
 * FormBuilder, and its build() yields the FormInfo. The only shared inputs are the province list
 * loaded at the start of the method and the UserConstant.isQC flag, both read each time the method
 * runs.
 */

/**
 * Holds form definitions as methods rather than fields. Every call builds a new FormInfo, so
 * changes to dictionaries or to UserConstant.isQC show up the next time a form is requested. The
 * method is protected, so subclasses or classes in the same package can call it or override it.
 */

    /**
     * Returns a new FormInfo with the id QG_FORM_CITY_HOUSE_INFO_T1 on every call. Fields built
     * with isVisible(false), such as bh, jgdm, rk, fwmj, cdqk, subJglx, qtjglx, fwyt, subFwyt,
     * qtfwyt, bxdcyy and the htk group, are still part of the form even though they start hidden.
     * Fields built with isEnable(false), such as fwbh, fwmj, dcr, userDescribe, phone, dcsj and
     * the jhr group, stay read-only in this definition. Any values they show are not entered
     * through these widgets.
     */
    protected FormInfo getQG_FormCityHouseInfoT1() {

        // Raw List, fetched once per call and used only as the province widget's initData. None of
        // the city, xzqdm, town or village widgets gets initData here. They are linked only
        // through relativeElements: province to city, city to xzqdm, xzqdm to town, and town to
        // village. Province, city and xzqdm set defaultSelection(0), but town and village do not.
        // The list keeps no generic type, so the compiler does not check its element type.
        List shengDicBizList = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);

        // Chain order is display order, and addDivider() inserts a break between groups, so moving
        // a call moves the field on screen. The text regexes first allow an empty string through
        // (^$), so blank input is left to the isRequired check. For example, the mc, jzmc and cqdw
        // regex passes any text containing at least one character from U+4E00 to U+9FA5 and
        // rejects a value made only of Latin letters and digits. The dcmj regex accepts 123456.78,
        // 0.05 and 0.5, but rejects 0, 0.00 and a seven-digit whole part. The reviewStatus,
        // reviewOption, jhr, jhrjg, jhrdh and jhsj fields take UserConstant.isQC as it is at build
        // time.
        return new FormBuilder("QG_FORM_CITY_HOUSE_INFO_T1")

                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .addProperty("title", "房屋编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0")
                                .isEnable(false)
                                .maxLimit(50)
                                .build())
                        .build())


                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("房屋类别")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getBuildTypeCity())
                                .defaultSelection(0)
                                .build())
                        .build())

                .addElement(new ElementBuilder("bh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "编号")
                                .isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("mc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "小区名称")
                                .regex("(^$)|.*[\\u4E00-\\u9FA5].*") ///必须包含汉字
                                .regexRemark("名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .build())
                        .build())

                .addElement(new ElementBuilder("jzmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "建筑名称")
                                .regex("(^$)|.*[\\u4E00-\\u9FA5].*") ///必须包含汉字
                                .regexRemark("建筑名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .build())
                        .build())

                //省
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(shengDicBizList)
                                .relativeElements("city")  //市
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)  //默认选中第一个
                                .hint("请选择")
                                .build())
                        .build())


                //市
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市").maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)  //默认选中第一个
                                .relativeElements("xzqdm") //区县
                                .hint("请选择")
                                .build())
                        .build())

                //区县
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("town")  //街道
                                .defaultSelection(0)  //默认选中第一个
                                .hint("请选择")
                                .build())
                        .build())

                //街道
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("village") //村居
                                .hint("请选择")
                                .build())
                        .build())


                //村居
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())

                .addElement(new ElementBuilder("tip_dz")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("建筑地址")
                                .build())
                        .build())
                .addElement(new ElementBuilder("luQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "路(街、巷)")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("haoQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "号")
                                .maxLimit(50)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dongQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "栋")
                                .maxLimit(50)
                                .build())
                        .build())

                .addDivider()
                .addElement(new ElementBuilder("cqdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "产权单位(如有)")
                                .regex("(^$)|.*[\\u4E00-\\u9FA5].*") ///必须包含汉字
                                .regexRemark("产权单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jgdm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机构代码(身份证号)")
                                .hint("请填写")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("taoshuQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "套数(套)")
                                .textInputType("number")
                                .regex("(^$)|^([1-9]\\d{0,3})|10000$") //数字不能有小数点
                                .regexRemark("请输入正确的整数，0<套数≤10000的整数")
                                .maxLimit(3)
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfcqdj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否产权登记")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNoN()).hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("rk")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "人数(人)")
                                .textInputType("number")
                                .regex("(^$)|^(?:[1-9]\\d{0,3}|0|50000|[1-4]\\d{4})$") //数字不能有小数点
                                .regexRemark("请输入正确的整数，0≤人数≤50000的整数")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(3)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dscs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地上层数(层)")
                                .textInputType("number")
                                .regex("(^$)|([0-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)") //数字不能有小数点
                                .regexRemark("请输入正确的整数，0≤地上层数≤250的整数")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(2)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dxcs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地下层数(层)")
                                .textInputType("number")
                                .regex("(^$)|^([0-9])$") //数字不能有小数点
                                .isRequired(true)
                                .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                .maxLimit(2)
                                .build())
                        .build())
                .addElement(new ElementBuilder("fwmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(10)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dcmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal") //打开浮点输入法
                                .maxLimit(10)
                                .isRequired(true)
                                .hint("请填写")
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)" +
                                        "|(^0\\.0[1-9]$)" +
                                        "|(^0\\.[1-9](\\d{0,1})?$)")  //正则表达式(大于0的数字，包括小数，总共保留6位整数，后可以多2位小数)
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<1000000，保留2位小数")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑高度(m)")
                                .textInputType("numberDecimal") //打开浮点输入法
                                .maxLimit(5)
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)" +
                                        "|(^0\\.[1-9](\\d{0,1})?$)")  //正则表达式(大于0的数字，包括小数，总共保留3位整数，后可以多2位小数)
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<1000，保留2位小数")
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("buildTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "建造时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isRequired(true)
                                .defaultValue("")  //设置默认值
                                .build())
                        .build())
                .addElement(new ElementBuilder("cdqk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否属不利场地")
                                .maxLimit(1)
                                .isRequired(true).isVisible(false)
                                .dictTypeCode("city_house_cdqk").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("czfwjglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "结构类型")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("city_residential_structure").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("subJglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "二级结构类型")
                                .maxLimit(1)
                                .isRequired(true)
                                .isVisible(false)
                                .dictTypeCode("city_residential_structure_masonry").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("qtjglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "其他结构类型")
                                .hint("请选择")
                                .dictTypeCode("city_country_structure_qita_expand")
                                .isRequired(true)
                                .maxLimit(1)
                                .isVisible(false).build())
                        .build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "建筑用途")
                                .maxLimit(1)
                                .isRequired(true)
                                .isVisible(false).dictTypeCode("city_house_purpose").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("subFwyt")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "二级建筑用途")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请填写")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtfwyt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他建筑用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfcyjgz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否采用减隔震")
                                .maxLimit(1)
                                .isRequired(true)
                                .defaultValue("未采用")
                                .dictTypeCode("city_house_sfcyjgz").hint("请选择").build())
                        .build())

                .addElement(new ElementBuilder("sfbhxjz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否保护性建筑")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("city_house_sfbhxjz").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("sfzysjjz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否专业设计建造")
                                .maxLimit(1)
                                .isRequired(true).dictTypeCode("city_house_sfzysjjz").hint("请选择").build())
                        .build())
                .addElement(new ElementBuilder("sfqdsgxk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否取得施工许可")
                                .maxLimit(1)
                                .dictTypeCode("city_house_sfqdsgxk").hint("请选择").build())
                        .build())

                .addDivider()

                .addElement(new ElementBuilder("xcdcqk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("现场调查情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.QG_investigation())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("bxdcyy")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("不需要调查原因")
                                .maxLimit(1)
                                .dictTypeCode("house_bxdcyy_qg")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build())
                        .build())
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

                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .hint("请选择")
                                .isEnable(UserConstant.isQC)
                                .isVisible(UserConstant.isQC)
                                .build())
                        .build())
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .hint("请填写")
                                .isEnable(UserConstant.isQC)
                                .isVisible(UserConstant.isQC)
                                .build())
                        .build())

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
                                .title("所属单位")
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
    }

    // ---- members formerly in AgFormConfig.14.java ----
/*
 * Builds two survey form definitions in code: a follow-up check form for a city house and a record
 * form for a country house. Each method runs a chain of ElementBuilder and WidgetBuilder calls
 * into a FormBuilder keyed by a fixed form key and returns the FormInfo from its final build().
 * Choice lists come from one of three places: LocalDictConfig static helpers passed through
 * initData, a dictionary type code passed through dictTypeCode, or, for the province picker only,
 * a list read from the local dictionary store before the chain starts. The country form also reads
 * UserConstant.isQC while it builds, so its check section follows that flag's value at call time.
 * Neither method keeps state between calls, and each call builds a new form.
 */

/**
 * Has no fields, so the two builders share nothing but the imported helpers. Both are protected
 * instance methods, so they are reached from a subclass or from the same package. Each call
 * returns a newly built FormInfo instead of a stored one, so any later change to a helper's output
 * or to UserConstant.isQC shows up the next time a method runs.
 */
    /**
     * Builds the city house check form from nine elements: four single-choice questions, two year
     * pickers, a read-only conclusion and two photo pickers. Single choice comes from maxLimit(1)
     * on each NEW_CHECK_BOX. The crack and property-management questions take their options from
     * LocalDictConfig.isHasN(), and the renovation and reinforcement questions take theirs from
     * LocalDictConfig.yesOrNoN(). The two year pickers, the conclusion and the damage photo picker
     * all start hidden while still marked required. This method sets only that starting state. No
     * call here ties their visibility to the answers given above them.
     */
    protected FormInfo getQG_FormCityHouseInfoT3() {
        // Fixed key passed to FormBuilder to name this form definition. Anything that finds this
        // form by the string would stop matching if it changed, so it should stay in step with
        // wherever the same key is used.
        String formKey = "QG_FORM_CITY_HOUSE_INFO_T3";
        // Elements are chained in the order they are listed, with addDivider calls separating the
        // questions, the site photos and the damage photos. Both year pickers set formatDisplay
        // and formatValue to the same "y" pattern, so the value kept for gzsj or jgsj uses the
        // year-only form that is shown. An empty defaultValue leaves the year unset. The
        // conclusion cbjl takes its options from the "house_survey_result" dictionary type, not
        // initData, and is built disabled with the hint "暂无结果", so the surveyor cannot pick it
        // here. The site photo limit is set as the string property "maxLimit"="3", while the
        // damage photo limit goes through maxLimit(3).
        FormInfo cityHouseInfo = new FormBuilder(formKey)
                // 有无明显裂缝、倾斜、变形等
                .addElement(new ElementBuilder("ywlfbxqx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "有无明显裂缝、倾斜、变形等")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.isHasN())
                                .hint("请选择").build()).build())
                // 是否进行过改造
                .addElement(new ElementBuilder("sfszcg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否进行过改造")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNoN())
                                .hint("请选择").build()).build())
                // 改造时间(年)
                .addElement(new ElementBuilder("gzsj")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "改造时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isRequired(true)
                                .defaultValue("")
                                .isVisible(false).build()).build())
                // 是否进行过抗震加固
                .addElement(new ElementBuilder("sfkzjg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否进行过抗震加固")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNoN())
                                .hint("请选择").build()).build())
                // 加固时间(年)
                .addElement(new ElementBuilder("jgsj")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "抗震加固时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isRequired(true)
                                .defaultValue("")
                                .isVisible(false).build()).build())
                // 有无物业管理
                .addElement(new ElementBuilder("ywwygl")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "有无物业管理")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.isHasN())
                                .hint("请选择").build()).build())
                // 初步结论
                .addElement(new ElementBuilder("cbjl")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "初步结论")
                                .dictTypeCode("house_survey_result")
                                .isEnable(false)
                                .isRequired(true)
                                .isVisible(false)
                                .hint("暂无结果").build()).build())
                .addDivider()
                //现场照片
                .addElement(new ElementBuilder("photosfile")
                        .widget(new WidgetBuilder("imagepicker")
                                .isRequired(true)
                                .addProperty("title", "现场照片(1-3张)")
                                .addProperty("maxLimit", "3")
                                .build())
                        .build())
                .addDivider()
                //变形损伤照片
                .addElement(new ElementBuilder("photo_lfbxqxzp")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "变形损伤照片(1-3张)")
                                .maxLimit(3)
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .build();
        // Returns the form built by the chain above. The local variable only names that result and
        // holds no further state.
        return cityHouseInfo;
    }
    /**
     * Builds the country house record form. The house number fwbh is a disabled DIY_FORM_MAP
     * widget that jumps to HouseSelectWidgetActivity, with isShowMap and autoLocate set to "0".
     * Then come the house category from LocalDictConfig.getBuildTypeCounNew() with the first
     * option preselected, hidden text holders bh and fwlb, and a five-level location picker. After
     * these are an address, many hidden detail fields checked by regular expressions, structure
     * type and use with second-level choices and "other" text boxes, a hidden property-reuse map
     * picker, read-only surveyor details, and a check section whose enabled and visible states
     * follow UserConstant.isQC.
     */
    protected FormInfo getFormCountryHouseInfoNew1() {
        // Fixed key passed to FormBuilder for the country house form. It is distinct from the city
        // form's key, so the two definitions stay apart wherever forms are told apart by key.
        String formKey = "FORM_COUNTRY_HOUSE_INFO_NEW1";
        // Reads the province options from the local dictionary store through a new
        // AgDictRepository before the chain starts, so the list already exists when the province
        // element's initData takes it. The province picker is the only location level given
        // initData in this method. The city, xzqdm, town and village pickers get none. Each level
        // instead names the next through relativeElements, giving the order province, city, xzqdm,
        // town, village. The list is raw-typed, so its element type is whatever
        // getDicItemFromLocal returns for ProvinceBean.class.
        List provinceDicItemList = new AgDictRepository().getDicItemFromLocal(
                ProvinceBean.class);
        // Numeric fields check input by regex. For azrk, the anchored group accepts "123456"
        // through [1-4]\d{5} and "500000" as a literal, and rejects "500001", which fits no
        // branch. For gd, "12.5" passes through [1-9] plus up to two digits and two decimals,
        // "0.05" passes through 0\.0[1-9], and "1000" fails because the leading part allows at
        // most three digits. For dcmj, "2500000.5" passes through the seven-digit [1-4]\d{6}
        // branch. For dxcs, ^([0-9])$ accepts "7" and rejects "12". Each regex starts with (^$),
        // so an empty field passes the check.
        FormInfo countryHouseInfo = new FormBuilder(formKey)
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .addProperty("title", "房屋编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate","0")
                                .isEnable(false)
                                .maxLimit(50).build()).build())
                .addElement(new ElementBuilder("houseType")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("房屋类别")
                                .isRequired(true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getBuildTypeCounNew())
                                .defaultSelection(0)
                                .build()).build())
                .addElement(new ElementBuilder("bh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "编号")
                                .isVisible(false).build()).build())
                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "农村房屋字段储存")
                                .isVisible(false).build()).build())
                .addElement(new ElementBuilder("fwlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "房屋类型")
                                .hint("请选择")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .dictTypeCode("country_house_fwlx").build()).build())
                .addElement(new ElementBuilder("xqmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "小区名称")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("jzmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑（小区）名称")
                                .isVisible(false)
                                .isRequired(true)
                                .build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(provinceDicItemList)
                                .isRequired(true)
                                .relativeElements("city")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .relativeElements("xzqdm")
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .relativeElements("village")
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("map_address")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑地址")
                                .isRequired(true).build()).build())
                .addElement(new ElementBuilder("azhs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "居住户数(户)")
                                .hint("输入户数")
                                .textInputType("number")
                                .regex("(^$)|^([1-9]\\d{0,4})|100000|0$")
                                .regexRemark("输入正确的整数，0≤户数≤100000的整数")
                                .isVisible(false)
                                .maxLimit(3)
                                .build()).build())
                .addElement(new ElementBuilder("cqxz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "产权性质")
                                .maxLimit(1)
                                .dictTypeCode("country_house_xcxxcj_cqxz")
                                .isVisible(false)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("qtCqxz")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写其他产权性质")
                                .isRequired(true)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("cqdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "产权单位")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("jgdm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机构代码")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("hzxm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "户主姓名")
                                .isVisible(false).hint("输入姓名").build()).build())
                .addElement(new ElementBuilder("sfz")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "身份证号")
                                .isVisible(false)
                                .maxLimit(1000000000)
                                .hint("输入身份证号")
                                .build()).build())
                .addElement(new ElementBuilder("czrk")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "常住人口数(人)")
                                .textInputType("number")
                                .isVisible(false)
                                .regex("(^$)|^([1-9]\\d{0,1})|100|0$")
                                .regexRemark("输入正确的整数，0≤人数≤100的整数")
                                .maxLimit(2)
                                .hint("输入人口数").build()).build())
                .addElement(new ElementBuilder("azrk")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "人数(人)")
                                .textInputType("number")
                                .regex("(^$)|^(?:[1-9]\\d{0,4}|0|500000|[1-4]\\d{5})$")
                                .regexRemark("请输入正确的整数，0≤人数≤500000的整数")
                                .isVisible(false)
                                .maxLimit(3)
                                .hint("输入安置人数").build()).build())
                .addElement(new ElementBuilder("cs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑层数(层)")
                                .textInputType("number")
                                .isVisible(false)
                                .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                .regexRemark("请输入正确的整数，1≤建筑层数≤250的整数")
                                .hint("请填写")
                                .maxLimit(2).build()).build())
                .addElement(new ElementBuilder("dscs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地上层数(层)")
                                .textInputType("number")
                                .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                .regexRemark("请输入正确的整数，1≤地上层数≤250的整数")
                                .isVisible(false).hint("请填写")
                                .maxLimit(2).build()).build())
                .addElement(new ElementBuilder("dxcs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地下层数(层)")
                                .textInputType("number")
                                .regex("(^$)|^([0-9])$")
                                .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                .isVisible(false).hint("请填写")
                                .maxLimit(2).build()).build())
                .addElement(new ElementBuilder("gd")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑高度(m)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<1000")
                                .isVisible(false).maxLimit(4)
                                .hint("请填写").build()).build())
                .addElement(new ElementBuilder("fwmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .defaultValue("0")
                                .isVisible(false)
                                .isEnable(false)
                                .maxLimit(10).build()).build())
                .addElement(new ElementBuilder("dcmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(^[1-4]\\d{6}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000000，保留2位小数")
                                .maxLimit(10)
                                .hint("请填写")
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("buildTime")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "建造时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isVisible(false)
                                .defaultValue("").build()).build())
                .addElement(new ElementBuilder("jglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("结构类型")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_dlzz_jglx")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("subJglx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "二级结构类型")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_dlzz_jglx_qtjg")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("subQtjglx")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("qtjglx")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "用途")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_fzyf_yt")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("subFwyt")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "公共服务建筑")
                                .isVisible(false)
                                .maxLimit(1)
                                .dictTypeCode("country_house_xcxxcj_jzyt_ggfwjz")
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("qtfwyt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false).build()).build())
                .addElement(new ElementBuilder("qtsubFwyt")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("qtjglx")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("propertiesMultiplex")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .mapJumpActivity("com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity")
                                .addProperty("title", "属性复用")
                                .isVisible(false)
                                .hint("从地图中选取复用的房屋").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查人")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("orgName")
                        .widget(new WidgetBuilder("textbox")
                                .title("采集单位")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("phone")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("dcsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查时间")
                                .isEnable(false)
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请选择").build()).build())
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请填写").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("jhr")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核员")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("jhrjg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核员单位")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("jhrdh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("jhsj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核时间")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .build();
        // Returns the built form. The check-status and check-opinion fields were built enabled
        // only when UserConstant.isQC was set, and the checker name, unit, phone and time fields
        // were built visible only in that case, all fixed when the chain ran. A form built before
        // the flag changes keeps its old settings until this method is called again. The surveyor
        // name, unit, phone and survey time textboxes are always built disabled, whatever the flag
        // says.
        return countryHouseInfo;
    }
    // ---- members formerly in AgFormConfig.15.java ----
/*
 * Defines two pages of a country-house survey form as data, each a FormInfo assembled by chaining
 * FormBuilder, ElementBuilder and WidgetBuilder calls. Each element pairs a field key with one
 * widget: a text input, a single- or multi-choice box, a year picker, a text area or an image
 * picker. Each widget carries its title, input type, validation regex with its message, limits and
 * option source. Options come either from a dictionary type code or from fixed lists in
 * LocalDictConfig. Nearly every field is built hidden. Neither method reads or writes shared
 * instance state, so they can be called in any order and as often as needed.
 */

/**
 * Holds the builder methods for these form pages; it has no fields, and each call returns a
 * freshly built FormInfo.
 */

    /**
     * Builds the second page of the country house information form.
     */
    protected FormInfo getFormCountryHouseInfoNew2() {
        // Every element here except fwmj is built with isVisible(false). As built, this page shows
        // only fwmj, which is disabled and starts at "0". Only its default is set here. The
        // regexes each accept an empty value through (^$) and bound the number. For example, gd
        // accepts 999.99 and 0.05, dscs accepts 249 through its 2[0-4][0-9] branch, and dcmj
        // accepts 4999999.99 through [1-4]\d{6}. The keys ywlfbxqx, sfzxgkj, gkjsj and gznr also
        // exist on page three with their own widgets. gkjsj is a text field here but a year picker
        // there, so editing one page leaves the other unchanged.
        return new FormBuilder("FORM_COUNTRY_HOUSE_INFO_NEW2")
                    .addElement(
                            new ElementBuilder("cs")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "建筑层数(层)")
                                                    .textInputType("number")
                                                    .isVisible(false)
                                                    .regex("(^$)|([1-9])|[1-2][0-9]|30")
                                                    .regexRemark("请输入正确的整数，1≤建筑层数≤30的整数")
                                                    .hint("请填写")
                                                    .maxLimit(1)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("dscs")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "地上层数(层)")
                                                    .textInputType("number")
                                                    .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                                    .regexRemark("请输入正确的整数，1≤地上层数≤250的整数")
                                                    .isVisible(false)
                                                    .hint("请填写")
                                                    .maxLimit(2)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("dxcs")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "地下层数(层)")
                                                    .textInputType("number")
                                                    .regex("(^$)|^([0-9])$")
                                                    .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                                    .isVisible(false)
                                                    .hint("请填写")
                                                    .maxLimit(2)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("gd")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "建筑高度(m)")
                                                    .textInputType("numberDecimal")
                                                    .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                                    .regexRemark("请输入正确的数字，0<建筑高度(m)<1000，保留2位小数")
                                                    .isVisible(false)
                                                    .maxLimit(4)
                                                    .hint("请填写")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("gd_independent")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "建筑高度(m)")
                                                    .textInputType("numberDecimal")
                                                    .regex("(^$)|^[1-9]?(\\.\\d{1,2})?$|^[1-4][0-9]?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                                    .regexRemark("请输入正确的数字，0<建筑高度(m)<50，保留2位小数")
                                                    .isVisible(false)
                                                    .maxLimit(3)
                                                    .hint("请填写")
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("fwmj")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "自动计算建筑面积(㎡)")
                                                    .textInputType("numberDecimal")
                                                    .defaultValue("0")
                                                    .isEnable(false)
                                                    .maxLimit(10)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("dcmj")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "建筑面积(㎡)")
                                                    .textInputType("numberDecimal")
                                                    .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(^[1-4]\\d{6}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                                    .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000000，保留2位小数")
                                                    .maxLimit(10)
                                                    .hint("请填写")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("dcmj_independent")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "建筑面积(㎡)")
                                                    .textInputType("numberDecimal")
                                                    .regex("(^$)|(^[1-9](\\d{0,2})?(\\.\\d{1,2})?$)|(^[1-4]\\d{3}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                                    .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000，保留2位小数")
                                                    .maxLimit(9)
                                                    .hint("请填写")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("buildTime")
                                    .widget(
                                            new WidgetBuilder("YEAR_TIME_PICKER")
                                                    .addProperty("title", "建成时间(年)")
                                                    .formatDisplay("y")
                                                    .isVisible(false)
                                                    .formatValue("y")
                                                    .defaultValue("")
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("jglx")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("结构类型")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .dictTypeCode("country_house_dlzz_jglx")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("subJglx")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .addProperty("title", "二级结构类型")
                                                    .isVisible(false)
                                                    .dictTypeCode("country_house_dlzz_jglx_qtjg")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("subQtjglx")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "其他")
                                                    .hint("请填写")
                                                    .isRequired(true)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("qtjglx")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "其他")
                                                    .hint("请填写")
                                                    .isRequired(true)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("fwyt")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .addProperty("title", "用途")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .dictTypeCode("country_house_fzyf_yt")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("subFwyt")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .addProperty("title", "公共服务建筑")
                                                    .isVisible(false)
                                                    .maxLimit(1)
                                                    .dictTypeCode("country_house_xcxxcj_jzyt_ggfwjz")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("qtfwyt")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "其他用途")
                                                    .hint("请填写")
                                                    .isRequired(true)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("qtsubFwyt")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "其他用途")
                                                    .hint("请填写")
                                                    .isRequired(true)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("wxcd")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("场地情况")
                                                    .maxLimit(1)
                                                    .dictTypeCode("country_house_dlzz_wxcd")
                                                    .hint("请选择")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )
                    .addElement(
                            new ElementBuilder("qtwxcd")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "其他不利场地")
                                                    .hint("请填写")
                                                    .isRequired(true)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )


                    .addElement(
                            new ElementBuilder("fwsjfs")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("是否采用专业设计或标准图集")
                                                    .maxLimit(1)
                                                     .isVisible(false)
                                                    .initData(LocalDictConfig.yesOrNo())
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("fwsgfs")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("是否由专业建筑工匠或有资质的施工队伍施工")
                                                    .isVisible(false)
                                                    .maxLimit(1)
                                                    .initData(LocalDictConfig.yesOrNo())
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("sfjgaqjd")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("是否经过安全鉴定")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                     .dictTypeCode("country_house_dlzz_aqjd_sf")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("aqjdnf")
                                    .widget(
                                            new WidgetBuilder("YEAR_TIME_PICKER")
                                                    .addProperty("title", "鉴定时间(年)")
                                                    .formatDisplay("y")
                                                    .formatValue("y")
                                                    .defaultValue("")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("aqjdjl")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("鉴定或评定结论")
                                                    .maxLimit(1)
                                                    .dictTypeCode("country_house_dlzz_aqjd_jdjl")
                                                    .hint("请选择")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("jdsfaq")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .initData(LocalDictConfig.isSafeOrNo())
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("jzfs")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("建造方式")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .dictTypeCode("country_house_dlzz_jsfs")
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("ywlfbxqx")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .initData(LocalDictConfig.isHasN())
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )


                    .addElement(
                            new ElementBuilder("sfzxgkj")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("是否改扩建")
                                                    .maxLimit(1)
                                                    .initData(LocalDictConfig.yesOrNo())
                                                    .hint("请选择")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("gkjsj")
                                    .widget(
                                            new WidgetBuilder("TAG_EDIT_TEXT")
                                                    .addProperty("title", "最近一次大中修或改扩建年份")
                                                    .isVisible(false)
                                                    .hint("请填写")
                                                    .build()
                                    ).build()
                    )

                    .addElement(
                            new ElementBuilder("gznr")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("改造内容")
                                                    .maxLimit(1)
                                                    .dictTypeCode("country_house_gznr")
                                                    .hint("请选择")
                                                    .isVisible(false)
                                                    .build()
                                    ).build()
                    )


                    .addElement(
                            new ElementBuilder("sfyjyhd")
                                    .widget(
                                            new WidgetBuilder("NEW_CHECK_BOX")
                                                    .title("是否有经营活动")
                                                    .maxLimit(1)
                                                    .isVisible(false)
                                                    .initData(LocalDictConfig.yesOrNo())
                                                    .hint("请选择")
                                                    .build()
                                    ).build()
                    )
                    .build();
    }

    /**
     * Builds the third page of the country house information form.
     */
    protected FormInfo getFormCountryHouseInfoNew3() {
        // Most widgets here start hidden. Only xcdcqk, bz and photosfile are built visible, and
        // photosfile is required with a minLimit of 2 and a maxLimit of 3. The option list for
        // xcdcqk is chosen from HouseUrlManager.IS_COUNTRY_FORM when this method runs. If the flag
        // changes later, an already built FormInfo keeps the list it got, so the method must be
        // called again to pick up the new choice. Two dividers separate the structural questions
        // from the survey-outcome fields, and one more comes before photo_lfbxqxzp. Elements are
        // added in the order of the chain, so moving a call moves the field.
        return new FormBuilder("FORM_COUNTRY_HOUSE_INFO_NEW3")
                .addElement(
                        new ElementBuilder("ywwygl")
                                .widget(
                                       new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "有无物业管理")
                                                .maxLimit(1)
                                                .dictTypeCode("country_house_jhzz_ywwygl")
                                                .isVisible(false)
                                                .hint("请选择")
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("sfkzjg")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "是否进行过抗震加固")
                                                .maxLimit(1)
                                                .dictTypeCode("country_house_jhzz_sfkzjg")
                                                .isVisible(false)
                                                .hint("请选择")
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("jgsj")
                                .widget(
                                        new WidgetBuilder("YEAR_TIME_PICKER")
                                                .addProperty("title", "抗震加固时间(年)")
                                                .formatDisplay("y")
                                                .formatValue("y")
                                                .isRequired(true)
                                                .defaultValue("")
                                                .isVisible(false)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("kzgzcs")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("抗震构造措施")
                                                .isVisible(false)
                                                .dictTypeCode("country_house_dlzz_kzgzcs")
                                                .hint("请选择")
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("ywlfbxqx")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等")
                                                .maxLimit(1)
                                                .isVisible(false)
                                                .initData(LocalDictConfig.isHasN())
                                                .hint("请选择")
                                                .build()
                                ).build()
                )
                .addElement(
                        new ElementBuilder("sfszcg")
                                .widget(
                                       new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "是否进行改扩建")
                                                .maxLimit(1)
                                                .dictTypeCode("country_house_jhzz_sfgz")
                                                .isVisible(false)
                                                .hint("请选择")
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("sfzxgkj")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("是否改扩建")
                                                .maxLimit(1)
                                                .initData(LocalDictConfig.yesOrNo())
                                                .hint("请选择")
                                                .isVisible(false)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("gkjsj")
                                .widget(
                                        new WidgetBuilder("YEAR_TIME_PICKER")
                                                .addProperty("title", "最近一次大中修或改扩建年份")
                                                .formatDisplay("y")
                                                .formatValue("y")
                                                .isRequired(true)
                                                .defaultValue("")
                                                .isVisible(false)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("gzsj")
                                .widget(
                                        new WidgetBuilder("YEAR_TIME_PICKER")
                                                .addProperty("title", "改造时间(年)")
                                                .formatDisplay("y")
                                                .formatValue("y")
                                                .isRequired(true)
                                                .defaultValue("")
                                                .isVisible(false)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("gznr")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .addProperty("title", "改造内容")
                                                .dictTypeCode("country_house_gznr")
                                                .isVisible(false)
                                                .hint("请填写")
                                                .build()
                                )
                                .build()
                )

                .addDivider()
                .addDivider()

                .addElement(
                        new ElementBuilder("xcdcqk")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("现场调查情况")
                                                .maxLimit(1)
                                                .initData(
                                                        HouseUrlManager.IS_COUNTRY_FORM ?
                                                                LocalDictConfig.QG_investigation() :
                                                                LocalDictConfig.investigation()
                                                )
                                                .hint("请选择")
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("bxdcyy")
                                .widget(
                                        new WidgetBuilder("TAG_EDIT_TEXT")
                                                .title("不需要调查原因")
                                                .hint("请填写")
                                                .isRequired(true)
                                                .isVisible(false)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("xbcdcyy")
                                .widget(
                                        new WidgetBuilder("NEW_CHECK_BOX")
                                                .title("需补充调查原因")
                                                .maxLimit(1)
                                                .initData(LocalDictConfig.surveyCase())
                                                .hint("请选择")
                                                .isVisible(false)
                                                .isRequired(true)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("xbcdcqtyy")
                                .widget(
                                        new WidgetBuilder("TAG_EDIT_TEXT")
                                                .title("其他原因")
                                                .hint("请填写")
                                                .isVisible(false)
                                                .isRequired(true)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("bz")
                                .widget(
                                        new WidgetBuilder("textarea")
                                                .title("备注")
                                                .maxLimit(1000)
                                                .build()
                                ).build()
                )

                .addElement(
                        new ElementBuilder("photosfile")
                                .widget(
                                        new WidgetBuilder("imagepicker")
                                                .addProperty("title", "照片")
                                                .maxLimit(3)
                                                .isRequired(true)
                                                .minLimit(2)
                                                .build()
                                ).build()
                )

                .addDivider()

                .addElement(
                        new ElementBuilder("photo_lfbxqxzp")
                                .widget(
                                        new WidgetBuilder("imagepicker")
                                                .addProperty("title", "变形损伤照片(1-3张)")
                                                .maxLimit(3)
                                                .minLimit(2)
                                                .hint("照片必须上传，不超过3张")
                                                .isVisible(false)
                                                .isRequired(true)
                                                .build()
                                )
                                .build()
                )
                .build();
    }
    // ---- members formerly in AgFormConfig.16.java ----
/*
 * Assembles two country-house survey forms as FormInfo definitions by chaining FormBuilder,
 * ElementBuilder and WidgetBuilder calls, with each element keyed by a field id and given one
 * configured widget. The first form gathers the house number, house category and type, a
 * province-to-village location chain, street address, householder details, survey outcome,
 * surveyor fields and checker fields. The second gathers the floor count, area, construction year,
 * structure, construction method, use and safety appraisal fields. Both methods are protected and
 * keep no state, so every call builds a fresh definition. Option lists come from LocalDictConfig,
 * from dictionary type codes, or from provinces loaded through AgDictRepository.
 */

// Builder methods that assemble the country house survey form definitions.

    /* QG_FormCountryHouseInfoNew  */
    protected FormInfo getQG_FormCountryHouseInfoNew1() {
        // Loads the province items from the local dictionary store on a new AgDictRepository each
        // time the form is built, so the first form reflects whatever is cached locally at that
        // moment. The list is raw-typed and goes straight into the province widget's initData. It
        // is the only location level given initData here; the city, district, town and village
        // widgets get none in this method. The province widget's relativeElements link starts the
        // province to city to xzqdm to town to village chain.
        List provinceBeans = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        return new FormBuilder("QG_FORM_COUNTRY_HOUSE_INFO_NEW1")
                // 农村房屋编号(按钮跳转)
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .addProperty("title", "房屋编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0")
                                .isEnable(false)
                                //最大编号长度50
                                .maxLimit(50)
                                .build())
                        .build())
                // 房屋类别
                .addElement(new ElementBuilder("houseType")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("房屋类别")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                //最大长度1
                                .maxLimit(1)
                                .initData(LocalDictConfig.getBuildTypeCounNew())
                                .defaultSelection(0)
                                .build())
                        .build())
                // 农村房屋编码
                .addElement(new ElementBuilder("bh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "编号")
                                .isVisible(false)
                                .build())
                        .build())
                // 农村房屋字段储存
                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "农村房屋字段储存")
                                .isVisible(false)
                                .build())
                        .build())
                // 房屋类型
                .addElement(new ElementBuilder("fwlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "房屋类型")
                                .hint("请选择")
                                //最大长度1
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .dictTypeCode("country_house_fwlx_qg")
                                .build())
                        .build())
                // 所属省
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(provinceBeans)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .relativeElements("city")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                        .build())
                // 所属市
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .relativeElements("xzqdm")
                                .hint("请选择")
                                .build())
                        .build())
                // 所属区县
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                        .build())
                // 所属街镇
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .relativeElements("village")
                                .hint("请选择")
                                .build())
                        .build())
                // 所属村居
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                //农村住房安全隐患排查专用，隐藏
                //信息采集
                .addElement(new ElementBuilder("information_acquisition")
                        .widget(new WidgetBuilder("form_button")
                                .hint("农村房屋安全隐患排查数据")
                                .isVisible(false)
                                .build())
                        .build())
                // 建筑地址（分割条）
                .addElement(new ElementBuilder("tip_dz")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("建筑地址")
                                .build())
                        .build())
                // 组（请输入组）
                .addElement(new ElementBuilder("zuQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "组")
                                .hint("请输入组")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .maxLimit(50)
                                .build())
                        .build())
                // 路(请输入路(街、巷))
                .addElement(new ElementBuilder("luQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "路(街、巷)")
                                .hint("请输入路(街、巷)")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .maxLimit(50)
                                .build())
                        .build())
                // 号(请输入号)
                .addElement(new ElementBuilder("haoQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "号")
                                .hint("请输入号")
                                .maxLimit(50)
                                .build())
                        .build())
                //********************************************************************************
                .addDivider()
                //********************************************************************************
                // 建筑（小区）名称
                .addElement(new ElementBuilder("jzmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑（小区）名称")
                                .isVisible(false)
                                .isRequired(true)
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("不允许为纯数值、纯英文字符或纯数字+英文")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .maxLimit(50)
                                .build())
                        .build())
                // 楼栋号或名称
                .addElement(new ElementBuilder("ldhQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "楼栋号或名称")
                                .isVisible(false)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .maxLimit(50)
                                .build())
                        .build())
                // 住宅套数 (输入户数)
                .addElement(new ElementBuilder("azhs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "住宅套数")
                                .hint("输入户数")
                                .textInputType("number")
                                .regex("(^$)|^([1-9]\\d{0,4})|100000|0$")
                                .regexRemark("输入正确的整数，0≤户数≤100000的整数")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(3)
                                .build())
                        .build())
                // 户主姓名
                .addElement(new ElementBuilder("hzxm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "户主姓名")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark( "不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50)
                                .isRequired(true)
                                .hint("输入姓名")
                                .build())
                        .build())
                // 户主类型
                .addElement(new ElementBuilder("hzlxQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "户主类型")
                                .hint("请选择")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("house_hzlx_qg")
                                .build())
                        .build())
                //********************************************************************************
                .addDivider()
                //********************************************************************************
                //添加双联表单，新增用房
                .addElement(new ElementBuilder("auxiliary_btn")
                        .widget(new WidgetBuilder("DOUBLIE_FORM_BUTTON")
                                .title("辅助用房")
                                .hint("添加辅助用房,全部隐藏")
                                .build())
                        .build())
                //********************************************************************************
                .addDivider()
                //********************************************************************************
                // 现场调查情况
                .addElement(new ElementBuilder("xcdcqk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("现场调查情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.QG_investigation())
                                .hint("请选择")
                                .build())
                        .build())
                // 不需要调查的原因
                .addElement(new ElementBuilder("bxdcyy")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("不需要调查原因")
                                .maxLimit(1)
                                .dictTypeCode("house_bxdcyy_qg")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                // 备注
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title( "备注")
                                .maxLimit(1000)
                                .build())
                        .build())
                //********************************************************************************
                .addDivider()
                //********************************************************************************
                // 调查人
                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox")
                                .title( "调查人")
                                .isEnable(false)
                                .build())
                        .build())
                // 所属单位
                .addElement(new ElementBuilder("userDescribe")
                        .widget(new WidgetBuilder("textbox")
                                .title("所属单位")
                                .isEnable(false)
                                .build())
                        .build())
                // 联系电话
                .addElement(new ElementBuilder("phone")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isEnable(false)
                                .build())
                        .build())
                // 调查时间
                .addElement(new ElementBuilder("dcsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查时间")
                                .isEnable(false)
                                .build())
                        .build())
                //********************************************************************************
                .addDivider()
                //********************************************************************************
                // 检核状态
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请选择")
                                .build())
                        .build())
                //----------------------------------------
                // 检核意见
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请填写")
                                .build())
                        .build())
                //********************************************************************************
                .addDivider()
                //********************************************************************************
                //----------------------------------------
                // 检核人
                .addElement(new ElementBuilder("jhr")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核员")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())
                //----------------------------------------
                // 所属机构
                .addElement(new ElementBuilder("jhrjg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("所属单位")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())
                //----------------------------------------
                // 联系电话
                .addElement(new ElementBuilder("jhrdh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())
                //----------------------------------------
                // 检核时间
                .addElement(new ElementBuilder("jhsj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核时间")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build())
                        .build())

                .build();
    }

    /**
     * Builds the second form, which holds the structural and safety attributes. Unlike the first
     * method it reads no repository. Its option lists come from dictionary type codes or from
     * LocalDictConfig.yesOrNo and isSafeOrNo. Most of its fields start hidden but required, so
     * each call returns the same fixed definition.
     */
    protected FormInfo getQG_FormCountryHouseInfoNew2(){
        // Two area fields carry separate bounds. For dcmj, the regex accepts an empty string,
        // [1-9] followed by up to four digits with one or two optional decimals (for example
        // "12345.67"), a six-digit value from 100000 to 499999 with optional decimals (for example
        // "499999.99"), or small fractions such as "0.05" and "0.5". dcmj_independent uses the
        // same pattern shape with a narrower range: up to "999.99" on the first branch, and 1000
        // to 4999.99 on the four-digit branch, for example "4999.99". The fwmj widget defaults to
        // "0" and is disabled. The aqjdnf year picker uses "y" for both display and stored value,
        // with an empty default. The last element, jdsfaq, sets neither title nor hint.
        return new FormBuilder("QG_FORM_COUNTRY_HOUSE_INFO_NEW2")
                // 建筑层数
                .addElement(new ElementBuilder("cs")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑层数(层)")
                                .textInputType("number")
                                .regex("(^$)|([1-9])|[1-4][0-9]|50")
                                .regexRemark("请输入正确的整数，1≤建筑层数≤50的整数")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(1)
                                .build())
                        .build())
                // 自动计算建筑面积
                .addElement(new ElementBuilder("fwmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .defaultValue("0")
                                .isVisible(false)
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(10)
                                .build())
                        .build())
                // 建筑面积
                .addElement(new ElementBuilder("dcmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d{0,4})?(\\.\\d{1,2})?$)|(^[1-4]\\d{5}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<500000，保留2位小数")
                                .maxLimit(10)
                                .hint("请填写")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                // 独立房屋的建筑面积
                .addElement(new ElementBuilder("dcmj_independent")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d{0,2})?(\\.\\d{1,2})?$)|(^[1-4]\\d{3}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000，保留2位小数")
                                .maxLimit(9)
                                .hint("请填写")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                // 建筑年代
                .addElement(new ElementBuilder("jzndQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("建造年代")
                                .maxLimit(1)
                                .dictTypeCode("house_jznd_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build())
                        .build())
                // 结构类型(国标)
                .addElement(new ElementBuilder("jglxQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("结构类型")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("house_jglx_qg")
                                .hint("请选择")
                                .build())
                        .build())
                // 土木结构二级类
                .addElement(new ElementBuilder("tmjgQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "土木结构二级类")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("house_tmjgejl_qg")
                                .hint("请选择")
                                .build())
                        .build())
                // 其他结构(国标)
                .addElement(new ElementBuilder("qtjglxQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(50)
                                .build())
                        .build())
                // 承重墙体(国标)
                .addElement(new ElementBuilder("czqtQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "承重墙体")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("house_czqt_qg")
                                .hint("请选择")
                                .build())
                        .build())
                // 楼屋盖(国标)
                .addElement(new ElementBuilder("lwgQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "楼屋盖")
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("house_lwg_qg")
                                .hint("请选择")
                                .build())
                        .build())
                // 是否为底部框架砌体结构
                .addElement(new ElementBuilder("dbkjqtQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否底部框架砌体结构")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build())
                        .build())
                // 建造方式(国标)
                .addElement(new ElementBuilder("jzfsQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("建造方式")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("house_jzfs_qg")
                                .hint("请选择")
                                .build())
                        .build())
                // 其他建造方式(国标)
                .addElement(new ElementBuilder("qtjzfsQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(50)
                                .isVisible(false)
                                .build())
                        .build())
                // 建筑用途(国标)
                .addElement(new ElementBuilder("jzytQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "建筑用途")
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("house_ncfzz_jzyt_qg")
                                .hint("请选择")
                                .build())
                        .build())
                // 其他建筑用途(国标)
                .addElement(new ElementBuilder("qtjzytQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(50)
                                .build())
                        .build())
                // 是否为"中小学幼儿园教学用房及学生宿舍、食堂"
                .addElement(new ElementBuilder("jyssQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否为\"中小学幼儿园教学用房及学生宿舍、食堂\"")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build())
                        .build())
                // 是否为"具有外科手术室或急诊科的乡镇卫生院医疗用房"
                .addElement(new ElementBuilder("ylssQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否为\"具有外科手术室或急诊科的乡镇卫生院医疗用房\"")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build())
                        .build())
                // 是否经过安全鉴定
                .addElement(new ElementBuilder("sfjgaqjd")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("是否经过安全鉴定")
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("country_house_dlzz_aqjd_sf")
                                .hint("请选择")
                                .build())
                        .build())
                // 鉴定时间
                .addElement(new ElementBuilder("aqjdnf")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "鉴定时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .defaultValue("")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                // 鉴定或评定结论
                .addElement(new ElementBuilder("aqjdjl")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("鉴定或评定结论")
                                .maxLimit(1)
                                .dictTypeCode("country_house_dlzz_aqjd_jdjl")
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                //鉴定是否安全不显示
                // 鉴定是否安全
                .addElement(new ElementBuilder("jdsfaq")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .initData(LocalDictConfig.isSafeOrNo())
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())

                .build();
    }
    // ---- members formerly in AgFormConfig.17.java ----
/*
 * Builds two declarative form layouts, one for a house's seismic-construction section and one for
 * basic bridge information. Each element pairs a field key with a widget made by a WidgetBuilder
 * chain, and elements are appended to a FormBuilder in display order, with addDivider splitting
 * groups. Choice options come from one of three places: fixed lists from LocalDictConfig, a
 * dictTypeCode naming a dictionary type, or the province list read from AgDictRepository. The
 * bridge form also reads the shared flag UserConstant.isQC to decide which review fields are
 * editable or shown. Neither method depends on the other, so they can be called in any order.
 */

/**
 * Holds only form-building methods and no fields, so the class keeps no state between calls. Both
 * methods are protected, which limits direct callers to subclasses and classes in the same
 * package. Every call starts from a new FormBuilder, so one caller's changes to a returned form do
 * not affect forms built by later calls.
 */

    // 抗震构造等
    protected FormInfo getQG_FormCountryHouseInfoNew3() {
        // Only sfkzjg, ywlfbxqx and photosfile start visible. The other six elements are created
        // hidden, yet all six are still marked required. The yes/no questions use maxLimit(1) on a
        // check box fed by a local list, which makes them single-choice. kzgzcsQg has no maxLimit
        // and loads its options by the dictionary type "house_kzgzcs_qg" instead. The year picker
        // jgsj formats both its display and its stored value with "y" and starts empty. Each image
        // picker's maxLimit(3) matches the "1-3" in its title.
        return new FormBuilder("QG_FORM_COUNTRY_HOUSE_INFO_NEW3")
                .addElement(new ElementBuilder("fwsjfs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "是否进行专业设计")
                        .maxLimit(1)
                        .initData(LocalDictConfig.yesOrNo())
                        .isVisible(false)
                        .isRequired(true)
                        .hint("请选择")
                        .build()).build())
                .addElement(new ElementBuilder("sfkzQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否采取抗震构造措施")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                        .build()).build())
                .addElement(new ElementBuilder("kzgzcsQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("抗震构造措施")
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("house_kzgzcs_qg")
                                .hint("请选择")
                        .build()).build())
                .addElement(new ElementBuilder("sfkzjg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否进行过抗震加固")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isRequired(true).hint("请选择")
                        .build()).build())
                .addElement(new ElementBuilder("jgsj")
                .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "抗震加固时间(年)")
                        .formatDisplay("y")
                        .formatValue("y")
                        .defaultValue("")
                        .isVisible(false)
                        .isRequired(true)
                        .build()).build())
                .addElement(new ElementBuilder("ywlfbxqx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等")
                                .maxLimit(1)
                                .initData(LocalDictConfig.isHasN())
                                .hint("请选择")
                                .isRequired(true)
                        .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("photosfile")
                .widget(new WidgetBuilder("imagepicker")
                        .isRequired(true)
                        .addProperty("title", "现场照片(1-3张)")
                        .maxLimit(3)
                        .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("photo_kzcszpQg")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "抗震构造措施照片(1-3张)")
                                .maxLimit(3)
                                .isRequired(true)
                                .isVisible(false)
                        .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("photo_lfbxqxzp")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "变形损伤照片(1-3张)")
                                .maxLimit(3)
                                .isRequired(true)
                                .isVisible(false)
                        .build()).build())
                .build();
    }

    /**
     * Element keys such as bh and qlbh are used as field identifiers exactly as written, and the
     * two start disabled and hidden. Several numeric fields pair a numberDecimal input type with a
     * regex that also accepts the empty string, so these fields may be left blank. For qmjk and
     * qlzk, "12.34" matches through [1-9], one optional digit and ".34", "100" fails because only
     * two integer digits are allowed, and "0.05" and "0.5" match the two 0.x branches, while
     * "0.00" matches none. For dczc, 1 to 99999.99 passes the first branch and 100000 to 499999.99
     * passes the [1-4]\d{5} branch, so "500000" is rejected. qlmj follows the same pattern with a
     * top limit of 49999999.99. reviewStatus and reviewOption are enabled from UserConstant.isQC,
     * and the four reviewer fields are shown from it. The flag is read once while this method
     * runs, so a form already built keeps the value it had then.
     */
    protected FormInfo getFormBridgeInfo1() {

        // Reads the province dictionary from local storage before the form is built, and the
        // result is only used as the options for the province check box. The city, xzqdm and town
        // check boxes get no option data here. Instead, each level names the next one through
        // relativeElements, forming the chain province → city → xzqdm → town. All four levels also
        // set defaultSelection(0) except town. The List is a raw type, so the element type is not
        // checked at compile time.
        List dicItemFromLocal = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        //桥梁基本信息表
        return new FormBuilder("FORM_BRIDGE_INFO1")
                .addElement(new ElementBuilder("bh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "桥梁编号")
                        .isEnable(false)
                        .isVisible(false)
                        .build()).build())
                .addElement(new ElementBuilder("qlbh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "桥梁编号")
                                .isEnable(false)
                                .isVisible(false)
                        .build()).build())
                .addElement(new ElementBuilder("qlmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "桥梁名称")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("桥梁名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .isRequired(true)
                                .hint("请填写")
                        .build()).build())
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "所属省")
                        .maxLimit(1)
                        .initData(dicItemFromLocal)
                                .relativeElements("city")
                                .isRequired(true)
                                .defaultSelection(0)
                                .hint("请选择")
                        .build()).build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "所属市")
                        .maxLimit(1)
                        .defaultSelection(0)
                        .isRequired(true)
                                .relativeElements("xzqdm")
                                .hint("请选择")
                        .build()).build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "所属区县")
                        .maxLimit(1)
                        .isRequired(true)
                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择")
                        .build()).build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "所属街镇")
                        .maxLimit(1)
                        .isRequired(true)
                                .hint("请选择")
                        .build()).build())
                .addElement(new ElementBuilder("map_btn")
                        .widget(new WidgetBuilder("form_button").
                                        hint("查看/编辑位置信息").
                                        build()).
                                build())
                .addElement(new ElementBuilder("sjmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("设计名称(曾用名)")
                                .hint("请填写").build()).build())
                .addElement(new ElementBuilder("qllb")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "桥梁类别")
                                .maxLimit(1)
                                .dictTypeCode("bridge_lb")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("sjdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设计单位")
                                .hint("请填写")
                                .build()).build())
                .addElement(new ElementBuilder("gldw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "管理单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .build()).build())
                .addElement(new ElementBuilder("szlm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "起点所在道路(线路)名称")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("起点所在道路(线路)名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50)
                                .hint("请填写")
                                .build()).build())
                .addElement(new ElementBuilder("endszlm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "终点所在道路(线路)名称")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("终点所在道路(线路)名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50)
                                .hint("请填写")
                                .build()).build())
                .addElement(new ElementBuilder("szdldj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所在道路(线路)等级")
                                .hint("请选择")
                                .maxLimit(1)
                                .dictTypeCode("bridge_szdldj")
                                .build()).build())
                .addElement(new ElementBuilder("jcny")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "建成日期")
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .defaultValue("")
                                .build()).build())
                .addElement(new ElementBuilder("gjrq")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "改建日期")
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .defaultValue("")
                                .build()).build())
                .addElement(new ElementBuilder("yhlb")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "养护类别")
                                .maxLimit(1)
                                .dictTypeCode("bridge_yhlb")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("kymc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "跨越名称")
                                .hint("请填写")
                                .build()).build())
                .addElement(new ElementBuilder("sjsynx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                            .addProperty("title", "设计使用年限")
                                .maxLimit(1)
                                .dictTypeCode("bridge_sjsynx")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("kzld")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                            .addProperty("title", "设计阶段抗震设防烈度")
                            .hint("请选择")
                            .maxLimit(1)
                            .dictTypeCode("bridge_kzld")
                            .build()).build())
                .addElement(new ElementBuilder("zxjj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                            .addProperty("title", "正斜交角")
                            .maxLimit(1)
                            .dictTypeCode("bridge_zxjj")
                            .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("gnlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                            .addProperty("title", "功能类型")
                            .dictTypeCode("bridge_gnlb")
                            .hint("请选择")
                            .build()).build())
                .addElement(new ElementBuilder("sjhspl")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                            .addProperty("title", "设计洪水频率")
                            .maxLimit(1)
                            .dictTypeCode("bridge_sjhspl")
                            .hint("请选择")
                            .build()).build())
                .addElement(new ElementBuilder("qmjk")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "桥面净宽(m)")
                                .hint("请填写")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<桥梁总宽(m)<100，保留2位小数")
                                .maxLimit(4)
                                .build()).build())
                .addElement(new ElementBuilder("jsfy")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "工程投资(元)")
                        .textInputType("numberDecimal")
                        .regex("(^$)|^[1-9](\\d{0,9})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                        .regexRemark("请输入正确的数字，0<工程投资（元）<10000000000,保留2位小数")
                        .hint("请填写")
                        .build()).build())
                .addElement(new ElementBuilder("hqfs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "获取方式")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("bridge_hqfs")
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("qlzc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算桥梁总长(m)")
                                .isEnable(false)
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .maxLimit(4)
                                .build()).build())
                .addElement(new ElementBuilder("dczc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "桥梁总长(m)")
                                .regex("(^$)|(^[1-9](\\d{0,4})?(\\.\\d{1,2})?$)|(^[1-4]\\d{5}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<桥梁总长(m)<500000，保留2位小数")
                                .hint("请填写")
                                .textInputType("numberDecimal")
                                .maxLimit(4)
                                .build()).build())
                .addElement(new ElementBuilder("qlzk")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "桥梁总宽(m)")
                                .hint("请填写")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,1})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<桥梁总宽(m)<100，保留2位小数")
                                .maxLimit(4)
                                .build()).build())
                .addElement(new ElementBuilder("qlmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "桥梁面积(㎡)")
                                .hint("请填写")
                                .regex("(^$)|(^[1-9](\\d{0,6})?(\\.\\d{1,2})?$)|(^[1-4]\\d{7}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的桥梁面积，0<桥梁面积(㎡)<50000000，保留2位小数")
                                .textInputType("numberDecimal")
                                .maxLimit(10)
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox")
                        .title("调查人")
                        .isEnable(false)
                        .build()).build())
                .addElement(new ElementBuilder("orgName")
                        .widget(new WidgetBuilder("textbox")
                                .title("采集单位")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("phone")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话")
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("dcsj")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查时间")
                                .isEnable(false)
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请选择")
                                .build()).build())
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请填写")
                                .build()).build())
                .addDivider()
                .addElement(new ElementBuilder("jhr")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核员")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                            .build()).build())
                .addElement(new ElementBuilder("jhrjg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核员单位")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("jhrdh")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("联系电话")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("jhsj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("检核时间")
                                .isVisible(UserConstant.isQC)
                                .isEnable(false)
                                .build()).build())
                .build();
    }

    // ---- members formerly in AgFormConfig.18.java ----
/*
 * Declares two mobile form layouts for recording bridge data, each assembled in one fluent chain.
 * A FormBuilder collects ElementBuilder entries, each entry wraps one widget made by
 * WidgetBuilder, and the final build() returns a FormInfo. Every element is keyed by a short field
 * code, and the widget type string picks the input control. The methods share no state and start
 * from new builders on every call, so they can be called in any order.
 */

/**
 * Holds no fields, and both methods build their forms from literals only. Because they are
 * protected, a subclass can call them, or override one form without touching the other.
 */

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

    // ---- members formerly in AgFormConfig.19.java ----
/*
 * Builds the field layout of a bridge survey form, keyed "QG_FORM_BRIDGE_INFO1", as a FormInfo
 * assembled through the FormBuilder, ElementBuilder and WidgetBuilder chain. A province list is
 * read from the local dictionary store first and fed to the top level of a province, city,
 * district and town selector cascade. Each element pairs a field key with one widget that carries
 * its title, hint, validation regex, length limit and required or visible flags. Dividers split
 * the form into sections: bridge attributes, investigation status, surveyor details, review and
 * reviewer details, and a hidden group of follow-up surveyor fields.
 */

/**
 * Has no fields and keeps no state between calls, so every call to its one method starts from
 * scratch. The method is protected, so only subclasses and classes in the same package can call
 * it.
 */

    /**
     * Returns a freshly built FormInfo on every call. It does this in two steps: it first loads
     * the province list, then runs a single builder chain in which each addElement wraps one
     * WidgetBuilder result in an ElementBuilder. The values it reads at call time are the province
     * dictionary, the LocalDictConfig item lists and UserConstant.isQC. The result reflects those
     * values as they stood when it was built, so a caller that needs a changed QC flag or new
     * dictionary data must call it again.
     */
    protected FormInfo getQG_FormBridgeInfo1() {
        // Is a raw List because getDicItemFromLocal is passed only the element class ProvinceBean.
        // It is read once here, before the chain starts, and its only use is as initData for the
        // "province" element. If the local store returns an empty list, the province selector gets
        // no items, and the levels below it get none from this method either.
        List provinceList = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        // Adds elements one after another in the order written, with addDivider calls marking
        // section breaks. Text fields use TAG_EDIT_TEXT or textbox, single and multi choice use
        // NEW_CHECK_BOX, dates use YEAR_TIME_PICKER and ranges use HELPINFO_TEXTINTERVAL. Choice
        // items come from one of two sources. Most use dictTypeCode, such as "bridge_lb" or
        // "bridge_yhlb". A few take a list directly through initData: provinceList,
        // LocalDictConfig.QG_investigation() and LocalDictConfig.reviewStatus(). A choice with
        // maxLimit(1) allows one pick. Choices without it, such as kylbQg and gnlx, set no limit
        // here.
        FormInfo formInfo = new FormBuilder("QG_FORM_BRIDGE_INFO1")
                .addElement(new ElementBuilder("bh")
                        .widget(
                                new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "桥梁编号")
                                        .isEnable(false)
                                        .isVisible(false)

                                        .build()
                        )
                        .build()
                )

                .addElement(new ElementBuilder("qlbh")
                        .widget(
                                new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "桥梁编号")
                                        .isEnable(false)
                                        .isVisible(false)

                                        .build()
                        )
                        .build()
                )


                .addElement(new ElementBuilder("qlmc")
                        .widget(
                                new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "桥梁名称")
                                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                        .regexRemark("桥梁名称不允许为纯数值、纯英文字符或纯数字+英文")
                                        .isRequired(true)
                                        .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                        .hint("请填写")
                                        .build()
                        )
                        .build()
                )

                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(provinceList)
                                .relativeElements("city")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                        .build())



                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("xzqdm")
                                .hint("请选择")
                                .build())
                        .build())

                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)

                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                        .build())

                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)

                                .hint("请选择")
                                .build())
                        .build())

                .addElement(new ElementBuilder("map_btn")
                        .widget(new WidgetBuilder("form_button")
                                .hint("查看/编辑位置信息")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sjmc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("设计名称(曾用名)")
                                .hint("请填写")
                                .build())
                        .build())

                .addElement(new ElementBuilder("qllb")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "桥梁类别")
                                .maxLimit(1)

                                .dictTypeCode("bridge_lb")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())

                .addElement(new ElementBuilder("sjdw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "设计单位")
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gldw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "管理单位")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("szlm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "起点所在道路(线路)名称")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("起点所在道路(线路)名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50)
                                .isRequired(true)
                                .hint("请填写")
                                .build()
                        )
                        .build()
                )
                .addElement(new ElementBuilder("endszlm")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "终点所在道路(线路)名称")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("终点所在道路(线路)名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .maxLimit(50)
                                .isRequired(true)
                                .hint("请填写")
                                .build()
                        )
                        .build()
                )
                .addElement(new ElementBuilder("szdldj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所在道路(线路)等级")
                                .hint("请选择")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("bridge_szdldj")
                                .build()
                        )
                        .build()
                )
                .addElement(new ElementBuilder("jcny")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "建成日期")
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gjrq")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "改建日期")
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yhlb")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "养护类别")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("bridge_yhlb")
                                .hint("请选择")
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("kylbQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "跨越类别")
                                .dictTypeCode("bridge_kylb_qg")
                                .hint("请填写")
                                .isRequired(true)
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("sjsynx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "设计使用年限")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("bridge_sjsynx")
                                .hint("请选择")
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("kzld")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "设计阶段抗震设防烈度")
                                .hint("请选择")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("bridge_kzld")
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("xdQg")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "斜度")
                                .regex("(^$)|^([1-8]\\d|[1-9])$|(^0$)")
                                .regexRemark("请输入正确的整数，0≤斜度°<90")
                                .hint("请填写")
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .maxLimit(2)
                                .hint("请填写")
                                .build()
                        )
                        .build())

                .addElement(new ElementBuilder("gnlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "功能类型")
                                .dictTypeCode("bridge_gnlb")
                                .hint("请选择")
                                .isRequired(true)
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("sjhspl")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "设计洪水频率")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("bridge_sjhspl")
                                .hint("请选择")
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("jsfy")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "工程投资(万元)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,5})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<工程投资（万元）<1000000,保留2位小数")
                                .hint("请填写")
                                .isRequired(true)
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("hqfs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "获取方式")
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("bridge_hqfs")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qlzc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算桥梁总长(m)")
                                .isEnable(false)
                                .isVisible(false)
                                .textInputType("numberDecimal")
                                .maxLimit(4)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dczc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "桥梁总长(m)")
                                .regex("(^$)|(^[1-9](\\d{0,3})?(\\.\\d{1,2})?$)|(^[1-4]\\d{4}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<桥梁总长(m)<50000，保留2位小数")
                                .hint("请填写")
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .maxLimit(4)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qlzk")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .title("桥梁总宽(m)")
                                .isRequired(true)
                                .hint("最小值,最大值")
                                .textInputType("numberDecimal")
                                .maxLimit(5)
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("qmjk")
                        .widget(new WidgetBuilder("HELPINFO_TEXTINTERVAL")
                                .title("桥面净宽(m)")
                                .hint("最小值,最大值")
                                .isRequired(true)
                                .textInputType("numberDecimal")
                                .maxLimit(5)
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("qlmj")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "桥梁面积(㎡)")
                                .hint("请填写")
                                .isRequired(true)
                                .regex("(^$)|(^[1-9](\\d{0,6})?(\\.\\d{1,2})?$)|(^[1-4]\\d{7}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的桥梁面积，0<桥梁面积(㎡)<50000000，保留2位小数")
                                .textInputType("numberDecimal")
                                .maxLimit(10)
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("xcdcqk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("现场调查情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.QG_investigation())
                                .hint("请选择")
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("bxdcyy")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .title("不需要调查原因")
                                .maxLimit(1)
                                .dictTypeCode("sz_bxdcyy_qg")
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("bz")
                        .widget(new WidgetBuilder("textarea")
                                .title("备注")
                                .maxLimit(1000)
                                .build()
                        )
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
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请选择")
                                .build()
                        )
                        .build())
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .isEnable(UserConstant.isQC)
                                .hint("请填写")
                                .build()
                        )
                        .build())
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
                        .title("所属单位")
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


                /**
                 * 回头看信息
                 */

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
        // Returns the FormInfo that the final build() call produced from the whole chain. No
        // reference to it is kept here, so each caller owns its own instance and can change it
        // without affecting later calls. Later calls read the dictionaries and the QC flag again.
        return formInfo;
    }



    // ---- members formerly in AgFormConfig.20.java ----
/*
 * Defines the field layouts of two bridge data-entry forms as FormInfo objects, built
 * declaratively with the FormBuilder, ElementBuilder and WidgetBuilder chains. Each getter builds
 * its whole form in one expression. A widget builder sets the control type, label, option source,
 * limits and required flag. An element builder wraps that widget under a field key, and the form
 * builder collects the elements and dividers under a form code. Option lists come either from a
 * dictionary type code or, for yes/no questions, from LocalDictConfig.yesOrNo(). The class keeps
 * no state, so the getters can be called in any order and as often as needed.
 */

/**
 * Holds no fields, and its only members are the two protected getters, so they are reached from
 * subclasses or from the same package. Each getter is independent of the other and returns a form
 * keyed by its own code, FORM_BRIDGE_INFO2 or FORM_BRIDGE_INFO3. A caller that needs both forms
 * calls both getters; neither one calls or depends on the other.
 */

    //用于基础数据录入与采集时
    //桥梁设施信息
    protected FormInfo getQG_FormBridgeInfo2() {

        // Builds thirteen fields, each marked required through isRequired(true). Twelve are
        // NEW_CHECK_BOX widgets whose options come from a dictionary type code. Three of them,
        // fsfhdj, jclbQg and fsjszkdj, call maxLimit(1), which caps the selection at one entry,
        // while the other nine set no limit. The last field, fspdrq, is a YEAR_TIME_PICKER that
        // starts hidden through isVisible(false). It uses the same yyyy-MM-dd pattern for the
        // stored value and for the display, so the text shown matches the text saved. Check-box
        // labels are set with addProperty("title", ...), but the picker label uses title(...).
        FormInfo formInfo = new FormBuilder("FORM_BRIDGE_INFO2")
                //防护类型(必填)
                .addElement(new ElementBuilder("fsfhlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "防护类型")
                                .dictTypeCode("bridge_facility_fhlx")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //防护等级(必填)
                .addElement(new ElementBuilder("fsfhdj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "防护等级")
                                .maxLimit(1)
                                .dictTypeCode("bridge_facility_fhdj")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //伸缩缝类型(必填)
                .addElement(new ElementBuilder("fsssflx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "伸缩缝类型")
                                .dictTypeCode("bridge_facility_ssflx_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //支座类型(必填)
                .addElement(new ElementBuilder("fszzlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "支座类型")
                                .dictTypeCode("bridge_facility_zzlx_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //抗震设施(必填)
                .addElement(new ElementBuilder("fskzss")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "抗震设施")
                                .dictTypeCode("bridge_facility_kzss_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //挡土墙类型(必填)
                .addElement(new ElementBuilder("fsdqlx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "挡土墙类型")
                                .dictTypeCode("bridge_facility_dqlx")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //其他设施(必填)
                .addElement(new ElementBuilder("fsqtss")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "其他设施")
                                .dictTypeCode("bridge_facility_qtss")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //穿越情况及附挂管线(必填)
                .addElement(new ElementBuilder("fscyqk")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "穿越情况及附挂管线")
                                .dictTypeCode("bridge_facility_cyqk")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //档案资料(必填)
                .addElement(new ElementBuilder("fsdazl")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "档案资料")
                                .dictTypeCode("bridge_facility_dazl")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //桥梁检测类别(必填)
                .addElement(new ElementBuilder("jclbQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "桥梁检测类别")
                                .maxLimit(1)
                                .dictTypeCode("bridge_jclb_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //桥梁加固、维修部位（多选）
                .addElement(new ElementBuilder("jgwxbwQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "加固、维修部位")
                                .dictTypeCode("bridge_jgwxbw_qg")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())


                //技术状况等级(必填)
                .addElement(new ElementBuilder("fsjszkdj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "技术状况等级")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("bridge_facility_jszkdj")
                                .hint("请选择")
                                .build()).build())


                //评定日期(必填)
                .addElement(new ElementBuilder("fspdrq")
                        .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .title("评定日期")
                                .isRequired(true)
                                .formatValue("yyyy-MM-dd")
                                .formatDisplay("yyyy-MM-dd")
                                .isVisible(false)//默认不显示
                                .hint("请选择")
                                .build()).build())

                .build();


        // Nothing is cached: every call starts from a new FormBuilder and runs the whole chain
        // again, and no field of this class keeps the result. The dictionary type codes above are
        // passed as plain strings with no check here. Editing one changes which option list the
        // field is tied to, and a code that names no dictionary is not caught at this point.
        return formInfo;
    }

    //桥梁技术评定表单
    protected FormInfo getQG_FormBridgeInfo3() {
        // Lays out the technical assessment form in three sections split by dividers. A titled
        // 承载体隐患 group holds eight fields, a titled 其他信息 group holds dxkzzbQg, and an untitled
        // divider comes before the photo field. Six hazard questions take their options from
        // LocalDictConfig.yesOrNo() through initData and call maxLimit(1), so each records a
        // single yes or no answer. The remaining check boxes use dictionary codes and set no
        // limit. Every field is required. The photo picker receives its upper bound as the string
        // property maxLimit set to "4", not through an integer maxLimit call, and its title
        // mentions two to four photos.
        FormInfo formInfo = new FormBuilder("FORM_BRIDGE_INFO3")

                //添加分隔
                .addDivider("承载体隐患")

                //1.桥区不良地质
                .addElement(new ElementBuilder("cztqqbldz")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "桥区不良地质")
                                .dictTypeCode("bridge_czt_qqbldz")
                                .hint("请选择")
                                .isRequired(true)
                                .build()).build())

                //2.是否存在滑坡、泥石流灾害（是否）
                .addElement(new ElementBuilder("cztsfhp")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否存在滑坡、泥石流灾害")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())

                //3.是否强风后损伤
                .addElement(new ElementBuilder("cztsfqfhss")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否有过强风后损伤")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())


                //4.是否存在冲刷或冰凌
                .addElement(new ElementBuilder("cztsfcs")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否存在冲刷或冰凌")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())

                //5.是否有超限车辆通行情况
                .addElement(new ElementBuilder("cztsfcx")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否有超限车辆通行情况")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())


                //6.是否经过抗倾覆评价
                .addElement(new ElementBuilder("cztsfkqf")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否经过抗倾覆评价")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())

                //7.是否存在车船物撞击风险
                .addElement(new ElementBuilder("cztsfzj")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "是否存在车船物撞击风险")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build()).build())

                //8.耐久性环境作用
                .addElement(new ElementBuilder("cztnjxhjzy")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "最严重的耐久性环境作用")
                                .dictTypeCode("bridge_czt_njxhjzy")
                                .isRequired(true)
                                .hint("请选择")
                                .build()).build())

                // ===================其他信息=============================//
                .addDivider("其他信息")

                //9.单项控制指标
                .addElement(new ElementBuilder("dxkzzbQg")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "桥梁单项控制指标")
                                .dictTypeCode("bridge_dxkzzb_qg")
                                .isRequired(true)
                                .hint("请选择")
                                .build()).build())

                .addDivider()
                //10.照片附件
                .addElement(new ElementBuilder("photosfile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "典型照片(2-4张)")
                                .isRequired(true)
                                .addProperty("maxLimit", "4")
                                .build()).build())


                .build();


        // Returns the form just built. As with the other getter, no state is kept between calls,
        // so both forms can be requested independently and in either order. The dividers are added
        // to the same builder as the elements, in chain order. Moving or removing an addDivider
        // call therefore changes where section breaks fall without changing any field key.
        return formInfo;
    }

    // ---- members formerly in AgFormConfig.21.java ----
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

/**
 * The class has no fields, so an instance carries nothing from one call to the next. Both builders
 * are protected, which makes them reachable from this package and from subclasses. Element keys
 * are plain strings that also appear inside relativeElements calls: province names city, and city
 * names xzqdm. Renaming one of those keys therefore has to be matched in the call that refers to
 * it. Each regexRemark is a separate string from its regex, so if a pattern is changed without
 * editing its remark, the message will still describe the old range.
 */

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
    // ---- members formerly in AgFormConfig.22.java ----
/*
 * Assembles one form definition, a FormInfo keyed "FORM_WATFAC_INFO1", by chaining FormBuilder
 * calls. Each field is an ElementBuilder keyed by a field name and wrapped around a WidgetBuilder.
 * Every field widget is built with isEnable(false), so the form only displays values and takes no
 * input. The province dictionary is read from local storage before the chain starts and is fed
 * into the province widget. Province, city, xzqdm and town are linked one to the next through
 * relativeElements, and only province gets initData here. Dividers split the fields into basic
 * info, design data survey, technical indicators, power supply and surveyor sections.
 */

/**
 * Builds form definitions, among them the water facility survey form, covering the basic
 * facility information, design data, technical indicators and power supply sections.
 */

    //水厂设施表单
    protected FormInfo getFormWatFacInfo1() {
        //省
        List provinceData = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        // Fields are shown in the order of the addElement and addDivider calls, so moving a call
        // moves the field. Choice widgets get their options in one of two ways: dictTypeCode names
        // a dictionary type, while initData passes a list from LocalDictConfig. Most choice fields
        // are followed by a hidden text field whose key ends in "Dt" and whose title is an
        // unexplained-reason label. The Chinese-text regex accepts an empty value or any value
        // with at least one character in U+4E00–U+9FA5. For example, "水厂A" passes and "A12" fails.
        // maxLimit is 50 on text fields and 1000 on the remarks textarea.
        return new FormBuilder("FORM_WATFAC_INFO1")
                .addElement(new ElementBuilder("bh")//设施编号
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","设施编号")
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(50)
                                .build()).build())

                .addElement(new ElementBuilder("ssmc").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")//中文
                        .regexRemark("设施名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .addProperty("title","设施名称")
                                .isEnable(false)
                                .maxLimit(50)
                                .build()

                ).build())//设施名称

                .addElement(new ElementBuilder("sslb").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                                .addProperty("title","设施类别")
                                .initData(LocalDictConfig.getSslbTypeDic())
                                .maxLimit(1)
                                .isEnable(false)
                                .build()
                ).build())//设施类别

                .addElement(new ElementBuilder("province").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                                .addProperty("title","所属省")
                                .maxLimit(1)
                                .initData(provinceData)
                                .isEnable(false)
                        .relativeElements("city")
                                .build()
                ).build())

                .addElement(
                        new ElementBuilder("city")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                                        .addProperty("title","所属市")
                                        .maxLimit(1)
                        .isEnable(false)
                        .relativeElements("xzqdm")
                                        .build()
                        ).build())

                .addElement(
                        new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX").addProperty("title", "所属区县")
                        .maxLimit(1)
                        .relativeElements("town")
                        .isEnable(false)
                                .build()
                        ).build())

                .addElement(
                        new ElementBuilder("town")
                        .widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                                .addProperty("title","所属街镇")
                                .maxLimit(1)
                        .isEnable(false)
                                .build()

                        ).build())
                .addElement(new ElementBuilder("bh")//设施编号
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title","设施编号")
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(50)
                                .build()).build())
                .addElement(new ElementBuilder("zfzgbm").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("政府主管部门")
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")//中文
                        .regexRemark("政府主管部门不允许为纯数值、纯英文字符或纯数字+英文")
                        .maxLimit(50)
                                .isEnable(false)
                        .build()).build())
                .addElement(new ElementBuilder("ywgldw").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("运维管理单位")
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")//中文
                        .regexRemark("运维管理单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .isEnable(false)
                                .maxLimit(50)
                        .build()).build())
                .addElement(new ElementBuilder("jcrq").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("建成年月")
                                .isEnable(false)
                                .maxLimit(50)
                        .build()).build())

                .addDivider("设计资料调查")
                .addElement(new ElementBuilder("jzwzdmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("建(构)筑物占地面积(㎡)")
                                .isEnable(false)
                                .maxLimit(50)
                        .build()).build())
                .addElement(new ElementBuilder("jzwzgd").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("建(构)筑物总高度(m)")
                                .isEnable(false)
                                .maxLimit(50)
                        .build()).build())

                .addElement(new ElementBuilder("sjsynx").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","设计使用年限")
                                .maxLimit(1)
                                .isEnable(false)
                        .dictTypeCode("water_sjsynx")
                        .build()
                ).build())

                .addElement(new ElementBuilder("sjsynxDt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title","无法查明原因")
                        .isVisible(false)
                                .isEnable(false)
                .maxLimit(50)
                        .build()).build())

                .addElement(new ElementBuilder("jgsjaqdj").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","结构设计安全等级")
                                .maxLimit(1)
                                .isEnable(false)
                        .dictTypeCode("water_jgsjaqdj")
                        .build()
                ).build())

                .addElement(new ElementBuilder("jgsjaqdjDt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title","无法查明原因")
                        .isVisible(false)
                                .isEnable(false)
                        .maxLimit(50)
                        .build()).build())

                .addElement(new ElementBuilder("kzsfld").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","设计阶段建(构)筑物抗震设防烈度")
                                .maxLimit(1)
                                .isEnable(false)
                        .dictTypeCode("water_kzsfld")
                        .build()
                ).build())

                .addElement(new ElementBuilder("kzsfldDt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title","无法查明原因")
                        .isVisible(false)
                                .isEnable(false)
                        .maxLimit(50)
                        .build()).build())

                .addElement(new ElementBuilder("kzsflb").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","建(构)筑物抗震设防类别")
                                .maxLimit(1)
                                .isEnable(false)
                        .dictTypeCode("water_kzsflb")
                        .build()
                ).build())

                .addElement(new ElementBuilder("kzsflbDt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title","无法查明原因")
                        .isVisible(false)
                                .isEnable(false)
                        .maxLimit(50)
                        .build()).build())

                .addElement(new ElementBuilder("dzdld").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","是否处于地震断裂带")
                                .maxLimit(1)
                                .isEnable(false)
                        .dictTypeCode("water_dzdld")
                        .build()
                ).build())

                .addElement(new ElementBuilder("dzdldDt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title","无法查明原因")
                        .isVisible(false)
                                .isEnable(false)
                        .maxLimit(50)
                        .build()).build())

                .addElement(new ElementBuilder("sjfz").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("设计风载(kN/㎡)")
                                .isEnable(false)
                                .maxLimit(50)
                        .build()).build())
                .addElement(new ElementBuilder("sjfzwfcm").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","设计风载无法查明")
                                .maxLimit(1)
                                .isEnable(false)
                                .defaultSelection(1)
                        .initData(LocalDictConfig.yesOrNo())
                                .build()
                ).build())
                .addElement(new ElementBuilder("sjfzDt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title","无法查明原因")
                        .isVisible(false)
                                .isEnable(false)
                        .maxLimit(50)
                        .build()).build())
                .addElement(
                        new ElementBuilder("sjxz").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .title("设计雪载(kN/㎡)")
                                .isEnable(false)
                                .maxLimit(50)
                                .build()).build())
                .addElement(new ElementBuilder("sjxzwfcm").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","设计雪载无法查明")
                                .maxLimit(1)
                                .isEnable(false)
                                .defaultSelection(1)
                        .initData(LocalDictConfig.yesOrNo())
                                .build()
                ).build())
                .addElement(new ElementBuilder("sjxzDt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title","无法查明原因")
                        .isVisible(false)
                        .maxLimit(50)
                                .isEnable(false)
                        .build()).build())
                .addElement(new ElementBuilder("sfczbldz").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","是否存在不良地质")
                                .maxLimit(1)
                                .isEnable(false)
                        .dictTypeCode("water_sfczbldz")
                        .build()
                ).build())
                .addElement(new ElementBuilder("sfczbldzDt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title","无法查明原因")
                        .isVisible(false)
                                .isEnable(false)
                        .maxLimit(50)
                        .build()).build())
                .addElement(new ElementBuilder("sfcyqsc").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","是否处于浅部砂层中")
                                .maxLimit(1)
                                .isEnable(false)
                        .initData(LocalDictConfig.yesOrNoOther())
                        .build()
                ).build())
                .addElement(new ElementBuilder("sfcyqscDt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title","无法查明原因")
                        .isVisible(false)
                                .isEnable(false)
                        .maxLimit(50)
                        .build()).build())


                .addDivider("技术指标")
                .addElement(new ElementBuilder("qsxs").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","取水型式")
                                .maxLimit(1)
                                .isEnable(false)
                        .dictTypeCode("water_qsxs")
                        .build()
                ).build())//取水型式
                .addElement(new ElementBuilder("fhdiv").widget(new WidgetBuilder("divider_group")
                        .title("防洪标准")
                        .titleTextSize(12)
                        .build()
                ).build())
                .addElement(new ElementBuilder("fhbz").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("江河湖泊取水构筑物防洪标准(年)")
                                .isEnable(false)
                        .maxLimit(50)
                        .build()).build())
                .addElement(new ElementBuilder("fhbzyz").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","水库取水构筑物防洪标准与大坝防洪标准是否一致")
                                .maxLimit(1)
                                .isEnable(false)
                        .initData(LocalDictConfig.yesOrNo())
                        .build()
                ).build())
                .addElement(new ElementBuilder("gm").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("规模(万m³/日)")
                                .isEnable(false)
                        .maxLimit(50)
                        .build()).build())
                .addElement(new ElementBuilder("gylc").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","工艺流程")
                                .isEnable(false)
                                .hint("")
                        .dictTypeCode("water_gylc")
                        .build()
                ).build())//供水厂设施工艺流程
                .addElement(new ElementBuilder("gylcbl").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","补氯")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .initData(LocalDictConfig.yesOrNo())
                        .build()
                ).build())//供水厂设施工艺流程
                .addElement(new ElementBuilder("gylchh").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","混合")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .dictTypeCode("water_plant_gylchh")
                        .build()
                ).build())//供水厂设施工艺流程
                .addElement(new ElementBuilder("gylcxn").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","絮凝")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .dictTypeCode("water_plant_gylcxn")
                        .build()
                ).build())//供水厂设施工艺流程
                .addElement(new ElementBuilder("gylcsd").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","沉淀")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .dictTypeCode("water_plant_gylcsd")
                        .build()
                ).build())//供水厂设施工艺流程
                .addElement(new ElementBuilder("gylccq").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","澄清")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .dictTypeCode("water_plant_gylccq")
                        .build()
                ).build())//供水厂设施工艺流程
                .addElement(new ElementBuilder("gylcgl").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","过滤")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .dictTypeCode("water_plant_gylcgl")
                        .build()
                ).build())//供水厂设施工艺流程
                .addElement(new ElementBuilder("gylcxd").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","消毒剂")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .dictTypeCode("water_plant_gylcxd")
                        .build()
                ).build())//供水厂设施工艺流程
                .addElement(new ElementBuilder("gylccxdj").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","消毒剂")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .dictTypeCode("water_plant_gylccxdj")
                        .build()
                ).build())//供水厂设施工艺流程
                .addElement(new ElementBuilder("gylcsdcl").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","深度处理")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .dictTypeCode("water_plant_gylcsdcl")
                        .build()
                ).build())//供水厂设施工艺流程
                .addElement(new ElementBuilder("gylcqsc").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","清水池")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .dictTypeCode("water_pump_gylcqsc")
                        .build()
                ).build())//泵站工艺流程
                .addElement(new ElementBuilder("gylcxdfs").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","消毒方式")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .dictTypeCode("water_pump_gylcxdfs")
                        .build()
                ).build())//泵站工艺流程
                .addElement(new ElementBuilder("gylcyjtj").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","药剂投加")
                                .isEnable(false)
                                .isVisible(false)
                                .hint("")
                        .build()
                ).build())//泵站工艺流程
                .addElement(new ElementBuilder("bfgm").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .title("泵房规模(m³/h)")
                                .isEnable(false)
                        .maxLimit(50)
                        .build()).build())//泵站泵房规模

                .addElement(new ElementBuilder().widget(new WidgetBuilder("divider_group")
                        .title("电源")
                        .titleTextSize(12)
                        .build()
                ).build())
                .addElement(new ElementBuilder("dygdfh").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","供电负荷")
                                .maxLimit(1)
                                .isEnable(false)
                        .dictTypeCode("water_dygdfh")
                        .build()
                ).build())
                .addElement(new ElementBuilder("dybyfdj").widget(new WidgetBuilder("UNENABLE_CHECK_BOX")
                        .addProperty("title","备用发电机")
                                .maxLimit(1)
                                .isEnable(false)
                        .dictTypeCode("water_dybyfdj")
                        .build()
                ).build())
                .addElement(new ElementBuilder("bz").widget(new WidgetBuilder("textarea")
                        .title("备注")
                                .isEnable(false)
                        .maxLimit(1000)
                        .build()).build())

                .addDivider()
                .addElement(new ElementBuilder("dcr").widget(new WidgetBuilder("textbox")
                        .title("调查人")
                                .isEnable(false)
                        .build()).build())
                .addElement(new ElementBuilder("orgName").widget(new WidgetBuilder("textbox")
                        .title("采集单位")
                        .isEnable(false)
                        .build()).build())
                .addElement(new ElementBuilder("phone").widget(new WidgetBuilder("textbox")
                        .title("联系电话")
                        .isEnable(false)
                        .build()).build())
                .addElement(new ElementBuilder("dcsj").widget(new WidgetBuilder("textbox")
                        .title("调查时间")
                                .isEnable(false)
                        .build()).build())
                .build();
    }

    // ---- members formerly in AgFormConfig.23.java ----
/*
 * Builds two form definitions with a chain of builder calls and returns each as a FormInfo tagged
 * with a form code string. Each element key is the field name, and its widget gets a type string
 * plus settings for title, visibility, enablement, required state, limits and an option source.
 * The option source is either a dictionary type code or a local list from LocalDictConfig or
 * AgDictRepository. mContext and UserConstant.isQC are read while a form is built, not afterwards,
 * so a form reflects the state at the time of the call. The methods share no other state, and each
 * call builds a new FormInfo.
 */

/**
 * Holds no data except the Context; both builder methods are protected and return newly built
 * forms without caching them.
 */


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


    // ---- members formerly in AgFormConfig.24.java ----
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

/**
 * Both builders are protected, so only subclasses or classes in this package can call them, and
 * each call returns a form definition without changing any field.
 */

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
        List provinceList = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);

        FormInfo form = new FormBuilder("FORM_WATPIPE_INFO1")
                .addElement(new ElementBuilder("bh").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "编号").isEnable(false).isVisible(false).build()).build())
                .addElement(new ElementBuilder("gxbh").widget(new WidgetBuilder("TAG_EDIT_TEXT").addProperty("title", "管线编号").isEnable(false).build()).build())
                .addElement(new ElementBuilder("gxlx").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "管线类型").maxLimit(1).dictTypeCode("water_pipe_type").isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true).build()).build())
                .addElement(new ElementBuilder("province").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "所属省").maxLimit(1).initData(provinceList).isRequired(true).addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true).relativeElements("city").build()).build())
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

    // ---- members formerly in AgFormConfig.25.java ----
/*
 * Builds FormInfo descriptions for four forms: a pipe hazard analysis, pipe sizes with site
 * photos, a personal profile and a cascading area picker. Each method chains a fresh FormBuilder
 * and adds one ElementBuilder per field. The WidgetBuilder for each field sets the widget type,
 * title, required and visibility flags, an input regex with its message, and the option source.
 * Options come from a dictionary type code, from LocalDictConfig.yesOrNoOther(), or, for
 * provinces, from the list AgDictRepository loads locally. The methods share no state, so they can
 * be called in any order, and every call returns a newly built form.
 */

/**
 * Holds no fields, so each protected getter stands alone and can be called repeatedly from a
 * subclass without affecting the others.
 */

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
    // ---- members formerly in AgFormConfig.26.java ----
/*
 * Defines, in code, the layout and input rules of a house safety inspection record form and
 * returns it as a FormInfo keyed QG_FORM_YH_HOUSE1. The method first loads the province list from
 * the local dictionary store and prepares two map-picker widgets. It then chains
 * FormBuilder.addElement calls, each pairing an element key with a widget from WidgetBuilder, so
 * elements are added in the order they appear in the chain. The area pickers are linked from
 * province to city to county to town and village through relativeElements. Most visible fields
 * have a hidden twin whose key starts with REUSE_TAG, with largely the same title and validation.
 */

/**
 * Holds no fields, so every call builds a new form description from scratch. The builder method is
 * protected and not static, so it is reached through an instance, from a subclass or from a class
 * in the same package.
 */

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

    // ---- members formerly in AgFormConfig.27.java ----
/*
 * Describes a set of mobile forms, with each method chaining a new FormBuilder keyed by a form
 * code, adding elements one after another and returning the FormInfo that build() produces. Every
 * element pairs an ElementBuilder key with a WidgetBuilder whose type string selects the control.
 * Its options come either from a dictionary type code passed to dictTypeCode or from a local list
 * supplied by LocalDictConfig through initData. Many fields start with isVisible(false) while
 * still marked required, so these methods fix only the initial state of each field. They share no
 * state and never call one another, so they can be called in any order.
 */

/**
 * Holds no fields, so each getter starts from new builders on every call and no call depends on an
 * earlier one. Being protected, the getters are reachable from subclasses and from code in the
 * same package.
 */

    /**
     * Builds form QG_FORM_YH_HOUSE2, where the dictionary questions before the divider, plus sfgkj
     * after it, appear twice: once under the plain key and once under DangerConstant.REUSE_TAG
     * prepended to that key. The prefixed copy repeats the title, dictTypeCode or initData, and
     * maxLimit, and is always set invisible. Nothing links the two copies in this code, so
     * changing the options, title or limit of one without the other leaves the pair out of step.
     * After the divider, the follow-up fields gkjcs, gkjnr, qtgkjnr and zxsfkbztjg all start
     * hidden but required.
     */
    protected FormInfo getFormYhHouse2(){
        // Elements are added in the order written. Among the pairs, only the prefixed subJglx copy
        // omits isRequired(true), and the free-text keys qtsgdw and qtjglx are hidden in both
        // copies. gkjcs takes number input checked by its regex. If the pattern is matched against
        // the whole input, it accepts an empty string, a single digit 1 to 9, or 1 followed by 0
        // to 5. For example, "12" passes, while "16", "0" and "20" fail, which agrees with the 1
        // to 15 range stated in its regexRemark.
        return new FormBuilder("QG_FORM_YH_HOUSE2")
                .addElement(new ElementBuilder("sjfs")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "设计方式")//标题
                                .dictTypeCode("yhpc_sjfs")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                //带复用前缀的隐藏副本
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+ "sjfs")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "设计方式")//标题
                                .dictTypeCode("yhpc_sjfs")
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sgdw")//施工单位
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "建造方式")//标题
                                .dictTypeCode("yhpc_sgdw")
                                .isRequired(true)
                                .maxLimit(1)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"sgdw")//施工单位
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "建造方式")//标题
                                .dictTypeCode("yhpc_sgdw")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(1)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtsgdw")//施工单位其他
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他建造方式")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"qtsgdw")//施工单位其他
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他建造方式")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("jglx")//结构类型
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "结构类型")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_jglx")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"jglx")//结构类型
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "结构类型")//标题
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("yhpc_jglx")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtjglx")//其他建筑结构类型
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他结构类型")
                                .hint( "请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"qtjglx")//其他建筑结构类型
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他结构类型")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("subJglx")//次结构类型
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "楼屋盖")//标题
                                .isRequired(true)
                                .dictTypeCode("yhpc_qtjg")
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"subJglx")//次结构类型
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "楼屋盖")//标题
                                .dictTypeCode("yhpc_qtjg")
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("sfgkj")//是否改扩建
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "是否改扩建")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder(DangerConstant.REUSE_TAG+"sfgkj")//是否改扩建
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "是否改扩建")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("gkjcs")//改扩建次数
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//文字标签
                                .addProperty("title", "改扩建次数")
                                .hint("请填写")
                                .textInputType("number")
                                .regex("(^$)|([1-9])|([1][0-5])")
                                .regexRemark("请输入正确的整数，1≤改扩建次数≤15的整数")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(3)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gkjnr")//改扩建内容
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "改扩建内容")//标题
                                .isRequired(true)
                                .dictTypeCode("yhpc_gkjnr")
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtgkjnr")//改扩建其他
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他改扩建内容")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfzx")//是否装修
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "是否装修")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isRequired(true)
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zxsfkbztjg")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "装修是否改变主体结构")//标题
                                .maxLimit(1)
                                .isVisible(false)
                                .initData(LocalDictConfig.yesOrNo())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .build();
    }

    /**
     * Builds form QG_FORM_YH_HOUSE3, in which only xzqksx and sfwfjs start visible, and every
     * other element, including the photofile image picker, starts hidden. xzqksx sets no maxLimit
     * over its yhpc_yqdxzxksx dictionary, unlike sfwfjs, which sets maxLimit(1) over the local
     * yesOrNo list. wfjscc is the only element here that sets isRequired(false) explicitly.
     * jyxkhy, wfjsqk, wfspqk, qtwfjscc and photofile are all hidden yet required, so whatever
     * makes them visible also brings their required flag into play.
     */
    protected FormInfo getFormYhHouse3(){
        // The photofile picker's maxLimit(10) matches the 1-10 in its title. It is followed by
        // photo, a hidden single-line text field titled 照片组号 with no required flag. The same
        // photofile and photo keys appear again in getFormYhHouse4, where the picker starts
        // visible instead of hidden, so the two forms differ only in that initial state for these
        // keys.
        return new FormBuilder("QG_FORM_YH_HOUSE3")
                .addElement(new ElementBuilder("xzqksx")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "已取得的行政许可")//标题
                                .dictTypeCode("yhpc_yqdxzxksx")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jyxkhy")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//单行文本
                                .addProperty("title", "经营许可行业")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfwfjs")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "违法建设和违法审批")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isRequired(true)
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("wfjsqk")//违法建设情况
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "违法建设")//标题
                                .dictTypeCode("yhpc_wfjzlx")
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("wfspqk")//违法审批情况
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "违法审批")//标题
                                .dictTypeCode("yhpc_wfsplx")
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("wfjscc")//违法建设查处
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "违法建设查处措施")//标题
                                .dictTypeCode("yhpc_wfjzcc")
                                .isRequired(false)
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtwfjscc")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//单行文本
                                .addProperty("title", "其他")
                                .isRequired(true)
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                        .build())
                .addElement(new ElementBuilder("photofile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "现场排查照片(1-10张)")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(10)
                                .build())
                        .build())
                .addElement(new ElementBuilder("photo")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//单行文本
                                .addProperty("title", "照片组号")
                                .isVisible(false)
                                .build())
                        .build()).build();
    }

    /**
     * Builds form QG_FORM_YH_HOUSE4. Three elements draw on the same yhpc_aqyhcp dictionary, each
     * with maxLimit(1): aqyhcp is visible and required, while htkAqyhcp and aqyhzt start hidden
     * and set no required flag. bxss takes its options from the local LocalDictConfig.isHasNJgzk()
     * list rather than a dictionary code. Its follow-up fields bxssbw and qtbxssbw start hidden
     * but required.
     */
    protected FormInfo getFormYhHouse4(){
        // After the divider, photofile is a visible, required picker capped by maxLimit(10),
        // consistent with the 1-10 in its title. photo stays a hidden text field. htkPhotoFile
        // shares the cap of ten but is hidden and not required here, whereas getFormYhHouse5
        // builds the same key visible and required.
        return new FormBuilder("QG_FORM_YH_HOUSE4")
                .addElement(new ElementBuilder("bxss")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "结构状况")//标题
                                .maxLimit(1)
                                .initData(LocalDictConfig.isHasNJgzk())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("bxssbw")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "具体部位")//标题
                                .dictTypeCode("yhpc_bxssbw")
                                .isVisible(false)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("qtbxssbw")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他具体部位")
                                .hint("请填写具体部位")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhcp")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "初步判定")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_aqyhcp")
                                .isRequired(true)
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkAqyhcp")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")//字典选择框
                                .addProperty("title", "安全隐患确认情况")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_aqyhcp")
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhzt")//隐患状态
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "隐患判定情况")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_aqyhcp")
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("photofile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "现场排查照片(1-10张)")
                                .isRequired(true)
                                .maxLimit(10)
                                .build())
                        .build())
                .addElement(new ElementBuilder("photo")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//单行文本
                                .addProperty("title", "照片组号")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkPhotoFile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "“回头看”照片(1-10张)")
                                .isVisible(false)
                                .maxLimit(10)
                                .build())
                        .build())
                .build();
    }

    /**
     * Builds form QG_FORM_YH_HOUSE5. Its four yes/no-style questions take
     * LocalDictConfig.yesOrNo3() rather than the yesOrNo() list used by the other house forms, and
     * each is required with maxLimit(1). htkAqyhcp, which is hidden and optional in
     * getFormYhHouse4, is visible and required here. aqyhcp_read uses the same yhpc_aqyhcp
     * dictionary without a required flag. The required htkPhotoFile picker, capped at ten by
     * maxLimit(10), is followed by htkFileId, a hidden text field sharing the 照片组号 title that
     * photo carries in the other forms.
     */
    protected FormInfo getFormYhHouse5(){
        // The trailing elements form a hidden block. It consists of the DIVIDER_TIP_GROUP header
        // tip_htk and four textbox fields whose keys end in _doc. Each is titled through
        // title(...) instead of addProperty("title", ...), and each sets isEnable(false) together
        // with isVisible(false), so they start both hidden and not enabled. None of them is marked
        // required.
        return new FormBuilder("QG_FORM_YH_HOUSE5")
                .addElement(new ElementBuilder("htkQqgzsfyyl")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "前期工作是否有遗漏")//标题
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo3())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhcp_read")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "初步判定(回头看前)")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_aqyhcp")
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkCpjlyw")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "初判结论是否有误")//标题
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo3())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkAqyhcp")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "安全隐患确认情况")//标题
                                .maxLimit(1)
                                .dictTypeCode("yhpc_aqyhcp")
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkGlcssfbdw")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "管理措施是否不到位")//标题
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo3())
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkGccssfbdw")
                        .widget(new WidgetBuilder("CLASSIFICATION_CHECK_BOX")
                                .addProperty("title", "工程措施是否不到位")//标题
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNo3())
                                .hint( "请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkPhotoFile")
                        .widget(new WidgetBuilder("imagepicker")
                                .addProperty("title", "“回头看”照片(1-10张)")//标题
                                .isRequired(true)
                                .maxLimit(10)
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkFileId")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")//单行文本
                                .addProperty("title", "照片组号")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("tip_htk")
                        .widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("回头看排查员信息").isVisible(false)
                                .build()).build())
                .addElement(new ElementBuilder("htkyhmc_doc")
                        .widget(new WidgetBuilder("textbox")
                                .title("姓名").isVisible(false).isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("htkssdw_doc")
                        .widget(new WidgetBuilder("textbox")
                                .title("所属单位").isVisible(false).isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("htklxdh_doc")
                        .widget(new WidgetBuilder("textbox")
                                .title("联系电话").isVisible(false).isEnable(false)
                                .build()).build())
                .addElement(new ElementBuilder("htksj_doc")
                        .widget(new WidgetBuilder("textbox")
                                .title("排查时间").isVisible(false).isEnable(false)
                                .build()).build())
                .build();
    }


    /**
     * Builds form FORM_ADD_DANGER_RECORD with two required fields separated by a divider. Here
     * aqyhcp uses the radio_checkbox widget type over the local LocalDictConfig.yhpdqk() list. In
     * the house forms, the same key is a CLASSIFICATION_CHECK_BOX over the yhpc_aqyhcp dictionary.
     * The key is therefore shared while the control type and option source differ between forms.
     */
    protected FormInfo getFormAddDangerRecord(){
        // renovationType uses the NEW_RADIO_CHECKBOX type with dictionary yhpc_renovation_type.
        // Both fields in this form set maxLimit(1), and neither sets a hint or visibility, so
        // those keep whatever defaults WidgetBuilder applies.
        return new FormBuilder("FORM_ADD_DANGER_RECORD")
                .addElement(new ElementBuilder("aqyhcp")
                        .widget(new WidgetBuilder("radio_checkbox")
                                .addProperty("title", "隐患判定情况")//标题
                                .initData(LocalDictConfig.yhpdqk())
                                .isRequired(true)
                                .maxLimit(1)
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("renovationType")
                        .widget(new WidgetBuilder("NEW_RADIO_CHECKBOX")
                                .addProperty("title", "新增原因")
                                .dictTypeCode("yhpc_renovation_type")
                                .isRequired(true)
                                .maxLimit(1)
                                .build())
                        .build())
                .build();
    }

    /**
     * Returns a form carrying only the code FORM_CQR. build() is called with no addElement or
     * addDivider step, so no elements are defined for it in this code.
     */
    protected FormInfo getFormCQR(){
        return new FormBuilder("FORM_CQR").build();
    }
    // ---- members formerly in AgFormConfig.28.java ----
/*
 * Defines form layouts as FormInfo objects, each assembled by one repeated pattern: a
 * WidgetBuilder describes a single control (its type string plus title, limits, hint, visibility
 * and enablement), that widget is attached to an ElementBuilder keyed by a field name, and the
 * built element is appended to a FormBuilder whose build() result the method returns. The methods
 * share no fields, and each call starts from a fresh FormBuilder. Two of the layouts are built
 * under the same form code. A private helper checks a comma-separated pair of widths against a
 * lower bound of 5.
 */

/**
 * Description: 安监所有的表单集合
 */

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
        WidgetBuilder buttonWidget = new WidgetBuilder("SINGLE_FORM_BUTTON").title("保存").titleTextColor(R.color.white);
        elementBuilder.widget(buttonWidget.build());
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
        WidgetBuilder textboxWidget = new WidgetBuilder("textbox")
                .addProperty("title", "行政区划")
                .isEnable(false);
        elementBuilder.widget(textboxWidget.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("province");
        // Province through street (province, city, xzqdm, town, village) are hidden but not
        // disabled. They keep the separate region parts in the form without displaying them, and
        // the district part uses the key xzqdm.
        textboxWidget = new WidgetBuilder("textbox")
                .addProperty("title", "省")
                .isVisible(false);
        elementBuilder.widget(textboxWidget.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("city");
        textboxWidget = new WidgetBuilder("textbox")
                .addProperty("title", "市")
                .isVisible(false);
        elementBuilder.widget(textboxWidget.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("xzqdm");
        textboxWidget = new WidgetBuilder("textbox")
                .addProperty("title", "区")
                .isVisible(false);
        elementBuilder.widget(textboxWidget.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("town");
        textboxWidget = new WidgetBuilder("textbox")
                .addProperty("title", "乡")
                .isVisible(false);
        elementBuilder.widget(textboxWidget.build());
        builder.addElement(elementBuilder.build());

        elementBuilder = new ElementBuilder("village");
        textboxWidget = new WidgetBuilder("textbox")
                .addProperty("title", "街")
                .isVisible(false);
        elementBuilder.widget(textboxWidget.build());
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
