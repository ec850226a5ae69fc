/*
 * Runs the safety-appraisal step of the old-house gather flow inside GatherActivity. It turns
 * widget changes for the appraisal flag, the overall danger level and the non-complete-housing
 * flag into visibility changes on dependent widgets and into enabling or disabling the activity's
 * safe-house and CD-house entries. The C-level and D-level room lists live in two
 * GatherSafetyLayout widgets; their add button opens AddHouseRoomActivity, and the returned room
 * list is handed back to the activity, while the appraisal institution is picked in
 * OrganizationActivity. Loading data converts the appraisal time before the base class fills the
 * widgets, and validation adds a check that the appraisal date is not in the future. Ids of
 * removed photos and report files collect in mDeleteIds for the caller to read.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.common.view.combineview.AgFilePicker;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.OrganizationBean;
import com.ixderio.agmobile.house.danger.view.OrganizationActivity;
import com.ixderio.agmobile.house.oldhouse.base.view.OldHouseBaseFormFragment;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.utils.OldHouseUtils;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.model.HouseRoomNumIDBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.view.AgRadioGroup;
import com.ixderio.common.common.view.GatherSafetyLayout;
import com.ixderio.common.common.view.ImageAndPdfFilePicker;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewImageAndPdfFilePicker;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.view.classificationcheck.UnSelectItem;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.AgDictRepository;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers itself as the form presenter's widget listener in onFormLoaded, so onValueChange
 * receives every widget change from then on.
 */
public class GatherSafetyFormFragment extends OldHouseBaseFormFragment implements WidgetListener {
    /**
     * Set in initArguments; if the host is not a GatherActivity the host is finished instead, so
     * every later use here assumes this field is non-null.
     */
    private GatherActivity gatherActivity;

    /**
     * The bundle starts empty, so unless entries are added before initArguments runs, mIsAdd reads
     * as true, mBuildTime as null and mFormState as 0.
     */
    public static GatherSafetyFormFragment newInstance() {
        GatherSafetyFormFragment gatherSafetyFormFragment = new GatherSafetyFormFragment();
        Bundle bundle = new Bundle();
        gatherSafetyFormFragment.setArguments(bundle);
        return gatherSafetyFormFragment;
    }

    /**
     * Ids of previously stored photos and report files that the user removed; entries are appended
     * on each delete callback and never de-duplicated or cleared here.
     */
    protected List<String> mDeleteIds = new ArrayList<>();
    private LinkedList<String> valueQueue = new LinkedList<>();
    private AgDictRepository mAgDictRepository;
    protected boolean mIsAdd;
    /**
     * Expected to be a four-digit year; onFormLoaded parses it with "yyyy" to set the earliest
     * selectable appraisal date.
     */
    private String mBuildTime;
    /**
     * Four-digit year of the appraisal time, set from milliseconds in setData or from the first
     * four characters of the picker text in updateApprYear; empty when the picked text is shorter
     * than four characters.
     */
    public String apprYear;

    @Override
    protected void initArguments() {
        super.initArguments();
        mAgDictRepository = new AgDictRepository();
        mFormCode = "OLDHOUSE_FORM_SAFETY_IDENTIFY";
        mIsAdd = getArguments().getBoolean("EXTRA_DANGER_SAFETY_ADD", true);
        mBuildTime = getArguments().getString("buildTime");
        mFormState = getArguments().getInt(EXTRA_FORM_STATE);
        // Every later call on gatherActivity relies on this cast succeeding.
        if (getActivity() instanceof GatherActivity){
            gatherActivity = (GatherActivity) getActivity();
        }else {
            getActivity().finish();
        }
    }

