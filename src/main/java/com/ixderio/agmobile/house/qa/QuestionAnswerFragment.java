/*
 * Shows one pager page of questions for a single function category (tab), filtered by question
 * type and keyword. The base list fragment calls loadDatas(int, int, Map) for each page of
 * results. This class fills in the filter parameters and hands the request to the repository. The
 * isInit and dataLoaded flags make a load happen only once the view is built and the page is
 * visible to the user. The load is started by whichever comes last of initView,
 * setUserVisibleHint, or a filter change from the activity.
 */
package com.ixderio.agmobile.house.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.qa.bean.QuestionBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class QuestionAnswerFragment extends BaseViewListFragment<QuestionBean> {

    /**
     * tab stays fixed for the page; type and keyword start from the arguments and are then
     * replaced by loadDatas(String, String).
     */
    private String tab = "";
    private String type = "";
    private String keyword = "";

    private QuestionAnswerRepository repository;

    /**
     * dataLoaded records whether the current filters have been loaded; isInit records whether the
     * view has been built.
     */
    private boolean dataLoaded;
    private boolean isInit;


    public static QuestionAnswerFragment newInstance(String tab, String type, String keyword) {
        Bundle args = new Bundle();
        args.putString("tab", tab);
        args.putString("type", type);
        args.putString("keyword", keyword);
        QuestionAnswerFragment fragment = new QuestionAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tab = getArguments().getString("tab");
            type = getArguments().getString("type");
            keyword = getArguments().getString("keyword");
        }
        repository = new QuestionAnswerRepository();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_question_list, container, false);
        initArguments();
        initView();
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();

        refresh_layout.finishRefresh();
        isInit = true;
        // A page built while hidden defers its load until setUserVisibleHint reports it visible.
        if (getUserVisibleHint() && !dataLoaded) {
            loadDatas(true);
            dataLoaded = true;
        }
    }

    @Override
    public void onItemClick(View itemView, int position, QuestionBean item) {
        Intent intent = new Intent(getContext(), QuestionAnswerDetailActivity.class);
        // Read back under the same key by QuestionAnswerDetailActivity.
        intent.putExtra("EXTRA_QUESTION_BEAN", item);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View itemView, int position, QuestionBean item) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    protected BaseViewListAdapter<QuestionBean> initAdapter() {
        return new QuestionAnswerAdapter(getContext());
    }

    public void loadDatas(String type, String keyword) {
        this.type = type;
        this.keyword = keyword;

        // Cleared first, so a page that is hidden now reloads with the new filters when it next
        // becomes visible.
        dataLoaded = false;
        if (getUserVisibleHint() && isInit) {
            loadDatas(true);
            dataLoaded = true;
        }
    }

    @Override
    protected Observable<ApiResult<List<QuestionBean>>> loadDatas(int currentPage, int pageSize, Map<String, String> filterParams) {
        ((QuestionAnswerAdapter) mAdapter).setKeyword(keyword);
        // The keyword is handed to the adapter before results arrive, so the rows bound from this
        // load highlight the same keyword that was queried.
        filterParams.put("questionName", keyword);
        filterParams.put("subTypeStr", tab);
        filterParams.put("type", type);
        // category and orderBy are sent with the same fixed values on every request.
        filterParams.put("category", "1");
        filterParams.put("orderBy", "1");
        Log.e("qa_test", "filterParams=" + filterParams);
        // The repository returns an Observable; the base class subscribes to it.
        return repository.loadData(currentPage, pageSize, filterParams);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the view exists and the current filters have not been loaded yet, so
        // swiping back to a page does not refetch it.
        if (isVisibleToUser && isInit && !dataLoaded) {
            loadDatas(true);
            dataLoaded = true;
        }
    }
}
