/*
 * Extends AGMultiSpinner with an optional FormWidgetSelectedPlugin that tracks whether a value has
 * been chosen. enableSelectedPlugin creates the plugin. After that, both setValue and every
 * selection event set the plugin's clickable state from whether getValue is non-empty. Until the
 * plugin exists, the checked query reports true and the setter does nothing. The selection
 * listener is wrapped so callers always receive a label plus a dictionary item when one can be
 * found.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGMultiSpinner;
import com.ixderio.agmobile.common.view.combineview.ICheckView;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.R;
import com.ixderio.common.common.view.plugin.EnableFormPlugin;
import com.ixderio.common.common.view.plugin.FormWidgetSelectedPlugin;

public class NewAGSpinner extends AGMultiSpinner {
    boolean isValueChanging = true;

    /**
     * 可非空和只读插件
     */
    protected FormWidgetSelectedPlugin mFormWidgetSelectedPlugin;

    public NewAGSpinner(Context context) {
        super(context);
    }

    public NewAGSpinner(Context context, boolean isMulti) {
        super(context, isMulti);
    }

    public NewAGSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开启选中插件
     */
    @EnableFormPlugin(EnableFormPlugin.FormPluginType.ENABLE)
    public void enableSelectedPlugin(){
        // Binds the plugin to the inflated spinner view, so it must run after the layout exists.
        mFormWidgetSelectedPlugin = new FormWidgetSelectedPlugin(getContext(),findViewById(R.id.spinner));
    }


    @Override
    public void setOnItemSelectedListener(ICheckView.OnItemSelectedListener probe){
        // The probe is also kept in the inherited field before being wrapped for the change
        // listener.
        this.onItemSelectedListener = probe;
        setOnSpinnerChangeListener((position, items, item, isFromUserSelection) -> {
            if (probe == null) {
                return;
            }
            // Items of other types are not forwarded to the probe.
            if (item instanceof IDictItem) {
                probe.onItemSelected(((IDictItem) item).getLabel(), item, position, isFromUserSelection);
            } else if (item instanceof String) {
                String label = (String) item;
                IDictItem result = null;
                // A String item is matched by exact label against mDictItems, and the first match
                // wins; with no match or no list, the dictionary item passed on is null.
                if (mDictItems != null) {
                    for (IDictItem dictItem : mDictItems) {
                        if (dictItem.getLabel().equals(label)) {
                            result = dictItem;
                            break;
                        }
                    }
                }
                probe.onItemSelected(label, result, position, isFromUserSelection);
            }

            /**
             * 处理是否可点击
             */
            if(mFormWidgetSelectedPlugin!=null) {
                // This runs only when a probe is set, because the early return above also skips
                // it.
                mFormWidgetSelectedPlugin.setClickEnable(StringUtil.isNotEmpty(getValue()));
            }
        });
    }

    /**
     * Joins the current selected keys with commas; for example, keys [A, B] give "A,B", and no
     * selection gives an empty string.
     */
    public String getLabel(){
        StringBuilder sb = new StringBuilder();
        for(int u = 0;u<getCurrentSelectedKeys().size();u++){
            if(u!=0){
                sb.append(",");
            }
            String key = getCurrentSelectedKeys().get(u);
            sb.append(key);
        }
        return sb.toString();
    }
    /**
     * 下拉框是否选中判断的插件，未开启插件时视为已选中
     */
    @EnableFormPlugin(EnableFormPlugin.FormPluginType.CHECKED)
    public boolean isFormItemCheckd() {
        if(mFormWidgetSelectedPlugin==null){
            return true;
        }
        return mFormWidgetSelectedPlugin.isFormItemChecked();
    }
    /**
     * 设置选中状态
     */
    @EnableFormPlugin(EnableFormPlugin.FormPluginType.SET)
    public void setFormItemCheckd(boolean check) {
        if(mFormWidgetSelectedPlugin == null){
            return;
        }
        mFormWidgetSelectedPlugin.setFormItemChecked(check);
    }
    /**
     * 设置表单中标签的文字内容
     * @param cs formItem的标签的文字内容
     */
    public void SpannableString(CharSequence cs) {
        tv_left.setText(cs);
    }


    @Override
    public void setValue(String value) {


        /**
         * mFormWidgetSelectedPlugin是否为空，如果为空表示，要么不允许操作，要么不做非空校验操作所以不用管
         */
        super.setValue(value);
        // super.setValue runs first so that getValue reflects the new value when the clickable
        // state is derived.
        if(mFormWidgetSelectedPlugin!=null) {
            mFormWidgetSelectedPlugin.setClickEnable(StringUtil.isNotEmpty(getValue()));
        }
    }
}
