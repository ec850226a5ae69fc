/*
 * Hosts the survey web map. The web page calls its JavaScript methods to open the cut or edit
 * screen for a house, or to read the entry type. A house is found in mQueryString by the
 * collection_survey_num value from the page's JSON. When either child screen returns RESULT_OK,
 * the map layer is reloaded. The task coordinate from web init is kept in the static
 * OldHouseTaskCoorUtil.taskCoor until the activity is destroyed.
 */
package com.ixderio.agmobile.house.oldhouse.map;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.oldhouse.list.OldHouseSurveyListActivity;
import com.ixderio.agmobile.house.oldhouse.map.bean.QueryOldHouseBean;
import com.ixderio.agmobile.house.oldhouse.utils.OldHouseTaskCoorUtil;
import com.ixderio.agmobile.house.webmap.moudle.WebHouseInitBean;
import com.ixderio.agmobile.house.webmap.moudle.WebLayerInitBean;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.IntentLike;

import org.json.JSONObject;

/**
 * 使用web 打开老旧小区
 */
public class OldHouseMapActivity extends OldHouseBaseMapActivity {

    @Override
    protected void initView() {
        super.initView();

        // Only the value "0" gets the first title. Any other entry type, including a missing extra
        // (null), gets the second title.
        if (StringUtil.isTwoStringEqual(mEntryType, "0")) {
            tb_dispatch_title.setTitle("基本情况及现场察看情况");
            tb_dispatch_title.setTitleSize(13);
        } else {
            tb_dispatch_title.setTitle("安全鉴定情况及产权人信息");
            tb_dispatch_title.setTitleSize(13);
        }
        tb_dispatch_title.setMoreButtonText("调查列表");
        // The survey list is opened with the same entry type this screen received.
        tb_dispatch_title.setMoreButtonAction(v -> {
            Intent intent = new Intent(OldHouseMapActivity.this, OldHouseSurveyListActivity.class);
            intent.putExtra("EXTRA_ENTRYTYPE", mEntryType);
            OldHouseMapActivity.this.startActivity(intent);
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initArguments() {
        super.initArguments();

        mEntryType = getIntent().getStringExtra("EXTRA_ENTRYTYPE");
    }

    @Override
    protected String initUrl() {
        return HouseUrlManager.WEB_OLD_HOUSE_SURVEY;
    }

    @Override
    protected void initWebHouseInitBean(WebHouseInitBean initBean, WebLayerInitBean layerInitBean) {
        // This is a static field shared with other screens, and onDestroy clears it.
        OldHouseTaskCoorUtil.taskCoor = layerInitBean.getTaskcoor();
    }

    @JavascriptInterface
    public void jumpHouseCut(String geo, String attr) {
        LogUtil.d("跳转到房屋切割页：jumpHouseCut:" + geo);
        try {
            Intent intent = new Intent(this, OldHouseSplitMapActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            // The survey number is read from the geo argument, and attr is what goes out as
            // EXTRA_MAP_COOR.
            JSONObject attrJson = new JSONObject(geo);
            String surveyId = String.valueOf(attrJson.get("collection_survey_num"));
            intentLike.putExtra("EXTRA_MAP_COOR", attr);
            intentLike.putExtra("EXTRA_TASK_COOR", mTaskCoor);
            // Any failure jumps to the catch, which shows a toast instead of opening the next
            // screen. Failures include bad JSON, a missing key, a survey number with no entry in
            // mQueryString, or an object that is not a QueryOldHouseBean.
            QueryOldHouseBean data = (QueryOldHouseBean) mQueryString.get(surveyId).getObject();
            intentLike.putExtra("EXTRA_OLD_HOUSE_ID", data.getId());
            intentLike.putExtra("EXTRA_OLD_HOUSE_BH", data.getCollection_survey_num());
            intentLike.putExtra("EXTRA_OLD_HOUSE_QUERY_DATA", data);
            // Request code 1004 is the one onActivityResult matches to reload the map after a cut.
            startActivityForResult(intent, 1004);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "发生错误，无法进行调查编辑");
        }
    }

    @JavascriptInterface
    public void jumpHouseEdit(String geographies, String attr) {
        LogUtil.d("图属分离、只编辑模式：jumpHouseEdit:" + geographies + "----" + attr);
        try {
            // Here the survey number comes from attr, and geographies is sent as the map
            // coordinate.
            JSONObject attrJson = new JSONObject(attr);
            String surveyId = String.valueOf(attrJson.get("collection_survey_num"));
            QueryOldHouseBean data = (QueryOldHouseBean) mQueryString.get(surveyId).getObject();
            Intent intent = new Intent(this, OldHouseEditMapActivity.class);
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("EXTRA_MAP_COOR", geographies);
            intentLike.putExtra("EXTRA_TASK_COOR", mTaskCoor);
            intentLike.putExtra("EXTRA_OLD_HOUSE_ID", data.getId());
            intentLike.putExtra("EXTRA_OLD_HOUSE_BH", data.getCollection_survey_num());
            intentLike.putExtra("EXTRA_OLD_HOUSE_QUERY_DATA", data);
            startActivityForResult(intent, IntentConstant.EDIT_HOUSE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.shortToast(this, "发生错误，无法进行调查编辑");
        }
    }

    @JavascriptInterface
    public String getSurveyType() {
        // Lets the web page read the entry type that this activity got from its intent.
        return mEntryType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to the same reload. A cancelled result or any other code leaves
        // the map as it is.
        if (requestCode == 1004
                && resultCode == RESULT_OK) {
            reloadMapLayer(null);
        } else if (requestCode == IntentConstant.EDIT_HOUSE
                && resultCode == RESULT_OK) {
            reloadMapLayer(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static task coordinate so it does not carry over to a later screen.
        OldHouseTaskCoorUtil.reset();
    }
}
