/*
 * Summarises rooms as two cards: one for appraisal conclusions 3 and 4, and one for all other
 * rooms. The host fills mDataList through setData, refreshUi or onHouseDelete, and each path ends
 * in refreshStats. refreshStats splits the list into cdRooms and safeRooms, writes the counts, and
 * tells GatherActivity which groups are empty and which rooms are level 3 or level 4. Tapping a
 * card opens HouseRoomListActivity with that group; its result replaces the group and rebuilds
 * mDataList. Views and gatherActivity are set in onCreateView, so the data setters must not run
 * before it.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseholdsBean;
import com.ixderio.agmobile.house.oldhouse.utils.OldHouseUtils;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.constant.IntentConstant;
import com.ixderio.common.common.model.HouseRoomNumIDBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GatherHouseInfoFragment extends Fragment {

    /**
     * Assigned only when the host is a GatherActivity; refreshStats and openRoomList call it
     * without a null check.
     */
    private GatherActivity gatherActivity;

    private View mView;
    private View cdHouseButton;
    private View safeHouseButton;
    /**
     * Public list that is refilled in place, so anyone holding this reference sees each update.
     */
    public ArrayList<HouseRoomBean> mDataList = new ArrayList<>();

    private TextView cdTitleView;
    private TextView safeTitleView;
    private TextView cdSetCountView;
    private TextView cdOwnerCountView;
    private TextView cdHouseholdCountView;
    private TextView cdResidentCountView;
    private TextView safeOwnerCountView;
    private TextView safeHouseholdCountView;
    private TextView safeResidentCountView;
    private TextView safeSetCountView;

    /**
     * 当前表单状态
     */
    private int mFormState;

    public void setFormState(int formState) {
        mFormState = formState;
    }

    /**
     * setData and refreshUi both copy the given list into mDataList and then recompute every count
     * and notification.
     */
    public void setData(List<HouseRoomBean> data) {
        mDataList.clear();
        mDataList.addAll(data);
        refreshStats();
    }

    public void onHouseDelete(String houseRoomNum) {
        //更新数据列表
        Iterator<HouseRoomBean> iterator = mDataList.iterator();
        while (iterator.hasNext()) {
            HouseRoomBean room = iterator.next();
            // All entries with the given number are removed, so duplicated numbers disappear
            // together.
            if (StringUtil.isTwoStringEqual(room.getRoomNum(), houseRoomNum)) {
                iterator.remove();
            }
        }
        refreshStats();
    }

    public void refreshUi(ArrayList<HouseRoomBean> data) {
        mDataList.clear();
        mDataList.addAll(data);
        refreshStats();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_gather_house_info, null);
        if (getActivity() instanceof GatherActivity) {
            gatherActivity = ((GatherActivity) getActivity());
        }
        initView();

        return mView;
    }

    /**
     * Both lists are refilled by refreshStats from mDataList. openRoomList sends them, and
     * onActivityResult overwrites one of them before mDataList is rebuilt from both.
     */
    private List<HouseRoomBean> cdRooms = new ArrayList<>();
    private List<HouseRoomBean> safeRooms = new ArrayList<>();

    /**
     * 刷新当前CD房和安全房屋的显示统计信息
     */
    private void refreshStats() {
        cdRooms.clear();
        safeRooms.clear();
        int cdOwnerCount = 0;//CD房产权人数
        int cdFamilyQuantity = 0;//CD房户数
        int cdResidentQuantity = 0;//CD房人数

        int safeOwnerCount = 0;//安全房产权人数
        int safeFamilyQuantity = 0;//安全房户数
        int safeResidentQuantity = 0;//安全房人数
        for (HouseRoomBean room : mDataList) {
            // Conclusions 3 and 4 both go to the first group; a null or any other conclusion goes
            // to the safe group.
            boolean cd = (room.getApprConclusion() != null && room.getApprConclusion() == 3);
            boolean unsafe = (room.getApprConclusion() != null && room.getApprConclusion() == 4);
            if (cd || unsafe) {
                cdRooms.add(room);
                // Empty strings add 0; a non-empty value that is not an integer makes
                // Integer.parseInt throw. Example: rooms with conclusion 3 (households "2",
                // residents "5"), 4 (households "", residents "3") and null (households "1") give
                // 2 sets, 2 households and 8 residents on the first card, and 1 set and 1
                // household on the second.
                cdFamilyQuantity += StringUtil.isEmpty(room.getFamilyQuantity()) ? 0 : Integer.parseInt(room.getFamilyQuantity());
                cdResidentQuantity += StringUtil.isEmpty(room.getResidentQuantity()) ? 0 : Integer.parseInt(room.getResidentQuantity());
                cdOwnerCount += countOwners(room.getResidentDetList());
            } else {
                safeRooms.add(room);
                safeFamilyQuantity += StringUtil.isEmpty(room.getFamilyQuantity()) ? 0 : Integer.parseInt(room.getFamilyQuantity());
                safeResidentQuantity += StringUtil.isEmpty(room.getResidentQuantity()) ? 0 : Integer.parseInt(room.getResidentQuantity());
                safeOwnerCount += countOwners(room.getResidentDetList());
            }
        }
        // An empty group clears three counts and puts a no-data message in the fourth view instead
        // of showing zeros.
        if (cdRooms.size() == 0) {//CD房为空的话，不显示
            cdSetCountView.setText("");
            cdOwnerCountView.setText("");
            cdHouseholdCountView.setText("");
            cdResidentCountView.setText("暂无数据");
        } else {//CD房不为空的话，显示
            cdSetCountView.setText(String.format("危旧房:%s套", cdRooms.size()));
            cdOwnerCountView.setText(String.format("产权人:%s个", cdOwnerCount));
            cdHouseholdCountView.setText(String.format("住户户数:%s户", cdFamilyQuantity));
            cdResidentCountView.setText(String.format("住户人数:%s人", cdResidentQuantity));
        }

        if (safeRooms.size() == 0) {//安全房为空的话，不显示
            safeSetCountView.setText("");
            safeOwnerCountView.setText("");
            safeHouseholdCountView.setText("");
            safeResidentCountView.setText("暂无数据");
        } else {//安全房不为空的话，显示
            safeSetCountView.setText(String.format("安全房:%s套", safeRooms.size()));
            safeOwnerCountView.setText(String.format("产权人:%s个", safeOwnerCount));
            safeHouseholdCountView.setText(String.format("住户户数:%s户", safeFamilyQuantity));
            safeResidentCountView.setText(String.format("住户人数:%s人", safeResidentQuantity));
        }

        //修改三、四级处置模块状态
        gatherActivity.setEnsembleLvlEnable(cdRooms.size() == 0, safeRooms.size() == 0);
        notifyLevelChanged();
    }

    /**
     * 根据住户信息统计产权人数
     *
     * @param residentDetList 住户信息列表
     * @return 产权人数量
     */
    private int countOwners(List<HouseholdsBean> residentDetList) {
        // A null or empty list counts as zero owners.
        if (residentDetList == null || residentDetList.isEmpty()) {
            return 0;
        }

        int count = 0;
        for (HouseholdsBean bean : residentDetList) {
            // A resident counts as an owner when the flag is null or "1": flags [null, "1", "2"]
            // give 2.
            if (bean.getHolderOrResident() == null
                    || StringUtil.isTwoStringEqual("1", bean.getHolderOrResident())) {//产权人或未填写的话，都算为产权人
                count++;
            }
        }
        return count;
    }

    private void initView() {
        cdHouseButton = mView.findViewById(R.id.btn_cd);
        safeHouseButton = mView.findViewById(R.id.btn_safe);

        // Both cards open the same list screen and differ only in the isCd flag.
        cdHouseButton.setOnClickListener(v -> openRoomList(true));


        safeHouseButton.setOnClickListener(v -> openRoomList(false));

        // The close icon only hides the tip row.
        mView.findViewById(R.id.iv_close).setOnClickListener(v -> mView.findViewById(R.id.ll_modify_tip).setVisibility(View.GONE));

        cdTitleView = (TextView) mView.findViewById(R.id.tv_cd_title);
        cdSetCountView = (TextView) mView.findViewById(R.id.tv_num0);
        cdOwnerCountView = (TextView) mView.findViewById(R.id.tv_num1);
        cdHouseholdCountView = (TextView) mView.findViewById(R.id.tv_num2);
        cdResidentCountView = (TextView) mView.findViewById(R.id.tv_num3);

        safeTitleView = (TextView) mView.findViewById(R.id.tv_safe_title);
        // The safe card's set count is tv_num7, while its other counts use tv_num4 to tv_num6.
        safeOwnerCountView = (TextView) mView.findViewById(R.id.tv_num4);
        safeHouseholdCountView = (TextView) mView.findViewById(R.id.tv_num5);
        safeResidentCountView = (TextView) mView.findViewById(R.id.tv_num6);
        safeSetCountView = (TextView) mView.findViewById(R.id.tv_num7);

        // Both entries start disabled with grey styling until the host enables them.
        setCDHouseEntryEnable(false);
        setSafeHouseEntryEnable(false);
    }

    private void openRoomList(boolean isCd) {
        Intent intent = new Intent(getContext(), HouseRoomListActivity.class);
        intent.putExtra("isCD", isCd);
        intent.putExtra("EXTRA_CANADDROOMNUM", gatherActivity.getFormRoomNum());
        // Only the tapped group is sent as the editable list, while EXTRA_GATHER_ROOMNUM_LIST
        // below carries every room when there is any. rumberArr only feeds the log line.
        intent.putExtra("roomList", (Serializable) (isCd ? cdRooms : safeRooms));
        intent.putExtra("EXTRA_FORM_STATE", mFormState);

        // tempMap is null here until setTempMap has been called.
        intent.putExtra("tempMap", tempMap);

        if (!mDataList.isEmpty()) {
            List<String> rumberArr = new ArrayList<>();
            for (HouseRoomBean data : mDataList) {
                rumberArr.add(data.getRoomNum());
            }
            Log.e("lcn_test", "rumberArr=" + rumberArr);
            intent.putExtra("EXTRA_GATHER_ROOMNUM_LIST", mDataList);
        }
        startActivityForResult(intent, IntentConstant.SET_OLDHOUSE_HOUSEROOM);
    }

    private HashMap<String, String> tempMap;

    public void setTempMap(HashMap<String, String> tempMap) {
        this.tempMap = tempMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == IntentConstant.SET_OLDHOUSE_HOUSEROOM && data != null) {
                //刷新ui
                List<HouseRoomBean> roomList = (List<HouseRoomBean>) data.getSerializableExtra("roomList");
                // The returned "isCD" flag picks which group to replace; when it is absent, the
                // safe group is replaced.
                if (data.getBooleanExtra("isCD", false)) {
                    cdRooms.clear();
                    cdRooms.addAll(roomList);
                } else {
                    safeRooms.clear();
                    safeRooms.addAll(roomList);
                }
                // mDataList is rebuilt with the first group ahead of the second, so rooms are
                // regrouped rather than kept in their previous order.
                mDataList.clear();
                mDataList.addAll(cdRooms);
                mDataList.addAll(safeRooms);
                refreshStats();
            }
        }
    }

    /**
     * 通知三、四级处置模块，处置分户有所调整
     */
    private void notifyLevelChanged() {
        ArrayList<HouseRoomNumIDBean> thirdHouseList = new ArrayList<>();
        ArrayList<HouseRoomNumIDBean> fourthHouseList = new ArrayList<>();
        for (HouseRoomBean room : mDataList) {
            boolean cd = (room.getApprConclusion() != null && room.getApprConclusion() == 3);
            boolean unsafe = (room.getApprConclusion() != null && room.getApprConclusion() == 4);
            // Unlike refreshStats, this keeps conclusions 3 and 4 apart; rooms with any other or a
            // null conclusion go to neither list.
            if (cd) {
                thirdHouseList.add(new HouseRoomNumIDBean(room.getResidentId(), room.getRoomNum()));
            } else if (unsafe) {
                fourthHouseList.add(new HouseRoomNumIDBean(room.getResidentId(), room.getRoomNum()));
            }
        }

        // Casts the host directly, so this also needs an attached GatherActivity.
        GatherActivity activity = (GatherActivity) getActivity();
        activity.setLvlThirdOrLvlFourth(thirdHouseList, fourthHouseList);
    }

    public void setSafeHouseEntryEnable(boolean enable) {
        // Before onCreateView the button is null and the call does nothing; initView applies the
        // disabled state itself once the views exist.
        if (safeHouseButton != null) {
            safeHouseButton.setEnabled(enable);
            updateCardColors(enable, false);
        }
    }

    public void setCDHouseEntryEnable(boolean enable) {
        if (cdHouseButton != null) {
            cdHouseButton.setEnabled(enable);
            updateCardColors(enable, true);
        }
    }

    /**
     * Swaps the card background and the title and count text colours; in both states the title
     * uses a different colour resource from the counts.
     */
    private void updateCardColors(boolean enable, boolean isCd) {
        if (isCd) {
            cdHouseButton.setBackgroundResource(enable ? R.drawable.old_house_cd_card : R.drawable.old_house_cd_disable_card);

            cdTitleView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(enable ? R.color.yh_black_333 : R.color.yh_gray_999));
            cdSetCountView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(enable ? R.color.yh_black_666 : R.color.yh_gray_ccc));
            cdOwnerCountView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(enable ? R.color.yh_black_666 : R.color.yh_gray_ccc));
            cdHouseholdCountView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(enable ? R.color.yh_black_666 : R.color.yh_gray_ccc));
            cdResidentCountView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(enable ? R.color.yh_black_666 : R.color.yh_gray_ccc));
        } else {
            safeHouseButton.setBackgroundResource(enable ? R.drawable.old_house_safe_card : R.drawable.old_house_safe_disable_card);

            safeTitleView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(enable ? R.color.yh_black_333 : R.color.yh_gray_999));
            safeSetCountView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(enable ? R.color.yh_black_666 : R.color.yh_gray_ccc));
            safeOwnerCountView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(enable ? R.color.yh_black_666 : R.color.yh_gray_ccc));
            safeHouseholdCountView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(enable ? R.color.yh_black_666 : R.color.yh_gray_ccc));
            safeResidentCountView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(enable ? R.color.yh_black_666 : R.color.yh_gray_ccc));
        }
    }

    /**
     * 验证数据
     *
     * @param validated 是否需要验证
     * @return true表示验证通过
     */
    public boolean validate(boolean validated) {
        // With false the check is skipped and true is returned. Otherwise rooms are checked in
        // list order, and the first non-empty error is shown as a toast and ends the check, so one
        // call reports at most one problem.
        if (validated) {
            for (HouseRoomBean room : mDataList) {
                String error = OldHouseUtils.checkHouseRoomComplete(room);
                if (StringUtil.isNotEmpty(error)) {
                    ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), error);
                    return false;
                }
            }
        }
        return true;
    }

}
