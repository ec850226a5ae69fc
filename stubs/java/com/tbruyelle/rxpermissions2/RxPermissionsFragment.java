// Part of the stand-in for RxPermissions (not served by Maven Central): a headless fragment that asks
// Android's runtime permission API and hands the answers back.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;

    private final List<String[]> pending = new ArrayList<>();
    private final List<PublishSubject<List<Permission>>> subjects = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        askNext();
    }

    /** Queued until this fragment is attached; requests run one after another. */
    PublishSubject<List<Permission>> request(String[] permissions) {
        PublishSubject<List<Permission>> s = PublishSubject.create();
        pending.add(permissions);
        subjects.add(s);
        // The library calls requestPermissions for each request at once. This stub queues requests
        // and starts the next set only after the previous result arrives, so only the first queued
        // request is asked here.
        if (pending.size() == 1 && isAdded()) askNext();
        return s;
    }

    private void askNext() {
        if (!pending.isEmpty()) requestPermissions(pending.get(0), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || pending.isEmpty()) return;
        String[] asked = pending.remove(0);
        PublishSubject<List<Permission>> s = subjects.remove(0);
        List<Permission> out = new ArrayList<>();
        for (int i = 0; i < asked.length; i++) {
            boolean granted = false;
            for (int j = 0; j < permissions.length; j++) {
                if (asked[i].equals(permissions[j])) granted = grantResults[j] == PackageManager.PERMISSION_GRANTED;
            }
            out.add(new Permission(asked[i], granted, !granted && shouldShowRequestPermissionRationale(asked[i])));
        }
        s.onNext(out);
        s.onComplete();
        askNext();
    }
}
