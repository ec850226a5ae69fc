/*
 * Shows look-back records on two pager pages, '待回头看' and '已回头看'. Each page is backed by a
 * MyLookBackListFragment and has a filter form keyed by its title. initArguments reads the launch
 * extras and initContract creates mView and mPresenter. initView then uses both to pass titles,
 * fragments and forms to the presenter and to wire paging and export. type picks the form:
 * buildHouseFilterInfo for 0, buildLinearFilterInfo otherwise. mTitles, mFragments and
 * currentPageIndex line up by page index. Filter changes pass through onFilterWidgetValueChange,
 * which toggles fields on every page and loads missing area levels through refreshAreaDic.
 */
package com.ixderio.agmobile.house.lookback.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.ixderio.agmobile.house.task.source.MyTaskRepository;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.task.view.MyTaskListActivity;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.form.AwWidgetFactory;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.TaskObjectViewList;
import com.ixderio.common.common.viewlist.BaseViewListActivity;
import com.ixderio.common.common.viewlist.ViewListPresenter;
import com.ixderio.common.common.viewlist.ViewListView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.remote.AgDictLocalDataSource;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * List screen whose add button, when shown, completes the current task rather than adding a
 * record. initView reads mView, mPresenter, type, readyUpload and mAreaCode, so initArguments and
 * initContract must already have filled them when it runs.
 */
public class MyLookBackListActivity extends BaseViewListActivity {
    /**
     * Local area dictionary that onFilterWidgetValueChange queries by the selected city, county or
     * town value. The lookup decides whether that entry already has cached children or whether the
     * next level must be fetched.
     */
    protected AgDictLocalDataSource agDictLocalDataSource = new AgDictLocalDataSource();
    /**
     * From EXTRA_ISLEADER, default false. It is passed to TaskObjectViewList. initContract shows
     * the add button only when this is true and neither type 4 nor task status 2 has hidden it.
     */
    private boolean isleader;
    /**
     * From EXTRA_READY_UPLOAD, default false. When true, three things follow: initArguments keeps
     * a type of 1, initView jumps the pager to the last page, and addHouseHint leaves the hint
     * visible from the start.
     */
    private boolean readyUpload;
    /**
     * Object category of the listed records, from EXTRA_TYPE with 1 as the default. It selects the
     * filter form, the object_type default selection and dictionary, and the look-back type
     * dictionary code. It also decides whether the town, village and hint exist. A value of 4
     * hides the add button.
     */
    private int type;

    /**
     * Fragments in pager order, built by getFragments. Index i here matches index i in mTitles and
     * pager position i. The export icon, the readyUpload jump and loadDatasOtherPage all index
     * into it.
     */
    private ArrayList<MyLookBackListFragment> mFragments;

    /**
     * Page titles in pager order. mView stores each page's filter widgets under these strings, so
     * every getFilterWidget call, setWidgetVisible and setWidgetValue finds a page's widgets by
     * its title.
     */
    private ArrayList<String> mTitles;

    /**
     * Pager index whose fragment the export icon reads and exports. The initial 0 is replaced by 3
     * each time getPageTitles runs, which happens before initView reads it.
     */
    private int exportPageIndex = 0;

    /**
     * Pager position last reported to the page listener in initView. onFilterWidgetValueChange
     * reads the current page's title through it when deciding fwlb, houseType and tag visibility.
     */
    private int currentPageIndex = 0;

    /**
     * topTextview 提示
     */
    private TextView houseHintView;
    /**
     * Format for the hint text, where %s takes an area name. getRedText relies on the fixed text
     * before %s being exactly four characters long, so changing that prefix also moves the red
     * span.
     */
    private final String hintTemplate = "当前显示%s\n点击右侧筛选切换";

    /**
     * Area code from EXTRA_AREA_ID, also passed to both fragments. The two filter builders use it
     * whole as the county default and cut the city and province defaults out of its first four and
     * first two characters.
     */
    private String mAreaCode;

    /**
     * Created in initArguments and used only by the complete-task confirmation that initContract
     * attaches to the add button.
     */
    private MyTaskRepository taskRepository;

    public static final int FINLISH_TASK_RESULT = 4001;

