/*
 * Static helpers and shared static state for the hidden-danger inspection (隐患排查) screens. The
 * public static fields hold flags and counters that several screens read and write, so they act as
 * one global session, and reset() puts them back to their start values. The rest of the class is
 * helpers that need no state: completeness and finish checks on remediation measures and safety
 * appraisals, status-code to text and style mapping, leader and file list conversions, and
 * form-widget validation. The one helper that touches shared state is initErrorMeasuresIds, which
 * appends to errorMeasuresIds.
 */
package com.ixderio.agmobile.house.danger.utils;

import android.widget.ScrollView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerInfoDetail;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.bean.LeaderBean;
import com.ixderio.agmobile.house.danger.bean.RemediationContentBean;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.common.common.form.IFormContract;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 隐患排查工具类
 */

public class RegulateUtils {
    //-----------------reset-------------
    //隐患排查-安全评定详情
    public static Integer verifyStatus;
    //排查状态 0待排查 1排查中 2已排查
    public static Integer pcStatus;
    /**
     * reset() clears this to null along with verifyStatus and pcStatus.
     */
    public static Integer pcqk;

    /**
     * reset() sets this back to false.
     */
    public static boolean isSampleIng;
    public static boolean hasYhkzqk;

    /**
     * reset() clears this to null.
     */
    public static String htk;

    /**
     * Starts as true, and reset() also restores it to true, while most of the other flags reset to
     * false.
     */
    public static boolean isAppraisalComplete = true;

    //-----------------init verify-------------
    public static boolean isMeasuresComplete = true;
    //已完善完整的房屋措施集合count
    public static int MEASURES_COMPLETE_LIST_NUM = 0;
    //已进入安全评定的集合count
    public static int APPRAISAL_COMPLETE_LIST_NUM = 0;
    //是否有安全验证综合信息
    public static boolean IS_AFTER_METHOD = false;
    //是否为危房
    public static boolean IS_DANGER_HOUSE = false;
    //判断最新安全认定是否为危房或拆除
    public static boolean isLastAppraisalCorD = false;
    //是否有已整改的管控措施
    public static boolean hasCurrentGccs = false;

    /**
     * reset() sets this back to false, like isFormHCMenu below.
     */
    public static boolean isFormPCMenu = false;

    public static boolean isFormHCMenu = false;

    //房屋是否有措施但没有过程措施
    public static boolean hasYhButNoGcglcs = false;
    //是否有综合信息修改权限
    public static boolean hasZzhXxgx = false;
    //是否有整改措施相关权限
    public static boolean hasZzcs = false;
    //是否有安全验收相关权限
    public static boolean hasAqyhxh = false;
    //不安全行为查处
    public static boolean hasWfjscc = false;

    //隐患排查确认记录ID
    public static String verifyId;
    /**
     * 排查属地
     * 1 街道、2 市级、3 区级、4 镇级、5 乡级、6 网格站
     */
    public static Integer regulateJurisdiction = 6;

    //有误的措施ID
    public static List<String> errorMeasuresIds = new ArrayList<String>();


    /**
     * Restores each static field to its declared start value, so flags, counters and error ids
     * from one record do not carry over to the next. The one difference is verifyId, which becomes
     * an empty string here although it is declared without a value and so starts as null.
     */
    public static void reset() {
        // Clearing the list keeps the same instance, so any code that holds a reference to
        // errorMeasuresIds sees it emptied.
        errorMeasuresIds.clear();
        verifyStatus = null;
        pcStatus = null;
        pcqk = null;
        isSampleIng = false;
        hasYhkzqk = false;
        isMeasuresComplete = true;
        MEASURES_COMPLETE_LIST_NUM = 0;
        APPRAISAL_COMPLETE_LIST_NUM = 0;
        IS_AFTER_METHOD = false;
        IS_DANGER_HOUSE = false;
        hasYhButNoGcglcs = false;
        hasZzhXxgx = false;
        hasZzcs = false;
        hasAqyhxh = false;
        hasWfjscc = false;
        verifyId = "";
        regulateJurisdiction = 6;
        htk = null;
        isAppraisalComplete = true;
        isLastAppraisalCorD = false;
        hasCurrentGccs = false;
        isFormPCMenu = false;
        isFormHCMenu = false;
    }

