/*
 * Binds radio-group rows, drawing a selected or unselected circle for each label. A selected row
 * whose dictionary value has a registered ExpandViewHolder also gets an expanded container that
 * the holder fills. Rows are bound by label, and dicts, set by the owning group, maps a label back
 * to its value. expandViewMap keeps one holder per value, and getExtraValue asks each of them for
 * its text.
 */
package com.ixderio.common.common.view;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.ixderio.agmobile.common.view.combineview.AGMultiRadioGroupAdapter;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.R;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAGMultiRadioGroupAdapter extends AGMultiRadioGroupAdapter{

    protected List<IDictItem> dicts;
    protected Map<String,NewAGMultiRadioGroup.ExpandViewHolder> expandViewMap = new HashMap<>();
    /**
     * Taken once from getSelectedList in the constructor; convert and clearSelect both work on
     * this reference.
     */
    protected List<String> mSelectedList;


    public NewAGMultiRadioGroupAdapter(int layoutResId) {
        super(layoutResId);
        mSelectedList = getSelectedList();
    }

    public void setDicts(List<IDictItem> dicts){
        this.dicts = dicts;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name,item);
        // For a selected row, the container is rebuilt from scratch on every bind. Without a
        // holder it is only emptied, and its visibility is not changed.
        if(mSelectedList.contains(item)){
            String dictValue = getDictValue(item);
            helper.setImageResource(R.id.iv_circle,R.mipmap.ic_radio_selected);
            if(expandViewMap.containsKey(dictValue)) {
                helper.setVisible(R.id.expand_radio_content,true);
                showAppraisalResult(dictValue,expandViewMap.get(dictValue),helper.getView(R.id.expand_radio_content),true);
            }else{
                ((LinearLayout)helper.getView(R.id.expand_radio_content)).removeAllViews();
            }

        }else {
            helper.setImageResource(R.id.iv_circle,R.mipmap.ic_radio_unselected);
            helper.setVisible(R.id.expand_radio_content,false);
            hideAppraisalResult(helper.getView(R.id.expand_radio_content));
        }
    }

    // 展示扩展字段的 view
    public void showAppraisalResult(String dictValue,NewAGMultiRadioGroup.ExpandViewHolder holder, LinearLayout layout, boolean isShow){
        // Removing old children first keeps a rebound or recycled row from stacking the holder's
        // views twice.
        layout.removeAllViews();
        if(!isShow)return;
        holder.bindView(layout,dictValue);
    }

    // 隐藏扩展字段的 view
    public void hideAppraisalResult(LinearLayout layout){
        layout.removeAllViews();
    }

    /**
     * A linear scan where the first label match wins; an unknown label gives an empty string.
     */
    private String getDictValue(String label){
        for(IDictItem emptyDictItem : dicts){
            if(emptyDictItem.getLabel().equals(label)){
                return emptyDictItem.getValue();
            }
        }
        return "";
    }

    /**
     * Asks every registered holder, selected or not, and keeps only non-empty answers, keyed by
     * dictionary value.
     */
    protected Map<String,String> getExtraValue(){
        Map<String,String> map = new HashMap<>();
        for(Map.Entry<String,NewAGMultiRadioGroup.ExpandViewHolder> entry:expandViewMap.entrySet()){
            String value = entry.getValue().returnExtraValue(entry.getKey());
            if(!TextUtils.isEmpty(value))
                map.put(entry.getKey(),value);
        }
        return  map;
    }


    /**
    @param dictValue 对应的数据字典Value
    @param holder 实现接口，绑定自定义View
    */
    public void setExpandHolderView(String dictValue,NewAGMultiRadioGroup.ExpandViewHolder holder) {
        // A second holder for the same value replaces the first.
        expandViewMap.put(dictValue,holder);
    }


    /**
     * 点击事件
     */

    public interface OnItemClickListener {
        void onItemClick(String content, int position, boolean isChecked);
    }

    /**
     * Empties the selection and rebinds every row, which also collapses all expanded containers.
     */
    public void clearSelect(){
        mSelectedList.clear();
        notifyDataSetChanged();
    }
}
