package com.ixderio.agmobile.house.waterpipe.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheck;
import com.ixderio.common.common.form.NewAgFormFragment;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.List;

/** Form page with form code QG_FORM_WATPIPE_INFO4. */
public class QG_FormGeneralWatPipeFragment extends WatPipeBaseFragment implements WidgetListener {

    public static QG_FormGeneralWatPipeFragment newInstance(int formState, Bundle formInfo) {
        QG_FormGeneralWatPipeFragment fragment = new QG_FormGeneralWatPipeFragment();
        formInfo.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(formInfo);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "QG_FORM_WATPIPE_INFO4";
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    @Override
    protected void onFormLoaded() {
        // Added before the host hears the page is ready, so the values it then loads show their fields too.
        mFormPresenter.addWidgetListener(this);
        super.onFormLoaded();
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object extra, boolean isChecked) {
        showFollowUp(this, widget);
    }

    /**
     * As QG_AddNewMonomerInfoActivity.onValueChange: 其他 among a question's picks shows its text field (qt + code),
     * 无法查明 its reason (code + Dt); anything else hides and clears them.
     */
    public static void showFollowUp(NewAgFormFragment page, BaseFormWidget widget) {
        if (!(widget.getView() instanceof AGMultiCheck)) return;
        String code = widget.getElement().getElementCode();
        List<String> picked = ((AGMultiCheck) widget.getView()).getSelectedItemList();
        page.saveWidgetVisible("qt" + code, picked.contains("其他"));
        page.saveWidgetVisible(code + "Dt", picked.contains("无法查明"));
    }
}
