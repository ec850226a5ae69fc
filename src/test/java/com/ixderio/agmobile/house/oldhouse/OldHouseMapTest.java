/*
 * Robolectric tests of the survey map and the pages it opens. They call the Java methods that the
 * map's web page calls, such as queryHouse, jumpHouseForm, jumpHouseCut, jumpHouseEdit,
 * finishHouseCut, finishHouseEdit and backToMap, passing strings shaped as the page sends them.
 * Replies to the page are checked through Oh.js, and saved changes through the stub server store
 * via Oh.field and store().find. The split and redraw tests query a house before opening its
 * editor, as the page does.
 */
package com.ixderio.agmobile.house.oldhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.oldhouse.buidInfo.OldHouseBuildInfoFormActivity;
import com.ixderio.agmobile.house.oldhouse.information.OldHouseInformationActivity;
import com.ixderio.agmobile.house.oldhouse.list.OldHouseSurveyListActivity;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseEditMapActivity;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseMapActivity;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseShowMapActivity;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseSplitMapActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3 survey map, J4 survey list, J7 show a house, J10 split, J11 redraw; the page's calls made as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public class OldHouseMapTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /** The page asks for the houses tapped: [{collection_survey_num, jsonStr}]. */
    static void query(OldHouseMapActivity map, String id, String num) {
        // attrs is nested as a JSON string inside jsonStr, so its quotes are escaped twice. \\\"
        // in the source becomes \" in the outer JSON, which decodes to " inside jsonStr; for dh2
        // this gives {\"id\":\"dh2\",...}.
        String attrs = "{\\\"id\\\":\\\"" + id + "\\\",\\\"county\\\":\\\"410105\\\",\\\"collection_survey_num\\\":\\\"" + num + "\\\"}";
        map.queryHouse("[{\"collection_survey_num\":\"" + num + "\",\"jsonStr\":\"" + attrs + "\"}]");
        // Waits up to 10 s until the activity has answered the page by calling getResults(.
        TestApp.until(() -> Oh.js(map).contains("getResults("), 10000);
    }

    static String attr(String id, String status) {
        // Builds the attributes that jumpHouseForm takes. The survey number is read from the
        // stored record for id, the county is fixed at 410105, and status is passed through as
        // given.
        return "{\"id\":\"" + id + "\",\"collection_survey_num\":\"" + Oh.field(id, "collectionSurveyNum") + "\",\"county\":\"410105\",\"status\":\"" + status + "\"}";
    }

    @Test
    public void queryAHouseAndOpenItsForm() {
        OldHouseMapActivity map = Oh.surveyMap();
        query(map, "dh2", "WJF4101050002");
        assertTrue(Oh.js(map).contains("\"collection_survey_num\":\"WJF4101050002\""));
        map.jumpHouseForm(attr("dh1", "1"), "POLYGON((113.681 34.791,113.6811 34.791,113.6811 34.7911,113.681 34.791))");
        Oh.see(TestApp.next(map, OldHouseBuildInfoFormActivity.class), "纬五路1号楼");
        map.jumpHouseForm(attr("dh2", "3"), "");
        Oh.see(TestApp.next(map, OldHouseInformationActivity.class), "WJF4101050002");
    }

    @Test
    public void surveyListByStatusAndAudit() {
        OldHouseMapActivity map = Oh.surveyMap();
        TestApp.tap(map.getWindow().getDecorView(), "调查列表");
        OldHouseSurveyListActivity list = TestApp.next(map, OldHouseSurveyListActivity.class);
        Oh.see(list, "建筑名称:纬五路1号楼");
        // WJF4101050002 is not on the list's first tab; it appears under 已提交.
        assertFalse(Oh.text(list).contains("WJF4101050002"));
        TestApp.tap(list.getWindow().getDecorView(), "已提交");
        Oh.see(list, "建筑名称:纬五路2号楼|审核状态:未审核");
        assertTrue(Oh.text(list).contains("建筑名称:花园路3号楼|审核状态:审核通过"));
        // The list reloads asynchronously after rb_third is picked, so the test waits until
        // WJF4101050002 leaves it.
        list.findViewById(R.id.rb_third).performClick(); // 审核通过
        TestApp.until(() -> !Oh.text(list).contains("WJF4101050002"), 10000);
        TestApp.tap(list.getWindow().getDecorView(), "WJF4101050003");
        Oh.see(TestApp.next(list, OldHouseInformationActivity.class), "基本情况: 已提交");
    }

    @Test
    public void showTheHouseAndGoBackToTheSurveyMapThere() {
        OldHouseMapActivity map = Oh.surveyMap();
        map.jumpHouseForm(attr("dh1", "1"), "");
        OldHouseBuildInfoFormActivity form = TestApp.next(map, OldHouseBuildInfoFormActivity.class);
        Oh.see(form, "纬五路1号楼");
        TestApp.tap(form.getWindow().getDecorView(), " 地图");
        OldHouseShowMapActivity show = Oh.map(form, OldHouseShowMapActivity.class);
        assertTrue(Oh.js(show).contains("\"id\":\"dh1\""));
        show.backToMap(34.79, 113.68, 18);
        assertTrue(show.isFinishing());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        TestApp.until(() -> Oh.js(map).contains("setMapView(34.79,113.68,18)"), 10000);
    }

    @Test
    public void splitAHouseInTwo() {
        OldHouseMapActivity map = Oh.surveyMap();
        query(map, "dh5", "WJF4101050005");
        // The points are "lon,lat" pairs separated by ";". finishHouseCut then returns two pieces
        // with areas 10 and 5. After that, dh5's geom holds the cut corner and a new record
        // WJF4101050005-1 exists.
        map.jumpHouseCut(attr("dh5", "1"), "113.685,34.795;113.6815,34.795;113.6815,34.7915");
        OldHouseSplitMapActivity split = Oh.map(map, OldHouseSplitMapActivity.class);
        split.finishHouseCut("{\"split_json\":[{\"coor\":\"POLYGON((113.685 34.795,113.6812 34.795,113.6812 34.7915,113.685 34.795))\",\"area\":10},"
                + "{\"coor\":\"POLYGON((113.6812 34.795,113.6815 34.795,113.6815 34.7915,113.6812 34.795))\",\"area\":5}]}");
        Oh.toast("分割成功");
        assertTrue(Oh.field("dh5", "geom").contains("113.6812 34.7915"));
        assertNotNull(TestApp.server().store().find("dilapidated", "collectionSurveyNum", "WJF4101050005-1"));
    }

    @Test
    public void redrawAHouseOutline() {
        OldHouseMapActivity map = Oh.surveyMap();
        query(map, "dh6", "WJF4101050006");
        map.jumpHouseEdit("113.686,34.796", attr("dh6", "1"));
        OldHouseEditMapActivity edit = Oh.map(map, OldHouseEditMapActivity.class);
        String outline = "POLYGON((113.686 34.796,113.6817 34.796,113.6817 34.7917,113.686 34.796))";
        // After the save, dh6's stored geom must equal the outline exactly. The map then receives
        // RESULT_OK with no data and must tell the page reloadLayer().
        edit.finishHouseEdit(outline, 30);
        Oh.toast("编辑成功");
        assertEquals(outline, Oh.field("dh6", "geom"));
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TestApp.until(() -> Oh.js(map).contains("reloadLayer()"), 10000);
    }
}
