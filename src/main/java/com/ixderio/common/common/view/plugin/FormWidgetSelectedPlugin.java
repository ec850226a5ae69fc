/*
 * Attaches a check-mark view to a form item by adding it to a LinearLayout. The layout is the
 * item's parent when the mark should sit beside the item, or the item itself when the item is the
 * container. Attachment happens once, in the constructor, so in the sibling case the item must
 * already have a parent. After that, the checked, query and clickable calls are passed straight to
 * the attached view.
 */
package com.ixderio.common.common.view.plugin;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ixderio.agmobile.common.view.multispinner.AMMultiSpinner;
import com.aurgrit.agmobile.captcha.utils.DisplayUtil;

/**
 * 注意，该插件只能加在线性布局的父容器中
 * <p>
 * 插件中使用了一个简单的CheckBox
 */

public class FormWidgetSelectedPlugin implements IFormWidgetPlugin {

    /**
     * BROTHER adds the mark to the item's parent; PARENT adds it inside the item.
     */
    enum LayoutRelationShip {
        BROTHER, PARENT
    }

    private View mRelationshipView;//需要显示checkbox的表单项
    private Context mContext;
    private LayoutRelationShip mRelationShip;
    private FormWidgetSelectedView mPluginView;

    /**
     * Uses the caller's view with sibling placement.
     */
    public FormWidgetSelectedPlugin(Context context, FormWidgetSelectedView checkBox, View relationView) {
        this(context, checkBox, relationView, LayoutRelationShip.BROTHER);
    }

    /**
     * Creates a default mark view and uses sibling placement.
     */
    public FormWidgetSelectedPlugin(Context context, View relationView) {
        this(context, null, relationView, LayoutRelationShip.BROTHER);
    }

    public FormWidgetSelectedPlugin(Context context, FormWidgetSelectedView pluginCheckBox, View relationView, LayoutRelationShip layoutRelationShip) {
        this.mContext = context;
        this.mRelationShip = layoutRelationShip;
        this.mRelationshipView = relationView;
        this.mPluginView = pluginCheckBox;
        // A null view is replaced by a new default one, so mPluginView is never null once the
        // constructor finishes.
        if(mPluginView==null){
            mPluginView = new FormWidgetSelectedView(context);
        }
        initView();
    }

    /**
     * 初始化CheckBox需要插上去的视图
     */
    private void initView() {
        View parent = null;
        switch (mRelationShip) {
            case BROTHER:
                parent = (View) mRelationshipView.getParent();
                break;
            case PARENT:
                parent = mRelationshipView;
                break;
        }
        // With BROTHER, an item not yet added to a parent yields null here, and the mark is then
        // never attached.
        if (parent == null) {
            return;
        }
        if (parent instanceof LinearLayout) {
            LinearLayout group = (LinearLayout) parent;
            LinearLayout.LayoutParams checkBoxParama = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            float margins = 0;
            // The right margin is 16, passed through DisplayUtil.dip2px, for most items, and 0
            // when the item is an AMMultiSpinner.
            if (!(mRelationshipView instanceof AMMultiSpinner)) {
                margins = 16;
            }
            checkBoxParama.setMargins(0, 0, DisplayUtil.dip2px(mContext, margins), 0);
            checkBoxParama.gravity = Gravity.CENTER_VERTICAL;
            mPluginView.setLayoutParams(checkBoxParama);
            // addView appends, so the mark becomes the last child of the group.
            group.addView(mPluginView);
        } else {
            Log.e("FormWidgetPlugin", "表单插件暂不支持线性布局以外布局使用," + "当前类型：" + parent.getClass().getSimpleName());
        }
    }

    @Override
    public void setFormItemChecked(boolean isChecked) {
        mPluginView.setFormItemChecked(isChecked);
    }


    @Override
    public boolean isFormItemChecked() {
        return mPluginView.isFormItemChecked();
    }

    public void setClickEnable(boolean isClickable) {
        mPluginView.setClickAble(isClickable);
    }
}
