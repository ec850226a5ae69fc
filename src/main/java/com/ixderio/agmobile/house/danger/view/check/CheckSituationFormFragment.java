/*
 * Drives the verification form "FORM_CHECK_INFO2" inside a CheckSituationFormActivity.
 * initArguments binds the host activity and the form code. onFormLoaded wires the photo picker,
 * asks the host to load data and turns the error banner into a notice. setData then reveals the
 * person and time widgets and fills a combined region name. Photo ids removed by the user build up
 * in mDeleteIds, which the host reads with getDeleteId next to getPic. Tapping "hsjl" opens
 * ConclusionSelectActivity, whose result fills "hsjl" and "hsjlXq".
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.view.DangerBaseFormFragment;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.AgDictRepository;
import com.hjq.toast.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CheckSituationFormFragment extends DangerBaseFormFragment implements WidgetListener {

    /**
     * Ids of photos removed from the picker, kept across removals so the host can act on them
     * later; duplicates are not filtered.
     */
    private final List<String> mDeleteIds = new ArrayList<>();

    /**
     * Set only when the host is a CheckSituationFormActivity; onFormLoaded calls loadData on it,
     * so the fragment relies on that host.
     */
    private CheckSituationFormActivity formActivity;

    /**
     * Stores the form state in the fragment arguments under "EXTRA_FORM_STATE", which Android
     * keeps when it recreates the fragment.
     */
    public static CheckSituationFormFragment newInstance(int formState) {
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_FORM_STATE", formState);
        CheckSituationFormFragment fragment = new CheckSituationFormFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        // Registers the fragment so that onValueChange receives changes from the form's widgets.
        mFormPresenter.addWidgetListener(this);

        AGImagePicker imagePickerWidget = (AGImagePicker) mFormPresenter.getWidget("photos").getView();
        // The id is read before removeImage, so the position still points at the photo being
        // removed; if the picker has no value, nothing is recorded or removed.
        imagePickerWidget.setOnImagePickerRemoveListener((view, position, imgPath, imgUrl) -> {
            if(imagePickerWidget.getValue() != null) {
                mDeleteIds.add(imagePickerWidget.getValue().get(position).getId());
                imagePickerWidget.removeImage(position);
            }
        });
        // The host is asked to load data only after the widget listener and the picker hook are in
        // place.
        formActivity.loadData();
        // Reuses the base class's error banner as a notice that is always shown: new icon, colours
        // and background, wrap-content height and 12sp hint text.
        view_net_error.setVisibility(View.VISIBLE);
        TextView tv_error = view_net_error.findViewById(R.id.tv_error);
        ImageView iv_error = view_net_error.findViewById(R.id.iv_error);
        iv_error.setImageResource(R.drawable.ic_org_gth);
        tv_error.setTextColor(getResources().getColor(R.color.com_yel_ea0));
        view_net_error.setBackgroundResource(R.drawable.common_shp_bg_org_1fa1);
        ViewGroup.LayoutParams layoutParams = view_net_error.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view_net_error.setLayoutParams(layoutParams);
        tv_error.setTextSize(12);
        tv_error.setText("对于核实中发现存在问题的，核实人员要在备注中记录详细的情况；因所处的排查整治阶段不同，部分信息在现场核实时无法确认，可不作核实。");

        // Must run after the form has loaded, because it looks up the "hsjl" widget.
        setUpHSJL();
    }

    /**
     * After the base class fills the widgets, each extra widget is shown only when its key is
     * present, the two times are formatted and "regionName" is built from dictionary labels.
     */
    @Override
    public void setData(Map<String, Object> dataMap) {
        super.setData(dataMap);
        if (dataMap.get("hcrName")!=null) {
            mFormPresenter.setWidgetVisible("hcrName",true);
        }
        if (dataMap.get("hcrDw")!=null) {
            mFormPresenter.setWidgetVisible("hcrDw",true);
        }
        if (dataMap.get("hcrdh")!=null) {
            mFormPresenter.setWidgetVisible("hcrdh",true);
        }
        if (dataMap.get("gxsj")!=null) {
            mFormPresenter.setWidgetVisible("gxsj",true);
            // The time arrives as a string of epoch milliseconds; for example "0" formats as
            // 1970-01-01 00:00:00 UTC, shown in the device zone. A non-numeric or non-string value
            // is caught and printed, and the widget keeps its current value.
            try {
                String gx=(String)dataMap.get("gxsj");
                SimpleDateFormat sdr=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date date=new Date(Long.parseLong(gx));
                String datetime=sdr.format(date);
                mFormPresenter.setWidgetValue("gxsj", datetime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dataMap.get("hcsj")!=null) {
            mFormPresenter.setWidgetVisible("hcsj",true);
            // Same epoch-millisecond conversion as "gxsj".
            try {
                String gx=(String)dataMap.get("hcsj");
                SimpleDateFormat sdr=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                Date date=new Date(Long.parseLong(gx));
                String datetime=sdr.format(date);
                mFormPresenter.setWidgetValue("hcsj", datetime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Labels are appended in the order province, city, xzqdm, town, village with no separator;
        // a level whose key is absent is skipped, so with no keys the name is empty.
        StringBuilder region = new StringBuilder();
        AgDictRepository dictRepository = new AgDictRepository();//区域编码映射为标题
        if(dataMap.get("province")!=null){
            String label = dictRepository.getProvinceLabelByValue((String) dataMap.get("province"));
            region.append(label);
        }
        if(dataMap.get("city")!=null){
            String label = dictRepository.getCityLabelByValue((String) dataMap.get("city"));
            region.append(label);
        }
        if(dataMap.get("xzqdm")!=null){
            String label = dictRepository.getXzqdmLabelByValue((String) dataMap.get("xzqdm"));
            region.append(label);
        }
        if(dataMap.get("town")!=null){
            String label = dictRepository.getTownLabelByValue((String) dataMap.get("town"));
            region.append(label);
        }
        if(dataMap.get("village")!=null){
            String label = dictRepository.getVillageLabelByValue((String) dataMap.get("village"));
            region.append(label);
        }
        mFormPresenter.setWidgetValue("regionName", region.toString());
    }

    /**
     * The code is assigned after super, so this form code replaces any code the base class set.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        if (getActivity() instanceof CheckSituationFormActivity) {
            formActivity = (CheckSituationFormActivity) getActivity();
        }
        mFormCode = "FORM_CHECK_INFO2";
    }

    /**
     * After the base class handles the list, it is pushed into the "photos" picker widget.
     */
    @Override
    public void setPic(ArrayList<FileBean> result) {
        super.setPic(result);
        ((AGImagePicker)mFormPresenter.getWidget("photos").getView()).setValue(result);
    }

    /**
     * Returns the photos the picker holds now, for the host to save together with getDeleteId.
     */
    public List<? extends FileBean> getPic() {
        return ((AGImagePicker)mFormPresenter.getWidget("photos").getView()).getValue();
    }

    public List<String> getDeleteId() {
        return mDeleteIds;
    }

    /**
     * Fails with the toast "核实结论不能为空" when "hsjlXq" is visible and empty and base validation
     * passes. When base validation fails, it returns false without that toast.
     */
    @Override
    public boolean validate(boolean isRealTime, boolean isSubmit) {
        BaseFormWidget widget = mFormPresenter.getWidget("hsjlXq");

        if (widget != null && widget.isVisible() &&
                    StringUtil.isEmpty((String) widget.getValue()) &&
                    super.validate(isRealTime, isSubmit)) {
            ToastUtils.show("核实结论不能为空");
            return false;
        }
        return super.validate(isRealTime, isSubmit);
    }

    /**
     * Handles only two codes. A user change of "isZjFwbxss" to "是" shows "zjBxssbw"; any other
     * value, or a change made in code, hides it. A change of "hsjl" reloads the "hsjlXq"
     * dictionary.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object oldValue, boolean isUserInput) {

        String widgetCode = widget.getElement().getElementCode();
        String stringValue = (String) value;

        if ("isZjFwbxss".equals(widgetCode)) {
            // zjBxssbw   是否存在
            saveWidgetVisible("zjBxssbw", "是".equals(stringValue) && isUserInput);
        } else if (StringUtil.isTwoStringEqual("hsjl",widgetCode)){
            // Each value A to D picks the matching yhpc_hc_hsjl_xq dictionary; any other value
            // falls back to the A dictionary.
            switch (value.toString()){
                case "A":
                    changeDicCode("hsjlXq","yhpc_hc_hsjl_xqA","");
                    break;
                case "B":
                    changeDicCode("hsjlXq","yhpc_hc_hsjl_xqB","");
                    break;
                case "C":
                    changeDicCode("hsjlXq","yhpc_hc_hsjl_xqC","");
                    break;
                case "D":
                    changeDicCode("hsjlXq","yhpc_hc_hsjl_xqD","");
                    break;
                default:
                    changeDicCode("hsjlXq","yhpc_hc_hsjl_xqA","");
                    break;
            }
            // "hsjlXq" is shown only when the conclusion came from user input.
            setWidgetVisible("hsjlXq",isUserInput);
        }
    }

    /**
     * Replaces the click listener on the "hsjl" view so a tap opens the conclusion picker; nothing
     * happens if the form has no such widget.
     */
    protected void setUpHSJL() {
        BaseFormWidget hsjl = mFormPresenter.getWidget("hsjl");
        if (hsjl != null) {
            hsjl.getView().setOnClickListener((v) -> openConclusionSelect(hsjl,v));
        }
    }
    /**
     * Passes the form state, the current "hsjl" label and the "hsjlXq" value.
     * ConclusionSelectActivity treats the label as a widget code to prefill with that value, and
     * the answer returns in onActivityResult under GET_SAMPLE_CONCLUSION.
     */
    private void openConclusionSelect(BaseFormWidget widget, View v) {
        Intent intent = new Intent(getActivity(), ConclusionSelectActivity.class);
        intent.putExtra("EXTRA_FORM_STATE", mFormState);
        String hsjl = ((NewAGMultiCheck) widget.getView()).getLabel();
        String hsjlXqCode = getWidgetStringValue("hsjlXq");
        intent.putExtra("EXTRA_SAMPLE_CONCLUSIONSELECT", hsjl);
        intent.putExtra("EXTRA_SAMPLE_CONCLUSIONSELECT_VALUE", hsjlXqCode);
        startActivityForResult(intent, IntentConstant.GET_SAMPLE_CONCLUSION);
    }

    /**
     * Handles only an OK result of the conclusion request. "hsjl" gets the chosen widget code and
     * "hsjlXq" the chosen text, and "hsjlXq" is shown only when a code came back. If nothing was
     * chosen, both strings are empty and "hsjlXq" is hidden.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == IntentConstant.GET_SAMPLE_CONCLUSION) {
            String hsjl = data.getStringExtra("EXTRA_SAMPLE_CONCLUSIONSELECT");
            String hsjlXqCode = data.getStringExtra("EXTRA_SAMPLE_CONCLUSIONSELECT_VALUE");

            BaseFormWidget  hsjlWidget = mFormPresenter.getWidget("hsjl");
            if (hsjlWidget != null) {
                hsjlWidget.setValue(hsjl);
            }

            BaseFormWidget hsjlXqWidget = mFormPresenter.getWidget("hsjlXq");
            if (hsjlXqWidget != null) {
                hsjlXqWidget.setValue(hsjlXqCode);
                hsjlXqWidget.setVisible(StringUtil.isNotEmpty(hsjl));
            }
        }
    }

}
