// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.HorizontalBarChart (MPAndroidChart is not on
// Maven Central); written from this app's callers. A BarChart turned on its side: x values run down the left
// side (first x at the bottom), bar lengths run to the right; left-axis labels on top, right-axis labels below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isHorizontal() {
        return true;
    }
}
