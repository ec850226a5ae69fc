/*
 * A LinearLayout that inflates a layout through SkinManager and uses the view with id btnForm
 * inside it as its button. Clicks on that inner view go to the listener stored by
 * setOnClickListener, and the outer widget is passed as the click source. Background and enable
 * calls are redirected to the inner view. The ICombineView form methods do nothing or return null
 * or an empty string, so the widget carries no form value.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;

/**
 * 整个界面(画框)作为一个btn
 */

public class AgFormSingleButton extends LinearLayout implements ICombineView<String> {
    /**
     * Holds the inner view found after inflation. It is null until initView runs, and
     * setBackground checks for that.
     */
    protected ImageView mButton;
    /**
     * The listener is stored here instead of being passed to super, so the LinearLayout itself
     * gets no click listener. Only clicks on mButton reach it.
     */
    private OnClickListener onClickListener;
    public AgFormSingleButton(Context context) {
        this(context, null);
    }

    public AgFormSingleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgFormSingleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AgFormSingleButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // getViewLayout can be overridden, and it runs during construction. The layout it names
        // must contain a view with id btnForm, because initView dereferences that lookup at once.
        initView(context, getViewLayout());
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    private void initView(final Context context, @LayoutRes int layout) {
        View inflate = SkinManager.getInstance().inflate(context, layout, this);
        mButton = inflate.findViewById(R.id.btnForm);

        // The lambda reads the field at click time, so the listener can be set or replaced after
        // construction. While it is null, clicks are ignored.
        mButton.setOnClickListener(v -> {
            if (onClickListener != null){
                onClickListener.onClick(AgFormSingleButton.this);
            }
        });
    }

    @LayoutRes
    protected int getViewLayout() {
        return R.layout.ag_form_button;
    }

    @Override
    public void showRequireTag(boolean showRequire) {

    }

    @Override
    public String getValidateName() {
        return null;
    }

    @Override
    public String getValidateUnit() {
        return null;
    }

    @Override
    public void helpValidate(IHelpValidate helpValidate) {

    }

    @Override
    public void showErrorText(boolean visible) {

    }

    @Override
    public void setErrorText(String errorText) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setTextViewName(String TextView) {
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {

    }

    @Override
    public void setTitleTextSize(int fontSizePx) {

    }



    @Override
    public void setBackground(Drawable background) {
        // mButton is still null during super's constructor, so the background goes to the outer
        // layout. Once mButton exists, every later call goes to the inner view.
        if (mButton == null) {
            // Called by the framework constructor before the layout is inflated.
            super.setBackground(background);
            return;
        }
        mButton.setBackground(background);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Unlike setBackground there is no pre-inflation branch, so this is only usable after
        // construction.
        mButton.setBackgroundResource(resId);
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        mButton.setBackgroundTintList(tint);
    }

    @Override
    public void setEnable(boolean enable) {
        mButton.setEnabled(enable);
    }

    @Override
    public View getButton() {
        return mButton;
    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public String getValue() {
        // Always reports an empty value, regardless of clicks.
        return "";
    }

    @Override
    public View getView() {
        return this;
    }
}
