/*
 * Binds safety appraisal records into list rows. Each row shows a selected marker for the record
 * whose id matches selectId, the appraisal date, the level label looked up in the dictionary and
 * coloured by level, the appraising body, and a sample-check icon. Tapping the icon opens a popup
 * built from the record's sample-check bean. A result picked in the popup is passed to the
 * listener set by setSampleClick, and the icon is redrawn. In select mode, rows at levels 3 and 4
 * get a disabled background.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerSafetyInfo;
import com.ixderio.agmobile.house.sample.util.SampleUtils;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 安全鉴定
 */
public class DangerSafetyListAdapter extends BaseViewListAdapter<DangerSafetyInfo> {
     /**
      * Turns a level code into its display label under the yhpc_fwaqdj dictionary type.
      */
     protected AgDictRepository agDictRepository  = new AgDictRepository();
     protected int mDangerType = 101;
     private boolean selectMode;
     private String selectId;

     public DangerSafetyListAdapter(Context context) {
          super(context);
     }

     /**
      * The type and mode are fixed for each adapter, since the activity creates it only once.
      */
     public DangerSafetyListAdapter(Context context, int mDangerType, boolean selectMode) {
          this(context);
          this.mDangerType = mDangerType;
          this.selectMode = selectMode;
     }

     /**
      * A null or empty id clears the marker on every row.
      */
     public void setSelectId(String selectId) {
          this.selectId = selectId;
     }

