/*
 * Drives one fragment that shows and edits four road forms, chosen by mFormCode: road base info,
 * an added roadside facility, a single road section and a road section list. Arguments arrive
 * through a BundleLike in initArguments. onFormLoaded then wires widgets, map buttons and text
 * watchers for each form code, and setData, setData2, handleRoadSection and changeSectionFragment
 * fill the widgets from stored or server values. The section list is shared with other screens
 * through the RoadFacilityManager singleton, which changeSectionFragment, onActivityResult and
 * both record builders read and replace. validate, checkWidgetLegitimate and refreshValidationTips
 * check lengths, widths and red-line intervals, submit hands results to listeners set from
 * outside, and the fragment stays registered with EventBus from initArguments until onDestroyView.
 */
package com.ixderio.agmobile.house.road.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.widget.WEUICell;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.road.moudle.RoadFacilitlyBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionCountInfoBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.utils.BundleLike;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.form.model.Property;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheck;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.widget.WEUIButton;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.road.moudle.RoadPhoto;
import com.ixderio.agmobile.house.road.moudle.RoadSectionDetailBean;
import com.ixderio.agmobile.house.road.util.RoadChangeUtils;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.road.util.RoadUtils;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.agmobile.house.webmap.view.MapWebEditActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.FormFragment;
import com.ixderio.common.common.form.IFormContract;
import com.ixderio.common.common.model.AGFindResult;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.NewAGHelpInfoTextInterval;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TextFormMapView;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.dict.LocalDictConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Point;

/**
 * Road form fragment that takes all its inputs from a BundleLike instead of fragment arguments,
 * and subscribes itself to the default EventBus when its arguments are read.
 *
 * 道路/设施信息表单界面
 * 1.用于采集一条完整的表单数据
 *
 * Road form fragment that re-validates the width fields live and toggles linked fields by the
 * chosen option. It also checks the red-line width interval and opens the map editor for this
 * road.
 *
 * 道路设施信息采集
 *
 * Form fragment for road forms. mFormCode selects how generateFormRecord reshapes values and files
 * and how submit dispatches to the listeners.
 *
 * 道路表单Fragment。
 *
 * 勘察道路基本信息
 *
 * Road form for the QG forms. It derives field visibility from dictionary labels, switches the
 * section form between main-road and branch-road layouts, and applies redrawn road geometry to the
 * base-info and section forms.
 *
 * Road form fragment. It takes facility positions from web map events and stores the results of
 * the section detail screen. Validation has two paths: a list of several saved sections, or the
 * widgets of the current form.
 *
 * 功  能：道路界面
 *
 * Validates the road forms and returns non-blocking tips. Any exception inside a form branch is
 * logged and ends that branch with the tips gathered so far, but the trailing ld() step still
 * runs.
 *
 * Road form for the htk survey. It shows hint texts on width fields, highlights fields flagged as
 * problems, and collects tips for flagged widths and lengths.
 */
