/*
 * Shows a choice between two ways of working on a water sampling task, after copying the task's
 * intent extras into fields in onCreate. The facility entry opens SampleTaskObjListActivity with a
 * regular intent and a fixed subtype of "1". The pipeline entry opens MainMapWebMapActivity, and
 * its extras travel through IntentLike. The two routes forward different subsets of the stored
 * extras. Each click handler reads the fields when the click happens, so the extras must be read
 * before the user can tap, which happens in onCreate.
 */
package com.ixderio.agmobile.house.sample.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ixderio.agmobile.common.view.navigation.TitleBar;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.sample.model.SampleTaskBean;
import com.ixderio.agmobile.house.webmap.view.MainMapWebMapActivity;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.IntentLike;

import java.util.ArrayList;

public class WaterSampleObjectChangeActivity extends AppCompatActivity {


    /**
     * 任务id
     */
    private String mTaskId;

    /**
     * 任务名称
     */
    private String mTitle;
    /**
     * Defaults to 1 when the launching intent carries no EXTRA_TASK_STATUS, so it is never left
     * unset.
     */
    private int taskStatus;
    private SampleTaskBean sampleTaskBean;
    private String taskLeaderId;
    private String sampPass;
    private TitleBar titleBar;
    /**
     * Forwarded only to the map route, and passed on exactly as it was received, including null
     * when the extra is absent.
     */
    private ArrayList<Integer> mAddTypes;
    private String taskType;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_water_object_change);
        // The unchecked cast relies on the sender having stored an ArrayList of Integer under this
        // key; a missing extra just yields null.
        mAddTypes = (ArrayList<Integer>) getIntent().getSerializableExtra("EXTRA_ADDTYPES");
        taskType = getIntent().getStringExtra("EXTRA_TASKTYPE");
        mTaskId = getIntent().getStringExtra("EXTRA_TASKID");
        taskLeaderId = getIntent().getStringExtra("EXTRA_TASKLEADERID");
        taskStatus = getIntent().getIntExtra("EXTRA_TASK_STATUS", 1);
        taskStatus = getIntent().getIntExtra("EXTRA_TASK_STATUS", 1);
        mTitle = getIntent().getStringExtra("EXTRA_TITLE");
        sampPass = getIntent().getStringExtra("EXTRA_SAMP_PASS");
        sampleTaskBean = (SampleTaskBean) getIntent().getSerializableExtra("EXTRA_SAMP_LISTBEAN");
        // initView must run after setContentView, because every findViewById call in it would
        // return null before the layout is set.
        initView();
    }


    @SuppressLint("CheckResult")
    private void initView() {
        titleBar = findViewById(R.id.title_bar);
        View needChangeView = findViewById(R.id.waterfacility);
        View draftRv = findViewById(R.id.ll_offline_mode);
        // The offline panel's visibility follows the global OFFLINE flag once at creation, so the
        // screen must be recreated to reflect a later change.
        if (HouseUrlManager.OFFLINE) {
            draftRv.setVisibility(View.VISIBLE);
        } else {
            draftRv.setVisibility(View.GONE);
        }
        // The list route does not forward the add types, leader id or title; only the map route
        // receives those.
        needChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WaterSampleObjectChangeActivity.this, SampleTaskObjListActivity.class);
                intent.putExtra("EXTRA_TASKTYPE", WaterSampleObjectChangeActivity.this.taskType);
                intent.putExtra("EXTRA_TASKID", WaterSampleObjectChangeActivity.this.mTaskId);
                intent.putExtra("EXTRA_TASK_STATUS", WaterSampleObjectChangeActivity.this.taskStatus);
                intent.putExtra("EXTRA_SAMP_PASS", WaterSampleObjectChangeActivity.this.sampPass);
                intent.putExtra("EXTRA_SAMP_LISTBEAN", WaterSampleObjectChangeActivity.this.sampleTaskBean);
                // The subtype is sent as the String "1", not an int, so the receiver has to read
                // it as a string extra.
                intent.putExtra("EXTRA_TASK_SUB_TYPE", "1");
                startActivity(intent);
            }
        });
        findViewById(R.id.waterpipe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WaterSampleObjectChangeActivity.this, MainMapWebMapActivity.class);
                // the map screen takes its extras from IntentLike, not from the intent
                IntentLike like = IntentLike.getClearIntentLike();
                like.putExtra("EXTRA_TASKTYPE", WaterSampleObjectChangeActivity.this.taskType);
                like.putExtra("EXTRA_ADDTYPES", WaterSampleObjectChangeActivity.this.mAddTypes);
                like.putExtra("EXTRA_TASKID", WaterSampleObjectChangeActivity.this.mTaskId);
                like.putExtra("EXTRA_TASKLEADERID", WaterSampleObjectChangeActivity.this.taskLeaderId);
                like.putExtra("EXTRA_TITLE", WaterSampleObjectChangeActivity.this.mTitle);
                like.putExtra("EXTRA_TASK_STATUS", WaterSampleObjectChangeActivity.this.taskStatus);
                like.putExtra("EXTRA_SAMP_PASS", WaterSampleObjectChangeActivity.this.sampPass);
                like.putExtra("EXTRA_SAMP_LISTBEAN", WaterSampleObjectChangeActivity.this.sampleTaskBean);
                // This flag is set only on this route, which lets the map screen tell that it was
                // opened for sampling.
                like.putExtra("EXTRA_TASK_ISSAMPLE", true);
                startActivity(intent);
            }
        });
    }


    protected SampleResultDialog sampleResultDialog;
}