    /**
     * The value is turned into text with String.valueOf, so a null value becomes "null" and
     * matches none of the compared options; only the three element codes below are handled and all
     * others are ignored.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object item, boolean manual) {
        String elementCode = widget.getElement().getElementCode();
        String strValue = String.valueOf(value);
        IDictItem dictItem = (IDictItem) item;
        if (StringUtil.isTwoStringEqual(elementCode, "isAppraisal")) {
            // 是否已鉴定
            if (StringUtil.isTwoStringEqual(strValue, "1") && manual) {
                setAppraisalWidgetsVisible(true);
            } else {
                setAppraisalWidgetsVisible(false);
            }
            // A manual "0" shows the non-complete-housing question and disables the CD-house
            // entry; otherwise the question is hidden and its value cleared, so a hidden answer
            // does not stay in the form.
            if (StringUtil.isTwoStringEqual(strValue, "0") && manual) {
                // 如果为“否”，显示是否存在非成套住房
                setWidgetVisible("containHalfHouse", true);
                gatherActivity.setCDHouseEntryEnable(false);
            } else {
                setWidgetVisible("containHalfHouse", false);
                setWidgetValue("containHalfHouse", "");
            }
        } else if (StringUtil.isTwoStringEqual(elementCode, "ensembleLvl")) {
            // 房屋完损等级--危险等级
            gatherActivity.setSafeHouseEntryEnable(StringUtil.isTwoStringEqual(strValue, "部分危房")
                    || StringUtil.isTwoStringEqual(strValue, "房屋安全"));
            // These two toggles run whether or not the change is manual: "部分危房" enables both
            // entries, "房屋安全" only the safe-house one, "全部危房" only the CD-house one, and any other
            // value disables both.
            gatherActivity.setCDHouseEntryEnable(StringUtil.isTwoStringEqual(strValue, "部分危房")
                    || StringUtil.isTwoStringEqual(strValue, "全部危房"));
            // Partial or full danger chosen manually shows the C and D room lists and hides the
            // conclusion; a manual "房屋安全" does the reverse; any other value, or a non-manual
            // change, hides all three.
            if ((StringUtil.isTwoStringEqual(strValue, "部分危房") || StringUtil.isTwoStringEqual(strValue, "全部危房"))
                    && manual) {
                saveWidgetVisible("lvlThird", true);
                saveWidgetVisible("lvlFourth", true);
                saveWidgetVisible("ensembleConclusion", false);
            } else if (StringUtil.isTwoStringEqual(strValue, "房屋安全") && manual) {
                saveWidgetVisible("lvlThird", false);
                saveWidgetVisible("lvlFourth", false);
                saveWidgetVisible("ensembleConclusion", true);
                // The conclusion options are reloaded from the "AB" dictionary every time "房屋安全"
                // is picked by hand.
                mFormPresenter.getWidget("ensembleConclusion").initData(OldHouseUtils.getFwaqdjDict("AB"));
            } else {
                // 其余的隐藏
                saveWidgetVisible("lvlThird", false);
                saveWidgetVisible("lvlFourth", false);
                saveWidgetVisible("ensembleConclusion", false);
            }
        } else if (StringUtil.isTwoStringEqual(elementCode, "containHalfHouse")) {
            // The safe-house entry is enabled only by a manual "1"; any other value or a
            // programmatic set disables it.
            gatherActivity.setSafeHouseEntryEnable(StringUtil.isTwoStringEqual(strValue, "1") && manual);
        }
    }

    /**
     * Showing reveals the institution, time, person, level, report files and remarks, but leaves
     * the social code, conclusion and room lists hidden until an organization is picked or a level
     * is chosen; hiding hides all of them.
     */
    private void setAppraisalWidgetsVisible(boolean visible) {
        saveWidgetVisible("apprInstitution", visible);
        if (!visible) {
            saveWidgetVisible("unifiSocialCode", visible);
            saveWidgetVisible("ensembleConclusion", visible);
            saveWidgetVisible("lvlThird", visible);
            saveWidgetVisible("lvlFourth", visible);
        }
        saveWidgetVisible("apprTime", visible);
        saveWidgetVisible("apprPerson", visible);
        saveWidgetVisible("ensembleLvl", visible);
        saveWidgetVisible("jdbgFiles", visible);
        saveWidgetVisible("remarks", visible);
    }

