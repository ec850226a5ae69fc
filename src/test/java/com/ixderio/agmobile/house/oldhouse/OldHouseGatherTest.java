/*
 * Covers the gather form, which is reached from the record overview, along with the C/D room entry
 * screen and the room list. Screens open either through Oh.info or, for AddHouseRoomActivity, from
 * an intent carrying the extras that the gather form's room entry uses. Robolectric does not
 * deliver activity results, so tests read the result intent with shadowOf and pass it back with
 * receiveResult. Saved data is checked in the server store, and some records are then reopened to
 * show the data was read back.
 */
package com.ixderio.agmobile.house.oldhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.view.AddHouseRoomActivity;
import com.ixderio.agmobile.house.oldhouse.gather.view.GatherActivity;
import com.ixderio.agmobile.house.oldhouse.gather.view.HouseRoomFormActivity;
import com.ixderio.agmobile.house.oldhouse.gather.view.HouseRoomListActivity;
import com.ixderio.agmobile.house.oldhouse.information.OldHouseInformationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/** J15 the gather form (from the record overview), J16 C/D rooms, J17 room list and room form. */
@RunWith(RobolectricTestRunner.class)
public class OldHouseGatherTest {

    /**
     * Reaches the server before the tests so the store read by Oh.rec exists.
     */
    @BeforeClass
    public static void server() {
        TestApp.server();
    }

    /**
     * The helper waits for the stored buildName so the form is filled before a test types into it.
     */
    static GatherActivity gather(String id) {
        OldHouseInformationActivity info = Oh.info(id);
        info.findViewById(R.id.ll_gather).performClick();
        GatherActivity gather = TestApp.next(info, GatherActivity.class);
        Oh.see(gather, Oh.field(id, "buildName"));
        return gather;
    }

    @Test
    public void saveTheGatherForm() {
        TestApp.login("sunqi", "Sq@123456");
        GatherActivity gather = gather("dh18");
        Oh.type(gather, "小区名称", "花园东区");
        Oh.bar(gather, R.id.btn_save).performClick();
        Oh.toast("保存成功");
        assertEquals("花园东区", Oh.field("dh18", "communityName"));
    }

