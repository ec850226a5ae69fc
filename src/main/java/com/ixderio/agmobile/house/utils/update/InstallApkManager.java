/*
 * Runs the in-app update flow from a parsed update response. checkUpdate first looks for a
 * finished background download under the stored download id and, if one is found, offers only to
 * install it. Otherwise it either hands the download to CheckUpdateService (types "3"/"4" on
 * Wi-Fi) or shows a forced or optional dialog, whose click downloads in-app (type "1") or through
 * the status bar. installApk gates installation on the Android 8 unknown-sources permission,
 * keeping the pending Uri and opening settings with request code 162. The host Activity must
 * forward onActivityResult so that a paused install can resume.
 */
package com.ixderio.agmobile.house.utils.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ixderio.agmobile.busi.common.update.ApkUpdateManager;
import com.ixderio.agmobile.busi.common.update.dao.AppInnerDownLoder;
import com.ixderio.agmobile.busi.common.update.dao.FileDownloadManager;
import com.ixderio.agmobile.busi.common.update.dao.StatusBarDownLoader;
import com.ixderio.agmobile.busi.common.update.event.ApkInstallReceiver;
import com.ixderio.agmobile.busi.common.update.service.CheckUpdateService;
import com.ixderio.agmobile.busi.common.update.utils.UriToPathUtil;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;

import java.io.File;

public class InstallApkManager {
    /**
     * Compared against "1", "3" and "4"; any other value takes the status-bar download path, and a
     * null value throws in checkUpdate.
     */
    private String updateType;
    private Context mContext;
    /**
     * Set once an in-app download finishes, so a later click installs this file instead of
     * downloading again.
     */
    private File apkFile=null;//下载好的本地文件
    /**
     * Set only when the user taps the settings button in the permission dialog, and read back in
     * onActivityResult.
     */
    private Uri pendingUri;//申请安装权限后，保留安装文件的Uri
    /**
     * When false, installApk skips the canRequestPackageInstalls check and goes straight to the
     * install intent.
     */
    private boolean oreoPermissionCheck=true;//是否对8.0安装权限进行检查

    private ApkUpdateManager.NoneUpdateCallback noneUpdateCallback;

    public void setAdaptO(boolean adaptO) {
        oreoPermissionCheck = adaptO;
    }

    public InstallApkManager(Context context, String updateType) {
        this.mContext = context;
        this.updateType = updateType;
    }

    public InstallApkManager(Context context, String updateType, ApkUpdateManager.NoneUpdateCallback noneUpdateCallback) {
        this.mContext = context;
        this.updateType = updateType;
        this.noneUpdateCallback = noneUpdateCallback;
    }

    /**
     * 检查更新
     *
     * @param forceUpdate 是否是强制更新
     */
    public void checkUpdate(boolean forceUpdate, AgUpdateAppInfo updateAppInfo) {
        // All fields are read unconditionally; a null lastForce throws at the forced-update test
        // below.
        String lastForce = updateAppInfo.data.getLastForce();
        String updateUrl = updateAppInfo.data.getUpdateurl();
        String upgradeInfo = updateAppInfo.data.getUpgradeinfo();
        String appName = updateAppInfo.data.getAppname();
        // The version code string is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException; a finished earlier download short-circuits every other path.
        if (checkDownloadedApk(Integer.valueOf(updateAppInfo.data.getVersionCode()))) {//后台下载成功，弹出安装的对话框
            return;
        }
        //wifi后台更新
        if (updateType.equals("4") || updateType.equals("3")) {
            if (isWifiEnabled(mContext)) {
                Intent updateIntent = new Intent(mContext, CheckUpdateService.class);
                updateIntent.putExtra("state", updateType);
                updateIntent.putExtra("url", updateUrl);
                updateIntent.putExtra("appname", appName);
                mContext.startService(updateIntent);
                return;
            }
        }
        //强制更新
        if (lastForce.equals("1") && !TextUtils.isEmpty(upgradeInfo)) {
            showForceUpdateDialog(mContext, appName, updateUrl, upgradeInfo);

        } else {//可选更新（不管updateType类型是什么都弹出可选更新对话框）
            showOptionalUpdateDialog(mContext, appName, updateUrl, upgradeInfo);
        }
    }

