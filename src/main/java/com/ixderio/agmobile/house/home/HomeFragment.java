/*
 * Home screen that shows a shortcut menu, an offline banner and the selected administrative
 * address, and opens address-scoped feature screens. The address comes from DistrictUtils storage,
 * the area picker or an AddressBean posted on EventBus, and each source ends in
 * refreshAddressText, which also updates currentDistrict. Some menu items need an address, and
 * only a super user reaches that path, which is an async chain: updateEnvironment, then parse the
 * response into HouseUrlManager's static fields, then fetch area coordinates, then
 * startMenuActivity. Views must be bound in onCreateView before onViewCreated attaches listeners,
 * and subscriptions live in compositeDisposable until onDestroy.
 */
package com.ixderio.agmobile.house.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.MenuConfig;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.migration.DataMigrationActivity;
import com.ixderio.agmobile.house.migration.MigrationUtils;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.surveystatistic.source.SurveyStatisticRepository;
import com.ixderio.agmobile.house.task.util.BeanCheckManager;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.utils.DistrictUtils;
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

public class HomeFragment extends Fragment {

    protected AutoMenuView mShortCutMenu;
    protected LinearLayout mOfflineView;
    protected SurveyStatisticRepository mRepository;
    /**
     * Holds every network subscription started here so that onDestroy can dispose the ones still
     * pending.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected TextView mAddressTv;

    /**
     * Chooses between HomeConfig's PC menu and MenuConfig's FP menu, and stays false when the
     * fragment has no arguments.
     */
    protected boolean mIsPc = false;
    private View mView;
    /**
     * Set in onAttach and used for dialogs, address storage and starting activities, so it is only
     * valid while the fragment is attached.
     */
    private Context mContext;

