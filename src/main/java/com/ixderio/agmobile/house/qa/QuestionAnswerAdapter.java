/*
 * Binds question items to list rows. Each row shows a one-based sequence number, the question
 * title passed to an ExpandTextView together with the current keyword, and two radio-styled labels
 * for the item's sub-type and type. The labels are resolved by QuestionUtils against the
 * repository's fixed category lists. The fragment sets the keyword before each load, so rows bound
 * afterwards use it.
 */
package com.ixderio.agmobile.house.qa;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.qa.bean.QuestionBean;
import com.ixderio.agmobile.house.qa.view.ExpandTextView;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

public class QuestionAnswerAdapter extends BaseViewListAdapter<QuestionBean> {

    private String keyword = "";
    /**
     * Used only for its fixed category lists, which turn codes into labels.
     */
    private QuestionAnswerRepository repository;

    public QuestionAnswerAdapter(Context context) {
        super(context);
        repository = new QuestionAnswerRepository();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public BaseDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_question_answer_list, parent, false);
        return new QuestionAnswerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof QuestionAnswerViewHolder) {
            QuestionBean item = mDatas.get(position);

            final QuestionAnswerViewHolder holder = (QuestionAnswerViewHolder) viewHolder;
            // Position 0 shows "1", so the numbering continues across rows in list order.
            holder.tvSeq.setText("" + (position + 1));
            holder.tvTitle.setExpandText(item.getQuestion(), keyword);

            // Resolves the sub-type code against the function categories; the result is "" when no
            // code matches.
            String functionLabel = QuestionUtils.getLabelByCategory(item.getSubType(), repository.getFunctionCategory());
            holder.rbFunction.setText(functionLabel);
            // The label turns checked (primary colour) when the keyword contains it; for example,
            // keyword "整治" checks label "整治". An empty label is always contained, but the next
            // line hides it.
            holder.rbFunction.setChecked(keyword.contains(functionLabel));
            holder.rbFunction.setVisibility(StringUtil.isNotNull(functionLabel) ? View.VISIBLE : View.GONE);

            // Same rule as the function label, applied to the type code and the question
            // categories.
            String typeLabel = QuestionUtils.getLabelByCategory(item.getType(), repository.getQuestionCategory());
            holder.rbQuestion.setText(typeLabel);
            holder.rbQuestion.setChecked(keyword.contains(typeLabel));
            holder.rbQuestion.setVisibility(StringUtil.isNotNull(typeLabel) ? View.VISIBLE : View.GONE);
        }
    }

    public static class QuestionAnswerViewHolder extends BaseDataViewHolder {

        public TextView tvSeq;
        public ExpandTextView tvTitle;
        public RadioButton rbFunction;
        public RadioButton rbQuestion;

        /**
         * Views are looked up once per holder, and the fixed styling is applied here rather than
         * on every bind.
         */
        public QuestionAnswerViewHolder(View v) {
            super(v);
            tvSeq = v.findViewById(R.id.tv_seq);
            tvTitle = v.findViewById(R.id.tv_title);
            rbFunction = v.findViewById(R.id.rb_function);
            rbQuestion = v.findViewById(R.id.rb_question);

            tvTitle.setMaxLines(3);
            tvTitle.setListPageName("questionList");

            Resources res = v.getResources();
            rbFunction.setTextColor(createTextColorList(res.getColor(R.color.agmobile_primary), res.getColor(R.color.yh_gray_999)));
            rbQuestion.setTextColor(createTextColorList(res.getColor(R.color.agmobile_primary), res.getColor(R.color.yh_gray_999)));

        }

        /**
         * Checked entry first, because the empty state set matches everything and must be last.
         */
        private ColorStateList createTextColorList(int checkedColor, int unCheckedColor) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };
            int[] colors = new int[]{checkedColor, unCheckedColor};
            return new ColorStateList(states, colors);
        }
    }
}
