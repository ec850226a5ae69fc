/*
 * Drives the form for recording a check conclusion against an earlier hazard survey. initArguments
 * reads the survey values from the overview bean and fills bzMap, which links each check field to
 * its remark field. setData caches the incoming check values, turns the deformation-part codes
 * into labels and passes the map to the base form, and onFormLoaded then fills the derived widgets
 * and a notice banner. onValueChange reacts to edits: it shows or clears remark fields, swaps the
 * detail dictionary when the conclusion changes, and warns when the judgment of the surveyor's
 * initial result contradicts the compared values. The conclusion is picked in
 * ConclusionSelectActivity and comes back through onActivityResult, while removed stored photos
 * collect in mDeleteIds for the caller.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.danger.view.DangerBaseFormFragment;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.view.AgRadioGroup;
import com.ixderio.common.common.view.ImageAndPdfFilePicker;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.remote.AgDictLocalDataSource;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 *     desc   : 核实结论
 * </pre>
 */
public class SampleConclusionFragment extends DangerBaseFormFragment implements WidgetListener {

    /**
     * Taken from the arguments in initArguments and possibly null; every read checks the bean and
     * its getYhpcInfo() first.
     */
    protected RenovationOverviewBean mDataBean;

    private String type;
    /**
     * 字段与其备注字段的对应
     */
    protected Map<String, String> bzMap = new HashMap<>();

    /**
     * Ids of stored photos the user removed in the picker, added by the remove listener set in
     * setFile; callers read, clear or replace the list through the three accessors below.
     */
    protected List<String> mDeleteIds = new ArrayList<>();

    /**
     * Check-side values cached by setData before the base form shows them. zjBxssbw keeps the raw
     * comma-joined codes because it is read before the label conversion; generateFormRecord writes
     * it back.
     */
    private String isPcrCpjg;
    private String zjBxssbw;
    private String isZjFwbxss;
    private String zjAqyhqk;

    /**
     * Survey-side values filled by initArguments only when the bean and its info exist, otherwise
     * left null; onValueChange compares them with the check-side fields above.
     */
    private String aqyhcp;//初步判断
    private String bxss;//受损情况
    private String bxssbw;//受损部位
    /**
     * Set by setData when the data holds any non-null isHisData; setAutoField then keeps isPcrCpjg
     * disabled.
     */
    private boolean hisDataLoaded = false;

    /**
     * The form state is written into the caller's bundle, which is changed in place and so must
     * not be null.
     */
    public static SampleConclusionFragment newInstance(int formState, Bundle args) {
        SampleConclusionFragment fragment = new SampleConclusionFragment();
        args.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        // Registering here lets onValueChange receive every later widget change, including those
        // made by the setup calls below.
        mFormPresenter.addWidgetListener(this);
        ((SampleConclusionActivity) getActivity()).onFormLoaded();
        //手动注入数据
        initMeasureWidgets();//整治
        // Each helper looks widgets up by code and skips any that the loaded form does not
        // contain.
        initAppraisalWidgets();//结构安全鉴定
        setUpHSJL();

        // When the form state is 3, every widget in the form view is disabled through
        // setAllWidgetEnable.
        if (mFormState == 3) {
            setAllWidgetEnable(false);
        }

        // The network-error view is reused as an orange notice banner: icon, text colour and
        // background are replaced, height is set to wrap content, and the text becomes a 12sp
        // reminder to record problems in the remarks and that some items may stay unchecked.
        view_net_error.setVisibility(View.VISIBLE);
        TextView view = view_net_error.findViewById(R.id.tv_error);
        ImageView imageView = view_net_error.findViewById(R.id.iv_error);
        imageView.setImageResource(R.drawable.ic_org_gth);
        view.setTextColor(getResources().getColor(R.color.com_yel_ea0));
        view_net_error.setBackgroundResource(R.drawable.common_shp_bg_org_1fa1);
        ViewGroup.LayoutParams layoutParams = view_net_error.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view_net_error.setLayoutParams(layoutParams);
        view.setTextSize(12);
        view.setText("对于核实中发现存在问题的，核实人员要在备注中记录详细的情况；因所处的排查整治阶段不同，部分信息在现场核实时无法确认，可不作核实。");
    }

