// Stand-in for Realm's io.realm.RealmResults (Realm needs its native library; not usable here); written from this app's callers.
// A snapshot of query results that remembers which stored rows they came from.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmStore store;
    private final List<E> items;
    private final List<Long> seqs;

    RealmResults(RealmStore store, List<E> items, List<Long> seqs) {
        this.store = store;
        this.items = items;
        this.seqs = seqs;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    /**
     * No write transaction is required here, unlike Realm, which throws IllegalStateException
     * outside one.
     */
    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) return false;
        store.delete(seqs);
        items.clear();
        seqs.clear();
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String field, Sort order) {
        List<Integer> idx = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) idx.add(i);
        Collections.sort(idx, (a, b) -> {
            Comparable va = (Comparable) RealmQuery.value(items.get(a), field);
            Comparable vb = (Comparable) RealmQuery.value(items.get(b), field);
            int c = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : va.compareTo(vb);
            return order == Sort.DESCENDING ? -c : c;
        });
        List<E> sortedItems = new ArrayList<>();
        List<Long> sortedSeqs = new ArrayList<>();
        for (int i : idx) {
            sortedItems.add(items.get(i));
            sortedSeqs.add(seqs.get(i));
        }
        return new RealmResults<>(store, sortedItems, sortedSeqs);
    }

    private Number extreme(String field, boolean max) {
        Number best = null;
        for (E o : items) {
            Object v = RealmQuery.value(o, field);
            // Values that are not numbers are skipped, where Realm throws IllegalArgumentException
            // for a non-numeric field.
            if (!(v instanceof Number)) continue;
            Number n = (Number) v;
            if (best == null || (max ? n.doubleValue() > best.doubleValue() : n.doubleValue() < best.doubleValue())) best = n;
        }
        if (best == null) return null;
        if (best instanceof Float || best instanceof Double) return best.doubleValue();
        return best.longValue();
    }

    /** null when no row has a value. */
    public Number max(String field) {
        return extreme(field, true);
    }

    public Number min(String field) {
        return extreme(field, false);
    }
}
