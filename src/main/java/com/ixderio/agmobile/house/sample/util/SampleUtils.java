/*
 * Supports the sample-inspection mode of a form: global flags for that mode, edit checks,
 * conversion of TargetBean records into pop-up beans, and marking of form widgets with change
 * history and sample results. Edit permission comes from pass codes on the task and object beans
 * combined with the UserConstant role flags. setChangeHis and setChangeHisAndSampleItemInfo both
 * walk the form view's widget map and match each widget key to map keys through widgetEqualsKey.
 * Change values are stored as "oldValue<o>changeTime" strings; formartChangeHis merges paired
 * interval keys before the second method reads them. Key tables come from the SampleSingleExample
 * singleton, and labels come from the dictionary repository.
 */
package com.ixderio.agmobile.house.sample.util;

import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.form.model.WidgetModel;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.agmobile.house.sample.model.TargetBean;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.form.IFormContract;
import com.ixderio.common.common.form.NewAGEditField;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.view.NewAGHelpInfoTextInterval;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static. The four public fields are shared by every caller and keep their values
 * between forms until resetSampleStatus runs or a caller assigns them.
 */
public class SampleUtils {
    public static boolean IsSample = false;//是否是抽检模式
    public static boolean isDel = false;//是否点回退了
    public static boolean IsCanSample = false;//是否可以编辑抽检
    public static String SampleTaskID = "";//抽检任务ID

    /**
     * Clears the mode flag, the task id and the back-out flag. IsCanSample is left as it was, so a
     * caller that needs it cleared must set it directly.
     */
    public static void resetSampleStatus() {
        IsSample = false;
        SampleTaskID = "";
        isDel = false;
    }


    /**
     * Returns true when either bean is null, so a form with no sampling context stays editable.
     * With both beans present, all three conditions must hold: the task's sampPass is not "2",
     * UserConstant.isSurvey is set, and the object's pPass contains 2, 3 or 4. For example, pPass
     * "1,3" with sampPass "1" and a survey user gives true; the same input with sampPass "2" gives
     * false.
     */
    public static boolean checkSmapFormCanEdit(SampleTaskBean sampleTaskBean, SampleTaskObjectBean targetObjectBean) {
        boolean canEdit = false;
        if (sampleTaskBean != null && targetObjectBean != null) {

            if (!StringUtil.isTwoStringEqual("2", sampleTaskBean.getSampPass())) {

                //处于整改状态时该字段可编辑
                if (UserConstant.isSurvey) {

                    // The contains tests find the digit anywhere in the string, so a multi-value
                    // pPass such as "1,4" qualifies.
                    String pass = targetObjectBean.getpPass();
                    if (StringUtil.isNotNull(targetObjectBean.getpPass()) && (pass.contains("2") || pass.contains("3") || pass.contains("4"))) {
                        canEdit = true;
                    }
                }
            }
        } else {
            canEdit = true;
        }
        return canEdit;
    }


    /**
     * Delegates with no target object, so the result depends only on the task bean.
     */
    public static boolean checkSmapCanEdit(SampleTaskBean sampleTaskBean) {
        return checkSmapCanEdit(sampleTaskBean, null);
    }

    /**
     * sampleTaskBean must be non-null, because getSampPass is called on it without a check. The
     * result is false when sampPass is "2" or "3". For any other value, including null, the result
     * is true exactly when UserConstant.isCheck is set.
     */
    public static boolean checkSmapCanEdit(SampleTaskBean sampleTaskBean, SampleTaskObjectBean targetObjectBean) {
        boolean canEdit = false;

        if (!StringUtil.isTwoStringEqual(sampleTaskBean.getSampPass(), "2") && !StringUtil.isTwoStringEqual(sampleTaskBean.getSampPass(), "3")) {

            if (StringUtil.isTwoStringEqual(sampleTaskBean.getSampPass(), "1")) {
                if (UserConstant.isCheck) {
                    canEdit = true;
                }
            } else {
                if (UserConstant.isCheck) {
                    canEdit = true;
                }
            }
        }
        return canEdit;
    }

    /**
     * Passes the two default label strings "整改前" and "整改时间" as the prefixes for the old value and
     * the change time.
     */
    public static void setChangeHis(Map<String, Object> mChangeHis, IFormContract.View formView) {
        setChangeHis(mChangeHis, formView, "整改前", "整改时间");
    }

