/*
 * Process-wide holder of one offline-submit flag, created lazily on the first getInstance call
 * with double-checked locking; every caller shares the same flag, which starts false until
 * setOfflineSubmit changes it.
 */
package com.ixderio.common.common.form;

public class OfflineSubmitManager {
    private  static OfflineSubmitManager instance;
    private boolean offlineSubmit;

    private OfflineSubmitManager(){}
    public  static OfflineSubmitManager getInstance(){
        if (instance == null){
            synchronized (OfflineSubmitManager.class){
                if (instance == null){
                    instance = new OfflineSubmitManager();
                }
            }
        }
        return instance;
    }

    public boolean isOfflineSubmit() {
        return offlineSubmit;
    }

    public void setOfflineSubmit(boolean offlineSubmit) {
        this.offlineSubmit = offlineSubmit;
    }
}
