/*
 * Shows an existing house on the web map page. initArguments reads the launch extras through
 * IntentLike. initWebHouseInitBean then passes the page the house coordinates, the chosen id and
 * the task coordinates held in OldHouseTaskCoorUtil. When the back-map flag is set, a toolbar
 * button asks the page to run backToMap. The backToMap bridge method returns the map position to
 * the caller and closes the screen.
 */
package com.ixderio.agmobile.house.oldhouse.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.map.bean.QueryOldHouseBean;
import com.ixderio.agmobile.house.oldhouse.utils.OldHouseTaskCoorUtil;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.IntentLike;

import java.io.Serializable;

public class OldHouseShowMapActivity extends OldHouseBaseMapActivity {
    /**
     * Coordinates of the house to show, handed to the page as originHouseArr.
     */
    protected String mTargetHouseCoor = "";
    protected String mTargetHouseBh = "";
    protected String mTargetOldHouseId = "";
    protected String mTargetOldHouseBh = "";
    protected QueryOldHouseBean mTargetHouseQueryData;
    /**
     * Read from EXTRA_OLD_HOUSE_SHOW_BACK_MAP_BTN. It defaults to false, which leaves the more
     * button unconfigured.
     */
    protected boolean mShowBackMapBtn = false;

    @Override
    protected void initView() {
        super.initView();
        tb_dispatch_title.setTitle("查看房屋");
        if (mShowBackMapBtn) {
            tb_dispatch_title.setMoreButtonText("返回地图");
            tb_dispatch_title.setMoreButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (webView != null) {
                        // Asks the page to run its backToMap function and discards the returned
                        // value. Nothing happens if the WebView does not exist yet.
                        webView.evaluateJavascript("javascript:backToMap();", value -> ignoreJsResult(value));
                    }
                }

                private void ignoreJsResult(String value) {

                }
            });
        }
    }

    /**
     * 优先使用mTargetOldHouseId，为空时使用mTargetHouseBh
     */
    @Override
    protected void initWebHouseInitBean(WebHouseInitBean bean, WebLayerInitBean webLayerInitBean) {
        // Copies the task coordinates stored by OldHouseMapAddActivity into the layer init bean.
        webLayerInitBean.setTaskcoor(OldHouseTaskCoorUtil.taskCoor);
        bean.setOriginHouseArr(mTargetHouseCoor);
        // For example, with EXTRA_OLD_HOUSE_ID empty and a bh of "X1", the page gets id "X1".
        if(StringUtil.isNotEmpty(mTargetOldHouseId)){
            bean.setId(mTargetOldHouseId);
        }else{
            bean.setId(mTargetHouseBh);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initArguments() {
        super.initArguments();
        IntentLike il = IntentLike.getIntentLike();
        mTargetHouseCoor = il.getStringExtra("EXTRA_MAP_COOR");
        // bh wins when it is non-empty; otherwise EXTRA_OLD_HOUSE_BH is used, so mTargetHouseBh
        // and mTargetOldHouseBh can hold the same value.
        mTargetHouseBh = StringUtil.isNotEmpty(il.getStringExtra("bh")) ? il.getStringExtra("bh") : il.getStringExtra("EXTRA_OLD_HOUSE_BH");
        mTargetOldHouseId = il.getStringExtra("EXTRA_OLD_HOUSE_ID");
        mTargetOldHouseBh = il.getStringExtra("EXTRA_OLD_HOUSE_BH");
        mShowBackMapBtn = il.getBooleanExtra("EXTRA_OLD_HOUSE_SHOW_BACK_MAP_BTN", false);
        Serializable serializable = il.getSerializableExtra("EXTRA_OLD_HOUSE_QUERY_DATA");
        // The query data extra is optional; when it is absent, the field stays null.
        if (serializable != null) {
            mTargetHouseQueryData = (QueryOldHouseBean) serializable;
        }
    }

    @Override
    protected String initUrl() {
        return HouseUrlManager.WEB_OLD_HOUSE_SHOW;
    }

    /**
     * 返回地图
     * @param x 坐标x
     * @param y 坐标y
     * @param level 地图等级
     */
    @JavascriptInterface
    public void backToMap(double x, double y, int level) {
        // Returns x as EXTRA_LAT, y as EXTRA_LNG and the level as EXTRA_ZOOM to the caller with
        // RESULT_OK, then closes.
        Intent intent = new Intent();
        intent.putExtra("EXTRA_LAT", x);
        intent.putExtra("EXTRA_LNG", y);
        intent.putExtra("EXTRA_ZOOM", level);
        setResult(RESULT_OK, intent);
        finish();
    }

}
