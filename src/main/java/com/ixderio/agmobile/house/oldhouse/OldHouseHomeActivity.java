/*
 * Hosts the three-tab home screen (old-house home, messages, mine) in a ViewPager and, once the
 * login session is confirmed, runs the startup work: an optional grey APK update check, a
 * permission request that creates the user's task data directory, an offline use-date upload, a
 * one-time background backfill of region and survey fields on stored SubmitBean records, and the
 * choice of request address and server URL from a dictionary. The login name read once in onCreate
 * feeds both the directory and the upload. Background subscriptions collect in
 * mCompositeDisposable and are cleared in onDestroy, which also closes the Spatialite database.
 */
package com.ixderio.agmobile.house.oldhouse;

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
import com.ixderio.agmobile.house.service.RefreshDataVerifyStatusService;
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
import com.ixderio.common.mine.source.UserInfoRepository;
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

public class OldHouseHomeActivity extends AppCompatActivity {

    /**
     * Pages in tab order; the adapter count and the offscreen page limit are both taken from this
     * array's length.
     */
    private Fragment[] fragments;

    /**
     * Only created when grey updates are enabled and construction succeeds; otherwise it stays
     * null, which is why onActivityResult checks it.
     */
    private GreyApkUpdateManager apkUpdateManager;

    /**
     * Set once in onCreate, falling back to "undefine" when the current user cannot be read.
     */
    private String loginName;

    protected CompositeDisposable mCompositeDisposable;

