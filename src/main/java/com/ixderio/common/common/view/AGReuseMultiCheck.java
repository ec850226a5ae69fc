/*
 * A NewAGMultiCheck with no behaviour of its own; the constructor passes filterMode straight
 * through.
 */
package com.ixderio.common.common.view;

import android.content.Context;

/**
 * 可按位置重组显示或隐藏选项的多选控件 (REUSE_CHECK_BOX).
 */
public class AGReuseMultiCheck extends NewAGMultiCheck {

    public AGReuseMultiCheck(Context context, boolean filterMode) {
        super(context, filterMode);
    }
}
