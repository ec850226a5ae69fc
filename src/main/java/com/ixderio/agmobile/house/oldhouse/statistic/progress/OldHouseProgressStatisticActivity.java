/*
 * Shows two statistic pages in tabs for a chosen administrative area, and refreshes both whenever
 * the area changes. On resume, or after the area dialog returns, updateAddressView writes the area
 * label, sets the level and areaCode query fields from the deepest picked level, and calls
 * loadProgressStatistic. That fetch goes through the repository, and initData hands a non-empty
 * result list to every page fragment, which draws its own view of the same list. The page adapter
 * reads the activity's fragment and title lists directly, so their order must stay aligned.
 */
package com.ixderio.agmobile.house.oldhouse.statistic.progress;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.list.OldHouseRepository;
import com.ixderio.agmobile.house.oldhouse.model.OldHouseProgressStatisticBean;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.BackTipTitleBar;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.common.view.area.AreaPickDialog;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class OldHouseProgressStatisticActivity extends AppCompatActivity {
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private BackTipTitleBar titleBar;
    private TextView mAddressTv;
    private List<OldHouseBaseStatisticFragment> mFragments;
    private List<String> pageTitles;
    private MyPageAdapter pageAdapter;
    private OldHouseRepository repository;
    protected TabLayout tab_layout;
    protected ViewPager view_pager;
    /**
     * These are the query parameters for the fetch. They start from the user's own rank and unit
     * code, and updateAddressView overwrites them with the picked level number and that level's
     * value.
     */
    private String level = UserConstant.orgRank;
    private String areaCode = UserConstant.unitGbSysCode;
    private IDictItem currentXzqdmItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_house_progress_statistic);
        // getPageTitle matches titles to mFragments by position, so this order must follow the
        // order in which initView adds the fragments.
        pageTitles = new ArrayList<>();
        pageTitles.add("进度统计");
        pageTitles.add("危房情况");
        mFragments = new ArrayList<>();
        repository = new OldHouseRepository();
        initView();
        loadAddress();
    }

    private void initView() {
        mAddressTv = findViewById(R.id.tv_address);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.vp_progress_statistic);
        tab_layout.setupWithViewPager(view_pager);
        mFragments.add(new OldHouseProgressStatisticFragment());
        mFragments.add(new OldHouseDangerHouseQuantityFragment());

        titleBar = (BackTipTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackListener(view -> onBackPressed());
        pageAdapter = new MyPageAdapter(getSupportFragmentManager());
        view_pager.setAdapter(pageAdapter);
        // The limit equals the page count, so every page fragment stays attached instead of being
        // destroyed off screen, and initData can push data to all of them.
        view_pager.setOffscreenPageLimit(mFragments.size());
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
        // This second call comes after the adapter is set, so the tabs are rebuilt from the
        // adapter's page count and titles.
        tab_layout.setupWithViewPager(view_pager);
    }

    protected void loadAddress() {
        // Tapping the label only opens the picker. Data is fetched once an area is picked, or on
        // resume.
        mAddressTv.setOnClickListener(view -> showAddressPicker(view));
    }

    private void showAddressPicker(View view) {
        // The dialog opens on the saved area and falls back to the default one when nothing has
        // been saved.
        AddressBean addressBean = DistrictUtils.getAddress(OldHouseProgressStatisticActivity.this);
        if(addressBean == null)  {
            addressBean = DistrictUtils.getDefaultAddress();
        }
        AreaPickDialog areaPickDialog = new AreaPickDialog(OldHouseProgressStatisticActivity.this, addressBean, (province, city, xzqdm, town, village) -> {
            onAddressPicked(province, city, xzqdm, town, village);
        });
        areaPickDialog.show();
    }

    private void onAddressPicked(IDictItem province, IDictItem city, IDictItem xzqdm, IDictItem town, IDictItem village) {
        // The casts assume the dialog returns these concrete bean types. Saving here lets onResume
        // reopen on the same area next time.
        DistrictUtils.saveAddress(OldHouseProgressStatisticActivity.this, (ProvinceBean) province, (CityBean) city, (XzqdmBean) xzqdm, (TownBean) town, (VillageBean) village);
        updateAddressView(province, city, xzqdm, town, village);
    }

    private void loadProgressStatistic() {
        // The progress dialog is dismissed on success, on error and in onDestroy.
        ProgressDialogUtil.showProgressDialog(this, false);
        // Results are moved to the main thread because the callbacks show toasts and redraw
        // charts. The subscription is added to the composite so onDestroy can cancel it.
        compositeDisposable.add(repository.getOldHouseProgressStatistic(areaCode, level)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiResult -> {
                    Log.i("dbg real code", areaCode);
                    Log.i("dbg real levl", level);
                    // A failed or null result shows a failure toast, and an empty list shows an
                    // empty-data toast. In both cases the fragments keep whatever they drew
                    // before.
                    if (apiResult.isSuccess() && apiResult.getData() != null) {
                        if (apiResult.getData().size() == 0) {
                            ToastUtil.shortToast(OldHouseProgressStatisticActivity.this, "进度统计数据为空");
                        } else {
                            initData(apiResult.getData());
                        }
                    } else {
                        ToastUtil.shortToast(OldHouseProgressStatisticActivity.this, "获取进度统计失败");
                    }
                    ProgressDialogUtil.dismissProgressDialog();
                }, throwable -> {
                    ToastUtil.shortToast(OldHouseProgressStatisticActivity.this, "获取进度统计失败");
                    ProgressDialogUtil.dismissProgressDialog();
                }));
    }

    private void initData(List<OldHouseProgressStatisticBean> data) {
        // Every page gets the same list, and each fragment picks the parts it draws.
        for (OldHouseBaseStatisticFragment fragment : mFragments) {
            fragment.setStatisticData(data);
        }
    }

    /**
     * Each non-null level appends its label and overwrites level and areaCode, so the deepest
     * non-null level from province to town wins; village only extends the label. For example, a
     * province and a city with null xzqdm and town give level "2", the city's value as areaCode
     * and the label "Province/City/". With all five null, the label reads 请选择 and the previous
     * query values are reused.
     */
    private void updateAddressView(IDictItem province, IDictItem city, IDictItem xzqdm, IDictItem town, IDictItem village) {
        currentXzqdmItem = xzqdm;
        StringBuilder sb = new StringBuilder();
        if(province != null) {
            sb.append(province.getLabel()).append("/");
            level = "1";
            areaCode = province.getValue();
        }
        if(city != null) {
            sb.append(city.getLabel()).append("/");
            level = "2";
            areaCode = city.getValue();
        }
        if(xzqdm != null) {
            sb.append(xzqdm.getLabel()).append("/");
            level = "3";
            areaCode = xzqdm.getValue();
        }
        if(town != null) {
            sb.append(town.getLabel()).append("/");
            level = "4";
            areaCode = town.getValue();
        }
        if(village != null) {
            sb.append(village.getLabel());
        }
        // Re-enables the label that onResume disables while dictionaries are still loading.
        mAddressTv.setEnabled(true);
        mAddressTv.setText(StringUtil.isEmpty(sb.toString()) ? "请选择" : sb.toString());
        // Every address update triggers a fresh fetch, including the one made on each resume.
        loadProgressStatistic();

    }

    @Override
    public void onResume() {
        super.onResume();
        AddressBean defAddress = DistrictUtils.getAddress(OldHouseProgressStatisticActivity.this);
        // The fetch is skipped only when dictionaries are not ready and no area is saved.
        // Otherwise the saved or default area is applied, which fetches data on every resume.
        if(!HouseUrlManager.DICTPREPARE && defAddress == null) {
            mAddressTv.setText("加载中···");
            mAddressTv.setEnabled(false);
        } else {
            if(defAddress == null) {
                defAddress = DistrictUtils.getDefaultAddress();
            }
            currentXzqdmItem = defAddress.getXzqdm();
            updateAddressView(defAddress.getProvince(), defAddress.getCity(), defAddress.getXzqdm(), defAddress.getTown(), defAddress.getVillage());
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing cancels a pending fetch, so its callbacks no longer touch this activity's views
        // after it is gone.
        compositeDisposable.clear();
        ProgressDialogUtil.dismissProgressDialog();
        super.onDestroy();
    }

    protected class MyPageAdapter extends FragmentPagerAdapter {
        MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (pageTitles != null && pageTitles.size() != 0) {
                return pageTitles.get(position);
            } else {
                return super.getPageTitle(position);
            }
        }

        @Override
        public long getItemId(int position) {
            //获取当前fragment的hash值作为它的id标识
            return mFragments.get(position).hashCode();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged treat every page as removed and
            // re-add it, instead of keeping it in place.
            return PagerAdapter.POSITION_NONE;
        }

    }

}
