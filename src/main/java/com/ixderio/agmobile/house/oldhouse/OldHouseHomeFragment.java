/*
 * Runs the old-house home screen: it shows a shortcut menu, an offline-mode banner and the
 * currently chosen administrative area, and opens menu screens for that area. A shortcut whose
 * params ask for an address (for super users only) either opens at once with the stored county or
 * first shows an area picker. Opening is a chain: updateEnvironment, then parsing province, city
 * and zoneInfo into HouseUrlManager, then getAreaCoor, then startMenuActivity. currentXzqdm is the
 * shared state that links display and opening. Subscriptions live in compositeDisposable and
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.ixderio.agmobile.house.oldhouse;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.migration.DataMigrationActivity;
import com.ixderio.agmobile.house.migration.MigrationUtils;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.task.util.BeanCheckManager;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.manager.WebLayerRepository;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.model.MenuItem;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.view.AutoMenuView;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.common.view.area.AreaPickDialog;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.WebDictRepository;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OldHouseHomeFragment extends Fragment {
    /**
     * Holds the environment and area-coordinate subscriptions so onDestroy can dispose of them
     * together.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected AutoMenuView mShortCutMenu;
    protected LinearLayout mOfflineView;
    protected TextView mAddressTv;

    private View mView;
    private Context mContext;

    /**
     * County-level item of the shown address; showAddress and onAddressEvent set it, and
     * loadEnvironmentAndOpen dereferences it, so it must be non-null before that call.
     */
    private IDictItem currentXzqdm;

    /**
     * Attaches an empty argument bundle, so getArguments() is non-null for this fragment.
     */
    public static OldHouseHomeFragment getInstance() {
        OldHouseHomeFragment fragment = new OldHouseHomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Pairs with the unregister in onDestroy; while registered, posted AddressBean events
        // reach onAddressEvent.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_old_house, container, false);
        setHasOptionsMenu(true);
        // initView must follow inflation because it looks views up in mView.
        initView();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        BeanCheckManager.getInstance().clear(); // 清空所有已经完整的bean记录
        // Re-checked on every resume, so the banner follows changes to the static offline flag.
        if (HouseUrlManager.OFFLINE) {
            mOfflineView.setVisibility(View.VISIBLE);
        } else {
            mOfflineView.setVisibility(View.GONE);
        }

        AddressBean addressBean = DistrictUtils.getAddress(mContext);
        // 地址数据还没加载出来，不让选
        if (!HouseUrlManager.DICTPREPARE && addressBean == null) {
            mAddressTv.setText("加载中···");
            mAddressTv.setEnabled(false);
        } else {
            // Once the dictionary is prepared, a missing saved address falls back to the default,
            // and showAddress re-enables the label.
            if (addressBean == null) {
                addressBean = DistrictUtils.getDefaultAddress();
            }
            currentXzqdm = addressBean.getXzqdm();
            showAddress(addressBean.getProvince(), addressBean.getCity(), addressBean.getXzqdm(), addressBean.getTown(), addressBean.getVillage());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs after onCreateView, so the views these methods use are already bound.
        loadAddress();
        loadMenus();

        // Either legacy data or a legacy map triggers the prompt; the cancel button does nothing
        // (onCancelClick is empty).
        if (MigrationUtils.isOriginalDataExists() || MigrationUtils.isOriginalMapExists()) {
            DialogUtil.MessageBox(getActivity(), "提示", "新版数据目录变更，需要迁移数据，确定跳转数据迁移界面？", (dialog, which) -> {
                Intent intent = new Intent(getActivity(), DataMigrationActivity.class);
                startActivity(intent);
            }, (dialog, which) -> onCancelClick(dialog, which));
        }
    }

    /**
     * Starts from the saved or default address; picking only saves and displays, it opens no menu.
     */
    private void showAreaPicker(View view) {
        AddressBean addressBean = DistrictUtils.getAddress(getContext());
        if (addressBean == null) {
            addressBean = DistrictUtils.getDefaultAddress();
        }
        new AreaPickDialog(mContext, addressBean, (province, city, xzqdm, town, village) -> onAreaPicked(province, city, xzqdm, town, village))
                .show();
    }

    private void onAreaPicked(IDictItem province, IDictItem city, IDictItem xzqdm, IDictItem town, IDictItem village) {
        // Casts assume the picker hands back the dictionary bean types; the address is saved
        // before it is shown.
        DistrictUtils.saveAddress(mContext, (ProvinceBean) province, (CityBean) city, (XzqdmBean) xzqdm, (TownBean) town, (VillageBean) village);
        showAddress(province, city, xzqdm, town, village);
    }

    protected void loadAddress() {
        mAddressTv.setOnClickListener(v -> showAreaPicker(v));
    }

    protected void initView() {
        mShortCutMenu = mView.findViewById(R.id.shortcut_menu);
        mOfflineView = mView.findViewById(R.id.ll_offline_mode);
        mAddressTv = mView.findViewById(R.id.tv_address);
    }

    protected void loadMenus() {
        List<MenuItem> menuItems = OldHouseConfig.getMenu();
        mShortCutMenu.setMenuItems(menuItems);
        mShortCutMenu.setOnItemClickListener((position, item) -> onShortcutItemClick(position, item));
    }

    /**
     * Returns true when the click is handled here (offline notice or area flow) and false
     * otherwise.
     */
    private boolean onShortcutItemClick(int position, MenuItem item) {
        if (HouseUrlManager.OFFLINE) {
            DialogUtil.MessageBox(getActivity(), "提示", "此功能只能在线模式进行查看");
            return true;
        }

        //判断是否需要行政区选择
        Map<String, Serializable> params = item.getParams();
        // All four must hold: params present, key present, super user, flag true; a non-super user
        // with the flag set gets false.
        if (params != null && params.get("EXTRA_NEED_ADDRESS") != null && UserConstant.isSuperUser() && (Boolean) params.get("EXTRA_NEED_ADDRESS")) {
            // 已选过行政区时直接打开
            if (currentXzqdm != null) {
                loadEnvironmentAndOpen(item);
            } else {
                // Without a prepared dictionary the picker is not shown, only a toast; otherwise
                // it is capped at three levels and demands province, city and county.
                if (HouseUrlManager.DICTPREPARE) {
                    AddressBean addressBean = DistrictUtils.getAddress(getContext());
                    if (addressBean == null) {
                        addressBean = DistrictUtils.getDefaultAddress();
                    }
                    new AreaPickDialog(mContext, addressBean, (province, city, xzqdm, town, village) -> saveAreaAndOpenMenu(item, province, city, xzqdm, town, village))
                            .setShowLevel(3).setLimit(3, "省、市、区县均选择才可查看危旧房信息")
                            .show();
                } else {
                    ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "行政区划加载中，请稍后再试");
                }
            }
            return true;
        }
        return false;
    }

    private void saveAreaAndOpenMenu(MenuItem item, IDictItem province, IDictItem city, IDictItem xzqdm, IDictItem town, IDictItem village) {
        DistrictUtils.saveAddress(mContext, (ProvinceBean) province, (CityBean) city, (XzqdmBean) xzqdm, (TownBean) town, (VillageBean) village);
        showAddress(province, city, xzqdm, town, village);
        loadEnvironmentAndOpen(item);
    }

    /**
     * Joins the labels of the present levels with "/", adding a trailing slash except after
     * village; e.g. A, B, C with no town or village gives "A/B/C/". If every level is null the
     * label shows "请选择". It also re-enables the label that onResume may have disabled.
     */
    private void showAddress(IDictItem province, IDictItem city, IDictItem xzqdm, IDictItem town, IDictItem village) {
        currentXzqdm = xzqdm;
        StringBuilder addressStringBuilder = new StringBuilder();
        if (province != null) {
            addressStringBuilder.append(province.getLabel()).append("/");
        }
        if (city != null) {
            addressStringBuilder.append(city.getLabel()).append("/");
        }
        if (xzqdm != null) {
            addressStringBuilder.append(xzqdm.getLabel()).append("/");
        }
        if (town != null) {
            addressStringBuilder.append(town.getLabel()).append("/");
        }
        if (village != null) {
            addressStringBuilder.append(village.getLabel());
        }
        mAddressTv.setEnabled(true);
        mAddressTv.setText(StringUtil.isEmpty(addressStringBuilder.toString()) ? "请选择" : addressStringBuilder.toString());
    }

    /**
     * If the environment result is unsuccessful or has null data, the chain stops without a
     * message; only an error reaches onAreaCodeError.
     */
    private void loadEnvironmentAndOpen(MenuItem menuItem) {
        CommonAreaBean areaBean = new CommonAreaBean();
        areaBean.setValue(currentXzqdm.getValue());
        // The id is looked up in the local dictionary from the county code value.
        areaBean.setId(new AgDictRepository().getXzqdmIdByValue(currentXzqdm.getValue()));
        areaBean.setLabel(currentXzqdm.getLabel());
        WebDictRepository dictRepository = new WebDictRepository();

        Disposable disposable = new WebLayerRepository()
                .updateEnvironment(areaBean.getValue(), mContext)
                .subscribe(environmentApiResult -> {
                    // 获取到行政区编号后继续
                    if (environmentApiResult.isSuccess() && environmentApiResult.getData() != null) {
                        // A JSONException from a missing key in this consumer is routed by RxJava
                        // to the error consumer, onAreaCodeError.
                        JSONObject result = new JSONObject((String) environmentApiResult.getData());
                        String province = result.getString("province");
                        String city = result.getString("city");
                        // Static state is set before resetMapUrl and before the target screen
                        // starts, so that screen sees the new zone.
                        HouseUrlManager.zoneInfo = result.getString("zoneInfo");
                        HouseUrlManager.resetMapUrl(province, city);
                        fetchAreaCoor(menuItem, areaBean, dictRepository);
                    }
                }, throwable -> onAreaCodeError(throwable));
        compositeDisposable.add(disposable);
    }

    private void onAreaCodeError(Throwable throwable) throws Exception {
        ToastUtil.shortToast(mContext, "获取行政区编号错误");
        throwable.printStackTrace();
    }

    /**
     * Queries with currentXzqdm's value, which matches areaBean unless the selection changed while
     * the environment call was pending.
     */
    private void fetchAreaCoor(MenuItem menuItem, CommonAreaBean areaBean, WebDictRepository dictRepository) {
        // 获取该区域的 taskCoor，失败时以空值继续
        Disposable areaCoorDisposable = dictRepository
                .getAreaCoor(currentXzqdm.getValue())
                .subscribe(map_task_center -> onAreaCoorResult(areaBean, menuItem, map_task_center),
                        throwable -> onAreaCoorError(areaBean, menuItem, throwable));
        compositeDisposable.add(areaCoorDisposable);
    }

    private void onAreaCoorResult(CommonAreaBean areaBean, MenuItem menuItem, ApiResult map_task_center) throws Exception {
        // Stays empty when the result is unsuccessful or carries no data.
        String taskCoor = "";
        if (map_task_center.isSuccess() && map_task_center.getData() != null) {
            taskCoor = (String) map_task_center.getData();
        }
        startMenuActivity(areaBean, taskCoor, menuItem);
    }

    private void onAreaCoorError(CommonAreaBean areaBean, MenuItem menuItem, Throwable throwable) throws Exception {
        startMenuActivity(areaBean, "", menuItem);
        throwable.printStackTrace();
    }

    /**
     * Besides launching, it writes global state: the task manager's county code and
     * TaskUtil.taskCoor.
     */
    private void startMenuActivity(CommonAreaBean areaBean, String taskCoor, MenuItem menuItem){
        Intent intent = new Intent(mContext, menuItem.getClazz());

        Map<String, Object> params = new HashMap<>();
        // Wraps the code in single quotes, e.g. 110101 becomes '110101' in the filter params.
        params.put("xzqdm", "'" + areaBean.getValue() + "'");

        MyTaskManager.getInstance().setXzqdm(areaBean.getValue());
        TaskUtil.taskCoor = taskCoor;

        IntentLike intentLike = IntentLike.getClearIntentLike();
        // getParams() is non-null here because this path is only reached after onShortcutItemClick
        // checked it.
        for (Map.Entry<String, Serializable> entry : menuItem.getParams().entrySet()) {
            // Only the item with this exact name gets its params on the Intent itself; every other
            // item gets them on the IntentLike.
            if ("安全隐患销号审核".equals(menuItem.getName())) {
                intent.putExtra(entry.getKey(), entry.getValue());
            } else {
                intentLike.putExtra(entry.getKey(), entry.getValue());
            }
        }
        if ("安全隐患销号审核".equals(menuItem.getName())) {
            intent.putExtra("EXTRA_TITLE", areaBean.getLabel());
            intent.putExtra("EXTRA_AREA_ID", areaBean.getValue());
        } else {
            intentLike.putExtra("EXTRA_TITLE", areaBean.getLabel());
            intentLike.putExtra("EXTRA_FILTER_PARAMS", (HashMap<String, Object>) params);
            intentLike.putExtra("EXTRA_AREA_ID", areaBean.getValue());
            intentLike.putExtra("EXTRA_TASK_COOR", taskCoor);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending calls so their callbacks do not run on a destroyed fragment.
        compositeDisposable.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * No-op handler for the migration prompt's cancel button.
     */
    private static void onCancelClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext set here is what the pickers, toasts and startActivity use.
        mContext = context;
    }

    /**
     * MAIN mode keeps showAddress on the UI thread; null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(AddressBean addressBean) {
        if (addressBean != null) {
            currentXzqdm = addressBean.getXzqdm();
            showAddress(addressBean.getProvince(), addressBean.getCity(), addressBean.getXzqdm(), addressBean.getTown(), addressBean.getVillage());
        }
    }
}
