/*
 * Hosts the add-danger form (an AddDangerFragment) and sends the finished record to the
 * repository. The submit button's selected flag marks whether the form is complete, and
 * enableSubmitButton is the public setter for that flag. A click on a complete form runs fragment
 * validation and then up to two warning dialogs. A final confirmation comes next, and then
 * saveRecord. A successful save posts a RegulateDetailEvent and closes the screen. The pending
 * request is held in a CompositeDisposable that onDestroy clears.
 */
package com.ixderio.agmobile.house.danger.view.addDangerRecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.IDangerRepository;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AddDangerRecordActivity extends AppCompatActivity {
    private IDangerRepository mDangerRepository;
    private String yhpcId;
    private String mXzqdm;
    private Button btn_submit;
    private AddDangerFragment addFragment;
    /**
     * Holds the save subscription so onDestroy can dispose it and no callback runs against a
     * destroyed activity.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_danger_record);
        // Must run before submit can work, because it creates the repository and reads the id and
        // xzqdm that confirmSaveRecord puts into the request.
        initArgument();
        btn_submit = findViewById(R.id.btn_submit);
        Bundle bundle = initBundle();
        // The fragment gets the overview bean through initBundle under the same key that getIntent
        // used, so the form sees the caller's data.
        addFragment = AddDangerFragment.newInstance(1, bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, addFragment).commit();
        // throttleFirst lets the first click in each two-second window through and drops the rest,
        // so a double tap cannot open two dialog chains. The flag is "selected" rather than
        // "enabled" so that an incomplete form still receives clicks and can show the toast.
        RxView.clicks(btn_submit).throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            if (btn_submit.isSelected()) {
                submit();
            } else
                ToastUtil.shortToast(getApplicationContext(), "请填写完整参数");
        });
    }

    public void initArgument() {
        yhpcId = getIntent().getStringExtra("ID");
        mXzqdm = getIntent().getStringExtra("EXTRA_XZQDM");
        mDangerRepository = new DangerRepository();
    }


    /**
     * mDataBean and its getYhpcInfo() must be non-null here, since xzqdm is read from it before
     * the intent is returned. The bean travels as a Serializable extra that initBundle reads back.
     */
    public static Intent getIntent(Context context, String yhpcId, RenovationOverviewBean mDataBean) {
        Intent intent = new Intent(context, AddDangerRecordActivity.class);
        intent.putExtra("ID", yhpcId);
        intent.putExtra("EXTRA_XZQDM", mDataBean.getYhpcInfo().getXzqdm());
        intent.putExtra("EXTRA_APPRASIAL_DATA", mDataBean);
        return intent;
    }

    /**
     * Nothing happens when validate() fails. Otherwise the conflict warning takes priority over
     * the not-completed warning. For example, when both checks are true, the conflict dialog shows
     * first, its "continue" button re-checks isConfirmTip and shows the second dialog, and only
     * that dialog's "continue" reaches confirmSaveRecord.
     */
    private void submit() {
        if (addFragment.validate()) {
            if (addFragment.isSafeNoSameTip()) {
                showSafeConflictDialog();
            } else if (addFragment.isConfirmTip()) {
                showNotCompletedDialog();
            }else {
                confirmSaveRecord();
            }
        }
    }

    /**
     * The "return to edit" button only dismisses, so the user stays on the form with nothing sent.
     */
    private void showSafeConflictDialog(){
        DialogUtil.MessageBox(this, "提示", "新增安全隐患的判定情况与初步判定情况不一致，请确认填报是否准确？", "确认继续", (dialog, which) -> {
            dialog.dismiss();
            if (addFragment.isConfirmTip()){
                showNotCompletedDialog();
            }else {
                confirmSaveRecord();
            }
        }, "返回修改", (dialog, which) -> dialog.dismiss());

    }

    private void showNotCompletedDialog(){
        DialogUtil.MessageBox(this, "提示", "该房屋销号信息中无“已完成整治，进行销号”的记录，请确认新增隐患的原因选择”经整治不到位，需继续整治”，是否准确？", "确认继续", (dialog, which) -> {
            dialog.dismiss();
            confirmSaveRecord();
        }, "返回修改", (dialog, which) -> dialog.dismiss());
    }


    /**
     * Stores completeness in the button's selected state, which the click handler in onCreate
     * reads on every click.
     */
    public void enableSubmitButton(boolean enable) {
        btn_submit.setSelected(enable);
    }

    @SuppressLint("CheckResult")
    private void confirmSaveRecord() {
        // Form values go in first and yhpcId and xzqdm are put after them, so these two always
        // override any form entry with the same key.
        HashMap params = new HashMap<>();
        Map<String, String> values = addFragment.generateFormRecord().getValues();
        params.putAll(values);
        params.put("yhpcId", yhpcId);
        params.put("xzqdm", mXzqdm);
        // This confirmation is the only path to saveRecord. Its negative button just dismisses,
        // and the form stays editable.
        DialogUtil.MessageBox(this, "提示", "房屋动态新增隐患后不可撤回，需进行销号", (dialog, which) -> {
            saveRecord(params, dialog, which);
        }, (dialog, which) -> dismissDialog(dialog, which));
    }

    private void saveRecord(HashMap params, DialogInterface dialog, int which) {
        // The progress dialog shown here is dismissed in both the success and error callbacks, and
        // in onDestroy if the activity dies first.
        ProgressDialogUtil.showProgressDialog(AddDangerRecordActivity.this, false);
        Disposable disposable = mDangerRepository.saveHouseYhpcRenovationRecord(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResult<String>>() {
                    @Override
                    public void accept(ApiResult<String> stringApiResult) throws Exception {
                        if (ProgressDialogUtil.isShowing()) {
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        // A null result counts as a failure, the same as a non-success result.
                        if (stringApiResult != null && stringApiResult.isSuccess()) {
                            ToastUtil.shortToast(getApplicationContext(), "动态新增隐患成功");
                            // AddDangerRecordListActivity subscribes to this event, reloads its
                            // list and hides its add button.
                            EventBus.getDefault().post(new RegulateDetailEvent());
                            finish();
                        } else {
                            // Uses the server message when there is one and a generic retry hint
                            // when the result or its message is null.
                            ToastUtil.shortToast(getApplicationContext(), "新增隐患失败:" + (stringApiResult != null && stringApiResult.getMessage() != null ? stringApiResult.getMessage() : "请重试"));
                            // A non-empty "village" parameter shorter than 12 characters adds a
                            // second toast asking the user to reselect the administrative
                            // division.
                            if (StringUtil.isNotEmpty((String) params.get("village")) && ((String) params.get("village")).length() < 12 ) {
                                ToastUtil.shortToast(getApplicationContext(), "请重新选择行政区划后再重试");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or mapping errors end here. They only clear the progress dialog
                        // and toast, and the activity stays open for a retry.
                        throwable.printStackTrace();
                        if (ProgressDialogUtil.isShowing()) {
                            ProgressDialogUtil.dismissProgressDialog();
                        }
                        ToastUtil.shortToast(getApplicationContext(), "新增隐患失败");
                    }
                });
        compositeDisposable.add(disposable);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Clearing first stops the pending callbacks, so they cannot toast or call finish after
        // destruction. The progress dialog is then closed so it does not outlive the activity.
        compositeDisposable.clear();
        if (ProgressDialogUtil.isShowing()) {
            ProgressDialogUtil.dismissProgressDialog();
        }
        super.onDestroy();
    }

    /**
     * Passes the intent's bean through unchanged. It is null if the intent was not built by
     * getIntent.
     */
    private Bundle initBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_APPRASIAL_DATA", getIntent().getSerializableExtra("EXTRA_APPRASIAL_DATA"));
        return bundle;
    }
}
