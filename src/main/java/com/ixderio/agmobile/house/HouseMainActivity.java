/*
 * Acts as the home screen after login: it reads the current user, optionally checks for a
 * grey-release APK update, then either sends the user back to LoginActivity or sets up the two-tab
 * menu, permissions, certificate check, offline-date upload, a one-time migration of old offline
 * records and the map server address. Each time the activity becomes visible it refreshes the data
 * verification status. The first refresh goes through a service and later ones through a
 * repository call held in mCompositeDisposable. The EventBus registration made in onCreate lets a
 * "front" string re-run the certificate check, and onDestroy undoes that registration, clears
 * pending Rx work and closes the Spatialite database.
 */
package com.ixderio.agmobile.house;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.common.auth.AuthDialogActivity;
import com.ixderio.agmobile.busi.common.auth.AuthDownloadListener;
import com.ixderio.agmobile.busi.common.auth.AuthDownloadManager;
import com.ixderio.agmobile.busi.common.auth.AuthFileManager;
import com.ixderio.agmobile.busi.common.auth.AuthTaskService;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.file.FilePathUtil;
import com.ixderio.agmobile.common.lib.permission.PermissionUtil;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.ui.DisplayUtils;
import com.ixderio.agmobile.common.lib.ui.progressdialog.ProgressDialogUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.imagepicker.ImagePicker;
import com.ixderio.agmobile.common.view.imagepicker.view.SystemBarTintManager;
import com.ixderio.agmobile.house.bridge.moudle.BridgeDetailBean;
import com.ixderio.agmobile.house.offline.spatialite.SpatialiteDatabaseManager;
import com.ixderio.agmobile.house.road.moudle.RoadRealBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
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
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.model.HttpHeaders;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HouseMainActivity extends AppCompatActivity {

    /**
     * Set only inside checkAuth after AuthFileManager.init, so it stays null while authEnabled is
     * false.
     */
    private AuthFileManager authFileManager;
    /**
     * Auth cache directory, used both as the AuthFileManager root and as the download target, so a
     * downloaded file lands where the next check looks for it.
     */
    private String savePath;

    /**
     * Holds Rx subscriptions from checkOfflineData and onStart; created in onCreate before either
     * can run, and cleared in onDestroy.
     */
    protected CompositeDisposable mCompositeDisposable;

    /**
     * 是否加载证书授权功能
     */
    private boolean authEnabled = false;

    /**
     * Server and file id handed to AuthDownloadManager when no readable certificate is present.
     */
    private String baseUrl = "https://auth-files.example/";
    private String authFileId = "YOUR_AUTH_FILE_ID";

    /**
     * Lets onStart start RefreshDataVerifyStatusService only on the first visible start and use
     * the repository call afterwards.
     */
    private boolean firstStart = true;

    private FrameLayout mainContainer;

    private RelativeLayout tabBar;

    private RelativeLayout pcButton;
    private ImageView pcButtonIcon;
    private TextView pcButtonText;
    private MenuFragment pcMenuFragment;

    private RelativeLayout fpButton;
    private ImageView fpButtonIcon;
    private TextView fpButtonText;
    private MenuFragment fpMenuFragment;

    private TextView mineText;

    private String loginName;

    /**
     * Created only when grey updates are enabled; onActivityResult forwards results to it only
     * when non-null.
     */
    private GreyApkUpdateManager greyApkUpdateManager;

    private SharedPreferencesUtil preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_main);
        // Registered before any early finish, so onDestroy checks isRegistered before
        // unregistering.
        EventBus.getDefault().register(this);
        mCompositeDisposable = new CompositeDisposable();

        preferences = new SharedPreferencesUtil(this);

        savePath = new FilePathUtil(this).getAuthCachePath();

        // Reading the current user can throw when no user is loaded; the fallback name "undefine"
        // then flows into the task data path and the offline date upload.
        try {
            loginName = LoginManager.getInstance().getCurrentUser().getLoginName();
            EasyHttp.getInstance().addCommonHeaders(new HttpHeaders("userId", LoginManager.getInstance().getCurrentUser().getUserId() + ""));
        } catch (Exception e) {
            e.printStackTrace();
            loginName = "undefine";
        }

        // Update-check failures are only printed so they never stop the rest of onCreate.
        try {
            if(HouseUrlManager.IS_GREY_APK_UPDATE) {
                greyApkUpdateManager = new GreyApkUpdateManager(this, "1", HouseMainActivity::noop);
                AgApkUpdateManager.checkGreyVersionUpdate(this, greyApkUpdateManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the login session is gone the user is sent to LoginActivity and none of the setup
        // below runs, so views, fragments and the offline migration are never created for that
        // instance.
        if (LoginManager.isDestroyed()) {
            startActivity(new Intent(HouseMainActivity.this, LoginActivity.class));
            finish();
        } else {
            initData();
            initView();
            checkPermissions();
            ImagePicker.getInstance().setImageLoader(GlideTokenImageLoader.getInstance());
            checkAuth(authEnabled);
            uploadOfflineData();
            checkOfflineData();
            changeMapServer();
        }
    }

    /**
     * Empty callback passed to GreyApkUpdateManager where a Runnable-like action is expected.
     */
    private static void noop() {

    }

    protected void changeMapServer() {
        List<DictItem> dicts = new AgDictRepository().getDictItemByParentTypeCode("system_map_server_type");
        // With fewer than two items there is no flag/URL pair, so the default address is restored
        // and dict.get(1) is never reached.
        if (dicts.size() <= 1) {
            resetMapServer();
            return;
        }
        String serverUrl = dicts.get(1).getLabel();
        HouseUrlManager.SERVER_TYPE = StringUtil.isTwoStringEqual(dicts.get(0).getLabel(),"true");
        AgInjection.initRequestAddress(HouseUrlManager.SERVER_TYPE ? new ZJBRequestAddress() : new FXPCRequestAddress());
        HouseUrlManager.SERVER_URL = HouseUrlManager.SERVER_TYPE ? serverUrl : HouseUrlManager.DEFAULT_SERVER_URL;
        // If the configured URL contains the default URL, the FXPC address and default URL are
        // restored, although SERVER_TYPE stays true.
        if(HouseUrlManager.SERVER_TYPE && serverUrl.contains(HouseUrlManager.DEFAULT_SERVER_URL)) {
            resetMapServer();
            return;
        }
    }

    /**
     * Changes only the request address implementation and SERVER_URL; SERVER_TYPE keeps whatever
     * value it had.
     */
    protected void resetMapServer() {
        AgInjection.initRequestAddress(new FXPCRequestAddress());
        HouseUrlManager.SERVER_URL = HouseUrlManager.DEFAULT_SERVER_URL;
    }

    /**
     * 上报离线使用日期
     */
    private void uploadOfflineData() {
        new OfflineUseDateRepository().uploadOfflineUseDate(loginName);
    }

    /**
     * On Lollipop and newer the bar colour is set through DisplayUtils, on KitKat the bar is only
     * made transparent; in both cases the tint manager then paints the given colour.
     */
    protected void setStatusBarColor(int color) {
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DisplayUtils.setStatusBarTransparentLollipop(this, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayUtils.setStatusBarTransparent(this);
        }

        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);

        mTintManager.setTintColor(color);
    }

    /**
     * While authEnabled is false this returns at once, so none of the download or service steps
     * run.
     */
    public void checkAuth(boolean authEnabled) {
        if(!authEnabled){
            return;
        }
        // Init must come before getInstance so the manager reads the certificate from savePath.
        AuthFileManager.init(savePath);
        authFileManager = AuthFileManager.getInstance();
        // A missing or unreadable certificate starts a blocking download; a usable one starts
        // AuthTaskService.
        if (!authFileManager.getIsAccessible()) {
            ProgressDialogUtil.showProgressDialog(this, "正在下载证书...", false);
            AuthDownloadManager.getInstance()
                    .serverUrl(baseUrl)
                    .downLoadPath(authFileId)
                    .savePath(savePath)
                    .saveName("augur_auth")
                    .Download(new AuthDownloadListener() {
                        @Override
                        public void success() {
                            ProgressDialogUtil.dismissProgressDialog();
                            // Re-runs the whole check after a successful download, so the fresh
                            // file is tested and, if readable, the service starts.
                            checkAuth(authEnabled);
                        }

                        @Override
                        public void failed() {
                            ProgressDialogUtil.dismissProgressDialog();
                            // On download failure a separate dialog activity is shown with state
                            // 1; this activity stays running behind it.
                            Intent intent = new Intent(getApplicationContext(), AuthDialogActivity.class);
                            intent.putExtra("extra_content", "无证书，请联系管理员！");
                            intent.putExtra("extra_state", 1);
                            startActivity(intent);
                        }
                    });

        } else {
            startService(new Intent(this, AuthTaskService.class));

        }
    }

    /**
     * Runs on the main thread for any String posted to the default EventBus; only "front" triggers
     * a new certificate check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveFront(String s) {
        if ("front".equals(s)) {
            checkAuth(authEnabled);
        }
    }

    /**
     * Binds the tab bar and menu views, wires the tab and "mine" clicks, then adds both menu
     * fragments to fl_main.
     */
    private void initView() {

        setStatusBarColor(0);

        mainContainer = findViewById(R.id.fl_main);

        tabBar = findViewById(R.id.rl_tab_btn);

        pcButton = findViewById(R.id.rl_pc_btn);
        pcButtonIcon = findViewById(R.id.iv_pc_btn);
        pcButtonText = findViewById(R.id.tv_pc_btn);

        fpButton = findViewById(R.id.rl_fp_btn);
        fpButtonIcon = findViewById(R.id.iv_fp_btn);
        fpButtonText = findViewById(R.id.tv_fp_btn);

        mineText = findViewById(R.id.ll_mine);

        // Tab 1 shows the PC menu and tab 2 the FP menu, matching the numbers switchTab handles.
        pcButton.setOnClickListener(v -> switchTab(1));
        fpButton.setOnClickListener(v -> switchTab(2));

        mineText.setOnClickListener(v -> startActivity(new Intent(HouseMainActivity.this, MineActivity.class)));

        // Both menus are added; the tab bar switches between them, the FP menu first.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        pcMenuFragment = MenuFragment.getInstance(true);
        fpMenuFragment = MenuFragment.getInstance(false);

        fragmentTransaction
                .add(R.id.fl_main, pcMenuFragment)
                .add(R.id.fl_main, fpMenuFragment)
                .commit();

        // Must run after the add transaction is committed so the hide/show below target fragments
        // already in the manager.
        switchTab(2);
    }


    /**
     * 切换标签
     * tab  0-隐藏   1-排查    2-翻牌
     */
    private void switchTab(int tab) {
        // Each call builds its own transaction; any tab other than 1 or 2 only hides the tab bar
        // and leaves both fragments as they were.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (tab) {
            case 1:
                tabBar.setVisibility(View.VISIBLE);

                pcButton.setBackgroundResource(R.drawable.common_menu_tab_left_sed);
                pcButtonIcon.setImageResource(R.drawable.common_ic_menu_pc_sed);
                pcButtonText.setTextColor(HouseApplication.getHouseApplicationContext().getResources().getColor(R.color.white));

                fpButton.setBackgroundResource(R.drawable.common_menu_tab_right_nor);
                fpButtonIcon.setImageResource(R.drawable.common_ic_menu_fp_nor);
                fpButtonText.setTextColor(HouseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_666));

                // Hiding the other fragment rather than replacing it keeps both menu fragments
                // alive while switching.
                fragmentTransaction
                        .hide(fpMenuFragment)
                        .show(pcMenuFragment)
                        .commit();
                break;
            case 2:
                tabBar.setVisibility(View.VISIBLE);

                pcButton.setBackgroundResource(R.drawable.common_menu_tab_left_nor);
                pcButtonIcon.setImageResource(R.drawable.common_ic_menu_pc_nor);
                pcButtonText.setTextColor(HouseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_666));

                fpButton.setBackgroundResource(R.drawable.common_menu_tab_right_sed);
                fpButtonIcon.setImageResource(R.drawable.common_ic_menu_fp_sed);
                fpButtonText.setTextColor(HouseApplication.getHouseApplicationContext().getResources().getColor(R.color.white));

                fragmentTransaction
                        .hide(pcMenuFragment)
                        .show(fpMenuFragment)
                        .commit();
                break;
            default:
                tabBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 权限检查
     */
    private void checkPermissions() {

        // Requests nine permissions together; onPermissionResult receives the list the permission
        // helper reports back.
        PermissionUtil.instance()
                .with(this)
                .permissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check(this::onPermissionResult);

    }

    /**
     * 权限检查返回结果
     *
     * @param permissions 已授予的权限
     */
    private void onPermissionResult(List permissions) {
        // Fewer than nine entries means at least one of the nine requested permissions is missing,
        // so only a toast is shown and the task directory is not created.
        if (permissions == null || permissions.size() < 9) {
            ToastUtil.shortToast(this, "请打开系统设置，并授予相关权限,拒绝权限不能使用更新和表单功能");
        } else {
            createTaskDataDir();
        }
    }

    /**
     * The directory path comes from TASK_DATA_PATH formatted with loginName, so it is per user, or
     * uses "undefine" when the user could not be read.
     */
    private void createTaskDataDir() {
        File taskDataDir = new File(String.format(TaskConstant.TASK_DATA_PATH, loginName));
        if (!taskDataDir.exists()) {
            taskDataDir.mkdirs();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background instead of finishing this activity, so the
        // home screen survives.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hook called in onCreate before initView.
     */
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (greyApkUpdateManager != null) {
            greyApkUpdateManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs every time the activity is destroyed, including the early finish when the session is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PermissionUtil.destroy();
        // Guarded because the registration may already be gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        // Posted after unregistering, so this activity does not receive its own "back" event.
        EventBus.getDefault().post("back");
        SpatialiteDatabaseManager.get().realCloseDatabase();

    }

    /**
     * Sample status is reset on each start, before the login check.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 重置抽样状态
        SampleUtils.resetSampleStatus();

        if (LoginManager.getInstance().isLogin()) {
            // The first visible start after creation uses the service; later starts call the
            // repository and keep its disposable for cleanup in onDestroy.
            if (!firstStart) {
                mCompositeDisposable.add(new UserInfoRepository().refreshDataVerifyStatus());
            } else {
                startService(new Intent(this, RefreshDataVerifyStatusService.class));
                firstStart = false;
            }
        }
    }

    /**
     * 检查是否有旧版离线数据，如果有则需升级
     */
    protected void checkOfflineData() {
        // Migration runs once: the IS_UPDATE flag is set only after a full pass succeeds, so a
        // failed pass is retried on the next launch.
        SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
        if (sp.getBoolean("IS_UPDATE", false)) return;
        // Work runs on a new thread and the result is delivered on the main thread, where the flag
        // is written.
        Disposable disposable = Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                ExpandSynDao2<SubmitBean> dao = new ExpandSynDao2<>();
                List<SubmitBean> uploadSourceDatas = dao.queryAll(SubmitBean.class);
                uploadSourceDatas.size();
                for (SubmitBean data : uploadSourceDatas) {
                    // A record that already has a province is treated as migrated and skipped,
                    // which also skips records updated by an earlier failed pass.
                    if (StringUtil.isNotNull(data.getProvince())) continue;
                    // The type code picks which bean the stored JSON is parsed into: "0" and "1"
                    // house, "2" road, "3" bridge, "4" water facility, "5" water pipe.
                    if (data.getType() != null) {
                        switch (data.getType()) {
                            case "0":
                            case "1":
                                // The parsed bean supplies the region, investigator, checker and
                                // review fields copied onto the record's own columns.
                                HouseDetailBean houseDetailBean = GsonUtils.getObject(data.getJson(), new TypeToken<HouseDetailBean>() {
                                }.getType(), true);

                                data.setProvince(houseDetailBean.getProvince());
                                data.setCity(houseDetailBean.getCity());
                                data.setXzqdm(houseDetailBean.getXzqdm());
                                data.setTown(houseDetailBean.getTown());
                                data.setVillage(houseDetailBean.getVillage());
                                data.setDcr(houseDetailBean.getDcr());
                                data.setJhr(houseDetailBean.getJhr());
                                data.setFwlx(houseDetailBean.getFwlx());
                                data.setXcdcqk(houseDetailBean.getXcdcqk());
                                data.setReviewStatus(String.valueOf(houseDetailBean.getReviewStatus()));
                                break;
                            case "2":
                                RoadRealBean roadRealBean = GsonUtils.getObject(data.getJson(), new TypeToken<RoadRealBean>() {
                                }.getType(), true);
                                data.setProvince(roadRealBean.getProvince());
                                data.setCity(roadRealBean.getCity());
                                data.setXzqdm(roadRealBean.getXzqdm());
                                data.setTown(roadRealBean.getTown());
                                data.setDcr(roadRealBean.getDcr());
                                data.setJhr(roadRealBean.getJhr());
                                data.setDlmc(roadRealBean.getDlmc());
                                data.setXcdcqk(roadRealBean.getXcdcqk());
                                data.setReviewStatus(String.valueOf(roadRealBean.getReviewStatus()));
                                break;
                            case "3":
                                BridgeDetailBean bridgeDetailBean = GsonUtils.getObject(data.getJson(), new TypeToken<BridgeDetailBean>() {
                                }.getType(), true);
                                data.setProvince(bridgeDetailBean.getProvince());
                                data.setCity(bridgeDetailBean.getCity());
                                data.setXzqdm(bridgeDetailBean.getXzqdm());
                                data.setTown((String) bridgeDetailBean.getTown());
                                data.setVillage((String) bridgeDetailBean.getVillage());
                                data.setReviewStatus(String.valueOf(bridgeDetailBean.getReviewStatus()));
                                data.setDcr(bridgeDetailBean.getDcr());
                                data.setJhr(bridgeDetailBean.getJhr());
                                data.setXcdcqk(bridgeDetailBean.getXcdcqk());
                                break;
                            case "4":
                                WatFacInfoBean watFacInfoBean = GsonUtils.getObject(data.getJson(), new TypeToken<WatFacInfoBean>() {
                                }.getType(), true);
                                data.setProvince(watFacInfoBean.getProvince());
                                data.setCity(watFacInfoBean.getCity());
                                data.setXzqdm(watFacInfoBean.getXzqdm());
                                data.setTown(watFacInfoBean.getTown());
                                data.setSslb(watFacInfoBean.getSslb());
                                data.setDcr(watFacInfoBean.getDcr());
                                data.setJhr(watFacInfoBean.getJhr());
                                data.setXcdcqk(watFacInfoBean.getXcdcqk());
                                data.setReviewStatus(String.valueOf(watFacInfoBean.getReviewStatus()));
                                break;
                            case "5":
                                WatPipeDetailInfoBean watPipeDetailInfoBean = GsonUtils.getObject(data.getJson(), new TypeToken<WatPipeDetailInfoBean>() {
                                }.getType(), true);
                                data.setProvince(watPipeDetailInfoBean.getProvince());
                                data.setCity(watPipeDetailInfoBean.getCity());
                                data.setXzqdm(watPipeDetailInfoBean.getXzqdm());
                                data.setTown(watPipeDetailInfoBean.getTown());
                                data.setDcr(watPipeDetailInfoBean.getDcr());
                                data.setJhr(watPipeDetailInfoBean.getJhr());
                                data.setXcdcqk(watPipeDetailInfoBean.getXcdcqk());
                                data.setReviewStatus(String.valueOf(watPipeDetailInfoBean.getReviewStatus()));
                                break;
                        }
                    }
                    // Every record that reaches here is written back, even one whose type is null
                    // or not among the handled codes and so gained no new fields.
                    dao.update(data);
                }
                // Reached only when no record throws; a parse or database error goes to the error
                // consumer instead and the flag stays unset.
                emitter.onSuccess(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer == 1) sp.setBoolean("IS_UPDATE", true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // Added so the migration subscription is cleared in onDestroy if the activity goes away
        // first.
        mCompositeDisposable.add(disposable);
    }
}
