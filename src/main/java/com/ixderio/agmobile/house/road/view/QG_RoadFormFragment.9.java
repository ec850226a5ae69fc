package com.ixderio.agmobile.house.road.view;

import android.text.TextUtils;

import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Road form for the QG forms. It derives field visibility from dictionary labels, switches the
 * section form between main-road and branch-road layouts, and applies redrawn road geometry to the
 * base-info and section forms.
 */
public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {

    private AGSelectParam startParam;
    private AGSelectParam endParam;
    /**
     * Last section length received from a redraw. A null length from a redraw does not overwrite
     * it.
     */
    private String sectionLength;//分段里程
    /**
     * Set only by notificationShowHid, from its isShow argument.
     */
    private boolean preferUnmainRoad;//巡查道路：主路（false） 支路（true）

    /**
     * Turns the submitted field values into visibility flags keyed by field code, where "1" means
     * show and "0" means hide. For a dictionary-backed key, the stored code is first swapped for
     * its label, and the label picks the flags of the dependent fields.
     */
    private Map<String,String> toFlagValues(Map<String, String> map) {
        Map<String, String> flagValues = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if ("lfxs".equals(entry.getKey())) { ///隔离形式
                List<? extends IDictItem> road_lfxs = mFormPresenter.getDictItemsOrTreeItems("road_lfxs");
                String value = entry.getValue();
                try {
                    // If no dictionary item matches, the raw code stays in value. If the lookup
                    // throws, value becomes "", so none of the label checks below match.
                    for (IDictItem dictItem : road_lfxs) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                if ("其他".equals(value)) {
                    flagValues.put("qtlfxs", "1");//显示隔离形式（其他）
                } else {
                    flagValues.put("qtlfxs", "0");//隐藏隔离形式（其他）
                }
                if ("一幅路".equals(value) || "三幅路".equals(value) || "其他".equals(value)) {
                    flagValues.put("ysfllmkd", "1");//显示路面宽度
                } else {
                    flagValues.put("ysfllmkd", "0");//隐藏路面宽度
                }
                if ("两幅路".equals(value) || "四幅路".equals(value) ) {
                    flagValues.put("esflzc", "1");//显示(二事分流——组合)
                    flagValues.put("esflyc", "1");//显示(二事分流——已存在)
                } else {
                    flagValues.put("esflzc", "0");//隐藏(二事分流——组合)
                    flagValues.put("esflyc", "0");//隐藏(二事分流——已存在)
                }
            } else if ("zzjdcdkd".equals(entry.getKey())) { //机动车道道路宽度
                List<? extends IDictItem> road_jdckd = mFormPresenter.getDictItemsOrTreeItems("road_jdckd");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_jdckd) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                if ("其他".equals(value)) {
                    flagValues.put("qtzzjdcdkd", "1");//显示(机动车道道路宽度其他)
                } else {
                    flagValues.put("qtzzjdcdkd", "0");//隐藏(机动车道道路宽度其他)
                }
            } else if ("zjycdzx".equals(entry.getKey())) {//中间一侧带状绿化带形式
                List<? extends IDictItem> road_dzx = mFormPresenter.getDictItemsOrTreeItems("road_dzx");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_dzx) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                // An empty label counts the same as 无. This covers a failed lookup, because the
                // catch sets value to "".
                if ("无".equals(value) || "".equals(value)) {
                    flagValues.put("zjycdzxsj", "0");//隐藏(中间一侧带状绿化带形式的其他)
                } else {
                    flagValues.put("zjycdzxsj", "1");//显示(中间一侧带状绿化带形式的其他)
                }
            } else if ("sjdwyw".equals(entry.getKey())) {//设计单位有无资料
                List<? extends IDictItem> road_sydw = mFormPresenter.getDictItemsOrTreeItems("road_sydw");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_sydw) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                if ("无法查明".equals(value) || "".equals(value)) {
                    flagValues.put("sjdw", "0");//选择隐藏(设计单位)
                } else {
                    flagValues.put("sjdw", "1");//选择显示(设计单位)
                }
            } else if ("jsdwyw".equals(entry.getKey())) {//建设单位有无资料
                List<? extends IDictItem> road_jsdw = mFormPresenter.getDictItemsOrTreeItems("road_jsdw");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_jsdw) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                if ("无法查明".equals(value) || "".equals(value)) {
                    flagValues.put("jsdw", "0");//选择隐藏(建设单位)
                } else {
                    flagValues.put("jsdw", "1");//选择显示(建设单位)
                }
            } else if ("dldj".equals(entry.getKey())) {//道路等级
                List<? extends IDictItem> road_dldj = mFormPresenter.getDictItemsOrTreeItems("road_level");
                String value = entry.getValue();
                try {
                    for (IDictItem dictItem : road_dldj) {
                        if (dictItem.getValue().equals(value)) {
                            value = dictItem.getLabel();
                            break;
                        }
                    }
                } catch (Exception e) {
                    value = "";
                }
                // Only the 快速路 label shows bhfzdlbs here. An unmatched code or a failed lookup
                // hides it.
                if ("快速路".equals(value) && StringUtil.isNotNull(value)) {
                    flagValues.put("bhfzdlbs", "1");//选择显示bhfzdlbs
                } else {
                    flagValues.put("bhfzdlbs", "0");//选择隐藏bhfzdlbs
                }

            } else if ("bhfzdlbs".equals(entry.getKey())) {

            } else if (!TextUtils.isEmpty(flagValues.get(entry.getKey()))) {

            } else if ("dlmc".equals(entry.getKey())) {

            } else if ("dlbh".equals(entry.getKey())) {

            } else if ("qtdldj".equals(entry.getKey())) {

            } else if ("hxkdCyx".equals(entry.getKey())) {

            } else if ("hxkdCyx_unmainroad".equals(entry.getKey())) {

            } else {
                // Any other key gets a default "show" flag. The derived sub-fields above and the
                // keys named in the empty branches never reach this.
                flagValues.put(entry.getKey(), "1");
            }

        }
        return flagValues;
    }
    //巡查支路进行表单字段显示隐藏时的逻辑操作
    private void notificationShowHid(boolean isShow){
        String value;
        boolean showValue;

        if( "FROM_ROAD_SECTION_FRAGMENT_INFO".equals(mFormCode)
          || "FROM_ROADSECTION_INFO".equals(mFormCode)){
            // Remembers which road type the section form is currently showing, before any widget
            // is toggled.
            preferUnmainRoad=isShow;
            mFormPresenter.setWidgetVisible("tcrq",isShow);
            mFormPresenter.setWidgetVisible("lfxs",isShow);
            List<? extends IDictItem> road_lfxs = mFormPresenter.getDictItemsOrTreeItems("road_lfxs");
            // String.valueOf turns a null widget value into the text "null". That text matches no
            // dictionary value, so it falls through every label check below.
            value = String.valueOf(mFormPresenter.getWidget("lfxs").getValue());
            try {
                for (IDictItem dictItem : road_lfxs) {
                    if (dictItem.getValue().equals(value)) {
                        value = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                value = "";
            }
            if ("其他".equals(value)) {
                mFormPresenter.setWidgetVisible("qtlfxs",isShow);//显示隔离形式（其他）
            } else {
                mFormPresenter.setWidgetVisible("qtlfxs",false);//隐藏隔离形式（其他）
            }
            if ("一幅路".equals(value) || "三幅路".equals(value) || "其他".equals(value)) {
                mFormPresenter.setWidgetVisible("ysfllmkd",isShow);//显示路面宽度
            } else {
                mFormPresenter.setWidgetVisible("ysfllmkd",false);//隐藏路面宽度
            }
            if ("两幅路".equals(value) || "四幅路".equals(value)) {
                mFormPresenter.setWidgetVisible("esflzc",isShow);//显示(二事分流——组合)
                mFormPresenter.setWidgetVisible("esflyc",isShow);//显示(二事分流——已存在)
            } else {
                mFormPresenter.setWidgetVisible("esflzc",false);//隐藏(二事分流——组合)
                mFormPresenter.setWidgetVisible("esflyc",false);//隐藏(二事分流——已存在)
            }
            mFormPresenter.setWidgetVisible("jdcdsds",isShow);//机动车道数单双
            mFormPresenter.setWidgetVisible("jdcds",isShow);//机动车道数
            mFormPresenter.setWidgetVisible("zzjdcdkd",isShow);//选择显示(机动车道道路宽度)
            List<? extends IDictItem> road_jdckd = mFormPresenter.getDictItemsOrTreeItems("road_jdckd");
            value = String.valueOf(mFormPresenter.getWidget("zzjdcdkd").getValue());
            try {
                for (IDictItem dictItem : road_jdckd) {
                    if (dictItem.getValue().equals(value)) {
                        value = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                value = "";
            }
            if ("其他".equals(value)) {
                mFormPresenter.setWidgetVisible("qtzzjdcdkd",isShow);//选择显示(机动车道道路宽度其他)
            } else {
                mFormPresenter.setWidgetVisible("qtzzjdcdkd",false);
            }
            mFormPresenter.setWidgetVisible("sfjfhx",isShow);//左转专用机动车车道转弯交绕行
            mFormPresenter.setWidgetVisible("zzfjdcdkd",isShow);//左转专用机动车车道宽度
            mFormPresenter.setWidgetVisible("zzrxdkd",isShow);//左转弯进口道展宽
            mFormPresenter.setWidgetVisible("minHxkd",isShow);//最小回车半径
            // Runs whether isShow is true or false. Once sfjfhx is "1", zzfjdcdkd is disabled and
            // forced to "0". No branch here re-enables it.
            if (TextUtils.equals("1", (String) mFormPresenter.getWidget("sfjfhx").getValue()
            )) {
                mFormPresenter.getWidget("zzfjdcdkd").setEnable(false);
                mFormPresenter.setWidgetValue("zzfjdcdkd", "0");//左转专用机动车车道宽度，赋初值0
            }
            mFormPresenter.setWidgetVisible("sjsd",isShow);//选择显示(上下坡（采集快速路-上下坡）)
            mFormPresenter.setWidgetVisible("jsdwyw",isShow);//建设单位有无资料
            if (isShow) {
                showValue=true;
                value = String.valueOf(mFormPresenter.getWidget("jsdwyw").getValue());
                // Here the raw code is tested, not a dictionary label. An empty value or "1" keeps
                // jsdw hidden even while the branch is shown.
                if (StringUtil.isNull(value) || "1".equals(value)) {
                    showValue=false;
                }
                mFormPresenter.setWidgetVisible("jsdw",showValue);
            } else {
                mFormPresenter.setWidgetVisible("jsdw",false);
            }
            mFormPresenter.setWidgetVisible("sjdwyw",isShow);//设计单位有无资料
            if (isShow) {
                showValue=true;
                value = String.valueOf(mFormPresenter.getWidget("sjdwyw").getValue());
                if (StringUtil.isNull(value) || "1".equals(value)) {
                    showValue=false;
                }
                mFormPresenter.setWidgetVisible("sjdw",showValue);
            } else {
                mFormPresenter.setWidgetVisible("sjdw",false);
            }
            mFormPresenter.setWidgetVisible("gldw",isShow);//管理单位存在
            mFormPresenter.setWidgetVisible("yhdw",isShow);//养护单位存在
            mFormPresenter.setWidgetVisible("sjjdkzsf",isShow);//设计接地控制是否采用交绕形式
            mFormPresenter.setWidgetVisible("qydzgz",isShow);//人行道有无铺设的地砖等问题
            mFormPresenter.setWidgetVisible("zjycdzx",isShow);//中间一侧带状绿化
            List<? extends IDictItem> road_dzx = mFormPresenter.getDictItemsOrTreeItems("road_dzx");
            value = String.valueOf(mFormPresenter.getWidget("zjycdzx").getValue());
            try {
                for (IDictItem dictItem : road_dzx) {
                    if (dictItem.getValue().equals(value)) {
                        value = dictItem.getLabel();
                        break;
                    }
                }
            } catch (Exception e) {
                value = "";
            }
            // The reverse of the check in toFlagValues. A value that is neither 无 nor empty,
            // including an unmatched code, shows zjycdzxsj whenever the branch is shown.
            if (!"无".equals(value) && !"".equals(value)) {
                mFormPresenter.setWidgetVisible("zjycdzxsj",isShow);//选择显示(中间一侧带状绿化带形式的其他)
            } else {
                mFormPresenter.setWidgetVisible("zjycdzxsj",false);//选择隐藏(中间一侧带状绿化带形式的其他)
            }
            mFormPresenter.setWidgetVisible("photos",isShow);//路段照片

            // 根据道路的主支路切换巡查记录或现状照片
            showChangeHisAndSampleItemInfo();
        }
    }

    //巡查主路进行表单字段显示隐藏时的逻辑操作
    private void notificationShowHidMainRoad(boolean isShow){
        String value;
        boolean showValue;

        if(mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")){
            //-------------路段表单表单-----------S
            mFormPresenter.setWidgetVisible("dldj",isShow);//道路等级
            if (isShow) {
                boolean isShowBhfzdlbs=true;
                value = String.valueOf(mFormPresenter.getWidget("dldj").getValue());

                List<? extends IDictItem> road_dldj = mFormPresenter.getDictItemsOrTreeItems("road_level");
                // This lookup has no try/catch, unlike the others. An exception thrown while
                // reading the dictionary propagates out of the method.
                for (IDictItem dictItem : road_dldj) {
                    if (dictItem.getValue().equals(value)) {
                        value = dictItem.getLabel();
                        break;
                    }
                }
                // Opposite of the toFlagValues rule: on this path, an empty value or 快速路 hides
                // bhfzdlbs.
                if (StringUtil.isNull(value) || "快速路".equals(value)) {
                    isShowBhfzdlbs=false;
                }
                mFormPresenter.setWidgetVisible("bhfzdlbs",isShowBhfzdlbs);
            } else {
                mFormPresenter.setWidgetVisible("bhfzdlbs",false);
            }
            mFormPresenter.setWidgetVisible("qtdldj",false);// 主路隐藏qtdldj其他等级
            mFormPresenter.setWidgetVisible("highRoadType",false);//隐藏主路的高架路形式highRoadType

            mFormPresenter.setWidgetVisible("tcrq",isShow);//主路图测日期
            mFormPresenter.setWidgetVisible("lfxs",isShow);//隔离形式
            mFormPresenter.setWidgetVisible("qtlfxs",false);//主路隐藏qtlfxs其他
            mFormPresenter.setWidgetVisible("ysfllmkd",false);//主路隐藏ysfllmkd路面宽度
            mFormPresenter.setWidgetVisible("esflzc",false);//主路隐藏esflzc(二事分流——组合)
            mFormPresenter.setWidgetVisible("esflyc",false);//主路隐藏esflyc(二事分流——已存在)
            mFormPresenter.setWidgetVisible("jdcdsds",isShow);//主路显示机动车道数单双
            mFormPresenter.setWidgetVisible("jdcds",isShow);//机动车道数
            mFormPresenter.setWidgetVisible("zzjdcdkd",isShow); //选择显示(机动车道道路宽度)
            mFormPresenter.setWidgetVisible("qtzzjdcdkd",false);//机动车道道路宽度其他

            mFormPresenter.setWidgetVisible("sfjfhx",isShow);//左转专用机动车车道转弯交绕行
            mFormPresenter.setWidgetVisible("zzfjdcdkd",isShow);//左转专用机动车车道宽度
            mFormPresenter.setWidgetVisible("zzrxdkd",isShow);//左转弯进口道展宽
            mFormPresenter.setWidgetVisible("minHxkd",isShow);//最小回车半径
            mFormPresenter.setWidgetVisible("sjsd",isShow);// 上下坡（采集快速路-上下坡）
            mFormPresenter.setWidgetVisible("jsdwyw",isShow);//建设单位有无资料
            if (isShow) {
                showValue=true;
                value = String.valueOf(mFormPresenter.getWidget("jsdwyw").getValue());
                if (StringUtil.isNull(value) || "1".equals(value)) {
                    showValue=false;
                }
                mFormPresenter.setWidgetVisible("jsdw",showValue);//选择显示(建设单位)
            } else {
                mFormPresenter.setWidgetVisible("jsdw",false);//选择隐藏(建设单位)
            }
            mFormPresenter.setWidgetVisible("sjdwyw",isShow);//设计单位有无资料
            if (isShow) {
                showValue=true;
                value = String.valueOf(mFormPresenter.getWidget("sjdwyw").getValue());
                if (StringUtil.isNull(value) || "1".equals(value)) {
                    showValue=false;
                }
                mFormPresenter.setWidgetVisible("sjdw",showValue);//选择显示(设计单位)
            } else {
                mFormPresenter.setWidgetVisible("sjdw",false);//选择隐藏(设计单位)
            }

            mFormPresenter.setWidgetVisible("gldw",isShow);//管理单位存在
            mFormPresenter.setWidgetVisible("yhdw",isShow);//养护单位存在
            mFormPresenter.setWidgetVisible("sjjdkzsf",isShow);//设计接地控制是否采用交绕形式
            mFormPresenter.setWidgetVisible("qydzgz",isShow);//人行道有无铺设的地砖等问题
            mFormPresenter.setWidgetVisible("zjycdzx",isShow);//中间一侧带状绿化
            mFormPresenter.setWidgetVisible("zjycdzxsj",false);//主路中间一侧带状绿化带形式的其他
            mFormPresenter.setWidgetVisible("photos",isShow);//路段照片


            mFormPresenter.setWidgetVisible("tcrq_unmainroad",false);//隐藏主路的支路图测日期tcrq_unmainroad
            mFormPresenter.setWidgetVisible("lfxs_unmainroad",false);//隐藏主路的支路隔离形式lfxs_unmainroad
            mFormPresenter.setWidgetVisible("qtlfxs_unmainroad",false);//隐藏主路的支路其他qtlfxs_unmainroad
            mFormPresenter.setWidgetVisible("ysfllmkd_unmainroad",false);//隐藏主路的支路ysfllmkd_unmainroad
            mFormPresenter.setWidgetVisible("esflzc_unmainroad",false);//隐藏主路的支路二事分流组成esflzc_unmainroad
            mFormPresenter.setWidgetVisible("esflyc_unmainroad",false);//隐藏主路的支路二事分流已存在esflyc_unmainroad
            mFormPresenter.setWidgetVisible("jdcdsds_unmainroad",false);//隐藏主路的支路机动车道数单双jdcdsds_unmainroad
            mFormPresenter.setWidgetVisible("jdcds_unmainroad",false);//隐藏主路的支路机动车道数jdcds_unmainroad
            mFormPresenter.setWidgetVisible("zzjdcdkd_unmainroad",false);//隐藏主路的支路机动车道道路宽度zzjdcdkd_unmainroad
            mFormPresenter.setWidgetVisible("qtzzjdcdkd_unmainroad",false);//隐藏主路的支路机动车道道路宽度其他qtzzjdcdkd_unmainroad
            mFormPresenter.setWidgetVisible("sfjfhx_unmainroad",false);//隐藏主路的支路左转专用机动车车道转弯交绕行sfjfhx_unmainroad
            mFormPresenter.setWidgetVisible("zzfjdcdkd_unmainroad",false);//隐藏主路的支路左转专用机动车车道宽度zzfjdcdkd_unmainroad
            mFormPresenter.setWidgetVisible("zzrxdkd_unmainroad",false);//隐藏主路的支路左转弯进口道展宽zzrxdkd_unmainroad
            mFormPresenter.setWidgetVisible("minHxkd_unmainroad",false);//隐藏主路的支路最小回车半径minHxkd_unmainroad
            mFormPresenter.setWidgetVisible("sjsd_unmainroad",false);//隐藏主路的支路上下坡（采集快速路-上下坡）sjsd_unmainroad
            mFormPresenter.setWidgetVisible("jsdw_unmainroad",false);//隐藏主路的支路建设单位jsdw_unmainroad
            mFormPresenter.setWidgetVisible("jsdwyw_unmainroad",false);//隐藏主路的支路建设单位有无jsdwyw_unmainroad
            mFormPresenter.setWidgetVisible("sjdw_unmainroad",false);//隐藏主路的支路设计单位sjdw_unmainroad
            mFormPresenter.setWidgetVisible("sjdwyw_unmainroad",false);//隐藏主路的支路设计单位有无sjdwyw_unmainroad
            mFormPresenter.setWidgetVisible("gldw_unmainroad",false);//隐藏主路的支路管理单位gldw_unmainroad
            mFormPresenter.setWidgetVisible("yhdw_unmainroad",false);//隐藏主路的支路养护单位yhdw_unmainroad
            mFormPresenter.setWidgetVisible("sjjdkzsf_unmainroad",false);//隐藏主路的支路设计接地控制是否采用交绕形式sjjdkzsf_unmainroad
            mFormPresenter.setWidgetVisible("qydzgz_unmainroad",false);//隐藏主路的支路人行道有无铺设qydzgz_unmainroad
            mFormPresenter.setWidgetVisible("zjycdzx_unmainroad",false);//隐藏主路的支路zjycdzx_unmainroad
            mFormPresenter.setWidgetVisible("zjycdzxsj_unmainroad",false);//隐藏主路的支路zjycdzxsj_unmainroad
            mFormPresenter.setWidgetVisible("photos_unmainroad",false);//隐藏主路的支路路段照片photos_unmainroad

            //-------------路段表单表单-----------E

            //路段表单-路段长度
            if(UserConstant.canShowZdjsQG()){
                mFormPresenter.setWidgetVisible("sectionLength",isShow);//路段长度
            }

            mFormPresenter.setWidgetVisible("dcLength",isShow);//调查长度
            mFormPresenter.setWidgetVisible("locationSectionButton",isShow);//沿路查看按钮
        }
    }


    //交换起点和终点
    @Override
    public void changeStartAndEnd() {
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            AGEditText startWidget = (AGEditText) mFormPresenter.getWidget("startAddress_qdmc").getView();
            AGEditText endWidget = (AGEditText) mFormPresenter.getWidget("endAddress_zdmc").getView();
            String startValue = startWidget.getValue();
            String endValue = endWidget.getValue();
            // Swaps only when both names are filled in. If either is empty, both fields keep their
            // text.
            if (StringUtil.isNotEmpty(startValue) && StringUtil.isNotEmpty(endValue)) {
                startWidget.setValue(endValue);
                endWidget.setValue(startValue);
            }

        }
    }

    @Override
    public void renewRoadPolyLineInfo(AGSelectParam startAGSelectParam, AGSelectParam endAGSelectParam, String
            sectionLength){
        // On the base-info form, a null start or end parameter keeps the previously stored point.
        if(mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")){
            if (startAGSelectParam != null) {
                startParam = startAGSelectParam;
                AGEditText startWidget = (AGEditText) mFormPresenter.getWidget("startAddress_qdmc").getView();
                // 如果没有填写起点地址，则用地图选点的起点address当做默认值
                if (startParam.getDetailAddress() != null && "".equals(startWidget.getValue())) {
                    LogUtil.e(startParam.getDetailAddress().getDetailAddress());
                    mFormPresenter.setWidgetValue("startAddress_qdmc",
                            startAGSelectParam.getDetailAddress().getDetailAddress());
                } else if (startParam.getDetailAddress() != null) {
                    LogUtil.e(startParam.getDetailAddress().getDetailAddress());
                }
            }
            if (endAGSelectParam != null) {
                endParam = endAGSelectParam;
                AGEditText endWidget = (AGEditText) mFormPresenter.getWidget("endAddress_zdmc").getView();
                // 如果没有填写终点地址，则用地图选点的终点address当做默认值
                if (endParam.getDetailAddress() != null && "".equals(endWidget.getValue())) {
                    mFormPresenter.setWidgetValue("endAddress_zdmc",
                            endAGSelectParam.getDetailAddress().getDetailAddress());
                }
            }
            if(sectionLength!=null){
                // The drawn length is written to dlzc only while that field is visible. A hidden
                // field keeps its old value.
                if(mFormPresenter.getWidget("dlzc").isVisible()){
                    mFormPresenter.setWidgetValue("dlzc", sectionLength);
                }
            }
            // Shown after every redraw on this form, even if nothing was written to the widgets.
            ToastUtil.shortToast(getContext(), "当前道路已重新绘制!");
        }
        else if(mFormCode.equals("FROM_ROADFACILITY_INFO")){

        }
        else if(mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")){
            //记录起点终点
            startParam=startAGSelectParam;
            // On the section form, both points are overwritten even when null, unlike the
            // base-info branch.
            endParam=endAGSelectParam;

            // Rebuilds the section view from the manager's current list before the new length is
            // recorded.
            changeSectionFragment(RoadFacilityManager.getInstance().getRoadSectionInfoBeanList());

            if(sectionLength!=null){
                // A null length keeps the previously stored sectionLength. The widget is updated
                // only while it is visible.
                this.sectionLength=sectionLength;
                if(mFormPresenter.getWidget("sectionLength").isVisible()){
                    mFormPresenter.setWidgetValue("sectionLength",sectionLength);
                }
            }
        }
    }
}
