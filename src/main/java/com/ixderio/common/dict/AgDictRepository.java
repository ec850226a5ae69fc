package com.ixderio.common.dict;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.busi.bpm.dict.IDictRepository;
import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.model.NfpcAreaBean;
import com.ixderio.common.dict.remote.AgDictLocalDataSource;
import com.ixderio.common.dict.web.model.AreaDictItem;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.ixderio.common.dict.web.model.XzqdmBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The dictionaries of the forms and filters: fetched from the server (all types at login, single
 * types and area levels on demand) and kept on the device by AgDictLocalDataSource, from which
 * every lookup reads.
 */
public class AgDictRepository implements IDictRepository {

    static final String URL_ALL_DICTS = "common/listTypes";
    static final String URL_DICT_BY_TYPE = "common/lgetItemsByTypeCode";
    static final String URL_CHILD_AREAS = "common/getAreaCode";
    static final String URL_PARENT_REGIONS = "taskProg/getParentRegionList";
    static final String URL_LIST_BY_PC_CODE = "divisionCode/listByPcCode";
    static final String URL_LIST_BY_CODE = "divisionCode/listByCode";

    private static final Gson GSON = new Gson();
    private final AgDictLocalDataSource mLocal = new AgDictLocalDataSource();

    // ---------------------------------------------------------------- server

