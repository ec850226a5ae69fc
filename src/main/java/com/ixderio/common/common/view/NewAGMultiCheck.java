/*
 * Form multi-select widget built on AGMultiCheck that adds mark and help popups, a reuse switch, a
 * red tag label and an optional selected-state plugin. initView picks one of three layouts: filter
 * mode, single line, or multi line. The single-line layout shows a summary text and opens an
 * AGCheckPopup when clicked. The multi-line layout shows a grid RecyclerView of check items. In
 * single-line mode, popup item clicks go to onItemSelectedListener, and dismissing the popup
 * refreshes the summary before calling the listener set through setOnDismissListener, which
 * initView points at validation. getLabel turns the current selection into text, and the plugin,
 * once enabled, is kept in step with whether a value is present after each setValue or item
 * selection.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.ui.GridSpacingItemDecoration;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGCheckListAdapter;
import com.ixderio.agmobile.common.view.combineview.AGCheckPopup;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheck;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheckAdapter;
import com.ixderio.agmobile.common.view.combineview.ICheckView;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.util.CommonSwitchListener;
import com.ixderio.common.common.view.plugin.EnableFormPlugin;
import com.ixderio.common.common.view.plugin.FormWidgetSelectedPlugin;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 复选框 包含一个 Checklist
 *
 */
public class NewAGMultiCheck extends AGMultiCheck {

    protected View rl_mark;
    protected RelativeLayout rl_help;
    protected View view_paddingLeft;
    protected Context mContext;
    protected TextView tv_redtag;
    public ImageView iv_sample_info;
    public View rl_sample_info;

    /**
     * helpInfoPopUp and markInfoPopUp are created lazily on the first click, or replaced by
     * showHelpInfo and showMarkInfo with a message. The click handlers reuse whichever instance
     * exists at that moment.
     */
    protected HelpInfoPopUp helpInfoPopUp;
    protected HelpInfoPopUp markInfoPopUp;
    protected FormWidgetSelectedPlugin mFormWidgetSelectedPlugin;


