package com.ixderio.agmobile.house.webmap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.bridge.source.BridgeOfflineRepository;
import com.ixderio.agmobile.house.bridge.source.BridgeRepository;
import com.ixderio.agmobile.house.bridge.source.IBridgeRepository;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.road.source.IRoadRepository;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.road.source.RoadRepository;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.uploadfacility.source.HouseOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.source.HouseRepository;
import com.ixderio.agmobile.house.uploadfacility.source.IHouseRepository;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.agmobile.house.waterpipe.source.IWatPipeRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeOfflineRepository;
import com.ixderio.agmobile.house.waterpipe.source.WatPipeRepository;
import com.ixderio.agmobile.house.webmap.moudle.WebCommonBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.WebDictRepository;
import com.google.gson.Gson;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.RealmList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图浏览
 */
public class MainMapWebMapActivity extends BaseMapWebActivity {

    //当前构件的被调查的采样记录信息
    private SampleTaskBean sampleTask;


    @JavascriptInterface
    public void recall(final int type, final String json) {
    }

    @JavascriptInterface
    public void showSampHisTipDialog(String bh) {
        // Without the current sample record there are no id or area code to query with, so no
        // request is made.
        if (sampleTask == null) {
            ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "\u83b7\u53d6\u6838\u67e5\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u9875\u9762\u91cd\u65b0\u8fdb\u5165");
            return;
        }
        ISampleTaskRepository repository = new SampleTaskRepository();

        // The progress dialog is not cancelable. Both the success and error handlers dismiss it.
        ProgressDialogUtil.showProgressDialog(MainMapWebMapActivity.this, false);

