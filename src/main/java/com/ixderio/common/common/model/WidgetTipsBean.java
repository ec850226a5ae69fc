package com.ixderio.common.common.model;

import android.view.View;

import com.ixderio.common.common.widget.BaseFormWidget;

/**
 * One plausibility hint found before submitting: the page (tab) of the form, the widget it is
 * about, a title and the message. The hint dialogs list them and jump to page and widget.
 */
public class WidgetTipsBean {

    private int page;
    private BaseFormWidget widget;
    private View view; // a plain view to jump to, for hints not tied to a form widget
    private String title;
    private String msg;

    public WidgetTipsBean(int page, BaseFormWidget widget, String title, String msg) {
        this.page = page;
        this.widget = widget;
        this.title = title;
        this.msg = msg;
    }

    public WidgetTipsBean(int page, View view, String title, String msg) {
        this(page, (BaseFormWidget) null, title, msg);
        this.view = view;
    }

    public WidgetTipsBean(int page, String title, String msg) {
        this(page, (BaseFormWidget) null, title, msg);
    }

    public View getView() {
        return view;
    }

    public int getPage() {
        return page;
    }

    public BaseFormWidget getWidget() {
        return widget;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
