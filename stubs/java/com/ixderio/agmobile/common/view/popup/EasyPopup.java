// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.popup.EasyPopup (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.popup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/** Fluent set-up of a PopupWindow: content, size, outside-touch dismissal, dimmed background, anchored placement. */
public class EasyPopup {
    private final Context mContext;
    private final PopupWindow mWindow;
    private boolean mDimEnable;
    private float mDimValue = 0.7f;
    private PopupWindow.OnDismissListener mUserDismissListener;

    public EasyPopup(Context context) {
        mContext = context;
        mWindow = new PopupWindow(context);
        mWindow.setOnDismissListener(() -> {
            setDim(false);
            if (mUserDismissListener != null) mUserDismissListener.onDismiss();
        });
    }

    public EasyPopup setContentView(View view) {
        mWindow.setContentView(view);
        return this;
    }

    public EasyPopup setWidth(int width) {
        mWindow.setWidth(width);
        return this;
    }

    public EasyPopup setHeight(int height) {
        mWindow.setHeight(height);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mWindow.setFocusable(enable);
        mWindow.setOutsideTouchable(enable);
        if (enable) mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mDimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float value) {
        mDimValue = value;
        return this;
    }

    public EasyPopup setAnimationStyle(int style) {
        mWindow.setAnimationStyle(style);
        return this;
    }

    /** Finishes the set-up; the popup is shown by showAtLocation / showAtAnchorView. */
    public EasyPopup createPopup() {
        if (mWindow.getWidth() == 0) mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mWindow.getHeight() == 0) mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mUserDismissListener = listener;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mWindow.showAtLocation(parent, gravity, x, y);
        setDim(true);
    }

    /**
     * vertGravity 0 centre, 1 above, 2 below, 3 align top, 4 align bottom;
     * horizGravity 0 centre, 1 left of, 2 right of, 3 align left, 4 align right.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        View content = mWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = mWindow.getWidth() > 0 ? mWindow.getWidth() : content.getMeasuredWidth();
        int h = mWindow.getHeight() > 0 ? mWindow.getHeight() : content.getMeasuredHeight();
        int offX;
        switch (horizGravity) {
            case 1: offX = -w; break;
            case 2: offX = anchor.getWidth(); break;
            case 3: offX = 0; break;
            case 4: offX = anchor.getWidth() - w; break;
            default: offX = (anchor.getWidth() - w) / 2; break;
        }
        int offY;
        switch (vertGravity) {
            case 1: offY = -anchor.getHeight() - h; break;
            case 2: offY = 0; break;
            case 3: offY = -anchor.getHeight(); break;
            case 4: offY = -h; break;
            default: offY = -(anchor.getHeight() + h) / 2; break;
        }
        mWindow.showAsDropDown(anchor, offX + x, offY + y);
        setDim(true);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public View getContentView() {
        return mWindow.getContentView();
    }

    private void setDim(boolean dim) {
        if (!mDimEnable) return;
        Context c = mContext;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        if (!(c instanceof Activity)) return;
        Window window = ((Activity) c).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = dim ? mDimValue : 1f;
        window.setAttributes(lp);
    }
}
