/*
 * Shows a top-anchored dialog where the user picks one shared set of room attributes (ownership,
 * house type, an optional free-text other type, kitchen and toilet) to apply to every room in one
 * batch. showTipDialog builds the pickers in code, fills them from dictionaries, and prefills them
 * from static fields in AddHouseRoomConfig. The useCd flag picks which of two parallel field sets
 * is read and written. Confirming checks the input, asks for a second confirmation, writes the
 * values back, sets the matching isSetting flag and then calls BtnOnClick.onSure.
 */
package com.ixderio.agmobile.house.oldhouse.gather.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.utils.AddHouseRoomConfig;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.view.bottom_open_check.BottomOpenCheckView;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;
import com.aurgrit.agmobile.captcha.utils.DisplayUtil;

import java.util.List;

public class AddHouseRoomSettingsDialog extends Dialog {

    /**
     * Value that both kitchen and toilet must not hold at once when useCd is false.
     */
    private static final String DengJi = "1";

    /**
     * Callback run after the user confirms and the values are stored in AddHouseRoomConfig.
     */
    public interface BtnOnClick {
        public void onSure();
    }

    public AddHouseRoomSettingsDialog(@NonNull Context context) {
        super(context);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Pushes the dialog 90 dp down from the top edge; the offset takes effect together with
        // the TOP gravity set below.
        lp.y = DisplayUtil.dip2px(context, 90);//设置Dialog距离顶部的距离
        window.setAttributes(lp);
        //将属性设置给窗体
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = dm.widthPixels; //设置Dialog的宽度
        lp.height = dm.heightPixels;  //设置Dialog的高度
        window.setGravity(Gravity.TOP);

    }

