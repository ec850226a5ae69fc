// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.ui.GridSpacingItemDecoration
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Even gaps between the cells of a grid of spanCount columns (none at the outer edges). */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacingPx;

    public GridSpacingItemDecoration(Context context, int spanCount, float spacingDp) {
        mSpanCount = Math.max(1, spanCount);
        mSpacingPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int column = position % mSpanCount;
        outRect.left = column * mSpacingPx / mSpanCount;
        outRect.right = mSpacingPx - (column + 1) * mSpacingPx / mSpanCount;
        if (position >= mSpanCount) {
            outRect.top = mSpacingPx;
        }
    }
}
