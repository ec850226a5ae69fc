/*
 * Hosts a single user-picker fragment and passes it the users that were already chosen. When the
 * user goes back, it returns the fragment's checked users under the same EXTRA_SELECT_USERS key.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixderio.agmobile.house.danger.bean.DangerSampleUserBean;
import com.ixderio.common.common.view.selecttag.SelectTagChildBean;
import com.ixderio.common.common.viewlist.BaseViewListActivity;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * function: 选择抽样任务接收人
 */
public class DangerSampleSelectUserActivity extends BaseViewListActivity {

    /**
     * Callers use this public static code with startActivityForResult.
     */
    public static int REQUEST_CODE = 10032;
    private ArrayList<SelectTagChildBean> selectedUsers;
    /**
     * getFragments fills this list and onBackPressed reads index 0, so getFragments must have run
     * before back is pressed.
     */
    ArrayList<DangerSampleSelectUserFragment> list = new ArrayList<>();

    @Override
    protected ArrayList<? extends BaseViewListFragment> getFragments() {
        DangerSampleSelectUserFragment fragment = new DangerSampleSelectUserFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_SELECT_USERS",selectedUsers);
        fragment.setArguments(bundle);
        list.add(fragment);
        return list;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        Serializable sets = getIntent().getSerializableExtra("EXTRA_SELECT_USERS");

        if (sets != null) {
            selectedUsers = (ArrayList<SelectTagChildBean>) sets;
        }

        mTitleText = "选择任务接收人";
    }

    @Override
    protected void initView() {
        super.initView();
        mView.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // getResult always builds a new list, so this check passes. Even an empty selection is
        // returned with RESULT_OK.
        ArrayList<DangerSampleUserBean> users = list.get(0).getResult();
        if (users != null){
            Intent intent = new Intent();
            intent.putExtra("EXTRA_SELECT_USERS",users);
            setResult(Activity.RESULT_OK,intent);
        }
        // setResult has to come before super.onBackPressed, which finishes the activity.
        super.onBackPressed();
    }
}
