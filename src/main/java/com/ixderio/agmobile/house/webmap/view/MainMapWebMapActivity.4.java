package com.ixderio.agmobile.house.webmap.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.util.BridgeMapChangeManage;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadRealBean;
import com.ixderio.agmobile.house.road.util.RoadMapChangeManage;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.IHouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.HouseMapChangeManage;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeDetailInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeOfflineRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.util.WaterPipeChangeManager;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.dict.AgDictRepository;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMapWebMapActivity extends BaseMapWebActivity {
    private String TAG = MainMapWebMapActivity.class.getSimpleName();
    /**
     * Cached query results keyed by the record's bh.
     */
    private Map<String,WebCommonBean> mQueryString=new HashMap<>();
    /**
     * 0 until a query sets it. fomatQueryToWeb handles only 1 to 4.
     */
    private int houseQueryState=0;
    private boolean isSample=false;
    private SampleTaskBean sampleTask;//任务对象
    private ArrayList<Integer> mAddTypes;//添加项类型
    private AgDictRepository adr=new AgDictRepository();
    private String mTaskId;

    /**删除给排水确认对话框**/
    private void confirmDeleteWaterPipe(final String deleteJson,final String coor){
        // Two delete flows. The country form deletes by bh through deleteWaterPipeQG. The other
        // flow needs the record cached in mQueryString.
        if(HouseUrlManager.IS_COUNTRY_FORM){
            DialogUtil.MessageBox(this, "\u63d0\u793a", "\u5220\u9664\u540e\u4e0d\u53ef\u6062\u590d\uff0c\u662f\u5426\u786e\u8ba4\u5220\u9664\uff1f", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The map selection is cleared as soon as the user confirms, before the
                    // request result is known.
                    resetMap();
                    Observable<? extends ApiResult> observable = null;
                    try {
                        JSONObject object=new JSONObject(deleteJson);
                        String bh = String.valueOf(object.get("bh"));
                        //HouseUrlManager.OFFLINE存在标记
                        if (HouseUrlManager.OFFLINE) {
                            observable= new WatPipeOfflineRepository().deleteWaterPipeQG(bh, "1","");
                        } else {
                            // The task id is sent only online and only in sample mode. Otherwise
                            // an empty string goes in its place.
                            observable= new WatPipeRepository().deleteWaterPipeQG(bh,"1",sampleTask == null ? "" : sampleTask.getId());
                        }
                        observable.observeOn(AndroidSchedulers.mainThread())
                                .subscribe((result) -> onDeleteResult(result),
                                        (e) -> onDeleteError(e));
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25" );
                    }
                }
                private void onDeleteResult(ApiResult result) throws Exception {
                    if(result!=null&&result.isSuccess()){
                        ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u6210\u529f" );
                        //刷新列表界面
                        EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                        // Result code 1 tells the launching screen that a record was removed.
                        setResult(1);
                    }else {
                        ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25:" + (result==null?"\u8bf7\u91cd\u8bd5":result.getMessage()) );
                    }
                }
                private void onDeleteError(Throwable e) throws Exception {
                    e.printStackTrace();
                    ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25" );
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
        }else {
            DialogUtil.MessageBox(this, "\u63d0\u793a", "\u662f\u5426\u5220\u9664\u9009\u4e2d\u9879\uff1f", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        JSONObject object=new JSONObject(deleteJson);
                        String bh = String.valueOf(object.get("bh"));
                        // The water pipe must already be cached under its bh. If it is missing,
                        // the lookup throws and is reported as a delete failure.
                        WatPipeInfoBean waterPipeData = (WatPipeInfoBean)mQueryString.get(bh).getObject();
                        Observable<ApiResult<String>> observable;
                        //HouseUrlManager.OFFLINE存在标记
                        if (HouseUrlManager.OFFLINE) {
                            Map<String, String> fileMapParams = new HashMap<>();
                            Map<String, Object> map = new HashMap<>();
                            Map<String, String> finalMap = MapUtil.objectToMap2(waterPipeData.getReal(), false);
                            fileMapParams.put("coor",coor);
                            fileMapParams.put("geom", object.get("geom").toString());
                            // The record's own fields are added last, so any field named coor or
                            // geom replaces the values put above.
                            fileMapParams.putAll(finalMap);
                            observable= new WatPipeOfflineRepository().deleteWaterPipe(fileMapParams);
                        }else{
                            observable= new WatPipeRepository().deleteWaterPipe(bh);
                        }
                        observable.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ApiResult<String>>() {
                                    @Override
                                    public void accept(ApiResult<String> stringApiResult) throws Exception {
                                        if(stringApiResult!=null&&stringApiResult.isSuccess()){
                                            ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u6210\u529f" );
                                            //刷新列表界面
                                            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                                            setResult(1);
                                        }else {
                                            ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25:" + (stringApiResult==null?"\u8bf7\u91cd\u8bd5":stringApiResult.getMessage()) );
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25" );
                                    }
                                });
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this,"\u5220\u9664\u5931\u8d25" );
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            });
        }
    }

    /**
     * Number of queries expected before results are sent to the page, and how many have finished
     * so far.
     */
    private int mMaxQuery = 1;
    private int mLoad = 1;

    /**完成加载**/
    private void finishPostData(){
        // Results are posted to the page only once mLoad has caught up with mMaxQuery. Each
        // earlier call just counts one more finished query. With mMaxQuery = 3, the first two
        // calls raise mLoad from 1 to 3, and the third call posts. mLoad is never reset here.
        if (mLoad < mMaxQuery) {
            mLoad++;
            return;
        }
        ArrayList<WebCommonBean> postData=new ArrayList<>();
        for (Map.Entry<String,WebCommonBean> entry: mQueryString.entrySet()){
            postData.add(fomatQueryToWeb(entry.getValue()));
        }
        // serializeNulls keeps fields that are null as explicit JSON nulls instead of dropping
        // them, so the page sees every key.
        Gson gson=new GsonBuilder().serializeNulls().create();
        String postJson=gson.toJson(postData);
        LogUtil.d("web_page", "\u5b8c\u6210\u67e5\u8be2\uff0c\u4f20\u9012\u53c2\u6570\u7ed9h5\uff1a" + postJson);
        if (webView != null) {
            // The JSON array is spliced in as the literal argument of the page's getResults
            // function, so postJson must stay valid JavaScript.
            webView.evaluateJavascript("javascript:getResults(" + postJson + ");", (value) -> ignoreStringThree(value));
        }
    }

    /**格式化内容**/
    private WebCommonBean fomatQueryToWeb(WebCommonBean object){
        LogUtil.d(TAG,"\u683c\u5f0f\u5316h5\u9875\u4f7f\u7528\u7684\u5185\u5bb9\u4fe1\u606f\uff1afomatQueryToWeb:");
        if(object.isSuccess()){
            WebCommonBean webCommonBean=new WebCommonBean();
            webCommonBean.setSuccess(object.isSuccess());
            webCommonBean.setMessage(object.getMessage());
            webCommonBean.setHis(object.isHis());
            Map<String,Object> contentData=null;
            // houseQueryState picks which bean type object.getObject() is cast to: 1 house, 2
            // road, 3 bridge, 4 water pipe. It must match the query that filled mQueryString, or
            // the cast throws.
            switch (houseQueryState){
                case 1:
                    HouseInfoBean houseInfoData= (HouseInfoBean)object.getObject();
                    HouseDetailBean houseInfo=houseInfoData.getReal();
                    if(houseInfo!=null){
                        // Drops the fractional part by cutting at the first dot, so "3.0" becomes
                        // "3" and "12.7" becomes "12" (truncation, not rounding).
                        if (houseInfo.getCs() != null && houseInfo.getCs().toString().contains(".")) {
                            String temp=houseInfo.getCs().toString();
                            houseInfo.setCs(temp.substring(0,temp.indexOf(".")));
                        }
                        if (houseInfo.getDscs() != null && houseInfo.getDscs().toString().contains(".")) {
                            String temp=houseInfo.getDscs().toString();
                            houseInfo.setDscs(temp.substring(0,temp.indexOf(".")));
                        }
                        if (houseInfo.getDxcs() != null && houseInfo.getDxcs().toString().contains(".")) {
                            String temp=houseInfo.getDxcs().toString();
                            houseInfo.setDxcs(temp.substring(0,temp.indexOf(".")));
                        }
                        if (houseInfo.getHouseholds() != null && houseInfo.getHouseholds().toString().contains(".")) {
                            String temp=houseInfo.getHouseholds().toString();
                            houseInfo.setHouseholds(temp.substring(0,temp.indexOf(".")));
                        }
                        contentData= MapUtil.objectToMap(houseInfo,true);
                        //是否是历史记录
                        contentData.put("isHis",object.isHis());
                        try {
                            //格式化数据
                            String fwlb = String.valueOf(contentData.get("fwlb"));
                            String houseType = String.valueOf(contentData.get("houseType"));
                            String fwlx = String.valueOf(contentData.get("fwlx"));
                            int type = 0;//判断是什么类型的房屋
                            // For fwlb "0130", houseType "2" wins over fwlx. Otherwise fwlx "2",
                            // "3" and "4" give 3, 4 and 6, and any other fwlx gives 2. fwlb "0120"
                            // gives 1, and everything else gives 0.
                            if (StringUtil.isTwoStringEqual(fwlb, "0130")) {
                                if (StringUtil.isTwoStringEqual(houseType, "2")) {
                                    type = 5;
                                } else if (StringUtil.isTwoStringEqual(fwlx, "2")) {
                                    type = 3;
                                } else if (StringUtil.isTwoStringEqual(fwlx, "3")) {
                                    type = 4;
                                } else if (StringUtil.isTwoStringEqual(fwlx, "4")) {
                                    type = 6;
                                } else {
                                    type = 2;
                                }
                            } else if (StringUtil.isTwoStringEqual(fwlb, "0120")) {
                                type = 1;
                            } else {
                                type = 0;
                            }
                            contentData = HouseMapChangeManage.getInstant(this, type, contentData).fomatData(contentData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while picking the type falls back to formatter type 1.
                            contentData = HouseMapChangeManage.getInstant(this, 1, contentData).fomatData(contentData);
                        }
                        //增加行政区划
                        putXzqh(contentData);
                    }else {
                        webCommonBean.setSuccess(false);
                        webCommonBean.setMessage("\u83b7\u53d6\u623f\u5c4b\u8be6\u60c5\u5931\u8d25:" + "\u8be5\u6761\u623f\u5c4b\u8bb0\u5f55\u5df2\u88ab\u5220\u9664");
                    }
                    break;
                case 2:
                    RoadInfoDetail roadInfo= (RoadInfoDetail)object.getObject();
                    RoadRealBean homelandRecord=roadInfo.getReal();
                    if(homelandRecord!=null){
                        contentData= MapUtil.objectToMap(homelandRecord,true);
                        //是否是历史记录
                        contentData.put("isHis",object.isHis());
                        contentData=RoadMapChangeManage.getInstant(this).fomatData(contentData);
                        //增加行政区划
                        putXzqh(contentData);
                    }else {
                        webCommonBean.setSuccess(false);
                        webCommonBean.setMessage("\u83b7\u53d6\u9053\u8def\u8be6\u60c5\u5931\u8d25:" + "\u8be5\u6761\u9053\u8def\u8bb0\u5f55\u5df2\u88ab\u5220\u9664");
                    }
                    break;
                case 3:
                    BridgeInfoBean bridgeInfo= (BridgeInfoBean)object.getObject();
                    BridgeDetailBean bridgeRecord=bridgeInfo.getReal();
                    if(bridgeRecord!=null){
                        contentData= MapUtil.objectToMap(bridgeRecord,true);
                        //是否是历史记录
                        contentData.put("isHis",object.isHis());
                        contentData=BridgeMapChangeManage.getInstant(this).fomatData(contentData);
                        //增加行政区划
                        putXzqh(contentData);
                    }else {
                        webCommonBean.setSuccess(false);
                        webCommonBean.setMessage("\u83b7\u53d6\u6865\u6881\u8be6\u60c5\u5931\u8d25:" + "\u8be5\u6761\u6865\u6881\u8bb0\u5f55\u5df2\u88ab\u5220\u9664");
                    }
                    break;
                case 4:
                    WatPipeInfoBean waterPipeInfo= (WatPipeInfoBean)object.getObject();
                    WatPipeDetailInfoBean waterPipeInfoRecord=waterPipeInfo.getReal();
                    if(waterPipeInfoRecord!=null){
                        contentData= MapUtil.objectToMap(waterPipeInfoRecord,true);
                        //是否是历史记录
                        contentData.put("isHis",object.isHis());
                        contentData= WaterPipeChangeManager.getInstant(this).fomatData(contentData);

                        //增加行政区划
                        putXzqh(contentData);
                    }else {
                        webCommonBean.setSuccess(false);
                        webCommonBean.setMessage("\u83b7\u53d6\u6865\u6881\u8be6\u60c5\u5931\u8d25:" + "\u8be5\u6761\u6865\u6881\u8bb0\u5f55\u5df2\u88ab\u5220\u9664");
                    }
                    break;
            }
            // Extra content entries are merged after formatting, so they bypass the change
            // managers and overwrite formatted keys with the same name.
            if(object.getContent()!=null){
                for(Map.Entry temp:(Set<Map.Entry>)object.getContent().entrySet()){
                    contentData.put((String) temp.getKey(),temp.getValue());
                }
            }
            webCommonBean.setContent(contentData);
            return webCommonBean;
        }else {
            return object;
        }
    }

    private void putXzqh(Map<String, Object> contentData) {
        try {
            //格式化省市区镇
            contentData.put("xzqh", adr.getProvinceLabelByValue((String) contentData.get("province"))
                    + adr.getCityLabelByValue((String) contentData.get("city"))
                    + adr.getXzqdmLabelByValue((String) contentData.get("xzqdm"))
                    + adr.getTownLabelByValue((String) contentData.get("town")));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**跳转到房屋表单**/
    @JavascriptInterface
    public void jumpHouseFormWithSave(String houseId,String functionType, String objectJson, String geom,double area){
        LogUtil.d(TAG,"\u5e26\u4fdd\u5b58\u7684\u8df3\u8f6c\u623f\u5c4b\u8868\u5355\uff1ajumpHouseFormWithSave:" + objectJson + "--" + area+"--"+geom+"--"+houseId );
        showProgressDialog();
        IHouseRepository iHouseRepository;
        //HouseUrlManager.OFFLINE存在标记
        if (HouseUrlManager.OFFLINE) {
            iHouseRepository = new HouseOfflineRepository();
        } else {
            iHouseRepository = new HouseRepository();
        }
        // Marks the cached results as houses, so fomatQueryToWeb casts them to HouseInfoBean.
        houseQueryState=1;//查询状态
        Disposable disposable = iHouseRepository.getHouseDetail(functionType, houseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> onHouseDetailResult(houseId, objectJson, geom, area, result),
                        (e) -> onHouseDetailError(houseId, objectJson, geom, area, e));
        // The subscription is tracked only when compositeDisposable exists. Otherwise it runs
        // untracked.
        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    private void onHouseDetailResult(String houseId, String objectJson, String geom, double area, ApiResult result) throws Exception {
        dismissProgressDialog();
        // The merge is blocked only when the lookup succeeded, this screen is not in sample mode
        // and the record has samp == 1. A failed lookup still goes on to the merge.
        if (result.isSuccess()) {
            HouseInfoBean houseDetailInfoBean = (HouseInfoBean)result.getData();
            if (houseDetailInfoBean != null && !isSample) {
                HouseDetailBean real = houseDetailInfoBean.getReal();
                if (real != null) {
                    // This local shadows the isSample field, which was already checked above.
                    Integer isSample = real.getSamp();
                    if (isSample != null && 1 == isSample) {
                        ToastUtil.longToast(getApplicationContext(), "\u88ab\u9009\u4e2d\u7684\u623f\u5c4b\u6b63\u5728\u6838\u67e5\u4e2d\uff0c\u4e0d\u80fd\u8fdb\u884c\u5408\u5e76\u64cd\u4f5c");
                        return;
                    }
                }
            }
        }
        prepareHouseMerge(houseId, objectJson, geom, area);
    }

    /**
     * A failed detail lookup does not stop the merge. The error is only logged.
     */
    private void onHouseDetailError(String houseId, String objectJson, String geom, double area, Throwable e) throws Exception {
        dismissProgressDialog();
        prepareHouseMerge(houseId, objectJson, geom, area);
        e.printStackTrace();
    }

    private void prepareHouseMerge(String houseId, String objectJson, String geom, double area) {
        try {
            // The area from the geometry is preferred. The area passed by the page is used only
            // when the computed area is 0.
            double geodesicArea = GeodesicUtils.geodesicAreas(geom);
            if(geodesicArea==0){
                geodesicArea= area;
            }
            JSONObject jsonObject = new JSONObject(objectJson);
            String bh = String.valueOf(jsonObject.get("bh"));
            int cs = getHouseFloorCount(bh);
            // Total area is footprint times floors when the floor count is known. For example, a
            // 120 footprint with 3 floors gives 360.
            if (cs != 0) {
                geodesicArea = geodesicArea * cs;
            }
            String fwbh = String.valueOf(jsonObject.optString("fwbh"));
            String fwlb = String.valueOf(jsonObject.optString("fwlb"));
            // The house must have been loaded into mQueryString under its bh. Otherwise it is
            // treated as deleted and the map is reset.
            WebCommonBean houseInfoBean=mQueryString.get(bh);
            if(houseInfoBean==null||houseInfoBean.getObject()==null){
                ToastUtil.shortToast(this, "\u8be5\u623f\u5c4b\u5df2\u88ab\u5220\u9664\uff0c\u65e0\u6cd5\u8fdb\u884c\u8c03\u67e5\u7f16\u8f91");
                resetMap();
                return;
            }
            HouseInfoBean houseInfo = (HouseInfoBean)houseInfoBean.getObject();
            if(houseInfo==null||houseInfo.getReal()==null){
                ToastUtil.shortToast(this, "\u8be5\u623f\u5c4b\u5df2\u88ab\u5220\u9664\uff0c\u65e0\u6cd5\u8fdb\u884c\u8c03\u67e5\u7f16\u8f91");
                resetMap();
                return;
            }
            String houseType = houseInfo.getReal().getHouseType();
            // The rural/urban check runs only for an already surveyed house (status not 0) when
            // exactly one add type is set. Type 1 means rural and type 0 means urban.
            if (houseInfo.getReal().getStatus()!=0) {
                if(mAddTypes!=null) {
                    if (mAddTypes.size() == 1) {
                        Integer type = mAddTypes.get(0);
                        boolean isNc = StringUtil.isTwoStringEqual(fwlb, "0130");
                        boolean typeIsTrue;
                        if(isNc){
                            typeIsTrue = type == 1;//农村房屋
                        }else {
                            typeIsTrue = type == 0;//城镇房屋
                        }
                        if (!typeIsTrue) {
                            // Copied into a final local so the dialog's callback can capture it.
                            final double mergeArea = geodesicArea;
                            // Confirming goes ahead with the same merge. Cancelling only resets
                            // the map.
                            DialogUtil.MessageBox(this, "\u63d0\u9192", "\u8be5\u623f\u5c4b\u5df2\u88ab\u8c03\u67e5,\u4e14\u4e0a\u6b21\u8c03\u67e5\u8bb0\u5f55\u4e3a" + (isNc?"\u519c\u6751\u623f\u5c4b":"\u57ce\u9547\u623f\u5c4b") + ",\u7ee7\u7eed\u8c03\u67e5\u5c06\u5207\u6362\u4e3a"
                                            + (isNc?"\u57ce\u9547\u623f\u5c4b":"\u519c\u6751\u623f\u5c4b") + "\u5e76\u4e22\u5931\u90e8\u5206\u8c03\u67e5\u4fe1\u606f\uff0c\u662f\u5426\u7ee7\u7eed\uff1f",
                                    (dialog, which) -> saveHouseMerge(houseId, 0, geom, mergeArea, bh, houseInfo.getReal().getStatus(), fwbh, fwlb, houseType),
                                    (dialog, which) -> {
                                        resetMap();
                                    });
                            return;
                        }
                    }
                }
            }
            // isSave is always 0 on this path.
            saveHouseMerge(houseId, 0, geom, geodesicArea, bh, houseInfo.getReal().getStatus(), fwbh, fwlb, houseType);
        }catch (JSONException e){
            e.printStackTrace();
            resetMap();
            ToastUtil.shortToast(this, "\u8be5\u623f\u5c4b\u5df2\u88ab\u5220\u9664\uff0c\u65e0\u6cd5\u8fdb\u884c\u8c03\u67e5\u7f16\u8f91");
        }
    }

    /**保存房屋合并信息**/
    private void  saveHouseMerge(String houseId, int isSave, String geom, double area,String bh,int status,
                                 String fwbh,String fwlb,String houseType) {
        LogUtil.d(TAG,"\u623f\u5c4b\u4fdd\u5b58\u5408\u5e76\u4fe1\u606f\uff1asaveMerge:" );
        IHouseRepository iHouseRepository;
        //HouseUrlManager.OFFLINE存在标记
        if (HouseUrlManager.OFFLINE) {
            iHouseRepository = new HouseOfflineRepository();
        } else {
            iHouseRepository = new HouseRepository();
        }
        // The progress dialog is closed in both the success and error handlers.
        showProgressDialog();
        Disposable disposable = iHouseRepository.houseMerge(this, bh, status, houseId, isSave, area, geom,
                mTaskId,fwbh,fwlb,houseType)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> onHouseMergeResult(result),
                        (e) -> onHouseMergeError(e));
        // Unlike jumpHouseFormWithSave, this adds to compositeDisposable without a null check.
        compositeDisposable.add(disposable);
    }

    private void onHouseMergeResult(ApiResult result) throws Exception {
        if(result!=null&&result.isSuccess()){
            //刷新房屋列表
            EventBus.getDefault().post(new RefreshListEven());
            resetMap();
            ToastUtil.shortToast(MainMapWebMapActivity.this, "\u5408\u5e76\u6210\u529f");
        }else {
            // A failed merge still clears the selection, and the server message is shown when
            // there is one.
            resetMap();
            if(result!=null&&result.getMessage()!=null){
                ToastUtil.shortToast(MainMapWebMapActivity.this,result.getMessage());
            }else {
                ToastUtil.shortToast(MainMapWebMapActivity.this,"\u623f\u5c4b\u5408\u5e76\u5931\u8d25");
            }
        }
        dismissProgressDialog();
    }

    /**
     * A merge error dismisses the dialog and resets the map, just like a failed result.
     */
    private void onHouseMergeError(Throwable e) throws Exception {
        e.printStackTrace();
        dismissProgressDialog();
        ToastUtil.shortToast(MainMapWebMapActivity.this, "\u623f\u5c4b\u5408\u5e76\u5931\u8d25");
        resetMap();
    }

    /**跳转到房屋表单**/
    @JavascriptInterface
    public void jumpHouseForm(boolean isSample,String functionType, String objectJson, String geom,double area){
        showProgressDialog();
        // The progress dialog is opened here. The overload gets null for houseId and for its last
        // argument.
        jumpHouseForm(isSample,functionType,null,objectJson,geom,area,null);
    }

}
