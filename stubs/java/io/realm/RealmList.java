// Stand-in for Realm's io.realm.RealmList (Realm needs its native library; not usable here); written from this app's callers.
// An ordinary list; it is stored inside its owner's JSON row.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
