/*
 * Runs the add/view/edit/delete screen for one record of form "QG_FORM_MONOMER_INFO", picking an
 * online or offline repository once in onCreate. initArguments reads the intent extras. initView
 * may first fetch sample change history and verification results, then applyFormState locks or
 * decorates the form. onFormLoaded fills the widgets from the passed bean, loads the dtlx
 * dictionary for sslbType and sets the buttons, and onValueChange shows or clears the dependent
 * description fields. Save and submit go through checkAndSave, validate, an optional range-warning
 * dialog and confirmSubmit, which sends the widget values and files and also the ids of photos the
 * user removed; those ids are worked out from uploadedFileIds, which setPic fills at load time.
 */
package com.ixderio.agmobile.house.waterfacility.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.ixderio.agmobile.busi.bpm.form.model.Property;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.file.FileUtils;
import com.ixderio.agmobile.common.lib.log.LogUtil;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheck;
import com.ixderio.agmobile.common.view.combineview.AGTimePicker;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.sample.model.TargetBean;
import com.ixderio.agmobile.house.sample.source.ISampleTaskRepository;
import com.ixderio.agmobile.house.sample.source.SampleTaskRepository;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.agmobile.house.utils.HelpMsgUtils;
import com.ixderio.agmobile.house.waterfacility.moudle.QG_MonomerInfoBean;
import com.ixderio.agmobile.house.waterfacility.moudle.RefreshMonomerListEven;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFileModel;
import com.ixderio.agmobile.house.waterfacility.source.IWatFacRepository;
import com.ixderio.agmobile.house.waterfacility.source.WatFacOfflineRepository;
import com.ixderio.agmobile.house.waterfacility.source.WatFacRepository;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.AgFormActivity;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.ObjectType;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.util.MapUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.util.SampleRequiredTagColorUtil;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.view.WidgetHtkLegitimateDialog;
import com.ixderio.common.common.view.WidgetLegitimateDialog;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;
import com.hjq.toast.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself with the form presenter at the end of onFormLoaded, so onValueChange receives
 * widget changes only after the initial filling is done.
 */
public class QG_AddNewMonomerInfoActivity extends AgFormActivity implements WidgetListener{

    //arguments
    private String mBh;
    /**
     * Read from the "isAdd" extra, default false; when false the record comes from the "data"
     * extra, and confirmSubmit and delete read its id, so that extra must be present.
     */
    private boolean isAdd;
    /**
     * Null when adding; getSampleHis and setChangeHisAndSampleItemInfo check for null and do
     * nothing further when there is no record.
     */
    private QG_MonomerInfoBean monomerInfo;
    /**
     * From the "STATUS" extra, default 1; only read in onFormLoaded, where 2 keeps the save button
     * hidden in edit state.
     */
    private int mStatus;
    /**
     * Ids of the photos the record already had, written by setPic; confirmSubmit copies them and
     * drops every id still present in the form files to find which photos were removed.
     */
    private ArrayList<String> uploadedFileIds = new ArrayList<>();
    /**
     * Built by loadFiles from the record's file list and handed to the "photofile" widget.
     */
    private ArrayList<FileBean> fileBeans;
    /**
     * Scratch list rebuilt on each confirmed save, so ids from an earlier cancelled or failed
     * attempt are not carried over.
     */
    ArrayList<String> deletedFileIds = new ArrayList<>();
    /**
     * From the "sslb" extra, default 1; values 1 to 4 pick the dtlx dictionary, and 1 to 3 also
     * decide which fields get rectification styling and range checks.
     */
    private int sslbType;
    /**
     * Visibility written through saveWidgetVisible, keyed by element code; setWidgetVisible
     * changes the widget without recording it here.
     */
    protected Map<String, Boolean> mVisibleTypes = new HashMap<>();
    private BaseFormWidget dtlxWidget;
    private boolean canEdit = true;//为false时不显示编辑按钮

    /**
     * Set once in onCreate from HouseUrlManager.OFFLINE and used by confirmSubmit and delete.
     */
    private IWatFacRepository mRepository;
    /**
     * From the "blxt" extra; only the value "是" keeps the 补氯系统 entry in the dtlx list for sslbType
     * 3 and 4. Reset in onDestroy.
     */
    private String blxtType;
    /**
     * When true, applyFormState hides the button container and forces read-only state 3, and
     * onFormLoaded does not show the container again.
     */
    private boolean isOfflineSubmit = false;
    /***传递至安卓端数据***/
    protected String htkStatus;
    /**
     * Always added to the submitted map under "xzqdm".
     */
    protected String xzqdm; //行政区代码
    /**
     * Used for "ssbh" only when the form's own ssbh value is empty.
     */
    protected String ssbh;
    /**
     * Set in initArguments when htklx contains "1"; with isHeightDoubuted it turns on the
     * rectification styling and range checks.
     */
    protected boolean isAreaDoubted = false;//总面积是否存疑
    /**
     * Set when htklx contains "2"; for example htklx "1,2" sets both flags and "2" sets only this
     * one.
     */
    protected boolean isHeightDoubuted =false;//总高度是否存疑

