package com.ixderio.common.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the visible height of the activity's window:
 * when more than a fifth of the root view is covered, the keyboard counts as shown.
 */
public class SoftKeyboardHelper {

    public interface SoftKeyboardListener {
        void onSoftKeyboardShow(int softKeyboardHeight);

        void onSoftKeyboardHide(int softKeyboardHeight);
    }

    private final Activity mActivity;
    private View mRootView;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;
    private boolean mShowing;

    public SoftKeyboardHelper(Activity activity) {
        mActivity = activity;
    }

    /** Watches rootView (null: the window's content view) and reports each show and hide once. */
    public void setKeyboardListener(View rootView, final SoftKeyboardListener listener) {
        removeKeyboardListener();
        mRootView = rootView != null ? rootView : mActivity.getWindow().getDecorView();
        mLayoutListener = () -> {
            Rect visible = new Rect();
            mRootView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = mRootView.getRootView().getHeight();
            int keyboardHeight = screenHeight - visible.bottom;
            boolean showing = screenHeight > 0 && keyboardHeight > screenHeight / 5;
            if (showing == mShowing || listener == null) {
                mShowing = showing;
                return;
            }
            mShowing = showing;
            if (showing) {
                listener.onSoftKeyboardShow(keyboardHeight);
            } else {
                listener.onSoftKeyboardHide(Math.max(keyboardHeight, 0));
            }
        };
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void removeKeyboardListener() {
        if (mRootView != null && mLayoutListener != null) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        }
        mLayoutListener = null;
    }
}
