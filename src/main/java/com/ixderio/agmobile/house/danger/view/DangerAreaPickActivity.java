/*
 * Presents a form for choosing a province, city and county, and, when a county code is passed in,
 * a town and village as well. It then either returns the chosen village code to the caller or
 * records the county choice and opens a map or list screen for it. initArguments reads the intent
 * extras, and onFormLoaded pre-fills and locks widgets according to the user's organization rank
 * or the passed codes. onValueChange reloads child-level lists as picks change, and submit
 * validates the picks. For a county pick, submit stores it under LAST_AREA_PICK, fetches the
 * area's coordinates, resolves its id and label, refreshes tag lists and possibly the environment,
 * and then opens the next page. The shared items list holds the most recently loaded child level,
 * and the per-user pick history is kept through DangerAreaHistoryDao.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.organization.model.Organization;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.ui.progressdialog.DefaultProgressDialogMaker;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.view.check.DangerSampleMapActivity;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.task.view.WaterTaskObjectChangeActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgFormActivity;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.model.NfpcAreaBean;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.remote.AgDictLocalDataSource;
import com.ixderio.common.dict.web.WebDictRepository;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.offline.model.DangerAreaHistoryBean;
import com.ixderio.common.offline.model.DangerAreaHistoryDao;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DangerAreaPickActivity extends AgFormActivity implements WidgetListener{

    /**
     * Dictionary source used for city lookups, for loading the next area level remotely and for
     * resolving an area's id and label from its code.
     */
    private AgDictRepository mAgDictRepository;

    // 传递进来的行政区划参数
    private String divisionCodeProvince;
    private String divisionCodeCity;
    private String divisionCodeCounty;

    // 当前用户的机构级别（orgRank）
    private int mCount;
    /**
     * Task type read from EXTRA_TYPE. Type 1 also refreshes the tag lists, types 4 and 6 open
     * dedicated screens, and types 2, 3, 5 and 7 choose the add types passed on.
     */
    private int mType = 1;

    /**
     * Adapter, DAO and views below exist only after initHistoryView runs, which happens when
     * mCount is below 3.
     */
    private DangerAreaHistoryAdapter historyAdapter;
    private DangerAreaHistoryDao historyDao;
    // 行政区划选择历史
    private RecyclerView historyRecyclerView;
    private LinearLayout emptyLayout;
    private BaseFormWidget provinceWidget;
    private BaseFormWidget cityWidget;
    private BaseFormWidget countyWidget;

    /**
     * Separator for the LAST_AREA_PICK record. It contains no regex metacharacters, so
     * String.split treats it literally.
     */
    private final String SPLIT_TAG = "<tag>";
    /**
     * True only while onFormLoaded restores the last pick, so onValueChange ignores the changes
     * that setValue triggers. It is reset to false before onFormLoaded finishes.
     */
    private boolean isSameUserLastArea = false;
    /**
     * Copy of the LAST_AREA_PICK value as this screen last read or wrote it; onResume compares it
     * with the stored value.
     */
    private String lastAreaPick = "";
    private SharedPreferencesUtil preferences = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
    private int mDangerType = 101;

    @Override
    protected void initView() {
        super.initView();
        // The dialog is created once here. Every handler checks for null and isShowing before
        // dismissing it, so a double dismiss is harmless.
        DefaultProgressDialogMaker maker = new DefaultProgressDialogMaker();
        maker.setContent(getResources().getString(R.string.progressdialog_please_wait));
        progressDialog = maker.makeDialog(this);
    }

    private Dialog progressDialog;

    @Override
    protected void initArguments() {
        super.initArguments();
        // Selects the form definition whose widgets are looked up below by the codes province,
        // city, xzqdm, town and village.
        mFormCode = "FORM_AREA_PICK";
        mAgDictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());

        mTitleText = getIntent().getStringExtra(EXTRA_TITLE);
        // Falls back to 0 when the extra is missing, not to the field's initial value of 1.
        mType = getIntent().getIntExtra("EXTRA_TYPE", 0);
        divisionCodeProvince = getIntent().getStringExtra("EXTRA_DIVISIONCODE_P");
        divisionCodeCity = getIntent().getStringExtra("EXTRA_DIVISIONCODE_C");
        divisionCodeCounty = getIntent().getStringExtra("EXTRA_DIVISIONCODE_X");
        mDangerType = getIntent().getIntExtra("EXTRA_DANGERTYPE", 101);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        mFormPresenter.addWidgetListener(this);
        btn_save.setVisibility(View.GONE);
        btn_submit.setText("确定");
        // Reset before the rank is derived, so a non-numeric orgRank leaves the most permissive
        // level, 0.
        mCount = 0;

        BaseFormWidget wProvince = mFormPresenter.getWidget("province");
        BaseFormWidget wCity = mFormPresenter.getWidget("city");
        BaseFormWidget wCounty = mFormPresenter.getWidget("xzqdm");

        // Without a passed county code, widgets are unlocked and filled according to the user's
        // rank and the last saved pick.
        if (!StringUtil.isNotNull(divisionCodeCounty)) {
            RealmList<Organization> organization = LoginManager.getInstance().getCurrentUser().getOrganizations();
            // Only the first organization counts. With no organizations the rank is "0", and a
            // non-numeric rank is caught, leaving mCount at 0.
            String orgRank = (organization != null && organization.size() > 0)
                    ? organization.get(0).getOrgRank() : "0";
            try {
                mCount = Integer.parseInt(orgRank);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lastAreaPick = preferences.getString("LAST_AREA_PICK", "");
            String[] lastAreaPickValues = null;
            if (StringUtil.isNotNull(lastAreaPick)) {
                lastAreaPickValues = lastAreaPick.split(SPLIT_TAG);
            }
            // 用户匹配
            isSameUserLastArea = lastAreaPickValues != null
                    && lastAreaPickValues.length == 4
                    && StringUtil.isTwoStringEqual(lastAreaPickValues[0], LoginManager.getInstance().getCurrentUser().getUserId());

            // Rank 0 can change the province and gets the saved province back, or an empty value
            // otherwise.
            if (mCount < 1) {
                wProvince.setEnable(true);
                if (isSameUserLastArea) {
                    wProvince.setValue(lastAreaPickValues[1]);
                } else {
                    wProvince.setValue("");
                }
            }

            // Below rank 2 the city is editable. When restoring, the county list is filled from
            // the restored city's children before the county value is set, so that the value can
            // match an entry.
            if (mCount < 2) {
                wCity.setEnable(true);
                if (isSameUserLastArea) {
                    wCity.setValue(lastAreaPickValues[2]);
                    CityBean cityBean = mAgDictRepository.getCityByValue(String.valueOf(wCity.getValue()));
                    if (cityBean != null) {
                        wCounty.initData(cityBean.getChildren());
                    }
                    wCounty.setValue(lastAreaPickValues[3]);
                } else {
                    wCity.setValue("");
                }
            } else if (mCount < 3) {
                CityBean cityBean = mAgDictRepository.getCityByValue(String.valueOf(wCity.getValue()));
                if (cityBean != null) {
                    wCounty.initData(cityBean.getChildren());
                }
                if (isSameUserLastArea) {
                    wCounty.setValue(lastAreaPickValues[3]);
                }
            } else {
                CityBean cityBean = mAgDictRepository.getCityByValue(String.valueOf(wCity.getValue()));
                if (cityBean != null) {
                    wCounty.initData(cityBean.getChildren());
                    ((NewAGMultiCheck) wCounty.getView()).setSelection(0);
                    wCounty.setEnable(false);
                }
            }
            // Cleared so that later user edits reach the reload logic in onValueChange.
            isSameUserLastArea = false;
        } else {
            // 如果有传递进来的参数，那么子一级的数据可选
            mCount = 3;
            wCounty.setEnable(false);
            wProvince.setValue(divisionCodeProvince);
            wCity.setValue(divisionCodeCity);
            CityBean cityBean = mAgDictRepository.getCityByValue(String.valueOf(wCity.getValue()));
            if (cityBean != null) {
                wCounty.initData(cityBean.getChildren());
            }
            wCounty.setValue(divisionCodeCounty);
            BaseFormWidget wNfpcTown = mFormPresenter.getWidget("town");
            BaseFormWidget wNfpcVillage = mFormPresenter.getWidget("village");
            wNfpcTown.setVisible(true);
            wNfpcVillage.setVisible(true);
            // 加载乡镇数据
            progressDialog.show();
            mAgDictRepository.getListByPcCode(divisionCodeCounty)
                    .subscribe(this::handleNfpcTownResult, this::handleTownError);
        }

        // mCount 小于 3 时显示行政区划选择历史
        if (mCount < 3) {
            // Hides the form's own buttons, because the history footer supplies its own confirm
            // button.
            btn_container.setVisibility(View.GONE);
            initHistoryView();
        }
        // UserConstant.orgRank must hold a numeric string. Above 2, the prefilled values are
        // submitted at once without user input.
        if (Integer.parseInt(UserConstant.orgRank) > 2){
            submit();
        }
    }

    /**
     * Reused by every result handler, so it holds whichever level loaded last. buildAreaBean
     * searches it for the submitted county code.
     */
    ArrayList<DictItem> items = new ArrayList<>();

    /**
     * Maps each town's code, name and parent code into a DictItem for the town widget. An empty or
     * null list only shows a toast.
     */
    private void handleNfpcTownResult(ApiResult<List<NfpcAreaBean>> apiResult) throws Exception {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        final List<NfpcAreaBean> areas = apiResult.getData();
        if (areas != null && areas.size() > 0) {
            items.clear();
            for (NfpcAreaBean area : areas) {
                DictItem child = new DictItem();
                child.setValue(area.getCode());
                child.setLabel(area.getName());
                child.setParentTypeCode(area.getParentCode());
                items.add(child);
            }
            BaseFormWidget wNfpcTown = mFormPresenter.getWidget("town");
            wNfpcTown.initData(items);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    /**
     * Only logs and hides the dialog, leaving the town list as it was.
     */
    private void handleTownError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Inflates the footer with the history list, confirm button and clear link. The three area
     * widgets are cached here for onSureClick.
     */
    private void initHistoryView() {
        historyDao = new DangerAreaHistoryDao();
        View historyView = View.inflate(this, R.layout.view_danger_history_area, null);
        Button sureBtn = historyView.findViewById(R.id.btn_sure);
        TextView clearHistoryTv = historyView.findViewById(R.id.tv_clear);
        historyRecyclerView = historyView.findViewById(R.id.rv_content);
        historyAdapter = new DangerAreaHistoryAdapter(this);
        historyRecyclerView.setAdapter(historyAdapter);
        emptyLayout = historyView.findViewById(R.id.ll_empty);
        refreshHistory();
        provinceWidget = mFormPresenter.getWidget("province");
        cityWidget = mFormPresenter.getWidget("city");
        countyWidget = mFormPresenter.getWidget("xzqdm");
        sureBtn.setOnClickListener(this::onSureClick);
        clearHistoryTv.setOnClickListener(this::onClearClick);
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick);
        mFooterContainer.addView(historyView);
    }

    /**
     * Submits first with the widget values and then records them. insertHistory silently skips an
     * incomplete choice.
     */
    private void onSureClick(View v) {
        submit();
        insertHistory(String.valueOf(provinceWidget.getValue()),
                String.valueOf(cityWidget.getValue()),
                String.valueOf(countyWidget.getValue()),
                ((NewAGMultiCheck) provinceWidget.getView()).getLabel(),
                ((NewAGMultiCheck) cityWidget.getView()).getLabel(),
                ((NewAGMultiCheck) countyWidget.getView()).getLabel());
    }

    /**
     * Deletes only the current user's history, then reloads the list so the empty view shows.
     */
    private void onClearClick(View v) {
        historyDao.clear(LoginManager.getInstance().getCurrentUser().getUserId());
        refreshHistory();
    }

    /**
     * Submits the stored codes directly; submit uses them only when all three are non-empty.
     */
    private void onHistoryItemClick(View v, int position, DangerAreaHistoryBean data) {
        submit(data.getProvince(), data.getCity(), data.getXzqdm());
    }

    /**
     * Loads the current user's entries and switches between the list and the empty placeholder.
     */
    private void refreshHistory() {
        List<DangerAreaHistoryBean> datas = historyDao.query(LoginManager.getInstance().getCurrentUser().getUserId());
        historyAdapter.setDatas(datas);
        historyAdapter.notifyDataSetChanged();
        if (datas == null || datas.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onValueChange(BaseFormWidget baseFormWidget, Object value, @Nullable Object extra, boolean flag) {
        // Each level clears or reloads the level below it; changes made during the restore in
        // onFormLoaded are skipped.
        String elementCode = baseFormWidget.getElement().getElementCode();
        if (isSameUserLastArea) {
            // 用户匹配上次选择
            return;
        }
        if (StringUtil.isTwoStringEqual(elementCode, "province")) {
            // The county depends on the city, so both its value and its options are cleared when
            // the province changes.
            mFormPresenter.getWidget("xzqdm").setValue("");
            mFormPresenter.getWidget("xzqdm").initData(new ArrayList<>());
        } else if (StringUtil.isTwoStringEqual(elementCode, "city")) {
            // The extra is the selected dictionary item; null means the selection was cleared and
            // nothing is reloaded.
            IDictItem dictItem = (IDictItem) extra;
            if (dictItem == null) {
                return;
            }
            // Below level 3 the counties are fetched remotely by the city's id; otherwise the city
            // item's own children are used.
            if (mCount < 3) {
                progressDialog.show();
                mAgDictRepository.saveNextLevelAreaDic(mAgDictRepository.getCityIdByValue(dictItem.getValue()))
                        .subscribe(this::handleCommonCountyResult, this::handleCountyError);
            } else {
                mFormPresenter.getWidget("xzqdm").initData(dictItem.getChildren());
            }
        } else if (StringUtil.isTwoStringEqual(elementCode, "town")) {
            IDictItem dictItem = (IDictItem) extra;
            if (dictItem == null) {
                return;
            }
            progressDialog.show();
            // With a passed county, villages come from the town's code; otherwise they are fetched
            // by the town's id from the local dictionary.
            if (StringUtil.isNotNull(divisionCodeCounty)) {
                mAgDictRepository.getListByCode(dictItem.getValue())
                        .subscribe(this::handleNfpcVillageResult, this::handleNfpcVillageError);
            } else {
                mAgDictRepository.saveNextLevelAreaDic(mAgDictRepository.getTownIdByValue(dictItem.getValue()))
                        .subscribe(this::handleCommonVillageResult, this::handleCommonVillageError);
            }
        }
    }

    /**
     * Maps value, id and label into the county list. The ids kept here let buildAreaBean use them
     * without another lookup.
     */
    private void handleCommonCountyResult(ApiResult<List<CommonAreaBean>> apiResult) throws Exception {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        final List<CommonAreaBean> areas = apiResult.getData();
        if (areas != null && areas.size() > 0) {
            items.clear();
            for (CommonAreaBean area : areas) {
                DictItem child = new DictItem();
                child.setValue(area.getValue());
                child.setId(area.getId());
                child.setLabel(area.getLabel());
                items.add(child);
            }
            mFormPresenter.getWidget("xzqdm").initData(items);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    /**
     * Logs and hides the dialog; the county list keeps its previous contents.
     */
    private void handleCountyError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same mapping as the town handler, filling the village widget.
     */
    private void handleNfpcVillageResult(ApiResult<List<NfpcAreaBean>> apiResult) throws Exception {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        final List<NfpcAreaBean> areas = apiResult.getData();
        if (areas != null && areas.size() > 0) {
            items.clear();
            for (NfpcAreaBean area : areas) {
                DictItem child = new DictItem();
                child.setValue(area.getCode());
                child.setLabel(area.getName());
                child.setParentTypeCode(area.getParentCode());
                items.add(child);
            }
            BaseFormWidget wNfpcVillage = mFormPresenter.getWidget("village");
            wNfpcVillage.initData(items);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    private void handleNfpcVillageError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the village widget with value, id and label, replacing the shared items.
     */
    private void handleCommonVillageResult(ApiResult<List<CommonAreaBean>> apiResult) throws Exception {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        final List<CommonAreaBean> areas = apiResult.getData();
        if (areas != null && areas.size() > 0) {
            items.clear();
            for (CommonAreaBean area : areas) {
                DictItem child = new DictItem();
                child.setValue(area.getValue());
                child.setId(area.getId());
                child.setLabel(area.getLabel());
                items.add(child);
            }
            mFormPresenter.getWidget("village").initData(items);
        } else {
            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
        }
    }

    private void handleCommonVillageError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void submit() {
        submit(null, null, null);
    }

    @SuppressLint("CheckResult")
    protected void submit(String province, String city, String xzqdm) {
        String temProvince = String.valueOf(mFormPresenter.getWidget("province").getValue());
        String temCity = String.valueOf(mFormPresenter.getWidget("city").getValue());
        String temXzqdm = String.valueOf(mFormPresenter.getWidget("xzqdm").getValue());
        // If any argument is null or empty, all three are replaced by the widget values together,
        // so codes from two sources are never mixed.
        if (!StringUtil.isNotEmpty(province) || !StringUtil.isNotEmpty(city) || !StringUtil.isNotEmpty(xzqdm)) {
            province = temProvince;
            city = temCity;
            xzqdm = temXzqdm;
        }
        // Passed-county mode needs the province, city, county and town labels and a village value.
        // It returns the village code with the five labels joined by spaces, such as "P C X T V".
        if (StringUtil.isNotNull(divisionCodeCounty)) {
            String pLabel = ((NewAGMultiCheck) mFormPresenter.getWidget("province").getView()).getLabel();
            String cLabel = ((NewAGMultiCheck) mFormPresenter.getWidget("city").getView()).getLabel();
            String xLabel = ((NewAGMultiCheck) mFormPresenter.getWidget("xzqdm").getView()).getLabel();
            String tLabel = ((NewAGMultiCheck) mFormPresenter.getWidget("town").getView()).getLabel();
            String vLabel = ((NewAGMultiCheck) mFormPresenter.getWidget("village").getView()).getLabel();
            String tValue = String.valueOf(mFormPresenter.getWidget("town").getValue());
            String vValue = String.valueOf(mFormPresenter.getWidget("village").getValue());
            if (StringUtil.isNotNull(pLabel) && StringUtil.isNotNull(cLabel)
                    && StringUtil.isNotNull(xLabel) && StringUtil.isNotNull(tLabel) && StringUtil.isNotNull(vValue)) {
                Intent data = getIntent();
                String divisionName = pLabel + " " + cLabel + " " + xLabel + " " + tLabel + " " + vLabel;
                data.putExtra("EXTRA_DIVISIONCODE", vValue);
                data.putExtra("EXTRA_DIVISIONNAME", divisionName);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                ToastUtil.shortToast(getApplicationContext(), "选择完整的区划才可进行精确搜索");
            }
        } else {
            // County mode needs all three codes; the pick is saved and the coordinate request
            // starts the chain that ends in openNextPage.
            if (StringUtil.isNotNull(xzqdm) && StringUtil.isNotNull(city) && StringUtil.isNotNull(province)) {
                progressDialog.show();
                // Record layout is userId, province, city and county joined by SPLIT_TAG, the same
                // four parts that onFormLoaded and onResume split.
                StringBuilder buffer = new StringBuilder();
                buffer.append(LoginManager.getInstance().getCurrentUser().getUserId());
                buffer.append(SPLIT_TAG);
                buffer.append(province);
                buffer.append(SPLIT_TAG);
                buffer.append(city);
                buffer.append(SPLIT_TAG);
                buffer.append(xzqdm);
                preferences.setString("LAST_AREA_PICK", buffer.toString());
                lastAreaPick = buffer.toString();
                // Effectively final copy so both lambdas can capture the county code.
                String areaId = xzqdm;
                new WebDictRepository().getAreaCoor(areaId)
                        .subscribe(jsonObjectApiResult -> onAreaCoorResult(areaId, jsonObjectApiResult),
                                throwable -> onAreaCoorError(areaId, throwable));
            } else {
                ToastUtil.shortToast(getApplicationContext(), "省、市、区县均选择才可查看排查信息");
            }
        }
    }

    /**
     * A failed or empty response gives an empty coordinate string, and the flow still continues.
     */
    private void onAreaCoorResult(String areaId, ApiResult<String> apiResult) throws Exception {
        String taskCoor = "";
        if (apiResult.isSuccess() && apiResult.getData() != null) {
            taskCoor = apiResult.getData();
        }
        buildAreaBean(areaId, taskCoor);
    }

    /**
     * A failed request still goes on, with empty coordinates.
     */
    private void onAreaCoorError(String areaId, Throwable throwable) throws Exception {
        buildAreaBean(areaId, "");
        throwable.printStackTrace();
    }

    @SuppressLint("CheckResult")
    private void buildAreaBean(String areaId, String taskCoor) {
        // Looks for the county in the last loaded list first. If it is not there, such as after a
        // history click, the id and label come from the dictionary repository.
        DictItem dictItem = null;
        for (DictItem item : items) {
            if (StringUtil.isTwoStringEqual(item.getValue(), areaId)) {
                dictItem = item;
                break;
            }
        }
        CommonAreaBean area = new CommonAreaBean();
        area.setValue(areaId);
        if (dictItem == null) {
            String id = mAgDictRepository.getXzqdmIdByValue(areaId);
            String label = mAgDictRepository.getXzqdmLabelByValue(areaId);
            area.setId(id);
            area.setLabel(label);
        } else {
            area.setId(dictItem.getId());
            area.setLabel(dictItem.getLabel());
        }
        handleAreaSelected(area, taskCoor);
    }

    @SuppressLint("CheckResult")
    private void handleAreaSelected(CommonAreaBean area, String taskCoor) {
        // Nothing happens for a missing area code, and the progress dialog is left as it is.
        if (area == null || StringUtil.isNull(area.getValue())) {
            return;
        }

        RealmList<Organization> organization = LoginManager.getInstance().getCurrentUser().getOrganizations();
        // The first organization's unit code is compared by its first six characters. For example,
        // unit "440106001" and area "440106" match, so the dictionary is not cached again.
        String unitGbSysCode = (organization != null && organization.size() > 0)
                ? organization.get(0).getUnitGbSysCode() : "";

        // 所选区域与用户所在单位区划相同时，不缓存行政区划字典
        if (StringUtil.isNull(unitGbSysCode) || unitGbSysCode.length() < 6
                || !StringUtil.isTwoStringEqual(area.getValue(), unitGbSysCode.substring(0, 6))) {
            mAgDictRepository.saveAreaDicFromAreaId(area)
                    .subscribe(DangerAreaPickActivity::ignoreResult, Throwable::printStackTrace);
        }

        WebDictRepository webDictRepository = new WebDictRepository();
        // Only type 1 refreshes the tag lists "1" and "2" into static TaskUtil fields. The
        // requests run alongside the rest of the flow and are not awaited.
        if (mType == 1) {
            webDictRepository.getTagList(area.getValue(), "1")
                    .subscribe(DangerAreaPickActivity::onTagListReceived, Throwable::printStackTrace);
            webDictRepository.getTagList(area.getValue(), "2")
                    .subscribe(DangerAreaPickActivity::onTagCountListReceived, Throwable::printStackTrace);
        }

        // For these roles the next page opens only after the environment update succeeds; a
        // failure shows a toast and stays here.
        boolean isTownUser = UserConstant.isAdmin || UserConstant.isDanger_Admin || UserConstant.isDistrict
                || UserConstant.isDanger_District || UserConstant.isOrdinary || UserConstant.isDanger_Ordinary;
        if (isTownUser) {
            // 先更新所选区域的环境配置，再跳转
            new WebLayerRepository().updateEnvironment(area.getValue(), this)
                    .subscribe(apiResult -> onEnvironmentLoaded(area, taskCoor, apiResult),
                            this::onEnvironmentError);
        } else {
            openNextPage(area, taskCoor);
        }
    }

    /**
     * Stores the tag list only on a successful response; otherwise the previous static value is
     * kept.
     */
    private static void onTagListReceived(ApiResult listApiResult) throws Exception {
        if (listApiResult != null && listApiResult.isSuccess()) {
            TaskUtil.tagList = (List) listApiResult.getData();
        }
    }

    /**
     * Same as above for the second tag list, kept in a separate static field.
     */
    private static void onTagCountListReceived(ApiResult listApiResult) throws Exception {
        if (listApiResult != null && listApiResult.isSuccess()) {
            TaskUtil.tagList_cou = (List) listApiResult.getData();
        }
    }

    /**
     * Reads province, city and zoneInfo from the JSON response, updates HouseUrlManager and then
     * navigates. An unsuccessful result only hides the dialog.
     */
    private void onEnvironmentLoaded(CommonAreaBean area, String taskCoor, ApiResult<String> apiResult) throws Exception {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (apiResult.isSuccess() && apiResult.getData() != null) {
            JSONObject result = new JSONObject(apiResult.getData());
            String province = result.getString("province");
            String city = result.getString("city");
            String zoneInfo = result.getString("zoneInfo");

            HouseUrlManager.zoneInfo = zoneInfo;
            HouseUrlManager.resetMapUrl(province, city);

            openNextPage(area, taskCoor);
        }
    }

    /**
     * Hides the dialog and shows a toast; the user stays on this screen.
     */
    private void onEnvironmentError(Throwable throwable) throws Exception {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ToastUtil.shortToast(this, "获取行政区编号错误");
        throwable.printStackTrace();
    }

    /**
     * 跳转到下一个界面
     *
     * @param area 所选区域
     */
    private void openNextPage(CommonAreaBean area, String taskCoor) {
        // Dismissed here too, because the non-environment path reaches this method with the dialog
        // still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // finish() does not return, so the code below still builds and starts the next activity.
        if (mCount >= 4) {
            finish();
        }
        // The investigation map is the default target; users with the check role get the sample
        // map instead.
        Intent intent = new Intent(this, DangerInvestigationMapActivity.class);
        if (UserConstant.isDanger_Check) {
            intent = new Intent(this, DangerSampleMapActivity.class);
        }
        Map<String, String> filterMap = new HashMap<>();
        // The filter value is wrapped in single quotes, for example "'440106'", and the code is
        // also stored in MyTaskManager.
        filterMap.put("xzqdm", "'" + area.getValue() + "'");
        MyTaskManager.getInstance().setXzqdm(area.getValue());
        TaskUtil.taskCoor = taskCoor;
        // Type 6 opens the list as a leader with add type 8 and the danger type. Type 4 opens the
        // object change screen with add type 7.
        if (mType == 4 || mType == 6) {
            if (mType == 6) {
                intent = new Intent(this, DangerListActivity.class);
                intent.putExtra("EXTRA_ADDTYPES", toIntegerList(8));
                intent.putExtra("EXTRA_ISLEADER", true);
                intent.putExtra("EXTRA_DANGERTYPE", mDangerType);
            } else {
                intent = new Intent(this, WaterTaskObjectChangeActivity.class);
                intent.putExtra("EXTRA_ADDTYPES", toIntegerList(7));
                intent.putExtra("EXTRA_ISLEADER", false);
            }
            intent.putExtra("EXTRA_TASKTYPE", mType + "");
            intent.putExtra("EXTRA_TITLE", area.getLabel());
            intent.putExtra("EXTRA_AREA_ID", area.getValue());
            startActivity(intent);
        } else {
            // The title, filter, task type, area and danger type go onto the IntentLike obtained
            // from getClearIntentLike; the activity started is the one chosen above.
            IntentLike intentLike = IntentLike.getClearIntentLike();
            intentLike.putExtra("EXTRA_TITLE", area.getLabel());
            intentLike.putExtra("EXTRA_FILTER_PARAMS", (HashMap) filterMap);
            intentLike.putExtra("EXTRA_TASKTYPE", mType + "");
            intentLike.putExtra("EXTRA_AREA_ID", area.getValue());
            intentLike.putExtra("EXTRA_DANGERTYPE", mDangerType);
            if (mType == 5 || mType == 7) {
                intentLike.putExtra("EXTRA_ADDTYPES", toIntegerList(8));
                intentLike.putExtra("EXTRA_ADDTYPES", toIntegerList(new int[]{0, 1}));
            } else {
                // Type 2 gives add types [2], type 3 gives [3], and every other type gives [0, 1].
                switch (mType) {
                    case 2:
                        intentLike.putExtra("EXTRA_ADDTYPES", toIntegerList(2));
                        break;
                    case 3:
                        intentLike.putExtra("EXTRA_ADDTYPES", toIntegerList(3));
                        break;
                    default:
                        intentLike.putExtra("EXTRA_ADDTYPES", toIntegerList(0, 1));
                        break;
                }
            }
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Counts every index where the substring starts, including overlapping ones. For example,
     * "aaa" with "aa" matches at 0 and 1, giving 2, and an empty substring counts
     * content.length().
     */
    public static int strCount(String content, String character) {
        int count = 0;
        for (int i = 0; i < content.length(); i++) {
            if (i == content.indexOf(character, i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Boxes the varargs into a new ArrayList; toIntegerList(0, 1) yields [0, 1].
     */
    private static ArrayList<Integer> toIntegerList(int... index) {
        ArrayList<Integer> intList = new ArrayList<>();
        for (int i : index) {
            intList.add(i);
        }
        return intList;
    }


    /**
     * A matching province, city and county triple is re-saved with a new search time and no list
     * refresh. Otherwise a new entry labelled "p/c/x" is inserted and the list reloaded.
     */
    protected void insertHistory(String provinceValue, String cityValue, String countyValue, String p, String c, String x) {
        if (StringUtil.isNotNull(countyValue) && StringUtil.isNotNull(cityValue) && StringUtil.isNotNull(provinceValue)) {
            List<DangerAreaHistoryBean> datas = historyAdapter.getDatas();
            if (datas != null && !datas.isEmpty()) {
                for (DangerAreaHistoryBean bean : datas) {
                    if (StringUtil.isTwoStringEqual(bean.getProvince(), provinceValue) && StringUtil.isTwoStringEqual(bean.getCity(), cityValue) && StringUtil.isTwoStringEqual(bean.getXzqdm(), countyValue)) {
                        bean.setSearchTime(System.currentTimeMillis());
                        historyDao.insert(bean);
                        return;
                    }
                }
            }
            String label = p + "/" + c + "/" + x;
            DangerAreaHistoryBean bean = new DangerAreaHistoryBean(provinceValue, cityValue, countyValue, label);
            historyDao.insert(bean);
            refreshHistory();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If another screen stored a different pick since this one last did, this screen restarts
        // with the same intent. Below rank 3 the stored pick is also added to the history here.
        if (StringUtil.isNotNull(lastAreaPick)) {
            if (!StringUtil.isTwoStringEqual(lastAreaPick, preferences.getString("LAST_AREA_PICK", ""))) {
                finish();
                startActivity(getIntent());
                int i = Integer.parseInt(UserConstant.orgRank);
                if (i < 3) {
                    String lastArea = preferences.getString("LAST_AREA_PICK", "");
                    // Only a four-part record is used. Labels missing from the local dictionary
                    // become empty strings, so a label may read like "P//X".
                    String[] lastStrs = lastArea.split(SPLIT_TAG);
                    if (lastStrs.length == 4) {
                        AgDictLocalDataSource kit = new AgDictLocalDataSource();
                        String p = "";
                        if (kit.getProvinceLabelByValue(lastStrs[1]) != null) {
                            p = kit.getProvinceLabelByValue(lastStrs[1]);
                        }
                        String c = "";
                        if (kit.getCityByValue(lastStrs[2]) != null) {
                            c = kit.getCityByValue(lastStrs[2]).getLabel();
                        }
                        String x = "";
                        if (kit.getXzqdmByValue(lastStrs[3]) != null) {
                            x = kit.getXzqdmByValue(lastStrs[3]).getLabel();
                        }
                        insertHistory(lastStrs[1], lastStrs[2], lastStrs[3], p, c, x);
                    }
                }
            }
        }
    }

    /**
     * Discards the result of the background dictionary caching.
     */
    private static void ignoreResult(String s) throws Exception {
    }
}
