/*
 * Shows a scrolling overview of survey statistics as five stacked sections: survey progress,
 * safety levels, hazards, renovation and work progress. Each section is inflated from its own
 * layout and bound by a nested holder class that finds its views, sets up its charts and renders
 * values. setSurveyData and setCountData pass the beans to those holders, and a null or empty bean
 * renders zeros or a cleared chart. The radio groups of the safety, hazard and renovation sections
 * share one listener that posts a mode event to the default EventBus, while the survey and work
 * sections re-render themselves when their group changes. When a TabLayout is attached, tab
 * selection scrolls the enclosing NestedScrollView and scrolling moves the tab indicator, with
 * ignoreScroll keeping a programmatic scroll from echoing back.
 */
package com.ixderio.agmobile.house.dataoverview.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.dataoverview.bean.DataOverviewEvent;
import com.ixderio.agmobile.house.dataoverview.bean.SurveyCountBean;
import com.ixderio.agmobile.house.dataoverview.bean.SurveyProgressBean;
import com.ixderio.agmobile.house.qa.view.TabLayout;
import com.ixderio.agmobile.house.surveystatistic.view.MyMarkerView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Each child's index is used as a tab position, so the order in which initViews adds the sections
 * must match the order of the tabs.
 */
public class DataOverviewScreen extends LinearLayout {

    /**
     * Holders are created once in initViews, one per added section, and the public setters only
     * delegate to them.
     */
    private SurveyViewHolder surveyHolder;
    private SafeViewHolder safeHolder;
    private DangerViewHolder dangerHolder;
    private RenovationViewHolder renovationHolder;
    private WorkViewHolder workHolder;

    /**
     * Set by scrollToPosition so that the next scroll callback, which the programmatic scroll
     * itself causes, is skipped and does not move the tab indicator. It is cleared on that
     * callback.
     */
    private boolean ignoreScroll;

    /**
     * Both shorter constructors chain to the three-argument one, so every construction path runs
     * initViews and the holders exist before any setter is called.
     */
    public DataOverviewScreen(Context context) {
        this(context, null);
    }

