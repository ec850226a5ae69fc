// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.ICheckView (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

/** A view whose value is picked from dictionary items (P is the item list). */
public interface ICheckView<P> {

    void initData(P data);

    void setSelection(int position);

    void setIsReturnCode(boolean returnCode);

    void setShowDictChildren(boolean showChildren);

    void setAllowTextInput(boolean allow);

    void setAllowCancelCheck(boolean allow);

    void setTextInputCodes(String[] codes);

    void setTextInputLabels(String[] labels);

    void setTextInputHints(String[] hints);

    void setOnItemSelectedListener(OnItemSelectedListener listener);

    /** checkedId: the item's label (or code); value: the IDictItem picked; checked: selected or not. */
    interface OnItemSelectedListener {
        void onItemSelected(String checkedId, Object value, int index, boolean checked);
    }
}
