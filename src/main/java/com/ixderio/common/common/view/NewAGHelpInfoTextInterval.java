/*
 * Two-field interval input built on AGTextInterval. It takes a comma-joined "low,high" string and
 * splits it into its two inputs. It also adds help and mark popups opened by question-mark views,
 * and tints the background to show whether the widget is enabled.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGTextInterval;
import com.ixderio.common.R;

/**
 * <p>描述：带帮助信息弹窗的AGTextInterval</p>
 */
public class NewAGHelpInfoTextInterval extends AGTextInterval {

    private HelpInfoPopUp helpInfoPopUp;
    private Context mContext;
    private HelpInfoPopUp markInfoPopUp;
    private View rl_mark;
    protected RelativeLayout rl_help;
    protected View view_paddingLeft;
    private ViewGroup ll_bg;
    private ImageView iv_sample_info;
    private View rl_sample_info;

    public NewAGHelpInfoTextInterval(Context context,  boolean isCombine) {
        super(context,isCombine);
        mContext = context;
        // ll_bg is kept here because setEnable recolours it.
        ll_bg = findViewById(R.id.ll_bg);
        rl_mark = findViewById(R.id.rl_mark);
        rl_mark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily with isRed false; showMarkInfo replaces it with one that has a
                // message.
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
        iv_sample_info = (ImageView) findViewById(R.id.iv_sample_info);
        rl_sample_info = findViewById(R.id.rl_sample_info);
    }

    /**
     * 配置红色标签
     */
    public void showMarkInfo(boolean show, String message, boolean isRed) {
        rl_mark.setVisibility(show ? VISIBLE : GONE);
        // Each call builds a new popup, so the message and colour apply only to this new instance.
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
    protected int getViewLayout() {
        return R.layout.view_textinterval;
    }

    @Override
    public void setValue(String value) {
        // A null-like value or a lone comma clears both inputs.
        if (StringUtil.isNull(value) || StringUtil.isTwoStringEqual(",", value)) {
            et_input1.setText("");
            et_input2.setText("");
        } else {
            // String.split drops trailing empty strings, so "3," yields ["3"]. A leading comma
            // keeps an empty first element, so ",7" yields ["","7"].
            String[] arr = value.split(",");
            if (arr.length > 1) {
                // Only the first two parts are used: "1,5" fills 1 and 5, and "1,5,9" also fills 1
                // and 5.
                et_input1.setText(arr[0]);
                et_input2.setText(arr[1]);
            } else {
                if (!",".equals(value)) {
                    if (arr.length == 1) {
                        if (value.endsWith(",")) {
                            // Example: "3," sets the lower input to 3 and leaves the upper one
                            // empty.
                            et_input1.setText(arr[0]);
                            et_input2.setText("");
                            return;
                        } else if (value.startsWith(",")) {
                            et_input1.setText("");
                            et_input2.setText(arr[0]);
                            return;
                        }
                    }
                    // A value with no comma fills both inputs, so "5" gives the interval 5 to 5.
                    et_input1.setText(value);
                    et_input2.setText(value);
                }
            }
        }
    }

    public String getErrorText() {
        // Returns an error only while it is visible, otherwise "".
        return tv_error.getVisibility() == VISIBLE ? tv_error.getText().toString() : "";
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);
        int colorId;
        if (enable) {
            // Despite its name, colorId holds the resolved colour value, not a resource id: white
            // when enabled, gray when disabled.
            colorId = mContext.getResources().getColor(R.color.white);
        } else {
            colorId = mContext.getResources().getColor(R.color.yh_gray_eee);
        }
        ll_bg.setBackgroundColor(colorId);
    }


    public TextView getTitleTv() {
        return tv_name;
    }
}
