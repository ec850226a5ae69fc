package com.ixderio.agmobile.house.road.view;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.ixderio.agmobile.busi.bpm.form.model.Property;
import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.widget.WEUIButton;
import com.ixderio.agmobile.common.view.widget.WEUICell;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.IFormContract;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGFindResult;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.google.gson.reflect.TypeToken;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Road form fragment. It takes facility positions from web map events and stores the results of
 * the section detail screen. Validation has two paths: a list of several saved sections, or the
 * widgets of the current form.
 */
public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {

    private List<RoadSectionInfoBean> roadSectionInfoBeanList;
    private String htkStatus;//道路表单状态
    //两个宽度都需填写时，优先切换到哪一种道路类型
    private boolean preferUnmainRoad;
    private AGSelectParam endParam;//网页地图返回的设施位置信息

    private List<WEUICell> cellList;

    /**
     * Runs on the main thread and acts only for the main road form on a FACILITY_EDTI event. A
     * non-empty coor wins over strat_point. If neither gives WKT, the method returns and endParam
     * keeps its earlier value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent event) {
        //当前为道路主表单
        if (event != null && mFormCode.equals("FROM_ADDROADFACILITY_INFO") && event.type.equals("FACILITY_EDTI")) {
            String coor = "";
            if (StringUtil.isNotNull(event.coor)) {
                coor = SelectParamUtil.coorFormatToWKT(event.coor);

            } else {
                coor = SelectParamUtil.coorFormatToWKT(event.strat_point);
            }
            if (StringUtil.isNull(coor)) {
                return;
            }
            // Created once and then reused. An event without an address bean replaces only the
            // geometry, so the address from an earlier event stays.
            if (endParam == null) {
                endParam = new AGSelectParam();

            }
            DetailAddress webAddressBean = event.strat_webAddressBean;
            AGFindResult agFindResult = new AGFindResult();
            if (webAddressBean != null) {
                endParam.setDetailAddress(webAddressBean);
                endParam.setAddr(webAddressBean.getDetailAddress());
            }
            agFindResult.setGeometry(JTSGeometryUtil.wktToGeometry(coor));
            endParam.setAgFindResult(agFindResult);
            // The new button text shows that a facility shape is now held in endParam.
            WEUIButton mapButton = (WEUIButton) mFormPresenter.getWidget("map_btn").getButton();
            mapButton.setText("查看/绘制设施空间图形");

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Section results are handled only on the section form, and only for request 1006 with
        // RESULT_OK.
        if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")) {//当前为道路分段表单

            if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                String inputText = extras.getString("sectionParam", "");
                AGSelectParam startDetailAddress = (AGSelectParam) extras.getSerializable("startDetailAddress");
                // This local shadows the endParam field. The web map position held in the field is
                // not touched here.
                AGSelectParam endParam = (AGSelectParam) extras.getSerializable("endDetailAddress");

                String roadSectionVisibleInfo = extras.getString("roadSectionVisibleInfo", "");

                Map<String, String> inputMap = (Map<String, String>) JsonUtil.getObject(inputText, new TypeToken<Map<String, String>>() {
                }.getType());
                Map<String, String> roadSectionVisibleInfoMap = (Map<String, String>) JsonUtil.getObject(roadSectionVisibleInfo, new TypeToken<Map<String, String>>() {
                }.getType());
                // -1 means no index was returned, and then nothing is stored. Any other value must
                // be a valid position in both roadSectionInfoBeanList and cellList.
                int sectionIndex = extras.getInt("sectionIndex", -1);
                Map imagesMap = (Map) extras.getSerializable("sectionPhoto");
                if (sectionIndex != -1) {

                    String sectionLength = inputMap.get("sectionLength");

                    if (!TextUtils.isEmpty(sectionLength)) {
                        // Rounds to two decimals, half up. For example, "3.14159" becomes "3.14"
                        // and "7" becomes "7.00". The rounded text goes back into inputMap, so the
                        // map and setSectionLength hold the same string.
                        double value = Double.parseDouble(sectionLength);
                        BigDecimal value2 = new BigDecimal(value);
                        BigDecimal setScale = value2.setScale(2, RoundingMode.HALF_UP);
                        inputMap.put("sectionLength", String.valueOf(setScale));
                    }
                    roadSectionInfoBeanList.get(sectionIndex).setRoadSectionInfos(inputMap);
                    roadSectionInfoBeanList.get(sectionIndex).setPhotos((List) imagesMap.get("photos"));
                    roadSectionInfoBeanList.get(sectionIndex).setRoadSectionVisibleInfo(roadSectionVisibleInfoMap);
                    roadSectionInfoBeanList.get(sectionIndex).setUnMainRoadPhotos((List) imagesMap.get("photos_unmainroad"));
                    roadSectionInfoBeanList.get(sectionIndex).setSectionLength(inputMap.get("sectionLength"));
                    if (startDetailAddress != null) {
                        roadSectionInfoBeanList.get(sectionIndex).setStartParam(startDetailAddress);
                    }
                    if (endParam != null) {
                        roadSectionInfoBeanList.get(sectionIndex).setEndParam(endParam);
                    }
                    if (StringUtil.isNotEmpty(inputMap.get("dcLength"))) {
                        cellList.get(sectionIndex).setContent("");
                    } else {
                        cellList.get(sectionIndex).setContent("");
                    }
                    //将信息存入RoadFacilityManager中
                    RoadFacilityManager.getInstance().setRoadSectionInfoBeanList(roadSectionInfoBeanList);
                }
            }
        }

    }

    @Override
    public List<? extends IDictItem> getRoadFacilityType(String code) {
        return mFormPresenter.getDictItemsOrTreeItems(code);
    }

    /**
     * Converts a positive int to Chinese numerals, such as 105 to "一百零五". Zero and negative input
     * return "". The unit table has 12 places, which covers every int.
     */
    public static String int2chineseNum(int num) {
        String[] strNum = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] strUnit = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        String ret = "";
        int currentNum;
        int currentUnit = 0;
        while (num > 0) {
            currentNum = num % 10;
            ret = strNum[currentNum] + strUnit[currentUnit] + ret;
            num /= 10;
            currentUnit += 1;
        }
        // The order of these replacements matters. Zeros carrying 十/百/千 are reduced to a bare 零
        // first, so the next two rules only see runs of 零 before 万/亿. For 100000 the loop builds
        // "一十零万零千零百零十零", which ends as "一十万". Ten gives "一十", not "十".
        ret = ret.replaceAll("零[千百十]", "零");
        ret = ret.replaceAll("零+万", "万");
        ret = ret.replaceAll("零+亿", "亿");
        // When the whole 万 group is zero, 万 is dropped after 亿 and a 零 marks the gap.
        ret = ret.replaceAll("亿万", "亿零");
        ret = ret.replaceAll("零+", "零");
        ret = ret.replaceAll("零$", "");
        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded so that the call does nothing when this fragment is not registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * A true result means the form may be submitted. On the first failure it returns false. Most
     * failures open that section's detail page or show a toast.
     */
    @Override
    public boolean validate(boolean destroyData, boolean formatErrorTip) {

        //当为分段明晰表单的时候，需要验证字段的合理性
        List<RoadSectionInfoBean> roadSectionInfoBeanList = RoadFacilityManager.getInstance().getRoadSectionInfoBeanList();
        IFormContract.Presenter presenter = RoadFacilityManager.getInstance().getmFormPresenter();
        // The sections come from RoadFacilityManager, not from the field. This path runs only when
        // error tips are on and there are at least two sections.
        if (formatErrorTip && roadSectionInfoBeanList.size() > 1) {
            //总的道路长度
            double allSectionLength = 0;

            //是否所有分段长度都有效
            boolean isFindAllSectionInfo = true;

            for (int i = 0; i < roadSectionInfoBeanList.size(); i++) {
                RoadSectionInfoBean roadSectionInfoBean = roadSectionInfoBeanList.get(i);
                Map<String, String> roadSectionInfos = roadSectionInfoBean.getRoadSectionInfos();
                Map<String, String> roadSectionVisibleInfo = roadSectionInfoBean.getRoadSectionVisibleInfo();
                if (roadSectionInfos.get("dcLength") != null) {
                    try {
                        String s = roadSectionInfos.get("dcLength");
                        // The sum is rounded to two decimals at each step so it can be compared
                        // with dczc. For 0.1 + 0.2, the exact sum 0.3000…055 becomes 0.30, and the
                        // value stored is 0.3.
                        BigDecimal bigDecimal = new BigDecimal(allSectionLength);
                        BigDecimal bigDecimalAll = bigDecimal.add(new BigDecimal(s));
                        BigDecimal setScale = bigDecimalAll.setScale(2, RoundingMode.HALF_UP);
                        double value = setScale.doubleValue();
                        allSectionLength = value;


                    } catch (Exception e) {
                        e.printStackTrace();

                        // A dcLength that cannot be parsed only turns off the total length check.
                        // It does not fail validation.
                        isFindAllSectionInfo = false;
                    }
                } else {
                    isFindAllSectionInfo = false;
                }

                String roadLevel = "";
                String roadLinkMainTag = "";
                // roadLevel and roadLinkMainTag are filled during this same loop. The side road
                // width check therefore applies only if the map gives dldj and bhfzdlbs before
                // minHxkd_unmainroad.
                for (Map.Entry<String, String> entry : roadSectionInfos.entrySet()) {
                    //获取道路等级的名字
                    if (StringUtil.isTwoStringEqual(entry.getKey(), "dldj")) {
                        //获取道路表单字典表
                        List<? extends IDictItem> dictItems = mFormPresenter.getDictItemsOrTreeItems("road_level");
                        // The stored code is replaced by its dictionary label. If no item matches,
                        // the raw code is kept. If an exception is thrown, roadLevel becomes "".
                        if (entry.getValue() != null) {

                            roadLevel = entry.getValue();
                            //进行数值转换
                            try {
                                for (IDictItem item : dictItems) {
                                    if (item.getValue().equals(roadLevel)) {
                                        roadLevel = item.getLabel();
                                        break;
                                    }
                                }

                            } catch (Exception ex) {
                                roadLevel = "";
                            }
                        }
                    }
                    if (StringUtil.isTwoStringEqual(entry.getKey(), "bhfzdlbs")) {
                        roadLinkMainTag = entry.getValue();
                    }
                    //判断主路宽度不能空
                    if ("minHxkd".equals(entry.getKey())) {
                        String minHxkd = entry.getValue();

                        // The width is two values joined by a comma. A leading or trailing comma,
                        // as in ",12" or "8,", means one side is blank, and this is checked only
                        // when destroyData is set. A true result from validateWidthRange fails the
                        // section.
                        if (destroyData && (minHxkd.startsWith(",") || minHxkd.endsWith(","))) {
                            startSectionDetail(roadSectionInfoBean, i, destroyData);
                            ToastUtil.shortToast(getContext(), "红线宽度(米)不能为空");
                            return false;
                        } else if (validateWidthRange(minHxkd)) {
                            startSectionDetail(roadSectionInfoBean, i, destroyData);
                            return false;
                        }
                    } else if ("minHxkd_unmainroad".equals(entry.getKey()) && StringUtil.isTwoStringEqual(roadLevel, "快速路") && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual("1", roadLinkMainTag)) {
                        //判断辅路宽度不能空
                        String minHxkdUnmainroad = entry.getValue();
                        if (destroyData && (minHxkdUnmainroad.startsWith(",") || minHxkdUnmainroad.endsWith(","))) {
                            startSectionDetail(roadSectionInfoBean, i, destroyData);
                            ToastUtil.shortToast(getContext(), "红线宽度(米)不能为空");
                            return false;
                        } else if (validateWidthRange(minHxkdUnmainroad)) {
                            startSectionDetail(roadSectionInfoBean, i, destroyData);
                            return false;
                        }
                    }
                    // Empty values fail only if the section was saved and the field is flagged "1"
                    // in roadSectionVisibleInfo. Otherwise, when there is no htkStatus, photos are
                    // required: a 快速路 with side road tag "1" needs both main and side road photos,
                    // and any other road needs main road photos.
                    if (StringUtil.isEmpty(entry.getValue()) && !"id".equals(entry.getKey())) {

                        if (destroyData) {

                            if (roadSectionVisibleInfo == null) {
                                ToastUtil.shortToast(getContext(), "分段信息保存失败请先点击分段信息的保存按钮在进行校验!");
                                return false;
                            }

                            if (roadSectionVisibleInfo.get(entry.getKey()) != null && "1".equals(roadSectionVisibleInfo.get(entry.getKey()))) {

                                startSectionDetail(roadSectionInfoBean, i, destroyData);
                                return false;
                            } else if (StringUtil.isTwoStringEqual(roadLevel, "快速路") && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual(roadLinkMainTag, "1") && this.htkStatus == null) {


                                if (roadSectionInfoBean.getPhotos().size() == 0 || roadSectionInfoBean.getUnMainRoadPhotos().size() == 0) {
                                    startSectionDetail(roadSectionInfoBean, i, destroyData);
                                    return false;
                                }
                            } else if (roadSectionInfoBean.getPhotos().size() == 0 && this.htkStatus == null) {
                                startSectionDetail(roadSectionInfoBean, i, destroyData);
                                return false;
                            }
                        } else {

                            // Without destroyData, a blank value counts only for widgets marked
                            // both required and PROPERTY_REQUIRED_WHEN_SAVE in the manager's
                            // presenter.
                            if (presenter.getWidget(entry.getKey()) != null && presenter.getWidget(entry.getKey()).getElement() != null && presenter.getWidget(entry.getKey()).getElement().getWidget() != null && presenter.getWidget(entry.getKey()).getElement().getWidget().getBooleanProperty("required", false) && presenter.getWidget(entry.getKey()).getElement().getWidget().getBooleanProperty("PROPERTY_REQUIRED_WHEN_SAVE", false)) {

                                if (roadSectionVisibleInfo == null) {
                                    ToastUtil.shortToast(getContext(), "分段信息保存失败请先点击分段信息的保存按钮在进行校验!");
                                    return false;
                                }

                                if (roadSectionVisibleInfo.get(entry.getKey()) != null && "1".equals(roadSectionVisibleInfo.get(entry.getKey()))) {

                                    startSectionDetail(roadSectionInfoBean, i, destroyData);
                                    return false;
                                }
                            }


                        }
                    }
                }
            }


            // Only in the country form, and only when every section had a parsable length and dczc
            // is set. For example, sections of 120.5 and 79.5 pass only if dczc is 200.0.
            if (HouseUrlManager.IS_COUNTRY_FORM) {
                if (isFindAllSectionInfo) {
                    if (RoadFacilityManager.getInstance().getDczc() != null) {
                        if (allSectionLength != RoadFacilityManager.getInstance().getDczc()) {
                            ToastUtil.shortToast(getContext(), "分段道路长度总和不等于道路总长，请确认填写数值是否正确");
                            return false;
                        }
                    }
                }
            }
            // The multi-section path returns here, so the widget checks below never run for it.
            return true;

        } else {
            //验证检核状态
            BaseFormWidget reviewStatus = mFormPresenter.getWidget("reviewStatus");
            BaseFormWidget reviewOption = mFormPresenter.getWidget("reviewOption");
            // An empty review status blocks submission only for QC users. Status "4" also needs a
            // review opinion.
            if (reviewStatus != null) {
                if (reviewStatus.getValue() == null || StringUtil.isNull(reviewStatus.getValue().toString())) {
                    if (UserConstant.isQC) {
                        ToastUtil.shortToast(getContext(), "请填写检核状态后再提交");
                        return false;
                    }

                }
                if (StringUtil.isTwoStringEqual(reviewStatus.getValue().toString(), "4")) {
                    if (StringUtil.isEmpty(reviewOption.getValue().toString())) {
                        ToastUtil.shortToast(getContext(), "请填写检核意见后再提交");
                        return false;
                    }

                }
            }


            String roadLevel = "";
            String roadLinkMainTag = "";

            //获取道路等级的名字
            List<? extends IDictItem> dictItems = mFormPresenter.getDictItemsOrTreeItems("road_level");

            if (mFormView.getWidgetMap().get("dldj") != null) {
                // String.valueOf turns a null widget value into "null". The dictionary then finds
                // no match and the value stays "null".
                roadLevel = String.valueOf(((BaseFormWidget) mFormView.getWidgetMap().get("dldj")).getValue());
                //进行数值转换
                try {
                    for (IDictItem item : dictItems) {
                        if (item.getValue().equals(roadLevel)) {
                            roadLevel = item.getLabel();
                            break;
                        }
                    }


                } catch (Exception ex) {
                    roadLevel = "";
                }
            }
            if (mFormView.getWidgetMap().get("bhfzdlbs") != null) {

                roadLinkMainTag = String.valueOf(((BaseFormWidget) mFormView.getWidgetMap().get("bhfzdlbs")).getValue());
            }
            if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")) {
                // Any parse failure, a missing widget or an unset dczc is caught and printed. The
                // length check is then skipped and validation continues.
                try {
                    double dcLength = Double.parseDouble(mFormPresenter.getWidget("dcLength").getValue().toString());
                    double dczc = RoadFacilityManager.getInstance().getDczc();
                    if (HouseUrlManager.IS_COUNTRY_FORM) {
                        if (dcLength != dczc) {
                            ToastUtil.shortToast(getContext(), "分段道路长度总和不等于道路总长，请确认填写数值是否正确");
                            return false;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //判断主路宽度红线宽度不能为空
                Object minHxkd = mFormPresenter.getWidget("minHxkd").getValue();
                if (minHxkd != null) {
                    if (validateWidthRange(minHxkd.toString())) {

                        return false;
                    }
                }
                if ("快速路".equals(roadLevel) && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual(roadLinkMainTag, "1")) {
                    Object minHxkdUnMain = mFormPresenter.getWidget("minHxkd_unmainroad").getValue();
                    if (minHxkdUnMain != null) {
                        if (validateWidthRange(minHxkdUnMain.toString())) {
                            return false;
                        }
                    }
                }
            }

            //检验字段非空
            if (destroyData) {
                // The type is set to main road ("1") before the main loop.
                if ("快速路".equals(roadLevel) && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual(roadLinkMainTag, "1")) {
                    //当是快速路的时候，需要重新设置下高架道路类型为主路（即为1）
                    ((BaseFormWidget) mFormView.getWidgetMap().get("highRoadType")).setValue("1");
                }
                // The first widget that fails, and is visible, enabled, not a form button and not
                // xcdcqk or bz, is scrolled into view and reported. Widgets that fail but are
                // hidden or excluded are passed over.
                for (BaseFormWidget widget : mFormView.getWidgetMap().values()) {
                    // The first property of a widget is used as its display label.
                    String label = ((Property) widget.getElement().getWidget().getProperties().get(0)).getValue();
                    boolean invalid = widget.validate();
                    boolean isEmptyValid = checkEmptyByType(widget);
                    //判断主路宽度不能空
                    if ("minHxkd".equals(widget.getElement().getElementCode())) {
                        // The cast requires the minHxkd value to be a String.
                        String minHxkd = (String) widget.getValue();
                        if (minHxkd.startsWith(",") || minHxkd.endsWith(",")) {
                            ToastUtil.shortToast(getContext(), "红线宽度(米)不能为空");
                            return false;
                        }
                    }
                    if (TextUtils.equals(label, "检核状态") && !isEmptyValid) {
                        continue;
                    }
                    if (TextUtils.equals(label, "检核意见") && !isEmptyValid) {
                        continue;
                    }
                    // validate() returning true counts as valid here. A widget that is valid and
                    // non-empty is skipped.
                    if (invalid && isEmptyValid) {
                        continue;
                    }

                    if (mScrollView != null && widget.isVisible() && widget.isEnable() && !"form_button".equals(widget.getElement().getWidget().getWidgetCode()) && !"xcdcqk".equals(widget.getElement().getElementId()) && !"bz".equals(widget.getElement().getElementId())) {
                        mScrollView.scrollTo(0, widget.getView().getTop());
                    } else continue;

                    if (!invalid && isEmptyValid) {
                        ToastUtil.shortToast(getContext(), label + "输入不合法");
                    }
                    if (!isEmptyValid) {
                        ToastUtil.shortToast(getContext(), label + "不能为空");
                    }
                    return false;
                }
                //当为快速路的高速情况下，进行相关字段的检验操作
                if ("快速路".equals(roadLevel) && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual(roadLinkMainTag, "1")) {
                    //当是快速路的时候，需要重新设置下高架道路类型为辅路（即为2）
                    ((BaseFormWidget) mFormView.getWidgetMap().get("highRoadType")).setValue("2");
                    // This loop runs with the type switched to side road ("2") and checks only
                    // elements whose id contains "_unmainroad". Messages get the 辅路 prefix. If all
                    // pass, the type stays "2".
                    for (BaseFormWidget widget : mFormView.getWidgetMap().values()) {
                        if (widget.getElement().getElementId().contains("_unmainroad")) {
                            boolean invalid = widget.validate();
                            boolean isEmptyValid = checkEmptyByType(widget);
                            String label = ((Property) widget.getElement().getWidget().getProperties().get(0)).getValue();

                            //判断辅路宽度不能空
                            if (("minHxkd_unmainroad").equals(widget.getElement().getElementCode()) && StringUtil.isTwoStringEqual(roadLevel, "快速路") && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual(roadLinkMainTag, "1")) {
                                String minHxkdUnMainroad = (String) widget.getValue();
                                if (minHxkdUnMainroad.startsWith(",") || minHxkdUnMainroad.endsWith(",")) {
                                    ToastUtil.shortToast(getContext(), "红线宽度(米)不能为空");
                                    return false;
                                }
                            }

                            if (invalid && isEmptyValid) {
                                continue;
                            }

                            if (mScrollView != null && widget.isVisible() && widget.isEnable() && !"form_button".equals(widget.getElement().getWidget().getWidgetCode())) {
                                mScrollView.scrollTo(0, widget.getView().getTop());

                            } else continue;

                            if (!invalid && isEmptyValid) {
                                ToastUtil.shortToast(getContext(), "辅路" + label + "输入不合法");
                            }
                            if (!isEmptyValid) {
                                ToastUtil.shortToast(getContext(), "辅路" + label + "不能为空");
                            }
                            return false;
                        }
                    }
                }


                //有道路状态且只有一个分段的分段表单，需校验主路与辅路的宽度
                if (this.htkStatus != null && mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO") && RoadFacilityManager.getInstance().getRoadSectionInfoBeanList().size() == 1) {
                    // When the type switch is visible, both widths are checked even if hidden. If
                    // the preferred width is missing, the switch moves to that road type so its
                    // field is shown. The form passes only when both are filled.
                    if (mFormPresenter.getWidget("highRoadType").isVisible()) {
                        //检查两个宽度是否填写
                        boolean hasMinHxkd = mFormPresenter.getWidget("minHxkd").validateWhenNotVisible();
                        boolean hasMinHxkd_unmainroad = mFormPresenter.getWidget("minHxkd_unmainroad").validateWhenNotVisible();

                        if (this.preferUnmainRoad && !hasMinHxkd_unmainroad) {

                            mFormPresenter.getWidget("highRoadType").setValue("2");
                        } else if (!this.preferUnmainRoad && !hasMinHxkd) {
                            mFormPresenter.getWidget("highRoadType").setValue("1");
                        }

                        return hasMinHxkd && hasMinHxkd_unmainroad;
                    } else {
                        return true;
                    }
                }
                return true;
            } else {
                // Without destroyData, the base class decides.
                return super.validate();
            }
        }
    }
}
