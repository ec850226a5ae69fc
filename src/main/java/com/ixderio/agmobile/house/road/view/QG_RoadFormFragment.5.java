package com.ixderio.agmobile.house.road.view;

import android.app.ProgressDialog;
import android.text.TextUtils;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;

/**
 * 道路设施信息采集
 */

public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {

    /**
     * These are the selected start and end points. endParam also carries the drawn geometry used
     * for coor.
     */
    private AGSelectParam startParam;
    private AGSelectParam endParam;

    private List<String> photoIds;
    private Map<String, List<FileBean>> fileMap;
    /**
     * These lists are read without a null check in generateFormRecord2, so they must be set before
     * it runs.
     */
    private List<String> deletedPhotoIds;
    private List<String> deletedFacilityPhotoIds;
    private String mainRoadId;
    private String unMainRoadId;

    private List<RoadSectionInfoBean> roadSectionInfoBeanList;
    /**
     * When true, the selected points' addresses are put under qdmc and zdmc even when
     * HouseUrlManager.OFFLINE is false.
     */
    private boolean includeAddress;

    /**
     * Fills the form widgets from a key/value map whose keys are widget names. The handling
     * depends on mFormCode, and a null map is ignored.
     */
    @Override
    public void setData(Map<String, String> data) {
        if (data == null) {
            return;
        }

        if ("FROM_ROADFACILITY_INFO".equals(mFormCode) || "QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("设施信息统计中");
            dialog.show();
            Set<Map.Entry<String, String>> entries = data.entrySet();

            for (Map.Entry<String, String> entry : entries) {
                BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
                if (widget != null && entry.getValue() != null) {
                    // gj is normalised to a flag. "0" or "无" become "0", and any other non-null
                    // value becomes "1".
                    if ("gj".equals(entry.getKey())) {
                        String value = String.valueOf(entry.getValue());
                        if ("0".equals(value) || "无".equals(value)) {
                            widget.setValue("0");
                        } else {
                            widget.setValue("1");
                        }
                    } else {
                        widget.setValue(entry.getValue());
                    }

                }
            }

            // The dialog is shown and dismissed within this same call, after every widget is
            // filled.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {

            String sslx = "";
            String zycztlb = "";

            Set<Map.Entry<String, String>> entries = data.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                if (TextUtils.equals("sslx", entry.getKey())) {
                    if (entry.getValue() != null) {
                        sslx = entry.getValue();
                    }
                } else if (TextUtils.equals("zycztlb", entry.getKey())) {
                    if (entry.getValue() != null) {
                        zycztlb = entry.getValue();
                    }
                }
            }
            // sslx and zycztlb are set before the remaining fields, whatever order the map
            // iterates in. The loop below skips both keys so they are not set twice.
            if (StringUtil.isNotNull(sslx)) {
                BaseFormWidget widget = mFormPresenter.getWidget("sslx");
                if (widget != null) {
                    widget.setValue(sslx);
                }
            }

            if (StringUtil.isNotNull(zycztlb)) {
                BaseFormWidget widget = mFormPresenter.getWidget("zycztlb");
                if (widget != null) {
                    widget.setValue(zycztlb);
                }
            }

            Set<Map.Entry<String, String>> allEntries = data.entrySet();
            for (Map.Entry<String, String> entry : allEntries) {
                BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
                if ("zycztlb".equals(entry.getKey()) || "sslx".equals(entry.getKey())) {
                    continue;
                } else if (widget != null) {
                    widget.setValue(entry.getValue());
                }
            }

        } else {
            // Null values are skipped, so the widget keeps its current value.
            Set<Map.Entry<String, String>> entries = data.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
                if (widget != null) {
                    if (entry.getValue() != null) {
                        widget.setValue(entry.getValue());
                    }

                }
            }
        }
    }

    /**
     * Starts from the base record and edits its values map in place according to mFormCode. It
     * adds coordinates, section JSON and deleted photo ids, and removes keys that are not
     * submitted.
     */
    @Override
    public FormRecord generateFormRecord2() {
        FormRecord formRecord = super.generateFormRecord();
        Map<String, String> values = formRecord.getValues();
        Map<String, List<FileBean>> files = formRecord.getFiles();
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            //编号
            String bh = RoadFacilityManager.getInstance().getBh();
            if (!TextUtils.isEmpty(bh)) {
                values.put("bh", bh);
            }
            // dcsj and jhsj are left out of the submitted values for this form.
            values.remove("dcsj");
            values.remove("jhsj");
            AGSelectParam startParam1 = startParam;
            AGSelectParam endParam1 = endParam;
            if (startParam1 != null) {
                //起点坐标
                values.put("qdzb", startParam1.getX() + "," + startParam1.getY());
                if (HouseUrlManager.OFFLINE || includeAddress) {
                    //起点地址
                    values.put("qdmc", startParam1.getAddr());
                }
            }
            if (endParam1 != null) {
                //终点坐标
                values.put("zdzb", endParam1.getX() + "," + endParam1.getY());
                if (HouseUrlManager.OFFLINE || includeAddress) {
                    //终点地址
                    values.put("zdmc", endParam1.getAddr());
                }
            }
            //起终点名称取表单控件的值
            values.put("qdmc", String.valueOf(mFormPresenter.getWidget("startAddress_qdmc").getValue()));
            values.put("zdmc", String.valueOf(mFormPresenter.getWidget("endAddress_zdmc").getValue()));
            Geometry geometry = null;
            if (endParam1 != null) {
                geometry = endParam1.getAgFindResult().getGeometry();
            }
            if (geometry != null) {
                // The end point's geometry is cast to LineString, so this form expects a drawn
                // line here.
                LineString lineString = (LineString) geometry;
                final int numPoints = lineString.getNumPoints();
                StringBuilder builder = new StringBuilder();
                // Coordinates are joined as "x,y" pairs with ";" only between points. For example,
                // (113.2,23.1) and (113.3,23.2) give "113.2,23.1;113.3,23.2".
                for (int i = 0; i < numPoints; i++) {
                    Coordinate currentCoord = lineString.getCoordinates()[i];
                    builder.append(currentCoord.getX());
                    builder.append(",");
                    builder.append(currentCoord.getY());
                    if (i < numPoints - 1) {
                        builder.append(";");
                    }
                }
                values.put("coor", builder.toString());
            }

            //移除不需要提交的字段
            values.remove("startAddress_qdmc");
            values.remove("endAddress_zdmc");
            values.remove("gj");
            values.remove("yxljsl");
            values.remove("yxhdsl");
            values.remove("yxjcksl");
            values.remove("gljqksl");
            values.remove("gbpqksl");
            values.remove("gdqqksl");
            values.remove("yxqlsl");
            values.remove("yxqlcd");
            values.remove("yxsdsl");
            values.remove("yxsdcd");
            //填报人/登记用户/调查用户
            User user = LoginManager.getInstance().getCurrentUser();
            SharedPreferencesUtil sharedPreferences = new SharedPreferencesUtil(getContext());
            //调查人及电话
            String userDescribe = sharedPreferences.getString("userDescribe", "");
            values.put("userDescribe", userDescribe);
            SharedPreferencesUtil sharedPreferencess = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
            String phone = sharedPreferencess.getString("moible", "");
            // The phone is taken first from the stored "moible" preference, then from the user's
            // mobile number, then from the DingTalk account. It stays "" if all three are empty.
            if (StringUtil.isNull(phone)) {
                String phoneNumber = user.getUserMobile();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    phone = phoneNumber;
                } else {
                    String dingtalkAccount = user.getDingtalkAccount();
                    if (!TextUtils.isEmpty(dingtalkAccount)) {
                        phone = dingtalkAccount;
                    }
                }
            }
            // If both flags are set, the same number is sent under both jhrdh and phone.
            if (UserConstant.isQC) {
                values.put("jhrdh", phone);
            }
            if (UserConstant.isSurvey) {
                values.put("phone", phone);
            }
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            // Ids of photos still present in the record's files are taken out of the deletion list
            // before it is sent.
            if (deletedFacilityPhotoIds.size() > 0) {
                Set<Map.Entry<String, List<FileBean>>> entries = files.entrySet();
                for (Map.Entry<String, List<FileBean>> entry : entries) {
                    List<FileBean> value = entry.getValue();
                    for (FileBean fileBean : value) {
                        for (int i = 0; i < deletedFacilityPhotoIds.size(); i++) {
                            if (TextUtils.equals(deletedFacilityPhotoIds.get(i), fileBean.getId())) {
                                deletedFacilityPhotoIds.remove(i);
                            }
                        }
                    }
                }
            }
            if (deletedFacilityPhotoIds.size() > 0) {
                final StringBuilder stringBuilder = new StringBuilder();
                // Remaining ids are joined with commas, with no trailing comma. For example, ids a
                // and b give "a,b".
                for (int i = 0; i < deletedFacilityPhotoIds.size(); i++) {
                    String photoId = deletedFacilityPhotoIds.get(i);
                    stringBuilder.append(photoId);
                    if (i != deletedFacilityPhotoIds.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
                values.put("deleteSxPhotoId", stringBuilder.toString());
            }


            AGSelectParam endParam1 = endParam;
            Geometry geometry = endParam1.getAgFindResult().getGeometry();
            // A point geometry gives a single "x,y" in coor and drops address. A line gives the
            // same ";"-joined list as the other forms.
            if (geometry instanceof Point) {
                //坐标
                Point mPoint = (Point) geometry;
                values.put("coor", mPoint.getX() + "," + mPoint.getY());
                //地址
                values.remove("address");
            } else if (geometry instanceof LineString) {
                LineString lineString = (LineString) geometry;
                final int numPoints = lineString.getNumPoints();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < numPoints; i++) {
                    Coordinate currentCoord = lineString.getCoordinates()[i];
                    builder.append(currentCoord.getX());
                    builder.append(",");
                    builder.append(currentCoord.getY());
                    if (i < numPoints - 1) {
                        builder.append(";");
                    }
                }
                values.put("coor", builder.toString());
            }
        } else if ("FROM_ROADSECTION_INFO".equals(mFormCode)) {
            values.remove("startAddress_qdmc");
            values.remove("endAddress_zdmc");
            // The main road id is always sent. id_unmainroad is added only when an auxiliary road
            // id is set.
            values.put("id", mainRoadId);
            if (StringUtil.isNotNull(unMainRoadId)) {
                values.put("id_unmainroad", unMainRoadId);
            }


        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)) {
            List<RoadSectionInfoBean> roadSectionInfoBeanList = RoadFacilityManager.getInstance().getRoadSectionInfoBeanList();
            // photoIds and fileMap are rebuilt from scratch on each call, so earlier calls leave
            // nothing behind.
            photoIds.clear();
            // With zero or one stored section, the current form is rebuilt as the only section and
            // replaces the manager's list. With exactly one, that section's roadPhoto,
            // unMainRoadPhoto and sectionLength carry over.
            if (roadSectionInfoBeanList.size() <= 1) {
                List<RoadSectionInfoBean> roadBeanList = new ArrayList<>();
                RoadSectionInfoBean roadSectionInfoBean = new RoadSectionInfoBean();
                List<FileBean> photos = files.get("photos");
                List<FileBean> unMainRoadPhotos = files.get("photos_unmainroad");
                roadSectionInfoBean.setPhotos(photos);
                roadSectionInfoBean.setUnMainRoadPhotos(unMainRoadPhotos);
                roadSectionInfoBean.setRoadSectionInfos(values);
                roadSectionInfoBean.setStartParam(startParam);
                roadSectionInfoBean.setEndParam(endParam);
                if (roadSectionInfoBeanList.size() == 1) {
                    roadSectionInfoBean.setRoadPhoto(roadSectionInfoBeanList.get(0).getRoadPhoto());
                    roadSectionInfoBean.setUnMainRoadPhoto(roadSectionInfoBeanList.get(0).getUnMainRoadPhoto());
                    roadSectionInfoBean.setSectionLength(roadSectionInfoBeanList.get(0).getSectionLength());
                }

                roadBeanList.add(roadSectionInfoBean);
                RoadFacilityManager.getInstance().setRoadSectionInfoBeanList(roadBeanList);
                // The list is read again so the loop below works on the list just stored.
                roadSectionInfoBeanList = RoadFacilityManager.getInstance().getRoadSectionInfoBeanList();
            }
            values.remove("roadSection");
            values.remove("sffd");
            values.remove("roadSectionId");
            fileMap.clear();
            List<RoadSectionInfoBean> saveSectionBeanList = new ArrayList<>();
            //调整分段信息的存储格式
            for (int i = 0; i < roadSectionInfoBeanList.size(); i++) {
                RoadSectionInfoBean infoBean = roadSectionInfoBeanList.get(i);
                //获取表单录入的值
                Map<String, String> roadSectionInfos = infoBean.getRoadSectionInfos();
                String dldj = roadSectionInfos.get("dldj");//道路等级
                String bhfzdlbs = roadSectionInfos.get("bhfzdlbs");//'是否快速路主路和辅路'
                // Translates the dldj code into its road_level label so it can be compared with
                // 快速路. If no item matches, dldj keeps the raw code and the section is treated as a
                // non-express road.
                List<IDictItem> dictItemsOrTreeItems = mFormPresenter.getDictItemsOrTreeItems("road_level");
                for (IDictItem value : dictItemsOrTreeItems) {
                    if (StringUtil.isTwoStringEqual(value.getValue(), dldj)) {
                        dldj = value.getLabel();
                        break;
                    }
                }
                // Only an express road (the label 快速路) whose bhfzdlbs is "1" is split into two
                // records, a main one with isMain "1" and an auxiliary one with isMain "2". Every
                // other section becomes a single main record.
                if (StringUtil.isTwoStringEqual(dldj, "快速路")) {
                    if (StringUtil.isNotNull(bhfzdlbs) && StringUtil.isTwoStringEqual("1", bhfzdlbs)) {
                        RoadSectionInfoBean mainInfo = new RoadSectionInfoBean();
                        RoadSectionInfoBean unMainInfo = new RoadSectionInfoBean();

                        Map<String, String> mainDateInfo = new HashMap<>();
                        Map<String, String> unMainDateInfo = new HashMap<>();
                        //默认值传给辅路
                        unMainDateInfo.put("sectionLength", roadSectionInfos.get("sectionLength"));
                        unMainDateInfo.put("dcLength", roadSectionInfos.get("dcLength"));
                        unMainDateInfo.put("dldj", roadSectionInfos.get("dldj"));
                        unMainDateInfo.put("bhfzdlbs", roadSectionInfos.get("bhfzdlbs"));
                        Set<Map.Entry<String, String>> entries1 = roadSectionInfos.entrySet();
                        for (Map.Entry<String, String> entry : entries1) {
                            // Keys with the _unmainroad suffix go to the auxiliary record with the
                            // suffix stripped. For example, "lmkd_unmainroad" becomes "lmkd". A
                            // stripped key with the same name as a seeded default overwrites that
                            // default.
                            if (entry.getKey().contains("_unmainroad")) {
                                unMainDateInfo.put(entry.getKey().replace("_unmainroad", ""), entry.getValue());
                            } else {
                                mainDateInfo.put(entry.getKey(), entry.getValue());
                            }
                        }
                        mainDateInfo.put("isMain", "1");
                        unMainDateInfo.put("isMain", "2");
                        mainInfo.setPhotos(infoBean.getPhotos());
                        mainInfo.setStartParam(infoBean.getStartParam());
                        mainInfo.setEndParam(infoBean.getEndParam());
                        mainInfo.setRoadPhoto(infoBean.getRoadPhoto());
                        mainInfo.setSectionLength(infoBean.getSectionLength());
                        mainInfo.setRoadSectionInfos(mainDateInfo);

                        unMainInfo.setPhotos(infoBean.getUnMainRoadPhotos());
                        unMainInfo.setStartParam(infoBean.getStartParam());
                        unMainInfo.setEndParam(infoBean.getEndParam());
                        unMainInfo.setRoadPhoto(infoBean.getUnMainRoadPhoto());
                        unMainInfo.setSectionLength(infoBean.getSectionLength());
                        unMainInfo.setRoadSectionInfos(unMainDateInfo);

                        saveSectionBeanList.add(mainInfo);
                        saveSectionBeanList.add(unMainInfo);
                    } else {
                        Map<String, String> mainDateInfo = new HashMap<>();
                        Set<Map.Entry<String, String>> entries2 = roadSectionInfos.entrySet();
                        for (Map.Entry<String, String> entry : entries2) {
                            if (entry.getKey().contains("_unmainroad")) {
                                continue;
                            } else {
                                mainDateInfo.put(entry.getKey(), entry.getValue());
                            }
                        }
                        mainDateInfo.put("isMain", "1");
                        infoBean.setRoadSectionInfos(mainDateInfo);
                        saveSectionBeanList.add(infoBean);
                    }
                } else {
                    Map<String, String> mainDateInfo = new HashMap<>();
                    Set<Map.Entry<String, String>> entries3 = roadSectionInfos.entrySet();
                    for (Map.Entry<String, String> entry : entries3) {
                        if (entry.getKey().contains("_unmainroad")) {
                            continue;
                        } else {
                            mainDateInfo.put(entry.getKey(), entry.getValue());
                        }
                    }
                    mainDateInfo.put("isMain", "1");
                    infoBean.setRoadSectionInfos(mainDateInfo);
                    saveSectionBeanList.add(infoBean);
                }
            }

            if (saveSectionBeanList.size() > 0) {
                List<Map<String, String>> list = new ArrayList<>();
                int index = 1;
                for (RoadSectionInfoBean infoBean : saveSectionBeanList) {
                    Map<String, String> sectionInfo = new LinkedHashMap<>();
                    AGSelectParam startParam1 = infoBean.getStartParam();
                    AGSelectParam endParam1 = infoBean.getEndParam();
                    Map<String, String> roadSectionInfos = infoBean.getRoadSectionInfos();
                    roadSectionInfos.remove("roadSection");
                    //需要特殊处理的条目
                    String minHxkd = roadSectionInfos.get("minHxkd");
                    if (minHxkd != null) {
                        String[] split = minHxkd.split(",", -1);
                        roadSectionInfos.put("minHxkd", split[0]);
                        roadSectionInfos.put("maxHxkd", split[1]);
                    }

                    //添加路段信息附件
                    List<FileBean> photos = infoBean.getPhotos();
                    for (FileBean photo : photos) {
                        photoIds.add(photo.getId());
                    }
                    // Attachment keys run photofile1, photofile2 and so on, following the order of
                    // saveSectionBeanList. A split express road takes two consecutive indices.
                    fileMap.put("photofile" + index, photos);
                    index++;
                    //起点落图
                    if (startParam1 != null) {
                        //起点地址
                        sectionInfo.put("qdmc", startParam1.getAddr());
                        //起点坐标
                        sectionInfo.put("qdzb", startParam1.getX() + "," + startParam1.getY());
                    }
                    //终点落图
                    if (endParam1 != null) {
                        //终点地址
                        sectionInfo.put("zdmc", endParam1.getAddr());
                        //终点坐标
                        sectionInfo.put("zdzb", endParam1.getX() + "," + endParam1.getY());
                    }
                    //表单信息
                    if (roadSectionInfos != null) {
                        // The form values are put after the start and end points, so a form entry
                        // with the same key (qdmc, qdzb, zdmc, zdzb) overrides the point data. The
                        // LinkedHashMap keeps the point keys first in the JSON.
                        sectionInfo.putAll(roadSectionInfos);
                    }

                    //线坐标
                    Geometry geometry = null;
                    if (endParam1 != null) {
                        geometry = endParam1.getAgFindResult().getGeometry();
                    }
                    if (geometry != null) {
                        LineString lineString = (LineString) geometry;
                        final int numPoints = lineString.getNumPoints();
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < numPoints; i++) {
                            Coordinate currentCoord = lineString.getCoordinates()[i];
                            builder.append(currentCoord.getX());
                            builder.append(",");
                            builder.append(currentCoord.getY());
                            if (i < numPoints - 1) {
                                builder.append(";");
                            }
                        }
                        sectionInfo.put("coor", builder.toString());
                    }

                    // An empty roadPhoto or "0" is sent as an empty string.
                    if (!TextUtils.isEmpty(infoBean.getRoadPhoto()) && !"0".equals(infoBean.getRoadPhoto())) {
                        sectionInfo.put("roadPhoto", infoBean.getRoadPhoto());
                    } else {
                        sectionInfo.put("roadPhoto", "");
                    }
                    if (!TextUtils.isEmpty(infoBean.getId())) {
                        sectionInfo.put("id", infoBean.getId());
                    }
                    list.add(sectionInfo);
                }
                // roadSection is sent as a JSON array of section maps, and sffd is set to "1" to
                // mark the road as sectioned.
                String json = new Gson().toJson(list);
                values.put("roadSection", json);
                values.put("sffd", "1");
            } else {
                values.put("roadSection", "[]");
                values.put("sffd", "0");
            }
            //待删除附件中去除仍在路段信息中的附件
            for (String photoId : photoIds) {
                for (int i = 0; i < deletedPhotoIds.size(); i++) {
                    if (TextUtils.equals(deletedPhotoIds.get(i), photoId)) {
                        deletedPhotoIds.remove(i);
                    }
                }
            }
            if (deletedPhotoIds.size() > 0) {
                Set<Map.Entry<String, List<FileBean>>> entries = files.entrySet();
                for (Map.Entry<String, List<FileBean>> entry : entries) {
                    List<FileBean> value = entry.getValue();
                    for (FileBean fileBean : value) {
                        for (int i = 0; i < deletedPhotoIds.size(); i++) {
                            if (TextUtils.equals(deletedPhotoIds.get(i), fileBean.getId())) {
                                deletedPhotoIds.remove(i);
                            }
                        }
                    }
                }
            }
            if (deletedPhotoIds.size() > 0) {
                final StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < deletedPhotoIds.size(); i++) {
                    String photoId = deletedPhotoIds.get(i);
                    if (!stringBuilder.toString().contains(photoId)) {
                        stringBuilder.append(photoId);
                        if (i != deletedPhotoIds.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
                values.put("deletePhotoId", stringBuilder.toString());
            }
        }
        return formRecord;
    }
}
