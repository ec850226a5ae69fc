/*
 * Survey text field built on AGEditText with its own layouts, plus a reuse switch, help and mark
 * popups, a second "more" button, and tip, red and right tags. A read-only TextView, tv_right,
 * mirrors the value and is shown instead of the edit field when disabled. The isEnable flag
 * together with isTvTagVisible and redtagVisible decides which tags and which of the two text
 * views are visible. setEnable, setTvTag, setRedtagVisible and setJumpType each apply these rules
 * again. An optional FormWidgetSelectedPlugin is attached through annotated methods, and a text
 * watcher keeps its clickable state in step with the value.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.MaxLengthInputFilter;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.filter.EmojiInputFilter;
import com.ixderio.common.common.util.CommonSwitchListener;
import com.ixderio.common.common.view.plugin.EnableFormPlugin;
import com.ixderio.common.common.view.plugin.FormWidgetSelectedPlugin;
import com.ixderio.common.common.widget.ISampleItemInfoWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于调查的Edittext,继承AGEditText进行修改
 */
public class TagAGEditText extends AGEditText implements ISampleItemInfoWidget {
    protected View iv_arrow;
    private SwitchButton mSwitchButton;
    private View rl_mark;
    protected ImageView iv_more1;
    protected TextView tv_more1;
    protected View btn_more1;
    protected RelativeLayout rl_help;
    protected View view_paddingLeft;
    private ImageView iv_sample_info;
    private View rl_sample_info;
    private HelpInfoPopUp helpInfoPopUp;
    private HelpInfoPopUp markInfoPopUp;

    /**
     * Only stored and returned here; no code in this class reads them for display.
     */
    protected String mOnText = "不一致";
    protected String mOffText = "一致";

    /**
     * Every switch change is forwarded to each listener in this list; setSwitchCliclListener
     * replaces the list object itself.
     */
    private List<CommonSwitchListener> mListener = new ArrayList<>();

    private Context mContext;

    private TextView tvTagText;
    private TextView tv_redtag;
    private TextView tvRightTag;
    private TextView tv_right;
    protected FormWidgetSelectedPlugin mFormWidgetSelectedPlugin;

    /**
     * Remembered so that setEnable and setJumpType can recompute the tip tag's visibility.
     */
    private boolean isTvTagVisible = false;

    /**
     * Red tag mode: 0 hidden, 1 shown only while enabled, 2 shown in both modes.
     */
    private int redtagVisible = 0;
    private boolean isEnable = true;

    public TagAGEditText(Context context) {
        super(context);
        mContext = context;
    }

    public TagAGEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TagAGEditText(Context context, boolean isFilterMode) {
        super(context, isFilterMode);
        mContext = context;
    }

    @Override
    protected int getFilterViewLayout() {
        return R.layout.view_edit_text_filter;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_edit_text;
    }

