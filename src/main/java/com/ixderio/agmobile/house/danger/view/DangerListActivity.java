/*
 * Shows one kind of danger-check list, chosen by the EXTRA_DANGERTYPE intent value (101, 103, 104
 * or 107), as tabbed fragments, each tab with its own filter panel from the
 * NewBaseViewListActivity base. mDangerType and mAreaCode, set in initArguments, decide the tab
 * titles, the fragments and the filter configs, so those builders depend on initArguments having
 * run first. Each filter change goes to a handler for its page title. The handler enables or
 * disables dependent widgets and reloads their dictionaries, using flags read from the uncheck
 * page's type, fwlb, fwlx and status widgets. Region values move between pages through the shared
 * regionMap. They also drive the red area hint next to the filter button, and a complete
 * province/city/xzqdm pick is saved to shared preferences.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.JumpToMainCallEvent;
import com.ixderio.agmobile.house.danger.utils.DangerFilterConfig;
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.NewAGFilterMultiCheck;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.common.view.newfilterviewlist.NewBaseViewListActivity;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.remote.AgDictLocalDataSource;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//排查列表
public class DangerListActivity extends NewBaseViewListActivity {
    /**
     * Starts true and is cleared only at the end of loadDatasOtherPage. So on the first pass each
     * reloaded fragment gets setOtherFilterChange(false), and on every later pass it gets true.
     */
    private boolean isInit = true;

    /**
     * Area code handed to every fragment and every filter config. It comes from EXTRA_AREA_ID, or
     * else from the stored address, or else from the default address, so after initArguments it is
     * taken from an address's xzqdm value.
     */
    protected String mAreaCode;
    /**
     * EXTRA_TYPE value, default 1. resetFilter writes it back into a visible object_type widget as
     * text.
     */
    private int type;

    /**
     * Set back to 1 each time getPageTitles builds the titles.
     */
    private int currentTabIndex = 1;

    /**
     * Rebuilt by getFragments, with one fragment per title in the same order as mTitles.
     * rgChangeListen, loadDatasOtherPage, onActivityResult and onRefresh index into this list
     * directly, so it must be filled before any of them runs.
     */
    protected ArrayList<DangerListFragment> mFragments;
    /**
     * Rebuilt on every getPageTitles call, including the calls made from refreshAreaHint and
     * getViewInfos. The entries serve as page ids for mView.getFilterWidget, so position i here
     * must match fragment i.
     */
    protected ArrayList<String> mTitles;

    //记录当前选中的页
    private int selectedPage = 0;

    /*************************综合区域提示*************************/
    private TextView hintView;
    /**
     * The prefix before %s is five characters long, so getRedText starts the red span at index 5.
     * Changing this prefix means changing that offset too.
     */
    private final String hintTemplate = "当前区域为%s\n点击右侧筛选切换";
    /**
     * 排查类型，如101、103(质量修正)、104(整治)、107(销号审核)
     */
    private int mDangerType = 101;

    /**
     * Local dictionary lookup used by onFilterWidgetValueChange to find the city, xzqdm or town
     * bean behind a picked value and to see whether it already has children.
     */
    protected AgDictLocalDataSource agDictLocalDataSource = new AgDictLocalDataSource();

    //监听事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToMainCallEvent(JumpToMainCallEvent callEvent) {
        // Any non-null event closes this screen. Events arrive on the main thread, and only
        // between the register call in initView and the unregister call in onDestroy.
        if (callEvent != null) finish();
    }

    @Override
    @SuppressLint("CheckResult")
    protected void init() {
        // The progress dialog opens before the base setup runs. Nothing in this class closes it,
        // so the base flow or later loading must do so.
        ProgressDialogUtil.showProgressDialog(this, false);
        // Observable.timer emits on RxJava's computation scheduler by default. runOnUiThread moves
        // the base setup back to the main thread, because the base setup builds views. The base
        // init therefore runs about 100 ms after this method returns.
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(l -> {
            runOnUiThread(() -> {
                runBaseInit();
            });
        });


    }

    /**
     * Calls the base implementation explicitly. The deferred callback calls this method rather
     * than init(), because init() would only start another timer.
     */
    private void runBaseInit() {
        super.init();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mTitleText = "排查列表";
        // Missing extra means type 1, which resetFilter later puts into the object_type filter.
        type = getIntent().getIntExtra("EXTRA_TYPE", 1);
        mAreaCode = getIntent().getStringExtra("EXTRA_AREA_ID");
        // Fallback order for the area: the intent extra first, then the address saved through
        // DistrictUtils, then DistrictUtils' default. The xzqdm value of whichever address is used
        // becomes mAreaCode.
        if (StringUtil.isEmpty(mAreaCode)) {
            AddressBean address = DistrictUtils.getAddress(getApplicationContext());
            if (address == null) {
                address = DistrictUtils.getDefaultAddress();
            }
            mAreaCode = address.getXzqdm().getValue();
        }

        // 101 is the default and keeps the plain title. Only 103, 104 and 107 replace it, and any
        // other value is also treated like 101 by the page builders below.
        mDangerType = getIntent().getIntExtra("EXTRA_DANGERTYPE", 101);

        if (mDangerType == 103) {
            mTitleText = "排查质量修正列表";
        } else if (mDangerType == 104) {
            mTitleText = "整治列表";
        } else if (mDangerType == 107) {
            mTitleText = "安全隐患销号审核";
        }


        // Seeds the five region keys with empty strings. refreshAreaHint and loadDatasOtherPage
        // route a filter key into regionMap only if containsKey finds it. LinkedHashMap keeps this
        // province-to-village order, so the most specific filled level is processed last and sets
        // the hint.
        regionMap.put("province", "");
        regionMap.put("city", "");
        regionMap.put("xzqdm", "");
        regionMap.put("town", "");
        regionMap.put("village", "");

    }

    public TabLayout getTabLayout() {
        return mView.getTabLayout();
    }

    @Override
    protected void initView() {
        super.initView();
        // Registration for onJumpToMainCallEvent. It is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);

        // Reset passes the page's filter widget map to resetFilter. Submit runs
        // validateRegionFilter, which returns true when province, city or xzqdm is empty.
        mView.setResetListener(this::onResetFilter);
        mView.setSubmitListener(this::validateRegionFilter);
        mView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only records the page index, and no method in this class reads it.
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Needs the search title bar that super.initView has created, so it must stay after that
        // call.
        addHouseHint();

        mView.addViewLoadListener(this::onViewLoaded);

        // Default tab for 101. isDanger picks tab 1. The role group below picks tab 2 and runs
        // afterwards, so an account matching both ends on tab 2. The tab-count checks skip any tab
        // that does not exist.
        if (mDangerType == 101) {
            if (UserConstant.isDanger) {
                if (mView.getTabLayout().getTabCount() > 1) {
                    mView.getTabLayout().getTabAt(1).select();
                }
            }

            if (UserConstant.isDanger_District || UserConstant.isAdmin || UserConstant.isDanger_Admin || UserConstant.isDanger_Ordinary || UserConstant.isOrdinary) {
                if (mView.getTabLayout().getTabCount() > 2) {
                    mView.getTabLayout().getTabAt(2).select();
                }
            }
        }

        // For 104, both branches select tab 2. The first branch guards with a count above 1 and
        // the second with a count above 2.
        if (mDangerType == 104) {
            if (UserConstant.isDanger) {
                if (mView.getTabLayout().getTabCount() > 1) {
                    mView.getTabLayout().getTabAt(2).select();
                }
            }
            if (UserConstant.isDanger_District || UserConstant.isAdmin || UserConstant.isDanger_Admin || UserConstant.isDanger_Ordinary || UserConstant.isOrdinary) {
                if (mView.getTabLayout().getTabCount() > 2) {
                    mView.getTabLayout().getTabAt(2).select();
                }
            }
        } else if (mDangerType == 103) {

            // For 103, only isDanger_QC changes the default, to tab 1.
            if (UserConstant.isDanger_QC) {
                if (mView.getTabLayout().getTabCount() > 1) {
                    mView.getTabLayout().getTabAt(1).select();
                }
            }
        }

        // Added after the default selections above, so those selections do not trigger this
        // listener's reload or hint refresh. Only the user's later tab changes do.
        mView.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换时加载数据
                if (tab.getPosition() == 0 && mFragments.get(0).isInit()) {

                    mView.notifyLoadData(0, true);
                }
                refreshAreaHint(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Adapts the reset callback's raw LinkedHashMap to resetFilter's Map<String, BaseFormWidget>
     * parameter.
     */
    private void onResetFilter(LinkedHashMap hashMap) {
        resetFilter(hashMap);
    }

    private boolean validateRegionFilter(LinkedHashMap hashMap){
        // Expects the map to hold province, city and xzqdm widgets with non-null values, since
        // each value is cast and converted to text directly. Any of the three being empty shows
        // the toast and returns true. Otherwise it returns false.
        if (StringUtil.isNull(((BaseFormWidget)hashMap.get("province")).getValue().toString())||
                StringUtil.isNull(((BaseFormWidget)hashMap.get("city")).getValue().toString())||
                StringUtil.isNull(((BaseFormWidget)hashMap.get("xzqdm")).getValue().toString()))
        {
            ToastUtil.longToast(getApplicationContext(),"请至少选择省、市、区");
            return true;
        }
        return false;
    }

    private Void onViewLoaded(Void aVoid) {
        // Reads the xzqdm widget of the uncheck page only. If that page has no such widget,
        // nothing is passed on. The Void return value fits the listener's function type and is
        // always null.
        BaseFormWidget shidian = mView.getFilterWidget(DangerConstant.PageTileUncheck, "xzqdm");
        if (shidian != null) {
            DangerUtils.isShidian((String) shidian.getValue());
        }
        return null;
    }

    //房屋类型切换时不改变启用状态的筛选项
    private final List<String> commonFilterKeys = new ArrayList<String>() {{
        // Double-brace initializer, an anonymous ArrayList subclass. In the fwlx branches, when
        // fwlx is 4, every uncheck-page widget whose key is in this list keeps its enabled state
        // and all others are disabled.
        add("province");//省
        add("city"); //市
        add("xzqdm"); //区
        add("town"); //乡镇
        add("village");//村

        //表单类型
        add("type");//类型
        add("fwlb");
        add("fwlx");
        add("fwbh");
        add("status");
    }};




    protected void resetFilter(Map<String, BaseFormWidget> filterWidgetMap) {
        // The org rank decides how many region levels are locked against reset. It defaults to 3,
        // and a missing or non-numeric UserConstant.orgRank leaves that 3 in place after the stack
        // trace.
        int orgRank = 3;
        try {
            orgRank = Integer.parseInt(UserConstant.orgRank);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AgDictRepository agDictRepository = new AgDictRepository();
        agDictRepository.getDicItemFromLocal(ProvinceBean.class);
        // Each widget gets exactly one of the branches below, matched on its element code. The
        // cascade checks after the branches then run for every widget.
        for (BaseFormWidget filterWidget : filterWidgetMap.values()) {
            // object_type returns to the intent's type, but only when visible, and skips every
            // later step including the cascade checks.
            if ((StringUtil.isTwoStringEqual("object_type", filterWidget.getElement().getElementCode()))) {
                if (filterWidget.isVisible()) {
                    filterWidget.setValue(String.valueOf(type));
                }
                continue;
            }
            // Levels at or above the account's rank keep their values. With orgRank 2, province
            // (2>0) and city (2>1) are kept, while xzqdm (2>2 false) and town fall through to the
            // plain clear in the final else. shidian is never reset.
            if ((StringUtil.isTwoStringEqual("province", filterWidget.getElement().getElementCode()) && orgRank > 0)
                    || (StringUtil.isTwoStringEqual("city", filterWidget.getElement().getElementCode()) && orgRank > 1)
                    || (StringUtil.isTwoStringEqual("xzqdm", filterWidget.getElement().getElementCode()) && orgRank > 2)
                    || (StringUtil.isTwoStringEqual("town", filterWidget.getElement().getElementCode()) && orgRank > 3)
                    || StringUtil.isTwoStringEqual("shidian", filterWidget.getElement().getElementCode())) {
                //受账号级别限制的区域及市点筛选不重置
            } else if (StringUtil.isTwoStringEqual("type", filterWidget.getElement().getElementCode())
                    || StringUtil.isTwoStringEqual("status", filterWidget.getElement().getElementCode())
                    || StringUtil.isTwoStringEqual("fwlb", filterWidget.getElement().getElementCode())) {
                ((NewAGFilterMultiCheck) filterWidget.getView()).setSelection(0);
            } else if (StringUtil.isTwoStringEqual("jzgn", filterWidget.getElement().getElementCode())
                    || StringUtil.isTwoStringEqual("subTdxz", filterWidget.getElement().getElementCode())
                    || StringUtil.isTwoStringEqual("subSzqy", filterWidget.getElement().getElementCode())
                    || StringUtil.isTwoStringEqual("subJglx", filterWidget.getElement().getElementCode())
                    || StringUtil.isTwoStringEqual("bxssbw", filterWidget.getElement().getElementCode())
                    || StringUtil.isTwoStringEqual("gkjnr", filterWidget.getElement().getElementCode())
                    || StringUtil.isTwoStringEqual("zxsfkbztjg", filterWidget.getElement().getElementCode())
            ) {
                // These dependent sub-filters are cleared and disabled, so they return to the
                // disabled state they have until a parent filter enables them again.
                filterWidget.setValue("");
                filterWidget.setHint("");
                filterWidget.setEnable(false);
            } else if (
                    StringUtil.isTwoStringEqual("allJddwmc", filterWidget.getElement().getElementCode())
                            || StringUtil.isTwoStringEqual("allJdr", filterWidget.getElement().getElementCode())
                            || StringUtil.isTwoStringEqual("fwaqdj", filterWidget.getElement().getElementCode())
                            || StringUtil.isTwoStringEqual("htkCpjlyw", filterWidget.getElement().getElementCode())
                            || StringUtil.isTwoStringEqual("htkAqyhcp", filterWidget.getElement().getElementCode())
                            || StringUtil.isTwoStringEqual("aqyhcpztList", filterWidget.getElement().getElementCode())
            ) {
                // These widgets are enabled again and cleared. Only the NewAGFilterMultiCheck ones
                // also get an empty hint.
                filterWidget.setEnable(true);
                if (filterWidget.getView() instanceof NewAGFilterMultiCheck) {
                    filterWidget.setHint("");
                }
                filterWidget.setValue("");
            } else if (StringUtil.isTwoStringEqual("xhJsry", filterWidget.getElement().getElementCode())
                    || StringUtil.isTwoStringEqual("xhTel", filterWidget.getElement().getElementCode())
            ) {
                filterWidget.setValue("");
                filterWidget.setEnable(false);
            } else if (StringUtil.isTwoStringEqual("village", filterWidget.getElement().getElementCode())) {
                // village is reset by reloading it with null data rather than by clearing its
                // value.
                filterWidget.initData(null);
            } else {
                filterWidget.setValue("");
            }
            // Cascade: each enabled region widget empties the next level's data, province to city,
            // city to xzqdm, xzqdm to town and town to village. This runs even when the widget's
            // own value was kept by rank, and it needs the child key to be in the map.
            if (StringUtil.isTwoStringEqual("province", filterWidget.getElement().getElementCode()) && filterWidget.isEnable()) {
                filterWidgetMap.get("city").initData(null);
            }
            if (StringUtil.isTwoStringEqual("city", filterWidget.getElement().getElementCode()) && filterWidget.isEnable()) {

                filterWidgetMap.get("xzqdm").initData(null);
            }
            if (StringUtil.isTwoStringEqual("xzqdm", filterWidget.getElement().getElementCode()) && filterWidget.isEnable()) {

                filterWidgetMap.get("town").initData(null);
            }
            if (StringUtil.isTwoStringEqual("town", filterWidget.getElement().getElementCode()) && filterWidget.isEnable()) {
                filterWidgetMap.get("village").initData(null);
            }
            // On the 107 screen, zzshzt does not stay cleared and is set to "1" after its reset.
            if (StringUtil.isTwoStringEqual("zzshzt", filterWidget.getElement().getElementCode()) && mDangerType == 107) {
                filterWidgetMap.get("zzshzt").setValue("1");
            }
        }
    }

    @Override
    protected ArrayList<String> getPageTitles() {
        // Returns a fresh list on every call and replaces mTitles. The order here is the tab order
        // that getFragments and getViewInfos index by position, so all three must change together.
        mTitles = new ArrayList<>();
        if (mDangerType == 103) {

            mTitles.add(DangerConstant.PageTileAll);
            mTitles.add(DangerConstant.PageTileUnSubmit);
            mTitles.add(DangerConstant.PageTileUnVerify);
            mTitles.add(DangerConstant.PageTileVerifyed);
        } else if (mDangerType == 104) {

            mTitles.add(DangerConstant.PageTileALLRemediation);
            mTitles.add(DangerConstant.PageTileUnRemediation);
            mTitles.add(DangerConstant.PageTileRemediationing);
            mTitles.add(DangerConstant.PageTileRemediationed);
        } else if (mDangerType == 107) {
            mTitles.add(DangerConstant.PageTileExamine);
        } else {
            mTitles.add(DangerConstant.PageTileUncheck);
            mTitles.add(DangerConstant.PageTileChecking);
            mTitles.add(DangerConstant.PageTileChecked);
        }
        currentTabIndex = 1;

        return mTitles;
    }

    @Override
    protected ArrayList<DangerListFragment> getFragments() {
        mFragments = new ArrayList<>();
        if (mDangerType == 103) {
            // 103 fragments all use the first argument 2. Their second arguments, "", "2", "3" and
            // "4,5", follow the title order. The last argument is the page position.
            mFragments.add(DangerListFragment.newInstance(2, "", mAreaCode, 103, 0));
            mFragments.add(DangerListFragment.newInstance(2, "2", mAreaCode, 103, 1));
            mFragments.add(DangerListFragment.newInstance(2, "3", mAreaCode, 103, 2));
            mFragments.add(DangerListFragment.newInstance(2, "4,5", mAreaCode, 103, 3));

        } else if (mDangerType == 104) {
            // 104 uses the overload that takes the area before the type, with the values "-1" to
            // "2" in title order.
            mFragments.add(DangerListFragment.newInstance(2, mAreaCode, 104, "-1", 0));
            mFragments.add(DangerListFragment.newInstance(2, mAreaCode, 104, "0", 1));
            mFragments.add(DangerListFragment.newInstance(2, mAreaCode, 104, "1", 2));
            mFragments.add(DangerListFragment.newInstance(2, mAreaCode, 104, "2", 3));
        } else if (mDangerType == 107) {
            mFragments.add(DangerListFragment.newInstance(2, mAreaCode, 107, 0));

        } else {
            // 101, the default, passes 0, 1 and 2 as both the first and the last argument, one per
            // tab.
            mFragments.add(DangerListFragment.newInstance(0, mAreaCode, 101, 0));
            mFragments.add(DangerListFragment.newInstance(1, mAreaCode, 101, 1));
            mFragments.add(DangerListFragment.newInstance(2, mAreaCode, 101, 2));
        }
        return mFragments;
    }

    //区域筛选值，各页面共享，完毕后刷新hint
    protected LinkedHashMap<String, String> regionMap = new LinkedHashMap<>();
    private String currentAreaName = "";

    public void refreshAreaHint(int position) {
        // Calls getPageTitles again, which rebuilds mTitles, and maps the tab position to its page
        // id.
        String pageId = getPageTitles().get(position);
        Map<String, BaseFormWidget> filterWidget = mView.getFilterWidgetMap(pageId);
        // Step one copies the page's current region widget values into the shared regionMap. Keys
        // that regionMap does not hold are ignored.
        for (Map.Entry<String, BaseFormWidget> entry : filterWidget.entrySet()) {
            BaseFormWidget widget = mView.getFilterWidget(pageId, entry.getKey());
            String key = entry.getKey();
            if (regionMap.containsKey(key)) {
                regionMap.put(key, widget.getValue().toString());
            }
        }

        // Step two writes regionMap back to the page's widgets. Each non-empty level then
        // overwrites the hint, so the last filled level in province-to-village order wins.
        // Example: province and city filled and xzqdm empty, so the city label is shown. This
        // assumes a widget exists for every non-empty key, because its view is cast without a null
        // check.
        for (String key : regionMap.keySet()) {
            BaseFormWidget widget = mView.getFilterWidget(pageId, key);
            if (widget != null) {
                widget.setValue(regionMap.get(key));
            }

            if (StringUtil.isNotEmpty(regionMap.get(key))) {
                NewAGMultiCheck view = (NewAGMultiCheck) widget.getView();
                String label = view.getLabel();
                // Labels longer than six characters are cut to five plus "...". A 6-character
                // label stays whole, while an 8-character one becomes its first 5 characters and
                // "...".
                if (label.length() > 6) {
                    label = label.substring(0, 5) + "...";
                }
                setHintLabel(label);
            }
        }
    }

    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        // Filter config per page title, built from the same getPageTitles list so the keys match
        // mTitles.
        Map<String, ViewInfo> viewInfos = new HashMap<>();

        // 列表Title
        List<String> pageTitles = getPageTitles();

        // For 103, the first page's config gets "101" and the other three get "1". For 104, all
        // four get "0". The default branch passes null on its last two pages.
        if (mDangerType == 103) {
            viewInfos.put(pageTitles.get(0), DangerFilterConfig.getPcZzXhViewInfo(mAreaCode, "101", getApplicationContext()));
            viewInfos.put(pageTitles.get(1), DangerFilterConfig.getPcZzXhViewInfo(mAreaCode, "1", getApplicationContext()));
            viewInfos.put(pageTitles.get(2), DangerFilterConfig.getPcZzXhViewInfo(mAreaCode, "1", getApplicationContext()));
            viewInfos.put(pageTitles.get(3), DangerFilterConfig.getPcZzXhViewInfo(mAreaCode, "1", getApplicationContext()));
        } else if (mDangerType == 104) {
            viewInfos.put(pageTitles.get(0), DangerFilterConfig.getPcZzXhViewInfo(mAreaCode, "0", getApplicationContext()));
            viewInfos.put(pageTitles.get(1), DangerFilterConfig.getPcZzXhViewInfo(mAreaCode, "0", getApplicationContext()));
            viewInfos.put(pageTitles.get(2), DangerFilterConfig.getPcZzXhViewInfo(mAreaCode, "0", getApplicationContext()));
            viewInfos.put(pageTitles.get(3), DangerFilterConfig.getPcZzXhViewInfo(mAreaCode, "0", getApplicationContext()));
        } else if (mDangerType == 107) {
            // 107 has a single page that uses the admin-checked config. The second argument 2
            // matches the fragment's first argument.
            viewInfos.put(pageTitles.get(0), DangerFilterConfig.getAdminCheckedViewInfo(2, mAreaCode, mDangerType, false, true, getApplicationContext()));
        } else {
            viewInfos.put(pageTitles.get(0), DangerFilterConfig.getUncheckViewInfo(mAreaCode, getApplicationContext()));
            viewInfos.put(pageTitles.get(1), DangerFilterConfig.getPcZzXhViewInfo(mAreaCode, null, getApplicationContext()));
            viewInfos.put(pageTitles.get(2), DangerFilterConfig.getPcZzXhViewInfo(mAreaCode, null, getApplicationContext()));
        }

        return viewInfos;
    }

    /**
     * Radio changes from a fragment's header. Only positions 0 and 2 are handled, and any other
     * position does nothing.
     */
    public void rgChangeListen(int position, int resId) {
        if (position == 0) {

            String type = "country";
            String tab = "1";
            // Maps the radio to a type and fwlb pair: rb_nczz gives country and 1, rb_ncfzz
            // country and 2, rb_czzz city and 1, rb_czfzz city and 2. Any other id keeps the
            // defaults, country and 1.
            switch (resId) {
                case R.id.rb_nczz:
                    type = "country";
                    tab = "1";
                    break;
                case R.id.rb_ncfzz:
                    type = "country";
                    tab = "2";
                    break;
                case R.id.rb_czzz:
                    type = "city";
                    tab = "1";
                    break;
                case R.id.rb_czfzz:
                    type = "city";
                    tab = "2";
                    break;
            }
            BaseFormWidget filterWidget = mView.getFilterWidget(mTitles.get(0), "type");
            BaseFormWidget filterWidgetFwlb = mView.getFilterWidget(mTitles.get(0), "fwlb");
            BaseFormWidget filterWidgetFwlx = mView.getFilterWidget(mTitles.get(0), "fwlx");

            // fwlx is captured before type and fwlb are written and is written back after them. It
            // therefore ends with the value it had before those two changed, whatever their
            // updates did to it.
            String fwlx = filterWidgetFwlx == null ? "" : filterWidgetFwlx.getValue().toString();

            if (filterWidget != null) {
                filterWidget.setValue(type);
            }
            if (filterWidgetFwlb != null) {
                filterWidgetFwlb.setValue(tab);
            }
            if (filterWidgetFwlx != null) {
                filterWidgetFwlx.setValue(fwlx);
            }

            // Reloads page 0 with true after all three widgets hold their new values.
            mView.notifyLoadData(0, true);


        } else if (position == 2) {

            String status = "";

            // For position 2 the same four radios map to zzstatus "", "1", "2" and "3", in order.
            BaseFormWidget filterWidgeFwlx = mView.getFilterWidget(mTitles.get(2), "zzstatus");

            switch (resId) {
                case R.id.rb_nczz:
                    status = "";
                    break;
                case R.id.rb_ncfzz:
                    status = "1";
                    break;
                case R.id.rb_czzz:
                    status = "2";
                    break;
                case R.id.rb_czfzz:
                    status = "3";
                    break;
            }

            // The fragment at position 2 receives the radio change before zzstatus is set and page
            // 2 is reloaded.
            mFragments.get(position).rgChangeListen(position, resId);

            if (filterWidgeFwlx != null)
                filterWidgeFwlx.setValue(status);

            mView.notifyLoadData(2, true);

        }
    }

    /**
     * Spreads the filter values submitted on one page to the other pages and reloads them. Page 0
     * is only synced with itself. Any other page updates every page except 0.
     */
    public void loadDatasOtherPage(int pageIndex, Map<String, String> hasClearDic) {

        if (pageIndex == 0) {

            String type = hasClearDic.get("type");
            String tab = hasClearDic.get("fwlb");

            // The reverse of rgChangeListen: country with fwlb "2" selects rb_ncfzz, and country
            // with anything else selects rb_nczz. A type other than country selects rb_czfzz for
            // "2" and otherwise rb_czzz.
            if (StringUtil.isTwoStringEqual(type, "country")) {

                if (StringUtil.isTwoStringEqual("2", tab)) {
                    mFragments.get(0).changeRgTab(R.id.rb_ncfzz);
                } else {
                    mFragments.get(0).changeRgTab(R.id.rb_nczz);
                }

            } else {
                if (StringUtil.isTwoStringEqual("2", tab)) {
                    mFragments.get(0).changeRgTab(R.id.rb_czfzz);

                } else {

                    mFragments.get(0).changeRgTab(R.id.rb_czzz);
                }
            }

        }


        // These two skips keep page 0's filters apart from the rest. With pageIndex 1 on a
        // three-page screen, pages 1 and 2 are processed, and with pageIndex 0 only page 0 is.
        for (int i = 0; i < mFragments.size(); i++) {
            if (pageIndex == 0 && i != 0) {
                continue;
            }
            if (pageIndex != 0 && i == 0) {
                continue;
            }
            for (Map.Entry<String, String> entry : hasClearDic.entrySet()) {
                BaseFormWidget widget = mView.getFilterWidget(mTitles.get(i), entry.getKey());

                // Region keys only update regionMap here and reach the widgets in the next loop.
                // Other keys are copied into page i's widget, except on the page the values came
                // from, which already holds them.
                if (regionMap.containsKey(entry.getKey())) {
                    regionMap.put(entry.getKey(), entry.getValue());
                }  else {
                    if (widget != null && pageIndex != i) {
                        widget.setValue(entry.getValue());

                    }
                }

            }

            // Pushes regionMap to page i and rebuilds the hint in the same way as refreshAreaHint.
            // Again the last filled level in key order wins, and a non-empty key needs a widget on
            // that page.
            for (String key : regionMap.keySet()) {
                BaseFormWidget widget = mView.getFilterWidget(mTitles.get(i), key);
                if (widget != null) {

                    widget.setValue(regionMap.get(key));
                }

                if (StringUtil.isNotEmpty(regionMap.get(key))) {
                    NewAGMultiCheck view = (NewAGMultiCheck) widget.getView();
                    String label = view.getLabel();
                    if (label.length() > 6) {
                        label = label.substring(0, 5) + "...";
                    }
                    setHintLabel(label);
                }
            }


                // The area is saved only when province, city and xzqdm are all set. Town and
                // village are left out of the stored value.
                if (StringUtil.isNotNull(regionMap.get("province")) && StringUtil.isNotNull(regionMap.get("city"))
                        && StringUtil.isNotNull(regionMap.get("xzqdm"))) {
                    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());

                    String loginName = LoginManager.getInstance().getCurrentUser().getUserId();
                    /*********************记录地域********************/
                    String value = loginName;
                    String valueProvince = regionMap.get("province");
                    String valueCity = regionMap.get("city");
                    String valueXzqdm = regionMap.get("xzqdm");
                    // Stored as user id, province, city and xzqdm joined by "<tag>". For example,
                    // user u1 with p, c and x gives "u1<tag>p<tag>c<tag>x". Each run overwrites
                    // LAST_AREA_PICK, and the block needs a current login user.
                    value = value + "<tag>" + valueProvince;
                    value = value + "<tag>" + valueCity;
                    value = value + "<tag>" + valueXzqdm;
                    //把当前地区发布到sp中
                    sharedPreferencesUtil.setString("LAST_AREA_PICK", value);
                }

                // Tells the fragment whether this is a later filter change, false on the first
                // pass, and reloads page i with false.
                mFragments.get(i).setOtherFilterChange(!isInit);
                mView.notifyLoadData(i, false);

        }
        // Cleared after the loop, so every page reloaded in that first pass saw isInit as true.
        isInit = false;


    }

    @Override
    protected Void onFilterWidgetValueChange(String currentPageId, BaseFormWidget view,
                                             Object value, @Nullable Object extra, boolean isChecked) {

        // The element code decides the route. Checking a city, xzqdm or town value is handled as
        // region loading, and every other code goes to the page's enable rules.
        String index = view.getElement().getElementCode();

        if (StringUtil.isTwoStringEqual(index, "city") && isChecked) {
            CityBean cityBean = agDictLocalDataSource.getCityByValue(view.getValue().toString());
            // The area dictionary is fetched only when the local bean exists and has no children
            // yet. The levels passed are 2 for city, 3 for xzqdm and 4 for town. A value already
            // loaded with children, or one with no local bean, triggers no fetch.
            if (cityBean != null && cityBean.getChildren().size() == 0) {
                refreshAreaDic(view.getValue().toString(), cityBean.getId(), 2, currentPageId);

            }
        } else if (StringUtil.isTwoStringEqual(index, "xzqdm") && isChecked) {

            XzqdmBean bean = agDictLocalDataSource.getXzqdmByValue(view.getValue().toString());

            if (bean != null && bean.getChildren().size() == 0) {
                refreshAreaDic(view.getValue().toString(), bean.getId(), 3, currentPageId);
            }
        } else if (StringUtil.isTwoStringEqual(index, "town") && isChecked) {

            TownBean townBean = agDictLocalDataSource.getTownByValue(view.getValue().toString());

            if (townBean != null && townBean.getChildren().size() == 0) {
                refreshAreaDic(view.getValue().toString(), townBean.getId(), 4, currentPageId);

            }
        } else {
            // The switch matches currentPageId against literal titles. An unlisted title falls to
            // defaultFilter, which only handles xhSfpd.
            switch (currentPageId) {
                case "未排查":
                    changeFeishidianFilter(index, view, value, isChecked, DangerConstant.PageTileUncheck);
                    break;
                case "已排查":
                    // On the checked page, isDanger accounts use changeFilter with the page id as
                    // given. Every other account uses changeAdminFilter with the PageTileChecked
                    // constant as page id.
                    if (UserConstant.isDanger) {//一级排查账号
                        changeFilter(index, view, value, isChecked, currentPageId);
                    } else {
                        changeAdminFilter(index, view, value, isChecked, DangerConstant.PageTileChecked);
                    }
                    break;
                case "排查中":
                    changeAdminFilter(index, view, value, isChecked, DangerConstant.PageTileChecking);
                    break;
                case "全部":
                    changeAdminFilter(index, view, value, isChecked, DangerConstant.PageTileAll);
                    break;
                case "待提交":
                    changeAdminFilter(index, view, value, isChecked, DangerConstant.PageTileUnSubmit);
                    break;
                case "待审核":
                    changeAdminFilter(index, view, value, isChecked, DangerConstant.PageTileUnVerify);
                    break;
                case "已审核":
                    changeAdminFilter(index, view, value, isChecked, DangerConstant.PageTileVerifyed);
                    break;
                case "销号审批":
                    changeAdminFilter(index, view, value, isChecked, DangerConstant.PageTileExamine);
                    break;
                default:
                    defaultFilter(index, view, value, isChecked, currentPageId);
                    break;
            }

        }

        // The base handler runs after the page-specific rules for every change, and its result is
        // what this method returns.
        return super.onFilterWidgetValueChange(currentPageId, view, value, extra, isChecked);
    }

    protected void changeAdminFilter(String index, BaseFormWidget view, Object value, boolean changed, String currentPageId) {
        // The role group that may use the enable rules after the early return below. On 101
        // screens, accounts outside it get only the sfaqjd, xhSfpd and tdxz rules.
        boolean enable = UserConstant.isDanger_Ordinary || UserConstant.isOrdinary || UserConstant.isDanger_District || UserConstant.isAdmin || UserConstant.isDanger_Admin;

        boolean b = true;
        // b turns false only when the change is a check and getCheckBoolean gives false for sfaqjd
        // and "1". An uncheck always leaves b true.
        if ((!getCheckBoolean("sfaqjd", "1", currentPageId) && changed)) {
            b = false;
        }
        if (StringUtil.isTwoStringEqual(index, "sfaqjd")) {
            saveWidgetEnable(currentPageId, "fwaqdj", b);
            saveWidgetEnable(currentPageId, "allJddwmc", b);
            saveWidgetEnable(currentPageId, "allJdr", b);
        } else if (StringUtil.isTwoStringEqual(index, "xhSfpd")) {
            saveWidgetEnable(currentPageId, "xhJsry", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
            saveWidgetEnable(currentPageId, "xhTel", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        }
        else if (StringUtil.isTwoStringEqual(index, "tdxz")) {
            // subTdxz is enabled only for a single, non-null tdxz value, with no comma. The value
            // "1" loads yhpc_gytd and any other single value loads yhpc_jttd. For a multi-select
            // such as "1,2", changeDicCode gets empty strings for the code and the title.
            saveWidgetEnable(currentPageId, "subTdxz", !view.getValue().toString().contains(",") && StringUtil.isNotNull(view.getValue().toString()));
            if (!view.getValue().toString().contains(",") && StringUtil.isNotNull(view.getValue().toString())) {
                changeDicCode(currentPageId, "subTdxz", StringUtil.isTwoStringEqual("1", view.getValue().toString()) ? "yhpc_gytd" : "yhpc_jttd", "");
            } else {
                changeDicCode(currentPageId, "subTdxz", "", "");
            }
        }
        // Returns early only on 101 screens for accounts outside the role group. Other danger
        // types always reach the rules below.
        if (mDangerType == 101 && !enable) {
            return;
        }

        // jzgn is enabled when the fwyt text contains "1" anywhere. For example "1", "2,1" and
        // "10" all match.
        if (StringUtil.isTwoStringEqual(index, "fwyt")) {
            saveWidgetEnable(currentPageId, "jzgn", view.getValue().toString().contains("1"));
        }
        else if (StringUtil.isTwoStringEqual(index, "sfgkj")) {
            saveWidgetEnable(currentPageId, "gkjnr", getCheckBoolean("sfgkj", "1", currentPageId));
            saveWidgetEnable(currentPageId, "gkjcs", getCheckBoolean("sfgkj", "1", currentPageId));
        }
        else if (StringUtil.isTwoStringEqual(index, "szqy")) {
            saveWidgetEnable(currentPageId, "subSzqy", !view.getValue().toString().contains(",") && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        }
        else if (StringUtil.isTwoStringEqual(index, "jglx")) {
            saveWidgetEnable(currentPageId, "subJglx", !view.getValue().toString().contains(",") && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        }
        else if (StringUtil.isTwoStringEqual(index, "bxss")) {
            saveWidgetEnable(currentPageId, "bxssbw", StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        }
        else if (StringUtil.isTwoStringEqual(index, "sfzx")) {
            saveWidgetEnable(currentPageId, "zxsfkbztjg", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        }
        else if (StringUtil.isTwoStringEqual(index, "htk")) {

            boolean b1 = getCheckBoolean("htk", "1", currentPageId);
            // The htk sub-filters stay enabled when getCheckBoolean gives true for "1" or when the
            // event is an uncheck. They are disabled only by a check that leaves that check false.
            if (b1 || !changed) {
                b1 = true;
            }

            saveWidgetEnable(currentPageId, "htkCpjlyw", b1);
            saveWidgetEnable(currentPageId, "htkAqyhcp", b1);
            saveWidgetEnable(currentPageId, "aqyhcpztList", b1);
        }
    }

    protected void changeFilter(String index, BaseFormWidget view, Object value, boolean changed, String currentPageId) {
        // The same rules as changeAdminFilter without the role gate, used for isDanger accounts on
        // the checked page.
        boolean b = true;
        if ((!getCheckBoolean("sfaqjd", "1", currentPageId) && changed)) {
            b = false;
        }
        if (StringUtil.isTwoStringEqual(index, "sfaqjd")) {
            saveWidgetEnable(currentPageId, "fwaqdj", b);
            saveWidgetEnable(currentPageId, "allJddwmc", b);
            saveWidgetEnable(currentPageId, "allJdr", b);
        } else if (StringUtil.isTwoStringEqual(index, "fwyt")) {
            saveWidgetEnable(currentPageId, "jzgn", view.getValue().toString().contains("1"));
        } else if (StringUtil.isTwoStringEqual(index, "sfgkj")) {
            saveWidgetEnable(currentPageId, "gkjnr", getCheckBoolean("sfgkj", "1", currentPageId));
            saveWidgetEnable(currentPageId, "gkjcs", getCheckBoolean("sfgkj", "1", currentPageId));
        } else if (StringUtil.isTwoStringEqual(index, "tdxz")) {
            saveWidgetEnable(currentPageId, "subTdxz", !view.getValue().toString().contains(",") && StringUtil.isNotNull(view.getValue().toString()));
            if (!view.getValue().toString().contains(",") && StringUtil.isNotNull(view.getValue().toString())) {
                changeDicCode(currentPageId, "subTdxz", StringUtil.isTwoStringEqual("1", view.getValue().toString()) ? "yhpc_gytd" : "yhpc_jttd", "");
            } else {
                changeDicCode(currentPageId, "subTdxz", "", "");
            }
        } else if (StringUtil.isTwoStringEqual(index, "szqy")) {
            saveWidgetEnable(currentPageId, "subSzqy", !view.getValue().toString().contains(",") && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        } else if (StringUtil.isTwoStringEqual(index, "jglx")) {
            saveWidgetEnable(currentPageId, "subJglx", !view.getValue().toString().contains(",") && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        } else if (StringUtil.isTwoStringEqual(index, "bxss")) {
            saveWidgetEnable(currentPageId, "bxssbw", StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        } else if (StringUtil.isTwoStringEqual(index, "sfzx")) {
            saveWidgetEnable(currentPageId, "zxsfkbztjg", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        } else if (StringUtil.isTwoStringEqual(index, "xhSfpd")) {
            saveWidgetEnable(currentPageId, "xhJsry", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
            saveWidgetEnable(currentPageId, "xhTel", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        } else if (StringUtil.isTwoStringEqual(index, "htk")) {

            boolean b1 = getCheckBoolean("htk", "1", currentPageId);
            if (b1 || !changed) {
                b1 = true;
            }

            saveWidgetEnable(currentPageId, "htkCpjlyw", b1);
            saveWidgetEnable(currentPageId, "htkAqyhcp", b1);
            saveWidgetEnable(currentPageId, "aqyhcpztList", b1);
        }
    }

    protected void changeShidianFilter(String index, BaseFormWidget view, Object value, boolean changed, String currentPageId) {
        // Flags read from the uncheck page. hasCountry is type "country", hasFWLX1 is fwlb "1",
        // and hasJuMin, hasNongFto and hasNongFczz are fwlx "4", "1" and "2". status is status
        // "0". A missing widget gives false.
        boolean hasCountry = getUnCheckBoolean("type", "country");
        boolean hasFWLX1 = getUnCheckBoolean("fwlb", "1");
        boolean hasJuMin = getUnCheckBoolean("fwlx", "4");
        boolean hasNongFto = getUnCheckBoolean("fwlx", "1");
        boolean hasNongFczz = getUnCheckBoolean("fwlx", "2");
        boolean status = getUnCheckBoolean("status", "0");
        boolean isFwyt = getWidgetEnable(currentPageId, "fwyt");
        // A status of "0" disables the listed house filters through setWidgetEnable. Any other
        // status hands back to reSetAllEnable.
        if (StringUtil.isTwoStringEqual(index, "status")) {
            //状态
            if (status) {
                setWidgetEnable(DangerConstant.PageTileUncheck, "fwlb", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "fwlx", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "dscs", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "cs", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "buildTime", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "jzndQg", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "jglx", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "fwsjfs", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "sfkzjg", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "sfszcg", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "ywlfbxqx", false);
            } else {
                reSetAllEnable();
            }
        } else if (StringUtil.isTwoStringEqual(index, "shidian")) {
            //市点
            BaseFormWidget filterWidgetType = mView.getFilterWidget(DangerConstant.PageTileUncheck, "type");
            // Writes the type widget's current value back onto itself before the fwsjfs and jzfsQg
            // titles and dictionaries are swapped.
            if (filterWidgetType != null) {
                filterWidgetType.setValue(filterWidgetType.getValue());
            }

            changeDicCode(currentPageId, "fwsjfs", "", "是否采用专业设计或标准图集");
            changeDicCode(currentPageId, "jzfsQg", "country_house_dlzz_jsfs", "建设方式");
            saveWidgetEnable(DangerConstant.PageTileUncheck, "jzndQg", false);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "kzgzcsQg", false);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "jzfsQg", hasNongFto);
        } else if (StringUtil.isTwoStringEqual(index, "type")) {
            // In the type branch, the last argument to each saveWidgetEnable is !status, so it
            // differs when status is "0".
            saveWidgetEnable(DangerConstant.PageTileUncheck, "fwlx", hasFWLX1 && hasCountry, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "jglx", !hasJuMin && StringUtil.isNotNull(getWidgetValueByCode("fwlb").toString()), true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "subFwyt", isFwyt && !hasFWLX1 && !hasCountry, true, !status);

            // When type is not country, the fwlx-based flags are treated as false from here on.
            // Example: type city with fwlx 2 gives hasNongFczz false, so fwsjfs is enabled.
            if (!hasCountry) {
                hasJuMin = false;
                hasNongFto = false;
                hasNongFczz = false;
            }
            saveWidgetEnable(DangerConstant.PageTileUncheck, "fwsjfs", !hasNongFczz && !hasJuMin, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "sfszcg", !hasJuMin, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "ywlfbxqx", !hasJuMin, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "sfkzjg", !hasJuMin, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "sfjgaqjd", hasNongFto, true, !status);
            // dscs is enabled unless type is country with fwlb "1" and fwlx other than "2". cs is
            // enabled only for country with fwlx "1". For example country, fwlb "1" and fwlx "1"
            // give cs on and dscs off.
            saveWidgetEnable(DangerConstant.PageTileUncheck, "dscs", !hasCountry || hasNongFczz || !hasFWLX1, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "cs", hasCountry && hasNongFto, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "buildTime", !hasJuMin, true, !status);
            if (!hasJuMin) {
                changeShidianJglx(hasCountry, hasFWLX1, hasNongFto);
                //初始化房屋用途code
                changeShidianFwytCode(hasCountry);
            }
            saveWidgetEnable(DangerConstant.PageTileUncheck, "subJglx", false, true, !status);
        }

        else if (StringUtil.isTwoStringEqual(index, "fwlb")) {
            // fwlb handling zeroes the fwlx flags when fwlb is not "1", and zeroes hasNongFczz
            // when type is not country. All enable rules below use the reduced flags.
            if (!hasCountry) {
                hasNongFczz = false;
            }
            if (!hasFWLX1) {
                hasJuMin = false;
                hasNongFto = false;
                hasNongFczz = false;
            }

            saveWidgetEnable(DangerConstant.PageTileUncheck, "fwlx", hasFWLX1 && hasCountry);
            changeShidianJglx(hasCountry, hasFWLX1, hasNongFto);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "jzfsQg", hasCountry && !hasFWLX1);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "fwyt", !hasFWLX1);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "subFwyt", isFwyt && !hasFWLX1 && !hasCountry);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "fwsjfs", !hasNongFczz);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "sfjgaqjd", hasNongFto);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "sfkzjg", !hasJuMin);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "ywlfbxqx", !hasJuMin);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "cs", hasCountry && hasNongFto);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "dscs", !hasCountry || hasNongFczz || !hasFWLX1);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "buildTime", !hasJuMin);

            // The ternary binds last, so jglx is enabled only when hasJuMin is false and
            // StringUtil.isNotNull accepts the fwlb text. The fwlb widget must exist, or toString
            // is called on null.
            saveWidgetEnable(DangerConstant.PageTileUncheck, "jglx", hasJuMin || !StringUtil.isNotNull(getWidgetValueByCode("fwlb").toString()) ? false : true);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "subJglx", false);
        } else if (StringUtil.isTwoStringEqual(index, "fwlx")) {
            // fwlx "4" disables every uncheck-page filter outside commonFilterKeys. Any other fwlx
            // value re-enables jglx and buildTime and recomputes the rest from the flags.
            if (hasJuMin) {
                for (Map.Entry<String, BaseFormWidget> entry : mView.getFilterWidgetMap(DangerConstant.PageTileUncheck).entrySet()) {
                    if (commonFilterKeys.contains(entry.getKey())) {
                        continue;
                    }
                    saveWidgetEnable(DangerConstant.PageTileUncheck, entry.getKey(), !hasJuMin, true, true);
                }
            } else {

                if (hasNongFto) {
                    changeDicCode(currentPageId, "jglx", "country_house_dlzz_jglx", null);
                }
                saveWidgetEnable(DangerConstant.PageTileUncheck, "jglx", true);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "cs", hasCountry && hasNongFto);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "jzfsQg", hasNongFto);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "fwsjfs", !hasNongFczz);

                changeShidianJglx(hasCountry, hasFWLX1, hasNongFto);

                saveWidgetEnable(DangerConstant.PageTileUncheck, "sfjgaqjd", hasNongFto);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "sfkzjg", !hasJuMin);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "ywlfbxqx", !hasJuMin);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "dscs", !hasCountry || hasNongFczz || !hasFWLX1);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "buildTime", true);

                saveWidgetEnable(DangerConstant.PageTileUncheck, "sfszcg", !hasJuMin);

            }

        } else if (StringUtil.isTwoStringEqual(index, "jglx")) {
            // A value of exactly one character counts as single. "1" passes, while "1,2" and "10"
            // do not.
            boolean noDuoXuanJg = String.valueOf(view.getValue()).length() == 1;
            // && binds before ||, so the masonry flag holds when a check event's value matches the
            // masonry label or when the widget value is exactly "1".
            boolean tmjg = StringUtil.isTwoStringEqual("砌体结构", String.valueOf(value)) && changed || StringUtil.isTwoStringEqual(String.valueOf(view.getValue()), "1");
            boolean supportsSubJglx = (hasFWLX1 && !hasCountry) || hasNongFto || hasNongFczz || (hasCountry && !hasFWLX1);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "subJglx", noDuoXuanJg && tmjg && supportsSubJglx);

            // A country type or fwlx "1"/"2" loads the country masonry sub-dictionary. A city type
            // with fwlb "1" loads the city one. Any other combination keeps the current
            // dictionary.
            if ((hasNongFto || hasNongFczz || (hasCountry && !hasFWLX1)) && tmjg) {
                changeDicCode(currentPageId, "subJglx", "country_house_dlzz_jglx_qtjg", null);
            } else if (!hasCountry && hasFWLX1) {
                changeDicCode(currentPageId, "subJglx", "city_residential_structure_masonry", null);
            }
        } else if (StringUtil.isTwoStringEqual(index, "fwyt")) {
            //fwyt changed
            changeShidianFwyt(hasCountry);
        } else if (StringUtil.isTwoStringEqual(index, "xhSfpd")) {
            saveWidgetEnable(currentPageId, "xhJsry", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
            saveWidgetEnable(currentPageId, "xhTel", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        }
    }


    protected void defaultFilter(String index, BaseFormWidget view, Object value, boolean changed, String currentPageId) {
        // Fallback for pages without their own rules. Only xhSfpd is handled, and xhJsry and xhTel
        // are enabled only on a check whose value is "1".
        if (StringUtil.isTwoStringEqual(index, "xhSfpd")) {
            saveWidgetEnable(currentPageId, "xhJsry", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
            saveWidgetEnable(currentPageId, "xhTel", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        }
    }

    protected void changeShidianJglx(boolean hasCountry, boolean hasFWLX1, boolean hasNongFto) {
        String code = "";
        // Picks the jglx dictionary. City with fwlb "1" gives city_residential_structure, and city
        // otherwise gives city_non_residential_structure. Country with fwlb "1" gives
        // country_house_dlzz_jglx for fwlx "1" and country_house_jhzz_jglx otherwise. Country with
        // another fwlb gives country_house_xcxxcj_jglx. The jglx widget must exist.
        if (!hasCountry) {
            if (hasFWLX1) {
                code = "city_residential_structure";
            } else {
                code = "city_non_residential_structure";
            }
        } else {
            if (hasFWLX1) {
                if (hasNongFto) {
                    code = "country_house_dlzz_jglx";
                } else {
                    code = "country_house_jhzz_jglx";
                }
            } else {
                code = "country_house_xcxxcj_jglx";
            }
        }
        BaseFormWidget filterWidget1 = mView.
                getFilterWidget(DangerConstant.PageTileUncheck, "jglx");
        filterWidget1.initData(mPresenter.getDictItemsOrTreeItems(code));
    }

    protected void changeShidianFwytCode(boolean hasCountry) {

        // A country type selects the country purpose dictionary, and anything else selects
        // city_house_purpose.
        String code = hasCountry ? "country_house_xcxxcj_jzyt" : "city_house_purpose";

        BaseFormWidget filterWidget = mView.
                getFilterWidget(DangerConstant.PageTileUncheck, "fwyt");
        // Without an fwyt widget nothing changes. With one, subFwyt is emptied after fwyt's
        // options are replaced, so subFwyt must exist whenever fwyt does.
        if (filterWidget == null) {
            return;
        }
        filterWidget.initData(mPresenter.getDictItemsOrTreeItems(code));
        BaseFormWidget filterWidget1 = mView.
                getFilterWidget(DangerConstant.PageTileUncheck, "subFwyt");
        filterWidget1.initData(null);

    }

    protected void changeDicCode(String pageId, String widgetCode, String code, @Nullable String title) {
        // Does nothing when the page lacks the widget. The title and the dictionary are each
        // applied only when StringUtil.isNotNull accepts them, so null leaves that part unchanged.
        BaseFormWidget filterWidget = mView.getFilterWidget(pageId, widgetCode);
        if (filterWidget != null) {
            if (StringUtil.isNotNull(title)) {
                filterWidget.setTitle(title);
            }
            if (StringUtil.isNotNull(code)) {
                filterWidget.initData(mPresenter.getDictItemsOrTreeItems(code));
            }
        }
    }

    /**
     * The same as changeDicCode without the dictionary reload, so the widget's options stay as
     * they are.
     */
    protected void changeWidgetTitle(String pageId, String widgetCode, @Nullable String title) {
        BaseFormWidget filterWidget = mView.getFilterWidget(pageId, widgetCode);
        if (filterWidget != null) {
            if (StringUtil.isNotNull(title)) {
                filterWidget.setTitle(title);
            }

        }
    }

    /*********************************************************************************/

    protected void changeFeishidianFilter(String index, BaseFormWidget view, Object value, boolean changed, String currentPageId) {

        // Uses the same flags as changeShidianFilter, read from the uncheck page. This handler is
        // the one onFilterWidgetValueChange routes the uncheck page to.
        boolean hasCountry = getUnCheckBoolean("type", "country");
        boolean hasFWLX1 = getUnCheckBoolean("fwlb", "1");
        boolean hasJuMin = getUnCheckBoolean("fwlx", "4");
        boolean hasNongFto = getUnCheckBoolean("fwlx", "1");
        boolean hasNongFczz = getUnCheckBoolean("fwlx", "2");
        boolean isFwyt = getWidgetEnable(currentPageId, "fwyt");

        // Decides whether jglx may offer subJglx. City with fwlb "1" qualifies, and so does
        // country with fwlx "1" or fwlb other than "1". Example: country, fwlb "1" and fwlx "2"
        // give false.
        boolean cityNotFWLBAndFWLX234 = !hasCountry && hasFWLX1;
        boolean countryAndFWLX12 = hasCountry && (hasNongFto || !hasFWLX1);
        //房屋结构是否可展开子项
        boolean enableNotClickJglx = cityNotFWLBAndFWLX234 || countryAndFWLX12;

        boolean status = getUnCheckBoolean("status", "0");
        //0. 状态
        if (StringUtil.isTwoStringEqual(index, "status")) {
            if (status) {
                setWidgetEnable(DangerConstant.PageTileUncheck, "fwlb", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "fwlx", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "dscs", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "cs", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "buildTime", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "jzndQg", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "jglx", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "fwsjfs", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "sfkzjg", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "sfszcg", false);
                setWidgetEnable(DangerConstant.PageTileUncheck, "ywlfbxqx", false);
            } else {
                // When status is not "0", fwlb is re-enabled explicitly before reSetAllEnable. The
                // status "0" branch above has disabled it.
                saveWidgetEnable(DangerConstant.PageTileUncheck, "fwlb", true, true, true);
                reSetAllEnable();
            }
        } else if (StringUtil.isTwoStringEqual(index, "shidian")) {
            // Writes type's value back onto itself, then sets new titles on fwsjfs and jzfsQg.
            // fwsjfs gets an empty code, so its options are left alone, while jzfsQg reloads
            // house_jzfs_qg.
            BaseFormWidget filterWidgetType = mView.getFilterWidget(DangerConstant.PageTileUncheck, "type");
            if (filterWidgetType != null) {
                filterWidgetType.setValue(filterWidgetType.getValue());
            }

            changeDicCode(currentPageId, "fwsjfs", "", "是否专业设计");
            changeDicCode(currentPageId, "jzfsQg", "house_jzfs_qg", "建造方式");
        } else if (StringUtil.isTwoStringEqual(index, "type")) {
            //2. 城乡范围
            saveWidgetEnable(DangerConstant.PageTileUncheck, "buildTime", !hasCountry, true, !status);
            // Country enables cs and jzndQg, while city enables buildTime and dscs. Each call
            // passes !status as the last argument.
            saveWidgetEnable(DangerConstant.PageTileUncheck, "cs", hasCountry, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "dscs", !hasCountry, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "jzndQg", hasCountry, true, !status);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "fwlx", hasFWLX1 && hasCountry, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "jglx", StringUtil.isNotNull(getWidgetValueByCode("fwlb").toString()), true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "subFwyt", isFwyt && !hasFWLX1 && !hasCountry, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "sfjgaqjd", hasCountry && !hasFWLX1, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "kzgzcsQg", hasCountry && !hasFWLX1, true, !status);
            // The flags are zeroed for a non-country type only after the calls above have used
            // their raw values, so only the calls below see the reduced flags.
            if (!hasCountry) {
                hasJuMin = false;
                hasNongFto = false;
                hasNongFczz = false;
            }

            saveWidgetEnable(DangerConstant.PageTileUncheck, "subJglx", false, true, !status);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "fwsjfs", !hasNongFczz, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "sfszcg", !hasCountry, true, !status);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "ywlfbxqx", !hasJuMin, true, !status);
            // The ywlfbxqx title depends only on hasCountry and is replaced on every type change.
            changeWidgetTitle(DangerConstant.PageTileUncheck, "ywlfbxqx", hasCountry ? "有无明显墙体裂缝、屋面塌陷、墙柱倾斜、地基沉降等" : "有无明显裂缝、倾斜、变形等");

            saveWidgetEnable(DangerConstant.PageTileUncheck, "sfkzjg", !hasJuMin, true, !status);


            // Unless fwlx is "4" on a country type, jglx and fwyt reload their dictionaries for
            // the new type.
            if (!hasJuMin) {
                changeFeishidianJglx(hasCountry, hasFWLX1, hasNongFto);
                //初始化房屋用途code
                changeFeishidianFwytCode(hasCountry);
            }
        }

        //3、房屋类别
        else if (StringUtil.isTwoStringEqual(index, "fwlb")) {
            // The same flag reduction as changeShidianFilter's fwlb branch. Example: city with
            // fwlb "2" makes hasJuMin, hasNongFto and hasNongFczz all false.
            if (!hasCountry) {
                hasNongFczz = false;
            }
            if (!hasFWLX1) {
                hasJuMin = false;
                hasNongFto = false;
                hasNongFczz = false;
            }


            saveWidgetEnable(DangerConstant.PageTileUncheck, "fwlx", hasFWLX1 && hasCountry);
            changeFeishidianJglx(hasCountry, hasFWLX1, hasNongFto);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "jzfsQg", hasCountry && !hasFWLX1);


            saveWidgetEnable(DangerConstant.PageTileUncheck, "fwyt", !hasFWLX1);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "subFwyt", isFwyt && !hasFWLX1 && !hasCountry);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "fwsjfs", !hasNongFczz);
            // sfjgaqjd and kzgzcsQg are enabled only for country with fwlb other than "1". After
            // the reduction above hasNongFczz is already false there, so only the first two terms
            // decide.
            saveWidgetEnable(DangerConstant.PageTileUncheck, "sfjgaqjd", hasCountry && !hasFWLX1 &&!hasNongFczz);


            saveWidgetEnable(DangerConstant.PageTileUncheck, "kzgzcsQg", hasCountry && !hasFWLX1 &&!hasNongFczz);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "sfkzjg", !hasJuMin);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "ywlfbxqx", !hasJuMin);


            saveWidgetEnable(DangerConstant.PageTileUncheck, "jzndQg", hasCountry);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "cs", hasCountry);

            // As in the other handler, jglx is enabled only when hasJuMin is false and the fwlb
            // text is accepted by StringUtil.isNotNull.
            saveWidgetEnable(DangerConstant.PageTileUncheck, "jglx", hasJuMin || !StringUtil.isNotNull(getWidgetValueByCode("fwlb").toString()) ? false : true);

            saveWidgetEnable(DangerConstant.PageTileUncheck, "subJglx", false);
        } else if (StringUtil.isTwoStringEqual(index, "fwlx")) {
            //3-2. 房屋类型
            if (hasJuMin) {
                // fwlx "4" disables everything on the uncheck page except commonFilterKeys. Other
                // values recompute the dependent filters and reload the jglx dictionary.
                for (Map.Entry<String, BaseFormWidget> entry : mView.getFilterWidgetMap(DangerConstant.PageTileUncheck).entrySet()) {
                    if (commonFilterKeys.contains(entry.getKey()))
                        continue;
                    saveWidgetEnable(DangerConstant.PageTileUncheck, entry.getKey(), !hasJuMin, true, true);
                }
            } else {
                saveWidgetEnable(DangerConstant.PageTileUncheck, "jglx", StringUtil.isNotNull(getWidgetValueByCode("fwlb").toString()));
                saveWidgetEnable(DangerConstant.PageTileUncheck, "cs", hasCountry);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "jzndQg", hasCountry);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "jzfsQg", hasNongFto);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "fwsjfs", !hasNongFczz);

                changeFeishidianJglx(hasCountry, hasFWLX1, hasNongFto);

                // Here sfjgaqjd and kzgzcsQg are enabled only when all three hold: country, fwlb
                // "1" and fwlx "1".
                saveWidgetEnable(DangerConstant.PageTileUncheck, "sfjgaqjd", hasCountry && hasFWLX1 && hasNongFto);

                saveWidgetEnable(DangerConstant.PageTileUncheck, "kzgzcsQg", hasCountry && hasFWLX1 && hasNongFto);

                saveWidgetEnable(DangerConstant.PageTileUncheck, "sfkzjg", !hasJuMin);
                saveWidgetEnable(DangerConstant.PageTileUncheck, "ywlfbxqx", !hasJuMin);


            }

        } else if (StringUtil.isTwoStringEqual(index, "jglx")) {
            //3-2-1. 房屋结构
            boolean noDuoXuanJg = String.valueOf(view.getValue()).length() == 1;
            // Matches on the selected label, not the value. The cast requires the jglx view to be
            // a NewAGFilterMultiCheck.
            String label = ((NewAGFilterMultiCheck) view.getView()).getLabel();
            // subJglx is enabled only for a single selection whose label equals one of the two
            // structure labels listed, and only when enableNotClickJglx holds.
            boolean tmjg = StringUtil.isTwoStringEqual("砌体结构", label) || StringUtil.isTwoStringEqual("土木结构", label);
            saveWidgetEnable(DangerConstant.PageTileUncheck, "subJglx", enableNotClickJglx && noDuoXuanJg && tmjg);

            // The subJglx dictionary is reloaded on every jglx change, whether or not subJglx is
            // enabled: house_tmjgejl_qg for a country type and the city masonry one otherwise.
            changeDicCode(currentPageId, "subJglx", hasCountry ? "house_tmjgejl_qg" : "city_residential_structure_masonry", null);

        } else if (StringUtil.isTwoStringEqual(index, "fwyt")) {
            //fwyt changed
            changeFeishidianFwyt(hasCountry);
        } else if (StringUtil.isTwoStringEqual(index, "xhSfpd")) {
            saveWidgetEnable(currentPageId, "xhJsry", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
            saveWidgetEnable(currentPageId, "xhTel", changed && StringUtil.isTwoStringEqual("1", view.getValue().toString()));
        }
    }

    protected void changeFeishidianJglx(boolean hasCountry, boolean hasFWLX1, boolean hasNongFto) {
        // Picks the jglx dictionary. City with fwlb "1" gives city_residential_structure, and city
        // otherwise gives city_non_residential_structure. Country with fwlb "1" gives
        // house_jglx_qg for fwlx "1" and house_jhzz_jglx_qg otherwise. Country with another fwlb
        // gives house_jglx_qg again.
        String code = "";
        if (!hasCountry) {
            if (hasFWLX1) {
                code = "city_residential_structure";
            } else {
                code = "city_non_residential_structure";
            }
        } else {
            if (hasFWLX1) {
                if (hasNongFto) {
                    code = "house_jglx_qg";
                } else {
                    code = "house_jhzz_jglx_qg";
                }
            } else {
                code = "house_jglx_qg";
            }
        }

        mView.getFilterWidget(DangerConstant.PageTileUncheck, "jglx").initData(mPresenter.getDictItemsOrTreeItems(code));

    }

    protected void changeFeishidianFwytCode(boolean hasCountry) {

        // Country selects house_ncfzz_jzyt_qg, and city selects city_house_purpose. As in
        // changeShidianFwytCode, subFwyt is emptied after fwyt reloads.
        String code = hasCountry ? "house_ncfzz_jzyt_qg" : "city_house_purpose";

        BaseFormWidget filterWidget = mView.
                getFilterWidget(DangerConstant.PageTileUncheck, "fwyt");
        if (filterWidget == null) {
            return;
        }
        filterWidget.initData(mPresenter.getDictItemsOrTreeItems(code));
        BaseFormWidget filterWidget1 = mView.
                getFilterWidget(DangerConstant.PageTileUncheck, "subFwyt");
        filterWidget1.initData(null);
    }

    protected void changeFeishidianFwyt(boolean hasCountry) {


        // String.valueOf on a null Object value yields "null", which falls to the default branch
        // below. The fwyt widget must exist.
        String selectedFwyt = String.valueOf((mView.getFilterWidget(DangerConstant.PageTileUncheck, "fwyt").getValue()));
        BaseFormWidget filterWidget1 = mView.
                getFilterWidget(DangerConstant.PageTileUncheck, "subFwyt");
        // subFwyt is enabled only for a non-country type. A matching case below loads its options
        // but never turns it back on for country.
        saveWidgetEnable(DangerConstant.PageTileUncheck, "subFwyt", !hasCountry);

        // Only the four single values listed have sub-dictionaries. Anything else, including a
        // multi-select such as "15,19", disables subFwyt.
        switch (selectedFwyt) {
            case "15":
                filterWidget1.initData(mPresenter.getDictItemsOrTreeItems("city_house_purpose_bgjz"));
                break;
            case "19":
                filterWidget1.initData(mPresenter.getDictItemsOrTreeItems("city_house_purpose_zhjz"));
                break;
            case "1011":
                filterWidget1.initData(mPresenter.getDictItemsOrTreeItems("city_house_purpose_syjz"));
                break;
            case "1009":
                filterWidget1.initData(mPresenter.getDictItemsOrTreeItems("city_house_purpose_whjz"));
                break;
            default:
                saveWidgetEnable(DangerConstant.PageTileUncheck, "subFwyt", false);
        }

    }

    protected void changeShidianFwyt(boolean hasCountry) {

        // Same scheme as changeFeishidianFwyt, with the values "1", "2" and "3" and their country
        // sub-dictionaries.
        String selectedFwyt = String.valueOf((mView.getFilterWidget(DangerConstant.PageTileUncheck, "fwyt").getValue()));
        BaseFormWidget filterWidget1 = mView.
                getFilterWidget(DangerConstant.PageTileUncheck, "subFwyt");
        saveWidgetEnable(DangerConstant.PageTileUncheck, "subFwyt", !hasCountry);

        switch (selectedFwyt) {
            case "1":
                filterWidget1.initData(mPresenter.getDictItemsOrTreeItems("country_house_xcxxcj_jzyt_ggfwjz"));
                break;
            case "2":
                filterWidget1.initData(mPresenter.getDictItemsOrTreeItems("country_house_xcxxcj_jzyt_syjz"));
                break;
            case "3":
                filterWidget1.initData(mPresenter.getDictItemsOrTreeItems("country_house_xcxxcj_jzyt_gyjz"));
                break;
            default:
                saveWidgetEnable(DangerConstant.PageTileUncheck, "subFwyt", false);
        }

    }


    protected boolean getUnCheckBoolean(String index, String value) {
        BaseFormWidget filterWidget = mView.getFilterWidget(DangerConstant.PageTileUncheck, index);
        if (filterWidget != null) {
            // The value is cast to String, so the uncheck page's widget must hold a String or
            // null. A missing widget reads as false.
            return StringUtil.isTwoStringEqual(value, (String) filterWidget.getValue());
        }
        return false;
    }

    /**
     * Returns null when the uncheck page has no widget with that code. Callers that call toString
     * on the result rely on the widget being present.
     */
    protected Object getWidgetValueByCode(String index) {
        BaseFormWidget filterWidget = mView.getFilterWidget(DangerConstant.PageTileUncheck, index);
        return filterWidget != null ? filterWidget.getValue() : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment receives the result after the base handling, whichever fragment started
        // the request.
        for (DangerListFragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setHintLabel(String label) {
        // Does nothing until addHouseHint has created hintView.
        if (hintView != null) {
            hintView.setText(getRedText(label));
        }
    }

    /***************************************************************************************************************************/

    protected SpannableStringBuilder getRedText(String areaName) {
        SpannableStringBuilder highlight;
        // The span covers the inserted area name. With a 3-character name, end is 8 and characters
        // 5 to 7 turn red. An empty name leaves end at 5, so nothing is colored.
        int end = 5;
        if (StringUtil.isNotEmpty(areaName)) {
            end = end + areaName.length();
        }
        currentAreaName = areaName;
        // Also stores the name in currentAreaName, which addHouseHint reads when it first builds
        // the view.
        highlight = new SpannableStringBuilder(String.format(hintTemplate, areaName));
        highlight.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.image_color_red)), 5, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return highlight;
    }

    protected void addHouseHint() {

        // Builds the hint as right-aligned white 12dp text. Only the area name part is red,
        // through getRedText's span.
        hintView = new TextView(this);
        hintView.setText(getRedText(currentAreaName));
        hintView.setGravity(Gravity.RIGHT);
        hintView.setTextColor(getResources().getColor(R.color.white));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 20, 0);
        hintView.setLayoutParams(layoutParams);

        // The hint goes at index 0 inside the title bar's btn_filter group, before its existing
        // children. btn_filter's constraint params are switched to wrap content and given new
        // margins so the added text fits.
        ViewGroup btn_filter = (ViewGroup) mView.getSearchTitleBar().findViewById(R.id.btn_filter);

        ConstraintLayout.LayoutParams layoutParams3 = (ConstraintLayout.LayoutParams) btn_filter.getLayoutParams();

        layoutParams3.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams3.setMargins(15, 10,20,10);
        if (btn_filter != null) {
            btn_filter.addView(hintView, 0);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView. Without it, the bus would keep delivering
        // JumpToMainCallEvent to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public void onRefresh(int index) {
        // On 103 screens with more than three fragments, a refresh from status page 1, 2 or 3
        // refreshes the other two, and page 0 is left out. Index 0 refreshes nothing. Other danger
        // types do nothing.
        if (mDangerType == 103 && mFragments.size() > 3) {
            //分别是 全部 未提交  未审核 已审核
            if (index == 1) {
                mFragments.get(2).onRefresh(null);
                mFragments.get(3).onRefresh(null);
            } else if (index == 2) {
                mFragments.get(1).onRefresh(null);
                mFragments.get(3).onRefresh(null);

            } else if (index == 3) {
                mFragments.get(1).onRefresh(null);
                mFragments.get(2).onRefresh(null);

            }
        } else if (mDangerType == 103 && mFragments.size() > 0) {
            // Reached only on 103 screens with one to three fragments. In that case only fragment
            // 0 is refreshed.
            mFragments.get(0).onRefresh(null);
        }

    }
}