    /**
     * 设置C级房间号、D级房间号
     */
    public void setLvlThirdOrLvlFourth(List<HouseRoomNumIDBean> lvlThirdRooms, List<HouseRoomNumIDBean> lvlFourthRooms) {
        // Both widgets are written regardless of their current visibility.
        mFormPresenter.getWidget("lvlThird").setValue(lvlThirdRooms);
        mFormPresenter.getWidget("lvlFourth").setValue(lvlFourthRooms);
    }

    /**
     * 得到C级房间号、D级房间号
     */
    public List<HouseRoomNumIDBean> getLvlThirdOrLvlFourth(boolean isLvlThird) {
        String widgetName = isLvlThird ? "lvlThird" : "lvlFourth";
        BaseFormWidget widget = mFormPresenter.getWidget(widgetName);
        // A hidden list returns a new empty list, so rooms kept in a hidden C or D widget are not
        // returned.
        if (widget.isVisible()) {
            List<HouseRoomNumIDBean> list =
                    ((GatherSafetyLayout) widget.getView()).getValue();
            for (HouseRoomNumIDBean bean : list) {
                // Room ids containing "local" are set to null before the list is returned; the
                // beans are changed in place, so anything else holding the same bean objects sees
                // the null id.
                if (bean.getRoomId().contains("local")) {
                    bean.setRoomId(null);
                }
            }
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * One listener serves both room layouts; getType() is 3 for the C list and 4 for the D list,
     * as set in onFormLoaded.
     */
    GatherSafetyLayout.IBtnClick topClickListener = new GatherSafetyLayout.IBtnClick() {
        @Override
        public void onAddClick(final GatherSafetyLayout layout) {
            // The stored level value is mapped to its dictionary label because the checks below
            // compare labels.
            String cdConclusion = mAgDictRepository.getLabelByParentTypeCodeAndValue("dilapidated_ensemble_lvl", mFormPresenter.getWidgetValues().get("ensembleLvl"));
            // Adding C rooms while the level is "全部危房", or D rooms while it is "部分危房", asks for
            // confirmation first; the positive button continues to startAddHouseRoom and the
            // negative one does nothing.
            if (layout.getType() == 3 && StringUtil.isTwoStringEqual(cdConclusion, "全部危房")) {
                DialogUtil.MessageBox(gatherActivity, "提示", "全部危房一般对应的房屋安全等级为D级，请确认是否填写有误！",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startAddHouseRoom(layout);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            } else if (layout.getType() == 4 && StringUtil.isTwoStringEqual(cdConclusion, "部分危房")) {
                DialogUtil.MessageBox(gatherActivity, "提示", "部分危房一般对应的房屋安全等级为C级，请确认是否填写有误！",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startAddHouseRoom(layout);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            } else {
                startAddHouseRoom(layout);
            }
        }
    };

    @Override
    public void setData(Map<String, Object> map) {
        // The flag stays false while the map is rewritten and the base class fills the widgets,
        // and becomes true only after super.setData returns.
        initFormData = false;
        try {
            // apprTime arrives as epoch milliseconds in text; it is replaced with a day-level date
            // string for the picker and its year is kept in apprYear using the default locale. Any
            // exception, such as a missing key or non-numeric text, is printed and skips the rest
            // of this block, including the institution check.
            String apprTime = map.get("apprTime").toString();
            if (apprTime != null) {
                map.put("apprTime", TimeUtil.getStringTimeYMD(new Date(Long.parseLong(apprTime))));
                apprYear = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(Long.parseLong(apprTime)));
            }
            String apprInstitution = map.get("apprInstitution").toString();
            // A non-empty institution also reveals the social code widget, as happens after
            // picking an organization.
            if (StringUtil.isNotEmpty(apprInstitution)) {
                // 不为null和""
                saveWidgetVisible("unifiSocialCode", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setData(map);
        initFormData = true;
    }

    @Override
    public void setPic(ArrayList<FileBean> picLists) {
        // A null or empty list leaves the photo picker and its listener untouched.
        if (picLists != null && !picLists.isEmpty()) {
            // 设置图片预览
            final NewAGImagePicker imagePicker = (NewAGImagePicker) mFormPresenter.getWidget("photofile").getView();
            imagePicker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                @Override
                public void onDeleteButtonClick(View v, int position, String file, ArrayList<String> allFiles) {
                    // The bean is read at the position before removeImage runs, since removal
                    // shifts the later positions.
                    FileBean fileBean = (FileBean) imagePicker.getValue().get(position);
                    mDeleteIds.add(fileBean.getId());
                    imagePicker.removeImage(position);
                }
            });
            imagePicker.setValue(picLists);
            imagePicker.showErrorText(false);
        }
    }

    /**
     * 表单校验 验证其他数据合法性
     */
    @Override
    public boolean validate(boolean isSave, boolean noToastError) {
        // The date check runs only when the base validation passes, so at most one failure toast
        // from this pair appears.
        return super.validate(isSave, noToastError) && validateApprTime();
    }

    /**
     * 鉴定日期不能大于当前时间
     */
    private boolean validateApprTime() {
        boolean validate = true;
        // A hidden appraisal time is not checked and counts as valid.
        if (mFormPresenter.getWidget("apprTime").isVisible()) {
            try {
                String apprTime = (String) mFormPresenter.getWidget("apprTime").getValue();
                // The text is parsed as midnight of that day in the default time zone, so today's
                // date still passes because midnight is not after the current time; text that does
                // not parse fails validation without a toast.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                long parse = simpleDateFormat.parse(apprTime).getTime();
                if (parse > System.currentTimeMillis()) {
                    ToastUtil.longToast(getContext(), "鉴定时间选择有误，请重新选择");
                    validate = false;
                }
            } catch (ParseException e) {
                validate = false;
                e.printStackTrace();
            }
        }
        return validate;
    }

    @Override
    public HashMap<String, List<? extends FileBean>> getFiles() {
        BaseFormWidget jdbgFiles = mFormPresenter.getWidget("jdbgFiles");
        if (jdbgFiles != null) {
            ArrayList<FileBean> apprFiles = (ArrayList<FileBean>) jdbgFiles.getValue();
            ArrayList<FileBean> loadApprFiles = new ArrayList<>();
            if (apprFiles != null) {
                for (FileBean file : apprFiles) {
                    if (file.getPath().contains(ImageAndPdfFilePicker.FILE_PATH)) {
                        continue;
                    }
                    if (new File(file.getPath()).exists()) {
                        loadApprFiles.add(file);
                    }
                }
                HashMap<String, List<? extends FileBean>> results = new HashMap<>();
                results.put("jdbgFiles", loadApprFiles);
                return results;
            }
        }
        return super.getFiles();
    }

    @Override
    public void setFile(ArrayList<FileBean> list) {
        super.setFile(list);
        BaseFormWidget jdbgFiles = mFormPresenter.getWidget("jdbgFiles");
        if (jdbgFiles != null) {
            final NewImageAndPdfFilePicker filePicker = (NewImageAndPdfFilePicker) jdbgFiles.getView();
            filePicker.setValue(list);
            filePicker.setOnFilePickerListener(new AgFilePicker.OnFilePickerClickListener() {
                @Override
                public void onDeleteButtonClick(int position, FileBean data) {
                    mDeleteIds.add(data.getId());
                    filePicker.removeFile(position);
                }

                @Override
                public void onItemClick(View v, int position, FileBean data) {
                    // Tapping a report item opens it with the picker's openTBSFile.
                    filePicker.openTBSFile(data);
                }
            });
            filePicker.setOnNewImagePickerRemoveListener(new NewImageAndPdfFilePicker.OnNewImagePickerRemoveListener() {
                @Override
                public void onDeleteButtonClick(View v, int position, String file, ArrayList<String> allFiles, FileBean imagePath) {
                    LogUtil.e(imagePath.getId());
                    filePicker.removeImage(position);
                    mDeleteIds.add(imagePath.getId());
                }
            });
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect later deletes recorded here.
     */
    public List<String> getDeleteIds() {
        return mDeleteIds;
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        mFormPresenter.addWidgetListener(this);
        final BaseFormWidget apprInstitution = mFormPresenter.getWidget("apprInstitution");
        ((TagAGEditText) apprInstitution.getView()).setJumpType(v -> startOrganizationSearch(apprInstitution, v));

        BaseFormWidget apprTime = mFormPresenter.getWidget("apprTime");
        if (apprTime != null) {
            ((YearTimePicker)apprTime.getView()).setTimePickerClickListener((time, millis) -> updateApprYear(time, millis));
        }

        if (apprTime != null && StringUtil.isNotNull(mBuildTime)){
            YearTimePicker timePicker = (YearTimePicker) apprTime.getView();
            try {
                // A four-digit build year parses to midnight on January 1 of that year in the
                // default time zone, which becomes the earliest selectable appraisal date;
                // unparseable text leaves the minimum unset.
                timePicker.setMinMillseconds(new SimpleDateFormat("yyyy", Locale.getDefault()).parse(mBuildTime).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        BaseFormWidget jdbgFiles = mFormPresenter.getWidget("jdbgFiles");
        if (jdbgFiles != null) {
            NewImageAndPdfFilePicker filePicker = (NewImageAndPdfFilePicker) jdbgFiles.getView();
            // The number passed after the hint text is the same 10 files named in the hint.
            filePicker.setRedtagText("鉴定报告支持上传pdf和照片两种格式，上传1-10份，pdf单份文件最大支持15M，照片单份文件最大支持5M", 10);
            filePicker.setSelectFileMaxLength(15);
        }

        BaseFormWidget photofile = mFormPresenter.getWidget("photofile");
        if (photofile != null) {
            ((NewAGImagePicker) photofile.getView()).setRedtagText("2-10张，不可直接使用普查采集的照片，需使用app现场实地拍摄照片，带地址时间水印", 10);
        }

        BaseFormWidget lvlThird = mFormPresenter.getWidget("lvlThird");
        if (lvlThird != null) {
            GatherSafetyLayout gatherSafetyLayout = (GatherSafetyLayout) lvlThird.getView();
            gatherSafetyLayout.setTitle("房屋安全等级为C级的房屋");
            gatherSafetyLayout.setTopClick(topClickListener);
            // Type 3 marks the C list; the value is passed to AddHouseRoomActivity as "cdType" and
            // compared with each returned room's appraisal conclusion.
            gatherSafetyLayout.setType(3);
        }

        BaseFormWidget lvlFourth = mFormPresenter.getWidget("lvlFourth");
        if (lvlFourth != null) {
            GatherSafetyLayout gatherSafetyLayout = (GatherSafetyLayout) lvlFourth.getView();
            gatherSafetyLayout.setTitle("房屋安全等级为D级的房屋");
            gatherSafetyLayout.setTopClick(topClickListener);
            // Type 4 marks the D list, with the same uses as type 3.
            gatherSafetyLayout.setType(4);
        }

        // "全部危房" starts blocked with an explanation; setEnsembleLvlEnable replaces this whole
        // block list later.
        ClassificationCheckView view = (ClassificationCheckView) mFormPresenter.getWidget("ensembleLvl").getView();
        List<UnSelectItem> can = new ArrayList<>();
        can.add(new UnSelectItem("全部危房", "全部危房，存在非成套的房间信息未录入到鉴定CD级的房间号中，请补充录入或删除非成套房间信息"));
        view.setCanNotSelectItem(can);

        // “是否存在非成套住房”字段的说明文字标红并缩小字号
        BaseFormWidget containHalfHouse = mFormPresenter.getWidget("containHalfHouse");
        if (containHalfHouse != null) {
            AgRadioGroup agRadioGroup = (AgRadioGroup) containHalfHouse.getView();
            String text = "是否存在非成套住房\n国有企事业单位破产改制、“三供一业”分离移交等遗留的非成套住房";
            SpannableString spannableString = new SpannableString(text);
            //设置部分文字红色
            spannableString.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.yh_red_f44)),
                    10, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置部分文字大小
            spannableString.setSpan(
                    new AbsoluteSizeSpan(12, true),
                    10, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agRadioGroup.SpannableString(spannableString);
        }

        NewAGImagePicker imagePicker = (NewAGImagePicker) mFormPresenter.getWidget("photofile").getView();
        imagePicker.setMaxLimitTip("最多可录入10张摸底调查建筑现场照片");

        // Tells the activity the form is ready after every widget above is configured.
        gatherActivity.formReadly();
    }

    private void startOrganizationSearch(BaseFormWidget apprInstitution, View v) {
        Intent intent = new Intent(getActivity(), OrganizationActivity.class);
        // The search opens prefilled with the institution's current value; a null value becomes
        // the text "null".
        intent.putExtra("EXTRA_SEARCH_NAME", String.valueOf(apprInstitution.getValue()));
        // The request code is matched in onActivityResult to fill the institution, its social
        // code and its id.
        startActivityForResult(intent, IntentConstant.EDIT_FIND_ORGANIZATION);
    }

    /**
     * 获得选择的时间的年份
     */
    private void updateApprYear(String time, long millis) {
        // A picked time starting with a four-digit year gives those four characters; the
        // milliseconds argument is not used.
        if (time != null && time.length() >= 4) {
            apprYear = time.substring(0, 4);
        } else {
            apprYear = "";
        }
    }

    /**
     * When disabled, "否" is blocked with an explanation; when enabled, an empty list is set, which
     * lifts any earlier block. Nothing happens if the view is not an AgRadioGroup.
     */
    public void setIsAppraisalEnable(boolean isAppraisalEnable) {
        if (mFormPresenter.getWidget("isAppraisal").getView() instanceof AgRadioGroup) {
            AgRadioGroup view = (AgRadioGroup) mFormPresenter.getWidget("isAppraisal").getView();
            List<UnSelectItem> can = new ArrayList<>();
            if (!isAppraisalEnable) {
                can.add(new UnSelectItem("否", "已进行了房屋安全鉴定，且录入了房屋安全等级CD级房间号，需先删除CD级房间号后才可修改"));
            }
            view.setCanNotSelectItem(can);
        }
    }

    /**
     * Same pattern as setIsAppraisalEnable, blocking "否" of the non-complete-housing question
     * while other such housing is recorded.
     */
    public void setContainHalfHouseEnable(boolean containHalfHouseEnable) {
        if (mFormPresenter.getWidget("containHalfHouse").getView() instanceof AgRadioGroup) {
            AgRadioGroup view = (AgRadioGroup) mFormPresenter.getWidget("containHalfHouse").getView();
            List<UnSelectItem> can = new ArrayList<>();
            if (!containHalfHouseEnable) {
                can.add(new UnSelectItem("否", "已录入其他非成套住房，需要删除后才可修改"));
            }
            view.setCanNotSelectItem(can);
        }
    }

    /**
     * The level's block list is rebuilt from the two flags, so with both true nothing is blocked,
     * including the "全部危房" block set in onFormLoaded.
     */
    public void setEnsembleLvlEnable(boolean isAppraisalEnable, boolean containHalfHouseEnable) {
        setIsAppraisalEnable(isAppraisalEnable);
        setContainHalfHouseEnable(containHalfHouseEnable);
        if (mFormPresenter.getWidget("ensembleLvl").getView() instanceof ClassificationCheckView) {
            ClassificationCheckView view = (ClassificationCheckView) mFormPresenter.getWidget("ensembleLvl").getView();
            List<UnSelectItem> can = new ArrayList<>();
            if (!isAppraisalEnable) {
                can.add(new UnSelectItem("房屋安全", "已录入了房屋安全等级CD级房间号，需先删除CD级房间号后才可修改"));
            }
            if (!containHalfHouseEnable) {
                can.add(new UnSelectItem("全部危房", "已录入其他非成套住房，需要删除后才可修改"));
            }
            view.setCanNotSelectItem(can);
        }
    }

    /**
     * Passes the layout's type, the activity's room number and current room list, and the form
     * state, so the add screen works on the full room list.
     */
    private void startAddHouseRoom(GatherSafetyLayout gatherSafetyLayout) {
        Intent intent = new Intent(getContext(), AddHouseRoomActivity.class);
        intent.putExtra("cdType", gatherSafetyLayout.getType());
        intent.putExtra("EXTRA_CANADDROOMNUM", gatherActivity.getFormRoomNum());
        intent.putExtra("roomList", gatherActivity.getDataList());
        intent.putExtra("EXTRA_FORM_STATE", mFormState);
        // Request code 1016 is handled in onActivityResult, which returns the full room list to
        // the activity.
        startActivityForResult(intent, 1016);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IntentConstant.EDIT_FIND_ORGANIZATION) {
                OrganizationBean organizationBean = (OrganizationBean) data.getSerializableExtra("EXTRA_SEARCH_NAME_RESULT");
                if (organizationBean != null) {
                    // The organization fills the institution name, social code and hidden id
                    // together and reveals the social code widget.
                    mFormPresenter.getWidget("apprInstitution").setValue(organizationBean.getName());
                    mFormPresenter.getWidget("unifiSocialCode").setValue(organizationBean.getSocialCode());
                    saveWidgetVisible("unifiSocialCode", true);
                    mFormPresenter.getWidget("apprInstitutionId").setValue(organizationBean.getId());
                }
            } else if (requestCode == 1016) {
                // 如果是从房屋安全等级增加过来的，返回更新房间状态
                if (data != null) {
                    ArrayList<HouseRoomBean> allRoomList = (ArrayList<HouseRoomBean>) data.getSerializableExtra("roomList");
                    // A result without "cdType" is treated as the C list (3).
                    int cdType = data.getIntExtra("cdType", 3);
                    List<HouseRoomNumIDBean> list = new ArrayList<>();
                    for (HouseRoomBean bean : allRoomList) {
                        // The null check comes before the comparison because the conclusion is
                        // unboxed to compare with the int type.
                        if (bean.getApprConclusion() != null && bean.getApprConclusion() == cdType) {
                            list.add(new HouseRoomNumIDBean(bean.getResidentId(), bean.getRoomNum()));
                        }
                    }
                    LogUtil.e(allRoomList.size());
                    // The complete returned room list is handed to the activity to refresh its
                    // room UI.
                    gatherActivity.refreshHouseRoomListUi(allRoomList);
                }
            }
        }
    }

    @Override
    public boolean commonValidate( boolean validateAll, BaseFormWidget widget, String widgetPrompt) {
        boolean valid = true;
        // The strict check runs only when validating everything on a visible, enabled, required
        // widget: both widget.validate() and checkEmptyByType must pass, and each failing widget
        // shows its own toast with newlines removed from the prompt.
        if (validateAll && widget.isVisible() && widget.isEnable() && widget.isRequired()) {
            boolean noEmpty = widget.validate();
            boolean correctData = checkEmptyByType(widget);
            if (!noEmpty || !correctData) {
                valid = false;
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), widgetPrompt.replace("\n","") + "为空或填写规则错误");
            }
        } else {
            // In every other case only the widget's own validation decides, with no toast here.
            return widget.validate();
        }
        return valid;
    }
}
