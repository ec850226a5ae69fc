/*
 * Hosts a dynamic form inside a fragment. Arguments from newInstance are read into fields, the
 * layout is inflated, and a view/presenter pair built by initContract renders the form and loads
 * it. Loading waits for the answer to one combined permission request. When it is granted,
 * onFormWillLoad runs, and loadForm follows when shouldLoadImmediately returns true. The
 * presenter's load listener then reveals the buttons, sets the title and copies values from
 * related objects into widgets. Submit, save and delete all go through the presenter; their Rx
 * subscriptions are collected in compositeDisposable and cleared in onDestroy, while a network
 * listener toggles the error banner.
 */
package com.ixderio.common.common.form;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.R;
import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.model.FormLinkage;
import com.ixderio.agmobile.busi.bpm.form.view.FormLoadListener;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.database.model.RealmStringPair;
import com.ixderio.agmobile.common.lib.net.NetConnectionUtil;
import com.ixderio.agmobile.common.lib.net.NetworkStateManager;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能: 表单片段基类
 */
public class FormFragment extends Fragment implements NetworkStateManager.OnNetworkChangedListener {

    /**
     * Form code taken from the arguments; loadForm(FormInfo) replaces it with the info's code when
     * there is no record, so a later loadForm() reloads that same form.
     */
    protected String mFormCode;
    /**
     * Filled from EXTRA_APP_ID, then replaced by the record's app id when the record has one, and
     * handed to the presenter before a record is loaded.
     */
    protected String mWorkflowId;
    /**
     * Defaults to 3 when the argument is missing; in state 3 showFormButtons shows nothing, and
     * toggleEditMode switches between 3 and 2.
     */
    protected int mFormState;
    protected FormRecord mRecord;
    /**
     * Objects whose values setRelativeElementsValue copies into widgets; null when the argument is
     * absent, which skips all linkage.
     */
    protected Serializable[] mRelativeObjects;
    protected String mTitleText;

    /**
     * Both contract objects are assigned in initContract and used immediately afterwards in
     * initView, so an override of initContract must set both.
     */
    protected IFormContract.View mFormView;
    protected IFormContract.Presenter mFormPresenter;

    protected View mView;
    protected ViewGroup mRootLayout;
    protected ViewGroup mFormRoot;
    protected ViewGroup mHeaderContainer;
    protected ViewGroup mFooterContainer;
    protected ViewGroup mFormContainer;
    protected ViewGroup mFloatingContainerTop;

    /**
     * Error banner, shown when the device is offline as the view is built and afterwards toggled
     * only by onNetworkChange.
     */
    protected View view_net_error;
    protected TitleBar title_bar;

    protected Button btn_submit;
    protected Button btn_save;
    protected Button btn_delete;

    protected ViewGroup btn_container;
    protected View view_divider_btn_container;

    protected ViewGroup loading_layout;

    protected ScrollView mScrollView;
    protected NetworkStateManager mNetworkStateManager;
    protected RxPermissions rxPermissions;

    /**
     * Holds the permission, submit and save subscriptions; onDestroy clears it and sets it to
     * null.
     */
    protected CompositeDisposable compositeDisposable;

    /**
     * Argument keys; newInstance sets only the code, state and record keys, while initArguments
     * also reads the app id, title and related-objects keys.
     */
    public static String EXTRA_APP_ID = "EXTRA_APP_ID";
    public static String EXTRA_FORM_CODE = "EXTRA_FORM_CODE";
    public static String EXTRA_FORM_STATE = "EXTRA_FORM_STATE";
    public static String EXTRA_FORM_RECORD = "EXTRA_FORM_RECORD";
    public static String EXTRA_TITLE = "EXTRA_TITLE";
    public static String EXTRA_RELATIVE_OBJECTS = "EXTRA_RELATIVE_OBJECTS";

