/*
 * Drives one page of a house hazard form: it fills widgets from a data map, keeps the
 * document-type multi-check (xzqksx) consistent with land type (tdxz), and checks those fields at
 * validation time. The tdxz field arrives by EventBus through onBuildTimeEvent, and sfwfjs changes
 * are posted as SfwfjsCallEvent. Both updateCanNotSelectItems, which marks dictionary items as
 * unselectable, and specialValidate read tdxz. The initFormData flag is set only at the end of
 * setData, and it gates applyXzqksxRules and the sfwfjs event from onValueChange. For danger type
 * 104 it tracks known online photo ids in mOnlineFiles, and generateFormRecord reports those no
 * longer present under deleteId3.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishAllowedBean;
import com.ixderio.agmobile.house.danger.bean.SfwfjsCallEvent;
import com.ixderio.agmobile.house.danger.bean.TdxzCallEvent;
import com.ixderio.agmobile.house.danger.utils.IndicatorsModifyConfig;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.view.classificationcheck.UnSelectItem;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.AgDictRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DangerFormFragment3 extends DangerBaseFormFragment implements WidgetListener {


    /**
     * The caller's bundle is changed in place: the form state is written into it before it becomes
     * this fragment's arguments, so it must be non-null.
     */
    public static DangerFormFragment3 newInstance(int formState, Bundle bundle){
        DangerFormFragment3 dangerFormFragment3 = new DangerFormFragment3();
        bundle.putInt(EXTRA_FORM_STATE, formState);
        dangerFormFragment3.setArguments(bundle);
        return dangerFormFragment3;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The form code is fixed, and the new FormRecord is tagged with it. getArguments() must
        // already be set here, because the two reads below dereference it directly.
        mFormCode = "QG_FORM_YH_HOUSE3";
        mBh = this.getArguments().getString("bh");
        mFWBh = this.getArguments().getString("EXTRA_ONLYEDIT_BH");
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    @Override
    protected void onFormLoaded() {
        // The listener is added before the base class finishes loading, so later value changes
        // reach onValueChange.
        mFormPresenter.addWidgetListener(this);
        if(mDangerType == 104){
            setWidgetVisible("photofile", true);
        }
        super.onFormLoaded();
    }

    /**
     * 将图片加入photofile控件，并记录尚未登记的线上文件id
     * @param dataList
     */
    @Override
    public void setPic(ArrayList<FileBean> dataList){
        // Only danger type 104 handles pictures; for other types the call does nothing. Each id is
        // added to mOnlineFiles once. For example, with known ids [a] and incoming [a, b],
        // mOnlineFiles becomes [a, b], while all incoming images are still passed to the picker.
        if (mDangerType == 104) {
            for(FileBean fileBean:dataList){
                boolean is_add = true;
                for(String id:mOnlineFiles){
                    if(StringUtil.isTwoStringEqual(id,fileBean.getId())){
                        is_add = false;
                        break;
                    }
                }
                if(is_add){
                    mOnlineFiles.add(fileBean.getId());
                }
            }
            ((NewAGImagePicker)mFormPresenter.getWidget("photofile").getView())
                    .addImages(dataList);
        }
    }

    @Override
    public void setRenovationFinishAllowedBean(RenovationFinishAllowedBean data){
        super.setRenovationFinishAllowedBean(data);
    }

    @Override
    public void startLookBack() {
        super.startLookBack();

        //指标变更：处理是否违法建设及违法建设、违法审批情况字段
        if(!StringUtil.isTwoStringEqual(htk, "1")) {
            ArrayList<String> targetIds = new ArrayList<String>();
            targetIds.add("sfwfjs");
            IndicatorsModifyConfig config = new IndicatorsModifyConfig();
            config.noToYes(this.mFormPresenter.getWidget("sfwfjs"), "sfwfjs", String.valueOf(setDataMap.get("sfwfjs")), targetIds);

            ArrayList<String> targetIds2 = new ArrayList<String>();
            targetIds2.add("wfjsqk");
            targetIds2.add("wfspqk");
            IndicatorsModifyConfig config2 = new IndicatorsModifyConfig();
            config2.indicatorsModify(this.mFormPresenter.getWidget("wfjsqk"), "wfjsqk", setDataMap, String.valueOf(setDataMap.get("wfjsqk")), targetIds2);
            IndicatorsModifyConfig config3 = new IndicatorsModifyConfig();
            config3.indicatorsModify(this.mFormPresenter.getWidget("wfspqk"), "wfspqk", setDataMap, String.valueOf(setDataMap.get("wfspqk")), targetIds2);
        }
    }

    @Override
    public void startChange() {
        super.startChange();
    }

    @Override
    public void setData(Map<String, Object> data, boolean isDuplicate) {
        // The base class loads the data first. The loop below then pushes every non-null value
        // into its widget as a string, and null values leave the widget unchanged.
        super.setData(data, isDuplicate);

        //将经营许可合影字段移到最后
        toLast("jyxkhy", data);

        Iterator iter = data.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry entry = (Map.Entry) iter.next();
            BaseFormWidget widget = mFormPresenter.getWidget((String) entry.getKey());
            if(widget != null) {
                if(entry.getValue() != null) {
                    widget.setValue(String.valueOf(entry.getValue()));
                }
            }

            // The event is posted for the sfwfjs key even when no widget matches, and a null value
            // is posted as "null".
            if (StringUtil.isTwoStringEqual((String) entry.getKey(), "sfwfjs")) {
                EventBus.getDefault().post(new SfwfjsCallEvent(String.valueOf(entry.getValue())));
            }
        }

        //根据土地性质设置手续文件的不可选项
        updateCanNotSelectItems();
        // The flag is raised only after all values are set, so the setValue calls above neither
        // ran the xzqksx rules nor posted sfwfjs events from onValueChange.
        initFormData = true;
        // A null value only recomputes jyxkhy visibility from the current selection; the
        // selection-rewriting branch is skipped.
        applyXzqksxRules("xzqksx", null);
    }

    /**
     * In the indicator-change state (isCanNotModify), nothing is marked when the feature is off or
     * when xzqksx is listed as incrementally modifiable.
     */
    private void updateCanNotSelectItems() {
        //如果是指标变更并且没有开启指标变更功能，则返回
        if (isCanNotModify) {
            if (!HouseUrlManager.isIndicatorsModifyEnabled) {
                return;
            } else if (HouseUrlManager.configInfoBean != null) {
                if(HouseUrlManager.configInfoBean.getIndicatorsIncrModify() != null) {
                    if (HouseUrlManager.configInfoBean.getIndicatorsIncrModify().contains("xzqksx")) {
                        //xzqksx属于可增量修改的指标，则返回
                        return;
                    }
                }
            }
        }

        // The xzqksx widget is assumed to exist; a missing widget would throw here.
        ClassificationCheckView checkView = (ClassificationCheckView) mFormPresenter.getWidget("xzqksx").getView();

        // When tdxz is "1", the collective-land documents are blocked; when it is "2", the
        // state-land documents are blocked. These labels match collectiveLandCertItems and
        // stateLandCertItems used in specialValidate.
        List<String> yes = new ArrayList<>();
        yes.add("集体建设用地使用权证");
        yes.add("宅基地批准书");
        yes.add("乡村建设规划许可证");

        List<String> no = new ArrayList<>();
        no.add("国有土地使用权证");
        no.add("建设用地规划许可证");
        no.add("建设工程规划许可证");
        no.add("施工许可证");

        ArrayList<UnSelectItem> unSelectItems = new ArrayList<>();
        List<DictItem> dictList = new AgDictRepository().getDictItemByParentTypeCode("yhpc_yqdxzxksx");
        // Only labels found in the yhpc_yqdxzxksx dictionary are marked. Any other tdxz, including
        // null, produces an empty list. For example, tdxz "1" with 宅基地批准书 in the dictionary marks
        // that item as unselectable.
        for (DictItem dictItem : dictList) {
            if (StringUtil.isTwoStringEqual(tdxz, "1")) {
                if (yes.contains(dictItem.getLabel())) {
                    UnSelectItem unSelectItem = new UnSelectItem(dictItem.getLabel(), "该指标值不可选");
                    unSelectItems.add(unSelectItem);
                }
            } else if (StringUtil.isTwoStringEqual(tdxz, "2")) {
                if (no.contains(dictItem.getLabel())) {
                    UnSelectItem unSelectItem = new UnSelectItem(dictItem.getLabel(), "该指标值不可选");
                    unSelectItems.add(unSelectItem);
                }
            }
        }

        //根据土地性质设置手续文件的是否有选项
        checkView.setCanNotSelectItem(unSelectItems, true);
    }

    @Override
    public FormRecord generateFormRecord() {
        // For type 104, ids that were known online but are absent from every file list of the
        // record are joined by commas. For example, known [a, b, c] with b still attached gives
        // "a,c".
        FormRecord record = super.generateFormRecord();
        Map<String, String> values = record.getValues();
        if (mDangerType == 104) {
            Map<String, List<FileBean>> map=record.getFiles();
            String strDeleteIds="";
            if(mOnlineFiles!=null && mOnlineFiles.size()>0) {
                // A local copy is trimmed so the field keeps every known id across repeated calls.
                List<String> mOnlineFiles = new ArrayList<>(this.mOnlineFiles);
                Iterator iter = map.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    List<FileBean> list = (List<FileBean>) entry.getValue();
                    for (FileBean fileBean : list) {
                        for (int i = 0; i < mOnlineFiles.size(); i++) {
                            if (TextUtils.equals(mOnlineFiles.get(i), fileBean.getId())) {
                                mOnlineFiles.remove(i);
                            }
                        }
                    }
                }
                if (mOnlineFiles.size() > 0) {
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0; i < mOnlineFiles.size(); i++) {
                        ids.append(mOnlineFiles.get(i));
                        if (i != mOnlineFiles.size() - 1) {
                            ids.append(",");
                        }
                    }
                    strDeleteIds=ids.toString();
                }
            }
            // deleteId3 is written only when at least one id is left; otherwise the key is not
            // added.
            if (!TextUtils.isEmpty(strDeleteIds)) {
                values.put("deleteId3", strDeleteIds);
            }
        }
        return record;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Null until the first TdxzCallEvent arrives; while it is null, the xzqksx land-type checks in
     * specialValidate are skipped.
     */
    private String tdxz;
    /**
     * The event is delivered on the main thread, where the check view is updated. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuildTimeEvent(TdxzCallEvent call) {
        if (call != null) {
            tdxz = call.getTdxz();
            //土地性质变化后刷新手续文件的不可选项
            updateCanNotSelectItems();
        }

    }

    @Override
    public void onValueChange(BaseFormWidget sender, Object value, @Nullable Object oldValue, boolean byUser) {
        // Codes other than sfwfjs are routed to applyXzqksxRules, which acts only for xzqksx.
        if (!"sfwfjs".equals(sender.getElement().getElementCode())) {
            applyXzqksxRules(sender.getElement().getElementCode(), value);
        } else {
            // wfjsqk and wfspqk are shown only for "是" set by the user, so a programmatic "是"
            // hides them.
            if ("是".equals(value) && byUser) {
                saveWidgetVisible("wfjsqk", true);
                saveWidgetVisible("wfspqk", true);
            } else {
                saveWidgetVisible("wfjsqk", false);
                saveWidgetVisible("wfspqk", false);
            }

            // After the initial load, the widget's current value is broadcast as text.
            if(this.initFormData) {
                EventBus.getDefault().post(new SfwfjsCallEvent(String.valueOf(sender.getValue())));
            }
        }
    }

    private void applyXzqksxRules(String code, Object value) {
        // Nothing runs before setData completes, or when no widget has this code.
        if(!this.initFormData) return;
        BaseFormWidget xzqksxWidget = this.mFormPresenter.getWidget(code);
        if(xzqksxWidget == null) return;

        if("xzqksx".equals(code)) {
            NewAGMultiCheck xzqksxView = (NewAGMultiCheck)this.mFormPresenter.getWidget("xzqksx").getView();
            if(xzqksxView != null) {
                List<String> selectItems = xzqksxView.getPopuWindow().getSelectedItems();
                if (selectItems == null) selectItems = new ArrayList<>();
                // If the value is 经营许可证, jyxkhy visibility follows whether that item is selected.
                // Otherwise it is also hidden whenever 以上手续均无 is selected.
                if ("经营许可证".equals(value)) {
                    saveWidgetVisible("jyxkhy", selectItems.contains("经营许可证"), xzqksxWidget.isVisible());
                } else {
                    saveWidgetVisible("jyxkhy", !selectItems.contains("以上手续均无")&&selectItems.contains("经营许可证"), xzqksxWidget.isVisible());
                }
                // The value is read as the single item just picked.
                if (value != null) {
                    String extraSelect = value.toString();
                    // Picking "以上手续均无" replaces the whole selection with that item alone and
                    // closes the popup.
                    if ("以上手续均无".equals(extraSelect)) {
                        ArrayList<String> tempList = new ArrayList<>();
                        tempList.add("以上手续均无");
                        xzqksxView.getPopuWindow().setSelectedItems(tempList);
                        xzqksxView.getPopuWindow().dismiss();
                    } else if (selectItems.contains("以上手续均无")) {
                        xzqksxView.getPopuWindow().clearSelection();
                        ArrayList<String> tempList = new ArrayList<>();
                        tempList.add(extraSelect);
                        xzqksxView.getPopuWindow().setSelectedItems(tempList);
                    } else {
                        // State and collective land-use certificates exclude each other: picking
                        // one drops the other if it is present.
                        if ("国有土地使用权证".equals(extraSelect)) {
                            if (selectItems.contains("集体建设用地使用权证")) {
                                removeSelectItem(xzqksxView, "集体建设用地使用权证", selectItems);
                            }
                        } else if ("集体建设用地使用权证".equals(extraSelect)) {
                            if (selectItems.contains("国有土地使用权证")) {
                                removeSelectItem(xzqksxView, "国有土地使用权证", selectItems);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The passed list is itself modified, and a copy of it becomes the popup selection.
     */
    protected void removeSelectItem(NewAGMultiCheck agMultiCheck, String removeItem, List<String> selectItems) {
        selectItems.remove(removeItem);
        ArrayList<String> tempList = new ArrayList<>();
        tempList.addAll(selectItems);
        agMultiCheck.getPopuWindow().setSelectedItems(tempList);
    }

    /**
     * 集体土地不允许选择的手续文件
     */
    private String[] stateLandCertItems = new String[]{
            "国有土地使用权证",
            "建设用地规划许可证",
            "建设工程规划许可证",
            "施工许可证"
    };

    /**
     * 国有土地不允许选择的手续文件
     */
    private String[] collectiveLandCertItems = new String[]{
            "集体建设用地使用权证",
            "宅基地批准书",
            "乡村建设规划许可证"
    };

    /**
     * 在表单校验的时候校验：违法建设和违法审批至少填写一项；根据土地性质选手续文件的是否有
     * @param validate
     * @param widget 是当前需要验证的控件
     * @return 2表示校验失败
     */
    @Override
    protected int specialValidate(boolean validate, BaseFormWidget widget) {
        // A null or hidden widget goes straight to the base rules.
        if (widget == null || !widget.isVisible()) return super.specialValidate(validate, widget);
        String code = widget.getElement().getElementCode();


        // When either wfjsqk or wfspqk is validated, it fails with 2 and a toast if
        // checkEmptyByType is false for both. Otherwise it returns 1 without consulting the base
        // rules.
        if(validate && (StringUtil.isTwoStringEqual(code, "wfjsqk") ||
                StringUtil.isTwoStringEqual(code, "wfspqk"))) {
            if(!checkEmptyByType(this.mFormPresenter.getWidget("wfjsqk")) &&
                    !checkEmptyByType(this.mFormPresenter.getWidget("wfspqk"))) {
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),
                        "违法建设和违法审批至少填写一项");
                return 2;
            }
            return 1;
        } else if(StringUtil.isTwoStringEqual(code, "xzqksx")) {
            if (StringUtil.isNotEmpty(tdxz)) {
                NewAGMultiCheck xzqksxView = (NewAGMultiCheck)this.mFormPresenter.getWidget("xzqksx").getView();
                if(xzqksxView != null) {
                    List<String> selectedItems = xzqksxView.getPopuWindow().getSelectedItems();
                    if (selectedItems == null) selectedItems = new ArrayList<>();

                    if(StringUtil.isTwoStringEqual(tdxz, "2")) {
                        for(String thisItem:stateLandCertItems) {
                            if(selectedItems.contains(thisItem)) {
                                String errorTips = "土地性质为集体土地的不允许选择" + thisItem;
                                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),
                                        errorTips);
                                return  2;
                            }
                        }
                    }
                    if(StringUtil.isTwoStringEqual(tdxz, "1")) {
                        for(String thisItem:collectiveLandCertItems) {
                            if(selectedItems.contains(thisItem)) {
                                String errorTips = "土地性质为国有土地的不允许选择" + thisItem;
                                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),
                                        errorTips);
                                return  2;
                            }
                        }
                    }
                }
            }
            return super.specialValidate(validate, widget);
        }
        return super.specialValidate(validate, widget);
    }

}
