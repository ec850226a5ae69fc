/*
 * Base for tabbed danger forms: one ViewPager page per fragment in mFragments with a TabLayout
 * above it, plus a shared button bar whose buttons subclasses show and wire. initView binds the
 * views, installs the adapter from getAdapter, keeps every page alive and hides the keyboard on
 * page changes. basicValidate checks the fragments in page order.
 */
package com.ixderio.agmobile.house.danger.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.common.common.form.NewAgFormFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class DangerBaseFormActivity extends NewAgFormFragmentActivity<DangerBaseFormFragment> {

    protected TabLayout tab_layout;
    protected ViewPager view_pager;
    protected ViewGroup btn_container;
    protected Button btn_save;
    protected Button btn_submit;
    protected Button btn_his;
    protected Button btn_edit;
    protected Button btn_withdraw;
    protected Button btn_delete;
    protected TitleBar titleBar;

    @Override
    protected void initView() {
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        btn_container = findViewById(R.id.btn_container);
        btn_save = findViewById(R.id.btn_save);
        btn_submit = findViewById(R.id.btn_submit);
        btn_his = findViewById(R.id.btn_his);
        btn_edit = findViewById(R.id.btn_edit);
        btn_withdraw = findViewById(R.id.btn_withdraw);
        btn_delete = findViewById(R.id.btn_delete);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackListener(view -> onBackPressed());
        // mFragments must already be filled here, since both the adapter and the offscreen limit
        // read it.
        mAdapter = getAdapter();
        view_pager.setAdapter(mAdapter);
        //缓存所有页面
        view_pager.setOffscreenPageLimit(mFragments.size());
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //隐藏键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager == null) {
                    return;
                }
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Called after the adapter is set so the tabs are built from its pages.
        tab_layout.setupWithViewPager(view_pager);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_danger_table;
    }

    /**
     * Stops at the first fragment that fails and switches the pager to it. For example, if page 0
     * passes and page 1 fails, page 1 is shown and false is returned. Both flags are passed
     * unchanged to each fragment.
     */
    protected boolean basicValidate(boolean scrollToInvalid, boolean isTip){
        for (int i = 0; i < mFragments.size(); i++) {
            if(!mFragments.get(i).validate(scrollToInvalid, isTip)){
                view_pager.setCurrentItem(i);
                return false;
            }
        }
        return true;
    }

    /**
     * Delegates to DangerUtils so every subclass uses the same conversion.
     */
    protected ArrayList<FileBean> changeFileBeans(List<FileListBean> fileListBeans, boolean showMediaList){
        return DangerUtils.changeFileBeans(fileListBeans, showMediaList);
    }

}
