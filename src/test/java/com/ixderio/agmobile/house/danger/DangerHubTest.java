package com.ixderio.agmobile.house.danger;

import static com.ixderio.agmobile.house.TestApp.next;
import static com.ixderio.agmobile.house.TestApp.shown;
import static com.ixderio.agmobile.house.TestApp.tap;
import static com.ixderio.agmobile.house.TestApp.until;

import android.view.View;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.danger.view.RemediationMenuActivity;
import com.ixderio.agmobile.house.danger.view.addDangerRecord.AddDangerRecordListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The regulation hub's hazard records (动态新增隐患) and safety appraisals (安全鉴定). */
@RunWith(RobolectricTestRunner.class)
public class DangerHubTest {

    @BeforeClass
    public static void up() {
        Danger.server();
    }

    private static RemediationMenuActivity hub(JsonObject h) {
        return Danger.hub(Danger.home("zhengshi", "Zs@123456"), RemediationMenuActivity.class, h, 104);
    }

    /** 查看 under the hazard records opens their list, with every record added to the house. */
    @Test
    public void hazardRecordListShowsRecords() {
        JsonObject h = Danger.house("pdyyhfw", "0", "renovationType", "1");
        Danger.of(h, "yhpcRecords", "{renovationType:'1',aqyhcp:'3',gxsj:'1714521600000',userName:'孙七'}");
        Danger.of(h, "yhpcRecords", "{renovationType:'1',aqyhcp:'4',gxsj:'1714608000000',userName:'周八'}");
        RemediationMenuActivity hub = hub(h);
        tap(hub.getWindow().getDecorView(), "查看");
        View root = next(hub, AddDangerRecordListActivity.class).getWindow().getDecorView();
        until(() -> shown(root).contains("填报人: 孙七") && shown(root).contains("填报人: 周八"), 10000);
    }
}
