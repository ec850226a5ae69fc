/*
 * Form screen fragment that puts its arguments together in newInstance and wires a FormView and
 * FormPresenter in initContract. It holds back loading the form until the shared flag
 * HouseUrlManager.DICTPREPARE is true. While the flag is false it polls every 500 ms on the main
 * thread. mDisposable keeps that poll so cancel can stop it once the form loads, before a new poll
 * starts, and in onDestroy. It also shows or hides the review widgets based on form data.
 */
package com.ixderio.common.common.form;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ixderio.agmobile.busi.bpm.BpmInjection;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.SampleRequiredTagColorUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class AgFormFragment extends FormFragment {
    /**
     * Subscription of the current dictionary poll; it stays null until the first poll subscribes.
     */
    private Disposable mDisposable;

    public AgFormFragment() {
    }

    /**
     * @param formCode 表单编码
     * @param formState  表单状态
     * @param formRecord 表单记录，可为空
     */
    public static AgFormFragment newInstance(String formCode, int formState ,@Nullable FormRecord formRecord){
        Bundle bundle =new Bundle();
        bundle.putString(EXTRA_FORM_CODE,formCode);
        bundle.putInt(EXTRA_FORM_STATE,formState);
        // When the record is null the argument is left out entirely, so readers of
        // EXTRA_FORM_RECORD must handle its absence.
        if (formRecord!= null) {

            bundle.putSerializable(EXTRA_FORM_RECORD,formRecord);
        }
        AgFormFragment fragment = new AgFormFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initContract(ViewGroup rootView, ScrollView scrollView) {
        // The widget factory comes from AgInjection, which falls back to AwWidgetFactory when none
        // was registered; the presenter gets the form, record and dictionary repositories.
        mFormView = new FormView(rootView, scrollView, AgInjection.provideWidgetFactory());

        mFormPresenter = new FormPresenter(getContext(), mFormView, AgInjection.provideFormRepository(getContext()),
                BpmInjection.provideRecordRepository(getContext()), AgInjection.provideDictRepository(getContext()));
    }

    /**
     * 设置属性必填的颜色
     */
    public void setSampleTarget(String sampleTarget,boolean isShow){
        SampleRequiredTagColorUtil.setRequiredTagColor(sampleTarget,mFormView,isShow);
    }

    @Override
    protected void loadForm() {
        if(HouseUrlManager.DICTPREPARE){
            super.loadForm();
        }else{
            // 字典未准备好时每500毫秒检查一次，准备好后再加载表单
            cancel();
            // The cancel() just before this disposes any earlier poll, so repeated calls keep only
            // one interval running.
            Observable.interval(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            if(HouseUrlManager.DICTPREPARE){
                                // It loads first and then cancels, so the tick that sees the flag
                                // loads the form and later ticks are stopped.
                                AgFormFragment.super.loadForm();
                                cancel();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    public void cancel(){
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // Disposes a pending poll before the fragment goes away, so no later tick calls loadForm.
        cancel();
        super.onDestroy();
    }

    /**
     * 判断是否显示评审状态和评审意见
     *
     * @param formData 表单数据
     */
    protected void judgmentReviewState(Map<String, Object> formData) {
        // Any exception, such as one from a null formData, is only printed; widgets not yet set
        // keep their current visibility.
        try {
            // In the test below && binds tighter than ||, so it reads (jhr is non-null with
            // non-empty text) or the user is QC; for example, jhr null with isQC true still shows
            // both widgets.
            Object jhr = formData.get("jhr");
            //有交验人的单元或质检员显示评审状态和评审意见
            if (jhr != null && !StringUtil.isEmpty(jhr.toString()) || UserConstant.isQC) {
                mFormPresenter.setWidgetVisible("reviewStatus", true);
                mFormPresenter.setWidgetVisible("reviewOption", true);
            } else {
                mFormPresenter.setWidgetVisible("reviewStatus", false);
                mFormPresenter.setWidgetVisible("reviewOption", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
