/*
 * Supplies the app's fixed lookup lists. Each public static method builds a new list of DictItem
 * entries through a chained DictBuilder, most pairing a display text with a code string, some
 * giving only labels. getLocalDic maps the int type constants declared at the top to a subset of
 * those builder methods. getLabelByValue turns a stored code back into its label by scanning such
 * a list. A few methods return ordered maps from label to code instead of lists; no state is kept
 * between calls, so the methods can be called in any order.
 */
package com.ixderio.common.dict;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.bpm.dict.util.DictBuilder;
import com.ixderio.agmobile.common.lib.validate.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典配置类，所有具体的字典实现全部放这里
 */

public class LocalDictConfig {

    /**
     * Type codes accepted by getLocalDic, one per switch case there. Each needs a distinct value:
     * the switch uses them as case labels, so two constants sharing a value would stop the class
     * compiling.
     */
    public static final int ISUSFL = 101;// 存在/不存在
    public static final int ISHASN = 102;// 有/无
    /**
     * Declared out of numeric order; only the value matters, and 113 is the highest code here. A
     * new code should take a number not already used in this block.
     */
    public static final int YESORNOOTHER = 113;// 是/否/无法查明
    public static final int YESORNON = 103;// 是/否
    public static final int GETBUILDTYPE = 104;// 获取房屋类别
    public static final int GETCBJL = 105;// 获取抗震设防
    /**
     * Resolves to isLifeLine, which carries the same 是 = "1", 否 = "0" pairs as yesOrNoN and
     * yesOrNo, so ISCITYLIFE, YESORNON and YESORNO yield lists with equal entries.
     */
    public static final int ISCITYLIFE = 106;// 是否生命线工程
    public static final int GETCITYBUILDTYPE = 107;// 获取房屋类别(城镇)
    public static final int GETCOUNBUILDTYPE = 108;// 获取房屋类别(农村)
    public static final int GETSZQK = 109;// 获取受灾情况
    public static final int ISCHECK = 110;// 现场检查
    /**
     * Resolves to getBuildTypeCounNew (农村住宅 "1", 农村非住宅 "2"), while GETCOUNBUILDTYPE resolves to
     * getBuildTypeCoun, where "2" is 农村辅助用房; the same code reads differently depending on which
     * type fetched the list.
     */
    public static final int BUILDTYPECOUNNEW = 111;// 农村房屋类别
    public static final int YESORNO = 112;// 是、否

    //获取本地字典数据
    public static List<DictItem> getLocalDic(int type) {
        // Every constant declared above has a case here, and each case returns directly, so
        // nothing falls through into the next case. Example: getLocalDic(105) matches GETCBJL and
        // returns getCbjl's three seismic-fortification entries, coded "1" to "3".
        switch (type) {
            case ISUSFL:
                return isUsfl();
            case ISHASN:
                return isHasN();
            case YESORNON:
                return yesOrNoN();
            case GETBUILDTYPE:
                return getBuildType();
            case GETCBJL:
                return getCbjl();
            case ISCITYLIFE:
                return isLifeLine();
            case GETCITYBUILDTYPE:
                return getBuildTypeCity();
            case GETCOUNBUILDTYPE:
                return getBuildTypeCoun();
            case GETSZQK:
                return szqk();
            case ISCHECK:
                return currentCheck();
            case BUILDTYPECOUNNEW:
                return getBuildTypeCounNew();
            case YESORNO:
                return yesOrNo();
            case YESORNOOTHER:
                return yesOrNoOther();
        }
        // Reached only when type matches no case, e.g. 0 or 114: the caller gets the 是/否 list
        // instead of null or an exception, so an unknown code can't be told apart from YESORNON by
        // the result alone.
        return yesOrNoN();
    }

    public static List<DictItem> isUsfl() {
        return new DictBuilder()
                .item("存在", "1")
                .item("不存在", "0")
                .build();
    }

    /**
     * Same pairs as you1Orwu0 (有 = "1", 无 = "0"). youOrwu and isHave use the opposite coding (有 =
     * "0", 无 = "1"), so a stored code must be read with the list it was written from.
     */
    public static List<DictItem> isHasN() {
        return new DictBuilder()
                .item("有", "1")
                .item("无", "0")
                .build();
    }

    public static List<DictItem> isHasNJgzk() {
        return new DictBuilder()
                .item("有变形损伤", "1")
                .item("无变形损伤", "0")
                .build();
    }

    /**
     * Default list of getLocalDic, also returned for YESORNON. Its pairs are identical to those of
     * yesOrNo, yesOrNo2 and isLifeLine.
     */
    public static List<DictItem> yesOrNoN() {
        return new DictBuilder()
                .item("是", "1")
                .item("否", "0")
                .build();
    }

    public static List<DictItem> you1Orwu0() {
        return new DictBuilder()
                .item("有", "1")
                .item("无", "0")
                .build();
    }

    public static List<DictItem> yesOrNo() {
        return new DictBuilder()
                .item("是", "1")
                .item("否", "0")
                .build();
    }

