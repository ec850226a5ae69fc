/*
 * Sorts a list of dictionary items by the first pinyin letter of their label and shows them as
 * rows, drawing the row whose value matches the selected code in the primary color. setDatas sorts
 * the list and builds a map from item position to letter for the first item of each letter. It
 * then passes the list to the base adapter and reports the list and its letters to the listener.
 * Binding, getLetterPosition, getLetterByPosition and getLetterArray all read that map, so they
 * reflect only the most recent setDatas call.
 */
package com.ixderio.common.common.view.area;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.ui.ClickUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.R;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class AreaPickAdapter extends BaseViewListAdapter<IDictItem> {

    private String mSelectCode = "";
    // item position -> initial letter, only for the first item of each letter
    private final TreeMap<Integer,String> mLetterMap = new TreeMap<>();
    private final OnDataUpdateListener mOnDataUpdateListener;

    public AreaPickAdapter(Context context,OnDataUpdateListener onDataUpdateListener){
        super(context);
        this.mOnDataUpdateListener = onDataUpdateListener;
    }

    public String getSelectCode() {
        return mSelectCode;
    }

    public void setSelectCode(String selectCode) {
        this.mSelectCode = selectCode;
    }

    @NonNull
    @Override
    public BaseDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_area_pick,parent,false);
        return new AreaPickHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ClickUtil.bind(holder.itemView,v -> {});
        if (holder instanceof AreaPickHolder){
            AreaPickHolder areaPickHolder = (AreaPickHolder)holder;
            areaPickHolder.mAreaTv.setText(mDatas.get(position).getLabel());
            if (StringUtil.isTwoStringEqual(mDatas.get(position).getValue(),mSelectCode)){
                areaPickHolder.mAreaTv.setTextColor(
                        BaseApplication.getHouseApplicationContext().
                                getResources().getColor(R.color.agmobile_primary));
            }else {
                areaPickHolder.mAreaTv.setTextColor(
                        BaseApplication.getHouseApplicationContext().
                                getResources().getColor(R.color.agmobile_text_body));
            }
            // Only the first position of each letter has an entry, so the header shows once per
            // group; both branches set visibility because holders are reused for other positions.
            String letter = mLetterMap.get(position);
            if (letter != null){
                areaPickHolder.mLetterTv.setText(letter);
                areaPickHolder.mLetterTv.setVisibility(View.VISIBLE);
            }else {
                areaPickHolder.mLetterTv.setVisibility(View.GONE);
            }
            // The click reports the position captured at bind time, together with the item at that
            // position.
            ClickUtil.bind(areaPickHolder.mAreaTv, v -> {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(areaPickHolder.itemView,position,mDatas.get(position));
                }
            });
        }
    }

    /**
     * Scans positions in ascending order and returns the first whose letter equals the argument;
     * an unknown letter returns 0, the same as the first item.
     */
    public int getLetterPosition(String letter){
        for (int index : mLetterMap.keySet()){
            if (mLetterMap.get(index).equals(letter)){
                return index;
            }
        }
        return 0;
    }

    /**
     * Returns null for any position that does not start a letter group.
     */
    public String getLetterByPosition(int itemPosition){
        return mLetterMap.get(itemPosition);
    }

    @Override
    public void setDatas(List<IDictItem> datas) {
        mLetterMap.clear();
        // Sorts the caller's list in place, comparing only the first pinyin character, so items
        // sharing an initial keep their relative order; a label with empty pinyin gets 0 and sorts
        // before any letter.
        Collections.sort(datas, (o1, o2) -> {
            String pinyin1 = Pinyin.toPinyin(o1.getLabel(),"");
            String pinyin2 = Pinyin.toPinyin(o2.getLabel(),"");
            char char1 = pinyin1.isEmpty() ? 0 : pinyin1.charAt(0);
            char char2 = pinyin2.isEmpty() ? 0 : pinyin2.charAt(0);
            if (char1 > char2){
                return 1;
            }else if (char1 < char2){
                return -1;
            }else {
                return 0;
            }
        });
        for (int position = 0;position < datas.size();position++){
            String area = datas.get(position).getLabel();
            // Null or blank labels get no letter entry, and their rows show no header.
            if (area != null && area.trim().length() > 0){
                String pinyin = Pinyin.toPinyin(area,"").substring(0,1);
                // Because the list is already sorted, items with the same initial are adjacent, so
                // this keeps the first of each run: initials A, A, B give {0=A, 2=B}.
                if (!mLetterMap.containsValue(pinyin)){
                    mLetterMap.put(position,pinyin);
                }
            }
        }
        Log.e("lcn_test","letter=" + mLetterMap);
        // The map is rebuilt before the base adapter receives the list, so binding triggered by
        // the new data reads the new letters.
        super.setDatas(datas);
        if (mOnDataUpdateListener != null){
            mOnDataUpdateListener.onDataUpdate(datas,getLetterArray());
        }
    }

    /**
     * TreeMap values come in ascending key order, so letters follow list order: {0=A, 2=B} gives
     * [A, B].
     */
    public String[] getLetterArray() {
        ArrayList<String> result = new ArrayList<>(mLetterMap.values());
        return result.toArray(new String[0]);
    }

    /**
     * Called at the end of each setDatas with the sorted list and its letters in list order.
     */
    public interface OnDataUpdateListener{
        void onDataUpdate(List<IDictItem> currentAreaList,String[] letterArray);
    }

    /**
     * Holds the label view and the letter header view, both found once when the row is created.
     */
    public static class AreaPickHolder extends BaseViewListAdapter.BaseDataViewHolder{
        public TextView mAreaTv;
        public TextView mLetterTv;
        public AreaPickHolder(View itemView) {
            super(itemView);
            mAreaTv = itemView.findViewById(R.id.tv_area);
            mLetterTv = itemView.findViewById(R.id.tv_letter);
        }
    }
}
