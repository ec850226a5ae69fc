package com.ixderio.common.dict.remote;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.common.AppUtils;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.dict.web.model.AreaDictItem;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's copy of the dictionaries: items by dictionary type code, and the administrative
 * area tree (province > city > county > town > village). Kept in memory for the process and
 * saved as JSON files in the app's files folder, so they are there offline and after a restart.
 */
public class AgDictLocalDataSource {

    private static final String DIR = "agdict";
    private static final String DICT_FILE = "dicts.json";
    private static final String AREA_FILE = "areas.json";
    private static final Gson GSON = new Gson();

    private static Map<String, List<DictItem>> sDicts;
    /** Every area by id, each linked to its children. */
    private static Map<String, AreaDictItem> sAreasById;
    private static List<AreaDictItem> sProvinces;

    /** One saved area: the tree is rebuilt from these rows. */
    private static class AreaRow {
        String id;
        String value;
        String label;
        String parentId;
        int level;
    }

    private static synchronized void ensureLoaded() {
        if (sDicts != null) return;
        sDicts = new LinkedHashMap<>();
        sAreasById = new LinkedHashMap<>();
        sProvinces = new ArrayList<>();
        Map<String, List<DictItem>> dicts = read(DICT_FILE, new TypeToken<LinkedHashMap<String, List<DictItem>>>() {
        }.getType());
        if (dicts != null) sDicts.putAll(dicts);
        List<AreaRow> rows = read(AREA_FILE, new TypeToken<List<AreaRow>>() {
        }.getType());
        if (rows != null) {
            for (AreaRow row : rows) put(row.id, row.value, row.label, row.parentId, row.level);
        }
    }

    // ---------------------------------------------------------------- dictionaries

