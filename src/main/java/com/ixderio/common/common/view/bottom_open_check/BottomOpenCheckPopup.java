/*
 * Shows a grouped check list in a bottom sheet dialog and forwards every list operation to a
 * ClassificationCheckAdapter. initView inflates one content view holding a title bar, a title text
 * and a RecyclerView, and gives that same view to both an EasyPopup and a BottomSheetDialog.
 * Dismiss events from each are routed to the inherited onDismissListener. show opens the sheet,
 * and dismiss closes the inherited popup and then the sheet. The other overrides pass items,
 * selections, input texts and limits straight to the adapter, so initView must have run before any
 * of them.
 */
package com.ixderio.common.common.view.bottom_open_check;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.combineview.AGCheckListAdapter;
import com.ixderio.agmobile.common.view.combineview.AGCheckPopup;
import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.common.view.popup.EasyPopup;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckAdapter;
import com.ixderio.common.common.view.classificationcheck.UnSelectItem;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BottomOpenCheckPopup extends AGCheckPopup {

    /**
     * Second title label inside the content view, kept in step with the title bar by initView and
     * setTitle.
     */
    protected TextView titleText;
    /**
     * The dialog that show displays; it holds the same content view as mPopup.
     */
    protected BottomSheetDialog mBottomSheetDialog;
    /**
     * Holds all item, group, selection and text input state; every data method of this popup reads
     * or writes it through this field.
     */
    protected ClassificationCheckAdapter mClassificationAdapter;

    public BottomOpenCheckPopup(Context context, String title) {
        super(context,title);
    }

    /**
     * The layout given here must contain title_bar, tv_title and rv_items, because each is used
     * right after lookup with no null check.
     */
    @Override
    protected void initView(Context context, final String title, int layout) {
        View contentView = SkinManager.getInstance().inflate(context, layout,null);
        mTitleBar = (TitleBar) contentView.findViewById(R.id.title_bar);
        // The back button goes through this class's dismiss, so both the popup and the sheet are
        // closed.
        mTitleBar.setBackListener(view -> dismiss());
        mTitleBar.setTitleText(title);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        titleText.setText(title);
        RecyclerView rvItems = (RecyclerView) contentView.findViewById(R.id.rv_items);
        // Rows are laid out one under another, and the adapter is kept in a field so the setters
        // below can reach it.
        rvItems.setLayoutManager(new LinearLayoutManager(context));
        mClassificationAdapter = new ClassificationCheckAdapter(context);
        rvItems.setAdapter(mClassificationAdapter);
        mPopup = new EasyPopup(context)
                .setContentView(contentView)
                .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setBackgroundDimEnable(true)
                .setFocusAndOutsideEnable(true)
                .setAnimationStyle(R.style.BottomOpenPopupAnimation)
                .createPopup();
        // Forwards a popup dismissal to the owner's listener; when no listener is set, nothing
        // happens.
        mPopup.setOnDismissListener(() -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });

        // show() opens only this sheet. mPopup is still built because super.dismiss() acts on it.
        mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(contentView);
        // Closing the sheet by swipe, outside tap or back key ends here and reports to the same
        // listener as the popup.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void show(View view) {
        // The anchor view is ignored; the sheet always rises from the bottom of the window.
        mBottomSheetDialog.show();
    }

    @Override
    public void dismiss() {
        // The inherited popup is dismissed first, then the sheet; each may report to
        // onDismissListener through its own listener.
        super.dismiss();
        mBottomSheetDialog.dismiss();
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_bottom_open_check_popup;
    }

    @Override
    public void setItems(List<String> items) {
        mClassificationAdapter.setItems(items);
    }

    @Override
    public void setItemsMap(LinkedHashMap<String, List<String>> itemsMap) {
        mClassificationAdapter.setItemsMap(itemsMap);
    }

    @Override
    public void setSelection(int position) {
        mClassificationAdapter.setSelection(position);
    }

    @Override
    public void setSelectedItems(List<String> listSelected) {
        mClassificationAdapter.setSelectedItems(listSelected);
    }

    @Override
    public void setSelectedItemsMap(HashMap<String, List<String>> itemsMap) {
        mClassificationAdapter.setSelectedItemsMap(itemsMap);
    }

    @Override
    public List<String> getSelectedItems() {
        return mClassificationAdapter.getSelectedItems();
    }

    @Override
    public Map<String, List<String>> getSelectedItemsMap() {
        return mClassificationAdapter.getSelectedItemsMap();
    }

    @Override
    public void clearSelection() {
        mClassificationAdapter.clearSelection();
    }

    @Override
    public Map<String, CharSequence> getInputTexts() {
        return mClassificationAdapter.getInputTexts();
    }

    @Override
    public void setInputTexts(Map<String, CharSequence> data) {
        mClassificationAdapter.setInputTexts(data);
    }

    /**
     * Count limits and cancel rules are applied by the adapter; this class only passes the values
     * through.
     */
    @Override
    public void setAllowSelectCount(int allowSelectCount) {
        mClassificationAdapter.setAllowSelectCount(allowSelectCount);
    }

    @Override
    public void setAllowCancelSelect(boolean allowCancelSelect) {
        mClassificationAdapter.setAllowCancelSelect(allowCancelSelect);
    }

    @Override
    public void setSelectable(boolean selectable) {
        mClassificationAdapter.setSelectable(selectable);
    }

    @Override
    public void setAllowTextInput(boolean allowTextInput) {
        mClassificationAdapter.setAllowTextInput(allowTextInput);
    }

    @Override
    public void setTextInputLabels(CharSequence[] items) {
        mClassificationAdapter.setTextInputLabels(items);
    }

    @Override
    public void setTextInputHints(CharSequence[] items) {
        mClassificationAdapter.setTextInputHints(items);
    }

    @Override
    public void setExtraSelection(String extra, List<String> items) {
        mClassificationAdapter.setExtraSelection(extra, items);
    }

    @Override
    public void setOnItemClickListener(AGCheckListAdapter.OnItemClickListener onItemClickListener) {
        mClassificationAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void applySkin() {
        mClassificationAdapter.applySkin();
    }

    @Override
    public void setTitle(String title) {
        // The inherited title is updated first, then the second label, so both texts match.
        super.setTitle(title);
        titleText.setText(title);
    }

    /**
     * The group and item restriction setters from here on are not overrides; BottomOpenCheckView
     * reaches them by casting its popup, and each passes its arguments, including isCanCancel, to
     * the adapter unchanged.
     */
    public void setUnUseGroup(List<String> unUseGroup) {
        mClassificationAdapter.setUnUseGroup(unUseGroup);
    }

    public void setItemGroup(HashMap<String, List<String>> groupMap) {
        mClassificationAdapter.setItemGroup(groupMap);
    }

    public void setCanNotClickItem(List<UnSelectItem> canNotClickItem) {
        mClassificationAdapter.setCanNotClickItem(canNotClickItem);
    }

    public void setCanNotCancelSelectItem(List<UnSelectItem> canNotCancelSelectItem) {
        mClassificationAdapter.setCanNotCancelSelectItem(canNotCancelSelectItem);

    }

    public void setCanNotSelectItem(List<UnSelectItem> canNotSelectItem,boolean isCanCancel) {
        mClassificationAdapter.setCanNotSelectItem(canNotSelectItem,isCanCancel);
    }

}