    static <T> Observable<ApiResult<T>> get(String path, Type dataType, String... keyValues) {
        GetRequest request = EasyHttp.get(path).baseUrl(HouseUrlManager.getBaseUrl());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) request.params(keyValues[i], keyValues[i + 1]);
        }
        Type resultType = TypeToken.getParameterized(ApiResult.class, dataType).getType();
        return request.execute(String.class).map(json -> {
            ApiResult<T> result = GSON.fromJson(json, resultType);
            return result == null ? new ApiResult<T>() : result;
        });
    }

    private static Type listOf(Class<?> clazz) {
        return TypeToken.getParameterized(List.class, clazz).getType();
    }

    /** Fetches every dictionary and stores it; emits the items. */
    public Observable<List<DictItem>> updateDicts(Context context) {
        return AgDictRepository.<List<DictItem>>get(URL_ALL_DICTS, listOf(DictItem.class)).map(result -> {
            if (!result.isSuccess() || result.getData() == null) {
                throw new IllegalStateException(result.getMessage() == null ? "获取字典失败" : result.getMessage());
            }
            mLocal.saveDictItems(result.getData());
            return result.getData();
        });
    }

    /** True when dictionaries are stored on the device. */
    public boolean checkDict(Context context) {
        return mLocal.hasDicts();
    }

    /**
     * Fetches one dictionary type when it is not stored yet, then hands on the given result (the
     * login result the caller is passing along).
     */
    public <T> Observable<T> getDictItemsAndSaveReturnUser(String typeCode, T passOn) {
        if (!mLocal.getDictItemByParentTypeCode(typeCode).isEmpty()) return Observable.just(passOn);
        return AgDictRepository.<List<DictItem>>get(URL_DICT_BY_TYPE, listOf(DictItem.class), "typeCode", typeCode)
                .map(result -> {
                    if (result.isSuccess() && result.getData() != null) mLocal.saveDictItems(typeCode, result.getData());
                    return passOn;
                });
    }

    /** Loads the area tree (offline the stored one serves); emits when the area dictionary is ready. */
    @SuppressWarnings("rawtypes")
    public Observable<Observable> initAreaDic(Context context) {
        List<ProvinceBean> provinces = mLocal.getAreas(ProvinceBean.class);
        if (!provinces.isEmpty() && HouseUrlManager.OFFLINE) return Observable.just((Observable) Observable.just(provinces));
        // The provinces carry every level below them: the survey forms cascade province > city >
        // county > town from the local tree (AreaPickDialog and DistrictUtils read it too).
        return saveNextLevelAreaDic(null).flatMap(result -> {
            if (!result.isSuccess() || result.getData() == null) throw new IllegalStateException(result.getMessage());
            return Observable.fromIterable(result.getData()).concatMap(p -> saveAreaTree(p.getId()))
                    .toList().toObservable().map(cities -> (Observable) Observable.just(result.getData()));
        });
    }

    /** Fetches and stores the areas below the given area, level by level down to the last. */
    private Observable<Boolean> saveAreaTree(String areaId) {
        return saveNextLevelAreaDic(areaId).concatMap(result -> Observable.fromIterable(result.getData() == null
                ? new ArrayList<CommonAreaBean>() : result.getData()).concatMap(a -> saveAreaTree(a.getId())).toList().toObservable().map(l -> true));
    }

    /**
     * Fetches the areas one level below the area with the given server id (the provinces for
     * null), stores them under it and emits the server's answer.
     */
    public Observable<ApiResult<List<CommonAreaBean>>> saveNextLevelAreaDic(String areaId) {
        return AgDictRepository.<List<CommonAreaBean>>get(URL_CHILD_AREAS, listOf(CommonAreaBean.class), "areaId", areaId)
                .map(result -> {
                    if (result.isSuccess() && result.getData() != null) mLocal.saveChildAreas(areaId, result.getData());
                    return result;
                });
    }

    /**
     * Fetches and stores the areas below the given area (as saveNextLevelAreaDic); emits the
     * area's code once they are stored, an error when the server refuses.
     */
    public Observable<String> saveAreaDicFromAreaId(CommonAreaBean area) {
        return saveNextLevelAreaDic(area.getId()).map(result -> {
            if (!result.isSuccess()) {
                throw new IllegalStateException(result.getMessage() == null ? "获取行政区划失败" : result.getMessage());
            }
            return area.getValue() == null ? "" : area.getValue();
        });
    }

    /** Fetches the chain of areas above (and including) the given area code and stores it. */
    public Observable<ApiResult<List<CommonAreaBean>>> saveSuperiorsByRegionCode(String regionCode) {
        return AgDictRepository.<List<CommonAreaBean>>get(URL_PARENT_REGIONS, listOf(CommonAreaBean.class), "regionCode", regionCode)
                .map(result -> {
                    if (result.isSuccess() && result.getData() != null) mLocal.saveAreaChain(result.getData());
                    return result;
                });
    }

    /** Towns of a county in the census division list. */
    public Observable<ApiResult<List<NfpcAreaBean>>> getListByPcCode(String pcCode) {
        return get(URL_LIST_BY_PC_CODE, listOf(NfpcAreaBean.class), "pcCode", pcCode);
    }

    /** Areas under a division code in the census division list. */
    public Observable<ApiResult<List<NfpcAreaBean>>> getListByCode(String code) {
        return get(URL_LIST_BY_CODE, listOf(NfpcAreaBean.class), "code", code);
    }

    // ---------------------------------------------------------------- local look-ups

    @Override
    public List<DictItem> getDictItemByParentTypeCode(String typeCode) {
        return mLocal.getDictItemByParentTypeCode(typeCode);
    }

    public String getLabelByParentTypeCodeAndValue(String typeCode, String value) {
        return mLocal.getLabelByParentTypeCodeAndValue(typeCode, value);
    }

    /** The stored areas of one level (e.g. ProvinceBean.class for the provinces). */
    @SuppressWarnings("unchecked")
    public <T> List<T> getDicItemFromLocal(Class<? extends AreaDictItem> clazz) {
        return (List<T>) mLocal.getAreas(clazz);
    }

    /** True when the areas below the area with the given code (at the given level) are stored. */
    public boolean checkHasNextArea(String areaCode, int nextLevel) {
        Class<? extends AreaDictItem> parentClass;
        switch (nextLevel) {
            case 2:
                parentClass = ProvinceBean.class;
                break;
            case 3:
                parentClass = CityBean.class;
                break;
            case 4:
                parentClass = XzqdmBean.class;
                break;
            case 5:
                parentClass = TownBean.class;
                break;
            default:
                return !mLocal.getAreas(ProvinceBean.class).isEmpty();
        }
        AreaDictItem parent = mLocal.getAreaByValue(parentClass, areaCode);
        return parent != null && parent.getChildren() != null && !parent.getChildren().isEmpty();
    }

    public ProvinceBean getProvinceByValue(String value) {
        return mLocal.getProvinceByValue(value);
    }

    public CityBean getCityByValue(String value) {
        return mLocal.getCityByValue(value);
    }

    public XzqdmBean getXzqdmByValue(String value) {
        return mLocal.getXzqdmByValue(value);
    }

    public TownBean getTownByValue(String value) {
        return mLocal.getTownByValue(value);
    }

    public VillageBean getVillageByValue(String value) {
        return mLocal.getVillageByValue(value);
    }

    public String getProvinceLabelByValue(String value) {
        return label(getProvinceByValue(value));
    }

    public String getCityLabelByValue(String value) {
        return label(getCityByValue(value));
    }

    public String getXzqdmLabelByValue(String value) {
        return label(getXzqdmByValue(value));
    }

    public String getTownLabelByValue(String value) {
        return label(getTownByValue(value));
    }

    public String getVillageLabelByValue(String value) {
        return label(getVillageByValue(value));
    }

    public String getCityIdByValue(String value) {
        return id(getCityByValue(value));
    }

    public String getXzqdmIdByValue(String value) {
        return id(getXzqdmByValue(value));
    }

    public String getTownIdByValue(String value) {
        return id(getTownByValue(value));
    }

    private static String label(AreaDictItem area) {
        return area == null ? "" : area.getLabel();
    }

    private static String id(AreaDictItem area) {
        return area == null ? null : area.getId();
    }

}
