/*
 * Form widget made of one inflated Button. The constructor inflates the layout from getViewLayout
 * through SkinManager into this LinearLayout and keeps the btnForm button. Text, value, color,
 * size, enable and background calls are routed to that button. Clicks on the button are reported
 * to the stored listener with this layout as the view. Hint, error, required-tag and validation
 * hooks do nothing, and the validate name and unit are null.
 */
package com.ixderio.common.common.form;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;

public class  AgFormSingleButton extends LinearLayout implements ICombineView<String> {

    protected Button mButton;
    /**
     * Listener set through setOnClickListener; it is held here rather than attached to the layout.
     */
    private View.OnClickListener onClickListener;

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
        // getViewLayout is called from the constructor, so an overriding subclass runs before its
        // own fields are initialized.
        initView(context, getViewLayout());

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Storing the listener instead of calling super means touches on the layout itself do not
        // fire l; only clicks on the inner button do, through the lambda in initView.
        this.onClickListener = l;

    }

    private void initView(Context context, @LayoutRes int viewLayout) {
        SkinManager skinManager = SkinManager.getInstance();
        View rootView = skinManager.inflate(context, viewLayout, this);
        // The inflated layout must contain a Button with id btnForm, since the next line
        // dereferences it.
        mButton = (Button)rootView.findViewById(R.id.btnForm);
        mButton.setOnClickListener(view -> {
            if (onClickListener!=null){
                // Passes this layout, not the inner button, so the listener sees the same view it
                // was registered on.
                onClickListener.onClick(this);
            }
        });
    }

    @LayoutRes
    protected int getViewLayout() {
        return R.layout.ag_form_button;
    }

    @Override
    public void setTextViewName(String nameText) {
        mButton.setText(nameText);
    }

    @Override
    public void setTitle(String title) {
        mButton.setText(title);
    }

    @Override
    public void setTitleTextColor(int color) {
        // color is a color resource id resolved with no theme, not a packed ARGB value.
        mButton.setTextColor(ResourcesCompat.getColor(getResources(),color,null));
    }

    @Override
    public void setTitleTextSize(int textSize) {
        // textSize is read as scaled pixels.
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
    }

    @Override
    public void setBackground(Drawable background) {
        // Background calls go to the inner button once it exists; before that (the XML background
        // applied by the base constructor) the layout's own background is set.
        if (mButton == null) {
            super.setBackground(background);
            return;
        }
        mButton.setBackground(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        mButton.setBackgroundResource(resid);
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        mButton.setBackgroundTintList(tint);
    }



    @Override
    public void setEnable(boolean b) {
        mButton.setEnabled(b);
    }

    @Override
    public View getButton() {
        return mButton;
    }

    @Override
    public void setHint(String hint) {

    }

    @Override
    public void setValue(String value) {
        mButton.setText(value);
    }

    @Override
    public void setErrorText(String errorText) {

    }

    @Override
    public void showRequireTag(boolean show) {

    }

    @Override
    public void showErrorText(boolean show) {

    }

    @Override
    public String getValue() {
        // setValue, setTitle and setTextViewName all write the button text, so this returns
        // whichever of them was called last.
        return mButton.getText().toString();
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
    public View getView() {
        return this;
    }

    @Override
    public void helpValidate(IHelpValidate iHelpValidate) {

    }

}
