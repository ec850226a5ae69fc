/*
 * Wraps a WEUICell and an optional hint line in a LinearLayout. The wrapper is inflated from
 * new_weui_cell_line, the switch is shown, and each ICombineView call is forwarded to the inner
 * cell.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.widget.WEUICell;
import com.ixderio.common.R;

public class NewWEUICell extends LinearLayout implements ICombineView<String>{
    protected WEUICell weuiCell;
    protected TextView tvHint;

    public NewWEUICell(Context context) {
        this(context,null);
    }

    public NewWEUICell(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewWEUICell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view, so the layout must provide weui_cell and tv_hint.
        LayoutInflater.from(context).inflate(R.layout.new_weui_cell_line,this);
        weuiCell = findViewById(R.id.weui_cell);
        tvHint = findViewById(R.id.tv_hint);
        // The switch is always shown for this wrapper.
        weuiCell.showSwitch(true);
    }

    @Override
    public void setTextViewName(String name) {
        weuiCell.setTextViewName(name);
    }

    @Override
    public void setHint(String hint) {
        // An empty hint hides the hint line so it takes no space.
        tvHint.setVisibility(StringUtil.isEmpty(hint)?GONE:VISIBLE);
        tvHint.setText(hint);
    }

    @Override
    public void showRequireTag(boolean isShow) {
        weuiCell.showRequireTag(isShow);
    }

    @Override
    public void setErrorText(String errorMsg) {
        weuiCell.setErrorText(errorMsg);
    }

    @Override
    public void showErrorText(boolean isShow) {
        weuiCell.showErrorText(isShow);
    }

    @Override
    public void setEnable(boolean aFlag) {
        weuiCell.setEnable(aFlag);
    }

    @Override
    public String getValue() {
        return weuiCell.getValue();
    }

    @Override
    public void setValue(String value) {
        weuiCell.setValue(value);
    }

    @Override
    public String getValidateName() {
        return weuiCell.getValidateName();
    }

    @Override
    public String getValidateUnit() {
        return weuiCell.getValidateUnit();
    }

    @Override
    public void helpValidate(ICombineView.IHelpValidate helpValidate) {
        // The validator is attached to the inner cell, not to this wrapper.
        weuiCell.helpValidate(helpValidate);
    }

    @Override
    public View getView() {
        // Returns the wrapper so hosts add the whole row, including the hint, rather than the
        // inner cell alone.
        return this;
    }
}
