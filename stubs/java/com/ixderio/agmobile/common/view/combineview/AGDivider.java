// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGDivider (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

/**
 * Section divider of a form: a plain line, or a section title (tv_name) when a name is shown.
 * Constructors call initView(ctx, attrs, getViewLayout()); when a subclass's initView has not bound
 * tv_name itself, the layout is inflated and bound here.
 */
public class AGDivider extends LinearLayout implements ICombineView<String> {
    protected String mName;
    protected boolean showName;
    protected TextView tv_name;
    protected View view_divider;

    public AGDivider(Context context) {
        this(context, (AttributeSet) null);
    }

    public AGDivider(Context context, String name, boolean showName) {
        this(context, (AttributeSet) null);
        mName = name;
        this.showName = showName;
        showName(name, showName);
    }

    public AGDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context, attrs, getViewLayout());
        if (tv_name == null && view_divider == null) {
            View view = SkinManager.getInstance().inflate(context, getViewLayout(), this);
            tv_name = view.findViewById(R.id.tv_name);
            view_divider = view.findViewById(R.id.view_divider);
            showName(mName, showName);
        }
    }

    protected int getViewLayout() {
        return R.layout.agview_divider;
    }

    /** Reads the divider's name and whether to show it from the XML attributes. */
    protected void initView(Context context, AttributeSet attrs, int layoutId) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AGDivider);
            mName = a.getString(R.styleable.AGDivider_dividerName);
            showName = a.getBoolean(R.styleable.AGDivider_showName, false);
            a.recycle();
        }
    }

    protected void showName(String name, boolean showName) {
        mName = name;
        this.showName = showName;
        if (tv_name != null) {
            tv_name.setText(name);
            tv_name.setVisibility(showName ? VISIBLE : GONE);
        }
        if (view_divider != null) view_divider.setVisibility(showName ? GONE : VISIBLE);
    }

    @Override
    public String getValidateName() {
        return mName == null ? "" : mName;
    }

    @Override
    public String getValidateUnit() {
        return "";
    }

    @Override
    public String getValue() {
        return "";
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void helpValidate(IHelpValidate iHelpValidate) {
    }

    @Override
    public void setEnable(boolean enable) {
    }

    @Override
    public void setErrorText(String errorText) {
    }

    @Override
    public void setHint(String hint) {
    }

    @Override
    public void setTextViewName(String name) {
        showName(name, name != null && !name.isEmpty());
    }

    @Override
    public void setValue(String value) {
    }

    @Override
    public void showErrorText(boolean show) {
    }

    @Override
    public void showRequireTag(boolean show) {
    }
}
