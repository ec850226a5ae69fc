package com.ixderio.agmobile.house.road.view;

import android.text.TextUtils;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.road.moudle.RoadFacilitlyBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.widget.WidgetListener;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;

/**
 * Form fragment for road forms. mFormCode selects how generateFormRecord reshapes values and files
 * and how submit dispatches to the listeners.
 */
public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener{

    private boolean includeAddress;
    private AGSelectParam startParam;
    private BaseRoadFormFragment.SubmitkOnClickListener submitClickListener;
    private BaseRoadFormFragment.SubmitAddRoadInfoOnClickListener addRoadInfoClickListener;
    private BaseRoadFormFragment.RoadSectionSubmitClickListener roadSectionSubmitListener;
    private BaseRoadFormFragment.addRoadSectionClickListener addRoadSectionListener;
    private BaseRoadFormFragment.checkRoadFacilityClickListener checkRoadFacilityListener;
    private AGSelectParam endParam;
    private List<RoadSectionInfoBean> roadSectionInfoBeanList;
    private List<String> deletedFacilityPhotoIds;
    private List<String> deletedPhotoIds;
    private List<String> photoIds;
    private Map<String,List<FileBean>> fileMap;

    @Override
    public FormRecord generateFormRecord() {
        // values and files are the record's own maps. Every branch edits them in place, and the
        // same record is returned.
        FormRecord formRecord = super.generateFormRecord();
        Map<String, String> values = formRecord.getValues();
        Map<String, List<FileBean>> files = formRecord.getFiles();
        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {
            String bh = RoadFacilityManager.getInstance().getBh();
            if (!TextUtils.isEmpty(bh)) {
                values.put("bh", bh);
            }
            // dcsj and jhsj are never submitted from this form.
            if (values.containsKey("dcsj")) {
                values.remove("dcsj");
            }
            values.remove("jhsj");
            AGSelectParam start = startParam;
            AGSelectParam end = endParam;
            if (start != null) {
                values.put("qdzb", start.getX() + "," + start.getY());
                if (HouseUrlManager.OFFLINE || includeAddress) {
                    values.put("qdmc", start.getAddr());
                }
            }
            if (end != null) {
                values.put("zdzb", end.getX() + "," + end.getY());
                if (HouseUrlManager.OFFLINE || includeAddress) {
                    values.put("zdmc", end.getAddr());
                }
            }
            // These two puts always run after the conditional ones above, so qdmc and zdmc come
            // from the address widgets. String.valueOf turns a null widget value into the text
            // "null".
            values.put("qdmc", String.valueOf(mFormPresenter.getWidget("startAddress_qdmc").getValue()));
            values.put("zdmc", String.valueOf(mFormPresenter.getWidget("endAddress_zdmc").getValue()));
            Geometry endGeoMetry = null;
            if (end != null && end.getAgFindResult() != null) {
                endGeoMetry = end.getAgFindResult().getGeometry();
            }
            if (endGeoMetry != null) {
                // The end geometry is cast to LineString, so this form expects a line. Coordinates
                // are joined as "x,y" pairs separated by ";". For example, (1,2),(3,4) gives
                // "1.0,2.0;3.0,4.0".
                LineString endlineString = (LineString) endGeoMetry;
                int endNum = endlineString.getNumPoints();
                StringBuilder endbuilder = new StringBuilder();
                for (int i = 0; i < endNum; i++) {
                    Coordinate lgcorrd = endlineString.getCoordinates()[i];
                    endbuilder.append(lgcorrd.getX());
                    endbuilder.append(",");
                    endbuilder.append(lgcorrd.getY());
                    if (i < endNum - 1) {
                        endbuilder.append(";");
                    }
                }
                values.put("coor", endbuilder.toString());
            }
            // Widget-only and count keys are removed so they are not submitted with the base info.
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
            User user1 = LoginManager.getInstance().getCurrentUser();
            SharedPreferencesUtil sp1 = new SharedPreferencesUtil(getContext());
            // userDescribe defaults to "" when no preference is stored.
            values.put("userDescribe", sp1.getString("userDescribe",""));
            SharedPreferencesUtil sp = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
            // The phone value comes from the stored "moible" preference first. If that is empty,
            // the user's mobile is used, then the DingTalk account. If all are empty, the value
            // stays "".
            String moible = sp.getString("moible", "");
            if (StringUtil.isNull(moible)){
                if (!TextUtils.isEmpty(user1.getUserMobile())){
                    moible = user1.getUserMobile();
                }else if (!TextUtils.isEmpty(user1.getDingtalkAccount())){
                    moible = user1.getDingtalkAccount();
                }
            }
            // The same number goes to jhrdh for QC and to phone for survey. Both are written when
            // both flags are set.
            if (UserConstant.isQC) {
                values.put("jhrdh", moible);
            }
            if (UserConstant.isSurvey) {
                values.put("phone", moible);
            }
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            // Deleted facility photo ids that still appear among the record's files are dropped.
            // For example, deleted [a, b] with b still attached sends deleteSxPhotoId "a".
            if (deletedFacilityPhotoIds.size() > 0) {
                Set<Map.Entry<String, List<FileBean>>> set = files.entrySet();
                for (Iterator<Map.Entry<String, List<FileBean>>> it = set.iterator(); it.hasNext(); ) {
                    Map.Entry<String, List<FileBean>> entry = it.next();
                    List<FileBean> fileBeans = entry.getValue();
                    for (FileBean fileBean : fileBeans) {
                        for (int i = 0; i < deletedFacilityPhotoIds.size(); i++) {
                            if (TextUtils.equals(deletedFacilityPhotoIds.get(i),fileBean.getId())) {
                                deletedFacilityPhotoIds.remove(i);
                            }
                        }
                    }
                }
            }
            if (deletedFacilityPhotoIds.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < deletedFacilityPhotoIds.size(); i++) {
                    stringBuilder.append(deletedFacilityPhotoIds.get(i));
                    if(i != deletedFacilityPhotoIds.size() - 1){
                        stringBuilder.append(",");
                    }
                }
                values.put("deleteSxPhotoId", stringBuilder.toString());
            }
            // A Point geometry is sent as a single "x,y" and the address field is dropped. A
            // LineString is sent as a point list. Any other geometry type leaves coor unset.
            Geometry endGeoMetry = endParam.getAgFindResult().getGeometry();
            if(endGeoMetry instanceof Point){
                Point endPoint = (Point)endGeoMetry;
                values.put("coor", endPoint.getX() + "," + endPoint.getY());
                values.remove("address");
            } else if(endGeoMetry instanceof LineString){
                LineString endlineString = (LineString)endGeoMetry;
                int endNum = endlineString.getNumPoints();
                StringBuilder endbuilder = new StringBuilder();
                for (int i = 0; i < endNum; i++) {
                    Coordinate lgcorrd = endlineString.getCoordinates()[i];
                    endbuilder.append(lgcorrd.getX());
                    endbuilder.append(",");
                    endbuilder.append(lgcorrd.getY());
                    if (i < endNum - 1) {
                        endbuilder.append(";");
                    }
                }
                values.put("coor", endbuilder.toString());
            }
        } else if (mFormCode.equals("FROM_ROADSECTION_INFO")) {
            values.remove("startAddress_qdmc");
            values.remove("endAddress_zdmc");

        } else if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")){
            List<RoadSectionInfoBean> roadSectionInfoBeans = RoadFacilityManager.getInstance().getRoadSectionInfoBeanList();
            // photoIds is rebuilt on each call, so ids from an earlier submit do not linger.
            photoIds.clear();
            
            // 区段不超过一个时，用当前表单的值生成唯一的区段
            if (roadSectionInfoBeans.size() <= 1) {
                RoadSectionInfoBean bean = new RoadSectionInfoBean();
                List<FileBean> roadPhotosList = files.get("photos");
                List<FileBean> unRoadPhotosList = files.get("photos_unmainroad");
                bean.setPhotos(roadPhotosList);
                bean.setUnMainRoadPhotos(unRoadPhotosList);
                bean.setRoadSectionInfos(values);
                bean.setStartParam(startParam);
                bean.setEndParam(endParam);
                // With exactly one stored section, its ids, photo markers and length carry over
                // into the rebuilt bean. The bean keeps the stored identity while taking the
                // current form values and files.
                if (roadSectionInfoBeans.size() == 1) {
                    bean.setRoadPhoto(roadSectionInfoBeans.get(0).getRoadPhoto());
                    bean.setUnMainRoadPhoto(roadSectionInfoBeans.get(0).getUnMainRoadPhoto());
                    bean.setSectionLength(roadSectionInfoBeans.get(0).getSectionLength());
                    bean.setMainRoadId(roadSectionInfoBeans.get(0).getMainRoadId());
                    bean.setUnMainRoadId(roadSectionInfoBeans.get(0).getUnMainRoadId());
                    bean.setId(roadSectionInfoBeans.get(0).getId());
                }
                List<RoadSectionInfoBean> roadSectionInfoBeanList = new ArrayList<>();
                roadSectionInfoBeanList.add(bean);
                // The manager's list is replaced and read back, so the loop below works on the
                // single rebuilt section.
                RoadFacilityManager.getInstance().setRoadSectionInfoBeanList(roadSectionInfoBeanList);
                roadSectionInfoBeans = RoadFacilityManager.getInstance().getRoadSectionInfoBeanList();
            }
            
            // roadSection, sffd and roadSectionId are cleared here and rewritten below from the
            // section list.
            values.remove("roadSection");
            values.remove("sffd");
            values.remove("roadSectionId");
            // fileMap is cleared so sections removed since the last call do not keep upload
            // entries.
            fileMap.clear();
            List<RoadSectionInfoBean> unMainRoadList = new ArrayList<>();
            for (int i = 0; i < roadSectionInfoBeans.size(); i++) {
                RoadSectionInfoBean bean = roadSectionInfoBeans.get(i);
                Map<String, String> map = bean.getRoadSectionInfos();
                // dldj holds a dictionary code. It is turned into its road_level label before
                // being compared with the label "快速路". The split applies only when that label
                // matches and bhfzdlbs is "1".
                String dldj = map.get("dldj");
                String bhfzdlbs = map.get("bhfzdlbs");
                for (IDictItem dictItem : mFormPresenter.getDictItemsOrTreeItems("road_level")) {
                    if (StringUtil.isTwoStringEqual(dictItem.getValue(), dldj)) {
                        dldj = dictItem.getLabel();
                        break;
                    }
                }
                if (StringUtil.isTwoStringEqual(dldj, "快速路") && StringUtil.isNotNull(bhfzdlbs) && StringUtil.isTwoStringEqual("1", bhfzdlbs)) {
                    RoadSectionInfoBean roadSectionInfoBean1 = new RoadSectionInfoBean();
                    RoadSectionInfoBean roadSectionInfoBean2 = new RoadSectionInfoBean();
                    // An expressway section with the side-road flag becomes two entries, main road
                    // first and side road second. Keys ending in "_unmainroad" go to the side-road
                    // map with that suffix stripped, so "x_unmainroad" is stored as "x". All other
                    // keys go to the main-road map.
                    Map<String,String> mainRoadValue = new HashMap();
                    Map<String,String> unMainRoadValue = new HashMap();
                    // These shared fields are seeded before the loop below. A stripped
                    // "_unmainroad" key with the same name therefore overwrites the shared value.
                    unMainRoadValue.put("sectionLength", map.get("sectionLength"));
                    unMainRoadValue.put("dcLength", map.get("dcLength"));
                    unMainRoadValue.put("dldj", map.get("dldj"));
                    unMainRoadValue.put("bhfzdlbs", map.get("bhfzdlbs"));
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (entry.getKey().contains("_unmainroad")) {
                            unMainRoadValue.put(entry.getKey().replace("_unmainroad", ""), entry.getValue());
                        } else {
                            mainRoadValue.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // isMain is "1" for the main road and "2" for the side road.
                    mainRoadValue.put("isMain", "1");
                    unMainRoadValue.put("isMain", "2");
                    roadSectionInfoBean1.setPhotos(bean.getPhotos());
                    roadSectionInfoBean1.setStartParam(bean.getStartParam());
                    roadSectionInfoBean1.setEndParam(bean.getEndParam());
                    roadSectionInfoBean1.setRoadPhoto(bean.getRoadPhoto());
                    roadSectionInfoBean1.setSectionLength(bean.getSectionLength());
                    roadSectionInfoBean1.setRoadSectionInfos(mainRoadValue);
                    roadSectionInfoBean1.setId(bean.getMainRoadId());
                    roadSectionInfoBean2.setPhotos(bean.getUnMainRoadPhotos());
                    roadSectionInfoBean2.setStartParam(bean.getStartParam());
                    roadSectionInfoBean2.setEndParam(bean.getEndParam());
                    roadSectionInfoBean2.setRoadPhoto(bean.getUnMainRoadPhoto());
                    roadSectionInfoBean2.setSectionLength(bean.getSectionLength());
                    roadSectionInfoBean2.setRoadSectionInfos(unMainRoadValue);
                    roadSectionInfoBean2.setId(bean.getUnMainRoadId());
                    unMainRoadList.add(roadSectionInfoBean1);
                    unMainRoadList.add(roadSectionInfoBean2);
                } else {
                    // Non-split sections drop every side-road key and are marked isMain "1". The
                    // bean's own value map is replaced.
                    Map<String,String> mainRoadValue = new HashMap();
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (!entry.getKey().contains("_unmainroad")) {
                            mainRoadValue.put(entry.getKey(), entry.getValue());
                        }
                    }
                    mainRoadValue.put("isMain", "1");
                    bean.setRoadSectionInfos(mainRoadValue);
                    unMainRoadList.add(bean);
                }
            }
            if (unMainRoadList.size() > 0) {
                List<Map<String, Object>> list = new ArrayList<>();
                int photoIndex = 1;
                for (RoadSectionInfoBean item : unMainRoadList) {

                    // A LinkedHashMap keeps keys in insertion order, which Gson follows when
                    // serialising.
                    LinkedHashMap<String, Object> mapItem = new LinkedHashMap<>();
                    AGSelectParam startP = item.getStartParam();
                    AGSelectParam endP = item.getEndParam();
                    Map<String, String> mapInfo = item.getRoadSectionInfos();

                    mapInfo.remove("roadSection");
                    String HxkdStr = mapInfo.get("minHxkd");
                    if (HxkdStr != null) {
                        // minHxkd carries a "min,max" pair. For example, "20,40" gives minHxkd
                        // "20" and maxHxkd "40". The limit -1 keeps a trailing empty part, so
                        // "20," gives a maxHxkd of "". A value with no comma leaves maxHxkd unset.
                        String[] Hxkdvalue = HxkdStr.split(",", -1);
                        if (Hxkdvalue.length > 0) {
                            mapInfo.put("minHxkd", Hxkdvalue[0]);
                        }
                        if (Hxkdvalue.length > 1) {
                            mapInfo.put("maxHxkd", Hxkdvalue[1]);
                        }
                    }

                    List<FileBean> photoList = item.getPhotos();
                    for (FileBean fileBean : photoList) {
                        photoIds.add(fileBean.getId());
                    }
                    // Upload keys are 1-based and follow entry order (photofile1, photofile2,
                    // ...). A split expressway section takes two consecutive keys.
                    fileMap.put("photofile" + photoIndex, photoList);
                    photoIndex ++;

                    if (startP != null) {
                        mapItem.put("qdmc", startP.getAddr());
                        mapItem.put("qdzb", startP.getX() + "," + startP.getY());
                    }
                    if (endP != null) {
                        mapItem.put("zdmc", endP.getAddr());
                        mapItem.put("zdzb", endP.getX() + "," + endP.getY());
                    }
                    if (mapInfo != null) {
                        // The section's own values are added after the start and end fields. A
                        // qdmc, qdzb, zdmc or zdzb key inside mapInfo wins over the ones taken
                        // from the params.
                        mapItem.putAll(mapInfo);
                    }
                    // id and websectionid are written last, so no section value can override them.
                    mapItem.put("id", item.getId());
                    mapItem.put("websectionid", item.getId());

                    Geometry endGeoMetrys = null;
                    if (endP != null) {
                        endGeoMetrys = endP.getAgFindResult().getGeometry();
                    }
                    if (endGeoMetrys != null) {
                        LineString endlineString = (LineString) endGeoMetrys;
                        int endNum = endlineString.getNumPoints();
                        StringBuilder endbuilder = new StringBuilder();
                        for (int i = 0; i < endNum; i++) {
                            Coordinate lgcorrd = endlineString.getCoordinates()[i];
                            endbuilder.append(lgcorrd.getX());
                            endbuilder.append(",");
                            endbuilder.append(lgcorrd.getY());
                            if (i < endNum - 1) {
                                endbuilder.append(";");
                            }
                        }
                        mapItem.put("coor", endbuilder.toString());
                    }
                    // An empty roadPhoto or "0" is sent as "".
                    if (!TextUtils.isEmpty(item.getRoadPhoto()) && !"0".equals(item.getRoadPhoto())) {
                        mapItem.put("roadPhoto", item.getRoadPhoto());
                    } else {
                        mapItem.put("roadPhoto", "");
                    }
                    list.add(mapItem);
                }
                // sffd is "1" when section entries were built. Otherwise it is "0" with
                // roadSection "[]".
                values.put("roadSection", new Gson().toJson(list));
                values.put("sffd", "1");
            } else {
                values.put("roadSection", "[]");
                values.put("sffd", "0");
            }
            // A deleted id that is still used by a section photo, or by a file in this record, is
            // not reported. Whatever remains is sent comma-joined as deletePhotoId.
            for (String photoId : photoIds) {
                for (int i = 0; i < deletedPhotoIds.size(); i++) {
                    if (TextUtils.equals(deletedPhotoIds.get(i),photoId)) {
                        deletedPhotoIds.remove(i);
                    }
                }
            }
            if (deletedPhotoIds.size() > 0) {
                Set<Map.Entry<String, List<FileBean>>> set = files.entrySet();
                for (Iterator<Map.Entry<String, List<FileBean>>> it = set.iterator(); it.hasNext(); ) {
                    Map.Entry<String, List<FileBean>> entry = it.next();
                    List<FileBean> fileBeans = entry.getValue();
                    for (FileBean fileBean : fileBeans) {
                        for (int i = 0; i < deletedPhotoIds.size(); i++) {
                            if (TextUtils.equals(deletedPhotoIds.get(i),fileBean.getId())) {
                                deletedPhotoIds.remove(i);
                            }
                        }
                    }
                }
            }
            if (deletedPhotoIds.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < deletedPhotoIds.size(); i++) {
                    String temp = deletedPhotoIds.get(i);
                    if (!stringBuilder.toString().contains(temp)) {//跳过已加入的id
                        stringBuilder.append(temp);
                        if(i != deletedPhotoIds.size() - 1){
                            stringBuilder.append(",");
                        }
                    }
                }
                values.put("deletePhotoId", stringBuilder.toString());
            }
        }
        return formRecord;
    }

    @Override
    public Map<String, List<FileBean>> getUploadFile() {
        return fileMap;
    }

    @Override
    protected void submit() {
        // A plain submit uses submit type 1.
        submit(1);
    }

    @Override
    public Map<String, String> getRoadSectionVisibleInfos() {
        Map<String, String> visibleMap = new HashMap<>();
        Map<String, String> unMainRoadVisibleMap = new HashMap<>();
        String dldj;
        String bhfzdlbs;
        // If either widget cannot be read, both fall back to "". The non-expressway path is then
        // used.
        try {
            dldj = String.valueOf(mFormPresenter.getWidget("dldj").getValue());
            bhfzdlbs = String.valueOf(mFormPresenter.getWidget("bhfzdlbs").getValue());
        } catch (Exception e) {
            e.printStackTrace();
            dldj = "";
            bhfzdlbs = "";
        }
        for (IDictItem dictItem : mFormPresenter.getDictItemsOrTreeItems("road_level")) {
            if (dictItem.getValue().equals(dldj)) {
                dldj = dictItem.getLabel();
                break;
            }
        }
        if ("快速路".equals(dldj) && StringUtil.isNotNull(bhfzdlbs) && StringUtil.isTwoStringEqual(bhfzdlbs, "1")) {
            // 先按主路取可见性，再切换到辅路取辅路字段的可见性
            mFormPresenter.getWidget("highRoadType").setValue("1");
            // The first pass records visibility under highRoadType "1". The second pass records it
            // under "2". Only keys containing "unmainroad" are taken from the second pass.
            for (Map.Entry<String, String> entry : mFormPresenter.getWidgetValues().entrySet()) {
                if (mFormPresenter.getWidget(entry.getKey()) != null) {
                    if (mFormPresenter.getWidget(entry.getKey()).isVisible()) {
                        visibleMap.put(entry.getKey(), "1");
                        continue;
                    }
                    visibleMap.put(entry.getKey(), "0");
                }
            }
            mFormPresenter.getWidget("highRoadType").setValue("2");
            for (Map.Entry<String, String> entry : mFormPresenter.getWidgetValues().entrySet()) {
                if (mFormPresenter.getWidget(entry.getKey()) != null) {
                    if (mFormPresenter.getWidget(entry.getKey()).isVisible()) {
                        unMainRoadVisibleMap.put(entry.getKey(), "1");
                        continue;
                    }
                    unMainRoadVisibleMap.put(entry.getKey(), "0");
                }
            }
            for (Map.Entry<String, String> entry : unMainRoadVisibleMap.entrySet()) {
                if (entry.getKey().contains("unmainroad")) {
                    visibleMap.put(entry.getKey(), entry.getValue());
                }
            }
        } else {
            for (Map.Entry<String, String> entry : mFormPresenter.getWidgetValues().entrySet()) {
                if (mFormPresenter.getWidget(entry.getKey()) != null) {
                    if (mFormPresenter.getWidget(entry.getKey()).isVisible()) {
                        visibleMap.put(entry.getKey(), "1");
                        continue;
                    }
                    visibleMap.put(entry.getKey(), "0");
                }
            }
        }
        return visibleMap;
    }

    @Override
    protected void submit(int submitType) {
        if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            if (submitClickListener != null && validate()) {
                // The listener is only called once an end location with a geometry exists.
                // Otherwise a dialog explains this and the submit stops.
                if (endParam == null || endParam.getAgFindResult() == null || endParam.getAgFindResult().getGeometry() == null) {
                    DialogUtil.MessageBox(getActivity(), "提示", "当前未绘制位置，或因变化了设施类型导致原位置信息失效，请点击新增位置信息按钮并完成位置信息添加后再次提交。");
                    return;
                }
                List<FileBean> photoList = (List<FileBean>) mFormPresenter.getFiles().get("fac_photos");
                RoadFacilitlyBean roadFacilitlyBean = new RoadFacilitlyBean();
                roadFacilitlyBean.setFacilitieInfo(mFormPresenter.getWidgetValues());
                if (endParam != null) {
                    roadFacilitlyBean.setEndParam(endParam);
                }
                roadFacilitlyBean.setPhotoList(photoList);
                submitClickListener.onAddRoadFacilityItemClick(roadFacilitlyBean, submitType);
            }
        } else if ("FROM_ROADSECTION_INFO".equals(mFormCode)) {
            if (roadSectionSubmitListener != null) {
                // The address widgets' values are cast to AGSelectParam for the listener.
                AGSelectParam startParam = (AGSelectParam) mFormPresenter.getWidget("startAddress_qdmc").getValue();
                AGSelectParam endParam = (AGSelectParam) mFormPresenter.getWidget("endAddress_zdmc").getValue();
                Map<String, String> nameAndValueMap = new HashMap<>();
                // The map holds visibility flags, "1" or "0", per widget key, not the widget
                // values.
                for (Map.Entry<String, String> entry : mFormPresenter.getWidgetValues().entrySet()) {
                    if (mFormPresenter.getWidget(entry.getKey()) != null) {
                        if (mFormPresenter.getWidget(entry.getKey()).isVisible()) {
                            nameAndValueMap.put(entry.getKey(), "1");
                            continue;
                        }
                        nameAndValueMap.put(entry.getKey(), "0");
                    }
                }
                roadSectionSubmitListener.onItemClick(startParam, endParam, nameAndValueMap);
            }
        }
    }

    @Override
    public void setSubmitkOnClickListener(BaseRoadFormFragment.SubmitkOnClickListener submitkOnClickListener) {
        this.submitClickListener = submitkOnClickListener;
    }

    public void setSubmitAddRoadInfoOnClickListener(BaseRoadFormFragment.SubmitAddRoadInfoOnClickListener submitAddRoadInfoOnClickListener) {
        this.addRoadInfoClickListener = submitAddRoadInfoOnClickListener;
    }

    @Override
    public void setRoadSectionSubmitClickListener(BaseRoadFormFragment.RoadSectionSubmitClickListener roadSectionSubmitClickListener) {
        this.roadSectionSubmitListener = roadSectionSubmitClickListener;
    }

    @Override
    public void setmAddRoadSectionClickListener(BaseRoadFormFragment.addRoadSectionClickListener mAddRoadSectionClickListener) {
        this.addRoadSectionListener = mAddRoadSectionClickListener;
    }

    public void setmCheckRoadFacilityClickListener(BaseRoadFormFragment.checkRoadFacilityClickListener mCheckRoadFacilityClickListener) {
        this.checkRoadFacilityListener = mCheckRoadFacilityClickListener;
    }
}
