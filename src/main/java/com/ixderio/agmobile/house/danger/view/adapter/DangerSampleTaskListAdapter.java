/*
 * Binds a list of SampleTaskBean sample tasks into rows of item_sample_task_new. Each row shows
 * the task name, an administrative division line, a creation date, a colored checked/sampled count
 * and a red deleted marker. Clicks on the name and on the two add buttons are passed to an
 * OnButtonClick listener set through setOnButtonClick. Division labels are looked up through
 * AgDictRepository once per task id and kept in divisionCache for later binds. The add buttons
 * appear only for undeleted tasks, and only when one of the UserConstant danger flags is set.
 */
package com.ixderio.agmobile.house.danger.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.floatingsearchview.util.Util;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DangerSampleTaskListAdapter extends BaseViewListAdapter<SampleTaskBean> {

    /**
     * Stays null until setOnButtonClick is called; each click handler checks it, so clicks before
     * then do nothing.
     */
    private OnButtonClick buttonClickListener;
    /**
     * Maps a task id to its joined province, city and district label. It is filled lazily in
     * onBindViewHolder and no shown code clears it, so each task id is looked up once for the life
     * of the adapter.
     */
    private Map<String, String> divisionCache = new HashMap<>();
    private User currentUser;
    private AgDictRepository dictRepository;
    private String mUserId;

    /**
     * Reads the logged-in user when the adapter is built, so LoginManager must already hold a
     * user, because getUserId is called on the result without a check.
     */
    public DangerSampleTaskListAdapter(Context context) {
        super(context);
        currentUser = LoginManager.getInstance().getCurrentUser();
        dictRepository = new AgDictRepository();
        this.mUserId=LoginManager.getInstance().getCurrentUser().getUserId();
    }

    @Override
    public BaseViewListAdapter.BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sample_task_new, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Fills one row from mDatas at position. Rows are recycled, so most views are either given new
     * text or hidden on every bind, and no state is left over from the previous task.
     */
    @Override
    public void onBindViewHolder(BaseViewListAdapter.BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            SampleTaskBean sampleTask = mDatas.get(position);
            setTextOrHide(sampleTask.getTaskName(), itemHolder.tvLine1Left);
            // The handler captures sampleTask, the task being bound now, so a recycled row reports
            // its current task and not an earlier one.
            itemHolder.tvLine1Left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null)
                        buttonClickListener.onTaskNameClick(sampleTask);
                }
            });


            // Both add buttons show only when del is non-null and exactly 0 and either
            // UserConstant.isDanger_Check or isDanger_District is true. A null del is treated as
            // deleted here and in the marker at the bottom.
            if (sampleTask.getDel() != null && sampleTask.getDel() == 0 && (UserConstant.isDanger_Check || UserConstant.isDanger_District)) {
                itemHolder.btnAddSampleList.setVisibility(View.VISIBLE);
                itemHolder.btnAddSampleMap.setVisibility(View.VISIBLE);
            } else {
                itemHolder.btnAddSampleList.setVisibility(View.GONE);
                itemHolder.btnAddSampleMap.setVisibility(View.GONE);
            }

            itemHolder.btnAddSampleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null)
                        buttonClickListener.onListAddClick(sampleTask);
                }
            });
            itemHolder.btnAddSampleMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null)
                        buttonClickListener.onMapAddClick(sampleTask);
                }
            });

            // A cached entry wins. The extra null test skips a key stored with a null value; the
            // label built below is never null.
            if (divisionCache.containsKey(sampleTask.getId()) && divisionCache.get(sampleTask.getId()) != null) {
                setTextOrHide("行政区划:" + divisionCache.get(sampleTask.getId()), itemHolder.tvLine2);
            } else if (sampleTask.getProvince() != null && HouseUrlManager.CURRENT_TEST != HouseUrlManager.Environment.DEV) {
                String s1 = dictRepository.getProvinceLabelByValue(sampleTask.getProvince());
                s1 = StringUtil.isNotNull(s1) ? s1 + " " : "";
                String s2 = dictRepository.getCityLabelByValue(sampleTask.getCity());
                s2 = StringUtil.isNotNull(s2) ? s2 + " " : "";
                String s3 = dictRepository.getXzqdmLabelByValue(sampleTask.getXzqdm());
                s3 = StringUtil.isNull(s3) ? "" : s3;
                divisionCache.put(sampleTask.getId(), s1 + s2 + s3);
                setTextOrHide("行政区划:" + s1 + s2 + s3, itemHolder.tvLine2);
            } else {
                itemHolder.tvLine2.setVisibility(View.GONE);
            }
            // If building the date throws, the exception is only printed and tvLine3 keeps
            // whatever the recycled row showed before.
            try {
                setTextOrHide("任务创建时间:" + TimeUtil.getStringTimeYMD(new Date(sampleTask.getCreateTime())), itemHolder.tvLine3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null count is shown as 0, e.g. checkTotal null and sampTotal 20 give the suffix
            // "0/20".
            String s = "已核查/抽样样本总量:" + (sampleTask.getCheckTotal() == null ? "0" : sampleTask.getCheckTotal()).toString() + "/" + (sampleTask.getSampTotal() == null ? "0" : sampleTask.getSampTotal()).toString();
            SpannableString ss = new SpannableString(s);
            ForegroundColorSpan ssGray = new ForegroundColorSpan(mContext.getResources().getColor(R.color.yh_black_666));
            ForegroundColorSpan ssBlue = new ForegroundColorSpan(mContext.getResources().getColor(R.color.yh_blue_19f));
            // The label is 11 characters including the colon. Gray covers indices 0 to 9, the
            // colon at index 10 falls in neither span, and blue runs from index 11 over the
            // counts, e.g. "3/20" takes indices 11 to 14. Changing the label text shifts these
            // fixed offsets.
            ss.setSpan(ssGray, 0, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(ssBlue, 11, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            itemHolder.tvLine4.setVisibility( View.VISIBLE );
            itemHolder.tvLine4.setText(ss);
            // This list does not use the fifth line. The add-button container is always shown, and
            // the buttons inside it are toggled above.
            itemHolder.tvLine5.setVisibility(View.GONE);
            itemHolder.tvLine5Right.setVisibility(View.GONE);
            itemHolder.llAddSampple.setVisibility(View.VISIBLE);
            itemHolder.tvLine1Right.setTextColor(mContext.getResources().getColor(R.color.yh_red_f44));
            // The red marker reads "已删除" when del is null or non-zero and is blank for an active
            // task.
            itemHolder.tvLine1Right.setText(sampleTask.getDel() != null && sampleTask.getDel() == 0 ? "" : "已删除");
        }
    }

    //内容为空时隐藏，否则显示并设置文字
    private void setTextOrHide(String content, TextView textView) {
        // Visibility is set in both branches, so a recycled view never keeps the previous row's
        // hidden or shown state.
        if (StringUtil.isNull(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }

    /**
     * Looks up each row view once; the two add buttons are TextViews that carry a left icon.
     */
    public static class ItemViewHolder extends BaseViewListAdapter.BaseDataViewHolder {
        private TextView tvLine1Left, tvLine1Right, tvLine2, tvLine3, tvLine4, tvLine5, tvLine5Right, btnAddSampleList, btnAddSampleMap;
        private ViewGroup llAddSampple;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvLine1Left = (TextView) itemView.findViewById(R.id.tv_line1_left);
            tvLine1Right = (TextView) itemView.findViewById(R.id.tv_line1_right);
            tvLine2 = (TextView) itemView.findViewById(R.id.tv_line2);
            tvLine3 = (TextView) itemView.findViewById(R.id.tv_line3);
            tvLine4 = (TextView) itemView.findViewById(R.id.tv_line4);
            tvLine5 = (TextView) itemView.findViewById(R.id.tv_line5);
            tvLine5Right = (TextView) itemView.findViewById(R.id.tv_line5_right);
            btnAddSampleList = (TextView) itemView.findViewById(R.id.btn_add_sample_list);
            btnAddSampleMap = (TextView) itemView.findViewById(R.id.btn_add_sample_map);
            // setCompoundDrawables draws with the drawable's own bounds, so each icon is given
            // 20dp square bounds before it is attached. Each button gets its own drawable and a
            // 3dp gap to its text.
            Drawable add = itemView.getContext().getDrawable(R.drawable.ic_check_list);
            add.setBounds(0, 0, Util.dpToPx(20), Util.dpToPx(20));
            btnAddSampleList.setCompoundDrawables(add, null, null, null);
            btnAddSampleList.setCompoundDrawablePadding(Util.dpToPx(3));

            Drawable list = itemView.getContext().getDrawable(R.drawable.ic_check_map);
            list.setBounds(0, 0, Util.dpToPx(20), Util.dpToPx(20));
            btnAddSampleMap.setCompoundDrawables(list, null, null, null);
            btnAddSampleMap.setCompoundDrawablePadding(Util.dpToPx(3));

            llAddSampple = (ViewGroup) itemView.findViewById(R.id.ll_add_sampple);
        }
    }

    /**
     * Replaces any earlier listener. Rows that are already bound use the new one on their next
     * click, since the handlers read the field at click time.
     */
    public void setOnButtonClick(OnButtonClick buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Each callback receives the SampleTaskBean of the row clicked: the name for onTaskNameClick,
     * the list add button for onListAddClick, and the map add button for onMapAddClick.
     */
    public interface OnButtonClick {
        void onTaskNameClick(SampleTaskBean sampleTask);

        void onListAddClick(SampleTaskBean sampleTask);

        void onMapAddClick(SampleTaskBean sampleTask);
    }
}
