/*
 * Loads the whole organization and user list at once. When previous selections were passed in, it
 * rebuilds the list as each parent followed by its children, checks the users already chosen, and
 * sets each parent's state from its children. A child click toggles that user and recalculates
 * every parent. getResult collects the checked users for the hosting activity.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.view.View;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.danger.bean.DangerSampleUserBean;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.common.common.view.selecttag.SelectTagChildBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DangerSampleSelectUserFragment extends BaseViewListFragment<DangerSampleUserBean> {


    /**
     * Stays null when no selection was passed in. The server list is then shown as received, and
     * no parent state is calculated at load time.
     */
    private ArrayList<SelectTagChildBean> selectedUsers;

    @Override
    protected void initArguments() {
        super.initArguments();
        Serializable sets = getArguments().getSerializable("EXTRA_SELECT_USERS");

        if (sets != null){
             selectedUsers = (ArrayList<SelectTagChildBean>)sets;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Load-more is turned off because loadDatas ignores page and rows and returns the full
        // list in one response.
        refresh_layout.setEnableLoadMore(false);
    }

    @Override
    protected BaseViewListAdapter initAdapter() {
        DangerSampleSelectUserAdapter adapter = new DangerSampleSelectUserAdapter(getContext());
        // The callback toggles the clicked child, then recalculates every parent.
        // updateParentCheck also redraws the list.
        adapter.setOnCheckCallBack(new DangerSampleSelectUserAdapter.OnCheckCallBack(){
            @Override
            public void onCheck(DangerSampleUserBean user) {
               //子级点选
                user.setCheck(!user.isCheck());
                //更新父级的是否选择状态
               updateParentCheck(adapter.getDatas());
            }
        });
        return adapter;
    }

    @Override
    protected Observable<ApiResult<List<DangerSampleUserBean>>> loadDatas(int page, int rows, Map filterParams) {
        DangerSampleRepository dangerSampleRepository = new DangerSampleRepository();
        // A new repository is created for each load. The list is rebuilt only for a successful
        // result with data, and only when selections were passed in.
        return dangerSampleRepository.getSampleUserList().map(new Function<ApiResult<List<DangerSampleUserBean>>, ApiResult<List<DangerSampleUserBean>>>() {
            @Override
            public ApiResult<List<DangerSampleUserBean>> apply(ApiResult<List<DangerSampleUserBean>> apiResult) throws Exception {
                if (apiResult.isSuccess() && apiResult.getData() != null && selectedUsers != null){
                    apiResult.setData(buildUserList(apiResult));
                }
                return apiResult;
            }
        });
    }

   /* 处理组织结构树
   *  父级“全选/非全选”受到子级选择的影响
   *  子级 显示已添加的用户
    */


    private ArrayList<DangerSampleUserBean> buildUserList(ApiResult<List<DangerSampleUserBean>> apiResult){
        // Parents keep their server order, and each is followed by its type-2 children whose
        // parentId matches. Rows of other types, and children with no matching parent, are left
        // out.
        ArrayList<DangerSampleUserBean> data = new ArrayList<>();
        //取出父级
        ArrayList<DangerSampleUserBean> parentList = new ArrayList<>();
        for (DangerSampleUserBean userBean : apiResult.getData()) {
            if (userBean.getType() == 1){
                parentList.add(userBean);
            }
        }
        //取出子级
        for (DangerSampleUserBean parentUser : parentList) {
            data.add(parentUser);
            ArrayList<DangerSampleUserBean> childList = new ArrayList<>();
            for (DangerSampleUserBean user : apiResult.getData()) {
                if (user.getType() == 2 &&
                        StringUtil.isTwoStringEqual(user.getParentId(),parentUser.getId())){
                    childList.add(user);
                }
            }
            data.addAll(childList);
            for (DangerSampleUserBean childUser : childList) {
                // A child is checked when its id equals a selected user's value. Checks are only
                // set here, never cleared.
                for(SelectTagChildBean selectedUser : selectedUsers){
                    if(childUser.getType() == 2 &&
                            StringUtil.isTwoStringEqual(childUser.getId(),selectedUser.getValue())){
                        childUser.setCheck(true);
                        break;
                    }
                }
            }
        }
        // Parent states are derived after all children are marked. This call also notifies the
        // adapter, so mAdapter must already exist.
        updateParentCheck(data);
      return data;
    }

    private void updateParentCheck(List<DangerSampleUserBean> data){
        if(data != null){
            for (DangerSampleUserBean userBean : data) {
                if (userBean.getType() == 1){
                    // A parent with no children stays checked, because nothing sets checkAll to
                    // false. A parent with children "u1" checked and "u2" unchecked becomes
                    // unchecked.
                    boolean checkAll = true;
                    for (DangerSampleUserBean subUser : data) {
                        if (subUser.getType() == 2 &&
                                StringUtil.isTwoStringEqual(subUser.getParentId(), userBean.getId()) &&
                                !subUser.isCheck()) {
                            checkAll = false;
                            break;
                        }
                    }
                    userBean.setCheck(checkAll);
                }
            }
        }
       // The adapter is notified even when data is null.
       mAdapter.newNotifyDataSetChanged();
    }

    /*
    * 返回选择的用户
     */
    public ArrayList<DangerSampleUserBean> getResult(){
        // Only checked type-2 rows are returned, so parents are never included. If nothing is
        // checked, the list is empty.
        List<DangerSampleUserBean> data = mAdapter.getDatas();
        ArrayList<DangerSampleUserBean> users = new ArrayList<>();
        for (DangerSampleUserBean datum : data) {
            if (datum.getType() == 2 && datum.isCheck()){
                users.add(datum);
            }
        }
        return users;
    }

    /**
     * Row clicks do nothing; selection happens only through the checkboxes.
     */
    @Override
    public void onItemClick(View view, int position, DangerSampleUserBean item) {

    }

    @Override
    public boolean onItemLongClick(View view, int position, DangerSampleUserBean item) {
        return false;
    }
}
