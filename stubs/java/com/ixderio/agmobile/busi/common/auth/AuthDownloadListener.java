// Stand-in for the maker's framework interface com.ixderio.agmobile.busi.common.auth.AuthDownloadListener
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.auth;

/** Outcome of a licence-file download. */
public interface AuthDownloadListener {

    void success();

    void failed();
}
