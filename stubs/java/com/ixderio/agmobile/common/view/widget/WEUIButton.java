// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.widget.WEUIButton (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** Primary button; while loading it shows "..." after its text and takes no clicks. */
public class WEUIButton extends AppCompatButton {
    private boolean mLoading;
    private CharSequence mText;

    public WEUIButton(Context context) {
        super(context);
    }

    public WEUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        if (loading == mLoading) return;
        mLoading = loading;
        if (loading) {
            mText = getText();
            setText(mText + "...");
        } else if (mText != null) {
            setText(mText);
        }
        setClickable(!loading);
    }
}
