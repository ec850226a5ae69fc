/*
 * Tracks a three-state scroll status from touch events and scroll callbacks, and reports it, with
 * each scroll step, to one listener. A finger down or moving counts as touching, and scrolling
 * while touching is touch scroll. Lifting the finger turns touch scroll into fling, and a scroll
 * with no finger starting from idle is also fling. After that, a check every 100 ms compares
 * scrollY with its last reading and goes back to idle once the value stops changing.
 */
package com.ixderio.common.common.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixderio.agmobile.busi.bpm.form.view.FormScrollView;

/**
 * The form's scroll view with a scroll listener: scroll state changes (idle, touch scroll,
 * fling) and each scroll step.
 */
public class AgFormScrollView extends FormScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnScrollListener {
        void onScrollStateChanged(AgFormScrollView scrollView, int scrollState);

        /** isTouchScroll: the finger is on the screen; (l, t) new and (oldl, oldt) previous scroll position. */
        void onScroll(AgFormScrollView scrollView, boolean isTouchScroll, int l, int t, int oldl, int oldt);
    }

    private static final long IDLE_DELAY_MS = 100;

    private OnScrollListener mOnScrollListener;
    private boolean mTouching;
    private int mState = SCROLL_STATE_IDLE;
    private final Runnable mIdleCheck = new Runnable() {
        // Starting at MIN_VALUE makes the first run always reschedule; e.g. readings 500, 520, 520
        // give idle on the third run.
        private int lastY = Integer.MIN_VALUE;

        @Override
        public void run() {
            // No check runs while a finger is down; the next ACTION_UP or ACTION_CANCEL posts it
            // again.
            if (mTouching) return;
            if (lastY == getScrollY()) {
                lastY = Integer.MIN_VALUE;
                setState(SCROLL_STATE_IDLE);
            } else {
                lastY = getScrollY();
                postDelayed(this, IDLE_DELAY_MS);
            }
        }
    };

    public AgFormScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    private void setState(int state) {
        // Only real changes reach the listener, so the TOUCH_SCROLL set on every scroll step is
        // reported once.
        if (state == mState) return;
        mState = state;
        if (mOnScrollListener != null) mOnScrollListener.onScrollStateChanged(this, state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                if (mState == SCROLL_STATE_TOUCH_SCROLL) setState(SCROLL_STATE_FLING);
                // Removing the pending check first keeps a single check chain, however often the
                // finger lifts.
                removeCallbacks(mIdleCheck);
                postDelayed(mIdleCheck, IDLE_DELAY_MS);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mTouching) {
            setState(SCROLL_STATE_TOUCH_SCROLL);
        } else if (mState == SCROLL_STATE_IDLE) {
            setState(SCROLL_STATE_FLING);
            removeCallbacks(mIdleCheck);
            postDelayed(mIdleCheck, IDLE_DELAY_MS);
        }
        if (mOnScrollListener != null) mOnScrollListener.onScroll(this, mTouching, l, t, oldl, oldt);
    }
}
