/*
 * Holds one shared instance that serves four string-keyed lookup tables, each built on first
 * request and then returned as the same HashMap on every later call. One table pairs a field key
 * with a second key, one renames view keys to the keys used for upload, and two hold keys mapped
 * to ObjectType.ALL. Callers get the instance through getInstant and then read the maps. The
 * stored map itself is returned, so any change a caller makes is seen by all later callers. The
 * contents of the largest table depend on the SampleUtils.IsSample flag as it stands when that
 * table is first requested.
 */
package com.ixderio.agmobile.house.sample.util;

import com.ixderio.common.common.model.ObjectType;

import java.util.HashMap;
import java.util.Map;

public class SampleSingleExample {
    /**
     * Created lazily by getInstant; stays null until the first call.
     */
    private static SampleSingleExample instance;

    /**
     * Each of these four fields is null until its getter first runs, and that null is how the
     * getter knows to build the map.
     */
    private Map<String,String> textIntervalKey=null;
    private Map<String,String> viewNameToUpCodeMap=null;
    private Map<String,ObjectType> unTargetItem=null;
    private Map<String,ObjectType> unTargetItemContains=null;

    /**
     * Private so that getInstant is the only way to obtain an instance.
     */
    private SampleSingleExample() {
    }

    public static SampleSingleExample getInstant(){
        // The outer check skips the lock once the instance exists. The inner check under the class
        // lock stops two threads that both saw null from each creating an instance.
        if(instance==null) {
            synchronized (SampleSingleExample.class) {
                if (instance == null) {
                    instance = new SampleSingleExample();
                }
            }
        }

        return instance;
    }

    /**
     * Returns a map from one key to its partner key; for example, get("minHxkd") yields "maxHxkd",
     * and a key that is not present yields null from HashMap.get.
     */
    public Map<String, String> getTextIntervalKey() {
        if(textIntervalKey==null){
            textIntervalKey=new HashMap<>();
            textIntervalKey.put("qlzk","qlzksQg");//实测墙内净宽
            textIntervalKey.put("qmjk","qmjksQg");//实测门内净宽
            textIntervalKey.put("minHxkd","maxHxkd");
        }
        return textIntervalKey;
    }

    /**
     * Maps a view name to the key used for upload. The mapping is many-to-one, since both
     * "photosfile" and "photofile" become "photo", so the original view name cannot be recovered
     * from the result.
     */
    public Map<String, String> getViewNameToUpCodeMap() {
        if(viewNameToUpCodeMap==null){
            viewNameToUpCodeMap=new HashMap<>();
            viewNameToUpCodeMap.put("photosfile","photo"); // 独立住房用户现场照片，此处不属于标准模型，将上传的文件key修改为对应key。
            viewNameToUpCodeMap.put("photofile","photo"); // 多户住宅用户现场照片，此处不属于标准模型，将上传的文件key修改为对应key。
            viewNameToUpCodeMap.put("photos","roadPhoto"); // 路段信息时，路号路名处照片，此处不属于标准模型，将上传的文件key修改为对应key。
            viewNameToUpCodeMap.put("dcmj_independent","dcmj"); // 独立住房的调查面积组件数据与基础模型名称不符，此处修改。
            viewNameToUpCodeMap.put("startAddress_qdmc", "qdmc");
            viewNameToUpCodeMap.put("endAddress_zdmc", "zdmc");
        }
        return viewNameToUpCodeMap;
    }

