/*
 * A list page that loads one survey status either from the server through MyTaskRepository or, for
 * 待提交, from SubmitBean records on the device, and turns each row into a ListShowBean for its
 * adapter. The page arguments fix the status and the kind codes, and decide whether the list
 * follows an area or the current task. A filter changed on one page is handed to the hosting
 * activity for the other pages, and two flags keep it from bouncing back. Loaded totals update the
 * tab badge and MyTaskManager, and a tap opens the matching form, with a reload on return.
 */
package com.ixderio.agmobile.house.task.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.task.source.MyTaskRepository;
import com.ixderio.agmobile.house.task.source.TaskExportRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.task.view.adapter.MySubmitDataAdapter;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.QG_WatFacTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.WatFacTableActivity;
import com.ixderio.agmobile.house.waterpipe.view.WatPipeTableActivity;
import com.ixderio.agmobile.house.mylocal.MyLocalListAdapter;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ListShowBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.ixderio.common.offline.model.ExpandSynDao;
import com.ixderio.common.offline.model.SubmitBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One page of MyTaskCompleteStatusListActivity: the objects of the current task (or of the area
 * EXTRA_AREA_ID) in one survey status (0 未调查, 1 调查中, 2 已调查) from the server, or (3 待提交)
 * the records of the list's kind saved on the device and not submitted yet. type: 0/1 houses,
 * 2 roads, 3 bridges, 4 water facilities.
 */
public class MyTaskCompleteStatusListArrayFragment extends BaseViewListFragment<ListShowBean> {

    /**
     * Indexed by object type code 0 to 5; a code outside that range gets an empty label in toItem.
     */
    private static final String[] KINDS = {"城镇房屋", "农村房屋", "市政道路", "市政桥梁", "供水设施", "供水管线"};

    private final MyTaskRepository repository = new MyTaskRepository();
    private int examineStatus;
    private int mPage;
    private String mAreaCode;
    private int type;
    private boolean isInit = true;
    private boolean isOtherFilterChange = false;

    /**
     * Values go into the arguments bundle so they survive the fragment being recreated;
     * initArguments reads them back.
     */
    public static MyTaskCompleteStatusListArrayFragment newInstance(int examineStatus, int page, String areaCode, int type) {
        MyTaskCompleteStatusListArrayFragment fragment = new MyTaskCompleteStatusListArrayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("examineStatus", examineStatus);
        bundle.putInt("page", page);
        bundle.putString("areaCode", areaCode);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The 待提交 page: the kind follows the current task's type. */
    public static MyTaskCompleteStatusListArrayFragment newInstance(int examineStatus, int page) {
        int taskType = MyTaskManager.getInstance().getMyTaskType();
        // Task type 0 (none) or 1 maps to the house kind 0; 2, 3 and 4 keep their value, and
        // areaCode stays null so the page follows the current task.
        return newInstance(examineStatus, page, null, taskType <= 1 ? 0 : taskType);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        examineStatus = getArguments().getInt("examineStatus", 0);
        mPage = getArguments().getInt("page", 0);
        mAreaCode = getArguments().getString("areaCode");
        type = getArguments().getInt("type", 0);
    }

    @Override
    protected BaseViewListAdapter<ListShowBean> initAdapter() {
        return examineStatus == 3 ? new MySubmitDataAdapter(getContext()) : new MyLocalListAdapter(getContext());
    }

    /**
     * Set before a filter from another page is applied; loadDatas clears it again after one load.
     */
    public void setOtherFilterChange(boolean otherFilterChange) {
        isOtherFilterChange = otherFilterChange;
    }

    /** A page another page hands its filter on to (loadDatasOtherPage) reloads even when the values stay the same. */
    @Override
    protected boolean isFilterChanged() {
        return isOtherFilterChange || super.isFilterChanged();
    }

    /** The number of rows loaded on this page. */
    public int getDataCount() {
        return mDatas.size();
    }

    @Override
    protected Observable<ApiResult<List<ListShowBean>>> loadDatas(int pageNo, int pageSize, Map<String, String> filterParams) {
        // Works on a copy, so removing object_type or adding lastAreaCode never alters the
        // caller's filter.
        Map<String, String> filter = filterParams == null ? new HashMap<>() : new HashMap<>(filterParams);
        // Only a load started on this page is passed to the other pages, not the first load and
        // not one handed over; otherwise each page would hand the filter back and forth.
        if (!isInit && !isOtherFilterChange && getActivity() instanceof MyTaskCompleteStatusListActivity) {
            ((MyTaskCompleteStatusListActivity) getActivity()).loadDatasOtherPage(mPage, filter);
        }
        isInit = false;
        isOtherFilterChange = false;
        if (examineStatus == 3) {
            // The device query runs on io and its result is delivered on the main thread.
            return Observable.fromCallable(() -> loadUnsubmitted(pageNo, pageSize))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        String taskId = null;
        // An area page asks by lastAreaCode, e.g. areaCode 110101 gives "xzqdm-110101", and leaves
        // taskId null; otherwise the current task's id is sent, which may itself be null.
        if (mAreaCode != null && !mAreaCode.isEmpty()) {
            filter.put("lastAreaCode", "xzqdm-" + mAreaCode);
        } else {
            taskId = MyTaskManager.getInstance().getMyTaskId();
        }
        // An object_type value from the filter replaces the kind's codes and is taken out of the
        // filter, so it is sent only as objectType.
        String objectTypes = filter.get("object_type");
        filter.remove("object_type");
        if (objectTypes == null || objectTypes.isEmpty()) {
            objectTypes = codes(type);
        }
        return repository.getTaskObjectList(pageNo, pageSize, taskId, examineStatus, objectTypes, filter)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    ApiResult<List<ListShowBean>> rows = new ApiResult<>();
                    rows.setSuccess(result.isSuccess());
                    rows.setMessage(result.getMessage());
                    List<ListShowBean> items = new ArrayList<>();
                    if (result.getData() != null) {
                        for (Map<String, String> row : result.getData()) {
                            items.add(toItem(row, null));
                        }
                    }
                    rows.setData(items);
                    // The server's total, not the number of rows on this page, is stored per
                    // status and shown on the tab.
                    if (result.getPageInfo() != null) {
                        rows.setPageInfo(result.getPageInfo());
                        MyTaskManager.getInstance().setTaskObjectTotal(examineStatus, result.getPageInfo().total);
                        setTabBadge(String.valueOf(result.getPageInfo().total));
                    }
                    return rows;
                });
    }

