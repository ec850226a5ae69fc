package com.ixderio.common.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.common.common.form.IFormContract;
import java.util.Map;

/**
 * A form widget made of child widgets, all placed in one vertical container that is the widget's
 * view. Subclasses build their children in init(), which runs during construction. The form view
 * hands itself over through setFormView, after which the children's dictionaries are loaded.
 */
public abstract class BaseFormWidgetKit extends BaseFormWidget<Map<String, String>, Object> {

    protected IFormContract.View formView;
    protected ViewGroup container;

    public BaseFormWidgetKit(@NonNull Context context, @NonNull Element element) {
        super(context, element, null);
        init();
    }

    public abstract void init();

    public void setFormView(IFormContract.View formView) {
        this.formView = formView;
        initChildrenData();
    }

    protected void initChildrenData() {
    }

    protected void addChildView(View view) {
        if (container == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container = layout;
        }
        container.addView(view);
    }

    @Override
    public View getView() {
        return container;
    }
}
