// Stand-in for MPAndroidChart's BarDataProvider (MPAndroidChart is not on Maven Central): what a bar renderer
// asks its chart for.
package com.github.mikephil.charting.interfaces.dataprovider;

import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarDataProvider {
    BarData getBarData();

    boolean isDrawBarShadowEnabled();

    boolean isDrawValueAboveBarEnabled();

    /** true for HorizontalBarChart: x runs down the left side, values run to the right. */
    boolean isHorizontal();

    Transformer getTransformer(YAxis.AxisDependency axis);

    /** Pixel rectangle of a bar centred on x, from 0 to y, barWidth wide (x units). */
    void getBarBounds(float x, float y, float barWidth, RectF out);

    /** Pixel rectangle of the data area. */
    RectF getContentRect();
}
