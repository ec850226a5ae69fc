/*
 * Binds closure records into list rows that show the closure-method label, the submit and review
 * times, a colored review-status badge and a sampling icon. Whether the icon is visible depends on
 * global sampling flags and on the row's own sample result. Tapping the icon opens a
 * SampleItemInfoPopUp filled from the row. A result picked there is passed to the
 * onSampleClickListener set by the owner, and the icon is then redrawn. mDangerType is fixed at
 * construction and decides both the icon visibility and the popup's second constructor argument.
 */
package com.ixderio.agmobile.house.danger.view.destroyed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishBean;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.LocalDictConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DangerDestroyedListAdapter extends BaseViewListAdapter<RenovationFinishBean>{

    private AgDictRepository agDictRepository=new AgDictRepository();
    private Context mContext;
    /**
     * The constructor overwrites this value, so 101 only holds before construction finishes.
     */
    protected int mDangerType = 101;

    public DangerDestroyedListAdapter(Context context,int dangerType) {
        super(context);
        mContext=context;
        mDangerType = dangerType;
    }

    @NonNull
    @Override
    public BaseDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given at construction and does not attach to the parent, so
        // the RecyclerView can add the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.danger_destroyed_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final RenovationFinishBean bean = mDatas.get(position);
            viewHolder.tvTitle.setText(String.format("销号方式:%s", getFinishTypeLabel(bean.getFinishType())));
            // Both times go through formatDate, so a missing timestamp shows the label with an
            // empty value instead of failing the bind.
            viewHolder.submitTimeView.setText(String.format("提交时间:%s", formatDate(bean.getTjshsj())));
            viewHolder.verifyTimeView.setText(String.format("审核时间:%s", formatDate(bean.getShsj())));
            viewHolder.statusView.setText(RegulateUtils.getVerifyStatusText(bean.getZzshzt()));

            // A null status hides the badge. Values 1, 2 and 3 each get their own text color and
            // background; for example, 2 gives deep green text on the green background.
            if (bean.getZzshzt() != null){
                viewHolder.statusView.setVisibility(View.VISIBLE);
                if (bean.getZzshzt() == 1){
                    viewHolder.statusView.setTextColor(HouseApplication.application.getResources().getColor(R.color.color_identification_unselected));
                    viewHolder.statusView.setBackgroundResource(R.drawable.common_shp_bg_bule_119f);
                }else if (bean.getZzshzt() == 2){
                    viewHolder.statusView.setTextColor(HouseApplication.application.getResources().getColor(R.color.color_deep_green));
                    viewHolder.statusView.setBackgroundResource(R.drawable.remediation_menu_status_backgroud_green);
                }else if (bean.getZzshzt() == 3){
                    viewHolder.statusView.setTextColor(HouseApplication.application.getResources().getColor(R.color.yh_red_f44));
                    viewHolder.statusView.setBackgroundResource(R.drawable.common_shp_bg_red_1f00);
                }
            }else {
                viewHolder.statusView.setVisibility(View.GONE);
            }

            // 抽样模式下，室户核查或已有结果为"0"的抽样信息时显示抽样图标
            boolean isDangerDistinguish = UserConstant.isDanger_Check && (mDangerType == 199);
            isDangerDistinguish = isDangerDistinguish || (bean.getSampleItemInfoPopUpBean() != null &&
                    StringUtil.isTwoStringEqual("0", bean.getSampleItemInfoPopUpBean().getResult()));
            isDangerDistinguish = isDangerDistinguish && SampleUtils.IsSample;
            viewHolder.iv_sample_info.setVisibility(isDangerDistinguish ? View.VISIBLE : View.GONE);
            // A row without sample data gets the ic_samp_yew image, so a recycled view never keeps
            // the previous row's image.
            if (bean.getSampleItemInfoPopUpBean() != null) {
                changeIvSampleInfoResource(viewHolder.iv_sample_info, bean.getSampleItemInfoPopUpBean());
            } else {
                viewHolder.iv_sample_info.setImageResource(R.drawable.ic_samp_yew);
            }
            // The listener captures this row's bean and holder, so it is set again on every bind
            // to follow the recycled view.
            viewHolder.iv_sample_info.setOnClickListener(v -> { // 弹出抽样信息界面
                showSampleInfoPopUp(bean, viewHolder,v);
            });
        }
    }


    /**
     * 显示抽样信息
     */
    private void showSampleInfoPopUp(RenovationFinishBean bean, ViewHolder holder, View view){
        // 弹出抽样信息界面
        SampleItemInfoPopUpBean sampleItemInfoPopUpBean = bean.getSampleItemInfoPopUpBean();// 抽样信息

        // The default bean uses key "xhfsxx", so a row that has no sample yet can still record a
        // result.
        if (sampleItemInfoPopUpBean == null){// 如果没有抽样信息，那就创建一个抽样信息对象 用于保存的
            sampleItemInfoPopUpBean = SampleItemInfoPopUpBean.getDefInstans(  "xhfsxx",
                    "销号方式", getFinishTypeLabel(bean.getFinishType()));
        }

        // A bean without a column key takes its key as the column key and the current closure
        // label as indicator content. A bean that already has a column key keeps its own content.
        if (StringUtil.isNull(sampleItemInfoPopUpBean.getColumnKey())){
            sampleItemInfoPopUpBean.setColumnKey(sampleItemInfoPopUpBean.getKey());
            sampleItemInfoPopUpBean.setZbnr(getFinishTypeLabel(bean.getFinishType()));
        }
        // Region fields and the id always come from the row, so the result later sent by
        // saveVerificationResults is tied to this closure record.
        sampleItemInfoPopUpBean.setProvince(bean.getProvince());
        sampleItemInfoPopUpBean.setCity(bean.getCity());
        sampleItemInfoPopUpBean.setXzqdm(bean.getXzqdm());
        sampleItemInfoPopUpBean.setColumnKeyCh("销号方式");
        sampleItemInfoPopUpBean.setId(bean.getId());

        // The second argument is true only when the type is 199, the danger-check flag is set and
        // SampleUtils.isDel is false.
        SampleItemInfoPopUp sampleItemInfoPopUp =new SampleItemInfoPopUp(mContext,
                mDangerType == 199 &&
                        UserConstant.isDanger_Check && !SampleUtils.isDel,
                true,"","");
        sampleItemInfoPopUp.setData(sampleItemInfoPopUpBean);
        sampleItemInfoPopUp.show(view,sampleItemInfoPopUpBean);
        sampleItemInfoPopUp.setCliskListent(bean1 -> onSampleResultClick2(holder, bean1));
    }

    /**
     * Set by the owning fragment through setSampleClick. While it is null, results picked in the
     * popup go nowhere and the icon is not redrawn.
     */
    public DangerDestroyedListAdapter.onSampleClickListener mClick;

    public void setSampleClick(DangerDestroyedListAdapter.onSampleClickListener mClick) {
        this.mClick = mClick;
    }

    public interface onSampleClickListener{
        void onSampleResultClick(SampleItemInfoPopUpBean bean);
    }

    private void onSampleResultClick2(ViewHolder holder, SampleItemInfoPopUpBean bean){
        // The icon is redrawn only after the result has been handed to the listener, so icon and
        // saved data change together.
        if (mClick!=null){
            mClick.onSampleResultClick(bean);
            changeIvSampleInfoResource(holder.iv_sample_info, bean);
        }
    }

    /**
     * 改变抽样结果图片
     * @param ImageView
     * @param bean
     */
    public void changeIvSampleInfoResource(ImageView ImageView, SampleItemInfoPopUpBean bean){
        // A null bean leaves the current image. A result of "0" picks ic_samp_no, and any other
        // result picks ic_samp_yew.
        if (bean!=null){
            ImageView.setImageResource(StringUtil.isTwoStringEqual("0",bean.getResult())?R.drawable.ic_samp_no:R.drawable.ic_samp_yew);
        }
    }

    /**
     * Creates a new formatter on each call. Any exception, including the one from unboxing a null
     * timestamp, is caught and yields an empty string.
     */
    private String formatDate(Long timeMillis){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            return simpleDateFormat.format(new Date(timeMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getFinishTypeLabel(String finishValue){
        // Looks the value up in the Xhfs dictionary and returns an empty string when no label is
        // found, so the row never shows a null.
        String label = LocalDictConfig.getLabelByValue(finishValue, LocalDictConfig.getXhfs());
        if (StringUtil.isNotEmpty(label)) return label;
        return "";
    }

    /**
     * Finds the row views once per inflated view. iv_sample_info is public so code outside the
     * holder can pass it to changeIvSampleInfoResource.
     */
    public static class ViewHolder extends BaseViewListAdapter.BaseDataViewHolder{
        private TextView statusView;//销号状态
        private TextView tvTitle;//销号标题
        private TextView submitTimeView;//提交时间
        private TextView verifyTimeView;//审核时间
        public ImageView iv_sample_info;//抽样结果

        public ViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_status);
            tvTitle = itemView.findViewById(R.id.tv_title);
            submitTimeView = itemView.findViewById(R.id.tv_submit_time);
            verifyTimeView = itemView.findViewById(R.id.tv_verify_time);
            iv_sample_info = itemView.findViewById(R.id.iv_sample_info);
        }
    }
}
