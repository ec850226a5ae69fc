/*
 * Draws every non-null, non-zero entry of a bar data set as a rectangle in that entry's set color.
 * Heights are scaled by the animator's Y phase, and the loop stops at the first bar that starts
 * past the view port's right edge.
 */
package com.ixderio.agmobile.house.oldhouse.statistic.progress;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Bar renderer for the progress chart: draws each bar as a plain filled rectangle (no shadow,
 * no border) and leaves out zero-height bars, so the placeholder slots stay empty.
 */
public class NoGapBarChartRenderer extends BarChartRenderer {
    /**
     * Reused for every bar so drawing allocates nothing per entry; it holds value coordinates
     * until converted to pixels.
     */
    private final RectF barRect = new RectF();

    public NoGapBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        // Half the bar width in x-axis units: a bar at x = 3 with width 0.8 spans 2.6 to 3.4.
        float halfWidth = mChart.getBarData().getBarWidth() / 2f;
        float phaseY = mAnimator.getPhaseY();
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            if (e == null || e.getY() == 0f) continue;
            float top = e.getY() >= 0 ? e.getY() * phaseY : 0f;
            // A negative value hangs below the baseline: y = -4 at phase 0.5 gives top 0 and
            // bottom -2.
            float bottom = e.getY() >= 0 ? 0f : e.getY() * phaseY;
            barRect.set(e.getX() - halfWidth, top, e.getX() + halfWidth, bottom);
            trans.rectValueToPixel(barRect);
            if (!mViewPortHandler.isInBoundsLeft(barRect.right)) continue;
            // Ending here, not skipping, relies on entries being in ascending x order.
            if (!mViewPortHandler.isInBoundsRight(barRect.left)) break;
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawRect(barRect, mRenderPaint);
        }
    }
}
