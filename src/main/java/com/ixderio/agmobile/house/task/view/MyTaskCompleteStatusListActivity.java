/*
 * Shows survey objects in a tabbed list where each page holds one survey status: 未调查, 调查中, 已调查
 * and, for survey or QC users, 待提交. Intent extras set the leader flag, an area code, a
 * ready-upload flag and an object type. The object type decides which tabs, fragments and per-tab
 * filter forms get built. Filter edits come through onFilterWidgetValueChange, which switches
 * field visibility on every tab by object type and fetches the next administrative level when the
 * local dictionary has no children for it. The export button works on the pending-submit tab, and
 * the add button completes the current task through MyTaskRepository and then returns to
 * MyTaskListActivity.
 */
package com.ixderio.agmobile.house.task.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能： 调查列表，按调查状态分页显示
 */
public class MyTaskCompleteStatusListActivity extends BaseViewListActivity {
    public static final int FINLISH_TASK_RESULT = 4001;
    /**
     * Area code from EXTRA_AREA_ID. When it is non-empty, buildFilterInfo uses it for the district
     * default and derives the city and province defaults from its prefixes, and getFragments
     * leaves out the pending-submit fragment.
     */
    private String mAreaCode;

    /**
     * Position of the 待提交 tab. getPageTitles sets it to 2 for type 4 and to 3 otherwise, even when
     * that tab is not added, so readers must check it against mFragments.size().
     */
    private int unsubmitTabIndex = 0;
    /**
     * Page index most recently reported by onPageSelected. onFilterWidgetValueChange reads it to
     * tell whether the 未调查 or 已调查 tab is showing.
     */
    private int currentPageIndex = 0;
    private boolean isleader;
    /**
     * From EXTRA_READY_UPLOAD. When set, initView opens on the last page, initArguments keeps type
     * 1, and addHouseHint leaves the hint visible.
     */
    private boolean readyUpload;
    /**
     * Created by addHouseHint for types 0 and 1 only and null otherwise, so each user checks it
     * for null.
     */
    private TextView houseHintView;

    /**
     * "当前显示" is four characters, so the inserted label begins at index 4. getRedText relies on
     * that offset.
     */
    private final String hintFormat = "当前显示%s\n点击右侧筛选切换";

    /**
     * Rebuilt whenever getPageTitles runs. Position i is matched with mFragments position i in
     * onPageSelected and loadDatasOtherPage.
     */
    private ArrayList<String> mTitles;
    private ArrayList<MyTaskCompleteStatusListArrayFragment> mFragments;

    /**
     * Object type from EXTRA_TYPE, defaulting to 1. Types 0 and 1 are the house types: they get
     * the house hint, the village filter and the house-only fields. Type 4 drops the 未调查 tab and
     * the town filter.
     */
    private int type;

    /**
     * Local area dictionary. onFilterWidgetValueChange uses it to check whether a city, district
     * or town already has cached children before it asks the server.
     */
    protected AgDictLocalDataSource agDictLocalDataSource = new AgDictLocalDataSource();
    private MyTaskRepository taskRepository;

    @Override
    protected void initArguments() {
        // The base setup runs first, and then the intent extras are read.
        super.initArguments();
        taskRepository = new MyTaskRepository();
        // Leader mode selects the leader title and is passed to TaskObjectViewList; it also
        // decides whether the complete-task add button appears.
        isleader = getIntent().getBooleanExtra("EXTRA_ISLEADER", false);
        mAreaCode = getIntent().getStringExtra("EXTRA_AREA_ID");
        readyUpload = getIntent().getBooleanExtra("EXTRA_READY_UPLOAD", false);

        // Leader takes precedence over the surveyor flag when the title is chosen, and the plain
        // title is used when neither applies.
        if (isleader) {
            mTitleText = "调查列表(组长)";
        } else {
            if (UserConstant.isSurvey) {
                mTitleText = "调查列表(调查员)";
            } else {
                mTitleText = "调查列表";
            }
        }
        // Type 1 survives only when readyUpload is set. Otherwise it becomes 0; for example, no
        // extras at all gives 1 and then 0.
        type = getIntent().getIntExtra("EXTRA_TYPE", 1);
        if (!readyUpload && type == 1) {
            type = 0;
        }
    }

