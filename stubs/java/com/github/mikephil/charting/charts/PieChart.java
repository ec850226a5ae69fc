// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (MPAndroidChart is not on Maven Central);
// written from this app's callers. The first data set is drawn as a ring of slices sized by the entries'
// values, coloured with the set's colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class PieChart extends Chart<ChartData<? extends DataSet<? extends Entry>>> {
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mHoleRadiusPercent = 50f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DataSet<? extends Entry> set() {
        return mData.getDataSetByIndex(0);
    }

    private float total() {
        float sum = 0;
        DataSet<? extends Entry> s = set();
        for (int i = 0; i < s.getEntryCount(); i++) sum += Math.abs(s.getEntryForIndex(i).getY());
        return sum;
    }

    @Override
    protected void calculateOffsets() {
        float pad = dp(8);
        float legendH = legendHeight();
        mViewPortHandler.restrainViewPort(pad, pad, pad, pad + legendH);
    }

    private RectF circle() {
        RectF r = mViewPortHandler.getContentRect();
        float radius = Math.min(r.width(), r.height()) / 2f;
        return new RectF(r.centerX() - radius, r.centerY() - radius, r.centerX() + radius, r.centerY() + radius);
    }

    @Override
    protected void drawChart(Canvas c) {
        float sum = total();
        if (sum <= 0) return;
        RectF oval = circle();
        DataSet<? extends Entry> s = set();
        float start = 270f;
        float phase = mAnimator.getPhaseY();
        mSlicePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < s.getEntryCount(); i++) {
            float sweep = Math.abs(s.getEntryForIndex(i).getY()) / sum * 360f * phase;
            mSlicePaint.setColor(s.getColor(i));
            RectF o = oval;
            if (mHighlight != null && mHighlight.getEntryIndex() == i) {
                o = new RectF(oval);
                // The highlighted slice grows by a fixed 4dp here, whereas MPAndroidChart's
                // default selection shift is 18dp.
                o.inset(-dp(4), -dp(4));
            }
            c.drawArc(o, start, sweep, true, mSlicePaint);
            start += sweep;
        }
        // Only the white hole is drawn, whereas MPAndroidChart by default also draws a translucent
        // ring around it at 55% radius.
        if (mHoleRadiusPercent > 0) {
            mSlicePaint.setColor(0xFFFFFFFF);
            c.drawCircle(oval.centerX(), oval.centerY(), oval.width() / 2f * mHoleRadiusPercent / 100f, mSlicePaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF oval = circle();
        float dx = x - oval.centerX(), dy = y - oval.centerY();
        if (Math.hypot(dx, dy) > oval.width() / 2f) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - 270f) % 360f + 360f) % 360f;
        float sum = total();
        float acc = 0;
        DataSet<? extends Entry> s = set();
        for (int i = 0; i < s.getEntryCount(); i++) {
            acc += Math.abs(s.getEntryForIndex(i).getY()) / sum * 360f;
            if (angle <= acc) return new Highlight(s.getEntryForIndex(i).getX(), s.getEntryForIndex(i).getY(), 0, i);
        }
        return null;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight h) {
        RectF oval = circle();
        float sum = total();
        float acc = 0;
        DataSet<? extends Entry> s = set();
        for (int i = 0; i < h.getEntryIndex(); i++) acc += Math.abs(s.getEntryForIndex(i).getY()) / sum * 360f;
        float mid = 270f + acc + Math.abs(s.getEntryForIndex(h.getEntryIndex()).getY()) / sum * 180f;
        double rad = Math.toRadians(mid);
        float r = oval.width() / 2f * 0.75f;
        return new MPPointF(oval.centerX() + (float) Math.cos(rad) * r, oval.centerY() + (float) Math.sin(rad) * r);
    }
}
