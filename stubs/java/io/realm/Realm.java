// Stand-in for Realm's io.realm.Realm (Realm needs its native library; not usable here); written from this app's callers.
// A handle on the stand-in object store (RealmStore: JSON rows in Android SQLite). Transactions map to
// SQLite transactions; objects handed out are always detached copies.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Realm implements Closeable {
    private static final String DEFAULT_NAME = "default.realm";
    private static Context sContext;

    private final RealmStore store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Needs init(Context) first, or a running Android application to take the context from. */
    public static Realm getDefaultInstance() {
        Context c;
        synchronized (Realm.class) {
            c = sContext;
        }
        if (c == null) {
            try {
                // Without init(Context), this stub falls back to the running Application found
                // through ActivityThread; Realm itself throws IllegalStateException until
                // Realm.init is called.
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                c = null;
            }
        }
        if (c == null) throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        return new Realm(RealmStore.get(c, DEFAULT_NAME));
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction");
        store.db.beginTransaction();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("Not in a write transaction");
        try {
            store.db.setTransactionSuccessful();
        } finally {
            store.db.endTransaction();
            inTransaction = false;
        }
    }

    public void cancelTransaction() {
        if (!inTransaction) return;
        store.db.endTransaction();
        inTransaction = false;
    }

    @Override
    public void close() {
        cancelTransaction();
        closed = true;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        checkOpen();
        // An existing primary key overwrites the stored row here, where Realm.insert throws; no
        // write in this stub checks for an open transaction, which Realm requires.
        for (RealmModel o : objects) store.insert(o, false);
    }

    /** Fails when an object with the same primary key is already stored. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkOpen();
        store.insert(object, true);
        // Returns a detached copy, whereas Realm returns a managed object whose changes inside a
        // transaction are saved.
        return RealmStore.copy(object);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        store.upsert(object);
        return RealmStore.copy(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copyToRealmOrUpdate(o));
        return out;
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return RealmStore.copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(RealmStore.copy(o));
        return out;
    }

    public void deleteAll() {
        checkOpen();
        store.deleteAll();
    }
}
