/*
 * Drives the check-situation form inside the build-info screen. It fixes the form code and state,
 * and after the form loads it annotates the photo widget and signals the host activity. Validation
 * is blocked when fewer than two photos are present. The photo picker is filled with saved
 * pictures, and the id of each picture the user deletes is recorded so that getDeleteIds can
 * report them.
 */
package com.ixderio.agmobile.house.oldhouse.buidInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.house.oldhouse.base.view.OldHouseBaseFormFragment;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.ArrayList;
import java.util.List;

public class OldHouseCheckSituationFragment extends OldHouseBaseFormFragment implements WidgetListener {

    protected List<String> mDeleteIds = new ArrayList<>();//存储修改表单时删除的图片id

    /**
     * The fragment gets an empty Bundle, so getArguments() in initArguments is non-null but holds
     * no EXTRA_FORM_STATE unless a caller adds one.
     */
    public static OldHouseCheckSituationFragment newInstance() {
        Bundle args = new Bundle();
        OldHouseCheckSituationFragment fragment = new OldHouseCheckSituationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "OLD_HOUSE_FORM_CHECK_SITUATION";
        // With the empty Bundle from newInstance, getInt finds no key and returns 0.
        mFormState = getArguments().getInt(EXTRA_FORM_STATE);

        // The fragment only works inside OldHouseBuildInfoFormActivity; any other host activity is
        // finished instead of being stored.
        if (getActivity() instanceof OldHouseBuildInfoFormActivity) {
            buildInfoActivity = (OldHouseBuildInfoFormActivity) getActivity();
        } else {
            getActivity().finish();
        }
    }

    private OldHouseBuildInfoFormActivity buildInfoActivity;

    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        BaseFormWidget widget = mFormPresenter.getWidget("photofile");
        if (widget != null) {
            ((NewAGImagePicker) widget.getView()).setRedtagText("不少于2张，不可直接使用普查采集的照片，需使用app现场实地拍摄照片，带地址时间水印", 10);
        }
        // The host activity is told the form is ready only after the red tag text has been set on
        // the photo picker.
        buildInfoActivity.formReadly();
    }

    @Override
    protected int specialValidate(boolean checkAll, BaseFormWidget widget) {
        if (widget != null && widget.isVisible()) {
            if(StringUtil.isTwoStringEqual(widget.getElement().getElementCode(), "photofile")) {
                ArrayList<FileBean> value = (ArrayList<FileBean>) widget.getValue();
                // Example: one photo gives size 1, so the toast shows and 2 is returned without
                // consulting the base class; a null value is rejected the same way, while two or
                // more photos fall through to super.
                if(value == null || value.size() < 2){
                    ToastUtil.shortToast(BaseApplication.getHouseApplicationContext(), "现场察看照片不能少于2张");
                    return 2;
                }
            }
            return super.specialValidate(checkAll, widget);
        }
        // A null or hidden widget skips the photo count entirely.
        return super.specialValidate(checkAll, widget);
    }

    @Override
    public void setPic(ArrayList<FileBean> picBeanArrayList) {
        // With nothing to show, the picker keeps its current value and no remove listener is
        // installed.
        if (picBeanArrayList == null || picBeanArrayList.isEmpty()) {
            return;
        }

        final NewAGImagePicker picker = (NewAGImagePicker) mFormPresenter.getWidget("photofile").getView();

        picker.setOnImagePickerRemoveListener(new AGImagePicker.OnImagePickerRemoveListener() {
            @Override
            public void onDeleteButtonClick(View view, int result, String data, ArrayList<String> datas) {
                // The bean is read at the clicked index before removeImage runs, so the recorded
                // id belongs to the image that was clicked.
                FileBean fileBean = (FileBean) picker.getValue().get(result);
                mDeleteIds.add(fileBean.getId());
                picker.removeImage(result);
            }
        });
        picker.setValue(picBeanArrayList);
        picker.showErrorText(false);
    }

    @Override
    public void onValueChange(BaseFormWidget sourceWidget, Object oldValue, @Nullable Object newValue, boolean isInit) {

    }

    /**
     * Returns the field itself, not a copy, so ids keep accumulating across deletions.
     */
    public List<String> getDeleteIds() {
        return mDeleteIds;
    }
}
