// Stand-in for RxPermissions' com.tbruyelle.rxpermissions2.RxPermissions (not served by Maven Central);
// written from this app's callers. Uses Android's runtime permission API through a headless fragment;
// permissions already granted are answered at once. May be constructed before the host's onCreate.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;
    private final Fragment fragment;
    private RxPermissionsFragment permissionsFragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    private Context context() {
        return activity != null ? activity : fragment.getContext();
    }

    private FragmentManager fragmentManager() {
        return activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment permissionsFragment() {
        if (permissionsFragment != null) return permissionsFragment;
        FragmentManager fm = fragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(RxPermissionsFragment.TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            // The library finishes adding its fragment before returning. This stub's
            // commitAllowingStateLoss runs later, so a request made before the fragment attaches
            // waits until that fragment's onCreate asks for it.
            fm.beginTransaction().add(f, RxPermissionsFragment.TAG).commitAllowingStateLoss();
        }
        permissionsFragment = f;
        return f;
    }

    /** One Permission for all of them: granted only when every one is granted. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) all &= isGranted(p);
            if (all) return Observable.just(new Permission(TextUtils.join(", ", permissions), true, false));
            return permissionsFragment().request(permissions).map(RxPermissions::combine);
        });
    }

    private static Permission combine(List<Permission> list) {
        StringBuilder names = new StringBuilder();
        boolean granted = true;
        boolean rationale = false;
        for (Permission p : list) {
            if (names.length() > 0) names.append(", ");
            names.append(p.name);
            granted &= p.granted;
            rationale |= p.shouldShowRequestPermissionRationale;
        }
        return new Permission(names.toString(), granted, rationale);
    }
}
