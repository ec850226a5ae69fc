// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.multispinner.MultiSpinnerPopWindow (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.multispinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.util.List;

/** Drop-down window with the adapter's rows; a tap updates the selection and reports it. */
public class MultiSpinnerPopWindow extends PopupWindow {
    private final ListView mListView;
    private MultiSpinnerAdapter mAdapter;
    private MultiSpinnerAdapter.IOnItemSelectListener mItemListener;

    public MultiSpinnerPopWindow(Context context, int layout) {
        super(context);
        View content = SkinManager.getInstance().inflate(context, layout, null);
        ListView list = content.findViewById(R.id.lv_items);
        if (list == null) list = findListView(content);
        mListView = list;
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mAdapter == null || !mAdapter.toggle(position)) return;
            List<String> selected = mAdapter.getSelectedItems();
            if (mItemListener != null) {
                mItemListener.onItemClick(position, mAdapter.getItem(position), selected, true);
            }
            if (mAdapter.getAllowSelectCount() == 1) dismiss();
        });
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void setAdatper(MultiSpinnerAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public void setItemListener(MultiSpinnerAdapter.IOnItemSelectListener listener) {
        mItemListener = listener;
    }
}
