// Stand-in for the maker's framework record repository contract (busi.bpm, not served by any
// registry); written from this app's callers (BpmInjection.provideRecordRepository, FormPresenter).
package com.ixderio.agmobile.busi.bpm.record.source;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;

import io.reactivex.Observable;

/** Local store of form records (drafts): save, read back, list by form, delete. */
public interface IRecordRepository {

    /** Stores the record (a new one or a replacement of the same id) and emits it. */
    Observable<FormRecord> saveRecord(FormRecord record);

    /** Removes the record; emits true when one was removed. */
    Observable<Boolean> deleteRecord(FormRecord record);
}