    /**
     * This constructor looks up rl_mark, rl_help and view_paddingLeft and wires their clicks.
     * The one-argument constructor goes through it.
     */
    public NewAGMultiCheck(Context context, boolean filterMode) {
        super(context,filterMode);
        mContext = context;
        // rl_mark is dereferenced right away, so the inflated layout must contain R.id.rl_mark or
        // construction throws a NullPointerException; the same holds for rl_help below.
        rl_mark = findViewById(R.id.rl_mark);

        // 添加显示标记
        rl_mark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If showMarkInfo was never called, the popup is built here with no message and
                // false as its second argument, the argument showMarkInfo fills from
                // dismissWhenAction.
                if(markInfoPopUp == null){
                    markInfoPopUp = new HelpInfoPopUp(mContext,false);
                }
                markInfoPopUp.show(view);
            }
        });


        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        view_paddingLeft = findViewById(R.id.view_paddingLeft);
        rl_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(helpInfoPopUp == null){
                    helpInfoPopUp = new HelpInfoPopUp(mContext,true);
                }
                helpInfoPopUp.show(v);
            }
        });

    }

    /**
     * Builds the widget with filterMode set to true.
     */
    public NewAGMultiCheck(Context context) {
        this(context, true);
    }

    /**
     * Opens the help popup from code, anchored on rl_help, creating it empty with the same flag a
     * click would use if showHelpInfo has not set one.
     */
    public void showHelpPopUp(){
        if(helpInfoPopUp == null){
            helpInfoPopUp = new HelpInfoPopUp(mContext,true);
        }
        helpInfoPopUp.show(rl_help);
    }

    /**
     * Does nothing when the chosen layout has no sw_resue view, leaving mSwitchButton null.
     */
    public void showSwitch(boolean isShow){
        if(mSwitchButton!=null){
            mSwitchButton.setVisibility(isShow?VISIBLE:GONE);
        }
    }

    /**
     * Reports false, rather than failing, when there is no switch.
     */
    public boolean isShowSwitch(){
        if(mSwitchButton!=null) {
            return mSwitchButton.getVisibility() == VISIBLE;
        }
        else return  false;
    }
    @Override
    protected void initView(final Context context, AttributeSet attrs, int filterViewLayout, int singleViewLayout, int multiViewLayout) {
        mHint = getContext().getString(R.string.multicheck_select_hint);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AGMultiCheck);
            mName = a.getString(R.styleable.AGMultiCheck_checkboxTextViewName);
            a.recycle();
        }

        int resId;
        if (mIsFilterMode) {
            resId = filterViewLayout;
        } else {
            if (mIsSingleLine) {
                resId = singleViewLayout;
            } else {
                resId = multiViewLayout;
            }
        }

        // Inflates through SkinManager with this widget as the parent, so the lookups below search
        // this widget's own tree.
        View rootView = SkinManager.getInstance().inflate(context, resId, this);


        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        ll_bg = rootView.findViewById(R.id.ll_bg);
        view_title = (ViewGroup) rootView.findViewById(R.id.ll_title);
        tv_requiredTag = rootView.findViewById(R.id.tv_requiredTag);
        tv_error = (TextView) rootView.findViewById(R.id.tv_error);


        et_extra = (EditText) rootView.findViewById(R.id.et_extra);


        iv_sample_info = (ImageView) findViewById(R.id.iv_sample_info);
        rl_sample_info = findViewById(R.id.rl_sample_info);
        tv_name.setText(mName);
        // mSwitchButton can be null if the layout lacks sw_resue. The single-line branch below and
        // the setReuse and isReuseChecked methods call it without a check, so those layouts need
        // the switch.
        mSwitchButton =(SwitchButton)rootView.findViewById(R.id.sw_resue);
        showRequireTag(mIsRequire);
        if (mIsSingleLine) {
            tv_content_readonly = (TextView) findViewById(R.id.tv_content_readonly);

            iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
            tv_redtag = (TextView)rootView.findViewById(R.id.tv_redtag);
            setOnDismissListener(() -> {
                // 在 Popup 消失之后，校验一下数据，使错误信息更新
                if (mIHelpValidate != null) {
                    mIHelpValidate.validate();
                }
            });
            // Forwards each checked change to every listener in mListener. The field is read at
            // call time, so a list installed later through setSwitchCliclListener is the one
            // notified.
            mSwitchButton.setOnCheckedChangeListener((v, isChecked)->{
                for(CommonSwitchListener listener:mListener){
                    listener.onCheck(isChecked);
                }
            });

            tv_content = (TextView) rootView.findViewById(R.id.tv_content);
            // A new popup is built with the name read from XML; its item and dismiss callbacks are
            // the only link between the popup's choices and this widget.
            mPopup = new AGCheckPopup(getContext(), mName);

            mPopup.setOnItemClickListener(new AGCheckListAdapter.OnItemClickListener() {
                @Override
                public boolean onBeforeItemClick(String item, int position) {
                    return super.onBeforeItemClick(item, position);
                }

                @Override
                public void onItemClick(String item, int position, boolean isChecked) {
                    // Closes the popup right after a check only in single-selection use. With
                    // mMaxLimit 1 and mDismissWhenSingleSelection true, checking an item dismisses
                    // it; unchecking, or a limit of 2, keeps it open.
                    if (isChecked && mDismissWhenSingleSelection && mMaxLimit == 1) {
                        mPopup.dismiss();
                    }
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemClick(item, position, isChecked);
                    }


                }
            });

            // The summary text is refreshed before the outer dismiss listener runs, so anything it
            // triggers sees the updated content.
            mPopup.setOnDismissListener(() -> {
                refreshContent();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            });
            // Text-input settings are copied into the popup once, here; labels and hints are
            // passed only when non-null.
            mPopup.setAllowTextInput(mAllowTextInput);
            if(mTextInputLabels!=null)
            mPopup.setTextInputLabels(mTextInputLabels);
            if(mTextInputHints!=null)
            mPopup.setTextInputHints(mTextInputHints);

            // Only the single-line layout makes the whole widget clickable, routing taps to
            // onClick.
            setOnClickListener(this);
        } else {

            // The multi-line layout shows every item inline in a grid of defaultSpanCount columns
            // with spacing. Nested scrolling is off, so the grid moves with its scrolling parent.
            rv_content = (RecyclerView) rootView.findViewById(R.id.rv_content);
            mAdapter = new AGMultiCheckAdapter(getContext());
            mGridLayoutManager = new GridLayoutManager(getContext(), defaultSpanCount);
            rv_content.addItemDecoration(new GridSpacingItemDecoration(getContext(), defaultSpanCount, defaultDividerWidthDp));
            rv_content.setLayoutManager(mGridLayoutManager);
            rv_content.setNestedScrollingEnabled(false);
            rv_content.setAdapter(mAdapter);
        }

        setShowDividerTop(mShowDividerTop);

    }

    public AGCheckPopup getPopuWindow() {
        return mPopup;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing outside single-line mode.
        if (mIsSingleLine) {

            // The popup opens for any clicked view except ll_helpInfo, and this happens before the
            // read-only check, so in read-only mode only the keyboard hiding below is skipped.
            if (v.getId() != R.id.ll_helpInfo) {
                mPopup.show(v);
            }

            if (isReadOnly) {
                return;
            }
            // Hides the soft keyboard for this window. A null input service returns early, and any
            // exception is printed and ignored.
            try {
                //隐藏虚拟键盘
                if (getContext().getSystemService(Context.INPUT_METHOD_SERVICE) == null)
                    return;
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 显示标记信息
    public void showMarkInfo(boolean showMark,String markMessage,boolean dismissWhenAction){
        // Replaces the mark popup with a new one holding markMessage even when showMark is false,
        // so later clicks and shows use this message.
        rl_mark.setVisibility(showMark?VISIBLE:GONE);
        markInfoPopUp = new HelpInfoPopUp(mContext,dismissWhenAction);
        markInfoPopUp.setHelpInfoMessage(markMessage);
    }

    // 显示帮助信息
    public void showHelpInfo(boolean showHelp,String helpMessage,boolean dismissWhenAction){
        // The help icon and the left padding view alternate: showing help hides view_paddingLeft,
        // and hiding help shows it.
        rl_help.setVisibility(showHelp?VISIBLE:GONE);
        view_paddingLeft.setVisibility(showHelp?GONE:VISIBLE);
        helpInfoPopUp = new HelpInfoPopUp(mContext,dismissWhenAction);
        helpInfoPopUp.setHelpInfoMessage(helpMessage);

    }

    @Override
    protected int getLineViewLayout() {
        return R.layout.view_new_multicheckbox_line;
    }

    /**
     * tv_redtag is looked up only in single-line mode, so this and setRedtagVisible need that
     * layout. Empty or null text clears and hides the tag.
     */
    public void setRedtagText(String tagText){
        if(StringUtil.isEmpty(tagText)){
            tv_redtag.setText("");
            setRedtagVisible(false);
        }
        else {
            tv_redtag.setText(tagText);
            setRedtagVisible(true);
        }
    }
    public void setRedtagVisible(boolean visible){
        tv_redtag.setVisibility(visible?VISIBLE:GONE);
    }

    /**
     * With mShowDictChildren set, returns the selected-items map as JSON and ignores extra text.
     * Otherwise each selected item becomes "item," or "item:extra," and the last comma is cut. For
     * example, A and B selected with extra text "x" for B give "A,B:x". An empty selection gives
     * "".
     */
    public String getLabel() {

        Map<String, CharSequence> extraMap = getInputTexts();

        List<String> sltList = getSelectedItemList();

        Map<String, List<String>> sltMap = getSelectedItemsMap();

        if(mShowDictChildren){
            return new Gson().toJson(sltMap);
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String key : sltList) {
            appendEntry(extraMap, stringBuilder, key, key);
        }
        String result = stringBuilder.toString();
        if(result.endsWith(",")){
            result  = result.substring(0,result.length()-1);
        }
        return result;
    }

    /**
     * label is what gets written and value is what gets looked up. getLabel passes the same string
     * for both.
     */
    private void appendEntry(Map<String, CharSequence> extraMap, StringBuilder stringBuilder, String label, String value) {
        String extraText_ch = "";
        // A null extraMap counts as no extra text for any item.
        if (extraMap != null && extraMap.containsKey(value)) {
            CharSequence charSequence = extraMap.get(value);
            extraText_ch = charSequence.toString();
        }
        // Items with no extra text, or with empty extra text, are written as the bare label.
        if (!extraText_ch.isEmpty()) {
            stringBuilder.append(label).append(":").append(extraText_ch).append(",");
        } else {
            stringBuilder.append(label).append(",");
        }
    }
    public List<IDictItem> getDicData() {
        return mDictItems;
    }

    @Override
    public void showHint(boolean isShow) {
        // false shows the nothing-selected text; true restores mHint, with a null or empty hint
        // shown as an empty string.
        if(!isShow){
            setHint(getContext().getString(R.string.multicheck_select_nothing));

        }else{
            setHint(StringUtil.isEmpty(mHint)?"":mHint);
        }
    }

    /**
     * Shared by the switch callback and setReuseCheck; setSwitchCliclListener swaps the list both
     * of them read.
     */
    protected List<CommonSwitchListener> mListener = new ArrayList<>();

    public List<CommonSwitchListener> getSwitchCliclListener() {
        return mListener;
    }

    public void setSwitchCliclListener(List<CommonSwitchListener> listener) {
        mListener = listener;
    }

    public void addSwitchCliclListener(CommonSwitchListener listener){
        mListener.add(listener);
    }
    protected SwitchButton mSwitchButton;
    public void setReuseCheck(boolean isReuse){
        // The single-line layout's switch callback already notifies the listeners of a change;
        // otherwise they are notified here, so each listener is notified once.
        boolean notified = mIsSingleLine && mSwitchButton.isChecked() != isReuse;
        mSwitchButton.setChecked(isReuse);
        if (!notified) {
            for(CommonSwitchListener listener:mListener){
                listener.onCheck(isReuse);
            }
        }
    }

    public void setReuseEnable(boolean isReuse){
        mSwitchButton.setEnabled(isReuse);
    }

    public boolean isReuseChecked(){
       return mSwitchButton.isChecked();
    }

    public TextView getTitleTv(){
      return tv_name;
    }



    public void setDismissWhenSingleSelection(boolean dismiss) {
        this.mDismissWhenSingleSelection = dismiss;
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.ENABLE)
    public void enableSelectedPlugin(){
         // Wraps rl_content in the selected-state plugin. Until this runs, isFormItemCheckd
         // reports true and setFormItemCheckd does nothing.
         mFormWidgetSelectedPlugin = new FormWidgetSelectedPlugin(getContext(),findViewById(R.id.rl_content));
    }

    /**
     * Set to false by setValue and back to true at the end of each item-selected callback, marking
     * whether the latest change came through setValue.
     */
    boolean isValueChanging = true;

    @Override
    public void setValue(String value) {
        // Cleared before super.setValue, so a selection callback fired during it would see false.
        isValueChanging = false;
        super.setValue(value);
        // After the update, the plugin is clickable only if getValue is non-empty.
        if(mFormWidgetSelectedPlugin!=null){
            mFormWidgetSelectedPlugin.setClickEnable(StringUtil.isNotEmpty(getValue()));
        }
    }

    @Override
    public void setOnItemSelectedListener(ICheckView.OnItemSelectedListener listener) {
        // Wraps the caller's listener: it runs first, then the plugin's clickability is refreshed
        // from the current value, then isValueChanging returns to true.
        super.setOnItemSelectedListener((label, value,index,onOff) -> {
            listener.onItemSelected(label,value,index,onOff);

            if(mFormWidgetSelectedPlugin!=null&&isValueChanging){
            }

            if(mFormWidgetSelectedPlugin!=null){
                mFormWidgetSelectedPlugin.setClickEnable(StringUtil.isNotEmpty(getValue()));
            }
            isValueChanging = true;

        });
    }
    @EnableFormPlugin(EnableFormPlugin.FormPluginType.CHECKED)
    public boolean isFormItemCheckd(){
        // Without the plugin, every item counts as checked.
        if(mFormWidgetSelectedPlugin == null) return true;
        return mFormWidgetSelectedPlugin.isFormItemChecked();
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.SET)
    public void setFormItemCheckd(boolean ischeck){
        if(mFormWidgetSelectedPlugin == null) return;
        mFormWidgetSelectedPlugin.setFormItemChecked(ischeck);
    }
}
