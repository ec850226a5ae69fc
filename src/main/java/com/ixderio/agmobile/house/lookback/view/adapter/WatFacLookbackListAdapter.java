/*
 * Renders the current user's water facility lookback list from WatFacListBean rows into the
 * item_watfac_lookback_list layout. onBindViewHolder builds each row: a status tag from the
 * deletion flag and then the submit flag, the facility category and a second dictionary's labels,
 * a region line from dictionary lookups, the survey date and the facility number. Region text is
 * kept in a map keyed by task id, so later binds of the same task skip the lookups. Hosting code
 * supplies the selection flag and the dictionary list through setters that the next bind reads.
 */
package com.ixderio.agmobile.house.lookback.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.validate.ListUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.waterfacility.moudle.WatFacListBean;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 水设施我的回溯列表
 */

public class WatFacLookbackListAdapter extends BaseViewListAdapter<WatFacListBean> {
    private boolean selectMode;

    private User currentUser;
    /**
     * Maps task id to the joined region text. The shown code only adds entries, so a cached text
     * lasts for the life of the adapter.
     */
    private Map<String,String> regionCache=new HashMap<>();
    private AgDictRepository dictRepository=new AgDictRepository();
    private List<DictItem> htkItems;

    public void setHtkItems(List<DictItem> htkItems) {
        this.htkItems = htkItems;
    }