    /**
     * Reads the launch extras before anything reads type or mAreaCode. The type rule collapses 1
     * to 0 unless readyUpload is set. A missing EXTRA_TYPE with readyUpload false gives 1 and then
     * 0, while the same extras with readyUpload true keep 1. Values 2, 3 and 4 pass through
     * unchanged either way.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        taskRepository = new MyTaskRepository();
        isleader = getIntent().getBooleanExtra("EXTRA_ISLEADER", false);
        mAreaCode = this.getIntent().getStringExtra("EXTRA_AREA_ID");
        readyUpload = this.getIntent().getBooleanExtra("EXTRA_READY_UPLOAD",false);
        mTitleText = "数据列表";
        type = getIntent().getIntExtra("EXTRA_TYPE", 1);
        // The readyUpload branch is empty, so only the not-ready path rewrites type, and only when
        // it is 1.
        if (readyUpload) {
        } else {
            if (type == 1) {
                type = 0;
            }
        }

    }

    /**
     * Configures the list view and hands titles, fragments and filter forms to the presenter. It
     * then wires the export icon, the page-change listener and, for types 0 and 1, the hint view.
     */
    @Override
    protected void initView() {
        // Filter value changes go to onFilterWidgetValueChange in this class, which toggles fields
        // across pages before delegating to the base class.
        mView.setFilterWidgetValueChangeListener(this::onFilterWidgetValueChange);
        mView.setTitle(mTitleText);
        // The list toggle and the search box are hidden, so the filter panel is the only way to
        // narrow the list.
        mView.showListToggle(false);
        mView.showSearch(false);

        // On submit, checkAreaSelected runs on that page's widgets. It returns true and shows a
        // toast when province, city or county is empty.
        mView.setSubmitListener(this::checkAreaSelected);
        // Reset clears the page's filter widgets except the area levels the user's rank locks; see
        // resetFilterWidgets.
        mView.setResetListener(widgetMap -> resetFilterWidgets(widgetMap));

        // getViewInfos calls getPageTitles itself, so mTitles is built here and then replaced by
        // an identical list in the presenter call below.
        Map<String, ViewInfo> viewInfoMap = getViewInfos();

        // getViewInfos in this class always returns a new map, never null, so the filter panel is
        // always shown here.
        if (viewInfoMap != null) {
            mView.showFilter(true);
        }

        // Java evaluates the arguments left to right. getPageTitles therefore rebuilds mTitles and
        // sets exportPageIndex before getFragments fills mFragments. Both lists must be filled
        // before the pager code below reads them.
        mPresenter.init(getPageTitles(), getFragments(), viewInfoMap, canScrollHorizontal());

        // The back button simply finishes the activity, without returning a result.
        mView.setBackButtonListener(view -> finish());

        // The export icon is looked up from the layout by id. Its visibility is tied to the pager
        // position, both here and in onPageSelected.
        ImageView ivExport = (ImageView) mView.findViewById(R.id.iv_export);
        // With readyUpload, the pager jumps without animation to the last fragment, which is index
        // 1 with the two pages built here. This must come after the presenter call, since
        // mFragments is null until getFragments runs.
        if (readyUpload){
            mView.getViewPager().setCurrentItem(mFragments.size()-1,false);
        }
        // The icon starts visible only when the pager's current item equals exportPageIndex at
        // this point.
        ivExport.setVisibility(mView.getViewPager().getCurrentItem() == exportPageIndex ? View.VISIBLE : View.GONE);
        ivExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon acts on the fragment at exportPageIndex. It refuses with a toast when
                // that fragment reports zero or fewer rows; otherwise it asks for confirmation.
                MyLookBackListFragment fragment = mFragments.get(exportPageIndex);
                if (fragment.getDataCount() <= 0) {
                    ToastUtil.shortToast(MyLookBackListActivity.this, "当前没有待提交数据");
                    return;
                }
                // Only the positive button exports through exportUnsubmitData. The negative
                // button's listener is empty, so cancelling just closes the dialog.
                DialogUtil.MessageBox(MyLookBackListActivity.this, "提示", "确定要导出全部待提交数据吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exportUnsubmitData();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
        // Keeps currentPageIndex in step with the pager and adjusts the newly selected page's
        // filter widgets and the hint view.
        mView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This position is what onFilterWidgetValueChange later uses to read the current
                // page's title.
                currentPageIndex = position;
                // The icon is only hidden here; selecting the export page again does not set it
                // back to visible.
                if (position != exportPageIndex) {
                    ivExport.setVisibility(View.GONE);
                }
                // needHintHouse holds when the title is not '未调查' and type is 0 or 1.
                // needReInitHouse holds when the title is '已调查' and type is 0 or 1. With the
                // titles from getPageTitles ('待回头看' and '已回头看'), the first reduces to type being 0
                // or 1 and the second is false.
                boolean needHintHouse = !StringUtil.isTwoStringEqual(mTitles.get(currentPageIndex), "未调查")
                        && (type == 0 || type == 1);
                boolean needReInitHouse = StringUtil.isTwoStringEqual(mTitles.get(currentPageIndex), "已调查")
                        && (type == 0 || type == 1);


                // Each widget is taken from the selected page's own filter form, looked up by the
                // page title and the element code.
                BaseFormWidget objectRadioWidget = mView.getFilterWidget(mTitles.get(position), "object_type");
                BaseFormWidget fwlbWidget = mView.getFilterWidget(mTitles.get(position), "fwlb");
                BaseFormWidget houseWidget = mView.getFilterWidget(mTitles.get(position), "houseType");
                BaseFormWidget fwlxWidget = mView.getFilterWidget(mTitles.get(position), "fwlx");
                BaseFormWidget tagwiget = mView.getFilterWidget(mTitles.get(position), "tag");
                // fwlb shows only when the hint applies and object_type holds '0'. String.valueOf
                // turns a null value into the text 'null', which matches neither '0' nor '1'.
                fwlbWidget.setVisible(needHintHouse && StringUtil.isTwoStringEqual(String.valueOf(objectRadioWidget.getValue()), "0"));
                //房屋类别
                if (StringUtil.isTwoStringEqual(String.valueOf(objectRadioWidget.getValue()), "1")) {
                    // object_type '1' shows the houseType spinner. Any other value hides it and
                    // resets its value to an empty string.
                    houseWidget.setVisible(true);
                } else {
                    houseWidget.setVisible(false);
                    houseWidget.setValue("");
                }
                //房屋类型
                if (!needHintHouse) {
                    // fwlx is only hidden here, never shown. Showing it is left to the houseType
                    // branch of onFilterWidgetValueChange.
                    fwlxWidget.setVisible(false);
                }
                // houseHintView is null unless addHouseHint ran, which initView does only for type
                // 0 or 1, hence the null check.
                if (houseHintView != null) {
                    houseHintView.setVisibility(needHintHouse ? View.VISIBLE : View.GONE);
                }
                // The tag spinner follows needReInitHouse.
                tagwiget.setVisible(needReInitHouse);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //添加房屋于其他提示
        if (type == 1
                || type == 0) {
            // The hint is added only for type 0 or 1, the same types for which the page listener
            // can turn it on.
            addHouseHint();
        }

    }


    /**
     * Submit check for the three required area levels. It returns true after a long toast when
     * province, city or county has an empty value, and false when all three are filled. Each of
     * the three widgets must exist under its key and hold a non-null value, since the value is
     * converted with toString before the emptiness test.
     */
    private boolean checkAreaSelected(LinkedHashMap<String, BaseFormWidget> widgets) {
        if (StringUtil.isNull(widgets.get("province").getValue().toString())
                || StringUtil.isNull(widgets.get("city").getValue().toString())
                || StringUtil.isNull(widgets.get("xzqdm").getValue().toString())) {
            ToastUtil.longToast(getApplicationContext(), "请至少选择省、市、区");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reset handler for one page's filter widgets. object_type goes back to type when visible and
     * htklxs is cleared. Other widgets are cleared except locked area levels: province is kept
     * when level > 0, city when level > 1 and county when level > 2. These match the levels at
     * which the builders disable those widgets, so only editable area choices are cleared.
     * Example: level 1 keeps province and clears city and county.
     */
    private void resetFilterWidgets(LinkedHashMap<String, BaseFormWidget> widgets) {
        //存放level
        int level = 3;
        // level falls back to 3 when orgRank is not a number; with 3, province, city and county
        // all keep their values.
        try {
            level = Integer.parseInt(UserConstant.orgRank);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 恢复三级联动初始值
        AgDictRepository repository = new AgDictRepository();
        repository.getDicItemFromLocal(ProvinceBean.class);
        for (BaseFormWidget formWidget : widgets.values()) {

            // object_type is reset only while visible; a hidden object_type keeps whatever value
            // it holds.
            if (StringUtil.isTwoStringEqual("object_type", formWidget.getElement().getElementCode())) {
                if (formWidget.isVisible()) {
                    formWidget.setValue(String.valueOf(type));
                }

            } else if (StringUtil.isTwoStringEqual("htklxs", formWidget.getElement().getElementCode())) {
                // The look-back type choice is always cleared, whatever the user's level.
                formWidget.setValue("");
            } else {

                //用户所在级别及以上的区域不清空
                if (!((StringUtil.isTwoStringEqual("province", formWidget.getElement().getElementCode())
                        && level > 0)
                        || (StringUtil.isTwoStringEqual("city", formWidget.getElement().getElementCode())
                        && level > 1)
                        || (StringUtil.isTwoStringEqual("xzqdm", formWidget.getElement().getElementCode())
                        && level > 2))) {
                    // Reached for every widget that is not a locked area level, including text,
                    // interval and spinner fields, all set to an empty string.
                    formWidget.setValue("");
                }
                //将联动列表清空
                if ((StringUtil.isTwoStringEqual("province", formWidget.getElement().getElementCode())) && formWidget.isEnable()) {
                    //市
                    BaseFormWidget city = widgets.get("city");
                    // An enabled province empties the city option list. The following checks do
                    // the same from city to county, county to town and town to village. The last
                    // two first check that the lower widget exists, because town and village are
                    // not built for every type.
                    city.initData(null);
                }
                if ((StringUtil.isTwoStringEqual("city", formWidget.getElement().getElementCode())) && formWidget.isEnable()) {
                    //区县
                    BaseFormWidget xzqdm = widgets.get("xzqdm");
                    xzqdm.initData(null);
                }
                if ((StringUtil.isTwoStringEqual("xzqdm", formWidget.getElement().getElementCode())) && formWidget.isEnable()) {
                    //街道
                    if (widgets.get("town") != null) {
                        BaseFormWidget town = widgets.get("town");
                        town.initData(null);
                    }
                }
                if ((StringUtil.isTwoStringEqual("town", formWidget.getElement().getElementCode())) && formWidget.isEnable()) {
                    //村居
                    if (widgets.get("village") != null) {
                        BaseFormWidget village = widgets.get("village");
                        village.initData(null);
                    }
                }
            }


        }
    }

    /**
     * 添加房屋的提示view
     */
    protected void addHouseHint() {
        // Builds the hint label: right aligned, white text, 12dp. Its text is set elsewhere, for
        // example from getRedText.
        houseHintView = new TextView(this);
        houseHintView.setGravity(Gravity.RIGHT);
        houseHintView.setTextColor(getResources().getColor(R.color.white));
        houseHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, not dp, so these gaps change with screen density.
        layoutParams.setMargins(10, 0, 20, 0);
        houseHintView.setLayoutParams(layoutParams);

        // The hint is inserted at index 0 of the filter button's view group, in front of its
        // existing children. The button's own layout params are switched to wrap content with new
        // pixel margins.
        ViewGroup viewGroup = (ViewGroup) mView.getSearchTitleBar().findViewById(R.id.btn_filter);
        ConstraintLayout.LayoutParams linerlayout = (ConstraintLayout.LayoutParams) viewGroup.getLayoutParams();
        linerlayout.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        linerlayout.setMargins(15, 10, 20, 10);
        if (viewGroup != null) {
            viewGroup.addView(houseHintView, 0);
        }

        // Without readyUpload the hint starts hidden. The page listener sets it visible again on
        // the next page change when type is 0 or 1.
        if (!readyUpload){
            houseHintView.setVisibility(View.GONE);
        }
    }


    /**
     * Formats the hint for an area name and colours characters 4 to 7 red. The fixed prefix is
     * four characters, so the span starts at the name's first character and covers four
     * characters. A four-character name is coloured exactly. A two-character name also colours the
     * line break and the first character of the second line. A longer name is only partly
     * coloured. The text is always at least 13 characters, so the span stays in range, and a null
     * name is formatted as 'null'.
     */
    protected SpannableStringBuilder getRedText(String areaName) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(hintTemplate, areaName));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.image_color_red));
        spannableStringBuilder.setSpan(foregroundColorSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Rebuilds mTitles on every call with the same two titles and sets exportPageIndex to 3.
     * getViewInfos and initView both call it, so mTitles always points at the newest list, with
     * unchanged contents.
     */
    @Override
    protected ArrayList<String> getPageTitles() {
        mTitles = new ArrayList<>();
        mTitles.add("待回头看");
        mTitles.add("已回头看");
        exportPageIndex = 3;
        return mTitles;
    }

    /**
     * Builds one fragment per title in the same order. Both get the current type and mAreaCode;
     * the two integer arguments are 0 and 0 for the first page, 1 and 1 for the second. The list
     * replaces mFragments, which later code indexes by page position.
     */
    @Override
    protected ArrayList<MyLookBackListFragment> getFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(MyLookBackListFragment.newInstance(type, 0, 0, mAreaCode));
        mFragments.add(MyLookBackListFragment.newInstance(type, 1, 1, mAreaCode));
        return mFragments;
    }


    /**
     * Fetches the level below the chosen area only when the repository reports it has no cached
     * child areas. The first argument is the parent widget's value and code is its dictionary id.
     * A null or empty result shows a toast. An error logs, closes the progress dialog and shows the
     * same toast.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void refreshAreaDic(String province, String code, int areaLevel, String pageTitle) {
        // The repository comes from AgInjection with the application context, unlike the builders,
        // which create AgDictRepository directly.
        AgDictRepository dictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        // When the repository reports that the next level already exists, nothing is fetched and
        // the widgets are left as they are.
        if (!dictRepository.checkHasNextArea(province, areaLevel)) {
            //需要获取下级区域数据
            ProgressDialogUtil.showProgressDialog(this, false);
            // The fetch uses the parent's dictionary id, and its subscription is added to
            // compositeDisposable.
            compositeDisposable.add(dictRepository.saveNextLevelAreaDic(code)
                    .subscribe(areaResult -> {
                        if (ProgressDialogUtil.isShowing()) {
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        // The result data is cast to a list of CommonAreaBean. An empty or null
                        // list falls through to the failure toast instead of filling a widget.
                        List<CommonAreaBean> areaBeans = (List<CommonAreaBean>) areaResult.getData();
                        if (areaBeans != null && areaBeans.size() > 0) {
                            // Each area bean is copied into a DictItem with the same value, id and
                            // label, the form initData receives here.
                            List<DictItem> items = new ArrayList<>();
                            for (CommonAreaBean commonAreaBean : areaBeans) {
                                DictItem item = new DictItem();
                                item.setValue(commonAreaBean.getValue());
                                item.setId(commonAreaBean.getId());
                                item.setLabel(commonAreaBean.getLabel());
                                items.add(item);
                            }

                            // areaLevel names the level whose value triggered the fetch, and the
                            // result fills the level below it on the page given by pageTitle. 2
                            // fills xzqdm, 3 fills town and 4 fills village, each then made
                            // visible. Any other level builds the items but fills nothing.
                            switch (areaLevel) {
                                case 2:
                                    BaseFormWidget cityWidget = mView.getFilterWidget(pageTitle, "xzqdm");
                                    cityWidget.initData(items);
                                    cityWidget.setVisible(true);
                                    break;
                                case 3:
                                    BaseFormWidget countyWidget = mView.getFilterWidget(pageTitle, "town");
                                    countyWidget.initData(items);
                                    countyWidget.setVisible(true);
                                    break;
                                case 4:
                                    BaseFormWidget villageWidget = mView.getFilterWidget(pageTitle, "village");
                                    villageWidget.initData(items);
                                    villageWidget.setVisible(true);
                                    break;
                            }
                        } else {
                            ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
                        }

                    }, throwable -> {
                        // On error the stack trace is printed, the dialog is closed if still
                        // showing, and the same failure toast as an empty result is shown.
                        throwable.printStackTrace();
                        if (ProgressDialogUtil.isShowing()) {
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
                    }));

        }
    }


    /**
     * Maps each page title to its filter form. type 0 uses the house form on both pages; any other
     * type uses the linear form. The first argument, type != 0 && type != 1, is always false in
     * the type-0 branch. In the other branch it is false for type 1 and true for 2, 3 or 4. The
     * second page always gets true, and both pages pass false for tags.
     */
    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        Map<String, ViewInfo> viewInfoMap = new HashMap<>();
        List<String> pageTitles = getPageTitles();
        if (type == 0) {
            viewInfoMap.put(pageTitles.get(0), buildHouseFilterInfo(type != 0 && type != 1, false));
            viewInfoMap.put(pageTitles.get(1), buildHouseFilterInfo(true, false));
        } else {
            viewInfoMap.put(pageTitles.get(0), buildLinearFilterInfo(type != 0 && type != 1, false));
            viewInfoMap.put(pageTitles.get(1), buildLinearFilterInfo(true, false));
        }


        return viewInfoMap;
    }


