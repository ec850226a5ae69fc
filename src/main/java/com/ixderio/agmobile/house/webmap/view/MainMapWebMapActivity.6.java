package com.ixderio.agmobile.house.webmap.view;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.source.BridgeOfflineRepository;
import com.ixderio.agmobile.house.bridge.source.BridgeRepository;
import com.ixderio.agmobile.house.bridge.source.IBridgeRepository;
import com.ixderio.agmobile.house.road.moudle.MergeParams;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.road.source.RoadRepository;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeDetailInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.agmobile.house.waterpipe.source.IWatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeOfflineRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeRepository;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.IntentLike;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMapWebMapActivity extends BaseMapWebActivity {
    private String mTaskId;
    private String TAG = MainMapWebMapActivity.class.getSimpleName();

    private Map<String, WebCommonBean> mQueryString = new HashMap<>();

    private boolean isSample = false;//是否样本

    private void onWaterPipeBreakResult(ApiResult result) throws Exception {
        dismissProgressDialog();
        if (result.isSuccess()) {
            ToastUtil.longToast(getApplicationContext(), "管线打断成功");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
        } else if (StringUtil.isNotNull(result.getMessage())) {
            ToastUtil.longToast(getApplicationContext(), "管线打断出错:" + result.getMessage());
        } else {
            ToastUtil.longToast(getApplicationContext(), "管线打断出错");
        }
    }

    private void onWaterPipeBreakError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(getApplicationContext(), "管线打断出错");
        dismissProgressDialog();
    }

    /**
     * Called from page script, not from Android code, so it runs off the UI thread. The progress
     * dialog shown here must be dismissed on every exit path, including the result and error
     * callbacks further down.
     */
    @JavascriptInterface
    public void jumpWaterpipeMerge(String mergeParams) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            MergeParams mergeParamsBean = gson.fromJson(mergeParams, MergeParams.class);
            final IWatPipeRepository waterpipeRepository;
            if (HouseUrlManager.OFFLINE) {
                waterpipeRepository = new WatPipeOfflineRepository();
            } else {
                waterpipeRepository = new WatPipeRepository();
            }
            // With a delete list, each listed pipe's detail is fetched first, and the merge is
            // refused if any of them is under check. A null list skips this check and merges
            // directly.
            if (mergeParamsBean.getDeleteList() != null) {
                // flatMap may emit details in a different order from the delete list, which is
                // harmless because only "any match" is tested. toList emits a single list, and one
                // failed fetch fails the whole chain into onWaterPipeMergeCheckError.
                Disposable disposable = Observable
                        .fromIterable(mergeParamsBean.getDeleteList())
                        .flatMap(deleteListDTO -> fetchWaterPipeDetail(waterpipeRepository, deleteListDTO))
                        .map(result -> toWaterPipeInfo((ApiResult) result))
                        .toList()
                        .subscribe(
                                deleteList -> checkSampAndMerge(mergeParamsBean, waterpipeRepository, deleteList),
                                throwable -> onWaterPipeMergeCheckError(throwable)
                        );
                compositeDisposable.add(disposable);
            } else {
                doWaterpipeMerge(mergeParamsBean, waterpipeRepository);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }
    }

    private static ObservableSource fetchWaterPipeDetail(IWatPipeRepository waterpipeRepository, MergeParams.DeleteListDTO deleteListDTO) throws Exception {
        return waterpipeRepository.getWaterPipeInfoDetail(deleteListDTO.getBh(), deleteListDTO.getDcr_id());
    }

    /**
     * Turns an unsuccessful or empty detail response into an error, so the merge chain stops
     * instead of passing null through map, which RxJava does not allow.
     */
    private static WatPipeInfoBean toWaterPipeInfo(ApiResult result) throws Exception {
        if (result.isSuccess() && result.getData() != null) {
            return (WatPipeInfoBean) result.getData();
        } else {
            throw new ApiException(new Throwable(), 1000);
        }
    }

    // 被选中的管线中有正在核查的则不允许合并
    private void checkSampAndMerge(MergeParams mergeParamsBean, IWatPipeRepository waterpipeRepository, List<WatPipeInfoBean> deleteList) throws Exception {
        // A pipe counts as under check only when samp equals 1. A null real or a null samp counts
        // as not sampled, and an empty list lets the merge proceed.
        boolean hasSamp = false;
        for (WatPipeInfoBean bean : deleteList) {
            WatPipeDetailInfoBean real = bean.getReal();
            if (real != null && real.getSamp() != null && real.getSamp() == 1) {
                hasSamp = true;
                break;
            }
        }
        if (hasSamp) {
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "被选中的管线正在核查中，不能进行合并操作");
        } else {
            // 进行合并操作
            doWaterpipeMerge(mergeParamsBean, waterpipeRepository);
        }
    }

    private void onWaterPipeMergeCheckError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        dismissProgressDialog();
    }

    private void doWaterpipeMerge(MergeParams mergeParamsBean, IWatPipeRepository waterpipeRepository) {
        try {
            // The merged pipe's bh must already be in mQueryString with a non-null real. Otherwise
            // this throws, and the catch below shows the merge error toast.
            WatPipeInfoBean waterpipeInfo = (WatPipeInfoBean) mQueryString.get(mergeParamsBean.getBh()).getObject();
            Gson gson = new Gson();
            HashMap<String, String> mergeMap = new HashMap<>();
            mergeMap.put("bh", mergeParamsBean.getBh());
            mergeMap.put("status", String.valueOf(mergeParamsBean.getStatus()));
            mergeMap.put("gxcd", String.valueOf(mergeParamsBean.getLength()));
            mergeMap.put("deleteList", gson.toJson(mergeParamsBean.getDeleteList()));
            mergeMap.put("coor", mergeParamsBean.getCoorStr());
            // The merged geometry is sent as both coor and defaultCoor.
            mergeMap.put("defaultCoor", mergeParamsBean.getCoorStr());
            mergeMap.put("gxlx", waterpipeInfo.getReal().getGxlx());
            mergeMap.put("province", waterpipeInfo.getReal().getProvince());
            mergeMap.put("city", waterpipeInfo.getReal().getCity());
            mergeMap.put("xzqdm", waterpipeInfo.getReal().getXzqdm());
            mergeMap.put("isAdd", String.valueOf(waterpipeInfo.getReal().getIsAdd()));
            mergeMap.put("gxgs", String.valueOf(waterpipeInfo.getReal().getGxgs()));
            mergeMap.put("dcgxcd", String.valueOf(waterpipeInfo.getReal().getDcgxcd()));
            mergeMap.put("wgjc", String.valueOf(waterpipeInfo.getReal().getWgjc()));
            // Optional numeric fields are added only when present, because String.valueOf(null)
            // would send the text "null".
            if (waterpipeInfo.getReal().getGj() != null) {
                mergeMap.put("gj", String.valueOf(waterpipeInfo.getReal().getGj()));
            }
            if (waterpipeInfo.getReal().getDmccc() != null) {
                mergeMap.put("dmccc", String.valueOf(waterpipeInfo.getReal().getDmccc()));
            }
            if (waterpipeInfo.getReal().getDmcck() != null) {
                mergeMap.put("dmcck", String.valueOf(waterpipeInfo.getReal().getDmcck()));
            }
            // Submit type is 3 when offline and 2 when online. The bridge and road submissions use
            // the same convention.
            int submitType = HouseUrlManager.OFFLINE ? 3 : 2;
            Disposable disposable = waterpipeRepository.mergeWaterPipe(submitType, mTaskId, mergeMap, null)
                    .subscribe(result -> onWaterPipeMergeResult(result), throwable -> onWaterPipeMergeError(throwable));
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }
    }

    private void onWaterPipeMergeResult(ApiResult result) throws Exception {
        dismissProgressDialog();
        if (result.isSuccess()) {
            ToastUtil.longToast(getApplicationContext(), "管线组合成功");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
        } else if (StringUtil.isNotNull(result.getMessage())) {
            ToastUtil.longToast(getApplicationContext(), "管线组合出错:" + result.getMessage());
        } else {
            ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        }
    }

    private void onWaterPipeMergeError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(getApplicationContext(), "管线组合出错");
        dismissProgressDialog();
    }

    @JavascriptInterface
    public void jumpBridgeEdit(String coor, String infoJson) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpBridgeEdit:" + coor + "----" + infoJson);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(infoJson);
            //接收分离的桥梁编号
            String bh = String.valueOf(jsonObject.get("bh"));
            Object statusObject = jsonObject.opt("status");
            String status = statusObject != null ? statusObject.toString() : "0";

            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike mIntent = IntentLike.getClearIntentLike();
            mIntent.putExtra("STATUS", status);
            mIntent.putExtra("EXTRA_MAP_COOR", coor);
            mIntent.putExtra("EXTRA_READONLY", false);

            //表明进入编辑是图属分离模式
            mIntent.putExtra("EXTRA_ISONLYEDIT", true);

            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(3);
            mIntent.putExtra("EXTRA_ADDTYPES", addTypes);

            mIntent.putExtra("bh", bh);
            mIntent.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @JavascriptInterface
    public void jumpWaterpipeEdit(String coor, String infoJson) {
        // Same flow as jumpBridgeEdit, except for add type 7 and the extra map use type 5.
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpBridgeEdit:" + coor + "----" + infoJson);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(infoJson);
            //接收分离的管线编号
            String bh = String.valueOf(jsonObject.get("bh"));
            Object statusObject = jsonObject.opt("status");
            String status = statusObject != null ? statusObject.toString() : "0";

            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike mIntent = IntentLike.getClearIntentLike();
            mIntent.putExtra("STATUS", status);
            mIntent.putExtra("EXTRA_MAP_COOR", coor);
            mIntent.putExtra("EXTRA_READONLY", false);

            //表明进入编辑是图属分离模式
            mIntent.putExtra("EXTRA_ISONLYEDIT", true);

            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(7);
            mIntent.putExtra("EXTRA_ADDTYPES", addTypes);

            mIntent.putExtra("bh", bh);
            // Only the pipe edit path sets a map use type.
            mIntent.putExtra("EXTRA_MAP_USE_TYPE", 5);
            mIntent.putExtra("EXTRA_TASKID", mTaskId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpBridgeForm(boolean isAdd, String bridgeName, String bridgeType, String isCityPublicBridge, String fallbackArea, String mainSpanType, String infoJson, String coor, double length, String ylxz, String qylx) {
        LogUtil.d(TAG, "桥梁跳转到表单：jumpBridgeForm:");
        Intent intent;
        if (isAdd) {
            Gson gson = new Gson();
            HashMap<String, String> bridgeMap = new HashMap<>();
            bridgeMap.put("coor", coor);
            try {
                // The length is formatted to two decimals in the unit the page sends, with no
                // conversion. For example, 12.346 becomes "12.35". A format failure leaves qlzc
                // unset, and the bridge is still submitted.
                bridgeMap.put("qlzc", String.format("%.2f", length));
            } catch (Exception e) {
                e.printStackTrace();
            }

            IBridgeRepository bridgeRepository;
            IBridgeRepository onlineRepository = new BridgeRepository();
            if (HouseUrlManager.OFFLINE) {
                bridgeRepository = new BridgeOfflineRepository();
            } else {
                bridgeRepository = onlineRepository;
            }
            showProgressDialog();
            // Results are observed on the main thread because the callback touches the dialog and
            // toasts.
            Disposable disposable = bridgeRepository.submitBridge(bridgeMap, null, false, false, HouseUrlManager.OFFLINE ? 3 : 2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        dismissProgressDialog();
                        if (result != null && result.isSuccess()) {
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
                            ToastUtil.shortToast(getApplicationContext(), "新增成功");
                        } else if (result != null && result.getMessage() != null) {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        }
                    }, throwable -> onBridgeSubmitError(throwable));
            compositeDisposable.add(disposable);
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(infoJson);
                //接收分离的桥梁编号
                String bh = String.valueOf(jsonObject.get("bh"));
                // A bh that is missing from mQueryString, or that has no object or no real record,
                // is reported to the user as a deleted bridge.
                WebCommonBean webCommonBean = mQueryString.get(bh);

                if (webCommonBean == null || webCommonBean.getObject() == null) {
                    ToastUtil.shortToast(this, "该桥梁已被删除，无法进行调查编辑");
                    return;
                }

                BridgeInfoBean bridgeInfo = (BridgeInfoBean) webCommonBean.getObject();
                if (bridgeInfo == null || bridgeInfo.getReal() == null) {
                    ToastUtil.shortToast(this, "该桥梁已被删除，无法进行调查编辑");
                    return;
                }

                intent = getBridgeFormIntent(bh, bridgeInfo, isAdd, coor, length);

                // 如果市级抽样，则变为只读
                if (UserConstant.isSurvey && isSample) {
                    if (webCommonBean.getContent() != null && webCommonBean.getContent().containsKey("pPass") && StringUtil.isTwoStringEqual((String) webCommonBean.getContent().get("pPass"), "1")) {
                        //通过市级核对，表单为只读
                        intent.putExtra("EXTRA_FORM_STATE", 3);
                    }
                }
                try {
                    // A missing sampletaskid throws and marks the data as not sample data, even
                    // when isSample is false. When sampletaskid is present, the flag is cleared
                    // only in sample mode and only if the id does not contain the current task id.
                    String pickItId = String.valueOf(jsonObject.get("sampletaskid"));
                    // 省级核对抽样
                    // 如果设备主键带有当前任务的id，则说明是调查数据
                    if (isSample && (pickItId == null || !pickItId.contains(mTaskId))) {
                        intent.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    intent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();

                }

                jumpToForm(intent, webCommonBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(this, "该桥梁已被删除，无法进行调查编辑");
            }
        }
    }

    private void onBridgeSubmitError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getApplicationContext(), "新增失败");
        dismissProgressDialog();
    }

    @JavascriptInterface
    public void jumpRoadForm(final boolean isAdd, final String roadName, final String startCoor, final String endCoor, final String infoJson, final String coor, final double length) {
        // 先根据起止点坐标查询地址，再跳转
        Observable startObservable = GeodesicUtils.getLocationByLatLng(startCoor);
        Observable endObservable = GeodesicUtils.getLocationByLatLng(endCoor);
        showProgressDialog();
        // locateRoadAndJump runs inside the zip combiner and returns "" because zip needs a
        // non-null value to emit.
        Disposable disposable = Observable.zip(startObservable, endObservable,
                (startLocation, endLocation) -> locateRoadAndJump(isAdd, roadName, startCoor, endCoor, infoJson, coor, length, (String) startLocation, (String) endLocation))
                .subscribe(s -> onRoadLocateDone((String) s),
                        e -> onRoadLocateError(isAdd, roadName, startCoor, endCoor, infoJson, coor, length, (Throwable) e));
        compositeDisposable.add(disposable);
    }


    /**
     * The overload takes each location string straight after its coordinate, so the argument order
     * differs from the page-facing method.
     */
    private String locateRoadAndJump(boolean isAdd, String roadName, String startCoor, String endCoor, String infoJson, String coor, double length, String startLocationJsonString, String endLocationJsonString) throws Exception {
        jumpRoadForm(isAdd, roadName, startCoor, startLocationJsonString, endCoor, endLocationJsonString, infoJson, coor, length);
        return "";
    }

    private void onRoadLocateError(boolean isAdd, String roadName, String startCoor, String endCoor, String infoJson, String coor, double length, Throwable e) throws Exception {
        e.printStackTrace();
        jumpRoadForm(isAdd, roadName, startCoor, null, endCoor, null, infoJson, coor, length);
    }

    /**
     * This overload has no JavascriptInterface annotation and is reached only through the lookup
     * callbacks. It must dismiss the progress dialog shown in the seven-argument jumpRoadForm on
     * every branch.
     */
    public void jumpRoadForm(boolean isAdd, String roadName, String startCoor, String startLocationJsonString, String endCoor, String endLocationJsonString, String infoJson, String coor, double length) {
        LogUtil.d(TAG, "道路跳转到表单：jumpRoadForm:" + startLocationJsonString + endLocationJsonString);
        if (isAdd) {
            Gson gson = new Gson();
            HashMap<String, String> roadMap = new HashMap<>();
            List<JsonObject> roadSections = new ArrayList<>();
            JsonObject roadSection = new JsonObject();
            // Address names are added only when a lookup result exists. Coordinates are always
            // sent.
            if (StringUtil.isNotNull(startLocationJsonString)) {
                DetailAddress startLocation = gson.fromJson(startLocationJsonString, DetailAddress.class);
                roadMap.put("qdmc", startLocation.getDetailAddress());
                roadSection.addProperty("qdmc", startLocation.getDetailAddress());
            }
            if (StringUtil.isNotNull(endLocationJsonString)) {
                DetailAddress endLocation = gson.fromJson(endLocationJsonString, DetailAddress.class);
                roadMap.put("zdmc", endLocation.getDetailAddress());
                roadSection.addProperty("zdmc", endLocation.getDetailAddress());
            }
            roadMap.put("qdzb", startCoor);
            roadMap.put("zdzb", endCoor);
            roadSection.addProperty("qdzb", startCoor);
            roadSection.addProperty("zdzb", endCoor);
            roadMap.put("coor", coor);
            roadSection.addProperty("coor", coor);
            // A new road's single section is created with sfjfhx set to "0".
            roadSection.addProperty("sfjfhx", "0");
            try {
                // 长度由米换算为千米
                double lengthKm = length / 1000.0;
                roadMap.put("dlzc", String.format("%.2f", lengthKm));
                roadSection.addProperty("sectionLength", String.format("%.2f", lengthKm));
            } catch (Exception e) {
            }
            roadSections.add(roadSection);
            // roadSection is sent as a JSON array that holds exactly one section.
            roadMap.put("roadSection", gson.toJson(roadSections));
            Disposable disposable = (HouseUrlManager.OFFLINE ? new RoadOfflineRepository() : new RoadRepository())
                    .submitRoadInfo(roadMap, null, 1, false, HouseUrlManager.OFFLINE ? 3 : 2)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        dismissProgressDialog();
                        if (result != null && result.isSuccess()) {
                            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
                            ToastUtil.shortToast(getApplicationContext(), "新增成功");
                        } else if (result != null && result.getMessage() != null) {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "新增失败");
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(), "新增失败");
                    });
            compositeDisposable.add(disposable);
        } else {
            // The edit path makes no network call, so the dialog is dismissed at once.
            dismissProgressDialog();
            try {
                JSONObject jsonObject = new JSONObject(infoJson);
                String bh = String.valueOf(jsonObject.get("bh"));
                WebCommonBean webCommonBean = mQueryString.get(bh);

                if (webCommonBean == null || webCommonBean.getObject() == null) {
                    ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
                    return;
                }

                RoadInfoDetail roadInfo = (RoadInfoDetail) webCommonBean.getObject();
                if (roadInfo == null || roadInfo.getReal() == null) {
                    ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
                    return;
                }

                Intent intent = getRoadFormIntent(bh, roadInfo, isAdd, startCoor, startLocationJsonString, endCoor, endLocationJsonString, coor, length);
                IntentLike mIntent = IntentLike.getIntentLike();
                // As for bridges, the form is read-only (state 3) only for a survey user in sample
                // mode with pPass equal to "1".
                if (UserConstant.isSurvey && isSample && webCommonBean.getContent() != null && webCommonBean.getContent().containsKey("pPass")
                        && StringUtil.isTwoStringEqual((String) webCommonBean.getContent().get("pPass"), "1")) {
                    //通过市级核对，表单为只读
                    mIntent.putExtra("EXTRA_FORM_STATE", 3);
                }
                try {
                    // A missing sampletaskid throws and sets EXTRA_SAMP_DATA false whether or not
                    // sample mode is on.
                    String pickItId = String.valueOf(jsonObject.get("sampletaskid"));
                    // 如果设备主键带有当前任务的id，则说明是调查数据
                    if (isSample && (pickItId == null || !pickItId.contains(mTaskId))) {
                        mIntent.putExtra("EXTRA_SAMP_DATA", false);
                    }
                } catch (Exception e) {
                    mIntent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }

                jumpToForm(intent, webCommonBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
            }
        }
    }

}
