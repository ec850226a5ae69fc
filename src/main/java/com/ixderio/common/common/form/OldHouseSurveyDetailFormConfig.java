/*
 * Builds survey form layouts in code and serves them by key. getFormInfo matches a key against the
 * ten String constants and calls the matching protected builder method, which returns a FormInfo
 * assembled through FormBuilder, ElementBuilder and WidgetBuilder. Keys come in pages: T1 and T3
 * for city forms, New1 to New3 for country forms, and QG_ counterparts of all five. Layouts read
 * shared state at build time: provinces from the local dictionary, UserConstant.isQC for the
 * check-status fields, HouseUrlManager.IS_COUNTRY_FORM for survey-status choices, and the stored
 * Context for one photo title. No result is cached, so every lookup runs its builder chain again.
 */
package com.ixderio.common.common.form;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.common.R;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.web.model.ProvinceBean;

import java.util.List;

/**
 * Holds the Context and the key-to-builder routing. The builder methods are protected and
 * non-final, so a subclass can override a single page, and getFormInfo will reach the override
 * through normal virtual dispatch.
 */
public class OldHouseSurveyDetailFormConfig {
    //市内简要调查表
    public static final String FORM_CITY_HOUSE_INFO_T1_OLD_HOUSE = "FORM_CITY_HOUSE_INFO_T1_OLD_HOUSE";
    /**
     * Key for the city T3 page. Every key's value equals its own name. Being a static final String
     * literal makes it a compile-time constant, which Java requires before it can serve as a case
     * label in getFormInfo. The same constant is also the argument to new FormBuilder in its
     * builder method, so the lookup key and the builder argument stay one string as long as both
     * uses go through the constant.
     */
    public static final String FORM_CITY_HOUSE_INFO_T3_OLD_HOUSE = "FORM_CITY_HOUSE_INFO_T3_OLD_HOUSE";

    /**
     * QG_ keys mirror the plain city and country keys with a QG_ prefix. Their builders mark more
     * fields isRequired(true), and on many they also call addProperty with
     * PROPERTY_REQUIRED_WHEN_SAVE and the boolean true, while the other addProperty calls in this
     * class pass strings.
     */
    public static final String QG_FORM_CITY_HOUSE_INFO_T1_OLD_HOUSE = "QG_FORM_CITY_HOUSE_INFO_T1_OLD_HOUSE";
    /**
     * Key for the QG_ city page built by getQG_FormCityHouseInfoT3. That page holds the
     * renovation, crack and photo fields but, unlike the plain T3 page, no survey-status, remark
     * or supplementary-reason fields.
     */
    public static final String QG_FORM_CITY_HOUSE_INFO_T3_OLD_HOUSE = "QG_FORM_CITY_HOUSE_INFO_T3_OLD_HOUSE";
    /**
     * Key for the first QG_ country page. Its builder also carries survey status, remarks,
     * surveyor details and the check-status fields.
     */
    public static final String QG_FORM_COUNTRY_HOUSE_INFO_NEW1_OLD_HOUSE = "QG_FORM_COUNTRY_HOUSE_INFO_NEW1_OLD_HOUSE";
    /**
     * Key for the second QG_ country page, which holds floors, area, construction era, structure,
     * use and safety-appraisal fields.
     */
    public static final String QG_FORM_COUNTRY_HOUSE_INFO_NEW2_OLD_HOUSE = "QG_FORM_COUNTRY_HOUSE_INFO_NEW2_OLD_HOUSE";
    /**
     * Key for the third QG_ country page, which holds design, anti-seismic measures,
     * reinforcement, damage and three image pickers.
     */
    public static final String QG_FORM_COUNTRY_HOUSE_INFO_NEW3_OLD_HOUSE = "QG_FORM_COUNTRY_HOUSE_INFO_NEW3_OLD_HOUSE";

    /**
     * Key for the first plain country page. This set spreads its fields over three pages, and the
     * first page ends with surveyor details and the check-status fields.
     */
    public static final String FORM_COUNTRY_HOUSE_INFO_NEW1_OLD_HOUSE = "FORM_COUNTRY_HOUSE_INFO_NEW1_OLD_HOUSE";
    /**
     * Key for the second plain country page, where every element except fwmj is given
     * isVisible(false).
     */
    public static final String FORM_COUNTRY_HOUSE_INFO_NEW2_OLD_HOUSE = "FORM_COUNTRY_HOUSE_INFO_NEW2_OLD_HOUSE";
    /**
     * Key for the third plain country page, which holds survey status, remarks and the image
     * pickers for this set.
     */
    public static final String FORM_COUNTRY_HOUSE_INFO_NEW3_OLD_HOUSE = "FORM_COUNTRY_HOUSE_INFO_NEW3_OLD_HOUSE";



    /**
     * Context given to the constructor. In the shown builders it is read only by
     * getFormCityHouseInfoT3, to resolve the photo title resource, so a null here breaks only that
     * page. Being protected and non-final, it can be read or replaced by subclasses.
     */
    protected Context mContext;

    /**
     * Stores the Context without checks and does no other work. Dictionaries, UserConstant.isQC
     * and HouseUrlManager.IS_COUNTRY_FORM are read later, inside each getFormInfo call, so one
     * long-lived instance picks up the current values of those flags every time a form is
     * requested.
     */
    public OldHouseSurveyDetailFormConfig(Context context) {
        this.mContext = context;
    }

