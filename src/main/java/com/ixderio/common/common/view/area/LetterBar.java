/*
 * Custom-drawn vertical letter index. setLetterSet supplies the letters, and onDraw splits the
 * height into equal cells with one letter centred in each, highlighting the one equal to
 * mSelected. Touching or dragging maps the finger's y to a cell, selects that letter, and calls
 * the listener only when the letter changes. Lifting removes the touch background. The list's
 * setSelectLetter calls and touches share mSelected, so at most one letter is highlighted.
 */
package com.ixderio.common.common.view.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index of initial letters beside the area list: touching or dragging over a letter
 * selects it and reports it to the listener; the list calls setSelectLetter as it scrolls.
 */
public class LetterBar extends View {

    public interface OnLetterSelectListener {
        void onLetterSelect(String letter);
    }

    /**
     * Never null, because setLetterSet replaces null with an empty array; drawing and touch
     * handling rely on reading its length.
     */
    private String[] mLetters = new String[0];
    private String mSelected;
    private int mTextColor = Color.parseColor("#FF333333");
    private int mSelectedColor = Color.parseColor("#FF1E88E5");
    private Drawable mTouchBackground;
    private boolean mTouching;
    private OnLetterSelectListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetterSet(String[] letters) {
        mLetters = letters == null ? new String[0] : letters;
        // An empty set hides the bar entirely.
        setVisibility(mLetters.length == 0 ? GONE : VISIBLE);
        requestLayout();
        invalidate();
    }

    public void setSelectLetter(String letter) {
        mSelected = letter;
        invalidate();
    }

    /** Background shown while the bar is touched (drawable resource). */
    public void setLetterBarBackground(int drawableRes) {
        // Drawn only while a finger is down; while this is null, touching changes no background.
        mTouchBackground = getResources().getDrawable(drawableRes);
    }

    /** Colour of the letters (colour resource). */
    public void setLetterBarTextColor(int colorRes) {
        mTextColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setOnLetterSelectListener(OnLetterSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTouching && mTouchBackground != null) {
            mTouchBackground.setBounds(0, 0, getWidth(), getHeight());
            mTouchBackground.draw(canvas);
        }
        if (mLetters.length == 0) return;
        // Each letter gets an equal slice; for example, 27 letters in 540 px give 20 px cells.
        float cell = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(mLetters[i].equals(mSelected) ? mSelectedColor : mTextColor);
            // The baseline sits at the cell centre plus a third of the text size, so the glyphs
            // appear roughly centred. With 20 px cells and 36 px text, letter 2 lands at 40 + 10 +
            // 12 = 62.
            canvas.drawText(mLetters[i], getWidth() / 2f, cell * i + cell / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, touches are not consumed and pass to the views beneath.
        if (mLetters.length == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mTouching = true;
                // y as a fraction of the height times the count: y = 265 on 540 px with 27 letters
                // gives 13.25, so index 13. The clamp catches drags above or below the bar.
                int index = (int) (event.getY() / getHeight() * mLetters.length);
                index = Math.max(0, Math.min(mLetters.length - 1, index));
                String letter = mLetters[index];
                // The listener fires only on a change, so dragging within one cell reports once.
                if (!letter.equals(mSelected)) {
                    mSelected = letter;
                    if (mListener != null) mListener.onLetterSelect(letter);
                }
                invalidate();
                // Consuming the down event keeps the move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The selected letter is kept after the finger lifts; only the touch background
                // goes.
                mTouching = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
