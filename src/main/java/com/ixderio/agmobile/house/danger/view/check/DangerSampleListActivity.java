/*
 * Shows the houses of one sample-check task as a three-tab list with a shared filter panel, built
 * on NewBaseViewListActivity. initArguments reads the launch extras (task bean, area code, object
 * type, danger type). Those values feed getFragments, which makes one DangerSampleListFragment per
 * tab, and buildFilterViewInfo, which builds each tab's filter form with the region fields preset
 * from the task. init holds back the base class's initialization for 100 ms behind a progress
 * dialog. Filter edits go through onFilterWidgetValueChange to region dictionary fetches or to
 * changeAdminFilter, which switches dependent widgets on and off, and loadDatasOtherPage copies
 * one page's filter values to the other tabs and reloads all of them. Two title-bar buttons open
 * map screens for the task, and an EventBus subscription, registered in initView and dropped in
 * onDestroy, closes the screen on request.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGMultiSpinner;
import com.ixderio.agmobile.common.view.floatingsearchview.util.Util;
import com.ixderio.agmobile.common.view.widget.NoScrollViewPager;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.JumpToMainCallEvent;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapActivity;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.util.IntentLike;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.newfilterviewlist.NewBaseViewListActivity;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.remote.AgDictLocalDataSource;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * List screen for a sampled task. The base class supplies mView, mPresenter and the tab/pager
 * plumbing, and the overrides here provide titles, fragments and filter forms for three pages.
 */
public class DangerSampleListActivity extends NewBaseViewListActivity {
    /**
     * Object type read from EXTRA_TYPE, or 1 when absent. resetFilter writes it back into the
     * object_type widget when that widget is visible.
     */
    private int type;
    /**
     * Area code from EXTRA_AREA_ID, with the stored district code as fallback when that is empty.
     * It is handed to every fragment in getFragments.
     */
    private String mAreaCode;

    /**
     * Filled by getFragments in tab order. Its indexes match the page indexes used by
     * loadDatasOtherPage, the tab listener and onRefresh, so the order must stay aligned with
     * mTitles.
     */
    private ArrayList<DangerSampleListFragment> mFragments;
    /**
     * Tab titles in page order. They also serve as the page keys passed to mView.getFilterWidget
     * and used in getViewInfos.
     */
    private ArrayList<String> mTitles;
    /**
     * Set back to 1 every time getPageTitles builds the titles.
     */
    private int defaultPage = 1;
    private TextView changeMapButton;

    /**
     * Task bean from EXTRA_SAMP_TASK_BEAN. Filter building, filter reset and both button handlers
     * dereference it with no null check, so the launching screen has to supply it.
     */
    private SampleTaskBean sampleTask;

    private TextView addHouseButton;

    /**
     * Index of the page currently shown, kept in step by the ViewPager listener registered in
     * initView.
     */
    private int currentPage = 0;
    /**
     * True until the first loadDatasOtherPage pass finishes. That first pass tells each fragment
     * that its filter did not change from another page.
     */
    private boolean isInit = true;
    private final String regionHintFormat = "当前区域为%s\n点击右侧筛选切换";
    /**
     * Danger type from EXTRA_DANGERTYPE, 101 when absent. changeAdminFilter and onRefresh branch
     * on it.
     */
    private int mDangerType = 101;
    /**
     * Local region dictionary. onFilterWidgetValueChange uses it to find the city, county or town
     * entry that matches a selected value.
     */
    protected AgDictLocalDataSource agDictLocalDataSource = new AgDictLocalDataSource();
    /**
     * Latest region filter values, keyed by level in insertion order province, city, xzqdm, town,
     * village (seeded in initArguments). loadDatasOtherPage stores region values here and does not
     * copy them to other pages.
     */
    protected LinkedHashMap<String, String> regionMap = new LinkedHashMap<>();

    /**
     * EventBus delivers this on the main thread, and any non-null JumpToMainCallEvent closes the
     * screen. It is received only between the register in initView and the unregister in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToMainCallEvent(JumpToMainCallEvent event){
        if(event != null) {
            finish();
        }
    }

    /**
     * Shows the progress dialog first, then delays the base init by 100 ms with an RxJava timer.
     * Observable.timer emits on the computation scheduler by default, which is why postInit has to
     * switch back to the UI thread. The subscription's Disposable is not kept, hence the
     * CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        ProgressDialogUtil.showProgressDialog(this,false);

        // 延迟后在主线程中执行父类初始化
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribe(this::postInit);
    }

    /**
     * Timer callback. The Long tick value is ignored. runOnUiThread is needed because the base
     * init builds and touches views, and that may only happen on the main thread.
     */
    private void postInit(Long aLong) throws Exception{
        runOnUiThread(this::initListOnUiThread);
    }

    /**
     * Wrapper that reaches the base implementation. A method reference to this::init would
     * dispatch to the override above and start the timer again instead of initializing.
     */
    private void initListOnUiThread(){
        super.init();
    }

