/*
 * Shows a centered, dimmed popup that lists the correction history of one danger item as a
 * vertical timeline in a RecyclerView. The constructor inflates a skinned layout, sets up an
 * EasyPopup, picks the title from the danger type and passes the records to an inner adapter. The
 * adapter shows each record's time, verifier, opinion, modification reason and review status. The
 * reason comes from free text when its code is "99" and from a dictionary otherwise, and type 106
 * also shows county-level review fields. Tapping a record's header row fetches that record's
 * indicator changes from the repository and adds them as text lines, and the popup's onDestroy
 * disposes any requests still pending.
 */
package com.ixderio.agmobile.house.danger.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.time.TimeUtil;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.popup.EasyPopup;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.bean.DangerHisBean;
import com.ixderio.agmobile.house.danger.bean.DangerZlHisBean;
import com.ixderio.agmobile.house.danger.source.DangerRepository;
import com.ixderio.agmobile.house.danger.source.IDangerRepository;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.util.DensityUtils;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.dict.AgDictRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 审核结果弹出框
 */
public class DangerResultPopUp {

    /**
     * Built once in the constructor; show and dismiss both act on this same instance, so the popup
     * can be shown again after being dismissed.
     */
    private EasyPopup mPopup;
    private Context mContext;
    /**
     * Kept as a field so onDestroy can reach the adapter and dispose its pending detail requests.
     */
    private ReviewRecordAdapter reviewAdapter;

