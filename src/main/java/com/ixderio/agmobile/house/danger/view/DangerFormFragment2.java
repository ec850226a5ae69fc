/*
 * Second page of the house survey form: it loads form QG_FORM_YH_HOUSE2, fills its widgets from a
 * value map and keeps each follow-up field visible only while the answer that needs it is given.
 * setData writes the values, sets initFormData and then runs syncFollowUps for each controlling
 * key. After that, onValueChange runs the same routine for the key of the widget that changed,
 * because the fragment registers itself as widget listener once the form is loaded. Visibility
 * changes go through saveWidgetVisible of the base class.
 */
package com.ixderio.agmobile.house.danger.view;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.List;
import java.util.Map;

/**
 * 建设情况 (page 2 of the survey form, QG_FORM_YH_HOUSE2): design, builder, structure,
 * alterations and decoration. The follow-up fields show only for the answer that needs them.
 */
public class DangerFormFragment2 extends DangerBaseFormFragment implements WidgetListener {

    /** The structure type ("jglx") whose floor/roof kind ("subJglx") is asked. */
    private static final String JGLX_WITH_SUB = "1";

    /**
     * The passed bundle is changed in place: the form state is put into it before it becomes the
     * fragment's arguments, so callers must supply a non-null bundle.
     */
    public static DangerFormFragment2 newInstance(int formState, Bundle bundle) {
        DangerFormFragment2 fragment = new DangerFormFragment2();
        bundle.putInt(EXTRA_FORM_STATE, formState);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        mFormCode = "QG_FORM_YH_HOUSE2";
        mBh = getArguments().getString("bh");
        mFWBh = getArguments().getString("EXTRA_ONLYEDIT_BH");
        mRecord = new FormRecord();
        mRecord.setFormCode(mFormCode);
    }

    @Override
    protected void onFormLoaded() {
        // Adding the listener first means any value change raised during the base load step
        // already reaches onValueChange, where syncFollowUps ignores non-user changes until
        // initFormData is set.
        mFormPresenter.addWidgetListener(this);
        super.onFormLoaded();
    }

    @Override
    public void setData(Map<String, Object> values, boolean isCanNotModify) {
        super.setData(values, isCanNotModify);
        // Each entry with a matching widget and a non-null value is written in its string form.
        // For example, an Integer 1 becomes "1", which is what the "1".equals tests in
        // syncFollowUps compare against.
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            BaseFormWidget widget = mFormPresenter.getWidget(entry.getKey());
            if (widget == null || entry.getValue() == null) {
                continue;
            }
            widget.setValue(String.valueOf(entry.getValue()));
        }
        // Set before the sync loop so that syncFollowUps, called with byUser false, does not
        // return early.
        initFormData = true;
        for (String key : new String[]{"sgdw", "jglx", "sfgkj", "gkjnr", "sfzx"}) {
            syncFollowUps(key, false);
        }
    }

    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object oldValue, boolean isUser) {
        syncFollowUps(widget.getElement().getElementCode(), isUser);
    }

    /**
     * Shows the fields that depend on the answer of key; hiding them (by the user) clears them.
     */
    private void syncFollowUps(String key, boolean byUser) {
        // Before the data is loaded only user changes pass; after that, programmatic changes also
        // update the follow-ups.
        if (!initFormData && !byUser) {
            return;
        }
        if ("sgdw".equals(key)) {
            show("qtsgdw", hasOther("sgdw"));
        } else if ("jglx".equals(key)) {
            // For jglx both checks run: a chosen "其他" shows qtjglx, and the value "1" shows
            // subJglx.
            show("qtjglx", hasOther("jglx"));
            show("subJglx", JGLX_WITH_SUB.equals(valueOf("jglx")));
        } else if ("sfgkj".equals(key)) {
            // Answer "1" on sfgkj shows gkjcs and gkjnr, while qtgkjnr also needs "其他" in gkjnr,
            // so turning sfgkj off hides all three.
            boolean yes = "1".equals(valueOf("sfgkj"));
            show("gkjcs", yes);
            show("gkjnr", yes);
            show("qtgkjnr", yes && hasOther("gkjnr"));
        } else if ("gkjnr".equals(key)) {
            show("qtgkjnr", "1".equals(valueOf("sfgkj")) && hasOther("gkjnr"));
        } else if ("sfzx".equals(key)) {
            show("zxsfkbztjg", "1".equals(valueOf("sfzx")));
        }
    }

    private void show(String key, boolean visible) {
        BaseFormWidget widget = mFormPresenter.getWidget(key);
        // Skips widgets missing from this form and those already in the wanted state, so
        // saveWidgetVisible runs only on a real change.
        if (widget == null || widget.isVisible() == visible) {
            return;
        }
        saveWidgetVisible(key, visible);
    }

    private String valueOf(String key) {
        BaseFormWidget widget = mFormPresenter.getWidget(key);
        // A missing widget or a null value yields "", which never equals "1", so the dependent
        // field is hidden.
        return widget == null || widget.getValue() == null ? "" : String.valueOf(widget.getValue());
    }

    /** Whether the option "其他" is among the chosen ones of a dictionary check box. */
    private boolean hasOther(String key) {
        BaseFormWidget widget = mFormPresenter.getWidget(key);
        // Only NewAGMultiCheck views expose selected labels; any other view counts as having no
        // "其他".
        if (widget == null || !(widget.getView() instanceof NewAGMultiCheck)) {
            return false;
        }
        List<String> selected = ((NewAGMultiCheck) widget.getView()).getPopuWindow().getSelectedItems();
        return selected != null && selected.contains("其他");
    }
}
