package com.ixderio.agmobile.house.lookback.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.util.IntentLike;

/**
 * 供水设施回头看: the user picks the water-supply look-back task: re-check water pipes on the
 * look-back map, or open the list of pipes to re-check (待/已回头看).
 */
public class WaterPipeTaskSelectActivity extends AppCompatActivity {

    static final String[] TASKS = {"供水管线回头看", "供水管线回头看列表"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lookback_activity_task_select);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("供水设施回头看");
        titleBar.setBackListener(v -> finish());
        ListView list = (ListView) findViewById(R.id.lv_lookback_tasks);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TASKS));
        list.setOnItemClickListener((parent, view, position, id) -> open(position));
    }

    private void open(int position) {
        if (position == 0) {
            // The map reads its extras from IntentLike: start it from a clean one, as the menu
            // does, so nothing an earlier screen left there leaks in. Task type 4 is water supply.
            IntentLike.getClearIntentLike()
                    .putExtra("EXTRA_TASKTYPE", "4")
                    .putExtra("EXTRA_TITLE", TASKS[0]);
            startActivity(new Intent(this, WaterPipeLookBackMapActivity.class));
        } else {
            Intent intent = new Intent(this, MyLookBackListActivity.class);
            intent.putExtra("EXTRA_TYPE", 4);
            startActivity(intent);
        }
    }
}
