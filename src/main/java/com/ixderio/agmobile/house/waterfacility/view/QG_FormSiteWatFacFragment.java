/*
 * Drives a water-facility site form: it fixes the form code, and adapts widget visibility, labels
 * and the selection limit to the site category passed as "sslb" and to the facility type given to
 * setFormType. setData fills widgets from a value map, and the fragment listens to its own widgets
 * so the flood-standard and reservoir fields follow the user's choices. The type-1 visibility
 * rules in setData and onValueChange only act once setFormType has stored a type, because mType
 * stays -1 until then. When htkStatus is "0", re-editing keeps the form non-editable, applies the
 * htk style to the fields whose figures are in doubt, and checkWidgetLegitimate range-checks those
 * same fields alongside the required photo check.
 */
package com.ixderio.agmobile.house.waterfacility.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.form.model.Property;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheck;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QG_FormSiteWatFacFragment extends WatFacBaseFragment implements WidgetListener {

    /**
     * Set only when the hosting activity is a QG_WatFacTableActivity; otherwise it stays null.
     */
    private QG_WatFacTableActivity tableActivity;
    /**
     * IDs of the photos last handed to setPic; each call replaces the whole list.
     */
    private ArrayList<String> pickedPhotoIds = new ArrayList<>();
    /**
     * Site category read from the "sslb" argument, defaulting to 1; it drives the selection limit,
     * the htk styling and the numeric range checks.
     */
    private int siteType;
    private boolean offlineSubmit;
    /**
     * Filled by generateFormRecord with the picked photo IDs not found among the record's files;
     * it is empty until that method runs.
     */
    ArrayList<String> remainingPhotoIds = new ArrayList<>();

    /**
     * The bundle must be non-null; the form state is written into the caller's own bundle, which
     * also carries the "sslb" category read later.
     */
    public static QG_FormSiteWatFacFragment newInstance(int formState, Bundle bundle) {
        QG_FormSiteWatFacFragment fragment = new QG_FormSiteWatFacFragment();
        bundle.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        siteType = getArguments().getInt("sslb", 1);
        FragmentActivity activity = getActivity();
        if (activity instanceof QG_WatFacTableActivity) {
            tableActivity = (QG_WatFacTableActivity) activity;
        }
        offlineSubmit = OfflineSubmitManager.getInstance().isOfflineSubmit();
        // The form code is fixed, and a fresh record is created on each call, so values from an
        // earlier record do not carry over.
        mFormCode = "FORM_WATFAC_INFO2";
        mRecord = new FormRecord();
        //设置这条表单记录对应的表单编码
        mRecord.setFormCode(mFormCode);
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getWaterFacHelp());
        mFormPresenter.addWidgetListener(this);
        AGMultiCheck waterType = (AGMultiCheck) mFormPresenter.getWidget("qsxs").getView();
        // Site category 2 allows up to five water-intake choices; every other category allows
        // exactly one.
        waterType.setMaxLimit(siteType == 2 ? 5 : 1);
        FragmentActivity activity = getActivity();
        if (activity instanceof QG_WatFacTableActivity) {
            ((QG_WatFacTableActivity) activity).formReadly();
        }
        // The delete guard is installed only when working offline or when offline submission is
        // active.
        if (HouseUrlManager.OFFLINE || offlineSubmit) {
            final NewAGImagePicker picker = (NewAGImagePicker) mFormPresenter.getWidget("photofile").getView();
            picker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                @Override
                public void onDeleteButtonClick(View view, int position, String str, ArrayList<String> enabledList) {
                    // A path that is not an existing local file is treated as a placeholder image:
                    // the user gets a toast and the image stays in the picker.
                    boolean exists = new File(str).exists();
                    if (!exists) {
                        ToastUtils.show("不可删除占位图");
                    } else {
                        picker.removeImage(position);
                    }
                }
            });
        }
    }

    /**
     * -1 until setFormType runs; only the value 1 enables the flood-standard visibility rules.
     */
    private int mType = -1;

    @Override
    protected void setFormType(int watFacType) {
        boolean isHnsz = watFacType == 1;
        boolean isNszb = watFacType == 2;
        boolean isCll = watFacType == 3;
        boolean isTyz = watFacType == 4;
        mType = watFacType;
        // The intake-form widget is shown only for types 1 and 2, and the "fhdiv" elements are
        // removed for every type except 1.
        setWidgetVisible("qsxs", isHnsz || isNszb);
        if (!isHnsz) {
            mFormPresenter.removeElements("fhdiv");
        }
        //设置标准名称
        AGEditText standardEditText = (AGEditText) mFormPresenter.getWidget("fhbz").getView();
        // The same label is written both to the visible widget name and to the widget's first
        // property, so the two stay in step.
        standardEditText.setTextViewName(floodStandardLabel(isHnsz, isNszb, isCll, isTyz));
        //设置标准描述
        ((Property) mFormPresenter.getWidget("fhbz").getElement().getWidget().getProperties().get(0)).setValue(floodStandardLabel(isHnsz, isNszb, isCll, isTyz));

        setWidgetVisible("fhbzyz", isHnsz);
    }

    /**
     * Maps the facility type to the flood-standard label; if no flag is set, as with a type
     * outside 1 to 4, the label is empty.
     */
    private String floodStandardLabel(boolean isHnsz, boolean isNszb, boolean isCll, boolean isTyz) {
        String todoDesc = "";
        if (isHnsz) {
            todoDesc = "江河湖泊取水构筑物防洪标准(年)";
        } else if (isNszb) {
            todoDesc = "净水厂防洪标准(年)";
        } else if (isCll) {
            todoDesc = "加压泵站防洪标准(年)";
        } else if (isTyz) {
            todoDesc = "调压站防洪标准(年)";
        }
        return todoDesc;
    }

    @Override
    public void setPic(ArrayList<FileBean> list) {
        // The ID list is rebuilt before the images are added, so it mirrors this call's list only.
        pickedPhotoIds = new ArrayList<>();
        for (FileBean fileBean : list) {
            pickedPhotoIds.add(fileBean.getId());
        }
        ((NewAGImagePicker) mFormPresenter.getWidget("photofile").getView()).addImages(list);
    }

    @Override
    public FormRecord generateFormRecord() {
        FormRecord formRecord = super.generateFormRecord();
        Map<String, String> map = formRecord.getValues();
        Map<String, List<FileBean>> files = formRecord.getFiles();
        // The review time is dropped from the submitted values, so it is never sent back with the
        // record.
        map.remove("jhsj");
        remainingPhotoIds.clear();
        // Example: if the picked IDs are a, b and c and the record's files contain b,
        // remainingPhotoIds ends as a and c.
        remainingPhotoIds.addAll(pickedPhotoIds);
        if (remainingPhotoIds != null && remainingPhotoIds.size() > 0) {
            Iterator<Map.Entry<String, List<FileBean>>> iterator = files.entrySet().iterator();
            while (iterator.hasNext()) {
                List<FileBean> fileBeanList = iterator.next().getValue();
                for (FileBean fileBean : fileBeanList) {
                    for (int i = 0; i < remainingPhotoIds.size(); i++) {
                        if (TextUtils.equals(remainingPhotoIds.get(i), fileBean.getId())) {
                            remainingPhotoIds.remove(i);
                        }
                    }
                }
            }
        }
        return formRecord;
    }

    /**
     * Returns the live list built by the last generateFormRecord call, not a copy.
     */
    public List<String> getAllPhotoIds() {
        return remainingPhotoIds;
    }

    @Override
    public void setData(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // A non-null jhsj value is taken as an epoch-millisecond string and formatted; an
            // unparsable value becomes empty text. The formatted text is stored back under jhsj,
            // and the entry then falls through to the generic widget assignment below.
            if (TextUtils.equals(entry.getKey(), "jhsj") && entry.getValue() != null) {
                String time = StringUtil.getNotNullString(entry.getValue(), "");
                String timeEnd;
                try {
                    timeEnd = TimeUtil.parseTimeStamp(Long.parseLong(time));
                } catch (Exception e) {
                    timeEnd = "";
                }
                map.put("jhsj", timeEnd);
            } else if (TextUtils.equals(entry.getKey(), "reviewStatus") && StringUtil.isNotNull((String) entry.getValue()) && (!TextUtils.equals((String) entry.getValue(), "1")) && (!TextUtils.equals((String) entry.getValue(), "0"))) {
                BaseFormWidget reviewPerson = mFormPresenter.getWidget("jhr");
                BaseFormWidget reviewResult = mFormPresenter.getWidget("jhrjg");
                BaseFormWidget reviewPhone = mFormPresenter.getWidget("jhrdh");
                BaseFormWidget reviewTime = mFormPresenter.getWidget("jhsj");
                BaseFormWidget reviewStatus = mFormPresenter.getWidget("reviewStatus");
                if (reviewStatus != null && entry.getValue() != null) {
                    reviewStatus.setValue(String.valueOf(entry.getValue()));
                }
                if (reviewPerson != null) {
                    reviewPerson.setVisible(true);
                }
                if (reviewResult != null) {
                    reviewResult.setVisible(true);
                }
                if (reviewPhone != null) {
                    reviewPhone.setVisible(true);
                }
                if (reviewTime != null) {
                    reviewTime.setVisible(true);
                }
                continue;
            }
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            // Keys without a matching widget and null values are ignored; other values are passed
            // to the widget as text.
            if (widget != null && entry.getValue() != null) {
                widget.setValue(String.valueOf(entry.getValue()));
            }
        }

        // Example: a selection of "1,2" contains "1", so only fhbz is shown; "2" alone shows only
        // fhbzyz; an empty selection hides both.
        if (mType == 1) {
            AGMultiCheck waterType = (AGMultiCheck) mFormPresenter.getWidget("qsxs").getView();
            String value = waterType.getValue();
            if (StringUtil.isNull(value)) {
                setWidgetVisible("fhbz", false);
                setWidgetVisible("fhbzyz", false);
            } else {
                if (value.contains("1")) {
                    setWidgetVisible("fhbz", true);
                    setWidgetVisible("fhbzyz", false);
                } else if (value.contains("2")) {
                    setWidgetVisible("fhbz", false);
                    setWidgetVisible("fhbzyz", true);
                } else {
                    setWidgetVisible("fhbz", false);
                    setWidgetVisible("fhbzyz", false);
                }
            }
        }

        int sslb = getArguments().getInt("sslb", 1);
        if (sslb == 1) {
            // Category 1 never shows the reservoir field, whatever value was loaded.
            setWidgetVisible("ywqscQg", false);
        }
        // Run after all widgets are filled, with the same map, including the reformatted jhsj.
        judgmentReviewState(map);
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object newValue, @Nullable Object newName, boolean callSetValue) {
        String elementCode = widget.getElement().getElementCode();
        if ("ywqscQg".equals(elementCode)) {
            // The capacity field shows only when the new value is "有" and callSetValue is true;
            // any other value hides it.
            setWidgetVisible("qscyxrj", "有".equals(newValue) && callSetValue);
        } else if ("qsxs".equals(elementCode) && mType == 1) {
            AGMultiCheck waterType = (AGMultiCheck) mFormPresenter.getWidget("qsxs").getView();
            String value = waterType.getValue();
            if (StringUtil.isNull(value)) {
                setWidgetVisible("fhbz", false);
                setWidgetVisible("fhbzyz", false);
            } else {
                if (value.contains("1")) {
                    setWidgetVisible("fhbz", true);
                    setWidgetVisible("fhbzyz", false);
                } else if (value.contains("2")) {
                    setWidgetVisible("fhbz", false);
                    setWidgetVisible("fhbzyz", true);
                } else {
                    setWidgetVisible("fhbz", false);
                    setWidgetVisible("fhbzyz", false);
                }
            }
        }
    }

    @Override
    public boolean noNeedToInvestigateValidate() {
        // Only the photo widget's validation decides this result; no other widget is checked here.
        return mFormPresenter.getWidget("photofile").validate();
    }

    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        // 判断图片是否上传
        ArrayList<WidgetTipsBean> list = new ArrayList<>();
        try {
            BaseFormWidget photofile = mFormPresenter.getWidget("photofile");
            AGImagePicker picker = (AGImagePicker) photofile.getView();
            // An empty picker adds a tip of type 2. If the widget lookup or the cast fails, the
            // exception is logged and no photo tip is added.
            if (picker.getValue().size() <= 0) {
                list.add(new WidgetTipsBean(2, photofile, "现场照片", "未上传"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Numeric checks run only when htkStatus is "0". A missing or unparsable number is flagged
        // as out of range; any other failure is logged and discards every tip from that pass.
        if ("0".equals(htkStatus)) {
            try {
                list.addAll(validateNumericFields());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void reEdit(boolean isReEdit) {
        // Outside this case the page is made editable (or not) as asked.
        if (isReEdit && "0".equals(htkStatus) && UserConstant.isHtkWaterFacility) {
            // The form stays non-editable, and only the doubted widgets are styled afterwards.
            super.reEdit(false);
            applyHtkStyles();
        } else {
            super.reEdit(isReEdit);
        }
    }

    // 渲染提供审核的相关样式
    private void applyHtkStyles() {
        // Each condition here matches a check in validateNumericFields, so every styled widget is
        // also one that is range-checked.
        if (((siteType == 1 || siteType == 2) && (isScaleDoubted || isPumpHouseDoubted)) || (siteType == 4 && isScaleDoubted)) {
            setWidgetHtkStyle("gm");
        }

        if ((siteType == 1 || siteType == 2) && (isScaleDoubted || isPumpHouseDoubted)) {
            setWidgetHtkStyle("bfgm");
        }

        if ((siteType == 2 && isFloodControlDoubted)) {
            setWidgetHtkStyle("fhbz");
        }

    }

    // 判断提供审核
    private List<WidgetTipsBean> validateNumericFields() throws Exception {
        List<WidgetTipsBean> result = new ArrayList<>();

        // 调压站
        if (siteType == 4 && isScaleDoubted) {
            // Site category 4: the scale must lie strictly between 0 and 100.
            float gmf = parseNumberOrInvalid(mFormPresenter.getWidget("gm").getValue());
            if (gmf <= 0 || gmf >= 100) {
                result.add(new WidgetTipsBean(2, mFormPresenter.getWidget("gm"), "规模（万m³/日）", null));
            }

        }
        // 净水站/取水泵房
        if ((siteType == 1 || siteType == 2) && (isScaleDoubted || isPumpHouseDoubted)) {
            float bfgmf = parseNumberOrInvalid(mFormPresenter.getWidget("bfgm").getValue());
            float gmf = parseNumberOrInvalid(mFormPresenter.getWidget("gm").getValue());

            // Both fields share one verdict. For example, a pump-house scale of 350000 passes the
            // 300000 limit, so both the gm and bfgm tips are added even if gm is valid; a missing
            // bfgm gives -1 and fails too.
            if (bfgmf < 0 || bfgmf >= 30 * 10000 || gmf <= 0 || gmf >= 300) {
                result.add(new WidgetTipsBean(2, mFormPresenter.getWidget("gm"), "规模（万m³/日）", null));
                result.add(new WidgetTipsBean(2, mFormPresenter.getWidget("bfgm"), "泵房规模(m³/h)", null));
            }
        }

        // 净水厂
        if (siteType == 2 && isFloodControlDoubted) {
            float fhbzv = parseNumberOrInvalid(mFormPresenter.getWidget("fhbz").getValue());
            // The flood standard may equal 200 but must be above 0.
            if (fhbzv <= 0 || fhbzv > 200) {
                result.add(new WidgetTipsBean(2, mFormPresenter.getWidget("fhbz"), "净水厂防洪标准(年)", null));
            }
        }
        return result;
    }

    // A missing or unparsable value yields -1, which lies below every lower bound checked above.
    private float parseNumberOrInvalid(Object value) {
        try {
            float f = Float.parseFloat(String.valueOf(value));
            // "NaN" parses without error, and every comparison with NaN is false, so it would pass
            // every range check; mapping it to -1 makes it fail. A null value becomes the text
            // "null" and so also yields -1.
            return Float.isNaN(f) ? -1 : f;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
