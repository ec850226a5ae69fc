/*
 * Loads and filters the organisation list shown by OrganizationActivity. The first loadDatas call
 * fetches all organisations from DangerRepository, caches them and returns them sorted. Later
 * calls, triggered by the activity's search button, filter that cache locally by name or social
 * code using the activity's current input. Sorting orders entries by the first pinyin letter of
 * each name and moves names equal to the initial search name to the top. Selecting an item updates
 * a per-user list of up to ten frequently chosen organisations in DangerLocalDataSource and hands
 * the choice back through finishSearch.
 */
package com.ixderio.agmobile.house.danger.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.OrganizationBean;
import com.ixderio.agmobile.house.danger.source.DangerLocalDataSource;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.IDangerRepository;
import com.ixderio.agmobile.house.danger.view.adapter.OrganizationAdapter;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;
import com.github.promeg.pinyinhelper.Pinyin;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OrganizationFragment extends BaseViewListFragment<OrganizationBean> {
    /**
     * Current filter text, refreshed from the activity before each local filter.
     */
    private String mSearchName;
    private IDangerRepository mRepository;
    /**
     * Search name given at creation; unlike mSearchName it never changes, and it drives pinning in
     * the sort and is passed to the adapter.
     */
    private String initialSearchName;
    /**
     * Null until the first successful, non-empty server reply; whether it is null decides if
     * loadDatas goes to the server or filters locally.
     */
    private List<OrganizationBean> organizations; //源数据
    private List<OrganizationBean> localOrganizations; //本地最常使用的十个机构
    /**
     * True only until the first showEmpty call.
     */
    private boolean isInit = true;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private DangerLocalDataSource localDataSource;


    public static OrganizationFragment newInstance(String searchName) {
        OrganizationFragment fragment = new OrganizationFragment();

        Bundle args = new Bundle();
        args.putString("EXTRA_SEARCH_NAME", searchName);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        if (refresh_layout != null) {
            // Pull-to-refresh and load-more are disabled, so new loads come only from the
            // activity's search button calling onRefresh.
            refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();

        initialSearchName = mSearchName = getArguments().getString("EXTRA_SEARCH_NAME");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRepository = new DangerRepository();
        localDataSource = new DangerLocalDataSource();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected BaseViewListAdapter<OrganizationBean> initAdapter() {
        return new OrganizationAdapter(getContext(), initialSearchName);
    }

    @Override
    protected Observable<ApiResult<List<OrganizationBean>>> loadDatas(int pageIndex, int pageCount, Map<String, String> params) {
        //加载本地数据
        localOrganizations = localDataSource.getLocalOrganization(LoginManager.getInstance().getCurrentUser().getUserId());
        // With no cache yet, the data comes from the server; pageIndex, pageCount and params are
        // not used on either branch.
        if (organizations == null) {
            return mRepository.getOrganPage()
                    .map(this::handleOrganizationPage);
        } else {
            // 本地过滤数据
            mSearchName = ((OrganizationActivity) getActivity()).getSeachName();
            ApiResult<List<OrganizationBean>> apiResult = new ApiResult<>();
            apiResult.setSuccess(true);
            apiResult.setData(sortAndFilterOrganizations(filterOrganizations(mSearchName)));
            return Observable.just(apiResult);

        }
    }

    private ApiResult handleOrganizationPage(ApiResult apiResult) throws Exception {
        // Only a successful, non-empty reply is cached; any other reply passes through unchanged
        // and the next load goes to the server again.
        if (apiResult.isSuccess() && apiResult.getData() != null && !((List<OrganizationBean>) apiResult.getData()).isEmpty()) {
            //对数据进行过滤
            organizations = (List<OrganizationBean>) apiResult.getData();
            // Filtering with null returns the cached list itself, so the sort below reorders the
            // cache in place.
            apiResult.setData(sortAndFilterOrganizations(filterOrganizations(null)));
        }
        return apiResult;
    }

    private List<OrganizationBean> sortAndFilterOrganizations(List<OrganizationBean> organizationList) {
        // The comparator looks only at the first pinyin letter, and Collections.sort is stable, so
        // names sharing an initial keep their server order.
        Collections.sort(organizationList, (o1, o2) -> OrganizationFragment.compareByPinyin(o1, o2));

        List<OrganizationBean> resultOrganizationList = new ArrayList<>();
        for (OrganizationBean organization : organizationList) {
            // Matches are inserted at index 0, so when several names equal the initial search name
            // the last in sorted order ends up first: sorted A, B(match), C, D(match) becomes D,
            // B, A, C.
            if (StringUtil.isTwoStringEqual(organization.getName(), initialSearchName)) {
                resultOrganizationList.add(0, organization);
            } else {
                resultOrganizationList.add(organization);
            }
        }

        return resultOrganizationList;
    }


    /**
     * Converts both names to pinyin with no separator and compares only the first character, so
     * two names whose pinyin starts with the same letter compare as 0.
     */
    private static int compareByPinyin(OrganizationBean organization1, OrganizationBean organization2) {
        String firstString = Pinyin.toPinyin(organization1.getName(), "");
        String secondString = Pinyin.toPinyin(organization2.getName(), "");

        char first = firstString.charAt(0);
        char second = secondString.charAt(0);
        if (first > second) {
            return 1;
        } else if (first < second) {
            return -1;
        }
        return 0;
    }

    /**
     * 根据搜索结果过滤数据
     */

    private List<OrganizationBean> filterOrganizations(String searchName) {
        // An empty search or a missing cache returns the cache reference itself, possibly null,
        // rather than a copy.
        if (StringUtil.isEmpty(searchName) || organizations == null) {
            return organizations;
        }
        List<OrganizationBean> filterOrganizations = new ArrayList<>();
        for (OrganizationBean organization : organizations) {
            // A name match is enough; the social code is checked only when the name does not
            // contain the text, and the continue statements keep an organisation from being added
            // twice.
            if (StringUtil.isNotEmpty(organization.getName()) && organization.getName().contains(searchName)) {
                filterOrganizations.add(organization);
                continue;
            }
            if (StringUtil.isNotEmpty(organization.getSocialCode()) && organization.getSocialCode().contains(searchName)) {
                filterOrganizations.add(organization);
                continue;
            }
        }

        return filterOrganizations;
    }

    @Override
    public boolean onItemLongClick(View view, int position, OrganizationBean item) {
        return false;
    }

    @Override
    public void onItemClick(View view, int position, OrganizationBean organization) {
        // Only organisations whose getIsDelete() returns 1 may be chosen; any other value shows a
        // toast and ends here.
        if (organization.getIsDelete() != 1) {
            ToastUtil.shortToast(getActivity(), "该机构已失效，不可选择");
            return;
        }
        //将选中的记录保存到本地
        if(localOrganizations==null){
            localOrganizations = localDataSource.getLocalOrganization(LoginManager.getInstance().getCurrentUser().getUserId());
        }
        int count =localOrganizations.size();
        boolean isExist = false;
        // An existing entry with the same id has its count raised by one, and the loop scans the
        // whole list.
        for(int i=0; i<localOrganizations.size();i++){
            OrganizationBean localOrganization = localOrganizations.get(i);
            if(StringUtil.isTwoStringEqual(localOrganization.getId(),organization.getId())){
                localOrganization.setCount(localOrganization.getCount()+1);
                isExist = true;
            }
        }
        if(!isExist){
            organization.setUserId(LoginManager.getInstance().getCurrentUser().getUserId());
            organization.setCount(1);
            // When ten entries are already stored, index 9 is removed before the new one is
            // appended, so the list stays at ten.
            if(localOrganizations.size()>=10){
                localOrganizations.remove(9);
            }
            localOrganizations.add(organization);

        }
        // The updated list is written back for the current user before the activity returns the
        // selection.
        localDataSource.updateLocalOrganization(LoginManager.getInstance().getCurrentUser().getUserId(),localOrganizations);
        ((OrganizationActivity) getActivity()).finishSearch(organization);
    }

    @Override
    protected void showEmpty() {
        String content = getString(R.string.bpm_view_no_search_result);
        // The first empty state prompts for an organisation name; later ones show the no-result
        // text.
        if (isInit) {
            isInit = false;
            content = "请输入机构名称进行查找";
        }
        mask_layout.showEmpty(content, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
    }
}
