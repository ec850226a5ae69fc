// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.ChartAnimator (MPAndroidChart is not on
// Maven Central): animation phases (0..1) the renderers multiply values by.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public ChartAnimator() {
        this(null);
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public void animateY(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.addUpdateListener(anim -> {
            mPhaseY = (Float) anim.getAnimatedValue();
            if (listener != null) listener.onAnimationUpdate(anim);
        });
        mPhaseY = 0f;
        a.start();
    }

    public void animateX(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.addUpdateListener(anim -> {
            mPhaseX = (Float) anim.getAnimatedValue();
            if (listener != null) listener.onAnimationUpdate(anim);
        });
        mPhaseX = 0f;
        a.start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseX(float phase) {
        mPhaseX = Math.max(0f, Math.min(1f, phase));
    }

    public void setPhaseY(float phase) {
        mPhaseY = Math.max(0f, Math.min(1f, phase));
    }
}
