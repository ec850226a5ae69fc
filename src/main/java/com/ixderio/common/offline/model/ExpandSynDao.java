/*
 * Generic Realm data access for the offline model, overriding the CommonSynDao operations for
 * insert, update, delete, query, aggregates and counts. Most queries are built by adding one
 * equalTo per entry of a field-to-value map; the entries are combined with AND. Every method that
 * opens a transaction calls the protected cancelTransaction hook first, except insertOrUpdate.
 * getQuery hands out a RealmQuery that getEntityByQuery or delete(RealmQuery) later runs.
 */
package com.ixderio.common.offline.model;

import com.ixderio.agmobile.common.lib.database.CommonSynDao;
import com.ixderio.agmobile.common.lib.database.RealmSingleton;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each method but getQuery opens a Realm from RealmSingleton in try-with-resources, so it is closed
 * when the method returns. Query results are returned as copyFromRealm copies, which stay usable after that
 * close. Reads are also wrapped in begin/commit.
 */
public class ExpandSynDao<T extends RealmModel> extends CommonSynDao<T> {

    /**
     * Empty hook called just before beginTransaction in most methods; a subclass override runs at
     * that point.
     */
    protected void cancelTransaction() {

    }

    /**
     * 批量插入
     */
    public void insertBatch(Collection<? extends RealmModel> t) {
        // realm.insert stores the objects without handing back managed copies, so the passed
        // objects stay unmanaged.
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            realm.insert(t);
            realm.commitTransaction();
        }
    }

    /**
     * 模糊查询（单个字段，不同字段的值之间是and关系）
     */
    public List blurredQuery(Class tClass, Map<String, String> strMap, Map<String, String> modelMap, Map<String, long[]> longMap) {
        // strMap gives exact matches, modelMap substring matches through contains, and longMap
        // numeric ranges, all joined with AND; each map is iterated directly and must not be null,
        // though it may be empty.
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            RealmQuery query = realm.where(tClass);
            for (Iterator<Map.Entry<String, String>> iter = strMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                query.equalTo((String) entry.getKey(), (String) entry.getValue());
            }

            for (Iterator<Map.Entry<String, String>> iter = modelMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                query.contains((String) entry.getKey(), (String) entry.getValue());
            }

            // -1 marks an open bound of the range
            for (Iterator<Map.Entry<String, long[]>> iter = longMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                // An array with fewer than two values adds no condition; values after the second
                // are ignored.
                if (((long[]) entry.getValue()).length < 2){
                    continue;
                }
                // Example: [-1, 500] gives lessThan 500, [100, -1] gives greaterThan 100, [100,
                // 500] gives between 100 and 500, and [-1, -1] adds no condition.
                if (((long[]) entry.getValue())[0] == -1 && ((long[]) entry.getValue())[1] == -1) {
                    continue;
                }
                if (((long[]) entry.getValue())[0] == -1) {
                    query.lessThan((String) entry.getKey(), ((long[]) entry.getValue())[1]);
                } else if (((long[]) entry.getValue())[1] == -1) {
                    query.greaterThan((String) entry.getKey(), ((long[]) entry.getValue())[0]);
                } else
                    query.between((String) entry.getKey(), ((long[]) entry.getValue())[0], ((long[]) entry.getValue())[1]);

            }
            RealmResults results = query.findAll();
            realm.commitTransaction();
            // Copies the rows out of the Realm so the list outlives the close at the end of the
            // try block.
            return realm.copyFromRealm(results);
        }
    }

    /**
     * Applies the equality filters from strMap, then one distinctValues call per name in
     * fieldList; an empty fieldList leaves a plain filtered query.
     */
    public List<T> distinctQuery(Class tClass, Map<String, String> strMap, List<String> fieldList) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            RealmQuery query = realm.where(tClass);
            for (Iterator<Map.Entry<String, String>> iter = strMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                query.equalTo((String) entry.getKey(), (String) entry.getValue());
            }
            for (String s : fieldList) {
                query.distinctValues(s);
            }

            RealmResults results = query.findAll();
            realm.commitTransaction();
            return realm.copyFromRealm(results);
        }
    }

    /**
     * 根据查询条件查询一个对象
     */
    @Override
    public RealmModel queryFirst(Class tClass, Map<String, String> property) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            RealmQuery query = realm.where(tClass);
            // Unlike query and delete with a map, a null or empty map is allowed here and matches
            // the first row of the table.
            if (property != null && !property.isEmpty()) {
                for (Iterator<Map.Entry<String, String>> iter = property.entrySet().iterator(); iter.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    query.equalTo((String) entry.getKey(), (String) entry.getValue());
                }
            }
            RealmModel model = (RealmModel) query.findFirst();
            realm.commitTransaction();
            // Returns null when no row matches, before copyFromRealm would receive a null object.
            if (model == null) return null;
            return realm.copyFromRealm(model);
        }
    }


    /**
     * 添加
     */
    @Override
    public void insert(RealmModel t) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            // copyToRealm adds a new object and, unlike update, does not overwrite an existing row
            // that has the same primary key.
            realm.copyToRealm(t);
            realm.commitTransaction();
        }
    }


    /**
     * 批量添加
     */
    @Override
    public void insert(List t) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            realm.insert(t);
            realm.commitTransaction();
        }
    }

    /**
     * 有则更新无则插入
     */
    @Override
    public <E extends RealmObject> E insertOrUpdate(E t) {
        // Skips the cancelTransaction hook; returns an unmanaged copy of the stored object, or
        // null after printing the error and cancelling the transaction if storing fails.
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            E realmObject = null;
            try {
                realm.beginTransaction();
                realmObject = realm.copyFromRealm(realm.copyToRealmOrUpdate(t));
                realm.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                realm.cancelTransaction();
            }
            return realmObject;
        }
    }

    /**
     * 删除
     */
    @Override
    public void delete(Class tClass, String fieldName, String... fieldValue) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            // Each value deletes every row whose field equals it, and all values share one
            // transaction; with no values an empty transaction is committed.
            for (String value : fieldValue) {
                realm.where(tClass)
                        .equalTo(fieldName, value)
                        .findAll().deleteAllFromRealm();
            }
            realm.commitTransaction();
        }
    }

    /**
     * 根据数值类型删除
     */
    @Override
    public void delete(Class tClass, String fieldName, Integer... fieldValue) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            // Same as the String overload, but compares the field to Integer values.
            for (Integer value : fieldValue) {
                realm.where(tClass)
                        .equalTo(fieldName, value)
                        .findAll().deleteAllFromRealm();
            }
            realm.commitTransaction();
        }
    }

    @Override
    public void delete(RealmQuery query) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            ((RealmResults) query.findAll()).deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * 查询所有
     */
    @Override
    public List queryAll(Class tClass) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            // The whole table is copied out, so the list holds every row of tClass as plain
            // objects.
            List<T> list = realm.copyFromRealm(realm.where(tClass).findAll());
            realm.commitTransaction();
            return list;
        }
    }


    /**
     * 修改
     */
    @Override
    public void update(RealmModel t) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(t);
            realm.commitTransaction();
        }
    }

    /**
     * 批量修改
     */
    @Override
    public void update(List t) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(t);
            realm.commitTransaction();
        }
    }

    /**
     * 查询 根据某个或几个属性值等于指定值来进行查询
     *
     * @param property Map<field, value>
     * @return List<T>
     */
    @Override
    public List query(Class tClass, Map<String, String> property) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            RealmQuery query = realm.where(tClass);
            // property is iterated without a null check, so a null map throws here; an empty map
            // returns the whole table.
            for (Iterator<Map.Entry<String, String>> iter = property.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                query.equalTo((String) entry.getKey(), (String) entry.getValue());
            }
            RealmResults results = query.findAll();
            realm.commitTransaction();
            return realm.copyFromRealm(results);
        }
    }

    /**
     * 查询 根据某个或几个属性值等于指定值来进行查询
     *
     * @param property  Map<field, value>
     * @param orderName 排序字段
     * @return List<T>
     */
    @Override
    public List query(Class tClass, Map<String, String> property, String orderName) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            RealmQuery query = realm.where(tClass);
            for (Iterator<Map.Entry<String, String>> iter = property.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                query.equalTo((String) entry.getKey(), (String) entry.getValue());
            }
            // 按排序字段降序输出list
            RealmResults results = query.findAll().sort(orderName, Sort.DESCENDING);
            realm.commitTransaction();
            return realm.copyFromRealm(results);
        }
    }


    /**
     * 清空指定表中的全部数据
     */
    @Override
    public void deleteAll(Class tClass) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            realm.where(tClass).findAll().deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除 根据某个或几个属性值等于指定值来进行删除
     *
     * @param property Map<field, value>
     */
    @Override
    public void delete(Class tClass, Map<String, String> property) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            RealmQuery query = realm.where(tClass);
            for (Iterator<Map.Entry<String, String>> iter = property.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iter.next();
                query.equalTo((String) entry.getKey(), (String) entry.getValue());
            }
            query.findAll().deleteAllFromRealm();
            realm.commitTransaction();
        }
    }


    /**
     * 查询某张表的某个字段最大值
     */
    @Override
    public Number getFieldMax(Class tClass, String fieldName, Map<String, String> filepairs) {
        // Gives the largest value of fieldName, over the whole table when filepairs is null or
        // empty, otherwise over rows that match every pair; Realm's max gives null when no row
        // matches, e.g. values 3, 7 and 5 give 7.
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            if (filepairs == null || filepairs.isEmpty()) {
                Number stageNumber;
                realm.beginTransaction();
                RealmResults realmResults = realm.where(tClass).findAll();
                stageNumber = realmResults.max(fieldName);
                realm.commitTransaction();
                return stageNumber;
            } else {
                realm.beginTransaction();
                RealmQuery query = realm.where(tClass);
                for (Iterator<Map.Entry<String, String>> iter = filepairs.entrySet().iterator(); iter.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    query.equalTo((String) entry.getKey(), (String) entry.getValue());
                }
                RealmResults<T> realmResults = query.findAll();
                Number stageNumber = realmResults.max(fieldName);
                realm.commitTransaction();
                return stageNumber;
            }
        }
    }

    @Override
    public Number getFieldMin(Class tClass, String fieldName, Map<String, String> filepairs) {
        // Mirrors getFieldMax with min, so values 3, 7 and 5 give 3, and no matching rows give
        // null.
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            if (filepairs == null || filepairs.isEmpty()) {
                Number stageNumber;
                realm.beginTransaction();
                RealmResults realmResults = realm.where(tClass).findAll();
                stageNumber = realmResults.min(fieldName);
                realm.commitTransaction();
                return stageNumber;
            } else {
                realm.beginTransaction();
                RealmQuery query = realm.where(tClass);
                for (Iterator<Map.Entry<String, String>> iter = filepairs.entrySet().iterator(); iter.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    query.equalTo((String) entry.getKey(), (String) entry.getValue());
                }
                RealmResults<T> realmResults = query.findAll();
                Number stageNumber = realmResults.min(fieldName);
                realm.commitTransaction();
                return stageNumber;
            }
        }
    }


    @Override
    public int getCountByParams(Class tClass, Map<String, String> params) {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            // A null or empty params map counts every row of tClass; otherwise the count is the
            // size of the AND-filtered result.
            if (params == null || params.isEmpty()) {
                realm.beginTransaction();
                int count = realm.where(tClass).findAll().size();
                realm.commitTransaction();
                return count;
            } else {
                realm.beginTransaction();
                RealmQuery query = realm.where(tClass);
                for (Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator(); iter.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    query.equalTo((String) entry.getKey(), (String) entry.getValue());
                }

                int count = query.findAll().size();
                realm.commitTransaction();
                return count;
            }
        }
    }


    /**
     * 清空数据库
     */
    @Override
    public void clearDatabase() {
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            // deleteAll removes every object of every model class in this Realm, not just the type
            // T of this DAO.
            realm.deleteAll();
            realm.commitTransaction();
        }
    }

    @Override
    public <E extends RealmModel> RealmQuery<E> getQuery(Class<E> clz) {
        // The query is run later (getEntityByQuery, delete(RealmQuery)), so its Realm is left open.
        return RealmSingleton.getInstance().getRealm().where(clz);
    }

    @Override
    public <E extends RealmModel> List<E> getEntityByQuery(RealmQuery<E> query) {
        // Runs a query usually built by getQuery on the Realm that call left open, then copies the
        // results out before the Realm opened here is closed.
        try (Realm realm = RealmSingleton.getInstance().getRealm()) {
            cancelTransaction();
            realm.beginTransaction();
            RealmResults<E> results = query.findAll();
            realm.commitTransaction();
            return realm.copyFromRealm(results);
        }
    }

    /**
     * exit, close and isClosed keep no state. Every method but getQuery already closes its own Realm, and
     * isClosed always returns false.
     */
    public void exit() {
    }

    public void close() {
    }

    /**
     * Constant false, with no state behind it.
     */
    public boolean isClosed() {
        return false;
    }
}
