// Stand-in for Realm's io.realm.RealmObject (Realm needs its native library; not usable here); written from this app's callers.
// A plain base class: objects are stored as JSON rows by the stand-in Realm.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
