// Stand-in for the maker's framework interface com.ixderio.agmobile.busi.bpm.form.view.FormLoadListener
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.form.view;

/** Told when a form has finished loading, or failed to. */
public interface FormLoadListener {

    void onLoadFinish();

    void onLoadError(Throwable throwable);
}
