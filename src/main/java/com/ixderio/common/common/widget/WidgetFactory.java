/*
 * Maps an element's widget code to a freshly built view wrapped in a form widget, so each call
 * yields a new widget and view. The two-argument create delegates to the three-argument one with
 * isReview false. Only the textbox view receives isReview, and only textarea is wrapped in
 * NewFormWidget rather than BaseFormWidget.
 */
package com.ixderio.common.common.widget;

import android.content.Context;
import android.util.Log;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.common.view.combineview.AGDivider;
import com.ixderio.agmobile.common.view.combineview.AGFormButton;
import com.ixderio.agmobile.common.view.combineview.AGMultiRadioGroup;
import com.ixderio.agmobile.common.view.combineview.AGMultiSpinner;
import com.ixderio.agmobile.common.view.combineview.AGTextInterval;
import com.ixderio.common.common.form.NewAGEditField;
import com.ixderio.common.common.form.NewFormWidget;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewWEUICell;
import com.ixderio.common.common.view.TagAGEditText;

/**
 * The basic widget codes of the form definitions (textbox, textarea, spinner, radio, radio_checkbox,
 * text_interval, divider_group, form_button, imagepicker, MAP_ARCGIS). AwWidgetFactory handles the
 * app's own codes and hands the rest here. An unknown code gives a widget without a view, which
 * the form skips.
 */
public class WidgetFactory implements IWidgetFactory {

    @Override
    public BaseFormWidget create(Context context, Element element) {
        // Passing false here means textbox fields built through this overload are never in review
        // mode.
        return create(context, element, false);
    }

    @Override
    public BaseFormWidget create(Context context, Element element, boolean isReview) {
        // A null widget code makes the string switch throw NullPointerException instead of
        // reaching the default branch.
        String code = element.getWidget().getWidgetCode();
        // Matching is exact and case-sensitive, so the map codes must arrive in upper case and the
        // others in lower case.
        switch (code) {
            case "textbox":
                return new BaseFormWidget(context, element, new TagAGEditText(context, isReview));
            case "textarea":
                return new NewFormWidget(context, element, new NewAGEditField(context));
            case "spinner":
                return new BaseFormWidget(context, element, new AGMultiSpinner(context));
            case "radio":
                return new BaseFormWidget(context, element, new NewWEUICell(context));
            case "radio_checkbox":
                return new BaseFormWidget(context, element, new AGMultiRadioGroup(context));
            case "text_interval":
                return new BaseFormWidget(context, element, new AGTextInterval(context, false));
            case "divider_group":
                return new BaseFormWidget(context, element, new AGDivider(context));
            case "form_button":
                return new BaseFormWidget(context, element, new AGFormButton(context));
            case "imagepicker":
                return new BaseFormWidget(context, element, new NewAGImagePicker(context));
            case "MAP_ARCGIS":
            // Both map codes fall through to the same view.
            case "CAN_ADDEXTRY_ARCGIS_MAP":
                return new BaseFormWidget(context, element, new MapSelectView(context));
            default:
                // The element code is logged with the widget code so the failing element can be
                // found.
                Log.w("WidgetFactory", "unknown widget code " + code + " (" + element.getElementCode() + ")");
                return new BaseFormWidget(context, element, null);
        }
    }
}
