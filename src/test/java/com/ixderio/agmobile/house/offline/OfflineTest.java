/*
 * Exercises offline work as lisi against the stub server. It downloads and deletes base-map
 * packages and reads their tiles through the map WebView's request interception. It also imports
 * task packages into the Spatialite store, saves houses, roads and water facilities offline and
 * finds them in the local survey list, exports them, and uploads offline-use days. Helpers find
 * list rows by visible text, open menu screens and build zip packages. The static
 * HouseUrlManager.OFFLINE flag is switched on only inside try blocks and reset in finally, since
 * it is global and would otherwise carry into later tests.
 */
package com.ixderio.agmobile.house.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.h5offline.DatabaseUtil;
import com.ixderio.agmobile.house.mylocaltask.MyLocalTaskSurveyListActivity;
import com.ixderio.agmobile.house.offline.input.view.InputActivity;
import com.ixderio.agmobile.house.offline.spatialite.SpatialiteDatabaseManager;
import com.ixderio.agmobile.house.road.SurveyUi;
import com.ixderio.agmobile.house.road.source.RoadOfflineRepository;
import com.ixderio.agmobile.house.task.MyTaskTest;
import com.ixderio.agmobile.house.task.view.MyBaseMapListActivity;
import com.ixderio.agmobile.house.task.view.MyTaskCompleteStatusListActivity;
import com.ixderio.agmobile.house.task.view.MyTaskListActivity;
import com.ixderio.agmobile.house.uploadfacility.source.HouseOfflineRepository;
import com.ixderio.agmobile.house.uploadfacility.view.appear.HouseTableActivity;
import com.ixderio.agmobile.house.waterfacility.source.WatFacOfflineRepository;
import com.ixderio.agmobile.house.webmap.MapPage;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.offline.model.OfflineUseDateBean;
import com.ixderio.common.offline.model.OfflineUseDateDao;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Store;