    /**
     * Tells the first onStart, which hands the status refresh to a service, apart from later ones,
     * which refresh directly.
     */
    private boolean isFirstStart = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // With a destroyed session the screen goes to login and returns before any field is set
        // up, so mCompositeDisposable stays null and onDestroy has to guard it.
        if (LoginManager.isDestroyed()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        mCompositeDisposable = new CompositeDisposable();
        // Any exception while reading the current user is caught so the directory path and the
        // upload still receive a value.
        try {
            loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
        } catch (Exception e) {
            e.printStackTrace();
            loginName = "undefine";
        }
        // Update-check failures are only printed, so the home screen still loads when the check
        // throws.
        try {
            if (HouseUrlManager.IS_GREY_APK_UPDATE) {
                //检查更新和下载
                apkUpdateManager = new GreyApkUpdateManager(this, "1", OldHouseHomeActivity::doNothing);
                AgApkUpdateManager.checkGreyVersionUpdate(this, apkUpdateManager);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Array order is tab order: index 0 is the old-house home fragment, 1 messages, 2 mine.
        fragments = new Fragment[]{
                OldHouseHomeFragment.getInstance(),
                new MessageFragment(),
                new MineFragment(),
        };
        // initView reads the fragments array, so it must run after the array is assigned.
        initView();
        requestPermissions();
        ImagePicker.getInstance().setImageLoader(GlideTokenImageLoader.getInstance());
        uploadOfflineUseDate3();
        checkOfflineData();
        changeMapServer();
    }

    private void initView() {
        NavigationTabLayout mTabNavigation = findViewById(R.id.navigation_tab);
        ViewPager mViewPager = findViewById(R.id.view_pager);
        // A limit equal to the page count (3 here) keeps every page alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(fragments.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances instead of creating new ones.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mTabNavigation.setViewPager(mViewPager);
    }

    private void requestPermissions() {
        // Nine permissions are requested; the result handler compares the result size against that
        // count.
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
        ).check(this::handlePermissionResult);
    }

    private void handlePermissionResult(List permisionResultList) {
        // A null result or fewer than nine entries counts as refused: the toast is shown and no
        // task directory is created, so with all nine present the directory is made.
        if (permisionResultList == null || permisionResultList.size() < 9) {
            ToastUtil.shortToast(this, "请打开系统设置，并授予相关权限,拒绝权限不能使用更新和表单功能");
        } else {
            this.createTaskDataDir();
        }
    }

    private void createTaskDataDir() {
        File file;
        // TASK_DATA_PATH is formatted with the login name, giving each user a separate directory;
        // mkdirs also creates missing parents and its result is not checked.
        file = new File(String.format(TaskConstant.TASK_DATA_PATH, this.loginName));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void uploadOfflineUseDate3() {
        OfflineUseDateRepository offlineUseDateRepository = new OfflineUseDateRepository();
        // loginName was read in onCreate, with its "undefine" fallback.
        offlineUseDateRepository.uploadOfflineUseDate(loginName);
    }

    protected void checkOfflineData() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
        // IS_UPDATE makes the backfill one-time: once a run has finished, later launches return
        // here without touching the database.
        boolean isUpdate = (boolean) sharedPreferencesUtil.getBoolean("IS_UPDATE",false);
        if(isUpdate){
            return;
        }
        // The subscribe body runs on a new thread because of subscribeOn, and the result is
        // delivered on the main thread because of observeOn.
        Disposable disposable = Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                ExpandSynDao2<SubmitBean> dao = new ExpandSynDao2<>();
                List<SubmitBean> list = dao.queryAll(SubmitBean.class);
                int size = list.size();
                for (SubmitBean submitBean1 : list){
                    // Records that already have a province are treated as done, so a rerun only
                    // processes the rest.
                    if (StringUtil.isNotNull(submitBean1.getProvince())) {
                        continue;
                    }
                    // The type string picks the bean the stored JSON is parsed into: "0" and "1"
                    // house, "2" road, "3" bridge, "4" water facility, "5" water pipe; a null or
                    // other type skips the copy but the record is still passed to update.
                    if(submitBean1.getType() != null){
                        switch (submitBean1.getType()){
                            case "0":
                            case "1":
                                // Region fields (province, city, district code, town, village) and
                                // survey fields (dcr, jhr, house type, on-site status, review
                                // status) are copied from the parsed house bean onto the record.
                                HouseDetailBean houseDetailBean = (HouseDetailBean) GsonUtils.getObject(submitBean1.getJson(),
                                        new TypeToken<HouseDetailBean>(){}.getType(),true);
                                submitBean1.setProvince(houseDetailBean.getProvince());
                                submitBean1.setCity(houseDetailBean.getCity());//市
                                submitBean1.setXzqdm(houseDetailBean.getXzqdm());//区
                                submitBean1.setTown(houseDetailBean.getTown());//镇街
                                submitBean1.setVillage(houseDetailBean.getVillage());
                                submitBean1.setDcr(houseDetailBean.getDcr());
                                submitBean1.setJhr(houseDetailBean.getJhr());
                                submitBean1.setFwlx(houseDetailBean.getFwlx());
                                submitBean1.setXcdcqk(houseDetailBean.getXcdcqk());
                                submitBean1.setReviewStatus(String.valueOf(houseDetailBean.getReviewStatus()));
                                break;
                            case "2":
                                // Road records copy the road name instead of a village.
                                RoadRealBean roadRealBean = (RoadRealBean) GsonUtils.getObject(submitBean1.getJson(),
                                        new TypeToken<RoadRealBean>(){}.getType(),true);
                                submitBean1.setProvince(roadRealBean.getProvince());
                                submitBean1.setCity(roadRealBean.getCity());//市
                                submitBean1.setXzqdm(roadRealBean.getXzqdm());//区
                                submitBean1.setTown(roadRealBean.getTown());//镇街
                                submitBean1.setDcr(roadRealBean.getDcr());
                                submitBean1.setJhr(roadRealBean.getJhr());
                                submitBean1.setDlmc(roadRealBean.getDlmc());
                                submitBean1.setXcdcqk(roadRealBean.getXcdcqk());
                                submitBean1.setReviewStatus(String.valueOf(roadRealBean.getReviewStatus()));
                                break;
                            case "3":
                                BridgeDetailBean bridgeDetailBean = (BridgeDetailBean) GsonUtils.getObject(submitBean1.getJson(),
                                        new TypeToken<BridgeDetailBean>(){}.getType(),true);
                                submitBean1.setProvince(bridgeDetailBean.getProvince());
                                submitBean1.setCity(bridgeDetailBean.getCity());//市
                                submitBean1.setXzqdm(bridgeDetailBean.getXzqdm());//区
                                // The bridge bean's town and village are cast to String; a value
                                // of another runtime type throws, which ends the run through the
                                // error consumer.
                                submitBean1.setTown((String) bridgeDetailBean.getTown());//镇街
                                submitBean1.setVillage((String) bridgeDetailBean.getVillage());
                                submitBean1.setReviewStatus(String.valueOf(bridgeDetailBean.getReviewStatus()));
                                submitBean1.setDcr(bridgeDetailBean.getDcr());
                                submitBean1.setJhr(bridgeDetailBean.getJhr());
                                submitBean1.setXcdcqk(bridgeDetailBean.getXcdcqk());
                                break;
                            case "4":
                                // Water-facility records also copy the facility category (sslb).
                                WatFacInfoBean watFacInfoBean = (WatFacInfoBean) GsonUtils.getObject(submitBean1.getJson(),
                                        new TypeToken<WatFacInfoBean>(){}.getType(),true);
                                submitBean1.setProvince(watFacInfoBean.getProvince());
                                submitBean1.setCity(watFacInfoBean.getCity());//市
                                submitBean1.setXzqdm(watFacInfoBean.getXzqdm());//区
                                submitBean1.setTown(watFacInfoBean.getTown());//镇街
                                submitBean1.setSslb(watFacInfoBean.getSslb());
                                submitBean1.setDcr(watFacInfoBean.getDcr());
                                submitBean1.setJhr(watFacInfoBean.getJhr());
                                submitBean1.setXcdcqk(watFacInfoBean.getXcdcqk());
                                submitBean1.setReviewStatus(String.valueOf(watFacInfoBean.getReviewStatus()));
                                break;
                            case "5":
                                WatPipeDetailInfoBean watPipeDetailInfoBean = (WatPipeDetailInfoBean) GsonUtils.getObject(submitBean1.getJson(),
                                        new TypeToken<WatPipeDetailInfoBean>(){}.getType(),true);
                                submitBean1.setProvince(watPipeDetailInfoBean.getProvince());
                                submitBean1.setCity(watPipeDetailInfoBean.getCity());//市
                                submitBean1.setXzqdm(watPipeDetailInfoBean.getXzqdm());//区
                                submitBean1.setTown(watPipeDetailInfoBean.getTown());//镇街
                                submitBean1.setDcr(watPipeDetailInfoBean.getDcr());
                                submitBean1.setJhr(watPipeDetailInfoBean.getJhr());
                                submitBean1.setXcdcqk(watPipeDetailInfoBean.getXcdcqk());
                                submitBean1.setReviewStatus(String.valueOf(watPipeDetailInfoBean.getReviewStatus()));
                                break;
                        }
                    }
                    // Each record is saved as soon as it is processed, so records handled before
                    // an exception keep their new fields.
                    dao.update(submitBean1);
                }

                // Success is emitted only after the whole loop; an exception goes to
                // printStackTrace instead, IS_UPDATE stays false, and the backfill runs again on
                // the next launch.
                emitter.onSuccess(1);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Only the value 1 emitted above sets the flag.
                        if(integer == 1){
                            sharedPreferencesUtil.setBoolean("IS_UPDATE",true);
                        }
                    }
                }, Throwable::printStackTrace);
        // Tracked so onDestroy can cancel the backfill if it is still running.
        mCompositeDisposable.add(disposable);
    }

    /**
     * 通过字典配置的接口更新地图接口
     * */
    protected void changeMapServer(){
        AgDictRepository agDictRepository = new AgDictRepository();
        // Labels are read by position: item 0 is compared with "true" to choose the server type
        // and item 1 is the address.
        List<DictItem> addressList = agDictRepository.getDictItemByParentTypeCode("system_map_server_type");
        // With no items or a single item both positions cannot be read, so the defaults are
        // restored.
        if (addressList.size() <= 1){
            resetMapServer();
            return;
        }
        String address = addressList.get(1).getLabel();
        String isZjbServer = addressList.get(0).getLabel();

        // For example, labels "true" and an address select ZJBRequestAddress with SERVER_URL set
        // to that address; any other first label selects FXPCRequestAddress with the default URL.
        HouseUrlManager.SERVER_TYPE = StringUtil.isTwoStringEqual(isZjbServer,"true");
        AgInjection.initRequestAddress(HouseUrlManager.SERVER_TYPE ?
                new ZJBRequestAddress() : new FXPCRequestAddress());
        HouseUrlManager.SERVER_URL = HouseUrlManager.SERVER_TYPE ? address : HouseUrlManager.DEFAULT_SERVER_URL;
        // When the server type is "true" but the address contains the default URL, the request
        // address and URL go back to the defaults; SERVER_TYPE is left true because resetMapServer
        // does not change it.
        if(StringUtil.isTwoStringEqual(isZjbServer,"true") && address.contains(HouseUrlManager.DEFAULT_SERVER_URL)){
            resetMapServer();
            return;
        }
    }

    /**
     * 还原地图接口
     * */
    protected void resetMapServer(){
        // Changes only the request address and SERVER_URL.
        AgInjection.initRequestAddress(new FXPCRequestAddress());
        HouseUrlManager.SERVER_URL = HouseUrlManager.DEFAULT_SERVER_URL;
    }

    /**
     * 做 activity 结果回传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when the grey update manager exists.
        if (apkUpdateManager != null){
            apkUpdateManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 重写返回键事件，将APP退到后台而不退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background and consumes the event, so the activity is
        // not finished.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Nothing is refreshed while logged out, and isFirstStart only flips on a logged-in start,
        // so the service path runs on the first start that has a login.
        if (LoginManager.getInstance().isLogin()) {//登录状态下，更新数据审核状态
            if (!isFirstStart) {//首次启动已在service中更新
                // The returned subscription is tracked so it is cleared in onDestroy.
                mCompositeDisposable.add(new UserInfoRepository().refreshDataVerifyStatus());
            } else {
                startService(new Intent(this, RefreshDataVerifyStatusService.class));
                isFirstStart = false;
            }
        }
    }

    /**
     * 在 APP 结束时，关闭数据库链接
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposables are cleared to stop background work before the database it may use is closed
        // below.
        PermissionUtil.destroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        SpatialiteDatabaseManager.get().realCloseDatabase();
    }

    /**
     * No-op callback passed to the grey update manager.
     */
    private static void doNothing() {
    }

}