    /**
     * 隐患措施的完善状态
     */
    public static boolean isMeasuresComplete(List<RemediationContentBean> list) {
        // A null or empty list skips the checks and counts as complete (true at the end).
        if (list != null && list.size() > 0) {
            // Only entries whose dataType is "measures" are checked, and all other entries are
            // ignored.
            list = filterByDataType(list, "measures");
            for (RemediationContentBean bean : list) {
                // A measure is incomplete as soon as any one of these eight fields is empty, and
                // the first such measure ends the whole check with false.
                if (StringUtil.isNull(bean.getZzcs()) ||
                        StringUtil.isNull(bean.getJtcs()) ||
                        StringUtil.isNull(bean.getStartTime()) ||
                        StringUtil.isNull(bean.getEndTime()) ||
                        StringUtil.isNull(bean.getLeader()) ||
                        StringUtil.isNull(bean.getTel()) ||
                        StringUtil.isNull(bean.getFileIdBefore()) ||
                        StringUtil.isNull(bean.getFileIdAfter())) {
                    return false;
                }
                if (bean.getZzcs() != null && bean.getJtcs() != null) {
                    AgDictRepository dictRepository = new AgDictRepository();
                    String typeCode = null;
                    // zzcs picks the dictionary type for jtcs: "1" uses yhpc_glcs, "2" uses
                    // yhpc_gccs and "3" uses yhpc_wfjzcc. Any other value leaves typeCode null.
                    if ("1".equals(bean.getZzcs())) {
                        typeCode = "yhpc_glcs";
                    } else if ("2".equals(bean.getZzcs())) {
                        typeCode = "yhpc_gccs";
                    } else if ("3".equals(bean.getZzcs())) {
                        typeCode = "yhpc_wfjzcc";
                    }
                    String label = dictRepository.getLabelByParentTypeCodeAndValue(typeCode, bean.getJtcs());

                    // When the chosen measure's label is "其他", the free-text qtcs must be filled.
                    // For example, zzcs "2" with a jtcs whose yhpc_gccs label is 其他 and an empty
                    // qtcs makes the list incomplete.
                    if (StringUtil.isTwoStringEqual(label, "其他") && (StringUtil.isNull(bean.getQtcs()))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 安全评定是否完整：每条记录status为2，且jdsj、jdr、fwaqdj均不为空
     */
    public static boolean isAppraisalComplete(List<DangerSafetyInfo> list) {
        // A null or empty list counts as complete.
        if (list != null && list.size() > 0) {
            for (DangerSafetyInfo bean : list) {
                // The null check comes before the != 2 comparison so that a null Integer is never
                // unboxed.
                if (bean.getStatus() == null || bean.getStatus() != 2 ||
                        StringUtil.isNull(bean.getJdsj()) ||
                        StringUtil.isNull(bean.getJdr()) ||
                        StringUtil.isNull(bean.getFwaqdj())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Drops leaders whose name and tel are both empty, then serialises the rest as JSON. It
     * returns "" when the input is null or empty, or when nothing is left after filtering.
     */
    public static String parseLeaders(List<LeaderBean> leaders) {
        if (leaders == null || leaders.isEmpty()) {
            return "";
        }
        List<LeaderBean> sendLeaders = new ArrayList<>();
        for (LeaderBean leader : leaders) {
            if (StringUtil.isNotNull(leader.getLeader()) || StringUtil.isNotNull(leader.getTel())) {
                sendLeaders.add(leader);
            }
        }
        if (sendLeaders.isEmpty()) {
            return "";
        }
        return GsonUtils.getJson(sendLeaders);
    }

    /**
     * Compares year, month and day of month in the default time zone, so two times on the same
     * local day match regardless of the hour. A value of 0 is treated as unset and always gives
     * false.
     */
    public static boolean isSameDate(long date1, long date2) {
        if (date1 == 0 || date2 == 0) {
            return false;
        }
        try {
            Calendar calDateA = Calendar.getInstance();
            calDateA.setTimeInMillis(date1);

            Calendar calDateB = Calendar.getInstance();
            calDateB.setTimeInMillis(date2);

            return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                    && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
                    && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when there is at least one "measures" entry and none of them has status 1
     * (not yet rectified). Null data or no measures gives false, which is the opposite of how
     * isMeasuresComplete treats an empty list.
     */
    public static boolean isMeasuresFinish(List<RemediationContentBean> data) {
        if (data != null) {
            List<RemediationContentBean> remediationBean = filterByDataType(data, "measures");
            if (remediationBean != null && remediationBean.size() > 0) {
                //如果有status为1的，说明没有整改完成
                for (RemediationContentBean remediationContentBean : remediationBean) {
                    // A null status does not count as unfinished.
                    if (remediationContentBean.getStatus() != null && remediationContentBean.getStatus() == 1) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * When list or dataType is null, the input list itself is returned, not a copy. Otherwise a
     * new list is built, the match is an exact equals, and beans with a null dataType are
     * excluded.
     */
    public static List<RemediationContentBean> filterByDataType(List<RemediationContentBean> list, String dataType) {
        if (list == null || dataType == null) {
            return list;
        }
        List<RemediationContentBean> newList = new ArrayList<>();
        for (RemediationContentBean bean : list) {
            if (dataType.equals(bean.getDataType())) {
                newList.add(bean);
            }
        }
        return newList;
    }

    /**
     * Keeps only the beans whose isHisData is "1". A null or empty input is returned as it is.
     */
    public static List<RemediationContentBean> filterHisData(List<RemediationContentBean> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<RemediationContentBean> newList = new ArrayList<>();
        for (RemediationContentBean bean : list) {
            if (StringUtil.isTwoStringEqual("1", bean.getIsHisData())) {
                newList.add(bean);
            }
        }
        return newList;
    }

    /**
     * Splits the comma-separated names and phones and pairs them by position, filling the shorter
     * side with "". For example, leader "A,B" with tel "1" gives (A,1) and (B,""). Null is
     * returned only when both inputs are null: an empty string splits to one empty element, and
     * trailing empty fields such as in "A," are dropped by split.
     */
    public static List<LeaderBean> parseLeaderList(String leader, String tel) {
        String[] leaderArray = new String[0];
        String[] telArray = new String[0];
        if (leader != null) {
            leaderArray = leader.split(",");
        }
        if (tel != null) {
            telArray = tel.split(",");
        }
        if (leaderArray.length == 0 && telArray.length == 0) {
            return null;
        }
        List<LeaderBean> leaders = new ArrayList<>();
        for (int i = 0; i < Math.max(telArray.length, leaderArray.length); i++) {
            LeaderBean bean = new LeaderBean();
            bean.setLeader(i < leaderArray.length ? leaderArray[i] : "");
            bean.setTel(i < telArray.length ? telArray[i] : "");
            leaders.add(bean);
        }
        return leaders;
    }

    /**
     * Maps 0, 1 and 2 to the inspection status texts. null or any other value gives "".
     */
    public static String getPcStatusText(Integer pcStatus) {
        if (pcStatus == null) {
            return "";
        }
        if (pcStatus == 0) {
            return "待排查";
        } else if (pcStatus == 1) {
            return "排查中";
        } else if (pcStatus == 2) {
            return "已排查";
        }
        return "";
    }

    /**
     * Maps the string codes "1", "2" and "3" to the rectification status texts. Anything else
     * gives "".
     */
    public static String getZzStatusText(String zzStatus) {
        if (StringUtil.isTwoStringEqual(zzStatus, "1")) {
            return "待整治";
        } else if (StringUtil.isTwoStringEqual(zzStatus, "2")) {
            return "整治中";
        } else if (StringUtil.isTwoStringEqual(zzStatus, "3")) {
            return "已整治";
        }
        return "";
    }

    /**
     * Maps 1, 2 and 3 to pending review, approved and rejected. null or any other value gives "".
     */
    public static String getVerifyStatusText(Integer verifyStatus) {
        if (verifyStatus == null) {
            return "";
        }
        if (verifyStatus == 1) {
            return "待审核";
        } else if (verifyStatus == 2) {
            return "审核通过";
        } else if (verifyStatus == 3) {
            return "审核不通过";
        }
        return "";
    }

    /**
     * Only the codes 1, 2 and 3 restyle the view. null or any other code leaves the TextView's
     * current colour and background unchanged.
     */
    public static void setVerifyStatusStyle(TextView textView, Integer verifyStatus) {
        if (verifyStatus == null) {
            return;
        }
        switch (verifyStatus) {
            case 1:
                textView.setTextColor(HouseApplication.application.getResources().getColor(R.color.color_identification_unselected));
                textView.setBackgroundResource(R.drawable.common_shp_bg_bule_119f);
                break;
            case 2:
                textView.setTextColor(HouseApplication.application.getResources().getColor(R.color.color_deep_green));
                textView.setBackgroundResource(R.drawable.remediation_menu_status_backgroud_green);
                break;
            case 3:
                textView.setTextColor(HouseApplication.application.getResources().getColor(R.color.yh_red_f44));
                textView.setBackgroundResource(R.drawable.common_shp_bg_red_1f00);
                break;
        }
    }

    /**
     * Always returns a new non-null list, which is empty when the input is null or empty.
     */
    public static ArrayList<FileBean> toFileBeanList(List<FileListBean> fileList) {
        ArrayList<FileBean> fileBeanList = new ArrayList<>();
        if (fileList != null && fileList.size() > 0) {
            for (FileListBean fileListBean : fileList) {
                FileBean fileBean = new FileBean();
                // The stored path is first turned into a loadable URL by
                // GlideTokenImageLoader.getImgUrl.
                fileBean.setPath(GlideTokenImageLoader.getImgUrl(fileListBean.getFilePath()));
                if (fileListBean.getId() != null) {
                    fileBean.setId(fileListBean.getId());
                }
                // fileId is set after id, so when both are present fileId wins.
                if (fileListBean.getFileId() != null) {
                    fileBean.setId(fileListBean.getFileId());
                }
                fileBean.setName(fileListBean.getFileName());
                // The icon is chosen from the file extension, and the same extension string is
                // stored as the mime type.
                com.ixderio.agmobile.common.view.filepicker.utils.FileType fileType = FileTypeUtils.getFileTypeBySuffix(fileListBean.getExtension());
                fileBean.setIcon(fileType.getIcon());
                fileBean.setMimeType(fileListBean.getExtension());
                fileBeanList.add(fileBean);
            }
        }
        return fileBeanList;
    }

    /**
     * Removes from fileList every entry whose id also appears in oldFileList, then joins the ids
     * that remain. The caller's fileList is changed in place. For example, old [a,b] with fileList
     * [a,b,c] leaves fileList as [c] and returns "c". It returns null when either list is null or
     * nothing remains.
     */
    public static String getDeleteFileId(List<FileBean> oldFileList, List<FileBean> fileList) {
        if (oldFileList == null || fileList == null) {
            return null;
        }
        //剔除被删除的文件
        for (FileBean fileBean : oldFileList) {
            Iterator<FileBean> it = fileList.iterator();
            while (it.hasNext()) {
                FileBean fileBean1 = it.next();
                if (StringUtil.isTwoStringEqual(fileBean1.getId(), fileBean.getId())) {
                    it.remove();
                }
            }
        }

        //获取所有删除文件的id
        if (fileList != null && fileList.size() > 0) {
            // Ids are joined with commas and no trailing comma, for example "c,d".
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < fileList.size(); i++) {
                stringBuilder.append(fileList.get(i).getId());
                if (i != fileList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Checks only the widgets that are visible, enabled and required, and only when the widget's
     * PROPERTY_REQUIRED_WHEN_SAVE is set or showErrorWidget is true. A value counts as empty when
     * it is null, an empty string or an empty list. It stops at the first failing widget in the
     * map's iteration order.
     */
    public static boolean validateWidgetValue(boolean showErrorWidget, IFormContract.View formView, ScrollView sv) {
        boolean isCanSave = true;
        Collection<BaseFormWidget> widgets = formView.getWidgetMap().values();
        for (BaseFormWidget baseFormWidget : widgets) {
            boolean isSaveValidate = baseFormWidget.getElement().getWidget()
                    .getBooleanProperty("PROPERTY_REQUIRED_WHEN_SAVE", false);

            if (baseFormWidget.isVisible() && baseFormWidget.isEnable() && baseFormWidget.isRequired() && (isSaveValidate || showErrorWidget)) {
                Object value = baseFormWidget.getValue();
                if (value == null) {
                    isCanSave = false;
                } else {
                    if (value instanceof String && StringUtil.isEmpty((String) value)) {
                        isCanSave = false;
                    } else if (value instanceof List && ((List) value).size() == 0) {
                        isCanSave = false;
                    }
                }
                // On an empty value, combine views show "不能为空", and the scroll view jumps to the
                // widget's top before returning false.
                if (!isCanSave) {
                    if (baseFormWidget.getView() instanceof ICombineView) {
                        ((ICombineView) baseFormWidget.getView()).setErrorText("不能为空");
                        ((ICombineView) baseFormWidget.getView()).showErrorText(true);
                    }
                    // getTop is measured relative to the widget view's parent, and that value is
                    // passed as the vertical scroll position.
                    sv.scrollTo(0, baseFormWidget.getView().getTop());
                    return false;
                }
                //验证的Widget
                if (!baseFormWidget.validate()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True if any measure has zzcs "2". A null or empty list gives false.
     */
    public static boolean hasProjectMethod(List<RenovationDetailBean.MeasuresBean> measures) {
        if (measures != null && !measures.isEmpty()) {
            for (RenovationDetailBean.MeasuresBean measure : measures) {
                if (StringUtil.isTwoStringEqual("2", measure.getZzcs())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends ids of measures that are flagged as wrong to the shared errorMeasuresIds without
     * clearing it first. Calling it twice therefore adds the same ids twice, and only reset()
     * empties the list. A zzcs "3" measure is flagged when yhpcVerifyId is empty. A zzcs "1" or
     * "2" measure is flagged when zzStatus is "2" and the latest appraisal's fwaqdj is "1" or "2".
     * Measures with other zzcs values are never flagged.
     */
    public static void initErrorMeasuresIds(List<RemediationContentBean> measureBeen, List<DangerSafetyInfo> safeList, String zzStatus, String
            yhpcVerifyId) {
        boolean isCanSecurity = false;
        if (safeList != null && !safeList.isEmpty()) {
            // "Latest" here means the last element by list position, not the greatest jdsj as in
            // getLastDangerSafetyInfo.
            DangerSafetyInfo dangerSafetyInfo = safeList.get(safeList.size() - 1);
            String fwaqdj = dangerSafetyInfo.getFwaqdj();
            isCanSecurity = StringUtil.isTwoStringEqual("1", fwaqdj) ||
                    StringUtil.isTwoStringEqual("2", fwaqdj);
        }
        if (measureBeen != null && !measureBeen.isEmpty()) {
            for (RemediationContentBean measureBean : measureBeen) {
                String zzcs = measureBean.getZzcs();
                if (!StringUtil.isTwoStringEqual("1", zzcs) && !StringUtil.isTwoStringEqual("2", zzcs)) {
                    if (StringUtil.isTwoStringEqual("3", zzcs) && StringUtil.isEmpty(yhpcVerifyId)) {
                        errorMeasuresIds.add(measureBean.getId());
                    }
                } else {
                    if (StringUtil.isTwoStringEqual(zzStatus, "2")) {
                        if (isCanSecurity) {
                            errorMeasuresIds.add(measureBean.getId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Filters the yhpc_zzcs dictionary by jurisdiction, using the codes listed for
     * regulateJurisdiction. Jurisdiction 2 keeps values "1" and "2", and 4 keeps value "3". null
     * or any other code returns the full dictionary list. The result keeps the dictionary's order.
     */
    public static List<? extends IDictItem> getZzcsDict(Integer jurisdiction) {
        AgDictRepository dictRepo = new AgDictRepository();
        List<DictItem> zzcsList = dictRepo.getDictItemByParentTypeCode("yhpc_zzcs");
        if (jurisdiction == null) {
            return zzcsList;
        }
        ArrayList<String> enableZzcsType = new ArrayList<>();
        //市级
        if (NumberUtils.isTwoEqual(jurisdiction, 2)) {
            enableZzcsType.add("1");
            enableZzcsType.add("2");
        } else if (NumberUtils.isTwoEqual(jurisdiction, 4)) {//镇级
            enableZzcsType.add("3");
        } else {
            return zzcsList;
        }
        List<IDictItem> resultList = new ArrayList<>();
        for (DictItem dictItem : zzcsList) {
            for (String type : enableZzcsType) {
                if (StringUtil.isTwoStringEqual(type, dictItem.getValue())) {
                    resultList.add(dictItem);
                    // Breaking after the first match means an item is never added twice.
                    break;
                }
            }
        }
        return resultList;
    }

    /**
     * Picks the entry with the greatest jdsj, parsed as a long. Because the comparison is a strict
     * >, a tie keeps the earlier entry: jdsj 100, 300, 300 returns the second entry.
     */
    public static DangerSafetyInfo getLastDangerSafetyInfo(List<DangerSafetyInfo> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return null;
        }
        DangerSafetyInfo lastInfo = infoList.get(0);
        if (infoList.size() == 1) {
            return lastInfo;
        }
        for (int i = 1; i < infoList.size(); i++) {
            DangerSafetyInfo nextObj = infoList.get(i);
            if (NumberUtils.parseLong(nextObj.getJdsj()) > NumberUtils.parseLong(lastInfo.getJdsj())) {
                lastInfo = nextObj;
            }
        }
        return lastInfo;
    }

    /**
     * Same selection as getLastDangerSafetyInfo, but by gxsj. Ties keep the earliest entry, and a
     * null or empty list gives null.
     */
    public static RenovationDetailBean.MeasuresBean getLastSecurity(List<RenovationDetailBean.MeasuresBean> measureBeenList) {
        if (measureBeenList == null || measureBeenList.isEmpty()) {
            return null;
        }
        RenovationDetailBean.MeasuresBean lastInfo = measureBeenList.get(0);
        if (measureBeenList.size() == 1) {
            return lastInfo;
        }
        for (int i = 1; i < measureBeenList.size(); i++) {
            RenovationDetailBean.MeasuresBean nextObj = measureBeenList.get(i);
            if (NumberUtils.parseLong(nextObj.getGxsj()) > NumberUtils.parseLong(lastInfo.getGxsj())) {
                lastInfo = nextObj;
            }
        }
        return lastInfo;
    }

    /**
     * Sampling is in progress when any of the four samp fields equals "2". Unlike isSampleIngData,
     * this method has no null check on bean.
     */
    public static boolean isSampleIngListData(DangerListBean bean) {
        return StringUtil.isTwoStringEqual("2", bean.getSampM()) ||
                StringUtil.isTwoStringEqual("2", bean.getSampP()) ||
                StringUtil.isTwoStringEqual("2", bean.getSampC()) ||
                StringUtil.isTwoStringEqual("2", bean.getSampX());
    }

    public static boolean isSampleIngData(DangerInfoDetail info) {
        if (info == null) {
            return false;
        }
        return StringUtil.isTwoStringEqual("2", info.getSampM()) ||
                StringUtil.isTwoStringEqual("2", info.getSampP()) ||
                StringUtil.isTwoStringEqual("2", info.getSampC()) ||
                StringUtil.isTwoStringEqual("2", info.getSampX());
    }

    /**
     * Keeps the entries whose aqzcVerifyId is null and returns them in a new list in their
     * original order.
     */
    public static ArrayList<DangerSafetyInfo> getEnableSafeList(List<DangerSafetyInfo> safeList) {
        ArrayList<DangerSafetyInfo> enableSafeList = new ArrayList<>();
        for (DangerSafetyInfo info : safeList) {
            if (info.getAqzcVerifyId() == null) {
                enableSafeList.add(info);
            }
        }
        return enableSafeList;
    }
}
