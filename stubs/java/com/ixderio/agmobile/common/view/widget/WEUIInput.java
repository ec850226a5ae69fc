// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.widget.WEUIInput (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A labelled text input row (label from android:hint/android:text is not needed by callers). */
public class WEUIInput extends LinearLayout {
    private final TextView mLabel;
    private final EditText mEditText;

    public WEUIInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLabel = new TextView(context);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getEditText() {
        return mEditText;
    }
}
