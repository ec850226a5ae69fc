package com.ixderio.agmobile.house.task.view;

import android.content.Intent;

import com.ixderio.agmobile.house.danger.view.DangerAreaPickActivity;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapActivity;
import com.ixderio.agmobile.house.danger.view.check.DangerSampleMapActivity;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;

/**
 * An admin survey of an area (EXTRA_TYPE 1 house, 2 road, 3 bridge, 4 water): the area pick of
 * DangerAreaPickActivity, whose next page for types 1-3 is the survey map of the picked area
 * (it sets the map's extras, tags and environment) instead of the danger map; type 4 goes on to
 * WaterTaskObjectChangeActivity there. No task is current in an area survey.
 */
public class AreaPickActivity extends DangerAreaPickActivity {

    @Override
    public void startActivity(Intent intent) {
        String target = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        MyTaskManager.getInstance().setTaskDetail(null);
        if (target.equals(DangerInvestigationMapActivity.class.getName()) || target.equals(DangerSampleMapActivity.class.getName())) {
            intent = new Intent(intent).setClass(this, MainMapWebMapActivity.class);
        }
        super.startActivity(intent);
    }
}
