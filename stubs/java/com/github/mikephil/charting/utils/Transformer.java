// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Transformer (MPAndroidChart is not on Maven Central):
// turns value coordinates into pixel coordinates of its chart.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarLineChartBase;

public class Transformer {
    private final BarLineChartBase<?> mChart;

    public Transformer(BarLineChartBase<?> chart) {
        mChart = chart;
    }

    /** rect holds (x left, y top, x right, y bottom) in values; afterwards the pixel rectangle. */
    public void rectValueToPixel(RectF rect) {
        MPPointF a = mChart.getPixelForValues(rect.left, rect.top);
        MPPointF b = mChart.getPixelForValues(rect.right, rect.bottom);
        rect.set(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }
}