    /**
     * Reads launch extras after the base class has processed its own arguments.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        // Fills the inherited title field. It is null when the extra is missing.
        mTitleText = getIntent().getStringExtra("EXTRA_TITLE");
        type = getIntent().getIntExtra("EXTRA_TYPE", 1);

        mAreaCode = getIntent().getStringExtra("EXTRA_AREA_ID");

        mDangerType = getIntent().getIntExtra("EXTRA_DANGERTYPE", 101);
        // The cast throws if the extra holds a Serializable of another class. A missing extra
        // leaves sampleTask null.
        sampleTask= (SampleTaskBean) getIntent().getSerializableExtra("EXTRA_SAMP_TASK_BEAN");

        // Seeds every region level with an empty string. loadDatasOtherPage tests keys with
        // containsKey, so these five puts decide which filter keys count as region values.
        regionMap.put("province","");
        regionMap.put("city","");
        regionMap.put("xzqdm","");
        regionMap.put("town","");
        regionMap.put("village","");
        // Falls back to the stored district value only when no area id came in and DistrictUtils
        // has a stored district. Otherwise mAreaCode stays as passed, which can be null.
        if (StringUtil.isEmpty(mAreaCode) && DistrictUtils.getXzqdm(this)!=null) {
            mAreaCode = DistrictUtils.getXzqdm(this).getValue();
        }
    }

    /**
     * Gives callers outside the activity access to the base view's tab strip.
     */
    public TabLayout getTabLayout(){
        return mView.getTabLayout();
    }

    /**
     * Registers with EventBus here, paired with the unregister in onDestroy. It then disables
     * swiping, wires the page and tab listeners, and adds the two title-bar buttons.
     */
    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        // Routes the filter panel's reset action to resetFilter, so region fields go back to the
        // task's values instead of all being blanked.
        mView.setResetListener(map -> onResetFilter(map));
        ((NoScrollViewPager)(mView.getViewPager())).setScroll(false);

