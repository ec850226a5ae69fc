// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.combineview.AGMultiCheck (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.combineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.skin.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Check field over dictionary items. Single-line: the choice shows as text and is made in an
 * AGCheckPopup; otherwise the items are an inline grid (AGMultiCheckAdapter). The value is the
 * picked items' codes (labels when setIsReturnCode(false)) joined by ",", an item with typed text as
 * "code:text"; with dictionary children shown it is a JSON object group -> [codes].
 * The constructors call initView(ctx, attrs, filterLayout, lineLayout, multiLayout), which
 * subclasses replace; it runs before the subclass's own fields are set.
 */
public class AGMultiCheck extends LinearLayout implements ICombineView<String>, ICheckView<List<IDictItem>>, View.OnClickListener {

    protected String mName;
    protected String mHint;
    protected boolean mIsFilterMode;
    protected boolean mIsSingleLine = true;
    protected boolean mIsRequire;
    protected boolean mAllowTextInput;
    protected boolean mDismissWhenSingleSelection = true;
    protected boolean mShowDictChildren;
    protected boolean mShowDividerTop;
    protected boolean mIsReturnCode = true;
    protected boolean mEditable = true;
    protected boolean isReadOnly;
    protected int mMaxLimit = -1;
    protected int defaultSpanCount = 3;
    protected int defaultDividerWidthDp = 8;
    protected String[] mTextInputLabels;
    protected String[] mTextInputHints;

    protected TextView tv_name;
    protected TextView tv_requiredTag;
    protected TextView tv_error;
    protected TextView tv_content;
    protected TextView tv_content_readonly;
    protected View ll_bg;
    protected ViewGroup view_title;
    protected EditText et_extra;
    protected ImageView iv_arrow;
    protected RecyclerView rv_content;
    protected AGMultiCheckAdapter mAdapter;
    protected GridLayoutManager mGridLayoutManager;
    protected AGCheckPopup mPopup;

    protected List<IDictItem> mDictItems;
    protected IHelpValidate mIHelpValidate;
    protected AGCheckListAdapter.OnItemClickListener onItemSelectedListener;
    protected PopupWindow.OnDismissListener onDismissListener;
    private String mPendingValue;

    public AGMultiCheck(Context context) {
        this(context, false, true);
    }

    public AGMultiCheck(Context context, boolean isSingleLine) {
        this(context, false, isSingleLine);
    }

    public AGMultiCheck(Context context, boolean isFilterMode, boolean isSingleLine) {
        super(context);
        mIsFilterMode = isFilterMode;
        mIsSingleLine = isSingleLine;
        setup(context, null);
    }

