/*
 * Drives one page of a house safety hazard form: it fixes the form code, copies loaded values into
 * widgets, reacts to widget changes by showing, hiding or restricting other widgets, and checks
 * the hazard choice against the structure-damage answer before saving. State is shared across
 * calls through pcqk, initFormData, mOnlineFiles and allValues. setData must run before
 * syncOtherOptionVisible does anything, because it sets initFormData. setPic records the ids of
 * files already on the server, and generateFormRecord compares them with the files still attached
 * to build the list of ids to delete.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.view.classificationcheck.UnSelectItem;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 房屋安全隐患
 */

public class DangerFormFragment4 extends DangerBaseFormFragment implements WidgetListener {

    /**
     * Holds the "pcqk" value from the last setData call that carried a non-null one. A later call
     * without it keeps the old value. onFormLoaded compares it with "0".
     */
    private String pcqk;

    /**
     * Writes the form state into the caller's own bundle and uses that same bundle as the
     * arguments, so the bundle must not be null.
     */
    public static DangerFormFragment4 newInstance(int formState, Bundle bundle){
        DangerFormFragment4 fragment = new DangerFormFragment4();
        bundle.putInt(EXTRA_FORM_STATE,formState);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs the base setup for the checker first, then locks the hazard control field so the
     * checker cannot change it.
     */
    @Override
    protected void startZlglForChecker(){
        super.startZlglForChecker();
        //隐患控制措施对于排查员默认不可修改
        setWidgetEnable("aqyhcp", false);
    }

    /**
     * Depends on arguments already being set, as newInstance does. It starts a fresh record tagged
     * with this page's form code.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "QG_FORM_YH_HOUSE4";
        mBh = getArguments().getString("bh");
        mFWBh = getArguments().getString("EXTRA_ONLYEDIT_BH");
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);

    }

    /**
     * The listener is registered before the base load, so value changes raised while loading
     * already reach onValueChange. For danger types 199 and 198, aqyhzt shows only when pcqk is
     * not "0", and both hazard fields are hidden.
     */
    @Override
    protected void onFormLoaded() {
        mFormPresenter.addWidgetListener(this);
        super.onFormLoaded();

        setMultiCheckSingleClick("gccs", false);
        if (mDangerType == 199 || mDangerType == 198) {
            setWidgetVisible("aqyhzt", !StringUtil.isTwoStringEqual(pcqk, String.valueOf(0)));
            setWidgetVisible("htkAqyhcp", false);
            setWidgetVisible("aqyhcp", false);
        }
    }

    @Override
    public void startLookBack() {
        super.startLookBack();
        mFormPresenter.getWidget("aqyhcp").setEnable(false);
        mFormPresenter.getWidget("aqyhcp").setRequiredVisiable(false);
        mFormPresenter.getWidget("photofile").setEnable(false);
    }

    /**
     * 户抽查的隐患记录和图片可查看
     *
     * @param records
     * @param pic
     */
    public void setHtkRecord(String records, ArrayList<FileBean> pic) {
        // For types 199 and 198 the text widget keeps the visibility set in onFormLoaded but still
        // receives the value. The photo widget is always shown.
        BaseFormWidget htkAqyh = mFormPresenter.getWidget("htkAqyhcp");
        if (mDangerType != 199 && mDangerType != 198){
            htkAqyh.setVisible(true);
        }
        htkAqyh.setValue(records);

        BaseFormWidget htkPhoto = mFormPresenter.getWidget("htkPhotoFile");
        htkPhoto.setVisible(true);
        ((NewAGImagePicker) htkPhoto.getView()).addImages(pic);
    }

    /**
     * Entries are copied as strings to the widget whose code matches the key. Keys without a
     * widget and null values are skipped. Setting initFormData afterwards lets
     * syncOtherOptionVisible run, starting with the damage-location field.
     */
    @Override
    public void setData(Map<String, Object> values, boolean toServer) {
        super.setData(values, toServer);
        if (values.get("pcqk") != null) {
            pcqk = String.valueOf(values.get("pcqk"));
        }
        toLast("qtbxssbw", values);
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            if (widget == null)
                continue;
            if (entry.getValue() == null)
                continue;
            widget.setValue(String.valueOf(entry.getValue()));
        }
        initFormData = true;
        syncOtherOptionVisible("bxssbw");
    }

    /**
     * Any id in mOnlineFiles that no longer appears among the record's files is treated as
     * deleted. For example, online ids [a, b, c] with only b still attached give deleteId4 =
     * "a,c". If nothing was removed, the key is not added.
     */
    @Override
    public FormRecord generateFormRecord() {
        FormRecord record = super.generateFormRecord();
        Map<String, String> values = record.getValues();
        Map<String, List<FileBean>> fileMap = record.getFiles();

        String deleteId = "";

        if (mOnlineFiles != null && mOnlineFiles.size() > 0) {
            List<String> remainIds = new ArrayList<>(mOnlineFiles);
            for (Map.Entry<String, List<FileBean>> entry : fileMap.entrySet()) {
                for (FileBean fileBean : entry.getValue()) {
                    for (int i = 0; i < remainIds.size(); i++) {
                        if (TextUtils.equals(remainIds.get(i), fileBean.getId())) {
                            remainIds.remove(i);
                        }
                    }
                }
            }
            // Joins the remaining ids with commas and no trailing separator.
            if (remainIds.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < remainIds.size(); i++) {
                    builder.append(remainIds.get(i));
                    if (i != remainIds.size() - 1) {
                        builder.append(",");
                    }
                }
                deleteId = builder.toString();
            }
        }

