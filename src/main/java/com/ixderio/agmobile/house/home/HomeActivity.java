/*
 * Hosts the signed-in home screen: three pages (home, messages, mine) in a ViewPager driven by a
 * bottom NavigationTabLayout. onCreate first sends the user back to LoginActivity when the login
 * session is gone; otherwise it resolves the login name, optionally checks for a grey-release APK
 * update, builds the pages, requests runtime permissions and starts one-off startup work. That
 * work uploads offline usage data, backfills region and survey fields on stored SubmitBean records
 * until a run succeeds, and selects the request address and map server from a dictionary. Rx
 * subscriptions share mCompositeDisposable, which onDestroy clears before closing the Spatialite
 * database.
 */
package com.ixderio.agmobile.house.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.file.FilePathUtil;
import com.ixderio.agmobile.common.lib.permission.PermissionUtil;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.imagepicker.ImagePicker;
import com.ixderio.agmobile.common.view.navigation.NavigationTabLayout;
import com.ixderio.agmobile.house.LoginActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.message.MessageFragment;
import com.ixderio.agmobile.house.mine.MineFragment;
import com.ixderio.agmobile.house.offline.spatialite.SpatialiteDatabaseManager;
import com.ixderio.agmobile.house.road.moudle.RoadRealBean;
import com.ixderio.agmobile.house.task.source.OfflineUseDateRepository;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.utils.FXPCRequestAddress;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.agmobile.house.utils.ZJBRequestAddress;
import com.ixderio.agmobile.house.utils.update.AgApkUpdateManager;
import com.ixderio.agmobile.house.utils.update.GreyApkUpdateManager;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFacInfoBean;
import com.ixderio.agmobile.house.waterpipe.moudle.WatPipeDetailInfoBean;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.offline.model.ExpandSynDao2;
import com.ixderio.common.offline.model.SubmitBean;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 首页
 *
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Holds the offline-backfill subscription so onDestroy can cancel it; it stays null when
     * onCreate redirects to login, which is why onDestroy checks it.
     */
    protected CompositeDisposable mCompositeDisposable;
    private boolean firstRun = true;

    private Fragment[] fragments;
    private String loginName;
    private GreyApkUpdateManager apkUpdateManager;
    private String savePath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The early return skips every initialisation below, so the fields stay at their defaults
        // for an activity that is finishing immediately.
        if (LoginManager.isDestroyed()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        savePath = new FilePathUtil(this).getAuthCachePath();
        mCompositeDisposable = new CompositeDisposable();
        try {
            // Any failure to read the current user falls back to "undefine", which then feeds both
            // the task data directory path and the offline usage upload.
            loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
        } catch (Exception e) {
            e.printStackTrace();
            loginName = "undefine";
        }
        try {
            //灰度发布
            if (HouseUrlManager.IS_GREY_APK_UPDATE) {
                // The third argument is an empty callback.
                apkUpdateManager = new GreyApkUpdateManager(this, "1", () -> { });
                AgApkUpdateManager.checkGreyVersionUpdate(this, apkUpdateManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Page order here is tab order, since the adapter below returns fragments[position]
        // directly.
        fragments = new Fragment[]{
                HomeFragment.getInstance(true),
                new MessageFragment(),
                new MineFragment() // 我的
        };
        // initView reads fragments, so the array must be built first.
        initView();

        requestPermissions();
        ImagePicker.getInstance().setImageLoader(GlideTokenImageLoader.getInstance());

        uploadOfflineUseDate2();
        checkOfflineData();
        changeMapServer();
    }

    private void initView() {
        NavigationTabLayout tabView = (NavigationTabLayout) findViewById(R.id.navigation_tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Setting the offscreen limit to the page count keeps all three fragments alive instead of
        // letting the pager destroy distant pages.
        viewPager.setOffscreenPageLimit(fragments.length);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        tabView.setViewPager(viewPager);
    }

    /**
     * 运行时权限申请
     */
    private void requestPermissions() {
        // Nine permissions are requested here; onPermissionsChecked compares the callback list
        // against that count, so adding or removing one here means updating the 9 there.
        PermissionUtil.instance().with(this).permissions(
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).check(this::onPermissionsChecked);
    }

    private void onPermissionsChecked(List<String> allowPermissions) {
        // Fewer than nine entries, or a null list, means at least one requested permission is
        // missing; the user gets a toast and the task data directory is not created.
        if (allowPermissions == null || allowPermissions.size() < 9) {
            ToastUtil.shortToast(HomeActivity.this, "请打开系统设置，并授予相关权限,拒绝权限不能使用更新和表单功能");
            return;
        }
        createTaskDataDir();
    }

    /**
     * 创建任务数据存储目录
     */
    private void createTaskDataDir() {
        // TASK_DATA_PATH is a format string with one slot filled by loginName, so each user gets a
        // separate directory, including the "undefine" fallback.
        File f = new File(String.format(TaskConstant.TASK_DATA_PATH, loginName));
        if (!f.exists()) {
            // mkdirs also creates any missing parent directories.
            f.mkdirs();
        }
    }

    private void uploadOfflineUseDate2() {
        OfflineUseDateRepository repository = new OfflineUseDateRepository();
        repository.uploadOfflineUseDate(loginName);
    }

    /**
     * 离线数据补全（仅执行一次）
     */
    protected void checkOfflineData() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
        // IS_UPDATE is written only after a successful pass, so a failed or cancelled run is
        // retried on the next launch.
        boolean isUpdate = sharedPreferencesUtil.getBoolean("IS_UPDATE", false);

        if (isUpdate) {
            return;
        }

        Disposable disposable = Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                ExpandSynDao2<SubmitBean> expandSynDao = new ExpandSynDao2<>();
                // Every stored SubmitBean is loaded, but only those lacking a province are touched
                // below, so a retried run skips records that an earlier partial run already
                // filled.
                List<SubmitBean> allList = expandSynDao.queryAll(SubmitBean.class);

                int count = allList.size();

                for (SubmitBean bean : allList) {

                    // A record counts as needing backfill when StringUtil.isNotNull reports no
                    // province; its JSON payload is parsed by type code and the region and survey
                    // fields are copied onto the bean.
                    if (!StringUtil.isNotNull(bean.getProvince())) {
                        if (bean.getType() != null) {
                            switch (bean.getType()) {
                                // Type codes "0" and "1" both parse the payload as HouseDetailBean
                                // and copy the same fields, including village, fwlx and review
                                // status.
                                case "0": {
                                    HouseDetailBean houseDetailBean = GsonUtils.getObject(bean.getJson(), new TypeToken<HouseDetailBean>() {
                                    }.getType(), true);
                                    bean.setProvince(houseDetailBean.getProvince());
                                    bean.setCity(houseDetailBean.getCity());
                                    bean.setXzqdm(houseDetailBean.getXzqdm());
                                    bean.setTown(houseDetailBean.getTown());
                                    bean.setVillage(houseDetailBean.getVillage());
                                    bean.setDcr(houseDetailBean.getDcr());
                                    bean.setJhr(houseDetailBean.getJhr());
                                    bean.setFwlx(houseDetailBean.getFwlx());
                                    bean.setXcdcqk(houseDetailBean.getXcdcqk());
                                    bean.setReviewStatus(String.valueOf(houseDetailBean.getReviewStatus()));
                                }
                                break;
                                // Same mapping as type "0".
                                case "1": {
                                    HouseDetailBean houseDetailBean = GsonUtils.getObject(bean.getJson(), new TypeToken<HouseDetailBean>() {
                                    }.getType(), true);
                                    bean.setProvince(houseDetailBean.getProvince());
                                    bean.setCity(houseDetailBean.getCity());
                                    bean.setXzqdm(houseDetailBean.getXzqdm());
                                    bean.setTown(houseDetailBean.getTown());
                                    bean.setVillage(houseDetailBean.getVillage());
                                    bean.setDcr(houseDetailBean.getDcr());
                                    bean.setJhr(houseDetailBean.getJhr());
                                    bean.setFwlx(houseDetailBean.getFwlx());
                                    bean.setXcdcqk(houseDetailBean.getXcdcqk());
                                    bean.setReviewStatus(String.valueOf(houseDetailBean.getReviewStatus()));
                                }
                                break;
                                // Road records have no village; dlmc is copied instead.
                                case "2": {
                                    RoadRealBean roadRealBean = GsonUtils.getObject(bean.getJson(), new TypeToken<RoadRealBean>() {
                                    }.getType(), true);
                                    bean.setProvince(roadRealBean.getProvince());
                                    bean.setCity(roadRealBean.getCity());
                                    bean.setXzqdm(roadRealBean.getXzqdm());
                                    bean.setTown(roadRealBean.getTown());
                                    bean.setDcr(roadRealBean.getDcr());
                                    bean.setJhr(roadRealBean.getJhr());
                                    bean.setDlmc(roadRealBean.getDlmc());
                                    bean.setXcdcqk(roadRealBean.getXcdcqk());
                                    bean.setReviewStatus(String.valueOf(roadRealBean.getReviewStatus()));
                                }
                                break;
                                case "3": {
                                    // Town and village come back untyped from BridgeDetailBean and
                                    // are cast to String here, so a non-string value in the
                                    // payload would throw and fail the whole run.
                                    BridgeDetailBean bridgeDetailBean = GsonUtils.getObject(bean.getJson(), new TypeToken<BridgeDetailBean>() {
                                    }.getType(), true);
                                    bean.setProvince(bridgeDetailBean.getProvince());
                                    bean.setCity(bridgeDetailBean.getCity());
                                    bean.setXzqdm(bridgeDetailBean.getXzqdm());
                                    bean.setTown((String) bridgeDetailBean.getTown());
                                    bean.setVillage((String) bridgeDetailBean.getVillage());
                                    bean.setReviewStatus(String.valueOf(bridgeDetailBean.getReviewStatus()));
                                    bean.setDcr(bridgeDetailBean.getDcr());
                                    bean.setJhr(bridgeDetailBean.getJhr());
                                    bean.setXcdcqk(bridgeDetailBean.getXcdcqk());

                                }
                                break;
                                // Water facility records copy sslb and no village.
                                case "4": {
                                    WatFacInfoBean watFacInfoBean = GsonUtils.getObject(bean.getJson(), new TypeToken<WatFacInfoBean>() {
                                    }.getType(), true);
                                    bean.setProvince(watFacInfoBean.getProvince());
                                    bean.setCity(watFacInfoBean.getCity());
                                    bean.setXzqdm(watFacInfoBean.getXzqdm());
                                    bean.setTown(watFacInfoBean.getTown());
                                    bean.setSslb(watFacInfoBean.getSslb());
                                    bean.setDcr(watFacInfoBean.getDcr());
                                    bean.setJhr(watFacInfoBean.getJhr());
                                    bean.setXcdcqk(watFacInfoBean.getXcdcqk());
                                    bean.setReviewStatus(String.valueOf(watFacInfoBean.getReviewStatus()));

                                }
                                break;
                                // Water pipe records copy only the common region and survey
                                // fields, without village.
                                case "5": {
                                    WatPipeDetailInfoBean watPipeDetailInfoBean = GsonUtils.getObject(bean.getJson(), new TypeToken<WatPipeDetailInfoBean>() {
                                    }.getType(), true);
                                    bean.setProvince(watPipeDetailInfoBean.getProvince());
                                    bean.setCity(watPipeDetailInfoBean.getCity());
                                    bean.setXzqdm(watPipeDetailInfoBean.getXzqdm());
                                    bean.setTown(watPipeDetailInfoBean.getTown());
                                    bean.setDcr(watPipeDetailInfoBean.getDcr());
                                    bean.setJhr(watPipeDetailInfoBean.getJhr());
                                    bean.setXcdcqk(watPipeDetailInfoBean.getXcdcqk());
                                    bean.setReviewStatus(String.valueOf(watPipeDetailInfoBean.getReviewStatus()));
                                }
                                break;
                                default:
                                    break;
                            }
                        }

                        // The update runs even for a null or unknown type, writing the bean back
                        // unchanged.
                        expandSynDao.update(bean);
                    }
                }
                // Emitting 1 is the only success signal; the subscriber sets the flag only on that
                // value.
                emitter.onSuccess(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())
        .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (integer == 1) {
                    sharedPreferencesUtil.setBoolean("IS_UPDATE", true);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only printed, which leaves IS_UPDATE false.
                throwable.printStackTrace();
            }
        });

        mCompositeDisposable.add(disposable);
    }

    /**
     * 切换地图服务
     */
    protected void changeMapServer() {
        AgDictRepository repository = new AgDictRepository();
        // The first dictionary item's label is read as a true/false switch and the second's as the
        // custom server URL.
        List<DictItem> mapServerList = repository.getDictItemByParentTypeCode("system_map_server_type");
        // With fewer than two items there is no URL to read, so the defaults are applied.
        if (mapServerList.size() <= 1) {
            resetMapServer();
            return;
        }

        String mapServerStr = mapServerList.get(1).getLabel();
        // Only a label exactly equal to "true" selects the custom server; anything else selects
        // the default address set with DEFAULT_SERVER_URL.
        boolean defaultServer = StringUtil.isTwoStringEqual(mapServerList.get(0).getLabel(), "true");
        HouseUrlManager.SERVER_TYPE = defaultServer;
        // Example: labels ["true", a URL] give SERVER_TYPE true, ZJBRequestAddress and SERVER_URL
        // set to that URL; labels ["false", a URL] give FXPCRequestAddress and DEFAULT_SERVER_URL.
        AgInjection.initRequestAddress(HouseUrlManager.SERVER_TYPE ? new ZJBRequestAddress() : new FXPCRequestAddress());
        HouseUrlManager.SERVER_URL = HouseUrlManager.SERVER_TYPE ? mapServerStr : HouseUrlManager.DEFAULT_SERVER_URL;
        if (defaultServer) {
            // A custom URL that contains DEFAULT_SERVER_URL is switched back to the default
            // address set, while SERVER_TYPE keeps the true value assigned above.
            if (mapServerStr.contains(HouseUrlManager.DEFAULT_SERVER_URL)) {
                resetMapServer();
                return;
            }
        }
    }

    /**
     * 重置为默认地址
     */
    protected void resetMapServer() {
        // Only the request address and SERVER_URL are changed here; HouseUrlManager.SERVER_TYPE is
        // left as it was.
        AgInjection.initRequestAddress(new FXPCRequestAddress());
        HouseUrlManager.SERVER_URL = HouseUrlManager.DEFAULT_SERVER_URL;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //灰度发布升级onActivityResult
        super.onActivityResult(requestCode, resultCode, data);
        // The update manager exists only when the grey-release check ran in onCreate.
        if (apkUpdateManager != null) {
            apkUpdateManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing this activity, so
            // the home screen and its pages survive.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PermissionUtil.destroy();
        if (mCompositeDisposable != null) {
            // Clearing disposes a still-running backfill; since its success never arrives,
            // IS_UPDATE stays false and the work repeats on the next launch.
            mCompositeDisposable.clear();
        }
        // The Spatialite database is closed whenever this activity is destroyed, including when it
        // finished immediately for a login redirect.
        SpatialiteDatabaseManager.get().realCloseDatabase();
    }
}
