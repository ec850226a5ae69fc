package com.ixderio.agmobile.house.dataoverview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CalendarView;
import android.widget.TextView;

import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.dataoverview.check.CheckStatisticActivity;
import com.ixderio.agmobile.house.dataoverview.lookback.LookBackStatisticActivity;
import com.ixderio.agmobile.house.dataoverview.renovation.RenovationStatisticActivity;
import com.ixderio.agmobile.house.indexstatistics.view.IndexStatisticActivity;
import com.ixderio.agmobile.house.mine.SystemSwitchActivity;
import com.ixderio.agmobile.house.screenstatistics.view.ScreenStatisticActivity;
import com.ixderio.agmobile.house.surveystatistic.view.SurveyStatisticActivity;
import com.ixderio.common.common.manager.HouseUrlManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/**
 * Statistics of a county user (测试县 410199) whose region holds only the records seeded for it:
 * screening records A (screened, business, 2001-01-05), B (screened, business, 2001-01-20), C (being
 * screened, business), D (screened, other, 2001-01-25); a data-check task of zhoujiu's that sampled A (not checked
 * yet), B (its conclusion saved) and D (checked: 部分信息有误); two houses, one surveyed. Every figure checked is the
 * server's count of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp") // tall enough for the tables under the charts
public class StatisticsTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    /** zhoujiu's house system (from the chooser), where the menu entry is tapped. */
    static <T extends Activity> T open(String menu, Class<T> cls) {
        SystemSwitchActivity chooser = Robolectric.buildActivity(SystemSwitchActivity.class, TestApp.login("zhoujiu", "Zj@123456")).setup().get();
        TestApp.until(() -> HouseUrlManager.DICTPREPARE, 10000); // the area tree, which the region filters start from
        chooser.findViewById(R.id.ll_house).performClick();
        HouseMainActivity home = TestApp.next(chooser, HouseMainActivity.class);
        TestApp.menu(home, menu);
        return TestApp.next(home, cls);
    }

    static String card(Activity a, int id) {
        return ((TextView) a.findViewById(id).findViewById(R.id.tv_value)).getText().toString();
    }

    static void shows(Activity a, String text) {
        TestApp.until(() -> TestApp.shown(a.getWindow().getDecorView()).contains(text), 10000);
    }

    @Test
    public void overviewCardsShowTheServersCounts() {
        DataOverviewActivity overview = open("数据总览", DataOverviewActivity.class);
        TestApp.until(() -> "3".equals(card(overview, R.id.survey_data_view)), 10000);
        assertEquals("2", card(overview, R.id.business_data_view));
        assertEquals("1", card(overview, R.id.other_data_view));
    }

    /** The picked day goes out unpadded and filters as a day: by 2001-1-9 only A was screened. */
    @Test
    public void pickedDateFilters() {
        DataOverviewActivity overview = open("数据总览", DataOverviewActivity.class);
        TestApp.until(() -> "3".equals(card(overview, R.id.survey_data_view)), 10000);
        overview.findViewById(R.id.tv_date).performClick();
        CalendarView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        CalendarView.OnDateChangeListener pick = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        pick.onSelectedDayChange(calendar, 2001, 0, 9);
        TestApp.until(() -> "1".equals(card(overview, R.id.survey_data_view)), 10000);
        assertTrue(((TextView) overview.findViewById(R.id.tv_date)).getText().toString().endsWith("2001-1-9"));
        // 面积 stays chosen when another day is picked: the new figures come as areas
        overview.findViewById(R.id.rb_area).performClick();
        TextView value = overview.findViewById(R.id.survey_data_view).findViewById(R.id.tv_value);
        value.setText("");
        overview.findViewById(R.id.tv_date).performClick();
        calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        pick = ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        pick.onSelectedDayChange(calendar, 2001, 0, 21);
        TestApp.until(() -> value.length() > 0, 10000);
        assertEquals("平方米", ((TextView) overview.findViewById(R.id.survey_data_view).findViewById(R.id.tv_unit)).getText().toString());
    }

    /**
     * The overview's tables: look-back, renovation of the danger houses, data checks (of 3 screened, 3 sampled: 1 to
     * check, 1 in check, 1 checked with 部分信息有误); a town row drills down.
     */
    @Test
    public void overviewTablesShowTheRegionAndItsTowns() {
        DataOverviewActivity overview = open("数据总览", DataOverviewActivity.class);
        overview.findViewById(R.id.ll_screen_statistics).performClick();
        LookBackStatisticActivity lookBack = TestApp.next(overview, LookBackStatisticActivity.class);
        shows(lookBack, "测试县|2|1|0|0|0|0|1|1|0|0|测试镇|2|1|");
        TestApp.tap(lookBack.getWindow().getDecorView(), "测试镇");
        TestApp.until(() -> "测试镇".contentEquals(((TextView) lookBack.findViewById(R.id.tv_xzq)).getText()), 10000);
        overview.findViewById(R.id.ll_index_statistics).performClick();
        shows(TestApp.next(overview, RenovationStatisticActivity.class), "测试县|1|1|0|0|1|1|0|");
        overview.findViewById(R.id.ll_check_statistics).performClick();
        shows(TestApp.next(overview, CheckStatisticActivity.class), "测试县|3|1|3|100.00%|1|1|1|0|1|0|0|33.33%|");
    }

    @Test
    public void screeningProgressChart() {
        ScreenStatisticActivity screen = open("排查进度统计", ScreenStatisticActivity.class);
        shows(screen, "自建房总数(栋)|3|经营性自建房(栋)|2|");
        assertTrue(TestApp.shown(screen.getWindow().getDecorView()).startsWith("排查进度统计|测试县|"));
    }

    @Test
    public void screeningIndicators() {
        shows(open("排查指标统计", IndexStatisticActivity.class), "测试县|3|2|1|1|2|0|测试镇|2|2|0|1|1|0|");
    }

    /** 调查统计 opens with the user's org rank; a kind with no objects in the region shows zeros. */
    @Test
    public void surveyStatisticsOfTheUsersCounty() {
        SurveyStatisticActivity survey = open("调查统计", SurveyStatisticActivity.class);
        shows(survey, "调查对象 2 个，已调查 1 个");
        shows(survey, "房屋建筑总数|已调查|完成率|测试县|2|1|50.00%|测试镇|2|1|50.00%|");
        survey.findViewById(R.id.rb_road).performClick();
        shows(survey, "市政道路总数|已调查|完成率|测试县|0|0|0.00%|测试镇|0|0|0.00%|");
    }
}
