/*
 * Drives the room form: it loads the form definition by code, keeps the list of existing rooms and
 * the record being edited, and flags unit/room pairs that are already taken. After the form loads,
 * it registers itself as widget listener, attaches the certificate text watchers and only then
 * asks the activity to push the record in through setData. setData masks a personal certificate
 * and moves holder fields into the _dw fields when the ownership type is "2". generateFormRecord
 * undoes both, copying the visible _dw values back and replacing an unchanged masked value with
 * the real number kept in sfz. The marker suffix ENCRYSFZ links these steps: checkCertificate
 * returns it for an unchanged masked value, and callers treat it as valid.
 */
package com.ixderio.agmobile.house.oldhouse.roomInfo.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.oldhouse.base.view.OldHouseBaseFormFragment;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.util.SfzUtils;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class RoomFormFragment extends OldHouseBaseFormFragment implements WidgetListener {

    private HouseRoomBean roomBean;
    private ArrayList<HouseRoomBean> roomNumList = new ArrayList<>();

    /**
     * Suffix appended to the real certificate number to mean that the field still shows the
     * untouched masked value, not a validation error.
     */
    public static final String ENCRYSFZ = "_ENCRYSFZ";
    /**
     * Masked certificate text put into the form by setData; an input equal to it counts as
     * unedited.
     */
    private String initialValue = "";
    /**
     * Real certificate number from the loaded record, returned in place of initialValue when the
     * record is generated.
     */
    private String sfz = "";

    public static RoomFormFragment newInstance(int formState, Bundle args) {
        RoomFormFragment fragment = new RoomFormFragment();
        args.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();

        mFormPresenter.addWidgetListener(this);

        // The watchers must be attached before the activity calls setData. That way the loaded
        // masked value is checked against initialValue and shows no red tag.
        bindWatchers();

        ((RoomFormActivity) getActivity()).onFormLoaded();

    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "OLDHOUSE_FORM_HOUSEROOM_NEW";

        if (getArguments() != null) {
            Serializable serializableRoomList = getArguments().getSerializable("EXTRA_GATHER_ROOMNUM_LIST");
            Serializable serializableRoom = getArguments().getSerializable("EXTRA_GATHERSAFETYBEAN");
            if (serializableRoomList != null) {
                roomNumList = (ArrayList<HouseRoomBean>) serializableRoomList;
            }
            if (serializableRoom != null) {
                roomBean = (HouseRoomBean) serializableRoom;
            }
        }
    }

    @Override
    public void setData(Map<String, Object> data) {
        // A missing certificate becomes the empty string. The ownership type is read with
        // String.valueOf, so a missing type becomes "null" and matches neither "1" nor "2".
        String truesSfz = data.get("householderCertificate") == null ? "" : String.valueOf(data.get("householderCertificate"));
        String type = String.valueOf(data.get("householderOwnershipType"));
        if (StringUtil.isNotEmpty(truesSfz)) {
            sfz = truesSfz;
            // Only type "1" is masked. Masking runs before the type "2" move, so a unit holder's
            // number is moved unmasked.
            if (StringUtil.isTwoStringEqual(type, "1")) {
                initialValue = SfzUtils.getEncrySfzh(truesSfz);
                data.put("householderCertificate", initialValue);
            }
        }

        if (StringUtil.isTwoStringEqual(type, "2")) {
            // For type "2" the holder name and certificate are moved to the _dw widgets.
            // generateFormRecord moves them back when those widgets are visible.
            data.put("householder_dw", data.get("householder"));
            data.remove("householder");
            data.put("householderCertificate_dw", data.get("householderCertificate"));
            data.remove("householderCertificate");
        }

        super.setData(data);
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object newValue, @Nullable @androidx.annotation.Nullable Object oldValue, boolean elateFromUser) {
        String eleCode = widget.getElement().getElementCode();
        // The new value is cast to String, so every element handled here must report a String
        // value.
        String newValueStr = (String) newValue;
        if (StringUtil.isTwoStringEqual("roomNum", eleCode)) {
            // 判断房间是否重复
            String unitNum = getWidgetStringValue("unitNum");
            // The room number is checked together with the current unit number. While the unit is
            // empty, isRoomNumDuplicate returns false and any error is cleared.
            if (isRoomNumDuplicate(unitNum, newValueStr)) {
                ((ICombineView) widget.getView()).setErrorText("房间号已存在");
                ((ICombineView) widget.getView()).showErrorText(true);
            } else {
                ((ICombineView) widget.getView()).showErrorText(false);
            }
        } else if (StringUtil.isTwoStringEqual("unitNum", eleCode)) {
            // 判断房间是否重复
            String roomNum = getWidgetStringValue("roomNum");
            if (isRoomNumDuplicate(newValueStr, roomNum)) {
                ((ICombineView) widget.getView()).setErrorText("房间号已存在");
                ((ICombineView) widget.getView()).showErrorText(true);
            } else {
                ((ICombineView) widget.getView()).showErrorText(false);
            }

        } else if (StringUtil.isTwoStringEqual("householderOwnershipType", eleCode)) {
            // 修改产权类型联动
            if (newValueStr.contains("个人") && elateFromUser) {
                // The personal set shows the two personal fields and hides the two _dw fields.
                // This happens only for changes made by the user.
                saveWidgetVisible("householder", true);
                saveWidgetVisible("householder_dw", false);
                saveWidgetVisible("householderCertificate_dw", false);
                saveWidgetVisible("householderCertificate", true);
            } else if (newValueStr.contains("单位") && elateFromUser) {
                saveWidgetVisible("householder", false);
                saveWidgetVisible("householder_dw", true);
                saveWidgetVisible("householderCertificate_dw", true);
                saveWidgetVisible("householderCertificate", false);
            } else {
                // A change not made by the user, or a value that contains neither "个人" nor "单位",
                // hides all four holder fields.
                saveWidgetVisible("householder", false);
                saveWidgetVisible("householder_dw", false);
                saveWidgetVisible("householderCertificate_dw", false);
                saveWidgetVisible("householderCertificate", false);
            }
        }
    }

    private void bindWatchers() {
        final TagAGEditText tagAGEditText = (TagAGEditText) getWidgetView("householderCertificate");

        // The red tag is cleared for empty input and for the marker result, so an unedited masked
        // number shows no error.
        tagAGEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sfz = s.toString();
                String msg = "";
                if (StringUtil.isNotEmpty(sfz)) {
                    msg = checkEncrySfz(sfz);
                    if (msg.contains(ENCRYSFZ)) {
                        msg = "";
                    }
                }
                if (StringUtil.isNull(msg)) {
                    tagAGEditText.setRedtagText("");
                } else {
                    tagAGEditText.setRedtagText(msg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final TagAGEditText tagAGEditText_dw = (TagAGEditText) getWidgetView("householderCertificate_dw");

        // Same as the personal watcher, but it uses the unit-certificate check (checkJDJG) instead
        // of checkSFZ.
        tagAGEditText_dw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String sfz = s.toString();
                String msg = "";
                if (StringUtil.isNotEmpty(sfz)) {
                    msg = checkCertificate(sfz, true);
                    if (msg.contains(ENCRYSFZ)) {
                        msg = "";
                    }
                }
                if (StringUtil.isNull(msg)) {
                    tagAGEditText_dw.setRedtagText("");
                } else {
                    tagAGEditText_dw.setRedtagText(msg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String checkEncrySfz(String soureSfz) {
        return checkCertificate(soureSfz, false);
    }

    private String checkCertificate(String soureSfz, boolean isdw) {
        // Example: the loaded number is stored in sfz and its masked text in initialValue. If the
        // field still holds exactly that masked text, the result is the real number followed by
        // "_ENCRYSFZ", and splitting on the suffix gives the real number back. Any other text is
        // checked by SfzUtils, and an empty result means no error.
        if (StringUtil.isTwoStringEqual(soureSfz, initialValue)) {
            return sfz + ENCRYSFZ;
        } else {
            if (StringUtil.isNotEmpty(soureSfz)) {
                if (isdw) {
                    return SfzUtils.checkJDJG(soureSfz);
                } else {
                    return SfzUtils.checkSFZ(soureSfz);
                }
            }
            return "";
        }
    }

    @Override
    public boolean validate(boolean checkSubmit, boolean showToast) {
        // 判断非法输入
        String unitNum = getWidgetStringValue("unitNum");
        if (StringUtil.isEmpty(unitNum)) {
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "单元号不能为空");
            return false;
        }
        String roomNum = getWidgetStringValue("roomNum");
        if (StringUtil.isEmpty(roomNum)) {
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "房间号不能为空");
            return false;
        }

        // 判断房间是否重复
        if (isRoomNumDuplicate(getWidgetStringValue("unitNum"), getWidgetStringValue("roomNum"))) {
            ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "房间号已存在");
            return false;
        }

        return true;
    }

    private boolean isRoomNumDuplicate(String unitNum, String roomNum) {
        for (HouseRoomBean houseRoomBean : roomNumList) {
            // The record being edited is skipped, so that saving it unchanged does not collide
            // with itself. Entries with a different room number are skipped too. Example: for the
            // existing entries {id A, unit 1, room 101}, editing A with 1/101 gives false, while a
            // new record with 1/101 gives true.
            if ((roomBean != null && StringUtil.isTwoStringEqual(roomBean.getId(), houseRoomBean.getId()))
                    || !StringUtil.isTwoStringEqual(roomNum, houseRoomBean.getRoomNum())) {
                continue;
            }
            // A room number counts as a duplicate only when the unit number is non-empty and equal
            // to the entry's unit number.
            if (StringUtil.isNotEmpty(unitNum) && StringUtil.isTwoStringEqual(unitNum, houseRoomBean.getUnitNum())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ArrayList<WidgetTipsBean> checkWidgetLegitimate() {
        return new ArrayList<>();
    }

    @Override
    public FormRecord generateFormRecord() {
        FormRecord record = super.generateFormRecord();
        Map<String, String> values = record.getValues();
        // The visibility of the _dw widgets decides which ownership variant is saved, and their
        // values replace the personal keys.
        if (mFormPresenter.getWidget("householder_dw").isVisible()) {
            values.put("householder", values.get("householder_dw"));
            values.remove("householder_dw");
        }
        if (mFormPresenter.getWidget("householderCertificate_dw").isVisible()) {
            values.put("householderCertificate", values.get("householderCertificate_dw"));
            values.remove("householderCertificate_dw");
        }

        String sfz1 = values.get("householderCertificate");
        if (StringUtil.isNotEmpty(sfz1)) {
            String msg;
            // A visible unit field selects the unit-certificate check; otherwise the personal
            // check with masking applies.
            if (mFormPresenter.getWidget("householderCertificate_dw").isVisible()) {
                msg = checkCertificate(sfz1, true);
            } else {
                msg = checkEncrySfz(sfz1);
            }
            if (!StringUtil.isEmpty(msg)) {
                if (!msg.contains(ENCRYSFZ)) {
                    // A real validation message is shown and null is returned, which makes the
                    // activity's submit stop without posting.
                    ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), msg);
                    return null;
                }
                // The marker result is turned back into the real certificate, so the masked
                // display text is never saved.
                values.put("householderCertificate", msg.split(ENCRYSFZ)[0]);
            }
        }

        record.setValues(values);
        return record;
    }
}
