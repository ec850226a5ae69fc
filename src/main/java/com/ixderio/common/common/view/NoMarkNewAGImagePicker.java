/*
 * Image picker built by passing false as the second constructor argument of NewAGImagePicker.
 */
package com.ixderio.common.common.view;

import android.content.Context;

/**
 * 不带水印的图片选择控件 (NOMARK_IMAGEPICKER).
 */
public class NoMarkNewAGImagePicker extends NewAGImagePicker {

    public NoMarkNewAGImagePicker(Context context) {
        super(context, false);
    }
}
