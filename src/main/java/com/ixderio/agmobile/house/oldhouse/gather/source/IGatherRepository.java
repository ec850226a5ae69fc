/*
 * Declares ten server calls on survey records, each returning an Observable of ApiResult: loading
 * a record's detail, saving it whole or in parts, editing residents, deleting a room, sending a
 * record back, reading audit records and the audit lock, and verifying.
 */
package com.ixderio.agmobile.house.oldhouse.gather.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.oldhouse.audit.record.AuditRecordBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherDetailBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调查接口数据处理类
 */
public interface IGatherRepository {
    /**
     * GatherRepository sends pkId as dilapidatedId and areaDm as county.
     */
    Observable<ApiResult<GatherDetailBean>> postGatherDetail(String pkId, String areaDm);

    Observable<ApiResult<GatherDetailBean>> submitAll(String dilapidatedForm, Map<String, List<? extends FileBean>> files);

    /**
     * filters must be mutable, since GatherRepository writes a status entry into it before
     * building the request.
     */
    Observable<ApiResult<GatherDetailBean>> submitBaseInfo(HashMap<String,String> filters, Map<String, List<? extends FileBean>> fileMap,boolean isSubmit,int submitType);

    Observable<ApiResult<HouseRoomBean>> submitHouseRoom(String residentForm);

    Observable<ApiResult<GatherDetailBean>> submitGatherSafety(String json);

    Observable<ApiResult<String>> deleteRoom(String pkId, String county, String subId);

    Observable<ApiResult<String>> back(String pkId, String county,String backType);

    Observable<ApiResult<List<AuditRecordBean>>> getAuditRecord(String pkId, String county, String auditStage);

    Observable<ApiResult<String>> getAuditLockState(String county);

    Observable<ApiResult<String>> verifyHouse(HashMap<String, String> filters, Map<String, List<? extends FileBean>> fileMap);
}
