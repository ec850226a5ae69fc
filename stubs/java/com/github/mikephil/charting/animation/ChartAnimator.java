// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.ChartAnimator (MPAndroidChart is not on
// Maven Central): animation phases (0..1) the renderers multiply values by.
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

/**
 * Keeps only a Y phase with linear timing, whereas the library's ChartAnimator also has an X phase
 * and easing options.
 */
public class ChartAnimator {
    private final ValueAnimator.AnimatorUpdateListener listener;
    protected float mPhaseY = 1f;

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

    public float getPhaseY() {
        return mPhaseY;
    }
}
