/*
 * Supplies the shared behaviour of the danger-record form screens: reading launch arguments,
 * loading record data with edit limits, validating widgets in a strict or a lenient mode, and
 * handling the paired reuse widgets whose keys carry DangerConstant.REUSE_TAG. Subclasses plug in
 * through hooks such as specialValidate, getFiles, checkWidgetLegitimate and the empty set*
 * methods. State stored by setData (setDataMap, htk, zzshzt, isCanNotModify) is read later by
 * startLookBack and by the sample-check save callback. Most methods look widgets up through
 * mFormView's widget map or mFormPresenter, so they need the form to be built first. EventBus
 * registration runs from initArguments to onDestroyView, and build-time events received in that
 * span update buildTime.
 */
package com.ixderio.agmobile.house.danger.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.form.model.Property;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.danger.bean.CqrInfoBean;
import com.ixderio.agmobile.house.danger.bean.DangerIndication;
import com.ixderio.agmobile.house.danger.bean.DangerSubmitSuccessBean;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishAllowedBean;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.utils.DangerItemSelectConfig;
import com.ixderio.agmobile.house.danger.utils.DangerRequiredTagColorUtil;
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.agmobile.house.danger.utils.IndicatorsModifyConfig;
import com.ixderio.agmobile.house.danger.utils.NoNeedSurveyUtil;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.BuildTimeReCallEvent;
import com.ixderio.agmobile.house.uploadfacility.util.HouseEnum;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.NewAGEditField;
import com.ixderio.common.common.form.NewAgFormFragment;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.SfzUtils;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DangerBaseFormFragment extends NewAgFormFragment {

    public String mBuildType;
    protected String mDataId;
    public String mBh;
    public String mFWBh;
    protected String mId;
    protected int mStatus;
    public String mXzqdm;
    public String mInvestigationStatus;
    /**
     * Starts at 101 and is replaced by EXTRA_DANGERTYPE in initArguments; the values 103, 104, 105
     * and 106 change behaviour in changeMotifyStatus, changeNoNeedSurveyOrSfcc and onFormLoaded.
     */
    protected int mDangerType = 101;
    protected String htk;
    //产权人信息
    protected ArrayList<CqrInfoBean> mCqr = new ArrayList<>();
    /**
     * Overwritten on the main thread whenever a BuildTimeReCallEvent arrives while the fragment is
     * registered.
     */
    public String buildTime;//分幢建造时间
    public ArrayList<String> mOnlineFiles = new ArrayList<>();
    protected HouseEnum mHouseEnum;
    protected Integer zzshzt;

    protected boolean initFormData = false;//是否已经填充数据

    /**
     * Shared mutable map owned by this fragment instance; subclasses may read and write it.
     */
    protected HashMap<String,Object> allValues = new HashMap<>();

    public boolean validate(boolean showToast) {
        return validate(showToast, true);
    }

    /**
     * Holds the map most recently passed to setData; the save callback in
     * setChangeHisAndSampleItemInfo falls back to its province, city and xzqdm entries.
     */
    protected Map<String, Object> setDataMap = new HashMap<>();
    /**
     * Keys that startZlglForChecker leaves untouched; any widget whose key is not listed gets
     * disabled there. The double-brace initializer builds a fresh list for each fragment instance.
     */
    protected List<String> ZLGL_ALLOW_FIELD = new ArrayList<String>() {{
        add("zuQg");
        add("luQg");
        add("haoQg");
        add("dongQg");

        add("cqr");
        add("sfzh");
        add("tdxz");
        add("tdxzxflx");
        add("qttdxzxflx");
        add("szqy");
        add("csjcqlx");
        add("qtszqy");
        add("rymjcslx");
        add("qtrymjcslx");

        add("cs");
        add("dcmj");
        add("buildTime");

        add("bz");
        add("bxypcyy");
        add("pcqk");


        add("modifyReason");
        add("modifyExplain");

        add("sjfs");
        add("sgdw");
        add("qtsgdw");
        add("jglx");
        add("qtjglx");
        add("subJglx");
        add("sfgkj");
        add("gkjcs");
        add("gkjnr");
        add("qtgkjnr");
        add("sfzx");
        add("zxsfkbztjg");
        add("xzqksx");
        add("jyxkhy");
        add("sfwfjs");
        add("wfjsqk");
        add("wfspqk");
        add("wfjscc");
        add("qtwfjscc");
        add("photofile");
        add("qtbxypcyy");
    }};

    public void setStatus(int status) {
        mStatus = status;
    }

    protected void startZlglForChecker() {
        // Only disables widgets and never re-enables them, so allowed keys keep whatever enabled
        // state they already had, and calling this twice has no further effect.
        for (String key : mFormView.getWidgetMap().keySet()) {
            if (!ZLGL_ALLOW_FIELD.contains(key)) {
                mFormView.getWidgetMap().get(key).setEnable(false);
            }
        }
    }

    /**
     * @param checkRequired 是否校验必填项
     * @param showToast 校验失败时是否滚动到该控件并给出提示
     */
    public boolean validate(boolean checkRequired, boolean showToast) {
        // Strict mode: widgets are checked in the widget map's iteration order, and the first
        // failure scrolls to the widget and ends validation. A failing widget only counts if the
        // scroll view exists and the widget is visible, enabled and required; hidden or optional
        // widgets that fail are passed over.
        if (checkRequired) {
            for (BaseFormWidget widget : mFormView.getWidgetMap().values()) {
                // specialValidate lets a subclass decide first: 1 skips this widget, 2 fails the
                // whole form at once, and 0 falls through to the normal checks below.
                int validateFlag = specialValidate(true, widget);
                if (validateFlag == 1) {
                    continue;
                } else if (validateFlag == 2) {
                    if (mScrollView != null && widget.isVisible()) {
                        mScrollView.scrollTo(0, widget.getView().getTop());
                    }
                    return false;
                }
                String title = widget.getElement().getWidget().getStringProperty("title");
                boolean validate = widget.validate();
                // checkEmptyByType covers the empty case, while widget.validate() covers content
                // rules; the two results choose which toast is shown.
                boolean firstPartValidate = checkEmptyByType(widget);
                if ((!validate || !firstPartValidate) && mScrollView != null && widget.isVisible() && widget.isEnable() && widget.isRequired()) {
                    if (showToast) {
                        mScrollView.scrollTo(0, widget.getView().getTop());
                        String newtitle = title;
                        // The two second-level land-nature options are reported under the shared
                        // label 二级土地性质, so the toast names the field group rather than one option.
                        newtitle = StringUtil.isTwoStringEqual("国有土地", title) || StringUtil.isTwoStringEqual("集体土地", title) ? "二级土地性质" : title;
                        // Shows "输入不合法" only when the value is non-empty but invalid. If it is
                        // both empty and invalid, only the "不能为空" toast below appears. Both toasts
                        // are suppressed for the 现场调查情况 and 不需要调查 widgets, although validation
                        // still fails for them.
                        if (!validate && firstPartValidate && !TextUtils.equals("现场调查情况", title) && !TextUtils.equals("不需要调查", title)) {
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), newtitle + "输入不合法");
                        }
                        if (!firstPartValidate && !TextUtils.equals("现场调查情况", title) && !TextUtils.equals("不需要调查", title)) {
                            // A widget without a title is reported as 必填项, giving "必填项不能为空".
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), (StringUtil.isNull(newtitle) ? "必填项" : newtitle) + "不能为空");
                        }

                    }
                    return false;
                }
            }
        } else {
            // Lenient mode: visibility, enabled state and the required flag are ignored, so any
            // widget whose validate() fails stops the check, and the form scrolls to it without a
            // toast.
            for (BaseFormWidget widget : mFormView.getWidgetMap().values()) {
                List<Property> properties = widget.getElement().getWidget().getProperties();
                String value = properties.get(0).getValue();
                int validateFlag = specialValidate(false, widget);
                if (validateFlag == 1) {
                    continue;
                } else if (validateFlag == 2) {
                    if (mScrollView != null && widget.isVisible()) {
                        mScrollView.scrollTo(0, widget.getView().getTop());
                    }
                    return false;
                }
                if (!widget.validate()) {
                    mScrollView.scrollTo(0, widget.getView().getTop());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 返回0，表示正常验证此控件；
     * 返回1，表示直接通过此控件的验证；
     * 返回2，表示停止验证，验证失败。
     *
     * @param widget
     */
    protected int specialValidate(boolean toastCountDone, BaseFormWidget widget) {
        // Default lets every widget go through normal validation; subclasses override it to skip
        // widgets or force a failure.
        return 0;
    }

    public boolean isNoNeedInvestigate() {
        // Default answers; subclasses that support the no-need-to-investigate and scene flows
        // override these three methods.
        return true;
    }


    public boolean isSceneExist() {
        return false;
    }

    public boolean noNeedToInvestigateValidate(boolean showToast) {
        return true;
    }

    //是否已被复用校验
    public boolean isReuse(BaseFormWidget baseFormWidget) {
        // Delegates to DangerUtils, which reads the reuse checkbox state of the given widget.
        return DangerUtils.isWidgetReuseChecked(baseFormWidget);
    }

    public boolean reuseValidate(BaseFormWidget baseFormWidget) {
        // Returns true only when the widget's key carries REUSE_TAG, the origin widget (same key
        // with the tag removed) exists and is not itself reuse-checked, and the origin holds a
        // non-empty value equal to this widget's value. Example: origin "cs" = "3" and the reuse
        // widget = "3" gives true; an empty origin gives false.
        String key = baseFormWidget.getElement().getElementCode();
        if (!key.contains(DangerConstant.REUSE_TAG)) return false;
        String originKey = key.replace(DangerConstant.REUSE_TAG, "");
        BaseFormWidget originWidget = mFormPresenter.getWidget(originKey);
        if (originWidget == null) {
            return false;
        } else {
            if (DangerUtils.isWidgetReuseChecked(originWidget)) {//当前复用项选择了“是”，即为已被复用
                return false;
            } else if (StringUtil.isNull((String) originWidget.getValue())) {//复用那项的信息为空，当前复用项默认为没有被复用
                return false;
            } else {
                //复用那项的信息和当前相等时返回true
                return StringUtil.isTwoStringEqual((String) originWidget.getValue(), (String) baseFormWidget.getValue());
            }
        }
    }

    public HashMap<String, ArrayList<FileBean>> getAllFiles() {
        // Returns the presenter's collected files keyed by widget, unlike getFiles below, which
        // subclasses override and which returns null by default.
        return mFormPresenter.getFiles();
    }

    public HashMap<String, List<? extends FileBean>> getFiles() {
        return null;
    }

    /**
     * Empty hooks for subclasses that accept pictures, files, coordinates or a house type from the
     * host.
     */
    public void setPic(ArrayList<FileBean> list) {
    }

    public void setFile(ArrayList<FileBean> list) {

    }

    public void setPcCoor(String coor){

    }

    public void setFwlx(String fwlx) {
    }

    @Override
    protected void initArguments() {
        // Form state defaults to 1 and danger type to 101 when the arguments lack them;
        // getArguments() must be non-null here.
        mFormState = getArguments().getInt("EXTRA_FORM_STATE", 1);
        mBh = getArguments().getString("bh");
        mId = getArguments().getString("ID");
        mDataId = getArguments().getString("EXTRA_SAMP_DATAID");
        mBuildType = getArguments().getString("EXTRA_APPEAR_DETAIL_BUILDTYPE");
        mDangerType = getArguments().getInt("EXTRA_DANGERTYPE", 101);
        // The isRegistered guard keeps repeated initArguments calls from registering twice, which
        // EventBus rejects; onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    public void setData(Map<String, Object> map, boolean isCanNotModify) {
        // Marks the form as not yet filled, so code checking initFormData treats the next fill as
        // fresh.
        initFormData = false;
        setDataMap = map;
        // A missing htk key becomes the text "null" through String.valueOf, which startLookBack
        // treats the same as any value other than "1".
        this.htk = String.valueOf(setDataMap.get("htk"));
        this.zzshzt = NumberUtils.toInteger(String.valueOf(setDataMap.get("zzshzt")));
        this.isCanNotModify = isCanNotModify;
        // Only in the locked mode is each widget given its stored value and the whole map, so it
        // can apply selection limits. The global indicator-modify switch chooses
        // IndicatorsModifyConfig over DangerItemSelectConfig. mFormView must already hold its
        // widgets, or nothing is configured.
        if (isCanNotModify){//不可修改跳过初始默认值
            for (Map.Entry<String,BaseFormWidget> entry:mFormView.getWidgetMap().entrySet()){
                if (entry.getValue() == null) continue;
                if (HouseUrlManager.isIndicatorsModifyEnabled) {
                    new IndicatorsModifyConfig().setIndicatorsModify(entry.getValue(), entry.getKey(), setDataMap.get(entry.getKey()), setDataMap);
                } else {
                    DangerItemSelectConfig.setUnCancelSelectItems(entry.getValue(), entry.getKey(), setDataMap.get(entry.getKey()), setDataMap);
                }
            }
        }
    }

    /**
     * Set by setData; subclasses read it to decide whether selections can be cleared.
     */
    protected boolean isCanNotModify;//不可取消选择设置

    protected void submitSuccsse(DangerSubmitSuccessBean bean) {
    }

    /**
     * Keys hidden by the last changeNoNeedSurveyOrSfcc(false) call, so the matching show call can
     * restore exactly those widgets.
     */
    ArrayList<String> hiddenNoNeedSurveyKeys = new ArrayList<>();

    public void changeNoNeedSurveyOrSfcc(boolean show) {
        // Showing restores only the widgets recorded at hide time; widgets already hidden before
        // then stay hidden. The list is not cleared here, so showing again re-shows the same set.
        if (show) {
            for (String key : hiddenNoNeedSurveyKeys) {
                setWidgetVisible(key, true);
            }
        } else {
            // Hiding clears the previous record, then hides every currently visible widget that is
            // not in the no-need-survey list; danger type 104 selects a different list.
            hiddenNoNeedSurveyKeys.clear();
            for (Map.Entry<String, BaseFormWidget> entry : mFormView.getWidgetMap().entrySet()) {
                if (!NoNeedSurveyUtil.getNoNeedSurveyItem(mDangerType == 104).contains(entry.getKey())
                        && entry.getValue().getView().getVisibility() == View.VISIBLE) {
                    setWidgetVisible(entry.getKey(), false);
                    hiddenNoNeedSurveyKeys.add(entry.getKey());
                }
            }
            // Runs after the bulk hide so the three modify widgets end up with the visibility
            // changeMotifyStatus decides, not the one set by the loop above.
            changeMotifyStatus();
        }
    }

    /********
     *  控制隐患点信息修改的可视状态
     ********/
    public void changeMotifyStatus() {
           // The modify tip, reason and explanation widgets are shown only for danger types 103 or
           // 106 with mStatus 2; any other combination hides all three.
           if((mDangerType == 103 || mDangerType == 106) && mStatus == 2 ){
               mFormPresenter.setWidgetVisible("tip_modify",true);
               mFormPresenter.setWidgetVisible("modifyReason",true);
               mFormPresenter.setWidgetVisible("modifyExplain",true);
           }else{
               mFormPresenter.setWidgetVisible("tip_modify",false);
               mFormPresenter.setWidgetVisible("modifyReason",false);
               mFormPresenter.setWidgetVisible("modifyExplain",false);
           }
    }

    /**
     * 检查该表单中的控件是否存在不合法的地方，默认返回null
     */
    protected ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        // Default reports no problems; subclasses return tips for widgets whose content breaks
        // form rules.
        return null;
    }

    protected void resetTownAndVillage(Map<String, Object> map) {
        // Needs all four widgets (town, village and their reuse-tagged twins) to exist; a missing
        // one ends in a NullPointerException at getView().
        String town = (String) map.get("town");
        String village = (String) map.get("village");
        String reuseTown = (String) map.get(DangerConstant.REUSE_TAG + "town");
        String reuseVillage = (String) map.get(DangerConstant.REUSE_TAG + "village");
        NewAGMultiCheck townCheck = (NewAGMultiCheck) mFormPresenter.getWidget("town").getView();
        NewAGMultiCheck townReuseCheck = (NewAGMultiCheck) mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "town").getView();
        NewAGMultiCheck villageCheck = (NewAGMultiCheck) mFormPresenter.getWidget("village").getView();
        NewAGMultiCheck villageReuseCheck = (NewAGMultiCheck) mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "village").getView();

        // An empty town or village in the data reloads the reuse twin's options from the parent
        // region before any value is applied.
        if (StringUtil.isNull(town)) resetTown();
        if (StringUtil.isNull(village)) resetVillage();

        // Only when the original widget is not reuse-checked does the reuse twin get its own
        // value. Its options are loaded first if it has none, so the value can match an option.
        if (!townCheck.isReuseChecked()) {
            if (townReuseCheck.getDicData() == null) resetTown();
            townReuseCheck.setValue(reuseTown);
        }
        if (!villageCheck.isReuseChecked()) {
            if (villageReuseCheck.getDicData() == null) resetVillage();
            villageReuseCheck.setValue(reuseVillage);
        }
    }

    protected void resetTown() {
        // Loads the reuse-tagged town widget's options from the children of the county that
        // matches the current xzqdm value; nothing changes if that widget or the dictionary entry
        // is missing.
        BaseFormWidget parent = mFormPresenter.getWidget("xzqdm");
        XzqdmBean xzqdmBean = new AgDictRepository().getXzqdmByValue((String) parent.getValue());
        BaseFormWidget child = mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "town");
        if (child != null && xzqdmBean != null) {
            child.initData(xzqdmBean.getChildren());
        }
    }

    protected void resetVillage() {
        // Same as resetTown one level down: the current town value selects the dictionary entry
        // whose children become the reuse-tagged village options.
        BaseFormWidget parent = mFormPresenter.getWidget("town");
        TownBean townbean = new AgDictRepository().getTownByValue((String) parent.getValue());
        BaseFormWidget child = mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "village");
        if (child != null && townbean != null) {
            child.initData(townbean.getChildren());
        }
    }


    public void showMultiplexingIcon(String xzqdm, String investigationStatus) {
        // An empty xzqdm keeps the earlier mXzqdm, while the investigation status is always
        // replaced. The icons get the flag true only when that status equals "0".
        if (StringUtil.isNotNull(xzqdm)) {
            mXzqdm = xzqdm;
        }
        mInvestigationStatus = investigationStatus;
        DangerUtils.showMultiplexingIcon(mFormView, mHouseEnum, mXzqdm, StringUtil.isTwoStringEqual("0", mInvestigationStatus));
    }

    public void setReuse(List<DangerIndication> indicationsList) {
        // Each indication sets the origin widget's reuse check to true when getIsSame() is "1";
        // indications lacking either the origin or the reuse-tagged widget are skipped.
        for (DangerIndication indication : indicationsList) {
            BaseFormWidget originWidget = mFormPresenter.getWidget(indication.getColumnKey());
            BaseFormWidget reuseWidget = mFormPresenter.getWidget(DangerConstant.REUSE_TAG + indication.getColumnKey());
            if (originWidget == null || reuseWidget == null) {
                continue;
            } else {
                DangerUtils.setWidgetReuseCheck(originWidget, StringUtil.isTwoStringEqual("1", indication.getIsSame()));
            }
        }
    }

    public void setAutoField(List<String> autoFields) {
        for (String field : autoFields) {
            // Every listed field is disabled; names without a widget are handled by
            // setWidgetEnable.
            setWidgetEnable(field, false);
        }
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        FragmentActivity fragmentActivity = getActivity();
        // Tells a DangerFormActivity host that the form is ready; other hosts are not notified.
        if (fragmentActivity instanceof DangerFormActivity) {
            ((DangerFormActivity) fragmentActivity).formReadly();
        }
        // Required-tag colouring is applied to every danger type except 104 and 105.
        if (mDangerType != 105&&mDangerType != 104) DangerRequiredTagColorUtil.setRequiredTagColor(mFormView);
        btn_container.setVisibility(View.GONE);
    }


    public void showDangerChangeHis(Map<String, Object> map) {
        //证件号码，身份证加密显示
        if (map.containsKey("sfzh")) {
            // Masks only the ids before the "<o>" marker and keeps the text after it unchanged.
            // Example: "A,B<o>C" splits into "A,B" and "C", A and B are each masked by
            // SfzUtils.getEncrySfzh, and the result is masked A, masked B, then "<o>C".
            String sfzh = String.valueOf(map.get("sfzh"));
            if (StringUtil.isNotNull(sfzh) && sfzh.contains("<o>")) {
                StringBuilder sfzhBuilder = new StringBuilder();
                // The limit of -1 keeps a trailing empty piece, so index 1 exists even when
                // nothing follows the marker.
                String[] beforeafterSfzh = sfzh.split("<o>", -1);
                if (StringUtil.isNotNull(beforeafterSfzh[0])) {
                    String[] beforeSfzh = beforeafterSfzh[0].split(",");
                    for (int index = 0; index < beforeSfzh.length; index++) {
                        if (index != 0) {
                            sfzhBuilder.append(",");
                        }
                        sfzhBuilder.append(SfzUtils.getEncrySfzh(beforeSfzh[index]));
                    }
                }
                sfzhBuilder.append("<o>").append(beforeafterSfzh[1]);
                map.put("sfzh", sfzhBuilder.toString());
            }
        }
        // Passes the now-masked map with the 修改前 and 修改时间 labels for SampleUtils to show as change
        // history.
        SampleUtils.setChangeHis(map, mFormView, "修改前", "修改时间");
    }

    /**
     * Delivered on the main thread, so buildTime is written on the same thread that reads the
     * form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuildTimeEvent(BuildTimeReCallEvent event) {
        if (event != null) {
            buildTime = event.getBuilfTime();
        }
    }

    public void setHouseEnum(HouseEnum houseEnum) {
        mHouseEnum = houseEnum;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sets the widget's reuse check to value and passes disenable to DangerUtils as its enabled
     * flag; unknown keys are ignored.
     */
    protected void setWiggetReuse(String key, boolean value, boolean disenable) {
        BaseFormWidget widget = mFormPresenter.getWidget(key);
        if (widget == null) return;
        DangerUtils.setWidgetReuseCheck(widget, value);
        DangerUtils.setWidgetReuseEnabled(widget, disenable);
    }


    //重点隐患提交获取复用数据的列表
    public List<Map<String, String>> getReuseData(Map<String, String> formValues, boolean isXiaJi, String yhpcId) {
        // Each reuse-tagged key yields one entry for its origin key, carrying the origin's value
        // from formValues. Keys whose origin widget is missing produce no entry.
        List<Map<String, String>> reuseList = new ArrayList<>();
        // Reset to "1" for each entry, then replaced by the reuse check state when the origin view
        // is one of the three reuse-capable widget types; other view types always report "1".
        String isSame;
        // "2" for the lower level and "1" for the upper level, as the per-entry comment notes.
        String pczt = isXiaJi ? "2" : "1";
        for (String key : formValues.keySet()) {
            if (key.contains(DangerConstant.REUSE_TAG)) {
                Map<String, String> childMap = new HashMap<>();
                childMap.put("columnKey", key.replace(DangerConstant.REUSE_TAG, ""));                   //columnkey 指标对应的key，不带复用前缀
                childMap.put("columnValue", formValues.get(key.replace(DangerConstant.REUSE_TAG, "")));   //columnvalue 指标对应的值
                childMap.put("pczt", pczt);      //状态，1为上级，2为下级
                childMap.put("yhpcId", yhpcId);
                BaseFormWidget widget = mFormPresenter.getWidget(key.replace(DangerConstant.REUSE_TAG, ""));
                if (widget != null) {
                    isSame = "1";
                    // The three checks are separate ifs rather than else-ifs, but a view matches
                    // at most one of these types, so at most one of them applies.
                    if (widget.getView() instanceof NewAGMultiCheck) {
                        isSame = ((NewAGMultiCheck) widget.getView()).isReuseChecked() ? "1" : "0";
                    }
                    if (widget.getView() instanceof TagAGEditText) {
                        isSame = ((TagAGEditText) widget.getView()).isReuseChecked() ? "1" : "0";
                    }
                    if (widget.getView() instanceof YearTimePicker) {
                        isSame = ((YearTimePicker) widget.getView()).isReuseChecked() ? "1" : "0";
                    }
                    childMap.put("isSame", isSame);          //是否相同
                    reuseList.add(childMap);
                }
            }
        }
        return reuseList;
    }

    protected void setMultiCheckSingleClick(String key, boolean disenable) {
        // Only NewAGMultiCheck views are affected; other widget types and unknown keys are left as
        // they are.
        BaseFormWidget widget = mFormPresenter.getWidget(key);
        if (widget == null) return;
        if (widget.getView() instanceof NewAGMultiCheck) {
            ((NewAGMultiCheck) widget.getView()).setDismissWhenSingleSelection(disenable);
        }
    }

    public void startLookBack() {
        // Reopens editing unless htk is "1"; a null htk has already become "null" in setData and
        // so allows editing.
        if (!StringUtil.isTwoStringEqual("1", htk)) reEdit(true);
    }

    protected RenovationFinishAllowedBean mRenovationFinishAllowedBean;
    public void setRenovationFinishAllowedBean(RenovationFinishAllowedBean renovationFinishAllowedBean){
        mRenovationFinishAllowedBean = renovationFinishAllowedBean;
    }

    public void startChange(){
        // Unlike startLookBack, reopens editing without checking htk.
        reEdit(true);
    }

    /**
     * 根据拍摄情况设置部分字段是否显示必填背景
     */
    public void setRequiredByPcqk(boolean isPcqkNotOk) {
        // Flipped so the required marker shows when the argument is false. Passing true (the case
        // with no photo) hides the marker on every listed field that exists.
        isPcqkNotOk = !isPcqkNotOk;
        String[] array = new String[]{
                "cqr",
                "sfzh",
                "fwyt",
                "subFwyt",
                "jzgn",
                "qtjzgn",
                "tdxz",
                "tdxzxflx",
                "qttdxzxflx",
                "szqy",
                "csjcqlx",
                "qtszqy",
                "qtrymjcslx",
                "cs",
                "dcmj",
                "buildTime",
                "sjfs",
                "sgdw",
                "qtsgdw",
                "jglx",
                "qtjglx",
                "subJglx",
                "sfgkj",
                "gkjcs",
                "gkjnr",
                "qtgkjnr",
                "sfzx",
                "zxsfkbztjg",
                "xzqksx",
                "jyxkhy",
                "sfwfjs",
                "wfjsqk",
                "wfspqk",
                "bxss",
                "bxssbw",
                "qtbxssbw",
                "aqyhcp",
        };

        //未拍无图情况下部分字段不需要必填
        for (String str : array) {
            BaseFormWidget widget = mFormPresenter.getWidget(str);
            if (widget != null) {
                widget.setRequiredVisiable(isPcqkNotOk);
            }
        }
    }

    public String getXzqh() {
        // Joins the five region labels with single spaces, from province down to village. A
        // missing widget or a view of another type throws, and the method then returns an empty
        // string.
        try {
            NewAGMultiCheck province = (NewAGMultiCheck) mFormPresenter.getWidget("province").getView();//省
            NewAGMultiCheck city = (NewAGMultiCheck) mFormPresenter.getWidget("city").getView(); //市
            NewAGMultiCheck xzqdm = (NewAGMultiCheck) mFormPresenter.getWidget("xzqdm").getView(); //县
            NewAGMultiCheck town = (NewAGMultiCheck) mFormPresenter.getWidget("town").getView(); //乡
            NewAGMultiCheck village = (NewAGMultiCheck) mFormPresenter.getWidget("village").getView(); //村
            return province.getLabel() + " " + city.getLabel() + " " + xzqdm.getLabel() + " " + town.getLabel() + " " + village.getLabel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getAddress() {
        try {
            // Each non-empty part gets its unit suffix. Example: zuQg "3", luQg "", haoQg "12",
            // dongQg "" gives "3组12号". A missing widget, a null value or a non-String value
            // throws, and the catch returns "".
            return mFormPresenter.getWidget("zuQg").getValue().toString() + (StringUtil.isNull((String) mFormPresenter.getWidget("zuQg").getValue()) ? "" : "组") +
                    mFormPresenter.getWidget("luQg").getValue().toString() + (StringUtil.isNull((String) mFormPresenter.getWidget("luQg").getValue()) ? "" : "路") +
                    mFormPresenter.getWidget("haoQg").getValue().toString() + (StringUtil.isNull((String) mFormPresenter.getWidget("haoQg").getValue()) ? "" : "号") +
                    mFormPresenter.getWidget("dongQg").getValue().toString() + (StringUtil.isNull((String) mFormPresenter.getWidget("dongQg").getValue()) ? "" : "栋");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    public String getZbnr(String key){
        // Selection widgets give their display label and text or year widgets give their value; a
        // null value becomes the text "null". Unknown keys and other widget types give "".
        BaseFormWidget widget = mFormPresenter.getWidget(key);
        if (widget == null)return "";
        if (widget.getView() instanceof NewAGMultiCheck){
            return  ((NewAGMultiCheck) widget.getView()).getLabel();
        }else if (widget.getView() instanceof ClassificationCheckView){
            return  ((ClassificationCheckView) widget.getView()).getLabel();
        }else if (widget.getView() instanceof TagAGEditText ||
                widget.getView() instanceof NewAGEditField ||
                widget.getView() instanceof YearTimePicker){
            return String.valueOf(widget.getValue());
        }
        return "";
    }

    public String getCqr(){
        // Each owner becomes name, space, masked id, with commas between owners. Example: two
        // owners give "N1 E1,N2 E2"; an empty mCqr gives "".
        StringBuilder cqrBuilder = new StringBuilder();
        for (int x = 0; x<mCqr.size(); x++) {
            CqrInfoBean cqrPerson = mCqr.get(x);
            cqrBuilder.append(cqrPerson.getName() + " " + cqrPerson.getEncrySfzh());
            if (x != mCqr.size() - 1) {
                cqrBuilder.append(",");
            }
        }
        return cqrBuilder.toString();
    }

    public void setChangeHisAndSampleItemInfo(boolean isUseHisData, Map<String, Object> historyResidentGroup, Map<String, SampleItemInfoPopUpBean> sampleGroup, String wdbs, String taskBatch) {
        // Collects display texts for the composite region, address and owner items, adding each
        // one only when non-empty, so SampleUtils can show them for items without a single widget
        // value.
        Map<String, String> ybqkItemname = new HashMap<>();
        String value = getXzqh();
        if (StringUtil.isNotNull(value)) ybqkItemname.put("xzqh", value);
        value = getAddress();
        if (StringUtil.isNotNull(value)) ybqkItemname.put("jzdz", value);
        value = getCqr();
        if (StringUtil.isNotNull(value)) ybqkItemname.put("cqr", value);

        SampleUtils.setChangeHisAndSampleItemInfo(ObjectType.DANGER, false, isUseHisData, true, historyResidentGroup, sampleGroup, mFormView, wdbs, ybqkItemname,
                //监听核查结果保存
                new SampleItemInfoPopUp.ISampleItemInfoPopUpClick() {
                    @Override
                    public void clickSure(SampleItemInfoPopUpBean result) {
                        // The dialog is non-cancellable and is dismissed in both the success and
                        // the error branch of the subscription below.
                        ProgressDialogUtil.showProgressDialog(getActivity(), false);
                        DangerSampleRepository repository = new DangerSampleRepository();
                        // Any region field missing from the result falls back to the matching
                        // setDataMap entry when that entry is non-null; otherwise the empty result
                        // value is sent.
                        String province = StringUtil.isNull(result.getProvince()) && setDataMap.get("province") != null ? setDataMap.get("province").toString() : result.getProvince();
                        String city = StringUtil.isNull(result.getCity()) && setDataMap.get("city") != null ? setDataMap.get("city").toString() : result.getCity();
                        String xzqdm = StringUtil.isNull(result.getXzqdm()) && setDataMap.get("xzqdm") != null ? setDataMap.get("xzqdm").toString() : result.getXzqdm();
                        // An empty ministerial level falls back to the logged-in user's org rank
                        // in UserConstant.
                        String orgRank = StringUtil.isNull(result.getMinisterialLevel()) ? UserConstant.orgRank : result.getMinisterialLevel();
                        // The current form value of the checked item is sent with the result. The
                        // three composite keys xzqh, jzdz and cqr override it with their joined
                        // texts, and cqr also gets a fixed Chinese column name.
                        String lxdm = getZbnr(result.getKey());
                        if (StringUtil.isTwoStringEqual(result.getKey(), "xzqh")){
                            lxdm = getXzqh();
                        }
                        if (StringUtil.isTwoStringEqual(result.getKey(), "jzdz")) {
                            lxdm = getAddress();
                        }
                        if (StringUtil.isTwoStringEqual(result.getKey(), "cqr")){
                            result.setColumnKeyCh("产权人(使用人)信息");
                            lxdm = getCqr();
                        }
                        // The save uses the shared SampleUtils.SampleTaskID together with this
                        // form's mId and mDataId, and its result is handled on the main thread so
                        // toasts and the dialog can be touched.
                        Disposable disposable = repository.saveVerificationResults(SampleUtils.SampleTaskID, mId, mDataId,
                                result.getKey(), result.getColumnKeyCh(), result.getResult(), result.getErrorMsg(), taskBatch, orgRank, province, city, xzqdm, lxdm,
                                result.getColumnNewData(), result.getColumnNewQtData(), result.getColumnNewData2())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        apiResult -> {
                                            if (ProgressDialogUtil.isShowing()) ProgressDialogUtil.dismissProgressDialog();
                                            if (apiResult == null || !apiResult.isSuccess()) {
                                                ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败:" + (apiResult != null && apiResult.getMessage() != null ? apiResult.getMessage() : "请重试"));
                                            } else {
                                                // Only a successful save records the result in the
                                                // caller's sampleGroup under its key, so later
                                                // lookups in that map see the new result.
                                                if (sampleGroup != null) sampleGroup.put(result.getKey(), result);
                                            }
                                        },
                                        throwable -> {
                                            throwable.printStackTrace();
                                            if (ProgressDialogUtil.isShowing()) ProgressDialogUtil.dismissProgressDialog();
                                            ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败，请调整网络返回重试");
                                        }
                                );
                        // Kept in compositeDisposable with the fragment's other subscriptions, so
                        // the callback can be dropped together with them.
                        compositeDisposable.add(disposable);
                    }
                });
    }

    protected void changeDicCode(String oldDicCode,String newDicCode,String title){
        // The widget is found by its old dictionary code used as its form key. A non-empty title
        // replaces the label, and a non-empty new code reloads its options from the presenter's
        // dictionary or tree items; empty arguments leave that part unchanged.
        BaseFormWidget widget = mFormView.getWidgetMap().get(oldDicCode);
        if (widget!=null){
            if (StringUtil.isNotNull(title)) widget.setTitle(title);
            if (StringUtil.isNotNull(newDicCode)) widget.initData(mFormPresenter.getDictItemsOrTreeItems(newDicCode));
        }
    }
}
