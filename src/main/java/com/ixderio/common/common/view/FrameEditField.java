package com.ixderio.common.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixderio.agmobile.common.view.combineview.AGEditField;

/**
 * Framed multi-line text area used in dialogs (remarks, reasons): title, required mark, text and
 * an "n/max" counter. setTitle sets the title shown above the text.
 */
public class FrameEditField extends AGEditField {

    public FrameEditField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(String title) {
        setTextViewName(title);
    }
}
