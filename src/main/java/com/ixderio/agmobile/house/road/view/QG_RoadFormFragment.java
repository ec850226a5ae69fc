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

/**
 * Road form fragment that takes all its inputs from a BundleLike instead of fragment arguments,
 * and subscribes itself to the default EventBus when its arguments are read.
 */
public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {

    private List<WEUICell> cellList = new ArrayList<>();

    private SampleTaskBean sampleTaskBean;
    private AGSelectParam startParam, endParam, roadParam;
    private RoadFacilitlyBean facilityBean;

    private boolean includeAddress;
    private boolean isSample;
    private String mSampleTaskId;
    private String recordNumber;
    private String sectionLength;
    private String roadName;
    private WEUICell cellWidget;
    private BaseFormWidget checkRoadSectionWidget;
    private Map<String, String> roadNameMap = new HashMap<>();

    private String htkType, htkStatus;
    private List<RoadSectionInfoBean> roadSectionInfoBeanList = new ArrayList<>();
    private RoadSectionInfoBean currentSectionInfo;//当前路段信息
    private RoadSectionInfoBean currentSectionInfo2;
    private double currentLength;//当前路段的路长
    private double dcLength;
    private ArrayList<FileBean> attachmentFiles;
    private ArrayList<FileBean> attachmentFilesAlt;
    private Map<String, List<FileBean>> photoFileMap = new HashMap<>();
    private List<String> deletedFacilityPhotoIds = new ArrayList<>();
    private String photoFieldKey;
    private List<String> deletedPhotoIds = new ArrayList<>();
    private int index;
    private boolean baseInfoChanged = false;
    private boolean facilityChanged = false;
    private String[] requiredWidgetNames = {"jdcds", "esflzc", "ysfllmkd", "minHxkd","jdcds_unmainroad", "esflzc_unmainroad", "ysfllmkd_unmainroad", "minHxkd_unmainroad"};

    private List<String> imgPathListDel = new ArrayList<>();
    private List<String> imgPathListUpload = new ArrayList<>();
    protected final int ADD_NEW = 1005;
    protected final int MODIFY_ROAD = 1006;
    private int roadType;//道路类型

    private BaseRoadFormFragment.SubmitkOnClickListener submitClickListener;
    private BaseRoadFormFragment.SubmitAddRoadInfoOnClickListener addRoadInfoClickListener;
    private BaseRoadFormFragment.RoadSectionSubmitClickListener roadSectionSubmitListener;
    private BaseRoadFormFragment.addRoadSectionClickListener addRoadSectionListener;//增加路段
    private BaseRoadFormFragment.checkRoadFacilityClickListener checkRoadFacilityListener;//查看设施
    public Map<String, Map<String, SampleItemInfoPopUpBean>> mSampleItemInfoPopUpMaps;
    public Map<String, Map<String, Object>> mSampleChangeHis;

    private boolean isSubmitModifyRoadInfo = false;
    private int helpState = -1;
    private boolean sectionFlag = true;
    private String roadSectionInfoJson;
    private List<RoadSectionInfoBean> sectionInfoBeans = new ArrayList<>();
    private String unMainRoadId;
    private boolean preferUnmainRoad = true;
    private RoadSectionCountInfoBean sectionCountInfo;
    private boolean htkEditable;
    public boolean targetCanEdit = false;

    public String mPPass = "";
    public String mDcsj = "";

    private String mainRoadPoints = "";
    private String mainRoadId;

    private BundleLike bundle;

    /**
     * This must be called before initArguments runs, which reads every input from this bundle.
     * newInstance always calls it.
     */
    public void setBundleLike(BundleLike bundle) {
        this.bundle = bundle;
    }

    /**
     * A null bundle is replaced by an empty one. The form code and state are then written into it,
     * overriding any values the caller stored under the same keys.
     */
    public static QG_RoadFormFragment newInstance(String formCode, BundleLike bundleLike, int formState) {
        QG_RoadFormFragment mRoadFormFragment = new QG_RoadFormFragment();
        if (bundleLike == null) bundleLike = new BundleLike();
        bundleLike.putExtra("code",formCode);
        bundleLike.putExtra(EXTRA_FORM_STATE,formState);
        mRoadFormFragment.setBundleLike(bundleLike);
        return mRoadFormFragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The check lets initArguments run more than once without error, because EventBus refuses
        // to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // When no code is given, the road base info form is used. A missing form state falls back
        // to 3 below.
        mFormCode = bundle.getStringExtra("code", "QG_FROM_ROADBASEINFO_INFO");

        includeAddress = OfflineSubmitManager.getInstance().isOfflineSubmit();
        isSample = bundle.getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);//是否是抽查工作流
        mWorkflowId = bundle.getStringExtra(EXTRA_APP_ID);
        mTitleText = bundle.getStringExtra(EXTRA_TITLE);
        mSampleTaskId = bundle.getStringExtra("EXTRA_TASKID");
        sampleTaskBean = (SampleTaskBean) bundle.getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        mFormState= bundle.getIntExtra(EXTRA_FORM_STATE,3);

        Serializable record = bundle.getSerializableExtra(EXTRA_FORM_RECORD);
        if (record != null) {
            mRecord = (FormRecord) record;
        }

        Serializable obj = bundle.getSerializableExtra(EXTRA_RELATIVE_OBJECTS);
        if (obj != null) {
            mRelativeObjects = (Serializable[]) obj;
        }
        // The facility form takes its data bean only in states 2 and 3. In other states only the
        // start and end addresses are read.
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
            // Only non-facility forms read roadParam. It stays null when the bundle does not hold
            // it.
            startParam = (AGSelectParam) bundle.getSerializableExtra("startDetailAddress");
            endParam = (AGSelectParam) bundle.getSerializableExtra("endDetailAddress");
            Serializable road = bundle.getSerializableExtra("roadParam");
            if (road != null) {
                roadParam = (AGSelectParam) road;
            }
        }

        // The record number is read only when online, so it stays null in offline mode.
        if (!HouseUrlManager.OFFLINE) {
            recordNumber = bundle.getStringExtra("bh");
        }

        htkStatus = bundle.getStringExtra("EXTRA_HTK_STATUS", null);

        htkType = bundle.getStringExtra("EXTRA_HTK_TYPE", null);
        htkEditable = bundle.getBooleanExtra("IS_HTK_EDIT", false);

        // Road type flags are derived from the htk type, which may be null when the extra is
        // absent.
        parseRoadTypeFlags(htkType);

        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    @Override
    protected void initView() {
        super.initView();

        // In offline mode the error view is always shown, with the offline icon and tip text
        // replacing the network error content.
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
}
