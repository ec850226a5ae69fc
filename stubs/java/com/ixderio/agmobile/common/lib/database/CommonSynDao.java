// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.database.CommonSynDao
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.database;

import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.List;
import java.util.Map;

/**
 * The contract of a synchronous data-access object over Realm. The app's one subclass,
 * ExpandSynDao, implements every operation against RealmSingleton's Realm.
 */
public abstract class CommonSynDao<T extends RealmModel> {

    public abstract RealmModel queryFirst(Class tClass, Map<String, String> property);

    public abstract void insert(RealmModel t);

    public abstract void insert(List t);

    public abstract <E extends RealmObject> E insertOrUpdate(E t);

    public abstract void update(RealmModel t);

    public abstract void update(List t);

    public abstract List queryAll(Class tClass);

    public abstract List query(Class tClass, Map<String, String> property);

    public abstract List query(Class tClass, Map<String, String> property, String orderName);

    public abstract void delete(Class tClass, String fieldName, String... fieldValue);

    public abstract void delete(Class tClass, String fieldName, Integer... fieldValue);

    public abstract void delete(RealmQuery query);

    public abstract void delete(Class tClass, Map<String, String> property);

    public abstract void deleteAll(Class tClass);

    public abstract Number getFieldMax(Class tClass, String fieldName, Map<String, String> filepairs);

    public abstract Number getFieldMin(Class tClass, String fieldName, Map<String, String> filepairs);

    public abstract int getCountByParams(Class tClass, Map<String, String> params);

    public abstract void clearDatabase();

    public abstract <E extends RealmModel> RealmQuery<E> getQuery(Class<E> clz);

    public abstract <E extends RealmModel> List<E> getEntityByQuery(RealmQuery<E> query);
}
