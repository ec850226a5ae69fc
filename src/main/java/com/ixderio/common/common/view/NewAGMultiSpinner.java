/*
 * A multi-select dropdown built from a layout whose value area is a TextView, whose options are
 * the keys of a String-to-Object map, and whose choices are picked in a popup window list.
 * Clicking the frame opens the popup. Selections from the adapter come back through onItemClick.
 * That callback copies the chosen keys into currentSelectedKeys, redraws the text as a
 * comma-joined key list, and forwards the mapped values to the listener. Code can also select by
 * position, by key list, by comma-separated labels or by comma-separated values; each path updates
 * both currentSelectedKeys and the adapter so the two agree.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.other.DeviceUtil;
import com.ixderio.agmobile.common.lib.ui.GuiUtils;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.R;
import com.ixderio.agmobile.common.view.floatingsearchview.util.Util;
import com.ixderio.agmobile.common.view.multispinner.AMMultiSpinner;
import com.ixderio.agmobile.common.view.multispinner.MultiSpinnerAdapter;
import com.ixderio.agmobile.common.view.multispinner.MultiSpinnerPopWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import skin.support.content.res.SkinCompatResources;

public class NewAGMultiSpinner extends LinearLayout implements View.OnClickListener, MultiSpinnerAdapter.IOnItemSelectListener {
    private String mHint;
    private Context context;
    private TextView tv_value;
    private MultiSpinnerAdapter mAdapter;
    private MultiSpinnerPopWindow mSpinerPopWindow;
    private Map<String, Object> itemsMap = new LinkedHashMap<>();
    private List<String> currentSelectedKeys = new ArrayList<>();
    private AMMultiSpinner.OnItemClickListener onItemClickListener;

    private View bt_dropdown;
    private boolean editable = true;
    private boolean mShowHint = true;


    /**
     * Only the attribute constructor inflates the layout and creates tv_value, the adapter, the
     * popup and bt_dropdown, so code using this constructor must not call methods that touch them.
     */
    public NewAGMultiSpinner(Context context) {
        super(context);
        this.context = context;
    }


    public NewAGMultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Layouts and item text size come from the AMMultiSpinner styleable with library defaults;
        // the item text size defaults to 16sp converted with spToPx. All attributes are read
        // before ta.recycle() below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AMMultiSpinner);
        int multiSpinnerLayout = ta.getResourceId(R.styleable.AMMultiSpinner_multiSpinnerLayout, R.layout.multispinner_layout);
        int multiItemLayout = ta.getResourceId(R.styleable.AMMultiSpinner_multiItemLayout, R.layout.multispinner_item_layout);
        int multiWindowLayout = ta.getResourceId(R.styleable.AMMultiSpinner_multiWindowLayout, R.layout.multispinner_window_layout);
        int multiItemTextSize = ta.getDimensionPixelSize(R.styleable.AMMultiSpinner_multiItemTextSize, spToPx(16));
        LayoutInflater.from(context).inflate(multiSpinnerLayout, this, true);

        // The inflated layout must contain fl_layout, tv_value and bt_dropdown; fl_layout is the
        // whole click target, so taps anywhere on it reach onClick.
        findViewById(R.id.fl_layout).setOnClickListener(this);
        tv_value = (TextView) findViewById(R.id.tv_value);
        mAdapter = new MultiSpinnerAdapter(context,multiItemLayout);
        mAdapter.setItemTextSize(multiItemTextSize);
        // itemsMap is still empty here, so the adapter starts with no rows until setItemsMap or
        // addItems is called.
        mAdapter.refreshData(keyList());
        bt_dropdown = findViewById(R.id.bt_dropdown);

        mSpinerPopWindow = new MultiSpinnerPopWindow(context,multiWindowLayout);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
        ta.recycle();

        // 下拉按钮着色为主题色
        if(bt_dropdown instanceof ImageView){
            Drawable drawable = ((ImageView) bt_dropdown).getDrawable();
            if(drawable!=null){
                Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(wrappedDrawable, SkinCompatResources.getColor(context, R.color.agmobile_primary));
                ((ImageView) bt_dropdown).setImageDrawable(wrappedDrawable);
            }else {
                Drawable background = bt_dropdown.getBackground();
                if(background!=null){
                    Drawable wrappedDrawable = DrawableCompat.wrap(background);
                    DrawableCompat.setTint(wrappedDrawable, SkinCompatResources.getColor(context, R.color.agmobile_primary));
                    bt_dropdown.setBackground(wrappedDrawable);
                }
            }
        }

    }

    /**
     * Uses the system display metrics rather than this view's context; for example, 16sp at a
     * scaled density of 2.0 gives 32px.
     */
    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The caller's map is stored as is, so later addItems and remove calls write into it. It must
     * not be null, since keyList reads its key set right away. The old selection is dropped
     * because its keys may not exist in the new map.
     */
    public void setItemsMap(Map<String, Object> itemsMap) {
        this.itemsMap = itemsMap;
        mAdapter.clearSelection();
        currentSelectedKeys.clear();
        mAdapter.refreshData(keyList());
        mAdapter.notifyDataSetChanged();

        refreshValueText();
    }

    /**
     * Unlike setItemsMap, this leaves the current selection and the shown text as they are.
     * Reusing a key replaces its value and keeps its original position.
     */
    public void addItems(String key, Object value) {
        itemsMap.put(key, value);

        mAdapter.refreshData(keyList());
        mAdapter.notifyDataSetChanged();
    }


    /**
     * currentSelectedKeys and the adapter selection are cleared, so the text falls back to the hint.
     */
    public void removeAll() {
        itemsMap = new LinkedHashMap<>();
        mAdapter.clearSelection();
        currentSelectedKeys.clear();
        mAdapter.refreshData(keyList());
        mAdapter.notifyDataSetChanged();

        refreshValueText();
    }

    /**
     * The key stays in currentSelectedKeys if it was selected, so the text and getCurrentSelected
     * may still show it; getCurrentSelected would then yield null for it.
     */
    public void remove(String key) {
        itemsMap.remove(key);
        mAdapter.refreshData(keyList());
        mAdapter.notifyDataSetChanged();
    }


    private void showSpinWindow() {
        // The popup matches the value text's width.
        mSpinerPopWindow.setWidth(tv_value.getWidth());
        // For example, 7 items give a fixed 320dp list that scrolls, while 6 or fewer wrap their
        // content.
        if (itemsMap.size() > 6) {
            mSpinerPopWindow.setHeight(Util.dpToPx(320));
        } else {
            mSpinerPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int[] location = new int[2];
        tv_value.getLocationOnScreen(location);
        if (location[1] > DeviceUtil.getWindowHeight(context) / 2 && itemsMap.size() > 1) {
            mSpinerPopWindow.showAsDropDown(tv_value);
        } else {
            mSpinerPopWindow.showAsDropDown(tv_value);
        }
    }

    private void refreshValueText() {
        // Keys are each prefixed with a comma and the first character is then cut. For example,
        // [A, B] builds ",A,B" and shows "A,B". A single empty key builds "," and is shown as an
        // empty string.
        String value = "";
        if (currentSelectedKeys == null || currentSelectedKeys.isEmpty()) {
            // With nothing selected, the hint is shown only while mShowHint is true.
            value = mShowHint ? mHint : "";
        } else {
            for (String key : currentSelectedKeys) {
                value = value + "," + key;
            }
            if (value.length() > 1) {
                value = value.substring(1);
            } else if (TextUtils.equals(value, ",")) {
                value = "";
            }
        }
        tv_value.setText(value);
    }


    /**
     * Returns a fresh list in the map's iteration order, which is insertion order for the
     * LinkedHashMap this class creates; the adapter rows and selectPosition indexes follow this
     * order.
     */
    private ArrayList<String> keyList() {
        Set<String> keySet = itemsMap.keySet();
        return new ArrayList<>(keySet);
    }

    public boolean containsKey(String key) {
        return itemsMap.containsKey(key);
    }

    public int size() {
        return itemsMap.size();
    }

    @Override
    public void onItemClick(int position, String key, List<String> selectedKeys, boolean isFromUserSelection) {
        // Adapter events are ignored while there are no items.
        if (itemsMap.size() <= 0) {
            return;
        }
        currentSelectedKeys.clear();
        currentSelectedKeys.addAll(selectedKeys);
        refreshValueText();
        // Values are looked up per selected key, so a key missing from itemsMap contributes null.
        List<Object> selectedValue = new ArrayList<>();
        for (String selectedKey : selectedKeys) {
            selectedValue.add(itemsMap.get(selectedKey));
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, selectedValue, key, isFromUserSelection);
        }
    }


    public void setAllowCancelCheck(boolean allowCancelCheck){
        mAdapter.setAllowCancelSelect(allowCancelCheck);
    }

    /**
     * For keys [A, B, C], position 1 selects only B. An out-of-range position leaves the selection
     * unchanged but still redraws the text. No listener is called.
     */
    public void selectPosition(int position){
        ArrayList<String> keyS = keyList();
        if(keyS.size()>position){
            ArrayList<String> strings = new ArrayList<>();
            strings.add(keyS.get(position));
            currentSelectedKeys.clear();
            currentSelectedKeys.addAll(strings);
            mAdapter.setSelectedItems(strings);
        }
        refreshValueText();
    }
    /**
     * Replaces the selection with the given keys. For example, ["A"] fires the listener with
     * position 0, the value of A, key "A" and the user-selection flag set to true, while two or
     * more keys, or none, fire nothing.
     */
    public void selectItems(List<String> strings) {
        if (strings == null) {
            return;
        }
        currentSelectedKeys.clear();
        currentSelectedKeys.addAll(strings);
        refreshValueText();
        List<Object> selectedValue = new ArrayList<>();
        for (String selectedKey : strings) {
            selectedValue.add(itemsMap.get(selectedKey));
        }
        if (!strings.isEmpty() && strings.size()==1) {
            if(onItemClickListener!=null){
                onItemClickListener.onItemClick(0, selectedValue, strings.get(0), true);
            }
        }
        mAdapter.setSelectedItems(strings);
    }

    public List<Object> getCurrentSelected(){
        List<Object> result = new ArrayList<>();
        for (String key : currentSelectedKeys) {
            result.add(itemsMap.get(key));
        }
        return result;
    }

    /**
     * Returns the live internal list; changing it alters the selection without redrawing the text
     * or updating the adapter.
     */
    public List<String> getCurrentSelectedKeys(){
        return currentSelectedKeys;
    }

    public void setAllowSelectCount(int allowSelectCount){
        mAdapter.setAllowSelectCount(allowSelectCount);
    }

    public void setHint(String hint) {
        mHint = hint;
        refreshValueText();
    }

    public void showHint(boolean show){
        mShowHint = show;
        refreshValueText();
    }



    @Override
    public void onClick(View v) {
        if (!editable) {
            return;
        }
        showSpinWindow();
    }

    public AMMultiSpinner.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AMMultiSpinner.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Read-only mode hides the dropdown button, swaps in the read-only background, and cuts the
     * text's left padding from 16dp to 4dp; onClick then ignores taps.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (editable) {
            bt_dropdown.setVisibility(View.VISIBLE);
            Drawable drawable = SkinCompatResources.getDrawable(getContext(), R.drawable.amspinner_sel_spinner);
            findViewById(R.id.ll_lowwarn).setBackground(drawable);
            int padding = (int) GuiUtils.dpToPx(getContext(), 16);
            tv_value.setPadding(padding, 0, 0, 0);
        } else {
            bt_dropdown.setVisibility(View.GONE);
            Drawable drawable = SkinCompatResources.getDrawable(getContext(), R.drawable.amspinner_sel_spinner_read);
            findViewById(R.id.ll_lowwarn).setBackground(drawable);
            int padding = (int) GuiUtils.dpToPx(getContext(), 4);
            tv_value.setPadding(padding, 0, 0, 0);
        }
    }

    /**
     * Each comma-separated piece is treated as a key. For example, "A,B" selects [A, B]. An empty
     * string yields one empty key, which shows as blank.
     */
    public void setLabel(String str) {
        if (str == null) {
            return;
        }
        String[] strings = str.split(",");
        ArrayList<String> list = new ArrayList<>();
        for (String string : strings) {
            list.add(string);
        }
        selectItems(list);
    }

    /**
     * Each piece is matched against String.valueOf of every map value with
     * StringUtil.isTwoStringEqual, and the first matching entry's key is used. Pieces with no
     * match are skipped. For example, {Red=1, Blue=2} with "2,1" selects [Blue, Red].
     */
    public void setValue(String str) {
        if (str == null) {
            return;
        }
        String[] strings = str.split(",");
        List<String> value = new ArrayList<>();
        if (itemsMap != null) {
            for (String s : strings) {
                Set<Map.Entry<String, Object>> entries = itemsMap.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    if (StringUtil.isTwoStringEqual(String.valueOf(entry.getValue()), s)) {
                        value.add(entry.getKey());
                        break;
                    }
                }
            }
        } else {
            // Arrays.asList gives a fixed-size list; selectItems only reads it.
            value = Arrays.asList(strings);
        }
        selectItems(value);
    }

    /**
     * Joins the selected keys with commas like the shown text, but returns an empty string rather
     * than the hint when nothing is selected.
     */
    public String getLable() {
        if (itemsMap == null || currentSelectedKeys == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < currentSelectedKeys.size(); i++) {
            String key = currentSelectedKeys.get(i);
            if (i != 0) {
                sb.append(",");
            }
            sb.append(key);
        }
        return sb.toString();
    }

    /**
     * Callback shape carrying the row position, the selected values, the clicked item and whether
     * the change came from the user.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, List<Object> items, Object item, boolean isFromUserSelection);
    }
}
