/*
 * Shows MineFragment in the activity_mine layout under a title bar whose back button closes the
 * screen.
 */
package com.ixderio.agmobile.house;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.ixderio.agmobile.house.mine.MineFragment;

/**
 * "我的设置" of the house-safety menu: the MineFragment on a screen of its own.
 */
public class MineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        // Adds the fragment only on first creation; after a recreation the fragment manager
        // restores it, and adding again would stack a second copy in fl_mine.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_mine, new MineFragment()).commit();
        }
    }
}
