/*
 * Binds each measure to a row with a title built from dictionary labels, start and finish dates
 * parsed from millisecond strings, a status icon and a sample-check icon. Tapping the sample icon
 * opens a SampleItemInfoPopUp for that measure. The popup uses the measure's
 * SampleItemInfoPopUpBean, or a default one built from the row title, and fills in the location
 * and ids from the measure. When the popup reports a choice, the registered onSampleClickListener
 * receives the bean and the row icon is updated to match its result. The danger type passed to the
 * constructor decides when the icon is shown, whether the popup opens and whether it allows
 * editing.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RenovationDetailBean;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 整治措施列表适配器
 */

public class RegulateMethodListAdapter extends BaseViewListAdapter<RenovationDetailBean.MeasuresBean> {
    /**
     * Created once in the constructor and reused for every bound row.
     */
    private SimpleDateFormat dateFormat;
    private AgDictRepository mAgDictRepository = new AgDictRepository();
    /**
     * Set through setSampleClick; while null, popup results are neither forwarded nor reflected in
     * the row icon.
     */
    public onSampleClickListener mClick;
    /**
     * Compared against 199 for showing and editing sample checks, and against 109 to block the
     * popup.
     */
    private int mDangerType = 101;

    public interface onSampleClickListener{
        void onSampleResultClick(SampleItemInfoPopUpBean sampleItemInfoPopUpBean);
    }

