/*
 * Shows a screen with two image buttons, and each one opens OldHouseMapActivity with
 * EXTRA_NEED_ADDRESS set to true; the only difference is the EXTRA_ENTRYTYPE string, which is "0"
 * from the iv_base button and "1" from the iv_identify button.
 */
package com.ixderio.agmobile.house.oldhouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.oldhouse.map.OldHouseMapActivity;
import com.ixderio.common.common.view.BackTipTitleBar;

/**
 * 选择危旧房摸底调查或者识别调查的页面
 */

public class OldHouseSelectEntryTypeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_entry_type);
        BackTipTitleBar titleBar=findViewById(R.id.title_bar);
        titleBar.setTitle("危旧房摸底调查");
        findViewById(R.id.iv_base).setOnClickListener(view -> startBaseSurveyMap(view));
        findViewById(R.id.iv_identify).setOnClickListener(view -> startIdentifyMap(view));
    }

    private void startIdentifyMap(View view) {
        Intent intent=new Intent(this, OldHouseMapActivity.class);
        intent.putExtra("EXTRA_NEED_ADDRESS",true);
        // The entry type is put as a String, so the receiving activity has to read it with
        // getStringExtra; this path sends "1", and startBaseSurveyMap sends "0".
        intent.putExtra("EXTRA_ENTRYTYPE","1");
        startActivity(intent);
    }

    private void startBaseSurveyMap(View view) {
        Intent intent=new Intent(this, OldHouseMapActivity.class);
        intent.putExtra("EXTRA_NEED_ADDRESS",true);
        intent.putExtra("EXTRA_ENTRYTYPE","0");
        startActivity(intent);
    }
}
