// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGMultiSpinner (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.multispinner.AMMultiSpinner;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drop-down field over dictionary items (single choice, or several with isMulti). Value: the
 * picked codes (labels when setIsReturnCode(false)) joined by ",".
 */
public class AGMultiSpinner extends LinearLayout implements ICombineView<String>, ICheckView<List<IDictItem>> {

    /** item: the IDictItem picked; items: all picked ones. */
    public interface OnSpinnerChangeListener {
        void onItemClick(int position, List<Object> items, Object item, boolean isFromUserSelection);
    }

    protected List<IDictItem> mDictItems = new ArrayList<>();
    protected TextView tv_left;
    protected View tv_requiredTag;
    protected TextView tv_error;
    protected AMMultiSpinner mSpinner;
    protected boolean mIsReturnCode = true;
    protected ICheckView.OnItemSelectedListener onItemSelectedListener;
    protected OnSpinnerChangeListener mSpinnerChangeListener;
    protected IHelpValidate mIHelpValidate;
    private String mPendingValue;

    public AGMultiSpinner(Context context) {
        this(context, false);
    }

    public AGMultiSpinner(Context context, boolean isMulti) {
        super(context);
        init(context, isMulti);
    }

    public AGMultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, false);
    }

    private void init(Context context, boolean isMulti) {
        setOrientation(VERTICAL);
        View view = SkinManager.getInstance().inflate(context, R.layout.agview_spinner, this);
        tv_left = view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        tv_error = view.findViewById(R.id.tv_error);
        mSpinner = view.findViewById(R.id.spinner);
        mSpinner.setAllowSelectCount(isMulti ? -1 : 1);
        mSpinner.setOnItemClickListener((position, items, item, fromUser) -> {
            if (mSpinnerChangeListener != null) mSpinnerChangeListener.onItemClick(position, items, item, fromUser);
            if (mIHelpValidate != null) mIHelpValidate.validate();
        });
    }

    public void setOnSpinnerChangeListener(OnSpinnerChangeListener listener) {
        mSpinnerChangeListener = listener;
    }

    public List<String> getCurrentSelectedKeys() {
        return mSpinner.getCurrentSelectedKeys();
    }

    @Override
    public void initData(List<IDictItem> data) {
        mDictItems = data == null ? new ArrayList<>() : new ArrayList<>(data);
        Map<String, Object> map = new LinkedHashMap<>();
        for (IDictItem item : mDictItems) map.put(item.getLabel(), item);
        mSpinner.setItemsMap(map);
        if (mPendingValue != null) {
            String pending = mPendingValue;
            mPendingValue = null;
            setValue(pending);
        }
    }

    /** Picks the item at position as a user would (the listener is told). */
    @Override
    public void setSelection(int position) {
        mSpinner.selectPosition(position);
    }

    @Override
    public void setIsReturnCode(boolean returnCode) {
        mIsReturnCode = returnCode;
    }

    @Override
    public void setShowDictChildren(boolean showChildren) {
    }

    @Override
    public void setAllowTextInput(boolean allow) {
    }

    @Override
    public void setAllowCancelCheck(boolean allow) {
        mSpinner.setAllowCancelCheck(allow);
    }

    @Override
    public void setTextInputCodes(String[] codes) {
    }

    @Override
    public void setTextInputLabels(String[] labels) {
    }

    @Override
    public void setTextInputHints(String[] hints) {
    }

    /** listener gets (label, IDictItem, position, fromUser). */
    @Override
    public void setOnItemSelectedListener(ICheckView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
        setOnSpinnerChangeListener((position, items, item, fromUser) -> {
            if (listener == null) return;
            IDictItem dict = item instanceof IDictItem ? (IDictItem) item : null;
            listener.onItemSelected(dict == null ? null : dict.getLabel(), dict, position, fromUser);
        });
    }

    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (Object o : mSpinner.getCurrentSelected()) {
            if (!(o instanceof IDictItem)) continue;
            if (sb.length() > 0) sb.append(",");
            sb.append(mIsReturnCode ? ((IDictItem) o).getValue() : ((IDictItem) o).getLabel());
        }
        return sb.toString();
    }

    /** Codes or labels joined by ","; kept until the items arrive when set before initData. */
    @Override
    public void setValue(String value) {
        if (mDictItems.isEmpty() && value != null && !value.isEmpty()) {
            mPendingValue = value;
            return;
        }
        List<String> labels = new ArrayList<>();
        if (value != null && !value.isEmpty()) {
            for (String part : value.split(",")) {
                for (IDictItem item : mDictItems) {
                    if (part.equals(item.getValue()) || part.equals(item.getLabel())) {
                        labels.add(item.getLabel());
                        break;
                    }
                }
            }
        }
        mSpinner.selectItems(labels);
    }

    @Override
    public String getValidateName() {
        return tv_left.getText().toString();
    }

    @Override
    public String getValidateUnit() {
        return "项";
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void helpValidate(IHelpValidate iHelpValidate) {
        mIHelpValidate = iHelpValidate;
    }

    @Override
    public void setEnable(boolean enable) {
        mSpinner.setEditable(enable);
    }

    @Override
    public void setErrorText(String errorText) {
        tv_error.setText(errorText);
    }

    @Override
    public void showErrorText(boolean show) {
        tv_error.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setHint(String hint) {
        mSpinner.setHint(hint);
    }

    @Override
    public void showHint(boolean show) {
        mSpinner.showHint(show);
    }

    @Override
    public void setTextViewName(String name) {
        tv_left.setText(name);
    }

    @Override
    public void showRequireTag(boolean show) {
        if (tv_requiredTag != null) tv_requiredTag.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setMaxLimit(int maxLimit) {
        mSpinner.setAllowSelectCount(maxLimit);
    }

    @Override
    public void setTitleTextSize(int sp) {
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setTitleTextColor(int colorRes) {
        tv_left.setTextColor(getResources().getColor(colorRes));
    }
}
