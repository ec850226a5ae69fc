package com.ixderio.common.common.view;

import android.content.Context;

/**
 * 能设置是否展开的多选控件 (ABLED_CHECKBOX_EXPAND): the filter multi-check whose single-line
 * (collapsed) layout follows the review flag the factory passes.
 */
public class CanNotDisableAGMultiCheck extends NewAGFilterMultiCheck {

    public CanNotDisableAGMultiCheck(Context context, boolean isFilterMode, boolean isSingleLine) {
        super(context, isFilterMode, isSingleLine);
    }
}