    /**
     * 获取配置的Form实体类
     *
     * @param defname 配置表单对应的defname
     */
    public FormInfo getFormInfo(String defname) {
        // A switch on a String hashes the value and then compares with equals, so matching is
        // exact and case-sensitive. "FORM_CITY_HOUSE_INFO_T1_OLD_HOUSE" reaches
        // getFormCityHouseInfoT1, while the same text in lower case or with a trailing space
        // reaches the default branch. A null defname throws NullPointerException here, before any
        // case is tried, so callers must not pass null.
        switch (defname) {
            case FORM_CITY_HOUSE_INFO_T1_OLD_HOUSE:
                // Runs the T1 city chain. On each call it also creates a new AgDictRepository and
                // reads the province list from it before any element is added.
                return getFormCityHouseInfoT1();
            case FORM_CITY_HOUSE_INFO_T3_OLD_HOUSE:
                // Of all the builders, this is the one that uses mContext, calling getString on it
                // for the photo title. If a null Context was passed to the constructor, this
                // return throws NullPointerException while every other key still builds.
                return getFormCityHouseInfoT3();

            case QG_FORM_CITY_HOUSE_INFO_T1_OLD_HOUSE:
                // Runs the QG_ T1 city chain. Compared with plain T1, it requires a Chinese
                // character in names, splits the address into street, number and building fields,
                // and replaces the households count with a required suite count. It also moves
                // survey status and the no-survey reason onto this first page.
                return getQG_FormCityHouseInfoT1();
            case QG_FORM_CITY_HOUSE_INFO_T3_OLD_HOUSE:
                // Builds nine elements for the QG_ T3 page. These are the crack, renovation and
                // reinforcement choices, and the year pickers gzsj and jgsj, which are hidden and
                // required here but not hidden on plain T3. Then come property management, a
                // hidden disabled cbjl from house_survey_result, and two required image pickers:
                // photosfile, with maxLimit passed as the string "3", and a hidden photo_lfbxqxzp.
                // It reads neither mContext nor HouseUrlManager and puts no survey-status choice
                // on the page.
                return getQG_FormCityHouseInfoT3();
            case QG_FORM_COUNTRY_HOUSE_INFO_NEW1_OLD_HOUSE:
                // Runs the QG_ country page-1 chain. Like QG_ T1, it reads provinces on each call
                // and fills xcdcqk from LocalDictConfig.QG_investigation() without consulting
                // HouseUrlManager.
                return getQG_FormCountryHouseInfoNew1();
            case QG_FORM_COUNTRY_HOUSE_INFO_NEW2_OLD_HOUSE:
                // Builds the QG_ country page 2 without provinces or mContext. cs accepts 1 to 50
                // through the alternatives [1-9], [1-4][0-9] and 50. dcmj accepts 1 to 99999 by
                // [1-9]\d{0,4} or 100000 to 499999 by [1-4]\d{5}, each with up to two decimals, so
                // "123456.7" passes and "500000" does not. dcmj_independent stops below 5000 the
                // same way. Only cs, jzndQg, jglxQg and jzfsQg are not given isVisible(false). The
                // structure sub-choices, the use fields, the school and clinic yes/no questions
                // and the appraisal group ending in the untitled jdsfaq all start hidden.
                return getQG_FormCountryHouseInfoNew2();
            case QG_FORM_COUNTRY_HOUSE_INFO_NEW3_OLD_HOUSE:
                // Builds the QG_ country page 3. fwsjfs, sfkzQg and kzgzcsQg start hidden,
                // kzgzcsQg being set without maxLimit from house_kzgzcs_qg. sfkzjg and ywlfbxqx
                // are visible single choices, and jgsj is a hidden year picker. Three image
                // pickers follow: photosfile, visible with maxLimit(3) and no minLimit, plus
                // photo_kzcszpQg and photo_lfbxqxzp, both hidden. All nine elements on this page
                // are marked isRequired(true).
                return getQG_FormCountryHouseInfoNew3();

            case FORM_COUNTRY_HOUSE_INFO_NEW1_OLD_HOUSE:
                // Runs the plain country page-1 chain. It reads provinces as T1 does but, unlike
                // QG_ page 1, keeps a single map_address text field and builds most household and
                // building fields hidden.
                return getFormCountryHouseInfoNew1();
            case FORM_COUNTRY_HOUSE_INFO_NEW2_OLD_HOUSE:
                // Builds the plain second country page without provinces or mContext. fwmj is the
                // one element not given isVisible(false), and it starts disabled with default "0".
                // cs accepts 1 to 30 through [1-9], [1-2][0-9] and 30. dcmj reaches 4999999.99 via
                // [1-4]\d{6}, while dcmj_independent stops below 5000: "4999.5" passes through
                // [1-4]\d{3}, and "5000" matches no alternative. gkjsj is a plain text field here,
                // not the year picker used for the same key on page 3.
                return getFormCountryHouseInfoNew2();
            case FORM_COUNTRY_HOUSE_INFO_NEW3_OLD_HOUSE:
                // Builds the plain third country page. The ten renovation and seismic elements,
                // from ywwygl to gznr, are all given isVisible(false). xcdcqk takes its options
                // from QG_investigation() when HouseUrlManager.IS_COUNTRY_FORM is true and from
                // investigation() otherwise, decided when this call runs. bxdcyy is free text here
                // rather than the dictionary choice used on QG_ pages, and xbcdcyy with xbcdcqtyy
                // adds a hidden supplementary-reason pair. photosfile sets minLimit(2) and
                // maxLimit(3), and the hidden photo_lfbxqxzp sets limits of 1 and 3.
                return getFormCountryHouseInfoNew3();
            // Keys outside the ten constants land here. The empty default leaves the switch, and
            // execution continues to the null return.
            default:
                //do nothing
        }

        // Reached only for an unmatched key, so callers must check for null before using the
        // FormInfo. For example, "qg_form_city_house_info_t1_old_house" ends here because case
        // differs.
        return null;
    }

    /**
     * 获取配置的Form实体类，市内简要调查表第一页
     */
    protected FormInfo getFormCityHouseInfoT1() {
        //请使用ElementBuilder与WidgetBuilder构建
        List provinceItems = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);

