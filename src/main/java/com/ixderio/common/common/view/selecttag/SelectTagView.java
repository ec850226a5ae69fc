/*
 * Form field that shows a name, a required marker and the selected tags in a flow layout, with
 * select and clear buttons. Tags appear only after setValue, which wraps the bean's list in a new
 * adapter. Clear and delete then change that same list and refresh the adapter. An OnButtonClick
 * listener receives the taps and, by returning true, can stop the view from changing the list
 * itself. setEnable only gates these handlers; nothing is greyed out.
 */
package com.ixderio.common.common.view.selecttag;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SelectTagView extends LinearLayout implements ICombineView<SelectTagBean> {
    protected Context context;
    protected TagFlowLayout tag_flow_layout;
    protected TextView tv_name;
    protected TextView tv_requiredTag;
    protected TextView btn_select;
    protected TextView btn_clear;
    protected SelectTagAdapter selectTagAdapter;
    protected OnButtonClick onButtonClick;
    protected boolean isEnable = true;

    private SelectTagBean selectTagBean;

    public SelectTagView(Context context) {
        this(context, null);
    }

    public SelectTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one-, two- and three-argument constructors all pass through here, and context is stored
     * after the chain for setValue to use.
     */
    public SelectTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        this.context = context;
    }

    public SelectTagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // getLayout is called during construction, so a subclass layout must contain the ids
        // looked up in initView.
        initView(context, getLayout());
    }

    protected void initView(final Context context, int layout) {
        View view = SkinManager.getInstance().inflate(context, layout, this);
        tag_flow_layout = view.findViewById(R.id.tag_flow_layout);
        tv_name = view.findViewById(R.id.tv_name);
        tv_requiredTag = view.findViewById(R.id.tv_requiredTag);
        btn_select = view.findViewById(R.id.btn_select);
        btn_clear = view.findViewById(R.id.btn_clear);
        // No bean is set yet at this point, so this call returns without creating an adapter.
        setAdapter(context);

        btn_select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnable) {
                    return;
                }
                if (onButtonClick != null) {
                    onButtonClick.onSelectClick();
                }
            }
        });
        btn_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnable) {
                    return;
                }
                if (onButtonClick != null) {
                    // A return of true means the listener handled the tap and the list is left
                    // alone; false clears every tag.
                    boolean isDoNothing = onButtonClick.onClearClick();
                    if (!isDoNothing && selectTagBean != null) {
                        selectTagBean.getDatas().clear();
                        selectTagAdapter.notifyDataChanged();
                    }

                } else if (selectTagBean != null) {
                    selectTagBean.getDatas().clear();
                    selectTagAdapter.notifyDataChanged();
                }
            }
        });
    }

    private void setAdapter(Context context) {
        // A null bean leaves any earlier adapter in place, still showing the old tags.
        if (selectTagBean == null) {
            return;
        }
        selectTagAdapter = new SelectTagAdapter(selectTagBean.getDatas(), context, new OnDeleteCallBack() {
            @Override
            public void onDelete(SelectTagChildBean bean, int postion) {
                if (!isEnable) {
                    return;
                }
                // The listener may return true to keep the tag. The adapter is refreshed either
                // way.
                boolean doNothing = onButtonClick != null && onButtonClick.onDelete(bean);
                if (!doNothing) {
                    selectTagBean.getDatas().remove(bean);
                }
                selectTagAdapter.notifyDataChanged();
            }
        });
        tag_flow_layout.setAdapter(selectTagAdapter);
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.view_select_tag;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTextViewName(String name) {
        tv_name.setText(name);
    }

    /**
     * Hint and error display are not supported here; this method and the two error methods below
     * do nothing.
     */
    @Override
    public void setHint(String hint) {

    }

    @Override
    public void showErrorText(boolean isShow) {

    }

    @Override
    public void setErrorText(String errorText) {

    }

    @Override
    public void showRequireTag(boolean isShow) {
        if (isShow) {
            tv_requiredTag.setVisibility(VISIBLE);
        } else {
            tv_requiredTag.setVisibility(GONE);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    @Override
    public SelectTagBean getValue() {
        return selectTagBean;
    }

    @Override
    public void setValue(SelectTagBean value) {
        // Setting a new value rebuilds the adapter over the new bean's list. For example, after a
        // bean with 3 tags is set and clear is tapped with no listener, getValue returns that same
        // bean with an empty list.
        this.selectTagBean = value;
        setAdapter(context);
    }

    /**
     * Both validation name and unit are null for this field.
     */
    @Override
    public String getValidateName() {
        return null;
    }

    @Override
    public String getValidateUnit() {
        return null;
    }

    @Override
    public void helpValidate(IHelpValidate helpValidate) {

    }

    /**
     * Callbacks for the buttons. onClearClick and onDelete return true when the view should leave
     * its list unchanged.
     */
    public interface OnButtonClick {

        void onSelectClick();

        boolean onClearClick();

        boolean onDelete(SelectTagChildBean bean);
    }
}