/** Offline work: base maps, local import of a task package, the offline local list, offline use days. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    static HouseMainActivity home() {
        return Robolectric.buildActivity(HouseMainActivity.class, TestApp.login("lisi", "Ls@123456")).setup().get();
    }

    /** The position of the list row showing text (waits for it). */
    static int row(ListView list, String text) {
        // A one-element array lets the lambda write the result. Only laid-out children are
        // scanned, and a later match overwrites an earlier one, so the last visible row containing
        // text wins; the wait repeats the scan until one is found.
        int[] at = {-1};
        TestApp.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) if (TestApp.shown(list.getChildAt(i)).contains(text)) at[0] = i;
            return at[0] >= 0;
        }, 10000);
        return at[0];
    }

    static void tapRow(ListView list, String text) {
        int i = row(list, text);
        // The child index is passed as both position and id, which lines up with the adapter only
        // while the list shows its first rows from the top.
        list.performItemClick(list.getChildAt(i), i, i);
    }

    /** 离线底图 of home, where the named package is downloaded. */
    static ListView downloaded(HouseMainActivity home, String name) {
        TestApp.menu(home, "离线底图");
        ListView list = TestApp.next(home, MyBaseMapListActivity.class).findViewById(R.id.lv_packages);
        // Tapping the row starts the download; the wait looks the row up again on each poll
        // because rows can be rebuilt as their status changes.
        tapRow(list, name);
        TestApp.until(() -> TestApp.shown(list.getChildAt(row(list, name))).contains("已下载"), 10000);
        return list;
    }

    /** A tile of the offline map (tianditu layer, "level&tileCol=..&tileRow=..") as the page asks for it. */
    static WebResourceResponse tile(MainMapWebMapActivity map, String layer, String tile) {
        WebView web = map.findViewById(R.id.web_view);
        // Builds the URL in the page's tianditu form: layer vec with tile
        // 12&tileCol=3341&tileRow=627 gives
        // vec_c/wmts?request=GetTile&layer=vec&tileMatrix=12&tileCol=3341&tileRow=627.
        Uri url = Uri.parse("http://t0.tianditu.gov.cn/" + layer + "_c/wmts?request=GetTile&layer=" + layer + "&tileMatrix=" + tile);
        // Calls the WebView client's interception hook directly with a minimal GET request; a null
        // return means the request is not intercepted and would go to the network.
        return shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
    }

    /**
     * The area's vector base map is downloaded; offline, the map reads its tiles (level 12: 0.087890625° tiles,
     * 金水区 113.64-113.75, 34.77-34.83 is columns 3340-3342, rows 627-628); deleted, they are gone and the map
     * reads no offline tiles.
     */
    @Test
    public void baseMapTilesReadOfflineUntilDeleted() throws Exception {
        ListView list = downloaded(home(), "金水区矢量底图");
        // Switched on only after the download, so the package is fetched online and the map below
        // reads tiles offline.
        HouseUrlManager.OFFLINE = true;
        try {
            MainMapWebMapActivity map = Robolectric.buildActivity(MainMapWebMapActivity.class).setup().get();
            WebResourceResponse tile = tile(map, "vec", "12&tileCol=3341&tileRow=627");
            // Fetches the same tile straight from the stub server, using upper-case parameter
            // names, as the bytes the offline package should hold.
            byte[] served = new URL(TestApp.server().baseUrl() + "vec_c/wmts?REQUEST=GetTile&LAYER=vec&TILEMATRIXSET=c&TILEMATRIX=12&TILECOL=3341&TILEROW=627").openStream().readAllBytes();
            assertArrayEquals(served, tile.getData().readAllBytes());
            // Column 3343 is one past the package's 3340-3342 range, so the offline reader answers
            // 404 instead of passing the request on.
            assertEquals(404, tile(map, "vec", "12&tileCol=3343&tileRow=627").getStatusCode());
            int i = row(list, "金水区矢量底图");
            // A long press on the row asks to delete the package, and the confirm accepts it.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
            TestApp.confirm();
            TestApp.until(() -> TestApp.shown(list.getChildAt(row(list, "金水区矢量底图"))).contains("未下载"), 10000);
            // After deletion the client no longer intercepts the tile at all.
            assertNull(tile(map, "vec", "12&tileCol=3341&tileRow=627"));
            assertFalse(new File(TaskConstant.VEC_PATH, "map-vec-410105").exists());
        } finally {
            HouseUrlManager.OFFLINE = false;
        }
    }

    /**
     * Returns as soon as the import is confirmed; callers wait on the toast because the result
     * arrives later.
     */
    static InputActivity importing(HouseMainActivity home, String file) {
        TestApp.menu(home, "本地导入");
        InputActivity input = TestApp.next(home, InputActivity.class);
        tapRow(input.findViewById(R.id.lv_packages), file);
        TestApp.confirm();
        return input;
    }

    /** A task package downloaded for offline work is imported into the offline feature store. */
    @Test
    public void downloadedTaskPackageImports() {
        HouseMainActivity home = home();
        downloaded(home, "金水区房屋调查数据包");
        importing(home, "task-h1.zjbrc");
        // String.valueOf turns a missing toast into the text null, so startsWith never throws
        // while waiting.
        TestApp.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("导入成功"), 10000);
        long rows = DatabaseUtils.queryNumEntries(SpatialiteDatabaseManager.get().getDatabase(), DatabaseUtil.TABLE, "package = ?", new String[]{"task-h1.zjbrc"});
        // The count in the toast must equal the rows stored with this file name in the package
        // column.
        assertEquals("导入成功，共" + rows + "条数据", ShadowToast.getTextOfLatestToast());
        assertTrue(rows >= 3);
    }

    /** A package with one broken shape is refused whole: not even its sound features are stored. */
    @Test
    public void brokenPackageIsRefusedWhole() throws Exception {
        File file = new File(TaskConstant.OFFLINE_PATH, "test.zjbrc");
        // The first feature is a valid point; the second is a polygon whose WKT stops after one
        // coordinate and cannot be parsed.
        zip(file, "[{layer:'house',wkt:'POINT(113.70 34.80)'},{layer:'house',wkt:'POLYGON((113.7 34.8,'}]");
        importing(home(), "test.zjbrc");
        TestApp.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("导入失败"), 10000);
        // Zero rows for this package shows the import is all-or-nothing.
        assertEquals(0, DatabaseUtils.queryNumEntries(SpatialiteDatabaseManager.get().getDatabase(), DatabaseUtil.TABLE, "package = ?", new String[]{"test.zjbrc"}));
    }

    static void zip(File file, String features) throws Exception {
        file.getParentFile().mkdirs();
        // Writes a single features.json entry in UTF-8; closing the stream through
        // try-with-resources writes the zip's central directory, without which the file cannot be
        // read.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("features.json"));
            zip.write(features.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * A house of the open task saved while offline shows in the map's offline survey list; back online
     * it is among those to submit (the page the map opens after a submit), and 导出 writes it to a file.
     */
    @Test
    public void houseSavedOfflineIsListedThenExported() throws Exception {
        MyTaskListActivity tasks = MyTaskTest.openTask("房屋调查", "金水区房屋调查");
        HouseUrlManager.OFFLINE = true;
        try {
            Map<String, String> form = new HashMap<>();
            form.put("fwlb", "0110");
            form.put("jzmc", "离线测试楼");
            // blockingFirst waits for the save to finish before the local list opens.
            new HouseOfflineRepository().submitHouse(form, new HashMap<>(), false, true, 0).blockingFirst();
            Intent intent = new Intent(tasks, MyLocalTaskSurveyListActivity.class).putExtra("EXTRA_TYPE", 1);
            MyLocalTaskSurveyListActivity local = Robolectric.buildActivity(MyLocalTaskSurveyListActivity.class, intent).setup().get();
            TestApp.until(() -> TestApp.shown(local.getWindow().getDecorView()).contains("离线测试楼"), 10000);
        } finally {
            HouseUrlManager.OFFLINE = false;
        }
        // EXTRA_READY_UPLOAD is expected to open the list on the page of records to submit, which
        // is checked below as page index 3.
        Intent upload = new Intent(tasks, MyTaskCompleteStatusListActivity.class).putExtra("EXTRA_TYPE", 1).putExtra("EXTRA_READY_UPLOAD", true);
        MyTaskCompleteStatusListActivity status = Robolectric.buildActivity(MyTaskCompleteStatusListActivity.class, upload).setup().get();
        TestApp.until(() -> TestApp.shown(status.getWindow().getDecorView()).contains("离线测试楼"), 10000);
        assertEquals(3, ((ViewPager) status.findViewById(R.id.view_pager)).getCurrentItem());
        status.findViewById(R.id.iv_export).performClick();
        TestApp.confirm();
        File dir = new File(TaskConstant.OFFLINE_PATH, "导出");
        // Waits for exactly one export file whose text ends with ], so the file is complete before
        // its content is checked; the files are re-listed and re-read on each poll.
        TestApp.until(() -> dir.listFiles() != null && dir.listFiles().length == 1 && exported(dir.listFiles()[0]).endsWith("]"), 10000);
        assertTrue(exported(dir.listFiles()[0]).contains("离线测试楼"));
    }

    /**
     * Wraps IOException as unchecked so the reader can be called inside the wait lambda.
     */
    private static String exported(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** With a water facility kept offline too, the offline survey list opens and shows the house and the road. */
    @Test
    public void localListShowsHouseAndRoadBesideWaterFacility() {
        TestApp.login("lisi", "Ls@123456");
        Map<String, String> values = new HashMap<>();
        values.put("fwlb", "0110");
        values.put("jzmc", "离线二号楼");
        // values is reused, so the road and water submits also carry the house's fwlb and jzmc.
        new HouseOfflineRepository().submitHouse(values, new HashMap<>(), false, true, 0).blockingFirst();
        values.put("dlmc", "离线纬九路");
        new RoadOfflineRepository().submitRoadInfo(values, null, 1, false, 3).blockingFirst();
        values.put("ssmc", "离线水厂");
        new WatFacOfflineRepository().submitWatFacInfo(values, null, false, 1, true, 0).blockingFirst();
        MyLocalTaskSurveyListActivity local = Robolectric.buildActivity(MyLocalTaskSurveyListActivity.class).setup().get();
        View root = local.getWindow().getDecorView();
        // The water facility is not checked by name; the test is that the list still loads and
        // shows the other two beside it.
        TestApp.until(() -> TestApp.shown(root).contains("离线二号楼") && TestApp.shown(root).contains("离线纬九路"), 10000);
    }

    /** Offline, a house drawn on the task map, opened from the map's 调查列表, named and saved (other fields left empty): the list shows the name on return. */
    @Test
    public void houseSavedFromLocalListShowsOnReturn() {
        SurveyUi.surveyor();
        MainMapWebMapActivity map = MapPage.openTask("房屋调查", "金水区房屋调查");
        HouseUrlManager.OFFLINE = true;
        try {
            // The ring closes on its first point, 113.68 34.79, as a polygon outline must.
            map.jumpHouseForm(true, "0110", "{}", "113.68 34.79,113.681 34.79,113.681 34.791,113.68 34.79", 100.0);
            TestApp.until(() -> "新增成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
            TestApp.tap(map.getWindow().getDecorView(), "调查列表");
            MyLocalTaskSurveyListActivity local = TestApp.next(map, MyLocalTaskSurveyListActivity.class);
            View root = local.getWindow().getDecorView();
            TestApp.until(() -> TestApp.shown(root).contains("城镇住宅"), 10000);
            TestApp.tap(root, "城镇住宅");
            HouseTableActivity form = SurveyUi.child(local, HouseTableActivity.class);
            View f = form.getWindow().getDecorView();
            TestApp.until(() -> TestApp.shown(f).contains("建筑名称"), 10000);
            TestApp.tap(f, "编辑");
            SurveyUi.pick(f, "所属街镇", "经八路街道");
            // The other fields stay empty, so saving must accept a form with only these filled.
            for (String[] kv : new String[][]{{"小区名称", "经八路小区"}, {"建筑名称", "离线三号楼"}, {"路(街、巷)", "经八路"}}) SurveyUi.type(f, kv[0], kv[1]);
            SurveyUi.submit(form, "保存");
            // The name must appear after returning, so the list has to reload rather than keep its
            // earlier rows.
            SurveyUi.back(local, form);
            TestApp.until(() -> TestApp.shown(root).contains("离线三号楼"), 10000);
        } finally {
            HouseUrlManager.OFFLINE = false;
        }
    }

    /** Days used offline are reported when the home screen opens online, then marked as sent. */
    @Test
    public void offlineUseDaysAreUploaded() {
        OfflineUseDateDao dao = new OfflineUseDateDao();
        dao.save(new OfflineUseDateBean("2001-01-05", "lisi", "MainMapWebMapActivity", "410000", "410100", "410105", "dev1"));
        home();
        Store st = TestApp.server().store();
        // The stored id joins user, screen and date with underscores, matching the saved record's
        // fields.
        TestApp.until(() -> st.find("offlineUseDates", "id", "lisi_MainMapWebMapActivity_2001-01-05") != null, 10000);
        // After the upload, the local record must be found under flag value 1; until then the
        // query returns null.
        TestApp.until(() -> dao.queryByUserIdAndDate("lisi", "2001-01-05", "MainMapWebMapActivity", "1") != null, 10000);
    }
}
