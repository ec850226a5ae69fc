/*
 * Shows and saves one safety-hazard control record in a form that the base form fragment loads
 * under a fixed form code. A record passed to setData fills the form read-only, and a null record
 * clears it for new input. Once the form has loaded, initData runs either directly or, in
 * sample-check mode, only after getSampleHis has fetched the check history. submit validates the
 * control-status field, removes the user-name and crsj fields, adds the ID, region code and
 * status, saves through the regulate repository and then posts a RegulateDetailEvent.
 * setChangeHisAndSampleItemInfo attaches per-field check pop-ups, saves each confirmation remotely
 * and records it in the caller's map.
 */
package com.ixderio.agmobile.house.danger.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.source.IRegulateRepository;
import com.ixderio.agmobile.house.danger.source.RegulateRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.form.AgFormFragment;
import com.ixderio.common.common.form.NewAGEditField;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.AgTimeUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.widget.BaseFormWidget;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：安全隐患表单
 *
 */
public class DangerControlFormFragment extends AgFormFragment {

    /** 隐患点排查ID*/
    private String mYhpcId, mXzqdm;
    /**
     * ID of the record currently shown, or null when no record is set; it is sent with
     * sample-history queries and check saves.
     */
    private String mDataId;
    /**
     * formLoaded gates setData's refresh, because the widgets exist only after onFormLoaded;
     * initDataDone stops onFormLoaded from filling the form again if initData already ran.
     */
    private boolean formLoaded, initDataDone;

    /**
     * The record being displayed; null means the form is in new-entry mode.
     */
    private RenovationDetailBean.MeasuresBean measures;
    private IRegulateRepository regulateRepository;

    /**
     * Check results keyed by field key, filled only by getSampleHis from the server response.
     */
    public Map<String, SampleItemInfoPopUpBean> mSampleItemInfoPopUpBeans;

    /**
     * Read by the control-status click listener; initData sets it to true only when no record is
     * shown, and reEdit sets it directly.
     */
    protected boolean mCanEdit = true;

