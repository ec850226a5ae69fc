/*
 * Classification check view whose clicks can be sent to an ICheckViewClick callback and whose
 * value is a plain string set from outside, not the base selection. With a callback set, clicks
 * while editable go to it and the base popup or list is left alone. Without one, clicking and
 * enabling behave as in the base class.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.view.View;

import com.ixderio.common.R;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;

/**
 * 添加了装饰器的回调 checkViewClick 以作特殊扩展，设置回调后点击交由回调处理
 */

public class WrapCheckView extends ClassificationCheckView
{
    private ICheckViewClick checkViewClick;
    /**
     * Returned by getValue; it is null until setUnIDictValue runs, and that method also copies it
     * into both content views.
     */
    private String mUnIDictValue;

    public WrapCheckView(Context context) {
        super(context);
    }

    public WrapCheckView(Context context, boolean editable) {
        super(context, editable);
    }

    @Override
    protected int getLineViewLayout() {
        return R.layout.view_wrap_checkview;
    }

    @Override
    public void onClick(View view) {
        if(checkViewClick!=null){
            if(mEditable){
                // With a callback set, a click while not editable does nothing, and the tips
                // argument is always empty.
                checkViewClick.onClick(view,"");
            }
        }else{
            super.onClick(view);
        }
    }

    public void setCheckViewClick(ICheckViewClick checkViewClick){
        this.checkViewClick = checkViewClick;
    }

    @Override
    public String getValue() {
        return mUnIDictValue;
    }

    public void setUnIDictValue(String unIDictValue) {
        if(unIDictValue == null){
            unIDictValue = "";
        }
        mUnIDictValue = unIDictValue;
        tv_content.setText(unIDictValue);
        tv_content_readonly.setText(unIDictValue);
    }

    @Override
    public void setEnable(boolean editable) {
        // The editable flag and background are updated even when the callback handles clicks.
        this.mEditable = editable;
        ll_bg.setEnabled(editable);

        // 没有装饰器的时候才走本地的弹窗列表
        if(checkViewClick == null){
            if (mIsSingleLine) {
                mPopup.setSelectable(editable);
                refreshContent();
            } else {
                mAdapter.setSelectable(editable);
                et_extra.setEnabled(editable);
            }
        }
    }

    public interface ICheckViewClick {
        void onClick(View view,String tips);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility change, including showing the view, clears the value to an empty string.
        setUnIDictValue("");
    }
}
