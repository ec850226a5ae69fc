/*
 * Runs one form screen. onCreate sets the layout, reads the arguments, builds the views and a
 * presenter, then asks for camera, location and storage permissions. Only a full grant starts
 * loadForm. The presenter loads the form into the view and calls back the load listener, which
 * shows the buttons and runs onFormLoaded. Submit and save run the presenter's streams, handle
 * their results on the main thread, and hand the record back to the caller before finishing. All
 * subscriptions sit in one CompositeDisposable that onDestroy clears, and lifecycle calls and
 * activity results are forwarded to the presenter.
 */
package com.ixderio.common.common.form;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.BpmInjection;
import com.ixderio.agmobile.busi.bpm.R;
import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.view.FormLoadListener;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.net.NetConnectionUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Activity twin of AgFormFragment: one form screen (bpm_activity_form) whose form code, state
 * (default 1, add), title and record come from the intent or from initArguments of a subclass.
 * The widgets come from AgInjection's factory, the form from AgFormRepository.
 */
public class AgFormActivity extends AppCompatActivity {

    /**
     * These keys have the same values as FormFragment's, so one set of intent extras serves both
     * screens.
     */
    public static final String EXTRA_APP_ID = FormFragment.EXTRA_APP_ID;
    public static final String EXTRA_FORM_CODE = FormFragment.EXTRA_FORM_CODE;
    public static final String EXTRA_FORM_STATE = FormFragment.EXTRA_FORM_STATE;
    public static final String EXTRA_FORM_RECORD = FormFragment.EXTRA_FORM_RECORD;
    public static final String EXTRA_TITLE = FormFragment.EXTRA_TITLE;

    protected String mFormCode;
    protected String mWorkflowId;
    protected int mFormState = 1;
    /** Whether submit checks the form first. */
    protected boolean mIsCheckForm = true;
    protected FormRecord mRecord;
    protected String mTitleText;

    /**
     * Both are created in initView. The lifecycle methods below check them for null because they
     * exist only from then on.
     */
    protected IFormContract.View mFormView;
    protected IFormContract.Presenter mFormPresenter;

    protected ViewGroup mFooterContainer;
    protected ViewGroup mFormContainer;
    protected ViewGroup mFloatingContainerTop;
    protected View view_net_error;
    protected TitleBar title_bar;
    protected Button btn_submit;
    protected Button btn_save;
    protected Button btn_delete;
    protected ViewGroup btn_container;
    protected View view_divider_btn_container;
    protected ViewGroup loading_layout;
    protected ScrollView mScrollView;

    /**
     * Holds the permission, submit and save subscriptions so that onDestroy can end them together.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bpm_activity_form);
        initArguments();
        initView();
        // requestEachCombined emits one Permission that sums up all five requests; its granted
        // flag is true only if every permission was granted.
        compositeDisposable.add(new RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::handlePermission));
    }

    /**
     * Any refused permission closes the screen before the form is ever loaded.
     */
    private void handlePermission(Permission permission) {
        if (permission.granted) {
            loadForm();
        } else {
            ToastUtil.shortToast(this, "请打开系统设置，并授予相关权限");
            finish();
        }
    }

    protected void initArguments() {
        Intent intent = getIntent();
        mWorkflowId = intent.getStringExtra(EXTRA_APP_ID);
        mFormCode = intent.getStringExtra(EXTRA_FORM_CODE);
        mTitleText = intent.getStringExtra(EXTRA_TITLE);
        // A missing extra falls back to 1, the same default as the field.
        mFormState = intent.getIntExtra(EXTRA_FORM_STATE, 1);
        // Anything that is not a FormRecord is ignored, and mRecord stays null, which makes
        // loadForm open a fresh form by code.
        Object record = intent.getSerializableExtra(EXTRA_FORM_RECORD);
        if (record instanceof FormRecord) mRecord = (FormRecord) record;
    }

