package com.ixderio.agmobile.house.uploadfacility.view.appear;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A page of the house survey form (city houses fwlb 0110/0120, country houses otherwise). */
public abstract class HouseBaseFragment extends SurveyFormFragment {

    /** Tells the host its page is built, as QG_FormCityHouseFragment1 and QG_CountryHouseFragment2 do themselves; it loads the record once every page did. */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        if (!(this instanceof QG_FormCityHouseFragment1) && !(this instanceof QG_CountryHouseFragment2)
                && getActivity() instanceof HouseTableActivity) {
            ((HouseTableActivity) getActivity()).formReadly();
        }
    }

    /** Which help text was shown last (-1 none), so a type change shows a new one only once. */
    protected int mLastHelp = -1;
    /** 0 normal, 1 first part of a split, 2 second part. */
    protected int mClick_type;
    protected boolean isHouseMerge;
    protected String mFwlb;
    protected String mHouseType;
    protected String mFwlx;
    /** The house outline as the map pages' coordinate text ("lng,lat;..."), handed on to the map screens. */
    protected String mWeb_Coor;

    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() == null) return;
        mClick_type = getArguments().getInt("click_type", 0);
        isHouseMerge = getArguments().getBoolean("EXTRA_HOUSE_MERGE", false);
        Object fwlb = getArguments().get("fwlb");
        if (fwlb != null) mFwlb = String.valueOf(fwlb);
        mFWBh = getArguments().getString("EXTRA_ONLYEDIT_BH", mFWBh);
        mWeb_Coor = getArguments().getString("EXTRA_MAP_COOR");
    }

    @Override
    protected ObjectType objectType() {
        return "0110".equals(mFwlb) || "0120".equals(mFwlb) ? ObjectType.CITY : ObjectType.COUNTRY;
    }

    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        return super.checkWidgetLegitimate();
    }

    public void reSetLastHelp() {
        mLastHelp = -1;
    }

    /** The house category, house type and use the page adapts its widgets to. */
    public void setFormType(String fwlb, String houseType, String fwlx) {
        mFwlb = fwlb;
        mHouseType = houseType;
        mFwlx = fwlx;
    }

    public boolean validate(boolean showToast, boolean isLast) {
        return validate(showToast);
    }

    /** On 完成 (needValidateCompleteness) the page holding 现场照片 (photosfile) asks for one too. */
    public boolean noNeedToInvestigateValidate(boolean needValidateCompleteness) {
        BaseFormWidget photos = mFormPresenter == null ? null : mFormPresenter.getWidget("photosfile");
        return noNeedToInvestigateValidate() && (!needValidateCompleteness || photos == null || filled(photos));
    }

    /** The 变形损伤照片 (lfbxqxzpList), shown in the page's photo_lfbxqxzp picker when it has one. */
    public void setPic2(List<FileBean> pics) {
        setPicOf("photo_lfbxqxzp", pics);
    }

    /** The 抗震构造措施照片 (kzgzcszpQgFile), shown in the page's photo_kzcszpQg picker when it has one. */
    public void setPic3(List<FileBean> pics) {
        setPicOf("photo_kzcszpQg", pics);
    }

    private void setPicOf(String key, List<FileBean> pics) {
        BaseFormWidget widget = mFormView == null || pics == null ? null : mFormView.getWidgetMap().get(key);
        if (widget != null && widget.getView() instanceof NewAGImagePicker) {
            ((NewAGImagePicker) widget.getView()).addImages(new ArrayList<>(pics));
        }
    }

    /** Fills the page's widgets from collected house information (keys are widget keys). */
    public void showInformationInfo(Map information) {
        if (mFormPresenter == null || information == null) return;
        for (Object key : information.keySet()) {
            Object value = information.get(key);
            if (value != null && mFormPresenter.getWidget(String.valueOf(key)) != null) {
                mFormPresenter.setWidgetValue(String.valueOf(key), value);
            }
        }
    }

    /** Whether a year (yyyy) or date text lies in the past and parses. */
    protected boolean checkSingleDate(String value) {
        if (value == null || value.trim().isEmpty()) return true;
        String pattern = value.trim().length() == 4 ? "yyyy" : value.contains("-") && value.length() <= 7 ? "yyyy-MM" : "yyyy-MM-dd";
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            Date date = format.parse(value.trim());
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private String widgetText(String key) {
        BaseFormWidget widget = mFormPresenter == null ? null : mFormPresenter.getWidget(key);
        Object value = widget == null ? null : widget.getValue();
        return value == null ? "" : String.valueOf(value);
    }

    /** True once a site-survey status (xcdcqk) has been chosen. */
    public boolean isSceneExist() {
        return !widgetText("xcdcqk").isEmpty();
    }

    /** Site-survey status "0": the house needs no investigation. */
    public boolean isNoNeedInvestigate() {
        return "0".equals(widgetText("xcdcqk"));
    }

    /** A photo is needed unless the no-survey case passes with reason (bxdcyy) "3". */
    public boolean needAddPicture(boolean needValidateCompleteness) {
        if (noNeedToInvestigateValidate(needValidateCompleteness)) {
            return !"3".equals(widgetText("bxdcyy"));
        }
        return true;
    }
}
