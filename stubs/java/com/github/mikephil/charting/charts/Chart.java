// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.Chart (MPAndroidChart is not on Maven Central);
// written from this app's callers. Base view: holds the data, legend, description, marker, animator and
// renderer; draws "no data" text when there is nothing to show; a tap highlights the nearest entry and shows
// the marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected String mNoDataText = "No chart data available.";
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator;
    protected DataRenderer mRenderer;
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected boolean mTouchEnabled = true;
    protected float mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset, mExtraLeftOffset;
    private float downX, downY;

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAnimator = new ChartAnimator(a -> postInvalidate());
        mInfoPaint.setColor(0xFFF7BD33);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1));
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    /** Removes the data; the chart then shows the no-data text. */
    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    /**
     * Empty in this stub: ranges and offsets are worked out afresh on every draw, so data changed
     * in place shows after invalidate() alone. In MPAndroidChart this call recomputes them, and it
     * is needed before the redraw.
     */
    public void notifyDataSetChanged() {
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) mRenderer = renderer;
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    /** dp */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public RectF getContentRect() {
        return mViewPortHandler.getContentRect();
    }

    // ---- legend -----------------------------------------------------------------------------

    protected List<LegendEntry> legendEntries() {
        if (mLegend.isLegendCustom()) return mLegend.getCustomEntries();
        List<LegendEntry> out = new ArrayList<>();
        if (mData == null) return out;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            // Sets with a null or empty label get no legend entry here. MPAndroidChart still lists
            // them, as a form with no text.
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            LegendEntry e = new LegendEntry();
            e.label = set.getLabel();
            e.formColor = set.getColor();
            out.add(e);
        }
        return out;
    }

    private List<List<LegendEntry>> legendLines(float maxWidth) {
        List<List<LegendEntry>> lines = new ArrayList<>();
        List<LegendEntry> entries = legendEntries();
        if (!mLegend.isEnabled() || entries == null || entries.isEmpty()) return lines;
        mLabelPaint.setTextSize(dp(mLegend.getTextSize()));
        List<LegendEntry> line = new ArrayList<>();
        float x = 0;
        for (LegendEntry e : entries) {
            float w = legendEntryWidth(e);
            float start = line.isEmpty() ? 0 : x + dp(mLegend.getXEntrySpace());
            boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
            if (!line.isEmpty() && (vertical || (mLegend.isWordWrapEnabled() && start + w > maxWidth))) {
                lines.add(line);
                line = new ArrayList<>();
                start = 0;
            }
            line.add(e);
            x = start + w;
        }
        if (!line.isEmpty()) lines.add(line);
        return lines;
    }

    private float formSize(LegendEntry e) {
        return dp(Float.isNaN(e.formSize) ? mLegend.getFormSize() : e.formSize);
    }

    private float legendEntryWidth(LegendEntry e) {
        float w = e.form == Legend.LegendForm.NONE ? 0 : formSize(e);
        if (e.label != null && !e.label.isEmpty()) w += dp(mLegend.getFormToTextSpace()) + mLabelPaint.measureText(e.label);
        return w;
    }

    private float legendLineHeight() {
        mLabelPaint.setTextSize(dp(mLegend.getTextSize()));
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, dp(mLegend.getFormSize())) + dp(mLegend.getYEntrySpace());
    }

    /** Height the legend takes outside the chart area (0 when drawn inside or disabled). */
    protected float legendHeight() {
        if (mLegend.isDrawInsideEnabled()) return 0;
        int n = legendLines(getWidth() - dp(mLegend.getXOffset()) * 2).size();
        return n == 0 ? 0 : n * legendLineHeight() + dp(4);
    }

    protected void drawLegend(Canvas c) {
        float margin = dp(mLegend.getXOffset());
        List<List<LegendEntry>> lines = legendLines(getWidth() - margin * 2);
        if (lines.isEmpty()) return;
        float lineH = legendLineHeight();
        float total = lines.size() * lineH;
        float top;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                top = mLegend.isDrawInsideEnabled() ? mViewPortHandler.contentTop() : dp(2);
                break;
            case CENTER:
                top = (getHeight() - total) / 2;
                break;
            default:
                top = mLegend.isDrawInsideEnabled() ? mViewPortHandler.contentBottom() - total : getHeight() - total - dp(2);
                break;
        }
        mLabelPaint.setTextSize(dp(mLegend.getTextSize()));
        mLabelPaint.setColor(mLegend.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = mLabelPaint.getFontMetrics();
        Paint form = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int li = 0; li < lines.size(); li++) {
            List<LegendEntry> line = new ArrayList<>(lines.get(li));
            if (mLegend.getDirection() == Legend.LegendDirection.RIGHT_TO_LEFT) Collections.reverse(line);
            float width = 0;
            for (int i = 0; i < line.size(); i++) width += legendEntryWidth(line.get(i)) + (i > 0 ? dp(mLegend.getXEntrySpace()) : 0);
            float x;
            switch (mLegend.getHorizontalAlignment()) {
                case CENTER:
                    x = (getWidth() - width) / 2;
                    break;
                case RIGHT:
                    x = getWidth() - margin - width;
                    break;
                default:
                    x = margin;
                    break;
            }
            float cy = top + li * lineH + lineH / 2;
            for (int i = 0; i < line.size(); i++) {
                LegendEntry e = line.get(i);
                if (i > 0) x += dp(mLegend.getXEntrySpace());
                float fs = formSize(e);
                Legend.LegendForm shape = e.form == Legend.LegendForm.DEFAULT ? mLegend.getForm() : e.form;
                if (shape != Legend.LegendForm.NONE) {
                    form.setColor(e.formColor);
                    if (shape != Legend.LegendForm.EMPTY) {
                        if (shape == Legend.LegendForm.CIRCLE) c.drawCircle(x + fs / 2, cy, fs / 2, form);
                        else if (shape == Legend.LegendForm.LINE) c.drawRect(x, cy - dp(1), x + fs, cy + dp(1), form);
                        else c.drawRect(x, cy - fs / 2, x + fs, cy + fs / 2, form);
                    }
                    x += fs;
                }
                if (e.label != null && !e.label.isEmpty()) {
                    x += dp(mLegend.getFormToTextSpace());
                    c.drawText(e.label, x, cy - (fm.ascent + fm.descent) / 2, mLabelPaint);
                    x += mLabelPaint.measureText(e.label);
                }
            }
        }
    }

    // ---- drawing ------------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        // Data that is present but has no entries also gets the no-data text here. MPAndroidChart
        // shows that text only when the data is null.
        if (isEmpty()) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        calculateOffsets();
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarker(canvas);
    }

    protected void drawDescription(Canvas c) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text.isEmpty()) return;
        mLabelPaint.setTextSize(dp(mDescription.getTextSize()));
        mLabelPaint.setColor(mDescription.getTextColor());
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        c.drawText(text, getWidth() - dp(5), getHeight() - dp(5) - legendHeight(), mLabelPaint);
    }

    protected void drawMarker(Canvas c) {
        if (mMarker == null || mHighlight == null) return;
        Entry e = entryFor(mHighlight);
        if (e == null) return;
        MPPointF pos = getMarkerPosition(mHighlight);
        mMarker.refreshContent(e, mHighlight);
        mMarker.draw(c, pos.x, pos.y);
    }

    protected Entry entryFor(Highlight h) {
        if (mData == null || h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mData.getDataSetCount()) return null;
        DataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        int i = h.getEntryIndex();
        return i >= 0 && i < set.getEntryCount() ? set.getEntryForIndex(i) : null;
    }

    /** Sets the content rectangle of the view port handler. */
    protected abstract void calculateOffsets();

    protected abstract void drawChart(Canvas canvas);

    /** The entry nearest to a tap at pixel (x, y), or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract MPPointF getMarkerPosition(Highlight h);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled. A press that moves less than 8dp each way sets the highlight, or
        // clears it when the same entry is tapped again. The dragging, fling and zoom gestures of
        // MPAndroidChart are absent.
        if (!mTouchEnabled || isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < dp(8) && Math.abs(event.getY() - downY) < dp(8)) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    mHighlight = h != null && h.equalTo(mHighlight) ? null : h;
                    invalidate();
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
