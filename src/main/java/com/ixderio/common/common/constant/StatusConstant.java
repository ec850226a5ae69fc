/*
 * Interface holding the app's status, stage, type and level codes as named constants, so any class
 * can refer to a code by name. Most codes are short digit strings and the later groups are ints.
 * The same value recurs across groups (for example "1" is YES, RECORD_CHECKED, METHOD_RENOVATION
 * and APPRAISAL_LEVEL_A), so a code only has meaning together with the field it is compared
 * against.
 */
package com.ixderio.common.common.constant;

public interface StatusConstant {
    /**
     * YES, NO and NOTHING form a three-valued string flag; compare them with equals, not ==,
     * because == on Strings compares references.
     */
    public static final String YES = "1";
    public static final String NO = "0";
    public static final String NOTHING = "2";
    /**
     * 版次
     */
    public static final String RECORD_CHECKING = "0";
    public static final String RECORD_CHECKING_NAME = "核查中";
    /**
     * Each _NAME field is the display label for the code declared just above it, so change the
     * pair together.
     */
    public static final String RECORD_CHECKED = "1";
    public static final String RECORD_CHECKED_NAME = "已核查";

    /**
     * 修订方式
     */
    public static final String METHOD_RENOVATION = "1";
    public static final String METHOD_APPRAISAL = "2";
    /**
     * 整治处理方式
     */
    public static final String  ZZCS_GLCS = "1";//彻底处置|房屋管理措施
    public static final String  ZZCS_GCCS = "2";//改造处置|房屋管理措施
    public static final String  ZZCS_WFJSCC = "3";//无法拆处|房屋管理措施
    public static final String  XZZT_UPDATE_CANCEL = "1";//修改取消
    public static final String  XZZT_UPDATE_WITHDRAW = "2";//修改撤回
    /***
     * 房屋修订审核状态
     *
     */
    public static final String XZSTATUS_DEFAL = "1";//房屋修订审核状态-默认
    public static final String XZSTATUS_CHANGING = "2";//房屋修订审核状态-修改中
    public static final String XZSTATUS_REVIEWED_TODO = "3";//房屋修订审核状态-待审核
    /**
     * This is not a single code: it is APPROVED "4" and APPROVED_FAIL "5" joined by a comma. A
     * caller must split it or use it as a list to match either, because "4".equals("4,5") is
     * false.
     */
    public static final String XZSTATUS_REVIEWED = "4,5";//房屋修订审核状态-已审核
    public static final String XZSTATUS_APPROVED = "4";//房屋修订审核状态-审核通过
    public static final String XZSTATUS_APPROVED_FAIL = "5";//房屋修订审核状态-审核未通过
    public static final String XZSTATUS_REVIEW_IN = "6";//房屋修订审核状态-审核中
    /**
     * 危房状态
     */
    public static final String  ZZSTATUS_DEFAL = "1";//紧急撤离-默认
    public static final String  ZZSTATUS_CHANGING = "2";//紧急撤离-变更中
    public static final String  ZZSTATUS_FINISH = "3";//紧急撤离-变更完成

    /**
     * 紧急撤离管理---状态
     */
    public static final String  SAMP_STATUS_UNCHECK = "1";//未核查
    public static final String  SAMP_STATUS_CHECKING = "2";//核查中
    public static final String  SAMP_STATUS_CHECKED = "3";//已核查

    /**
     * 紧急撤离管理---发证状态
     */
    public static final String PIN_STATUS_NO = "0";//未发证
    /**
     * Issue status starts at "0", while the sample status group just above starts at "1".
     */
    public static final String PIN_STATUS_DOING = "1";//发证中
    public static final String PIN_STATUS_ALREADY = "2";//已发证
    public static final String PIN_STATUS_ALL = "";//全部

    /**
     * 阶段
     */
    public static final String  PHRASE_YHPC = "1";//隐患排查阶段
    public static final String  PHRASE_LOOK_BACK = "2";//期限回访阶段
    public static final String  PHRASE_CHANGE = "3";//变更阶段
    public static final String  PHRASE_ZLGL = "4";//整治管理阶段
    public static final String  PHRASE_EXAMINE = "5";//镇审核阶段

    /**
     * 占有人或居住人
     */
    public static final String  HOLDERORRESIDENT_CZR ="2";//承租人
    /**
     * RESIDENTTYPE below uses the same two codes with the same meanings: "1" is the owner and "2"
     * the tenant in both.
     */
    public static final String  HOLDERORRESIDENT_CQR ="1";//产权人

    /**
     * 居住类型
     */
    public static final String  RESIDENTTYPE_CZR ="2";//承租人
    public static final String  RESIDENTTYPE_CQR ="1";//产权人

