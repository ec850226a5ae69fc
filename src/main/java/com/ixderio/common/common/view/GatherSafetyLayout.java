/*
 * Shows a titled block of room tags built from a list of HouseRoomNumIDBean, with an add button
 * that reports clicks to an IBtnClick listener. Each constructor inflates the layout through
 * SkinManager and looks up the child views. setValue and setEnable both rebuild the tag adapter,
 * so the empty-state text follows the current enabled flag. Alongside the tags, the view keeps a
 * keyed data source (itemsMap), the current selection (currentSelectedKeys) and a multi-spinner
 * adapter and popup built from styled attributes. Every change to the selection or hint recomputes
 * pickValue as a comma-joined string of the selected keys.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.multispinner.MultiSpinnerAdapter;
import com.ixderio.agmobile.common.view.multispinner.MultiSpinnerPopWindow;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.model.HouseRoomNumIDBean;
import com.ixderio.common.common.view.selecttag.SelectTagAdapter;
import com.ixderio.common.common.view.selecttag.SelectTagChildBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GatherSafetyLayout extends LinearLayout implements ICombineView<List<HouseRoomNumIDBean>>, MultiSpinnerAdapter.IOnItemSelectListener {
    private TextView tv_top,tv_content;
    private RelativeLayout ll_top;
    private ImageView iv_add;
    /**
     * Rooms shown as tags; may be null until getValue or setValue sets it.
     */
    private List<HouseRoomNumIDBean> values;
    private Context context;
    private boolean editable = true;
    // 数据源
    private Map<String, Object> itemsMap=new LinkedHashMap<String, Object>();
    // 当前选中
    private List<String> currentSelectedKeys = new ArrayList<>();
    private MultiSpinnerPopWindow mSpinerPopWindow;
    private MultiSpinnerAdapter mAdapter;
    private String mHint;
    private boolean mShowHint=true;
    /**
     * Derived text: the selected keys joined by commas, or the hint or an empty string when
     * nothing is selected; rewritten only by refreshValueText.
     */
    private String pickValue;
    private IBtnClick mTopClick;
    private String mBusinessId;
    private int mType;
    /**
     * Decides whether tv_content is shown when there are no rooms; updated by setEnable.
     */
    protected boolean isEnable = true;
    protected TagFlowLayout tag_flow_layout;
    private LinearLayout ll_all;

    public GatherSafetyLayout(Context context) {
        this(context, null);
    }

    public GatherSafetyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public GatherSafetyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // initDefaultValue runs first so the context field is set before any later use; subclasses
        // can override getViewLayout to inflate a different layout.
        super(context, attrs, defStyleAttr);
        initDefaultValue(context);
        initView(context, getViewLayout(), attrs);
    }

    protected void initDefaultValue(Context context) {
        this.context = context;
    }


    protected void initView(Context context, int layout, AttributeSet attrs) {
        View rootView = SkinManager.getInstance().inflate(context, layout, this);
        tv_top = (TextView) rootView.findViewById(R.id.tv_top);
        ll_top = (RelativeLayout) rootView.findViewById(R.id.ll_top);
        iv_add=(ImageView)rootView.findViewById(R.id.iv_add);
        tv_content = (TextView) rootView.findViewById(R.id.tv_content);
        tag_flow_layout = (TagFlowLayout) rootView.findViewById(R.id.tag_flow_layout);
        ll_all = (LinearLayout) rootView.findViewById(R.id.ll_all);
        // The listener passes this layout, so one IBtnClick can serve several layouts and tell
        // them apart, for example by getBusinessId or getType.
        iv_add.setOnClickListener(v -> {
            if (mTopClick!=null){
                mTopClick.onAddClick(this);
            }
        });
        // When attrs is null or an attribute is absent, each read below falls back to its default
        // resource or size.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AMMultiSpinner);
        ta.getResourceId(R.styleable.AMMultiSpinner_multiSpinnerLayout, R.layout.multispinner_layout);
        int itemR = ta.getResourceId(R.styleable.AMMultiSpinner_multiItemLayout, R.layout.multispinner_item_layout);
        int windowR = ta.getResourceId(R.styleable.AMMultiSpinner_multiWindowLayout, R.layout.multispinner_window_layout);
        // The default item text size is 16sp converted to pixels with system display metrics.
        int itemTextSize = ta.getDimensionPixelSize(R.styleable.AMMultiSpinner_multiItemTextSize, spToPx(16));

        // 初始化adapter
        mAdapter = new MultiSpinnerAdapter(context, itemR);
        mAdapter.setItemTextSize(itemTextSize);
        // Field initialisers run before this constructor body, so itemsMap already exists here; it
        // is empty, so the adapter starts with no keys.
        mAdapter.refreshData(keyList());
        mSpinerPopWindow = new MultiSpinnerPopWindow(context, windowR);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
        // The adapter starts in single-select mode; setAllowSelectCount can raise the limit.
        mAdapter.setAllowSelectCount(1);
        // The TypedArray is recycled only after every attribute above has been read.
        ta.recycle();
    }

    protected int getViewLayout() {
        return R.layout.view_gather_safety;
    }

    @Override
    public void setTextViewName(String name) {

    }

    @Override
    public void setTitle(String title) {
        tv_top.setText(title);
    }

    @Override
    public List<HouseRoomNumIDBean> getValue() {
        if (values == null) {
            values = new ArrayList<>();
        }
        return values;
    }

    @Override
    public void setValue(List<HouseRoomNumIDBean> values) {
        this.values = values;
        setAdapter(context);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Builds a new tag adapter on each call, one tag per room from its room number and room id. A
     * null or empty list gives no tags and shows tv_content only while enabled; with two rooms,
     * tv_content is hidden and two tags appear.
     */
    private void setAdapter(Context context) {
        ArrayList<SelectTagChildBean> selectTagChildBeans = new ArrayList<>();
        if (values != null && !values.isEmpty()) {
            tv_content.setVisibility(GONE);
            for (HouseRoomNumIDBean child : values) {
                selectTagChildBeans.add(new SelectTagChildBean(child.getRoomNum(), child.getRoomId()));
            }
        } else {
            if (isEnable){
                tv_content.setVisibility(VISIBLE);
            } else {
                tv_content.setVisibility(GONE);
            }
        }
        SelectTagAdapter tagAdapter = new SelectTagAdapter(selectTagChildBeans, context, null);
        tag_flow_layout.setAdapter(tagAdapter);
    }


    public void setBusinessId(String businessId) {
        mBusinessId = businessId;
    }

    public String getBusinessId() {
        return mBusinessId;
    }

    public void setTopClick(IBtnClick topClick) {
        mTopClick = topClick;
    }

    @Override
    public void setEnable(boolean enable) {
        if (enable) {
            iv_add.setVisibility(VISIBLE);
        } else {
            iv_add.setVisibility(GONE);
        }
        this.isEnable = enable;
        setAdapter(context);
    }

    /**
     * sp转换成px
     */
    public static int spToPx(int spValue){
        // Uses Resources.getSystem() metrics, not this view's context; the int cast truncates, so
        // 16sp at scale 1.5 gives 24 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, Resources.getSystem ().getDisplayMetrics ());
    }

    /**
     * 使用对象数据源，可查由于传参
     * @param obj
     */
    public void setItemsMap(Map<String, Object> obj){
        // Stores the given map itself, then clears the selection in both the adapter and
        // currentSelectedKeys before reloading keys and recomputing pickValue.
        itemsMap=obj;
        mAdapter.clearSelection();
        currentSelectedKeys.clear();
        mAdapter.refreshData(keyList());
        mAdapter.notifyDataSetChanged();
        refreshValueText();
    }

    /**
     * 使用对象数据源，可查由于传参
     * 单条添加到数据源
     * @param key
     * @param obj
     */
    public void addItems(String key,Object obj){
        // Keeps the current selection; in a LinkedHashMap, a repeated key overwrites its value and
        // keeps its original position.
        itemsMap.put(key, obj);
        mAdapter.refreshData(keyList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 清空
     */
    public void removeAll(){
        // Replaces the map instead of clearing it, so a map passed earlier to setItemsMap is left
        // unchanged.
        itemsMap=new LinkedHashMap<>();
        mAdapter.clearSelection();
        currentSelectedKeys.clear();
        mAdapter.refreshData(keyList());
        mAdapter.notifyDataSetChanged();
        refreshValueText();
    }

    /**
     * 剔除某一项数据
     * @param key
     */
    public void remove(String key){
        // Refreshes the adapter's key list but leaves currentSelectedKeys and pickValue as they
        // are.
        itemsMap.remove(key);
        mAdapter.refreshData(keyList());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 更新显示的Text值
     */
    private void refreshValueText(){
        // Builds a string with a leading comma and then strips it: keys [a, b] give ",a,b", then
        // "a,b". A single empty key gives ",", which becomes "".
        String value="";
        if (currentSelectedKeys!=null&&!currentSelectedKeys.isEmpty()){
            for(String key:currentSelectedKeys){
                value+=","+key;
            }
            if (value.length()>1)
                value=value.substring(1);
            else if(TextUtils.equals(value, ","))
                value="";
        }else{
            // With no selection the hint is used while mShowHint is true, and it is null if
            // setHint was never called.
            if (mShowHint)
                value=mHint;
            else
                value="";
        }
        pickValue=value;
    }

    /**
     * 获取key值列表
     * @return
     */
    private ArrayList<String> keyList() {
        // Returns a fresh copy in the map's iteration order, so positions used by selectPosition
        // follow that order.
        Set<String> set = itemsMap.keySet();
        return new ArrayList<>(set);
    }

    /**
     * 查看数据源中是否包含键值
     * @param key
     * @return
     */
    public boolean containsKey(String key){
        return itemsMap.containsKey(key);
    }

    /**
     * 返回数据源的大小
     * @return
     */
    public int size(){
        return itemsMap.size();
    }

    @Override
    public void onItemClick(int pos, String key, List<String> selectedKeys, boolean isCleared) {
        // Clicks are ignored while the data source is empty; otherwise the adapter's selectedKeys
        // replace the current selection.
        if (itemsMap.size()<=0) return;

        currentSelectedKeys.clear();
        currentSelectedKeys.addAll(selectedKeys);
        refreshValueText();

        List list=new ArrayList();
        for(String selectKey:selectedKeys)
            list.add(itemsMap.get(selectKey));
    }

    public void setAllowCancelCheck(boolean isAllowCancel){
        mAdapter.setAllowCancelSelect(isAllowCancel);
    }

    public void selectPosition(int pos){
        // pos counts from zero; an index at or beyond the size changes nothing but still
        // recomputes pickValue, and a negative index passes the check and makes get throw.
        ArrayList<String> keysTemp = keyList();
        if (keysTemp.size()>pos){
            ArrayList<String> keys=new ArrayList<>();
            keys.add(keysTemp.get(pos));
            currentSelectedKeys.clear();
            currentSelectedKeys.addAll(keys);
            mAdapter.setSelectedItems(keys);
        }
        refreshValueText();
    }

    public void selectItems(List<String> items){
        // A null list is ignored. Other keys are not checked against itemsMap, so keys it lacks
        // are still stored as selected.
        if (items==null)
            return;
        currentSelectedKeys.clear();
        currentSelectedKeys.addAll(items);
        refreshValueText();

        List list=new ArrayList();
        for(String key:items)
            list.add(itemsMap.get(key));

        mAdapter.setSelectedItems(items);
    }

    public List<Object> getCurrentSelected(){
        // One lookup per selected key, in selection order; a key missing from itemsMap adds a null
        // entry.
        List<Object> list=new ArrayList<>();
        for(String key:currentSelectedKeys)
            list.add(itemsMap.get(key));
        return list;
    }

    public List<String> getCurrentSelectedKeys() {
        // Returns the internal list itself, so changes made by a caller alter the selection
        // without updating the adapter or pickValue.
        return currentSelectedKeys;
    }

    public void setAllowSelectCount(int count){
        mAdapter.setAllowSelectCount(count);
    }

    @Override
    public void setHint(String hint) {
        mHint=hint;
        refreshValueText();
    }

    @Override
    public void showHint(boolean isShow) {
        mShowHint=isShow;
        refreshValueText();
    }

    public void setEditable(boolean editable) {
        // Only shows or hides the add button; unlike setEnable, it does not rebuild the tags or
        // change the empty-state text.
        this.editable = editable;
        if (editable) {
            iv_add.setVisibility(VISIBLE);
        } else {
            iv_add.setVisibility(GONE);
        }
    }

    @Override
    public void showErrorText(boolean isShow) {

    }

    @Override
    public void setErrorText(String error) {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getValidateName() {
        return null;
    }

    @Override
    public String getValidateUnit() {
        return null;
    }

    @Override
    public void helpValidate(IHelpValidate helpValidate) {

    }

    @Override
    public void showRequireTag(boolean isShow) {

    }

    /**
     * Receives add-button clicks along with the layout that raised them.
     */
    public interface IBtnClick {
        void onAddClick(GatherSafetyLayout gatherSafetyLayout);
    }
}
