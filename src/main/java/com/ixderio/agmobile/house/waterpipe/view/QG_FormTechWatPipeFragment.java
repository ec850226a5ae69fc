/*
 * Drives one water-pipe survey form, with form code QG_FORM_WATPIPE_INFO5, on top of
 * WatPipeBaseFragment. initArguments reads the offline flag, map coordinate and a type string
 * whose digits switch on three problem flags, and it registers for EventBus events. onFormLoaded
 * adds watchers that keep gj and the dmccc/dmcck pair from both being editable, and a warning on
 * dcgxcd. setData fills widgets from a value map and caches gj, dmccc, dmcck and gxlx; reEdit then
 * reapplies the locking and gxgs rules. On submit, validate, checkWidgetLegitimate and
 * buildValidationTips check the values, generateFormRecord strips jhsj and works out unused photo
 * ids, and onDestroyView ends the EventBus registration.
 */
package com.ixderio.agmobile.house.waterpipe.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WidgetListener so onValueChange receives widget changes once onFormLoaded registers
 * this fragment with the presenter.
 */
public class QG_FormTechWatPipeFragment extends WatPipeBaseFragment implements WidgetListener {
    /**
     * Ids of the files last passed to setPic. It stays null until then, and generateFormRecord
     * skips all photo accounting while it is null or empty.
     */
    private ArrayList<String> photoIds;
    /**
     * Filled by generateFormRecord with the ids from photoIds that match no file in the record.
     * For example, photoIds [a, b, c] with record files holding b gives [a, c]. Read through
     * getAllPhotoIds.
     */
    ArrayList<String> allPhotoIds = new ArrayList<>();
    /**
     * diameterValue and the two section strings below are re-read from the widgets in setData,
     * gjAndDn and validate, so they only mirror the last such call.
     */
    private String diameterValue = "";
    private String sectionLengthValue = "";
    private String sectionWidthValue = "";
    /**
     * Set only from the gxlx entry in setData; reEdit passes it to onGxlxChange.
     */
    private String gxlx = "";
    private boolean offlineSubmit;
    /**
     * The value "0" turns on problem highlighting, singleRootPipe and the extra range tips.
     */
    private String htkStatus;
    /**
     * Starts from the arguments and is replaced by the coordinate of each WebAddressEvent.
     */
    private String mCoor;

    /**
     * Writes formState into the caller's Bundle before attaching it, so arguments must not be null
     * and the same Bundle is changed.
     */
    public static QG_FormTechWatPipeFragment newInstance(int formState, Bundle arguments) {
        QG_FormTechWatPipeFragment fragment = new QG_FormTechWatPipeFragment();
        arguments.putInt(WatPipeBaseFragment.EXTRA_FORM_STATE, formState);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Read once here; onFormLoaded uses it to decide whether image deletion is restricted.
        offlineSubmit = OfflineSubmitManager.getInstance().isOfflineSubmit();
        mFormCode = "QG_FORM_WATPIPE_INFO5";
        mCoor = getArguments().getString("EXTRA_MAP_COOR");
        // A fresh record carrying this form's code.
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);

        htkStatus = getArguments().getString("EXTRA_HTK_STATUS");
        String htkType = getArguments().getString("EXTRA_HTK_TYPE");
        // Sets the problem flags before the form is built, so the widget callbacks and checks can
        // use them.
        parseHtkType(htkType);

        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initArguments run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();

        HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getWaterPipeHelp());

        // Without this registration onValueChange would never see the gc widget change.
        mFormPresenter.addWidgetListener(this);

        // Copies the base form state into the local formState that highlightProblemWidgets passes
        // to widgets.
        formState = mFormState;
        if (getActivity() instanceof WatPipeTableActivity) {
            WatPipeTableActivity activity = (WatPipeTableActivity) getActivity();
            activity.formReadly();
        }
        // In offline mode an image can be removed only when its path is an existing local file.
        // Any other entry stays in the picker and a toast is shown instead.
        if (HouseUrlManager.OFFLINE || offlineSubmit) {
            final NewAGImagePicker picker = (NewAGImagePicker) mFormPresenter.getWidget("photosfile").getView();
            picker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                @Override
                public void onDeleteButtonClick(View v, int position, String path, ArrayList<String> selectedImages) {
                    File file = new File(path);
                    if (file.exists()) {
                        picker.removeImage(position);
                    } else {
                        ToastUtils.show("不可删除占位图");
                    }
                }
            });
        }

        // Installs the gj versus dmccc/dmcck watchers before any user input.
        DjAndDmcc();

        TagAGEditText gxcdView = (TagAGEditText) mFormPresenter.getWidget("gxcd").getView();
        if (gxcdView != null) {
            gxcdView.setRightTag("(为图形绘制的长度，仅供参考，实际管线长度以调查填报数据为准)", true);
        }

        TagAGEditText dcgxcdView = (TagAGEditText) mFormPresenter.getWidget("dcgxcd").getView();
        dcgxcdView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Warns when the entered length is at least ten times gxcd. For example, gxcd 1.5
                // gives a limit of 15, so 15 warns and 14.9 does not. Text that does not parse,
                // such as empty input or a blank gxcd, goes to the catch block and shows no toast.
                if (gxcdView != null && s != null) {
                    try {
                        double a = Double.parseDouble(s.toString());
                        double b = Double.parseDouble(gxcdView.getValue()) * 10;
                        if (a >= b) {
                            ToastUtils.show("填写值与自动计算数值相差较大，请确认填写数据是否正确");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ((TagAGEditText) mFormPresenter.getWidget("dcgxcd").getView()).setRedtagText("(汇总统计时，按照单根管道长度*管道根数进行统计)");
    }

    /**
     * 上传的现场照片
     *
     * @param files 上传成功后返回的文件对象
     */
    @Override
    public void setPic(ArrayList<FileBean> files) {

        // Replaces the id list on each call, while the picker below receives the new images
        // through addImages.
        photoIds = new ArrayList<>();
        for (FileBean fileBean : files) {
            photoIds.add(fileBean.getId());
        }
        NewAGImagePicker imagePicker = (NewAGImagePicker) mFormPresenter.getWidget("photosfile").getView();
        imagePicker.addImages(files);
    }

    @Override
    public FormRecord generateFormRecord() {
        // The base record's maps are changed in place, so the returned record carries these edits.
        FormRecord record = super.generateFormRecord();

        Map<String, String> values = record.getValues();
        Map<String, List<FileBean>> files = record.getFiles();

        //去掉jhsj字段
        values.remove("jhsj");

        //表单的所有累计使用的图片id
        if (photoIds != null && photoIds.size() > 0) {
            // Rebuilt from photoIds on every call, so repeated calls do not pile up old ids.
            allPhotoIds.clear();
            allPhotoIds.addAll(photoIds);

            //去掉当前使用的图片id
            if (allPhotoIds != null && allPhotoIds.size() > 0) {
                // Walks every file list in the record and drops each id that matches a file in it.
                Iterator iterator = files.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    List<FileBean> fileBeans = (List<FileBean>) entry.getValue();
                    for (FileBean fileBean : fileBeans) {
                        for (int j = 0; j < allPhotoIds.size(); j++) {
                            if (TextUtils.equals(allPhotoIds.get(j), fileBean.getId())) {
                                allPhotoIds.remove(j);
                            }
                        }
                    }
                }
            }
        }
        return record;
    }

    public List<String> getAllPhotoIds() {
        return allPhotoIds;
    }

    @Override
    public void setData(Map<String, Object> values) {
        // The qtwgjc entry is held back and applied after every other widget has been filled.
        String qtwgjcStr = "";
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (TextUtils.equals("qtwgjc", entry.getKey()) && entry.getValue() != null) {
                qtwgjcStr = entry.getValue().toString();
                continue;
            }
            if (TextUtils.equals("jhsj", entry.getKey()) && entry.getValue() != null) {
                // jhsj holds a numeric timestamp that TimeUtil turns into text. If the number does
                // not parse, s stays empty and the map value is replaced by an empty string.
                String s1 = StringUtil.getNotNullString(entry.getValue(), "");
                String s = "";
                try {
                    s = TimeUtil.parseTimeStamp(Long.parseLong(s1));
                } catch (Exception e) {

                }

                values.put("jhsj", s);
            }

            // Caches the raw values that gjAndDn and onGxlxChange work from.
            if (TextUtils.equals("gj", entry.getKey()) && entry.getValue() != null) {
                diameterValue = entry.getValue().toString();
            } else if (TextUtils.equals("dmccc", entry.getKey()) && entry.getValue() != null) {
                sectionLengthValue = entry.getValue().toString();
            } else if (TextUtils.equals("dmcck", entry.getKey()) && entry.getValue() != null) {
                sectionWidthValue = entry.getValue().toString();
            } else if (TextUtils.equals("gxlx", entry.getKey()) && entry.getValue() != null) {
                gxlx = entry.getValue().toString();
            }


            // Entries with no matching widget or with a null value are skipped.
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            if (widget != null && entry.getValue() != null) {
                widget.setValue(String.valueOf(entry.getValue()));
            }

        }

//        qtwgjc 其他外观类型单独处理
        if (StringUtil.isNotNull(qtwgjcStr)) {
            BaseFormWidget qtwgjcWidget = mFormPresenter.getWidget("qtwgjc");
            if (qtwgjcWidget != null) {
                qtwgjcWidget.setValue(qtwgjcStr);
            }
        }

        // Locks gj or the section fields according to the values just loaded.
        gjAndDn();

        TagAGEditText gxcd = (TagAGEditText) mFormPresenter.getWidget("gxcd").getView();
        // gxcd is shown only when canShowZdjsQG is true; otherwise its visibility is left as it
        // is.
        if (UserConstant.canShowZdjsQG()) {
            gxcd.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only disables, never enables. For example, gj "100" with both section fields empty disables
     * dmccc and dmcck, and gj empty with dmccc "0.5" disables gj. When both sides hold values
     * nothing is locked, and validate later rejects the form.
     */
    protected void gjAndDn() {
        BaseFormWidget gjWidget = mFormPresenter.getWidget("gj");
        BaseFormWidget dmcccWidget = mFormPresenter.getWidget("dmccc");
        BaseFormWidget dmcckWidget = mFormPresenter.getWidget("dmcck");
        diameterValue = gjWidget.getValue().toString();
        sectionLengthValue = dmcccWidget.getValue().toString();
        sectionWidthValue = dmcckWidget.getValue().toString();
        if (StringUtil.isNotEmpty(diameterValue)) {
            if (dmcccWidget != null && StringUtil.isEmpty(sectionLengthValue) && StringUtil.isEmpty(sectionWidthValue)) {
                dmcccWidget.setEnable(false);
            }
            if (dmcckWidget != null && StringUtil.isEmpty(sectionLengthValue) && StringUtil.isEmpty(sectionWidthValue)) {
                dmcckWidget.setEnable(false);
            }
        }
        if ((StringUtil.isNotEmpty(sectionLengthValue) || StringUtil.isNotEmpty(sectionWidthValue)) && StringUtil.isEmpty(diameterValue)) {
            BaseFormWidget gjidget = mFormPresenter.getWidget("gj");
            if (gjidget != null) {
                gjidget.setEnable(false);
            }
        }
    }


    @Override
    public void reEdit(boolean htkEdit) {
        // The base reEdit runs first, and gjAndDn then locks fields on top of whatever state it
        // left.
        super.reEdit(htkEdit);
        gjAndDn();
        if (!"0".equals(htkStatus)) {
            onGxlxChange(gxlx);
        }
        if (htkEdit) {
            formState = 2;
            // In an htk survey the base reEdit is run again with false. Highlighting and gjAndDn
            // come after it so the base call does not override them.
            if ("0".equals(htkStatus) && UserConstant.isWaterHtkSurvey) {
                super.reEdit(false);
                highlightProblemWidgets();
                gjAndDn();
            }
        }
    }

    /**
     * Each flag gives its widgets the current formState and the problem background. dcgxcd can be
     * marked by both the length flag and the multi-root flag.
     */
    private void highlightProblemWidgets() {
        if (lengthProblem) {
            mFormPresenter.getWidget("dcgxcd").setFormState(formState);
            mFormPresenter.getWidget("dcgxcd").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        }

        if (multiRootProblem) {
            mFormPresenter.getWidget("dcgxcd").setFormState(formState);
            mFormPresenter.getWidget("gxgs").setFormState(formState);

            mFormPresenter.getWidget("dcgxcd").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("gxgs").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        }

        if (sectionProblem) {
            mFormPresenter.getWidget("gj").setFormState(formState);
            mFormPresenter.getWidget("dmccc").setFormState(formState);
            mFormPresenter.getWidget("dmcck").setFormState(formState);

            mFormPresenter.getWidget("gj").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("dmccc").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            mFormPresenter.getWidget("dmcck").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        }
    }


    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object realValue, boolean isValidate) {
        // Only the gc widget matters here: the value 其他 shows qtgc and any other value hides it.
        // value must not be null.
        if ("gc".equals(widget.getElement().getElementCode())) {
            if ("其他".equals(value.toString())) {
                mFormPresenter.getWidget("qtgc").setVisible(true);
            } else {
                mFormPresenter.getWidget("qtgc").setVisible(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, matching the registration in initArguments.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent event) {
        if (event != null) {
            // A positive length is written to gxcd rounded half-up to two places, so 123.456
            // becomes "123.46". The coordinate is stored even when the length is not positive.
            if (event.length > 0) {
                if (mFormPresenter.getWidget("gxcd") != null) {
                    mFormPresenter.setWidgetValue("gxcd", String.valueOf(new BigDecimal(event.length).setScale(2, RoundingMode.HALF_UP)));
                }
            }
            this.mCoor = event.coor;
        }
    }

    /**
     * Unlike gjAndDn, these watchers also re-enable fields. Clearing both dmccc and dmcck unlocks
     * gj, and clearing gj unlocks both section fields.
     */
    protected void DjAndDmcc() {
        TagAGEditText gxcdView = (TagAGEditText) mFormPresenter.getWidget("gxcd").getView();
        if (gxcdView != null) {
            gxcdView.setRightTag("(为图形绘制的长度，仅供参考，实际管线长度以调查填报数据为准)", true);
        }
        final TagAGEditText dmccc = (TagAGEditText) mFormPresenter.getWidget("dmccc").getView();
        final TagAGEditText dmcck = (TagAGEditText) mFormPresenter.getWidget("dmcck").getView();
        final TagAGEditText gj = (TagAGEditText) mFormPresenter.getWidget("gj").getView();
        // One watcher is shared by dmccc and dmcck, so an edit in either field re-checks both.
        TextWatcher listener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean enable = StringUtil.isEmpty(dmcck.getValue()) && StringUtil.isEmpty(dmccc.getValue());
                mFormPresenter.getWidget("gj").setEnable(enable);

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        dmccc.addTextChangedListener(listener);
        dmcck.addTextChangedListener(listener);
        gj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mFormPresenter.getWidget("dmcck").setEnable(StringUtil.isEmpty(s.toString()));
                mFormPresenter.getWidget("dmccc").setEnable(StringUtil.isEmpty(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns early when the form has no gxgs widget.
     */
    public void onGxlxChange(String gxlx) {
        BaseFormWidget gxgs = mFormPresenter.getWidget("gxgs");
        if (gxgs == null) {
            return;
        }
        // enable is true for gxlx "输水管道" or "1".
        boolean enable = StringUtil.isTwoStringEqual(gxlx, "输水管道") || StringUtil.isTwoStringEqual(gxlx, "1");
        String beforeValue = gxgs.getValue().toString();
        // For those types a gxgs of "1" is cleared. For "配水干管（单根）" or "2", gxgs is forced to "1".
        // For example, gxlx "2" with gxgs "3" gives "1", and gxlx "1" with gxgs "1" gives "".
        String value = (enable && StringUtil.isTwoStringEqual(gxgs.getValue().toString(), "1")) ? "" : gxgs.getValue().toString();
        String finalValue = (StringUtil.isTwoStringEqual(gxlx, "配水干管（单根）") || StringUtil.isTwoStringEqual(gxlx, "2")) ? "1" : value;
        gxgs.setValue(finalValue);
        // In form state 2 the cleared value is put back for the enable types, and gxgs is locked
        // only for the single-root types.
        if (mFormState == 2) {
            //初始化管线根数逻辑处理
            if (enable) {
                gxgs.setValue(beforeValue);
            }
            //管线根数是否可编辑逻辑处理
            boolean gxgsEable = !(StringUtil.isTwoStringEqual(gxlx, "配水干管（单根）") || StringUtil.isTwoStringEqual(gxlx, "2"));
            gxgs.setEnable(gxgsEable);
        }
        // singleRootPipe is only ever set here, never reset, and it gates the length range check
        // in buildValidationTips.
        if ("0".equals(htkStatus) && gxlx.equals("2")) {
            singleRootPipe = true;
        }
    }

    @Override
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        // Tips are returned instead of thrown; level 2 is used for every tip built in this
        // fragment.
        final ArrayList<WidgetTipsBean> widgetTipsBeans = new ArrayList<>();
        // A failed cast or a missing photosfile widget is printed and skipped, so no photo tip is
        // added.
        try {
            AGImagePicker picker = (AGImagePicker) mFormPresenter.getWidget("photosfile").getView();
            if (picker.getValue().size() <= 0) {
                widgetTipsBeans.add(new WidgetTipsBean(2, mFormPresenter.getWidget("photosfile"), "现场照片", "未上传"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("0".equals(htkStatus)) {
            // Parse failures in the range checks, for example Float.valueOf on non-numeric text,
            // end up here and drop all range tips.
            try {
                List<WidgetTipsBean> list = buildValidationTips();
                widgetTipsBeans.addAll(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return widgetTipsBeans;
    }

    @Override
    public boolean noNeedToInvestigateValidate() {
        //现场照片
        return mFormPresenter.getWidget("photosfile").validate();
    }


    /**
     * Builds one tip per out-of-range field, for each problem flag that is set.
     */
    private List<WidgetTipsBean> buildValidationTips() {
        List<WidgetTipsBean> beans = new ArrayList<>();
        if (lengthProblem) {
            // A blank or non-numeric value is read as 0, so it falls outside the range.
            float dcgxcd = parseOrZero(mFormPresenter.getWidget("dcgxcd").getValue());

            // The length range applies only to single-root pipes: a value must lie strictly
            // between 0 and 10.
            if (singleRootPipe) {
                if (dcgxcd <= 0 || dcgxcd >= 10) {
                    beans.add(new WidgetTipsBean(2, mFormPresenter.getWidget("dcgxcd"), "单根管线长度(km)", ""));
                }
            }
        }

        if (multiRootProblem) {
            double gxgs = parseOrZero(mFormPresenter.getWidget("gxgs").getValue());
            float dcgxcd = parseOrZero(mFormPresenter.getWidget("dcgxcd").getValue());
            // Both fields are tagged if either is out of range. For example, gxgs 5 with dcgxcd 3
            // flags both, because gxgs must be below 5.
            if (gxgs <= 0 || gxgs >= 5 || dcgxcd <= 0 || dcgxcd >= 10) {
                beans.add(new WidgetTipsBean(2, mFormPresenter.getWidget("dcgxcd"), "单根管线长度(km)", ""));
                beans.add(new WidgetTipsBean(2, mFormPresenter.getWidget("gxgs"), "管线根数(根)", ""));
            }
        }

        if (sectionProblem) {
            // Empty values become 0.1 so that an unfilled field passes the range test below.
            float gj = Float.valueOf(String.valueOf(StringUtil.isEmpty(String.valueOf(mFormPresenter.getWidget("gj").getValue())) ? "0.1" : String.valueOf(mFormPresenter.getWidget("gj").getValue())));
            float dmccc = Float.valueOf(String.valueOf(StringUtil.isEmpty(String.valueOf(mFormPresenter.getWidget("dmccc").getValue())) ? "0.1" : String.valueOf(mFormPresenter.getWidget("dmccc").getValue())));
            float dmcck = Float.valueOf(String.valueOf(StringUtil.isEmpty(String.valueOf(mFormPresenter.getWidget("dmcck").getValue())) ? "0.1" : String.valueOf(mFormPresenter.getWidget("dmcck").getValue())));
            // gj is tested only when filled and must lie strictly between 0 and 3000.
            if (StringUtil.isNotEmpty(String.valueOf(mFormPresenter.getWidget("gj").getValue()))
                    && (gj <= 0 || gj >= 3000)) {
                beans.add(new WidgetTipsBean(2, mFormPresenter.getWidget("gj"), "管径(DN)(mm)", ""));
            }
            // Each section size must lie strictly between 0 and 2; a failure in either tags both.
            // For example, dmccc 0.5 with dmcck 2 adds both tips.
            if (dmcck <= 0 || dmcck >= 2 || dmccc <= 0 || dmccc >= 2) {
                beans.add(new WidgetTipsBean(2, mFormPresenter.getWidget("dmccc"), "断面尺寸-长(m)", ""));
                beans.add(new WidgetTipsBean(2, mFormPresenter.getWidget("dmcck"), "断面尺寸-宽(m)", ""));
            }
        }

        return beans;
    }

    private float parseOrZero(Object value) {
        try {
            // A null value becomes the text "null", which fails to parse and returns 0.
            return Float.parseFloat(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * These flags are set by parseHtkType and onGxlxChange and read by highlightProblemWidgets and
     * buildValidationTips.
     */
    private boolean singleRootPipe = false;//单根管线
    private boolean lengthProblem = false;//管线长度异常
    private boolean multiRootProblem = false;//管线长度及根数异常
    private boolean sectionProblem = false;//管径或断面尺寸异常

    /**
     * Each digit is searched anywhere in the string, so "13" sets the length and section flags and
     * "10" also sets the length flag. A null or digit-free string leaves all flags false.
     */
    private void parseHtkType(String htkType) {
        if (htkType == null) {
            return;
        }
        if (htkType.contains("1")) {
            lengthProblem = true;
        }
        if (htkType.contains("2")) {
            multiRootProblem = true;
        }
        if (htkType.contains("3")) {
            sectionProblem = true;
        }
    }


    /**
     * Defaults to 3 until onFormLoaded copies mFormState; reEdit sets 2 when htkEdit is true.
     */
    private int formState = 3;

    /**
     * Re-reads the three widgets so it checks the values on screen. gj together with either
     * section size shows a toast and returns false without running the base validation.
     */
    @Override
    public boolean validate(boolean showErrorView) {
        final BaseFormWidget gjWidget = mFormPresenter.getWidget("gj");
        final BaseFormWidget dmcccWidget = mFormPresenter.getWidget("dmccc");
        final BaseFormWidget dmcckWidget = mFormPresenter.getWidget("dmcck");
        diameterValue = gjWidget.getValue().toString();
        sectionLengthValue = dmcccWidget.getValue().toString();
        sectionWidthValue = dmcckWidget.getValue().toString();
        if (StringUtil.isNotEmpty(diameterValue) && (StringUtil.isNotEmpty(sectionLengthValue) || StringUtil.isNotEmpty(sectionWidthValue))) {
            ToastUtil.shortToast(getContext(), "管径与断面尺寸不可同时填报");
            return false;
        }
        return super.validate(showErrorView);
    }
}