    @Override
    protected void initView() {
        // Routes every filter edit to this class's override so that object-type and area cascades
        // run before the base handling.
        mView.setFilterWidgetValueChangeListener(this::onFilterWidgetValueChange);
        mView.setTitle(mTitleText);
        mView.showListToggle(false);
        mView.showSearch(false);
        // The submit listener returns checkAreaSelected's result, which is true when province,
        // city or district is still empty.
        mView.setSubmitListener((item) -> checkAreaSelected(item));
        mView.setResetListener((item) -> resetFilter(item));
        Map<String, ViewInfo> viewInfos;
        // getViewInfos calls getPageTitles, so mTitles and unsubmitTabIndex are set before the
        // presenter is initialised.
        viewInfos = getViewInfos();
        if (viewInfos != null) {
            mView.showFilter(true);
        }
        mPresenter.init(getPageTitles(), getFragments(), viewInfos, canScrollHorizontal());
        mView.setBackButtonListener((v) -> finish());

        ImageView exportButton = (ImageView) mView.findViewById(R.id.iv_export);

        if (readyUpload) {
            // Jumps to the last page without animation. That is the pending-submit page only when
            // that fragment exists.
            mView.getViewPager().setCurrentItem(mFragments.size() - 1, false);
        }
        // Sets the starting export visibility; from here on onPageSelected keeps it in step with
        // the page.
        exportButton.setVisibility(mView.getViewPager().getCurrentItem() == unsubmitTabIndex ? View.VISIBLE : View.GONE);


        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the index. With an area code set and type not 4, four titles exist but
                // only three fragments (sizes 4 and 3, index 3), so num becomes 0 and the toast
                // appears.
                int num = unsubmitTabIndex < mFragments.size() ? mFragments.get(unsubmitTabIndex).getDataCount() : 0;
                if (num <= 0) {
                    ToastUtil.shortToast(MyTaskCompleteStatusListActivity.this, "当前没有待提交数据");
                    return;
                }

                // Export runs only after confirmation, and the negative button does nothing.
                DialogUtil.MessageBox(MyTaskCompleteStatusListActivity.this, "提示", "确定要导出全部待提交数据吗？", new DialogInterface.OnClickListener() {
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

        mView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                // 非待提交页不显示导出按钮
                if (position != MyTaskCompleteStatusListActivity.this.unsubmitTabIndex) {
                    exportButton.setVisibility(View.GONE);
                } else exportButton.setVisibility(View.VISIBLE);
                // True on every tab except 未调查. The house-only filters fwlb and houseType and the
                // hint show only on house types outside that tab.
                boolean isNoSurvey = !StringUtil.isTwoStringEqual(mTitles.get(MyTaskCompleteStatusListActivity.this.currentPageIndex), "未调查");
                boolean isHouse = MyTaskCompleteStatusListActivity.this.type == 0 || MyTaskCompleteStatusListActivity.this.type == 1;
                boolean isFwlxLayiutVisible = isHouse && isNoSurvey;
                // The tag filter is shown only on the 已调查 tab of a house type.
                boolean isSelected = StringUtil.isTwoStringEqual(mTitles.get(MyTaskCompleteStatusListActivity.this.currentPageIndex), "已调查");
                boolean isTagVisible = isHouse && isSelected;

                // These widgets are dereferenced without null checks. That holds because
                // buildFilterInfo adds object_type, fwlb, houseType, fwlx and tag to every tab's
                // form.
                BaseFormWidget objectTypeWidget = mView.getFilterWidget(mTitles.get(position), "object_type");
                BaseFormWidget fwlbWidget = mView.getFilterWidget(mTitles.get(position), "fwlb");
                BaseFormWidget houseTypeWidget = mView.getFilterWidget(mTitles.get(position), "houseType");
                BaseFormWidget fwlxWidget = mView.getFilterWidget(mTitles.get(position), "fwlx");
                BaseFormWidget tagWidget = mView.getFilterWidget(mTitles.get(position), "tag");

                // fwlb belongs to object type "0", so it is shown only when that type is selected
                // on a house-layout page.
                fwlbWidget.setVisible(isFwlxLayiutVisible && StringUtil.isTwoStringEqual(String.valueOf(objectTypeWidget.getValue()), "0"));

                /**
                 * 切换页面的时候,刷新下房屋类型
                 */
                if (StringUtil.isTwoStringEqual(String.valueOf(objectTypeWidget.getValue()), "1")) {
                    // houseType is the type-"1" field. For any other type it is hidden and its
                    // value cleared, so a stale choice does not filter the new page.
                    houseTypeWidget.setVisible(isFwlxLayiutVisible);
                } else {
                    houseTypeWidget.setVisible(false);
                    houseTypeWidget.setValue("");
                }

                // fwlx is only forced off here. Turning it on is left to the houseType handler in
                // onFilterWidgetValueChange.
                if (!isFwlxLayiutVisible) {
                    fwlxWidget.setVisible(false);
                }
                if (houseHintView != null) {
                    houseHintView.setVisibility(isFwlxLayiutVisible ? View.VISIBLE : View.GONE);

                }

                tagWidget.setVisible(isTagVisible);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only house types get the hint label beside the filter button.
        if (type == 1 || type == 0) {
            addHouseHint();
        }
    }


    /**
     * 检查是否选择省、市、区
     *
     * @param item
     * @return true为未选择，false为完成选择
     */
    private boolean checkAreaSelected(LinkedHashMap item) {
        // Needs province, city and xzqdm entries in the map. Each widget value's toString is
        // tested, and any empty level produces the toast and a true result.
        if (StringUtil.isNull(((BaseFormWidget) item.get("province")).getValue().toString()) || StringUtil.isNull(((BaseFormWidget) item.get("city")).getValue().toString()) || StringUtil.isNull(((BaseFormWidget) item.get("xzqdm")).getValue().toString())) {
            ToastUtil.longToast(getApplicationContext(), "请至少选择省、市、区");
            return true;
        } else {
            return false;
        }
    }


    /**
     * 重置过滤条件，按用户级别保留省、市、区的值，并清空可选下级行政区划
     *
     * @param item
     */
    private void resetFilter(LinkedHashMap item) {
        // Defaults to 3 (province, city and district locked) when orgRank is not a number.
        int rank = 3;
        try {
            rank = Integer.parseInt(UserConstant.orgRank);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AgDictRepository repository = new AgDictRepository();
        List<ProvinceBean> list = repository.getDicItemFromLocal(ProvinceBean.class);
        Collection<BaseFormWidget> filterItems = item.values();
        for (BaseFormWidget formWidget : filterItems) {
            // object_type is reset to this screen's type only while it is visible, and it skips
            // the area handling below.
            if (StringUtil.isTwoStringEqual("object_type", formWidget.getElement().getElementCode())) {
                if(formWidget.isVisible()) {
                    formWidget.setValue(String.valueOf(type));
                }
                continue;
            }
            // Keeps each area level that the user's rank locks: province when rank > 0, city when
            // rank > 1, district when rank > 2. For example, rank 2 keeps province and city and
            // clears xzqdm. Every other field is cleared.
            if ((StringUtil.isTwoStringEqual("province", formWidget.getElement().getElementCode()) && rank > 0)
                    || ((StringUtil.isTwoStringEqual("city", formWidget.getElement().getElementCode()) && rank > 1))
                    || ((StringUtil.isTwoStringEqual("xzqdm", formWidget.getElement().getElementCode())) && rank > 2)) {

            } else {
                formWidget.setValue("");
            }
            // An editable parent level has its child's options emptied so the child shows no
            // choices left over from the old parent.
            if (StringUtil.isTwoStringEqual("province", formWidget.getElement().getElementCode())) {
                if (formWidget.isEnable()) {
                    ((BaseFormWidget) item.get("city")).initData(null);
                }
            }
            if (StringUtil.isTwoStringEqual("city", formWidget.getElement().getElementCode())) {
                if (formWidget.isEnable()) {
                    ((BaseFormWidget) item.get("xzqdm")).initData(null);
                }
            }
            // town and village may be absent (no town for type 4, no village outside types 0 and
            // 1), hence the null checks. city and xzqdm are added to every form.
            if (StringUtil.isTwoStringEqual("xzqdm", formWidget.getElement().getElementCode())) {
                if (formWidget.isEnable()) {
                    if (item.get("town") != null)
                        ((BaseFormWidget) item.get("town")).initData(null);
                }
            }
            if (StringUtil.isTwoStringEqual("town", formWidget.getElement().getElementCode())) {
                if (formWidget.isEnable()) {
                    if (item.get("village") != null) {
                        ((BaseFormWidget) item.get("village")).initData(null);
                    }
                }
            }
        }

    }


    protected void addHouseHint() {
        houseHintView = new TextView(this);
        // Type 1 is labelled rural houses and type 0 urban houses, which matches how
        // loadDatasOtherPage maps object_type "0".
        if (type == 1)
            houseHintView.setText(getRedText("农村房屋"));
        else
            houseHintView.setText(getRedText("城镇房屋"));

        houseHintView.setGravity(Gravity.RIGHT);
        houseHintView.setTextColor(getResources().getColor(R.color.white));
        houseHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 20, 0);
        houseHintView.setLayoutParams(params);

        // The hint goes inside the filter button's container at index 0, ahead of its existing
        // children. The container's layout params are cast to ConstraintLayout's and widened so
        // the extra text fits.
        ViewGroup frameLayout = mView.getSearchTitleBar().findViewById(R.id.btn_filter);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) frameLayout.getLayoutParams();

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.setMargins(15, 10, 20, 10);

        if (frameLayout != null)
            frameLayout.addView(houseHintView, 0);

        // Starts hidden unless readyUpload is set. onPageSelected shows or hides it again on later
        // page changes.
        if (!readyUpload) {
            houseHintView.setVisibility(View.GONE);
        }
    }

    protected SpannableStringBuilder getRedText(String str) {
        // For "农村房屋" the text is "当前显示农村房屋\n点击右侧筛选切换". Span [4, 8) colours exactly the label, so
        // callers must pass a four-character label, as both house labels are.
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(hintFormat, str));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.image_color_red));
        builder.setSpan(redSpan, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Does nothing when no hint was created, for example on non-house types.
     */
    private void updateHouseHint(String hint) {
        if (houseHintView != null)
            houseHintView.setText(getRedText(hint));
    }

    @Override
    protected ArrayList<String> getPageTitles() {
        // type 4 gives [调查中, 已调查, (待提交)] with the pending index 2. Other types add 未调查 in front,
        // so the pending index is 3. The pending tab appears only for survey or QC users.
        mTitles = new ArrayList<>();
        if (type == 4) {
            mTitles.add("调查中");
            mTitles.add("已调查");
            if (UserConstant.isSurvey || UserConstant.isQC) {
                mTitles.add("待提交");
            }
            unsubmitTabIndex = 2;
        } else {
            mTitles.add("未调查");
            mTitles.add("调查中");
            mTitles.add("已调查");
            if (UserConstant.isSurvey || UserConstant.isQC) {
                mTitles.add("待提交");
            }
            unsubmitTabIndex = 3;
        }
        return mTitles;
    }

    @Override
    protected ArrayList<MyTaskCompleteStatusListArrayFragment> getFragments() {
        // The first newInstance argument stays tied to the tab's status (调查中 is 1 in both
        // layouts), and the second is the page position. The pending fragment uses the
        // two-argument form and is built only when there is no area code.
        mFragments = new ArrayList<>();
        if (type == 4) {
            mFragments.add(MyTaskCompleteStatusListArrayFragment.newInstance(1, 0, mAreaCode, type));
            mFragments.add(MyTaskCompleteStatusListArrayFragment.newInstance(2, 1, mAreaCode, type));
            if (StringUtil.isNull(mAreaCode) && (UserConstant.isSurvey || UserConstant.isQC)) {
                mFragments.add(MyTaskCompleteStatusListArrayFragment.newInstance(3, 2));
            }
        } else {
            mFragments.add(MyTaskCompleteStatusListArrayFragment.newInstance(0, 0, mAreaCode, type));
            mFragments.add(MyTaskCompleteStatusListArrayFragment.newInstance(1, 1, mAreaCode, type));
            mFragments.add(MyTaskCompleteStatusListArrayFragment.newInstance(2, 2, mAreaCode, type));
            if (StringUtil.isNull(mAreaCode) && (UserConstant.isSurvey || UserConstant.isQC)) {
                mFragments.add(MyTaskCompleteStatusListArrayFragment.newInstance(3, 3));
            }
        }
        return mFragments;
    }

    /**
     * 通过pageTitle来分开更新下一级地址
     *
     * @param areaCode 父级 code
     * @param areaId   父级 id
     * @param level    子级 的 level
     */
    @SuppressLint("CheckResult")
    @Override
    protected void refreshAreaDic(String areaCode, String areaId, final int level, final String pageTitle) {
        // The server is asked only when the repository reports no stored next level for areaCode.
        // Otherwise the child options already exist and nothing happens.
        AgDictRepository agDictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        if (!agDictRepository.checkHasNextArea(areaCode, level)) {
            ProgressDialogUtil.showProgressDialog(this, false);
            // The subscription is tracked in compositeDisposable. Both the success and error paths
            // dismiss the progress dialog.
            compositeDisposable.add(agDictRepository.saveNextLevelAreaDic(areaId)
                    .subscribe(apiResult -> {
                                if (ProgressDialogUtil.isShowing()) {
                                    ProgressDialogUtil.dismissProgressDialog();
                                }
                                List<CommonAreaBean> list = apiResult.getData();
                                // An empty or null list leaves the child widget unchanged and only
                                // shows a toast.
                                if (list == null || list.size() <= 0) {
                                    ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
                                    return;
                                } else {
                                    // Converts each area bean into a DictItem, keeping its value,
                                    // id and label for the checkbox widget.
                                    List<DictItem> listItems = new ArrayList<>();
                                    for (CommonAreaBean code : list) {
                                        DictItem item = new DictItem();
                                        item.setValue(code.getValue());
                                        item.setId(code.getId());
                                        item.setLabel(code.getLabel());
                                        listItems.add(item);
                                    }
                                    // The child level picks the target widget: 2 fills xzqdm, 3
                                    // fills town and 4 fills village. Only the tab named pageTitle
                                    // is updated, and any other level is ignored.
                                    switch (level) {
                                        case 2:
                                            BaseFormWidget widget2 = mView.getFilterWidget(pageTitle, "xzqdm");
                                            widget2.initData(listItems);
                                            widget2.setVisible(true);
                                            break;
                                        case 3:
                                            BaseFormWidget widget3 = mView.getFilterWidget(pageTitle, "town");
                                            widget3.initData(listItems);
                                            widget3.setVisible(true);
                                            break;
                                        case 4:
                                            BaseFormWidget widget4 = mView.getFilterWidget(pageTitle, "village");
                                            widget4.initData(listItems);
                                            widget4.setVisible(true);
                                            break;
                                    }
                                }
                            },
                            (e) -> {
                                e.printStackTrace();
                                if (ProgressDialogUtil.isShowing()) {
                                    ProgressDialogUtil.dismissProgressDialog();
                                }
                                ToastUtil.shortToast(getApplicationContext(), "获取行政区划失败，请稍后再试");
                            }));
        }
    }

    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        // One filter form per page title. On non-house types the object_type field shows on every
        // tab. House types hide it on 未调查, and only 已调查 passes tagVisible.
        Map<String, ViewInfo> viewInfos = new HashMap<>();
        ArrayList<String> titles = getPageTitles();
        if (this.type == 4) {
            viewInfos.put(titles.get(0), buildFilterInfo(true, false));
            viewInfos.put(titles.get(1), buildFilterInfo(true, true));
            if (UserConstant.isSurvey || UserConstant.isQC) {
                viewInfos.put(titles.get(2), buildFilterInfo(true, false));
            }
        } else {
            viewInfos.put(titles.get(0), buildFilterInfo(this.type != 0 && this.type != 1, false));
            viewInfos.put(titles.get(1), buildFilterInfo(true, false));
            viewInfos.put(titles.get(2), buildFilterInfo(true, true));
            if (UserConstant.isSurvey || UserConstant.isQC) {
                if (this.type == 2 || this.type == 3) {
                    viewInfos.put(titles.get(3), buildFilterInfo(true, false));
                } else {
                    viewInfos.put(titles.get(3), buildFilterInfo(true, false));
                }
            }
        }
        return viewInfos;
    }

    /**
     * objectTypeEnable sets whether the 类别 radio is visible, since that widget is always disabled.
     * tagVisible sets the tag spinner's visibility unless the app is offline.
     */
    private ViewInfo buildFilterInfo(boolean objectTypeEnable, boolean tagVisible) {
        AgDictRepository repository = new AgDictRepository();
        List list = repository.getDicItemFromLocal(ProvinceBean.class);

        boolean selectedTown = false;
        int rank = 3;
        String townDefault = "";
        String xzqdmDefault = "";
        String cityDefault = "";
        String provinceDefault = "";
        try {
            // Rank is parsed first. If orgRank is not numeric, the area-code defaults below are
            // skipped too and rank stays 3. A ranks above 3 also pre-fills town with the user's
            // area code.
            rank = Integer.parseInt(UserConstant.orgRank);
            selectedTown = rank > 3;
            if (StringUtil.isNotNull(mAreaCode)) {
                xzqdmDefault = mAreaCode;
                // Prefix derivation: area code 320105 gives city 320100 and province 320000. A
                // code shorter than four characters throws inside the try, leaving city and
                // province empty while xzqdm keeps the code.
                cityDefault = mAreaCode.substring(0, 4) + "00";
                provinceDefault = mAreaCode.substring(0, 2) + "0000";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectedTown) {
            townDefault = HouseUrlManager.userAreaCode;
        }

        // Each area level is editable only when rank is at or below its depth. A locked level gets
        // default selection 0 and an open one -1. relativeElements chains province → city → xzqdm
        // → town → village for cascading updates.
        FormBuilder builder = new FormBuilder()
                .addElement(new ElementBuilder("province")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属省")
                                .maxLimit(1)
                                .isEnable(rank <= 0)
                                .defaultSelection(rank > 0 ? 0 : -1)
                                .defaultValue(provinceDefault)
                                .initData(list)
                                .relativeElements("city")
                                .build())
                        .build())
                .addElement(new ElementBuilder("city")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属市")
                                .maxLimit(1)
                                .isEnable(rank <= 1)
                                .defaultSelection(rank > 1 ? 0 : -1)
                                .defaultValue(cityDefault)
                                .relativeElements("xzqdm")
                                .build())
                        .build())
                .addElement(new ElementBuilder("xzqdm")
                        .widget(new WidgetBuilder("NEW_CHECK_BOX")
                                .addProperty("title", "所属区县")
                                .maxLimit(1)
                                .isEnable(rank <= 2)
                                .defaultSelection(rank > 2 ? 0 : -1)
                                .defaultValue(xzqdmDefault)
                                .relativeElements("town")
                                .build())
                        .build());
        // The town level is left out for type 4, so lookups of "town" return null on those
        // screens.
        if (this.type != 4)
            builder.addElement(new ElementBuilder("town")
                    .widget(new WidgetBuilder("NEW_CHECK_BOX")
                            .addProperty("title", "所属街镇")
                            .maxLimit(1)
                            .defaultValue(townDefault)
                            .relativeElements("village")
                            .build())
                    .build());

        // The village level exists only for the house types 0 and 1.
        if (this.type == 0 || this.type == 1) {
            builder.addElement(new ElementBuilder("village")
                    .widget(new WidgetBuilder("NEW_CHECK_BOX")
                            .addProperty("title", "所属村居")
                            .maxLimit(1)
                            .build())
                    .build());
        }
        // The object-specific number and name fields start hidden except fwbh and mc.
        // onFilterWidgetValueChange shows the set that fits the chosen object type.
        builder.addElement(new ElementBuilder("fwbh")
                .widget(new WidgetBuilder("textbox")
                        .addProperty("title", "房屋编号")
                        .addProperty("tips", "输入调查房屋编号筛选")
                        .build())
                .build())

                .addElement(new ElementBuilder("qlbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "桥梁编号")
                                .addProperty("tips", "输入调查桥梁编号筛选")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("dlbh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "道路编号")
                                .addProperty("tips", "输入调查道路编号筛选")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("bh")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "管线编号")
                                .addProperty("tips", "输入调查管线编号筛选")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("mc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "小区名称")
                                .addProperty("tips", "输入调查小区名称筛选")
                                .build())
                        .build())

                .addElement(new ElementBuilder("dlmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "道路名称")
                                .addProperty("tips", "输入调查道路名称筛选")
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("qlmc")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "桥梁名称")
                                .addProperty("tips", "输入调查桥梁名称筛选")
                                .isVisible(false)
                                .build())
                        .build())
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
                                .defaultSelection(this.type)
                                .isEnable(false)
                                .isVisible(objectTypeEnable)
                                .maxLimit(1)
                                .initData(LocalDictConfig.getTaskObjectTypeDic(this.type))
                                .build())
                        .build())
                .addElement(new ElementBuilder("sslb")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "设施类别")
                                .maxLimit(1)
                                .initData(LocalDictConfig.getSslbTypeDic())
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("fwlb")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "房屋类别")
                                .initData(LocalDictConfig.getBuildTypeCity())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("houseType")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "房屋类别")
                                .initData(LocalDictConfig.getHouseType())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("fwlx")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "房屋类型")
                                .initData(LocalDictConfig.getHouseFWLXType())
                                .maxLimit(1)
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("gxlx")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "管线类型")
                                .maxLimit(1)
                                .initData(LocalDictConfig.getGxlxTypeDic())
                                .isVisible(false)
                                .build())
                        .build())
                .addElement(new ElementBuilder("address")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "地址")
                                .addProperty("tips", "输入地址筛选")
                                .build())
                        .build())
                //房屋标签
                .addElement(new ElementBuilder("tag")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "标签")
                                .maxLimit(1)
                                .initData(TaskUtil.getTagBeanDic(this.type))
                                .isVisible(HouseUrlManager.OFFLINE ? false
                                        : tagVisible)
                                .build())
                        .build());
        // Surveyor, survey time, reviewer, review status and review time are added to every form
        // whatever the type or tab.
        builder
                .addElement(new ElementBuilder("dcr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "调查人")
                                .addProperty("tips", "输入调查人名称筛选")
                                .build())
                        .build())
                .addElement(new ElementBuilder("time")
                        .widget(new WidgetBuilder("MAXCURRENT_TIME_INTERVAL")
                                .addProperty("title", "调查时间")
                                .addProperty("tips", "输入调查时间筛选")
                                .build())
                        .build())
                .addElement(new ElementBuilder("jhr")
                        .widget(new WidgetBuilder("textbox")
                                .addProperty("title", "检核员")
                                .addProperty("tips", "输入检核员名称筛选")
                                .build())
                        .build())
                .addElement(new ElementBuilder("reviewStatus")
                        .widget(new WidgetBuilder("spinner")
                                .addProperty("title", "检核状态")
                                .initData(LocalDictConfig.reviewStatusFilter())
                                .maxLimit(1)
                                .build())
                        .build())
                .addElement(new ElementBuilder("checkTime")
                        .widget(new WidgetBuilder("MAXCURRENT_TIME_INTERVAL")
                                .addProperty("title", "检核时间")
                                .addProperty("tips", "输入检核时间筛选")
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


        // The finished form is turned into the ViewInfo that the view list renders as this tab's
        // filter panel.
        return builder.buildAsViewInfo();
    }

    @Override
    protected void initContract(ViewGroup view) {
        // Task status comes from the shared MyTaskManager singleton and is passed to the list view
        // together with the leader flag.
        int MyTaskStatus = MyTaskManager.getInstance().getStatus();
        mView = new TaskObjectViewList(view, getSupportFragmentManager(), new AwWidgetFactory(), isleader, MyTaskStatus);
        // The add button acts as a complete-task action. It is shown to leaders only, never for
        // type 4, and not when the status already equals 2, the value this action sends to
        // completeTask.
        if (type != 4 && MyTaskStatus != 2) {
            mView.showAddButton(isleader);
        } else {
            mView.showAddButton(false);
        }
        mView.setAddClickListener(new ViewListView.OnAddClickListener() {
            @Override
            public void onAddClick(View v) {
                DialogUtil.MessageBox(MyTaskCompleteStatusListActivity.this, "提醒", "是否确定要完成当前任务？"
                        , new DialogInterface.OnClickListener() {
                            @SuppressLint("CheckResult")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Task id, actual date and task type are read from MyTaskManager
                                // when the user confirms, not when the listener is set.
                                String taskId = MyTaskManager.getInstance().getMyTaskId();
                                Long actualDate = MyTaskManager.getInstance().getActualDate();
                                int taskType = MyTaskManager.getInstance().getMyTaskType();
                                ProgressDialog progressDialog = new ProgressDialog(MyTaskCompleteStatusListActivity.this);
                                progressDialog.setMessage("完成中");
                                progressDialog.show();
                                // The result is observed on the main thread because the callbacks
                                // dismiss the dialog, show toasts and start an activity.
                                taskRepository.completeTask(taskId, 2, actualDate).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<String>>() {
                                    @Override
                                    public void accept(ApiResult<String> result) throws Exception {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        if (result != null && result.isSuccess()) {
                                            ToastUtil.shortToast(MyTaskCompleteStatusListActivity.this, "任务完成成功");
                                            // CLEAR_TOP returns to an existing MyTaskListActivity
                                            // in the back stack, and the task type is forwarded as
                                            // EXTRA_TYPE.
                                            Intent intent = new Intent(MyTaskCompleteStatusListActivity.this, MyTaskListActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("EXTRA_TYPE", taskType);
                                            startActivity(intent);
                                        } else {
                                            ToastUtil.shortToast(MyTaskCompleteStatusListActivity.this, "任务完成失败:" + result.getMessage());
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        throwable.printStackTrace();
                                        ToastUtil.shortToast(MyTaskCompleteStatusListActivity.this, "任务完成失败");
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
        // The presenter is created last because it wraps the fully configured mView.
        mPresenter = new ViewListPresenter(mView);
    }

    /**
     * Copies one page's filter values onto every other page and reloads those pages. The loop runs
     * over mFragments, and each index is also used to look up mTitles.
     */
    public void loadDatasOtherPage(int fragmentIndex, Map<String, String> filterMaps) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (fragmentIndex != i) {
                // object_type "0" is shown as urban houses; any other non-empty value is shown as
                // rural houses.
                if (StringUtil.isNotEmpty(filterMaps.get("object_type"))) {
                    updateHouseHint(StringUtil.isTwoStringEqual(filterMaps.get("object_type"), "0") ? "城镇房屋" : "农村房屋");
                }
                // Every map entry is applied to the same-coded widget on that page, and codes the
                // page lacks are skipped.
                for (Map.Entry<String, String> item : filterMaps.entrySet()) {
                    BaseFormWidget formWidget = mView.getFilterWidget(mTitles.get(i), item.getKey());
                    if (formWidget != null) {
                        formWidget.setValue(item.getValue());
                    }
                }
                // The area levels are set again in province-to-village order after the generic
                // pass, so parents get their values before children whatever the map's iteration
                // order. A missing key sets null.
                BaseFormWidget provinceWidget = mView.getFilterWidget(mTitles.get(i), "province");
                if (provinceWidget != null) {
                    provinceWidget.setValue(filterMaps.get("province"));
                }
                BaseFormWidget cityWidget = mView.getFilterWidget(mTitles.get(i), "city");
                if (cityWidget != null) {
                    cityWidget.setValue(filterMaps.get("city"));
                }
                BaseFormWidget xzqdmWidget = mView.getFilterWidget(mTitles.get(i), "xzqdm");
                if (xzqdmWidget != null) {
                    xzqdmWidget.setValue(filterMaps.get("xzqdm"));
                }
                BaseFormWidget townWidget = mView.getFilterWidget(mTitles.get(i), "town");
                if (townWidget != null) {
                    townWidget.setValue(filterMaps.get("town"));
                }
                BaseFormWidget villageWidget = mView.getFilterWidget(mTitles.get(i), "village");
                if (villageWidget != null) {
                    villageWidget.setValue(filterMaps.get("village"));
                }

                // With province, city and district all present, the pick is stored under
                // LAST_AREA_PICK as userId<tag>province<tag>city<tag>xzqdm, for example
                // u1<tag>P<tag>C<tag>D.
                if (StringUtil.isNotNull(filterMaps.get("province")) && StringUtil.isNotNull(filterMaps.get("city")) && StringUtil.isNotNull(filterMaps.get("xzqdm"))) {
                    String userId = LoginManager.getInstance().getCurrentUser().getUserId();
                    String cacheTag = userId + "<tag>" + filterMaps.get("province") + "<tag>" + filterMaps.get("city") + "<tag>" + filterMaps.get("xzqdm");
                    SharedPreferencesUtil sp = new SharedPreferencesUtil(HouseApplication.getHouseApplicationContext());
                    sp.setString("LAST_AREA_PICK", cacheTag);
                }
                // The page is flagged as changed by another page before its reload is requested.
                mFragments.get(i).setOtherFilterChange(true);
                mView.notifyLoadData(i, false);

            }
        }
    }


    @Override
    protected Void onFilterWidgetValueChange(String pageTitle, BaseFormWidget widget, Object value, @Nullable Object from, boolean judgeRelativeEle) {
        // Picking an object type switches which filter fields are visible on every tab. Type "0"
        // gets the urban-house fields with fwlb. Types "2", "3" and "4" get road, bridge and
        // pipeline fields and hide the selector. Any other value, such as "1", gets the house
        // fields with houseType.
        if (TextUtils.equals(widget.getElement().getElementCode(), "object_type")) {
            // The tab checks use currentPageIndex, the page last reported by onPageSelected,
            // rather than pageTitle.
            boolean isClickUnVisit = StringUtil.isTwoStringEqual(mTitles.get(this.currentPageIndex), "未调查");
            boolean isClickSurveyed = StringUtil.isTwoStringEqual(mTitles.get(this.currentPageIndex), "已调查");
            if (TextUtils.equals(String.valueOf(value), "0")) {
                widget.setEnable(true);
                setWidgetVisible("fwbh", true);
                setWidgetVisible("qlbh", false);
                setWidgetVisible("dlbh", false);
                setWidgetVisible("bh", false);
                setWidgetVisible("mc", true);
                setWidgetVisible("xcdcqk", true);
                setWidgetVisible("dlmc", false);
                setWidgetVisible("qlmc", false);
                setWidgetVisible("sslb", false);
                setWidgetVisible("ssmc", false);
                setWidgetVisible("fwlb", !isClickUnVisit && (this.type == 0 || this.type == 1));
                setWidgetVisible("houseType", false);
                setWidgetValue("houseType", "");
                setWidgetVisible("fwlx", false);
                setWidgetVisible("gxlx", false);
                setWidgetVisible("address", true);
                setWidgetVisible("status", true);
                setWidgetVisible("tag", HouseUrlManager.OFFLINE ? false : (isClickSurveyed && (this.type == 0 || this.type == 1)));
                // On the 已调查 tab the tag options are reloaded for type 0; the else branch loads
                // them for type 1.
                if (StringUtil.isTwoStringEqual(pageTitle, "已调查")) {
                    BaseFormWidget filterWidget = mView.getFilterWidget("已调查", "tag");
                    filterWidget.initData(TaskUtil.getTagBeanDic(0));
                }
            } else if (TextUtils.equals(String.valueOf(value), "2")) {
                widget.setVisible(false);
                setWidgetVisible("fwbh", false);
                setWidgetVisible("qlbh", false);
                setWidgetVisible("dlbh", true);
                setWidgetVisible("bh", false);
                setWidgetVisible("mc", false);
                setWidgetVisible("xcdcqk", false);
                setWidgetVisible("dlmc", true);
                setWidgetVisible("qlmc", false);
                setWidgetVisible("sslb", false);
                setWidgetVisible("ssmc", false);
                setWidgetVisible("fwlb", false);
                setWidgetVisible("houseType", false);
                setWidgetValue("houseType", "");
                setWidgetVisible("fwlx", false);
                setWidgetVisible("gxlx", false);
                setWidgetVisible("address", false);
                setWidgetVisible("status", true);
                setWidgetVisible("tag", false);
            } else if (TextUtils.equals(String.valueOf(value), "3")) {
                widget.setVisible(false);
                setWidgetVisible("fwbh", false);
                setWidgetVisible("qlbh", true);
                setWidgetVisible("dlbh", false);
                setWidgetVisible("mc", false);
                setWidgetVisible("bh", false);
                setWidgetVisible("xcdcqk", false);
                setWidgetVisible("dlmc", false);
                setWidgetVisible("qlmc", true);
                setWidgetVisible("sslb", false);
                setWidgetVisible("ssmc", false);
                setWidgetVisible("fwlb", false);
                setWidgetVisible("houseType", false);
                setWidgetValue("houseType", "");
                setWidgetVisible("fwlx", false);
                setWidgetVisible("gxlx", false);
                setWidgetVisible("address", false);
                setWidgetVisible("status", true);
                setWidgetVisible("tag", false);
            } else if (TextUtils.equals(String.valueOf(value), "4")) {
                widget.setVisible(false);
                setWidgetVisible("fwbh", false);
                setWidgetVisible("qlbh", false);
                setWidgetVisible("dlbh", false);
                setWidgetVisible("mc", false);
                setWidgetVisible("bh", true);
                setWidgetVisible("xcdcqk", false);
                setWidgetVisible("dlmc", false);
                setWidgetVisible("qlmc", false);
                setWidgetVisible("sslb", false);
                setWidgetVisible("ssmc", false);
                setWidgetVisible("fwlb", false);
                setWidgetVisible("houseType", false);
                setWidgetValue("houseType", "");
                setWidgetVisible("fwlx", false);
                setWidgetVisible("gxlx", true);
                setWidgetVisible("address", false);
                setWidgetVisible("status", true);
                setWidgetVisible("tag", false);
            } else {
                widget.setEnable(true);
                setWidgetVisible("fwbh", true);
                setWidgetVisible("qlbh", false);
                setWidgetVisible("dlbh", false);
                setWidgetVisible("bh", false);
                setWidgetVisible("mc", false);
                setWidgetVisible("xcdcqk", true);
                setWidgetVisible("dlmc", false);
                setWidgetVisible("qlmc", false);
                setWidgetVisible("sslb", false);
                setWidgetVisible("ssmc", false);
                setWidgetVisible("fwlb", false);
                setWidgetVisible("houseType", !isClickUnVisit && (this.type == 0 || this.type == 1));
                setWidgetVisible("fwlx", false);
                setWidgetVisible("gxlx", false);
                setWidgetVisible("address", true);
                setWidgetVisible("status", true);
                setWidgetVisible("tag", HouseUrlManager.OFFLINE ? false :(isClickSurveyed && (this.type == 0 || this.type == 1)));
                if (StringUtil.isTwoStringEqual(pageTitle, "已调查")) {
                    BaseFormWidget filterWidget = mView.getFilterWidget("已调查", "tag");
                    filterWidget.initData(TaskUtil.getTagBeanDic(1));
                }
            }
            // Each branch hands over to the base handler after adjusting visibility, so the value
            // change itself is still processed.
            return super.onFilterWidgetValueChange(pageTitle, widget, value, from, judgeRelativeEle);

        } else if (TextUtils.equals(widget.getElement().getElementCode(), "houseType")) {
            // fwlx is shown only while houseType is visible and set to "1"; any other state hides
            // it.
            if (widget.isVisible() && TextUtils.equals(String.valueOf(widget.getValue()), "1")) {
                setWidgetVisible("fwlx", true);
            } else {
                setWidgetVisible("fwlx", false);
            }
            return super.onFilterWidgetValueChange(pageTitle, widget, value, from, judgeRelativeEle);
        } else if (StringUtil.isTwoStringEqual(widget.getElement().getElementCode(), "city")) {
            // judgeRelativeEle gates the lazy fetch. A city with no cached children requests level
            // 2 (districts) for this tab.
            if (judgeRelativeEle) {
                CityBean bean = agDictLocalDataSource.getCityByValue(widget.getValue().toString());
                if (bean != null) {
                    if (bean.getChildren().size() == 0) {
                        refreshAreaDic(widget.getValue().toString(), bean.getId(), 2, pageTitle);
                    }
                }
            }
            return super.onFilterWidgetValueChange(pageTitle, widget, value, from, judgeRelativeEle);
        } else if (StringUtil.isTwoStringEqual(widget.getElement().getElementCode(), "xzqdm")) {
            // Same rule one level down: a district with no cached children requests level 3, the
            // towns.
            if (judgeRelativeEle) {
                XzqdmBean bean1 = agDictLocalDataSource.getXzqdmByValue(widget.getValue().toString());
                if (bean1 != null) {
                    if (bean1.getChildren().size() == 0) {
                        refreshAreaDic(widget.getValue().toString(), bean1.getId(), 3, pageTitle);
                    }
                }
            }
            return super.onFilterWidgetValueChange(pageTitle, widget, value, from, judgeRelativeEle);
        } else if (StringUtil.isTwoStringEqual(widget.getElement().getElementCode(), "town")) {
            // A town with no cached children requests level 4, the villages.
            if (judgeRelativeEle) {
                TownBean bean2 = agDictLocalDataSource.getTownByValue(widget.getValue().toString());
                if (bean2 != null && bean2.getChildren().size() == 0) {
                    refreshAreaDic(widget.getValue().toString(), bean2.getId(), 4, pageTitle);
                }
            }
            return super.onFilterWidgetValueChange(pageTitle, widget, value, from, judgeRelativeEle);
        }
        return super.onFilterWidgetValueChange(pageTitle, widget, value, from, judgeRelativeEle);
    }

    /**
     * Applies to the same field on every tab. Missing codes, such as town for type 4, village
     * outside types 0 and 1, or status, which no form adds, are skipped.
     */
    private void setWidgetVisible(String code, boolean visible) {
        for (String title : mTitles) {
            BaseFormWidget widget = mView.getFilterWidget(title, code);
            if (widget != null) {
                widget.setVisible(visible);
            }
        }
    }

    /**
     * Sets the value on every tab that has the field, so tabs do not drift apart, and skips tabs
     * without it.
     */
    private void setWidgetValue(String code, String value) {
        for (String title : mTitles) {
            BaseFormWidget widget = mView.getFilterWidget(title, code);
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
     * Reached only through the export dialog, after the click handler confirmed the index is in
     * range and the page holds data.
     */
    private void exportUnsubmitData() {
        mFragments.get(unsubmitTabIndex).exportUnsubmitData();
    }

}    // end class
