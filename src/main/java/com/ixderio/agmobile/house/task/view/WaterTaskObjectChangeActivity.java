/*
 * Lets a water survey choose between its facilities and its pipes, using the title, area and
 * caller extras read from the starting Intent. The facilities button starts
 * MyTaskCompleteStatusListActivity with a normal Intent carrying type 4, the area and the leader
 * flag. The pipes button copies the caller's add types, task id, title and area into the
 * IntentLike holder and starts the map with an Intent that has no extras.
 */
package com.ixderio.agmobile.house.task.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.IntentLike;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A water survey (task EXTRA_TASKID or area EXTRA_AREA_ID) chooses what to survey: the water
 * facilities, listed by survey status, or the water pipes on the map.
 */
public class WaterTaskObjectChangeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_water_object_change);
        Intent from = getIntent();
        String title = from.getStringExtra("EXTRA_TITLE");
        String areaId = from.getStringExtra("EXTRA_AREA_ID");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        titleBar.setBackListener(v -> finish());
        // The offline row follows HouseUrlManager.OFFLINE as it is when the screen is created. It
        // is not updated afterwards.
        findViewById(R.id.ll_offline_mode).setVisibility(HouseUrlManager.OFFLINE ? View.VISIBLE : View.GONE);
        findViewById(R.id.waterfacility).setOnClickListener(v -> {
            Intent intent = new Intent(this, MyTaskCompleteStatusListActivity.class);
            intent.putExtra("EXTRA_TYPE", 4);
            intent.putExtra("EXTRA_AREA_ID", areaId);
            // The flag is false when the caller did not send it.
            intent.putExtra("EXTRA_ISLEADER", from.getBooleanExtra("EXTRA_ISLEADER", false));
            startActivity(intent);
        });
        findViewById(R.id.waterpipe).setOnClickListener(v -> {
            IntentLike like = IntentLike.getClearIntentLike();
            like.putExtra("EXTRA_TASKTYPE", "4");
            // When opened from the task list this is [7]. If the caller sent no add types, null is
            // stored.
            like.putExtra("EXTRA_ADDTYPES", (ArrayList<Integer>) from.getSerializableExtra("EXTRA_ADDTYPES"));
            like.putExtra("EXTRA_TASKID", from.getStringExtra("EXTRA_TASKID"));
            like.putExtra("EXTRA_TITLE", title);
            like.putExtra("EXTRA_AREA_ID", areaId);
            // An area filter is built only when there is an area id, quoted like "'110101'". The
            // task list sends no EXTRA_AREA_ID, so a task opened from there reaches the map
            // without a filter.
            if (areaId != null) {
                HashMap<String, String> filter = new HashMap<>();
                filter.put("xzqdm", "'" + areaId + "'");
                like.putExtra("EXTRA_FILTER_PARAMS", filter);
            }
            startActivity(new Intent(this, MainMapWebMapActivity.class));
        });
    }
}
