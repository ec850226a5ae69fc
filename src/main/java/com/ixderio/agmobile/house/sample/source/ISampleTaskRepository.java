/*
 * Declares the data operations for sample tasks: paging task and task-object lists by page index,
 * page size and a map of filter conditions, reading one object's result and a task's detail,
 * completing a task, saving and reading verification results, and reading result and change
 * histories. Every operation hands back an RxJava Observable, and all but getObjectIDList wrap
 * their payload in ApiResult. The default overloads let callers leave out one string argument.
 * Each forwards to its full abstract counterpart with an empty string in that slot, so an
 * implementation only has to provide the full forms.
 */
package com.ixderio.agmobile.house.sample.source;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.sample.model.SampleResultHisBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.agmobile.house.sample.model.SampleVerificationBean;
import com.ixderio.agmobile.house.sample.model.TargetBean;
import com.ixderio.agmobile.house.task.model.TaskDetail;
import com.ixderio.common.common.model.ObjectType;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implementations supply every abstract method; the three default methods need no override because
 * they only delegate.
 */
public interface ISampleTaskRepository {

    /**
     * Unlike the other operations, the emitted value is a bare ArrayList of strings for the given
     * task id with no ApiResult wrapper, so there is no result envelope for the caller to inspect
     * before using the list.
     */
    Observable<ArrayList<String>> getObjectIDList(String taskid);

    /**
     * 获取任务列表(地址普查)
     * @param page
     * @param pagesize
     * @param tabType
     * @return
     */
    Observable<ApiResult<List<SampleTaskBean>>> getSampleTaskList(int page, int pagesize, int tabType, Map<String,String> conditionMap);

    /**
     * 获取样本数据列表(地址普查)
     * @param pageIndex
     * @param pageSize
     * @param taskId
     * @return
     */
    Observable<ApiResult<List<SampleTaskObjectBean>>> getSampleTaskObjectList(int pageIndex, int pageSize, String taskId, Map<String,String> conditionMap);

    /**
     * 查询作业结果表
     * @param task
     * @param taskObject
     * @param taskSequenceId
     * @return
     */
    Observable<ApiResult<SampleTaskObjectBean>> getSampleObjectResult(String task, String taskObject, String taskSequenceId);

    /**
     * 获取任务详情
     * @param taskId
     * @return
     */
    Observable<ApiResult<TaskDetail>> getTaskDitale(String taskId);

    /**
     * 完成任务
     * @param taskId
     * @return
     */
    Observable<ApiResult<String>> completeTask(String taskId, String objectID, String taskSequenceId);

    /**
     * Takes a task name, not a task id, together with the object id, and emits its payload as a
     * single string inside ApiResult.
     */
    Observable<ApiResult<String>> getTaskRange(String taskname,String objectID);

    /**
     * 核实表信息保存
     */
    Observable<ApiResult<String>> saveVerificationResults(ObjectType objectType,
                                                                 String taskid,
                                                                 String taskname,
                                                                 String taskstats,
                                                                 String jcr,
                                                                 String jcsj,
                                                                 String jczt,
                                                                 String jcyj,
                                                                 String jcbz,
                                                                 String objectId
    );

    /**
     * Nine-argument overload without jcbz, for callers that have no value for it. Example:
     * saveVerificationResults(type, t, n, s, a, b, c, d, id) becomes saveVerificationResults(type,
     * t, n, s, a, b, c, d, "", id).
     */
    default Observable<ApiResult<String>> saveVerificationResults(ObjectType objectType,
                                                                         String taskid,
                                                                         String taskname,
                                                                         String taskstats,
                                                                         String jcr,
                                                                         String jcsj,
                                                                         String jczt,
                                                                         String jcyj,
                                                                         String objectId
    ){
        // The empty string must sit in the ninth position, between jcyj and objectId. Every
        // parameter here is a String, so putting it elsewhere would still compile but would shift
        // objectId into the jcbz slot.
        return saveVerificationResults(objectType,taskid,taskname,taskstats,jcr,jcsj,jczt,jcyj,"",objectId);
    };

    /**
     * 检查项结果更新，带受理号
     */
    Observable<ApiResult<String>> changeInspectDetailConclusion(String taskid,
                                                                String objectId,
                                                                String taskname,
                                                                String acceptnum,
                                                                String pcr,
                                                                String pcsj,
                                                                String pcrjg
    );

    /**
     * 获取核实结果及项目项id
     */
    Observable<ApiResult<List<TargetBean>>> getVerificationResultsByBh(
            ObjectType objectType,
            String taskid,
            String baseid,  // 变电站id
            String taskname, // 应用编码
            String itemids  //项目项id字符串
    );

    /**
     * Four-argument form without taskname. These callers get whatever the five-argument form does
     * with an empty taskname.
     */
    default Observable<ApiResult<List<TargetBean>>> getVerificationResultsByBh(ObjectType objectType,
                                                                               String taskid,
                                                                               String baseid,  // 变电站id
                                                                               String itemids //项目项id字符串
    ){
        // Argument order mirrors the full signature: baseid third, the empty taskname fourth,
        // itemids last. Swapping the strings would not be caught by the compiler.
        return getVerificationResultsByBh(objectType,taskid,baseid,"",itemids);
    };

    /**
     * 获取核实结果总结果
     */
    Observable<ApiResult<SampleVerificationBean>> verificationConclusion(
            ObjectType objectType,
            String taskid,
            String baseid,  // 变电站id
            String taskname, // 应用编码
            String itemids //项目项id字符串
    );
    /**
     * Same shortcut for the overall verification conclusion: the omitted taskname is passed as ""
     * to the five-argument verificationConclusion, keeping itemids in the last position.
     */
    default Observable<ApiResult<SampleVerificationBean>> verificationConclusion(
            ObjectType objectType,
            String taskid,
            String baseid,  // 变电站id
            String itemids //项目项id字符串
    ){return verificationConclusion(objectType, taskid, baseid,"",itemids);}

    /**
     * 查询普查记录
     * @param task
     * @param taskObject
     * @param taskSequenceId
     * @return
     */
    Observable<ApiResult<List<SampleResultHisBean>>> getSampleResultHis(ObjectType objectType,String task, String taskObject, String taskSequenceId);

    /**
     * 普查记录查询
     * @param task
     * @param taskObject
     * @param taskSequenceId
     * @return
     */
    Observable<ApiResult<Map<String,Object>>> getSampleChangeHis(String task, String taskObject, String taskSequenceId);

    /**
     * 普查详情查询带受理号
     * @param taskId
     * @param objectId
     * @param taskSequenceId
     * @param acceptNum
     * @return
     */
    Observable<ApiResult<String>> changeInspectDetailConclusion(String taskId, String objectId, String taskSequenceId, String acceptNum,String reviewer, String berviewDate, Map<?, ?> map ,String inspectAdvice);
}
