package com.ixderio.agmobile.house.webmap.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.source.BridgeOfflineRepository;
import com.ixderio.agmobile.house.bridge.source.BridgeRepository;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.road.source.RoadRepository;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.MyUploadLayerRefreshManager;
import com.ixderio.agmobile.house.utils.DeleteTipDialog;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebQueryParamBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.MapUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * <p>gis地图上的展示的webview
 */
public class MainMapWebMapActivity extends BaseMapWebActivity {

    /**
     * Query results keyed by each feature's bh. The delete handlers look the bean up here, so a
     * delete for a bh that was never queried gets null, throws inside the try, and shows "删除失败".
     */
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();

    private String TAG = MainMapWebMapActivity.class.getSimpleName();

    /**
     * Stores a failed query under its bh so the page still gets an entry for it. isHis is true
     * when the layer name contains "his". The entry is put before finishPostData so it is part of
     * what gets posted.
     */
    private void handleQueryError(WebQueryParamBean queryParamBean, Throwable throwable) throws Exception {
        WebCommonBean webCommonBean = new WebCommonBean<>();
        webCommonBean.setSuccess(false);
        webCommonBean.setMessage(throwable.getMessage());
        webCommonBean.setHis(queryParamBean.getLayerName().contains("his"));
        mQueryString.put(queryParamBean.getBh(), webCommonBean);
        finishPostData();
        throwable.printStackTrace();
    }


    /**
     * Page JavaScript calls this on a thread that is not the UI thread, so the dialog work is
     * posted with runOnUiThread. The page passes (coor, data), but the confirm method takes (data,
     * coor).
     */
    @JavascriptInterface
    public void houseDelete(String coor,String data) {
        LogUtil.d(TAG, "房屋图斑删除：houseDelete" + coor+"----"+data);
        runOnUiThread(() -> confirmHouseDelete(data,coor));
    }

    /**
     * In country form, a plain confirm dialog leads to deleteHouseQG with "1". Otherwise
     * DeleteTipDialog with key "fwscyy" collects the reason scyy and qtscyy, then calls
     * deleteHouse2.
     */
    private void confirmHouseDelete(String data,String coor) {

        if (HouseUrlManager.IS_COUNTRY_FORM){
            DialogUtil.MessageBox(this, "提示", "删除后不可恢复，是否确认删除？", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // resetMap runs before the JSON is parsed, so the map is reset even when
                    // parsing or the request fails.
                    resetMap();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // get throws if bh is absent. String.valueOf turns a numeric bh such as
                        // 123 into "123", which matches the string keys of mQueryString.
                        String bh = String.valueOf(jsonObject.get("bh"));
                        String fwlb = String.valueOf(jsonObject.get("fwlb"));
                        HouseInfoBean houseInfoBean = (HouseInfoBean) mQueryString.get(bh).getObject();
                        //房屋图斑删除
                        (HouseUrlManager.OFFLINE?new HouseOfflineRepository()
                                .deleteHouseQG(fwlb, bh, "1"):new HouseRepository()
                                .deleteHouseQG(fwlb, bh, "1"))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((apiResult) -> {
                                    if (apiResult != null && apiResult.isSuccess()) {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                                        // Type 1 is used for houses here; the road handlers pass 2
                                        // and the bridge handlers pass 3.
                                        MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 1);
                                        EventBus.getDefault().post(new RefreshListEven());
                                        // A result code of 1 tells the calling screen that a
                                        // feature was deleted.
                                        setResult(1);
                                    } else {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                                    }
                                }, (error) -> {
                                    error.printStackTrace();
                                    ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    }
                }
            }, new DialogInterface.OnClickListener() {
                // Cancel only dismisses the dialog; nothing is deleted.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }else{
            // The delete runs only after the reason dialog returns scyy and qtscyy.
            DeleteTipDialog.showTipDialog(MainMapWebMapActivity.this, "fwscyy", (scyy, qtscyy) -> {
                deleteHouse2(data,coor,scyy,qtscyy);
            });
        }


    }

