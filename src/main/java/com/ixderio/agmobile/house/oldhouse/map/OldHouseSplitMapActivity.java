/*
 * Runs the old-house split step on the parent map screen, reusing its screen but loading the split
 * H5 page under a new title. The page calls finishHouseCut through the JavaScript bridge with JSON
 * for two polygons. That call is moved to the UI thread, parsed, given locally computed areas, and
 * posted through the repository. A success result returns RESULT_OK to the caller and closes the
 * screen; any failure only shows a toast and leaves the screen open.
 */
package com.ixderio.agmobile.house.oldhouse.map;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.oldhouse.map.source.OldHouseMapRepository;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseSplitBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.GeodesicUtils;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

/**
 * Describe:旧房分割
 */
public class OldHouseSplitMapActivity extends OldHouseShowMapActivity {

    @Override
    protected void initView() {
        // The parent's setup runs first, so this title is the one left on the toolbar afterwards.
        super.initView();
        tb_dispatch_title.setTitle("分割房屋");
    }

    @Override
    protected String initUrl() {
        // Replaces the parent's page with the split page, whose bridge is what calls
        // finishHouseCut.
        return HouseUrlManager.WEB_OLD_HOUSE_SPLIT;
    }

    /**
     * 在H5页面点击完成分割后，将分割后的两个房屋多边形对象提交到后台
     */
    @JavascriptInterface
    public void finishHouseCut(String houseSplitJson) {
        LogUtil.d("完成房屋分割:finishHouseCut:" + houseSplitJson + "--");
        // WebView calls JavascriptInterface methods on a background thread, so the work is posted
        // to the UI thread before it shows dialogs or toasts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitSplit(houseSplitJson);
            }
        });

    }

    private void submitSplit(String houseSplitJson) {

        try {
            // A parse failure, a null list, fewer than two entries or a null object ends in the
            // catch below with a plain failure toast and no request; entries after the second are
            // ignored.
            WebHouseSplitBean webHouseSplitBean = new Gson().fromJson(houseSplitJson, WebHouseSplitBean.class);
            List<WebHouseSplitBean.SplitJsonBean> splitJsonBeanList = webHouseSplitBean.getSplit_json();
            WebHouseSplitBean.SplitJsonBean splitJsonBean1 = splitJsonBeanList.get(0);
            WebHouseSplitBean.SplitJsonBean splitJsonBean2 = splitJsonBeanList.get(1);
            // Each polygon's area is measured on the device from its own coordinates rather than
            // taken from the page.
            double area1 = GeodesicUtils.geodesicAreas(splitJsonBean1.getCoor());
            double area2 = GeodesicUtils.geodesicAreas(splitJsonBean2.getCoor());

            //如果安卓客户端计算出来的面积为0，则把web端测得的面积传回给后台
            String selfArea = String.valueOf(area1 == 0 ? splitJsonBean1.getArea() : area1);
            // The web-measured area is used only when the local result is exactly 0, e.g. area1 =
            // 0 with web area 35.2 sends "35.2", while area1 = 12.5 sends "12.5".
            String splitArea = area2 == 0 ? String.valueOf(splitJsonBean2.getArea()) : String.valueOf(area2);


            // Shown before the request and dismissed in onSplitResult or onSplitError.
            showProgressDialog();
            OldHouseMapRepository repository = new OldHouseMapRepository();
            // Keys are the backend's parameter names; geom carries the first polygon and splitGeom
            // the second.
            HashMap paras = new HashMap<>();
            paras.put("dilapidatedId", mTargetOldHouseId);
            // Region keys are only sent when the parent has loaded the query data; otherwise they
            // are left out.
            if (mTargetHouseQueryData != null) {
                paras.put("province", mTargetHouseQueryData.getProvince());
                paras.put("city", mTargetHouseQueryData.getCity());
                paras.put("county", mTargetHouseQueryData.getCounty());
            }

            paras.put("geom", splitJsonBean1.getCoor());
            paras.put("splitGeom", splitJsonBean2.getCoor());

            paras.put("buildAutoMeasure", selfArea);
            paras.put("splitBuildAutoMeasure", splitArea);

            // No scheduler is set here, so which thread the callbacks run on depends on the
            // repository.
            Disposable disposable = repository.split(paras)
                    .subscribe(new Consumer<ApiResult>() {
                        @Override
                        public void accept(ApiResult apiResult) throws Exception {
                            onSplitResult(apiResult);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onSplitError(throwable);
                        }
                    });

            // Added to the shared composite so it can be disposed together with the screen's other
            // subscriptions.
            compositeDisposable.add(disposable);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "分割失败");
        }
    }

    private void onSplitResult(ApiResult apiResult) throws Exception {
        dismissProgressDialog();
        // A null result counts as a failure; on success closing is posted to the UI thread because
        // this callback's thread is not fixed here.
        if (apiResult != null && apiResult.isSuccess()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishAfterSplit();
                }
            });

        } else {
            // Shows the server's message when there is one, otherwise the generic failure text.
            if (apiResult != null && apiResult.getMessage() != null) {
                ToastUtil.shortToast(this, "分割失败:" + apiResult.getMessage());
            } else {
                ToastUtil.shortToast(this, "分割失败");
            }

        }
    }

    private void finishAfterSplit() {
        ToastUtil.shortToast(this, "分割成功");
        // RESULT_OK tells the calling screen the split was saved so it can react to it.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onSplitError(Throwable throwable) throws Exception {
        // Stream errors end the progress dialog too, so the user can retry from the page.
        dismissProgressDialog();
        ToastUtil.shortToast(this, "分割失败");
        throwable.printStackTrace();
    }

}
