/*
 * Form location field that shows an address and, when tapped, opens the map activity named by a
 * class name, passing the current AGSelectParam if there is one. The pick comes back through
 * onActivityResult, which stores the AGSelectParam extra as the value and then reports it to the
 * location listener. setValue also accepts plain text, which is shown as is.
 */
package com.ixderio.common.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.combineview.IIntentView;
import com.ixderio.common.common.model.AGSelectParam;

/**
 * Location field of the form (MAP_ARCGIS): shows the picked place's address. Its value is the
 * AGSelectParam picked on the map screen named by mapJumpActivity (returned as the
 * "AGSelectParam" extra), or a plain address text set by the screen. Each new location is
 * reported to the IMapCombineView listener.
 */
public class MapSelectView extends SimpleCombineView<Object> implements IMapCombineView, IIntentView {

    public static final String EXTRA_SELECT_PARAM = "AGSelectParam";

    protected TextView tv_addr;
    private Object mValue;
    private String mJumpMapAction;
    /**
     * Stays -1 until setRequestCode; onActivityResult accepts only results for this code.
     */
    private int mRequestCode = -1;
    private LocationChangeListener mLocationChangeListener;

    public MapSelectView(Context context) {
        super(context);
        tv_addr = new TextView(context);
        tv_addr.setGravity(Gravity.END);
        tv_addr.setTextColor(Color.DKGRAY);
        ll_content.addView(tv_addr, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv_addr.setOnClickListener(v -> openMap());
    }

    private void openMap() {
        // Nothing opens when the field is disabled, no map activity is set, or the context is not
        // an Activity, since startActivityForResult needs one.
        if (!mEnable || TextUtils.isEmpty(mJumpMapAction) || !(getContext() instanceof Activity)) return;
        try {
            // The activity class is resolved from its name; an unknown name only prints the stack
            // trace and nothing opens.
            Intent intent = new Intent(getContext(), Class.forName(mJumpMapAction));
            // Passes the current pick so the map screen can start from it.
            if (mValue instanceof AGSelectParam) intent.putExtra(EXTRA_SELECT_PARAM, (AGSelectParam) mValue);
            ((Activity) getContext()).startActivityForResult(intent, mRequestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void helpNotifyLocationChange(LocationChangeListener listener) {
        mLocationChangeListener = listener;
    }

    @Override
    public void setJumpMapAction(String action) {
        mJumpMapAction = action;
    }

    @Override
    public void setHint(String hint) {
        super.setHint(hint);
        tv_addr.setHint(hint);
    }

    @Override
    public void setValue(Object value) {
        mValue = value;
        if (value instanceof AGSelectParam) {
            tv_addr.setText(((AGSelectParam) value).getAddr());
        } else {
            // Null clears the text; any other non-AGSelectParam value is shown through toString.
            tv_addr.setText(value == null ? "" : value.toString());
        }
    }

    @Override
    public Object getValue() {
        return mValue;
    }

    @Override
    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    @Override
    public int getRequestCode() {
        return mRequestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests, non-OK results and results without data are ignored.
        if (requestCode != mRequestCode || resultCode != Activity.RESULT_OK || data == null) return;
        Object param = data.getSerializableExtra(EXTRA_SELECT_PARAM);
        if (param instanceof AGSelectParam) {
            setValue(param);
            // The value is set before the listener runs, so getValue already returns the new
            // location.
            if (mLocationChangeListener != null) mLocationChangeListener.onLocationChange((AGSelectParam) param);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
