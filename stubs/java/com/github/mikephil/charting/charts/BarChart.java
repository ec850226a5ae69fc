// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (MPAndroidChart is not on Maven Central);
// written from this app's callers. Vertical bars drawn by its renderer (a BarChartRenderer unless setRenderer
// gives another); a tap highlights the bar under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.MPPointF;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    protected boolean mDrawValueAboveBar = true;
    protected boolean mDrawBarShadow;
    protected boolean mHighlightFullBar;
    protected boolean mFitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataRenderer getRenderer() {
        if (mRenderer == null) mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        return mRenderer;
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    /** The x range ends exactly at the outer bar edges. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    /**
     * Without fit bars this stub still pads each end by half a bar width, and never by less than
     * half an x unit, so the end bars show whole. MPAndroidChart pads by half a bar only when fit
     * bars is on. Otherwise it ends the range at the first and last x value, which cuts the end
     * bars in half.
     */
    @Override
    protected float xSpace() {
        float half = mData == null ? 0.5f : mData.getBarWidth() / 2f;
        return mFitBars ? half : Math.max(half, 0.5f);
    }

    @Override
    protected boolean startAtZero() {
        return true;
    }

    @Override
    public void getBarBounds(float x, float y, float barWidth, RectF out) {
        float base = Math.max(mYMin, Math.min(mYMax, 0f));
        MPPointF a = getPixelForValues(x - barWidth / 2f, y);
        MPPointF b = getPixelForValues(x + barWidth / 2f, base);
        out.set(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    @Override
    protected void drawDataContent(Canvas c) {
        DataRenderer r = getRenderer();
        r.drawData(c);
        if (mHighlight != null) r.drawHighlighted(c, new Highlight[]{mHighlight});
        r.drawValues(c);
        r.drawExtras(c);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        float xv = xValueAt(x, y);
        float limit = Math.max(mData.getBarWidth() / 2f, 0.5f);
        Highlight best = null;
        float bestD = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            BarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float d = Math.abs(e.getX() - xv);
                if (d <= limit && d < bestD) {
                    bestD = d;
                    best = new Highlight(e.getX(), e.getY(), i, j);
                }
            }
        }
        return best;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight h) {
        RectF r = new RectF();
        getBarBounds(h.getX(), h.getY() * mAnimator.getPhaseY(), mData.getBarWidth(), r);
        return isHorizontal() ? new MPPointF(r.right, r.centerY()) : new MPPointF(r.centerX(), r.top);
    }
}
