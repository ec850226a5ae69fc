/*
 * A list adapter that shows each string label in a row and marks the row selected when the label
 * is in mSelectedList. setOnItemSelectedListener installs the click handler that enforces the
 * selection rules: whether clicks count at all, single or capped multi-selection, whether a
 * selected item can be deselected, and a list of blocked labels that show a toast. Each accepted
 * change calls the client callback and then notifyDataSetChanged, so convert rebinds every row
 * from the updated list. It also keeps expand holders keyed by code value, which render appraisal
 * results and supply extra text values.
 */
package com.ixderio.common.common.view;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGMultiRadioGroupAdapter;
import com.ixderio.common.R;
import com.ixderio.common.common.view.classificationcheck.UnSelectItem;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgMultiRadioGroupLineAdapter extends NewAGMultiRadioGroupAdapter {
    /**
     * When false, the click handler returns before doing anything: no change and no callback.
     */
    protected boolean mSelectable = true;
    /**
     * -1 means no limit, 1 switches to single-select, and any other number caps the multi-select
     * count. With 0 every tap is rejected unless it deselects an already-selected item while
     * cancel is allowed.
     */
    protected int mAllowSelectCount = -1;
    /**
     * Decides whether tapping a selected item deselects it.
     */
    protected boolean mAllowCancelSelect = true;
    protected AGMultiRadioGroupAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Labels matched with StringUtil.isTwoStringEqual can never be added. A match shows that
     * entry's toast and leaves the selection and rows untouched.
     */
    protected List<UnSelectItem> canNotSelectItems;

    public AgMultiRadioGroupLineAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
    }

    @Override
    public void setAllowSelectCount(int num) {
        mAllowSelectCount = num;
    }

    @Override
    public void setAllowCancelSelect(boolean allowCancelSelect) {
        mAllowCancelSelect = allowCancelSelect;
    }

    public void setCanNotSelectItem(List<UnSelectItem> canNotSelectItems) {
        this.canNotSelectItems = canNotSelectItems;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
        // Selection state comes only from mSelectedList membership, so rows with equal labels all
        // show as selected together.
        if (mSelectedList.contains(item)) {
            helper.itemView.setSelected(true) ;
        } else {
            helper.itemView.setSelected(false);
        }
    }



    @Override
    public void setOnItemSelectedListener(AGMultiRadioGroupAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        // Each call replaces the previous item click handler, and the handler reads the flags at
        // click time.
        setOnItemClickListener((adapter, view, position) -> {
            if (!mSelectable)
                return;
            String item = (String) adapter.getData().get(position);
            // In single-select mode a tap on the selected item with cancel allowed clears the
            // list. Otherwise the list is replaced with the tapped item, so with cancel off a
            // re-tap fires the callback again with true.
            if (mAllowSelectCount == 1) {
                //单选
                if (mSelectedList.contains(item) && mAllowCancelSelect) {
                    //取消选中
                    mSelectedList.clear();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item, position, false);
                    }
                } else {
                    //必须要选一项
                    //增加限选判断
                    if (canNotSelectItems != null && !canNotSelectItems.isEmpty()) {
                        for (UnSelectItem unSelectItem : canNotSelectItems) {
                            if (StringUtil.isTwoStringEqual(unSelectItem.getItem(), item)) {
                                ToastUtil.shortToast(mContext, unSelectItem.getToast());
                                return;
                            }
                        }
                    }
                    // Clearing before adding keeps at most one entry in single-select mode.
                    mSelectedList.clear();
                    mSelectedList.add(item);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item, position, true);
                    }
                }
                notifyDataSetChanged();
            } else {
                //多选
                if (mAllowSelectCount == -1) {
                    //不限选
                } else if (mSelectedList.size() >= mAllowSelectCount && !(mSelectedList.contains(item) && mAllowCancelSelect)) {
                    //限选一个或多个
                    return;
                }

                // Only under-cap, unlimited or deselecting taps reach here. With a cap of 2 and
                // [A, B] selected, tapping C returned above, while tapping A with cancel allowed
                // arrives and removes A.
                if (mSelectedList.contains(item)) {
                    if (!mAllowCancelSelect) {
                        return;
                    }
                    //取消当前选中
                    mSelectedList.remove(item);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item, position, false);
                    }
                } else {
                    //增加限选判断
                    if (canNotSelectItems != null && !canNotSelectItems.isEmpty()) {
                        for (UnSelectItem unSelectItem : canNotSelectItems) {
                            if (StringUtil.isTwoStringEqual(unSelectItem.getItem(), item)) {
                                ToastUtil.shortToast(mContext, unSelectItem.getToast());
                                return;
                            }
                        }
                    }
                    //选中
                    mSelectedList.add(item);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item, position, true);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showAppraisalResult(String item, NewAGMultiRadioGroup.ExpandViewHolder expandViewHolder, LinearLayout ll_appraisal_result, boolean show) {
        // Clearing first stops repeated show calls from stacking bound views. A hide request ends
        // with an empty container.
        ll_appraisal_result.removeAllViews();
        if (!show) {//隐藏
            return;
        }
        // The holder fills the container with its own views for this item.
        expandViewHolder.bindView(ll_appraisal_result, item);
    }

    @Override
    public void hideAppraisalResult(LinearLayout ll_appraisal_result) {
        ll_appraisal_result.removeAllViews();
    }

    @Override
    protected Map<String, String> getExtraValue() {
        // Collects one entry per registered code value whose holder returns non-empty text. The
        // map is empty when none do.
        Map<String, String> extraMap = new HashMap<>();
        for (Map.Entry<String, NewAGMultiRadioGroup.ExpandViewHolder> entry : expandViewMap.entrySet()) {
            String extra = entry.getValue().returnExtraValue(entry.getKey());
            if (!TextUtils.isEmpty(extra)) {
                extraMap.put(entry.getKey(), extra);
            }
        }
        return extraMap;
    }

    @Override
    public void setExpandHolderView(String codeValue,  NewAGMultiRadioGroup.ExpandViewHolder expandHolderView) {
        // One holder per code value, and a later registration for the same value replaces the
        // earlier one.
        expandViewMap.put(codeValue, expandHolderView);
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked label, its adapter position, and whether it is now selected.
         */
        void onItemClick(String item, int position, boolean selected);
    }
}
