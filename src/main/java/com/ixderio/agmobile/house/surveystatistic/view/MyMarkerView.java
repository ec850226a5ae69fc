/*
 * Formats the highlighted entry in refreshContent and positions itself through getOffset. The text
 * is set before super.refreshContent so that the marker is measured and laid out with the new text
 * before it is drawn.
 */
package com.ixderio.agmobile.house.surveystatistic.view;

import android.content.Context;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.surveystatistic.util.DataTransformUtil;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker of the statistics charts: the tapped entry's label (its data, when text) and value,
 * drawn centred above the entry.
 */
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // getFloatScale rounds to two places, and the trailing .0 of a whole number is cut off: 5f
        // gives "5", and 12.345f gives "12.35".
        String value = String.valueOf(DataTransformUtil.getFloatScale(e.getY(), 2));
        if (value.endsWith(".0")) {
            value = value.substring(0, value.length() - 2);
        }
        tvContent.setText(e.getData() instanceof String ? e.getData() + "：" + value : value);
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
