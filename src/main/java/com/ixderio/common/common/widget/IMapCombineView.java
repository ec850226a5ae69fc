package com.ixderio.common.common.widget;

import com.ixderio.common.common.model.AGSelectParam;

/**
 * A combine view that picks a place on a map; it reports each new location to the listener that
 * BaseFormWidget registers.
 */
public interface IMapCombineView {

    void helpNotifyLocationChange(LocationChangeListener listener);

    interface LocationChangeListener {
        void onLocationChange(AGSelectParam param);
    }
}
