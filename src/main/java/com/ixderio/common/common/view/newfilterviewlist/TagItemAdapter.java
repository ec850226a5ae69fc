/*
 * Backs the tag bar of a filter panel: each tag is a form widget shown by its title property, with
 * a delete icon. addTagNameArrayList keeps element codes unique, and removeTagNameArrayList drops
 * the first match. clearTagNameArrayList blanks every tagged widget's value and then empties the
 * list. Each change refreshes the whole list with notifyDataSetChanged.
 */
package com.ixderio.common.common.view.newfilterviewlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.R;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.ArrayList;

public class TagItemAdapter extends RecyclerView.Adapter {
    class TagItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_tagName;
        private ImageView iv_delete;
        public TagItemViewHolder(View itemView) {
            super(itemView);
            tv_tagName = itemView.findViewById(R.id.tag_name);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    private Context mContext;
    /**
     * The constructor stores the caller's list itself, so getWidgetsTagList and the caller share
     * it with this adapter.
     */
    private ArrayList<BaseFormWidget> widgetsTagList;

    public ArrayList<BaseFormWidget> getWidgetsTagList() {
        return  widgetsTagList;
    }

    public TagItemAdapter(Context context, ArrayList<BaseFormWidget> tagNameArrayList) {
        this.mContext = context;
        this.widgetsTagList = tagNameArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.common_tag_item, parent, false);
        return new TagItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TagItemViewHolder) {
            TagItemViewHolder viewHolder = (TagItemViewHolder) holder;
            BaseFormWidget widget = widgetsTagList.get(position);
            String widgetName = widget.getElement().getWidget().getStringProperty("title");
            viewHolder.tv_tagName.setText(widgetName);
            // The delete icon does nothing without a listener. The widget is removed before the
            // callback, so size is the count left; position is the one at bind time.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDeleteClickListener != null) {
                        widgetsTagList.remove(widget);
                        mOnDeleteClickListener.onItemClick(position, widget, widgetsTagList.size());
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return widgetsTagList.size();
    }

    public void clearTagNameArrayList() {
        for (BaseFormWidget data : widgetsTagList) {
            // Every tagged widget's value is set to empty before the list itself is cleared.
            data.setValue("");
        }
        widgetsTagList.clear();
        this.notifyDataSetChanged();
    }

    public void setTagNameArrayList(ArrayList<BaseFormWidget> tagNameArrayList) {
        // Passing the list from getWidgetsTagList empties it, since clear runs before addAll.
        this.widgetsTagList.clear();
        this.widgetsTagList.addAll(tagNameArrayList);
        this.notifyDataSetChanged();
    }

    public void addTagNameArrayList(BaseFormWidget tagName) {
        // isTagExist stays true only when no current tag has the same element code, and only then
        // is the widget added; the refresh runs either way.
        boolean isTagExist = true;
        for (BaseFormWidget data : widgetsTagList) {
            if (StringUtil.isTwoStringEqual(tagName.getElement().getElementCode(),data.getElement().getElementCode())) {
                isTagExist = false;
            }
        }
        if (isTagExist) this.widgetsTagList.add(tagName);
        this.notifyDataSetChanged();
    }

    public void removeTagNameArrayList(BaseFormWidget tagName) {
        for (BaseFormWidget data : widgetsTagList) {
            if (StringUtil.isTwoStringEqual(tagName.getElement().getElementCode(),data.getElement().getElementCode())) {
                // Breaking right after remove matters, since continuing a for-each over an
                // ArrayList just changed could throw ConcurrentModificationException; only the
                // first match is removed.
                widgetsTagList.remove(data);
                this.notifyDataSetChanged();
                break;
            }
        }
    }


    public void setOnDeleteClickListener(OnDeleteClickListener mOnDeleteClickListener) {
        this.mOnDeleteClickListener = mOnDeleteClickListener;
    }

    private OnDeleteClickListener mOnDeleteClickListener;

    public interface OnDeleteClickListener {
        void onItemClick(int position, BaseFormWidget widget,int size);
    }
}
