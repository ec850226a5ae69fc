/*
 * Declares the asynchronous remote operations for records tied to a yhpcId: measures, renovation
 * plans, security details and finish records. Every call returns an RxJava Observable of an
 * ApiResult that wraps the decoded content. The save methods take string form fields plus files
 * grouped under form-field keys. Some of them also take an isSubmit flag.
 */
package com.ixderio.agmobile.house.danger.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishAllowedBean;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Parameter order is not uniform across methods. getYhpcRenovationDetail and
 * getRenovationFinishAllowed take (xzqdm, yhpcId), while getYhpcFinishList takes (yhpcId, xzqdm).
 * All of these are Strings, so the compiler cannot catch a swapped call.
 */
public interface IRegulateRepository {

    // 获取隐患排查的整治措施详情
    Observable<ApiResult<RenovationDetailBean.MeasuresBean>> getYhpcMeasuresDetail(String id, String xzqdm);

    // 删除隐患排查的整治措施
    Observable<ApiResult<String>> deleteMeasures(String id, String xzqdm);

    // 新增或更新隐患排查的整治措施
    Observable<ApiResult<String>> saveOrUpdateMeasures(String id, String yhpcId, Map<String, String> params, Map<String, List<? extends FileBean>> files, boolean isSubmit);

    // 获取隐患排查的整治情况
    Observable<ApiResult<RenovationDetailBean>> getYhpcRenovationDetail(String xzqdm, String yhpcId);

    // 新增或更新隐患排查的整治情况
    Observable<ApiResult<String>> saveOrUpdatePlan(Map<String, String> params, Map<String, List<? extends FileBean>> files, boolean isSubmit);

    // 获取隐患排查的安全隐患情况
    Observable<ApiResult<RenovationDetailBean.MeasuresBean>> getYhpcSecurity(String id, String xzqdm);

    // 新增或更新隐患排查的安全隐患情况
    Observable<ApiResult<String>> saveOrUpdateSecurity(Map<String, String> params);

    // 新建或者编辑隐患整改完成信息
    Observable<ApiResult<String>> saveOrUpdateFinish(Map<String, String> params,
                                                    Map<String, List<? extends FileBean>> files);

    // 获取隐患排查的整改完成详情
    Observable<ApiResult<RenovationFinishBean>> getYhpcFinishDetail(String id, String xzqdm);

    // 删除整改方案信息
    Observable<ApiResult<String>> deletePlan(String renovationId);

    // 获取是否允许整改完成
    Observable<ApiResult<RenovationFinishAllowedBean>> getRenovationFinishAllowed(String xzqdm, String yhpcId);

    // 获取某个隐患点的整改完成情况列表
    Observable<ApiResult<List<RenovationFinishBean>>> getYhpcFinishList(String yhpcId, String xzqdm);
}
