/*
 * Extends the base edit field with a character counter, an emoji filter and two tap-to-show popups
 * for help and mark hints. The constructor wires click listeners that create a popup lazily if
 * showHelpInfo or showMarkInfo has not already made one. Those methods replace the popup with a
 * new one carrying the message and arrow direction. setMaxLimit installs the length and emoji
 * filters and registers the field as its own text watcher, so onTextChanged keeps the count/limit
 * label current.
 */
package com.ixderio.common.common.form;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixderio.agmobile.common.view.combineview.AGEditField;
import com.ixderio.common.R;
import com.ixderio.common.common.filter.EmojiInputFilter;
import com.ixderio.common.common.view.HelpInfoPopUp;

/**
 * 功能:编辑框，增加字数统计
 */
public class NewAGEditField extends AGEditField {
    private Context mContext;
    protected RelativeLayout rl_help;
    protected View view_paddingLeft;
    private View rl_sample_info, rl_mark;
    private ImageView iv_sample_info;

    private HelpInfoPopUp helpInfoPopUp, markInfoPopUp;

    public NewAGEditField(Context context) {
        this(context, null);
    }

    public NewAGEditField(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        rl_mark = this.findViewById(R.id.rl_mark);
        rl_mark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before showMarkInfo creates a popup with no message set on it here.
                if (markInfoPopUp == null) {
                    markInfoPopUp = new HelpInfoPopUp(mContext, false);
                }

                markInfoPopUp.show(v);
            }
        });

        rl_help = (RelativeLayout) this.findViewById(R.id.rl_help);
        view_paddingLeft = this.findViewById(R.id.view_paddingLeft);
        rl_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpInfoPopUp == null) {
                    helpInfoPopUp = new HelpInfoPopUp(mContext, true);
                }

                helpInfoPopUp.show(v);
            }
        });

        iv_sample_info = (ImageView) this.findViewById(R.id.iv_sample_info);
        rl_sample_info = this.findViewById(R.id.rl_sample_info);
    }

    @Override
    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
        if (this.maxLimit > 0) {
            tv_size.setVisibility(View.VISIBLE);
        }
        tv_size.setText("0/" + maxLimit);
        et_right.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLimit), new EmojiInputFilter()});
        et_right.removeTextChangedListener(this);
        et_right.addTextChangedListener(this);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_edit_field;
    }

    /**
     * 显示标记提示信息
     *
     * @param visible 是否显示
     * @param info    提示信息
     */
    public void showMarkInfo(boolean visible, String info, boolean isUp) {
        // Always builds a new popup, replacing one a previous click may have created.
        rl_mark.setVisibility(visible ? VISIBLE : GONE);
        markInfoPopUp = new HelpInfoPopUp(mContext, isUp);
        markInfoPopUp.setHelpInfoMessage(info);
    }

    public void showHelpInfo(boolean visible, String info, boolean isUp) {
        rl_help.setVisibility(visible ? VISIBLE : GONE);
        // The padding view shows exactly when the help icon is hidden.
        view_paddingLeft.setVisibility(visible ? GONE : VISIBLE);
        helpInfoPopUp = new HelpInfoPopUp(mContext, isUp);
        helpInfoPopUp.setHelpInfoMessage(info);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (TextUtils.isEmpty(s.toString())) {
                tv_size.setText("0/" + maxLimit);
            } else {
                tv_size.setText(s.length() + "/" + maxLimit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitleTextSize(int dpSize) {
        // Whatever size is passed, the base class receives 16.
        super.setTitleTextSize(16);
    }
}
