// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.imagepicker.view.SuperCheckBox (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.imagepicker.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/** Check box of the picker lists. */
public class SuperCheckBox extends AppCompatCheckBox {

    public SuperCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