    /**
     * initArguments later reads the "ID" and "EXTRA_XZQDM" entries back into mYhpcId and mXzqdm.
     */
    public static DangerControlFormFragment newInstance(String yhpcId, String xzqdm) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FORM_CODE, "FORM_REGULATE_DANGER");  // 安全隐患
        bundle.putString("ID", yhpcId);
        bundle.putString("EXTRA_XZQDM", xzqdm);
        bundle.putString(EXTRA_TITLE, "安全隐患情况");
        DangerControlFormFragment formFragment = new DangerControlFormFragment();
        formFragment.setArguments(bundle);
        return formFragment;
    }

    /**
     * The record and its ID are stored at once. Before the form loads nothing else happens, and
     * onFormLoaded's initData picks the record up. In sample mode, where both SampleUtils flags
     * are true, the form is filled only after the history fetch succeeds.
     */
    public void setData(RenovationDetailBean.MeasuresBean measuresBean){
        measures = measuresBean;
        mDataId = measuresBean != null ? measuresBean.getId() : null;
        if (formLoaded) {
            if (SampleUtils.IsSample && SampleUtils.IsCanSample) {
                getSampleHis();
            } else {
                initData();
            }
        }
    }

    //获取指标内容
    public String getZbnr(String key) {
        // Labels come from the two check-style views, and String.valueOf of the widget value from
        // the text and date views, so a null value becomes "null". A missing widget or any other
        // view type yields "".
        BaseFormWidget widget = mFormPresenter.getWidget(key);
        if (widget == null) return "";
        if (widget.getView() instanceof NewAGMultiCheck) {
            return ((NewAGMultiCheck) widget.getView()).getLabel();
        } else if (widget.getView() instanceof ClassificationCheckView) {
            return ((ClassificationCheckView) widget.getView()).getLabel();
        }else if (widget.getView() instanceof TagAGEditText ) {
            return String.valueOf(widget.getValue());
        } else if (widget.getView() instanceof NewAGEditField ) {
            return String.valueOf(widget.getValue());
        } else if (widget.getView() instanceof YearTimePicker ) {
            return String.valueOf(widget.getValue());
        }
        return "";
    }

    /**
     * Each confirmed pop-up is saved through DangerSampleRepository together with the field's
     * current content from getZbnr.
     */
    public void setChangeHisAndSampleItemInfo(boolean isCanSample,Map<String, Object> sampleIndexItems,Map<String, SampleItemInfoPopUpBean> sampleItemInfos,String sampleFormName){

       SampleUtils.setChangeHisAndSampleItemInfo(ObjectType.DANGER,false,isCanSample, true, sampleIndexItems, sampleItemInfos, mFormView,  sampleFormName,new HashMap<>(),new SampleItemInfoPopUp.ISampleItemInfoPopUpClick() {
            @Override
            public void clickSure(SampleItemInfoPopUpBean popUpBean) {
                // The dialog is shown before the request, and the success and error paths both
                // dismiss it.
                ProgressDialogUtil.showProgressDialog(getActivity(), false);
                DangerSampleRepository DangerSampleRepository = new DangerSampleRepository();
                Disposable subscribe = DangerSampleRepository.saveVerificationResults(SampleUtils.SampleTaskID, mYhpcId,mDataId, popUpBean.getKey(), popUpBean.getColumnKeyCh(), popUpBean.getResult(),
                        popUpBean.getWrongReason(),"1", popUpBean.getMinisterialLevel(), popUpBean.getProvince(), popUpBean.getCity(), popUpBean.getXzqdm(),getZbnr(popUpBean.getKey()),
                        popUpBean.getColumnNewData(),popUpBean.getColumnNewQtData(),popUpBean.getColumnNewData2()).observeOn(AndroidSchedulers.mainThread()
                ).subscribe(result -> {
                            if (ProgressDialogUtil.isShowing()) {
                                ProgressDialogUtil.dismissProgressDialog();
                            }
                            // On success the confirmed bean replaces any entry for its key in the
                            // caller's map, so that map mirrors what was saved; a null map is
                            // skipped.
                            if (result!= null && result.isSuccess()) {

                                if (sampleItemInfos!=null){
                                    sampleItemInfos.put(popUpBean.getKey(),popUpBean);
                                }
                            } else {
                                // The server message is shown when present; otherwise the toast
                                // asks the user to retry.
                                ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败:" + ((result!= null && result.getMessage()!=null) ? result.getMessage() : "请重试"));
                            }
                        }, throwable -> {
                            throwable.printStackTrace();
                            if (ProgressDialogUtil.isShowing()) {
                                ProgressDialogUtil.dismissProgressDialog();
                            }
                            ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败，请调整网络返回重试");

                        });

                // Added to the base fragment's composite so the subscription is held with the
                // fragment's other requests.
                compositeDisposable.add(subscribe);
            }
        });
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // The repository is created only inside this branch, so doSave depends on arguments having
        // been set, as newInstance does.
        if (getArguments()!=null){
            mYhpcId = getArguments().getString("ID");
            mXzqdm = getArguments().getString("EXTRA_XZQDM");
            regulateRepository = new RegulateRepository();
        }
    }

    public void getSampleHis() {
        // The response data is cast to the field-keyed map, and initData runs only when the call
        // succeeds with non-null data. On error only a toast is shown, and the form stays
        // unfilled.
        Disposable subscribe = new DangerSampleRepository().getSampleResult(mDataId, mYhpcId).subscribe(apiResult -> {
            if (apiResult.isSuccess() && apiResult.getData() != null) {
                mSampleItemInfoPopUpBeans = (Map<String, SampleItemInfoPopUpBean>)apiResult.getData();
                initData();
            }
        }, throwable -> {
            throwable.printStackTrace();
            ToastUtil.longToast(getContext(), "获取核查信息失败，请稍候重试");
        });
        compositeDisposable.add(subscribe);
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        // Set before initData so that later setData calls refresh the widgets directly.
        formLoaded = true;
        // The base fragment's own button bar is hidden here.
        btn_container.setVisibility(View.GONE);
        BaseFormWidget whose = mFormPresenter.getWidget("aqyhsfkz");
        if (whose != null){
            NewAGMultiCheck check= (NewAGMultiCheck) whose.getView();
            // This listener replaces the view's normal click handling and forwards to
            // check.onClick only when the view is enabled and mCanEdit is true, so a displayed
            // record cannot be toggled.
            check.setOnClickListener(view -> {
                if (check.isEnabled() && mCanEdit) {
                    check.onClick(view);
                }
            });
        }
        // Fills the form on first load unless setData or the parent has already triggered
        // initData.
        if (!initDataDone){
            initData();
        }
    }

    private void initData() {
        initData(true);
    }

    /**
     * With a record, the two inputs are filled and disabled, and the user name and, when tbsj is
     * set, the formatted time are shown. Without a record, all four fields are cleared and the two
     * inputs are enabled according to editable. For example, the parent's locked default state
     * calls initData(false), which leaves an empty, disabled form.
     */
    public void initData(boolean editable) {
        mCanEdit = measures ==null;
        if(measures !=null){
            mFormPresenter.getWidget("aqyhsfkz").setEnable(false);
            mFormPresenter.setWidgetValue("aqyhsfkz", measures.getAqyhsfkz());

            mFormPresenter.setWidgetValue("bz", measures.getBz());
            mFormPresenter.getWidget("bz").setEnable(false);

            mFormPresenter.setWidgetVisible("userName",true);
            mFormPresenter.setWidgetValue("userName", measures.getUserName());

            // crsj is made visible only when tbsj is non-null; otherwise its visibility is left as
            // it was.
            if(measures.getTbsj()!=null){
                mFormPresenter.setWidgetVisible("crsj", true);
                mFormPresenter.setWidgetValue("crsj", AgTimeUtils.formatYMDS(measures.getTbsj()));
            }
        }else{
            // Clearing leaves the visibility of userName and crsj unchanged; reEdit(true) is what
            // hides them.
            mFormPresenter.getWidget("aqyhsfkz").setValue("");
            mFormPresenter.getWidget("bz").setValue("");
            mFormPresenter.getWidget("userName").setValue("");
            mFormPresenter.getWidget("crsj").setValue("");

            mFormPresenter.getWidget("aqyhsfkz").setEnable(editable);
            mFormPresenter.getWidget("bz").setEnable(editable);
        }
        initDataDone = true;
    }

    /**
     * true enables both inputs and hides user name and time but keeps the current values, so
     * editing starts from the shown record. false re-runs initData(false), which refills from the
     * record or clears and disables.
     */
    public void reEdit(boolean edit) {
        mCanEdit = edit;
        if (mCanEdit){
            mFormPresenter.getWidget("aqyhsfkz").setEnable(true);
            mFormPresenter.getWidget("bz").setEnable(true);
            mFormPresenter.setWidgetVisible("userName",false);
            mFormPresenter.setWidgetVisible("crsj", false);
        }else{
            initData(false);
        }
    }

    @Override
    public void submit() {
        doSave(true);
    }

    private void doSave(boolean submit) {
        // Nothing is sent, and no dialog appears, when validation fails.
        if (!validate()) return;
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        FormRecord formRecord = mFormPresenter.generateFormRecord();
        // The values are copied so that the removals below do not touch the form record's own map.
        Map<String, String> values = new HashMap<>(formRecord.getValues());
        values.remove("crsj");
        values.remove("userName");
        values.put("yhpcId", mYhpcId);
        values.put("xzqdm",mXzqdm);
        // The status is "2" for submit and "1" for a plain save; submit() always passes true.
        values.put("status", submit ? "2" : "1");

        Disposable disposable = regulateRepository.saveOrUpdateSecurity(values)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), submit ? "提交成功" : "保存成功");
                        // 保存成功自动刷新
                        EventBus.getDefault().post(new RegulateDetailEvent());
                    } else {
                        ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), result.getMessage());
                    }
                    // Dismissed after the toast on both the success and failure results.
                    ProgressDialogUtil.dismissProgressDialog();
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), submit ? "提交失败" : "保存失败");
                    ProgressDialogUtil.dismissProgressDialog();
                })

                ;

        compositeDisposable.add(disposable);
    }

    @Override
    public boolean validate() {

        // Only the control-status field is required; the remark may be empty.
        Map<String, String> widgetValues = mFormPresenter.getWidgetValues();
        String aqyhSfkz=widgetValues.get("aqyhsfkz");
        if(TextUtils.isEmpty(aqyhSfkz)){
            ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "必须填写安全隐患是否已得到控制！");
            return false;
        }
        return true;
    }

}