    /**
     * Builds the set of keys as a map whose every value is ObjectType.ALL, so callers can test
     * membership with containsKey or with a non-null get.
     */
    public Map<String, ObjectType> getUnTargetItem() {
        if(unTargetItem==null){
            unTargetItem=new HashMap<>();

            unTargetItem.put("fwbh", ObjectType.ALL);
            // 标准模型上无以下字段，都是im添加或用户操作。
            unTargetItem.put("province", ObjectType.ALL); //省
            unTargetItem.put("city", ObjectType.ALL); //市
            unTargetItem.put("xzqdm", ObjectType.ALL); //区
            unTargetItem.put("dcr", ObjectType.ALL); //调查人
            unTargetItem.put("userDescribe", ObjectType.ALL); //调查员
            unTargetItem.put("phone", ObjectType.ALL); //电话
            unTargetItem.put("dcsj", ObjectType.ALL); // 调查时间

            unTargetItem.put("dlbh", ObjectType.ALL); // 道路编号
            unTargetItem.put("qlbh", ObjectType.ALL); // 小区编号
            unTargetItem.put("ssbh", ObjectType.ALL); // 所属编号


            unTargetItem.put("gxbh", ObjectType.ALL); // 管线编号
            unTargetItem.put("gxgl", ObjectType.ALL); // 管线管理
            unTargetItem.put("gxcd", ObjectType.ALL); // 管线长度
            unTargetItem.put("jhr", ObjectType.ALL); // 监护人
            unTargetItem.put("jhsj", ObjectType.ALL); // 监护时间
            unTargetItem.put("jhrjg", ObjectType.ALL); // 监护人机构
            unTargetItem.put("jhrdh", ObjectType.ALL); // 监护人电话
            unTargetItem.put("reviewStatus", ObjectType.ALL); // 审核状态
            unTargetItem.put("reviewOption", ObjectType.ALL); //审核意见
            unTargetItem.put("dlzc", ObjectType.ALL); // 道路资产
            unTargetItem.put("qlzc", ObjectType.ALL); // 桥隧资产
            unTargetItem.put("sectionLength", ObjectType.ALL);
            unTargetItem.put("fwmj", ObjectType.ALL);
            unTargetItem.put("fdsl", ObjectType.ALL);

            // The flag is read only once, when the map is first built. If SampleUtils.IsSample is
            // false at that moment, these keys are never added, and setting it to true later does
            // not change the cached map.
            if (SampleUtils.IsSample) { // 样本需要添加以下pc字段
                unTargetItem.put("userName", ObjectType.ALL);  //用户名称
                unTargetItem.put("crsj", ObjectType.ALL);  //pc创建时间
                unTargetItem.put("pcr", ObjectType.ALL);  //pc普查人
                unTargetItem.put("pcrdh", ObjectType.ALL);  //pc普查人电话
                unTargetItem.put("pcsj", ObjectType.ALL);  //pc普查时间
                unTargetItem.put("pcrjg", ObjectType.ALL);  //pc普查人机构
                unTargetItem.put("htkyhmc_doc", ObjectType.ALL);  //pc户主名称
                unTargetItem.put("htkssdw_doc", ObjectType.ALL);  //pc房屋所属
                unTargetItem.put("htklxdh_doc", ObjectType.ALL);  //户主联系电话
                unTargetItem.put("htksj_doc", ObjectType.ALL);  //pc户主身份证号

                unTargetItem.put("town", ObjectType.ALL);  //区局
                unTargetItem.put("village", ObjectType.ALL);
                unTargetItem.put("zuQg", ObjectType.ALL);  //地址组件下的-纯数字
                unTargetItem.put("luQg", ObjectType.ALL);  //地址组件下的-纯数字
                unTargetItem.put("haoQg", ObjectType.ALL);  //地址组件下的-纯数字
                unTargetItem.put("jzmc", ObjectType.ALL);  //楼栋名称
                unTargetItem.put("ldhQg", ObjectType.ALL);  //地址组件下的-纯数字
                unTargetItem.put("azhs", ObjectType.ALL);  //安装台数
                unTargetItem.put("hzlxQg", ObjectType.ALL);  //地址组件下的-纯数字

                //  建筑自然信息
                unTargetItem.put("qtjglx", ObjectType.ALL);  //结构类型
                unTargetItem.put("qtgkjnr", ObjectType.ALL); //规划用途
                unTargetItem.put("qtbxssbw", ObjectType.ALL);
                unTargetItem.put("jyxkhy", ObjectType.ALL);  //经营性活动
                unTargetItem.put("qttdxzxflx", ObjectType.ALL);  //土地性质类型
                unTargetItem.put("qtjzgn", ObjectType.ALL);  //建筑功能
                unTargetItem.put("qtszqy", ObjectType.ALL);  //位置属性
                unTargetItem.put("qtcs", ObjectType.ALL);  //层数
                unTargetItem.put("qtrymjcslx", ObjectType.ALL);  //日用面积
                unTargetItem.put("jznd", ObjectType.ALL);  //建造年代
                unTargetItem.put("sfcc", ObjectType.ALL);  //是否有侧窗

                unTargetItem.put("qtsgdw", ObjectType.ALL);  //施工单位系统填写
                unTargetItem.put("leader", ObjectType.ALL);  //管理人系统填写
                unTargetItem.put("tel", ObjectType.ALL);  //管理人电话系统填写
                unTargetItem.put("dongQg", ObjectType.ALL);  //楼栋号拆分为 “楼栋”组件和 栋号组件，系统填写
                unTargetItem.put("sfzh", ObjectType.ALL);  // 18位身份证
                unTargetItem.put("tip_pcr", ObjectType.ALL);
                unTargetItem.put("tip_dz", ObjectType.ALL);
                unTargetItem.put("tip_cqr", ObjectType.ALL);
                unTargetItem.put("tip_jcsj", ObjectType.ALL);



                unTargetItem.put("tip_modify", ObjectType.ALL);
                unTargetItem.put("tip_zlgly", ObjectType.ALL);
                unTargetItem.put("div_leader", ObjectType.ALL);
                unTargetItem.put("tip_htk", ObjectType.ALL);
            }
        }
        // Every later call returns this same map without looking at the flag again.
        return unTargetItem;
    }

    /**
     * Holds a single key, "__auxiliaryId", mapped to ObjectType.ALL; like the other getters, it
     * builds the map once and returns that instance afterwards.
     */
    public Map<String, ObjectType> getUnTargetItemContains() {
        if(unTargetItemContains==null) {
            unTargetItemContains = new HashMap<>();
            unTargetItemContains.put("__auxiliaryId", ObjectType.ALL);
        }
        return unTargetItemContains;
    }
}