    /**
     * This must run after initArguments, since it reads mTitleText for the title bar.
     */
    protected void initView() {
        mFooterContainer = findViewById(R.id.footer_container);
        mFormContainer = findViewById(R.id.ll_container);
        mFloatingContainerTop = findViewById(R.id.floating_container_top);
        title_bar = findViewById(R.id.title_bar);
        loading_layout = findViewById(R.id.loading_layout);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(view -> submit());
        btn_save = findViewById(R.id.btn_save);
        btn_save.setOnClickListener(view -> save());
        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(view -> delete());
        btn_container = findViewById(R.id.btn_container);
        view_divider_btn_container = findViewById(R.id.view_divider_btn_container);
        view_net_error = findViewById(R.id.view_net_error);
        ((TextView) view_net_error.findViewById(R.id.tv_error)).setText(R.string.bpm_view_net_problem);
        // Connectivity is checked once here, and the error view is not updated if the network
        // changes later.
        view_net_error.setVisibility(NetConnectionUtil.isConnected(this) ? View.GONE : View.VISIBLE);
        mScrollView = findViewById(R.id.sv_bpm_activity_form);
        title_bar.setTitleText(mTitleText);

        mFormView = new FormView(mFormContainer, mScrollView, AgInjection.provideWidgetFactory());
        mFormPresenter = new FormPresenter(this, mFormView, AgInjection.provideFormRepository(this),
                BpmInjection.provideRecordRepository(this), AgInjection.provideDictRepository(this));
        mFormView.setFloatingContainer(mFloatingContainerTop);
        // On success the buttons are shown first and then onFormLoaded hides the spinner. On error
        // the spinner is hidden and a toast is shown, but the screen stays open with no form.
        mFormPresenter.addLoadListener(new FormLoadListener() {
            @Override
            public void onLoadFinish() {
                showFormButtons(mFormState);
                onFormLoaded();
            }

            @Override
            public void onLoadError(Throwable throwable) {
                loading_layout.setVisibility(View.GONE);
                ToastUtil.shortToast(AgFormActivity.this, "表单加载失败");
            }
        });
    }

    /**
     * There are three cases. If a record exists, it is loaded with its state, taking mFormCode if
     * it has no code, and the workflow id is set on the presenter. If there is no record and no
     * code, the method only logs and the spinner stays visible. Otherwise an empty form is loaded
     * by code.
     */
    protected void loadForm() {
        if (mRecord != null) {
            if (mRecord.getFormCode() == null) mRecord.setFormCode(mFormCode);
            mFormPresenter.setWorkflowId(mWorkflowId);
            mFormPresenter.load(mRecord, mFormState);
        } else if (TextUtils.isEmpty(mFormCode)) {
            Log.e(getClass().getSimpleName(), "请指定表单编号");
        } else {
            mFormPresenter.load(null, mFormCode, mFormState);
        }
    }

    /** Submit and save are shown for states other than 3 (view). */
    protected void showFormButtons(int formState) {
        // This only ever shows the buttons and never hides them; the delete button is not touched
        // here.
        if (formState != 3) {
            view_divider_btn_container.setVisibility(View.VISIBLE);
            btn_container.setVisibility(View.VISIBLE);
            btn_submit.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.VISIBLE);
        }
    }

    /** Overrides must call super: hides the spinner and sets the form's title. */
    @CallSuper
    protected void onFormLoaded() {
        loading_layout.setVisibility(View.GONE);
        FormInfo formInfo = mFormPresenter.getFormInfo();
        // A title passed in the intent wins, and the form's own title is used only when none was
        // given.
        if (TextUtils.isEmpty(mTitleText) && formInfo != null && !TextUtils.isEmpty(formInfo.getTitle())) {
            title_bar.setTitleText(formInfo.getTitle());
        }
    }

    protected void submit() {
        // Setting mIsCheckForm to false skips validation and submits as the form stands.
        if (mIsCheckForm && !mFormPresenter.validate()) return;
        ProgressDialogUtil.showProgressDialog(this, false);
        compositeDisposable.add(mFormPresenter.submit()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(record -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    // After a successful submit, the record the screen was opened with is deleted
                    // through the presenter.
                    if (mRecord != null) mFormPresenter.deleteRecord(mRecord);
                    // The caller gets the record returned by the presenter under
                    // EXTRA_FORM_RECORD.
                    setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_FORM_RECORD, record));
                    finish();
                }, throwable -> {
                    // On failure the screen stays open, so the user can retry.
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.shortToast(this, R.string.bpm_message_submit_failed);
                }));
    }

    /**
     * Unlike submit, save never validates the form first.
     */
    protected void save() {
        ProgressDialogUtil.showProgressDialog(this, false);
        compositeDisposable.add(mFormPresenter.save()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(record -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_FORM_RECORD, record));
                    finish();
                }, throwable -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.shortToast(this, R.string.bpm_message_submit_failed);
                }));
    }

    /**
     * Without a record there is nothing to delete, and the screen simply stays open.
     */
    protected void delete() {
        if (mRecord != null) {
            mFormPresenter.deleteRecord(mRecord);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter receives every result this activity gets, whatever the request code.
        if (mFormPresenter != null) mFormPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFormPresenter != null) mFormPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFormPresenter != null) mFormPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes any pending submit or save, so their callbacks cannot run against a
        // destroyed activity.
        compositeDisposable.clear();
        if (mFormPresenter != null) mFormPresenter.onDestroy();
    }
}
