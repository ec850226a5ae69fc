package com.ixderio.agmobile.house.webmap.view;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.util.SelectParamUtil;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeInfoBean;
import com.ixderio.agmobile.house.waterpipe.source.IWatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeOfflineRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.view.WatPipeTableActivity;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.IntentLike;
import com.google.gson.Gson;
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
    private String TAG = MainMapWebMapActivity.class.getSimpleName();
    /**
     * Map features keyed by their number "bh". Form-opening methods look features up here; a
     * missing entry is treated as a deleted feature.
     */
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();
    private String mTaskId;
    private boolean isSample = false;
    private int taskStatus;
    private String sampPass;
    private ArrayList<Integer> mAddTypes;
    private SampleTaskBean sampleTask;

    /**
     * 供水管线跳转到表单
     */
    @JavascriptInterface
    public void jumpWaterPipeForm(boolean isAdd, String index, String bh, String reuse,
                                  String status, String processing, String properties, String rkzb,
                                  double gxcd, String unit, String bigType) {
        LogUtil.d(TAG, "供水管线跳转到表单：jumpWaterPipeForm:");
        if (isAdd) {
            Gson gosn = new Gson();
            Map<String, String> property = new HashMap<>();
            // 坐标
            property.put("coor", rkzb);

            try {
                // The length from the page is divided by 1000 and kept to two decimals, so 1234.0
                // becomes "1.23".
                String format = String.format("%.2f", gxcd / 1000);
                // 管线长度
                property.put("gxcd", format);
            } catch (Exception e) {
                e.printStackTrace();
            }

            IWatPipeRepository watPipeRepository = new WatPipeRepository();

            // 判断用户是否是离线用户
            if (HouseUrlManager.OFFLINE) {
                // Offline users submit through the offline repository. The submit type on the next
                // lines follows the same flag: 3 offline, 2 online.
                watPipeRepository = new WatPipeOfflineRepository();
            }
            // The dialog is dismissed both in the success consumer and in handleSubmitError, so
            // every way the submission can end closes it.
            showProgressDialog();


            Map<String, String> file = new HashMap<>();
            int submitType = HouseUrlManager.OFFLINE ? 3 : 2;
            Disposable disposable = watPipeRepository.submitWaterPipe(property, file, false, false, submitType)
                    // 跳转到主线程更新UI
                    .observeOn(AndroidSchedulers.mainThread())
                    // 订阅
                    .subscribe(new Consumer<ApiResult<String>>() {
                        @Override
                        public void accept(ApiResult<String> resultBean) {
                            dismissProgressDialog();
                            // A null result, or one without a message, falls back to the plain
                            // failure toast. Only a successful result refreshes the water pipe
                            // lists.
                            if (resultBean != null && resultBean.isSuccess()) {
                                EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
                                ToastUtil.shortToast(getApplicationContext(), "新增成功");
                            } else if (resultBean != null && resultBean.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败:" + resultBean.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "新增失败");
                            }
                        }
                    }, error -> handleSubmitError(error));
            // Kept with the activity's other subscriptions instead of being left unreferenced.
            compositeDisposable.add(disposable);

        } else {
            try {
                // properties must be JSON that carries "bh". Bad JSON or a missing key ends in the
                // same "deleted" toast as a feature that is not cached.
                JSONObject jb = new JSONObject(properties);
                String bh0 = String.valueOf(jb.get("bh"));
                WebCommonBean bean = mQueryString.get(bh0);
                if (bean != null && bean.getObject() != null) {
                    WatPipeInfoBean watPipeDetail = (WatPipeInfoBean) bean.getObject();
                    if (watPipeDetail != null && watPipeDetail.getReal() != null) {
                        Intent intent = getWaterPipeFormIntent(bh0, rkzb, watPipeDetail);
                        // The form is forced into state 3 only in survey mode, inside a sample
                        // task, when the cached content has pPass equal to "1".
                        if (UserConstant.isSurvey && isSample && bean.getContent() != null && bean.getContent().containsKey("pPass")) {
                            if (StringUtil.isTwoStringEqual((String) bean.getContent().get("pPass"), "1")) {
                                intent.putExtra("EXTRA_FORM_STATE", 3);
                            }
                        }
                        try {
                            // A missing "sampletaskid" key or a null mTaskId throws here. The
                            // catch then marks the data as not belonging to the sample, the same
                            // as a non-matching ID. The match is a substring check, so a value
                            // that holds several IDs still matches.
                            String sampletaskid = String.valueOf(jb.get("sampletaskid"));
                            if (isSample && (sampletaskid == null || !sampletaskid.contains(mTaskId))) {
                                intent.putExtra("EXTRA_SAMP_DATA", false);
                            }
                        } catch (Exception e) {
                            intent.putExtra("EXTRA_SAMP_DATA", false);
                            e.printStackTrace();
                        }
                        jumpToForm(intent, bean.isHis());
                    } else {
                        ToastUtil.shortToast(MainMapWebMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
                    }
                } else {
                    ToastUtil.shortToast(MainMapWebMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
                }
            } catch (JSONException e1) {
                ToastUtil.shortToast(MainMapWebMapActivity.this, "该供水管线已被删除，无法进行调查编辑");
            }
        }
    }

    /**
     * Error path of the submission: closes the dialog and shows the generic failure toast.
     */
    private void handleSubmitError(Throwable error) throws Exception {
        error.printStackTrace();
        dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), "新增失败");
    }

    /**
     * 完成房产复用
     */
    @JavascriptInterface
    public void finishPropertyReuse(String dataFrom) {
        LogUtil.d(dataFrom);
        WebCommonBean bean = mQueryString.get(dataFrom);
    }

    /**
     * Opens the house cut page with request code 1004 and map use type 4. Extras go into the
     * IntentLike obtained cleared, not into the Intent. Any failure shows the "deleted" toast,
     * including bad JSON, a missing "bh" or "fwlb", or a house missing from mQueryString.
     */
    @JavascriptInterface
    public void jumpHouseCut(String data, String rkzb) {
        LogUtil.d(TAG, "跳转到房屋切割页：jumpHouseCut:" + data);
        try {
            Intent intent = new Intent(this, MapWebEditActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            JSONObject jb = new JSONObject(data);
            String bh = String.valueOf(jb.get("bh"));
            String houseType = String.valueOf(jb.get("fwlb"));
            // Floor count is 0 when the house is unknown or its floors cannot be read.
            intentLike.putExtra("EXTRA_CS", getHouseFloorCount(bh));
            intentLike.putExtra("EXTRA_MAP_COOR", rkzb);
            ArrayList<Integer> mAddType = new ArrayList<>();
            // The cut page always gets exactly one add type, 0.
            mAddType.add(0);
            intentLike.putExtra("EXTRA_ADDTYPES", mAddType);

            HouseInfoBean app = (HouseInfoBean) mQueryString.get(bh).getObject();
            // In a sample task the house keeps its own task ID, and the current task goes in as
            // the sample task ID.
            if (isSample) {
                intentLike.putExtra("EXTRA_TASKID", (String) app.getReal().getTaskId());
                intentLike.putExtra("EXTRA_SAMP_TASKID", mTaskId);
            } else {
                intentLike.putExtra("EXTRA_TASKID", mTaskId);
            }
            intentLike.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
            intentLike.putExtra("EXTRA_MAP_USE_TYPE", 4);
            intentLike.putExtra("EXTRA_MAP_OTHERINFO", data);
            intentLike.putExtra("bh", bh);
            HouseDetailBean houseDetailBean = app.getReal();
            //是不是乡镇表单
            if (HouseUrlManager.IS_COUNTRY_FORM && (StringUtil.isTwoStringEqual("0130", houseType))) {
                if (houseDetailBean != null && houseDetailBean.getFzyfList() != null && houseDetailBean.getFzyfList().size() > 0) {
                    List<HouseDetailBean> fzyfList = houseDetailBean.getFzyfList();
                    ArrayList<String> attachedHouses = new ArrayList<>();
                    for (HouseDetailBean detailBean : fzyfList) {
                        attachedHouses.add(detailBean.getBh());
                    }
                    intentLike.putExtra("EXTRA_ATTACHEDHOUSEIDARR", attachedHouses);
                }
            }

            if (houseDetailBean != null) {
                intentLike.putExtra("EXTRA_HOUSETYPE", houseDetailBean.getHouseType());
            }
            startActivityForResult(intent, 1004);

        } catch (Exception e1) {
            e1.printStackTrace();
            ToastUtil.shortToast(MainMapWebMapActivity.this, "该房屋已被删除，无法进行调查编辑");
        }
    }

    /**
     * The total floor count "cs" wins when present. Otherwise the above-ground and below-ground
     * counts are added, so "" with "5" and "2" gives 7. A non-numeric value makes the whole result
     * 0, because cs is assigned only after both parses succeed.
     */
    private int getHouseFloorCount(String bh) {
        int cs = 0;
        try {
            WebCommonBean bean = mQueryString.get(bh);
            if (bean != null) {
                Object object = bean.getObject();
                if (object instanceof HouseInfoBean) {
                    HouseInfoBean info = (HouseInfoBean) object;
                    HouseDetailBean detail = info.getReal();
                    if (detail != null) {
                        String dscs = detail.getDscs();
                        String dxcs =  detail.getDxcs();
                        String aCs = detail.getCs();
                        if (!TextUtils.isEmpty(aCs)) {
                            cs = Integer.parseInt(aCs);
                        } else {
                            int dsc = 0;
                            int dxc = 0;
                            if (!TextUtils.isEmpty(dscs)) {
                                dsc = Integer.parseInt(dscs);
                            }

                            if (!TextUtils.isEmpty(dxcs)) {
                                dxc = Integer.parseInt(dxcs);
                            }
                            cs = dsc + dxc;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * info.getReal() must be non-null, because the region code is read from it first. Task status
     * 2 opens the form in state 3 with editing off. Otherwise the form opens in state 2 when the
     * record status is 1, and in state 1 when it is not.
     */
    private Intent getHouseFormIntent(String bh, String rkzb, HouseInfoBean info, boolean isAdd, String mapCoor
            , String extra, double area, WebHouseSplitBean splitBean, String fwDzzdBh) {
        LogUtil.d(TAG, "生成跳转到房屋调查表单的intent：getHouseIntent:");
        int status = MyTaskManager.getInstance().getStatus();
        String xzqh = info.getReal().getXzqdm();
        Intent intent;
        if (status == 2) {
            intent = HouseTableActivity.getIntent(this, bh, rkzb, 3, false, xzqh);
        } else {
            int tableStatus = info.getReal().getStatus() == 1 ? 2 : 1;
            intent = HouseTableActivity.getIntent(this, bh, rkzb, tableStatus, true, xzqh);
        }
        intent.putExtra("EXTRA_TASKID", mTaskId);
        //新增类型
        if (mAddTypes != null && mAddTypes.size() == 1) {
            intent.putExtra("EXTRA_APPEAR_ISCITY", mAddTypes.get(0));
        }
        if (StringUtil.isNotNull(extra)) {
            // extra must be a DetailAddress JSON string. It is passed only when non-empty.
            DetailAddress detailAddress = new Gson().fromJson(extra, DetailAddress.class);
            intent.putExtra("EXTRA_WEB_ADDRESS", detailAddress);
        }
        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
        intent.putExtra("EXTRA_MAP_COOR", mapCoor);
        intent.putExtra("EXTRA_MAP_AREA", area);
        intent.putExtra("EXTRA_APPEAR_DETAIL", info);
        intent.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intent.putExtra("EXTRA_APPEAR_FWBH", fwDzzdBh);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);

        //分割
        if (splitBean != null) {
            intent.putExtra("EXTRA_SPLIT_STEP", 1);
            intent.putExtra("EXTRA_SPLIT_INFO", splitBean);
        }
        return intent;
    }

    /**
     * 桥梁调查表单
     */
    private Intent getBridgeFormIntent(String bh, BridgeInfoBean info, boolean isAdd, String mapCoor, double bridgeLength) {
        LogUtil.d(TAG, "生成跳转到桥梁调查表单的intent：getBridgeFormIntent:");
        int status = MyTaskManager.getInstance().getStatus();
        String xzqh = info.getReal().getXzqdm();
        Intent intent;
        if (status == 2) {
            intent = BridgeTableActivity.getIntent(this, bh, "", 3, false, xzqh);
        } else {
            boolean isCollect = true;
            if (info.getReal() != null) {
                if (info.getReal().getStatus() != 0) {
                    isCollect = false;
                }
            }
            int tableStatus = isCollect ? 1 : 2;
            intent = BridgeTableActivity.getIntent(this, bh, "", tableStatus, true, xzqh);
        }
        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_APPEAR_DETAIL", info);
        intent.putExtra("EXTRA_MAP_COOR", mapCoor);
        intent.putExtra("EXTRA_MAP_LENGTH", bridgeLength);

        intent.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        return intent;
    }

    /**
     * 道路调查表单
     */
    private Intent getRoadFormIntent(String bh, RoadInfoDetail info, boolean isAdd, String qdzbStr,
                                     String qdAddress, String zdzbStr, String zdAddress, String rkzb, double dlzc) {
        LogUtil.d(TAG, "生成跳转到道路调查表单的intent：getRoadFormIntent:");
        int status = MyTaskManager.getInstance().getStatus();
        String xzqh = info.getReal().getXzqdm();
        Intent intent;
        if (status == 2) {
            intent = RoadFormActivity.getIntent(this, bh, 3, false, null, xzqh);
        } else {
            intent = RoadFormActivity.getIntent(this, bh, 2, xzqh);
        }
        IntentLike like = IntentLike.getIntentLike();
        // A road without a stored length takes the page value divided by 1000. For 1234.0 that is
        // 1.234, and it reaches the manager as 1.23.
        if (info.getReal().getDlzc() == null) {
            // 长度如果为空 传过来
            info.getReal().setDlzc(dlzc / 1000);
        }

        String format = String.format("%.2f", info.getReal().getDlzc());
        Double length = Double.valueOf(format);
        RoadFacilityManager.getInstance().setDlzc(length);

        if (info.getReal().getStatus() != null) {
            like.putExtra("status", info.getReal().getStatus());
        } else {
            // 为了避免空指针异常
            like.putExtra("status", 0);
        }
        // If building the endpoints fails, both endpoint extras are skipped, but the task extras
        // below are still set.
        try {
            String qdName = info.getReal().getQdmc();
            String qdzb = info.getReal().getQdzb();
            String zdName = info.getReal().getZdmc();
            String zdzb = info.getReal().getZdzb();

            String points = info.getReal().getPoints();
            points = SelectParamUtil.transformGeoStr(points);
            // 如果为空则用前面的
            AGSelectParam param1;
            AGSelectParam param2;
            // With no stored start or end names and coordinates, both endpoints start at rkzb. The
            // "x,y" strings from the page then replace that, and an address JSON, applied last,
            // overrides both. An unparsable pair leaves the earlier value.
            if (!StringUtil.isNotNull(qdName) && !StringUtil.isNotNull(qdzb)
                    && !StringUtil.isNotNull(zdName) && !StringUtil.isNotNull(zdzb)) {
                param1 = SelectParamUtil.createAGSelectParam("", SelectParamUtil.coorFormatToWKT(1, rkzb));
                param2 = SelectParamUtil.createAGSelectParam("", SelectParamUtil.coorFormatToWKT(1, rkzb));
                if (StringUtil.isNotNull(qdzbStr) && qdzbStr.contains(",")) {
                    String[] qdzbs = qdzbStr.split(",");
                    try {
                        param1.setX(Double.parseDouble(qdzbs[0]));
                        param1.setY(Double.parseDouble(qdzbs[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isNotNull(qdAddress)) {
                    DetailAddress address = new Gson().fromJson(qdAddress, DetailAddress.class);
                    param1.setDetailAddress(address);
                    param1.setX(address.getX());
                    param1.setY(address.getY());
                }
                if (StringUtil.isNotNull(zdzbStr) && zdzbStr.contains(",")) {
                    String[] zdzbs = zdzbStr.split(",");
                    try {
                        param2.setX(Double.parseDouble(zdzbs[0]));
                        param2.setY(Double.parseDouble(zdzbs[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isNotNull(zdAddress)) {
                    DetailAddress address = new Gson().fromJson(zdAddress, DetailAddress.class);
                    param2.setDetailAddress(address);
                    param2.setX(address.getX());
                    param2.setY(address.getY());
                }
            } else {
                // Here the stored coordinates are kept, and an empty name is filled from the
                // address JSON's detail address.
                if (StringUtil.isEmpty(qdName) && StringUtil.isNotNull(qdAddress)) {
                    DetailAddress detailAddress = new Gson().fromJson(qdAddress, DetailAddress.class);
                    qdName = detailAddress.getDetailAddress();
                }

                if (StringUtil.isEmpty(zdName) && StringUtil.isNotNull(zdAddress)) {
                    DetailAddress detailAddress = new Gson().fromJson(zdAddress, DetailAddress.class);
                    zdName = detailAddress.getDetailAddress();
                }
                param1 = SelectParamUtil.CreateRoadSelectParam(qdName, qdzb, points);
                param2 = SelectParamUtil.CreateRoadSelectParam(zdName, zdzb, points);
            }
            like.putExtra("startDetailAddress", param1);
            like.putExtra("endDetailAddress", param2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        like.putExtra("EXTRA_TASK_STATUS", taskStatus);
        like.putExtra("EXTRA_SAMP_PASS", sampPass);
        like.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
        like.putExtra("EXTRA_TASKID", mTaskId);
        like.putExtra("roadInfoDetail", info);
        like.putExtra("EXTRA_APPEAR_ISADD", isAdd);
        like.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        return intent;
    }

    /**
     * 供水管线调查表单
     */
    private Intent getWaterPipeFormIntent(String bh, String rkzb, WatPipeInfoBean info) {
        LogUtil.d(TAG, "生成跳转到供水管线调查表单的intent：getWaterPipeFormIntent ");
        int status = MyTaskManager.getInstance().getStatus();
        String xzqh = info.getReal().getXzqdm();
        Intent intent;
        if (status == 2) {
            intent = WatPipeTableActivity.getIntent(this, bh, "", "", 3, false, xzqh);
        } else {
            boolean isCollect = true;
            if (info.getReal() != null) {
                if (info.getReal().getStatus().intValue() != 0) {
                    isCollect = false;
                }
            }
            int tableStatus = isCollect ? 1 : 2;
            intent = WatPipeTableActivity.getIntent(this, bh, "", "", tableStatus, true, xzqh);
        }
        intent.putExtra("EXTRA_TASK_STATUS", taskStatus);
        intent.putExtra("EXTRA_SAMP_PASS", sampPass);
        intent.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
        intent.putExtra("EXTRA_TASKID", mTaskId);
        intent.putExtra("EXTRA_APPEAR_DETAIL", info);
        intent.putExtra("EXTRA_MAP_COOR", rkzb);
        intent.putExtra("EXTRA_APPEAR_ISADD", false);
        intent.putExtra("EXTRA_TASK_ISSAMPLE", isSample);
        return intent;
    }


    /**
     * Survey forms use request code 1003, separate from the cut page's 1004. A null intent opens
     * nothing.
     */
    private void jumpToForm(Intent intent, boolean isHis) {
        LogUtil.d(TAG, "跳转到调查表单页：jumpToForm");
        if (intent != null) {
            startActivityForResult(intent, 1003);
        }
    }
}