    /** 综合采集表: a D appraisal with two rooms added in its D section is stored with them and reopens with them. */
    @Test
    public void saveADAppraisalWithItsRooms() {
        TestApp.login("sunqi", "Sq@123456");
        GatherActivity gather = gather("dh18");
        // The section is tapped open first because Oh.choose and Oh.pick find only rows whose
        // titles are shown.
        TestApp.tap(gather.getWindow().getDecorView(), "初步排查情况");
        // The title is compared with contentEquals, so the line break must match the shown text
        // exactly.
        Oh.choose(gather, "是否存在较大隐患,\n需要进行安全鉴定", "是");
        Oh.pick(gather, "安全鉴定结果", "全部危房");
        Oh.type(gather, "鉴定机构", "郑州市房屋安全鉴定所");
        // The add icon is searched only inside the D section, since other sections may hold a view
        // with the same id.
        Oh.find(dRooms(gather), v -> v.getId() == R.id.iv_add).performClick();
        AddHouseRoomActivity add = addRooms(TestApp.next(gather, AddHouseRoomActivity.class), 2);
        add.findViewById(R.id.btn_save).performClick();
        Intent back = shadowOf(add).getResultIntent(); // on a device the list comes back as a copy, here it is the form's own
        // Wrapping the list in a new ArrayList gives the gather form its own list, not the object
        // AddHouseRoomActivity still holds.
        back.putExtra("roomList", new ArrayList<>((ArrayList<?>) back.getSerializableExtra("roomList")));
        shadowOf(gather).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), back);
        assertEquals("房屋安全等级为D级的房屋|201|202|", TestApp.shown(dRooms(gather)));
        Oh.bar(gather, R.id.btn_save).performClick();
        Oh.toast("保存成功");
        JsonObject appraisal = Oh.rec("dh18").getAsJsonObject("appraisal");
        // The picked 全部危房 is stored as ensembleLvl 12.
        assertEquals("12", appraisal.get("ensembleLvl").getAsString());
        assertEquals("郑州市房屋安全鉴定所", appraisal.get("apprInstitution").getAsString());
        assertEquals("[\"201\",\"202\"]", roomNums(appraisal.getAsJsonArray("lvlFourth")));
        // The two rooms are stored twice: under the appraisal's lvlFourth and in the record's
        // residentList.
        assertEquals("[\"201\",\"202\"]", roomNums(Oh.rec("dh18").getAsJsonArray("residentList")));
        GatherActivity again = gather("dh18");
        Oh.see(again, "危旧房:2套");
        assertEquals("房屋安全等级为D级的房屋|201|202|", TestApp.shown(dRooms(again)));
        Oh.type(again, "鉴定机构", "河南省建筑科学研究院");
        // The earlier save left "保存成功" as the latest toast; without the reset, Oh.toast would pass
        // at once instead of waiting for the new save.
        ShadowToast.reset();
        Oh.bar(again, R.id.btn_save).performClick();
        Oh.toast("保存成功");
        assertEquals("河南省建筑科学研究院", Oh.rec("dh18").getAsJsonObject("appraisal").get("apprInstitution").getAsString());
    }

    /** The safety page's D section. */
    static View dRooms(GatherActivity gather) {
        // The D section is taken as the nearest ancestor of its title that holds an add icon.
        return Oh.row(gather.getWindow().getDecorView(), "房屋安全等级为D级的房屋", v -> v.getId() == R.id.iv_add);
    }

    /**
     * Numbers keep the rooms' order, so the asserts also check order; a room without roomNum adds
     * a JSON null.
     */
    static String roomNums(JsonArray rooms) {
        JsonArray nums = new JsonArray();
        for (JsonElement room : rooms) nums.add(room.getAsJsonObject().get("roomNum"));
        return nums.toString();
    }

    @Test
    public void roomsOfTheRecordListAndOpen() {
        TestApp.login("sunqi", "Sq@123456");
        GatherActivity gather = gather("dh17");
        Oh.see(gather, "危旧房:1套");
        gather.findViewById(R.id.btn_cd).performClick();
        HouseRoomListActivity rooms = TestApp.next(gather, HouseRoomListActivity.class);
        Oh.see(rooms, "101");
        TestApp.tap(rooms.getWindow().getDecorView(), "101");
        Oh.see(TestApp.next(rooms, HouseRoomFormActivity.class), "房间号|||101|");
        rooms.findViewById(R.id.btn_settings).performClick(); // the batch settings: a choice's sheet closes by its back button
        // Tapping a choice in the settings dialog opens a sheet, which becomes the latest dialog.
        TestApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "房屋产权");
        Dialog sheet = ShadowDialog.getLatestDialog();
        TestApp.tap(sheet.getWindow().getDecorView(), "<");
        assertFalse(sheet.isShowing());
    }

    /** Opened as the C/D room entry of the gather form opens it (request 1016). */
    static AddHouseRoomActivity addRooms(int quota, ArrayList<HouseRoomBean> rooms) {
        // The extras give cdType 4, a quota under EXTRA_CANADDROOMNUM, the rooms already listed,
        // and form state 1. The screen then adds one room.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHouseRoomActivity.class)
                .putExtra("cdType", 4).putExtra("EXTRA_CANADDROOMNUM", quota).putExtra("roomList", rooms).putExtra("EXTRA_FORM_STATE", 1);
        return addRooms(Robolectric.buildActivity(AddHouseRoomActivity.class, intent).setup().get(), 1);
    }

    /** Adds count rooms from 201 on (the number goes up with each add). */
    static AddHouseRoomActivity addRooms(AddHouseRoomActivity add, int count) {
        add.findViewById(R.id.btn_add_single).performClick();
        // The single-add dialog is taken as the first fragment once any fragment exists.
        TestApp.until(() -> add.getSupportFragmentManager().getFragments().size() > 0, 10000);
        DialogFragment dialog = (DialogFragment) add.getSupportFragmentManager().getFragments().get(0);
        ((EditText) dialog.getView().findViewById(R.id.et_room_num)).setText("201");
        // With count 2, starting from 201, the rooms added are 201 and 202, which the gather test
        // expects.
        for (int i = 0; i < count; i++) dialog.getView().findViewById(R.id.iv_add).performClick();
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        TestApp.until(() -> true, 0);
        return add;
    }

    @Test
    public void addADRoom() {
        TestApp.login("sunqi", "Sq@123456");
        AddHouseRoomActivity add = addRooms(2, new ArrayList<>());
        add.findViewById(R.id.btn_save).performClick();
        ArrayList<?> back = (ArrayList<?>) shadowOf(add).getResultIntent().getSerializableExtra("roomList");
        HouseRoomBean room = (HouseRoomBean) back.get(0);
        assertEquals("201", room.getRoomNum());
        // The room's conclusion equals the cdType 4 the intent carried.
        assertEquals(Integer.valueOf(4), room.getApprConclusion());
    }

    @Test
    public void roomsBeyondTheHouseCountAreRefused() {
        TestApp.login("sunqi", "Sq@123456");
        HouseRoomBean existing = new HouseRoomBean();
        existing.setRoomNum("101");
        // A quota of 1 with one room already listed makes the added room exceed it, so a tip
        // dialog appears.
        addRooms(1, new ArrayList<>(Collections.singletonList(existing)));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(true, TestApp.shown(tip.getWindow().getDecorView()).contains("添加房间超出房屋套数"));
    }
}
