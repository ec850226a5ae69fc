/*
 * Shows one remediation measure as a dynamic form and saves, submits or deletes it through the
 * regulate repository. The host passes the task id and the sibling measures through setData, and
 * the data load starts only once the form has also loaded. loadData then either clears the form
 * for a new record or fetches the stored measure; when sampling is active it fetches the
 * sample-check results first. initData binds the fetched measure and chooses which buttons show.
 * User edits come back through onValueChange and the leader editor's activity result, and
 * saveOrSubmit runs validation and confirmation dialogs before doSaveOrSubmit sends the record and
 * returns to the list.
 */
package com.ixderio.agmobile.house.danger.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.LeaderBean;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.source.DangerSampleRepository;
import com.ixderio.agmobile.house.danger.source.IRegulateRepository;
import com.ixderio.agmobile.house.danger.source.RegulateRepository;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgFormFragment;
import com.ixderio.common.common.form.NewAGEditField;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TipDivider;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.AgDictRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 整治措施表单
 */

public class RegulateMethodFormFragment extends AgFormFragment implements WidgetListener {

    /**
     * The measure being shown. Null means a new record, which changes the delete guard, the
     * confirmation dialogs, the duplicate check and the id sent to saveOrUpdateMeasures. It is set
     * by onDetailLoaded and cleared by loadData when there is no task id.
     */
    private RenovationDetailBean.MeasuresBean measuresDetail;
    /**
     * Leaders for this measure. Entry 0 mirrors the "leader" and "tel" widgets. The list is
     * replaced by initData and onActivityResult, and syncLeadersFromForm refreshes entry 0 from
     * the form before the list is sent anywhere.
     */
    private List<LeaderBean> leaders = new ArrayList<>();
    /**
     * Ids of stored photos the user removed in either picker. initData clears it on each bind, and
     * doSaveOrSubmit joins it into the deletePhotoId value.
     */
    private List<String> mDeleteIdList=new ArrayList<>();
    /**
     * Parent record id from the "ID" argument. It is used as the owner id when saving and as a key
     * for the sample-check requests.
     */
    private String mYhpcId;
    protected int mDangerType=101;

    private Button backButton;
    /**
     * Region code from the arguments. It goes with detail and delete requests and is written into
     * the saved values as "xzqdm".
     */
    private String mXzqdm;

    private IRegulateRepository regulateRepository;
    /**
     * Sibling measures of the same record, supplied by setData. isMethodDuplicate checks against
     * them, and updateButtonsByState hides the back button when the list is null or empty.
     */
    private List<RenovationDetailBean.MeasuresBean> existingMeasures;
    /**
     * Task id from setData. An empty value makes loadData show a blank new form instead of
     * fetching a measure.
     */
    private String yhpcTaskId;
    /**
     * Set once onFormLoaded runs. setData checks it so it does not bind data into widgets that do
     * not exist yet.
     */
    private boolean formLoaded;
    /**
     * Set at the end of initData. It stops a later onFormLoaded from loading the data a second
     * time.
     */
    private boolean dataInitialized;
    private RegulateMethodFragment.IChangeFragment changeFragmentListener;
    /**
     * Set after a sample-check result is saved. backToList consumes it to ask the host for a list
     * refresh exactly once.
     */
    private boolean needRefresh;
    private AgDictRepository mAgDictRepository;