    /** The items of a dictionary type, in server order; empty when not stored. */
    public synchronized List<DictItem> getDictItemByParentTypeCode(String typeCode) {
        ensureLoaded();
        List<DictItem> items = sDicts.get(typeCode);
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    /** The label of the item with the given value in a dictionary type; "" when not found. */
    public synchronized String getLabelByParentTypeCodeAndValue(String typeCode, String value) {
        if (value == null) return "";
        for (DictItem item : getDictItemByParentTypeCode(typeCode)) {
            if (value.equals(item.getValue())) return item.getLabel();
        }
        return "";
    }

    /** Stores items, grouped by their parent type code (replacing each stored type). */
    public synchronized void saveDictItems(List<DictItem> items) {
        ensureLoaded();
        Map<String, List<DictItem>> grouped = new LinkedHashMap<>();
        for (DictItem item : items) {
            String type = item.getParentTypeCode();
            if (type == null) continue;
            List<DictItem> list = grouped.get(type);
            if (list == null) grouped.put(type, list = new ArrayList<>());
            list.add(item);
        }
        sDicts.putAll(grouped);
        write(DICT_FILE, sDicts);
    }

    /** Stores the items of one dictionary type. */
    public synchronized void saveDictItems(String typeCode, List<DictItem> items) {
        ensureLoaded();
        sDicts.put(typeCode, items == null ? new ArrayList<>() : new ArrayList<>(items));
        write(DICT_FILE, sDicts);
    }

    public synchronized boolean hasDicts() {
        ensureLoaded();
        return !sDicts.isEmpty();
    }

    // ---------------------------------------------------------------- areas

    private static AreaDictItem newArea(int level) {
        switch (level) {
            case 1:
                return new ProvinceBean();
            case 2:
                return new CityBean();
            case 3:
                return new XzqdmBean();
            case 4:
                return new TownBean();
            default:
                return new VillageBean();
        }
    }

    private static AreaDictItem put(String id, String value, String label, String parentId, int level) {
        AreaDictItem area = id == null ? null : sAreasById.get(id);
        if (area == null) {
            area = newArea(level);
            area.setId(id);
            if (id != null) sAreasById.put(id, area);
        }
        area.setValue(value);
        area.setLabel(label);
        area.setParentId(parentId);
        AreaDictItem parent = parentId == null ? null : sAreasById.get(parentId);
        if (parent != null) {
            @SuppressWarnings("unchecked")
            List<AreaDictItem> children = (List<AreaDictItem>) parent.getChildren();
            if (children == null) children = new ArrayList<>();
            if (!children.contains(area)) {
                children.add(area);
                parent.setChildren(children);
            }
        } else if (level == 1 && !sProvinces.contains(area)) {
            sProvinces.add(area);
        }
        return area;
    }

    /**
     * Stores the areas of the level below the given area (or the provinces when parentId is
     * null); the level follows from the parent.
     */
    public synchronized List<AreaDictItem> saveChildAreas(String parentId, List<CommonAreaBean> areas) {
        ensureLoaded();
        AreaDictItem parent = parentId == null ? null : sAreasById.get(parentId);
        // the level follows from the parent: without it stored, the areas cannot be placed
        if (parentId != null && parent == null) return new ArrayList<>();
        int level = parent == null ? 1 : parent.getLevel() + 1;
        List<AreaDictItem> saved = new ArrayList<>();
        if (parent != null && parent.getChildren() == null) parent.setChildren(new ArrayList<AreaDictItem>());
        if (areas != null) {
            for (CommonAreaBean bean : areas) {
                saved.add(put(bean.getId(), bean.getValue(), bean.getLabel(), parent == null ? null : parentId, level));
            }
        }
        if (parent != null) {
            // the server's answer is current: its areas lead, in its order (the first is a user's default)
            @SuppressWarnings("unchecked")
            List<AreaDictItem> children = (List<AreaDictItem>) parent.getChildren();
            children.removeAll(saved);
            children.addAll(0, saved);
            parent.setChildren(children);
        }
        writeAreas();
        return saved;
    }

    /** Stores a chain of areas from the province down (each the parent of the next). */
    public synchronized void saveAreaChain(List<CommonAreaBean> chain) {
        ensureLoaded();
        String parentId = null;
        int level = 1;
        for (CommonAreaBean bean : chain) {
            put(bean.getId(), bean.getValue(), bean.getLabel(), parentId, level++);
            parentId = bean.getId();
        }
        writeAreas();
    }

    @SuppressWarnings("unchecked")
    private void writeAreas() {
        List<AreaRow> rows = new ArrayList<>();
        // parents before their children, children in their order (ensureLoaded rebuilds them so)
        List<AreaDictItem> ordered = new ArrayList<>(sProvinces);
        for (int i = 0; i < ordered.size(); i++) {
            if (ordered.get(i).getChildren() != null) ordered.addAll((List<AreaDictItem>) ordered.get(i).getChildren());
        }
        for (AreaDictItem area : sAreasById.values()) if (!ordered.contains(area)) ordered.add(area);
        for (AreaDictItem area : ordered) {
            AreaRow row = new AreaRow();
            row.id = area.getId();
            row.value = area.getValue();
            row.label = area.getLabel();
            row.parentId = area.getParentId();
            row.level = area.getLevel();
            rows.add(row);
        }
        write(AREA_FILE, rows);
    }

    /** The stored areas of one level, e.g. getAreas(ProvinceBean.class). */
    @SuppressWarnings("unchecked")
    public synchronized <T extends AreaDictItem> List<T> getAreas(Class<T> clazz) {
        ensureLoaded();
        if (clazz == ProvinceBean.class) return (List<T>) new ArrayList<>(sProvinces);
        List<T> list = new ArrayList<>();
        for (AreaDictItem area : sAreasById.values()) {
            if (clazz.isInstance(area)) list.add((T) area);
        }
        return list;
    }

    /** The stored area of the given class with the given code, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends AreaDictItem> T getAreaByValue(Class<T> clazz, String value) {
        ensureLoaded();
        if (TextUtils.isEmpty(value)) return null;
        for (AreaDictItem area : sAreasById.values()) {
            if (clazz.isInstance(area) && value.equals(area.getValue())) return (T) area;
        }
        return null;
    }

    public ProvinceBean getProvinceByValue(String value) {
        return getAreaByValue(ProvinceBean.class, value);
    }

    public CityBean getCityByValue(String value) {
        return getAreaByValue(CityBean.class, value);
    }

    public XzqdmBean getXzqdmByValue(String value) {
        return getAreaByValue(XzqdmBean.class, value);
    }

    public TownBean getTownByValue(String value) {
        return getAreaByValue(TownBean.class, value);
    }

    public VillageBean getVillageByValue(String value) {
        return getAreaByValue(VillageBean.class, value);
    }

    public String getProvinceLabelByValue(String value) {
        return label(getProvinceByValue(value));
    }

    static String label(AreaDictItem area) {
        return area == null ? "" : area.getLabel();
    }

    // ---------------------------------------------------------------- files

    private static File file(String name) {
        Application app = AppUtils.getApp();
        if (app == null) return null;
        File dir = new File(app.getFilesDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) return null;
        return new File(dir, name);
    }

    private static <T> T read(String name, Type type) {
        File f = file(name);
        if (f == null || !f.exists()) return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void write(String name, Object data) {
        File f = file(name);
        if (f == null) return;
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
