// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGCheckListAdapter (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Check list of labels (optionally grouped: group label -> child labels). Keeps the selection and,
 * for the text-input labels, the text typed for them. allowSelectCount -1: any number, 1: single.
 */
public class AGCheckListAdapter extends RecyclerView.Adapter<AGCheckListAdapter.Holder> {

    /** Row taps: onBeforeItemClick may veto a tap; onItemClick reports the new state. */
    public abstract static class OnItemClickListener {
        public boolean onBeforeItemClick(String item, int position) {
            return true;
        }

        public abstract void onItemClick(String item, int position, boolean isChecked);
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_GROUP = 1;

    protected final Context mContext;
    protected final List<String> mItems = new ArrayList<>();
    /** Group rows, when grouped; -1 entries of mRowGroup mark group header rows. */
    protected LinkedHashMap<String, List<String>> mItemsMap;
    protected final List<String> mRows = new ArrayList<>();
    protected final List<String> mRowGroup = new ArrayList<>();
    protected final List<String> mSelected = new ArrayList<>();
    protected final Map<String, List<String>> mSelectedMap = new LinkedHashMap<>();
    protected final Map<String, CharSequence> mInputTexts = new HashMap<>();
    protected List<CharSequence> mTextInputLabels = new ArrayList<>();
    protected List<CharSequence> mTextInputHints = new ArrayList<>();
    protected boolean mAllowTextInput;
    protected boolean mSelectable = true;
    protected boolean mAllowCancelSelect = true;
    protected int mAllowSelectCount = -1;
    protected OnItemClickListener mOnItemClickListener;

    public AGCheckListAdapter(Context context) {
        mContext = context;
    }

    protected int getItemLayout() {
        return R.layout.agview_check_item;
    }

    public void setItems(List<String> items) {
        mItemsMap = null;
        mItems.clear();
        if (items != null) mItems.addAll(items);
        rebuildRows();
    }

    public void setItemsMap(LinkedHashMap<String, List<String>> itemsMap) {
        mItemsMap = itemsMap;
        mItems.clear();
        if (itemsMap != null) {
            for (List<String> children : itemsMap.values()) mItems.addAll(children);
        }
        rebuildRows();
    }

    private void rebuildRows() {
        mRows.clear();
        mRowGroup.clear();
        if (mItemsMap != null) {
            for (Map.Entry<String, List<String>> entry : mItemsMap.entrySet()) {
                mRows.add(entry.getKey());
                mRowGroup.add(null);
                for (String child : entry.getValue()) {
                    mRows.add(child);
                    mRowGroup.add(entry.getKey());
                }
            }
        } else {
            for (String item : mItems) {
                mRows.add(item);
                mRowGroup.add("");
            }
        }
        mSelected.retainAll(mItems);
        notifyDataSetChanged();
    }

    public void setSelection(int position) {
        if (position < 0 || position >= mItems.size()) return;
        List<String> one = new ArrayList<>();
        one.add(mItems.get(position));
        setSelectedItems(one);
    }

    public void setSelectedItems(List<String> selected) {
        mSelected.clear();
        mSelectedMap.clear();
        if (selected != null) {
            for (String item : selected) {
                if (!mSelected.contains(item)) mSelected.add(item);
            }
        }
        rebuildSelectedMap();
        notifyDataSetChanged();
    }

    public void setSelectedItemsMap(HashMap<String, List<String>> map) {
        List<String> all = new ArrayList<>();
        if (map != null) {
            for (List<String> children : map.values()) all.addAll(children);
        }
        setSelectedItems(all);
    }

    public List<String> getSelectedItems() {
        return new ArrayList<>(mSelected);
    }

    public Map<String, List<String>> getSelectedItemsMap() {
        rebuildSelectedMap();
        return new LinkedHashMap<>(mSelectedMap);
    }

    private void rebuildSelectedMap() {
        mSelectedMap.clear();
        if (mItemsMap == null) return;
        for (Map.Entry<String, List<String>> entry : mItemsMap.entrySet()) {
            List<String> picked = new ArrayList<>();
            for (String child : entry.getValue()) {
                if (mSelected.contains(child)) picked.add(child);
            }
            if (!picked.isEmpty()) mSelectedMap.put(entry.getKey(), picked);
        }
    }

    public void clearSelection() {
        mSelected.clear();
        mSelectedMap.clear();
        mInputTexts.clear();
        notifyDataSetChanged();
    }

