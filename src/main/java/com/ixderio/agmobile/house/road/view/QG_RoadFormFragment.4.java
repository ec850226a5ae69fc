package com.ixderio.agmobile.house.road.view;
import android.text.TextUtils;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.road.moudle.RoadPhoto;
import com.ixderio.agmobile.house.road.moudle.RoadSectionDetailBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.util.RoadChangeUtils;
import com.ixderio.agmobile.house.road.util.RoadUtils;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.locationtech.jts.geom.Point;

public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {
    private boolean includeAddress;
    private List<RoadSectionInfoBean> roadSectionInfoList;
    private String photoFieldKey;
    private String roadStatus;
    private String htkStatus;
    private List<String> deletedPhotoIds;
    private String mainRoadId;
    private String unMainRoadId;
    private String mainRoadPoints;
    private Map<String, String> mainRoadVisibleInfo;
    private RoadSectionInfoBean currentSectionInfo2;

    @Override
    public void setData2(Map<String, Object> values) {
        // If several keys contain "photo", the last one seen becomes photoFieldKey.
        if ("FROM_ROADFACILITY_INFO".equals(mFormCode)) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (entry.getKey().contains("photo")) {
                    photoFieldKey = entry.getKey();
                }
                BaseFormWidget w = mFormPresenter.getWidget(entry.getKey());
                if (w == null || entry.getValue() == null) {
                    continue;
                }
                if ("0".equals(String.valueOf(entry.getValue()))) {
                    w.setValue("0");
                } else {
                    w.setValue(String.valueOf(entry.getValue()));
                }
            }
        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)) {
            if (values.containsKey("id")) {
                this.mainRoadId = String.valueOf(values.get("id"));
            }
            if (values.containsKey("id_unmainroad")) {
                this.unMainRoadId = String.valueOf(values.get("id_unmainroad"));
            }
            try {
                // Set before the generic loop so these widgets receive the raw object rather than
                // its String.valueOf form.
                BaseFormWidget sfjfWidget = mFormPresenter.getWidget("sfjfhx");
                if (sfjfWidget != null) {
                    sfjfWidget.setValue(values.get("sfjfhx"));
                }
                BaseFormWidget sfjfWidget_unmainroad = mFormPresenter.getWidget("sfjfhx_unmainroad");
                if (sfjfWidget_unmainroad != null) {
                    sfjfWidget_unmainroad.setValue(values.get("sfjfhx_unmainroad"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String minHxkd = null;
            String maxHxkd = null;
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                BaseFormWidget w = mFormPresenter.getWidget(entry.getKey());
                // min and max are captured before the widget null check, so they are read even
                // when no widget has these keys.
                if ("minHxkd".equals(entry.getKey())) {
                    minHxkd = String.valueOf(entry.getValue());
                }
                if ("maxHxkd".equals(entry.getKey())) {
                    maxHxkd = String.valueOf(entry.getValue());
                }
                if (w == null || entry.getValue() == null) {
                    continue;
                }
                //路段长度不在这里填充，已有值的控件也不覆盖
                if (!"sectionLength".equals(entry.getKey()) && StringUtil.isNull(String.valueOf(w.getValue()))) {
                    w.setValue(String.valueOf(entry.getValue()));
                }

                //最低时间控件
                if (w != null && entry.getValue() != null && "tcrq".equals(entry.getKey())) {
                    BaseFormWidget timeWidget = mFormPresenter.getWidget("zjycdzxsj");
                    if (timeWidget != null) {
                        YearTimePicker picker = (YearTimePicker) timeWidget.getView();
                        if (!TextUtils.isEmpty(entry.getValue().toString())) {
                            // A year such as "2015" parses to 1 January 2015 at midnight in the
                            // default time zone, so the picker cannot go before that year; a parse
                            // failure leaves the minimum unchanged.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                            String dateString = entry.getValue().toString();
                            try {
                                Date date = simpleDateFormat.parse(dateString);
                                picker.setMinMillseconds(date.getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                //最低时间控件
                if (w != null && entry.getValue() != null && "tcrq_unmainroad".equals(entry.getKey())) {
                    BaseFormWidget timeWidget = mFormPresenter.getWidget("zjycdzxsj_unmainroad");
                    if (timeWidget != null) {
                        YearTimePicker picker = (YearTimePicker) timeWidget.getView();
                        if (!TextUtils.isEmpty(entry.getValue().toString())) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                            String dateString = entry.getValue().toString();
                            try {
                                Date date = simpleDateFormat.parse(dateString);
                                picker.setMinMillseconds(date.getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
            // Both bounds are joined into one "min,max" value, e.g. 10 and 20 give "10,20"; if
            // either is missing the widget gets "," for an empty range.
            BaseFormWidget widget_hxkd = mFormPresenter.getWidget("minHxkd");
            if (widget_hxkd != null) {
                if (minHxkd != null && maxHxkd != null) {
                    widget_hxkd.setValue(minHxkd + "," + maxHxkd);
                } else {
                    widget_hxkd.setValue(",");
                }
            }

            BaseFormWidget widget_hxkd_unmainroad = mFormPresenter.getWidget("minHxkd_unmainroad");
            if (widget_hxkd_unmainroad != null) {
                if (values.get("minHxkd_unmainroad") != null) {
                    try {
                        // Expects a String like "10,20"; a non-String value, a missing second part
                        // or a non-integer falls into the catch and leaves the widget at ",".
                        String[] strings = ((String) values.get("minHxkd_unmainroad")).split(",");
                        int min = Integer.parseInt(strings[0]);
                        int max = Integer.parseInt(strings[1]);
                        widget_hxkd_unmainroad.setValue(min + "," + max);
                    } catch (Exception e) {
                        e.printStackTrace();
                        widget_hxkd_unmainroad.setValue(",");
                    }
                }
            }
        } else if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {
            if (values.containsKey("status")) {
                roadStatus = String.valueOf(values.get("status"));
            }
            String provinceValue = "";
            String cityValue = "";
            String areaValue = "";
            String townValue = "";
            String spanValue = "";
            // Address parts and dlzc are only collected here and skip the generic fill via
            // continue; they are written after the task defaults below.
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (TextUtils.equals("province", entry.getKey()) && entry.getValue() != null) {
                    provinceValue = entry.getValue().toString();
                    continue;
                } else if (TextUtils.equals("city", entry.getKey()) && entry.getValue() != null) {
                    cityValue = entry.getValue().toString();
                    continue;
                } else if (TextUtils.equals("xzqdm", entry.getKey()) && entry.getValue() != null) {
                    areaValue = entry.getValue().toString();
                    continue;
                } else if (TextUtils.equals("town", entry.getKey()) && entry.getValue() != null) {
                    townValue = entry.getValue().toString();
                    continue;
                } else if (TextUtils.equals("dlzc", entry.getKey()) && entry.getValue() != null) {
                    // Rounds the span to two decimals, e.g. "3.456" becomes "3.46".
                    spanValue = String.format("%.2f", Double.valueOf(entry.getValue().toString()));
                    continue;
                } else if (TextUtils.equals("dcsj", entry.getKey()) && entry.getValue() != null) {
                    String str = StringUtil.getNotNullString(entry.getValue(), "");
                    String dcsj = "";
                    try {
                        dcsj = TimeUtil.parseTimeStamp(Long.parseLong(str));
                    } catch (Exception e) {
                        dcsj = "";
                    }

                    // The formatted time replaces the raw timestamp in values, so later readers of
                    // the map, including judgmentReviewState, see the formatted text; an
                    // unparsable value becomes "".
                    values.put("dcsj", dcsj);
                    // The survey person, description and time widgets are shown only when a survey
                    // time could be formatted.
                    if (StringUtil.isNotNull(dcsj)) {
                        BaseFormWidget dcr = mFormPresenter.getWidget("dcr");
                        if (dcr != null) {
                            dcr.setVisible(true);
                        }

                        BaseFormWidget userDescribe = mFormPresenter.getWidget("userDescribe");
                        if (userDescribe != null) {
                            userDescribe.setVisible(true);
                        }

                        BaseFormWidget dcsj_w = mFormPresenter.getWidget("dcsj");
                        if (dcsj_w != null) {
                            dcsj_w.setVisible(true);
                        }
                    }
                } else if (TextUtils.equals("jhsj", entry.getKey()) && entry.getValue() != null) {
                    String str = StringUtil.getNotNullString(entry.getValue(), "");
                    String jhsj = "";
                    try {
                        jhsj = TimeUtil.parseTimeStamp(Long.parseLong(str));
                    } catch (Exception e) {
                        jhsj = "";
                    }
                    values.put("jhsj", jhsj);

                } else if (TextUtils.equals("htkDcsj", entry.getKey()) && entry.getValue() != null) {
                    String str = StringUtil.getNotNullString(entry.getValue(), "");
                    String dcsj = "";
                    try {
                        dcsj = TimeUtil.parseTimeStamp(Long.parseLong(str));
                    } catch (Exception e) {
                        dcsj = "";
                    }
                    values.put("htkDcsj", dcsj);
                } else if (TextUtils.equals("reviewStatus", entry.getKey()) && StringUtil.isNotNull(entry.getKey())) {
                    // Any reviewStatus other than "1" or "0", null included, shows the reviewer
                    // fields and skips the generic fill through continue; "1" and "0" fall through
                    // to it.
                    if (!(TextUtils.equals((String) entry.getValue(), "1") || TextUtils.equals((String) entry.getValue(), "0"))) {
                        BaseFormWidget jhr = mFormPresenter.getWidget("jhr");
                        BaseFormWidget jhrjg = mFormPresenter.getWidget("jhrjg");
                        BaseFormWidget jhrdh = mFormPresenter.getWidget("jhrdh");
                        BaseFormWidget jhsj = mFormPresenter.getWidget("jhsj");
                        BaseFormWidget reviewStatus = mFormPresenter.getWidget("reviewStatus");
                        if (reviewStatus != null && entry.getValue() != null) {
                            reviewStatus.setValue(String.valueOf(entry.getValue()));
                        }
                        if (jhr != null) {
                            jhr.setVisible(true);
                        }
                        if (jhrjg != null) {
                            jhrjg.setVisible(true);
                        }
                        if (jhrdh != null) {
                            jhrdh.setVisible(true);
                        }
                        if (jhsj != null) {
                            jhsj.setVisible(true);
                        }

                        continue;
                    }

                }
                BaseFormWidget w = mFormPresenter.getWidget(entry.getKey());
                if (w != null && entry.getValue() != null) {
                    w.setValue(String.valueOf(entry.getValue()));
                }
            }
            TaskDetail taskDetail = MyTaskManager.getInstance().getTaskDetail();
            if (taskDetail != null) {
                // Task detail fills province, city and xzqdm only where values gave none; town and
                // dlzc have no such fallback.
                if (!TextUtils.isEmpty(taskDetail.getProvince()) && !StringUtil.isNotNull(provinceValue)) {
                    provinceValue = taskDetail.getProvince();
                }
                if (!TextUtils.isEmpty(taskDetail.getCity()) && !StringUtil.isNotNull(cityValue)) {
                    cityValue = taskDetail.getCity();
                }
                if (!TextUtils.isEmpty(taskDetail.getXzqdm()) && !StringUtil.isNotNull(areaValue)) {
                    areaValue = taskDetail.getXzqdm();
                }
            }
            if (StringUtil.isNotNull(provinceValue)) {
                BaseFormWidget widget = mFormPresenter.getWidget("province");
                if (widget != null) {
                    widget.setValue(provinceValue);
                }
            }
            if (StringUtil.isNotNull(cityValue)) {
                BaseFormWidget widget = mFormPresenter.getWidget("city");
                if (widget != null) {
                    widget.setValue(cityValue);
                }
            }
            if (StringUtil.isNotNull(areaValue)) {
                BaseFormWidget widget = mFormPresenter.getWidget("xzqdm");
                if (widget != null) {
                    widget.setValue(areaValue);
                }
            }
            if (StringUtil.isNotNull(townValue)) {
                BaseFormWidget widget = mFormPresenter.getWidget("town");
                if (widget != null) {
                    widget.setValue(townValue);
                }
            }
            if (StringUtil.isNotNull(spanValue)) {
                BaseFormWidget widget = mFormPresenter.getWidget("dlzc");
                // dlzc is written only into a visible widget that is still empty, so an entered
                // span is kept.
                if (widget != null && widget.isVisible() && StringUtil.isNull(String.valueOf(widget.getValue()))) {
                    widget.setValue(spanValue);
                }
            }

        } else {
            // Unlike the section branch, this branch overwrites every matching widget, including
            // ones that already hold a value.
            if (values.containsKey("id")) {
                this.mainRoadId = String.valueOf(values.get("id"));
            }
            if (values.containsKey("id_unmainroad")) {
                this.unMainRoadId = String.valueOf(values.get("id_unmainroad"));
            }
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                BaseFormWidget w = mFormPresenter.getWidget(entry.getKey());
                "zzjdcdkd".equals(entry.getKey());
                if (w != null && entry.getValue() != null) {
                    w.setValue(String.valueOf(entry.getValue()));
                }

                //最低时间控件
                if (w != null && entry.getValue() != null && "tcrq".equals(entry.getKey())) {
                    BaseFormWidget timeWidget = mFormPresenter.getWidget("zjycdzxsj");
                    if (timeWidget != null) {
                        YearTimePicker picker = (YearTimePicker) timeWidget.getView();
                        if (!TextUtils.isEmpty(entry.getValue().toString())) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                            String dateString = entry.getValue().toString();
                            try {
                                Date date = simpleDateFormat.parse(dateString);
                                picker.setMinMillseconds(date.getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                //最低时间控件
                if (w != null && entry.getValue() != null && "tcrq_unmainroad".equals(entry.getKey())) {
                    BaseFormWidget timeWidget = mFormPresenter.getWidget("zjycdzxsj_unmainroad");
                    if (timeWidget != null) {
                        YearTimePicker picker = (YearTimePicker) timeWidget.getView();
                        if (!TextUtils.isEmpty(entry.getValue().toString())) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                            String dateString = entry.getValue().toString();
                            try {
                                Date date = simpleDateFormat.parse(dateString);
                                picker.setMinMillseconds(date.getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            try {
                // Runs after the loop, so these widgets end up with the raw objects instead of the
                // strings the loop set.
                BaseFormWidget hdkdWidget = mFormPresenter.getWidget("zzfjdcdkd");
                if (hdkdWidget != null) {
                    hdkdWidget.setValue(values.get("zzfjdcdkd"));
                }
                BaseFormWidget hdkdWidget_unmainroad = mFormPresenter.getWidget("zzfjdcdkd_unmainroad");
                if (hdkdWidget_unmainroad != null) {
                    hdkdWidget_unmainroad.setValue(values.get("zzfjdcdkd_unmainroad"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after every branch so it sees the values as rewritten above.
        judgmentReviewState(values);

        if (htkStatus != null) {
            updateHtkDcrVisibility();
        }

        // Set last, once every widget has been filled.
        initFormData = true;

    }

    public void setPic(ArrayList<FileBean> data) {
        // Uses "photos" and falls back to "fac_photos" when the form has no such widget.
        BaseFormWidget w = mFormPresenter.getWidget("photos");
        if (w == null) {
            w = mFormPresenter.getWidget("fac_photos");
        }
        NewAGImagePicker npw = null;
        if (w != null) {
            npw = (NewAGImagePicker) w.getView();
        }
        // Images are added only to an empty picker, so photos already shown are not duplicated or
        // replaced.
        if (npw != null && npw.getValue().size() == 0) {
            npw.addImages(data);
        }

    }

    public void setUnMainRoadPic(ArrayList<FileBean> data) {
        BaseFormWidget w = mFormPresenter.getWidget("photos_unmainroad");
        NewAGImagePicker npw = null;
        if (w != null) {
            npw = (NewAGImagePicker) w.getView();
        }
        // Same rule as setPic: only an empty picker is filled.
        if (npw != null && npw.getValue().size() == 0) {
            npw.addImages(data);
        }
    }

    @Override
    public void handleRoadSection(List<RoadSectionDetailBean> roadSections) {
        List<RoadSectionInfoBean> roadSectionInfoBeans = new ArrayList<>();

        for (RoadSectionDetailBean item : roadSections) {
            //获取路段起点名称
            String startPointName = item.getQdmc();
            //获取路段起点坐标
            Point startPoint = RoadChangeUtils.handlePointStr(item.getQdzb());
            //获取路段终点名称
            String endPointName = item.getZdmc();
            //获取路段终点坐标
            Point endPoint = RoadChangeUtils.handlePointStr(item.getZdzb());
            //获取路段的轮廓坐标
            String points = item.getPoints();


            RoadSectionInfoBean roadSectionInfoBean = new RoadSectionInfoBean();
            roadSectionInfoBean.setPoints(points);
            String pointStr = SelectParamUtil.transformGeoStr(points);

            Map<String, String> roadSectionInfoMap = RoadChangeUtils.generateRoadSectionMap(item);
            //回现路段照片
            List<RoadPhoto> photoList = item.getFileList();
            List<String> photoIds = new ArrayList<>();
            List<FileBean> photoBeans = new ArrayList<>();
            if (!ListUtil.isEmpty(photoList)) {
                for (RoadPhoto p : photoList) {
                    FileBean bean = new FileBean();
                    bean.setId(String.valueOf(p.getFileId()));

                    // Offline or with includeAddress, a path to an existing local file goes into
                    // path, otherwise the thumbnail path is used; online, the URL from
                    // GlideTokenImageLoader goes into path.
                    if (HouseUrlManager.OFFLINE || includeAddress) {//离线，值存路径
                        String path = p.getFilePath();
                        bean.setUploaded(true);
                        if (path != null && new File(path).exists()) { //对于本地图片，路径需要写入path
                            bean.setPath(path);
                        } else {
                            bean.setThumbPath(p.getThumbFilePath());
                        }
                    } else {
                        bean.setPath(GlideTokenImageLoader.getImgUrl(p.getFilePath()));//加token头
                    }
                    photoBeans.add(bean);
                    photoIds.add(String.valueOf(p.getFileId()));
                }
            }
            // Every loaded photo id is recorded here, whether or not the section is later added.
            deletedPhotoIds.addAll(photoIds);


            // Any exception while building a section drops only that section; the loop goes on
            // with the next.
            try {
                AGSelectParam startAgParam = SelectParamUtil.CreateRoadSelectParam(startPointName, startPoint, pointStr, 0);
                AGSelectParam endAgParam = SelectParamUtil.CreateRoadSelectParam(endPointName, endPoint, pointStr, 1);
                // Length is computed only when there is more than one section; metres become km
                // with two decimals, e.g. 1234.5 m gives 1.2345 and then 1.23.
                if (roadSections.size() > 1) {
                    double f1 = JTSGeometryUtil.getLineStringLength(startAgParam.getAgFindResult().getGeometry());
                    double f1Km = f1 / 1000.00;
                    double result = Double.valueOf(String.format("%.2f", f1Km));
                    roadSectionInfoBean.setSectionLength(result + "");
                }

                roadSectionInfoBean.setStartParam(startAgParam);
                roadSectionInfoBean.setEndParam(endAgParam);
                roadSectionInfoBean.setRoadSectionInfos(roadSectionInfoMap);
                roadSectionInfoBean.setPhotos(photoBeans);
                roadSectionInfoBean.setRoadPhoto(item.getRoadPhoto());
                roadSectionInfoBean.setId(item.getId());
                roadSectionInfoBean.setDcLength(item.getDcLength());
                Map<String, String> map = new HashMap<>();
                String roadLevelStr = roadSectionInfoMap.get("dldj");
                String flag = roadSectionInfoMap.get("bhfzdlbs");
                // The road level code is swapped for its dictionary label before the "快速路" test
                // below, so that test matches on the label, not the code.
                List<? extends IDictItem> dictItemList = mFormPresenter.getDictItemsOrTreeItems("road_level");
                for (IDictItem items : dictItemList) {
                    if (StringUtil.isTwoStringEqual(items.getValue(), roadLevelStr)) {
                        roadLevelStr = items.getLabel();
                        break;
                    }
                }

                // Pairing happens only for sections with an isMain flag whose road level label is
                // "快速路" and whose bhfzdlbs is "1"; every other section is added on its own in the
                // else branch below.
                if (item.getIsMain() != null && StringUtil.isTwoStringEqual(roadLevelStr, "快速路") && !StringUtil.isNull(flag) && StringUtil.isTwoStringEqual("1", flag)) {
                    // A main section is held in currentSectionInfo2 and is not added to the list
                    // here; it reaches roadSectionInfoList only when a non-main section with the
                    // same points follows it.
                    if ("1".equals(item.getIsMain())) {
                        mainRoadPoints = item.getPoints();
                        currentSectionInfo2 = roadSectionInfoBean;
                        currentSectionInfo2.setMainRoadId(roadSectionInfoBean.getId());
                        mainRoadVisibleInfo = toFlagValues(roadSectionInfoBean.getRoadSectionInfos());
                    } else {
                        // The non-main section is merged only when its points equal those of the
                        // last main section; clearing mainRoadPoints afterwards stops a second
                        // non-main section with the same points from merging again.
                        if (mainRoadPoints.equals(item.getPoints())) {//是同一段路
                            mainRoadPoints = "";


                            Map<String, String> map2 = currentSectionInfo2.getRoadSectionInfos();


                            Set<Map.Entry<String, String>> entrySet = toFlagValues(roadSectionInfoBean.getRoadSectionInfos()).entrySet();
                            for (Map.Entry<String, String> entry : entrySet) {
                                // Non-main keys get a "_unmainroad" suffix so both halves share
                                // one map without clashing, e.g. "dldj" becomes "dldj_unmainroad"
                                // next to the main "dldj".
                                String key = entry.getKey() + "_unmainroad";
                                mainRoadVisibleInfo.put(key, entry.getValue());
                            }

                            Set<Map.Entry<String, String>> entrySet2 = roadSectionInfoBean.getRoadSectionInfos().entrySet();
                            for (Map.Entry<String, String> entry : entrySet2) {
                                String key = entry.getKey() + "_unmainroad";
                                map2.put(key, entry.getValue());
                            }

                            currentSectionInfo2.setRoadSectionInfos(map2);
                            currentSectionInfo2.setRoadSectionVisibleInfo(mainRoadVisibleInfo);
                            currentSectionInfo2.setUnMainRoadPhoto(roadSectionInfoBean.getRoadPhoto());
                            currentSectionInfo2.setUnMainRoadPhotos(roadSectionInfoBean.getPhotos());
                            currentSectionInfo2.setUnMainRoadId(roadSectionInfoBean.getId());


                            roadSectionInfoList.add(currentSectionInfo2);


                        }


                    }
                } else {
                    // Sections outside the pairing rule carry their own visible-flag map and are
                    // added directly.
                    roadSectionInfoBean.setRoadSectionVisibleInfo(toFlagValues(roadSectionInfoBean.getRoadSectionInfos()));
                    roadSectionInfoList.add(roadSectionInfoBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sections are appended to roadSectionInfoList, keeping earlier entries, and the whole
        // list is sorted before it is handed on.
        roadSectionInfoList = RoadUtils.sortRoadSectionInfoBean(roadSectionInfoList);
        changeSectionFragment(roadSectionInfoList);
    }

}
