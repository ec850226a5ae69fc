/*
 * Contract for the hidden-danger remote operations; every method returns an RxJava Observable of
 * ApiResult, and threading and error handling are left to implementations. The methods cover
 * organizations, danger lists and details, submissions and photos, history, withdrawal, house
 * split, rollback, renovation records, safety info and expert audit records.
 */
package com.ixderio.agmobile.house.danger.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.danger.bean.AqzzVerifyRecordBean;
import com.ixderio.agmobile.house.danger.bean.DangerHisListBean;
import com.ixderio.agmobile.house.danger.bean.DangerInfoBean;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.bean.DangerSubmitSuccessBean;
import com.ixderio.agmobile.house.danger.bean.DangerZlHisBean;
import com.ixderio.agmobile.house.danger.bean.HtkEnableBean;
import com.ixderio.agmobile.house.danger.bean.OrganizationBean;
import com.ixderio.agmobile.house.danger.bean.RenovationInfo;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：隐患排查接口
 */

public interface IDangerRepository {
    /**
     * 获取登录用户所在部门
     * @return
     */
    Observable<ApiResult<List<OrganizationBean>>> getOrganNameFuzzyQuery(String userId);


    Observable<ApiResult<List<OrganizationBean>>> getOrganPage();

    /**
     * 查询所有单位，缓存用
     * @return
     */
    Observable<ApiResult<List<OrganizationBean>>> getAllOrganList();

    Observable<ApiResult<List<DangerListBean>>> getDangerFacList(int page, int pageNum, int pageType, Map<String, String> map, int i);

    Observable<ApiResult<List<DangerListBean>>> getXhList(int page, int pageNum, int pageType, Map<String, String> map);

    /**
     * Argument order is houseId then xzqdm, while getHouseIndication takes xzqdm before houseId.
     * Both are Strings, so a swap still compiles.
     */
    Observable<ApiResult<HtkEnableBean>> getCanHtk(String houseId,String xzqdm);

    /**
     * Takes an existing ApiResult<DangerInfoBean> as its first argument, with xzqdm before
     * houseId.
     */
    Observable<ApiResult<DangerInfoBean>> getHouseIndication(ApiResult<DangerInfoBean> result,String xzqdm,String houseId);

    /**
     * The files map has the same Map<String, List<? extends FileBean>> shape that
     * CheckSituationRepository's save methods take.
     */
    Observable<ApiResult<DangerSubmitSuccessBean>> submitDangerHouse(HashMap<String, String> stringStringHashMap, Map<String, List<? extends FileBean>> stringListMap, boolean isOffline, int pageType, int status);

    Observable<ApiResult<DangerHisListBean>> getDangerHis(String houseId,String xzqdm, boolean isOffline, String hostUrl);

    Observable<ApiResult<String>> submitAddPhoto(DangerListBean dangerListBean, Map<String, List<? extends FileBean>> stringListMap);

    Observable<ApiResult<String>> addNewHouseWithoutProperty(String comeFrom, String address, String houseName, String building, String unit, String floor, String houseNo, Map<String, Object> changeLog);

    Observable<ApiResult<OrganizationBean>> getOrgaInfo(String orgId);

    Observable<ApiResult<DangerInfoBean>> getDangerDetail(Map<String,String> params,int requestType);

    /**
     * Three Strings in the order houseId, yhpcId, xzqdm; getDangerHisDetailed uses hisId, yhpcId,
     * xzqdm.
     */
    Observable<ApiResult<List<DangerZlHisBean>>> getDangerHisList(String houseId, String yhpcId, String xzqdm);

    Observable<ApiResult<DangerZlHisBean>> getDangerHisDetailed(String hisId,String yhpcId,String xzqdm);

    /**
     * Four positional Strings; keep the order ids, xzqdm, mainXcode, xzstatus.
     */
    Observable<ApiResult<String>> withdraw(String ids,String xzqdm,String mainXcode,String xzstatus);

    /**
     * Positional form with two String arrays and the double pjmj. The overload below takes a
     * single Map<String, Object> instead.
     */
    Observable<ApiResult<String>> houseSplit(String houseid, double pjmj, String wgjmc, String wgjzjhm, String wgjlxdh, String[] roomarr, String[] ljzbzmj, String xzqdm, String remark);

    Observable<ApiResult<String>> houseSplit(Map<String, Object> fields);

    Observable<ApiResult<String>> rollback(String houseId, String userId);

    Observable<ApiResult<String>> saveHouseYhpcRenovationRecord(Map<String, String> form);

    /**
     * yhpcId comes before xzqdm here, but getYhpcDetail takes xzqdm first; all of them are
     * Strings, so swapped arguments still compile.
     */
    Observable<ApiResult<List<DangerSafetyInfo>>> getSafetyInfoList(String yhpcId,String xzqdm);

    Observable<ApiResult<List<RenovationInfo>>> getHouseYhpcRenovationRecord(String houseId, String mainProgress);

    Observable<ApiResult<String>> saveAqzzVerify(HashMap<String, String> form, Map<String, List<? extends FileBean>> fileList);

    Observable<ApiResult<String>> deleteSafetyInfo(String id);

    Observable<ApiResult<String>> saveOrUpdateSafety(HashMap<String, String> form, Map<String, List<? extends FileBean>> fileList);

    Observable<ApiResult<String>> deleteHouse(String houseId, String xzqdm);

    /**
     * yhpcId then xzqdm, the same order as getSafetyInfoList.
     */
    Observable<ApiResult<DangerInfoBean>> getYhpcHouseUpdate(String yhpcId,String xzqdm);

    Observable<ApiResult<List<AqzzVerifyRecordBean>>> getAqzzVerifyRecord(String id,String xzqdm);

    Observable<ApiResult<List<DangerSafetyInfo>>> getSafetyList(Map<String,String> params);

    /**
     * Returns the RenovationOverviewBean aggregate, and its arguments run xzqdm first.
     */
    Observable<ApiResult<RenovationOverviewBean>> getYhpcDetail(String xzqdm, String yhpcId);
}
