package com.ixderio.common.common.form;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.source.IFormRepository;

import io.reactivex.Observable;

/**
 * The app's forms are defined in code: every form code is answered by AgFormConfig (which asks
 * the old-house configs first). An unknown code ends in an error.
 */
public class AgFormRepository implements IFormRepository {

    private final Context mContext;

    public AgFormRepository(Context context) {
        mContext = context;
    }

    @Override
    public Observable<FormInfo> getFormInfo(String orgId, String formCode) {
        return Observable.fromCallable(() -> {
            FormInfo formInfo = formCode == null ? null : new AgFormConfig(mContext).getFormInfo(formCode);
            if (formInfo == null) {
                throw new IllegalArgumentException("no form defined for code " + formCode);
            }
            return formInfo;
        });
    }
}
