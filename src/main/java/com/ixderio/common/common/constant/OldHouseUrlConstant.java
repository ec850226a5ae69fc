/*
 * Relative server paths for the dilapidated workflow: saving the main record, buildings and
 * appraisals, deleting rooms, submitting, approving singly or in bulk, recalling, returning,
 * querying audit records and details, splitting and relocating. All but the lock-check path sit
 * under dilapidated/, and none includes a host.
 */
package com.ixderio.common.common.constant;

public interface OldHouseUrlConstant {

    //房屋主体保存
    String OLD_HOUSE_SAVE_MAIN = "dilapidated/save/main";
    //楼栋信息保存
    String OLD_HOUSE_SAVE_BUILD_INFO = "dilapidated/save/build";
    //评估记录保存
    String OLD_HOUSE_SAVE_APPRAISAL_INFO = "dilapidated/save/appraisal";
    //删除房间
    String OLD_HOUSE_DELETE_ROOM = "dilapidated/del/house";

    //检查锁的状态
    String GET_OLD_HOUSE_GETCHECKEXAMINELOCKED = "common/getCheckExamineLocked";
    String OLD_HOUSE_SECOND_SUBMIT = "dilapidated/second/submit";

    //审批
    String OLD_HOUSE_AUDIT_VERIFY = "dilapidated/verify";
    //批量审批
    String  OLD_HOUSE_AUDIT_VERIFY_MULTI = "dilapidated/verify/multi";
    //撤回
    String OLD_HOUSE_RECALL = "dilapidated/recall";
    //退回
    String OLD_HOUSE_BACK = "dilapidated/back";

    //审核记录
    String OLD_HOUSE_AUDIT_RECORD = "dilapidated/query/verify";

    //危房综合信息详情
    String OLD_HOUSE_INFORMATION_DETAIL = "dilapidated/query/synthetically/detail";
    //危房  拆分
    String OLD_HOUSE_SPLIT = "dilapidated/split";

    String OLD_HOUSE_RELOCATE = "dilapidated/relocate";


}
