/*
 * Compound view that shows a count, its share of a total as a whole-number percentage, and a
 * progress bar with the same ratio. The title, the icon behind the title and the bar drawable can
 * be set separately.
 */
package com.ixderio.agmobile.house.dataoverview.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;

public class SafeCircleView extends LinearLayout {

    private TextView titleView;
    private ProgressBar progressBar;
    private TextView valueView;
    private TextView percentageView;

    public SafeCircleView(Context context) {
        this(context, null);
    }

    public SafeCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.safe_circle_view_layout, this);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progressBar);
        valueView = findViewById(R.id.tv_value);
        percentageView = findViewById(R.id.tv_percentage);

        // Turns the bar 270 degrees, a quarter turn counter-clockwise.
        progressBar.setRotation(270);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setProgressDrawable(int progressDrawableId) {
        progressBar.setProgressDrawable(getContext().getResources().getDrawable(progressDrawableId));
    }

    public void setIcon(int drawableId) {
        // The icon is set as the background of the title label, not as a separate image.
        titleView.setBackgroundResource(drawableId);
    }

    /**
     * drawTotal is the part and total the whole: 45 of 60 gives 45*100/60 = 75%. Integer division
     * truncates, and a total of 0 gives 0% instead of dividing.
     */
    public void setData( int drawTotal, int total) {
        int percent;
        if (total == 0) {
            percent = 0;
        } else {
            percent = (drawTotal * 100) / total;
        }

        valueView.setText(String.valueOf(drawTotal));
        percentageView.setText(String.format("%s%%", percent));

        // Max must be total so that the bar's fill matches the percentage text.
        progressBar.setMax(total);
        progressBar.setProgress(drawTotal);
    }
}
