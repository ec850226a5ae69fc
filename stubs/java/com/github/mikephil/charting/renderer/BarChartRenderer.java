// Stand-in for MPAndroidChart's com.github.mikephil.charting.renderer.BarChartRenderer (MPAndroidChart is not on
// Maven Central): draws each bar as a rectangle in its data-set colour, the value labels, and a dark overlay
// on the highlighted bar. Subclasses can change how one data set is drawn by overriding drawDataSet.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected final BarDataProvider mChart;
    protected final Paint mShadowPaint = new Paint();
    protected final RectF mBarRect = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mShadowPaint.setStyle(Paint.Style.FILL);
        // The shadow colour is fixed here, while MPAndroidChart takes each data set's bar shadow
        // colour.
        mShadowPaint.setColor(0x10000000);
        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setColor(0xFF000000);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        // Every data set is drawn, while MPAndroidChart skips data sets that are not visible.
        for (int i = 0; i < data.getDataSetCount(); i++) drawDataSet(c, data.getDataSetByIndex(i), i);
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        float barWidth = mChart.getBarData().getBarWidth();
        float phaseY = mAnimator.getPhaseY();
        RectF content = mChart.getContentRect();
        // Every entry is drawn, with no check against the content rectangle, while MPAndroidChart
        // skips bars outside the view port.
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            if (mChart.isDrawBarShadowEnabled()) {
                mChart.getBarBounds(e.getX(), 0, barWidth, mBarRect);
                if (mChart.isHorizontal()) {
                    mBarRect.left = content.left;
                    mBarRect.right = content.right;
                } else {
                    mBarRect.top = content.top;
                    mBarRect.bottom = content.bottom;
                }
                c.drawRect(mBarRect, mShadowPaint);
            }
            mChart.getBarBounds(e.getX(), e.getY() * phaseY, barWidth, mBarRect);
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawRect(mBarRect, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        float density = Resources.getSystem().getDisplayMetrics().density;
        float gap = 4.5f * density;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setTextSize(set.getValueTextSize() * density);
            mValuePaint.setColor(set.getValueTextColor());
            Paint.FontMetrics fm = mValuePaint.getFontMetrics();
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                mChart.getBarBounds(e.getX(), e.getY() * mAnimator.getPhaseY(), data.getBarWidth(), mBarRect);
                String text = set.getValueFormatter().getBarLabel(e);
                boolean above = mChart.isDrawValueAboveBarEnabled();
                if (mChart.isHorizontal()) {
                    mValuePaint.setTextAlign(above ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    float x = e.getY() >= 0 ? (above ? mBarRect.right + gap : mBarRect.right - gap)
                            : (above ? mBarRect.left - gap : mBarRect.left + gap);
                    c.drawText(text, x, mBarRect.centerY() - (fm.ascent + fm.descent) / 2, mValuePaint);
                } else {
                    mValuePaint.setTextAlign(Paint.Align.CENTER);
                    float y = e.getY() >= 0 ? (above ? mBarRect.top - gap : mBarRect.top + gap - fm.ascent)
                            : (above ? mBarRect.bottom + gap - fm.ascent : mBarRect.bottom - gap);
                    c.drawText(text, mBarRect.centerX(), y, mValuePaint);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        if (data == null || indices == null) return;
        for (Highlight h : indices) {
            if (h == null || h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSetCount()) continue;
            IBarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (!set.isHighlightEnabled() || set.getHighLightAlpha() <= 0) continue;
            // Only the alpha comes from the data set; the colour stays the black set in the
            // constructor, while MPAndroidChart uses the data set's highlight colour.
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            mChart.getBarBounds(h.getX(), h.getY() * mAnimator.getPhaseY(), data.getBarWidth(), mBarRect);
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }
}