    /**
     * Codes here are the words "no" and "yes" rather than digits, and 否 comes first, so the entry
     * order differs from yesOrNoN's.
     */
    public static List<DictItem> yesOrNoString() {
        return new DictBuilder()
                .item("否", "no")
                .item("是", "yes")
                .build();
    }

    /**
     * Single-entry list with only 是 = "1"; onlyNo below is its counterpart with 否 = "0". Both keep
     * the codes of yesOrNoN, so their entries resolve to the same labels in that list.
     */
    public static List<DictItem> onlyYes() {
        return new DictBuilder()
                .item("是", "1")
                .build();
    }

    public static List<DictItem> onlyNo() {
        return new DictBuilder()
                .item("否", "0")
                .build();
    }

    public static List<DictItem> noOrYes() {
        return new DictBuilder()
                .item("否", "0")
                .item("是", "1")
                .build();
    }

    /**
     * Coding differs from the other yes/no lists: 否 has an empty string as its value and 是 has
     * "0", so "0" reads as 是 here but as 否 in yesOrNoN.
     */
    public static List<DictItem> noOrYesElse() {
        return new DictBuilder()
                .item("否", "")
                .item("是", "0")
                .build();
    }

    /**
     * 是 carries "99999", which is also the value of 无法查明 in yesOrNoOther; 否 keeps "0".
     */
    public static List<DictItem> yesOrNo4() {
        return new DictBuilder()
                .item("是", "99999")
                .item("否", "0")
                .build();
    }

    /**
     * Three-way answer returned for YESORNOOTHER. getLabelByValue("99999", yesOrNoOther()) gives
     * 无法查明, while the same lookup in yesOrNo4 gives 是.
     */
    public static List<DictItem> yesOrNoOther() {
        return new DictBuilder()
                .item("是", "1")
                .item("否", "0")
                .item("无法查明", "99999")
                .build();
    }

    public static List<DictItem> youOrwu() {
        return new DictBuilder()
                .item("有", "0")
                .item("无", "1")
                .build();
    }

    /**
     * Pairs 有 with "0" and 无法查明 with "1"; there is no separate 无 entry.
     */
    public static List<DictItem> yesOrUndefined() {
        return new DictBuilder()
                .item("有", "0")
                .item("无法查明", "1")
                .build();
    }

    public static List<DictItem> isSafeOrNo() {
        return new DictBuilder()
                .item("安全", "1")
                .item("不安全", "0")
                .build();
    }

    public static List<DictItem> yesOrNo2() {
        return new DictBuilder()
                .item("是", "1")
                .item("否", "0")
                .build();
    }

    /**
     * 否 is coded "2" here, not "0", so a "0" looked up in this list finds no entry and
     * getLabelByValue returns an empty string.
     */
    public static List<DictItem> yesOrNo3() {
        return new DictBuilder()
                .item("是", "1")
                .item("否", "2")
                .build();
    }

    public static List<DictItem> QG_investigation() {
        return new DictBuilder()
                .item("不需要调查", "0")
                .build();
    }

    // 险工险段：不需要排查
    public static List<DictItem> QG_investigation_danger() {
        return new DictBuilder()
                .item("不需要排查", "0")
                .build();
    }

    public static List<DictItem> XG_Status() {
        return new DictBuilder()
                .item("未校验", "1")
                .item("已校验", "2")
                .build();
    }

    /**
     * Two-entry variant of QG_investigation_danger: "0" keeps 不需要排查 and "1" is its complement
     * 去除不需要排查.
     */
    public static List<DictItem> QG_investigation_danger_list() {
        return new DictBuilder()
                .item("不需要排查", "0")
                .item("去除不需要排查", "1")
                .build();
    }

    public static List<DictItem> QG_List_investigation() {
        return new DictBuilder()
                .item("不需要调查", "0")
                .item("除不需要调查外", "2")
                .build();
    }

    public static List<DictItem> investigation() {
        return new DictBuilder()
                .item("不需要调查", "0")
                .item("需补充调查", "2")
                .build();
    }

    /**
     * Codes jump from "2" to "999" for 其他, so entries can't be addressed by their position in the
     * list.
     */
    public static List<DictItem> surveyCase() {
        return new DictBuilder()
                .item("无人", "1")
                .item("需进一步协调", "2")
                .item("其他", "999")
                .build();
    }

    public static List<DictItem> szqk() {
        return new DictBuilder()
                .item("未受灾", "0")
                .item("曾受灾(或有潜在危险)", "1")
                .build();
    }

    /**
     * Four building kinds under one numbering; getBuildTypeCoun reuses "1" and "2" for rural kinds
     * and getBuildTypeCity uses four-digit codes, so codes from different building-type lists
     * don't mix.
     */
    public static List<DictItem> getBuildType() {
        return new DictBuilder()
                .item("城镇住宅", "1")
                .item("城镇非住宅", "2")
                .item("农村居住房屋", "3")
                .item("农村辅助用房", "4")
                .build();
    }

