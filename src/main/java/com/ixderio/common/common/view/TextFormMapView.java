/*
 * Form widget that shows a text value with a location mark and a map button. Taps on either go to
 * onMapClick, which first calls the screen's listener with the current text. Without a listener,
 * and only while enabled, it starts the activity class named by setJumpMapAction through
 * reflection. The value lives only in the text view, so getValue returns whatever setValue last
 * showed.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.ixderio.common.common.widget.SimpleCombineView;

/**
 * 表单图层地图控件 (DIY_FORM_MAP): shows a code (house or road number) with a map button. The
 * screen sets what the button does through setFormMapClick; without that, the button opens the
 * form's mapJumpActivity when that class exists. The location mark shows that a position is
 * already known.
 */
public class TextFormMapView extends SimpleCombineView<String> {

    public interface OnFormMapClickListener {
        void onFormMapClick(String value);
    }

    protected TextView tv_value;
    protected TextView tv_location;
    protected TextView btn_map;
    private OnFormMapClickListener mFormMapClick;
    private String mJumpMapAction;

    public TextFormMapView(Context context) {
        super(context);
        tv_value = new TextView(context);
        tv_value.setGravity(Gravity.END);
        tv_value.setTextColor(Color.DKGRAY);
        tv_location = new TextView(context);
        tv_location.setText(" ◎");
        tv_location.setTextColor(Color.parseColor("#2D7CF6"));
        tv_location.setVisibility(GONE);
        btn_map = new TextView(context);
        btn_map.setText(" 地图");
        btn_map.setTextColor(Color.parseColor("#2D7CF6"));
        btn_map.setPadding(dp(8), dp(4), 0, dp(4));
        // Zero width with weight 1 lets the value fill the rest of the row, pushing the mark and
        // the button to the end.
        ll_content.addView(tv_value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ll_content.addView(tv_location);
        ll_content.addView(btn_map);
        btn_map.setOnClickListener(v -> onMapClick());
        tv_location.setOnClickListener(v -> onMapClick());
    }

    private void onMapClick() {
        // The listener runs even when the widget is disabled; only the fallback checks mEnable.
        if (mFormMapClick != null) {
            mFormMapClick.onFormMapClick(getValue());
            return;
        }
        if (!mEnable || TextUtils.isEmpty(mJumpMapAction)) return;
        try {
            // The action must be a fully qualified class name; an unknown name only prints the
            // stack trace and opens nothing.
            getContext().startActivity(new Intent(getContext(), Class.forName(mJumpMapAction)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setFormMapClick(OnFormMapClickListener listener) {
        mFormMapClick = listener;
    }

    public void setLocationBtnVisible(boolean visible) {
        // The mark starts hidden and appears only through this call.
        tv_location.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setJumpMapAction(String action) {
        mJumpMapAction = action;
    }

    @Override
    public void setHint(String hint) {
        super.setHint(hint);
        tv_value.setHint(hint);
    }

    @Override
    public void setValue(String value) {
        // Null shows as empty text, so getValue then returns "" rather than null.
        tv_value.setText(value == null ? "" : value);
    }

    @Override
    public String getValue() {
        return tv_value.getText().toString();
    }
}
