package com.ixderio.common.common.view;

import android.content.Context;

/**
 * 不能禁用原选项的多选控件 (UNENABLE_CHECK_BOX), built in filter layout.
 */
public class UnEnableAGMultiCheck extends NewAGMultiCheck {

    public UnEnableAGMultiCheck(Context context, boolean filterMode) {
        super(context, filterMode);
    }
}
