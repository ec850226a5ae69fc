/*
 * Builds a collapsible form section: it inflates a layout with a title, an arrow, a label and a
 * content container, and creates a child widget for each child element through AwWidgetFactory.
 * Each child gets its optional initData and this object as its listener before the whole list goes
 * to addChildren. Tapping the arrow hides or shows the container and swaps the arrow icon and the
 * label. setValue and onActivityResult are passed on to the children map.
 */
package com.ixderio.common.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.form.AwWidgetFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 表单可折叠的内容组件
 */
public class FormWidgetKit extends BaseFormWidgetKit2 implements WidgetListener {
    /**
     * Holds the layout until init replaces it with getLayout().
     */
    private int layoutRes = -100;

    private TextView groupNameView; // 显示组名视图
    private ViewGroup container;

    private ImageView iv_arrow; // 折叠显示的上下箭头

    /**
     * Starts true, so the first tap on the arrow collapses the section.
     */
    private boolean expanded = true;  // 内容是否为展开状态

    private TextView upDownView;  // 折叠显示的上下文本
    private View rootView;        // 组件的根视图

    private Element element;

    public FormWidgetKit(Context context, Element element) {
        super(context, element);
        this.element = element;
    }

    @Override
    public void init() {
        // Subclasses can override getLayout; the layout must contain ll_container, iv_arrow,
        // tv_group_name and tvUpDown, because the calls below use those views without checks.
        layoutRes = getLayout();
        rootView = SkinManager.getInstance().inflate(mContext, layoutRes, null);

        container = (ViewGroup) rootView.findViewById(R.id.ll_container);
        iv_arrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        groupNameView = (TextView) rootView.findViewById(R.id.tv_group_name);
        upDownView = (TextView) rootView.findViewById(R.id.tvUpDown);

        setTitle();
        setTitleTextSize();
        // Only the arrow toggles the section; the title text does not.
        iv_arrow.setOnClickListener(this::toggleContainer);

        // 创建所有的子控件
        AwWidgetFactory awWidgetFactory = new AwWidgetFactory();
        final List<Element> list = mElement.getElements();
        final List<BaseFormWidget<Object, Object>> baseFormWidgets = new ArrayList<>();
        for (Element element : list) {
            BaseFormWidget child = awWidgetFactory.create(mContext, element);
            // initData is optional; children without it are left at their factory state.
            final Object initData = element.getWidget().getObjectProperty("initData");
            if (initData != null) {
                child.initData(initData);
            }
            child.setWidgetListener(this);
            baseFormWidgets.add(child);
        }

        // 添加子控件
        addChildren(baseFormWidgets);
        setTitleTextColor();

    }

    /**
     * 展开或折叠内容部分
     */
    private void toggleContainer(View view) {
        // Collapsing hides the container and sets the label to "展开"; expanding does the reverse
        // with "收起".
        if (expanded) {
            container.setVisibility(View.GONE);
            upDownView.setText("展开");
            iv_arrow.setImageResource(R.mipmap.ic_arrow_downward);
            expanded = false;
        } else {
            container.setVisibility(View.VISIBLE);
            iv_arrow.setImageResource(R.mipmap.ic_arrow_upward);
            upDownView.setText("收起");
            expanded = true;
        }
    }

    protected int getLayout() {
        return R.layout.layout_widget_kit;
    }

    @Override
    public void setTitle() {
        // A missing or empty title keeps whatever text the layout already shows.
        String title = mElement.getWidget().getStringProperty("title");
        if (StringUtil.isNotEmpty(title)) {
            groupNameView.setText(title);
        }
    }

    @Override
    protected void setTitleTextSize() {
        // Defaults to 16; TextView.setTextSize(float) treats the number as sp.
        final int titleTextSize = mElement.getWidget().getIntProperty("titleTextSize", 16);
        groupNameView.setTextSize(titleTextSize);
    }

    @Override
    protected void setTitleTextColor() {
        // The property holds a colour resource id, not a colour value, and is resolved through the
        // resources.
        final int titleTextKey = mElement.getWidget().getIntProperty("titleTextColor", R.color.widget_text_key);
        groupNameView.setTextColor(ResourcesCompat.getColor(mContext.getResources(), titleTextKey, null));
    }

    @Override
    protected void addChildrenView() {
        if (children != null) {
            for (BaseFormWidget baseFormWidget : children.values()) {
                // Each child gets a fixed background colour before its view is added to the
                // container.
                baseFormWidget.setBackgroundColor(Color.parseColor("#F9FAFE"));
                container.addView(baseFormWidget.getView());
            }

        }
    }

    @Override
    public void setValue(Map<String, Object> value) {
        super.setValue(value);

        // A null or empty map returns after the base call and leaves the children unchanged.
        if ((value == null) || value.isEmpty()) {
            return;
        }
        if (children == null) {
            return;
        }

        // Each child receives the entry under its own key in children, which is null when the map
        // lacks that key.
        for (final String s : children.keySet()) {
            children.get(s).setValue(value.get(s));
        }
    }


    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Intentionally empty, so changes in child widgets trigger nothing in this section.
     */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @android.support.annotation.Nullable Object extra, boolean flag) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards the result to every child, so whichever child started the request can handle
        // it.
        if (children != null) {
            for (final BaseFormWidget baseFormWidget : children.values()) {
                baseFormWidget.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