    //抽检任务传递至安卓端数据
    private boolean targetCanEdit = false;//抽检任务中是否可编辑
    /**
     * Sent as "sampletaskid" on submit and passed to every sample repository call.
     */
    private String mSampleTaskId;
    /**
     * Only compared with "4" in setChangeHisAndSampleItemInfo, and that boolean is passed on to
     * SampleUtils.
     */
    public String mPPass = "";//抽检审核是否通过
    public String mDcsj = "";
    /**
     * From "EXTRA_TASK_ISSAMPLE"; changes the button label to "提交", adds fromsample and
     * sampletaskid to the submit, and enables the history lookup.
     */
    private boolean isSample ;
    /**
     * Created in onCreate and disposed in onDestroy; holds only the getSampleHis subscription,
     * while save, delete and verification saves go to compositeDisposable.
     */
    protected CompositeDisposable mCompositeDisposable;
    /**
     * Filled from the first request in getSampleHis when its data is non-null; otherwise it stays
     * null.
     */
    public Map<String, Object> mSampleChangeHis;
    /**
     * May be null; every request that needs its xzqdm sends "" instead in that case.
     */
    private SampleTaskBean sampleTask;
    /**
     * Built by SampleUtils from the TargetBean list, and only on the country form; a successful
     * clickSure save puts the edited item back under its key.
     */
    public Map<String, SampleItemInfoPopUpBean> mSampleItemInfoPopUpBeans;//指标核实成果集合


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Sets up the repository and the disposable container; getSampleHis checks
     * mCompositeDisposable for null before adding to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The choice is made once, so a later change to the OFFLINE flag does not switch
        // repositories for this screen.
        if (HouseUrlManager.OFFLINE){
            mRepository = new WatFacOfflineRepository();
        }else{
            mRepository = new WatFacRepository();
        }
        mCompositeDisposable = new CompositeDisposable();

    }

    /**
     * Reads every launch parameter into fields; missing ints default to 1, missing booleans to the
     * shown defaults, and missing strings stay null.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        sslbType = getIntent().getIntExtra("sslb", 1);
        mStatus = getIntent().getIntExtra("STATUS", 1);
        mBh = getIntent().getStringExtra("bh");
        // Default title for add or edit; replaced below when a rectification status is passed.
        mTitleText = "新增/修改单体信息";
        mFormCode = "QG_FORM_MONOMER_INFO";
        blxtType = getIntent().getStringExtra("blxt");
        xzqdm = getIntent().getStringExtra("EXTRA_XZQDM");
        ssbh = getIntent().getStringExtra("EXTRA_SSBH");
        targetCanEdit = getIntent().getBooleanExtra("TARGETCANEDIT", false);
        mPPass = getIntent().getStringExtra("EXTRA_PPAS");
        mDcsj = getIntent().getStringExtra("EXTRA_DCSJ");
        mSampleTaskId = getIntent().getStringExtra("EXTRA_TASKID");
        sampleTask = (SampleTaskBean) getIntent().getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        isSample = getIntent().getBooleanExtra("EXTRA_TASK_ISSAMPLE", false);
        canEdit = getIntent().getBooleanExtra("EXTRA_CANEDIT", true);
        //是否离线上报
        isOfflineSubmit = getIntent().getBooleanExtra("EXTRA_IS_OFFLINE_SUBMIT", false);
        //整改库
        htkStatus = getIntent().getStringExtra("EXTRA_HTK_STATUS");
        // Any non-null htkStatus, even an empty one, sets the edit-only title, while the doubt
        // flags below need a non-empty value.
        if(htkStatus != null){
            mTitleText = "修改单体信息";
        }
        // Form state from the intent, default 1; applyFormState later forces 1 when adding and 3
        // when the screen is locked.
        mFormState = getIntent().getIntExtra("EXTRA_FORM_STATE", 1);
        if (!isAdd) {
            // The record for an existing entry; a missing extra leaves monomerInfo null, which
            // later null checks rely on.
            monomerInfo = (QG_MonomerInfoBean) getIntent().getSerializableExtra("data");
            /***判断整改库单体总面积总高度是否存疑***/
            if(StringUtil.isNotEmpty(htkStatus)){
                if (null != monomerInfo) {
                    String htklx = monomerInfo.getHtklx();
                    // Returning here leaves initArguments early, so for a rectification entry with
                    // no htklx the FormRecord below is not created.
                    if(htklx == null)return;
                    // A plain substring test: "1", "12" and "1,2" all mark the area as doubted.
                    if(htklx.contains("1")){
                        isAreaDoubted = true;
                    }
                    if(htklx.contains("2")){
                        isHeightDoubuted = true;
                    }
                }
            }

            // Gives the parent a record object carrying the form code whenever an existing entry
            // is opened.
            FormRecord mRecord = new FormRecord();
            mRecord.setFormCode(mFormCode);
            this.mRecord = mRecord;
            mRecord.setFormCode(mFormCode);
        }

    }

    /**
     * Turns each WatFileModel into a FileBean with the same id, then stores the list in the
     * "photofile" widget; an empty or missing list still sets an empty list there.
     */
    private void loadFiles(QG_MonomerInfoBean monomerInfo){
        List<WatFileModel>  filesList = monomerInfo.getFileList();
        fileBeans = new ArrayList<>();
        if (!ListUtil.isEmpty(filesList)) {
            for (WatFileModel sxphoto : filesList) {
                FileBean fileBean = new FileBean();
                fileBean.setId(sxphoto.getFileId());
                // Offline, files count as already uploaded; the full local path is used when that
                // file exists, otherwise only the thumbnail path is set.
                if (HouseUrlManager.OFFLINE){
                    String onlinePath = sxphoto.getFilePath();
                    fileBean.setUploaded(true);
                    if (onlinePath != null && new File(onlinePath).exists()){
                        fileBean.setPath(onlinePath);
                    }else{
                        //加载本地缩略图
                        fileBean.setThumbPath(sxphoto.getThumbFilePath());
                    }

                }else{
                    // Online, the stored path goes through GlideTokenImageLoader.getImgUrl to
                    // become a loadable URL.
                    fileBean.setPath( GlideTokenImageLoader.getImgUrl(sxphoto.getFilePath()));
                }

                fileBeans.add(fileBean);
            }

            // Records the ids as already uploaded; with no files, uploadedFileIds stays as it was,
            // which at first is an empty list, so no deletion can be reported.
            setPic(fileBeans);
        }

        mFormPresenter.getWidget("photofile").setValue(fileBeans);

    }

    /**
     * Writes each non-null map value into the widget whose element code equals the key, as a
     * string; keys with no widget and null values are skipped. It then recomputes the dependent
     * fields and red hints from what the widgets now hold.
     */
    public void setData(Map<String,Object> map) {
        for (Map.Entry<String,Object> entry:map.entrySet()){
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            if (widget == null)continue;

            if(entry.getValue() != null){
                widget.setValue(String.valueOf(entry.getValue()));
            }

        }
        // A "其他" selection in gjgcf shows qtgjgcf and records that in mVisibleTypes; without it
        // the field is hidden.
        NewAGMultiCheck agMultiCheck_gjgcf = (NewAGMultiCheck) mFormPresenter.getWidget("gjgcf").getView();
        List<String> selectedItems = agMultiCheck_gjgcf.getPopuWindow().getSelectedItems();
        if (selectedItems.contains("其他")) {
            saveWidgetVisible("qtgjgcf", true);
        } else {
            saveWidgetVisible("qtgjgcf", false);
        }

        NewAGMultiCheck agMultiCheck_wgjc = (NewAGMultiCheck) mFormPresenter.getWidget("wgjc").getView();
        List<String> selectedItems_wgjc = agMultiCheck_wgjc.getPopuWindow().getSelectedItems();
        if (selectedItems_wgjc.contains("其他")) {
            saveWidgetVisible("qtwgjc", true);
        } else {
            saveWidgetVisible("qtwgjc", false);
        }

        // Stored structure code "2" hides, disables and clears the height field, the same
        // treatment onValueChange gives the 地下式 label; "99999" shows the other-structure
        // description.
        BaseFormWidget voidWidget = mFormPresenter.getWidget("jzwzgd");
        String jgxs = (String) mFormPresenter.getWidget("jgxs").getValue();
        if("2".equals(jgxs)){
            voidWidget.setEnable(false);
            voidWidget.setVisible(false);
            voidWidget.setRequiredVisiable(false);
            voidWidget.setValue(null);
            voidWidget.setHint("");
        }else if(StringUtil.isTwoStringEqual("99999",jgxs)){
            saveWidgetVisible("qtjgxs",true);
        }

        // The unknown-flag fields decide which of the paired fields shows: a value containing "1"
        // shows the Dt field and hides the plain one, any other value does the reverse.
        String sjfzwfcm = ((AGMultiCheck) mFormPresenter.getWidget("sjfzwfcm").getView()).getValue();
        String sjxzwfcm = ((AGMultiCheck) mFormPresenter.getWidget("sjxzwfcm").getView()).getValue();
        if (sjfzwfcm.contains("1")) {
            setWidgetVisible("sjfzDt", true);
            setWidgetVisible("sjfz", false);
        } else {
            setWidgetVisible("sjfzDt", false);
            setWidgetVisible("sjfz", true);
        }

        if (sjxzwfcm.contains("1")) {
            setWidgetVisible("sjxzDt", true);
            setWidgetVisible("sjxz", false);
        } else {
            setWidgetVisible("sjxzDt", false);
            setWidgetVisible("sjxz", true);
        }

        /***外观检查***/
        NewAGMultiCheck wgjc = (NewAGMultiCheck) mFormPresenter.getWidget("wgjc").getView();
        List<String> wgjcItems = wgjc.getPopuWindow().getSelectedItems();
        String wgjcItemValues = wgjc.getValue();
        // The photo hint is skipped when the stored value is exactly "3"; otherwise it is shown
        // when at least one item is selected and cleared when none is.
        if(!"3".equals(wgjcItemValues)){
            wgjc.setRedtagText((wgjcItems.size() == 0) ?  "" :"当外观检查有异常时，应拍摄异常处的清晰照片");
        }

        /***钢结构厂房***/
        NewAGMultiCheck gjgcf = (NewAGMultiCheck) mFormPresenter.getWidget("gjgcf").getView();
        List<String> gjgcfItemValue = gjgcf.getPopuWindow().getSelectedItems();
        String gjgcfItemValues = gjgcf.getValue();
        // Same rule as above, with "3" and "4" as the values that skip the hint.
        if(!"3".equals(gjgcfItemValues) && !"4".equals(gjgcfItemValues)){
            gjgcf.setRedtagText((gjgcfItemValue.size() == 0) ?  "" :"当钢结构厂房存在异常时，应拍摄异常处的清晰照片");
        }

        /***沉降***/
        NewAGMultiCheck sfmxsj = (NewAGMultiCheck) mFormPresenter.getWidget("sfmxsj").getView();
        List<String> sfmxsjItemValue = sfmxsj.getPopuWindow().getSelectedItems();
        String sfmxsjValue = sfmxsj.getValue();
        // The settlement hint is skipped for value "0"; otherwise it follows whether anything is
        // selected.
        if(!"0".equals(sfmxsjValue)){
            sfmxsj.setRedtagText((sfmxsjItemValue.size() == 0) ?  "" :"当建、构筑物有明显沉降时，应拍摄沉降裂缝处或者能够体现建构筑倾斜的清晰照片");
        }


            
    }

    @Override
    protected void initView() {
        super.initView();
        // A sample task with a record number loads change history and verification results first.
        // applyFormState then runs from that request's success or error callback, or at once when
        // there is no loaded record to look up.
        if (isSample && StringUtil.isNotNull(mBh)) {
            getSampleHis();
        } else {
            applyFormState();
        }
    }
    /**
     * Runs once per initView, either at once or from a getSampleHis callback. Adding forces state
     * 1 first, but the lock below can still override it to 3.
     */
    private void applyFormState() {
        mFormState = isAdd? 1: mFormState;
        LogUtil.e(isOfflineSubmit);
        // && binds tighter than ||, so offline submission locks the form even on a sample task,
        // while the role flags lock it only outside sample tasks.
        if (!isSample && (UserConstant.isAdmin || UserConstant.isDistrict || UserConstant.isOrdinary) || isOfflineSubmit) {//除抽检页面外其他的都不能编辑
            btn_container.setVisibility(View.GONE);
            mFormState = 3;
        }

        // On the country form, sample data is drawn only when editing is allowed or some history
        // or verification data came back; on other forms only the change history is shown.
        if (HouseUrlManager.IS_COUNTRY_FORM){
            if (isSample){
                boolean needDraw = targetCanEdit;
                if (!needDraw){
                    if (mSampleChangeHis != null && mSampleChangeHis.size() > 0){
                        needDraw = true;
                    }else if (mSampleItemInfoPopUpBeans != null && mSampleItemInfoPopUpBeans.size() > 0){
                        needDraw = true;
                    }
                }
                if (needDraw){
                    setChangeHisAndSampleItemInfo(targetCanEdit,mPPass, mSampleChangeHis, mSampleItemInfoPopUpBeans,mDcsj);
                }
            }
        }else{
            if (isSample) {
                showChangeHis(mSampleChangeHis);
            }
        }
    }

    /**
     * Plain save: status 1, and validate skips its own per-widget walk and uses the presenter's
     * validation.
     */
    @Override
    protected void save() {
        checkAndSave(false);
    }

    /**
     * Entries without a rectification status go straight to confirmation; rectification entries
     * first pass the range warnings.
     */
    private void checkAndSave(boolean sureSubmit) {
        if (validate(sureSubmit)) {
            if(StringUtil.isEmpty(htkStatus)) {
                confirmSubmit(sureSubmit);
            } else {
                confirmAndSave(sureSubmit);
            }
        }
    }

    /***整改库保存前验证***/
    private void confirmAndSave(boolean sureSubmit) {
        // Continues only when no warning dialog was needed; otherwise the dialog's confirm button
        // continues the save.
        if (showLegitimateWarnings(sureSubmit)) {
            confirmSubmit(sureSubmit);
        }
    }
    /***合理性验证，有提示信息时弹框***/
    private boolean showLegitimateWarnings(boolean sureSubmit) {
        try {
            ArrayList<WidgetTipsBean> arrayList = collectLegitimacyTips();

            if (arrayList.size() > 0) {
                WidgetLegitimateDialog dialog = WidgetLegitimateDialog.newInstent(QG_AddNewMonomerInfoActivity.this, arrayList);
                // Rectification entries get the rectification variant of the dialog instead of the
                // general one.
                if(htkStatus != null){
                    dialog = WidgetHtkLegitimateDialog.newInstent(QG_AddNewMonomerInfoActivity.this, arrayList);
                }
                dialog.setListent(new WidgetLegitimateDialog.IWidgetLegitimateDialogListent() {
                    @Override
                    public void cancelClick(View view, WidgetTipsBean item) {
                        if (item.getWidget() != null) {
                            // Scrolls so the flagged widget's top is at the top of the scroll
                            // view.
                            mScrollView.scrollTo(0, item.getWidget().getView().getTop());
                        }
                    }

                    @Override
                    public void sureClick(View view, WidgetTipsBean item) {
                        confirmSubmit(sureSubmit);
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Asks for confirmation, then builds the request. Status 2 (submit) reads "提交" on sample tasks
     * and "完成" otherwise, and status 1 reads "保存". Cancelling does nothing.
     */
    private void confirmSubmit(boolean sureSubmit) {
        final int status = sureSubmit ? 2 : 1;
        DialogUtil.MessageBox(this, "提醒", "是否确定要" + (status == 2 ? isSample? "提交":"完成":"保存"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProgressDialog progressDialog = new ProgressDialog(QG_AddNewMonomerInfoActivity.this);
                progressDialog.setMessage(getString(R.string.bpm_form_message_saving));
                progressDialog.show();
                // The widget values are copied into a new HashMap so the extra keys added below do
                // not go into the map the presenter returned.
                Map<String, Object> bean = new HashMap<>(mFormPresenter.getWidgetValues());
                bean.put("bh", mBh);
                bean.put("xzqdm", xzqdm);
                // The form's own ssbh wins, and the intent value fills it only when the form has
                // none.
                if (StringUtil.isEmpty((String)bean.get("ssbh") )) {
                    bean.put("ssbh", ssbh);
                }
                // Status and sslb are sent as strings, for example "2" and "1".
                bean.put("status", status + "");
                bean.put("sslb",String.valueOf(sslbType));
                Map<String, List<FileBean>> files = new HashMap<>();
                files.putAll(mFormPresenter.getFiles());

                // Starts from every originally uploaded id; the loop below removes those still in
                // the form.
                deletedFileIds.clear();
                deletedFileIds.addAll(uploadedFileIds);

                //检查图片大小
                boolean bl = true;
                // Each chosen file's size is divided by 1024 and compared with 1000: a getFileSize
                // of 1,100,000 gives about 1074.2, so the upload is refused with a toast. A null
                // path is checked as an empty path.
                Iterator iterator = files.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry entry = (Map.Entry)iterator.next();
                    List<FileBean> value = (List<FileBean>)entry.getValue();
                    Iterator<FileBean> fileIterator = value.iterator();
                    while (fileIterator.hasNext()){
                        FileBean fileBean = fileIterator.next();
                        File file = new File(fileBean.getPath() == null ? "" : fileBean.getPath());
                        double fileSize = FileUtils.getFileSize(file) / 1024.0;
                        if(fileSize > 1000){
                            ToastUtils.show("文件名为“" +file.getName() + "”的图片过大,请重新选择图片");
                            bl = false;
                            break;
                        }
                    }
                }
                // A too-large file aborts before any request, and the user stays on the form.
                if(!bl){
                    progressDialog.dismiss();
                    return;
                }
                // Removing the ids still present leaves only the photos the user took away; for
                // example uploaded [a, b, c] with a and c still in the form leaves [b].
                if (deletedFileIds != null) {
                    if (deletedFileIds.size() > 0) {
                        for (Map.Entry<String, List<FileBean>> fileBeanEntry : files.entrySet()) {
                            List<FileBean> fileBeans = fileBeanEntry.getValue();
                            for (FileBean fileBean : fileBeans) {
                                for (int i = 0; i < deletedFileIds.size(); i++) {
                                    String id = deletedFileIds.get(i);
                                    if (TextUtils.equals(id, fileBean.getId())) {
                                        deletedFileIds.remove(i);
                                    }
                                }
                            }
                        }
                    }
                }
                // Joins the remaining ids with commas, for example [b, d] gives "b,d"; the key is
                // only sent when at least one id remains.
                String deleteSxPhotoId = "";
                if (deletedFileIds.size() > 0) {
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0; i < deletedFileIds.size(); i++) {
                        ids.append(deletedFileIds.get(i));
                        if (i !=  deletedFileIds.size() - 1) {
                            ids.append(",");
                        }
                    }
                    deleteSxPhotoId = ids.toString();
                 }
                if (!TextUtils.isEmpty(deleteSxPhotoId)) {
                    bean.put("deleteSxPhotoId", deleteSxPhotoId);
                }
                // Existing records are updated by id, so monomerInfo must be non-null for any
                // non-add save.
                if(!isAdd){
                    bean.put("id",monomerInfo.getId());
                }
                if (isSample){
                    // "11" marks a sample submission and "10" a sample save.
                    bean.put("fromsample",status == 2?"11":"10");
                    bean.put("sampletaskid",mSampleTaskId);
                }
                if (htkStatus != null) {
                    // Sent for both save and submit of a rectification entry.
                    bean.put("htkStatus", "1");//提交表示已整改
                }
                // On success it shows a toast, returns RESULT_OK, posts RefreshMonomerListEven(1)
                // so a listing can reload, and finishes; on failure it shows a toast and keeps the
                // screen open for another try. Both paths close the progress dialog.
                Disposable disposable = mRepository.submitMonomerInfo(bean, files, null, false, 1)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result -> {

                                    ToastUtil.shortToast(getApplicationContext(),R.string.bpm_message_save_success);
                                    setResult(RESULT_OK);
                                    //更新单体列表
                                    EventBus.getDefault().post(new RefreshMonomerListEven(1));
                                    finish();
                                    progressDialog.dismiss();
                                },
                                throwable -> {
                                    throwable.printStackTrace();
                                    ToastUtil.shortToast(getApplicationContext(),R.string.bpm_message_save_failed);
                                    progressDialog.dismiss();
                                }
                        );
                compositeDisposable.add(disposable);

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /*
     * 校验合法性
     * */
    public boolean validate(boolean bl) {
        // Review checks apply only when the form has a reviewStatus widget and the user is a QC
        // user.
        BaseFormWidget reviewStatusWidget = mFormPresenter.getWidget("reviewStatus");
        BaseFormWidget reviewOptionWidget = mFormPresenter.getWidget("reviewOption");
        if (null != reviewStatusWidget) {
            Object value = reviewStatusWidget.getValue();
            // An empty review status blocks both save and submit for QC users.
            if ((value==null||StringUtil.isNull(value.toString()))&&UserConstant.isQC){
                ToastUtil.shortToast(this,"请填写检核状态后再提交");
                return false;
            }
            // Review status "4" needs a review opinion before anything is sent.
            if (UserConstant.isQC && StringUtil.isTwoStringEqual(value.toString(), "4")  //不通过
                    && StringUtil.isEmpty(reviewOptionWidget.getValue().toString())) {
                ToastUtil.shortToast(this, "请填写检核意见后再提交");
                return false;
            }
        }
        // Submit validation walks every widget itself. The first visible, enabled widget that
        // fails or is empty scrolls into view, shows "输入不合法" or "不能为空" and stops. Invisible
        // widgets, disabled ones and those where isHeightRequired is false are passed over. If
        // mScrollView is null, nothing is reported and true is returned.
        if (bl) {
            for (BaseFormWidget widget : mFormView.getWidgetMap().values()) {
                boolean valid = widget.validate();
                // The widget's label comes from the first property of its element's widget
                // definition; it is used for the toast text and the special cases below.
                String name = ((Property)widget.getElement().getWidget().getProperties().get(0)).getValue();
                boolean notEmpty = checkEmptyByType(widget);
                // Empty review fields are allowed here because their rules were already applied
                // above.
                if (TextUtils.equals(name, "检核状态") && !notEmpty)continue;
                if (TextUtils.equals(name, "检核意见") && !notEmpty)continue;

                if (!valid || !notEmpty) {
                    if (mScrollView != null&&widget.isVisible()) {
                        // For the total height field this returns false when the structure is "2"
                        // or a height is filled in, so that field is then not reported at all.
                        boolean heightRequired = isHeightRequired(name);
                        if (heightRequired){
                            mScrollView.scrollTo(0, widget.getView().getTop());
                            if (!valid&&notEmpty) {
                                if (!widget.isEnable())continue;
                                ToastUtil.shortToast(this, name + "输入不合法");
                            }
                            if (!notEmpty) {
                                if (!widget.isEnable())continue;
                                ToastUtil.shortToast(this, name + "不能为空");
                            }
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        // Save (bl false) uses the presenter's own validation instead of the walk above.
        return mFormPresenter.validate();
    }

    /***总高度必填处理***/
    private boolean isHeightRequired(String name) {
        if (!("建(构)筑物总高度(m)".equals(name))){
            return true;
        }
        Object jgxs = mFormPresenter.getWidget("jgxs").getValue();
        // Structure "2" hides the height field in setData and submit, so it is never required
        // then.
        if ("2".equals(jgxs)){
            return false;
        }
        CharSequence jzwzgd = (CharSequence) mFormPresenter.getWidget("jzwzgd").getValue();
        if (!TextUtils.isEmpty(jzwzgd)){
            return false;
        }
        return true;
    }

    /*
     * 跟java类型进行校验
     * */
    protected boolean checkEmptyByType(BaseFormWidget widget) {
        Object value = widget.getValue();

        if (value == null) {
            return false;
        }
        if (value instanceof String && StringUtil.isEmpty((String) value)) {
            return false;
        } else if (value instanceof List && ((List) value).size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * After confirmation it deletes by mBh and record id. A null or unsuccessful result shows
     * "删除失败" and keeps the screen; success posts RefreshMonomerListEven(1) and finishes.
     */
    @Override
    protected void delete() {
        DialogUtil.MessageBox(this, "提醒", "是否确定要删除该单体信息？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final ProgressDialog progressDialog = new ProgressDialog(QG_AddNewMonomerInfoActivity.this);
                progressDialog.setMessage("删除中，请稍后");
                progressDialog.show();
                Disposable disposable = mRepository.deleteMonomerInfo(mBh, monomerInfo.getId(), null, false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ApiResult>() {
                                       @Override
                                       public void accept(ApiResult apiResult) throws Exception {
                                           if (apiResult == null || !apiResult.isSuccess()) {
                                               ToastUtil.shortToast(QG_AddNewMonomerInfoActivity.this, "删除失败");
                                               progressDialog.dismiss();
                                               return;
                                           }
                                           ToastUtil.shortToast(QG_AddNewMonomerInfoActivity.this, "删除成功");
                                           //更新单体列表
                                           EventBus.getDefault().post(new RefreshMonomerListEven(1));
                                           finish();
                                           progressDialog.dismiss();
                                       }

                                   }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                        ToastUtil.shortToast(QG_AddNewMonomerInfoActivity.this, "删除失败");
                                        progressDialog.dismiss();
                                    }
                                });
                compositeDisposable.add(disposable);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Fills and arranges the loaded form. The dtlx dictionary is only loaded after setData, so
     * dtlx is set again once its list exists, and every value is written a second time with ".00"
     * trimmed. The listener is registered last, and the buttons are then set by add, edit or view
     * mode.
     */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        /***国标表单中抽检任务中重点检查的华立色提示***/
        if (HouseUrlManager.IS_COUNTRY_FORM&&isSample&&UserConstant.isCheck){
            if (sampleTask!= null&&StringUtil.isTwoStringEqual("0",sampleTask.getOrgRank())){
                SampleRequiredTagColorUtil.setRequiredTagColor("waterMono", mFormView, sampleTask.getOnline() == 1);
            }
        }
        HelpMsgUtils.showHelpMsg(mFormView, HelpMsgUtils.getWaterFacHelp());

        Map<String, Object> mMap = null;
        /**加载表单**/
        if (!isAdd) {
            // The bean's fields become the key map that setData and the second pass below both
            // use.
            mMap = MapUtil.objectToMap(monomerInfo);
            loadFiles(monomerInfo);
            setData(mMap);
        }

        dtlxWidget = mFormPresenter.getWidget("dtlx");
        // sslbType picks the dictionary: 1 water_dtxl_qsss, 2 water_dtxl_jscss, 3 water_dtxl_jybz,
        // 4 water_dtxl_tyz; any other value leaves dtlx without items.
        if (sslbType == 1) {
            dtlxWidget.initData(mFormPresenter.getDictItemsOrTreeItems("water_dtxl_qsss"));
        } else if (sslbType == 2) {
            dtlxWidget.initData(mFormPresenter.getDictItemsOrTreeItems("water_dtxl_jscss"));
        } else if(sslbType == 3) {
            List<IDictItem> dictItemsOrTreeItems = mFormPresenter.getDictItemsOrTreeItems("water_dtxl_jybz");
            int index = -1;
            for (IDictItem dictItem1 : dictItemsOrTreeItems) {
                if (StringUtil.isTwoStringEqual("补氯系统", dictItem1.getLabel())) {
                    index = dictItemsOrTreeItems.indexOf(dictItem1);
                    break;
                }
            }
            // 补氯系统 is removed unless blxtType is exactly "是"; a null blxtType, for example,
            // removes it whenever the list has it.
            if (!StringUtil.isTwoStringEqual("是", blxtType) && index != -1) {
                dictItemsOrTreeItems.remove(index);
            }
            dtlxWidget.initData(dictItemsOrTreeItems);
        } else if (sslbType == 4) {
            List<IDictItem> dictItemsOrTreeItems = mFormPresenter.getDictItemsOrTreeItems("water_dtxl_tyz");
            int index = -1;
            for (IDictItem dictItem1 : dictItemsOrTreeItems) {
                if (StringUtil.isTwoStringEqual("补氯系统", dictItem1.getLabel())) {
                    index = dictItemsOrTreeItems.indexOf(dictItem1);
                    break;
                }
            }
            if (!StringUtil.isTwoStringEqual("是", blxtType) && index != -1) {
                dictItemsOrTreeItems.remove(index);
            }
            dtlxWidget.initData(dictItemsOrTreeItems);
        }
        if (!isAdd) {
            // Set after initData so the stored type can match an item in the list just loaded.
            dtlxWidget.setValue(monomerInfo.getDtlx());
            List<WatFileModel>  filesList = monomerInfo.getFileList();
            List<FileBean> fileBeans =  new ArrayList<>() ;
            if (!ListUtil.isEmpty(filesList)) {
                for (WatFileModel sxphoto : filesList) {
                    FileBean fileBean = new FileBean();
                    fileBean.setId(sxphoto.getFileId());
                    if (HouseUrlManager.OFFLINE){
                        String onlinePath = sxphoto.getFilePath();
                        fileBean.setUploaded(true);
                        if (onlinePath != null && new File(onlinePath).exists()){
                            fileBean.setPath(onlinePath);
                        }else{
                            //加载本地缩略图
                            fileBean.setThumbPath(sxphoto.getThumbFilePath());
                        }

                    }else{
                        fileBean.setPath( GlideTokenImageLoader.getImgUrl(sxphoto.getFilePath()));
                    }

                    fileBeans.add(fileBean);
                }
            }


            // Second pass over the same map: area and height values ending in ".00" lose that
            // suffix ("120.00" becomes "120", "12.50" is unchanged), and jgxs is skipped so its
            // value from setData stays as written.
            for (Map.Entry<String,Object> entry:mMap.entrySet()){
                if (TextUtils.equals("jzwzdmj",entry.getKey())&&entry.getValue() != null){
                    if(entry.getValue().toString().endsWith(".00")){
                        entry.setValue(entry.getValue().toString().replaceAll("\\.00$",""));
                    }
                }else if(TextUtils.equals("jzwzgd",entry.getKey())&&entry.getValue() != null){
                    if(entry.getValue().toString().endsWith(".00")){
                        entry.setValue(entry.getValue().toString().replaceAll("\\.00$",""));
                    }
                }else if (TextUtils.equals("jgxs",entry.getKey())&&entry.getValue() != null){
                    continue;
                }

                BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
                if (widget == null)continue;
                if(entry.getValue() != null){
                        widget.setValue(String.valueOf(entry.getValue()));
                }
            }

            /**显示其他选项**/
            String sjsynx = ((AGMultiCheck) mFormPresenter.getWidget("sjsynx").getView()).getValue();
            String jgsjaqdj = ((AGMultiCheck) mFormPresenter.getWidget("jgsjaqdj").getView()).getValue();
            String kzsflb = ((AGMultiCheck) mFormPresenter.getWidget("kzsflb").getView()).getValue();
            String sfczbldz = ((AGMultiCheck) mFormPresenter.getWidget("sfczbldz").getView()).getValue();
            String sfcyqsc = ((AGMultiCheck) mFormPresenter.getWidget("sfcyqsc").getView()).getValue();
            String sjfzwfcm = ((AGMultiCheck) mFormPresenter.getWidget("sjfzwfcm").getView()).getValue();
            String sjxzwfcm = ((AGMultiCheck) mFormPresenter.getWidget("sjxzwfcm").getView()).getValue();
            String kzsfld = ((AGMultiCheck) mFormPresenter.getWidget("kzsfld").getView()).getValue();
            String dtlx = ((AGMultiCheck) mFormPresenter.getWidget("dtlx").getView()).getValue();

            if(sjsynx.contains("99999")){
                setWidgetVisible("sjsynxDt",true);
            }
            if(jgsjaqdj.contains("99999")){
                setWidgetVisible("jgsjaqdjDt",true);
            }
            if(kzsflb.contains("99999")){
                setWidgetVisible("kzsflbDt",true);
            }
            if(sfczbldz.contains("99999")){
                setWidgetVisible("sfczbldzDt",true);
            }
            if(sfcyqsc.contains("99999")){
                setWidgetVisible("sfcyqscDt",true);
            }
            if (sjfzwfcm.contains("1")){
                setWidgetVisible("sjfzDt",true);
                setWidgetVisible("sjfz",false);
            }else {
                setWidgetVisible("sjfzDt",false);
                setWidgetVisible("sjfz",true);
            }
            if (sjxzwfcm.contains("1")){
                setWidgetVisible("sjxzDt",true);
                setWidgetVisible("sjxz",false);
            }else {
                setWidgetVisible("sjxzDt",false);
                setWidgetVisible("sjxz",true);
            }
            if(kzsfld.contains("99999")){
                setWidgetVisible("kzsfldDt",true);
            }
            if(dtlx.contains("98")){
                setWidgetVisible("dtlxDt",true);
            }

        }
        ((AGTimePicker)mFormPresenter.getWidget("jcrq").getView()).setMaxMillseconds(System.currentTimeMillis());

        // Added only after the widgets are filled, so the filling above runs before this listener
        // is registered.
        mFormPresenter.addWidgetListener(this);

        if (!isOfflineSubmit){
            btn_container.setVisibility(View.VISIBLE);
        }
        // Save is hidden in every mode, so the single action button is submit, labelled "提交" for
        // sample tasks and "完成" otherwise.
        btn_save.setVisibility(View.GONE);
        btn_submit.setVisibility(View.VISIBLE);
        btn_submit.setText(isSample?"提交":"完成");
        btn_save.setText("保存");
        if (isAdd) {
            btn_save.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
        } else {
            // Edit state without a rectification status shows delete; with one, the form becomes
            // read-only and all buttons are hidden, and applyHtkStyles may then show submit again
            // for the doubted fields.
            if (mFormState == 2) {
                //整改库编辑详情的时候，不同权限用户的按钮显示不一样
                if(StringUtil.isEmpty(htkStatus)){
                    btn_delete.setVisibility(View.VISIBLE);
                    if (mStatus == 2) {
                        btn_save.setVisibility(View.GONE);
                    }
                } else {
                    btn_delete.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.GONE);
                    btn_container.setVisibility(View.GONE);
                    mFormPresenter.setFormState(3);
                    //如果是整改库列表中单体，设置整改库样式
                    if ("0".equals(htkStatus) && UserConstant.isHtkWaterFacility) {
                        applyHtkStyles();
                    }
                }

            } else {
                btn_delete.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                // View mode: locked or non-editable screens hide the buttons, and otherwise the
                // submit button turns into "编辑" and submit() switches to edit mode.
                if (mFormState == 3 || !canEdit) {//不能编辑
                    btn_container.setVisibility(View.GONE);
                } else {//能编辑
                    btn_submit.setText("编辑");
                }
            }
        }
    }


    /**
     * The button text decides the action: "编辑" switches the form to edit state 2 and redoes the
     * visibility that depends on stored values, while any other text runs a full validated submit.
     */
    @Override
    protected void submit() {
        String s = btn_submit.getText().toString();
        if ("编辑".equals(s)) {
            mFormState = 2;

            if (mFormPresenter == null) return;
            mFormPresenter.setFormState(mFormState);
            btn_container.setVisibility(View.VISIBLE);
            btn_submit.setText(isSample?"提交":"完成");
            btn_submit.setVisibility(View.VISIBLE);
            btn_delete.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);

            String jgxs = ((AGMultiCheck) mFormPresenter.getWidget("jgxs").getView()).getValue();
            // Matches setData: structure "2" keeps the height field hidden and disabled, without
            // clearing its value here.
            if("2".equals(jgxs)){
                BaseFormWidget jzwzgdWidget = mFormPresenter.getWidget("jzwzgd");
                jzwzgdWidget.setEnable(false);
                jzwzgdWidget.setVisible(false);
                jzwzgdWidget.setRequiredVisiable(false);
            }
            String sjfzwfcm = ((AGMultiCheck) mFormPresenter.getWidget("sjfzwfcm").getView()).getValue();
            String sjxzwfcm = ((AGMultiCheck) mFormPresenter.getWidget("sjxzwfcm").getView()).getValue();
            if (sjfzwfcm.contains("1")){
                setWidgetVisible("sjfzDt",true);
                setWidgetVisible("sjfz",false);
            }else {
                setWidgetVisible("sjfzDt",false);
                setWidgetVisible("sjfz",true);
            }
            if (sjxzwfcm.contains("1")){
                setWidgetVisible("sjxzDt",true);
                setWidgetVisible("sjxz",false);
            }else {
                setWidgetVisible("sjxzDt",false);
                setWidgetVisible("sjxz",true);
            }
        } else {
            checkAndSave(true);
        }
    }

    /**
     * value is the label of the item just changed and selecte tells whether it is now selected;
     * each branch shows the related description field when "其他" or "无法查明" is chosen, and hides and
     * clears it otherwise. value must be non-null, since toString is called on it at once.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value,@Nullable Object text , boolean selecte) {
        String elementCode = widget.getElement().getElementCode();
        NewAGMultiCheck gjgcf = (NewAGMultiCheck) mFormPresenter.getWidget("gjgcf").getView();
        NewAGMultiCheck wgjc = (NewAGMultiCheck) mFormPresenter.getWidget("wgjc").getView();
        String nameVale = value.toString();
        if ("dtlx".equals(elementCode)){
            if ("其他".equals(value.toString())&&selecte){
                saveWidgetVisible("dtlxDt",true);
            }else {
                saveWidgetVisible("dtlxDt",false);
                mFormPresenter.getWidget("dtlxDt").setValue("");
            }
        }else if("jgxs".equals(elementCode)){
            NewAGMultiCheck jgxs = (NewAGMultiCheck) widget.getView();
            BaseFormWidget voidWidget = mFormPresenter.getWidget("jzwzgd");
            // Choosing 地下式 hides, disables and clears the height; any other change, including
            // deselecting 地下式, brings the field back as required with hint "请填写".
            if("地下式".equals(nameVale)&&selecte){
                voidWidget.setEnable(false);
                voidWidget.setVisible(false);
                voidWidget.setRequiredVisiable(false);
                voidWidget.setValue(null);
                voidWidget.setHint("");
            }else{
                voidWidget.setEnable(true);
                voidWidget.setVisible(true);
                voidWidget.setRequiredVisiable(true);
                voidWidget.setHint("请填写");
            }

            // The photo hint shows when one of the three structure labels is selected and the
            // widget's value is not empty text.
            if(("地上式".equals(nameVale)||"半地下式".equals(nameVale)||"地下式".equals(nameVale))&&selecte){//地上式、半地下式和地下式需要提示
                jgxs.setRedtagText((StringUtil.isEmpty(String.valueOf(widget.getValue())))? "" :"当单体为地上式或半地下式时，应拍摄整个单体的清晰照片；当单体为地下式时，应拍摄出入口照片");
            }else{
                jgxs.setRedtagText("");
            }
            if ("其他".equals(value.toString())&&selecte){
                saveWidgetVisible("qtjgxs",true);
            }else {
                saveWidgetVisible("qtjgxs",false);
                mFormPresenter.getWidget("qtjgxs").setValue("");
            }
        }else if ("sjsynx".equals(elementCode)) {
            if ("无法查明".equals(value.toString())&&selecte){
                saveWidgetVisible("sjsynxDt",true);
            }else {
                saveWidgetVisible("sjsynxDt",false);
                mFormPresenter.getWidget("sjsynxDt").setValue("");
            }
        }else if ("jgsjaqdj".equals(elementCode)) {
            if ("无法查明".equals(value.toString())&&selecte){
                saveWidgetVisible("jgsjaqdjDt",true);
            }else {
                saveWidgetVisible("jgsjaqdjDt",false);
                mFormPresenter.getWidget("jgsjaqdjDt").setValue("");
            }
        }else if ("kzsflb".equals(elementCode)) {
            if ("无法查明".equals(value.toString())&&selecte){
                saveWidgetVisible("kzsflbDt",true);
            }else {
                saveWidgetVisible("kzsflbDt",false);
                mFormPresenter.getWidget("kzsflbDt").setValue("");
            }
        }else if ("kzsfld".equals(elementCode)) {
            if ("无法查明".equals(value.toString())&&selecte){
                saveWidgetVisible("kzsfldDt",true);
            }else {
                saveWidgetVisible("kzsfldDt",false);
                mFormPresenter.getWidget("kzsfldDt").setValue("");
            }
        }else if ("sjfzwfcm".equals(elementCode)) {
            // Reads the whole stored value: exactly "1" clears sjfz and any other value clears
            // sjfzDt. For example "1" shows sjfzDt and empties sjfz, and "" shows sjfz and empties
            // sjfzDt.
            String sjfzwfcm = ((AGMultiCheck) mFormPresenter.getWidget("sjfzwfcm").getView()).getValue();

            BaseFormWidget sjfzDt = mFormPresenter.getWidget("sjfzDt");
            BaseFormWidget sjfz = mFormPresenter.getWidget("sjfz");
            if ("1".equals(sjfzwfcm)){
                sjfz.setValue("");
            }else {
                sjfzDt.setValue("");
            }
            if (sjfzwfcm.contains("1")){
                setWidgetVisible("sjfzDt",true);
                setWidgetVisible("sjfz",false);
            }else {
                setWidgetVisible("sjfzDt",false);
                setWidgetVisible("sjfz",true);
            }
        }else if ("sjxzwfcm".equals(elementCode)) {
            // Same pairing as sjfzwfcm, applied to sjxzDt and sjxz.
            String sjxzwfcm = ((AGMultiCheck) mFormPresenter.getWidget("sjxzwfcm").getView()).getValue();

            BaseFormWidget sjxzDt = mFormPresenter.getWidget("sjxzDt");
            BaseFormWidget sjxz = mFormPresenter.getWidget("sjxz");
            if ("1".equals(sjxzwfcm)){
                sjxz.setValue("");
            }else {
                sjxzDt.setValue("");
            }
            if (sjxzwfcm.contains("1")){
                setWidgetVisible("sjxzDt",true);
                setWidgetVisible("sjxz",false);
            }else {
                setWidgetVisible("sjxzDt",false);
                setWidgetVisible("sjxz",true);
            }
        } else if ("sfczbldz".equals(elementCode)) {
            if ("无法查明".equals(value.toString())&&selecte){
                saveWidgetVisible("sfczbldzDt",true);
            }else {
                saveWidgetVisible("sfczbldzDt",false);
                mFormPresenter.getWidget("sfczbldzDt").setValue("");
            }
        } else if ("sfcyqsc".equals(elementCode)) {
            if ("无法查明".equals(value.toString())&&selecte){
                saveWidgetVisible("sfcyqscDt",true);
            }else {
                saveWidgetVisible("sfcyqscDt",false);
                mFormPresenter.getWidget("sfcyqscDt").setValue("");
            }
        }else if ("wgjc".equals(elementCode)) {
            // The selected list is read before any clearing below, so the hint and qtwgjc
            // visibility reflect the selection as it was when the event arrived.
            NewAGMultiCheck wgjc1 = (NewAGMultiCheck) widget.getView();
            List<String> wgjcItems = wgjc.getPopuWindow().getSelectedItems();
            if (!wgjcItems.contains("其他")) {
                saveWidgetVisible("qtwgjc", false);
            }else {
                saveWidgetVisible("qtwgjc", true);
            }
            //选择无明显异常，清空其他选项
            if("无明显异常".equals(value.toString())){
                wgjc.getPopuWindow().clearSelection();
                ArrayList<String> tempList = new ArrayList<>();
                tempList.add("无明显异常");
                wgjc.getPopuWindow().setSelectedItems(tempList);
                saveWidgetVisible("qtwgjc", false);
                mFormPresenter.getWidget("qtwgjc").setValue("");
                wgjc.getPopuWindow().dismiss();
                wgjc1.setRedtagText("");
            }else{
                wgjc1.setRedtagText((wgjcItems.size() == 0) ?  "" :"当外观检查有异常时，应拍摄异常处的清晰照片");
                if (wgjcItems.contains("无明显异常")){
                    wgjc.getPopuWindow().clearSelection();
                    ArrayList<String> tempList = new ArrayList<>();
                    tempList.add(value.toString());
                    wgjc.getPopuWindow().setSelectedItems(tempList);
                }
            }
        }else if ("gjgcf".equals(elementCode)){
            // gjgcf has two exclusive items, 无明显异常 and 无钢结构厂房, and each uses the same
            // replace-the-selection rule as in wgjc.
            NewAGMultiCheck gjgcfItemValues = (NewAGMultiCheck) widget.getView();
            List<String> gjgcfItems = gjgcf.getPopuWindow().getSelectedItems();
            if (!gjgcfItems.contains("其他")) {
                saveWidgetVisible("qtgjgcf", false);
                mFormPresenter.getWidget("qtgjgcf").setValue("");
            }else {
                saveWidgetVisible("qtgjgcf", true);
            }
            //选择无明显异常，清空其他选项
            if("无明显异常".equals(value.toString())){
                gjgcf.getPopuWindow().clearSelection();
                ArrayList<String> tempList = new ArrayList<>();
                tempList.add("无明显异常");
                gjgcf.getPopuWindow().setSelectedItems(tempList);
                saveWidgetVisible("qtgjgcf", false);
                mFormPresenter.getWidget("qtgjgcf").setValue("");
                gjgcf.getPopuWindow().dismiss();
            }else{
                if (gjgcfItems.contains("无明显异常")){
                    gjgcf.getPopuWindow().clearSelection();
                    ArrayList<String> tempList = new ArrayList<>();
                    tempList.add(value.toString());
                    gjgcf.getPopuWindow().setSelectedItems(tempList);
                }
            }
            //选择无钢结构厂房，清空其他选项
            if("无钢结构厂房".equals(value.toString())){
                gjgcf.getPopuWindow().clearSelection();
                ArrayList<String> tempList = new ArrayList<>();
                tempList.add("无钢结构厂房");
                gjgcf.getPopuWindow().setSelectedItems(tempList);
                saveWidgetVisible("qtgjgcf", false);
                mFormPresenter.getWidget("qtgjgcf").setValue("");
                gjgcf.getPopuWindow().dismiss();
            }else{
                if (gjgcfItems.contains("无钢结构厂房")){
                    gjgcf.getPopuWindow().clearSelection();
                    ArrayList<String> tempList = new ArrayList<>();
                    tempList.add(value.toString());
                    gjgcf.getPopuWindow().setSelectedItems(tempList);
                }
            }

            // Either exclusive item clears the photo hint; any other change shows it when the
            // selection read above was non-empty.
            if("无钢结构厂房".equals(value.toString())||"无明显异常".equals(value.toString()) ){
                gjgcfItemValues.setRedtagText("");
            }else{
                gjgcfItemValues.setRedtagText((gjgcfItems.size() == 0) ?  "" :"当钢结构厂房存在异常时，应拍摄异常处的清晰照片");
            }
        }else if("sfmxsj".equals(elementCode)){
            NewAGMultiCheck sfmxsj = (NewAGMultiCheck) widget.getView();
            // The settlement hint shows only while "是" is the changed item and the widget value is
            // not empty text.
            if("是".equals(value.toString())){
                sfmxsj.setRedtagText((StringUtil.isEmpty(String.valueOf(widget.getValue())))? "" :"当建、构筑物有明显沉降时，应拍摄沉降裂缝处或者能够体现建构筑倾斜的清晰照片");
            }else{
                sfmxsj.setRedtagText("");
            }
        }
    }

    protected void setWidgetVisible(String widgetType, boolean visible) {
        setAndSaveWidgetVisible(widgetType, visible, false);
    }

    protected void saveWidgetVisible(String widgetType, boolean visible) {
        setAndSaveWidgetVisible(widgetType, visible, true);
    }

    /**
     * Does nothing when the presenter or the widget is missing, so unknown codes are ignored; only
     * saveWidgetVisible records the state in mVisibleTypes.
     */
    protected void setAndSaveWidgetVisible(String widgetType, boolean visible, boolean saveVisiable) {
        if (mFormPresenter == null) return;
        BaseFormWidget valueWidget = mFormPresenter.getWidget(widgetType);
        if (valueWidget != null) {
            if (saveVisiable) {
                mVisibleTypes.put(widgetType, visible);
            }
            valueWidget.setVisible(visible);
        }
    }

    /**
     * Replaces the list rather than appending, so calling it again forgets earlier ids; order
     * follows the beans given.
     */
    public void setPic(ArrayList<FileBean> beans) {
        uploadedFileIds = new ArrayList<>();
        for (FileBean bean : beans) {
            uploadedFileIds.add(bean.getId());
        }
    }

    /**
     * Fetches change history, then on the country form the verification results; other forms get
     * an empty ApiResult so the same success path runs. Success and error both close the progress
     * dialog and call applyFormState, so the form state is applied once per call either way.
     */
    public  void getSampleHis(){
        // With no loaded record there is nothing to look up, so the form state is applied at
        // once.
        if (monomerInfo == null){
            applyFormState();
            return;
        }
        ProgressDialogUtil.showProgressDialog(this, false);
            ISampleTaskRepository sampleRepository = new SampleTaskRepository();

            Disposable disposable = sampleRepository.getSampleChangeHis(monomerInfo.getId(), mSampleTaskId,sampleTask == null? "" : sampleTask.getXzqdm())
                    .flatMap(new Function<ApiResult<Map<String, Object>>, ObservableSource<ApiResult<List<TargetBean>>>>() {
                        @Override
                        public ObservableSource<ApiResult<List<TargetBean>>> apply(ApiResult<Map<String, Object>> stringObjectApiResult) throws Exception {
                            // Null data leaves mSampleChangeHis as it was, which on first load is
                            // null.
                            if (stringObjectApiResult.getData() != null){
                                mSampleChangeHis = stringObjectApiResult.getData();
                            }
                            /***获取指标核实成果***/
                            if(HouseUrlManager.IS_COUNTRY_FORM){
                                return sampleRepository.getVerificationResultsByBh(ObjectType.WATFACILITYMONOMER, mSampleTaskId, mBh,monomerInfo.getId(), sampleTask == null? "" : sampleTask.getXzqdm());
                            }else {
                                return Observable.just(new ApiResult<List<TargetBean>>());
                            }
                        }
                    }).subscribe(
                            (ApiResult<List<TargetBean>> result) -> {
                                // Without data the popup map stays null, and applyFormState then
                                // relies on targetCanEdit or the change history to decide whether
                                // to draw.
                                if (HouseUrlManager.IS_COUNTRY_FORM&&result.getData() != null){
                                    mSampleItemInfoPopUpBeans = SampleUtils.targetBeanToSampleItemInfoPopUpBeans(result.getData());
                                }
                                if (ProgressDialogUtil.isShowing()) {
                                    ProgressDialogUtil.dismissProgressDialog();
                                }
                                applyFormState();
                            },
                            (Throwable throwable) -> {
                                if (ProgressDialogUtil.isShowing()) {
                                    ProgressDialogUtil.dismissProgressDialog();
                                }
                                applyFormState();
                                throwable.printStackTrace();
                                ToastUtil.shortToast(getApplicationContext(),"获取核查信息失败");
                            }
                    );
        if (mCompositeDisposable != null){
            mCompositeDisposable.add(disposable);
        }
    }

    public void showChangeHis(Map<String, Object> sampleChangeHis) {
        SampleUtils.setChangeHis(sampleChangeHis,mFormView);
    }

    /**
     * Passes whether ppass equals "4" and the edit flag to SampleUtils, which draws the markers on
     * the form. Each confirmed popup item is saved as a verification result, and only a successful
     * save puts the item into the map that was passed in, so the popup shows it next time.
     */
    public void setChangeHisAndSampleItemInfo(boolean isAllowSampleEdit,String ppass, Map<String, Object> sampleChangeHis, Map<String, SampleItemInfoPopUpBean> sampleItemInfoBeans,final String dcsj) {
        if ( monomerInfo == null)return;
        SampleUtils.setChangeHisAndSampleItemInfo(ObjectType.WATFACILITYMONOMER,StringUtil.isTwoStringEqual("4",ppass),isAllowSampleEdit,sampleChangeHis, sampleItemInfoBeans,mFormView, dcsj,new SampleItemInfoPopUp.ISampleItemInfoPopUpClick() {//当国标表单时
            @Override
            public void clickSure(final SampleItemInfoPopUpBean item) {

                Disposable disposable = new SampleTaskRepository().saveVerificationResults(ObjectType.WATFACILITYMONOMER,  mSampleTaskId, item.getId(), mBh, item.getKey(), item.getValue(), item.getResult(), item.getSuggest(),monomerInfo.getId(), sampleTask == null? "" : sampleTask.getXzqdm())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                                    if (result == null || !result.isSuccess()) {

                                        // A failed result keeps the map unchanged and shows the
                                        // server message, or "请重试" when there is none.
                                        ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败:" + ((result == null || result.getMessage() == null) ? "请重试" : result.getMessage()));
                                    }else{
                                        sampleItemInfoBeans.put(item.getKey(), item);
                                    }

                                },
                                (Throwable throwable) -> {
                                    throwable.printStackTrace();
                                    if (ProgressDialogUtil.isShowing()) {
                                        ProgressDialogUtil.dismissProgressDialog();
                                    }
                                    ToastUtil.shortToast(HouseApplication.application, "保存指标核查信息失败，请调整网络返回重试");
                                }
                        );
                compositeDisposable.add(disposable);
            }
        });

    }
    /**
     * Stops any pending history or verification lookup from getSampleHis and resets blxtType.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null){
            mCompositeDisposable.dispose();
        }
        blxtType = "";
    }

    /****整改库相关样式功能****/
    /*
     *设置整改库存疑控件样式
     * */
    private void applyHtkStyles() {
        if (this.sslbType == 2) {
            if(isAreaDoubted || isHeightDoubuted){
                setWidgetHtkStyle("jgxs");//结构形式
                setWidgetHtkStyle("qtjgxs"); //其他结构形式描述
                btn_container.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
            }
        }

        if (this.sslbType == 1 || this.sslbType == 2|| this.sslbType == 3) {
            if(isAreaDoubted || isHeightDoubuted){
                setWidgetHtkStyle("jzwzdmj");//构(建)物总面积
                setWidgetHtkStyle("jzwzgd");//构（建）高度
                btn_container.setVisibility(View.VISIBLE);
                btn_submit.setVisibility(View.VISIBLE);
            }

        }
    }
    /***生成提示信息***/
    private ArrayList<WidgetTipsBean> collectLegitimacyTips() throws Exception {
        ArrayList<WidgetTipsBean> arrayList = new ArrayList<>();

        if (this.sslbType == 1 || this.sslbType == 2|| this.sslbType == 3) {
            if(isAreaDoubted || isHeightDoubuted){
                Object jzwzdmjValue = mFormPresenter.getWidget("jzwzdmj").getValue();
                String jzwzdmj = jzwzdmjValue == null ? "" : String.valueOf(jzwzdmjValue);
                boolean jzwzdmjOut = false;
                if(StringUtil.isNotEmpty(jzwzdmj)){
                    // A null widget value is read as empty text above, so it is not parsed.
                    float value = Float.parseFloat(jzwzdmj);
                    if(value <= 0 || value >= 20000){
                        jzwzdmjOut = true;
                    }
                }
                Object jzwzgdValue = mFormPresenter.getWidget("jzwzgd").getValue();
                String jzwzgd = jzwzgdValue == null ? "" : String.valueOf(jzwzgdValue);
                boolean jzwzdgdOut = false;
                if(StringUtil.isNotEmpty(jzwzgd)){
                    float value = Float.parseFloat(jzwzgd);
                    if(value <= 0 || value >= 100){
                        jzwzdgdOut = true;
                    }
                }

                if(this.sslbType == 2 && (jzwzdmjOut || jzwzdgdOut)){
                    arrayList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("jgxs"), "结构形式", null));
                    arrayList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("jzwzdmj"), "建(构)筑物总面积(m²)", null));
                    arrayList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("jzwzgd"), "建(构)筑物总高度(m)", null));
                }else if(jzwzdmjOut || jzwzdgdOut){
                    arrayList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("jzwzdmj"), "建(构)筑物总面积(m²)", null));
                    arrayList.add(new WidgetTipsBean(0, mFormPresenter.getWidget("jzwzgd"), "建(构)筑物总高度(m)", null));
                }
            }
        }
        return arrayList;
    }

    //设置整改库存疑控件样式
    public void setWidgetHtkStyle(String elementCode){
        BaseFormWidget formWidget = mFormPresenter.getWidget(elementCode);
        if(formWidget == null){
            return;
        }
        formWidget.setFormState(2);
        formWidget.setBackgroundColor(getResources().getColor(R.color.htk_problem_bg));
    }
}