    /**
     * 危房管控展示类型
     */
    public static final int DANGERCONTROL_SHOWTYPE_EDIT = 0;
    public static final int DANGERCONTROL_SHOWTYPE_RE_EDIT = 1;
    public static final int DANGERCONTROL_SHOWTYPE_READ = 2;
    public static final int DANGERCONTROL_SHOWTYPE_LIST = 3;

    public static final String  OPTYPE_ADD ="1";
    public static final String  OPTYPE_REMOVE ="2";

    /**
     * 老旧房屋专用
     */
    public static final String  HTK ="1"; //户调查列表

    //老旧房屋是否核查
    public static final String  OLD_HOUSE_UNCHECK ="1";//老旧房屋-未核查
    public static final String  OLD_HOUSE_CHECKING ="2";//老旧房屋-核查中
    public static final String  OLD_HOUSE_CHECKED ="3";//老旧房屋-已核查

    //临时调查点 是否入住
    public static final String  POSSESS ="1";//居住中

    /**
     * 问题模块分辨类型
     */
    public static final String COLUMN_TYPE_DANGER ="1"; //危房排查问题
    public static final String COLUMN_TYPE_SAFETY ="2"; //安全检查问题
    public static final String COLUMN_TYPE_REGULATE ="3";//存量房问题
    public static final String COLUMN_TYPE_CONTROL ="4"; //彻底处置问题

    /**
     * 危险等级
     */
    public static final String APPRAISAL_LEVEL_A = "1";//A级-非常危险
    public static final String APPRAISAL_LEVEL_B = "2";//B级-较为危险
    public static final String APPRAISAL_LEVEL_C = "3";//C级-危险
    public static final String APPRAISAL_LEVEL_D = "4";//D级-一般危险

    /**
     * These are not ordered by severity ("1" serious, "2" none, "3" present), so never compare
     * them as numbers.
     */
    public static final String AQYHCP_SERIOUS_DANGER = "1";//安全隐患程度-严重
    public static final String AQYHCP_NONE_DANGER = "2";//安全隐患程度-无
    public static final String AQYHCP_SOMEWHAT_DANGER = "3";//安全隐患程度-有


    //立案状态
    public static final String ENSEMBLELVL_SAFE = "11";//无安全隐患
    public static final String ENSEMBLELVL_ALLDANGER = "12";//整栋危房
    public static final String ENSEMBLELVL_SOMEDANGER = "13";//部分危房

    //产权人类型
    public static final String HOUSEHOLDEROWNERSHIPTYPE_INDIVIDUAL = "1";//个人
    public static final String HOUSEHOLDEROWNERSHIPTYPE_UNIT = "2";//单位

    public static final int ZZSHZT_CHECK_PENDING = 1;//问题审核状态-待审核
    public static final int ZZSHZT_APPROVED = 2;//问题审核状态-审核通过
    public static final int ZZSHZT_CHECK_FAIL = 3;//问题审核状态-审核未通过

    public static final int ZZ_JURISDICTION_YH_WF = 1;//排查|现状
    public static final int ZZ_JURISDICTION_YH = 2;//排查
    public static final int ZZ_JURISDICTION_HIS = 3;//期次
    public static final int ZZ_JURISDICTION_WF = 4;//危房
    public static final int ZZ_JURISDICTION_WF_HIS = 5;//问题期次
    public static final int ZZ_JURISDICTION_NONE = 6;//啥都没有

    /**
     * Fields from here on have no modifiers, but in an interface they are still implicitly public
     * static final like those above.
     */
    int SSLB_INTAKE = 1;//进水
    int SSLB_PURIFICATION = 2;//净化
    int SSLB_BOOSTER = 3;//加压
    int SSLB_REGULATOR = 4;//调节

    /**
     * Same meanings as SAMP_STATUS and OLD_HOUSE but offset by one: int 0 here corresponds to
     * string "1" (unchecked), and 2 to "3" (checked).
     */
    int PCSTATUS_NOT_CHECK = 0;//未核查
    int PCSTATUS_CHECKING = 1;//核查中
    int PCSTATUS_CHECKED = 2;//已核查
    /**
     * Audit results in numeric order are 0 unverified, 1 success, 2 fail.
     */
    int OLD_HOUSE_AUDIT_FAIL = 2;//老旧房屋审核单个状态失败
    int OLD_HOUSE_AUDIT_SUCCESS = 1;//老旧房屋审核单个状态成功
    int OLD_HOUSE_AUDIT_UNVERIFY = 0;//老旧房屋审核单个状态未审核

    /**
     * Its value 0 equals PCSTATUS_NOT_CHECK and OLD_HOUSE_AUDIT_UNVERIFY, so a bare 0 cannot tell
     * these apart.
     */
    int NO_NEED_INVESTIGATION = 0;//无需调查
}
