// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.permission.PermissionUtil
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions through Android's API and hands the callback the permissions
 * granted, in the order asked (a permission asked twice is listed twice).
 *
 * <pre>PermissionUtil.instance().with(activity).permissions(a, b).requestCode(101).check(granted -> ...);</pre>
 * When all are granted already the callback runs at once. Otherwise the system dialog is shown;
 * for a FragmentActivity the answer comes back through a headless fragment, for other activities
 * the activity forwards onRequestPermissionsResult here.
 */
public class PermissionUtil {

    public interface PermissionCallback {
        void onResult(List<String> grantedPermissions);
    }

    private static final int DEFAULT_REQUEST_CODE = 0x5E;
    private static final String FRAGMENT_TAG = "PermissionUtil.request";

    private static PermissionUtil sInstance;

    private Activity mActivity;
    private String[] mPermissions = new String[0];
    private int mRequestCode = DEFAULT_REQUEST_CODE;

    private String[] mPendingPermissions;
    private int mPendingCode = -1;
    private PermissionCallback mPendingCallback;

    public static synchronized PermissionUtil instance() {
        if (sInstance == null) sInstance = new PermissionUtil();
        return sInstance;
    }

    /** Drops the activity and any pending request. */
    public static synchronized void destroy() {
        sInstance = null;
    }

    public PermissionUtil with(Activity activity) {
        mActivity = activity;
        mPermissions = new String[0];
        mRequestCode = DEFAULT_REQUEST_CODE;
        return this;
    }

    public PermissionUtil permissions(String... permissions) {
        mPermissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public PermissionUtil requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public void check(PermissionCallback callback) {
        Activity activity = mActivity;
        List<String> missing = new ArrayList<>();
        for (String p : mPermissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED
                    && !missing.contains(p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(new ArrayList<>(Arrays.asList(mPermissions)));
            return;
        }
        mPendingPermissions = mPermissions;
        mPendingCode = mRequestCode;
        mPendingCallback = callback;
        String[] ask = missing.toArray(new String[0]);
        if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            fragment.requestPermissions(ask, mRequestCode & 0xFF);
        } else {
            ActivityCompat.requestPermissions(activity, ask, mRequestCode);
        }
    }

    /** The system's answer; requests of other codes are ignored. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPendingCallback == null || (requestCode != mPendingCode && requestCode != (mPendingCode & 0xFF))) {
            return;
        }
        List<String> granted = new ArrayList<>();
        for (String p : mPendingPermissions) {
            boolean ok = ContextCompat.checkSelfPermission(mActivity, p) == PackageManager.PERMISSION_GRANTED;
            for (int i = 0; !ok && i < permissions.length; i++) {
                ok = p.equals(permissions[i]) && i < grantResults.length
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (ok) granted.add(p);
        }
        PermissionCallback callback = mPendingCallback;
        mPendingCallback = null;
        mPendingPermissions = null;
        mPendingCode = -1;
        callback.onResult(granted);
    }

    /** Receives the answer for a FragmentActivity, so the activity need not forward it. */
    public static class RequestFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
