package com.ixderio.common.common.view.classificationcheck;

import android.content.Context;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.view.combineview.AGCheckListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Check list whose items may be classified into groups: choosing an item of one group unchecks the
 * items of the other groups (groups named in setUnUseGroup take no part in this). Items may also
 * be locked, each with the message shown when it is tapped:
 * canNotClick (no change at all), canNotCancelSelect (may be checked, not unchecked),
 * canNotSelect (may not be checked; with the flag set, not unchecked either).
 */
public class ClassificationCheckAdapter extends AGCheckListAdapter {

    private final Map<String, List<String>> mItemGroup = new HashMap<>();
    private final List<String> mUnUseGroup = new ArrayList<>();
    private final List<UnSelectItem> mCanNotClick = new ArrayList<>();
    private final List<UnSelectItem> mCanNotCancelSelect = new ArrayList<>();
    private final List<UnSelectItem> mCanNotSelect = new ArrayList<>();
    private boolean mCanNotSelectAlsoCancel;

    public ClassificationCheckAdapter(Context context) {
        super(context);
    }

    /** group name -> the item labels in it. */
    public void setItemGroup(HashMap<String, List<String>> groupMap) {
        mItemGroup.clear();
        if (groupMap != null) mItemGroup.putAll(groupMap);
    }

    /** Groups whose items don't exclude the other groups' items. */
    public void setUnUseGroup(List<String> unUseGroup) {
        mUnUseGroup.clear();
        if (unUseGroup != null) mUnUseGroup.addAll(unUseGroup);
    }

    public void setCanNotClickItem(List<UnSelectItem> items) {
        replace(mCanNotClick, items);
    }

    public void setCanNotCancelSelectItem(List<UnSelectItem> items) {
        replace(mCanNotCancelSelect, items);
    }

    public void setCanNotSelectItem(List<UnSelectItem> items, boolean canNotCancelEither) {
        replace(mCanNotSelect, items);
        mCanNotSelectAlsoCancel = canNotCancelEither;
    }

    private void replace(List<UnSelectItem> target, List<UnSelectItem> items) {
        target.clear();
        if (items != null) target.addAll(items);
        notifyDataSetChanged();
    }

    private static UnSelectItem find(List<UnSelectItem> list, String item) {
        for (UnSelectItem u : list) {
            if (u != null && u.getItem() != null && u.getItem().equals(item)) return u;
        }
        return null;
    }

    private String groupOf(String item) {
        for (Map.Entry<String, List<String>> entry : mItemGroup.entrySet()) {
            if (entry.getValue() != null && entry.getValue().contains(item)) return entry.getKey();
        }
        return null;
    }

    @Override
    protected boolean toggle(String item, int position) {
        boolean selected = mSelected.contains(item);
        UnSelectItem locked = find(mCanNotClick, item);
        if (locked == null && selected) {
            locked = find(mCanNotCancelSelect, item);
            if (locked == null && mCanNotSelectAlsoCancel) locked = find(mCanNotSelect, item);
        }
        if (locked == null && !selected) locked = find(mCanNotSelect, item);
        if (locked != null) {
            if (locked.getToast() != null && !locked.getToast().isEmpty()) {
                ToastUtil.shortToast(mContext, locked.getToast());
            }
            return false;
        }
        if (!super.toggle(item, position)) return false;
        String group = groupOf(item);
        if (!selected && group != null && !mUnUseGroup.contains(group)) {
            List<String> others = new ArrayList<>();
            for (String s : mSelected) {
                String g = groupOf(s);
                if (g == null || g.equals(group) || mUnUseGroup.contains(g)) continue;
                if (find(mCanNotClick, s) != null || find(mCanNotCancelSelect, s) != null) continue;
                if (mCanNotSelectAlsoCancel && find(mCanNotSelect, s) != null) continue;
                others.add(s);
            }
            if (!others.isEmpty()) {
                mSelected.removeAll(others);
                notifyDataSetChanged();
            }
        }
        return true;
    }
}
