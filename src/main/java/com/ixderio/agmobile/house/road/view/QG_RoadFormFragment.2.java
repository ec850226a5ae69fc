package com.ixderio.agmobile.house.road.view;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.common.view.widget.WEUIButton;
import com.ixderio.agmobile.house.road.moudle.RoadFacilitlyBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.BundleLike;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.agmobile.house.webmap.view.MapWebEditActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TextFormMapView;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.locationtech.jts.geom.LineString;

/**
 * 道路/设施信息表单界面
 * 1.用于采集一条完整的表单数据
 */

public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {
    private BundleLike bundle;
    private boolean facilityEditFlag;

    //起点、终点位置信息
    private AGSelectParam startParam;
    private AGSelectParam endParam;
    //主区间、非主区间道路id
    private String mainRoadId;
    private String unMainRoadId;

    private boolean isSample;//是否抽样
    private SampleTaskBean sampleTaskBean;
    private String mSampleTaskId;

    //由sslx、zycztlb得出的类型：0、1、2
    private int roadType;

    private BaseFormWidget checkRoadSectionWidget;

    private BaseRoadFormFragment.addRoadSectionClickListener addRoadSectionListener;

    //设施信息
    private RoadFacilitlyBean facilityBean;

    //路段分段列表
    private List<RoadSectionInfoBean> roadSectionInfoBeanList;

    //路段长度
    private String sectionLength;

    private boolean includeAddress;

    //路段参数json及照片
    private String roadSectionInfoJson;
    private ArrayList<FileBean> attachmentFiles;
    private ArrayList<FileBean> attachmentFilesAlt;

    // 当前动态设施索引
    private int index;

    // 当前路段设施长度
    private double currentLength;

    private double dcLength;

    // 设施图片id集合
    private List<String> deletedFacilityPhotoIds;

    private String htkStatus; // 核实状态

    private boolean htkEditable;

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();

        if (StringUtil.isTwoStringEqual(mFormCode, "FROM_ADDROADFACILITY_INFO")) {
            if (HouseUrlManager.IS_COUNTRY_FORM && isSample && UserConstant.isCheck) {
                // The sample target is set only for the country form, in a sample task, for a
                // checking user, and when the sample task's orgRank is "0". Online is passed as
                // true only when the value is exactly 1.
                if (sampleTaskBean != null && StringUtil.isTwoStringEqual(sampleTaskBean.getOrgRank(), "0")) {
                    setSampleTarget("road", sampleTaskBean.getOnline() == 1);
                }

            }
        }

        // The facility index and accumulated length restart at zero on every form load.
        index = 0;
        currentLength = 0.00;
        btn_container.setVisibility(View.GONE);
        // Registered before any widget value is set below, so those changes reach this fragment's
        // listener callbacks.
        mFormPresenter.addWidgetListener(this);
        // 添加设施时显示设施帮助
        if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            showFacilityHelp(true);
        } else {
            HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getRoadHelp(), true);
        }

        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {
            //国家版路段基本信息表信息表单
            // 设置行政区划数据，如果有默认数据，则使用默认数据，否则使用定位解析数据
            if (mFormState == 1 && startParam != null) {
                DetailAddress dl = startParam.getDetailAddress();
                TaskDetail taskDetail = MyTaskManager.getInstance().getTaskDetail();
                if (taskDetail != null) {
                    if (!TextUtils.isEmpty(taskDetail.getProvince())) {
                        mFormPresenter.getWidget("province").setValue(taskDetail.getProvince());
                    } else if (dl != null) {
                        mFormPresenter.getWidget("province").setValue(dl.getProvince());
                    }
                    if (!TextUtils.isEmpty(taskDetail.getCity())) {
                        mFormPresenter.getWidget("city").setValue(taskDetail.getCity());
                    } else if (dl != null) {
                        mFormPresenter.getWidget("city").setValue(dl.getCity());
                    }

                    if (!TextUtils.isEmpty(taskDetail.getXzqdm())) {
                        mFormPresenter.getWidget("xzqdm").setValue(taskDetail.getXzqdm());
                    } else if (dl != null) {
                        // With no task xzqdm, the resolved district is used instead.
                        mFormPresenter.getWidget("xzqdm").setValue(dl.getDistrict());
                    }
                }
            }

            // 定位地图点距离
            String sectionLength = bundle.getStringExtra("sectionLength");

            if (UserConstant.canShowZdjsQG()) {
                mFormPresenter.getWidget("dlzc").setVisible(true);
                ((TagAGEditText) mFormPresenter.getWidget("dlzc").getView()).setRightTag("(仅供参考，实际道路总长以调查填报数据为主)",true);
            }

            if (StringUtil.isNotNull(sectionLength)) {
                // The computed length is written into the widget only when it is shown, which
                // depends on canShowZdjsQG.
                if (mFormPresenter.getWidget("dlzc").isVisible()) {
                    mFormPresenter.setWidgetValue("dlzc", sectionLength);
                }
                // The manager's dlzc is set even when the dlzc widget stays hidden, because the
                // dczc check compares against it. sectionLength is expected to be numeric text
                // here.
                RoadFacilityManager.getInstance().setDlzc(Double.valueOf(sectionLength));
            }

            BaseFormWidget widget = mFormPresenter.getWidget("dczc");
            if (widget != null) {
                TagAGEditText widgetView = (TagAGEditText) widget.getView();
                widgetView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        try {
                            double tag = Double.parseDouble(charSequence.toString());
                            RoadFacilityManager.getInstance().setDczc(tag);
                            // Flags the entered total when it is more than tenfold away from the
                            // computed length in either direction. Example with dlzc 100: an entry
                            // of 9 is flagged (90 < 100), 10 is not (100 is not < 100), and 1001
                            // is flagged.
                            if (tag * 10 < RoadFacilityManager.getInstance().getDlzc() || tag > RoadFacilityManager.getInstance().getDlzc() * 10) {
                                widgetView.setRedtagText("道路长度与自动计算数值相差较大", true);
                            } else {
                                widgetView.setRedtagText("", true);
                            }
                        } catch (Exception e) {
                            // Empty or non-numeric text lands here. The stored dczc is cleared to
                            // null and the warning is removed instead of keeping the last number.
                            RoadFacilityManager.getInstance().setDczc(null);
                            widgetView.setRedtagText("", true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }


            if (startParam != null) {
                TextFormMapView tfm = (TextFormMapView) mFormPresenter.getWidget("dlbh").getView();
                // 定位
                tfm.setFormMapClick(string -> openMapWebEdit(string));

                // 起点名称
                if (startParam.getDetailAddress() != null) {
                    mFormPresenter.setWidgetValue("startAddress_qdmc", startParam.getDetailAddress().getDetailAddress());
                }
            }

            if (endParam != null) {
                // 终点名称
                if (endParam.getDetailAddress() != null)
                    mFormPresenter.setWidgetValue("endAddress_zdmc", endParam.getDetailAddress().getDetailAddress());
            }
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            // 设施信息表

            ((NewAGImagePicker) mFormPresenter.getWidget("fac_photos").getView()).setRedtagText("存在隐患的需要拍摄照片");

            String pos = bundle.getStringExtra("position");

            //region 若是编辑已保存的设施
            if (facilityBean != null) {
                if (facilityBean.getEndParam() != null) {
                    endParam = facilityBean.getEndParam();
                    // 线状设施
                    if (endParam.getAgFindResult().getGeometry() instanceof LineString) {
                        dcLength = 0;
                    }
                }

                setData(facilityBean.getFacilitieInfo());
                if (facilityBean.getPhotoList() != null) {
                    // Ids of the photos the saved facility already had are recorded before the
                    // picker is filled with them.
                    for (FileBean fileBean : facilityBean.getPhotoList()) {
                        deletedFacilityPhotoIds.add(fileBean.getId());
                    }
                }

                mFormPresenter.getWidget("fac_photos").setValue(facilityBean.getPhotoList());
                ((WEUIButton) mFormPresenter.getWidget("map_btn").getButton()).setText("查看/绘制设施空间图形");
            } else {
                // A new facility takes its position name from the extras when one was passed.
                if (pos != null) {
                    mFormPresenter.getWidget("wzmc").setValue(pos);
                }
                ((WEUIButton) mFormPresenter.getWidget("map_btn").getButton()).setText("绘制设施空间图形");
            }

            // Reset after setData so that filling the form from a saved facility leaves the flag
            // false.
            facilityEditFlag = false;

            // Both values go through String.valueOf, so a null widget value becomes the text
            // "null". That counts as neither "1" nor a listed zycztlb code, which gives roadType
            // 2.
            if(StringUtil.isTwoStringEqual("1", String.valueOf(mFormPresenter.getWidget("sslx").getValue()))) {
                roadType = 0;
            } else {
                String zycztlb = String.valueOf(mFormPresenter.getWidget("zycztlb").getValue());
                // Only these four zycztlb codes give type 1. Any other code, including an empty
                // one, gives type 2.
                if(StringUtil.isTwoStringEqual("12", zycztlb)
                        || StringUtil.isTwoStringEqual("14", zycztlb)
                        || StringUtil.isTwoStringEqual("15", zycztlb)
                        || StringUtil.isTwoStringEqual("17", zycztlb)) {
                    roadType = 1;
                } else {
                    roadType = 2;
                }
            }
            BaseFormWidget buttonBaseFormWidget = mFormPresenter.getWidget("map_btn");
            buttonBaseFormWidget.setEnable(true);

            // The facility map button opens the map editor with the start point as extra
            // information.
            Intent intent = new Intent(getActivity(), MapWebEditActivity.class);

            IntentLike stationBundle = IntentLike.getClearIntentLike();
            stationBundle.putExtra("EXTRA_MAP_OTHERINFO", SelectParamUtil.lineParamToCoor(startParam));

            // This bundle is built once at load, so the read-only flag and start coordinates are
            // fixed from this moment. They are not re-read at click time.
            stationBundle.putExtra("EXTRA_READONLY", mFormState == 3);

            buttonBaseFormWidget.getButton().setOnClickListener((v)->{
                checkAndOpenMapEdit(stationBundle, intent,v);
            });

            // 不存在的本地文件为占位图，不可删除
            if (HouseUrlManager.OFFLINE || includeAddress) {
                final NewAGImagePicker picker = (NewAGImagePicker) mFormPresenter.getWidget("fac_photos").getView();
                picker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                    @Override
                    public void onDeleteButtonClick(View view, int i, String s, ArrayList<String> arrayList) {
                        // Images whose path has no local file are placeholders and stay in the
                        // picker. Only existing files are removed.
                        File file = new File(s);
                        if (!file.exists()) {
                            ToastUtils.show("不可删除占位图");
                        } else {
                            picker.removeImage(i);
                        }
                    }
                });
            }

            showChangeHisAndSampleItemInfo();

        } else if ("FROM_ROADSECTION_INFO".equals(mFormCode)) {
            if (startParam != null) {
                if (startParam.getDetailAddress() != null) {
                    // 起点名称
                    mFormPresenter.setWidgetValue("startAddress_qdmc", startParam.getDetailAddress().getDetailAddress());
                }
            }

            if (endParam != null) {
                // 终点名称
                if (endParam.getDetailAddress() != null)
                    mFormPresenter.setWidgetValue("endAddress_zdmc", endParam.getDetailAddress().getDetailAddress());
            }

            // 取出参数
            sectionLength = bundle.getStringExtra("sectionLength");
            roadSectionInfoJson = bundle.getStringExtra("sectionParam");
            // The section parameters are read as a flat map of string to string.
            Map roadSectionInfo = (Map) JsonUtil.getObject(roadSectionInfoJson, new TypeToken<HashMap<String, String>>() {
            }.getType());
            setData2(roadSectionInfo);

            attachmentFiles = (ArrayList<FileBean>) bundle.getSerializableExtra("photos");
            if (attachmentFiles != null)
                mFormPresenter.setWidgetValue("photos", attachmentFiles);

            // Photos and ids for the non-main-road part arrive as separate extras next to the
            // main-road ones.
            attachmentFilesAlt = (ArrayList<FileBean>) bundle.getSerializableExtra("unMainRoadphotos");
            mainRoadId = bundle.getStringExtra("mainRoadId");
            unMainRoadId = bundle.getStringExtra("unMainRoadId");
            if (attachmentFilesAlt != null)
                mFormPresenter.setWidgetValue("photos_unmainroad", attachmentFilesAlt);

            if (UserConstant.canShowZdjsQG()) {
                mFormPresenter.getWidget("sectionLength").setVisible(true);
            }

            if (sectionLength != null && mFormPresenter.getWidget("sectionLength").isVisible()) {
                mFormPresenter.setWidgetValue("sectionLength", sectionLength);
                ((TagAGEditText) mFormPresenter.getWidget("sectionLength").getView()).setRightTag("(仅供参考，实际分段长度以调查填报数据为主)",true);
            }

            BaseFormWidget btnLocation = mFormPresenter.getWidget("locationSectionButton");
            btnLocation.setEnable(true);
            btnLocation.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MapWebEditActivity.class);

                    IntentLike stationBundle = IntentLike.getClearIntentLike();
                    stationBundle.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
                    // Unlike the facility map button, these extras are evaluated on each click, so
                    // a changed form state or sample flag takes effect.
                    stationBundle.putExtra("EXTRA_READONLY", mFormState == 3);
                    stationBundle.putExtra("EXTRA_MAP_COOR", SelectParamUtil.lineParamToCoor(endParam));
                    // Sample tasks pass their own task id. Other tasks use the current task from
                    // MyTaskManager.
                    stationBundle.putExtra("EXTRA_TASKID", isSample ? mSampleTaskId : MyTaskManager.getInstance().getMyTaskId());

                    ArrayList<Integer> addFeatureType = new ArrayList<>();
                    addFeatureType.add(2);
                    stationBundle.putExtra("EXTRA_ADDTYPES", addFeatureType);
                    stationBundle.putExtra("EXTRA_MAP_USE_TYPE", 1);
                    getActivity().startActivity(intent);
                }
            });

            // Width and length listeners are attached after the widgets have their loaded values.
            setHXKDAndJDCDListent();

            // 不存在的本地文件为占位图，不可删除
            if (HouseUrlManager.OFFLINE || includeAddress) {
                final NewAGImagePicker picker = (NewAGImagePicker) mFormPresenter.getWidget("photos").getView();
                picker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                    @Override
                    public void onDeleteButtonClick(View view, int i, String s, ArrayList<String> arrayList) {
                        File file = new File(s);
                        if (!file.exists()) {
                            ToastUtils.show("不可删除占位图");
                        } else {
                            picker.removeImage(i);
                        }
                    }
                });
            }

            BaseFormWidget dcLength = mFormPresenter.getWidget("dcLength");
            if (dcLength != null) {
                TagAGEditText widgetView = (TagAGEditText) dcLength.getView();
                widgetView.setTvTagColor(Color.RED);
                widgetView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        try {
                            // If the sectionLength field is still null, parsing throws and the
                            // catch hides the tag. No warning is shown until a computed length
                            // exists.
                            double sectionLen = Double.parseDouble(sectionLength);
                            double realLen = Double.parseDouble(charSequence.toString());
                            // Same tenfold rule against the computed section length. Example with
                            // 50: 4.9 and 501 show the tag, while 5 and 500 do not.
                            if (realLen > sectionLen * 10 || realLen * 10 < sectionLen) {
                                widgetView.setTvTag("填写值与系统自动计算数值相差较大，请确认填写信息是否正确", true);
                            } else {
                                widgetView.setTvTag("填写值与系统自动计算数值相差较大，请确认填写信息是否正确", false);
                            }
                        } catch (Exception e) {
                            widgetView.setTvTag("填写值与系统自动计算数值相差较大，请确认填写信息是否正确", false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }

            // Problem highlighting runs only when a verification status exists and the form is in
            // state 2 or marked editable.
            if (htkStatus != null  && (getFormState() == 2 || htkEditable)) {

                highlightHtkProblems();
            }
        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)) {
            // The manager keeps this presenter so section data can be read from outside this
            // fragment.
            RoadFacilityManager.getInstance().setmFormPresenter(mFormPresenter);

            checkRoadSectionWidget = mFormPresenter.getWidget("checkRoadSectionListBtn");
            checkRoadSectionWidget.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With exactly one section, that entry is updated in place from the current
                    // form. With none, a new section is built from this form and the start/end
                    // points. With two or more, the list is passed on unchanged. The listener is
                    // called in every case.
                    if (roadSectionInfoBeanList.size() == 1) {
                        Map<String, String> maps = getRoadSectionVisibleInfos();
                        RoadSectionInfoBean roadSectionInfoBean = roadSectionInfoBeanList.get(0);
                        roadSectionInfoBean.setRoadSectionInfos(mFormPresenter.getWidgetValues());
                        roadSectionInfoBean.setRoadSectionVisibleInfo(maps);
                    } else if (roadSectionInfoBeanList.size() == 0) {
                        Map<String, String> maps = getRoadSectionVisibleInfos();
                        RoadSectionInfoBean roadSectionInfoBean = new RoadSectionInfoBean();
                        roadSectionInfoBean.setRoadSectionInfos(mFormPresenter.getWidgetValues());
                        roadSectionInfoBean.setStartParam(startParam);
                        roadSectionInfoBean.setEndParam(endParam);
                        // Inside this listener "dcLength" is the double field, not the widget
                        // local declared further down, because that local is not yet in scope
                        // here. The section built from an empty list therefore takes the field's
                        // current length.
                        roadSectionInfoBean.setDcLength(dcLength);
                        roadSectionInfoBean.setSectionLength(String.valueOf(RoadFacilityManager.getInstance().getDlzc()));
                        roadSectionInfoBean.setRoadSectionVisibleInfo(maps);
                        roadSectionInfoBeanList.add(roadSectionInfoBean);
                    }

                    addRoadSectionListener.onItemClick(roadSectionInfoBeanList);
                }
            });

            if (UserConstant.canShowZdjsQG()) {
                mFormPresenter.getWidget("sectionLength").setVisible(true);
                ((TagAGEditText) mFormPresenter.getWidget("sectionLength").getView()).setRightTag("(仅供参考，实际分段长度以调查填报数据为主)",true);
            }

            // The section length shown here is taken from the manager's dlzc, which the base-info
            // form set earlier.
            sectionLength = String.valueOf(RoadFacilityManager.getInstance().getDlzc());

            if (!TextUtils.isEmpty(sectionLength) && mFormPresenter.getWidget("sectionLength").isVisible()) {
                mFormPresenter.setWidgetValue("sectionLength", sectionLength);
            }


            BaseFormWidget btnLocation = mFormPresenter.getWidget("locationSectionButton");
            btnLocation.setEnable(true);
            btnLocation.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MapWebEditActivity.class);

                    IntentLike stationBundle = IntentLike.getClearIntentLike();
                    stationBundle.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
                    stationBundle.putExtra("EXTRA_READONLY", mFormState == 3);
                    stationBundle.putExtra("EXTRA_MAP_COOR", SelectParamUtil.lineParamToCoor(endParam));
                    stationBundle.putExtra("EXTRA_TASKID", isSample ? mSampleTaskId : MyTaskManager.getInstance().getMyTaskId());

                    ArrayList<Integer> addFeatureType = new ArrayList<>();
                    addFeatureType.add(2);
                    stationBundle.putExtra("EXTRA_ADDTYPES", addFeatureType);
                    stationBundle.putExtra("EXTRA_MAP_USE_TYPE", 1);
                    getActivity().startActivity(intent);
                }
            });


            // 不存在的本地文件为占位图，不可删除
            if (HouseUrlManager.OFFLINE || includeAddress) {
                final NewAGImagePicker picker = (NewAGImagePicker) mFormPresenter.getWidget("photos").getView();
                picker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                    @Override
                    public void onDeleteButtonClick(View view, int i, String s, ArrayList<String> arrayList) {
                        File file = new File(s);
                        if (!file.exists()) {
                            ToastUtils.show("不可删除占位图");
                        } else {
                            picker.removeImage(i);
                        }
                    }
                });
            }

            BaseFormWidget dcLength = mFormPresenter.getWidget("dcLength");
            if (dcLength != null) {
                TagAGEditText widgetView = (TagAGEditText) dcLength.getView();
                widgetView.setTvTagColor(Color.RED);
                widgetView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        try {
                            double sectionLen = Double.parseDouble(sectionLength);
                            double realLen = Double.parseDouble(charSequence.toString());
                            if (realLen > sectionLen * 10 || realLen * 10 < sectionLen) {
                                widgetView.setTvTag("填写值与系统自动计算数值相差较大，请确认填写信息是否正确", true);
                            } else {
                                widgetView.setTvTag("填写值与系统自动计算数值相差较大，请确认填写信息是否正确", false);
                            }
                        } catch (Exception e) {
                            widgetView.setTvTag("填写值与系统自动计算数值相差较大，请确认填写信息是否正确", false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }

            setHXKDAndJDCDListent();
        }

        //通知父activity表单准备就绪
        FragmentActivity activity = getActivity();
        if (activity instanceof RoadFormActivity) {
            RoadFormActivity formActivity = (RoadFormActivity) activity;
            formActivity.formReadly();
        }

        if (activity instanceof RoadBaseInfoSectionActivity) {
            RoadBaseInfoSectionActivity roadBaseInfoSectionActivity = (RoadBaseInfoSectionActivity) activity;
            roadBaseInfoSectionActivity.formReadly();
        }

        // Picking a tcrq date becomes the earliest allowed zjycdzxsj date, so the later date
        // cannot precede it. The listener is only attached when the tcrq widget exists, and it
        // does nothing if zjycdzxsj is absent.
        BaseFormWidget tcrqWidget = mFormPresenter.getWidget("tcrq");
        BaseFormWidget zjycWidget = mFormPresenter.getWidget("zjycdzxsj");
        if (tcrqWidget != null) {
            ((YearTimePicker)tcrqWidget.getView()).setTimePickerClickListener(new YearTimePicker.TimePickerClickListener() {
                @Override
                public void onItemClick(String time, long millseconds) {
                    if (zjycWidget != null) {
                        ((YearTimePicker)zjycWidget.getView()).setMinMillseconds(millseconds);
                    }
                }
            });
        }


        // Same ordering rule for the non-main-road pair of date fields.
        BaseFormWidget tcrqWidget_unmainroad = mFormPresenter.getWidget("tcrq_unmainroad");
        BaseFormWidget zjycWidget_unmainroad = mFormPresenter.getWidget("zjycdzxsj_unmainroad");
        if (tcrqWidget_unmainroad != null) {
            ((YearTimePicker)tcrqWidget_unmainroad.getView()).setTimePickerClickListener(new YearTimePicker.TimePickerClickListener() {
                @Override
                public void onItemClick(String time, long millseconds) {
                    if (zjycWidget_unmainroad != null) {
                        ((YearTimePicker)zjycWidget_unmainroad.getView()).setMinMillseconds(millseconds);
                    }
                }
            });
        }
    }

}