    public static List<DictItem> getSurveyTaskType() {
        return new DictBuilder()
                .item("房屋调查", "1")
                .item("道路调查", "2")
                .item("桥梁调查", "3")
                .item("供水调查", "4")
                .build();
    }

    /**
     * Codes are not contiguous: "4" is skipped between 桥梁核查 "3" and 供水厂站核查 "5".
     */
    public static List<DictItem> getSampleTaskType() {
        return new DictBuilder()
                .item("城镇房屋核查", "0")
                .item("农村房屋核查", "1")
                .item("道路核查", "2")
                .item("桥梁核查", "3")
                .item("供水厂站核查", "5")
                .item("供水管线核查", "6")
                .build();
    }

    public static List<DictItem> getSampleType() {
        return new DictBuilder()
                .item("城镇房屋", "1")
                .item("农村房屋", "2")
                .item("市政道路", "3")
                .item("市政桥梁", "4")
                .build();
    }

    /**
     * Values are four-character strings with leading zeros; as strings, "0110" is not the same
     * text as "110". getBuildTypeCityForDanger repeats these two and adds "0130" and "0140" for
     * rural kinds.
     */
    public static List<DictItem> getBuildTypeCity() {
        return new DictBuilder()
                .item("城镇住宅", "0110")
                .item("城镇非住宅", "0120")
                .build();
    }

    /**
     * Values are the words "country" and "city" rather than numeric codes.
     */
    public static List<DictItem> getBuildTypeForDanger() {
        return new DictBuilder()
                .item("农村房屋", "country")
                .item("城镇房屋", "city")
                .build();
    }

    public static List<DictItem> getFwlbForDanger() {
        return new DictBuilder()
                .item("住宅", "1")
                .item("非住宅", "2")
                .build();
    }

    public static List<DictItem> getBuildTypeCityForDanger() {
        return new DictBuilder()
                .item("城镇住宅", "0110")
                .item("城镇非住宅", "0120")
                .item("农村住宅", "0130")
                .item("农村非住宅", "0140")
                .build();
    }

    public static List<DictItem> getHouseType() {
        return new DictBuilder()
                .item("农村住宅", "1")
                .item("农村非住宅", "2")
                .build();
    }

    /**
     * 独立住宅 "1", 集合住宅 "2", 辅助用房 "4": no entry uses "3".
     */
    public static List<DictItem> getHouseFWLXType() {
        return new DictBuilder()
                .item("独立住宅", "1")
                .item("集合住宅", "2")
                .item("辅助用房", "4")
                .build();
    }

    public static List<DictItem> getBuildTypeCoun() {
        return new DictBuilder()
                .item("农村居住房屋", "1")
                .item("农村辅助用房", "2")
                .item("农村公共建筑", "3")
                .build();
    }

    public static List<DictItem> getBuildTypeCounNew() {
        return new DictBuilder()
                .item("农村住宅", "1")
                .item("农村非住宅", "2")
                .build();
    }

    public static List<DictItem> getXzJh() {
        return new DictBuilder()
                .item("新增", "0")
                .item("校核", "1")
                .build();
    }

    public static List<DictItem> getCbjl() {
        return new DictBuilder()
                .item("未抗震设防", "1")
                .item("抗震设防能力不足", "2")
                .item("基本符合抗震设防要求", "3")
                .build();
    }

    public static List<DictItem> getBxyssDict() {
        return new DictBuilder()
                .item("墙体", "1")
                .item("木结构及连结", "2")
                .item("混凝土构件", "3")
                .item("楼屋盖", "4")
                .build();
    }

    /**
     * Object codes "0" to "5". getObjectType below maps the same codes as Integer values, and its
     * labels for 4 and 5 read 市政供水厂站 and 市政供水管线 instead of 供水设施 and 供水管线.
     */
    public static List<DictItem> getObjectTypeDic() {
        return new DictBuilder()
                .item("城镇房屋", "0")
                .item("农村房屋", "1")
                .item("市政道路", "2")
                .item("市政桥梁", "3")
                .item("供水设施", "4")//供水厂站
                .item("供水管线", "5")
                .build();
    }

    /**
     * 根据任务类型获取字典
     *
     * @param taskType 任务类型，0 和 1 只返回房屋类型
     */
    public static List<DictItem> getTaskObjectTypeDic(int taskType) {
        // taskType 0 and 1 share one branch offering only the two house entries; every other
        // value, negatives included, gets all six object kinds with the codes of getObjectTypeDic.
        // Example: taskType 3 yields six entries coded "0" to "5".
        switch (taskType) {
            case 0:
            case 1:
                return new DictBuilder()
                        .item("城镇房屋", "0")
                        .item("农村房屋", "1")
                        .build();
            default:
                return new DictBuilder()
                        .item("城镇房屋", "0")
                        .item("农村房屋", "1")
                        .item("市政道路", "2")
                        .item("市政桥梁", "3")
                        .item("供水设施", "4")
                        .item("供水管线", "5")
                        .build();
        }
    }

