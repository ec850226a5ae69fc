/*
 * A NewAGMultiCheck subclass with no behaviour of its own; its constructor only passes the
 * filter-mode flag to the parent.
 */
package com.ixderio.common.common.view;

import android.content.Context;

/**
 * 获取选中地区id的多选控件 (GET_AREAID_CHECK_BOX).
 */
public class GetAreaIdCheck extends NewAGMultiCheck {

    public GetAreaIdCheck(Context context, boolean filterMode) {
        super(context, filterMode);
    }
}
