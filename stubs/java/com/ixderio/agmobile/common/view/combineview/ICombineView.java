// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.ICombineView (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.view.View;

import com.ixderio.agmobile.busi.bpm.common.model.JumpItem;

import java.lang.reflect.Type;

/**
 * Contract between a form widget (BaseFormWidget) and the view that shows one field.
 * The 12 abstract methods are implemented by every view; the rest are optional hooks with defaults.
 */
public interface ICombineView<T> {

    String getValidateName();

    String getValidateUnit();

    T getValue();

    View getView();

    void helpValidate(IHelpValidate iHelpValidate);

    void setEnable(boolean enable);

    void setErrorText(String errorText);

    void setHint(String hint);

    void setTextViewName(String name);

    void setValue(T value);

    void showErrorText(boolean show);

    void showRequireTag(boolean show);

    default boolean checkCombineView() {
        return true;
    }

    default Type getValueType() {
        return String.class;
    }

    default View getButton() {
        return null;
    }

    default View getSpinner() {
        return null;
    }

    default String getTagField() {
        return null;
    }

    default void setTagField(String tagField) {
    }

    default void setTitle(String title) {
        setTextViewName(title);
    }

    default void setTitleTextSize(int size) {
    }

    default void setTitleTextColor(int color) {
    }

    default void setHintTextSize(int size) {
    }

    default void setHintTextColor(int color) {
    }

    default void showHint(boolean show) {
    }

    default void setMaxLimit(int maxLimit) {
    }

    default void setMinLimit(int minLimit) {
    }

    default void setShowCleanBtn(boolean show) {
    }

    default void setInputType(String inputType) {
    }

    default void setDigits(String digits) {
    }

    default void setMode(String mode) {
    }

    default void showButton(boolean show) {
    }

    default void setExtraTitles(String[] titles) {
    }

    default void setHeight(int height) {
    }

    default void setMinHeight(int minHeight) {
    }

    default void setColumnCount(int columnCount) {
    }

    default void setJumpMapAction(String action) {
    }

    default void setJumpToActivity(JumpItem jumpItem) {
    }

    default void setVideoParameters(double quality, int duration) {
    }

    default void showTemplateBtn(boolean show) {
    }

    default void setTemplateList(Object templates) {
    }

    default void setReadOnly(boolean readOnly) {
        setEnable(!readOnly);
    }

    /** Lets a view run the widget's whole validation itself, e.g. when a popup closes. */
    interface IHelpValidate {
        void validate();
    }
}
