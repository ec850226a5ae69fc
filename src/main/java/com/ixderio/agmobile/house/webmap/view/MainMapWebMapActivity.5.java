package com.ixderio.agmobile.house.webmap.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.road.moudle.MergeParams;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadRealBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionDetailBean;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.moudle.SplitParams;
import com.ixderio.agmobile.house.road.source.IRoadRepository;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.road.source.RoadRepository;
import com.ixderio.agmobile.house.road.util.RoadUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.util.MyUploadLayerRefreshManager;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeOfflineRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeRepository;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.IntentLike;
import com.google.gson.Gson;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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
    /**
     * Cache of queried features keyed by bh. Edit paths treat a missing entry, or one with a null
     * object, as a deleted feature.
     */
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();
    /**
     * 是否抽样
     */
    private boolean isSample = false;

    // 新增时直接保存房屋，否则跳转到表单
    public void jumpHouseForm(boolean isNew, String fwlb, String extra, String json, String coor, double area, WebHouseSplitBean webHouseSplitBean) {
        LogUtil.d(TAG, "房屋跳转到表单：jumpHouseForm:" + coor + "----" + json + "--" + extra);
        // Area comes from the drawn coordinates. When the geodesic result is 0, the area passed by
        // the caller is used instead.
        double mj = GeodesicUtils.geodesicAreas(coor);
        //计算出的面积为0时使用传入的面积
        mj = mj == 0 ? area : mj;
        if (isNew) {//新房屋直接保存
            Observable<ApiResult<String>> addHouse;
            // Offline saves use submit type 3 and houseType "1" for fwlb "0130". The drawn
            // coordinates serve as both coor and defaultCoor. mj is not sent on this path.
            if (HouseUrlManager.OFFLINE) {
                HashMap<String, String> param = new HashMap<>();
                param.put("tjfs", "3");
                param.put("coor", coor);
                param.put("defaultCoor", coor);
                param.put("taskId", mTaskId);
                param.put("fwlb", fwlb);
                if (StringUtil.isTwoStringEqual("0130", fwlb)) {
                    param.put("houseType", "1");
                }

                // Results are moved to the main thread because the subscriber dismisses the dialog
                // and shows toasts.
                addHouse = new HouseOfflineRepository()
                        .submitHouse(param, null, false, false, 3)
                        .observeOn(AndroidSchedulers.mainThread());
            } else {
                addHouse = new HouseRepository()
                        .addNewHouseWithoutProperty(coor, coor, mTaskId, String.valueOf(mj), "", "", fwlb);

            }

            Disposable disposable = addHouse.subscribe(
                    (Consumer<ApiResult<String>>) apiResult -> {

                        dismissProgressDialog();
                        // A null result counts as a failure, with or without a message.
                        if (apiResult != null && apiResult.isSuccess()) {
                            if (HouseUrlManager.OFFLINE) {
                                String projectbh = apiResult.getData();
                                // Offline saves return the new bh, which is recorded so the
                                // my-upload layer can refresh it.
                                MyUploadLayerRefreshManager.getInstance().addMyUploadBh(projectbh, 1);
                            }
                            EventBus.getDefault().post(new RefreshListEven());
                            ToastUtil.shortToast(MainMapWebMapActivity.this.getApplicationContext(), "新增成功");
                        } else if (apiResult != null && apiResult.getMessage() != null) {
                            ToastUtil.shortToast(MainMapWebMapActivity.this.getApplicationContext(), "新增失败:" + apiResult.getMessage());
                        } else {
                            ToastUtil.shortToast(MainMapWebMapActivity.this.getApplicationContext(), "新增失败");
                        }


                    },
                    (Consumer<Throwable>) throwable -> {
                        dismissProgressDialog();
                        ToastUtil.shortToast(MainMapWebMapActivity.this.getApplicationContext(), "新增失败");
                    });
            // Added to the activity's composite so the request is disposed with it.
            compositeDisposable.add(disposable);
        } else {
            // No request is made when editing, so the dialog is closed at once.
            dismissProgressDialog();
            JSONObject jsonObject = null;
            try {
                // get throws JSONException when bh is absent. That case and malformed JSON end in
                // the deleted toast. fwlb from the caller wins over the one in the JSON.
                jsonObject = new JSONObject(json);
                String bh = String.valueOf(jsonObject.get("bh"));
                fwlb = StringUtil.isNull(fwlb) ? String.valueOf(jsonObject.get("fwlb")) : fwlb;
                String fwbh = String.valueOf(jsonObject.optString("fwbh"));
                WebCommonBean webCommonBean = mQueryString.get(bh);
                // An entry with no object is treated like a missing one, and no form opens.
                if (webCommonBean == null || webCommonBean.getObject() == null) {
                    ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                    return;
                }

                HouseInfoBean houseInfoBean = (HouseInfoBean) webCommonBean.getObject();
                if (houseInfoBean == null || houseInfoBean.getReal() == null) {
                    ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
                    return;
                }

                Intent intent = getHouseFormIntent(bh, fwlb, houseInfoBean, isNew, coor, extra, mj, webHouseSplitBean, fwbh);
                //抽样数据pPass为1时设置表单状态
                if (UserConstant.isSurvey && isSample && webCommonBean.getContent() != null && webCommonBean.getContent().containsKey("pPass") && StringUtil.isTwoStringEqual((String) webCommonBean.getContent().get("pPass"), "1")) {
                    intent.putExtra("EXTRA_FORM_STATE", 3);
                }

                // get throws when sampletaskid is absent. The catch then marks the data as not
                // sampled, the same as a non-matching id.
                try {
                    // 抽样任务不包含当前任务时不作为抽样数据
                    String sampletaskid = String.valueOf(jsonObject.get("sampletaskid"));
                    // The match is a substring test, so a sampletaskid such as "a1,b2" counts for
                    // task "b2". A JSON null becomes the text "null" and does not match.
                    if (isSample && (sampletaskid == null || !sampletaskid.contains(mTaskId)))
                        intent.putExtra("EXTRA_SAMP_DATA", false);
                } catch (Exception e) {
                    intent.putExtra("EXTRA_SAMP_DATA", false);
                    e.printStackTrace();
                }

                // isHis from the cached entry decides how the form is opened.
                jumpToForm(intent, webCommonBean.isHis());
            } catch (JSONException e) {
                ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
            }
        }
    }

    //图属分离、图属编辑
    @JavascriptInterface
    public void jumpHouseEdit(String coor, String json) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpHouseEdit:" + coor + "----" + json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            String bh = String.valueOf(jsonObject.get("bh"));
            String fwlb = String.valueOf(jsonObject.get("fwlb"));
            String fwbh = String.valueOf(jsonObject.optString("fwbh"));
            Object statusObj = jsonObject.opt("status");

            // 进入地图编辑页面
            Intent intent = new Intent(this, MapWebEditActivity.class);

            // All extras go into the shared IntentLike, not onto the Intent, which is started with
            // no extras of its own.
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            ArrayList<Integer> addTypes = new ArrayList<>();
            // Add type 0 marks a house edit. The road edit uses 2.
            addTypes.add(0);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            intentLike.putExtra("EXTRA_CS", getHouseFloorCount(bh));
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_ONLYEDIT_BH", fwbh);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("EXTRA_FWLB", fwlb);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            // STATUS defaults to "0" when the JSON has no status.
            intentLike.putExtra("STATUS", statusObj != null ? statusObj.toString() : "0");


            // 传入附属房屋编号
            if (HouseUrlManager.IS_COUNTRY_FORM && StringUtil.isTwoStringEqual("0130", fwlb)) {
                WebCommonBean webCommonBean = mQueryString.get(bh);
                HouseInfoBean houseInfoBean = (HouseInfoBean) webCommonBean.getObject();
                HouseDetailBean detailBean = houseInfoBean.getReal();
                if (detailBean != null && detailBean.getFzyfList() != null && detailBean.getFzyfList().size() > 0) {
                    List<HouseDetailBean> fzyfList = detailBean.getFzyfList();
                    ArrayList<String> houseIds = new ArrayList<>();
                    for (HouseDetailBean houseDetailBean : fzyfList) {
                        houseIds.add(houseDetailBean.getBh());
                    }
                    intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR", houseIds);
                }
            }

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "该房屋已被删除，无法进行调查编辑");
        }


    }

    //图属分离、图属编辑
    @JavascriptInterface
    public void jumpRoadEdit(String coor, String json) {
        LogUtil.d(TAG, "图属分离、只编辑模式：jumpRoadEdit:" + coor + "----" + json);

        try {
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            ArrayList<Integer> addTypes = new ArrayList<>();
            addTypes.add(2);

            JSONObject jsonObject = new JSONObject(json);

            Object statusObj = jsonObject.opt("status");
            String bh = String.valueOf(jsonObject.get("bh"));
            WebCommonBean webCommonBean = mQueryString.get(bh);

            if (webCommonBean == null || webCommonBean.getObject() == null) {
                ToastUtil.shortToast(this, "该道路已被删除，无法进行调查编辑");
                return;
            }

            RoadInfoDetail roadInfoDetail = (RoadInfoDetail) webCommonBean.getObject();
            List<RoadSectionDetailBean> roadSectionDetailList = roadInfoDetail.getRoadSectionList();

            //根据detail转成列表
            ArrayList<RoadSectionInfoBean> sectionInfoList = new ArrayList<>();
            // When the road has no sections, one section is built from the JSON start and end
            // points. Each end is set only when its name key exists and is not null.
            if (roadSectionDetailList == null || roadSectionDetailList.size() == 0) {

                RoadSectionInfoBean roadSectionInfoBean = new RoadSectionInfoBean();

                if (!jsonObject.isNull("start_point_name"))
                    roadSectionInfoBean.setStartParam(SelectParamUtil.CreateRoadSelectParam(String.valueOf(jsonObject.get("start_point_name")), String.valueOf(jsonObject.get("start_point")), coor));
                if (!jsonObject.isNull("end_point_name"))
                    roadSectionInfoBean.setEndParam(SelectParamUtil.CreateRoadSelectParam(String.valueOf(jsonObject.get("end_point_name")), String.valueOf(jsonObject.get("end_point")), coor));
                sectionInfoList.add(roadSectionInfoBean);
            } else {
                // Each stored section is copied with its id, end points, length, main flag and
                // points.
                for (RoadSectionDetailBean sectionInfo : roadSectionDetailList) {
                    RoadSectionInfoBean roadSectionInfoBean = new RoadSectionInfoBean();
                    roadSectionInfoBean.setId(sectionInfo.getId());
                    roadSectionInfoBean.setStartParam(SelectParamUtil.CreateRoadSelectParam(sectionInfo.getQdmc(), sectionInfo.getQdzb(), sectionInfo.getPoints()));
                    roadSectionInfoBean.setEndParam(SelectParamUtil.CreateRoadSelectParam(sectionInfo.getZdmc(), sectionInfo.getZdzb(), sectionInfo.getPoints()));
                    roadSectionInfoBean.setDcLength(sectionInfo.getDcLength());
                    roadSectionInfoBean.setIsMain(sectionInfo.getIsMain());
                    roadSectionInfoBean.setPoints(sectionInfo.getPoints());
                    sectionInfoList.add(roadSectionInfoBean);
                }
            }
            intentLike.putExtra("EXTRA_MAP_COOR", coor);
            intentLike.putExtra("EXTRA_ADDTYPES", addTypes);
            intentLike.putExtra("EXTRA_ISONLYEDIT", true);
            intentLike.putExtra("bh", bh);
            intentLike.putExtra("EXTRA_TASKID", mTaskId);
            // The cached detail is expected to carry a real record, or this throws.
            intentLike.putExtra("EXTRA_WEB_START_ADDRESS", roadInfoDetail.getReal().getQdmc());
            intentLike.putExtra("EXTRA_WEB_END_ADDRESS", roadInfoDetail.getReal().getZdmc());
            intentLike.putExtra("STATUS", statusObj != null ? statusObj.toString() : "0");
            // Sections are sorted before being handed to the edit screen.
            intentLike.putExtra("EXTRA_MAP_SECTION_LIST", (ArrayList) RoadUtils.sortRoadSectionInfoBean(sectionInfoList));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 道路打断
     */
    @JavascriptInterface
    public void jumpRoadSplit(String json) {
        // The dialog is shown before parsing, so every path must dismiss it: the catch, the result
        // handler and the error handler.
        showProgressDialog();
        try {
            Gson gson = new Gson();
            SplitParams splitParams = gson.fromJson(json, SplitParams.class);
            Observable observable;
            if (HouseUrlManager.OFFLINE) {
                // Offline splits use submit type 3 and online splits use 2, the same as the merge.
                observable = new RoadOfflineRepository().splitRoad(this, splitParams, 3, mTaskId, isSample, mTaskId);
            } else {
                WebCommonBean commonBean = (WebCommonBean) mQueryString.get(splitParams.getBh());
                // In sample mode the split uses the road's own task id from the cached detail,
                // otherwise the current task. The cache lookup happens only in sample mode, and a
                // missing entry throws into the catch below.
                observable = new RoadRepository().splitRoad(this, splitParams, 2, isSample ? ((RoadInfoDetail) commonBean.getObject()).getReal().getTaskId() : mTaskId, isSample, mTaskId);
            }
            Disposable disposable = observable
                    .subscribe((Consumer<ApiResult>) this::onRoadSplitResult, (Consumer<Throwable>) this::onRoadSplitError);
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(this.getApplicationContext(), "道路打断出错");
        }
    }

    private void onRoadSplitResult(ApiResult apiResult) throws Exception {
        dismissProgressDialog();
        if (apiResult.isSuccess()) {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路打断成功");
            // Only a successful split refreshes the road lists.
            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
        } else if (StringUtil.isNotNull(apiResult.getMessage())) {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路打断出错:" + apiResult.getMessage());
        } else {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路打断出错");
        }
    }

    private void onRoadSplitError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路打断出错");
        dismissProgressDialog();
    }

    /**
     * 道路组合
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void jumpRoadMerge(String json) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            MergeParams mergeParams = gson.fromJson(json, MergeParams.class);
            IRoadRepository repository;
            if (HouseUrlManager.OFFLINE) {
                 repository = new RoadOfflineRepository();
            } else {
                 repository = new RoadRepository();
            }
            List<MergeParams.DeleteListDTO> deleteList = mergeParams.getDeleteList();
            // With a delete list, each road to be absorbed is loaded first. If any lookup fails,
            // the whole merge stops in onRoadMergeCheckError. An empty list yields an empty
            // result, and the merge goes ahead.
            if (deleteList != null) {
                // 先查询被合并的道路详情，检查是否被抽中
                Disposable disposable = Observable.fromIterable(deleteList)
                        .flatMap(deleteListDTO -> loadRoadInfoDetail(repository, deleteListDTO))
                        .map(roadInfoApiResult -> toRoadInfoDetail(roadInfoApiResult))
                        .toList()
                        .subscribe(result -> checkSampAndMerge(mergeParams, repository, result),
                                throwable -> onRoadMergeCheckError(throwable));
                compositeDisposable.add(disposable);
            } else {
                mergeRoad(mergeParams, repository);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错");
        }
    }

    private static ObservableSource<ApiResult<RoadInfoDetail>> loadRoadInfoDetail(IRoadRepository repository, MergeParams.DeleteListDTO deleteListDTO) throws Exception {
        return repository.getRoadInfoDetail(deleteListDTO.getBh(), deleteListDTO.getDcr_id());
    }

    private static RoadInfoDetail toRoadInfoDetail(ApiResult roadInfoApiResult) throws Exception {
        if (!roadInfoApiResult.isSuccess() || roadInfoApiResult.getData() == null) {
            // Turns a failed or empty detail lookup into an error, so the toList chain ends in the
            // error handler instead of merging with partial data.
            throw new ApiException(new Throwable(), 1000);
        }
        return (RoadInfoDetail) roadInfoApiResult.getData();
    }

    /**
     * The merge is refused if any absorbed road has samp equal to 1. A null samp or a null real
     * counts as not sampled.
     */
    private void checkSampAndMerge(MergeParams mergeParams, IRoadRepository repository, List<RoadInfoDetail> result) throws Exception {
        boolean isBeSamp = false;

        // 只要有一个抽中
        for (RoadInfoDetail infoDetail : result) {
            RoadRealBean real = infoDetail.getReal();
            if (real != null && real.getSamp() != null && real.getSamp() == 1) {
                isBeSamp = true;
                break;
            }
        }

        if (isBeSamp) {
            dismissProgressDialog();
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "被选中的道路正在核查中，不能进行合并操作");
            return;
        }

        mergeRoad(mergeParams, repository);
    }

    private void onRoadMergeCheckError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错");
        dismissProgressDialog();
    }

    /**
     * Builds the merge request. The absorbed roads are serialized back to JSON, and the merged
     * line is sent as both coor and defaultCoor.
     */
    private void mergeRoad(MergeParams mergeParams, IRoadRepository repository) {
        try {
            Gson gson = new Gson();
            HashMap<String, String> param = new HashMap<>();
            param.put("bh", mergeParams.getBh());
            param.put("status", String.valueOf(mergeParams.getStatus()));
            param.put("dlzc", String.valueOf(mergeParams.getLength()));
            param.put("deleteList", gson.toJson(mergeParams.getDeleteList()));
            param.put("coor", mergeParams.getCoorStr());
            param.put("defaultCoor", mergeParams.getCoorStr());
            // Type 2 is online and type 3 is offline, matching the split calls.
            int submitType = 2;
            if (HouseUrlManager.OFFLINE) {
                submitType = 3;
            }
            Disposable disposable = repository.mergeRoad(submitType, mTaskId, param, null)
                    .subscribe(this::onRoadMergeResult, this::onRoadMergeError);
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错");
        }
    }

    private void onRoadMergeResult(ApiResult apiResult) throws Exception {
        dismissProgressDialog();
        if (apiResult.isSuccess()) {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合成功");
            // Only a successful merge refreshes the road lists.
            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
        } else if (StringUtil.isNotNull(apiResult.getMessage())) {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错" + ":" + apiResult.getMessage());
        } else {
            ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错");
        }
    }

    private void onRoadMergeError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(MainMapWebMapActivity.this.getApplicationContext(), "道路组合出错");
        dismissProgressDialog();
    }

    /**
     * 管线打断
     */
    @JavascriptInterface
    public void jumpWaterpipeSplit(String json) {
        showProgressDialog();
        try {
            Gson gson = new Gson();
            SplitParams splitParams = gson.fromJson(json, SplitParams.class);
            //用已查询到的管线信息补全打断参数
            WebCommonBean commonBean = (WebCommonBean) mQueryString.get(splitParams.getBh());
            WatPipeInfoBean watPipeInfoBean = (WatPipeInfoBean) commonBean.getObject();
            // The split parameters take the pipe type and region codes from the cached pipe
            // record.
            splitParams.setGxlx(watPipeInfoBean.getReal().getGxlx());
            splitParams.setProvince(watPipeInfoBean.getReal().getProvince());
            splitParams.setCity(watPipeInfoBean.getReal().getCity());
            splitParams.setXzqdm(watPipeInfoBean.getReal().getXzqdm());
            Observable observable;
            if (HouseUrlManager.OFFLINE) {
                observable = new WatPipeOfflineRepository().splitWaterPipe(this, splitParams, 3, mTaskId, isSample, mTaskId);
            } else {
                // In sample mode the pipe's own task id is used, otherwise the current task.
                observable = new WatPipeRepository().splitWaterPipe(this, splitParams, 2, isSample ? watPipeInfoBean.getReal().getTaskId() : mTaskId, isSample, mTaskId);
            }
            Disposable disposable = observable
                    .subscribe((Consumer<ApiResult>) this::onWaterPipeSplitResult, (Consumer<Throwable>) this::onWaterPipeSplitError);
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
            ToastUtil.longToast(this.getApplicationContext(), "管线打断出错");
        }
    }

}
