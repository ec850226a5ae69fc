// Stand-in for Realm's io.realm.Sort (Realm needs its native library; not usable here); written from this app's callers.
package io.realm;

public enum Sort {
    DESCENDING
}
