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

/** Fluent PopupWindow: content, size, outside-touch dismissal, dimmed background, anchored placement. */
public class EasyPopup extends PopupWindow {
    private final Context mContext;
    private boolean mDimEnable;
    private float mDimValue = 0.7f;
    private OnDismissListener mUserDismissListener;

    public EasyPopup(Context context) {
        super(context);
        mContext = context;
        super.setOnDismissListener(() -> {
            setDim(false);
            if (mUserDismissListener != null) mUserDismissListener.onDismiss();
        });
    }

    public EasyPopup setContentView(View view) {
        super.setContentView(view);
        return this;
    }

    public EasyPopup setWidth(int width) {
        super.setWidth(width);
        return this;
    }

    public EasyPopup setHeight(int height) {
        super.setHeight(height);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        setFocusable(enable);
        setOutsideTouchable(enable);
        if (enable) setBackgroundDrawable(new ColorDrawable(0x00000000));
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
        super.setAnimationStyle(style);
        return this;
    }

    /** Finishes the set-up; the popup is shown by showAtLocation / showAtAnchorView. */
    public EasyPopup createPopup() {
        if (getWidth() == 0) super.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getHeight() == 0) super.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        mUserDismissListener = listener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setDim(true);
    }

    /**
     * vertGravity 0 centre, 1 above, 2 below, 3 align top, 4 align bottom;
     * horizGravity 0 centre, 1 left of, 2 right of, 3 align left, 4 align right.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int h = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();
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
        showAsDropDown(anchor, offX + x, offY + y);
        setDim(true);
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
