/*
 * Hosts a single room form: it reads the record, region codes, form state and the list of existing
 * rooms from the launching intent, then hands the room list and record to one RoomFormFragment.
 * When the fragment reports that its form has loaded, the record is turned into a map and pushed
 * into every fragment. A save runs in this order: throttled click, base validation, widget
 * legitimacy check, then merging every fragment's form record into a HouseRoomBean that is posted
 * as JSON. The request's disposable is kept in a shared CompositeDisposable and cleared in
 * onDestroy. While the soft keyboard is open, the button bar is hidden and then restored.
 */
package com.ixderio.agmobile.house.oldhouse.roomInfo.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.oldhouse.base.view.OldHouseBaseFormActivity;
import com.ixderio.agmobile.house.oldhouse.base.view.OldHouseBaseFormFragment;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.source.GatherRepository;
import com.ixderio.agmobile.house.oldhouse.gather.source.IGatherRepository;
import com.ixderio.agmobile.house.utils.GsonUtils;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.SoftKeyboardHelper;
import com.ixderio.common.common.view.WidgetLegitimateDialog;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

public class RoomFormActivity extends OldHouseBaseFormActivity {

    /**
     * Parent id copied onto the bean at submit time; it is never changed after initArguments.
     */
    private String dilapidatedId;

    private HouseRoomBean roomBean;
    private String province;
    private String city;
    private String county;
    /**
     * Existing rooms used by the fragment for duplicate unit/room checks; it stays empty when the
     * intent carries no list.
     */
    private ArrayList<HouseRoomBean> roomNumList = new ArrayList<>();

    /**
     * Repository that submit posts the room through.
     */
    private IGatherRepository houseRoomRepository;

    private IGatherRepository gatherRepository;

