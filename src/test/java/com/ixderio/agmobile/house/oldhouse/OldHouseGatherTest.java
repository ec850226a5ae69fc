package com.ixderio.agmobile.house.oldhouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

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

import java.util.ArrayList;
import java.util.Collections;

/** J15 the gather form (from the record overview), J16 C/D rooms, J17 room list and room form. */
@RunWith(RobolectricTestRunner.class)
public class OldHouseGatherTest {

    @BeforeClass
    public static void server() {
        TestApp.server();
    }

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
    }

    /** Opened as the C/D room entry of the gather form opens it (request 1016). */
    static AddHouseRoomActivity addRooms(int quota, ArrayList<HouseRoomBean> rooms) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddHouseRoomActivity.class)
                .putExtra("cdType", 4).putExtra("EXTRA_CANADDROOMNUM", quota).putExtra("roomList", rooms).putExtra("EXTRA_FORM_STATE", 1);
        AddHouseRoomActivity add = Robolectric.buildActivity(AddHouseRoomActivity.class, intent).setup().get();
        add.findViewById(R.id.btn_add_single).performClick();
        TestApp.until(() -> add.getSupportFragmentManager().getFragments().size() > 0, 10000);
        DialogFragment dialog = (DialogFragment) add.getSupportFragmentManager().getFragments().get(0);
        ((EditText) dialog.getView().findViewById(R.id.et_room_num)).setText("201");
        dialog.getView().findViewById(R.id.iv_add).performClick();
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
        assertEquals(Integer.valueOf(4), room.getApprConclusion());
    }

    @Test
    public void roomsBeyondTheHouseCountAreRefused() {
        TestApp.login("sunqi", "Sq@123456");
        HouseRoomBean existing = new HouseRoomBean();
        existing.setRoomNum("101");
        addRooms(1, new ArrayList<>(Collections.singletonList(existing)));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(true, TestApp.shown(tip.getWindow().getDecorView()).contains("添加房间超出房屋套数"));
    }
}
