/*
 * Fragment that drives the common water-facility form with form code FORM_WATFAC_INFO1: it fills
 * widgets from a value map, shows or hides follow-up fields as the user makes choices, and strips
 * or blanks fields when the record is built. initArguments creates the record and caches the host
 * activity, and onFormLoaded registers this fragment as widget listener and tells the host the
 * form is ready. setFormType stores mType and loads the options for the gylc and gylcyjtj widgets.
 * onValueChange reads mType, so until setFormType runs (mType stays -1) gylc changes toggle
 * nothing. setData sets initFormData only at its end, so the xcdcqk dialog and red tag appear only
 * for user changes made after the load.
 */
package com.ixderio.agmobile.house.waterfacility.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheck;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.LocalDictConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QG_FormCommonWatFacFragment extends WatFacBaseFragment implements WidgetListener {

    /**
     * Ids of the pictures last passed to setPic, in the same order as the FileBean list.
     */
    private ArrayList<String> picIds;
    /**
     * Host activity, set in initArguments only when the host is a QG_WatFacTableActivity;
     * otherwise it stays null.
     */
    private QG_WatFacTableActivity watFacActivity;
    ArrayList<String> selectedNames = new ArrayList<>();
    //表单类型，决定工艺流程的选项
    private int mType = -1;
    //工艺流程-补氯的值加载时通知的监听器
    private OnTypeChangeListener typeChangeListener;


    /**
     * 创建表单Fragment
     * @param formState 表单状态
     */
    public static QG_FormCommonWatFacFragment newInstance(int formState, Bundle bundle){
        // The caller's bundle is changed in place and becomes the arguments, so it must not be
        // null, and its other extras reach the fragment too.
        QG_FormCommonWatFacFragment formFragment = new QG_FormCommonWatFacFragment();
        bundle.putInt(EXTRA_FORM_STATE,formState);
        formFragment.setArguments(bundle);
        return formFragment;
    }


    /**
     * The form code and a fresh record are set after super.initArguments, so these assignments win
     * over any values set there.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "FORM_WATFAC_INFO1";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
        FragmentActivity activity = getActivity();
        if(activity instanceof QG_WatFacTableActivity){
            watFacActivity = (QG_WatFacTableActivity) activity;
        }
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        //加载帮助信息
        HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getWaterFacHelp());
        // Registering here routes every widget change to onValueChange below.
        mFormPresenter.addWidgetListener(this);
        //告诉Activity表单加载結束
        FragmentActivity activity = getActivity();
        // The ready call is made only when the host is a QG_WatFacTableActivity; other hosts get
        // no notice.
        if(activity instanceof QG_WatFacTableActivity){
            QG_WatFacTableActivity watFacTableActivity = (QG_WatFacTableActivity) activity;
            watFacTableActivity.formReadly();
        }
    }

    /**
     * Starts from the base record and edits its value map before it is returned.
     */
    @Override
    public FormRecord generateFormRecord() {
        FormRecord record = super.generateFormRecord();
        //移除火塘调查相关的字段，隐藏的地质字段置空
        Map<String,String> x = record.getValues();
        if(x.containsKey("htkDcr")){
            x.remove("htkDcr");
        }
        if(x.containsKey("htkDcrjg")){
            x.remove("htkDcrjg");
        }
        if(x.containsKey("htkDcrdh")){
            x.remove("htkDcrdh");
        }
        if(x.containsKey("htkDcsj")){
            x.remove("htkDcsj");
        }
        // A hidden dzckqDt or dzdldDt is saved as an empty string instead of keeping earlier text;
        // the null check skips forms that lack the widget.
        if(mFormPresenter.getWidget("dzckqDt") != null && !mFormPresenter.getWidget("dzckqDt").isVisible()){
            x.put("dzckqDt", "");
        }
        if(mFormPresenter.getWidget("dzdldDt") != null && !mFormPresenter.getWidget("dzdldDt").isVisible()){
            x.put("dzdldDt", "");
        }

        return record;
    }

    /**
     * Replaces the id list on each call; an empty list gives an empty picIds.
     */
    @Override
    public void setPic(ArrayList<FileBean> pics) {
        picIds = new ArrayList<>();
        for (FileBean fileBean : pics) {
            picIds.add(fileBean.getId());
        }
    }

    /**
     * String.valueOf turns a null widget value into the text "null"; a missing xzqdm widget
     * throws.
     */
    public String getCurrentXzqdm(){
        return String.valueOf(mFormPresenter.getWidget("xzqdm").getValue());
    }

    public String getCurrentSsbh(){
        return String.valueOf(mFormPresenter.getWidget("ssbh").getValue());
    }

    /**
     * 根据调查人是否有值来决定是否显示火塘调查的字段
     */
    private void updateHtkFieldsVisibility() {
        // Any exception, such as a missing htkDcr widget or a null value, is caught and logged, so
        // setData can still finish.
        try {
            boolean show = !TextUtils.isEmpty(mFormPresenter.getWidget("htkDcr").getValue().toString());
            mFormPresenter.setWidgetVisible("htkDcr", show);
            mFormPresenter.setWidgetVisible("htkDcrjg", show);
            mFormPresenter.setWidgetVisible("htkDcrdh", show);
            mFormPresenter.setWidgetVisible("htkDcsj", show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a saved record: most values go straight into their widgets, some are reformatted
     * first, and a few are held back and applied after the loop.
     */
    @Override
    public void setData(Map<String, Object> values){

        // These locals hold province, city, xzqdm, town and jgxs, which the loop skips with
        // continue and which are applied after it, so province, city, xzqdm, town get set in that
        // fixed order whatever the map's order.
        String province = "";
        String city = "";
        String xzqdm = "";
        String town = "";
        String jgxs = "";

        // 判断ssbh是否是空，是空的隐藏
        if (values.get("ssbh") == null || TextUtils.isEmpty(values.get("ssbh").toString())) {
            // A missing or empty ssbh hides its widget; a filled one keeps its current visibility.
            setWidgetVisible("ssbh", false);
        }
        //遍历加载数据
        for(Map.Entry<String, Object> entry :values.entrySet()){
            if (TextUtils.equals("province", entry.getKey()) && entry.getValue() != null) {
                province = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("city", entry.getKey()) && entry.getValue() != null) {
                city = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("xzqdm", entry.getKey()) && entry.getValue() != null) {
                xzqdm = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("town", entry.getKey()) && entry.getValue() != null) {
                town = entry.getValue().toString();
                continue;
            } else if (TextUtils.equals("jzwzdmj", entry.getKey()) && entry.getValue() != null || TextUtils.equals("jzwzgd", entry.getKey()) && entry.getValue() != null) {
                if (entry.getValue().toString().contains(".00")) {
                    entry.setValue(entry.getValue().toString().replace(".00", ""));
                }
            } else if (TextUtils.equals("dcsj", entry.getKey()) && entry.getValue() != null) {
                // A value that is not a number leaves s empty, so the widget below receives ""
                // instead of the raw value.
                String dcsj = StringUtil.getNotNullString(entry.getValue(), "");
                String s = "";
                try {
                    s = TimeUtil.parseTimeStamp(Long.parseLong(dcsj));
                } catch (Exception e) {
                }
                // The formatted text is stored back under the same key before the widget is
                // filled.
                values.put("dcsj", s);
            } else if (TextUtils.equals("htkDcsj", entry.getKey()) && entry.getValue() != null) {
                String dcsj = StringUtil.getNotNullString(entry.getValue(), "");
                String s = "";
                try {
                    s = TimeUtil.parseTimeStamp(Long.parseLong(dcsj));
                } catch (Exception e) {
                }
                values.put("htkDcsj", s);
            } else if (TextUtils.equals("jgxs", entry.getKey()) && entry.getValue() != null) {
                jgxs = entry.getValue().toString();
                continue;
            }else if(TextUtils.equals("gylcbl", entry.getKey())){
                //通知监听者补氯的值
                if(typeChangeListener != null){
                    // A null value or anything other than "1" reports "否"; "1" reports "是". The
                    // listener is called only if one is set, and the raw value still goes to the
                    // widget below.
                    String typeName = "否";
                    if(entry.getValue() != null &&StringUtil.isTwoStringEqual("1",entry.getValue().toString())){
                        typeName = "是";
                    }
                    typeChangeListener.OnTypeChange(typeName);
                }
            }
            // Keys with no matching widget are ignored, and null values leave the widget
            // unchanged.
            BaseFormWidget formWidget = mFormPresenter.getWidget(entry.getKey());
            if(formWidget != null && entry.getValue() != null){
                formWidget.setValue(String.valueOf(entry.getValue()));
            }
        }

        if(StringUtil.isNotNull(province)){
            BaseFormWidget formWidget = mFormPresenter.getWidget("province");
            if( formWidget!= null){
                formWidget.setValue(province);
            }
        }

        if(StringUtil.isNotNull(city)){
            BaseFormWidget formWidget = mFormPresenter.getWidget("city");
            if( formWidget!= null){
                formWidget.setValue(city);
            }
        }

        if(StringUtil.isNotNull(xzqdm)){
            BaseFormWidget formWidget = mFormPresenter.getWidget("xzqdm");
            if( formWidget!= null){
                formWidget.setValue(xzqdm);
            }
        }

        if(StringUtil.isNotNull(town)){
            BaseFormWidget formWidget = mFormPresenter.getWidget("town");
            if( formWidget!= null){
                formWidget.setValue(town);
            }
        }
        // After the values are in, each selected gylc code shows its follow-up widget; these
        // checks only switch widgets on, never off. contains is a substring test, so "yjtj" and
        // "gylcbl" match any code that includes them.
        String str = ((AGMultiCheck)mFormPresenter.getWidget("gylc").getView()).getValue();
        if(str.contains("water_plant_gylchh")){
            setWidgetVisible("gylchh",true);
        }
        if(str.contains("water_plant_gylcxn")){
            setWidgetVisible("gylcxn",true);
        }
        if(str.contains("water_plant_gylcsd")){
            setWidgetVisible("gylcsd",true);
        }
        if(str.contains("water_plant_gylccq")){
            setWidgetVisible("gylccq",true);
        }
        if(str.contains("water_plant_gylcgl")){
            setWidgetVisible("gylcgl",true);
        }
        if(str.contains("water_plant_gylcxd")){
            setWidgetVisible("gylcxd",true);
        }
        if(str.contains("water_plant_gylccxdj")){
            setWidgetVisible("gylccxdj",true);
        }
        if(str.contains("water_plant_gylcsdcl")){
            setWidgetVisible("gylcsdcl",true);
        }
        if(str.contains("yjtj")){
            setWidgetVisible("gylcyjtj",true);
        }
        if(str.contains("water_pump_gylcqsc")){
            setWidgetVisible("gylcqsc",true);
        }
        if(str.contains("water_pump_gylcxdfs")){
            setWidgetVisible("gylcxdfs",true);
        }
        if(str.contains("gylcbl")){
            setWidgetVisible("gylcbl", true);
        }
        // The dzdld widget must exist and its view must be an AGMultiCheck or the cast throws.
        if(((AGMultiCheck) mFormPresenter.getWidget("dzdld").getView()).getValue().contains("99999")){
            setWidgetVisible("dzdldDt", true);
        }

        // Only jgxs "2" hides jzwzgd; any other value leaves it as it is.
        if(StringUtil.isNotNull(jgxs)){
            BaseFormWidget formWidget = mFormPresenter.getWidget("jzwzgd");
            if( StringUtil.isTwoStringEqual(jgxs,"2") && formWidget!= null){
                formWidget.setVisible(false);
            }
        }

        // 监听调查warning选择项
        if(((NewAGMultiCheck) mFormPresenter.getWidget("dzckq").getView()).getValue().contains("99999")){
            // Unlike the gylc checks above, dzckqDt is switched both ways here.
            saveWidgetVisible("dzckqDt", true);
        }else {
            saveWidgetVisible("dzckqDt", false);
        }
        NewAGMultiCheck dzzhyhCheck = (NewAGMultiCheck) mFormPresenter.getWidget("dzzhyh").getView();
        List<String> selectedItems = dzzhyhCheck.getPopuWindow().getSelectedItems();
        // When the value is not exactly "5", the red tag shows the photo reminder if any item is
        // selected and is cleared if none is.
        if (!"5".equals(dzzhyhCheck.getValue())) {
            dzzhyhCheck.setRedtagText(selectedItems.size() == 0 ? "" : "当厂区周边存在灾害隐患时，应拍摄灾害隐患与厂区位置关系的远景照片");
        }
        judgmentReviewState(values);

        // From here on, xcdcqk changes in onValueChange show the dialog and set the red tag.
        initFormData = true;
        // The htk fields are shown or hidden together only when htkStatus is set.
        if (htkStatus != null) {
            updateHtkFieldsVisibility();
        }
    }

    @Override
    protected void setFormType(int type){
        // qg and sc match types 1 and 2 and control how gylcyjtj is filled; for example type 2
        // loads water_plant_gylc into gylc, renames gylcyjtj and loads water_plant_gylcyjtj into
        // it.
        boolean qg = type == 1;
        boolean sc = type == 2;
        this.mType = type;
        BaseFormWidget gylc = mFormPresenter.getWidget("gylc");
        BaseFormWidget gylcbl = mFormPresenter.getWidget("gylcbl");
        if(this.mType == 1){
            gylc.initData(mFormPresenter.getDictItemsOrTreeItems("water_gylc_qg"));
        }
        if (this.mType == 2) {
            gylc.initData(mFormPresenter.getDictItemsOrTreeItems("water_plant_gylc"));
        }
        // Types 3 and 4 hide gylc and show gylcbl under the same title; any type other than 1 to 4
        // leaves both widgets unchanged.
        if (this.mType == 3) {
            gylc.setVisible(false);
            gylcbl.setVisible(true);
            gylcbl.setTitle("工艺流程-补氯");
        }
        if (this.mType == 4) {
            gylc.setVisible(false);
            gylcbl.setVisible(true);
            gylcbl.setTitle("工艺流程-补氯");
        }
        if(qg){
            ((NewAGMultiCheck)mFormPresenter.getWidget("gylcyjtj").getView()).initData((List) mFormPresenter.getDictItemsOrTreeItems("water_gylc_yjtj"));
        }
        if(sc){
            ((NewAGMultiCheck)mFormPresenter.getWidget("gylcyjtj").getView()).setTextViewName("应急药剂投加");
            ((NewAGMultiCheck)mFormPresenter.getWidget("gylcyjtj").getView()).initData((List) mFormPresenter.getDictItemsOrTreeItems("water_plant_gylcyjtj"));
        }

    }

    /**
     * A false argument is ignored, so nothing reaches the base class.
     */
    @Override
    public void reEdit(boolean reEdit) {
        //火塘状态为0且为火塘水利设施时，以非重新编辑方式处理
        if (reEdit) {
            // A look-back (htkStatus "0") of such a facility stays read-only; otherwise the page
            // becomes editable.
            if ("0".equals(htkStatus) && UserConstant.isHtkWaterFacility) {
                super.reEdit(false);
            } else {
                super.reEdit(true);
            }
        }
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object data, boolean isShow) {
        // The dzzhyh widget is looked up for every change, so it must exist even when another
        // widget fires.
        NewAGMultiCheck dzzhyh1 = (NewAGMultiCheck) mFormPresenter.getWidget("dzzhyh").getView();
        String elementCode = widget.getElement().getElementCode();
        if("gylc".equals(elementCode)){
            if(this.mType == 1){
                // For type 1, "无" excludes every other choice: picking it while isShow leaves only
                // "无" and closes the popup, and picking another item while "无" is selected swaps
                // it, so {"无"} plus "消毒" becomes {"消毒"}.
                NewAGMultiCheck multiCheck = (NewAGMultiCheck) widget.getView();
                if (multiCheck != null && "无".equals(value.toString()) && isShow) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("无");
                    multiCheck.getPopuWindow().setSelectedItems(list);
                    multiCheck.getPopuWindow().dismiss();
                } else if(multiCheck != null && multiCheck.getPopuWindow().getSelectedItems().contains("无")){
                    multiCheck.getPopuWindow().clearSelection();
                    ArrayList<String> list = new ArrayList<>();
                    list.add(value.toString());
                    multiCheck.getPopuWindow().setSelectedItems(list);
                }
                // gylcyjtj is shown exactly while the selection holds "药剂投加", whatever item was
                // just toggled.
                if(multiCheck != null && multiCheck.getPopuWindow().getSelectedItems().contains("药剂投加")){
                    saveWidgetVisible("gylcyjtj", true);
                }else {
                    saveWidgetVisible("gylcyjtj", false);
                }
            }
            //水厂
            else if(this.mType == 2){
                // For types 2 to 4, data must be the toggled IDictItem; each known code shows its
                // follow-up widget when checked (isShow) and hides it when unchecked.
                IDictItem item = (IDictItem)data;
                if (TextUtils.equals(item.getValue(), "water_plant_gylchh") && isShow) {
                    saveWidgetVisible("gylchh", true);
                } else if (TextUtils.equals(item.getValue(), "water_plant_gylchh") && !isShow) {
                    saveWidgetVisible("gylchh", false);
                }
                //应急药剂投加
                if (TextUtils.equals(item.getValue(), "water_plant_gylcyjtj") && isShow) {
                    saveWidgetVisible("gylcyjtj", true);
                } else if (TextUtils.equals(item.getValue(), "water_plant_gylcyjtj") && !isShow) {
                    saveWidgetVisible("gylcyjtj", false);
                }
                if (TextUtils.equals(item.getValue(), "water_plant_gylcxn") && isShow) {
                    saveWidgetVisible("gylcxn", true);
                } else if (TextUtils.equals(item.getValue(), "water_plant_gylcxn") && !isShow) {
                    saveWidgetVisible("gylcxn", false);
                }
                if (TextUtils.equals(item.getValue(), "water_plant_gylcsd") && isShow) {
                    saveWidgetVisible("gylcsd", true);
                } else if (TextUtils.equals(item.getValue(), "water_plant_gylcsd") && !isShow) {
                    saveWidgetVisible("gylcsd", false);
                }
                if (TextUtils.equals(item.getValue(), "water_plant_gylccq") && isShow) {
                    saveWidgetVisible("gylccq", true);
                } else if (TextUtils.equals(item.getValue(), "water_plant_gylccq") && !isShow) {
                    saveWidgetVisible("gylccq", false);
                }
                if (TextUtils.equals(item.getValue(), "water_plant_gylcgl") && isShow) {
                    saveWidgetVisible("gylcgl", true);
                } else if (TextUtils.equals(item.getValue(), "water_plant_gylcgl") && !isShow) {
                    saveWidgetVisible("gylcgl", false);
                }
                if (TextUtils.equals(item.getValue(), "water_plant_gylcxd") && isShow) {
                    saveWidgetVisible("gylcxd", true);
                } else if (TextUtils.equals(item.getValue(), "water_plant_gylcxd") && !isShow) {
                    saveWidgetVisible("gylcxd", false);
                }
                if (TextUtils.equals(item.getValue(), "water_plant_gylcsdcl") && isShow) {
                    saveWidgetVisible("gylcsdcl", true);
                } else if (TextUtils.equals(item.getValue(), "water_plant_gylcsdcl") && !isShow) {
                    saveWidgetVisible("gylcsdcl", false);
                }
            }
            //泵站
            if(this.mType == 3){
                // Type 3 handles the qsc, xdfs and bl codes.
                IDictItem item = (IDictItem)data;
                if (TextUtils.equals(item.getValue(), "water_pump_gylcqsc") && isShow) {
                    saveWidgetVisible("gylcqsc", true);
                } else if (TextUtils.equals(item.getValue(), "water_pump_gylcqsc") && !isShow) {
                    saveWidgetVisible("gylcqsc", false);
                }
                if (TextUtils.equals(item.getValue(), "water_pump_gylcxdfs") && isShow) {
                    saveWidgetVisible("gylcxdfs", true);
                } else if (TextUtils.equals(item.getValue(), "water_pump_gylcxdfs") && !isShow) {
                    saveWidgetVisible("gylcxdfs", false);
                }
                //补氯
                if (TextUtils.equals(item.getValue(), "water_pump_gylcbl") && isShow) {
                    saveWidgetVisible("gylcbl", true);
                } else if (TextUtils.equals(item.getValue(), "water_pump_gylcbl") && !isShow) {
                    saveWidgetVisible("gylcbl", false);
                }
            }else if(this.mType == 4){
                // Type 4 handles only the bl code.
                IDictItem  item = (IDictItem)data;
                //补氯
                if (TextUtils.equals(item.getValue(), "water_pump_gylcbl") && isShow) {
                    saveWidgetVisible("gylcbl", true);
                } else if (TextUtils.equals(item.getValue(), "water_pump_gylcbl") && !isShow) {
                    saveWidgetVisible("gylcbl", false);
                }
            }
        }else if("dzzhyh".equals(elementCode)){
            // "无明显异常" works like "无" above; otherwise the red tag shows the reminder while any
            // item is selected and is cleared when none is.
            NewAGMultiCheck multiCheck = (NewAGMultiCheck) widget.getView();
            List<String> selectedItems = dzzhyh1.getPopuWindow().getSelectedItems();
            if("无明显异常".equals(value.toString()) && isShow) {
                dzzhyh1.getPopuWindow().clearSelection();
                ArrayList<String> list = new ArrayList<>();
                list.add("无明显异常");
                dzzhyh1.getPopuWindow().setSelectedItems(list);
                dzzhyh1.getPopuWindow().dismiss();
                multiCheck.setRedtagText("");
            }else {
                multiCheck.setRedtagText(selectedItems.size() == 0 ? "" : "当厂区周边存在灾害隐患时，应拍摄灾害隐患与厂区位置关系的远景照片");
                if(selectedItems.contains("无明显异常")){
                    dzzhyh1.getPopuWindow().clearSelection();
                    ArrayList<String> list = new ArrayList<>();
                    list.add(value.toString());
                    dzzhyh1.getPopuWindow().setSelectedItems(list);
                }
            }
        }else if("dzckq".equals(elementCode)){
            // 监听调查warning选择项
            if ("无法查明".equals(value.toString()) && isShow) {
                // dzckqDt stays shown only while "无法查明" is checked; checking or unchecking any
                // other item hides it.
                saveWidgetVisible("dzckqDt", true);
            } else {
                saveWidgetVisible("dzckqDt", false);
            }
        }else if("dzdld".equals(elementCode)){
            // 监听调查warning选择项
            if ("无法查明".equals(value.toString()) && isShow) {
                saveWidgetVisible("dzdldDt", true);
            } else {
                saveWidgetVisible("dzdldDt", false);
            }
        }else if ("xcdcqk".equals(elementCode)) {
            NewAGMultiCheck multiCheck = (NewAGMultiCheck) widget.getView();
            // 监听是否调查的选择项
            if ("不需要调查".equals(value) && isShow) {
                // bxdcyy follows the "不需要调查" choice at any time, but the non-cancellable dialog
                // and red tag appear only after setData has run.
                saveWidgetVisible("bxdcyy", true);
                if (initFormData) {
                    String message = "您已选择不需要调查，所有调查指标将不保存，仅保存拍摄的照片。";
                    DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", message, (dialog, which) -> dismissDialog(dialog, which));
                    multiCheck.setRedtagText(message);
                }
            } else {
                saveWidgetVisible("bxdcyy", false);
                if (initFormData) {
                    multiCheck.setRedtagText("");
                }
            }
        }
    }

    /**
     * Closes the dialog; the button index is not used.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**是否需要调查**/
    public boolean isNoNeedInvestigate(){
        // The cast needs the xcdcqk value to be a String or null; any other type throws.
        String value = (String) mFormPresenter.getWidget("xcdcqk").getValue();
        List<DictItem> dictItems = LocalDictConfig.QG_investigation();
        // Only the first entry labelled "不需要调查" decides: if its value is "2" and the widget holds
        // "2" the result is true. With no such label the result is false.
        for(DictItem x : dictItems){
            if(StringUtil.isTwoStringEqual("不需要调查",x.getLabel())) {
                if (StringUtil.isTwoStringEqual(value, x.getValue())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean noNeedToInvestigateValidate(){
        // Delegates to the bxdcyy widget's own validate.
        return mFormPresenter.getWidget("bxdcyy").validate();
    }

    /**设置补氯的值加载时的监听器**/
    public QG_FormCommonWatFacFragment setmOnTypeChangeListener(OnTypeChangeListener typeChangeListener){
        this.typeChangeListener = typeChangeListener;
        return this;
    }

    /**
     * Called from setData only when the loaded map has a gylcbl key and a listener is set.
     */
    public interface OnTypeChangeListener{
        //typeName为“是”或“否”
        void OnTypeChange(String typeName);
    }

}
