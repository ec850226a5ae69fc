/*
 * Reuses the image and PDF picker's behaviour unchanged and only supplies a dialog-specific
 * layout. Each constructor passes its arguments straight to the matching parent constructor.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 包含图片与附件（图片，pdf）的控件
 *
 */

public class DialogImageAndPdfFilePicker extends NewImageAndPdfFilePicker {

    public DialogImageAndPdfFilePicker(Context context) {
        super(context);
    }

    public DialogImageAndPdfFilePicker(Context context, boolean fromCollectionList) {
        super(context, fromCollectionList);
    }

    public DialogImageAndPdfFilePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogImageAndPdfFilePicker(Context context, AttributeSet attrs, boolean fromCollectionList) {
        super(context, attrs, fromCollectionList);
    }

    public DialogImageAndPdfFilePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getViewLayout() {
        return com.ixderio.common.R.layout.view_dialog_image_and_pdf_picker;
    }
}
