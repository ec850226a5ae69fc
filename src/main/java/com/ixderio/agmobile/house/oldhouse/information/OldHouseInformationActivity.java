package com.ixderio.agmobile.house.oldhouse.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.buidInfo.OldHouseBuildInfoFormActivity;
import com.ixderio.agmobile.house.oldhouse.constants.OldHouseIntentConstant;
import com.ixderio.agmobile.house.oldhouse.constants.OldHouseStatusConstant;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherBaseInfo;
import com.ixderio.agmobile.house.oldhouse.gather.bean.GatherDetailBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.view.GatherActivity;
import com.ixderio.agmobile.house.oldhouse.identify.view.OldHouseSafetyIdentifyActivity;
import com.ixderio.agmobile.house.oldhouse.information.bean.RefreshOldHouseInformationEvent;
import com.ixderio.agmobile.house.oldhouse.information.source.OldHouseInformationRepository;
import com.ixderio.agmobile.house.oldhouse.map.bean.RefreshMapEvent;
import com.ixderio.agmobile.house.oldhouse.roomInfo.view.RoomFormActivity;
import com.ixderio.agmobile.house.uploadfacility.moudle.RefreshListEven;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.util.ProgressDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overview of one old-house record past the first stage: its stages (基本情况及现场察看 /
 * 安全鉴定 / 产权人), the screens that edit them, and the second ("安全鉴定及产权人") submit.
 */
public class OldHouseInformationActivity extends AppCompatActivity {
    private static final String EXTRA_ID = "ID";
    private static final String EXTRA_FWBH = "EXTRA_WJFFWBH";
    private static final String EXTRA_BH = "bh";
    private static final String EXTRA_HOUSE_CODE = "EXTRA_APPEAR_FWBH";
    private static final String EXTRA_BUILD_TYPE = "EXTRA_APPEAR_DETAIL_BUILDTYPE";
    private static final String EXTRA_XZQDM = "EXTRA_XZQDM";
    private static final String EXTRA_COOR = "EXTRA_MAP_COOR";
    private static final String EXTRA_AREA_MANAGE = "EXTRA_AREA_MANAGE";
    private static final String EXTRA_ENTRYTYPE = "EXTRA_ENTRYTYPE";
    private static final int REQUEST_ROOM = 1401;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final OldHouseInformationRepository repository = new OldHouseInformationRepository();
    private String mId, mFwbh, mBh, mHouseCode, mBuildType, mXzqdm, mCoor, mEntryType;
    private boolean mIsAreaManage;
    private GatherDetailBean detail;

    private TextView tvAddress, tvStatus, tvIdentify, tvRooms;
    private LinearLayout llRooms;
    private Button btnAddRoom, btnSubmit;

    public static Intent getIntent(Context context, String id, String fwbh, String buildNumber, String houseCode,
                                   String buildType, String xzqdm, String coor, boolean isAreaManage, String entryType) {
        Intent intent = new Intent(context, OldHouseInformationActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_FWBH, fwbh);
        intent.putExtra(EXTRA_BH, buildNumber);
        intent.putExtra(EXTRA_HOUSE_CODE, houseCode);
        intent.putExtra(EXTRA_BUILD_TYPE, buildType);
        intent.putExtra(EXTRA_XZQDM, xzqdm);
        intent.putExtra(EXTRA_COOR, coor);
        intent.putExtra(EXTRA_AREA_MANAGE, isAreaManage);
        intent.putExtra(EXTRA_ENTRYTYPE, entryType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_house_information);
        Intent in = getIntent();
        mId = in.getStringExtra(EXTRA_ID);
        mFwbh = in.getStringExtra(EXTRA_FWBH);
        mBh = in.getStringExtra(EXTRA_BH);
        mHouseCode = in.getStringExtra(EXTRA_HOUSE_CODE);
        mBuildType = in.getStringExtra(EXTRA_BUILD_TYPE);
        mXzqdm = in.getStringExtra(EXTRA_XZQDM);
        mCoor = in.getStringExtra(EXTRA_COOR);
        mIsAreaManage = in.getBooleanExtra(EXTRA_AREA_MANAGE, false);
        mEntryType = in.getStringExtra(EXTRA_ENTRYTYPE);

        ((TextView) findViewById(R.id.tv_title)).setText("危旧房信息");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvAddress = findViewById(R.id.tv_address);
        tvStatus = findViewById(R.id.tv_status);
        tvIdentify = findViewById(R.id.tv_identify_state);
        tvRooms = findViewById(R.id.tv_room_state);
        llRooms = findViewById(R.id.ll_rooms);
        btnAddRoom = findViewById(R.id.btn_add_room);
        btnSubmit = findViewById(R.id.btn_second_submit);
        findViewById(R.id.ll_base_info).setOnClickListener(v -> openBaseInfo());
        findViewById(R.id.ll_identify).setOnClickListener(v -> openIdentify());
        findViewById(R.id.ll_gather).setOnClickListener(v -> openGather());
        btnAddRoom.setOnClickListener(v -> openRoom(null));
        btnSubmit.setOnClickListener(v -> confirmSecondSubmit());
        btnAddRoom.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);

