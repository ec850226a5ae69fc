/*
 * Binds OrganizationBean entries into item_organization rows that show an organization name and a
 * social credit code, each after a gray label. A row is marked current when its name equals the
 * selectedName given to the constructor. tvNotEfficacy and the value text color depend on whether
 * isDelete is 1. Callers can reach the backing list through getData.
 */
package com.ixderio.agmobile.house.danger.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.OrganizationBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

import java.util.List;

public class OrganizationAdapter extends BaseViewListAdapter<OrganizationBean>{

    /**
     * Fixed at construction; compared with each row's name through StringUtil.isTwoStringEqual to
     * decide whether tvCurrent shows.
     */
    private String selectedName;

    public OrganizationAdapter(Context context,String selectedName) {
        super(context);
        this.selectedName=selectedName;
    }
    /**
     * Returns the adapter's own list rather than a copy, so changes a caller makes show up in
     * later binds.
     */
    public List<OrganizationBean>   getData(){
        return  mDatas;
    }
    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_organization, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            OrganizationBean data = mDatas.get(position);
            // tvNotEfficacy is hidden when isDelete is 1 and shown for any other value.
            itemHolder.tvNotEfficacy.setVisibility(data.getIsDelete()==1?View.GONE:View.VISIBLE);
            //标记当前选中的机构
            itemHolder. tvCurrent.setVisibility(StringUtil.isTwoStringEqual(selectedName,mDatas.get(position).getName())?View.VISIBLE:View.GONE);
            SpannableStringBuilder  name=new SpannableStringBuilder("鉴定机构名称 : "+nullToEmpty(data.getName()));
            // The gray span covers the label plus the 3 characters of " : ", i.e. 6 + 3 = 9
            // characters. The value after it takes the text color set below.
            name.setSpan(new ForegroundColorSpan(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_666)),0,"鉴定机构名称".length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder  code=new SpannableStringBuilder("统一社会信用代码 : "+nullToEmpty(data.getSocialCode()));
            // Same scheme as the name line, with 8 label characters + 3 giving 11 gray characters.
            code.setSpan(new ForegroundColorSpan(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_666)),0,"统一社会信用代码".length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            itemHolder.tv_name.setText(name);
            itemHolder.tvDm.setText(code);

            // A ForegroundColorSpan overrides the view's text color in its range, so setTextColor
            // only changes the name and code values, not the gray labels.
            if(data.getIsDelete()==1) {
                itemHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.agmobile_text_body));
                itemHolder.tvDm.setTextColor(mContext.getResources().getColor(R.color.agmobile_text_body));
            }else {
                itemHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.agmobile_grey_1));
                itemHolder.tvDm.setTextColor(mContext.getResources().getColor(R.color.agmobile_grey_1));

            }

        }
    }

    /**
     * Keeps the literal "null" that string concatenation would produce out of a row whose name or
     * code is missing.
     */
    private String nullToEmpty(String a){
        if(StringUtil.isNull(a)) {
            return "" ;
        }
        return a;
    }

    public static class ItemViewHolder extends BaseDataViewHolder {
        /**
         * Only visibility is changed on these two views, so they are kept as plain View rather
         * than TextView.
         */
        private View tvNotEfficacy,tvCurrent;
        private TextView tv_name,  tvDm;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tvDm = (TextView) itemView.findViewById(R.id.tv_dm);
            tvNotEfficacy=itemView.findViewById(R.id.tv_not_efficacy);
            tvCurrent=itemView.findViewById(R.id.tv_current);
        }
    }
}
