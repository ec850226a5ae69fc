/*
 * Shows one tab of the house survey list, built by newInstance with a status code and an entry
 * type stored as arguments. loadDatas copies the filter params, normalises the range fields, and
 * adds the page number and status. It adds an audit judgement when the radio group on a status "3"
 * tab has set one, then fetches through OldHouseRepository. Each response's total becomes the tab
 * badge. A click on an item opens either the build-info form or the information screen, and a
 * RefreshListEven posted on EventBus reloads the list.
 */
package com.ixderio.agmobile.house.oldhouse.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.buidInfo.OldHouseBuildInfoFormActivity;
import com.ixderio.agmobile.house.oldhouse.information.OldHouseInformationActivity;
import com.ixderio.agmobile.house.oldhouse.list.adapter.OldHouseSurveyListAdapter;
import com.ixderio.agmobile.house.oldhouse.list.bean.OldHouseListBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自建房调查列表
 */
public class OldHouseSurveyListFragment extends BaseViewListFragment<OldHouseListBean> {
    /**
     * Overwritten from the arguments in initArguments. "1" switches the request to the
     * secondStatus and secondAuditJudg keys.
     */
    private String mEntryType = "0";

    /**
     * The status code sent with every request. Only "3" gets the audit radio header and a special
     * adapter.
     */
    private String type;

    public RadioGroup radioGroup;
    /**
     * Empty means no audit filter. The radio buttons set "0", "1" or "2", and the value is read by
     * loadDatas on the next load.
     */
    public String mAuditJudg = "";

    public static OldHouseSurveyListFragment newInstance(String type, String mEntryType) {
        // The keys must match the ones read in initArguments, or type and mEntryType stay unset.
        Bundle args = new Bundle();
        args.putString("EXTRA_TYPE", type);
        args.putString("EXTRA_ENTRYTYPE", mEntryType);
        OldHouseSurveyListFragment fragment = new OldHouseSurveyListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment life so onRefreshListEvent can reload the list;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Only status "3" tabs inflate the audit header, so radioGroup stays null on the other
        // tabs.
        if (StringUtil.isTwoStringEqual(type, "3") || StringUtil.isTwoStringEqual(this.type, "3")) {
            View headContentView = LayoutInflater.from(getContext()).inflate(R.layout.old_house_survey_head, head_container, false);
            head_container.addView(headContentView);
            radioGroup = headContentView.findViewById(R.id.rg_tab);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps rb_second to "0", rb_third to "1" and rb_fourth to "2". Any other
                    // checked id clears the filter to "".
                    switch (checkedId) {
                        case R.id.rb_second:
                            mAuditJudg = String.valueOf(0);
                            break;
                        case R.id.rb_third:
                            mAuditJudg = String.valueOf(1);
                            break;
                        case R.id.rb_fourth:
                            mAuditJudg = String.valueOf(2);
                            break;
                        default:
                            mAuditJudg = "";
                            break;
                    }
                    ((OldHouseSurveyListActivity) getActivity()).rgChangeListen(checkedId);
                }
            });
        }
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            type = getArguments().getString("EXTRA_TYPE");
            mEntryType = getArguments().getString("EXTRA_ENTRYTYPE");
        }
    }

    @Override
    public void onItemClick(View view, int position, OldHouseListBean item) {
        Intent intent;
        // Status 1 records open the build-info form, which also receives province and city. Every
        // other status opens the information screen with only the county.
        if (StringUtil.isTwoStringEqual(String.valueOf(item.getStatus()), "1")) {
            intent = OldHouseBuildInfoFormActivity.getIntent(
                    getActivity(),
                    item.getId(),
                    item.getCollectionSurveyNum(),
                    item.getRiskId(),
                    item.getInvestHouseno(),
                    "",
                    item.getProvince(),
                    item.getCity(),
                    item.getCounty(),
                    item.getGeom(), false, mEntryType);
        } else {
            intent = OldHouseInformationActivity.getIntent(
                    getActivity(),
                    item.getId(),
                    item.getCollectionSurveyNum(),
                    item.getRiskId(),
                    item.getInvestHouseno(),
                    "",
                    item.getCounty(),
                    item.getGeom(), false, mEntryType);
        }
        getActivity().startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, int position, OldHouseListBean item) {
        return false;
    }

    @Override
    protected BaseViewListAdapter<OldHouseListBean> initAdapter() {
        // On status "3" tabs the adapter gets the entry type "0" or "1". Every other tab, or any
        // other entry type, uses the default constructor.
        if (StringUtil.isTwoStringEqual(mEntryType, "0") && StringUtil.isTwoStringEqual(this.type, "3"))
            return new OldHouseSurveyListAdapter(getContext(), "0");
        else if (StringUtil.isTwoStringEqual(mEntryType, "1") && StringUtil.isTwoStringEqual(this.type, "3"))
            return new OldHouseSurveyListAdapter(getContext(), "1");
        else
            return new OldHouseSurveyListAdapter(getContext());
    }

    @Override
    protected Observable<ApiResult<List<OldHouseListBean>>> loadDatas(int page, int pageSize, Map<String, String> params) {
        // Works on a copy so the caller's params map is not changed by the edits below.
        Map<String, String> map = new HashMap<>(params);
        // OldHouseListHelper normalises each range-type filter key before the request. The
        // time-based keys take the extra true flag.
        OldHouseListHelper.filterRange(map, "upFloors");
        OldHouseListHelper.filterRange(map, "downFloors");
        OldHouseListHelper.filterRange(map, "buildMeasure");
        OldHouseListHelper.filterRange(map, "buildHeight");
        OldHouseListHelper.filterRange(map, "buildYear");
        OldHouseListHelper.filterRange(map, "surveyTime", true);
        OldHouseListHelper.filterRange(map, "auditTime", true);
        OldHouseListHelper.filterRange(map, "apprTime", true);
        OldHouseListHelper.filterRange(map, "houseQuantity");
        OldHouseListHelper.filterRange(map, "seismicRevampYear");
        OldHouseListHelper.filterRange(map, "apprModifyTime", true);
        OldHouseListHelper.filterRange(map, "residentUserTime", true);
        OldHouseListHelper.filterRange(map, "secondAuditTime", true);

        // Only the page number is added here; pageSize is not put into the map by this method.
        map.put("currentPage", String.valueOf(page));

        if (StringUtil.isTwoStringEqual(mEntryType, "1")) {
            map.put("secondStatus", type);
            if (StringUtil.isNotEmpty(mAuditJudg)) {
                map.put("secondAuditJudg", mAuditJudg);
            }
        } else {
            map.put("status", type);

            if (StringUtil.isNotEmpty(mAuditJudg)) {
                map.put("auditJudg", mAuditJudg);
            }
        }

        // Runs after every put so it sees all the keys added above, including an empty mAuditJudg
        // that was skipped.
        OldHouseListHelper.filterEmpty(map);
        OldHouseRepository repository = new OldHouseRepository();
        return repository.getOldHouseList(map)
                .map(apiResult -> updateTabBadge(apiResult));
    }

    /**
     * For example, a pageInfo total of 37 sets the badge to "37". A response without pageInfo
     * leaves the badge unchanged, and the result passes through unchanged either way.
     */
    private ApiResult updateTabBadge(ApiResult apiResult) throws Exception {
        if (apiResult.getPageInfo() != null)
        {
            setTabBadge(String.valueOf(apiResult.getPageInfo().total));
        }
        return apiResult;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshListEvent(RefreshListEven event) {
        // Reloads through the base class's loadDatas(boolean), which in turn calls the paged
        // loadDatas above.
        loadDatas(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so EventBus drops its reference to the destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

}
