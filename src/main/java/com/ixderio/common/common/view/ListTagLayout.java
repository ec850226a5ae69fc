/*
 * Shows up to four lines of text from a string list with a remove icon, and reports row taps and
 * remove taps to a listener together with a business id. It acts as a combine view whose value is
 * that list, and most of its validation, hint and error hooks do nothing. Every constructor chains
 * to the three-argument one, which stores the context and inflates the layout before any setter
 * can touch the text views.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;

import java.util.ArrayList;

/**
 * 主要功能: 带删除按钮的列表标签显示布局
 */
public class ListTagLayout extends LinearLayout implements ICombineView<ArrayList<String>> {
    private ImageView iv_remove;
    private TextView tv_top,tv_line2,tv_line3,tv_line4;
    private Context mContext;
    private String mBusinessId;
    /**
     * getValue returns this same list rather than a copy, so changes made by the caller alter the
     * view's stored value directly.
     */
    private ArrayList<String> mList = new ArrayList<>();

    public ListTagLayout(Context context) {
        this(context,null);
    }

    public ListTagLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ListTagLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultValue(context);
        initView(context,getViewLayout());
    }

    protected void initDefaultValue(Context context){
        mContext = context;
    }

    protected void initView(final Context context, int layoutId){
        View layout = SkinManager.getInstance().inflate(context,layoutId, this);
        tv_top = (TextView) layout.findViewById(R.id.tv_top);
        tv_line2 = (TextView) layout.findViewById(R.id.tv_line2);
        tv_line3 = (TextView) layout.findViewById(R.id.tv_line3);
        tv_line4 = (TextView) layout.findViewById(R.id.tv_line4);
        iv_remove = (ImageView) layout.findViewById(R.id.iv_remove);
        // Both handlers read mBusinessId and mTopClick at click time, so setBusinessId and
        // setTopClick can be called after inflation; with no listener set, clicks are ignored.
        layout.setOnClickListener(v -> {
            if (mTopClick != null){
                mTopClick.onTopClick(mBusinessId);
            }
        });
        iv_remove.setOnClickListener(v -> {
            if (mTopClick != null){
                mTopClick.onDeleteClick(mBusinessId);
            }
        });
    }

    protected int getViewLayout(){
        return R.layout.view_list_tag_layout;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ArrayList<String> getValue() {
        return mList;
    }

    @Override
    public void setValue(ArrayList<String> value) {
        mList.clear();
        tv_top.setText("");
        tv_line2.setText("");
        tv_line3.setText("");
        tv_line4.setText("");
        if (value != null){
            mList.addAll(value);
        }
        if (!mList.isEmpty()){
            // Items past index 3 stay in mList but are never shown.
            for (int i = 0; i < mList.size(); i++) {
                if (i == 0){
                    tv_top.setText(mList.get(i));
                }else if (i == 1) {
                    tv_line2.setText(mList.get(i));
                }else if (i == 2) {
                    tv_line3.setText(mList.get(i));
                }else if (i == 3) {
                    tv_line4.setText(mList.get(i));
                }
            }
        }
    }

    public void setBusinessId(String businessId) {
        this.mBusinessId = businessId;
    }

    public String getBusinessId() {
        return mBusinessId;
    }

    @Override
    public void setHint(String hint) {
    }

    @Override
    public void setEnable(boolean enable) {
        // Enablement only shows or hides the remove icon; row taps still reach the listener.
        showOrHideRemoveBtn(enable);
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
    public void setErrorText(String errorText) {

    }

    @Override
    public void helpValidate(IHelpValidate validate) {
    }

    @Override
    public void showRequireTag(boolean show) {

    }

    @Override
    public void setTextViewName(String valueName) {
    }

    @Override
    public void showErrorText(boolean show) {
    }

    public void showOrHideRemoveBtn(boolean isEnabled){
        if (isEnabled){
            iv_remove.setVisibility(VISIBLE);
        }else {
            iv_remove.setVisibility(GONE);
        }
    }

    private IItemClick mTopClick;

    /**
     * Callback for row taps and remove-icon taps; both receive the id last set through
     * setBusinessId, which is null if it was never set.
     */
    public interface IItemClick {
        void onTopClick(String businessId);
        void onDeleteClick(String businessId);
    }

    public void setTopClick(IItemClick topClick) {
        this.mTopClick = topClick;
    }
}
