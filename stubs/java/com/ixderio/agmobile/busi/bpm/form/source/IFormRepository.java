// Stand-in for the maker's framework interface com.ixderio.agmobile.busi.bpm.form.source.IFormRepository
// (not served by any registry); written from this app's callers (AgInjection, AgFormRepository).
package com.ixderio.agmobile.busi.bpm.form.source;

import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;

import io.reactivex.Observable;

/** Supplies form definitions by form code. */
public interface IFormRepository {

    /** Emits the form of that code (orgId may be null); errors when the code is unknown. */
    Observable<FormInfo> getFormInfo(String orgId, String formCode);
}