    /**
     * Builds the content, shows the dialog and wires the buttons; this must be called once per
     * instance, because each call inflates a new view and replaces the content.
     */
    public void showTipDialog(Context context, final boolean useCd, final BtnOnClick btnOnClick) {
        View view = View.inflate(context, R.layout.dialog_old_house_add_room_settings, null);

        TextView sure = view.findViewById(R.id.tv_sure);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        LinearLayout llContent = view.findViewById(R.id.ll_content);


        // Each picker is created in code and inserted at indexes 0 to 4 of ll_content, so the
        // pickers come before any children the layout already has, in this fixed order.
        BottomOpenCheckView housingOwnership = new BottomOpenCheckView(context, true);
        BottomOpenCheckView houseType = new BottomOpenCheckView(context, true);
        BottomOpenCheckView kitchen = new BottomOpenCheckView(context, true);
        BottomOpenCheckView toilet = new BottomOpenCheckView(context, true);
        final AGEditText otherHouseType = new AGEditText(context, false);

        housingOwnership.setTitle("房屋产权");
        housingOwnership.setIsReturnCode(true);
        llContent.addView(housingOwnership,0);

        houseType.setTitle("房屋类型");
        houseType.setIsReturnCode(true);
        llContent.addView(houseType,1);

        otherHouseType.setTitle("其他房间类型");
        otherHouseType.setVisibility(View.GONE);
        llContent.addView(otherHouseType,2);

        kitchen.setTitle("有无独立厨房");
        kitchen.setIsReturnCode(true);
        llContent.addView(kitchen, 3);

        toilet.setTitle("有无独立卫生间");
        toilet.setIsReturnCode(true);
        llContent.addView(toilet, 4);

        // The free-text field is shown only while the checked house type text is exactly "其他";
        // unchecking that item or choosing another hides it again.
        houseType.setOnItemSelectedListener((text, value, position, isChecked) -> {
            if (StringUtil.isTwoStringEqual("其他", text) && isChecked) {
                otherHouseType.setVisibility(View.VISIBLE);
            } else {
                otherHouseType.setVisibility(View.GONE);
            }
        });

        // A max limit of 1 together with allowing cancel turns each picker into a single choice
        // that can be cleared, so each getValue holds at most one code.
        housingOwnership.setAllowCancelCheck(true);
        houseType.setAllowCancelCheck(true);
        kitchen.setAllowCancelCheck(true);
        toilet.setAllowCancelCheck(true);

        housingOwnership.setMaxLimit(1);
        houseType.setMaxLimit(1);
        kitchen.setMaxLimit(1);
        toilet.setMaxLimit(1);

        AgDictRepository dictRepository = new AgDictRepository();
        housingOwnership.initData((List) dictRepository.getDictItemByParentTypeCode("dilapidated_ownership"));
        houseType.initData((List) dictRepository.getDictItemByParentTypeCode("dilapidated_house_type"));
        // Kitchen and toilet share one item list from LocalDictConfig.
        List hasNAndUnknownList = LocalDictConfig.isHasN();
        kitchen.initData(hasNAndUnknownList);
        toilet.initData(hasNAndUnknownList);

        // The Cd and non-Cd groups are separate static stores, so the two modes never overwrite
        // each other's saved values.
        if (useCd) {
            housingOwnership.setValue(AddHouseRoomConfig.ownershipTypeCd);
            houseType.setValue(AddHouseRoomConfig.houseTypeCd);
            otherHouseType.setValue(AddHouseRoomConfig.houseTypeOtherCd);
            kitchen.setValue(AddHouseRoomConfig.kitchenCd);
            toilet.setValue(AddHouseRoomConfig.toiletCd);
        } else {
            housingOwnership.setValue(AddHouseRoomConfig.ownershipType);
            houseType.setValue(AddHouseRoomConfig.houseType);
            otherHouseType.setValue(AddHouseRoomConfig.houseTypeOther);
            kitchen.setValue(AddHouseRoomConfig.kitchen);
            toilet.setValue(AddHouseRoomConfig.toilet);
        }

        this.setContentView(view);
        this.show();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other-type text is not counted here, so text typed there alone does not pass
                // this check.
                if (StringUtil.isEmpty(housingOwnership.getValue())
                        && StringUtil.isEmpty(houseType.getValue())
                        && StringUtil.isEmpty(kitchen.getValue())
                        && StringUtil.isEmpty(toilet.getValue())) {
                    ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "至少录入一个指标");
                    return;
                }
                // The rule that kitchen and toilet cannot both be DengJi is only enforced in the
                // non-Cd mode.
                if (!useCd) {
                    if (StringUtil.isTwoStringEqual(DengJi, kitchen.getValue())
                            && StringUtil.isTwoStringEqual(DengJi, toilet.getValue())) {
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "非成套房屋,有无独立厨房、有无独立卫生间不能同时为有");
                        return;
                    }
                }
                // A second confirmation guards the batch write; cancelling it only closes the
                // message box and leaves this dialog open with its choices intact.
                DialogUtil.MessageBox(context, "提示",
                        "请确认是否为所有房间的房屋产权、房屋类型、有无独立厨房、有无独立卫生间指标录入相同值？\n" +
                                "批量录入后，也可对单个房间信息分别进行修改完善。",
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Values are written only after the confirmation, so backing out
                            // leaves the static config untouched.
                            if (useCd) {
                                AddHouseRoomConfig.ownershipTypeCd = housingOwnership.getValue();
                                AddHouseRoomConfig.houseTypeCd = houseType.getValue();
                                AddHouseRoomConfig.houseTypeOtherCd = otherHouseType.getValue();
                                AddHouseRoomConfig.kitchenCd = kitchen.getValue();
                                AddHouseRoomConfig.toiletCd = toilet.getValue();
                                AddHouseRoomConfig.isSettingCd = true;
                            } else {
                                AddHouseRoomConfig.ownershipType = housingOwnership.getValue();
                                AddHouseRoomConfig.houseType = houseType.getValue();
                                AddHouseRoomConfig.houseTypeOther = otherHouseType.getValue();
                                AddHouseRoomConfig.kitchen = kitchen.getValue();
                                AddHouseRoomConfig.toilet = toilet.getValue();
                                AddHouseRoomConfig.isSetting = true;
                            }
                            // The settings dialog is dismissed before onSure runs.
                            dismiss();
                            btnOnClick.onSure();
                        }, (dialog, which) -> {
                    dialog.dismiss();
                });
            }
        });

        // Cancel closes the dialog without writing any value back.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
