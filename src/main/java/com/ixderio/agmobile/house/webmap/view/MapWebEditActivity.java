/*
 * Hosts a web map page for drawing or editing houses, roads, road sections, road facilities,
 * bridges, water pipes and house splits. initArguments copies the launch extras into fields and
 * into the shared WebLayerInitBean. initUrl and loadData both read those fields, so they rely on
 * initArguments having run first: initUrl picks the page URL and toolbar title, and loadData sends
 * a JSON init object into the page through its initData function. When the user finishes, the page
 * calls back through the JavascriptInterface methods. In only-edit mode these submit to an online
 * or offline repository, chosen by HouseUrlManager.OFFLINE; otherwise they post a WebAddressEvent
 * or WebSectionEvent on EventBus for the calling screen and close.
 */
package com.ixderio.agmobile.house.webmap.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.bridge.source.BridgeOfflineRepository;
import com.ixderio.agmobile.house.bridge.source.BridgeRepository;
import com.ixderio.agmobile.house.bridge.source.IBridgeRepository;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.road.source.RoadRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.waterpipe.source.IWatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeOfflineRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeRepository;
import com.ixderio.agmobile.house.webmap.moudle.SectionPointBean;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.agmobile.house.webmap.moudle.WebBridgeInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebRoadFacInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebRoadInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebRoadSectionBean;
import com.ixderio.agmobile.house.webmap.moudle.WebSectionEvent;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.EqualUtil;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.JTSGeometryUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.locationtech.jts.geom.Geometry;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/**
 * Uses webView, tb_dispatch_title, compositeDisposable and the progress dialog helpers from
 * BaseMapWebActivity. Every submit subscription is added to compositeDisposable.
 */
public class MapWebEditActivity extends BaseMapWebActivity{

    /**
     * Values for WebAddressEvent.type, so a receiver can tell which editor produced an event.
     * ROAD, HOUSE, FACILITY, BRIDGE and WATER values are each posted by their own finish method.
     */
    public static final String HOUSE_EDTI = "HOUSE_EDTI";
    public static final String ROAD_EDTI = "ROAD_EDTI";
    public static final String FACILITY_EDTI = "FACILITY_EDTI";
    public static final String BRIDGE_EDTI = "BRIDGE_EDTI";
    public static final String WATER_EDTI = "WATER_EDTI";
    private String TAG = MapWebEditActivity.class.getSimpleName();

    /**
     * Sent to the house page only when HouseUrlManager.IS_COUNTRY_FORM is set. A null list is
     * replaced by an empty one, so the field is always present in the JSON.
     */
    private ArrayList<String> attachedHouseIds; //已关联的户id
    /**
     * loadData and initUrl both need exactly one entry here. With null, zero or several entries
     * the activity finishes instead of loading a page.
     */
    private ArrayList<Integer> mAddTypes;
    /**
     * Id of the edited object. In loadData the road, bridge and house modes send it as the page id
     * only when useDislodge is true and it is non-empty. The section, line and water modes send it
     * unconditionally. Every only-edit submit puts it under "bh".
     */
    private String bh;
    /**
     * Existing geometry handed in by the caller. finishSectionEdit splits it on ';' to get the
     * road's first and last points. finishHouseCut passes it as the old shape. For facilities,
     * whether it is empty selects the add or the edit page.
     */
    private String coor;    //地图坐标
    /**
     * zdmc and qdmc hold the end and start address names from the extras. Only finishRoadEdit
     * reads them, and only when the page reports isChange.
     */
    private String zdmc;
    private String qdmc;
    private String mTaskId;
    private String mSampleTaskId;
    /**
     * Area multiplier from the extras, default 0. The value 0 means areas are left unscaled; any
     * other value multiplies house and split areas.
     */
    private int areaFactor;
    /**
     * Original road sections, indexed the same way as sectionPoints. Entries whose isMain is "2"
     * are skipped when building pointArr, and in finishRoadEdit they reuse the previous page
     * section.
     */
    private ArrayList<RoadSectionInfoBean> sectionList;
    /**
     * Start and end points of each old section as "x,y" strings, at the same index as sectionList.
     * Rebuilt on each finishSectionEdit call.
     */
    private ArrayList<SectionPointBean> sectionPoints;
    private ArrayList<SectionPointBean> newSectionPoints = new ArrayList<>();
    /**
     * Meaning depends on mType. It is a ';'-joined list of inner split points for road pages, the
     * selected road for facilities (mType 3), and a JSON HouseQueryBean for house splits (mType
     * 4).
     */
    private String pointArr ;
    private boolean onlyEdit ;//是否单独编辑(而不是重新添加)
    private String onlyEditBh ; //如果单独编辑，户的编号
    private String fwlb;
    /**
     * Common content nested into every init bean that loadData builds. Its layers are set in
     * initArguments and set again in initUrl.
     */
    private WebLayerInitBean webInitBean = new WebLayerInitBean() ;
    /**
     * Sections handed back in WebSectionEvent. finishSectionEdit, buildSectionInfo and the
     * non-edit path of finishRoadEdit only append to it.
     */
    private ArrayList<RoadSectionInfoBean> resultSections = new ArrayList<>();
    /**
     * mType values 1, 2 and 5 share the same road init payload in loadData but get different URLs
     * in initUrl.
     */
    private int mType=0;//0:户，1:路段，2:分段，3:道路设施，4:房屋分割，5:供水管线
    private String houseType;
    private String roadFocus;
    //已处理过的原分段下标
    private ArrayList<Integer> changedIndexes = new ArrayList<>();
    private int facType=0;//道路设施类型
    /**
     * Status "0" sets the his flag in the init payloads. Status "2" becomes the boolean argument
     * of the bridge, water pipe and road submit calls.
     */
    private String status ;