        // Only onPageSelected does any work. It records the selected index in currentPage, and the
        // scroll callbacks are left empty.
        mView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selecting tab 0 reloads page 0 only when its fragment reports isInit(). Selecting the
        // other tabs starts no load from here.
        mView.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Needs mFragments to be filled by getFragments before any tab is selected. The
                // second argument true differs from the false that loadDatasOtherPage passes to
                // notifyLoadData.
                if (tab.getPosition() == 0 && mFragments.get(0).isInit()) {
                    mView.notifyLoadData(0, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both buttons go in at index 0 of the filter container. The one added last, add house,
        // therefore ends up first, ahead of the map button and the container's original content.
        addChangeBtn();
        addAddHouseBtn();
        // Sets the title text in the search title bar to 14dp.
        TextView tvTitle = mView.getSearchTitleBar().findViewById(R.id.tv_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    /**
     * Adapts the raw LinkedHashMap from the reset listener to resetFilter's typed parameter. Its
     * values are treated as BaseFormWidget through an unchecked conversion.
     */
    private void onResetFilter(LinkedHashMap map){
        resetFilter(map);
    }

    /**
     * Builds a small white text button with a 16dp map icon and places it in the title bar's
     * filter container. Tapping it opens DangerSampleMapActivity and closes this list.
     */
    protected void addChangeBtn() {
        changeMapButton = new TextView(this);
        changeMapButton.setText("切换地图核查");
        changeMapButton.setTextColor(getResources().getColor(R.color.white));
        changeMapButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        Drawable drawable = getDrawable(R.drawable.ic_check_map);
        // setCompoundDrawables uses the drawable's bounds exactly as set, so they have to be given
        // first. Util.dpToPx turns 16dp into pixels for the screen density.
        drawable.setBounds(0, 0, Util.dpToPx(16), Util.dpToPx(16));
        changeMapButton.setCompoundDrawables(drawable, null, null, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        params.setMargins(20, 0, 20, 0);
        changeMapButton.setLayoutParams(params);

        ViewGroup btnFilter = mView.getSearchTitleBar().findViewById(R.id.btn_filter);
        // Widens the filter container to wrap content so the extra button fits. The cast requires
        // the container's parent to be a ConstraintLayout, and setMargins again takes pixels.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btnFilter.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.setMargins(15, 10, 20, 10);
        if (null != btnFilter) {
            btnFilter.addView(changeMapButton, 0);
        }

        changeMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(DangerSampleListActivity.this, DangerSampleMapActivity.class);
                // The single-element list [10] from toIntegerList is an ArrayList, so it goes into
                // the Intent through the Serializable overload of putExtra.
                intent.putExtra("EXTRA_ADDTYPES", toIntegerList(new Integer[]{10}));
                // Task fields are written to the IntentLike returned by
                // IntentLike.getClearIntentLike(). The Intent itself carries only EXTRA_ADDTYPES.
                IntentLike clearIntentLike = IntentLike.getClearIntentLike();
                clearIntentLike.putExtra("EXTRA_TASKTYPE",String.valueOf(sampleTask.getTaskType()));
                clearIntentLike.putExtra("EXTRA_TITLE",sampleTask.getTaskName());
                clearIntentLike.putExtra("EXTRA_TASKID",sampleTask.getId());
                clearIntentLike.putExtra("EXTRA_TASK_STATUS",sampleTask.getStatus());
                clearIntentLike.putExtra("EXTRA_TASKLEADERID",sampleTask.getLeaderId());
                // Compares sample total and checked total with equals. For example, 5 and 5 gives
                // true and 5 and 4 gives false. getSampTotal() must not return null or this
                // throws.
                clearIntentLike.putExtra("EXTRA_TASK_CANFINISH",  sampleTask.getSampTotal().equals(sampleTask.getCheckTotal()));
                // Operation code 1 here. The add-house button sends 3 under the same key.
                clearIntentLike.putExtra("EXTRA_SAMP_OPERATE", 1);
                clearIntentLike.putExtra("EXTRA_SAMP_PASS",sampleTask.getSampPass());
                clearIntentLike.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
                clearIntentLike.putExtra("EXTRA_SAMP_OPINION",sampleTask.getSampOpinion());
                clearIntentLike.putExtra("EXTRA_TITLE",sampleTask.getTaskName());
                //是否是抽查
                clearIntentLike.putExtra("EXTRA_TASK_ISSAMPLE",  true);
                clearIntentLike.putExtra("EXTRA_SAMP_TASK_BEAN", sampleTask);

                startActivity(intent);
                // Removes the list from the back stack, so pressing Back on the map does not land
                // on this list.
                finish();
            }
        });
    }

    /**
     * Built the same way as addChangeBtn but with its own label. It opens
     * DangerInvestigationMapActivity and leaves this list open. It runs after addChangeBtn, so its
     * insertion at index 0 places it before the map button.
     */
    protected void addAddHouseBtn() {
        addHouseButton = new TextView(this);
        addHouseButton.setText("添加房屋");
        addHouseButton.setTextColor(getResources().getColor(R.color.white));
        addHouseButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        Drawable drawable = getDrawable(R.drawable.ic_check_map);
        drawable.setBounds(0, 0, Util.dpToPx(16), Util.dpToPx(16));
        addHouseButton.setCompoundDrawables(drawable, null, null, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 0, 20, 0);
        addHouseButton.setLayoutParams(params);

        ViewGroup btnFilter = mView.getSearchTitleBar().findViewById(R.id.btn_filter);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) btnFilter.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.setMargins(15, 10, 20, 10);
        if (null != btnFilter) {
            btnFilter.addView(addHouseButton, 0);
        }

        addHouseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(DangerSampleListActivity.this, DangerInvestigationMapActivity.class);
                intent.putExtra("EXTRA_ADDTYPES", toIntegerList(new Integer[]{10}));
                IntentLike clearIntentLike = IntentLike.getClearIntentLike();
                clearIntentLike.putExtra("EXTRA_TASKTYPE",String.valueOf(sampleTask.getTaskType()));
                clearIntentLike.putExtra("EXTRA_TITLE",sampleTask.getTaskName());
                clearIntentLike.putExtra("EXTRA_TASKID",sampleTask.getId());
                clearIntentLike.putExtra("EXTRA_TASK_STATUS",sampleTask.getStatus());
                clearIntentLike.putExtra("EXTRA_TASKLEADERID",sampleTask.getLeaderId());
                clearIntentLike.putExtra("EXTRA_TASK_CANFINISH",  sampleTask.getSampTotal().equals(sampleTask.getCheckTotal()));
                // Operation code 3 marks this entry from the add-house button, against 1 from the
                // map button.
                clearIntentLike.putExtra("EXTRA_SAMP_OPERATE", 3);
                clearIntentLike.putExtra("EXTRA_SAMP_PASS",sampleTask.getSampPass());
                clearIntentLike.putExtra("EXTRA_SAMP_LISTBEAN", sampleTask);
                clearIntentLike.putExtra("EXTRA_SAMP_OPINION",sampleTask.getSampOpinion());
                clearIntentLike.putExtra("EXTRA_TITLE",sampleTask.getTaskName());
                //是否是抽查
                clearIntentLike.putExtra("EXTRA_TASK_ISSAMPLE",  true);
                clearIntentLike.putExtra("EXTRA_SAMP_TASK_BEAN", sampleTask);

                // Unlike the map button this does not call finish(), so Back returns to the list.
                startActivity(intent);
            }
        });
    }


    /**
     * Copies the array into a new ArrayList in the same order. For example, {10} becomes [10]. The
     * Intent extras need an ArrayList rather than an array.
     */
    private static ArrayList<Integer> toIntegerList(Integer[] integers) {
        ArrayList<Integer> integerArrayList = new ArrayList<>();
        Collections.addAll(integerArrayList, integers);
        return integerArrayList;
    }


    // 重置几个自定义的选项
    protected void resetFilter(Map<String, BaseFormWidget> map) {
        // Resets every widget in the filter map. It runs when the base view's reset listener
        // fires.
        try {
            Integer.parseInt(UserConstant.orgRank);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new AgDictRepository().getDicItemFromLocal(ProvinceBean.class);
        // Each widget takes only the first branch that matches its element code. Region widgets
        // get the task's value only when the task has one. For example, a task with an empty town
        // sends the town widget on to the final else, which blanks it.
        for (BaseFormWidget baseFormWidget : map.values()) {
            if (StringUtil.isTwoStringEqual("object_type", baseFormWidget.getElement().getElementCode())) {
                // object_type is written only when visible. A hidden object_type widget matches no
                // later branch, so it keeps its current value.
                if (baseFormWidget.isVisible()) {
                    baseFormWidget.setValue(String.valueOf(type));
                }
            } else if (StringUtil.isTwoStringEqual("province", baseFormWidget.getElement().getElementCode()) &&
                    StringUtil.isNotEmpty(sampleTask.getProvince())) {
                baseFormWidget.setValue(sampleTask.getProvince());
            } else if (StringUtil.isTwoStringEqual("city", baseFormWidget.getElement().getElementCode()) &&
                    StringUtil.isNotEmpty(sampleTask.getCity())) {
                baseFormWidget.setValue(sampleTask.getCity());
            } else if (StringUtil.isTwoStringEqual("xzqdm", baseFormWidget.getElement().getElementCode()) &&
                    StringUtil.isNotEmpty(sampleTask.getXzqdm())) {
                baseFormWidget.setValue(sampleTask.getXzqdm());
            } else if (StringUtil.isTwoStringEqual("town", baseFormWidget.getElement().getElementCode()) &&
                    StringUtil.isNotEmpty(sampleTask.getTown())) {
                baseFormWidget.setValue(sampleTask.getTown());
            } else if (StringUtil.isTwoStringEqual("village", baseFormWidget.getElement().getElementCode()) &&
                    StringUtil.isNotEmpty(sampleTask.getVillage())) {
                baseFormWidget.setValue(sampleTask.getVillage());
            } else if (StringUtil.isTwoStringEqual("type", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("status", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("fwlb", baseFormWidget.getElement().getElementCode())){
                ((AGMultiSpinner) baseFormWidget.getView()).setSelection(0);
            } else if (StringUtil.isTwoStringEqual("jzgn", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("subTdxz", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("subSzqy", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("subJglx", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("bxssbw", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("gkjnr", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("zxsfkbztjg", baseFormWidget.getElement().getElementCode())) {
                // These dependent fields are emptied, lose their hint and are disabled.
                // changeAdminFilter enables them again once the field they depend on gets a
                // qualifying value.
                baseFormWidget.setValue("");
                baseFormWidget.setHint("");
                baseFormWidget.setEnable(false);
            } else if (StringUtil.isTwoStringEqual("allJddwmc", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("allJdr", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("fwaqdj", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("htkCpjlyw", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("htkAqyhcp", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("aqyhcpztList", baseFormWidget.getElement().getElementCode()) ) {
                // Appraisal and look-back fields are enabled and emptied. Only a NewAGMultiCheck
                // view also has its hint cleared.
                baseFormWidget.setEnable(true);
                if(baseFormWidget.getView() instanceof  NewAGMultiCheck) {
                    baseFormWidget.setHint("");
                }
                baseFormWidget.setValue("");
            } else if (StringUtil.isTwoStringEqual("xhJsry", baseFormWidget.getElement().getElementCode()) ||
                    StringUtil.isTwoStringEqual("xhTel", baseFormWidget.getElement().getElementCode())) {
                // Technician name and phone are emptied and disabled, matching their disabled
                // state in buildFilterViewInfo. The xhSfpd branch of changeAdminFilter turns them
                // back on.
                baseFormWidget.setValue("");
                baseFormWidget.setEnable(false);
            } else {
                // Every other code, including the disabled tip headers and any region field the
                // task leaves empty, is set to an empty value.
                baseFormWidget.setValue("");
            }
        }
    }

    /**
     * Builds a new list of three titles from DangerConstant in fixed order each time it is called.
     * getViewInfos calls it again, so mTitles is replaced by an equal list.
     */
    @Override
    protected ArrayList<String> getPageTitles() {
        mTitles = new ArrayList<>();
        mTitles.add(DangerConstant.PageTileUnSample);
        mTitles.add(DangerConstant.PageTileSampleing);
        mTitles.add(DangerConstant.PageTileSampled);
        defaultPage = 1;
        return mTitles;
    }


    /**
     * One fragment per tab, in the same order as the titles. The first argument runs 1 to 3 and
     * the fourth 0 to 2 alongside the tab index, while mAreaCode, 199 and sampleTask are the same
     * for all three.
     */
    @Override
    protected ArrayList<DangerSampleListFragment> getFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(DangerSampleListFragment.newInstance(1, mAreaCode, 199, 0, sampleTask));
        mFragments.add(DangerSampleListFragment.newInstance(2, mAreaCode, 199, 1, sampleTask));
        mFragments.add(DangerSampleListFragment.newInstance(3, mAreaCode, 199, 2, sampleTask));
        return mFragments;
    }

    /**
     * Gives each page its own freshly built ViewInfo, so the pages' filter widgets are separate
     * objects, which is why loadDatasOtherPage copies values across them. Because the map is keyed
     * by title, two equal titles would collapse into one entry.
     */
    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        Map<String, ViewInfo> filterMap = new HashMap<>();
        ArrayList<String> titles = getPageTitles();
        filterMap.put(titles.get(0), buildFilterViewInfo());
        filterMap.put(titles.get(1), buildFilterViewInfo());
        filterMap.put(titles.get(2), buildFilterViewInfo());
        return filterMap;
    }


    /**
     * Builds the full filter form for one page. Each element code becomes the key that
     * resetFilter, changeAdminFilter, loadDatasOtherPage and the filter result map use for that
     * field.
     */
    private ViewInfo buildFilterViewInfo() {
        AgDictRepository dictRepository = new AgDictRepository();
        // Province options come from the local dictionary. city, xzqdm, town and village get no
        // initData here, and each level names the next one through relativeElements.
        List provinceItems = dictRepository.getDicItemFromLocal(ProvinceBean.class);
        String province = sampleTask.getProvince();
        String city = sampleTask.getCity();
        String xzqdm = sampleTask.getXzqdm();
        String town = sampleTask.getTown();
        String village = sampleTask.getVillage();

        // These flags decide locking. Town and village are disabled when the task's value passes
        // isNotNull, while province, city and xzqdm are disabled in every case.
        boolean townNotEmpty=StringUtil.isNotNull(sampleTask.getTown());
        boolean villageNotEmpty=StringUtil.isNotNull(sampleTask.getVillage());

        // A single DictItem instance is put at index 0 of four dictionary lists, adding an extra
        // first option. The same object sits in all of those lists.
        DictItem defaultItem=new DictItem();
        defaultItem.setLabel("空");
        defaultItem.setValue("未填写");

        // add(0, ...) changes the returned lists in place, so getDictItemByParentTypeCode has to
        // return a mutable list or this throws. yhpc_glcs and yhpc_gccs later become the options
        // of the glcs and gccs widgets.
        List<DictItem> yhpc_glcs = dictRepository.getDictItemByParentTypeCode("yhpc_glcs");
        yhpc_glcs.add(0,defaultItem);
        List<DictItem> yhpc_gccs = dictRepository.getDictItemByParentTypeCode("yhpc_gccs");
        yhpc_gccs.add(0,defaultItem);

        List<DictItem> yhpc_wfjzcc = dictRepository.getDictItemByParentTypeCode("yhpc_wfjzcc");
        yhpc_wfjzcc.add(0,defaultItem);
        List<DictItem> yhpc_rymjcslx = dictRepository.getDictItemByParentTypeCode("yhpc_rymjcslx");
        yhpc_rymjcslx.add(0,defaultItem);


        FormBuilder builder = new FormBuilder();
        // Widgets appear in the order they are added, with section headers built as
        // DIVIDER_TITLE_TIP_GROUP elements and addDivider between sections. maxLimit(1) limits a
        // check widget to one choice, options come from either initData lists or dictTypeCode, and
        // the three date ranges use the yyyy-MM-dd format for both display and value.
        builder.
                addElement(new ElementBuilder("tip_xzqh")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("行政区划")
                                .build()
                        )
                        .build()
                ).
                addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "省(市、区)")
                                .maxLimit(1)
                                .isEnable(false)
                                .defaultValue(province)
                                .initData(provinceItems)
                                .relativeElements("city")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "市(州、盟)")
                                .maxLimit(1)
                                .isEnable(false)
                                .defaultValue(city)
                                .relativeElements("xzqdm")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "县(市、区、旗)")
                                .maxLimit(1)
                                .isEnable(false)
                                .defaultValue(xzqdm)
                                .relativeElements("town")
                                .build())
                        .build())
                .addElement(new ElementBuilder("town")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "乡(镇、街道)")
                                .maxLimit(1)
                                .isEnable(!townNotEmpty)
                                .defaultValue(town)
                                .relativeElements("village")
                                .build())
                        .build())
                .addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "村(社区)")
                                .defaultValue(village)
                                .isEnable(!villageNotEmpty)
                                .maxLimit(1)
                                .build())
                        .build())
                        .addDivider()
                .addElement(new ElementBuilder("tip_pcxx")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("排查信息")
                                .build()
                        )
                        .build()
                )
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("textbox").addProperty("title", "普查房屋编号")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build())
                        .build())
                .addElement(new ElementBuilder("yhfwbh")
                        .widget(new WidgetBuilder("textbox").addProperty("title", "自建房安全排查编号")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dataSourceList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "房屋来源")
                                .addProperty("remark", "排查信息")
                                .initData(LocalDictConfig.getDataSource())
                                .build())
                        .build())
                .addElement(new ElementBuilder("fwyt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "房屋用途")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_fwyt")
                                .build())
                        .build())
                .addElement(new ElementBuilder("cqr")
                        .widget(new WidgetBuilder("textbox").addProperty("title", "产权人(使用人)姓名")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfzh")
                        .widget(new WidgetBuilder("textbox").addProperty("title", "身份证号")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build())
                        .build())
                .addElement(new ElementBuilder("address")
                        .widget(new WidgetBuilder("textbox").addProperty("title", "建筑地址")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "排查信息")
                                .build())
                        .build())
                .addElement(new ElementBuilder("sfwfjs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "是否违法建设和违法审批")
                                .addProperty("remark", "排查信息")
                                .initData(LocalDictConfig.yesOrNo())
                                .maxLimit(1)
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhcp")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "初步判定")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_aqyhcp")
                                .build())
                        .build())
                .addElement(new ElementBuilder("htk")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "是否进行了回头看")
                                .addProperty("remark", "排查信息")
                                .initData(LocalDictConfig.yesOrNo3())
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("htkCpjlyw")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "初判结论是否有误")
                                .addProperty("remark", "排查信息")
                                .initData(LocalDictConfig.yesOrNo3())
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhcpztList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "隐患判定情况")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_aqyhcp")
                                .build())
                        .build())
                .addElement(new ElementBuilder("tdxz")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "土地性质")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_tdxz")
                                .hint("请选择")
                                .build())
                        .build())
                .addElement(new ElementBuilder("subTdxz")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "二级土地性质")
                                .addProperty("remark", "排查信息")
                                .dictTypeCode("yhpc_gytd")
                                .isEnable(false)
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("tip_jdqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("鉴定情况")
                                .build()
                        )
                        .build()
                )
                .addElement(new ElementBuilder("sfaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "是否安全鉴定")
                                .addProperty("remark", "鉴定情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build())
                        .build())
                .addElement(new ElementBuilder("allJddwmc")
                        .widget(new WidgetBuilder("textbox").addProperty("title", "鉴定机构")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "鉴定情况")
                                .build())
                        .build())
                .addElement(new ElementBuilder("allJdr")
                        .widget(new WidgetBuilder("textbox").addProperty("title", "鉴定责任人")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "鉴定情况")
                                .build())
                        .build())
                .addElement(new ElementBuilder("fwaqdj")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "鉴定结论")
                                .addProperty("remark", "鉴定情况")
                                .dictTypeCode("yhpc_fwaqdj")
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("tip_zzqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("整治情况")
                                .build()
                        )
                        .build()
                )
                .addElement(new ElementBuilder("zzstatus")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "整治状态")
                                .addProperty("remark", "整治情况")
                                .initData(LocalDictConfig.getZzStatus2())
                                .build())
                        .build())
                .addElement(new ElementBuilder("renovationType")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "来源")
                                .addProperty("remark", "整治情况")
                                .initData(LocalDictConfig.ly())
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("renovationTypeList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "新增安全隐患原因")
                                .addProperty("remark", "整治情况")
                                .dictTypeCode("yhpc_renovation_type")
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhcpVer")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "新增安全隐患判定情况")
                                .addProperty("remark", "整治情况")
                                .initData(LocalDictConfig.yhpdqk())
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("glcs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "管理措施")
                                .addProperty("remark", "整治情况")
                                .initData(yhpc_glcs)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gccs")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "工程措施")
                                .addProperty("remark", "整治情况")
                                .initData(yhpc_gccs)
                                .build())
                        .build())
                .addElement(new ElementBuilder("allLeaders")
                        .widget(new WidgetBuilder("textbox").addProperty("title", "整治负责人")
                                .addProperty("remark", "整治情况")
                                .addProperty("tips", "请输入")
                                .build())
                        .build())
                .addElement(new ElementBuilder("aqyhsfkzList")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "安全隐患是否已得到控制")
                                .addProperty("remark", "整治情况")
                                .initData(LocalDictConfig.getAqyhsfkzList())
                                .build())
                        .build())
                .addElement(new ElementBuilder("zzkssj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "整治开始时间")
                                .addProperty("remark", "整治情况")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zzjssj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "整治完成时间").addProperty("remark", "整治情况")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("tip_xhqk")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .titleTextColor(R.color.agmobile_primary)
                                .title("销号情况")
                                .build()
                        )
                        .build()
                )
                .addElement(new ElementBuilder("zzwctjsj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL")
                                .addProperty("title", "销号申请时间")
                                .addProperty("remark", "销号情况")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .defaultValue("")
                                .build())
                        .build())
                .addElement(new ElementBuilder("zzshzt")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "销号审核状态")
                                .addProperty("remark", "销号情况")
                                .initData(LocalDictConfig.getXhshzt())
                                .build())
                        .build())
                .addElement(new ElementBuilder("verifyShsj")
                        .widget(new WidgetBuilder("YEAR_TIME_INTERVAL").addProperty("title", "审核时间")
                                .addProperty("remark", "销号情况")
                                .defaultValue("")
                                .formatDisplay("yyyy-MM-dd")
                                .formatValue("yyyy-MM-dd")
                                .build())
                        .build())
                .addElement(new ElementBuilder("finishType")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "销号方式")
                                .addProperty("remark", "销号情况")
                                .initData(LocalDictConfig.getXhfs())
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("xhSfpd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否经技术人员复核判定")
                                .addProperty("remark", "销号情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build())
                        .build())
                .addElement(new ElementBuilder("xhJsry")
                        .widget(new WidgetBuilder("textbox").isEnable(false).addProperty("title", "技术人员姓名")
                                .addProperty("remark", "销号情况")
                                .addProperty("tips", "请输入")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xhTel")
                        .widget(new WidgetBuilder("textbox").isEnable(false)
                                .addProperty("title", "联系电话")
                                .addProperty("remark", "销号情况")
                                .addProperty("tips", "请输入")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xhSfaqjd")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "整治完成后是否进行了安全鉴定")
                                .addProperty("remark", "销号情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build())
                        .build())
                .addElement(new ElementBuilder("xhSfgxfwxx")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK")
                                .addProperty("title", "是否更新房屋信息")
                                .addProperty("remark", "销号情况")
                                .maxLimit(1)
                                .initData(LocalDictConfig.yesOrNo())
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("tip_hc")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .title("核查情况")
                                .titleTextColor(R.color.agmobile_primary)
                                .build()
                        )
                        .build()
                )
                .addElement(new ElementBuilder("pCon")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "核实结论")
                                .dictTypeCode("yhpc_hc_hsjl")
                                .build())
                        .build())
                .addDivider()
                .addElement(new ElementBuilder("tip_qt")
                        .widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP")
                                .titleTextSize(18)
                                .title("其他")
                                .titleTextColor(R.color.agmobile_primary)
                                .build()
                        )
                        .build()
                )
                .addElement(new ElementBuilder("pcqk")
                        .widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "排查情况")
                                .addProperty("remark", "其他")
                                .maxLimit(1)
                                .initData(LocalDictConfig.QG_investigation_danger_list())
                                .build())
                        .build())
                .addElement(new ElementBuilder("pcr")
                        .widget(new WidgetBuilder("textbox").addProperty("title", "排查人")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "其他")
                                .build())
                        .build())
                .addElement(new ElementBuilder("pcrdh")
                        .widget(new WidgetBuilder("textbox").addProperty("title", "联系电话")
                                .addProperty("tips", "请输入")
                                .addProperty("remark", "其他")
                                .build())
                        .build());

        // Turns the added elements into the ViewInfo that the base list activity uses for one
        // page's filter panel.
        return builder.buildAsViewInfo();
    }

    /**
     * Called with the index of the page whose filter was applied and that page's result map. For
     * every page it copies the non-region values into that page's widgets, flags the fragment and
     * reloads it. For example, pageIndex 1 with {fwyt: "1", city: "X"} sets fwyt on pages 0 and 2,
     * stores city in regionMap once per page, and reloads pages 0, 1 and 2.
     */
    public void loadDatasOtherPage(int pageIndex, Map<String, String> filterResult) {
        for (int i = 0; i < mFragments.size(); i++) {
            for (Map.Entry<String, String> entry : filterResult.entrySet()) {
                // Looks up the widget by page title and element code. It can be null when that
                // page has no widget with this code.
                BaseFormWidget formWidget = mView.getFilterWidget(mTitles.get(i), entry.getKey());
                // 行政区划的值只记录下来，不同步到其他页面的筛选控件
                if (regionMap.containsKey(entry.getKey())) {
                    regionMap.put(entry.getKey(), entry.getValue());
                    continue;
                }
                // The source page is skipped because its widgets already hold these values. Null
                // lookups are skipped too.
                if (null != formWidget && pageIndex != i) {
                    formWidget.setValue(entry.getValue());
                }
            }

            // On the first call isInit is still true, so every fragment gets false. Every later
            // call passes true.
            mFragments.get(i).setOtherFilterChange(!isInit);
            mView.notifyLoadData(i, false);
        }
        // Cleared only after all pages have been flagged and reloaded, so the whole first pass
        // shares the same flag value.
        isInit = false;
    }

    /**
     * Reacts to a filter change on the page titled sourceId and always ends by calling the base
     * handler. With isRefreshUi false even city, xzqdm and town fall through to changeAdminFilter,
     * which has no branch for them.
     */
    @Override
    protected Void onFilterWidgetValueChange(String sourceId, BaseFormWidget sourceViewWidget, Object newValue, @Nullable Object value, boolean isRefreshUi) {
        String elementCode = sourceViewWidget.getElement().getElementCode();
        if (StringUtil.isTwoStringEqual(elementCode, "city") && isRefreshUi) {
            // Calls toString on the widget value, so the value must not be null here. A null entry
            // from the dictionary lookup skips the fetch.
            CityBean cityBean = agDictLocalDataSource.getCityByValue(sourceViewWidget.getValue().toString());
            // Fetches only when the matching entry has an empty child list, passing the value, the
            // entry id, level 2 and the page title. Levels 3 and 4 below follow the same pattern
            // for county and town.
            if (cityBean != null && cityBean.getChildren().size()==0) {
                refreshAreaDic(sourceViewWidget.getValue().toString(),cityBean.getId(), 2,sourceId);
            }
        } else if (StringUtil.isTwoStringEqual(elementCode, "xzqdm") && isRefreshUi) {
           XzqdmBean xzqdmBean = agDictLocalDataSource.getXzqdmByValue(sourceViewWidget.getValue().toString());
            if (xzqdmBean != null && xzqdmBean.getChildren().size()==0) {
                refreshAreaDic(sourceViewWidget.getValue().toString(),xzqdmBean.getId(), 3,sourceId);
            }
        } else if (StringUtil.isTwoStringEqual(elementCode, "town") && isRefreshUi) {
            TownBean townBean = agDictLocalDataSource.getTownByValue(sourceViewWidget.getValue().toString());
            if (townBean != null && townBean.getChildren().size()==0) {
                refreshAreaDic(sourceViewWidget.getValue().toString(),townBean.getId(), 4,sourceId);
            }
        } else {
            changeAdminFilter(elementCode, sourceViewWidget, newValue, isRefreshUi, sourceId);
        }

        return super.onFilterWidgetValueChange(sourceId, sourceViewWidget, newValue, value, isRefreshUi);
    }

    protected void refreshAreaHint(int level) {
    }

    /**
     * Changes one widget on one page. The title is set only when it passes StringUtil.isNotNull,
     * and the options are reloaded only when dictCode passes it, using
     * mPresenter.getDictItemsOrTreeItems. A page without that widget is left alone.
     */
    protected void changeDicCode(String pageTitle,  String code, String dictCode, String title) {
        BaseFormWidget baseFormWidget = mView.getFilterWidget(pageTitle, code);
        if (baseFormWidget != null) {
            if (StringUtil.isNotNull(title)) {
                baseFormWidget.setTitle(title);
            }
            if(StringUtil.isNotNull(dictCode)) {
                baseFormWidget.initData(mPresenter.getDictItemsOrTreeItems(dictCode));
            }
        }
    }

    /**
     * After the base handling, hands every result unchanged to each fragment in mFragments. Each
     * fragment therefore has to ignore request codes it did not start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (DangerSampleListFragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register in initView, so EventBus stops delivering events
        // to this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When the danger type is 103 and more than three fragments exist, refreshes the two pages
     * among 1 to 3 other than page, passing null. For example, page 2 refreshes fragments 1 and 3.
     * Any other page value or danger type does nothing.
     */
    public void onRefresh(int page) {
        if (mDangerType == 103 && mFragments.size() > 3) {
            if (page == 1) {
                mFragments.get(2).onRefresh(null);
                mFragments.get(3).onRefresh(null);
            } else if (page == 2) {
                mFragments.get(1).onRefresh(null);
                mFragments.get(3).onRefresh(null);
            } else if (page == 3) {
                mFragments.get(1).onRefresh(null);
                mFragments.get(2).onRefresh(null);
            }
        }
    }

    /**
     * Enables or disables widgets that depend on the changed field, on the page titled sourceId.
     * The sfaqjd, xhSfpd and tdxz rules always apply. The second group runs unless the danger type
     * is 101 and the user holds none of the listed roles.
     */
    protected void changeAdminFilter(String elementCode,
                                     BaseFormWidget sourceViewWidget,
                                     Object newValue,
                                     boolean isRefreshUi, String sourceId) {
        // noListedRole is true only when the user holds none of the five listed role flags.
        boolean noListedRole = !UserConstant.isDanger_Ordinary && !UserConstant.isOrdinary && !UserConstant.isDanger_District && !UserConstant.isAdmin &&
                !UserConstant.isDanger_Admin;
        // Counts as set when getCheckBoolean finds "1" for sfaqjd on this page, or whenever the
        // change is not a UI refresh. A non-refresh change therefore leaves the appraisal fields
        // enabled whatever the value is.
        boolean isAqjd = getCheckBoolean("sfaqjd", "1",sourceId) || !isRefreshUi;

        // Appraisal conclusion, institution and responsible person are switched on and off
        // together.
        if (StringUtil.isTwoStringEqual(elementCode, "sfaqjd")) {
            boolean enable=isAqjd;
            saveWidgetEnable(sourceId,"fwaqdj",enable);
            saveWidgetEnable(sourceId,"allJddwmc",enable);
            saveWidgetEnable(sourceId,"allJdr",enable);
        }else if (StringUtil.isTwoStringEqual(elementCode, "xhSfpd")) {
            // Enabled only on a UI refresh whose value is exactly "1". A value such as "1,0" fails
            // the equality test and disables both technician fields.
            boolean xhSFPD=isRefreshUi && StringUtil.isTwoStringEqual("1", sourceViewWidget.getValue().toString());//是否复核判定
            saveWidgetEnable(sourceId, "xhJsry",xhSFPD);//技术人员姓名
            saveWidgetEnable(sourceId, "xhTel",xhSFPD);//技术人员联系电话
        } else  if (StringUtil.isTwoStringEqual(elementCode, "tdxz")) {
            // A comma marks a multiple selection. subTdxz is enabled only for a single value that
            // passes isNotNull: "1" loads yhpc_gytd options and any other single value loads
            // yhpc_jttd. For example, "1,2" disables it and clears no title or options.
            boolean first=!sourceViewWidget.getValue().toString().contains(",");
            boolean tdxz = StringUtil.isNotNull(sourceViewWidget.getValue().toString());
            saveWidgetEnable(sourceId,"subTdxz",first && tdxz);
            if (first && tdxz) {
                changeDicCode(sourceId, "subTdxz", StringUtil.isTwoStringEqual("1", sourceViewWidget.getValue().toString()) ? "yhpc_gytd" : "yhpc_jttd", "");
            } else {
                changeDicCode(sourceId, "subTdxz", "", "");
            }
        }

        // Reads as: skip only when the type is 101 and no listed role is held. For example, type
        // 101 with isAdmin set runs these rules, and type 103 runs them for any user.
        if(mDangerType != 101 || !noListedRole) {
            if (StringUtil.isTwoStringEqual(elementCode, "fwyt")) {
                // contains("1") matches any value holding the digit 1, so "1", "2,1" and "11" all
                // enable jzgn.
                boolean enable=sourceViewWidget.getValue().toString().contains("1");
                saveWidgetEnable(sourceId, "jzgn",enable);
            } else if (StringUtil.isTwoStringEqual(elementCode, "sfgkj")) {
                // gkjnr and gkjcs both follow whether sfgkj is checked with "1" on this page.
                boolean gkj = getCheckBoolean("sfgkj", "1",sourceId);
                boolean enable=gkj;
                saveWidgetEnable(sourceId, "gkjnr",enable);
                saveWidgetEnable(sourceId,"gkjcs",enable);
            } else if (StringUtil.isTwoStringEqual(elementCode, "szqy")) {

                // Same single-value rule as tdxz, but only the exact value "1" enables subSzqy.
                // jglx below does the same for subJglx.
                boolean first=!sourceViewWidget.getValue().toString().contains(",");
                boolean szqy = StringUtil.isTwoStringEqual("1", sourceViewWidget.getValue().toString());
                saveWidgetEnable(sourceId,"subSzqy",first && szqy);
            } else if (StringUtil.isTwoStringEqual(elementCode, "jglx")) {
                boolean first=!sourceViewWidget.getValue().toString().contains(",");
                boolean jglx = StringUtil.isTwoStringEqual("1", sourceViewWidget.getValue().toString());
                saveWidgetEnable(sourceId,"subJglx",first && jglx);
            } else if (StringUtil.isTwoStringEqual(elementCode, "bxss")) {
                // Protective-facility location is enabled only when bxss is exactly "1".
                boolean bxss= StringUtil.isTwoStringEqual("1", sourceViewWidget.getValue().toString());
                saveWidgetEnable(sourceId,"bxssbw",bxss);
            } else if (StringUtil.isTwoStringEqual(elementCode, "sfzx")) {
                boolean zx = StringUtil.isTwoStringEqual("1", sourceViewWidget.getValue().toString());
                // zxsfkbztjg needs both a UI refresh and the exact value "1".
                saveWidgetEnable(sourceId, "zxsfkbztjg",isRefreshUi && zx);
            } else if (StringUtil.isTwoStringEqual(elementCode, "htk")) {
                // Like sfaqjd, htk counts as set when the UI is not refreshing, so all three
                // look-back fields are enabled in that case.
                boolean htk=getCheckBoolean("htk", "1",sourceId) || !isRefreshUi;
                saveWidgetEnable(sourceId, "htkCpjlyw", htk);
                saveWidgetEnable(sourceId, "htkAqyhcp", htk);
                saveWidgetEnable(sourceId, "aqyhcpztList", htk);
            }
        }
    }
}
