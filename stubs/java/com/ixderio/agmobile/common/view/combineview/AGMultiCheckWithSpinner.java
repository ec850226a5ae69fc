// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGMultiCheckWithSpinner (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.view.View;

import com.ixderio.agmobile.common.view.multispinner.AMMultiSpinner;

/** AGMultiCheck with an extra drop-down under it (getSpinner), e.g. to qualify the checked items. */
public class AGMultiCheckWithSpinner extends AGMultiCheck {
    protected AMMultiSpinner mSpinner;

    public AGMultiCheckWithSpinner(Context context) {
        super(context);
        mSpinner = new AMMultiSpinner(context);
        addView(mSpinner);
    }

    @Override
    public View getSpinner() {
        return mSpinner;
    }
}
