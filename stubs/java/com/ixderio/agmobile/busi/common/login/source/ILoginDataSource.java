// Stand-in for the maker's framework interface com.ixderio.agmobile.busi.common.login.source.ILoginDataSource
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.login.source;

import com.ixderio.agmobile.busi.common.login.model.LoginSettings;
import com.ixderio.agmobile.busi.common.login.model.User;

import java.util.List;

/** Local store of the users who logged in here, the current session and the login settings. */
public interface ILoginDataSource {

    /** Saves the user as remembered and last used (and as the session when it is the session's user). */
    void saveUser(User user);

    /** Saves (remember=true) or forgets (false) the user. */
    void saveUser(User user, boolean remember);

    /** The users saved on this device; remembered only, or all. */
    List<User> getUsers(boolean rememberedOnly);

    /** The user who logged in last, or null. */
    User getLastUser(boolean rememberedOnly);

    /** The saved user of that login name, or null. */
    User findUser(String loginName);

    void saveSessionUser(User user);

    User getSessionUser();

    void clearSessionUser();

    LoginSettings getSettings();

    void saveSettings(LoginSettings settings);
}