    public static List<DictItem> getSampleObjectTypeDic(int taskType) {
        // For 0 and 1 this offers the same two house entries as getTaskObjectTypeDic.
        switch (taskType) {
            case 0:
            case 1:
                return new DictBuilder()
                        .item("城镇房屋", "0")
                        .item("农村房屋", "1")
                        .build();
            default:
                // Any other taskType builds without a single item call, so no object kinds are
                // added, not the full set as in getTaskObjectTypeDic.
                return new DictBuilder()
                        .build();
        }
    }

    public static List<DictItem> getSslbTypeDic() {
        return new DictBuilder()
                .item("取水设施", "1")
                .item("净水厂设施", "2")
                .item("加压泵站", "3")
                .item("调压站", "4")
                .build();
    }

    public static List<DictItem> getGxlxTypeDic() {
        return new DictBuilder()
                .item("输水管线", "1")
                .item("配水干管（单根）", "2")
                .build();
    }


    public static List<DictItem> getIsAddDic() {
        return new DictBuilder()
                .item("新增", "1")
                .item("调查", "0")
                .build();
    }

    public static List<DictItem> getSurveyStatus() {
        return new DictBuilder()
                .item("调查中", "1")
                .item("已调查", "2")
                .build();
    }

    /**
     * LinkedHashMap keeps insertion order, so iteration runs from code 0 to 5. Values are Integer
     * objects boxed from int literals, whereas the builder methods pass codes as strings, so
     * comparing the two needs a conversion.
     */
    public static Map<String, Object> getObjectType() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("城镇房屋", 0);
        map.put("农村房屋", 1);
        map.put("市政道路", 2);
        map.put("市政桥梁", 3);
        map.put("市政供水厂站", 4);
        map.put("市政供水管线", 5);
        return map;
    }

    public static Map<String, Object> getHouseObjectType() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("城镇房屋", 0);
        map.put("农村房屋", 1);
        return map;
    }

    /**
     * Values mix types: three Integer codes and one String, so a reader of this map must handle
     * both before converting.
     */
    public static LinkedHashMap<String, Object> getResultType() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("通过", 1);
        map.put("图形不一致", 2);
        map.put("属性不一致", 3);
        // Joins the codes of 图形不一致 (2) and 属性不一致 (3) into one comma-separated string for the
        // combined outcome.
        map.put("图形、属性不一致", "2,3");
        return map;
    }

    /**
     * Subset of getResultType with the same codes 1 and 3; the graphic-mismatch outcomes are left
     * out.
     */
    public static LinkedHashMap<String, Object> getWatResultType() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("通过", 1);
        map.put("属性不一致", 3);
        return map;
    }

    public static LinkedHashMap<String, Object> getSampleTaskResultType() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("通过", 1);
        map.put("不通过", 2);
        return map;
    }

    /**
     * 通过 "1", 不通过 "2", 待复核 "4"; no entry uses "3". getTypeStatus below follows the same 1/2/4
     * pattern.
     */
    public static List<DictItem> getTypePpass() {
        return new DictBuilder()
                .item("通过", "1")
                .item("不通过", "2")
                .item("待复核", "4")
                .build();
    }

    public static List<DictItem> getTypeStatus() {
        return new DictBuilder()
                .item("无需整改", "1")
                .item("待整改", "2")
                .item("已整改", "4")
                .build();
    }

    /**
     * Same codes as getResultType with different wording; "2,3" is again one value string, listed
     * after "2" and "3", so a scan in list order reaches the single-code entries first.
     */
    public static List<DictItem> getTypeStatusNoO() {
        return new DictBuilder()
                .item("通过", "1")
                .item("图形绘制错误", "2")
                .item("属性数据错误", "3")
                .item("图形、属性数据错误", "2,3")
                .build();
    }

    /**
     * Codes are the Strings "1" and "2", unlike getSampleTaskResultType, which holds its numbers
     * as Integer.
     */
    public static LinkedHashMap<String, Object> getPassOrNo() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("正确", "1");
        map.put("错误", "2");
        return map;
    }

    public static List<DictItem> getWatTypeStatus() {
        return new DictBuilder()
                .item("未核查", "0")
                .item("通过", "1")
                .item("属性不一致", "3")
                .build();
    }

    /**
     * 当前 carries the three-character value "013" and 历史 carries "2"; both are plain strings.
     */
    public static List<DictItem> getSampleTaskTypeStatus() {
        return new DictBuilder()
                .item("当前", "013")
                .item("历史", "2")
                .build();
    }

    public static List<DictItem> getSampleTaskTypeStatus_Survey() {
        return new DictBuilder()
                .item("待整改", "1")
                .item("已整改", "2")
                .build();
    }

    public static List<DictItem> getSampleTaskTypeStatus_Check() {
        return new DictBuilder()
                .item("待核查", "1")
                .item("已核查", "2")
                .build();
    }

    //"快速路"
    public static List<DictItem> expressway() {
        // The one-argument item form gives only a label; this class sets no value for such
        // entries, so any code they carry comes from DictBuilder. Several methods below, down to
        // dangerType, use this form as well.
        return new DictBuilder()
                .item("快速路")
                .build();
    }

    //"三幅路"
    public static List<DictItem> threeCarriageway() {
        return new DictBuilder()
                .item("三幅路")
                .build();
    }

    //"单向行驶"
    public static List<DictItem> oneWay() {
        return new DictBuilder()
                .item("单向行驶")
                .build();
    }

    //"3.75m"
    public static List<DictItem> width375m() {
        return new DictBuilder()
                .item("3.75m")
                .build();
    }

    //"沥青路面"
    public static List<DictItem> asphaltSurface() {
        return new DictBuilder()
                .item("沥青路面")
                .build();
    }

    //"道路左侧", "道路右侧"
    public static List<DictItem> roadSide() {
        return new DictBuilder()
                .item("道路左侧")
                .item("道路右侧")
                .build();
    }

    //"特大桥"
    public static List<DictItem> extraLargeBridge() {
        return new DictBuilder()
                .item("特大桥")
                .build();
    }

    //"厂站", "管道"
    public static List<DictItem> stationOrPipeline() {
        return new DictBuilder()
                .item("厂站")
                .item("管道")
                .build();
    }

    //"快速路","主干路","次干路",其他
    public static List<DictItem> roadLevel() {
        return new DictBuilder()
                .item("快速路")
                .item("主干路")
                .item("次干路")
                .item("其他")
                .build();
    }

    //"一幅路", "二幅路", "三幅路", "四幅路",其他
    public static List<DictItem> roadFaceType() {
        return new DictBuilder()
                .item("一幅路")
                .item("二幅路")
                .item("三幅路")
                .item("四幅路")
                .item("其他")
                .build();
    }

    //"单向行驶", "双向行驶"
    public static List<DictItem> carLines() {
        return new DictBuilder()
                .item("单向行驶")
                .item("双向行驶")
                .build();
    }

    /**
     * Lane widths are text labels such as "3.75m", not numbers; width375m above offers the same
     * "3.75m" label on its own.
     */
    public static List<DictItem> zzjdcWidth() {
        return new DictBuilder()
                .item("3.75m")
                .item("3.5m")
                .item("3.25m")
                .item("其他")
                .build();
    }

    //"沥青路面","水泥混凝土路面",其他
    public static List<DictItem> roadType() {
        return new DictBuilder()
                .item("沥青路面")
                .item("水泥混凝土路面")
                .item("其他")
                .build();
    }

    //"是", "否"
    public static List<DictItem> isLifeLine() {
        return new DictBuilder()
                .item("是", "1")
                .item("否", "0")
                .build();
    }

    //"主路" "辅路"
    public static List<DictItem> highWayRoad() {
        return new DictBuilder()
                .item("主路", "1")
                .item("辅路", "2")
                .build();
    }

    //"预沉" "生物预处理" "药剂投放"
    public static List<DictItem> technologicalProcess() {
        return new DictBuilder()
                .item("预沉", "0")
                .item("生物预处理", "1")
                .item("药剂投放", "2")
                .build();
    }

    //"氯" "高锰酸钾"  "粉末炭" pH调节 铁盐+酸  硫化物 其他
    public static List<DictItem> reagentDosing() {
        return new DictBuilder()
                .item("氯", "0")
                .item("高锰酸钾", "1")
                .item("粉末炭", "2")
                .item("pH调节", "3")
                .item("铁盐+酸", "4")
                .item("硫化物", "5")
                .item("其他", "6")
                .build();
    }

    //"未设防” "6度","7度", "8度", "9度", "无法查明"
    public static List<DictItem> seismicDegree() {
        // Codes are positions, not intensity degrees: 6度 is "1", 9度 is "4", and 无法查明 is "5".
        // Example: getLabelByValue("2", seismicDegree()) returns 7度.
        return new DictBuilder()
                .item("未设防", "0")
                .item("6度", "1")
                .item("7度", "2")
                .item("8度", "3")
                .item("9度", "4")
                .item("无法查明", "5")
                .build();
    }

    //"是","否","无法查明"
    public static List<DictItem> isLearies() {
        // 是 = "0" and 否 = "1", the reverse of yesOrNoN; 无法查明 is "2" here, not "99999" as in
        // yesOrNoOther.
        return new DictBuilder()
                .item("是", "0")
                .item("否", "1")
                .item("无法查明", "2")
                .build();
    }

    //"无明显异常","河道","山体","坡地建组建筑","低洼地带
    public static List<DictItem> geologicalHazards() {
        return new DictBuilder()
                .item("无明显异常", "0")
                .item("河道", "1")
                .item("山体", "2")
                .item("坡地建组建筑", "3")
                .item("低洼地带", "4")
                .build();
    }

    //省、市两级区域
    public static List<DictItem> getRegion() {
        // Uses item for provinces and childItem for cities. What a childItem attaches to is
        // decided by DictBuilder; this method only fixes the sequence, so moving a childItem line
        // changes which item call it follows.
        return new DictBuilder()
                .item("广东省")
                .childItem("广州")
                .childItem("东莞")
                .item("浙江省")
                .childItem("杭州")
                .childItem("宁波")
                .childItem("温州")
                .build();
    }

    //"江河湖泊" "水库" "地下"
    public static List<DictItem> waterIntake() {
        return new DictBuilder()
                .item("江河湖泊", "0")
                .item("水库", "1")
                .item("地下", "2")
                .build();
    }


    /**
     * 是 = "0", 否 = "1", the coding of isLearies without its 无法查明 entry.
     */
    public static List<DictItem> isFit() {
        return new DictBuilder()
                .item("是", "0")
                .item("否", "1")
                .build();
    }

    //"一级负荷","二级负荷", "三级负荷"
    public static List<DictItem> powerSupply() {
        return new DictBuilder()
                .item("一级负荷", "0")
                .item("二级负荷", "1")
                .item("三级负荷", "2")
                .build();
    }

    /**
     * Same 有 = "0", 无 = "1" coding as youOrwu.
     */
    public static List<DictItem> isHave() {
        return new DictBuilder()
                .item("有", "0")
                .item("无", "1")
                .build();
    }

    /**
     * Eighteen subgrade labels followed by 无 as the last option, all in the label-only form.
     */
    public static List<DictItem> badLandType() {
        return new DictBuilder()
                .item("滑坡地段路基")
                .item("崩塌地段路基")
                .item("岩堆地段路基")
                .item("泥石流地段路基")
                .item("岩溶地区路基")
                .item("软土地区路基")
                .item("膨胀土地区路基")
                .item("红黏土与高液限土地区路基")
                .item("盐渍土地区路基")
                .item("多年冻土地区路基")
                .item("风沙地区路基")
                .item("雪害地段路基")
                .item("涎流冰地段路基")
                .item("采空区路基")
                .item("滨海路基")
                .item("水库地段路基")
                .item("季节性冻土地区路基")
                .item("黄土地区路基")
                .item("无")
                .build();
    }

    public static List<DictItem> reBuildType() {
        return new DictBuilder()
                .item("大修")
                .item("中修")
                .item("改扩建")
                .build();
    }

    public static List<DictItem> FacilityType() {
        return new DictBuilder()
                .item("8m以上填方路基")
                .item("10m以上挖方边坡")
                .item("6m以上挡墙")
                .item("政府部门")
                .item("医院")
                .item("学校")
                .item("避难场所")
                .item("交通枢纽")
                .item("水厂")
                .item("部队")
                .item("桥梁")
                .item("隧道")
                .item("高架")
                .item("立交")
                .item("环岛")
                .item("交叉口")
                .item("其他重要地")
                .build();
    }

    public static List<DictItem> slopeProtection() {
        return new DictBuilder()
                .item("全圬工")
                .item("圬工加植物防护")
                .item("植物防护")
                .item("无防护")
                .build();
    }

    public static List<DictItem> roadOpening() {
        return new DictBuilder()
                .item("主开口")
                .item("机动车开口")
                .item("人行开口")
                .item("消防通道开口")
                .build();
    }

    public static List<DictItem> tunnelType() {
        return new DictBuilder()
                .item("闭合框架")
                .item("盾构式")
                .item("暗挖式")
                .item("沉管式")
                .build();
    }

    public static List<DictItem> sideRoad() {
        return new DictBuilder()
                .item("辅路")
                .item("无辅路")
                .build();
    }


    public static List<DictItem> interchangeType() {
        return new DictBuilder()
                .item("全分离式立交")
                .item("半分离式立交")
                .item("全互通式立交")
                .item("半互通式立交")
                .build();
    }

    public static List<DictItem> intersectionType() {
        return new DictBuilder()
                .item("十字交叉口")
                .item("丁字交叉口")
                .item("全互通式立交")
                .item("异型交叉口")
                .build();
    }

    public static List<DictItem> dangerType() {
        return new DictBuilder()
                .item("裂缝")
                .item("破损")
                .item("不均匀沉降")
                .build();
    }

    /**
     * Returned for ISCHECK: "0" is 资料无误 and "1" is 现场不符,需修改.
     */
    public static List<DictItem> currentCheck() {
        return new DictBuilder()
                .item("资料无误", "0")
                .item("现场不符,需修改", "1")
                .build();
    }

    // 评估结果
    public static List<DictItem> reviewStatus() {
        // 通过 "3" and 不通过 "4" reuse the codes of 检核通过 and 检核不通过 in reviewStatusFilter, so a stored
        // review result can be shown with either list.
        return new DictBuilder()
                .item("通过", "3")
                .item("不通过", "4")
                .build();
    }

    // "待检核", "检核不通过", "检核通过", "待复核"
    public static List<DictItem> reviewStatusFilter() {
        // Entries are listed for display, not in code order: 1, 4, 3, 2.
        return new DictBuilder()
                .item("待检核", "1")
                .item("检核不通过", "4")
                .item("检核通过", "3")
                .item("待复核", "2")
                .build();
    }

    //"未完成","已完成"
    public static List<DictItem> finishStatus() {
        return new DictBuilder()
                .item("未完成", "1")
                .item("已完成", "2")
                .build();
    }

    public static List<DictItem> getAcrossCategories() {
        return new DictBuilder()
                .item("道路", "0")
                .item("河流", "1")
                .item("湖泊", "2")
                .item("铁路", "3")
                .item("隧道", "4")
                .item("管线", "5")
                .item("其他", "6")
                .build();
    }

    /**
     * Listed from highest code to lowest. getSurveyStatus has the same codes for 调查中 and 已调查 but
     * no 未调查 entry.
     */
    public static List<DictItem> getDangerSurveyStatus() {
        return new DictBuilder()
                .item("已调查", "2")
                .item("调查中", "1")
                .item("未调查", "0")
                .build();
    }

    //建设区域
    public static List<DictItem> getIndexStatisticSzqy() {
        // 其他 is coded "99" and the last value is the word "all" rather than a number;
        // getIndexStatisticTdxz and getIndexStatisticFwyt end with the same "all" value.
        return new DictBuilder()
                .item("城乡建成区", "1")
                .item("建制镇", "2")
                .item("集镇(乡镇政府所在地)", "3")
                .item("其他", "99")
                .item("全部区域", "all")
                .build();
    }

    //土地性质
    public static List<DictItem> getIndexStatisticTdxz() {
        return new DictBuilder()
                .item("国有土地", "1")
                .item("集体土地", "2")
                .item("全部", "all")
                .build();
    }

    //房屋用途
    public static List<DictItem> getIndexStatisticFwyt() {
        return new DictBuilder()
                .item("经营性自建房", "1")
                .item("其他自建房", "2")
                .item("全部自建房", "all")
                .build();
    }

    //回头看
    public static List<DictItem> getIndexHTK() {
        return new DictBuilder()
                .item("回头看后情况", "1")
                .item("初步排查情况", "2")
                .build();
    }

    //隐患初步判定
    public static List<DictItem> getIndexStatisticCbpd() {
        // "13" is one string of its own; its label covers the two entries below, coded "1" and
        // "3", which yhpdqk also uses for the same labels.
        return new DictBuilder()
                .item("存在严重或一定安全隐患", "13")
                .item("存在严重安全隐患", "1")
                .item("存在一定安全隐患", "3")
                .build();
    }

    public static List<DictItem> getAbnormal() {
        return new DictBuilder()
                .item("管理措施指标填写异常", "1")
                .item("工程措施指标填写异常", "2")
                .item("违法建设查处指标填写异常", "3")
                .item("建成时间指标填写异常", "4")
                .item("初步判定指标填写异常", "5")
                .item("已取得的行政许可指标填写异常", "6")
                .build();
    }

    //审核状态
    public static List<DictItem> getShzt() {
        return new DictBuilder()
                .item("未修正", "1")
                .item("待提交", "2")
                .item("待审核", "3")
                .item("审核通过", "4")
                .item("审核不通过", "5")
                .build();
    }

    //整治状态
    public static List<DictItem> getZzStatus() {
        // 全部 has an empty string as its value and no entry uses "1"; getZzStatus2 fills "1" with
        // 未整治 and labels "3" 已销号 instead of 已整治.
        return new DictBuilder()
                .item("全部", "")
                .item("整治中", "2")
                .item("已整治", "3")
                .build();
    }

    //整治状态
    public static List<DictItem> getZzStatus2() {
        return new DictBuilder()
                .item("未整治", "1")
                .item("整治中", "2")
                .item("已销号", "3")
                .build();
    }

    //安全鉴定阶段
    public static List<DictItem> getAppraisalStage() {
        return new DictBuilder()
                .item("整治前进行的安全鉴定", "1")
                .item("整治后进行的安全鉴定", "2")
                .build();
    }

    /**
     * Scans the list in order and returns the label of the first item whose value
     * StringUtil.isTwoStringEqual accepts as equal to value; later items with the same value are
     * never reached. Example: getLabelByValue("3", getCbjl()) returns 基本符合抗震设防要求.
     */
    public static String getLabelByValue(String value, List<DictItem> list) {
        for (DictItem dict : list) {
            if (StringUtil.isTwoStringEqual(dict.getValue(), value))
                return dict.getLabel();
        }
        // No match, including an empty list, yields an empty string rather than null. A null list
        // fails at the for-each with a NullPointerException.
        return "";
    }

    //整治审核状态
    public static List<DictItem> getZzshzt() {
        // Same three entries and codes as getXhshzt below.
        return new DictBuilder()
                .item("待审核", "1")
                .item("审核通过", "2")
                .item("审核不通过", "3")
                .build();
    }

    //销号审核状态
    public static List<DictItem> getXhshzt() {
        return new DictBuilder()
                .item("待审核", "1")
                .item("审核通过", "2")
                .item("审核不通过", "3")
                .build();
    }

    //数据来源
    public static List<DictItem> getDataSource() {
        return new DictBuilder()
                .item("新建", "1")
                .item("普查", "2")
                .build();
    }

    //安全隐患是否得到控制
    public static List<DictItem> getAqyhsfkzList() {
        // Listed as "2", "0", "1": the 未录入 entry comes first although its code is the highest.
        return new DictBuilder()
                .item("未录入隐患控制情况", "2")
                .item("未得到控制", "0")
                .item("已得到控制", "1")
                .build();
    }

    //"经安全鉴定无隐患，直接销号","已完成整治，进行销号"
    public static List<DictItem> getXhfs() {
        // 直接销号 is "2" and 已完成整治 is "1", so list order runs against the codes.
        return new DictBuilder()
                .item("经安全鉴定无隐患，直接销号", "2")
                .item("已完成整治，进行销号", "1")
                .build();
    }

    //销号状态
    public static List<DictItem> getXhStatus() {
        // 全部 has an empty string as its value, as in getZzStatus and taskStatus; the other codes
        // run "0" to "2".
        return new DictBuilder()
                .item("全部", "")
                .item("待销号", "0")
                .item("销号中", "1")
                .item("已销号", "2")
                .build();
    }

    //排查状态
    public static List<DictItem> getDangerSampleStatus() {
        return new DictBuilder()
                .item("不需要排查", "0")
                .item("待排查", "1")
                .item("排查中", "2")
                .item("已排查", "3")
                .build();
    }

    //样本类别
    public static List<DictItem> getDangerSampleCategory() {
        return new DictBuilder()
                .item("初始样本", "0")
                .item("新增", "1")
                .item("移除", "2")
                .build();
    }

    //房屋来源
    public static List<DictItem> getHouseOrigin() {
        // 普查 is "1" here but "2" in getDataSource, so the two origin lists can't share stored
        // codes.
        return new DictBuilder()
                .item("普查", "1")
                .item("新增", "2")
                .build();
    }

    //存疑项
    public static List<DictItem> getDoubtItems() {
        return new DictBuilder()
                .item("建筑高度准确性", "1")
                .item("建筑面积准确性", "2")
                .item("套数准确性", "3")
                .item("减隔震应用准确性", "4")
                .item("备注规范性", "5")
                .build();
    }

    /**
     * Ranks coded "0" to "3"; getOrgRank1, 2 and 3 each drop the highest remaining rank and keep
     * the codes unchanged, so a code resolves to the same label in every list where it appears.
     * Example: "2" gives 市级 in getOrgRank0 through getOrgRank2 but has no entry in getOrgRank3.
     */
    public static List<DictItem> getOrgRank0() {
        return new DictBuilder()
                .item("部级", "0")
                .item("省级", "1")
                .item("市级", "2")
                .item("县级", "3")
                .build();
    }

    public static List<DictItem> getOrgRank1() {
        return new DictBuilder()
                .item("省级", "1")
                .item("市级", "2")
                .item("县级", "3")
                .build();
    }

    public static List<DictItem> getOrgRank2() {
        return new DictBuilder()
                .item("市级", "2")
                .item("县级", "3")
                .build();
    }

    public static List<DictItem> getOrgRank3() {
        return new DictBuilder()
                .item("县级", "3")
                .build();
    }

    //抽检样本核查类别
    public static List<DictItem> getSampleCountType() {
        return new DictBuilder()
                .item("外业", "1")
                .item("内业", "2")
                .build();
    }

    //审核意见
    public static List<DictItem> getAuditJudg() {
        // 未审核 "0", 审核通过 "1", 审核不通过 "2", unlike getZzshzt, where "2" is 审核通过.
        return new DictBuilder()
                .item("未审核", "0")
                .item("审核通过", "1")
                .item("审核不通过", "2")
                .build();
    }

    //隐患判定情况
    public static List<DictItem> yhpdqk() {
        return new DictBuilder()
                .item("存在严重安全隐患", "1")
                .item("存在一定安全隐患", "3")
                .build();
    }

    //鉴定范围
    public static List<DictItem> jdfw() {
        // 按房间 is coded "1" and 整栋房屋 "0", with the "1" entry listed first.
        return new DictBuilder()
                .item("按房间", "1")
                .item("整栋房屋", "0")
                .build();
    }

    //隐患来源
    public static List<DictItem> ly() {
        return new DictBuilder()
                .item("判定有隐患", "0")
                .item("新增安全隐患", "1")
                .build();
    }

    //任务状态
    public static List<DictItem> taskStatus() {
        // 全部 has an empty string as its value; 已删除 "1" is listed before 未删除 "0".
        return new DictBuilder()
                .item("全部", "")
                .item("已删除", "1")
                .item("未删除", "0")
                .build();
    }


    //样本状态
    public static List<DictItem> sampleStatus() {
        return new DictBuilder()
                .item("待核查", "1")
                .item("核查中", "2")
                .item("已核查", "3")
                .build();
    }

    /**
     * Same four entries and codes as getSslbTypeDic.
     */
    public static List<DictItem> getFacilitiesType() {
        return new DictBuilder()
                .item("取水设施", "1")
                .item("净水厂设施", "2")
                .item("加压泵站", "3")
                .item("调压站", "4")
                .build();
    }

}
