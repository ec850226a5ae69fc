/*
 * Loads and saves the check-conclusion form for one house. initArguments reads the extras and
 * creates mCompositeDisposable, so it must run before initView and loadData add subscriptions to
 * it. It sets form state 1 only when UserConstant.isDanger_Check is set and the screen is not
 * read-only, and 3 otherwise. initFragments builds the single form fragment with that state, and
 * setButtonState hides the buttons for state 3. loadData fills the form from a history bean when
 * one was passed, or else queries CheckSituationRepository. Save and submit both go through
 * submit(), which on success posts a RefreshListEven and closes the screen.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.view.View;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.ui.progressdialog.ProgressDialogUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.house.danger.bean.DangerSampleListBean;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.source.CheckSituationRepository;
import com.ixderio.agmobile.house.danger.view.DangerBaseFormActivity;
import com.ixderio.agmobile.house.danger.view.DangerBaseFormFragment;
import com.ixderio.agmobile.house.sample.model.SampleResultHisBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.MapUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 核查结论
 */
public class CheckSituationFormActivity extends DangerBaseFormActivity {

    protected String mId;
    protected String mTaskId;
    protected String mYhpcId;

    protected String mXzqdm;

    /**
     * Must carry a non-null yhpcInfo, because fillForm reads the region fields from it without
     * checking.
     */
    protected RenovationOverviewBean mRenovationOverviewBean;

    protected CompositeDisposable mCompositeDisposable;

    protected CheckSituationFormFragment mCheckSituationFormFragment;

    protected boolean readOnly;

    /**
     * The record last loaded into the form; submit sends its id only while its status is "0".
     */
    protected DangerSampleListBean mDataBean;

    /**
     * When present, loadData fills the form from it and makes no network request.
     */
    protected SampleResultHisBean mHisData;

    @Override
    protected void initTitles() {

    }


    /**
     * With neither history data nor a house id, nothing is requested and the form receives no data
     * at all.
     */
    protected void loadData() {
        if (mHisData != null) {
            fillForm((DangerSampleListBean) mHisData.getData());
        } else {
            if (mYhpcId != null) {
                ProgressDialogUtil.showProgressDialog(this, false);
                mCompositeDisposable.add(new CheckSituationRepository().queryOmnissionById(mYhpcId, mXzqdm)
                        .subscribe(apiResult -> {
                            handleQueryResult((ApiResult) apiResult);
                        }, throwable -> {
                            handleQueryError(throwable);
                        }));
            }

        }
    }

    /**
     * The progress dialog is dismissed on both branches; on failure the server's message is shown.
     */
    private void handleQueryResult(ApiResult apiResult) throws Exception {
        if (apiResult.isSuccess()) {
            fillForm((DangerSampleListBean) apiResult.getData());
        } else {
            ToastUtil.shortToast(this, apiResult.getMessage());
        }
        ProgressDialogUtil.dismissProgressDialog();
    }