    public WatFacLookbackListAdapter(Context context) {
        super(context);
        currentUser = LoginManager.getInstance().getCurrentUser();
    }


    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_watfac_lookback_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder vh = (ItemViewHolder) holder;
            final WatFacListBean bean = mDatas.get(position);
            setTextOrHide(bean.getSsmc(),vh.line1Left);
            // The default tag colours are set on every bind before the usfl branch. Without this,
            // a recycled view could keep the error background set for a deleted row.
            vh.line1Right.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.backgroud_tag_round,null));
            vh.line1Right.setTextColor(Color.parseColor("#F9C071"));
            // A usfl of 0 gives the deleted tag in white on the error background, and 2 gives the
            // restored tag in the default colours. Any other value clears the tag.
            if (bean.getUsfl()==0){
                setTextOrHide("已删除",vh.line1Right);
                vh.line1Right.setTextColor(Color.WHITE);
                vh.line1Right.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.backgroud_tag_error_round,null));
            }else if (bean.getUsfl()==2){
                setTextOrHide("已恢复",vh.line1Right);
            }else {
                setTextOrHide("",vh.line1Right);
            }
            // The category line is cleared first, so it stays empty when sslb is empty or matches
            // no entry in LocalDictConfig's list. The loop stops at the first match.
            setTextOrHide("",vh.typeText);
            if (StringUtil.isNotEmpty(bean.getSslb())){
                List<DictItem> dicts = LocalDictConfig.getSslbTypeDic();
                for (DictItem dictItem:dicts){
                    if (StringUtil.isTwoStringEqual(dictItem.getValue(),bean.getSslb())){
                        setTextOrHide("设施类别："+dictItem.getLabel(),vh.typeText);
                        break;
                    }
                }
            }
            setTextOrHide(getDictLabels(bean.getHtklx()), vh.htkLxText);

            setTextOrHide("",vh.line2Text);
            // A cache hit needs a non-null value. A task whose region was never built goes on to
            // the lookup below each time.
            if (regionCache.containsKey(bean.getTaskId()) && regionCache.get(bean.getTaskId())!=null){
                setTextOrHide("行政区划:"+regionCache.get(bean.getTaskId()),vh.line2Text);
            }else {
                // When the province is null or the environment is DEV, nothing is looked up or
                // cached, and line2 stays as just cleared.
                if (bean.getProvince()!=null&&HouseUrlManager.CURRENT_TEST!= HouseUrlManager.Environment.DEV){
                    String province = dictRepository.getProvinceLabelByValue(bean.getProvince());
                    // A space follows each label that is present and missing labels drop out. For
                    // example, province "P", a null city and county "C" give "P C".
                    if (StringUtil.isNotNull(province)){province=province+" ";}else{province="";}
                    String city=dictRepository.getCityLabelByValue(bean.getCity());
                    if (StringUtil.isNotNull(city)){city=city+" ";}else{city="";}
                    String countryCode=dictRepository.getXzqdmLabelByValue(bean.getXzqdm());
                    if (StringUtil.isNull(countryCode)){countryCode="";}
                    regionCache.put(bean.getTaskId(),province+city+countryCode);
                    setTextOrHide("行政区划:"+province+city+countryCode,vh.line2Text);
                }
            }
            // A submit flag of "1" replaces whatever tag the usfl branch set. The colours from
            // that branch stay, so a deleted row that was submitted shows the submitted text on
            // the error background.
            if (TextUtils.equals("1",bean.getIsSubmit())){
                setTextOrHide("已提交",vh.line1Right);
            }
            setTextOrHide("",vh.line21Text);
            try{
                // dcsj is read as epoch milliseconds. A null or non-numeric value makes parseLong
                // throw, and the row then shows the label with an empty date.
                setTextOrHide("调查时间："+TimeUtil.getStringTimeYMD(new Date(Long.parseLong(bean.getDcsj()))),vh.line3Text);
            }catch (Exception e){
                setTextOrHide("调查时间："+"",vh.line3Text);
            }
            if (StringUtil.isEmpty(bean.getSsbh())){
                setTextOrHide("",vh.line4Text);
            }else{
                setTextOrHide("设施编号：" + bean.getSsbh(),vh.line4Text);
            }
                // line21 and line5 are cleared on every bind and never filled here.
                setTextOrHide("",vh.line5Text);
            if (selectMode){
                vh.checkBox.setVisibility(View.VISIBLE);
                setCheckBoxChecked(bean.isSelected(),vh.checkBox);
            }else {
                vh.checkBox.setVisibility(View.GONE);
            }

        }

    }
    private void setTextOrHide(String text,TextView textView){
        if (StringUtil.isNull(text)){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Caches the row's views when the layout is inflated. It also hides the progress and map
     * buttons once, since no bind code in this adapter shows them again.
     */
    public static class ItemViewHolder extends BaseViewListAdapter.BaseDataViewHolder {
        private  View dividerTop;
        private  TextView line1Left;
        private  TextView line1Right;
        private  TextView line2Text;
        private  TextView line21Text;
        private  TextView line3Text;
        private  TextView line4Text;
        private  TextView line5Text;
        private  AppCompatCheckBox checkBox;
        private  TextView typeText;
        TextView htkLxText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            dividerTop=itemView.findViewById(R.id.view_divider_top);
            line1Left=(TextView)itemView.findViewById(R.id.tv_line1_left);
            line1Right=(TextView)itemView.findViewById(R.id.tv_line1_right);
            line2Text=(TextView)itemView.findViewById(R.id.tv_line2);
            line21Text=(TextView)itemView.findViewById(R.id.tv_line21);
            line3Text=(TextView)itemView.findViewById(R.id.tv_line3);
            line4Text = (TextView)itemView.findViewById(R.id.tv_line4);
            line5Text=(TextView)itemView.findViewById(R.id.tv_line5);
            checkBox=(AppCompatCheckBox)itemView.findViewById(R.id.cb_check);
            typeText=(TextView)itemView.findViewById(R.id.tv_type);
            itemView.findViewById(R.id.btn_progress_list).setVisibility(View.GONE);
            itemView.findViewById(R.id.btn_jump_map).setVisibility(View.GONE);
            htkLxText = (TextView)itemView.findViewById(R.id.tvHtkLx);
        }
    }
    private void setCheckBoxChecked(boolean isSelect, AppCompatCheckBox appCompatCheckBox){
        appCompatCheckBox.setChecked(isSelect);
    }
    /**
     * Only stores the flag. Rows pick it up when they are next bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
    /**
     * Joins with newlines the labels of every item whose value is one of the comma-separated codes in values. Items
     * "1"→A and "3"→C with values "1,3" give "A\nC" once the leading newline is cut. With no
     * dictionary, no values or no match, the result is the empty string.
     */
    private String getDictLabels(String values) {
        String labels = "";
        if (ListUtil.isNotEmpty(htkItems) && StringUtil.isNotEmpty(values)) {
            // Spaces around commas are trimmed by the regex. Labels come out in htkItems order,
            // and a repeated code in values does not repeat its label.
            List<String> codes = Arrays.asList(values.split("\\s*,\\s*"));
            for (DictItem item : htkItems) {
                if (codes.contains(item.getValue())) {
                    labels += "\n" + item.getLabel();
                }
            }
        }
        // Each label is prefixed with a newline, so the first character is dropped here.
        return StringUtil.isNotEmpty(labels) ? labels.substring(1) : labels;
    }
}
