/*
 * Shows a flat list of organization rows (type 1) and user rows, choosing the row view from each
 * bean's type. Clicking a parent's checkbox flips it and copies the new state to every row whose
 * parentId matches. Clicking a child's checkbox only calls the OnCheckCallBack. setDatas sorts the
 * incoming list into parent groups before passing it to the base adapter.
 */
package com.ixderio.agmobile.house.danger.view.check;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerSampleUserBean;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DangerSampleSelectUserAdapter extends BaseViewListAdapter<DangerSampleUserBean> {

    public DangerSampleSelectUserAdapter(Context context) {
        super(context);
    }

    /**
     * When no callback is set, clicks on child checkboxes change nothing.
     */
    private OnCheckCallBack checkCallBack;
    public void setOnCheckCallBack(OnCheckCallBack checkCallBack){
        this.checkCallBack = checkCallBack;
    }

    public interface OnCheckCallBack{
        void onCheck(DangerSampleUserBean user);
    }

    @NonNull
    @Override
    public BaseDataViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // 类型 1 为父级（组织），其余为子级（用户）
        if (position == 1){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_danger_select_user_parent, viewGroup, false);
            return new UserParentViewHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_danger_select_user_child, viewGroup, false);
            return new UserChildViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder baseHolder, int position) {
        super.onBindViewHolder(baseHolder,position);
        // The item is final so the click listeners capture it. Listeners are set again on each
        // bind, so a recycled holder acts on its current row.
        final DangerSampleUserBean item = mDatas.get(position);

        if (baseHolder instanceof UserParentViewHolder){
            UserParentViewHolder holder = (UserParentViewHolder)baseHolder;
            holder.tv_name.setText(item.getName());
            holder.checkBox.setChecked(item.isCheck());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If parent "A" is checked, every row with parentId "A" becomes checked too.
                    // The whole list is then redrawn so the child checkboxes show it.
                    item.setCheck(!item.isCheck());
                    for (DangerSampleUserBean data : mDatas) {
                        if (StringUtil.isTwoStringEqual(item.getId(),data.getParentId())){
                           data.setCheck(item.isCheck());
                        }
                    }
                    newNotifyDataSetChanged();
                }
            });
        }else if (baseHolder instanceof UserChildViewHolder){
            UserChildViewHolder holder = (UserChildViewHolder)baseHolder;
            holder.tv_name.setText(item.getUserName());
            holder.checkBox.setChecked(item.isCheck());
            holder.checkBox.setEnabled(true);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Child rows never change their own state here; the callback's owner toggles
                   // the bean and redraws.
                   if (checkCallBack != null){
                       checkCallBack.onCheck(item);
                   }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type becomes the view type, which onCreateViewHolder receives.
        return mDatas.get(position).getType();
    }

    @Override
    public void setDatas(List<DangerSampleUserBean> datas) {
        //按拼音排序
        if (datas != null){
            // Sorts the caller's list in place: parents keep their incoming order, each parent is
            // followed by its children ordered by the first pinyin letter of the user name.
            // Collections.sort is stable, so rows with the same letter keep their incoming order.
            final Map<Object, Integer> parentOrder = new HashMap<>();
            // Maps each parent id to its index in the incoming list. If two parents share an id,
            // the later index overwrites the earlier one.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getType() == 1) {
                    parentOrder.put(datas.get(i).getId(), i);
                }
            }
            // Compares group first, then puts the parent before its children. Two parents compare
            // equal, and children are compared by the first letter of their names.
            Collections.sort(datas, (bean1, bean2) -> {
                int group1 = groupIndex(parentOrder, bean1);
                int group2 = groupIndex(parentOrder, bean2);
                if (group1 != group2) {
                    return group1 < group2 ? -1 : 1;
                }
                boolean parent1 = bean1.getType() == 1;
                boolean parent2 = bean2.getType() == 1;
                if (parent1 != parent2) {
                    return parent1 ? -1 : 1;
                }
                if (parent1) {
                    return 0;
                }
                // The first letters are compared as character codes, so "li" (l) sorts before
                // "wang" (w).
                return Integer.compare(firstLetter(bean1), firstLetter(bean2));
            });
        }
        super.setDatas(datas);
    }

    private static int groupIndex(Map<Object, Integer> parentOrder, DangerSampleUserBean bean) {
        // Parents at indexes 0 and 3 give their children groups 0 and 3. A child whose parentId
        // matches no parent gets Integer.MAX_VALUE, so it sinks to the end.
        Integer index = parentOrder.get(bean.getType() == 1 ? bean.getId() : bean.getParentId());
        return index != null ? index : Integer.MAX_VALUE;
    }

    private static int firstLetter(DangerSampleUserBean bean) {
        // Converts the user name to pinyin with no separator and takes the first character. An
        // empty result gives -1, so such rows sort first within their group.
        String pinyin = Pinyin.toPinyin(bean.getUserName(), "");
        return pinyin != null && pinyin.length() > 0 ? pinyin.charAt(0) : -1;
    }

    /**
     * Holds the name and checkbox views of a parent row from item_danger_select_user_parent.
     */
    public static class UserParentViewHolder extends BaseDataViewHolder{

        private CheckBox checkBox;
        private TextView tv_name;

        public UserParentViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb_check);

        }
    }

    /**
     * Holds the same two view ids, looked up in the child layout.
     */
    public static class UserChildViewHolder extends BaseDataViewHolder{

        private CheckBox checkBox;
        private TextView tv_name;

        public UserChildViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb_check);
        }
    }
}
