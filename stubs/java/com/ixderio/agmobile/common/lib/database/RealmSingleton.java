// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.database.RealmSingleton
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.database;

import io.realm.Realm;

/** Hands out Realm instances of the default configuration; each caller closes the one it got. */
public class RealmSingleton {

    private static final RealmSingleton INSTANCE = new RealmSingleton();

    public static RealmSingleton getInstance() {
        return INSTANCE;
    }

    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }
}
