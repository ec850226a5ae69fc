/*
 * Hosts a web map page for drawing, editing and splitting a self-built house outline, and turns
 * the page's results into server requests or in-app events. Launch extras are read in
 * initArguments into fields and into webLayerInit. initUrl and loadData read those fields, so they
 * depend on initArguments having run first. loadData then pushes a JSON init object into the page.
 * The page calls back through the @JavascriptInterface methods. An edit either submits the outline
 * with house attributes through DangerRepository or posts a WebAddressEvent. A split sends two
 * outlines and their areas through houseSplit.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.agmobile.house.webmap.moudle.WebAddressEvent;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.agmobile.house.webmap.view.BaseMapWebActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.MapUtil;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DangerInvestigationMapEditActivity extends BaseMapWebActivity {
    /**
     * Type tag put on the WebAddressEvent posted when an edit finishes without submitting to the
     * server.
     */
    public static final String HOUSE_EDTI = "HOUSE_EDTI";
    private String TAG = DangerInvestigationMapEditActivity.class.getSimpleName();

    /**
     * Layer settings filled by initArguments and initUrl, then embedded as the house content of
     * the init JSON in loadData.
     */
    private WebLayerInitBean webLayerInit = new WebLayerInitBean();
    private int mType = 0; // 使用地图的类型
    /**
     * Multiplier applied to every computed area; 0 (the default extra) means areas are left
     * unscaled.
     */
    private int areaScale;
    private boolean isEdit;
    private HouseInfoBean houseInfo;
    private String mapCoor;
    private String houseNumber; //房屋编号;
    private boolean readonly = false;
    /**
     * Selects behaviour: 101 reuses house attributes via investigationMultiplexing, 104 sets the
     * Xhzz flag, and 198 or 199 hide the return-to-map button.
     */
    private int mDangerType = 101;
    private String appearHouseCode; //表象需要处理危险点自建房屋编号
    private boolean onlyEdit;
    private String userType = "";
    private String sourceNumber;
    /**
     * 2 hides the title more-button, and 3 with a sample task forces the sample fields into the
     * init data.
     */
    private int sampleOperate = 1;
    private SampleTaskBean sampleTask;

    private String houseType;
    private String mTitle;
    private String houseCategory;
    private String verifyProcessId;
    private ArrayList<Integer> mAddTypes;
    private String status;
    private String hazardHouseCode;
    private String hazardId;

    /**
     * 编辑完成时跳转回主地图
     *
     * @param latitude
     * @param longitude
     * @param zoom
     */
    @JavascriptInterface
    public void jumpToMainMap(double latitude, double longitude, int zoom) {
        // All three values equal to -1 means nothing was edited, so the user only gets a prompt
        // and the screen stays open.
        if (latitude == -1 && longitude == -1 && zoom == -1) { //没有进行属性编辑
            DialogUtil.MessageBox(this, "提示", "点击完成按钮保存图形", "确定", (dialog, which) -> {}, (dialog, which) -> {
            });
        } else {
            //返回标注点的经纬度
            Intent intent = new Intent();
            // Hands the marker position and zoom back to the caller through the result intent
            // before closing.
            intent.putExtra("EXTRA_LAT", latitude);
            intent.putExtra("EXTRA_LNG", longitude);
            intent.putExtra("EXTRA_ZOOM", zoom);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tb_dispatch_title.setTitleSize(16);
        tb_dispatch_title.setTitle(StringUtil.isNull(mTitle) ? "自建房安全专项整治信息" : mTitle);
        userType = UserConstant.getWebUserType();
        // The return-to-map button is wired only outside edit-only mode and for danger types other
        // than 198 and 199. Its visibility is set separately below.
        if (!onlyEdit && mDangerType != 199 && mDangerType != 198) {
            tb_dispatch_title.setMoreButtonText("返回地图");
            tb_dispatch_title.setMoreButtonClickListener(view -> jumpBackToMap());
        }

        // Hidden while DangerConstant.isUpdate is set or when sampleOperate is 2, whether or not a
        // listener was attached above.
        tb_dispatch_title.setMoreButtonVisible(!DangerConstant.isUpdate && sampleOperate != 2);
    }

    protected void jumpBackToMap() {
        if (webView != null) {
            // Asks the page to run its own jumpToMainMap; the returned string is ignored.
            webView.evaluateJavascript("javascript:jumpToMainMap();", s -> {
            });
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        Gson gson = new Gson();
        WebHouseInitBean webHouseInit = new WebHouseInitBean();
        webHouseInit.setHouseContent(webLayerInit);
        // Passes the raw coordinate extra as the original outline, so an existing house can be
        // shown for editing.
        webHouseInit.setOriginHouseArr(mapCoor);
        webHouseInit.setUserType(userType);
        webHouseInit.setExamine(false);
        webHouseInit.setSample(SampleUtils.IsSample);
        webHouseInit.setSampleOperate(sampleOperate);
        webHouseInit.setExamine_Country(false);
        webHouseInit.setId(houseNumber);
        webHouseInit.setYhpcid(hazardId);
        webHouseInit.setXhzz(104 == mDangerType);

        // A spot-sampling task (operate 3) overrides the global sample flag and adds the task's
        // region code.
        if (sampleOperate == 3 && null != sampleTask) {
            webHouseInit.setSample(true);
            webHouseInit.setSampleOperate(sampleOperate);
            webHouseInit.setXzqdm(sampleTask.getXzqdm());
        }

        String houseInitJsString = gson.toJson(webHouseInit);
        // If there is no JSON or no WebView, the page cannot be initialised, so the activity
        // closes instead.
        if (!TextUtils.isEmpty(houseInitJsString) & webView != null) {
            LogUtil.e(houseInitJsString);
            webView.evaluateJavascript("javascript:initData(" + houseInitJsString +
                    ");", s -> {
            });
        } else {
            finish();
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        IntentLike intentLike = IntentLike.getIntentLike();
        // The add-type list decides the page URL and layer set in initUrl, and may be null if the
        // extra is absent.
        mAddTypes = (ArrayList<Integer>) intentLike.getSerializableExtra("EXTRA_ADDTYPES");
        webLayerInit.setTypes(mAddTypes);
        houseInfo = (HouseInfoBean) intentLike.getSerializableExtra("EXTRA_HOUSEINFO");
        mapCoor = intentLike.getStringExtra("EXTRA_MAP_COOR");
        areaScale = intentLike.getIntExtra("EXTRA_CS", 0);
        readonly = intentLike.getBooleanExtra("EXTRA_READONLY", false);
        webLayerInit.setReadonly(readonly ? 1 : 0);
        mType = intentLike.getIntExtra("EXTRA_MAP_USE_TYPE", 0);
        houseType = intentLike.getStringExtra("EXTRA_HOUSETYPE");
        mTitle = intentLike.getStringExtra("EXTRA_TITLE");
        mDangerType = intentLike.getIntExtra("EXTRA_DANGERTYPE", 0);
        sampleOperate = intentLike.getIntExtra("EXTRA_SAMP_OPERATE", 1);
        sampleTask = (SampleTaskBean) intentLike.getSerializableExtra("EXTRA_SAMP_TASK_BEAN");
        // IntentLike yielding 0 falls back to the real intent extra, whose default is 101.
        if (mDangerType == 0) {
            mDangerType = getIntent().getIntExtra("EXTRA_DANGERTYPE", 101);
        }
        sourceNumber = intentLike.getStringExtra("bh");
        onlyEdit = intentLike.getBooleanExtra("EXTRA_ISONLYEDIT", false);
        isEdit = intentLike.getBooleanExtra("EXTRA_ISEDIT", false);
        appearHouseCode = intentLike.getStringExtra("EXTRA_APPEAR_FWBH");
        houseCategory = intentLike.getStringExtra("EXTRA_FWLB");
        status = intentLike.getStringExtra("STATUS");
        verifyProcessId = intentLike.getStringExtra("EXTRA_VERIFYPROCESSID");
        hazardHouseCode = intentLike.getStringExtra("EXTRA_YHFWBH");
        hazardId = intentLike.getStringExtra("EXTRA_YHID");
        houseNumber = intentLike.getStringExtra("bh");

        webLayerInit.setDislodge(new ArrayList<>());

        // Task area comes from TaskUtil.taskCoor when set. Otherwise it is the first
        // organisation's unit code, but only for users whose numeric orgRank is above 2. Otherwise
        // it is empty. orgRank must parse as an integer here.
        if (StringUtil.isNotNull(TaskUtil.taskCoor)) {
            webLayerInit.setTaskcoor(TaskUtil.taskCoor);
        } else if (LoginManager.getInstance().getCurrentUser().getOrganizations().size() > 0 && Integer.parseInt(UserConstant.orgRank) > 2) {
            webLayerInit.setTaskcoor(LoginManager.getInstance().getCurrentUser().getOrganizations().get(0).getUnitGbCode());
        } else {
            webLayerInit.setTaskcoor("");
        }

        // Map type 4 by default, 3 when the app is in sampling mode.
        webLayerInit.setMaptype(4);
        if (SampleUtils.IsSample) {
            webLayerInit.setMaptype(3);
        }

        if (webLayerInit.getFiltrate() == null) {
            webLayerInit.setFiltrate(new ArrayList<>());
        }

    }

    @Override
    protected String initUrl() {
        // Only a single add type gets its own layers and page. A plain new outline (not edit, not
        // edit-only, not read-only) loads WEB_DANGER_APARTLINE; every other mode loads
        // WEB_DANGER_CHECK.
        if (mAddTypes != null && mAddTypes.size() == 1) {
            String url = HouseUrlManager.WEB_HOUSE_UPDATE;
            WebLayerRepository webLayerRepository = new WebLayerRepository(true, false, mAddTypes);
            List<WebLayerInitBean.LayerBean> desLayerBeanList = webLayerRepository.getLoadLayerInfoList(null);
            webLayerInit.setLayers(desLayerBeanList);
            url = (!isEdit && !onlyEdit && !readonly) ? HouseUrlManager.WEB_DANGER_APARTLINE : HouseUrlManager.WEB_DANGER_CHECK;
            tb_dispatch_title.setTitle("自建房安全专项整治信息");
            return url;
        }
        // For no add types or several, the url visible at class level is returned unchanged.
        return url;
    }

    @JavascriptInterface
    public void finishHouseEdit(String coor, double smc) {
        showProgressDialog();
        finishHouseEdit(coor, null, smc);
    }

    public void finishHouseEdit(String coor, String address, double smc) {
        LogUtil.d(TAG, "完成房屋编辑:finishHouseEdit:" + coor + "--" + address);

        // The geodesic area of the drawn outline replaces the page-supplied smc unless it comes
        // out as 0. The result is then scaled: 120.5 with areaScale 2 gives 241.0.
        double houseArea = GeodesicUtils.geodesicAreas(coor);
        if (houseArea != 0) {
            smc = houseArea;
        }

        if (areaScale != 0) {
            smc = smc * areaScale;
        }

        Map<String, Object> map = new HashMap<>();

        // House attributes are only copied from the existing house when there is no hazard id. The
        // real record is preferred over the historic one. If neither exists, the dialog is
        // dismissed and the method returns without a message.
        if (StringUtil.isNull(hazardId) && houseInfo != null) {

            HouseDetailBean houseDetailBean;
            if (houseInfo.getReal() == null) {
                houseDetailBean = houseInfo.getHis();
            } else {
                houseDetailBean = houseInfo.getReal();
            }
            if (houseDetailBean == null) {
                dismissProgressDialog();
                return;
            }
            map = MapUtil.objectToMap(houseDetailBean);
            if (mDangerType == 101) {
                /**资源复用至自建房*/
                map = DangerUtils.investigationMultiplexing(true, map);
            }
        }
        // Edit-only mode saves straight to the server. Otherwise the outline, area and optional
        // parsed address go back through EventBus for the caller to use.
        if (onlyEdit) {
            //编辑界面需要提交数据
            if (UserConstant.isDanger_QC) {//质检需要传两个参数
                map.put("verifyProcessId", verifyProcessId);
                map.put("xzstatus", "2");
            }

            // Users ranked below 3 working on a sampling task submit the task's province, city and
            // region code.
            if (Integer.parseInt(UserConstant.orgRank) < 3 && sampleTask != null) {
                map.put("province", sampleTask.getProvince());
                map.put("city", sampleTask.getCity());
                map.put("xzqdm", sampleTask.getXzqdm());
            }

            // The coordinate string is passed as both geometry arguments and the area as text. On
            // success the list is refreshed through RefreshListEven and the screen closes;
            // failures keep it open with a toast.
            Disposable disposable = new DangerRepository()
                    .addNewHouseWithoutProperty(coor, coor, String.valueOf(smc), sourceNumber, appearHouseCode, hazardId, status, map)
                    .subscribe(new Consumer<ApiResult<String>>() {
                                   @Override
                                   public void accept(ApiResult<String> result) throws Exception {
                                       dismissProgressDialog();
                                       if (result != null && result.isSuccess()) {
                                           EventBus.getDefault().post(new RefreshListEven());
                                           ToastUtil.shortToast(getApplicationContext(), "编辑成功");
                                           finish();
                                       } else if (result != null && result.getMessage() != null) {
                                           ToastUtil.shortToast(getApplicationContext(), "编辑失败:" + result.getMessage());
                                       } else {
                                           ToastUtil.shortToast(getApplicationContext(), "编辑失败");
                                       }
                                   }
                               }, new
                                           Consumer<Throwable>() {
                                               @Override
                                               public void accept(Throwable throwable) throws Exception {
                                                   dismissProgressDialog();
                                                   ToastUtil.shortToast(getApplicationContext(), "编辑失败");
                                                   throwable.printStackTrace();
                                               }
                                           });
            // Kept in compositeDisposable, the same holder the split request uses.
            compositeDisposable.add(disposable);
        } else {
            dismissProgressDialog();
            WebAddressEvent event = new WebAddressEvent();
            event.area = smc;
            event.coor = coor;
            event.type = HOUSE_EDTI;
            if (StringUtil.isNotNull(address)) {
                event.webAddressBean = new Gson().fromJson(address, DetailAddress.class);
            }
            EventBus.getDefault().post(event);
            finish();
        }
    }

    @JavascriptInterface
    public void finishHouseCut(String result) {
        // The page reports a split as one JSON string holding the query info and the split pieces.
        LogUtil.d(TAG, "完成房屋分割:finishHouseCut:" + result + "--" + mapCoor);
        // JavaScript bridge calls arrive off the main thread, so parsing, the dialog and the
        // request start on the UI thread.
        runOnUiThread(() -> parseSplitResult(result));
    }

    /**
     * Needs at least two split entries. Malformed JSON, a missing field or fewer than two pieces
     * throws, which the catch turns into a failure toast before any dialog is shown.
     */
    private void parseSplitResult(String result) {
        try {
            Gson gson = new Gson();
            WebHouseSplitBean houseSplitBean = gson.fromJson(result, WebHouseSplitBean.class);
            WebHouseSplitBean.QueryJsonBean queryInfo = houseSplitBean.getQuery_json();
            List<WebHouseSplitBean.SplitJsonBean> splitInfoList = houseSplitBean.getSplit_json();
            WebHouseSplitBean.SplitJsonBean splitInfo1 = splitInfoList.get(0);
            WebHouseSplitBean.SplitJsonBean splitInfo2 = splitInfoList.get(1);
            showProgressDialog();
            saveSplitHouse(queryInfo, splitInfo1, splitInfo2, mapCoor);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "分割失败");
        }
    }

    private void saveSplitHouse(WebHouseSplitBean.QueryJsonBean queryJson, @NonNull WebHouseSplitBean.SplitJsonBean splitJson1, WebHouseSplitBean.SplitJsonBean splitJson2, String mapCoor) {
        LogUtil.d(TAG, "完成房屋分割:saveSplitHouse:" + mapCoor + "--" + splitJson1.getAddress_json() + "--" + splitJson2.getAddress_json());
        // Each piece gets its geodesic area, and the page's own area is scaled alongside it. A
        // zero geodesic value falls back to the page area: 0 computed, page area 50 and scale 2
        // give "100.0".
        String[] coorList = new String[]{splitJson1.getCoor(), splitJson2.getCoor()};
        String[] areaList = new String[2];
        double smc1 = GeodesicUtils.geodesicAreas(coorList[0]);
        double smc2 = GeodesicUtils.geodesicAreas(coorList[1]);

        if (areaScale != 0) {
            smc1 = smc1 * areaScale;
            splitJson1.setArea(splitJson1.getArea() * areaScale);
            smc2 = smc2 * areaScale;
            splitJson2.setArea(splitJson2.getArea() * areaScale);
        }

        areaList[0] = String.valueOf(smc1 == 0 ? splitJson1.getArea() : smc1);
        areaList[1] = smc2 == 0 ? String.valueOf(splitJson2.getArea()) : String.valueOf(smc2);
        DangerRepository repository = new DangerRepository();
        Map<String, Object> map = new HashMap<>();
        if (StringUtil.isNull(hazardId) && houseInfo != null) {
            HouseDetailBean houseDetailBean;
            if (houseInfo.getReal() == null) {
                houseDetailBean = houseInfo.getHis();
            } else {
                houseDetailBean = houseInfo.getReal();
            }

            if (houseDetailBean == null) {
                dismissProgressDialog();
                ToastUtil.shortToast(getApplicationContext(), "分割房屋失败");
                return;
            }
            map = MapUtil.objectToMap(houseDetailBean);
            if (mDangerType == 101) {
                /**资源复用至自建房*/
                map = DangerUtils.investigationMultiplexing(true, map);
            }
            // A non-numeric area aborts the split, but this check only runs when attributes were
            // copied from houseInfo.
            for (int i = 0; i < areaList.length; i++) {
                if (Double.isNaN(Double.parseDouble(areaList[i]))) {
                    dismissProgressDialog();
                    ToastUtil.shortToast(getApplicationContext(), "分割房屋失败");
                    return;
                }
            }
            map.put("status", "1");
        }
        if (StringUtil.isNotNull(hazardId)) {
            map.put("id", hazardId);
        }
        // Besides the copied attributes, the request carries the original outline, the whole area
        // from the query info and both pieces as JSON string arrays.
        map.put("tjfs", "2");
        map.put("coor", mapCoor);
        map.put("fwmj", String.valueOf(queryJson.get_$St_areaShape292()));
        if (StringUtil.isNotNull(houseNumber)) {
            map.put("bh", houseNumber);
        }
        if (StringUtil.isNotNull(appearHouseCode)) {
            map.put("fwbh", appearHouseCode);
        }
        map.put("coorList", new Gson().toJson(coorList));
        map.put("areaList", new Gson().toJson(areaList));

        // 判断地州级为国赋码还是本地码，进行相应的处理
        String disCode = HouseUrlManager.province.substring(HouseUrlManager.province.indexOf("_") + 1);
        String cityCode = HouseUrlManager.city.substring(HouseUrlManager.city.indexOf("_") + 1);
        String xzCode = HouseUrlManager.getXzqdmByUserAreaCode();

        if (Integer.parseInt(UserConstant.orgRank) < 3 && sampleTask != null) {
            xzCode = sampleTask.getXzqdm();
        }

        // A city code longer than six characters is replaced by the region code's first four
        // characters plus "00", so "431102" yields "431100".
        cityCode = cityCode.length() > 6 ? (xzCode.substring(0, 4) + "00") : cityCode;

        map.put("province", disCode);
        map.put("city", cityCode);
        map.put("xzqdm", xzCode);
        // Only users ranked above 3 also send their own area code as the town.
        if (Integer.parseInt(UserConstant.orgRank) > 3) {
            map.put("town", HouseUrlManager.userAreaCode);
        }
        Disposable disposable = repository.houseSplit(map)
                .subscribe(result -> onSplitResult(result), e -> onSplitError(e));
        compositeDisposable.add(disposable);
    }

    /**
     * Success hops to the UI thread to toast and finish with RESULT_OK; failures only toast and
     * leave the screen open for another attempt.
     */
    private void onSplitResult(ApiResult result) throws Exception {
        dismissProgressDialog();
        if (result != null && result.isSuccess()) {
            runOnUiThread(() -> onSplitSuccess());
        } else if (result != null && result.getMessage() != null) {
            ToastUtil.shortToast(this, "分割失败:" + result.getMessage());
        } else {
            ToastUtil.shortToast(this, "分割失败");
        }
    }

    private void onSplitSuccess() {
        ToastUtil.shortToast(this, "分割成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Network or mapping errors close the dialog and keep the activity open.
     */
    private void onSplitError(Throwable throwable) throws Exception {
        dismissProgressDialog();
        ToastUtil.shortToast(this, "分割失败");
        throwable.printStackTrace();
    }


}
