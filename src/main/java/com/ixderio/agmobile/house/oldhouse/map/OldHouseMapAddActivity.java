/*
 * Lets a user add houses to the dilapidated-house survey scope and edit survey entries from a web
 * map page, driven by JavaScript bridge calls. Each bridge method moves to the UI thread and shows
 * a confirmation or district dialog. On confirmation it builds a parameter map and makes one
 * OldHouseMapRepository request, whose Rx subscription is added to compositeDisposable. Success
 * reloads the map layer, and the add-to-scope and remove flows also reset the map; failures toast
 * the server message when there is one. The task coordinates the page sends at init are kept in
 * the static OldHouseTaskCoorUtil.taskCoor, which OldHouseShowMapActivity reads back, and they are
 * cleared in onDestroy.
 */
package com.ixderio.agmobile.house.oldhouse.map;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.constants.HouseType;
import com.ixderio.agmobile.house.oldhouse.list.OldHouseRemoveListActivity;
import com.ixderio.agmobile.house.oldhouse.map.bean.QueryOldHouseBean;
import com.ixderio.agmobile.house.oldhouse.map.source.OldHouseMapRepository;
import com.ixderio.agmobile.house.oldhouse.utils.OldHouseTaskCoorUtil;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GeodesicUtils;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OldHouseMapAddActivity extends OldHouseBaseMapActivity {
    /**
     * Set from the EXTRA_AREA_MANAGE intent extra. When true, the list button is hidden, and both
     * the toolbar back arrow and the system back key finish with RESULT_OK.
     */
    private boolean isAreaManageMode = false; // 是否是区域管理模式


    @Override
    protected void initView() {
        super.initView();
        tb_dispatch_title.setTitle("摸底调查房屋");
        tb_dispatch_title.setMoreButtonText("列表");
        // The list button opens OldHouseRemoveListActivity without asking for a result.
        tb_dispatch_title.setMoreButtonAction(v -> {
            startActivity(new Intent(this, OldHouseRemoveListActivity.class));
        });

        // In area-manage mode the back arrow reports RESULT_OK before finishing, the same as
        // onBackPressed.
        if (isAreaManageMode) {
            tb_dispatch_title.setMoreButtonVisible(false);
            tb_dispatch_title.setBackListener(v -> {
                setResult(RESULT_OK);
                finish();
            });
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initArguments() {
        super.initArguments();
        // Defaults to false, so a plain launch keeps the normal list button and back behaviour.
        isAreaManageMode = getIntent().getBooleanExtra("EXTRA_AREA_MANAGE", false);
    }

    @Override
    protected String initUrl() {
        return HouseUrlManager.WEB_OLD_HOUSE_ADD;
    }

    @Override
    protected void initWebHouseInitBean(WebHouseInitBean webFaultReportInitBean, WebLayerInitBean webLayerInitBean) {
        // Stores the page's task coordinates in shared static state. OldHouseShowMapActivity
        // copies this value back into its own layer init bean, and onDestroy here resets it.
        OldHouseTaskCoorUtil.taskCoor = webLayerInitBean.getTaskcoor();
    }

    /**
     * 添加新房屋
     */
    @JavascriptInterface
    public void addHouse(String type, String polygon, double area) {
        // WebView bridge methods run on a bridge thread rather than the UI thread, so the dialog
        // is posted with runOnUiThread.
        runOnUiThread(() -> showAddHouseConfirm(polygon, area));
    }

    private void showAddHouseConfirm(String geom, double area) {
        // Confirming goes on to pick a district and save, while cancelling goes to a no-op
        // handler.
        DialogUtil.MessageBox(this, "提示", "新增房屋成功，将添加至危旧房摸底调查范围", (dialog, which) ->
                chooseAddressAndAdd(geom, area, dialog, which), OldHouseMapAddActivity::onCancelAddHouse);
    }

    private static void onCancelAddHouse(DialogInterface dialogInterface, int i) {
    }

    private void chooseAddressAndAdd(String geom, double area, DialogInterface dialogInterface, int i) {
        // Falls back to the default address when no current address is returned.
        AddressBean addressBean = DistrictUtils.getAddress(this);
        if (addressBean == null) {
            addressBean = DistrictUtils.getDefaultAddress();
        }
        // The district dialog is required first in two cases: the address has no town and
        // UserConstant.orgRank is "3", or it has no village and orgRank is "4". Any other rank
        // uses the address as is. For example, with orgRank "4", a town set and a null village,
        // the dialog is shown.
        if ((addressBean.getTown() == null && StringUtil.isTwoStringEqual(UserConstant.orgRank, "3"))
                || (addressBean.getVillage() == null && StringUtil.isTwoStringEqual(UserConstant.orgRank, "4"))) {
            // 缺少区划时先设置区划
            new OldHouseAddDialog(this, null, "设置区划", new OldHouseAddDialog.OnItemClickListener() {
                @Override
                public void onSure(AddressBean addressBean) {
                    // The house is saved only when the chosen address has at least a town;
                    // otherwise nothing is saved.
                    if (addressBean != null && addressBean.getTown() != null) {
                        saveNewHouse(geom, area, addressBean);
                    }
                }
            }).show();
        } else {
            saveNewHouse(geom, area, addressBean);
        }
    }

    /**
     * Builds the save request from the drawn geometry and the chosen address. The progress dialog
     * opened here is dismissed in both the success and the error callbacks.
     */
    private void saveNewHouse(String geom, double area, AddressBean addressBean) {
        showProgressDialog();
        // The area is measured from the polygon string. When that gives 0, the page's value is
        // used instead: a geodesic result of 0 with a page area of 86.4 sends "86.4" as
        // buildAutoMeasure.
        double measureArea = GeodesicUtils.geodesicAreas(geom);
        if (measureArea == 0) {
            // 计算结果为零时使用传入的面积值
            measureArea = area;
        }
        OldHouseMapRepository repository = new OldHouseMapRepository();
        HashMap<String, Object> param = new HashMap<>();
        param.put("geom", geom);
        param.put("status", 1);
        param.put("buildAutoMeasure", measureArea + "");
        // Province, city and county values are read unconditionally, so the address must carry all
        // three. Town and village are sent only when present.
        param.put("province", addressBean.getProvince().getValue());
        param.put("city", addressBean.getCity().getValue());
        param.put("county", addressBean.getXzqdm().getValue());
        if (addressBean.getTown() != null) {
            param.put("town", addressBean.getTown().getValue());
        }

        if (addressBean.getVillage() != null) {
            param.put("village", addressBean.getVillage().getValue());
        }
        // status 1 and data_source 3 are fixed for every house added through this path.
        param.put("data_source", 3);
        Disposable subscribe = repository.saveOldHouse(param)
                .subscribe(result -> {
                    dismissProgressDialog();
                    if (result != null && result.isSuccess()) {
                        // On success only the layer is reloaded; unlike the relocate and recall
                        // flows, the map is not reset.
                        reloadMapLayer(null);
                        ToastUtil.shortToast(getApplicationContext(), "新增成功");
                    } else if (result != null && result.getMessage() != null) {
                        ToastUtil.shortToast(getApplicationContext(), "新增失败:" + result.getMessage());
                    } else {
                        ToastUtil.shortToast(getApplicationContext(), "新增失败");
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    ToastUtil.shortToast(getApplicationContext(), "新增失败");
                });
        // Every request subscription in this class is added to compositeDisposable.
        compositeDisposable.add(subscribe);
    }

    /**
     * 框选多个房屋后的回调，确认后将选中的城镇住宅房屋加入摸底调查范围
     */
    @JavascriptInterface
    public void finishMultiSelect(String houseListArr, String geologyArr, String schoolArr, String infoCenterArr, String evacuationArr) {
        // Box-selection callback. Each argument is a JSON array string, and all of them are parsed
        // on the UI thread.
        runOnUiThread(() -> {
            showMultiSelectDialog(houseListArr, geologyArr, schoolArr, infoCenterArr, evacuationArr);
        });
    }

    private void showMultiSelectDialog(String houseListArr, String geologyArr, String schoolArr, String infoCenterArr, String evacuationArr) {
        StringBuilder msg = new StringBuilder();
        // Only the house array is parsed into HouseDetailBean. The other four arrays are only
        // counted, so the shape of their elements does not matter.
        List<HouseDetailBean> houseList = new Gson().fromJson(houseListArr, new TypeToken<List<HouseDetailBean>>(){}.getType());
        List<Object> gelogyList = new Gson().fromJson(geologyArr, new TypeToken<List<Object>>(){}.getType());
        List<Object> schoolList = new Gson().fromJson(schoolArr, new TypeToken<List<Object>>(){}.getType());
        List<Object> infoCenterList = new Gson().fromJson(infoCenterArr, new TypeToken<List<Object>>(){}.getType());
        List<Object> evacuationList = new Gson().fromJson(evacuationArr, new TypeToken<List<Object>>(){}.getType());
        // The total over all five arrays picks the message. For example, 0 houses and 2 schools
        // give size 2 and the "其中无城镇住宅房屋" text, while 3 houses and 1 school give "共选中3栋城镇住宅房屋…".
        int size = houseList.size() + gelogyList.size() + schoolList.size() + infoCenterList.size() + evacuationList.size();
        if (size == 0) {
            msg.append("未选中房屋，请重新选择");
        } else if (houseList.size() <= 0) {
            msg.append("本次共选中").append(size).append("栋房屋,");
            msg.append("其中无城镇住宅房屋，请重新选择");
        } else {
            msg.append("共选中").append(houseList.size()).append("栋城镇住宅房屋，是否添加至危旧房摸底调查范围");
        }

        DialogUtil.MessageBox(this, "提示", msg.toString(), (dialog, which) -> {
            // Confirm always calls relocateSelectedHouses. That method does nothing for an empty
            // house list, so in the no-house cases confirming sends no request.
            relocateSelectedHouses(houseList, dialog, which);
        }, OldHouseMapAddActivity::onCancelMultiSelect);
    }

    private static void onCancelMultiSelect(DialogInterface dialogInterface, int i) {
    }

    private void relocateSelectedHouses(List<HouseDetailBean> houseList, DialogInterface dialogInterface, int i) {
        // Builds one relocate entry per selected house, and all entries go out in a single
        // request.
        if (houseList.size() > 0) {
            List<HashMap<String, Object>> params = new ArrayList<>();
            for (int j = 0; j < houseList.size(); j++) {
                HashMap<String, Object> param = new HashMap<>();
                HouseDetailBean houseDetailBean = houseList.get(j);
                param.put("county", houseDetailBean.getXzqdm());
                // fwlb is mapped through HouseType.getHouseAreaType to give houseAreaType, and bh
                // is sent as riskId.
                param.put("houseAreaType", HouseType.getHouseAreaType(houseDetailBean.getFwlb()));
                param.put("riskId", houseDetailBean.getBh());
                param.put("fwbh", houseDetailBean.getFwbh());
                params.add(param);
            }
            relocateHouses(params);
        }
    }

    /**
     *  调整区划
     *
     * @param queryData
     */
    @JavascriptInterface
    public void modifyDivision(String queryData) {
        // Called on the bridge thread, so parsing and the dialog are moved to the UI thread.
        runOnUiThread(() -> {
            changeDivision(queryData);
        });
    }

    private void changeDivision(String queryData) {
        // queryData is a JSON object for an existing survey house. Its id and county go unchanged
        // into the split request.
        QueryOldHouseBean queryBean = new Gson().fromJson(queryData, new TypeToken<QueryOldHouseBean>(){}.getType());
        // Starts from the default address and overlays the house's current town and village, with
        // labels looked up in the dictionary, so the dialog opens preset to them.
        AddressBean addressBean = DistrictUtils.getDefaultAddress();
        AgDictRepository dictRepository = new AgDictRepository();
        if (StringUtil.isNotEmpty(queryBean.getTown())) {
            String townLabel = dictRepository.getTownLabelByValue(queryBean.getTown());
            TownBean townBean = new TownBean();
            townBean.setLabel(townLabel);
            townBean.setValue(queryBean.getTown());
            addressBean.setTown(townBean);
        }

        if (StringUtil.isNotEmpty(queryBean.getVillage())) {
            String villageLabel = dictRepository.getVillageLabelByValue(queryBean.getVillage());
            VillageBean villageBean = new VillageBean();
            villageBean.setLabel(villageLabel);
            villageBean.setValue(queryBean.getVillage());
            addressBean.setVillage(villageBean);
        }

        new OldHouseAddDialog(this, addressBean, "调整区划", new OldHouseAddDialog.OnItemClickListener() {
            @Override
            public void onSure(AddressBean addressBean) {
                if (addressBean != null) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("dilapidatedId", queryBean.getId());
                    param.put("county", queryBean.getCounty());
                    // A cleared town or village is sent as an empty string rather than left out,
                    // unlike saveNewHouse, which omits missing levels.
                    if (addressBean.getTown() != null) {
                        param.put("town", addressBean.getTown().getValue());
                    } else {
                        param.put("town", "");
                    }
                    if (addressBean.getVillage() != null) {
                        param.put("village", addressBean.getVillage().getValue());
                    } else {
                        param.put("village", "");
                    }
                    showProgressDialog();
                    // The new division is submitted through split. Success reloads the layer
                    // without resetting the map.
                    Disposable subscribe = new OldHouseMapRepository().split(param)
                            .subscribe(result -> {
                                dismissProgressDialog();
                                if (result != null && result.isSuccess()) {
                                    reloadMapLayer(null);
                                    ToastUtil.shortToast(getApplicationContext(), "修改成功");
                                } else if (result != null && result.getMessage() != null) {
                                    ToastUtil.shortToast(getApplicationContext(), "修改失败:" + result.getMessage());
                                } else {
                                    ToastUtil.shortToast(getApplicationContext(), "修改失败");
                                }
                            }, throwable -> {
                                dismissProgressDialog();
                                ToastUtil.shortToast(getApplicationContext(), "修改失败");
                                throwable.printStackTrace();
                            });
                    compositeDisposable.add(subscribe);
                }
            }
        }).show();
    }

    /**
     * 添加单个房屋至摸底调查范围
     */
    @JavascriptInterface
    public void addHouseToDanger(String houseBh, String houseAreaType, String xzqdm, String fwbh) {
        // The page passes houseBh first, while the helpers take xzqdm first; the lambda reorders
        // the arguments.
        runOnUiThread(() -> {
            confirmAddToDanger(xzqdm, houseAreaType, houseBh, fwbh);
        });
    }

    private void confirmAddToDanger(String xzqdm, String houseAreaType, String houseBh, String fwbh) {
        DialogUtil.MessageBox(this, "提示", "是否将选中的房屋添加至危旧房摸底调查范围",
                (dialog, i) -> addSingleHouseToDanger(xzqdm, houseAreaType, houseBh, fwbh, dialog, i), OldHouseMapAddActivity::onCancelAddToDanger);
    }

    private static void onCancelAddToDanger(DialogInterface dialogInterface, int i) {
    }

    private void addSingleHouseToDanger(String xzqdm, String houseAreaType, String houseBh, String fwbh, DialogInterface dialogInterface, int i) {
        List<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("county", xzqdm);
        // Unlike the multi-select path, houseAreaType arrives from the page but is still passed
        // through HouseType.getHouseAreaType.
        params.put("houseAreaType", HouseType.getHouseAreaType(houseAreaType));
        params.put("riskId", houseBh);
        params.put("fwbh", fwbh);
        list.add(params);
        // Wrapped as a one-element list so it can share relocateHouses with the multi-select path.
        relocateHouses(list);
    }

    /**
     * 从摸底调查范围移除
     *
     * @param dilapidatedId 危旧房编号
     * @param xzqdm         房屋的区划代码
     */
    @JavascriptInterface
    public void removeHouseFromDanger(String dilapidatedId, String xzqdm) {
        runOnUiThread(() -> {
            confirmRemoveFromDanger(dilapidatedId, xzqdm);
        });
    }

    private void confirmRemoveFromDanger(String dilapidatedId, String xzqdm) {
        // The warning tells the user that removal also deletes the filled-in data; confirming
        // calls recallHouse.
        DialogUtil.MessageBox(this, "提示", "确认将该房屋从危旧房摸底调查房屋中移除？移除后已填写信息也会删除且不可恢复！", (dialog1, which) -> {
            recallHouse(dilapidatedId, xzqdm, dialog1, which);
        }, OldHouseMapAddActivity::onCancelRemove);
    }

    private static void onCancelRemove(DialogInterface dialogInterface, int i) {
        //取消操作
    }

    private void recallHouse(String dilapidatedId, String xzqdm, DialogInterface dialog, int which) {
        // recall takes a list, so the single house becomes a one-entry list keyed by dilapidatedId
        // and county.
        List<HashMap<String, Object>> params = new ArrayList<>();
        HashMap<String, Object> param = new HashMap<>();
        param.put("dilapidatedId", dilapidatedId);
        param.put("county", xzqdm);
        params.add(param);

        showProgressDialog();
        Disposable subscribe = new OldHouseMapRepository().recall(params)
                .subscribe(apiResult -> {
                    dismissProgressDialog();
                    if (apiResult != null && apiResult.isSuccess()) {
                        // After a removal, both the layer and the map are refreshed.
                        reloadMapLayer(null);
                        resetMap();
                        ToastUtil.shortToast(getApplicationContext(), "移除成功");
                    } else if (apiResult != null && apiResult.getMessage() != null) {
                        ToastUtil.shortToast(getApplicationContext(), "移除失败:" + apiResult.getMessage());
                    } else {
                        ToastUtil.shortToast(getApplicationContext(), "移除失败");
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    ToastUtil.shortToast(getApplicationContext(), "移除失败");
                    throwable.printStackTrace();
                });
        compositeDisposable.add(subscribe);
    }

    /**
     * Shared by the single-house and multi-select add paths. On success the server's own message
     * is toasted rather than fixed text, after the layer and map are refreshed.
     */
    private void relocateHouses(List<HashMap<String, Object>> params) {
        showProgressDialog();
        Disposable subscribe = new OldHouseMapRepository().relocate(params)
                .subscribe(result -> {
                    dismissProgressDialog();
                    if (result != null && result.isSuccess()) {
                        reloadMapLayer(null);
                        resetMap();
                        ToastUtil.shortToast(getApplicationContext(), result.getMessage());
                    } else if (result != null && result.getMessage() != null) {
                        ToastUtil.shortToast(getApplicationContext(), "添加失败:" + result.getMessage());
                    } else {
                        ToastUtil.shortToast(getApplicationContext(), "添加失败");
                    }
                }, throwable -> {
                    dismissProgressDialog();
                    ToastUtil.shortToast(getApplicationContext(), "添加失败");
                    throwable.printStackTrace();
                });
        compositeDisposable.add(subscribe);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared task coordinates after the base teardown, so later screens do not see
        // this screen's values.
        OldHouseTaskCoorUtil.reset();
    }

    @Override
    public void onBackPressed() {
        // Area-manage mode always returns RESULT_OK, whether or not anything changed.
        if(isAreaManageMode){
            setResult(RESULT_OK);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a non-OK result leaves the map as it is.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            reloadMapLayer(null); // 刷新当前图层
            resetMap(); // 刷新地图
        }
    }
}
