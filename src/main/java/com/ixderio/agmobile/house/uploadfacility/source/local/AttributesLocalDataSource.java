package com.ixderio.agmobile.house.uploadfacility.source.local;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.common.offline.model.ExpandSynDao2;
import com.ixderio.common.offline.model.SubmitBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Records saved on the device for a later submit (SubmitBean rows in the offline database): type
 * "0" city house, "1" country house, "2" road, "3" bridge, "4" water facility, "5" water pipe; json
 * holds the record's form values.
 */
public class AttributesLocalDataSource {

    private static final Gson GSON = new Gson();
    private final ExpandSynDao2<SubmitBean> dao = new ExpandSynDao2<>();

    /** Stores (or replaces) a record's values; a record without id gets a new one. Returns the id. */
    public String save(String type, String id, Map<String, ?> values, boolean add) {
        boolean isNew = id == null || id.isEmpty();
        if (isNew) id = UUID.randomUUID().toString();
        SubmitBean old = get(id);
        SubmitBean bean = new SubmitBean();
        bean.setId(id);
        bean.setType(type);
        bean.setAdd(old != null ? old.isAdd() : add || isNew);
        User user = LoginManager.getInstance().getCurrentUser();
        bean.setUserLoginName(user == null ? "" : user.getLoginName());
        bean.setSaveTime(System.currentTimeMillis());
        Map<String, Object> json = new LinkedHashMap<>();
        if (old != null) json.putAll(toMap(old));
        json.putAll(values);
        json.put("bh", id);
        bean.setJson(GSON.toJson(json));
        bean.setProvince(str(json.get("province")));
        bean.setCity(str(json.get("city")));
        bean.setXzqdm(str(json.get("xzqdm")));
        bean.setTown(str(json.get("town")));
        bean.setVillage(str(json.get("village")));
        bean.setDcr(str(json.get("dcr")));
        bean.setJhr(str(json.get("jhr")));
        bean.setFwlx(str(json.get("fwlx")));
        bean.setSslb(str(json.get("sslb")));
        bean.setXcdcqk(str(json.get("xcdcqk")));
        dao.insertOrUpdate(bean);
        return id;
    }

    public SubmitBean get(String id) {
        if (id == null) return null;
        Map<String, String> query = new HashMap<>();
        query.put("id", id);
        return (SubmitBean) dao.queryFirst(SubmitBean.class, query);
    }

    /** The stored values of a record, or null. */
    public Map<String, Object> getValues(String id) {
        SubmitBean bean = get(id);
        return bean == null ? null : toMap(bean);
    }

    public Map<String, Object> toMap(SubmitBean bean) {
        Map<String, Object> map = GSON.fromJson(bean.getJson(), new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType());
        return map == null ? new LinkedHashMap<>() : map;
    }

    public void delete(String id) {
        dao.delete(SubmitBean.class, "id", id);
    }

    /** The user's stored records, newest first. */
    @SuppressWarnings("unchecked")
    public List<SubmitBean> getBeans(String userLoginName) {
        Map<String, String> query = new HashMap<>();
        if (userLoginName != null) query.put("userLoginName", userLoginName);
        List<SubmitBean> list = new ArrayList<>(dao.query(SubmitBean.class, query));
        list.sort((a, b) -> Long.compare(b.getSaveTime(), a.getSaveTime()));
        return list;
    }

    /** The user's stored records of one type that belong to a task (taskId in the values). */
    public List<SubmitBean> getSearchedBeans(String userLoginName, String taskId, int type) {
        List<SubmitBean> result = new ArrayList<>();
        for (SubmitBean bean : getBeans(userLoginName)) {
            if (!String.valueOf(type).equals(bean.getType())) continue;
            Object beanTask = toMap(bean).get("taskId");
            if (taskId == null || taskId.isEmpty() || beanTask == null || taskId.equals(String.valueOf(beanTask))) {
                result.add(bean);
            }
        }
        return result;
    }

    /** Whether the user still has unsubmitted records of the type (0 and 1 both count as houses). */
    public Boolean checkSubmit(String userLoginName, String taskId, Integer type) {
        if (type == null) return !getBeans(userLoginName).isEmpty();
        if (type == 0 || type == 1) {
            return !getSearchedBeans(userLoginName, taskId, 0).isEmpty() || !getSearchedBeans(userLoginName, taskId, 1).isEmpty();
        }
        return !getSearchedBeans(userLoginName, taskId, type).isEmpty();
    }

    /** One stored record per user that still has unsubmitted records. */
    @SuppressWarnings("unchecked")
    public List<SubmitBean> getUnSubmitDistinctUserLoginName() {
        Map<String, SubmitBean> byUser = new LinkedHashMap<>();
        for (SubmitBean bean : (List<SubmitBean>) dao.queryAll(SubmitBean.class)) {
            if (!byUser.containsKey(bean.getUserLoginName())) byUser.put(bean.getUserLoginName(), bean);
        }
        return new ArrayList<>(byUser.values());
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }
}
