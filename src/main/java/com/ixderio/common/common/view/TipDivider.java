/*
 * Divider row with a title, optional error and red message lines, a "more" link and a help icon
 * that opens a HelpInfoPopUp. initView reads the name and show flag from the AGDivider attributes,
 * inflates the skinned layout, binds the child views and then applies the name. Every setter after
 * that works on those bound views, so none can be called before initView has run. The help popup
 * is shared between the click listener and showHelpInfo, and showHelpInfo replaces it on each
 * call.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGDivider;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;

/**
 * 分割线
 */
public class TipDivider extends AGDivider{
    private ImageView iv_sample_info;
    protected RelativeLayout rl_help;
    protected View view_paddingLeft;
    /**
     * Kept so the click listener can build the popup lazily.
     */
    private Context mContext;
    /**
     * Built lazily on the first help click with cancelable true, unless showHelpInfo has already
     * created one that carries a message.
     */
    private HelpInfoPopUp helpInfoPopUp; // 帮助信息弹窗
    private View rl_sample_info;

    protected TextView tv_error;
    protected TextView tv_redmsg;
    protected TextView tv_more;

    public TipDivider(Context context) {
        this(context, null);
    }

    public TipDivider(Context context, String name, boolean showName) {
        this(context, null);
        showName(name, showName);
    }

    public TipDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);
        mContext = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AGDivider);
            // mName and showName are inherited fields; the showName call at the end of initView
            // applies them.
            mName = typedArray.getString(R.styleable.AGDivider_dividerName);
            showName = typedArray.getBoolean(R.styleable.AGDivider_showName, false);
            typedArray.recycle();
        }
        View view = SkinManager.getInstance().inflate(context, defStyleAttr, this);
        tv_name = view.findViewById(R.id.tv_name);
        tv_more =  view.findViewById(R.id.tv_more);
        tv_redmsg = view.findViewById(R.id.tv_redmsg);
        view_divider = view.findViewById(R.id.view_divider);
        tv_error = view.findViewById(R.id.tv_error);
        rl_help = view.findViewById(R.id.rl_help);
        view_paddingLeft = view.findViewById(R.id.view_paddingLeft);
        iv_sample_info = findViewById(R.id.iv_sample_info);
        rl_sample_info = findViewById(R.id.rl_sample_info);
        rl_help.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the popup from showHelpInfo so its message and cancelable setting
                // survive; only a missing popup is replaced by a fresh one without a message.
                if (helpInfoPopUp == null) {
                    helpInfoPopUp = new HelpInfoPopUp(mContext, true);
                }
                helpInfoPopUp.show(v);
            }
        });
        showName(mName, showName);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_tip_divider;
    }

    @Override
    public void showErrorText(boolean hasError) {
    }

    @Override
    public void setErrorText(String text){
        // Empty or null text hides the error line; the text is still assigned, so an old message
        // is cleared too.
        if(StringUtil.isNotEmpty(text)){
            tv_error.setVisibility(View.VISIBLE);
        }else{
            tv_error.setVisibility(View.GONE);
        }
        tv_error.setText(text);
    }

    public void setRedmsgText(String text){
        if(StringUtil.isNotEmpty(text)){
            tv_redmsg.setVisibility(View.VISIBLE);
        }else{
            tv_redmsg.setVisibility(View.GONE);
        }
        tv_redmsg.setText(text);
    }

    /**
     * 显示帮助信息
     * @param isShowHelp
     * @param message
     */
    public void showHelpInfo(boolean isShowHelp, String message, boolean cancelable) {
        // The help icon and the left padding view swap places: showing help hides the padding
        // spacer, and hiding help shows it.
        rl_help.setVisibility(isShowHelp ? View.VISIBLE : View.GONE);
        view_paddingLeft.setVisibility(isShowHelp ? View.GONE : View.VISIBLE);
        // A new popup is built on every call, even when help is hidden, and it replaces any
        // earlier popup and its message.
        helpInfoPopUp = new HelpInfoPopUp(mContext, cancelable);
        helpInfoPopUp.setHelpInfoMessage(message);
    }

    public void setTvMoreText(String text){
        tv_more.setText(text);
        // Visibility is decided by StringUtil.isNull, a different check from the isNotEmpty used
        // by the other setters.
        tv_more.setVisibility(StringUtil.isNull(text)?View.GONE:View.VISIBLE);
    }

    public void setTvMoreClick(View.OnClickListener clickListener){
        tv_more.setOnClickListener(clickListener);
    }

    @Override
    protected void showName(String name, boolean showName) {
        // The showName flag is ignored: the title is always made visible and the divider line
        // hidden.
        tv_name.setVisibility(View.VISIBLE);
        view_divider.setVisibility(View.GONE);
        tv_name.setText(name);
    }

    @Override
    public void setTextViewName(String name) {
        tv_name.setText(name);
        tv_name.setVisibility(View.VISIBLE);
        view_divider.setVisibility(View.GONE);
    }

    public TextView getTitleTv() {
        return tv_name;
    }
}
