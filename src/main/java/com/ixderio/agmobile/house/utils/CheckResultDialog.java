/*
 * Builds a dialog from the dialog_check_result layout, fills its RecyclerView with a ResultAdapter
 * over the given history entries, and shows it with the tv_cancel view as its close control. Every
 * public entry point ends in the four-argument showTipDialog, which writes the mode and listener
 * into the static fields before the adapter is constructed. The adapter copies those fields,
 * filters the list and binds each entry into a timeline row. House mode shows a pass or fail text.
 * Danger mode shows the raw result with detail labels, hides the opinion, and adds a status, an
 * organisation level, a type label and a detail button.
 */
package com.ixderio.agmobile.house.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.sample.model.SampleResultHisBean;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;

import java.util.Date;
import java.util.List;

/**
 * Shows a non-cancelable dialog that lists check history entries as a timeline. The mode, picture
 * flag and item listener are passed through static fields, and each adapter keeps the values it
 * was created with.
 */
public class CheckResultDialog {

    /**
     * The adapter compares mode values by equality. Only the house value filters out entries
     * without a result, and only the danger value turns on the danger-mode binding, so any other
     * int gives unfiltered rows bound as in house mode.
     */
    public static int CHECK_TYPE_HOUSE = 101;
    public static int CHECK_TYPE_DANGER = 102;

    private static boolean showPicture = true;
    /**
     * Holds the last mode passed to the four-argument showTipDialog. It stays set after the dialog
     * closes, and only adapters created later read it.
     */
    private static int checkType = CHECK_TYPE_HOUSE;
    /**
     * Holds the listener of the latest call, including the null passed by the overloads that take
     * no listener. It is kept until the next call replaces it.
     */
    private static CheckResultDialog.IItemBtnClick itemClickListener;

    /**
     * @param checks  核查结果列表
     */
    public static void showTipDialog(Context context, List<SampleResultHisBean> checks) {
        // With a null listener, the detail button in danger mode does nothing when clicked.
        showTipDialog(context, checks, null);
    }

    /**
     * @param checks  核查结果列表
     */
    public static void showTipDialogWithNoPic(Context context, List<SampleResultHisBean> checks, IItemBtnClick itemClickListener) {
        // The adapter reads showPicture when it is created, so it is set back to true afterwards.
        showPicture = false;
        showTipDialog(context, checks, itemClickListener);
        showPicture = true;
    }

    /**
     * @param checks  核查结果列表
     */
    public static void showTipDialog(Context context, List<SampleResultHisBean> checks, IItemBtnClick itemClickListener) {
        // The overloads without a type always use the house mode.
        showTipDialog(context, checks, CHECK_TYPE_HOUSE, itemClickListener);
    }

    /**
     * @param checks  核查结果列表
     */
    public static void showTipDialog(Context context, List<SampleResultHisBean> checks, int type, IItemBtnClick itemClickListener) {
        View view = View.inflate(context, R.layout.dialog_check_result, null);
        RecyclerView rvHcjg = (RecyclerView) view.findViewById(R.id.rv_content);
        View tvSure = view.findViewById(R.id.tv_cancel);

        // These two writes must come before the adapter is created below, because its field
        // initializers copy checkType, showPicture and itemClickListener at construction.
        checkType = type;
        CheckResultDialog.itemClickListener = itemClickListener;

        rvHcjg.setLayoutManager(new LinearLayoutManager(context));
        ResultAdapter adapter = new ResultAdapter(context);
        // setDatas filters with the adapter's own copy of the mode, so a later call still uses
        // this dialog's mode.
        adapter.setDatas(checks);
        rvHcjg.setAdapter(adapter);

        // Because the dialog is not cancelable, the back key and outside touches do not close it;
        // the tv_cancel click below dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
        builder.setView(view);
        AlertDialog dialog = builder.show();
        // The listener is attached after show() so it can capture the dialog instance that show()
        // returns.
        tvSure.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    static class ResultAdapter extends BaseViewListAdapter<SampleResultHisBean> {

        /**
         * Used for the dictionary lookups of the danger-mode type label and the verification
         * detail labels.
         */
        private final AgDictRepository agDictRepository = new AgDictRepository();
        /**
         * These fields take snapshots of the static settings when the adapter is created, so a
         * later call with other settings does not change the rows of a dialog already shown.
         */
        private final int checkType = CheckResultDialog.checkType;
        private final boolean showPicture = CheckResultDialog.showPicture;
        private final IItemBtnClick itemClickListener = CheckResultDialog.itemClickListener;

        public ResultAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_hcjg, parent, false);
            return new ResultItemViewHolder(itemView);
        }