    /**
     * 是否下载了APK
     *
     * @param newVersionCode 新版本的版本号
     * @return boolean true已经下载apk，false还没有下载
     */
    private boolean checkDownloadedApk(int newVersionCode) {
        // KEY_DOWNLOAD_ID stores a DownloadManager download id, with -1 meaning none is pending.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext);
        long downloadApkId = sharedPreferencesUtil.getLong("KEY_DOWNLOAD_ID", -1);
        if (downloadApkId != -1) {
            FileDownloadManager downloadManager = FileDownloadManager.getInstance(mContext);
            int status = downloadManager.getDownloadStatus(downloadApkId);
            if (DownloadManager.STATUS_SUCCESSFUL == status) {//下载已完成
                Uri apkUri = downloadManager.getDownloadUri(downloadApkId);
                if (apkUri != null) {
                    String apkPath = UriToPathUtil.getRealFilePath(mContext, apkUri);
                    PackageInfo apkInfo = apkPath == null ? null : mContext.getPackageManager().getPackageArchiveInfo(apkPath, 0);
                    // A stale archive is discarded, e.g. downloaded versionCode 5 against new 6:
                    // the download is removed, the id reset and false returned so the caller goes
                    // on to download again. If the path or archive info cannot be read, apkInfo is
                    // null and the install prompt still shows.
                    if (apkInfo != null && apkInfo.versionCode < newVersionCode) {
                        downloadManager.getDownloadManager().remove(downloadApkId);
                        sharedPreferencesUtil.setLong("KEY_DOWNLOAD_ID", -1);
                        return false;
                    }
                    showInstallDialog(mContext, apkUri);
                    // The id is cleared after prompting, so this prompt appears once per download
                    // even if the user declines.
                    sharedPreferencesUtil.setLong("KEY_DOWNLOAD_ID", -1);
                    return true;
                }
            }
        }
        // Reached when no id is stored, the download has not succeeded or its Uri is null; the id
        // is kept so a later check can retry.
        return false;

    }

    /**
     * Shared by all three dialog methods; each call replaces the previous builder.
     */
    private AlertDialog.Builder dialogBuilder;

    private void showInstallDialog(Context context, Uri apkUri) {
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("版本更新！");
        dialogBuilder.setMessage("新版本已经在WIFI环境下下载好了,是否进行安装更新?");
        dialogBuilder.setPositiveButton("立即更新", (dialog, which) -> {
                    installApk(apkUri);
                }
        ).setNegativeButton("暂不更新", InstallApkManager::dismissDialog).setCancelable(false).create().show();
    }

