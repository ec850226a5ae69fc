package com.ixderio.agmobile.house.uploadfacility.view.appear;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheck;
import com.ixderio.agmobile.house.uploadfacility.util.HouseBusinessUtils;
import com.ixderio.agmobile.house.uploadfacility.util.HouseEnum;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.Arrays;
import java.util.Map;

/**
 * Form page with form code FORM_COUNTRY_HOUSE_INFO_NEW1; pages 2 and 3 of the pilot rural form extend it. Each page
 * shows the fields the house type records and their follow-ups.
 */
public class FormCountryHouseFragment1 extends HouseBaseFragment implements WidgetListener {

    /** The fields the pages show by house type, page by page; a field two pages hold is the later page's. */
    private static final String[][] PAGE_FIELDS = {
            {"xqmc", "jzmc", "azhs", "cqxz", "cqdw", "jgdm", "hzxm", "sfz", "czrk", "azrk"},
            {"cs", "dscs", "dxcs", "gd", "gd_independent", "dcmj", "dcmj_independent", "buildTime", "jglx", "fwyt", "wxcd",
                    "fwsjfs", "fwsgfs", "sfjgaqjd", "jzfs", "sfyjyhd"},
            {"ywwygl", "sfkzjg", "kzgzcs", "ywlfbxqx", "sfszcg", "sfzxgkj", "gznr"}};

    /** {follow-up, field, choice}: the follow-up shows while the field shows holding the choice, else hides and clears. */
    private static final String[][] FOLLOW_UPS = {
            {"qtCqxz", "cqxz", "其他"}, {"qtjglx", "jglx", "其他"}, {"subJglx", "jglx", "砌体结构"}, {"subQtjglx", "subJglx", "其他"},
            {"qtfwyt", "fwyt", "其他"}, {"subFwyt", "fwyt", "公共服务建筑"}, {"qtsubFwyt", "subFwyt", "其他"},
            {"aqjdnf", "sfjgaqjd", "是"}, {"aqjdjl", "sfjgaqjd", "是"}, {"jdsfaq", "sfjgaqjd", "是"},
            {"jgsj", "sfkzjg", "是"}, {"photo_lfbxqxzp", "ywlfbxqx", "有"}, {"gzsj", "sfszcg", "是"}, {"gkjsj", "sfzxgkj", "是"}};

    public static FormCountryHouseFragment1 newInstance(int formState, Bundle formInfo) {
        FormCountryHouseFragment1 fragment = new FormCountryHouseFragment1();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_COUNTRY_HOUSE_INFO_NEW1";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    /** This page's place in PAGE_FIELDS. */
    protected int page() {
        return 0;
    }

    @Override
    protected void onFormLoaded() {
        mFormPresenter.addWidgetListener(this);
        super.onFormLoaded();
    }

    /** 房屋类别 or 房屋类型 picked: every page of the house is told the type; a picked choice shows its follow-ups. */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object object, boolean isChecked) {
        String key = widget.getElement().getElementCode();
        if ("houseType".equals(key) || "fwlx".equals(key)) {
            tellType();
        } else {
            showFields();
        }
    }

    private void tellType() {
        if (getActivity() instanceof HouseTableActivity) {
            ((HouseTableActivity) getActivity()).changeCityOrCountry("0130", getWidgetStringValue("houseType"), getWidgetStringValue("fwlx"));
        }
    }

    @Override
    public void setFormType(String fwlb, String houseType, String fwlx) {
        super.setFormType(fwlb, houseType, fwlx);
        showFields();
    }

    /** A reopened house shows what its values call for; its type is the one page 1 shows. */
    @Override
    public void setData(Map<String, Object> dataMap) {
        super.setData(dataMap);
        if (page() == 0) tellType();
        showFields();
    }

    /**
     * A field another page shows is sent by that page (the host keeps the first 结构类型 it is given); 调查时间 (dcsj) is
     * not sent back, as on QG_CountryHouseFragment1.
     */
    @Override
    public FormRecord generateFormRecord() {
        FormRecord record = super.generateFormRecord();
        record.getValues().remove("dcsj");
        for (int p = page() + 1; p < PAGE_FIELDS.length; p++) {
            record.getValues().keySet().removeAll(Arrays.asList(PAGE_FIELDS[p]));
        }
        return record;
    }

    /** Shows this page's fields that the house type records, and the follow-ups their choices call for. */
    private void showFields() {
        HouseEnum type = HouseBusinessUtils.getHouseTyep(mFwlb, mHouseType, mFwlx);
        for (int p = 0; p < PAGE_FIELDS.length; p++) {
            for (String key : PAGE_FIELDS[p]) setWidgetVisible(key, p == page() && records(key, type));
        }
        for (String[] followUp : FOLLOW_UPS) {
            BaseFormWidget on = getWidget(followUp[1]);
            boolean picked = on != null && on.isVisible() && on.getView() instanceof AGMultiCheck
                    && ((AGMultiCheck) on.getView()).getSelectedItemList().contains(followUp[2]);
            BaseFormWidget widget = getWidget(followUp[0]);
            if (widget == null || !widget.isVisible() && !picked) continue;
            boolean show = picked && records(followUp[0], type);
            setWidgetVisible(followUp[0], show); // hidden before clearing: the clearing's showFields passes over it
            saveWidgetVisible(followUp[0], show);
        }
    }

    /**
     * Whether a house of the type records the field, as DangerUtils.investigationMultiplexing (pilot form) and
     * SampleSingleExample (the _independent fields are 独立住宅's) tell; a field they name for no type, every type.
     */
    private static boolean records(String key, HouseEnum type) {
        switch (key) {
            case "cs":
            case "sfzxgkj":
            case "gd_independent":
            case "dcmj_independent":
                return type == HouseEnum.COUNTRY_DLZZ;
            case "gd":
            case "dcmj":
                return type != HouseEnum.COUNTRY_DLZZ;
            case "hzxm":
            case "sfz":
                return type == HouseEnum.COUNTRY_DLZZ || type == HouseEnum.COUNTRY_FZYF;
            case "fwsjfs":
                return type == HouseEnum.COUNTRY_DLZZ || type == HouseEnum.COUNTRY_FZZ;
            case "dscs":
            case "sfszcg":
                return type == HouseEnum.COUNTRY_JHZZ || type == HouseEnum.COUNTRY_FZZ;
            case "buildTime":
            case "subJglx":
                return type != HouseEnum.COUNTRY_FZYF;
            default:
                return true;
        }
    }
}