    /**
     * When false, loadData leaves the id and his flag out of the road, bridge and house payloads
     * even if bh is set.
     */
    private boolean useDislodge = true;
    private boolean readonly = false;
    /**
     * isSample makes every payload use mTaskId instead of MyTaskManager's task id, and forces
     * maptype 3. lookBack switches the house, road, bridge and country-form water pipe pages to
     * their LOOKBACK URLs.
     */
    private boolean isSample = false;
    private boolean lookBack = false;
    private String userType="";
    /**
     * After the base setup, caches the web user type, which every init payload in loadData
     * carries.
     */
    protected void initView(){
        super.initView();
        userType = UserConstant.getWebUserType();
    }
    /**
     * Reads all launch extras from the IntentLike singleton and prepares webInitBean, and builds
     * pointArr from sectionList when the caller gave none. Extras that are absent leave fields
     * null or at their defaults.
     */
    protected void initArguments(){
        super.initArguments();
        IntentLike mIntentLike = IntentLike.getIntentLike();
        // Unchecked cast of a serializable extra. A missing extra gives null, which later makes
        // initUrl and loadData finish the activity.
        mAddTypes=(ArrayList<Integer>) mIntentLike.getSerializableExtra("EXTRA_ADDTYPES");
        webInitBean.setTypes(mAddTypes);
        coor=mIntentLike.getStringExtra("EXTRA_MAP_COOR");
        areaFactor=mIntentLike.getIntExtra("EXTRA_CS",0);

        readonly = mIntentLike.getBooleanExtra("EXTRA_READONLY",false);
        isSample = mIntentLike.getBooleanExtra("EXTRA_TASK_ISSAMPLE",false);
        lookBack = mIntentLike.getBooleanExtra("EXTRA_HTK",false);

        sectionList=(ArrayList<RoadSectionInfoBean>)mIntentLike.getSerializableExtra("EXTRA_MAP_SECTION_LIST");
        pointArr = mIntentLike.getStringExtra("EXTRA_MAP_OTHERINFO");
        mType=mIntentLike.getIntExtra("EXTRA_MAP_USE_TYPE",0);
        facType=mIntentLike.getIntExtra("EXTRA_MAP_FACTYPE",0);
        houseType=mIntentLike.getStringExtra("EXTRA_HOUSETYPE");
        mTaskId=mIntentLike.getStringExtra("EXTRA_TASKID");
        mSampleTaskId=mIntentLike.getStringExtra("EXTRA_SAMP_TASKID");
        roadFocus=mIntentLike.getStringExtra("EXTRA_ROAD_FOCUS");
        qdmc = mIntentLike.getStringExtra("EXTRA_WEB_START_ADDRESS");
        zdmc = mIntentLike.getStringExtra("EXTRA_WEB_END_ADDRESS");
        attachedHouseIds=(ArrayList<String>) mIntentLike.getSerializableExtra("EXTRA_ATTACHEDHOUSEIDARR");

        // Layer list built from the same add types and sample flag; initUrl repeats this call.
        WebLayerRepository webLayerRepository = new WebLayerRepository(true,isSample,mAddTypes);
        webInitBean.setLayers(webLayerRepository.getLoadLayerInfoList(null));

        // The page takes the readonly flag as 1 or 0, not as a boolean.
        webInitBean.setReadonly(readonly?1:0);
        // maptype is 2 when TaskUtil.taskCoor is set and 0 otherwise, and 3 for sample tasks in
        // both cases. The task coordinate is sent as "" when absent.
        if(StringUtil.isNotNull(TaskUtil.taskCoor)){
            webInitBean.setMaptype(isSample?3:2);
            webInitBean.setTaskcoor(TaskUtil.taskCoor);
        }else {
            webInitBean.setMaptype(isSample?3:0);
            webInitBean.setTaskcoor("");
        }
        // Builds the inner split points: the end point of every kept section except the last,
        // whose end is the road's end. Example: kept sections A→B, B→C, C→D give "Bx,By;Cx,Cy". A
        // single kept section gives "".
        if(StringUtil.isNull(pointArr)&&sectionList!=null){//跳过isMain为2的分段，拼接分段点
            ArrayList<RoadSectionInfoBean> list = new ArrayList<RoadSectionInfoBean>();
            for(int i = 0 ; i < sectionList.size() ; i++){
                RoadSectionInfoBean item = sectionList.get(i);
                if(!"2".equals(item.getIsMain())){
                    list.add(item);
                }
            }

            StringBuilder sb = new StringBuilder();
            for(int i = 0 ; i<list.size()-1; i++){
                RoadSectionInfoBean item = list.get(i);
                if(!"2".equals(item.getIsMain())){
                    // The separator goes before every point except the first, so the string has no
                    // leading or trailing ';'.
                    if (i!=0)
                        sb.append(";");
                    sb.append(item.getEndParam().getX()).append(",")
                            .append(item.getEndParam().getY());
                }
            }
            pointArr = sb.toString() ;
        }
        bh=mIntentLike.getStringExtra("bh");
        onlyEdit=mIntentLike.getBooleanExtra("EXTRA_ISONLYEDIT",false);
        onlyEditBh = mIntentLike.getStringExtra("EXTRA_ONLYEDIT_BH");
        fwlb=mIntentLike.getStringExtra("EXTRA_FWLB");
        status = mIntentLike.getStringExtra("STATUS");
        useDislodge = mIntentLike.getBooleanExtra("ISUSEDISLODGE", true);
        // Dislodge is always sent as an empty list. Filtrate gets an empty list only if nothing
        // set it before.
        webInitBean.setDislodge(new ArrayList<>());
        if(webInitBean.getFiltrate()==null){
            webInitBean.setFiltrate(new ArrayList<>());
        }
    }