        // Adds the T1 city elements in sequence. The address choices cascade through
        // relativeElements, province to city to xzqdm to town to village. Only province gets
        // options here, from provinceItems, and village closes the chain as the one level not
        // marked required. Numeric fields carry regexes whose remarks state the range. For
        // example, rk takes 0, 1 to 9999 through [1-9]\d{0,3}, 10000 to 49999 through [1-4]\d{4},
        // or exactly 50000, so "23456" passes and "50001" fails. reviewStatus and reviewOption are
        // enabled only when UserConstant.isQC holds, and jhr to jhsj are visible only then.
        return new FormBuilder(FORM_CITY_HOUSE_INFO_T1_OLD_HOUSE)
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
                .addElement(
                        new ElementBuilder("fwlb").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("房屋类别")
                                .isRequired(true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getBuildTypeCity())
                                .defaultSelection(0)
                                .build())
                                .build())

                //市内楼栋
                .addElement(
                        new ElementBuilder("bh").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "编号")
                                .isVisible(false)
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("mc").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "小区名称")
                                .isRequired(true)
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("jzmc").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑名称")
                                .isRequired(true)
                                .build())
                                .build()
                )

                //地址
                .addElement(
                        new ElementBuilder("province").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(provinceItems)
                                .relativeElements("city")
                                .isRequired(true)
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("city").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .isRequired(true)
                                .defaultSelection(0)
                                .relativeElements("xzqdm")
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("xzqdm").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("town").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .relativeElements("village")
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("village").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .hint("请选择")
                                .build()
                        )
                                .build())


                .addElement(
                        new ElementBuilder("map_address").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑地址")
                                .isRequired(true)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("cqdw").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "产权单位(如有)")
                                .hint("请填写")
                                .build())
                                .build())


                .addElement(
                        new ElementBuilder("jgdm").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机构代码(身份证号)")
                                .hint("请填写")
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("households").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "户数(户)")
                                .textInputType("number")
                                .regex("(^$)|^([1-9]\\d{0,3})|10000|0$")
                                .regexRemark("请输入正确的整数，0≤户数≤10000的整数")
                                .maxLimit(3)
                                .hint("请填写")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("sfcqdj").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "产权登记")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNoN())
                                .hint("请选择")
                                .build()).build())

                //隐蔽 人数(人)
                .addElement(new ElementBuilder("rk").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "人数(人)")
                        .textInputType("number")
                        .regex("(^$)|^(?:[1-9]\\d{0,3}|0|50000|[1-4]\\d{4})$")
                        .regexRemark("请输入正确的整数，0≤人数≤50000的整数")
                        .hint("请填写")
                        .isVisible(false)
                        .maxLimit(3)
                        .build())
                        .build()
                )

                .addElement(
                        new ElementBuilder("dscs").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地上层数(层)")
                                .textInputType("number")
                                .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                .regexRemark("请输入正确的整数，1≤地上层数≤250的整数")
                                .hint("请填写")
                                .maxLimit(2)
                                .build())
                                .build())


                .addElement(
                        new ElementBuilder("dxcs").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地下层数(层)")
                                .textInputType("number")
                                .regex("(^$)|^([0-9])$")
                                .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                .maxLimit(2)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("fwmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(10)
                                .hint("请填写")
                                .build()
                        ).build()
                )
                .addElement(
                        new ElementBuilder("dcmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .maxLimit(10)
                                .hint("请填写")
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(^[1-4]\\d{6}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000000，保留2位小数")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("gd").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑高度(m)")
                                .textInputType("numberDecimal")
                                .maxLimit(5)
                                .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<1000，保留2位小数")
                                .hint("请填写")
                                .build())
                                .build())

                //建造日期
                .addElement(new ElementBuilder("buildTime").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "建成时间(年)")
                        .formatDisplay("y")
                        .formatValue("y")
                        .defaultValue("")
                        .build())
                        .build()
                )

                //不利场地情况
                .addElement(
                        new ElementBuilder("cdqk").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否属不利场地")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("city_house_cdqk")
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("czfwjglx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "结构类型")
                                .maxLimit(1)
                                .dictTypeCode("city_residential_structure")
                                .hint("请选择")
                                .build())
                                .build()
                )
                //砖木
                .addElement(
                        new ElementBuilder("subJglx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "二级结构类型")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("city_residential_structure_masonry")
                                .hint("请选择")
                                .build())
                                .build()
                )
                //其他
                .addElement(
                        new ElementBuilder("qtjglx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "其他结构类型")
                                .hint("请选择")
                                .dictTypeCode("city_country_structure_qita_expand")
                                .isRequired(true)
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                                .build()
                )

                //用途
                .addElement(
                        new ElementBuilder("fwyt").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "建筑用途")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("city_house_purpose")
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("subFwyt").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "二级建筑用途")
                                .maxLimit(1)
                                .hint("请填写")
                                .isVisible(false)
                                .build())
                                .build()
                )

                .addElement(
                        new ElementBuilder("qtfwyt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他建筑用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build()
                )

                //是否采用减隔震
                .addElement(
                        new ElementBuilder("sfcyjgz").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否采用减隔震")
                                .maxLimit(1)
                                .dictTypeCode("city_house_sfcyjgz")
                                .hint("请选择")
                                .build())
                                .build()
                )

                .addElement(
                        new ElementBuilder("sfbhxjz").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否保护性建筑")
                                .maxLimit(1)
                                .dictTypeCode("city_house_sfbhxjz")
                                .hint("请选择")
                                .build())
                                .build()
                )

                .addElement(
                        new ElementBuilder("sfzysjjz").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否专业设计建造")
                                .maxLimit(1)
                                .dictTypeCode("city_house_sfzysjjz")
                                .hint("请选择")
                                .build())
                                .build()
                )


                //调查只读信息
                .addDivider()
                .addElement(new ElementBuilder("dcr").widget(new WidgetBuilder("textbox")
                        .title("调查人")
                        .isEnable(false)
                        .build())
                        .build()
                )
                .addElement(new ElementBuilder("orgName").widget(new WidgetBuilder("textbox")
                        .title("所属单位")
                        .isEnable(false)
                        .build())
                        .build()
                )

                .addElement(new ElementBuilder("phone").widget(new WidgetBuilder("textbox")
                        .title("联系电话")
                        .isEnable(false)
                        .build())
                        .build()
                )
                .addElement(new ElementBuilder("dcsj").widget(new WidgetBuilder("textbox")
                        .title("调查时间")
                        .isEnable(false)
                        .build())
                        .build()
                )

                .addDivider()
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "检核状态")
                                .maxLimit(1)
                                .initData(LocalDictConfig.reviewStatus())
                                .hint("请选择")
                                .isEnable(UserConstant.isQC)
                                .build())
                        .build())
                .addElement(new ElementBuilder("reviewOption")
                        .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "检核意见")
                                .maxLimit(248)
                                .initData(LocalDictConfig.reviewStatus())
                                .hint("请填写")
                                .isEnable(UserConstant.isQC)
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
    }

    /**
     * 获取配置的Form实体类，市内简要调查表第三页
     */
    protected FormInfo getFormCityHouseInfoT3() {

        // Adds the T3 city elements. The renovation and reinforcement choices, filled from
        // yesOrNoN(), are each followed by a year picker, gzsj and jgsj, which are not hidden on
        // this page. cbjl is a hidden, disabled choice from house_survey_result. The choice
        // between the two xcdcqk option lists is made once per build, from
        // HouseUrlManager.IS_COUNTRY_FORM. bxdcyy, xbcdcyy and xbcdcqtyy are hidden required
        // reason fields. photosfile gives maxLimit and minLimit as the strings "3" and "1" plus a
        // tips text, while photo_lfbxqxzp uses the maxLimit(3) and minLimit(1) setters.
        return new FormBuilder(FORM_CITY_HOUSE_INFO_T3_OLD_HOUSE)

                //改造加固情况
                .addElement(new ElementBuilder("ywlfbxqx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "有无明显裂缝、倾斜、变形等")
                        .maxLimit(1)
                        .initData(LocalDictConfig.isHasN())
                        .hint("请选择")
                        .build())
                        .build())
                .addElement(new ElementBuilder("sfszcg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "是否进行过改造")
                        .maxLimit(1)
                        .initData(LocalDictConfig.yesOrNoN())
                        .hint("请选择")
                        .build())
                        .build())


                .addElement(new ElementBuilder("gzsj").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "改造时间(年)")
                        .formatDisplay("y")
                        .formatValue("y")
                        .defaultValue("")
                        .build()).
                        build()
                )

                .addElement(new ElementBuilder("sfkzjg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "是否进行过抗震加固")
                        .maxLimit(1)
                        .initData(LocalDictConfig.yesOrNoN())
                        .hint("请选择")
                        .build())
                        .build())

                .addElement(new ElementBuilder("jgsj").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "抗震加固时间(年)")
                        .formatDisplay("y")
                        .formatValue("y")
                        .defaultValue("")
                        .build()).
                        build()
                )

                .addElement(new ElementBuilder("ywwygl").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "有无物业管理")
                        .maxLimit(1)
                        .initData(LocalDictConfig.isHasN())
                        .hint("请选择")
                        .build())
                        .build())

                .addElement(
                        new ElementBuilder("cbjl")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .addProperty("title", "初步结论")
                                        .dictTypeCode("house_survey_result")
                                        .isEnable(false)
                                        .isVisible(false)
                                        .hint("暂无结果")
                                        .build())
                                .build())
                .addDivider()

                .addDivider()
                //现场调查情况
                .addElement(
                        new ElementBuilder("xcdcqk")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .title("现场调查情况")
                                        .maxLimit(1)
                                        .initData(HouseUrlManager.IS_COUNTRY_FORM?LocalDictConfig.QG_investigation():LocalDictConfig.investigation())
                                        .hint("请选择")
                                        .build())
                                .build())
                .addElement(
                        new ElementBuilder("bxdcyy")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("不需要调查原因")
                                        .hint("请填写")
                                        .isRequired(true)
                                        .isVisible(false)
                                        .build())
                                .build())


                //需补充调查原因
                .addElement(
                        new ElementBuilder("xbcdcyy")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .title("需补充调查原因")
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.surveyCase())
                                        .hint("请选择")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .build())
                                .build())

                //其他原因
                .addElement(
                        new ElementBuilder("xbcdcqtyy")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("其他原因")
                                        .hint("请填写")
                                        .isRequired(true)
                                        .isVisible(false)
                                        .build())
                                .build())


                .addElement(new ElementBuilder("bz").widget(new WidgetBuilder("textarea")
                        .title("备注")
                        .maxLimit(1000)
                        .build())
                        .build())
                .addDivider()


                .addElement(new ElementBuilder("photosfile").widget(new WidgetBuilder("imagepicker")
                        .addProperty("title", mContext.getString(R.string.form_now_the_photo))
                        .isRequired(true)
                        .addProperty("maxLimit", "3")
                        .addProperty("minLimit", "1")
                        .addProperty("tips", "照片必须上传，不超过3张")
                        .build())
                        .build())
                .addDivider()


                .addElement(new ElementBuilder("photo_lfbxqxzp").widget(new WidgetBuilder("imagepicker")
                        .addProperty("title", "变形损伤照片（1-3张)")
                        .maxLimit(3)
                        .minLimit(1)
                        .hint("照片必须上传，不超过3张")
                        .isVisible(false)
                        .isRequired(true)
                        .build())
                        .build())
                .build();
    }


    /**
     * 获取配置的Form实体类，城镇简要调查表第一页(全国）
     */
    protected FormInfo getQG_FormCityHouseInfoT1() {
        //请使用ElementBuilder与WidgetBuilder构建
        List provinceItems = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);

        return new FormBuilder(QG_FORM_CITY_HOUSE_INFO_T1_OLD_HOUSE)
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
                .addElement(
                        new ElementBuilder("fwlb").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("房屋类别")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE",true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getBuildTypeCity())
                                .defaultSelection(0)
                                .build())
                                .build())

                //市内楼栋
                .addElement(
                        new ElementBuilder("bh").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "编号")
                                .isVisible(false)
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("mc").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "小区名称")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("jzmc").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑名称")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("建筑名称不允许为纯数值、纯英文字符或纯数字+英文")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .build())
                                .build()
                )

                //地址
                .addElement(
                        new ElementBuilder("province").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(provinceItems)
                                .relativeElements("city")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("city").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .defaultSelection(0)
                                .relativeElements("xzqdm")
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("xzqdm").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("town").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("village")
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("village").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请选择")
                                .build()
                        )
                                .build())


                .addElement(
                        //地址分割开
                        new ElementBuilder("tip_dz").widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("建筑地址")
                                .build()
                        )
                                .build())
                .addElement(
                        new ElementBuilder("luQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "路(街、巷)")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(50)
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("haoQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "号")
                                .maxLimit(50)
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("dongQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "栋")
                                .maxLimit(50)
                                .build()
                        )
                                .build()
                )
                .addDivider()


                .addElement(
                        new ElementBuilder("cqdw").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "产权单位(如有)")
                                .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                                .regexRemark("产权单位不允许为纯数值、纯英文字符或纯数字+英文")
                                .hint("请填写")
                                .build())
                                .build())


                .addElement(
                        new ElementBuilder("jgdm").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机构代码(身份证号)")
                                .hint("请填写")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("taoshuQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "套数(套)")
                                .textInputType("number")
                                .regex("(^$)|^([1-9]\\d{0,3})|10000$")
                                .regexRemark("请输入正确的整数，0<套数≤10000的整数")
                                .maxLimit(3)
                                .isRequired(true)
                                .hint("请填写")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("sfcqdj").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否产权登记")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.yesOrNoN())
                                .hint("请选择")
                                .build()).build())

                .addElement(new ElementBuilder("rk").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "人数(人)")
                        .textInputType("number")
                        .regex("(^$)|^(?:[1-9]\\d{0,3}|0|50000|[1-4]\\d{4})$")
                        .regexRemark("请输入正确的整数，0≤人数≤50000的整数")
                        .hint("请填写")
                        .isRequired(true)
                        .isVisible(false)
                        .maxLimit(3)
                        .build())
                        .build()
                )

                .addElement(
                        new ElementBuilder("dscs").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地上层数(层)")
                                .textInputType("number")
                                .regex("(^$)|([0-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                .regexRemark("请输入正确的整数，0≤地上层数≤250的整数")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(2)
                                .build())
                                .build())


                .addElement(
                        new ElementBuilder("dxcs").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地下层数(层)")
                                .textInputType("number")
                                .regex("(^$)|^([0-9])$")
                                .isRequired(true)
                                .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                .maxLimit(2)
                                .build())
                                .build())


                .addElement(
                        new ElementBuilder("fwmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(10)
                                .hint("请填写")
                                .build()
                        ).build()
                )
                .addElement(
                        new ElementBuilder("dcmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .maxLimit(10)
                                .isRequired(true)
                                .hint("请填写")
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<1000000，保留2位小数")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("gd").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑高度(m)")
                                .textInputType("numberDecimal")
                                .maxLimit(5)
                                .isRequired(true)
                                .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<1000，保留2位小数")
                                .hint("请填写")
                                .build())
                                .build()
                )

                //建造日期
                .addElement(new ElementBuilder("buildTime").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "建造时间(年)")
                        .formatDisplay("y")
                        .formatValue("y")
                        .isRequired(true)
                        .defaultValue("")
                        .build())
                        .build()
                )

                .addElement(
                        new ElementBuilder("cdqk").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否属不利场地")
                                .maxLimit(1)
                                .isRequired(true)
                                .isVisible(false)
                                .dictTypeCode("city_house_cdqk")
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("czfwjglx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "结构类型")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("city_residential_structure")
                                .hint("请选择")
                                .build())
                                .build()
                )

                .addElement(
                        new ElementBuilder("subJglx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "二级结构类型")
                                .maxLimit(1)
                                .isRequired(true)
                                .isVisible(false)
                                .dictTypeCode("city_residential_structure_masonry")
                                .hint("请选择")
                                .build())
                                .build()
                )

                //其他
                .addElement(
                        new ElementBuilder("qtjglx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "其他结构类型")
                                .hint("请选择")
                                .dictTypeCode("city_country_structure_qita_expand")
                                .isRequired(true)
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                                .build()
                )

                //用途
                .addElement(
                        new ElementBuilder("fwyt").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "建筑用途")
                                .maxLimit(1)
                                .isRequired(true)
                                .isVisible(false)
                                .dictTypeCode("city_house_purpose")
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addElement(
                        new ElementBuilder("subFwyt").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "二级建筑用途")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请填写")
                                .isVisible(false)
                                .build())
                                .build()
                )

                .addElement(
                        new ElementBuilder("qtfwyt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他建筑用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build()
                )

                //是否采用减隔震
                .addElement(
                        new ElementBuilder("sfcyjgz").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否采用减隔震")
                                .maxLimit(1)
                                .isRequired(true)
                                //默认为“未采用”
                                .defaultValue("未采用")
                                .dictTypeCode("city_house_sfcyjgz")
                                .hint("请选择")
                                .build())
                                .build()
                )

                .addElement(
                        new ElementBuilder("sfbhxjz").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否保护性建筑")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("city_house_sfbhxjz")
                                .hint("请选择")
                                .build())
                                .build()
                )

                .addElement(
                        new ElementBuilder("sfzysjjz").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否专业设计建造")
                                .maxLimit(1)
                                .isRequired(true)
                                .dictTypeCode("city_house_sfzysjjz")
                                .hint("请选择")
                                .build())
                                .build()
                )

                .addElement(
                        new ElementBuilder("sfqdsgxk").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否取得施工许可")
                                .maxLimit(1)
                                .dictTypeCode("city_house_sfqdsgxk")
                                .hint("请选择")
                                .build())
                                .build()
                )
                .addDivider()

                //现场调查情况
                .addElement(
                        new ElementBuilder("xcdcqk")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .title("现场调查情况")
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.QG_investigation())
                                        .hint("请选择")
                                        .build())
                                .build())

                .addElement(
                        new ElementBuilder("bxdcyy")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .title("不需要调查原因")
                                        .maxLimit(1)
                                        .dictTypeCode("house_bxdcyy_qg")
                                        .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                        .hint("请选择")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .build())
                                .build())


                .addElement(new ElementBuilder("bz").widget(new WidgetBuilder("textarea")
                        .title("备注")
                        .maxLimit(1000)
                        .build())
                        .build())

                //调查只读信息
                .addElement(new ElementBuilder("dcr").widget(new WidgetBuilder("textbox")
                        .title("调查人")
                        .isEnable(false)
                        .build())
                        .build()
                )

                //所属单位
                .addElement(new ElementBuilder("userDescribe").widget(new WidgetBuilder("textbox")
                        .title("所属单位")
                        .isEnable(false)
                        .build())
                        .build()
                )

                .addElement(new ElementBuilder("phone").widget(new WidgetBuilder("textbox")
                        .title("联系电话")
                        .isEnable(false)
                        .build())
                        .build()
                )

                .addElement(new ElementBuilder("dcsj").widget(new WidgetBuilder("textbox")
                        .title("调查时间")
                        .isEnable(false)
                        .build())
                        .build()
                )

                .addDivider()

                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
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
                //回头看相关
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

    /**
     * 获取配置的Form实体类，城镇简要调查表第三页(全国）
     */
    protected FormInfo getQG_FormCityHouseInfoT3() {
        //请使用ElementBuilder与WidgetBuilder构建

        return new FormBuilder(QG_FORM_CITY_HOUSE_INFO_T3_OLD_HOUSE)

                //改造加固情况
                .addElement(new ElementBuilder("ywlfbxqx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "有无明显裂缝、倾斜、变形等")
                        .maxLimit(1)
                        .isRequired(true)
                        .initData(LocalDictConfig.isHasN())
                        .hint("请选择")
                        .build())
                        .build())
                .addElement(new ElementBuilder("sfszcg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "是否进行过改造")
                        .maxLimit(1)
                        .isRequired(true)
                        .initData(LocalDictConfig.yesOrNoN())
                        .hint("请选择")
                        .build())
                        .build())


                .addElement(new ElementBuilder("gzsj").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "改造时间(年)")
                        .formatDisplay("y")
                        .formatValue("y")
                        .isRequired(true)
                        .defaultValue("")
                        .isVisible(false)
                        .build()).
                        build()
                )

                .addElement(new ElementBuilder("sfkzjg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "是否进行过抗震加固")
                        .maxLimit(1)
                        .isRequired(true)
                        .initData(LocalDictConfig.yesOrNoN())
                        .hint("请选择")
                        .build())
                        .build())

                .addElement(new ElementBuilder("jgsj").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "抗震加固时间(年)")
                        .formatDisplay("y")
                        .formatValue("y")
                        .isRequired(true)
                        .defaultValue("")
                        .isVisible(false)
                        .build()).
                        build()
                )

                .addElement(new ElementBuilder("ywwygl").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "有无物业管理")
                        .maxLimit(1)
                        .isRequired(true)
                        .initData(LocalDictConfig.isHasN())
                        .hint("请选择")
                        .build())
                        .build())

                .addElement(
                        new ElementBuilder("cbjl")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .addProperty("title", "初步结论")
                                        .dictTypeCode("house_survey_result")
                                        .isEnable(false)
                                        .isRequired(true)
                                        .isVisible(false)
                                        .hint("暂无结果")
                                        .build())
                                .build())
                .addDivider()

                /********* 城镇简要调查表第三页-附件上传 */
                .addElement(new ElementBuilder("photosfile").widget(new WidgetBuilder("imagepicker")
                        .isRequired(true)
                        .addProperty("title", "现场照片(1-3张)")
                        .addProperty("maxLimit", "3")
                        .build())
                        .build())
                .addDivider()

                .addElement(new ElementBuilder("photo_lfbxqxzp").widget(new WidgetBuilder("imagepicker")
                        .addProperty("title", "变形损伤照片(1-3张)")
                        .maxLimit(3)
                        .isVisible(false)
                        .isRequired(true)
                        .build())
                        .build())
                .build();
    }

    /**
     * 获取配置的Form实体类，城镇版农房调查表第一页(全国）
     */
    protected FormInfo getQG_FormCountryHouseInfoNew1() {
        //请使用ElementBuilder与WidgetBuilder构建
        List provinceItems = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);

        return new FormBuilder(QG_FORM_COUNTRY_HOUSE_INFO_NEW1_OLD_HOUSE)
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .addProperty("title", "房屋编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")//地图跳转类
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0")
                                .isEnable(false)
                                .maxLimit(50)
                                .build())
                        .build())

                //房屋类别
                .addElement(
                        new ElementBuilder("houseType").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("房屋类别")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getBuildTypeCounNew())
                                .defaultSelection(0)
                                .build())
                                .build())

                //楼栋
                .addElement(
                        new ElementBuilder("bh")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "编号")
                                        .isVisible(false)
                                        .build())
                                .build())
                .addElement(
                        new ElementBuilder("fwlb")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "农村房屋字段储存")
                                        .isVisible(false)
                                        .build())
                                .build())
                .addElement(
                        new ElementBuilder("fwlx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "房屋类型")
                                .hint("请选择")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .dictTypeCode("country_house_fwlx_qg")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("province").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(provinceItems)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("city")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("city").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("xzqdm")
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("xzqdm").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("town").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .relativeElements("village")
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("village").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("information_acquisition")
                                .widget(new WidgetBuilder("form_button")
                                        .hint("农村房屋安全隐患排查数据")
                                        .isVisible(false)
                                        .build())
                                .build())

                .addElement(
                        //地址分割开
                        new ElementBuilder("tip_dz").widget(new WidgetBuilder("DIVIDER_TIP_GROUP")
                                .title("建筑地址")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("zuQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "组")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(50)
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("luQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "路(街、巷)")
                                .isRequired(true)
                                .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                .maxLimit(50)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("haoQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "号")
                                .maxLimit(50)
                                .build())
                                .build())

                .addDivider()

                .addElement(new ElementBuilder("jzmc").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "建筑（小区）名称")
                        .isVisible(false)
                        .isRequired(true)
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                        .regexRemark("不允许为纯数值、纯英文字符或纯数字+英文")
                        .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                        .maxLimit(50)
                        .build())
                        .build())
                .addElement(new ElementBuilder("ldhQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "楼栋号或名称")
                        .isVisible(false)
                        .isRequired(true)
                        .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                        .maxLimit(50)
                        .build())
                        .build())
                .addElement(new ElementBuilder("azhs").widget(new WidgetBuilder("TAG_EDIT_TEXT")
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
                .addElement(new ElementBuilder("hzxm").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "户主姓名")
                        .regex("(^$)|.*[\\u4e00-\\u9fa5].*")
                        .regexRemark("不允许为纯数值、纯英文字符或纯数字+英文")
                        .maxLimit(50)
                        .isRequired(true)
                        .hint("输入姓名")
                        .build())
                        .build())
                .addElement(new ElementBuilder("hzlxQg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "户主类型")
                        .hint("请选择")
                        .isRequired(true)
                        .maxLimit(1)
                        .dictTypeCode("house_hzlx_qg")
                        .build())
                        .build())
                .addDivider()

                .addElement(new ElementBuilder("auxiliary_btn")
                        .widget(new WidgetBuilder("DOUBLIE_FORM_BUTTON")
                                .title("辅助用房")
                                .hint("添加辅助用房,全部隐藏")
                                .build())
                        .build())

                .addDivider()

                //能否入户调查
                .addElement(
                        new ElementBuilder("xcdcqk")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .title("现场调查情况")
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.QG_investigation())
                                        .hint("请选择")
                                        .build())
                                .build())
                .addElement(
                        new ElementBuilder("bxdcyy")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .title("不需要调查原因")
                                        .maxLimit(1)
                                        .dictTypeCode("house_bxdcyy_qg")
                                        .addProperty("PROPERTY_REQUIRED_WHEN_SAVE", true)
                                        .hint("请选择")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .build())
                                .build())

                //备注
                .addElement(new ElementBuilder("bz").widget(new WidgetBuilder("textarea")
                        .title("备注")
                        .maxLimit(1000)
                        .build())
                        .build())
                .addDivider()

                //调查只读信息
                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox")
                                .title("调查人")
                                .isEnable(false)
                                .build())
                        .build()
                )
                .addElement(new ElementBuilder("userDescribe").widget(new WidgetBuilder("textbox")
                        .title("所属单位")
                        .isEnable(false)
                        .build())
                        .build()
                )
                .addElement(new ElementBuilder("phone").widget(new WidgetBuilder("textbox")
                        .title("联系电话")
                        .isEnable(false)
                        .build())
                        .build()
                )
                .addElement(new ElementBuilder("dcsj").widget(new WidgetBuilder("textbox")
                        .title("调查时间")
                        .isEnable(false)
                        .build())
                        .build()
                )
                .addDivider()

                //检核部分
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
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

                .build();
    }

    /**
     * 获取配置的Form实体类，城镇版农房调查表第二页(全国）
     */
    protected FormInfo getQG_FormCountryHouseInfoNew2() {
        //请使用ElementBuilder与WidgetBuilder构建

        return new FormBuilder(QG_FORM_COUNTRY_HOUSE_INFO_NEW2_OLD_HOUSE)

                .addElement(
                        new ElementBuilder("cs")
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

                .addElement(
                        new ElementBuilder("fwmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .defaultValue("0")
                                .isVisible(false)
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(10)
                                .build()
                        ).build()
                )
                .addElement(
                        new ElementBuilder("dcmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d{0,4})?(\\.\\d{1,2})?$)|(^[1-4]\\d{5}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<500000，保留2位小数")
                                .maxLimit(10)
                                .hint("请填写")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                                .build()
                )

                //户籍调查建筑面积
                .addElement(
                        new ElementBuilder("dcmj_independent").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d{0,2})?(\\.\\d{1,2})?$)|(^[1-4]\\d{3}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000，保留2位小数")
                                .maxLimit(9)
                                .hint("请填写")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                                .build()
                )

                .addElement(
                        new ElementBuilder("jzndQg")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .title("建造年代")
                                        .maxLimit(1)
                                        .dictTypeCode("house_jznd_qg")
                                        .hint("请选择")
                                        .isRequired(true)
                                        .build())
                                .build())

                .addElement(
                        new ElementBuilder("jglxQg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("结构类型")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("house_jglx_qg")
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        //土木结构第几类
                        new ElementBuilder("tmjgQg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "土木结构二级类")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("house_tmjgejl_qg")
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        //用于文本输入
                        new ElementBuilder("qtjglxQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(50)
                                .build())
                                .build())


                //砖（石）木 中承重墙体
                .addElement(
                        new ElementBuilder("czqtQg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "承重墙体")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("house_czqt_qg")
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        //砖（石）木  楼屋盖
                        new ElementBuilder("lwgQg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "楼屋盖")
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("house_lwg_qg")
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("dbkjqtQg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否底部框架砌体结构")
                                .isVisible(false)
                                .isRequired(true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("jzfsQg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("建造方式")
                                .isRequired(true)
                                .maxLimit(1)
                                .dictTypeCode("house_jzfs_qg")
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        //建造方式中的其它
                        new ElementBuilder("qtjzfsQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .maxLimit(50)
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(new ElementBuilder("jzytQg").widget(
                        new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "建筑用途")
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("house_ncfzz_jzyt_qg")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(
                        //建筑用途中的其它
                        new ElementBuilder("qtjzytQg").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .maxLimit(50)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("jyssQg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否为\"中小学幼儿园教学用房及学生宿舍、食堂\"")
                                .isVisible(false)
                                .isRequired(true) //标红*
                                .maxLimit(1) //只能选一个
                                .initData(LocalDictConfig.yesOrNo()) // 是，否
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("ylssQg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否为\"具有外科手术室或急诊科的乡镇卫生院医疗用房\"")
                                .isVisible(false)
                                .isRequired(true) //标红*
                                .maxLimit(1) //只能选一个
                                .initData(LocalDictConfig.yesOrNo()) //是，否
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("sfjgaqjd").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("是否经过安全鉴定")
                                .maxLimit(1)
                                .isVisible(false)
                                .isRequired(true)
                                .dictTypeCode("country_house_dlzz_aqjd_sf")
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        //鉴定年份
                        new ElementBuilder("aqjdnf")
                                .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                        .addProperty("title", "鉴定时间(年)")
                                        .formatDisplay("y")
                                        .formatValue("y")
                                        .defaultValue("")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .build())
                                .build())

                .addElement(
                        //鉴定结论
                        new ElementBuilder("aqjdjl").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("鉴定或评定结论")
                                .maxLimit(1)
                                .dictTypeCode("country_house_dlzz_aqjd_jdjl")
                                .hint("请选择")
                                .isVisible(false)
                                .isRequired(true)
                                .build())
                                .build())

                //是否为危险房屋
                .addElement(
                        new ElementBuilder("jdsfaq").widget(
                                new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .initData(LocalDictConfig.isSafeOrNo())
                                        .maxLimit(1)
                                        .isVisible(false)
                                        .isRequired(true)
                                        .build())
                                .build()
                )
                .build();
    }

    /**
     * 获取配置的Form实体类，城镇版农房调查表第一页
     */
    protected FormInfo getFormCountryHouseInfoNew1() {
        //请使用ElementBuilder与WidgetBuilder构建
        List provinceItems = new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);

        // Adds the plain country page-1 elements. Besides fwbh, houseType, fwlx, the
        // province-to-village cascade, map_address, the surveyor textboxes and the check fields,
        // every element is given isVisible(false). These hidden elements include the household,
        // ID, population, floor, height, area, structure and use fields and the
        // propertiesMultiplex map picker. Counts are checked by regex: czrk accepts "45" through
        // [1-9]\d{0,1}. azrk takes 0 up to 500000 through [1-9]\d{0,4}, [1-4]\d{5} or the literal
        // 500000, so "123456" passes.
        return new FormBuilder(FORM_COUNTRY_HOUSE_INFO_NEW1_OLD_HOUSE)
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("DIY_FORM_MAP")
                                .addProperty("title", "房屋编号")
                                .mapJumpActivity("com.ixderio.agmobile.house.uploadfacility.view.HouseSelectWidgetActivity")//地图跳转类
                                .addProperty("isShowMap", "0")
                                .addProperty("autoLocate", "0")
                                .isEnable(false)
                                .maxLimit(50)
                                .build())
                        .build())

                //房屋类别
                .addElement(
                        new ElementBuilder("houseType").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("房屋类别")
                                .isRequired(true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getBuildTypeCounNew())
                                .defaultSelection(0)
                                .build())
                                .build())

                //楼栋
                .addElement(
                        new ElementBuilder("bh")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "编号")
                                        .isVisible(false)
                                        .build())
                                .build())
                .addElement(
                        new ElementBuilder("fwlb")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "农村房屋字段储存")
                                        .isVisible(false)
                                        .build())
                                .build())

                .addElement(
                        new ElementBuilder("fwlx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "房屋类型")
                                .hint("请选择")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .dictTypeCode("country_house_fwlx")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("xqmc").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "小区名称")
                                .isVisible(false)
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("jzmc").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑（小区）名称")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("province").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .initData(provinceItems)
                                .isRequired(true)
                                .relativeElements("city")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("city").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .defaultSelection(0)
                                .isRequired(true)
                                .relativeElements("xzqdm")
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("xzqdm").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isRequired(true)
                                .relativeElements("town")
                                .defaultSelection(0)
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("town").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属街镇")
                                .maxLimit(1)
                                .isRequired(true)
                                .relativeElements("village")
                                .hint("请选择")
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("village").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("map_address").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑地址")
                                .isRequired(true)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("azhs").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "居住户数(户)")
                                .hint("输入户数")
                                .textInputType("number")
                                .regex("(^$)|^([1-9]\\d{0,4})|100000|0$")
                                .regexRemark("输入正确的整数，0≤户数≤100000的整数")
                                .isVisible(false)
                                .maxLimit(3)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("cqxz").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "产权性质")
                                .maxLimit(1)
                                .dictTypeCode("country_house_xcxxcj_cqxz")
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(//用于输入其他产权性质
                        new ElementBuilder("qtCqxz").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写其他产权性质")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("cqdw").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "产权单位")
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("jgdm").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "机构代码")
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("hzxm").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "户主姓名")
                                .isVisible(false)
                                .hint("输入姓名")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("sfz").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "身份证号")
                                .isVisible(false)
                                .maxLimit(1000000000)
                                .hint("输入身份证号")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("czrk").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "常住人口数(人)")
                                .textInputType("number")
                                .isVisible(false)
                                .regex("(^$)|^([1-9]\\d{0,1})|100|0$")
                                .regexRemark("输入正确的整数，0≤人数≤100的整数")
                                .maxLimit(2)
                                .hint("输入人口数")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("azrk").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "人数(人)")
                                .textInputType("number")
                                .regex("(^$)|^(?:[1-9]\\d{0,4}|0|500000|[1-4]\\d{5})$")
                                .regexRemark("请输入正确的整数，0≤人数≤500000的整数")
                                .isVisible(false)
                                .maxLimit(3)
                                .hint("输入安置人数")
                                .build())
                                .build())


                .addElement(
                        new ElementBuilder("cs")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "建筑层数(层)")
                                        .textInputType("number")
                                        .isVisible(false)
                                        .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                        .regexRemark("请输入正确的整数，1≤建筑层数≤250的整数")
                                        .hint("请填写")
                                        .maxLimit(2)
                                        .build())
                                .build())


                .addElement(
                        new ElementBuilder("dscs").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地上层数(层)")
                                .textInputType("number")
                                .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                .regexRemark("请输入正确的整数，1≤地上层数≤250的整数")
                                .isVisible(false)
                                .hint("请填写")
                                .maxLimit(2)
                                .build())
                                .build())

                //隐藏 地下层数 0~10的整数
                .addElement(
                        new ElementBuilder("dxcs").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地下层数(层)")
                                .textInputType("number")
                                .regex("(^$)|^([0-9])$")
                                .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                .isVisible(false)
                                .hint("请填写")
                                .maxLimit(2)
                                .build())
                                .build())

                //隐藏 建筑高度（米）0<建筑高度<1000，保留2位小数
                .addElement(
                        new ElementBuilder("gd").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑高度(m)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<1000")
                                .isVisible(false)
                                .maxLimit(4)
                                .hint("请填写")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("fwmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .defaultValue("0")
                                .isVisible(false)
                                .isEnable(false)
                                .maxLimit(10)
                                .build()
                        ).build()
                )
                .addElement(
                        new ElementBuilder("dcmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(^[1-4]\\d{6}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000000，保留2位小数")
                                .maxLimit(10)
                                .hint("请填写")
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("buildTime").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "建造时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isVisible(false)
                                .defaultValue("")
                                .build()).
                                build()
                )

                .addElement(
                        new ElementBuilder("jglx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("结构类型")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_dlzz_jglx")
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("subJglx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "二级结构类型")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_dlzz_jglx_qtjg")
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        //用于文本输入
                        new ElementBuilder("subQtjglx").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("qtjglx").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("fwyt").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "用途")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_fzyf_yt") //非住宅 用途
                                .hint("请选择")
                                .build())
                                .build())

                //公共服务建筑类型
                .addElement(
                        new ElementBuilder("subFwyt").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "公共服务建筑")
                                .isVisible(false)
                                .maxLimit(1)
                                .dictTypeCode("country_house_xcxxcj_jzyt_ggfwjz")
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("qtfwyt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())

                //用于文本输入
                .addElement(
                        new ElementBuilder("qtsubFwyt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他用途")// title：标签前一个字段 hint:是输入内容的占位显示
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        //用于文本输入
                        new ElementBuilder("qtjglx").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("propertiesMultiplex").widget(new WidgetBuilder("DIY_FORM_MAP")
                                .mapJumpActivity("com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity")
                                .addProperty("title", "属性复用")
                                .isVisible(false)
                                .hint("从地图中选取复用的房屋")
                                .build())
                                .build())

                .addDivider()

                .addElement(new ElementBuilder("dcr").widget(new WidgetBuilder("textbox")
                        .title("调查人")
                        .isEnable(false)
                        .build())
                        .build()
                )
                .addElement(new ElementBuilder("orgName").widget(new WidgetBuilder("textbox")
                        .title("所属单位")
                        .isEnable(false)
                        .build())
                        .build()
                )
                .addElement(new ElementBuilder("phone").widget(new WidgetBuilder("textbox")
                        .title("联系电话")
                        .isEnable(false)
                        .build())
                        .build()
                )
                .addElement(new ElementBuilder("dcsj").widget(new WidgetBuilder("textbox")
                        .title("调查时间")
                        .isEnable(false)
                        .build())
                        .build()
                )
                .addDivider()

                //检核
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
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
    }

    /**
     * 获取配置的Form实体类，城镇版农房调查表第二页
     */
    protected FormInfo getFormCountryHouseInfoNew2() {
        //请使用ElementBuilder与WidgetBuilder构建

        return new FormBuilder(FORM_COUNTRY_HOUSE_INFO_NEW2_OLD_HOUSE)
                .addElement(
                        new ElementBuilder("cs")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .addProperty("title", "建筑层数(层)")
                                        .textInputType("number")
                                        .isVisible(false)
                                        .regex("(^$)|([1-9])|[1-2][0-9]|30")
                                        .regexRemark("请输入正确的整数，1≤建筑层数≤30的整数")
                                        .hint("请填写")
                                        .maxLimit(1)
                                        .build())
                                .build())

                .addElement(
                        new ElementBuilder("dscs").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地上层数(层)")
                                .textInputType("number")
                                .regex("(^$)|([1-9])|([1-9][0-9])|(1[0-9][0-9])|(2[0-4][0-9])|(250)")
                                .regexRemark("请输入正确的整数，1≤地上层数≤250的整数")
                                .isVisible(false)
                                .hint("请填写")
                                .maxLimit(2)
                                .build())
                                .build())

                //隐藏 地下层数 0~10的整数
                .addElement(
                        new ElementBuilder("dxcs").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "地下层数(层)")
                                .textInputType("number")
                                .regex("(^$)|^([0-9])$")
                                .regexRemark("请输入正确的整数，0≤地下层数<10的整数")
                                .isVisible(false)
                                .hint("请填写")
                                .maxLimit(2)
                                .build())
                                .build())

                //隐藏 建筑高度（米）0<建筑高度<1000，保留2位小数
                .addElement(
                        new ElementBuilder("gd").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑高度(m)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9](\\d{0,2})?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<1000，保留2位小数")
                                .isVisible(false)
                                .maxLimit(4)
                                .hint("请填写")
                                .build())
                                .build())
                //户籍建筑高度
                .addElement(
                        new ElementBuilder("gd_independent").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑高度(m)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|^[1-9]?(\\.\\d{1,2})?$|^[1-4][0-9]?(\\.\\d{1,2})?$|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑高度(m)<50，保留2位小数")
                                .isVisible(false)
                                .maxLimit(3)
                                .hint("请填写")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("fwmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "自动计算建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .defaultValue("0")
                                .isEnable(false)
                                .maxLimit(10)
                                .build())
                                .build())
                .addElement(
                        new ElementBuilder("dcmj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d{0,5})?(\\.\\d{1,2})?$)|(^[1-4]\\d{6}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000000，保留2位小数")
                                .maxLimit(10)
                                .hint("请填写")
                                .isVisible(false)
                                .build())
                                .build())

                //户籍调查建筑面积
                .addElement(
                        new ElementBuilder("dcmj_independent").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "建筑面积(㎡)")
                                .textInputType("numberDecimal")
                                .regex("(^$)|(^[1-9](\\d{0,2})?(\\.\\d{1,2})?$)|(^[1-4]\\d{3}(\\.\\d{1,2})?$)|(^0\\.0[1-9]$)|(^0\\.[1-9](\\d{0,1})?$)")
                                .regexRemark("请输入正确的数字，0<建筑面积(㎡)<5000，保留2位小数")
                                .maxLimit(9)
                                .hint("请填写")
                                .isVisible(false)
                                .build())
                                .build())

                //建筑时间-隐蔽
                .addElement(
                        new ElementBuilder("buildTime").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "建成时间(年)")
                                .formatDisplay("y")
                                .isVisible(false)
                                .formatValue("y")
                                .defaultValue("")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("jglx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("结构类型")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_dlzz_jglx")
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("subJglx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "二级结构类型")
                                .isVisible(false)
                                .dictTypeCode("country_house_dlzz_jglx_qtjg")
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        //用于文本输入
                        new ElementBuilder("subQtjglx").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        //用于文本输入
                        new ElementBuilder("qtjglx").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他") //结构类型其他
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())


                .addElement(
                        new ElementBuilder("fwyt").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "用途")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_fzyf_yt")
                                .hint("请选择")
                                .build())
                                .build())

                //公共服务建筑类型
                .addElement(
                        new ElementBuilder("subFwyt").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "公共服务建筑")
                                .isVisible(false)
                                .maxLimit(1)
                                .dictTypeCode("country_house_xcxxcj_jzyt_ggfwjz")
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(//用于文本输入
                        new ElementBuilder("qtfwyt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他用途")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(new ElementBuilder("qtsubFwyt").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                        .addProperty("title", "其他用途")// title：标签前一个字段 hint:是输入内容的占位显示
                        .hint("请填写")
                        .isRequired(true)
                        .isVisible(false)
                        .build())
                        .build())

                .addElement(
                        new ElementBuilder("wxcd").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("场地情况")
                                .maxLimit(1)
                                .dictTypeCode("country_house_dlzz_wxcd")
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                                .build())
                .addElement(
                        //用于文本输入
                        new ElementBuilder("qtwxcd").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "其他不利场地")
                                .hint("请填写")
                                .isRequired(true)
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("fwsjfs").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("是否采用专业设计或标准图集")
                                .maxLimit(1)
                                .isVisible(false)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("fwsgfs").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("是否由专业建筑工匠或有资质的施工队伍施工")
                                .isVisible(false)
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("sfjgaqjd").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("是否经过安全鉴定")
                                .maxLimit(1)
                                .isVisible(false)
                                .dictTypeCode("country_house_dlzz_aqjd_sf")
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        //鉴定年份
                        new ElementBuilder("aqjdnf")
                                .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                        .addProperty("title", "鉴定时间(年)")
                                        .formatDisplay("y")
                                        .formatValue("y")
                                        .defaultValue("")
                                        .isVisible(false)
                                        .build())
                                .build())

                .addElement(
                        new ElementBuilder("aqjdjl").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("鉴定或评定结论")
                                .maxLimit(1)
                                .dictTypeCode("country_house_dlzz_aqjd_jdjl")
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("jdsfaq").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .initData(LocalDictConfig.isSafeOrNo())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                                .build())

                //改造情况-------------
                .addElement(new ElementBuilder("jzfs").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .title("建造方式")
                        .maxLimit(1)
                        .isVisible(false)
                        .dictTypeCode("country_house_dlzz_jsfs")
                        .hint("请选择")
                        .build())
                        .build())

                .addElement(
                        new ElementBuilder("ywlfbxqx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等")
                                .maxLimit(1)
                                .isVisible(false)
                                .initData(LocalDictConfig.isHasN())
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("sfzxgkj").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("是否改扩建")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(//根据是否改扩建判断时候显示时间
                        //最近一次大中修或改扩建年份
                        new ElementBuilder("gkjsj").widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                .addProperty("title", "最近一次大中修或改扩建年份")
                                .isVisible(false)
                                .hint("请填写")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("gznr").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("改造内容")
                                .maxLimit(1)
                                .dictTypeCode("country_house_gznr")
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("sfyjyhd").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("是否有经营活动")
                                .maxLimit(1)
                                .isVisible(false)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .build())
                                .build())

                .build();
    }


    /**
     * 获取配置的Form实体类，城镇版农房调查表第三页
     */
    protected FormInfo getFormCountryHouseInfoNew3() {
        //请使用ElementBuilder与WidgetBuilder构建

        return new FormBuilder(FORM_COUNTRY_HOUSE_INFO_NEW3_OLD_HOUSE)

                .addElement(
                        new ElementBuilder("ywwygl").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "有无物业管理")
                                .maxLimit(1)
                                .dictTypeCode("country_house_jhzz_ywwygl")
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("sfkzjg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否进行过抗震加固")
                                .maxLimit(1)
                                .dictTypeCode("country_house_jhzz_sfkzjg")
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("jgsj").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "抗震加固时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isRequired(true)
                                .defaultValue("")
                                .isVisible(false)
                                .build()).
                                build()
                )
                //抗震构造措施
                .addElement(
                        new ElementBuilder("kzgzcs").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("抗震构造措施")
                                .isVisible(false)
                                .dictTypeCode("country_house_dlzz_kzgzcs")
                                .hint("请选择")
                                .build())
                                .build()
                )

                .addElement(
                        new ElementBuilder("ywlfbxqx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等")
                                .maxLimit(1)
                                .initData(LocalDictConfig.isHasN())
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("sfszcg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否进行改扩建")
                                .maxLimit(1)
                                .dictTypeCode("country_house_jhzz_sfgz")
                                .isVisible(false)
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(
                        new ElementBuilder("sfzxgkj").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("是否改扩建")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .hint("请选择")
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(
                        //最近一次大中修或改扩建时间
                        new ElementBuilder("gkjsj")
                                .widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                        .addProperty("title", "最近一次大中修或改扩建年份")
                                        .formatDisplay("y")
                                        .formatValue("y")
                                        .isRequired(true)
                                        .defaultValue("")
                                        .isVisible(false)
                                        .build())
                                .build())

                .addElement(
                        new ElementBuilder("gzsj").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                                .addProperty("title", "改造时间(年)")
                                .formatDisplay("y")
                                .formatValue("y")
                                .isRequired(true)
                                .defaultValue("")
                                .isVisible(false)
                                .build())
                                .build())

                .addElement(new ElementBuilder("gznr").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "改造内容")
                        .dictTypeCode("country_house_gznr")
                        .isVisible(false)
                        .hint("请填写")
                        .build())
                        .build())

                .addDivider()
                .addDivider()

                //现场调查情况
                .addElement(
                        new ElementBuilder("xcdcqk")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .title("现场调查情况")
                                        .maxLimit(1)
                                        .initData(HouseUrlManager.IS_COUNTRY_FORM?LocalDictConfig.QG_investigation():LocalDictConfig.investigation())
                                        .hint("请选择")
                                        .build())
                                .build())
                .addElement(
                        new ElementBuilder("bxdcyy")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("不需要调查原因")
                                        .hint("请填写")
                                        .isRequired(true)
                                        .isVisible(false)
                                        .build())
                                .build())


                //需补充调查原因
                .addElement(
                        new ElementBuilder("xbcdcyy")
                                .widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                        .title("需补充调查原因")
                                        .maxLimit(1)
                                        .initData(LocalDictConfig.surveyCase())
                                        .hint("请选择")
                                        .isVisible(false)
                                        .isRequired(true)
                                        .build())
                                .build())

                //其他原因
                .addElement(
                        new ElementBuilder("xbcdcqtyy")
                                .widget(new WidgetBuilder("TAG_EDIT_TEXT")
                                        .title("其他原因")
                                        .hint("请填写")
                                        .isRequired(true)
                                        .isVisible(false)
                                        .build())
                                .build())

                .addElement(new ElementBuilder("bz").widget(new WidgetBuilder("textarea")
                        .title("备注")
                        .maxLimit(1000)
                        .build())
                        .build())


                /********* 附件上传 */
                .addElement(new ElementBuilder("photosfile").widget(new WidgetBuilder("imagepicker")
                        .addProperty("title", "照片")
                        .maxLimit(3)
                        .isRequired(true) //是必须添加的
                        .minLimit(2)
                        .build())
                        .build())
                .addDivider()

                .addElement(new ElementBuilder("photo_lfbxqxzp").widget(new WidgetBuilder("imagepicker")
                        .addProperty("title", "变形损伤照片(1-3张)")
                        .maxLimit(3)
                        .minLimit(1)
                        .hint("照片必须上传，不超过3张")
                        .isVisible(false)
                        .isRequired(true)
                        .build())
                        .build())

                .build();
    }

    /**
     * 获取配置的Form实体类，城镇版农房调查表第三页(全国）
     */
    protected FormInfo getQG_FormCountryHouseInfoNew3() {
        //请使用ElementBuilder与WidgetBuilder构建

        return new FormBuilder(QG_FORM_COUNTRY_HOUSE_INFO_NEW3_OLD_HOUSE)

                .addElement(new ElementBuilder("fwsjfs").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "是否进行专业设计")
                        .maxLimit(1)
                        .initData(LocalDictConfig.yesOrNo())
                        .isVisible(false)
                        .isRequired(true)
                        .hint("请选择")
                        .build())
                        .build())
                //隐藏 是否采取抗震构造措施
                .addElement(new ElementBuilder("sfkzQg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                        .addProperty("title", "是否采取抗震构造措施")
                        .maxLimit(1)
                        .initData(LocalDictConfig.yesOrNo())
                        .isVisible(false)
                        .isRequired(true)
                        .hint("请选择")
                        .build())
                        .build())

                //隐藏 抗震构造措施
                .addElement(new ElementBuilder("kzgzcsQg").widget(
                        new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("抗震构造措施")
                                .isVisible(false) //隐藏
                                .isRequired(true)
                                .dictTypeCode("house_kzgzcs_qg")
                                .hint("请选择")
                                .build())
                        .build())


                .addElement(
                        new ElementBuilder("sfkzjg").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .addProperty("title", "是否进行过抗震加固")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .isRequired(true)
                                .hint("请选择")
                                .build())
                                .build())

                .addElement(new ElementBuilder("jgsj").widget(new WidgetBuilder("YEAR_TIME_PICKER")
                        .addProperty("title", "抗震加固时间(年)")
                        .formatDisplay("y")
                        .formatValue("y")
                        .defaultValue("")
                        .isVisible(false)
                        .isRequired(true)
                        .build())
                        .build()
                )

                .addElement(
                        new ElementBuilder("ywlfbxqx").widget(new WidgetBuilder("OLDHOUSE_CHECK_BOX")
                                .title("有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等")
                                .maxLimit(1)
                                .isRequired(true)
                                .initData(LocalDictConfig.isHasN())
                                .hint("请选择")
                                .build())
                                .build())

                .addDivider()
                /********* 附件上传 */
                .addElement(new ElementBuilder("photosfile")
                        .widget(new WidgetBuilder("imagepicker")
                                .isRequired(true)
                                .addProperty("title", "现场照片(1-3张)")
                                .maxLimit(3)
                                .build()).build())
                .addDivider()

                //抗震构造措施照片
                .addElement(
                        new ElementBuilder("photo_kzcszpQg").widget(
                                new WidgetBuilder("imagepicker")
                                        .addProperty("title", "抗震构造措施照片(1-3张)")
                                        .isRequired(true)
                                        .maxLimit(3)
                                        .isVisible(false)
                                        .build())
                                .build())
                .addDivider()

                .addElement(new ElementBuilder("photo_lfbxqxzp").widget(new WidgetBuilder("imagepicker")
                        .addProperty("title", "变形损伤照片(1-3张)")
                        .maxLimit(3)
                        .isRequired(true)
                        .isVisible(false)
                        .build())
                        .build())
                .build();
    }


}
