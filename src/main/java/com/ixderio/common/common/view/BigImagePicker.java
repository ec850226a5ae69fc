package com.ixderio.common.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Photo picker of the photo dialogs: a NewAGImagePicker whose picker request code is set by the
 * dialog, so two pickers in one dialog get their own results.
 */
public class BigImagePicker extends NewAGImagePicker {

    public BigImagePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Request code the picker screen is started with; onActivityResult answers only to it. */
    public void setPickerRequestCode(int requestCode) {
        setRequestCode(requestCode);
    }
}
