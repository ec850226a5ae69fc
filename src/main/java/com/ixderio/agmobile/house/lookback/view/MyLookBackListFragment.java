/*
 * Shows a paged, filterable list of surveyed objects for one examination-status tab and opens the
 * matching form when an item is tapped. The type argument picks houses, roads, bridges or pipes.
 * Each load runs loadDatas, which rewrites the raw filter map through parseFilterParams, queries
 * MyLookBackRepository with results observed on the main thread, and turns the returned beans into
 * ListShowBean rows while refreshing the tab badge. Values set during a load, such as mIsAdd,
 * isTagFilter and mTagName, are read later by click handling and the tag footer. EventBus
 * registration starts in onCreate and ends in onDestroy, and each RefreshListEven reloads the
 * list.
 */
package com.ixderio.agmobile.house.lookback.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.agmobile.common.lib.json.JsonUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.lookback.source.MyLookBackRepository;
import com.ixderio.agmobile.house.lookback.view.adapter.MyLookbackListAdapter;
import com.ixderio.agmobile.house.myupload.modle.BridgeListBean;
import com.ixderio.agmobile.house.myupload.modle.HouseListBean;
import com.ixderio.agmobile.house.myupload.modle.RoadListBean;
import com.ixderio.agmobile.house.myupload.view.adapter.MyUploadListAdapter;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.agmobile.house.task.source.OfflineUseDateRepository;
import com.ixderio.agmobile.house.task.source.TaskExportRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.task.view.adapter.MySubmitDataAdapter;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.agmobile.house.uploadfacility.source.local.FacilityLocalDataSource;
import com.ixderio.agmobile.house.uploadfacility.source.local.PhotoLocalDataSource;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.QG_WatFacTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.WatFacTableActivity;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeListBean;
import com.ixderio.agmobile.house.waterpipe.view.WatPipeTableActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.ServerIpAddressManger;
import com.ixderio.common.common.model.ListShowBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.UUIDUtils;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.remote.AgDictLocalDataSource;
import com.ixderio.common.offline.model.PhotoLocalBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLookBackListFragment extends BaseViewListFragment<ListShowBean> {

    /**
     * Created in onCreateView; until then loadDatas returns an empty ApiResult, so a load before
     * the view exists yields no rows.
     */
    protected com.ixderio.agmobile.house.lookback.source.MyLookBackRepository mRepository;

    //是否为新增
    private boolean mIsAdd = true;

    /**
     * Tab status taken from the arguments. Tab 3 is the pending-submit list: it gets the submit
     * adapter, the local photo fallback, long-press multi-select and export. Tab 0 gets left/right
     * item actions, and tab 2 can show the tag footer.
     */
    private int examineStatus = 0;
    /**
     * Page index handed to the host activity when a reload on this page is forwarded to its other
     * pages.
     */
    private int mPage = 0;

    private Context mContext;

    /**
     * True while long-press multi-select is active; onItemClick then toggles the selection of rows
     * and opens no form.
     */
    private boolean selectMode;
    /**
     * Upper limit on selected rows; with 20 rows already selected, a tap on another unselected row
     * only shows a toast.
     */
    private int maxSelectCount = 20;
    /**
     * Number of rows currently flagged selected; kept in step with the setSelected calls and shown
     * in the submit button label.
     */
    private int selectedCount;
    private Button submitButton;
    private Button extraButton;
    /**
     * Footer bar that holds the submit, extra and remove-tag buttons; it is shown in select mode
     * and on the tag-filtered tab 2.
     */
    private View footerContainer;
    private List<ListShowBean> selectedItems = new ArrayList<>();
    private int loadedCount = 0;
    private int pageLoadCount = 0;
    private String loginName;
    private String mTaskId;
    private int objectType;
    private AttributesLocalDataSource attributesDataSource;
    private FacilityLocalDataSource facilityDataSource;
    private PhotoLocalDataSource photoLocalDataSource;
    private TaskDetail taskDetail;
    private String mAreaCode;
    OfflineUseDateRepository offlineUseDateRepository = new OfflineUseDateRepository();

    //去除标签按钮
    private Button removeTagButton;
    /**
     * 是否显示书签（即标签筛选）界面
     */
    public boolean isTagFilter = false;
    /**
     * 书签label
     */
    public String mTagName = "";
    /**
     * Dictionary parent code for this object kind, derived once in initArguments;
     * parseFilterParams uses it when no htklxs filter is given.
     */
    private String htkTypeCode;
    /**
     * Object kind from the arguments: 2 roads, 3 bridges, 4 pipes; 1 and any other value list
     * houses.
     */
    private int type = 0;

    /**
     * Passes an empty area code, so loadDatas adds no lastAreaCode filter for fragments made this
     * way.
     */
    public static MyLookBackListFragment newInstance(int type, int examineStatus, int page) {
        return newInstance(type, examineStatus, page, "");
    }

    /**
     * Stores each argument under the key that initArguments reads back.
     */
    public static MyLookBackListFragment newInstance(int type, int examineStatus, int page, String areaCode) {
        MyLookBackListFragment fragment = new MyLookBackListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("examineStatus", examineStatus);
        bundle.putString("areaCode", areaCode);
        bundle.putInt("page", page);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base view is created first. The repositories and local sources are built next, and
        // the task id, login name and task detail are read from the singletons at this point. A
        // current user must therefore exist when the view is created, or reading the login name
        // fails.
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        mRepository = new MyLookBackRepository();
        attributesDataSource = new AttributesLocalDataSource();
        photoLocalDataSource = new PhotoLocalDataSource();
        facilityDataSource = new FacilityLocalDataSource();
        mTaskId = MyTaskManager.getInstance().getMyTaskId();
        loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
        taskDetail = MyTaskManager.getInstance().getTaskDetail();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked first because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Missing keys fall back to status 0, page 0 and type 0; the area code is null when
        // absent.
        examineStatus = getArguments().getInt("examineStatus", 0);
        mPage = getArguments().getInt("page", 0);
        mAreaCode = getArguments().getString("areaCode");
        type = getArguments().getInt("type",0);
        // Computed here so parseFilterParams can read this object kind's dictionary without
        // recomputing the code on each load.
        htkTypeCode = getHtkTypeCode(type);
    }

    @Override
    protected void initView() {
        super.initView();
        // These views come from the base layout. exitSelectMode, onItemLongClick, onItemClick and
        // convertHouseResult all change them later.
        footerContainer = findViewById(R.id.footer_container);
        submitButton = findViewById(R.id.btn_submit);
        extraButton = findViewById(R.id.btn_all);
        removeTagButton = findViewById(R.id.btn_cancel);
    }

    /**
     * 退出多选模式
     */
    private void exitSelectMode(boolean isEditTag){
        // With isEditTag true the footer stays up showing only the remove-tag button; otherwise
        // the whole footer and the remove-tag button are hidden. In both cases every row is
        // unselected and the counters return to 0.
        selectMode = false;
        if (isEditTag){
            removeTagButton.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            extraButton.setVisibility(View.GONE);
        }else {
            removeTagButton.setVisibility(View.GONE);
            footerContainer.setVisibility(View.GONE);
        }
        // Clears the selection flag on the shared data list so rows shown after the reload are not
        // highlighted.
        for (ListShowBean data:mDatas){
            data.setSelected(false);
        }
        // Only these two adapter classes are told to leave select mode; other adapters are left
        // unchanged.
        if (mAdapter instanceof MySubmitDataAdapter) {
            ((MySubmitDataAdapter) mAdapter).setSelectMode(false);
        } else if (mAdapter instanceof MyUploadListAdapter) {
            ((MyUploadListAdapter) mAdapter).setSelectMode(false);
        }
        mAdapter.newNotifyDataSetChanged();
        // selectedCount must go back to 0 because both the submit label and the maxSelectCount
        // check read it.
        selectedItems.clear();
        selectedCount = 0;
        loadedCount = 0;
        pageLoadCount = 0;
    }

    @Override
    protected BaseViewListAdapter<ListShowBean> initAdapter() {
        // Tab 3 uses the submit-data adapter. Every other tab uses the look-back adapter, which is
        // given the htk dictionary items for this object kind.
        if (examineStatus == 3) {
            return new MySubmitDataAdapter(getContext());
        } else {
            MyLookbackListAdapter adapter = new MyLookbackListAdapter(getContext());
            adapter.setHtkItems(getHtkDictItems(type));
            // With no braces, this if covers only the listener call, so left/right item actions
            // exist only on tab 0.
            if(examineStatus == 0)
            adapter.setListShowListent(new MyLookbackListAdapter.IListShowItemClickListent() {
                @Override
                public void leftClick(int position, ListShowBean bean) {
                    // Left and right actions set type 0 or 1 on the row and then delegate with
                    // isCheckUninspected false, so rows labelled uninspected still open from here.
                    // Both types reach the default house branch of onItemClick.
                    bean.setType(0);
                    MyLookBackListFragment.this.onItemClick(null,position,bean,false);
                }

                @Override
                public void rightClick(int position, ListShowBean bean) {
                    bean.setType(1);
                    MyLookBackListFragment.this.onItemClick(null,position,bean,false);
                }
            });
            return adapter;
        }
    }

    @Override
    protected Observable<ApiResult<List<ListShowBean>>> loadDatas(int pageNo, int pageSize, Map<String, String> filterParams, boolean isReload) {
        // Before onCreateView has run the repository is null, so an empty result is returned and
        // no request is made.
        if (mRepository == null)
            return Observable.just(new ApiResult<List<ListShowBean>>());
        // A null filter map is replaced with an empty one, because parseFilterParams writes into
        // the map it receives.
        if (filterParams == null)
            filterParams = new HashMap<>();
        // isTagFilter here still holds the previous load's value, since it is only recomputed
        // after parsing below. Tab 3 always leaves select mode on reload, while tag-filtered tab 2
        // keeps the footer with just the remove-tag button.
        if (examineStatus == 3 || ((isTagFilter && examineStatus == 2))){
            exitSelectMode(isTagFilter && examineStatus == 2);
        }
        // A reload on this page is forwarded to the host activity with the raw filters, together
        // with mPage. It is not forwarded on the first load, when setOtherFilterChange(true) was
        // called before it, or when isReload is false. The host must be a MyLookBackListActivity
        // for the cast to work.
        if (!isInit && !isOtherFilterChange && isReload) {
            ((MyLookBackListActivity) getActivity()).loadDatasOtherPage(mPage, filterParams);
        }

        Log.d("筛选条件：", JsonUtil.getJson(filterParams));

        // Both flags are cleared on every call, so setOtherFilterChange(true) suppresses
        // forwarding for exactly one load and the first-load exemption applies only once.
        isOtherFilterChange = false;
        isInit = false;

        // parseFilterParams edits and returns the same map instance, so filterParams and filterMap
        // are one object from here on.
        Map<String, String> filterMap = parseFilterParams(filterParams);
        // A non-empty tag marks this load as tag-filtered. On tab 2 the tag passes through parsing
        // unchanged, so mTagName holds the bare tag; on other tabs it holds the tag with its
        // numeric suffix.
        isTagFilter = filterMap.containsKey("tag") && StringUtil.isNotNull(filterMap.get("tag"));
        if (isTagFilter){
            mTagName = filterMap.get("tag");
        }
        if (StringUtil.isNotNull(mAreaCode)) {
            // The area code is sent with an "xzqdm-" prefix; for example, area code 123 becomes
            // "xzqdm-123".
            filterMap.put("lastAreaCode", "xzqdm-" + mAreaCode);
        }
        try{
            // object_type is optional. A missing or non-numeric value throws inside the try and is
            // caught here, which leaves objectType unchanged.
            objectType = Integer.parseInt(filterMap.get("object_type"));
        }catch (Exception e){
            if (!StringUtil.isNotNull(mAreaCode)){
                MyTaskManager.getInstance().getMyTaskType();
            }
        }
        // Types 2, 3 and 4 use their own queries. Type 1 breaks out of the switch and, like any
        // other value, reaches the house query after it.
        switch (this.type){
            case 1:
                break;
            case 2:
                // observeOn comes before map, so the converters, which set tab badges and change
                // footer views, run on the main thread.
                return mRepository.getRoadUploadList(pageNo,pageSize,examineStatus,filterMap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(apiResult -> convertRoadResult(apiResult));
            case 3:
                return mRepository.getBridgeHouseList(pageNo,pageSize,examineStatus,filterMap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(apiResult -> convertBridgeResult(apiResult));
            case 4:
                // Only the pipe query adds isHtk=1 to the filters.
                filterMap.put("isHtk","1");
                return mRepository.getWatPipeListBean(pageNo,pageSize,examineStatus,filterMap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(apiResult -> convertWatPipeResult(apiResult));

        }
        return mRepository.getHtkList(pageNo,pageSize,examineStatus,filterMap)
                .observeOn(AndroidSchedulers.mainThread())
                .map(apiResult -> convertHouseResult(apiResult));
    }

    /**
     * All four converters follow one shape. On success with a non-null list, the badge shows the
     * MyTaskManager task total on tabs other than 3, and the server page total on tab 3 (for
     * example, a total of 42 shows "42"). On failure or null data, the result is unsuccessful and
     * the badge shows 0. The returned data is always a list, empty in the failure case.
     */
    private ApiResult convertRoadResult(ApiResult apiResult) throws Exception {
        List<RoadListBean> roadListBeans = (List<RoadListBean>) apiResult.getData();
        List<ListShowBean> listShowBeans = new ArrayList<>();
        ApiResult ret = new ApiResult();
        if (apiResult.isSuccess() && roadListBeans != null) {
            ret.setSuccess(true);
            int count = MyTaskManager.getInstance().getTaskObjectTotal(this.examineStatus);
            if (examineStatus != 3)
                updateTabBadge(examineStatus, count);
            else if (apiResult.getPageInfo() != null)
                updateTabBadge(examineStatus, apiResult.getPageInfo().total);
            // Each road bean becomes one row, in the order the server returned them.
            for (RoadListBean roadListBean : roadListBeans) {
                listShowBeans.add(toRoadItem(roadListBean));
            }
        } else {
            ret.setSuccess(false);
            updateTabBadge(examineStatus, 0);
        }
        ret.setData(listShowBeans);
        return ret;
    }

    /**
     * Same flow as convertRoadResult, with the rows built by toBridgeItem.
     */
    private ApiResult convertBridgeResult(ApiResult apiResult) throws Exception{
        List<BridgeListBean> bridgeListBeans = (List<BridgeListBean>) apiResult.getData();
        List<ListShowBean> listShowBeans = new ArrayList<>();
        ApiResult ret = new ApiResult();
        if (apiResult.isSuccess() && bridgeListBeans != null) {
            ret.setSuccess(true);
            int count = MyTaskManager.getInstance().getTaskObjectTotal(examineStatus);
            if (examineStatus != 3)
                updateTabBadge(examineStatus, count);
            else if (apiResult.getPageInfo() != null)
                updateTabBadge(examineStatus, apiResult.getPageInfo().total);
            for (BridgeListBean bridgeListBean : bridgeListBeans) {
                listShowBeans.add(toBridgeItem(bridgeListBean));
            }
        } else {
            ret.setSuccess(false);
            updateTabBadge(examineStatus, 0);
        }
        ret.setData(listShowBeans);
        return ret;
    }

    /**
     * Same flow for pipe rows. A non-numeric pipe type or survey time in any bean throws from
     * toWatPipeItem, so the whole stream fails with an error instead of returning an unsuccessful
     * result.
     */
    private ApiResult convertWatPipeResult(ApiResult apiResult) throws Exception {
        List<WatPipeListBean> watPipeListBeans = (List<WatPipeListBean>) apiResult.getData();
        List<ListShowBean> listShowBeans = new ArrayList<>();
        ApiResult ret = new ApiResult();
        if (apiResult.isSuccess() && watPipeListBeans != null){
            ret.setSuccess(true);
            int count = MyTaskManager.getInstance().getTaskObjectTotal(examineStatus);
            if (examineStatus != 3)
                updateTabBadge(examineStatus,count);
            else
                if (apiResult.getPageInfo()!=null)
                    updateTabBadge(examineStatus,apiResult.getPageInfo().total);
            for (WatPipeListBean watPipeListBean : watPipeListBeans){
                listShowBeans.add(toWatPipeItem(watPipeListBean));
            }
        }else {
            ret.setSuccess(false);
            updateTabBadge(examineStatus,0);
        }
        ret.setData(listShowBeans);
        return ret;
    }

    /**
     * House variant of the shared converter flow; here the MyTaskManager total is queried only on
     * tabs where the badge shows it.
     */
    private ApiResult convertHouseResult(ApiResult apiResult) throws Exception {
        List<HouseListBean> houseListBeans = (List<HouseListBean>) apiResult.getData();
        List<ListShowBean> listShowBeans = new ArrayList<>();
        ApiResult ret = new ApiResult();
        if (apiResult.isSuccess() && houseListBeans != null) {
            ret.setSuccess(true);
            if (examineStatus != 3) {
                int count = MyTaskManager.getInstance().getTaskObjectTotal(examineStatus);
                updateTabBadge(examineStatus, count);
            } else if (apiResult.getPageInfo() != null)
                updateTabBadge(examineStatus, apiResult.getPageInfo().total);
            for (HouseListBean houseListBean : houseListBeans) {
                // Rows are built with type 0, so every house row takes the urban naming branch of
                // toHouseItem.
                listShowBeans.add(toHouseItem(houseListBean, 0));
            }

            // Tag-filtered tab 2 shows the footer with only the remove-tag button, labelled
            // "移出标签". Plain tab 2 hides the footer, and other tabs leave it as it was.
            if (isTagFilter && examineStatus == 2){
                footerContainer.setVisibility(View.VISIBLE);
                removeTagButton.setText("移出标签");
                submitButton.setVisibility(View.GONE);
                extraButton.setVisibility(View.GONE);
                removeTagButton.setVisibility(View.VISIBLE);
            }else if (examineStatus == 2){
                footerContainer.setVisibility(View.GONE);
            }

        } else {
            ret.setSuccess(false);
            updateTabBadge(examineStatus, 0);
        }
        ret.setData(listShowBeans);
        return ret;
    }

    /**
     * For type 0 the label is urban: fwlb "0120" gives non-residential with type_more 1, and any
     * other value gives residential with type_more 0. For other types the label is rural, with
     * houseType 2 meaning non-residential. Status 0 then overrides the label with "未调查房屋", the
     * exact text onItemClick compares against.
     */
    private ListShowBean toHouseItem(HouseListBean houseListBean,int type) {
        ListShowBean listShowItem = new ListShowBean();
        listShowItem.setId(houseListBean.getBh());
        if (type == 0){
            String strType = "城镇住宅";
            listShowItem.setType_more(0);
            if (TextUtils.equals("0120",houseListBean.getFwlb())){
                strType = "城镇非住宅";
                listShowItem.setType_more(1);
            }
            listShowItem.setStrtype(strType);
        }else {
            listShowItem.setStrtype(2 == houseListBean.getHouseType() ? "农村非住宅": "农村住宅");
        }
        if (houseListBean.getStatus() == 0) {
            listShowItem.setStrtype("未调查房屋");
        }
        // Server photo paths go through changeIPToRealHost before they are shown; a null path
        // leaves the image empty for fillItemDetails to handle.
        if (houseListBean.getFilePath() != null)
            listShowItem.setImg(ServerIpAddressManger.changeIPToRealHost(houseListBean.getFilePath()));
        listShowItem.setType(type);
        // usfl is stored as text in sfsc; on tab 3 a value of "0" stops the row from opening in
        // onItemClick.
        listShowItem.setSfsc(String.valueOf(houseListBean.getUsfl()));
        listShowItem.setXzqdm(houseListBean.getXzqdm());
        listShowItem.setPhotoGroupId(houseListBean.getPhoto());
        listShowItem.setHtklx(houseListBean.getHtklx());
        listShowItem.setFwlb(houseListBean.getFwlb());
        listShowItem.setCanSubmit(houseListBean.getCanSubmit());
        // The subtitle prefers the auxiliary building count, so a count of 3 gives "辅助用房数量:3".
        // With a count of 0 it shows the house number, or "无" when there is none.
        if (houseListBean.getFzyfCount() > 0)
            listShowItem.setMarkTv("辅助用房数量:" + houseListBean.getFzyfCount());
        else
            listShowItem.setMarkTv("房屋编号:" + StringUtil.getNotNullString(houseListBean.getFwbh(), "无"));
        // Only type 0 uses jzmc as the title. For other types, or when jzmc is empty, the house
        // number is shown instead, with "无" when it is missing.
        String title = "";
        if (type == 0)
            title = StringUtil.getNotNullString(houseListBean.getJzmc(), "");
        if (TextUtils.isEmpty(title)) {
            listShowItem.setLeftUpTv(StringUtil.getNotNullString(houseListBean.getFwbh(), "无"));
        } else {
            listShowItem.setLeftUpTv(title);
        }
        // Runs last so the local photo fallback and the "无" title default see the final field
        // values.
        fillItemDetails(listShowItem);
        return listShowItem;
    }

    //市政管线
    private ListShowBean toWatPipeItem(WatPipeListBean watPipeListBean) {

        // Pipe rows use type 5, which sends taps to WatPipeTableActivity.
        ListShowBean listShowItem = new ListShowBean();
        listShowItem.setId(watPipeListBean.getBh());
        if (watPipeListBean.getFilePath() != null)
            listShowItem.setImg(ServerIpAddressManger.changeIPToRealHost(watPipeListBean.getFilePath()));
        listShowItem.setLeftDownTv("");
        listShowItem.setType(5);
        listShowItem.setXzqdm(watPipeListBean.getXzqdm());
        listShowItem.setHtklx(watPipeListBean.getHtklx());
        listShowItem.setCanSubmit(watPipeListBean.getCanSubmit());
        listShowItem.setSfsc(String.valueOf(watPipeListBean.getUsfl()));
        // gxlx becomes type_more only when it is present and not "undefined": "12" gives 12, and
        // otherwise it stays 0. A non-numeric string throws NumberFormatException.
        int manholeType = 0;
        if(!StringUtil.isNull(watPipeListBean.getGxlx())&&!StringUtil.isTwoStringEqual("undefined", watPipeListBean.getGxlx())){
            manholeType = Integer.parseInt(watPipeListBean.getGxlx());
        }
        listShowItem.setType_more(manholeType);
        // The label comes from the first dictionary entry whose value equals gxlx; when no entry
        // matches, strtype stays unset.
        for (DictItem dictItem : LocalDictConfig.getGxlxTypeDic()) {
            if (StringUtil.isTwoStringEqual(String.valueOf(watPipeListBean.getGxlx()), dictItem.getValue())) {
                listShowItem.setStrtype(dictItem.getLabel());
                break;
            }
        }
        // dcsj is read as epoch milliseconds and shown as a Chinese year-month-day date;
        // non-numeric text throws NumberFormatException.
        if (StringUtil.isNotNull(watPipeListBean.getDcsj()))
            listShowItem.setRightDownTv(TimeUtil.getStringTimeYMDChines(new Date(Long.parseLong(watPipeListBean.getDcsj()))));
        listShowItem.setMarkTv("管线编号:" + StringUtil.getNotNullString(watPipeListBean.getGxbh(), "无"));
        listShowItem.setUserid(watPipeListBean.getDcrId());
        // title is always empty here, so the left text comes from gxbh, and an empty gxbh becomes
        // "无" in fillItemDetails.
        String title = StringUtil.getNotNullString("", "");
        if (TextUtils.isEmpty(title)) {
            listShowItem.setLeftUpTv(StringUtil.getNotNullString(watPipeListBean.getGxbh(), ""));
        } else {
            listShowItem.setLeftUpTv(title);
        }
        fillItemDetails(listShowItem);
        return listShowItem;
    }

    /**
     * Only on tab 3, a row with no server image takes the first local photo that matches its bh,
     * narrowed by group id as the comment below states. When nothing matches, the image stays
     * empty. An empty left title becomes "无" on every tab.
     */
    private void fillItemDetails(ListShowBean listShowItem) {
        if (TextUtils.isEmpty(listShowItem.getImg()) && examineStatus == 3){
            HashMap<String,String> photoPar = new HashMap<>();
            photoPar.put("bh",listShowItem.getId());
            //groupid为init时只按bh查，否则同时按groupid查
            if (!StringUtil.isTwoStringEqual("init",listShowItem.getPhotoGroupId())){
                photoPar.put("groupId",listShowItem.getPhotoGroupId());
            }
            // The first photo in the returned list is used, so the local source's ordering decides
            // which photo the row shows.
            List<PhotoLocalBean> photoBeans = photoLocalDataSource.getPhotoBeansByGroupId(photoPar);
            if (!ListUtil.isEmpty(photoBeans))
                listShowItem.setImg(photoBeans.get(0).getFilePath());
        }
        if (TextUtils.isEmpty(listShowItem.getLeftUpTv())){
            listShowItem.setLeftUpTv("无");
        }
    }

    /**
     * Rewrites the UI filter values into request parameters in place and returns the same map, so
     * the caller's map is changed too. status is always forced to "2". Each range filter arrives
     * as one "from,to" string, is removed, and is replaced by separate start and end keys.
     */
    protected Map<String, String> parseFilterParams(Map<String, String> filterParams) {
        filterParams.put("status", "2");

        // For time bounds a "0" part means unbounded, and the values pass through unconverted;
        // "0,500" gives only endTime=500.
        if (filterParams.containsKey("time")) {
            String timePartInfoVal = filterParams.get("time");
            filterParams.remove("time");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (!StringUtil.isTwoStringEqual("0", vals[0])) {
                        filterParams.put("startTime", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (!StringUtil.isTwoStringEqual("0", vals[1])) {
                        filterParams.put("endTime", vals[1]);
                    }
                }
            }
        }

        // Survey date bounds are epoch milliseconds turned into year-month-day strings before
        // sending; a non-numeric part throws NumberFormatException.
        if (filterParams.containsKey("htkDcsj")) {
            String timePartInfoVal = filterParams.get("htkDcsj");
            filterParams.remove("htkDcsj");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (!StringUtil.isTwoStringEqual("0", vals[0])) {
                        String start = TimeUtil.getStringTimeYMD(new Date(Long.parseLong(vals[0])));
                        filterParams.put("htkDcsjStart", start);
                    }
                }
                if (vals.length > 1) {
                    if (!StringUtil.isTwoStringEqual("0", vals[1])) {
                        String end = TimeUtil.getStringTimeYMD(new Date(Long.parseLong(vals[1])));
                        filterParams.put("htkDcsjEnd", end);
                    }
                }
            }
        }

        // Numeric ranges skip empty parts rather than "0". ",30" gives only gdEnd=30. "10," splits
        // into a single element because String.split drops trailing empty strings, so only
        // gdStart=10 is set.
        if (filterParams.containsKey("jzgd")) {
            String timePartInfoVal = filterParams.get("jzgd");
            filterParams.remove("jzgd");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("gdStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("gdEnd", vals[1]);
                    }
                }
            }
        }


        if (filterParams.containsKey("dscs")) {
            String timePartInfoVal = filterParams.get("dscs");
            filterParams.remove("dscs");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("dscsStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("dscsEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("dxcs")) {
            String timePartInfoVal = filterParams.get("dxcs");
            filterParams.remove("dxcs");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("dxcsStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("dxcsEnd", vals[1]);
                    }
                }
            }
        }
        // The sent keys are renamed here: jzmj becomes dcmjStart/dcmjEnd, and ts below becomes
        // taoshuStart/taoshuEnd.
        if (filterParams.containsKey("jzmj")) {
            String timePartInfoVal = filterParams.get("jzmj");
            filterParams.remove("jzmj");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("dcmjStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("dcmjEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("ts")) {
            String timePartInfoVal = filterParams.get("ts");
            filterParams.remove("ts");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("taoshuStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("taoshuEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("gxgs")) {
            String timePartInfoVal = filterParams.get("gxgs");
            filterParams.remove("gxgs");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("gxgsStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("gxgsEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("dmccc")) {
            String timePartInfoVal = filterParams.get("dmccc");
            filterParams.remove("dmccc");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("dmcccStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("dmcccEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("dmcck")) {
            String timePartInfoVal = filterParams.get("dmcck");
            filterParams.remove("dmcck");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("dmcckStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("dmcckEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("gj")) {
            String timePartInfoVal = filterParams.get("gj");
            filterParams.remove("gj");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("gjStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("gjEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("qlzc")) {
            String timePartInfoVal = filterParams.get("qlzc");
            filterParams.remove("qlzc");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("qlzcStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("qlzcEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("qlmj")) {
            String timePartInfoVal = filterParams.get("qlmj");
            filterParams.remove("qlmj");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("qlmjStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("qlmjEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("qlzk")) {
            String timePartInfoVal = filterParams.get("qlzk");
            filterParams.remove("qlzk");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("qlzkStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("qlzkEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("qmjk")) {
            String timePartInfoVal = filterParams.get("qmjk");
            filterParams.remove("qmjk");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("qmjkStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("qmjkEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("dlzc")) {
            String timePartInfoVal = filterParams.get("dlzc");
            filterParams.remove("dlzc");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("dlzcStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("dlzcEnd", vals[1]);
                    }
                }
            }
        }
        // The min and max filters are ranges of their own, giving minHxkdStart/minHxkdEnd and
        // maxHxkdStart/maxHxkdEnd.
        if (filterParams.containsKey("minHxkd")) {
            String timePartInfoVal = filterParams.get("minHxkd");
            filterParams.remove("minHxkd");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("minHxkdStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("minHxkdEnd", vals[1]);
                    }
                }
            }
        }
        if (filterParams.containsKey("maxHxkd")) {
            String timePartInfoVal = filterParams.get("maxHxkd");
            filterParams.remove("maxHxkd");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (StringUtil.isNotEmpty(vals[0])) {
                        filterParams.put("maxHxkdStart", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (StringUtil.isNotEmpty(vals[1])) {
                        filterParams.put("maxHxkdEnd", vals[1]);
                    }
                }
            }
        }
        // With no explicit htklxs filter, all dictionary values under htkTypeCode are sent joined
        // by commas. The string is built with a leading comma that is then cut, so values A and B
        // give ",A,B" and then "A,B". An empty dictionary falls back to a fixed list.
        String htklxs = filterParams.get("htklxs");
        if (TextUtils.isEmpty(htklxs)) {
            List<DictItem> htklxsDic = new AgDictLocalDataSource().getDictItemByParentTypeCode(this.htkTypeCode);
            String htklxs0 = "";
            if (ListUtil.isNotEmpty(htklxsDic)) {
                for (DictItem dictItem : htklxsDic) {
                    htklxs0 += "," + dictItem.getValue();
                }
                htklxs = StringUtil.isNotEmpty(htklxs0) ? htklxs0.substring(1) : htklxs0;
                filterParams.put("htklxs", htklxs);
            } else {
                htklxs = "1,2,3,4,5,6,7,8";
                filterParams.put("htklxs", htklxs);
            }
        }

        // checkTime follows the same rule as time: "0" parts are dropped and the rest is sent as
        // given.
        if (filterParams.containsKey("checkTime")) {
            String timePartInfoVal = filterParams.get("checkTime");
            filterParams.remove("checkTime");
            if (!TextUtils.isEmpty(timePartInfoVal)) {
                String[] vals = timePartInfoVal.split(",");
                if (vals.length > 0) {
                    if (!StringUtil.isTwoStringEqual("0", vals[0])) {
                        filterParams.put("checkStartTime", vals[0]);
                    }
                }
                if (vals.length > 1) {
                    if (!StringUtil.isTwoStringEqual("0", vals[1])) {
                        filterParams.put("checkEndTime", vals[1]);
                    }
                }
            }
        }

        // Recomputed on every load from the isAdd filter; onItemClick forwards it to every form
        // opened from this list.
        mIsAdd = StringUtil.isTwoStringEqual("0",filterParams.get("isAdd"));

        // Empty gxlx and sslb filters are dropped rather than sent blank, and keyword is never
        // sent.
        if(StringUtil.isNull(filterParams.get("gxlx")))
            filterParams.remove("gxlx");
        if (StringUtil.isNull(filterParams.get("sslb")))
            filterParams.remove("sslb");
        if (filterParams.containsKey("keyword"))
            filterParams.remove("keyword");
        // Because the suffix is added before loadDatas reads the tag back, mTagName on tabs other
        // than 2 holds the suffixed value.
        if (filterParams.containsKey("tag") && StringUtil.isNotNull(filterParams.get("tag")) && examineStatus != 2)
            //标签后追加数字UUID
            filterParams.put("tag",filterParams.get("tag") + UUIDUtils.getNumUUID());

        return filterParams;
    }
    /**
     * Plain taps enable the uninspected check, so rows labelled "未调查房屋" do not open from here.
     */
    @Override
    public void onItemClick(View view, int position, ListShowBean data) {
        onItemClick( view, position, data, true );
    }

    /**
     * Checks in order: select-mode toggling, then the early exits, then the form for the row type.
     * Every form gets the row id, the literal 3, and a flag that is true when the MyTaskManager
     * status is not 2.
     */
    public void onItemClick(View view, int position, ListShowBean data, boolean isCheckUninspected) {

        Intent intent;
        // In select mode a tap toggles the row within the maxSelectCount limit and refreshes the
        // adapter and the submit label, for example "提交(4/20)". It never opens a form.
        if (selectMode) {
            if (!data.isSelected()) {
                if (selectedCount < maxSelectCount) {
                    // Selection is written through the adapter's list by position, so position
                    // must index mAdapter.getDatas().
                    List<ListShowBean> beans = mAdapter.getDatas();
                    beans.get(position).setSelected(true);
                    selectedCount++;
                } else {
                    ToastUtil.shortToast(mContext, "最多选择"+maxSelectCount+"个");
                }
            } else {
                mAdapter.getDatas().get(position).setSelected(false);
                selectedCount--;
            }
            mAdapter.newNotifyDataSetChanged();
            submitButton.setText("提交(" + selectedCount + "/" + maxSelectCount + ")");
            return;
        }


        //待提交列表中sfsc为0的数据不打开
        if (data.getSfsc() != null && ("0".equals(data.getSfsc()))&&examineStatus == 3) {
            return;
        }

        //质检时未调查房屋不能检核
        if (UserConstant.isQC && examineStatus == 0) {
            // Under QC every tab-0 row is blocked, whatever its label.
            ToastUtil.shortToast(getContext(), "未调查数据无法检核");
            return;
        }

        // Only the plain tap path sets this flag, so the adapter's left/right actions skip the
        // uninspected check.
        if (isCheckUninspected ) {
            if (StringUtil.isTwoStringEqual(data.getStrtype(), "未调查房屋")) {
                return;
            }
        }

        // The row type picks the form: 2 road, 3 bridge, 4 water facility, 5 pipe, and any other
        // value the house form. Rows built by toHouseItem carry 0 or 1.
        switch (data.getType()) {
            case 2:
                //道路
                intent = RoadFormActivity.getIntent(getActivity(), data.getId(), 3, MyTaskManager.getInstance().getStatus() != 2, data.getUserid(),data.getXzqdm());
                // The road form gets its status, htk type and isAdd values through the IntentLike
                // holder rather than as intent extras; the offline-submit flag is put on both.
                IntentLike intentLike = IntentLike.getIntentLike();
                if (examineStatus == 3) {
                    intentLike.putExtra("EXTRA_IS_OFFLINE_SUBMIT", true);
                }
                // EXTRA_HTK_STATUS is "0" on tab 0, or on tab 1 when canSubmit is "1", and "1"
                // otherwise; tab 1 with canSubmit "0" gives "1". The other branches below compute
                // it the same way.
                intentLike.putExtra("EXTRA_HTK_STATUS", examineStatus == 0 || (examineStatus == 1 && "1".equals(data.getCanSubmit()))
                        ? "0" : "1");
                intentLike.putExtra("EXTRA_HTK_TYPE",data.getHtklx());
                intentLike.putExtra("EXTRA_APPEAR_ISADD",mIsAdd);
                break;
            case 3:
                //桥梁
                intent = BridgeTableActivity.getIntent(getActivity(), data.getId(), "", 3, MyTaskManager.getInstance().getStatus() != 2, data.getXzqdm());
                // The bridge form also gets the surveyor id as EXTRA_APPEAR_DCR_ID.
                intent.putExtra("EXTRA_HTK_STATUS", examineStatus == 0 || (examineStatus == 1 && "1".equals(data.getCanSubmit())) ? "0" : "1");
                intent.putExtra("EXTRA_HTK_TYPE",data.getHtklx());
                intent.putExtra("EXTRA_APPEAR_DCR_ID",data.getUserid());
                break;
            case 4:
                //水务设施
                HouseUrlManager.setIsCountryFormByXZQDM(data.getXzqdm());
                if(HouseUrlManager.IS_COUNTRY_FORM){
                    intent = QG_WatFacTableActivity.getIntent(getActivity(),data.getId(),data.getUserid(),data.getType_more(),3, MyTaskManager.getInstance().getStatus() != 2);
                    intent.putExtra("EXTRA_HTK_STATUS", examineStatus == 0 || (examineStatus == 1 && "1".equals(data.getCanSubmit())) ? "0" : "1");
                    intent.putExtra("EXTRA_HTK_TYPE",data.getHtklx());
                }else{
                    intent = WatFacTableActivity.getIntent(getActivity(), data.getId(), data.getUserid(), data.getType_more(), 3,MyTaskManager.getInstance().getStatus() != 2);

                }
                break;
            case 5:
                //管线
                intent = WatPipeTableActivity.getIntent(getActivity(), data.getId(), data.getUserid(), data.getType_more()+"", 3,MyTaskManager.getInstance().getStatus() != 2,data.getXzqdm());
                intent.putExtra("EXTRA_HTK_STATUS", examineStatus == 0 || (examineStatus == 1 && "1".equals(data.getCanSubmit())) ? "0" : "1");
                intent.putExtra("EXTRA_HTK_TYPE",data.getHtklx());
                break;
            default:
                //房屋
                intent = HouseTableActivity.getIntent(getActivity(), data.getId(), data.getFwlb(), 3,MyTaskManager.getInstance().getStatus() != 2,data.getXzqdm());
                intent.putExtra("EXTRA_HTK_STATUS", examineStatus == 0 || (examineStatus == 1 && "1".equals(data.getCanSubmit())) ? "0" : "1");
                intent.putExtra("EXTRA_HTK_TYPE",data.getHtklx());
                break;

        }
        // Set after the switch so every form type gets the offline-submit flag on tab 3, whichever
        // branch built the intent.
        if (examineStatus == 3) {
            intent.putExtra("EXTRA_IS_OFFLINE_SUBMIT", true);
        }
        // mIsAdd holds the value from the most recent parseFilterParams run.
        intent.putExtra("EXTRA_APPEAR_ISADD",mIsAdd);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, int position, ListShowBean data) {
        // A long press acts only on tab 3 and only when not already selecting. It always returns
        // true, which consumes the event.
        if (examineStatus != 3)
            return true;
        if (selectMode) return true;
        // The pressed row becomes a selected row; starting from no selection, the label reads
        // "提交(1/20)".
        selectMode = true;
        if (mAdapter instanceof MySubmitDataAdapter) {
            ((MySubmitDataAdapter) mAdapter).setSelectMode(true);
        } else  if(mAdapter instanceof MyLookbackListAdapter){
            ((MyLookbackListAdapter) mAdapter).setSelectMode(true);
        }
        selectedCount++;
        submitButton.setText("提交(" + selectedCount + "/" + maxSelectCount + ")");
        List<ListShowBean> beans = mAdapter.getDatas();
        beans.get(position).setSelected(true);
        mAdapter.newNotifyDataSetChanged();
        // Shows the remove-tag button together with the footer when select mode starts.
        removeTagButton.setVisibility(View.VISIBLE);
        footerContainer.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both attach overloads keep the context that is used for toasts and the export dialogs.
        if (context != null)
            mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null)
            mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mContext stays null from detach until the next attach.
        mContext = null;
    }

    /**
     * isInit is true only until the first loadDatas call, so that first load is never forwarded to
     * the host activity.
     */
    private boolean isInit = true;
    private boolean isOtherFilterChange = false;

    /**
     * Setting this to true makes the next loadDatas skip forwarding to the host activity;
     * loadDatas clears the flag again.
     */
    public void setOtherFilterChange(boolean otherFilterChange) {
        isOtherFilterChange = otherFilterChange;
    }

    /**
     * Delivered on the main thread. It reloads through the base class and sets result 1 on the
     * host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecallDialogEvent(RefreshListEven event) {
        loadDatas(true, false);
        getActivity().setResult(1);
    }

    @Override
    public void onDestroy() {
        // Clearing the composite disposable drops running loads and exports before the fragment
        // leaves EventBus.
        super.onDestroy();
        if (mCompositeDisposable != null)
            mCompositeDisposable.clear();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Statuses 0 to 3 each end in setTabBadge with the count as text, so 7 shows "7"; any other
     * status leaves the badge unchanged.
     */
    private void updateTabBadge(int status, int count) {
        String badge = String.valueOf(count);
        switch (status) {
            case 0:
                setTabBadge(badge);
                break;
            case 1:
                setTabBadge(badge);
                break;
            case 2:
                setTabBadge(badge);
            case 3:
                setTabBadge(badge);
                break;
        }
    }

    /**
     * Counts the rows the adapter holds, returning 0 when ListUtil reports the list as empty.
     */
    public int getDataCount(){
        if (ListUtil.isEmpty(mAdapter.getDatas()))
            return 0;
        else return mAdapter.getDatas().size();
    }

    /**
     * Runs only from tab 3. Task types 1 to 4 from MyTaskManager each pick one export call, and
     * any other task type starts nothing.
     */
    public void exportUnsubmitData(){
        if (examineStatus != 3) return;
        TaskExportRepository taskExportRepository = new TaskExportRepository();
        Observable<String> observable = null;
        switch (MyTaskManager.getInstance().getMyTaskType()) {
            case 1:
                observable = taskExportRepository.exportHouse();
                break;
            case 2:
                observable = taskExportRepository.exportRoad();
                break;
            case 3:
                observable = taskExportRepository.exportBridge();
                break;
            case 4:
                observable = taskExportRepository.exportWatPipe(5);
                break;
        }
        if (observable  != null) {
            // A progress dialog appears on subscribe and is dismissed on both outcomes. On success
            // the saved path is shown, cut so that it starts at the application name.
            Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            ProgressDialogUtil.showProgressDialog(mContext, "正在导出待提交数据，请等候", true);
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            ProgressDialogUtil.dismissAll();
                            DialogUtil.MessageBox(mContext, "导出完成", "导出文件保存在\n“" + s.substring(s.indexOf(AppUtils.getApplicationName())) + "”中");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ProgressDialogUtil.dismissAll();
                            ToastUtil.shortToast(mContext, "导出失败，请重试");
                        }
                    });
            // Added to mCompositeDisposable so that onDestroy cancels an export that is still
            // running.
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Road rows use type 2 and the label "市政道路". The subtitle is the road number, or "道路编号:无" when
     * it is missing, and the title is the road name, or "无" when that is empty.
     */
    private ListShowBean toRoadItem(RoadListBean roadListBean) {
        ListShowBean listShowItem = new ListShowBean();
        listShowItem.setId(roadListBean.getBh());
        if (roadListBean.getFilePath() != null)
            listShowItem.setImg(ServerIpAddressManger.changeIPToRealHost(roadListBean.getFilePath()));
        listShowItem.setUserid(roadListBean.getDcrId());
        listShowItem.setType(2);
        listShowItem.setSfsc(String.valueOf(roadListBean.getUsfl()));
        listShowItem.setType(2);
        listShowItem.setXzqdm(roadListBean.getXzqdm());
        listShowItem.setHtklx(roadListBean.getHtklx());
        listShowItem.setCanSubmit(roadListBean.getCanSubmit());
        listShowItem.setStrtype("市政道路");
        if (!TextUtils.isEmpty(StringUtil.getNotNullString(roadListBean.getDlbh(), "")))
            listShowItem.setMarkTv("道路编号:" + roadListBean.getDlbh());
        else listShowItem.setMarkTv("道路编号:无");
        String title = StringUtil.getNotNullString(roadListBean.getDlmc(), "");
        if (TextUtils.isEmpty(title)) {
            listShowItem.setLeftUpTv("无");
        } else {
            listShowItem.setLeftUpTv(title);
        }
        fillItemDetails(listShowItem);
        return listShowItem;
    }

    /**
     * Bridge rows use type 3 and the label "市政桥梁". The title falls back from qlmc to sjmc, and
     * then to qlbh.
     */
    private ListShowBean toBridgeItem(BridgeListBean bridgeListBean) {
        ListShowBean listShowItem = new ListShowBean();
        listShowItem.setId(bridgeListBean.getBh());
        if (bridgeListBean.getFilePath() != null)
            listShowItem.setImg(ServerIpAddressManger.changeIPToRealHost(bridgeListBean.getFilePath()));
        listShowItem.setSfsc(String.valueOf(bridgeListBean.getUsfl()));

        listShowItem.setType(3);
        listShowItem.setXzqdm(bridgeListBean.getXzqdm());
        listShowItem.setHtklx(bridgeListBean.getHtklx());
        listShowItem.setCanSubmit(bridgeListBean.getCanSubmit());
        listShowItem.setStrtype("市政桥梁");
        listShowItem.setMarkTv("桥梁编号:" + StringUtil.getNotNullString(bridgeListBean.getQlbh(), "无"));
        listShowItem.setUserid(bridgeListBean.getDcrId());
        String title = StringUtil.getNotNullString(bridgeListBean.getQlmc(), "");
        if (TextUtils.isEmpty(title)) {
            listShowItem.setLeftUpTv(StringUtil.getNotNullString(bridgeListBean.getSjmc(), bridgeListBean.getQlbh()));
        } else {
            listShowItem.setLeftUpTv(title);
        }
        fillItemDetails(listShowItem);
        return listShowItem;
    }

    /**
     * Reads the child dictionary items under this type's htk code; for example, type 3 reads
     * "bridge_htklx".
     */
    private List<DictItem> getHtkDictItems(int type){
        String htkTypeCode = getHtkTypeCode(type);
        return new AgDictLocalDataSource().getDictItemByParentTypeCode(htkTypeCode);
    }

    /**
     * Types 2, 3 and 4 map to the road, bridge and pipe codes; 0, 1 and any other value map to
     * "city_house_htklx".
     */
    private String getHtkTypeCode(int type){
        String htkTypeCode;
        switch (type){
            case 2:
                htkTypeCode = "road_htklx";
                break;
            case 3:
                htkTypeCode = "bridge_htklx";
                break;
            case 4:
                htkTypeCode = "pipe_htklx";
                break;
            default:
                htkTypeCode = "city_house_htklx";
        }
        return htkTypeCode;
    }

    @Override
    protected Observable<ApiResult<List<ListShowBean>>> loadDatas(int pageNo, int pageSize, Map<String, String> filterParams) {
        return null;
    }
}
