/*
 * Binds SampleTaskBean items to task cards and sends taps on the name and on the two add buttons
 * to a single OnButtonClick listener. The administrative-area label comes from three dictionary
 * lookups and is cached per task id, so a rebind reuses the cached text. Dates are formatted into
 * fixed prefixes. Rectification progress appears only when sampPass is "1". A type label is chosen
 * from the task type and subtype. Each optional field hides its view when there is nothing to
 * show.
 */
package com.ixderio.agmobile.house.sample.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SampleTaskListAdapter extends BaseViewListAdapter<SampleTaskBean> {
    /**
     * Maps a task id to the concatenated area text. Entries are added on first bind and are never
     * removed here, so a later bind of the same id skips the dictionary.
     */
    private Map<String,String> areaLabelCache=new HashMap<>();
    /**
     * Stays null until setOnButtonClick is called; taps made before then are ignored.
     */
    private OnButtonClick buttonClickListener;
    private User currentUser;
    private AgDictRepository dictRepository = new AgDictRepository();
    private String mUserId;

    public SampleTaskListAdapter(Context context) {
        super(context);
        currentUser = LoginManager.getInstance().getCurrentUser();
        // Requires a logged-in user, because getUserId is called directly on the result of
        // getCurrentUser.
        mUserId = LoginManager.getInstance().getCurrentUser().getUserId();
    }

    public static class ItemViewHolder extends BaseDataViewHolder {
        private TextView taskNameView;
        private TextView rightUpView;
        private TextView areaView;
        private TextView planDateView;
        private TextView createTimeView;
        private TextView progressView;
        private TextView taskTypeView;
        private TextView listAddButton;
        private TextView mapAddButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            taskNameView = itemView.findViewById(R.id.tv_line1_left);
            rightUpView = itemView.findViewById(R.id.tv_line1_right);
            areaView = itemView.findViewById(R.id.tv_line2);
            planDateView = itemView.findViewById(R.id.tv_line3);
            createTimeView = itemView.findViewById(R.id.tv_line4);
            progressView = itemView.findViewById(R.id.tv_line5);
            taskTypeView = itemView.findViewById(R.id.tv_line5_right);
            listAddButton = itemView.findViewById(R.id.btn_add_sample_list);
            mapAddButton = itemView.findViewById(R.id.btn_add_sample_map);
            // setCompoundDrawables uses the bounds already on the drawable, so the 20dp square has
            // to be set first, or the icon draws with empty bounds. The text then sits 3dp to the
            // right of it.
            Drawable drawableLeft = itemView.getContext().getDrawable(R.drawable.ic_check_list);
            drawableLeft.setBounds(0, 0, Util.dpToPx(20), Util.dpToPx(20));
            listAddButton.setCompoundDrawables(drawableLeft, null, null, null);
            listAddButton.setCompoundDrawablePadding(Util.dpToPx(3));
            Drawable drawableLeft2 = itemView.getContext().getDrawable(R.drawable.ic_check_map);
            drawableLeft2.setBounds(0, 0, Util.dpToPx(20), Util.dpToPx(20));
            mapAddButton.setCompoundDrawables(drawableLeft2, null, null, null);
            mapAddButton.setCompoundDrawablePadding(Util.dpToPx(3));
        }
    }

    /**
     * The bound SampleTaskBean is passed back, so the receiver never needs the row position.
     */
    public interface OnButtonClick {
        void onListAddClick(SampleTaskBean task);

        void onMapAddClick(SampleTaskBean task);

        void onTaskNameClick(SampleTaskBean task);
    }

    @Override
    public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sample_task_new, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseDataViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final SampleTaskBean taskBean = mDatas.get(position);
            setTextOrHide(taskBean.getTaskName(), itemViewHolder.taskNameView);
            // Listeners are reattached on every bind so that a recycled card reports the bean now
            // at its position, not the one it was first bound with.
            itemViewHolder.taskNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onTaskNameClick(taskBean);
                    }
                }
            });
            itemViewHolder.listAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onListAddClick(taskBean);
                    }
                }
            });
            itemViewHolder.mapAddButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onMapAddClick(taskBean);
                    }
                }
            });
            String sampPass = taskBean.getSampPass();
            // Uses the cached label only when the entry exists and is non-null; otherwise it is
            // rebuilt below.
            if (areaLabelCache.containsKey(taskBean.getId())&& areaLabelCache.get(taskBean.getId())!=null){
                setTextOrHide("行政区划:" + areaLabelCache.get(taskBean.getId()), itemViewHolder.areaView);
            }else {
                // The label is built only when a province is present and the environment is not
                // DEV. Otherwise the area view is hidden.
                if (taskBean.getProvince() != null&& HouseUrlManager.CURRENT_TEST!= HouseUrlManager.Environment.DEV) {
                    String province = dictRepository.getProvinceLabelByValue(taskBean.getProvince());
                    // Each part adds a trailing space only when it is present. For example,
                    // province "P", a blank city and district "D" give "P D", which is shown as
                    // "行政区划:P D".
                    String provinceLabel = StringUtil.isNotNull(province) ? province + " " : "";
                    String city = dictRepository.getCityLabelByValue(taskBean.getCity());
                    String cityLabel = StringUtil.isNotNull(city) ? city + " " : "";
                    String xzqdm = dictRepository.getXzqdmLabelByValue(taskBean.getXzqdm());
                    String xzqdmLabel = StringUtil.isNull(xzqdm) ? "" : xzqdm;
                    // When all three lookups are blank, the cached text is empty, but the shown
                    // string still has the prefix, so the view stays visible.
                    areaLabelCache.put(taskBean.getId(),provinceLabel + cityLabel + xzqdmLabel);
                    setTextOrHide("行政区划:" + provinceLabel + cityLabel + xzqdmLabel, itemViewHolder.areaView);
                } else {
                    // Nothing is cached on this path, so a later bind tries again; for example,
                    // once the province is present.
                    itemViewHolder.areaView.setVisibility(View.GONE);
                }
            }

            try {
                // A planDate of 0 counts as unset and shows today's date. If formatting throws,
                // the view keeps whatever it showed before.
                setTextOrHide("计划完成时间:" +
                        TimeUtil.getStringTimeYMD(new Date(taskBean.getPlanDate() == 0 ? System.currentTimeMillis() : taskBean.getPlanDate()))       , itemViewHolder.planDateView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // createTime has no zero fallback, so a value of 0 is formatted as the epoch date.
                setTextOrHide("任务创建时间:" +
                        TimeUtil.getStringTimeYMDSFromDate(new Date(taskBean.getCreateTime()))     , itemViewHolder.createTimeView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Progress is modified passes over the samples that did not pass. For example,
                // modifyPasstotal 3, usersampTotal 10 and passTotal 4 give "3/6". Any exception
                // thrown while building it hides the view.
                if (StringUtil.isTwoStringEqual("1", sampPass)) {
                    setTextOrHide("整改进度:" + taskBean.getModifyPasstotal() + "/" + (taskBean.getUsersampTotal() - taskBean.getPassTotal()),
                            itemViewHolder.progressView);
                } else {
                    itemViewHolder.progressView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                itemViewHolder.progressView.setVisibility(View.GONE);
                e.printStackTrace();
            }
            // The view is made visible first because a recycled card may have been hidden; the
            // default branch and the null branch hide it again.
            if (taskBean.getTaskType() != null) {
                itemViewHolder.taskTypeView.setVisibility(View.VISIBLE);
                // Types 1 and 4 are split further by subtype: subtype 1 means urban housing, and
                // subtype 3 means water pipelines. Other type values hide the view.
                switch (taskBean.getTaskType()) {
                    case 1:
                        // A null subtype, or any value other than 1, falls through to the rural
                        // housing label.
                        if (taskBean.getTaskSubtype() != null && taskBean.getTaskSubtype() == 1) {
                            itemViewHolder.taskTypeView.setText("城镇房屋");
                        } else {
                            itemViewHolder.taskTypeView.setText("农村房屋");
                        }
                        break;
                    case 2:
                        itemViewHolder.taskTypeView.setText("市政道路");
                        break;
                    case 3:
                        itemViewHolder.taskTypeView.setText("市政桥梁");
                        break;
                    case 4:
                        // Only subtype 3 gives the pipeline label; every other subtype, including
                        // null, shows the plant and station label.
                        if (taskBean.getTaskSubtype() != null && taskBean.getTaskSubtype() == 3) {
                            itemViewHolder.taskTypeView.setText("供水管线");
                        } else {
                            itemViewHolder.taskTypeView.setText("供水厂站");
                        }
                        break;
                    default:
                        itemViewHolder.taskTypeView.setVisibility(View.GONE);
                        break;
                }
            } else {
                itemViewHolder.taskTypeView.setVisibility(View.GONE);
            }
        }

    }

    private void setTextOrHide(String text, TextView textView) {
        // Sets visibility both ways, because recycled views keep the state left by the previous
        // item.
        if (StringUtil.isNull(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public void setOnButtonClick(OnButtonClick listener) {
        // The click handlers read this field when a tap happens, so swapping the listener also
        // affects cards that are already bound.
        this.buttonClickListener = listener;
    }

}