    /**
     * 更改核实结论内容
     */
    protected void setUpHSJL() {
        // The hsjl widget is not edited in place; a click opens the selection activity, and
        // onActivityResult writes the choice back.
        final BaseFormWidget widget = mFormPresenter.getWidget("hsjl");
        if (widget != null) {
            widget.getView().setOnClickListener((v) -> openConclusionSelect(widget, v));
        }
    }

    /**
     * 打开核实结论选择框
     */
    private void openConclusionSelect(BaseFormWidget widget, View v) {
        // The current conclusion label and the current hsjlXq value are sent so the selection
        // screen can start from them.
        Intent intent = new Intent(getActivity(), ConclusionSelectActivity.class);
        intent.putExtra("EXTRA_FORM_STATE", mFormState);
        // The cast requires the hsjl view to be a NewAGMultiCheck; any other view type throws
        // ClassCastException.
        String hsjl = ((NewAGMultiCheck) widget.getView()).getLabel();
        String hsjlXqCode = getWidgetStringValue("hsjlXq");
        intent.putExtra("EXTRA_SAMPLE_CONCLUSIONSELECT", hsjl);
        intent.putExtra("EXTRA_SAMPLE_CONCLUSIONSELECT_VALUE", hsjlXqCode);
        // The request code and the extra keys must match those read in onActivityResult.
        startActivityForResult(intent, IntentConstant.GET_SAMPLE_CONCLUSION);
    }