    /**
     * xzqdm is not used by the popup itself and is passed through to the adapter for the detail
     * request. dangerType selects the title, labels, dictionary and request type. A null list
     * gives an empty timeline.
     */
    public DangerResultPopUp(Context context, String xzqdm, int dangerType, List<DangerZlHisBean> list) {

        mContext = context;
        //加载布局
        SkinManager skinManager = SkinManager.getInstance();
        // Inflated through the skin manager with a null root, so the popup's own width and height
        // set below decide the size.
        View contentView = skinManager.inflate(context,R.layout.dialog_check_result, null);

        //创建并设置布局
        mPopup = new EasyPopup(mContext)
                .setContentView(contentView)
                .setWidth(DensityUtils.dp2px(context, 320))
                .setHeight(DensityUtils.dp2px(context, 520))
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setAnimationStyle(R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth)
                .createPopup();

        RecyclerView rvContent = (RecyclerView) contentView.findViewById(R.id.rv_content);

        View tvCancel = contentView.findViewById(R.id.tv_cancel);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        // Only type 106 gets the data-correction title. Every other type, 103 included, uses the
        // generic one.
        if (dangerType == 106) {
            tvTitle.setText("数据修正记录");
        } else {
            tvTitle.setText("修正记录");
        }
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));


        reviewAdapter = new ReviewRecordAdapter(mContext, xzqdm, dangerType);
        // setDatas copies the entries into the adapter's own list, so later adds or removes on the
        // caller's list are not shown unless setDatas is called again.
        reviewAdapter.setDatas(list);
        rvContent.setAdapter(reviewAdapter);

        // The cancel view only dismisses the window. Pending requests stay subscribed until
        // onDestroy runs.
        tvCancel.setOnClickListener(v -> {
            mPopup.dismiss();
        });
    }

    /**
     * Centers the popup over the window that holds the given view, with zero x and y offset.
     */
    public void show(View view) {
        mPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    public void dismiss(){
        mPopup.dismiss();

    }

    /**
     * Clears the adapter's disposables so pending detail responses no longer touch row views or
     * the progress dialog after the popup is gone.
     */
    protected void onDestroy() {
        if (reviewAdapter != null)
            reviewAdapter.onDestroy();
    }


    /**
     * Holds the views of one item_dangerhis row: the timeline marker, the status and reason texts,
     * the city and county review fields, the tappable header row with its arrow, and the container
     * that receives the indicator lines added at runtime.
     */
    static class ReviewRecordViewHolder extends BaseViewListAdapter.BaseDataViewHolder {

        private ImageView pointImage;  // 记录左边的点
        private View dottedLine;         // 记录左边的虚线
        private TextView tvTime;   // 时间

        /**
         * The value texts below pair with the label texts further down. onBindViewHolder rewrites
         * some labels for each danger type.
         */
        private TextView statusText;
        private TextView reasonText;
        private TextView opinionText;
        private TextView verifierText;
        private TextView countyOpinionText;
        private TextView countyVerifierText;

        private TextView recordTitle;
        private TextView reasonLabel;
        private TextView opinionLabel;
        private TextView verifierLabel;
        private TextView countyOpinionLabel;
        private TextView countyVerifierLabel;

        private RelativeLayout recordRow;
        private ImageView recordArrow;
        private LinearLayout contentLayout;

        /**
         * Bind makes these county rows visible only for type 106. For other types they are never
         * touched, so their visibility comes from the item layout.
         */
        private LinearLayout countyOpinionLayout;
        private LinearLayout countyVerifierLayout;

        public ReviewRecordViewHolder(View itemView) {
            super(itemView);
            pointImage = (ImageView) itemView.findViewById(R.id.iv_point);
            dottedLine = itemView.findViewById(R.id.view_dotted_line);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            pointImage = (ImageView) itemView.findViewById(R.id.iv_point);
            dottedLine = itemView.findViewById(R.id.view_dotted_line);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            reasonText = (TextView) itemView.findViewById(R.id.tv_xzyy);
            opinionText = (TextView) itemView.findViewById(R.id.tv_shsm);
            verifierText = (TextView) itemView.findViewById(R.id.tv_shr);
            recordTitle = (TextView) itemView.findViewById(R.id.tv_record);
            reasonLabel = (TextView) itemView.findViewById(R.id.tv_xzyy_doc);
            recordRow = (RelativeLayout) itemView.findViewById(R.id.rl_record);
            recordArrow = (ImageView) itemView.findViewById(R.id.iv_record);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            opinionLabel = (TextView) itemView.findViewById(R.id.tv_shsm_doc);
            verifierLabel = (TextView) itemView.findViewById(R.id.tv_shr_doc);
            countyOpinionLayout = (LinearLayout) itemView.findViewById(R.id.ll_qx_shsm);
            countyOpinionLabel = (TextView) itemView.findViewById(R.id.tv_qx_shsm_doc);
            countyOpinionText = (TextView) itemView.findViewById(R.id.tv_qx_shsm);
            countyVerifierLayout = (LinearLayout) itemView.findViewById(R.id.ll_qx_shr);
            countyVerifierLabel = (TextView) itemView.findViewById(R.id.tv_qx_shr_doc);
            countyVerifierText = (TextView) itemView.findViewById(R.id.tv_qx_shr);
        }
    }

    /**
     * Adapter for the timeline rows. It also loads and caches each record's indicator-change list
     * on demand, writing it back into the record bean in mDatas.
     */
    static class ReviewRecordAdapter extends BaseViewListAdapter<DangerZlHisBean> {

        /**
         * Collects every detail-request subscription made by loadReviewList, so onDestroy can
         * dispose them all at once.
         */
        private CompositeDisposable compositeDisposable = new CompositeDisposable();

        private String mXzqdm;
        private int mDangerType;
        /**
         * Parent type code used to look up a modification reason's label in the dictionary. The
         * constructor swaps it for type 103.
         */
        private String reasonDictCode = "yhpc_data_change_reason";

        private IDangerRepository mDangerRepository = new DangerRepository();

        public ReviewRecordAdapter(Context context, String xzqdm, int dangerType) {
            super(context);
            mXzqdm = xzqdm;
            mDangerType = dangerType;

            // Type 103 uses its own reason dictionary here, and loadReviewList also sends it a
            // different infoType ("1" instead of "2").
            if(mDangerType == 103){
                reasonDictCode = "yhpc_modify_reason";
            }
        }

        @Override
        public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_dangerhis, parent, false);
            return new ReviewRecordViewHolder(itemView);
        }

        @Override
        public void setDatas(List<DangerZlHisBean> datas) {
            // Clears first, so a second call replaces the records rather than appending them, and
            // null leaves the list empty.
            mDatas.clear();
            if (datas != null) {
                for (DangerZlHisBean data : datas) {
                    mDatas.add(data);
                }
            }
            newNotifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(BaseViewListAdapter.BaseDataViewHolder helper, final int position) {
            super.onBindViewHolder(helper, position);
            final DangerZlHisBean data = mDatas.get(position);
            ReviewRecordViewHolder holder = (ReviewRecordViewHolder) helper;

            // The last record is drawn as the current end of the timeline: blue point, primary
            // time background and no dotted line below. For a single record, position 0 is also
            // the last, so it gets the blue style.
            if (position == mDatas.size() - 1) {
                holder.dottedLine.setVisibility(View.GONE);
                holder.pointImage.setImageResource(R.drawable.ic_point_blue);

                holder.tvTime.setBackgroundResource(R.drawable.common_shp_bg_primary);
            } else {
                holder.dottedLine.setVisibility(View.VISIBLE);
                holder.pointImage.setImageResource(R.drawable.ic_point_grey);
                holder.tvTime.setBackgroundResource(R.drawable.common_shp_bg_grey);
            }
            // Any exception from building the Date or formatting it is printed, and the time text
            // keeps whatever it held before.
            try {
                holder.tvTime.setText(TimeUtil.getStringTimeYMDS(new Date(data.getModifyTime())));
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.verifierText.setText(data.getVerifyMan());
            holder.opinionText.setText(data.getVerifyOpinion());

            String modifyReason = data.getModifyReason();
            if (StringUtil.isTwoStringEqual(modifyReason, "99")) {
                // 其他，显示后面填写的数据
                holder.reasonText.setText(data.getModifyExplain());
            } else {
                // 根据字段，去取数据字典里面找对应的描述
                AgDictRepository repository = new AgDictRepository();
                // Because the dictionary code depends on the danger type, the same reason code can
                // resolve to different labels for type 103 and for other types.
                String labelByParentTypeCodeAndValue = repository.getLabelByParentTypeCodeAndValue(reasonDictCode, modifyReason);
                holder.reasonText.setText(labelByParentTypeCodeAndValue);
            }

            // Status codes as this method treats them: "4" means passed and "5" means rejected,
            // and for the county result "6" means waiting for city review.
            String verifyResult = data.getVerifyResult();

            // Type 106 has two review levels, and the city result takes priority. The checks run
            // city "4", city "5", county "4", county "5", county "6". For example, city "5" with
            // county "4" shows the city rejection in red. City null with county "6" shows the blue
            // waiting label.
            if (mDangerType == 106) {
                holder.reasonLabel.setText("修正原因:");
                holder.recordTitle.setText("指标修正记录:");
                holder.verifierLabel.setText("市级审核人:");
                holder.opinionLabel.setText("市级审核意见:");
                holder.countyVerifierLayout.setVisibility(View.VISIBLE);
                holder.countyOpinionLayout.setVisibility(View.VISIBLE);

                holder.countyVerifierText.setText(data.getCountyVerifyMan());
                holder.countyOpinionText.setText(data.getCountyVerifyOpinion());
                String countyVerifyResult = data.getCountyVerifyResult();

                if (StringUtil.isTwoStringEqual("4", verifyResult)) {
                    holder.statusText.setText("市级审核通过");
                    holder.statusText.setTextColor(Color.GREEN);
                    holder.statusText.setVisibility(View.VISIBLE);

                } else if (StringUtil.isTwoStringEqual("5", verifyResult)) {
                    holder.statusText.setText("市级审核不通过");
                    holder.statusText.setTextColor(Color.RED);
                    holder.statusText.setVisibility(View.VISIBLE);

                } else if (StringUtil.isTwoStringEqual("4", countyVerifyResult)) {
                    holder.statusText.setText("区县审核通过");
                    holder.statusText.setTextColor(Color.GREEN);
                    holder.statusText.setVisibility(View.VISIBLE);

                } else if (StringUtil.isTwoStringEqual("5", countyVerifyResult)) {
                    holder.statusText.setText("区县审核不通过");
                    holder.statusText.setTextColor(Color.RED);
                    holder.statusText.setVisibility(View.VISIBLE);

                } else if (StringUtil.isTwoStringEqual("6", countyVerifyResult)) {
                    holder.statusText.setText("待市级审核");
                    holder.statusText.setTextColor(Color.BLUE);
                    holder.statusText.setVisibility(View.VISIBLE);

                } else {
                    // No recognized code at either level hides the status line entirely instead of
                    // leaving a recycled row's old text.
                    holder.statusText.setVisibility(View.GONE);
                }

            } else {
                // Other types have a single review level, and only "4" and "5" give a visible
                // status.
                holder.reasonLabel.setText("修正原因:");
                holder.recordTitle.setText("指标修正记录:");
                if (StringUtil.isTwoStringEqual("4", verifyResult)) {
                    holder.statusText.setText("审核通过");
                    holder.statusText.setTextColor(Color.GREEN);
                    holder.statusText.setVisibility(View.VISIBLE);

                } else if (StringUtil.isTwoStringEqual("5", verifyResult)) {
                    holder.statusText.setText("审核不通过");
                    holder.statusText.setTextColor(Color.RED);
                    holder.statusText.setVisibility(View.VISIBLE);

                } else {
                    holder.statusText.setVisibility(View.GONE);
                }
            }

            // 收缩和扩张列表
            holder.contentLayout.removeAllViews();
            // Each bind resets the row to collapsed. Its children are removed, so the next tap
            // reloads from the network even when the bean already has a cached review list.
            holder.contentLayout.setVisibility(View.GONE);
            holder.recordArrow.setRotation(0);
            // The listener captures this bind's data and position; loadReviewList uses the
            // position to write the fetched list back into mDatas.
            holder.recordRow.setOnClickListener(view -> {
                toggleReviewList(holder, data, position, view);
            });
        }

        private void toggleReviewList(ReviewRecordViewHolder holder, DangerZlHisBean data, int position, View view) {
            // Taps are ignored while the row is disabled by a pending request. Expanding needs a
            // network call unless the record has a cached review list and the row holds its views.
            if (holder.recordRow.isEnabled()) {
                // 如果列表已经展开，隐藏掉
                if (holder.contentLayout.getVisibility() == View.VISIBLE) {
                    // Collapsing only hides the container and keeps its child views, so expanding
                    // again shows them at once without a request.
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.recordArrow.setRotation(0);
                } else {
                    // The arrow turns before any request finishes. If the request fails, the arrow
                    // stays turned while the container stays hidden.
                    holder.recordArrow.setRotation(180);
                    if (data.getReviewList() == null || holder.contentLayout.getChildCount() == 0) {
                        loadReviewList(position, data.getId(), mXzqdm, holder.contentLayout, holder.recordRow);
                    } else {
                        holder.contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Disables the tapped row and shows the progress dialog before requesting. Both the
         * success and error callbacks re-enable the row and dismiss the dialog, so the row cannot
         * start a second request meanwhile.
         */
        private void loadReviewList(int position, String dataChangeId, String xzqdm, LinearLayout contentLayout, View view) {
            view.setEnabled(false);
            ProgressDialogUtil.showProgressDialog(mContext, false);
            String infoType = "2";
            if(mDangerType == 103){
                infoType = "1";
            }
            // Results are delivered on the main thread so the callbacks can change views. This
            // method sets no subscribe thread, so the request runs on whatever thread the
            // repository's observable uses.
            Disposable disposable = mDangerRepository.getDangerHisDetailed(dataChangeId, xzqdm, infoType)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result != null && result.isSuccess()) {
                            DangerZlHisBean zlHisBean = result.getData();
                            List<DangerHisBean> hisBeanList = null;
                            // A successful result with no data is cached as an empty list.
                            // hisBeanList stays null, so the "无" line below is shown.
                            if (zlHisBean == null) {
                                mDatas.get(position).setReviewList(new ArrayList<>());
                            } else {
                                hisBeanList = zlHisBean.getReviewList();
                                mDatas.get(position).setReviewList(hisBeanList);
                            }

                            // Views are appended, not replaced; bind clears them, so a record's
                            // list is built again only after its row is rebound.
                            contentLayout.setVisibility(View.VISIBLE);
                            // Each change becomes one "name:value" line, with the name spanned in
                            // the darker color and the value in the grey text color. For example,
                            // name "面积" with an xgh that StringUtil.isNull reports as null shows
                            // "面积:" with nothing after the colon.
                            if(hisBeanList!=null && hisBeanList.size() > 0){
                                for (DangerHisBean dangerReviewResult : hisBeanList) {
                                    TextView textView = new TextView(mContext);
                                    textView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_gray_999));
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                    textView.setGravity(Gravity.CENTER_VERTICAL);
                                    textView.setMaxLines(99);
                                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height,
                                    // with a 5dp gap above each line.
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                                    layoutParams.setMargins(0, DensityUtils.dp2px(BaseApplication.getHouseApplicationContext(),5), 0, 0);
                                    textView.setLayoutParams(layoutParams);

                                    String zbNmae = dangerReviewResult.getZbmczw();
                                    String zbValue = StringUtil.isNull(dangerReviewResult.getXgh()) ? "" : dangerReviewResult.getXgh();
                                    SpannableStringBuilder builder = new SpannableStringBuilder(zbNmae + ":" + zbValue);
                                    ForegroundColorSpan redSpan = new ForegroundColorSpan(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_333));
                                    builder.setSpan(redSpan, 0, zbNmae.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    textView.setText(builder);
                                    contentLayout.addView(textView);
                                }
                            }else {
                                // A null or empty change list still shows one "无" line, so an
                                // expanded row is never blank.
                                TextView textView = new TextView(mContext);
                                textView.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_333));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                textView.setGravity(Gravity.CENTER_VERTICAL);
                                textView.setMaxLines(99);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                                layoutParams.setMargins(0, DensityUtils.dp2px(BaseApplication.getHouseApplicationContext(),5), 0, 0);
                                textView.setLayoutParams(layoutParams);
                                textView.setText("无");
                                contentLayout.addView(textView);
                            }
                        } else {
                            // Result code 666 gets no toast. Any other failure shows the server
                            // message, or "请重试" when the result itself is null.
                            if (result != null && result.getCode() == 666) {
                            } else {
                                String errorMsg = "获取指标修正记录失败:" + (result == null ? "请重试" : result.getMessage());
                                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), errorMsg);
                            }
                        }
                        // Runs after both outcomes of the success callback, so a rejected result
                        // also frees the row for another tap.
                        view.setEnabled(true);
                        if (ProgressDialogUtil.isShowing())
                            ProgressDialogUtil.dismissProgressDialog();
                    }, throwable -> {
                        // Error path (for example a thrown network error): restores the row and
                        // dialog in the same way, then shows a generic failure toast.
                        view.setEnabled(true);
                        if (ProgressDialogUtil.isShowing())
                            ProgressDialogUtil.dismissProgressDialog();
                        throwable.printStackTrace();
                        ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "获取指标修正记录失败");
                    });

            // Registered so onDestroy can dispose the request if the popup is destroyed before the
            // response arrives.
            compositeDisposable.add(disposable);
        }

        protected void onDestroy() {
            // clear disposes every collected request but keeps the container usable, unlike
            // dispose, so later loads can still be added.
            compositeDisposable.clear();
        }

    }
}
