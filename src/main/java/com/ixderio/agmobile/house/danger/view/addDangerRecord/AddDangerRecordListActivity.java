/*
 * Shows the records already added for one yhpcId/xzqdm and gates the button that opens
 * AddDangerRecordActivity. The button's visibility comes from a boolean extra. Before launching,
 * the button checks the overview bean's xzstatus. The activity is registered on EventBus for its
 * whole lifetime, and a RegulateDetailEvent posted after a successful save reloads the list and
 * hides the button.
 */
package com.ixderio.agmobile.house.danger.view.addDangerRecord;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RegulateDetailEvent;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDangerRecordListActivity extends AppCompatActivity {
    private DangerRepository mRepository;
    private String yhpcId;
    private String mXzqdm;
    private RecyclerView recordList;
    private Button addButton;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Defaults to false, so the add button stays hidden unless the launching intent sets the
     * enable extra.
     */
    private boolean dynamicAppraisalEnabled = false;
    private AddDangerRecordListAdapter adapter;
    private RenovationOverviewBean mDataBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_danger_record_list);
        // Registration here is paired with unregistration in onDestroy. Without it,
        // onRegulateDetailEvent would never be called.
        EventBus.getDefault().register(this);
        // initArgument has to run before initView, because initView reads dynamicAppraisalEnabled
        // to set the button's visibility.
        initArgument();
        initView();
        loadRecords();
    }

    private void initView() {
        recordList = findViewById(R.id.rv_added_record);
        addButton = findViewById(R.id.btn_add_apprasial);
        adapter = new AddDangerRecordListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordList.setLayoutManager(linearLayoutManager);
        recordList.setAdapter(adapter);

        addButton.setVisibility(dynamicAppraisalEnabled ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(v -> onAddButtonClicked());
    }

    public void initArgument() {
        yhpcId = getIntent().getStringExtra("ID");
        mXzqdm=getIntent().getStringExtra("EXTRA_XZQDM");
        dynamicAppraisalEnabled = getIntent().getBooleanExtra("EXTRA_DYNAMIC_APPRIASAL_ENABLE", false);
        mDataBean=(RenovationOverviewBean) getIntent().getSerializableExtra("EXTRA_APPRASIAL_DATA");
        mRepository=new DangerRepository();
    }

    /**
     * Intents built here carry only the id and xzqdm. The enable flag and bean extras read in
     * initArgument stay false and null unless the caller adds them.
     */
    public static Intent getIntent(Context context, String yhpcId, String xzqdm) {
        Intent intent = new Intent(context, AddDangerRecordListActivity.class);
        intent.putExtra("ID", yhpcId);
        intent.putExtra("EXTRA_XZQDM", xzqdm);
        return intent;
    }

    /**
     * Each call shows the progress dialog. On success, onRecordsLoaded dismisses it and replaces
     * the adapter's contents. On error it is only dismissed, and the list keeps whatever it showed
     * before.
     */
    private void loadRecords() {
        ProgressDialogUtil.showProgressDialog(this, false);
        Disposable disposable = mRepository.getHouseYhpcRenovationRecord(yhpcId,mXzqdm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRecordsLoaded, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ProgressDialogUtil.dismissProgressDialog();
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * The raw result data is cast to a List and handed to the adapter, which expects
     * RenovationInfo elements.
     */
    private void onRecordsLoaded(ApiResult result) throws Exception {
        ProgressDialogUtil.dismissProgressDialog();
        adapter.setDatas((List) result.getData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a late load from touching the adapter after the activity is gone.
        compositeDisposable.clear();
        EventBus.getDefault().unregister(this);
    }

    private void onAddButtonClicked() {
        // Missing id, bean or YhpcInfo gives the "load failed, exit and retry" dialog. An xzstatus
        // of "2" or "3" gives the correction-in-progress dialog. Only other values reach
        // startActivity. For example, xzstatus "3" shows the dialog and returns without launching.
        if (yhpcId!=null&&mDataBean!=null&&mDataBean.getYhpcInfo()!=null) {
            if (StringUtil.isTwoStringEqual("2", mDataBean.getYhpcInfo().getXzstatus())
                    || StringUtil.isTwoStringEqual("3",
                           mDataBean.getYhpcInfo().getXzstatus())) {
                DialogUtil.MessageBox(this, "提示", "该房屋处于质量管理数据修正流程中，暂不可进行新增隐患操作！\n如需进行新增隐患操作，可由排查员撤回该房屋的数据修正申请，或由区县排查管理员完成数据修正审核。", "关闭", (DialogInterface dialog, int which) -> {
                },null);
                return;
            }

        } else {
            DialogUtil.MessageBox(this, "提示", "获取房屋数据失败，请退出重试", "关闭",(DialogInterface dialog, int which) -> {
                },null);
            return;
        }
        startActivity(AddDangerRecordActivity.getIntent(this, yhpcId, mDataBean));
    }



    /**
     * Runs on the main thread because it touches views. Hiding the button after a successful save
     * means it stays hidden until this screen is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegulateDetailEvent(RegulateDetailEvent event) {
        loadRecords();
        addButton.setVisibility(View.GONE);
    }
}
