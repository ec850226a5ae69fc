/*
 * Hosts a searchable organisation picker. Once the requested runtime permissions are granted, it
 * builds a view-list presenter around a single OrganizationFragment, seeded with the search name
 * from the launching intent. The search button asks that fragment to refresh, and the fragment
 * reads the current input back through getSeachName to filter its cached list. When the fragment
 * reports a selection through finishSearch, the chosen OrganizationBean goes into the launching
 * intent as the result and the screen closes through onBackPressed. Presenter and view exist only
 * after permission is granted, which onBackPressed and onDestroy account for.
 */
package com.ixderio.agmobile.house.danger.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.common.view.widget.WEUIButton;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.OrganizationBean;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.ixderio.common.common.viewlist.IViewListContract;
import com.ixderio.common.common.viewlist.ViewListPresenter;
import com.ixderio.common.common.viewlist.ViewListView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class OrganizationActivity extends AppCompatActivity {

    protected IViewListContract.Presenter mPresenter;
    private TitleBar titleBar;
    protected TextView mOrganizationView;
    protected String mTitleText;
    protected IViewListContract.View mView;
    protected String mSearchName;
    private TextView tvName;
    private EditText searchInput;
    private WEUIButton searchButton;
    private TextView msgView;
    private LinearLayout llMsg;
    private FrameLayout listLayout;
    private OrganizationFragment fragment;
    protected RxPermissions rxPermissions = new RxPermissions(this); // 动态权限

    /**
     * Holds the permission subscription so that onDestroy can dispose it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_organization);

        // The whole screen is built only on the granted branch of this request; both refusal
        // branches show a toast and finish instead.
        requestPermissions();
    }

    private void requestPermissions() {
        Disposable disposable = rxPermissions
                .requestEachCombined(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe(permission -> { // will emit 1 Permission object
                    // requestEachCombined emits a single Permission summarising the whole set, so
                    // granted here means every listed permission was granted.
                    if (permission.granted) {
                        // All permissions are granted !
                        ViewGroup containerView = findViewById(R.id.fl_list);
                        // Order matters: initArguments supplies mSearchName, initContract creates
                        // mView and mPresenter, and initView then uses both.
                        initArguments();
                        initContract(containerView);
                        initView();

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // At least one denied permission without ask never again
                        ToastUtil.shortToast(getApplicationContext(), "拒绝权限功能不能正常使用");
                        finish();
                    } else {
                        // At least one denied permission with ask never again
                        // Need to go to the settings

                        ToastUtil.shortToast(getApplicationContext(), "请打开系统设置，并授予相关权限");
                        finish();
                    }
                });
        compositeDisposable.add(disposable);
    }

    private void initArguments() {
        mSearchName = getIntent().getStringExtra("EXTRA_SEARCH_NAME");
        // Normalised to an empty string so the title format and the fragment argument never
        // receive null.
        mSearchName = TextUtils.isEmpty(mSearchName) ? "" : mSearchName;
    }

    protected void initContract(ViewGroup containerView) {
        mView = new ViewListView(containerView, getSupportFragmentManager());

        // 获取presenter
        mPresenter = new ViewListPresenter(mView);
    }

    @SuppressLint("CheckResult")
    private void initView() {

        titleBar = findViewById(R.id.title_bar);
        tvName = findViewById(R.id.tv_name);
        searchInput = findViewById(R.id.et_content);
        searchButton = findViewById(R.id.btn_search);
        msgView = findViewById(R.id.tv_msg);
        llMsg = findViewById(R.id.ll_msg);
        listLayout = findViewById(R.id.fl_list);
        mOrganizationView = (TextView) findViewById(R.id.tv_organization_name);

        // The shared view-list chrome (search title bar, add button, list toggle, search) is
        // hidden because this screen uses its own search input.
        mView.getSearchTitleBar().setVisibility(View.GONE);
        mView.showAddButton(false);
        mView.showListToggle(false);
        mView.showSearch(false);


        // 初始化presenter
        mPresenter.init(getPageTitles(), getFragments(), null, false);
        mView.setBackButtonListener(view -> finish());
        mOrganizationView.setText(String.format(getResources().getString(R.string.organization_name), mSearchName));

        searchButton.setOnClickListener(view -> {
            if (fragment == null) {
                return;
            }
            // Refreshing makes the fragment call loadDatas again, which filters its cached
            // organisations by the text from getSeachName.
            fragment.onRefresh(null);
        });
    }

    public String getSeachName() {
        // Reads and trims the current input and stores it in mSearchName as a side effect; this
        // only works after initView has found searchInput.
        mSearchName = searchInput.getText().toString().trim();
        return mSearchName;
    }

    public void showMsg(boolean isShow) {
        llMsg.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected ArrayList<String> getPageTitles() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("默认标题");
        return titles;
    }

    protected ArrayList<? extends BaseViewListFragment> getFragments() {
        ArrayList<OrganizationFragment> mFragments = new ArrayList<>();
        fragment = OrganizationFragment.newInstance(mSearchName);
        mFragments.add(fragment);
        return mFragments;
    }


    public void finishSearch(OrganizationBean organizationBean) {

        // Reuses the launching intent, so the caller receives its own extras plus
        // EXTRA_SEARCH_NAME_RESULT.
        Intent intent = getIntent();
        intent.putExtra("EXTRA_SEARCH_NAME_RESULT", organizationBean);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @CallSuper
    @Override
    public void onBackPressed() {
        // Back first closes the drawer if showDrawer(false) reports one was handled, and only
        // otherwise closes the activity; while mView is still null, before permission is granted,
        // pressing back does nothing.
        if (mView != null) {
            if (!mView.showDrawer(false)) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the subscription stops a pending permission result from building the screen
        // after destruction.
        compositeDisposable.dispose();
        // 权限被拒绝时presenter未创建
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