        @Override
        public void setDatas(List<SampleResultHisBean> datas) {
            // The old rows are cleared first, so a null list leaves the adapter empty instead of
            // keeping earlier data.
            this.mDatas.clear();
            if (datas != null) {
                for (SampleResultHisBean data : datas) {
                    // In house mode, entries whose pPass StringUtil.isNull reports as null get no
                    // row. For example, three entries with the middle one lacking pPass give two
                    // rows, while danger mode keeps all three.
                    if (StringUtil.isNull(data.getpPass()) && CHECK_TYPE_HOUSE == checkType) {
                        continue;
                    }
                    this.mDatas.add(data);
                }
            }
            newNotifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(BaseDataViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            SampleResultHisBean sampleResultHisBean = mDatas.get(position);
            ResultItemViewHolder viewHolder = (ResultItemViewHolder) holder;
            if (position == 0) {
                //第一个item特殊处理
                viewHolder.dottedLine.setVisibility(View.VISIBLE);
                viewHolder.pointIcon.setImageResource(R.drawable.ic_point_blue);
                viewHolder.tvTime.setBackgroundResource(R.drawable.common_shp_bg_primary);
                viewHolder.tvTime.setTextColor(Color.WHITE);
                viewHolder.dottedLine.setBackgroundResource(R.drawable.common_shp_dotted_line_vertical_primary);
                viewHolder.orgText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.agmobile_primary));
            } else {
                // Rows are recycled, so both branches set the line visibility, dot icon, time
                // style and org colour again. The last row hides the line below its dot. With
                // three rows, the line shows at positions 0 and 1 and is gone at 2, while a single
                // row takes the first-row branch and keeps its line.
                viewHolder.dottedLine.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
                viewHolder.pointIcon.setImageResource(R.drawable.ic_point_grey);
                viewHolder.tvTime.setBackgroundResource(R.drawable.common_shp_bg_light_primary);
                viewHolder.tvTime.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.agmobile_primary));
                viewHolder.orgText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.yh_gray_999));
            }

            // A null opinion clears the text, so a recycled row does not keep the opinion of an
            // earlier entry.
            if (sampleResultHisBean.getHcOpinion() != null) {
                viewHolder.contentText.setText(sampleResultHisBean.getHcOpinion());
            } else {
                viewHolder.contentText.setText("");
            }
            // The check time is used when it is nonzero and the update time otherwise, and Date
            // reads both as epoch milliseconds. If formatting throws, the error is printed and the
            // time text stays as it was.
            if (sampleResultHisBean.getHcsj() != 0) {
                try {
                    viewHolder.tvTime.setText(TimeUtil.getStringTimeYMDS(new Date(sampleResultHisBean.getHcsj())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    viewHolder.tvTime.setText(TimeUtil.getStringTimeYMDS(new Date(sampleResultHisBean.getUpdateTime())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (sampleResultHisBean.getpPass() != null) {
                String pPass = sampleResultHisBean.getpPass();
                String text;
                // Maps result codes to fail texts shown in red. "3" means an attribute data error,
                // "2" a graphic data error, and "2,3" or "3,2" both. Any other non-null code, such
                // as "1", is shown as passed in grey.
                if (StringUtil.isTwoStringEqual("3", pPass)) {
                    text = "不通过(属性数据错误)";
                    viewHolder.resultText.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_red_f44));
                } else if (StringUtil.isTwoStringEqual("2", pPass)) {
                    text = "不通过(图形数据错误)";
                    viewHolder.resultText.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_red_f44));
                } else if (StringUtil.isTwoStringEqual("2,3", pPass) || StringUtil.isTwoStringEqual("3,2", pPass)) {
                    text = "不通过(图形、属性数据错误)";
                    viewHolder.resultText.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_red_f44));
                } else {
                    viewHolder.resultText.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_gray_999));
                    text = "通过";
                }
                viewHolder.resultText.setText(text);
            }
            // Danger mode overwrites the house-mode result text: the raw pPass is shown in black,
            // followed by detail labels in parentheses when hsjlXq is not empty. For example,
            // pPass "A" with hsjlXq "1,2" shows "A(x,y)", where x and y are the dictionary labels
            // of 1 and 2 under the A parent key.
            if (CHECK_TYPE_DANGER == checkType) {
                viewHolder.resultText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.yh_black_1a1a1a));
                if (StringUtil.isNotEmpty(sampleResultHisBean.getHsjlXq()))
                    viewHolder.resultText.setText(String.format("%s(%s)", sampleResultHisBean.getpPass(), getHsjlLabels(sampleResultHisBean.getpPass(), sampleResultHisBean.getHsjlXq())));
                else
                    viewHolder.resultText.setText(sampleResultHisBean.getpPass());
                viewHolder.contentLayout.setVisibility(View.GONE);
                viewHolder.tvTitle.setText("核实结论:");
                // The type row is made visible only when a type is present, and its label is
                // looked up under the yhpc_hc_lb parent key.
                if (StringUtil.isNotEmpty(sampleResultHisBean.getType())) {
                    viewHolder.typeLayout.setVisibility(View.VISIBLE);
                    viewHolder.typeText.setText(agDictRepository.getLabelByParentTypeCodeAndValue("yhpc_hc_lb", sampleResultHisBean.getType()));
                }
            }
            viewHolder.hcyText.setText(sampleResultHisBean.getHcy());
            viewHolder.phoneText.setText(sampleResultHisBean.getHcyPhone());

            // When pictures are enabled, each file path is passed through
            // GlideTokenImageLoader.getImgUrl and set back with setPath on the FileBean objects
            // that getFileList returns.
            if (sampleResultHisBean.getFileList() != null && sampleResultHisBean.getFileList() != null && showPicture) {
                for (FileBean fileBean : sampleResultHisBean.getFileList()) {
                    fileBean.setPath(GlideTokenImageLoader.getImgUrl(fileBean.getPath()));
                }
                viewHolder.imagePicker.setTextSize(12);
                viewHolder.imagePicker.setMaxLimit(10);
                viewHolder.imagePicker.setEnable(false);
                viewHolder.imagePicker.setVisibility(View.VISIBLE);
                // The picker is cleared before the images are added, so a recycled row shows only
                // this entry's files. A null file list or disabled pictures hide the picker
                // instead.
                viewHolder.imagePicker.clearAll();
                viewHolder.imagePicker.setMaxLimit(10);
                viewHolder.imagePicker.addImages(sampleResultHisBean.getFileList());
            } else {
                viewHolder.imagePicker.setVisibility(View.GONE);
            }
            // In danger mode, getStatus must not be null, because switching on a null String throws
            // NullPointerException. Status values other than "0" and "1" set no text. A null
            // orgRank is switched on as "null" and clears the (hidden) org text.
            if (CHECK_TYPE_DANGER == checkType) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                switch (sampleResultHisBean.getStatus()) {
                    case "0":
                        viewHolder.statusText.setText("核查中");
                        viewHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.yh_red_f44));
                        break;
                    case "1":
                        viewHolder.statusText.setText("已核查");
                        viewHolder.statusText.setTextColor(mContext.getResources().getColor(R.color.agmobile_blue));
                        break;
                }
                // The click handler captures the position and bean at bind time and passes them to
                // the listener snapshot taken when the adapter was created.
                viewHolder.detailButton.setVisibility(View.VISIBLE);
                viewHolder.detailButton.setOnClickListener(v -> {
                    if (itemClickListener != null)
                        itemClickListener.onClick(v, position, sampleResultHisBean);
                });
                // Rank codes "0" to "3" map to ministry, province, city and county level, and any
                // other value clears the text.
                viewHolder.orgText.setVisibility(StringUtil.isNotEmpty(sampleResultHisBean.getOrgRank()) ? View.VISIBLE : View.GONE);
                switch (String.valueOf(sampleResultHisBean.getOrgRank())) {
                    case "0":
                        viewHolder.orgText.setText("部级");
                        break;
                    case "1":
                        viewHolder.orgText.setText("省级");
                        break;
                    case "2":
                        viewHolder.orgText.setText("市级");
                        break;
                    case "3":
                        viewHolder.orgText.setText("县级");
                        break;
                    default:
                        viewHolder.orgText.setText("");
                        break;
                }
            }
        }

        /**
         * Returns the dictionary labels for a comma-separated list of detail codes, using the
         * parent code to pick the dictionary. "A" to "D" each have their own parent key, while any
         * other code gives an empty string, as do empty arguments. For example, parentTypeCode "B"
         * with labels "1,3" looks up 1 and 3 under the B key and joins the two labels with a
         * comma.
         */
        private String getHsjlLabels(String parentTypeCode, String labels) {
            String parent;
            if (StringUtil.isEmpty(parentTypeCode) || StringUtil.isEmpty(labels))
                return "";
            switch (parentTypeCode) {
                case "A":
                    parent = "yhpc_hc_hsjl_xqA";
                    break;
                case "B":
                    parent = "yhpc_hc_hsjl_xqB";
                    break;
                case "C":
                    parent = "yhpc_hc_hsjl_xqC";
                    break;
                case "D":
                    parent = "yhpc_hc_hsjl_xqD";
                    break;
                default:
                    parent = "";
                    break;
            }
            if (StringUtil.isEmpty(parent)) {
                return "";
            }
            // split drops trailing empty parts, so "1," gives one lookup and no trailing comma. A
            // single code without a comma is looked up directly.
            if (labels.contains(",")) {
                String[] split = labels.split(",");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < split.length; i++) {
                    sb.append(agDictRepository.getLabelByParentTypeCodeAndValue(parent, split[i]));
                    if (i != split.length - 1)
                        sb.append(",");
                }
                return sb.toString();
            } else {
                return agDictRepository.getLabelByParentTypeCodeAndValue(parent, labels);
            }
        }

    }

    /**
     * Looks up every child view once when the row is created, so binding only sets values.
     */
    static class ResultItemViewHolder extends BaseViewListAdapter.BaseDataViewHolder {

        private final ImageView pointIcon;
        private final View dottedLine;
        private final TextView tvTime;
        private final TextView contentText;
        private final TextView resultText;
        private final TextView hcyText;
        private final TextView phoneText;
        protected NewAGImagePicker imagePicker;
        private final ViewGroup contentLayout;
        private final ViewGroup resultLayout;
        private final TextView statusText;
        private final TextView detailButton;
        private final TextView tvTitle;
        private final ViewGroup typeLayout;
        private final TextView typeText;
        private final TextView orgText;

        public ResultItemViewHolder(View itemView) {
            super(itemView);
            pointIcon = (ImageView) itemView.findViewById(R.id.iv_point);
            dottedLine = itemView.findViewById(R.id.view_dotted_line);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            resultText = (TextView) itemView.findViewById(R.id.tv_result);
            hcyText = (TextView) itemView.findViewById(R.id.tv_hcy);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            imagePicker = (NewAGImagePicker) itemView.findViewById(R.id.ip_check_photo);

            contentLayout = (ViewGroup) itemView.findViewById(R.id.ll_content);
            resultLayout = (ViewGroup) itemView.findViewById(R.id.ll_result);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            detailButton = (TextView) itemView.findViewById(R.id.btn_detail);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            typeLayout = (ViewGroup) itemView.findViewById(R.id.ll_type);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            orgText = (TextView) itemView.findViewById(R.id.tv_org);
        }
    }

    public interface DeleteCallback {
        void delete(String string, String string2);
    }

    /**
     * Called from the danger-mode detail button with the clicked view, the row position and that
     * row's entry.
     */
    public interface IItemBtnClick {
        void onClick(View v, int position, SampleResultHisBean bean);
    }
}
