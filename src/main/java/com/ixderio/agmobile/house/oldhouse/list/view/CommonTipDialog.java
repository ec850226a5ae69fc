/*
 * Shows a centered tip dialog with a title, content text and up to two buttons. It can only be
 * made through the nested Builder, which collects settings with chained setters. build copies
 * those settings onto a new dialog but does not show it. When the dialog is shown, onCreate sets
 * the layout, initDialog sizes the window and applies cancelability, and initView fills the texts
 * and wires the buttons from the copied fields.
 */
package com.ixderio.agmobile.house.oldhouse.list.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;

public class CommonTipDialog extends Dialog {

    private String mTitle, mContent, leftText, rightText;
    private View.OnClickListener leftClickListener, rightClickListener;
    private boolean mCancelable;
    private boolean leftVisible;
    private boolean rightVisible;

    /**
     * Private, so every instance comes from Builder.build, which fills the fields before onCreate
     * reads them.
     */
    private CommonTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById lookups depend on it.
        setContentView(R.layout.dialog_common_tip);
        initDialog();
        initView();
    }

    private void initDialog() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The width is two thirds of the screen width, truncated: 1080 px gives 712, since
            // 1080 * 0.66 = 712.8.
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.66f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            getWindow().setAttributes(layoutParams);
        }
        // Applied here rather than in the constructor, because mCancelable is only filled in by
        // the builder after construction.
        setCancelable(mCancelable);
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvLeft = findViewById(R.id.tv_left);
        TextView tvRight = findViewById(R.id.tv_right);
        View v = findViewById(R.id.line1);
        // The divider between the buttons shows only when both buttons are visible; with one or
        // none it is removed from the layout.
        if (leftVisible && rightVisible) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
        tvLeft.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        tvRight.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        // A null text leaves whatever text the layout already holds.
        if (mTitle != null)
            tvTitle.setText(mTitle);
        if (mContent != null)
            tvContent.setText(mContent);
        if (leftText != null)
            tvLeft.setText(leftText);
        if (rightText != null)
            tvRight.setText(rightText);
        tvLeft.setOnClickListener(v1 -> {
            // The dialog is dismissed before the caller's listener runs, and a button with no
            // listener just closes the dialog.
            dismiss();
            if (leftClickListener != null)
                leftClickListener.onClick(v1);
        });
        tvRight.setOnClickListener(v1 -> {
            dismiss();
            if (rightClickListener != null)
                rightClickListener.onClick(v1);
        });
    }

    public static class Builder {

        private final Context mContext;

        private String mTitle, mContent, leftText, rightText;
        private View.OnClickListener leftClickListener, rightClickListener;
        /**
         * By default the dialog can be cancelled and both buttons are shown, while texts and
         * listeners start as null.
         */
        private boolean mCancelable = true;

        private boolean leftVisible = true;
        private boolean rightVisible = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setLeftClickListener(View.OnClickListener lestener) {
            leftClickListener = lestener;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener lestener) {
            rightClickListener = lestener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setLeftText(String left) {
            leftText = left;
            return this;
        }

        public Builder setRightText(String right) {
            rightText = right;
            return this;
        }

        public Builder setLeftVisit(boolean visit) {
            leftVisible = visit;
            return this;
        }

        public Builder setRightVisit(boolean visit) {
            rightVisible = visit;
            return this;
        }

        /**
         * Each call makes a fresh dialog from the builder's current settings, so one builder can
         * produce several dialogs; the caller still has to show it.
         */
        public CommonTipDialog build() {
            CommonTipDialog dialog = new CommonTipDialog(mContext);
            dialog.mTitle = mTitle;
            dialog.mContent = mContent;
            dialog.leftClickListener = leftClickListener;
            dialog.rightClickListener = rightClickListener;
            dialog.mCancelable = mCancelable;
            dialog.leftText = leftText;
            dialog.rightText = rightText;
            dialog.leftVisible = leftVisible;
            dialog.rightVisible = rightVisible;
            return dialog;
        }
    }
}