public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {

    /**
     * Section cells added under the checkRoadSectionListBtn widget when the list form shows more
     * than one section. changeSectionFragment removes every cell from the form before it builds
     * new ones, and onActivityResult looks a cell up by its zero-based section index, so the order
     * here must match the section list.
     */
    private List<WEUICell> cellList = new ArrayList<>();

    /**
     * Sample task passed in as EXTRA_SAMP_LISTBEAN. onFormLoaded reads its org rank and online
     * flag, section screens receive it as an extra, and its district code goes with saved check
     * results, or an empty string when it is null.
     */
    private SampleTaskBean sampleTaskBean;
    //起点、终点位置信息
    // endParam: 网页地图返回的设施位置信息
    private AGSelectParam startParam, endParam, roadParam;
    //设施信息
    private RoadFacilitlyBean facilityBean;

    /**
     * Copied from OfflineSubmitManager in initArguments. Like HouseUrlManager.OFFLINE, it makes
     * the base info record carry start and end addresses, keeps photo paths local in
     * handleRoadSection, and installs the guard that refuses to delete placeholder images.
     */
    private boolean includeAddress;
    //是否抽样
    //是否为抽样任务
    private boolean isSample;
    //抽样任务ID
    private String mSampleTaskId;
    /**
     * Read from the bh extra only when the app is not offline; it stays null otherwise.
     */
    private String recordNumber;
    //路段长度
    //分段里程
    private String sectionLength;
    private String roadName;
    /**
     * Last section cell built by changeSectionFragment; each cell is also kept in cellList, which
     * is what later code reads.
     */
    private WEUICell cellWidget;
    /**
     * Button on the section list form; its click writes the current widget values into the section
     * list and passes the list to addRoadSectionListener.
     */
    private BaseFormWidget checkRoadSectionWidget;
    private Map<String, String> roadNameMap = new HashMap<>();

    // htkStatus: 核实状态
    // htkStatus: 道路表单状态
    private String htkType, htkStatus;
    //路段分段列表
    private List<RoadSectionInfoBean> roadSectionInfoBeanList = new ArrayList<>();
    private RoadSectionInfoBean currentSectionInfo;//当前路段信息
    /**
     * In handleRoadSection, holds the main half of an expressway section with both halves until a
     * branch half with the same points arrives and is merged into it under _unmainroad keys.
     */
    private RoadSectionInfoBean currentSectionInfo2;
    // 当前路段设施长度
    private double currentLength;//当前路段的路长
    /**
     * Copied into a new section bean when the list button is pressed with no sections yet; set to
     * 0 when an edited facility's geometry is a LineString.
     */
    private double dcLength;
    /**
     * Main-road photos read from the photos extra on the single section form and put into its
     * photos picker.
     */
    private ArrayList<FileBean> attachmentFiles;
    /**
     * Branch-road photos read from the unMainRoadphotos extra on the single section form and put
     * into photos_unmainroad.
     */
    private ArrayList<FileBean> attachmentFilesAlt;
    private Map<String, List<FileBean>> photoFileMap = new HashMap<>();
    // 设施图片id集合
    private List<String> deletedFacilityPhotoIds = new ArrayList<>();
    /**
     * Last key containing "photo" seen by setData2 on the FROM_ROADFACILITY_INFO form.
     */
    private String photoFieldKey;
    /**
     * IDs of every photo loaded by handleRoadSection. The record builders take out IDs still
     * attached to a section or present in the record's files, and send the rest as deletePhotoId.
     */
    private List<String> deletedPhotoIds = new ArrayList<>();
    // 当前动态设施索引
    private int index;
    private boolean baseInfoChanged = false;
    private boolean facilityChanged = false;
    /**
     * Width and interval widgets, for both the main and the _unmainroad halves, whose red tips
     * refreshValidationTips clears when the latest check reports nothing for them.
     */
    private String[] requiredWidgetNames = {"jdcds", "esflzc", "ysfllmkd", "minHxkd","jdcds_unmainroad", "esflzc_unmainroad", "ysfllmkd_unmainroad", "minHxkd_unmainroad"};

    private List<String> imgPathListDel = new ArrayList<>();
    private List<String> imgPathListUpload = new ArrayList<>();
    protected final int ADD_NEW = 1005;
    /**
     * Request code for the section detail screen; onActivityResult only reads section results that
     * come back with this code and RESULT_OK.
     */
    protected final int MODIFY_ROAD = 1006;
    //由sslx、zycztlb得出的类型：0、1、2
    private int roadType;//道路类型

    /**
     * Receives the built facility bean from submit on the FROM_ADDROADFACILITY_INFO form; without
     * it submit does nothing there.
     */
    private BaseRoadFormFragment.SubmitkOnClickListener submitClickListener;
    private BaseRoadFormFragment.SubmitAddRoadInfoOnClickListener addRoadInfoClickListener;
    /**
     * Receives start and end params and per-widget visibility flags from submit on the
     * FROM_ROADSECTION_INFO form.
     */
    private BaseRoadFormFragment.RoadSectionSubmitClickListener roadSectionSubmitListener;
    private BaseRoadFormFragment.addRoadSectionClickListener addRoadSectionListener;//增加路段
    private BaseRoadFormFragment.checkRoadFacilityClickListener checkRoadFacilityListener;//查看设施
    /**
     * Check item info keyed by object ID: "-1" for the base info and facility forms, and a
     * section's main or branch ID for section forms. getCurrentSampleItemInfo creates missing
     * section entries in this map.
     */
    public Map<String, Map<String, SampleItemInfoPopUpBean>> mSampleItemInfoPopUpMaps;
    //样本整改信息
    public Map<String, Map<String, Object>> mSampleChangeHis;

    private boolean isSubmitModifyRoadInfo = false;
    /**
     * Which facility help is shown: -1 none yet, 1 the variant with the 重要承灾体 part, 0 the other.
     * showFacilityHelp redraws only when this changes.
     */
    private int helpState = -1;
    private boolean sectionFlag = true;
    //路段参数json及照片
    private String roadSectionInfoJson;
    private List<RoadSectionInfoBean> sectionInfoBeans = new ArrayList<>();
    //上下行线唯一标志
    private String unMainRoadId;
    //巡查道路：主路（false） 支路（true）
    //两个宽度都需填写时，优先切换到哪一种道路类型
    /**
     * Set only by applySectionVisibility, from its isShow argument.
     *
     * Decides which road type validate() switches highRoadType to when a width check fails.
     */
    private boolean preferUnmainRoad = true;
    /**
     * Section count and summed length, rebuilt by changeSectionFragment on the section list form.
     */
    private RoadSectionCountInfoBean sectionCountInfo;
    /**
     * IS_HTK_EDIT extra; together with a verification status it makes onFormLoaded highlight
     * problem fields even outside form state 2.
     */
    private boolean htkEditable;
    /**
     * Set by saveSampleTargetCanEdit and forwarded to section detail screens as
     * EXTRA_TARGETCANEDIT.
     */
    public boolean targetCanEdit = false;

    /**
     * Pass value from saveSampleTargetCanEdit; the value "4" sets the is4 flag handed to
     * SampleUtils.
     */
    public String mPPass = "";
    /**
     * Survey time from saveSampleTargetCanEdit, passed to SampleUtils and to section detail
     * screens as EXTRA_DCSJ.
     */
    public String mDcsj = "";

    /**
     * Points of the pending main half in handleRoadSection; cleared once a branch half with equal
     * points merges into it, so a second branch with the same points cannot merge again.
     */
    private String mainRoadPoints = "";
    //主区间、非主区间道路id
    private String mainRoadId;

    /**
     * Source of every argument. initArguments reads it directly, so setBundleLike or newInstance
     * must run before the fragment is created by the framework's lifecycle.
     */
    private BundleLike bundle;
    private boolean facilityEditFlag;
    private String roadStatus;//状态
    //道路代码
    private String mBh;
    /**
     * Rebuilt on each handleRoadSection call from the server's section details, then sorted and
     * handed to changeSectionFragment.
     */
    private List<RoadSectionInfoBean> roadSectionInfoList;
    /**
     * Visibility flags of the pending main half in handleRoadSection; the matching branch half
     * adds its flags here with the _unmainroad suffix.
     */
    private Map<String, String> mainRoadVisibleInfo;
    /**
     * IDs of photos still attached to saved sections, collected while building the roadSection
     * JSON; these are removed from deletedPhotoIds so they are not deleted.
     */
    private List<String> photoIds = new ArrayList<>();
    /**
     * Photo groups keyed photofile1, photofile2 and onward, one per JSON section entry in output
     * order; returned by getUploadFile.
     */
    private Map<String, List<FileBean>> fileMap = new HashMap<>();
    /**
     * When true, resetDrawState leaves roadType and the drawn geometry unchanged.
     */
    private boolean drawLocked;
    /**
     * Set when EXTRA_HTK_TYPE contains "1"; drives the length highlights in highlightHtkProblems
     * and the dczc tip in ld.
     */
    private boolean lengthProblemFlag = false;
    /**
     * Set when EXTRA_HTK_TYPE contains "2"; drives the red-line highlights and the red-line tips
     * in ld.
     */
    private boolean hxkdProblemFlag = false;

    public void setBundleLike(BundleLike bundle) {
        this.bundle = bundle;
    }

    /**
     * Stores the form code under "code" and the state under EXTRA_FORM_STATE in the given
     * BundleLike, creating one when null, so initArguments finds them. The caller's BundleLike is
     * changed in place and kept by the fragment.
     */
    public static QG_RoadFormFragment newInstance(String formCode, BundleLike bundleLike, int formState) {
        QG_RoadFormFragment mRoadFormFragment = new QG_RoadFormFragment();
        if (bundleLike == null) bundleLike = new BundleLike();
        bundleLike.putExtra("code",formCode);
        bundleLike.putExtra(EXTRA_FORM_STATE,formState);
        mRoadFormFragment.setBundleLike(bundleLike);
        return mRoadFormFragment;
    }

    /**
     * Reads every argument from the BundleLike after the base class has run. Registering with
     * EventBus here lets onWebAdressEvent receive map results; the isRegistered check keeps a
     * repeated call from registering twice.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // A missing code falls back to the road base info form.
        mFormCode = bundle.getStringExtra("code", "QG_FROM_ROADBASEINFO_INFO");

        includeAddress = OfflineSubmitManager.getInstance().isOfflineSubmit();
        isSample = bundle.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);//是否是抽查工作流
        mWorkflowId = bundle.getStringExtra(EXTRA_APP_ID);
        mTitleText = bundle.getStringExtra(EXTRA_TITLE);
        mSampleTaskId = bundle.getStringExtra("EXTRA_TASKID");
        sampleTaskBean = (SampleTaskBean) bundle.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        // State defaults to 3. In this class 3 is treated as read-only (EXTRA_READONLY, reEdit)
        // and 1 or 2 as editable.
        mFormState= bundle.getIntExtra(EXTRA_FORM_STATE,3);

        // A passed record replaces mRecord; when none is passed a new empty record is made at the
        // end, so setFormCode always has a target.
        Serializable record = bundle.getSerializableExtra(EXTRA_FORM_RECORD);
        if (record != null) {
            mRecord = (FormRecord) record;
        }

        // Related objects are optional and only set when present.
        Serializable obj = bundle.getSerializableExtra(EXTRA_RELATIVE_OBJECTS);
        if (obj != null) {
            mRelativeObjects = (Serializable[]) obj;
        }
        // The facility form reads start and end points in every state; in states 2 and 3 it also
        // reads the saved facility bean under "data", which onFormLoaded then loads into the
        // widgets.
        if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)){
            if (mFormState == 2 || mFormState == 3) {
                // 设置地址
                startParam = (AGSelectParam) bundle.getSerializableExtra("startDetailAddress");
                endParam = (AGSelectParam) bundle.getSerializableExtra("endDetailAddress");
                facilityBean = (RoadFacilitlyBean) bundle.getSerializableExtra("data");
            }else {
                startParam = (AGSelectParam) bundle.getSerializableExtra("startDetailAddress");
                endParam = (AGSelectParam) bundle.getSerializableExtra("endDetailAddress");
            }
        }else {
            // Other forms read the start and end points plus an optional roadParam, which section
            // detail screens receive as roadParam in place of startParam.
            startParam = (AGSelectParam) bundle.getSerializableExtra("startDetailAddress");
            endParam = (AGSelectParam) bundle.getSerializableExtra("endDetailAddress");
            Serializable road = bundle.getSerializableExtra("roadParam");
            if (road != null) {
                roadParam = (AGSelectParam) road;
            }
        }

        if (!HouseUrlManager.OFFLINE) {
            recordNumber = bundle.getStringExtra("bh");
        }

        // A non-null verification status turns on verification behaviour across the class: problem
        // highlights, extra extras for section screens, and the surveyor field visibility after
        // setData2.
        htkStatus = bundle.getStringExtra("EXTRA_HTK_STATUS", null);

        htkType = bundle.getStringExtra("EXTRA_HTK_TYPE", null);
        htkEditable = bundle.getBooleanExtra("IS_HTK_EDIT", false);

        // Turns EXTRA_HTK_TYPE into lengthProblemFlag and hxkdProblemFlag before any form is
        // loaded.
        parseRoadTypeFlags(htkType);

        if (record == null) {
            mRecord = new FormRecord();
        }
        // The record's form code always follows mFormCode so the base form code and record agree.
        mRecord.setFormCode(mFormCode);
    }

    @Override
    protected void initView() {
        super.initView();

        // In offline mode the network error view is shown with the offline icon and text as a
        // notice.
        if (HouseUrlManager.OFFLINE) {
            view_net_error.setVisibility(View.VISIBLE);
            TextView tv_error = (TextView) view_net_error.findViewById(R.id.tv_error);
            ImageView iv_error = (ImageView) view_net_error.findViewById(R.id.iv_error);
            iv_error.setImageResource(R.mipmap.ico_offline);
            tv_error.setText(getContext().getText(R.string.form_offline_text_tip));
        }
    }

    @Override
    protected void onFormWillLoad() {
        super.onFormWillLoad();

    }

    /**
     * Runs once the form widgets exist and does the per-form setup keyed on mFormCode: help text,
     * first values, map buttons, text watchers and photo delete guards. It then tells the host
     * activity the form is ready, and links each tcrq year picker to its zjycdzxsj picker so the
     * later date cannot be set before it.
     */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();

        // The facility is marked as a sample target only for country forms in a sample check task
        // with an org rank of "0"; the online flag decides the second argument.
        if (StringUtil.isTwoStringEqual(mFormCode, "FROM_ADDROADFACILITY_INFO")) {
            if (HouseUrlManager.IS_COUNTRY_FORM && isSample && UserConstant.isCheck) {
                if (sampleTaskBean != null && StringUtil.isTwoStringEqual(sampleTaskBean.getOrgRank(), "0")) {
                    setSampleTarget("road", sampleTaskBean.getOnline() == 1);
                }

            }
        }

        // Resets section counters and hides the default button bar.
        index = 0;
        currentLength = 0.00;
        btn_container.setVisibility(View.GONE);
        // Registers this fragment for widget value changes, which onValueChange handles.
        mFormPresenter.addWidgetListener(this);
        // 添加设施时显示设施帮助
        if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            showFacilityHelp(true);
        } else {
            HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getRoadHelp(), true);
        }

        // On a new record (state 1) with a start point, province, city and district come from the
        // task detail first and fall back to the located address; without task detail nothing is
        // filled here.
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
                        mFormPresenter.getWidget("xzqdm").setValue(dl.getDistrict());
                    }
                }
            }

            // 定位地图点距离
            String sectionLength = bundle.getStringExtra("sectionLength");

            // dlzc is shown only when automatic length display is allowed, with a tag that marks
            // it as reference only.
            if (UserConstant.canShowZdjsQG()) {
                mFormPresenter.getWidget("dlzc").setVisible(true);
                ((TagAGEditText) mFormPresenter.getWidget("dlzc").getView()).setRightTag("(仅供参考，实际道路总长以调查填报数据为主)",true);
            }

            // The computed length is stored in RoadFacilityManager as dlzc even when the widget is
            // hidden, because the dczc watcher, checkWidgetLegitimate, ld and the section list
            // read it from there.
            if (StringUtil.isNotNull(sectionLength)) {
                if (mFormPresenter.getWidget("dlzc").isVisible()) {
                    mFormPresenter.setWidgetValue("dlzc", sectionLength);
                }
                RoadFacilityManager.getInstance().setDlzc(Double.valueOf(sectionLength));
            }

            // Every edit of dczc stores the parsed value in RoadFacilityManager and shows a red
            // tag when it is more than ten times dlzc or less than a tenth of it; e.g. dlzc 2.0
            // flags 0.1 and 25 but not 5. Text that does not parse clears the stored dczc, which
            // turns off the sum check in validate, and clears the tag.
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
                            if (tag * 10 < RoadFacilityManager.getInstance().getDlzc() || tag > RoadFacilityManager.getInstance().getDlzc() * 10) {
                                widgetView.setRedtagText("道路长度与自动计算数值相差较大", true);
                            } else {
                                widgetView.setRedtagText("", true);
                            }
                        } catch (Exception e) {
                            RoadFacilityManager.getInstance().setDczc(null);
                            widgetView.setRedtagText("", true);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }


            // With a start point, a tap on the dlbh map view opens the map editor, and the start
            // address fills the start name field.
            if (startParam != null) {
                TextFormMapView tfm = (TextFormMapView) mFormPresenter.getWidget("dlbh").getView();
                // 定位
                tfm.setFormMapClick(string -> openMapWebEdit(string));

                // 起点名称
                if (startParam.getDetailAddress() != null) {
                    mFormPresenter.setWidgetValue("startAddress_qdmc", startParam.getDetailAddress().getDetailAddress());
                }
            }

            // The end name is filled only when the end point carries a detail address.
            if (endParam != null) {
                // 终点名称
                if (endParam.getDetailAddress() != null)
                    mFormPresenter.setWidgetValue("endAddress_zdmc", endParam.getDetailAddress().getDetailAddress());
            }
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            // 设施信息表

            ((NewAGImagePicker) mFormPresenter.getWidget("fac_photos").getView()).setRedtagText("存在隐患的需要拍摄照片");

            // Position text that prefills wzmc when a new facility is added.
            String pos = bundle.getStringExtra("position");

            //region 若是编辑已保存的设施
            if (facilityBean != null) {
                // An edited facility keeps its own geometry in endParam; a line geometry resets
                // dcLength to 0.
                if (facilityBean.getEndParam() != null) {
                    endParam = facilityBean.getEndParam();
                    // 线状设施
                    if (endParam.getAgFindResult().getGeometry() instanceof LineString) {
                        dcLength = 0;
                    }
                }

                setData(facilityBean.getFacilitieInfo());
                // Every photo ID of the saved facility starts as a deletion candidate; the record
                // builders drop IDs still present in the files and send the rest as
                // deleteSxPhotoId.
                if (facilityBean.getPhotoList() != null) {
                    for (FileBean fileBean : facilityBean.getPhotoList()) {
                        deletedFacilityPhotoIds.add(fileBean.getId());
                    }
                }

                // The picker gets the saved photos and the map button text changes to view or
                // redraw, since a geometry already exists.
                mFormPresenter.getWidget("fac_photos").setValue(facilityBean.getPhotoList());
                ((WEUIButton) mFormPresenter.getWidget("map_btn").getButton()).setText("查看/绘制设施空间图形");
            } else {
                if (pos != null) {
                    mFormPresenter.getWidget("wzmc").setValue(pos);
                }
                ((WEUIButton) mFormPresenter.getWidget("map_btn").getButton()).setText("绘制设施空间图形");
            }

            facilityEditFlag = false;

            // roadType is the drawing type passed to the map editor: 0 when sslx is "1", 1 when
            // zycztlb is "12", "14", "15" or "17", and 2 for any other zycztlb. resetDrawState
            // later changes it as the category changes.
            if(StringUtil.isTwoStringEqual("1", String.valueOf(mFormPresenter.getWidget("sslx").getValue()))) {
                roadType = 0;
            } else {
                String zycztlb = String.valueOf(mFormPresenter.getWidget("zycztlb").getValue());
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
            // The map button is enabled in every state; read-only state is passed on as
            // EXTRA_READONLY instead.
            buttonBaseFormWidget.setEnable(true);

            Intent intent = new Intent(getActivity(), MapWebEditActivity.class);

            // Extras go into a cleared IntentLike; the start line is passed as
            // EXTRA_MAP_OTHERINFO, and checkAndOpenMapEdit adds the facility geometry and type
            // before starting the activity.
            IntentLike stationBundle = IntentLike.getClearIntentLike();
            stationBundle.putExtra("EXTRA_MAP_OTHERINFO", SelectParamUtil.lineParamToCoor(startParam));

            stationBundle.putExtra("EXTRA_READONLY", mFormState == 3);

            buttonBaseFormWidget.getButton().setOnClickListener((v)->{
                checkAndOpenMapEdit(stationBundle, intent,v);
            });

            // 不存在的本地文件为占位图，不可删除
            if (HouseUrlManager.OFFLINE || includeAddress) {
                // The delete callback refuses image paths with no local file and removes the rest,
                // so server placeholders stay in place while offline.
                final NewAGImagePicker picker = (NewAGImagePicker) mFormPresenter.getWidget("fac_photos").getView();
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

            // Applies sample change history and check items when this is a sample task.
            showChangeHisAndSampleItemInfo();

        } else if ("FROM_ROADSECTION_INFO".equals(mFormCode)) {
            // The single section form takes its start and end names from the passed points when
            // they carry detail addresses.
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
            // sectionParam holds the section values as JSON; it is parsed into a string map for
            // setData2 and also kept, because highlightHtkProblems reads the hxkdCyx flags from it
            // later.
            roadSectionInfoJson = bundle.getStringExtra("sectionParam");
            Map roadSectionInfo = (Map) JsonUtil.getObject(roadSectionInfoJson, new TypeToken<HashMap<String, String>>() {
            }.getType());
            setData2(roadSectionInfo);

            // Main and branch photos are set only when they were passed.
            attachmentFiles = (ArrayList<FileBean>) bundle.getSerializableExtra("photos");
            if (attachmentFiles != null)
                mFormPresenter.setWidgetValue("photos", attachmentFiles);

            attachmentFilesAlt = (ArrayList<FileBean>) bundle.getSerializableExtra("unMainRoadphotos");
            // The main and branch IDs are kept so getCurrentFacilitlyId and the sample maps can
            // pick the half being shown.
            mainRoadId = bundle.getStringExtra("mainRoadId");
            unMainRoadId = bundle.getStringExtra("unMainRoadId");
            if (attachmentFilesAlt != null)
                mFormPresenter.setWidgetValue("photos_unmainroad", attachmentFilesAlt);

            if (UserConstant.canShowZdjsQG()) {
                // sectionLength is shown only when automatic length display is allowed, and filled
                // only when visible.
                mFormPresenter.getWidget("sectionLength").setVisible(true);
            }

            if (sectionLength != null && mFormPresenter.getWidget("sectionLength").isVisible()) {
                mFormPresenter.setWidgetValue("sectionLength", sectionLength);
                ((TagAGEditText) mFormPresenter.getWidget("sectionLength").getView()).setRightTag("(仅供参考，实际分段长度以调查填报数据为主)",true);
            }

            // The location button opens the map editor with this section's end geometry as
            // EXTRA_MAP_COOR, feature type 2 allowed to be added, map use type 1 and the sample or
            // own task ID.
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

            // Hooks the width fields so tips refresh on every edit and shows tips for the values
            // just loaded.
            setHXKDAndJDCDListent();

            // 不存在的本地文件为占位图，不可删除
            if (HouseUrlManager.OFFLINE || includeAddress) {
                // Same placeholder guard as on the facility form, here on the section photos
                // picker.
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

            // The red tag appears when the typed length is more than ten times sectionLength or
            // less than a tenth of it; e.g. sectionLength 1.5 flags 0.1 and 16 but not 1.2. A
            // missing sectionLength or unparsable text hides the tag.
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

            // Problem fields are highlighted when a verification status exists and the form is
            // editable, either because the host state is 2 or through IS_HTK_EDIT.
            if (htkStatus != null  && (getFormState() == 2 || htkEditable)) {

                highlightHtkProblems();
            }
        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)) {
            // Publishes this form's presenter so validate can read widget properties of saved
            // sections through RoadFacilityManager.
            RoadFacilityManager.getInstance().setmFormPresenter(mFormPresenter);

            checkRoadSectionWidget = mFormPresenter.getWidget("checkRoadSectionListBtn");
            checkRoadSectionWidget.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With one section the current widget values and visibility overwrite it; with
                    // none a new section is built from the form values, the start and end points,
                    // dcLength and dlzc; with more the list is passed unchanged.
                    // addRoadSectionListener must be set before the button is pressed.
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

            // The section length shown here is the dlzc stored in RoadFacilityManager as text.
            sectionLength = String.valueOf(RoadFacilityManager.getInstance().getDlzc());

            if (!TextUtils.isEmpty(sectionLength) && mFormPresenter.getWidget("sectionLength").isVisible()) {
                mFormPresenter.setWidgetValue("sectionLength", sectionLength);
            }


            // Same location button wiring as on the single section form.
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

            // Same dcLength watcher as on the single section form, comparing against the
            // dlzc-based sectionLength.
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

            // Binds the width and option fields of the section list form for live tips.
            setHXKDAndJDCDListent();
        }

        //通知父activity表单准备就绪
        FragmentActivity activity = getActivity();
        // Tells the host activity the form is ready; both host types are checked so either
        // activity can host the fragment.
        if (activity instanceof RoadFormActivity) {
            RoadFormActivity formActivity = (RoadFormActivity) activity;
            formActivity.formReadly();
        }

        if (activity instanceof RoadBaseInfoSectionActivity) {
            RoadBaseInfoSectionActivity roadBaseInfoSectionActivity = (RoadBaseInfoSectionActivity) activity;
            roadBaseInfoSectionActivity.formReadly();
        }

        // Picking a tcrq year sets the earliest selectable time of zjycdzxsj; missing widgets on a
        // form are skipped.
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


        // The branch-road pickers are linked the same way.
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

    /**
     * 打开地图标注界面
     */
    private void openMapWebEdit(String status) {
        // Builds map editor extras from the road start point: its line, a focus string "x,y",
        // feature type 2, the road code, the sample or own task ID, the road status, the shared
        // section list and whether a verification status exists.
        Intent intent = new Intent(getActivity(), MapWebEditActivity.class);
        IntentLike intentLike = IntentLike.getClearIntentLike();

        intentLike.putExtra("EXTRA_MAP_COOR", SelectParamUtil.lineParamToCoor(startParam));

        intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);

        intentLike.putExtra("EXTRA_READONLY", mFormState == 3);

        // startParam must be set, since its coordinates are read directly; onFormLoaded only
        // installs this click when it is.
        intentLike.putExtra("EXTRA_ROAD_FOCUS", startParam.getX() + "," + startParam.getY());

        ArrayList<Integer> addTypes = new ArrayList<>();
        addTypes.add(2);
        intentLike.putExtra("EXTRA_ADDTYPES", addTypes);

        intentLike.putExtra("bh", mBh);

        if (isSample) {
            intentLike.putExtra("EXTRA_TASKID", mSampleTaskId);
        } else {
            intentLike.putExtra("EXTRA_TASKID", MyTaskManager.getInstance().getMyTaskId());
        }

        intentLike.putExtra("STATUS",roadStatus);

        // The whole shared section list travels to the map as one ArrayList extra.
        intentLike.putExtra("EXTRA_MAP_SECTION_LIST", (ArrayList) RoadFacilityManager.getInstance().getRoadSectionInfoBeanList());



        if(htkStatus!=null){
            intentLike.putExtra("EXTRA_HTK",true);
        }else{
            intentLike.putExtra("EXTRA_HTK",false);
        }

        getActivity().startActivity(intent);
    }

    /**
     * Refuses to open the map until zycztlb has a value, because roadType depends on it. Otherwise
     * adds the facility geometry when one exists, feature type 2, the task ID, map use type 3 and
     * roadType, then starts the activity.
     */
    private void checkAndOpenMapEdit(IntentLike intentLike, Intent intent, View v) {
        // 判断是否已选择重要承灾体或沿线设施
        String zycztlb = String.valueOf(mFormPresenter.getWidget("zycztlb").getValue());
        boolean flag = StringUtil.isNull(zycztlb);
        if (flag) {
            DialogUtil.MessageBox(getActivity(), "提示", "请先选择重要承灾体类别或沿线设施类别才可新增编辑设施位置信息。");
            return;
        }
        if (endParam != null) {
            intentLike.putExtra("EXTRA_MAP_COOR", SelectParamUtil.lineParamToCoor(endParam));
        }

        ArrayList<Integer> addTypes = new ArrayList<>();
        addTypes.add(2);
        intentLike.putExtra("EXTRA_ADDTYPES", addTypes);

        if (isSample) {
            intentLike.putExtra("EXTRA_TASKID", mSampleTaskId);
        } else {
            intentLike.putExtra("EXTRA_TASKID", MyTaskManager.getInstance().getMyTaskId());
        }

        intentLike.putExtra("EXTRA_MAP_USE_TYPE", 3);
        intentLike.putExtra("EXTRA_MAP_FACTYPE", roadType);
        startActivity(intent);
    }

    /**
     * Wires every width field of both halves to re-run the tip check on each keystroke, wires the
     * four option fields to the linked-field logic, and attaches the red-line interval validators.
     * The final call shows tips for values already present.
     */
    public void setHXKDAndJDCDListent(){
        //绑定监听
        checkHXKD();//最小宽度比较
        addRecheckOnTextChange("jdcds");
        addRecheckOnTextChange("ysfllmkd");
        addRecheckOnTextChange("esflzc");
        addRecheckOnTextChange("esflyc");
        addRecheckOnTextChange("zzfjdcdkd");
        addRecheckOnTextChange("zzrxdkd");
        addRecheckOnTextChange("qtzzjdcdkd");
        addRecheckOnTextChange("jdcds_unmainroad");
        addRecheckOnTextChange("ysfllmkd_unmainroad");
        addRecheckOnTextChange("esflzc_unmainroad");
        addRecheckOnTextChange("esflyc_unmainroad");
        addRecheckOnTextChange("zzfjdcdkd_unmainroad");
        addRecheckOnTextChange("zzrxdkd_unmainroad");
        addRecheckOnTextChange("qtzzjdcdkd_unmainroad");

        bindMultiCheckListener("lfxs");
        bindMultiCheckListener("zzjdcdkd");
        bindMultiCheckListener("lfxs_unmainroad");
        bindMultiCheckListener("zzjdcdkd_unmainroad");

        refreshValidationTips();
    }

    private void addRecheckOnTextChange(String name) {
        // Missing widgets are skipped so forms without a field still work; an existing view must
        // be a TagAGEditText.
        BaseFormWidget baseFormWidget = mFormPresenter.getWidget(name);
        if (baseFormWidget != null) {
            TagAGEditText editText = (TagAGEditText) baseFormWidget.getView();
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    refreshValidationTips();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void bindMultiCheckListener(String name) {
        BaseFormWidget baseFormWidget = mFormPresenter.getWidget(name);
        if (baseFormWidget != null) {
            // Each selection on the option widget goes to updateLinkedFieldVisibility with the
            // widget's own name.
            NewAGMultiCheck multiCheckView = (NewAGMultiCheck) baseFormWidget.getView();
            multiCheckView.setOnItemSelectedListener((code, value, candidateIndex, isChecked) ->
                    updateLinkedFieldVisibility(name, code, value, candidateIndex, isChecked));
        }
    }

    /**
     * Shows the free-text other field when 其他 is chosen and hides and clears it otherwise. For
     * lfxs it also switches width fields: 两幅路 or 四幅路 show the left and right widths esflzc and
     * esflyc and hide ysfllmkd, any other choice does the reverse. _unmainroad fields react only
     * while highRoadType is "2".
     */
    private void updateLinkedFieldVisibility(String fieldName, String code, Object value, int candidateIndex, boolean isChecked) {
        // highRoadType defaults to "1" when the form has no such widget, so branch changes are
        // ignored there.
        String fllx = "1";
        if (mFormPresenter.getWidget("highRoadType") != null) {
            fllx = String.valueOf(mFormPresenter.getWidget("highRoadType").getValue());
        }
        if ("lfxs".equals(fieldName) || "lfxs_unmainroad".equals(fieldName)) {
            if ("其他".equals(code.toString())) {
                if ("lfxs".equals(fieldName)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtlfxs");
                    widget.setVisible(true);
                } else if ("lfxs_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtlfxs_unmainroad");
                    widget.setVisible(true);
                }
            } else {
                if ("lfxs".equals(fieldName)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtlfxs");
                    widget.setVisible(false);
                    widget.setValue("");
                } else if ("lfxs_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtlfxs_unmainroad");
                    widget.setVisible(false);
                    widget.setValue("");
                }
            }
            // 按路幅形式切换路面宽度字段
            if ("两幅路".equals(code.toString()) || "四幅路".equals(code.toString())) {
                if ("lfxs".equals(fieldName)) {
                    mFormPresenter.getWidget("ysfllmkd").setVisible(false);
                    mFormPresenter.getWidget("esflzc").setVisible(true);
                    mFormPresenter.getWidget("esflyc").setVisible(true);
                } else if ("lfxs_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    mFormPresenter.getWidget("ysfllmkd_unmainroad").setVisible(false);
                    mFormPresenter.getWidget("esflzc_unmainroad").setVisible(true);
                    mFormPresenter.getWidget("esflyc_unmainroad").setVisible(true);
                }
            } else {
                if ("lfxs".equals(fieldName)) {
                    mFormPresenter.getWidget("ysfllmkd").setVisible(true);
                    mFormPresenter.getWidget("esflzc").setVisible(false);
                    mFormPresenter.getWidget("esflyc").setVisible(false);
                } else if ("lfxs_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    mFormPresenter.getWidget("ysfllmkd_unmainroad").setVisible(true);
                    mFormPresenter.getWidget("esflzc_unmainroad").setVisible(false);
                    mFormPresenter.getWidget("esflyc_unmainroad").setVisible(false);
                }
            }
        } else if ("zzjdcdkd".equals(fieldName) || "zzjdcdkd_unmainroad".equals(fieldName)) {
            if ("其他".equals(code.toString())) {
                if ("zzjdcdkd".equals(fieldName)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtzzjdcdkd");
                    widget.setVisible(true);
                } else if ("zzjdcdkd_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtzzjdcdkd_unmainroad");
                    widget.setVisible(true);
                }
            } else {
                if ("zzjdcdkd".equals(fieldName)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtzzjdcdkd");
                    widget.setVisible(false);
                    widget.setValue("");
                } else if ("zzjdcdkd_unmainroad".equals(fieldName) && "2".equals(fllx)) {
                    BaseFormWidget widget = mFormPresenter.getWidget("qtzzjdcdkd_unmainroad");
                    widget.setVisible(false);
                    widget.setValue("");
                }
            }
        }
        // Tips are recomputed after every option change because the width rules depend on the road
        // form and the lane width option.
        refreshValidationTips();
    }

    /**
     * Runs checkWidgetLegitimate and shows each tip under its widget. Tips for the same element
     * code are merged into one message separated by newlines, skipping a message already
     * contained. Then each widget in requiredWidgetNames that got no tip in this run has its red
     * text cleared, so corrected values lose old warnings.
     */
    private void refreshValidationTips() {
        ArrayList<WidgetTipsBean> bs = checkWidgetLegitimate();
        HashMap<String, WidgetTipsBean> hashMap = new HashMap<>();
        for (WidgetTipsBean b : bs) {
            if (b.getWidget() != null) {
                String code = b.getWidget().getElement().getElementCode();
                // Merge example: tips "A" then "B" for esflzc leave one tip with message "B\nA"; a
                // later tip with empty text takes the stored message.
                if (hashMap.containsKey(code)) {
                    String msg = hashMap.get(code).getMsg();
                    if (StringUtil.isEmpty(b.getMsg())) {
                        b.setMsg(msg);
                    } else if (!b.getMsg().contains(msg)) {
                        b.setMsg(b.getMsg() + "\n" + msg);
                    }
                    hashMap.put(code, b);
                } else {
                    hashMap.put(code, b);
                }
            }
        }
        // Text fields show the message as a red tag; interval widgets show it as error text.
        for (Map.Entry<String, WidgetTipsBean> entry : hashMap.entrySet()) {
            WidgetTipsBean b = entry.getValue();
            if (b.getWidget() != null) {
                View v = b.getWidget().getView();
                if (v instanceof TagAGEditText) {
                    ((TagAGEditText) v).setRedtagText(b.getMsg(), true);
                } else if (v instanceof NewAGHelpInfoTextInterval) {
                    ((NewAGHelpInfoTextInterval) v).setErrorText(b.getMsg());
                    ((NewAGHelpInfoTextInterval) v).showErrorText(true);
                }
            }
        }
        // A widget keeps its error only when some tip in this run names its element code.
        for (String s : requiredWidgetNames) {
            boolean flag = false;
            BaseFormWidget widget = mFormPresenter.getWidget(s);
            if (widget != null) {
                for (WidgetTipsBean b : bs) {
                    if (b.getWidget() != null) {
                        String s1 = b.getWidget().getElement().getElementCode();
                        if (StringUtil.isTwoStringEqual(s, s1)) {
                            flag = true;
                            break;
                        }
                    }
                }
                if (!flag) {
                    View v = widget.getView();
                    if (v instanceof TagAGEditText) {
                        ((TagAGEditText) v).setRedtagText("", true);
                    } else if (v instanceof NewAGHelpInfoTextInterval) {
                        ((NewAGHelpInfoTextInterval) v).showErrorText(false);
                    }
                }
            }
        }
    }

    /**
     * Switches between editable state 2 and read-only state 3. A verification status of "0" in the
     * road survey forces read-only and highlights problems. Rules that a state change could undo
     * are then applied again: zzfjdcdkd locked at "0" when sfjfhx is "1", and each unit name shown
     * only when its yes/no field is visible and holds a value other than "1".
     */
    @Override
    public void reEdit(boolean isEditable) {
        // Nothing happens before the form presenter exists.
        if (mFormPresenter == null) {
            return;
        }
        mFormPresenter.setFormState(isEditable ? 2 : 3);
        mFormState = isEditable ? 2 : 3;
        //htkStatus为"0"时直接只读
        if ("0".equals(htkStatus) && UserConstant.isRoadHtkSurvey) {
            mFormPresenter.setFormState(3);
            highlightHtkProblems();
            mFormState = 3;
        }

        if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO") && TextUtils.equals("1", (String) mFormPresenter.getWidget("sfjfhx").getValue())) {
            //是接分幅
            mFormPresenter.setWidgetValue("zzfjdcdkd","0");
            mFormPresenter.getWidget("zzfjdcdkd").setEnable(false);
        }

        // The unit fields exist only on the two section forms; the widgets are read directly, so
        // both forms must define them.
        if (mFormCode.equals("FROM_ROADSECTION_INFO") || mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")) {
            BaseFormWidget jsdwyw = mFormPresenter.getWidget("jsdwyw");
            String jsdwywValue = (String) jsdwyw.getValue();
            if(jsdwyw.isVisible() && !StringUtil.isNull(jsdwywValue) && !"1".equals(jsdwywValue)){
                mFormPresenter.getWidget("jsdw").setVisible(true);
            }else{
                mFormPresenter.getWidget("jsdw").setVisible(false);
            }
            BaseFormWidget jsdwyw_unmainroad = mFormPresenter.getWidget("jsdwyw_unmainroad");
            String jsdwywValue_unmainroad = (String) jsdwyw_unmainroad.getValue();
            if(jsdwyw_unmainroad.isVisible() && !StringUtil.isNull(jsdwywValue_unmainroad) && !"1".equals(jsdwywValue_unmainroad)){
                mFormPresenter.getWidget("jsdw_unmainroad").setVisible(true);
            }else{
                mFormPresenter.getWidget("jsdw_unmainroad").setVisible(false);
            }
            BaseFormWidget sjdwyw = mFormPresenter.getWidget("sjdwyw");
            String sjdwywValue = (String) sjdwyw.getValue();
            if(sjdwyw.isVisible() && !StringUtil.isNull(sjdwywValue) && !"1".equals(sjdwywValue)){
                mFormPresenter.getWidget("sjdw").setVisible(true);
            }else{
                mFormPresenter.getWidget("sjdw").setVisible(false);
            }
            BaseFormWidget sjdwyw_unmainroad = mFormPresenter.getWidget("sjdwyw_unmainroad");
            String sjdwywValue_unmainroad = (String) sjdwyw_unmainroad.getValue();
            if(sjdwyw_unmainroad.isVisible() && !StringUtil.isNull(sjdwywValue_unmainroad) && !"1".equals(sjdwywValue_unmainroad)){
                mFormPresenter.getWidget("sjdw_unmainroad").setVisible(true);
            }else{
                mFormPresenter.getWidget("sjdw_unmainroad").setVisible(false);
            }
        }
    }

    /**
     * Registers the interval validators on minHxkd and minHxkd_unmainroad; both widgets must exist
     * on the form, since getWidget results are read before the view is checked.
     */
    public void checkHXKD(){
        NewAGHelpInfoTextInterval helpInfoTextInterval= (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("minHxkd").getView();
        if (helpInfoTextInterval != null) {
            helpInfoTextInterval.helpValidate(() -> validateMinHxkd(helpInfoTextInterval));
        }

        NewAGHelpInfoTextInterval helpInfoTextInterval_unmainroad= (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("minHxkd_unmainroad").getView();
        if (helpInfoTextInterval_unmainroad != null) {
            helpInfoTextInterval_unmainroad.helpValidate(() -> validateMinHxkdUnmainRoad(helpInfoTextInterval_unmainroad));
        }
    }

    /**
     * The value is "min,max"; splitting with limit -1 keeps empty parts, so "," gives two empty
     * strings and "5," gives "5" and "". Checks run in order: a leading or trailing dot, max below
     * min, then each bound outside 0 to 200 exclusive, and the first failure shows its message. If
     * all pass the tip check runs instead; e.g. "30,20" reports that the minimum exceeds the
     * maximum.
     */
    private void validateMinHxkd(NewAGHelpInfoTextInterval helpInfoTextInterval) {
        String[] strArray = helpInfoTextInterval.getValue().split(",", -1);
        String firstValue = strArray[0];
        String secondValue = strArray[1];
        if (!TextUtils.isEmpty(firstValue) && (firstValue.endsWith(".") || firstValue.startsWith("."))){
            helpInfoTextInterval.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval.showErrorText(true);
        } else if (!TextUtils.isEmpty(secondValue) && (secondValue.endsWith(".") || secondValue.startsWith("."))){
            helpInfoTextInterval.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval.showErrorText(true);
        } else if(!TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(secondValue) && Double.parseDouble(secondValue) < Double.parseDouble(firstValue)){
            helpInfoTextInterval.setErrorText("最小值不可大于最大值");
            helpInfoTextInterval.showErrorText(true);
        } else if (!TextUtils.isEmpty(firstValue) && (Double.parseDouble(firstValue) <= 0 || Double.parseDouble(firstValue) >= 200)){
            helpInfoTextInterval.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval.showErrorText(true);
        }else if(!TextUtils.isEmpty(secondValue) && (Double.parseDouble(secondValue) <= 0 || Double.parseDouble(secondValue) >= 200)){
            helpInfoTextInterval.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval.showErrorText(true);
        }else {
            refreshValidationTips();
        }
    }

    /**
     * Same checks as validateMinHxkd, applied to the branch-road interval widget.
     */
    private void validateMinHxkdUnmainRoad(NewAGHelpInfoTextInterval helpInfoTextInterval_unmainroad) {
        String[] strArray = helpInfoTextInterval_unmainroad.getValue().split(",", -1);
        String firstValue = strArray[0];
        String secondValue = strArray[1];
        if (!TextUtils.isEmpty(firstValue) && (firstValue.endsWith(".") || firstValue.startsWith("."))){
            helpInfoTextInterval_unmainroad.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval_unmainroad.showErrorText(true);
        } else if (!TextUtils.isEmpty(secondValue) && (secondValue.endsWith(".") || secondValue.startsWith("."))){
            helpInfoTextInterval_unmainroad.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval_unmainroad.showErrorText(true);
        } else if(!TextUtils.isEmpty(firstValue) && !TextUtils.isEmpty(secondValue) && Double.parseDouble(secondValue) < Double.parseDouble(firstValue)){
            helpInfoTextInterval_unmainroad.setErrorText("最小值不可大于最大值");
            helpInfoTextInterval_unmainroad.showErrorText(true);
        } else if (!TextUtils.isEmpty(firstValue) && (Double.parseDouble(firstValue) <= 0 || Double.parseDouble(firstValue) >= 200)){
            helpInfoTextInterval_unmainroad.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval_unmainroad.showErrorText(true);
        }else if(!TextUtils.isEmpty(secondValue) && (Double.parseDouble(secondValue) <= 0 || Double.parseDouble(secondValue) >= 200)){
            helpInfoTextInterval_unmainroad.setErrorText("请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            helpInfoTextInterval_unmainroad.showErrorText(true);
        }else {
            refreshValidationTips();
        }
    }

    /**
     * Fills widgets from a stored value map, branching on mFormCode. Afterwards the review state
     * is judged, verification surveyor fields are toggled when a status exists, and initFormData
     * is set so later value changes may show dialogs.
     */
    @Override
    public void setData2(Map<String, Object> values) {
        if ("FROM_ROADFACILITY_INFO".equals(mFormCode)) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                // Facility list form: every non-null value is written as text to its widget; keys
                // without a widget are skipped.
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
            // Section list form: remembers the main and branch IDs, sets sfjfhx values first, then
            // fills only widgets that are still empty, never sectionLength, so values already on
            // screen win.
            if (values.containsKey("id")) {
                this.mainRoadId = String.valueOf(values.get("id"));
            }
            if (values.containsKey("id_unmainroad")) {
                this.unMainRoadId = String.valueOf(values.get("id_unmainroad"));
            }
            // sfjfhx is set before the loop so its change handler has run when zzfjdcdkd is
            // filled; a failure is logged and filling continues.
            try {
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

            // minHxkd and maxHxkd arrive as separate keys and are joined again as "min,max" for
            // the interval widget; if either is missing the widget gets ",", meaning both empty.
            // E.g. 20 and 40 give "20,40".
            String minHxkd = null;
            String maxHxkd = null;
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                BaseFormWidget w = mFormPresenter.getWidget(entry.getKey());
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
            BaseFormWidget widget_hxkd = mFormPresenter.getWidget("minHxkd");
            if (widget_hxkd != null) {
                if (minHxkd != null && maxHxkd != null) {
                    widget_hxkd.setValue(minHxkd + "," + maxHxkd);
                } else {
                    widget_hxkd.setValue(",");
                }
            }

            // The branch interval arrives already joined; each part is parsed as an integer, so
            // "20,40" is kept while "20.5,40" fails and resets the widget to ",".
            BaseFormWidget widget_hxkd_unmainroad = mFormPresenter.getWidget("minHxkd_unmainroad");
            if (widget_hxkd_unmainroad != null) {
                if (values.get("minHxkd_unmainroad") != null) {
                    try {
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
            // Base info form: the road status is kept for the map editor, and administrative
            // values are collected during the loop so they can fall back to the task detail when
            // empty.
            if (values.containsKey("status")) {
                roadStatus = String.valueOf(values.get("status"));
            }
            String provinceValue = "";
            String cityValue = "";
            String areaValue = "";
            String townValue = "";
            String spanValue = "";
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
                    // dlzc is formatted to two decimals, e.g. 3.14159 becomes "3.14", and written
                    // after the loop only when the widget is visible and still empty.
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

                    values.put("dcsj", dcsj);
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
                } else if (TextUtils.equals("reviewStatus", entry.getKey()) && StringUtil.isNotNull(StringUtil.getNotNullString(entry.getValue(), ""))) {
                    // Any reviewStatus other than "1", "0" or none shows the reviewer
                    // fields and skips the generic fill through continue; "1" and "0" fall through
                    // to it.
                    if (!(TextUtils.equals(String.valueOf(entry.getValue()), "1") || TextUtils.equals(String.valueOf(entry.getValue()), "0"))) {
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
                // The generic fill writes every other non-null value as text.
                BaseFormWidget w = mFormPresenter.getWidget(entry.getKey());
                if (w != null && entry.getValue() != null) {
                    w.setValue(String.valueOf(entry.getValue()));
                }
            }
            TaskDetail taskDetail = MyTaskManager.getInstance().getTaskDetail();
            if (taskDetail != null) {
                // Task detail values fill province, city and district only where the stored values
                // were empty.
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
                if (widget != null && widget.isVisible() && StringUtil.isNull(String.valueOf(widget.getValue()))) {
                    widget.setValue(spanValue);
                }
            }

        } else {
            // Other forms: IDs are remembered, every non-null value is written, the tcrq pickers
            // are linked, and the zzfjdcdkd values are written again at the end, after any sfjfhx
            // change handler may have reset them.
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
        // Review and verification visibility are applied after all values are in place.
        judgmentReviewState(values);

        if (htkStatus != null) {
            updateHtkDcrVisibility();
        }

        // From here on onValueChange may show the no-survey dialog for user changes.
        initFormData = true;

    }

    /**
     * Puts section photos into the photos picker, or into fac_photos on forms without one, only
     * when the picker is still empty, so photos already shown are not added twice.
     */
    public void setPic(ArrayList<FileBean> data) {
        BaseFormWidget w = mFormPresenter.getWidget("photos");
        if (w == null) {
            w = mFormPresenter.getWidget("fac_photos");
        }
        NewAGImagePicker npw = null;
        if (w != null) {
            npw = (NewAGImagePicker) w.getView();
        }
        if (npw != null && npw.getValue().size() == 0) {
            npw.addImages(data);
        }

    }

    /**
     * Same as setPic for the branch-road picker.
     */
    public void setUnMainRoadPic(ArrayList<FileBean> data) {
        BaseFormWidget w = mFormPresenter.getWidget("photos_unmainroad");
        NewAGImagePicker npw = null;
        if (w != null) {
            npw = (NewAGImagePicker) w.getView();
        }
        if (npw != null && npw.getValue().size() == 0) {
            npw.addImages(data);
        }
    }

    /**
     * Turns server section details into section beans and shows them. Each detail gets start and
     * end params built from its points, its photos, and when there are several sections a length
     * in kilometres. For an expressway with bhfzdlbs "1", a main half (isMain "1") is held until a
     * branch half with identical points, whose values are merged in under _unmainroad keys; other
     * details are added as they are.
     */
    @Override
    public void handleRoadSection(List<RoadSectionDetailBean> roadSections) {
        roadSectionInfoList = new ArrayList<>();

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

                    // Offline or in address mode a photo keeps its local path when the file exists
                    // and otherwise only its thumbnail path, marked uploaded; online the path
                    // becomes an image URL with the token added.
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
            // Every loaded photo ID starts as a deletion candidate; the record builders take out
            // those still attached.
            deletedPhotoIds.addAll(photoIds);


            try {
                AGSelectParam startAgParam = SelectParamUtil.CreateRoadSelectParam(startPointName, startPoint, pointStr, 0);
                AGSelectParam endAgParam = SelectParamUtil.CreateRoadSelectParam(endPointName, endPoint, pointStr, 1);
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
                // The stored dldj code is turned into its dictionary label so it can be compared
                // with 快速路.
                List<? extends IDictItem> dictItemList = mFormPresenter.getDictItemsOrTreeItems("road_level");
                for (IDictItem items : dictItemList) {
                    if (StringUtil.isTwoStringEqual(items.getValue(), roadLevelStr)) {
                        roadLevelStr = items.getLabel();
                        break;
                    }
                }

                // The pairing applies only when the detail says which half it is, the label is 快速路
                // and bhfzdlbs is "1"; a main half seen later replaces the pending one.
                if (item.getIsMain() != null && StringUtil.isTwoStringEqual(roadLevelStr, "快速路") && !StringUtil.isNull(flag) && StringUtil.isTwoStringEqual("1", flag)) {
                    if ("1".equals(item.getIsMain())) {
                        mainRoadPoints = item.getPoints();
                        currentSectionInfo2 = roadSectionInfoBean;
                        currentSectionInfo2.setMainRoadId(roadSectionInfoBean.getId());
                        mainRoadVisibleInfo = toFlagValues(roadSectionInfoBean.getRoadSectionInfos());
                    } else {
                        // A branch half merges only when its points equal the pending main half's;
                        // a branch with different points is dropped from the list.
                        if (mainRoadPoints.equals(item.getPoints())) {//是同一段路
                            mainRoadPoints = "";


                            Map<String, String> map2 = currentSectionInfo2.getRoadSectionInfos();


                            // Branch visibility flags and values are stored under key +
                            // "_unmainroad", so "lfxs" from the branch becomes "lfxs_unmainroad"
                            // in the main bean.
                            Set<Map.Entry<String, String>> entrySet = toFlagValues(roadSectionInfoBean.getRoadSectionInfos()).entrySet();
                            for (Map.Entry<String, String> entry : entrySet) {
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


                            // The merged bean enters the list only once its branch half has
                            // arrived.
                            roadSectionInfoList.add(currentSectionInfo2);


                        }


                    }
                } else {
                    // Ordinary sections get visibility flags derived from their values and are
                    // added directly.
                    roadSectionInfoBean.setRoadSectionVisibleInfo(toFlagValues(roadSectionInfoBean.getRoadSectionInfos()));
                    roadSectionInfoList.add(roadSectionInfoBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // roadSectionInfoList is rebuilt on every call and sorted before it is handed on.
        roadSectionInfoList = RoadUtils.sortRoadSectionInfoBean(roadSectionInfoList);
        // The sorted list replaces the shared one and redraws cells or fills this form.
        changeSectionFragment(roadSectionInfoList);
    }

    /**
     * Writes a string map into widgets. Base info and facility list forms store gj as "0" for "0"
     * or 无 and "1" for anything else. The added facility form sets sslx and zycztlb before the
     * other keys, since their change handlers reload option lists and visibility. Other forms
     * write every non-null value.
     */
    @Override
    public void setData(Map<String, String> data) {
        if (data == null) {
            return;
        }

        if ("FROM_ROADFACILITY_INFO".equals(mFormCode) || "QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {
            // The progress dialog is shown and dismissed around a synchronous loop on the calling
            // thread.
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("设施信息统计中");
            dialog.show();
            Set<Map.Entry<String, String>> entries = data.entrySet();

            for (Map.Entry<String, String> entry : entries) {
                BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
                if (widget != null && entry.getValue() != null) {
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

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {

            // sslx and zycztlb are picked out first; empty values are not written.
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

            // The second pass skips sslx and zycztlb, already set, and writes every other key that
            // has a widget, including null values.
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
     * Alternative record builder with the same per-form reshaping as generateFormRecord. It writes
     * id and id_unmainroad on the single section form, copies no IDs into a rebuilt single
     * section, leaves split halves without IDs, and adds a section's id only when it is non-empty.
     */
    @Override
    public FormRecord generateFormRecord2() {
        FormRecord formRecord = super.generateFormRecord();
        Map<String, String> values = formRecord.getValues();
        Map<String, List<FileBean>> files = formRecord.getFiles();
        // Base info: adds the road code when RoadFacilityManager has one and drops the
        // display-only dates.
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            //编号
            String bh = RoadFacilityManager.getInstance().getBh();
            if (!TextUtils.isEmpty(bh)) {
                values.put("bh", bh);
            }
            values.remove("dcsj");
            values.remove("jhsj");
            AGSelectParam startParam1 = startParam;
            AGSelectParam endParam1 = endParam;
            // Start and end coordinates go out as "x,y"; addresses are added offline or in address
            // mode, and the name widgets then overwrite qdmc and zdmc in every case.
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
            // The end geometry is cast to a LineString and written to coor as "x1,y1;x2,y2"; e.g.
            // points (1,2) and (3,4) give "1.0,2.0;3.0,4.0". endParam must carry a find result
            // here, since it is read directly.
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
            // Phone comes from the stored moible preference, then the user's mobile number, then
            // the user's other account; QC users send it as jhrdh and survey users as phone.
            SharedPreferencesUtil sharedPreferences = new SharedPreferencesUtil(getContext());
            //调查人及电话
            String userDescribe = sharedPreferences.getString("userDescribe", "");
            values.put("userDescribe", userDescribe);
            SharedPreferencesUtil sharedPreferencess = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
            String phone = sharedPreferencess.getString("moible", "");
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
            if (UserConstant.isQC) {
                values.put("jhrdh", phone);
            }
            if (UserConstant.isSurvey) {
                values.put("phone", phone);
            }
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            // Removes from the deletion list every ID still present in the record's files, then
            // joins the rest with commas into deleteSxPhotoId; e.g. saved IDs a, b, c with b still
            // attached give "a,c".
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
                for (int i = 0; i < deletedFacilityPhotoIds.size(); i++) {
                    String photoId = deletedFacilityPhotoIds.get(i);
                    stringBuilder.append(photoId);
                    if (i != deletedFacilityPhotoIds.size() - 1) {
                        stringBuilder.append(",");
                    }
                }
                values.put("deleteSxPhotoId", stringBuilder.toString());
            }


            // A point geometry becomes "x,y" in coor and drops address; a line becomes the
            // semicolon list. endParam must be set, as it is read directly.
            AGSelectParam endParam1 = endParam;
            Geometry geometry = endParam1.getAgFindResult().getGeometry();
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
            // The single section form sends the main ID and, when present, the branch ID.
            values.put("id", mainRoadId);
            if (StringUtil.isNotNull(unMainRoadId)) {
                values.put("id_unmainroad", unMainRoadId);
            }


        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)) {
            // Section list: when at most one section exists the list is replaced by one bean built
            // from the current form values and photos, keeping the old bean's road photos and
            // length. Each section is then split or trimmed, serialized into the roadSection JSON,
            // and its photos collected.
            List<RoadSectionInfoBean> roadSectionInfoBeanList = RoadFacilityManager.getInstance().getRoadSectionInfoBeanList();
            photoIds.clear();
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
                roadSectionInfoBeanList = RoadFacilityManager.getInstance().getRoadSectionInfoBeanList();
            }
            values.remove("roadSection");
            values.remove("sffd");
            values.remove("roadSectionId");
            // fileMap is cleared so groups from an earlier build do not linger.
            fileMap.clear();
            List<RoadSectionInfoBean> saveSectionBeanList = new ArrayList<>();
            //调整分段信息的存储格式
            for (int i = 0; i < roadSectionInfoBeanList.size(); i++) {
                RoadSectionInfoBean infoBean = roadSectionInfoBeanList.get(i);
                //获取表单录入的值
                Map<String, String> roadSectionInfos = infoBean.getRoadSectionInfos();
                String dldj = roadSectionInfos.get("dldj");//道路等级
                String bhfzdlbs = roadSectionInfos.get("bhfzdlbs");//'是否快速路主路和辅路'
                List<IDictItem> dictItemsOrTreeItems = mFormPresenter.getDictItemsOrTreeItems("road_level");
                for (IDictItem value : dictItemsOrTreeItems) {
                    if (StringUtil.isTwoStringEqual(value.getValue(), dldj)) {
                        dldj = value.getLabel();
                        break;
                    }
                }
                // An expressway with bhfzdlbs "1" becomes two entries: the main half with
                // unsuffixed keys and isMain "1", and the branch half with the _unmainroad suffix
                // removed and isMain "2". The branch first inherits sectionLength, dcLength, dldj
                // and bhfzdlbs; a branch copy of one of these keys overwrites the inherited value.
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
                        // Other sections keep only unsuffixed keys with isMain "1"; the bean's own
                        // map is replaced.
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

            // Each saved entry becomes an ordered map: start name and "x,y", end name and "x,y",
            // then its values, which can overwrite those keys, then coor and roadPhoto. minHxkd
            // "20,40" is split into minHxkd "20" and maxHxkd "40" first.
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
                    // Photo groups are numbered from 1 in the same order as the JSON entries, so
                    // photofile2 belongs to the second entry.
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

                    // A road photo value of "0" or empty is sent as an empty string.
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
                // sffd is "1" when any section entry exists; with no entries roadSection is "[]"
                // and sffd "0".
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
                        i--;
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
                                i--;
                            }
                        }
                    }
                }
            }
            // Remaining IDs are joined once each, keeping first occurrence order, so a list a, b,
            // a gives "a,b".
            if (deletedPhotoIds.size() > 0) {
                final StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < deletedPhotoIds.size(); i++) {
                    String photoId = deletedPhotoIds.get(i);
                    if (deletedPhotoIds.indexOf(photoId) == i) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(photoId);
                    }
                }
                values.put("deletePhotoId", stringBuilder.toString());
            }
        }
        return formRecord;
    }

    /**
     * Turns the base form record into what the server expects for each form code: base info gets
     * coordinates, line text and contact phone; the added facility gets coor and deleted photo
     * IDs; the single section drops its address widgets; the section list packs every section into
     * roadSection JSON with deletion IDs.
     */
    @Override
    public FormRecord generateFormRecord() {
        FormRecord formRecord = super.generateFormRecord();
        Map<String, String> values = formRecord.getValues();
        Map<String, List<FileBean>> files = formRecord.getFiles();
        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {
            // Base info: the same reshaping as generateFormRecord2, reading the road code from
            // RoadFacilityManager.
            String bh = RoadFacilityManager.getInstance().getBh();
            if (!TextUtils.isEmpty(bh)) {
                values.put("bh", bh);
            }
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
            values.put("qdmc", String.valueOf(mFormPresenter.getWidget("startAddress_qdmc").getValue()));
            values.put("zdmc", String.valueOf(mFormPresenter.getWidget("endAddress_zdmc").getValue()));
            Geometry endGeoMetry = null;
            // The line is read only when the end param has a find result; a non-null geometry must
            // be a LineString.
            if (end != null && end.getAgFindResult() != null) {
                endGeoMetry = end.getAgFindResult().getGeometry();
            }
            if (endGeoMetry != null) {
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
            // Phone order is the stored moible preference, then the user's mobile number, then the
            // user's other account.
            User user1 = LoginManager.getInstance().getCurrentUser();
            SharedPreferencesUtil sp1 = new SharedPreferencesUtil(getContext());
            values.put("userDescribe", sp1.getString("userDescribe",""));
            SharedPreferencesUtil sp = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
            String moible = sp.getString("moible", "");
            if (StringUtil.isNull(moible)){
                if (!TextUtils.isEmpty(user1.getUserMobile())){
                    moible = user1.getUserMobile();
                }else if (!TextUtils.isEmpty(user1.getDingtalkAccount())){
                    moible = user1.getDingtalkAccount();
                }
            }
            if (UserConstant.isQC) {
                values.put("jhrdh", moible);
            }
            if (UserConstant.isSurvey) {
                values.put("phone", moible);
            }
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            // Facility: IDs still present in the files are removed from the deletion candidates,
            // and the rest are joined into deleteSxPhotoId.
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
            // endParam must be set here; a point gives "x,y" and drops address, a line gives the
            // semicolon list.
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
            // The single section form only drops its display address widgets.
            values.remove("startAddress_qdmc");
            values.remove("endAddress_zdmc");

        } else if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")){
            // Section list: the shared list from RoadFacilityManager is the source, and photoIds
            // is cleared so only this build's attached photos protect IDs from deletion.
            List<RoadSectionInfoBean> roadSectionInfoBeans = RoadFacilityManager.getInstance().getRoadSectionInfoBeanList();
            photoIds.clear();
            
            // 区段不超过一个时，用当前表单的值生成唯一的区段
            if (roadSectionInfoBeans.size() <= 1) {
                // A rebuilt single section keeps the old bean's road photos, length, and its main,
                // branch and own IDs so the save updates the same records.
                RoadSectionInfoBean bean = new RoadSectionInfoBean();
                List<FileBean> roadPhotosList = files.get("photos");
                List<FileBean> unRoadPhotosList = files.get("photos_unmainroad");
                bean.setPhotos(roadPhotosList);
                bean.setUnMainRoadPhotos(unRoadPhotosList);
                bean.setRoadSectionInfos(values);
                bean.setStartParam(startParam);
                bean.setEndParam(endParam);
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
                RoadFacilityManager.getInstance().setRoadSectionInfoBeanList(roadSectionInfoBeanList);
                roadSectionInfoBeans = RoadFacilityManager.getInstance().getRoadSectionInfoBeanList();
            }
            
            // Keys that this method regenerates are removed from the form values before
            // rebuilding.
            values.remove("roadSection");
            values.remove("sffd");
            values.remove("roadSectionId");
            fileMap.clear();
            List<RoadSectionInfoBean> unMainRoadList = new ArrayList<>();
            for (int i = 0; i < roadSectionInfoBeans.size(); i++) {
                RoadSectionInfoBean bean = roadSectionInfoBeans.get(i);
                Map<String, String> map = bean.getRoadSectionInfos();
                String dldj = map.get("dldj");
                String bhfzdlbs = map.get("bhfzdlbs");
                // The dldj code is turned into its label before comparing with 快速路.
                for (IDictItem dictItem : mFormPresenter.getDictItemsOrTreeItems("road_level")) {
                    if (StringUtil.isTwoStringEqual(dictItem.getValue(), dldj)) {
                        dldj = dictItem.getLabel();
                        break;
                    }
                }
                // Split halves take their IDs from the bean's main and branch IDs, so one
                // expressway section updates two records; field rules match generateFormRecord2.
                if (StringUtil.isTwoStringEqual(dldj, "快速路") && StringUtil.isNotNull(bhfzdlbs) && StringUtil.isTwoStringEqual("1", bhfzdlbs)) {
                    RoadSectionInfoBean roadSectionInfoBean1 = new RoadSectionInfoBean();
                    RoadSectionInfoBean roadSectionInfoBean2 = new RoadSectionInfoBean();
                    Map<String,String> mainRoadValue = new HashMap();
                    Map<String,String> unMainRoadValue = new HashMap();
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
                    // Other sections keep only unsuffixed keys with isMain "1"; the bean's map is
                    // replaced in place.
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

                    LinkedHashMap<String, Object> mapItem = new LinkedHashMap<>();
                    AGSelectParam startP = item.getStartParam();
                    AGSelectParam endP = item.getEndParam();
                    Map<String, String> mapInfo = item.getRoadSectionInfos();

                    mapInfo.remove("roadSection");
                    // The "min,max" interval is split with empty parts kept; a value without a
                    // comma keeps minHxkd and adds no maxHxkd.
                    String HxkdStr = mapInfo.get("minHxkd");
                    if (HxkdStr != null) {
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
                    // Photo groups are numbered from 1 in the same order as the JSON entries.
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
                        mapItem.putAll(mapInfo);
                    }
                    // Each entry carries its ID twice, as id and websectionid; a missing ID is
                    // written as null.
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
                    if (!TextUtils.isEmpty(item.getRoadPhoto()) && !"0".equals(item.getRoadPhoto())) {
                        mapItem.put("roadPhoto", item.getRoadPhoto());
                    } else {
                        mapItem.put("roadPhoto", "");
                    }
                    list.add(mapItem);
                }
                values.put("roadSection", new Gson().toJson(list));
                values.put("sffd", "1");
            } else {
                values.put("roadSection", "[]");
                values.put("sffd", "0");
            }
            // Deletion candidates lose every ID still attached to a section or present in the
            // record's files; the rest are joined once each into deletePhotoId.
            for (String photoId : photoIds) {
                for (int i = 0; i < deletedPhotoIds.size(); i++) {
                    if (TextUtils.equals(deletedPhotoIds.get(i),photoId)) {
                        deletedPhotoIds.remove(i);
                        i--;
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
                                i--;
                            }
                        }
                    }
                }
            }
            if (deletedPhotoIds.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < deletedPhotoIds.size(); i++) {
                    String temp = deletedPhotoIds.get(i);
                    if (deletedPhotoIds.indexOf(temp) == i) {//跳过已加入的id
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(temp);
                    }
                }
                values.put("deletePhotoId", stringBuilder.toString());
            }
        }
        return formRecord;
    }

    /**
     * Photo groups filled by the last section list record build; empty until one has run.
     */
    @Override
    public Map<String, List<FileBean>> getUploadFile() {
        return fileMap;
    }

    @Override
    protected void submit() {
        // A plain submit uses submit type 1.
        submit(1);
    }

    /**
     * Builds a map of widget code to "1" for visible or "0" for hidden. For an expressway with
     * bhfzdlbs "1" it reads visibility once with highRoadType "1" and once with "2", and merges
     * the _unmainroad flags of the second pass into the first. highRoadType keeps the value "2"
     * afterwards.
     */
    @Override
    public Map<String, String> getRoadSectionVisibleInfos() {
        Map<String, String> visibleMap = new HashMap<>();
        Map<String, String> unMainRoadVisibleMap = new HashMap<>();
        String dldj;
        String bhfzdlbs;
        try {
            // Missing widgets leave both values empty, which selects the single-pass branch.
            dldj = String.valueOf(mFormPresenter.getWidget("dldj").getValue());
            bhfzdlbs = String.valueOf(mFormPresenter.getWidget("bhfzdlbs").getValue());
        } catch (Exception e) {
            e.printStackTrace();
            dldj = "";
            bhfzdlbs = "";
        }
        // The dldj code is turned into its dictionary label for the 快速路 check.
        for (IDictItem dictItem : mFormPresenter.getDictItemsOrTreeItems("road_level")) {
            if (dictItem.getValue().equals(dldj)) {
                dldj = dictItem.getLabel();
                break;
            }
        }
        if ("快速路".equals(dldj) && StringUtil.isNotNull(bhfzdlbs) && StringUtil.isTwoStringEqual(bhfzdlbs, "1")) {
            // 先按主路取可见性，再切换到辅路取辅路字段的可见性
            mFormPresenter.getWidget("highRoadType").setValue("1");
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
            // Other roads need one pass over the current visibility.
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

    /**
     * Facility form: after validate passes, requires a drawn geometry, then hands a bean with
     * widget values, geometry and fac_photos to the submit listener. Single section form: passes
     * start and end params and each widget's visibility to the section listener. Other forms do
     * nothing here.
     */
    @Override
    protected void submit(int submitType) {
        if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            if (submitClickListener != null && validate()) {
                // A category change can clear endParam through resetDrawState, which is why a
                // missing geometry is reported here.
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
                // The address widgets' values are passed when they are AGSelectParam; otherwise the
                // stored start and end points are used.
                AGSelectParam startParam = mFormPresenter.getWidget("startAddress_qdmc").getValue() instanceof AGSelectParam ? (AGSelectParam) mFormPresenter.getWidget("startAddress_qdmc").getValue() : this.startParam;
                AGSelectParam endParam = mFormPresenter.getWidget("endAddress_zdmc").getValue() instanceof AGSelectParam ? (AGSelectParam) mFormPresenter.getWidget("endAddress_zdmc").getValue() : this.endParam;
                // Only visibility is sent, not values: "1" for visible widgets and "0" for hidden
                // ones.
                Map<String, String> nameAndValueMap = new HashMap<>();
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

    // 设施类型变化时清除已绘制的图形，并恢复绘制按钮文字
    private void resetDrawState(int targetType) {
        // When the facility's drawing type changes, the old geometry is dropped so submit asks for
        // a new drawing; the same type keeps it, and drawLocked skips all of this.
        if (drawLocked) {
            return;
        }
        if (roadType != targetType) {
            roadType = targetType;
            endParam = null;
            WEUIButton rdBtn = (WEUIButton) mFormPresenter.getWidget("map_btn").getButton();
            rdBtn.setText("绘制设施空间图形");
        }
    }

    /**
     * Redraws the facility help only when switching between the two variants, tracked by
     * helpState, so repeated calls with the same flag do nothing.
     */
    private void showFacilityHelp(boolean showZyzct){
            if (helpState != 1 && showZyzct) {
                HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getRoadFacilitlyHelp(showZyzct));
                helpState = 1;
            } else if (helpState != 0 && !showZyzct) {
                HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getRoadFacilitlyHelp(showZyzct));
                helpState = 0;
            }
    }

    /**
     * Reacts to option changes by showing, hiding, clearing or reloading linked widgets. The
     * facility form handles zycztlb, sslx and yh; the three road forms handle the unit yes/no
     * fields, road grade, the main/branch switch, width and left-turn options, the green belt, the
     * exclusive 无 in qydzgz and the survey choice.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object extra, boolean fromUserInput) {
        String code = widget.getElement().getElementCode();
        if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            AGMultiCheck jgxsWidget = (AGMultiCheck) mFormPresenter.getWidget("jgxs").getView();
            if ("zycztlb".equals(code)) {
                // Each zycztlb choice first resets the shared fields: isfl, hdhcdsl and qtzycztlb
                // hidden, qtzycztlb cleared, jgxs shown, yh hidden.
                mFormPresenter.getWidget("isfl").setVisible(false);
                mFormPresenter.getWidget("hdhcdsl").setVisible(false);
                mFormPresenter.getWidget("qtzycztlb").setVisible(false);
                mFormPresenter.getWidget("qtzycztlb").setValue("");
                mFormPresenter.getWidget("jgxs").setVisible(true);
                mFormPresenter.getWidget("yh").setVisible(false);
                // Drawing types per category: a label containing 以上 but not 涵洞 uses 2, 桥梁 uses 2,
                // 4m以上涵洞 uses 1, 环岛 uses 0, 隧道 uses 2, 高架, 立交 and 交叉口 use 1, and 其他重要地 and all
                // others use 0. The 涵洞 exclusion keeps 4m以上涵洞 out of the first branch.
                if (value.toString().contains("以上") && !value.toString().contains("涵洞")) {
                    mFormPresenter.getWidget("wzmc").setVisible(true);
                    mFormPresenter.getWidget("yh").setVisible(true);
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems("road_luji_jgxs"));
                    resetDrawState(2);
                } else if ("桥梁".equals(value.toString()) || "4m以上涵洞".equals(value.toString())) {
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    mFormPresenter.getWidget("jgxs").setVisible(false);
                    if ("桥梁".equals(value.toString())) {
                        resetDrawState(2);
                    } else {
                        resetDrawState(1);
                    }
                } else if ("环岛".equals(value.toString())) {
                    mFormPresenter.getWidget("hdhcdsl").setVisible(true);
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    mFormPresenter.getWidget("jgxs").setVisible(false);
                    resetDrawState(0);
                } else if ("隧道".equals(value.toString())) {
                    // 隧道 shows hdhcdsl but clears it, and reloads jgxs from road_sd_jgxs.
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems(("road_sd_jgxs")));
                    mFormPresenter.getWidget("hdhcdsl").setVisible(true);
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    mFormPresenter.getWidget("hdhcdsl").setValue("");
                    resetDrawState(2);
                } else if ("高架".equals(value.toString())) {
                    mFormPresenter.getWidget("jgxs").setVisible(false);
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    mFormPresenter.getWidget("isfl").setVisible(true);
                    resetDrawState(1);
                } else if ("立交".equals(value.toString())) {
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems(("road_lj_jgxs")));
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    resetDrawState(1);
                } else if ("交叉口".equals(value.toString())) {
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems(("road_jck_jgxs")));
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    resetDrawState(1);
                } else if ("其他重要地".equals(value.toString())) {
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems(("road_sc_kklb")));
                    mFormPresenter.getWidget("wzmc").setVisible(true);
                    mFormPresenter.getWidget("qtzycztlb").setVisible(true);
                    resetDrawState(0);
                } else {
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems(("road_sc_kklb")));
                    mFormPresenter.getWidget("wzmc").setVisible(true);
                    resetDrawState(0);
                }
            } else if ("sslx".equals(code)) {
                // sslx decides whether zycztlb lists 重要承灾体 or 沿线设施 categories and relabels both
                // option widgets; 沿线设施 also resets the drawing type to 0.
                AGMultiCheck zycztlbWidget = (AGMultiCheck) mFormPresenter.getWidget("zycztlb").getView();
                mFormPresenter.getWidget("isfl").setVisible(false);
                if ("重要承灾体".equals(value.toString())) {
                    showFacilityHelp(true);
                    zycztlbWidget.setTextViewName("重要承灾体类别");
                    mFormPresenter.getWidget("zycztlb").initData(mFormPresenter.getDictItemsOrTreeItems("road_zyczt"));
                    jgxsWidget.setTextViewName("结构形式");
                }else if("沿线设施".equals(value.toString())){
                    showFacilityHelp(false);
                    zycztlbWidget.setTextViewName("沿线设施类别");
                    mFormPresenter.getWidget("zycztlb").initData(mFormPresenter.getDictItemsOrTreeItems("road_yxss"));
                    resetDrawState(0);
                    jgxsWidget.setTextViewName("开口类别");
                }
            } else if ("yh".equals(code)) {
                // yh treats 无 as exclusive: picking 无 leaves only 无 and closes the popup, and
                // picking anything while 无 is selected replaces the selection with that item.
                NewAGMultiCheck yh = (NewAGMultiCheck) mFormPresenter.getWidget("yh").getView();
                if (yh != null && "无".equals(value.toString())) {
                    ArrayList<String> selected = new ArrayList<>();
                    selected.add("无");
                    yh.getPopuWindow().setSelectedItems(selected);
                    yh.getPopuWindow().dismiss();
                } else if (yh != null && yh.getPopuWindow().getSelectedItems().contains("无")) {
                    yh.getPopuWindow().clearSelection();
                    ArrayList<String> selected = new ArrayList<>();
                    selected.add(value.toString());
                    yh.getPopuWindow().setSelectedItems(selected);
                }
            }
        } else if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO") || mFormCode.equals("FROM_ROADSECTION_INFO") || mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")) {

            // An empty value or 无法查明 hides and clears the matching unit name; any other value
            // shows it. The same rule applies to each of the four yes/no fields below.
            if ("jsdwyw".equals(code)) {
                if (StringUtil.isNull(value.toString()) || "无法查明".equals(value.toString())) {
                    mFormPresenter.getWidget("jsdw").setVisible(false);
                    mFormPresenter.getWidget("jsdw").setValue("");
                } else {
                    mFormPresenter.getWidget("jsdw").setVisible(true);
                }
            }

            if ("jsdwyw_unmainroad".equals(code)) {
                if (StringUtil.isNull(value.toString()) || "无法查明".equals(value.toString())) {
                    mFormPresenter.getWidget("jsdw_unmainroad").setVisible(false);
                    mFormPresenter.getWidget("jsdw_unmainroad").setValue("");
                } else {
                    mFormPresenter.getWidget("jsdw_unmainroad").setVisible(true);
                }
            }

            if ("sjdwyw".equals(code)) {
                if (StringUtil.isNull(value.toString()) || "无法查明".equals(value.toString())) {
                    mFormPresenter.getWidget("sjdw").setVisible(false);
                    mFormPresenter.getWidget("sjdw").setValue("");
                } else {
                    mFormPresenter.getWidget("sjdw").setVisible(true);
                }
            }
            if ("sjdwyw_unmainroad".equals(code)) {
                if (StringUtil.isNull(value.toString()) || "无法查明".equals(value.toString())) {
                    mFormPresenter.getWidget("sjdw_unmainroad").setVisible(false);
                    mFormPresenter.getWidget("sjdw_unmainroad").setValue("");
                } else {
                    mFormPresenter.getWidget("sjdw_unmainroad").setVisible(true);
                }
            }

            // qydzgz exists only on section forms, so the base info form leaves this null.
            NewAGMultiCheck multiCheck = null;
            if(!mFormCode.equals("QG_FROM_ROADBASEINFO_INFO"))
                multiCheck = (NewAGMultiCheck) mFormPresenter.getWidget("qydzgz").getView();

            // 主辅路类型，"2" 表示辅路
            String highRoadType = "1";
            if(null != mFormPresenter.getWidget("highRoadType")) {
                highRoadType = String.valueOf(mFormPresenter.getWidget("highRoadType").getValue());
            }

            // 道路等级
            if ("dldj".equals(code)) {
                // A new road grade first resets to the main layout; only 快速路 shows bhfzdlbs, and
                // any other grade clears it and hides highRoadType at "1".
                setUnMainRoadWidgetsVisible(false);
                applySectionVisibility(true);

                if ("其他".equals(value.toString())) {
                    mFormPresenter.getWidget("qtdldj").setVisible(true);
                } else {
                    mFormPresenter.getWidget("qtdldj").setVisible(false);
                    mFormPresenter.getWidget("qtdldj").setValue("");
                }
                // 快速路时显示主辅路选择项
                if ("快速路".equals(value.toString())) {
                    mFormPresenter.getWidget("bhfzdlbs").setVisible(true);
                } else {
                    mFormPresenter.getWidget("bhfzdlbs").setVisible(false);
                    mFormPresenter.getWidget("bhfzdlbs").setValue("");
                    setUnMainRoadWidgetsVisible(false);
                    applySectionVisibility(true);

                    mFormPresenter.getWidget("highRoadType").setVisible(false);
                    mFormPresenter.getWidget("highRoadType").setValue("1");
                }
            } else if ("bhfzdlbs".equals(code)){

                // bhfzdlbs 是 shows the main/branch switch; anything else returns to the main
                // layout with the switch hidden at "1".
                if ("是".equals(value.toString())) {
                    mFormPresenter.getWidget("highRoadType").setVisible(true);
                } else {
                    setUnMainRoadWidgetsVisible(false);
                    applySectionVisibility(true);
                    mFormPresenter.getWidget("highRoadType").setVisible(false);
                    mFormPresenter.getWidget("highRoadType").setValue("1");

                }
            } else if ("highRoadType".equals(code)){
                // 主路 shows main fields and hides branch fields; 辅路 does the reverse, and
                // applySectionVisibility(false) also sets preferUnmainRoad to false.
                if ("主路".equals(value.toString())) {
                    setUnMainRoadWidgetsVisible(false);

                    applySectionVisibility(true);
                } else if ("辅路".equals(value.toString())) {
                    setUnMainRoadWidgetsVisible(true);
                    applySectionVisibility(false);
                }
            } else if ("zzjdcdkd".equals(code)) {
                if ("其他".equals(value.toString())) {
                    mFormPresenter.getWidget("qtzzjdcdkd").setVisible(true);
                } else {
                    mFormPresenter.getWidget("qtzzjdcdkd").setVisible(false);
                    mFormPresenter.getWidget("qtzzjdcdkd").setValue("");
                }
            } else if ("zzjdcdkd_unmainroad".equals(code)) {
                // Branch option changes apply only while highRoadType is "2".
                if ("2".equals(highRoadType)) {
                    if ("其他".equals(value.toString())) {
                        mFormPresenter.getWidget("qtzzjdcdkd_unmainroad").setVisible(true);
                    } else {
                        mFormPresenter.getWidget("qtzzjdcdkd_unmainroad").setVisible(false);
                        mFormPresenter.getWidget("qtzzjdcdkd_unmainroad").setValue("");
                    }
                }
            } else if ("sfjfhx".equals(code)) {
                // A user choosing 是 fixes the left-turn width at "0" and locks it. In states 1 and
                // 2 any other change, including a set of 是 that is not from user input, unlocks
                // and clears the width.
                if ("是".equals(value.toString()) && fromUserInput) {
                    mFormPresenter.getWidget("zzfjdcdkd").setValue("0");
                    mFormPresenter.getWidget("zzfjdcdkd").setEnable(false);
                } else {
                    if (mFormState == 1 || mFormState == 2) {
                        mFormPresenter.getWidget("zzfjdcdkd").setEnable(true);
                        mFormPresenter.getWidget("zzfjdcdkd").setValue("");
                    }
                }
            } else if ("sfjfhx_unmainroad".equals(code)) {
                if ("2".equals(highRoadType)) {
                    if ("是".equals(value.toString()) && fromUserInput) {
                        mFormPresenter.getWidget("zzfjdcdkd_unmainroad").setValue("0");
                        mFormPresenter.getWidget("zzfjdcdkd_unmainroad").setEnable(false);
                    } else {
                        if (mFormState == 1 || mFormState == 2) {
                            mFormPresenter.getWidget("zzfjdcdkd_unmainroad").setEnable(true);
                            mFormPresenter.getWidget("zzfjdcdkd_unmainroad").setValue("");
                        }
                    }
                }
            } else if ("zjycdzx".equals(code)) {
                // zjycdzxsj is hidden for 无 and shown for any other value.
                if ("无".equals(value.toString())) {
                    mFormPresenter.getWidget("zjycdzxsj").setVisible(false);
                } else {
                    mFormPresenter.getWidget("zjycdzxsj").setVisible(true);
                }
            } else if ("zjycdzx_unmainroad".equals(code)) {
                if ("2".equals(highRoadType)) {
                    if ("无".equals(value.toString())) {
                        mFormPresenter.getWidget("zjycdzxsj_unmainroad").setVisible(false);
                    } else {
                        mFormPresenter.getWidget("zjycdzxsj_unmainroad").setVisible(true);
                    }
                }
            } else if (code.contains("qydzgz")) {
                // The exclusive 无 rule used for yh is applied to qydzgz and its branch copy.
                if ("qydzgz".equals(code)) {
                    multiCheck = (NewAGMultiCheck) mFormPresenter.getWidget("qydzgz").getView();
                } else if ("qydzgz_unmainroad".equals(code)) {
                    multiCheck = (NewAGMultiCheck) mFormPresenter.getWidget("qydzgz_unmainroad").getView();
                }
                if (multiCheck != null && "无".equals(value.toString())) {
                    ArrayList<String> selected = new ArrayList<>();
                    selected.add("无");
                    multiCheck.getPopuWindow().setSelectedItems(selected);
                    multiCheck.getPopuWindow().dismiss();
                } else if (multiCheck != null && multiCheck.getPopuWindow().getSelectedItems().contains("无")) {
                    multiCheck.getPopuWindow().clearSelection();
                    ArrayList<String> selected = new ArrayList<>();
                    selected.add(value.toString());
                    multiCheck.getPopuWindow().setSelectedItems(selected);
                }
            } else if ("xcdcqk".equals(code)) {
                NewAGMultiCheck xcdcqk = (NewAGMultiCheck) widget.getView();
                // Only a user choosing 不需要调查 shows the reason field; once initFormData is set it
                // also shows a notice that cannot be cancelled and a red tag. Any other value
                // hides the reason and, after loading, clears the tag.
                if ("不需要调查".equals(value) && fromUserInput) {//选了不需要调查时显示不调查原因，并给出提示信息
                    mFormPresenter.getWidget("bxdcyy").setVisible(true);
                    if (initFormData) {
                        DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "您已选择不需要调查，所有调查指标将不保存。", (DialogInterface dialog, int which) -> dismissDialog(dialog, which));
                        xcdcqk.setRedtagText("您已选择不需要调查，所有调查指标将不保存。");
                    }
                } else {
                    mFormPresenter.getWidget("bxdcyy").setVisible(false);
                    if (initFormData) {
                        xcdcqk.setRedtagText("");
                    }
                }
            }
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void showSampleResultButton() {
        if(getActivity() == null){
            return;
        }
        // The host must be a RoadFormActivity, since it is cast directly; no history leaves the
        // button hidden.
        final List mSampleResultHisList = ((RoadFormActivity)getActivity()).mSampleResultHisList;
        if(mSampleResultHisList == null || mSampleResultHisList.isEmpty()){
            return;
        }
        BaseFormWidget widget = mFormPresenter.getWidget("hcjg");
        widget.setVisible(true);
        widget.getButton().setEnabled(true);
        // The button opens a dialog listing the sample result history.
        widget.getButton().setOnClickListener((v) -> showCheckResults(mSampleResultHisList,v));
    }

    private void showCheckResults(List mSampleResultHisList, View view) {
        CheckResultDialog.showTipDialog(getActivity(),mSampleResultHisList);
    }

    /**
     * Publishes the given list to RoadFacilityManager and redraws the section UI. Old cells are
     * removed and counters reset. With several sections each adds its length to currentLength and,
     * on the list form, gets a numbered cell that opens the detail screen; with one section its
     * values and photos go into this form. Finally setData2 fills the widgets.
     */
    @Override
    public void changeSectionFragment(final List<RoadSectionInfoBean> sectionList) {
        RoadFacilityManager.getInstance().setRoadSectionInfoBeanList(sectionList);
        roadSectionInfoBeanList = sectionList;
        if (cellList.size() > 0) {
            for (WEUICell cell : cellList) {
                mFormPresenter.removeViews(cell);
            }
            index = 0;
            currentLength = 0d;
        }
        cellList.clear();
        Map<String, Object> sectionMap = new HashMap<>();
        if (sectionList.size() > 1) {
            for (RoadSectionInfoBean roadSectionInfoBean : sectionList) {
                currentSectionInfo = roadSectionInfoBean;
                index++;
                // Lengths are summed in kilometres, e.g. "1.2" and "0.85" give 2.05; blank lengths
                // are skipped.
                if (!TextUtils.isEmpty(roadSectionInfoBean.getSectionLength())) {
                    Double sectionLength = Double.valueOf(roadSectionInfoBean.getSectionLength());
                    currentLength += sectionLength;
                }

                if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)) {
                    cellWidget = new WEUICell(getActivity());
                    cellWidget.setCanNav(true);
                    cellWidget.setId(index);
                    // Tags ROAD_SECTION_TAG1 onward let ld and highlightHtkProblems find a
                    // section's cell, and the view ID is the one-based index the click handler
                    // uses.
                    cellWidget.setTag("ROAD_SECTION_TAG" + index);
                    String chineseNum = int2chineseNum(index);
                    cellWidget.setName("道路分段" + chineseNum);
                    String sectionLength = roadSectionInfoBean.getSectionLength();
                    if (!TextUtils.isEmpty(sectionLength)) {
                        // The stored length is rounded half up to two places and written back into
                        // the bean, e.g. "1.256" becomes "1.26" and "2" becomes "2.00".
                        double length = Double.parseDouble(sectionLength);// 保留2位小数
                        roadSectionInfoBean.setSectionLength(String.valueOf(new BigDecimal(length).setScale(2, RoundingMode.HALF_UP)));
                    }
                    if (roadSectionInfoBean.getRoadSectionInfos() != null && roadSectionInfoBean.getRoadSectionInfos().get("dcLength") != null) {
                        cellWidget.setContent("");
                    } else {
                        cellWidget.setContent("");
                    }
                    cellWidget.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            // The click reads the state from MyTaskManager; state 2 opens the
                            // detail read-only with isCanEdit false, and other states pass
                            // getFormState().
                            int mFormState = MyTaskManager.getInstance().getStatus();
                            // The one-based view ID indexes the list captured when the cells were
                            // built.
                            RoadSectionInfoBean sectionInfo = sectionList.get(id - 1);
                            Intent intent = new Intent(getContext(), RoadBaseInfoSectionActivity.class);
                            IntentLike intentLike = IntentLike.getClearIntentLike();
                            ArrayList<FileBean> photos = new ArrayList<>();
                            ArrayList<FileBean> unMainRoadPhotos = new ArrayList<>();
                            // Photo lists are copied into new ArrayLists so they can travel as
                            // extras.
                            photos.addAll(sectionInfo.getPhotos());
                            unMainRoadPhotos.addAll(sectionInfo.getUnMainRoadPhotos());
                            if (roadParam != null)
                                intentLike.putExtra("roadParam", roadParam);
                            else
                                intentLike.putExtra("roadParam", startParam);
                            intentLike.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);
                            intentLike.putExtra("EXTRA_SECTION_CHANGEHIS", mSampleChangeHis);
                            intentLike.putExtra("EXTRA_SECTION_SAMPLEITEMINFO", mSampleItemInfoPopUpMaps);
                            intentLike.putExtra("EXTRA_TARGETCANEDIT", targetCanEdit);
                            intentLike.putExtra("EXTRA_PPAS", mPPass);
                            intentLike.putExtra("EXTRA_DCSJ", mDcsj);
                            intentLike.putExtra("bh", mBh);
                            intentLike.putExtra("startDetailAddress", sectionInfo.getStartParam());
                            intentLike.putExtra("endDetailAddress", sectionInfo.getEndParam());
                            intentLike.putExtra("sectionLength", sectionInfo.getSectionLength());
                            intentLike.putExtra("photos", photos);
                            intentLike.putExtra("EXTRA_TASKID", isSample ? mSampleTaskId
                                    : MyTaskManager.getInstance().getMyTaskId());
                            intentLike.putExtra("unMainRoadphotos", unMainRoadPhotos);
                            intentLike.putExtra("sectionParam", JsonUtil.getJson(sectionInfo.getRoadSectionInfos()));
                            intentLike.putExtra("sectionIndex", id - 1);
                            // The main ID falls back to the section's own ID when none was set.
                            intentLike.putExtra("mainRoadId", StringUtil.isEmpty(sectionInfo.getMainRoadId()) ?
                                    sectionInfo.getId() : sectionInfo.getMainRoadId());
                            intentLike.putExtra("unMainRoadId", sectionInfo.getUnMainRoadId());
                            intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
                            intentLike.putExtra("hxkdCyx", sectionInfo.getRoadSectionInfos().get("hxkdCyx"));
                            intentLike.putExtra("hxkdCyx_unmainroad", sectionInfo.getRoadSectionInfos().get("hxkdCyx_unmainroad"));
                            if (htkStatus != null) {
                                intentLike.putExtra("EXTRA_HTK_STATUS", htkStatus);
                                intentLike.putExtra("EXTRA_HTK_TYPE", htkType);
                            }

                            if (mFormState == 2) {
                                intentLike.putExtra(FormFragment.EXTRA_FORM_STATE, 3);
                                intentLike.putExtra("isCanEdit", false);
                            } else {
                                intentLike.putExtra(FormFragment.EXTRA_FORM_STATE, getFormState());
                            }
                            // Results from the section screen come back under request code MODIFY_ROAD.
                            startActivityForResult(intent, MODIFY_ROAD);
                        }
                    });
                    // Cells are added below the checkRoadSectionListBtn widget and tracked for
                    // later removal.
                    mFormPresenter.addViews("checkRoadSectionListBtn", 1, cellWidget);
                    cellList.add(cellWidget);
                }
            }
        } else if (sectionList.size() == 1) {
            // With exactly one section its values are copied, minHxkd is split into min and max,
            // its stored length is added, and photos fill empty pickers.
            RoadSectionInfoBean roadSectionInfoBean = sectionList.get(0);
            Map<String, String> extraAttrs = roadSectionInfoBean.getRoadSectionInfos();
            ArrayList<FileBean> photos = (ArrayList<FileBean>) roadSectionInfoBean.getPhotos();
            ArrayList<FileBean> unMainRoadPhotos = (ArrayList<FileBean>) roadSectionInfoBean.getUnMainRoadPhotos();

            // minHxkd holds "min,max"
            String minHxkd = extraAttrs.get("minHxkd");
            // The bean's own map is changed in place to hold the split parts; setData2 joins them
            // again as "min,max" for the widget.
            if (minHxkd != null) {
                String[] split = minHxkd.split(",", -1);
                extraAttrs.put("minHxkd", split[0]);
                extraAttrs.put("maxHxkd", split[1]);
            }

            for (Map.Entry<String, String> entry : extraAttrs.entrySet()) {
                sectionMap.put(entry.getKey(), entry.getValue());
            }
            sectionMap.put("sectionLength", roadSectionInfoBean.getSectionLength());
            setPic(photos);
            if (roadSectionInfoBean.getUnMainRoadPhotos().size() > 0)
                setUnMainRoadPic(unMainRoadPhotos);
        }
        // fdsl shows 1 for zero or one section and the count otherwise. A single section keeps the
        // main layout, and when its dldj code is "1" with bhfzdlbs "1" the switch appears and the
        // layout follows its value; several sections hide the section fields so only the cells
        // remain.
        if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)) {
            sectionCountInfo = new RoadSectionCountInfoBean();
            sectionCountInfo.setIndex(index);
            sectionCountInfo.setTotalLength(currentLength);
            if (sectionList.size() <= 1) {
                mFormPresenter.setWidgetValue("fdsl", String.valueOf(1));
                applyMainRoadVisibility(true);
                if (sectionMap.get("dldj") != null && "1".equals(sectionMap.get("dldj").toString()) &&
                        sectionMap.get("bhfzdlbs") != null &&
                        "1".equals(sectionMap.get("bhfzdlbs").toString())) {
                    mFormPresenter.setWidgetVisible("highRoadType", true);
                    String highRoadType = mFormPresenter.getWidget("highRoadType").getValue().toString();
                    if ("1".equals(highRoadType.toString())) {
                        setUnMainRoadWidgetsVisible(false);
                        applySectionVisibility(true);
                    } else if ("2".equals(highRoadType.toString())) {
                        setUnMainRoadWidgetsVisible(true);
                        applySectionVisibility(false);
                    }
                }
            } else

            {
                mFormPresenter.setWidgetValue("fdsl", String.valueOf(sectionCountInfo.getIndex()));
                applyMainRoadVisibility(false);
            }
            setData2(sectionMap);
        } else

        {
            setData2(sectionMap);
        }
    }

    private int getFormState() {
        FragmentActivity activity = getActivity();
        if (activity instanceof RoadFormActivity) {
            return ((RoadFormActivity) activity).mFormState;
        }
        return 1;
    }

    public String getFdNum() {
        // Current text of the section count field fdsl; the widget must be an AGEditText.
        AGEditText widget = (AGEditText) mFormPresenter.getWidget("fdsl").getView();
        return widget.getValue();
    }

    /**
     * Shows or hides the non-main-road widgets, taking the current dictionary selections into account.
     */
    private void setUnMainRoadWidgetsVisible(boolean isCaptured) {
        // Applies isCaptured to every branch field, but each dependent field is shown only when
        // its controlling option allows it: 其他 for other-text fields, 一幅路, 三幅路 or 其他 for
        // ysfllmkd_unmainroad, 两幅路 or 四幅路 for the split widths, a unit yes/no value other than
        // empty or "1", and a green belt other than 无 or empty. Option codes are compared by
        // dictionary label.
        if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode) || "FROM_ROADSECTION_INFO".equals(mFormCode)) {
            mFormPresenter.setWidgetVisible("tcrq_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("lfxs_unmainroad", isCaptured);
            List<? extends IDictItem> dictItems = mFormPresenter.getDictItemsOrTreeItems("road_lfxs");
            String lfxs = String.valueOf(mFormPresenter.getWidget("lfxs_unmainroad").getValue());
            // A failed label lookup counts as no choice, which hides the dependent fields.
            try {
                for (IDictItem dictItem : dictItems) {
                    if (dictItem.getValue().equals(lfxs)) {
                        lfxs = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                lfxs = "";
            }
            if ("其他".equals(lfxs)) {
                mFormPresenter.setWidgetVisible("qtlfxs_unmainroad", isCaptured);
            } else {
                mFormPresenter.setWidgetVisible("qtlfxs_unmainroad", false);
            }
            if ("一幅路".equals(lfxs) || "三幅路".equals(lfxs) || "其他".equals(lfxs)) {
                mFormPresenter.setWidgetVisible("ysfllmkd_unmainroad", isCaptured);
            } else {
                mFormPresenter.setWidgetVisible("ysfllmkd_unmainroad", false);
            }
            if ("两幅路".equals(lfxs) || "四幅路".equals(lfxs)) {
                mFormPresenter.setWidgetVisible("esflzc_unmainroad", isCaptured);
                mFormPresenter.setWidgetVisible("esflyc_unmainroad", isCaptured);
            } else {
                mFormPresenter.setWidgetVisible("esflzc_unmainroad", false);
                mFormPresenter.setWidgetVisible("esflyc_unmainroad", false);
            }

            mFormPresenter.setWidgetVisible("jdcdsds_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("jdcds_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("zzjdcdkd_unmainroad", isCaptured);
            List<? extends IDictItem> dictItems4 = mFormPresenter.getDictItemsOrTreeItems("road_jdckd");
            String zzjdcdkd = String.valueOf(mFormPresenter.getWidget("zzjdcdkd_unmainroad").getValue());
            try {
                for (IDictItem dictItem : dictItems4) {
                    if (dictItem.getValue().equals(zzjdcdkd)) {
                        zzjdcdkd = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                zzjdcdkd = "";
            }
            if ("其他".equals(zzjdcdkd)) {
                mFormPresenter.setWidgetVisible("qtzzjdcdkd_unmainroad", isCaptured);
            } else {
                mFormPresenter.setWidgetVisible("qtzzjdcdkd_unmainroad", false);
            }
            mFormPresenter.setWidgetVisible("sfjfhx_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("zzfjdcdkd_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("zzrxdkd_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("minHxkd_unmainroad", isCaptured);
            // sfjfhx_unmainroad "1" locks the branch left-turn width at "0" every time the branch
            // fields are laid out.
            if (TextUtils.equals("1", (String) mFormPresenter.getWidget("sfjfhx_unmainroad").getValue())) {
                mFormPresenter.getWidget("zzfjdcdkd_unmainroad").setEnable(false);
                mFormPresenter.setWidgetValue("zzfjdcdkd_unmainroad", "0");
            }

            mFormPresenter.setWidgetVisible("sjsd_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("jsdwyw_unmainroad", isCaptured);
            if (isCaptured) {
                String jsdwyw = String.valueOf(mFormPresenter.getWidget("jsdwyw_unmainroad").getValue());
                if (StringUtil.isNull(jsdwyw) || "1".equals(jsdwyw)) {
                    mFormPresenter.setWidgetVisible("jsdw_unmainroad", false);
                } else {
                    mFormPresenter.setWidgetVisible("jsdw_unmainroad", true);
                }
            } else {
                mFormPresenter.setWidgetVisible("jsdw_unmainroad", false);
            }
            mFormPresenter.setWidgetVisible("sjdwyw_unmainroad", isCaptured);
            if (isCaptured) {
                String sjdwyw = String.valueOf(mFormPresenter.getWidget("sjdwyw_unmainroad").getValue());
                if (StringUtil.isNull(sjdwyw) || "1".equals(sjdwyw)) {
                    mFormPresenter.setWidgetVisible("sjdw_unmainroad", false);
                } else {
                    mFormPresenter.setWidgetVisible("sjdw_unmainroad", true);
                }
            } else {
                mFormPresenter.setWidgetVisible("sjdw_unmainroad", false);
            }
            mFormPresenter.setWidgetVisible("gldw_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("yhdw_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("sjjdkzsf_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("qydzgz_unmainroad", isCaptured);
            mFormPresenter.setWidgetVisible("zjycdzx_unmainroad", isCaptured);
            List<? extends IDictItem> dictItems5 = mFormPresenter.getDictItemsOrTreeItems("road_dzx");
            String zjycdzx = String.valueOf(mFormPresenter.getWidget("zjycdzx_unmainroad").getValue());
            try {
                for (IDictItem dictItem : dictItems5) {
                    if (dictItem.getValue().equals(zjycdzx)) {
                        zjycdzx = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                zjycdzx = "";
            }
            if (!"无".equals(zjycdzx) && !"".equals(zjycdzx))
                mFormPresenter.setWidgetVisible("zjycdzxsj_unmainroad", isCaptured);
            else
                mFormPresenter.setWidgetVisible("zjycdzxsj_unmainroad", false);
            mFormPresenter.setWidgetVisible("photos_unmainroad", isCaptured);
        }
    }

    /**
     * Turns a section's value map into visibility flags for the detail screen, "1" visible and "0"
     * hidden. Option fields add flags for the fields they control, using dictionary labels;
     * bhfzdlbs, dlmc, dlbh, qtdldj and the hxkdCyx keys add nothing; any other key gets "1" unless
     * a flag already exists, so a controlling option's flag wins whichever key comes first.
     */
    private Map<String,String> toFlagValues(Map<String, String> map) {
        Map<String, String> flagValues = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if ("lfxs".equals(entry.getKey())) { ///隔离形式
                List<? extends IDictItem> road_lfxs = mFormPresenter.getDictItemsOrTreeItems("road_lfxs");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_lfxs) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                // E.g. lfxs with label 两幅路 gives qtlfxs "0", ysfllmkd "0", and esflzc and esflyc
                // "1".
                if ("其他".equals(value)) {
                    flagValues.put("qtlfxs", "1");//显示隔离形式（其他）
                } else {
                    flagValues.put("qtlfxs", "0");//隐藏隔离形式（其他）
                }
                if ("一幅路".equals(value) || "三幅路".equals(value) || "其他".equals(value)) {
                    flagValues.put("ysfllmkd", "1");//显示路面宽度
                } else {
                    flagValues.put("ysfllmkd", "0");//隐藏路面宽度
                }
                if ("两幅路".equals(value) || "四幅路".equals(value) ) {
                    flagValues.put("esflzc", "1");//显示(二事分流——组合)
                    flagValues.put("esflyc", "1");//显示(二事分流——已存在)
                } else {
                    flagValues.put("esflzc", "0");//隐藏(二事分流——组合)
                    flagValues.put("esflyc", "0");//隐藏(二事分流——已存在)
                }
            } else if ("zzjdcdkd".equals(entry.getKey())) { //机动车道道路宽度
                List<? extends IDictItem> road_jdckd = mFormPresenter.getDictItemsOrTreeItems("road_jdckd");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_jdckd) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                if ("其他".equals(value)) {
                    flagValues.put("qtzzjdcdkd", "1");//显示(机动车道道路宽度其他)
                } else {
                    flagValues.put("qtzzjdcdkd", "0");//隐藏(机动车道道路宽度其他)
                }
            } else if ("zjycdzx".equals(entry.getKey())) {//中间一侧带状绿化带形式
                List<? extends IDictItem> road_dzx = mFormPresenter.getDictItemsOrTreeItems("road_dzx");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_dzx) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                if ("无".equals(value) || "".equals(value)) {
                    flagValues.put("zjycdzxsj", "0");//隐藏(中间一侧带状绿化带形式的其他)
                } else {
                    flagValues.put("zjycdzxsj", "1");//显示(中间一侧带状绿化带形式的其他)
                }
            } else if ("sjdwyw".equals(entry.getKey())) {//设计单位有无资料
                List<? extends IDictItem> road_sydw = mFormPresenter.getDictItemsOrTreeItems("road_sydw");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_sydw) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                if ("无法查明".equals(value) || "".equals(value)) {
                    flagValues.put("sjdw", "0");//选择隐藏(设计单位)
                } else {
                    flagValues.put("sjdw", "1");//选择显示(设计单位)
                }
            } else if ("jsdwyw".equals(entry.getKey())) {//建设单位有无资料
                List<? extends IDictItem> road_jsdw = mFormPresenter.getDictItemsOrTreeItems("road_jsdw");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_jsdw) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                if ("无法查明".equals(value) || "".equals(value)) {
                    flagValues.put("jsdw", "0");//选择隐藏(建设单位)
                } else {
                    flagValues.put("jsdw", "1");//选择显示(建设单位)
                }
            } else if ("dldj".equals(entry.getKey())) {//道路等级
                List<? extends IDictItem> road_dldj = mFormPresenter.getDictItemsOrTreeItems("road_level");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_dldj) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                // Only the label 快速路 makes bhfzdlbs visible.
                if ("快速路".equals(value) && StringUtil.isNotNull(value)) {
                    flagValues.put("bhfzdlbs", "1");//选择显示bhfzdlbs
                } else {
                    flagValues.put("bhfzdlbs", "0");//选择隐藏bhfzdlbs
                }

            } else if ("bhfzdlbs".equals(entry.getKey())) {

            } else if (!TextUtils.isEmpty(flagValues.get(entry.getKey()))) {

            } else if ("dlmc".equals(entry.getKey())) {

            } else if ("dlbh".equals(entry.getKey())) {

            } else if ("qtdldj".equals(entry.getKey())) {

            } else if ("hxkdCyx".equals(entry.getKey())) {

            } else if ("hxkdCyx_unmainroad".equals(entry.getKey())) {

            } else {
                flagValues.put(entry.getKey(), "1");
            }

        }
        return flagValues;
    }

    //巡查支路进行表单字段显示隐藏时的逻辑操作
    private void applySectionVisibility(boolean isShow){
        String value;
        boolean showValue;

        // Shows or hides every main-road field and records isShow in preferUnmainRoad, which
        // decides whose ID, change history and check items the sample code uses. Dependent fields
        // follow their options as in setUnMainRoadWidgetsVisible, and sfjfhx "1" keeps zzfjdcdkd
        // at "0". It ends by showing sample info for the half now on screen.
        if( "FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)
          || "FROM_ROADSECTION_INFO".equals(mFormCode)){
            preferUnmainRoad=isShow;
            mFormPresenter.setWidgetVisible("tcrq",isShow);
            mFormPresenter.setWidgetVisible("lfxs",isShow);
            List<? extends IDictItem> road_lfxs = mFormPresenter.getDictItemsOrTreeItems("road_lfxs");
            value = String.valueOf(mFormPresenter.getWidget("lfxs").getValue());
            try {
                for (IDictItem dictItem : road_lfxs) {
                    if (dictItem.getValue().equals(value)) {
                        value = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                value = "";
            }
            if ("其他".equals(value)) {
                mFormPresenter.setWidgetVisible("qtlfxs",isShow);//显示隔离形式（其他）
            } else {
                mFormPresenter.setWidgetVisible("qtlfxs",false);//隐藏隔离形式（其他）
            }
            if ("一幅路".equals(value) || "三幅路".equals(value) || "其他".equals(value)) {
                mFormPresenter.setWidgetVisible("ysfllmkd",isShow);//显示路面宽度
            } else {
                mFormPresenter.setWidgetVisible("ysfllmkd",false);//隐藏路面宽度
            }
            if ("两幅路".equals(value) || "四幅路".equals(value)) {
                mFormPresenter.setWidgetVisible("esflzc",isShow);//显示(二事分流——组合)
                mFormPresenter.setWidgetVisible("esflyc",isShow);//显示(二事分流——已存在)
            } else {
                mFormPresenter.setWidgetVisible("esflzc",false);//隐藏(二事分流——组合)
                mFormPresenter.setWidgetVisible("esflyc",false);//隐藏(二事分流——已存在)
            }
            mFormPresenter.setWidgetVisible("jdcdsds",isShow);//机动车道数单双
            mFormPresenter.setWidgetVisible("jdcds",isShow);//机动车道数
            mFormPresenter.setWidgetVisible("zzjdcdkd",isShow);//选择显示(机动车道道路宽度)
            List<? extends IDictItem> road_jdckd = mFormPresenter.getDictItemsOrTreeItems("road_jdckd");
            value = String.valueOf(mFormPresenter.getWidget("zzjdcdkd").getValue());
            try {
                for (IDictItem dictItem : road_jdckd) {
                    if (dictItem.getValue().equals(value)) {
                        value = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                value = "";
            }
            if ("其他".equals(value)) {
                mFormPresenter.setWidgetVisible("qtzzjdcdkd",isShow);//选择显示(机动车道道路宽度其他)
            } else {
                mFormPresenter.setWidgetVisible("qtzzjdcdkd",false);
            }
            mFormPresenter.setWidgetVisible("sfjfhx",isShow);//左转专用机动车车道转弯交绕行
            mFormPresenter.setWidgetVisible("zzfjdcdkd",isShow);//左转专用机动车车道宽度
            mFormPresenter.setWidgetVisible("zzrxdkd",isShow);//左转弯进口道展宽
            mFormPresenter.setWidgetVisible("minHxkd",isShow);//最小回车半径
            if (TextUtils.equals("1", (String) mFormPresenter.getWidget("sfjfhx").getValue()
            )) {
                mFormPresenter.getWidget("zzfjdcdkd").setEnable(false);
                mFormPresenter.setWidgetValue("zzfjdcdkd", "0");//左转专用机动车车道宽度，赋初值0
            }
            mFormPresenter.setWidgetVisible("sjsd",isShow);//选择显示(上下坡（采集快速路-上下坡）)
            mFormPresenter.setWidgetVisible("jsdwyw",isShow);//建设单位有无资料
            // A unit name is shown only when the main fields are shown and its yes/no value is set
            // and not "1".
            if (isShow) {
                showValue=true;
                value = String.valueOf(mFormPresenter.getWidget("jsdwyw").getValue());
                if (StringUtil.isNull(value) || "1".equals(value)) {
                    showValue=false;
                }
                mFormPresenter.setWidgetVisible("jsdw",showValue);
            } else {
                mFormPresenter.setWidgetVisible("jsdw",false);
            }
            mFormPresenter.setWidgetVisible("sjdwyw",isShow);//设计单位有无资料
            if (isShow) {
                showValue=true;
                value = String.valueOf(mFormPresenter.getWidget("sjdwyw").getValue());
                if (StringUtil.isNull(value) || "1".equals(value)) {
                    showValue=false;
                }
                mFormPresenter.setWidgetVisible("sjdw",showValue);
            } else {
                mFormPresenter.setWidgetVisible("sjdw",false);
            }
            mFormPresenter.setWidgetVisible("gldw",isShow);//管理单位存在
            mFormPresenter.setWidgetVisible("yhdw",isShow);//养护单位存在
            mFormPresenter.setWidgetVisible("sjjdkzsf",isShow);//设计接地控制是否采用交绕形式
            mFormPresenter.setWidgetVisible("qydzgz",isShow);//人行道有无铺设的地砖等问题
            mFormPresenter.setWidgetVisible("zjycdzx",isShow);//中间一侧带状绿化
            List<? extends IDictItem> road_dzx = mFormPresenter.getDictItemsOrTreeItems("road_dzx");
            value = String.valueOf(mFormPresenter.getWidget("zjycdzx").getValue());
            try {
                for (IDictItem dictItem : road_dzx) {
                    if (dictItem.getValue().equals(value)) {
                        value = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                value = "";
            }
            if (!"无".equals(value) && !"".equals(value)) {
                mFormPresenter.setWidgetVisible("zjycdzxsj",isShow);//选择显示(中间一侧带状绿化带形式的其他)
            } else {
                mFormPresenter.setWidgetVisible("zjycdzxsj",false);//选择隐藏(中间一侧带状绿化带形式的其他)
            }
            mFormPresenter.setWidgetVisible("photos",isShow);//路段照片

            // 根据道路的主支路切换巡查记录或现状照片
            showChangeHisAndSampleItemInfo();
        }
    }

    //巡查主路进行表单字段显示隐藏时的逻辑操作
    private void applyMainRoadVisibility(boolean isShow){
        String value;
        boolean showValue;

        // For the section list form, shows or hides the main fields together with dldj and
        // bhfzdlbs, while the dependent other and width fields and every branch field are hidden.
        // bhfzdlbs is shown only for a grade label that is set and is not 快速路.
        if(mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")){
            //-------------路段表单表单-----------S
            mFormPresenter.setWidgetVisible("dldj",isShow);//道路等级
            if (isShow) {
                boolean isShowBhfzdlbs=true;
                value = String.valueOf(mFormPresenter.getWidget("dldj").getValue());

                List<? extends IDictItem> road_dldj = mFormPresenter.getDictItemsOrTreeItems("road_level");
                for (IDictItem dictItem : road_dldj) {
                    if (dictItem.getValue().equals(value)) {
                        value = dictItem.getLabel();
                        break;
                    }
                }
                if (StringUtil.isNull(value) || "快速路".equals(value)) {
                    isShowBhfzdlbs=false;
                }
                mFormPresenter.setWidgetVisible("bhfzdlbs",isShowBhfzdlbs);
            } else {
                mFormPresenter.setWidgetVisible("bhfzdlbs",false);
            }
            mFormPresenter.setWidgetVisible("qtdldj",false);// 主路隐藏qtdldj其他等级
            mFormPresenter.setWidgetVisible("highRoadType",false);//隐藏主路的高架路形式highRoadType

            mFormPresenter.setWidgetVisible("tcrq",isShow);//主路图测日期
            mFormPresenter.setWidgetVisible("lfxs",isShow);//隔离形式
            mFormPresenter.setWidgetVisible("qtlfxs",false);//主路隐藏qtlfxs其他
            mFormPresenter.setWidgetVisible("ysfllmkd",false);//主路隐藏ysfllmkd路面宽度
            mFormPresenter.setWidgetVisible("esflzc",false);//主路隐藏esflzc(二事分流——组合)
            mFormPresenter.setWidgetVisible("esflyc",false);//主路隐藏esflyc(二事分流——已存在)
            mFormPresenter.setWidgetVisible("jdcdsds",isShow);//主路显示机动车道数单双
            mFormPresenter.setWidgetVisible("jdcds",isShow);//机动车道数
            mFormPresenter.setWidgetVisible("zzjdcdkd",isShow); //选择显示(机动车道道路宽度)
            mFormPresenter.setWidgetVisible("qtzzjdcdkd",false);//机动车道道路宽度其他

            mFormPresenter.setWidgetVisible("sfjfhx",isShow);//左转专用机动车车道转弯交绕行
            mFormPresenter.setWidgetVisible("zzfjdcdkd",isShow);//左转专用机动车车道宽度
            mFormPresenter.setWidgetVisible("zzrxdkd",isShow);//左转弯进口道展宽
            mFormPresenter.setWidgetVisible("minHxkd",isShow);//最小回车半径
            mFormPresenter.setWidgetVisible("sjsd",isShow);// 上下坡（采集快速路-上下坡）
            mFormPresenter.setWidgetVisible("jsdwyw",isShow);//建设单位有无资料
            if (isShow) {
                showValue=true;
                value = String.valueOf(mFormPresenter.getWidget("jsdwyw").getValue());
                if (StringUtil.isNull(value) || "1".equals(value)) {
                    showValue=false;
                }
                mFormPresenter.setWidgetVisible("jsdw",showValue);//选择显示(建设单位)
            } else {
                mFormPresenter.setWidgetVisible("jsdw",false);//选择隐藏(建设单位)
            }
            mFormPresenter.setWidgetVisible("sjdwyw",isShow);//设计单位有无资料
            if (isShow) {
                showValue=true;
                value = String.valueOf(mFormPresenter.getWidget("sjdwyw").getValue());
                if (StringUtil.isNull(value) || "1".equals(value)) {
                    showValue=false;
                }
                mFormPresenter.setWidgetVisible("sjdw",showValue);//选择显示(设计单位)
            } else {
                mFormPresenter.setWidgetVisible("sjdw",false);//选择隐藏(设计单位)
            }

            mFormPresenter.setWidgetVisible("gldw",isShow);//管理单位存在
            mFormPresenter.setWidgetVisible("yhdw",isShow);//养护单位存在
            mFormPresenter.setWidgetVisible("sjjdkzsf",isShow);//设计接地控制是否采用交绕形式
            mFormPresenter.setWidgetVisible("qydzgz",isShow);//人行道有无铺设的地砖等问题
            mFormPresenter.setWidgetVisible("zjycdzx",isShow);//中间一侧带状绿化
            mFormPresenter.setWidgetVisible("zjycdzxsj",false);//主路中间一侧带状绿化带形式的其他
            mFormPresenter.setWidgetVisible("photos",isShow);//路段照片


            // Branch fields are hidden in both cases, so the list layout never shows the branch
            // half.
            mFormPresenter.setWidgetVisible("tcrq_unmainroad",false);//隐藏主路的支路图测日期tcrq_unmainroad
            mFormPresenter.setWidgetVisible("lfxs_unmainroad",false);//隐藏主路的支路隔离形式lfxs_unmainroad
            mFormPresenter.setWidgetVisible("qtlfxs_unmainroad",false);//隐藏主路的支路其他qtlfxs_unmainroad
            mFormPresenter.setWidgetVisible("ysfllmkd_unmainroad",false);//隐藏主路的支路ysfllmkd_unmainroad
            mFormPresenter.setWidgetVisible("esflzc_unmainroad",false);//隐藏主路的支路二事分流组成esflzc_unmainroad
            mFormPresenter.setWidgetVisible("esflyc_unmainroad",false);//隐藏主路的支路二事分流已存在esflyc_unmainroad
            mFormPresenter.setWidgetVisible("jdcdsds_unmainroad",false);//隐藏主路的支路机动车道数单双jdcdsds_unmainroad
            mFormPresenter.setWidgetVisible("jdcds_unmainroad",false);//隐藏主路的支路机动车道数jdcds_unmainroad
            mFormPresenter.setWidgetVisible("zzjdcdkd_unmainroad",false);//隐藏主路的支路机动车道道路宽度zzjdcdkd_unmainroad
            mFormPresenter.setWidgetVisible("qtzzjdcdkd_unmainroad",false);//隐藏主路的支路机动车道道路宽度其他qtzzjdcdkd_unmainroad
            mFormPresenter.setWidgetVisible("sfjfhx_unmainroad",false);//隐藏主路的支路左转专用机动车车道转弯交绕行sfjfhx_unmainroad
            mFormPresenter.setWidgetVisible("zzfjdcdkd_unmainroad",false);//隐藏主路的支路左转专用机动车车道宽度zzfjdcdkd_unmainroad
            mFormPresenter.setWidgetVisible("zzrxdkd_unmainroad",false);//隐藏主路的支路左转弯进口道展宽zzrxdkd_unmainroad
            mFormPresenter.setWidgetVisible("minHxkd_unmainroad",false);//隐藏主路的支路最小回车半径minHxkd_unmainroad
            mFormPresenter.setWidgetVisible("sjsd_unmainroad",false);//隐藏主路的支路上下坡（采集快速路-上下坡）sjsd_unmainroad
            mFormPresenter.setWidgetVisible("jsdw_unmainroad",false);//隐藏主路的支路建设单位jsdw_unmainroad
            mFormPresenter.setWidgetVisible("jsdwyw_unmainroad",false);//隐藏主路的支路建设单位有无jsdwyw_unmainroad
            mFormPresenter.setWidgetVisible("sjdw_unmainroad",false);//隐藏主路的支路设计单位sjdw_unmainroad
            mFormPresenter.setWidgetVisible("sjdwyw_unmainroad",false);//隐藏主路的支路设计单位有无sjdwyw_unmainroad
            mFormPresenter.setWidgetVisible("gldw_unmainroad",false);//隐藏主路的支路管理单位gldw_unmainroad
            mFormPresenter.setWidgetVisible("yhdw_unmainroad",false);//隐藏主路的支路养护单位yhdw_unmainroad
            mFormPresenter.setWidgetVisible("sjjdkzsf_unmainroad",false);//隐藏主路的支路设计接地控制是否采用交绕形式sjjdkzsf_unmainroad
            mFormPresenter.setWidgetVisible("qydzgz_unmainroad",false);//隐藏主路的支路人行道有无铺设qydzgz_unmainroad
            mFormPresenter.setWidgetVisible("zjycdzx_unmainroad",false);//隐藏主路的支路zjycdzx_unmainroad
            mFormPresenter.setWidgetVisible("zjycdzxsj_unmainroad",false);//隐藏主路的支路zjycdzxsj_unmainroad
            mFormPresenter.setWidgetVisible("photos_unmainroad",false);//隐藏主路的支路路段照片photos_unmainroad

            //-------------路段表单表单-----------E

            //路段表单-路段长度
            if(UserConstant.canShowZdjsQG()){
                mFormPresenter.setWidgetVisible("sectionLength",isShow);//路段长度
            }

            mFormPresenter.setWidgetVisible("dcLength",isShow);//调查长度
            mFormPresenter.setWidgetVisible("locationSectionButton",isShow);//沿路查看按钮
        }
    }

    //交换起点和终点
    @Override
    public void changeStartAndEnd() {
        // Swaps the start and end names on the base info form only when both are non-empty, so a
        // single value is never moved to the other side.
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            AGEditText startWidget = (AGEditText) mFormPresenter.getWidget("startAddress_qdmc").getView();
            AGEditText endWidget = (AGEditText) mFormPresenter.getWidget("endAddress_zdmc").getView();
            String startValue = startWidget.getValue();
            String endValue = endWidget.getValue();
            if (StringUtil.isNotEmpty(startValue) && StringUtil.isNotEmpty(endValue)) {
                startWidget.setValue(endValue);
                endWidget.setValue(startValue);
            }

        }
    }

    @Override
    public void renewRoadPolyLineInfo(AGSelectParam startAGSelectParam, AGSelectParam endAGSelectParam, String
            sectionLength){
        // Applies a redrawn road. Base info keeps the new start and end params, fills a name field
        // only when it is empty, and updates dlzc when visible. The section list form stores both
        // params, redraws from the shared section list and updates the length.
        if(mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")){
            if (startAGSelectParam != null) {
                startParam = startAGSelectParam;
                AGEditText startWidget = (AGEditText) mFormPresenter.getWidget("startAddress_qdmc").getView();
                // 如果没有填写起点地址，则用地图选点的起点address当做默认值
                if (startParam.getDetailAddress() != null && "".equals(startWidget.getValue())) {
                    // The start address is logged whether or not it fills the field.
                    LogUtil.e(startParam.getDetailAddress().getDetailAddress());
                    mFormPresenter.setWidgetValue("startAddress_qdmc",
                            startAGSelectParam.getDetailAddress().getDetailAddress());
                } else if (startParam.getDetailAddress() != null) {
                    LogUtil.e(startParam.getDetailAddress().getDetailAddress());
                }
            }
            if (endAGSelectParam != null) {
                endParam = endAGSelectParam;
                AGEditText endWidget = (AGEditText) mFormPresenter.getWidget("endAddress_zdmc").getView();
                // 如果没有填写终点地址，则用地图选点的终点address当做默认值
                if (endParam.getDetailAddress() != null && "".equals(endWidget.getValue())) {
                    mFormPresenter.setWidgetValue("endAddress_zdmc",
                            endAGSelectParam.getDetailAddress().getDetailAddress());
                }
            }
            if(sectionLength!=null){
                if(mFormPresenter.getWidget("dlzc").isVisible()){
                    mFormPresenter.setWidgetValue("dlzc", sectionLength);
                }
            }
            ToastUtil.shortToast(getContext(), "当前道路已重新绘制!");
        }
        else if(mFormCode.equals("FROM_ROADFACILITY_INFO")){

        }
        else if(mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")){
            //记录起点终点
            startParam=startAGSelectParam;
            // Null params from the caller replace the stored ones on the section list form.
            endParam=endAGSelectParam;

            changeSectionFragment(RoadFacilityManager.getInstance().getRoadSectionInfoBeanList());

            if(sectionLength!=null){
                this.sectionLength=sectionLength;
                if(mFormPresenter.getWidget("sectionLength").isVisible()){
                    mFormPresenter.setWidgetValue("sectionLength",sectionLength);
                }
            }
        }
    }

    /**
     * Receives map results on the main thread. Only the facility form with type FACILITY_EDTI
     * reacts: the coordinate text, or the start point when there is none, becomes WKT, and an
     * empty result is ignored. The geometry and any address go into endParam, created when absent,
     * and the button text switches to view or redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebAdressEvent(WebAddressEvent event) {
        //当前为道路主表单
        if (event != null && mFormCode.equals("FROM_ADDROADFACILITY_INFO") && event.type.equals("FACILITY_EDTI")) {
            String coor = "";
            if (StringUtil.isNotNull(event.coor)) {
                coor = SelectParamUtil.coorFormatToWKT(event.coor);

            } else {
                coor = SelectParamUtil.coorFormatToWKT(event.strat_point);
            }
            if (StringUtil.isNull(coor)) {
                return;
            }
            if (endParam == null) {
                endParam = new AGSelectParam();

            }
            DetailAddress webAddressBean = event.strat_webAddressBean;
            AGFindResult agFindResult = new AGFindResult();
            if (webAddressBean != null) {
                endParam.setDetailAddress(webAddressBean);
                endParam.setAddr(webAddressBean.getDetailAddress());
            }
            // The WKT is turned into a JTS geometry; its type decides later whether the record
            // writes a point or a line.
            agFindResult.setGeometry(JTSGeometryUtil.wktToGeometry(coor));
            endParam.setAgFindResult(agFindResult);
            WEUIButton mapButton = (WEUIButton) mFormPresenter.getWidget("map_btn").getButton();
            mapButton.setText("查看/绘制设施空间图形");

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Section results are handled only on the section form, and only for request MODIFY_ROAD with
        // RESULT_OK.
        if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")) {//当前为道路分段表单

            if (requestCode == MODIFY_ROAD && resultCode == Activity.RESULT_OK) {
                // The detail screen returns values and visibility as JSON, the new points, the
                // section index and a photo map keyed photos and photos_unmainroad.
                Bundle extras = data.getExtras();
                String inputText = extras.getString("sectionParam", "");
                AGSelectParam startDetailAddress = (AGSelectParam) extras.getSerializable("startDetailAddress");
                AGSelectParam endParam = (AGSelectParam) extras.getSerializable("endDetailAddress");

                String roadSectionVisibleInfo = extras.getString("roadSectionVisibleInfo", "");

                Map<String, String> inputMap = (Map<String, String>) JsonUtil.getObject(inputText, new TypeToken<Map<String, String>>() {
                }.getType());
                Map<String, String> roadSectionVisibleInfoMap = (Map<String, String>) JsonUtil.getObject(roadSectionVisibleInfo, new TypeToken<Map<String, String>>() {
                }.getType());
                int sectionIndex = extras.getInt("sectionIndex", -1);
                Map imagesMap = (Map) extras.getSerializable("sectionPhoto");
                // Index -1 means no index came back, and nothing changes.
                if (sectionIndex != -1) {

                    String sectionLength = inputMap.get("sectionLength");

                    // The returned length is rounded half up to two places before storing, e.g.
                    // "0.856" becomes "0.86".
                    if (!TextUtils.isEmpty(sectionLength)) {
                        double value = Double.parseDouble(sectionLength);
                        BigDecimal value2 = new BigDecimal(value);
                        BigDecimal setScale = value2.setScale(2, RoundingMode.HALF_UP);
                        inputMap.put("sectionLength", String.valueOf(setScale));
                    }
                    // The bean at that index is updated in place and the list published again, so
                    // the next record build includes the edit; the points are kept when none came
                    // back.
                    roadSectionInfoBeanList.get(sectionIndex).setRoadSectionInfos(inputMap);
                    roadSectionInfoBeanList.get(sectionIndex).setPhotos((List) imagesMap.get("photos"));
                    roadSectionInfoBeanList.get(sectionIndex).setRoadSectionVisibleInfo(roadSectionVisibleInfoMap);
                    roadSectionInfoBeanList.get(sectionIndex).setUnMainRoadPhotos((List) imagesMap.get("photos_unmainroad"));
                    roadSectionInfoBeanList.get(sectionIndex).setSectionLength(inputMap.get("sectionLength"));
                    if (startDetailAddress != null) {
                        roadSectionInfoBeanList.get(sectionIndex).setStartParam(startDetailAddress);
                    }
                    if (endParam != null) {
                        roadSectionInfoBeanList.get(sectionIndex).setEndParam(endParam);
                    }
                    if (StringUtil.isNotEmpty(inputMap.get("dcLength"))) {
                        cellList.get(sectionIndex).setContent("");
                    } else {
                        cellList.get(sectionIndex).setContent("");
                    }
                    //将信息存入RoadFacilityManager中
                    RoadFacilityManager.getInstance().setRoadSectionInfoBeanList(roadSectionInfoBeanList);
                }
            }
        }

    }

    @Override
    public List<IDictItem> getRoadFacilityType(String code) {
        // Dictionary items for the given code, straight from the presenter.
        return mFormPresenter.getDictItemsOrTreeItems(code);
    }

    /**
     * Converts a positive integer to Chinese numerals, digit by digit from the right, then
     * collapses zeros. E.g. 12 gives 一十二, 10 gives 一十 and 105 gives 一百零五; 0 or a negative number
     * gives an empty string.
     */
    public static String int2chineseNum(int num) {
        String[] strNum = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] strUnit = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        String ret = "";
        int currentNum;
        int currentUnit = 0;
        while (num > 0) {
            currentNum = num % 10;
            ret = strNum[currentNum] + strUnit[currentUnit] + ret;
            num /= 10;
            currentUnit += 1;
        }
        // Zero cleanup: 零 before a unit loses the unit, zeros before 万 or 亿 vanish, runs of 零
        // shrink to one, and a trailing 零 is dropped.
        ret = ret.replaceAll("零[千百十]", "零");
        ret = ret.replaceAll("零+万", "万");
        ret = ret.replaceAll("零+亿", "亿");
        ret = ret.replaceAll("亿万", "亿零");
        ret = ret.replaceAll("零+", "零");
        ret = ret.replaceAll("零$", "");
        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from EventBus so a destroyed view no longer receives map events.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Two paths. With formatErrorTip and more than one shared section, each saved section is
     * checked for red-line intervals, empty values against its visibility flags or
     * required-on-save properties, and photos; the first failure opens that section's detail
     * screen. Otherwise the current widgets are checked, and destroyData turns on the strict
     * emptiness checks.
     */
    @Override
    public boolean validate(boolean destroyData, boolean formatErrorTip) {

        //当为分段明晰表单的时候，需要验证字段的合理性
        List<RoadSectionInfoBean> roadSectionInfoBeanList = RoadFacilityManager.getInstance().getRoadSectionInfoBeanList();
        // The presenter saved by the section list form gives access to widget definitions for
        // saved sections.
        IFormContract.Presenter presenter = RoadFacilityManager.getInstance().getmFormPresenter();
        if (formatErrorTip && roadSectionInfoBeanList.size() > 1) {
            //总的道路长度
            double allSectionLength = 0;

            //是否所有分段长度都有效
            boolean isFindAllSectionInfo = true;

            for (int i = 0; i < roadSectionInfoBeanList.size(); i++) {
                RoadSectionInfoBean roadSectionInfoBean = roadSectionInfoBeanList.get(i);
                Map<String, String> roadSectionInfos = roadSectionInfoBean.getRoadSectionInfos();
                Map<String, String> roadSectionVisibleInfo = roadSectionInfoBean.getRoadSectionVisibleInfo();
                // dcLength values are summed with BigDecimal rounded to two places after each
                // addition, e.g. 1.25 + 0.5 gives 1.75; a missing or unparsable one marks the
                // total as incomplete.
                if (roadSectionInfos.get("dcLength") != null) {
                    try {
                        String s = roadSectionInfos.get("dcLength");
                        BigDecimal bigDecimal = new BigDecimal(allSectionLength);
                        BigDecimal bigDecimalAll = bigDecimal.add(new BigDecimal(s));
                        BigDecimal setScale = bigDecimalAll.setScale(2, RoundingMode.HALF_UP);
                        double value = setScale.doubleValue();
                        allSectionLength = value;


                    } catch (Exception e) {
                        e.printStackTrace();

                        isFindAllSectionInfo = false;
                    }
                } else {
                    isFindAllSectionInfo = false;
                }

                // Grade and bhfzdlbs are read from the same map while it is scanned, so their
                // values are known only for keys met after them.
                String roadLevel = "";
                String roadLinkMainTag = "";
                for (Map.Entry<String, String> entry : roadSectionInfos.entrySet()) {
                    //获取道路等级的名字
                    if (StringUtil.isTwoStringEqual(entry.getKey(), "dldj")) {
                        //获取道路表单字典表
                        List<? extends IDictItem> dictItems = mFormPresenter.getDictItemsOrTreeItems("road_level");
                        if (entry.getValue() != null) {

                            roadLevel = entry.getValue();
                            //进行数值转换
                            try {
                                for (IDictItem item : dictItems) {
                                    if (item.getValue().equals(roadLevel)) {
                                        roadLevel = item.getLabel();
                                        break;
                                    }
                                }

                            } catch (Exception ex) {
                                roadLevel = "";
                            }
                        }
                    }
                    if (StringUtil.isTwoStringEqual(entry.getKey(), "bhfzdlbs")) {
                        roadLinkMainTag = entry.getValue();
                    }
                    //判断主路宽度不能空
                    if ("minHxkd".equals(entry.getKey())) {
                        String minHxkd = entry.getValue();

                        if (destroyData && (minHxkd.startsWith(",") || minHxkd.endsWith(","))) {
                            startSectionDetail(roadSectionInfoBean, i, destroyData);
                            ToastUtil.shortToast(getContext(), "红线宽度(米)不能为空");
                            return false;
                        } else if (validateWidthRange(minHxkd)) {
                            startSectionDetail(roadSectionInfoBean, i, destroyData);
                            return false;
                        }
                    } else if ("minHxkd_unmainroad".equals(entry.getKey()) && StringUtil.isTwoStringEqual(roadLevel, "快速路") && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual("1", roadLinkMainTag)) {
                        //判断辅路宽度不能空
                        String minHxkdUnmainroad = entry.getValue();
                        if (destroyData && (minHxkdUnmainroad.startsWith(",") || minHxkdUnmainroad.endsWith(","))) {
                            startSectionDetail(roadSectionInfoBean, i, destroyData);
                            ToastUtil.shortToast(getContext(), "红线宽度(米)不能为空");
                            return false;
                        } else if (validateWidthRange(minHxkdUnmainroad)) {
                            startSectionDetail(roadSectionInfoBean, i, destroyData);
                            return false;
                        }
                    }
                    // Empty values other than id fail when the section flags the field visible.
                    // For an expressway with both halves both photo lists must be non-empty, for
                    // other roads the main list; the photo checks are skipped when a verification
                    // status exists.
                    if (StringUtil.isEmpty(entry.getValue()) && !"id".equals(entry.getKey())) {

                        if (destroyData) {

                            // Visibility flags are missing until the section was saved from its
                            // detail screen, so the user is asked to save it first.
                            if (roadSectionVisibleInfo == null) {
                                ToastUtil.shortToast(getContext(), "分段信息保存失败请先点击分段信息的保存按钮在进行校验!");
                                return false;
                            }

                            if (roadSectionVisibleInfo.get(entry.getKey()) != null && "1".equals(roadSectionVisibleInfo.get(entry.getKey()))) {

                                startSectionDetail(roadSectionInfoBean, i, destroyData);
                                return false;
                            } else if (StringUtil.isTwoStringEqual(roadLevel, "快速路") && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual(roadLinkMainTag, "1") && this.htkStatus == null) {


                                if (roadSectionInfoBean.getPhotos().size() == 0 || roadSectionInfoBean.getUnMainRoadPhotos().size() == 0) {
                                    startSectionDetail(roadSectionInfoBean, i, destroyData);
                                    return false;
                                }
                            } else if (roadSectionInfoBean.getPhotos().size() == 0 && this.htkStatus == null) {
                                startSectionDetail(roadSectionInfoBean, i, destroyData);
                                return false;
                            }
                        } else {

                            // Without destroyData only fields marked both required and
                            // required-on-save in the form definition are checked against the
                            // visibility flags.
                            if (presenter.getWidget(entry.getKey()) != null && presenter.getWidget(entry.getKey()).getElement() != null && presenter.getWidget(entry.getKey()).getElement().getWidget() != null && presenter.getWidget(entry.getKey()).getElement().getWidget().getBooleanProperty("required", false) && presenter.getWidget(entry.getKey()).getElement().getWidget().getBooleanProperty("PROPERTY_REQUIRED_WHEN_SAVE", false)) {

                                if (roadSectionVisibleInfo == null) {
                                    ToastUtil.shortToast(getContext(), "分段信息保存失败请先点击分段信息的保存按钮在进行校验!");
                                    return false;
                                }

                                if (roadSectionVisibleInfo.get(entry.getKey()) != null && "1".equals(roadSectionVisibleInfo.get(entry.getKey()))) {

                                    startSectionDetail(roadSectionInfoBean, i, destroyData);
                                    return false;
                                }
                            }


                        }
                    }
                }
            }


            // For country forms with every length known, the sum must equal dczc exactly, compared
            // as doubles after rounding; a null dczc skips the check.
            if (HouseUrlManager.IS_COUNTRY_FORM) {
                if (isFindAllSectionInfo) {
                    if (RoadFacilityManager.getInstance().getDczc() != null) {
                        if (allSectionLength != RoadFacilityManager.getInstance().getDczc()) {
                            ToastUtil.shortToast(getContext(), "分段道路长度总和不等于道路总长，请确认填写数值是否正确");
                            return false;
                        }
                    }
                }
            }
            return true;

        } else {
            //验证检核状态
            BaseFormWidget reviewStatus = mFormPresenter.getWidget("reviewStatus");
            BaseFormWidget reviewOption = mFormPresenter.getWidget("reviewOption");
            if (reviewStatus != null) {
                if (reviewStatus.getValue() == null || StringUtil.isNull(reviewStatus.getValue().toString())) {
                    if (UserConstant.isQC) {
                        ToastUtil.shortToast(getContext(), "请填写检核状态后再提交");
                        return false;
                    }

                }
                if (StringUtil.isTwoStringEqual(String.valueOf(reviewStatus.getValue()), "4")) {
                    if (StringUtil.isEmpty(reviewOption.getValue().toString())) {
                        ToastUtil.shortToast(getContext(), "请填写检核意见后再提交");
                        return false;
                    }

                }
            }


            String roadLevel = "";
            String roadLinkMainTag = "";

            //获取道路等级的名字
            List<? extends IDictItem> dictItems = mFormPresenter.getDictItemsOrTreeItems("road_level");

            // The grade code is turned into its label; a missing widget leaves it empty.
            if (mFormView.getWidgetMap().get("dldj") != null) {
                roadLevel = String.valueOf(mFormView.getWidgetMap().get("dldj").getValue());
                //进行数值转换
                try {
                    for (IDictItem item : dictItems) {
                        if (item.getValue().equals(roadLevel)) {
                            roadLevel = item.getLabel();
                            break;
                        }
                    }


                } catch (Exception ex) {
                    roadLevel = "";
                }
            }
            if (mFormView.getWidgetMap().get("bhfzdlbs") != null) {

                roadLinkMainTag = String.valueOf(mFormView.getWidgetMap().get("bhfzdlbs").getValue());
            }
            // On the section list form dcLength must equal dczc for country forms, and a parse
            // failure or missing dczc skips that check. Red-line ranges are then validated for the
            // main half, and for the branch half on an expressway with both halves.
            if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")) {
                try {
                    double dcLength = Double.parseDouble(mFormPresenter.getWidget("dcLength").getValue().toString());
                    double dczc = RoadFacilityManager.getInstance().getDczc();
                    if (HouseUrlManager.IS_COUNTRY_FORM) {
                        if (dcLength != dczc) {
                            ToastUtil.shortToast(getContext(), "分段道路长度总和不等于道路总长，请确认填写数值是否正确");
                            return false;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //判断主路宽度红线宽度不能为空
                Object minHxkd = mFormPresenter.getWidget("minHxkd").getValue();
                if (minHxkd != null) {
                    if (validateWidthRange(minHxkd.toString())) {

                        return false;
                    }
                }
                if ("快速路".equals(roadLevel) && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual(roadLinkMainTag, "1")) {
                    Object minHxkdUnMain = mFormPresenter.getWidget("minHxkd_unmainroad").getValue();
                    if (minHxkdUnMain != null) {
                        if (validateWidthRange(minHxkdUnMain.toString())) {
                            return false;
                        }
                    }
                }
            }

            //检验字段非空
            if (destroyData) {
                if ("快速路".equals(roadLevel) && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual(roadLinkMainTag, "1")) {
                    //当是快速路的时候，需要重新设置下高架道路类型为主路（即为1）
                    mFormView.getWidgetMap().get("highRoadType").setValue("1");
                }
                // Each widget is checked with validate() for format and checkEmptyByType for
                // content. The first failing widget that is visible, enabled, not a button and not
                // xcdcqk or bz is scrolled into view and reported; other failures are passed over.
                // An empty review status or opinion is skipped, being handled above.
                for (BaseFormWidget widget : mFormView.getWidgetMap().values()) {
                    // The first property of the widget definition supplies the label used in
                    // messages.
                    String label = ((Property) widget.getElement().getWidget().getProperties().get(0)).getValue();
                    boolean invalid = widget.validate();
                    boolean isEmptyValid = checkEmptyByType(widget);
                    //判断主路宽度不能空
                    if ("minHxkd".equals(widget.getElement().getElementCode())) {
                        // An empty main interval "," or a half-filled one fails immediately,
                        // whether visible or not.
                        String minHxkd = (String) widget.getValue();
                        if (minHxkd.startsWith(",") || minHxkd.endsWith(",")) {
                            ToastUtil.shortToast(getContext(), "红线宽度(米)不能为空");
                            return false;
                        }
                    }
                    if (TextUtils.equals(label, "检核状态") && !isEmptyValid) {
                        continue;
                    }
                    if (TextUtils.equals(label, "检核意见") && !isEmptyValid) {
                        continue;
                    }
                    if (invalid && isEmptyValid) {
                        continue;
                    }

                    if (mScrollView != null && widget.isVisible() && widget.isEnable() && !"form_button".equals(widget.getElement().getWidget().getWidgetCode()) && !"xcdcqk".equals(widget.getElement().getElementId()) && !"bz".equals(widget.getElement().getElementId())) {
                        mScrollView.scrollTo(0, widget.getView().getTop());
                    } else continue;

                    if (!invalid && isEmptyValid) {
                        ToastUtil.shortToast(getContext(), label + "输入不合法");
                    }
                    if (!isEmptyValid) {
                        ToastUtil.shortToast(getContext(), label + "不能为空");
                    }
                    return false;
                }
                //当为快速路的高速情况下，进行相关字段的检验操作
                if ("快速路".equals(roadLevel) && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual(roadLinkMainTag, "1")) {
                    //当是快速路的时候，需要重新设置下高架道路类型为辅路（即为2）
                    mFormView.getWidgetMap().get("highRoadType").setValue("2");
                    // Second pass for the branch half: with highRoadType set to "2", every
                    // _unmainroad widget goes through the same checks and messages get a 辅路
                    // prefix. highRoadType stays at "2" afterwards.
                    for (BaseFormWidget widget : mFormView.getWidgetMap().values()) {
                        if (widget.getElement().getElementId().contains("_unmainroad")) {
                            boolean invalid = widget.validate();
                            boolean isEmptyValid = checkEmptyByType(widget);
                            String label = ((Property) widget.getElement().getWidget().getProperties().get(0)).getValue();

                            //判断辅路宽度不能空
                            if (("minHxkd_unmainroad").equals(widget.getElement().getElementCode()) && StringUtil.isTwoStringEqual(roadLevel, "快速路") && StringUtil.isNotNull(roadLinkMainTag) && StringUtil.isTwoStringEqual(roadLinkMainTag, "1")) {
                                String minHxkdUnMainroad = (String) widget.getValue();
                                if (minHxkdUnMainroad.startsWith(",") || minHxkdUnMainroad.endsWith(",")) {
                                    ToastUtil.shortToast(getContext(), "红线宽度(米)不能为空");
                                    return false;
                                }
                            }

                            if (invalid && isEmptyValid) {
                                continue;
                            }

                            if (mScrollView != null && widget.isVisible() && widget.isEnable() && !"form_button".equals(widget.getElement().getWidget().getWidgetCode())) {
                                mScrollView.scrollTo(0, widget.getView().getTop());

                            } else continue;

                            if (!invalid && isEmptyValid) {
                                ToastUtil.shortToast(getContext(), "辅路" + label + "输入不合法");
                            }
                            if (!isEmptyValid) {
                                ToastUtil.shortToast(getContext(), "辅路" + label + "不能为空");
                            }
                            return false;
                        }
                    }
                }


                //有道路状态且只有一个分段的分段表单，需校验主路与辅路的宽度
                if (this.htkStatus != null && mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO") && RoadFacilityManager.getInstance().getRoadSectionInfoBeanList().size() == 1) {
                    // With a verification status and one section, both intervals must be filled
                    // even when hidden. When the half not on screen lacks a value, highRoadType
                    // switches to it, the choice coming from preferUnmainRoad.
                    if (mFormPresenter.getWidget("highRoadType").isVisible()) {
                        //检查两个宽度是否填写
                        boolean hasMinHxkd = mFormPresenter.getWidget("minHxkd").validateWhenNotVisible();
                        boolean hasMinHxkd_unmainroad = mFormPresenter.getWidget("minHxkd_unmainroad").validateWhenNotVisible();

                        if (this.preferUnmainRoad && !hasMinHxkd_unmainroad) {

                            mFormPresenter.getWidget("highRoadType").setValue("2");
                        } else if (!this.preferUnmainRoad && !hasMinHxkd) {
                            mFormPresenter.getWidget("highRoadType").setValue("1");
                        }

                        return hasMinHxkd && hasMinHxkd_unmainroad;
                    } else {
                        return true;
                    }
                }
                return true;
            } else {
                // Without destroyData the base class validation decides.
                return super.validate();
            }
        }
    }

    /**
     * Returns true when the "min,max" text is invalid, after showing a toast. Checks in order: a
     * leading or trailing dot on either part, max below min, then each part strictly between 5 and
     * 200. Empty parts pass; e.g. "5,40" fails because 5 is not above 5, and "10,40" passes.
     */
    private boolean validateWidthRange(String widthRange) {
        String min = "", max = "";
        String[] split = widthRange.split(",", -1);
        if (split.length > 0) {
            min = split[0];
        }
        if (split.length > 1) {
            max = split[1];
        }
        if (!TextUtils.isEmpty(min) && (min.endsWith(".") || min.startsWith("."))) {
            ToastUtil.shortToast(getContext(), "请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            return true;
        }

        if (!TextUtils.isEmpty(max) && (max.endsWith(".") || max.startsWith("."))) {
            ToastUtil.shortToast(getContext(), "请输入正确的数字，0<红线宽度（m）<200，最大值大于等于最小值");
            return true;
        }
        if ((!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) && Double.parseDouble(max) < Double.parseDouble(min)) {
            ToastUtil.shortToast(getContext(), "最小值不可大于最大值");
            return true;
        }
        if ((!TextUtils.isEmpty(min) && (Double.parseDouble(min) <= 5 || Double.parseDouble(min) >= 200))) {
            ToastUtil.shortToast(getContext(), "请输入正确的数字，5<红线宽度（m）<200，最大值大于等于最小值");
            return true;
        }
        if (!TextUtils.isEmpty(max) && (Double.parseDouble(max) <= 5 || Double.parseDouble(max) >= 200)) {
            ToastUtil.shortToast(getContext(), "请输入正确的数字，5<红线宽度（m）<200，最大值大于等于最小值");
            return true;
        }
        return false;
    }

    /**
     * Opens the detail screen for the given section with its values as JSON, points, length,
     * photos and sample extras, marked with isValidate and with isFinish set to the flag. The size
     * argument is the section index, which comes back in the result.
     */
    private void startSectionDetail(RoadSectionInfoBean roadSectionInfoBean, int size, boolean b) {
        Intent intent = new Intent(getContext(), RoadBaseInfoSectionActivity.class);
        IntentLike likeIntent = IntentLike.getClearIntentLike();
        ArrayList photo = new ArrayList<>();
        ArrayList unMainRoadPhotos = new ArrayList<>();

        photo.addAll(roadSectionInfoBean.getPhotos());
        unMainRoadPhotos.addAll(roadSectionInfoBean.getUnMainRoadPhotos());

        // roadParam is preferred; startParam stands in when none was passed.
        if (roadParam != null) {
            likeIntent.putExtra("roadParam", roadParam);
        } else {
            likeIntent.putExtra("roadParam", startParam);
        }

        likeIntent.putExtra("EXTRA_SECTION_CHANGEHIS", mSampleChangeHis);
        likeIntent.putExtra("EXTRA_SECTION_SAMPLEITEMINFO", mSampleItemInfoPopUpMaps);
        likeIntent.putExtra("EXTRA_TARGETCANEDIT", targetCanEdit);
        likeIntent.putExtra("EXTRA_PPAS", mPPass);
        likeIntent.putExtra("EXTRA_DCSJ", mDcsj);
        likeIntent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTaskBean);

        likeIntent.putExtra("startDetailAddress", roadSectionInfoBean.getStartParam());
        likeIntent.putExtra("endDetailAddress", roadSectionInfoBean.getEndParam());
        likeIntent.putExtra("sectionLength", roadSectionInfoBean.getSectionLength());
        likeIntent.putExtra("photos", photo);

        likeIntent.putExtra("bh", mBh);
        //样本数据的任务Id 有单独的地方可能会保存
        likeIntent.putExtra("EXTRA_TASKID", isSample ? mSampleTaskId : MyTaskManager.getInstance().getMyTaskId());

        likeIntent.putExtra("unMainRoadphotos", unMainRoadPhotos);
        likeIntent.putExtra("sectionParam", JsonUtil.getJson(roadSectionInfoBean.getRoadSectionInfos()));
        likeIntent.putExtra("sectionIndex", size);
        likeIntent.putExtra(EXTRA_FORM_STATE, mFormState);
        likeIntent.putExtra("isValidate", true);
        likeIntent.putExtra("isFinish", b);
        // Verification extras make the detail screen editable for the problem fields.
        if (htkStatus != null) {
            likeIntent.putExtra("IS_HTK_EDIT", true);
            likeIntent.putExtra("EXTRA_HTK_STATUS", htkStatus);
            likeIntent.putExtra("EXTRA_HTK_TYPE", htkType);
        }
        // The result arrives in onActivityResult with request code MODIFY_ROAD.
        startActivityForResult(intent, MODIFY_ROAD);
    }

    protected boolean checkEmptyByType(BaseFormWidget widget) {
        Object value = widget.getValue();
        boolean result = true;
        // False for null, an empty string or an empty list; any other value counts as filled.
        if (value == null) return false;
        if (value instanceof String) {
            result = !StringUtil.isEmpty((String) value);
        } else if (value instanceof List) {
            if (((List) value).size() == 0)
                result = false;
        }
        return result;
    }

    //-----------------------------------------样本抽检Start--------------------------------------------------------

    @Override
    public void onNetworkChange(boolean isConnected, boolean isWifi) {
        // In offline mode network changes are ignored so the base class does not react.
        if (HouseUrlManager.OFFLINE) {
            return;
        }
        super.onNetworkChange(isConnected, isWifi);
    }

    @Override
    public void saveSampleChangeHis(Map<String, Map<String, Object>> sampleChangeHis) {
        // A null map is ignored; only non-country forms refresh the display here.
        if (sampleChangeHis == null) return;
        this.mSampleChangeHis = sampleChangeHis;

        if (!HouseUrlManager.IS_COUNTRY_FORM) {
            showChangeHisAndSampleItemInfo();
        }
    }

    @Override
    public void saveSampleItemInfo(Map<String, Map<String, SampleItemInfoPopUpBean>> sampleItemInfo) {
        // Stored as given; getCurrentSampleItemInfo reads it later.
        this.mSampleItemInfoPopUpMaps = sampleItemInfo;
    }

    @Override
    public void saveSampleTargetCanEdit(boolean targetCanEdit, String ppass, String surveyTime) {
        // Stores the edit flag, pass value and survey time, then redraws the sample info with
        // them.
        this.targetCanEdit = targetCanEdit;
        this.mPPass = ppass;
        this.mDcsj = surveyTime;

        showChangeHisAndSampleItemInfo();
    }

    public ObjectType getCurrentObjectType() {
        // Maps the form code to the object type sent with check results; base info and any unknown
        // code give ROAD.
        ObjectType objectType = ObjectType.ROAD;
        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {//基本信息
            objectType = ObjectType.ROAD;
        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode) || "FROM_ROADSECTION_INFO".equals(mFormCode)) {//路段信息
            objectType = ObjectType.ROADSECTION;
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {//新增设施基本信息
            objectType = ObjectType.ROADFACILITLY;
        }
        return objectType;
    }

    public String getCurrentFacilitlyId() {
        // ID sent with check results: on section forms the main ID while preferUnmainRoad is true
        // and the branch ID otherwise, the facility's own ID on the facility form, and empty for
        // base info.
        String facilitlyId = "";
        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {//基本信息

        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode) || "FROM_ROADSECTION_INFO".equals(mFormCode)) {
            //路段信息
            facilitlyId = preferUnmainRoad ? mainRoadId : unMainRoadId;
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            //新增设施基本信息
            if (facilityBean != null) {
                facilitlyId = facilityBean.getId();
            }
        }

        return facilitlyId;
    }

    /**
     * 根据mFormCode获取当前表单抽检指标修改记录
     */
    public Map<String, Object> getCurrentChangeHis() {
        // Base info and facility forms use the "-1" entry; section forms pick the main or branch
        // ID by preferUnmainRoad. Null when no history was stored.
        Map<String, Object> changeHis = null;
        if (mSampleChangeHis == null || StringUtil.isNull(mFormCode)) {
            return null;
        }
        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {//基本信息
            changeHis = mSampleChangeHis.get("-1");
        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode) || "FROM_ROADSECTION_INFO".equals(mFormCode)) {
            //路段信息
            changeHis = preferUnmainRoad ? mSampleChangeHis.get(mainRoadId) : mSampleChangeHis.get(unMainRoadId);
        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            //新增设施基本信息
            changeHis = mSampleChangeHis.get("-1");
        }
        return changeHis;
    }

    public Map<String, SampleItemInfoPopUpBean> getCurrentSampleItemInfo() {
        // Same key choice as getCurrentChangeHis, but on section forms a missing entry is created
        // and stored so confirmed items have somewhere to go; with no maps at all a fresh map that
        // is not stored is returned.
        if (mSampleItemInfoPopUpMaps == null || StringUtil.isNull(mFormCode)) {
            return new HashMap<>();
        }

        Map<String, SampleItemInfoPopUpBean> sampleInfo = null;
        if ("QG_FROM_ROADBASEINFO_INFO".equals(mFormCode)) {//基本信息
            sampleInfo = mSampleItemInfoPopUpMaps.get("-1");
        } else if ("FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode) || "FROM_ROADSECTION_INFO".equals(mFormCode)) {
            //路段信息
            if (preferUnmainRoad) {
                sampleInfo = mSampleItemInfoPopUpMaps.get(mainRoadId);
                if (sampleInfo == null) {
                    sampleInfo = new HashMap<>();
                    mSampleItemInfoPopUpMaps.put(mainRoadId, sampleInfo);
                }
            } else {
                sampleInfo = mSampleItemInfoPopUpMaps.get(unMainRoadId);
                if (sampleInfo == null) {
                    sampleInfo = new HashMap<>();
                    mSampleItemInfoPopUpMaps.put(unMainRoadId, sampleInfo);
                }
            }

        } else if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            //新增设施基本信息
            sampleInfo = mSampleItemInfoPopUpMaps.get("-1");
        }

        return sampleInfo;
    }

    /**
     * 设置修改指标
     */
    public void showChangeHis() {
        // Marks changed fields on the form view from the current history.
        SampleUtils.setChangeHis(getCurrentChangeHis(), mFormView);
    }

    public void showChangeHisAndSampleItemInfo() {
        // Only sample tasks show anything; country forms get history and check items, others
        // history only.
        if (!isSample) {
            return;
        }
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            setChangeHisAndSampleItemInfo();
        } else {
            showChangeHis();
        }
    }

    /**
     * Hands the current history and items to SampleUtils with a popup callback. On confirm the
     * item key loses any _unmainroad suffix and the result is saved through SampleTaskRepository,
     * observed on the main thread; success stores the bean under its original key in the current
     * item map, failure shows a toast. The subscription is tracked in compositeDisposable.
     */
    public void setChangeHisAndSampleItemInfo() {
        Map<String, SampleItemInfoPopUpBean> sampleItemInfo = getCurrentSampleItemInfo();
        boolean is4 = StringUtil.isTwoStringEqual("4", mPPass);
        SampleUtils.setChangeHisAndSampleItemInfo(ObjectType.ROAD, is4, targetCanEdit, getCurrentChangeHis(), sampleItemInfo, mFormView, mDcsj, new SampleItemInfoPopUp.ISampleItemInfoPopUpClick() {
            @Override
            public void clickSure(final SampleItemInfoPopUpBean bean) {
                ISampleTaskRepository repository = new SampleTaskRepository();

                String indicatorCode = bean.getKey();
                // Branch items are saved under the main indicator code, since the suffix only
                // marks the on-screen copy.
                if (StringUtil.isNotNull(indicatorCode) && indicatorCode.contains("_unmainroad")) {
                    indicatorCode = indicatorCode.replace("_unmainroad", "");
                }
                Disposable saveResult = repository.saveVerificationResults(getCurrentObjectType(), mSampleTaskId, bean.getId(), mBh, indicatorCode, bean.getValue(), bean.getResult(), bean.getSuggest(), getCurrentFacilitlyId(), sampleTaskBean == null ? "" : sampleTaskBean.getXzqdm())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiResult -> onSaveResult(bean, apiResult), throwable -> showSaveError(throwable));
                compositeDisposable.add(saveResult);
            }

            private void onSaveResult(SampleItemInfoPopUpBean bean, ApiResult result) throws Exception {
                if (result != null && result.isSuccess()) {
                    if (getCurrentSampleItemInfo() != null) {
                        getCurrentSampleItemInfo().put(bean.getKey(), bean);
                    }
                } else {
                    ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败:" + (result == null || result.getMessage() == null ? "请重试" : result.getMessage()));
                }
            }

            private void showSaveError(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                // A progress dialog left open by the save is closed before the error toast.
                if (ProgressDialogUtil.isShowing()) {
                    ProgressDialogUtil.dismissProgressDialog();
                }
                ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败，请调整网络返回重试");
            }
        });
    }

    /**
     * True only on base info when xcdcqk equals the value of the 不需要调查 item in the local
     * dictionary; the loop stops at that item either way.
     */
    public boolean isNoNeedInvestigate() {
        // 不需要调查
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            String description = (String) mFormPresenter.getWidget("xcdcqk").getValue();
            List<DictItem> dict = LocalDictConfig.QG_investigation();
            for (DictItem item : dict) {
                if (StringUtil.isTwoStringEqual("不需要调查", item.getLabel())) {
                    if (StringUtil.isTwoStringEqual(description, item.getValue())) {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 不需要调查时校验
     */
    public boolean noNeedToInvestigateValidate() {
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            // When no survey is needed, bxdcyy must pass validation; reasons "99" or "1" also need
            // a note in bz, and QC users still need a review status.
            BaseFormWidget bxdcyyWidget = mFormPresenter.getWidget("bxdcyy");//不需要调查原因
            if (!bxdcyyWidget.validate()) {
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请填写不需要调查原因");
                return false;
            } else {
                BaseFormWidget bzWidget = mFormPresenter.getWidget("bz");
                Object o = bzWidget.getValue();
                if ((StringUtil.isTwoStringEqual((String) bxdcyyWidget.getValue(), "99") || StringUtil.isTwoStringEqual((String) bxdcyyWidget.getValue(), "1")) && (o == null || StringUtil.isEmpty((String) o))) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "请在备注栏填写不需要调查原因");
                    return false;
                }
            }
            BaseFormWidget baseFormWidget = mFormPresenter.getWidget("reviewStatus");
            if (baseFormWidget != null && (baseFormWidget.getValue() == null || StringUtil.isNull(baseFormWidget.getValue().toString())) && UserConstant.isQC) {
                ToastUtil.shortToast(getContext(), "请填写检核状态后再提交");
                return false;
            }
        }
        return true;
    }

    /**
     * Collects tips that do not block saving. Base info: dczc more than tenfold from dlzc. Section
     * forms: lane counts above 8, road width against lane widths, the red-line minimum against
     * lanes and sidewalks, multiples of 5, and missing photos, repeated for the branch half on an
     * expressway with bhfzdlbs 是.
     */
    @Override
    public ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        ArrayList<WidgetTipsBean> widgetTipsBeanList = new ArrayList<>();
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            try {
                BaseFormWidget dczcWG = mFormPresenter.getWidget("dczc");
                double dczcValue = Double.parseDouble(dczcWG.getValue().toString());
                if ((dczcWG.isVisible() && dczcValue * 10 < RoadFacilityManager.getInstance().getDlzc()) || dczcValue > RoadFacilityManager.getInstance().getDlzc() * 10) {
                    widgetTipsBeanList.add(new WidgetTipsBean(0, dczcWG, "道路总长","填写值与系统自动计算数值相差较大"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO") || mFormCode.equals("FROM_ROADSECTION_INFO")) {
            try {
                // A list form with several sections is not checked field by field; with status "0"
                // only the ld tips are added and the list returns at once.
                if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO") && roadSectionInfoBeanList.size() > 1) {
                    if ("0".equals(htkStatus)) {
                        try {
                            List<WidgetTipsBean> tipsList = ld();
                            widgetTipsBeanList.addAll(tipsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return widgetTipsBeanList;
                }
                // Empty numeric fields count as 0; any parse failure ends the section checks
                // through the catch with the tips gathered so far.
                BaseFormWidget lfxsWidget = mFormPresenter.getWidget("lfxs");
                BaseFormWidget ysfllmkdWidget = mFormPresenter.getWidget("ysfllmkd");// 整段内最窄路幅宽度(m)
                BaseFormWidget esflzcWidget = mFormPresenter.getWidget("esflzc");// 整段内最窄路幅左侧(m)
                BaseFormWidget esflycWidget = mFormPresenter.getWidget("esflyc");// 整段内最窄路幅右侧(m)
                BaseFormWidget jdcdsWidget = mFormPresenter.getWidget("jdcds");
                BaseFormWidget zzjdcdkdWidget = mFormPresenter.getWidget("zzjdcdkd");// 整段内最窄机动车道宽度(m)
                BaseFormWidget qtzzjdcdkdWidget = mFormPresenter.getWidget("qtzzjdcdkd");// 整段内其他最窄机动车道宽度(m)
                BaseFormWidget zzfjdcdkdWidget = mFormPresenter.getWidget("zzfjdcdkd");// 整段内最窄非机动车道宽度(m)
                BaseFormWidget zzrxdkdWidget = mFormPresenter.getWidget("zzrxdkd");// 整段内最窄人行道宽度(m)
                BaseFormWidget minHxkdWidget = mFormPresenter.getWidget("minHxkd");// 最小红线宽度(m)
                BaseFormWidget photoswidget = mFormPresenter.getWidget("photos");// 路段图片
                AGImagePicker photosPicker = (AGImagePicker) photoswidget.getView();
                int photosSize = photosPicker.getValue().size();
                NewAGMultiCheck lfxsCheck = (NewAGMultiCheck) lfxsWidget.getView();
                String lfxsValue = lfxsCheck.getLabel();// 路幅形式
                // 整段内最窄路幅宽度(m)
                double ysfllmkdValue = Double.parseDouble(StringUtil.isNull(ysfllmkdWidget.getValue().toString()) ? "0" : ysfllmkdWidget.getValue().toString());
                // 整段内最窄路幅左侧(m)
                double esflzcValue = Double.parseDouble(StringUtil.isNull(esflzcWidget.getValue().toString()) ? "0" : esflzcWidget.getValue().toString());
                // 整段内最窄路幅右侧(m)
                double esflycValue = Double.parseDouble(StringUtil.isNull(esflycWidget.getValue().toString()) ? "0" : esflycWidget.getValue().toString());
                // 机动车道数
                double jdcdsValue = Double.parseDouble(StringUtil.isNull(jdcdsWidget.getValue().toString()) ? "0" : jdcdsWidget.getValue().toString());
                NewAGMultiCheck zzjdcdkdWidgetView = (NewAGMultiCheck) zzjdcdkdWidget.getView();
                // 整段内最窄机动车道宽度(m)选项
                String zzjdcdkdValue = zzjdcdkdWidgetView.getLabel();
                // 整段内其他最窄机动车道宽度(m)
                double qtzzjdcdkdValue = Double.parseDouble(StringUtil.isNull(qtzzjdcdkdWidget.getValue().toString()) ? "0" : qtzzjdcdkdWidget.getValue().toString());
                // 整段内最窄非机动车道宽度(m)
                double zzfjdcdkdValue = Double.parseDouble(StringUtil.isNull(zzfjdcdkdWidget.getValue().toString()) ? "0" : zzfjdcdkdWidget.getValue().toString());
                // 整段内最窄人行道宽度(m)
                double zzrxdkdValue = Double.parseDouble(StringUtil.isNull(zzrxdkdWidget.getValue().toString()) ? "0" : zzrxdkdWidget.getValue().toString());
                // 最小红线宽度(m)
                String minHxkdValue = minHxkdWidget.getValue().toString();

                // A lane count above 8 and at most 20 raises the tip, e.g. 10 lanes; 22 does not.
                if (jdcdsValue > 8 && jdcdsValue <= 20) {
                    widgetTipsBeanList.add(new WidgetTipsBean(1, jdcdsWidget, "机动车道数", "机动车道数超过8车道"));
                }

                // The lane width comes from the option label's number before "m", e.g. "3.5m"
                // gives 3.5; a label without "m" keeps the typed other width, and an empty label
                // gives 0.
                if (StringUtil.isNotNull(zzjdcdkdValue)) {
                    if (zzjdcdkdValue.contains("m")) {
                        String[] array = zzjdcdkdValue.split("m");
                        if (array.length > 0) {
                            qtzzjdcdkdValue = Double.parseDouble(array[0]);//2.7m
                        } else {
                            qtzzjdcdkdValue = 0.0;
                        }
                    }
                } else {
                    qtzzjdcdkdValue = 0.0;
                }

                // For 两幅路 or 四幅路 the width is left plus right. Example: 4 lanes of 3.5 m need at
                // least 14 m, and with 2.5 m non-motor lanes the upper bound is (14 + 5) × 1.2 =
                // 22.8 m, so 12 m or 23 m each raise a tip.
                if (StringUtil.isNotNull(lfxsValue) && qtzzjdcdkdValue > 0) {// 当最窄机动车道有值且路幅形式有值时
                    if (StringUtil.isTwoStringEqual(lfxsValue, "两幅路") || StringUtil.isTwoStringEqual(lfxsValue, "四幅路")) {// 双幅路左幅宽度 = 路幅宽度左侧+路幅宽度右侧
                        ysfllmkdValue = esflzcValue + esflycValue;
                    }

                    //整段内路幅宽度<机动车道数*最窄机动车道宽度
                    if (ysfllmkdValue < jdcdsValue * qtzzjdcdkdValue) {
                        if (StringUtil.isTwoStringEqual(lfxsValue, "两幅路") || StringUtil.isTwoStringEqual(lfxsValue, "四幅路")) {
                            widgetTipsBeanList.add(new WidgetTipsBean(1, esflzcWidget, "路面宽度、机动车道宽度", "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度"));
                        } else {
                            widgetTipsBeanList.add(new WidgetTipsBean(1, ysfllmkdWidget, "路面宽度、机动车道宽度", "路面宽度<机动车道数*最窄机动车道宽度"));
                        }
                    }
                    if ((jdcdsValue * qtzzjdcdkdValue + zzfjdcdkdValue * 2) * 1.2 < ysfllmkdValue) {
                        if (StringUtil.isTwoStringEqual(lfxsValue, "两幅路") || StringUtil.isTwoStringEqual(lfxsValue, "四幅路")) {
                            widgetTipsBeanList.add(new WidgetTipsBean(1, esflzcWidget, "路面宽度、机动车道宽度", "路面宽度左侧+右侧>(机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2)*120%"));
                        } else {
                            widgetTipsBeanList.add(new WidgetTipsBean(1, ysfllmkdWidget, "路面宽度、机动车道宽度", "路面宽度>(机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2)*120%"));
                        }
                    }
                }

                // The red-line minimum must cover lanes, two non-motor lanes and two sidewalks: 4
                // × 3.5 + 2 × 2.5 + 2 × 3 = 25, so a minimum of 20 raises a tip. A tip also
                // follows when either bound is not a multiple of 5, e.g. "20,42".
                if (qtzzjdcdkdValue > 0 && StringUtil.isNotNull(minHxkdValue)) {
                    boolean xdkdFlag = false;
                    String[] array = minHxkdValue.split(",", -1);
                    if (StringUtil.isNotNull(array[0])) {
                        double xdkdDouble = Double.parseDouble(array[0]);
                        if (qtzzjdcdkdValue * jdcdsValue + zzfjdcdkdValue * 2 + zzrxdkdValue * 2 > xdkdDouble) {
                            widgetTipsBeanList.add(new WidgetTipsBean(1, minHxkdWidget, "车道宽度、人行道宽度、红线宽度", "机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2+最窄人行道宽度*2的值，超过红线宽度的最小值"));
                        }
                        if (xdkdDouble % 5 != 0) {
                            xdkdFlag = true;
                        }
                    }

                    if (StringUtil.isNotNull(array[1])) {
                        double xdkdZDouble = Double.parseDouble(array[1]);
                        if (xdkdZDouble % 5 != 0 || xdkdFlag)
                            widgetTipsBeanList.add(new WidgetTipsBean(1, minHxkdWidget, "红线宽度", "红线宽度最小值或最大值不是5的倍数"));
                    }
                }

                // A section without photos gets a missing photo tip.
                if (photosSize <= 0) {
                    widgetTipsBeanList.add(new WidgetTipsBean(1, photoswidget, "现场照片", "未上传"));
                }

                BaseFormWidget dldjWidgetView = mFormPresenter.getWidget("dldj");//道路等级
                NewAGMultiCheck dldjRadioGroup = (NewAGMultiCheck) dldjWidgetView.getView();
                BaseFormWidget bhfzdlbsWidgetView = mFormPresenter.getWidget("bhfzdlbs");
                NewAGMultiCheck bhfzdlbsRadioGroup = (NewAGMultiCheck) bhfzdlbsWidgetView.getView();

                // Branch checks run only for the 快速路 label with 是 and reuse the same rules on the
                // _unmainroad widgets; the narrow-width tip is attached to jdcds_unmainroad.
                if ("快速路".equals(dldjRadioGroup.getLabel()) && "是".equals(bhfzdlbsRadioGroup.getLabel())) {//道路等级为“快速路”且分支道路标识为“是”
                    //以下辅路字段判断
                    BaseFormWidget lfxsW = mFormPresenter.getWidget("lfxs_unmainroad");
                    BaseFormWidget ysfllmkdW = mFormPresenter.getWidget("ysfllmkd_unmainroad");// 整段内最窄路幅宽度(m)
                    BaseFormWidget esflzcW = mFormPresenter.getWidget("esflzc_unmainroad");// 整段内最窄路幅左侧(m)
                    BaseFormWidget esflycW = mFormPresenter.getWidget("esflyc_unmainroad");// 整段内最窄路幅右侧(m)
                    BaseFormWidget jdcdsW = mFormPresenter.getWidget("jdcds_unmainroad");
                    BaseFormWidget zzjdcdkdW = mFormPresenter.getWidget("zzjdcdkd_unmainroad");// 整段内最窄机动车道宽度(m)
                    BaseFormWidget qtzzjdcdkdW = mFormPresenter.getWidget("qtzzjdcdkd_unmainroad");// 整段内其他最窄机动车道宽度(m)
                    BaseFormWidget zzfjdcdkdW = mFormPresenter.getWidget("zzfjdcdkd_unmainroad");// 整段内最窄非机动车道宽度(m)
                    BaseFormWidget zzrxdkdW = mFormPresenter.getWidget("zzrxdkd_unmainroad");// 整段内最窄人行道宽度(m)
                    BaseFormWidget xdkdW = mFormPresenter.getWidget("minHxkd_unmainroad");// 最小红线宽度(m)
                    BaseFormWidget photosW = mFormPresenter.getWidget("photos_unmainroad");// 路段图片


                    AGImagePicker fluWidgetView = (AGImagePicker) photosW.getView();
                    int fphotosSize = fluWidgetView.getValue().size();
                    NewAGMultiCheck lfxsewWidgetView = (NewAGMultiCheck) lfxsW.getView();
                    String flfxsValue = lfxsewWidgetView.getLabel();// 路幅形式
                    // 整段内最窄路幅宽度(m)
                    double fysfllmkdValue = Double.parseDouble(StringUtil.isNull(ysfllmkdW.getValue().toString()) ? "0" : ysfllmkdW.getValue().toString());
                    // 整段内最窄路幅左侧(m)
                    double fesflzcValue = Double.parseDouble(StringUtil.isNull(esflzcW.getValue().toString()) ? "0" : esflzcW.getValue().toString());
                    // 整段内最窄路幅右侧(m)
                    double fesflycValue = Double.parseDouble(StringUtil.isNull(esflycW.getValue().toString()) ? "0" : esflycW.getValue().toString());
                    // 机动车道数
                    double fjdcdsValue = Double.parseDouble(StringUtil.isNull(jdcdsW.getValue().toString()) ? "0" : jdcdsW.getValue().toString());
                    NewAGMultiCheck fzzjdcdkdWidgetView = (NewAGMultiCheck) zzjdcdkdW.getView();
                    // 整段内最窄机动车道宽度(m)选项
                    String fzzjdcdkdValue = fzzjdcdkdWidgetView.getLabel();
                    // 整段内其他最窄机动车道宽度(m)
                    double fqtzzjdcdkdValue = Double.parseDouble(StringUtil.isNull(qtzzjdcdkdW.getValue().toString()) ? "0" : qtzzjdcdkdW.getValue().toString());
                    // 整段内最窄非机动车道宽度(m)
                    double fzzfjdcdkdValue = Double.parseDouble(StringUtil.isNull(zzfjdcdkdW.getValue().toString()) ? "0" : zzfjdcdkdW.getValue().toString());
                    // 整段内最窄人行道宽度(m)
                    double fzzrxdkdValue = Double.parseDouble(StringUtil.isNull(zzrxdkdW.getValue().toString()) ? "0" : zzrxdkdW.getValue().toString());
                    // 最小红线宽度(m)
                    String fminHxkdValue = xdkdW.getValue().toString();

                    if (fjdcdsValue > 8 && fjdcdsValue <= 20) {
                        widgetTipsBeanList.add(new WidgetTipsBean(1, jdcdsW, "辅路:机动车道数", "机动车道数超过8车道"));
                    }

                    if (StringUtil.isNotNull(fzzjdcdkdValue)) {
                        if (fzzjdcdkdValue.contains("m")) {
                            String[] array = fzzjdcdkdValue.split("m");
                            if (array.length > 0) {
                                fqtzzjdcdkdValue = Double.parseDouble(array[0]);//2.7m
                            } else {
                                fqtzzjdcdkdValue = 0.0;
                            }
                        }
                    } else {
                        fqtzzjdcdkdValue = 0.0;
                    }

                    if (StringUtil.isNotNull(flfxsValue) && fqtzzjdcdkdValue > 0) {// 当最窄机动车道有值且路幅形式有值时
                        if (StringUtil.isTwoStringEqual(flfxsValue, "两幅路") || StringUtil.isTwoStringEqual(flfxsValue, "四幅路")) {// 双幅路左幅宽度 = 路幅宽度左侧+路幅宽度右侧
                            fysfllmkdValue = fesflzcValue + fesflycValue;
                        }
                        //整段内路幅宽度<机动车道数*最窄机动车道宽度
                        if (fysfllmkdValue < fjdcdsValue * fqtzzjdcdkdValue) {
                            if (StringUtil.isTwoStringEqual(flfxsValue, "两幅路") || StringUtil.isTwoStringEqual(flfxsValue, "四幅路")) {
                                widgetTipsBeanList.add(new WidgetTipsBean(1, jdcdsW, "辅路:路面宽度、机动车道宽度", "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度"));
                            } else {
                                widgetTipsBeanList.add(new WidgetTipsBean(1, jdcdsW, "辅路:路面宽度、机动车道宽度", "路面宽度<机动车道数*最窄机动车道宽度"));
                            }
                        }
                        if ((fjdcdsValue * fqtzzjdcdkdValue + fzzfjdcdkdValue * 2) * 1.2 < fysfllmkdValue) {
                            if (StringUtil.isTwoStringEqual(flfxsValue, "两幅路") || StringUtil.isTwoStringEqual(flfxsValue, "四幅路")) {
                                widgetTipsBeanList.add(new WidgetTipsBean(1, esflzcW, "路面宽度、机动车道宽度", "路面宽度左侧+右侧>(机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2)*120%"));
                            } else {
                                widgetTipsBeanList.add(new WidgetTipsBean(1, ysfllmkdW, "路面宽度、机动车道宽度", "路面宽度>(机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2)*120%"));
                            }
                        }
                    }

                    if (fqtzzjdcdkdValue > 0 && StringUtil.isNotNull(fminHxkdValue)) {
                        boolean xdkdFlag = false;
                        String[] array = fminHxkdValue.split(",", -1);
                        if (StringUtil.isNotNull(array[0])) {
                            double xdkdDouble = Double.parseDouble(array[0]);
                            if (fqtzzjdcdkdValue * fjdcdsValue + fzzfjdcdkdValue * 2 + fzzrxdkdValue * 2 > xdkdDouble) {
                                widgetTipsBeanList.add(new WidgetTipsBean(1, xdkdW, "辅路:车道宽度、人行道宽度、红线宽度", "机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2+最窄人行道宽度*2的值，超过红线宽度的最小值"));
                            }
                            if (xdkdDouble % 5 != 0) {
                                xdkdFlag = true;
                            }
                        }

                        if (StringUtil.isNotNull(array[1])) {
                            double xdkdZDouble = Double.parseDouble(array[1]);
                            if (xdkdZDouble % 5 != 0 || xdkdFlag)
                                widgetTipsBeanList.add(new WidgetTipsBean(1, xdkdW, "红线宽度(米)", "红线宽度最小值或最大值不是5的倍数"));
                        }
                    }

                    if (fphotosSize <= 0) {
                        widgetTipsBeanList.add(new WidgetTipsBean(1, photosW, "辅路:现场照片", "未上传"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With status "0" the verification tips from ld are appended; a failure inside ld still
        // returns the tips gathered so far.
        if ("0".equals(htkStatus)) {
            try {
                List<WidgetTipsBean> tipsList = ld();
                widgetTipsBeanList.addAll(tipsList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return widgetTipsBeanList;
    }

    @Override
    public void scrollTo(BaseFormWidget widget) {
        // Scrolling to a tipped widget happens only on the base info form.
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO") && widget != null) {
            mScrollView.scrollTo(0, widget.getView().getTop());
        }
    }

    @Override
    public void scrollTo(View view) {
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO") && view != null) {
            mScrollView.scrollTo(0, view.getTop());
        }
    }

    /**
     * 给属性添加提示语
     */
    protected void addSampleHint() {
        // Shows fixed hint texts as error text: the red-line rule on both interval widgets, and
        // the width rule on the width field chosen by the lfxs code, ysfllmkd for "1", "3" or "5"
        // and the left and right widths for "2" or "4". Other codes add no width hint.
        if (mFormPresenter.getWidget("minHxkd") != null) {
            String tips = "红线宽度>【机动车道数*机动车道宽度+非机动车道宽度*2+人行道宽度*2】，如不符合标记红线宽度错误。";
            NewAGHelpInfoTextInterval view = (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("minHxkd")
                    .getView();
            view.setErrorText(tips);
            view.showErrorText(true);
        }
        if (mFormPresenter.getWidget("minHxkd_unmainroad") != null) {
            String tips = "红线宽度>【机动车道数*机动车道宽度+非机动车道宽度*2+人行道宽度*2】，如不符合标记红线宽度错误。";
            NewAGHelpInfoTextInterval view = (NewAGHelpInfoTextInterval) mFormPresenter.getWidget("minHxkd_unmainroad")
                    .getView();
            view.setErrorText(tips);
            view.showErrorText(true);
        }
        if (mFormPresenter.getWidget("lfxs_unmainroad") != null){
            Object lfxsValue = mFormPresenter.getWidget("lfxs_unmainroad")
                    .getValue();
            lfxsValue = String.valueOf(lfxsValue);
            switch ((String)lfxsValue) {
                case "1":
                case "3":
                case "5": {
                    if (mFormPresenter.getWidget("ysfllmkd_unmainroad") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("ysfllmkd_unmainroad").getView();
                        view.setErrorText(
                                "路面宽度<机动车道数*最窄机动车道宽度，如不符合标记路面宽度错误");
                        view.showErrorText(true);
                    }

                    break;
                }
                case "2":
                case "4": {
                    if (mFormPresenter.getWidget("esflzc_unmainroad") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("esflzc_unmainroad").getView();
                        view.setErrorText(
                                "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度，如不符合同时标记左侧路面宽度、右侧路面宽度。");
                        view.showErrorText(true);
                    }
                    if (mFormPresenter.getWidget("esflyc_unmainroad") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("esflyc_unmainroad").getView();
                        view.setErrorText(
                                "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度，如不符合同时标记左侧路面宽度、右侧路面宽度。");
                        view.showErrorText(true);
                    }
                    break;
                }
            }
        }

        if (mFormPresenter.getWidget("lfxs") != null) {
            Object lfxsValue = mFormPresenter.getWidget("lfxs").getValue();
            lfxsValue = String.valueOf(lfxsValue);
            switch ((String)lfxsValue) {
                case "1":
                case "3":
                case "5": {
                    if (mFormPresenter.getWidget("ysfllmkd") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("ysfllmkd").getView();
                        view.setErrorText(
                                "路面宽度<机动车道数*最窄机动车道宽度，如不符合标记路面宽度错误");
                        view.showErrorText(true);
                    }

                    break;
                }
                case "2":
                case "4": {
                    if (mFormPresenter.getWidget("esflzc") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("esflzc").getView();
                        view.setErrorText(
                                "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度，如不符合同时标记左侧路面宽度、右侧路面宽度。");
                        view.showErrorText(true);
                    }
                    if (mFormPresenter.getWidget("esflyc") != null) {
                        TagAGEditText view = (TagAGEditText) mFormPresenter.getWidget("esflyc").getView();
                        view.setErrorText(
                                "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度，如不符合同时标记左侧路面宽度、右侧路面宽度。");
                        view.showErrorText(true);
                    }
                    break;
                }
            }
        }
    }

    // 汇聚核查信息
    private List<WidgetTipsBean> ld() throws Exception {
        // Builds verification tips from the problem flags. Red-line problems: the single section
        // form checks both intervals for a maximum of 100 or more; the list form tags each section
        // cell whose interval is incomplete or reaches 100, or checks the two widgets when there
        // is one section. Length problems on base info: dczc above 8 or tenfold from dlzc.
        List<WidgetTipsBean> list = new ArrayList<>();

        if (mFormCode.equals("FROM_ROADSECTION_INFO") && hxkdProblemFlag) {
            list.addAll(getMinHxkdTips(true));
            list.addAll(getMinHxkdTips(false));
        }
        if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO") && hxkdProblemFlag) {
            List<RoadSectionInfoBean> roadSectionInfoBeanList = RoadFacilityManager.getInstance()
                    .getRoadSectionInfoBeanList();
            if (roadSectionInfoBeanList.size() > 1) {
                for (int i =0;i<roadSectionInfoBeanList.size();i++) {
                    List<WidgetTipsBean> list1 = getHxkdTips(roadSectionInfoBeanList.get(i).getRoadSectionInfos());
                    // The tip names the section by its Chinese ordinal, e.g. section 3 reads
                    // 红线宽度(米)(道路分段三), and points at its cell.
                    String name = String.format("红线宽度(米)(道路分段%s)", int2chineseNum(i+1));
                    if (list1.size() == 1) {
                        list.add(new WidgetTipsBean(1, mView
                                .findViewWithTag("ROAD_SECTION_TAG" + (i+1)), name,
                                ""));
                    }
                    if (list1.size() == 2) {
                        list.add(new WidgetTipsBean(1, mView
                                .findViewWithTag("ROAD_SECTION_TAG" + (i+1)), name,
                                ""));
                    }
                }
            } else {
                if (roadSectionInfoBeanList.size() > 0) {
                    BaseFormWidget highRoadTypeWidget = mFormPresenter.getWidget("highRoadType");
                    try {
                        // The branch interval is checked only while the main/branch switch is
                        // visible.
                        WidgetTipsBean mainWidgetTip = getHxkdTips(mFormPresenter.getWidget("minHxkd").getValue().toString(), true);
                        if (mainWidgetTip != null) list.add(mainWidgetTip);
                        if (highRoadTypeWidget.isVisible()) {
                           WidgetTipsBean subWidget = getHxkdTips(mFormPresenter.getWidget("minHxkd_unmainroad").getValue().toString(),false);
                            if (subWidget != null) list.add(subWidget);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (lengthProblemFlag && mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            Object value = mFormPresenter.getWidget("dczc").getValue();
            // dczc must parse as a float; an empty value throws, and callers catch it.
            float dczc = Float.valueOf(String.valueOf(value));
            // 道路总长（公里）、分段长度(公里)
            if (dczc > 8 || dczc  * 10 < RoadFacilityManager.getInstance().getDlzc() || dczc > RoadFacilityManager.getInstance().getDlzc() * 10.0) {
                WidgetTipsBean bean = new WidgetTipsBean(0, mFormPresenter.getWidget("dczc"),
                        "道路总长(公里)、分段长度(公里)", "");
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Flags the interval when its maximum is 100 or more. Splitting drops trailing empties, so
     * "30," gives one part and no tip, and both parts must be integers or the call throws.
     */
    private List<WidgetTipsBean> getMinHxkdTips(boolean isMainRoad) throws Exception {
        List<WidgetTipsBean>  list = new ArrayList<>();
        String key = isMainRoad ? "minHxkd" :"minHxkd_unmainroad";
        BaseFormWidget widgetMin = mFormPresenter.getWidget(key);
        if (widgetMin == null) return list;

        NewAGHelpInfoTextInterval textIntervalWidget = (NewAGHelpInfoTextInterval) widgetMin.getView();
        String[] strList = textIntervalWidget.getValue().split(",");
        if (strList.length == 2) {
            int wzhl = Integer.valueOf(strList[0]);
            int wyhl = Integer.valueOf(strList[1]);
            if ( wyhl>= 100 ) {
                WidgetTipsBean bean = new WidgetTipsBean(0, widgetMin, "红线宽度(米)", "");
                list.add(bean);
            }
        }
        return list;
    }

    // "1" flags the length fields, "2" flags the red line width fields
    private void parseRoadTypeFlags(String roadType) {
        // Null means no flags; a value containing both digits, such as "1,2", sets both.
        if (roadType == null) return;
        if (roadType.contains("1")) {
            lengthProblemFlag = true;
        }
        if (roadType.contains("2")) {
            hxkdProblemFlag = true;
        }
    }

    /**
     * Shows the four verification surveyor fields only when htkDcr has a value; a missing widget
     * or null value is caught and leaves them as they are.
     */
    private void updateHtkDcrVisibility() {
        try {
            Object value = mFormPresenter.getWidget("htkDcr").getValue();
            boolean isShowDcr = !TextUtils.isEmpty(value.toString());
            mFormPresenter.setWidgetVisible("htkDcr", isShowDcr);
            mFormPresenter.setWidgetVisible("htkDcrjg", isShowDcr);
            mFormPresenter.setWidgetVisible("htkDcrdh", isShowDcr);
            mFormPresenter.setWidgetVisible("htkDcsj", isShowDcr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only in the road survey: unlocks and colours the fields flagged by the problem flags. Length
     * problems mark dczc on base info, dcLength on section forms, or every section cell when the
     * list has several. Red-line problems mark the interval widget of a single section whose
     * hxkdCyx or hxkdCyx_unmainroad is "1", or the cell of each such section in a list.
     */
    private void highlightHtkProblems() {
        if (!UserConstant.isRoadHtkSurvey) {
            return;
        }
        if (lengthProblemFlag) {
            if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
                mFormPresenter.getWidget("dczc").setFormState(2);
                mFormPresenter.getWidget("dczc").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            } else if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")) {
                // Length marks use the fragment's own list, filled by changeSectionFragment.
                if (roadSectionInfoBeanList.size() > 1) {
                    for (int i=0;i< roadSectionInfoBeanList.size();i++) {
                        WEUICell weuiCell = mView.findViewWithTag("ROAD_SECTION_TAG" + (i+1));
                        markCellProblem(weuiCell);
                    }
                } else {
                    if (roadSectionInfoBeanList.size() > 0) {
                        BaseFormWidget  widget = mFormPresenter.getWidget("locationSectionButton");
                        if (widget != null && widget.isVisible()) {
                            widget.setEnable(true);
                        }

                        mFormPresenter.getWidget("dcLength").setFormState(2);
                        mFormPresenter.getWidget("dcLength").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
                    }
                }
            } else if (mFormCode.equals("FROM_ROADSECTION_INFO")) {
                mFormPresenter.getWidget("dcLength").setFormState(2);
                mFormPresenter.getWidget("dcLength").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
            }
        }
        if (hxkdProblemFlag) {
            // Red-line marks read the shared list from RoadFacilityManager.
            List<RoadSectionInfoBean> roadSectionInfoBeanList = RoadFacilityManager.getInstance()
                    .getRoadSectionInfoBeanList();
            if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")&&roadSectionInfoBeanList!=null) {
                if (roadSectionInfoBeanList.size() > 1) {
                    for (int i=0;i<roadSectionInfoBeanList.size();i++) {
                        Map<String, String> roadSectionInfos = roadSectionInfoBeanList.get(i)
                                .getRoadSectionInfos();

                        if ("1".equals(roadSectionInfos.get("hxkdCyx"))) {

                            WEUICell weuiCell = mView.findViewWithTag("ROAD_SECTION_TAG" + (i+1));
                            markCellProblem(weuiCell);
                        } else if ("1".equals(roadSectionInfos.get("hxkdCyx_unmainroad"))) {

                            WEUICell weuiCell = (WEUICell) mView
                                    .findViewWithTag("ROAD_SECTION_TAG" + (i+1));
                            markCellProblem(weuiCell);
                        }
                    }
                } else {
                    Map<String, String> roadSectionInfos = roadSectionInfoBeanList.get(0)
                            .getRoadSectionInfos();
                    if ("1".equals(roadSectionInfos.get("hxkdCyx"))) {
                        mFormPresenter.getWidget("minHxkd").setFormState(2);
                        mFormPresenter.getWidget("minHxkd").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
                    }
                    if ("1".equals(roadSectionInfos.get("hxkdCyx_unmainroad"))) {
                        mFormPresenter.getWidget("minHxkd_unmainroad").setFormState(2);
                        mFormPresenter.getWidget("minHxkd_unmainroad").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
                    }
                }
            } else if (mFormCode.equals("FROM_ROADSECTION_INFO")) {
                // The single section form reads its flags from the JSON it was opened with.
                Map<String, String> roadSectionInfos = (Map<String, String>)
                        JsonUtil.getObject(roadSectionInfoJson, new TypeToken<HashMap<String, String>>() {
                        }.getType());
                if ("1".equals(roadSectionInfos.get("hxkdCyx"))) {
                    mFormPresenter.getWidget("minHxkd").setFormState(2);
                    mFormPresenter.getWidget("minHxkd").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
                }
                if ("1".equals(roadSectionInfos.get("hxkdCyx_unmainroad"))) {
                    mFormPresenter.getWidget("minHxkd_unmainroad").setFormState(2);
                    mFormPresenter.getWidget("minHxkd_unmainroad").setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
                }
            }
        }
    }

    /**
     * Colours the cell's first child when it has one, otherwise the cell itself; a missing cell is
     * skipped.
     */
    private void markCellProblem(WEUICell weuiCell) {

        if(weuiCell == null)
            return;

        if (weuiCell.getChildCount() > 0) {
            weuiCell.getChildAt(0).setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        } else {
            weuiCell.setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
        }
    }

    public float getDczc() {
        // dczc as a float on base info; -1 for other forms or a value that does not parse.
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            try {
                return Float.valueOf(String.valueOf(mFormPresenter.getWidget("dczc").getValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public WidgetTipsBean getHxkdTips(String hxkdValue, boolean isMainRoadType) {
        // Returns a tip for an interval that is not two non-empty parts or has either part at 100
        // or more, and null for null or ",". E.g. "30,120" gives a tip, "30,60" none, and "30,"
        // splits into one part and also gives a tip.
        if (hxkdValue == null || ",".equals(hxkdValue)) return null;
        String[] hxkdValues = hxkdValue.split(",");
        String fieldName =   isMainRoadType ? "minHxkd" : "minHxkd_unmainroad";
            if (hxkdValues.length != 2 || hxkdValues[0].length() == 0 || hxkdValues[1].length() == 0) {


                WidgetTipsBean bean = new WidgetTipsBean(1, mFormPresenter.getWidget(fieldName), "红线宽度(米)",
                        "");
                return bean;
            } else {
                float leftHxkd = Float.valueOf(hxkdValues[0]);
                float rightHxkd = Float.valueOf(hxkdValues[1]);
                if (leftHxkd >= 100 || rightHxkd >= 100) {
                    WidgetTipsBean bean = new WidgetTipsBean(1, mFormPresenter.getWidget(fieldName), "红线宽度(米)",
                            "");
                    return bean;
                }
            }
        return null;
    }

    /**
     * Checks one saved section's values. A map without maxHxkd still holds the joined interval:
     * the branch interval is checked when present and not ",", otherwise the main one. A map with
     * maxHxkd holds split parts and is flagged when either reaches 100.
     */
    public List<WidgetTipsBean> getHxkdTips(Map<String, String> map) {
        List<WidgetTipsBean> list = new ArrayList<>();
        if (map == null) return list;

        String maxHxkd = map.get("maxHxkd");
        String minHxkd = map.get("minHxkd");

        boolean isSubRoadSection = maxHxkd == null;

        if (isSubRoadSection) {
            boolean isUnMainRoad = map.get("minHxkd_unmainroad") == null || ",".equals(map.get("minHxkd_unmainroad"));
            if (isUnMainRoad) {
                WidgetTipsBean bean = getHxkdTips(map.get("minHxkd"), true);
                if (bean != null) list.add(bean);
             } else {
                WidgetTipsBean bean1 = getHxkdTips(map.get("minHxkd_unmainroad"), false);
                if (bean1 != null) list.add(bean1);
            }

        } else {
            "1".equals(map.get("isMain"));
            if (!TextUtils.isEmpty(minHxkd) && !TextUtils.isEmpty(maxHxkd)) {
                float leftHxkd = Float.valueOf(maxHxkd);
                float rightHxkd = Float.valueOf(minHxkd);
                if (leftHxkd >= 100 || rightHxkd >= 100) {
                    WidgetTipsBean bean = new WidgetTipsBean(1, mFormPresenter.getWidget("minHxkd"), "红线宽度(米)",
                            "");
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * 检查表单必填项
     */
    @Override
    public boolean validate() {
        // After the base check, the single section form with a verification status and a visible
        // switch needs both intervals filled even when hidden; when the half not on screen lacks
        // one, highRoadType switches to it.
        boolean validate = super.validate();
        if (!validate) return false;

        if (mFormCode.equals("FROM_ROADSECTION_INFO") && htkStatus != null) {
            if (mFormPresenter.getWidget("highRoadType").isVisible()) {
                boolean minHxkdValide = mFormPresenter.getWidget("minHxkd").validateWhenNotVisible();
                boolean minHxkdUnmainRoadValide = mFormPresenter.getWidget("minHxkd_unmainroad").validateWhenNotVisible();
                if (preferUnmainRoad && !minHxkdUnmainRoadValide) {
                    mFormPresenter.getWidget("highRoadType").setValue("2");
                } else if (!preferUnmainRoad && !minHxkdValide)  {
                    mFormPresenter.getWidget("highRoadType").setValue("1");
                }
                validate &= (minHxkdValide && minHxkdUnmainRoadValide) ? true : false;
            }
        }
        return validate;
    }
}