    /**
     * Stores the flag under "EXTRA_ISPC", the key initArguments reads back in onCreateView.
     */
    public static HomeFragment getInstance(boolean isPc) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_ISPC", isPc);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registers the fragment so onAddressEvent receives posted AddressBean objects, and
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before onViewCreated, because loadMenus picks the menu set from mIsPc.
        initArguments();
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        mRepository = new SurveyStatisticRepository();
        setHasOptionsMenu(true);
        // Binds the three views here, since loadAddress and loadMenus in onViewCreated and
        // onResume all dereference them.
        initView();
        return mView;
    }

    protected void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsPc = bundle.getBoolean("EXTRA_ISPC");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared BeanCheckManager singleton each time the home screen becomes visible
        // again.
        BeanCheckManager.getInstance().clear();
        // Reads the global offline flag on every resume, so the banner follows mode changes made
        // on other screens.
        if (HouseUrlManager.OFFLINE) {
            mOfflineView.setVisibility(View.VISIBLE);
        } else {
            mOfflineView.setVisibility(View.GONE);
        }

        AddressBean addressBean = DistrictUtils.getAddress(mContext);
        // While dictionaries are not ready and nothing is saved, the text shows a loading
        // placeholder and is disabled so the picker cannot open. Otherwise the default address
        // fills the gap, and refreshAddressText re-enables the text.
        if (!HouseUrlManager.DICTPREPARE && addressBean == null) {
            mAddressTv.setText("加载中···");
            mAddressTv.setEnabled(false);
        } else {
            if (addressBean == null) {
                addressBean = DistrictUtils.getDefaultAddress();
            }

            currentDistrict = addressBean.getXzqdm();
            refreshAddressText(addressBean.getProvince(),addressBean.getCity(),addressBean.getXzqdm(),addressBean.getTown(),addressBean.getVillage());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAddress();
        loadMenus();

        // Checked each time the view is created, so the prompt returns while either old data or
        // the old map directory still exists. Cancelling does nothing.
        if (MigrationUtils.isOriginalDataExists() || MigrationUtils.isOriginalMapExists()) {
            DialogUtil.MessageBox(getActivity(), "提示", "新版数据目录变更，需要迁移数据，确定跳转数据迁移界面？", (dialog, which) -> {
                //跳转迁移界面
                Intent intent = new Intent(getActivity(), DataMigrationActivity.class);
                startActivity(intent);

            }, (dialog, which) -> {
                //取消时不做处理
            });
        }
    }

    protected void loadAddress() {
        // The picker starts from the saved address, or the default one, and its result is
        // persisted and displayed through saveAndApplyAddress.
        mAddressTv.setOnClickListener(view -> {
            //获取当前的地址条件
            AddressBean addressBean = DistrictUtils.getAddress(getContext());
            if (addressBean == null) {
                addressBean = DistrictUtils.getDefaultAddress();
            }

            new AreaPickDialog(mContext, addressBean, (province, city, xzqdm, town, village) -> {
                //保存所选地址并刷新显示
               saveAndApplyAddress(province,city,xzqdm,town,village);
            }).show();
        });
    }

    private void saveAndApplyAddress(IDictItem province, IDictItem city, IDictItem xzqdm, IDictItem town, IDictItem village){
        // The casts require the picker to return these concrete bean types for every level. A null
        // level passes through the cast unchanged.
        DistrictUtils.saveAddress(mContext, (ProvinceBean) province, (CityBean) city, (XzqdmBean) xzqdm, (TownBean) town, (VillageBean) village);
        refreshAddressText(province,city,xzqdm,town,village);
    }

    protected void initView() {
        mShortCutMenu = mView.findViewById(R.id.shortcut_menu);
        mOfflineView = mView.findViewById(R.id.ll_offline_mode);
        mAddressTv = mView.findViewById(R.id.tv_address);
    }

    protected void loadMenus() {
        // With mIsPc true the PC menu from HomeConfig is shown, otherwise the FP menu from
        // MenuConfig.
        List<MenuItem> menuItems = mIsPc ? HomeConfig.getPcMenu() : MenuConfig.getFpMenu();

        mShortCutMenu.setMenuItems(menuItems);
        mShortCutMenu.setOnItemClickListener((position, menuItem) -> {
            // In offline mode every item only shows a notice, and the listener returns true.
            if (HouseUrlManager.OFFLINE) {
                DialogUtil.MessageBox(getActivity(), "提示", "此功能只能在线模式进行查看");
                return true;
            }

            Map<String, Serializable> params = menuItem.getParams();
            // The address path runs only when the item has EXTRA_NEED_ADDRESS set to Boolean true
            // and the user is a super user. A false value or an ordinary user falls through to
            // return false. The stored value must be a Boolean or the cast throws.
            if (params != null && params.get("EXTRA_NEED_ADDRESS") != null) {
                //需要区域参数
                if(UserConstant.isSuperUser() && (Boolean) params.get("EXTRA_NEED_ADDRESS")){
                    // If a district is already known, the environment is fetched at once.
                    // Otherwise the picker opens, limited to three levels, and
                    // saveAddressAndOpenMenu takes over after the choice.
                    if (currentDistrict != null) {
                        //获取管理范围数据
                        fetchEnvironmentAndOpen(menuItem);
                    } else {
                        //获取当前的地址条件
                        AddressBean addressBean = DistrictUtils.getAddress(getContext());
                        if(addressBean == null){
                            addressBean = DistrictUtils.getDefaultAddress();
                        }

                        new AreaPickDialog(mContext, addressBean, (province, city, xzqdm, town, village) -> {
                            //保存所选地址后打开菜单
                            saveAddressAndOpenMenu(menuItem,province,city,xzqdm,town,village);
                        }).setLimit(3, "省、市、区县均选择才可查看排查信息").show();
                    }
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Order matters: refreshAddressText sets currentDistrict to the chosen district, and
     * fetchEnvironmentAndOpen then reads it.
     */
    private void saveAddressAndOpenMenu(MenuItem menuItem,IDictItem province, IDictItem city, IDictItem xzqdm, IDictItem town, IDictItem village) {
        DistrictUtils.saveAddress(mContext, (ProvinceBean) province, (CityBean) city, (XzqdmBean) xzqdm, (TownBean) town, (VillageBean) village);
        refreshAddressText(province,city,xzqdm,town,village);
        fetchEnvironmentAndOpen(menuItem);
    }

    /**
     * Joins the non-null labels with "/". For example, province A, city B and district C with no
     * town or village give "A/B/C/", keeping the trailing slash. If all levels are null the text
     * shows the "请选择" prompt. currentDistrict is overwritten even when xzqdm is null.
     */
    private void refreshAddressText(IDictItem province, IDictItem city, IDictItem xzqdm, IDictItem town, IDictItem village) {
        currentDistrict = xzqdm;
        StringBuilder result = new StringBuilder();
        if(province != null){
            result.append(province.getLabel()).append("/");
        }
        if(city != null){
            result.append(city.getLabel()).append("/");
        }
        if(xzqdm != null){
            result.append(xzqdm.getLabel()).append("/");
        }
        if(town != null){
            result.append(town.getLabel()).append("/");
        }
        if(village != null){
            result.append(village.getLabel());
        }

        mAddressTv.setEnabled(true);
        mAddressTv.setText(StringUtil.isEmpty(result.toString()) ? "请选择" : result.toString());
    }

    /**
     * 更新当前行政区的环境配置后打开菜单
     * @param menuItem
     */
    private void fetchEnvironmentAndOpen(MenuItem menuItem) {
        //获取行政区代码信息
        final CommonAreaBean areaBean = new CommonAreaBean();
        // currentDistrict must be non-null here. Both callers guarantee this: one checks it first,
        // and the other sets it just before the call. The id is looked up in the local dictionary
        // by district code.
        areaBean.setValue(currentDistrict.getValue());
        areaBean.setId(new AgDictRepository().getXzqdmIdByValue(currentDistrict.getValue()));
        areaBean.setLabel(currentDistrict.getLabel());

        final WebDictRepository mWebDictRepository = new WebDictRepository();
        WebLayerRepository webLayerRepository = new WebLayerRepository();

        // A response that is unsuccessful or has null data ends the chain silently, and no screen
        // opens. If a key is missing, getString throws inside the success consumer, and RxJava
        // passes that to the error consumer, which shows the toast.
        Disposable disposable = webLayerRepository.updateEnvironment(areaBean.getValue(), mContext)
                .subscribe(result -> {

                    if (result.isSuccess() && result.getData() != null) {
                        //解析返回的环境配置
                        JSONObject jsonObject = new JSONObject(result.getData());
                        String province = jsonObject.getString("province");
                        String city = jsonObject.getString("city");
                        // Overwrites process-wide URL settings, so later map requests anywhere in
                        // the app use this district's province, city and zone info.
                        HouseUrlManager.zoneInfo = jsonObject.getString("zoneInfo");
                        HouseUrlManager.resetMapUrl(province, city);
                        loadAreaCoor(menuItem, areaBean, mWebDictRepository);
                    }

                }, throwable -> {
                    ToastUtil.shortToast(mContext, "获取行政区编号错误");
                    throwable.printStackTrace();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 获取行政范围数据
     * @param menuItem
     * @param areaBean
     * @param mWebDictRepository
     */
    private void loadAreaCoor(MenuItem menuItem, CommonAreaBean areaBean, WebDictRepository mWebDictRepository) {
        // The menu screen opens whatever happens to the coordinate request. A failure or empty
        // result only swaps the coordinates for an empty string.
        compositeDisposable.add(
                mWebDictRepository.getAreaCoor(currentDistrict.getValue())
                        .subscribe(result -> startMenuActivity(areaBean, result.isSuccess() && result.getData() != null ? result.getData() : "", menuItem), throwable -> {
                            startMenuActivity(areaBean, "", menuItem);
                            throwable.printStackTrace();
                        }));
    }

    /**
     * 打开菜单对应的页面
     * @param areaBean
     * @param areaCoor 范围数据查询结果
     * @param menuItem
     */
    private void startMenuActivity(CommonAreaBean areaBean, String areaCoor, MenuItem menuItem) {
        Intent intent = new Intent(mContext, menuItem.getClazz());
        Map<String, Object> param = new HashMap<>();
        // The district code is quoted for use as a filter value, so a value X is stored as "'X'".
        param.put("xzqdm", "'" + areaBean.getValue() + "'");
        // Passes the code and coordinates to the opened screen through shared static holders
        // rather than extras.
        MyTaskManager.getInstance().setXzqdm(areaBean.getValue());
        TaskUtil.taskCoor = areaCoor;

        //将MenuItem的Param全部传入IntentLike或Intent
        IntentLike intentLike = IntentLike.getClearIntentLike();

        // getParams is non-null here because the caller already read EXTRA_NEED_ADDRESS from it.
        // Params go into the Intent for the menu named "安全隐患销号审核" and into the IntentLike for
        // every other menu.
        for (Map.Entry<String, Serializable> entry : menuItem.getParams().entrySet()) {
            if ("安全隐患销号审核".equals(menuItem.getName())) {
                intent.putExtra(entry.getKey(), entry.getValue());
            } else {
                intentLike.putExtra(entry.getKey(), entry.getValue());
            }
        }

        // The filter map is put only on the IntentLike branch, and the named menu receives just
        // the title and area id.
        if ("安全隐患销号审核".equals(menuItem.getName())) {
            intent.putExtra("EXTRA_TITLE", areaBean.getLabel());
            intent.putExtra("EXTRA_AREA_ID", areaBean.getValue());
        } else {
            intentLike.putExtra("EXTRA_TITLE", areaBean.getLabel());
            intentLike.putExtra("EXTRA_FILTER_PARAMS", (Serializable) param);
            intentLike.putExtra("EXTRA_AREA_ID", areaBean.getValue());
        }

        mContext.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing pending requests stops their callbacks from touching views or starting
        // activities after the fragment is gone.
        compositeDisposable.clear();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The district-level item last displayed, which stays null until an address is known.
     * fetchEnvironmentAndOpen and loadAreaCoor read it as the active district.
     */
    private IDictItem currentDistrict;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Runs on the main thread because it updates the address TextView. Null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(AddressBean addressBean) {
        if (addressBean != null){
            currentDistrict = addressBean.getXzqdm();
            refreshAddressText(addressBean.getProvince(),addressBean.getCity(),addressBean.getXzqdm(),addressBean.getTown(),addressBean.getVillage());
        }
    }
}