    /**
     * Holds the submit subscription so that onDestroy can cancel a request that is still in
     * flight.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    // Visibility of the button container before the soft keyboard was shown; 999 means not yet saved
    private int savedContainerVisibility = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initArguments() {
        gatherRepository = new GatherRepository();
        dilapidatedId = getIntent().getStringExtra("ID");
        roomBean = (HouseRoomBean) getIntent().getSerializableExtra("EXTRA_GATHERSAFETYBEAN");
        // Falls back to state 1 when the extra is missing; state 3 also decides whether the button
        // bar is used at all.
        mFormState = getIntent().getIntExtra("EXTRA_FORM_STATE", 1);
        county = getIntent().getStringExtra("EXTRA_XZQDM");
        province = getIntent().getStringExtra("EXTRA_PROVINCE");
        city = getIntent().getStringExtra("EXTRA_CITY");
        Serializable serializableRoomList = getIntent().getSerializableExtra("EXTRA_GATHER_ROOMNUM_LIST");
        if (serializableRoomList != null) {
            roomNumList = (ArrayList<HouseRoomBean>) serializableRoomList;
        }

        houseRoomRepository = new GatherRepository();
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar.setTitle("产权人信息");
        // Result code -2 lets the caller tell the title-bar back apart from a save, which sets
        // RESULT_OK.
        titleBar.setBackListener(v -> {
            setResult(-2);
            onBackPressed();
        });

        tab_layout.setVisibility(View.GONE);
        btn_save.setVisibility(View.GONE);

        // form state 3 is view mode
        if (mFormState != 3) {
            btn_submit.setText("保存");

            new SoftKeyboardHelper(this).setKeyboardListener(ll_all, new SoftKeyboardHelper.SoftKeyboardListener() {
                @Override
                public void onSoftKeyboardShow(int softKeyboardHeight) {
                    // Only the first keyboard show records the bar's visibility, because the
                    // sentinel is never set back to 999. Later shows keep that first value, so a
                    // GONE bar is never recorded as the one to restore.
                    if (savedContainerVisibility == 999) {
                        savedContainerVisibility = btn_container.getVisibility();
                    }
                    // Hiding is deferred to the next pre-draw so that it applies after the
                    // keyboard-driven layout pass. The listener removes itself so that it fires
                    // once per show.
                    ll_all.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ll_all.getViewTreeObserver().removeOnPreDrawListener(this);
                            btn_container.setVisibility(View.GONE);
                            // 这里应该是返回true,如果有强制重绘,使得下一次重绘工作正常可以返回false(这样会额外重绘一次)
                            return true;
                        }
                    });
                }

                @Override
                @SuppressLint("WrongConstant")
                public void onSoftKeyboardHide(int softKeyboardHeight) {
                    // Nothing is restored if the keyboard hides before it was ever shown, because
                    // no visibility has been saved yet.
                    if (savedContainerVisibility != 999)
                        btn_container.setVisibility(savedContainerVisibility);
                }
            });
        } else {
            btn_container.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitles() {
        mTitles.add("住户详情");
    }

    @Override
    protected void initFragments() {
        // The fragment gets the same room list and record under the same keys that this activity
        // read from its intent.
        Bundle roomArgs = new Bundle();
        roomArgs.putSerializable("EXTRA_GATHER_ROOMNUM_LIST", roomNumList);
        roomArgs.putSerializable("EXTRA_GATHERSAFETYBEAN", roomBean);
        mFragments.add(RoomFormFragment.newInstance(mFormState, roomArgs));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initButtonAction() {
        // submit
        RxView.clicks(btn_submit)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(this::onSubmitClicked);
    }

    private void onSubmitClicked(Object o) throws Exception {
        validateForm();
    }

    @Override
    protected void setButtonState(int mFormState) {
        if (mFormState != 3) {
            btn_container.setVisibility(View.VISIBLE);
        } else {
            btn_container.setVisibility(View.GONE);
        }
    }

    public void onFormLoaded() {
        setRoomData(roomBean);
    }

    private void setRoomData(HouseRoomBean roomBean) {
        if (roomBean != null) {
            // The record id is carried through the form as residentId, and submit copies it back
            // into id. Without this line an edited record would be saved with no id.
            roomBean.setResidentId(roomBean.getId());
            LinkedHashMap<String, Object> resultMap = MapUtil.objectToMap(roomBean);
            for (OldHouseBaseFormFragment fragment : mFragments) {
                fragment.setData(resultMap);
            }
        }

    }

    private void validateForm() {
        // The arguments mean no submit check and show toasts; if this fails, nothing is posted.
        boolean flag = basicValidate(false, true);
        if (flag) {
            submitIfLegitimate();
        }
    }

    private void submitIfLegitimate() {
        if (confirmLegitimate()) {
            submit();
        }
    }

    private boolean confirmLegitimate() {
        // Only the first fragment is asked for widget tips. The dialog's confirm button calls
        // submit directly, so this method returning false does not stop a confirmed save.
        ArrayList<WidgetTipsBean> widgetTipsBeen = mFragments.get(0).checkWidgetLegitimate();
        if (widgetTipsBeen.size() > 0) {
            WidgetLegitimateDialog dialog = WidgetLegitimateDialog.newInstent(this, widgetTipsBeen);
            dialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                @Override
                public void cancelClick(View v, WidgetTipsBean widget) {
                    // Cancelling scrolls the form to the widget the tip refers to, so the user can
                    // correct it.
                    mFragments.get(0).scrollTo(widget.getWidget());
                }

                @Override
                public void sureClick(View v, WidgetTipsBean widget) {
                    submit();
                }
            });
            dialog.show(getSupportFragmentManager(), "");
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("CheckResult")
    private void submit() {
        HashMap values = new HashMap<>();

        // A null record means the fragment rejected its data and has already shown its own
        // message, so the save stops without a toast. putAll means later fragments overwrite keys
        // that earlier ones also produced.
        for (OldHouseBaseFormFragment fragment : mFragments) {
            FormRecord record = fragment.generateFormRecord();
            // FormRecord为null，说明数据没填完整
            if (record == null) {
                return;
            }
            values.putAll(record.getValues());
        }
        try {
            HouseRoomBean tmpRoomBean = MapUtil.mapToObj(values, HouseRoomBean.class);
            // This reverses the id-to-residentId copy done in setRoomData.
            tmpRoomBean.setId(tmpRoomBean.getResidentId());
            tmpRoomBean.setDilapidatedId(dilapidatedId);
            tmpRoomBean.setProvince(province);
            tmpRoomBean.setCity(city);
            tmpRoomBean.setCounty(county);

            ProgressDialogUtil.showProgressDialog(this, false);
            // The repository's scheduling is left as is; only the result is moved to the main
            // thread so that the callbacks can touch the UI and finish the activity.
            Disposable d = houseRoomRepository.submitHouseRoom(GsonUtils.getJson(tmpRoomBean))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<HouseRoomBean>>() {
                        @Override
                        public void accept(ApiResult<HouseRoomBean> listApiResult) throws Exception {
                            if (listApiResult != null && listApiResult.isSuccess()) {
                                ProgressDialogUtil.dismissProgressDialog();
                                setResult(RESULT_OK);
                                ToastUtil.shortToast(getApplicationContext(), "保存成功");
                                finish();
                            } else {
                                ProgressDialogUtil.dismissProgressDialog();
                                // A failed result, or a null one, shows the server message when
                                // there is one and a generic retry text otherwise. The activity
                                // stays open so the user can try again.
                                ToastUtil.shortToast(getApplicationContext(), "保存失败:" + (listApiResult != null && listApiResult.getMessage() != null ? listApiResult.getMessage() : "请重试"));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            ProgressDialogUtil.dismissProgressDialog();
                            ToastUtil.shortToast(getApplicationContext(), "保存失败:" );
                        }
                    });

            mCompositeDisposable.add(d);

        } catch (Exception ex) {
            // Failures while mapping or building the request land here, and so does a null
            // tmpRoomBean. The progress dialog is dismissed so that it cannot stay on screen.
            ex.printStackTrace();
            ProgressDialogUtil.dismissProgressDialog();
            ToastUtil.shortToast(getApplicationContext(), "保存失败:请重试");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the pending request, so its callbacks cannot run after the activity is
        // destroyed.
        mCompositeDisposable.clear();
    }
}