    /**
     * Deletes a house after a reason is chosen. Offline, it sends the stored bean's fields plus
     * the reason. Online, it sends only fwlb, bh and the reason.
     */
    private void deleteHouse2(String data,String coor,String scyy,String qtscyy) {
        resetMap();
        try {

            JSONObject jsonObject = new JSONObject(data);
            String bh = String.valueOf(jsonObject.get("bh"));
            String fwlb = String.valueOf(jsonObject.get("fwlb"));

            // A missing entry, or one stored by handleQueryError without an object, leads to an
            // exception caught below.
            WebCommonBean webCommonBean = mQueryString.get(bh);
            HouseInfoBean houseInfoBean = (HouseInfoBean) webCommonBean.getObject();
            Observable<ApiResult<String>> result;
            if(HouseUrlManager.OFFLINE){
                HashMap<String, String> params = new HashMap<>();
                // History features send the his fields plus coor; current features send the real
                // fields without coor.
                if(webCommonBean.isHis()){
                    Map<String,String> label = MapUtil.objectToMap2(houseInfoBean.getHis(),false);
                    label.put("coor",coor);
                    params.putAll(label);
                }else {
                    Map<String,String> label = MapUtil.objectToMap2(houseInfoBean.getReal(),false);
                    params.putAll(label);
                }
                // The reason is put after the bean fields, so it wins over any bean field with the
                // same key.
                params.put("scyy",scyy);
                params.put("qtscyy",qtscyy);
                //房屋图斑删除
                result = new HouseOfflineRepository().deleteHouse(params);
            }else {
                result = new HouseRepository().deleteHouse(fwlb, bh,scyy,qtscyy);
            }
            result.observeOn(AndroidSchedulers.mainThread())
                    .subscribe((apiResult) -> {
                        if (apiResult != null && apiResult.isSuccess()) {
                            ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                            MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 1);
                            EventBus.getDefault().post(new RefreshListEven());
                            setResult(1);
                        } else {
                            ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                        }
                    }, (error) -> {
                        error.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    });

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "删除失败");
        }
    }

    @JavascriptInterface
    public void roadDelete(String coor,String data) {
        LogUtil.d(TAG, "道路图斑删除：roadDelete" + coor+"----"+data);
        runOnUiThread(() -> confirmRoadDelete(data,coor));
    }

    private void confirmRoadDelete(String data,String coor) {
        if (HouseUrlManager.IS_COUNTRY_FORM) {
            DialogUtil.MessageBox(this, "提示", "删除后不可恢复，是否确认删除？", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetMap();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String bh = String.valueOf(jsonObject.get("bh"));
                        // opt returns null when status is absent, so toString throws and the catch
                        // shows "删除失败". A non-numeric status throws NumberFormatException and ends
                        // the same way.
                        int status = Integer.valueOf(jsonObject.opt("status").toString());
                        (HouseUrlManager.OFFLINE ? new RoadOfflineRepository().deleteRoadQG(bh, status, "1") : new
                                RoadRepository().deleteRoadQG(bh, status, "1"))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((apiResult) -> {
                                    if (apiResult != null && apiResult.isSuccess()) {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                                        // Type 2 marks a road in the upload layer.
                                        MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 2);
                                        EventBus.getDefault().post(new RefreshListEven());
                                        setResult(1);

                                    } else {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                                    }
                                }, (error) -> {
                                    error.printStackTrace();
                                    ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            // Same reason dialog as for houses, with key "dlscyy".
            DeleteTipDialog.showTipDialog(this, "dlscyy", (scyy, qtscyy) -> {
                deleteRoad2(data, coor, scyy, qtscyy);
            });
        }
    }

    /**
     * Deletes a road after a reason is chosen. The offline path also needs "geom" in data, because
     * get throws when it is absent.
     */
    private void deleteRoad2(String data, String coor, String scyy, String qtscyy) {
        resetMap();
        try {
            JSONObject jsonObject = new JSONObject(data);
            int status = Integer.valueOf(jsonObject.opt("status").toString());
            String bh = String.valueOf(jsonObject.get("bh"));
            WebCommonBean webCommonBean = mQueryString.get(bh);

            RoadInfoDetail roadInfoDetail = (RoadInfoDetail) webCommonBean.getObject();
            Observable<ApiResult<String>> result;
            if (HouseUrlManager.OFFLINE) {
                HashMap<String, String> label = new HashMap<>();
                HashMap<String, String> roadClassLabelDuynamicBeanHashMap = new HashMap<>();
                HashMap<String, String> facilityClassDuynamicBeanHashMap = new HashMap<>();
                Map<String, String> label1 = MapUtil.objectToMap2(roadInfoDetail.getReal(),false);
                Map<String, String> label2 = MapUtil.objectToMap2(roadInfoDetail.getRfs(),false);
                // Order matters. Real fields overwrite coor and geom on a key clash. The rfs
                // fields go in last, so they overwrite every earlier key, including scyy and
                // qtscyy.
                label.put("coor", coor);
                label.put("geom", jsonObject.get("geom").toString());
                label.putAll(label1);
                label.put("scyy",scyy);
                label.put("qtscyy",qtscyy);
                if(label2!=null)
                    label.putAll(label2);

                // The lists are sent as JSON strings only when they are non-empty. A null or empty
                // list leaves the key out.
                if(roadInfoDetail.getRoadSectionList()!=null && roadInfoDetail.getRoadSectionList().size() > 0)
                    label.put("roadSectionList", GsonUtils.getJson(roadInfoDetail.getRoadSectionList()));
                if(roadInfoDetail.getRoadFacilityList()!=null && roadInfoDetail.getRoadFacilityList().size()>0)
                    label.put("roadFacilityList", GsonUtils.getJson(roadInfoDetail.getRoadFacilityList()));

                //删除图斑
                result = new RoadOfflineRepository().deleteRoad(label);
            } else {
                result = new RoadRepository().deleteRoad(bh, status, scyy, qtscyy);
            }
            result.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<String>>() {
                @Override
                public void accept(ApiResult<String> apiResult) throws Exception {
                    if (apiResult != null && apiResult.isSuccess()) {
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                        MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 2);
                        // Unlike the country-form path, this posts ObjectType.ROAD. The failure
                        // toast here carries no server message.
                        EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                        setResult(1);
                    } else {
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "删除失败");
        }
    }

    @JavascriptInterface
    public void bridgeDelete(String coor,String data) {
        LogUtil.d(TAG, "桥梁图斑删除：" + coor+"----"+data);
        runOnUiThread(() -> confirmBridgeDelete(data,coor));
    }

    private void confirmBridgeDelete(String data,String coor) {
        if (HouseUrlManager.IS_COUNTRY_FORM){
            DialogUtil.MessageBox(this, "提示", "删除后不可恢复，是否确认删除？", new DialogInterface.OnClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    resetMap();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String bh = String.valueOf(jsonObject.get("bh"));
                        (HouseUrlManager.OFFLINE ? new BridgeOfflineRepository().deleteBridgeQG(bh, "1") : new
                                BridgeRepository().deleteBridgeQG(bh, "1"))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((apiResult) -> {
                                    if (apiResult != null && apiResult.isSuccess()) {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                                        // Type 3 marks a bridge in the upload layer.
                                        MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 3);
                                        EventBus.getDefault().post(new RefreshListEven());
                                        setResult(1);
                                    } else {
                                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                                    }
                                }, (error) -> {
                                    error.printStackTrace();
                                    ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }else{
            // Same reason dialog as for houses, with key "qlscyy".
            DeleteTipDialog.showTipDialog(this,"qlscyy",(scyy,qtscyy)->{
                deleteBridge2(data,coor,scyy,qtscyy);
            });
        }

    }
    /**
     * Deletes a bridge after a reason is chosen. Offline, "geom" must be present in data.
     */
    private void deleteBridge2(String data,String coor,String scyy,String qtscyy){
        resetMap();
        try {
            JSONObject jsonObject = new JSONObject(data);
            String bh = String.valueOf(jsonObject.get("bh"));

            WebCommonBean webCommonBean = mQueryString.get(bh);

            BridgeInfoBean bridgeInfoBean = (BridgeInfoBean) webCommonBean.getObject();
            Observable<ApiResult<String>> result;
            if(HouseUrlManager.OFFLINE){
                HashMap<String, String> label = new HashMap<>();
                HashMap<String, String> bridgeClassLabelDuynamicBeanHashMap = new HashMap<>();
                // The real fields are put last, so bean keys with the same name override coor,
                // geom, scyy and qtscyy.
                label.put("coor", coor);
                label.put("geom", jsonObject.get("geom").toString());
                label.put("scyy",scyy);
                label.put("qtscyy",qtscyy);
                Map<String, String> label1 = MapUtil.objectToMap2(bridgeInfoBean.getReal(),false);
                label.putAll(label1);
                result = new BridgeOfflineRepository().deleteBridge(label);
            }else {
                result = new BridgeRepository().deleteBridge(bh,scyy,qtscyy);
            }
            result.observeOn(AndroidSchedulers.mainThread())
                    .subscribe((apiResult) -> {
                        if (apiResult != null && apiResult.isSuccess()) {
                            ToastUtil.shortToast(MainMapWebMapActivity.this, "删除成功");
                            MyUploadLayerRefreshManager.getInstance().removeUploadBh(bh, 3);
                            // Posts ObjectType.BRIDGE, while the country-form path posts a plain
                            // RefreshListEven.
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                            setResult(1);
                        } else {
                            ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败:" + (apiResult == null ? "请重试" : apiResult.getMessage()));
                        }
                    }, (error) -> {
                        error.printStackTrace();
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "删除失败");
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "删除失败");
        }
    }

    /**
     * Same threading as the other delete calls: the page calls this off the UI thread and passes
     * (coor, data) in that order.
     */
    @JavascriptInterface
    public void deleteWaterPipe(String coor,String data) {
        LogUtil.d(TAG, "供水管线图斑删除：deleteWaterPipe：" + coor+"----"+data);
        runOnUiThread(() -> confirmDeleteWaterPipe(data,coor));
    }

}