    @Override
    public void setAutoField(List<String> autoFields) {
        super.setAutoField(autoFields);
        if (autoFields != null)
            for (String autoField : autoFields) {
                if (StringUtil.isTwoStringEqual(autoField, "isPcrCpjg")) {
                    //结构安全判定类型，判别
                    continue;
                }
                BaseFormWidget widget = mFormPresenter.getWidget(autoField);
                if (widget != null && widget.getView() != null && widget.getView() instanceof AgRadioGroup) {
                    ((AgRadioGroup) widget.getView()).hideUnSelectDictItem();
                }
            }
        //结构安全判定类型
        setWidgetEnable("isPcrCpjg", !hisDataLoaded);
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // getArguments() is read without a null check, which holds when the fragment comes from
        // newInstance.
        type = getArguments().getString("EXTRA_TYPE");
        mFormCode = "FORM_AUTO_CHECK_CONCLUSION";
        mDataBean = (RenovationOverviewBean) getArguments().getSerializable("EXTRA_OVERVIEW_BEAN");
        if (mDataBean != null && mDataBean.getYhpcInfo() != null) {
            // The HtkAqyhcp value takes precedence; getAqyhcp is used only when it is null.
            if (mDataBean.getYhpcInfo().getHtkAqyhcp() != null) {
                aqyhcp = mDataBean.getYhpcInfo().getHtkAqyhcp();
            } else {
                aqyhcp = mDataBean.getYhpcInfo().getAqyhcp();
            }
            bxss = mDataBean.getYhpcInfo().getBxss();
            bxssbw = mDataBean.getYhpcInfo().getBxssbw();
        }
        // Keys are widget codes and values are their remark widget codes; onValueChange uses this
        // map to show, hide or clear remarks.
        bzMap.put("isJyyt", "jyytBz");
        bzMap.put("isJglx", "jglxBz");
        bzMap.put("isGkjxx", "gkjxxBz");
        bzMap.put("isZjFwbxss", "zjFwbxssBz");
        bzMap.put("zjBxssbw", "zjBxssbwBz");
        bzMap.put("zjAqyhqk", "zjAqyhqkBz");
        bzMap.put("isPcrCpjg", "pcrCpjgBz");
        bzMap.put("isTzsy", "glcsYzyhBz");
        bzMap.put("isXzyt", "glcsYbyhBz");
        bzMap.put("isAqjdFhbz", "aqjdFhbzBz");
        bzMap.put("isAqjdJlzs", "aqjdJlzsBz");
        bzMap.put("isGccsSfzs", "isGccsSfzsBz");
        bzMap.put("isGlcsLsdw", "isGlcsLsdwBz");
        bzMap.put("isGccsXcaqyh", "isGccsXcaqyhBz");
        bzMap.put("ownerName", "ownerNameBz");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * 体现整治完成情况
     */
    private void initMeasureWidgets() {
        // isTbzzxx is locked and shows 是 when RegulateUtils.MEASURES_COMPLETE_LIST_NUM is above
        // zero, otherwise 否.
        BaseFormWidget istbzz = mFormPresenter.getWidget("isTbzzxx");
        boolean need = RegulateUtils.MEASURES_COMPLETE_LIST_NUM > 0;
        //更新其整治完成
        if (istbzz != null) {
            istbzz.setEnable(false);//不可编辑
            istbzz.setValue(need ? "是" : "否");
            // When zzshzt equals 2, isGccsXcaqyh becomes enabled and required together, both only
            // if need holds and the isTbzzxx value reads back as "1".
            if (mDataBean != null && mDataBean.getYhpcInfo() != null
                    && NumberUtils.isTwoEqual(mDataBean.getYhpcInfo().getZzshzt(), 2)) {
                setWidgetEnable("isGccsXcaqyh", need && istbzz.getValue().equals("1"));
                setWidgetRequired("isGccsXcaqyh", need && istbzz.getValue().equals("1"));
            }
        }
    }

    /**
     * 初始化鉴定组件
     */
    private void initAppraisalWidgets() {
        // isAqjd is set to 是 or 否 from RegulateUtils.APPRAISAL_COMPLETE_LIST_NUM, and the two
        // detail widgets are editable and marked required only when that count is above zero.
        BaseFormWidget jlzsis = mFormPresenter.getWidget("isAqjdJlzs");//结构安全鉴定
        BaseFormWidget fhbzis = mFormPresenter.getWidget("isAqjdFhbz");//结构安全鉴定
        BaseFormWidget zsjis = mFormPresenter.getWidget("isAqjd");//结构安全鉴定
        boolean need = RegulateUtils.APPRAISAL_COMPLETE_LIST_NUM > 0;
        if (zsjis != null) {
            zsjis.setValue(need ? "是" : "否");
        }
        if (jlzsis != null) {
            jlzsis.setEnable(need);//是否可编辑
            jlzsis.setRequiredVisiable(need);
        }
        if (fhbzis != null) {
            fhbzis.setEnable(need);
            fhbzis.setRequiredVisiable(need);
        }
    }

    @Override
    public void setData(Map<String, Object> data) {
        // onValueChange reads setDataMap to decide remark visibility for four fields and skips
        // that step while setDataMap is null.
        this.setDataMap = data;
        // These casts expect String values; any other type in the map throws ClassCastException.
        isPcrCpjg = (String) data.get("isPcrCpjg");
        isZjFwbxss = (String) data.get("isZjFwbxss");
        zjBxssbw = (String) data.get("zjBxssbw");
        zjAqyhqk = (String) data.get("zjAqyhqk");

        Object isHisData = data.get("isHisData");
        hisDataLoaded = isHisData != null;

        //变形损伤部位
        if (data.get("zjBxssbw") != null) {
            AgDictLocalDataSource localDataSource = new AgDictLocalDataSource();
            //将字典值转换为名称
            String[] zjbxssbw = ((String) data.get("zjBxssbw")).split(",");
            StringBuilder zjbxssbw_ = new StringBuilder();
            if (zjbxssbw.length > 0) {
                for (int i = 0; i < zjbxssbw.length; i++) {
                    String name = localDataSource.getLabelByParentTypeCodeAndValue("yhpc_hc_zj_bxssbw", zjbxssbw[i]);
                    if (StringUtil.isNotNull(name)) {
                        if (StringUtil.isTwoStringEqual("其他", name)) {
                            zjbxssbw_.append(name + "(" + ((String) data.get("zjBxssbwQt")) + ")");
                        } else {
                            zjbxssbw_.append(name);
                        }
                        if (i != zjbxssbw.length - 1) {
                            zjbxssbw_.append("，");
                        }
                    }
                }
            }
            // The label text replaces the codes in the map so the widget displays names; the raw
            // codes stay in the zjBxssbw field.
            data.put("zjBxssbw", zjbxssbw_.toString());
        }

        if (data.get("hcsj") != null) {
            // hcsj must be epoch milliseconds as text; a non-numeric value throws
            // NumberFormatException.
            data.put("hcsj", TimeUtil.getStringTimeYMDSFromDate(
                    new Date(Long.parseLong(data.get("hcsj").toString()))));
        }
        // The base form is filled only after both conversions, so widgets receive the display
        // values.
        super.setData(data);

        //对核查信息填入的内容
        Object jhrName = data.get("hcrName");
        // A present hcrName reveals the four checker fields together.
        if (jhrName != null) {
            setWidgetVisible("hcrName", true);
            setWidgetVisible("hcrDw", true);
            setWidgetVisible("hcrdh", true);
            setWidgetVisible("hcsj", true);
        }

        String isCpAuto = (String) data.get("isPcrCpjgAuto");
        // Without isPcrCpjgAuto in the data, isPcrCpjg is cleared so the user has to choose it.
        if (isCpAuto == null) {
            setWidgetValue("isPcrCpjg", "");
        }
    }

    /**
     * 验证组件内是否规范输入
     */
    @Override
    public boolean validate(boolean isSubmit, boolean immutable) {
        // The group name is limited to 20 characters and checked first; failing it stops
        // validation with a toast.
        final BaseFormWidget zuWidget = mFormPresenter.getWidget("zu");
        if (zuWidget != null && zuWidget.isVisible()) {
            String text = (String) zuWidget.getValue();
            if (text.length() > 20) {
                ToastUtils.show("组别长度过长，请重新输入");
                return false;
            }
        }
        final BaseFormWidget hsjlXqWidget = mFormPresenter.getWidget("hsjlXq");
        if (hsjlXqWidget != null && hsjlXqWidget.isVisible()) {
            String text = (String) hsjlXqWidget.getValue();
            // The empty-detail toast appears only when base validation passes, so base messages
            // come first; super.validate can run twice on this path.
            if (StringUtil.isEmpty(text) && super.validate(isSubmit, immutable)) {
                ToastUtils.show("核实结论不能为空");
                return false;
            }
        }
        return super.validate(isSubmit, immutable);
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object newValue, @Nullable Object ext, boolean isFromUser) {
        String widgetCode = widget.getElement().getElementCode();
        // Only fields listed in bzMap get remark handling here.
        if (bzMap.get(widgetCode) != null) {//备注字段的显示控制
            // For these four fields, the remark shows only when the loaded data already holds a
            // non-null remark value, so user changes never reveal it.
            if (StringUtil.isTwoStringEqual("isZjFwbxss", widgetCode)) {
                if (setDataMap != null) {//设置完成数据后才会生效
                    setWidgetVisible(bzMap.get(widgetCode), setDataMap.get(bzMap.get(widgetCode)) != null);
                }
            } else if (StringUtil.isTwoStringEqual("zjBxssbw", widgetCode)) {
                if (setDataMap != null) {
                    setWidgetVisible(bzMap.get(widgetCode), setDataMap.get(bzMap.get(widgetCode)) != null);
                }
            } else if (StringUtil.isTwoStringEqual("ownerName", widgetCode)) {
                if (setDataMap != null) {
                    setWidgetVisible(bzMap.get(widgetCode), setDataMap.get(bzMap.get(widgetCode)) != null);
                }
            } else if (StringUtil.isTwoStringEqual("zjAqyhqk", widgetCode)) {
                if (setDataMap != null) {
                    setWidgetVisible(bzMap.get(widgetCode), setDataMap.get(bzMap.get(widgetCode)) != null);
                }
            } else {
                // For the other mapped fields, the remark is kept and shown only when the user
                // picks "0". Example: the user picks "0" on isJyyt and jyytBz appears; setting "0"
                // from code or picking any other value clears jyytBz and hides it.
                if (!StringUtil.isTwoStringEqual(newValue.toString(), "0") || !isFromUser) {//若非用户选择否，清空备注
                    setWidgetValue(bzMap.get(widgetCode), "");
                }
                setWidgetVisible(bzMap.get(widgetCode), StringUtil.isTwoStringEqual(newValue.toString(), "0") && isFromUser);
            }
        }

        if (StringUtil.isTwoStringEqual("zjAqyhqk", widgetCode)) {
        } else if (StringUtil.isTwoStringEqual("zjBxssbw", widgetCode)) {
            if (newValue != null && !newValue.toString().contains("其他")) {
                if (widget.getValue().toString().contains("99")) {
                }
            }
        } else if (StringUtil.isTwoStringEqual("isZjFwbxss", widgetCode)) {
            if (StringUtil.isTwoStringEqual(newValue.toString(), "是")) {
            }
        } else if (StringUtil.isTwoStringEqual("hsjl", widgetCode)) {
            // Each letter selects its own detail dictionary, and any other value falls back to the
            // A dictionary. hsjlXq is shown only for user changes, so loaded values leave it
            // hidden.
            String ele = newValue.toString();
            switch (ele) {
                case "A":
                    changeDicCode("hsjlXq", "yhpc_hc_hsjl_xqA", "");
                    break;
                case "B":
                    changeDicCode("hsjlXq", "yhpc_hc_hsjl_xqB", "");
                    break;
                case "C":
                    changeDicCode("hsjlXq", "yhpc_hc_hsjl_xqC", "");
                    break;
                case "D":
                    changeDicCode("hsjlXq", "yhpc_hc_hsjl_xqD", "");
                    break;
                default:
                    changeDicCode("hsjlXq", "yhpc_hc_hsjl_xqA", "");
                    break;
            }
            setWidgetVisible("hsjlXq", isFromUser);
        } else if (StringUtil.isTwoStringEqual("isPcrCpjg", widgetCode)) {
            // The new judgment is checked against the cached survey value isPcrCpjg, and only user
            // changes trigger a dialog.
            String newISPcrCpValue = (String) newValue;
            //排查初始结果为是(1) && 当前审查相反(0) && 必须为用户选择(isFromUser=true)
            if (StringUtil.isTwoStringEqual(isPcrCpjg, "1") && StringUtil.isTwoStringEqual(newISPcrCpValue, "0") && isFromUser) {
                setWidgetVisible("pcrCpjgBz", true);

                List<String> abnormalItems = new ArrayList<>();
                //结构状况完全相同
                if (StringUtil.isTwoStringEqual(bxss, isZjFwbxss)) {
                    abnormalItems.add("结构状况");
                }
                //变形损坏情况完全相同
                if (StringUtil.isTwoStringEqual(bxssbw, zjBxssbw)) {
                    abnormalItems.add("变形损伤部分");
                }
                //安全隐患初判完全相同
                if (StringUtil.isTwoStringEqual(aqyhcp, zjAqyhqk)) {
                    abnormalItems.add("初步判断");
                }
                // With no matching items no dialog appears. 确定 enables the remark, while 返回修改
                // restores "1", which fires onValueChange again without user origin.
                if (abnormalItems.size() > 0) {
                    Activity context = getActivity();
                    String message = String.format("排查人员填报的【%s】指标核查结果为正确，请确认核实内容中“排查人员的初判结果是否准确”填报是否准确", joinItems(abnormalItems));
                    String txt = "提示";
                    String ok = "确定";
                    DialogInterface.OnClickListener okl = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            setWidgetEnable("pcrCpjgBz", true);
                            dialog.dismiss();
                        }
                    };
                    String can = "返回修改";
                    DialogInterface.OnClickListener canl = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setWidgetValue("isPcrCpjg", "1");
                        }
                    };
                    DialogUtil.MessageBoxCannotCancel(
                            context,
                            txt,
                            message,
                            ok,
                            okl,
                            can,
                            canl);
                }
            } else if (StringUtil.isTwoStringEqual(isPcrCpjg, "0") && StringUtil.isTwoStringEqual(newISPcrCpValue, "1") && isFromUser) {
                // The reverse case, "0" changed to "1" by the user: the remark is hidden and
                // cleared, and items whose survey and check values differ are collected.
                setWidgetVisible("pcrCpjgBz", false);
                setWidgetValue("pcrCpjgBz", "");

                List<String> infringeItems = new ArrayList<>();
                //结构状况不同
                if (!StringUtil.isTwoStringEqual(bxss, isZjFwbxss)) {
                    infringeItems.add("结构状况");
                }
                //变形损坏情况不同
                if (!StringUtil.isTwoStringEqual(bxssbw, zjBxssbw)) {
                    infringeItems.add("变形损伤部分");
                }
                //安全隐患初判不同
                if (!StringUtil.isTwoStringEqual(aqyhcp, zjAqyhqk)) {
                    infringeItems.add("初步判断");
                }
                if (infringeItems.size() > 0) {
                    Activity context = getActivity();
                    String message = String.format("排查人员填报的【%s】指标核查结果为错误，请确认核实内容中“排查人员的初判结果是否准确”填报是否准确", joinItems(infringeItems));
                    String txt = "提示";
                    String ok = "确定";
                    DialogInterface.OnClickListener okl = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    };
                    String can = "取消";
                    DialogInterface.OnClickListener canl = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancelling restores the original "0" judgment; confirming keeps the
                            // user's "1".
                            setWidgetValue("isPcrCpjg", "0");
                        }
                    };
                    DialogUtil.MessageBoxCannotCancel(
                            context,
                            txt,
                            message,
                            ok,
                            okl,
                            can,
                            canl);
                }
            }
        }
    }

    /**
     * 以 、 拼接列表
     */
    private String joinItems(List<String> items) {
        // Joins with 、, for example ["结构状况", "初步判断"] gives "结构状况、初步判断"; null or empty input gives
        // "".
        if (items != null && items.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                builder.append(items.get(i));
                if (i != items.size() - 1) {
                    builder.append("、");
                }
            }
            return builder.toString();
        }
        return "";
    }

    @Override
    public HashMap<String, List<? extends FileBean>> getFiles() {
        // Only new local photos are returned: paths containing ImageAndPdfFilePicker.FILE_PATH are
        // skipped, as are paths with no file on disk. Without the photos widget or its value, the
        // base result is used.
        BaseFormWidget widget = mFormPresenter.getWidget("photos");
        if (widget != null) {
            ArrayList<FileBean> array = (ArrayList<FileBean>) widget.getValue();
            ArrayList<FileBean> newArray = new ArrayList<>();
            if (array != null) {
                for (FileBean file : array) {
                    //过滤已有文件路径
                    if (file.getPath().contains(ImageAndPdfFilePicker.FILE_PATH))
                        continue;
                    if (new File(file.getPath()).exists())
                        newArray.add(file);
                }
                HashMap<String, List<? extends FileBean>> newFiles = new HashMap<>();
                newFiles.put("photos", newArray);
                return newFiles;
            }
        }
        return super.getFiles();
    }

    @Override
    public void setFile(ArrayList<FileBean> fileBeans) {
        // The photos view must be a NewAGImagePicker; the listener installed here replaces any
        // earlier remove listener.
        super.setFile(fileBeans);
        BaseFormWidget imagePickerWidget = mFormPresenter.getWidget("photos");
        if (imagePickerWidget != null) {
            final NewAGImagePicker imagePicker = (NewAGImagePicker) imagePickerWidget.getView();
            imagePicker.setValue(fileBeans);

            // 获取图片选择删除事件
            imagePicker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
                @Override
                public void onDeleteButtonClick(View view, int position, String key, ArrayList<String> keys) {
                    // The id is recorded before removal, because the image at that position is
                    // gone once it is removed.
                    if (imagePicker.getImage(position) != null) {
                        mDeleteIds.add(imagePicker.getImage(position).getId());
                        imagePicker.removeImage(position);
                    }
                }
            });
        }
    }

    /**
     * Returns the live list, so later deletions still show in the caller's reference.
     */
    public List<String> getDeleteIds() {
        return mDeleteIds;
    }

    public void clearDeleteIds() {
        mDeleteIds.clear();
    }

    /**
     * Replaces the list reference; later deletions go into the given list.
     */
    public void setmDeleteIds(List<String> deleteIds) {
        mDeleteIds = deleteIds;
    }

    /**
     * Applies to every widget code registered in the form view.
     */
    public void setAllWidgetEnable(boolean flag) {
        Set<String> widgetCodes = mFormView.getWidgetMap().keySet();
        for (String name : widgetCodes) {
            setWidgetEnable(name, flag);
        }
    }

    @Override
    public FormRecord generateFormRecord() {
        // The widget holds labels after setData, so the raw codes cached there overwrite zjBxssbw
        // in the record; without a prior setData the value is null.
        FormRecord record = super.generateFormRecord();
        final Map<String, String> values = record.getValues();
        values.put("zjBxssbw", zjBxssbw);
        record.setValues(values);
        return record;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; an OK result is assumed to carry a non-null
        // intent.
        if (Activity.RESULT_OK != resultCode)
            return;
        if (IntentConstant.GET_SAMPLE_CONCLUSION == requestCode) {
            final String widgetValue = data.getStringExtra("EXTRA_SAMPLE_CONCLUSIONSELECT");
            final String widgetStrValue = data.getStringExtra("EXTRA_SAMPLE_CONCLUSIONSELECT_VALUE");
            final BaseFormWidget widget = mFormPresenter.getWidget("hsjl");
            if (widget != null) {
                // hsjl takes the returned label, and hsjlXq is shown only when that label is
                // non-empty.
                widget.setValue(widgetValue);
            }
            final BaseFormWidget widgetstr = mFormPresenter.getWidget("hsjlXq");
            if (widgetstr != null) {
                widgetstr.setValue(widgetStrValue);
                widgetstr.setVisible(StringUtil.isNotEmpty(widgetValue));
            }
        }
    }
}
