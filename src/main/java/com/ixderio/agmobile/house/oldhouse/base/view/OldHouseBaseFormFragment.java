/*
 * Base fragment for the house form pages. It holds record identifiers read from the fragment
 * arguments, validates its form widgets, and restricts widgets when loaded data must not be
 * changed. validate runs the specialValidate hook on each widget before commonValidate, so
 * subclasses can skip or fail single widgets. The town and village helpers refill the REUSE_TAG
 * widgets' dictionary lists from AgDictRepository, going from the xzqdm widget's value to its
 * towns and from the town value to its villages. Several public methods are empty or fixed-result
 * hooks for subclasses to override.
 */
package com.ixderio.agmobile.house.oldhouse.base.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.utils.DangerItemSelectConfig;
import com.ixderio.agmobile.house.danger.utils.DangerUtils;
import com.ixderio.agmobile.house.danger.utils.IndicatorsModifyConfig;
import com.ixderio.agmobile.house.danger.view.DangerFormActivity;
import com.ixderio.agmobile.house.uploadfacility.util.HouseEnum;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.form.NewAgFormFragment;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 危旧房表单的基类
 */

public abstract class OldHouseBaseFormFragment extends NewAgFormFragment {
    protected Button btn_his, btn_edit;
    protected String mId;
    protected int mStatus;
    public String mXzqdm; // 行政区代码
    public String mBh;//编号
    public String mBuildType;
    /**
     * Set by setData; tells subclasses that the loaded record's existing choices are restricted.
     */
    protected boolean isCanNotModify;
    public String mInvestigationStatus;
    /**
     * Reset to false on every setData call.
     */
    protected boolean initFormData = false;
    protected HouseEnum mHouseEnum;
    public String mFWBh;//房屋编号

    public void setStatus(int status) {
        mStatus = status;
    }


    /**
     * Same as the two-argument form with scrolling to the failing widget turned on.
     */
    public boolean validate(boolean checkRequired) {
        return validate(checkRequired,true);
    }

