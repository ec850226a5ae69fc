/*
 * Shows a non-cancelable dialog, 80% of the screen wide, where the user picks an address down to
 * village level in an AreaPickView. The result goes back through OnItemClickListener. The
 * constructor does all the setup at once: content view, window settings, then the picker with a
 * starting address. Confirm passes the picked address only after the picker validates. Cancel
 * passes null.
 */
package com.ixderio.agmobile.house.oldhouse.map;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.common.view.area.AreaPickView;

public class OldHouseAddDialog extends Dialog {
    private final OnItemClickListener sureCallback;

    public OldHouseAddDialog(@NonNull Context context, AddressBean address, String btnStr, OnItemClickListener cancelable) {
        super(context);
        // This listener receives both the confirm and the cancel result. Both click handlers call
        // it without a null check, so it must not be null.
        sureCallback = cancelable;
        setContentView(R.layout.dialog_add_old_house);
        initDialog();
        initAddressView(context, address, btnStr);
    }

    private void initDialog() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Unlike the tip dialog, only the width and gravity are set; the height stays as the
            // window already has it.
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
        }
        setCancelable(false);
    }


    private void initAddressView(Context context, AddressBean address, String btnStr) {
        AreaPickView areaPickView = findViewById(R.id.area_pick_view);
        // The starting address falls back in order: the given address, then the one from
        // DistrictUtils.getAddress, then DistrictUtils.getDefaultAddress.
        if (address == null){
            address = DistrictUtils.getAddress(context);
            if (address == null){
                address = DistrictUtils.getDefaultAddress();
            }
        }
        areaPickView.setValue(address);
        areaPickView.setTextViewName("请选择房屋对应的街道(镇)、社区信息");
        areaPickView.setProvinceTitle("省(市、区)");
        areaPickView.setCityTitle("市(州、盟)");
        areaPickView.setXzqdmTitle("县(市、区、旗)");
        areaPickView.setTownTitle("乡(镇、街道)");
        areaPickView.setVillageTitle("村（社区）");
        areaPickView.setRequiredLevel(5, 4);
        TextView title = findViewById(R.id.tv_title);
        title.setText(btnStr);
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If validation fails, the dialog stays open and the listener is not called.
                if (areaPickView.validate()) {
                    AddressBean address = areaPickView.getValue();
                    sureCallback.onSure(address);
                    dismiss();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null tells the caller that the user cancelled instead of choosing an address.
                sureCallback.onSure(null);
                dismiss();
            }
        });
    }

    public interface OnItemClickListener {
        void onSure(AddressBean addressBean);
    }
}