        EventBus.getDefault().register(this);
        loadDetail();
    }

    private void loadDetail() {
        ProgressDialogUtil.showProgressDialog(this, false);
        disposables.add(repository.postHouseDetail(mId, mXzqdm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    if (result != null && result.isSuccess() && result.getData() != null
                            && result.getData().getDilapidated() != null) {
                        detail = result.getData();
                        bind();
                    } else {
                        ToastUtil.shortToast(this, "获取详情失败" + (result != null && result.getMessage() != null ? ":" + result.getMessage() : ""));
                    }
                }, throwable -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.shortToast(this, "获取详情失败");
                }));
    }

    /** The second stage can be edited by a survey user until it is submitted, or after it was rejected. */
    private boolean isSecondEditable() {
        GatherBaseInfo base = detail.getDilapidated();
        if (!UserConstant.isSurveydDpdt || mIsAreaManage) return false;
        if (!OldHouseStatusConstant.isSecondSubmit(base)) return true;
        return base.getSecondAuditJudg() != null && StringUtil.isTwoStringEqual(
                String.valueOf(base.getSecondAuditJudg()), OldHouseStatusConstant.OLD_HOUSE_SECOND_AUDIT_JUDG_NO_PASS);
    }

    private void bind() {
        GatherBaseInfo base = detail.getDilapidated();
        String address = OldHouseInformationUtil.buildAddress(base);
        String name = StringUtil.isNotEmpty(base.getCommunityName()) ? base.getCommunityName() : base.getBuildName();
        tvAddress.setText((StringUtil.isNotEmpty(name) ? name + " " : "") + address
                + (StringUtil.isNotEmpty(base.getCollectionSurveyNum()) ? "\n调查编号: " + base.getCollectionSurveyNum() : ""));
        tvStatus.setText("基本情况: " + (OldHouseStatusConstant.isFirstSubmit(base) ? "已提交" : "调查中")
                + "    安全鉴定及产权人: " + secondStatusText(base));
        tvIdentify.setText(detail.getAppraisal() == null ? "未填写" : "已填写");

        List<HouseRoomBean> rooms = detail.getResidentInfo() == null ? null : detail.getResidentInfo().getResidentList();
        llRooms.removeAllViews();
        int count = rooms == null ? 0 : rooms.size();
        tvRooms.setText(count == 0 ? "暂无房间" : "共" + count + "间");
        for (int i = 0; i < count; i++) {
            HouseRoomBean room = rooms.get(i);
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_old_house_information_room, llRooms, false);
            item.setText((StringUtil.isNotEmpty(room.getUnitNum()) ? room.getUnitNum() + "单元 " : "") + room.getRoomNum()
                    + (StringUtil.isNotEmpty(room.getHouseholder()) ? "  " + room.getHouseholder() : ""));
            item.setOnClickListener(v -> openRoom(room));
            llRooms.addView(item);
        }
        boolean editable = isSecondEditable();
        btnAddRoom.setVisibility(editable ? View.VISIBLE : View.GONE);
        btnSubmit.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    private String secondStatusText(GatherBaseInfo base) {
        if (!OldHouseStatusConstant.isSecondSubmit(base)) return "未提交";
        Integer judg = base.getSecondAuditJudg();
        if (judg == null || judg == 0) return "已提交,待审核";
        return judg == 1 ? "审核通过" : "审核不通过";
    }

    private void openBaseInfo() {
        GatherBaseInfo base = detail == null ? null : detail.getDilapidated();
        startActivity(OldHouseBuildInfoFormActivity.getIntent(this, mId, mFwbh, mBh, mHouseCode, mBuildType,
                base == null ? "" : base.getProvince(), base == null ? "" : base.getCity(), mXzqdm, mCoor, mIsAreaManage, mEntryType));
    }

    private void openIdentify() {
        if (detail == null) return;
        Intent intent = new Intent(this, OldHouseSafetyIdentifyActivity.class);
        intent.putExtra(OldHouseIntentConstant.EXTRA_OLD_HOUSE_INFORMATION_BEAN, detail);
        startActivity(intent);
    }

    private void openGather() {
        GatherBaseInfo base = detail == null ? null : detail.getDilapidated();
        startActivity(GatherActivity.getIntent(this, mId, mFwbh, mBh, mHouseCode, mBuildType,
                base == null ? "" : base.getProvince(), base == null ? "" : base.getCity(), mXzqdm, mCoor, mIsAreaManage));
    }

    private void openRoom(HouseRoomBean room) {
        if (detail == null) return;
        GatherBaseInfo base = detail.getDilapidated();
        Intent intent = new Intent(this, RoomFormActivity.class);
        intent.putExtra("ID", mId);
        if (room != null) intent.putExtra("EXTRA_GATHERSAFETYBEAN", room);
        intent.putExtra("EXTRA_FORM_STATE", isSecondEditable() ? 1 : 3);
        intent.putExtra("EXTRA_XZQDM", mXzqdm);
        intent.putExtra("EXTRA_PROVINCE", base.getProvince());
        intent.putExtra("EXTRA_CITY", base.getCity());
        List<HouseRoomBean> rooms = detail.getResidentInfo() == null ? null : detail.getResidentInfo().getResidentList();
        intent.putExtra("EXTRA_GATHER_ROOMNUM_LIST", rooms == null ? new ArrayList<HouseRoomBean>() : new ArrayList<>(rooms));
        startActivityForResult(intent, REQUEST_ROOM);
    }

    private void confirmSecondSubmit() {
        if (detail.getAppraisal() == null) {
            ToastUtil.shortToast(this, "请先填写安全鉴定情况");
            return;
        }
        if (detail.getResidentInfo() == null || detail.getResidentInfo().getResidentList() == null
                || detail.getResidentInfo().getResidentList().isEmpty()) {
            ToastUtil.shortToast(this, "请先填写产权人信息");
            return;
        }
        new AlertDialog.Builder(this).setTitle("提示").setMessage("提交后不可修改，确定提交吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", (d, w) -> secondSubmit()).show();
    }

    private void secondSubmit() {
        ProgressDialogUtil.showProgressDialog(this, false);
        disposables.add(repository.secondSubmit(mId, mXzqdm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ApiResult<GatherDetailBean> result) -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    if (result.isSuccess()) {
                        ToastUtil.shortToast(this, "提交成功");
                        EventBus.getDefault().post(new RefreshListEven());
                        EventBus.getDefault().post(new RefreshMapEvent());
                        loadDetail();
                    } else {
                        ToastUtil.shortToast(this, "提交失败:" + (StringUtil.isNotEmpty(result.getMessage()) ? result.getMessage() : "请重试"));
                    }
                }, throwable -> {
                    ProgressDialogUtil.dismissProgressDialog();
                    ToastUtil.shortToast(this, "提交失败");
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ROOM && resultCode == RESULT_OK) loadDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshOldHouseInformationEvent event) {
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }
}
