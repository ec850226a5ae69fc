// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGCheckPopup (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.common.view.popup.EasyPopup;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Bottom pop-up with a title bar ("back" closes it) and the check list of AGCheckListAdapter. */
public class AGCheckPopup {
    protected EasyPopup mPopup;
    protected TitleBar mTitleBar;
    protected AGCheckListAdapter mAdapter;
    protected PopupWindow.OnDismissListener onDismissListener;

    public AGCheckPopup(Context context, String title) {
        initView(context, title, getViewLayout());
    }

    protected int getViewLayout() {
        return R.layout.agview_check_popup;
    }

    protected void initView(Context context, String title, int layout) {
        View contentView = SkinManager.getInstance().inflate(context, layout, null);
        mTitleBar = contentView.findViewById(R.id.agview_title_bar);
        mTitleBar.setTitleText(title);
        mTitleBar.setBackListener(v -> dismiss());
        mTitleBar.setMoreButtonText(context.getString(R.string.agview_confirm));
        mTitleBar.setMoreButtonAction(v -> dismiss());
        RecyclerView rvItems = contentView.findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AGCheckListAdapter(context);
        rvItems.setAdapter(mAdapter);
        mPopup = new EasyPopup(context)
                .setContentView(contentView)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(true)
                .setFocusAndOutsideEnable(true)
                .createPopup();
        mPopup.setOnDismissListener(() -> {
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
    }

    public void show(View view) {
        mPopup.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (mPopup != null && mPopup.isShowing()) mPopup.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setTitle(String title) {
        if (mTitleBar != null) mTitleBar.setTitleText(title);
    }

    public void setItems(List<String> items) {
        mAdapter.setItems(items);
    }

    public void setItemsMap(LinkedHashMap<String, List<String>> itemsMap) {
        mAdapter.setItemsMap(itemsMap);
    }

    public void setSelection(int position) {
        mAdapter.setSelection(position);
    }

    public void setSelectedItems(List<String> listSelected) {
        mAdapter.setSelectedItems(listSelected);
    }

    public void setSelectedItemsMap(HashMap<String, List<String>> itemsMap) {
        mAdapter.setSelectedItemsMap(itemsMap);
    }

    public List<String> getSelectedItems() {
        return mAdapter.getSelectedItems();
    }

    public Map<String, List<String>> getSelectedItemsMap() {
        return mAdapter.getSelectedItemsMap();
    }

    public void clearSelection() {
        mAdapter.clearSelection();
    }

    public Map<String, CharSequence> getInputTexts() {
        return mAdapter.getInputTexts();
    }

    public void setInputTexts(Map<String, CharSequence> data) {
        mAdapter.setInputTexts(data);
    }

    public void setAllowSelectCount(int allowSelectCount) {
        mAdapter.setAllowSelectCount(allowSelectCount);
    }

    public void setAllowCancelSelect(boolean allowCancelSelect) {
        mAdapter.setAllowCancelSelect(allowCancelSelect);
    }

    public void setSelectable(boolean selectable) {
        mAdapter.setSelectable(selectable);
    }

    public void setAllowTextInput(boolean allowTextInput) {
        mAdapter.setAllowTextInput(allowTextInput);
    }

    public void setTextInputLabels(CharSequence[] items) {
        mAdapter.setTextInputLabels(items);
    }

    public void setTextInputHints(CharSequence[] items) {
        mAdapter.setTextInputHints(items);
    }

    public void setExtraSelection(String extra, List<String> items) {
        mAdapter.setExtraSelection(extra, items);
    }

    public void setOnItemClickListener(AGCheckListAdapter.OnItemClickListener onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void applySkin() {
        mAdapter.applySkin();
    }
}