    private void handleQueryError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        ToastUtil.shortToast(this, "获取核查情况失败！请退出重试");
        throwable.printStackTrace();
    }

    /**
     * The region fields from the overview bean go in first, and putAll then lets the loaded record
     * overwrite any key it also has, such as xzqdm. "photos" is removed from the field map because
     * the pictures are passed separately through setPic.
     */
    private void fillForm(DangerSampleListBean data) {
        Map<String, Object> params = new HashMap<>();
        params.put("province", mRenovationOverviewBean.getYhpcInfo().getProvince());
        params.put("city", mRenovationOverviewBean.getYhpcInfo().getCity());
        params.put("xzqdm", mRenovationOverviewBean.getYhpcInfo().getXzqdm());
        params.put("town", mRenovationOverviewBean.getYhpcInfo().getTown());
        params.put("village", mRenovationOverviewBean.getYhpcInfo().getVillage());
        if (data != null) {
            mDataBean = data;
            params.putAll(MapUtil.objectToMap(data));
            params.remove("photos");
            mCheckSituationFormFragment.setData(params);
            if(data.getFileEntities()!=null) {
                mCheckSituationFormFragment.setPic(toFileBeanList(data.getFileEntities()));
            }
        } else {
            mCheckSituationFormFragment.setData(params);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tab_layout.setVisibility(View.GONE);
        titleBar.setTitle("核查结论");
        // throttleFirst accepts only the first click in each 2-second window, so a double tap
        // saves once.
        mCompositeDisposable.add(RxView.clicks(btn_save).throttleFirst(2, TimeUnit.SECONDS).subscribe(object -> {
            onSaveClicked(object);
        }));
        mCompositeDisposable.add(RxView.clicks(btn_submit).throttleFirst(2, TimeUnit.SECONDS).subscribe(object -> {
            onSubmitClicked(object);
        }));
    }

    private void onSaveClicked(Object object) throws Exception {
        submit(false);
    }

    private void onSubmitClicked(Object object) throws Exception {
        submit(true);
    }

    @Override
    protected void initArguments() {
        mCompositeDisposable = new CompositeDisposable();
        mRenovationOverviewBean = (RenovationOverviewBean) getIntent().getSerializableExtra("EXTRA_OVERVIEW_BEAN");
        mId = getIntent().getStringExtra("ID");
        mTaskId = getIntent().getStringExtra("EXTRA_TASKID");
        mYhpcId = getIntent().getStringExtra("EXTRA_YHID");

        mXzqdm = getIntent().getStringExtra("EXTRA_XZQDM");

        mHisData = (SampleResultHisBean) getIntent().getSerializableExtra("EXTRA_DANGER_SAMPLE_HIS_FORM");
        readOnly = getIntent().getBooleanExtra("EXTRA_READONLY", false);
        mFormState = getIntent().getIntExtra("EXTRA_FORM_STATE", 1);

        // Only users with the check flag on a screen that is not read-only get state 1; every
        // other case gets 3, which also hides the button container through setButtonState.
        if (UserConstant.isDanger_Check && !readOnly) {
            mFormState = 1;
        } else {
            mFormState = 3;
        }
    }

    @Override
    protected void initButtonAction() {

    }

    @Override
    protected void initFragments() {
        mCheckSituationFormFragment = CheckSituationFormFragment.newInstance(mFormState);
        mFragments.add(mCheckSituationFormFragment);
    }

    @Override
    protected void setButtonState(int tabPosition) {
        btn_container.setVisibility(mFormState != 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs only if basicValidate passes. Values from later fragments overwrite earlier ones with
     * the same key, and the fixed keys below overwrite any form value of the same name. status is
     * "1" for submit and "0" for save.
     */
    protected void submit(boolean isSubmit) {
        if (basicValidate(isSubmit, true)) {
            ProgressDialogUtil.showProgressDialog(this, false);
            Map<String, String> params = new HashMap<>();
            Map<String, List<? extends FileBean>> photos = new HashMap<>();
            for (DangerBaseFormFragment fragment : mFragments) {
                params.putAll(fragment.generateFormRecord().getValues());
            }
            photos.put("photoId", mCheckSituationFormFragment.getPic());
            params.put("taskId", SampleUtils.SampleTaskID);
            params.put("yhpcId", mYhpcId);
            params.put("xzqdm", mXzqdm);
            params.put("status", isSubmit ? "1" : "0");
            // A record that has left status "0" is sent without an id.
            if (mDataBean != null && StringUtil.isTwoStringEqual(mDataBean.getStatus(), "0")) {
                params.put("id", mDataBean.getId());
            }
            String delPhoto = null;
            List<String> deleteList = mCheckSituationFormFragment.getDeleteId();
            if (deleteList != null && !deleteList.isEmpty()) {
                // Joins the ids with commas, with no comma after the last: ["a","b","c"] becomes
                // "a,b,c".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < deleteList.size(); i++) {
                    builder.append(deleteList.get(i));
                    if (i != deleteList.size() - 1) {
                        builder.append(",");
                    }
                }
                delPhoto = builder.toString();
            }
            // The key is left out completely when no photos were removed.
            if (StringUtil.isNotEmpty(delPhoto)) {
                params.put("deletePhotoIds", delPhoto);
            }
            mCompositeDisposable.add(new CheckSituationRepository().saveOrUpdateOmission(params, photos)
                    .subscribe(result -> {
                        handleSaveResult((ApiResult) result);
                    }, throwable -> {
                        handleSaveError(throwable);
                    }));
        }
    }

    /**
     * The server message is shown in both cases, but the refresh event and finish happen only on
     * success.
     */
    private void handleSaveResult(ApiResult result) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), result.getMessage());
        if (result.isSuccess()) {
            EventBus.getDefault().post(new RefreshListEven());
            finish();
        }

    }

    private void handleSaveError(Throwable throwable) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        ToastUtil.shortToast(getApplicationContext(), "保存失败");
        throwable.printStackTrace();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    /**
     * A null or empty list gives an empty result. Each entry's stored path is turned into a full
     * image URL, and its extension is used both to pick the icon and as the MIME type value.
     */
    public static ArrayList<FileBean> toFileBeanList(List<FileListBean> fileListBeans) {
        ArrayList<FileBean> output = new ArrayList<>();
        if (fileListBeans != null && fileListBeans.size() > 0) {
            for (FileListBean fileListBean : fileListBeans) {
                FileBean fileBean = new FileBean();
                fileBean.setPath(GlideTokenImageLoader.getImgUrl(fileListBean.getFilePath()));
                fileBean.setId(fileListBean.getId());
                fileBean.setName(fileListBean.getFileName());
                fileBean.setIcon(FileTypeUtils.getFileTypeBySuffix(fileListBean.getExtension()).getIcon());
                fileBean.setMimeType(fileListBean.getExtension());
                output.add(fileBean);
            }
        }
        return output;
    }
}
