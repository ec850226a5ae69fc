/*
 * Multi-select form widget on top of AGMultiCheck. initView picks one of three layouts: filter,
 * single-line with an AGCheckPopup, or a multi-line grid shown inline. The constructor then wires
 * the help and mark popups around that layout. In single-line mode a click opens the popup, and
 * closing it refreshes the shown text, runs the validator and calls the outside dismiss listener.
 * A reuse switch reports its state to a shared list of CommonSwitchListener. An optional
 * FormWidgetSelectedPlugin holds a per-item checked flag. getLabel turns the selection into a
 * string.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class NewAGFilterMultiCheck extends AGMultiCheck {

    protected SwitchButton mSwitchButton;
    protected List<CommonSwitchListener> mListener = new ArrayList<>();
    public ImageView iv_sample_info;
    public View rl_sample_info;
    protected TextView tv_redtag;
    protected HelpInfoPopUp helpInfoPopUp;
    protected HelpInfoPopUp markInfoPopUp;
    protected View rl_mark;
    protected RelativeLayout rl_help;
    protected View view_paddingLeft;
    protected FormWidgetSelectedPlugin mFormWidgetSelectedPlugin;


    /**
     * Cleared by setValue and set back to true at the end of the next item-selected callback, so
     * that callback can tell a programmatic value change from a user pick.
     */
    boolean isValueChanging = true;
    /**
     * 上下文
     */
    protected Context mContext;

    public NewAGFilterMultiCheck(Context context) {
        this(context, false, true);
    }

    /**
     * 实例化多选框
     *
     * @param isFilterMode 是否使用过滤模式
     * @param isSingleLine 是否使用单行布局
     */
    public NewAGFilterMultiCheck(Context context, boolean isFilterMode, boolean isSingleLine) {
        super(context, isFilterMode, isSingleLine);
        mContext = context;

        // These lookups run after super(...) returns, so the inflated layout must already contain
        // rl_mark, rl_help and view_paddingLeft.
        rl_mark = findViewById(R.id.rl_mark);
        rl_mark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily with isRed false; showMarkInfo replaces this instance with one
                // that carries a message and colour.
                if (markInfoPopUp == null) {
                    markInfoPopUp = new HelpInfoPopUp(mContext, false);
                }
                markInfoPopUp.show(v);
            }
        });
        rl_help = findViewById(R.id.rl_help);
        view_paddingLeft = findViewById(R.id.view_paddingLeft);
        rl_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpInfoPopUp == null) {
                    helpInfoPopUp = new HelpInfoPopUp(mContext, true);
                }
                helpInfoPopUp.show(v);
            }
        });



    }

    @Override
    public void setTextViewName(String tv_name) {
        super.setTextViewName(tv_name);
        if (view_title != null) {
            // The title bar is hidden whenever the name is empty, matching the default set in
            // initView.
            view_title.setVisibility(StringUtil.isEmpty(tv_name) ? GONE : VISIBLE);
        }
    }

    @Override
    protected int getFilterViewLayout() {
        return R.layout.view_multicheckbox_filter;
    }

    public void showHelpPopUp() {
        if (helpInfoPopUp == null) {
            helpInfoPopUp = new HelpInfoPopUp(mContext, true);
        }
        helpInfoPopUp.show(rl_help);
    }

    public void showSwitch(boolean show) {
        if (mSwitchButton != null)
            mSwitchButton.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isShowSwitch() {
        if (mSwitchButton != null)
            return mSwitchButton.getVisibility() == VISIBLE;
        else
            return false;
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int filterLayoutId, int singleLineLayoutId, int standardMultiLineLayoutId) {
        // Two columns are used by both the grid layout manager and the spacing decoration in the
        // multi-line branch.
        defaultSpanCount = 2;
        mHint = getContext().getString(R.string.multicheck_select_hint);

        //获取响应属性值
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.NewAGFilterMultiCheck);
            mName = mTypedArray.getString(R.styleable.NewAGFilterMultiCheck_checkboxTextViewName);
            mTypedArray.recycle();
        }
        //选择相应的布局
        int layoutId;
        // Filter mode wins over single-line, so (isFilterMode=true, isSingleLine=true) loads the
        // filter layout.
        if (mIsFilterMode) {
            layoutId = filterLayoutId;
        } else if (mIsSingleLine) {
            layoutId = singleLineLayoutId;
        } else {
            layoutId = standardMultiLineLayoutId;
        }
        //加载布局
        View view = SkinManager.getInstance().inflate(context, layoutId, this);
        //提取相应的组件
        tv_name = view.findViewById(R.id.tv_name);
        ll_bg = view.findViewById(R.id.ll_bg);
        view_title = view.findViewById(R.id.ll_title);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        tv_error = view.findViewById(R.id.tv_error);
        et_extra = view.findViewById(R.id.et_extra);
        iv_sample_info = findViewById(R.id.iv_sample_info);
        rl_sample_info = findViewById(R.id.rl_sample_info);
        tv_name.setText(mName);
        if (view_title != null) {
            // 默认隐藏标题栏
            view_title.setVisibility(GONE);
        }
        // May be null when the chosen layout has no sw_resue; showSwitch and isShowSwitch check
        // for that, while setReuseCheck, setReuseEnable and isReuseChecked expect it to exist.
        mSwitchButton = view.findViewById(R.id.sw_resue);
        showRequireTag(mIsRequire);
        if (mIsSingleLine) {//单行布局,使用弹窗
            tv_content_readonly = findViewById(R.id.tv_content_readonly);
            iv_arrow = findViewById(R.id.iv_arrow);
            tv_redtag = view.findViewById(R.id.tv_redtag);
            //弹窗关闭之后，验证数据是否正确
            setOnDismissListener(() -> {
                if (mIHelpValidate != null) {
                    mIHelpValidate.validate();
                }
            });
            // Only the single-line layout forwards switch changes to mListener, and the list is
            // read at each change. That is why setReuseCheck notifies by hand in the other modes.
            mSwitchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                for (CommonSwitchListener listener : mListener) {
                    listener.onCheck(isChecked);
                }
            });
            //初始弹窗
            tv_content = view.findViewById(R.id.tv_content);
            mPopup = new AGCheckPopup(getContext(), mName);
            //注册弹窗item监听
            mPopup.setOnItemClickListener(new AGCheckListAdapter.OnItemClickListener() {
                @Override
                public boolean onBeforeItemClick(String value, int position) {
                    return super.onBeforeItemClick(value, position);
                }

                @Override
                public void onItemClick(String value, int position, boolean isChecked) {
                    // Closes the popup only after a check, not an uncheck, and only when at most
                    // one item may be chosen and the dismiss flag is on.
                    if (isChecked && mDismissWhenSingleSelection && mMaxLimit == 1) {
                        mPopup.dismiss();
                    }

                    if (onItemSelectedListener != null)
                        onItemSelectedListener.onItemClick(value, position, isChecked);
                }
            });
            //弹窗关闭之后刷新主界面
            mPopup.setOnDismissListener(() -> {
                //显示用户已选内容
                refreshContent();
                if (onDismissListener != null)
                    onDismissListener.onDismiss();
            });
            //是否开启自定义内容输入
            mPopup.setAllowTextInput(mAllowTextInput);
            // Null labels or hints leave the popup's own settings untouched.
            if (mTextInputLabels != null) {
                mPopup.setTextInputLabels(mTextInputLabels);
            }
            if (mTextInputHints != null) {
                mPopup.setTextInputHints(mTextInputHints);
            }
            //设置点击监听
            this.setOnClickListener(this);
        } else {
            //显示用户已选内容
            rv_content = view.findViewById(R.id.rv_content);
            tv_content_readonly = findViewById(R.id.tv_content_readonly);
            //初始化列表
            mAdapter = new AGMultiCheckAdapter(getContext());
            // In multi-line mode every option is shown inline in a two-column grid instead of a
            // popup.
            mGridLayoutManager = new GridLayoutManager(getContext(), defaultSpanCount);
            rv_content.addItemDecoration(new GridSpacingItemDecoration(getContext(), defaultSpanCount, defaultDividerWidthDp));
            rv_content.setLayoutManager(mGridLayoutManager);
            rv_content.setNestedScrollingEnabled(false);
            rv_content.setAdapter(mAdapter);
        }
        setShowDividerTop(mShowDividerTop);
    }

    /**
     * 获取弹窗
     */
    public AGCheckPopup getPopuWindow() {
        return mPopup;
    }

    @Override
    public void onClick(View v) {
        if (mIsSingleLine) {
            // The popup opens even in read-only mode; read-only only skips hiding the soft
            // keyboard. Clicks on ll_helpInfo never open it.
            if (v.getId() != R.id.ll_helpInfo)
                mPopup.show(v);

            //关闭软键盘
            if (isReadOnly) {
                return;
            }
            try {
                // Failing to get the input manager or hide the keyboard is logged and otherwise
                // ignored.
                if (null == getContext().getSystemService(Context.INPUT_METHOD_SERVICE)) {
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 配置红色标签
     */
    public void showMarkInfo(boolean show, String message, boolean isRed) {
        // Each call builds a new popup with the given colour flag and message, replacing any one
        // created lazily by the click handler.
        rl_mark.setVisibility(show ? VISIBLE : GONE);
        markInfoPopUp = new HelpInfoPopUp(mContext, isRed);

        markInfoPopUp.setHelpInfoMessage(message);
    }

    /**
     * 配置帮助提示的小问号
     */
    public void showHelpInfo(boolean show, String message, boolean isRed) {
        rl_help.setVisibility(show ? VISIBLE : GONE);

        // 小问号显示时隐藏左边距
        view_paddingLeft.setVisibility(show ? GONE : VISIBLE);
        helpInfoPopUp = new HelpInfoPopUp(mContext, isRed);
        helpInfoPopUp.setHelpInfoMessage(message);
    }

    @Override
    protected int getLineViewLayout() {
        return R.layout.view_new_multicheckbox_line;
    }

    public void setRedtagText(String tag) {
        // Empty or null clears and hides the tag. tv_redtag is only looked up in single-line mode,
        // so this needs that layout.
        if (StringUtil.isEmpty(tag)) {
            tv_redtag.setText("");
            setRedtagVisible(false);
        } else {
            tv_redtag.setText(tag);
            setRedtagVisible(true);
        }
    }

    public void setRedtagVisible(boolean visible){
        tv_redtag.setVisibility(visible?VISIBLE:GONE);
    }

    /**
     * 获取label内容，选多个时，用逗号隔开
     */
    public String getLabel() {
        // Example without dict children: selected ["A","B"] and extra texts {"B":"x"} give "A:x"?
        // No: "A,B:x". With dict children the grouped map becomes JSON, e.g. {"P":["c1"]}.
        Map<String, CharSequence> extraTexts = getInputTexts();
        List<String> selecteds = getSelectedItemList();
        Map<String, List<String>> selectedMaps = getSelectedItemsMap();

        if (mShowDictChildren) {
            return (new Gson()).toJson(selectedMaps);
        } else {
            StringBuilder builder = new StringBuilder();
            for (String value : selecteds) {
                // The label and the value are the same string here, so the extra-text lookup is
                // keyed by the selected value.
                appendEntry(extraTexts, builder, value, value);
            }
            String result = builder.toString();
            // Drops the single trailing comma that appendEntry always appends.
            if (result.endsWith(",")) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        }
    }

    private void appendEntry(Map<String, CharSequence> extraTexts, StringBuilder builder, String label, String value) {
        String extraText = "";
        // An empty extra text falls back to the plain label, with no colon.
        if (extraTexts != null && extraTexts.containsKey(value)) {
            extraText = extraTexts.get(value).toString();
        }
        if (!extraText.isEmpty()) {
            builder.append(label);
            builder.append(":");
            builder.append(extraText);
            builder.append(",");
        } else {
            builder.append(label);
            builder.append(",");
        }
    }

    /**
     * 获取组件加载好的字典
     */
    public List<IDictItem> getDicData() {
        return mDictItems;
    }

    /**
     * 显示/隐藏 默认提示
     */
    @Override
    public void showHint(boolean show) {
        // show=false puts the "nothing selected" text in place of the hint; show=true restores
        // mHint, or "" when it is empty.
        if (!show) {
            setHint(getContext().getString(R.string.multicheck_select_nothing));
        } else {
            setHint(StringUtil.isEmpty(mHint) ? "" : mHint);
        }
    }

    public List<CommonSwitchListener> getSwitchCliclListener() {
        return mListener;
    }

    public void setSwitchCliclListener(List<CommonSwitchListener> listener) {
        // Replaces the shared list itself. The single-line switch callback reads mListener on each
        // change, so the new list takes effect right away.
        mListener = listener;
    }

    public void addSwitchCliclListener(CommonSwitchListener listener) {
        mListener.add(listener);
    }

    /**
     * Sets the switch and notifies every listener once: the single-line layout's switch callback
     * reports a change, otherwise the listeners are notified here; requires the layout to have the
     * switch.
     */
    public void setReuseCheck(boolean isCheck) {
        // Example: single-line, switch off, setReuseCheck(true) changes the state, so the switch
        // callback notifies. setReuseCheck(false) on a switch already off changes nothing, so the
        // loop below notifies instead.
        boolean notified = mIsSingleLine && mSwitchButton.isChecked() != isCheck;
        mSwitchButton.setChecked(isCheck);
        if (!notified) {
            for (CommonSwitchListener listener : mListener) {
                listener.onCheck(isCheck);
            }
        }
    }

    public void setReuseEnable(boolean isEnable) {
        mSwitchButton.setEnabled(isEnable);
    }

    public boolean isReuseChecked() {
        return mSwitchButton.isChecked();
    }

    /**
     * 获取标题
     */
    public TextView getTitleTv() {
        return tv_name;
    }

    /**
     * 单选模式中，选择一项之后马上关闭弹窗
     */
    public void setDismissWhenSingleSelection(boolean dismissWhenSingleSelection) {
        this.mDismissWhenSingleSelection = dismissWhenSingleSelection;
    }

    /*********表单相关*********/

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.ENABLE)
    public void enableSelectedPlugin() {
        // Wraps rl_content. Until this runs, isFormItemCheckd reports true and setFormItemCheckd
        // does nothing.
        mFormWidgetSelectedPlugin = new FormWidgetSelectedPlugin(getContext(), findViewById(R.id.rl_content));
    }

    @Override
    public void setValue(String json) {
        isValueChanging = false;
        // The flag must be cleared before super.setValue so any item-selected callback it triggers
        // sees false.
        super.setValue(json);
    }

    @Override
    public void setOnItemSelectedListener(final ICheckView.OnItemSelectedListener itemSelectedListener) {
        // The caller's listener runs first; only then is the flag reset, so each later user pick
        // sees true.
        super.setOnItemSelectedListener((title, value, position, isChecked) -> {
            itemSelectedListener.onItemSelected(title, value, position, isChecked);
            if (mFormWidgetSelectedPlugin != null && isValueChanging) {
            }
            isValueChanging = true;
        });
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.CHECKED)
    public boolean isFormItemCheckd() {
        // With no plugin the item counts as checked.
        if (mFormWidgetSelectedPlugin == null) {
            return true;
        }
        return mFormWidgetSelectedPlugin.isFormItemChecked();
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.SET)
    public void setFormItemCheckd(boolean checked) {
        if (mFormWidgetSelectedPlugin == null) {
            return;
        }
        mFormWidgetSelectedPlugin.setFormItemChecked(checked);
    }
}
