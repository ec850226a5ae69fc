/*
 * Radio group widget that replaces the parent's adapter with NewAGMultiRadioGroupAdapter, so a
 * selected option can show an extra view supplied per dictionary value. Callers register an
 * ExpandViewHolder for a value. When that option is selected, the adapter lets the holder fill a
 * container, and getExtraValue gathers what each holder returns.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixderio.agmobile.common.lib.ui.GridSpacingItemDecoration;
import com.ixderio.agmobile.common.view.combineview.AGMultiRadioGroup;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.R;

import java.util.List;
import java.util.Map;

public class NewAGMultiRadioGroup extends AGMultiRadioGroup {

    public NewAGMultiRadioGroup(Context context) {
        super(context);
    }

    public NewAGMultiRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewAGMultiRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initData(List<IDictItem> dicItems) {
        super.initData(dicItems);
        // Passes the dictionary items on so the adapter can map a selected label back to its
        // value; skipped while no adapter exists.
        if(mAdapter!=null){
            ((NewAGMultiRadioGroupAdapter)mAdapter).setDicts(dicItems);
        }
    }

    @Override
    protected void afterInitValue() {
        // Runs in place of the parent's adapter setup. Every cast to NewAGMultiRadioGroupAdapter
        // in this class relies on the adapter created here.
        mAdapter = new NewAGMultiRadioGroupAdapter(R.layout.newview_radio_layout);
        mGridLayoutManager = new GridLayoutManager(mContext, columnCount);
        gridSpacingItemDecoration = new GridSpacingItemDecoration(mContext, columnCount, defaultDividerWidthDp);
        rv_content.addItemDecoration(gridSpacingItemDecoration);
        rv_content.setLayoutManager(mGridLayoutManager);
        rv_content.setNestedScrollingEnabled(false);
        rv_content.setAdapter(mAdapter);
    }

    @Override
    protected int getViewLayout() {
        return com.ixderio.agmobile.common.view.R.layout.view_multi_radio_group;
    }

    /**
     * Returns null, not an empty map, when no adapter exists.
     */
    public Map<String, String> getExtraValue(){
        if(mAdapter!=null){
            return  ((NewAGMultiRadioGroupAdapter)mAdapter).getExtraValue();
        }
        return null;
    }

    /**
     * The holder is keyed by dictionary value, not label, and nothing is rebound here, so it shows
     * on the next row bind.
     */
    public void setExpandHolderView2(String dictValue,ExpandViewHolder holder){
        ((NewAGMultiRadioGroupAdapter)mAdapter).setExpandHolderView(dictValue,holder);
    }


    public void clearSelect(){
        ((NewAGMultiRadioGroupAdapter)mAdapter).clearSelect();
    }

    /**
     * Implemented by callers: bindView fills the container under a selected option, and
     * returnExtraValue reports that option's input. Empty results are left out of getExtraValue.
     */
    public interface ExpandViewHolder{
        void bindView(ViewGroup root,String dictValue);
        String returnExtraValue(String value);
    }
}
