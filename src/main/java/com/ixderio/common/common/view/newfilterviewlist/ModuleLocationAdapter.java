/*
 * Shows one row per form widget with its title, highlights the selected row and draws a count
 * badge on rows whose widget count is non-zero. badgetPlus and badgetMin change the count of the
 * first widget whose element code or title matches. They use selectWidgetList so that each key is
 * counted once. Each change calls notifyDataSetChanged, and the rebind creates QBadgeView
 * instances that badgeMap records by adapter position. clearAllBadge resets counts, stored badges
 * and keys together. hasFilterParams reads only badgeMap. Row clicks move the selection, call the
 * listener and redraw.
 */
package com.ixderio.common.common.view.newfilterviewlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.ui.ClickUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.R;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class ModuleLocationAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The constructor replaces this with the caller's list reference, so changes the caller makes
     * to that list show up here after the next notify call.
     */
    private ArrayList<BaseFormWidget> widgetArrayList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0, so the first row is drawn as selected until a click or setSelectPosition
     * changes it.
     */
    private int selectPosition;
    /**
     * Holds the badge view most recently created for each adapter position; a later bind for the
     * same position overwrites the entry.
     */
    private Map<Integer, Badge> badgeMap = new HashMap<>();
    /**
     * Keys already counted by badgetPlus; a key is counted at most once across all widgets until
     * badgetMin or clearAllBadge removes it.
     */
    private List<String> selectWidgetList = new ArrayList<>();


    public ModuleLocationAdapter(Context context, ArrayList<BaseFormWidget> widgets) {
        mContext = context;
        widgetArrayList = widgets;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }


    /**
     * Stops at the first widget that matches, so a later widget with the same code or title is
     * never incremented. Example: calling with key "k" twice adds 1, not 2.
     */
    public void badgetPlus(String elementCode,String key){
        for (BaseFormWidget baseFormWidget:widgetArrayList) {
            String widgetCode = baseFormWidget.getElement().getElementCode();
            String widgetTitle = baseFormWidget.getElement().getWidget().getStringProperty("title");
            // For each widget the element-code match is tried before the title match; both
            // branches do the same update.
            if(StringUtil.isTwoStringEqual(widgetCode,elementCode) && !selectWidgetList.contains(key)) {
                selectWidgetList.add(key);
                baseFormWidget.setBadge(baseFormWidget.getBadge() + 1);
                notifyDataSetChanged();
                return;
            }else if (StringUtil.isTwoStringEqual(widgetTitle,elementCode) && !selectWidgetList.contains(key)){
                selectWidgetList.add(key);
                baseFormWidget.setBadge(baseFormWidget.getBadge() + 1);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Mirror of badgetPlus: it decrements only when the key was recorded, so an unknown key leaves
     * every count unchanged.
     */
    public void badgetMin(String elementCode,String key){
        for (BaseFormWidget baseFormWidget:widgetArrayList) {
            String widgetTitle = baseFormWidget.getElement().getWidget().getStringProperty("title");
            if(StringUtil.isTwoStringEqual(baseFormWidget.getElement().getElementCode(),elementCode) && selectWidgetList.contains(key)) {
                selectWidgetList.remove(key);
                baseFormWidget.setBadge(baseFormWidget.getBadge() - 1);
                notifyDataSetChanged();
                return;
            }else if (StringUtil.isTwoStringEqual(widgetTitle,elementCode) && selectWidgetList.contains(key)){
                selectWidgetList.remove(key);
                baseFormWidget.setBadge(baseFormWidget.getBadge() - 1);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_btn_location_item, viewGroup, false);
        return new ModuleLocationitemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof ModuleLocationitemViewHolder) {
            final ModuleLocationitemViewHolder moduleViewHolder = (ModuleLocationitemViewHolder) holder;
            final BaseFormWidget baseFormWidget = widgetArrayList.get(position);
            String widgetTitle = baseFormWidget.getElement().getWidget().getStringProperty("title");
            moduleViewHolder.btn_name.setText(widgetTitle);
            // Holders are recycled across positions, so the badge this holder drew for its
            // previous row is hidden and dropped first.
            if (moduleViewHolder.badge != null) {
                moduleViewHolder.badge.hide(false);
                moduleViewHolder.badge = null;
            }
            if (baseFormWidget.getBadge() != 0) {
                // Each bind creates a new QBadgeView, so the badge last drawn on this row and the
                // one stored under this position are hidden first. Otherwise old badges would stay
                // drawn over the reused view.
                if (badgeMap.get(holder.getAdapterPosition()) != null){
                    badgeMap.get(holder.getAdapterPosition()).hide(false);
                }
                // The badge is attached to the title text and placed at its top end corner.
                Badge badge = new QBadgeView(mContext).bindTarget(moduleViewHolder.btn_name)
                        .setShowShadow(false)
                        .setBadgeTextSize(16, false)
                        .setBadgeGravity(Gravity.END | Gravity.TOP);
                badge.setBadgeNumber(baseFormWidget.getBadge());
                moduleViewHolder.badge = badge;
                // Keyed by getAdapterPosition rather than the captured position; hasFilterParams
                // and clearAllBadge depend on these entries.
                badgeMap.put(holder.getAdapterPosition(),badge);
            } else {
                // With a zero count the badge last stored for this position is hidden, but its map
                // entry stays.
                if (badgeMap.get(holder.getAdapterPosition()) != null){
                    badgeMap.get(holder.getAdapterPosition()).hide(false);
                }
            }

            // Styling runs after the badge work, on every bind, so a recycled row never keeps the
            // previous row's selected look.
            setItemStyle(moduleViewHolder,position);
            ClickUtil.bind(moduleViewHolder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnItemClickListener must have been called before a row is clicked, since
                    // the listener is invoked without a check. The full rebind restyles both the
                    // old and the new selected row.
                    selectPosition = position;
                    mOnItemClickListener.onItemClick(position,baseFormWidget);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The selected row gets a white background, bold text, a darker text color and a visible
     * indicator icon. Every other row gets the gray tag color, normal weight, a fixed text color
     * parsed from a string and a hidden icon.
     */
    private void setItemStyle(ModuleLocationitemViewHolder moduleViewHolder, int position){
        int backStyle;
        if (selectPosition == position){
            backStyle = Color.WHITE;
        }else {
            backStyle = mContext.getResources().getColor(R.color.tag_gray);
        }

        moduleViewHolder.itemView.setBackgroundColor(backStyle);

        moduleViewHolder.btn_name.getPaint().setFakeBoldText(selectPosition == position);

        int textColor;
        if (selectPosition == position){
            textColor = mContext.getResources().getColor(R.color.yh_black_333);
        }else {
            textColor = Color.parseColor("#BF333333");
        }
        moduleViewHolder.btn_name.setTextColor(textColor);


        moduleViewHolder.iv_name.setVisibility(selectPosition == position?View.VISIBLE:View.GONE);
    }

    @Override
    public int getItemCount() {
        return widgetArrayList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position,BaseFormWidget baseFormWidget);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


    /**
     * badge keeps the badge drawn by this holder's last bind so that the next bind can hide it.
     */
    class ModuleLocationitemViewHolder extends RecyclerView.ViewHolder {
        private TextView btn_name;
        private ImageView iv_name;
        private Badge badge;

        public ModuleLocationitemViewHolder(View view) {
            super(view);
            btn_name = view.findViewById(R.id.btn_name);
            iv_name = view.findViewById(R.id.iv_name);
        }
    }

    /**
     * Zeroes every widget count, zeroes and hides every stored badge, then empties the map and the
     * key list, so later badgetPlus calls can count the same keys again.
     */
    public void clearAllBadge(){
        for (BaseFormWidget baseFormWidget:widgetArrayList){
            String widgetTitle = baseFormWidget.getElement().getWidget().getStringProperty("title");
            Log.d("ModuleLocationAdapter", "clearAllBadge: "+widgetTitle);
            baseFormWidget.setBadge(0);
        }
        for (Badge badge : badgeMap.values()){
            badge.setBadgeNumber(0);
            badge.hide(false);
        }
        badgeMap.clear();
        Log.d("ModuleLocationAdapter", "clearAllBadge: "+badgeMap.size());
        selectWidgetList.clear();
        notifyDataSetChanged();
    }

    /**
     * 判断是否有过滤参数
     */
    public boolean hasFilterParams() {
        // Returns false for an empty map. Otherwise it returns true as soon as any stored badge
        // shows a number greater than zero.
        if (badgeMap == null || badgeMap.isEmpty()) {
            return false;
        }
        for (Map.Entry<Integer,Badge> entry : badgeMap.entrySet()) {
            if (entry.getValue() != null) {
                if (entry.getValue().getBadgeNumber() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
