/*
 * Splash screen: loads the offline flags into HouseUrlManager, applies the "light_green" skin only
 * on the very first launch, initialises URLs, then after a two-second background wait opens
 * LoginActivity targeting HouseMainActivity and finishes itself.
 */
package com.ixderio.agmobile.house;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.common.manager.HouseUrlManager;

/**
 * 启动界面
 */
public class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this);
        // Defaults to true, so a fresh install takes the skin branch once, after which the flag is
        // stored as false.
        boolean reservedWord = sharedPreferencesUtil.getBoolean("isfirst",true);
        HouseUrlManager.OFFLINE = new SharedPreferencesUtil(getApplicationContext()).getBoolean("offline",false);//默认为false
        HouseUrlManager.OFFLINE_MAP = new SharedPreferencesUtil(getApplicationContext()).getBoolean("offline_map",false);//默认为false
        if (reservedWord) {
            // The skin manager is initialised only if no instance exists yet.
            if (SkinManager.getInstance() == null){
                SkinManager.init(getApplication());
            }
            //载入皮肤
            SkinManager.getInstance().loadSkin("light_green", 1);
            sharedPreferencesUtil.setBoolean("isfirst",false);
        }
        //初始化url
        HouseUrlManager.initUrl(HouseUrlManager.DEFAULT_ENVIRONMENT, HouseApplication.getHouseApplicationContext());

        // The sleep runs off the main thread, and the navigation is posted back to it with
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2*1000);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        LaunchActivity.this.startActivity(LoginActivity.getIntent(LaunchActivity.this,HouseMainActivity.class,true));
                        LaunchActivity.this.finish();
                    }
                });
            }
        }.start();
    }
}
