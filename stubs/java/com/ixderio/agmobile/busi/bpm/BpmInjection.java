// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.BpmInjection
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.dict.IDictRepository;
import com.ixderio.agmobile.busi.bpm.record.source.IRecordRepository;
import com.ixderio.agmobile.busi.bpm.record.source.RecordRepository;
import com.ixderio.common.common.form.AgInjection;

/** Hands out the form framework's repositories. */
public class BpmInjection {

    /** The local store of form records (drafts). */
    public static IRecordRepository provideRecordRepository(Context context) {
        return new RecordRepository(context);
    }

    /** The app's dictionary repository (the one AgInjection hands out). */
    public static IDictRepository provideDictRepository(Context context) {
        return AgInjection.provideDictRepository(context);
    }
}
