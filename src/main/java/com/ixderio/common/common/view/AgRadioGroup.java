/*
 * A radio group built on AGMultiRadioGroup that swaps in AgMultiRadioGroupLineAdapter laid out as
 * a grid. It greys its background when disabled and shows the extra text field when the last dict
 * item is selected. For selection listeners it translates clicked labels into dict values. An
 * optional FormWidgetSelectedPlugin can be enabled; its clickability follows whether the group has
 * a value after each setValue or selection. hideUnSelectDictItem narrows a disabled, visible group
 * to only its selected items. Several methods cast mAdapter to the line adapter, so they rely on
 * afterInitValue having created it.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixderio.agmobile.common.lib.ui.GridSpacingItemDecoration;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGMultiRadioGroup;
import com.ixderio.agmobile.common.view.combineview.AGMultiRadioGroupAdapter;
import com.ixderio.agmobile.common.view.combineview.ICheckView;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.R;
import com.ixderio.common.common.util.KeyboardUtils;
import com.ixderio.common.common.view.classificationcheck.UnSelectItem;
import com.ixderio.common.common.view.plugin.EnableFormPlugin;
import com.ixderio.common.common.view.plugin.FormWidgetSelectedPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AgRadioGroup extends AGMultiRadioGroup {
    protected ViewGroup ll_bg;
    protected boolean isEnable = true;
    protected FormWidgetSelectedPlugin mFormWidgetSelectedPlugin;
    /**
     * Starts true and is not read anywhere shown.
     */
    boolean isValueChanging = true;

    public AgRadioGroup(Context context) {
        super(context);
        mIsReturnDictCode = false;   //默认关闭返回code
    }

    public AgRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mIsReturnDictCode = false;   //默认关闭返回code
    }

    public AgRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsReturnDictCode = false;   //默认关闭返回code
    }

    @Override
    protected void initView(@LayoutRes int layout) {
        super.initView(layout);
        // Found after super inflates the layout. setEnable paints it, so the layout must contain
        // ll_bg.
        ll_bg = findViewById(R.id.ll_bg);


    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        // White when enabled, gray otherwise. isEnable is remembered because hideUnSelectDictItem
        // acts only on a disabled group.
        ll_bg.setBackgroundColor(enable ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.yh_gray_eee));
        isEnable = enable;
    }

    @Override
    public void initData(List<IDictItem> dicts) {
        super.initData(dicts);
        // The same dict list goes to the adapter. The cast holds because afterInitValue installs
        // an AgMultiRadioGroupLineAdapter.
        if (mAdapter!=null){
            ((NewAGMultiRadioGroupAdapter) mAdapter).setDicts(dicts);
        }

    }

    @Override
    protected void afterInitValue() {
        // Replaces the superclass adapter with the line adapter in a grid of columnCount columns
        // with spacing decoration.
        mAdapter = new AgMultiRadioGroupLineAdapter(R.layout.view_new_checkbox_item);
        mGridLayoutManager = new GridLayoutManager(mContext, columnCount);
        gridSpacingItemDecoration = new GridSpacingItemDecoration(mContext, columnCount, defaultDividerWidthDp);
        rv_content.addItemDecoration(gridSpacingItemDecoration);
        rv_content.setLayoutManager(mGridLayoutManager);
        //解决嵌套在ScrollView内滑动无法显示完全的情况
        rv_content.setNestedScrollingEnabled(false);

        rv_content.setAdapter(mAdapter);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_radio_group;
    }

    //********************************************************************************************
    /**********************************************************************************************
     *                                   评价指标补充
     ********************************************************************************************
     *********************************************************************************************/
    public Map<String, String> getExtraValue() {
        if (mAdapter != null) {
            // Returns null, rather than an empty map, when no adapter exists yet.
            return ((NewAGMultiRadioGroupAdapter) mAdapter).getExtraValue();
        }
        return null;
    }

    public void setExpandHolderView2(String codeValue,  NewAGMultiRadioGroup.ExpandViewHolder expandHolderView) {
        ((NewAGMultiRadioGroupAdapter)mAdapter).setExpandHolderView(codeValue, expandHolderView);
    }

    @Override
    public void setOnItemClickListener(AGMultiRadioGroupAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Every click hides the keyboard first, then forwards the click.
        mAdapter.setOnItemSelectedListener((item, position, selected) -> {
            KeyboardUtils.hideKeyboard(mContext, AgRadioGroup.this);
            if (mAllowTextInput) {
                // With text input on and no dicts, the click is dropped before it reaches the
                // client callback.
                if (mDictItems == null)
                    return;
                // The last dict item counts as the other option. With labels A, B and Other,
                // selecting Other shows et_extra, and deselecting it hides et_extra again.
                String otherLabel = mDictItems.get(mDictItems.size() - 1).getLabel();
                if (mAdapter.getSelectedList().contains(otherLabel)) {//选中"其他",显示et_extra
                    AgRadioGroup.this.et_extra.setVisibility(View.VISIBLE);
                } else {
                    AgRadioGroup.this.et_extra.setVisibility(View.GONE);
                }
                onItemClickListener.onItemClick(item, position, selected);

            } else {
                onItemClickListener.onItemClick(item, position, selected);
            }
        });
    }

    @Override
    public void setValue(String value) {

        // A null or empty value clears the selection with a new empty list instead of going
        // through super.
        if (StringUtil.isNotEmpty(value)){
            super.setValue(value);
        } else {
            mAdapter.setSelectedList(new ArrayList<>());
        }


        if (mFormWidgetSelectedPlugin != null){
            // The plugin is clickable only when the group holds a non-empty value after the
            // update.
            mFormWidgetSelectedPlugin.setClickEnable(StringUtil.isNotEmpty(getValue()));
        }
        
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.ENABLE)
    public void  enableSelectedPlugin(){
        // The plugin is attached to the grid view rv_content.
        mFormWidgetSelectedPlugin = new FormWidgetSelectedPlugin(getContext(), findViewById(R.id.rv_content));
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.CHECKED)
    public boolean isFormItemCheckd(){
        // Without a plugin the item always counts as checked.
        if (mFormWidgetSelectedPlugin == null){
            return true;
        } else {
            return mFormWidgetSelectedPlugin.isFormItemChecked();
        }
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.SET)
    public void setFormItemCheckd(boolean checked){
        if (mFormWidgetSelectedPlugin == null){
            return;
        } else {
            mFormWidgetSelectedPlugin.setFormItemChecked(checked);
        }
    }

    public void SpannableString(CharSequence text){
        // Passing a CharSequence keeps any spans in the title text.
        tv_name.setText(text);
    }

    @Override
    public void setOnItemSelectedListener(ICheckView.OnItemSelectedListener onItemSelectedListener) {
        // Goes through setOnItemClickListener, so keyboard hiding and the extra text field
        // handling still apply. It replaces any click listener set earlier.
        setOnItemClickListener((item, position, selected) -> {
            if (onItemSelectedListener == null)
                return;
            IDictItem selectItem = null;
            if (this.mDictItems != null) {
                for (IDictItem dictItem : this.mDictItems) {
                    // The first dict item whose label matches supplies its value. If none matches,
                    // the raw label is passed and selectItem stays null.
                    if (dictItem.getLabel().equals(item)) {
                        item = dictItem.getValue();
                        selectItem = dictItem;
                        break;
                    }
                }
            }
            onItemSelectedListener.onItemSelected(item, selectItem, position, selected);
            
            if (mFormWidgetSelectedPlugin != null){
                mFormWidgetSelectedPlugin.setClickEnable(StringUtil.isNotEmpty(getValue()));
            }
        });
    }

    public void setCanNotSelectItem(List<UnSelectItem> canNotSelectItems) {
        ((AgMultiRadioGroupLineAdapter) mAdapter).setCanNotSelectItem(canNotSelectItems);
    }

    public void hideUnSelectDictItem() {
        // Narrowing runs only when the group is disabled, visible, has dicts, and has a value.
        if (isEnable){
            return;
        }

        if (getVisibility() == GONE){
            return;
        }

        if (mDictItems ==null){
            return;
        }

        if (TextUtils.isEmpty(getValue())) {
            return;
        }


        List<IDictItem> itemList = new ArrayList<>();
        // Saved because initData can reset the selection. setValue restores it afterwards.
        String oldValus = getValue();
        for (IDictItem unItem : mDictItems) {
            // The value is read as comma-separated dict values. For "1,3" with dict values 1, 2
            // and 3, items 1 and 3 are kept.
            String[] values = getValue().split(",");
            for (String value : values) {
                if (StringUtil.isTwoStringEqual(value, unItem.getValue()))
                    itemList.add(unItem);
            }
        }
        if (!itemList.isEmpty()) {
            initData(itemList);
            // One column per kept item places them all on a single row.
            mGridLayoutManager.setSpanCount(itemList.size());
            setValue(oldValus);
        }
    }

    public interface ExpandViewHolder {
        /**
         * 绑定视图
         */
        void bindView(ViewGroup container, String codeValue);

        /**
         * 返回补充的值
         */
        String returnExtraValue(String codeValue);
    }
}