    /** The object type codes of a list kind. */
    private static String codes(int type) {
        // 2 and 3 map to themselves and 4 to water facilities plus pipes "4,5"; every other kind,
        // including 0 and 1, maps to both house codes "0,1".
        switch (type) {
            case 2:
            case 3:
                return String.valueOf(type);
            case 4:
                return "4,5";
            default:
                return "0,1";
        }
    }

    private ApiResult<List<ListShowBean>> loadUnsubmitted(int pageNo, int pageSize) {
        String loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
        ExpandSynDao<SubmitBean> dao = new ExpandSynDao<>();
        List<ListShowBean> all = new ArrayList<>();
        for (String code : codes(type).split(",")) {
            Map<String, String> query = new HashMap<>();
            query.put("userLoginName", loginName);
            query.put("type", code);
            List<SubmitBean> beans = dao.query(SubmitBean.class, query, "saveTime");
            for (SubmitBean bean : beans) {
                Map<String, String> row = new HashMap<>();
                JsonElement json = new JsonParser().parse(bean.getJson() == null ? "{}" : bean.getJson());
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        // Only primitive values are kept, as strings; nested objects, arrays and
                        // null values are dropped.
                        if (e.getValue().isJsonPrimitive()) row.put(e.getKey(), e.getValue().getAsString());
                    }
                }
                row.put("objectType", bean.getType());
                String bh = first(row, "bh");
                // A newly added record, or one whose JSON has no bh, is listed under its local id.
                row.put("bh", bean.isAdd() || bh.isEmpty() ? bean.getId() : bh);
                row.put("xzqdm", bean.getXzqdm());
                // Stores saveTime as text, so toItem can format it as a date the same way as
                // server times.
                row.put("dcsj", String.valueOf(bean.getSaveTime()));
                ListShowBean item = toItem(row, bean);
                all.add(item);
            }
        }
        // The badge counts all unsubmitted records, not just this page; it is posted to the UI
        // thread because this method runs on io.
        setTabBadgeLater(all.size());
        ApiResult<List<ListShowBean>> result = new ApiResult<>();
        result.setSuccess(true);
        // Paging is done in memory, counting pages from 1: 15 records with pageSize 10 give 10
        // rows on page 1, rows 10 to 14 on page 2 and none on page 3, since from is clamped to the
        // size.
        int from = Math.min(all.size(), (pageNo - 1) * pageSize);
        // The sublist is copied so the page does not hold a view of the full list.
        result.setData(new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        return result;
    }

    private void setTabBadgeLater(int count) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> setTabBadge(String.valueOf(count)));
        }
    }

    /**
     * Returns the value of the first key, in the order given, that is present and non-empty, or an
     * empty string.
     */
    private static String first(Map<String, String> row, String... keys) {
        for (String key : keys) {
            String v = row.get(key);
            if (v != null && !v.isEmpty()) return v;
        }
        return "";
    }

    private ListShowBean toItem(Map<String, String> row, SubmitBean local) {
        ListShowBean item = new ListShowBean();
        int objectType = 0;
        try {
            // A missing or non-numeric objectType leaves 0, the urban house kind.
            objectType = Integer.parseInt(row.get("objectType"));
        } catch (Exception ignored) {
        }
        item.setId(row.get("bh"));
        item.setType(objectType);
        item.setXzqdm(row.get("xzqdm"));
        item.setUserid(row.get("dcrId"));
        item.setStrtype(objectType < KINDS.length ? KINDS[objectType] : "");
        String fwlb = row.get("fwlb");
        // An urban house whose fwlb is "0120" gets type_more 1; every other row takes sslb as a
        // number, or 0 when it is absent or not numeric.
        item.setType_more(objectType == 0 && "0120".equals(fwlb) ? 1 : parse(row.get("sslb")));
        item.setLeftUpTv(first(row, "mc", "jzmc", "dlmc", "qlmc", "ssmc"));
        item.setLeftDownTv(first(row, "address", "dz"));
        item.setMarkTv("编号:" + first(row, "fwbh", "dlbh", "qlbh", "objbh", "bh"));
        item.setRightUpTv(first(row, "dcr"));
        String time = first(row, "dcsj", "updateTime");
        if (!time.isEmpty()) {
            try {
                // Millisecond times are shown as yyyy-MM-dd; text that is not a number, such as an
                // already formatted date, is shown as it is.
                item.setRightDownTv(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(time))));
            } catch (NumberFormatException e) {
                item.setRightDownTv(time);
            }
        }
        if (local != null) {
            item.setAdd(local.isAdd());
        }
        return item;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Opens the object's form; it may be edited while the task is not finished. */
    @Override
    public void onItemClick(View view, int position, ListShowBean item) {
        // Forms are editable unless the current task is finished (status 2); with no current task
        // the status reads 0, so they stay editable.
        boolean canEdit = MyTaskManager.getInstance().getStatus() != 2;
        Intent intent;
        switch (item.getType()) {
            case 1:
                // Type 1 opens the house form with "0130", while the default branch, for type 0
                // and any other code, picks "0120" or "0110" from type_more.
                intent = HouseTableActivity.getIntent(getActivity(), item.getId(), "0130", 3, canEdit, item.getXzqdm());
                break;
            case 2:
                intent = RoadFormActivity.getIntent(getActivity(), item.getId(), 3, canEdit, item.getUserid(), item.getXzqdm());
                // The road form also gets the added flag through IntentLike, besides the intent
                // extra set below.
                IntentLike.getIntentLike().putExtra("EXTRA_APPEAR_ISADD", item.isAdd());
                break;
            case 3:
                intent = BridgeTableActivity.getIntent(getActivity(), item.getId(), "", 3, canEdit, item.getXzqdm());
                break;
            case 4:
                // Sets the country-form flag from the object's xzqdm first, because the choice
                // between the two water facility forms reads it right after.
                HouseUrlManager.setIsCountryFormByXZQDM(item.getXzqdm());
                intent = HouseUrlManager.IS_COUNTRY_FORM
                        ? QG_WatFacTableActivity.getIntent(getActivity(), item.getId(), item.getUserid(), item.getType_more(), 3, canEdit)
                        : WatFacTableActivity.getIntent(getActivity(), item.getId(), item.getUserid(), item.getType_more(), 3, canEdit);
                break;
            case 5:
                intent = WatPipeTableActivity.getIntent(getActivity(), item.getId(), item.getUserid(), item.getType_more() + "", 3, canEdit, item.getXzqdm());
                break;
            default:
                intent = HouseTableActivity.getIntent(getActivity(), item.getId(), item.getType_more() == 1 ? "0120" : "0110", 3, canEdit, item.getXzqdm());
                break;
        }
        intent.putExtra("EXTRA_APPEAR_ISADD", item.isAdd());
        intent.putExtra("EXTRA_TASKID", MyTaskManager.getInstance().getMyTaskId());
        // Request code 1010 makes onActivityResult load the list again, whatever the result code.
        startActivityForResult(intent, 1010);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            loadDatas(true);
        }
    }

    /** Writes the 待提交 records of this page's kind to a file and tells where. */
    public void exportUnsubmitData() {
        if (examineStatus != 3) {
            return;
        }
        TaskExportRepository export = new TaskExportRepository();
        // Type 4 exports pipe records only, code 5; types 0 and 1, and any other type, export both
        // house codes.
        Observable<String> observable = type == 2 ? export.exportRoad() : type == 3 ? export.exportBridge()
                : type == 4 ? export.exportWatPipe(5) : export.exportHouse();
        mCompositeDisposable.add(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    // Shows the path from the application name onward, when the name occurs in it,
                    // to keep the message short; otherwise the full path is shown.
                    int at = path.indexOf(AppUtils.getApplicationName());
                    DialogUtil.MessageBox(getContext(), "导出完成", "导出文件保存在\n“" + (at >= 0 ? path.substring(at) : path) + "”中");
                }, e -> ToastUtil.shortToast(getContext(), "导出失败，请重试")));
    }
}
