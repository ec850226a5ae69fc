/*
 * Drives the fifth danger-inspection form, a "look back" (回头看) review of a house's earlier safety
 * judgement. setData loads saved values and copies the initial judgement aqyhcp into a read-only
 * mirror, aqyhcp_read. After that, onValueChange and refreshHtkState react to edits of htkCpjlyw
 * (was the initial conclusion wrong) and htkAqyhcp (confirmed hazard status), showing, clearing or
 * blocking them. specialValidate repeats the same rules at submit time. Both paths compare the
 * answer against the newest safety appraisal, which loadSafetyList fetches asynchronously into
 * latestSafetyInfo, and against the HtkEnableBean held by the host DangerFormActivity.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.danger.bean.HtkEnableBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.common.common.util.AgTimeUtils;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.ixderio.common.dict.AgDictRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查表5
 */

public class DangerFormFragment5 extends DangerBaseFormFragment implements WidgetListener {

    /**
     * Stored from pcqk in setData as String.valueOf, so a missing value becomes "null". "0" forces
     * htkCpjlyw to be "1" in both refreshHtkState and specialValidate.
     */
    private String inspectionStatus;//排查状况
    private String inspectionDate;//排查时间

    /**
     * Stays null until the safety-list request answers, and isInconsistentWithLatest returns false
     * while it is null, so no appraisal prompt appears before then. It is never reset, so a later
     * response is compared against the record already chosen.
     */
    private DangerSafetyInfo latestSafetyInfo = null;

    /**
     * formState is written into the caller's own bundle, and that same bundle becomes the
     * fragment's arguments.
     */
    public static DangerFormFragment5 newInstance(int formState, Bundle bundle) {
        DangerFormFragment5 fragment = new DangerFormFragment5();
        bundle.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化参数
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        // The form code is fixed here and copied into the fresh FormRecord below. The remaining
        // ids come from the argument keys "bh", "EXTRA_ONLYEDIT_BH" and "ID".
        mFormCode = "QG_FORM_YH_HOUSE5";
        mBh = getArguments().getString("bh");
        mFWBh = getArguments().getString("EXTRA_ONLYEDIT_BH");
        mId = getArguments().getString("ID");
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }


    @Override
    protected void onFormLoaded() {
        // The listener is registered before super.onFormLoaded, so it is already in place during
        // the parent's load step.
        mFormPresenter.addWidgetListener(this);
        super.onFormLoaded();
        setMultiCheckSingleClick("htkAqyhcp",false);

        // aqyhcp_read only mirrors the initial judgement. It is disabled, its required marker is
        // hidden, and its view gets a no-op click handler, so taps on it do nothing here.
        BaseFormWidget widget = mFormPresenter.getWidget("aqyhcp_read");
        mFormPresenter.getWidget("aqyhcp_read").setEnable(false);
        mFormPresenter.getWidget("aqyhcp_read").setRequiredVisiable(false);
        setMultiCheckSingleClick("aqyhcp_read", false);
        widget.setEnable(false);
        if(widget!=null){
            ClassificationCheckView view = (ClassificationCheckView)widget.getView();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
        // Starts the asynchronous appraisal fetch. Until it returns, the inconsistency checks see
        // no appraisal.
        loadSafetyList();
    }

    @Override
    public void startLookBack() {
        super.startLookBack();
        // Disables the mirror again after super.startLookBack, so it stays read-only whatever the
        // parent changed.
        mFormPresenter.getWidget("aqyhcp_read").setEnable(false);
    }

    @Override
    public void setData(Map<String, Object> widgetValues, boolean isRemoteData) {
        super.setData(widgetValues, isRemoteData);
        Object htkCpjlyw = widgetValues.get("htkCpjlyw"); //初步结论是否有误
        widgetValues.get("htkAqyhcp");
        Object pcqk = widgetValues.get("pcqk"); //排查状况
        // Fills the read-only mirror with the initial judgement, so later comparisons against
        // aqyhcp_read see the loaded value.
        widgetValues.put("aqyhcp_read", widgetValues.get("aqyhcp"));
        inspectionStatus = String.valueOf(pcqk);
        inspectionDate = (String) widgetValues.get("pcsjDate");
        // Runs before initFormData is set below. On a first load, the toast and dialog checks
        // inside refreshHtkState are skipped and only visibility is updated.
        refreshHtkState(htkCpjlyw);

        String key;
        Object value;
        // Pushes every non-null value into the widget whose code matches its key. Keys without a
        // widget are ignored.
        for (Map.Entry<String, Object> entry : widgetValues.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();
            BaseFormWidget formWidget = mFormPresenter.getWidget(key);
            if (formWidget != null && value != null) {
                formWidget.setValue(String.valueOf(value));
            }
        }
        // From here on, user edits trigger the validation prompts in onValueChange and
        // refreshHtkState.
        initFormData = true;
    }

    /**
     * 重写父类FormFragement，当有照片的，判断是否修改过，有则判断是否修改，有的话拼deleteid
     */
    @Override
    public FormRecord generateFormRecord() {
        FormRecord record = super.generateFormRecord();
        Map<String, String> values = record.getValues();
        Map<String, List<FileBean>> files = record.getFiles();
        //获取删除的照片id
        String deleteId = "";
        // Ids in mOnlineFiles that still appear in the record's files are kept. The ones left over
        // are sent as a comma list in deleteId5. For example, online [a,b,c] with b still attached
        // gives "a,c". Entries are removed from a copy, so mOnlineFiles itself is left intact.
        if (mOnlineFiles != null && mOnlineFiles.size() > 0) {
            List<String> onlineFiles = new ArrayList<>(mOnlineFiles);
            for (Map.Entry<String, List<FileBean>> entry : files.entrySet()) {
                List<FileBean> value = entry.getValue();
                for (FileBean fileBean : value) {
                    for (int i = 0; i < onlineFiles.size(); i++) {//查找并移除相同的在线文件
                        if (TextUtils.equals(onlineFiles.get(i), fileBean.getId())) {
                            onlineFiles.remove(i);
                        }
                    }
                }
            }
            if (onlineFiles.size() > 0) {//剩下的在线文件就是不需要的
                StringBuilder variable = new StringBuilder();
                for (int i = 0; i < onlineFiles.size(); i++) {
                    variable.append(onlineFiles.get(i));
                    if (i != onlineFiles.size() - 1) {
                        variable.append(",");
                    }
                }
                deleteId = variable.toString();
            }
        }
        if (!TextUtils.isEmpty(deleteId)) {
            // Only added when at least one online photo id is no longer attached to any file list.
            values.put("deleteId5", deleteId);
        }
        return record;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * @param flag     true-选择 false-取消
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object newValue, @Nullable Object extra, boolean flag) {
        // A given flag/extra pair is read the same way in both branches: the selected dict item's
        // value when flag is true, "" otherwise.
        String elementCode = widget.getElement().getElementCode();
        if ("htkCpjlyw".equals(elementCode)) {
            if (initFormData) {
                // A deselect (flag false) is treated as an empty value. extra is only cast to
                // IDictItem when flag is true.
                refreshHtkState(flag ? ((IDictItem) extra).getValue() : "");
            }
        } else if ("htkAqyhcp".equals(elementCode)) {
            String value = flag ? ((IDictItem) extra).getValue() : "";
            if (initFormData) {
                // The extra rules apply only to danger types 105 and 106. For other types, only
                // the popup dismissal below runs.
                if (mDangerType == 105 || mDangerType == 106) {
                    if("未发现安全隐患".equals(newValue)&& flag){
                        boolean hasYh = false;
                        // With no HtkEnableBean, hasYh stays false and this block never fires.
                        boolean hasYhcz = getHtkEnableBean()!=null?getHtkEnableBean().isHasYh():false;
                        if(hasYhcz){
                            hasYh = true;
                        }

                        if (hasYh) {
                            // Blocks choosing "no hazard found" for a house that was already
                            // remediated: it clears htkAqyhcp, closes the picker and stops.
                            DialogUtil.MessageBox(getActivity(), "提示", "该房屋整治时已采取工程措施，房屋经过整治后已消除隐患，则需要对房屋进行销号，“回头看”时，不可将安全隐患确认情况修改为“未发现安全隐患”！", "关闭");
                            mFormPresenter.getWidget("htkAqyhcp").setValue("");
                            if (widget != null && widget.getView() instanceof NewAGMultiCheck) {
                            ((NewAGMultiCheck) widget.getView()).getPopuWindow().dismiss();
                            }
                            return;
                        }
                        // Reads bxss from the form at index 3. A value of "1" (deformation damage)
                        // also rules out "no hazard found".
                        BaseFormWidget formWidget = getValueFromOtherFragment(3, "bxss");
                        Object object = formWidget == null ? "" : formWidget.getValue();
                        //结构描述‘变形损伤’情况时
                        if(StringUtil.isTwoStringEqual(String.valueOf(object),"1")){
                            widget.setValue("");
                            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"结构状况填写有变形损伤，安全隐患确认情况不能填写未发现安全隐患");
                            return;
                        }
                    }
                    BaseFormWidget aqyhcp_read = mFormPresenter.getWidget("aqyhcp_read"); //获取初判结论的值
                    Object aqyhcp_check = aqyhcp_read.getValue();
                    // The confirmed status must differ from the initial judgement. For example,
                    // value "2" with aqyhcp_read "2" is cleared with a toast.
                    if(StringUtil.isNotEmpty(value) && StringUtil.isTwoStringEqual(value,String.valueOf(aqyhcp_check))){
                        widget.setValue("");
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"安全隐患确认情况不能和初步判定相同");
                        return;
                    }
                    //安全鉴定报告提示
                    if(StringUtil.isNotEmpty(value) && isInconsistentWithLatest(value)){
                        AgDictRepository agDictDao = new AgDictRepository();
                        String fwaqdj = agDictDao.getLabelByParentTypeCodeAndValue("yhpc_fwaqdj", latestSafetyInfo.getFwaqdj());
                        String aqyhcpLabel = agDictDao.getLabelByParentTypeCodeAndValue("yhpc_aqyhcp", value);
                        DialogUtil.MessageBox(getActivity(), "提示", "回头看判定房屋为"+aqyhcpLabel+"，与最新安全鉴定结论中"+ fwaqdj+"不一致，请确认是否继续提交？", "确认");
                    }
                }

                // Closes the multi-check popup after each accepted selection once the form has
                // loaded, for any danger type.
                if (widget != null && widget.getView() instanceof NewAGMultiCheck) {
                    ((NewAGMultiCheck) widget.getView()).getPopuWindow().dismiss();
                }
            }
        }
    }

    /**
     * 根据初判结论是否有误刷新安全隐患确认情况的显示
     */
    private void refreshHtkState(final Object htkCpjlywValue) {
        // A null value becomes "null", which matches neither "1" nor "2". It takes the else
        // branch, and htkAqyhcp is hidden and cleared.
        String htkCpjlyw = String.valueOf(htkCpjlywValue);
        if (StringUtil.isTwoStringEqual(htkCpjlyw, "1")) { //选择是的时候
            setWidgetVisible("htkAqyhcp", true);
        } else {
            boolean hasYh = false;
            boolean hasUnAqjd = false;
            String pdyyhfw = "2";

            // Defaults without a bean are hasYh false, hasUnAqjd false and pdyyhfw "2", so the
            // blocking dialog below cannot appear.
            if(getHtkEnableBean()!=null){
                hasYh = getHtkEnableBean().isHasYh();
                hasUnAqjd = getHtkEnableBean().isHasUnAqjd();
                pdyyhfw = getHtkEnableBean().getPdyyhfw();
            }

            // Answering "2" is rejected when hasUnAqjd is true, hasYh is false and pdyyhfw is "1".
            // In that case htkCpjlyw is cleared and the method returns before htkAqyhcp is hidden.
            if(StringUtil.isTwoStringEqual(htkCpjlyw, "2") && hasUnAqjd){
                if (!hasYh && StringUtil.isTwoStringEqual(pdyyhfw, "1")) {
                    DialogUtil.MessageBox(getActivity(), "提示", "该房屋整治时已采取工程措施，房屋经过整治后已消除隐患，则需要对房屋进行销号，“回头看”时，不可将安全隐患确认情况修改为“未发现安全隐患”！", "关闭");
                    mFormPresenter.getWidget("htkCpjlyw").setValue("");
                    return;
                }
            }
            // Any answer other than "1" hides htkAqyhcp and clears it, so a hidden field never
            // carries a stale status.
            setWidgetVisible("htkAqyhcp", false);
            setWidgetValue("htkAqyhcp","");
        }

        if (initFormData){
            //排查状况为0时，初判结论是否有误需填写“是”
            if(StringUtil.isTwoStringEqual(inspectionStatus,"0") && !StringUtil.isTwoStringEqual(htkCpjlyw, "1")){
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"回头看时，不需要排查改为需要排查“初判结论是否有误”需填写“是”");
                htkCpjlyw = "";
                mFormPresenter.getWidget("htkCpjlyw").setValue("");
            }
            //初判结论与最新安全鉴定结论比对
            if(StringUtil.isTwoStringEqual(htkCpjlyw, "2") && isInconsistentWithLatest(mFormPresenter.getWidgetValues().get("aqyhcp_read"))){
                AgDictRepository agDictDao = new AgDictRepository();
                String fwaqdj = agDictDao.getLabelByParentTypeCodeAndValue("yhpc_fwaqdj", latestSafetyInfo.getFwaqdj());
                String aqyhcpLabel = agDictDao.getLabelByParentTypeCodeAndValue("yhpc_aqyhcp", mFormPresenter.getWidgetValues().get("aqyhcp_read"));
                DialogUtil.MessageBox(getActivity(), "提示", "回头看判定房屋为"+aqyhcpLabel+"，与最新安全鉴定结论中"+ fwaqdj+"不一致，请确认是否继续提交？", "确认");
            }
        }
    }


    /**
     * Assumes the fragment is hosted by DangerFormActivity; any other host makes the cast fail.
     */
    private HtkEnableBean getHtkEnableBean(){
        return ((DangerFormActivity)getActivity()).mHtkEnableBean;
    }

    @Override
    public void setPic(ArrayList<FileBean> data) {
        //设置新的图片
        for (FileBean fileBean : data) {
            // Each incoming picture id is added to mOnlineFiles once, skipping ids already there.
            // If such a picture is later removed, generateFormRecord lists it in deleteId5.
            boolean isNeedAdd = true;
            for (String deleteId : mOnlineFiles) {
                if (StringUtil.isTwoStringEqual(deleteId, fileBean.getId())) {
                    isNeedAdd = false;
                    break;
                }
            }
            if (isNeedAdd) {
                mOnlineFiles.add(fileBean.getId());
            }
        }
        ((NewAGImagePicker) (mFormPresenter.getWidget("htkPhotoFile").getView())).addImages(data);
    }

    @Override
    protected int specialValidate(boolean validateAgain, @Nullable BaseFormWidget widget) {
        // Extra checks run only for visible widgets. A hidden htkAqyhcp, for example after
        // answering "2", is never checked here. A return of 2 marks failure; otherwise the
        // parent's result is used.
        if(widget !=null && widget.isVisible()){
            String elementCode = widget.getElement().getElementCode();
            if(StringUtil.isTwoStringEqual(elementCode, "htkAqyhcp")){
                //安全隐患确认情况与初判结论比对  htkCpjlyw初判结论  htkAqyhcp安全隐患确认情况
                Object htkCpjlyw = mFormPresenter.getWidget("htkCpjlyw").getValue(); //初步结论是否有误的值
                Object htkAqyhcpv = mFormPresenter.getWidget("htkAqyhcp").getValue(); //安全隐患确认情况的值
                Object aqyhcp_check = mFormPresenter.getWidget("aqyhcp_read").getValue(); //初步结论的值
                String htkCpjlywS = String.valueOf(htkCpjlyw);
                String htkAqyhcpS = String.valueOf(htkAqyhcpv);
                // Mirrors the edit-time rules from onValueChange for types 105/106 when the
                // conclusion is marked wrong. Bxss "1" together with status "2" fails, as does a
                // status equal to aqyhcp_read.
                if ((mDangerType == 105 || mDangerType == 106)
                        && StringUtil.isTwoStringEqual(htkCpjlywS,"1")) {
                    //结构描述‘变形损伤1’情况时，安全隐患确认情况不能为未发现安全隐患2
                    BaseFormWidget formWidget = getValueFromOtherFragment(3,"bxss");
                    Object object = formWidget == null ? "" : formWidget.getValue();
                    if(StringUtil.isTwoStringEqual(String.valueOf(object),"1") && StringUtil.isTwoStringEqual(htkAqyhcpS,"2")){
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"结构状况填写有变形损伤，安全隐患确认情况不能填写未发现安全隐患");
                        return 2; //验证失败
                    }
                    if(StringUtil.isNotEmpty(htkAqyhcpS) && StringUtil.isTwoStringEqual(htkAqyhcpS,String.valueOf(aqyhcp_check))){
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"安全隐患确认情况不能和初步判定相同");
                        return 2; //验证失败
                    }
                }
            }else if(StringUtil.isTwoStringEqual(elementCode, "htkCpjlyw")){
                Object htkCpjlyw = mFormPresenter.getWidget("htkCpjlyw").getValue();
                String htkCpjlywS = String.valueOf(htkCpjlyw);
                if(StringUtil.isTwoStringEqual(inspectionStatus,"0") && !StringUtil.isTwoStringEqual(htkCpjlywS,"1")){
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(),"回头看时，不需要排查改为需要排查“初判结论是否有误”需填写“是”");
                    return 2; //验证失败
                }
            }
            return super.specialValidate(validateAgain, widget);
        }
        return super.specialValidate(validateAgain, widget);
    }

    @Override
    public void reEdit(boolean isRemoteData) {
        // For remote data of danger type 103, re-editing is a no-op and the parent's reEdit is
        // skipped.
        if(isRemoteData && mDangerType == 103){
        }else {
            super.reEdit(isRemoteData);
        }
    }

    /**
     * Shows or hides the five look-back record widgets as a group. When StringUtil.isNull reports
     * yhmc, all five are hidden and no values are set. Otherwise they are shown and filled, and sj
     * is formatted with AgTimeUtils.formatYMDS.
     */
    public void setHtkRecord(String yhmc, String ssdw, String lxdh, String sj) {
        BaseFormWidget tip_htk_title = mFormPresenter.getWidget("tip_htk");
        BaseFormWidget htkyhmc = mFormPresenter.getWidget("htkyhmc_doc");
        BaseFormWidget ssdw_doc = mFormPresenter.getWidget("htkssdw_doc");
        BaseFormWidget htklxdh_doc = mFormPresenter.getWidget("htklxdh_doc");
        BaseFormWidget htksj_doc = mFormPresenter.getWidget("htksj_doc");

        if (StringUtil.isNull(yhmc)) {
            tip_htk_title.setVisible(false);
            htkyhmc.setVisible(false);
            ssdw_doc.setVisible(false);
            htklxdh_doc.setVisible(false);
            htksj_doc.setVisible(false);
        } else {
            tip_htk_title.setVisible(true);
            htkyhmc.setVisible(true);
            ssdw_doc.setVisible(true);
            htklxdh_doc.setVisible(true);
            htksj_doc.setVisible(true);
            htkyhmc.setValue(yhmc);
            ssdw_doc.setValue(ssdw);
            htklxdh_doc.setValue(lxdh);
            String date = AgTimeUtils.formatYMDS(sj);
            htksj_doc.setValue(date);
        }
    }

    /**
     * 获取安全鉴定报告表
     */
    private void loadSafetyList() {
        // The request is keyed by this inspection's id and the region code mXzqdm.
        Map<String, String> params = new HashMap<>();
        params.put("yhpcId", mId);
        params.put("xzqdm", mXzqdm);
        DangerRepository dangerRepository = new DangerRepository();
        // The subscription is tracked in compositeDisposable. The result is handled on the main
        // thread, and failures are only printed.
        compositeDisposable.add(
                dangerRepository.getSafetyList(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(apiResult -> {
                                    pickLatestSafetyInfo(apiResult);
                                }
                                , Throwable::printStackTrace)
        );
    }

    /**
     * Keeps the entry with the largest jdsj read as a long, where unparsable values count as 0 and
     * ties keep the one seen first. For example, jdsj values 5, 9, 9 select the first 9.
     * Unsuccessful or empty results leave latestSafetyInfo unchanged.
     */
    private void pickLatestSafetyInfo(final ApiResult apiResult) throws Exception{
        if(apiResult.isSuccess()){
            if(apiResult.getData()!=null && !((List)apiResult.getData()).isEmpty()) {
                List<DangerSafetyInfo> safetyList = (List) apiResult.getData();
                for(DangerSafetyInfo info : safetyList){
                    if(latestSafetyInfo== null) {
                        latestSafetyInfo = info;
                    }
                    else{
                        if(StringUtil.getLong(info.getJdsj(), 0L)> StringUtil.getLong(latestSafetyInfo.getJdsj(), 0L))
                            latestSafetyInfo = info;
                    }
                }
            }
        }
    }

    /**
     * 将回头看判定结论与最新的安全鉴定结论做比较
     * @param aqyhcp 安全隐患确认情况
     * @return  是否不一致
     */
    private boolean isInconsistentWithLatest(String aqyhcp){
        // Returns true when appraisal grade "1"/"2" meets status "1"/"3", or grade "3"/"4" meets
        // status "2". For example, grade "3" with status "2" gives true and triggers the
        // confirmation dialog, while grade "1" with status "2" gives false.
        if(latestSafetyInfo!=null){
            boolean insFwaqdjAB = StringUtil.isTwoStringEqual("1", latestSafetyInfo.getFwaqdj())
                    || StringUtil.isTwoStringEqual("2", latestSafetyInfo.getFwaqdj());
            boolean insFwaqdjCD = StringUtil.isTwoStringEqual("3", latestSafetyInfo.getFwaqdj())
                    || StringUtil.isTwoStringEqual("4", latestSafetyInfo.getFwaqdj());
            boolean aqyhcpFwaqdjAB = StringUtil.isTwoStringEqual("1", aqyhcp)
                    || StringUtil.isTwoStringEqual("3", aqyhcp);
            boolean aqyhcpFwaqdjCD = StringUtil.isTwoStringEqual("2", aqyhcp);

            return (insFwaqdjAB && aqyhcpFwaqdjAB) || (insFwaqdjCD && aqyhcpFwaqdjCD);
        }
        return false;
    }
}
