/*
 * A LinearLayout that shows a check image and keeps a checked flag. Tapping the content area
 * toggles the flag, but only while clicking is allowed, and clicking starts out disallowed.
 */
package com.ixderio.common.common.view.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixderio.common.R;

public class FormWidgetSelectedView extends LinearLayout implements IFormWidgetPlugin {

    private ImageView cb;
    private boolean isChecked = false;
    private boolean isClickAble = false;
    private RelativeLayout rl_content;

    public FormWidgetSelectedView(Context context) {
        super(context);
        // getLayoutRes runs inside the constructor, so an override must not rely on subclass
        // fields. The layout must contain the cb_form_selected_plugin and rl_content ids.
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        cb = findViewById(R.id.cb_form_selected_plugin);
        rl_content = findViewById(R.id.rl_content);
        rl_content.setOnClickListener(v -> {
            if(isClickAble){
                setFormItemChecked(!isChecked);
            }
        });
    }

    @Override
    public void setFormItemChecked(boolean isChecked) {
        this.isChecked = isChecked;
        // The flag and the image are always updated together.
        cb.setImageResource(this.isChecked ? R.drawable.icon_confirm_checked : R.drawable.icon_confirm_uncheck);
    }

    @Override
    public boolean isFormItemChecked() {
        return isChecked;
    }

    public void setClickAble(boolean clickAble){
        this.isClickAble = clickAble;
        // Turning clicks off also clears the check.
        if(!isClickAble){
            setFormItemChecked(false);
        }
    }

    public int getLayoutRes(){
        return R.layout.view_form_widget_selectedview_default_layout;
    }
}
