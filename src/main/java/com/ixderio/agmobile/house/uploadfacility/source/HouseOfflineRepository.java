/*
 * Keeps house records on the device, implementing the same interface as the server-backed
 * HouseRepository and giving results in the same Observable<ApiResult> form. Writes go through
 * run, which does the work on the RxJava io scheduler and wraps the return value in a successful
 * ApiResult. Record values are stored in AttributesLocalDataSource by bh, with type "0" or "1"
 * chosen from fwlb by HouseRepository.isCity. Photos are stored in PhotoLocalDataSource under the
 * same bh, so delete, split and merge clear both stores together. Restore and information
 * acquisition need the server, so they return a failed result at once.
 */
package com.ixderio.agmobile.house.uploadfacility.source;

import android.content.Context;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseDetailBean;
import com.ixderio.agmobile.house.uploadfacility.moudle.HouseInfoBean;
import com.ixderio.agmobile.house.uploadfacility.source.local.AttributesLocalDataSource;
import com.ixderio.agmobile.house.uploadfacility.source.local.PhotoLocalDataSource;
import com.ixderio.common.offline.model.PhotoLocalBean;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.locationtech.jts.geom.Geometry;
import org.osmdroid.views.overlay.Overlay;

/**
 * Houses surveyed offline: kept on the device (type "0" city, "1" country) until they are
 * submitted; photos are kept as PhotoLocalBean rows under the record's bh.
 */
public class HouseOfflineRepository implements IHouseRepository {

    /**
     * Shared converter that turns a stored value map into HouseDetailBean by way of a JSON tree.
     */
    private static final Gson GSON = new Gson();
    /**
     * Holds the record values; every method here reads or writes them by bh.
     */
    private final AttributesLocalDataSource local = new AttributesLocalDataSource();
    private final PhotoLocalDataSource photos = new PhotoLocalDataSource();

