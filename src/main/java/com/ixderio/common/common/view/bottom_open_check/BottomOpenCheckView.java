/*
 * Form field that lets the user pick values either from a bottom sheet or from an inline grid,
 * depending on its mode. In single-line mode initView builds a BottomOpenCheckPopup, wires item
 * clicks, dismissal and the switch button, and makes the whole view clickable. A click then opens
 * the sheet through onClick and hides the keyboard. In multi-line mode the choices appear in a
 * grid RecyclerView backed by AGMultiCheckAdapter, and no popup is created here. The restriction
 * setters at the end cast mPopup to BottomOpenCheckPopup and pass group and item limits on to it.
 */
package com.ixderio.common.common.view.bottom_open_check;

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
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.ui.GridSpacingItemDecoration;
import com.ixderio.agmobile.common.view.combineview.AGCheckListAdapter;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheckAdapter;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.util.CommonSwitchListener;
import com.ixderio.common.common.view.OldHouseCheckView;
import com.ixderio.common.common.view.SwitchButton;
import com.ixderio.common.common.view.classificationcheck.UnSelectItem;

import java.util.HashMap;
import java.util.List;

public class BottomOpenCheckView extends OldHouseCheckView {

    public BottomOpenCheckView(Context context) {
        super(context);
    }

    public BottomOpenCheckView(Context context, boolean isFilterMode) {
        super(context, isFilterMode);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, final int layout, final int singleLineLayout, final int multiLineLayout) {
        // The default hint is set before attributes are read; only the name comes from XML, and
        // when attrs is null mName keeps whatever value it already had.
        mHint = getContext().getString(R.string.multicheck_select_hint);
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AGMultiCheck);
            mName = a.getString(R.styleable.AGMultiCheck_checkboxTextViewName);
            a.recycle();
        }

        // 非筛选模式下按单行/多行选择布局
        int view_layout = !mIsFilterMode ? mIsSingleLine?singleLineLayout:multiLineLayout : layout;
        View view = SkinManager.getInstance().inflate(context,view_layout,this);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        ll_bg = view.findViewById(R.id.ll_bg);
        view_title = (ViewGroup) view.findViewById(R.id.ll_title);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        tv_error = (TextView) view.findViewById(R.id.tv_error);
        et_extra = (EditText) view.findViewById(R.id.et_extra);
        iv_sample_info = (ImageView) findViewById(R.id.iv_sample_info);
        rl_sample_info = findViewById(R.id.rl_sample_info);
        tv_name.setText(mName);

        mSwitchButton = (SwitchButton)view.findViewById(R.id.sw_resue);
        showRequireTag(mIsRequire);
        if(mIsSingleLine){
            tv_content_readonly = (TextView) findViewById(R.id.tv_content_readonly);
            iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
            tv_redtag = (TextView) view.findViewById(R.id.tv_redtag);
            // When the view's dismiss listener fires, the validation helper runs if one is set, so
            // the field is checked after the sheet closes.
            setOnDismissListener(() -> {
                if (mIHelpValidate != null) {
                    mIHelpValidate.validate();
                }
            });

            // Each registered switch listener receives every checked-state change, in list order.
            mSwitchButton.setOnCheckedChangeListener((view1, isChecked) -> {
                for(CommonSwitchListener listener: mListener) {
                    listener.onCheck(isChecked);
                }
            });

            tv_content = (TextView) view.findViewById(R.id.tv_content);

            // 创建点击选项的Popup
            mPopup = new BottomOpenCheckPopup(getContext(), mName);

            // onBeforeItemClick keeps the default answer. onItemClick closes the sheet only when
            // an item becomes selected, auto-dismiss is on and the limit is one. So with mMaxLimit
            // 1 a tap closes it, but with mMaxLimit 3 it stays open; a deselection never closes
            // it.
            mPopup.setOnItemClickListener(new AGCheckListAdapter.OnItemClickListener(){
                @Override
                public boolean onBeforeItemClick(String item, int position) {
                    return super.onBeforeItemClick(item, position);
                }

                @Override
                public void onItemClick(String item, int position, boolean isSelected) {
                    if (isSelected) {
                        if (mDismissWhenSingleSelection && mMaxLimit == 1) {
                            mPopup.dismiss();
                        }
                    }
                    // The outer item listener is told of every click, selected or not, after any
                    // dismissal above.
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemClick(item, position, isSelected);
                    }
                }
            });
            // Replaces the popup's dismiss handling. The shown content is refreshed first, and
            // then the view's own dismiss listener, which was set above to run validation, is
            // called.
            mPopup.setOnDismissListener(() -> {
                refreshContent();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            });

            // Text input settings are copied into the popup here; labels and hints are only passed
            // when non-null, leaving the popup's own values otherwise.
            mPopup.setAllowTextInput(mAllowTextInput);
            if (mTextInputLabels != null) {
                mPopup.setTextInputLabels(mTextInputLabels);
            }
            if (mTextInputHints != null) {
                mPopup.setTextInputHints(mTextInputHints);
            }

            // Only the single-line form is made clickable by this class, which is what lets
            // onClick open the sheet.
            setOnClickListener(this);

        } else {
            rv_content = (RecyclerView) view.findViewById(R.id.rv_content);
            mAdapter = new AGMultiCheckAdapter(getContext());
            mGridLayoutManager = new GridLayoutManager(getContext(), defaultSpanCount);
            rv_content.addItemDecoration(new GridSpacingItemDecoration(getContext(), defaultSpanCount, defaultDividerWidthDp));
            rv_content.setLayoutManager(mGridLayoutManager);
            // Nested scrolling is off so the grid does not run its own nested scroll and moves
            // with the enclosing scroll container.
            rv_content.setNestedScrollingEnabled(false);
            rv_content.setAdapter(mAdapter);
        }

        // Applied in both modes once the views exist.
        setShowDividerTop(mShowDividerTop);
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing in multi-line mode or when the field is read-only.
        if(mIsSingleLine) {
            if (isReadOnly) {
                return;
            }
            mPopup.show(view);
            // The keyboard is hidden after the sheet is opened; any failure is printed and
            // ignored, so the sheet stays shown.
            try {
                if (getContext().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * This and the following setters rely on mPopup being the BottomOpenCheckPopup created in the
     * single-line branch of initView.
     */
    @Override
    public void setUnUseGroup(List<String> unUseGroup) {
        ((BottomOpenCheckPopup)mPopup).setUnUseGroup(unUseGroup);
    }

    @Override
    public void setItemGroup(HashMap<String, List<String>> groupMap) {
        ((BottomOpenCheckPopup)mPopup).setItemGroup(groupMap);
    }

    /**
     * A null or empty list returns early, so the popup is never handed an empty list here.
     */
    @Override
    public void setCanNotClickItem(List<UnSelectItem> canNotClickItem) {
        if (canNotClickItem == null || canNotClickItem.isEmpty()){
            return;
        }
        ((BottomOpenCheckPopup)mPopup).setCanNotClickItem(canNotClickItem);
    }

    /**
     * Same guard as above: a null or empty list never reaches the popup.
     */
    @Override
    public void setCanNotCancelSelectItem(List<UnSelectItem> canNotCancelSelectItem) {
        if (canNotCancelSelectItem == null || canNotCancelSelectItem.isEmpty()){
            return;
        }
        ((BottomOpenCheckPopup)mPopup).setCanNotCancelSelectItem(canNotCancelSelectItem);
    }

    /**
     * The one-argument form passes isCanCancel as false.
     */
    @Override
    public void setCanNotSelectItem(List<UnSelectItem> canNotSelectItem) {
        setCanNotSelectItem(canNotSelectItem,false);
    }

    /**
     * Only null is ignored here; an empty list is passed on, unlike the two setters above.
     */
    @Override
    public void setCanNotSelectItem(List<UnSelectItem> canNotSelectItem,boolean isCanCancel) {
        if (canNotSelectItem == null){
            return;
        }
        ((BottomOpenCheckPopup)mPopup).setCanNotSelectItem(canNotSelectItem,isCanCancel);
    }
}
