/*
 * Collects, on the UI thread, one route URI for each installed navigation app, always in the order
 * Gaode, Baidu, Tencent, keeping a display name and a URI in two lists that grow together. The
 * package manager tells which apps are installed. One app or more gives a choice dialog, none
 * gives a plain geo: URI. Every URI is opened as an ACTION_VIEW intent, with a toast when no
 * activity accepts it.
 */
package com.ixderio.common.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.ixderio.agmobile.common.lib.location.DetailAddress;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a destination (x = longitude, y = latitude, WGS84, and its address) to a navigation app:
 * a dialog lists the map apps installed (Gaode, Baidu, Tencent); with none installed, a generic
 * geo: intent is tried.
 */
public class MapJumpUtils {

    static final String GAODE = "com.autonavi.minimap";
    static final String BAIDU = "com.baidu.BaiduMap";
    static final String TENCENT = "com.tencent.map";

    public static void showMapJumpDialog(final Activity activity, final DetailAddress address) {
        if (activity == null || address == null) return;
        // The dialog must be built and shown on the UI thread, so callers may be on any thread.
        activity.runOnUiThread(() -> {
            final List<String> names = new ArrayList<>();
            final List<Uri> uris = new ArrayList<>();
            // A missing address becomes empty text, so no URI carries the word null.
            String name = address.getDetailAddress() == null ? "" : address.getDetailAddress();
            // y is latitude and x longitude; every URI below puts latitude before longitude.
            double lat = address.getY();
            double lng = address.getX();
            if (isInstalled(activity, GAODE)) {
                names.add("高德地图");
                uris.add(Uri.parse("androidamap://route?sourceApplication=" + activity.getPackageName()
                        + "&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(name) + "&dev=1&t=0"));
            }
            if (isInstalled(activity, BAIDU)) {
                names.add("百度地图");
                uris.add(Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng
                        + "|name:" + Uri.encode(name) + "&coord_type=wgs84&mode=driving"));
            }
            if (isInstalled(activity, TENCENT)) {
                names.add("腾讯地图");
                uris.add(Uri.parse("qqmap://map/routeplan?type=drive&to=" + Uri.encode(name)
                        + "&tocoord=" + lat + "," + lng + "&referer=" + activity.getPackageName()));
            }
            // With no listed app, any app that handles geo: URIs may take the point.
            if (names.isEmpty()) {
                open(activity, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(name) + ")"));
                return;
            }
            // names and uris are filled in step, so the tapped index which also picks its URI.
            new AlertDialog.Builder(activity)
                    .setTitle("选择导航地图")
                    .setItems(names.toArray(new String[0]), (dialog, which) -> open(activity, uris.get(which)))
                    .setNegativeButton("取消", null)
                    .show();
        });
    }

    static boolean isInstalled(Activity activity, String packageName) {
        try {
            // An absent package throws NameNotFoundException, which counts as not installed.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void open(Activity activity, Uri uri) {
        try {
            // Fails with ActivityNotFoundException when no activity handles the URI.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtil.shortToast(activity, "未找到可用的地图应用");
        }
    }
}