    /**
     * Returns at the first failing widget, so only one problem is reported per call. A special
     * failure scrolls whenever the widget is visible, even if it is disabled or scrollToInvalid is
     * false. A common failure scrolls only for a visible, enabled widget when scrollToInvalid is
     * true. Nothing scrolls without mScrollView.
     */
    public boolean validate(boolean checkRequired,boolean scrollToInvalid) {
        for (BaseFormWidget widget : mFormView.getWidgetMap().values()) {
            // 0：继续通用校验，1：跳过该控件，2：校验失败
            int result = specialValidate(true, widget);
            if (result == 2) {
                if (mScrollView!=null && widget.isVisible()){
                    int y = widget.getView().getTop();
                    mScrollView.scrollTo(0, y);
                }
                return false;
            } else if (result == 1) {
                continue;
            }
            if (!commonValidate(checkRequired, widget, widget.getElement().getWidget().getStringProperty("title"))) {
                if (mScrollView!=null && widget.isVisible() && widget.isEnable() && scrollToInvalid){
                    int y = widget.getView().getTop();
                    mScrollView.scrollTo(0, y);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * The default hooks return fixed results for any input; subclasses override them to apply
     * their own rules.
     */
    public boolean noNeedToInvestigateValidate(boolean checkRequired) {
        return true;
    }

    public boolean isNoNeedInvestigate() {
        return true;
    }

    public boolean isSceneExist() {
        return false;
    }

    /**
     * The strict path applies only when checkRequired is true and the widget is both required and
     * visible. On that path, widget.validate and checkEmptyByType must both pass, and a failure
     * shows a toast with the field title, line breaks removed. On any other path, widget.validate
     * alone decides and no toast is shown.
     */
    public boolean commonValidate(boolean checkRequired, BaseFormWidget widget, String name) {
        if (checkRequired && widget.isRequired() && widget.isVisible()) {
            boolean validateRequired = widget.validate();
            boolean validateType = checkEmptyByType(widget);
            if (validateRequired && validateType) {
                return true;
            } else {
                ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), name.replace("\n", "") + "为空或填写规则错误");
                return false;
            }
        } else {
            return widget.validate();
        }
    }

    /**
     * Returning 0 by default lets every widget go through commonValidate.
     */
    protected int specialValidate(boolean checkRequired, BaseFormWidget widget) {
        return 0;
    }

    public HashMap<String, ArrayList<FileBean>> getAllFiles() {
        return mFormPresenter.getFiles();
    }

    /**
     * Both defaults return null, so callers must handle null when a subclass does not override
     * them.
     */
    public ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        return null;
    }

    public HashMap<String, List<? extends FileBean>> getFiles() {
        return null;
    }

    /**
     * These setters are empty by default; a page that does not override them ignores the value.
     */
    public void setPic(ArrayList<FileBean> fileBeans) {

    }

    public void setFile(ArrayList<FileBean> fileBeans) {

    }

    public void setFwlx(String mFwlx) {

    }

    public void setPcCoor(String coor) {

    }

    @Override
    protected void initArguments() {
        // The form state falls back to 1 when the argument is missing; the string fields become
        // null when absent. getArguments must be non-null, so the fragment has to be created with
        // a Bundle.
        mFormState = getArguments().getInt("EXTRA_FORM_STATE", 1);
        mBh = getArguments().getString("bh");
        mId = getArguments().getString("ID");
        mBuildType = getArguments().getString("EXTRA_APPEAR_DETAIL_BUILDTYPE");
    }

    /**
     * The map is kept in setDataMap. When isCanNotModify is true, each non-null widget is passed
     * with its key, its value from dataMap and the whole map to one of two configs. The global
     * HouseUrlManager.isIndicatorsModifyEnabled flag chooses IndicatorsModifyConfig over
     * DangerItemSelectConfig.
     */
    public void setData(Map<String, Object> dataMap, boolean isCanNotModify) {
        initFormData = false;
        setDataMap = dataMap;
        this.isCanNotModify = isCanNotModify;
        if (isCanNotModify) {
            // 数据不可修改时，限制控件已有选项的修改
            for (Map.Entry<String, BaseFormWidget> entry : mFormView.getWidgetMap().entrySet()) {
                if (entry.getValue() != null) {
                    if (HouseUrlManager.isIndicatorsModifyEnabled) {
                        new IndicatorsModifyConfig()
                                .setIndicatorsModify(entry.getValue(), entry.getKey(), dataMap.get(entry.getKey()), dataMap);
                    } else {
                        DangerItemSelectConfig.setUnCancelSelectItems(entry.getValue(), entry.getKey(), dataMap.get(entry.getKey()), dataMap);
                    }

                }
            }
        }
    }

    /**
     * All four town and village widgets must exist, because their views are cast without a null
     * check, and the map values must be Strings. An empty town or village reloads that reuse list.
     * Then, for each of the two, when the reuse box is unchecked, the reuse list is reloaded if it
     * has no dictionary data, and the reuse widget is set to the stored REUSE_TAG value.
     */
    protected void resetTownAndVillage(Map<String, Object> dataMap) {
        String town = (String) dataMap.get("town");
        String village = (String) dataMap.get("village");
        String reUseTown = (String) dataMap.get(DangerConstant.REUSE_TAG + "town");
        String reUseVillage = (String) dataMap.get(DangerConstant.REUSE_TAG + "village");
        NewAGMultiCheck townWidget = (NewAGMultiCheck) mFormPresenter.getWidget("town").getView();
        NewAGMultiCheck townReuseWidget = (NewAGMultiCheck) mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "town").getView();
        NewAGMultiCheck villageWidget = (NewAGMultiCheck) mFormPresenter.getWidget("village").getView();
        NewAGMultiCheck villageReuseWidget = (NewAGMultiCheck) mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "village").getView();
        if (StringUtil.isNull(town)) {
            resetTown();
        }
        if (StringUtil.isNull(village)) {
            resetVillage();
        }
        if (!townWidget.isReuseChecked()) {
            if (townReuseWidget.getDicData() == null) {
                resetTown();
            }
            townReuseWidget.setValue(reUseTown);
        }
        if (!villageWidget.isReuseChecked()) {
            if (villageReuseWidget.getDicData() == null) {
                resetVillage();
            }
            villageReuseWidget.setValue(reUseVillage);
        }
    }

    /**
     * Looks up the xzqdm widget's current value in the dictionary and fills the REUSE_TAG town
     * widget with that entry's children. The xzqdm widget itself must exist; a missing town widget
     * or dictionary entry leaves things unchanged.
     */
    protected void resetTown() {
        BaseFormWidget xzqdmWidget = mFormPresenter.getWidget("xzqdm");
        AgDictRepository agDictRepository = new AgDictRepository();
        XzqdmBean xzqdmBean = agDictRepository.getXzqdmByValue((String) xzqdmWidget.getValue());
        BaseFormWidget townWidget = mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "town");
        if (townWidget != null && xzqdmBean != null)
            townWidget.initData(xzqdmBean.getChildren());
    }

    /**
     * Works the same way one level down: the plain town widget's value selects a TownBean, whose
     * children fill the REUSE_TAG village widget.
     */
    protected void resetVillage() {
        BaseFormWidget townWidget = mFormPresenter.getWidget("town");
        AgDictRepository agDictRepository = new AgDictRepository();
        TownBean townBean = agDictRepository.getTownByValue((String) townWidget.getValue());
        BaseFormWidget villageWidget = mFormPresenter.getWidget(DangerConstant.REUSE_TAG + "village");
        if (villageWidget != null && townBean != null)
            villageWidget.initData(townBean.getChildren());
    }

    /**
     * An empty code keeps the previous mXzqdm, but the investigation status is always overwritten.
     * The icon flag passed on is whether the status equals "0".
     */
    public void showMultiplexingIcon(String xzqdm, String investigationStatus) {
        if (StringUtil.isNotNull(xzqdm)) {
            mXzqdm = xzqdm;
        }
        mInvestigationStatus = investigationStatus;
        DangerUtils.showMultiplexingIcon(mFormView, mHouseEnum, mXzqdm, StringUtil.isTwoStringEqual("0", mInvestigationStatus));
    }

    /**
     * Joins, with commas and in dictionary order, the labels of every item under code whose value
     * occurs in values. For example, items A=1, B=2 and C=3 with values "3,1" give "A,C". Empty
     * values or no items give an empty string.
     */
    protected String getDictLable(String code, String values) {
        AgDictRepository agDictRepository = new AgDictRepository();
        List<DictItem> dictItemByParentTypeCode = agDictRepository.getDictItemByParentTypeCode(code);
        String lable = "";
        if (dictItemByParentTypeCode != null && dictItemByParentTypeCode.size() > 0 && !TextUtils.isEmpty(values)) {
            for (DictItem dictItem : dictItemByParentTypeCode) {
                if (values.indexOf(dictItem.getValue()) != -1) {
                    if (StringUtil.isNotNull(lable)) {
                        lable += ",";
                    }
                    lable += dictItem.getLabel();
                }
            }
        }
        return lable;
    }

    /**
     * Disables each named field in turn; the list must not be null.
     */
    public void setAutoField(List<String> fields) {
        for (String field : fields) {
            setWidgetEnable(field, false);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_his = (Button) findViewById(R.id.btn_his);
    }

    /**
     * Tells a DangerFormActivity host that the form is ready, then hides btn_container on every
     * page whatever the host is.
     */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        FragmentActivity activity = getActivity();
        if (activity instanceof DangerFormActivity) {
            ((DangerFormActivity) activity).formReadly();
        }
        btn_container.setVisibility(View.GONE);
    }

    public void setHouseEnum(HouseEnum houseEnum) {
        mHouseEnum = houseEnum;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Forwards the new state to the presenter, which owns the form state after loading.
     */
    public void setFormState(int state) {
        mFormPresenter.setFormState(state);
    }

    /**
     * Does nothing when the name has no widget or the widget's view is not a NewAGMultiCheck.
     */
    protected void setMultiCheckSingleClick(String name, boolean isSingleClick) {
        BaseFormWidget widget = mFormPresenter.getWidget(name);
        if (widget != null && widget.getView() instanceof NewAGMultiCheck) {
            ((NewAGMultiCheck) widget.getView()).setDismissWhenSingleSelection(isSingleClick);
        }
    }
}