    /**
     * Packs the record id, region code and danger type into the arguments with a fixed form code
     * and title. initArguments reads these keys back, so the key names must stay in step with it.
     */
    public static RegulateMethodFormFragment newInstance(String yhpcId, String xzqdm, int dangerType) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_FORM_CODE, "FORM_REGULATE_METHOD");
        bundle.putString("ID", yhpcId);
        bundle.putString("EXTRA_XZQDM", xzqdm);
        bundle.putInt("EXTRA_DANGERTYPE", dangerType);
        bundle.putString(EXTRA_TITLE, "整治措施");
        RegulateMethodFormFragment fragment = new RegulateMethodFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the host callback that backToList uses to switch back to the list and to request a
     * refresh. Without it, leaving the form does nothing.
     */
    public void setChangeFragmentListen(RegulateMethodFragment.IChangeFragment listen) {
        changeFragmentListener = listen;
    }

    /**
     * Stores the task id and sibling measures. If the form has already loaded, it reloads at once;
     * otherwise onFormLoaded will call loadData later. The host may therefore call this before or
     * after the form is ready.
     */
    public void setData(String yhpcTaskId, List<RenovationDetailBean.MeasuresBean> measuresBeans){
        this.existingMeasures = measuresBeans;
        this.yhpcTaskId = yhpcTaskId;
        if(formLoaded){
            loadData();
        }
    }

    /**
     * Picks the load path. An empty task id clears the form. When sampling is both enabled and
     * allowed, the sample-check history is fetched and it then chains to fetchMeasuresDetail.
     * Otherwise the detail is fetched directly.
     */
    private void loadData() {
        if(StringUtil.isEmpty(yhpcTaskId)){
            measuresDetail = null;
            initData();
        }else {
            if(SampleUtils.IsSample && SampleUtils.IsCanSample){
                getSampleHis();
            }else {
                fetchMeasuresDetail();
            }
        }
    }

    /**
     * Shows the button bar and the back button that the parent layout hides. It relabels the save
     * and submit buttons with the primary text colour, so save() sends the "提交" action and
     * submit() the "完成整治" action.
     */
    @SuppressLint({"ResourceType", "WrongViewCast"})
    @Override
    protected void initView() {
        super.initView();

        //重写父类布局的显示
        btn_container.setVisibility(View.VISIBLE);
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);

        //保存、提交、完成整治按钮动态添加主题色
        ColorStateList colorStateList = getResources().getColorStateList(R.drawable.weui_bg_btn_primary_text_normal);
        btn_save.setBackgroundResource(R.drawable.weui_bg_btn_plain_primary);
        btn_save.setText("提交");
        btn_save.setTextColor(colorStateList);

        btn_submit.setBackgroundResource(R.drawable.weui_bg_btn_plain_primary);
        btn_submit.setText("完成整治");
        btn_submit.setTextColor(colorStateList);

        backButton.setOnClickListener(v -> {
            backToList();
        });
    }

    /**
     * Reads the arguments written by newInstance, with a fallback danger type when the key is
     * missing. It also creates the repositories used for requests and dictionary labels, so it
     * must run before any load or save.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        if (getArguments() != null) {
            mYhpcId = getArguments().getString("ID");
            mXzqdm = getArguments().getString("EXTRA_XZQDM");
            mDangerType=getArguments().getInt("EXTRA_DANGERTYPE",104);
        }
        regulateRepository = new RegulateRepository();
        mAgDictRepository = new AgDictRepository();
    }

    /**
     * Marks the form as ready and registers this fragment for widget value changes. Both leader
     * dividers get a "添加/删除" link that opens the leader editor. Data loads here only when setData
     * has not already bound it.
     */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        formLoaded = true;
        //添加监听
        mFormPresenter.addWidgetListener(this);
        TipDivider div_leader = (TipDivider) mFormPresenter.getWidget("div_leader").getView();
        div_leader.setTvMoreText("添加/删除");
        div_leader.setTvMoreClick(view -> {
            openLeaderFormFromDivider(view);
        });
        TipDivider fzrLxdh=(TipDivider) mFormPresenter.getWidget("fzrLxdh").getView();
        fzrLxdh.setTvMoreText("添加/删除");
        fzrLxdh.setTvMoreClick(view -> {
            openLeaderFormFromPhone(view);
        });
        if (!dataInitialized) {
            loadData();
        }
    }

    /**
     *点击‘负责人’
     **/
    private void openLeaderFormFromDivider(View view) {
        /*确保没有自动弹出软键盘*/
        if (getActivity().getCurrentFocus() != null) {
            getActivity().getCurrentFocus().clearFocus();
        }

        // The editor receives the current list, so the form's visible first leader must be copied
        // into it first.
        syncLeadersFromForm();

        Intent intent = new Intent(getActivity(), LeaderFormActivity.class);
        intent.putExtra(LeaderFormActivity.EXTRA_LEADER_LIST, (Serializable) leaders);
        intent.putExtra(EXTRA_FORM_STATE, mFormPresenter.getFormState());
        // Both leader entry points share this request code, which onActivityResult handles.
        startActivityForResult(intent, IntentConstant.SET_LEADER_INFO);
    }

    //点击负责人/联系电话
    private void openLeaderFormFromPhone(View view) {
        /*确保没有自动弹出软键盘*/
        if (getActivity().getCurrentFocus() != null) {
            getActivity().getCurrentFocus().clearFocus();
        }
        // Same flow as the divider link: clear focus, sync entry 0 from the form, then open the
        // editor with the same request code.
        syncLeadersFromForm();

        Intent intent = new Intent(getActivity(), LeaderFormActivity.class);
        intent.putExtra(LeaderFormActivity.EXTRA_LEADER_LIST, (Serializable) leaders);
        intent.putExtra(EXTRA_FORM_STATE, mFormPresenter.getFormState());
        startActivityForResult(intent, IntentConstant.SET_LEADER_INFO);
    }

    /**
     * Writes the form's "leader" and "tel" values into entry 0 of leaders, or creates a one-entry
     * list when there is none. With an empty list and a form showing leader "A" and tel "1",
     * leaders becomes [A/1]. Without this step, edits typed directly into the form would be lost
     * when the list is sent to the editor or saved.
     */
    private void syncLeadersFromForm() {
        String leader = mFormPresenter.getWidgetValues().get("leader");
        String tel = mFormPresenter.getWidgetValues().get("tel");

        //form显示的负责人信息同步到集合里（防止TipDivider点击"更多"后，leaders未更新）
        if (leaders != null && leaders.size() > 0) {
            leaders.get(0).setLeader(leader);
            leaders.get(0).setTel(tel);
        } else {
            leaders = new ArrayList<>();
            leaders.add(new LeaderBean(leader, tel));
        }
    }

    /**
     * Shows a blocking progress dialog and requests the measure detail for the task id and region.
     * The outcome goes to onDetailLoaded or onDetailError, each of which closes the dialog. The
     * subscription is tracked in compositeDisposable with the fragment's other requests.
     */
    private void fetchMeasuresDetail() {
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        Disposable disposable = regulateRepository.getYhpcMeasuresDetail(yhpcTaskId, mXzqdm)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onDetailLoaded(result),
                        error -> onDetailError(error)
                );
        compositeDisposable.add(disposable);
    }

    /**
     * On success, casts the payload to a measure, binds it with initData and then closes the
     * progress dialog. On a failed result, it closes the dialog and shows the server message,
     * leaving the form as it was.
     */
    private void onDetailLoaded(ApiResult result) throws Exception {
        if (result.isSuccess()) {
            measuresDetail = (RenovationDetailBean.MeasuresBean) result.getData();
            initData();
            ProgressDialogUtil.dismissAll();
        } else {
            ProgressDialogUtil.dismissAll();
            ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), result.getMessage());
        }
    }

    /**
     * Logs the error, tells the user the detail failed to load and closes the progress dialog. The
     * form keeps whatever it showed before.
     */
    private static void onDetailError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "获取整治措施详情失败");
        ProgressDialogUtil.dismissAll();
    }
    /**
     * Sample-check results keyed by item key, filled by onSampleHisLoaded before the detail is
     * fetched.
     */
    public Map<String,SampleItemInfoPopUpBean> mSampleItemInfoPopUpBeans;
    /**
     * Requests the sample-check results for this task and record. When they arrive,
     * onSampleHisLoaded continues to the detail fetch, so in sampling mode the detail loads only
     * after this call succeeds.
     */
    public void getSampleHis() {
        Disposable disposable = new DangerSampleRepository().getSampleResult(yhpcTaskId, mYhpcId).subscribe(this::onSampleHisLoaded, this::onSampleHisError);
        compositeDisposable.add(disposable);
    }

    /**
     * Keeps the result map and only then fetches the measure detail. A failed result or null data
     * stops the chain here, so initData is not reached on this path.
     */
    private void onSampleHisLoaded(ApiResult result) throws Exception {
        if (result.isSuccess() && result.getData() != null) {
            mSampleItemInfoPopUpBeans = (Map<String, SampleItemInfoPopUpBean>) result.getData();
            fetchMeasuresDetail();
        }
    }

    /**
     * Logs the error and asks the user to retry. The detail is not fetched.
     */
    private void onSampleHisError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.longToast(getContext(), "获取核查信息失败，请稍候重试");
    }

    /**
     * Maps a state to button visibility and a form state. READ hides delete, save and submit;
     * ONLY_DELET hides save and submit but shows delete. Both of these pass form state 3 and turn
     * the leader links into "更多". ONLY_EDIT and EDIT_AND_DELET pass form state 1 and show save and
     * submit, with delete shown only in the second. Afterwards the back button and button bar are
     * adjusted and the "zzcs" dictionary is reloaded.
     */
    private void updateButtonsByState(RegulateMethodFormState state) {
        switch (state) {
            case READ:
                btn_delete.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                mFormPresenter.setFormState(3);

                //负责人不可编辑，只显示“更多”按钮(还有个电话的更多)
                TipDivider div_leader = (TipDivider) mFormPresenter.getWidget("div_leader").getView();
                if (div_leader != null) {
                    div_leader.setTvMoreText("更多");
                }
                TipDivider fzrLxdh=(TipDivider) mFormPresenter.getWidget("fzrLxdh").getView();
                if (fzrLxdh != null) {
                    fzrLxdh.setTvMoreText("更多");
                }
                break;
            case ONLY_DELET://措施完成后不能更改内容，但可删除
                btn_delete.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.GONE);
                btn_submit.setVisibility(View.GONE);
                mFormPresenter.setFormState(3);

                //负责人不可编辑，只显示“更多”按钮(还有个电话的更多)
                div_leader = (TipDivider) mFormPresenter.getWidget("div_leader").getView();
                if (div_leader != null) {
                    div_leader.setTvMoreText("更多");
                }
                fzrLxdh=(TipDivider) mFormPresenter.getWidget("fzrLxdh").getView();
                if (fzrLxdh != null) {
                    fzrLxdh.setTvMoreText("更多");
                }
                break;
            case ONLY_EDIT:
                btn_save.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
                mFormPresenter.setFormState(1);
                break;
            case EDIT_AND_DELET:
                btn_delete.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
                mFormPresenter.setFormState(1);
                break;
        }

        // With no sibling measures there is no list to return to, so the back button hides. The
        // whole bar then hides if every action button is gone. Example: READ with no siblings
        // hides the bar, while ONLY_EDIT with no siblings keeps it for save and submit.
        if (existingMeasures == null || existingMeasures.isEmpty()) {
            backButton.setVisibility(View.GONE);
            if (btn_save.getVisibility() == View.GONE && btn_submit.getVisibility() == View.GONE && btn_delete.getVisibility() == View.GONE) {
                btn_container.setVisibility(View.GONE);
            } else {
                btn_container.setVisibility(View.VISIBLE);
            }
        } else {
            backButton.setVisibility(View.VISIBLE);
            btn_container.setVisibility(View.VISIBLE);
        }

        //绑定控件状态
        BaseFormWidget widgetzzcs = mFormPresenter.getWidget("zzcs");
        // An editable "zzcs" widget gets its dictionary built with the current jurisdiction value.
        // A locked one gets the dictionary built with null, which lets it display whatever value
        // is stored.
        if (widgetzzcs != null) {
            if (widgetzzcs.isEnable()) {
                widgetzzcs.initData(RegulateUtils.getZzcsDict(RegulateUtils.regulateJurisdiction));
            } else {
                widgetzzcs.initData(RegulateUtils.getZzcsDict(null));
            }
        }
    }


    /**
     * Picks the default button state from global flags, then refines it from the stored measure's
     * status and binds the measure's fields. Without a measure it resets the form.
     * updateButtonsByState may run twice here, and the second call wins. Example: in danger mode
     * with no read-only flag and a global pcStatus of 1, a stored measure with status 2 ends as
     * ONLY_DELET and one with status 1 ends as EDIT_AND_DELET.
     */
    public void initData() {
        if (UserConstant.isDanger) {
            // Any of these flags forces read-only: sampling in progress, a verify status of 1 or
            // 2, or a pcqk of 0.
            if (RegulateUtils.isSampleIng ||NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 1) ||NumberUtils.isTwoEqual(RegulateUtils.verifyStatus, 2) ||NumberUtils.isTwoEqual(RegulateUtils.pcqk, 0)) {
                updateButtonsByState(RegulateMethodFormState.READ);
            } else if (RegulateUtils.isFormPCMenu &&RegulateUtils.regulateJurisdiction.intValue() != 4) {//是排查菜单，且管辖级别不为4
                updateButtonsByState(RegulateMethodFormState.READ);
            } else if (RegulateUtils.isFormHCMenu) {//是否是核查菜单
                updateButtonsByState(RegulateMethodFormState.READ);
            } else {
                updateButtonsByState(RegulateMethodFormState.ONLY_EDIT);
            }
        } else {
            updateButtonsByState(RegulateMethodFormState.READ);
        }
        // The stored measure's status overrides the default. With pcStatus 1, delete becomes
        // available, and editing too unless the status is 2. With any other pcStatus, only a
        // status of 2 forces READ; otherwise the default state stays.
        if (measuresDetail != null) {
            if(NumberUtils.isTwoEqual(RegulateUtils.pcStatus,1)){
                if(measuresDetail.getStatus()!=null && measuresDetail.getStatus()==2){
                    updateButtonsByState(RegulateMethodFormState.ONLY_DELET);
                } else {
                    updateButtonsByState(RegulateMethodFormState.EDIT_AND_DELET);
                }
            }else {//措施已完成则只读
                if(measuresDetail.getStatus()!=null &&measuresDetail.getStatus()==2){
                    updateButtonsByState(RegulateMethodFormState.READ);
                }
            }

            //清空表单数据
            for (Map.Entry<String, BaseFormWidget> mapEntry : mFormView.getWidgetMap().entrySet()) {
                // Resets every widget before binding, so nothing from a previously shown measure
                // survives. The two photo widgets take an empty list; all others take an empty
                // string.
                if (StringUtil.isTwoStringEqual(mapEntry.getKey(), "fileIdBeforeList") || StringUtil.isTwoStringEqual(mapEntry.getKey(), "fileIdAfterList")) {
                    mapEntry.getValue().setValue(new ArrayList<>());
                } else {
                    mapEntry.getValue().setValue("");
                }
            }

            //绑定数据
            String zzcs = measuresDetail.getZzcs();
            //整治措施
            if (!TextUtils.isEmpty(measuresDetail.getZzcs())) {
                // Once a stored measure has a type, the type is locked and the null-jurisdiction
                // dictionary is loaded so the saved code can still display.
                BaseFormWidget zzcsWidget = mFormPresenter.getWidget("zzcs");
                //已有值时不可编辑
                zzcsWidget.setEnable(false);
                zzcsWidget.initData(RegulateUtils.getZzcsDict(null));
                mFormPresenter.setWidgetValue("zzcs", measuresDetail.getZzcs());
            }

            //具体措施
            if (!TextUtils.isEmpty(measuresDetail.getJtcs())) {

                //绑定具体措施
                if (!(StringUtil.isTwoStringEqual(zzcs, "2") || StringUtil.isTwoStringEqual(zzcs, "1"))) {
                    //非管理/工程措施时不可编辑
                    mFormPresenter.getWidget("jtcs").setEnable(false);
                }
                // The detail field stays editable only when the type code is "1" or "2", which the
                // nearby comments call management and engineering measures. For any other type it
                // locks.
                mFormPresenter.setWidgetValue("jtcs", measuresDetail.getJtcs());
            }

            //其他
            if (!TextUtils.isEmpty(measuresDetail.getQtcs())) {
                mFormPresenter.setWidgetValue("qtcs", measuresDetail.getQtcs());

                if (!(StringUtil.isTwoStringEqual(zzcs, "2") || StringUtil.isTwoStringEqual(zzcs, "1"))) {
                    //非管理/工程措施时不可编辑
                    mFormPresenter.getWidget("qtcs").setEnable(false);
                }
            }

            //时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // A time of 0 means no date was recorded, so the widget stays empty. Otherwise epoch
            // milliseconds are shown as a yyyy-MM-dd text in the device's time zone.
            if (measuresDetail.getStartTimeLong() != 0) {
                String startTime = sdf.format(new Date(measuresDetail.getStartTimeLong()));
                mFormPresenter.setWidgetValue("startTime", startTime);
            }
            if (measuresDetail.getEndTimeLong() != 0) {
                String endTime = sdf.format(new Date(measuresDetail.getEndTimeLong()));
                mFormPresenter.setWidgetValue("endTime", endTime);
            }

            mFormPresenter.setWidgetValue("bz", measuresDetail.getBz());

            //“填报人”字段
            if (measuresDetail.getUserName() != null) {
                mFormPresenter.setWidgetVisible("userName", true);
                mFormPresenter.setWidgetValue("userName", measuresDetail.getUserName());
            }

            // The fill-in time widget is shown only when the measure has one, and it is formatted
            // with seconds.
            if (measuresDetail.getTbsj() != null) {
                mFormPresenter.setWidgetVisible("crsj", true);
                SimpleDateFormat c = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                mFormPresenter.setWidgetValue("crsj", c.format(new Date(measuresDetail.getTbsj())));
            }

            //整改前
            mDeleteIdList.clear();
            // Stored photos are handed to the picker, and a delete click records the photo's
            // server id in mDeleteIdList before removing it from view. The removal is sent on the
            // next save as deletePhotoId. mDeleteIdList is cleared just before this step, so ids
            // from an earlier bind do not carry over.
            ArrayList<FileBean> photoBefore = measuresDetail.getPhotoBefore();
            BaseFormWidget widgetBefore = mFormPresenter.getWidget("fileIdBeforeList");
            widgetBefore.setValue(new ArrayList<>());
            if (photoBefore != null) {
                NewAGImagePicker beforePicker = (NewAGImagePicker) mFormPresenter.getWidget("fileIdBeforeList").getView();
                beforePicker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                    @Override
                    public void onDeleteButtonClick(View view, int position, String imgPath, ArrayList<String> allPath) {
                        if(beforePicker.getImage(position)!=null){
                            mDeleteIdList.add(beforePicker.getImage(position).getId());
                           beforePicker.removeImage(position);
                        }

                    }
                });
                beforePicker.addImages(photoBefore);
                if (!photoBefore.isEmpty()) {
                    // Validates the widget after photos are added so that any required-field error
                    // from the reset is refreshed.
                    widgetBefore.validate();
                }
            }

            //整改后
            ArrayList<FileBean> photoAfter = measuresDetail.getPhotoAfter();
            // Same pattern as the before-photos: start from an empty value, add the stored images,
            // and record deletions by id.
            BaseFormWidget widgetAfter = mFormPresenter.getWidget("fileIdAfterList");
            widgetAfter.setValue(new ArrayList<>());
            if (photoAfter != null) {
                NewAGImagePicker ImagePicker = (NewAGImagePicker) widgetAfter.getView();
                ImagePicker.addImages(photoAfter);
                ImagePicker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                    @Override
                    public void onDeleteButtonClick(View view, int position, String imgPath, ArrayList<String> allPath) {
                        if(ImagePicker.getImage(position)!=null){
                            mDeleteIdList.add(ImagePicker.getImage(position).getId());
                            ImagePicker.removeImage(position);
                        }

                    }
                });
            }

            //负责人/联系电话
            leaders = measuresDetail.getLeaders();
            // Shows the first leader in the form and the total count on both dividers. For three
            // leaders, each divider shows "(3人)".
            if (leaders != null && leaders.size() > 0) {
                LeaderBean firstLeader = leaders.get(0);
                mFormPresenter.setWidgetValue("leader", firstLeader.getLeader());
                mFormPresenter.setWidgetValue("tel", firstLeader.getTel());
                TipDivider div_leader = (TipDivider) mFormPresenter.getWidget("div_leader").getView();
                TipDivider fzrLxdh=(TipDivider) mFormPresenter.getWidget("fzrLxdh").getView();
                div_leader.setRedmsgText(String.format("(%s人)", leaders.size()));
                fzrLxdh.setRedmsgText(String.format("(%s人)", leaders.size()));
            }
        } else {
            //清空表单数据
            for (Map.Entry<String, BaseFormWidget> mapEntry : mFormView.getWidgetMap().entrySet()) {
                if (StringUtil.isTwoStringEqual(mapEntry.getKey(), "fileIdBeforeList") || StringUtil.isTwoStringEqual(mapEntry.getKey(), "fileIdAfterList")) {
                    mapEntry.getValue().setValue(new ArrayList<>());
                } else {
                    mapEntry.getValue().setValue("");
                }
            }
            // New record: no leaders and no count badge. The next sync adds one entry from the
            // form.
            leaders = new ArrayList<>();
            TipDivider div_leader = (TipDivider) mFormPresenter.getWidget("div_leader").getView();
            TipDivider fzrLxdh=(TipDivider) mFormPresenter.getWidget("fzrLxdh").getView();
            div_leader.setRedmsgText("");
            fzrLxdh.setRedmsgText("");
        }

        if(SampleUtils.IsSample&&SampleUtils.IsCanSample){//业务支持并且可以核查
        }
        // Blocks onFormLoaded from loading again. setData can still call loadData directly.
        dataInitialized = true;
    }

    /**
     * Asks the host to show the list. If a sample-check result was saved while this form was open,
     * it also requests a single refresh and clears the flag. Without a listener this does nothing.
     */
    private void backToList() {
        if (changeFragmentListener != null) {
            changeFragmentListener.changeFragment(true, "");
            if (needRefresh) {
                changeFragmentListener.refreshData(true);
                needRefresh = false;
            }
        }
    }

    /**
     * Works only for a stored measure. After the user confirms in a dialog, it sends the delete
     * with the region code. On success it posts a RegulateDetailEvent so listeners reload, then
     * returns to the list. A failed result shows the server message, an error shows a generic
     * toast, and both stay on the form.
     */
    @Override
    protected void delete() {
        if (measuresDetail == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示").setMessage("整治措施删除后将不可恢复，请确认是否删除！")
                .setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    ProgressDialogUtil.showProgressDialog(getActivity(), false);
                    Disposable disposable = regulateRepository.deleteMeasures(measuresDetail.getId(), mXzqdm)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    result -> {
                                        if (result.isSuccess()) {
                                            EventBus.getDefault().post(new RegulateDetailEvent());
                                            ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "删除成功");
                                            backToList();
                                        } else {
                                            ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), result.getMessage());
                                        }
                                        ProgressDialogUtil.dismissProgressDialog();
                                    },
                                    error -> {
                                        error.printStackTrace();
                                        ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "删除失败");
                                        ProgressDialogUtil.dismissProgressDialog();
                                    }
                            );
                    compositeDisposable.add(disposable);

                })
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                });
        AlertDialog dialog = builder.show();
        // Buttons exist only after show(), so the confirm label is styled bold and cancel normal
        // here.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        negativeButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
    }

    /**
     * Bound to the button labelled "提交"; it runs the non-final path.
     */
    @Override
    protected void save() {
        saveOrSubmit(false);
    }

    /**
     * Bound to the button labelled "完成整治"; it runs the final path, which adds a confirmation
     * before the measure is marked complete.
     */
    @Override
    protected void submit() {
        saveOrSubmit(true);
    }

    /**
     * Reacts only to dictionary-backed changes on "zzcs" and "jtcs"; every other key is ignored.
     * Choosing a type resets the two dependent fields. Choosing a detail hides or shows the
     * free-text "qtcs" field and immediately reruns the duplicate check.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable @androidx.annotation.Nullable Object extra, boolean isInit) {
        String key = widget.getElement().getElementCode();

        // A change that does not carry a DictItem ends here, so plain text edits never trigger the
        // resets below.
        if (!(extra instanceof DictItem)) {
            return;
        }
        DictItem dictItem = (DictItem) extra;

        // These flags compare the value against the type labels, not codes. The dictionary switch
        // therefore depends on the value being the displayed label.
        boolean isGlcs = "管理措施".equals(value);
        boolean isGccs = "工程措施".equals(value);
        boolean isWfjzccfc = "违法建设查处".equals(value);

        // A new type resets jtcs and qtcs and reloads the jtcs dictionary from the label. jtcs is
        // shown when the type is checked (isInit is the widget's checked flag) and hidden when it
        // is unchecked. A label outside the three known
        // ones leaves the previous dictionary in place.
        if ("zzcs".equals(key)) {
            mFormPresenter.setWidgetVisible("jtcs", isInit);
            mFormPresenter.setWidgetValue("jtcs", "");
            mFormPresenter.setWidgetVisible("qtcs", false);
            mFormPresenter.setWidgetValue("qtcs", "");
            if (isGlcs) {
                mFormPresenter.setWidgetDicts("jtcs", "yhpc_glcs");
            } else if (isGccs) {
                mFormPresenter.setWidgetDicts("jtcs", "yhpc_gccs");
            } else if (isWfjzccfc) {
                mFormPresenter.setWidgetDicts("jtcs", "yhpc_wfjzcc");
            }
        } else if ("jtcs".equals(key)) {
            mFormPresenter.setWidgetValue("qtcs", "");
            // "qtcs" is shown only while the checked item's label is "其他". Any other detail
            // choice, or unchecking it, hides the field and its cleared text.
            mFormPresenter.getWidget("qtcs").setVisible(isInit && "其他".equals(dictItem.getLabel()));
            // isMethodDuplicate has already shown a toast when it rejects. Clearing the detail
            // right away keeps a conflicting choice out of the form; a bad date range clears it
            // too, because the same method checks dates.
            if (!isMethodDuplicate()) {
                widget.setValue("");
            }
        }
    }

    /**
     * Runs checks in order and stops at the first failure, after showing a toast. The order is:
     * start date not after end date, widget validation, a "before" photo when a start date is set,
     * an "after" photo when an end date is set, and finally the duplicate check. isNeedValidate is
     * passed straight through to the widget validation.
     */
    private boolean validate(boolean isNeedValidate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // A blank or unparseable date stays 0, and 0 means not set for every check below.
        long startTimeLong = 0L;
        if (!TextUtils.isEmpty(mFormPresenter.getWidgetValues().get("startTime"))) {
            try {
                Date date = format.parse(mFormPresenter.getWidgetValues().get("startTime"));
                startTimeLong = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        long endTimetLong = 0L;
        if (!TextUtils.isEmpty(mFormPresenter.getWidgetValues().get("endTime"))) {
            try {
                Date date = format.parse(mFormPresenter.getWidgetValues().get("endTime"));
                endTimetLong = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Compares dates only when both are set. Start 200 with end 100 fails here, and start 200
        // with no end passes.
        if (startTimeLong != 0 && endTimetLong != 0 && startTimeLong > endTimetLong) {
            ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "整治措施开始时间不能晚于完成时间");
            return false;
        } else {
            if (!RegulateUtils.validateWidgetValue(isNeedValidate, mFormView, mScrollView)) {
                return false;
            }

            //实施照片验证
            ArrayList<FileBean> before = ((ArrayList) mFormPresenter.getFiles().get("fileIdBeforeList"));
            // A start date makes the implementation photos required. An end date does the same for
            // the completion photos below.
            if (startTimeLong != 0 && (before == null || before.size() == 0)) {
                ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "整治措施实施照片必须填写！");
                return false;
            }
            ArrayList<FileBean> after = (ArrayList) mFormPresenter.getFiles().get("fileIdAfterList");
            if (endTimetLong != 0 && (after == null || after.size() == 0)) {
                ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "整治措施完成照片必须填写！");
                return false;
            }
            // Returns true when no conflict is found with the sibling measures.
            return isMethodDuplicate();//重复性检查
        }
    }

    /**
     * Returns false, after a toast, when the current type, detail and dates conflict with a
     * sibling measure, and true otherwise. It rechecks the date order first, then skips the
     * sibling check for a completed current measure or when no siblings were supplied.
     */
    protected boolean isMethodDuplicate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        long startTimeLong = 0L;
        if (!TextUtils.isEmpty(mFormPresenter.getWidgetValues().get("startTime"))) {
            try {
                Date date = format.parse(mFormPresenter.getWidgetValues().get("startTime"));
                startTimeLong = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        long endTimetLong = 0L;
        if (!TextUtils.isEmpty(mFormPresenter.getWidgetValues().get("endTime"))) {
            try {
                Date date = format.parse(mFormPresenter.getWidgetValues().get("endTime"));
                endTimetLong = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (startTimeLong != 0 && endTimetLong != 0 && startTimeLong > endTimetLong) {
            ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "整治措施开始时间不能晚于完成时间");
            return false;
        }
        // A measure with status 2 is complete and cannot be changed, so comparing it again is
        // skipped.
        if (measuresDetail != null && measuresDetail.getStatus() != null && measuresDetail.getStatus() == 2) {//措施已完成则不做重复性检查
            return true;
        }
        if (existingMeasures == null) return true;

        // These are the stored codes, not labels, and they are compared to the siblings' codes.
        String zzcs = mFormPresenter.getWidgetValues().get("zzcs");
        String jtcs = mFormPresenter.getWidgetValues().get("jtcs");
        for (RenovationDetailBean.MeasuresBean measures : existingMeasures) {
            // Skips the record being edited, matched by id, so it never conflicts with itself. A
            // new record has no id and is checked against every sibling.
            boolean isCurrentBean = measuresDetail != null && StringUtil.isTwoStringEqual(measuresDetail.getId(), measures.getId());
            if (isCurrentBean) {//是当前这条正在修改的纪录，不做验证
                continue;
            }
            boolean isTypeEqual = StringUtil.isTwoStringEqual(measures.getZzcs(), zzcs);
            if (!isTypeEqual) continue;

            boolean jtcsEqual;
            // Types "1" and "2" follow the same rule. A sibling with the same detail blocks the
            // new entry while that sibling's status is 1. Otherwise the date ranges must not
            // overlap, with endpoints counted as overlapping. With a sibling spanning 100 to 200,
            // the ranges 150–300, 50–120 and 50–300 each fail, and 201–300 passes.
            if ("2".equals(zzcs)) {//工程措施
                jtcsEqual = StringUtil.isTwoStringEqual(measures.getJtcs(), jtcs);
                if (!jtcsEqual) continue;
                if (measures.getStatus() != null && measures.getStatus() == 1) {//工程措施只允许有一次未完成记录
                    ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), String.format("已存在未完成的工程措施-%s，不能继续添加", mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_gccs", jtcs)));
                    return false;
                } else if ((startTimeLong >= measures.getStartTimeLong() && startTimeLong <= measures.getEndTimeLong()) ||
                        (endTimetLong >= measures.getStartTimeLong() && endTimetLong <= measures.getEndTimeLong()) ||
                        (startTimeLong <= measures.getStartTimeLong() && endTimetLong >= measures.getEndTimeLong())) {
                    ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "开始/结束的时间段不能与之前的重叠");
                    return false;
                }
            } else if ("3".equals(zzcs)) {//违法建设查处
                // Type "3" compares dictionary labels as well as codes. The same detail code may
                // appear only once, and the two removal labels ("全部拆除" and "部分拆除") exclude each
                // other in either order. Dates are not checked for this type.
                String curMethodName = mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_wfjzcc", jtcs);
                String existMethodName = mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_wfjzcc", measures.getJtcs());
                jtcsEqual = StringUtil.isTwoStringEqual(measures.getJtcs(), jtcs);
                if (jtcsEqual) {//同一具体措施只可添加一次
                    ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), String.format("违法建设查处-%s只可添加一次", curMethodName));
                    return false;
                } else if ("全部拆除".equals(curMethodName) && "部分拆除".equals(existMethodName)) {
                    ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "已存在违法建设查处-部分拆除,不能添加违法建设查处-全部拆除");
                    return false;
                } else if ("部分拆除".equals(curMethodName) && "全部拆除".equals(existMethodName)) {
                    ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "已存在违法建设查处-全部拆除,不能添加违法建设查处-部分拆除");
                    return false;
                }
            } else if ("1".equals(zzcs)) {//管理措施
                // Same rule as type "2", but the unfinished-record message uses the "yhpc_glcs"
                // dictionary label. Any type code other than "1", "2" and "3" never conflicts.
                jtcsEqual = StringUtil.isTwoStringEqual(measures.getJtcs(), jtcs);
                if (!jtcsEqual) continue;
                if (measures.getStatus() != null && measures.getStatus() == 1) {//管理措施只允许有一次未完成记录
                    ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), String.format("已存在未完成的管理措施-%s，不能继续添加", mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_glcs", jtcs)));
                    return false;
                } else if ((startTimeLong >= measures.getStartTimeLong() && startTimeLong <= measures.getEndTimeLong()) ||
                        (endTimetLong >= measures.getStartTimeLong() && endTimetLong <= measures.getEndTimeLong()) ||
                        (startTimeLong <= measures.getStartTimeLong() && endTimetLong >= measures.getEndTimeLong())) {
                    ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), "开始/结束的时间段不能与之前的重叠");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Syncs leaders first so validation and the payload see the form's current first leader. After
     * validation, a first-time action may need confirmation. Submitting a new measure or one with
     * status 1 asks whether it is truly complete. Saving a new measure, or one without a start
     * date, warns that the type will lock. Any other case goes straight to doSaveOrSubmit.
     */
    private void saveOrSubmit(boolean isSubmit) {
        syncLeadersFromForm();

        if (!validate(isSubmit)) {
            return;
        }

        //完成后内容不允许修改
        if (isSubmit && (measuresDetail == null || NumberUtils.isTwoEqual(measuresDetail.getStatus(), 1))) {
            // After confirmation the measure is sent with the complete flag. Cancelling leaves the
            // form untouched and sends nothing.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示").setMessage("当前整治措施\"完成\"后，内容不允许再次修改，请确认该措施是否完成！")
                    .setPositiveButton("是", (dialog, which) -> {
                        dialog.dismiss();
                        doSaveOrSubmit(true);
                    })
                    .setNegativeButton("否", (dialog, which) -> {
                        dialog.dismiss();
                    });
            AlertDialog dialog = builder.show();
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            positiveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            negativeButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            return;
        }
        // The warning wording depends on the type. For type "3" the detail also locks, which
        // matches initData locking "jtcs" for types other than "1" and "2".
        if (!isSubmit && (measuresDetail == null || measuresDetail.getStartTimeLong()==0) ) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            Object zzcs = mFormPresenter.getWidgetValues().get("zzcs");
            String msg;
            if ("3".equals(zzcs)) {
                msg = "当前整治措施\"提交\"后，措施类型、具体措施类型不允许修改，请确认是否提交";
            } else {
                msg = "当前整治措施\"提交\"后，措施类型不允许修改，请确认是否提交";
            }

            builder.setTitle("提示").setMessage(Html.fromHtml(msg))
                    .setPositiveButton("是", (dialog, which) -> {
                        dialog.dismiss();
                        doSaveOrSubmit(false);
                    })
                    .setNegativeButton("否", (dialog, which) -> {
                        dialog.dismiss();
                    });
            AlertDialog dialog = builder.show();
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            positiveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            negativeButton.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            return;
        }
        doSaveOrSubmit(isSubmit);
    }

    /**
     * Builds the request from the form record and the fragment's state, then saves or updates the
     * measure. A null id means create. On success it posts a RegulateDetailEvent with the yhkzqk
     * flag and returns to the list; on failure it stays on the form with a toast.
     */
    private void doSaveOrSubmit(boolean isSubmit) {
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        FormRecord formRecord = mFormPresenter.generateFormRecord();
        // Works on a copy, so removing keys does not alter the form record. The leader, tel,
        // fill-in user and fill-in time fields are display-only and are replaced by the "leaders"
        // value below.
        Map<String, String> values = new HashMap<>(formRecord.getValues());
        values.remove("leader");
        values.remove("tel");
        values.remove("crsj");
        values.remove("userName");
        values.put("xzqdm", mXzqdm);

        //负责人信息重新组合
        if (leaders != null) {
            // All leaders are sent as one string built by RegulateUtils.parseLeaders. The key is
            // omitted when that string is null or empty.
            String leadersStr = RegulateUtils.parseLeaders(leaders);
            if (StringUtil.isNotNull(leadersStr)) {
                values.put("leaders", leadersStr);
            }
        }

        //整治前整治后的照片，有Id则取出(不可编辑)，无Id默认为空
        if (measuresDetail != null) {
            // For a stored measure, the existing file id values are sent back with the request.
            if (measuresDetail.getFileIdBefore() != null) {
                values.put("fileIdBefore", measuresDetail.getFileIdBefore());
            }
            if (measuresDetail.getFileIdAfter() != null) {
                values.put("fileIdAfter", measuresDetail.getFileIdAfter());
            }
        }

        // The per-widget photo lists are copied and passed as the files argument of the save
        // request.
        Map<String, ArrayList<FileBean>> files = new HashMap<>(formRecord.getFiles());
        List<FileBean> fileList=new ArrayList<>();
        for(Map.Entry<String, ArrayList<FileBean>> entry : files.entrySet()){
            fileList.addAll(entry.getValue());
        }
        if(!mDeleteIdList.isEmpty()){
            //照片删除参数
            String deletePhotoId="";
            for(String id:mDeleteIdList){
                deletePhotoId+=id+",";
            }
            // Drops the trailing comma left by the loop. The list is non-empty here, so one is
            // always present. Ids "a" and "b" build "a,b," and become "a,b".
            deletePhotoId = deletePhotoId.substring(0, deletePhotoId.length()-1);
            values.put("deletePhotoId",deletePhotoId);
        }


        Disposable disposable = regulateRepository.saveOrUpdateMeasures(measuresDetail == null ? null : measuresDetail.getId(), mYhpcId, values, new HashMap<String, List<? extends FileBean>>(files), isSubmit)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            if (result.isSuccess()) {
                                ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), isSubmit ? "提交成功" : "保存成功");
                                RegulateDetailEvent event = new RegulateDetailEvent();
                                // This flag is set on save and submit events, but not on delete
                                // events.
                                event.setCheckNeedYhkzqk(true);
                                EventBus.getDefault().post(event);

                                backToList();
                            } else {
                                ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), result.getMessage());
                            }
                            ProgressDialogUtil.dismissProgressDialog();
                        },
                        error -> {
                            error.printStackTrace();
                            ProgressDialogUtil.dismissProgressDialog();
                            ToastUtil.longToast(BaseApplication.getHouseApplicationContext(), isSubmit ? "提交失败" : "保存失败");
                        }
                );
        compositeDisposable.add(disposable);
    }

    /**
     * Handles only a successful return from the leader editor. The returned list replaces leaders
     * completely. The first entry goes into the form and the count into the leader divider; an
     * empty or missing list leaves the form fields unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IntentConstant.SET_LEADER_INFO && resultCode == Activity.RESULT_OK) {
            leaders = (List<LeaderBean>) data.getSerializableExtra(LeaderFormActivity.EXTRA_LEADER_LIST);

            if (leaders != null && leaders.size() > 0) {
                LeaderBean firstLeader = leaders.get(0);
                mFormPresenter.setWidgetValue("leader", firstLeader.getLeader());
                mFormPresenter.setWidgetValue("tel", firstLeader.getTel());
                TipDivider div_leader = (TipDivider) mFormPresenter.getWidget("div_leader").getView();
                div_leader.setRedmsgText(String.format("(%s人)", leaders.size()));
            }
        }
    }


    //获取整治内容中多选值
    public String getZbnr(String key){
        // Returns the display text of a widget for sample checks. Multi-check and classification
        // views give their label, text, edit and year picker views give their value as a string,
        // and an unknown key or any other view gives "".
        BaseFormWidget zbnrWidget = mFormPresenter.getWidget(key);
        if(zbnrWidget ==null){
            return "";
        }
        if(zbnrWidget.getView() instanceof NewAGMultiCheck){
            return ((NewAGMultiCheck)zbnrWidget.getView()).getLabel();
        }
        if(zbnrWidget.getView() instanceof ClassificationCheckView){
            return ((ClassificationCheckView)zbnrWidget.getView()).getLabel();
        }
        if (zbnrWidget.getView() instanceof TagAGEditText||zbnrWidget.getView() instanceof NewAGEditField||zbnrWidget.getView() instanceof YearTimePicker) {
            return String.valueOf(zbnrWidget.getValue());
        }
        return "";
    }

    //获取负责人
    public String getLeader(){
        // Joins every leader as "name tel" separated by commas. Leaders A/1 and B/2 give "A 1,B
        // 2", and a null or empty list gives "".
        StringBuilder leaderST = new StringBuilder();
        if(leaders!=null&&leaders.size()!=0){
            for (int i = 0; i < leaders.size(); i++) {
                LeaderBean leaderBean = leaders.get(i);
                leaderST.append(leaderBean.getLeader() + " " + leaderBean.getTel());
                if (i != leaders.size() - 1) {
                    leaderST.append(",");
                }
            }
            return leaderST.toString();
        }else {
            return leaderST.toString();
        }

    }

    /**
     * Switches the form into sample-check display. The leader divider is swapped for the combined
     * leader/phone divider, whose value is the joined leader string. When the user confirms an
     * item, that item's check result is saved.
     */
    public void setChangeHisAndSampleItemInfo(boolean isShow, Map<String,Object> map, Map<String,SampleItemInfoPopUpBean> sampleItemInfoPopUpBeans,String sampleCode){
        mFormPresenter.setWidgetVisible("div_leader",false);
        mFormPresenter.setWidgetVisible("fzrLxdh",true);
        Map<String, String> data = new HashMap<>();
        data.put("fzrLxdh",getLeader());
        // The callback runs once per confirmed item. It uses measuresDetail for the region fields,
        // so a measure must already have been loaded.
        SampleUtils.setChangeHisAndSampleItemInfo(ObjectType.DANGER, false, isShow, true,map, sampleItemInfoPopUpBeans, mFormView, sampleCode, data, new SampleItemInfoPopUp.ISampleItemInfoPopUpClick() {
            @Override
            public void clickSure(SampleItemInfoPopUpBean bean) {
                bean.setProvince(measuresDetail.getProvince());
                bean.setCity(measuresDetail.getCity());
                bean.setXzqdm(measuresDetail.getXzqdm());
                //取设置的值
                String value = getZbnr(bean.getKey());
                // The combined leader/phone item takes its value from the whole leader list rather
                // than a single widget, and it gets a fixed column name.
                if(StringUtil.isTwoStringEqual(bean.getKey(),"fzrLxdh")){
                    bean.setColumnKeyCh("负责人/联系电话");
                    value=getLeader();
                }
                ProgressDialogUtil.showProgressDialog(getActivity(), false);
                // Sends the item's result, the current form value and the new-value fields for
                // this sample task, task and record. The progress dialog is closed in both
                // callbacks only if it is still showing.
                Disposable disposable = new DangerSampleRepository().saveVerificationResults(SampleUtils.SampleTaskID, mYhpcId, yhpcTaskId, bean.getKey(), bean.getColumnKeyCh(), bean.getResult(), bean.getErrorMsg(), "3", bean.getMinisterialLevel(), bean.getProvince(), bean.getCity(), bean.getXzqdm(),value, bean.getColumnNewData(), bean.getColumnNewQtData(),bean.getColumnNewData2()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (ProgressDialogUtil.isShowing()) {
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        if (apiResult != null && apiResult.isSuccess()) {
                            // Marks the list for refresh on exit and caches the confirmed bean
                            // under its key. The shared map passed in by the caller then reflects
                            // the saved result.
                            needRefresh=true;
                            if(sampleItemInfoPopUpBeans!=null) {
                                sampleItemInfoPopUpBeans.put(bean.getKey(),bean);
                            }
                        } else {
                            ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败:" + (apiResult != null && apiResult.getMessage() != null ? apiResult.getMessage() : "请重试"));
                        }

                    }
                }, error->{
                    error.printStackTrace();
                    if (ProgressDialogUtil.isShowing()) {
                        ProgressDialogUtil.dismissProgressDialog();
                    }
                    ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败，请调整网络返回重试");
                });
                compositeDisposable.add(disposable);
            }
        });
    }
    /**
     * Button states picked by initData and applied by updateButtonsByState. Each value fixes which
     * of delete, save and submit are visible, and whether the form is editable.
     */
    private enum RegulateMethodFormState {
        READ,ONLY_DELET,ONLY_EDIT,EDIT_AND_DELET;

    }
}
