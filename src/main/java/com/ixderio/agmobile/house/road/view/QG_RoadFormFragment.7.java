package com.ixderio.agmobile.house.road.view;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheck;
import com.ixderio.agmobile.common.view.widget.WEUIButton;
import com.ixderio.agmobile.house.utils.CheckResultDialog;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 道路表单Fragment。
 */
public class QG_RoadFormFragment extends BaseRoadFormFragment implements WidgetListener {

    private int helpState;
    private int roadType;
    private boolean drawLocked;
    private AGSelectParam endParam;

    // 设施类型变化时清除已绘制的图形，并恢复绘制按钮文字
    private void resetDrawState(int targetType) {
        // While drawLocked is set, type changes neither clear endParam nor reset the button text.
        // When the type is unchanged, the existing shape and endParam are kept.
        if (drawLocked) {
            return;
        }
        if (roadType != targetType) {
            roadType = targetType;
            endParam = null;
            WEUIButton rdBtn = (WEUIButton) mFormPresenter.getWidget("map_btn").getButton();
            rdBtn.setText("绘制设施空间图形");
        }
    }
    private void showFacilityHelp(boolean showZyzct){
            // helpState records which help text was shown last, so repeated events with the same
            // selection do not reopen it. It starts at 0, so showFacilityHelp(false) shows nothing
            // until the true case has been shown once.
            if (helpState != 1 && showZyzct) {
                HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getRoadFacilitlyHelp(showZyzct));
                helpState = 1;
            } else if (helpState != 0 && !showZyzct) {
                HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getRoadFacilitlyHelp(showZyzct));
                helpState = 0;
            }
    }
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object extra, boolean fromUserInput) {
        String code = widget.getElement().getElementCode();
        // Only this form reacts to the facility-type, category and yh fields. The road forms below
        // handle their own field codes.
        if ("FROM_ADDROADFACILITY_INFO".equals(mFormCode)) {
            AGMultiCheck jgxsWidget = (AGMultiCheck) mFormPresenter.getWidget("jgxs").getView();
            if ("zycztlb".equals(code)) {
                // Every facility-category change first hides the optional fields and clears
                // qtzycztlb. Each branch below then turns on only the widgets its category needs.
                mFormPresenter.getWidget("isfl").setVisible(false);
                mFormPresenter.getWidget("hdhcdsl").setVisible(false);
                mFormPresenter.getWidget("qtzycztlb").setVisible(false);
                mFormPresenter.getWidget("qtzycztlb").setValue("");
                mFormPresenter.getWidget("jgxs").setVisible(true);
                mFormPresenter.getWidget("yh").setVisible(false);
                // Any value containing "以上" lands here except culverts, so "4m以上涵洞" falls through
                // to the next branch. Reordering these tests would change which facility types
                // reach which branch.
                if (value.toString().contains("以上") && !value.toString().contains("涵洞")) {
                    mFormPresenter.getWidget("wzmc").setVisible(true);
                    mFormPresenter.getWidget("yh").setVisible(true);
                    // jgxs is refilled from a different dictionary for each category, so earlier
                    // options do not carry over.
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems("road_luji_jgxs"));
                    resetDrawState(2);
                } else if ("桥梁".equals(value.toString()) || "4m以上涵洞".equals(value.toString())) {
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    mFormPresenter.getWidget("jgxs").setVisible(false);
                    // Bridges and culverts share widget visibility but use different drawing
                    // types.
                    if ("桥梁".equals(value.toString())) {
                        resetDrawState(2);
                    } else {
                        resetDrawState(1);
                    }
                } else if ("环岛".equals(value.toString())) {
                    mFormPresenter.getWidget("hdhcdsl").setVisible(true);
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    mFormPresenter.getWidget("jgxs").setVisible(false);
                    resetDrawState(0);
                } else if ("隧道".equals(value.toString())) {
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems(("road_sd_jgxs")));
                    mFormPresenter.getWidget("hdhcdsl").setVisible(true);
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    // hdhcdsl is cleared whenever it is shown for 隧道, so a value entered under
                    // another category does not carry over.
                    mFormPresenter.getWidget("hdhcdsl").setValue("");
                    resetDrawState(2);
                } else if ("高架".equals(value.toString())) {
                    mFormPresenter.getWidget("jgxs").setVisible(false);
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    mFormPresenter.getWidget("isfl").setVisible(true);
                    resetDrawState(1);
                } else if ("立交".equals(value.toString())) {
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems(("road_lj_jgxs")));
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    resetDrawState(1);
                } else if ("交叉口".equals(value.toString())) {
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems(("road_jck_jgxs")));
                    mFormPresenter.getWidget("wzmc").setVisible(false);
                    resetDrawState(1);
                } else if ("其他重要地".equals(value.toString())) {
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems(("road_sc_kklb")));
                    mFormPresenter.getWidget("wzmc").setVisible(true);
                    mFormPresenter.getWidget("qtzycztlb").setVisible(true);
                    resetDrawState(0);
                } else {
                    mFormPresenter.getWidget("jgxs").initData(mFormPresenter.getDictItemsOrTreeItems(("road_sc_kklb")));
                    mFormPresenter.getWidget("wzmc").setVisible(true);
                    resetDrawState(0);
                }
            } else if ("sslx".equals(code)) {
                AGMultiCheck zycztlbWidget = (AGMultiCheck) mFormPresenter.getWidget("zycztlb").getView();
                mFormPresenter.getWidget("isfl").setVisible(false);
                // Switching the facility type relabels and refills the category list and relabels
                // jgxs. Only "沿线设施" also resets the drawing type to 0; "重要承灾体" leaves it to be set
                // when a category is chosen.
                if ("重要承灾体".equals(value.toString())) {
                    showFacilityHelp(true);
                    zycztlbWidget.setTextViewName("重要承灾体类别");
                    mFormPresenter.getWidget("zycztlb").initData(mFormPresenter.getDictItemsOrTreeItems("road_zyczt"));
                    jgxsWidget.setTextViewName("结构形式");
                }else if("沿线设施".equals(value.toString())){
                    showFacilityHelp(false);
                    zycztlbWidget.setTextViewName("沿线设施类别");
                    mFormPresenter.getWidget("zycztlb").initData(mFormPresenter.getDictItemsOrTreeItems("road_yxss"));
                    resetDrawState(0);
                    jgxsWidget.setTextViewName("开口类别");
                }
            } else if ("yh".equals(code)) {
                NewAGMultiCheck yh = (NewAGMultiCheck) mFormPresenter.getWidget("yh").getView();
                // "无" is exclusive. Picking it replaces the selection with just "无" and closes the
                // popup. Picking another item while "无" is selected drops "无" and keeps only the
                // item in value.
                if (yh != null && "无".equals(value.toString())) {
                    ArrayList<String> selected = new ArrayList<>();
                    selected.add("无");
                    yh.getPopuWindow().setSelectedItems(selected);
                    yh.getPopuWindow().dismiss();
                } else if (yh != null && yh.getPopuWindow().getSelectedItems().contains("无")) {
                    yh.getPopuWindow().clearSelection();
                    ArrayList<String> selected = new ArrayList<>();
                    selected.add(value.toString());
                    yh.getPopuWindow().setSelectedItems(selected);
                }
            }
        } else if (mFormCode.equals("QG_FROM_ROADBASEINFO_INFO") || mFormCode.equals("FROM_ROADSECTION_INFO") || mFormCode.equals("FROM_ROAD_SECTION_FRAGMENT_INFO")) {

            if ("jsdwyw".equals(code)) {
                // An empty answer or "无法查明" hides the unit name and also clears it, so a hidden
                // field does not keep an earlier entry.
                if (StringUtil.isNull(value.toString()) || "无法查明".equals(value.toString())) {
                    mFormPresenter.getWidget("jsdw").setVisible(false);
                    mFormPresenter.getWidget("jsdw").setValue("");
                } else {
                    mFormPresenter.getWidget("jsdw").setVisible(true);
                }
            }

            if ("jsdwyw_unmainroad".equals(code)) {
                if (StringUtil.isNull(value.toString()) || "无法查明".equals(value.toString())) {
                    mFormPresenter.getWidget("jsdw_unmainroad").setVisible(false);
                    mFormPresenter.getWidget("jsdw_unmainroad").setValue("");
                } else {
                    mFormPresenter.getWidget("jsdw_unmainroad").setVisible(true);
                }
            }

            if ("sjdwyw".equals(code)) {
                if (StringUtil.isNull(value.toString()) || "无法查明".equals(value.toString())) {
                    mFormPresenter.getWidget("sjdw").setVisible(false);
                    mFormPresenter.getWidget("sjdw").setValue("");
                } else {
                    mFormPresenter.getWidget("sjdw").setVisible(true);
                }
            }
            if ("sjdwyw_unmainroad".equals(code)) {
                if (StringUtil.isNull(value.toString()) || "无法查明".equals(value.toString())) {
                    mFormPresenter.getWidget("sjdw_unmainroad").setVisible(false);
                    mFormPresenter.getWidget("sjdw_unmainroad").setValue("");
                } else {
                    mFormPresenter.getWidget("sjdw_unmainroad").setVisible(true);
                }
            }

            // Non-base forms prefetch the main qydzgz widget. The qydzgz branch below replaces it
            // with whichever of the two widgets raised the event.
            NewAGMultiCheck multiCheck = null;
            if(!mFormCode.equals("QG_FROM_ROADBASEINFO_INFO"))
                multiCheck = (NewAGMultiCheck) mFormPresenter.getWidget("qydzgz").getView();

            // 主辅路类型，"2" 表示辅路
            String highRoadType = "1";
            // String.valueOf turns a null widget value into the text "null", which never equals
            // "2".
            if(null != mFormPresenter.getWidget("highRoadType")) {
                highRoadType = String.valueOf(mFormPresenter.getWidget("highRoadType").getValue());
            }

            // 道路等级
            if ("dldj".equals(code)) {
                // A grade change always returns to the main-road layout first. The side-road
                // fields appear again only through bhfzdlbs and highRoadType.
                setUnMainRoadWidgetsVisible(false);
                applySectionVisibility(true);

                if ("其他".equals(value.toString())) {
                    mFormPresenter.getWidget("qtdldj").setVisible(true);
                } else {
                    mFormPresenter.getWidget("qtdldj").setVisible(false);
                    mFormPresenter.getWidget("qtdldj").setValue("");
                }
                // 快速路时显示主辅路选择项
                if ("快速路".equals(value.toString())) {
                    mFormPresenter.getWidget("bhfzdlbs").setVisible(true);
                } else {
                    mFormPresenter.getWidget("bhfzdlbs").setVisible(false);
                    mFormPresenter.getWidget("bhfzdlbs").setValue("");
                    setUnMainRoadWidgetsVisible(false);
                    applySectionVisibility(true);

                    mFormPresenter.getWidget("highRoadType").setVisible(false);
                    // Resetting to "1" keeps the stored type consistent with the hidden selector
                    // for every grade other than 快速路.
                    mFormPresenter.getWidget("highRoadType").setValue("1");
                }
            } else if ("bhfzdlbs".equals(code)){

                if ("是".equals(value.toString())) {
                    mFormPresenter.getWidget("highRoadType").setVisible(true);
                } else {
                    setUnMainRoadWidgetsVisible(false);
                    applySectionVisibility(true);
                    mFormPresenter.getWidget("highRoadType").setVisible(false);
                    // highRoadType is reset to "1" along with hiding it, so the _unmainroad
                    // handlers stop acting on the hidden side-road fields.
                    mFormPresenter.getWidget("highRoadType").setValue("1");

                }
            } else if ("highRoadType".equals(code)){
                if ("主路".equals(value.toString())) {
                    setUnMainRoadWidgetsVisible(false);

                    applySectionVisibility(true);
                } else if ("辅路".equals(value.toString())) {
                    setUnMainRoadWidgetsVisible(true);
                    applySectionVisibility(false);
                }
            } else if ("zzjdcdkd".equals(code)) {
                if ("其他".equals(value.toString())) {
                    mFormPresenter.getWidget("qtzzjdcdkd").setVisible(true);
                } else {
                    mFormPresenter.getWidget("qtzzjdcdkd").setVisible(false);
                    mFormPresenter.getWidget("qtzzjdcdkd").setValue("");
                }
            } else if ("zzjdcdkd_unmainroad".equals(code)) {
                // The _unmainroad handlers act only when highRoadType reads "2". With the widget
                // absent, highRoadType stays "1" and these changes are ignored.
                if ("2".equals(highRoadType)) {
                    if ("其他".equals(value.toString())) {
                        mFormPresenter.getWidget("qtzzjdcdkd_unmainroad").setVisible(true);
                    } else {
                        mFormPresenter.getWidget("qtzzjdcdkd_unmainroad").setVisible(false);
                        mFormPresenter.getWidget("qtzzjdcdkd_unmainroad").setValue("");
                    }
                }
            } else if ("sfjfhx".equals(code)) {
                // Only a user choice of "是" forces the width to "0" and locks it. A programmatic
                // change, including loading "是", takes the else branch, which in form states 1 and
                // 2 re-enables the field and clears it.
                if ("是".equals(value.toString()) && fromUserInput) {
                    mFormPresenter.getWidget("zzfjdcdkd").setValue("0");
                    mFormPresenter.getWidget("zzfjdcdkd").setEnable(false);
                } else {
                    if (mFormState == 1 || mFormState == 2) {
                        mFormPresenter.getWidget("zzfjdcdkd").setEnable(true);
                        mFormPresenter.getWidget("zzfjdcdkd").setValue("");
                    }
                }
            } else if ("sfjfhx_unmainroad".equals(code)) {
                if ("2".equals(highRoadType)) {
                    if ("是".equals(value.toString()) && fromUserInput) {
                        mFormPresenter.getWidget("zzfjdcdkd_unmainroad").setValue("0");
                        mFormPresenter.getWidget("zzfjdcdkd_unmainroad").setEnable(false);
                    } else {
                        if (mFormState == 1 || mFormState == 2) {
                            mFormPresenter.getWidget("zzfjdcdkd_unmainroad").setEnable(true);
                            mFormPresenter.getWidget("zzfjdcdkd_unmainroad").setValue("");
                        }
                    }
                }
            } else if ("zjycdzx".equals(code)) {
                if ("无".equals(value.toString())) {
                    mFormPresenter.getWidget("zjycdzxsj").setVisible(false);
                } else {
                    mFormPresenter.getWidget("zjycdzxsj").setVisible(true);
                }
            } else if ("zjycdzx_unmainroad".equals(code)) {
                if ("2".equals(highRoadType)) {
                    if ("无".equals(value.toString())) {
                        mFormPresenter.getWidget("zjycdzxsj_unmainroad").setVisible(false);
                    } else {
                        mFormPresenter.getWidget("zjycdzxsj_unmainroad").setVisible(true);
                    }
                }
            } else if (code.contains("qydzgz")) {
                if ("qydzgz".equals(code)) {
                    multiCheck = (NewAGMultiCheck) mFormPresenter.getWidget("qydzgz").getView();
                } else if ("qydzgz_unmainroad".equals(code)) {
                    multiCheck = (NewAGMultiCheck) mFormPresenter.getWidget("qydzgz_unmainroad").getView();
                }
                if (multiCheck != null && "无".equals(value.toString())) {
                    ArrayList<String> selected = new ArrayList<>();
                    selected.add("无");
                    multiCheck.getPopuWindow().setSelectedItems(selected);
                    multiCheck.getPopuWindow().dismiss();
                } else if (multiCheck != null && multiCheck.getPopuWindow().getSelectedItems().contains("无")) {
                    multiCheck.getPopuWindow().clearSelection();
                    ArrayList<String> selected = new ArrayList<>();
                    selected.add(value.toString());
                    multiCheck.getPopuWindow().setSelectedItems(selected);
                }
            } else if ("xcdcqk".equals(code)) {
                NewAGMultiCheck xcdcqk = (NewAGMultiCheck) widget.getView();
                // The reason field follows the choice whenever it is user input. The blocking
                // dialog and the red tag are only produced while initFormData is true.
                if ("不需要调查".equals(value) && fromUserInput) {//选了不需要调查时显示不调查原因，并给出提示信息
                    mFormPresenter.getWidget("bxdcyy").setVisible(true);
                    if (initFormData) {
                        // The dialog cannot be cancelled. Its only button closes it through
                        // dismissDialog.
                        DialogUtil.MessageBoxCannotCancel(getActivity(), "提示", "您已选择不需要调查，所有调查指标将不保存。", (DialogInterface dialog, int which) -> dismissDialog(dialog, which));
                        xcdcqk.setRedtagText("您已选择不需要调查，所有调查指标将不保存。");
                    }
                } else {
                    mFormPresenter.getWidget("bxdcyy").setVisible(false);
                    if (initFormData) {
                        xcdcqk.setRedtagText("");
                    }
                }
            }
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void showSampleResultButton() {
        // Returns quietly when the fragment is no longer attached. Otherwise the host is cast to
        // RoadFormActivity.
        if(getActivity() == null){
            return;
        }
        final List mSampleResultHisList = ((RoadFormActivity)getActivity()).mSampleResultHisList;
        // The check-result button stays as it is when there is no result history.
        if(mSampleResultHisList == null || mSampleResultHisList.isEmpty()){
            return;
        }
        BaseFormWidget widget = mFormPresenter.getWidget("hcjg");
        widget.setVisible(true);
        widget.getButton().setEnabled(true);
        // The click handler holds the list read here, not one fetched at click time.
        widget.getButton().setOnClickListener((v) -> showCheckResults(mSampleResultHisList,v));
    }

    private void showCheckResults(List mSampleResultHisList, View view) {
        CheckResultDialog.showTipDialog(getActivity(),mSampleResultHisList);
    }
}