    private void setup(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        initView(context, attrs, getFilterViewLayout(), getLineViewLayout(), getMultiViewLayout());
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new AGCheckListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String item, int position, boolean isChecked) {
                    refreshContent();
                    if (onItemSelectedListener != null) onItemSelectedListener.onItemClick(item, position, isChecked);
                    if (mIHelpValidate != null) mIHelpValidate.validate();
                }
            });
        }
    }

    protected int getFilterViewLayout() {
        return R.layout.agview_multicheck_multi;
    }

    protected int getLineViewLayout() {
        return R.layout.agview_multicheck_line;
    }

    protected int getMultiViewLayout() {
        return R.layout.agview_multicheck_multi;
    }

    protected void initView(Context context, AttributeSet attrs, int filterViewLayout, int singleViewLayout, int multiViewLayout) {
        mHint = context.getString(R.string.agview_select_hint);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AGMultiCheck);
            mName = a.getString(R.styleable.AGMultiCheck_checkboxTextViewName);
            a.recycle();
        }
        int layout = mIsFilterMode ? filterViewLayout : (mIsSingleLine ? singleViewLayout : multiViewLayout);
        View view = SkinManager.getInstance().inflate(context, layout, this);
        tv_name = view.findViewById(R.id.tv_name);
        ll_bg = view.findViewById(R.id.ll_bg);
        view_title = view.findViewById(R.id.ll_title);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        tv_error = view.findViewById(R.id.tv_error);
        et_extra = view.findViewById(R.id.et_extra);
        tv_name.setText(mName);
        showRequireTag(mIsRequire);
        if (mIsSingleLine) {
            tv_content = view.findViewById(R.id.tv_content);
            tv_content_readonly = view.findViewById(R.id.tv_content_readonly);
            iv_arrow = view.findViewById(R.id.iv_arrow);
            mPopup = new AGCheckPopup(getContext(), mName);
            mPopup.setOnItemClickListener(new AGCheckListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String item, int position, boolean isChecked) {
                    if (isChecked && mDismissWhenSingleSelection && mMaxLimit == 1) mPopup.dismiss();
                    if (onItemSelectedListener != null) onItemSelectedListener.onItemClick(item, position, isChecked);
                }
            });
            mPopup.setOnDismissListener(() -> {
                refreshContent();
                if (mIHelpValidate != null) mIHelpValidate.validate();
                if (onDismissListener != null) onDismissListener.onDismiss();
            });
            mPopup.setAllowTextInput(mAllowTextInput);
            setOnClickListener(this);
        } else {
            rv_content = view.findViewById(R.id.rv_content);
            mAdapter = new AGMultiCheckAdapter(getContext());
            mGridLayoutManager = new GridLayoutManager(getContext(), defaultSpanCount);
            rv_content.setLayoutManager(mGridLayoutManager);
            rv_content.setNestedScrollingEnabled(false);
            rv_content.setAdapter(mAdapter);
        }
        setShowDividerTop(mShowDividerTop);
    }

    @Override
    public void onClick(View v) {
        if (mIsSingleLine && mPopup != null) mPopup.show(v);
    }

    // ---- selection holder: the popup (single line) or the inline grid adapter ----

    private List<String> holderSelected() {
        if (mPopup != null) return mPopup.getSelectedItems();
        return mAdapter == null ? new ArrayList<>() : mAdapter.getSelectedItems();
    }

    public List<String> getSelectedItemList() {
        return holderSelected();
    }

    public Map<String, List<String>> getSelectedItemsMap() {
        if (mPopup != null) return mPopup.getSelectedItemsMap();
        return mAdapter == null ? new HashMap<>() : mAdapter.getSelectedItemsMap();
    }

    public Map<String, CharSequence> getInputTexts() {
        if (mPopup != null) return mPopup.getInputTexts();
        return mAdapter == null ? new HashMap<>() : mAdapter.getInputTexts();
    }

    private void holderSetSelected(List<String> labels, Map<String, CharSequence> texts) {
        if (mPopup != null) {
            mPopup.setSelectedItems(labels);
            mPopup.setInputTexts(texts);
        } else if (mAdapter != null) {
            mAdapter.setSelectedItems(labels);
            mAdapter.setInputTexts(texts);
        }
    }

    // ---- ICheckView ----

    @Override
    public void initData(List<IDictItem> data) {
        mDictItems = data == null ? new ArrayList<>() : new ArrayList<>(data);
        if (mShowDictChildren) {
            LinkedHashMap<String, List<String>> map = new LinkedHashMap<>();
            for (IDictItem item : mDictItems) {
                List<String> children = new ArrayList<>();
                if (item.getChildren() != null) {
                    for (IDictItem child : item.getChildren()) children.add(child.getLabel());
                }
                map.put(item.getLabel(), children);
            }
            if (mPopup != null) mPopup.setItemsMap(map);
            else if (mAdapter != null) mAdapter.setItemsMap(map);
        } else {
            List<String> labels = new ArrayList<>();
            for (IDictItem item : mDictItems) labels.add(item.getLabel());
            if (mPopup != null) mPopup.setItems(labels);
            else if (mAdapter != null) mAdapter.setItems(labels);
        }
        if (mPendingValue != null) {
            String pending = mPendingValue;
            mPendingValue = null;
            setValue(pending);
        } else {
            refreshContent();
        }
    }

    @Override
    public void setSelection(int position) {
        if (mDictItems == null || position < 0 || position >= mDictItems.size()) return;
        List<String> one = new ArrayList<>();
        one.add(mDictItems.get(position).getLabel());
        holderSetSelected(one, new HashMap<>());
        refreshContent();
        // handed on as a tap's pick is, so the choices linked to it (relativeElement) get its children
        if (onItemSelectedListener != null) onItemSelectedListener.onItemClick(one.get(0), position, true);
    }

    @Override
    public void setIsReturnCode(boolean returnCode) {
        mIsReturnCode = returnCode;
    }

    @Override
    public void setShowDictChildren(boolean showChildren) {
        mShowDictChildren = showChildren;
    }

    @Override
    public void setAllowTextInput(boolean allow) {
        mAllowTextInput = allow;
        if (mPopup != null) mPopup.setAllowTextInput(allow);
        if (mAdapter != null) mAdapter.setAllowTextInput(allow);
    }

    @Override
    public void setAllowCancelCheck(boolean allow) {
        if (mPopup != null) mPopup.setAllowCancelSelect(allow);
        if (mAdapter != null) mAdapter.setAllowCancelSelect(allow);
    }

    /** Codes of the items that get a text input; turned into their labels. */
    @Override
    public void setTextInputCodes(String[] codes) {
        if (codes == null) return;
        String[] labels = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            IDictItem item = findItem(codes[i]);
            labels[i] = item == null ? codes[i] : item.getLabel();
        }
        setTextInputLabels(labels);
    }

    @Override
    public void setTextInputLabels(String[] labels) {
        mTextInputLabels = labels;
        if (mPopup != null) mPopup.setTextInputLabels(labels);
        if (mAdapter != null) mAdapter.setTextInputLabels(labels);
    }

    @Override
    public void setTextInputHints(String[] hints) {
        mTextInputHints = hints;
        if (mPopup != null) mPopup.setTextInputHints(hints);
        if (mAdapter != null) mAdapter.setTextInputHints(hints);
    }

    /** listener gets (label, IDictItem, index, checked) for every tap that changes the selection. */
    @Override
    public void setOnItemSelectedListener(final ICheckView.OnItemSelectedListener listener) {
        onItemSelectedListener = new AGCheckListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String item, int position, boolean isChecked) {
                if (listener != null) listener.onItemSelected(item, findItem(item), position, isChecked);
            }
        };
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** The dictionary item whose code or label is key (children included). */
    protected IDictItem findItem(String key) {
        if (mDictItems == null || key == null) return null;
        for (IDictItem item : mDictItems) {
            if (key.equals(item.getValue()) || key.equals(item.getLabel())) return item;
            if (item.getChildren() != null) {
                for (IDictItem child : item.getChildren()) {
                    if (key.equals(child.getValue()) || key.equals(child.getLabel())) return child;
                }
            }
        }
        return null;
    }

    private String keyOf(String label) {
        if (!mIsReturnCode) return label;
        IDictItem item = findItem(label);
        return item == null ? label : item.getValue();
    }

    // ---- ICombineView ----

    @Override
    public String getValue() {
        Map<String, CharSequence> texts = getInputTexts();
        if (mShowDictChildren) {
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, List<String>> entry : getSelectedItemsMap().entrySet()) {
                    JSONArray array = new JSONArray();
                    for (String child : entry.getValue()) array.put(keyOf(child));
                    json.put(keyOf(entry.getKey()), array);
                }
            } catch (JSONException e) {
                return "";
            }
            return json.length() == 0 ? "" : json.toString();
        }
        StringBuilder sb = new StringBuilder();
        for (String label : holderSelected()) {
            if (sb.length() > 0) sb.append(",");
            sb.append(keyOf(label));
            CharSequence text = texts.get(label);
            if (text != null && text.length() > 0) sb.append(":").append(text);
        }
        return sb.toString();
    }

    /** Accepts codes or labels, "code:text" entries, or the JSON form of getValue. */
    @Override
    public void setValue(String value) {
        if (mDictItems == null && value != null && !value.isEmpty()) {
            mPendingValue = value;
            return;
        }
        List<String> labels = new ArrayList<>();
        Map<String, CharSequence> texts = new HashMap<>();
        if (value != null && value.trim().startsWith("{")) {
            try {
                JSONObject json = new JSONObject(value);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    JSONArray array = json.optJSONArray(keys.next());
                    for (int i = 0; array != null && i < array.length(); i++) addLabel(array.optString(i), labels, texts);
                }
            } catch (JSONException ignored) {
            }
        } else if (value != null && !value.isEmpty()) {
            for (String part : value.split(",")) addLabel(part, labels, texts);
        }
        holderSetSelected(labels, texts);
        refreshContent();
        // A value set by code is reported as a picked item is (checked true): forms show the fields
        // that hang on it (e.g. a reopened record's 土地性质 its 细分类型).
        if (onItemSelectedListener != null && !labels.isEmpty() && mDictItems != null) {
            onItemSelectedListener.onItemClick(labels.get(0), mDictItems.indexOf(findItem(labels.get(0))), true);
        }
    }

    private void addLabel(String part, List<String> labels, Map<String, CharSequence> texts) {
        if (part == null || part.isEmpty()) return;
        String key = part;
        String text = null;
        int colon = part.indexOf(':');
        if (colon > 0 && findItem(part) == null) {
            key = part.substring(0, colon);
            text = part.substring(colon + 1);
        }
        IDictItem item = findItem(key);
        String label = item == null ? key : item.getLabel();
        if (!labels.contains(label)) labels.add(label);
        if (text != null) texts.put(label, text);
    }

    /** Shows the selection (labels, "label:text") in the content text, or the hint when empty. */
    public void refreshContent() {
        if (tv_content == null && tv_content_readonly == null) return;
        Map<String, CharSequence> texts = getInputTexts();
        StringBuilder sb = new StringBuilder();
        for (String label : holderSelected()) {
            if (sb.length() > 0) sb.append(",");
            sb.append(label);
            CharSequence text = texts.get(label);
            if (text != null && text.length() > 0) sb.append(":").append(text);
        }
        if (tv_content != null) {
            tv_content.setText(sb.toString());
            if (sb.length() == 0) tv_content.setHint(mHint);
        }
        if (tv_content_readonly != null) tv_content_readonly.setText(sb.toString());
    }

    @Override
    public String getValidateName() {
        return mName == null ? "" : mName;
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
        mEditable = enable;
        if (mPopup != null) mPopup.setSelectable(enable);
        if (mAdapter != null) mAdapter.setSelectable(enable);
        if (et_extra != null) et_extra.setEnabled(enable);
        if (iv_arrow != null) iv_arrow.setVisibility(enable ? VISIBLE : INVISIBLE);
        refreshContent();
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
        setEnable(!readOnly);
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
        if (tv_content != null) tv_content.setHint(hint);
    }

    @Override
    public void showHint(boolean show) {
        setHint(show ? mHint : "");
    }

    @Override
    public void setHintTextColor(int colorRes) {
        if (tv_content != null) tv_content.setHintTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void setHintTextSize(int sp) {
        if (tv_content != null) tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setTextViewName(String name) {
        mName = name;
        if (tv_name != null) tv_name.setText(name);
        if (mPopup != null) mPopup.setTitle(name);
    }

    @Override
    public void setTitle(String title) {
        setTextViewName(title);
    }

    @Override
    public void setTitleTextSize(int sp) {
        if (tv_name != null) tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    @Override
    public void setTitleTextColor(int colorRes) {
        if (tv_name != null) tv_name.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void showRequireTag(boolean show) {
        mIsRequire = show;
        if (tv_requiredTag != null) tv_requiredTag.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /** At most maxLimit items may be picked (1: single choice). */
    @Override
    public void setMaxLimit(int maxLimit) {
        mMaxLimit = maxLimit;
        if (mPopup != null) mPopup.setAllowSelectCount(maxLimit);
        if (mAdapter != null) mAdapter.setAllowSelectCount(maxLimit);
    }

    @Override
    public void setColumnCount(int columnCount) {
        if (mGridLayoutManager != null && columnCount > 0) mGridLayoutManager.setSpanCount(columnCount);
    }

    public void setShowDividerTop(boolean show) {
        mShowDividerTop = show;
        View divider = findViewById(R.id.view_divider_top);
        if (divider != null) divider.setVisibility(show ? VISIBLE : GONE);
    }
}
