package com.ixderio.common.common.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A DrawerLayout that rewrites both incoming measure specs as EXACTLY with their given sizes
 * before measuring. DrawerLayout rejects non-exact specs, so this lets it sit in parents that
 * measure with wrap_content or AT_MOST. For example, AT_MOST 1080px becomes EXACTLY 1080px. An
 * UNSPECIFIED spec keeps its size value, often 0.
 */
public class NewDrawerLayout extends DrawerLayout {
    public NewDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public NewDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*将给定的大小作为精确的宽高*/
        int exactWidthSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY);
        int exactHeightSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY);
        super.onMeasure(exactWidthSpec,exactHeightSpec);
    }
}
