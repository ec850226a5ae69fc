/*
 * Compound view that inflates a title, a progress bar and two labels, and fills them from two
 * counts. setData writes the value text and percentage and sets the bar's range from the same two
 * numbers.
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

public class DangerProgressView extends LinearLayout {

    private TextView titleView;
    private ProgressBar progressBar;
    private TextView valueView;
    private TextView percentageView;

    public DangerProgressView(Context context) {
        this(context, null);
    }

    public DangerProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DangerProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.danger_progress_view_layout, this);
        initView();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progressBar);
        valueView = findViewById(R.id.tv_value);
        percentageView = findViewById(R.id.tv_percentage);

        // Rotates the bar 270 degrees, a quarter turn counter-clockwise.
        progressBar.setRotation(270);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setProgressDrawable(int progressDrawableId) {
        // Loads the drawable through the view's own Context resources.
        progressBar.setProgressDrawable(getContext().getResources().getDrawable(progressDrawableId));
    }

    /**
     * total is the numerator and done the divisor: percent is total*100/done with integer
     * division, so total 3 and done 8 give 37. done 0 gives 0% so no division by zero happens.
     */
    public void setData( int total, int done) {
        int percent;
        if (done == 0) {
            percent = 0;
        } else {
            percent = (total * 100) / done;
        }

        valueView.setText(String.valueOf(total));
        percentageView.setText(String.format("%s%%", percent));

        // The bar's max is done and its progress is total; Android's ProgressBar clamps progress
        // to max, so the bar fills fully once total reaches done.
        progressBar.setMax(done);
        progressBar.setProgress(total);
    }
}
