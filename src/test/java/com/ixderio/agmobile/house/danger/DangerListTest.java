package com.ixderio.agmobile.house.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapActivity;
import com.ixderio.agmobile.house.danger.view.DangerListActivity;
import com.ixderio.common.common.view.NewAGImagePicker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The house list (job 4), opened from the survey map's 列表 button; photos added from it (job 8). */
@RunWith(RobolectricTestRunner.class)
public class DangerListTest {

    @BeforeClass
    public static void up() {
        DangerMapTest.surveyor();
    }

    static DangerListActivity list(DangerInvestigationMapActivity map) {
        TestApp.tap(map.getWindow().getDecorView(), "列表");
        DangerListActivity list = TestApp.next(map, DangerListActivity.class);
        TestApp.until(() -> TestApp.shown(list.getWindow().getDecorView()).contains("排查中("), 10000);
        return list;
    }

    /** A draft is listed under 排查中 (where the list opens), a submitted house under 已排查. */
    @Test
    public void listByStatusTabs() {
        DangerInvestigationMapActivity map = DangerMapTest.openMap("zhengshi", "Zs@123456");
        JsonObject draft = DangerMapTest.addHouse(map, DangerMapTest.square(113.66));
        draft.addProperty("status", 1);
        JsonObject surveyed = DangerMapTest.addHouse(map, DangerMapTest.square(113.67));
        surveyed.addProperty("status", 2);
        DangerListActivity list = list(map);
        View root = list.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains(Store.text(draft, "yhfwbh")), 10000);
        assertFalse(TestApp.shown(root).contains(Store.text(surveyed, "yhfwbh")));
        list.getTabLayout().getTabAt(2).select();
        TestApp.until(() -> TestApp.shown(root).contains(Store.text(surveyed, "yhfwbh")), 10000);
    }

    /** 添加照片 on a surveyed house in regulation uploads the picked photo; the server lists it with the house. */
    @Test
    public void addPhotoFromList() {
        DangerInvestigationMapActivity map = DangerMapTest.openMap("zhengshi", "Zs@123456");
        JsonObject h = DangerMapTest.addHouse(map, DangerMapTest.square(113.68));
        h.addProperty("status", 2);
        h.addProperty("pcqk", "1");
        h.addProperty("zzshzt", 1);
        DangerListActivity list = list(map);
        View root = list.getWindow().getDecorView();
        list.getTabLayout().getTabAt(2).select();
        TestApp.until(() -> TestApp.shown(root).contains(Store.text(h, "yhfwbh")), 10000);
        TestApp.tap(root, "添加照片");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NewAGImagePicker) dialog.findViewById(R.id.ip_photo)).addImages(DangerFormTest.photo(list));
        TestApp.tap(dialog, "确定");
        TestApp.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, h.getAsJsonArray("photoList").size());
    }
}
