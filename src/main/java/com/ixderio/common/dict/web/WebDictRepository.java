package com.ixderio.common.dict.web;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.CommonAreaBean;
import com.zhouyou.http.EasyHttp;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Area look-ups the map pages need from the server: an area's outline, an area (with its server
 * id) by its code, and the house tags of an area.
 */
public class WebDictRepository {

    static final String URL_AREA_OUTLINE = "basemapmaker/getXzqArea";
    static final String URL_PARENT_REGIONS = "taskProg/getParentRegionList";
    static final String URL_TAG_LIST = "data/investigation/tag/list";

    /** The outline (coordinates text) of the area with the given server id. */
    public Observable<ApiResult<String>> getAreaCoor(String areaId) {
        return EasyHttp.get(URL_AREA_OUTLINE).baseUrl(HouseUrlManager.getBaseUrl())
                .params("areaId", areaId)
                .execute(String.class)
                .map(json -> parse(json, new TypeToken<ApiResult<String>>() {
                }.getType()));
    }

    /**
     * The area with the given code (id, code and name), read from the chain of areas above it
     * that the server gives (the last one is the area itself).
     */
    public Observable<ApiResult<CommonAreaBean>> getListSelfAndChildrenAreaDic(String code) {
        return EasyHttp.get(URL_PARENT_REGIONS).baseUrl(HouseUrlManager.getBaseUrl())
                .params("regionCode", code)
                .execute(String.class)
                .map(json -> {
                    ApiResult<List<CommonAreaBean>> chain = parse(json, new TypeToken<ApiResult<List<CommonAreaBean>>>() {
                    }.getType());
                    ApiResult<CommonAreaBean> result = new ApiResult<>();
                    result.setSuccess(chain.isSuccess());
                    result.setCode(chain.getCode());
                    result.setMessage(chain.getMessage());
                    List<CommonAreaBean> list = chain.getData();
                    if (list != null && !list.isEmpty()) result.setData(list.get(list.size() - 1));
                    return result;
                });
    }

    /** The house tags of an area (by code): type "1" urban houses, "2" rural houses. */
    public Observable<ApiResult<List<DictItem>>> getTagList(String areaCode, String type) {
        return EasyHttp.get(URL_TAG_LIST).baseUrl(HouseUrlManager.getBaseUrl())
                .params("xzqdm", areaCode)
                .params("type", type)
                .execute(String.class)
                .map(json -> parse(json, new TypeToken<ApiResult<List<DictItem>>>() {
                }.getType()));
    }

    private static <T> ApiResult<T> parse(String json, Type type) {
        ApiResult<T> result = new Gson().fromJson(json, type);
        return result == null ? new ApiResult<T>() : result;
    }
}
