/*
 * Binds ListShowBean items to rows inflated from item_sample_object. Each row shows an optional
 * "new" marker and up to five text slots. Every slot is filled or hidden on its own by
 * setTextOrHide, so a row shrinks to the fields that have text.
 */
package com.ixderio.agmobile.house.sample.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.model.ListShowBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

public class SampleObjListAdapter extends BaseViewListAdapter<ListShowBean> {

    private User currentUser;

    public SampleObjListAdapter(Context context) {
        super(context);
        currentUser = LoginManager.getInstance().getCurrentUser();
    }

    /**
     * Looks up each row's views once at inflation, so binding a recycled row does no further
     * findViewById work.
     */
    public static class ItemViewHolder extends BaseDataViewHolder {
        private ImageView newMarkView;
        private TextView leftUpView;
        private TextView rightUpView;
        private TextView leftDownView;
        private TextView markView;
        private TextView line4View;
        private TextView line5View;
        private TextView rightDownView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            newMarkView = itemView.findViewById(R.id.iv_new);
            leftUpView = itemView.findViewById(R.id.tv_line1_left);
            rightUpView = itemView.findViewById(R.id.tv_line1_right);
            leftDownView = itemView.findViewById(R.id.tv_line2);
            markView = itemView.findViewById(R.id.tv_line3);
            line4View = itemView.findViewById(R.id.tv_line4);
            line5View = itemView.findViewById(R.id.tv_line5);
            rightDownView = itemView.findViewById(R.id.tv_line5_right);
        }
    }

    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the recycling container attaches the row itself, and
        // attaching it here as well would fail.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sample_object, parent, false);
        return new SampleObjListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Holders of other types get only the base binding from super.
        if (holder instanceof ItemViewHolder) {
            SampleObjListAdapter.ItemViewHolder itemViewHolder = (SampleObjListAdapter.ItemViewHolder) holder;
            final ListShowBean taskBean = mDatas.get(position);
            // The null check lets a layout without iv_new bind without crashing.
            if (itemViewHolder.newMarkView != null) {
                itemViewHolder.newMarkView.setVisibility(taskBean.isShowNew() ? View.VISIBLE : View.GONE);
            }
            // The slots are independent; for example, an empty mark text hides only tv_line3 and
            // leaves the other lines as they are.
            setTextOrHide(taskBean.getLeftDownTv(), itemViewHolder.leftDownView);
            setTextOrHide(taskBean.getLeftUpTv(), itemViewHolder.leftUpView);
            setTextOrHide(taskBean.getMarkTv(), itemViewHolder.markView);
            setTextOrHide(taskBean.getRightUpTv(), itemViewHolder.rightUpView);
            setTextOrHide(taskBean.getRightDownTv(), itemViewHolder.rightDownView);
        }

    }


    /**
     * Sets VISIBLE explicitly, because a recycled row may still be hidden from a previous item
     * whose text was empty.
     */
    private void setTextOrHide(String text, TextView textView) {
        if (StringUtil.isNull(text)) {
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

}
