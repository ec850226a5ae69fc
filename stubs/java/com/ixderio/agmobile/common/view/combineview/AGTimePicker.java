// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGTimePicker (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.jzxiang.pickerview.data.Type;

import java.text.SimpleDateFormat;

/**
 * Base of the date/time fields: keeps the display and value formats and the enabled flag, and
 * reads title (tv_name), required mark (tv_requiredTag) and text (tv_content) from the layout the
 * subclass inflates. The subclass builds the wheel dialog (initPicker) and holds the time.
 */
public abstract class AGTimePicker extends LinearLayout implements ICombineView<String>, IFormatView {
    protected SimpleDateFormat mFormatDisplay = new SimpleDateFormat("yyyy-MM-dd");
    protected SimpleDateFormat mFormatValue = new SimpleDateFormat("yyyy-MM-dd");
    protected boolean enable = true;

    public AGTimePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public abstract void setMinMillseconds(long minMillseconds);

    public abstract void setMaxMillseconds(long maxMillseconds);

    /** Builds the picker dialog for the given wheel type. */
    protected abstract void initPicker(Type type);

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String getValidateName() {
        TextView name = findViewById(R.id.tv_name);
        return name == null ? "" : name.getText().toString();
    }

    @Override
    public String getValidateUnit() {
        return "";
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setHint(String hint) {
        TextView content = findViewById(R.id.tv_content);
        if (content != null) content.setHint(hint);
    }

    @Override
    public void setTextViewName(String name) {
        TextView title = findViewById(R.id.tv_name);
        if (title != null) title.setText(name);
    }

    @Override
    public void showRequireTag(boolean show) {
        View tag = findViewById(R.id.tv_requiredTag);
        if (tag != null) tag.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setTitleTextSize(int sp) {
        TextView title = findViewById(R.id.tv_name);
        if (title != null) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setTitleTextColor(int colorRes) {
        TextView title = findViewById(R.id.tv_name);
        if (title != null) title.setTextColor(getResources().getColor(colorRes));
    }
}