        if (!TextUtils.isEmpty(deleteId)) {
            values.put("deleteId4", deleteId);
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
     * Dispatches on the changed widget's element code. Codes other than bxss and aqyhcp only
     * trigger the "other option" sync.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object oldValue, boolean isUser) {
        String tag = widget.getElement().getElementCode();
        if ("bxss".equals(tag)) {
            List<UnSelectItem> canNotSelectItem = new ArrayList<>();
            // 只有用户主动设置值，而不是初始化设置值时才处理
            if (StringUtil.isNotEmpty(value + "") && (value + "").contains("有") && isUser) {

                saveWidgetVisible("bxssbw", true);

                // 结构损伤其他所在部位，如果用户没有除其他之外选项需要隐藏
                Object bxss = allValues.get("bxssbw");
                // The free-text location is shown only when the saved locations include "99" and a
                // free-text value already exists. Otherwise its visibility is reset.
                if (bxss != null && bxss.toString().contains("99") && allValues.get("qtbxssbw") != null) {
                    setWidgetVisible("qtbxssbw", true);
                }else {
                    reSetVisible("qtbxssbw");
                }
                // Blocks choosing "未发现安全隐患" in aqyhcp while damage is reported.
                canNotSelectItem.add(new UnSelectItem("未发现安全隐患", "结构状况填写有变形损伤，初步判定不能填写未发现安全隐患"));
            } else {
                saveWidgetVisible("bxssbw", false);
                saveWidgetVisible("qtbxssbw", false);
                setMultiCheckSingleClick("aqyhcp", true);
            }
            // The list is pushed on every change. The empty list from the else branch lifts the
            // earlier restriction.
            View view = mFormPresenter.getWidget("aqyhcp").getView();
            if (view instanceof ClassificationCheckView) {
                ((ClassificationCheckView) view).setCanNotSelectItem(canNotSelectItem);
            }
        } else if ("aqyhcp".equals(tag)) {
            List<UnSelectItem> canNotSelectItem = new ArrayList<>();

            // If the user picks "no hazard found" while bxss is "1", the choice is cleared and a
            // toast explains why. Either way, gccs switches between single-click and multi-click.
            if ("未发现安全隐患".equals(value) && isUser) {
                if (StringUtil.isTwoStringEqual(String.valueOf(mFormPresenter.getWidget("bxss").getValue()), "1")) {
                    widget.setValue("");
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "结构状况填写有变形损伤，初步判定不能填写未发现安全隐患");
                }

                setMultiCheckSingleClick("gccs", false);
            } else {
                setMultiCheckSingleClick("gccs", true);
            }

        } else {
            syncOtherOptionVisible(tag);
        }
    }

    /**
     * Does nothing until setData has finished. Only bxssbw is handled: the free-text field follows
     * whether the popup selection includes "其他", and bxssbw's own visibility is passed along.
     */
    private void syncOtherOptionVisible(String tag) {
        if (!initFormData) return;

        BaseFormWidget widget = mFormPresenter.getWidget(tag);

        if (widget == null) return;

        if ("bxssbw".equals(tag)) {

            NewAGMultiCheck multiCheck = (NewAGMultiCheck) mFormPresenter.getWidget("bxssbw").getView();
            List<String> selectedItems = multiCheck.getPopuWindow().getSelectedItems();
            if (selectedItems == null) selectedItems = new ArrayList<>();
            if (selectedItems.contains("其他")) {
                saveWidgetVisible("qtbxssbw", true, widget.isVisible());

            } else {
                saveWidgetVisible("qtbxssbw", false, widget.isVisible());
            }
        }


    }

    /**
     * Adds each file id to mOnlineFiles only once, so that generateFormRecord can later find
     * removed files, and then shows the images.
     */
    @Override
    public void setPic(ArrayList<FileBean> fileBeen) {
        for (FileBean fe: fileBeen){
            boolean isAddNew = true;
            for (String id: mOnlineFiles){
                if (StringUtil.isTwoStringEqual(id, fe.getId())){
                    isAddNew = false;
                    break;
                }
            }
            if (isAddNew)mOnlineFiles.add(fe.getId());
        }

        ((NewAGImagePicker) mFormPresenter.getWidget("photofile").getView()).addImages(fileBeen);
    }

    /**
     * Null or hidden widgets go straight to the base check. For aqyhcp, unless htkCpjlyw on
     * fragment 4 equals "1", the pairing of bxss "1" with aqyhcp "2" is rejected for every danger
     * type except 103. It shows a toast and returns 2 instead of the base result.
     */
    @Override
    protected int specialValidate(boolean showTag, BaseFormWidget widget) {
        if (widget == null || !widget.isVisible()){
            return super.specialValidate(showTag, widget);
        }
        if (StringUtil.isTwoStringEqual(widget.getElement().getElementCode(), "aqyhcp")){
            BaseFormWidget jlyw = getValueFromOtherFragment(4, "htkCpjlyw");
            if (!StringUtil.isTwoStringEqual(jlyw != null ? String.valueOf(jlyw.getValue()) : "", "1")){
                Object bxss = mFormPresenter.getWidget("bxss").getValue();
                Object aqcp = mFormPresenter.getWidget("aqyhcp").getValue();
                if (StringUtil.isTwoStringEqual(String.valueOf(bxss), "1") && StringUtil.isTwoStringEqual(String.valueOf(aqcp), "2") && mDangerType != 103){
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "结构状况填写有变形损伤，初步判定不能填写未发现安全隐患");
                    return 2;
                }
            }

        }

        return super.specialValidate(showTag, widget);
    }

}
