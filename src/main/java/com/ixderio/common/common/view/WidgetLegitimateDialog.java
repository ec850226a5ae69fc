/*
 * Dialog fragment that lists validation tips, each row showing a title and a message, with confirm
 * and cancel buttons. Callers set the context, data and listener through the chained setters
 * before the dialog is shown. onCreateView then inflates the layout and fills a RecyclerView
 * through the nested adapter. It wires both buttons to pass the first item to the listener and
 * dismiss the dialog.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.common.R;
import com.ixderio.common.common.model.WidgetTipsBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

import java.util.List;

public class WidgetLegitimateDialog extends DialogFragment {
    protected Context mContext;
    /**
     * Rows shown in the list; the subclass fills it only with items that have a message.
     */
    protected List<WidgetTipsBean> mData; // 普通问题
    /**
     * Optional; when it is null the buttons only dismiss the dialog.
     */
    protected IWidgetLegitimateDialogListent mListent;

    public interface IWidgetLegitimateDialogListent {
        // 确定按钮点击事件
        void sureClick(View v, WidgetTipsBean widgetTipsBean);

        // 取消按钮的点击事件
        void cancelClick(View v, WidgetTipsBean widgetTipsBean);
    }

    /**
     * The layout and adapter are inflated with mContext, not with the supplied inflater. When
     * setContext was not called before onCreateView, mContext falls back to the fragment's context.
     */
    public static WidgetLegitimateDialog newInstent(Context context, List<WidgetTipsBean> data) {
        return new WidgetLegitimateDialog()
                .setContext(context)
                .setData(data);
    }

    public WidgetLegitimateDialog setListent(IWidgetLegitimateDialogListent listent) {
        this.mListent = listent;
        return this;
    }

    public WidgetLegitimateDialog setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public WidgetLegitimateDialog setData(List<WidgetTipsBean> data) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list reach
        // the adapter built in onCreateView.
        this.mData = data;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = getContext();
        }
        View rootView = View.inflate(mContext, R.layout.dialog_widgetlegitimate, null);
        RecyclerView rvContent = rootView.findViewById(R.id.rv_content);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Only the first item is reported, whatever the number of rows; with no data or no
            // listener the dialog just closes.
            if (mListent != null && mData != null && mData.size() > 0) {
                mListent.cancelClick(v, mData.get(0));
            }
            this.dismiss();
        });
        rootView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (mListent != null && mData != null && mData.size() > 0) {
                mListent.sureClick(v, mData.get(0));
            }
            this.dismiss();
        });
        // Children without their own layout params get full width and wrapped height.
        rvContent.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        WidgetLegitimateAdapter adapter = new WidgetLegitimateAdapter(mContext);
        adapter.setDatas(mData);
        rvContent.setAdapter(adapter);
        return rootView;
    }

    static class WidgetLegitimateAdapter extends BaseViewListAdapter<WidgetTipsBean> {

        public WidgetLegitimateAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every holder is an ItemViewHolder, which is what makes the cast in onBindViewHolder
            // hold.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_widgetlegitimate, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseDataViewHolder holder, int position) {
            // The base binding runs first; then the title and message are filled from mDatas at
            // this position.
            super.onBindViewHolder(holder, position);
            WidgetTipsBean widgetTipsTabBean = mDatas.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tv_title.setText(widgetTipsTabBean.getTitle());
            itemViewHolder.tv_msg.setText(widgetTipsTabBean.getMsg());
        }
    }

    static class ItemViewHolder extends BaseViewListAdapter.BaseDataViewHolder {
        private final TextView tv_title;
        private final TextView tv_msg;

        public ItemViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_msg = view.findViewById(R.id.tv_msg);
        }
    }

}
