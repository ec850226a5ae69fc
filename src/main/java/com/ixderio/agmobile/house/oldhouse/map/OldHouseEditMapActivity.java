/*
 * Edit mode of the show-map screen: it keeps the parent's setup but changes the title and loads
 * the edit web page. The page calls finishHouseEdit with the edited geometry and an area. The
 * activity submits them with the house id and region through OldHouseMapRepository.split. On
 * success it returns RESULT_OK and closes; on failure it shows a toast and stays open.
 */
package com.ixderio.agmobile.house.oldhouse.map;

import android.webkit.JavascriptInterface;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.oldhouse.map.source.OldHouseMapRepository;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.GeodesicUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class OldHouseEditMapActivity extends OldHouseShowMapActivity {

    @Override
    protected void initView() {
        super.initView();

        tb_dispatch_title.setTitle("编辑房屋");
    }

    @Override
    protected String initUrl() {
        return HouseUrlManager.WEB_OLD_HOUSE_EDIT;
    }

    @JavascriptInterface
    public void finishHouseEdit(String geom, double area) {
        showProgressDialog();
        // An area computed from the geometry replaces the page's value; only a zero result keeps
        // the area the page sent.
        double measureArea = GeodesicUtils.geodesicAreas(geom);
        if (measureArea != 0){
            area = measureArea;
        }
        HashMap map = new HashMap<>();
        map.put("dilapidatedId", mTargetOldHouseId);
        // Province, city and county are sent only when the query data for the house is present.
        if (mTargetHouseQueryData != null) {
            map.put("province", mTargetHouseQueryData.getProvince());
            map.put("city", mTargetHouseQueryData.getCity());
            map.put("county", mTargetHouseQueryData.getCounty());
        }
        map.put("geom", geom);
        // The area goes out as its decimal string, so 12.5 is sent as "12.5".
        map.put("buildAutoMeasure", area + "");
        Disposable d = new OldHouseMapRepository()
                .split(map)
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> result) throws Exception {
                        dismissProgressDialog();
                        // A null or unsuccessful result shows a failure toast, with the server
                        // message when one is given. The screen stays open so the edit can be
                        // retried.
                        if (result != null && result.isSuccess()) {
                            setResult(RESULT_OK);
                            ToastUtil.shortToast(getApplicationContext(), "编辑成功");
                            finish();
                        } else {
                            if (result != null && result.getMessage() != null) {
                                ToastUtil.shortToast(getApplicationContext(), "编辑失败:" + result.getMessage());
                            } else {
                                ToastUtil.shortToast(getApplicationContext(), "编辑失败");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        dismissProgressDialog();
                        ToastUtil.shortToast(getApplicationContext(), "编辑失败");
                        e.printStackTrace();
                    }
                });
        // The subscription is added to compositeDisposable together with the activity's other
        // subscriptions.
        compositeDisposable.add(d);
    }
}
