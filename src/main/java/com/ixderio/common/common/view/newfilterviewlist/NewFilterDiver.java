/*
 * Divider that keeps AGDivider's behaviour and passes each constructor through unchanged. The only
 * difference is the layout it inflates.
 */
package com.ixderio.common.common.view.newfilterviewlist;

import android.content.Context;
import android.util.AttributeSet;

import com.ixderio.agmobile.common.view.combineview.AGDivider;
import com.ixderio.common.R;

public class NewFilterDiver extends AGDivider {
    public NewFilterDiver(Context context) {

        super(context);
    }

    public NewFilterDiver(Context context, String title, boolean expand) {
        super(context, title, expand);
    }

    /**
     * Overrides the layout used by the base divider with the new filter's divider layout.
     */
    @Override
    protected int getViewLayout() {
        return R.layout.common_newfilter_divider;
    }

    public NewFilterDiver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
