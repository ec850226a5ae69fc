/*
 * Applies edit restrictions from the shared configuration to one form widget, chosen by the
 * indicator's field key. setIndicatorsModify reads the static HouseUrlManager.configInfoBean and
 * passes the widget through five rule methods, and each acts only when its configured key list
 * contains the key. A rule either disables the whole widget or, for a ClassificationCheckView,
 * hands the view lists of UnSelectItem entries that mark options as not clickable, not selectable
 * or not cancellable. Options come from the view's dictionary data, except for tdxzxflx, whose
 * options are loaded from two dictionary parent types.
 */
package com.ixderio.agmobile.house.danger.utils;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.view.classificationcheck.UnSelect;
import com.ixderio.common.common.view.classificationcheck.UnSelectItem;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.mine.model.ConfigInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class IndicatorsModifyConfig {

    /**
     * String.valueOf turns a null obj into the text "null", so value is never null and the rules
     * treat "null" like a missing value; valueMap holds the form's other field values and is read
     * only by the xzqksx rule.
     */
    public void setIndicatorsModify(BaseFormWidget widget, String key, Object obj, Map<String, Object> valueMap) {
        String value = String.valueOf(obj);
        ConfigInfoBean configInfoBean = HouseUrlManager.configInfoBean;
        // With no configuration loaded, the widget keeps its default editability.
        if (configInfoBean == null) {
            return;
        }
        //指标不可修改
        noModify(widget, key, configInfoBean.getIndicatorsNoModify());
        //指标值不可修改
        noModifyOther(widget, key, value, configInfoBean.getIndicatorsNoModifyOthersForApp());
        indicatorsModifyOther(widget, key, value, configInfoBean.getIndicatorsIncrModifyOthersForApp());
        //指标可以由否改成是，但是不能改回否
        noToYes(widget, key, value, configInfoBean.getIndicatorsYesOrNo());
        //指标值不能改变，但是可以增加
        indicatorsModify(widget, key, valueMap, value, configInfoBean.getIndicatorsIncrModify());
    }

    /**
     * 指标值不可以修改,也不能取消
     */
    public void indicatorsModifyOther(BaseFormWidget widget, String key, String value, List<String> indicatorsUnMoifyIncre) {
        // Disables the whole widget once it has a value, whatever the view type; an empty or
        // "null" value leaves it editable so a first value can still be entered.
        if (indicatorsUnMoifyIncre != null && !indicatorsUnMoifyIncre.isEmpty() && indicatorsUnMoifyIncre.contains(key)) {
            if (StringUtil.isNotNull(value) && !"null".equals(value)) {
                widget.setEnable(false);
            }
        }
    }

    /**
     * 指标已有值时不可改成其他值：已选项保持，其他选项不可选
     */
    public void noModifyOther(BaseFormWidget widget, String key, String value, List<String> indicatorsNoModifyOthers) {
        // Returns early unless the key is listed and a real value exists, so an empty field stays
        // fully editable.
        if (indicatorsNoModifyOthers == null || !indicatorsNoModifyOthers.contains(key) || !StringUtil.isNotNull(value) || "null".equals(value)) {
            return;
        }
        if (widget.getView() instanceof ClassificationCheckView) {
            ClassificationCheckView classificationCheckView = (ClassificationCheckView) widget.getView();
            List<UnSelectItem> itemList = new ArrayList<>();
            // The value holds the selected dictionary values joined by commas; e.g. value "1,3"
            // against options 1, 2 and 3 marks only option 2 as not selectable, so the chosen
            // options stay as they are.
            List<String> values = Arrays.asList(value.split(","));
            for (IDictItem iDictItem : classificationCheckView.getDicData()) {
                if (!values.contains(iDictItem.getValue())) {
                    itemList.add(new UnSelectItem(iDictItem.getLabel(), "该指标值不可修改"));
                }
            }
            classificationCheckView.setCanNotSelectItem(itemList);
        } else {
            // A widget without an option list cannot restrict single options, so it is disabled
            // entirely.
            widget.setEnable(false);
        }
    }

    /**
     * 存在违法建设查处措施时，所有选项都不可勾选
     */
    public void canOnlyCancel(BaseFormWidget widget) {
        // Only a ClassificationCheckView is affected, and every option gets the same explanation
        // text; any other widget is left unchanged.
        if (widget.getView() instanceof ClassificationCheckView) {
            ClassificationCheckView classificationCheckView = (ClassificationCheckView) widget.getView();
            List<IDictItem> dicData = classificationCheckView.getDicData();
            List<UnSelectItem> itemList = new ArrayList<>();
            for (IDictItem iDictItem : dicData) {
                itemList.add(new UnSelectItem(iDictItem.getLabel(), "自建房存在违法建设，且【整治措施】中有“违法建设查处”措施，整治后此处【违法建设】不能勾选"));
            }
            classificationCheckView.setCanNotSelectItem(itemList);
        }
    }

    /**
     * 指标“是”改成“否”后，不能再改回去；“否”可以改成“是”
     */
    public void noToYes(BaseFormWidget widget, String key, String value, List<String> indicatorsNoToYes) {
        // Acts only on listed keys whose widget is a ClassificationCheckView; other widgets are
        // not touched by this rule.
        if (indicatorsNoToYes != null && !indicatorsNoToYes.isEmpty() && indicatorsNoToYes.contains(key)) {
            if (widget.getView() instanceof ClassificationCheckView) {
                List<UnSelectItem> unSelectItems = new ArrayList<>();
                //处理排查情况
                if (StringUtil.isTwoStringEqual(key, "pcqk")){
                    //pcqk为空时，“不需要排查”不可点击
                    if (StringUtil.isNull(value) || "null".equals(value)){
                        // The pcqk branch comes first, so pcqk never reaches the value checks
                        // below; only an empty or "null" value blocks "不需要排查", and any other value
                        // adds no restriction.
                        unSelectItems.add(new UnSelectItem("不需要排查", "该指标不可选"));
                        ((ClassificationCheckView) widget.getView()).setCanNotClickItem(unSelectItems);
                    }
                }else if (StringUtil.isTwoStringEqual("1", value)) {
                    //如果value=1，则“是”“否”都不可点击
                    unSelectItems.add(new UnSelectItem("是", "该指标值只能由否改成是"));
                    // Value "1" means the indicator is already 是, so both options become
                    // unclickable and it cannot be turned back; values other than "1" or "0" add
                    // nothing.
                    unSelectItems.add(new UnSelectItem("否", "该指标值只能由否改成是"));
                    ((ClassificationCheckView) widget.getView()).setCanNotClickItem(unSelectItems);
                } else if (StringUtil.isTwoStringEqual("0", value)) {
                    //如果value=0，则已选项不能取消
                    List<UnSelectItem> cancleItems = new ArrayList<>();
                    // Value "0" leaves both options clickable, but neither can be deselected once
                    // chosen, so 否 can still be switched to 是.
                    cancleItems.add(new UnSelectItem("是", "该指标值只能由否改成是"));
                    cancleItems.add(new UnSelectItem("否", "该指标值只能由否改成是"));
                    ((ClassificationCheckView) widget.getView()).setCanNotCancelSelectItem(cancleItems);
                }
            }

        }

    }


    /**
     * 指标值不可以修改
     */
    public void noModify(BaseFormWidget widget, String key, List<String> indicatorsUnMoify) {
        // A listed key is frozen: every option becomes unclickable, or a widget without options is
        // disabled.
        if (indicatorsUnMoify != null && !indicatorsUnMoify.isEmpty() && indicatorsUnMoify.contains(key)) {
            if (widget.getView() instanceof ClassificationCheckView) {
                ClassificationCheckView classificationCheckView = (ClassificationCheckView) widget.getView();
                List<IDictItem> dicData = classificationCheckView.getDicData();
                if (StringUtil.isTwoStringEqual(key, "tdxzxflx")){
                    AgDictRepository agDictRepository = new AgDictRepository();
                    // For tdxzxflx the frozen options are the yhpc_gytd and yhpc_jttd dictionary
                    // items combined, not the view's own data; addAll appends the second lookup
                    // onto the list returned by the first.
                    List dedictItem = agDictRepository.getDictItemByParentTypeCode("yhpc_gytd");
                    dedictItem.addAll(agDictRepository.getDictItemByParentTypeCode("yhpc_jttd"));
                    UnSelect unSelect = buildDisabledItems(key, dedictItem);
                    classificationCheckView.setCanNotClickItem(unSelect.getUnSelectItems());
                } else {
                    UnSelect unSelect = buildDisabledItems(key, dicData);
                    classificationCheckView.setCanNotClickItem(unSelect.getUnSelectItems());
                }

            } else {
                widget.setEnable(false);
            }
        }
    }


    /**
     * 指标值的可修改情况
     */
    public void indicatorsModify(BaseFormWidget widget, String key, Map<String, Object> valueMap, String value, List<String> indicatorsModify) {
        // A widget that is not a ClassificationCheckView stays editable under this rule.
        if (indicatorsModify != null && !indicatorsModify.isEmpty() && indicatorsModify.contains(key)) {
            if (widget.getView() instanceof ClassificationCheckView) {
                ClassificationCheckView classificationCheckView = (ClassificationCheckView) widget.getView();
                List<IDictItem> dicData = classificationCheckView.getDicData();
                // 使用权情况选项列表
                if (StringUtil.isTwoStringEqual(key, "xzqksx")) {
                    if (StringUtil.isNotEmpty(value)){
                        // tdxz is read from the other form values; a missing entry yields "null",
                        // which matches neither "1" nor "2", so no dictionary option is restricted
                        // and only "以上手续均无" gets blocked.
                        String tdxzValue = String.valueOf(valueMap.get("tdxz"));
                        List<UnSelectItem> unCanNotClickItem = new ArrayList<>();
                        List<UnSelectItem> unCanNotSelectItem = new ArrayList<>();
                        List<String> deptxList = new ArrayList<>();
                        deptxList.add("集体建设用地使用权证");
                        deptxList.add("宅基地批准书");
                        deptxList.add("乡村建设规划许可证");
                        List<String> gytdsxList = new ArrayList<>();
                        gytdsxList.add("国有土地使用权证");
                        gytdsxList.add("建设用地规划许可证");
                        gytdsxList.add("建设工程规划许可证");
                        gytdsxList.add("施工许可证");
                        for (IDictItem iDictItem : dicData) {
                            if (StringUtil.isTwoStringEqual(tdxzValue, "1")) {
                                // With tdxz "1" the three documents in deptxList become
                                // unselectable, and the other options already present in value
                                // cannot be unticked, so options can only be added.
                                if (deptxList.contains(iDictItem.getLabel())) {
                                    // tdxz为1时，以上三个不可选
                                    unCanNotSelectItem.add(new UnSelectItem(iDictItem.getLabel(), "该指标值不可选"));
                                } else {
                                    // 只能增加
                                    if (value.contains(iDictItem.getValue())){
                                        unCanNotClickItem.add(new UnSelectItem(iDictItem.getLabel(), "该指标值不能取消"));
                                    }
                                }

                            } else if (StringUtil.isTwoStringEqual(tdxzValue, "2")) {
                                // With tdxz "2" the four documents in gytdsxList become
                                // unselectable instead, and the same add-only rule holds for the
                                // rest.
                                if (gytdsxList.contains(iDictItem.getLabel())) {
                                    unCanNotSelectItem.add(new UnSelectItem(iDictItem.getLabel(), "该指标值不可选"));
                                } else {
                                    //只能增加
                                    if (value.contains(iDictItem.getValue())){
                                        unCanNotClickItem.add(new UnSelectItem(iDictItem.getLabel(), "该指标值不能取消"));
                                    }
                                }
                            }
                        }
                        // Added whenever xzqksx has a value, whatever tdxz is, so "以上手续均无" cannot
                        // be chosen once a procedure is recorded.
                        unCanNotClickItem.add(new UnSelectItem("以上手续均无", "该指标不可选"));
                        classificationCheckView.setCanNotClickItem(unCanNotClickItem);
                        classificationCheckView.setCanNotSelectItem(unCanNotSelectItem);
                    }
                } else {
                    // Every other listed key uses the generic add-only rule.
                    UnSelect unSelect = buildValueLimitedItems(key, value, dicData);
                    classificationCheckView.setCanNotClickItem(unSelect.getUnSelectItems());
                }
            }
        }

    }

    /**
     * 指标值不能改变，但是可以增加
     */
    private UnSelect buildValueLimitedItems(String key, String value, List<IDictItem> dicData) {
        List<UnSelectItem> unSelectItems = new ArrayList<>();
        for (IDictItem iDictItem : dicData) {
            // For gccs any value that StringUtil.isNotNull accepts locks every option; for other
            // keys, e.g. value "2,5", only the options whose values are "2" and "5" become
            // uncancellable and new options stay clickable.
            if (StringUtil.isTwoStringEqual(key, "gccs")) {
                if (StringUtil.isNotNull(value)) {
                    //只能增加
                    unSelectItems.add(new UnSelectItem(iDictItem.getLabel(), "该指标值不可修改"));
                }
            } else {
                //只能增加
                if (Arrays.asList(value.split(",")).contains(iDictItem.getValue())){
                    unSelectItems.add(new UnSelectItem(iDictItem.getLabel(), "该指标值不能取消"));
                }
            }

        }

        //危房加固措施的值含“1”或“2”时，“部分拆除”或“全部拆除”不可选
        if (StringUtil.isTwoStringEqual(key, "wfjscc")) {
            // The wfjscc checks look for "1" or "2" anywhere in the whole value and are appended
            // after the per-option entries; a value containing both blocks both demolition
            // options.
            if (value.contains("1")){
                //部分拆除
                unSelectItems.add(new UnSelectItem("部分拆除", "该指标值不可选"));
            }
            if (value.contains("2")){
                //全部拆除
                unSelectItems.add(new UnSelectItem("全部拆除", "该指标值不可选"));
            }
        }
        // The key is stored with the items, but the callers here pass on only getUnSelectItems().
        return new UnSelect(key, unSelectItems);
    }

    /**
     * 指标值不可改变
     */
    private <T extends IDictItem> UnSelect buildDisabledItems(String key, List<T> dicData) {
        // Produces one "不可修改" entry per option in dictionary order, and an empty list yields an
        // empty result; the generic bound lets both the raw dictionary list and the view's typed
        // list share this code.
        List<UnSelectItem> unSelectItems = new ArrayList<>();
        for (T iDictItem : dicData) {
            unSelectItems.add(new UnSelectItem(iDictItem.getLabel(), "该指标值不可修改"));
        }
        return new UnSelect(key, unSelectItems);
    }


}
