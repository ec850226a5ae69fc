/*
 * Shows a single-page list of houses that can be added to a sample task, with a filter drawer
 * built from the task's area fields and the house-check categories. The SampleTaskBean read from
 * the intent sets the default province, city and county, and locks town and village when the task
 * gives them; the same bean feeds the list fragment and the reset logic. Filter changes pass
 * through onFilterWidgetValueChange, which enables dependent widgets and swaps a dictionary. For a
 * city or county pick whose child areas are not stored locally, it fetches them and fills the next
 * level's options. resetFilter returns those dependencies to their built state, and onDestroy
 * resets the sample status through SampleUtils.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.FormBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.bpm.view.model.ViewInfo;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGMultiSpinner;
import com.ixderio.agmobile.common.view.widget.NoScrollViewPager;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.newfilterviewlist.NewBaseViewListActivity;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Overrides hooks of the base list screen; getFragments, getViewInfos and resetFilter all
 * dereference sampleTask, so initArguments must have set it before they run.
 */
public class DangerAddSampleListActivity extends NewBaseViewListActivity {
    /**
     * Assigned only in getFragments; onActivityResult forwards results to each element.
     */
    private ArrayList<DangerAddSampleListFragment> mFragments;
    /**
     * Task the houses are sampled for, read from the intent in initArguments; its province, city,
     * county, town and village fields supply filter defaults and reset values.
     */
    private SampleTaskBean sampleTask;
    private boolean pendingInitFlag = false;

    @SuppressLint("CheckResult")
    @Override
    protected void init() {
        // Puts up the progress dialog while the parent initialisation waits for the timer.
        ProgressDialogUtil.showProgressDialog(this, false);
        //延迟100ms再初始化列表
        Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribe((l) -> {
                    // Observable.timer emits on RxJava's computation scheduler by default, so the
                    // parent init, which builds views, is posted back to the main thread.
                    runOnUiThread(() -> {
                        initParent();
                    });
                });
    }

    /**
     * Runs the base class init that this class's init override defers; calling init() here would
     * re-enter the override and schedule the timer again.
     */
    private void initParent() {
        super.init();
    }


    @Override
    protected void initArguments() {
        super.initArguments();
        // mTitleText is a field of the base list screen; getStringExtra yields null when the
        // caller did not supply EXTRA_TITLE.
        mTitleText = getIntent().getStringExtra("EXTRA_TITLE");
        // The cast expects the caller to have stored a SampleTaskBean under this key; any other
        // Serializable would throw ClassCastException here.
        sampleTask = (SampleTaskBean) getIntent().getSerializableExtra("EXTRA_SAMP_TASK_BEAN");
    }

    @Override
    protected void initView() {
        super.initView();
        // Routes the filter view's reset action to resetFilter, passing the map of its widgets
        // keyed by element.
        mView.setResetListener((map)->{
            resetFilter(map);
        });
        ((NoScrollViewPager)(mView.getViewPager())).setScroll(false);
    }

    @Override
    protected ArrayList<DangerAddSampleListFragment> getFragments() {
        // Builds a fresh list on each call, replacing earlier fragment references; the screen has
        // one page, whose fragment receives the sample task.
        mFragments = new ArrayList<>();
        mFragments.add(DangerAddSampleListFragment.newInstance(sampleTask));
        return mFragments;
    }