    /**
     * For each widget, finds the first change entry whose key matches through widgetEqualsKey and
     * shows its text as a mark on the widget's view. Entries without "<o>" or with a blank value
     * are ignored. The method does nothing when mChangeHis is null, and it only reads the map.
     */
    public static void setChangeHis(Map<String, Object> mChangeHis, IFormContract.View formView,String oldInfo,String changeTime) {
        //设置改变记录
        if (mChangeHis != null) {
            // A widget with a blank key cannot match any entry, so it is skipped.
            for (Map.Entry<String, BaseFormWidget> entry : formView.getWidgetMap().entrySet()) {
                BaseFormWidget baseFormWidget = entry.getValue();
                if (StringUtil.isNull(entry.getKey()))
                    continue;

                // The widget matching minHxkd shows both the minimum and the maximum width changes
                // in one message; the else branch below builds that message.
                if (!widgetEqualsKey(entry.getKey(), "minHxkd")) {

                    // Only the first matching entry is used. The break at the end of the match
                    // block stops the scan whether or not a mark was shown.
                    for (Map.Entry<String, Object> agentry : mChangeHis.entrySet()) {
                        if (widgetEqualsKey(entry.getKey(), agentry.getKey())) {
                            String value = String.valueOf(agentry.getValue());
                            if (!StringUtil.isNull(value)) {
                                if (value.contains("<o>")) {
                                    // The -1 limit keeps trailing empty parts. "A<o>" therefore
                                    // gives ["A", ""], so values[1] always exists once "<o>" was
                                    // found.
                                    String[] values = value.split("<o>", -1);

                                    // For keys containing htk, an empty old value means no mark at
                                    // all: the break leaves the entry loop without touching the
                                    // view.
                                    if (agentry.getKey().contains("htk")) {
                                        if (StringUtil.isEmpty(values[0])) {
                                            break;
                                        }
                                    }
                                    WidgetModel model = baseFormWidget.getElement().getWidget();
                                    String widgetCode = model.getWidgetCode();

                                    // The message is oldInfo + ":" + the old value, then
                                    // optionally a new line with changeTime + ":" + the time. With
                                    // the default labels, "A<o>x-y" shows 整改前:A and, on the next
                                    // line, 整改时间:x-y.
                                    String msg = oldInfo+":";

                                    // A time with no "-" is taken as epoch milliseconds and
                                    // formatted by TimeUtil.parseTimeStamp. If parsing throws, the
                                    // exception is printed and the raw text is kept.
                                    if(StringUtil.isNotEmpty(values[1])){
                                        if(!values[1].contains("-")){
                                            try {
                                                values[1] = TimeUtil.parseTimeStamp(Long.parseLong(values[1]));
                                            }catch (Exception e){

                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                    // Both check-box codes cast the view to NewAGMultiCheck. A
                                    // widget with either code must use that view class, or the
                                    // cast throws ClassCastException.
                                    if (StringUtil.isTwoStringEqual(widgetCode, "NEW_CHECK_BOX") || StringUtil.isTwoStringEqual(widgetCode, "CLASSIFICATION_CHECK_BOX")) {


                                        if (StringUtil.isNotNull(values[0])) {
                                            //值
                                            Object mDicData = model.getObjectProperty("initData", null);
                                            // Labels are looked up in this order. First, the five
                                            // area codes go through findAreaLable. If that gives
                                            // nothing and the model has no initData, the
                                            // dictionary named by dictTypeCode is used. Otherwise
                                            // the initData list itself is used.
                                            String lable = findAreaLable(agentry.getKey(), values[0]);
                                            if (lable != null) {
                                                msg += lable;
                                            } else if (mDicData == null) {
                                                String dictTypeCode = model.getStringProperty("dictTypeCode", "");
                                                if (StringUtil.isNotNull(dictTypeCode))
                                                    msg += AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext()).getLabelByParentTypeCodeAndValue(dictTypeCode, values[0]);
                                            } else {
                                                // initData is cast to List<DictItem>. An element of
                                                // another type throws during iteration, and the
                                                // catch leaves msg with no value part.
                                                try {
                                                    List<DictItem> dicList = (List<DictItem>) mDicData;
                                                    StringBuilder tempText = new StringBuilder();
                                                    String[] vs = values[0].split(",");
                                                    for (int i = 0; i < vs.length; i++) {
                                                        // Each comma-separated value has ".0" removed before
                                                        // matching, so a stored "2.0" matches a dictionary
                                                        // value "2". For "1.0,3.0", with items 1→X and 3→Y,
                                                        // the appended text is "X,Y". Values with no
                                                        // matching item are dropped.
                                                        String progress = vs[i].replace(".0", "");
                                                        for (DictItem dic : dicList) {
                                                            if (dic.getValue().equals(progress)) {
                                                                if (tempText.length() > 0) {
                                                                    tempText.append(",");
                                                                }
                                                                tempText.append(dic.getLabel());
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (!TextUtils.isEmpty(tempText.toString())) {
                                                        msg += tempText.toString();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        } else {
                                            msg += "空";
                                        }

                                        if (StringUtil.isNotNull(values[1])) {
                                            msg += "\n" + changeTime + ":" + values[1];
                                        }

                                        ((NewAGMultiCheck) baseFormWidget.getView()).showMarkInfo(true, msg, false);

                                    } else if (StringUtil.isTwoStringEqual(widgetCode, "YEAR_TIME_PICKER")) {
                                        //值
                                        if (StringUtil.isNotNull(values[0])) {
                                            // Only a 13-character value with no "-" is treated as
                                            // an epoch-millisecond timestamp. Other text, such as
                                            // a plain year, is shown unchanged.
                                            if(!values[0].contains("-")&&values[0].length()==13){
                                                try {
                                                    values[0] = TimeUtil.parseTimeStamp(Long.parseLong(values[0]));
                                                }catch (Exception e){

                                                    e.printStackTrace();
                                                }
                                            }
                                            msg += values[0];
                                        } else {
                                            msg += "空";
                                        }

                                        if (StringUtil.isNotNull(values[1])) {
                                            msg += "\n" + changeTime + ":" + values[1];
                                        }

                                        ((YearTimePicker) baseFormWidget.getView()).showMarkInfo(true, msg, false);
                                    } else {
                                        //值
                                        if (StringUtil.isNotNull(values[0])) {
                                            //值
                                            msg += values[0];
                                        } else {
                                            msg += "空";
                                        }

                                        if (StringUtil.isNotNull(values[1])) {
                                            msg += "\n" + changeTime + ":" + values[1];
                                        }

                                        // Only these three codes get a mark; for any other widget
                                        // code the message is built but not shown.
                                        if (StringUtil.isTwoStringEqual(widgetCode, "TAG_EDIT_TEXT")) {
                                            ((TagAGEditText) baseFormWidget.getView()).showMarkInfo(true, msg, false);
                                        }else if(StringUtil.isTwoStringEqual(widgetCode, "HELPINFO_TEXTINTERVAL")){
                                            ((NewAGHelpInfoTextInterval) baseFormWidget.getView()).showMarkInfo(true, msg, false);
                                        } else if (StringUtil.isTwoStringEqual(widgetCode, "textarea")) {
                                            ((NewAGEditField) baseFormWidget.getView()).showMarkInfo(true, msg, false);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                } else {

                    //最小宽度 最大宽度
                    //需先判断几个字段更改
                    if (mChangeHis.containsKey("minHxkd") || mChangeHis.containsKey("maxHxkd")) {
                        // Each present value must contain "<o>". If either present value is blank
                        // or lacks it, continue skips this widget, so one malformed side hides
                        // both. The finished message is shown on the view cast to
                        // NewAGHelpInfoTextInterval.
                        String msg = "";
                        //两个都变更
                        if (mChangeHis.containsKey("minHxkd") && mChangeHis.containsKey("maxHxkd")) {
                            String min = String.valueOf(mChangeHis.get("minHxkd"));
                            if (StringUtil.isNull(min) || !min.contains("<o>"))
                                continue;
                            String minS[] = min.split("<o>", -1);
                            msg = oldInfo+":";
                            // A blank old value is shown as 空, and each part ends with a newline
                            // before the next part.
                            msg += "最小宽度:" + (StringUtil.isNull(minS[0]) ? "空" : minS[0]) + "\n";
                            // Unlike the general path above, times here are shown as stored,
                            // without timestamp conversion.
                            if (StringUtil.isNotNull(minS[1]))
                                msg += changeTime + ":" + minS[1] + "\n";

                            String max = String.valueOf(mChangeHis.get("maxHxkd"));
                            if (StringUtil.isNull(max) || !max.contains("<o>"))
                                continue;
                            String maxS[] = max.split("<o>", -1);

                            msg += "最大宽度:" + (StringUtil.isNull(maxS[0]) ? "空" : maxS[0]) + "\n";
                            if (StringUtil.isNotNull(maxS[1]))
                                msg += changeTime + ":" + maxS[1];
                        } else if (mChangeHis.containsKey("maxHxkd")) {
                            String max = String.valueOf(mChangeHis.get("maxHxkd"));
                            if (StringUtil.isNull(max) || !max.contains("<o>"))
                                continue;
                            String maxS[] = max.split("<o>", -1);
                            msg = oldInfo+":";
                            msg += "最大宽度:" + (StringUtil.isNull(maxS[0]) ? "空" : maxS[0]) + "\n";
                            if (StringUtil.isNotNull(maxS[1]))
                                msg += changeTime + ":" + maxS[1];
                        } else {
                            String min = String.valueOf(mChangeHis.get("minHxkd"));
                            if (StringUtil.isNull(min) || !min.contains("<o>"))
                                continue;
                            String minS[] = min.split("<o>", -1);
                            msg = oldInfo+":";
                            msg += "最小宽度:" + (StringUtil.isNull(minS[0]) ? "空" : minS[0]) + "\n";
                            if (StringUtil.isNotNull(minS[1]))
                                msg += changeTime + ":" + minS[1];
                        }
                        ((NewAGHelpInfoTextInterval) baseFormWidget.getView()).showMarkInfo(true, msg, false);
                    }
                }
            }
        }
    }

    /**
     * Returns the dictionary label for the five area codes and null for any other code.
     * setChangeHis treats null as the signal to try other lookups. The code must match exactly; no
     * widgetEqualsKey mapping is applied here.
     */
    public static String findAreaLable(String code, String value) {
        AgDictRepository dictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        if (StringUtil.isTwoStringEqual(code, "province")) {
            return dictRepository.getProvinceLabelByValue(value);
        } else if (StringUtil.isTwoStringEqual(code, "city")) {
            return dictRepository.getCityLabelByValue(value);
        }else if (StringUtil.isTwoStringEqual(code, "xzqdm")) {
            return dictRepository.getXzqdmLabelByValue(value);
        }else if (StringUtil.isTwoStringEqual(code, "town")) {
            return dictRepository.getTownLabelByValue(value);
        }else if (StringUtil.isTwoStringEqual(code, "village")) {
            return dictRepository.getVillageLabelByValue(value);
        }
        return null;
    }

    /**
     * TargetBean转SampleItemInfoPopUpBean
     *
     * @param targetBean
     * @return
     */
    public static SampleItemInfoPopUpBean targetBeanToSampleItemInfoPopUpBean(TargetBean targetBean) {
        // A null target still yields a default bean, built with an empty column key, so this
        // method never returns null.
        SampleItemInfoPopUpBean sampleItemBean = null;
        if (targetBean == null) {
            sampleItemBean = SampleItemInfoPopUpBean.getDefInstans("");
        } else {
            sampleItemBean = SampleItemInfoPopUpBean.getDefInstans(targetBean.getColumnKey());
            sampleItemBean.setResult(targetBean.getVerificationResults());
            sampleItemBean.setId(targetBean.getId());
            sampleItemBean.setErrorMsg(targetBean.getWrongReason());
            sampleItemBean.setSampleTime(targetBean.getVerificationTime());
        }

        return sampleItemBean;
    }

    /**
     * 将targetBeans转SampleItemInfoPopUpBeans
     *
     * @param targetBeans
     * @return
     */
    public static Map<String, SampleItemInfoPopUpBean> targetBeanToSampleItemInfoPopUpBeans(List<TargetBean> targetBeans) {
        // Keys come from each converted bean's getKey. When two targets share a key, the later one
        // replaces the earlier. A null or empty list gives an empty map.
        Map<String, SampleItemInfoPopUpBean> mSampleItemInfos = new HashMap<>();

        if (targetBeans != null && targetBeans.size() > 0) {
            for (TargetBean sampleItemBean : targetBeans) {
                SampleItemInfoPopUpBean temp = targetBeanToSampleItemInfoPopUpBean(sampleItemBean);
                mSampleItemInfos.put(temp.getKey(), temp);
            }
        }

        return mSampleItemInfos;
    }

    /**
     * 将targetBeans转SampleItemInfoPopUpBeans，按路段ID分组
     *
     * @param targetBeans
     * @return
     */
    public static Map<String, Map<String, SampleItemInfoPopUpBean>> targetBeanToSampleItemInfoPopUpBeans_Road(List<TargetBean> targetBeans) {
        // The "-1" group is created up front, so it exists even for a null or empty list and
        // callers can read it without a null check.
        Map<String, Map<String, SampleItemInfoPopUpBean>> mSampleItemInfos = new HashMap<>();

        mSampleItemInfos.put("-1", new HashMap<String, SampleItemInfoPopUpBean>());

        if (targetBeans != null && targetBeans.size() > 0) {
            for (TargetBean sampleItemBean : targetBeans) {
                // getSectionId is called before conversion, so list elements must be non-null
                // here, unlike in the flat variant above.
                String sectionID = sampleItemBean.getSectionId();

                //路段ID为空时归入"-1"组
                if (StringUtil.isNull(sectionID)) {
                    SampleItemInfoPopUpBean temp = targetBeanToSampleItemInfoPopUpBean(sampleItemBean);
                    mSampleItemInfos.get("-1").put(temp.getKey(), temp);
                } else {

                    //路段ID不为空，并做分组，
                    Map<String, SampleItemInfoPopUpBean> temp0 = mSampleItemInfos.get(sectionID);
                    // A section seen for the first time gets a new inner map. The put below is
                    // needed to store a new map and does nothing harmful for an existing one.
                    if (temp0 == null) {
                        temp0 = new HashMap<>();
                    }

                    SampleItemInfoPopUpBean temp = targetBeanToSampleItemInfoPopUpBean(sampleItemBean);
                    temp0.put(temp.getKey(), temp);
                    mSampleItemInfos.put(sectionID, temp0);
                }
            }
        }

        return mSampleItemInfos;
    }

    /**
     * @param objectType
     * @param review           查看模式
     * @param forceSample      强制显示图标
     * @param changeHis        变更记录
     * @param mSampleItemInfos 核实记录
     * @param view
     * @param sampleTime       调查时间
     */
    public static void setChangeHisAndSampleItemInfo(ObjectType objectType, boolean review, boolean forceSample, Map<String, Object> changeHis, Map<String, SampleItemInfoPopUpBean> mSampleItemInfos, IFormContract.View view, String sampleTime, SampleItemInfoPopUp.ISampleItemInfoPopUpClick iSampleItemInfoPopUpClick) {
        // Delegates with special set to false and an empty elementMap, so the default pop-up
        // content comes only from the widget itself.
        setChangeHisAndSampleItemInfo(objectType, review, forceSample, false, changeHis, mSampleItemInfos, view, sampleTime, new HashMap<String, String>(), iSampleItemInfoPopUpClick);
    }

    /**
     * 设置核实记录和变更记录
     *
     * @param objectType       对象类型，用于过滤非目标属性
     * @param review           查看模式
     * @param forceSample      是否强制显示
     * @param special          传给showSampleInfo的特殊标记
     * @param changeHis        变更历史及时间
     * @param mSampleItemInfos 抽检信息
     * @param view
     * @param sampleTime       调查时间
     * @param elementMap       elementCode对应的指标内容
     * @param iSampleItemInfoPopUpClick
     */
    public static void setChangeHisAndSampleItemInfo(ObjectType objectType, boolean review, boolean forceSample, boolean special, Map<String, Object> changeHis, Map<String, SampleItemInfoPopUpBean> mSampleItemInfos, IFormContract.View view, String sampleTime, Map<String, String> elementMap, SampleItemInfoPopUp.ISampleItemInfoPopUpClick iSampleItemInfoPopUpClick) {

        // Null maps are replaced with empty ones so the loops below can run without null checks.
        if (changeHis == null) {
            changeHis = new HashMap<>();
        }

        if (mSampleItemInfos == null) {
            mSampleItemInfos = new HashMap<>();
        }

        Map<String, BaseFormWidget> widgetMap = view.getWidgetMap();//获取当前view所有widgetmap

        // formartChangeHis changes changeHis in place, merging paired interval keys before
        // matching. A map passed in by the caller is therefore altered too.
        Map<String, Object> tempChangeHis = formartChangeHis(changeHis);

        for (Map.Entry<String, BaseFormWidget> entry : widgetMap.entrySet()) {//遍历所有控件

            boolean next = false;
            BaseFormWidget baseFormWidget = entry.getValue();
            // Hidden widgets get no sample info.
            if (!baseFormWidget.isVisible()) {
                continue;
            }

            if (StringUtil.isNull(entry.getKey())) {
                continue;
            }


            // Exclusion by exact key. An entry typed ObjectType.ALL excludes its key for every
            // object type. Any other entry excludes its key only when its type differs from
            // objectType, so an entry typed for the current object type keeps the widget.
            Map<String,ObjectType> targetItems = SampleSingleExample.getInstant().getUnTargetItem();

            for(Map.Entry<String,ObjectType> targetitem : targetItems.entrySet()){

                if(targetitem.getValue() == ObjectType.ALL){
                    if(StringUtil.isTwoStringEqual(targetitem.getKey(),entry.getKey())){
                        next = true;
                        break;
                    }

                }else{

                    if(targetitem.getValue() != objectType){
                        if(StringUtil.isTwoStringEqual(targetitem.getKey(),entry.getKey())){
                            next = true;
                            break;
                        }

                    }
                }
            }

            if(next){
                continue;
            }

            //排除key包含非目标属性的控件
            Map<String,ObjectType> unTargetItemContains = SampleSingleExample.getInstant().getUnTargetItemContains();

            // Same rule as the exact-key list above, but the entry key only has to occur inside
            // the widget key, so one entry can exclude a whole family of keys.
            for(Map.Entry<String,ObjectType> targetitem : unTargetItemContains.entrySet()){

                if(targetitem.getValue() == ObjectType.ALL){
                    if(StringUtil.isNotEmpty(entry.getKey())&&entry.getKey().contains(targetitem.getKey())){
                        next = true;
                        break;
                    }

                }else{

                    if(targetitem.getValue() != objectType){
                        if(StringUtil.isNotEmpty(entry.getKey())&&entry.getKey().contains(targetitem.getKey())){
                            next = true;
                            break;
                        }
                    }
                }
            }

            if(next){
                continue;
            }


            SampleItemInfoPopUpBean infoPopUpBean = null;

            // An existing sample record is found through widgetEqualsKey, so records stored under
            // an upper code, or without the _unmainroad suffix, still attach to the widget. The
            // first match wins.
            for (Map.Entry<String, SampleItemInfoPopUpBean> SampleItemInfoPopUpBeanEntry : mSampleItemInfos.entrySet()) {
                if (widgetEqualsKey(entry.getKey(), SampleItemInfoPopUpBeanEntry.getKey())) {
                    infoPopUpBean = SampleItemInfoPopUpBeanEntry.getValue();
                    break;
                }
            }

            // With no record, a default bean is built from the widget's title and a content text.
            // The content comes from elementMap by element code first, then from getZbnr when the
            // widget value is a String, and is otherwise an empty string.
            if (infoPopUpBean == null) {

                String title = entry.getValue().getElement().getWidget().getStringProperty("title");

                String elCode = entry.getValue().getElement().getElementCode();
                if (elementMap.get(elCode) != null) {
                    infoPopUpBean = SampleItemInfoPopUpBean.getDefInstans(entry.getKey(), title, elementMap.get(elCode));
                } else {
                    if(entry.getValue().getValue() instanceof String){
                        infoPopUpBean = SampleItemInfoPopUpBean.getDefInstans(entry.getKey(), title, getZbnr(entry.getValue()));
                    }else{
                        infoPopUpBean = SampleItemInfoPopUpBean.getDefInstans(entry.getKey(), title, "");
                    }
                }
            }


            // Only the first change entry that matches the widget is used. The break after the
            // match block ends the scan either way.
            for (Map.Entry<String, Object> changeEntry : tempChangeHis.entrySet()) {
                if (widgetEqualsKey(entry.getKey(), changeEntry.getKey())) {
                    String value = String.valueOf(changeEntry.getValue());
                    if (!StringUtil.isNull(value)) {
                        if (value.contains("<o>")) {

                            // The merge tag added by formartChangeHis is removed first. This split
                            // has no limit, so trailing empty parts are dropped. "A<o>" gives
                            // ["A"], which is why the time is read only when the length is over 1.
                            // "<o>" alone gives an empty array, which breaks out with no change
                            // message.
                            String[] values = value.replace("(textInterval_tag)", "").split("<o>");


                            if(values.length == 0){
                                break;
                            }


                            WidgetModel model = baseFormWidget.getElement().getWidget();
                            String widgetCode = model.getWidgetCode();


                            String msg = "";//变化信息

                            // Here only NEW_CHECK_BOX resolves labels. Every other code, including
                            // CLASSIFICATION_CHECK_BOX, shows the raw old value.
                            if (StringUtil.isTwoStringEqual(widgetCode, "NEW_CHECK_BOX")) {
                                if (StringUtil.isNotNull(values[0])) {

                                    //值
                                    List mDicData =  ((NewAGMultiCheck) baseFormWidget.getView()).getDicData();
                                    // Labels come from the view's own dictionary list, falling
                                    // back to the model's initData when the view has none. A
                                    // missing or wrongly typed list throws inside the try and
                                    // leaves msg empty.
                                    try {
                                        if (mDicData == null || mDicData.size() == 0) {
                                            mDicData = (List) model.getObjectProperty("initData", null);
                                        }

                                        StringBuilder tempText = new StringBuilder();
                                        String[] vs = values[0].split(",");
                                        for (int i = 0; i < vs.length; i++) {
                                            // The ".0" removal works as in setChangeHis: "2.0"
                                            // matches an item value "2".
                                            String progress = vs[i].replace(".0", "");
                                            for (IDictItem dic : (List<IDictItem>) mDicData) {
                                                if (dic.getValue().equals(progress)) {
                                                    if (tempText.length() > 0) {
                                                        tempText.append(",");
                                                    }
                                                    tempText.append(dic.getLabel());
                                                    break;
                                                }
                                            }
                                        }
                                        if (!TextUtils.isEmpty(tempText.toString())) {
                                            msg += tempText.toString();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    msg += "空";
                                }
                            } else {
                                //值
                                if (StringUtil.isNotNull(values[0])) {
                                    //值
                                    msg += values[0];
                                } else {
                                    msg += "空" ;
                                }
                            }

                            // No prefix labels and no timestamp formatting are applied here. The
                            // bean stores the plain old value and the raw time text.
                            infoPopUpBean.setChangeMsg(msg);
                            infoPopUpBean.setChangeTime(values.length > 1 ? values[1] : "");
                        }
                    }

                    break;

                }

            }


            infoPopUpBean.setReview(review);
            // sampleTime is parsed as a long. Blank text gives 0; non-numeric text prints the
            // exception and also leaves dcsj at 0.
            Long dcsj = 0L;
            try {
                dcsj = StringUtil.isNull(sampleTime)?0L:Long.parseLong(sampleTime);
            }catch (Exception e){

                e.printStackTrace();
            }
            infoPopUpBean.setDcsj(dcsj);


            // forceSample shows every remaining widget, with the second flag set to true.
            // Otherwise a widget is shown only when its result is "0" or it has a change message
            // or time. A widget with neither gets no showSampleInfo call.
            if (forceSample) {
                baseFormWidget.showSampleInfo(true, true, infoPopUpBean, iSampleItemInfoPopUpClick, special);
            } else {

                if (StringUtil.isNotNull(infoPopUpBean.getResult()) && StringUtil.isTwoStringEqual("0", infoPopUpBean.getResult())) {
                    baseFormWidget.showSampleInfo(true, false, infoPopUpBean, iSampleItemInfoPopUpClick, special);
                } else if (StringUtil.isNotNull(infoPopUpBean.getChangeMsg()) || StringUtil.isNotNull(infoPopUpBean.getChangeTime())) {
                    baseFormWidget.showSampleInfo(true, false, infoPopUpBean, iSampleItemInfoPopUpClick, special);
                }
            }
        }
    }

    /**
     * mapKey 与 widgetKey 是否相等，包含了相互转换
     *
     * @param widgetKey
     * @param mapKey
     * @return
     */
    public static boolean widgetEqualsKey(String widgetKey, String mapKey) {

        // Matching rules, in order. Empty keys never match, and identical keys match. A widget key
        // containing _unmainroad matches the map key plus that suffix, so widget width_unmainroad
        // matches width. Finally, the widget key is translated through the view-name table and
        // compared. The map key is never translated, so swapping the arguments can change the
        // result.
        if (StringUtil.isEmpty(widgetKey) || StringUtil.isEmpty(mapKey)) {
            return false;
        }

        if (StringUtil.isTwoStringEqual(widgetKey, mapKey)) {
            return true;
        }

        //路段情况
        if (widgetKey.contains("_unmainroad")) {
            if (StringUtil.isTwoStringEqual(widgetKey, mapKey + "_unmainroad")) {
                return true;
            }
        }

        //全部为表单控件的code
        Map<String, String> viewNameToUpCode = SampleSingleExample.getInstant().getViewNameToUpCodeMap();
        if (viewNameToUpCode.containsKey(widgetKey)) {
            if (StringUtil.isTwoStringEqual(viewNameToUpCode.get(widgetKey), mapKey)) {
                return true;
            }
        }


        return false;
    }


    /**
     * 格式化变更历史
     *
     * @param changeHis
     * @return
     */
    public static Map<String, Object> formartChangeHis(Map<String, Object> changeHis) {

        // Each textIntervalKey entry pairs a first key with a second key in changeHis. Their old
        // values and times are merged, newline-separated, into one entry under the first key.
        Map<String, String> textIntervalKey = SampleSingleExample.getInstant().getTextIntervalKey();

        for (Map.Entry<String, String> entry : textIntervalKey.entrySet()) {
            // String.valueOf turns a missing key into the text "null", so msgOld and msgNew are
            // never Java null.
            String msgOld = String.valueOf(changeHis.get(entry.getKey()));
            String msgNew = String.valueOf(changeHis.get(entry.getValue()));

            if (!StringUtil.isNull(msgOld) || !StringUtil.isNull(msgNew)) {
                StringBuilder msg0 = new StringBuilder();
                StringBuilder msg1 = new StringBuilder();
                //排除已经拼接过的值
                if (StringUtil.isNotNull(msgOld) && msgOld.contains("<o>")) {
                    if (msgOld.contains("(textInterval_tag)")) {
                        continue;
                    } else {
                        String[] msgOlds = msgOld.split("<o>", -1);
                        msg0.append(msgOlds[0]);
                        msg1.append(msgOlds[1]);
                    }
                }

                // A newline separates the two parts only when both are present. For example, first
                // "1<o>a" and second "2<o>b" give "1\n2<o>a\nb(textInterval_tag)".
                if (StringUtil.isNotNull(msgOld) && StringUtil.isNotNull(msgNew)) {
                    msg0.append("\n");
                    msg1.append("\n");
                }

                // A second value without "<o>" adds nothing, though the newline above may already
                // have been appended.
                if (StringUtil.isNotNull(msgNew) && msgNew.contains("<o>")) {
                    String[] msgNews = msgNew.split("<o>", -1);
                    msg0.append(msgNews[0]);
                    msg1.append(msgNews[1]);
                }

                // The rebuilt entry is stored under the first key of the pair and ends with
                // "(textInterval_tag)". On a later pass, the check above sees the tag and skips the
                // entry, so it is never merged twice. The same map is changed in place and then
                // returned.
                changeHis.put(entry.getKey(), msg0.toString() + "<o>" + msg1.toString() + "(textInterval_tag)");
            }


        }

        return changeHis;
    }

    /**
     * 将表单控件的viewName转换成code
     *
     * @param viewName
     * @return
     */
    public static String viewNameToUpCode(String viewName) {
        // Blank input gives an empty string. A name absent from the table is returned unchanged,
        // so keys that are already codes pass through as they are.
        if (StringUtil.isNull(viewName))
            return "";

        Map<String, String> viewNameToUpCode = SampleSingleExample.getInstant().getViewNameToUpCodeMap();
        if (viewNameToUpCode.containsKey(viewName)) {
            return viewNameToUpCode.get(viewName);
        } else {
            return viewName;
        }
    }

    /**
     * Type "0" to "3" selects getSampM, getSampP, getSampC or getSampX, and any other type gives
     * an empty string. A null type throws NullPointerException from the string switch.
     * getOrgRankStatusName maps the same type codes to names.
     */
    public static String getOrgRankStatus(DangerInfoDetail info, String type) {
        String eRank = "";
        switch (type) {
            case "0": {
                eRank = info.getSampM();
            }
            break;

            case "1": {
                eRank = info.getSampP();
            }
            break;
            case "2": {
                eRank = info.getSampC();
            }
            break;

            case "3": {
                eRank = info.getSampX();
            }
            break;
        }
        return eRank;
    }

    /**
     * Returns the last character of the first comma-separated segment that contains tag, or an
     * empty string when no segment does. For "samp_m1,samp_p2" and tag "samp_p", the result is
     * "2". Matching is by substring, and sampStatus must be non-null.
     */
    public static String getCurrentSampStatus(String sampStatus, String tag) {
        String status = "";
        String[] states = sampStatus.split(",");
        for (int i = 0; i < states.length; i++) {
            if (states[i].contains(tag)) {
                // Taking only the final character assumes the status is a single character at the
                // end of the segment.
                status = states[i].substring(states[i].length() - 1, states[i].length());
                break;
            }
        }
        return status;
    }

    /**
     * Gives the status names for the same type codes as getOrgRankStatus, and an empty string for
     * any other code.
     */
    public static String getOrgRankStatusName(String type) {
        String eRank = "";
        switch (type) {
            case "0": {
                eRank = "samp_m";
            }
            break;

            case "1": {
                eRank = "samp_p";
            }
            break;
            case "2": {
                eRank = "samp_c";
            }
            break;

            case "3": {
                eRank = "samp_x";
            }
            break;
        }
        return eRank;
    }

    /**
     * Builds the default pop-up content. Check views give their selected label; tag-text,
     * edit-field and year-picker views give their value as text; any other view gives an empty
     * string.
     */
    public static String getZbnr(BaseFormWidget baseFormWidget) {
        String zbnr = "";
        if (baseFormWidget.getView() instanceof NewAGMultiCheck) {
            zbnr = ((NewAGMultiCheck) baseFormWidget.getView()).getLabel();
        } else if (baseFormWidget.getView() instanceof ClassificationCheckView) {
            zbnr = ((ClassificationCheckView) baseFormWidget.getView()).getLabel();
        } else if (baseFormWidget.getView() instanceof TagAGEditText
                || baseFormWidget.getView() instanceof NewAGEditField ||
                baseFormWidget.getView() instanceof YearTimePicker) {
            // A null value becomes the text "null" through String.valueOf.
            zbnr = String.valueOf(baseFormWidget.getValue());
        }
        return zbnr;
    }

}
