/*
 * Bottom sheet dialog for choosing one hazard level filter: 0 for all, 1 for A, 2 for B, 3 for C.
 * Four checkboxes act as a single-choice group through onClick, which keeps filterLevel up to
 * date. The finish button hands filterLevel to the callback. initData marks the level passed to
 * the constructor when the dialog is created.
 */
package com.ixderio.agmobile.house.dataoverview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.ixderio.agmobile.house.R;

import java.util.ArrayList;
import java.util.List;

public class SafeFilterDialog extends Dialog implements View.OnClickListener {
    private OnFilterCallback filterCallback;
    /**
     * Holds the current choice; it starts as the constructor value and onClick changes it.
     */
    private int filterLevel;

    private CheckBox allCheckBox;
    private CheckBox levelACheckBox;
    private CheckBox levelBCheckBox;
    private CheckBox levelCCheckBox;
    private RadioGroup mRadioGroup;
    /**
     * All four checkboxes, walked by onClick to keep exactly one checked.
     */
    private List<CheckBox> children;

    public SafeFilterDialog(@NonNull Context context, int filterLevel, OnFilterCallback filterCallback) {
        super(context);
        this.filterLevel = filterLevel;
        this.filterCallback = filterCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_safe_filter);

        initDialog();
        initView();
        initData();
    }

    private void initDialog() {
        // Gives a transparent window background, full screen width and bottom placement, so the
        // layout looks like a sheet from the bottom.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }
    }

    private void initView() {
        mRadioGroup = findViewById(R.id.rg_tab);

        mRadioGroup.setOnCheckedChangeListener(SafeFilterDialog::onRadioChecked);

        allCheckBox = findViewById(R.id.cb_all);
        levelACheckBox = findViewById(R.id.rb_level_a);
        levelBCheckBox = findViewById(R.id.rb_level_b);
        levelCCheckBox = findViewById(R.id.rb_level_c);

        allCheckBox.setOnClickListener(this);
        levelACheckBox.setOnClickListener(this);
        levelBCheckBox.setOnClickListener(this);
        levelCCheckBox.setOnClickListener(this);

        children = new ArrayList<>();
        children.add(allCheckBox);
        children.add(levelACheckBox);
        children.add(levelBCheckBox);
        children.add(levelCCheckBox);


        findViewById(R.id.btn_finish).setOnClickListener(v -> {
            // With no callback the button does nothing, and the dialog is not dismissed either.
            if (filterCallback != null) {
                filterCallback.onFilter(filterLevel);
                dismiss();
            }
        });
    }

    private static void onRadioChecked(RadioGroup group, int checkedId) {

    }

    private void initData() {
        // Level 0 leaves the layout's initial check states as they are. A value outside 1 to 3
        // clears "all" and checks nothing.
        if (filterLevel != 0) {
            allCheckBox.setChecked(false);

            if (filterLevel == 2) {
                levelBCheckBox.setChecked(true);
            } else if (filterLevel == 1) {
                levelACheckBox.setChecked(true);
            } else if (filterLevel == 3) {
                levelCCheckBox.setChecked(true);
            }
        }
    }


    public interface OnFilterCallback {
        void onFilter(int level);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void onClick(View v) {
        // CheckBox flips its own state before this listener runs, so an unchecked box here means
        // the user tapped the box that was already chosen.
        CheckBox tempView = (CheckBox) v;
        if (!tempView.isChecked()) {
            // Re-checks that box and returns, so the choice can't be cleared down to none.
            tempView.setChecked(true);
            return;
        }
        for (CheckBox child : children) {
            // Unchecks every other box and keeps only the tapped one checked.
            child.setChecked(v.getId() == child.getId());
        }
        if (v.getId() == R.id.cb_all) {
            filterLevel = 0;
        } else if (v.getId() == R.id.rb_level_a) {
            filterLevel = 1;
        } else if (v.getId() == R.id.rb_level_b) {
            filterLevel = 2;
        } else if (v.getId() == R.id.rb_level_c) {
            filterLevel = 3;
        }
    }
}
