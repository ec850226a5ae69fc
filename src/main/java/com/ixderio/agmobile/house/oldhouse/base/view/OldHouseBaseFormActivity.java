/*
 * Base activity for the house form screens. It binds the activity_danger_table layout, connects a
 * ViewPager of OldHouseBaseFormFragment pages to a TabLayout, and gives subclasses the shared
 * buttons and a validation pass over all pages. initView relies on getAdapter and on mFragments
 * being filled before it runs, because the pager limit and basicValidate both read that list.
 */
package com.ixderio.agmobile.house.oldhouse.base.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.common.common.form.NewAgFormFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 危旧房表单的父页面
 */

public abstract class OldHouseBaseFormActivity extends NewAgFormFragmentActivity<OldHouseBaseFormFragment> {

    protected Button btn_save, btn_submit, btn_delete, btn_edit,btn_his,btn_withdraw;
    protected LinearLayout ll_all;
    protected TabLayout tab_layout;
    protected TitleBar titleBar;
    protected ViewPager view_pager;
    protected ViewGroup btn_container;

    @Override
    protected void initView() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        btn_container = (ViewGroup) findViewById(R.id.btn_container);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_his = (Button) findViewById(R.id.btn_his);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
        btn_delete = (Button) findViewById(R.id.btn_delete);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setBackListener(v -> onBackPressed());
        mAdapter = getAdapter();
        view_pager.setAdapter(mAdapter);
        // Setting the offscreen limit to the fragment count keeps every page alive while the user
        // switches tabs, so no form page is rebuilt or loses its views.
        view_pager.setOffscreenPageLimit(mFragments.size());
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard on every page change so a keyboard opened on one tab
                // does not stay over the next one.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        // Runs after the adapter is set, so the tabs are built from the pager's pages.
        tab_layout.setupWithViewPager(view_pager);
    }

    /**
     * Checks pages in order and stops at the first fragment whose validate fails, switches the
     * pager to that page and returns false. For example, with three pages where page 1 fails, page
     * 2 is never checked. An empty fragment list returns true.
     */
    protected boolean basicValidate(boolean checkRequired,boolean scrollToInvalid){
        for (int i = 0; i < mFragments.size(); i++) {
            OldHouseBaseFormFragment fragment = mFragments.get(i);
            if (!fragment.validate(checkRequired,scrollToInvalid)){
                view_pager.setCurrentItem(i);
                return false;
            }
        }
        return true;
    }

    protected ArrayList<FileBean> changeFileBeans(List<FileListBean> fileListBeans,boolean download){
        return DangerUtils.changeFileBeans(fileListBeans,download);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_danger_table;
    }
}
