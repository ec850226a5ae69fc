// Stand-in for the maker's framework interface com.ixderio.agmobile.busi.common.login.method.ILoginMethod
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.login.method;

import com.ixderio.agmobile.busi.common.login.model.LoginSettings;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;

import io.reactivex.Observable;

/** One way of logging in (account/password against a server); LoginManager drives it. */
public interface ILoginMethod {

    void setParams(String account, String password);

    String getAccount();

    String getPassword();

    /** Logs in against the server of the settings; emits the result with the user on success. */
    Observable<ApiResult<User>> login(LoginSettings settings);
}
