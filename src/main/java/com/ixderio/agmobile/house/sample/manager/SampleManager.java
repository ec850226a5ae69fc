/*
 * Process-wide singleton tracking sample-check progress: a target count, a check counter guarded
 * by comparison with the last value seen, and a finish test comparing the two.
 */
package com.ixderio.agmobile.house.sample.manager;

import com.ixderio.agmobile.common.lib.validate.StringUtil;

import java.util.ArrayList;

public class SampleManager {

    private static volatile SampleManager instance;
    private SampleManager(){}

    /**
     * Double-checked locking; volatile makes the fully built instance visible across threads.
     */
    public static SampleManager getInstent(){
        if(instance == null){
            synchronized (SampleManager.class){
                if(instance == null){
                    instance = new SampleManager();
                }
            }
        }
        return instance;
    }

    public int mTotol = 0;
    public int mCheck = 0;
    public ArrayList<String> mFiltrateCoors;
    public String mTaskId;
    private String lastCheckValue;

    // Counts a check only when the value differs from the previously recorded one
    public void addCheck(String positionEasting){
        if(StringUtil.isTwoStringEqual(lastCheckValue,positionEasting)) return;
        lastCheckValue = positionEasting;
        mCheck ++;
    }

    /**
     * Example: mTotol 3 with mCheck 3 gives true; mTotol 0 is true before any check.
     */
    public boolean checkCanFinish(){
        return mCheck >= mTotol;
    }

}
