/*
 * List adapter that shows remediation records in one of two layouts, chosen per record by its data
 * type. A "security" record shows whether the hazard is under control and when it was filled in. A
 * "measures" record shows a measure label from a dictionary, the specific measure and its start
 * and end dates. The two-argument setDatas can first cut the list down to the single record with
 * the newest gxsj before handing it to the base adapter.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.RemediationContentBean;
import com.ixderio.common.common.util.NumberUtils;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 整改措施、安全隐患整治信息
 */
public class RemediationContentAdapter extends BaseViewListAdapter<RemediationContentBean> {

    /**
     * Turns coded values into display labels; both the measure type and the specific measure are
     * looked up here on each bind.
     */
    private AgDictRepository mAgDictRepository = new AgDictRepository();
    /**
     * Date-only pattern shared by every bind for the start and end times of measures records.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public RemediationContentAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_remediation_content, parent, false);
        return new RemediationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof RemediationViewHolder) {
            RemediationViewHolder mViewHolder = (RemediationViewHolder) holder;
            RemediationContentBean temp = mDatas.get(position);
            // A security record hides the third title and the finish time, and shows 是 only when
            // aqyhsfkz equals "1"; any other value, null included, shows 否.
            if ("security".equals(temp.getDataType())) {
                mViewHolder.titleText1.setText("安全隐患是否已得到控制：");
                mViewHolder.titleText2.setText("填报时间：");
                mViewHolder.titleText3.setVisibility(View.GONE);
                mViewHolder.finishTimeText.setVisibility(View.GONE);
                mViewHolder.zzcsText.setText("1".equals(temp.getAqyhsfkz()) ? "是" : "否");
                // gxsj is read as epoch milliseconds and shown with seconds, through a new
                // default-locale formatter on each bind instead of the shared date-only one.
                mViewHolder.planTimeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(StringUtil.getLong(temp.getGxsj()))));
            } else if ("measures".equals(temp.getDataType())) {
                String zzcsLabel = mAgDictRepository.getLabelByParentTypeCodeAndValue("yhpc_zzcs", temp.getZzcs());
                mViewHolder.titleText1.setText(String.format("%s：", zzcsLabel));
                mViewHolder.titleText2.setText("开始时间：");
                // The third title and finish time are made visible again because a recycled holder
                // may still be hidden from an earlier security row.
                mViewHolder.titleText3.setVisibility(View.VISIBLE);
                mViewHolder.finishTimeText.setVisibility(View.VISIBLE);
                // zzcs selects which dictionary holds the specific measure: "1" uses yhpc_glcs,
                // "2" uses yhpc_gccs and "3" uses yhpc_wfjzcc. Any other value leaves parentCode
                // null for the lookup below.
                String parentCode = null;
                if ("1".equals(temp.getZzcs())) {
                    parentCode = "yhpc_glcs";
                } else if ("2".equals(temp.getZzcs())) {
                    parentCode = "yhpc_gccs";
                } else if ("3".equals(temp.getZzcs())) {
                    parentCode = "yhpc_wfjzcc";
                }
                String jtcsLabel = mAgDictRepository.getLabelByParentTypeCodeAndValue(parentCode, temp.getJtcs());
                mViewHolder.zzcsText.setText(jtcsLabel);
                // An empty start time blanks the field; otherwise the string must parse as epoch
                // milliseconds, or Long.parseLong throws NumberFormatException.
                if (TextUtils.isEmpty(temp.getStartTime())) {
                    mViewHolder.planTimeText.setText("");
                } else {
                    mViewHolder.planTimeText.setText(dateFormat.format(new Date(Long.parseLong(temp.getStartTime()))));
                }
                if (TextUtils.isEmpty(temp.getEndTime())) {
                    mViewHolder.finishTimeText.setText("");
                } else {
                    mViewHolder.finishTimeText.setText(dateFormat.format(new Date(Long.parseLong(temp.getEndTime()))));
                }
            }
        }
    }

    /**
     * With showLastOne and more than one record, only the record with the largest gxsj is kept.
     * The caller's list is cleared and refilled with that record. Because the test is strict, a
     * tie keeps the earlier record. For example, gxsj 100, 300, 300 keeps the second record. A
     * null list, an empty list or a single record is passed through unchanged.
     */
    public void setDatas(List<RemediationContentBean> datas, boolean showLastOne) {
        if (showLastOne) {
            if (datas != null && datas.size() > 1) {
                RemediationContentBean latest = datas.get(0);
                for (int i = 1; i < datas.size(); i++) {
                    RemediationContentBean temp = datas.get(i);
                    if (NumberUtils.parseLong(temp.getGxsj()) > NumberUtils.parseLong(latest.getGxsj())) {
                        latest = temp;
                    }
                }
                datas.clear();
                datas.add(latest);
                setDatas(datas);
            } else {
                setDatas(datas);
            }
        } else {
            setDatas(datas);
        }
    }

    /**
     * Holds the six text views of a row. The same views serve both layouts, with the titles set
     * per data type.
     */
    private static class RemediationViewHolder extends BaseDataViewHolder {

        private TextView zzcsText = null;
        private TextView planTimeText = null;
        private TextView finishTimeText = null;
        private TextView titleText1 = null;
        private TextView titleText2 = null;
        private TextView titleText3 = null;

        public RemediationViewHolder(View itemView) {
            super(itemView);
            zzcsText = (TextView) itemView.findViewById(R.id.tv_zzcs);
            // tv_jhsj shows the fill-in time for security rows and the start date for measures
            // rows.
            planTimeText = (TextView) itemView.findViewById(R.id.tv_jhsj);
            finishTimeText = (TextView) itemView.findViewById(R.id.tv_wcsj);
            titleText1 = (TextView) itemView.findViewById(R.id.tv_title_1);
            titleText2 = (TextView) itemView.findViewById(R.id.tv_title_2);
            titleText3 = (TextView) itemView.findViewById(R.id.tv_title_3);
        }
    }
}
