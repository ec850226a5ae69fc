/*
 * Opens a list screen of closure (销号) records for one safety hazard. getIntent packs the hazard
 * id, region codes, house numbers, build type, map coordinate and danger type into extras.
 * initArguments reads them back under the same keys, and getFragments hands them all to one
 * DangerDestroyedListFragment, which does the loading and display.
 */
package com.ixderio.agmobile.house.danger.view.destroyed;

import android.content.Context;
import android.content.Intent;

import com.ixderio.common.common.viewlist.BaseViewListActivity;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import java.util.ArrayList;

public class DangerDestroyedListActivity extends BaseViewListActivity{
    private String yhpcId;
    private String xzqdm;
    private String province;
    private String city;
    private String bh;
    private String fwbh;
    private String yhfwbh;
    private String buildType;
    private String coor;
    private int mDangerType;

    /**
     * Every key written here must match the key read in initArguments. For example, the hazard
     * number goes under the bare key "bh" rather than an EXTRA_ name.
     */
    public static Intent getIntent(Context context, String yhId, String xzqdm, String province, String city, String bh, String fwbh, String yhfwbh,String buildType, String coor,int dangerType) {
        Intent intent = new Intent(context, DangerDestroyedListActivity.class);
        intent.putExtra("EXTRA_TITLE","安全隐患销号信息");
        intent.putExtra("EXTRA_YHID", yhId);
        intent.putExtra("EXTRA_XZQDM", xzqdm);
        intent.putExtra("EXTRA_PROVINCE", province);
        intent.putExtra("EXTRA_CITY", city);
        intent.putExtra("bh", bh);
        intent.putExtra("EXTRA_YHFWBH", yhfwbh);//隐患房屋编号
        intent.putExtra("EXTRA_APPEAR_FWBH", fwbh);//出现地房屋编号
        intent.putExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE", buildType);
        intent.putExtra("EXTRA_MAP_COOR", coor);
        intent.putExtra("EXTRA_DANGERTYPE", dangerType);
        return intent;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // getFragments builds the fragment from these fields, so they hold null until this method
        // has run.
        yhpcId = getIntent().getStringExtra("EXTRA_YHID");
        xzqdm = getIntent().getStringExtra("EXTRA_XZQDM");
        province = getIntent().getStringExtra("EXTRA_PROVINCE");
        city = getIntent().getStringExtra("EXTRA_CITY");
        bh = getIntent().getStringExtra("bh");
        fwbh = getIntent().getStringExtra("EXTRA_APPEAR_FWBH");
        yhfwbh = getIntent().getStringExtra("EXTRA_YHFWBH");
        buildType = getIntent().getStringExtra("EXTRA_APPEAR_DETAIL_BUILDTYPE");
        coor = getIntent().getStringExtra("EXTRA_MAP_COOR");
        // Falls back to 101 when the extra is absent, the same value the adapter's field starts
        // with.
        mDangerType = getIntent().getIntExtra("EXTRA_DANGERTYPE", 101);
    }

    @Override
    protected ArrayList<? extends BaseViewListFragment> getFragments() {
        // The list holds exactly one fragment, and it receives every field read in initArguments.
        ArrayList<DangerDestroyedListFragment> fragments = new ArrayList<>();
        fragments.add(DangerDestroyedListFragment.newInstance(yhpcId, xzqdm, province, city, bh, fwbh, yhfwbh, buildType, coor,mDangerType));
        return fragments;
    }
}