     @NonNull
     @androidx.annotation.NonNull
     @Override
     public BaseDataViewHolder onCreateViewHolder(@NonNull @androidx.annotation.NonNull ViewGroup parent, int viewType) {
          View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_danger_safety_list, parent, false);
          return new ItemViewHolder(itemView);
     }

     @Override
     public void onBindViewHolder(BaseViewListAdapter.BaseDataViewHolder holder, int position) {
          super.onBindViewHolder(holder, position);
          final ItemViewHolder viewHolder = (ItemViewHolder) holder;
          final DangerSafetyInfo data = mDatas.get(position);

          // The marker shows only when selectId is set and equals this row's id; otherwise it is
          // hidden explicitly, so a recycled row does not keep a stale mark.
          if (StringUtil.isNotNull(selectId) && StringUtil.isTwoStringEqual(selectId, data.getId())) {
               viewHolder.iv_seleced.setVisibility(View.VISIBLE);
          } else {
               viewHolder.iv_seleced.setVisibility(View.GONE);
          }

          String time = "";
          if (data.getJdsj() != null) {
               // Formats in the device's default time zone. For example, "86400000" gives
               // 1970-01-02 in a UTC zone; a null value leaves the date blank.
               SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
               // jdsj holds epoch milliseconds as a string. A non-numeric value leaves
               // the date blank.
               try {
                    time = simpleDateFormat.format(new Date(Long.parseLong(data.getJdsj())));
               } catch (NumberFormatException e) {
                    time = "";
               }
          }
          viewHolder.tv_date.setText("\u9274\u5b9a\u65f6\u95f4 :" + time);
          String fwaqdw = "";
          // A null level shows a fixed placeholder instead of a dictionary label.
          if (StringUtil.isNull(data.getFwaqdj())) {
               fwaqdw = "\u6682\u65e0\u7b49\u7ea7";
          } else {
               fwaqdw = agDictRepository.getLabelByParentTypeCodeAndValue("yhpc_fwaqdj", data.getFwaqdj());
          }
          viewHolder.tv_title.setText("\u9274\u5b9a\u7ed3\u8bba: " + fwaqdw);
          // Reset to black first because row views are recycled; without it, a row with a null
          // level would keep the previous row's colour.
          viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
          if (data.getFwaqdj() != null){
               // Levels 1 and 2 are blue, 3 and 4 are red, and any other code is black.
               switch (data.getFwaqdj()) {
                    case "1":
                    case "2":
                         viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.agmobile_blue));
                         break;
                    case "3":
                    case "4":
                         viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.image_color_red));
                         break;
                    default:
                         viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
                         break;
               }
          }

          viewHolder.tv_person.setText("\u9274\u5b9a\u673a\u6784: " + data.getJddwmc());

          // The check icon shows only while sampling is active, and then only for type 199 with
          // the check permission, or for a row whose bound sample result is "0".
          boolean isdangerChexk = UserConstant.isDanger_Check && mDangerType == 199;
          boolean isResultFail = data.getSampleItemInfoPopUpBean() != null && StringUtil.isTwoStringEqual("0", data.getSampleItemInfoPopUpBean().getResult());
          boolean showCheck = (isdangerChexk || isResultFail) && SampleUtils.IsSample;
          viewHolder.iv_sample_info.setVisibility(showCheck ? View.VISIBLE : View.GONE);
          // A result of "0" draws ic_samp_no; any other result, or no bean, draws ic_samp_yew.
          if (data.getSampleItemInfoPopUpBean() != null) {
               changeIvSampleInfoResource(viewHolder.iv_sample_info, data.getSampleItemInfoPopUpBean());
          } else {
               viewHolder.iv_sample_info.setImageResource(R.drawable.ic_samp_yew);
          }
          // fwaqdw is reassigned above, so the lambda needs an effectively final copy.
          String finalFwaqdw = fwaqdw;
          viewHolder.iv_sample_info.setOnClickListener((View v) -> {
               showSampleInfoPopup(data, finalFwaqdw, viewHolder, v);
          });

          // Applied only in select mode; because the mode is fixed per adapter, recycled rows in
          // the other mode never carry this colour.
          if (selectMode) {
               //3,4级不能选中
               boolean canSelected = !(StringUtil.isTwoStringEqual(data.getFwaqdj(), "3") || StringUtil.isTwoStringEqual(data.getFwaqdj(), "4"));
               viewHolder.itemView.setBackgroundColor(canSelected ? Color.WHITE : viewHolder.itemView.getContext().getResources().getColor(R.color.agmobile_form_disabled));
          }
     }

     private void showSampleInfoPopup(DangerSafetyInfo mDangerBaseInfo, String finalFwaqdw, ItemViewHolder viewHolder, View v) {
          // Rows without a bean get a default one for the appraisal conclusion, built from the
          // label; it is not stored back on the row.
          SampleItemInfoPopUpBean popUpBean = mDangerBaseInfo.getSampleItemInfoPopUpBean();
          if (popUpBean == null) {
               popUpBean = SampleItemInfoPopUpBean.getDefInstans("aqjdxx", "\u9274\u5b9a\u7ed3\u8bba", finalFwaqdw);
          }

          // A bean without a column key takes its own key, and the label as content. Because the
          // bean comes from the row, this change stays on it.
          if (StringUtil.isNull(popUpBean.getColumnKey())) {
               popUpBean.setColumnKey(popUpBean.getKey());
               popUpBean.setZbnr(finalFwaqdw);
          }
          // Location and id are always taken from the row, overwriting whatever the bean held, so
          // a save targets this record.
          popUpBean.setProvince(mDangerBaseInfo.getProvince());
          popUpBean.setCity(mDangerBaseInfo.getCity());
          popUpBean.setXzqdm(mDangerBaseInfo.getXzqdm());

          popUpBean.setColumnKeyCh("\u9274\u5b9a\u7ed3\u8bba");
          popUpBean.setId(mDangerBaseInfo.getId());

          SampleItemInfoPopUp samplePopUp = null;
          // The first popup argument is true only for type 199 with the check permission while
          // SampleUtils.isDel is false.
          if (mDangerType == 199 && UserConstant.isDanger_Check && !SampleUtils.isDel) {
               samplePopUp = new SampleItemInfoPopUp(mContext, true, true, "", "");
          } else {
               samplePopUp = new SampleItemInfoPopUp(mContext, false, true, "", "");
          }

          samplePopUp.setData(popUpBean);
          samplePopUp.show(v, popUpBean);
          samplePopUp.setCliskListent(bean -> onSampleBeanClicked(viewHolder, bean));
     }

     private void onSampleBeanClicked(ItemViewHolder holder, SampleItemInfoPopUpBean bean) {
          // With no listener set, a popup choice is dropped and the icon stays as it was.
          if (mClick != null) {
               mClick.onSampleResultClick(bean);
               changeIvSampleInfoResource(holder.iv_sample_info, bean);
          }

     }

     /**
      * A null bean leaves the current image untouched.
      */
     public void changeIvSampleInfoResource(ImageView iv_sample_info, SampleItemInfoPopUpBean sampleItemInfoPopUpBean) {
          if (sampleItemInfoPopUpBean != null) {
               int srcId = StringUtil.isTwoStringEqual("0", sampleItemInfoPopUpBean.getResult()) ? R.drawable.ic_samp_no
                    : R.drawable.ic_samp_yew;
               iv_sample_info.setImageResource(srcId);
          }
     }

     @Override
     public void setDatas(List<DangerSafetyInfo> datas) {
          super.setDatas(datas);
     }


     /**
      * 指标回调
      */
     public onSampleClickListener mClick;
     public void setSampleClick(onSampleClickListener mClick) {
          this.mClick = mClick;
     }

     public interface onSampleClickListener {
          void onSampleResultClick(SampleItemInfoPopUpBean bean);
     }

     public class ItemViewHolder extends BaseViewListAdapter.BaseDataViewHolder{

          public TextView tv_count;
          public TextView tv_date;
          public TextView tv_title;
          public TextView tv_person;
          public TextView tv_stage;
          public ImageView iv_sample_info;
          public ImageView iv_seleced;

          public ItemViewHolder(View itemView) {
               super(itemView);
               tv_count= (TextView) itemView.findViewById(R.id.tv_count);
               tv_date = (TextView) itemView.findViewById(R.id.tv_date);
               tv_title = (TextView) itemView.findViewById(R.id.tv_title);
               tv_person = (TextView) itemView.findViewById(R.id.tv_person);
               tv_stage = (TextView) itemView.findViewById(R.id.tv_stage);
               iv_sample_info = (ImageView) itemView.findViewById(R.id.iv_sample_info);
               iv_seleced = (ImageView) itemView.findViewById(R.id.iv_seleced);
          }
     }

}