    /**
     * Builds the JSON payload for the page according to mType and, for mType 0, the single add
     * type. It then injects the payload with initData. An empty payload or a missing webView
     * finishes the activity.
     */
    protected void loadData(){
        super.loadData();
        String info="";
        Gson gson = new Gson();

        // Add type 2 builds a road payload, 3 a bridge payload, and 0 or 1 a house payload. Any
        // other type, for example 7, leaves info empty, so the check after the if-chain finishes
        // the activity.
        if(mType==0){
            if(mAddTypes!=null&&mAddTypes.size()==1){
                switch (mAddTypes.get(0)){
                    case 2:
                        WebRoadInitBean roadBean = new WebRoadInitBean();
                        if(useDislodge && StringUtil.isNotNull(bh)){
                            roadBean.setId(bh);
                            // his is true only when status is exactly "0".
                            roadBean.setHis(StringUtil.isTwoStringEqual("0", status));
                        }
                        // Sample tasks carry the task id from the extras; other tasks use the id
                        // held by MyTaskManager.
                        roadBean.setTaskId(isSample?mTaskId:MyTaskManager.getInstance().getMyTaskId());
                        roadBean.setRoadContent(webInitBean);
                        // The split points and focus point are added only when non-empty, so Gson
                        // leaves those fields out of the JSON.
                        if(StringUtil.isNotNull(pointArr)){
                            roadBean.setPointArr(pointArr);
                        }
                        if(StringUtil.isNotNull(roadFocus)){
                            roadBean.setFocusPoint(roadFocus);
                        }
                        roadBean.setOriginRoadArr(coor);
                        roadBean.setUserType(userType);

                        info = gson.toJson(roadBean);
                        break;

                    case 3:
                        WebBridgeInitBean bridgeBean = new WebBridgeInitBean();
                        if(useDislodge && StringUtil.isNotNull(bh)){
                            bridgeBean.setId(bh);
                            bridgeBean.setHis(StringUtil.isTwoStringEqual("0", status));
                        }
                        bridgeBean.setTaskId(isSample?mTaskId:MyTaskManager.getInstance().getMyTaskId());
                        bridgeBean.setBridgeContent(webInitBean);
                        bridgeBean.setOriginBridgeArr(coor);
                        bridgeBean.setUserType(userType);

                        info = gson.toJson(bridgeBean);
                        break;
                    case 0:
                    case 1:
                        WebHouseInitBean houseBean = new WebHouseInitBean();
                        if(useDislodge && StringUtil.isNotNull(bh)){
                            houseBean.setId(bh); //编辑户数据
                            houseBean.setHis(StringUtil.isTwoStringEqual("0", status));
                        }
                        houseBean.setTaskId(isSample?mTaskId:MyTaskManager.getInstance().getMyTaskId());
                        houseBean.setHouseContent(webInitBean);
                        houseBean.setOriginHouseArr(coor);
                        houseBean.setUserType(userType);
                        if(HouseUrlManager.IS_COUNTRY_FORM){
                            //设置已关联的户id
                            if(attachedHouseIds!=null){
                                houseBean.setAttachedHouseIdArr(attachedHouseIds);
                            }else{
                                houseBean.setAttachedHouseIdArr(new ArrayList<String>());
                            }
                        }

                        info = gson.toJson(houseBean);
                        break;
                }
            }else{
                // finish() does not return here. info stays "", so the check at the end of the
                // method calls finish() again.
                finish();
            }
        }else if(mType==2||mType==1||mType==5){
            //道路分段
            WebRoadInitBean bean = new WebRoadInitBean();
            bean.setTaskId(isSample?mTaskId:MyTaskManager.getInstance().getMyTaskId());
            bean.setRoadContent(webInitBean);
            bean.setOriginRoadArr(coor);
            bean.setId(bh);
            if(StringUtil.isNotNull(pointArr)){
                bean.setPointArr(pointArr);
            }
            bean.setUserType(userType);
            info = gson.toJson(bean);
        }else if(mType==3){//道路设施
            WebRoadFacInitBean bean = new WebRoadFacInitBean();
            bean.setTaskId(isSample?mTaskId:MyTaskManager.getInstance().getMyTaskId());
            bean.setRoadContent(webInitBean);
            bean.setSelectRoadArr(pointArr);
            if(StringUtil.isNotNull(coor)){
                bean.setFacilityCoor(coor);
            }
            bean.setType(facType);
            bean.setUserType(userType);
            info = gson.toJson(bean);
        }else if(mType==4){  //户分割
            WebHouseInitBean mHouseInitBean = new WebHouseInitBean();
            mHouseInitBean.setTaskId(isSample?mTaskId:MyTaskManager.getInstance().getMyTaskId());
            mHouseInitBean.setHouseContent(webInitBean);
            mHouseInitBean.setOriginHouseArr(coor);
            mHouseInitBean.setUserType(userType);
            try {
                // A pointArr that fails to parse is only logged. The payload is still sent,
                // without queryJson.
                WebHouseInitBean.HouseQueryBean queryBean = new Gson().fromJson(pointArr, WebHouseInitBean.HouseQueryBean.class);
                mHouseInitBean.setQueryJson(queryBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            info = gson.toJson(mHouseInitBean);
        }
        if(webView!=null&&!TextUtils.isEmpty(info)){
            // The JSON is placed in the script as a JavaScript object literal, not as a quoted
            // string. The result value is ignored.
            webView.evaluateJavascript("javascript:initData("+info+");", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }else{
            finish();
        }
    }

    /**
     * Chooses the page URL and toolbar title from the single add type and mType, and refreshes
     * webInitBean's layers. Without exactly one add type it finishes and returns "".
     */
    protected String initUrl(){
        String url="";
        if(mAddTypes!=null&&mAddTypes.size()==1){
            // Default URL. It stays in place when no case below replaces it, for example add type
            // 7 in mType 0, which only sets a title.
            url=HouseUrlManager.WEB_HOUSE_UPDATE;
            WebLayerRepository webLayerRepository = new WebLayerRepository(true,isSample,mAddTypes);
            webInitBean.setLayers(webLayerRepository.getLoadLayerInfoList(null));
            if(mType==0){
                switch (mAddTypes.get(0)){
                    case 0:
                    case 1:
                        tb_dispatch_title.setTitle("房屋地址");
                        url=HouseUrlManager.WEB_HOUSE_UPDATE;
                        if(lookBack){
                            url=HouseUrlManager.WEB_HOUSE_UPDATE_LOOKBACK;
                        }
                        break;

                    case 2:
                        url=HouseUrlManager.WEB_ROAD_UPDATE;
                        if(lookBack){
                            url=HouseUrlManager.WEB_ROAD_UPDATE_LOOKBACK;
                        }
                        tb_dispatch_title.setTitle("道路地址");
                        break;
                    case 3:
                        url=HouseUrlManager.WEB_BRIDGE_UPDATE;
                        if(lookBack){
                            url=HouseUrlManager.WEB_BRIDGE_UPDATE_LOOKBACK;
                        }
                        tb_dispatch_title.setTitle("桥梁地址");
                        break;
                    case 7:
                        tb_dispatch_title.setTitle("供水管线地址");
                        break;
                }
            }else{
                switch (mType){
                    case 1:
                        url=HouseUrlManager.WEB_ROAD_LINE_SHOW;
                        tb_dispatch_title.setTitle("道路分段");
                        break;
                    case 2:
                        url=HouseUrlManager.WEB_ROAD_FENDUAN;
                        tb_dispatch_title.setTitle("道路分段");
                        break;
                    case 3:
                        // With no existing facility shape the add page opens; otherwise the edit
                        // page opens.
                        url=(StringUtil.isNull(coor)?HouseUrlManager.WEB_ROAD_FACILITY_ADD:HouseUrlManager.WEB_ROAD_FACILITY_EDIT);
                        tb_dispatch_title.setTitle("道路设施");
                        break;
                    case 4:
                        url=HouseUrlManager.WEB_HOUSE_APART;
                        tb_dispatch_title.setTitle("房屋分割");
                        break;
                    case 5:
                        // mType 5 opens the water pipe editor (or its look-back page) only in
                        // country form. Otherwise it reuses the road line display page.
                        if(HouseUrlManager.IS_COUNTRY_FORM){//国标
                            url = HouseUrlManager.WEB_WATERPIPE_UPDATE; //供水管线编辑URL
                            if(lookBack){
                                url=HouseUrlManager.WEB_WATERPIPE_UPDATE_LOOKBACK;
                            }
                        }else{
                            url=HouseUrlManager.WEB_ROAD_LINE_SHOW;
                        }
                        tb_dispatch_title.setTitle("供水管线");
                        break;
                }
            }

        }else{
            finish();
        }

        return url;
    }

    /**
     * Page entry for a finished house shape. It shows the progress dialog before delegating with
     * no address JSON, so the only-edit branch can close the dialog when the submit completes.
     */
    @JavascriptInterface
    public void finishHouseEdit(String coor,double area){
        showProgressDialog();
        finishHouseEdit(coor, null, area);
    }

    /**
     * Area comes from the drawn coordinates when GeodesicUtils gives a non-zero value, and from
     * the page otherwise; areaFactor is then applied. Example: page area 120, geodesic 118.5 and
     * factor 2 give 237.0. If the geodesic area is 0, the result is 240.
     */
    public void finishHouseEdit(String coor,String addressJsn,double area){
        LogUtil.d(TAG, "完成房屋编辑:finishHouseEdit:" + coor + "--" + addressJsn);
        double geodesicArea = GeodesicUtils.geodesicAreas(coor);
        if(geodesicArea != 0){
            area = geodesicArea;
        }
        if(areaFactor!=0){
            area=area*areaFactor;
        }
        if(onlyEdit){
            Observable<ApiResult<String>> submitObs;
            // Offline, the shape goes to the local house repository as a map overlay together with
            // the raw areaFactor. Online, the coordinates, task id, area text and ids go to
            // HouseRepository.
            if(HouseUrlManager.OFFLINE){
                HashMap<String, String> mModifyParams = new HashMap<>();
                mModifyParams.put("bh", bh);
                if(!TextUtils.isEmpty(onlyEditBh)){
                    mModifyParams.put("fwbh", onlyEditBh);
                }
                mModifyParams.put("task_id", mTaskId);
                mModifyParams.put("fwlb", fwlb);
                // A throwaway MapView lets JTSGeometryUtil build an overlay from the polygon WKT.
                // It is detached at once, after the overlay exists.
                MapView mapView = new MapView(this);
                Overlay overlays = JTSGeometryUtil.fromWkt(SelectParamUtil.coorFormatToWKT(2, coor), mapView);
                mapView.onDetach();
                submitObs = new HouseOfflineRepository().editHouseShape(overlays,mModifyParams,areaFactor)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io());
            }else{
                HouseRepository mHouseRepository = new HouseRepository();
                submitObs = mHouseRepository.addNewHouseWithoutProperty(coor, coor,mTaskId,String.valueOf(area),bh,onlyEditBh,fwlb);
            }

            // Success posts RefreshListEven and closes. A failed result or an error only shows a
            // toast and closes the dialog, so the page stays open for another try.
            Disposable disposable=submitObs.subscribe(new Consumer<ApiResult<String>>() {
                @Override
                public void accept(ApiResult<String> responseBodyApiResult) throws Exception {
                    dismissProgressDialog();
                    if(responseBodyApiResult!=null&&responseBodyApiResult.isSuccess()){
                        EventBus.getDefault().post(new RefreshListEven());
                        ToastUtil.shortToast(getApplicationContext(),"编辑成功");
                        finish();
                    }else if(responseBodyApiResult!=null&&responseBodyApiResult.getMessage()!=null){
                        ToastUtil.shortToast(getApplicationContext(),"编辑失败:"+responseBodyApiResult.getMessage());
                    }else{
                        ToastUtil.shortToast(getApplicationContext(),"编辑失败");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissProgressDialog();
                    ToastUtil.shortToast(getApplicationContext(),"编辑失败");
                    throwable.printStackTrace();
                }
            });
            compositeDisposable.add(disposable);
        }else{
            // Not only-edit: nothing is saved here. Area, coordinates and the parsed address go
            // back to the caller in a WebAddressEvent.
            dismissProgressDialog();
            WebAddressEvent event = new WebAddressEvent();
            event.area=area;
            event.coor=coor;
            event.type = HOUSE_EDTI;
            if(StringUtil.isNotNull(addressJsn)){
                DetailAddress webAddress = new Gson().fromJson(addressJsn, DetailAddress.class);
                event.webAddressBean = webAddress;
            }
            EventBus.getDefault().post(event);
            finish();
        }
    }

    @JavascriptInterface
    public void finishBridgeEdit(String coor,String zbq,String zbz,String sl,String xz,double gxcd){
        LogUtil.d(TAG, "完成桥梁编辑:finishBridgeEdit:" + coor);
        if(onlyEdit){
            Gson gson = new Gson();
            HashMap<String, String> params = new HashMap<>();
            params.put("bh", bh);
            params.put("coor", coor);
            try {
                // The length is sent with two decimals, for example 123.456 becomes "123.46". A
                // formatting error only skips the qlzc field.
                String s = String.format("%.2f", gxcd);
                params.put("qlzc", s);
            } catch (Exception e) {
                e.printStackTrace();
            }

            IBridgeRepository mBridgeRepository = HouseUrlManager.OFFLINE?new BridgeOfflineRepository():new BridgeRepository();
            showProgressDialog();
            // The last argument is 3 for the offline repository and 2 for the online one. The
            // boolean is true only when status is "2".
            Disposable disposable = mBridgeRepository.submitBridge(params, null, false, "2".equals(status),HouseUrlManager.OFFLINE?3:2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> responseBodyApiResult) {
                            dismissProgressDialog();
                            if (responseBodyApiResult != null && responseBodyApiResult.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                                ToastUtil.shortToast(getApplicationContext(), "编辑成功");
                                finish();
                            } else if (responseBodyApiResult != null && responseBodyApiResult.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "编辑失败:" + responseBodyApiResult.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "编辑失败");
                            }
                        }
                    }, throwable-> onBridgeEditError(throwable));
            compositeDisposable.add(disposable);
        }else{
            // The event carries gxcd unchanged, unlike the water pipe path, which divides by 1000.
            WebAddressEvent event = new WebAddressEvent();
            event.length = gxcd;
            event.coor = coor;
            event.type = BRIDGE_EDTI;
            EventBus.getDefault().post(event);
            finish();
        }
    }

