// Stand-in helper for this app's missing offline repositories (bridge, water pipe, water facility);
// written from their callers in this repo.
package com.ixderio.agmobile.house.uploadfacility.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.agmobile.house.uploadfacility.source.local.PhotoLocalDataSource;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Records of one offline type kept on the device (values as JSON, photos under the record's bh). */
public class OfflineStore {

    /**
     * Shared converter for convert.
     */
    private static final Gson GSON = new Gson();
    /**
     * Local type tag under which this store's saves and splits file every record.
     */
    private final String type;
    private final AttributesLocalDataSource local = new AttributesLocalDataSource();
    private final PhotoLocalDataSource photos = new PhotoLocalDataSource();

    public OfflineStore(String type) {
        this.type = type;
    }

    /**
     * Goes through a JSON tree, so map keys must match the bean's field names and value types.
     */
    public static <T> T convert(Map<String, Object> values, Class<T> clazz) {
        return GSON.fromJson(GSON.toJsonTree(values), clazz);
    }

    /**
     * A failed result emitted immediately, without touching the io scheduler.
     */
    public static <T> Observable<ApiResult<T>> refused(String message) {
        return Observable.just(HouseOfflineRepository.<T>failed(message));
    }

    /**
     * Reads synchronously on the caller's thread, unlike the Observable methods.
     */
    public Map<String, Object> values(String bh) {
        return local.getValues(bh);
    }

    public <T> Observable<ApiResult<T>> detail(String bh, Function<Map<String, Object>, T> toBean) {
        // A missing record gives a failed result. toBean runs on the io thread, and an exception
        // from it reaches subscribers as onError.
        return Observable.fromCallable(() -> {
            Map<String, Object> values = local.getValues(bh);
            if (values == null) return HouseOfflineRepository.<T>failed("本地没有该记录");
            ApiResult<T> result = new ApiResult<>();
            result.setSuccess(true);
            result.setData(toBean.apply(values));
            return result;
        }).subscribeOn(Schedulers.io());
    }

    /** Stores the values (status 2 when complete, else 1) and the photos; gives the record's bh. */
    public Observable<ApiResult<String>> save(Map<String, ?> formData, Map<String, ? extends List<? extends FileBean>> files, boolean isComplete) {
        return HouseOfflineRepository.run(() -> {
            Map<String, Object> values = new LinkedHashMap<>(formData);
            // This status overrides any status in formData. Unlike
            // HouseOfflineRepository.submitHouse, empty strings are stored as they are.
            values.put("status", isComplete ? 2 : 1);
            // bh may be any object; it is stored by its String.valueOf form.
            Object bh = formData.get("bh");
            String id = local.save(type, bh == null ? null : String.valueOf(bh), values, false);
            HouseOfflineRepository.savePhotos(photos, id, files);
            return id;
        });
    }

    public Observable<ApiResult<String>> delete(String bh) {
        // The record values and the photos under bh are both removed.
        return HouseOfflineRepository.run(() -> {
            local.delete(bh);
            photos.deletePhotos(bh);
            return bh;
        });
    }

    /** Replaces a stored record by one copy per part, each with its own shape under shapeKey. */
    public Observable<ApiResult<String>> split(String bh, List<String> parts, String shapeKey) {
        // Parts are the original's values with bh removed and only shapeKey replaced; ids are
        // joined with commas. Only the original's values are deleted afterwards; photo rows are
        // not touched. With null or empty parts, "" is returned and the original is still deleted.
        return HouseOfflineRepository.run(() -> {
            Map<String, Object> values = local.getValues(bh);
            if (values == null) values = new LinkedHashMap<>();
            StringBuilder ids = new StringBuilder();
            for (int i = 0; parts != null && i < parts.size(); i++) {
                Map<String, Object> part = new LinkedHashMap<>(values);
                part.remove("bh");
                part.put(shapeKey, parts.get(i));
                ids.append(i == 0 ? "" : ",").append(local.save(type, null, part, true));
            }
            local.delete(bh);
            return ids.toString();
        });
    }
}
