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

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.common.lib.common.Function;
import com.ixderio.common.R;
import com.ixderio.common.common.manager.HouseUrlManager;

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
     */
    private static Function<String, String> rangeVerifier = s -> validateRedLineWidth(s);

    /**
     * Handed to each delegate config on every lookup. It is protected so subclasses can reach the
     * same Context.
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

        FormInfo oldHouseSurveyDetailFormConfig = new OldHouseSurveyDetailFormConfig(mContext).getFormInfo(key);
        if (oldHouseSurveyDetailFormConfig != null) {
            return oldHouseSurveyDetailFormConfig;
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

}