    public RegulateMethodListAdapter(Context context,int dangerType) {
        super(context);
        this.mDangerType = dangerType;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @NonNull
    @Override
    public BaseDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_danger_safety_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof ItemViewHolder) {
            RenovationDetailBean.MeasuresBean bean = mDatas.get(position);

            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // The zzcs value also picks the dictionary for the concrete measure: 1, 2 and 3 map to
            // three parent types, and any other value leaves parentType null for the lookup below.
            String zzcs = mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_zzcs", bean.getZzcs());
            String parentType = null;
            if ("1".equals(bean.getZzcs())) {
                parentType = "yhpc_glcs";
            } else if ("2".equals(bean.getZzcs())) {
                parentType = "yhpc_gccs";
            } else if ("3".equals(bean.getZzcs())) {
                parentType = "yhpc_wfjzcc";
            }

            String jtcs = mAgDictRepository.getLabelByParentTypeCodeAndValue(parentType, bean.getJtcs());

            // Title example: category label A with measure label 其他 and qtcs "x" gives "A: 其他(x)",
            // with empty qtcs "A: 其他", and any other measure label B gives "A: B".
            if ("其他".equals(jtcs)) {
                if (StringUtil.isNull(bean.getQtcs())) {
                    viewHolder.tv_title.setText(String.format("%s: 其他", zzcs));
                } else {
                    viewHolder.tv_title.setText(String.format("%s: 其他(%s)", zzcs, bean.getQtcs()));
                }
            } else {
                viewHolder.tv_title.setText(String.format("%s: %s", zzcs, jtcs));
            }

            // Times are epoch-millisecond strings; a non-numeric value such as "abc" throws in
            // parseLong, is caught, and leaves the text after the colon empty.
            String startStr = "";
            String finishStr = "";
            if (StringUtil.isNotNull(bean.getStartTime())) {
                try {
                    Date startDate = new Date(Long.parseLong(bean.getStartTime()));
                    startStr = dateFormat.format(startDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (StringUtil.isNotNull(bean.getEndTime())) {
                try {
                    Date finishDate = new Date(Long.parseLong(bean.getEndTime()));
                    finishStr = dateFormat.format(finishDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            viewHolder.tv_person.setText("开始时间: " + startStr);
            viewHolder.tv_date.setText("完成时间: " + finishStr);
            viewHolder.iv_method_status.setVisibility(View.VISIBLE);
            // Status 2 shows the done icon; every other status shows the in-progress icon.
            viewHolder.iv_method_status.setImageResource(NumberUtils.isTwoEqual(bean.getStatus(), 2) ? R.drawable.ic_regulate_method_done
                    : R.drawable.ic_regulate_method_doing);
            //符合抽样条件时显示抽查按钮
            boolean isShow;
            // Shown only when SampleUtils.IsSample is true and either check mode is on with danger
            // type 199 or the measure already has a sample result of "0"; every other case hides
            // the icon.
            if((UserConstant.isDanger_Check && mDangerType == 199) || (bean.getSampleItemInfoPopUpBean() != null && StringUtil.isTwoStringEqual("0",bean.getSampleItemInfoPopUpBean().getResult()))){
                isShow = SampleUtils.IsSample;
            } else {
                isShow = false;
            }
            viewHolder.iv_sample_info.setVisibility(isShow?View.VISIBLE:View.GONE);
            // Icon image: result "0" gives the ic_samp_no image, any other result and a missing
            // bean give ic_samp_yew.
            if(bean.getSampleItemInfoPopUpBean() != null){
                changeIvSampleInfoResource(viewHolder.iv_sample_info,bean.getSampleItemInfoPopUpBean());
            }else{
                viewHolder.iv_sample_info.setImageResource(R.drawable.ic_samp_yew);
            }
            // The listener captures this row's bean, labels and holder, and is replaced on each
            // rebind so that a recycled row never acts on an earlier item.
            viewHolder.iv_sample_info.setOnClickListener(v -> showSamplePopUp(bean, zzcs, jtcs, viewHolder, v));
        }
    }

    /**
     * 显示抽查弹窗
     * @param bean
     * @param zzcs
     * @param jtcs
     * @param viewHolder
     * @param v
     */
    private void showSamplePopUp(RenovationDetailBean.MeasuresBean bean, String zzcs, String jtcs, ItemViewHolder viewHolder, View v) {
        // Danger type 109 never opens the popup, even when the icon is visible.
        if(mDangerType == 109){
            return;
        }
        SampleItemInfoPopUpBean sampleItemInfoPopUpBean = bean.getSampleItemInfoPopUpBean();
        // Without a stored result, a default bean keyed "zzcs" is built from the row title; this
        // method does not attach it to the measure.
        if(sampleItemInfoPopUpBean == null){
            sampleItemInfoPopUpBean = SampleItemInfoPopUpBean.getDefInstans("zzcs","整治措施",String.format("%s: %s", zzcs,jtcs));
        }
        // Falls back to the bean's key so that the saved result always carries a column key.
        if(StringUtil.isNull(sampleItemInfoPopUpBean.getColumnKey())){
            sampleItemInfoPopUpBean.setColumnKey(sampleItemInfoPopUpBean.getKey());
        }
        sampleItemInfoPopUpBean.setProvince(bean.getProvince());
        sampleItemInfoPopUpBean.setCity(bean.getCity());
        sampleItemInfoPopUpBean.setXzqdm(bean.getXzqdm());
        sampleItemInfoPopUpBean.setColumnKeyCh("整治措施");
        sampleItemInfoPopUpBean.setId(bean.getId());
        sampleItemInfoPopUpBean.setYhpcId(bean.getYhpcId());
        // The popup gets editing enabled only for danger type 199 in check mode while
        // SampleUtils.isDel is false.
        boolean isSample2 = mDangerType == 199 && UserConstant.isDanger_Check && !SampleUtils.isDel;
        SampleItemInfoPopUp sampleItemInfoPopUp = new SampleItemInfoPopUp(mContext,isSample2,true,"","");
        sampleItemInfoPopUp.setData(sampleItemInfoPopUpBean);
        sampleItemInfoPopUp.show(v,sampleItemInfoPopUpBean);
        sampleItemInfoPopUp.setCliskListent(sb -> {
            notifySampleResult(viewHolder,sb);
        });
    }

    /**
     * The icon is updated only when a listener exists, so the row reflects only results that were
     * passed on.
     */
    private void notifySampleResult(ItemViewHolder holder,SampleItemInfoPopUpBean sampleItemInfoPopUpBean){
        if(mClick != null){
            mClick.onSampleResultClick(sampleItemInfoPopUpBean);
            changeIvSampleInfoResource(holder.iv_sample_info,sampleItemInfoPopUpBean);
        }
    }

    /**
     * A null bean leaves the current image unchanged.
     */
    public void changeIvSampleInfoResource(ImageView iv_sample_info,SampleItemInfoPopUpBean sampleItemInfoPopUpBean) {
        if(sampleItemInfoPopUpBean != null){
            iv_sample_info.setImageResource(StringUtil.isTwoStringEqual("0",sampleItemInfoPopUpBean.getResult())? R.drawable.ic_samp_no:R.drawable.ic_samp_yew);
        }
    }

    /**
     * Registering again replaces the earlier listener; the adapter holds only one.
     */
    public void setSampleClick(onSampleClickListener mClick) {
        this.mClick = mClick;
    }

    /**
     * Caches the row's views, looked up once per inflated row.
     */
    public static class ItemViewHolder extends BaseViewListAdapter.BaseDataViewHolder {
        public TextView tv_count;
        public TextView tv_date;
        public TextView tv_title;
        public TextView tv_person;
        public ImageView iv_control_status;
        public ImageView iv_method_status;
        public ImageView iv_sample_info;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_person = itemView.findViewById(R.id.tv_person);
            iv_control_status = itemView.findViewById(R.id.iv_control_status);
            iv_method_status = itemView.findViewById(R.id.iv_method_status);
            iv_sample_info = itemView.findViewById(R.id.iv_sample_info);
        }
    }
}