    /**
     * The record is stored only when it is non-null, so without one mRecord stays null and
     * loadForm fetches the form by its code instead.
     */
    public static FormFragment newInstance(String formCode, int formState, FormRecord record) {
        Bundle args = new Bundle();
        args.putString(FormFragment.EXTRA_FORM_CODE, formCode);
        args.putInt(FormFragment.EXTRA_FORM_STATE, formState);
        if (record != null) {
            args.putSerializable(FormFragment.EXTRA_FORM_RECORD, record);
        }

        FormFragment fragment = new FormFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment returns the view and the framework
        // attaches it.
        mView = inflater.inflate(R.layout.bpm_activity_form, container,false);
        rxPermissions = new RxPermissions(this);
        compositeDisposable = new CompositeDisposable();

        // A manager from an earlier onCreateView on this instance is unregistered first, so it
        // does not stay registered next to the new one.
        if (mNetworkStateManager != null) {
            mNetworkStateManager.unregisterNetworkChangeListener();
        }
        mNetworkStateManager = new NetworkStateManager();
        mNetworkStateManager.registerNetworkChangeListener(getActivity(),this);

        // initArguments must run before initView, which needs mTitleText; both must run before the
        // permission subscription, whose handler uses loading_layout and the presenter.
        initArguments();
        initView();


        // requestEachCombined emits a single Permission for the whole set: granted only if every
        // permission is granted, with shouldShowRequestPermissionRationale set if any denied one
        // can still be asked for again.
        Disposable disposable = rxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                handlePermission(permission);
            }
        });
        compositeDisposable.add(disposable);
        return mView;
    }

    /**
     * Runs for the combined result; every denial ends the host activity, because the form is never
     * loaded without these permissions.
     */
    private void handlePermission(Permission permission) throws Exception {
        if (permission.granted) {
            if (shouldLoadImmediately()) {
                onFormWillLoad();
                loadForm();
            } else {
                // With deferred loading the spinner stays visible and loading is left to a
                // subclass calling loadForm or loadForm(FormInfo); onFormLoaded hides it again.
                loading_layout.setVisibility(View.VISIBLE);
                onFormWillLoad();
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            // 被拒绝
            ToastUtil.shortToast(getActivity(), "拒绝权限不能使用表单功能");
            getActivity().finish();
        } else {
            // 被拒绝并不再提示
            ToastUtil.shortToast(getActivity(), "请打开系统设置，并授予相关权限");
            getActivity().finish();
        }
    }




    /**
     * 初始化参数
     */
    protected void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            mWorkflowId = args.getString(EXTRA_APP_ID);
            mFormCode = args.getString(EXTRA_FORM_CODE);
            mTitleText = args.getString(EXTRA_TITLE);
            // Missing state falls back to 3, in which showFormButtons shows no buttons.
            mFormState = args.getInt(EXTRA_FORM_STATE, 3);

            Serializable record = args.getSerializable(EXTRA_FORM_RECORD);
            if (record != null) {
                mRecord = (FormRecord) record;
            }

            mRelativeObjects = (Serializable[]) args.getSerializable(EXTRA_RELATIVE_OBJECTS);
        }
    }

    /**
     * 初始化布局
     */
    protected void initView() {
        mRootLayout = (ViewGroup) findViewById(R.id.root_layout);
        mFormRoot = (ViewGroup) findViewById(R.id.form_root);
        mHeaderContainer = (ViewGroup) findViewById(R.id.header_container);
        mFooterContainer = (ViewGroup) findViewById(R.id.footer_container);
        mFormContainer = (ViewGroup) findViewById(R.id.ll_container);
        mFloatingContainerTop = (ViewGroup) findViewById(R.id.floating_container_top);

        title_bar = (TitleBar) findViewById(R.id.title_bar);
        loading_layout = (ViewGroup) findViewById(R.id.loading_layout);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        // Clicks go to the overridable submit, save and delete, so subclasses can change what the
        // buttons do.
        btn_submit.setOnClickListener(view -> submit());
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(view -> save());
        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(view -> delete());

        btn_container = (ViewGroup) findViewById(R.id.btn_container);
        view_divider_btn_container = findViewById(R.id.view_divider_btn_container);

        view_net_error = findViewById(R.id.view_net_error);
        ((TextView) view_net_error.findViewById(R.id.tv_error)).setText(R.string.bpm_view_net_problem);

        mScrollView = (ScrollView) findViewById(R.id.sv_bpm_activity_form);

        // The title bar gets the argument title but is hidden by default; onFormLoaded may later
        // replace the text.
        title_bar.setTitleText(mTitleText);
        title_bar.setVisibility(View.GONE);

        // Only the initial state is checked here; afterwards onNetworkChange reacts just to
        // connectivity transitions.
        if (!NetConnectionUtil.isConnected(BaseApplication.application)) {
            view_net_error.setVisibility(View.VISIBLE);
        }

        initContract(mFormContainer, mScrollView);
        mFormView.setFloatingContainer(mFloatingContainerTop);
        // On success the buttons are shown for the current mFormState before the onFormLoaded hook
        // runs; errors go to onFormLoadError, which does nothing by default.
        mFormPresenter.addLoadListener(new FormLoadListener() {
            @Override
            public void onLoadFinish() {
                showFormButtons(mFormState);
                FormFragment.this.onFormLoaded();
            }

            @Override
            public void onLoadError(Throwable throwable) {
                FormFragment.this.onFormLoadError(throwable);
            }
        });
    }

    /**
     * Unchecked cast to whatever type the caller assigns to; a wrong type fails with
     * ClassCastException at the assignment, and mView must already be inflated.
     */
    protected <T extends View> T findViewById(@IdRes int viewId) {
        return (T) mView.findViewById(viewId);
    }

    /**
     * Subclasses return false to defer loading, for example until they have fetched a FormInfo.
     */
    protected boolean shouldLoadImmediately() {
        return true;
    }

    /**
     * 初始化契约对象
     *
     * @param formContainer 表单容器
     */
    protected void initContract(ViewGroup formContainer, ScrollView scrollView) {
        mFormView = new FormView(formContainer, scrollView);
        mFormPresenter = new FormPresenter(getContext(), mFormView);
    }

    /**
     * With a record, the record's app id takes precedence over the argument and a missing form
     * code is filled from the argument before the record is loaded in mFormState. Without one, a
     * form code is required (otherwise the method only logs and returns), and the form is loaded
     * for the current user's org id, or for an empty org id when nobody is logged in.
     */
    protected void loadForm() {
        if (mRecord != null) {
            if (mRecord.getAppId() != null) {
                mWorkflowId = mRecord.getAppId();
            }

            if (mRecord.getFormCode() == null) {
                mRecord.setFormCode(mFormCode);
            }

            mFormPresenter.setWorkflowId(mWorkflowId);
            mFormPresenter.load(mRecord, mFormState);
        } else {
            if (mFormCode == null || mFormCode.isEmpty()) {
                Log.e(getClass().getSimpleName(), "请指定表单编号");
                return;
            }

            String orgId = LoginManager.getInstance().getCurrentUser() != null
                    ? LoginManager.getInstance().getCurrentUser().getOrgId()
                    : "";
            mFormPresenter.load(orgId, mFormCode, mFormState);
        }
    }

    /**
     * 加载根据表单信息加载相应表单
     *
     * @param formInfo 表单信息
     */
    protected void loadForm(FormInfo formInfo) {
        // Same record handling as loadForm(), but the form info is already known, so the presenter
        // loads with it instead of looking the form up by code.
        if (mRecord != null) {
            if (mRecord.getAppId() != null) {
                mWorkflowId = mRecord.getAppId();
            }

            if (mRecord.getFormCode() == null) {
                mRecord.setFormCode(mFormCode);
            }

            mFormPresenter.setWorkflowId(mWorkflowId);
            mFormPresenter.load(formInfo, mRecord, mFormState);
        } else {
            mFormCode = formInfo.getFormCode();
            mFormPresenter.load(formInfo, mFormState);
        }
    }

    /**
     * Uses the title bar's extra button as an edit toggle; the title bar is hidden in initView, so
     * it must be shown elsewhere for the button to be seen.
     */
    protected void enableEditButton(boolean enable) {
        if (enable) {
            title_bar.setMoreButtonVisible(true);
            title_bar.setMoreButtonText(getString(R.string.bpm_form_btn_edit));
            title_bar.setMoreButtonAction(view -> toggleEditMode(view));
        } else {
            title_bar.setMoreButtonVisible(false);
        }
    }

    /**
     * Branches on the presenter's state rather than mFormState. From 3, the submit button is shown
     * and the form switches to 2 in place, without a reload. From 2, the buttons are hidden, the
     * state is reset to 3 and the whole form is reloaded, discarding edits; the reload then calls
     * showFormButtons(3), which leaves them hidden. Any other state does nothing.
     */
    private void toggleEditMode(View v) {
        if (mFormPresenter.getFormState() == 3) {
            btn_container.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            mFormState = 2;
            mFormPresenter.setFormState(2);
            title_bar.setMoreButtonText(getString(R.string.bpm_form_btn_cancel_edit));
        } else if (mFormPresenter.getFormState() == 2) {
            btn_container.setVisibility(View.GONE);
            title_bar.setMoreButtonText(getString(R.string.bpm_form_btn_edit));
            mFormState = 3;
            loadForm();
        }
    }

    /**
     * 根据表单状态显示按钮，状态为3时不显示
     *
     * @param formState 表单状态
     */
    protected void showFormButtons(int formState) {

        // Only ever shows buttons and never hides them; the delete button is not touched here.
        if (formState != 3) {
            view_divider_btn_container.setVisibility(View.VISIBLE);
            btn_container.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook called before loadForm when loading is immediate, or on its own when loading is
     * deferred.
     */
    protected void onFormWillLoad() {

    }

    /**
     * Subclasses must call super because it hides the spinner and resumes the presenter. The
     * record title template wins only when a record exists; otherwise the plain title is used, and
     * with neither the current title stays.
     */
    @CallSuper
    protected void onFormLoaded() {
        loading_layout.setVisibility(View.GONE);
        mFormPresenter.onResume();

        FormInfo formInfo = mFormPresenter.getFormInfo();
        if (!TextUtils.isEmpty(formInfo.getTitleWithRecord()) && mRecord != null) {
            setTitleWithRecord(formInfo.getTitleWithRecord());
        } else if (!TextUtils.isEmpty(formInfo.getTitle())) {
            title_bar.setTitleText(formInfo.getTitle());
        }

        setRelativeElementsValue(formInfo);
    }

    /**
     * 根据记录动态设置标题
     *
     * @param titleTemplate 标题模板
     */
    protected void setTitleWithRecord(String titleTemplate) {
        String title = titleTemplate;
        // Group 1 is the whole ${name} placeholder and group 2 is the name inside the braces.
        Pattern p = Pattern.compile("(\\$\\{([^\\}]*)\\})");
        Matcher m = p.matcher(title);
        Map<String, String> recordValues = mRecord.getValues();
        // With no record values the method returns before setting any text, so the title bar keeps
        // its previous title.
        if (recordValues == null || recordValues.isEmpty()) {
            return;
        }
        // Every placeholder in the template is substituted. A template without one is shown
        // unchanged.
        if (m.find()) {
            int position = 0;
            // find(position) resets the matcher on the original template and searches from that
            // index, so one placeholder is found again until position passes its start. Because
            // replace is textual, the repeats change nothing. Example: "No.${id}" with id=42
            // becomes "No.42" on find(0); find(1) to find(3) hit the same match, and find(4)
            // returns false.
            while (m.find(position++)) {
                String group_matched = m.group(1);
                String group_id = m.group(2);
                if (recordValues.containsKey(group_id)) {
                    title = title.replace(group_matched, recordValues.get(group_id));
                } else {
                    // Names absent from the record values are replaced by an empty string.
                    title = title.replace(group_matched, "");
                }
            }
        }
        title_bar.setTitleText(title);
    }

    /**
     * Hook for load failures; does nothing by default.
     */
    protected void onFormLoadError(Throwable throwable) {

    }


    /**
     * Each linkage maps widget keys to source field names. A linkage with no form code takes each
     * field from the first related object that has it. A linkage with a form code copies from
     * FormRecord objects with that code.
     */
    protected void setRelativeElementsValue(FormInfo formInfo) {
        if (ListUtil.isEmpty(formInfo.getLinkages()) || ListUtil.isEmpty(mRelativeObjects)) {
            return;
        }

        String json_string;
        Map<String, Object> json_object;
        Gson gson = new Gson();
        for (FormLinkage formLinkage : formInfo.getLinkages()) {
            String formCode = formLinkage.getFormCode();
            if (TextUtils.isEmpty(formCode)) {//与其他表单实例联动
                // Related objects are searched in array order, and the break makes the first
                // object that holds the field win.
                for (RealmStringPair relativeElement : formLinkage.getRelativeElements()) {
                    for (Serializable relativeObject : mRelativeObjects) {
                        if (relativeObject instanceof FormRecord) {
                            Map<String, String> recordValues = ((FormRecord) relativeObject).getValues();
                            if (recordValues != null && recordValues.containsKey(relativeElement.getValue())) {
                                mFormPresenter.setWidgetValue(relativeElement.getKey(), recordValues.get(relativeElement.getValue()));
                                break;
                            }
                        } else {
                            try {
                                // Non-record objects are round-tripped through Gson into a map, so
                                // field names must match their JSON names and numbers arrive as
                                // Double (5 becomes 5.0); objects that fail to convert are printed
                                // and skipped.
                                json_string = gson.toJson(relativeObject);
                                json_object = gson.fromJson(json_string, new TypeToken<Map<String, Object>>() {
                                }.getType());
                                if (json_object.containsKey(relativeElement.getValue())) {
                                    mFormPresenter.setWidgetValue(relativeElement.getKey(), json_object.get(relativeElement.getValue()));
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {//与指定表单实例联动
                // There is no break after a match, so when several records share the code, later
                // ones overwrite values set by earlier ones.
                for (Serializable relativeObject : mRelativeObjects) {
                    if (relativeObject instanceof FormRecord) {
                        FormRecord record = (FormRecord) relativeObject;
                        if (formCode.equals(record.getFormCode())) {
                            Map<String, String> relativeValues = record.getValues();
                            // A matching record without values ends the search over the remaining
                            // related objects for this linkage.
                            if (relativeValues == null) {
                                break;
                            }

                            for (RealmStringPair relativeElement : formLinkage.getRelativeElements()) {
                                if (relativeValues.containsKey(relativeElement.getValue())) {
                                    mFormPresenter.setWidgetValue(relativeElement.getKey(), relativeValues.get(relativeElement.getValue()));
                                }
                            }
                        }
                    }
                }
            }

        }


    }


    /**
     * When validation fails nothing else happens here. Results are observed on the main thread
     * because the callbacks show toasts and finish the activity.
     */
    protected void submit() {
        if (mFormPresenter.validate()) {
            // 提交表单
            ProgressDialogUtil.showProgressDialog(getActivity(), false);
            Disposable disposable = mFormPresenter.submit()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(formRecord -> onSubmitSuccess(formRecord),
                            throwable -> onSubmitError(throwable));
            compositeDisposable.add(disposable);
        }

    }

    /**
     * After a successful submit, the record the form was opened with is deleted through the
     * presenter; the activity then finishes with RESULT_OK.
     */
    private void onSubmitSuccess(FormRecord formRecord) throws Exception {
        ToastUtil.shortToast(getContext(), R.string.bpm_message_submit_success);
        if (mRecord != null) {
            mFormPresenter.deleteRecord(mRecord);
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        ProgressDialogUtil.dismissProgressDialog();
    }

    private void onSubmitError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getContext(), R.string.bpm_message_submit_failed);
        ProgressDialogUtil.dismissProgressDialog();
    }

    /**
     * Unlike submit, save runs without calling validate first.
     */
    protected void save() {
        ProgressDialogUtil.showProgressDialog(getActivity(), false);
        Disposable disposable = mFormPresenter.save()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(formRecord -> onSaveSuccess(formRecord),
                        throwable -> onSaveError(throwable));
        compositeDisposable.add(disposable);
    }

    private void onSaveSuccess(FormRecord formRecord) throws Exception {
        // Shows the same success message as submit.
        ToastUtil.shortToast(getContext(), R.string.bpm_message_submit_success);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        ProgressDialogUtil.dismissProgressDialog();
    }

    private void onSaveError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.shortToast(getContext(), R.string.bpm_message_submit_failed);
        ProgressDialogUtil.dismissProgressDialog();
    }


    /**
     * Does nothing without a record; otherwise it deletes through the presenter, with no
     * confirmation, and finishes with RESULT_OK.
     */
    protected void delete() {
        if (mRecord != null) {
            // 删除记录
            mFormPresenter.deleteRecord(mRecord);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Public entry points that let a host validate or build a record without submitting.
     */
    public boolean validate() {
        return mFormPresenter.validate();
    }

    public FormRecord generateFormRecord() {
        return mFormPresenter.generateFormRecord();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers results arriving before initView has created the presenter.
        if (mFormPresenter != null) {
            mFormPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFormPresenter != null) {
            mFormPresenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFormPresenter != null) {
            mFormPresenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFormPresenter != null) {
            mFormPresenter.onDestroy();
        }
        if (mNetworkStateManager != null) {
            mNetworkStateManager.unregisterNetworkChangeListener();
        }
        // Clearing disposes pending submit and save subscriptions, so their callbacks do not run
        // after destruction.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    @Override
    public void onNetworkChange(boolean isConnected, boolean wasConnected) {
        // Events can arrive before initView has found the banner.
        if (view_net_error == null) {
            return;
        }

        // Only real transitions change the banner; repeated events with an unchanged state are
        // ignored.
        if (!isConnected && wasConnected) {
            view_net_error.setVisibility(View.VISIBLE);
        } else if (isConnected && !wasConnected) {
            view_net_error.setVisibility(View.GONE);
        }
    }

}
