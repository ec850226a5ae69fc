// Stand-in for Realm's io.realm.RealmList (Realm needs its native library; not usable here); written from this app's callers.
// An ordinary list; it is stored inside its owner's JSON row.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects != null) for (E o : objects) add(o);
    }

    public RealmList(Collection<? extends E> c) {
        super(c);
    }
}