    @Override
    protected Map<String, ViewInfo> getViewInfos() {
        Map<String, ViewInfo> viewInfoMap = new HashMap<>();
        // Only the first page title gets a filter definition, matching the single fragment from
        // getFragments.
        String title = getPageTitles().get(0);
        String areaCode = sampleTask.getXzqdm();
        if (StringUtil.isNotEmpty(sampleTask.getTown())) {
            areaCode = sampleTask.getTown();
        }
        if (StringUtil.isNotEmpty(sampleTask.getVillage())) {
            areaCode = sampleTask.getVillage();
        }
        ViewInfo viewInfo = buildFilterViewInfo(getApplicationContext());
        viewInfoMap.put(title, viewInfo);
        return viewInfoMap;
    }
    /**
     * 重置筛选条件
     */
    protected void resetFilter(Map<String, BaseFormWidget> widgetMap){
        AgDictRepository dictRepository = new AgDictRepository();
        //重置为初始默认条件
        Collection<BaseFormWidget> widgets = widgetMap.values();
        // Each widget is handled by its element code; the branches are checked in order and
        // exclusive, so a code takes only the first branch it matches.
        for(BaseFormWidget baseFormWidget:widgets){
            // object_type, town and shidian keep whatever value they hold, so town is not returned
            // to the task's town even though village is.
            if(StringUtil.isTwoStringEqual("object_type",baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("town",baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("shidian",baseFormWidget.getElement().getElementCode())){
                continue;
            }
            // Area levels return to the task's values, not to blank. Village keeps the task's value
            // when the task fixes it, and otherwise falls through to the final clear.
            if(StringUtil.isTwoStringEqual("province",baseFormWidget.getElement().getElementCode())){
                baseFormWidget.setValue(sampleTask.getProvince());
            }else if(StringUtil.isTwoStringEqual("city",baseFormWidget.getElement().getElementCode())){
                baseFormWidget.setValue(sampleTask.getCity());
            }else if(StringUtil.isTwoStringEqual("xzqdm",baseFormWidget.getElement().getElementCode())){
                baseFormWidget.setValue(sampleTask.getXzqdm());
            }else if(StringUtil.isTwoStringEqual("village",baseFormWidget.getElement().getElementCode())
                    &&StringUtil.isNotNull(sampleTask.getVillage())){
                baseFormWidget.setValue(sampleTask.getVillage());
            }else if(StringUtil.isTwoStringEqual("type",baseFormWidget.getElement().getElementCode())||StringUtil.isTwoStringEqual("status",baseFormWidget.getElement().getElementCode())||StringUtil.isTwoStringEqual("fwlb",baseFormWidget.getElement().getElementCode())){
                // Widgets with these codes are cast to AGMultiSpinner; selecting position 0
                // restores the first option instead of emptying the value.
                AGMultiSpinner spinner = (AGMultiSpinner) baseFormWidget.getView();
                spinner.setSelection(0);
            }else if(StringUtil.isTwoStringEqual("jzgn", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("subTdxz", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("subSzqy", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("subJglx", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("bxssbw", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("gkjnr", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("gkjcs", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("zxsfkbztjg", baseFormWidget.getElement().getElementCode())
                    ){
                // These widgets depend on a parent filter. Clearing value and hint and disabling
                // them matches the state they have while their parent is empty, since
                // onFilterWidgetValueChange enables jzgn, subTdxz, subSzqy, gkjnr and gkjcs only
                // for particular parent values.
                baseFormWidget.setValue("");
                baseFormWidget.setHint("");
                baseFormWidget.setEnable(false);
            }else if(StringUtil.isTwoStringEqual("allJddwmc", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("allJdr", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("fwaqdj", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("htkCpjlyw", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("htkAqyhcp", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("aqyhcpztList", baseFormWidget.getElement().getElementCode())){
                // Re-enabled before clearing, so a reset always leaves these editable; the hint is
                // cleared only for NewAGMultiCheck views, and other views keep theirs.
                baseFormWidget.setEnable(true);
                if (baseFormWidget.getView() instanceof NewAGMultiCheck){
                    baseFormWidget.setHint("");
                }
                baseFormWidget.setValue("");
            } else if(StringUtil.isTwoStringEqual("xhJsry", baseFormWidget.getElement().getElementCode())
                    ||StringUtil.isTwoStringEqual("xhTel", baseFormWidget.getElement().getElementCode())){
                // xhJsry and xhTel go back to the disabled state they are built with;
                // onFilterWidgetValueChange enables them again only when xhSfpd is checked with
                // value 1.
                baseFormWidget.setValue("");
                baseFormWidget.setEnable(false);
            } else{
                // Every other code, including an unfixed village and the date intervals, is only emptied.
                baseFormWidget.setValue("");
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to every fragment after the base class has handled it.
        for(DangerAddSampleListFragment fragment:mFragments){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Filter change hook: it applies the local dependency rules first, then hands the change to
     * the base class.
     */
    @SuppressLint("CheckResult")
    @Override
    protected Void onFilterWidgetValueChange(String title, BaseFormWidget baseFormWidget, Object values, @Nullable Object selected, boolean isChecked) {
        final String elementCode = baseFormWidget.getElement().getElementCode();
        // Multi-select values are comma-joined, so a value without a comma counts as one choice:
        // "1" gives true, "1,3" gives false. An empty value also counts as single, which is why
        // later checks pair this flag with isNotNull or a value test.
        boolean isSingleChoose = !baseFormWidget.getValue().toString().contains(",");
        // Tells whether anything is selected; together with isSingleChoose it gates subTdxz and
        // subSzqy.
        boolean isNotNull = StringUtil.isNotNull(baseFormWidget.getValue().toString());
        if (StringUtil.isTwoStringEqual(elementCode, "fwyt")) {
            // Example: fwyt "1" enables jzgn, while "1,3" contains 1 but is not a single choice,
            // so jzgn is disabled.
            boolean isJztd = baseFormWidget.getValue().toString().contains("1");
            //房屋用途单选且包含1时，才启用建筑功能
            saveWidgetEnable(title, "jzgn", isSingleChoose && isJztd);
        } else if (StringUtil.isTwoStringEqual(elementCode, "tdxz")) {
            //单选且有值时启用二级土地性质
            saveWidgetEnable(title, "subTdxz", isSingleChoose && isNotNull);
            //根据土地性质切换二级土地性质的字典
            changeDicCode(title, "subTdxz", StringUtil.isTwoStringEqual("1", baseFormWidget.getValue().toString()) ? "yhpc_gytd" : "yhpc_jttd", "");
        } else if (StringUtil.isTwoStringEqual(elementCode, "szqy")) {
            // 单选且有值时启用subSzqy
            saveWidgetEnable(title, "subSzqy", isSingleChoose && isNotNull);
        } else if (StringUtil.isTwoStringEqual(elementCode, "sfgkj")) {
            // 值为1时启用gkjnr、gkjcs
            boolean isGkj = StringUtil.isTwoStringEqual(baseFormWidget.getValue().toString(), "1");
            // Only the exact value "1" enables both; an empty value or a multi-selection such as
            // "0,1" disables them.
            saveWidgetEnable(title, "gkjnr", isGkj);
            saveWidgetEnable(title, "gkjcs", isGkj);
        }
        // Obtained through AgInjection with the application context, unlike the directly
        // constructed repository in buildFilterViewInfo.
        AgDictRepository dictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        if (StringUtil.isTwoStringEqual(elementCode, "city")) {
            // The picker's selected object is cast to CityBean; a null selection skips the lookup
            // entirely.
            CityBean cityBean = (CityBean) selected;
            if(cityBean!=null){
                //如果县区字典没有
                if(!dictRepository.checkHasNextArea(cityBean.getValue(),2)){
                    // The dialog stays up until fillXzqdmOptions or handleCityError closes it when
                    // the request ends.
                    ProgressDialogUtil.showProgressDialog(this, false);
                    //获取行政区县级市区城市字典数据
                    dictRepository.saveNextLevelAreaDic(cityBean.getId())
                            .subscribe((result)->fillXzqdmOptions((ApiResult)result),e->handleCityError(e));
                }
            }
        } else if (StringUtil.isTwoStringEqual(elementCode, "xzqdm")) {
            // Mirrors the city branch one level down: the county's id fetches its towns, which
            // fillTownOptions loads into the town widget.
            XzqdmBean xzqdmBean = (XzqdmBean) selected;
            if(xzqdmBean!=null){
                //如果乡镇字典没有
                if(!dictRepository.checkHasNextArea(xzqdmBean.getValue(),3)){
                    // Closed by fillTownOptions on success or handleXzqdmError on failure.
                    ProgressDialogUtil.showProgressDialog(this, false);
                    //获取行政区乡镇字典数据
                    dictRepository.saveNextLevelAreaDic(xzqdmBean.getId())
                            .subscribe((result)->fillTownOptions((ApiResult)result),e->handleXzqdmError(e));
                }
            }
        }else if (StringUtil.isTwoStringEqual(elementCode, "xhSfpd")) {
            //销号判定是否经技术人员复核，是才需要填写人员和电话
            saveWidgetEnable(title, "xhJsry", isChecked&&StringUtil.isTwoStringEqual("1", baseFormWidget.getValue().toString()));
            // Both widgets need the change to be a check rather than an uncheck, and the resulting
            // value to be exactly 1; unchecking or any other value disables them.
            saveWidgetEnable(title, "xhTel", isChecked&&StringUtil.isTwoStringEqual("1", baseFormWidget.getValue().toString()));
        }

        // The base handler runs after the local rules for every element code, and its result is
        // returned unchanged.
        return super.onFilterWidgetValueChange(title, baseFormWidget, values, selected, isChecked);

    }

    /**
     * Success path of the city lookup: it copies each returned area's value, id and label into a
     * DictItem and replaces the county widget's options.
     */
    private void fillXzqdmOptions(ApiResult apiResult) throws Exception {
        // Closed first, so the dialog goes away whether or not the list turns out empty.
        if(ProgressDialogUtil.isShowing())
            ProgressDialogUtil.dismissProgressDialog();

        // Unchecked cast: the response data is taken to be a list of CommonAreaBean.
        List<CommonAreaBean> commonAreaBeanList = (List<CommonAreaBean>) apiResult.getData();
        // A null or empty list leaves the county options as they were and only shows a toast.
        if(commonAreaBeanList!=null&&commonAreaBeanList.size()>0){
            //填充新的数据
            List<DictItem> dictItems = new ArrayList<DictItem>();
            for (CommonAreaBean areaBean:commonAreaBeanList) {
                DictItem dictItem = new DictItem();
                dictItem.setValue(areaBean.getValue());
                dictItem.setId(areaBean.getId());
                dictItem.setLabel(areaBean.getLabel());
                dictItems.add(dictItem);
            }

            BaseFormWidget filterWidget = mView.getFilterWidget(getPageTitles().get(0), "xzqdm");
            // initData replaces the options with the fetched areas; the widget's current value is
            // not changed here.
            filterWidget.initData(dictItems);
            filterWidget.setVisible(true);

        }else{
            ToastUtil.shortToast(getApplicationContext(),"获取行政区划失败，请稍后再试");
        }
    }
    /**
     * Error path of the city lookup: it prints the stack trace and closes the dialog, leaving the
     * county options unchanged. It is static because it uses no instance state.
     */
    private static void handleCityError(Throwable error) throws Exception {
        error.printStackTrace();
        if(ProgressDialogUtil.isShowing())
            ProgressDialogUtil.dismissProgressDialog();
    }



    /**
     * Same steps as fillXzqdmOptions one level down: the loaded areas become the town widget's
     * options, and an empty result only shows the toast.
     */
    private void fillTownOptions(ApiResult apiResult) throws Exception {
        if(ProgressDialogUtil.isShowing())
            ProgressDialogUtil.dismissProgressDialog();

        List<CommonAreaBean> commonAreaBeanList = (List<CommonAreaBean>) apiResult.getData();
        if(commonAreaBeanList!=null&&commonAreaBeanList.size()>0){
            //填充新的数据
            List<DictItem> dictItems = new ArrayList<DictItem>();
            for (CommonAreaBean areaBean:commonAreaBeanList) {
                DictItem dictItem = new DictItem();
                dictItem.setValue(areaBean.getValue());
                dictItem.setId(areaBean.getId());
                dictItem.setLabel(areaBean.getLabel());
                dictItems.add(dictItem);
            }

            // The town widget is looked up on the first page, the only page this screen builds.
            BaseFormWidget filterWidget = mView.getFilterWidget(getPageTitles().get(0), "town");
            filterWidget.initData(dictItems);
            filterWidget.setVisible(true);

        }else{
            ToastUtil.shortToast(getApplicationContext(),"获取行政区划失败，请稍后再试");
        }
    }

    /**
     * Error path of the county lookup, matching handleCityError.
     */
    private static void handleXzqdmError(Throwable error) throws Exception {
        error.printStackTrace();
        if(ProgressDialogUtil.isShowing())
            ProgressDialogUtil.dismissProgressDialog();
    }

    /**
     * Finds the widget by page tag and element code and does nothing when none is found. Title and
     * dictionary change only when their arguments pass isNotNull, so a caller can swap one without
     * the other. The new items come from the presenter by dictionary code, for example yhpc_jttd
     * for subTdxz when tdxz is not "1".
     */
    protected  void changeDicCode(String pageTag,String elementCode,String dicCode,String title){
        BaseFormWidget widget = mView.getFilterWidget(pageTag,elementCode);
        if(widget!=null){
            if (StringUtil.isNotNull(title))
                widget.setTitle(title);
            if (StringUtil.isNotNull(dicCode))
                widget.initData(mPresenter.getDictItemsOrTreeItems(dicCode));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sample status is reset after the base teardown, each time this screen is destroyed.
        SampleUtils.resetSampleStatus();
    }

    /**
     * Builds the whole filter form as one ViewInfo, in display order. Each group opens with a
     * DIVIDER_TITLE_TIP_GROUP header, and each field's remark property names its group.
     */
    private ViewInfo buildFilterViewInfo(Context context) {
        AgDictRepository agDictRepository = new AgDictRepository();

        //省份字典
        List<DictItem> provinceDicItems = agDictRepository.getDicItemFromLocal(ProvinceBean.class);
        //省默认值
        String  provinceDefaultVal =sampleTask.getProvince();
        String  cityDefaultVal = sampleTask.getCity();
        String  xzqdmDefaultVal =  sampleTask.getXzqdm();
        String  townDefaultVal =   sampleTask.getTown();
        String  villageDefaultVal =  sampleTask.getVillage();
        // Town and village become read-only when the task already gives them, so the user cannot
        // change them; province, city and county are always built disabled.
        boolean townReadOnly = StringUtil.isNotNull(sampleTask.getTown());
        boolean villageReadOnly = StringUtil.isNotNull(sampleTask.getVillage());

        // One shared DictItem instance is inserted at index 0 of all four measure lists below, so
        // each of those filters shows it as its first option.
        DictItem empty = new DictItem();
        empty.setLabel("空");
        empty.setValue("未填写");
        List<DictItem> yhpc_glcs = agDictRepository.getDictItemByParentTypeCode("yhpc_glcs");
        yhpc_glcs.add(0,empty);
        List<DictItem> yhpc_gccs = agDictRepository.getDictItemByParentTypeCode("yhpc_gccs");
        yhpc_gccs.add(0,empty);
        List<DictItem> yhpc_wfjzcc = agDictRepository.getDictItemByParentTypeCode("yhpc_wfjzcc");
        yhpc_wfjzcc.add(0,empty);
        List<DictItem> yhpc_rymjcslx = agDictRepository.getDictItemByParentTypeCode("yhpc_rymjcslx");
        yhpc_rymjcslx.add(0,empty);
        // relativeElements links province to city, city to xzqdm, xzqdm to town and town to
        // village, forming the area chain whose options onFilterWidgetValueChange refills;
        // maxLimit(1) keeps each level to one choice. subTdxz starts disabled on the yhpc_gytd
        // dictionary, and xhJsry and xhTel start disabled, which are the states resetFilter
        // restores.
        FormBuilder formBuilder = new FormBuilder()
                .addElement(new ElementBuilder("tip_xzqh").widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP").titleTextSize(18).titleTextColor(R.color.agmobile_primary).title("行政区划").build()).build())
                .addElement(new ElementBuilder("province").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "省(市、区)").maxLimit(1).isEnable(false).defaultValue(provinceDefaultVal).initData(provinceDicItems).relativeElements("city").build()).build())
                .addElement(new ElementBuilder("city").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "市(州、盟)").maxLimit(1).isEnable(false).defaultValue(cityDefaultVal).relativeElements("xzqdm").build()).build())
                .addElement(new ElementBuilder("xzqdm").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "县(市、区、旗)").maxLimit(1).isEnable(false).defaultValue(xzqdmDefaultVal).relativeElements("town").build()).build())
                .addElement(new ElementBuilder("town").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "乡(镇、街道)").maxLimit(1).isEnable(!townReadOnly).defaultValue(townDefaultVal).relativeElements("village").build()).build())
                .addElement(new ElementBuilder("village").widget(new WidgetBuilder("NEW_CHECK_BOX").addProperty("title", "村(社区)").defaultValue(villageDefaultVal).isEnable(!villageReadOnly).maxLimit(1).build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_pcxx").widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP").titleTextSize(18).titleTextColor(R.color.agmobile_primary).title("排查信息").build()).build())
                .addElement(new ElementBuilder("fwbh").widget(new WidgetBuilder("textbox").addProperty("title", "普查房屋编号").addProperty("tips", "请输入").addProperty("remark","排查信息").build()).build())
                .addElement(new ElementBuilder("yhfwbh").widget(new WidgetBuilder("textbox").addProperty("title", "自建房安全排查编号").addProperty("tips", "请输入").addProperty("remark","排查信息").build()).build())
                .addElement(new ElementBuilder("dataSourceList").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title",  "房屋来源").initData(LocalDictConfig.getDataSource()).addProperty("remark","排查信息").build()).build())
                .addElement(new ElementBuilder("fwyt").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title",  "房屋用途").addProperty("remark","排查信息").dictTypeCode("yhpc_fwyt").build()).build())
                .addElement(new ElementBuilder("cqr").widget(new WidgetBuilder("textbox").addProperty("title", "产权人(使用人)姓名").addProperty("tips", "请输入").addProperty("remark","排查信息").build()).build())
                .addElement(new ElementBuilder("sfzh").widget(new WidgetBuilder("textbox").addProperty("title", "身份证号").addProperty("tips", "请输入").addProperty("remark","排查信息").build()).build())
                .addElement(new ElementBuilder("address").widget(new WidgetBuilder("textbox").addProperty("title", "建筑地址").addProperty("tips", "请输入").addProperty("remark","排查信息").build()).build())
                .addElement(new ElementBuilder("sfwfjs").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "是否违法建设和违法审批").initData(LocalDictConfig.yesOrNo()).addProperty("remark","排查信息").maxLimit(1).hint("请选择").build()).build())
                .addElement(new ElementBuilder("aqyhcp").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title",  "初步判定").addProperty("remark","排查信息").dictTypeCode("yhpc_aqyhcp").build()).build())
                .addElement(new ElementBuilder("htk").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "是否进行了回头看").addProperty("remark","排查信息").initData(LocalDictConfig.yesOrNo3()).maxLimit(1).build()).build())
                .addElement(new ElementBuilder("htkCpjlyw").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "初判结论是否有误").addProperty("remark","排查信息").initData(LocalDictConfig.yesOrNo3()).maxLimit(1).build()).build())
                .addElement(new ElementBuilder("aqyhcpztList").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title",  "隐患判定情况").addProperty("remark","排查信息").dictTypeCode("yhpc_aqyhcp").build()).build())
                .addElement(new ElementBuilder("tdxz").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title",  "土地性质").addProperty("remark","排查信息").dictTypeCode("yhpc_tdxz").hint("请选择").build()).build())
                .addElement(new ElementBuilder("subTdxz").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title",  "二级土地性质").addProperty("remark","排查信息").dictTypeCode("yhpc_gytd").isEnable(false).build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_jdqk").widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP").titleTextSize(18).titleTextColor(R.color.agmobile_primary).title("鉴定情况").build()).build())
                .addElement(new ElementBuilder("sfaqjd").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "是否安全鉴定").maxLimit(1).initData(LocalDictConfig.yesOrNo()).addProperty("remark","鉴定情况").build()).build())
                .addElement(new ElementBuilder("allJddwmc").widget(new WidgetBuilder("textbox").addProperty("title", "鉴定机构").addProperty("tips", "请输入").addProperty("remark","鉴定情况").build()).build())
                .addElement(new ElementBuilder("allJdr").widget(new WidgetBuilder("textbox").addProperty("title", "鉴定责任人").addProperty("tips", "请输入").addProperty("remark","鉴定情况").build()).build())
                .addElement(new ElementBuilder("fwaqdj").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "鉴定结论").addProperty("remark","鉴定情况").dictTypeCode("yhpc_fwaqdj").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_zzqk").widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP").titleTextSize(18).titleTextColor(R.color.agmobile_primary).title("整治情况").build()).build())
                .addElement(new ElementBuilder("zzstatus").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "整治状态").addProperty("remark","整治情况").initData(LocalDictConfig.getZzStatus2()).build()).build())
                .addElement(new ElementBuilder("renovationType").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "来源").addProperty("remark","整治情况").initData(LocalDictConfig.ly()).maxLimit(1).build()).build())
                .addElement(new ElementBuilder("renovationTypeList").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "新增安全隐患原因").dictTypeCode("yhpc_renovation_type").addProperty("remark","整治情况").maxLimit(1).build()).build())
                .addElement(new ElementBuilder("aqyhcpVer").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "新增安全隐患判定情况").addProperty("remark","整治情况").initData(LocalDictConfig.yhpdqk()).maxLimit(1).build()).build())
                .addElement(new ElementBuilder("glcs").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "管理措施").addProperty("remark","整治情况").initData(yhpc_glcs).build()).build())
                .addElement(new ElementBuilder("gccs").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "工程措施").addProperty("remark","整治情况").initData(yhpc_gccs).build()).build())
                .addElement(new ElementBuilder("allLeaders").widget(new WidgetBuilder("textbox").addProperty("title", "整治负责人").addProperty("tips", "请输入").addProperty("remark","整治情况").build()).build())
                .addElement(new ElementBuilder("aqyhsfkzList").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "安全隐患是否已得到控制").initData(LocalDictConfig.getAqyhsfkzList()).addProperty("remark","整治情况").build()).build())
                .addElement(new ElementBuilder("zzkssj").widget(new WidgetBuilder("YEAR_TIME_INTERVAL").addProperty("title", "整治开始时间").addProperty("remark","整治情况").formatDisplay("yyyy-MM-dd").formatValue("yyyy-MM-dd").defaultValue("").build()).build())
                .addElement(new ElementBuilder("zzjssj").widget(new WidgetBuilder("YEAR_TIME_INTERVAL").addProperty("title", "整治完成时间").addProperty("remark","整治情况").formatDisplay("yyyy-MM-dd").formatValue("yyyy-MM-dd").defaultValue("").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_xhqk").widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP").titleTextSize(18).titleTextColor(R.color.agmobile_primary).title("销号情况").build()).build())
                .addElement(new ElementBuilder("zzwctjsj").widget(new WidgetBuilder("YEAR_TIME_INTERVAL").addProperty("title", "销号申请时间").formatDisplay("yyyy-MM-dd").formatValue("yyyy-MM-dd").defaultValue("").addProperty("remark","销号情况").build()).build())
                .addElement(new ElementBuilder("zzshzt").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "销号审核状态").initData(LocalDictConfig.getXhshzt()).addProperty("remark","销号情况").build()).build())
                .addElement(new ElementBuilder("verifyShsj").widget(new WidgetBuilder("YEAR_TIME_INTERVAL").addProperty("title", "审核时间").addProperty("remark","销号情况").defaultValue("").formatDisplay("yyyy-MM-dd").formatValue("yyyy-MM-dd").build()).build())
                .addElement(new ElementBuilder("finishType").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "销号方式").initData(LocalDictConfig.getXhfs()).addProperty("remark","销号情况").maxLimit(1).build()).build())
                .addElement(new ElementBuilder("xhSfpd").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "是否经技术人员复核判定").maxLimit(1).initData(LocalDictConfig.yesOrNo()).addProperty("remark","销号情况").build()).build())
                .addElement(new ElementBuilder("xhJsry").widget(new WidgetBuilder("textbox").isEnable(false).addProperty("title", "技术人员姓名").addProperty("tips", "请输入").addProperty("remark","销号情况").build()).build())
                .addElement(new ElementBuilder("xhTel").widget(new WidgetBuilder("textbox").isEnable(false).addProperty("title", "联系电话").addProperty("tips", "请输入").addProperty("remark","销号情况").build()).build())
                .addElement(new ElementBuilder("xhSfaqjd").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "整治完成后是否进行了安全鉴定").addProperty("remark","销号情况").maxLimit(1).initData(LocalDictConfig.yesOrNo()).build()).build())
                .addElement(new ElementBuilder("xhSfgxfwxx").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "是否更新房屋信息").addProperty("remark","销号情况").maxLimit(1).initData(LocalDictConfig.yesOrNo()).build()).build())
                .addElement(new ElementBuilder("hideSamped").widget(new WidgetBuilder("NEW_RADIO").addProperty("title", "隐藏不可抽样房屋")
                        .hint("(处于待销号审核、质量修正流程中以及不需要排查的房屋)").build()).build())
                .addDivider()
                .addElement(new ElementBuilder("tip_qt").widget(new WidgetBuilder("DIVIDER_TITLE_TIP_GROUP").titleTextSize(18).title("其他").titleTextColor(R.color.agmobile_primary).build()).build())
                .addElement(new ElementBuilder("pcqk").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "排查情况").addProperty("remark","其他").maxLimit(1).initData(LocalDictConfig.QG_investigation_danger_list()).build()).build())
                .addElement(new ElementBuilder("pcr").widget(new WidgetBuilder("textbox").addProperty("title", "排查人").addProperty("tips", "请输入").addProperty("remark","其他").build()).build())
                .addElement(new ElementBuilder("pcrdh").widget(new WidgetBuilder("textbox").addProperty("title", "联系电话").addProperty("tips", "请输入").addProperty("remark","其他").build()).build())
                .addElement(new ElementBuilder("errorIndex").widget(new WidgetBuilder("NEW_FILTER_MULITI_CHECK").addProperty("title", "逻辑规则异常数据").dictTypeCode("yhpc_select_error_index").addProperty("remark","其他").build()).build());

        // The finished builder becomes the ViewInfo that getViewInfos stores under the first page
        // title.
        return formBuilder.buildAsViewInfo();
    }

}
