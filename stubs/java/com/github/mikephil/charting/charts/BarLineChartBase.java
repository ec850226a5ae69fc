// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart is not on
// Maven Central); written from this app's callers. Charts with an x axis and two y axes: works out the value
// ranges, the axis labels and the content rectangle, maps values to pixels and draws grid, axes and labels
// around the data drawn by the subclass. With isHorizontal() the x axis runs down the left side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * These zoom flags are only stored: this stub has no drag, pinch or double-tap handling, so
     * they change nothing. In MPAndroidChart, scaling and double-tap zoom are on by default and
     * pinch zoom is off.
     */
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mDoubleTapToZoom = true;
    protected boolean mDrawGridBackground;
    protected final Paint mGridBackgroundPaint = new Paint();

    {
        mGridBackgroundPaint.setColor(0xFFF0F0F0);
    }

    /** value ranges shown */
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    private final Transformer mTransformer = new Transformer(this);

    /** Both axes share one value range here, so both get the same transformer. */
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return mTransformer;
    }

    public boolean isHorizontal() {
        return false;
    }

    /** Extra room left and right of the outermost x values (half a bar for bar charts). */
    protected float xSpace() {
        return 0f;
    }

    protected void calcMinMax() {
        float dxMin = mData.getXMin(), dxMax = mData.getXMax();
        mXMin = mXAxis.isAxisMinCustom() ? mXAxis.mAxisMinimum : dxMin - xSpace();
        mXMax = mXAxis.isAxisMaxCustom() ? mXAxis.mAxisMaximum : dxMax + xSpace();
        if (mXMax <= mXMin) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        // the data depends on the left axis, enabled or not
        YAxis y = mAxisLeft;
        float dyMin = mData.getYMin(), dyMax = mData.getYMax();
        float range = Math.abs(dyMax - dyMin);
        if (range == 0) range = Math.max(1f, Math.abs(dyMax));
        mYMin = y.isAxisMinCustom() ? y.mAxisMinimum : (startAtZero() && dyMin >= 0 ? 0f : dyMin - range * y.getSpaceBottom() / 100f);
        mYMax = y.isAxisMaxCustom() ? y.mAxisMaximum : dyMax + range * y.getSpaceTop() / 100f;
        if (mYMax <= mYMin) mYMax = mYMin + 1f;
        y.mAxisMinimum = mYMin;
        y.mAxisMaximum = mYMax;
        // The right axis always takes the left range here, so its own custom minimum and maximum
        // are overwritten and never used. MPAndroidChart works out each y axis's range separately,
        // from that axis's own settings and data.
        mAxisRight.mAxisMinimum = mYMin;
        mAxisRight.mAxisMaximum = mYMax;
        mXAxis.mAxisMinimum = mXMin;
        mXAxis.mAxisMaximum = mXMax;
    }

    /** Bars start at zero when all values are positive. */
    protected boolean startAtZero() {
        return false;
    }

    /** Label values of the y range: round steps from labelCount (exact division when forced). */
    protected List<Float> yLabelValues(YAxis axis) {
        List<Float> out = new ArrayList<>();
        int count = axis.getLabelCount();
        double range = mYMax - mYMin;
        if (axis.isForceLabelsEnabled()) {
            for (int i = 0; i < count; i++) out.add((float) (mYMin + range * i / (count - 1)));
            return out;
        }
        double step = niceStep(range / Math.max(1, count - 1));
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) step = axis.getGranularity();
        double first = Math.ceil(mYMin / step) * step;
        for (double v = first; v <= mYMax + step * 1e-6 && out.size() < 50; v += step) out.add((float) v);
        return out;
    }

    protected static double niceStep(double raw) {
        if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw)) return 1;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / mag;
        double nice = r <= 1 ? 1 : r <= 2 ? 2 : r <= 2.5 ? 2.5 : r <= 5 ? 5 : 10;
        return nice * mag;
    }

    /** x label positions: every whole x value when there are few enough, else evenly spaced round steps. */
    protected List<Float> xLabelValues() {
        List<Float> out = new ArrayList<>();
        float lo = mXMin, hi = mXMax;
        if (!mXAxis.isAxisMinCustom()) lo = Math.max(lo, mData.getXMin());
        if (!mXAxis.isAxisMaxCustom()) hi = Math.min(hi, mData.getXMax());
        int count = mXAxis.getLabelCount();
        if (mXAxis.isForceLabelsEnabled() && count > 1) {
            for (int i = 0; i < count; i++) out.add(lo + (hi - lo) * i / (count - 1));
            return out;
        }
        double wholeCount = Math.floor(hi) - Math.ceil(lo) + 1;
        double step;
        if (wholeCount <= Math.max(count, 1) * 2 && (!mXAxis.isGranularityEnabled() || mXAxis.getGranularity() <= 1f)) {
            step = 1;
        } else {
            step = niceStep((hi - lo) / Math.max(1, count));
            if (mXAxis.isGranularityEnabled() && step < mXAxis.getGranularity()) step = mXAxis.getGranularity();
        }
        double first = Math.ceil(lo / step) * step;
        for (double v = first; v <= hi + step * 1e-6 && out.size() < 100; v += step) out.add((float) v);
        if (mXAxis.isCenterAxisLabelsEnabled()) {
            List<Float> centered = new ArrayList<>();
            for (Float v : out) if (v + step / 2 <= hi) centered.add((float) (v + step / 2));
            return centered;
        }
        return out;
    }

    private float textHeight(float sizeDp) {
        mLabelPaint.setTextSize(dp(sizeDp));
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float maxLabelWidth(List<Float> values, AxisBase axis) {
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0;
        for (Float v : values) w = Math.max(w, mLabelPaint.measureText(axis.getFormattedLabel(v)));
        return w;
    }

    private boolean drawsLabels(AxisBase a) {
        return a.isEnabled() && a.isDrawLabelsEnabled();
    }

    private boolean xLabelsAtStart() {
        XAxis.XAxisPosition p = mXAxis.getPosition();
        return p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED;
    }

    private boolean xLabelsAtEnd() {
        XAxis.XAxisPosition p = mXAxis.getPosition();
        return p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED;
    }

    @Override
    protected void calculateOffsets() {
        calcMinMax();
        float pad = dp(8);
        float left = pad + dp(mExtraLeftOffset), top = pad + dp(mExtraTopOffset);
        float right = pad + dp(mExtraRightOffset), bottom = pad + dp(mExtraBottomOffset);
        float legendH = legendHeight();
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) top += legendH;
        else bottom += legendH;
        if (!isHorizontal()) {
            if (drawsLabels(mAxisLeft)) left += maxLabelWidth(yLabelValues(mAxisLeft), mAxisLeft) + dp(4);
            if (drawsLabels(mAxisRight)) right += maxLabelWidth(yLabelValues(mAxisRight), mAxisRight) + dp(4);
            float xh = textHeight(mXAxis.getTextSize()) + dp(4);
            if (drawsLabels(mXAxis) && xLabelsAtEnd()) bottom += xh;
            if (drawsLabels(mXAxis) && xLabelsAtStart()) top += xh;
        } else {
            float xw = maxLabelWidth(xLabelValues(), mXAxis) + dp(4);
            if (drawsLabels(mXAxis) && xLabelsAtEnd()) left += xw;
            if (drawsLabels(mXAxis) && xLabelsAtStart()) right += xw;
            if (drawsLabels(mAxisLeft)) top += textHeight(mAxisLeft.getTextSize()) + dp(4);
            if (drawsLabels(mAxisRight)) bottom += textHeight(mAxisRight.getTextSize()) + dp(4);
            right += dp(24); // room for value labels right of the longest bar
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    /** Pixel position of the value pair (x, y). */
    public MPPointF getPixelForValues(float x, float y) {
        RectF r = mViewPortHandler.getContentRect();
        float fx = (x - mXMin) / (mXMax - mXMin);
        float fy = (y - mYMin) / (mYMax - mYMin);
        if (isHorizontal()) return new MPPointF(r.left + fy * r.width(), r.bottom - fx * r.height());
        return new MPPointF(r.left + fx * r.width(), r.bottom - fy * r.height());
    }

    /** The x value at a pixel position (inverse of getPixelForValues along the x axis). */
    protected float xValueAt(float px, float py) {
        RectF r = mViewPortHandler.getContentRect();
        if (isHorizontal()) return mXMin + (r.bottom - py) / r.height() * (mXMax - mXMin);
        return mXMin + (px - r.left) / r.width() * (mXMax - mXMin);
    }

    @Override
    protected void drawChart(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) c.drawRect(r, mGridBackgroundPaint);
        List<Float> xs = xLabelValues();
        List<Float> ys = yLabelValues(mAxisLeft);
        // grid
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mLinePaint.setColor(mXAxis.getGridColor());
            for (Float x : xs) {
                MPPointF p = getPixelForValues(x, mYMin);
                if (isHorizontal()) c.drawLine(r.left, p.y, r.right, p.y, mLinePaint);
                else c.drawLine(p.x, r.top, p.x, r.bottom, mLinePaint);
            }
        }
        // Only one y grid is drawn: the left axis's while that axis is enabled, so a right-axis
        // grid never shows beside an enabled left axis. MPAndroidChart draws the grid of each
        // enabled y axis that has grid lines on.
        YAxis gridAxis = mAxisLeft.isEnabled() ? mAxisLeft : mAxisRight;
        if (gridAxis.isEnabled() && gridAxis.isDrawGridLinesEnabled()) {
            mLinePaint.setColor(gridAxis.getGridColor());
            for (Float y : ys) {
                MPPointF p = getPixelForValues(mXMin, y);
                if (isHorizontal()) c.drawLine(p.x, r.top, p.x, r.bottom, mLinePaint);
                else c.drawLine(r.left, p.y, r.right, p.y, mLinePaint);
            }
        }
        int save = c.save();
        c.clipRect(r.left, r.top - dp(24), r.right + dp(24), r.bottom);
        drawDataContent(c);
        c.restoreToCount(save);
        drawAxisLines(c, r);
        drawXLabels(c, r, xs);
        drawYLabels(c, r, mAxisLeft, yLabelValues(mAxisLeft), true);
        drawYLabels(c, r, mAxisRight, yLabelValues(mAxisRight), false);
    }

    /** Draws the data inside the content rectangle. */
    protected abstract void drawDataContent(Canvas c);

    private void drawAxisLines(Canvas c, RectF r) {
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            if (isHorizontal()) {
                if (xLabelsAtEnd()) c.drawLine(r.left, r.top, r.left, r.bottom, mLinePaint);
                if (xLabelsAtStart()) c.drawLine(r.right, r.top, r.right, r.bottom, mLinePaint);
            } else {
                if (xLabelsAtEnd()) c.drawLine(r.left, r.bottom, r.right, r.bottom, mLinePaint);
                if (xLabelsAtStart()) c.drawLine(r.left, r.top, r.right, r.top, mLinePaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisLeft.getAxisLineColor());
            if (isHorizontal()) c.drawLine(r.left, r.top, r.right, r.top, mLinePaint);
            else c.drawLine(r.left, r.top, r.left, r.bottom, mLinePaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisRight.getAxisLineColor());
            if (isHorizontal()) c.drawLine(r.left, r.bottom, r.right, r.bottom, mLinePaint);
            else c.drawLine(r.right, r.top, r.right, r.bottom, mLinePaint);
        }
    }

    private void drawXLabels(Canvas c, RectF r, List<Float> xs) {
        if (!drawsLabels(mXAxis)) return;
        mLabelPaint.setTextSize(dp(mXAxis.getTextSize()));
        mLabelPaint.setColor(mXAxis.getTextColor());
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        for (Float x : xs) {
            String label = mXAxis.getFormattedLabel(x);
            if (label.isEmpty()) continue;
            MPPointF p = getPixelForValues(x, mYMin);
            if (isHorizontal()) {
                float cy = p.y - (fm.ascent + fm.descent) / 2;
                if (xLabelsAtEnd()) {
                    mLabelPaint.setTextAlign(Paint.Align.RIGHT);
                    c.drawText(label, r.left - dp(4), cy, mLabelPaint);
                }
                if (xLabelsAtStart()) {
                    mLabelPaint.setTextAlign(Paint.Align.LEFT);
                    c.drawText(label, r.right + dp(4), cy, mLabelPaint);
                }
            } else {
                float w = mLabelPaint.measureText(label);
                float cx = p.x;
                if (mXAxis.isAvoidFirstLastClippingEnabled()) cx = Math.max(w / 2, Math.min(getWidth() - w / 2, cx));
                mLabelPaint.setTextAlign(Paint.Align.CENTER);
                if (xLabelsAtEnd()) c.drawText(label, cx, r.bottom + dp(4) - fm.ascent, mLabelPaint);
                if (xLabelsAtStart()) c.drawText(label, cx, r.top - dp(4) - fm.descent, mLabelPaint);
            }
        }
    }

    private void drawYLabels(Canvas c, RectF r, YAxis axis, List<Float> ys, boolean left) {
        if (!drawsLabels(axis)) return;
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        mLabelPaint.setColor(axis.getTextColor());
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        for (Float y : ys) {
            String label = axis.getFormattedLabel(y);
            MPPointF p = getPixelForValues(mXMin, y);
            if (isHorizontal()) {
                mLabelPaint.setTextAlign(Paint.Align.CENTER);
                if (left) c.drawText(label, p.x, r.top - dp(4) - fm.descent, mLabelPaint);
                else c.drawText(label, p.x, r.bottom + dp(4) - fm.ascent, mLabelPaint);
            } else {
                float cy = p.y - (fm.ascent + fm.descent) / 2;
                mLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                c.drawText(label, left ? r.left - dp(4) : r.right + dp(4), cy, mLabelPaint);
            }
        }
    }
}