    public DataOverviewScreen(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DataOverviewScreen(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so that addView works on a fully constructed LinearLayout.
        initViews(context);
    }

    /**
     * Inflating with a null root ignores the layout params of each XML root, and addView then
     * gives each section default LinearLayout params.
     */
    private void initViews(Context context) {
        View surveyView = LayoutInflater.from(context).inflate(R.layout.fragment_survey_progress, null);
        View safeView = LayoutInflater.from(context).inflate(R.layout.fragment_safe_data, null);
        View dangerView = LayoutInflater.from(context).inflate(R.layout.fragment_danger_data, null);
        View renovationView = LayoutInflater.from(context).inflate(R.layout.fragment_renovation_data, null);
        View workView = LayoutInflater.from(context).inflate(R.layout.fragment_work_progress, null);
        // The add order fixes the child indexes: survey 0, safe 1, danger 2, renovation 3, work 4.
        // scrollToPosition and onScrollChanged both rely on these indexes.
        addView(surveyView);
        addView(safeView);
        addView(dangerView);
        addView(renovationView);
        addView(workView);

        // A single listener instance is shared by the safe, danger and renovation groups. A mode
        // change in any of them is therefore reported the same way, by event, and no holder
        // re-renders itself here.
        RadioGroup.OnCheckedChangeListener modeListener = (group, checkedId) -> {
            postSelectedEvent(group, checkedId);
        };
        surveyHolder = new SurveyViewHolder(surveyView);
        safeHolder = new SafeViewHolder(safeView, modeListener);
        dangerHolder = new DangerViewHolder(dangerView, modeListener);
        renovationHolder = new RenovationViewHolder(renovationView, modeListener);
        workHolder = new WorkViewHolder(workView);
    }

    /**
     * Maps the checked button id to a mode string and posts it. For example, checking rb_other
     * posts a DataOverviewEvent with mode "2". Any other id, including -1 when a group's check is
     * cleared, posts nothing.
     */
    private static void postSelectedEvent(RadioGroup group, int checkedId) {
        String mode = null;
        if (checkedId == R.id.rb_business) {
            mode = "1";
        } else if (checkedId == R.id.rb_other) {
            mode = "2";
        } else if (checkedId == R.id.rb_all) {
            mode = "all";
        }

        if (mode != null) {
            EventBus.getDefault().post(new DataOverviewEvent(mode));
        }
    }

    /**
     * Stores the listener, then installs a scroll listener only when the direct parent is already
     * a NestedScrollView. If this runs before the view is attached, no scroll callbacks ever reach
     * pageChangeListener.
     */
    public void setOnPageChangeListener(DataOverviewScreen.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;

        ViewParent parent = getParent();
        if (parent instanceof NestedScrollView) {
            scrollView = (NestedScrollView) parent;
            // The cast picks NestedScrollView's own listener type. Setting it replaces any scroll
            // listener installed earlier on that scroll view.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
            });
        }
    }

    /**
     * Reports which section contains the current scroll position and how far into that section it
     * is.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Swallows exactly one callback, the one triggered by scrollToPosition, and resets the
        // flag so later user scrolls are reported again.
        if (ignoreScroll) {
            ignoreScroll = false;
            return;
        }
        int position = -1;
        float offset = 0;
        int childCount = getChildCount();
        // Compares scrollY against the tops of consecutive children, so it depends on the children
        // being laid out top to bottom. Child tops are relative to this layout, which assumes this
        // layout starts at the top of the scroll content.
        for (int i = 0; i < childCount; i++) {
            // The last child has no upper bound, so any scroll at or past its top maps to it.
            // Example: tops 0, 800, 1500, 2100, 2900 with scrollY 1600 gives position 2.
            if (scrollY >= getChildAt(i).getTop() && (i + 1 == childCount || scrollY < getChildAt(i + 1).getTop())) {
                position = i;
                // The offset is the scroll past the section's top divided by the section's height.
                // For example, scrollY 1300 inside a section spanning 1000 to 2000 gives 0.3.
                offset = (scrollY - getChildAt(i).getTop()) * 1.0f / getChildAt(i).getHeight();
                break;
            }
        }
        // Position stays -1 only when scrollY is above the first child's top, and then nothing is
        // reported. pageChangeListener is non-null here because it is assigned before the scroll
        // listener that calls this method is installed.
        if (position != -1) {
            pageChangeListener.onPageChange(position, offset);
            ignoreScroll = false;
        }
    }

    /**
     * Scrolls so the top of child index sits at the top of the viewport. index must be a valid
     * child index from 0 to 4, or getChildAt returns null and the scroll fails. The call does
     * nothing unless the parent is a NestedScrollView.
     */
    public void scrollToPosition(int index) {
        ViewParent parent = getParent();
        if (parent instanceof NestedScrollView) {
            // Set before scrollTo so that the scroll callback caused by this jump is ignored,
            // instead of sending the tab indicator through the sections in between.
            ignoreScroll = true;
            scrollView = (NestedScrollView) parent;
            scrollView.scrollTo(0, getChildAt(index).getTop());
        }
    }

    /**
     * Assigned by setOnPageChangeListener. attachToTabLayout sets it to syncTabScroll.
     */
    private OnPageChangeListener pageChangeListener;
    private TabLayout tabLayout;
    private NestedScrollView scrollView;

    /**
     * position is a child index. positionOffset is the fraction of that section's height already
     * scrolled past, from 0 up to just under 1.
     */
    public interface OnPageChangeListener {
        void onPageChange(int position, float positionOffset);
    }

    /**
     * Wires both directions: a selected tab scrolls to its section, and a scroll moves the tab
     * indicator. A null tabLayout is stored and nothing else happens. Call this only after the
     * view has a NestedScrollView parent, because setOnPageChangeListener checks the parent at
     * call time.
     */
    public void attachToTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        if (this.tabLayout != null) {
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab position is used directly as a child index, so the tab count must
                    // not exceed the five sections.
                    scrollToPosition(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // Puts the indicator on the first section before any scroll has happened.
            tabLayout.setScrollPosition(0, 0, true);
            setOnPageChangeListener((position, positionOffset) -> {
                syncTabScroll(position, positionOffset);
            });
        }
    }

    /**
     * Forwards the position and fractional offset unchanged, so the indicator moves with the
     * scroll instead of jumping between tabs.
     */
    private void syncTabScroll(int position, float positionOffset) {
        tabLayout.setScrollPosition(position, positionOffset, true);
    }

    /**
     * Either bean may be null. SurveyViewHolder then shows zeros for whichever mode needs the
     * missing bean.
     */
    public void setSurveyData(SurveyProgressBean.SlBean slData, SurveyProgressBean.MjBean mjData) {
        surveyHolder.setData(slData, mjData);
    }

    /**
     * Passes the first element of the sl list to the three summary holders and the whole list to
     * the work holder. A null bean, null list or empty list passes null to all four.
     */
    public void setCountData(SurveyCountBean bean) {
        List<SurveyCountBean.SlBean> slBeans = null;
        SurveyCountBean.SlBean slBean = null;
        if (bean != null && bean.getSl() != null && !bean.getSl().isEmpty()) {
            // slBean is read before workHolder.setData runs, because that call removes index 0
            // from this same list object. Afterwards bean.getSl() holds only the remaining rows.
            slBean = bean.getSl().get(0);
            slBeans = bean.getSl();
        }
        safeHolder.setData(slBean);
        dangerHolder.setData(slBean);
        renovationHolder.setData(slBean);

        workHolder.setData(slBeans);
    }

    /**
     * Renders the survey section in one of two modes, counts from the sl bean or areas from the mj
     * bean, chosen by its own radio group.
     */
    public static class SurveyViewHolder {
        private View mView;
        private LineChart lineChart;

        private HouseDataView surveyView;
        private HouseDataView businessView;
        private HouseDataView otherView;

        /**
         * Cached so that toggling the radio group can re-render without new data being supplied.
         */
        private SurveyProgressBean.SlBean slData;
        private SurveyProgressBean.MjBean mjData;

        private RadioGroup radioGroup;

        public SurveyViewHolder(View view) {
            this.mView = view;
            initView(view);
        }

        private void initView(View view) {
            lineChart = view.findViewById(R.id.line_chart);
            surveyView = view.findViewById(R.id.survey_data_view);
            businessView = view.findViewById(R.id.business_data_view);
            otherView = view.findViewById(R.id.other_data_view);

            radioGroup = view.findViewById(R.id.rg_tab);
            // This group has its own handler and does not use the shared mode listener, so
            // switching between count and area stays local to this section.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> onModeChecked(group, checkedId));

            setupViews();
            initChart();
        }

        /**
         * Only rb_area and rb_number change the display. Any other id, such as -1 when the check
         * is cleared, leaves it as it is.
         */
        private void onModeChecked(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_area) {
                setData(false);
            } else if (checkedId == R.id.rb_number) {
                setData(true);
            }
        }

        private void setupViews() {
            surveyView.setTitle("已排查自建房");
            surveyView.setImageResource(R.drawable.survey_house_card);
            businessView.setTitle("经营性自建房");
            businessView.setDark(true);
            businessView.setImageResource(R.drawable.business_house_card);
            otherView.setTitle("其他自建房");
            otherView.setDark(true);
            otherView.setImageResource(R.drawable.other_house_card);
        }

        /**
         * Configures the chart's look only. The label formatter shifts x values by one, so x value
         * 0 is labelled "0101" and x value 9 is labelled "01010".
         */
        private void initChart() {
            lineChart.setNoDataText("暂无数据");
            lineChart.getDescription().setEnabled(false);
            lineChart.getLegend().setEnabled(false);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            lineChart.getAxisRight().setEnabled(false);
            lineChart.getXAxis().setDrawGridLines(false);
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    return "010" + (int) (value + 1);
                }
            });
            // Five x labels. The left axis asks for six labels without forcing that exact count.
            lineChart.getXAxis().setLabelCount(5);
            lineChart.getAxisLeft().setLabelCount(6, false);
            lineChart.setScaleEnabled(false);

            // Attaches the shared marker layout used for highlighted values.
            MyMarkerView markerView = new MyMarkerView(mView.getContext(), R.layout.custom_marker_view);
            markerView.setChartView(lineChart);
            lineChart.setMarker(markerView);
        }

        /**
         * Storing new data re-renders in the mode of the checked radio button: areas when rb_area
         * is checked, otherwise counts.
         */
        public void setData(SurveyProgressBean.SlBean slData, SurveyProgressBean.MjBean mjData) {
            this.slData = slData;
            this.mjData = mjData;
            setData(radioGroup.getCheckedRadioButtonId() != R.id.rb_area);
        }

        /**
         * A missing bean only matters for the mode that needs it. Example: area mode with mjData
         * null and slData set shows zeros with the AREA unit in all three cards.
         */
        public void setData(boolean isNumberMode) {
            if ((isNumberMode && slData == null)
                    || (!isNumberMode && mjData == null)) {
                surveyView.setData(0, 0, isNumberMode ? HouseDataView.DATA_UNIT.NUMBER : HouseDataView.DATA_UNIT.AREA);
                businessView.setData(0, 0, isNumberMode ? HouseDataView.DATA_UNIT.NUMBER : HouseDataView.DATA_UNIT.AREA);
                otherView.setData(0, 0, isNumberMode ? HouseDataView.DATA_UNIT.NUMBER : HouseDataView.DATA_UNIT.AREA);
                return;
            }
            // Each card gets a current value and, when getOldYhpcCount is present, the matching
            // value from that object. Otherwise it gets 0. The current fields are read with
            // intValue or floatValue, so they must be non-null.
            if (isNumberMode) {
                surveyView.setData(
                        slData.getYpcSl().intValue(),
                        slData.getOldYhpcCount() == null ? 0 : slData.getOldYhpcCount().getYpcSl().intValue(),
                        HouseDataView.DATA_UNIT.NUMBER);
                businessView.setData(
                        slData.getYpc1Sl().intValue(),
                        slData.getOldYhpcCount() == null ? 0 : slData.getOldYhpcCount().getYpc1Sl().intValue(),
                        HouseDataView.DATA_UNIT.NUMBER);
                otherView.setData(
                        slData.getYpc2Sl().intValue(),
                        slData.getOldYhpcCount() == null ? 0 : slData.getOldYhpcCount().getYpc2Sl().intValue(),
                        HouseDataView.DATA_UNIT.NUMBER);
            } else {
                surveyView.setData(
                        mjData.getYpcMj().floatValue(),
                        mjData.getOldYhpcCount() == null ? 0f : mjData.getOldYhpcCount().getYpcMj().floatValue(),
                        HouseDataView.DATA_UNIT.AREA);
                businessView.setData(
                        mjData.getYpc1Mj().floatValue(),
                        mjData.getOldYhpcCount() == null ? 0f : mjData.getOldYhpcCount().getYpc1Mj().floatValue(),
                        HouseDataView.DATA_UNIT.AREA);
                otherView.setData(
                        mjData.getYpc2Mj().floatValue(),
                        mjData.getOldYhpcCount() == null ? 0f : mjData.getOldYhpcCount().getYpc2Mj().floatValue(),
                        HouseDataView.DATA_UNIT.AREA);
            }
        }
    }


    /**
     * Renders the renovation section from the summary row. Its radio group uses the shared mode
     * listener, so mode changes become events rather than local re-renders.
     */
    public static class RenovationViewHolder {

        private View mView;

        private HouseDataView dataView;

        private SafeProgressView progressA;
        private SafeProgressView progressB;
        private SafeProgressView progressC;

        private LineChart lineChart;

        /**
         * Binds all views in the constructor, so setData can be called as soon as the holder
         * exists.
         */
        public RenovationViewHolder(View view, RadioGroup.OnCheckedChangeListener modeListener) {
            this.mView = view;
            bindViews(view, modeListener);
        }

        private void bindViews(View view, RadioGroup.OnCheckedChangeListener modeListener) {

            lineChart = view.findViewById(R.id.line_chart);
            dataView = view.findViewById(R.id.renovation_data_view);

            lineChart = view.findViewById(R.id.line_chart);

            progressA = view.findViewById(R.id.safe_progress_a);
            progressB = view.findViewById(R.id.safe_progress_b);
            progressC = view.findViewById(R.id.safe_progress_c);

            RadioGroup rgTab = view.findViewById(R.id.rg_tab);
            rgTab.setOnCheckedChangeListener(modeListener);

            // Progress bars and the chart are configured before the first setData call, which only
            // sets values.
            setupProgress();
            initChart();

            dataView.setTitle("采取工程措施");
        }

        /**
         * Sets a title and drawable on each bar and hides its border, the styling that differs
         * from the hazard section's bars.
         */
        private void setupProgress() {
            progressA.setTitle("采取管理措施");
            progressA.setProgressDrawable(R.drawable.safe_progress_bar_a);
            progressA.hideBorder();

            progressB.setTitle("隐患得到控制");
            progressB.setProgressDrawable(R.drawable.safe_progress_bar_b);
            progressB.hideBorder();

            progressC.setTitle("销号申请中");
            progressC.setProgressDrawable(R.drawable.safe_progress_bar_c);
            progressC.hideBorder();
        }

        /**
         * Uses the same chart setup as the other sections: labels shifted by one after "010", no
         * right axis, no zoom.
         */
        private void initChart() {
            lineChart.setNoDataText("暂无数据");
            lineChart.getDescription().setEnabled(false);
            lineChart.getLegend().setEnabled(false);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            lineChart.getAxisRight().setEnabled(false);
            lineChart.getXAxis().setDrawGridLines(false);
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    return "010" + (int) (value + 1);
                }
            });
            lineChart.getXAxis().setLabelCount(5);
            lineChart.getAxisLeft().setLabelCount(6, false);
            lineChart.setScaleEnabled(false);

            MyMarkerView markerView = new MyMarkerView(mView.getContext(), R.layout.custom_marker_view);
            markerView.setChartView(lineChart);
            lineChart.setMarker(markerView);
        }

        /**
         * With a bean, dataView shows dcZzHasGccsSl and the matching old value, or 0 when
         * getOldYhpcCount is null. progressA receives dcZzHasGlcsSl with 0 as its second argument.
         * progressB and progressC are set to 0, 0 in both branches.
         */
        public void setData(SurveyCountBean.SlBean slBean) {
            if (slBean != null) {
                dataView.setData(
                        slBean.getDcZzHasGccsSl().intValue(),
                        slBean.getOldYhpcCount() == null ? 0 : slBean.getOldYhpcCount().getDcZzHasGccsSl().intValue(),
                        HouseDataView.DATA_UNIT.NUMBER);

                progressA.setData(slBean.getDcZzHasGlcsSl(), 0);
                progressB.setData(0, 0);
                progressC.setData(0, 0);

            } else {
                // A null bean resets every view, so a previous row's values are never left
                // showing.
                dataView.setData(0, 0, HouseDataView.DATA_UNIT.NUMBER);

                progressA.setData(0, 0);
                progressB.setData(0, 0);
                progressC.setData(0, 0);

            }
        }
    }

    /**
     * Renders the hazard section: a total card plus three progress bars. Its radio group feeds the
     * shared mode listener.
     */
    public static class DangerViewHolder {
        private View mView;

        private HouseDataView dataView;

        private DangerProgressView progress1;
        private DangerProgressView progress2;
        private DangerProgressView progress3;

        private LineChart lineChart;

        public DangerViewHolder(View view, RadioGroup.OnCheckedChangeListener modeListener) {
            this.mView = view;
            bindViews(view, modeListener);
        }

        private void bindViews(View view, RadioGroup.OnCheckedChangeListener modeListener) {

            lineChart = view.findViewById(R.id.line_chart);

            dataView = view.findViewById(R.id.danger_data_view);

            progress1 = view.findViewById(R.id.progress1);
            progress2 = view.findViewById(R.id.progress2);
            progress3 = view.findViewById(R.id.progress3);

            // The title is set while binding because this holder has no separate setup method for
            // the card.
            dataView.setTitle("有隐患总量");

            RadioGroup rgTab = view.findViewById(R.id.rg_tab);
            rgTab.setOnCheckedChangeListener(modeListener);

            setupProgress();

            initChart();
        }

        private void initChart() {
            lineChart.setNoDataText("暂无数据");
            lineChart.getDescription().setEnabled(false);
            lineChart.getLegend().setEnabled(false);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            lineChart.getAxisRight().setEnabled(false);
            lineChart.getXAxis().setDrawGridLines(false);
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    return "010" + (int) (value + 1);
                }
            });
            lineChart.getXAxis().setLabelCount(5);
            lineChart.getAxisLeft().setLabelCount(6, false);
            lineChart.setScaleEnabled(false);

            MyMarkerView markerView = new MyMarkerView(mView.getContext(), R.layout.custom_marker_view);
            markerView.setChartView(lineChart);
            lineChart.setMarker(markerView);
        }

        /**
         * Unlike the renovation bars, these keep their borders. Each gets its own drawable.
         */
        private void setupProgress() {
            progress1.setTitle("有隐患未采取整治措施");
            progress1.setProgressDrawable(R.drawable.danger_progress_bar_1);

            progress2.setTitle("有隐患整治中");
            progress2.setProgressDrawable(R.drawable.danger_progress_bar_2);

            progress3.setTitle("已销号");
            progress3.setProgressDrawable(R.drawable.danger_progress_bar_3);
        }

        /**
         * All three bars receive the same second argument, dcDxhZzcsSl, which is also the value
         * shown in dataView. For example, with dcDxhZzcsSl 40, each bar is set against 40.
         */
        public void setData(SurveyCountBean.SlBean data) {
            if (data != null) {
                // intValue means dcDxhZzcsSl must be non-null. The old-count value falls back to 0
                // when getOldYhpcCount is null.
                dataView.setData(data.getDcDxhZzcsSl().intValue(),
                        data.getOldYhpcCount() == null ? 0 : data.getOldYhpcCount().getDcDxhZzcsSl().intValue(),
                        HouseDataView.DATA_UNIT.NUMBER);

                progress1.setData(data.getDcDxhZzcs0Sl(), data.getDcDxhZzcsSl());
                progress2.setData(data.getDcDxhZzstatus2Zzcs1Sl(), data.getDcDxhZzcsSl());
                progress3.setData(data.getDcXhFinish1Sl(), data.getDcDxhZzcsSl());
            } else {
                dataView.setData(0, 0, HouseDataView.DATA_UNIT.NUMBER);

                progress1.setData(0, 0);
                progress2.setData(0, 0);
                progress3.setData(0, 0);
            }
        }
    }

    /**
     * Renders the safety-level section as four circles plus a total. mLevel, chosen through a
     * filter dialog, picks which family of bean fields is shown.
     */
    public static class SafeViewHolder {
        private View mView;

        /**
         * Starts at 0, so the first render uses the unfiltered field family until a level is
         * picked.
         */
        private int mLevel;

        private TextView totalText;

        private SafeCircleView circleA;
        private SafeCircleView circleB;
        private SafeCircleView circleC;
        private SafeCircleView circleD;

        private LineChart lineChart;

        /**
         * Kept so that a level change can redraw from the last row without new data being
         * supplied.
         */
        private SurveyCountBean.SlBean data;

        public SafeViewHolder(View view, RadioGroup.OnCheckedChangeListener modeListener) {
            this.mView = view;
            bindViews(view, modeListener);
        }

        private void bindViews(View view, RadioGroup.OnCheckedChangeListener modeListener) {
            lineChart = view.findViewById(R.id.line_chart);

            totalText = view.findViewById(R.id.tv_total);
            circleA = view.findViewById(R.id.safe_progress_a);
            circleB = view.findViewById(R.id.safe_progress_b);
            circleC = view.findViewById(R.id.safe_progress_c);
            circleD = view.findViewById(R.id.safe_progress_d);

            RadioGroup rgMode = view.findViewById(R.id.rg_tab);
            rgMode.setOnCheckedChangeListener(modeListener);

            // Opens the filter dialog with the current level preselected. The chosen level returns
            // through onLevelSelected.
            view.findViewById(R.id.tv_filter).setOnClickListener(v -> {
                Context context = mView.getContext();
                if (context != null) {
                    new SafeFilterDialog(context, mLevel, this::onLevelSelected).show();
                }
            });

            setupCircles();
            initChart();
        }

        /**
         * Stores the level first, because updateCircles reads mLevel to pick the fields.
         */
        private void onLevelSelected(int level) {
            mLevel = level;
            updateCircles();
        }

        /**
         * Each circle gets a title, a progress drawable and a level icon, in the fixed order A to
         * D.
         */
        private void setupCircles() {
            circleA.setTitle("A级");
            circleA.setProgressDrawable(R.drawable.safe_circle_progress_a);
            circleA.setIcon(R.drawable.shape_safe_level_a);
            circleB.setTitle("B级");
            circleB.setProgressDrawable(R.drawable.safe_circle_progress_b);
            circleB.setIcon(R.drawable.shape_safe_level_b);
            circleC.setTitle("C级");
            circleC.setProgressDrawable(R.drawable.safe_circle_progress_c);
            circleC.setIcon(R.drawable.shape_safe_level_c);
            circleD.setTitle("D级");
            circleD.setProgressDrawable(R.drawable.safe_circle_progress_d);
            circleD.setIcon(R.drawable.shape_safe_level_d);
        }

        private void initChart() {
            lineChart.setNoDataText("暂无数据");
            lineChart.setScaleEnabled(false);
            lineChart.getLegend().setEnabled(false);
            lineChart.getDescription().setEnabled(false);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            lineChart.getAxisRight().setEnabled(false);
            lineChart.getXAxis().setDrawGridLines(false);
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    return "010" + (int) (value + 1);
                }
            });
            lineChart.getXAxis().setLabelCount(5);
            lineChart.getAxisLeft().setLabelCount(6, false);

            MyMarkerView markerView = new MyMarkerView(mView.getContext(), R.layout.custom_marker_view);
            markerView.setChartView(lineChart);
            lineChart.setMarker(markerView);
        }

        /**
         * Stores the row and redraws at once, keeping the current mLevel.
         */
        public void setData(SurveyCountBean.SlBean slBean) {
            this.data = slBean;

            updateCircles();
        }

        /**
         * Levels 0 to 3 each read their own field family, and each circle is paired with that
         * family's total. Example: at level 2, circleC shows dcAqyhcp2Fwaqdj3Sl against
         * dcAqyhcp2Sfaqjd1Sl. Any other level matches no case, so the views keep their previous
         * values.
         */
        private void updateCircles() {
            if (data != null) {
                switch (mLevel) {
                    case 0:
                        circleA.setData(data.getDcFwaqdj1Sl(), data.getDcSfaqjd1Sl());
                        circleB.setData(data.getDcFwaqdj2Sl(), data.getDcSfaqjd1Sl());
                        circleC.setData(data.getDcFwaqdj3Sl(), data.getDcSfaqjd1Sl());
                        circleD.setData(data.getDcFwaqdj4Sl(), data.getDcSfaqjd1Sl());
                        totalText.setText(String.valueOf(data.getDcSfaqjd1Sl()));
                        break;
                    case 1:
                        circleA.setData(data.getDcAqyhcp1Fwaqdj1Sl(), data.getDcAqyhcp1Sfaqjd1Sl());
                        circleB.setData(data.getDcAqyhcp1Fwaqdj2Sl(), data.getDcAqyhcp1Sfaqjd1Sl());
                        circleC.setData(data.getDcAqyhcp1Fwaqdj3Sl(), data.getDcAqyhcp1Sfaqjd1Sl());
                        circleD.setData(data.getDcAqyhcp1Fwaqdj4Sl(), data.getDcAqyhcp1Sfaqjd1Sl());
                        totalText.setText(String.valueOf(data.getDcAqyhcp1Sfaqjd1Sl()));
                        break;
                    case 2:
                        circleA.setData(data.getDcAqyhcp2Fwaqdj1Sl(), data.getDcAqyhcp2Sfaqjd1Sl());
                        circleB.setData(data.getDcAqyhcp2Fwaqdj2Sl(), data.getDcAqyhcp2Sfaqjd1Sl());
                        circleC.setData(data.getDcAqyhcp2Fwaqdj3Sl(), data.getDcAqyhcp2Sfaqjd1Sl());
                        circleD.setData(data.getDcAqyhcp2Fwaqdj4Sl(), data.getDcAqyhcp2Sfaqjd1Sl());
                        totalText.setText(String.valueOf(data.getDcAqyhcp2Sfaqjd1Sl()));
                        break;
                    case 3:
                        circleA.setData(data.getDcAqyhcp3Fwaqdj1Sl(), data.getDcAqyhcp3Sfaqjd1Sl());
                        circleB.setData(data.getDcAqyhcp3Fwaqdj2Sl(), data.getDcAqyhcp3Sfaqjd1Sl());
                        circleC.setData(data.getDcAqyhcp3Fwaqdj3Sl(), data.getDcAqyhcp3Sfaqjd1Sl());
                        circleD.setData(data.getDcAqyhcp3Fwaqdj4Sl(), data.getDcAqyhcp3Sfaqjd1Sl());
                        totalText.setText(String.valueOf(data.getDcAqyhcp3Sfaqjd1Sl()));
                        break;
                }
            } else {
                circleA.setData(0, 0);
                circleB.setData(0, 0);
                circleC.setData(0, 0);
                circleD.setData(0, 0);
                totalText.setText("0");
            }
        }
    }

    /**
     * Ranks region rows by the value of the checked type and draws the top ones as a horizontal
     * bar chart.
     */
    public static class WorkViewHolder {
        private View mView;

        private HorizontalBarChart barChart;

        /**
         * This is the caller's list object itself. setData removes its first row and sort reorders
         * it in place.
         */
        private List<SurveyCountBean.SlBean> data;

        /**
         * The maximum number of bars drawn.
         */
        private final int limit = 10;

        /**
         * 0 ranks by dcYpcSl, 1 by dcHtkSl and 2 by dcXhFinish1Sl. The default 0 applies until a
         * type button is checked.
         */
        private int mType;

        /**
         * A subList view of a copy of data, so the ascending sort in refresh reorders that copy
         * and leaves data in descending order.
         */
        private List<SurveyCountBean.SlBean> shown;

        public WorkViewHolder(View view) {
            this.mView = view;
            initView(view);
        }

        /**
         * Only the chart and the type group are bound here. The chart is fully configured on each
         * drawChart call.
         */
        private void initView(View view) {
            barChart = view.findViewById(R.id.bar_chart);
            RadioGroup tabGroup = view.findViewById(R.id.rg_tab);
            tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
                onTypeChecked(group, checkedId);
            });
        }

        /**
         * The type is always stored. Without data the chart is only cleared; otherwise it is
         * redrawn. Ids outside the three type buttons keep the previous type.
         */
        private void onTypeChecked(RadioGroup group, int checked) {
            if (checked == R.id.rb_building) {
                mType = 0;
            } else if (checked == R.id.rb_look_back) {
                mType = 1;
            } else if (checked == R.id.rb_destroy) {
                mType = 2;
            }

            if (data == null) {
                barChart.clear();
                barChart.invalidate();
                return;
            }
            sort();
            refresh();
        }

        /**
         * Resets the chart and rebuilds it from entries on every call, so no configuration or data
         * carries over from an earlier draw.
         */
        private void drawChart(List<BarEntry> entries) {
            barChart.clear();
            // One label per bar. Bars sit at x = 0 to n - 1, so the formatter casts the value to
            // an index and shows that entry's attached region name.
            barChart.getXAxis().setLabelCount(entries.size());
            barChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return (String) entries.get((int) value).getData();
                }
            });
            barChart.getXAxis().setDrawAxisLine(false);
            barChart.getXAxis().setAvoidFirstLastClipping(true);
            barChart.getXAxis().setDrawGridLines(false);
            barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            barChart.getAxisLeft().setEnabled(false);
            barChart.getDescription().setEnabled(false);
            barChart.getLegend().setEnabled(false);
            barChart.setScaleEnabled(false);


            MyMarkerView markerView = new MyMarkerView(mView.getContext(), R.layout.custom_marker_view);
            markerView.setChartView(barChart);
            barChart.setMarker(markerView);


            // An empty label, with the legend disabled, and no value text on the bars.
            BarDataSet dataSet = new BarDataSet(entries, "");
            dataSet.setDrawValues(false);
            dataSet.setColor(mView.getContext().getResources().getColor(R.color.agmobile_primary));

            BarData barData = new BarData(dataSet);

            // With bars one x unit apart, a width of 0.25 fills a quarter of each slot.
            barData.setBarWidth(0.25f);
            barChart.setData(barData);
            barChart.invalidate();
        }

        /**
         * Null or empty input clears the chart. A one-element list leaves no region rows after the
         * removal, so drawChart receives an empty entry list.
         */
        public void setData(List<SurveyCountBean.SlBean> data) {
            this.data = data;
            if (data == null || data.isEmpty()) {
                barChart.clear();
                barChart.invalidate();
            } else {
                // the first entry is the overall summary, only the regions are charted
                this.data.remove(0);
                sort();
                refresh();
            }

        }

        /**
         * Ranks rows in descending order by the current type's value and keeps at most limit (10)
         * rows in shown; for example, 25 regions leave the top 10. data keeps every row, so later
         * type switches rank all of them.
         */
        private void sort() {
            // Collections.sort is stable, so rows with equal values keep their incoming order.
            Collections.sort(data, (o1, o2) -> compareByTypeDesc(o1, o2));

            shown = new ArrayList<>(data);
            if (shown.size() > limit) {
                shown = shown.subList(0, limit);
            }
        }

        /**
         * Descending order by the current type's value. The subtraction gives the right sign only
         * while the difference fits in an int.
         */
        private int compareByTypeDesc(SurveyCountBean.SlBean o1, SurveyCountBean.SlBean o2) {
            if (mType == 1) {
                return o2.getDcHtkSl() - o1.getDcHtkSl();
            } else if (mType == 2) {
                return o2.getDcXhFinish1Sl() - o1.getDcXhFinish1Sl();
            } else {
                return o2.getDcYpcSl() - o1.getDcYpcSl();
            }
        }

        /**
         * Re-sorts the top rows ascending, so the largest value gets the highest x. Example:
         * values 5, 9, 7 rank as 9, 7, 5, then become entries x=0 value 5, x=1 value 7, x=2 value
         * 9.
         */
        private void refresh() {
            Collections.sort(shown, (o1, o2) -> compareByTypeAsc(o1, o2));
            List<BarEntry> entries = new ArrayList<>();
            for (int i = 0; i < shown.size(); i++) {
                entries.add(new BarEntry(i, valueByType(shown.get(i)), shown.get(i).getRegionName()));
            }
            drawChart(entries);
        }

        /**
         * Mirror of compareByTypeDesc with the operands swapped. Both must branch on mType the
         * same way.
         */
        private int compareByTypeAsc(SurveyCountBean.SlBean o1, SurveyCountBean.SlBean o2) {
            if (mType == 1) {
                return o1.getDcHtkSl() - o2.getDcHtkSl();
            } else if (mType == 2) {
                return o1.getDcXhFinish1Sl() - o2.getDcXhFinish1Sl();
            } else {
                return o1.getDcYpcSl() - o2.getDcYpcSl();
            }
        }

        /**
         * The same type mapping as the comparators, so each bar's length matches the value it was
         * ranked by.
         */
        private int valueByType(SurveyCountBean.SlBean o) {
            if (mType == 1) {
                return o.getDcHtkSl();
            } else if (mType == 2) {
                return o.getDcXhFinish1Sl();
            } else {
                return o.getDcYpcSl();
            }
        }
    }

    /**
     * Binds a look-back layout with value and percentage texts, a pie chart and a line chart. Its
     * top radio group takes a mode listener passed in by the creator.
     */
    public static class LookBackHolder {
        private View mView;

        private TextView valueText;
        private TextView deltaText;
        private TextView percentageText;

        private TextView htkNum1;
        private TextView htkNum2;
        private TextView htkNum3;

        private TextView htkPercentage1;
        private TextView htkPercentage2;
        private TextView htkPercentage3;

        /**
         * Public, so the creator can read or change the checked mode directly.
         */
        public RadioGroup mRadioGroup;
        private PieChart pieChart;
        private LineChart lineChart;

        public LookBackHolder(View view, RadioGroup.OnCheckedChangeListener modeListener) {
            this.mView = view;
            bindViews(view, modeListener);
        }

        /**
         * The top group gets the listener passed in. The bottom group routes to onBottomChecked.
         */
        private void bindViews(View view, RadioGroup.OnCheckedChangeListener modeListener) {
            valueText = view.findViewById(R.id.tv_value);
            deltaText = view.findViewById(R.id.tv_delta);
            percentageText = view.findViewById(R.id.tv_percentage);
            htkNum1 = view.findViewById(R.id.tv_htk_num_1);
            htkNum2 = view.findViewById(R.id.tv_htk_num_2);
            htkNum3 = view.findViewById(R.id.tv_htk_num_3);
            htkPercentage1 = view.findViewById(R.id.tv_htk_percentage_1);
            htkPercentage2 = view.findViewById(R.id.tv_htk_percentage_2);
            htkPercentage3 = view.findViewById(R.id.tv_htk_percentage_3);

            pieChart = view.findViewById(R.id.pie_chart);
            lineChart = view.findViewById(R.id.line_chart);

            mRadioGroup = view.findViewById(R.id.rg_tab);
            mRadioGroup.setOnCheckedChangeListener(modeListener);

            RadioGroup rgBottom = view.findViewById(R.id.rg_bottom);
            rgBottom.setOnCheckedChangeListener((group, checkedId) -> {
                onBottomChecked(group, checkedId);
            });

            setupChart();

        }

        /**
         * Uses the same line chart setup as the other sections: bottom x axis, labels shifted by
         * one after "010", six left-axis labels and a marker.
         */
        private void setupChart() {
            lineChart.setNoDataText("暂无数据");
            lineChart.getDescription().setEnabled(false);
            lineChart.getLegend().setEnabled(false);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            lineChart.getAxisRight().setEnabled(false);
            lineChart.getXAxis().setDrawGridLines(false);
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    return "010" + (int) (value + 1);
                }
            });
            lineChart.getXAxis().setLabelCount(5);
            lineChart.getAxisLeft().setLabelCount(6, false);
            //不能缩放
            lineChart.setScaleEnabled(false);

            MyMarkerView markerView = new MyMarkerView(mView.getContext(), R.layout.custom_marker_view);
            markerView.setChartView(lineChart);
            lineChart.setMarker(markerView);
        }

        private static void onBottomChecked(RadioGroup group, int checkedId) {

        }
    }
}
