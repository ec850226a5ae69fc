/*
 * Builds a question-and-answer list screen with three parts: a tab strip of function categories
 * backed by a ViewPager holding one QuestionAnswerFragment per category, a row of radio buttons
 * for question types, and a search box. Both category lists come from QuestionAnswerRepository
 * before any view is built. The activity owns the current type and keyword. Checking a radio or
 * submitting a search updates one of them and pushes both to every cached fragment through
 * loadDatas. Fragments are cached by page position, both when the adapter creates a page and when
 * the fragment manager restores one.
 */
package com.ixderio.agmobile.house.qa;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.qa.bean.CategoryBean;
import com.ixderio.agmobile.house.qa.view.TabLayout;
import com.ixderio.common.common.util.DensityUtils;

import java.util.List;

public class QuestionAnswerActivity extends AppCompatActivity {

    /**
     * Function categories supply the tabs and pages, in list order; question categories supply the
     * type radio buttons.
     */
    private List<CategoryBean> functionCategories;
    private List<CategoryBean> questionCategories;

    private QuestionAnswerRepository repository;

    private String keyword = "";
    /**
     * Replaced by the tag of the first radio button as soon as initTypeRadios checks it.
     */
    private String type = "";

    private TabLayout tabLayout;
    private EditText searchEdit;

    private ViewPager viewPager;

    /**
     * Holds only pages created or restored so far, keyed by pager position, so a broadcast in
     * loadDatas reaches only those.
     */
    private final SparseArray<QuestionAnswerFragment> fragments = new SparseArray<>();

    private RadioGroup typeRadioGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = new QuestionAnswerRepository();
        setContentView(R.layout.activity_question_answer);

        // initData has to run first, because initView reads both category lists to build the tabs,
        // pages and radios.
        initData();
        initView();
    }

    private void initData() {
        functionCategories = repository.getFunctionCategory();
        questionCategories = repository.getQuestionCategory();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setIndicatorPadding(30);
        tabLayout.setTabTextSize(DensityUtils.dp2px(this, 14));
        tabLayout.setTabTextSelectedSize(DensityUtils.dp2px(this, 16));
        tabLayout.setTabTextSelectedStyle(Typeface.BOLD);
        viewPager = findViewById(R.id.view_pager);

        // One tab per function category, in the same order as the pages the adapter below returns.
        for (int i = 0; i < functionCategories.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(functionCategories.get(i).getName()));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                QuestionAnswerFragment fragment = fragments.get(position);
                if (fragment == null) {
                    // A page created later is built with the current type and keyword, so it
                    // starts with whatever filter is active at that moment.
                    fragment = QuestionAnswerFragment.newInstance(functionCategories.get(position).getCode(), type, keyword);
                    fragments.put(position, fragment);
                }
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page restored by the fragment manager skips getItem, so cache what is returned here.
                QuestionAnswerFragment fragment = (QuestionAnswerFragment) super.instantiateItem(container, position);
                fragments.put(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return functionCategories.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return functionCategories.get(position).getName();
            }
        });
        // With the limit equal to the page count, pages are kept once created instead of being
        // destroyed when they scroll away.
        viewPager.setOffscreenPageLimit(functionCategories.size());
        tabLayout.setupWithViewPager(viewPager);

        searchEdit = findViewById(R.id.edit_search);
        // Clearing focus here keeps the search box from taking focus when the screen opens.
        searchEdit.clearFocus();
        searchEdit.setOnEditorActionListener((v, actionId, keyEvent) -> onSearchSubmitted(v, actionId, keyEvent));
        findViewById(R.id.title_back).setOnClickListener(v -> onBackPressed());
        initTypeRadios();
    }

    private boolean onSearchSubmitted(TextView v, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action triggers a query; returning false leaves the editor
        // action unconsumed either way.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = v.getText().toString();

            loadDatas();

            // Hides the keyboard after a search so the refreshed list is not covered.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        return false;
    }

    private void initTypeRadios() {
        typeRadioGroup = findViewById(R.id.rg_type);
        // Weight 1 on a single shared params object makes every type button take an equal share of
        // the row's width.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        for(CategoryBean category: questionCategories) {
            typeRadioGroup.addView(createTypeButton(category), params);
        }
        // The listener is attached before the first button is checked, so that check runs
        // onTypeChecked and sets type from its tag.
        typeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onTypeChecked(group, checkedId));
        RadioButton rb = (RadioButton) typeRadioGroup.getChildAt(0);
        rb.setChecked(true);
    }

    private void onTypeChecked(RadioGroup group, int checkedId) {
        // The tag holds the category code set in createTypeButton, not the visible label.
        type = (String) ((RadioButton) group.findViewById(checkedId)).getTag();
        loadDatas();
    }

    private void loadDatas() {
        // Fragments not yet in the cache are skipped here and pick up the same values from
        // newInstance when they are created.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.valueAt(i).loadDatas(type, keyword);
        }
    }

    private RadioButton createTypeButton(CategoryBean category) {
        RadioButton rb = new RadioButton(this);
        rb.setText(category.getName());
        // A null button drawable removes the radio circle, so only the text colour shows which
        // type is selected.
        rb.setButtonDrawable(null);
        rb.setTextSize(14);
        rb.setTag(category.getCode());
        rb.setGravity(Gravity.CENTER);
        rb.setTextColor(createTextColorList(getResources().getColor(R.color.agmobile_primary), Color.parseColor("#FF666666")));
        return rb;
    }

    private ColorStateList createTextColorList(int checkedColor, int unCheckedColor) {
        // States are matched in order and the empty set matches any state, so the checked entry
        // has to come first.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] colors = new int[]{checkedColor, unCheckedColor};
        return new ColorStateList(states, colors);
    }
}
