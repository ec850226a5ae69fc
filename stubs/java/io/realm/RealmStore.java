// Part of the stand-in for Realm (Realm needs its native library; not usable here): the object store.
// One SQLite table of JSON rows (class name, primary key, Gson JSON); queries load the rows of a class
// and filter them in Java.
package io.realm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Gson GSON = new Gson();

    final SQLiteDatabase db;

    private RealmStore(Context context, String name) {
        db = new SQLiteOpenHelper(context, name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE objects (seq INTEGER PRIMARY KEY AUTOINCREMENT, cls TEXT NOT NULL, pk TEXT, json TEXT NOT NULL)");
                d.execSQL("CREATE INDEX objects_cls_pk ON objects (cls, pk)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    static synchronized RealmStore get(Context context, String name) {
        RealmStore s = STORES.get(name);
        if (s == null) {
            s = new RealmStore(context.getApplicationContext() != null ? context.getApplicationContext() : context, name);
            STORES.put(name, s);
        }
        return s;
    }

    static final class Row<E> {
        final long seq;
        final E object;

        Row(long seq, E object) {
            this.seq = seq;
            this.object = object;
        }
    }

    <E> List<Row<E>> rows(Class<E> clazz) {
        List<Row<E>> out = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT seq, json FROM objects WHERE cls = ? ORDER BY seq", new String[]{clazz.getName()})) {
            while (c.moveToNext()) out.add(new Row<>(c.getLong(0), GSON.fromJson(c.getString(1), clazz)));
        }
        return out;
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static String primaryKey(Object o) {
        Field f = primaryKeyField(o.getClass());
        if (f == null) return null;
        try {
            Object v = f.get(o);
            return v == null ? null : String.valueOf(v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean exists(String cls, String pk) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM objects WHERE cls = ? AND pk = ?", new String[]{cls, pk})) {
            return c.moveToFirst();
        }
    }

    /** failIfExists: copyToRealm semantics (a second object with the same primary key is an error). */
    void insert(Object o, boolean failIfExists) {
        String cls = o.getClass().getName();
        String pk = primaryKey(o);
        if (pk != null && exists(cls, pk)) {
            if (failIfExists) throw new IllegalArgumentException("Primary key value already exists: " + pk + " (" + cls + ")");
            // Inserting a key that already exists overwrites its row, unlike Realm.insert, which
            // throws a primary key constraint exception.
            upsert(o);
            return;
        }
        ContentValues v = new ContentValues();
        v.put("cls", cls);
        v.put("pk", pk);
        v.put("json", GSON.toJson(o));
        db.insertOrThrow("objects", null, v);
    }

    void upsert(Object o) {
        String cls = o.getClass().getName();
        String pk = primaryKey(o);
        if (pk != null) {
            ContentValues v = new ContentValues();
            v.put("json", GSON.toJson(o));
            if (db.update("objects", v, "cls = ? AND pk = ?", new String[]{cls, pk}) > 0) return;
        }
        insert(o, false);
    }

    void delete(List<Long> seqs) {
        for (Long seq : seqs) db.delete("objects", "seq = ?", new String[]{String.valueOf(seq)});
    }

    void deleteAll() {
        db.delete("objects", null, null);
    }

    @SuppressWarnings("unchecked")
    static <E> E copy(E o) {
        return o == null ? null : (E) GSON.fromJson(GSON.toJson(o), o.getClass());
    }
}
