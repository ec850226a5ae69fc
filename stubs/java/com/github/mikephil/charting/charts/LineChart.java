// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (MPAndroidChart is not on Maven Central);
// written from this app's callers. Each data set is drawn as a polyline with a dot per entry, in the set's colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class LineChart extends BarLineChartBase<ChartData<? extends DataSet<? extends Entry>>> {
    private final Paint mDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataContent(Canvas c) {
        float phaseY = mAnimator.getPhaseY();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                MPPointF p = getPixelForValues(e.getX(), e.getY() * phaseY);
                if (j == 0) path.moveTo(p.x, p.y);
                else path.lineTo(p.x, p.y);
            }
            mDataPaint.setStyle(Paint.Style.STROKE);
            // Line width is fixed at 1.5dp and dots are filled 3dp circles with no hole, whereas
            // MPAndroidChart's LineDataSet defaults to a 2.5dp line and 8dp circles with a hole.
            mDataPaint.setStrokeWidth(dp(1.5f));
            mDataPaint.setColor(set.getColor());
            c.drawPath(path, mDataPaint);
            mDataPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                MPPointF p = getPixelForValues(e.getX(), e.getY() * phaseY);
                mDataPaint.setColor(set.getColor(j));
                c.drawCircle(p.x, p.y, dp(3), mDataPaint);
            }
        }
        if (mHighlight != null) {
            MPPointF p = getMarkerPosition(mHighlight);
            // Only a vertical line in fixed grey is drawn here, whereas MPAndroidChart by default
            // draws both vertical and horizontal highlight lines in the data set's highlight
            // colour.
            mLinePaint.setColor(0xFFBBBBBB);
            c.drawLine(p.x, mViewPortHandler.contentTop(), p.x, mViewPortHandler.contentBottom(), mLinePaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float xv = xValueAt(x, y);
        Highlight best = null;
        float bestD = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float d = Math.abs(e.getX() - xv);
                if (d < bestD) {
                    bestD = d;
                    best = new Highlight(e.getX(), e.getY(), i, j);
                }
            }
        }
        return best;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight h) {
        return getPixelForValues(h.getX(), h.getY() * mAnimator.getPhaseY());
    }
}
