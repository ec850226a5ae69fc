/*
 * Shows the current user's records from the offline store as a list, and opens or deletes them.
 * loadDatas fetches the stored SubmitBeans. convertToListItems parses each record's JSON by its
 * type code into a house, road or bridge bean, and a build method turns that bean into a
 * ListShowBean row. A tap opens the matching form in mode 3 with request code 1010. A long press
 * asks for confirmation and deletes the record. A successful delete and a form returning a success
 * code both reload the list. initView must run before loading, since it creates the repository and
 * reads the user id.
 */
package com.ixderio.agmobile.house.mylocal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListAdapter;
import com.ixderio.agmobile.busi.bpm.viewlist.view.BaseViewListFragment;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.road.moudle.RoadRealBean;
import com.ixderio.agmobile.house.road.view.RoadFormActivity;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.source.IOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.source.OfflineDataRepository;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.agmobile.house.waterfacility.view.QG_WatFacTableActivity;
import com.ixderio.agmobile.house.waterfacility.view.WatFacTableActivity;
import com.ixderio.agmobile.house.waterpipe.view.WatPipeTableActivity;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ListShowBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.offline.model.SubmitBean;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 本地存储信息
 *
 */

public class MyLocalListFragment extends BaseViewListFragment<ListShowBean> {

    /**
     * Created in initView and used for both listing and deleting; null until then.
     */
    private IOfflineRepository offlineRepository;
    /**
     * Holds pending delete subscriptions; cleared in onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Captured once from the logged-in user in initView; every load queries with this id.
     */
    private String userId;

    public static MyLocalListFragment newInstance() {
        return new MyLocalListFragment();
    }

    @Override
    protected void initView() {
        super.initView();
        offlineRepository = new OfflineDataRepository();
        userId = LoginManager.getInstance().getCurrentUser().getUserId();
    }

    @Override
    protected BaseViewListAdapter<ListShowBean> initAdapter() {
        return new MyLocalListAdapter(getContext());
    }

    @Override
    protected Observable<ApiResult<List<ListShowBean>>> loadDatas(int page, int pageSize, Map<String, String> params) {
        return offlineRepository.getListBeans(userId)
                .map(this::convertToListItems);
    }

    /**
     * A failed repository result becomes a failed result with no data. On success, each SubmitBean
     * yields one row, in stored order.
     */
    private ApiResult<List<ListShowBean>> convertToListItems(ApiResult<List<SubmitBean>> apiResult) {
        ApiResult<List<ListShowBean>> listApiResult = new ApiResult<>();
        if (!apiResult.isSuccess()) {
            listApiResult.setSuccess(false);
        } else {
            List<SubmitBean> submitBeans = apiResult.getData();
            List<ListShowBean> listShowBeans = new ArrayList<>();
            for (SubmitBean offlineBean : submitBeans) {
                String json = offlineBean.getJson();
                String fwlb = offlineBean.getType();
                ListShowBean itemBean = null;
                // Types "0" and "1" both parse a HouseDetailBean and differ only in the type
                // passed on: 0 urban, 1 rural. The save time becomes the survey time dcsj. For a
                // record added offline, bh is replaced by the local record id, so the row id
                // addresses that local record.
                if (TextUtils.equals("0", fwlb)) {
                    HouseDetailBean houseDetailBean = (HouseDetailBean) GsonUtils.getObject(json, new TypeToken<HouseDetailBean>() {
                    }.getType());
                    houseDetailBean.setDcsj(offlineBean.getSaveTime());
                    if (offlineBean.isAdd()) {
                        houseDetailBean.setBh(offlineBean.getId());
                    }
                    itemBean = buildHouseItem(houseDetailBean, 0, offlineBean.isAdd());
                }
                if (TextUtils.equals("1", fwlb)) {
                    HouseDetailBean houseDetailBean = (HouseDetailBean) GsonUtils.getObject(json, new TypeToken<HouseDetailBean>() {
                    }.getType());
                    houseDetailBean.setDcsj(offlineBean.getSaveTime());
                    if (offlineBean.isAdd()) {
                        houseDetailBean.setBh(offlineBean.getId());
                    }
                    itemBean = buildHouseItem(houseDetailBean, 1, offlineBean.isAdd());
                }
                // Type "2" is a road and "3" a bridge, handled the same way with their own bean
                // classes.
                if (TextUtils.equals("2", fwlb)) {
                    RoadRealBean roadRealBean = (RoadRealBean) GsonUtils.getObject(json, new TypeToken<RoadRealBean>() {
                    }.getType());
                    roadRealBean.setDcsj(offlineBean.getSaveTime());
                    if (offlineBean.isAdd()) {
                        roadRealBean.setBh(offlineBean.getId());
                    }
                    itemBean = buildRoadItem(roadRealBean, 2, offlineBean.isAdd());
                }
                if (TextUtils.equals("3", fwlb)) {
                    BridgeDetailBean bridgeDetailBean = (BridgeDetailBean) GsonUtils.getObject(json, new TypeToken<BridgeDetailBean>() {
                    }.getType());
                    bridgeDetailBean.setDcsj(offlineBean.getSaveTime());
                    if (offlineBean.isAdd()) {
                        bridgeDetailBean.setBh(offlineBean.getId());
                    }
                    itemBean = buildBridgeItem(bridgeDetailBean, 3, offlineBean.isAdd());
                }
                listShowBeans.add(itemBean);

            }
            listApiResult.setSuccess(true);
            listApiResult.setData(listShowBeans);
        }
        return listApiResult;
    }

