// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGMultiRadioGroup (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio group over dictionary items, laid out in columnCount columns. Value: the picked code
 * (label when mIsReturnDictCode is off). Constructors run initView(getViewLayout()) then
 * afterInitValue(), which builds the adapter (subclasses swap it).
 */
public class AGMultiRadioGroup extends LinearLayout implements ICombineView<String>, ICheckView<List<IDictItem>> {
    protected Context mContext;
    protected boolean mIsReturnDictCode = true;
    protected boolean mAllowTextInput;
    protected int columnCount = 3;
    protected int defaultDividerWidthDp = 8;
    protected List<IDictItem> mDictItems;
    protected AGMultiRadioGroupAdapter mAdapter;
    protected GridLayoutManager mGridLayoutManager;
    protected RecyclerView.ItemDecoration gridSpacingItemDecoration;
    protected RecyclerView rv_content;
    protected TextView tv_name;
    protected View tv_requiredTag;
    protected TextView tv_error;
    protected EditText et_extra;
    protected AGMultiRadioGroupAdapter.OnItemClickListener onItemClickListener;
    protected IHelpValidate mIHelpValidate;
    private String mPendingValue;

    public AGMultiRadioGroup(Context context) {
        this(context, null);
    }

    public AGMultiRadioGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AGMultiRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        initView(getViewLayout());
        afterInitValue();
        mAdapter.setAllowSelectCount(1);
        mAdapter.setOnItemSelectedListener((item, position, selected) -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(item, position, selected);
            if (mIHelpValidate != null) mIHelpValidate.validate();
        });
    }

    protected int getViewLayout() {
        return R.layout.view_multi_radio_group;
    }

    protected void initView(@LayoutRes int layout) {
        View view = SkinManager.getInstance().inflate(mContext, layout, this);
        tv_name = view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        tv_error = view.findViewById(R.id.tv_error);
        rv_content = view.findViewById(R.id.rv_content);
        et_extra = view.findViewById(R.id.et_extra);
    }

    /** Builds the adapter and grid once the layout is bound. */
    protected void afterInitValue() {
        mAdapter = new AGMultiRadioGroupAdapter(R.layout.agview_radio_item);
        mGridLayoutManager = new GridLayoutManager(mContext, columnCount);
        rv_content.setLayoutManager(mGridLayoutManager);
        rv_content.setNestedScrollingEnabled(false);
        rv_content.setAdapter(mAdapter);
    }

    public void setOnItemClickListener(AGMultiRadioGroupAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        mAdapter.setOnItemSelectedListener((item, position, selected) -> {
            if (this.onItemClickListener != null) this.onItemClickListener.onItemClick(item, position, selected);
            if (mIHelpValidate != null) mIHelpValidate.validate();
        });
    }

    /** listener gets (label, IDictItem, position, selected). */
    @Override
    public void setOnItemSelectedListener(final ICheckView.OnItemSelectedListener listener) {
        setOnItemClickListener((item, position, selected) -> {
            if (listener != null) listener.onItemSelected(item, findItem(item), position, selected);
        });
    }

    protected IDictItem findItem(String key) {
        if (mDictItems == null || key == null) return null;
        for (IDictItem item : mDictItems) {
            if (key.equals(item.getLabel()) || key.equals(item.getValue())) return item;
        }
        return null;
    }

    @Override
    public void initData(List<IDictItem> dicts) {
        mDictItems = dicts == null ? new ArrayList<>() : new ArrayList<>(dicts);
        List<String> labels = new ArrayList<>();
        for (IDictItem item : mDictItems) labels.add(item.getLabel());
        mAdapter.setNewData(labels);
        if (mPendingValue != null) {
            String pending = mPendingValue;
            mPendingValue = null;
            setValue(pending);
        }
    }

    @Override
    public void setSelection(int position) {
        if (mDictItems == null || position < 0 || position >= mDictItems.size()) return;
        List<String> one = new ArrayList<>();
        one.add(mDictItems.get(position).getLabel());
        mAdapter.setSelectedList(one);
    }

    @Override
    public void setIsReturnCode(boolean returnCode) {
        mIsReturnDictCode = returnCode;
    }

    @Override
    public void setShowDictChildren(boolean showChildren) {
    }

    @Override
    public void setAllowTextInput(boolean allow) {
        mAllowTextInput = allow;
    }

    @Override
    public void setAllowCancelCheck(boolean allow) {
        mAdapter.setAllowCancelSelect(allow);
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

    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (String label : mAdapter.getSelectedList()) {
            if (sb.length() > 0) sb.append(",");
            IDictItem item = findItem(label);
            sb.append(mIsReturnDictCode && item != null ? item.getValue() : label);
        }
        if (mAllowTextInput && et_extra != null && et_extra.getVisibility() == VISIBLE && et_extra.length() > 0) {
            sb.append(":").append(et_extra.getText());
        }
        return sb.toString();
    }

    /** Codes or labels joined by ","; kept until the items arrive when set before initData. */
    @Override
    public void setValue(String value) {
        if (mDictItems == null && value != null && !value.isEmpty()) {
            mPendingValue = value;
            return;
        }
        List<String> labels = new ArrayList<>();
        if (value != null && !value.isEmpty()) {
            for (String part : value.split(",")) {
                String key = part;
                int colon = part.indexOf(':');
                if (colon > 0 && findItem(part) == null) {
                    key = part.substring(0, colon);
                    if (et_extra != null) et_extra.setText(part.substring(colon + 1));
                }
                IDictItem item = findItem(key);
                if (item != null) labels.add(item.getLabel());
            }
        }
        mAdapter.setSelectedList(labels);
        // A value set by code is reported as the picked row is (selected true): forms show the
        // fields that hang on it (e.g. a saved appraisal's fields under 是).
        if (onItemClickListener != null && !labels.isEmpty()) {
            onItemClickListener.onItemClick(labels.get(0), mDictItems.indexOf(findItem(labels.get(0))), true);
        }
    }

    @Override
    public String getValidateName() {
        return tv_name == null ? "" : tv_name.getText().toString();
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
        mAdapter.setSelectable(enable);
        if (et_extra != null) et_extra.setEnabled(enable);
    }

    @Override
    public void setErrorText(String errorText) {
        if (tv_error != null) tv_error.setText(errorText);
    }

    @Override
    public void showErrorText(boolean show) {
        if (tv_error != null) tv_error.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setHint(String hint) {
    }

    @Override
    public void setTextViewName(String name) {
        if (tv_name != null) tv_name.setText(name);
    }

    @Override
    public void showRequireTag(boolean show) {
        if (tv_requiredTag != null) tv_requiredTag.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public void setMaxLimit(int maxLimit) {
        mAdapter.setAllowSelectCount(maxLimit);
    }

    @Override
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        if (mGridLayoutManager != null && columnCount > 0) mGridLayoutManager.setSpanCount(columnCount);
    }

    @Override
    public void setTitleTextSize(int sp) {
        if (tv_name != null) tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setTitleTextColor(int colorRes) {
        if (tv_name != null) tv_name.setTextColor(getResources().getColor(colorRes));
    }
}
