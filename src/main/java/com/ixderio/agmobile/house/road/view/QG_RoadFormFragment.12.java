package com.ixderio.agmobile.house.road.view;

import android.view.View;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.house.road.moudle.RoadSectionInfoBean;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Validates the road forms and returns non-blocking tips. Any exception inside a form branch is
 * logged and ends that branch with the tips gathered so far, but the trailing ld() step still
 * runs.
 */
public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener{

    private List<RoadSectionInfoBean> roadSectionInfoBeanList;
    private String htkStatus;

    @Override
    public ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        ArrayList<WidgetTipsBean> widgetTipsBeanList = new ArrayList<>();
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO")) {
            try {
                BaseFormWidget dczcWG = mFormPresenter.getWidget("dczc");
                double dczcValue = Double.parseDouble(dczcWG.getValue().toString());
                // Flags a total length more than ten times away from the computed value. With
                // getDlzc() = 100, the accepted range is 10..1000. The lower bound applies only
                // while the widget is visible; the upper bound always applies. An empty value
                // fails to parse and is silently skipped.
                if ((dczcWG.isVisible() && dczcValue * 10 < RoadFacilityManager.getInstance().getDlzc()) || dczcValue > RoadFacilityManager.getInstance().getDlzc() * 10) {
                    widgetTipsBeanList.add(new WidgetTipsBean(0, dczcWG, "道路总长","填写值与系统自动计算数值相差较大"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO") || mFormCode.equals("FROM_ROADSECTION_INFO")) {
            try {
                // With several sections in the fragment form, the per-field checks are skipped.
                // Only the ld() tips are returned, and the early return keeps ld() from running a
                // second time at the end. If the list is null, size() throws here, and the outer
                // catch leaves only the final ld() step.
                if (mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO") && roadSectionInfoBeanList.size() > 1) {
                    if ("0".equals(htkStatus)) {
                        try {
                            List<WidgetTipsBean> tipsList = ld();
                            widgetTipsBeanList.addAll(tipsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return widgetTipsBeanList;
                }
                // Empty numeric fields below read as 0. Non-numeric text throws, and every later
                // check in this branch, including the auxiliary road, is skipped.
                BaseFormWidget lfxsWidget = mFormPresenter.getWidget("lfxs");
                BaseFormWidget ysfllmkdWidget = mFormPresenter.getWidget("ysfllmkd");// 整段内最窄路幅宽度(m)
                BaseFormWidget esflzcWidget = mFormPresenter.getWidget("esflzc");// 整段内最窄路幅左侧(m)
                BaseFormWidget esflycWidget = mFormPresenter.getWidget("esflyc");// 整段内最窄路幅右侧(m)
                BaseFormWidget jdcdsWidget = mFormPresenter.getWidget("jdcds");
                BaseFormWidget zzjdcdkdWidget = mFormPresenter.getWidget("zzjdcdkd");// 整段内最窄机动车道宽度(m)
                BaseFormWidget qtzzjdcdkdWidget = mFormPresenter.getWidget("qtzzjdcdkd");// 整段内其他最窄机动车道宽度(m)
                BaseFormWidget zzfjdcdkdWidget = mFormPresenter.getWidget("zzfjdcdkd");// 整段内最窄非机动车道宽度(m)
                BaseFormWidget zzrxdkdWidget = mFormPresenter.getWidget("zzrxdkd");// 整段内最窄人行道宽度(m)
                BaseFormWidget minHxkdWidget = mFormPresenter.getWidget("minHxkd");// 最小红线宽度(m)
                BaseFormWidget photoswidget = mFormPresenter.getWidget("photos");// 路段图片
                AGImagePicker photosPicker = (AGImagePicker) photoswidget.getView();
                int photosSize = photosPicker.getValue().size();
                NewAGMultiCheck lfxsCheck = (NewAGMultiCheck) lfxsWidget.getView();
                String lfxsValue = lfxsCheck.getLabel();// 路幅形式
                // 整段内最窄路幅宽度(m)
                double ysfllmkdValue = Double.parseDouble(StringUtil.isNull(ysfllmkdWidget.getValue().toString()) ? "0" : ysfllmkdWidget.getValue().toString());
                // 整段内最窄路幅左侧(m)
                double esflzcValue = Double.parseDouble(StringUtil.isNull(esflzcWidget.getValue().toString()) ? "0" : esflzcWidget.getValue().toString());
                // 整段内最窄路幅右侧(m)
                double esflycValue = Double.parseDouble(StringUtil.isNull(esflycWidget.getValue().toString()) ? "0" : esflycWidget.getValue().toString());
                // 机动车道数
                double jdcdsValue = Double.parseDouble(StringUtil.isNull(jdcdsWidget.getValue().toString()) ? "0" : jdcdsWidget.getValue().toString());
                NewAGMultiCheck zzjdcdkdWidgetView = (NewAGMultiCheck) zzjdcdkdWidget.getView();
                // 整段内最窄机动车道宽度(m)选项
                String zzjdcdkdValue = zzjdcdkdWidgetView.getLabel();
                // 整段内其他最窄机动车道宽度(m)
                double qtzzjdcdkdValue = Double.parseDouble(StringUtil.isNull(qtzzjdcdkdWidget.getValue().toString()) ? "0" : qtzzjdcdkdWidget.getValue().toString());
                // 整段内最窄非机动车道宽度(m)
                double zzfjdcdkdValue = Double.parseDouble(StringUtil.isNull(zzfjdcdkdWidget.getValue().toString()) ? "0" : zzfjdcdkdWidget.getValue().toString());
                // 整段内最窄人行道宽度(m)
                double zzrxdkdValue = Double.parseDouble(StringUtil.isNull(zzrxdkdWidget.getValue().toString()) ? "0" : zzrxdkdWidget.getValue().toString());
                // 最小红线宽度(m)
                String minHxkdValue = minHxkdWidget.getValue().toString();

                // Only 9 to 20 lanes get a tip. Counts above 20 pass this check.
                if (jdcdsValue > 8 && jdcdsValue <= 20) {
                    widgetTipsBeanList.add(new WidgetTipsBean(1, jdcdsWidget, "机动车道数", "机动车道数超过8车道"));
                }

                // The lane-width option label overrides the typed "other" width. "3.5m" gives 3.5.
                // A label without "m" keeps the typed value, and an empty label forces 0, which
                // disables every width and red-line check below.
                if (StringUtil.isNotNull(zzjdcdkdValue)) {
                    if (zzjdcdkdValue.contains("m")) {
                        String[] array = zzjdcdkdValue.split("m");
                        if (array.length > 0) {
                            qtzzjdcdkdValue = Double.parseDouble(array[0]);//2.7m
                        } else {
                            qtzzjdcdkdValue = 0.0;
                        }
                    }
                } else {
                    qtzzjdcdkdValue = 0.0;
                }

                if (StringUtil.isNotNull(lfxsValue) && qtzzjdcdkdValue > 0) {// 当最窄机动车道有值且路幅形式有值时
                    // For these forms the left and right widths replace the single road width, so
                    // the typed total is ignored in both width checks.
                    if (StringUtil.isTwoStringEqual(lfxsValue, "两幅路") || StringUtil.isTwoStringEqual(lfxsValue, "四幅路")) {// 双幅路左幅宽度 = 路幅宽度左侧+路幅宽度右侧
                        ysfllmkdValue = esflzcValue + esflycValue;
                    }

                    //整段内路幅宽度<机动车道数*最窄机动车道宽度
                    if (ysfllmkdValue < jdcdsValue * qtzzjdcdkdValue) {
                        if (StringUtil.isTwoStringEqual(lfxsValue, "两幅路") || StringUtil.isTwoStringEqual(lfxsValue, "四幅路")) {
                            widgetTipsBeanList.add(new WidgetTipsBean(1, esflzcWidget, "路面宽度、机动车道宽度", "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度"));
                        } else {
                            widgetTipsBeanList.add(new WidgetTipsBean(1, ysfllmkdWidget, "路面宽度、机动车道宽度", "路面宽度<机动车道数*最窄机动车道宽度"));
                        }
                    }
                    // Upper bound example: 3 lanes × 3.5 + 2 × 2.5 = 15.5, and × 1.2 = 18.6. A
                    // road width of 20 gets a tip.
                    if ((jdcdsValue * qtzzjdcdkdValue + zzfjdcdkdValue * 2) * 1.2 < ysfllmkdValue) {
                        if (StringUtil.isTwoStringEqual(lfxsValue, "两幅路") || StringUtil.isTwoStringEqual(lfxsValue, "四幅路")) {
                            widgetTipsBeanList.add(new WidgetTipsBean(1, esflzcWidget, "路面宽度、机动车道宽度", "路面宽度左侧+右侧>(机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2)*120%"));
                        } else {
                            widgetTipsBeanList.add(new WidgetTipsBean(1, ysfllmkdWidget, "路面宽度、机动车道宽度", "路面宽度>(机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2)*120%"));
                        }
                    }
                }

                if (qtzzjdcdkdValue > 0 && StringUtil.isNotNull(minHxkdValue)) {
                    boolean xdkdFlag = false;
                    // A limit of -1 keeps trailing empty fields, so "20," yields ["20", ""] and
                    // the max check below is just skipped.
                    String[] array = minHxkdValue.split(",", -1);
                    if (StringUtil.isNotNull(array[0])) {
                        double xdkdDouble = Double.parseDouble(array[0]);
                        // Example: 2 × 3.5 + 2 × 2.5 + 2 × 3 = 18. A minimum red-line width of 15
                        // gets a tip, and one of 20 does not.
                        if (qtzzjdcdkdValue * jdcdsValue + zzfjdcdkdValue * 2 + zzrxdkdValue * 2 > xdkdDouble) {
                            widgetTipsBeanList.add(new WidgetTipsBean(1, minHxkdWidget, "车道宽度、人行道宽度、红线宽度", "机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2+最窄人行道宽度*2的值，超过红线宽度的最小值"));
                        }
                        // A minimum that is not a multiple of 5 (for example 32) is only reported
                        // together with the max check, so it produces no tip when the max is
                        // empty.
                        if (xdkdDouble % 5 != 0) {
                            xdkdFlag = true;
                        }
                    }

                    // One shared tip covers both bounds, even when only the minimum is off.
                    if (StringUtil.isNotNull(array[1])) {
                        double xdkdZDouble = Double.parseDouble(array[1]);
                        if (xdkdZDouble % 5 != 0 || xdkdFlag)
                            widgetTipsBeanList.add(new WidgetTipsBean(1, minHxkdWidget, "红线宽度", "红线宽度最小值或最大值不是5的倍数"));
                    }
                }

                if (photosSize <= 0) {
                    widgetTipsBeanList.add(new WidgetTipsBean(1, photoswidget, "现场照片", "未上传"));
                }

                BaseFormWidget dldjWidgetView = mFormPresenter.getWidget("dldj");//道路等级
                NewAGMultiCheck dldjRadioGroup = (NewAGMultiCheck) dldjWidgetView.getView();
                BaseFormWidget bhfzdlbsWidgetView = mFormPresenter.getWidget("bhfzdlbs");
                NewAGMultiCheck bhfzdlbsRadioGroup = (NewAGMultiCheck) bhfzdlbsWidgetView.getView();

                // The auxiliary-road fields (suffix _unmainroad) are checked only for an
                // expressway with the branch flag set to "是". The checks mirror the main-road ones
                // above.
                if ("快速路".equals(dldjRadioGroup.getLabel()) && "是".equals(bhfzdlbsRadioGroup.getLabel())) {//道路等级为“快速路”且分支道路标识为“是”
                    //以下辅路字段判断
                    BaseFormWidget lfxsW = mFormPresenter.getWidget("lfxs_unmainroad");
                    BaseFormWidget ysfllmkdW = mFormPresenter.getWidget("ysfllmkd_unmainroad");// 整段内最窄路幅宽度(m)
                    BaseFormWidget esflzcW = mFormPresenter.getWidget("esflzc_unmainroad");// 整段内最窄路幅左侧(m)
                    BaseFormWidget esflycW = mFormPresenter.getWidget("esflyc_unmainroad");// 整段内最窄路幅右侧(m)
                    BaseFormWidget jdcdsW = mFormPresenter.getWidget("jdcds_unmainroad");
                    BaseFormWidget zzjdcdkdW = mFormPresenter.getWidget("zzjdcdkd_unmainroad");// 整段内最窄机动车道宽度(m)
                    BaseFormWidget qtzzjdcdkdW = mFormPresenter.getWidget("qtzzjdcdkd_unmainroad");// 整段内其他最窄机动车道宽度(m)
                    BaseFormWidget zzfjdcdkdW = mFormPresenter.getWidget("zzfjdcdkd_unmainroad");// 整段内最窄非机动车道宽度(m)
                    BaseFormWidget zzrxdkdW = mFormPresenter.getWidget("zzrxdkd_unmainroad");// 整段内最窄人行道宽度(m)
                    BaseFormWidget xdkdW = mFormPresenter.getWidget("minHxkd_unmainroad");// 最小红线宽度(m)
                    BaseFormWidget photosW = mFormPresenter.getWidget("photos_unmainroad");// 路段图片


                    AGImagePicker fluWidgetView = (AGImagePicker) photosW.getView();
                    int fphotosSize = fluWidgetView.getValue().size();
                    NewAGMultiCheck lfxsewWidgetView = (NewAGMultiCheck) lfxsW.getView();
                    String flfxsValue = lfxsewWidgetView.getLabel();// 路幅形式
                    // 整段内最窄路幅宽度(m)
                    double fysfllmkdValue = Double.parseDouble(StringUtil.isNull(ysfllmkdW.getValue().toString()) ? "0" : ysfllmkdW.getValue().toString());
                    // 整段内最窄路幅左侧(m)
                    double fesflzcValue = Double.parseDouble(StringUtil.isNull(esflzcW.getValue().toString()) ? "0" : esflzcW.getValue().toString());
                    // 整段内最窄路幅右侧(m)
                    double fesflycValue = Double.parseDouble(StringUtil.isNull(esflycW.getValue().toString()) ? "0" : esflycW.getValue().toString());
                    // 机动车道数
                    double fjdcdsValue = Double.parseDouble(StringUtil.isNull(jdcdsW.getValue().toString()) ? "0" : jdcdsW.getValue().toString());
                    NewAGMultiCheck fzzjdcdkdWidgetView = (NewAGMultiCheck) zzjdcdkdW.getView();
                    // 整段内最窄机动车道宽度(m)选项
                    String fzzjdcdkdValue = fzzjdcdkdWidgetView.getLabel();
                    // 整段内其他最窄机动车道宽度(m)
                    double fqtzzjdcdkdValue = Double.parseDouble(StringUtil.isNull(qtzzjdcdkdW.getValue().toString()) ? "0" : qtzzjdcdkdW.getValue().toString());
                    // 整段内最窄非机动车道宽度(m)
                    double fzzfjdcdkdValue = Double.parseDouble(StringUtil.isNull(zzfjdcdkdW.getValue().toString()) ? "0" : zzfjdcdkdW.getValue().toString());
                    // 整段内最窄人行道宽度(m)
                    double fzzrxdkdValue = Double.parseDouble(StringUtil.isNull(zzrxdkdW.getValue().toString()) ? "0" : zzrxdkdW.getValue().toString());
                    // 最小红线宽度(m)
                    String fminHxkdValue = xdkdW.getValue().toString();

                    if (fjdcdsValue > 8 && fjdcdsValue <= 20) {
                        widgetTipsBeanList.add(new WidgetTipsBean(1, jdcdsW, "辅路:机动车道数", "机动车道数超过8车道"));
                    }

                    // Same rule as the main road: the option label overrides the typed width, and
                    // an empty label disables the checks that follow.
                    if (StringUtil.isNotNull(fzzjdcdkdValue)) {
                        if (fzzjdcdkdValue.contains("m")) {
                            String[] array = fzzjdcdkdValue.split("m");
                            if (array.length > 0) {
                                fqtzzjdcdkdValue = Double.parseDouble(array[0]);//2.7m
                            } else {
                                fqtzzjdcdkdValue = 0.0;
                            }
                        }
                    } else {
                        fqtzzjdcdkdValue = 0.0;
                    }

                    if (StringUtil.isNotNull(flfxsValue) && fqtzzjdcdkdValue > 0) {// 当最窄机动车道有值且路幅形式有值时
                        if (StringUtil.isTwoStringEqual(flfxsValue, "两幅路") || StringUtil.isTwoStringEqual(flfxsValue, "四幅路")) {// 双幅路左幅宽度 = 路幅宽度左侧+路幅宽度右侧
                            fysfllmkdValue = fesflzcValue + fesflycValue;
                        }
                        //整段内路幅宽度<机动车道数*最窄机动车道宽度
                        if (fysfllmkdValue < fjdcdsValue * fqtzzjdcdkdValue) {
                            // Both tips of this check are anchored to the lane-count widget, not
                            // the width widgets.
                            if (StringUtil.isTwoStringEqual(flfxsValue, "两幅路") || StringUtil.isTwoStringEqual(flfxsValue, "四幅路")) {
                                widgetTipsBeanList.add(new WidgetTipsBean(1, jdcdsW, "辅路:路面宽度、机动车道宽度", "路面宽度左侧+右侧<机动车道数*最窄机动车道宽度"));
                            } else {
                                widgetTipsBeanList.add(new WidgetTipsBean(1, jdcdsW, "辅路:路面宽度、机动车道宽度", "路面宽度<机动车道数*最窄机动车道宽度"));
                            }
                        }
                        if ((fjdcdsValue * fqtzzjdcdkdValue + fzzfjdcdkdValue * 2) * 1.2 < fysfllmkdValue) {
                            if (StringUtil.isTwoStringEqual(flfxsValue, "两幅路") || StringUtil.isTwoStringEqual(flfxsValue, "四幅路")) {
                                widgetTipsBeanList.add(new WidgetTipsBean(1, esflzcW, "路面宽度、机动车道宽度", "路面宽度左侧+右侧>(机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2)*120%"));
                            } else {
                                widgetTipsBeanList.add(new WidgetTipsBean(1, ysfllmkdW, "路面宽度、机动车道宽度", "路面宽度>(机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2)*120%"));
                            }
                        }
                    }

                    if (fqtzzjdcdkdValue > 0 && StringUtil.isNotNull(fminHxkdValue)) {
                        boolean xdkdFlag = false;
                        // Same "min,max" split as the main road. Each value is counted in metres
                        // and checked against multiples of 5.
                        String[] array = fminHxkdValue.split(",", -1);
                        if (StringUtil.isNotNull(array[0])) {
                            double xdkdDouble = Double.parseDouble(array[0]);
                            if (fqtzzjdcdkdValue * fjdcdsValue + fzzfjdcdkdValue * 2 + fzzrxdkdValue * 2 > xdkdDouble) {
                                widgetTipsBeanList.add(new WidgetTipsBean(1, xdkdW, "辅路:车道宽度、人行道宽度、红线宽度", "机动车道数*最窄机动车道宽度+最窄非机动车道宽度*2+最窄人行道宽度*2的值，超过红线宽度的最小值"));
                            }
                            if (xdkdDouble % 5 != 0) {
                                xdkdFlag = true;
                            }
                        }

                        if (StringUtil.isNotNull(array[1])) {
                            double xdkdZDouble = Double.parseDouble(array[1]);
                            if (xdkdZDouble % 5 != 0 || xdkdFlag)
                                widgetTipsBeanList.add(new WidgetTipsBean(1, xdkdW, "红线宽度(米)", "红线宽度最小值或最大值不是5的倍数"));
                        }
                    }

                    if (fphotosSize <= 0) {
                        widgetTipsBeanList.add(new WidgetTipsBean(1, photosW, "辅路:现场照片", "未上传"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every form code, after the field checks and even if they threw. ld() failures
        // are logged and add no tips.
        if ("0".equals(htkStatus)) {
            try {
                List<WidgetTipsBean> tipsList = ld();
                widgetTipsBeanList.addAll(tipsList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return widgetTipsBeanList;
    }

    /**
     * Only the base-info form scrolls to a tip's widget. The other form codes leave the scroll
     * position unchanged.
     */
    @Override
    public void scrollTo(BaseFormWidget widget) {
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO") && widget != null) {
            // getTop() is relative to the widget's parent, so this lands correctly only when the
            // view is a direct child of the scroll content.
            mScrollView.scrollTo(0, widget.getView().getTop());
        }
    }

    @Override
    public void scrollTo(View view) {
        if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO") && view != null) {
            mScrollView.scrollTo(0, view.getTop());
        }
    }
}