    /**
     * Builds the filter form for non-zero types. It holds a province, city, county, town and
     * village chain, a look-back type picker, and number, name and range fields for houses, roads,
     * bridges, pipelines and facilities. Most of those fields start hidden until object_type picks
     * a set. isShowType decides whether the object_type radio is visible. isShowTag, together with
     * offline mode being off, decides whether the tag spinner is visible.
     */
    private ViewInfo buildLinearFilterInfo(boolean isShowType, boolean isShowTag) {

        AgDictRepository dictRepository = new AgDictRepository();
        // Province options come from the local dictionary and are passed to the province widget as
        // its initial data.
        List provinceBeans = dictRepository.getDicItemFromLocal(ProvinceBean.class);

        // Ranks above 3 make the town widget default to the user's area code. This parse is
        // outside the try block below, so orgRank must be numeric here.
        boolean isShowDefault = Integer.parseInt(UserConstant.orgRank) > 3;
        //存放level
        int level = 3;
        String currentAreaId = "";
        //省级
        String currentProvinceId = "";
        //市级
        String cityId = "";
        //区县级
        String xzqId = "";
        // Derives area defaults from mAreaCode by fixed character positions. Example: '123456'
        // gives county '123456', city '123400' and province '120000'. A code shorter than four
        // characters makes substring throw after xzqId is set, leaving city and province empty.
        // level has already been parsed by then and keeps its value.
        try {
            level = Integer.parseInt(UserConstant.orgRank);
            if (StringUtil.isNotNull(mAreaCode)) {
                xzqId = mAreaCode;
                cityId = mAreaCode.substring(0, 4) + "00";
                currentProvinceId = mAreaCode.substring(0, 2) + "0000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (isShowDefault) {
            currentAreaId = HouseUrlManager.userAreaCode;
        }
        // The look-back type dictionary depends on type; see getHtklxCode.
        String htklxCode = getHtklxCode(type);
        // Each area level is enabled only when level is at most 0, 1 or 2 respectively. A disabled
        // level starts on its first option (defaultSelection 0); an enabled one starts unselected
        // (-1). relativeElements links each level to the next in the same order resetFilterWidgets
        // and refreshAreaDic use.
        FormBuilder formBuilder = new FormBuilder()
                //查询地区
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                //0表示省级人员
                                .isEnable(level <= 0)
                                .defaultSelection(level > 0 ? 0 : -1)
                                .defaultValue(currentProvinceId)
                                .initData(provinceBeans)
                                .relativeElements("city")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                //1表示市级人员
                                .isEnable(level <= 1)
                                .defaultSelection(level > 1 ? 0 : -1)
                                .defaultValue(cityId)
                                .relativeElements("xzqdm")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                //2表示区县级人员
                                .isEnable(level <= 2)
                                .defaultSelection(level > 2 ? 0 : -1)
                                .defaultValue(xzqId)
                                .relativeElements("town")
                                .build())
                        .build());
        // type 4 gets no town or village widget. Village is added only for type 0 or 1, so through
        // getViewInfos, which sends type 0 elsewhere, only type 1 gets it here. The htklxs picker
        // after this block is built for every type.
        if (type != 4) {
            //街道
            formBuilder.addElement(new ElementBuilder("town")
                    .widget(new WidgetBuilder("NEW_CHECK_BOX")
                            .addProperty("title", "所属街镇")
                            .maxLimit(1)
                            .defaultValue(currentAreaId)
                            .relativeElements("village")
                            .build())

                    .build());
            if (type == 0
                    || type == 1) {
                formBuilder.addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .build())
                        .build());
            }

        }

        //回头看类型
        formBuilder.addElement(new ElementBuilder("htklxs")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "回头看类型")
                        .dictTypeCode(htklxCode)
                        .build())
                .build());

        // Elements built with isVisible(false) stay hidden until onFilterWidgetValueChange shows
        // them for the matching object_type value. object_type itself follows isShowType, and tag
        // follows isShowTag and offline mode.
        formBuilder
                //框架关系房屋编号
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "房屋编号")
                                .addProperty("tips", "输入调查房屋编号筛选")
                                .build())
                        .build())
                //桥梁编号
                .addElement(new ElementBuilder("qlbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "桥梁编号")
                                .addProperty("tips", "输入调查桥梁编号筛选")
                                .isVisible(false)
                                .build())
                        .build())
                //道路编号
                .addElement(new ElementBuilder("dlbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "道路编号")
                                .addProperty("tips", "输入调查道路编号筛选")
                                .isVisible(false)
                                .build())
                        .build())
                //管线编号
                .addElement(new ElementBuilder("bh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "管线编号")
                                .addProperty("tips", "输入调查管线编号筛选")
                                .isVisible(false)
                                .build())
                        .build())
                //小区名称
                .addElement(new ElementBuilder("mc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "小区名称")
                                .addProperty("tips", "输入调查小区名称筛选")
                                .build())
                        .build())
                //道路名称
                .addElement(new ElementBuilder("dlmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "道路名称")
                                .addProperty("tips", "输入调查道路名称筛选")
                                .isVisible(false)
                                .build())
                        .build())
                //道路长度
                .addElement(new ElementBuilder("dlzc")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "道路总长(公里)")
                                .addProperty("tips", "输入道路总长")
                                .isVisible(false)
                                .build())
                        .build())
                //红线宽度1
                .addElement(new ElementBuilder("minHxkd")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "红线宽度(最小值)(m)")
                                .addProperty("tips", "输入红线宽度(最小值)")
                                .isVisible(false)
                                .build())
                        .build())
                //红线宽度2
                .addElement(new ElementBuilder("maxHxkd")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "红线宽度(最大值)(m)")
                                .addProperty("tips", "输入红线宽度(最大值)")
                                .isVisible(false)
                                .build())
                        .build())
                //桥梁名称
                .addElement(new ElementBuilder("qlmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "桥梁名称")
                                .addProperty("tips", "输入调查桥梁名称筛选")
                                .isVisible(false)
                                .build())
                        .build())
                //桥梁总长
                .addElement(new ElementBuilder("qlzc")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "桥梁总长")
                                .addProperty("tips", "输入桥梁总长")
                                .isVisible(false)
                                .build())
                        .build())
                //桥梁面积
                .addElement(new ElementBuilder("qlmj")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "桥梁面积(m²)")
                                .addProperty("tips", "输入桥梁面积")
                                .isVisible(false)
                                .build())
                        .build())
                //桥梁总宽
                .addElement(new ElementBuilder("qlzk")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "桥梁总宽(m)")
                                .addProperty("tips", "输入桥梁总宽")
                                .isVisible(false)
                                .build())
                        .build())
                //桥梁净宽
                .addElement(new ElementBuilder("qmjk")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "桥梁净宽(m)")
                                .addProperty("tips", "输入桥梁净宽")
                                .isVisible(false)
                                .build())
                        .build())
                //设施名称
                .addElement(new ElementBuilder("ssmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "设施名称")
                                .addProperty("tips", "输入调查设施名称筛选")
                                .isVisible(false)
                                .build())
                        .build())

                .addElement(new ElementBuilder("object_type")
                        .widget(new WidgetBuilder("radio_checkbox")
                                .addProperty("title", "类别")
                                .allowCancelCheck(false)
                                .defaultSelection(type)
                                .isEnable(false)
                                .isVisible(isShowType)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getTaskObjectTypeDic(type))
                                .build())
                        .build())
                //设施类别
                .addElement(new ElementBuilder("sslb")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "设施类别")
                                .maxLimit(1)
                                .initData(LocalDictConfig.getSslbTypeDic())
                                .isVisible(false)
                                .build())
                        .build())
                //房屋类别
                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "房屋类别")
                                .initData(LocalDictConfig.getBuildTypeCity())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build())
                //房屋类别
                .addElement(new ElementBuilder("houseType")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "房屋类别")
                                .initData(LocalDictConfig.getHouseType())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build())
                //房屋类型
                .addElement(new ElementBuilder("fwlx")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "房屋类型")
                                .initData(LocalDictConfig.getHouseFWLXType())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build())
                //管线类型
                .addElement(new ElementBuilder("gxlx")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "管线类型")
                                .maxLimit(1)
                                .initData(LocalDictConfig.getGxlxTypeDic())
                                .isVisible(false)
                                .build())
                        .build())
                //管道根数
                .addElement(new ElementBuilder("gxgs")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "管道根数")
                                .addProperty("tips", "输入管道根数")
                                .isVisible(false)
                                .build())
                        .build())

                //管径
                .addElement(new ElementBuilder("gj")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "管径(DN)(mm)")
                                .addProperty("tips", "输入管径")
                                .isVisible(false)
                                .build())
                        .build())
                //断面尺寸长
                .addElement(new ElementBuilder("dmccc")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "断面尺寸长(m)")
                                .addProperty("tips", "输入断面尺寸长")
                                .isVisible(false)
                                .build())
                        .build())
                //断面尺寸宽
                .addElement(new ElementBuilder("dmcck")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "断面尺寸宽(m)")
                                .addProperty("tips", "输入断面尺寸宽")
                                .isVisible(false)
                                .build())
                        .build())

                //地址
                .addElement(new ElementBuilder("address")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "地址")
                                .addProperty("tips", "输入地址筛选")
                                .build())
                        .build())
                //标签
                .addElement(new ElementBuilder("tag")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "标签")
                                .maxLimit(1)
                                .initData(TaskUtil.getTagBeanDic(type))
                                .isVisible(!HouseUrlManager.OFFLINE&&isShowTag)
                                .build())
                        .build())

                //调查人
                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "调查人")
                                .addProperty("tips", "输入调查人名称筛选")
                                .build())
                        .build())
                //调查时间
                .addElement(new ElementBuilder("time")
                        .widget(new WidgetBuilder("MAXCURRENT_TIME_INTERVAL")
                                .addProperty("title", "调查时间")
                                .addProperty("tips", "输入调查时间筛选")
                                .build())
                        .build())

                //回头看操作人
                .addElement(new ElementBuilder("htkDcr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "回头看操作员")
                                .addProperty("tips", "输入操作员名称筛选")
                                .build())
                        .build())
                //回头看完成时间
                .addElement(new ElementBuilder("htkDcsj")
                        .widget(new WidgetBuilder("MAXCURRENT_TIME_INTERVAL")
                                .addProperty("title", "回头看完成时间")
                                .addProperty("tips", "输入完成时间筛选")
                                .build())
                        .build())


                .addElement(new ElementBuilder("xcdcqk")
                        .widget(new WidgetBuilder("spinner")
                                .title("现场调查情况")
                                .initData(HouseUrlManager.IS_COUNTRY_FORM ? LocalDictConfig.QG_List_investigation() : LocalDictConfig.investigation())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build());

        // The collected elements, in the order added, become the ViewInfo the presenter uses for
        // this page's filter.
        return formBuilder.buildAsViewInfo();


    }

    /**
     * Builds the filter form used for type 0. The area chain and look-back type picker follow the
     * same rules as in buildLinearFilterInfo. The rest are house fields: number, height, floor
     * area, floors above and below ground, unit count, the sfcyjgz choice, community name,
     * address, investigator, operator and time ranges. object_type is always hidden here. No fwlx
     * element is built, so setWidgetVisible skips fwlx on these pages.
     */
    private ViewInfo buildHouseFilterInfo(boolean isDesignated, boolean isShowTag) {

        AgDictRepository dictRepository = new AgDictRepository();
        List provinceBeans = dictRepository.getDicItemFromLocal(ProvinceBean.class);

        // As in the linear form, a rank above 3 makes the town default to the user's area code,
        // and this parse is not guarded by the try below.
        boolean isShowDefault = Integer.parseInt(UserConstant.orgRank) > 3;
        //存放level
        int level = 3;


        String currentAreaId = "";
        //省级
        String currentProvinceId = "";
        //市级
        String cityId = "";
        //区县级
        String xzqId = "";
        // Same fixed-position cut of mAreaCode into county, city and province defaults as in the
        // linear form, with the same fallback when the code is too short.
        try {
            level = Integer.parseInt(UserConstant.orgRank);
            if (StringUtil.isNotNull(mAreaCode)) {
                xzqId = mAreaCode;
                cityId = mAreaCode.substring(0, 4) + "00";
                currentProvinceId = mAreaCode.substring(0, 2) + "0000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (isShowDefault) {
            currentAreaId = HouseUrlManager.userAreaCode;
        }
        String htklxCode = getHtklxCode(type);
        FormBuilder formBuilder = new FormBuilder()
                //查询地区
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                //0表示省级人员
                                .isEnable(level <= 0)
                                .defaultSelection(level > 0 ? 0 : -1)
                                .defaultValue(currentProvinceId)
                                .initData(provinceBeans)
                                .relativeElements("city")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                //1表示市级人员
                                .isEnable(level <= 1)
                                .defaultSelection(level > 1 ? 0 : -1)
                                .defaultValue(cityId)
                                .relativeElements("xzqdm")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                //2表示区县级人员
                                .isEnable(level <= 2)
                                .defaultSelection(level > 2 ? 0 : -1)
                                .defaultValue(xzqId)
                                .relativeElements("town")
                                .build())
                        .build());
        // Town is added for every type but 4, and village only for 0 or 1. getViewInfos calls this
        // method only for type 0, so both are always present here.
        if (type != 4) {
            //街道
            formBuilder.addElement(new ElementBuilder("town")
                    .widget(new WidgetBuilder("NEW_CHECK_BOX")
                            .addProperty("title", "所属街镇")
                            .maxLimit(1)
                            .defaultValue(currentAreaId)
                            .relativeElements("village")
                            .build())
                    .build());
            if (type == 0 || type == 1) {
                formBuilder.addElement(new ElementBuilder("village")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属村居")
                                .maxLimit(1)
                                .build())
                        .build());
            }
        }

        //回头看类型
        formBuilder.addElement(new ElementBuilder("htklxs")
                .widget(new WidgetBuilder("NEW_CHECK_BOX")
                        .addProperty("title", "回头看类型")
                        .dictTypeCode(htklxCode)
                        .build())
                .build());

        // Unlike the linear form, these house fields carry no isVisible(false), apart from
        // object_type, fwlb, houseType, tag and xcdcqk, which start hidden.
        formBuilder
                //框架关系房屋编号
                .addElement(new ElementBuilder("fwbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "房屋编号")
                                .addProperty("tips", "输入调查房屋编号筛选")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jzgd")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "建筑高度")
                                .addProperty("tips", "输入调查房屋的建筑高度")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jzmj")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "建筑面积")
                                .addProperty("tips", "输入调查房屋的建筑面积")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dscs")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "地上层数")
                                .addProperty("tips", "输入调查房屋的地上层数")
                                .build())
                        .build())
                .addElement(new ElementBuilder("dxcs")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "地下层数")
                                .addProperty("tips", "输入调查房屋的地下层数")
                                .build())
                        .build())
                .addElement(new ElementBuilder("ts")
                        .widget(new WidgetBuilder("text_interval")
                                .addProperty("title", "套数")
                                .addProperty("tips", "输入调查房屋的套数")
                                .build())
                        .build())
                //是否采用减隔震
                .addElement(new ElementBuilder("sfcyjgz")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "是否采用减隔震")
                                .allowCancelCheck(true)
                                .maxLimit(1)
                                .initData(LocalDictConfig.isLifeLine())
                                .build())
                        .build())

                //小区名称
                .addElement(new ElementBuilder("mc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "小区名称")
                                .addProperty("tips", "输入调查小区名称筛选")
                                .build())
                        .build())
                //类别
                .addElement(new ElementBuilder("object_type")
                        .widget(new WidgetBuilder("radio_checkbox")
                                .addProperty("title", "类别")
                                .allowCancelCheck(false)
                                .defaultSelection(type)
                                .isEnable(false)
                                .isVisible(false)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getTaskObjectTypeDic(type))
                                .build())
                        .build())
                //房屋类别
                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "房屋类别")
                                .initData(LocalDictConfig.getBuildTypeCity())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build())
                //房屋类别
                .addElement(new ElementBuilder("houseType")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "房屋类别")
                                .initData(LocalDictConfig.getHouseType())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build())

                //地址
                .addElement(new ElementBuilder("address")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "地址")
                                .addProperty("tips", "输入地址筛选")
                                .build())
                        .build())
                //标签
                .addElement(new ElementBuilder("tag")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "标签")
                                .maxLimit(1)
                                .initData(TaskUtil.getTagBeanDic(type))
                                .isVisible(!HouseUrlManager.OFFLINE&&isShowTag)
                                .build())
                        .build())

                //调查人
                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "调查人")
                                .addProperty("tips", "输入调查人名称筛选")
                                .build())
                        .build())
                //调查时间
                .addElement(new ElementBuilder("time")
                        .widget(new WidgetBuilder("MAXCURRENT_TIME_INTERVAL")
                                .addProperty("title", "调查时间")
                                .addProperty("tips", "输入调查时间筛选")
                                .build())
                        .build())
                //回头看操作人
                .addElement(new ElementBuilder("htkDcr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "回头看操作员")
                                .addProperty("tips", "输入操作员名称筛选")
                                .build())
                        .build())
                //回头看完成时间
                .addElement(new ElementBuilder("htkDcsj")
                        .widget(new WidgetBuilder("MAXCURRENT_TIME_INTERVAL")
                                .addProperty("title", "回头看完成时间")
                                .addProperty("tips", "输入完成时间筛选")
                                .build())
                        .build())
                //现场调查情况
                .addElement(new ElementBuilder("xcdcqk")
                        .widget(new WidgetBuilder("spinner")
                                .title("现场调查情况")
                                .initData(HouseUrlManager.IS_COUNTRY_FORM ? LocalDictConfig.QG_List_investigation() : LocalDictConfig.investigation())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build());

        return formBuilder.buildAsViewInfo();


    }

    /**
     * Creates the view and presenter that initView later uses. The add button is hidden for type 4
     * or when the task status is 2, and otherwise shown only to leaders. Clicking it asks for
     * confirmation and then marks the current task complete.
     */
    @Override
    protected void initContract(ViewGroup container) {
        // The task status is read once here and passed both to the view and to the add-button rule
        // below.
        int taskStatus = MyTaskManager.getInstance().getStatus();
        mView = new TaskObjectViewList(container, getSupportFragmentManager(), new AwWidgetFactory(), isleader, taskStatus);

        if (type == 4 || taskStatus == 2) {
            mView.showAddButton(false);
        } else {
            mView.showAddButton(isleader);
        }

        mView.setAddClickListener(new ViewListView.OnAddClickListener() {
            @Override
            public void onAddClick(View v) {
                DialogUtil.MessageBox(MyLookBackListActivity.this, "提醒", "是否确定要完成当前任务？", new DialogInterface.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Task id, end time and task type are read from MyTaskManager when the
                        // user confirms, not when the button is wired.
                        String taskId = MyTaskManager.getInstance().getMyTaskId();
                        Long endTime = MyTaskManager.getInstance().getActualDate();
                        int taskType = MyTaskManager.getInstance().getMyTaskType();
                        // A plain ProgressDialog covers the request and is closed in both the
                        // success and the error callback.
                        ProgressDialog progressDialog = new ProgressDialog(MyLookBackListActivity.this);
                        progressDialog.setMessage("完成中");
                        progressDialog.show();
                        // completeTask is called with status 2, the same status value that hides
                        // the add button above. Results are observed on the main thread so the
                        // dialog, the toasts and the navigation run there.
                        taskRepository.completeTask(taskId, 2, endTime)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ApiResult<String>>() {
                                    @Override
                                    public void accept(ApiResult<String> stringApiResult) throws Exception {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        // Only a non-null, successful result counts as done;
                                        // anything else shows the failure toast with the result's
                                        // message.
                                        if (stringApiResult != null && stringApiResult.isSuccess()) {
                                            ToastUtil.shortToast(MyLookBackListActivity.this, "任务完成成功");
                                            // On success the task list opens with
                                            // FLAG_ACTIVITY_CLEAR_TOP and the task's type. If
                                            // MyTaskListActivity is already in the back stack, the
                                            // activities above it, this one included, are closed.
                                            Intent intent = new Intent(MyLookBackListActivity.this, MyTaskListActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("EXTRA_TYPE", taskType);
                                            startActivity(intent);
                                        } else {
                                            ToastUtil.shortToast(MyLookBackListActivity.this, "任务完成失败:"+stringApiResult.getMessage());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        throwable.printStackTrace();
                                        // A thrown error closes the dialog, prints the trace and
                                        // shows a generic failure toast without a server message.
                                        ToastUtil.shortToast(MyLookBackListActivity.this, "任务完成失败");
                                    }
                                });

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
        // The presenter is bound to the view just built; initView calls mPresenter.init on it.
        mPresenter = new ViewListPresenter(mView);
    }

    /**
     * Copies a filter result into every page except exceptPage and reloads those pages. Example:
     * with two pages and exceptPage 0, only page 1 is updated and reloaded.
     */
    public void loadDatasOtherPage(int exceptPage, Map<String, String> result) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (exceptPage == i) {
                continue;
            }

            // Each key in result is written to the widget with that code on page i, skipping codes
            // the page lacks.
            for (Map.Entry<String, String> entry : result.entrySet()) {
                BaseFormWidget formWidget = mView.getFilterWidget(mTitles.get(i), entry.getKey());
                if (formWidget != null) {
                    formWidget.setValue(entry.getValue());
                }
            }
            //省级
            BaseFormWidget provinceWidget = mView.getFilterWidget(mTitles.get(i), "province");
            if (provinceWidget != null) {
                provinceWidget.setValue(result.get("province"));
            }
            //市级
            BaseFormWidget cityWidget = mView.getFilterWidget(mTitles.get(i), "city");
            if (cityWidget != null) {
                cityWidget.setValue(result.get("city"));
            }
            //区县
            BaseFormWidget xzqdmWidget = mView.getFilterWidget(mTitles.get(i), "xzqdm");
            if (xzqdmWidget != null) {
                xzqdmWidget.setValue(result.get("xzqdm"));
            }
            //街镇
            BaseFormWidget townWidget = mView.getFilterWidget(mTitles.get(i), "town");
            if (townWidget != null) {
                townWidget.setValue(result.get("town"));
            }
            //村居
            BaseFormWidget villageWidget = mView.getFilterWidget(mTitles.get(i), "village");
            if (villageWidget != null) {
                villageWidget.setValue(result.get("village"));
            }

            //保存最近一次选择的区域
            if (StringUtil.isNotNull(result.get("province")) && StringUtil.isNotNull(result.get("city")) && StringUtil.isNotNull(result.get("xzqdm"))) {
                String userId = LoginManager.getInstance().getCurrentUser().getUserId();
                String province = result.get("province");
                String city = result.get("city");
                String xzqdm = result.get("xzqdm");
                SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
                preferencesUtil.setString("LAST_AREA_PICK", userId + "<tag>" + province + "<tag>" + city + "<tag>" + xzqdm);
            }

            // The fragment is flagged as changed by another page's filter before
            // mView.notifyLoadData reloads page i.
            MyLookBackListFragment needLoadFragment = mFragments.get(i);
            needLoadFragment.setOtherFilterChange(true);
            mView.notifyLoadData(i,false);
        }
    }

    /**
     * Handles filter value changes before passing them to the base class, whose result is
     * returned. object_type picks which field set is visible on every page, and houseType toggles
     * fwlx. City, county and town changes arriving with fromInit set fetch the next area level
     * when the local dictionary has no children for the chosen entry.
     */
    @Override
    protected Void onFilterWidgetValueChange(String pageTitle, BaseFormWidget formWidget, Object value, @Nullable Object location, boolean fromInit) {

        String element = formWidget.getElement().getElementCode();
        if (TextUtils.equals(element, "object_type")) {
            if (TextUtils.equals(String.valueOf(value), "0")) {
                // Value '0' enables object_type and shows the house number, community name, site
                // survey, address and status fields. It shows fwlb only when the current title is
                // not '未调查' and type is 0 or 1, hides and clears houseType, and hides road,
                // bridge, facility and pipeline fields. tag is shown only offline-off on the '已调查'
                // page for types 0 and 1.
                formWidget.setEnable(true);
                //房屋
                //房屋编号
                setWidgetVisible("fwbh", true);
                //桥梁编号
                setWidgetVisible("qlbh", false);
                //道路编号
                setWidgetVisible("dlbh", false);
                //管线编号
                setWidgetVisible("bh", false);
                //小区名称
                setWidgetVisible("mc", true);

                setWidgetVisible("xcdcqk", true);

                //道路名称
                setWidgetVisible("dlmc", false);
                //道路总长
                setWidgetVisible("dlzc", false);
                //道路红线宽度最小值
                setWidgetVisible("minHxkd", false);
                //道路红线宽度最大值
                setWidgetVisible("maxHxkd", false);
                //桥梁名称
                setWidgetVisible("qlmc", false);
                //桥梁总长
                setWidgetVisible("qlzc", false);
                //桥梁面积
                setWidgetVisible("qlmj", false);
                //桥梁总宽
                setWidgetVisible("qlzk", false);
                //桥梁净宽
                setWidgetVisible("qmjk", false);
                //设施类别
                setWidgetVisible("sslb", false);
                //设施名称
                setWidgetVisible("ssmc", false);
                //房屋类别

                setWidgetVisible("fwlb", !StringUtil.isTwoStringEqual(mTitles.get(currentPageIndex), "未调查") && (type == 0 || type == 1));
                setWidgetVisible("houseType", false);
                setWidgetValue("houseType", "");
                //房屋类型
                setWidgetVisible("fwlx", false);
                //管线类型
                setWidgetVisible("gxlx", false);
                //管道根数
                setWidgetVisible("gxgs", false);
                //管径
                setWidgetVisible("gj", false);
                //断面尺寸长
                setWidgetVisible("dmccc", false);
                //断面尺寸宽
                setWidgetVisible("dmcck", false);
                //地址
                setWidgetVisible("address", true);
                //状态
                setWidgetVisible("status", true);
                //标签
                setWidgetVisible("tag", !HouseUrlManager.OFFLINE&&StringUtil.isTwoStringEqual(mTitles.get(currentPageIndex), "已调查") && (type == 0 || type == 1));
                //重置tag
                if (StringUtil.isTwoStringEqual(pageTitle, "已调查")) {
                    // On the page titled '已调查', the tag spinner is refilled from the type-0 tag
                    // dictionary; the fallback branch below uses type 1 instead.
                    BaseFormWidget tag = mView.getFilterWidget("已调查", "tag");
                    tag.initData(TaskUtil.getTagBeanDic(0));
                }
            } else if (TextUtils.equals(String.valueOf(value), "2")) {
                // Values '2', '3' and '4' hide the object_type widget itself. Each shows only the
                // road, bridge or pipeline fields respectively, plus status, and each hides the
                // tag, address and house fields and clears houseType.
                formWidget.setVisible(false);
                //房屋编号
                setWidgetVisible("fwbh", false);
                //桥梁编号
                setWidgetVisible("qlbh", false);
                //道路编号
                setWidgetVisible("dlbh", true);
                //管线编号
                setWidgetVisible("bh", false);
                //小区名称
                setWidgetVisible("mc", false);
                //现场调查情况
                setWidgetVisible("xcdcqk", false);

                //道路名称
                setWidgetVisible("dlmc", true);
                //道路总长
                setWidgetVisible("dlzc", true);
                //道路红线宽度最小值
                setWidgetVisible("minHxkd", true);
                //道路红线宽度最大值
                setWidgetVisible("maxHxkd", true);
                //桥梁名称
                setWidgetVisible("qlmc", false);
                //桥梁总长
                setWidgetVisible("qlzc", false);
                //桥梁面积
                setWidgetVisible("qlmj", false);
                //桥梁总宽
                setWidgetVisible("qlzk", false);
                //桥梁净宽
                setWidgetVisible("qmjk", false);
                //设施类别
                setWidgetVisible("sslb", false);
                //设施名称
                setWidgetVisible("ssmc", false);
                //房屋类别
                setWidgetVisible("fwlb", false);
                setWidgetVisible("houseType", false);
                setWidgetValue("houseType", "");
                //房屋类型
                setWidgetVisible("fwlx", false);
                //管线类型
                setWidgetVisible("gxlx", false);
                //管道根数
                setWidgetVisible("gxgs", false);
                //管径
                setWidgetVisible("gj", false);
                //断面尺寸长
                setWidgetVisible("dmccc", false);
                //断面尺寸宽
                setWidgetVisible("dmcck", false);
                //地址
                setWidgetVisible("address", false);
                //状态
                setWidgetVisible("status", true);
                //标签
                setWidgetVisible("tag", false);

            } else if (TextUtils.equals(String.valueOf(value), "3")) { //桥梁
                formWidget.setVisible(false);
                //房屋编号
                setWidgetVisible("fwbh", false);
                //桥梁编号
                setWidgetVisible("qlbh", true);
                //道路编号
                setWidgetVisible("dlbh", false);
                //管线编号
                setWidgetVisible("bh", false);
                //小区名称
                setWidgetVisible("mc", false);
                //现场调查情况
                setWidgetVisible("xcdcqk", false);

                //道路名称
                setWidgetVisible("dlmc", false);
                //道路总长
                setWidgetVisible("dlzc", false);
                //道路红线宽度最小值
                setWidgetVisible("minHxkd", false);
                //道路红线宽度最大值
                setWidgetVisible("maxHxkd", false);
                //桥梁名称
                setWidgetVisible("qlmc", true);
                //桥梁总长
                setWidgetVisible("qlzc", true);
                //桥梁面积
                setWidgetVisible("qlmj", true);
                //桥梁总宽
                setWidgetVisible("qlzk", true);
                //桥梁净宽
                setWidgetVisible("qmjk", true);
                //设施类别
                setWidgetVisible("sslb", false);
                //设施名称
                setWidgetVisible("ssmc", false);
                //房屋类别
                setWidgetVisible("fwlb", false);
                setWidgetVisible("houseType", false);
                setWidgetValue("houseType", "");
                //房屋类型
                setWidgetVisible("fwlx", false);
                //管线类型
                setWidgetVisible("gxlx", false);
                //管道根数
                setWidgetVisible("gxgs", false);
                //管径
                setWidgetVisible("gj", false);
                //断面尺寸长
                setWidgetVisible("dmccc", false);
                //断面尺寸宽
                setWidgetVisible("dmcck", false);
                //地址
                setWidgetVisible("address", false);
                //状态
                setWidgetVisible("status", true);
                //标签
                setWidgetVisible("tag", false);
            } else if (TextUtils.equals(String.valueOf(value), "4")) {
                formWidget.setVisible(false);
                //房屋编号
                setWidgetVisible("fwbh", false);
                //桥梁编号
                setWidgetVisible("qlbh", false);
                //道路编号
                setWidgetVisible("dlbh", false);
                //管线编号
                setWidgetVisible("bh", true);
                //小区名称
                setWidgetVisible("mc", false);
                //现场调查情况
                setWidgetVisible("xcdcqk", false);

                //道路名称
                setWidgetVisible("dlmc", false);
                //道路总长
                setWidgetVisible("dlzc", false);
                //道路红线宽度最小值
                setWidgetVisible("minHxkd", false);
                //道路红线宽度最大值
                setWidgetVisible("maxHxkd", false);
                //桥梁名称
                setWidgetVisible("qlmc", false);
                //桥梁总长
                setWidgetVisible("qlzc", false);
                //桥梁面积
                setWidgetVisible("qlmj", false);
                //桥梁总宽
                setWidgetVisible("qlzk", false);
                //桥梁净宽
                setWidgetVisible("qmjk", false);
                //设施类别
                setWidgetVisible("sslb", false);
                //设施名称
                setWidgetVisible("ssmc", false);
                //房屋类别
                setWidgetVisible("fwlb", false);
                setWidgetVisible("houseType", false);
                setWidgetValue("houseType", "");
                //房屋类型
                setWidgetVisible("fwlx", false);
                //管线类型
                setWidgetVisible("gxlx", true);
                //管道根数
                setWidgetVisible("gxgs", true);
                //管径
                setWidgetVisible("gj", true);
                //断面尺寸长
                setWidgetVisible("dmccc", true);
                //断面尺寸宽
                setWidgetVisible("dmcck", true);
                //地址
                setWidgetVisible("address", false);
                //状态
                setWidgetVisible("status", true);
                //标签
                setWidgetVisible("tag", false);
            } else {
                // Any other value, including '1' and a null value formatted as 'null', enables
                // object_type and shows house number, site survey, address and status. mc and fwlb
                // stay hidden. houseType shows under the condition fwlb uses in the '0' branch,
                // and it is not cleared here.
                formWidget.setEnable(true);
                //房屋
                //房屋编号
                setWidgetVisible("fwbh", true);
                //桥梁编号
                setWidgetVisible("qlbh", false);
                //道路编号
                setWidgetVisible("dlbh", false);
                //管线编号
                setWidgetVisible("bh", false);
                //小区名称
                setWidgetVisible("mc", false);
                //现场调查情况
                setWidgetVisible("xcdcqk", true);

                //道路名称
                setWidgetVisible("dlmc", false);
                //道路总长
                setWidgetVisible("dlzc", false);
                //道路红线宽度最小值
                setWidgetVisible("minHxkd", false);
                //道路红线宽度最大值
                setWidgetVisible("maxHxkd", false);
                //桥梁名称
                setWidgetVisible("qlmc", false);
                //桥梁总长
                setWidgetVisible("qlzc", false);
                //桥梁面积
                setWidgetVisible("qlmj", false);
                //桥梁总宽
                setWidgetVisible("qlzk", false);
                //桥梁净宽
                setWidgetVisible("qmjk", false);
                //设施类别
                setWidgetVisible("sslb", false);
                //设施名称
                setWidgetVisible("ssmc", false);
                //房屋类别
                setWidgetVisible("fwlb", false);
                setWidgetVisible("houseType", !StringUtil.isTwoStringEqual(mTitles.get(currentPageIndex), "未调查") && (type == 0 || type == 1));
                //房屋类型
                setWidgetVisible("fwlx", false);
                //管线类型
                setWidgetVisible("gxlx", false);
                //管道根数
                setWidgetVisible("gxgs", false);
                //管径
                setWidgetVisible("gj", false);
                //断面尺寸长
                setWidgetVisible("dmccc", false);
                //断面尺寸宽
                setWidgetVisible("dmcck", false);
                //地址
                setWidgetVisible("address", true);
                //状态
                setWidgetVisible("status", true);
                //标签
                setWidgetVisible("tag", !HouseUrlManager.OFFLINE&&StringUtil.isTwoStringEqual(mTitles.get(currentPageIndex), "已调查") && (type == 0 || type == 1));
                //重置tag
                if (StringUtil.isTwoStringEqual(pageTitle, "已调查")) {
                    // Here the '已调查' tag spinner is refilled from the type-1 tag dictionary.
                    BaseFormWidget tag = mView.getFilterWidget("已调查", "tag");
                    tag.initData(TaskUtil.getTagBeanDic(1));
                }

            }
        } else if (TextUtils.equals(element, "houseType")) {
            // fwlx shows only while houseType is visible and set to '1'. The object_type branches
            // also hide fwlx themselves.
            if (formWidget.isVisible() && TextUtils.equals(String.valueOf(formWidget.getValue()), "1")) {
                setWidgetVisible("fwlx", true);
            } else {
                setWidgetVisible("fwlx", false);
            }
        } else if (StringUtil.isTwoStringEqual(element, "city") && fromInit) {
            // City, county and town only trigger a fetch when fromInit is true. The local entry is
            // looked up by the widget's value. If it exists and has no cached children,
            // refreshAreaDic gets that value, the entry's id and the level: 2 for city, 3 for
            // county, 4 for town. An unknown value does nothing.
            CityBean cityBean = agDictLocalDataSource.getCityByValue(formWidget.getValue().toString());
            if (cityBean != null && cityBean.getChildren().size() == 0) {
                refreshAreaDic(formWidget.getValue().toString(), cityBean.getId(), 2, pageTitle);
            }
        } else if (StringUtil.isTwoStringEqual(element, "xzqdm") && fromInit) {
            XzqdmBean xzqdmBean = agDictLocalDataSource.getXzqdmByValue(formWidget.getValue().toString());
            if (xzqdmBean != null && xzqdmBean.getChildren().size() == 0) {
                refreshAreaDic(formWidget.getValue().toString(), xzqdmBean.getId(), 3, pageTitle);
            }
        } else if (StringUtil.isTwoStringEqual(element, "town") && fromInit) {
            TownBean townBean = agDictLocalDataSource.getTownByValue(formWidget.getValue().toString());
            if (townBean != null && townBean.getChildren().size() == 0) {
                refreshAreaDic(formWidget.getValue().toString(), townBean.getId(), 4, pageTitle);
            }
        }
        // The base handling runs last for every element, after any visibility changes made above.
        return super.onFilterWidgetValueChange(pageTitle, formWidget, value, location, fromInit);
    }


    /**
     * Applies visibility to the widget with this code on every page, not only the page whose
     * filter changed. Pages whose form lacks that element are skipped by the null check.
     */
    private void setWidgetVisible(String elementCode, boolean isVisible) {
        for (String title : mTitles) {
            BaseFormWidget widget = mView.getFilterWidget(title, elementCode);
            if (widget != null) {
                widget.setVisible(isVisible);
            }
        }
    }

    /**
     * Like setWidgetVisible, writes the value on every page that has the element and skips pages
     * that do not.
     */
    private void setWidgetValue(String elementCode, String value) {
        for (String title : mTitles) {
            BaseFormWidget widget = mView.getFilterWidget(title, elementCode);
            if (widget != null) {
                widget.setValue(value);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delegates export to the fragment at exportPageIndex; it is called only from the confirmation
     * dialog in initView.
     */
    private void exportUnsubmitData() {
        mFragments.get(exportPageIndex).exportUnsubmitData();
    }


    /**
     * 返回回头看类型编码
     */
    private String getHtklxCode(int type){
        // Maps type to the dictionary code for the look-back type picker: 2 gives 'road_htklx', 3
        // 'bridge_htklx' and 4 'pipe_htklx'. 0 and every unmatched value keep 'city_house_htklx'.
        // Example: type 1 matches no case and returns 'city_house_htklx'.
        String htklxCode = "city_house_htklx";
        switch (type) {
            case 0:
                htklxCode = "city_house_htklx";
                break;
            case 2:
                htklxCode = "road_htklx";
                break;
            case 3:
                htklxCode = "bridge_htklx";
                break;
            case 4:
                htklxCode = "pipe_htklx";
                break;
        }
        return htklxCode;
    }
}