        // The history is always requested as ObjectType.BRIDGE, whatever kind of item bh belongs
        // to.
        Disposable disposable = repository.getSampleResultHis(ObjectType.BRIDGE, bh, sampleTask.getId(), sampleTask.getXzqdm())
                .subscribe(this::onSampleResultHis, this::onSampleResultHisError);
        compositeDisposable.add(disposable);

    }

    private void onSampleResultHis(ApiResult result) throws Exception {
        if (result != null && result.isSuccess()) {
            CheckResultDialog.showTipDialog(MainMapWebMapActivity.this, (List) result.getData());
        } else {
            ToastUtil.shortToast(getApplicationContext(), "\u83b7\u53d6\u6838\u67e5\u4fe1\u606f\u5931\u8d25:" + (result == null ? "\u8bf7\u91cd\u8bd5" : result.getMessage()));
        }
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
    }

    private void onSampleResultHisError(Throwable error) throws Exception {
        error.printStackTrace();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        ToastUtil.shortToast(getApplicationContext(), "\u83b7\u53d6\u6838\u67e5\u4fe1\u606f\u5931\u8d25");
    }

    /**
     * 恢复已删除的调查记录
     *
     * @param bh     编号
     * @param objTpe 对象类型
     */
    @JavascriptInterface
    public void resumeDelete(String bh, int objTpe) {
        LogUtil.d(TAG, "\u6062\u590d\u5220\u9664\u7684\u8c03\u67e5\u8bb0\u5f55\uff1aresumeDelete");
        Map<String, Object> map = new HashMap<>();
        map.put("bh", bh);
        // Only type codes 0, 1, 2, 3 and 7 are handled. Any other value does nothing and shows no
        // message.
        switch (objTpe) {
            case 2:

                IRoadRepository roadRepository;
                // The same revert call goes to either the offline or the online repository,
                // depending on the global OFFLINE switch at call time.
                if (HouseUrlManager.OFFLINE) {
                    roadRepository = new RoadOfflineRepository();
                } else {
                    roadRepository = new RoadRepository();
                }
                roadRepository.revertDeletedRoad(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRoadRevertResult, this::onRoadRevertError);

                break;
            case 0:
            case 1:
                IHouseRepository houseRepository;
                if (HouseUrlManager.OFFLINE) {
                    houseRepository = new HouseOfflineRepository();
                } else {
                    houseRepository = new HouseRepository();
                }
                // Types 0 and 1 share the house repository. They differ only by buildType: 1 sends
                // "0130" and 0 sends "0110". Other types send only "bh".
                map.put("buildType", objTpe == 1 ? "0130" : "0110");
                houseRepository.revertDeletedHouse(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onHouseRevertResult, this::onHouseRevertError);

                break;
            case 3:

                IBridgeRepository bridgeRepository;
                if (HouseUrlManager.OFFLINE) {
                    bridgeRepository = new BridgeOfflineRepository();
                } else {
                    bridgeRepository = new BridgeRepository();
                }
                bridgeRepository.revertDeletedBridge(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onBridgeRevertResult, this::onBridgeRevertError);

                break;
            case 7:
                IWatPipeRepository pipeRepository;
                if (HouseUrlManager.OFFLINE) {
                    pipeRepository = new WatPipeOfflineRepository();
                } else {
                    pipeRepository = new WatPipeRepository();
                }
                pipeRepository.revertDeletedPipe(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPipeRevertResult, this::onPipeRevertError);

                break;

        }
    }

    private void onHouseRevertResult(ApiResult result) throws Exception {
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(this, "\u6062\u590d\u5931\u8d25:" + (result == null ? "\u8bf7\u91cd\u8bd5" : result.getMessage()));
        } else {
            ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u6210\u529f");
            // The house revert posts an untyped refresh event, while road, bridge and pipe post
            // their own ObjectType.
            EventBus.getDefault().post(new RefreshListEven());
        }
    }

    private void onHouseRevertError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u5931\u8d25");
    }

    private void onRoadRevertResult(ApiResult result) throws Exception {
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(this, "\u6062\u590d\u5931\u8d25:" + (result == null ? "\u8bf7\u91cd\u8bd5" : result.getMessage()));
        } else {
            ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u6210\u529f");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.ROAD));
        }
    }

    private void onRoadRevertError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u5931\u8d25");
    }

    private void onBridgeRevertResult(ApiResult result) throws Exception {
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(this, "\u6062\u590d\u5931\u8d25:" + (result == null ? "\u8bf7\u91cd\u8bd5" : result.getMessage()));
        } else {
            ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u6210\u529f");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.BRIDGE));
        }
    }

    private void onBridgeRevertError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u5931\u8d25");
    }

    private void onPipeRevertResult(ApiResult result) throws Exception {
        if (result == null || !result.isSuccess()) {
            ToastUtil.shortToast(this, "\u6062\u590d\u5931\u8d25:" + (result == null ? "\u8bf7\u91cd\u8bd5" : result.getMessage()));
        } else {
            ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u6210\u529f");
            EventBus.getDefault().post(new RefreshListEven(ObjectType.WATERPIPE));
        }
    }

    private void onPipeRevertError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.shortToast(MainMapWebMapActivity.this, "\u6062\u590d\u5931\u8d25");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMapEven(RefreshListEven even) {
        LogUtil.d(TAG, "\u5237\u65b0\u56fe\u5c42\uff1aonRefreshMapEven");
        LogUtil.e(even.type);
        // SAMPLE events are handled elsewhere and must not redraw map layers.
        if (even == null || even.type == ObjectType.SAMPLE) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Each object type maps to a fixed set of layer codes, and ROAD and BRIDGE share "1005"
        // and "1006". Any other type leaves the list empty, so refresh([]) is still called.
        List<String> types = new ArrayList<>();
        if (even.type == ObjectType.CITY) {
            types.add("211");
            types.add("213");
        } else if (even.type == ObjectType.ROAD) {
            types.add("1001");
            types.add("1002");
            types.add("1005");
            types.add("1006");
        } else if (even.type == ObjectType.WATERPIPE) {
            types.add("1009");
        } else if (even.type == ObjectType.BRIDGE) {
            types.add("1003");
            types.add("1004");
            types.add("1005");
            types.add("1006");
        }

        Gson gson = new Gson();
        // The codes are passed to the page's refresh function as a JSON string array, for example
        // refresh(["1009"]) for WATERPIPE.
        webView.loadUrl("javascript:refresh(" + gson.toJson(types) + ");");
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Done in finally so that unregistering, the "back" post and the range reset run even
            // if super.onDestroy throws. Unregistering first keeps this page from handling events
            // posted after it is gone.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            EventBus.getDefault().post("back");
            // The shared task range is cleared unless add type 7 is present. When mAddTypes is
            // null, the range is left untouched.
            if (mAddTypes != null && !mAddTypes.contains(7)) {
                TaskUtil.taskCoor = "";
            }
        }
    }

    private int mIsLoad = 0;
    private int mShouldLoad = 1;
    private String TAG = MainMapWebMapActivity.class.getSimpleName();
    private ArrayList<Integer> mAddTypes;

    private String areaCode;

    private WebLayerInitBean layerInitBean = new WebLayerInitBean();

    /**
     * Cached query results keyed by building number (bh). backHouseForm reads from it.
     */
    private Map<String, WebCommonBean> mQueryString = new HashMap<>();
    private Map<String, String> mFilterParams;
    //界面再次可见时判断是否需要重新加载地图
    private String areaPickInfo = "";
    private SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Request codes 1003 and 1004 both trigger an
        // untyped layer refresh.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1003:
                EventBus.getDefault().post(new RefreshListEven());
                break;
            case 1004:
                EventBus.getDefault().post(new RefreshListEven());
                break;
        }
    }

    /**
     * 地图端回传属性复用结果
     *
     * @param fwlb
     * @param queryJson
     * @param coor
     * @param area      面积数据
     */
    @JavascriptInterface
    public void backHouseForm(String fwlb, String queryJson, String coor, double area) {
        // Passes a null address, so EXTRA_WEB_ADDRESS is never set on this path.
        backHouseForm(fwlb, null, queryJson, coor, area);
    }

    /**
     * 地图端回传属性复用结果，并结束页面
     *
     * @param fwlb
     * @param queryJson
     * @param addressJson
     * @param area        面积
     */
    public void backHouseForm(String fwlb, String addressJson, String queryJson, String coor, double area) {
        LogUtil.d(TAG, "\u5b8c\u6210\u5c5e\u6027\u590d\u7528\uff1abackHouseForm\uff1a" + fwlb + "--" + addressJson + "--" + queryJson + "--" + coor + "--" + area);

        Intent data = new Intent();
        data.putExtra("EXTRA_FWLB", fwlb);
        if (StringUtil.isNotNull(addressJson)) {
            Gson gson = new Gson();
            DetailAddress address = gson.fromJson(addressJson, DetailAddress.class);
            data.putExtra("EXTRA_WEB_ADDRESS", address);
        }

        // If queryJson is not valid JSON or lacks "bh" or "fwlb", EXTRA_APPEAR_DETAIL is omitted.
        // The coordinates and area are still returned with RESULT_OK.
        try {
            JSONObject json = new JSONObject(queryJson);
            String bh = String.valueOf(json.get("bh")); // 构件编号
            String objectType = String.valueOf(json.get("fwlb"));

            WebCommonBean bean = mQueryString.get(bh);
            // Without a cached object for this bh, the method returns before setResult and finish,
            // so the page stays open and the caller gets no result.
            if (bean == null || bean.getObject() == null) {
                ToastUtil.shortToast(this, "\u8be5\u623f\u5c4b\u5df2\u88ab\u5220\u9664\uff0c\u65e0\u6cd5\u8fdb\u884c\u8c03\u67e5\u7f16\u8f91");
                return;
            }
            HouseInfoBean houseInfo = (HouseInfoBean) bean.getObject();

            Serializable appearDetail = houseInfo;

            HouseDetailBean fzyfItem = null;
            // For the country form, when the selected bh is not the real record's own bh, it may
            // name one of the record's fzyfList items. A matching item is returned in place of the
            // whole house info.
            if (HouseUrlManager.IS_COUNTRY_FORM && houseInfo.getReal() != null && !StringUtil.isTwoStringEqual(houseInfo.getReal().getBh(), bh)) {
                //被选中的编号可能对应 fzyfList 中的某一项
                List<HouseDetailBean> fzyfList = houseInfo.getReal().getFzyfList();
                if (fzyfList != null && fzyfList.size() > 0) {
                    for (HouseDetailBean fz : fzyfList) {
                            if (StringUtil.isTwoStringEqual(bh, fz.getBh())) {
                                fzyfItem = fz;
                                break;
                            }
                    }
                }
            }
            if (fzyfItem != null) {
                appearDetail = fzyfItem;
            }

            data.putExtra("EXTRA_APPEAR_DETAIL", appearDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.putExtra("EXTRA_COOR", coor);
        data.putExtra("EXTRA_AREA", area);

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map reloads only when an area pick is already held and the stored LAST_AREA_PICK
        // differs from it. An empty areaPickInfo never triggers a reload here. The new value is
        // adopted before refreshMapParam, because that method parses the field, not the
        // preference.
        if (StringUtil.isNotNull(areaPickInfo) &&
                !StringUtil.isTwoStringEqual(areaPickInfo, preferencesUtil.getString("LAST_AREA_PICK", ""))) {
            areaPickInfo = preferencesUtil.getString("LAST_AREA_PICK", "");
            refreshMapParam();
        }
    }

    /**
     * 重新加载地图
     */
    @SuppressLint("CheckResult")
    protected void refreshMapParam() {
        // The stored area pick is split on "<tag>", and the fourth part (index 3) is taken as the
        // area code (xzqdm). With fewer than four parts the page reports failure and finishes
        // instead of reloading.
        String[] info = areaPickInfo.split("<tag>");
        if (info.length < 4) {
            killYouself();
            return;
        }

        final String xzqdm = info[3];

        new WebDictRepository()
                .getAreaCoor(xzqdm)
                .subscribe(result -> onAreaCoorResult(xzqdm, result), e -> onAreaCoorError(e));
    }

    private void onAreaCoorResult(String xzqdm, ApiResult result) throws Exception {
        String taskCoor = "";
        // On failure or null data, taskCoor stays "", and the environment is still loaded with
        // that empty range.
        if (result.isSuccess() && result.getData() != null) {
            taskCoor = (String) result.getData();
            Log.d(TAG, "refreshMapParam: " + taskCoor);
            Log.d(TAG, "refreshMapParam: " + StringUtil.isTwoStringEqual(taskCoor, TaskUtil.taskCoor));
        }
        loadAreaEnvironment(xzqdm, taskCoor);
    }

    private void onAreaCoorError(Throwable e) throws Exception {
        killYouself();
        e.printStackTrace();
    }

    private void loadAreaEnvironment(String xzqdm, String taskCoor) {

        AgDictRepository dictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());

        CommonAreaBean area = new CommonAreaBean();
        area.setValue(xzqdm);
        String id = dictRepository.getXzqdmIdByValue(xzqdm);
        String label = dictRepository.getXzqdmLabelByValue(xzqdm);

        area.setId(id);
        area.setLabel(label);

        if (StringUtil.isNull(area.getValue())) {
            killYouself();
        }

        // Only the first organization of the current user supplies the code. With no
        // organizations, gbCode stays empty.
        RealmList<Organization> organizations = LoginManager.getInstance().getCurrentUser().getOrganizations();
        String gbCode = "";
        if (organizations != null && organizations.size() > 0) {
            Organization organization = organizations.get(0);
            gbCode = organization.getUnitGbSysCode();
        }
        // The dictionary is not saved when the organization code has at least 6 characters and its
        // first 6 equal the area value. Any other case, including an empty code, saves it.
        if (!StringUtil.isNull(gbCode) && gbCode.length() >= 6 &&
                StringUtil.isTwoStringEqual(area.getValue(), gbCode.substring(0, 6))) {
            //本机构的行政区划字典不保存

        } else {
            dictRepository.saveAreaDicFromAreaId(area)
                    .subscribe(MainMapWebMapActivity::onAreaDicSaved, Throwable::printStackTrace);
        }

        WebDictRepository repository = new WebDictRepository();

        //带环境图层
        if (UserConstant.isAdmin || UserConstant.isDanger_Admin || UserConstant.isDistrict
                || UserConstant.isDanger_District || UserConstant.isOrdinary || UserConstant.isDanger_Ordinary) {

            new WebLayerRepository().updateEnvironment(area.getValue(), this)
                    .subscribe(result -> onEnvironmentUpdated(area, taskCoor, result), e -> onEnvironmentError(e));
        }
    }

    private void onEnvironmentUpdated(CommonAreaBean area, String taskCoor, ApiResult result) throws Exception {
        // A failed result or one with null data is ignored silently, and the map is not reloaded.
        // zoneInfo and the map URL are set before reload so that the reload sees the new
        // environment.
        if (result.isSuccess() && result.getData() != null) {
            // The data is a JSON string that must hold province, city and zoneInfo. A missing key
            // throws here, and RxJava routes that exception to onEnvironmentError, which closes
            // the page.
            JSONObject json = new JSONObject((String) result.getData());
            String province = json.getString("province");
            String city = json.getString("city");
            String zoneInfo = json.getString("zoneInfo");
            HouseUrlManager.zoneInfo = zoneInfo;
            HouseUrlManager.resetMapUrl(province, city);
            reload(area, taskCoor);
        }
    }

    private void onEnvironmentError(Throwable e) throws Exception {
        killYouself();
        e.printStackTrace();
    }

    /**
     * The activity finishes first. The toast uses the application context, so it still shows after
     * the page closes.
     */
    protected void killYouself() {
        finish();
        ToastUtil.longToast(getApplicationContext(), "\u83b7\u53d6\u4efb\u52a1\u8303\u56f4\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9");
    }

    protected void reload(CommonAreaBean area, String taskCoor) {
        // Every holder of the current area code and task range is updated before the layers are
        // reloaded.
        areaCode = area.getValue();

        MyTaskManager.getInstance().setXzqdm(area.getValue());

        TaskUtil.taskCoor = taskCoor;
        layerInitBean.setTaskcoor(taskCoor);
        // The area value is wrapped in single quotes, as the filter expects a quoted string.
        mFilterParams.put("xzqdm", "'" + area.getValue() + "'");
        // The load flags are reset to their start values, so loadData treats this as a fresh load.
        mIsLoad = 0;
        mShouldLoad = 1;
        if (webView != null) {

            //刷新任务范围状态
            String js = "javascript:refreshTaskAreaStatus(true);";
            // The callback result is ignored. The call only switches the task area state on in the
            // page.
            webView.evaluateJavascript(js, MainMapWebMapActivity::onTaskAreaRefreshed);

        }
        loadData();

    }

    private static void onAreaDicSaved(String s) throws Exception {
    }

    private static void onTaskAreaRefreshed(String s) {
    }

    private static void ignoreStringOne(String s) {
    }

    private static void ignoreStringTwo(String s) throws Exception {
    }

    private static void ignoreStringThree(String s) {
    }

    private static void onDialogClick(DialogInterface dialog, int which) {
    }

    private void resetMap() {

        webView.loadUrl("javascript:reset();");

    }
}
