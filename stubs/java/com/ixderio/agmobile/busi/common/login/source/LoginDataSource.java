// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.login.source.LoginDataSource
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.common.login.source;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.busi.common.login.model.LoginSettings;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps users, session and settings as JSON in the SharedPreferences file "busi_login". Each saved
 * user carries a "remembered" flag; the list is ordered from the last login to the oldest.
 */
public class LoginDataSource implements ILoginDataSource {

    private static final String PREFS = "busi_login";
    private static final String KEY_USERS = "users";
    private static final String KEY_SESSION = "session_user";
    private static final String KEY_SETTINGS = "settings";

    private static LoginDataSource instance;

    private final Gson gson = new Gson();

    public static synchronized LoginDataSource getInstance() {
        if (instance == null) {
            instance = new LoginDataSource();
        }
        return instance;
    }

    private LoginDataSource() {
    }

    /** Looked up on each use, so the store always belongs to the running Application. */
    private static SharedPreferences prefs() {
        return AppUtils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void saveUser(User user) {
        saveUser(user, true);
        User session = getSessionUser();
        if (session != null && same(session, user)) {
            saveSessionUser(user);
        }
    }

    @Override
    public synchronized void saveUser(User user, boolean remember) {
        if (user == null) {
            return;
        }
        List<SavedUser> users = readUsers();
        for (int i = users.size() - 1; i >= 0; i--) {
            if (same(users.get(i).user, user)) {
                users.remove(i);
            }
        }
        SavedUser saved = new SavedUser();
        saved.user = user;
        saved.remembered = remember;
        users.add(0, saved);
        prefs().edit().putString(KEY_USERS, gson.toJson(users)).apply();
    }

    @Override
    public synchronized List<User> getUsers(boolean rememberedOnly) {
        List<User> result = new ArrayList<>();
        for (SavedUser saved : readUsers()) {
            if (saved.user != null && (!rememberedOnly || saved.remembered)) {
                result.add(saved.user);
            }
        }
        return result;
    }

    @Override
    public User getLastUser(boolean rememberedOnly) {
        List<User> users = getUsers(rememberedOnly);
        return users.isEmpty() ? null : users.get(0);
    }

    @Override
    public User findUser(String loginName) {
        if (loginName == null) {
            return null;
        }
        for (User user : getUsers(false)) {
            if (loginName.equals(user.getLoginName())) {
                return user;
            }
        }
        return null;
    }

    @Override
    public void saveSessionUser(User user) {
        prefs().edit().putString(KEY_SESSION, gson.toJson(user)).apply();
    }

    @Override
    public User getSessionUser() {
        String json = prefs().getString(KEY_SESSION, null);
        return json == null ? null : gson.fromJson(json, User.class);
    }

    @Override
    public void clearSessionUser() {
        prefs().edit().remove(KEY_SESSION).apply();
    }

    @Override
    public LoginSettings getSettings() {
        String json = prefs().getString(KEY_SETTINGS, null);
        return json == null ? null : gson.fromJson(json, LoginSettings.class);
    }

    @Override
    public void saveSettings(LoginSettings settings) {
        prefs().edit().putString(KEY_SETTINGS, gson.toJson(settings)).apply();
    }

    private List<SavedUser> readUsers() {
        String json = prefs().getString(KEY_USERS, null);
        List<SavedUser> users = json == null ? null
                : gson.fromJson(json, new TypeToken<List<SavedUser>>() {
                }.getType());
        return users == null ? new ArrayList<>() : users;
    }

    private static boolean same(User a, User b) {
        if (a.getUserId() != null && b.getUserId() != null) {
            return a.getUserId().equals(b.getUserId());
        }
        return a.getLoginName() != null && a.getLoginName().equals(b.getLoginName());
    }

    private static class SavedUser {
        User user;
        boolean remembered;
    }
}