    /**
     * 房屋
     *
     * @param type 0城镇房屋,1农村房屋
     */
    private ListShowBean buildHouseItem(HouseDetailBean houseDetailBean, int type, boolean add) {
        ListShowBean item = new ListShowBean();
        item.setId(houseDetailBean.getBh());
        String housecode;
        // For urban houses type_more starts at 0 and becomes 1 when fwlb is "0120", which also
        // selects the non-residential label. onItemClick maps type_more 1 back to "0120" and
        // anything else to "0110", so fwlb "0120" gives type_more 1 and a tap reopens the form
        // with "0120". Rural houses leave type_more unset and take their label from houseType "2".
        if (type == 0) {
            housecode = "城镇住宅";
            item.setType_more(type);
            if (TextUtils.equals("0120", houseDetailBean.getFwlb())) {
                housecode = "城镇非住宅";
                item.setType_more(1);
            }
            item.setStrtype(housecode);
        } else {
            item.setStrtype("2".equals(houseDetailBean.getHouseType()) ? "农村非住宅" : "农村住宅");
        }
        item.setAdd(add);
        item.setLeftDownTv(houseDetailBean.getAddress());
        item.setType(type);
        // Date reads dcsj as epoch milliseconds; the result is shown as a year-month-day string.
        Date date = new Date(houseDetailBean.getDcsj());
        item.setRightDownTv(TimeUtil.getStringTimeYMDChines(date));
        String stringValue = "房屋编号:" + StringUtil.getNotNullString(houseDetailBean.getFwbh(), "");
        item.setMarkTv(stringValue);
        String houseName = StringUtil.getNotNullString(houseDetailBean.getJzmc(), "");
        // Rural rows show the house number in the top-left slot and urban rows the building name,
        // each read through getNotNullString with "" as its second argument.
        if (type == 1) {
            item.setLeftUpTv(StringUtil.getNotNullString(houseDetailBean.getFwbh(), ""));
        } else {
            item.setLeftUpTv(houseName);
        }

        item.setRightUpTv(type == 0 ? "城镇房屋" : "农村房屋");
        return item;
    }

    /**
     * 道路
     */
    private ListShowBean buildRoadItem(RoadRealBean roadRealBean, int type, boolean add) {
        ListShowBean item = new ListShowBean();
        item.setId(roadRealBean.getBh());
        item.setLeftDownTv(roadRealBean.getAddress());
        item.setAdd(add);
        item.setType(type);
        item.setStrtype("市政道路");
        Date date = new Date(roadRealBean.getDcsj().longValue());
        item.setRightDownTv(TimeUtil.getStringTimeYMDChines(date));
        String stringValue = "道路编号:" + roadRealBean.getDlbh();
        item.setMarkTv(stringValue);
        String midName = StringUtil.getNotNullString(roadRealBean.getDlmc(), "");
        // An empty or missing road name shows a fixed placeholder text instead.
        if (TextUtils.isEmpty(midName)) {
            item.setLeftUpTv("无");
        } else {
            item.setLeftUpTv(midName);
        }
        return item;
    }

    /**
     * 构建桥梁数据
     */
    private ListShowBean buildBridgeItem(BridgeDetailBean bean, int type, boolean add) {
        ListShowBean item = new ListShowBean();
        item.setId(bean.getBh());
        item.setLeftDownTv(bean.getAddress());
        item.setType(type);
        item.setAdd(add);
        item.setStrtype("市政桥梁");
        Date date = new Date(bean.getDcsj());
        item.setRightDownTv(TimeUtil.getStringTimeYMDChines(date));
        String stringValue = "桥梁编号:" + StringUtil.getNotNullString(bean.getQlbh(), "");
        item.setMarkTv(stringValue);
        // The surveyor id kept in userid is sent to the bridge form as EXTRA_APPEAR_DCR_ID on tap.
        item.setUserid(bean.getDcrId());
        String midName = StringUtil.getNotNullString(bean.getQlmc(), "");
        // Without a bridge name, the top-left slot takes sjmc, with qlbh as the second argument of
        // StringUtil.getNotNullString.
        if (TextUtils.isEmpty(midName)) {
            item.setLeftUpTv(StringUtil.getNotNullString(bean.getSjmc(), bean.getQlbh()));
        } else {
            item.setLeftUpTv(midName);
        }
        return item;
    }