    public void showSwitch(boolean show) {
        if (mSwitchButton != null)
            mSwitchButton.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isShowSwitch() {
        if (mSwitchButton != null)
            return mSwitchButton.getVisibility() == VISIBLE ? true : false;
        return false;
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int filterLayoutId, int layoutId) {
        // The filter layout or the normal layout is chosen by mIsFilterMode, and the inherited
        // fields are then bound from the inflated view.
        View view = SkinManager.getInstance().inflate(context, mIsFilterMode ? filterLayoutId : layoutId, this);
        ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        iv_arrow = view.findViewById(R.id.iv_arrow);
        tv_left = (TextView) view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        et_right = (EditText) view.findViewById(R.id.et_content);
        tv_right = (TextView) view.findViewById(R.id.tv_content);
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        btn_more = view.findViewById(R.id.btn_more);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        btn_more1 = view.findViewById(R.id.btn_more1);
        iv_more1 = (ImageView) view.findViewById(R.id.iv_more1);
        tv_more1 = (TextView) view.findViewById(R.id.tv_more1);
        tv_redtag = (TextView) view.findViewById(R.id.tv_redtag);

        // If showMarkInfo was never called, the click creates a non-editable popup with no message
        // set.
        rl_mark = findViewById(R.id.rl_mark);
        rl_mark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markInfoPopUp == null) {
                    markInfoPopUp = new HelpInfoPopUp(mContext, false);
                }
                markInfoPopUp.show(v);
            }
        });

        iv_sample_info = (ImageView)view.findViewById(R.id.iv_sample_info);
        rl_sample_info = findViewById(R.id.rl_sample_info);
        rl_help = (RelativeLayout) view.findViewById(R.id.rl_help);
        view_paddingLeft = view.findViewById(R.id.view_paddingLeft);
        mSwitchButton = (SwitchButton) view.findViewById(R.id.sw_resue);
        // Fires for every change of the switch and notifies the listeners in list order.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (CommonSwitchListener listent : mListener) {
                    listent.onCheck(isChecked);
                }
            }
        });
        rl_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily as editable if showHelpInfo has not already built one.
                if (helpInfoPopUp == null)
                    helpInfoPopUp = new HelpInfoPopUp(mContext, true);
                helpInfoPopUp.show(v);
            }
        });

        setListener();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AGEditText);
        String leftText = ta.getString(R.styleable.AGEditText_textViewName);
        String EditTextHint = ta.getString(R.styleable.AGEditText_editTextHint);
        // The length defaults to 50 when the attribute is absent, and -1 skips setMaxLimit; 50
        // ends up as a filter limit of 100.
        int maxLength = ta.getInt(R.styleable.AGEditText_editTextMaxLength, 50);

        tv_left.setText(leftText);
        et_right.setHint(EditTextHint);
        if (maxLength != -1) setMaxLimit(maxLength);

        // The tip and right tags are bound only here, so the tag setters need initView to have run
        // first.
        tvTagText = (TextView)view.findViewById(R.id.tv_tip_tag);
        tvRightTag = (TextView) view.findViewById(R.id.tv_right_tag);

        ta.recycle();
    }


    /**
     * 设置左侧头部title后面的提示信息标签
     * @param tag
     * @param isTvTagVisible
     */
    public void setTvTag(String tag, boolean isTvTagVisible){
        this.isTvTagVisible = isTvTagVisible;
        // The tip shows only when it is requested and the field is enabled.
        tvTagText.setVisibility(this.isTvTagVisible && isEnable ? VISIBLE : GONE);
        tvTagText.setText(tag);
    }
    /**
     * 右侧提示标签
     * @param tag
     * @param isShow
     */
    public void setRightTag(String tag, boolean isShow){
        tvRightTag.setVisibility(isShow ? VISIBLE : GONE);
        tvRightTag.setText(tag);
    }

    public void setTvTagColor(int color) {
        tvTagText.setTextColor(color);
    }

    public void showMarkInfo(boolean isVisible, String helpInfoMessage, boolean mEditable) {
        rl_mark.setVisibility(isVisible ? VISIBLE : GONE);
        // Each call builds a new popup, replacing any created lazily by a click.
        markInfoPopUp = new HelpInfoPopUp(mContext, mEditable);
        markInfoPopUp.setHelpInfoMessage(helpInfoMessage);
    }

    public void showHelpInfo(boolean isVisible, String helpInfoMessage,boolean mEditable) {
        // 说明不可见
        rl_help.setVisibility(isVisible ? VISIBLE : GONE);
        // 减小间距
        view_paddingLeft.setVisibility(isVisible ? GONE : VISIBLE);

        helpInfoPopUp = new HelpInfoPopUp(mContext, mEditable);
        helpInfoPopUp.setHelpInfoMessage(helpInfoMessage);
    }

    @Override
    public void showRequireTag(boolean showRequireTag) {
        super.showRequireTag(showRequireTag);
    }

    public String getTitleName() {
        return tv_left.getText().toString();
    }

    @Override
    public void setMoreButtonIcon(@DrawableRes int id) {
        // An id of 0 hides both the button and its icon; any other id shows both and sets the
        // image.
        if (id == 0) {
            btn_more.setVisibility(View.GONE);
            iv_more.setVisibility(View.GONE);
        } else {
            btn_more.setVisibility(View.VISIBLE);
            iv_more.setVisibility(View.VISIBLE);
            iv_more.setImageResource(id);
        }
    }

    public void setMoreButtonBackground(@DrawableRes int id) {
        if (id == 0) {
            // An id of 0 clears the background instead of loading a resource.
            btn_more.setBackground(null);
        } else {
            btn_more.setBackgroundResource(id);
        }
    }

    @Override
    public void setMoreButtonText(@Nullable CharSequence text) {
        // Null or empty text hides the button and its label.
        if (text == null || text.length() == 0) {
            btn_more.setVisibility(View.GONE);
            tv_more.setVisibility(View.GONE);
        } else {
            btn_more.setVisibility(View.VISIBLE);
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setText(text);
        }
    }

    public void setMoreButton1Icon(@DrawableRes int id) {
        if (id == 0) {
            btn_more1.setVisibility(View.GONE);
            iv_more1.setVisibility(View.GONE);
        } else {
            btn_more1.setVisibility(View.VISIBLE);
            iv_more1.setVisibility(View.VISIBLE);
            iv_more1.setImageResource(id);
        }
    }

    public void setMoreButton1Background(@DrawableRes int id) {
        if (id == 0) {
            btn_more1.setBackground(null);
        } else {
            btn_more1.setBackgroundResource(id);
        }
    }

    public void setMoreButton1Text(@Nullable CharSequence text) {
        if (text == null || text.length() == 0) {
            btn_more1.setVisibility(View.GONE);
            tv_more1.setVisibility(View.GONE);
        } else {
            btn_more1.setVisibility(View.VISIBLE);
            tv_more1.setVisibility(View.VISIBLE);
            tv_more1.setText(text);
        }
    }

    public View getMoreButton1() {
        return btn_more1;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        et_right.setOnFocusChangeListener(onFocusChangeListener);
    }


    public void setRedtagText(String tag) {
        // An empty tag hides the red tag through state 0; otherwise state 1 shows it only while
        // enabled.
        if (StringUtil.isEmpty(tag)) {
            tv_redtag.setText("");
            setRedtagVisible(0);
        } else {
            tv_redtag.setText(tag);
            setRedtagVisible(1);
        }
    }

    public String getRedtagText() {
        if (tv_redtag.getVisibility() == View.VISIBLE) {
            return tv_redtag.getText().toString();
        }
        return "";
    }

    public void setRedtagText(String tag, boolean isRed) {
        if (StringUtil.isEmpty(tag)) {
            tv_redtag.setText("");
            setRedtagVisible(0);
        } else {
            tv_redtag.setText(tag);
            // With isRed the tag uses state 2 and stays visible even when the field is disabled.
            setRedtagVisible(isRed ? 2 : 1);
        }
    }

    /**
     * @param state 0不显示，1编辑模式显示，非编辑模式不显示， 2编辑模式和非编辑模式都显示
     */
    public void setRedtagVisible(int state) {
        this.redtagVisible = state;
        // For example, state 1 with the field disabled gives hidden, while state 2 is visible
        // either way.
        boolean isRedtagVisible = (isEnable && state != 0) || state == 2;
        tv_redtag.setVisibility(isRedtagVisible ? View.VISIBLE : View.GONE);
    }

    public void setSwitchEnable(boolean isEnable){
        mSwitchButton.setEnabled(isEnable);
    }

    @Override
    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        tvTagText.setVisibility(isTvTagVisible && this.isEnable ? VISIBLE : GONE);
        // The stored red tag state is evaluated again against the new flag.
        boolean isRedtagVisible = (isEnable && redtagVisible != 0) || redtagVisible == 2;
        tv_redtag.setVisibility(isRedtagVisible ? View.VISIBLE : View.GONE);
        // Editing shows et_right; disabled mode shows tv_right, which setValue keeps filled.
        et_right.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        tv_right.setVisibility(!isEnable ? View.VISIBLE : View.GONE);
        if(!isEnable){
            // Gravity changes only when disabling, and enabling again leaves it in place.
            et_right.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        }
    }

    public void setJumpType(OnClickListener clickListener) {
        // Jump mode makes both views unfocusable and clickable with the given listener, clears
        // their hints and shows the arrow.
        et_right.setFocusable(false);
        tv_right.setFocusable(false);
        et_right.setHint("");
        tv_right.setHint("");
        if (clickListener != null) {
            et_right.setOnClickListener(clickListener);
            tv_right.setOnClickListener(clickListener);
        }
        iv_arrow.setVisibility(View.VISIBLE);

        // This counts as disabled for tag visibility, but unlike setEnable it does not swap
        // et_right and tv_right.
        isEnable = false;
        tvTagText.setVisibility(isTvTagVisible && isEnable ? VISIBLE : GONE);
        boolean isRedtagVisible = (isEnable && redtagVisible != 0) || redtagVisible == 2;
        tv_redtag.setVisibility(isRedtagVisible ? View.VISIBLE : View.GONE);
    }


    public String getOnText() {
        return mOnText;
    }

    public void setOnText(String mOnText) {
        this.mOnText = mOnText;
    }

    public String getOffText() {
        return mOffText;
    }

    public void setOffText(String mOffText) {
        this.mOffText = mOffText;
    }

    public List<CommonSwitchListener> getSwitchCliclListener() {
        return mListener;
    }

    /**
     * The given list is kept by reference, so later adds go into it.
     */
    public void setSwitchCliclListener(List<CommonSwitchListener> mListener) {
        this.mListener = mListener;
    }

    public void addSwitchCliclListener(CommonSwitchListener mListener) {
        this.mListener.add(mListener);
    }

    /**
     * Sets the switch and notifies every listener once with the given value.
     */
    public void setReuseCheck(boolean check) {
        // When the value differs, the switch's own change listener is relied on to notify; when it
        // is the same, the listeners are called here directly.
        boolean unchanged = this.mSwitchButton.isChecked() == check;
        this.mSwitchButton.setChecked(check);
        if (unchanged) {
            for (CommonSwitchListener listent : mListener) {
                listent.onCheck(check);
            }
        }
    }

    public boolean isReuseChecked() {
        return this.mSwitchButton.isChecked();
    }

    public TextView getTitleTv() {
        return tv_left;
    }



    @Override
    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
        // The limit passed to the filter is doubled, so 50 becomes 100, and both views also get
        // the emoji filter.
        et_right.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxLimit * 2), new EmojiInputFilter()});
        tv_right.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxLimit * 2), new EmojiInputFilter()});
    }

    public void removeEmojiFilter() {
        // Only et_right loses the emoji filter, and the doubled current maxLimit is kept; tv_right
        // keeps both filters.
        et_right.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxLimit * 2)});
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.ENABLE)
    public void enableSelectedPlugin() {
        // The plugin is bound to the edit field, and the watcher keeps its clickable state current
        // as the text changes.
        mFormWidgetSelectedPlugin = new FormWidgetSelectedPlugin(getContext(), findViewById(R.id.et_content));
        addTextChangedListener(mFormPluginTextWathcer);
    }

    boolean isValueChanging = true;//用来判断是否是通过设置属性值而改变的，不设置的时候才运行EditText里面的内容
    @Override
    public void setValue(String value) {
        // Cleared before setting the text and set back to true by the watcher's afterTextChanged,
        // which is only attached after enableSelectedPlugin has run.
        isValueChanging = false;
        super.setValue(value);
        // Mirrored so that disabled mode, which shows tv_right, displays the same value.
        tv_right.setText(value);
        if(mFormWidgetSelectedPlugin != null) {
            // The plugin is clickable only while the field holds a non-empty value.
            mFormWidgetSelectedPlugin.setClickEnable(StringUtil.isNotEmpty(getValue()));
        }
    }

    protected TextWatcher mFormPluginTextWathcer = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(mFormWidgetSelectedPlugin != null) {
                mFormWidgetSelectedPlugin.setClickEnable(StringUtil.isNotEmpty(getValue()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            isValueChanging = true;
        }
    };

    /**
     * 返回该Edittext是否已经勾选上左侧的checkbox
     * @return
     */
    @EnableFormPlugin(EnableFormPlugin.FormPluginType.CHECKED)
    public boolean isFormItemCheckd() {
        // Without the plugin every field counts as checked.
        if(mFormWidgetSelectedPlugin == null) {
            return true;
        } else {
            return mFormWidgetSelectedPlugin.isFormItemChecked();
        }
    }

    @EnableFormPlugin(EnableFormPlugin.FormPluginType.SET)
    public void setFormItemCheckd(boolean isChecked) {
        // Without the plugin this does nothing.
        if(mFormWidgetSelectedPlugin == null) {
            return ;
        } else {
            mFormWidgetSelectedPlugin.setFormItemChecked(isChecked);
        }
    }
}
