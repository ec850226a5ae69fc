// Stand-in for Realm's io.realm.RealmQuery (Realm needs its native library; not usable here); written from this app's callers.
// Conditions are ANDed and evaluated in Java over the stored objects of the class (fields read by reflection).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class RealmQuery<E> {
    private interface Condition {
        boolean test(Object value);
    }

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();
    private final List<String> distinct = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String field, Condition c) {
        field(clazz, field); // fails early on an unknown field, as Realm does
        fields.add(field);
        conditions.add(c);
        return this;
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getName());
    }

    static Object value(Object o, String name) {
        try {
            return field(o.getClass(), name).get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Double number(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof Date) return (double) ((Date) v).getTime();
        return null;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        // Any field type matches by its string form in this stub, while Realm throws
        // IllegalArgumentException when the field is not a String.
        return add(field, v -> v == null ? value == null : value != null && value.equals(String.valueOf(v)));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, v -> {
            if (v == null || value == null) return v == value;
            Double d = number(v);
            return d != null ? d == value.doubleValue() : String.valueOf(value).equals(String.valueOf(v));
        });
    }

    public RealmQuery<E> contains(String field, String value) {
        return add(field, v -> v != null && value != null && String.valueOf(v).contains(value));
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return add(field, v -> number(v) != null && number(v) < value);
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return add(field, v -> number(v) != null && number(v) > value);
    }

    /** Inclusive on both ends. */
    public RealmQuery<E> between(String field, long from, long to) {
        return add(field, v -> number(v) != null && number(v) >= from && number(v) <= to);
    }

    /** Keeps the first object for each distinct value of field. */
    public RealmQuery<E> distinctValues(String field) {
        field(clazz, field);
        distinct.add(field);
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> items = new ArrayList<>();
        List<Long> seqs = new ArrayList<>();
        List<Set<Object>> seen = new ArrayList<>();
        for (int i = 0; i < distinct.size(); i++) seen.add(new HashSet<>());
        outer:
        for (RealmStore.Row<E> row : store.rows(clazz)) {
            for (int i = 0; i < conditions.size(); i++) {
                if (!conditions.get(i).test(value(row.object, fields.get(i)))) continue outer;
            }
            for (int i = 0; i < distinct.size(); i++) {
                Object v = value(row.object, distinct.get(i));
                if (!seen.get(i).add(v == null ? Objects.hash((Object) null) + "<null>" : v)) continue outer;
            }
            // Results hold deserialized copies, so editing them never changes the store, unlike
            // Realm's live managed results.
            items.add(row.object);
            seqs.add(row.seq);
        }
        return new RealmResults<>(store, items, seqs);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}
