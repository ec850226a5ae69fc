/*
 * Implements the repository on the device store, OfflineStore. A facility save goes straight to
 * store.save. Units are not stored separately: each unit read or write loads the facility's
 * values, reads or edits the monomers list, and for a write saves the whole facility again. Unit
 * writes are therefore read-modify-write on the full list. The dcrId, isHtk, isSample, page, rows,
 * sampleTaskId and type arguments are ignored, so the list call returns every unit.
 */
package com.ixderio.agmobile.house.waterfacility.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.uploadfacility.source.OfflineStore;
import com.ixderio.agmobile.house.waterfacility.moudle.QG_MonomerInfoBean;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFacInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Water facilities surveyed offline: kept on the device as type "4"; their units are kept inside
 * the facility's values under "monomers".
 */
public class WatFacOfflineRepository implements IWatFacRepository {

    /**
     * One Gson instance is used for the round-trip that turns stored unit lists back into maps.
     */
    private static final Gson GSON = new Gson();
    private final OfflineStore store = new OfflineStore("4");

    @Override
    public Observable<ApiResult<WatFacInfoBean>> getWatFacDetail(String id, String dcrId) {
        return store.detail(id, values -> OfflineStore.convert(values, WatFacInfoBean.class));
    }

    @Override
    public Observable<ApiResult<WatFacInfoBean>> getWatFacDetail(String id, String dcrId, boolean isHtk) {
        return getWatFacDetail(id, dcrId);
    }

    @Override
    public Observable<ApiResult<String>> submitWatFacInfo(Map<String, String> formData, Map<String, List<FileBean>> files, boolean isSample,
                                                          int sslb, boolean isComplete, int type) {
        // The form data is copied so the caller's map stays unchanged, and sslb is stored as text.
        Map<String, Object> values = new LinkedHashMap<>(formData);
        values.put("sslb", String.valueOf(sslb));
        // A record without bh takes its id as bh, so the facility always carries the key that the
        // unit methods pass as bh.
        if (values.get("bh") == null) values.put("bh", formData.get("id"));
        return store.save(values, files, isComplete);
    }

    @Override
    public Observable<ApiResult> deleteWatFacInfo(Map<String, String> formData) {
        // The id is preferred, with bh as the fallback.
        return deleteWatFacInfo(formData.get("id") != null ? formData.get("id") : formData.get("bh"));
    }

    @Override
    public Observable<ApiResult> deleteWatFacInfo(String id) {
        // The cast widens the typed result to the raw ApiResult that the interface declares.
        return store.delete(id).map(r -> (ApiResult) r);
    }

    /**
     * Returns a new mutable list, which is empty when the facility or its monomers key is absent.
     * The Gson round-trip turns whatever object was stored into maps, which also turns stored
     * numbers into Double.
     */
    private List<Map<String, Object>> monomers(String bh) {
        Map<String, Object> values = store.values(bh);
        Object list = values == null ? null : values.get("monomers");
        if (list == null) return new ArrayList<>();
        return GSON.fromJson(GSON.toJson(list), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    /**
     * Writes the list back into the facility, creating the values when the facility is not stored
     * yet. The result text replaces the reply's data, so callers receive a unit id.
     */
    private Observable<ApiResult<String>> saveMonomers(String bh, List<Map<String, Object>> monomers, String result) {
        Map<String, Object> values = store.values(bh);
        if (values == null) values = new LinkedHashMap<>();
        values.put("bh", bh);
        values.put("monomers", monomers);
        Object status = values.get("status");
        // The completion flag is kept from the stored status. Because Gson may have read the
        // status as 2.0, ".0" is stripped first: 2.0 becomes "2" and saves as complete, while a
        // missing status saves as not complete.
        return store.save(values, null, status != null && "2".equals(String.valueOf(status).replace(".0", "")))
                .map(r -> {
                    r.setData(result);
                    return r;
                });
    }

    @Override
    public Observable<ApiResult<List<QG_MonomerInfoBean>>> getMonomerList(String code, int page, int rows, boolean isSample) {
        // The values passed in go unused: monomers re-reads the store by code, and paging is
        // ignored.
        return store.detail(code, values -> {
            List<QG_MonomerInfoBean> list = new ArrayList<>();
            for (Map<String, Object> m : monomers(code)) list.add(OfflineStore.convert(m, QG_MonomerInfoBean.class));
            return list;
        });
    }

    @Override
    public Observable<ApiResult<QG_MonomerInfoBean>> getMonomerInfoDetail(String bh, String id, boolean isSample, boolean isHtk) {
        return store.detail(bh, values -> {
            for (Map<String, Object> m : monomers(bh)) {
                // A null id or an id that no unit has ends in the exception below.
                if (id != null && id.equals(m.get("id"))) return OfflineStore.convert(m, QG_MonomerInfoBean.class);
            }
            throw new IllegalStateException("本地没有该单体记录");
        });
    }

    @Override
    public Observable<ApiResult<String>> submitMonomerInfo(Map<String, Object> formData, Map<String, List<FileBean>> files, String sampleTaskId,
                                                           boolean isSample, int type) {
        String bh = String.valueOf(formData.get("bh"));
        List<Map<String, Object>> list = monomers(bh);
        Object id = formData.get("id");
        Map<String, Object> monomer = new LinkedHashMap<>(formData);
        // A new unit gets a random UUID, and an existing id is kept so that the save replaces that
        // unit.
        if (id == null || String.valueOf(id).isEmpty()) monomer.put("id", UUID.randomUUID().toString());
        // The old copy is dropped before the new one is appended, so an edited unit never appears
        // twice but moves to the end: editing A in [A, B] gives [B, A'].
        list.removeIf(m -> m.get("id") != null && m.get("id").equals(monomer.get("id")));
        list.add(monomer);
        return saveMonomers(bh, list, String.valueOf(monomer.get("id")));
    }

    @Override
    public Observable<ApiResult<QG_MonomerInfoBean>> deleteMonomerInfo(String bh, String id, String sampleTaskId, boolean isSample) {
        List<Map<String, Object>> list = monomers(bh);
        QG_MonomerInfoBean removed = null;
        // The unit is captured as a bean before removal. An unknown id leaves the list unchanged,
        // but the list is still saved and the reply's data is null.
        for (Map<String, Object> m : list) {
            if (id != null && id.equals(m.get("id"))) removed = OfflineStore.convert(m, QG_MonomerInfoBean.class);
        }
        list.removeIf(m -> id != null && id.equals(m.get("id")));
        // An effectively final copy for use in the lambda.
        QG_MonomerInfoBean result = removed;
        // The String result is rewrapped into a typed ApiResult that keeps its success flag and
        // message and carries the removed unit.
        return saveMonomers(bh, list, id).map(r -> {
            ApiResult<QG_MonomerInfoBean> out = new ApiResult<>();
            out.setSuccess(r.isSuccess());
            out.setMessage(r.getMessage());
            out.setData(result);
            return out;
        });
    }
}
