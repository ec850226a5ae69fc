/*
 * Shows a labelled multi-select field whose choices are grouped into sections. The inherited state
 * (name, required flag, single-line or filter mode, text-input options) decides in initView which
 * layout is inflated and which picker is built. In single-line mode a ClassificationCheckPopup
 * holds the choices. When the popup closes, the shown content is refreshed, the dismiss listener
 * runs and required-field validation follows. In multi-line mode the choices sit in an inline
 * RecyclerView grid instead. The public setters pass grouping and per-item restrictions to the
 * popup, which exists only after the single-line branch of initView has run.
 */
package com.ixderio.common.common.view.classificationcheck;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.ui.GridSpacingItemDecoration;
import com.ixderio.agmobile.common.view.combineview.AGCheckListAdapter;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheckAdapter;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.util.CommonSwitchListener;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.SwitchButton;

import java.util.HashMap;
import java.util.List;

/**
 * 多选框组件，分类多选。
 */
public class ClassificationCheckView extends NewAGMultiCheck {

    public ClassificationCheckView(Context context) {
        super(context);
    }

    public ClassificationCheckView(Context context, boolean isFilterMode) {
        super(context, isFilterMode);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr,int singleLayoutResId, int multiLayoutResId) {
        mHint = getContext().getString(R.string.multicheck_select_hint);
        if (attrs != null) {
            // The field label comes from the AGMultiCheck styleable set. Without attributes, mName
            // keeps whatever value it already had. The TypedArray is recycled after use, as the
            // framework requires.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AGMultiCheck);
            mName = a.getString(R.styleable.AGMultiCheck_checkboxTextViewName);
            a.recycle();
        }
        View view = null;
        // In filter mode the layout passed in as defStyleAttr is inflated unchanged; otherwise the
        // single-line or multi-line resource replaces it.
        if (!mIsFilterMode) {
            if (mIsSingleLine) {
                defStyleAttr = singleLayoutResId;
            } else {
                defStyleAttr = multiLayoutResId;
            }
        }
        view = SkinManager.getInstance().inflate(context, defStyleAttr, this);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        ll_bg = view.findViewById(R.id.ll_bg);
        view_title = (ViewGroup) view.findViewById(R.id.ll_title);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        et_extra = (EditText) view.findViewById(R.id.et_extra);
        iv_sample_info = (ImageView) findViewById(R.id.iv_sample_info);
        rl_sample_info = findViewById(R.id.rl_sample_info);

        tv_name.setText(mName);
        mSwitchButton = (SwitchButton) view.findViewById(R.id.sw_resue);
        showRequireTag(mIsRequire);

        if (mIsSingleLine) {
            tv_content_readonly = (TextView) findViewById(R.id.tv_content_readonly);
            iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
            tv_redtag = (TextView) view.findViewById(R.id.tv_redtag);
            // 关闭时校验必填项
            // Validation runs whenever this view's dismiss callback fires. The popup dismiss
            // listener below triggers that callback after refreshing the content.
            setOnDismissListener(() -> {
                if (mIHelpValidate != null) {
                    mIHelpValidate.validate();
                }
            });

            // Each registered CommonSwitchListener is told the new switch state, in the order the
            // listeners sit in mListener.
            mSwitchButton.setOnCheckedChangeListener((buttonView, flag) -> {
                for (CommonSwitchListener listener : mListener) {
                    listener.onCheck(flag);
                }
            });

            tv_content = (TextView) view.findViewById(R.id.tv_content);
            // A fresh popup titled with the field name is built on each initView call, and the
            // group and restriction setters below all write into it.
            mPopup = new ClassificationCheckPopup(getContext(), mName);

            mPopup.setOnItemClickListener(new AGCheckListAdapter.OnItemClickListener() {

                @Override
                public boolean onBeforeItemClick(String data, int index) {
                    return super.onBeforeItemClick(data, index);
                }

                @Override
                public void onItemClick(String data, int index, boolean isChecked) {
                    // 当单选的时候，如果可以选择就隐藏弹出框。
                    if (isChecked && mDismissWhenSingleSelection && mMaxLimit == 1) {
                        mPopup.dismiss();
                    }
                    if (onItemSelectedListener != null)
                        onItemSelectedListener.onItemClick(data, index, isChecked);
                }
            });
            mPopup.setOnDismissListener(() -> {
                refreshContent();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            });
            // Text-input options are copied into the popup only here, so they must already be set
            // on this view when initView runs. A null label or hint list leaves the popup's own
            // setting untouched.
            mPopup.setAllowTextInput(mAllowTextInput);
            if (mTextInputLabels != null) {
                mPopup.setTextInputLabels(mTextInputLabels);
            }
            if (mTextInputHints != null) {
                mPopup.setTextInputHints(mTextInputHints);
            }
            // Taps on the field itself go to this view's inherited onClick.
            setOnClickListener(this);
        } else {
            rv_content = (RecyclerView) view.findViewById(R.id.rv_content);
            mAdapter = new AGMultiCheckAdapter(getContext());
            // The grid uses defaultSpanCount columns with defaultDividerWidthDp spacing. Nested
            // scrolling is switched off so an enclosing scrolling parent drives the scroll instead
            // of the list.
            mGridLayoutManager = new GridLayoutManager(getContext(), defaultSpanCount);
            rv_content.addItemDecoration(new GridSpacingItemDecoration(getContext(), defaultSpanCount, defaultDividerWidthDp));
            rv_content.setLayoutManager(mGridLayoutManager);
            rv_content.setNestedScrollingEnabled(false);
            rv_content.setAdapter(mAdapter);
        }
        setShowDividerTop(mShowDividerTop);
    }

    /**
     * These delegates cast mPopup, so they assume the view was built in single-line mode, where a
     * ClassificationCheckPopup is created.
     */
    public void setUnUseGroup(List<String> groups) {
        ((ClassificationCheckPopup) mPopup).setUnUseGroup(groups);
    }

    public void setItemGroup(HashMap<String, List<String>> map) {
        ((ClassificationCheckPopup) mPopup).setItemGroup(map);
    }


    /**
     * 不能用的item
     */
    public void setCanNotClickItem(List<UnSelectItem> canNotClickItems) {
        // A null or empty list returns early and leaves any restriction already sent to the popup
        // in place, so an empty list cannot clear it.
        if (canNotClickItems == null || canNotClickItems.isEmpty()) {
            return;
        }
        ((ClassificationCheckPopup) mPopup).setCanNotClickItem(canNotClickItems);
    }

    /**
     * 不能取消选中的item
     */
    public void setCanNotCancelSelectItem(List<UnSelectItem> canNotClickItems) {
        // Same early return as above: null or empty lists are ignored rather than clearing the
        // popup's current set.
        if (canNotClickItems == null || canNotClickItems.isEmpty()) {
            return;
        }
        ((ClassificationCheckPopup) mPopup).setCanNotCancelSelectItem(canNotClickItems);
    }

    /**
     * 不能选择的item
     */
    public void setCanNotSelectItem(List<UnSelectItem> canNotSelectItems) {
        setCanNotSelectItem(canNotSelectItems, false);
    }

    public void setCanNotSelectItem(List<UnSelectItem> canNotSelectItems, boolean isCanNotCancelSelectItem) {
        // Unlike the two setters above, only null is ignored here, so an empty list still reaches
        // the popup.
        if (canNotSelectItems == null) {
            return;
        }

        ((ClassificationCheckPopup) mPopup).setCanNotSelectItem(canNotSelectItems, isCanNotCancelSelectItem);
    }
}
