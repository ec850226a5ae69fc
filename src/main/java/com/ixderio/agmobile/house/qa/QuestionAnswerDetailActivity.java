/*
 * Shows one question passed in the "EXTRA_QUESTION_BEAN" extra, which
 * QuestionAnswerFragment.onItemClick sets. It displays the title and content, plus labels for the
 * question's sub-type and type, resolved through QuestionUtils against the repository's category
 * lists. Without the extra, the views keep whatever the layout gives them.
 */
package com.ixderio.agmobile.house.qa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.qa.bean.QuestionBean;

public class QuestionAnswerDetailActivity extends AppCompatActivity {

    private QuestionAnswerRepository repository;

    private TextView tvTitle;
    private TextView functionLabel;
    private TextView typeLabel;
    private TextView contentText;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_answer_detail);

        // Created before loadData, which needs it for the category lists.
        repository = new QuestionAnswerRepository();
        initView();
        loadData();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        functionLabel = findViewById(R.id.rb_function);
        typeLabel = findViewById(R.id.rb_question);
        contentText = findViewById(R.id.tv_content);
    }

    private void loadData() {
        QuestionBean question = (QuestionBean) getIntent().getSerializableExtra("EXTRA_QUESTION_BEAN");
        if (question != null) {
            tvTitle.setText(question.getQuestion());
            contentText.setText(question.getContent());
            // An unmatched sub-type code yields "", which hides the label rather than showing an
            // empty chip.
            String label = QuestionUtils.getLabelByCategory(question.getSubType(), repository.getFunctionCategory());
            functionLabel.setText(label);
            functionLabel.setVisibility(StringUtil.isNotNull(label) ? View.VISIBLE : View.GONE);

            String typeName = QuestionUtils.getLabelByCategory(question.getType(), repository.getQuestionCategory());
            typeLabel.setText(typeName);
            typeLabel.setVisibility(StringUtil.isNotNull(typeName) ? View.VISIBLE : View.GONE);
        }
    }
}
