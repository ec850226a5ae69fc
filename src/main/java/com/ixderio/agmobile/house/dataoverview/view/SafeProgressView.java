/*
 * Compound row that shows a level label, a count, a whole-number percentage of a total, and a
 * progress bar with the same ratio. hideBorder swaps the row's background drawable for another
 * shape.
 */
package com.ixderio.agmobile.house.dataoverview.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;

public class SafeProgressView extends LinearLayout {

    private View backgroundView;
    private TextView levelView;
    private ProgressBar progressBar;
    private TextView valueView;
    private TextView percentageView;

    public SafeProgressView(Context context) {
        this(context, null);
    }

    public SafeProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.safe_progress_view_layout, this);
        initView();
    }

    private void initView() {
        backgroundView = findViewById(R.id.background);
        levelView = findViewById(R.id.tv_level);
        progressBar = findViewById(R.id.progressBar);
        valueView = findViewById(R.id.tv_value);
        percentageView = findViewById(R.id.tv_percentage);
    }

    public void setTitle(String title) {
        levelView.setText(title);
    }

    public void setProgressDrawable(int progressDrawableId) {
        progressBar.setProgressDrawable(getContext().getResources().getDrawable(progressDrawableId));
    }

    public void hideBorder() {
        // Replaces the whole background of the background view, not just its border.
        backgroundView.setBackgroundResource(R.drawable.shape_corner_search_bar);
    }

    /**
     * drawTotal is the part and total the whole, so 7 of 20 gives 7*100/20 = 35%. Integer division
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

        // The bar uses the same pair as the text, so its fill matches the shown percentage.
        progressBar.setMax(total);
        progressBar.setProgress(drawTotal);
    }
}