    @Override
    public void onItemClick(View view, int position, ListShowBean item) {
        Intent intent = null;
        int type = item.getType();
        // The type set by the build methods selects the form; every branch opens it in mode 3 with
        // the true flag.
        switch (type) {
            case 0:
                String fwlb;
                // type_more 1 marks an urban non-residential house, so the form is given "0120";
                // otherwise "0110".
                fwlb = String.valueOf(item.getType_more() == 1 ? "0120" : "0110");
                //城镇房屋
                intent = HouseTableActivity.getIntent(getActivity(), item.getId(), fwlb, 3, true, item.getXzqdm());
                break;
            case 1:
                //农村房屋
                intent = HouseTableActivity.getIntent(getActivity(), item.getId(), "0130", 3, true, item.getXzqdm());
                break;
            case 2:
                intent = RoadFormActivity.getIntent(getActivity(), item.getId(), 3, true, item.getUserid(), item.getXzqdm());
                // For roads isAdd is also stored in the IntentLike holder, besides the extra added
                // below.
                IntentLike.getIntentLike().putExtra("EXTRA_APPEAR_ISADD", item.isAdd());
                break;
            case 3:
                intent = BridgeTableActivity.getIntent(getActivity(), item.getId(), "", 3, true, item.getXzqdm());
                intent.putExtra("EXTRA_APPEAR_DCR_ID", item.getUserid());
                break;
            case 4:
                // setIsCountryFormByXZQDM runs with the row's area code before
                // HouseUrlManager.IS_COUNTRY_FORM is read. That flag then chooses between the QG_
                // and the plain water facility form.
                HouseUrlManager.setIsCountryFormByXZQDM(item.getXzqdm());
                if (HouseUrlManager.IS_COUNTRY_FORM) {
                    intent = QG_WatFacTableActivity.getIntent(getActivity(), item.getId(), item.getUserid(), item.getType_more(), 3, true);
                } else {
                    intent = WatFacTableActivity.getIntent(getActivity(), item.getId(), item.getUserid(), item.getType_more(), 3, true);
                }
                break;
            case 5:
                // Water pipe forms take type_more as a string.
                intent = WatPipeTableActivity.getIntent(getActivity(), item.getId(), item.getUserid(), item.getType_more() + "", 3, true, item.getXzqdm());
                break;
        }
        // Every opened form receives isAdd. With request code 1010, a RESULT_OK or 1 return reloads the
        // list in onActivityResult.
        intent.putExtra("EXTRA_APPEAR_ISADD", item.isAdd());
        startActivityForResult(intent, 1010);
    }

    @Override
    public boolean onItemLongClick(View view, int position, ListShowBean item) {
        // Deletion runs only on the confirming button; the other button does nothing. The
        // repository call is keyed by the row's type as a string and its id, and its result is
        // handled on the main thread.
        DialogUtil.MessageBox(getContext(), "提示", "是否删除本条记录?", (dialogInterface, i) -> {
            String id = item.getId();
            Disposable disposable = offlineRepository.deleteBean(item.getType() + "", id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiResult -> onDeleteSucceeded(apiResult), throwable -> onDeleteFailed(throwable));
            // Tracked so onDestroy can cancel a delete still running when the fragment goes away.
            compositeDisposable.add(disposable);
        }, (dialogInterface, i) -> {
        });
        return false;
    }

    private void onDeleteFailed(Throwable throwable) throws Exception {
        ToastUtil.shortToast(getContext(), "删除失败");
    }

    /**
     * A successful delete reloads the list from the store; an unsuccessful result shows the same
     * failure toast as an error.
     */
    private void onDeleteSucceeded(ApiResult apiResult) throws Exception {
        if (apiResult.isSuccess()) {
            loadDatas(true);
        } else {
            ToastUtil.shortToast(getContext(), "删除失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK, or 1 (a house form's save), reloads the list, whatever the request code.
        if (resultCode == Activity.RESULT_OK || resultCode == 1) {
            loadDatas(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes pending deletes while leaving the composite usable.
        compositeDisposable.clear();
    }
}