    /**
     * Used for the decline button so declining only closes the dialog, with no callback.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 强制更新
     */
    private void showForceUpdateDialog(Context context, String appName, String updateUrl, String upgradeInfo) {
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(appName + "又更新咯！");
        dialogBuilder.setMessage(upgradeInfo);
        dialogBuilder
                .setPositiveButton("立即更新", null)
                .setCancelable(false);
        AlertDialog forceUpater = dialogBuilder.create();
        forceUpater.show();
        forceUpater.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v) -> {
            handleUpdateClick(updateUrl, appName, upgradeInfo, v);
        });
    }

    /**
     * 处理更新的点击事件
     *
     * @param updateUrl   apk的下载地址
     * @param appName     app名称
     * @param upgradeInfo 更新信息
     */
    private void handleUpdateClick(String updateUrl, String appName, String upgradeInfo, View v) {
        // If the Downloads provider is disabled, its settings page opens and the click does
        // nothing else; the user has to tap again.
        if (!isDownloadManagerEnabled()) {
            openDownloadSettings();
            return;
        }
        // In-app path: installs with apkFileDownloaded true, so the permission dialog offers no
        // cancel button.
        if (updateType.equals("1")) {
            // 有可能已经下载了，但是又检测到了更新
            if (apkFile!=null&&apkFile.exists())
            {
                // 安装
                installApk(Uri.fromFile(apkFile),true);

            }else {
                AppInnerDownLoder.downloadApk(mContext, updateUrl, appName, (apkFile) ->{
                    onApkDownloaded(apkFile);
                });
            }
        } else {
            // Other types download through the status bar, and the completion broadcast goes to
            // ApkInstallReceiver; each click registers a new receiver.
            ApkInstallReceiver receiver = new ApkInstallReceiver();
            mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            StatusBarDownLoader.download(mContext, updateUrl, upgradeInfo, appName);
        }
    }

    private void onApkDownloaded(File file) {
        apkFile=file;
        installApk(Uri.fromFile(file),true);
    }

    /**
     * 可选更新
     */
    private void showOptionalUpdateDialog(Context context, String appName, String updateUrl, String upgradeInfo) {
        // Branches like handleUpdateClick, but uses builder listeners so the dialog closes on
        // click, and installs through installApk(uri), which keeps the cancel button.
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(appName + "又更新咯！");
        dialogBuilder.setMessage(upgradeInfo);
        dialogBuilder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isDownloadManagerEnabled()) {
                    openDownloadSettings();
                    return;
                }
                if (updateType.equals("1")) {
                    if (apkFile!=null&&apkFile.exists())
                    {
                        // 安装
                        installApk(Uri.fromFile(apkFile));

                    }else {
                        AppInnerDownLoder.downloadApk(mContext, updateUrl, appName, (apkFile) -> {
                            onApkDownloaded(apkFile);
                        });
                    }
                } else {
                    ApkInstallReceiver receiver = new ApkInstallReceiver();
                    mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                    StatusBarDownLoader.download(mContext, updateUrl, upgradeInfo, appName);
                }

            }

            // Shadows the outer onApkDownloaded; the only difference is installing without
            // apkFileDownloaded, so the permission prompt can be cancelled.
            private void onApkDownloaded(File file) {
                apkFile=file;
                installApk(Uri.fromFile(apkFile));
            }
        }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback fires only when the user declines, before the dialog is dismissed.
                if (noneUpdateCallback != null) {
                    noneUpdateCallback.onFinish();
                }
                dialog.dismiss();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * 打开下载器的设置界面
     */
    private void openDownloadSettings() {
        Intent downloadSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets the app-details page of the system Downloads provider; the resolvability check
        // avoids ActivityNotFoundException on devices without it.
        downloadSettings.setData(Uri.parse("package:" + "com.android.providers.downloads"));
        if (isIntentResolvable(downloadSettings)) {
            mContext.startActivity(downloadSettings);
        }
    }

    /**
     * 就否可以处理这个Intent
     */
    private boolean isIntentResolvable(Intent intent) {
        // MATCH_DEFAULT_ONLY matches the activities that startActivity with this implicit intent
        // could launch.
        return mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * 下载器是否可用
     */
    private boolean isDownloadManagerEnabled() {
        try {
            // A missing package makes this throw, which is caught and reported as disabled; every
            // non-disabled state, including DEFAULT, counts as enabled.
            int state = mContext.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //判断网络是不是Wifi
    public boolean isWifiEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // True only when an active network exists, is CONNECTED and is of type Wi-Fi.
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().getState() ==
                NetworkInfo.State.CONNECTED && manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void installApk(Uri uri){
        installApk(uri,false);
    }

    /**
     * apkFileDownloaded only decides whether the permission dialog shows a cancel button.
     */
    public void installApk(Uri uri,boolean apkFileDownloaded) {
        if (uri == null) {
            Log.e(this.getClass().getSimpleName(), "installApk: Uri cannot be null");
            return;
        }
        // Checked only on API 26+ and while oreoPermissionCheck is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && oreoPermissionCheck) {
            //先获取是否有安装未知来源应用的权限
            boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                alertBuilder
                        .setTitle("提示")
                        .setCancelable(false)
                        .setMessage("安装更新需要打开未知来源权限，请在系统设置中开启权限")
                        .setPositiveButton("去开启",null);
                if (!apkFileDownloaded)
                    alertBuilder.setNegativeButton("取消",null);
                AlertDialog alertDialog=alertBuilder.create();
                alertDialog.show();
                // Set after show() so tapping does not dismiss the dialog; the Uri is saved before
                // leaving for settings so onActivityResult can resume the install.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                    pendingUri = uri;
                    startInstallPermissionSettingActivity();
                });
                // The install stops here and continues only through onActivityResult.
                return;
            }
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            String realPath = UriToPathUtil.getRealFilePath(mContext, uri);
            File file = new File(realPath);
            Uri apkUri = FileProvider.getUriForFile(mContext,
                    mContext.getPackageName() + ".provider", file);
            // Lets the package installer read the content Uri.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Needed because mContext may not be an Activity.
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            mContext.startActivity(installIntent);
        } else {
            // Below API 24 the original Uri is handed to the installer unchanged.
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(installIntent);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        // mContext is cast to Activity, so any other Context throws ClassCastException; request
        // code 162 is the one onActivityResult matches.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) mContext).startActivityForResult(intent, 162);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the install is retried through installApk(pendingUri), which repeats the
        // permission check and keeps pendingUri set.
        if (requestCode == 162) {
            if (resultCode == Activity.RESULT_OK) {
                if (pendingUri != null) {
                    installApk(pendingUri);
                }
            } else {
                // Any other result drops the pending install and tells the user it cannot proceed.
                pendingUri = null;
                ToastUtil.shortToast(mContext, "未开启安装权限，将无法安装更新");
            }
        }
    }

    public interface NoneUpdateCallback {
        void onFinish();
    }

}
