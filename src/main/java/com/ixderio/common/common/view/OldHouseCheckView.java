/*
 * Subclass of ClassificationCheckView that swaps in its own line layout and rebuilds the summary
 * text shown in single-line mode from the popup's current selection. refreshContent gathers the
 * selected labels from mPopup, either flattened from the dictionary-children map or as a plain
 * list. It writes a short form to tv_content and a full comma-joined form to tv_content_readonly.
 * setEnable stores the flag and routes it to the popup in single-line mode or to the adapter and
 * extra input otherwise, redrawing the text in the first case.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;

import com.ixderio.common.R;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OldHouseCheckView extends ClassificationCheckView {

    public OldHouseCheckView(Context context) {
        super(context);
    }

    public OldHouseCheckView(Context context, boolean isFilterMode) {
        super(context, isFilterMode);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int layoutId, int filterLayoutId, int lineLayoutId) {
        super.initView(context, attrs, layoutId, filterLayoutId, lineLayoutId);

    }

    @Override
    protected int getLineViewLayout() {
        // Each checkbox line of this view is inflated from this layout instead of the parent's.
        return R.layout.view_oldhouse_checkbox_line;
    }

    @Override
    public void refreshContent() {
        // In multi-line mode nothing is redrawn here, because the adapter shows the items itself.
        if (mIsSingleLine) {
            ArrayList<String> selectedItems = new ArrayList<>();
            // With dictionary children shown, every child list in the selected-items map is
            // appended, so the order follows the map's iteration order.
            if (mShowDictChildren) {
                for (List<String> children : mPopup.getSelectedItemsMap().values()) {
                    selectedItems.addAll(children);
                }
            } else {
                selectedItems.addAll(mPopup.getSelectedItems());
            }

            // No selection restores the hint and clears both the editable and the read-only text.
            if (selectedItems.isEmpty()) {
                showHint(true);
                tv_content.setHint(mHint);
                tv_content.setText("");
                tv_content_readonly.setText("");
            } else if (selectedItems.size() == 1) {
                tv_content.setText(selectedItems.get(0));
                tv_content_readonly.setText(selectedItems.get(0));
            } else {
                // For two or more items the short text is the first label followed by the format
                // string filled with the total count, so three selections give the first label
                // plus that string formatted with 3.
                String othersOptionFormat = getContext().getString(R.string.multicheck_selection);
                String result = selectedItems.get(0).concat(String.format(othersOptionFormat, selectedItems.size()));
                tv_content.setText(result);

                String showText = "";
                if (selectedItems.isEmpty()) {
                    showText = getContext().getString(R.string.multicheck_select_nothing);
                } else {

                    Map<String, CharSequence> inputValues = mPopup.getInputTexts();
                    // Typed input is appended only when text input is allowed and the popup holds
                    // any; for items A and B with input {B: x} the result is "A,B:x".
                    if (mAllowTextInput && inputValues != null && !inputValues.isEmpty()) {
                        for (String text : selectedItems) {
                            showText = showText.concat(text);
                            if (inputValues.containsKey(text)) {
                                showText = showText.concat(":").concat(String.valueOf(inputValues.get(text)));
                            }
                            showText = showText.concat(",");
                        }
                    } else {
                        for (String text : selectedItems) {
                            showText = showText.concat(text).concat(",");
                        }
                    }


                    // Each loop appends a comma after every item, so the last one is stripped
                    // here.
                    if (showText.endsWith(",")) {
                        showText = showText.substring(0, showText.length() - 1);
                    }
                }
                tv_content_readonly.setText(showText);
            }
        }
    }

    @Override
    public void setHintTextColor(@ColorRes int id) {
        // Does nothing until tv_content exists. The colour resource is applied as tv_content's
        // hint text colour and resolved with no theme.
        if(tv_content!=null){
            tv_content.setHintTextColor(ResourcesCompat.getColor(mContext.getResources(), id, null));
        }
    }

    @Override
    public void setEnable(boolean enable) {
        this.mEditable = enable;

        // Single-line mode toggles the popup and redraws the summary; multi-line mode toggles the
        // adapter rows and the extra text field instead.
        if (mIsSingleLine) {
            mPopup.setSelectable(enable);
            refreshContent();
        } else {
            mAdapter.setSelectable(enable);
            this.et_extra.setEnabled(enable);
        }

    }

}