    /**
     * Error handler for the bridge submit: closes the dialog and shows the failure toast, and the
     * page stays open.
     */
    private void onBridgeEditError(Throwable throwable) throws Exception {
        dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), "编辑失败");
    }

    @JavascriptInterface
    public void finishWaterpipeEdit(String coor,String zbq,String zbz,String sl,String xz,double gxcd){
        LogUtil.d(TAG, "完成桥梁编辑:finishBridgeEdit:" + coor);
        if(onlyEdit){
            Gson gson = new Gson();
            HashMap<String, String> params = new HashMap<>();
            params.put("bh", bh);
            params.put("coor", coor);
            try {
                String s = String.format("%.2f", gxcd/1000);
                params.put("gxcd", s);
            } catch (Exception e) {
                e.printStackTrace();
            }

            IWatPipeRepository mBridgeRepository = HouseUrlManager.OFFLINE?new WatPipeOfflineRepository():new WatPipeRepository();
            showProgressDialog();
            // Unlike the bridge call, an empty map is passed here instead of null.
            Disposable disposable = mBridgeRepository.submitWaterPipe(params, new HashMap<String,String>(), false, "2".equals(status),HouseUrlManager.OFFLINE?3:2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> responseBodyApiResult) {
                            dismissProgressDialog();
                            if (responseBodyApiResult != null && responseBodyApiResult.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                                ToastUtil.shortToast(getApplicationContext(), "编辑成功");
                                finish();
                            } else if (responseBodyApiResult != null && responseBodyApiResult.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "编辑失败:" + responseBodyApiResult.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "编辑失败");
                            }
                        }
                    }, throwable-> onWaterpipeEditError(throwable));
            compositeDisposable.add(disposable);
        }else{
            WebAddressEvent event = new WebAddressEvent();
            event.length = gxcd/1000;
            event.coor = coor;
            event.type = WATER_EDTI;
            EventBus.getDefault().post(event);
            finish();
        }
    }

    private void onWaterpipeEditError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), "编辑失败");
    }

    @JavascriptInterface
    public void finishRoadEdit(final String coor, final String strat_point, final String end_point, final double length, final String sectionInfo, final boolean isChange){
        Observable<String> startAddressOb = GeodesicUtils.getLocationByLatLng(strat_point);
        Observable<String> endAddressOb = GeodesicUtils.getLocationByLatLng(end_point);

        showProgressDialog();

        // zip waits for both lookups. The full overload runs inside the zip function, and the ""
        // it returns is discarded.
        Disposable disposable = Observable.zip(startAddressOb, endAddressOb,
                new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String s, String s2) throws Exception {
                        finishRoadEdit(coor, strat_point, s, end_point, s2, length, sectionInfo, isChange);
                        return "";
                    }
                })
                .subscribe(res-> onRoadCoordsNext(res), throwable-> onRoadEditError(coor, strat_point, end_point, length, sectionInfo, isChange, throwable));
        compositeDisposable.add(disposable);
    }

    /**
     * Intentionally empty: all the work happens inside the zip function.
     */
    private static void onRoadCoordsNext(String res) throws Exception {
    }

    private void onRoadEditError(String coor, String strat_point, String end_point, double length, String sectionInfo, boolean isChange, Throwable throwable) throws Exception {
        throwable.printStackTrace();
        finishRoadEdit(coor,strat_point,null,end_point,null,length, sectionInfo, isChange);
    }

    /**
     * Parses the page's section list and then either submits the road (only-edit) or reports the
     * road and its sections by event. A null sectionInfo gives a null section list, which selects
     * the single-section fallback below.
     */
    public void finishRoadEdit(String coor,String strat_point,String strat_address,String end_point,String end_address,double length,String sectionInfo, boolean isChange){
        LogUtil.d(TAG, "完成道路编辑:finishRoadEdit:" + coor + "--" + sectionInfo + "--" + strat_address + "--" + end_point);
        Gson gson = new Gson();
        List<WebRoadSectionBean> webSectionInfo = gson.fromJson(sectionInfo, new TypeToken<List<WebRoadSectionBean>>() {
        }.getType());
        if(onlyEdit){
            HashMap<String, String> params = new HashMap<>();
            // A local list of section JSON objects. It hides the sectionList field, which is why
            // the field is written this.sectionList inside the only-edit branch.
            ArrayList<JsonObject> sectionList = new ArrayList<>();
            // When the page reports isChange, the qdmc parameter gets the zdmc field and the zdmc
            // parameter gets the qdmc field.
            if(isChange){
                params.put("qdmc", zdmc);
                params.put("zdmc",qdmc);
            }

            if(webSectionInfo!=null&&this.sectionList!=null){
                // j walks the page's sections, which only cover entries of sectionList whose
                // isMain is not "2". An entry with isMain "2" reuses the page section just before
                // it, so the two lists stay aligned. If the first entry has isMain "2", get(-1)
                // throws, and the catch ends the edit without submitting anything.
                int j = 0;
                try {
                    for(int i = 0 ; i < this.sectionList.size() ; i++){
                        RoadSectionInfoBean item = this.sectionList.get(i);
                        WebRoadSectionBean webSectionInfoBean ;
                        if(!"2".equals(item.getIsMain())){
                            webSectionInfoBean = webSectionInfo.get(j);
                            j++ ;
                        }else{  // 是主路 , 直接取j的前一个 ,
                            webSectionInfoBean = webSectionInfo.get(j - 1);
                        }

                        // One JSON object per original section: addresses and points from the
                        // page, the original id when non-empty, the path, and the length divided
                        // by 1000 with two decimals. Example: 1234.5 gives "1.23".
                        JsonObject jsonObject=new JsonObject();
                        jsonObject.addProperty("qdmc",webSectionInfoBean.getStart_point().getAddress());
                        jsonObject.addProperty("zdmc",webSectionInfoBean.getEnd_point().getAddress());
                        jsonObject.addProperty("qdzb",webSectionInfoBean.getStart_point().getLnglat());
                        jsonObject.addProperty("zdzb",webSectionInfoBean.getEnd_point().getLnglat());
                        if(StringUtil.isNotEmpty(item.getId())){
                            jsonObject.addProperty("id", item.getId());
                        }
                        jsonObject.addProperty("coor",webSectionInfoBean.getPath());
                        jsonObject.addProperty("sectionLength",String.format("%.2f",(webSectionInfoBean.getLength()/1000.0)));
                        sectionList.add(jsonObject);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(),"编辑失败");
                    });
                    return;
                }
            }
            else if(StringUtil.isNull(sectionInfo)&&this.sectionList!=null&&this.sectionList.size()>0){
                RoadSectionInfoBean info = this.sectionList.get(0);
                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("qdzb",strat_point);
                jsonObject.addProperty("zdzb",end_point);
                if(StringUtil.isNotEmpty(info.getId())){
                    jsonObject.addProperty("id", info.getId());
                }
                jsonObject.addProperty("coor",coor);
                try {
                    String s = String.format("%.2f", length/1000);
                    jsonObject.addProperty("sectionLength",s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sectionList.add(jsonObject);
            }
            params.put("bh", bh);
            params.put("coor", coor);
            params.put("qdzb", strat_point);
            params.put("zdzb", end_point);
            try {
                // Total length divided by 1000 with two decimals. Example: 5000 gives "5.00".
                String s = String.format("%.2f", length/1000);
                params.put("dlzc", s);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Serialized as a JSON array string. It is "[]" when neither section branch added
            // anything.
            params.put("roadSection", gson.toJson(sectionList));

            Observable<ApiResult<String>> submitObs;
            // Offline, the road line is converted to a WKT overlay and saved locally. Online, the
            // parameters are submitted with type 1.
            if (HouseUrlManager.OFFLINE) {   //离线状态
                MapView mapView = new MapView(this);
                Overlay overlays = JTSGeometryUtil.fromWkt(SelectParamUtil.coorFormatToWKT(coor), mapView);
                mapView.onDetach();
                RoadOfflineRepository repository = new RoadOfflineRepository();
                submitObs = repository.editRoadShape(overlays, params);
            } else {
                RoadRepository repository = new RoadRepository();
                submitObs = repository.submitRoadInfo(params, null, 1, StringUtil.isTwoStringEqual(status, "2"), HouseUrlManager.OFFLINE ? 3 : 2);
            }

            Disposable disposable=submitObs.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<String>>() {
                @Override
                public void accept(ApiResult<String> responseBodyApiResult) throws Exception {
                    dismissProgressDialog();
                    if(responseBodyApiResult!=null&&responseBodyApiResult.isSuccess()){
                        EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                        ToastUtil.shortToast(getApplicationContext(),"编辑成功");
                        finish();
                    }else  if(responseBodyApiResult!=null&&responseBodyApiResult.getMessage()!=null){
                        ToastUtil.shortToast(getApplicationContext(),"编辑失败:"+responseBodyApiResult.getMessage());
                    }else{
                        ToastUtil.shortToast(getApplicationContext(),"编辑失败");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissProgressDialog();
                    ToastUtil.shortToast(getApplicationContext(),"编辑失败");
                    throwable.printStackTrace();
                }
            });
            compositeDisposable.add(disposable);
        }else{
            // Not only-edit: the road result is posted first. Sections follow only when the page
            // returned as many sections as the sectionList field holds.
            dismissProgressDialog();
            WebAddressEvent event = new WebAddressEvent();
            event.length = length;
            event.coor = coor;
            event.strat_point=strat_point;
            event.end_point=end_point;
            event.type = ROAD_EDTI;
            event.isChange=isChange;
            if(StringUtil.isNotNull(strat_address)){
                DetailAddress starAddress = gson.fromJson(strat_address, DetailAddress.class);
                event.strat_webAddressBean=starAddress;
            }
            if(StringUtil.isNotNull(end_address)){
                DetailAddress endAddress = gson.fromJson(end_address, DetailAddress.class);
                event.end_webAddressBean=endAddress;
            }
            EventBus.getDefault().post(event);//先发送道路编辑结果

            if(webSectionInfo!=null && sectionList!=null&& webSectionInfo.size()==sectionList.size()){
                for(int i = 0; i < sectionList.size() ; i++){
                    WebRoadSectionBean webSectionInfoBean = webSectionInfo.get(i);
                    // Each original bean is updated in place with new start and end parameters,
                    // the raw dcLength, and sectionLength in thousandths. Example: length 2000
                    // gives "2.00".
                    RoadSectionInfoBean info = sectionList.get(i);

                    AGSelectParam startParam = SelectParamUtil.CreateRoadSelectParam(webSectionInfoBean.getStart_point().getAddress(),
                            webSectionInfoBean.getStart_point().getLnglat(), SelectParamUtil.coorFormatToWKT(webSectionInfoBean.getPath()));
                    AGSelectParam endParam = SelectParamUtil.CreateRoadSelectParam(webSectionInfoBean.getEnd_point().getAddress(),
                            webSectionInfoBean.getEnd_point().getLnglat(), SelectParamUtil.coorFormatToWKT(webSectionInfoBean.getPath()));
                    info.setStartParam(startParam);
                    info.setEndParam(endParam);
                    info.setDcLength(webSectionInfoBean.getLength());
                    info.setSectionLength(String.format("%.2f", (webSectionInfoBean.getLength() / 1000.0)));
                    resultSections.add(info);
                }
                WebSectionEvent sectionEvent = new WebSectionEvent();
                sectionEvent.roadSectionInfoBeanList = resultSections;
                EventBus.getDefault().post(sectionEvent);//分段的新增或修改事件
            }

            finish();
        }
    }

    @JavascriptInterface
    @SuppressLint("DefaultLocale")
    public void finishSectionEdit(String content){
        // Checks that the drawn sections form one continuous chain from the road's first point to
        // its last. It then matches them against the original sections and returns the result in a
        // WebSectionEvent.
        LogUtil.d(TAG, "完成道路分段编辑:finishSectionEdit:" + content);
        String startPoint = "";
        String endPoint = "";
        try {
            // A null coor or an empty split is caught and leaves both points as "".
            String[] split = coor.split(";");
            startPoint = split[0];
            endPoint = split[split.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        List<WebRoadSectionBean> webSectionInfo = gson.fromJson(content, new TypeToken<List<WebRoadSectionBean>>() {
        }.getType());

        //道路分段重新绘制时，编辑前后的起点终点不相同，则弹出提示框
        for(int i=0;i<webSectionInfo.size();i++){
            WebRoadSectionBean bean = webSectionInfo.get(i);
            if(i == 0){
                //第一个点时
                boolean pointEqual = EqualUtil.pointEqual(bean.getStart_point().getLnglat(), startPoint);
                if(!pointEqual){
                    ToastUtil.longToast(getApplicationContext(),"检测到分段点异常，请重新绘制分段");
                    return;
                }
            }

            if(i == webSectionInfo.size()-1){
                //最后一个点时
                boolean pointEqual = EqualUtil.pointEqual(bean.getEnd_point().getLnglat(), endPoint);
                if(!pointEqual){
                    ToastUtil.longToast(getApplicationContext(),"检测到分段点异常，请重新绘制分段");
                    return;
                }
            }

            if(i < webSectionInfo.size() - 1){
                //分段的首尾点连接
                WebRoadSectionBean nextBean = webSectionInfo.get(i + 1);
                boolean pointEqual = EqualUtil.pointEqual(bean.getEnd_point().getLnglat(), nextBean.getStart_point().getLnglat());
                if(!pointEqual){
                    ToastUtil.longToast(getApplicationContext(),"检测到分段点异常，请重新绘制分段");
                    return;
                }
            }
        }

        /**
         * 清空缓存
         */
        changedIndexes.clear();
        /**
         * 已有分段时，与原分段比对
         */
        if(sectionList != null){
            //依次取出每一个分段
            sectionPoints = new ArrayList<SectionPointBean>();
            // Old points are built from each section's start and end parameters as "x,y", for
            // comparison with the page points.
            for(RoadSectionInfoBean bean : sectionList){
                String oldStartPoint = bean.getStartParam().getX() + "," + bean.getStartParam().getY();
                String oldEndPoint = bean.getEndParam().getX() + "," + bean.getEndParam().getY();
                SectionPointBean pointBean = new SectionPointBean(oldStartPoint, oldEndPoint);
                sectionPoints.add(pointBean);
            }
            //存储新生成的分段坐标点
            newSectionPoints = new ArrayList<SectionPointBean>();
            //将每一个分段的变更情况添加到新数组中
            for(WebRoadSectionBean bean : webSectionInfo){
                //去除‘；’
                String newStartPoint = bean.getStart_point().getLnglat();
                String newEndPoint = bean.getEnd_point().getLnglat();
                // Any ';' inside a page point is removed, so it can be compared with the old "x,y"
                // strings.
                if(newStartPoint.contains(";")){
                    newStartPoint = newStartPoint.replace(";","");
                }
                if(newEndPoint.contains(";")){
                    newEndPoint = newEndPoint.replace(";","");
                }
                SectionPointBean supBean = new SectionPointBean(newStartPoint, newEndPoint);
                newSectionPoints.add(supBean);
            }
            //将变更情况跟传过来的分段数据重新绑定
            for(int i=0;i<newSectionPoints.size();i++){
                SectionPointBean bean = newSectionPoints.get(i);
                WebRoadSectionBean supWebBean = webSectionInfo.get(i);
                //先从老数据中比对坐标点(判断起点)
                for(int j=0;j<sectionList.size();j++){
                    SectionPointBean pointBean = sectionPoints.get(j);
                    //新老坐标点相同
                    if(EqualUtil.pointEqual(bean.getStart_points(), pointBean.getStart_points())){
                        //找老数据中的末尾点进行比对
                        boolean endPointEqual = EqualUtil.pointEqual(bean.getEnd_points(), pointBean.getEnd_points());
                        if(!endPointEqual){
                            //末尾点不同，则修改参数
                            buildSectionInfo(j, supWebBean);
                        }else{
                            //末尾点相同，则直接添加，不做修改
                            resultSections.add(sectionList.get(j));
                            //添加变更下标
                            changedIndexes.add(j);
                        }

                        // Only the first old section whose start matches is used.
                        break;
                    }else{//如果没有对比上，说明是从中间添加的
                        // The fallback runs only after the last old section has been compared
                        // without a start match.
                        if(j == sectionList.size() - 1){
                            boolean specialEndPointEqual = false;
                            //判断终点在不在老坐标集合里面
                            for(int k=0;k< sectionList.size();k++){
                                SectionPointBean oldPointBean = sectionPoints.get(k);
                                boolean specialEndPointEqual1 = EqualUtil.pointEqual(bean.getEnd_points(), oldPointBean.getEnd_points());
                                if(specialEndPointEqual1){
                                    //找到用old数据集覆盖new数据
                                    buildSectionInfo(k, supWebBean);
                                    specialEndPointEqual = true;
                                    break;
                                }
                            }

                            if(!specialEndPointEqual){
                                //老数据中无论是头还是尾都没找到，就添加新数据
                                //当i>0时，为新增分段，所以传给父界面的参数与上一个分段的保持一致
                                if(i > 0){
                                    // Relies on each earlier new section having added exactly one
                                    // result entry, so index i-1 is the previous new section. The
                                    // new bean takes that section's info maps.
                                    RoadSectionInfoBean oldSectionBean = resultSections.get(i - 1);
                                    RoadSectionInfoBean sectionBean = new RoadSectionInfoBean();
                                    sectionBean.setRoadSectionInfos(oldSectionBean.getRoadSectionInfos());
                                    sectionBean.setRoadSectionVisibleInfo(oldSectionBean.getRoadSectionVisibleInfo());

                                    AGSelectParam startParam = SelectParamUtil.CreateRoadSelectParam(supWebBean.getStart_point().getAddress(),
                                            supWebBean.getStart_point().getLnglat(), SelectParamUtil.coorFormatToWKT(supWebBean.getPath()));
                                    AGSelectParam endParam = SelectParamUtil.CreateRoadSelectParam(supWebBean.getEnd_point().getAddress(),
                                            supWebBean.getEnd_point().getLnglat(), SelectParamUtil.coorFormatToWKT(supWebBean.getPath()));
                                    sectionBean.setStartParam(startParam);
                                    sectionBean.setEndParam(endParam);
                                    // Sections whose geometry changed, including new ones, get an
                                    // empty dcLength entry.
                                    sectionBean.getRoadSectionInfos().put("dcLength", "");

                                    sectionBean.setSectionLength(String.format("%.2f", (supWebBean.getLength() / 1000.0)));
                                    resultSections.add(sectionBean);
                                }
                                else{//说明传过来的新分段是从头添加的
                                    // A new first section with no matching start or end reuses the
                                    // first original bean as it stands.
                                    resultSections.add(sectionList.get(i));
                                }
                            }
                        }


                    }
                }
            }
        }else{
            //新增道路
            for(int i=0;i<webSectionInfo.size();i++){
                WebRoadSectionBean supWebBean = webSectionInfo.get(i);
                RoadSectionInfoBean sectionBean = new RoadSectionInfoBean();

                AGSelectParam startParam = SelectParamUtil.CreateRoadSelectParam(supWebBean.getStart_point().getAddress(),
                        supWebBean.getStart_point().getLnglat(), SelectParamUtil.coorFormatToWKT(supWebBean.getPath()));
                AGSelectParam endParam = SelectParamUtil.CreateRoadSelectParam(supWebBean.getEnd_point().getAddress(),
                        supWebBean.getEnd_point().getLnglat(), SelectParamUtil.coorFormatToWKT(supWebBean.getPath()));
                sectionBean.setStartParam(startParam);
                sectionBean.setEndParam(endParam);
                //添加新增数据
                sectionBean.getRoadSectionInfos().remove("dcLength");
                sectionBean.setSectionLength(String.format("%.2f", (supWebBean.getLength() / 1000.0)));
                resultSections.add(sectionBean);
            }
        }
        // Posted on every path that gets past the checks, including the new-road path.
        WebSectionEvent sectionEvent = new WebSectionEvent();
        sectionEvent.roadSectionInfoBeanList = resultSections;
        EventBus.getDefault().post(sectionEvent);
        finish();
    }

    /**
     * 从老数据中覆盖数据
     */
    private RoadSectionInfoBean buildSectionInfo(int index,WebRoadSectionBean supWebSectionBean){
        LogUtil.d(TAG, "格式化分段信息:getNewRoadSectionInfoBean:");
        RoadSectionInfoBean newSectionInfo = sectionList.get(index);
        //备份一个新数据
        RoadSectionInfoBean sectionInfoBean = new RoadSectionInfoBean();
        sectionInfoBean.setRoadSectionInfos(newSectionInfo.getRoadSectionInfos());
        sectionInfoBean.setRoadSectionVisibleInfo(newSectionInfo.getRoadSectionVisibleInfo());
        if(!changedIndexes.contains(index)) {
            sectionInfoBean.setId(newSectionInfo.getId());
            sectionInfoBean.setMainRoadId(newSectionInfo.getMainRoadId());
            sectionInfoBean.setUnMainRoadId(newSectionInfo.getUnMainRoadId());

            sectionInfoBean.setPhotos(newSectionInfo.getPhotos());//拍照数据
            sectionInfoBean.setUnMainRoadPhoto(newSectionInfo.getUnMainRoadPhoto());
            sectionInfoBean.setRoadPhoto(newSectionInfo.getRoadPhoto());
            sectionInfoBean.setUnMainRoadPhotos(newSectionInfo.getUnMainRoadPhotos());
        }
        AGSelectParam startParam = SelectParamUtil.CreateRoadSelectParam(supWebSectionBean.getStart_point().getAddress(),
                supWebSectionBean.getStart_point().getLnglat(), SelectParamUtil.coorFormatToWKT(supWebSectionBean.getPath()));
        AGSelectParam endParam = SelectParamUtil.CreateRoadSelectParam(supWebSectionBean.getEnd_point().getAddress(),
                supWebSectionBean.getEnd_point().getLnglat(), SelectParamUtil.coorFormatToWKT(supWebSectionBean.getPath()));
        sectionInfoBean.setStartParam(startParam);
        sectionInfoBean.setEndParam(endParam);
        // dcLength is set empty on the copied info map, matching the new-section case.
        sectionInfoBean.getRoadSectionInfos().put("dcLength", "");

        sectionInfoBean.setSectionLength(String.format("%.2f", supWebSectionBean.getLength() / 1000.0));
        resultSections.add(sectionInfoBean);
        //添加变更下标
        changedIndexes.add(index);
        return sectionInfoBean;
    }

    @JavascriptInterface
    public void finishAddFacilityEdit(String coor,String strat_point,String strat_address,String end_point,String end_address,double length){
        LogUtil.d(TAG, "完成道路设施新增/编辑:finishAddFacilityEdit:" + coor);

        WebAddressEvent event = new WebAddressEvent();
        event.length=length;
        event.coor=coor;
        event.strat_point=strat_point;
        event.end_point=end_point;
        event.type = FACILITY_EDTI;
        if(StringUtil.isNotNull(strat_address)){
            DetailAddress starAddress = new Gson().fromJson(strat_address, DetailAddress.class);
            event.strat_webAddressBean=starAddress;
        }
        if(StringUtil.isNotNull(end_address)){
            DetailAddress endAddress = new Gson().fromJson(end_address, DetailAddress.class);
            event.end_webAddressBean=endAddress;
        }

        EventBus.getDefault().post(event);
        finish();
    }
    @JavascriptInterface
    public void finishHouseCut(final String json){
        LogUtil.d(TAG, "完成房屋分割:finishHouseCut:" + json + "--" + coor);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    WebHouseSplitBean houseSplitBean = gson.fromJson(json, WebHouseSplitBean.class);
                    WebHouseSplitBean.QueryJsonBean query_json = houseSplitBean.getQuery_json();
                    List<WebHouseSplitBean.SplitJsonBean> split_json = houseSplitBean.getSplit_json();
                    WebHouseSplitBean.SplitJsonBean split1 = split_json.get(0);
                    WebHouseSplitBean.SplitJsonBean split2 = split_json.get(1);
                    showProgressDialog();
                    saveSplitHouse(query_json,split1, split2,coor);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shortToast(MapWebEditActivity.this, "分割失败");
                }
            }
        });
    }

    /**
     * Saves the two pieces of a split house. Each area is the scaled geodesic area of its
     * coordinates, or the scaled page area when the geodesic area is 0. Example with factor 2:
     * geodesic 50 gives "100.0"; geodesic 0 with page area 48 gives "96.0".
     */
    private void saveSplitHouse(WebHouseSplitBean.QueryJsonBean query_json, final WebHouseSplitBean.SplitJsonBean split1, final WebHouseSplitBean.SplitJsonBean split2, String oldCoor){
        LogUtil.d(TAG, "完成房屋分割:saveSplitHouse:" + oldCoor + "--" + split1.getAddress_json() + "--" + split2.getAddress_json());
        String newCoors[] = {split1.getCoor(),split2.getCoor()};
        String newAreas[] = new String[2];

        double geodesicAreas1 = GeodesicUtils.geodesicAreas(newCoors[0]);
        double geodesicAreas2 = GeodesicUtils.geodesicAreas(newCoors[1]);
        if(areaFactor != 0){
            geodesicAreas1 = geodesicAreas1 * areaFactor;
            split1.setArea(split1.getArea() * areaFactor);
            geodesicAreas2 = geodesicAreas2 * areaFactor;
            split2.setArea(split2.getArea() * areaFactor);
        }
        newAreas[0] = geodesicAreas1!=0? String.valueOf(geodesicAreas1):String.valueOf(split1.getArea());
        newAreas[1] = geodesicAreas2!=0? String.valueOf(geodesicAreas2):String.valueOf(split2.getArea());

        // Without the original house's bh nothing is saved; the dialog closes and a failure toast
        // is shown.
        if(TextUtils.isEmpty(query_json.getBh())){
            ToastUtil.shortToast(this, "分割失败");
            dismissProgressDialog();
            return;
        }

        Observable splitObs;
        if(HouseUrlManager.OFFLINE){
            HouseOfflineRepository repository = new HouseOfflineRepository();
            // Offline, both pieces are turned into polygon geometries and passed with the query
            // fields and the new areas.
            Geometry[] geometries = {JTSGeometryUtil.wktToGeometry(SelectParamUtil.coorFormatToWKT(2, newCoors[0])),
                    JTSGeometryUtil.wktToGeometry(SelectParamUtil.coorFormatToWKT(2, newCoors[1]))};
            splitObs = repository.houseSplit(this, query_json.getBh(),query_json.getFwbh(),query_json.getFwlb(),query_json.getStatus(),query_json.getXzqdm(),"",geometries,newAreas);
        }else{
            HouseRepository houseRepository = new HouseRepository();
            // Online, the old shape, both new shapes and areas, the task ids and sample flag, and
            // the house type go to the server in one call.
            splitObs = houseRepository.houseSplit(query_json.getBh(), query_json.get_$St_areaShape292(), oldCoor, mTaskId, query_json.getFwbh(), query_json.getFwlb(),
                    houseType, newCoors, newAreas, isSample, query_json.getStatus(),mSampleTaskId);
        }

        // No observeOn is applied here. Success moves to the UI thread before setting RESULT_OK
        // and finishing; failures only close the dialog and show a toast.
        Disposable disposable = splitObs
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult ab) throws Exception {
                        dismissProgressDialog();
                        if (ab != null && ab.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.shortToast(MapWebEditActivity.this, "分割成功");
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } else if(ab!=null&&ab.getMessage()!=null){
                            ToastUtil.shortToast(MapWebEditActivity.this, "分割失败:" + ab.getMessage());
                        }else {
                            ToastUtil.shortToast(MapWebEditActivity.this, "分割失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgressDialog();
                        ToastUtil.shortToast(MapWebEditActivity.this, "分割失败");
                        throwable.printStackTrace();
                    }
                });
        compositeDisposable.add(disposable);
    }
}