    /** Text typed for each selected text-input label. */
    public Map<String, CharSequence> getInputTexts() {
        Map<String, CharSequence> result = new HashMap<>();
        for (Map.Entry<String, CharSequence> entry : mInputTexts.entrySet()) {
            if (mSelected.contains(entry.getKey())) result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    public void setInputTexts(Map<String, CharSequence> data) {
        mInputTexts.clear();
        if (data != null) mInputTexts.putAll(data);
        notifyDataSetChanged();
    }

    /** Selects items and stores extra as the text of the first selected text-input label. */
    public void setExtraSelection(String extra, List<String> items) {
        setSelectedItems(items);
        if (extra == null || extra.isEmpty()) return;
        for (String item : mSelected) {
            if (isTextInputItem(item)) {
                mInputTexts.put(item, extra);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setAllowSelectCount(int count) {
        mAllowSelectCount = count;
    }

    public void setAllowCancelSelect(boolean allow) {
        mAllowCancelSelect = allow;
    }

    public void setSelectable(boolean selectable) {
        mSelectable = selectable;
        notifyDataSetChanged();
    }

    public void setAllowTextInput(boolean allow) {
        mAllowTextInput = allow;
        notifyDataSetChanged();
    }

    public void setTextInputLabels(CharSequence[] labels) {
        mTextInputLabels = labels == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(labels));
        notifyDataSetChanged();
    }

    public void setTextInputHints(CharSequence[] hints) {
        mTextInputHints = hints == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(hints));
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Redraws the rows (after the skin changed). */
    public void applySkin() {
        notifyDataSetChanged();
    }

    protected boolean isTextInputItem(String item) {
        if (!mAllowTextInput) return false;
        for (CharSequence label : mTextInputLabels) {
            if (label != null && label.toString().equals(item)) return true;
        }
        return false;
    }

    private CharSequence hintFor(String item) {
        for (int i = 0; i < mTextInputLabels.size(); i++) {
            if (mTextInputLabels.get(i).toString().equals(item)) {
                return i < mTextInputHints.size() ? mTextInputHints.get(i) : "";
            }
        }
        return "";
    }

    /** Applies a tap on item; returns whether the selection changed. */
    protected boolean toggle(String item, int position) {
        if (!mSelectable) return false;
        if (mOnItemClickListener != null && !mOnItemClickListener.onBeforeItemClick(item, position)) return false;
        boolean checked;
        if (mSelected.contains(item)) {
            if (!mAllowCancelSelect) return false;
            mSelected.remove(item);
            checked = false;
        } else {
            if (mAllowSelectCount == 1) {
                mSelected.clear();
            } else if (mAllowSelectCount > 0 && mSelected.size() >= mAllowSelectCount) {
                return false;
            }
            mSelected.add(item);
            checked = true;
        }
        rebuildSelectedMap();
        notifyDataSetChanged();
        if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(item, mItems.indexOf(item), checked);
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return mRowGroup.get(position) == null ? TYPE_GROUP : TYPE_ITEM;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = SkinManager.getInstance().inflate(parent.getContext(), getItemLayout(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String row = mRows.get(position);
        holder.bound = null;
        holder.text.setText(row);
        if (getItemViewType(position) == TYPE_GROUP) {
            holder.check.setVisibility(View.GONE);
            holder.input.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        boolean selected = mSelected.contains(row);
        holder.check.setVisibility(View.VISIBLE);
        holder.check.setChecked(selected);
        holder.check.setEnabled(mSelectable);
        holder.itemView.setSelected(selected);
        boolean input = selected && isTextInputItem(row);
        holder.input.setVisibility(input ? View.VISIBLE : View.GONE);
        holder.input.setEnabled(mSelectable);
        if (input) {
            CharSequence text = mInputTexts.get(row);
            holder.input.setText(text == null ? "" : text);
            holder.input.setHint(hintFor(row));
        }
        holder.bound = row;
        holder.itemView.setOnClickListener(v -> toggle(row, holder.getAdapterPosition()));
        holder.check.setOnClickListener(v -> {
            if (!toggle(row, holder.getAdapterPosition())) holder.check.setChecked(mSelected.contains(row));
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final CheckBox check;
        final EditText input;
        String bound;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.agview_item_text);
            check = itemView.findViewById(R.id.agview_item_check);
            input = itemView.findViewById(R.id.agview_item_input);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (bound != null && input.getVisibility() == View.VISIBLE) mInputTexts.put(bound, s.toString());
                }
            });
        }
    }
}
