/*
 * Answers every IRoadRepository call from the device store instead of the network. Each call runs
 * a Callable on the io scheduler: it loads a road with load(), changes its JSON, and writes it
 * back with store(), so every write replaces the whole record. save() is the common path for form
 * submits, deletes, splits, merges and shape edits; it merges flat string fields into the stored
 * object, including tjlx or the deleted marker for the later upload. Reads rebuild the server's
 * answer shape from the stored JSON and pass it through clean() and Gson. The "add" flag exists
 * only in memory: load() puts it on the object and store() takes it off.
 */
package com.ixderio.agmobile.house.road.source;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.road.moudle.RoadFacilityInfoDetail;
import com.ixderio.agmobile.house.road.moudle.RoadInfoDetail;
import com.ixderio.agmobile.house.road.moudle.SplitParams;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.offline.model.ExpandSynDao2;
import com.ixderio.common.offline.model.SubmitBean;

import org.osmdroid.views.overlay.Overlay;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Roads kept on the device for a later submit: one SubmitBean of type "2" per road (id = the
 * road's bh, or a local id for a road drawn offline) whose JSON holds the road's fields, its
 * sections ("roadSection", as the form sends them), facilities ("roadFacilityList"), facility
 * counts ("rfs"), files ("files": field name to local paths) and pending operations ("deleted",
 * "coorList", "deleteList"). When a stored road is submitted from the local list with the network
 * on (offline submit), the record goes to the server and leaves the device on success.
 */
public class RoadOfflineRepository implements IRoadRepository {

    /**
     * load() ignores records of any other type, even when they share the id.
     */
    private static final String TYPE_ROAD = "2";
    /**
     * Shared store. store() deletes and then inserts by id, so each road has one record.
     */
    private final ExpandSynDao2<SubmitBean> dao = new ExpandSynDao2<>();
    /** Numbers (a road's length dlzc is a Number) are read as BigDecimals, which String.format("%.2f") takes and which keep their text (dcsj). */
    private final Gson gson = new GsonBuilder().setNumberToNumberStrategy(ToNumberPolicy.BIG_DECIMAL).create();

    @Override
    public Observable<ApiResult<RoadInfoDetail>> getRoadInfoDetail(final String bh, String userId) {
        return call(new Callable<ApiResult<RoadInfoDetail>>() {
            @Override
            public ApiResult<RoadInfoDetail> call() {
                // The whole stored object, including pending keys such as "deleted" or "coorList",
                // becomes "real".
                JsonObject road = load(bh);
                if (road == null) {
                    // A road never saved on the device fails here; nothing is fetched from the
                    // server.
                    return fail("本地没有该道路的数据");
                }
                JsonObject detail = new JsonObject();
                detail.add("real", road);
                detail.add("roadSectionList", sections(road));
                detail.add("roadFacilityList", array(road, "roadFacilityList"));
                // Missing counts become an empty object, so getRfs() returns a RoadFacilityCount
                // with null fields rather than null.
                detail.add("rfs", road.has("rfs") ? road.get("rfs") : new JsonObject());
                // Gson skips keys the beans lack, so stored extras such as "files" do not break
                // parsing.
                return ok(gson.fromJson(clean(detail), RoadInfoDetail.class));
            }
        });
    }

    @Override
    public Observable<ApiResult<RoadInfoDetail>> getRoadInfoDetail(String bh, String userId, boolean isHtk) {
        // The device keeps one copy per bh, so the look-back flag selects the same record.
        return getRoadInfoDetail(bh, userId);
    }

    @Override
    public Observable<ApiResult<RoadFacilityInfoDetail>> getRoadFacilityInfoDetail(final String bh, boolean isSample) {
        return call(new Callable<ApiResult<RoadFacilityInfoDetail>>() {
            @Override
            public ApiResult<RoadFacilityInfoDetail> call() {
                JsonObject road = load(bh);
                JsonObject detail = new JsonObject();
                // Unlike getRoadInfoDetail, a road missing from the device is not an error here:
                // the answer is an empty list with empty counts.
                detail.add("roadFacilityList", road == null ? new JsonArray() : array(road, "roadFacilityList"));
                detail.add("rfs", road != null && road.has("rfs") ? road.get("rfs") : new JsonObject());
                return ok(gson.fromJson(clean(detail), RoadFacilityInfoDetail.class));
            }
        });
    }

    @Override
    public Observable<ApiResult<String>> submitRoadInfo(final Map<String, String> formData, final Map<String, ? extends List<? extends FileBean>> fileMap,
                                                        final boolean isSample, final int submitModel, final boolean complete, final int tjfs) {
        // When offline submit is on and the app is not in offline mode, the stored road is
        // uploaded instead of being stored again.
        if (OfflineSubmitManager.getInstance().isOfflineSubmit() && !HouseUrlManager.OFFLINE) {
            return submitStored(formData, fileMap, isSample, submitModel, complete);
        }
        return call(new Callable<ApiResult<String>>() {
            @Override
            public ApiResult<String> call() {
                // Works on a copy, so the caller's map is not changed by the added keys.
                Map<String, String> fields = new HashMap<>(formData);
                // Saving gives status "1" and completing gives "2". tjlx keeps submitModel for the
                // later upload.
                fields.put("status", complete ? "2" : "1");
                fields.put("tjlx", String.valueOf(submitModel));
                // A form without bh creates a new local road, and its generated bh is returned to
                // the caller.
                String bh = save(fields.get("bh"), fields, fileMap);
                return ok(bh);
            }
        });
    }

    @Override
    public Observable<ApiResult<String>> submitRoadInfo(Map<String, String> formData, Map<String, ? extends List<? extends FileBean>> fileMap,
                                                        int submitModel, boolean complete, int tjfs) {
        return submitRoadInfo(formData, fileMap, false, submitModel, complete, tjfs);
    }

    /** Offline submit: the stored road (with its facilities) goes to the server; on success it leaves the device. */
    private Observable<ApiResult<String>> submitStored(Map<String, String> formData, Map<String, ? extends List<? extends FileBean>> fileMap,
                                                       boolean isSample, int submitModel, boolean complete) {
        // Read before the copy below may drop bh, so a road drawn on the device is still deleted
        // by its local id after the upload.
        final String bh = formData.get("bh");
        Map<String, String> fields = new HashMap<>(formData);
        // This lookup runs on the calling thread when submitStored is called, not when the result
        // is subscribed.
        JsonObject road = load(bh);
        if (road != null && road.has("roadFacilityList")) {
            // The stored facilities travel as their JSON text in one form field.
            fields.put("roadFacilityList", road.get("roadFacilityList").toString());
        }
        if (road != null && road.has("add") && road.get("add").getAsBoolean()) {
            // A road created on the device has a "LOCAL" id that the server never issued, so it is
            // sent without bh.
            fields.remove("bh");
        }
        // tjfs 2 marks an online submit for RoadRepository.
        return new RoadRepository().submitRoadInfo(fields, fileMap, isSample, submitModel, complete, 2)
                .map(new Function<ApiResult<String>, ApiResult<String>>() {
                    @Override
                    public ApiResult<String> apply(ApiResult<String> result) {
                        // A failed upload leaves the local record untouched.
                        if (result.isSuccess() && bh != null) {
                            dao.delete(SubmitBean.class, "id", bh);
                        }
                        return result;
                    }
                });
    }

    @Override
    public Observable<ApiResult<String>> deleteRoad(final String bh, final Integer status, final String scyy, final String qtscyy) {
        // Only bh and the reasons are stored. The deleted marker is added by the other overload.
        HashMap<String, String> fields = new HashMap<>();
        fields.put("bh", bh);
        fields.put("scyy", scyy);
        fields.put("qtscyy", qtscyy);
        return deleteRoad(fields);
    }

    @Override
    public Observable<ApiResult<String>> deleteRoad(final HashMap<String, String> label) {
        return call(new Callable<ApiResult<String>>() {
            @Override
            public ApiResult<String> call() {
                Map<String, String> fields = new HashMap<>(label);
                // The road stays on the device with "deleted" set. The delete is then part of the
                // stored record and can be undone by revertDeletedRoad.
                fields.put("deleted", "1");
                return ok(save(label.get("bh"), fields, null));
            }
        });
    }

    /**
     * Unlike deleteRoad, a road created on the device is removed outright, because the server
     * holds no copy of it. Any other road is only marked deleted, with the given status, for the
     * later upload.
     */
    public Observable<ApiResult<String>> deleteRoadQG(final String bh, final int status, final String isAdd) {
        return call(new Callable<ApiResult<String>>() {
            @Override
            public ApiResult<String> call() {
                JsonObject road = load(bh);
                if (road != null && road.has("add") && road.get("add").getAsBoolean()) {
                    dao.delete(SubmitBean.class, "id", bh);
                    return ok(bh);
                }
                Map<String, String> fields = new HashMap<>();
                fields.put("deleted", "1");
                fields.put("status", String.valueOf(status));
                return ok(save(bh, fields, null));
            }
        });
    }

    @Override
    public Observable<ApiResult<String>> revertDeletedRoad(final Map<?, ?> params) {
        return call(new Callable<ApiResult<String>>() {
            @Override
            public ApiResult<String> call() {
                Object bh = params.get("bh");
                JsonObject road = bh == null ? null : load(bh.toString());
                // Fails when there is no record, or no pending delete on it.
                if (road == null || !road.has("deleted")) {
                    return fail("该道路没有待恢复的删除");
                }
                // Only the marker is removed; other pending keys such as tjlx stay.
                road.remove("deleted");
                // The add flag loaded with the road overrides the false passed here, so a
                // device-created road stays marked as new.
                store(bh.toString(), road, false);
                return ok(bh.toString());
            }
        });
    }

    @Override
    public Observable<ApiResult<String>> splitRoad(Context context, final SplitParams params, int tjfs, String taskId, boolean isSample, String myTaskId) {
        return call(new Callable<ApiResult<String>>() {
            @Override
            public ApiResult<String> call() {
                Map<String, String> fields = new HashMap<>();
                // The piece coordinates are stored as one JSON array text, with tjlx 3 marking the
                // split.
                fields.put("coorList", gson.toJson(params.getCoorList()));
                fields.put("tjlx", "3");
                return ok(save(params.getBh(), fields, null));
            }
        });
    }

    @Override
    public Observable<ApiResult<String>> mergeRoad(int tjfs, String taskId, final Map<String, ?> params, final Map<String, List<FileBean>> fileMap) {
        return call(new Callable<ApiResult<String>>() {
            @Override
            public ApiResult<String> call() {
                Map<String, String> fields = new HashMap<>();
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    // Null values are skipped and the rest are stored as their toString() text,
                    // because the record holds flat string fields.
                    if (e.getValue() != null) fields.put(e.getKey(), e.getValue().toString());
                }
                fields.put("tjlx", "4");
                // Merge photos are kept as local paths under their field names in "files".
                return ok(save(fields.get("bh"), fields, fileMap));
            }
        });
    }

    /** Stores a redrawn road shape (图属分离) with its sections. */
    public Observable<ApiResult<String>> editRoadShape(Overlay shape, final HashMap<String, String> params) {
        return call(new Callable<ApiResult<String>>() {
            @Override
            public ApiResult<String> call() {
                Map<String, String> fields = new HashMap<>(params);
                // tjlx 1 marks a shape-only change. The given fields, including the sections,
                // overwrite the stored ones.
                fields.put("tjlx", "1");
                return ok(save(params.get("bh"), fields, null));
            }
        });
    }

    @Override
    public Observable<ApiResult<String>> submitRoadFacilityInfo(final HashMap<String, String> rfs, final HashMap<String, List<FileBean>> fileMap,
                                                                final HashMap<String, String> facilityCounts, boolean isSample, int submitType) {
        return call(new Callable<ApiResult<String>>() {
            @Override
            public ApiResult<String> call() {
                // The facility is attached to the road named by its own bh field; if that road is
                // not stored, nothing is saved.
                String bh = rfs.get("bh");
                JsonObject road = load(bh);
                if (road == null) {
                    return fail("本地没有该道路的数据");
                }
                JsonObject facility = new JsonObject();
                for (Map.Entry<String, String> e : rfs.entrySet()) {
                    // Null and empty values are left out of the facility object altogether.
                    if (e.getValue() != null && !e.getValue().isEmpty()) facility.addProperty(e.getKey(), e.getValue());
                }
                if (!facility.has("id")) {
                    // A new facility gets a random id here, while an edited one keeps the id it
                    // came with.
                    facility.addProperty("id", UUID.randomUUID().toString());
                }
                JsonArray photos = new JsonArray();
                if (fileMap != null) {
                    for (List<FileBean> list : fileMap.values()) {
                        for (FileBean f : list) {
                            // Photos without a local path are skipped, and a photo without an id
                            // gets a random one.
                            if (f.getPath() == null) continue;
                            JsonObject p = new JsonObject();
                            p.addProperty("fileId", f.getId() != null ? f.getId() : UUID.randomUUID().toString());
                            p.addProperty("filePath", f.getPath());
                            photos.add(p);
                        }
                    }
                }
                // This list replaces the facility's photos completely; photos not passed again are
                // dropped.
                facility.add("fileList", photos);
                // Any older copy with the same id is removed first, so an edit replaces the entry
                // and moves it to the end. E.g. ids [a, b, c] with b edited become [a, c, b].
                JsonArray list = withoutId(array(road, "roadFacilityList"), facility.get("id").getAsString());
                list.add(facility);
                road.add("roadFacilityList", list);
                // The road's counts are replaced wholesale by those the caller computed.
                road.add("rfs", gson.toJsonTree(facilityCounts));
                // The add flag from load() decides whether the record stays marked as new.
                store(bh, road, false);
                return ok(facility.get("id").getAsString());
            }
        });
    }

    @Override
    public Observable<ApiResult<String>> deleteRoadFacility(final String roadBh, final String facilityId, final HashMap<String, String> facilityCounts, boolean isSample) {
        return call(new Callable<ApiResult<String>>() {
            @Override
            public ApiResult<String> call() {
                JsonObject road = load(roadBh);
                if (road == null) {
                    return fail("本地没有该道路的数据");
                }
                // An unknown facilityId leaves the list as it was, but the counts are still
                // rewritten and success is returned.
                road.add("roadFacilityList", withoutId(array(road, "roadFacilityList"), facilityId));
                road.add("rfs", gson.toJsonTree(facilityCounts));
                store(roadBh, road, false);
                return ok(facilityId);
            }
        });
    }

    // ---- storage ----

    private JsonObject load(String bh) {
        // Returns null without a lookup, and callers treat null as "not stored".
        if (bh == null || bh.isEmpty()) {
            return null;
        }
        SubmitBean bean = (SubmitBean) dao.queryFirst(SubmitBean.class, Collections.singletonMap("id", bh));
        if (bean == null || !TYPE_ROAD.equals(bean.getType())) {
            return null;
        }
        // getAsJsonObject throws when the stored text is not a JSON object.
        JsonObject road = new JsonParser().parse(bean.getJson()).getAsJsonObject();
        // The add flag rides on the object in memory only; store() removes it before writing.
        road.addProperty("add", bean.isAdd());
        return road;
    }

    /** Merges the fields (and the files' local paths) into the stored road, creating it (with a local bh) if needed; returns its bh. */
    private String save(String bh, Map<String, String> fields, Map<String, ? extends List<? extends FileBean>> fileMap) {
        JsonObject road = load(bh);
        boolean add = false;
        if (road == null) {
            road = new JsonObject();
            // Only a missing bh makes a new device-created road. A given but unknown bh (a server
            // road edited offline) is stored under that bh with add false.
            add = bh == null || bh.isEmpty();
            if (add) {
                // "LOCAL" plus the 32 hex digits of a random UUID without its dashes, 37
                // characters in all.
                bh = "LOCAL" + UUID.randomUUID().toString().replace("-", "");
            }
        } else {
            // load() always sets "add", so this reads the stored flag.
            add = road.get("add").getAsBoolean();
        }
        for (Map.Entry<String, String> e : fields.entrySet()) {
            // Later values overwrite stored ones of the same key. Null keys and values are
            // skipped, so a null never clears a stored field.
            if (e.getKey() != null && e.getValue() != null) road.addProperty(e.getKey(), e.getValue());
        }
        // Written after the fields, so the stored bh always matches the record id used by store().
        road.addProperty("bh", bh);
        if (fileMap != null) {
            // Each key in fileMap replaces that key's paths, and keys not passed keep their
            // earlier paths. A null list, or one without paths, leaves an empty array.
            JsonObject files = road.has("files") ? road.getAsJsonObject("files") : new JsonObject();
            for (Map.Entry<String, ? extends List<? extends FileBean>> e : fileMap.entrySet()) {
                JsonArray paths = new JsonArray();
                if (e.getValue() != null) {
                    for (FileBean f : e.getValue()) {
                        if (f.getPath() != null) paths.add(f.getPath());
                    }
                }
                files.add(e.getKey(), paths);
            }
            road.add("files", files);
        }
        store(bh, road, add);
        return bh;
    }

    private void store(String bh, JsonObject road, boolean add) {
        if (road.has("add")) {
            // A flag on the object, as set by load(), overrides the add argument, so a record
            // keeps its original new-or-existing state across edits.
            add = road.get("add").getAsBoolean();
            road.remove("add");
        }
        SubmitBean bean = new SubmitBean();
        bean.setId(bh);
        bean.setType(TYPE_ROAD);
        bean.setJson(road.toString());
        bean.setAdd(add);
        // Every write refreshes the save time.
        bean.setSaveTime(System.currentTimeMillis());
        if (LoginManager.getInstance().getCurrentUser() != null) {
            bean.setUserLoginName(LoginManager.getInstance().getCurrentUser().getLoginName());
        }
        // Summary fields are copied onto the record's own columns. A missing or non-primitive
        // value gives null.
        bean.setProvince(text(road, "province"));
        bean.setCity(text(road, "city"));
        bean.setXzqdm(text(road, "xzqdm"));
        bean.setTown(text(road, "town"));
        bean.setDcr(text(road, "dcr"));
        bean.setDlmc(text(road, "dlmc"));
        bean.setXcdcqk(text(road, "xcdcqk"));
        // Deleting and then inserting replaces the record as a whole and keeps one record per id.
        dao.delete(SubmitBean.class, "id", bh);
        dao.insert(bean);
    }

    /** The stored sections (the form's "roadSection" array) as the server lists them: coor "x,y;x,y" becomes points (WKT), and section i gets the photos of "photofile" + (i + 1). */
    private JsonArray sections(JsonObject road) {
        JsonArray out = new JsonArray();
        // The sections are stored as JSON text, not as a nested array.
        String raw = road.has("roadSection") ? road.get("roadSection").getAsString() : null;
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        JsonObject files = road.has("files") ? road.getAsJsonObject("files") : new JsonObject();
        JsonArray list = new JsonParser().parse(raw).getAsJsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject s = list.get(i).getAsJsonObject();
            if (s.has("coor")) {
                // Commas become spaces before semicolons become commas; in the other order, the
                // new commas would turn into spaces too. E.g. "1,2;3,4" becomes "LINESTRING(1 2,3
                // 4)".
                s.addProperty("points", "LINESTRING(" + s.get("coor").getAsString().replace(",", " ").replace(";", ",") + ")");
            }
            JsonArray photos = new JsonArray();
            // Photo fields are numbered from 1, so the first section (i = 0) reads "photofile1".
            if (files.has("photofile" + (i + 1))) {
                for (JsonElement p : files.getAsJsonArray("photofile" + (i + 1))) {
                    JsonObject photo = new JsonObject();
                    // Only the local path is stored, so it serves as both id and path.
                    photo.addProperty("fileId", p.getAsString());
                    photo.addProperty("filePath", p.getAsString());
                    photos.add(photo);
                }
            }
            s.add("fileList", photos);
            out.add(s);
        }
        return out;
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        // A missing or null value gives a new, detached array, so adding to it does not change o.
        if (e == null || e.isJsonNull()) return new JsonArray();
        if (e.isJsonArray()) return e.getAsJsonArray();
        // A text value holds the array as JSON, the way form fields carry it.
        return new JsonParser().parse(e.getAsString()).getAsJsonArray();
    }

    private static JsonArray withoutId(JsonArray list, String id) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            // A null id keeps every entry, and so does any entry without an id.
            if (id == null || !o.has("id") || !id.equals(o.get("id").getAsString())) out.add(o);
        }
        return out;
    }

    /** Drops empty texts (they would not parse into the beans' number fields). */
    private static JsonElement clean(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                // Only empty strings inside objects are dropped. Empty strings directly in an
                // array are kept, because the array branch passes primitives through unchanged.
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().isEmpty()) continue;
                out.add(m.getKey(), clean(v));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement v : e.getAsJsonArray()) out.add(clean(v));
            return out;
        }
        return e;
    }

    private static String text(JsonObject o, String name) {
        // JsonNull, objects and arrays give null; numbers and booleans come back as their text.
        return o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : null;
    }

    private static <T> ApiResult<T> ok(T data) {
        ApiResult<T> r = new ApiResult<>();
        r.setSuccess(true);
        // Reads report the same code and message as writes.
        r.setCode(200);
        r.setMessage("保存成功");
        r.setData(data);
        return r;
    }

    private static <T> ApiResult<T> fail(String message) {
        ApiResult<T> r = new ApiResult<>();
        // No code is set, unlike in ok().
        r.setSuccess(false);
        r.setMessage(message);
        return r;
    }

    private static <T> Observable<ApiResult<T>> call(Callable<ApiResult<T>> work) {
        // The work starts only on subscription and runs on an io thread. An exception thrown
        // inside it reaches the subscriber as an error.
        return Observable.fromCallable(work).subscribeOn(Schedulers.io());
    }
}
