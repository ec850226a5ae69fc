// Stand-in for the maker's framework interface com.ixderio.agmobile.common.lib.common.Callback2
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.common;

/** Outcome of an asynchronous step: a value or the failure. */
public interface Callback2<T> {
    void onSuccess(T t);

    void onFail(Exception e);
}
