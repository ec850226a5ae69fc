/*
 * Variant of the validation-tips dialog that sorts items by their message. Items with a message
 * become list rows, and items without one add their titles to a single header line above the list.
 * setData does the split. onCreateView builds the header and relabels the confirm button. It also
 * wires both buttons to report the first row item or, when there is none, the first title item.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.common.R;
import com.ixderio.common.common.model.WidgetTipsBean;

import java.util.ArrayList;
import java.util.List;

public class WidgetHtkLegitimateDialog extends WidgetLegitimateDialog {

    /**
     * Items whose message is empty; only their titles are used, to build the header.
     */
    private ArrayList<WidgetTipsBean> mTitleData; // 问题标题

    /**
     * Typed as the base class, but the setData call dispatches to the override here, so the split
     * still happens.
     */
    public static WidgetLegitimateDialog newInstent(Context context, List<WidgetTipsBean> data) {
        return new WidgetHtkLegitimateDialog()
                .setContext(context)
                .setData(data);
    }

    /**
     * 把数据进行处理，问题和标题要分开
     *
     * @param data
     * @return
     */
    @Override
    public WidgetHtkLegitimateDialog setData(List<WidgetTipsBean> data) {
        // A null list leaves both lists as they were; a non-null one replaces both.
        if (data != null) {
            mData = new ArrayList<>();
            mTitleData = new ArrayList<>();
            for (WidgetTipsBean widgetTipsBean : data) {
                // Example: [{title A, msg x}, {title B, msg empty}] puts the first item in mData
                // and the second in mTitleData.
                if (!TextUtils.isEmpty(widgetTipsBean.getMsg())) {
                    mData.add(widgetTipsBean);
                } else {
                    mTitleData.add(widgetTipsBean);
                }
            }

        }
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
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Row items take priority; a title item is reported only when there are no rows, and
            // the dialog closes either way.
            if (mListent != null) {
                if (mData != null && mData.size() > 0) {
                    mListent.cancelClick(v, mData.get(0));
                } else if (mListent != null && mTitleData != null && mTitleData.size() > 0) {
                    mListent.cancelClick(v, mTitleData.get(0));
                }
            }
            this.dismiss();
        });
        rootView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (mListent != null) {
                if (mData != null && mData.size() > 0) {
                    mListent.sureClick(v, mData.get(0));
                } else if (mListent != null && mTitleData != null && mTitleData.size() > 0) {
                    mListent.sureClick(v, mTitleData.get(0));
                }
            }
            this.dismiss();
        });
        if (mTitleData != null && !mTitleData.isEmpty()) {
            StringBuffer stringBuffer = new StringBuffer();
            for (WidgetTipsBean widgetTipsBean : mTitleData) {
                // Duplicates are skipped by a substring search in the text built so far, so a
                // title contained in an earlier one (A after AB) is skipped as well.
                if (!TextUtils.isEmpty(widgetTipsBean.getTitle()) && stringBuffer.indexOf(widgetTipsBean.getTitle()) == -1) {
                    stringBuffer.append(widgetTipsBean.getTitle());
                    stringBuffer.append("、");
                }
            }
            String title = "";
            if (stringBuffer.length() > 0) {
                // Drops the trailing separator: titles A, B, A build "A、B、", which becomes "A、B".
                title = stringBuffer.substring(0, stringBuffer.length() - 1);
            }
            // If every title was empty, the header is shown with empty text.
            tvContent.setText(title);
            tvContent.setVisibility(View.VISIBLE);
        }
        rvContent.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        });
        WidgetLegitimateAdapter adapter = new WidgetLegitimateAdapter(mContext);
        adapter.setDatas(mData);
        rvContent.setAdapter(adapter);
        TextView sureTextView = rootView.findViewById(R.id.tv_sure);
        // Replaces whatever label the layout gives the confirm button.
        sureTextView.setText("仍然继续");
        return rootView;
    }

}