    /**
     * The callable runs only when the Observable is subscribed, and then on the io scheduler
     * rather than the caller's thread. If work throws, subscribers get onError, not a failed
     * ApiResult. OfflineDataRepository and OfflineStore reuse this wrapper.
     */
    static <T> Observable<ApiResult<T>> run(Callable<T> work) {
        return Observable.fromCallable(() -> {
            ApiResult<T> result = new ApiResult<>();
            T data = work.call();
            result.setSuccess(true);
            result.setMessage("success");
            result.setData(data);
            return result;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * An unsuccessful result that carries only the message; no data is set.
     */
    static <T> ApiResult<T> failed(String message) {
        ApiResult<T> result = new ApiResult<>();
        result.setSuccess(false);
        result.setMessage(message);
        return result;
    }

    /**
     * "0110" and "0120" give "0"; any other fwlb, including null, gives "1".
     */
    private static String type(String fwlb) {
        return HouseRepository.isCity(fwlb) ? "0" : "1";
    }

    /** Stores the photos of a record under its bh. */
    static void savePhotos(PhotoLocalDataSource photos, String bh, Map<String, ? extends List<? extends FileBean>> files) {
        // A null map stores nothing. Null lists, null files and files without a path are skipped,
        // so every saved row has a file path. The map key becomes the photo group id.
        if (files == null) return;
        for (Map.Entry<String, ? extends List<? extends FileBean>> e : files.entrySet()) {
            if (e.getValue() == null) continue;
            for (FileBean file : e.getValue()) {
                if (file == null || file.getPath() == null) continue;
                PhotoLocalBean bean = new PhotoLocalBean();
                bean.setBh(bh);
                bean.setGroupId(e.getKey());
                bean.setFileName(file.getName());
                bean.setFilePath(file.getPath());
                photos.savePhotoBean(bean);
            }
        }
    }

    @Override
    public Observable<ApiResult<HouseInfoBean>> getHouseDetail(String fwlb, String bh) {
        // A missing record comes out as a failed result, not as an error. The value map goes
        // through a JSON tree into HouseDetailBean, so stored keys must match that bean's field
        // names and types.
        return Observable.fromCallable(() -> {
            Map<String, Object> values = local.getValues(bh);
            if (values == null) return HouseOfflineRepository.<HouseInfoBean>failed("本地没有该房屋记录");
            HouseInfoBean info = new HouseInfoBean();
            info.setReal(GSON.fromJson(GSON.toJsonTree(values), HouseDetailBean.class));
            ApiResult<HouseInfoBean> result = new ApiResult<>();
            result.setSuccess(true);
            result.setData(info);
            return result;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * isHtk has no meaning offline and is ignored.
     */
    @Override
    public Observable<ApiResult<HouseInfoBean>> getHouseDetail(String fwlb, String bh, boolean isHtk) {
        return getHouseDetail(fwlb, bh);
    }

    @Override
    public Observable<ApiResult<String>> submitHouse(Map<String, String> formData, Map<String, List<? extends FileBean>> files,
                                                     boolean isSample, boolean isComplete, int type) {
        return run(() -> {
            Map<String, Object> values = new LinkedHashMap<>(formData);
            values.replaceAll((k, v) -> "".equals(v) ? null : v); // an empty field is kept as none: readers parse the record as HouseDetailBean (fwmj a number)
            // Status is stored as the Integer 2 or 1, whereas the server path sends the strings
            // "2" or "1".
            values.put("status", isComplete ? 2 : 1);
            // Photos are filed under the bh that save returns, not the one in the form, so they
            // stay with the record that was actually written.
            String bh = local.save(type(formData.get("fwlb")), formData.get("bh"), values, false);
            savePhotos(photos, bh, files);
            return bh;
        });
    }

    /** Stores a new or changed house shape. */
    public Observable<ApiResult<String>> editHouseShape(Overlay overlay, HashMap<String, String> formData, int areaFactor) {
        // Stores the form map as given: unlike submitHouse, it sets no status and keeps empty
        // strings.
        return run(() -> local.save(type(formData.get("fwlb")), formData.get("bh"), formData, false));
    }

    /** Replaces a stored house by one stored house per drawn part. */
    public Observable<ApiResult<String>> houseSplit(Context context, String bh, String fwbh, String fwlb, String status, String xzqdm,
                                                    String taskId, Geometry[] parts, String[] areas) {
        // Each part starts as a copy of the stored original, or of an empty map if none is stored.
        // Its bh is removed so save files it under a new id. The ids are joined with commas, so
        // three parts give "id1,id2,id3". The original and its photos are deleted only after every
        // part has been saved. With null or empty parts, no copy is saved, the original is still
        // deleted, and "" is returned.
        return run(() -> {
            Map<String, Object> values = local.getValues(bh);
            if (values == null) values = new LinkedHashMap<>();
            StringBuilder ids = new StringBuilder();
            for (int i = 0; parts != null && i < parts.length; i++) {
                Map<String, Object> part = new LinkedHashMap<>(values);
                part.remove("bh");
                part.put("fwbh", fwbh);
                part.put("fwlb", fwlb);
                part.put("status", status);
                part.put("xzqdm", xzqdm);
                // The geometry is stored as WKT text.
                part.put("points", parts[i].toText());
                // When areas is shorter than parts, the later parts keep the original's fwmj.
                if (areas != null && i < areas.length) part.put("fwmj", areas[i]);
                ids.append(i == 0 ? "" : ",").append(local.save(type(fwlb), null, part, true));
            }
            // The original's photos are not copied to the parts; they are removed along with it.
            local.delete(bh);
            photos.deletePhotos(bh);
            return ids.toString();
        });
    }

    @Override
    public Observable<ApiResult<String>> deleteHouse(HashMap<String, String> formData) {
        return run(() -> {
            // Only bh is read from the form; without it, null is passed to both deletes.
            String bh = formData.get("bh");
            local.delete(bh);
            photos.deletePhotos(bh);
            return bh;
        });
    }

    @Override
    public Observable<ApiResult<String>> deleteHouse(String fwlb, String bh, String scyy, String qtscyy) {
        // fwlb and the delete reasons are not kept offline; only bh matters.
        HashMap<String, String> map = new HashMap<>();
        map.put("bh", bh);
        return deleteHouse(map);
    }

    public Observable<ApiResult<String>> deleteHouseQG(String fwlb, String bh, String isAdd) {
        return deleteHouse(fwlb, bh, null, null);
    }

    @Override
    public Observable<ApiResult<String>> revertDeletedHouse(Map<?, ?> params) {
        // Emitted immediately on the subscriber's thread, with no io work.
        return Observable.just(HouseOfflineRepository.<String>failed("离线模式下不能恢复已删除的房屋"));
    }

    @Override
    public Observable<ApiResult<Map<String, Object>>> getInformationAcquisitionDetail(String informationId) {
        return Observable.just(HouseOfflineRepository.<Map<String, Object>>failed("离线模式下不能获取信息采集数据"));
    }

    @Override
    public Observable<ApiResult<String>> houseMerge(Context context, String bh, int status, String mergeBh, int mergeFlag, double area,
                                                    String geometry, String taskId, String fwbh, String fwlb, String fwlx) {
        // The record bh takes the merged shape, area (stored as a Double) and status (stored as an
        // Integer). The absorbed record mergeBh and its photos are removed before bh is saved
        // again under the type from fwlb. The result is the bh returned by save.
        return run(() -> {
            Map<String, Object> values = local.getValues(bh);
            if (values == null) values = new LinkedHashMap<>();
            values.put("points", geometry);
            values.put("fwmj", area);
            values.put("status", status);
            local.delete(mergeBh);
            photos.deletePhotos(mergeBh);
            return local.save(type(fwlb), bh, values, false);
        });
    }
}
